/*
 * Abstract base for device panel components whose parent and child links live in a Swing
 * DefaultMutableTreeNode. Each component holds its node in relatedTreeNode, and the node's user
 * object is the component itself. Navigation, hit testing, and pushing page indices, offsets and
 * utility values down the tree all walk that node's parent or children and cast their user objects
 * back to DevicePanelComponent. Paging compares each component's belongingPageIndex with a
 * currentPageIndex pushed down the tree. Every tree-walking method dereferences relatedTreeNode
 * without a null check, so setRelatedTreeNode must be called before any of them.
 */
package com.beldatra.iview.templates.devicepanel.model.component;

import com.beldatra.iview.framework.pluginmanagement.spi.DefaultResourceReader;
import com.beldatra.iview.templates.devicepanel.DevicePanelConstants;
import com.beldatra.iview.templates.devicepanel.datasource.ComponentData;
import com.beldatra.iview.templates.devicepanel.view.ResPropertiesBundle;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.HashMap;

import javax.swing.tree.DefaultMutableTreeNode;

public abstract class DevicePanelComponent implements Cloneable, DevicePanelConstants
{

    public static boolean isOpenEmulational = false;
    
    /**
     * Values for getComponentDirection; the base class always reports NO_CHANGE, and subclasses
     * may report a rotation instead.
     */
    public static final int NO_CHANGE = 1;
    public static final int ROTATE_CLOCK_180 = 2;
    public static final int ROTATE_ANTI_90 = 3;
    public static final int ROTATE_CLOCK_90 = 4;
    
    public static final String DIRECT = "1";
    public static final String REVERSE = "2";
    
    /**
     * The logger is obtained for DefaultResourceReader.class rather than this class, so entries
     * logged here are attributed to that class.
     */
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(DefaultResourceReader.class, "IVIEW");
    
    /**
     * Position and size used for hit testing and drawing; adjustLocation and
     * adjustToAbsaluteCordination move it in place, while abstractBound keeps the copy taken when
     * bound was last assigned.
     */
    public Rectangle bound = null;

    public Rectangle abstractBound = null;

    public Rectangle realBound = null;

    public int subFrameNo = 0;

    public int devicePanelIndex = 0;

    protected boolean composeFlg = false;

    /**
     * -1 means not yet computed; getIndexInNotCompose fills it lazily from the tree.
     */
    protected int indexInNotCompose = -1;

    protected Dimension realSize = null;

    protected String id = null;

    protected String type = null;

    protected int mainTypeID = -1;

    protected int subTypeID = -1;

    /**
     * Null until getParentID caches it from the tree or setParentID assigns it.
     */
    protected String parentID = null;

    protected Color background = BACKGROUND_COLOR;

    protected ResPropertiesBundle res = ResPropertiesBundle.getInstance();

    protected DefaultMutableTreeNode relatedTreeNode = null;

    protected String popupMenuReferrenceName = null;

    protected String toolTipText = null;

    /**
     * A component counts as on the current page only while these two indices are equal; both
     * setters push their value to the whole subtree.
     */
    protected int currentPageIndex = 0;

    protected int belongingPageIndex = 0;

    /**
     * A put with a null value removes the key, so getClientProperty returns null both for absent
     * keys and for cleared ones.
     */
    protected HashMap clientPropertyHashMap = new HashMap(2);

    protected boolean isSelected = false;

    protected boolean isFacility = false; // if a component which is facility
                                          // of an template,mark it as true

    protected boolean behindEnabled = false;

    protected boolean isShowSlot = true;

    protected String slotLabel = null;
    
    /**
     * Defaults to "bottom", and setSlotLabelPosition ignores null, so this never becomes null.
     */
    protected String slotPosition = "bottom";
    
    private boolean isSelectable = true;

    private boolean isVisible = true;
    
    /**
     * Hold the object, it is the user defined model object that is separate from
     * the logical components.
     */
    private Object userObject = null;

    /**
     * bound is kept by reference, so later changes the caller makes to that rectangle move this
     * component, while abstractBound is an independent clone; a null bound throws
     * NullPointerException at the clone.
     */
    public DevicePanelComponent(String id, String type, Rectangle bound)
    {
        super();
        this.id = id;
        this.type = type;
        this.bound = bound;
        this.abstractBound = (Rectangle)bound.clone();
    }

