package com.beldatra.iview.templates.filtertree;

import com.beldatra.iview.templates.tree.ITreeStyleInterface;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * Provides Extended FilterTreeTemplate.
 * 
 * <p>FilterTreeTemplateEx replaces some static functions of FilterTreeTemplate
 * with its own versions.
 */
public class FilterTreeTemplateEx extends FilterTreeTemplate {
	private static final long serialVersionUID = 1L;

	public FilterTreeTemplateEx(ITreeStyleInterface manager)
			throws Exception {
		super(manager);
	}
	
	public FilterTreeTemplateEx(){
	}
	
	/**
	 * Does nothing.
	 */
	public static void refreshDown(DefaultMutableTreeNode node, int iState,
			int radioSelectChoice) {
	};

	/**
	 * Does nothing.
	 */
	public static void refreshDown(DefaultMutableTreeNode node, int iState) {
	};

	/**
	 * Does nothing.
	 */
	public static void refreshUp(DefaultMutableTreeNode node) {
	};
	
	
	/**
	 * To get the tree of all checked nodes start with given node.
	 * 
	 * @param mutableTreeNode : node from which all selected nodes to be retrieved.
	 * @return TreeNode : checked tree node
	 */
	public static TreeNode getAllCheckedNodes(final DefaultMutableTreeNode mutableTreeNode) {
		// Static methods are hidden, not overridden: callers naming FilterTreeTemplate still get
		// the base versions.
		if (mutableTreeNode.getUserObject() instanceof FilterTreeCell) {
			return checkedTreeNode(mutableTreeNode);
		}
		return null;
	}

	
	/**
	 * To get the tree of all checked node start with given rootNode.
	 * 
	 * @param node :root node
	 * @return DefaultMutableTreeNode : checked tree node
	 */
	public static DefaultMutableTreeNode checkedTreeNode(
			DefaultMutableTreeNode node) {
		DefaultMutableTreeNode clonedNode = null;
		// Unlike the base class, the starting node is copied whatever its own state.
		if (node.getUserObject() instanceof FilterTreeCell) {
			clonedNode = (DefaultMutableTreeNode) node.clone();
			Object child = null;
			Object childUserObject = null;
			DefaultMutableTreeNode tempNode = null;
			Enumeration es = node.children();
			while (es.hasMoreElements()) {
				child = es.nextElement();
				if (child instanceof DefaultMutableTreeNode) {
					childUserObject = ((DefaultMutableTreeNode) child)
							.getUserObject();
					if (childUserObject instanceof FilterTreeCell
							&& ((FilterTreeCell) childUserObject).getState() == 1) {
						tempNode = checkedTreeNode((DefaultMutableTreeNode) child);
						if (tempNode != null) {
							clonedNode.add(tempNode);
						}
					}
				}
			}
		}
		return clonedNode;
	};
	
	
	/**
	 * To get the tree of all unchecked nodes start with given node.
	 * 
	 * @param treeNode : node from which all unchecked nodes to be retrieved.
	 * @return TreeNode : all unchecked tree nodes.
	 */
	public static TreeNode getAllUnCheckedNodes(final DefaultMutableTreeNode treeNode) {
		if (treeNode.getUserObject() instanceof FilterTreeCell) {
			return unCheckedTreeNode(treeNode);
		}
		return null;
	}

	
	/**
	 * To get the tree of all unchecked nodes from a node start with given node.
	 * 
	 * @param treeNode : node from which all unchecked nodes to be retrieved.
	 * @return DefaultMutableTreeNode : all unchecked nodes.
	 */
	public static DefaultMutableTreeNode unCheckedTreeNode(
			DefaultMutableTreeNode treeNode) {
		DefaultMutableTreeNode clonedNode = null;
		if (treeNode.getUserObject() instanceof FilterTreeCell) {
			// The starting node is always copied if it holds a FilterTreeCell; the result is null
			// otherwise.
			clonedNode = (DefaultMutableTreeNode) treeNode.clone();
			Object child = null;
			Object childUserObject = null;
			DefaultMutableTreeNode tempNode = null;
			Enumeration es = treeNode.children();
			while (es.hasMoreElements()) {
				child = es.nextElement();
				if (child instanceof DefaultMutableTreeNode) {
					childUserObject = ((DefaultMutableTreeNode) child)
							.getUserObject();
					if (childUserObject instanceof FilterTreeCell
							&& ((FilterTreeCell) childUserObject).getState() == 0) {
						tempNode = unCheckedTreeNode((DefaultMutableTreeNode) child);
						if (tempNode != null) {
							clonedNode.add(tempNode);
						}
					}
				}
			}
		}
		return clonedNode;
	}
}
