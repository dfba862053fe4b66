/*
 * Draws a device frame as a filled, bordered rectangle that reaches `areaHeight` plus 10 pixels
 * below its bound, then draws each child component on the current page. Before drawing a child, it
 * passes down the frame's facility flag and behind-enabled flag. Paging works in two steps.
 * `adjustToAbsaluteCordination` first sets `pageCount` from the children's page indexes.
 * `downPage` and `upPage` then move `currentPageIndex` within that range, and `changePage` gives
 * every environment item the new page index. Hit tests and popup checks use the same enlarged area
 * as drawing.
 */
package com.beldatra.iview.templates.devicepanel.model.component;

import com.beldatra.iview.templates.devicepanel.datasource.ComponentData;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Frame component, container of its child components.
 * 
 */
public class Frame extends DevicePanelComponent {
    /**
     * One more than the highest page index among non-environment children. It is only raised, in
     * `adjustToAbsaluteCordination`, so while it is 0 `downPage` always returns false.
     */
    protected int pageCount = 0;
    /**
     * Extra height below the bound. `draw`, `selectedShapedDraw` and both hit tests add it
     * together with a fixed 10-pixel margin.
     */
    protected int areaHeight = 0;
    protected Color rimColor = SHELF_BACKGROUND_COLOR;
    
    /** Constructor method.
     *  @param id the id of Frame
     *  @param name the name of Frame
     *  @param bound the bound of frame
     */
    public Frame(final String id, final String name, final Rectangle bound) {
        super(id, name, bound);
    }
    
    /** Constructor method.
     *  @param data the component data
     *  @param bound the bound of frame
     */
    public Frame(ComponentData data, Rectangle bound) {
        super(data, bound);
        // The frame's own facility flag, which `draw` later copies onto every visible child.
        setIsFacility(data.getIsFacility());
    }

    /**
     * 获取areaHeight
     * @return Returns the areaHeight.
     */
    public int getAreaHeight() {
        return areaHeight;
    }

    /**
     * 设置areaHeight
     * @param areaHeight The areaHeight to set.
     */
    public void setAreaHeight(int areaHeight) {
        this.areaHeight = areaHeight;
    }

    /**
     * @see com.beldatra.iview.templates.devicepanel.model.component.DevicePanelComponent#adjustToAbsaluteCordination(int, int)
     */
    public void adjustToAbsaluteCordination(int parentX, int parentY) {
        super.adjustToAbsaluteCordination(parentX, parentY);
        
        int size = this.relatedTreeNode.getChildCount();
        
        for (int i = 0; i < size; i++) {
            DefaultMutableTreeNode childTreeNode = 
                (DefaultMutableTreeNode) this.relatedTreeNode.getChildAt(i);
            // Environment items are skipped, so their page index never counts toward `pageCount`;
            // `changePage` sets their index instead.
            if (!(childTreeNode.getUserObject() instanceof EnvironmentItem)) {
                DevicePanelComponent child =
                    (DevicePanelComponent) childTreeNode.getUserObject();
                
                // Keeps the maximum plus one. For example, children on pages 0 and 2 give a
                // `pageCount` of 3.
                if (child.getBelongingPageIndex() >= this.pageCount) {
                    this.pageCount = child.getBelongingPageIndex() + 1;
                }
            }
        }
    }
    
    /** Change to next page.
     * @return true if change page successfully, otherwise false.
     */
    public boolean downPage() {
        // Advances only while the next index stays at most `pageCount - 1`. With `pageCount` 3,
        // index 1 moves to 2, and index 2 returns false.
        if (this.currentPageIndex <= this.pageCount - 2) {
            this.currentPageIndex++;
            changePage();
            return true;
        } else {
            return false;
        }
    }

