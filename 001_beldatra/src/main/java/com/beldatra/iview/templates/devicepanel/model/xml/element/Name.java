/*
 * Holds the text of an XML element tagged name as a typed object.
 */
package com.beldatra.iview.templates.devicepanel.model.xml.element;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.TextElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;

public class Name extends TextElement{
	private static final long serialVersionUID = 1L;
	public Name (){}
	public Name(String text){
		super(text);
	}
	/**
	 * Lets the shared text reader fill a new Name and casts the returned element to that type.
	 */
	public static Name unmarshal (Element elem){
		return (Name)TextElement.unmarshal(elem, new Name());
	}
	public static final String _tagName = "name";
	/**
	 * Kept identical to _tagName so lookup by constant and by instance agree.
	 */
	public String get_TagName() {
		return "name";
	}
}
