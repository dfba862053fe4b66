package com.beldatra.iview.templates.filtertreetable;

import javax.swing.tree.TreeModel;

/**
 * The adapter reads a column whose class is TreeTableModel.class as the tree node itself, and a
 * Parameter.class column as the row's TreePath; getValueAt is only consulted for other columns.
 */
public interface TreeTableModel extends TreeModel {

	/**
	 * Get column count of the model
	 */
    int getColumnCount();

    /**
	 * Get name of colum specified by col index
	 * @param col int
	 */
    String getColumnName(int col);

    /**
	 * Get class of the column specified by col index
	 * @param col int
	 */
    Class getColumnClass(int col);

    /**
	 * Get value for the node specified in column col.
	 * @param node Object
	 * @param col int
	 */
    Object getValueAt(Object node, int col);

    /**
	 * Is the cell specified by node and column editable
	 * @param node Object
	 * @param col int
	 */
    boolean isCellEditable(Object node, int col);

    /**
	 * Sets value for node at column col
	 * @param value Object
	 * @param node Object
	 * @param col int
	 */
    void setValueAt(Object value, Object node, int col);

    /**
     * Whether the model can be sorted on the given column.
     * @param col the column affected.
     * @return true if the model supports sorting on that column
     */
    boolean isColumnSortable(int col);

    /**
     * Sort by the column specified.
     * @param col the column to use for sorting
     * @param isAscending true for ascending order, false for descending.
     */
    void setColumnSorted(int col, boolean isAscending);

}