    /**
     * Same as the other constructor, but the ids, type and facility flag are copied from the data
     * object.
     */
    public DevicePanelComponent(ComponentData data, Rectangle bound)
    {
        super();
        this.id = data.id;
        this.type = data.type;
        this.mainTypeID = data.mainTypeID;
        this.subTypeID = data.subTypeID;
        this.bound = bound;
        this.abstractBound = (Rectangle)bound.clone();
        this.isFacility = data.getIsFacility();
    }

    /**
     * Empty hook in the base class.
     */
    public void reinit()
    {
    }

    public String getID()
    {
        return id;
    }

    public void setID(String newID)
    {
        this.id = newID;
    }

    public int getSubFrameNo()
    {
        return subFrameNo;
    }

    public String getType()
    {
        return type;
    }

    public int getMainTypeID()
    {
        return mainTypeID;
    }

    public void setMainTypeID(int id)
    {
        this.mainTypeID = id;
    }

    public int getSubTypeID()
    {
        return subTypeID;
    }

    public void setSubTypeID(int id)
    {
        this.subTypeID = id;
    }

    public int getStartX()
    {
        return bound.x;
    }

    public int getStartY()
    {
        return bound.y;
    }

    public int getWidth()
    {
        return bound.width;
    }

    public int getHeight()
    {
        return bound.height;
    }
    
    public Color getBackground()
    {
        return background;
    }

    public void setBackground(Color background)
    {
        // A null color is ignored, so background keeps its previous value, which starts as
        // BACKGROUND_COLOR.
        if (background != null)
        {
            this.background = background;
        }
    }

    public Dimension getSizeInCompositeFrame()
    {
        return realSize;
    }

    public void setSizeInCompositeFrame(Dimension size)
    {
        realSize = size;
    }

    public boolean isCompose()
    {
        return composeFlg;
    }

    public void setComposeFlg(boolean flg)
    {
        composeFlg = flg;
    }

    public int getIndexInNotCompose()
    {
        // Computed once from this node's position among its parent's children, then cached; later
        // reordering of the tree does not refresh it unless setIndexInNotCompose sets it back to
        // -1. This needs both relatedTreeNode and a parent node, or it throws
        // NullPointerException.
        if (indexInNotCompose == -1)
        {
            DefaultMutableTreeNode parentTreeNode = (DefaultMutableTreeNode) relatedTreeNode.getParent();
            indexInNotCompose = parentTreeNode.getIndex(relatedTreeNode);
        }

        return indexInNotCompose;
    }

    public void setIndexInNotCompose(int index)
    {
        indexInNotCompose = index;
    }

    public String getParentID()
    {
        // Cached on first use from the parent node's user object, which must be a
        // DevicePanelComponent; later moves in the tree are not reflected.
        if (parentID == null)
        {
            DefaultMutableTreeNode parentTreeNode = (DefaultMutableTreeNode) relatedTreeNode.getParent();
            DevicePanelComponent parentComponent = (DevicePanelComponent) parentTreeNode.getUserObject();
            parentID = parentComponent.getID();
        }
        return parentID;
    }

    public void setParentID(String id)
    {
        this.parentID = id;
    }

    public void setBound(Rectangle rectBound)
    {
        this.bound = rectBound;
        // abstractBound is re-cloned on every assignment, so it matches the new bound at this
        // point.
        this.abstractBound = (Rectangle)bound.clone();
    }

    public Rectangle getAbstactBound()
    {
        return abstractBound;
    }

    public boolean isShowLot()
    {
        return isShowSlot;
    }

    public void setShowLot(boolean showLot)
    {
        isShowSlot = showLot;
    }

