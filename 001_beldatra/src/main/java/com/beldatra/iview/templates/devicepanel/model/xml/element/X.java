/*
 * Holds the text of an XML element tagged x as a typed object.
 */
package com.beldatra.iview.templates.devicepanel.model.xml.element;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.TextElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;

public class X extends TextElement {
	// 无参、有参、转换
	private static final long serialVersionUID = 1L;
	public X() {};
	public X(String text) {
		super(text);
	}
	/**
	 * Lets the shared text reader fill a new X and casts the result; another returned type throws
	 * ClassCastException.
	 */
	public static X unmarshal(Element elem) {
		return (X) TextElement.unmarshal(elem,new X());
	}
	// tagName
	public static final String _tagName = "x";
	/**
	 * Kept equal to the _tagName constant.
	 */
	public String get_TagName(){
		return "x";
	}
}
