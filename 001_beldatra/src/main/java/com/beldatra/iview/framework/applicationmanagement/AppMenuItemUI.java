/*
 * Static factories for the Swing UI delegates of application popup menus and their header item.
 * The popup delegate swaps the standard menu key handling for an AppPopupmenuKeyListener. The
 * header delegate paints a stretched skin image as its background and draws its text with a
 * mnemonic underline. Its mouse handling does not fire the item on release.
 */
package com.beldatra.iview.framework.applicationmanagement;

import com.beldatra.iview.commstyle.commini.MenuItemUI;
import com.beldatra.iview.framework.lookandfeel.skin.SkinManager;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.ButtonModel;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.UIManager;
import javax.swing.event.MenuDragMouseListener;
import javax.swing.event.MenuKeyListener;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.PopupMenuUI;
import javax.swing.plaf.basic.BasicMenuItemUI;
import javax.swing.plaf.basic.BasicPopupMenuUI;

import sun.swing.SwingUtilities2;

class AppMenuItemUI {
    private static final String POPUPLABLE = "Popuplabel.gif";

    private static final String PORTAL_IMG_TYPE = "portal";

    /**
     * Loaded once when the class initializes and shared by every header delegate.
     */
    private static final ImageIcon POPUP_LABEL_IMG = SkinManager.getInstance().getSkinImage(PORTAL_IMG_TYPE,
            POPUPLABLE);

    /**
     * get PopupMenuUI
     *
     * @return PopupMenuUI
     */
    public static PopupMenuUI getPopupMenuUI() {
        return new BasicPopupMenuUI() {

            /**
             * @see javax.swing.plaf.basic.BasicPopupMenuUI#installListeners()
             */
            protected void installListeners() {
                super.installListeners();
                // Runs after super.installListeners, so the listeners added there exist and can be
                // removed. Every menu key listener present at this point is removed, leaving only
                // the AppPopupmenuKeyListener.
                MenuKeyListener[] menuKeyListeners = popupMenu.getMenuKeyListeners();
                for (MenuKeyListener mkl : menuKeyListeners) {
                    popupMenu.removeMenuKeyListener(mkl);
                }
                popupMenu.addMenuKeyListener(new AppPopupmenuKeyListener(popupMenu));
            }
        };
    }

    /**
     * @return MenuItemUI
     */
    public static MenuItemUI getHeaderPopupMenuUI() {
        return new MenuItemUI() {

            /**
             * @see javax.swing.plaf.basic.BasicMenuItemUI#createMouseInputListener(javax.swing.JComponent)
             */
            protected MouseInputListener createMouseInputListener(JComponent c) {
                return new AppMouseInputHandler();
            }

            /**
             * @see javax.swing.plaf.basic.BasicMenuItemUI#createMenuDragMouseListener(javax.swing.JComponent)
             */
            protected MenuDragMouseListener createMenuDragMouseListener(JComponent c) {
                // Returning null means no menu drag listener is created for the header item.
                return null;
            }

            /**
             * @see javax.swing.plaf.basic.BasicMenuItemUI#paintText(java.awt.Graphics, javax.swing.JMenuItem,
             *      java.awt.Rectangle,java.lang.String)
             */
            protected void paintText(Graphics graphics, JMenuItem menuItem, Rectangle textRect, String text) {
                AppMenuItemUI.paintText(graphics, menuItem, textRect, text);
            }

            /**
             * @see javax.swing.plaf.basic.BasicMenuItemUI#paintBackground(java.awt.Graphics, javax.swing.JMenuItem,
             *      java.awt.Color)
             */
            @Override
            protected void paintBackground(Graphics graphics, JMenuItem menuItem, Color bgColor) {
                // The skin image is stretched to the item's full size and bgColor is ignored, so
                // no selection color appears in the background.
                graphics.drawImage(POPUP_LABEL_IMG.getImage(), 0, 0, menuItem.getWidth(), menuItem.getHeight(),
                        null);
            }

            class AppMouseInputHandler extends BasicMenuItemUI.MouseInputHandler {
                /**
                 * @see javax.swing.plaf.basic.BasicMenuItemUI.MouseInputHandler#mouseReleased(java.awt.event.MouseEvent)
                 */
                public void mouseReleased(MouseEvent event) {
                    Object source = event.getSource();
                    if (source instanceof JMenuItem) {
                        return;
                    }

                }
            }
        };
    }

    /**
     * paint the menuItem with mnemonic letter.
     */
    private static void paintText(Graphics graphics, JMenuItem menuItem, Rectangle textRect, String text) {
        ButtonModel model = menuItem.getModel();
        FontMetrics fm = SwingUtilities2.getFontMetrics(menuItem, graphics);
        int mnemIndex = menuItem.getDisplayedMnemonicIndex();

        Color selectionForeground = UIManager.getColor("MenuItem.selectionForeground");
        // The selection foreground applies when the item is armed, or when it is a selected JMenu;
        // otherwise the color already set on the graphics is kept.
        if (model.isArmed() || (menuItem instanceof JMenu && model.isSelected())) {
            graphics.setColor(selectionForeground);
        }

        // textRect.y is the top of the text box, so the ascent is added to reach the baseline. By
        // Swing convention, a mnemonic index of -1 draws no underline.
        SwingUtilities2.drawStringUnderlineCharAt(menuItem, graphics, text, mnemIndex, textRect.x, textRect.y
                + fm.getAscent());
    }
}
