package com.beldatra.iview.templates.basictable;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * 
 * <p>
 * This is a default implementation for column sorting.
 * </p>
 * 
 */
public class DefaultSortElements extends ArrayList<SortPair> implements
		SortElements {
	/**
	 * The default serial version UID.
	 */
	private static final long serialVersionUID = 5806870355233389325L;

	/**
	 * Get an enumeration of columns contained in this sort elements.
	 * 
	 * @return an enumeration of columns contained in this sort elements.
	 */
	public Enumeration<SortPair> elements() {
		// Each call returns an independent cursor starting at 0 that reads the live list, so
		// additions made during iteration are seen.
		return new Enumeration<SortPair>() {
			private int count = 0;

			public boolean hasMoreElements() {
				return count < size();
			}

			public SortPair nextElement() {
				// The size check and the get happen under the list's monitor, so together they act
				// as a single step for callers that lock on the same object.
				synchronized (DefaultSortElements.this) {
					if (count < size()) {
						return get(count++);
					}
				}
				throw new NoSuchElementException("Vector Enumeration");
			}
		};
	}
}
