/*
 * Reads a state-descriptor XML element into an ordered list of State children, and writes it back.
 * unmarshal appends each <state> in document order through addState, which also makes this object
 * the State's parent, and attaches the comments that came before it. marshal writes the list back
 * in the same order. The list accessors all edit one backing list, and validate requires at least
 * one state.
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

public class StateDescriptor extends XmlObject {
	private static final long serialVersionUID = 1L;
	/* element list */
	protected ArrayList _objState = new ArrayList();

	/* get State accessor list */
	public State[] getState() {
		// Returns a fresh array copy, so changing the array leaves the list alone; an empty list
		// gives a zero-length array.
		return (State[]) _objState.toArray(new State[0]);
	}

	/* get State accessor list */
	public State getState(int index) {
		// Throws IndexOutOfBoundsException for an index outside 0 to size-1, as ArrayList does.
		return (State) _objState.get(index);
	}

	/* set State accessor list */
	public void setState(State objArray[]) {
		if (objArray == null || objArray.length == 0)
			_objState.clear();
		else {
			// The array is copied into a new list, so later changes to the array do not reach it;
			// null entries stay in the list but get no parent link.
			_objState = new ArrayList(Arrays.asList(objArray));
			for (int i = 0; i < objArray.length; i++) {
				if (objArray[i] == null)
					continue;

				objArray[i]._setParent(this);
			}
		}
	}

	/* Count State - accessor list */
	public int getStateCount() {
		return _objState.size();
	}

	/* Check for No State - accessor list */
	public boolean isNoState() {
		return _objState.size() == 0;
	}

	/* get Collection State - accessor list */
	public List getStateList() {
		// The view is read-only but backed by the current list, so it shows later adds and
		// removes; after setState(State[]) swaps the list, an older view keeps showing the old
		// one.
		return Collections.unmodifiableList(_objState);
	}

	/* set State - accessor list */
	public void setState(int index, State obj) {
		if (obj == null) {
			// Setting null removes the entry, so every later entry shifts down one place instead
			// of leaving an empty slot.
			removeState(index);
		} else {
			_objState.set(index, obj);
			obj._setParent(this);
		}
	}

	/* Add State - accessor list */
	public boolean addState(State obj) {
		if (obj == null)
			return false;

		obj._setParent(this);
		return _objState.add(obj);
	}

	/* Remove State using index - accessor list */
	public State removeState(int index) {
		return (State) _objState.remove(index);
	}

	/* Remove State using object - accessor list */
	public boolean removeState(State obj) {
		// Matches by equals and removes only the first matching entry.
		return _objState.remove(obj);
	}

	/* Clear list State */
	public void clearStateList() {
		_objState.clear();
	}

	public boolean addState(Collection coState) {
		if (coState == null)
			return false;

		Iterator it = coState.iterator();
		while (it.hasNext()) {
			Object obj = it.next();
			// Each XmlObject element gets this object as its parent. The whole collection is then
			// appended as given, and the call returns true when the collection was non-empty.
			if (obj != null && obj instanceof XmlObject)
				((XmlObject) obj)._setParent(this);
		}
		return _objState.addAll(coState);
	}

	/* marshal accessor object */
	public Element marshal() {
		/* <state-descriptor> */
		Element elem = new Element(get_TagName());
		/* marshalling <State> list */
		Iterator it = _objState.iterator();
		while (it.hasNext()) {
			State obj = (State) it.next();
			// Null entries, which setState(State[]) can store, are skipped when writing.
			if (obj != null) {
				elem.addComment(obj._marshalCommentList());
				elem.addContent(obj.marshal());
			}
		}
		elem.addComment(_marshalBottomCommentList());
		return elem;
	}

	/* unmarshal accessor object */
	public static StateDescriptor unmarshal(Element elem) {
		if (elem == null)
			return null;
		StateDescriptor objStateDescriptor = new StateDescriptor();
		ArrayList commentsList = null;
		Iterator childObjectIterator = elem.getChildObjects().iterator();
		while (childObjectIterator.hasNext()) {
			Object stateDescChildObj = childObjectIterator.next();
			if (stateDescChildObj instanceof Comment) {
				if (commentsList == null) {
					commentsList = new ArrayList(2);
				}
				commentsList.add((Comment) stateDescChildObj);
			} else if (stateDescChildObj instanceof Element) {
				{
					Element element = (Element) stateDescChildObj;
					String elementName = element.getName();
					if ("state".equals(elementName)) {
						/* <state> */
						State objState = State.unmarshal(element);
						// Each <state> is appended rather than set, so repeated elements build up
						// the list in document order.
						objStateDescriptor.addState(objState);
						objState._unmarshalCommentList(commentsList);
					}
				}
				commentsList = null;
			}
		}
		objStateDescriptor._unmarshalBottomCommentList(commentsList);
		return objStateDescriptor;
	}

	/* tag name */
	public static final String _tagName = "state-descriptor";

	/* get xml tag name */
	public String get_TagName() {
		return _tagName;
	}

	/* validate accessor object */
	public ErrorList validate(boolean firstError) {
		ErrorList errorList = new ErrorList();
		/* State */
		if (_objState.size() == 0) {
			errorList.add(new ElementError(this, State.class));
			/* break at first error if firstError=true */
			if (firstError)
				return errorList;
		} else {
			Iterator it = _objState.iterator();
			while (it.hasNext()) {
				State state = (State) it.next();
				if (state != null) {
					errorList.add(state.validate(firstError));
					/* break at first error if firstError=true */
					if (firstError && errorList.size() > 0)
						return errorList;
				}
			}
		}
		return errorList.size() == 0 ? null : errorList;
	}

	public List _getChildren() {
		List children = new ArrayList();
		/* adding State */
		if (_objState != null && _objState.size() > 0)
			children.add(_objState);
		return children;
	}
}
