/*
 * Models a shelf node in a device-panel tree. Its children are the user objects of its Swing tree
 * node and fall into two ranges: front children (indexes below frontChildCount) and behind
 * children (the rest). adjustToAbsaluteCordination places the shelf on its parent Frame in
 * facility, open emulational or emulational mode, works out the page the shelf falls on, and
 * recurses into both child ranges with their behind flag set. Hit testing, matching and first/last
 * child navigation then read behindEnabled to pick a range, and isOnbehindFrame to pick local or
 * absolute coordinates. The tree node and frontChildCount must be set before these calls, because
 * the child loops index the tree node using that count.
 */
package com.beldatra.iview.templates.devicepanel.model.component;

import com.beldatra.iview.templates.devicepanel.datasource.ComponentData;
import com.beldatra.iview.templates.devicepanel.model.ChildPositionType;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The model of Shelf type in device tree.
 */
public class Shelf extends DevicePanelComponent
{


    protected String label = null;

    /**
     * Count of leading tree children treated as front components; indexes from this value up to
     * the child count are behind components. getChildAt is called with indexes below this value,
     * so it must not exceed the tree node's child count.
     */
    protected int frontChildCount = 0;

    /**
     * Taken from the component data's auto serial number flag in the data constructor, and
     * otherwise changed only through setIsAutoNumber.
     */
    protected boolean isAutoNumber = true;

    protected boolean isShowOpenEmulationalToolTip = true;

    protected String shelfName = null;

    /**
     * Stays null until setChildPosition receives a non-null array, and the setter cannot set it
     * back to null.
     */
    protected ChildPositionType [] childPosition = null;

    protected Font shelfLableFont = null;

    protected Color shelfLableColor = null;

    protected Font slotLableFont = null;

    protected Color slotLableColor = null;
    
    private boolean environmentItemVisible = true;
    
    /**
     * Lazy cache for getEnvironmentItemRowsHight, where zero means not yet computed. A shelf with
     * no environment items computes zero, so it rescans its children on every call.
     */
    private int environmentItemRowsHight = 0;
    
    /**
     * When false and behindEnabled is set outside facility mode, hit testing and the selection
     * outline use shelf-local coordinates instead of the absolute bound.
     */
    private boolean isOnbehindFrame = false;

    public Shelf(String id, String name, Rectangle bound)
    {
        super(id, name, bound);
    }
    
    public Shelf(ComponentData data,Rectangle bound)
    {
        super(data,bound);
        
        // Only these two flags are read from the data here; everything else comes from the
        // superclass constructor.
        isAutoNumber = data.getIsAutoSerialNumber();

        isShowOpenEmulationalToolTip = data.getIsShowOpenEmulationalToolTip();
    }

    /**
     * Draws five nested one-pixel rectangles, each inset one more pixel. Rings 0 and 4 are white
     * and the middle three use SELECTED_COLOR. For a bound of (10,20,100,50), ring 0 is
     * (10,20,100,50) and ring 4 is (14,24,92,42).
     */
    public void selectedShapedDraw(Graphics2D g)
    {
        int boundX = this.bound.x;
        int boundY = this.bound.y;
        int boundHeight = this.bound.height;
        int boundWidth = this.bound.width;
        
        if (!isFacility)
        {
            // These are the same non-facility cases in which isPointInArea tests against a
            // rectangle at the origin, so the outline is drawn at 0,0 to match that local
            // coordinate space.
            if ((behindEnabled && !isOnbehindFrame)||isOpenEmulational)
            {
                boundX = 0;
                boundY = 0;
            }
        }

        for (int i = 0; i < 5; i++)
        {
            if (i == 0 || i == 4)
            {
                g.setPaint(Color.white);
            }
            else
            {
                g.setPaint(SELECTED_COLOR);
            }
            g.drawRect(boundX + i, boundY + i, boundWidth - 2 * i,
                    boundHeight - 2 * i);
        }
    }

