package com.beldatra.iview.templates.pagingtree.client;

/**
 * Called whenever a new selection is detected as being performed by the user.
 */
public interface ITreeSelectionChangeListener {

    /**
     * Called whenever the selection of a tree changes due to an action by the user.
     * 
     * @param pagingTree - identifies the tree that was changed.
     */
    public void treeSelectionChanged(PagingTree pagingTree);

}
