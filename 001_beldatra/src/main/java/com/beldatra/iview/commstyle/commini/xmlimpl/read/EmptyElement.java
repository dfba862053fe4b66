package com.beldatra.iview.commstyle.commini.xmlimpl.read;

import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;

/**
 * Description: Element without content, written only while its state is on.
 */
public abstract class EmptyElement extends XmlObject
{
	private static final long serialVersionUID = 1L;

	private boolean state;

	public EmptyElement() 
	{
		super();
		// New elements start switched on, so a bare instance marshals to a tag.
		this.state = true;
	}

	public EmptyElement(boolean value) 
	{
		this();
		this.state = value;
	}

	public boolean isOn() 
	{
		return this.state;
	}

	public void setState(boolean isOn) 
	{
		this.state = isOn;
	}

	/**
	 * Marshal method.
	 * 
	 * @return the element, or null if the state is off
	 */
	public Element marshal() 
	{
		// An element that is switched off is left out of the output entirely.
		if (this.state == false)
			return null;
		return new Element(this.get_TagName());
	}

	/**
	 * Unmarshal method.
	 * 
	 * @param element element
	 * @param defaultValue default value
	 * @return the given default value switched on, or null if the tag does not match
	 */
	public static EmptyElement unmarshal(Element element, EmptyElement defaultValue) 
	{
		if (element == null)
			return null;
		// defaultValue must not be null, because its tag name is read here.
		if (!element.getName().equals(defaultValue.get_TagName())) {
			return null;
		}
		// The given instance is switched on and returned rather than copied. Finding the tag in
		// the document means on.
		defaultValue.setState(true);
		return defaultValue;
	}

}
