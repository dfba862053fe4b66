/*
 * Holds the text of an XML element tagged w as a typed object.
 */
package com.beldatra.iview.templates.devicepanel.model.xml.element;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.TextElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;

public class W extends TextElement {
	// 无参、有参、转换
	private static final long serialVersionUID = 1L;
	public W() {};
	public W(String text) {
		super(text);
	}
	/**
	 * Passes a fresh W to the shared text reader and casts the result, which fails unless a W is
	 * returned.
	 */
	public static W unmarshal(Element elem) {
		return (W) TextElement.unmarshal(elem,new W());
	}
	// tagName
	public static final String _tagName = "w";
	/**
	 * Must match the _tagName constant.
	 */
	public String get_TagName(){
		return "w";
	}
}
