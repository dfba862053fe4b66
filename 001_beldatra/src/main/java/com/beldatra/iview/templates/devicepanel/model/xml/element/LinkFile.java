/*
 * Holds the text of an XML element tagged link-file as a typed object.
 */
package com.beldatra.iview.templates.devicepanel.model.xml.element;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.TextElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;

public class LinkFile extends TextElement{
	private static final long serialVersionUID = 1L;
	public LinkFile (){}
	public LinkFile(String text){
		super(text);
	}
	/**
	 * Delegates parsing to the shared text reader with a fresh LinkFile as the target, then casts
	 * the result back.
	 */
	public static LinkFile unmarshal (Element elem){
		return (LinkFile)TextElement.unmarshal(elem, new LinkFile());
	}
	public static final String _tagName = "link-file";
	/**
	 * Must stay equal to _tagName, since both name the same element.
	 */
	public String get_TagName(){
		return "link-file";
	}
}
