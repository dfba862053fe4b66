/*
 * UI delegate for a WindowTabbedPane that adds three buttons named "right", "left" and "down"
 * beside the pane's viewport, the names the layout manager looks up to place them. A change
 * listener on the viewport enables or disables the two arrows from the current view position. The
 * arrows move the viewport one tab boundary at a time, and holding an arrow down repeats the move
 * on timers. The down button, by click, down arrow key or popup-menu key, builds a popup list of
 * open windows, and choosing an entry brings that frame to the front. installUI must run before
 * any of this, because it creates the buttons and stores the pane that every later method reads.
 */
package com.beldatra.iview.framework.windowmanagement.windowtabbed;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.GlobalRightClickHandler;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.framework.windowmanagement.InternalFrame;
import com.beldatra.iview.templates.utils.ScrollPopupMenu;
import com.beldatra.iview.util.ScreenToolKit;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.ScrollPaneUI;

/**
 * An UI class for <code>WindowTabbedPane</code>.
 */
public class WindowTabbedPaneUI extends ScrollPaneUI implements
        WindowTabbedConstants
{
    /** The resource bundle specific for this panel */
    private ResourceBundle res = ResourceMng.getInstance()
            .getResourceBundleFromPropertyFile(
                    "mainfrm/iview/framework/windowmanagement/windowtabmenu/Res");

    /** The button for scrolling to right */
    private JButton rightArrow = null;

    /** The button for scrolling to left */
    private JButton leftArrow = null;

    /** The button for showing the menu */
    private JButton downArrow = null;

    /** The container for the menu */
    private ScrollPopupMenu popUpList = null;

    /** The tabbed pane this UI class use */
    private WindowTabbedPane tabPane = null;

    /** A listener that monitors the mouse action of <code>rightArrow</code>. */
    private ScrollButtonMouseListener rightScrollListener = null;

    /** A listener that monitors the mouse action of <code>leftArrow</code>. */
    private ScrollButtonMouseListener leftScrollListener = null;

    /** A listener that monitors the action event of <code>rightArrow</code>. */
    private ScrollButtonListener rightButtonlistener = null;

    /** A listener that monitors the action event of <code>leftArrow</code>. */
    private ScrollButtonListener leftButtonlistener = null;

    /** A listener that monitors the action event of <code>downArrow</code>. */
    private ScrollButtonListener downButtonlistener = null;

    /** Maximum String length which is used by the popup menu */
    final static int MAXTITLELENGTH = 50;

    /**
     * Creates the UI delegate for the given component.
     * 
     * @param c
     *            component to create the UI for
     * @return the UI object
     */
    public static ComponentUI createUI(JComponent c)
    {
        // Each call returns a new instance, so every pane gets its own buttons, listeners and
        // popup state.
        return new WindowTabbedPaneUI();
    }

    /**
     * Installs this UI delegate on the given component: creates the scroll
     * and menu buttons, adds them to the component and registers a change
     * listener on the viewport.
     * 
     * @param component
     *            the component where this UI delegate is being installed
     * 
     * @see #uninstallUI
     */

    public void installUI(JComponent component)
    {
        // The component must be a WindowTabbedPane or the cast throws; the stored pane is read by
        // the change listener, the popup code and both scroll methods.
        tabPane = (WindowTabbedPane) component;
        // The buttons must exist before they can be added below.
        this.initButtons();

        component.add(this.downArrow);
        component.add(leftArrow);
        component.add(rightArrow);
        // The arrows start hidden; the layout manager shows them only when the tabs are wider than
        // the space available.
        leftArrow.setVisible(false);
        rightArrow.setVisible(false);

        // This listener keeps the enabled state of the arrows in step with every change of the
        // view position.
        tabPane.getViewport().addChangeListener(new TabbedPaneStateChangeListener());
    }

    /**
     * Reverses the configuration done in <code>installUI</code>: removes the
     * listeners and buttons and all change listeners of the viewport.
     * 
     * @param component
     *            the component from which this UI delegate is being removed
     * @see #installUI
     */
    public void uninstallUI(JComponent component)
    {

        // Listeners are detached while the button references still exist; after the fields are set
        // to null, installUI must run again before the buttons are used.
        rightArrow.removeMouseListener(rightScrollListener);
        leftArrow.removeMouseListener(leftScrollListener);
        rightArrow.removeActionListener(rightButtonlistener);
        leftArrow.removeActionListener(leftButtonlistener);
        downArrow.removeActionListener(downButtonlistener);
        component.remove(downArrow);
        component.remove(leftArrow);
        component.remove(rightArrow);
        rightArrow = null;
        leftArrow = null;
        downArrow = null;
        // Every change listener on the viewport is removed, not only the one added in installUI.
        ChangeListener[] listeners = tabPane.getViewport().getChangeListeners();
        for (int i = 0; i < listeners.length; i++)
        {
            tabPane.getViewport().removeChangeListener(listeners[i]);
        }

    }

    /**
     * Create the border and the buttons of tabbed pane
     * 
     */
    private void initButtons()
    {
        // A single border instance is shared by all three buttons; it draws an etched frame and
        // switches to the look-and-feel focus colour while the painted button has focus.
        final Border loweredetched = new EtchedBorder()
        {
            /** Generated serial version UID */
            private static final long serialVersionUID = 1L;

            public void paintBorder(Component component, Graphics grph, int posX,
                    int posY, int width, int height)
            {
                int borderWidth = width;
                int borderHeight = height;

                // Drawing uses coordinates relative to the border's origin; the matching translate
                // at the end restores the Graphics for later painting.
                grph.translate(posX, posY);

                // etchType 1 is EtchedBorder.LOWERED, the default type of the no-argument
                // constructor, so the outer rectangle is drawn in the shadow colour and the inner
                // lines in the highlight colour.
                grph.setColor(etchType == 1 ? getShadowColor(component)
                        : getHighlightColor(component));

                if (component.hasFocus())
                    grph.setColor(UIManager.getColor("CheckBox.focus"));

                // The rectangle stops one pixel short of the right and bottom edges so the lines
                // drawn below can fill them; for a 20x23 button it spans x 0..18 and y 0..21.
                grph.drawRect(0, 0, borderWidth - 2, borderHeight - 2);
                grph.setColor(etchType == 1 ? getHighlightColor(component)
                        : getShadowColor(component));

                if (component.hasFocus())
                    grph.setColor(UIManager.getColor("CheckBox.focus"));

                // The inner lines run along x 1 and y 1, and the outer lines along y height-1 and
                // x width-1; for 20x23 that is the bottom row at y 22 and the right column at x
                // 19, which gives the etched look.
                grph.drawLine(1, borderHeight - 3, 1, 1);
                grph.drawLine(1, 1, borderWidth - 3, 1);
                grph.drawLine(0, borderHeight - 1, borderWidth - 1,
                        borderHeight - 1);

                grph.drawLine(borderWidth - 1, borderHeight - 1,
                        borderWidth - 1, 0);

                grph.translate(-posX, -posY);

            }
        };

        rightButtonlistener = new ScrollButtonListener();
        this.rightArrow = new JButton();
        this.rightArrow.setFocusable(true);
        // Repainting on each focus change makes the border switch to or from the focus colour.
        this.rightArrow.addFocusListener(new FocusListener()
        {

            public void focusLost(FocusEvent event)
            {
                rightArrow.repaint();
            }

            public void focusGained(FocusEvent event)
            {
                rightArrow.repaint();
            }
        });
        // The scroll task compares this name to choose the direction, and the layout manager finds
        // the button by it.
        this.rightArrow.setName("right");
        this.rightArrow.addActionListener(this.rightButtonlistener);
        // The mouse listener provides press-and-hold repetition, while the action listener handles
        // the single step of a normal click.
        rightScrollListener = new ScrollButtonMouseListener(rightArrow);
        this.rightArrow.addMouseListener(this.rightScrollListener);

        // An icon from the look and feel wins; only when none is set is the image next to this
        // class loaded.
        ImageIcon rightIcon = (ImageIcon) UIManager
                .get("WindowList.rightIcon");

        if (rightIcon == null)
            rightIcon = new ImageIcon(this.getClass().getResource(
                    "right.gif"));
        this.rightArrow.setIcon(rightIcon);
        leftButtonlistener = new ScrollButtonListener();
        rightArrow.setBorder(loweredetched);
        this.leftArrow = new JButton();
        this.leftArrow.setFocusable(true);
        this.leftArrow.addFocusListener(new FocusListener()
        {

            public void focusLost(FocusEvent event)
            {

                leftArrow.repaint();
            }

            public void focusGained(FocusEvent event)
            {
                leftArrow.repaint();
            }
        });
        this.leftArrow.setName("left");
        this.leftArrow.addActionListener(this.leftButtonlistener);
        leftScrollListener = new ScrollButtonMouseListener(leftArrow);
        this.leftArrow.addMouseListener(this.leftScrollListener);

        ImageIcon leftIcon = (ImageIcon) UIManager.get("WindowList.leftIcon");

        if (leftIcon == null)
            leftIcon = new ImageIcon(this.getClass().getResource("left.gif"));

        this.leftArrow.setIcon(leftIcon);
        leftArrow.setBorder(loweredetched);
        this.downButtonlistener = new ScrollButtonListener();
        // The down button overrides key binding processing so that the keyboard can also open the
        // window list.
        this.downArrow = new JButton()
        {
            /**
             * Generated serial version UID.
             */
            private static final long serialVersionUID = 1L;

            protected boolean processKeyBinding(KeyStroke ks, KeyEvent e,
                    int condition, boolean pressed)
            {
                // Only the key release reacts, so one key press opens the menu once; any other key
                // goes on to the normal bindings.
                if (e.getSource() == downArrow && !pressed)
                {
                    if (GlobalRightClickHandler.isRightClickPopupMenuKey(e)
                            || e.getKeyCode() == KeyEvent.VK_DOWN)
                    {
                        popUpMenu();
                        return true;
                    }
                }
                return super.processKeyBinding(ks, e, condition, pressed);
            }
        };
        this.downArrow.setFocusable(true);
        this.downArrow.addFocusListener(new FocusListener()
        {

            public void focusLost(FocusEvent event)
            {
                downArrow.repaint();
            }

            public void focusGained(FocusEvent event)
            {
                downArrow.repaint();
            }
        });
        
        GlobalRightClickHandler.getInstance().setMaskComponent(downArrow);
        this.downArrow.setName("down");
        this.downArrow.addActionListener(this.downButtonlistener);
        ImageIcon downIcon = (ImageIcon) UIManager.get("WindowList.downIcon");

        if (downIcon == null)
            downIcon = new ImageIcon(this.getClass().getResource("down.gif"));
        this.downArrow.setIcon(downIcon);
        // The tooltip text comes from the key "TabList" of the panel's resource bundle.
        this.downArrow.setToolTipText(res.getString("TabList"));

        downArrow.setBorder(loweredetched);

    }

    /**
     * Paints the background of the tabbed pane and its bottom border lines.
     * 
     * @param graphics
     *            the <code>Graphics</code> object used for drawing
     * @param component
     *            the component
     */
    public void paint(Graphics graphics, JComponent component)
    {
        // The bottom 4 pixels form a strip in the selected colour, and the rest is filled with the
        // default label background; for a height of 30 the strip covers y 26..29 and the
        // background y 0..25.
        Rectangle rect = new Rectangle(component.getSize());
        Color old = graphics.getColor();
        graphics.setColor(COLOR_BACKGROUND_SELECTED);
        graphics.fillRect(rect.x, rect.height - 4, rect.width,
                4);

        // A fresh JLabel supplies the look-and-feel default label background.
        graphics.setColor(new JLabel().getBackground());
        graphics.fillRect(rect.x, rect.y, rect.width, rect.height
                - 4);

       

        // One light line is drawn at the top row of the strip (y 25 for height 30) and another at
        // the bottom edge (y 29).
        graphics.setColor(COLOR_BORDER_LIGHT);
        graphics.drawLine(rect.x, rect.y + rect.height - 1 - 4,
        		rect.x + rect.width,
        		rect.y + rect.height - 1 - 4);
        
        graphics.setColor(old);
        graphics.setColor(COLOR_BORDER_LIGHT);
        graphics.drawLine(rect.x,rect.y+rect.height-1,rect.x+rect.width,
        		rect.y+rect.height-1);
        
        
        graphics.setColor(old);

    }

    /**
     * Change listen which is used to change button's state.
     */
    private class TabbedPaneStateChangeListener implements ChangeListener
    {
        public void stateChanged(ChangeEvent e)
        {
            // The arrow states depend only on the view's x offset, the viewport's width and the
            // width of the scroll pane behind it.
            final JViewport view = tabPane.getViewport();
            final Rectangle viewRect = view.getBounds();

            final int currentX = view.getViewPosition().x;
            final WindowTabbedScrollPane scroll = tabPane.getScrollPane();

            final Rectangle scrollRect = scroll.getBounds();
            // The window list stays available whatever the scroll position.
            downArrow.setEnabled(true);
            // At x 0 nothing lies to the left, so the left arrow is disabled.
            if (currentX <= 0)
                leftArrow.setEnabled(false);
            else
                leftArrow.setEnabled(true);
            // The right arrow turns off once the view's right edge reaches the content width; for
            // a view 300 wide over content 800 wide, x 500 gives 800 >= 800, so it is disabled.
            if ((currentX + viewRect.width) >= scrollRect.width)
                rightArrow.setEnabled(false);
            else
                rightArrow.setEnabled(true);

        }

    }

    /**
     * A listener that monitors the action event of the scroll buttons.
     */
    private class ScrollButtonListener implements ActionListener
    {
        /**
         * When the action event is triggered, scroll the viewport to the right
         * or to the left, or show the window list menu.
         */
        public void actionPerformed(ActionEvent actionEvent)
        {
            // The source decides the action; any source that is neither the right nor the down
            // button is treated as the left button.
            if (actionEvent.getSource() == rightArrow)
                scrollToRightByOneUnit();
            else if (actionEvent.getSource() == downArrow)
                popUpMenu();
            else
                scrollToLeftByOneUnit();
        }
    }

    void popUpMenu()
    {
        // A new popup is built on every call, so the list always shows the windows open at that
        // moment.
        popUpList = new ScrollPopupMenu();
        popUpList.addPopupMenuListener(new PopupMenuListener()
        {
            /**
             * {@inheritDoc}
             */
            public void popupMenuCanceled(PopupMenuEvent e)
            {
            }

            /**
             * {@inheritDoc}
             */
            public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
            {
                // Once the menu hides, its items and listener are removed and the field is
                // cleared, which leaves no stale popup for the next call.
                if (null != popUpList)
                {
                    popUpList.removePopupMenuListener(this);
                    popUpList.removeAll();
                }
                popUpList = null;
            }

            /**
             * {@inheritDoc}
             */
            public void popupMenuWillBecomeVisible(PopupMenuEvent e)
            {
            }
        });

        int index = 0;
        MouseEvent mouseEvent = null;

        Set windowIdSet = FrameworkUtilities.getWindowManager().getInternalFrameStore().keySet();
        Integer[] openWindowId = new Integer[windowIdSet.size()];
        windowIdSet.toArray( openWindowId );
        Arrays.sort( openWindowId );
        // The array is sized by the number of stored windows but filled from index 0 only with
        // frames that pass the checks below; the remaining slots stay null and createMenuItem
        // skips them.
        InternalFrame frame[] = new InternalFrame[windowIdSet.size()];

        Component[] components = tabPane.getScrollPane().getComponents();
        // The tabs are walked from last to first; for tabs A, B, C this gives frame[0]=C,
        // frame[1]=B, frame[2]=A, and createMenuItem reads the array backwards, so the menu lists
        // A, B, C in tab order.
        for (int i = components.length-1; i >=0; i--)
        {
            // Every child of the scroll pane must be a WindowTabbedItem or this cast throws.
            WindowTabbedItem item = (WindowTabbedItem) components[i];
            Integer windowId = tabPane.getWindowId(item);
            // Tabs without a window id get no menu entry.
            if (null != windowId)
            {
                InternalFrame frm = FrameworkUtilities.getWindowManager()
                        .getWindow(windowId);
                // A frame is listed only when both hiddenFrameList and newOpenWindowsFrameList
                // return false for it.
                if ((false == FrameworkUtilities.getWindowManager()
                        .hiddenFrameList(frm))
                        && (false == FrameworkUtilities.getWindowManager()
                                .newOpenWindowsFrameList(frm)))
                {
                    frame[index] = frm;
                    index++;
                }
            }
        }
        createMenuItem(frame);
        // The synthetic event has id 500 (MouseEvent.MOUSE_CLICKED), the down button as its source
        // and the point (0, button height), which is the lower left corner of the button; its
        // popup-trigger flag is set.
        mouseEvent = new MouseEvent(downArrow, 500, 0, 0, 0, downArrow
                .getHeight(), 0, true);
        ScreenToolKit.showPopupMenu(popUpList, mouseEvent);
    }

    void createMenuItem(InternalFrame[] frame)
    {
        JMenuItem menuItem = null;
        Font font = null;

        // The array is read from its end so that the entries appear in tab order, as traced in
        // popUpMenu.
        for (int i = frame.length - 1; i >= 0; i--)
        {
            if (null != frame[i])
            {
                menuItem = new JMenuItem(frame[i].getTitle());
                font = menuItem.getFont();

                // Local copy for reference
                final InternalFrame frm = frame[i];

                // The active window's entry is bold and every other entry is plain, each keeping
                // the menu item's font name and size.
                if (FrameworkUtilities.getWindowManager().getActiveWindowId() == frame[i]
                        .getWindowId())
                {
                    menuItem.setFont(new Font(font.getFontName(), Font.BOLD,
                            font.getSize()));
                }
                else
                {
                    menuItem.setFont(new Font(font.getFontName(), Font.PLAIN,
                            font.getSize()));
                }
                // The listener captures the final local copy, so each entry acts on its own frame.
                menuItem.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent event)
                    {
                        onClick(frm);
                    }
                });

                // Titles longer than 50 characters are cut to their first 47 plus "...", which is
                // 50 in all, and the full title moves to the tooltip; a 60-character title thus
                // shows 47 characters and the ellipsis.
                if (menuItem.getText().length() > MAXTITLELENGTH)
                {
                    String frameTitle = frame[i].getTitle();
                    menuItem.setText(frameTitle.substring(0,47).concat("..."));
                    menuItem.setToolTipText(frameTitle);
                }
                popUpList.add(menuItem);
            }
        }

    }

    /**
     * When menu item is pressed, show clicked window's content at the screen.
     * 
     * @param internalFrame the window to bring to front
     */
    void onClick(final InternalFrame internalFrame)
    {

        // A null frame is ignored.
        if (internalFrame == null)
        {
            return;
        }
        // A frame that is already selected and not iconified is left as it is; otherwise it is
        // de-iconified first, if needed, and then selected.
        if (false == internalFrame.isSelected() || internalFrame.isIcon())
        {
            if (internalFrame.isIcon())
            {
                // restore the window from its iconified state
                internalFrame.setIcon(false);
            }
            // If the desktop's next maximizable frame is maximized, the chosen frame is maximized
            // as well, so switching windows keeps the maximized mode.
            JInternalFrame nextMaximizableInternalFrame = FrameworkUtilities
                    .getWindowManager().getDesktopPane()
                    .getNextMaximizableInternalFrame();

            if (nextMaximizableInternalFrame != null
                    && nextMaximizableInternalFrame.isMaximum())
            {
                internalFrame.setMaximum(true);
            }
            internalFrame.setSelected(true);

        }

    }

    /**
     * Press-and-hold repetition for an arrow button: after the button has been held for START_TIME
     * (1000 ms), it scrolls once every STEP_TIME (100 ms) until release; a hold of 1.5 s therefore
     * gives steps at about 1000, 1100 … 1500 ms, on top of the single step from the click itself.
     */
    private class ScrollButtonMouseListener extends MouseAdapter
    {
        private final static int START_TIME = 1000;

        private final static int STEP_TIME = 100;

        private Timer startTimer = new Timer();

        private Timer scrollTimer = new Timer();

        private JButton button = null;

        /**
         * These flags record which timers are live, so cancelTimer cancels only those it has to.
         */
        private boolean scrollStart = false;

        private boolean pressStart = false;

        /**
         * The constructor of this class, it stores a button as a member
         * 
         * @param button
         *            A button monitored by this listener.
         */
        ScrollButtonMouseListener(JButton button)
        {
            this.button = button;
        }

        /**
         * While the button is pressed, start a timer that begins repeated
         * scrolling after a delay.
         * 
         * @param mouseEvent the event trigger by the componet
         */
        public void mousePressed(MouseEvent mouseEvent)
        {
            pressStart = true;
            // A cancelled java.util.Timer cannot schedule again, so every press needs a new Timer.
            this.startTimer = new Timer();
            startTimer.schedule(createStartTask(), START_TIME);
        }

        /**
         * Cancel all timers when the button is released.
         * 
         * @param mouseEvent the event trigger by the componet
         */
        public void mouseReleased(MouseEvent mouseEvent)
        {
            this.cancelTimer();
        }

        private void cancelTimer()
        {
            // Release cancels the pending start timer if the one-second delay has not yet passed,
            // and the repeating timer if it has already begun.
            if (pressStart)
            {
                this.startTimer.cancel();
                pressStart = false;
            }
            if (scrollStart)
            {
                this.scrollTimer.cancel();
                scrollStart = false;
            }
        }

        /**
         * Create a timer to start the monitor.
         * 
         * @return new TimerTask the task to do after start monitoring
         */
        private TimerTask createStartTask()
        {
            TimerTask task = new TimerTask()
            {
                public void run()
                {
                    // This runs on the start timer's thread and begins the repeat with no initial
                    // delay, so the first repeated step comes right at the one-second mark.
                    scrollStart = true;
                    scrollTimer = new Timer();
                    scrollTimer
                            .schedule(createScrollTask(), 0, STEP_TIME);
                }
            };
            return task;
        }

        /**
         * Create a timer to get the mouse event.
         * 
         * @return new TimerTask the task to do after the start of monitoring
         */
        private TimerTask createScrollTask()
        {
            TimerTask task = new TimerTask()
            {
                public void run()
                {
                    // The change listener disables an arrow once the view reaches that end, which
                    // stops the repetition here.
                    if (!button.isEnabled())
                    {
                        cancelTimer();
                        return;
                    }

                    if (button.getName().equals("right"))
                    {
                        // The timer thread hands each scroll step to the event dispatch thread,
                        // where the viewport is changed.
                        SwingUtilities.invokeLater(new Runnable()
                        {
                            public void run()
                            {
                                scrollToRightByOneUnit();
                            }
                        });

                    }
                    else
                    {
                        SwingUtilities.invokeLater(new Runnable()
                        {

                            public void run()
                            {
                                scrollToLeftByOneUnit();
                            }

                        });
                    }
                }
            };
            return task;
        }
    }

    /**
     * Scroll the content in the WindowTabbedScrollPane to right by one unit.
     */
    private void scrollToRightByOneUnit()
    {

        // The view moves to the next tab boundary past the current x, clamped so its right edge
        // meets the content width; with tabs 100, 120, 80, view width 150 and content width 300, x
        // 0 becomes 100, and then 220+150 >= 300 clamps x to 300-150 = 150.
        final JViewport view = tabPane.getViewport();
        final Rectangle viewRect = view.getBounds();
        final Point point = view.getViewPosition();
        int currentX = point.x;
        final WindowTabbedScrollPane scroll = tabPane.getScrollPane();
        final Rectangle scrollRect = scroll.getBounds();
        // Once the view's right edge has reached the content width, nothing moves.
        if ((currentX + viewRect.width) >= scrollRect.width)
            return;
        int count = scroll.getComponentCount();
        int total = 0;
        
        for(int i=0; i<count; i++)
        {
            Component component = scroll.getComponent(i);
            Rectangle rect = component.getBounds();
            total += rect.width;
            // Boundaries at or before the current x are skipped; the first one beyond it is the
            // target.
            if (total<=currentX)
                continue;
            if ((total+viewRect.width)<scrollRect.width)
                currentX = total;
            else
                currentX = scrollRect.width- viewRect.width;
            break;
        }
        // If the loop finds no boundary past x, the position set here is the unchanged x.
        point.x = currentX;

        view.setViewPosition(point);
        // The scroll pane is refreshed after the move.
        scroll.updateUI();

    }

    /**
     * Scroll the content in the WindowTabbedScrollPane to left by one unit.
     */
    private void scrollToLeftByOneUnit()
    {
        // The view moves to the last tab boundary lying strictly left of the current x; with tabs
        // 100, 120, 80, x 150 becomes 100, and x 100 becomes 0.
        final JViewport view = tabPane.getViewport();
        final Point point = view.getViewPosition();
        int currentX = point.x;
        final WindowTabbedScrollPane scroll = tabPane.getScrollPane();
        // At x 0 or less there is nothing to the left, so the method returns at once.
        if (currentX <= 0)
            return;
        int count = scroll.getComponentCount();
        int total = 0;
        int lastX = 0;
        for(int i=0; i<count; i++)
        {
            Component component = scroll.getComponent(i);
            Rectangle rect = component.getBounds();
            total += rect.width;
            // Boundaries before x are remembered in lastX; the first boundary at or past x ends
            // the search, and the view moves back to lastX.
            if (total<currentX)
            {
                lastX=total;
                continue;
            }
            currentX = lastX;
            point.x = currentX;
            view.setViewPosition(point);
            scroll.updateUI();
            return;
        }

    }
}
