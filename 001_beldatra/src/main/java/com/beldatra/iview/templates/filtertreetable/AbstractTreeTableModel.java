package com.beldatra.iview.templates.filtertreetable;

import com.beldatra.iview.util.Parameter;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;

/**
 * Base class of tree table models: keeps the root and the tree model listeners, fires the tree
 * model events, and gives defaults for the table part. By default column 0 is the tree column of
 * a {@link TreeTableView} (class {@link Parameter}), no column is sortable and only a column whose
 * class is {@link TreeTableModel} is editable, so that such a tree column receives the mouse events.
 */
public abstract class AbstractTreeTableModel implements TreeTableModel {

	/**
	 * the root node
	 */
	protected Object root;

	/**
	 * the registered tree model listeners
	 */
	protected EventListenerList listenerList = new EventListenerList();

	/**
	 * @param root the root node
	 */
	public AbstractTreeTableModel(Object root) {
		this.root = root;
	}

	public Object getRoot() {
		return root;
	}

	public boolean isLeaf(Object node) {
		// A node is a leaf exactly when it has no children, so an empty inner node also shows as a
		// leaf.
		return getChildCount(node) == 0;
	}

	/**
	 * Does nothing: the node values are changed through {@link #setValueAt}.
	 */
	public void valueForPathChanged(TreePath path, Object newValue) {
	}

	public int getIndexOfChild(Object parent, Object child) {
		// Linear search by equals, calling getChildCount on each pass. It returns -1 when the
		// child is not under the parent.
		for (int i = 0; i < getChildCount(parent); i++) {
			if (getChild(parent, i).equals(child)) {
				return i;
			}
		}
		return -1;
	}

	public void addTreeModelListener(TreeModelListener l) {
		listenerList.add(TreeModelListener.class, l);
	}

	public void removeTreeModelListener(TreeModelListener l) {
		listenerList.remove(TreeModelListener.class, l);
	}

	/**
	 * Notifies the listeners that nodes changed.
	 */
	protected void fireTreeNodesChanged(Object source, Object[] path, int[] childIndices,
			Object[] children) {
		Object[] listeners = listenerList.getListenerList();
		TreeModelEvent e = null;
		// The list holds pairs of class and listener. It is walked backwards in steps of 2, so the
		// listener added last is told first.
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == TreeModelListener.class) {
				// One event is built only once a listener exists, and all listeners share it.
				if (e == null) {
					e = new TreeModelEvent(source, path, childIndices, children);
				}
				((TreeModelListener) listeners[i + 1]).treeNodesChanged(e);
			}
		}
	}

	/**
	 * Notifies the listeners that nodes were inserted.
	 */
	protected void fireTreeNodesInserted(Object source, Object[] path, int[] childIndices,
			Object[] children) {
		Object[] listeners = listenerList.getListenerList();
		TreeModelEvent e = null;
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == TreeModelListener.class) {
				if (e == null) {
					e = new TreeModelEvent(source, path, childIndices, children);
				}
				((TreeModelListener) listeners[i + 1]).treeNodesInserted(e);
			}
		}
	}

	/**
	 * Notifies the listeners that nodes were removed.
	 */
	protected void fireTreeNodesRemoved(Object source, Object[] path, int[] childIndices,
			Object[] children) {
		Object[] listeners = listenerList.getListenerList();
		TreeModelEvent e = null;
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == TreeModelListener.class) {
				if (e == null) {
					e = new TreeModelEvent(source, path, childIndices, children);
				}
				((TreeModelListener) listeners[i + 1]).treeNodesRemoved(e);
			}
		}
	}

	/**
	 * Notifies the listeners that the structure below a node changed.
	 */
	protected void fireTreeStructureChanged(Object source, Object[] path, int[] childIndices,
			Object[] children) {
		Object[] listeners = listenerList.getListenerList();
		TreeModelEvent e = null;
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == TreeModelListener.class) {
				if (e == null) {
					e = new TreeModelEvent(source, path, childIndices, children);
				}
				((TreeModelListener) listeners[i + 1]).treeStructureChanged(e);
			}
		}
	}

	public Class getColumnClass(int column) {
		// With these defaults no column has class TreeTableModel, so isCellEditable answers false
		// everywhere until a subclass overrides getColumnClass.
		return column == 0 ? Parameter.class : Object.class;
	}

	/**
	 * Only a column of class TreeTableModel is editable by default, so that such a tree column gets
	 * the events that expand and collapse nodes (a TreeTableView handles them in its UI).
	 */
	public boolean isCellEditable(Object node, int column) {
		// This compares class identity, so a subclass of TreeTableModel as column class does not
		// count.
		return getColumnClass(column) == TreeTableModel.class;
	}

	/**
	 * Does nothing: no cell is editable by default except the tree column, whose value is the node.
	 */
	public void setValueAt(Object aValue, Object node, int column) {
	}

	/**
	 * No column is sortable by default.
	 */
	public boolean isColumnSortable(int col) {
		return false;
	}

	/**
	 * Does nothing by default, as no column is sortable; sortable models override it.
	 */
	public void setColumnSorted(int col, boolean isAscending) {
	}
}
