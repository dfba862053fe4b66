/*
 * A JPanel laid out by a DraggableLayout that hands all sizing, scrolling and autoscroll behavior
 * to a DragAutoScroll helper built over this panel. The viewport and drag-and-drop support call
 * the Scrollable and Autoscroll methods, and each returns whatever the helper returns. Changing
 * scroll or size behavior therefore means changing the helper, not this class.
 */
package com.beldatra.iview.framework.windowmanagement.welcomepage.draggable;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.Autoscroll;

import javax.swing.JPanel;
import javax.swing.Scrollable;

/**
 * ScrollableDragPanel is a generic panel implements Scrollable
 * It will provide the support for Drag and Drop Funtionalty
 */
public class ScrollableDragPanel extends JPanel implements Scrollable, Autoscroll
{
    private static final long serialVersionUID = 1L;
    /**
     * Transient, so it is left out when the panel is serialized; the constructor sets it once.
     */
    private transient DragAutoScroll draggableScroll = null;
   
    /**
     * Constructor
     * @param dragLayout
     */
    public ScrollableDragPanel(final DraggableLayout dragLayout)
    {
        // true turns on double buffering. The helper is created after super so that it receives a
        // fully built panel.
        super(dragLayout, true);
        draggableScroll = new DragAutoScroll(this);
    }

    /** {@inheritDoc} */
    @Override
    public Dimension getPreferredSize()
    {
        // The panel and its viewport size both come from the same helper call, so they always
        // request the same dimensions.
        return draggableScroll.getPreferredSize();
    }

    /** {@inheritDoc} */
    public Dimension getPreferredScrollableViewportSize()
    {
        return draggableScroll.getPreferredSize();
    }

    /** {@inheritDoc} */
    public int getScrollableUnitIncrement(final Rectangle visibleRect, final int orientation, final int direction)
    {
        return draggableScroll.getScrollableUnitIncrement(visibleRect, orientation, direction);
    }

    /** {@inheritDoc} */
    public int getScrollableBlockIncrement(final Rectangle visibleRect, final int orientation, final int direction)
    {
        return draggableScroll.getScrollableBlockIncrement(visibleRect, orientation, direction);
    }

    /** {@inheritDoc} */
    public boolean getScrollableTracksViewportWidth()
    {
        return draggableScroll.getScrollableTracksViewportHeight();
    }

    /** {@inheritDoc} */
    public boolean getScrollableTracksViewportHeight()
    {
        return draggableScroll.getScrollableTracksViewportHeight();
    }

    /**
     * Gets the Preferrred Height of the Panel
     * @return
     */
    public int getPreferredHeight()
    {
        return draggableScroll.getPreferredHeight();
    }

    /**
     * Gets the Preferrred Width of the Panel
     * @return
     */
    public int getPreferredWidth()
    {
        return draggableScroll.getPreferredWidth();
    }
    
    /** {@inheritDoc} */
    public void autoscroll(final Point cursorLoc)
    {
        // Autoscroll supplies the cursor location in this panel's coordinates, and it is passed on
        // unchanged.
        draggableScroll.autoscroll(cursorLoc);
    }

    /** {@inheritDoc} */
    public Insets getAutoscrollInsets()
    {
        return draggableScroll.getAutoscrollInsets();
    }
}
