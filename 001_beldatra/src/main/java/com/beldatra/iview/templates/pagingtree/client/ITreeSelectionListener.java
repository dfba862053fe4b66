/*
 * One callback that receives the PagingTree whose node selection it reports.
 */
package com.beldatra.iview.templates.pagingtree.client;

public interface ITreeSelectionListener {

    public void treeNodeSelected(PagingTree pagingTree);

}
