package com.beldatra.iview.templates.pagingtree.client;

/**
 * Notification of node expanding and collapsing is achieved through the tree expansion listener
 * interface. A client may override the default implementation by supplying their own object that
 * implements this interface.
 * 
  */
public interface ITreeExpansionListener {

    /**
     * Called whenever a node is expanded.
     * 
     * @param aTreeExpansionEvent PagingTreeExpansionEvent - identifies which tree was affected and 
     *                            which node was expanded.
     */
    public void treeExpanded(PagingTreeExpansionEvent aTreeExpansionEvent);

    /**
     * Called whenever a node is collapsed.
     * 
     * @param aTreeExpansionEvent PagingTreeExpansionEvent - identifies which tree was affected and 
     *                            which node was collapsed.
     */
    public void treeCollapsed(PagingTreeExpansionEvent aTreeExpansionEvent);

}
