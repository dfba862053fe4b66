package com.beldatra.iview.templates.propertyform.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.Attribute;
import com.beldatra.iview.commstyle.commini.xmlimpl.read.EmptyElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;

/**
 * BackgroundColor maps an empty element carrying r, g and b as text attributes; values are not
 * parsed as numbers here.
 */
public class BackgroundColor extends EmptyElement
{
    private static final long serialVersionUID = 1L;

    /** _tagName.Holds the tagName */
    public static final String _tagName = "BackgroundColor";

    /** b Holds "b" attribute whose value is needed.*/
    public Attribute b;

    /** r Holds "r" attribute whose value is needed.*/
    public Attribute r;

    /** g Holds "g" attribute whose value is needed.*/
    public Attribute g;

    /**
     * This constructor constructs the b, r and g attributes with
     * REQUIRED (NMTOKEN).
     * @param isLinkedToParent boolean
     */
    public BackgroundColor(final boolean isLinkedToParent)
    {
        super(isLinkedToParent);

        // All three attributes start as empty strings, so the getters return empty text rather
        // than null before a value is set.
        this.b = new Attribute("b", "NMTOKEN", "REQUIRED", "");
        this.r = new Attribute("r", "NMTOKEN", "REQUIRED", "");
        this.g = new Attribute("g", "NMTOKEN", "REQUIRED", "");
    }

    /**
     * This constructor creates the BackgroundColor Object.
     */
    public BackgroundColor()
    {
        super();

        this.b = new Attribute("b", "NMTOKEN", "REQUIRED", "");
        this.r = new Attribute("r", "NMTOKEN", "REQUIRED", "");
        this.g = new Attribute("g", "NMTOKEN", "REQUIRED", "");
    }

    /**
     * getter method.
     * @return String
     */
    public String getB()
    {
        return b.getValue();
    }

    /**
     * setter method.
     * @param value String
     */
    public void setB(final String value)
    {
        this.b.setValue(value);
    }

    /**
     * getter method.
     * @return String
     */
    public String getR()
    {
        return r.getValue();
    }

    /**
     * setter method.
     * @param value String
     */
    public void setR(final String value)
    {
        this.r.setValue(value);
    }

    /**
     * getter method.
     * @return String
     */
    public String getG()
    {
        return g.getValue();
    }

    /**
     * setter.
     * @param value String
     */
    public void setG(final String value)
    {
        this.g.setValue(value);
    }

    /**
     * Marshals the attributes on top of the element built by the
     * parent class.
     * @return Element. It gives back the  marshalled element.
     */
    public Element marshal()
    {
        Element element = super.marshal();

        // Attributes are written in b, r, g order; the reader in PropertyFormXMLFileReader
        // reassembles them as R, G, B.
        element.addAttribute(this.b.marshal());
        element.addAttribute(this.r.marshal());
        element.addAttribute(this.g.marshal());

        return element;
    }

    /**
     * unmarshal.
     * @param element Element
     * @return BackgroundColor
     */
    public static BackgroundColor unmarshal(final Element element)
    {
        BackgroundColor objBackgroundColor = (BackgroundColor) EmptyElement
                .unmarshal(element, new BackgroundColor());

        if (objBackgroundColor != null)
        {
            // Each missing attribute becomes an empty string, so a colour with only some
            // components still unmarshals, with blanks for the rest.
            String strBAttribute = element.attributeValue("b");
            String strRAttribute = element.attributeValue("r");
            String strGAttribute = element.attributeValue("g");

            if (null == strBAttribute)
            {
                strBAttribute = "";
            }

            if (null == strRAttribute)
            {
                strRAttribute = "";
            }

            if (null == strGAttribute)
            {
                strGAttribute = "";
            }

            objBackgroundColor.b.setValue(strBAttribute);
            objBackgroundColor.r.setValue(strRAttribute);
            objBackgroundColor.g.setValue(strGAttribute);
        }

        return objBackgroundColor;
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
        // No checks are performed; this always returns null, meaning no errors.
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
