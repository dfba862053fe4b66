package com.beldatra.iview.templates.filtertree;

import com.beldatra.iview.templates.tree.ITreeEventHandler;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * <p>
 * Title: Filtertree
 * </p>
 * <p>
 * Description: handles mouse and key events of a filter tree and toggles the check state of its nodes.
 * </p>
 */

public class FilterTreeEventHandler implements ITreeEventHandler {

	/**
	 * A toggle count no click sequence reaches, so pressing the checkbox never expands or
	 * collapses the node.
	 */
	private static final int COUNT_CAN_NOT_REACH = 1000;
	private FilterTreeTemplate eventHandlerOwner = null;
	private int oriClickCount = 0;
	private static final int DEFAULT_ROW_HIGHT = 20;
	private static final int NODE_NOT_CRITERION = 3;

	public FilterTreeEventHandler(FilterTreeTemplate treeTemplate) {
		setHandlerOwner(treeTemplate);
	}

	/**
	 * set a filterTreetemplate to handle the user event.
	 * 
	 */
	private void setHandlerOwner(FilterTreeTemplate treeTemplate) {
		this.eventHandlerOwner = treeTemplate;
		// The original toggle count is saved so it can be restored when a press lands off the
		// checkbox.
		oriClickCount = eventHandlerOwner.getToggleClickCount();
	}

	/**
	 * handling key event. the space key checks or unchecks the selected rows.
	 * 
	 */
	public void keyAction(KeyEvent evt) {

		if (evt.getKeyCode() == KeyEvent.VK_SPACE) {
			if (!eventHandlerOwner.isEnabled()) {
				return;
			}
			TreePath[] path = eventHandlerOwner.getSelectionPaths();
			setTreeNodetoggleSelection(path);
		}
	}

	/**
	 * mousePressed : for filtertree used.
	 */
	public void mousePressedAction(MouseEvent evt) {
		if (SwingUtilities.isLeftMouseButton(evt)) {
			filterMousePressed(evt);
		}
	}

	public void mouseEnteredAction(MouseEvent evt) {
	}

	public void treeWillExpandAction(TreeExpansionEvent evt) {
	}

	public void treeSelectionAction(TreeSelectionEvent evt) {
	}

	public void mouseClickedAction(MouseEvent evt) {
	}

	public void mouseReleasedAction(MouseEvent evt) {
	}

	/**
	 * for filtertree used whatever.
	 */
	public void filterMousePressed(MouseEvent evt) {
		if (evt.isShiftDown() || evt.isControlDown()) {
			return;
		}
		int row = eventHandlerOwner.getRowForLocation(evt.getX(), evt.getY());
		// row found a checkbox width further left; equal rows mean the press was not on the checkbox.
		int trow = eventHandlerOwner.getRowForLocation(evt.getX() - DEFAULT_ROW_HIGHT, evt.getY());
		if (!eventHandlerOwner.isEnabled()) {
			return;
		}

		if (row == trow) {
			eventHandlerOwner.setToggleClickCount(oriClickCount);
			return;
		} else {
			eventHandlerOwner.setToggleClickCount(COUNT_CAN_NOT_REACH); // pressing the checkbox never toggles expansion.
		}

		// The second click of a double-click is consumed so a fast double-click on the checkbox
		// does not toggle twice.
		if (evt.getClickCount() >= 2) {
			// Consume more click events.
			evt.consume();
			return;
		}

		// single-click on the checkbox toggles the selection state.
		TreePath[] path = new TreePath[1];
		// Row may be -1 if the press was off every row; getPathForRow then returns null and the
		// toggle call filters it out.
		path[0] = eventHandlerOwner.getPathForRow(row);
		setTreeNodetoggleSelection(path);
		return;
	}

