/*
 * Models a label-font element with an optional Font and an optional Color, and converts it to and
 * from the XML element tree. The setters call _setParent(this) on non-null children. marshal
 * writes font then color, each after its leading comments, and unmarshal gives each child the
 * comments read just before it.
 */
package com.beldatra.iview.templates.devicepanel.model.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Comment;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LabelFont extends XmlObject {
	private static final long serialVersionUID = 1L;
	public static final String _tagName = "label-font";
	protected Font _objFont;
	protected Color _objColor;

	public Font getFont() {
		return _objFont;
	}

	public void setFont(Font obj) {
		_objFont = obj;
		if (obj == null) {
			return;
		} else {
			obj._setParent(this);
			return;
		}
	}

	public Color getColor() {
		return _objColor;
	}

	public void setColor(Color obj) {
		_objColor = obj;
		if (obj == null) {
			return;
		} else {
			obj._setParent(this);
			return;
		}
	}

	public Element marshal() {
		Element elem = new Element(get_TagName());
		if (_objFont != null) {
			elem.addComment(_objFont._marshalCommentList());
			elem.addContent(_objFont.marshal());
		}
		if (_objColor != null) {
			elem.addComment(_objColor._marshalCommentList());
			elem.addContent(_objColor.marshal());
		}
		elem.addComment(_marshalBottomCommentList());
		return elem;
	}

	public static LabelFont unmarshal(Element elem) {
		if (elem == null) {
			return null;
		}
		LabelFont objLabelFont = new LabelFont();
		ArrayList commentsList = null;
		// Comments gather until the next element and then go to a matched font or color, or are
		// dropped for any other name. A repeated font or color replaces the earlier one, and
		// trailing comments become bottom comments.
		for (Iterator childObjectIterator = elem.getChildObjects().iterator(); childObjectIterator.hasNext();) {
			Object labelFontObj = childObjectIterator.next();
			if (labelFontObj instanceof Comment) {
				if (commentsList == null) {
					commentsList = new ArrayList(2);
				}
				commentsList.add(labelFontObj);
				continue;
			}
			if (labelFontObj instanceof Element) {
				Element element = (Element) labelFontObj;
				String elementName = element.getName();
				if ("font".equals(elementName)) {
					Font objFont = Font.unmarshal(element);
					objLabelFont.setFont(objFont);
					objFont._unmarshalCommentList(commentsList);
				}
				if ("color".equals(elementName)) {
					Color objColor = Color.unmarshal(element);
					objLabelFont.setColor(objColor);
					objColor._unmarshalCommentList(commentsList);
				}
				commentsList = null;
			}
		}
		objLabelFont._unmarshalBottomCommentList(commentsList);
		return objLabelFont;
	}

	/**
	 * Neither child is required, so an empty LabelFont validates to null. Font is checked before
	 * color; with isFirstErr set, the method returns once the list is non-empty, and null means no
	 * errors.
	 */
	public ErrorList validate(boolean isFirstErr) {
		ErrorList errorsList = new ErrorList();
		if (_objFont != null) {
			errorsList.add(_objFont.validate(isFirstErr));
			if (isFirstErr && errorsList.size() > 0) {
				return errorsList;
			}
		}

		if (_objColor != null) {
			errorsList.add(_objColor.validate(isFirstErr));
			if (isFirstErr && errorsList.size() > 0) {
				return errorsList;
			}
		}
		return errorsList.size() == 0 ? null : errorsList;
	}

	/**
	 * Lists the present children in the same order marshal writes them.
	 */
	public List _getChildren() {
		List children = new ArrayList();
		if (_objFont != null) {
			children.add(_objFont);
		}
		if (_objColor != null) {
			children.add(_objColor);
		}
		return children;
	}

	public String get_TagName() {
		return "label-font";
	}
}
