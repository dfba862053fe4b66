package com.beldatra.iview.templates.tabbedpane;

import com.beldatra.iview.framework.lookandfeel.PortalTabbedPaneUI;

import java.awt.Rectangle;
import java.awt.event.KeyEvent;

import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;

/**
 * A JTabbedPane whose UI implementation creates {@link PortalTabbedPaneUI} object.
 *
 */
public class PortalTabbedPane extends JTabbedPane {
    /**
     * The left margin by which the tab items are shifted.
     */
    private static final int TABITEM_PANE_LEFT_INSET = 340;

    private static final long serialVersionUID = -8174613611477141721L;

    /**
     * Sets the UI delegate.
     */
    @Override
    public void updateUI() {
        setUI(new PortalTabbedPaneUI());
    }

    /**
     * Lays out the tabbed pane and shifts the bounds of all tabs to the right by the left inset.
     */
    @Override
    public void doLayout() {
        // The tab rectangles are only shifted after the superclass layout has computed them;
        // shifting first would be overwritten by the layout pass.
        super.doLayout();
        //Inseting the tabs by considering the left margin
        Rectangle[] rects = ((PortalTabbedPaneUI) getUI()).getRects();
        // The rectangles are changed in place, so the UI's own array now holds positions moved
        // right by the inset, for example x 0 becomes x 340.
        for (Rectangle rectangle : rects) {
            rectangle.x += TABITEM_PANE_LEFT_INSET;
        }

    }

    /**
     * Consumes presses of the left and right arrow keys; all other key events are processed by the default key
     * binding handling.
     *
     * @param ks
     *            The key stroke for this event.
     * @param e
     *            The event
     * @param condition
     *            One of the following values: <code>WHEN_ANCESTOR_OF_FOCUSED_COMPONENT</code>,
     *            <code>WHEN_FOCUSED</code>, <code>WHEN_IN_FOCUSED_WINDOW</code>
     * @param pressed
     *            Whether the key was pressed.
     * @return true if the event was consumed or handled by a binding
     */
    @Override
    protected boolean processKeyBinding(final KeyStroke ks, final KeyEvent e, final int condition, final boolean pressed) {

        // Swallowing left and right presses stops the arrow keys from moving the tab selection;
        // the event is reported as handled so no other binding sees it.
        if ((e.getID() == KeyEvent.KEY_PRESSED) && (e.getKeyCode() == KeyEvent.VK_LEFT)) {
            e.consume();
            return true;
        } else if ((e.getID() == KeyEvent.KEY_PRESSED) && (e.getKeyCode() == KeyEvent.VK_RIGHT)) {
            e.consume();
            return true;
        } else {
            // Every key other than left or right, and left or right key releases, fall through to
            // the normal bindings.
            return super.processKeyBinding(ks, e, condition, pressed);
        }
    }
}
