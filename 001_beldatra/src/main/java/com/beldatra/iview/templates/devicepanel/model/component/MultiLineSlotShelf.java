package com.beldatra.iview.templates.devicepanel.model.component;

import com.beldatra.iview.templates.devicepanel.datasource.ComponentData;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 *<ol>
 *<li><b>DESCRIPITION:</b>
 *     Class MultiLineSlotShelf is the shelf related in multi-line slot, to show the split
 *</li>
 *<li><b>EXTENSION POINT</b>
 *</li>
 *</ol>
 */
public class MultiLineSlotShelf extends HighShelfEx
{

    private static final int SLOT_POSITION = 15;
    private static final int HORIZONTAL_GAP = 3;
    private static final int HORIZONTAL_SPLIT_HEIGHT = 13;
    private static final int VERTICAL_SPLIT_WIDTH = 17;
    private static final int BUFFER_GAP = 10;
    /** 
     * Constructor
     * <p>
     */
    public MultiLineSlotShelf(ComponentData data, Rectangle bound)
    {
        super(data, bound);
    }

    /** 
     * overwrite super.drawSplit()
     * <p>
     * @param g2d
     * @param childComponent
     * @see com.beldatra.iview.templates.devicepanel.model.component.HighShelfEx#drawSplit(java.awt.Graphics2D, com.beldatra.iview.templates.devicepanel.model.component.DevicePanelComponent)
     */
    protected void drawSplit(Graphics2D g2d, DevicePanelComponent childComponent)
    {
        // Only "right" (any case) gives the vertical split beside each child. Every other
        // position, "bottom" included, gives the horizontal split above the child.
        if (this.getSlotPosition().equalsIgnoreCase("right"))
        {
            drawVerticalSplit(g2d, childComponent);
        }
        else
        {
            drawHorizontalSplit(g2d, childComponent);
        }
    }

    /** 
     * draw horizontal split for multi-line slot sub-shelf
     * <p>
     * @param g2d
     * @param childComponent
     */
    private void drawHorizontalSplit(Graphics2D g2d, DevicePanelComponent childComponent)
    {
        Color color = g2d.getColor();// save the old color
        int splitX = childComponent.getStartX();
        int splitH = HORIZONTAL_SPLIT_HEIGHT;
        // The band ends one pixel above the child. For example, with a child startY of 100 the
        // band starts at 100 - 13 - 1 = 86, is filled over rows 86..98, and gets its dark edge on
        // row 99.
        int splitY = childComponent.getStartY() - splitH - 1;// add space to the split
        int splitW = childComponent.getWidth();
        g2d.setPaint(this.getBackground());
        g2d.fillRect(splitX, splitY, splitW, splitH);

        g2d.setPaint(Color.white);
        // A white top edge and a black bottom edge give the band a raised look. The original color
        // is restored afterwards so later drawing is unaffected.
        g2d.drawLine(splitX, splitY, splitX + splitW, splitY);// high light the split bound
        g2d.setPaint(Color.black);
        g2d.drawLine(splitX, splitY + splitH, splitX + splitW, splitY + splitH);// low light the split
        // bound

        g2d.setColor(color);
    }

    /** 
     * draw vertical split for multi-line slot sub-shelf
     * <p>
     * @param g2d
     * @param childComponent
     */
    private void drawVerticalSplit(Graphics2D g2d, DevicePanelComponent childComponent)
    {
        Color color = g2d.getColor();// save the old color
        int splitW = VERTICAL_SPLIT_WIDTH;
        int splitH = childComponent.getHeight();
        // The band starts two pixels to the right of the child's right edge, using bound.width
        // rather than getWidth().
        int splitX = childComponent.getStartX() + childComponent.bound.width + 2;
        int splitY = childComponent.getStartY();

        g2d.setPaint(this.getBackground());
        g2d.fillRect(splitX, splitY, splitW, splitH);

        g2d.setPaint(Color.white);
        g2d.drawLine(splitX, splitY, splitX, splitY + splitH);// high light the split bound
        g2d.setPaint(Color.black);
        g2d.drawLine(splitX + splitW, splitY, splitX + splitW, splitY + splitH);// low light the split
        // bound

        g2d.setColor(color);
    }

