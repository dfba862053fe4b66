/*
 * Carries the text of an XML element tagged method-name as a typed object.
 */
package com.beldatra.iview.templates.devicepanel.model.xml.element;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.TextElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;

public class MethodName extends TextElement{
	private static final long serialVersionUID = 1L;
	public MethodName (){}
	public MethodName(String text){
		super(text);
	}
	/**
	 * Parsing is done by the shared text reader, filling a new MethodName; a result of any other
	 * type makes the cast fail.
	 */
	public static MethodName unmarshal (Element elem){
	return (MethodName)TextElement.unmarshal(elem, new MethodName());
	}
	  public static final String _tagName = "method-name";

	  /**
	   * Duplicates the _tagName literal, so edit both together.
	   */
	  public String get_TagName() {
	    return "method-name";
	  }
}
