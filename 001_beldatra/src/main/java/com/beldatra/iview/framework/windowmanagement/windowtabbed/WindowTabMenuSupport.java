package com.beldatra.iview.framework.windowmanagement.windowtabbed;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.Main;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.framework.windowmanagement.InternalFrame;
import com.beldatra.iview.framework.windowmanagement.WindowManager;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;

/**
 * Pop-up menu Support for window tabbed.
 */
class WindowTabMenuSupport {

    /**
     * The logger for current class.
     */
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(WindowTabMenuSupport.class, "IVIEW");

    /**
     * The resourceBundle.
     */
    private static ResourceBundle res = ResourceMng.getInstance().getResourceBundleFromPropertyFile(
            "mainfrm/iview/framework/windowmanagement/windowtabmenu/Res");

    /**
     * The Menu Resource string---Restore.
     */
    private static String RESTORE = res.getString("Restore");

    /**
     * The Menu Resource string---Minimize.
     */
    private static String MINIMIZE = res.getString("Minimize");

    /**
     * The Menu Resource string---Maximize.
     */
    private static String MAXIMIZE = res.getString("Maximize");

    /**
     * The Menu Resource string---Close.
     */
    private static String CLOSE = res.getString("Close");

    /**
     * The Menu Resource string---Close Others.
     */
    private static String CLOSEOTHERS = res.getString("CloseOthers");

    /**
     * The Menu Resource string---Close All.
     */
    private static String CLOSEALL = res.getString("CloseAll");

    /**
     * The Menu Resource string---Open in New Window.
     */
    private static String OPEN_IN_NEW_WINDOW = res.getString("separatedwindow_separate_menu");

    /**
     * The flag of enabling tab popup menu.
     */
    private static boolean tabMenuEnabled = true;

    /**
     * The tab menu invoke listener.
     */
    private static MouseListener tabMenuInvokeListener = new TabMenuInvokeListener();

    /**
     * Constructor.
     */
    private WindowTabMenuSupport() {
        //empty constructor.
    }

    /**
     * Gets the JMenuItem collection.
     *
     * @param frame
     *            The frame
     * @return the ArrayList
     */
    private static ArrayList getMenus(InternalFrame frame) {
        // A null frame gives a null list, which createPopupMenu turns into no popup.
        if (null == frame) {
            return null;
        }
        JMenuItem restoreItem = createRestoreMenu(frame);
        JMenuItem minItem = createMinimizeMenu(frame);
        JMenuItem maxItem = createMaximizeMenu(frame);
        JMenuItem closeItem = createCloseMenu(frame);
        JMenuItem closeOthersItem = createCloseOthersMenu(frame);
        JMenuItem detachFromFrame = createOpenInNewWindowMenu(frame);

        // The menu order is fixed: Restore, Minimize, Maximize, a separator, Close, Close Others,
        // then the optional items.
        ArrayList menuList = new ArrayList();
        menuList.add(restoreItem);
        menuList.add(minItem);
        menuList.add(maxItem);
        menuList.add(new JSeparator());
        menuList.add(closeItem);
        menuList.add(closeOthersItem);
        //For window separation
        WindowManager windowManager = FrameworkUtilities.getWindowManager();
        // Open in New Window is offered only when separation is supported and the frame asks for
        // it. Its item is built before this check regardless.
        if (null != windowManager && WindowManager.isWindowSeparationSupported() && frame.isNeedSeparatedWindow()) {
            menuList.add(detachFromFrame);
        }
        //For MiniClient
        if (null == Main.instance() || !Main.instance().isMiniClient()) {
            JMenuItem closeAllItem = createCloseAllMenu(frame);
            menuList.add(closeAllItem);
        }
        return menuList;
    }

    /**
     * Register for the tab menu event.
     *
     * @param item
     *            The WindowTabbedItem to register with.
     */
    static void registerForTabMenu(WindowTabbedItem item) {
        // One shared listener instance is used for all tabs, so unregister removes exactly what
        // register added.
        item.addMouseListener(tabMenuInvokeListener);
    }

    /**
     * UnRegister for the tab menu event.
     *
     * @param item
     *            The WindowTabbedItem to unregister with.
     */
    static void unregisterForTabMenu(WindowTabbedItem item) {
        item.removeMouseListener(tabMenuInvokeListener);
    }

