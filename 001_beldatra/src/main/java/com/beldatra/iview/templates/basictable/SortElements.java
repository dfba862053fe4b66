package com.beldatra.iview.templates.basictable;

import java.util.Enumeration;

/**
 * <p>
 * This interface is used to sort table columns.
 * </p>
 * 
 */
public interface SortElements extends TableActionElement {
	/**
	 * Return the size of columns.
	 * 
	 * @return the size of columns.
	 */
	public int size();

	/**
	 * whether the sort elements is empty.
	 * 
	 * @return true,if the sort elements is empty;otherwise,return false.
	 */
	public boolean isEmpty();

	/**
	 * Get an enumeration of columns contained in this sort elements.
	 * 
	 * @return an enumeration of columns contained in this sort elements.
	 */
	public Enumeration<SortPair> elements();

	/**
	 * Get a sort pair at specific index.
	 * 
	 * @param index
	 *            The specifit index
	 * @return The Sort pair.
	 */
	public SortPair get(int index);
}
