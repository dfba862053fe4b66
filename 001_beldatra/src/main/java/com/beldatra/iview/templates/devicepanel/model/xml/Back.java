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
 * The Class Back.
 */
public class Back extends com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject {

	/** The Constant _tagName. */
	public static final String _tagName = "back";
	
	private static final long serialVersionUID = 1L;

	
	/** The obj child position. */
	/* Elements  */
	protected ArrayList _objChildPosition = new ArrayList();
	

	/**
	 * Gets the child position.
	 * 
	 * @return the child position
	 */
	public ChildPosition[] getChildPosition() {
		// Returns a new array each call, so changing its slots does not touch this list; null
		// entries in the list come back as null slots.
		return (ChildPosition[]) _objChildPosition.toArray(new ChildPosition[0]);
	}

	

	/**
	 * Unmarshal.
	 * 
	 * @param elem
	 *            the elem
	 * 
	 * @return the back
	 */
	public static Back unmarshal(Element elem) {
		
		// A null element gives null rather than an empty Back, so callers must check before use.
		if (elem == null) {
			return null;
		}
		Back objBack = new Back();
		ArrayList commentList = null;
		Iterator iteratorObj = elem.getChildObjects().iterator();

		// Comments are gathered until the next element and then handed to that element, so a
		// comment stays with the child that follows it when written back.
		while (iteratorObj.hasNext()) {
			Object childObj = iteratorObj.next();

			if (childObj instanceof Comment) {
				if (commentList == null) {
					commentList = new ArrayList(2);
				}
				commentList.add(childObj);
			} else if (childObj instanceof Element) {
				Element element = (Element) childObj;
				String elementName = element.getName();

				if ("child-position".equals(elementName)) {
					ChildPosition objChildPosition = ChildPosition.unmarshal(element);
					objBack.addChildPosition(objChildPosition);
					// Comments before an element with any other name are dropped, because
					// commentList is reset below without being attached.
					objChildPosition._unmarshalCommentList(commentList);
				}
				commentList = null;
			}
		}
		// Comments after the last child element become the bottom comments of this Back.
		objBack._unmarshalBottomCommentList(commentList);
		return objBack;
	}
	
	/**
	 * Instantiates a new back.
	 */
	public Back() {
		
	}

	/**
	 * Sets the child position.
	 * 
	 * @param objChildPositionArray
	 *            the new child position
	 */
	public void setChildPosition(ChildPosition[] objChildPositionArray) {
		if (objChildPositionArray == null || objChildPositionArray.length == 0) {
			_objChildPosition.clear();
		} else {
			// Copies the array into a new list, so later changes to the array do not reach this
			// object; null entries are kept in the list.
			_objChildPosition = new ArrayList(Arrays.asList(objChildPositionArray));

			for (int i = 0; i < objChildPositionArray.length; i++) {
				if (objChildPositionArray[i] != null) {
					objChildPositionArray[i]._setParent(this);
				}
			}
		}
	}

	/**
	 * Gets the child position.
	 * 
	 * @param index
	 *            the index
	 * 
	 * @return the child position
	 */
	public ChildPosition getChildPosition(int index) {
		return (ChildPosition) _objChildPosition.get(index);
	}

	/**
	 * Gets the child position count.
	 * 
	 * @return the child position count
	 */
	public int getChildPositionCount() {
		return _objChildPosition.size();
	}

	/**
	 * Checks if is no child position.
	 * 
	 * @return true, if is no child position
	 */
	public boolean isNoChildPosition() {
		return _objChildPosition.size() == 0;
	}

	/**
	 * Gets the child position list.
	 * 
	 * @return the child position list
	 */
	public List getChildPositionList() {
		// Read-only view backed by the live list, so it shows later adds and removes.
		return Collections.unmodifiableList(_objChildPosition);
	}

	/**
	 * Sets the child position.
	 * 
	 * @param index
	 *            the index
	 * @param objChildPosition
	 *            the obj child position
	 */
	public void setChildPosition(int index, ChildPosition objChildPosition) {
		// Passing null removes the slot, which shifts later indexes down by one rather than
		// leaving a null at index.
		if (objChildPosition == null) {
			removeChildPosition(index);
		} else {
			_objChildPosition.set(index, objChildPosition);
			objChildPosition._setParent(this);
		}
	}

