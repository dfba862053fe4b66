package com.beldatra.iview.templates.tree.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.Attribute;
import com.beldatra.iview.commstyle.commini.xmlimpl.read.EmptyElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;

/**
 * Tag used for defining tree style to specify the border selection color of the
 * Tree
 * 
 * 
 */
public class BorderSelectionColor extends EmptyElement {

	private static final long serialVersionUID = 1L;

	public static final String _tagName = "borderSelectionColor";

	// Attributes mapped to XML file

	/**
	 * Attribute/Property b.
	 */
	public Attribute b = new Attribute("b", "CDATA", "REQUIRED", "");

	/**
	 * @return Returns the b.
	 */
	public String getB() {
		return this.b.getValue();
	}

	/**
	 * @param blueValue
	 *            The blueValue to set.
	 */
	public void setB(String blueValue) {
		this.b.setValue(blueValue);
	}

	/**
	 * Attribute/Property r.
	 */
	public Attribute r = new Attribute("r", "CDATA", "REQUIRED", "");

	/**
	 * @return Returns the r.
	 */
	public String getR() {
		return this.r.getValue();
	}

	/**
	 * @param redValue
	 *            The redValue to set.
	 */
	public void setR(String redValue) {
		this.r.setValue(redValue);
	}

	/**
	 * Attribute/Property g.
	 */
	public Attribute g = new Attribute("g", "CDATA", "REQUIRED", "");

	/**
	 * @return Returns the g.
	 */
	public String getG() {
		return this.g.getValue();
	}

	/**
	 * @param greenValue
	 *            The greenValue to set.
	 */
	public void setG(String greenValue) {
		this.g.setValue(greenValue);
	}

	// Marshalling

	/**
	 * @see com.beldatra.iview.commstyle.commini.xmlimpl.read.EmptyElement#marshal()
	 */
	@Override
	public Element marshal() {
		final Element elem = super.marshal();

		elem.addAttribute(this.b.marshal());
		elem.addAttribute(this.r.marshal());
		elem.addAttribute(this.g.marshal());

		return elem;
	}

	/**
	 * Unmarshalling method.
	 * 
	 * @param elem
	 *            element to be unmarshalled.
	 * @return BorderSelectionColor object.
	 */
	public static BorderSelectionColor unmarshal(Element elem) {
		// The base unmarshal may return null, and attributes are copied only onto a non-null
		// result.
		BorderSelectionColor objBorderSelectionColor = (BorderSelectionColor) EmptyElement
				.unmarshal(elem, new BorderSelectionColor());

		if (objBorderSelectionColor != null) {
			// Color parts are kept as raw strings, so a non-numeric value is rejected only when
			// the reader parses it.
			objBorderSelectionColor.b.setValue(elem.attributeValue("b"));
			objBorderSelectionColor.r.setValue(elem.attributeValue("r"));
			objBorderSelectionColor.g.setValue(elem.attributeValue("g"));
		}

		return objBorderSelectionColor;
	}

	// Validation

	/**
	 * Validates the object to validate the value.
	 * 
	 * @see com.beldatra.iview.commstyle.commini.xmlimpl.read.EmptyElement#validate(boolean)
	 */
	public ErrorList validate(boolean firstError) {
		// The list is never filled, so this always returns null, which means no errors.
		ErrorList errorsList = new ErrorList();

		return (errorsList.size() == 0) ? null : errorsList;
	}

	/**
	 * @see com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject#get_TagName()
	 */
	public String get_TagName() {
		// CellEditorStyle.unmarshal matches this same "borderSelectionColor" text when picking the
		// child.
		return _tagName;
	}

	/**
	 * Default Constructor.
	 */
	public BorderSelectionColor() {
		super();
	}

	/**
	 * Constructor.
	 * 
	 * @param state
	 *            flag.
	 */
	public BorderSelectionColor(boolean state) {
		super(state);
	}
}
