package com.beldatra.iview.templates.devicepanel.view;

import com.beldatra.iview.templates.devicepanel.model.component.DevicePanelComponent;
import com.beldatra.iview.templates.devicepanel.model.component.Frame;
import com.beldatra.iview.templates.devicepanel.model.component.Shelf;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * This is the drawing panel used for front view
 */
class FrontDrawingPanel extends DrawingPanel {
    private static final long serialVersionUID = 1L;

    /**
     * The handler is kept in a field so that endTask can remove the same instance it added here.
     */
    private transient KeyListener keyListener = new KeyHandler();

    FrontDrawingPanel(DevicePanelComponent container, DevicePanel devicePanel) {
        super(container, devicePanel);
        addKeyListener(keyListener);
    }

    @Override
    void endTask() {
        super.endTask();
        this.removeKeyListener(keyListener);
        // Dropping the reference lets the handler and, through it, this panel be collected once
        // the panel is ended.
        keyListener = null;
    }

    /**
     * when clicking the behind area of a shelf, notify the behind listeners
     * or show the behind shelf dialog.
     *
     * @param mouseEvent
     *            MouseEvent
     * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
     */
    public void mouseClicked(MouseEvent mouseEvent) {
        super.mouseClicked(mouseEvent);

        // super.mouseClicked runs first, so selectedComponent here is the component the superclass
        // picked for this click.
        if (selectedComponent instanceof Shelf) {
            Shelf shelf = (Shelf) selectedComponent;
            // Both checks must pass: the shelf has to allow behind children at the point and the
            // point has to lie inside the shelf.
            if (shelf.isBehindChildrenDisplayingAllowed(mouseEvent.getX(), mouseEvent.getY()) && shelf.isInArea(mouseEvent.getX(), mouseEvent.getY())) {
                // Registered behind listeners take over the click entirely; the built-in dialog is
                // shown only when no listener is registered.
                if (devicePanel.getBehidListeners().getListenerCount() > 0) {
                    fireBehidActionListener(mouseEvent, shelf);
                } else {
                    showBehindSelfDialog(shelf);
                }
            }
        }
    }

