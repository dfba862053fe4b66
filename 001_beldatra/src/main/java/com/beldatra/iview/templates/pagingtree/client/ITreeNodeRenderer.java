package com.beldatra.iview.templates.pagingtree.client;

import com.beldatra.iview.templates.pagingtree.csi.TreeViewNode;

import java.awt.Component;

/**
 * DefaultTreeNodeRenderer returns the same panel for every tree cell, so a returned component must
 * not be kept across calls.
 */
public interface ITreeNodeRenderer {

    // ================================================================================
    // Public Methods
    // ================================================================================
    /**
     * Should return a Component to render the first column of an tree. This cell needs
     * to look like a cell of a tree (both select and normally). So the component that
     * this will return should look like this on start:
     <PRE>
     -Root Node
        [-]Node A
             [I]Node B
              I
        [+]Node C
     </PRE>
     * In this case only Node A, Node B and Node C would be rendered through this method.
     * 
     * It is also important to notice that the paging tree handles all the expand/collapse 
     * events. This means that the implementer of this method should concentrate on the rendering
     * perspective.
     * 
     * @param pagingTree       the paging tree that is rendered
     * @param node             the node we are wanting to render
     * @param currentRow       the current row of this node 
     * @param isSelected       true if this node is selected
     * @param hasFocus         true if this node has the focus
     * @param fillWidth        the first column will be a collection of all the nodes displayed
     *                         above. This is the width we want to fill.
     * @return Component       the rendering component
     */
    public abstract Component getTreeCellComponent(PagingTree pagingTree,
                                                   TreeViewNode node,
                                                   int currentRow,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   boolean fillWidth);
    
    /**
     * Renders the columns after the tree column. In the default renderer, currentColumn counts the
     * tree column as 0.
     */
    public abstract Component getTableCellComponent(PagingTree pagingTree,
                                                   TreeViewNode node,
                                                   int currentRow,
                                                   int currentColumn,
                                                   boolean isSelected,
                                                   boolean hasFocus);    
    
     /**
      * In the default renderer, this is the component from the most recent getTreeCellComponent or
      * getTableCellComponent call.
      */
     public Component getLabelComponent();
}
