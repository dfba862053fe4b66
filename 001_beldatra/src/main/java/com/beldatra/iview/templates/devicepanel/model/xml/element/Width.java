/*
 * Holds the text of an XML element tagged width as a typed object; the value is kept as a string,
 * not a number.
 */
package com.beldatra.iview.templates.devicepanel.model.xml.element;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.TextElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;

public class Width extends TextElement{
	// 空构造、String构造、 unmarshal()静态方法
	private static final long serialVersionUID = 1L;
	public Width(){}
	public Width(String text) {
		super(text);
	}
	/**
	 * A new Width is filled by the shared text reader and cast back on return.
	 */
	public static Width unmarshal (Element elem){
        return (Width)TextElement.unmarshal ( elem, new Width());
	  }
	  public static final String _tagName = "width";

	  /**
	   * Repeats _tagName; both must change together.
	   */
	  public String get_TagName() {
	    return "width";
	  }
}
