/*
 * Text element for a key's key-pressed tag; unmarshal hands a new empty KeyPressed to
 * TextElement.unmarshal and casts the filled result back to this type.
 */
package com.beldatra.iview.templates.devicepanel.view.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.TextElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;

/**
 * Class KeyPressed is the text element "key-pressed" of a key.
 */
public class KeyPressed extends TextElement {
	private static final long serialVersionUID = 1L;
	public static final String _tagName = "key-pressed";

	public KeyPressed() {
	}
	public KeyPressed(String text)
	{
		super(text);
	}
	public static KeyPressed unmarshal(Element elem) {
		return (KeyPressed)TextElement.unmarshal(elem, new KeyPressed());
	}

	public String get_TagName() {
		return KeyPressed._tagName;
	}
}
