/*
 * Holds the root popupmenu-descriptor element and the popupmenus under it. unmarshal reads each
 * popupmenu child element through Popupmenu.unmarshal and gives it the comments that came before
 * it; marshal writes the popupmenus back in list order; validate requires at least one popupmenu
 * and then checks each in turn. Stored non-null children get this object as parent.
 */
package com.beldatra.iview.templates.devicepanel.model.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Comment;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ElementError;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Root entity for the popup menu xml dom, holding the popup menus.
 */
public class PopupmenuDescriptor extends XmlObject {

	private static final long serialVersionUID = 1L;
	public final static String _tagName = "popupmenu-descriptor";

	/**
	 * The only child kind; its order follows parse or add order and is the order marshal writes.
	 */
	protected ArrayList _objPopupmenu = new ArrayList();

	/**
	 * Returns the popup menus as an array.
	 * 
	 * @return Popupmenu[]
	 */
	public Popupmenu[] getPopupmenu() {
		return (Popupmenu[]) _objPopupmenu.toArray(new Popupmenu[0]);
	}

	/**
	 * Replaces the popup menu list with the given array; a null or empty
	 * array clears it.
	 * 
	 * @param objArray
	 *            popup menus to set
	 */
	public void setPopupmenu(Popupmenu[] objArray) {
		if (objArray == null || objArray.length == 0) {
			_objPopupmenu.clear();
			return;
		}
		// Replaced by a copy of the array with nulls kept; only non-null entries get this object
		// as parent.
		_objPopupmenu = new ArrayList(Arrays.asList(objArray));
		for (int i = 0; i < objArray.length; i++) {
			if (objArray[i] != null) {
				objArray[i]._setParent(this);
			}
		}

	}

	public Popupmenu getPopupmenu(int index) {
		return (Popupmenu) _objPopupmenu.get(index);
	}

	/**
	 * A null value removes the entry at index, shifting later entries down; an out-of-range index
	 * throws from ArrayList.
	 */
	public void setPopupmenu(int index, Popupmenu obj) {
		if (obj == null) {
			removePopupmenu(index);
		} else {
			_objPopupmenu.set(index, obj);
			obj._setParent(this);
		}
	}

	public int getPopupmenuCount() {
		return _objPopupmenu.size();
	}

	public boolean isNoPopupmenu() {
		return _objPopupmenu.size() == 0;
	}

	/**
	 * Read-only view of the live list; later changes show through it.
	 */
	public java.util.List getPopupmenuList() {
		return Collections.unmodifiableList(_objPopupmenu);
	}

	/**
	 * Unlike the collection overload, a null argument is refused and the list stays unchanged.
	 */
	public boolean addPopupmenu(Popupmenu obj) {
		if (obj == null) {
			return false;
		} else {
			obj._setParent(this);
			return _objPopupmenu.add(obj);
		}
	}

	/**
	 * Appends every entry, nulls and non-Popupmenu values included; only non-null XmlObject
	 * entries get their parent set.
	 */
	public boolean addPopupmenu(Collection coPopupmenu) {
		if (coPopupmenu == null) {
			return false;
		}
		Object obj;
		for (Iterator it = coPopupmenu.iterator(); it.hasNext(); obj = null) {
			obj = it.next();
			if (obj != null && (obj instanceof XmlObject)) {
				((XmlObject) obj)._setParent(this);
			}
		}

		return _objPopupmenu.addAll(coPopupmenu);
	}

	public Popupmenu removePopupmenu(int index) {
		return (Popupmenu) _objPopupmenu.remove(index);
	}

	public boolean removePopupmenu(Popupmenu obj) {
		return _objPopupmenu.remove(obj);
	}

	public void clearPopupmenuList() {
		_objPopupmenu.clear();
	}

	/**
	 * Each popupmenu's own comments precede its element, null entries are skipped, and trailing
	 * comments go last.
	 */
	public Element marshal() {
		Element elem = new Element(get_TagName());
		Iterator it = _objPopupmenu.iterator();

		while (it.hasNext()) {
			Popupmenu obj = (Popupmenu) it.next();
			if (obj != null) {
				elem.addComment(obj._marshalCommentList());
				elem.addContent(obj.marshal());
			}
		}
		elem.addComment(_marshalBottomCommentList());
		return elem;
	}

	/**
	 * Comments collect until the next element; a popupmenu receives them, while any other element
	 * name discards both itself and those comments. For comment A, popupmenu, comment B, A goes to
	 * the popupmenu and B becomes this object's bottom comment.
	 */
	@SuppressWarnings("rawtypes")
	public static PopupmenuDescriptor unmarshal(Element elem) {
		if (elem == null) {
			return null;
		}
		PopupmenuDescriptor objPopupmenuDescriptor = new PopupmenuDescriptor();
		java.util.List nodes = elem.getChildObjects();
		java.util.ArrayList comments = null;
		Object oneNode = null;

		for (Iterator it = nodes.iterator(); it.hasNext();) {
			oneNode = it.next();
			if (oneNode instanceof Comment) {
				if (comments == null) {
					comments = new java.util.ArrayList(2);
				}
				comments.add(oneNode);
			} else {
				if (oneNode instanceof Element) {
					Element tempElement = (Element) oneNode;
					String tempName = tempElement.getName();
					if ("popupmenu".equals(tempName)) {
						Popupmenu objPopupmenu = Popupmenu.unmarshal(tempElement);
						objPopupmenuDescriptor.addPopupmenu(objPopupmenu);
						objPopupmenu._unmarshalCommentList(comments);
					}
					comments = null;
				}
			}
		}

		objPopupmenuDescriptor._unmarshalBottomCommentList(comments);
		return objPopupmenuDescriptor;
	}

	/**
	 * Validates the popup menus; at least one is required.
	 * 
	 * @param firstError
	 *            stop at the first error found
	 * @return errorsList, or null when there are no errors
	 */
	public ErrorList validate(boolean firstError) {
		ErrorList errorsList = new ErrorList();
		Popupmenu obj;
		if (_objPopupmenu.size() == 0) {
			errorsList.add(new ElementError(this, Popupmenu.class));
			if (firstError) {
				return errorsList;
			}
		} else {
			obj = null;

			// Non-null popupmenus are checked in list order; null entries are skipped rather than
			// reported.
			for (Iterator iterator = _objPopupmenu.iterator(); iterator.hasNext();) {
				obj = (Popupmenu) iterator.next();
				if (obj != null) {
					errorsList.add(obj.validate(firstError));
					if (firstError && errorsList.size() > 0) {
						return errorsList;
					}
				}
			}

		}
		return errorsList.size() == 0 ? null : errorsList;
	}

	/**
	 * The popupmenu list is returned as one nested entry, not flattened, and left out when empty.
	 */
	@SuppressWarnings("rawtypes")
	public List _getChildren() {
		java.util.List children = new ArrayList();
		if (_objPopupmenu != null && _objPopupmenu.size() > 0) {
			children.add(_objPopupmenu);
		}
		return children;
	}

	public String get_TagName() {
		return _tagName;
	}
}
