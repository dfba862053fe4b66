package com.beldatra.iview.templates.filtertreetable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * SortWrapper is a wrapping tree table model for
 * AbstractTreeTableModels which adds sorting ability to those that
 * do not already have it.
 */
public class SortWrapper extends AbstractTreeTableModel {

	private AbstractTreeTableModel parentModel = null;
	/**
	 * Maps a node to its sorted child order, where entry i is the parent model's index of the i-th
	 * shown child. Nodes with no entry show children in model order. Entries are replaced on each
	 * sort and never removed.
	 */
	private HashMap indexMap = new HashMap();
	private Sorter sorter = new Sorter(); // the performer for sorting


	/**
	 * Constructor uses the parent model's root as root and keeps
	 * the parent model to delegate to.
	 *
	 * @param model AbstractTreeTableModel  - the model being wrapped
	 */
	public SortWrapper(AbstractTreeTableModel model) {
		// getRoot delegates to the parent model later, so this only seeds the superclass.
		super(model.getRoot());
		parentModel = model;
	}

	/**
	 * Get column count of columns in model
	 */
    public int getColumnCount() {
		return parentModel.getColumnCount();
	}

	/**
	 * Get name of column specified by column
	 * @param column int
	 */
    public String getColumnName(int column) {
		return parentModel.getColumnName(column);
	}

	/**
	 * Get value of node at column specified by column
	 * @param node Object
	 * @param column int
	 */
    public Object getValueAt(Object node, int column) {
		return parentModel.getValueAt(node, column);
	}

	/**
	 * From interface Sortable - is column sortable
	 * @param col int
	 */
    public boolean isColumnSortable(int col) {
		return parentModel.isColumnSortable(col);
	}

	/**
	 * From interface Sortable - Set the column as sorted
	 * @param col int
	 */
	public void setColumnSorted(int col, boolean isAscending) {
		// The sign is multiplied into every comparison result, so -1 reverses the order.
		int order = (isAscending)? 1: -1;
		// Listeners are registered on the parent model, so the structure change is fired there to
		// reach them.
		orderChildren(getRoot(), col, order);

		// as soon as we sort we fire that the structure changed
		parentModel.fireTreeStructureChanged(this,
		                                     new Object[]{parentModel.getRoot()},
		                                     null,
		                                     null);
	}

	/**
	 * Get the child specified by index from the node.
	 * @param node Object
	 * @param index int
	 */
    public Object getChild(Object node, int index) {
		// intercept node to find sorted index and use it
		// for the node to fetch
		int[] elementIndexArray = sortedIndices(node);
		if(elementIndexArray!=null)	{
			// Translates the shown position into the model position. Example: children B, C, A
			// sorted ascending give {2, 0, 1}, so index 0 fetches model child 2 (A).
			return parentModel.getChild(node, elementIndexArray[index]);
		} else	{
			return parentModel.getChild(node, index);
		}
	}

	/**
	 * Get child count for a given node
	 * @param node Object
	 */
    public int getChildCount(Object node) {
		return parentModel.getChildCount(node);
	}

    /**
	 * From interface TreeTableModel
	 * @param column int
	 *
	 */
    public Class getColumnClass(int column) {
		return parentModel.getColumnClass(column);
	}

	/**
	 * From interface TreeTableModel
	 * @param node Object
	 * @param column int
	 *
	 */
    public boolean isCellEditable(Object node, int column) {
		return parentModel.isCellEditable(node, column);
	}

	/**
	 * From interface TreeTableModel
	 * @param value Object
	 * @param node Object
	 * @param column int
	 *
	 */
    public void setValueAt(Object value, Object node, int column) {
		parentModel.setValueAt(value, node, column);
	}

	/**
	 * For interface TreeModel as we're an extension of AbstractTreeTableModel.
	 * @param treeModelListener TreeModelListener
	 */
    public void addTreeModelListener(TreeModelListener treeModelListener) {
		parentModel.addTreeModelListener(treeModelListener);
	}

	/**
	 * For TreeModel
	 * @param parent Object
	 * @param child Object
	 */
    public int getIndexOfChild(Object parent, Object child) {
		// Translates the parent model's index into the sorted position from the index map.
		int index = parentModel.getIndexOfChild(parent, child);
		int[] elementIndexArray = sortedIndices(parent);
		if(elementIndexArray!=null) {
			for(int i = 0; i < elementIndexArray.length; ++i) {
				if(elementIndexArray[i] == index) return i;
			}
		}
		return index;
	}

	/**
	 * Returns the stored sorted order for the node, or null if there is none
	 * or its size no longer matches the node's current child count.
	 * @param node Object
	 */
	private int[] sortedIndices(Object node) {
		int[] elementIndexArray = (int [])indexMap.get(node);
		if(elementIndexArray!=null && elementIndexArray.length == parentModel.getChildCount(node)) {
			return elementIndexArray;
		}
		return null;
	}

	/**
	 * For TreeModel
	 *
	 */
    public Object getRoot() {
		return parentModel.getRoot();
	}

	/**
	 * For TreeModel
	 * @param node Object
	 */
    public boolean isLeaf(Object node) {
		return parentModel.isLeaf(node);
	}

	/**
	 * For TreeModel
	 * @param treeModelListener TreeModelListener
	 */
    public void removeTreeModelListener(TreeModelListener treeModelListener) {
		parentModel.removeTreeModelListener(treeModelListener);
	}

	/**
	 * For TreeModel
	 * @param path TreePath
	 * @param newValue Object
	 */
    public void valueForPathChanged(TreePath path, Object newValue) {
		parentModel.valueForPathChanged(path, newValue);
	}

	/**
	 * Sorts children recursively. First the subnodes are sorted, then the
	 * children of this node. The sorted order is stored as an index array
	 * in the index map; the nodes themselves are not moved.
	 *
	 * @param node Object
	 * @param column int           - the column to sort by
	 * @param order int            - 1 if ascending, -1 if descending.
	 */
	private void orderChildren(Object node, int column, int order) {

		if(null == node) {
			return;
		}

		// Nodes of any other type are left unsorted and keep the model order.
		if(node instanceof DefaultMutableTreeNode) {

			DefaultMutableTreeNode dmtn = (DefaultMutableTreeNode)node;
			// first recurse and sort the children of this node
			int childCount = dmtn.getChildCount();
			// The recursion walks children in model order through the node itself, not through
			// getChild, so existing sorted orders do not affect it.
			for(int i = 0;i < childCount; ++i) {
				orderChildren(dmtn.getChildAt(i), column, order);
			}

			// Starts as the identity order 0..n-1; the sorter permutes it in place.
			int[] indices = new int[((DefaultMutableTreeNode)node).getChildCount()];
			for(int i = 0;i < indices.length; ++i) indices[i] = i;

			// convert enumeration to a java array and sort them
			ArrayList children = Collections.list(dmtn.children());
			// Leaves return here before storing anything, so they never get a map entry.
			if(children.isEmpty()) {
				return;
			}

			// The children array stays in model order; only indices is reordered, and values are
			// read through the parent model.
			sorter.setParams(parentModel, children.toArray(), indices, column, order);
			sorter.sort();

			// store indices in the index map so that subsequent calls
			// to our getChild(Object, int) can use the index.
			indexMap.put(node, indices);
		}
	}

	/**
	 * Sets sorter used for this model.
	 * @param value the sorter
	 * @throws IllegalArgumentException if sorter is null
	 */
    public void setSorter(Sorter value) {
		// The sorter is used unconditionally in orderChildren, so null is rejected here.
		if(null == value) throw new IllegalArgumentException("sorter cannot be null");
		sorter = value;
    }
}