    /**
     * Object.clone gives a shallow copy, and only the two rectangles are replaced, so moving the
     * copy does not move the original. relatedTreeNode, clientPropertyHashMap, userObject and
     * realBound stay shared with the original.
     */
    @Override
    public Object clone()
    {
        DevicePanelComponent other = null;

        try
        {
            other = (DevicePanelComponent) super.clone();
        } 
        catch (CloneNotSupportedException e)
        {
            LOGGER.error("Exception occured while cloning object.");
            // Returns null instead of throwing, so callers must check the result.
            return null;
        }

        other.bound = new Rectangle(bound.x, bound.y, bound.width, bound.height);
        other.abstractBound = new Rectangle(abstractBound.x, abstractBound.y, abstractBound.width, abstractBound.height);

        return other;
    }

    /**
     * return the tree node in the tree model which uses use object to extends
     * the devicepanel
     * 
     * @see javax.swing.tree.DefaultMutableTreeNode
     */
    public DefaultMutableTreeNode getRelatedTreeNode()
    {
        return relatedTreeNode;
    }

    public void setRelatedTreeNode(DefaultMutableTreeNode relatedTreeNode)
    {
        this.relatedTreeNode = relatedTreeNode;
    }

    public String getToolTipText()
    {
        return toolTipText;
    }

    public void setToolTipText(String toolTipText)
    {
        this.toolTipText = toolTipText;
    }

    /**
     * For having associated user object with logical current visual textual
     * model so as to have these two separted and still have them linked
     * 
     * User object here is the value object of the xml device panel definition,
     * that is : the rack or the componsite frame or the card or the pin
     * 
     * 
     */
    public void setUserObject(Object userObj)
    {
        this.userObject = userObj;
    }

    public Object getUserObject()
    {
        return this.userObject;
    }

    /**
     * 
     * @return the property of popup menu reference name which will be used to
     *         templates's popup menu config file
     */
    public String getPopupMenuReferrenceName()
    {
        return popupMenuReferrenceName;
    }

    public void setPopupMenuReferrenceName(String popupMenuReferrenceName)
    {
        this.popupMenuReferrenceName = popupMenuReferrenceName;
    }

    public Object getClientProperty(Object key)
    {
        return clientPropertyHashMap.get(key);
    }

    public void putClientProperty(Object key, Object value)
    {
        if (value == null)
        {
            clientPropertyHashMap.remove(key);
        } 
        else
        {
            clientPropertyHashMap.put(key, value);
        }
    }

    /**
     * Converts relative coordinates to absolute ones by adding the parent's origin and then
     * recursing with this component's new origin, so each level accumulates its ancestors'
     * offsets. Example: this at (10,20) with parent origin (100,0) becomes (110,20), and a child
     * at (5,5) becomes (115,25). It also pushes this component's facility flag to every
     * descendant. Each call adds the offsets again, so calling it twice doubles them.
     */
    public void adjustToAbsaluteCordination(int parentX, int parentY)
    {
        // not all component has sub components
        bound.x += parentX;
        bound.y += parentY;

        int size = relatedTreeNode.getChildCount();
        DevicePanelComponent childComponent = null;
        DefaultMutableTreeNode childTreeNode = null;
        for (int i = 0; i < size; ++i)
        {
            childTreeNode = (DefaultMutableTreeNode) relatedTreeNode.getChildAt(i);
            childComponent = (DevicePanelComponent) childTreeNode.getUserObject();
            childComponent.setIsFacility(this.isIsFacility());
            childComponent.adjustToAbsaluteCordination(bound.x, bound.y);
        }
    }

    /**
     * Finds the deepest component on the current page that contains the given
     * point; invisible matches are replaced by their related empty item.
     * 
     * @param x
     * @param y
     * @return the matching component, or null if the point is outside this
     *         component
     */
    public DevicePanelComponent matchCurrentComponent(int x, int y)
    {
        if (!isPointInArea(x, y))
        {
            return null;
        }
        DefaultMutableTreeNode childTreeNode;
        DevicePanelComponent childComponent;
        DevicePanelComponent matchingComponent = null;
        int size = relatedTreeNode.getChildCount();
        // Children are tried in tree order, and the first child on the current page whose subtree
        // matches wins, so earlier siblings take precedence where bounds overlap. Children
        // belonging to another page are skipped even when they contain the point.
        for (int i = 0; i < size; ++i)
        {
            childTreeNode = (DefaultMutableTreeNode) relatedTreeNode.getChildAt(i);
            childComponent = (DevicePanelComponent) childTreeNode.getUserObject();
            if (childComponent.isInCurrentPage())
            {
                matchingComponent = childComponent.matchCurrentComponent(x, y);
                if (matchingComponent != null)
                {
                    // An invisible match is handed back as its related empty item, which by
                    // default is the component itself.
                    if (!matchingComponent.isVisible())
                        matchingComponent = matchingComponent.getRelattedEmptyItem();
                    return matchingComponent;
                }
            }
        }

        // No child matched, so this component is the deepest one containing the point.
        if (!this.isVisible())
            return getRelattedEmptyItem();
        return this;
    }

