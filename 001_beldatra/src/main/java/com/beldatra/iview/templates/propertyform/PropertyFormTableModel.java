package com.beldatra.iview.templates.propertyform;

import java.util.ArrayList;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * This class is a extension of the DefaultTableModel
 * to make some enhancements.
 *
 */
@SuppressWarnings("unchecked")
@Deprecated
public class PropertyFormTableModel extends DefaultTableModel {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * row to display
	 */
	private ArrayList rowsToDisplay = new ArrayList(16);
	
	/**
	 *
	 * @param row         int
	 * @param cols        int
	 */
	public PropertyFormTableModel(int row, int cols) {
		super(row, cols);
		for (int i = 0; i < row; i++) {
			rowsToDisplay.add(Boolean.TRUE);
		}
	}
	
	/**
	 * Inserts a row; an index beyond the row count is moved to the end.
	 * @param tableIndex   the index at which to insert new row - table index
	 * @param data         the data of row in Vector.
	 */
	@Override
	public void insertRow(int tableIndex, Vector data) {
		// Out-of-range indexes move to the end, so the new row is appended.
		int index = tableIndex;
		int count = getRowCount();
		if (index > count)
			index = count;
		super.insertRow(index, data);
	}
	
	/**
	 * Adds the visibility flag before computing the table index, so the flags already cover the
	 * new property.
	 */
	public void insertProperty(int propertyIndex, Object[] data) {
		rowsToDisplay.add(propertyIndex, Boolean.TRUE);
		int inTable = getTableIndex(propertyIndex);
		insertRow(inTable, data);
	}
	
	/**
	 *
	 * @param propertyIndex        int
	 */
	@Override
	public void removeRow(int propertyIndex) {
		int inTable = getTableIndex(propertyIndex);
		rowsToDisplay.set(propertyIndex, Boolean.FALSE);
		super.removeRow(inTable);
	}
	
	public void insertRowForVisible(int propertyIndex, Vector data) {
		rowsToDisplay.set(propertyIndex, Boolean.TRUE);
		super.insertRow(positionInsertTable(propertyIndex), data);
	}
	
	/**
	 * This will position for the key as per logic applied.
	 */
	private int positionInsertTable(int propertyIndex) {
		int retValue = 0;
		for (int i = 0; i < propertyIndex; i++) {
			if (((Boolean) rowsToDisplay.get(i)).booleanValue())
				retValue++;
		}
		return retValue;
	}
	
	/**
	 * Unlike removeRow, this drops the property from the list so later property indexes shift
	 * down.
	 */
	public void removeFromRow(int propertyIndex) {
		int inTable = getTableIndex(propertyIndex);
		boolean visible = isVisible(propertyIndex);
		rowsToDisplay.remove(propertyIndex);
		if (visible)
			super.removeRow(inTable);
	}
	
	/**
	 * Changes only the flag; the caller must add or remove the table row to match.
	 */
	public void setVisible(int propertyIndex, boolean visibility) {
		rowsToDisplay.set(propertyIndex, visibility ? Boolean.TRUE : Boolean.FALSE);
	}
	
	public boolean isVisible(int propertyIndex) {
		return ((Boolean) rowsToDisplay.get(propertyIndex)).booleanValue();
	}
	
	public Object getActualValueAt(int propertyIndex, int column) {
		int inTable = getTableIndex(propertyIndex);
		// getTableIndex never returns a negative value, so this null return is unreachable.
		if (inTable < 0)
			return null;
		return getValueAt(inTable, column);
	}
	
	public void setActualValueAt(Object value, int propertyIndex, int column) {
		int inTable = getTableIndex(propertyIndex);
		setValueAt(value, inTable, column);
	}
	
	/**
	 * set the table value at.
	 * @param value        Object
	 * @param tableIndex   the index of the table.
	 * @param column       the column in the table
	 */
	public void setTableValueAt(Object value, int tableIndex, int column) {
		super.setValueAt(value, tableIndex, column);
	}
	
	/**
	 * @return the row counts
	 */
	@Override
	public int getRowCount() {
		// With no flags tracked, the row count comes from the superclass.
		if (null == rowsToDisplay || 0 == rowsToDisplay.size()) {
			return super.getRowCount();
		}
		int size = rowsToDisplay.size();
		int visibleProperties = 0;
		for (int i = 0; i < size; i++) {
			if (((Boolean) rowsToDisplay.get(i)).booleanValue())
				visibleProperties++;
		}
		return visibleProperties;
	}
	
	/**
	 * @param count        int
	 */
	@Override
	public void setNumRows(int count) {
		super.setNumRows(count);
		rowsToDisplay.clear();
		for (int i = 0; i < count; i++) {
			rowsToDisplay.add(Boolean.TRUE);
		}
	}
	
	/**
	 * @param propIndex int
	 * @return int
	 */
	public int getTableIndex(int propIndex) {
		int retValue = 0;
		for (int i = 0; i < propIndex; i++) {
			if (((Boolean) rowsToDisplay.get(i)).booleanValue()) {
				retValue++;
			}
		}
		return retValue;
	}
	
	/**
	 * This is reverse process of the above getTableIndex
	 * @param tableIndex   int
	 * @return  int
	 */
	public int getPropertyIndex(int tableIndex) {
		int size = rowsToDisplay.size();
		int propertyIndex = 0;
		int inTable = 0;
		
		for (; propertyIndex < size; propertyIndex++) {
			if (((Boolean) rowsToDisplay.get(propertyIndex)).booleanValue()) {
				if (inTable == tableIndex)
					return propertyIndex;
				inTable++;
			}
		}
		// When no visible row matches, this returns the number of properties.
		return propertyIndex;
	}
	
}
