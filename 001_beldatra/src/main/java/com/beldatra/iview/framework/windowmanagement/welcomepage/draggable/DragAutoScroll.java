/*
 * Computes sizing, scroll steps and drag autoscrolling for a JPanel of draggable buttons. Its
 * methods have the signatures of Swing's Scrollable and the drag-and-drop Autoscroll interface, so
 * the panel can hand those calls to it. The preferred size is the furthest button edge found by
 * getMaxDistance. The cell size comes from the panel's DraggableLayout when it has one, otherwise
 * from the default fixed width.
 */
package com.beldatra.iview.framework.windowmanagement.welcomepage.draggable;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JPanel;

/**
 * Helper class for the autoscroll.
 *
 */
public class DragAutoScroll
{

    /**
     * Used both as the scroll step for units and blocks and as the width of the edge band that
     * triggers autoscroll.
     */
    public static final int AUTOSCROLL_MARGIN = 30;

    private static final long serialVersionUID = 5003854102590387713L;

    /* The Default margin value to the buttons */
    private static final int MARGIN_GAP = 4;

    private static final boolean FIND_WIDTH = true;

    private static final boolean FIND_HEIGHT = false;

    /**
     * Extra room added only to the preferred height, for a horizontal scroll bar.
     */
    private static final int SCROLL_WIDTH = 15;

    private JPanel draggablePanel = null;

    /**
     * Construcst the auto scroll for the given draggable panel
     * 
     * @param draggablePanel
     *            DraggablePanel for enabling auto scroll.
     */
    public DragAutoScroll(JPanel draggablePanel)
    {
        this.draggablePanel = draggablePanel;
    }

    public Dimension getPreferredSize()
    {
        return new Dimension(getPreferredWidth(), getPreferredHeight());
    }

    public Dimension getPreferredScrollableViewportSize()
    {
        return draggablePanel.getPreferredSize();
    }

    public int getScrollableUnitIncrement(Rectangle visibleRectangle, int orientation, int direction)
    {
        return AUTOSCROLL_MARGIN;
    }

    public int getScrollableBlockIncrement(Rectangle visibleRectangle, int orientation, int direction)
    {
        return AUTOSCROLL_MARGIN;
    }

    /**
     * Both tracking methods return true, so a viewport stretches the panel to its own width and
     * height and never scrolls it by size alone.
     */
    public boolean getScrollableTracksViewportWidth()
    {
        return true;
    }

    public boolean getScrollableTracksViewportHeight()
    {
        return true;
    }

    public int getPreferredHeight()
    {
        return getMaxDistance(FIND_HEIGHT) + SCROLL_WIDTH;
    }

    public int getPreferredWidth()
    {
        return getMaxDistance(FIND_WIDTH);
    }

    /**
     * Finds the maximum distance among the components, either in x or the y depending on the flag.
     * 
     * @param width
     *            Boolean parameter for finding horizontal or vertical distance
     * @return Integer representing the value of the maximum distance computed.
     */
    protected int getMaxDistance(boolean width)
    {

        int newDistance = 0;
        int maxValue;
        DraggableButton button = null;
        int dragwidth = DraggableLayout.getDefaulFixedWidth();

        final LayoutManager layout = draggablePanel.getLayout();
        if (layout instanceof DraggableLayout)
        {
            dragwidth = ((DraggableLayout) layout).getFixedWidth();
        }

        /*
         * Find the maximum distance of the components in the panel.
         */
        for (final Component comp : draggablePanel.getComponents())
        {

            if (comp instanceof DraggableButton)
            {
                button = (DraggableButton) comp;
                maxValue = 0;
                if (width)
                {
                    maxValue = button.getX();
                }
                else
                {
                    maxValue = button.getY();
                }

                maxValue += dragwidth;
                newDistance = (newDistance < maxValue) ? maxValue : newDistance;
            }

        }

        newDistance += MARGIN_GAP;

        return newDistance;
    }

    public void autoscroll(Point cursorLoc)
    {
        final Rectangle bounds = draggablePanel.getBounds();

        // The cursor is shifted by the panel's bounds, whose x and y go negative as the viewport
        // scrolls, to get its place in the visible area. Each pair of flags is complementary, so
        // exactly one horizontal and one vertical branch runs.
        final boolean leftScroll = (cursorLoc.x + bounds.x) <= AUTOSCROLL_MARGIN;
        final boolean rightScroll = (cursorLoc.x + bounds.x) > AUTOSCROLL_MARGIN;

        final boolean upScroll = (cursorLoc.y + bounds.y) <= AUTOSCROLL_MARGIN;
        final boolean downScroll = (cursorLoc.y + bounds.y) > AUTOSCROLL_MARGIN;

        if (leftScroll)
        {
            // Within 30 pixels of the left edge, asks for a point 30 pixels up-left of the cursor.
            // Example: bounds.x -200 and cursor x 220 give 20, which is at most 30, so the view
            // scrolls left.
            draggablePanel.scrollRectToVisible(new Rectangle(cursorLoc.x - AUTOSCROLL_MARGIN,
                    cursorLoc.y - AUTOSCROLL_MARGIN, 0, 0));
        }
        else if (rightScroll)
        {
            // Otherwise asks for a 30 by 30 area at the cursor, which scrolls right or down only
            // once the cursor nears the far edge.
            draggablePanel.scrollRectToVisible(new Rectangle(cursorLoc.x, cursorLoc.y,
                    AUTOSCROLL_MARGIN, AUTOSCROLL_MARGIN));
        }

        if (upScroll)
        {
            draggablePanel.scrollRectToVisible(new Rectangle(cursorLoc.x - AUTOSCROLL_MARGIN,
                    cursorLoc.y - AUTOSCROLL_MARGIN, 0, 0));
        }
        else if (downScroll)
        {
            draggablePanel.scrollRectToVisible(new Rectangle(cursorLoc.x, cursorLoc.y,
                    AUTOSCROLL_MARGIN, AUTOSCROLL_MARGIN));
        }

        // Repaints after scrolling so the dragged image and buttons are drawn at their new
        // viewport place.
        draggablePanel.repaint();
    }

    public Insets getAutoscrollInsets()
    {
        // Needs a parent; a panel not yet added to a container has none. The insets are the
        // parent's bounds, each grown by 30, in top, left, bottom, right order.
        final Rectangle bounds = draggablePanel.getParent().getBounds();
        return new Insets(bounds.y + AUTOSCROLL_MARGIN, bounds.x + AUTOSCROLL_MARGIN, bounds.y
                + bounds.height + AUTOSCROLL_MARGIN, bounds.x + bounds.width + AUTOSCROLL_MARGIN);
    }

}
