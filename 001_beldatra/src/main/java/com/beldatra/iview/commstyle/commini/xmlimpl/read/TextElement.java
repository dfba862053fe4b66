package com.beldatra.iview.commstyle.commini.xmlimpl.read;

import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;

/**
 * Description: Element contains only string text.
 */
public abstract class TextElement extends XmlObject
{
	private static final long serialVersionUID = 1L;

	private String text;	
	
	public TextElement() 
	{
		super();
	}
	
	public TextElement(String text) 
	{
		this();
		this.text = text;
	}

	public String getText() 
	{
		return text;
	}

	public void setText(String theText) 
	{
		this.text = theText;
	}
	
	/**
	 * Marshal method.
	 * 
	 * @return the element holding the text, or null if there is no text
	 */
	public Element marshal() 
	{
		// Null text leaves the element out, while an empty string still writes an empty tag.
		if (this.text == null)
			return null;
		Element xml = new Element(this.get_TagName());
		xml.setText(this.text);
		return xml;
	}

	/**
	 * Unmarshal method.
	 * 
	 * @param element element
	 * @param defaultValue default value
	 * @return the given default value holding the trimmed text, or null if the tag does not match
	 */
	public static TextElement unmarshal(Element element, TextElement defaultValue) 
	{
		if (element == null)
			return null;
		
		// defaultValue must not be null, because its tag name is read here.
		if (!element.getName().equals(defaultValue.get_TagName())) {
			return null;
		}
		// Surrounding whitespace is trimmed on read, so text does not round-trip exactly. The
		// given instance is changed and returned.
		defaultValue.setText(element.getTextTrim());
		return defaultValue;
	}
	
}