    public int getFrontChildCount()
    {
        return frontChildCount;
    }

    public void setChildPosition(ChildPositionType [] position)
    {
        // A null argument is ignored and leaves the previous positions in place.
        if (position != null)

            childPosition = position;
    }

    public ChildPositionType [] getChildPosition()
    {
        return (this.childPosition);
    }

    public void calculateChildPosition(int newWidth, int newHeight)
    {

    }

    public int getOccupiedShelfNum()
    {
        return 1;
    }

    public void setFrontChildCount(int frontChildCount)
    {
        this.frontChildCount = frontChildCount;
    }

    public String getLabel()
    {
        return label;
    }

    public void setLabel(String label)
    {
        this.label = label;
    }

    public boolean isInArea(int x, int y)
    {
        return false;
    }

    /**
     * Returns true whenever at least one behind child exists, meaning the tree node has more
     * children than frontChildCount. The coordinates are not consulted.
     */
    public boolean isBehindChildrenDisplayingAllowed(int x, int y)
    {
        if (this.getRelatedTreeNode().getChildCount() > frontChildCount)
            return true;
        return false;
    }

    /**
     * Facility mode takes priority over open emulational mode. The parent offsets are not used,
     * because each mode reads its position from the parent Frame through the tree.
     */
    public void adjustToAbsaluteCordination(int parentX, int parentY)
    {
        if (isIsFacility())
        {
            adjustFacilityToAbsaluteCordination();
        }
        else if(isOpenEmulational)
        {
            adjustOpenEmuToAbsaluteCordination();
        }
        else
        {
            adjustEmulationalToAbsaluteCordination();
        }
    }

    private void adjustFacilityToAbsaluteCordination()
    {
        // The parent tree node's user object must be a Frame, or the cast throws
        // ClassCastException.
        DefaultMutableTreeNode parentTreeNode = (DefaultMutableTreeNode) (this.relatedTreeNode
                .getParent());

        Frame parentFrame = (Frame) parentTreeNode.getUserObject();

        // Page index is computed with integer division, so the frame height minus area height
        // minus 5 must not be zero. With area height 30, frame height 235 and bound.y 450, the
        // index is (450-30)/200 = 2.
        belongingPageIndex = (this.bound.y - parentFrame.getAreaHeight())
                / (parentFrame.getHeight() - parentFrame.getAreaHeight() - 5);

        (this.bound.x) = this.bound.x + parentFrame.getStartX();

        // Folds y into one page and offsets it by the area height. Continuing the example:
        // ((450+2-30) % 205) + 30 = 12 + 30 = 42.
        this.bound.y = ((this.bound.y + 2 - parentFrame.getAreaHeight()) % (parentFrame
                .getHeight() - parentFrame.getAreaHeight()))
                + parentFrame.getAreaHeight();

        // The bound has to be updated before these loops run, because children are adjusted
        // relative to the new bound.x and bound.y.
        for (int i = 0; i < frontChildCount; i++)
        {
            DefaultMutableTreeNode childTreeNode = (DefaultMutableTreeNode) (this.relatedTreeNode
                    .getChildAt(i));

            DevicePanelComponent childComponent = (DevicePanelComponent) (childTreeNode
                    .getUserObject());

            childComponent.setIsFacility(this.isIsFacility());
            childComponent.setBehindEnabled(false);           
            childComponent.adjustToAbsaluteCordination(this.bound.x, this.bound.y);
        }

        int size = this.relatedTreeNode.getChildCount();

        for (int i = frontChildCount; i < size; i++)
        {
            DefaultMutableTreeNode childTreeNode = (DefaultMutableTreeNode) (this.relatedTreeNode
                    .getChildAt(i));
            DevicePanelComponent childComponent = (DevicePanelComponent) (childTreeNode
                    .getUserObject());
            childComponent.setIsFacility(this.isIsFacility());
            childComponent.setBehindEnabled(true);
            childComponent.adjustToAbsaluteCordination(this.bound.x, this.bound.y);
        }
        // Passes the page index to front children only; behind children are not given one here.
        setBelongingPageIndex(belongingPageIndex);
        
    }
    
