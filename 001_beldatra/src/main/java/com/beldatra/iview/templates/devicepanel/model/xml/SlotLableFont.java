/*
 * Reads a slotLableFont XML element into an object holding one Font and one Color child, and
 * writes it back. unmarshal gathers comments that sit between child elements and passes them to
 * the next child it builds. marshal writes the children in Font-then-Color order, each preceded by
 * its own comments, so a read-and-write round trip keeps comments beside their elements. validate
 * treats both children as required.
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

public class SlotLableFont extends XmlObject {
	private static final long serialVersionUID = 1L;
	/* element */
	protected Font _objFont;
	/* element */
	protected Color _objColor;

	/* get Font accessor object */
	public Font getFont() {
		return _objFont;
	}

	/* set Font accessor object */
	public void setFont(Font obj) {
		_objFont = obj;
		if (obj == null)
			return;

		// The parent link is set only for a non-null child; passing null just clears the field.
		obj._setParent(this);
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
		/* <slotLableFont> */
		Element elem = new Element(get_TagName());
		if (_objFont != null) {
			elem.addComment(_objFont._marshalCommentList());
			elem.addContent(_objFont.marshal());
		}
		if (_objColor != null) {
			elem.addComment(_objColor._marshalCommentList());
			elem.addContent(_objColor.marshal());
		}
		// Bottom comments, the ones that followed the last child when read, close the element
		// after all children.
		elem.addComment(_marshalBottomCommentList());
		return elem;
	}

	/* unmarshal accessor object */
	public static SlotLableFont unmarshal(Element elem) {
		if (elem == null)
			return null;
		SlotLableFont objSlotLableFont = new SlotLableFont();
		ArrayList comments = null;
		Iterator it = elem.getChildObjects().iterator();
		while (it.hasNext()) {
			Object slotLblFontObj = it.next();
			if (slotLblFontObj instanceof Comment) {
				// The list is created only when a comment appears, so it stays null when nothing
				// precedes the next element.
				if (comments == null) {
					comments = new ArrayList(2);
				}
				comments.add((Comment) slotLblFontObj);
			} else if (slotLblFontObj instanceof Element) {
				{
					Element element = (Element) slotLblFontObj;
					String elementName = element.getName();
					if ("font".equals(elementName)) {
						/* <font> */
						Font objFont = Font.unmarshal(element);
						// A second <font> child replaces the first, because setFont overwrites the
						// field.
						objSlotLableFont.setFont(objFont);
						objFont._unmarshalCommentList(comments);
					}
					if ("color".equals(elementName)) {
						/* <color> */
						Color objColor = Color.unmarshal(element);
						objSlotLableFont.setColor(objColor);
						objColor._unmarshalCommentList(comments);
					}
				}
				// The list is reset after every element, matched or not, so comments before an
				// unknown element are dropped rather than carried onto the next child.
				comments = null;
			}
		}
		objSlotLableFont._unmarshalBottomCommentList(comments);
		return objSlotLableFont;
	}

	/* tag name */
	public static final String _tagName = "slotLableFont";

	/* get xml tag name */
	public String get_TagName() {
		return _tagName;
	}

	/* validate accessor object */
	public ErrorList validate(boolean firstError) {
		ErrorList errors = new ErrorList();
		/* Font */
		if (_objFont != null) {
			// A missing child adds an ElementError naming its class; with firstError true, a
			// missing Font returns before Color is checked.
			errors.add(_objFont.validate(firstError));
		} else
			errors.add(new ElementError(this, Font.class));

		/* break at first error if firstError=true */
		if (firstError && errors.size() > 0)
			return errors;

		/* Color */
		if (_objColor != null) {
			errors.add(_objColor.validate(firstError));
		} else
			errors.add(new ElementError(this, Color.class));

		/* break at first error if firstError=true */
		if (firstError && errors.size() > 0)
			return errors;

		// Null, not an empty list, means no error was found.
		return errors.size() == 0 ? null : errors;
	}

	/**
	 * Builds a new list of the non-null children in Font, Color order.
	 */
	public List _getChildren() {
		List children = new ArrayList();
		/* adding Font */
		if (_objFont != null)
			children.add(_objFont);
		/* adding Color */
		if (_objColor != null)
			children.add(_objColor);
		return children;
	}
}
