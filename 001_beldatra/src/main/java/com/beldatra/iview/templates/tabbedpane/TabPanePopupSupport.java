/*
 * Shows a right-click context menu over the tabs of a CloseableTabbedPane, offering close,
 * close-others and close-all actions. A click must be a right click, the pane's tab menu must be
 * enabled, and the UI must be a CloseableMetalTabbedPaneUI. The tab under the pointer is then
 * found from the UI's tab rectangles before a new menu is built. Each item's enabled state is
 * computed from the tabs that have a close icon when the menu is built. All three actions close
 * tabs through closefireEvents, which asks listeners with fireClosingTab before removing a tab and
 * reports it with fireClosedTab afterwards.
 */
package com.beldatra.iview.templates.tabbedpane;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * Add popup menu to Closeable tabbed panes.
 */
class TabPanePopupSupport extends MouseAdapter {

    /** LOGGER for this class. */
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(TabPanePopupSupport.class, "IVIEW");
    /**
     * localized resource bundle.
     */
    private static ResourceBundle res = ResourceMng.getInstance().getResourceBundleFromPropertyFile(
            "mainfrm/iview/templates/tabbedpane/Res");

    /**
     * Labels are read once, when the class is initialized; a missing key makes getString throw and
     * class initialization fail.
     */
    private static String CLOSE = res.getString("Close");
    private static String CLOSEOTHERS = res.getString("CloseOthers");
    private static String CLOSEALL = res.getString("CloseAll");


    private CloseableTabbedPane tabPane = null;

    TabPanePopupSupport(CloseableTabbedPane pane) {
        this.tabPane = pane;
    }

    /**
     * Invoked when a mouse button has been clicked (pressed and released) on a component.
     * <p>
     *
     * @param e
     *            the MouseEvent
     * @see java.awt.event.MouseAdapter#mouseClicked(java.awt.event.MouseEvent)
     */
    @Override
    public void mouseClicked(final MouseEvent e) {
        checkShowPopup(e);
    }

    /**
     * To check if to show the popup window.
     * <p>
     *
     * @param e
     *            the MouseEvent
     */
    private void checkShowPopup(final MouseEvent e) {
        if (SwingUtilities.isRightMouseButton(e) && tabPane.getTabMenuEnabled()) {
            // Tab rectangles are only available from CloseableMetalTabbedPaneUI, so any other UI
            // delegate gets no menu.
            if (!(tabPane.getUI() instanceof CloseableMetalTabbedPaneUI)) {
                return;
            }
            CloseableMetalTabbedPaneUI tabUI = (CloseableMetalTabbedPaneUI) tabPane.getUI();
            int mouseX = e.getX();
            int mouseY = e.getY();
            // -1 stays when no rectangle contains the click point.
            int tabIndex = -1;

            // find tab user clicked at
            for (int index = 0; index < tabUI.getRects().length; index++) {
                // The loop does not stop at the first hit, so if rectangles overlap, the last
                // matching index wins.
                if (tabUI.getRects()[index].contains(mouseX, mouseY)) {
                    tabIndex = index;
                }
            }

            // if didn't find valid tab, don't show popup
            if (tabIndex == -1) {
                return;
            }
            // The event is consumed so later listeners can see it was handled.
            e.consume();
            showPopup(e, tabIndex);
        }
    }

    /**
     * Popup the menu wih the options.
     * <p>
     *
     * @param e
     *            the MouseEvent
     * @param tabIndex
     */
    private void showPopup(final MouseEvent e, final int tabIndex) {
        // A fresh menu and fresh items are built on every right click, so enabled states reflect
        // the current tabs.
        JPopupMenu popup = new JPopupMenu();
        ArrayList list = getMenus();
        for (int i = 0; i < list.size(); i++) {
            JMenuItem item = (JMenuItem) list.get(i);
            popup.add(item);
        }

        try {
            try {
            	 ScreenToolKit.showPopupMenu(popup, e);
            } catch (Exception exp) {
                // Any failure of the positioned display is wrapped so the single handler below
                // covers it.
                throw new ImapClientException(exp);
            }
        } catch (ImapClientException exp) {
            LOGGER.trace(exp.getMessage(), exp);
            // The fallback hides the popup and shows it at the click point relative to the clicked
            // component.
            popup.setVisible(false);
            popup.show(e.getComponent(), e.getX(), e.getY());
        }
    }