    public boolean isPointInArea(int x, int y)
    {
        // For a Frame, testing y-10 widens the hit area 10 pixels below the bottom edge. Example:
        // with y=50 and height 30, the direct test accepts y 50..79 and the shifted test accepts
        // 60..89, so together they accept 50..89.
        if (this instanceof Frame)
            return (bound.contains(x, y -10) || bound.contains(x, y));
        return bound.contains(x, y);

    }

    public final boolean isInCurrentPage()
    {
        return (belongingPageIndex == currentPageIndex);
    }

    // when you a component in treenode, you can define not popup the menu on
    // this position,default return true
    public boolean isPopupMenuAllowed(int x, int y)
    {
        return true;
    }

    public void draw(Graphics2D g)
    {
    }

    /**
     * Subclasses override draw and selectedShapedDraw; this chooses between them by the selection
     * flag.
     */
    public void updateDraw(Graphics2D graphics2D)
    {
        if (isIsSelected())
            selectedShapedDraw(graphics2D);
        else
            draw(graphics2D);
    }

    public void selectedShapedDraw(Graphics2D g)
    {
    }

    public final int getCurrentPageIndex()
    {
        return currentPageIndex;
    }

    public void setCurrentPageIndex(int currentPageIndex)
    {
        this.currentPageIndex = currentPageIndex;

        // Every descendant receives the same current page index, so isInCurrentPage anywhere in
        // the subtree compares against one shared value.
        int size = relatedTreeNode.getChildCount();
        DevicePanelComponent childComponent = null;
        DefaultMutableTreeNode childTreeNode = null;
        for (int i = 0; i < size; ++i)
        {
            childTreeNode = (DefaultMutableTreeNode) relatedTreeNode.getChildAt(i);
            childComponent = (DevicePanelComponent) childTreeNode.getUserObject();
            childComponent.setCurrentPageIndex(currentPageIndex);
        }
    }

    public final int getBelongingPageIndex()
    {
        return belongingPageIndex;
    }

    public boolean isIsSelected()
    {
        return isSelected;
    }

    public void setBelongingPageIndex(int belongingPageIndex)
    {
        this.belongingPageIndex = belongingPageIndex;

        // Assigns the same belonging page to the whole subtree, so a container and all its
        // contents always land on one page.
        int size = relatedTreeNode.getChildCount();
        DevicePanelComponent childComponent = null;
        DefaultMutableTreeNode childTreeNode = null;
        for (int i = 0; i < size; ++i)
        {
            childTreeNode = (DefaultMutableTreeNode) relatedTreeNode.getChildAt(i);
            childComponent = (DevicePanelComponent) childTreeNode.getUserObject();
            childComponent.setBelongingPageIndex(belongingPageIndex);
        }
    }

    public void setIsSelected(boolean isSelected)
    {
        this.isSelected = isSelected;
    }

    public void setBehindEnabled(boolean behindEnabled)
    {
        this.behindEnabled = behindEnabled;
    }

    /**
     * set component is facility
     */
    public void setIsFacility(boolean isFacility)
    {
        this.isFacility = isFacility;
    }

    /**
     * get current frame is enable ,if frame enable, then you can drag another
     * frame to current frame position
     */
    public boolean getBehindEnabled()
    {
        return behindEnabled;
    }

    public boolean isIsShowSlot()
    {
        return isShowSlot;
    }

    public void setSlotLabel(String slotLbl)
    {
        this.slotLabel = slotLbl;
    }