    private void adjustOpenEmuToAbsaluteCordination()
    {
        DefaultMutableTreeNode parentTreeNode = (DefaultMutableTreeNode) (this.relatedTreeNode
                .getParent());

        Frame parentFrame = (Frame) parentTreeNode.getUserObject();

        // The page index is taken from the old bound.y before it is reset to zero below, so these
        // two steps cannot be swapped.
        belongingPageIndex = (this.bound.y - parentFrame.getAreaHeight())
                / (parentFrame.getHeight() - parentFrame.getAreaHeight() - 5);

        (this.bound.x) = 0;

        // Open emulational mode draws the shelf in its own view, so the shelf sits at the origin
        // and every child is adjusted relative to 0,0.
        this.bound.y = 0;

        for (int i = 0; i < frontChildCount; i++)
        {
            DefaultMutableTreeNode childTreeNode = (DefaultMutableTreeNode) (this.relatedTreeNode.getChildAt(i));

            DevicePanelComponent childComponent = (DevicePanelComponent) (childTreeNode.getUserObject());

            childComponent.setIsFacility(this.isIsFacility());
            childComponent.setBehindEnabled(false);
            childComponent.adjustToAbsaluteCordination(0, 0);
        }

        int size = this.relatedTreeNode.getChildCount();

        for (int i = frontChildCount; i < size; i++)
        {
            DefaultMutableTreeNode childTreeNode = (DefaultMutableTreeNode) (this.relatedTreeNode.getChildAt(i));
            DevicePanelComponent childComponent = (DevicePanelComponent) (childTreeNode.getUserObject());
            childComponent.setIsFacility(this.isIsFacility());
            childComponent.setBehindEnabled(true);
            childComponent.adjustToAbsaluteCordination(0, 0);
        }
        
        setBelongingPageIndex(belongingPageIndex);
    }

    /**
     * Same as facility placement except for behind children, which are adjusted relative to 0,0
     * instead of the shelf's absolute position. This leaves them in shelf-local coordinates, which
     * matches local hit testing when isOnbehindFrame is false.
     */
    private void adjustEmulationalToAbsaluteCordination()
    {
        DefaultMutableTreeNode parentTreeNode = (DefaultMutableTreeNode) (this.relatedTreeNode
                .getParent());

        Object frameObject = parentTreeNode.getUserObject();

        Frame parentFrame = (Frame) frameObject;

        // Same page calculation as the facility path, with the same non-zero divisor requirement.
        belongingPageIndex = (this.bound.y - parentFrame.getAreaHeight())
                / (parentFrame.getHeight() - parentFrame.getAreaHeight() - 5);

        (this.bound.x) = this.bound.x + parentFrame.getStartX();

        this.bound.y = ((this.bound.y + 2 - parentFrame.getAreaHeight()) % (parentFrame
                .getHeight() - parentFrame.getAreaHeight()))
                + parentFrame.getAreaHeight();

        for (int i = 0; i < frontChildCount; i++)
        {
            DefaultMutableTreeNode childTreeNode = (DefaultMutableTreeNode) (this.relatedTreeNode
                    .getChildAt(i));

            DevicePanelComponent childComponent = (DevicePanelComponent) (childTreeNode
                    .getUserObject());

            childComponent.setIsFacility(this.isIsFacility());
            childComponent.setBehindEnabled(false);           
            childComponent.adjustToAbsaluteCordination(this.bound.x, this.bound.y);
        }

        int size = this.relatedTreeNode.getChildCount();

        for (int i = frontChildCount; i < size; i++)
        {

            DefaultMutableTreeNode childTreeNode = (DefaultMutableTreeNode) (this.relatedTreeNode
                    .getChildAt(i));
            DevicePanelComponent childComponent = (DevicePanelComponent) (childTreeNode
                    .getUserObject());
            childComponent.setIsFacility(this.isIsFacility());
            childComponent.setBehindEnabled(true);
            
            // Behind children are placed against the origin; setOnBehindFrame later shifts them by
            // the shelf offset when the shelf is shown on a behind frame.
            childComponent.adjustToAbsaluteCordination(0, 0);

        }
        
        setBelongingPageIndex(belongingPageIndex);
        

   

    }

