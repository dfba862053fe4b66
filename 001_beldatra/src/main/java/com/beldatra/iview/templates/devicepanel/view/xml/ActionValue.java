/*
 * Models the XML text element "action-value", reporting that tag name and filling a new instance
 * from a parsed element.
 */
package com.beldatra.iview.templates.devicepanel.view.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.TextElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;

// XML text element "action-value"
public class ActionValue extends TextElement
{
	private static final long serialVersionUID = 1L;

	public static final String _tagName = "action-value";

	public ActionValue()
	{
	}

	public ActionValue(String contentText)
	{
		super(contentText);
	}

	public String get_TagName()
	{
		return _tagName;
	}

	public static ActionValue unmarshal(Element elem)
	{
		// TextElement.unmarshal fills the fresh instance from elem and returns it, so the cast is
		// to this type.
		return (ActionValue)TextElement.unmarshal(elem, new ActionValue());
	}
}
