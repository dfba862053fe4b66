package com.beldatra.iview.commstyle.commini;

import com.beldatra.iview.commstyle.commini.foldingmenus.FoldingMenuItem;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicMenuItemUI;

public class MenuItemUI extends BasicMenuItemUI {

    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(MenuItemUI.class, "IVIEW");

    /**
     * flag for allowing the item's own arrow icon
     */
    protected boolean isAllowSpl = false;

    /**
     * <note>Method createUI.</note>
     * 
     * @param pComp
     * 
     * @return
     */
    public static ComponentUI createUI(JComponent pComp) {
        return new MenuItemUI();
    }

    /**
     * Overrides createMouseInputListener to create a customer input listener.
     * 
     * @param c
     * 
     * @return
     */
    protected MouseInputListener createMouseInputListener(JComponent c) {
        return new MouseInputHandler();
    }

    /**
     * Returns the arrow icon of this MenuItemUI
     * 
     * @return
     */
    public Icon getArrowIcon() {
        return arrowIcon;
    }

    /**
     * Overrides paintMenuItem to use iview own arrow icon unless the item's
     * own arrow icon is allowed.
     * 
     * @param g
     * @param c
     * @param checkIcon
     * @param arrowIcon
     * @param background
     * @param foreground
     * @param defaultTextIconGap
     */
    protected void paintMenuItem(Graphics g, JComponent c, Icon checkIcon, Icon arrowIcon, Color background,
            Color foreground, int defaultTextIconGap) {

        // Only MenuItem instances that show an icon get the shared arrow and its gap; isAllowSpl
        // keeps the caller's own arrow.
        if (c instanceof MenuItem && !isAllowSpl) {

            if (((MenuItem) c).isShowIcon()) {
                super.paintMenuItem(g, c, checkIcon, MenuItemArrowIconFactory.getMenuItemArrowIcon(), background,
                        foreground, MenuItemArrowIconFactory.getTextIconGap());
                return;
            }
        }

        super.paintMenuItem(g, c, checkIcon, arrowIcon, background, foreground, defaultTextIconGap);
    }

    /**
     * iView's custom mouse input handler skips events consumed by the menu
     * item and mouse entries over the shortcut menu.
     */
    private class MouseInputHandler extends BasicMenuItemUI.MouseInputHandler {

        /**
         * @param event
         */
        public void mouseReleased(MouseEvent event) {

            Object src = event.getSource();

            if (src instanceof MenuItem) {

                MenuItem mitem = (MenuItem) src;

                // A release the item consumed must not reach the default handler, which would
                // otherwise fire the item's action.
                if (mitem.isConsumeEvent(event)) {

                    // event has been consumed, so no more
                    // handling.
                    return;
                }
            }

            super.mouseReleased(event);
        }

        /**
         * The mouse entered this item
         * 
         * @param e
         */
        public void mouseEntered(MouseEvent e) {
            Object src = e.getSource();
            // if the event source is JMenuItem and the shortcut menu is visible on screen
            // then do not handle this event
            if (src instanceof JMenuItem && FoldingMenuItem.isProcessMenuEvent(e.getSource()) ) {
                LOGGER.debug("mouse over on shortcut menu so selection will not happen");
                return;
            }
            super.mouseEntered(e);
        }
    }
}
