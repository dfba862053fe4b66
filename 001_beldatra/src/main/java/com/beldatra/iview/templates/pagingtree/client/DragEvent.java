/*
 * Holds the parent, target and child nodes of a drag, for ITreeDragListener.dragOccured. The
 * constructor keeps the given list itself, so later changes to that list show through getChildren.
 */
package com.beldatra.iview.templates.pagingtree.client;

import com.beldatra.iview.templates.pagingtree.csi.TreeViewNode;

import java.util.List;

public class DragEvent {
    private TreeViewNode parentNode = null;
    private TreeViewNode targetNode = null;
    private List<TreeViewNode> children = null;

    public DragEvent (TreeViewNode aParentNode, TreeViewNode aTargetNode, List<TreeViewNode> aChildren) {
        this.parentNode = aParentNode;
        this.targetNode = aTargetNode;
        this.children = aChildren;
    }

    public TreeViewNode getParentNode() {
        return parentNode;
    }

    public TreeViewNode getTargetNode() {
        return targetNode;
    }

    public List<TreeViewNode> getChildren() {
        return children;
    }
}
