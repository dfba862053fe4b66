package com.beldatra.iview.templates.table;

/**
 * <p/>
 * Title: Interface for Table Row Filter
 * </p>
 * 
 * <p/>
 * Description: Provides an interface for a class to implement to return True or
 * False as to whether a row should be included in the output.
 * 
 * </p>
 * 
 */

public interface ITableRowFilter {

	/**
	 * Returns true when the row should be kept in the output.
	 */
	boolean filter(final Object[] o);
}