    /**
     * In facility mode, and in the front view, the point is tested against the absolute bound. In
     * open emulational mode, and in the behind view off a behind frame, it is tested against a
     * rectangle of the shelf's size at 0,0. For a bound of (40,60,100,50), point (10,10) hits in
     * the behind view but misses in the front view.
     */
    public boolean isPointInArea(int x, int y)
    {
        if (this.isIsFacility())
        {
            return (this.bound.contains(x, y));
        }
        else if(isOpenEmulational)
        {
            if(x >= 0 && x < bound.width && y >= 0 && y < bound.height)
            {
                return true;
            }
            return false;
        }
        else
        {
            if (behindEnabled && ! isOnbehindFrame)
            {
                if (x >= 0 && x < this.bound.width && y >= 0
                        && y < this.bound.height)
                {
                    return true;
                }
            }
            else
            {
                if (this.bound.contains(x, y))
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Paints a raised frame (white top and left edges, gray bottom and right) filled with the
     * shelf background. In facility mode it then adds a marker for each card child in the selected
     * range.
     */
    public void drawStateBar(Graphics2D g, int x, int y, int w, int h)
    {

        g.setPaint(Color.white);
        g.drawLine(x, y, x, y + h);
        g.drawLine(x, y, x + w, y);

        g.setPaint(Color.gray);
        g.drawLine(x + w, y, x + w, y + h);
        g.drawLine(x, y + h, x + w, y + h);

        g.setPaint(this.getBackground());

        g.fillRect(x + 1, y + 1, w - 2, h - 2);

        if (this.isIsFacility())
        {
            int cardW = 0, cardX = 0, barStateX;
            int index = 0, childCount = frontChildCount;
            // When behindEnabled is false the markers cover the behind children; otherwise they
            // keep the default front range. The second test sets that same front range again. The
            // result is the opposite range from the one matchCurrentComponent searches.
            if(!getBehindEnabled())
            {
                index = getFrontChildCount();
                childCount = getRelatedTreeNode().getChildCount();
            }
            if(frontChildCount == getRelatedTreeNode().getChildCount()
                    && getBehindEnabled())
            {
                index = 0;
                childCount = getFrontChildCount();
            }
            
            for (;index < childCount;index++)
            {
                DevicePanelComponent childComponent = (DevicePanelComponent) ((DefaultMutableTreeNode) this
                        .getRelatedTreeNode().getChildAt(index)).getUserObject();
                Color background = getBackground();
                if (childComponent != null)
                {
                    if (childComponent instanceof Card)
                    {
                        Card card = (Card) childComponent;
                        cardW = card.bound.width;
                        cardX = card.bound.x;
                        if (card.stateObject != null)
                        {
                            background = card.stateObject.getColor();
                        }
                        // Each marker is centred on its card at half the card width and half the
                        // bar height. A card at x 100 with width 40 on a bar of height 16 gives a
                        // marker at x 110, width 20, starting 4 below y, height 8.
                        barStateX = cardX + cardW / 4;

                        drawBarState(g, barStateX, y + h / 4, cardW / 2, h / 2,
                                background);
                    }
                }
            }
        }

    }

    /**
     * Fills the rectangle, then draws black top and left edges and white bottom and right edges,
     * which gives an inset look that is the reverse of the state bar's frame.
     */
    protected void drawBarState(Graphics2D g2d, int posX, int posY, int width,
            int height, Color color)
    {
        g2d.setPaint(color);
        g2d.fillRect(posX, posY, width, height);

        g2d.setPaint(Color.black);

        g2d.drawLine(posX, posY, posX, posY + height);
        g2d.drawLine(posX, posY, posX + width, posY);

        g2d.setPaint(Color.white);
        g2d.drawLine(posX + width, posY + height, posX + width, posY);
        g2d.drawLine(posX + width, posY + height, posX, posY + height);
    }

    /**
     * Returns null when the point is outside the shelf. Otherwise it searches the front range when
     * behindEnabled is false and the behind range when it is true, in tree order, and the first
     * child that matches wins. If no child matches, the shelf itself is returned.
     */
    public DevicePanelComponent matchCurrentComponent(int posX, int posY)
    {
        if (!isPointInArea(posX, posY))
        {
            return null;
        }
        else
        {
            if (!getBehindEnabled())
            {
                for (int i = 0; i < frontChildCount; i++)
                {
                    DefaultMutableTreeNode childTreeNode = (DefaultMutableTreeNode) (this.relatedTreeNode
                            .getChildAt(i));
                    DevicePanelComponent childComponent = (DevicePanelComponent) (childTreeNode
                            .getUserObject());
                    DevicePanelComponent matchingComponent = childComponent
                            .matchCurrentComponent(posX, posY);
                    if (matchingComponent != null)
                    {
                        return matchingComponent;
                    }
                }
            }
            else
            {
                int size = relatedTreeNode.getChildCount();
                for (int i = frontChildCount; i < size; i++)
                {
                    DefaultMutableTreeNode childTreeNode = (DefaultMutableTreeNode) (this.relatedTreeNode
                            .getChildAt(i));
                    DevicePanelComponent childComponent = (DevicePanelComponent) (childTreeNode
                            .getUserObject());
                    DevicePanelComponent matchingComponent = childComponent
                            .matchCurrentComponent(posX, posY);
                    if (matchingComponent != null)
                    {
                        return matchingComponent;
                    }
                }
            }
        }
        return this;
    }

    /**
     * Stores the page index and passes it down to front children only.
     */
    public void setCurrentPageIndex(int currentPageIndex)
    {
        this.currentPageIndex = currentPageIndex;
        for (int i = 0; i < frontChildCount; i++)
        {
            DefaultMutableTreeNode childTreeNode = (DefaultMutableTreeNode) (this.relatedTreeNode
                    .getChildAt(i));
            DevicePanelComponent childComponent = (DevicePanelComponent) (childTreeNode
                    .getUserObject());
            childComponent.setCurrentPageIndex(currentPageIndex);
        }
    }

    public void setIsAutoNumber(boolean isAutoNumber)
    {
        this.isAutoNumber = isAutoNumber;
    }

    /**
     * set the tools tip switch; if value is 'TRUE',then it is allowed to display
     * the tools tip under the opening emulational state.Otherwise,the tools tip will not
     * be displayed.
     */
    public void setIsShowOpenEmulationalToolTip(boolean isShowOpenEmulationalToolTip)
    {
        this.isShowOpenEmulationalToolTip = isShowOpenEmulationalToolTip;
    }

    /**
     * Get the tools value
     */
    public boolean getIsShowOpenEmulationalToolTip()
    {
        return this.isShowOpenEmulationalToolTip;
    }

    public void setShelfName(String shelfName)
    {
        this.shelfName = shelfName;
    }

    public String getShelfName()
    {
        return this.shelfName;
    }

    /**
     * Does not store the index on the shelf itself; the adjust methods assign the
     * belongingPageIndex field directly before calling this. Only front children receive the
     * value.
     */
    public void setBelongingPageIndex(int belongingPageIndex)
    {
        for (int i = 0; i < frontChildCount; i++)
        {
            DefaultMutableTreeNode childTreeNode = (DefaultMutableTreeNode) (this.relatedTreeNode
                    .getChildAt(i));
            DevicePanelComponent childComponent = (DevicePanelComponent) (childTreeNode
                    .getUserObject());
            childComponent.setBelongingPageIndex(belongingPageIndex);
        }
    }

    /**
     * In the front view this returns tree child 0; in the behind view it returns the child at
     * frontChildCount. DefaultMutableTreeNode.getFirstChild throws NoSuchElementException when
     * there are no children, and getChildAt throws ArrayIndexOutOfBoundsException when no behind
     * child exists.
     */
    public DevicePanelComponent getFirstChild()
    {
        if (!getBehindEnabled())
        {
            DefaultMutableTreeNode firstChildTreeNode = (DefaultMutableTreeNode) this
                    .getRelatedTreeNode().getFirstChild();
            return (DevicePanelComponent) firstChildTreeNode
                    .getUserObject();
        }
        DefaultMutableTreeNode firstChildTreeNode = (DefaultMutableTreeNode) this
                .getRelatedTreeNode().getChildAt(frontChildCount);
        return (DevicePanelComponent) firstChildTreeNode
                .getUserObject();
    }
    
    /**
     * Starts at the first child and follows getNextComponent, skipping components that are not
     * selectable and temperature items. It stops if the walk comes back to the first child.
     */
    public DevicePanelComponent getFirstSelectableChild()
    {
        DevicePanelComponent firstChildComponent = getFirstChild();
        if (null == firstChildComponent)
        {
            return null;
        }
        DevicePanelComponent nextComponent = firstChildComponent;
        while (false == nextComponent.isSelectable() || nextComponent instanceof TemperatureEnvironmentItem)
        {
            nextComponent = nextComponent.getNextComponent();
            if (nextComponent == firstChildComponent)
            {
                break;
            }
        }
        // Checked again because the loop can exit through the wrap-around break while still
        // holding a component that cannot be returned.
        if (false == nextComponent.isSelectable() || nextComponent instanceof TemperatureEnvironmentItem)
        {
            return null;
        }
        return nextComponent;
    }
    
    /**
     * Climbs parents until it finds a selectable one. It returns the shelf itself when it reaches
     * the top (a null parent) or a non-selectable Frame.
     */
    public DevicePanelComponent getSelectableParentComponent()
    {
        DevicePanelComponent parentComponent = this;
        do
        {
            parentComponent = parentComponent.getParentComponent();
            if (null == parentComponent)
            {
                return this;
            }
            if ((parentComponent instanceof Frame) 
                    && false == parentComponent.isSelectable())
            {
                return this;
            }
        }
        while (false == parentComponent.isSelectable());
        return parentComponent;
    }

    /**
     * In the front view this is the child at frontChildCount-1, so a frontChildCount of zero makes
     * getChildAt throw ArrayIndexOutOfBoundsException. In the behind view it is the tree's last
     * child.
     */
    public DevicePanelComponent getLastChild()
    {
        if (!getBehindEnabled())
        {
            DefaultMutableTreeNode firstChildTreeNode = (DefaultMutableTreeNode) this
                    .getRelatedTreeNode().getChildAt(frontChildCount - 1);
            return (DevicePanelComponent) firstChildTreeNode
                    .getUserObject();
        }
        DefaultMutableTreeNode firstChildTreeNode = (DefaultMutableTreeNode) this
                .getRelatedTreeNode().getLastChild();
        return (DevicePanelComponent) firstChildTreeNode
                .getUserObject();
    }

    /**
     * Descends through first children until it reaches a component whose tree node is a leaf. At
     * each level a temperature item is swapped once for its next component before the leaf test.
     */
    public DevicePanelComponent getLeaf()
    {
        DevicePanelComponent leafComponent = null;
        leafComponent = getFirstChild();
        while(true)
        {
            if(leafComponent instanceof TemperatureEnvironmentItem)
            {
                leafComponent = leafComponent.getNextComponent();
            }
            if(null != leafComponent && leafComponent.getRelatedTreeNode().isLeaf())
            {
                return leafComponent;
            }
            leafComponent = leafComponent.getFirstChild();
        }
    }
    public void setShelfLableFont(Font shelfLableFont)
    {
        this.shelfLableFont = shelfLableFont;
    }

    public Font getShelfLableFont()
    {
        return shelfLableFont;
    }

    public void setShelfLableColor(Color shelfLableColor)
    {
        this.shelfLableColor = shelfLableColor;
    }

    public Color getShelfLableColor()
    {
        return shelfLableColor;
    }

    public void setSlotLableFont(Font labelFont)
    {
        this.slotLableFont = labelFont;
    }

    public Font getSlotLableFont()
    {
        return slotLableFont;
    }

    public void setSlotLableColor(Color slotLableColor)
    {
        this.slotLableColor = slotLableColor;
    }

    public Color getSlotLableColor()
    {
        return slotLableColor;
    }
    
    public void setEnvironmentItemVisible(boolean visible)
    {
        environmentItemVisible = visible;
    }

    public boolean isEnvironmentItemVisible()
    {
        return environmentItemVisible;
    }
    
    /**
     * Counts rows of environment items. An item starts a new row when its y differs by more than 2
     * from the last row's y, and the result is the tallest item's height times the row count. For
     * items at y 100, 101 and 130 with heights 10, 12 and 10, that gives 2 rows x 12 = 24. Because
     * the first comparison is against 0, an item within 2 of y=0 does not start a row.
     */
    public int getEnvironmentItemRowsHight()
    {
        // Once non-zero, the cached value is returned without rescanning, so child changes made
        // later are not reflected.
        if (environmentItemRowsHight == 0)
        {
            int environmentItemsNum = 0;
            int environmentItemMaxHight = 0;
            double environmentItemY = 0;
            int size = this.relatedTreeNode.getChildCount();
            for (int i = 0; i < size; i++)
            {
                DefaultMutableTreeNode childTreeNode = (DefaultMutableTreeNode) (this.relatedTreeNode.getChildAt(i));
                DevicePanelComponent childComponent = (DevicePanelComponent) (childTreeNode
                        .getUserObject());
                if (childComponent instanceof EnvironmentItem)
                {
                    if (Math.abs(environmentItemY - childComponent.bound.getY()) > 2)
                    {
                        environmentItemY = childComponent.bound.getY();
                        environmentItemsNum++;
                    }
                    if (childComponent.bound.height > environmentItemMaxHight)
                    {
                        environmentItemMaxHight = childComponent.bound.height;
                    }
                }
            }
            environmentItemRowsHight = environmentItemMaxHight * environmentItemsNum;
        }
        return environmentItemRowsHight;
    }
     /* Callers that need the flag on behind frame must call this method;
     *  otherwise the default value of "isOnbehindFrame" will be false.
     */
    public void setOnBehindFrame(boolean onBehindFrame)
    {
        // In facility mode only the flag is stored. Otherwise each behind child is passed the
        // shelf offset, positive when moving onto a behind frame and negated when leaving it.
        this.isOnbehindFrame = onBehindFrame;

        if(isFacility)
        {
            return;
        }
        
        int size = this.relatedTreeNode.getChildCount();        
        //adjust the now location of the behind components.
        for (int i = frontChildCount; i < size; i++)
        {
            DefaultMutableTreeNode childTreeNode = (DefaultMutableTreeNode) (this.relatedTreeNode
                    .getChildAt(i));

            DevicePanelComponent childComponent = (DevicePanelComponent) (childTreeNode
                    .getUserObject());
            if(onBehindFrame)
            {
                childComponent.adjustLocation(bound.x, bound.y);
                
            }
            else
            {
                childComponent.adjustLocation(-bound.x, -bound.y);
                
            }
        }
    }
    public boolean isOnBehindFrame()
    {
        return this.isOnbehindFrame;
    }

}