	/**
	 * set the selected node states. according to the notify policy of the owner, a path whose parent (tree policy) or any ancestor (treetable
	 * policy) is selected as well is not notified, unless the owner is a FilterTreeTemplateEx.
	 */
	public void setTreeNodetoggleSelection(TreePath[] paths) {
		// return of some special cases.
		if (paths == null || paths.length == 0) {
			return;
		}

		Vector pathVector = new Vector(10);
		for (int i = 0; i < paths.length; i++) {
			// one path may be null, so we only add the not null one.
			updateVector(paths, pathVector, i);
		}

		if (pathVector.size() < 1) {
			return;
		}

		int nodeState = FilterTreeCell.NONE_SELECT;
		int oldState = FilterTreeCell.NONE_SELECT;
		// declaration of some object needed in the below process.
		Object obj = null;
		TreeNode node = null;
		FilterTreeCell cell = null;
		paths = (TreePath[]) pathVector.toArray(new TreePath[pathVector.size()]); // get data.

		// Starts from NONE_SELECT: if every path is NONE they become ALL; otherwise all are set to
		// NONE, or toggled one by one when a node is not a criterion.
		nodeState = getMultNodeState(paths, nodeState);

		boolean bNotify = true;
		for (int i = 0; i < paths.length; i++) {

			bNotify = true;
			if (eventHandlerOwner.getNotifyPolicy() == 0) { // tree policy
				// Under either policy a path is skipped when its parent or ancestor is also in the
				// list, because refreshDown on that ancestor already updates it.
				bNotify = !pathVector.contains(paths[i].getParentPath());
			} else if (eventHandlerOwner.getNotifyPolicy() == 1) { // treetable policy
				bNotify = !containParent(pathVector, paths[i]);
			}

			if (!bNotify && !(eventHandlerOwner instanceof FilterTreeTemplateEx)) {
				continue;
			}

			node = (TreeNode) paths[i].getLastPathComponent();
			if (node instanceof DefaultMutableTreeNode) {
				obj = (((DefaultMutableTreeNode) node).getUserObject());
				if (obj instanceof FilterTreeCell) {
					cell = (FilterTreeCell) obj;
					// Stops at the first non-editable cell, but cells earlier in the list have
					// already changed and been notified; validate and repaint are skipped.
					if (!cell.isEditable()) {
						// if we have one cell not editable. then we exit. all the selection is invaild
						return;
					}
					if (!cell.isHideCheckbox()) {
						updateFilterTreeTemplateProperties(paths, nodeState, node, cell, i);
					}
				}
			}
		}

		eventHandlerOwner.validate();
		eventHandlerOwner.repaint();
		return;
	}

	private void updateVector(TreePath[] paths, Vector pathVector, int i) {
		if (null != paths[i]) {
			pathVector.add(paths[i]);
		}
	}


	private void updateFilterTreeTemplateProperties(TreePath[] paths, int nodeState, TreeNode node, FilterTreeCell cell, int i) {
		int oldState = cell.getState();
		// NODE_NOT_CRITERION means the first node was hidden or not editable, so no shared target
		// exists and each cell toggles on its own.
		if (nodeState == NODE_NOT_CRITERION) {
			cell.changeState(); // toggle this cell on its own.
		} else {
			// the same state is set to all the selected nodes.
			cell.changeState(nodeState);
		}

		// FilterTreeTemplateEx does not propagate states up and down.
		if (!(eventHandlerOwner instanceof FilterTreeTemplateEx)) {
			FilterTreeTemplate.refreshDown((DefaultMutableTreeNode) node, cell.getState(), 1);
			FilterTreeTemplate.refreshUp((DefaultMutableTreeNode) node); // sync
		}

		eventHandlerOwner.fireNodeCheckChanged(paths[i], cell, cell.getState(), oldState);
	}

	/**
	 * whether the children's paths contains the parent's path.
	 * 
	 */
	private boolean containParent(Vector paths, TreePath path) {
		TreePath parent = path.getParentPath();
		while (parent != null) {
			if (paths.contains(parent)) {
				return true;
			}
			parent = parent.getParentPath();
		}
		return false;
	}

	/**
	 * get node state of filter node.
	 * 
	 */
	private int getNodeState(TreeNode node) {
		if (node instanceof DefaultMutableTreeNode) {
			Object obj = (((DefaultMutableTreeNode) node).getUserObject());
			if (obj instanceof FilterTreeCell) {
				FilterTreeCell cell = (FilterTreeCell) obj;
				if (cell.isEditable() && !cell.isHideCheckbox()) {
					return cell.getState();
				}
			}
		}
		// The value 3 is outside the three cell states, so it never equals a real state.
		return NODE_NOT_CRITERION;
	}

	/**
	 * the state to set on all given paths: the given state unless every node has that state, in which case it is toggled.
	 */
	private int getMultNodeState(TreePath[] paths, int state) {
		TreeNode node = null;
		int nodeState = state;
		for (int i = 0; i < paths.length; i++) {
			node = (TreeNode) paths[i].getLastPathComponent();
			// Returns as soon as one node differs, so for example paths in states NONE and ALL are
			// all set to NONE.
			if (nodeState != getNodeState(node)) {
				return nodeState;
			}
		}
		if (nodeState == FilterTreeCell.PART_SELECT || nodeState == FilterTreeCell.ALL_SELECT) {
			nodeState = FilterTreeCell.NONE_SELECT;
		} else if (nodeState == FilterTreeCell.NONE_SELECT) {
			nodeState = FilterTreeCell.ALL_SELECT;
		}
		return nodeState;
	}

}
