package com.beldatra.iview.templates.tree.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.Attribute;
import com.beldatra.iview.commstyle.commini.xmlimpl.read.EmptyElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;

/**
 * Non selection background color of the Tree
 * 
 * 
 */
public class BackgroundNonSelectionColor extends EmptyElement {

	private static final long serialVersionUID = 1L;

	public static final String _tagName = "backgroundNonSelectionColor";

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
	 * @param blue
	 *            The blue to set.
	 */
	public void setB(String blue) {
		this.b.setValue(blue);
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
	 * @param red
	 *            The red to set.
	 */
	public void setR(String red) {
		this.r.setValue(red);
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
	 * @param green
	 *            The green to set.
	 */
	public void setG(String green) {
		this.g.setValue(green);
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
	 * @return BackgroundNonSelectionColor object.
	 */
	public static BackgroundNonSelectionColor unmarshal(Element elem) {
		// The base unmarshal may return null, and attributes are copied only onto a non-null
		// result.
		BackgroundNonSelectionColor objBackgroundNonSelectionColor = (BackgroundNonSelectionColor) EmptyElement
				.unmarshal(elem, new BackgroundNonSelectionColor());

		if (objBackgroundNonSelectionColor != null) {
			// Each color part is copied unparsed. Integer parsing happens later, in the reader.
			objBackgroundNonSelectionColor.b.setValue(elem.attributeValue("b"));
			objBackgroundNonSelectionColor.r.setValue(elem.attributeValue("r"));
			objBackgroundNonSelectionColor.g.setValue(elem.attributeValue("g"));
		}

		return objBackgroundNonSelectionColor;
	}

	// Validation

	/**
	 * Validates the object to validate the value.
	 * 
	 * @see com.beldatra.iview.commstyle.commini.xmlimpl.read.EmptyElement#validate(boolean)
	 */
	public ErrorList validate(boolean firstError) {
		// The list is never filled, so this always returns null, which means no errors.
		ErrorList errors = new ErrorList();

		return (errors.size() == 0) ? null : errors;
	}

	/**
	 * @see com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject#get_TagName()
	 */
	public String get_TagName() {
		// This must match the element name that parents compare against when unmarshalling.
		return _tagName;
	}

	/**
	 * Default Constructor.
	 */
	public BackgroundNonSelectionColor() {
		super();
	}

	/**
	 * Constructor.
	 * 
	 * @param state
	 *            flag.
	 */
	public BackgroundNonSelectionColor(boolean state) {
		super(state);
	}
}
