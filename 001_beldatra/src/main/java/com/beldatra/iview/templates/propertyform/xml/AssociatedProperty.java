package com.beldatra.iview.templates.propertyform.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.Attribute;
import com.beldatra.iview.commstyle.commini.xmlimpl.read.EmptyElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;

/**
 * AssociatedProperty maps the empty AssociatedProperty element with one required name attribute.
 */
public class AssociatedProperty extends EmptyElement
 {
  private static final long serialVersionUID = 1L;
/** _tagName; holds the tag name */
    public static final String _tagName = "AssociatedProperty";

    /** name; holds the name. */
    public Attribute name;

    /**
     * Constructor
     */
    public AssociatedProperty()
    {
        super();
        this.name = new Attribute("name", "NMTOKEN", "REQUIRED", "");
    }

    /**
     * Constructor
     * @param state boolean
     */
    public AssociatedProperty(final boolean state)
    {
        super(state);
        this.name = new Attribute("name", "NMTOKEN", "REQUIRED", "");
    }

    /**
     * getter
     * @return String
     */
    public String getName()
    {
        return name.getValue();
    }

    /**
     * setter
     * @param value
     */
    public void setName(final String value)
    {
        this.name.setValue(value);
    }

    /**
     * marshal
     * @return Element
     */
    public Element marshal()
    {
        Element element = super.marshal();

        element.addAttribute(name.marshal());

        return element;
    }

    /**
     * unmarshal.
     * @param elem Element
     * @return AssociatedProperty
     */
    public static AssociatedProperty unmarshal(final Element elem)
    {
        AssociatedProperty objAssociatedProperty = (AssociatedProperty) EmptyElement
                .unmarshal(elem, new AssociatedProperty());

        if (objAssociatedProperty != null)
        {
            // A missing name attribute is stored as an empty string, so getName does not return
            // null after unmarshalling.
            String strNameAttribute = elem.attributeValue("name");

            if (null == strNameAttribute)
            {
                strNameAttribute = "";
            }

            objAssociatedProperty.name.setValue(strNameAttribute);
        }

        return objAssociatedProperty;
    }

    /**
     * This method checks that the attributes and its values conform to
     * the references and restrictions specified in DTD.
     *
     * @param firstError
     * @return ErrorList
     */
    public ErrorList validate(final boolean firstError)
    {
        // No checks are performed; the list is always empty, so this always returns null, which
        // callers read as no errors.
        final ErrorList errorsList = new ErrorList();
        return (errorsList.size() == 0) ? null : errorsList;
    }

    /**get_TagName().
     *@return String
     */
    public String get_TagName()
    {
        return _tagName;
    }

}
