package com.beldatra.iview.commstyle.commini.xmlimpl.write;

import org.dom4j.tree.DefaultAttribute;

/**
 * Description: Wrapper class of org.dom4j.tree.DefaultAttribute, which also
 * keeps the declared type and default type of the attribute.
 */
public class XmlAttribute extends DefaultAttribute
{

	private static final long serialVersionUID = 1L;

	/**
	 * Declared type of the attribute; null until setType is called.
	 */
	private String type;

	/**
	 * Default type of the attribute; null until setDefaultType is called.
	 */
	private String defaultType;

	/**
	 * Construct an {@code XmlAttribute} with specified name and value.
	 * 
	 * @param name attribute name
	 * @param value attribute value
	 */
	public XmlAttribute(final String name, final String value) 
	{
		// Only the name and value go to the dom4j attribute; type and default type stay null until
		// their setters are called.
		super(name, value);
	}

	/**
	 * Set the declared type of this attribute.
	 * 
	 * @param type attribute type
	 */
	public void setType(final String type) 
	{
		this.type = type;
	}

	/**
	 * Set the default type of this attribute.
	 * 
	 * @param defaultType attribute default type
	 */
	public void setDefaultType(final String defaultType) 
	{
		this.defaultType = defaultType;
	}
}
