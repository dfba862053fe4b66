package com.beldatra.iview.commstyle.commini;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.applicationfavourites.FavouriteStateMgr;
import com.beldatra.iview.framework.applicationmanagement.AppMenuItem;
import com.beldatra.iview.framework.applicationmanagement.ApplicationUtilities;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.framework.windowmanagement.welcomepage.IMenuClickListener;

import java.awt.Component;
import java.awt.Graphics;
import java.io.Serializable;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.plaf.UIResource;

/**
 * Provides the shared arrow icon painted on menu items.
 */
public class MenuItemArrowIconFactory {
    private static Icon menuItemArrowIcon = null;

    private static int menuIconGap = 4;

    private static ImageIcon imageIcon = null;

    private static ImageIcon nofavIcon = null;

    /**
     * Returns the menu item arrow icon, loading the images for the current load style on first use.
     * 
     * @return the arrow icon
     */
    public static Icon getMenuItemArrowIcon() {
        // The cached icon is returned as is, so a change of load style only takes effect after
        // clear().
        if (null != menuItemArrowIcon) {
            return menuItemArrowIcon;
        }
        FrameworkCommandProcessor.LoadStyle userLoadStyle = FrameworkCommandProcessor.getInstance().getUserLoadStyle();
        // In application load style the favourite and non-favourite images are both loaded;
        // otherwise nofavIcon stays as it was, so paintIcon falls back to imageIcon when it is null
        // for disabled or existing favourite items.
        if (userLoadStyle.equals(FrameworkCommandProcessor.LoadStyle.application)) {
            imageIcon = (ImageIcon) ResourceMng.getInstance().getIconDirect("portal/favouritemenu.png");
            nofavIcon = (ImageIcon) ResourceMng.getInstance().getIconDirect("portal/noFavouritemenu.png");
        } else {
            imageIcon = (ImageIcon) ResourceMng.getInstance().getIcon("MenuArrow");
        }
        if (menuItemArrowIcon == null) {
            menuItemArrowIcon = new MenuItemArrowIcon();
        }

        return menuItemArrowIcon;
    }


    private static class MenuItemArrowIcon implements Icon, UIResource, Serializable {

        private static final long serialVersionUID = 6124090250271784634L;

        static {
            // Falls back to the plain arrow if the class is first initialised before
            // getMenuItemArrowIcon has set the image; this runs once per class load, not after
            // clear().
            if (null == imageIcon) {
                imageIcon = (ImageIcon) ResourceMng.getInstance().getIcon("MenuArrow");
            }
        }

        public void paintIcon(Component c, Graphics g, int x, int y) {
            ImageIcon icon = imageIcon;
            if (c instanceof AppMenuItem) {
                AppMenuItem comp = (AppMenuItem) c;
                // A disabled item, or one whose menu already exists as a favourite, is painted
                // with the non-favourite image.
                if (false == comp.isEnabled()) {
                    icon = nofavIcon;
                } else {
                    IMenuClickListener menuClickListener = comp.getMenuClickListener();
                    if (menuClickListener instanceof FavouriteStateMgr) {
                        // Mnemonic markers are stripped from the text so the name matches how the
                        // favourite was stored.
                        String menuName = ApplicationUtilities.replacePopupMenuMnemonic(comp.getText());
                        boolean appMenuExist = ((FavouriteStateMgr) menuClickListener).isAppMenuExist(comp.getAPPId(),
                                comp.getID(), menuName);
                        if (appMenuExist) {
                            icon = nofavIcon;
                        }
                    }
                }
            }
            if (null == icon) {
                icon = imageIcon;
            }
            // The image is shifted 6 pixels right of the given position.
            icon.paintIcon(c, g, x + 6, y);
        }


        public int getIconWidth() {
            // Size is taken from imageIcon plus 2 pixels, even when nofavIcon is the one painted;
            // after clear() it is null until the next getMenuItemArrowIcon call.
            return imageIcon.getIconWidth() + 2;
        }


        public int getIconHeight() {
            return imageIcon.getIconHeight() + 2;
        }
    }

    /**
     * Resets the cached arrow icon and its image.
     */
    public static void clear() {
        // nofavIcon is not reset; the next getMenuItemArrowIcon call reloads it only in
        // application load style.
        menuItemArrowIcon = null;
        imageIcon = null;
    }

    /**
     * @return the menuIconGap
     */
    public static int getTextIconGap() {
        return menuIconGap;
    }
}
