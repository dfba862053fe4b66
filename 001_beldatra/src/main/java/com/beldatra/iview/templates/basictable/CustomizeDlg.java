/*
 * Edits copies of a BasicTable's column information in a three-column list (shown, name, width)
 * and writes them back only on OK. init sorts the supplied columns and keeps always-hidden columns
 * out of the list. It also builds the list, the up and down buttons and the OK and Cancel row,
 * while ColumnTableModel reads and edits the shared rows list directly. move reorders rows. OK
 * renumbers every column's index, listed columns first, then calls updateTable and, when
 * persistence is enabled, persistenceTable. The setter methods hide list columns, block name or
 * width edits, disable reordering or cap the name length.
 */
package com.beldatra.iview.templates.basictable;

import com.beldatra.iview.commstyle.resource.ResourceMng;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Dialog that customises the columns of a {@link BasicTable}: shown or hidden, name, width and
 * order. OK applies the changes to the table and saves them when the table is persistent.
 */
public class CustomizeDlg extends JDialog implements IColumnInfoController, CustomizeListener {

	private static final long serialVersionUID = 1L;

	private static final int GAP = 4;

	private static final int COL_VISIBLE = 0;

	private static final int COL_NAME = 1;

	private static final int COL_WIDTH = 2;

	private static ResourceBundle res = ResourceMng.getInstance()
			.getResourceBundleFromPropertyFile("mainfrm/iview/templates/basictable/Res");

	private final BasicTable table;

	/**
	 * the editable copies of the column information, in column order
	 */
	private final List<ColumnInformation> rows = new ArrayList<ColumnInformation>(10);

	/**
	 * columns always hidden: not listed, but kept
	 */
	private final List<ColumnInformation> hiddenRows = new ArrayList<ColumnInformation>(2);

	private final ColumnTableModel tableModel = new ColumnTableModel();

	private final JTable columnTable = new JTable(tableModel);

	private final JButton upBtn = new JButton(res.getString("Customize_Up"));

	private final JButton downBtn = new JButton(res.getString("Customize_Down"));

	private final JPanel orderPanel = new JPanel(new GridLayout(2, 1, GAP, GAP));

	/**
	 * The view's TableColumn objects, indexed by model column. They are kept so a hidden list
	 * column can be re-added with its editor and width settings.
	 */
	private final TableColumn[] viewColumns = new TableColumn[3];

	/**
	 * Read by isCellEditable on every check, so changing these flags affects later edits.
	 */
	private boolean colNameCustomizable = true;

	private boolean colWidthCustomizable = true;

	/**
	 * Integer.MAX_VALUE means there is no limit.
	 */
	private int colNameMaxLength = Integer.MAX_VALUE;

	/**
	 * @param owner the owner frame
	 * @param title the title
	 * @param modal whether the dialog is modal
	 * @param infos the information of the table's columns
	 * @param table the table to customise
	 */
	public CustomizeDlg(Frame owner, String title, boolean modal, ColumnInformation[] infos,
			BasicTable table) {
		super(owner, title, modal);
		this.table = table;
		// infos must be non-null, because init clones it.
		init(infos);
	}

	/**
	 * @param owner the owner dialog
	 * @param title the title
	 * @param modal whether the dialog is modal
	 * @param infos the information of the table's columns
	 * @param table the table to customise
	 */
	public CustomizeDlg(Dialog owner, String title, boolean modal, ColumnInformation[] infos,
			BasicTable table) {
		super(owner, title, modal);
		this.table = table;
		init(infos);
	}

	private void init(ColumnInformation[] infos) {
		// Sorting a clone leaves the caller's array order untouched, and the list starts in
		// ColumnInformation's natural order.
		ColumnInformation[] sorted = infos.clone();
		Arrays.sort(sorted);
		for (ColumnInformation info : sorted) {
			// Copies keep edits and moves inside the dialog until OK. Cancel discards them without
			// touching the originals.
			ColumnInformation copy = new ColumnInformation(info.getIdentifier(), info.getColName(),
					info.getState(), info.getColWidth(), info.getIndex(), info.isColumnSorted(),
					info.isDescending());
			// VISIBLE_ALWAYS_HIDE copies go to hiddenRows, so OK still sends them after the listed
			// columns.
			if (info.getState() == BasicTable.VISIBLE_ALWAYS_HIDE) {
				hiddenRows.add(copy);
			} else {
				rows.add(copy);
			}
		}

		columnTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		columnTable.getTableHeader().setReorderingAllowed(false);
		// View column i starts out as model column i, which matches the COL_ constants.
		for (int i = 0; i < viewColumns.length; i++) {
			viewColumns[i] = columnTable.getColumnModel().getColumn(i);
		}
		viewColumns[COL_VISIBLE].setMaxWidth(60);
		final JTextField nameField = new JTextField();
		// Rejects any insert that would push the name past colNameMaxLength, dropping the whole
		// insert rather than truncating it. With a limit of 10 and 8 characters typed, pasting 3
		// characters inserts nothing.
		nameField.setDocument(new PlainDocument() {
			private static final long serialVersionUID = 1L;

			@Override
			public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
				if (null != str && getLength() + str.length() > colNameMaxLength) {
					return;
				}
				super.insertString(offs, str, a);
			}
		});
		viewColumns[COL_NAME].setCellEditor(new DefaultCellEditor(nameField));

		upBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				move(-1);
			}
		});
		downBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				move(1);
			}
		});
		orderPanel.add(upBtn);
		orderPanel.add(downBtn);
		final JPanel east = new JPanel(new BorderLayout());
		east.add(orderPanel, BorderLayout.NORTH);

		final JButton okBtn = new JButton(res.getString("Btn_OK"));
		okBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				OKBtn_actionPerformed(e);
			}
		});
		final JButton cancelBtn = new JButton(res.getString("Btn_Cancel"));
		cancelBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				CancelBtn_actionPerformed(e);
			}
		});
		final JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, GAP, GAP));
		buttons.add(okBtn);
		buttons.add(cancelBtn);
		getRootPane().setDefaultButton(okBtn);

		final JPanel content = new JPanel(new BorderLayout(GAP, GAP));
		content.setBorder(BorderFactory.createEmptyBorder(GAP, GAP, GAP, GAP));
		content.add(new JScrollPane(columnTable), BorderLayout.CENTER);
		content.add(east, BorderLayout.EAST);
		content.add(buttons, BorderLayout.SOUTH);
		setContentPane(content);
		setSize(420, 320);
	}

	private void move(int step) {
		// Ends an edit in progress first, so the edited value is written to the row before the row
		// changes position.
		if (columnTable.isEditing()) {
			columnTable.getCellEditor().stopCellEditing();
		}
		final int row = columnTable.getSelectedRow();
		final int target = row + step;
		// Nothing moves without a selection or past either end. Nothing moves either when the
		// selected row or its neighbour is a VISIBLE_ALWAYS_SHOW_NOINDEX_CHANGE column, so such a
		// column keeps its place and no other column can pass it.
		if (row < 0 || target < 0 || target >= rows.size() || !isMovable(row) || !isMovable(target)) {
			return;
		}
		// Example: rows A, B, C with B selected and step -1. Removing index 1 gives A, C,
		// inserting at 0 gives B, A, C, and row 0 is selected.
		final ColumnInformation moved = rows.remove(row);
		rows.add(target, moved);
		tableModel.fireTableDataChanged();
		// Reselects the moved row, so repeated clicks keep moving the same column.
		columnTable.getSelectionModel().setSelectionInterval(target, target);
	}

	private boolean isMovable(int row) {
		return rows.get(row).getState() != BasicTable.VISIBLE_ALWAYS_SHOW_NOINDEX_CHANGE;
	}

	/**
	 * Applies the changes to the table, saves them when the table is persistent, and closes.
	 * @param ae the event
	 */
	public void OKBtn_actionPerformed(ActionEvent ae) {
		// Commits a pending cell edit so it reaches rows before the rows are copied out.
		if (columnTable.isEditing()) {
			columnTable.getCellEditor().stopCellEditing();
		}
		// Indexes are renumbered in list order, with always-hidden columns after them. Three
		// listed columns and one hidden column get 0, 1, 2 and 3.
		final ColumnInformation[] infos = new ColumnInformation[rows.size() + hiddenRows.size()];
		int index = 0;
		for (ColumnInformation info : rows) {
			info.setIndex(index);
			infos[index++] = info;
		}
		for (ColumnInformation info : hiddenRows) {
			info.setIndex(index);
			infos[index++] = info;
		}
		table.updateTable(infos);
		// The table is updated first; saving happens only when persistence is enabled.
		if (table.isPersistenceEnabled()) {
			table.persistenceTable(infos);
		}
		dispose();
	}

	/**
	 * Closes the dialog without changes.
	 * @param ae the event
	 */
	public void CancelBtn_actionPerformed(ActionEvent ae) {
		dispose();
	}

	public void setColNameVisible(boolean b) {
		setViewColumnVisible(COL_NAME, b);
	}

	public void setColWidthVisible(boolean b) {
		setViewColumnVisible(COL_WIDTH, b);
	}

	public void setColIndexVisible(boolean b) {
		// Hides the up and down buttons without disabling them.
		orderPanel.setVisible(b);
	}

	public void setColNameCustomizable(boolean b) {
		colNameCustomizable = b;
	}

	public void setColWidthCustomizable(boolean b) {
		colWidthCustomizable = b;
	}

	public void setColIndexCustomizable(boolean b) {
		upBtn.setEnabled(b);
		downBtn.setEnabled(b);
	}

	public void setColNameMaxLength(int num) {
		// Zero or a negative number removes the limit.
		colNameMaxLength = num > 0 ? num : Integer.MAX_VALUE;
	}

	private void setViewColumnVisible(int modelCol, boolean visible) {
		final TableColumn column = viewColumns[modelCol];
		// Removing the column first means that showing an already shown column does not add it
		// twice.
		columnTable.getColumnModel().removeColumn(column);
		if (visible) {
			columnTable.getColumnModel().addColumn(column);
			final int count = columnTable.getColumnModel().getColumnCount();
			int target = count - 1;
			// addColumn appends at the end, and stepping left past columns with a higher model
			// index restores model order. Example: with columns 0 and 2 shown, showing 1 appends
			// it after 2, the loop stops at position 1, and the move yields 0, 1, 2.
			while (target > 0 && columnTable.getColumnModel().getColumn(target - 1).getModelIndex() > modelCol) {
				target--;
			}
			columnTable.getColumnModel().moveColumn(count - 1, target);
		}
	}

	/**
	 * Model of the column list: shown, name, width.
	 */
	private final class ColumnTableModel extends AbstractTableModel {

		private static final long serialVersionUID = 1L;

		@Override
		public int getRowCount() {
			return rows.size();
		}

		@Override
		public int getColumnCount() {
			// Matches the three entries of viewColumns.
			return 3;
		}

		@Override
		public String getColumnName(int column) {
			switch (column) {
			case COL_VISIBLE:
				return res.getString("Customize_Visible");
			case COL_NAME:
				return res.getString("Customize_Name");
			default:
				return res.getString("Customize_Width");
			}
		}

		@Override
		public Class<?> getColumnClass(int column) {
			switch (column) {
			case COL_VISIBLE:
				return Boolean.class;
			case COL_NAME:
				return String.class;
			default:
				return Integer.class;
			}
		}

		@Override
		public Object getValueAt(int row, int column) {
			final ColumnInformation info = rows.get(row);
			switch (column) {
			case COL_VISIBLE:
				// Every state except VISIBLE_HIDE shows as checked, including the always-shown
				// states.
				return info.getState() != BasicTable.VISIBLE_HIDE;
			case COL_NAME:
				return info.getColName();
			default:
				return info.getColWidth();
			}
		}

		@Override
		public boolean isCellEditable(int row, int column) {
			final int state = rows.get(row).getState();
			switch (column) {
			case COL_VISIBLE:
				// Only columns whose state is VISIBLE_SHOW or VISIBLE_HIDE can be toggled; all
				// others keep their state.
				return state == BasicTable.VISIBLE_SHOW || state == BasicTable.VISIBLE_HIDE;
			case COL_NAME:
				return colNameCustomizable;
			default:
				return colWidthCustomizable;
			}
		}

		@Override
		public void setValueAt(Object value, int row, int column) {
			final ColumnInformation info = rows.get(row);
			switch (column) {
			case COL_VISIBLE:
				// Unchecked maps to VISIBLE_HIDE and checked maps to VISIBLE_SHOW.
				info.setState(Boolean.TRUE.equals(value) ? BasicTable.VISIBLE_SHOW : BasicTable.VISIBLE_HIDE);
				break;
			case COL_NAME:
				if (null != value) {
					info.setColName(value.toString());
				}
				break;
			default:
				// Only positive Integer widths are kept; a value of 0 or -5 leaves the old width.
				if (value instanceof Integer && ((Integer) value).intValue() > 0) {
					info.setColWidth(((Integer) value).intValue());
				}
				break;
			}
			// Fired even when the value was rejected, so the cell redraws the value the row still
			// holds.
			fireTableCellUpdated(row, column);
		}
	}
}
