/*
 * Provides the placeholder drawn where a device panel has no real component, built on blank
 * component data and the empty-component colour. Placement, hit testing and painting all branch on
 * the parent tree node's user object. Under a Frame, the placeholder is placed onto a page and
 * painted as an empty shelf; elsewhere it uses inherited placement and a plain bevelled box. The
 * visibleAllowed flag lets a merging neighbour hide it from both drawing and hit testing.
 */
package com.beldatra.iview.templates.devicepanel.model.component;

import com.beldatra.iview.templates.devicepanel.datasource.ComponentData;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.tree.DefaultMutableTreeNode;

public class EmptyComponent extends DevicePanelItem {


    /**
     * Cleared by a DoubleEmptyComponent that swallows this slot; kept separate from isVisible().
     */
    protected boolean visibleAllowed=true;

    /** constructor. */
    public EmptyComponent(Rectangle bound) {
        super(new ComponentData("","EmptyComponent","",null),bound);
        setBackground(EMPTYCOMPONENT_COLOR);
    }

    /**
     * adjust To AbsaluteCordination.
     * @param parentX int
     * @param parentY int
     */
    public void adjustToAbsaluteCordination(int parentX, int parentY){

        DefaultMutableTreeNode parentTreeNode=(DefaultMutableTreeNode)relatedTreeNode.getParent();
        if(!(parentTreeNode.getUserObject() instanceof Frame)){
            super.adjustToAbsaluteCordination(parentX,parentY);
            return;
        }
        Frame parentFrame=(Frame)parentTreeNode.getUserObject();

        // Page index is the offset below the frame header divided by the page height less 5. With
        // area height 40, frame height 245 and y 440, that is 400 / 200 = 2. Frame height must
        // exceed area height plus 5, or the integer division throws.
        this.belongingPageIndex=(bound.y - parentFrame.getAreaHeight())/(parentFrame.getHeight() - parentFrame.getAreaHeight() - 5);

        bound.x=bound.x+parentFrame.getStartX();
        // Wraps y back into a single page below the header, using frame height minus header as the
        // modulus. With the same numbers, 400 % 205 + 40 = 235.
        bound.y= (bound.y - parentFrame.getAreaHeight()) % (parentFrame.getHeight()-parentFrame.getAreaHeight() ) + parentFrame.getAreaHeight() ;

    }


    /**
     * match Current Component.
     * @param posX int
     * @param posY int
     * @return Component
     */
    public  DevicePanelComponent matchCurrentComponent(int posX, int posY){
        // Returning null before the inherited hit test means a merged-away or invisible
        // placeholder is never matched.
        if(!isVisibleAllowed())
            return null;
        if(! isVisible())
            return null;

        return super.matchCurrentComponent(posX,posY);
    }

    /**
     * draw().
     */
    public void draw(Graphics2D g2d){
        if(!isVisible())
            return;
        if(!isVisibleAllowed())
            return;
        DefaultMutableTreeNode parentTreeNode=(DefaultMutableTreeNode)relatedTreeNode.getParent();
        // Under a Frame, a throwaway EmptyShelf with the same bound and colour does the painting.
        // Otherwise a filled box gets white top and left edges and black bottom and right edges
        // for a raised look.
        if(parentTreeNode !=null && parentTreeNode.getUserObject() instanceof Frame){
            EmptyShelf emptyShelf=new EmptyShelf(bound);
            emptyShelf.setBackground(getBackground());
            emptyShelf.draw(g2d);
        }else{
            g2d.setPaint(this.getBackground());
            g2d.fillRect(bound.x,bound.y,bound.width,bound.height);
            g2d.setPaint(Color.white);
            g2d.drawLine(bound.x,bound.y+bound.height-1,bound.x,bound.y);
            g2d.drawLine(bound.x,bound.y,bound.x+bound.width-1,bound.y);
            g2d.setPaint(Color.black);
            g2d.drawLine(bound.x+bound.width-1,bound.y,bound.x+bound.width-1,bound.y+bound.height -1);
            g2d.drawLine(bound.x+bound.width-1,bound.y+bound.height-1,bound.x,bound.y + bound.height -1 );
        }
    }

    /**
     * is Visible Allowed().
     * @return boolean
     */
    public boolean isVisibleAllowed(){
        return visibleAllowed;
    }


    /**
     * shapedDraw.
     *
     * @param g2d Graphics2D
     */
    public void selectedShapedDraw(Graphics2D g2d){
        if(!isVisible())
            return;
        if(!isVisibleAllowed())
            return;
        DefaultMutableTreeNode parentTreeNode=(DefaultMutableTreeNode)relatedTreeNode.getParent();
        // Unlike draw, a missing parent here paints nothing instead of the plain box.
        if(parentTreeNode==null)
            return;
        if(parentTreeNode.getUserObject() instanceof Frame){
            EmptyShelf emptyShelf=new EmptyShelf(bound);
            emptyShelf.setBackground(getBackground());
            emptyShelf.selectedShapedDraw(g2d);
        }else{
            int boundX=bound.x;
            int boundY=bound.y;
            int boundHeight=bound.height;
            int boundWidth=bound.width;
            // Four nested rectangles, each inset one pixel: the outermost and innermost are white,
            // and the two between use the selection colour.
            for( int i=0; i<4; i++){
                if(i!=0 && i!=3 )
                    g2d.setPaint(DevicePanelItem.SELECTED_COLOR );
                else
                    g2d.setColor(Color.white);
                g2d.drawRect(boundX+i,boundY+i,boundWidth-2*i,boundHeight-2*i);
            }
        }
    }

    /**
     * set Visible Allowed.
     *
     * @param visibleAllowed boolean
     */
    public void setVisibleAllowed(boolean visibleAllowed){
        this.visibleAllowed=visibleAllowed;
    }

}