    /**
     * Mouse listener that shows the tab popup menu on right click.
     */
    private static class TabMenuInvokeListener extends MouseAdapter {

        /**
         * The method for mouseClicked.
         *
         * @param me
         *            The event occurred point.
         */
        public void mouseClicked(MouseEvent me) {
            // The static flag is read on each click, so setTabMenuEnabled applies to tabs that are
            // already registered.
            if (SwingUtilities.isRightMouseButton(me) && tabMenuEnabled) {
                Component comp = (Component) me.getSource();
                // The listener is shared by all tabs, so the tab is found from the event source.
                if (!(comp instanceof WindowTabbedItem)) {
                    return;
                }
                WindowTabbedItem item = (WindowTabbedItem) comp;
                InternalFrame frame = FrameworkUtilities.getWindowTabbedManager().getTabItemFrame(item);
                JPopupMenu popup = createPopupMenu(frame);
                if (null == popup) {
                    return;
                }
                ScreenToolKit.showPopupMenu(popup, me);
            }
        }
    }

    /**
     * Create the PopupMenu.
     *
     * @param frame
     *            The frame.
     * @return The popup menu.
     */
    private static JPopupMenu createPopupMenu(InternalFrame frame) {
        JPopupMenu popup = new JPopupMenu();
        ArrayList menuList = getMenus(frame);
        // An empty list gives no popup instead of an empty menu.
        if (null == menuList || menuList.size() == 0) {
            return null;
        }
        for (int i = 0; i < menuList.size(); i++) {
            popup.add((JComponent) menuList.get(i));
        }
        return popup;
    }
    
