/*
 * Wraps the text of an XML element tagged slotVisible as a typed object; the value stays a string.
 */
package com.beldatra.iview.templates.devicepanel.model.xml.element;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.TextElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;

public class SlotVisible extends TextElement{
	// 空构造、String构造、 unmarshal()静态方法
	private static final long serialVersionUID = 1L;
	public SlotVisible(){}
	public SlotVisible(String text) {
		super(text);
	}
	/**
	 * A new SlotVisible is filled by the shared reader and cast back on return.
	 */
	public static SlotVisible unmarshal (Element elem){
        return (SlotVisible)TextElement.unmarshal ( elem, new SlotVisible());
	  }
	  public static final String _tagName = "slotVisible";

	  /**
	   * This tag is camelCase like labelVisible, so it must match the XML exactly and stay equal
	   * to _tagName.
	   */
	  public String get_TagName() {
	    return "slotVisible";
	  }
}
