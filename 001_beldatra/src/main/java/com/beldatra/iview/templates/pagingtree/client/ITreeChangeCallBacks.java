/*
 * Two callbacks, each taking a TreeChangeEvent, named for before and after a tree reload.
 */
package com.beldatra.iview.templates.pagingtree.client;

public interface ITreeChangeCallBacks {

    public void treeWillReload(TreeChangeEvent change); 
    public void treeReloaded(TreeChangeEvent change);
    

}