    public String getSlotLabel()
    {
        return this.slotLabel;
    }

    public boolean isIsFacility()
    {
        return isFacility;
    }

    public void setSelectable(boolean selectable)
    {
        isSelectable = selectable;
    }

    public boolean isSelectable()
    {
        return isSelectable;
    }

    public DevicePanelComponent getFirstComponent()
    {
        // Returns the first sibling, which may be this component itself; a component whose node
        // has no parent gets null.
        DefaultMutableTreeNode parentTreeNode = (DefaultMutableTreeNode) this.getRelatedTreeNode().getParent();

        if (parentTreeNode == null)
        {
            return null;
        }
        DefaultMutableTreeNode firstTreeNode = (DefaultMutableTreeNode) parentTreeNode.getFirstChild();
        return (DevicePanelComponent) firstTreeNode.getUserObject();
    }

    public DevicePanelComponent getNextComponent()
    {
        // Sibling order is treated as circular: after the last sibling comes the first one again.
        DefaultMutableTreeNode nextTreeNode = this.getRelatedTreeNode().getNextSibling();
        if (nextTreeNode == null)
        {
            return getFirstComponent();
        }
        return (DevicePanelComponent) nextTreeNode.getUserObject();
    }

    public DevicePanelComponent getNextSelectableComponent()
    {
        DevicePanelComponent nextComponent = getNextComponent();
        // Walks the sibling circle until it finds a selectable component or arrives back at this
        // one. If no other sibling is selectable, the result is this component whether or not it
        // is selectable itself.
        while (this != nextComponent && false == nextComponent.isSelectable())
        {
            nextComponent = nextComponent.getNextComponent();
        }

        return nextComponent;
    }

    public DevicePanelComponent getPreviousComponent()
    {
        // Mirror of getNextComponent: before the first sibling comes the last one.
        DefaultMutableTreeNode previousTreeNode = this.getRelatedTreeNode().getPreviousSibling();
        if (previousTreeNode == null)
        {
            return getLastComponent();
        }
        return (DevicePanelComponent) previousTreeNode.getUserObject();
    }

    public DevicePanelComponent getPreviousSelectableComponent()
    {
        DevicePanelComponent prevComponent = getPreviousComponent();
        while (this != prevComponent && false == prevComponent.isSelectable())
        {
            prevComponent = prevComponent.getPreviousComponent();
        }

        return prevComponent;
    }

    public DevicePanelComponent getLastComponent()
    {
        DefaultMutableTreeNode parentTreeNode = (DefaultMutableTreeNode) this.getRelatedTreeNode().getParent();
        if (parentTreeNode == null)
        {
            return null;
        }
        DefaultMutableTreeNode lastTreeNode = (DefaultMutableTreeNode) parentTreeNode.getLastChild();
        return (DevicePanelComponent) lastTreeNode.getUserObject();
    }

    public DevicePanelComponent getFirstChild()
    {
        if (this.getRelatedTreeNode().getChildCount() == 0)
        {
            return null;
        }

        DefaultMutableTreeNode firstChildTreeNode = (DefaultMutableTreeNode) this.getRelatedTreeNode().getFirstChild();
        return (DevicePanelComponent) firstChildTreeNode.getUserObject();
    }

    public DevicePanelComponent getFirstSelectableChild()
    {
        DevicePanelComponent firstChildComponent = this.getFirstChild();
        if (null == firstChildComponent)
        {
            return null;
        }

        DevicePanelComponent nextComponent = firstChildComponent;
        // Walks the circle of the first child and its siblings, stopping after one full turn;
        // returns null when none of the children is selectable.
        while (false == nextComponent.isSelectable())
        {
            nextComponent = nextComponent.getNextComponent();
            if (nextComponent == firstChildComponent)
            {
                break;
            }
        }

        if (false == nextComponent.isSelectable())
        {
            return null;
        }

        return nextComponent;
    }

