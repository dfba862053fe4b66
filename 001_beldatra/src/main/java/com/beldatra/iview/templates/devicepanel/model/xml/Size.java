/*
 * Maps a size element to a width child and a height child, and maps it back to XML. The Text
 * setters let callers work with strings, creating, reusing or removing the child element. marshal
 * writes width, then height, each preceded by its comments, with the bottom comments last.
 * unmarshal rebuilds the children with their comments, and validate requires both dimensions.
 */
package com.beldatra.iview.templates.devicepanel.model.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Comment;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ElementError;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;
import com.beldatra.iview.templates.devicepanel.model.xml.element.Height;
import com.beldatra.iview.templates.devicepanel.model.xml.element.Width;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Size extends XmlObject {

	public static final String _tagName = "size";

	private static final long serialVersionUID = 1L;

	protected Width _objWidth;

	protected Height _objHeight;

	public String getWidthText() {
		return (_objWidth == null) ? null : _objWidth.getText();
	}

	/**
	 * A null argument removes the width child, so neither marshal nor _getChildren includes it.
	 * Otherwise the existing Width is reused, created only when absent, and linked to this size on
	 * every call.
	 */
	public void setWidthText(String text) {
		if (text == null) {
			_objWidth = null;

		} else {
			if (_objWidth == null) {
				_objWidth = new Width();
			}
			_objWidth.setText(text);
			_objWidth._setParent(this);
		}
	}

	public Width getWidth() {
		return _objWidth;
	}

	/**
	 * Stores the given Width as it is and makes this size its parent; null clears the field.
	 */
	public void setWidth(Width obj) {
		_objWidth = obj;
		if (obj == null)
			return;
		obj._setParent(this);
	}

	public String getHeightText() {
		return (_objHeight == null) ? null : _objHeight.getText();
	}

	/**
	 * Same rules as setWidthText: null drops the height child, otherwise one Height instance is
	 * kept and its text updated.
	 */
	public void setHeightText(String text) {
		if (text == null) {
			_objHeight = null;

		} else {
			if (_objHeight == null) {
				_objHeight = new Height();
			}
			_objHeight.setText(text);
			_objHeight._setParent(this);
		}
	}

	public Height getHeight() {
		return _objHeight;
	}

	public void setHeight(Height obj) {
		_objHeight = obj;
		if (obj == null)
			return;
		obj._setParent(this);
	}

	/**
	 * Always writes width before height, whatever order they were read in, with each child's
	 * stored comments directly in front of it.
	 */
	public Element marshal() {

		Element elem = new Element(get_TagName());
		if (_objWidth != null) {

			elem.addComment(_objWidth._marshalCommentList());
			elem.addContent(_objWidth.marshal());
		}
		if (_objHeight != null) {

			elem.addComment(_objHeight._marshalCommentList());
			elem.addContent(_objHeight.marshal());
		}
		elem.addComment(_marshalBottomCommentList());
		return elem;
	}

	/**
	 * Returns null for null input. For the children c1, <width>, c2, <height>, c3, the width gets
	 * [c1], the height gets [c2], and c3 becomes the bottom comment list. Comments before an
	 * element with an unknown name are dropped, and a repeated width or height replaces the
	 * earlier one.
	 */
	public static Size unmarshal(Element elem) {

		if (elem == null)
			return null;

		Size objSize = new Size();

		ArrayList commentsList = null;
		List childObjectsList = elem.getChildObjects();

		for (Iterator childObjectIterator = childObjectsList.iterator(); childObjectIterator
				.hasNext();) {

			Object sizeChildObj = childObjectIterator.next();

			if (sizeChildObj instanceof Comment) {

				if (commentsList == null) {
					commentsList = new ArrayList(2);
				}
				commentsList.add(sizeChildObj);
			}

			else if (sizeChildObj instanceof Element) {

				Element element = (Element) sizeChildObj;
				String elementName = element.getName();

				if ("width".equals(elementName)) {

					Width elementWidth = Width.unmarshal(element);
					objSize.setWidth(elementWidth);

					elementWidth._unmarshalCommentList(commentsList);
				}
				if ("height".equals(elementName)) {

					Height objHeight = Height.unmarshal(element);
					objSize.setHeight(objHeight);

					objHeight._unmarshalCommentList(commentsList);
				}
				// Reset after every element, so buffered comments belong only to the element that
				// directly follows them.
				commentsList = null;
			}
		}
		objSize._unmarshalBottomCommentList(commentsList);
		return objSize;
	}

	/**
	 * Width and height are both required; a missing one records an ElementError for this size. In
	 * first-error mode the method returns right after the width check if the list is non-empty, so
	 * height is skipped. Returns null when nothing was recorded.
	 */
	public ErrorList validate(boolean firstError) {
		ErrorList errorsList = new ErrorList();

		if (_objWidth != null) {

			errorsList.add(_objWidth.validate(firstError));
		} else {

			errorsList.add(new ElementError(this, Width.class));
		}

		if (firstError && errorsList.size() > 0) {
			return errorsList;
		}

		if (_objHeight != null) {

			errorsList.add(_objHeight.validate(firstError));
		} else {

			errorsList.add(new ElementError(this, Height.class));
		}

		if (firstError && errorsList.size() > 0) {
			return errorsList;
		}

		return ((errorsList.size() == 0) ? null : errorsList);
	}

	/**
	 * Returns a new list on each call, width before height, leaving out absent ones.
	 */
	public List _getChildren() {
		List children = new ArrayList();
		if (_objWidth != null)
			children.add(_objWidth);
		if (_objHeight != null)
			children.add(_objHeight);

		return children;
	}

	public String get_TagName() {
		return _tagName;
	}

}
