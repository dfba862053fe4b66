/*
 * Provides a grid of user-defined colors that updateColor fills one cell at a time, in column
 * order. The color goes into the remembered cell, and the remembered position then moves down the
 * column, wrapping to the top of the next column and finally back to (0, 0).
 */
package com.beldatra.iview.templates.colorchooser.colorgrid;

import java.awt.Color;

public final class CustomColorGridTable extends ColorGridTable {
	private static final long serialVersionUID = 1L;

	public CustomColorGridTable(int rowCount, int colCount) {
		super(rowCount, colCount);
		this.putClientProperty("ExcludeCustomColorTable", true);
	}

	public void updateColor(Color color) {
		setColor(selectedRow, selectedCol, color);
		updateRecord();
	}

	 
	/**
	 * Negative values are clamped to 0 only when the position actually changes, so a focus loss
	 * with no selection does not reset the position.
	 */
	public void setSelInfo(int row, int column) {
		if (this.selectedRow != row || this.selectedCol != column) {
			row = row < 0 ? 0 : row;
			column = column < 0 ? 0 : column;
			super.setSelInfo(row, column);
		}
	}

	private void updateRecord() {
		int x = super.getRowCount();
		int y = super.getColumnCount();

		if (x >= 1 && y >= 1) {

			// In a 2-row, 3-column grid, (1, 0) advances to (0, 1), and (1, 2) wraps to (0, 0).
			selectedRow += 1;

			if (selectedRow >= x) {
				selectedRow = 0;
				selectedCol += 1;
				if (selectedCol >= y)
					selectedCol = 0;
			}
		}
		// The visible selection follows the new position only when the table currently has a
		// selected cell.
		if (getSelectedColumn() != -1 && getSelectedRow() != -1) {
			setRowSelectionInterval(selectedRow, selectedRow);
			setColumnSelectionInterval(selectedCol, selectedCol);
		}
	}
}
