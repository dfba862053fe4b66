package com.beldatra.iview.templates.extendedtable;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

public class HeaderListener extends MouseAdapter {
	private JTableHeader        header	    = null;

	private SortButtonRenderer	renderer	= null;

	private int	                clickCount	= 1;

	/**
	 * The constructor
	 * 
	 * @param header
	 *           header
	 * @param button
	 *           renderer render
	 * @param mouseClickCount
	 *           the click count for sorting action
	 */
	public HeaderListener(JTableHeader header, SortButtonRenderer button, int mouseClickCount) {
		this.header = header;
		this.renderer = button;
		// Sorting fires only when the click count equals this exactly; a double click does not
		// also count as one.
		this.clickCount = mouseClickCount;
	}

	/**
	 * constructor
	 * 
	 * @param header
	 *           header
	 * @param button
	 *           renderrer
	 */
	public HeaderListener(JTableHeader header, SortButtonRenderer button) {
		this.header = header;
		this.renderer = button;
	}

	/**
	 * List to the mouse clicked event and sort.
	 * 
	 * @param mouseEvent
	 *           event
	 */
	public void mouseClicked(MouseEvent mouseEvent) {
		JTable table = header.getTable();

		// clicks on a column resize boundary do not sort
		TableColumn tableColumn = ColumnResizer.getResizingColumn(table, mouseEvent);
		if (tableColumn != null) {
			return;
		}
		sortTableAction(mouseEvent);
	}

	/**
	 * If pressed, and if editing is already going on, pressing the mouse on
	 * a directory button would make the component lose the focus. Thus:
	 * Editing is stopped.
	 */
	public void mousePressed(MouseEvent e) {
		JTable table = header.getTable();
		if (table.isEditing())
			table.getCellEditor().stopCellEditing();
	}

	/**
	 * @return the mouse click count needed to start sorting
	 */
	public int getClickCount() {
		return clickCount;
	}

	/**
	 * Sets the mouse click count needed to start sorting.
	 * 
	 * @param clickCount
	 *           the click count to set
	 */
	public void setClickCount(int clickCount) {
		this.clickCount = clickCount;
	}

	private void sortTableAction(MouseEvent mouseEvent) {
		JTable table = header.getTable();

		int col = header.columnAtPoint(mouseEvent.getPoint());

		if (col < 0) {
			return; // not found
		} // end of if ()

		boolean leftMouseBtn = SwingUtilities.isLeftMouseButton(mouseEvent);
		boolean isExtendedTable = (table instanceof ExtendedTable);

		// reserved event
		if (leftMouseBtn && isExtendedTable) {
			// ExtendedTable may consume left clicks itself; if so, no default sort runs.
			boolean handled = ((ExtendedTable) table).handleHeaderMouseClick(mouseEvent);

			if (handled) {
				return;
			} // end of if ()
		} // end of if ()

		if (mouseEvent.getClickCount() == clickCount && leftMouseBtn)
		{
			// default sort method
			if (isExtendedTable && !((ExtendedTable) table).getSortable()) {
				return;
			} // end of if ()

			sortAction(table, col);
		} // end of if ()
	}

	// do sort action
	void sortAction(JTable table, int col) {
		if (table.getModel() instanceof SortableTableModel) {

			SortableTableModel model = (SortableTableModel) table.getModel();

			if (model.isColumnSortable(table.convertColumnIndexToModel(col))) {

				int sortCol = table.convertColumnIndexToModel(col);
				renderer.setPressedColumn(sortCol);

				// The second call runs in either case, so state 0 gets two calls in a row.
				if (0 == renderer.getState(sortCol)) {
					renderer.setSelectedColumn(sortCol);
				} // end of if ()
				renderer.setSelectedColumn(sortCol);

				header.repaint();

				boolean isDescend = false;

				// State 1 sorts descending; any other state sorts ascending.
				if (1 == renderer.getState(sortCol)) {
					isDescend = true;
				} // end of if ()

				// Selected view rows are mapped to model rows before sorting, because the sort
				// changes the view order.
				int[] iOldSelRows = table.getSelectedRows(); // org selected
																// rows
				int[] iSelModelRows = new int[iOldSelRows.length]; // backup

				// convert view Index to model Index
				int[] indexes = model.getIndexes();

				for (int iRow = iSelModelRows.length - 1; iRow >= 0; iRow--) {
					iSelModelRows[iRow] = indexes[iOldSelRows[iRow]];

				} // end of for(int iRow=0)

				// show waiting cursor

				RootPaneContainer ancestor = (RootPaneContainer) table.getTopLevelAncestor();
				// The glass pane shows a wait cursor and blocks input during the sort; the
				// top-level ancestor must be a RootPaneContainer.
				ancestor.getGlassPane().setVisible(true);
				ancestor.getGlassPane().setCursor(new Cursor(Cursor.WAIT_CURSOR));

				model.sortByColumn(sortCol, isDescend);

				ancestor.getGlassPane().setVisible(false);
				ancestor.getGlassPane().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));


				ancestor.getGlassPane().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

				renderer.setPressedColumn(-1);

				table.invalidate();
				table.repaint();

				// clear all selection
				table.getSelectionModel().setValueIsAdjusting(true);

				if (table.getRowCount() > 0) {
					table.clearSelection();
				} // end of if ()

				// restore the previous selection at the rows' new positions
				indexes = model.getIndexes();
				int iRowCount = indexes.length;

				// Each saved model row is looked up in the new order; the search is rows times
				// selected rows.
				for (int iRow = iSelModelRows.length - 1; iRow >= 0; iRow--) {
					for (int iIndex = 0; iIndex < iRowCount; iIndex++) {

						if (indexes[iIndex] == iSelModelRows[iRow]) {
							table.addRowSelectionInterval(iIndex, iIndex);
							break; // direct continue next selected row
						} // end of if ()

					} // end of for ()

				} // end of for ()

				table.getSelectionModel().setValueIsAdjusting(false);
			} // end of if ()

		} // end of if ()

		// dispatch the event for sort ended
		table.firePropertyChange("sortEnded", false, true);

		// The first selected row is scrolled into view in the clicked column.
		int selectedIndex = table.getSelectedRow();
		if (-1 != selectedIndex) {

			table.scrollRectToVisible(table.getCellRect(selectedIndex, col, true));

		} // end of if ()

	}
}
