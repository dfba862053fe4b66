/*
 * Models the XML text element "description", used as the description child of key elements; it
 * reports its tag name and is built from a parsed element.
 */
package com.beldatra.iview.templates.devicepanel.view.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.TextElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;

// XML text element "description"
public class Description extends TextElement
{
	private static final long serialVersionUID = 1L;

	public static final String _tagName = "description";

	public Description()
	{
	}

	public Description(String contentText)
	{
		super(contentText);
	}

	public String get_TagName()
	{
		return _tagName;
	}

	public static Description unmarshal(Element elem)
	{
		// TextElement.unmarshal fills the new Description passed in from elem, which makes the
		// cast hold.
		return (Description)TextElement.unmarshal(elem, new Description());
	}
}
