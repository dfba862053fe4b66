/*
 * Carries the text of an XML element tagged slot-label as a typed object, stored as a plain
 * string.
 */
package com.beldatra.iview.templates.devicepanel.model.xml.element;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.TextElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;

public class SlotLabel extends TextElement{
	// 空构造、String构造、 unmarshal()静态方法
			private static final long serialVersionUID = 1L;
			public SlotLabel(){}
			public SlotLabel(String text) {
				super(text);
			}
			/**
			 * Gives a new SlotLabel to the shared text reader and casts the returned element back
			 * to that type.
			 */
			public static SlotLabel unmarshal (Element elem){
		        return (SlotLabel)TextElement.unmarshal ( elem, new SlotLabel());
			  }
			  public static final String _tagName = "slot-label";

			  /**
			   * Mirrors _tagName exactly, so the constant and the instance method report the same
			   * tag.
			   */
			  public String get_TagName() {
			    return "slot-label";
			  }
}
