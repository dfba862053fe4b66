package com.beldatra.iview.templates.textfield;

import java.util.Comparator;

/**
 * Orders mutually comparable objects from the largest to the smallest.
 */
class DescendingOrderComparator implements Comparator<Object> {

    @SuppressWarnings("unchecked")
    public int compare(Object o1, Object o2) {
	// The arguments are swapped, so larger values come first; objects that are not Comparable
	// throw ClassCastException.
	return ((Comparable<Object>) o2).compareTo(o1);
    }
}