    /**
     * Gets the Restore menu item.
     *
     * @param frame
     *            The frame.
     * @return the JMenuItem
     */
    private static JMenuItem createRestoreMenu(final InternalFrame frame) {
        JMenuItem restoreItem = new JMenuItem(RESTORE);
        restoreItem.setMnemonic('R');
        // Restore only makes sense for a maximized or iconified frame.
        if (!frame.isMaximum() && !frame.isIcon()) {
            restoreItem.setEnabled(false);
        }
        restoreItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent event) {
                // Each action activates the window before changing its state.
                FrameworkUtilities.getWindowManager().activateWindow(frame.getWindowId());
                LOGGER.debug("Restoring window: " + frame.getTitle());
                FrameworkUtilities.getWindowManager().restoreWindow(frame.getWindowId());
            }

        });
        return restoreItem;
    }

    /**
     * Gets the Minimize menu item.
     *
     * @param frame
     *            The frame.
     * @return the JMenuItem
     */
    private static JMenuItem createMinimizeMenu(final InternalFrame frame) {
        JMenuItem minItem = new JMenuItem(MINIMIZE);
        minItem.setMnemonic('n');
        // Disabled when the frame is already minimized or cannot be iconified.
        if (frame.isIcon() || !frame.isIconifiable()) {
            minItem.setEnabled(false);
        }
        minItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent event) {
                // Activate the window.
                FrameworkUtilities.getWindowManager().activateWindow(frame.getWindowId());
                LOGGER.debug("Minimize Window: " + frame.getTitle());
                // Minimize the window.
                FrameworkUtilities.getWindowManager().minimizeWindow(frame.getWindowId());
            }

        });
        return minItem;
    }

    /**
     * Gets the Maximize menu item.
     *
     * @param frame
     *            The frame.
     * @return the JMenuItem
     */
    private static JMenuItem createMaximizeMenu(final InternalFrame frame) {
        JMenuItem maxItem = new JMenuItem(MAXIMIZE);
        maxItem.setMnemonic('x');
        // Disabled when the frame is already maximized or cannot be maximized.
        if (frame.isMaximum() || !frame.isMaximizable()) {
            maxItem.setEnabled(false);
        }
        maxItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent event) {
                // Activate the window.
                FrameworkUtilities.getWindowManager().activateWindow(frame.getWindowId());
                LOGGER.debug("Maximizing Window: " + frame.getTitle());
                // Maximize the window.
                FrameworkUtilities.getWindowManager().maximizeWindow(frame.getWindowId());
            }

        });
        return maxItem;
    }

    /**
     * Gets the Close menu item.
     *
     * @param frame
     *            The frame.
     * @return the JMenuItem
     */
    private static JMenuItem createCloseMenu(final InternalFrame frame) {
        JMenuItem closeItem = new JMenuItem(CLOSE);
        closeItem.setMnemonic('C');

        // A mini client must keep at least one window open, so Close is disabled when it is the
        // last closable one.
        int count = FrameworkUtilities.getWindowManager().getClosableWindowCount();
        // Returns early with no listener, so the item does nothing even if it is enabled again
        // later.
        if (null != Main.instance() && Main.instance().isMiniClient() && count <= 1) {
            closeItem.setEnabled(false);
            return closeItem;
        }
        // A busy or unclosable frame gets a disabled item with no listener at all.
        if (!frame.isBusy() && frame.isClosable()) {
            closeItem.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    LOGGER.debug("Closing Window: " + frame.getTitle());
                    FrameworkUtilities.getWindowManager().closeWindow(frame.getWindowId());
                }

            });
        } else {
            closeItem.setEnabled(false);
        }
        return closeItem;
    }

    /**
     * Gets the Close Others menu item.
     *
     * @param frame
     *            The frame.
     * @return the JMenuItem
     */
    private static JMenuItem createCloseOthersMenu(final InternalFrame frame) {
        JMenuItem closeOthersItem = new JMenuItem(CLOSEOTHERS);
        closeOthersItem.setMnemonic('O');
        int count = FrameworkUtilities.getWindowManager().getClosableWindowCount();
        // One closable window that is this frame itself leaves no other window to close, so the
        // item is disabled. A busy or unclosable frame keeps it enabled, because the single
        // closable window is then a different one.
        if (count < 1 || (count == 1 && frame.isClosable() && !frame.isBusy())) {
            closeOthersItem.setEnabled(false);
        }
        // In a mini client with at most one closable window, the item is also disabled.
        if (null != Main.instance() && Main.instance().isMiniClient() && count <= 1) {
            closeOthersItem.setEnabled(false);
        }
        closeOthersItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                LOGGER.debug("Closing Other Windows: " + frame.getTitle());
                FrameworkUtilities.getWindowManager().closeOtherWindows(frame);
            }

        });
        return closeOthersItem;

    }

    /**
     * Open window in new window action.
     */
    private static void openInNewWindowMenuAction(InternalFrame frame) {
        WindowManager windowManager = FrameworkUtilities.getWindowManager();
        // Nothing happens when no window manager is available.
        if (null != windowManager) {
            windowManager.openFrameInNewWindow(frame);
        }
    }

    /**
     * Gets the Open in New Window menu item.
     *
     * @param frame
     *            The frame.
     * @return the JMenuItem
     */
    private static JMenuItem createOpenInNewWindowMenu(final InternalFrame frame) {
        JMenuItem openInNewWindow = new JMenuItem(OPEN_IN_NEW_WINDOW);
        openInNewWindow.setMnemonic('W');
        openInNewWindow.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent event) {
                openInNewWindowMenuAction(frame);

            }
        });
        // Disabled while the frame is busy or already has a separate window.
        if (frame.isBusy()) {
            openInNewWindow.setEnabled(false);
        } else if (null != frame.getSeparatedWindow()) {
            openInNewWindow.setEnabled(false);
        } else {
            openInNewWindow.setEnabled(true);
        }
        return openInNewWindow;
    }

    /**
     * Gets the Close All menu item.
     *
     * @param frame
     *            The frame.
     * @return the JMenuItem
     */
    private static JMenuItem createCloseAllMenu(final InternalFrame frame) {
        JMenuItem closeAllItem = new JMenuItem(CLOSEALL);
        closeAllItem.setMnemonic('A');
        int count = FrameworkUtilities.getWindowManager().getClosableWindowCount();
        if (count < 1) {
            closeAllItem.setEnabled(false);
        }
        closeAllItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent event) {
                LOGGER.debug("Closing All Windows from: " + frame.getTitle());
                FrameworkUtilities.getWindowManager().closeAllWindows();
            }

        });
        return closeAllItem;
    }

    /**
     * Enables or disables the tab popup menu.
     *
     * @param enable
     *            If enable the popup menu.
     */
    static void setTabMenuEnabled(boolean enable) {
        tabMenuEnabled = enable;
    }

    /**
     * Gets the whether the Popup menu is enabled.
     *
     * @return The flag either enables the Popup menu or not.
     */
    public static boolean getTabMenuEnabled() {
        return tabMenuEnabled;
    }
}
