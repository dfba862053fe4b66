/*
 * Holds the text of an XML element tagged y as a typed object.
 */
package com.beldatra.iview.templates.devicepanel.model.xml.element;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.TextElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;

public class Y extends TextElement {
	// 无参、有参、转换
	private static final long serialVersionUID = 1L;
	public Y() {};
	public Y(String text) {
		super(text);
	}
	/**
	 * Fills a new Y through the shared text reader and casts the returned element, which fails
	 * unless a Y comes back.
	 */
	public static Y unmarshal(Element elem) {
		return (Y) TextElement.unmarshal(elem,new Y());
	}
	// tagName
	public static final String _tagName = "y";
	/**
	 * Returns the same literal as _tagName.
	 */
	public String get_TagName(){
		return "y";
	}
}
