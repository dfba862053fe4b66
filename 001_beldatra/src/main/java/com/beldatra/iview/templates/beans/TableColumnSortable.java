package com.beldatra.iview.templates.beans;

/**
 * A table whose columns can be sorted one at a time.
 */
public interface TableColumnSortable {

	/**
	 * @param viewCol the view column index
	 * @return true if the column can be sorted
	 */
	boolean isColumnSortable(int viewCol);

	/**
	 * @param viewCol the view column index
	 * @return 1 when sorted ascending, -1 when sorted descending, 0 when not sorted
	 */
	int getColumnState(int viewCol);
}
