package com.beldatra.iview.templates.pagingtree.client;

/**
 * ITreeInitListener.
 */
public interface ITreeInitListener {

    /**
     * Called whenever a paging tree is initialized.
     * 
     * @param pagingTree - identifies the tree that is initialized.
     */
    public void treeInitialized(PagingTree pagingTree);

}
