package com.beldatra.imap12.util;

import com.beldatra.iview.util.ScreenToolKit;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Point;

import javax.swing.JPopupMenu;
import javax.swing.RootPaneContainer;

/**
 * 
 * @hidden
 */
@Deprecated
public final class InmScreenToolKit {

    /** Height kept free at the bottom of the screen. */
    private static final int ADJUST_VALUE = 30;

    /** Constructors */
    private InmScreenToolKit() {

    }

    /**
     * Position the center of the component to the center position of
     * the canvas.
     * 
     * @param comtoLocate
     *            The object Component to locate.
     */
    public static void centerLocateToScreen(Component comtoLocate) {
        ScreenToolKit.centerLocateToScreen(comtoLocate);
    }

    /**
     * Adjust the passed component's size to the canvas size.
     * 
     * @param comtoSize
     *            The object Component to re-scale sized.
     */
    public static void adjustToScreen(Container comtoSize) {
        if (null != comtoSize) {
            final int screenWidth = ScreenToolKit.getScreenSize().width;
            final int screenHeight = ScreenToolKit.getScreenSize().height;

            // Fills the screen but leaves ADJUST_VALUE pixels free at the bottom. For example, a
            // 1920x1080 screen gives 1920x1050 at the origin.
            comtoSize.setSize(screenWidth, screenHeight - ADJUST_VALUE);
            comtoSize.setLocation(0, 0);
        }
    }

    /**
     * The canvas width.
     * 
     * @return Canvas width value.
     */
    public static int getScreenWidth() {
        return ScreenToolKit.getScreenSize().width;
    }

    /**
     * The canvas height.
     * 
     * @return Canvas height value.
     */
    public static int getScreenHeight() {
        return ScreenToolKit.getScreenSize().height;
    }

    public static Point getPopupMenuShowupPosition(final Component invokerCompnt,
            final JPopupMenu popupMenu, int positionX, int positionY) {
        
        int xPosition = positionX;
        int yPosition = positionY;

        // Screen coordinates of the requested popup point.
        final int posX = (int)invokerCompnt.getLocationOnScreen().getX() + xPosition;
        final int posY = (int)invokerCompnt.getLocationOnScreen().getY() + yPosition;

        final int absoluteStarty = (int)invokerCompnt.getLocationOnScreen().getY();

        /* if popup menu is over width */
        final int width = (int)popupMenu.getPreferredSize().getWidth();
        final int height = (int)popupMenu.getPreferredSize().getHeight();

        if (posX + width > getScreenWidth()) {
            // If the menu would run past the right screen edge, it opens to the left of the point.
            xPosition -= width;
        }

        if (posY + height > (getScreenHeight() - ADJUST_VALUE)) {
            // If the menu would pass the screen height minus ADJUST_VALUE, it opens above the
            // point.
            yPosition -= height;
            
            // Keeps the menu top at least ADJUST_VALUE below the screen top. For example, with the
            // invoker at screen y 10 and yPosition -50, the sum -40 is below 30, so yPosition
            // becomes 20 and the menu top lands at screen y 30.
            if (ADJUST_VALUE > (yPosition + absoluteStarty)) {
                yPosition = ADJUST_VALUE - absoluteStarty;
            }
        }
        
        // The point is relative to the invoker, as JPopupMenu.show expects.
        return new Point(xPosition, yPosition);
    }

    public static void setComponentCursorBusy(RootPaneContainer rootPaneContainer,
            boolean isBusy) {
        if (isBusy) {
            // A visible glass pane covers the root pane, so the wait cursor shows over the whole
            // window.
            rootPaneContainer.getGlassPane().setVisible(true);
            rootPaneContainer.getGlassPane().setCursor(new Cursor(Cursor.WAIT_CURSOR));
        } else {
            rootPaneContainer.getGlassPane().setVisible(false);
            rootPaneContainer.getGlassPane().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            rootPaneContainer.getGlassPane().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
    }
}
