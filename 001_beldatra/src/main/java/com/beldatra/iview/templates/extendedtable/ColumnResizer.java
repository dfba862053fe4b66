package com.beldatra.iview.templates.extendedtable;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

class ColumnResizer {

	/**
	 * Extra width added to the computed preferred width of a column.
	 */
	private static final int MIN_WIDTH = 15;

	/**
	 * Sets the preferred width of a column from its header (type 0), its
	 * contents (type 1) or both (type 2). Other types are ignored.
	 * 
	 * @param table
	 *            JTable
	 * @param col
	 *            int
	 * @param type
	 *            int
	 */
	public static void adjustColumnPreferredWidths(JTable table, int col, int type) {
		// Types other than 0, 1 or 2 still pass this check and are silently ignored below.
		if (table == null || col < 0 || col >= table.getColumnCount())
			throw new IllegalArgumentException("argument is null or argument is overrun");

		// The index is taken as a view column index in the column model.
		TableColumn column = (table.getColumnModel()).getColumn(col);
		int maxWidth = 0;

		switch (type) {
			case 0 :
				maxWidth = getPreferredWidthForHeader(table, col);
				column.setPreferredWidth(maxWidth + MIN_WIDTH);
				break;
			case 1 :
				maxWidth = getPreferredWidthForContent(table, col);
				column.setPreferredWidth(maxWidth + MIN_WIDTH);
				break;
			case 2 :
				maxWidth = getPreferredWidthForHeaderAndContent(table, col);
				column.setPreferredWidth(maxWidth + MIN_WIDTH);
				break;
			default :
				break;
		} // end of switch ()
	}

	/**
	 * Returns the preferred width of the column header.
	 * 
	 * @param table
	 *            JTable
	 * @param col
	 *            int
	 * @return int
	 */
	private static int getPreferredWidthForHeader(JTable table, int col) {
		// Header width is measured with row 0 passed to the renderer, not the header row -1.
		TableColumn column = table.getColumnModel().getColumn(col);

		// fall back to the table header's default renderer
		TableCellRenderer rend = column.getHeaderRenderer();

		if (rend == null) {
			rend = table.getTableHeader().getDefaultRenderer();
		} // end of if ()

		Object value = column.getHeaderValue();

		Component comp = rend.getTableCellRendererComponent(table, value, false, false, 0, col);

		return comp.getPreferredSize().width;
	}

	/**
	 * Returns the largest preferred width of the cells in the column.
	 * 
	 * @param table
	 *            JTable
	 * @param col
	 *            int
	 * @return int
	 */
	private static int getPreferredWidthForContent(JTable table, int col) {

		int maxWidth = 0;

		// Every row is rendered once, so the cost grows with row count; an empty table gives 0,
		// and the column then gets only the 15 pixel margin.
		for (int row = 0; row < table.getRowCount(); row++) {
			TableCellRenderer rend = table.getCellRenderer(row, col);

			Object value = table.getValueAt(row, col);

			Component comp = rend.getTableCellRendererComponent(table, value, false, false, row, col);

			maxWidth = Math.max(comp.getPreferredSize().width, maxWidth);
		} // end of for ()

		return maxWidth;
	}

	/**
	 * Returns the larger of the header width and the content width.
	 * 
	 * @param table
	 *            JTable
	 * @param col
	 *            int
	 * @return int
	 */
	private static int getPreferredWidthForHeaderAndContent(JTable table, int col) {
		// get the larger width
		return Math.max(getPreferredWidthForHeader(table, col), getPreferredWidthForContent(table, col));
	}

	// Return the Resizing Column or null
	public static TableColumn getResizingColumn(JTable table, MouseEvent e) {
		if (table == null || e == null)
			throw new IllegalArgumentException("argument is null");

		Point p = e.getPoint();
		int column = table.getTableHeader().columnAtPoint(p);

		// Outside the header or no columns to left
		if (column == -1)
			return null;

		// Mouse position past the right edge of the column
		JTableHeader header = table.getTableHeader();
		Rectangle r = header.getHeaderRect(column);
		// Shrinking by 3 pixels per side leaves a 3 pixel grab zone at each edge; a point inside
		// the shrunk rectangle is not a resize point.
		r.grow(-3, 0);

		if (r.contains(p))
			return null;

		// Determine the left column on the resize boundary
		int midPoint = r.x + r.width / 2;

		// In right-to-left layouts the left-hand boundary belongs to the current column, so the
		// choice is reversed.
		if (header.getComponentOrientation().isLeftToRight()) {
			column = (p.x < midPoint) ? column - 1 : column;
		} else {
			column = (p.x < midPoint) ? column : column - 1;
		}

		// The left edge goes past the left edge of the first column
		if (column == -1)
			return null;

		return header.getColumnModel().getColumn(column);
	}

	/**
	 * The table must not be null; a null column simply returns false.
	 */
	public static boolean canResize(JTable table, TableColumn column) {
		JTableHeader header = table.getTableHeader();
		return (column != null) && header.getResizingAllowed() && column.getResizable();
	}

	public static void updateMouseCursor(JTable table, MouseEvent e) {
		if (table == null || e == null)
			throw new IllegalArgumentException("argument is null");

		JTableHeader header = table.getTableHeader();

		// use THIS event to decide the cursor
		MouseMotionListener[] listeners = header.getMouseMotionListeners();

		// Hook into the listeners to update the cursor
		if (listeners != null) {
			// Each header motion listener gets the same event so the header resize cursor follows
			// it.
			for (int i = 0, j = listeners.length; i < j; i++) {
				listeners[i].mouseMoved(e);
			} // end of for ()
		} // end of if ()
	}
}
