package com.beldatra.iview.templates.propertyform.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.Attribute;
import com.beldatra.iview.commstyle.commini.xmlimpl.read.EmptyElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;

/**
 * ForegroundColor has the same layout as BackgroundColor and differs only in its tag name.
 */
public class ForegroundColor extends EmptyElement
{
    private static final long serialVersionUID = 1L;
	/** _tagName .Holds the tagName */
    public static final String _tagName = "ForegroundColor";

    /** b Holds "b" attribute whose value is needed.*/
    public Attribute b;

    /** r Holds "r" attribute whose value is needed.*/
    public Attribute r;

    /** g Holds "g" attribute whose value is needed.*/
    public Attribute g;

    /**
     * This constructor constructs the b, r and g attributes with
     * REQUIRED (NMTOKEN).
     * @param bLinkedToParent boolean
     */
    public ForegroundColor(final boolean bLinkedToParent)
    {
        super(bLinkedToParent);

        // All three attributes start as empty strings, so the getters return empty text rather
        // than null before a value is set.
        this.b = new Attribute("b", "NMTOKEN", "REQUIRED", "");
        this.r = new Attribute("r", "NMTOKEN", "REQUIRED", "");
        this.g = new Attribute("g", "NMTOKEN", "REQUIRED", "");
    }

    /**
     * Constructor.
     */
    public ForegroundColor()
    {
        super();

        this.b = new Attribute("b", "NMTOKEN", "REQUIRED", "");
        this.r = new Attribute("r", "NMTOKEN", "REQUIRED", "");
        this.g = new Attribute("g", "NMTOKEN", "REQUIRED", "");
    }

    /**
     * getter .
     * @return String
     */
    public String getB()
    {
        return b.getValue();
    }

    /**
     * setter.
     * @param value String
     */
    public void setB(final String value)
    {
        this.b.setValue(value);
    }

    /**
     * getter.
     * @return String
     */
    public String getR()
    {
        return r.getValue();
    }

    /**
     * setter.
     * @param value String
     */
    public void setR(final String value)
    {
        this.r.setValue(value);
    }

    /**
     * getter.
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

        element.addAttribute(this.b.marshal());
        element.addAttribute(this.r.marshal());
        element.addAttribute(this.g.marshal());

        return element;
    }

    /**
     * unmarshal.
     * @param element Element
     * @return ForegroundColor
     */
    public static ForegroundColor unmarshal(final Element element)
    {
        ForegroundColor objForegroundColor = (ForegroundColor) EmptyElement
                .unmarshal(element, new ForegroundColor());

        if (objForegroundColor != null)
        {
            // Each missing attribute becomes an empty string, so a partial colour still
            // unmarshals, with blanks for the missing components.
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

            objForegroundColor.b.setValue(strBAttribute);
            objForegroundColor.r.setValue(strRAttribute);
            objForegroundColor.g.setValue(strGAttribute);
        }

        return objForegroundColor;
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
     * @return String
     */
    public String get_TagName()
    {
        return _tagName;
    }
}
