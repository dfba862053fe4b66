/*
 * Maps an emulationalPanel-descriptor element to an object with two optional children,
 * shelfLableFont and slotLableFont, and back again. unmarshal collects comments in document order.
 * It gives the comments before each recognised child to that child and keeps any trailing comments
 * as bottom comments. marshal writes shelf before slot whatever order was read. Neither child is
 * required, so validate only passes the call on to the children that are present.
 */
package com.beldatra.iview.templates.devicepanel.model.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Comment;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EmulationalPanelDescriptor extends XmlObject {

	public static final String _tagName = "emulationalPanel-descriptor";

	private static final long serialVersionUID = 1L;

	protected ShelfLableFont _objShelfLableFont;

	protected SlotLableFont _objSlotLableFont;

	public EmulationalPanelDescriptor() {
	}

	public ShelfLableFont getShelfLableFont() {
		return _objShelfLableFont;
	}

	/**
	 * Null just clears the field; a non-null font gets this descriptor as its parent.
	 */
	public void setShelfLableFont(ShelfLableFont obj) {
		_objShelfLableFont = obj;
		if (obj == null) {
			return;
		}
		obj._setParent(this);
	}

	public SlotLableFont getSlotLableFont() {
		return _objSlotLableFont;
	}

	public void setSlotLableFont(SlotLableFont obj) {
		_objSlotLableFont = obj;
		if (obj == null) {
			return;
		}
		obj._setParent(this);
	}

	/**
	 * Each child is preceded by its own comments, and the bottom comments go after both children.
	 */
	public Element marshal() {
		Element elem = new Element(get_TagName());

		if (_objShelfLableFont != null) {
			elem.addComment(_objShelfLableFont._marshalCommentList());
			elem.addContent(_objShelfLableFont.marshal());
		}
		if (_objSlotLableFont != null) {
			elem.addComment(_objSlotLableFont._marshalCommentList());
			elem.addContent(_objSlotLableFont.marshal());
		}
		elem.addComment(_marshalBottomCommentList());
		return elem;
	}

	public static EmulationalPanelDescriptor unmarshal(Element elem) {
		if (elem == null) {
			return null;
		}
		EmulationalPanelDescriptor objEmulationalPanelDescriptor = new EmulationalPanelDescriptor();
		ArrayList commentsList = null;

		Iterator childObjectIterator = elem.getChildObjects().iterator();
		while (childObjectIterator.hasNext()) {
			Object emulationalPnlChildObj = childObjectIterator.next();
			if (emulationalPnlChildObj instanceof Comment) {
				if (commentsList == null) {
					commentsList = new ArrayList(2);
				}
				commentsList.add(emulationalPnlChildObj);
			} else if (emulationalPnlChildObj instanceof Element) {
				Element element = (Element) emulationalPnlChildObj;
				String elementName = element.getName();

				// Names are matched exactly with equals, so a differently spelled or cased element
				// is skipped; a second shelfLableFont replaces the first.
				if ("shelfLableFont".equals(elementName)) {
					ShelfLableFont objShelfLableFont = ShelfLableFont.unmarshal(element);
					objEmulationalPanelDescriptor.setShelfLableFont(objShelfLableFont);
					objShelfLableFont._unmarshalCommentList(commentsList);
				}
				if ("slotLableFont".equals(elementName)) {
					SlotLableFont objSlotLableFont = SlotLableFont.unmarshal(element);
					objEmulationalPanelDescriptor.setSlotLableFont(objSlotLableFont);
					objSlotLableFont._unmarshalCommentList(commentsList);
				}
				// Cleared after any element, so comments before an unrecognised element are lost
				// while those before a recognised one have already moved to that child.
				commentsList = null;
			}
		}
		objEmulationalPanelDescriptor._unmarshalBottomCommentList(commentsList);
		return objEmulationalPanelDescriptor;
	}

	/**
	 * A descriptor with neither child returns null, which is also the result when nothing is
	 * recorded for the children that are present; with firstError true, an error in shelfLableFont
	 * returns before slotLableFont is checked.
	 */
	public ErrorList validate(boolean firstError) {
		ErrorList errorsList = new ErrorList();

		if (_objShelfLableFont != null) {
			errorsList.add(_objShelfLableFont.validate(firstError));
			if ((firstError) && (errorsList.size() > 0)) {
				return errorsList;
			}
		}
		if (_objSlotLableFont != null) {
			errorsList.add(_objSlotLableFont.validate(firstError));
			if ((firstError) && (errorsList.size() > 0)) {
				return errorsList;
			}
		}
		return (errorsList.size() == 0) ? null : errorsList;
	}

	/**
	 * Same order as marshal; only non-null children are included.
	 */
	public List _getChildren() {
		List children = new ArrayList();
		if (_objShelfLableFont != null) {
			children.add(_objShelfLableFont);
		}
		if (_objSlotLableFont != null) {
			children.add(_objSlotLableFont);
		}
		return children;
	}

	public String get_TagName() {
		return _tagName;
	}

}
