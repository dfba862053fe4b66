package com.beldatra.iview.templates.tree;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Depth-first search that compares each node's toString() with the object sought, so a match needs
 * nodeObject to equal a String; the first match in child order wins.
 */
public class DefaultSearchHelper implements ISearchHelper
{
    /* (non-Javadoc)
     * @see com.beldatra.iview.templates.tree.ISearchHelper#searchNode(javax.swing.tree.DefaultMutableTreeNode, java.lang.Object)
     */
    public TreePath searchNode(DefaultMutableTreeNode node, Object nodeObject) 
    {        
        int nodeCount;
        TreePath path = null;
        
        // The node passed in is tested first, so searching from a matching root returns the root's
        // own path.
        if (!node.toString().equals(nodeObject))
        {
            nodeCount = node.getChildCount();

            for (int count = 0; count < nodeCount; count++)
            {
                DefaultMutableTreeNode nextNode = 
                    (DefaultMutableTreeNode)node.getChildAt(count);

                if (nextNode.toString().equals(nodeObject))
                {// Here we have found the node(leaf or other) that the user is looking.

                    path = new TreePath(nextNode.getPath());
                    return path;
                }

                // Once a subtree has returned a path, later siblings are skipped but the loop
                // still runs to its end before returning that path.
                if (!nextNode.isLeaf() && path == null)
                {// This node is a branch and we have not found the node searched yet.

                    path = searchNode(nextNode, nodeObject);
                }                
            }//end for
        }//end if
        else
        {// Here we have found the node we want.

            path = new TreePath(node.getPath());
        }//end else

        return path;
    }//end method
}//end class
