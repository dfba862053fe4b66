package com.beldatra.iview.templates.basictable;

/**
 * 
 * <p>
 * A simple pojo to implement a column sort pair. A pair contains a column index
 * and the way to sort the column (ascending or descending).
 * </p>
 * 
 * <p>
 * <strong>Thread safety:</strong> immutability.
 * </p>
 * 
 */
public final class SortPair {
	/**
	 * The column index.
	 */
	private int columnIndex = -1;

	/**
	 * Whether ascending.
	 */
	private boolean ascending = false;

	/**
	 * Create a SortPair instance by the specified column index and the way to
	 * sort.
	 * 
	 * @param col
	 *            a column index
	 * @param ascending
	 *            whether ascending
	 */
	public SortPair(int col, boolean ascending) {
		// No range check is made, so any int, including the default -1, can be stored as the
		// column index.
		this.columnIndex = col;
		this.ascending = ascending;
	}

	/**
	 * Get the specific column index.
	 * 
	 * @return the specific column index.
	 */
	public int getColumnIndex() {
		return columnIndex;
	}

	/**
	 * whether the column is ascending order.
	 * 
	 * @return true,if the column is ascending order;otherwise,return false.
	 */
	public boolean isAscending() {
		// A false value means descending order; no separate field records direction.
		return ascending;
	}
}
