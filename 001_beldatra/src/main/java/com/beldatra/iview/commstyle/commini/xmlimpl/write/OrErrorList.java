package com.beldatra.iview.commstyle.commini.xmlimpl.write;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * A list that accepts only ErrorList, ElementError or OrErrorList entries, so nested OrErrorLists
 * form a tree that the toString and getStrings methods flatten depth first. Every add path filters
 * on these three types, and rejected entries are dropped without an exception.
 */
public class OrErrorList extends ArrayList {
	private static final long serialVersionUID = 1L;

	/**
	 * Creates an OrErrorList, using the default initial List implementation
	 */
	public OrErrorList() {
		super();

	}

	/**
	 * Creates an OrErrorList with any error Lists initially in the Collection.
	 * 
	 * @param coll
	 *            an OrErrorList
	 */
	public OrErrorList(Collection coll) {
		super();

		// Only another OrErrorList is copied. Any other collection, including null, leaves this
		// list empty, which matches the rule in addAll.
		if (coll instanceof OrErrorList) {
			this.addAll(coll);
		}
	}

	/**
	 * Creates an OrErrorList with a pre-defined initial capacity
	 * 
	 * @param iSize
	 *            the initial capacity
	 */
	public OrErrorList(int iSize) {
		super(iSize);
	}

	/**
	 * Adds an OrErrorList with the Collection
	 * 
	 * @param coll
	 *            an OrErrorList
	 */
	@Override
	public boolean addAll(Collection coll) {
		// A whole collection is accepted only when it is itself an OrErrorList, so its entries
		// have already passed the same type filter. A plain List of ElementErrors is refused here
		// and returns false, so such entries must be added one by one.
		if (coll != null && coll instanceof OrErrorList) {
			return super.addAll(coll);
		}
		return false;
	}

	/**
	 * Inserts an OrErrorList to the Collection
	 * 
	 * @param index
	 * @param coll
	 *            an OrErrorList
	 */
	@Override
	public boolean addAll(int index, Collection coll) {
		if (coll != null && coll instanceof OrErrorList) {
			return super.addAll(index, coll);
		}
		return false;
	}

	/**
	 * Override of add to check/verify entry being added is valid 
	 * if not ErrorList, ElementError or OrErrorList entry is not added
	 * @param obj
	 */
	@Override
	public boolean add(Object obj) {
		// Null and foreign types return false instead of throwing, so callers must check the
		// result to tell whether the entry was stored.
		if (obj != null && (obj instanceof ErrorList
				|| obj instanceof ElementError
				|| obj instanceof OrErrorList)) {
			return super.add(obj);
		}

		return false;
	}

	/**
	 * Override of add to check/verify entry being added is valid 
	 * if not ErrorList, ElementError or OrErrorList entry is not added
	 * @param index
	 * @param obj
	 */
	@Override
	public void add(int index, Object obj) {
		// This overload returns nothing, so a rejected entry cannot be told apart from an accepted
		// one except by checking size().
		if (obj != null && (obj instanceof ErrorList
				|| obj instanceof ElementError
				|| obj instanceof OrErrorList)) {
			super.add(index, obj);
		}
	}

	/**
	 * Override of set method to check/verify entry being added is valid 
	 * if not ErrorList, ElementError or OrErrorList entry is not added
	 * @param index
	 * @param obj
	 */
	@Override
	public Object set(int index, Object obj) {

		// A rejected replacement returns null and leaves the old entry in place. That null looks
		// the same as a slot that really held null, but the add filters never let null in.
		if (obj != null && (obj instanceof ErrorList
				|| obj instanceof ElementError 
				|| obj instanceof OrErrorList)) {
			return super.set(index, obj);
		}
		return null;
	}

	/**
	 * @return the object's contents as a String
	 */
	@Override
	public String toString() {
		if (this.size() == 0) {
			return "";
		}
		
		StringBuffer buf = new StringBuffer();
		for (Iterator iter = this.iterator(); iter.hasNext();) {
			Object tObj = iter.next();
			// Only ElementError entries get a trailing newline here. Nested lists append their own
			// output, so each leaf line ends with exactly one newline and an empty nested list
			// adds nothing.
			if (tObj instanceof ElementError) {
				buf.append(((ElementError)tObj).toString()).append("\n");
			} else if (tObj instanceof ErrorList) {
				buf.append(((ErrorList)tObj).toString());
			} else if (tObj instanceof OrErrorList) {
				buf.append(((OrErrorList)tObj).toString());
			}
			
		}
		
		return buf.toString();
	}
	
