package com.beldatra.iview.templates.filtertreetable;

import com.beldatra.iview.util.Parameter;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.tree.TreePath;

/**
 * This is a wrapper class takes a TreeTableModel and implements
 * the table model interface. The implementation is trivial, with
 * all of the event dispatching support provided by the superclass:
 * the AbstractTableModel.
 */
public class TreeTableModelAdapter extends AbstractTableModel {
	private static final long serialVersionUID = 1L;
	/**
	 * Transient fields are null after deserialization until set again.
	 */
	private transient TreeTableModel treeTableModel;
	private JTree tree;

	// listeners
	private transient TreeExpansionListener expansionListener = null;

	/*
	 * Repaints the entire table on any change of the tree table model
	 */
	private transient TreeModelListener modelListener = null;

	public TreeTableModelAdapter(TreeTableModel treeTableModel, JTree tree) {
		this.treeTableModel = treeTableModel;
		this.tree = tree;
		addListeners();
	}

	@Override
	public String getColumnName(int col) {
		return treeTableModel.getColumnName(col);
	}

	@Override
	public int getRowCount() {
		// Counts only visible tree rows, so it changes on expand and collapse; the expansion
		// listener refreshes the table for that reason.
		return tree.getRowCount();
	}

	@Override
	public int getColumnCount() {
		return treeTableModel.getColumnCount();
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		// invalid rows are not editable
		if (row < 0) {
			return false;
		}
		return treeTableModel.isCellEditable(nodeForRow(row), column);
	}

	@Override
	public Object getValueAt(int row, int column) {
		// the tree column returns the node, the Parameter column the tree path
		if(getColumnClass(column).equals(TreeTableModel.class)) {
			return nodeForRow(row);
		} else if (getColumnClass(column).equals(Parameter.class)) {
			return treePathForRow(row);
		}
		return treeTableModel.getValueAt(nodeForRow(row), column);
	}

	@Override
	public Class getColumnClass(int column) {
		return treeTableModel.getColumnClass(column);
	}

	@Override
	public void setValueAt(Object value, int row, int col) {
		treeTableModel.setValueAt(value, nodeForRow(row), col);
	}

	// Return the tree-node for the row
	protected Object nodeForRow(int row) {
		return tree.getPathForRow(row).getLastPathComponent();
	}

	// Return the tree-path for the row
	public TreePath treePathForRow(int row) {
		return tree.getPathForRow(row);
	}

	// Return the row-number for the tree-path
	public int getRowForpath(TreePath path) {
		return tree.getRowForPath(path);
	}

	protected void delayedFireTableDataChanged() {
		// Deferring to a later event-dispatch pass lets the other listeners of the same model
		// event finish before the table rereads its rows.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				fireTableDataChanged();
			}
		});
	}

	// listener management
	/**
	* Adds listeners to the tree table model and to the tree so that
	* row changes refresh the table. These listeners are added in the constructor */
	private void addListeners() {
		treeTableModel.addTreeModelListener(getTreeModelListener());
		tree.addTreeExpansionListener(getTreeExpansionListener());
	}

	/**
	 * Removes the cached listener instances, so it must match what addListeners registered.
	 */
	void removeListeners() {
		tree.removeTreeExpansionListener(getTreeExpansionListener());
		treeTableModel.removeTreeModelListener(getTreeModelListener());
	}

	// Listeners methods
	private TreeExpansionListener getTreeExpansionListener() {
		// Created once and cached so that removal finds the same instance that was added.
		if (expansionListener == null) {
			expansionListener = new TreeExpansionListener() {
				public void treeExpanded(TreeExpansionEvent event) {
					// Fired immediately because the tree's rows have already changed when
					// expansion events arrive.
					fireTableDataChanged();
				}

				public void treeCollapsed(TreeExpansionEvent event) {
					fireTableDataChanged();
				}
			};
		}
		return expansionListener;
	}

	// Any change of the tree table model refreshes the whole table later
	// on the event dispatch thread.
	private TreeModelListener getTreeModelListener() {
		if (null == modelListener) {
			modelListener = new TreeModelListener() {
				public void treeNodesChanged(TreeModelEvent e) {
					delayedFireTableDataChanged();
				}

				public void treeNodesInserted(TreeModelEvent e) {
					delayedFireTableDataChanged();
				}

				public void treeNodesRemoved(TreeModelEvent e) {
					delayedFireTableDataChanged();
				}

				public void treeStructureChanged(TreeModelEvent e) {
					delayedFireTableDataChanged();
				}
			};
		}
		return modelListener;
	}

} // TreeTableModelAdapter
