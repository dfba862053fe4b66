/*
 * Holds the red, green and blue parts of a background colour as three string attributes of an
 * empty XML element, and converts between this object and an Element tree. marshal appends the
 * three attributes to the element built by the EmptyElement base. The static unmarshal fills a new
 * instance from an element's attributes. CommonColumnProperties calls both for its BackgroundColor
 * child.
 */
package com.beldatra.iview.templates.table.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.Attribute;
import com.beldatra.iview.commstyle.commini.xmlimpl.read.EmptyElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;

public class BackgroundColor extends EmptyElement {

    /**
     * CommonColumnProperties.unmarshal compares child element names with this value, so changing
     * it changes which elements are read as a background colour.
     */
    public static final String _tagName = "BackgroundColor";
    private static final long serialVersionUID = 1L;
    /**
     * The arguments follow DTD attribute declarations: type NMTOKEN, default REQUIRED, and an
     * empty starting value.
     */
    public Attribute b = new Attribute("b", "NMTOKEN", "REQUIRED", "");
    public Attribute r = new Attribute("r", "NMTOKEN", "REQUIRED", "");
    public Attribute g = new Attribute("g", "NMTOKEN", "REQUIRED", "");

    public BackgroundColor() {
    }

    public BackgroundColor(boolean state) {
        super(state);
    }

    public String getB() {
        return b.getValue();
    }

    public void setB(String blueValue) {
        b.setValue(blueValue);
    }

    public String getR() {
        return r.getValue();
    }

    public void setR(String redValue) {
        r.setValue(redValue);
    }

    public String getG() {
        return g.getValue();
    }

    public void setG(String greenValue) {
        g.setValue(greenValue);
    }

    @Override
    public Element marshal() {
        Element elem = super.marshal();
        elem.addAttribute(b.marshal());
        elem.addAttribute(r.marshal());
        elem.addAttribute(g.marshal());
        return elem;
    }

    /**
     * Returns null when the base unmarshal yields nothing; otherwise copies b, r and g from the
     * element by name.
     */
    public static BackgroundColor unmarshal(Element elem) {
        BackgroundColor objBackgroundColor = (BackgroundColor) EmptyElement.unmarshal(elem, new BackgroundColor());
        if (objBackgroundColor != null) {
            objBackgroundColor.b.setValue(elem.attributeValue("b"));
            objBackgroundColor.r.setValue(elem.attributeValue("r"));
            objBackgroundColor.g.setValue(elem.attributeValue("g"));
        }
        return objBackgroundColor;
    }

    @Override
    public ErrorList validate(boolean firstError) {
        ErrorList errorsList = new ErrorList();
        return errorsList.size() == 0 ? null : errorsList;
    }

    @Override
    public String get_TagName() {
        return BackgroundColor._tagName;
    }
}
