package com.beldatra.iview.templates.beans;

/**
 * Properties a table offers to its header renderers: sorting and data filtering.
 */
public interface TableProperties {

	/**
	 * @return true if the table can be sorted
	 */
	boolean getSortable();

	/**
	 * @param colIndex the view column index
	 * @return true if the column can be filtered
	 */
	boolean isColumnFiltarable(int colIndex);

	/**
	 * @param colIndex the view column index
	 * @return true if the column has a filter
	 */
	boolean isColumnFiltered(int colIndex);

	/**
	 * @return true if data filtering is enabled on the table
	 */
	boolean isDataFilterEnabled();

	/**
	 * @param colIndex the view column index
	 * @return true if several values can be selected in the column's filter
	 */
	boolean isMultiValueSelectionEnabled(int colIndex);
}
