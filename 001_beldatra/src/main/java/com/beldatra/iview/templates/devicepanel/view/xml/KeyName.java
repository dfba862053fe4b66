/*
 * Text element read and written under the key-name tag; unmarshal passes a fresh KeyName to the
 * shared TextElement reader, which fills it from the element.
 */
package com.beldatra.iview.templates.devicepanel.view.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.TextElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;

/**
 * Class KeyName is the name of the key.
 */
public class KeyName extends TextElement {
	private static final long serialVersionUID = 1L;
	public static final String _tagName = "key-name";

	public KeyName() {
	}
	public KeyName(String text)
	{
		super(text);
	}
	public static KeyName unmarshal(Element elem) {
		return (KeyName)TextElement.unmarshal(elem, new KeyName());
	}

	public String get_TagName() {
		return KeyName._tagName;
	}
}
