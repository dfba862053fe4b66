/*
 * A double-buffered JPanel for WorkbenchButtons, positioned by a WorkbenchLayout, that sizes
 * itself from where the buttons currently sit and scrolls during drags. Its preferred size is the
 * farthest button's x or y plus a fixed cell size and small margins, so it grows as buttons are
 * placed farther out. It reports tracking the viewport in both directions. Autoscroll asks the
 * viewport to reveal a small rectangle near the cursor, and fixed 30-pixel steps serve both unit
 * and block scrolling.
 */
package com.beldatra.iview.framework.windowmanagement.welcomepage.draggable;

import com.beldatra.iview.framework.windowmanagement.welcomepage.WorkbenchButton;
import com.beldatra.iview.framework.windowmanagement.welcomepage.WorkbenchLayout;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.Autoscroll;

import javax.swing.JPanel;
import javax.swing.Scrollable;

/**
 * Scollable and Drag functionality
 * 
 */
public class WorkbenchDragPanel extends JPanel implements Scrollable, Autoscroll
{
    /** Margin used for scrolling and auto scrolling*/
    public static final int AUTOSCROLL_MARGIN = 30;

    private static final long serialVersionUID = 5003854102590387713L;
    private static final int MARGIN_GAP = 4;
    private static final boolean FIND_WIDTH = true;
    private static final boolean FIND_HEIGHT = false;
    private static final int SCROLL_WIDTH = 15;

    /**
     * Constructor
     * @param dragLayout
     */
    public WorkbenchDragPanel(final WorkbenchLayout dragLayout)
    {
        // The layout sets the button bounds that getMaxDistance later reads through getX and getY.
        super(dragLayout, true);
    }

    /** {@inheritDoc} */
    @Override
    public Dimension getPreferredSize()
    {
        return new Dimension(getPreferredWidth(), getPreferredHeight());
    }

    /** {@inheritDoc} */
    @Override
    public Dimension getPreferredScrollableViewportSize()
    {
        return getPreferredSize();
    }

    /** {@inheritDoc} */
    public int getScrollableUnitIncrement(final Rectangle visibleRect, final int orientation, final int direction)
    {
        return AUTOSCROLL_MARGIN;
    }

    /** {@inheritDoc} */
    public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction)
    {
        return AUTOSCROLL_MARGIN;
    }

    /** {@inheritDoc} */
    public boolean getScrollableTracksViewportWidth()
    {
        return true;
    }

    /** {@inheritDoc} */
    public boolean getScrollableTracksViewportHeight()
    {
        return true;
    }

    private int getPreferredHeight()
    {
        // Height adds SCROLL_WIDTH below the farthest button's edge; width gets no such extra.
        return getMaxDistance(FIND_HEIGHT) + SCROLL_WIDTH;
    }

    /**
     * Gets the Preferrred Width of the Panel
     * Returns the Panel width based on the farthest button
     * @return
     */
    public int getPreferredWidth()
    {
        return getMaxDistance(FIND_WIDTH);
    }

    /**
     * Finds the largest button x (or y when width is false), adds DraggableLayout's default fixed
     * width, and then adds MARGIN_GAP. For example, buttons at x=10 and x=150 with a fixed width
     * of 119 give 150+119+4 = 273. With no buttons the result is just MARGIN_GAP, 4.
     */
    private int getMaxDistance(final boolean width)
    {
        int newDistance = 0;
        WorkbenchButton button = null;
        for (final Component comp : getComponents())
        {
            if (comp instanceof WorkbenchButton)
            {
                button = (WorkbenchButton) comp;
                int maxValue = 0;
                if (width)
                {
                    maxValue = button.getX();
                }
                else
                {
                    maxValue = button.getY();
                }
                maxValue += DraggableLayout.getDefaulFixedWidth();
                newDistance = (newDistance < maxValue) ? maxValue : newDistance;
            }
        }
        newDistance += MARGIN_GAP;
        return newDistance;
    }

    /** {@inheritDoc} */
    public void autoscroll(final Point cursorLoc)
    {
        final Rectangle bounds = getParent().getBounds();
        final boolean leftScroll = ((cursorLoc.x + bounds.x) <= AUTOSCROLL_MARGIN);
        // Each axis always scrolls one way: back when the cursor plus the parent's offset lies
        // within the margin, otherwise forward.
        final boolean rightScroll = ((cursorLoc.x + bounds.x) > AUTOSCROLL_MARGIN);
        final boolean upScroll = ((cursorLoc.y + bounds.y) <= AUTOSCROLL_MARGIN);
        final boolean downScroll = ((cursorLoc.y + bounds.y) > AUTOSCROLL_MARGIN);

        if (leftScroll)
        {
            // A zero-size rectangle one margin up and left of the cursor pulls the view back
            // toward the origin.
            scrollRectToVisible(new Rectangle(cursorLoc.x - AUTOSCROLL_MARGIN, cursorLoc.y - AUTOSCROLL_MARGIN, 0, 0));
        }
        else if (rightScroll)
        {
            // A margin-sized rectangle starting at the cursor pushes the view forward.
            scrollRectToVisible(new Rectangle(cursorLoc.x, cursorLoc.y, AUTOSCROLL_MARGIN, AUTOSCROLL_MARGIN));
        }
        if (upScroll)
        {
            scrollRectToVisible(new Rectangle(cursorLoc.x - AUTOSCROLL_MARGIN, cursorLoc.y - AUTOSCROLL_MARGIN, 0, 0));
        }
        else if (downScroll)
        {
            scrollRectToVisible(new Rectangle(cursorLoc.x, cursorLoc.y, AUTOSCROLL_MARGIN, AUTOSCROLL_MARGIN));
        }
        repaint();
    }

    /** {@inheritDoc} */
    public Insets getAutoscrollInsets()
    {
        // The insets are offset by the parent's position and enlarged by AUTOSCROLL_MARGIN on each
        // side, so the autoscroll zone follows the parent's bounds.
        Rectangle bounds = getParent().getBounds();
        return new Insets(bounds.y + AUTOSCROLL_MARGIN, bounds.x + AUTOSCROLL_MARGIN, bounds.y + bounds.height
                        + AUTOSCROLL_MARGIN, bounds.x + bounds.width + AUTOSCROLL_MARGIN);
    }
}
