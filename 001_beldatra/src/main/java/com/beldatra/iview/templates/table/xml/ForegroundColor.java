/*
 * Holds the red, green and blue parts of a foreground colour as three string attributes of an
 * empty XML element, matching BackgroundColor except for its tag name. marshal adds b, r and g to
 * the element built by the EmptyElement base, and the static unmarshal copies them back from an
 * element. CommonColumnProperties uses both for its ForegroundColor child.
 */
package com.beldatra.iview.templates.table.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.Attribute;
import com.beldatra.iview.commstyle.commini.xmlimpl.read.EmptyElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;

public class ForegroundColor extends EmptyElement {

    /**
     * CommonColumnProperties.unmarshal compares child names with this value to decide which
     * children become ForegroundColor objects.
     */
    public static final String _tagName = "ForegroundColor";
    private static final long serialVersionUID = 1L;
    /**
     * All three parts are declared NMTOKEN and REQUIRED and start empty. Values stay strings, and
     * no numeric range is checked.
     */
    public Attribute b = new Attribute("b", "NMTOKEN", "REQUIRED", "");
    public Attribute r = new Attribute("r", "NMTOKEN", "REQUIRED", "");
    public Attribute g = new Attribute("g", "NMTOKEN", "REQUIRED", "");

    public ForegroundColor() {
    }

    public ForegroundColor(boolean state) {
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
        Element ele = super.marshal();
        ele.addAttribute(b.marshal());
        ele.addAttribute(r.marshal());
        ele.addAttribute(g.marshal());
        return ele;
    }

    public static ForegroundColor unmarshal(Element elem) {
        ForegroundColor objForegroundColor = (ForegroundColor) EmptyElement.unmarshal(elem, new ForegroundColor());
        if (objForegroundColor != null) {
            objForegroundColor.b.setValue(elem.attributeValue("b"));
            objForegroundColor.r.setValue(elem.attributeValue("r"));
            objForegroundColor.g.setValue(elem.attributeValue("g"));
        }
        return objForegroundColor;
    }

    /**
     * Nothing is added, so the result is null, which CommonColumnProperties.validate adds to its
     * own list.
     */
    @Override
    public ErrorList validate(boolean firstError) {
        ErrorList errorsList = new ErrorList();
        return errorsList.size() == 0 ? null : errorsList;
    }

    @Override
    public String get_TagName() {
        return ForegroundColor._tagName;
    }
}
