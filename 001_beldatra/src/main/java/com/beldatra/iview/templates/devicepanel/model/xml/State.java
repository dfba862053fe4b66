/*
 * Reads a state XML element into an object with optional allowed-display text and required value,
 * name and color children, and writes it back. Text setters build or drop the simple children from
 * a String, object setters take ready-made children, and both make this object the child's parent.
 * unmarshal hands comments found between elements to the child that follows and keeps trailing
 * ones as bottom comments. marshal and validate both walk the children in allowed-display, value,
 * name, color order.
 */
package com.beldatra.iview.templates.devicepanel.model.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Comment;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ElementError;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;
import com.beldatra.iview.templates.devicepanel.model.xml.element.AllowedDisplay;
import com.beldatra.iview.templates.devicepanel.model.xml.element.Name;
import com.beldatra.iview.templates.devicepanel.model.xml.element.Value;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class State extends XmlObject {
	private static final long serialVersionUID = 1L;
	/* element */
	protected AllowedDisplay _objAllowedDisplay;
	/* element */
	protected Value _objValue;
	/* element */
	protected Name _objName;
	/* element */
	protected Color _objColor;

	/* get AllowedDisplay text accessor object */
	public String getAllowedDisplayText() {
		// Returns null when no allowed-display child is present.
		return _objAllowedDisplay == null ? null : _objAllowedDisplay.getText();
	}

	/* get AllowedDisplay Object */
	public AllowedDisplay getAllowedDisplay() {
		return _objAllowedDisplay;
	}

	/* set AllowedDisplay text accessor object */
	public void setAllowedDisplayText(String text) {
		// A null text removes the child entirely, so marshal then writes no <allowed-display>
		// element at all.
		if (text == null) {
			_objAllowedDisplay = null;
			return;
		}

		// An existing child is reused so that only its text changes; a new one is created only
		// when none exists.
		if (_objAllowedDisplay == null)
			_objAllowedDisplay = new AllowedDisplay();

		_objAllowedDisplay.setText(text);
		// The parent is set on every call, which covers both the reused child and a newly created
		// one.
		_objAllowedDisplay._setParent(this);
	}

	/* set AllowedDisplay Object accessor object */
	public void setAllowedDisplay(AllowedDisplay obj) {
		_objAllowedDisplay = obj;
		if (obj == null)
			return;

		obj._setParent(this);
	}

	/* get Value text accessor object */
	public String getValueText() {
		return _objValue == null ? null : _objValue.getText();
	}

	/* set Value text accessor object */
	public void setValueText(String stateValText) {
		// Follows the same rules as setAllowedDisplayText: null drops the <value> child, and any
		// other text fills an existing or new one.
		if (stateValText == null) {
			_objValue = null;
			return;
		}

		if (_objValue == null)
			_objValue = new Value();

		_objValue.setText(stateValText);
		_objValue._setParent(this);
	}

	/* set Value Object accessor object */
	public void setValue(Value stateValObj) {
		_objValue = stateValObj;
		if (stateValObj == null)
			return;

		stateValObj._setParent(this);
	}

	/* get Name text accessor object */
	public String getNameText() {
		return _objName == null ? null : _objName.getText();
	}

	/* get Value Object */
	public Value getValue() {
		return _objValue;
	}

	/* set Name text accessor object */
	public void setNameText(String stateNameText) {
		// Follows the same rules for <name>: null removes the child, and any other text creates it
		// on demand.
		if (stateNameText == null) {
			_objName = null;
			return;
		}

		if (_objName == null)
			_objName = new Name();

		_objName.setText(stateNameText);
		_objName._setParent(this);
	}

	/* get Name Object */
	public Name getName() {
		return _objName;
	}

	/* set Name Object accessor object */
	public void setName(Name stateNameObj) {
		_objName = stateNameObj;
		if (stateNameObj == null)
			return;

		stateNameObj._setParent(this);
	}

	/* get Color accessor object */
	public Color getColor() {
		return _objColor;
	}

	/* set Color accessor object */
	public void setColor(Color obj) {
		_objColor = obj;
		if (obj == null)
			return;

		obj._setParent(this);
	}

	/* marshal accessor object */
	public Element marshal() {
		/* <state> */
		Element elem = new Element(get_TagName());
		// Children are written in this fixed order whatever order they were read in, each preceded
		// by the comments attached to it.
		if (_objAllowedDisplay != null) {
			elem.addComment(_objAllowedDisplay._marshalCommentList());
			elem.addContent(_objAllowedDisplay.marshal());
		}
		if (_objValue != null) {
			elem.addComment(_objValue._marshalCommentList());
			elem.addContent(_objValue.marshal());
		}
		if (_objName != null) {
			elem.addComment(_objName._marshalCommentList());
			elem.addContent(_objName.marshal());
		}
		if (_objColor != null) {
			elem.addComment(_objColor._marshalCommentList());
			elem.addContent(_objColor.marshal());
		}
		elem.addComment(_marshalBottomCommentList());
		return elem;
	}

	/* unmarshal accessor object */
	public static State unmarshal(Element elem) {
		if (elem == null)
			return null;
		State objState = new State();
		ArrayList commentsList = null;
		Iterator childObjectIterator = elem.getChildObjects().iterator();
		while (childObjectIterator.hasNext()) {
			Object stateChildObj = childObjectIterator.next();
			if (stateChildObj instanceof Comment) {
				if (commentsList == null) {
					commentsList = new ArrayList(2);
				}
				commentsList.add((Comment) stateChildObj);
			} else if (stateChildObj instanceof Element) {
				{
					Element element = (Element) stateChildObj;
					String elementName = element.getName();
					// Names are matched case-sensitively; a child with any other name is skipped,
					// but it still clears the pending comments.
					if ("allowed-display".equals(elementName)) {
						/* <allowed-display> */
						AllowedDisplay objAllowedDisplay = AllowedDisplay
								.unmarshal(element);
						objState.setAllowedDisplay(objAllowedDisplay);
						// Comments gathered since the previous element are attached to this child,
						// so marshal can write them back before it.
						objAllowedDisplay._unmarshalCommentList(commentsList);
					}
					if ("value".equals(elementName)) {
						/* <value> */
						Value objValue = Value.unmarshal(element);
						objState.setValue(objValue);
						objValue._unmarshalCommentList(commentsList);
					}
					if ("name".equals(elementName)) {
						/* <name> */
						Name objName = Name.unmarshal(element);
						objState.setName(objName);
						objName._unmarshalCommentList(commentsList);
					}
					if ("color".equals(elementName)) {
						/* <color> */
						Color objColor = Color.unmarshal(element);
						objState.setColor(objColor);
						objColor._unmarshalCommentList(commentsList);
					}
				}
				// The reset is needed so that comments are attached only to the element that
				// directly follows them.
				commentsList = null;
			}
		}
		objState._unmarshalBottomCommentList(commentsList);
		return objState;
	}

	/* tag name */
	public static final String _tagName = "state";

	/* get xml tag name */
	public String get_TagName() {
		return _tagName;
	}

	/* validate accessor object */
	public ErrorList validate(boolean firstError) {
		ErrorList errorsList = new ErrorList();
		/* AllowedDisplay */
		if (_objAllowedDisplay != null) {
			// AllowedDisplay is optional: when it is absent nothing is added, and only a present
			// one is validated.
			errorsList.add(_objAllowedDisplay.validate(firstError));
			/* break at first error if firstError=true */
			if (firstError && errorsList.size() > 0)
				return errorsList;
		}
		/* Value */
		if (_objValue != null) {
			// Value, Name and Color are required, and each missing one adds one ElementError. For
			// example, a State with only a name set gives two errors (Value and Color) when
			// firstError is false, but only the Value error when firstError is true.
			errorsList.add(_objValue.validate(firstError));
		} else
			errorsList.add(new ElementError(this, Value.class));

		/* break at first error if firstError=true */
		if (firstError && errorsList.size() > 0)
			return errorsList;

		/* Name */
		if (_objName != null) {
			errorsList.add(_objName.validate(firstError));
		} else
			errorsList.add(new ElementError(this, Name.class));

		/* break at first error if firstError=true */
		if (firstError && errorsList.size() > 0)
			return errorsList;

		/* Color */
		if (_objColor != null) {
			errorsList.add(_objColor.validate(firstError));
		} else
			errorsList.add(new ElementError(this, Color.class));

		/* break at first error if firstError=true */
		if (firstError && errorsList.size() > 0)
			return errorsList;

		// Null signals a valid state; otherwise the list holds every error gathered.
		return errorsList.size() == 0 ? null : errorsList;
	}

	/**
	 * Returns the non-null children in the same order marshal uses.
	 */
	public List _getChildren() {
		List children = new ArrayList();
		/* adding AllowedDisplay */
		if (_objAllowedDisplay != null)
			children.add(_objAllowedDisplay);
		/* adding Value */
		if (_objValue != null)
			children.add(_objValue);
		/* adding Name */
		if (_objName != null)
			children.add(_objName);
		/* adding Color */
		if (_objColor != null)
			children.add(_objColor);
		return children;
	}
}