    /**
     * Climbs ancestors, starting at the parent rather than at this component, and returns the
     * first ancestor whose own parent's user object is a Frame. Example: for a tree Frame > A > B
     * > C, calling this on C checks B, whose parent is A, then A, whose parent is the Frame, and
     * returns A. If the top is reached without finding a Frame, the result is null.
     */
    public DevicePanelComponent getRootComponent()
    {
        DevicePanelComponent rootComponent = null;
        DevicePanelComponent parent = this.getParent();
        while (parent != null)
        {
            DefaultMutableTreeNode parentTreeNode = (DefaultMutableTreeNode) parent.getRelatedTreeNode().getParent();
            if (parentTreeNode == null)
            {
                break;
            }
            DevicePanelComponent parentComponent = (DevicePanelComponent) parentTreeNode.getUserObject();
            if (parentComponent instanceof Frame)
            {
                rootComponent = parent;
                break;
            }
            parent = parent.getParent();
        }
        return rootComponent;
    }

    public DevicePanelComponent getParent()
    {
        return getParentComponent();
    }

    public DevicePanelComponent getParentComponent()
    {
        DefaultMutableTreeNode parentTreeNode = (DefaultMutableTreeNode) this.getRelatedTreeNode().getParent();
        if (parentTreeNode == null)
        {
            return null;
        }
        return (DevicePanelComponent) parentTreeNode.getUserObject();
    }

    public DevicePanelComponent getSelectableParentComponent()
    {
        return getParentComponent();
    }

    public DevicePanelComponent getLeaf()
    {
        // DefaultMutableTreeNode.getFirstLeaf returns the node itself when it has no children, so
        // a childless component returns itself.
        DefaultMutableTreeNode leafTreeNode = getRelatedTreeNode().getFirstLeaf();
        return (DevicePanelComponent) leafTreeNode.getUserObject();
    }

    /**
     * Moves the whole subtree by the same delta, unlike adjustToAbsaluteCordination, which adds
     * accumulated origins. Example: dX=5 moves a child at (115,25) to (120,25).
     */
    public void adjustLocation(int dX, int dY)
    {
        this.bound.x = this.bound.x + dX;
        this.bound.y = this.bound.y + dY;
        for (int i = 0; i < relatedTreeNode.getChildCount(); i++)
        {
            DefaultMutableTreeNode childTreeNode = (DefaultMutableTreeNode) this.relatedTreeNode.getChildAt(i);
            DevicePanelComponent childComponent = (DevicePanelComponent) childTreeNode.getUserObject();
            childComponent.adjustLocation(dX, dY);
        }
    }

    /**
     * For getting the component direction, it is used by Frame, Card to return the 
     * status of if it has been rotated and if yes then the orientation
     *
     * 
     */
    public int getComponentDirection()
    {
        return NO_CHANGE;
    }

    /**
     * Returns the component to use in place of this one when it is not
     * visible; by default the component itself.
     */
    public DevicePanelComponent getRelattedEmptyItem()
    {
        return this;
    }

    public void setVisibility(boolean isShow)
    {
        isVisible = isShow;
    }

    public boolean isVisible()
    {
        return isVisible;
    }

    /**
     * Provision to change visibility of child components
     * 
     * @param isShow
     */
    public void changeChildVisibilty(boolean isShow)
    {

    }
    
    /**
     * For updating all Utilities
     * 
     * @param value
     */
    public void updateUtilities(int value)
    {
        // The base version only forwards the value down the tree, so nothing changes unless some
        // subclass overrides this.
        int size = relatedTreeNode.getChildCount();
        DefaultMutableTreeNode childTreeNode = null;
        DevicePanelComponent childComponent = null;
        for(int i=0; i<size; i++)
        {
        	childTreeNode = (DefaultMutableTreeNode)relatedTreeNode.getChildAt(i); 
        	childComponent = (DevicePanelComponent)childTreeNode.getUserObject();
        	childComponent.updateUtilities(value);
        }
    }
    
    /**
     * Set the slot label position
     * 
     * @param slotLblPosition
     */
    public void setSlotLabelPosition(String slotLblPosition)
    {
        // A null position is ignored, so the previous position (initially "bottom") is kept.
        if(null != slotLblPosition)
            slotPosition = slotLblPosition;            
    }
    
    /**
     * Get the slot label position
     * 
     * @return String
     */
    public String getSlotLabelPosition()
    {
        return slotPosition;
    }
}
