/*
 * Represents the shift-down modifier element as two optional children, a description and a
 * key-pressed value, and converts it to and from a write-side Element. unmarshal attaches each
 * buffered run of XML comments to the child element it precedes and keeps trailing comments as
 * bottom comments. marshal writes those back after the children. validate requires neither child.
 */
package com.beldatra.iview.templates.devicepanel.view.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Comment;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ShiftDown extends XmlObject {

	private static final long serialVersionUID = 1L;

	public static final String _tagName = "shift-down";

	protected Description _objDescription;

	protected KeyPressed _objKeyPressed;

	public String getDescriptionText() {

		return _objDescription == null ? null : _objDescription.getText();
	}

	/**
	 * Null clears the description. Otherwise the existing Description is reused and only its text
	 * changes, keeping any comments attached to it.
	 */
	public void setDescriptionText(String shiftDwnText) {

		if (shiftDwnText == null) {
			_objDescription = null;
		} else {
			if (_objDescription == null) {
				_objDescription = new Description();
			}
			_objDescription.setText(shiftDwnText);
			_objDescription._setParent(this);
		}

	}

	public Description getDescription() {

		return _objDescription;
	}

	public void setDescription(Description descObj) {

		this._objDescription = descObj;
		if (descObj == null) {
			return;
		}
		descObj._setParent(this);
	}

	public String getKeyPressedText() {

		return _objKeyPressed == null ? null : _objKeyPressed.getText();
	}

	/**
	 * Null clears the key-pressed child. Otherwise the existing KeyPressed is reused and given the
	 * new text.
	 */
	public void setKeyPressedText(String keyPressedText) {

		if (keyPressedText == null) {
			_objKeyPressed = null;
		} else {
			if (_objKeyPressed == null) {
				_objKeyPressed = new KeyPressed();
			}
			_objKeyPressed.setText(keyPressedText);
			_objKeyPressed._setParent(this);
		}

	}

	public KeyPressed getKeyPressed() {

		return _objKeyPressed;
	}

	public void setKeyPressed(KeyPressed obj) {

		this._objKeyPressed = obj;
		if (obj == null) {
			return;
		}
		obj._setParent(this);
	}

	public Element marshal() {

		// Description is written before key-pressed, each preceded by its own comments, then the
		// bottom comments. An empty ShiftDown yields an element with no child elements.
		Element elem = new Element(get_TagName());
		if (_objDescription != null) {
			elem.addComment(_objDescription._marshalCommentList());
			elem.addContent(_objDescription.marshal());
		}

		if (_objKeyPressed != null) {
			elem.addComment(_objKeyPressed._marshalCommentList());
			elem.addContent(_objKeyPressed.marshal());
		}

		elem.addComment(_marshalBottomCommentList());

		return elem;
	}

	/**
	 * Null input gives null. With two description elements, the second replaces the first through
	 * setDescription.
	 */
	public static ShiftDown unmarshal(Element elem) {

		if (elem == null) {
			return null;
		}

		ShiftDown objShiftDown = new ShiftDown();
		// Created only when a comment appears and cleared after each element, so it holds just the
		// comments directly before the next element.
		ArrayList comments = null;

		for (Iterator it = elem.getChildObjects().iterator(); it.hasNext();) {
			Object obj = it.next();
			if (obj instanceof Comment) {
				if (comments == null) {
					comments = new ArrayList(2);
				}
				comments.add(obj);
			} else if (obj instanceof Element) {
				Element objElement = (Element) obj;
				String element = objElement.getName();
				if ("description".equals(element)) {
					Description objDescription = Description
							.unmarshal(objElement);
					objShiftDown.setDescription(objDescription);
					objDescription._unmarshalCommentList(comments);
				}

				if ("key-pressed".equals(element)) {
					KeyPressed objKeyPressed = KeyPressed.unmarshal(objElement);
					objShiftDown.setKeyPressed(objKeyPressed);
					objKeyPressed._unmarshalCommentList(comments);
				}

				// Cleared even for unrecognised elements, so comments before those are discarded.
				comments = null;
			}
		}

		// Comments after the last child element become bottom comments, written last by marshal.
		objShiftDown._unmarshalBottomCommentList(comments);
		return objShiftDown;
	}

	/**
	 * An absent child adds no error; only present children are validated, description first. With
	 * bolFirstError, the method returns once the list is non-empty; otherwise it returns null when
	 * no errors were collected.
	 */
	@Override
	public com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList validate(
			boolean bolFirstError) {

		com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList errors = new com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList();
		if (_objDescription != null) {
			errors.add(_objDescription.validate(bolFirstError));
			if (bolFirstError && errors.size() > 0) {
				return errors;
			}
		}
		if (_objKeyPressed != null) {
			errors.add(_objKeyPressed.validate(bolFirstError));
			if (bolFirstError && errors.size() > 0) {
				return errors;
			}
		}
		return errors.size() == 0 ? null : errors;
	}

	public List _getChildren() {

		// A fresh list of the non-null children, in marshal order.
		List children = new ArrayList();
		if (_objDescription != null) {
			children.add(_objDescription);
		}
		if (_objKeyPressed != null) {
			children.add(_objKeyPressed);
		}
		return children;
	}

	@Override
	public String get_TagName() {

		return _tagName;
	}

}
