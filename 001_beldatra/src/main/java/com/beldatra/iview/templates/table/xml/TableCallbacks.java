/*
 * Describes the TableCallbacks XML element, an empty element whose only content is six attributes.
 * The attributes name a function and an object for each of three mouse actions: single click,
 * double click and right click. Each attribute lives in its own public Attribute field, built in
 * both constructors and reached through a getter and setter pair. marshal and unmarshal copy the
 * six values to and from the element's attributes by name.
 */
package com.beldatra.iview.templates.table.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.Attribute;
import com.beldatra.iview.commstyle.commini.xmlimpl.read.EmptyElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;

public class TableCallbacks extends EmptyElement
{

    /**
     * Each Attribute is declared with DTD-style type NMTOKEN and the REQUIRED flag, and with the
     * XML attribute name used on read and write.
     */
    public TableCallbacks()
    {
        double_click_action_function = new Attribute("double_click_action_function", "NMTOKEN", "REQUIRED", "");
        right_click_action_function = new Attribute("right_click_action_function", "NMTOKEN", "REQUIRED", "");
        click_action_object = new Attribute("click_action_object", "NMTOKEN", "REQUIRED", "");
        double_click_action_object = new Attribute("double_click_action_object", "NMTOKEN", "REQUIRED", "");
        click_action_function = new Attribute("click_action_function", "NMTOKEN", "REQUIRED", "");
        right_click_action_object = new Attribute("right_click_action_object", "NMTOKEN", "REQUIRED", "");
    }

    /**
     * Same six attributes as the no-argument constructor. The only difference is that hasState is
     * passed on to EmptyElement, which this class uses in no other way.
     */
    public TableCallbacks(boolean hasState)
    {
        super(hasState);
        double_click_action_function = new Attribute("double_click_action_function", "NMTOKEN", "REQUIRED", "");
        right_click_action_function = new Attribute("right_click_action_function", "NMTOKEN", "REQUIRED", "");
        click_action_object = new Attribute("click_action_object", "NMTOKEN", "REQUIRED", "");
        double_click_action_object = new Attribute("double_click_action_object", "NMTOKEN", "REQUIRED", "");
        click_action_function = new Attribute("click_action_function", "NMTOKEN", "REQUIRED", "");
        right_click_action_object = new Attribute("right_click_action_object", "NMTOKEN", "REQUIRED", "");
    }

    public void setClickActionObject(String value)
    {
        click_action_object.setValue(value);
    }

    public String getDoubleClickActionFunction()
    {
        return double_click_action_function.getValue();
    }

    public void setDoubleClickActionFunction(String value)
    {
        double_click_action_function.setValue(value);
    }

    public String getRightClickActionFunction()
    {
        return right_click_action_function.getValue();
    }

    public void setRightClickActionFunction(String value)
    {
        right_click_action_function.setValue(value);
    }

    public String getDoubleClickActionObject()
    {
        return double_click_action_object.getValue();        
    }

    public void setDoubleClickActionObject(String value)
    {
        double_click_action_object.setValue(value);
    }

    public String getClickActionFunction()
    {
        return click_action_function.getValue();
    }

    public void setClickActionFunction(String value)
    {
        click_action_function.setValue(value);
    }

    public String getClickActionObject()
    {
        return click_action_object.getValue();
    }

    public String getRightClickActionObject()
    {
        return right_click_action_object.getValue();
    }

    public void setRightClickActionObject(String value)
    {
        right_click_action_object.setValue(value);
    }

    /**
     * The base marshal creates the element, and the six attributes are then appended in this fixed
     * order. The order in the output does not depend on the order in the source.
     */
    public Element marshal()
    {
        Element elem = super.marshal();
        elem.addAttribute(double_click_action_function.marshal());
        elem.addAttribute(right_click_action_function.marshal());
        elem.addAttribute(click_action_object.marshal());
        elem.addAttribute(double_click_action_object.marshal());
        elem.addAttribute(click_action_function.marshal());
        elem.addAttribute(right_click_action_object.marshal());
        return elem;
    }

    /**
     * EmptyElement.unmarshal fills in the new instance passed to it. Its result is checked for
     * null before any attribute is read.
     */
    public static TableCallbacks unmarshal(Element elem)
    {
        TableCallbacks objTableCallbacks = (TableCallbacks)com.beldatra.iview.commstyle.commini.xmlimpl.read.EmptyElement.unmarshal(elem, new TableCallbacks());
        if(objTableCallbacks != null)
        {
            // Each attribute is read by its exact name from the source element and stored through
            // setValue, replacing the value set in the constructor.
            objTableCallbacks.double_click_action_function.setValue(elem.attributeValue("double_click_action_function"));
            objTableCallbacks.right_click_action_function.setValue(elem.attributeValue("right_click_action_function"));
            objTableCallbacks.click_action_object.setValue(elem.attributeValue("click_action_object"));
            objTableCallbacks.double_click_action_object.setValue(elem.attributeValue("double_click_action_object"));
            objTableCallbacks.click_action_function.setValue(elem.attributeValue("click_action_function"));
            objTableCallbacks.right_click_action_object.setValue(elem.attributeValue("right_click_action_object"));
        }
        return objTableCallbacks;
    }

    /**
     * Checks none of the six attributes. A freshly created list is always empty, so this always
     * returns null.
     */
    public ErrorList validate(boolean firstError)
    {
        ErrorList objColumnErrorList = new ErrorList();
        return objColumnErrorList.size() != 0 ? objColumnErrorList : null;
    }

    public String get_TagName()
    {
        return "TableCallbacks";
    }

    /**
     * Matches get_TagName. It is also the child name that IViewTableCallbacks looks for when
     * reading.
     */
    public static final String _tagName = "TableCallbacks";
    private static final long serialVersionUID = 1L;
    /**
     * Public so the enclosing code can reach each Attribute directly. The getter and setter pairs
     * are the same access through the attribute's value.
     */
    public Attribute double_click_action_function;
    public Attribute right_click_action_function;
    public Attribute click_action_object;
    public Attribute double_click_action_object;
    public Attribute click_action_function;
    public Attribute right_click_action_object;
}