    private void showBehindSelfDialog(Shelf shelf) {
        BehindDrawingPanel behindDrawingPanel = null;
        // The instanceof check leaves behindDrawingPanel null for any other panel type, which
        // sends the code to the branch that builds a new panel.
        if (devicePanel.getBehindShelfDialog().getDrawingPanel() instanceof BehindDrawingPanel) {
            behindDrawingPanel = (BehindDrawingPanel) devicePanel.getBehindShelfDialog().getDrawingPanel();
        }

        // The dialog's panel is reused only when it already shows this same shelf instance;
        // otherwise a new behind panel replaces it.
        if (behindDrawingPanel != null && behindDrawingPanel.getShelf() == shelf) {
            behindDrawingPanel.repaint();
            // A modal dialog's setVisible(true) blocks until it closes, so it is deferred to a
            // later event so this mouse handler can return first.
            if (devicePanel.getBehindShelfDialog().isModal()) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        devicePanel.getBehindShelfDialog().setVisible(true);
                    }
                });
            } else {
                devicePanel.getBehindShelfDialog().setVisible(true);
            }
        } else {
            BehindDrawingPanel drawingPanel = new BehindDrawingPanel(shelf, devicePanel);
            // The new behind panel takes the compose frame flag from this panel so both views draw
            // the same way.
            drawingPanel.setIsComposeFrame(this.getIsComposeFrame());
            devicePanel.getBehindShelfDialog().setFrontDrawingPanel(this);
            devicePanel.getBehindShelfDialog().setDrawingPanel(drawingPanel);
        }
    }

    /**
     * set the tool tip of the shelf under the mouse
     *
     * @param mouseEvent
     *            MouseEvent
     * @see java.awt.event.MouseMotionListener#mouseMoved(java.awt.event.MouseEvent)
     */
    public void mouseMoved(MouseEvent mouseEvent) {
        super.mouseMoved(mouseEvent);
        if (currentComponent instanceof Shelf) {
            Shelf shelf = (Shelf) currentComponent;
            // The tooltip offers the opposite view: when the shelf's behind view is already
            // enabled it offers the front shelf, otherwise the behind shelf.
            if (shelf.isBehindChildrenDisplayingAllowed(mouseEvent.getX(), mouseEvent.getY()) && shelf.isInArea(mouseEvent.getX(), mouseEvent.getY())) {
                if (shelf.getBehindEnabled()) {
                    this.setToolTipText(res.getString("OpenFrontShelf"));
                } else {
                    this.setToolTipText(res.getString("OpenBehindShelf"));
                }
            } else {
                // Outside the behind area the shelf's own tooltip is shown.
                setToolTipText(currentComponent.getToolTipText());
            }
        }
    }

    /**
     * @param event
     *            event
     * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
     */
    public void mouseReleased(MouseEvent event) {
        super.mouseReleased(event);
        // These checks repeat those in keepOneSelected, which returns early on the same nulls.
        if (devicePanel != null && devicePanel.getBehindShelfDialog() != null && devicePanel.getBehindShelfDialog().getDrawingPanel() != null) {
            keepOneSelected();
        }
    }

    /**
     * mouse press event, keeps only one component selected
     *
     * @param mouseEvent
     *            event
     * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
     */
    public void mousePressed(MouseEvent mouseEvent) {
        super.mousePressed(mouseEvent);
        // Pressing in the front view clears any selection left in the behind view, so only one
        // panel marks a selected component.
        keepOneSelected();
    }

    /**
     * keep only one component selected
     */
    protected void keepOneSelected() {
        if (devicePanel == null) {
            return;
        }

        if (devicePanel.getBehindShelfDialog() == null) {
            return;
        }

        if (devicePanel.getBehindShelfDialog().getDrawingPanel() == null) {
            return;
        }

        // The cast below assumes the dialog's panel is a BehindDrawingPanel whenever it has a
        // selection.
        if (devicePanel.getBehindShelfDialog().getDrawingPanel().selectedComponent != null) {
            Graphics2D graphics2D = devicePanel.getBehindShelfDialog().getDrawingPanel().getDrawingGraphics();

            BehindDrawingPanel beindDrawingPanel = (BehindDrawingPanel) devicePanel.getBehindShelfDialog().getDrawingPanel();
            // Behind drawing is turned on only while the selected component is drawn again, and
            // then turned off.
            beindDrawingPanel.getShelf().setBehindEnabled(true);
            beindDrawingPanel.selectedComponent.draw(graphics2D);
            beindDrawingPanel.getShelf().setBehindEnabled(false);

            /**
             * clear the selection so that the repainted behind panel does
             * not mark this component.
             */
            beindDrawingPanel.selectedComponent = null;
            beindDrawingPanel.repaint();
            // The graphics come from getDrawingGraphics and are disposed here once drawing ends.
            graphics2D.dispose();
        }
    }

    /**
     * Returns the size of the container, including the area height when the
     * container is a frame
     *
     * @return the dimension of the panel
     */
    public Dimension getDimension() {
        if (container instanceof Frame) {
            // A frame adds its area height below its own height, e.g. a 300 high frame with a 40
            // high area gives a 340 high panel.
            return new Dimension(container.getWidth(), container.getHeight() + ((Frame) container).getAreaHeight());
        } else {
            return new Dimension(container.getWidth(), container.getHeight());
        }
    }

    private void fireBehidActionListener(MouseEvent mouseEvent, Shelf shelf) {
        Object[] listeners = devicePanel.getBehidListeners().getListenerList();
        // The listener list holds pairs of listener class and listener, so the step is 2 and index
        // i + 1 is the listener.
        for (int i = 0; i < listeners.length; i += 2) {
            if (listeners[i] == ActionListener.class) {
                // The shelf is the event source, and the mouse event id and modifiers are passed
                // on with an empty command string.
                ActionEvent actionEvent = new ActionEvent(shelf, mouseEvent.getID(), "", mouseEvent.getModifiers());
                ((ActionListener) listeners[i + 1]).actionPerformed(actionEvent);
            }
        }
    }

    /**
     * When users press PageUp, PageDown on the keyboard, page up and page down.
     * Used for compose frame.
     */
    private class KeyHandler extends KeyAdapter {
        /**
         * Parameter e KeyEvent
         * @param e <CODE>KeyEvent</CODE>
         */
        public void keyPressed(KeyEvent e) {

            //If not existing a container corresponding this drawing panel, return.
            if (container == null) {
                return;
            }

            boolean pageChanged = false; //The page is changed
            // Only a Frame container pages; any other container ignores the key press.
            if (!(container instanceof Frame)) {
                return;
            }
            Frame frame = (Frame) container;

            //KeyCode is PAGE DOWN key, execute page down
            if (e.getKeyCode() == KeyEvent.VK_PAGE_DOWN) {
                pageChanged = frame.downPage();
            } else if (e.getKeyCode() == KeyEvent.VK_PAGE_UP) {
                pageChanged = frame.upPage();
            }

            //The page is changed, need to paint again to display the changes of the page
            if (pageChanged) {
                // The panel is repainted only when the frame reports that its page really changed.
                repaintAgain();
            }

        }
    }
    /**
     * Handle the action of Enter and Ctrl key combination pressed at the world map.
     * @param selectedComponent DevicePanelComponent
     * @param isFrontEmulation boolean
     */
    protected void handleCtrlEnterAction(DevicePanelComponent selectedComponent, boolean isFrontEmulation) {
        if (selectedComponent == null || (!(selectedComponent instanceof Shelf))) {
            return;
        }

        Shelf shelf = (Shelf) selectedComponent;
        // The point 0, 0 is passed because a keyboard action has no mouse position.
        if (!isFrontEmulation && shelf.isBehindChildrenDisplayingAllowed(0, 0)) {
            showBehindSelfDialog(shelf);
        }

        return;
    }
}
