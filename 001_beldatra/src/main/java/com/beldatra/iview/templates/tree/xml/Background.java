package com.beldatra.iview.templates.tree.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.Attribute;
import com.beldatra.iview.commstyle.commini.xmlimpl.read.EmptyElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;

/**
 * Background style of the Tree
 * 
 * 
 */
public class Background extends EmptyElement {

	private static final long serialVersionUID = 1L;

	public static final String _tagName = "background";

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
	 *@see com.beldatra.iview.commstyle.commini.xmlimpl.read.EmptyElement#marshal()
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
	 * @return Background object.
	 */
	public static Background unmarshal(Element elem) {
		// The base unmarshal may return null, and attributes are copied only onto a non-null
		// result.
		Background objBackground = (Background) EmptyElement.unmarshal(elem,
				new Background());

		if (objBackground != null) {
			// A missing attribute gives whatever attributeValue returns for it, possibly null, and
			// getColor then yields no color.
			objBackground.b.setValue(elem.attributeValue("b"));
			objBackground.r.setValue(elem.attributeValue("r"));
			objBackground.g.setValue(elem.attributeValue("g"));
		}

		return objBackground;
	}

	// Validation

	/**
	 * Validates the object to validate the value.
	 * 
	 * @see com.beldatra.iview.commstyle.commini.xmlimpl.read.EmptyElement#validate(boolean)
	 */
	public ErrorList validate(boolean firstError) {
		// Nothing is added to the list, so this always returns null, which callers read as no
		// errors.
		ErrorList errorsList = new ErrorList();

		return (errorsList.size() == 0) ? null : errorsList;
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
	public Background() {
		super();
	}

	/**
	 * Constructor.
	 * 
	 * @param state
	 *            flag.
	 */
	public Background(boolean state) {
		super(state);
	}
}
