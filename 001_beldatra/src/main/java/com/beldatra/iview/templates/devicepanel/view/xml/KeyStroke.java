/*
 * Holds one key-stroke XML element as up to five child objects: a key name, Alt, Ctrl and Shift
 * modifier elements, and an action value. It converts them to and from a write-side Element tree.
 * Setters store a child and make this object its parent. unmarshal rebuilds the children from an
 * Element and carries XML comments along, and marshal writes them back in a fixed order. validate
 * treats all five children as required and checks them in that same order, optionally stopping at
 * the first error.
 */
package com.beldatra.iview.templates.devicepanel.view.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Comment;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ElementError;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class KeyStroke extends XmlObject {

	private static final long serialVersionUID = 1L;

	/**
	 * marshal uses this constant, through get_TagName, as the name of the Element it creates.
	 */
	public static final String _tagName = "key-stroke";

	protected KeyName _objKeyName;

	protected AltDown _objAltDown;

	protected CtrlDown _objCtrlDown;

	protected ShiftDown _objShiftDown;

	protected ActionValue _objActionValue;

	public String getKeyNameText() {

		// Returns null when no key-name child is set.
		return _objKeyName == null ? null : _objKeyName.getText();
	}

	public void setKeyNameText(String keyNameText) {

		// Passing null removes the key-name child entirely instead of storing empty text.
		if (keyNameText == null) {
			_objKeyName = null;
		} else {
			// An existing KeyName is reused, so any other state it carries, such as comments
			// attached during unmarshal, is kept and only its text changes.
			if (_objKeyName == null) {
				_objKeyName = new KeyName();
			}
			_objKeyName.setText(keyNameText);
			_objKeyName._setParent(this);
		}

	}

	public KeyName getKeyName() {

		return _objKeyName;
	}

	public void setKeyName(KeyName obj) {

		// The object is stored as given; null clears the slot, and a non-null child gets this
		// object as its parent.
		this._objKeyName = obj;
		if (obj == null) {
			return;
		}
		obj._setParent(this);
	}

	public AltDown getAltDown() {

		return _objAltDown;
	}

	public void setAltDown(AltDown obj) {

		this._objAltDown = obj;
		if (obj == null) {
			return;
		}
		obj._setParent(this);
	}

	public CtrlDown getCtrlDown() {

		return _objCtrlDown;
	}

	public void setCtrlDown(CtrlDown obj) {

		this._objCtrlDown = obj;
		if (obj == null) {
			return;
		}
		obj._setParent(this);
	}

	public ShiftDown getShiftDown() {

		return _objShiftDown;
	}

	public void setShiftDown(ShiftDown obj) {

		this._objShiftDown = obj;
		if (obj == null) {
			return;
		}
		obj._setParent(this);
	}

	public String getActionValueText() {

		return _objActionValue == null ? null : _objActionValue.getText();
	}

	public void setActionValueText(String actionValueText) {

		// Same pattern as setKeyNameText: null removes the action-value child, otherwise the
		// existing ActionValue is reused and only its text is replaced.
		if (actionValueText == null) {
			_objActionValue = null;
		} else {
			if (_objActionValue == null) {
				_objActionValue = new ActionValue();
			}
			_objActionValue.setText(actionValueText);
			_objActionValue._setParent(this);
		}

	}

	public ActionValue getActionValue() {

		return _objActionValue;
	}

	public void setActionValue(ActionValue obj) {

		this._objActionValue = obj;
		if (obj == null) {
			return;
		}
		obj._setParent(this);
	}

	/**
	 * Children are written in the order key-name, alt-down, ctrl-down, shift-down, action-value,
	 * and each is preceded by its own comments. Absent children are skipped.
	 */
	public Element marshal() {

		Element elem = new Element(get_TagName());
		if (_objKeyName != null) {
			elem.addComment(_objKeyName._marshalCommentList());
			elem.addContent(_objKeyName.marshal());
		}

		if (_objAltDown != null) {
			elem.addComment(_objAltDown._marshalCommentList());
			elem.addContent(_objAltDown.marshal());
		}

		if (_objCtrlDown != null) {
			elem.addComment(_objCtrlDown._marshalCommentList());
			elem.addContent(_objCtrlDown.marshal());
		}

		if (_objShiftDown != null) {
			elem.addComment(_objShiftDown._marshalCommentList());
			elem.addContent(_objShiftDown.marshal());
		}

		if (_objActionValue != null) {
			elem.addComment(_objActionValue._marshalCommentList());
			elem.addContent(_objActionValue.marshal());
		}

		// Comments that followed the last child when unmarshalled are written after all children.
		elem.addComment(_marshalBottomCommentList());

		return elem;
	}

	/**
	 * Returns null for a null element. Comments are buffered until the next child element and
	 * handed to it, so a comment just above alt-down stays with AltDown on a later marshal.
	 */
	public static KeyStroke unmarshal(Element elem) {

		if (elem == null) {
			return null;
		}

		KeyStroke objKeyStroke = new KeyStroke();
		// Created lazily, so it stays null when no comment precedes an element.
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
				// Each branch goes through the setter. If a name appears twice, the later element
				// replaces the earlier one, so the last occurrence wins.
				if ("key-name".equals(element)) {
					KeyName objKeyName = KeyName.unmarshal(objElement);
					objKeyStroke.setKeyName(objKeyName);
					objKeyName._unmarshalCommentList(comments);
				}

				if ("alt-down".equals(element)) {
					AltDown objAltDown = AltDown.unmarshal(objElement);
					objKeyStroke.setAltDown(objAltDown);
					objAltDown._unmarshalCommentList(comments);
				}

				if ("ctrl-down".equals(element)) {
					CtrlDown objCtrlDown = CtrlDown.unmarshal(objElement);
					objKeyStroke.setCtrlDown(objCtrlDown);
					objCtrlDown._unmarshalCommentList(comments);
				}

				if ("shift-down".equals(element)) {
					ShiftDown objShiftDown = ShiftDown.unmarshal(objElement);
					objKeyStroke.setShiftDown(objShiftDown);
					objShiftDown._unmarshalCommentList(comments);
				}

				if ("action-value".equals(element)) {
					ActionValue objActionValue = ActionValue
							.unmarshal(objElement);
					objKeyStroke.setActionValue(objActionValue);
					objActionValue._unmarshalCommentList(comments);
				}

				// Reset after every element, recognised or not, so comments before an element with
				// any other name are dropped rather than passed to the next child.
				comments = null;
			}
		}

		// Comments remaining after the last child element become the bottom comments.
		objKeyStroke._unmarshalBottomCommentList(comments);
		return objKeyStroke;
	}

	/**
	 * Every child is required, and a missing one adds an ElementError naming its class. With
	 * bolFirstError true, checking stops once the list is non-empty, in the order key name, the
	 * three modifiers, then the action value. Otherwise all are checked, and null means nothing
	 * was found.
	 */
	@Override
	public com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList validate(
			boolean bolFirstError) {

		com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList errors = new com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList();
		if (_objKeyName != null) {
			errors.add(_objKeyName.validate(bolFirstError));
		} else {
			errors.add(new ElementError(this, KeyName.class));
		}
		if (bolFirstError && errors.size() > 0) {
			return errors;
		}

		if (checkKeyDown(bolFirstError, errors)) {
			return errors;
		}
		if (_objActionValue != null) {
			errors.add(_objActionValue.validate(bolFirstError));
		} else {
			errors.add(new ElementError(this, ActionValue.class));
		}
		if (bolFirstError && errors.size() > 0) {
			return errors;
		}
		return errors.size() == 0 ? null : errors;
	}

	/**
	 * Checks Alt, Ctrl and Shift in that order, adding to the caller's list. It returns true only
	 * when bolFirstError is set and the list is non-empty, which tells validate to return at once.
	 */
	private boolean checkKeyDown(boolean bolFirstError,
			com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList errors) {

		if (_objAltDown != null) {
			errors.add(_objAltDown.validate(bolFirstError));
		} else {
			errors.add(new ElementError(this, AltDown.class));
		}
		if (bolFirstError && errors.size() > 0) {
			return true;
		}
		if (_objCtrlDown != null) {
			errors.add(_objCtrlDown.validate(bolFirstError));
		} else {
			errors.add(new ElementError(this, CtrlDown.class));
		}
		if (bolFirstError && errors.size() > 0) {
			return true;
		}
		if (_objShiftDown != null) {
			errors.add(_objShiftDown.validate(bolFirstError));
		} else {
			errors.add(new ElementError(this, ShiftDown.class));
		}
		if (bolFirstError && errors.size() > 0) {
			return true;
		}

		return false;
	}

	public List _getChildren() {

		// A new list is built on each call and holds only the non-null children, in the same order
		// marshal writes them.
		List children = new ArrayList();
		if (_objKeyName != null) {
			children.add(_objKeyName);
		}
		if (_objAltDown != null) {
			children.add(_objAltDown);
		}
		if (_objCtrlDown != null) {
			children.add(_objCtrlDown);
		}
		if (_objShiftDown != null) {
			children.add(_objShiftDown);
		}
		if (_objActionValue != null) {
			children.add(_objActionValue);
		}
		return children;
	}

	@Override
	public String get_TagName() {

		return _tagName;
	}

}
