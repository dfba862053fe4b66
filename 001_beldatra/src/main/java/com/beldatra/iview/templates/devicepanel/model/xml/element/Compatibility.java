/*
 * Holds the text of a "compatibility" element. unmarshal passes a new Compatibility to the
 * inherited TextElement helper and casts what it returns back to this type.
 */
package com.beldatra.iview.templates.devicepanel.model.xml.element;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.TextElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;

public class Compatibility extends TextElement {

	private static final long serialVersionUID = 1L;

	public static final String _tagName = "compatibility";

	public Compatibility() {
		super();
	}

	public Compatibility(String text) {
		super(text);
	}

	public static Compatibility unmarshal(Element elem) {
		return (Compatibility) unmarshal(elem, new Compatibility());
	}


	public String get_TagName() {
		return _tagName;
	}
}
