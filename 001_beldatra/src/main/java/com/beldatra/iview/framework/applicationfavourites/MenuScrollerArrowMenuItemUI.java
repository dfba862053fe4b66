/*
 * Menu item UI for the scroll arrows whose mouse handler drives the arrow's repeat timer. Entering
 * an enabled arrow starts auto-scrolling and leaving it stops it. A left or middle release inside
 * the arrow gives one immediate step and restarts the repeat.
 */
package com.beldatra.iview.framework.applicationfavourites;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicMenuItemUI;

public class MenuScrollerArrowMenuItemUI extends BasicMenuItemUI
{
    /**
     * Static factory following Swing's UI delegate convention; each call returns a new delegate.
     */
    public static ComponentUI createUI(final JComponent comp)
    {
        return new MenuScrollerArrowMenuItemUI();
    }
    @Override
    protected MouseInputListener createMouseInputListener(final JComponent c)
    {
        return new MouseInputHandler();
    }
    private class MouseInputHandler extends BasicMenuItemUI.MouseInputHandler
    {
        @Override
        public void mouseEntered(final MouseEvent event)
        {
            super.mouseEntered(event);
            if (event.getSource() instanceof MenuScrollerArrowMenuItem)
            {
                final MenuScrollerArrowMenuItem itm = (MenuScrollerArrowMenuItem) event.getSource();
                if (itm.isEnabled())
                    itm.startTimer();
            }
        }
        @Override
        public void mouseReleased(final MouseEvent event)
        {
            if (event.getSource() instanceof MenuScrollerArrowMenuItem)
            {
                if (SwingUtilities.isRightMouseButton(event))
                    return;
                final Point point = event.getPoint();
                // The point is in the item's own coordinates, so this checks that the release
                // happened inside the item.
                if (point.x >= 0 && point.x < menuItem.getWidth() && point.y >= 0 && point.y < menuItem.getHeight())
                {
                    final MenuScrollerArrowMenuItem itm = (MenuScrollerArrowMenuItem) event.getSource();
                    itm.stopTimer();
                    if (itm.isEnabled())
                    {
                        itm.refresh();
                        itm.startTimer();
                    }
                }
            }

        }
        @Override
        public void mouseExited(final MouseEvent event)
        {
            super.mouseExited(event);
            if (event.getSource() instanceof MenuScrollerArrowMenuItem)
            {
                final MenuScrollerArrowMenuItem itm = (MenuScrollerArrowMenuItem) event.getSource();
                itm.stopTimer();
            }

        }
    }
}
