/*
 * Reads, edits, writes and checks a background element that holds one color child. unmarshal
 * collects comments met before the color element and attaches them to that color; comments left
 * after the last element become this object's bottom comments. marshal writes those comments back
 * in the same places, so a read-then-write keeps their layout. validate treats the color as
 * required.
 */
package com.beldatra.iview.templates.devicepanel.model.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Comment;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ElementError;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The Class Background.
 */
public class Background extends com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject {

	public static final String _tagName = "background";
	protected Color _objColor;

	private static final long serialVersionUID = 1L;

	public Background() {

	}

	public Color getColor() {
		return _objColor;
	}

	/**
	 * Null is stored too, which clears the color; the parent link is set only for a real object.
	 */
	public void setColor(Color objColor) {
		this._objColor = objColor;
		if (objColor == null) {
			return;
		}

		objColor._setParent(this);

	}

	public Element marshal() {
		Element elem = new Element(get_TagName());

		if (_objColor != null) {
			elem.addComment(_objColor._marshalCommentList());
			elem.addContent(_objColor.marshal());
		}

		elem.addComment(_marshalBottomCommentList());

		return elem;
	}

	public static Background unmarshal(Element elem) {

		if (elem == null) {
			return null;
		}

		Background objBackground = new Background();
		ArrayList commentList = null;

		Iterator iteratorObj = elem.getChildObjects().iterator();

		while (iteratorObj.hasNext()) {
			Object childObj = iteratorObj.next();

			// Comments build up until the next element claims them, so the comment placement
			// survives a read-then-write.
			if (childObj instanceof Comment) {
				if (commentList == null) {
					commentList = new ArrayList(2);
				}
				commentList.add(childObj);
			} else if (childObj instanceof Element) {
				Element element = (Element) childObj;
				String elementName = element.getName();

				if ("color".equals(elementName)) {
					// With several color elements the last one wins, since setColor replaces the
					// earlier one.
					Color objColor = Color.unmarshal(element);
					objBackground.setColor(objColor);
					objColor._unmarshalCommentList(commentList);
				}

				// Reset after every element, even one with another name, so comments above such an
				// element are not kept.
				commentList = null;

			}
		}
		objBackground._unmarshalBottomCommentList(commentList);

		return objBackground;
	}

	public ErrorList validate(boolean firstError) {

		ErrorList errorList = new ErrorList();

		if (_objColor != null) {
			errorList.add(_objColor.validate(firstError));
		} else {
			// A missing color is reported as an error naming the Color class.
			errorList.add(new ElementError(this, com.beldatra.iview.templates.devicepanel.model.xml.Color.class));
		}

		if ((firstError) && (errorList.size() > 0)) {
			return errorList;
		}

		// Null, not an empty list, signals that no errors were found.
		return (errorList.size() == 0) ? null : errorList;
	}

	public List _getChildren() {
		List objList = new ArrayList();

		/* Elements */
		if (_objColor != null) {
			objList.add(_objColor);
		}

		return objList;
	}

	public String get_TagName() {
		return "background";
	}
}
