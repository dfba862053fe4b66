/*
 * Maps an empty-config XML element to an object with an optional class-name child and a required
 * popupmenu-ref child, and back again. unmarshal walks the element's children in document order
 * and gives the comments just before each recognised child element to that child; comments after
 * the last element stay with this object. marshal writes the children back in a fixed order,
 * class-name first. The setters make this object each child's parent. validate checks the children
 * that are present and reports a missing popupmenu-ref.
 */
package com.beldatra.iview.templates.devicepanel.model.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Comment;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ElementError;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;
import com.beldatra.iview.templates.devicepanel.model.xml.element.ClassName;
import com.beldatra.iview.templates.devicepanel.model.xml.element.PopupmenuRef;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EmptyConfig extends XmlObject {

	public static final String _tagName = "empty-config";

	private static final long serialVersionUID = 1L;

	protected ClassName _objClassName;

	protected PopupmenuRef _objPopupmenuRef;

	public EmptyConfig() {
	}

	public String getClassNameText() {
		return _objClassName == null ? null : _objClassName.getText();
	}

	/**
	 * Passing null drops the child entirely, so marshal then omits class-name; otherwise an
	 * existing ClassName is reused and only its text changes.
	 */
	public void setClassNameText(String textClassName) {
		if (textClassName == null) {
			_objClassName = null;
			return;
		}
		if (_objClassName == null) {
			_objClassName = new ClassName();
		}
		_objClassName.setText(textClassName);
		_objClassName._setParent(this);
	}

	public ClassName getClassName() {
		return _objClassName;
	}

	public void setClassName(ClassName obj) {
		_objClassName = obj;
		if (obj == null) {
			return;
		}
		obj._setParent(this);
	}

	public String getPopupmenuRefText() {
		return _objPopupmenuRef == null ? null : _objPopupmenuRef.getText();
	}

	public void setPopupmenuRefText(String textPopupRef) {
		if (textPopupRef == null) {
			_objPopupmenuRef = null;
			return;
		}
		if (_objPopupmenuRef == null) {
			_objPopupmenuRef = new PopupmenuRef();
		}
		_objPopupmenuRef.setText(textPopupRef);
		_objPopupmenuRef._setParent(this);
	}

	public PopupmenuRef getPopupmenuRef() {
		return _objPopupmenuRef;
	}

	public void setPopupmenuRef(PopupmenuRef obj) {
		_objPopupmenuRef = obj;
		if (obj == null) {
			return;
		}
		obj._setParent(this);
	}

	/**
	 * Output order is fixed whatever the input order was: each child's leading comments, then the
	 * child itself, then this object's bottom comments after the last child.
	 */
	public Element marshal() {
		Element elem = new Element(get_TagName());

		if (_objClassName != null) {
			elem.addComment(_objClassName._marshalCommentList());
			elem.addContent(_objClassName.marshal());
		}
		if (_objPopupmenuRef != null) {
			elem.addComment(_objPopupmenuRef._marshalCommentList());
			elem.addContent(_objPopupmenuRef.marshal());
		}
		elem.addComment(_marshalBottomCommentList());
		return elem;
	}

	public static EmptyConfig unmarshal(Element elem) {
		if (elem == null) {
			return null;
		}
		EmptyConfig objEmptyConfig = new EmptyConfig();
		// Stays null until a comment appears, so an element without comments allocates no list.
		ArrayList commentsList = null;

		Iterator childObjectIterator = elem.getChildObjects().iterator();
		while (childObjectIterator.hasNext()) {
			Object emptyConfigChildObj = childObjectIterator.next();
			if (emptyConfigChildObj instanceof Comment) {
				if (commentsList == null) {
					commentsList = new ArrayList(2);
				}
				commentsList.add(emptyConfigChildObj);
			} else if (emptyConfigChildObj instanceof Element) {
				Element element = (Element) emptyConfigChildObj;
				String elementName = element.getName();

				// A repeated class-name element replaces the earlier one because the setter
				// overwrites the field; the same holds for popupmenu-ref.
				if ("class-name".equals(elementName)) {
					ClassName objClassName = ClassName.unmarshal(element);
					objEmptyConfig.setClassName(objClassName);
					objClassName._unmarshalCommentList(commentsList);
				}
				if ("popupmenu-ref".equals(elementName)) {
					PopupmenuRef objPopupmenuRef = PopupmenuRef.unmarshal(element);
					objEmptyConfig.setPopupmenuRef(objPopupmenuRef);
					objPopupmenuRef._unmarshalCommentList(commentsList);
				}
				// Reset after every element, recognised or not, so comments before an unrecognised
				// element are discarded rather than carried to the next one.
				commentsList = null;
			}
		}
		// Only comments after the last element reach this point; they become the bottom comments
		// that marshal writes at the end.
		objEmptyConfig._unmarshalBottomCommentList(commentsList);
		return objEmptyConfig;
	}

	/**
	 * With firstError true, an error from class-name returns before popupmenu-ref is checked.
	 * Example: an EmptyConfig with no children yields a list holding one ElementError for
	 * PopupmenuRef, and a null return means nothing was recorded.
	 */
	public ErrorList validate(boolean firstError) {
		ErrorList errorList = new ErrorList();

		if (_objClassName != null) {
			errorList.add(_objClassName.validate(firstError));
			if ((firstError) && (errorList.size() > 0)) {
				return errorList;
			}
		}
		if (_objPopupmenuRef != null) {
			errorList.add(_objPopupmenuRef.validate(firstError));
		} else {
			// popupmenu-ref is required, so its absence is recorded as an ElementError against
			// this object.
			errorList.add(new ElementError(this, PopupmenuRef.class));
		}
		if ((firstError) && (errorList.size() > 0)) {
			return errorList;
		}
		return (errorList.size() == 0) ? null : errorList;
	}

	/**
	 * Uses the same order as marshal and leaves out absent children, so the list has zero to two
	 * entries.
	 */
	public List _getChildren() {
		List children = new ArrayList();
		if (_objClassName != null) {
			children.add(_objClassName);
		}
		if (_objPopupmenuRef != null) {
			children.add(_objPopupmenuRef);
		}
		return children;
	}

	public String get_TagName() {
		return _tagName;
	}

}