	/**
	 * Returns the object as a string. ElementErrors, ErrorLists, and OrErrorLists
	 * will be recursively merged and returned as a single String.
	 * 
	 * @param formatSingleLine
	 * @param clipTo80
	 * @return a String representation of the object
	 */
	public String toString(boolean formatSingleLine, boolean clipTo80) {
		if (this.size() == 0) {
			return "";
		}
		
		StringBuffer buf = new StringBuffer();
		for (Iterator iter = this.iterator(); iter.hasNext();) {
			Object tObj = iter.next();
			if (tObj instanceof ElementError) {
				// The formatting flags are passed down unchanged to every level of nesting, so the
				// whole tree is rendered with one style.
				buf.append(((ElementError)tObj).toString(formatSingleLine, clipTo80)).append("\n");
			} else if (tObj instanceof ErrorList) {
				buf.append(((ErrorList)tObj).toString(formatSingleLine, clipTo80));
			} else if (tObj instanceof OrErrorList){
				buf.append(((OrErrorList)tObj).toString(formatSingleLine, clipTo80));
			}
			
		}
		
		return buf.toString();
	}
	
	

	/**
	 * Returns the object as a string. ElementErrors, ErrorLists, and OrErrorLists
	 * will be recursively merged and returned as a single String.
	 * 
	 * @param formatSingleLine
	 * @param clipTo80
	 * @param wrapWithTag
	 * @return a String representation of the object
	 */
	public String toString(boolean formatSingleLine, boolean clipTo80, boolean wrapWithTag) {
		if (this.size() == 0) {
			return "";
		}
		
		StringBuffer buf = new StringBuffer();
		for (Iterator iter = this.iterator(); iter.hasNext();) {
			Object tObj = iter.next();
			if (tObj instanceof ElementError) {
				buf.append(((ElementError)tObj).toString(formatSingleLine, clipTo80, wrapWithTag)).append("\n");
			} else if (tObj instanceof ErrorList) {
				buf.append(((ErrorList)tObj).toString(formatSingleLine, clipTo80, wrapWithTag));
			} else if (tObj instanceof OrErrorList) {
				buf.append(((OrErrorList)tObj).toString(formatSingleLine, clipTo80, wrapWithTag));
			}
		}
		
		return buf.toString();
	}
	
	/**
	 * Returns the object contents as a List of Strings. ElementErrors, ErrorLists,
	 * and OrErrorLists will be recursively merged into a single List.
	 * 
	 * @return the contents as Strings
	 */
	public List getStrings() {
		// A fresh list is returned even when this list is empty, so callers always get a
		// modifiable, non-null result.
		List strings = new ArrayList(0);
		if (this.size() == 0) {
			return strings;
		}
		for (Iterator iter = this.iterator(); iter.hasNext();) {
			Object tObj = iter.next();
			if (tObj instanceof ElementError) {
				// Each ElementError becomes one string. Nested lists contribute all their strings
				// in order, so the result has one entry per leaf error, not one per direct child.
				strings.add(((ElementError)tObj).toString());
			} else if (tObj instanceof ErrorList) {
				strings.addAll(((ErrorList)tObj).getStrings());
			} else if (tObj instanceof OrErrorList) {
				strings.addAll(((OrErrorList)tObj).getStrings());
			}
			
		}
		
		return strings;
	}
	
	/**
	 * Returns the object contents as a List of Strings. ElementErrors, ErrorLists,
	 * and OrErrorLists will be recursively merged into a single List.
	 * 
	 * @param formatSingleLine
	 * @param clipTo80
	 * @return the contents as Strings
	 */
	public List getStrings(boolean formatSingleLine, boolean clipTo80) {
		List strings = new ArrayList(0);
		if (this.size() == 0) {
			return strings;
		}
		for (Iterator iter = this.iterator(); iter.hasNext();) {
			Object tObj = iter.next();
			if (tObj instanceof ElementError) {
				strings.add(((ElementError)tObj).toString(formatSingleLine, clipTo80));
			} else if (tObj instanceof ErrorList) {
				strings.addAll(((ErrorList)tObj).getStrings(formatSingleLine, clipTo80));
			} else if (tObj instanceof OrErrorList) {
				strings.addAll(((OrErrorList)tObj).getStrings(formatSingleLine, clipTo80));
			}
			
		}
		
		return strings;
	}

	/**
	 * Returns the object contents as a List of Strings. ElementErrors, ErrorLists,
	 * and OrErrorLists will be recursively merged into a single List.
	 * 
	 * @param formatSingleLine
	 * @param clipTo80
	 * @param wrapWithTag
	 * @return the contents as Strings
	 */
	public List getStrings(boolean formatSingleLine, boolean clipTo80, boolean wrapWithTag) {
		List strings = new ArrayList(0);
		if (this.size() == 0) {
			return strings;
		}
		for (Iterator iter = this.iterator(); iter.hasNext();) {
			Object tObj = iter.next();
			if (tObj instanceof ElementError) {

				// The wrapWithTag flag reaches only the leaves. Nested lists pass it on, and no
				// wrapping is added at the list level.
				String tStr = ((ElementError) tObj).toString(formatSingleLine,
						clipTo80, wrapWithTag);

				strings.add(tStr);
			} else if (tObj instanceof ErrorList) {

				strings.addAll(((ErrorList) tObj).getStrings(formatSingleLine,
						clipTo80, wrapWithTag));
			} else if (tObj instanceof OrErrorList) {

				strings.addAll(((OrErrorList) tObj).getStrings(formatSingleLine,
						clipTo80, wrapWithTag));
			}

		}

		return strings;
	}

}