	/**
	 * Adds the child position.
	 * 
	 * @param objChildPosition
	 *            the obj child position
	 * 
	 * @return true, if successful
	 */
	public boolean addChildPosition(ChildPosition objChildPosition) {
		// Null is refused here, unlike the collection form below, which adds nulls as they are.
		if (objChildPosition == null) {
			return false;
		} 
		objChildPosition._setParent(this);
		return _objChildPosition.add(objChildPosition);
	}

	/**
	 * Adds the child position.
	 * 
	 * @param objChildPositionCollection
	 *            the obj child position collection
	 * 
	 * @return true, if successful
	 */
	public boolean addChildPosition(Collection objChildPositionCollection) {
		if (objChildPositionCollection == null) {
			return false;
		} 
			Iterator iterObjects = objChildPositionCollection.iterator();

			while (iterObjects.hasNext()) {
				Object obj = iterObjects.next();
				// Only XmlObject entries get a parent; any other entries are still added and will
				// fail the ChildPosition cast in marshal or validate.
				if (obj != null && obj instanceof XmlObject) {
					((XmlObject)obj)._setParent(this);
				}
			}

			return _objChildPosition.addAll(objChildPositionCollection);
	}

	/**
	 * Removes the child position.
	 * 
	 * @param index
	 *            the index
	 * 
	 * @return the child position
	 */
	public ChildPosition removeChildPosition(int index) {
		return (ChildPosition) _objChildPosition.remove(index);
	}

	/**
	 * Clear child position list.
	 */
	public void clearChildPositionList() {
		_objChildPosition.clear();
	}

	/**
	 * Removes the child position.
	 * 
	 * @param objChildPosition
	 *            the obj child position
	 * 
	 * @return true, if successful
	 */
	public boolean removeChildPosition(ChildPosition objChildPosition) {
		// Removal goes by equals and does not clear the parent link of the removed object.
		return _objChildPosition.remove(objChildPosition);
	}

	/**
	 * Marshal.
	 * 
	 * @return the element
	 */
	public Element marshal() {
		
		Element elem = new Element(get_TagName());
		Iterator iter = null;

		iter = _objChildPosition.iterator();
		while (iter.hasNext()) {
			ChildPosition objChildPosition = (ChildPosition) iter.next();

			// Null slots are skipped, so they are not written out.
			if (objChildPosition == null) {
				continue;
			}
			elem.addComment(objChildPosition._marshalCommentList());
			elem.addContent(objChildPosition.marshal());
		}
		elem.addComment(_marshalBottomCommentList());

		return elem;
	}

	/**
	 * Validate.
	 * 
	 * @param firstError
	 *            the first error
	 * 
	 * @return the error list
	 */
	public ErrorList validate(boolean firstError) {
		
		ErrorList errorList = new ErrorList();

		// At least one child-position is required; an empty list gives one error for the missing
		// ChildPosition.
		if (_objChildPosition.size() == 0) {
			errorList.add(new ElementError(this, com.beldatra.iview.templates.devicepanel.model.xml.ChildPosition.class));
			if (firstError) {
				return errorList;
			}
		} else {
			Iterator iterObjects = _objChildPosition.iterator();

			while (iterObjects.hasNext()) {
				ChildPosition objChildPosition = (ChildPosition) iterObjects.next();
				if (objChildPosition != null) {
					errorList.add(objChildPosition.validate(firstError));

					// With firstError set, the first child that reports any error stops the loop.
					if ((firstError) && (errorList.size() > 0)) {
						return errorList;
					}
				}
			}
		}

		// Null means valid; callers test for null, not for an empty list.
		return (errorList.size() == 0) ? null : errorList;
	}

	public List _getChildren() {
		List objList = new ArrayList();

		/* Elements  */
		if (_objChildPosition != null && _objChildPosition.size() > 0) {
			// Adds the list itself as one entry, not its items, unlike the single-field classes.
			objList.add(_objChildPosition);
		}

		return objList;
	}

	public String get_TagName() {
		return "back";
	}
}
