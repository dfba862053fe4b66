/*
 * Holds the text of an XML element tagged renderer-length as a typed object, stored as a string
 * rather than a number.
 */
package com.beldatra.iview.templates.devicepanel.model.xml.element;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.TextElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;

public class RendererLength extends TextElement{
	private static final long serialVersionUID = 1L;
	public RendererLength (){}
	public RendererLength(String text){
		super(text);
	}
	/**
	 * Uses the shared text reader with a fresh RendererLength as the target and casts the returned
	 * element.
	 */
	public static RendererLength unmarshal (Element elem){
		return (RendererLength)TextElement.unmarshal(elem, new RendererLength());
	}
	public static final String _tagName = "renderer-length";
	/**
	 * Returns the literal also held in _tagName; keep them equal.
	 */
	public String get_TagName(){
		return "renderer-length";
	}
}