    /**
     * Gets the menu item list.
     * <p>
     *
     * @return list
     */
    private ArrayList getMenus() {
        // List order is the order the items appear in the menu.
        ArrayList menus = new ArrayList();
        JMenuItem closeMenu = createCloseMenu();
        JMenuItem closeOthers = createCloseOthersMenu();
        JMenuItem closeAll = createCloseAllMenu();
        menus.add(closeMenu);
        menus.add(closeOthers);
        menus.add(closeAll);
        return menus;
    }

    /**
     * To create the close menu item.
     * <p>
     *
     * @return JMenuItem
     */
    private JMenuItem createCloseMenu() {
        JMenuItem closeMenu = new JMenuItem(new AbstractAction(CLOSE) {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(final ActionEvent e) {

                // Acts on the currently selected tab; listeners may still veto the close.
                closefireEvents(tabPane.getSelectedIndex());

                // 1 matches JTabbedPane.SCROLL_TAB_LAYOUT and SwingConstants.TOP, so
                // autoScrollMovement is called only for scrolling tabs placed on top.
                if ((tabPane.getTabLayoutPolicy() == 1) && (tabPane.getTabPlacement() == 1)) {
                    tabPane.autoScrollMovement();
                }
            }
        });
        // Tabs without a close icon cannot be closed from this item.
        if (null == tabPane.getCloseIconAt(tabPane.getSelectedIndex())) {
            closeMenu.setEnabled(false);
        }
        closeMenu.setMnemonic('C');
        return closeMenu;
    }

    /**
     * To create the close others menu item.
     * <p>
     *
     * @return JMenuItem
     */
    private JMenuItem createCloseOthersMenu() {
        JMenuItem closeOthersMenu = new JMenuItem(new AbstractAction(CLOSEOTHERS) {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(final ActionEvent e) {
                int selIndex = tabPane.getSelectedIndex();

                // The selected component is saved because removing tabs can move the selection; it
                // is reselected afterwards.
                Component selComp = tabPane.getSelectedComponent();

                // Going from the last index down means a removal only shifts tabs already visited,
                // so selIndex and the remaining indexes stay valid. Example: four tabs with tab 1
                // selected closes 3, 2, then 0.
                for (int i = tabPane.getTabCount() - 1; i >= 0; --i) {
                    if ((i == selIndex) || (null == tabPane.getCloseIconAt(i))) {
                        continue;
                    }
                    closefireEvents(i);
                }

                try {
                    tabPane.setSelectedComponent(selComp);
                } catch (IllegalArgumentException exp) {
                    LOGGER.trace(exp.getMessage(), exp);
                }
            }
        });

        // Counts closable tabs other than the selected one. Example: three tabs where only the
        // selected one has a close icon gives 0, so the item is disabled.
        int count = 0;
        int tabindex = tabPane.getTabCount();
        int selIndex = tabPane.getSelectedIndex();


        while (--tabindex >= 0) {
            if (tabindex == selIndex) {
                continue;
            }
            if (null == tabPane.getCloseIconAt(tabindex)) {
                continue;
            }
            count++;
        }

        if (count <= 0) {
            closeOthersMenu.setEnabled(false);
        }
        closeOthersMenu.setMnemonic('O');
        return closeOthersMenu;
    }

    /**
     * To create the close all menu item.
     * <p>
     *
     * @return JMenuItem
     */
    private JMenuItem createCloseAllMenu() {
        JMenuItem closeAll = new JMenuItem(new AbstractAction(CLOSEALL) {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(final ActionEvent e) {
                // Closes from the last tab down; tabs without a close icon are left open.
                for (int i = tabPane.getTabCount() - 1; i >= 0; --i) {
                    if (null == tabPane.getCloseIconAt(i)) {
                        continue;
                    }
                    closefireEvents(i);
                }
            }
        });

        // Counts all tabs with a close icon; the item is disabled when there are none.
        int count = 0;
        int tabindex = tabPane.getTabCount();
        while (--tabindex >= 0) {
            if (null == tabPane.getCloseIconAt(tabindex)) {
                continue;
            }
            count++;
        }

        if (count <= 0) {
            closeAll.setEnabled(false);
        }
        closeAll.setMnemonic('A');
        return closeAll;
    }

    private void closefireEvents(final int index) {
        // The component is captured before removal so it can still be passed to fireClosedTab
        // after its tab is gone.
        Component comp = tabPane.getComponentAt(index);

        if (tabPane.fireClosingTab(comp)) {
            tabPane.removeTabAt(index);
            tabPane.fireClosedTab(comp);
        }
    }
}
