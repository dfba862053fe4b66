/*
 * Error collection that accepts only ElementError and OrErrorList entries. Every add path filters
 * its input: an ErrorList argument is flattened into its elements, an empty OrErrorList is
 * dropped, and anything else is refused. The toString and getStrings variants walk the entries and
 * pass their formatting flags through to each ElementError and OrErrorList, so the output is
 * always flat.
 */
package com.beldatra.iview.commstyle.commini.xmlimpl.write;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Description: Class help hold a collection of ElementError or OrErrorList.
 */
public class ErrorList extends ArrayList 
{
	private static final long serialVersionUID = 1L;

	public ErrorList() 
	{
		super();
	}

	public ErrorList(Collection theC) 
	{
		super();
		// Only another ErrorList is copied. Any other collection leaves this list empty. The
		// overridden addAll is the one that runs here.
		if (theC instanceof ErrorList)
			addAll(theC);
	}

	public ErrorList(int i) 
	{
		super(i);
	}

	// implements the List interface
	public boolean addAll(Collection theC) 
	{
		// Bulk adds accept only an ErrorList, whose contents were already filtered when they went
		// in. Any other collection returns false and changes nothing.
		return (theC == null || !(theC instanceof ErrorList)) ? false : super
				.addAll(theC);
	}

	public boolean addAll(int index, Collection theC) 
	{
		return (theC == null || !(theC instanceof ErrorList)) ? false : super
				.addAll(index, theC);
	}

	public boolean add(Object o) 
	{
		// For a nested ErrorList, its entries are appended instead of the list itself. Adding [e1,
		// e2] to [e0] gives [e0, e1, e2], size 3. Null, empty OrErrorList and other types return
		// false.
		return (o == null || !(o instanceof ErrorList
				|| o instanceof ElementError || o instanceof OrErrorList)
				|| (o instanceof OrErrorList && ((OrErrorList) o).size() == 0)) ? false
				: ((o instanceof ErrorList) ? super.addAll((Collection) o) : super
						.add(o));
	}

	public void add(int index, Object o) 
	{
		// Follows the same rules as add(Object), but a rejected value is ignored silently. An
		// ErrorList's entries are inserted in order starting at index.
		if (o != null
				&& (o instanceof ErrorList || o instanceof ElementError || o instanceof OrErrorList)) {
			if (o instanceof ErrorList)
				super.addAll(index, (Collection) o);
			else if (!(o instanceof OrErrorList) || ((OrErrorList) o).size() > 0)
				super.add(index, o);
		}
	}

	public Object set(int index, Object o) 
	{
		// No flattening is possible in place, so an ErrorList is refused here. A rejected value
		// returns null and leaves the slot unchanged.
		return (o == null || !(o instanceof ElementError || o instanceof OrErrorList)) ? null
				: super.set(index, o);
	}

	/**
     * Returns the errors of this list as text, one line per 
     * <tt>ElementError</tt>; an empty list gives an empty string.
     *
     * @return  a string representation of the errors.
     */
	public String toString() 
	{
		// No errors gives an empty string, never null.
		if (size() == 0)
			return ""; //$NON-NLS-1$
		StringBuffer sb = new StringBuffer();
		Iterator itr = iterator();
		while (itr.hasNext()) {
			Object obj = itr.next();
			if (obj instanceof ElementError) {
				// Each ElementError becomes its own line. An OrErrorList's text is appended
				// exactly as it returns it.
				sb.append(((ElementError) obj).toString()).append("\n"); //$NON-NLS-1$
			} else if (obj instanceof OrErrorList) {
				sb.append(((OrErrorList) obj).toString());
			}
		}
		return sb.toString();
	}

	public String toString(final boolean useClass, final boolean displayTagsInClassName) 
	{
		if (size() == 0)
			return ""; //$NON-NLS-1$
		StringBuffer sb = new StringBuffer();
		Iterator itr = iterator();
		while (itr.hasNext()) {
			Object obj = itr.next();
			if (obj instanceof ElementError) {
				sb.append(
						((ElementError) obj).toString(useClass,
								displayTagsInClassName)).append("\n"); //$NON-NLS-1$
			} else if (obj instanceof OrErrorList) {
				sb.append(((OrErrorList) obj).toString(useClass,
						displayTagsInClassName));
			}
		}
		return sb.toString();
	}

	/**
	 * The layout is the same as the other toString variants. The three flags go unchanged to each
	 * entry.
	 */
	public String toString( final boolean useClass, final boolean classTree, final boolean tagTree) 
	{
		if (size() == 0)
			return ""; //$NON-NLS-1$
		StringBuffer sb = new StringBuffer();
		Iterator itr = iterator();
		while (itr.hasNext()) {
			Object obj = itr.next();
			if (obj instanceof ElementError) {
				sb.append(
						((ElementError) obj).toString(useClass, classTree,
								tagTree)).append("\n"); //$NON-NLS-1$
			} else if (obj instanceof OrErrorList) {
				sb.append(((OrErrorList) obj).toString(useClass, classTree,
						tagTree));
			}
		}
		return sb.toString();
	}

	public List getStrings() 
	{
		// Always returns a new list, never null, which is empty when there are no errors.
		ArrayList list = new ArrayList(0);
		if (size() == 0)
			return list;
		Iterator itr = iterator();
		while (itr.hasNext()) {
			Object obj = itr.next();
			if (obj instanceof ElementError) {
				list.add(((ElementError) obj).toString());
			} else if (obj instanceof OrErrorList) {
				// An OrErrorList's strings are spliced in, so the result stays a flat list of
				// strings.
				list.addAll(((OrErrorList) obj).getStrings());
			}
		}
		return list;
	}

	public List getStrings(final boolean useClass, final boolean displayTagsInClassName) 
	{
		ArrayList list = new ArrayList(0);
		if (size() == 0)
			return list;
		Iterator itr = iterator();
		while (itr.hasNext()) {
			Object obj = itr.next();
			if (obj instanceof ElementError) {
				list.add(((ElementError) obj).toString(useClass,
						displayTagsInClassName));
			} else if (obj instanceof OrErrorList) {
				list.addAll(((OrErrorList) obj).getStrings(useClass,
						displayTagsInClassName));
			}
		}
		return list;
	}

	public List getStrings(final boolean useClass, final boolean classTree, final boolean tagTree) 
	{
		ArrayList list = new ArrayList(0);
		if (size() == 0)
			return list;
		Iterator itr = iterator();
		while (itr.hasNext()) {
			Object obj = itr.next();
			if (obj instanceof ElementError) {
				list.add(((ElementError) obj).toString(useClass, classTree,	tagTree));
			} else if (obj instanceof OrErrorList) {
				list.addAll(((OrErrorList) obj).getStrings(useClass, classTree,	tagTree));
			}
		}
		return list;
	}

}
