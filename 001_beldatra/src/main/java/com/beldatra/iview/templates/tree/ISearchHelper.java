/*
 * Declares a lookup that returns the TreePath of an object, searched from a given node.
 */
package com.beldatra.iview.templates.tree;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public interface ISearchHelper
{

    public TreePath searchNode(DefaultMutableTreeNode node, Object nodeObject);

}//end interface
