/*
 * Models the CellEditorStyle element of the tree style XML: three string attributes (font name,
 * size, style) and one optional borderSelectionColor child. unmarshal copies the attributes from a
 * parsed Element, then walks its children in document order. It buffers Comment nodes and attaches
 * them to the next borderSelectionColor element. Comments after the last element become bottom
 * comments. marshal writes these parts back in the same order, and validate reports an error when
 * the border color child is absent.
 */
package com.beldatra.iview.templates.tree.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.Attribute;
import com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Comment;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ElementError;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * User defined class to model the element <code>CellEditorStyle</code> of the
 * tree style XML file <br>
 * 
 */
public class CellEditorStyle extends XmlObject {

	private static final long serialVersionUID = 1L;

	public static final String _tagName = "CellEditorStyle";

	// Attributes mapped to XML file

	/**
	 * Attribute/Property fontName.
	 */
	public Attribute fontName = new Attribute("fontName", "CDATA", "REQUIRED",
			"");

	/**
	 * @return Returns the fontName.
	 */
	public String getFontName() {
		return this.fontName.getValue();
	}

	/**
	 * @param fontNameValue
	 *            String
	 */
	public void setFontName(String fontNameValue) {
		this.fontName.setValue(fontNameValue);
	}

	/**
	 * Attribute/Property fontSize.
	 */
	public Attribute fontSize = new Attribute("fontSize", "CDATA", "REQUIRED",
			"");

	/**
	 * @return Returns the fontSize.
	 */
	public String getFontSize() {
		return this.fontSize.getValue();
	}

	/**
	 * @param size
	 *            the font size
	 */
	public void setFontSize(String size) {
		this.fontSize.setValue(size);
	}

	/**
	 * Attribute/Property fontStyle.
	 */
	public Attribute fontStyle = new Attribute("fontStyle", "CDATA", "REQUIRED",
			"");

	/**
	 * @return Returns the fontStyle.
	 */
	public String getFontStyle() {
		return this.fontStyle.getValue();
	}

	/**
	 * @param style
	 *            String
	 */
	public void setFontStyle(String style) {
		this.fontStyle.setValue(style);
	}

	/**
	 * @return marshaled object
	 */

	public Element marshal() {
		// Attributes are written first, then the child's leading comments, then the child itself,
		// then bottom comments; this mirrors unmarshal, so a round trip keeps each comment ahead
		// of the element it preceded.
		Element elem = new Element(this.get_TagName());
		elem.addAttribute(this.fontName.marshal());
		elem.addAttribute(this.fontSize.marshal());
		elem.addAttribute(this.fontStyle.marshal());
		if (this._objBorderSelectionColor != null) {
			elem.addComment(this._objBorderSelectionColor
					._marshalCommentList());
			elem.addContent(this._objBorderSelectionColor.marshal());
		}

		elem.addComment(this._marshalBottomCommentList());
		return elem;
	}

	/**
	 * Unmarshalling method.
	 * 
	 * @param elem
	 *            element to be unmarshalled.
	 * @return CellEditorStyle object.
	 */
	public static CellEditorStyle unmarshal(Element elem) {
		// A null element yields null rather than an empty style object.
		if (elem == null)
			return null;

		CellEditorStyle objCellEditorStyle = new CellEditorStyle();
		objCellEditorStyle.fontName.setValue(elem
				.attributeValue("fontName"));
		objCellEditorStyle.fontSize.setValue(elem
				.attributeValue("fontSize"));
		objCellEditorStyle.fontStyle.setValue(elem
				.attributeValue("fontStyle"));

		String strElementName = null;

		ArrayList commentsList = null;

		// For children comment A, comment B, borderSelectionColor, comment C, the loop attaches A
		// and B to the border color, and C ends up as a bottom comment.
		for (Iterator iterator = elem.getChildObjects().iterator(); iterator
				.hasNext();) {
			Object childObj = iterator.next();

			if (childObj instanceof Comment) {
				if (commentsList == null) {
					commentsList = new ArrayList(2);
				}

				commentsList.add(childObj);
			} else if (childObj instanceof Element) {
				Element element = (Element) childObj;
				strElementName = element.getName();

				// Elements with any other name are ignored, but the reset below still discards the
				// comments buffered before them.
				if ("borderSelectionColor".equals(strElementName)) {
					BorderSelectionColor objBorderSelectionColor = BorderSelectionColor
							.unmarshal(element);
					// If the element holds several borderSelectionColor children, each one
					// replaces the previous, so only the last is kept.
					objCellEditorStyle
							.setBorderSelectionColor(objBorderSelectionColor);
					objBorderSelectionColor
							._unmarshalCommentList(commentsList);
				}
				// Clearing the buffer after every element means comments attach only to the
				// element directly following them.
				commentsList = null;
			}
		}

		// Only comments after the final child element reach here; if none trailed it, null is
		// passed.
		objCellEditorStyle._unmarshalBottomCommentList(commentsList);
		return objCellEditorStyle;
	}

	// Child objects

	protected BorderSelectionColor _objBorderSelectionColor;

	/**
	 * Get <code>BorderSelectionColor</code> Only one
	 * <code>BorderSelectionColor<code> element is allowed.
	 * 
	 * @return <code>_objBorderSelectionColor</code>
	 */
	public BorderSelectionColor getBorderSelectionColor() {
		return this._objBorderSelectionColor;
	}

	/**
	 * Set <code>BorderSelectionColor</code> Only one
	 * <code>BorderSelectionColor<code> element is allowed.
	 * 
	 * @param obj
	 *            <code>_objBorderSelectionColor<code>
	 */
	public void setBorderSelectionColor(BorderSelectionColor obj) {
		// The parent link is set only for a non-null child; passing null just clears the field.
		this._objBorderSelectionColor = obj;
		if (obj == null) {
			return;
		}
		obj._setParent(this);
	}

	// Validation

	/**
	 * Validates the object to validate the value.
	 * 
	 * @see com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject#validate(boolean)
	 */
	public ErrorList validate(boolean firstError) {
		ErrorList errorsList = new ErrorList();

		if (this._objBorderSelectionColor != null) {
			// A present child contributes its own validation result; a missing one is recorded as
			// an ElementError for BorderSelectionColor, so this element needs that child to pass.
			errorsList.add(this._objBorderSelectionColor.validate(firstError));
		} else {
			errorsList.add(new ElementError(this, BorderSelectionColor.class));
		}

		if (firstError && errorsList.size() > 0) {
			return errorsList;
		}

		// Any non-empty list is returned as is; an empty list becomes null, which signals no
		// errors.
		return (errorsList.size() == 0) ? null : errorsList;
	}

	/**
	 * @see com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject#_getChildren()
	 */
	public List _getChildren() {
		// The list holds the border color child when it is set and is empty otherwise.
		List children = new ArrayList();

		if (this._objBorderSelectionColor != null) {
			children.add(this._objBorderSelectionColor);
		}

		return (children);
	}

	/**
	 * @see com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject#get_TagName()
	 */
	public String get_TagName() {
		return _tagName;
	}

	/**
	 * Constructor.
	 */
	public CellEditorStyle() {
		super();
	}

}
