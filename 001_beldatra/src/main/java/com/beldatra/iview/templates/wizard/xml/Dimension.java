/*
 * Maps a "dimension" XML element, with its height and width attributes, to an object that holds
 * both values as text. marshal extends the base element with the two attributes, and unmarshal
 * builds a Dimension from a parsed Element, turning absent attributes into empty strings.
 */
package com.beldatra.iview.templates.wizard.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.Attribute;
import com.beldatra.iview.commstyle.commini.xmlimpl.read.EmptyElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;

public class Dimension extends EmptyElement {
    
    public static final String _tagName = "dimension";

    private static final long serialVersionUID = 1L;

    /**
     * Values are kept as strings, so whoever reads them as numbers must handle empty or
     * non-numeric text.
     */
    public Attribute height = new Attribute("height", "NMTOKEN", "REQUIRED", "");

    public Attribute width = new Attribute("width", "NMTOKEN", "REQUIRED", "");

    public Dimension() {
        super();
    }

    public Dimension(boolean state) {
        super(state);
    }

    public String getHeight() {
        return this.height.getValue();
    }

    public void setHeight(String heightValue) {
        this.height.setValue(heightValue);
    }

    public String getWidth() {
        return this.width.getValue();
    }

    public void setWidth(String widthValue) {
        this.width.setValue(widthValue);
    }

    /**
     * set this object's properties to Element
     */
    @Override
    public Element marshal() {
        Element elem = super.marshal();
        // Height is appended before width, so the attributes are written in that order.
        elem.addAttribute(height.marshal());
        elem.addAttribute(width.marshal());

        return elem;
    }

    /**
     * create this object from Element's properties
     */
    public static Dimension unmarshal(Element elem) {
        // If the base unmarshal yields null, attributes are not read and null is returned.
        Dimension objDimension = (Dimension) EmptyElement.unmarshal(elem, new Dimension());
        if (objDimension != null) {
            String heightAttr = elem.attributeValue("height");
            // A missing attribute is stored as an empty string rather than null.
            if (null == heightAttr) {
                heightAttr = "";
            }
            String widthAttr = elem.attributeValue("width");
            if (null == widthAttr) {
                widthAttr = "";
            }
            objDimension.height.setValue(heightAttr);
            objDimension.width.setValue(widthAttr);
        }

        return objDimension;
    }

    @Override
    public ErrorList validate(boolean firstError) {
        ErrorList errors = new ErrorList();
        return (errors.size() == 0) ? null : errors;

    }

	@Override
	public String get_TagName() {
		return _tagName;
	}
    
}
