/*
 * Maps a shelfLableFont element to a Font child and a Color child, and maps it back to XML.
 * unmarshal builds each child from its own element together with the comments that came before it.
 * marshal writes font, then color, then the bottom comments. validate requires both children.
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

public class ShelfLableFont extends XmlObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Element name used by marshal; unmarshal does not check the name of the element it is given.
	 */
	public static final String _tagName = "shelfLableFont";

	protected Font _objFont;

	protected Color _objColor;

	public Font getFont() {
		return _objFont;
	}

	/**
	 * Replaces the font and makes this object its parent; null clears the field, so marshal and
	 * _getChildren leave it out.
	 */
	public void setFont(Font obj) {
		_objFont = obj;
		if (obj == null)
			return;
		obj._setParent(this);
	}

	public Color getColor() {
		return _objColor;
	}

	public void setColor(Color obj) {
		_objColor = obj;
		if (obj == null)
			return;
		obj._setParent(this);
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

	/**
	 * Returns null for null input. Comments before a font or color element are attached to it, and
	 * comments before any other element are discarded when the buffer is cleared. Comments after
	 * the last element become bottom comments. A second font or color element replaces the first.
	 */
	public static ShelfLableFont unmarshal(Element elem) {

		if (elem == null)
			return null;

		ShelfLableFont objShelfLableFont = new ShelfLableFont();

		ArrayList comments = null;
		List childObjectsList = elem.getChildObjects();

		for (Iterator it = childObjectsList.iterator(); it.hasNext();) {

			Object shelfLblFontObj = it.next();

			if (shelfLblFontObj instanceof Comment) {

				if (comments == null) {
					comments = new ArrayList(2);
				}

				comments.add(shelfLblFontObj);
			} else if (shelfLblFontObj instanceof Element) {

				Element element = (Element) shelfLblFontObj;
				String elementName = element.getName();

				if ("font".equals(elementName)) {

					Font objFont = Font.unmarshal(element);
					objShelfLableFont.setFont(objFont);

					objFont._unmarshalCommentList(comments);
				}
				if ("color".equals(elementName)) {

					Color objColor = Color.unmarshal(element);
					objShelfLableFont.setColor(objColor);

					objColor._unmarshalCommentList(comments);
				}
				comments = null;
			}
		}
		objShelfLableFont._unmarshalBottomCommentList(comments);

		return objShelfLableFont;
	}

	/**
	 * Both children are required: a missing one adds an ElementError naming this object and the
	 * absent class. In first-error mode the method returns after the font check if anything was
	 * recorded, so color is not examined. The result is null only when nothing was recorded.
	 */
	public ErrorList validate(boolean firstError) {
		ErrorList errors = new ErrorList();

		if (_objFont != null) {

			errors.add(_objFont.validate(firstError));
		} else {

			errors.add(new ElementError(this, Font.class));
		}

		if (firstError && errors.size() > 0) {
			return errors;
		}

		if (_objColor != null) {

			errors.add(_objColor.validate(firstError));
		} else {

			errors.add(new ElementError(this, Color.class));
		}

		if (firstError && errors.size() > 0) {
			return errors;
		}

		return ((errors.size() == 0) ? null : errors);
	}

	/**
	 * Returns a new list with font before color, skipping absent ones, matching marshal's order.
	 */
	public List _getChildren() {
		List children = new ArrayList();
		if (_objFont != null)
			children.add(_objFont);
		if (_objColor != null)
			children.add(_objColor);

		return children;
	}

	public String get_TagName() {
		return _tagName;
	}

}