    /** Change to previous page.
     * @return true if change page successfully, otherwise false.
     */
    public boolean upPage() {
        // Stops at page 0 and never produces a negative index.
        if (this.currentPageIndex >= 1) {
            this.currentPageIndex--;
            changePage();
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Change to the specified page. Visible for sub classes.
     */
    protected void changePage() {
        setCurrentPageIndex(this.currentPageIndex);
        // Copies the new current index onto the frame and, in the loop below, onto each
        // environment item, so they carry the page index now shown.
        this.belongingPageIndex = this.currentPageIndex;
        int size = this.relatedTreeNode.getChildCount();
        
        for (int i = 0; i < size; i++) {
            DefaultMutableTreeNode childTreeNode =
                (DefaultMutableTreeNode) this.relatedTreeNode.getChildAt(i);
            if (childTreeNode.getUserObject() instanceof EnvironmentItem) {
                EnvironmentItem envItem = (EnvironmentItem) childTreeNode.getUserObject();
                envItem.setBelongingPageIndex(this.belongingPageIndex);
            }
        }
    }
    /**
     * @see com.beldatra.iview.templates.devicepanel.model.component.DevicePanelComponent#isPopupMenuAllowed(int, int)
     */
    public boolean isPopupMenuAllowed(int x, int y) {
        // Checks only the right and bottom limits of the drawn area. With `bound.y` 0,
        // `bound.height` 100 and `areaHeight` 20, any y up to 130 passes, and so does any x up to
        // the right edge.
        if (x <= bound.x + bound.width && y <= bound.y + 10 + bound.height + areaHeight) {
            return true;
        }
        
        return false;
    }
    
    /**
     * @see com.beldatra.iview.templates.devicepanel.model.component.DevicePanelComponent#draw(java.awt.Graphics2D)
     */
    public void draw(Graphics2D g) {
        int boundX = bound.x;
        int boundY = bound.y;
        int boundWidth = bound.width;

        // The same height as the hit area: the bound height, plus `areaHeight`, plus a 10-pixel
        // margin.
        int boundHeight = bound.height + getAreaHeight() + 10;
        
        g.setPaint(getBackground());
        g.fillRect(boundX, boundY, boundWidth, boundHeight);        
        g.setPaint(Color.white);
        g.draw3DRect(boundX, boundY, boundWidth, boundHeight, true);

        // 绘制机框外边框
        g.setPaint(Color.gray);
        // Gray edges two pixels thick. Left and top use offsets 0 and 1; right uses `width` and
        // `width - 1`; bottom uses `height - 2` and `height - 1`. They are drawn over the 3D
        // rectangle.
        g.drawLine(boundX, boundY, boundX, boundY + boundHeight);
        g.drawLine(boundX, boundY, boundX + boundWidth, boundY);
        g.drawLine(boundX + 1, boundY, boundX + 1, boundY + boundHeight);
        g.drawLine(boundX, boundY + 1, boundX + boundWidth, boundY + 1);        
        g.setColor(Color.gray);
        g.drawLine(boundX + boundWidth, boundY + boundHeight, boundX + boundWidth, boundY);
        g.drawLine(boundX + boundWidth - 1, boundY + boundHeight, boundX + boundWidth - 1, boundY);
        g.drawLine(boundX, boundY + boundHeight - 2, boundX + boundWidth, boundY + boundHeight - 2);
        g.drawLine(boundX, boundY + boundHeight - 1, boundX + boundWidth, boundY + boundHeight - 1);
        
        int size = this.relatedTreeNode.getChildCount();
        for (int i = 0; i < size; i++) {
            DefaultMutableTreeNode childTreeNode = 
                (DefaultMutableTreeNode) this.relatedTreeNode.getChildAt(i);
            
            DevicePanelComponent framChildComp =
                (DevicePanelComponent) childTreeNode.getUserObject();
            
            // Only children on the current page are drawn. Their flags are set first so each one
            // draws with the frame's current facility and behind-enabled settings.
            if (framChildComp.isInCurrentPage()) {
                framChildComp.setIsFacility(isIsFacility());
                framChildComp.setBehindEnabled(getBehindEnabled());
                framChildComp.draw(g);
            }
        }
    }
    
    /**
     * Determine the point if is in the current component's area.
     * @param x X value
     * @param y Y value
     * @return true if is in the area
     */
    public boolean isPointInArea(final int x, final int y) {
        // Shifting y up by `10 + areaHeight` extends the hit area below the bound. With y from 0
        // to 100 and `areaHeight` 20, the second test covers 0–100 and the first covers 30–130, so
        // together they cover 0–130.
        return bound.contains(x, y - 10 - areaHeight) || bound.contains(x, y);
    }
    
    /**
     * Selected-shape drawing.
     * @param g Graphics
     */
    public void selectedShapedDraw(Graphics2D g) {
        
        int boundX = bound.x;
        int boundY = bound.y;
        int boundWidth = bound.width;
        int boundHeight = bound.height + getAreaHeight() + 10;
        
        
        g.setPaint(getBackground());
        g.fillRect(boundX, boundY, boundWidth, boundHeight);        
        g.setPaint(Color.white);
        g.draw3DRect(boundX, boundY, boundWidth, boundHeight, true);
        
        // drawing selected shape
        for (int i = 0; i < 5; i++) {
            if (i == 0 || i == 4) {
                g.setColor(Color.white);
            } else {
                g.setPaint(SELECTED_COLOR);
            }
            g.drawRect(boundX + i, boundY + i, 
                         boundWidth - 2 * i, boundHeight - 2 * i);
        }
        
        // Children on the current page are redrawn over the highlight, with the same flag passing
        // as in `draw`.
        for (int i = 0; i < relatedTreeNode.getChildCount(); i ++) {
            DefaultMutableTreeNode childTreeNode = 
                (DefaultMutableTreeNode) relatedTreeNode.getChildAt(i);
            DevicePanelComponent childComponent 
                = (DevicePanelComponent) childTreeNode.getUserObject();
            
            if (childComponent.isInCurrentPage()) {
                childComponent.setIsFacility(isIsFacility());
                childComponent.setBehindEnabled(getBehindEnabled());
                childComponent.draw(g);
            }
        }
    }
}
