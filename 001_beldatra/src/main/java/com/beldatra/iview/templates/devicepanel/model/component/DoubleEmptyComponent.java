/*
 * Models an empty slot that, inside a Shelf, absorbs the empty sibling just before it on the same
 * side into one wider area and hides that sibling. The merge happens during coordinate adjustment,
 * which widens the bound. getWidth and getStartX then report only this slot's own share by backing
 * the sibling's width out.
 */
package com.beldatra.iview.templates.devicepanel.model.component;

import java.awt.Rectangle;

import javax.swing.tree.DefaultMutableTreeNode;

public class DoubleEmptyComponent extends EmptyComponent {

    /**
     * Set only when a merge happened; while null, both getters return the inherited values
     * unchanged.
     */
    private EmptyComponent brotherComponent=null;

    public DoubleEmptyComponent(Rectangle bound) {
        super(bound);
    }

    public void adjustToAbsaluteCordination(int parentX, int parentY)  {

        DefaultMutableTreeNode parentTreeNode=(DefaultMutableTreeNode)relatedTreeNode.getParent();
        if(!(parentTreeNode.getUserObject() instanceof Shelf)){
            super.adjustToAbsaluteCordination(parentX,parentY);
            return;
        }

        super.adjustToAbsaluteCordination(parentX,parentY);
        Shelf parentShelf=(Shelf)parentTreeNode.getUserObject();
        // Index 0 and index getFrontChildCount() are the first children of the front and back
        // sides, so they never look back. With 3 front children out of 6, only indices 1, 2, 4 and
        // 5 check the sibling before them.
        int thisIndex=parentTreeNode.getIndex(relatedTreeNode);
        // merge with the preceding empty sibling on the same side of the shelf
        if( ( thisIndex>=1 && thisIndex<=parentShelf.getFrontChildCount()-1 )
                 ||(  thisIndex>=parentShelf.getFrontChildCount()+1 && thisIndex<=parentTreeNode.getChildCount()-1  )){
            DefaultMutableTreeNode brotherTreeNode=(DefaultMutableTreeNode)parentTreeNode.getChildAt(thisIndex-1);
            if(brotherTreeNode.getUserObject() instanceof EmptyComponent){
                brotherComponent=(EmptyComponent)brotherTreeNode.getUserObject();
                brotherComponent.setVisibleAllowed(false);
                bound.x=brotherComponent.getStartX();
                bound.width+=brotherComponent.getWidth();
            }
        }

    }

    /**
     * Subtracts the merged sibling's width, mirroring the bound.width increase made when merging.
     */
    public int getWidth(){
        int width=super.getWidth();
        if(brotherComponent!=null)
            width=width-brotherComponent.getWidth();
        return width;
    }

    public int getStartX(){
        int startX=super.getStartX();
        if(brotherComponent!=null)
            startX=startX+brotherComponent.getWidth();
        return startX;
    }

}