    /** 
     * draw slot position label, override the super method
     * <p>
     * @param g2d
     * @param childComponent
     * @param pos
     * @param slotLbl
     * @see com.beldatra.iview.templates.devicepanel.model.component.HighShelfEx#drawOneSlotLabel(java.awt.Graphics2D, com.beldatra.iview.templates.devicepanel.model.component.DevicePanelComponent, int, java.lang.String)
     */
    protected void drawOneSlotLabel(Graphics2D g2d, DevicePanelComponent childComponent, int pos,
            String slotLbl)
    {
        FontMetrics metric = g2d.getFontMetrics();
        int fontWidth = metric.stringWidth(slotLbl);
        int width = childComponent.getWidth();
        int height = childComponent.getHeight();

        // A "right" label sits beside the child, offset down by pos plus half the font ascent so
        // it lines up near that offset.
        if (this.getSlotPosition().equalsIgnoreCase("right"))
        {
            int startX = childComponent.getStartX() + width + slotDrawPositionSpace;
            int startY = childComponent.getStartY() + pos + metric.getAscent() / 2;

            g2d.drawString(slotLbl, startX + HORIZONTAL_GAP, startY);

        }
        else
        {
            // By default the label is centred on the child's width. With "bottom" the caller's pos
            // is used as the horizontal offset instead.
            int position = childComponent.getWidth() / 2;
            if (this.getSlotPosition().equalsIgnoreCase("bottom"))
            {
                position = pos;
            }
            // The label goes above the child unless the child's bottom is within 25 + BUFFER_GAP
            // (35) pixels of this shelf's bottom, in which case it goes below. This is the same
            // margin isRequiredToDrawSplit uses, so a child that gets no split gets its label
            // below.
            if (childComponent.bound.y + childComponent.bound.height < bound.y + bound.height
                    - 25 - BUFFER_GAP)
            {
                int startX = childComponent.getStartX() + position - fontWidth / 2;
                int startY = childComponent.getStartY() - slotDrawPositionSpace - 3;
                g2d.drawString(slotLbl, startX, startY);
            }
            else
            {
                int startX = childComponent.getStartX() + position - fontWidth / 2;
                int startY = childComponent.getStartY() + height + slotDrawPositionSpace;
                // Labels below the child are pushed a further SLOT_POSITION (15) pixels down so
                // they clear the child.
                g2d.drawString(slotLbl, startX, startY + SLOT_POSITION);
            }
        }

    }

    /** 
     * check if here has splite region for multi-line slot sub-shelf
     * override the super method
     * <p>
     * @param childComponent
     * @param posX
     * @param posY
     * @param width
     * @param height
     * @return boolean:true-it has split region; false:it has no split region
     * @see com.beldatra.iview.templates.devicepanel.model.component.HighShelfEx#isRequiredToDrawSplit(com.beldatra.iview.templates.devicepanel.model.component.DevicePanelComponent, int, int, int, int)
     */
    protected boolean isRequiredToDrawSplit(DevicePanelComponent childComponent, int posX, int posY,
            int width, int height)
    {
        boolean required = true;
        if (this.getSlotPosition().equalsIgnoreCase("right"))
        {
            // For "right", the last column needs no split: the child's right edge lies within 20 +
            // BUFFER_GAP (30) pixels of the area's right end.
            if (childComponent.bound.x + childComponent.bound.width >= posX + width
                    - 20 - BUFFER_GAP)
            {
                required = false;
            }
        }
        else
        {
            // For other positions, the last row needs no split: the child's bottom lies within 25
            // + BUFFER_GAP (35) pixels of the area's bottom.
            if (childComponent.bound.y + childComponent.bound.height >= posY + height
                    - 25 - BUFFER_GAP)
            {
                required = false;
            }
        }
        return required;
    }
}
