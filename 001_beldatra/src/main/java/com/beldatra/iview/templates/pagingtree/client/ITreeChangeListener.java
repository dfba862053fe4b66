package com.beldatra.iview.templates.pagingtree.client;

import com.beldatra.iview.templates.pagingtree.csi.TreeViewNode;

import java.util.List;

/**
 * An interface through which a graphical tree component is notified of data or hierarchy changes to
 * any nodes that it has a reference to.
 *
 */
public interface ITreeChangeListener {
    /**
     * This method is called to notify the graphical tree object that one or more nodes has been 
     * inserted into the tree.
     *<P>
     *<b>NOTE:</b> When the root node has been inserted its index value shall be given as -1.
     * 
     * @param nodes      A list of the {@link TreeViewNode} objects that have been added.
     * @param nodeIndecies  An array of the indecies of the added {@link TreeViewNode}s relative 
     *                      to their parent node.
     * @param context contains informations about the split of the tabel in pages
     */
    public void treeNodesAdded(TreeViewNode[] nodes, 
                               int[] nodeIndecies, 
                               PageMapIndex context);

    /**
     * This method is called to notify the graphical tree object that one or more nodes was deleted
     * from the tree. The node to be removed is identified by its index relative to its parent node.
     * The parent is identified by the indexes passed in the context map.
     * 
     * @param removedNodeIds  The id of the {@link TreeViewNode} which is removed from the tree.
     * @param context         contains informations about the split of the tabel in pages
     */
    public void treeNodesRemoved(int[] removedNodeIds, PageMapIndex context);

    /**
     * This method is called to notify the graphical tree object that data changes have been made to 
     * one or more nodes. NOTE:<b>Do no insert or delete nodes from the tree using this method.</b>
     * Use {@link #treeNodesAdded} and {@link #treeNodesRemoved} to provide the required hierarchy changes.
     * 
     * @param changedNodes An array of the {@link TreeViewNode}s that have experienced data changes.
     * @param changedNodeIds   The id of the {@link TreeViewNode} which has experienced data changes.
     * @param context          contains informations about the split of the tabel in pages
     */
    public void treeNodesUpdated(TreeViewNode[] changedNodes, 
                                 int[] changedNodeIds, 
                                 PageMapIndex context);
    
    /**
     * This method is used to tell the side of the GUI that it needs
     * to update the nodes and calls the treeNodesUpdated.
     * This is done while sorting should be applied.
     * @param nodeIndex The index of the node to be reloaded
     * @param context contains the informations about the split of table in pages
     */
    public void treeNodeReloaded(int nodeIndex, PageMapIndex context);
    
    /**
     * This method is used to tell the side of the GUI that it needs
     * to update the status of the nodes.and calls the treeNodesUpdated.
     * @param intermediate The node's status
     * @param changedNodeIds The array contains the index of changed node with the same status
     * @param nodeRanges The list of the node ranges.
     * @param context contains the informations about the split of table in pages
     */
    public void treeNodesStatusUpdated(String intermediate, 
                                        List<int[]> nodeRanges,
                                        int[] changedNodeIds, 
                                        PageMapIndex context);
    
}
