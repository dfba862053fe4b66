/*
 * Paints one rack shelf of a device panel and lays out and paints the child components held in its
 * tree node. draw picks facility or emulational styling. Both styles paint the frame, girders,
 * corner nuts, an optional state bar and a vertical shelf label, then hand off to drawFrontCard or
 * drawBehindCard. Those walk either the first frontChildCount children or the remaining ones,
 * drawing a split band, slot labels and each child in turn. The layout fields topGirderHeight,
 * itemAreaHeight and font are shared state: reinit seeds them, the draw methods and isInArea
 * rewrite the girder height, and isInArea and calculateChildPosition read them back, so their
 * results depend on which of these ran last.
 */
package com.beldatra.iview.templates.devicepanel.model.component;

import com.beldatra.iview.templates.devicepanel.DevicePanelUtil;
import com.beldatra.iview.templates.devicepanel.datasource.ComponentData;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.ImageIcon;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * Children of the related tree node at indices below frontChildCount form the front view and the
 * rest form the behind view; the behindEnabled flag decides which group a draw call paints.
 */
public class RegularShelf
        extends Shelf
{
    /**
     * Receives a debug note whenever a child bound is snapped back, and a trace note when the slot
     * position is neither bottom nor right.
     */
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(RegularShelf.class, "IVIEW");

    /**
     * Slot labels are drawn only if this is true and the child component
     * is set to show its slot.
     */
    protected boolean slotLabelEnabled = true;

    /**
     * Fills the item area and repaints girder edges over other lines; it starts out equal to the
     * shared shelf background constant.
     */
    protected Color rimColor = RegularShelf.SHELF_BACKGROUND_COLOR;
    /**
     * Rewritten by reinit (15), drawFacility (20), drawEmulational (15 or 20) and isInArea (15 or
     * 20), so its value reflects whichever of these ran last.
     */
    protected int topGirderHeight = 0;  
    /**
     * Set only by reinit; the girder width, the interior fill, the split band and the resize scale
     * in calculateChildPosition are all derived from it.
     */
    protected int itemAreaWidth = 0;
    protected int itemAreaHeight = 0;
    /**
     * Built in reinit with a size tied to the girder width; it is used for the shelf label when no
     * label font is configured.
     */
    protected Font font = null;
    /**
     * Each instance loads its own copy of the icon from the resource that sits beside this class.
     */
    protected ImageIcon nutIcon = 
        new ImageIcon(RegularShelf.class.getResource("nut.gif"));

    /**
     * Height of the split band drawn under the first child, and the extra vertical offset applied
     * to environment items when the shelf is rescaled.
     */
    protected int slotHeight = 16;
    /**
     * Extra vertical gap added to every slot label position, for either the bottom or the right
     * placement.
     */
    protected int slotDrawPositionSpace = 0;
    /**
     * Compared case-insensitively against "bottom" and "right"; any other value makes
     * drawOneSlotLabel log and draw nothing.
     */
    private String slotPosition = "bottom";
    /**
     * Number given to the first labelled child; it is read at the start of both drawFrontCard and
     * drawBehindCard.
     */
    private int slotBeginValue = 0;
    /**
     * Holds the font metrics from the most recent drawOneSlotLabel call.
     */
    private FontMetrics metric = null;

    /**
     * Distance added below a child's bottom edge to reach the baseline of a bottom slot label.
     */
    private static final int SLOT_POSITION = 15;
    /**
     * A child whose position differs from its expected position by this many pixels or more on one
     * axis is snapped back on that axis.
     */
    private static final int POSITION_MAX_OFFSET = 30;

    /**
     * Does not call reinit, so the layout fields keep their defaults (zero item width and height,
     * null font) until reinit runs.
     */
    public RegularShelf(String id, String name, Rectangle bound)
    {
        super(id, name, bound);
    }

    public RegularShelf(ComponentData data, Rectangle bound)
    {
        super(data, bound);
        // Runs after the superclass has stored the bound, because every value reinit sets is
        // derived from bound.
        reinit();
    }

    /**
     * @param beginValue the beginValue to set
     */
    public void setSlotBeginValue(int beginValue) 
    {
        // Takes effect on the next draw, because both card loops read it into a local counter when
        // they start.
        this.slotBeginValue = beginValue;
    }

    @Override
    public void reinit()
    {
        // Example: with a 200 by 100 bound, the item area becomes 140 by 60, the girder width is
        // 20 and the font is Serif bold 22.
        topGirderHeight = 15;
        itemAreaWidth = bound.width - 40 - 20;
        itemAreaHeight = bound.height - topGirderHeight - 25;

        // Because itemAreaWidth was just set to width minus 60, this always works out to (60 - 20)
        // / 2 = 20, whatever the bound.
        int leftRightGirderWidth = (bound.width - 20 - itemAreaWidth) / 2;

        // Caps the value at 30 so that the font size below, girder width plus 2, stays bounded.
        leftRightGirderWidth = (leftRightGirderWidth < 30) ? leftRightGirderWidth : 30;

        font = new Font("Serif", Font.BOLD, leftRightGirderWidth + 2);
    }

    /**
     * <p>
     * Set slot position.
     * </p>
     * 
     * @param position
     *                slot position
     */
    public void setSlotPosition(final String position)
    {
        // A null argument leaves the current position unchanged.
        if (position != null)
        {
            this.slotPosition = position;
        }
    }

    /**
     * Get slot position.
     * 
     * @return slot position
     */
    public String getSlotPosition()
    {
        return this.slotPosition;
    }

    /**
     * @return the slotLabelEnabled
     */
    public boolean isSlotLabelEnabled() 
    {
        return slotLabelEnabled;
    }

    /**
     * @param slotLabelEnabled the slotLabelEnabled to set
     */
    public void setSlotLabelEnabled(boolean slotLabelEnabled) 
    {
        this.slotLabelEnabled = slotLabelEnabled;
    }

    @Override
    public void draw(Graphics2D g)
    {
        // Facility mode draws in place at the bound, while emulational mode may move the origin to
        // 0,0 and adjusts the girder height to the open-emulational flag.
        if ( isIsFacility() )
        {
            drawFacility(g);
        }
        else
        {
            drawEmulational(g);
        }
        
    }
    
    /**
     * Draws the component to the specified graphics context.
     * 
     * @param g the specified graphics context
     */
    public void drawFacility(Graphics2D g)
    {
        // Facility mode always uses a 20 pixel top girder. It updates the shared field, so
        // isInArea and calculateChildPosition later see this value.
        topGirderHeight = 20;
        itemAreaHeight = bound.height - topGirderHeight - 25;

        int width = bound.width;
        int height = bound.height;
        // The girder width comes from bound.width and itemAreaWidth, so it equals 20 only while
        // the width is unchanged since reinit.
        int leftRightGirderWidth = (width - 20 - itemAreaWidth) / 2;
        int decX = 5;
        int decY = 5;

        int startX = bound.x;
        int startY = bound.y;

        //draw background
        g.setPaint(this.getBackground());
        g.fillRect(startX, startY, bound.width, bound.height);

        //draw frame lines
        g.setPaint(Color.white);
        g.draw3DRect(startX, startY, bound.width-1, bound.height-1, true);

        //draw interior
        g.setPaint(rimColor);
        // The interior fill is itemAreaWidth plus one girder width wide, while drawEmulational
        // uses itemAreaWidth plus 20; the two agree only when the girder width is 20.
        g.fillRect(startX+leftRightGirderWidth, startY + topGirderHeight, itemAreaWidth + leftRightGirderWidth, itemAreaHeight);

        // The caller's font is kept here and restored after the shelf label is drawn, so the
        // children are painted with the original font.
        Font temp = g.getFont();
        g.setFont(font);

        //draw bottom girder
        g.setPaint(Color.black);
        g.drawLine(startX+decX, startY+height, startX+leftRightGirderWidth, startY+height);
        g.drawLine(startX+width-1-decX, startY+height, startX+width-1-leftRightGirderWidth, startY+height);

        g.drawLine(startX+leftRightGirderWidth, startY+height,
                    startX+leftRightGirderWidth, startY+height-4);
        g.drawLine(startX+leftRightGirderWidth, startY+height-4,
                    startX+width-1-leftRightGirderWidth-2, startY+height-4);
        g.drawLine(startX+leftRightGirderWidth, startY+height-5,
                    startX+width-1-leftRightGirderWidth-2, startY+height-5);

        g.drawLine(startX+width-1-leftRightGirderWidth-2, startY+height-4,
                startX+width-1-leftRightGirderWidth-2, startY+height-6);
        g.setPaint(Color.white);
        g.drawLine(startX+leftRightGirderWidth, startY+height-6,
                    startX+width-1-leftRightGirderWidth-2, startY+height-6);


        
        g.drawLine(startX+width-1-leftRightGirderWidth, startY+height,
                    startX+width-1-leftRightGirderWidth, startY+height-6);

        //draw right girder line
        g.drawLine(startX+width-1-leftRightGirderWidth, startY+topGirderHeight + itemAreaHeight,
                    startX+width-1-leftRightGirderWidth, startY+topGirderHeight);


        //draw left inner line
        g.setPaint(Color.black);
        g.drawLine(startX+leftRightGirderWidth, startY+height,
                    startX+leftRightGirderWidth, startY+height-6);
        
        g.drawLine(startX+leftRightGirderWidth, startY+topGirderHeight + itemAreaHeight,
                    startX+leftRightGirderWidth, startY+topGirderHeight);

        //draw lower inner line
        g.setPaint(Color.white);
        g.drawLine(startX+leftRightGirderWidth, startY+topGirderHeight+itemAreaHeight,
                    startX+width-1-leftRightGirderWidth,
                    startY+topGirderHeight+itemAreaHeight);

        //draw nut
        int nutWidth = nutIcon.getIconWidth();
        int nutHeight = nutIcon.getIconHeight();
        //centre each nut within the girder width at the corners
        int leavingCircleWidth = (leftRightGirderWidth - nutWidth)/2;
        nutIcon.paintIcon(null, g, startX + leavingCircleWidth, startY + leavingCircleWidth);
        nutIcon.paintIcon(null, g, startX + leavingCircleWidth, startY + height - 1 - leavingCircleWidth - nutHeight);
        nutIcon.paintIcon(null, g, startX + width - 1 - leavingCircleWidth - nutWidth, startY + leavingCircleWidth);
        nutIcon.paintIcon(null, g, startX + width - 1 - leavingCircleWidth - nutWidth,
                                   startY + height - 1 - leavingCircleWidth - nutHeight);
        
        
        // The state bar spans the top girder inset by 20 pixels on each side. With a girder height
        // of 20 it starts 4 pixels down and is 20/5*3 = 12 pixels tall.
        int stateBarX = startX + 20;
        int stateBarY = startY + topGirderHeight/4 - 1;
        int stateBarW = width - 40;
        int stateBarH = topGirderHeight/5 * 3;

        // The bar is shown when there are behind children (more children than frontChildCount), or
        // when the shelf is currently in behind mode.
        if (getRelatedTreeNode().getChildCount() > frontChildCount)
        {
            this.drawStateBar(g, stateBarX, stateBarY, stateBarW, stateBarH);
        }
        else if (getBehindEnabled())
        {
            this.drawStateBar(g, stateBarX, stateBarY, stateBarW, stateBarH);
        }
       
        // These rim-coloured strips, 10 pixels wide, cover the inner edges of the left and right
        // girders that were drawn above.
        g.setPaint(rimColor);
        g.fillRect(startX + leftRightGirderWidth, startY + topGirderHeight, 10, itemAreaHeight+1);
        g.fillRect(startX+width-1-leftRightGirderWidth - 10 + 1, startY + topGirderHeight - 1, 10, itemAreaHeight+1);
        g.drawArc(startX, startY+height-1-2*decY, 2*decY, 2*decY, 180, 90);

        g.drawArc(startX + 1, startY+height-1-2*decY, 2*decY, 2*decY, 180, 90);
        g.drawLine(startX + decX-2, startY+height-1,
                        startX+leftRightGirderWidth-1, startY+height-1);
        g.drawLine(startX + decX-3, startY+height-1 - 1,
                        startX+leftRightGirderWidth-1, startY+height-1 - 1);
        
        //draw bottom inner line
        g.drawLine(startX+leftRightGirderWidth -1, startY+height-1,
                    startX+leftRightGirderWidth -1, startY+height-6);
        g.drawLine(startX+leftRightGirderWidth -2, startY+height-2,
                    startX+leftRightGirderWidth -2, startY+height-6);
        g.drawLine(startX+leftRightGirderWidth -2, startY+height-6,
                    startX+width-1-leftRightGirderWidth, startY+height-6);
        g.drawLine(startX+leftRightGirderWidth -1, startY+height-7,
                    startX+width-1-leftRightGirderWidth, startY+height-7);
        
        g.setPaint(Color.white);
        g.drawLine(startX+width-1-leftRightGirderWidth + 1, startY+height-1,
                    startX+width-1-leftRightGirderWidth + 1, startY+height-6);

        g.drawLine(startX+width-1-leftRightGirderWidth + 2, startY+height-2,
                    startX+width-1-leftRightGirderWidth + 2, startY+height-6);

        
        g.setPaint(rimColor);
        g.drawLine(startX+width-1-leftRightGirderWidth + 1, startY+height-1,
                    startX+width-1-decX, startY+height-1);
        g.drawLine(startX+width-1-leftRightGirderWidth + 2, startY+height-2,
                    startX+width-1-decX, startY+height-2);
        
        g.drawLine(startX+width-1-1, startY+height-4, startX+width-1-1, startY+3);
        g.drawLine(startX+width-1-2, startY+height-3, startX+width-1-2, startY+2);
        g.drawLine(startX+width-1-3, startY+height-2, startX+width-1-3, startY+1);

        g.drawArc(startX + width - 1 - 2*decX, startY+height-1-2*decY,
                            2*decX, 2*decY, 270, 90);
        g.drawArc(startX + width - 1 - 2*decX-1, startY+height-1-2*decY,
                            2*decX, 2*decY, 270, 90);

        g.setPaint(Color.white);
        g.drawLine(startX + width - 1 - 4, startY+1, startX + width-1, startY+4);
        g.drawArc(startX + width - 2*decX, startY + 1,
                            2*decX - 1, 2*decY, 0, 90);
        
        g.drawArc(startX + width-2*decX-1, startY + 1,
                            2*decX-1, 2*decY, 0, 90);
        
        g.drawLine(startX+1, startY+1+decY, startX+1, startY+height-decY);
        g.drawLine(startX+2, startY+decY, startX+2, startY+height-decY+1);
        g.drawArc(startX, startY+1, 2*decX, 2*decY, 90, 90);
        g.drawArc(startX+1, startY+1, 2*decX, 2*decY, 90, 90);
        g.drawArc(startX + 2, startY+1, 2*decX, 2*decY, 90, 90);

        //redraw left and right girders
       g.setPaint(rimColor);
       g.drawLine(startX+leftRightGirderWidth - 1, startY + topGirderHeight + itemAreaHeight,
                         startX+leftRightGirderWidth - 1, startY + topGirderHeight - 1);
       g.drawLine(startX+leftRightGirderWidth - 2, startY + topGirderHeight + itemAreaHeight + 1,
                         startX+leftRightGirderWidth - 2, startY + topGirderHeight - 2);
       
       g.drawLine(startX+leftRightGirderWidth - 1, startY + topGirderHeight - 1,
                       startX+width-1-leftRightGirderWidth + 1, startY + topGirderHeight -1);
       g.drawLine(startX+leftRightGirderWidth - 2, startY + topGirderHeight - 2,
               startX+width-1-leftRightGirderWidth + 2, startY + topGirderHeight -2);

       g.setPaint(Color.black);
       g.drawLine(startX+leftRightGirderWidth-1, startY+topGirderHeight-1,
                        startX+leftRightGirderWidth-1, startY+topGirderHeight+itemAreaHeight);
       g.drawLine(startX+width+1-leftRightGirderWidth, startY+topGirderHeight-1,
                        startX+width+1-leftRightGirderWidth, startY+topGirderHeight+itemAreaHeight-1);
       
       g.setPaint(Color.white);
       g.drawLine(startX+width-1-leftRightGirderWidth + 1, startY+topGirderHeight-1,
                        startX+width-1-leftRightGirderWidth + 1, startY+topGirderHeight+itemAreaHeight + 1);
       g.drawLine(startX+width-1-leftRightGirderWidth + 2, startY+topGirderHeight-2,
                        startX+width-1-leftRightGirderWidth + 2, startY+topGirderHeight+itemAreaHeight + 1);
       
       g.drawLine(startX+width-1-leftRightGirderWidth + 1,
                       startY+topGirderHeight+itemAreaHeight+1,
                       startX+leftRightGirderWidth - 1,
                       startY + topGirderHeight+itemAreaHeight+1);
       
       g.drawLine(startX+leftRightGirderWidth,
               startY+topGirderHeight+itemAreaHeight,
               startX+width-leftRightGirderWidth,
               startY + topGirderHeight+itemAreaHeight);

       g.setPaint(Color.black);
       g.drawLine(startX+width-1, startY+decY+1, startX+width-1, startY+height-1-decY);
       g.drawArc(startX+width-1-2*decX, startY+height-1-2*decY+1,
               2*decX, 2*decY, 270, 90);
       g.drawArc(startX, startY+height-1-2*decY+1, 2*decX, 2*decY, 180, 90);
       

       g.drawLine(startX+leftRightGirderWidth, startY+topGirderHeight,
               startX+width-leftRightGirderWidth, startY + topGirderHeight);

       // At this point the graphics font is still the shelf font, and drawShelfLabel measures line
       // spacing from that font.
       if ( this.isShowLot() )
       {
           this.drawShelfLabel(g, startX, startY, leftRightGirderWidth);
       }
       g.setFont(temp);
       
       // Only one of the two child groups is drawn per call, chosen by the current behind flag.
       if (!this.behindEnabled)
       {
           drawFrontCard(g);
       }
       else
       {
           drawBehindCard(g);
       }
    }

    protected void drawBehindCard(Graphics2D g) 
    {
        // Set when at least one behind child is a regular or composite environment item and
        // environment items are visible; it triggers exactly one split band.
        boolean hasRegularEnvironmentItemCheck = false;
        int size = this.relatedTreeNode.getChildCount();
        DevicePanelComponent childNodeComponent = null;
        
        // This first pass only detects environment items; the drawing pass below repeats the walk
        // over the same index range.
        for (int i = frontChildCount; i < size; i++)
        {
            DefaultMutableTreeNode childTreeNode = (DefaultMutableTreeNode) this.relatedTreeNode.getChildAt(i);
            childNodeComponent = (DevicePanelComponent) childTreeNode.getUserObject();
            
            if ((childNodeComponent instanceof RegularEnvironmentItem
                    || childNodeComponent instanceof ComposeEnvironmentItem) && isEnvironmentItemVisible())
            {
                hasRegularEnvironmentItemCheck = true;
                break;
            }
        }
        // Clears the reference so the drawing loop starts fresh and does not reuse the detection
        // result.
        childNodeComponent = null;
        
        
        int i = frontChildCount;
        // Slot numbers increase only for children that actually get a label, so unlabelled
        // children leave no gaps in the numbering.
        int slotNumber = slotBeginValue;
        
        for ( ; i < size; i++)
        {
            DefaultMutableTreeNode childTreeNode = (DefaultMutableTreeNode) this.relatedTreeNode.getChildAt(i);
            childNodeComponent = (DevicePanelComponent) childTreeNode.getUserObject();
            
            if (childNodeComponent instanceof EnvironmentItem)
            {
                // Hidden environment items are marked invisible and skipped entirely: they get no
                // split band, no slot number and no draw call.
                if (!isEnvironmentItemVisible())
                {
                    ((EnvironmentItem)childNodeComponent).setVisible(false);
                    continue;
                }
                 
                ((EnvironmentItem)childNodeComponent).setVisible(true);
            }
            
            // draw split line below the first visible child
            if (hasRegularEnvironmentItemCheck)
            {
                // The band spans the item area plus 20 pixels and sits one pixel below the first
                // child that gets through the skip, with a height of slotHeight.
                int leftRightGirderWidth = (bound.width - 20 - itemAreaWidth) / 2;
                
                this.drawSplit(g, new Rectangle(this.bound.x + leftRightGirderWidth,
                        childNodeComponent.bound.y + childNodeComponent.bound.height + 1,
                        itemAreaWidth + 20, this.slotHeight));

                // Clearing the flag limits the split band to the first drawn child.
                hasRegularEnvironmentItemCheck = false;
            }
            
            // Cards spanning two slots are excluded from the position check; empty components are
            // checked like single-slot cards.
            if (childNodeComponent instanceof Card)
            {
                Card card = (Card) childNodeComponent;
                if (card.getOccupiedTwoSlots() == false)
                {
                    // When reached from either draw method, this shelf is in behind mode, so the
                    // check returns without changing anything.
                    checkAndFixChildBound(childTreeNode);
                }
            }
            else if (childNodeComponent instanceof EmptyComponent)
            {
                checkAndFixChildBound(childTreeNode);
            }
            
            // A label needs both the shelf-wide switch and the child's own show-slot flag.
            if (this.slotLabelEnabled && childNodeComponent.isIsShowSlot())
            {
                drawSlotLabel(g, childNodeComponent, slotNumber++);
            }
            
            // The child inherits the behind flag and the facility mode from this shelf before it
            // draws itself.
            childNodeComponent.setBehindEnabled(true);
            childNodeComponent.setIsFacility(this.isIsFacility());
            childNodeComponent.draw(g);

        }        
    }

    protected void drawFrontCard(Graphics2D g)
    {
        DefaultMutableTreeNode childTreeNodeObj = null;
        boolean hasRegularEnvironmentItemCheck = false;
        
        // Same detection as in drawBehindCard, but limited to the front children at indices 0 to
        // frontChildCount - 1.
        for (int i = 0; i < frontChildCount; i++)
        {
            childTreeNodeObj = (DefaultMutableTreeNode) this.relatedTreeNode.getChildAt(i);
            DevicePanelComponent childComponent = (DevicePanelComponent) childTreeNodeObj.getUserObject();
            
            if ((childComponent instanceof RegularEnvironmentItem || 
                    childComponent instanceof ComposeEnvironmentItem) && isEnvironmentItemVisible())
            {
                hasRegularEnvironmentItemCheck = true;
                break;
            }
        }
        
        // The front view numbers its slots from the same starting value as the behind view.
        int slotNumber = slotBeginValue;
        for (int i = 0; i < frontChildCount; i++)
        {
            DefaultMutableTreeNode childTreeNode = (DefaultMutableTreeNode) this.relatedTreeNode.getChildAt(i);
            DevicePanelComponent childComponent = (DevicePanelComponent) childTreeNode.getUserObject();
            
            if (childComponent instanceof EnvironmentItem)
            {
                // When environment items are hidden they are skipped before slot numbering, so the
                // first labelled card still gets slotBeginValue.
                if (!isEnvironmentItemVisible())
                {
                    ((EnvironmentItem)childComponent).setVisible(false);
                    continue;
                }
                 
                ((EnvironmentItem)childComponent).setVisible(true);
            }
            
            // The band goes under the first front child that is not skipped, which is an
            // environment item whenever those come first.
            if (hasRegularEnvironmentItemCheck)
            {
                int leftRightGirderWidth = (bound.width - 20 - itemAreaWidth) / 2;
                
                this.drawSplit(g, new Rectangle(this.bound.x + leftRightGirderWidth,
                        childComponent.bound.y + childComponent.bound.height + 1,
                        itemAreaWidth + 20, this.slotHeight));
                hasRegularEnvironmentItemCheck = false;
            }
            
            // In front mode the check below can snap a drifted child back into place before it is
            // drawn.
            if (childComponent instanceof Card)
            {
                Card card = (Card) childComponent;
                if (card.getOccupiedTwoSlots() == false)
                {
                    checkAndFixChildBound(childTreeNode);
                }
                
            }
            else if (childComponent instanceof EmptyComponent)
            {
                checkAndFixChildBound(childTreeNode);
            }
            
            if (this.slotLabelEnabled && childComponent.isIsShowSlot())
            {
                drawSlotLabel(g, childComponent, slotNumber++);
            }
            
            // Forces the child into front mode so it draws its front appearance regardless of any
            // earlier behind draw.
            childComponent.setBehindEnabled(false);
            childComponent.setIsFacility(this.isIsFacility());
            childComponent.draw(g);
        }
    }
    
    /**
     * Draws a raised band: a background fill, white top and left edges, and black bottom and right
     * edges. The parameter hides the field of the same name.
     */
    public void drawSplit(Graphics2D g, Rectangle bound)
    {
        Color temp = g.getColor();
        int startX = bound.x;
        int startY = bound.y;
        int width = bound.width;
        int height = bound.height;
        g.setPaint(this.getBackground());
        g.fillRect(startX, startY, width, height);
        g.setPaint(Color.white);
        g.drawLine(startX, startY, startX + width, startY);
        g.drawLine(startX, startY, startX, startY + height);
        g.setPaint(Color.black);
        g.drawLine(startX, startY+height, startX + width, startY+height);
        g.drawLine(startX + width, startY+height, startX + width, startY);
        // Restores the colour the caller had set, so the surrounding drawing is unaffected.
        g.setPaint(temp);
    }

    /**
     * Snaps a child back to its expected place, which is the shelf's top-left corner plus the
     * child's abstractBound offset. Each axis is corrected independently, and only in front mode.
     */
    void checkAndFixChildBound(DefaultMutableTreeNode childTreeNode)
    {
        if (this.getBehindEnabled())
        {
            return;
        }
        
        // Reads the component attached to this shelf's own tree node and uses its bound as the
        // reference origin.
        DevicePanelComponent parentComponentRegularShelf = (DevicePanelComponent) this.relatedTreeNode.getUserObject();
        
        DevicePanelComponent childComponent = (DevicePanelComponent) childTreeNode.getUserObject();
        
        int childX = parentComponentRegularShelf.bound.x + childComponent.abstractBound.x;
        int xError = childComponent.bound.x - childX;

        int childY = parentComponentRegularShelf.bound.y + childComponent.abstractBound.y;
        int yError = childComponent.bound.y - childY;

        // Example: with a shelf at x 100 and an abstract x of 30, a child at x 170 has an error of
        // 40 and is moved to 130, while a child at x 150 (error 20) is left alone.
        if (Math.abs(xError) >= POSITION_MAX_OFFSET)
        {
            childComponent.bound.x = parentComponentRegularShelf.bound.x + childComponent.abstractBound.x;
            LOGGER.debug("correct childComponent bound.x " + childX + " to " + childComponent.bound.x);
        }

        if (Math.abs(yError) >= POSITION_MAX_OFFSET)
        {
            childComponent.bound.y = parentComponentRegularShelf.bound.y + childComponent.abstractBound.y;
            LOGGER.debug("correct childComponent bound.y " + childY + "to" + childComponent.bound.y);
        }
    }

    /**
     * Draws the shelf in emulational mode.
     * 
     * @param g the specified graphics context
     */
    public void drawEmulational(Graphics2D g)
    {
        // Emulational mode uses a 15 pixel top girder, or 20 when the shared open-emulational flag
        // is set; the item height follows as height minus girder minus 25.
        topGirderHeight = 15;
        if (DevicePanelComponent.isOpenEmulational)
        {
            topGirderHeight = 20;
        }
        itemAreaHeight = bound.height - topGirderHeight - 25;

        int width = bound.width;
        int height = bound.height;
        int leftRightGirderWidth = (width - 20 - itemAreaWidth) / 2;
        int decX = 5;
        int decY = 5;

        // The origin reset below groups as (behindEnabled && !isOnBehindFrame()) ||
        // isOpenEmulational, so open emulational mode always paints at 0,0.
        int startX = bound.x;
        int startY = bound.y;

        // paint at the origin when drawn on its own surface
        if (this.behindEnabled && !isOnBehindFrame() || isOpenEmulational)
        {
            startX = 0;
            startY = 0;
        }

        //draw background
        g.clearRect(startX, startY, bound.width, bound.height);
        // clearRect runs first, so whatever was painted earlier at this spot is wiped before the
        // background fill is laid down.
        g.setPaint(this.getBackground());
        g.fillRect(startX, startY, bound.width, bound.height);

        //draw frame lines
        g.setPaint(Color.white);
        g.draw3DRect(startX, startY, bound.width-1, bound.height-1, true);

        //draw interior
        g.setPaint(rimColor);
        // The interior width is fixed at itemAreaWidth plus 20 here, unlike drawFacility.
        g.fillRect(startX+leftRightGirderWidth, startY + topGirderHeight, itemAreaWidth + 20, itemAreaHeight);

        Font temp = g.getFont();
        g.setFont(font);

        //draw bottom girder
        g.setPaint(Color.black);
        g.drawLine(startX+decX, startY+height, startX+leftRightGirderWidth, startY+height);
        g.drawLine(startX+width-1-decX, startY+height, startX+width-1-leftRightGirderWidth, startY+height);

        g.drawLine(startX+leftRightGirderWidth, startY+height,
                    startX+leftRightGirderWidth, startY+height-4);
        g.drawLine(startX+leftRightGirderWidth, startY+height-4,
                    startX+width-1-leftRightGirderWidth-2, startY+height-4);
        g.drawLine(startX+leftRightGirderWidth, startY+height-5,
                    startX+width-1-leftRightGirderWidth-2, startY+height-5);

        g.drawLine(startX+width-1-leftRightGirderWidth-2, startY+height-4,
                startX+width-1-leftRightGirderWidth-2, startY+height-6);
        g.setPaint(Color.white);
        g.drawLine(startX+leftRightGirderWidth, startY+height-6,
                    startX+width-1-leftRightGirderWidth-2, startY+height-6);

        g.drawLine(startX+width-1-leftRightGirderWidth, startY+height,
                    startX+width-1-leftRightGirderWidth, startY+height-6);

        //draw right girder line
        g.drawLine(startX+width-1-leftRightGirderWidth, startY+topGirderHeight + itemAreaHeight,
                    startX+width-1-leftRightGirderWidth, startY+topGirderHeight);

        //draw left inner line
        g.setPaint(Color.black);
        g.drawLine(startX+leftRightGirderWidth, startY+height,
                    startX+leftRightGirderWidth, startY+height-6);

        g.drawLine(startX+leftRightGirderWidth, startY+topGirderHeight + itemAreaHeight,
                    startX+leftRightGirderWidth, startY+topGirderHeight);

        //draw lower inner line
        g.setPaint(Color.white);
        g.drawLine(startX+leftRightGirderWidth, startY+topGirderHeight+itemAreaHeight,
                    startX+width-1-leftRightGirderWidth,
                    startY+topGirderHeight+itemAreaHeight);

        //draw nut
        int nutWidth = nutIcon.getIconWidth();
        int nutHeight = nutIcon.getIconHeight();
        int leavingCircleWidth = (leftRightGirderWidth - nutWidth)/2;
        nutIcon.paintIcon(null, g, startX + leavingCircleWidth, startY + leavingCircleWidth);
        nutIcon.paintIcon(null, g, startX + leavingCircleWidth, startY + height - 1 - leavingCircleWidth - nutHeight);
        nutIcon.paintIcon(null, g, startX + width - 1 - leavingCircleWidth - nutWidth, startY + leavingCircleWidth);
        nutIcon.paintIcon(null, g, startX + width - 1 - leavingCircleWidth - nutWidth,
                                   startY + height - 1 - leavingCircleWidth - nutHeight);

        // The bar starts 10 pixels inside the left girder and is itemAreaWidth wide. A 15 pixel
        // girder gives y offset 2 and height 9; a 20 pixel girder gives offset 3 and height 12.
        int stateBarX = startX + leftRightGirderWidth + 10;
        int stateBarY = startY + topGirderHeight/5 - 1;
        int stateBarW = itemAreaWidth;
        int stateBarH = topGirderHeight/5 * 3;

        // In plain front mode the bar appears only when behind children exist; otherwise it
        // appears when isOnBehindFrame is true.
        if (getRelatedTreeNode().getChildCount() > frontChildCount && !this.behindEnabled
                && !DevicePanelComponent.isOpenEmulational)
        {
            this.drawStateBar(g, stateBarX, stateBarY, stateBarW, stateBarH);
        }
        else if (isOnBehindFrame())
        {
            this.drawStateBar(g, stateBarX, stateBarY, stateBarW, stateBarH);
        }

        g.setPaint(rimColor);
        g.fillRect(startX + leftRightGirderWidth, startY + topGirderHeight, 10, itemAreaHeight+1);
        g.fillRect(startX+width-1-leftRightGirderWidth - 10 + 1, startY + topGirderHeight - 1, 10, itemAreaHeight+1);
        g.drawArc(startX, startY+height-1-2*decY, 2*decX, 2*decY, 180, 90);

        g.drawArc(startX + 1, startY+height-1-2*decY, 2*decX, 2*decY, 180, 90);
        g.drawLine(startX + decX-2, startY+height-1,
                        startX+leftRightGirderWidth-1, startY+height-1);
        g.drawLine(startX + decX-3, startY+height-1 - 1,
                        startX+leftRightGirderWidth-1, startY+height-1 - 1);

        //draw bottom inner line
        g.drawLine(startX+leftRightGirderWidth -1, startY+height-1,
                    startX+leftRightGirderWidth -1, startY+height-6);
        g.drawLine(startX+leftRightGirderWidth -2, startY+height-2,
                    startX+leftRightGirderWidth -2, startY+height-6);
        g.drawLine(startX+leftRightGirderWidth -2, startY+height-6,
                    startX+width-1-leftRightGirderWidth, startY+height-6);
        g.drawLine(startX+leftRightGirderWidth -1, startY+height-7,
                    startX+width-1-leftRightGirderWidth, startY+height-7);

        g.setPaint(Color.white);
        g.drawLine(startX+width-1-leftRightGirderWidth + 1, startY+height-1,
                    startX+width-1-leftRightGirderWidth + 1, startY+height-6);

        g.drawLine(startX+width-1-leftRightGirderWidth + 2, startY+height-2,
                    startX+width-1-leftRightGirderWidth + 2, startY+height-6);

        g.setPaint(rimColor);
        g.drawLine(startX+width-1-leftRightGirderWidth + 1, startY+height-1,
                    startX+width-1-decX, startY+height-1);
        g.drawLine(startX+width-1-leftRightGirderWidth + 2, startY+height-2,
                    startX+width-1-decX, startY+height-2);

        g.drawLine(startX+width-1-1, startY+height-4, startX+width-1-1, startY+3);
        g.drawLine(startX+width-1-2, startY+height-3, startX+width-1-2, startY+2);
        g.drawLine(startX+width-1-3, startY+height-2, startX+width-1-3, startY+1);

        g.drawArc(startX + width - 1 - 2*decX, startY+height-1-2*decY,
                            2*decX, 2*decY, 270, 90);
        g.drawArc(startX + width - 1 - 2*decX-1, startY+height-1-2*decY,
                            2*decX, 2*decY, 270, 90);

        g.setPaint(Color.white);
        g.drawLine(startX + width - 1 - 4, startY+1, startX + width-1, startY+4);
        g.drawArc(startX + width - 2*decX, startY + 1,
                            2*decX - 1, 2*decY, 0, 90);
        g.drawArc(startX + width-2*decX-1, startY + 1,
                            2*decX-1, 2*decY, 0, 90);

        g.drawLine(startX+1, startY+1+decY, startX+1, startY+height-decY);
        g.drawLine(startX+2, startY+decY, startX+2, startY+height-decY+1);
        g.drawArc(startX, startY+1, 2*decX, 2*decY, 90, 90);
        g.drawArc(startX+1, startY+1, 2*decX, 2*decY, 90, 90);
        g.drawArc(startX + 2, startY+1, 2*decX, 2*decY, 90, 90);

        //redraw left and right girders
        g.setPaint(rimColor);
        g.drawLine(startX+leftRightGirderWidth - 1, startY + topGirderHeight + itemAreaHeight,
                         startX+leftRightGirderWidth - 1, startY + topGirderHeight - 1);
        g.drawLine(startX+leftRightGirderWidth - 2, startY + topGirderHeight + itemAreaHeight + 1,
                         startX+leftRightGirderWidth - 2, startY + topGirderHeight - 2);

        g.drawLine(startX+leftRightGirderWidth - 1, startY + topGirderHeight - 1,
                       startX+width-1-leftRightGirderWidth + 1, startY + topGirderHeight -1);
        g.drawLine(startX+leftRightGirderWidth - 2, startY + topGirderHeight - 2,
               startX+width-1-leftRightGirderWidth + 2, startY + topGirderHeight -2);

        g.setPaint(Color.black);
        g.drawLine(startX+leftRightGirderWidth-1, startY+topGirderHeight-1,
                        startX+leftRightGirderWidth-1, startY+topGirderHeight+itemAreaHeight);
        g.drawLine(startX+width+1-leftRightGirderWidth, startY+topGirderHeight-1,
                        startX+width+1-leftRightGirderWidth, startY+topGirderHeight+itemAreaHeight-1);

        g.setPaint(Color.white);
        g.drawLine(startX+width-1-leftRightGirderWidth + 1, startY+topGirderHeight-1,
                        startX+width-1-leftRightGirderWidth + 1, startY+topGirderHeight+itemAreaHeight + 1);
        g.drawLine(startX+width-1-leftRightGirderWidth + 2, startY+topGirderHeight-2,
                        startX+width-1-leftRightGirderWidth + 2, startY+topGirderHeight+itemAreaHeight + 1);

        g.drawLine(startX+width-1-leftRightGirderWidth + 1,
                       startY+topGirderHeight+itemAreaHeight+1,
                       startX+leftRightGirderWidth - 1,
                       startY + topGirderHeight+itemAreaHeight+1);

        g.setPaint(Color.black);
        g.drawLine(startX+width-1, startY+decY+1, startX+width-1, startY+height-1-decY);
        g.drawArc(startX+width-1-2*decX, startY+height-1-2*decY+1,
               2*decX, 2*decY, 270, 90);
        g.drawArc(startX, startY+height-1-2*decY+1, 2*decX, 2*decY, 180, 90);

        // The caller's font is restored before the label is drawn, so drawShelfLabel measures line
        // spacing from that font rather than from the shelf font as it does in drawFacility.
        g.setFont(temp);
        if ( this.isShowLot() )
        {
            this.drawShelfLabel(g, startX, startY, leftRightGirderWidth);
        }

        // The same front-or-behind dispatch as in drawFacility, so both styles share the child
        // drawing code.
        if (!this.behindEnabled)
        {
            drawFrontCard(g);
        }
        else
        {
            drawBehindCard(g);
        }
    }

    /**
     * Draws the shelf label vertically, one character per line, on the left girder.
     */
    private void drawShelfLabel(Graphics2D g, int startX, int startY, int leftRightGirderWidth)
    {
        // Used as the measuring font for spacing and restored at the end, together with the
        // caller's colour.
        Font temp = g.getFont();
        // The computed default is stored back into the label field, so it stays until
        // auto-numbering recomputes it on a later draw.
        if (label == null || isAutoNumber)
        {
            label = getDefaultLabel();
        }

        if (getShelfLableFont() != null)
        {
            g.setFont(getShelfLableFont());
        }
        else
        {
            g.setFont(font);
        }

        Color oldPaintColor = g.getColor();
        if (getShelfLableColor() != null)
        {
            g.setPaint(getShelfLableColor());
        }
        else
        {
            g.setPaint(oldPaintColor);
        }

        char[] chars = label.toCharArray();
        int fontHeight = g.getFontMetrics(temp).getHeight();
        // The characters are stepped 20 pixels apart, while the centring offset uses the measured
        // font height. Example: a height of 16 and a two-character label give an offset of 16 * 1
        // / 2 - 4 = 4, so the characters sit at 4 above and 16 below the shelf's vertical middle.
        int offset = fontHeight * (chars.length - 1) / 2 - 4;
        for (int i = 0; i < chars.length; i++)
        {
            // x sits a quarter of the girder width in from the shelf edge, for example 5 pixels
            // with a 20 pixel girder.
            g.drawString(new String(chars, i, 1), startX + leftRightGirderWidth / 4,
                    startY + bound.height / 2 - offset + i * 20);
        }

        g.setFont(temp);
        g.setPaint(oldPaintColor);
    }

    /**
     * Index of this shelf among its siblings, not counting the leading environment items.
     */
    private String getDefaultLabel()
    {
        // Requires the node to have a parent. The result is a zero-based position among the
        // siblings that follow the leading environment items.
        TreeNode parentTreeNode = relatedTreeNode.getParent();
        int index = parentTreeNode.getIndex(relatedTreeNode);
        int size = parentTreeNode.getChildCount();
        for (int i = 0; i < size; i++)
        {
            DefaultMutableTreeNode brotherTreeNode = (DefaultMutableTreeNode) parentTreeNode.getChildAt(i);
            if (!(brotherTreeNode.getUserObject() instanceof EnvironmentItem))
            {
                // Example: with siblings [env, env, shelfA, shelfB], shelfB has index 3 and the
                // first non-environment sibling is at 2, so the label is "1".
                index -= i;
                break;
            }
        }
        return Integer.toString(index);
    }

    /* (non-Javadoc)
     * @see com.beldatra.iview.templates.devicepanel.model.component.Shelf#isInArea(int, int)
     */
    @Override
    public boolean isInArea(int x, int y) 
    {
        // Hit-tests the state bar with strict bounds, so a point exactly on an edge counts as
        // outside. It also rewrites the shared topGirderHeight.
        int stateBarX;
        int stateBarY;
        int stateBarW;
        int stateBarH;
        
        if (this.isIsFacility() || DevicePanelComponent.isOpenEmulational)
        {
            // Facility or open emulational mode uses a 20 pixel girder, which puts the bar 3
            // pixels down and makes it 12 tall.
            topGirderHeight = 20;

            stateBarX = bound.x + 20;
            stateBarY = bound.y + topGirderHeight/5 - 1;
            stateBarW = bound.width - 40;
            stateBarH = topGirderHeight/5 * 3;
        }
        else
        {
            // Otherwise the bar is 4 pixels down and 15 - 8 = 7 tall, horizontally matching the
            // emulational drawing.
            topGirderHeight = 15;
            
            int leftRightGirderWidth = (bound.width - 20 - itemAreaWidth) / 2;
            stateBarX = bound.x + leftRightGirderWidth + 10;
            stateBarY = bound.y + 4;
            stateBarW = itemAreaWidth;
            stateBarH = topGirderHeight - 8;
            
        }
        
        // Example: with bound.x 100 in emulational mode and a girder width of 20, x must satisfy
        // 130 < x < 130 + itemAreaWidth.
        if (x > stateBarX && x < stateBarX + stateBarW)
        {
            if (y > stateBarY && y < stateBarY + stateBarH)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * <p>
     * Draw slot label on the card.
     * </p>
     * 
     * @param g
     *            graphic
     * @param childComponent
     *            devicePanelComponent
     * @param slot
     *            slot number
     */
    protected void drawSlotLabel(final Graphics2D g,
            final DevicePanelComponent childComponent, final int slot)
    {
        // The caller's font and colour are saved here and restored at the end; the configured slot
        // label font and colour are applied only when they are set.
        final Font oldPaintFont = g.getFont();
        final Color oldPaintColor = g.getColor();
        if ( getSlotLableFont()!= null)
        {
            g.setFont( super.getSlotLableFont());
        }
        else
        {
            g.setFont( oldPaintFont );
        }
        if ( this.getSlotLableColor() != null )
        {
            g.setPaint( this.getSlotLableColor() );
        }
        else
        {
            g.setPaint( oldPaintColor );
        }
        

        // Never null: this returns either the comma-split configured labels or the zero-padded
        // slot number.
        String[] slotLbl = getSlotLabelsFor( childComponent, slot );

        if (null != slotLbl && slotLbl.length == 1)
        {
            int pos = 0;

            // A single label is centred: at half the child's width for bottom placement, or half
            // its height for right placement, and at 0 for any other setting.
            if ("bottom".equalsIgnoreCase(getSlotPosition()))
            {
                pos = childComponent.getWidth() / 2;
            }
            else if ("right".equalsIgnoreCase(this.getSlotPosition()))
            {
                pos = childComponent.getHeight() / 2;
            }

            drawOneSlotLabel(g, childComponent, pos, slotLbl[0]);
            
        }
        else if (null != slotLbl)
        {
            int labelCount = slotLbl.length;
            int pos = 0;
            for (int i = 0; i < labelCount; i++)
            {
                pos = 0;

                if ("bottom".equalsIgnoreCase(getSlotPosition()))
                {
                    // Several labels share the span equally. Example: a 60 pixel wide child with
                    // three labels gives a 20 pixel share each and centres at 10, 30 and 50.
                    int oneLabelSpace = childComponent.getWidth()
                            / labelCount;
                    pos = oneLabelSpace * i + oneLabelSpace / 2;
                }
                else if ("right".equalsIgnoreCase(getSlotPosition()))
                {
                    int oneLabelSpace = childComponent.getHeight()
                            / labelCount;
                    pos = oneLabelSpace * i + oneLabelSpace / 2;
                }

                drawOneSlotLabel(g, childComponent, pos, slotLbl[i]);
            }
        }

        g.setFont(oldPaintFont);
        g.setColor(oldPaintColor);
    }

    /**
     * <p>
     * Draw the slot label on the graphic.
     * </p>
     * 
     * @param g
     *            graphic
     * @param childComponent
     *            devicePanelComponent
     * @param pos
     *            position of the slot label
     * @param slotLbl
     *            slot label
     */
    protected void drawOneSlotLabel(final Graphics2D g,
            final DevicePanelComponent childComponent, final int pos,
            final String slotLbl)
    {
        // Bottom placement centres the string horizontally on pos; right placement draws in a
        // column 18 pixels in from the shelf's right edge.
        metric = g.getFontMetrics();
        int fontWidth = metric.stringWidth(slotLbl);
        int fontHittest = childComponent.getHeight();
        int startX;
        int startY;

        if ("bottom".equalsIgnoreCase(getSlotPosition()))
        {
            startX = childComponent.getStartX() + pos - fontWidth / 2;
            // Uses the child's height so the baseline lands SLOT_POSITION pixels below the child's
            // bottom edge, plus any extra gap.
            startY = childComponent.getStartY() + fontHittest + slotDrawPositionSpace;

            g.drawString(slotLbl, startX, startY + SLOT_POSITION);
        }
        else if ("right".equalsIgnoreCase(getSlotPosition()))
        {
            startX = bound.x + bound.width - 20;
            // pos is measured down from the child's top; the extra 5 pixels push the baseline
            // below that point.
            startY = childComponent.getStartY() + pos + 5 + slotDrawPositionSpace;

            g.drawString(slotLbl, startX+2, startY);
        }
        else
        {
            // Nothing is drawn for an unsupported position; only a trace message is logged.
            LOGGER.trace("The slot position you inputed "
                    + getSlotPosition() + "is not supported.");
        }
    }

    /**
     * <p>
     * Get slot label String array from the devicePanelComponent. If the
     * devicePanelComponent has no configured slot label, the slot number
     * padded to two digits is used.
     * </p>
     * 
     * @param childComponent
     *            devicePanelComponent
     * @param slot
     *            slot
     * @return String array
     */
    protected final String[] getSlotLabelsFor(
            final DevicePanelComponent childComponent, final int slot)
    {
        String[] slotLabels = null;

        String configLabel = childComponent.getSlotLabel();
        // A blank or whitespace-only configured label falls back to the slot number.
        if (null != configLabel && configLabel.trim().length() > 0)
        {
            // The limit of -1 keeps trailing empty entries, so "A , B,," gives four labels: "A",
            // "B", "", "".
            slotLabels = configLabel.split("\\s*,\\s*", -1);
        }
        else
        {
            // Numbers below 10 get a leading zero, so 5 becomes "05" while 12 stays "12".
            String label = slot < 10 ? ("0" + slot) : (slot + "");
            slotLabels = new String[]{label};
        }
       
        return slotLabels;
    }

    /* (non-Javadoc)
     * @see com.beldatra.iview.templates.devicepanel.model.component.Shelf#isPopupMenuAllowed(int, int)
     */
    @Override
    public boolean isPopupMenuAllowed(int X, int Y)
    {
        // The menu is refused only in facility mode, when behind children exist and the click
        // lands on the state bar; every other case allows it.
        if (getRelatedTreeNode().getChildCount() > frontChildCount)
        {
            if (this.isIsFacility() && this.isInArea(X, Y))
            {
                return false;
            }
        }
        
        return true;
    }

    /* (non-Javadoc)
     * @see com.beldatra.iview.templates.devicepanel.model.component.Shelf#calculateChildPosition(int, int)
     */
    @Override
    public void calculateChildPosition(int newWidth, int newHeight)
    {
        // The split band height is added as an extra offset only when environment rows exist.
        int slotH = 0;
        if (getEnvironmentItemRowsHight() > 0)
        {
            slotH = slotHeight;
        }
        
        // The horizontal scale maps the old item width onto the new width minus the 61 pixels of
        // fixed frame. Example: itemAreaWidth 140 and newWidth 341 give (341 - 61) / 140 = 2.0.
        double wpercent = (double) (newWidth - 60 - 1)/ itemAreaWidth;
        double hpercent = 0;
        
        // When environment rows exist but are hidden, the whole item height is the denominator;
        // otherwise the environment rows and split band are taken out of both the numerator and
        // the denominator.
        if (getEnvironmentItemRowsHight() > 0 && !isEnvironmentItemVisible())
        {
            hpercent = (double) (newHeight - topGirderHeight - 25 - 3 - getEnvironmentItemRowsHight() - slotH) / itemAreaHeight;
        }
        else
        {
            // Example without environment rows: itemAreaHeight 60, girder 15 and newHeight 161
            // give (161 - 15 - 26) / 60 = 2.0.
            hpercent = (double) (newHeight - topGirderHeight - 25 -1 - getEnvironmentItemRowsHight() - slotH)
                    / (itemAreaHeight - getEnvironmentItemRowsHight() - slotH);
        }
        
        int size = relatedTreeNode.getChildCount();
        for (int i = 0; i < size; i++)
        {
            DefaultMutableTreeNode childTreeNode = (DefaultMutableTreeNode) this.relatedTreeNode.getChildAt(i);
            DevicePanelComponent childComponent = (DevicePanelComponent) childTreeNode.getUserObject();
            
            // Only realBound is written, while abstractBound stays as authored, so repeated
            // resizes always scale from the same original values rather than compounding.
            Rectangle abstractBound =  childComponent.abstractBound;
            if (childComponent instanceof EnvironmentItem)
            {
               
                // Environment items are scaled relative to a 30 pixel left margin and to the top
                // girder plus the split band, keeping their original height.
                childComponent.realBound = new Rectangle(
                        DevicePanelUtil.GetInt((abstractBound.x - 30) * wpercent + 30),
                        DevicePanelUtil.GetInt((abstractBound.y - topGirderHeight - slotH) * hpercent + topGirderHeight + slotH),
                        DevicePanelUtil.GetInt((abstractBound.width) * wpercent),
                        DevicePanelUtil.GetInt((abstractBound.height)));
            }
            else
            {
            
                // Other children scale x, width, y and height about the 30 pixel left margin and
                // the top girder. Example: with a scale of 2.0, abstract x 50 becomes (50 - 30) *
                // 2 + 30 = 70.
                childComponent.realBound = new Rectangle(
                        DevicePanelUtil.GetInt((abstractBound.x - 20 - 10) * wpercent + 20 + 10),
                        DevicePanelUtil.GetInt((abstractBound.y - topGirderHeight) * hpercent + topGirderHeight),
                        DevicePanelUtil.GetInt((abstractBound.width) * wpercent),
                        DevicePanelUtil.GetInt((abstractBound.height) * hpercent));
            }
        }
    }

    /* (non-Javadoc)
     * @see com.beldatra.iview.templates.devicepanel.model.component.Shelf#getOccupiedShelfNum()
     */
    @Override
    public int getOccupiedShelfNum()
    {
        // This shelf always takes a single shelf position.
        return 1;
    }

    /**
     * @param space the slotDrawPositionSpace to set
     */
    protected void setSlotDrawPositionSpace(int space)
    {
        // Takes effect on the next slot label draw, for both bottom and right placement.
        this.slotDrawPositionSpace = space;
    }
    
}
