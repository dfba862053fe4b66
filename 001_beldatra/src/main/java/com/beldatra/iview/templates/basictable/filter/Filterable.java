package com.beldatra.iview.templates.basictable.filter;

import java.util.Collection;
import java.util.List;

/**
 * A table model whose rows can be filtered with a {@link FilterElement} tree.
 */
public interface Filterable {

	/**
	 * Applies the filter; null removes any filter.
	 * @param filter the root of the filter tree
	 */
	void setFilter(FilterElement filter);

	/**
	 * @return a copy of the filter in use, or null
	 */
	FilterElement getFilter();

	/**
	 * @param colIndex the model column index
	 * @return true if the column may be filtered
	 */
	boolean isColumnFilterable(int colIndex);

	/**
	 * @param colIndex the model column index
	 * @return true if several values of the column can be selected at once
	 */
	boolean isMultiValueSelectionEnabled(int colIndex);

	/**
	 * @param colIndex the model column index
	 * @return true if the current filter has a condition on the column
	 */
	boolean isColumnFiltered(int colIndex);

	/**
	 * @param columnIndex the model column index
	 * @return the values added to the column besides its own ones; never null
	 */
	List<Object> getAddedColumnValueList(int columnIndex);

	/**
	 * @param colIndex the model column index
	 * @return the distinct values of the column offered for filtering
	 */
	Collection<Object> getFilterColumnValues(int colIndex);

	/**
	 * @param columnIndex the model column index
	 * @return the operators the column can be filtered with
	 */
	List<Operators.Operator> getFilterOperatorList(int columnIndex);
}
