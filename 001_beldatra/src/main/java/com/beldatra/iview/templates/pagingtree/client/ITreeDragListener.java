/*
 * One callback that receives a DragEvent carrying the drag's parent, target and child nodes.
 */
package com.beldatra.iview.templates.pagingtree.client;

public interface ITreeDragListener {

    public void dragOccured(DragEvent drag);

}
