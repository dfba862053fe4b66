package com.beldatra.iview.templates.pagingtree.client;

import com.beldatra.iview.templates.pagingtree.csi.TreeViewNode;

import java.util.List;

/**
 * Print and export may differ from the screen in both nodes and columns. A null column index array
 * means all columns.
 */
public interface IPrintSaveData {
    
    /**
     * Returns the list of nodes to be exported to a file or sent to a printer.
     * An implementation of this class will provide a list of nodes that is allowed to differ from
     * the list of nodes as displayed on screen.
     * If a specified node in the input list has no children then return that node, else construct
      * a minimized tree and return list of level one nodes from this minimized tree to be printed
      * to printer and saved to file.
      * 
     *  
      * @param selectedNodes : List of specified node(s) for which data is to
      * @return List of nodes to printer or exported to a file.
     */
    public List<TreeViewNode> getSaveAndPrintData(List<TreeViewNode> selectedNodes);

    /**
     * This method should return the list of visible columns that should be printed and exported. If all columns
     * should be printed or exported then this method should return null. If this method returns a list of
     * indexes then only the columns that have indexes on the list should be printed and exported. It also 
     * allows for columns to be excluded from the printing or exporting.
     * 
     * @return the list of indexes for visible columns or null
     */
    public int[] getVisibleColumnsIndex();

}
