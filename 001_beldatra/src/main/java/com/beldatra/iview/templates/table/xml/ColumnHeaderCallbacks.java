/*
 * Stores the names of the objects and functions to call when a column header is clicked,
 * double-clicked or right-clicked, as six string attributes of an empty XML element. marshal adds
 * the six attributes to the element produced by the EmptyElement base. The static unmarshal builds
 * a new instance through the base and then copies each attribute from the source element. The
 * getters and setters read and write the same Attribute objects, so both paths share one set of
 * stored values.
 */
package com.beldatra.iview.templates.table.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.Attribute;
import com.beldatra.iview.commstyle.commini.xmlimpl.read.EmptyElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;

public class ColumnHeaderCallbacks extends EmptyElement {

    public static final String _tagName = "ColumnHeaderCallbacks";
    private static final long serialVersionUID = 1L;
    /**
     * Each callback is split into an object attribute and a function attribute. All six are
     * declared NMTOKEN and REQUIRED with an empty starting value, and in DTD terms an NMTOKEN
     * value cannot contain spaces.
     */
    public Attribute double_click_action_function = new Attribute("double_click_action_function", "NMTOKEN", "REQUIRED", "");
    public Attribute right_click_action_function = new Attribute("right_click_action_function", "NMTOKEN", "REQUIRED", "");
    public Attribute click_action_object = new Attribute("click_action_object", "NMTOKEN", "REQUIRED", "");
    public Attribute double_click_action_object = new Attribute("double_click_action_object", "NMTOKEN", "REQUIRED", "");
    public Attribute click_action_function = new Attribute("click_action_function", "NMTOKEN", "REQUIRED", "");
    public Attribute right_click_action_object = new Attribute("right_click_action_object", "NMTOKEN", "REQUIRED", "");

    public ColumnHeaderCallbacks() {
    }

    public ColumnHeaderCallbacks(boolean state) {
        super(state);
    }

    public String getDoubleClickActionFunction() {
        return double_click_action_function.getValue();
    }

    public void setDoubleClickActionFunction(String doubleClickActionFunction) {
        double_click_action_function.setValue(doubleClickActionFunction);
    }

    public String getRightClickActionFunction() {
        return right_click_action_function.getValue();
    }

    public void setRightClickActionFunction(String rightClickActionFunction) {
        right_click_action_function.setValue(rightClickActionFunction);
    }

    public String getClickActionObject() {
        return click_action_object.getValue();
    }

    public void setClickActionObject(String clickActionObject) {
        click_action_object.setValue(clickActionObject);
    }

    public String getDoubleClickActionObject() {
        return double_click_action_object.getValue();
    }

    public void setDoubleClickActionObject(String doubleClickActionObject) {
        double_click_action_object.setValue(doubleClickActionObject);
    }

    public String getClickActionFunction() {
        return click_action_function.getValue();
    }

    public void setClickActionFunction(String clickActionFunction) {
        click_action_function.setValue(clickActionFunction);
    }

    public String getRightClickActionObject() {
        return right_click_action_object.getValue();
    }

    public void setRightClickActionObject(String rightClickActionObject) {
        right_click_action_object.setValue(rightClickActionObject);
    }

    /**
     * Attributes are added in this fixed order, which sets their order in the written element. A
     * new attribute needs a line here and in unmarshal, or it is lost in one direction.
     */
    @Override
    public Element marshal() {
        Element element = super.marshal();
        element.addAttribute(double_click_action_function.marshal());
        element.addAttribute(right_click_action_function.marshal());
        element.addAttribute(click_action_object.marshal());
        element.addAttribute(double_click_action_object.marshal());
        element.addAttribute(click_action_function.marshal());
        element.addAttribute(right_click_action_object.marshal());
        return element;
    }

    /**
     * Passes a blank instance to EmptyElement.unmarshal and returns a null result unchanged.
     * Otherwise each attribute takes the value the element holds under the matching name.
     */
    public static ColumnHeaderCallbacks unmarshal(Element elem) {
        ColumnHeaderCallbacks objColumnHeaderCallbacks = (ColumnHeaderCallbacks) EmptyElement.unmarshal(elem, new ColumnHeaderCallbacks());
        if (objColumnHeaderCallbacks != null) {
            objColumnHeaderCallbacks.double_click_action_function.setValue(elem.attributeValue("double_click_action_function"));
            objColumnHeaderCallbacks.right_click_action_function.setValue(elem.attributeValue("right_click_action_function"));
            objColumnHeaderCallbacks.click_action_object.setValue(elem.attributeValue("click_action_object"));
            objColumnHeaderCallbacks.double_click_action_object.setValue(elem.attributeValue("double_click_action_object"));
            objColumnHeaderCallbacks.click_action_function.setValue(elem.attributeValue("click_action_function"));
            objColumnHeaderCallbacks.right_click_action_object.setValue(elem.attributeValue("right_click_action_object"));
        }
        return objColumnHeaderCallbacks;
    }

    /**
     * No attribute is checked, so nothing is added and callers get null, which this hierarchy uses
     * to mean no errors, rather than an empty list.
     */
    @Override
    public ErrorList validate(boolean firstError) {
        ErrorList errors = new ErrorList();
        return errors.size() == 0 ? null : errors;
    }

    @Override
    public String get_TagName() {
        return ColumnHeaderCallbacks._tagName;
    }
}
