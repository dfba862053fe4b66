package com.beldatra.iview.commstyle.commini.xmlimpl.read;

import com.beldatra.iview.commstyle.commini.xmlimpl.write.XmlAttribute;

import java.io.Serializable;

/**
 * Description: XML Attribute that hold an entry read or to write.
 */
public class Attribute implements Serializable
{
	private static final long serialVersionUID = 1616L;

	private String name, type, defaultType;
	private String defaultValue;
	private String value;
	
    /**
     * Construct an {@code Attribute} with fields inited.
     * 
     * @param name attribute name
     * @param type attribute type
     * @param defaultType attribute default type
     * @param defaultValue attribute default value
     */
    public Attribute(String name, String type, String defaultType,	String defaultValue) 
    {
    	super();
    	this.name = name;
        this.type = type;
        this.defaultType = defaultType;
        this.defaultValue = defaultValue;
    }

	/**
	 * Marshal {@code org.dom4j.Attribute} object from this {@code 
	 * Attribute} with value or default value.
	 * 
	 * @return {@code org.dom4j.Attribute} object marshaled
	 */
	public org.dom4j.Attribute marshal() 
	{
		// A set value wins over the default. An empty string counts as unset, so an empty value
		// falls back to the default.
		if (null != this.value && this.value.length() > 0) {
			XmlAttribute xmlAttr = new XmlAttribute(name, this.value);
			xmlAttr.setType(this.type);
			xmlAttr.setDefaultType(this.defaultType);
			return xmlAttr;
		} else if (null != this.defaultValue
				&& this.defaultValue.length() > 0) {
			XmlAttribute xAttr = new XmlAttribute(name, this.defaultValue);
			xAttr.setType(this.type);
			xAttr.setDefaultType(this.defaultType);
			return xAttr;
		}
		// Neither value nor default is set, so no attribute is produced. Element.addAttribute
		// ignores a null and returns null.
		return null;
	}

	public  String getDefaultType() 
	{
		return this.defaultType;
	}

	public String getValue() 
	{
		return value;
	}

	public void setValue(String theValue) 
	{
		this.value = theValue;
	}

	public java.lang.Object getName() 
	{
		return this.name;
	}

	/**
	 * Copies only the other attribute's value, not its name or types. A null argument clears the
	 * value.
	 */
	public void setValue(Attribute theAttributeObject) 
	{
		this.value = (theAttributeObject != null) ? theAttributeObject.getValue()
				: null;
	}
}
