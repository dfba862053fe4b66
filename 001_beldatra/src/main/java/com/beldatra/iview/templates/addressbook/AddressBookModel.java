package com.beldatra.iview.templates.addressbook;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * Table model backed by a Vector of row Vectors, each holding one String per column. Listener
 * registration does nothing, so no change is ever announced to the views.
 */
public class AddressBookModel implements TableModel, Serializable {

	/**
	 * The Constant serialVersionUID.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The LOGGER.
	 */
	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(AddressBookModel.class,
			"IVIEW");

	/**
	 * The RESOURCE.
	 */
	private static ResourceBundle res = ResourceMng.getInstance().getResourceBundleFromPropertyFile(
			"mainfrm/iview/templates/addressbook/Res");

	/**
	 * The column names.
	 */
	private static String[] columnNames = { res.getString("ServerName"), res.getString("ServerIP"),
			res.getString("ServerPort") };

	/**
	 * The table data.
	 */
	private Vector tableData = new Vector(10);

	/**
	 * Instantiates a new address book model.
	 */
	public AddressBookModel() {
	}

	/**
	 * 返回表格行数
	 *
	 * @return int
	 */
	@Override
	public int getRowCount() {
		return tableData.size();
	}

	/**
	 * 返回表格列数
	 *
	 * @return int
	 */

	@Override
	public int getColumnCount() {
		return columnNames.length;
	}

	/**
	 * 根据列索引取得列名
	 *
	 * @param columnIndex
	 *            int
	 * @return String
	 */

	@Override
	public String getColumnName(int columnIndex) {
		return columnNames[columnIndex];
	}

	/**
	 * Insert row.
	 *
	 * @param row
	 *            the row
	 */
	public void insertRow(int row) {
		// A negative index inserts at the top. An index past the end throws out of Vector.add and
		// is not caught.
		tableData.add((row < 0) ? 0 : row, createNewRow());
	}

	/**
	 * Creates the new row.
	 *
	 * @return the vector
	 */
	public Vector createNewRow() {
		// Each new row holds one empty string per current column, so setValueAt can later set any
		// valid column.
		Vector newRow = new Vector(10);
		int colCount = columnNames.length;
		for (int i = 0; i < colCount; i++) {
			newRow.add(i, "");
		}
		return newRow;
	}

	/**
	 * Remove row.
	 *
	 * @param row
	 *            the row
	 */
	public void removeRow(int row) {
		// Removing at an invalid index is logged and otherwise ignored.
		try {
			try {
				tableData.remove(row);
			} catch (Exception e) {
				throw new ImapClientException(e);
			}
		} catch (ImapClientException ex) {
			LOGGER.error(ex.getMessage(), ex);
		}
	}

	/**
	 * Gets the row data.
	 *
	 * @param row
	 *            the row
	 * @return the row data
	 */
	public Vector getRowData(int row) {
		return (Vector) tableData.get(row);
	}

	/**
	 * 根据指定列和行索引获得指定的值
	 *
	 * @param rowIndex
	 *            int
	 * @param columnIndex
	 *            int
	 * @return Object
	 */

	@Override
	public final Object getValueAt(int rowIndex, int columnIndex) {
		// A bad index or a short row is logged and returns "" instead of throwing.
		try {
			try {
				Vector row = (Vector) tableData.get(rowIndex);
				return row.get(columnIndex);
			} catch (Exception e) {
				throw new ImapClientException(e);
			}
		} catch (ImapClientException ex) {
			LOGGER.error(ex.getMessage(), ex);
			return "";
		}
	}

	/**
	 * 设置指定值
	 *
	 * @param aValue
	 *            Object
	 * @param rowIndex
	 *            int
	 * @param columnIndex
	 *            int
	 */

	@Override
	public final void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		// An invalid position is logged and the value is dropped.
		try {
			try {
				Vector row = (Vector) tableData.get(rowIndex);
				row.set(columnIndex, aValue);
			} catch (Exception e) {
				throw new ImapClientException(e);
			}
		} catch (ImapClientException ex) {
			LOGGER.error(ex.getMessage(), ex);
		}
	}

	/**
	 * 判断是否可以编辑
	 *
	 * @param rowIndex
	 *            int
	 * @param columnIndex
	 *            int
	 * @return boolean
	 */

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// Cells are never editable in place. Changes go through the dialog or through setValueAt.
		return false;
	}

	/**
	 * Gets the column class.
	 *
	 * @param columnIndex
	 *            the column index
	 * @return the column class
	 */

	@Override
	public final Class getColumnClass(int columnIndex) {
		return String.class;
	}

	/**
	 * Adds the table model listener.
	 *
	 * @param l
	 *            the l
	 */

	@Override
	public final void addTableModelListener(TableModelListener l) {
	}

	/**
	 * Removes the table model listener.
	 *
	 * @param l
	 *            the l
	 */

	@Override
	public final void removeTableModelListener(TableModelListener l) {
	}

	/**
	 * Gets the table data.
	 *
	 * @return the table data
	 */
	public Vector getTableData() {
		// This returns the live Vector, not a copy, so a caller's changes alter the model
		// directly.
		return tableData;
	}

	/**
	 * Sets the table data.
	 *
	 * @param tableData
	 *            the new table data
	 */
	public void setTableData(Vector tableData) {
		this.tableData = tableData;
	}

	/**
	 * Gets the column names.
	 *
	 * @return the column names
	 */
	public String[] getColumnNames() {
		return columnNames;
	}

	/**
	 * Sets the column names.
	 *
	 * @param columnNames
	 *            the new column names
	 */
	public void setColumnNames(String[] columnNames) {
		AddressBookModel.columnNames = columnNames;
	}

	/**
	 * Write object.
	 *
	 * @param os
	 *            the os
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 */
	private void writeObject(ObjectOutputStream os) throws IOException {
		os.defaultWriteObject();
	}

	/**
	 * Read object.
	 *
	 * @param os
	 *            the os
	 * @throws ClassNotFoundException
	 *             the class not found exception
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 */
	private void readObject(ObjectInputStream os) throws ClassNotFoundException, IOException {
		os.defaultReadObject();
	}
}
