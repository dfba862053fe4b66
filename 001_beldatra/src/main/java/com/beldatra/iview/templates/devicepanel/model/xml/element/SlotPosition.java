/*
 * Carries the text of an XML element tagged slot-position as a typed object; the text is not
 * parsed into coordinates here.
 */
package com.beldatra.iview.templates.devicepanel.model.xml.element;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.TextElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;

public class SlotPosition extends TextElement{
	// 空构造、String构造、 unmarshal()静态方法
			private static final long serialVersionUID = 1L;
			public SlotPosition(){}
			public SlotPosition(String text) {
				super(text);
			}
			/**
			 * Parsing goes through the shared text reader, which fills a fresh SlotPosition; the
			 * cast fails if another type comes back.
			 */
			public static SlotPosition unmarshal (Element elem){
		        return (SlotPosition)TextElement.unmarshal ( elem, new SlotPosition());
			  }
			  public static final String _tagName = "slot-position";

			  /**
			   * Must equal the _tagName literal.
			   */
			  public String get_TagName() {
			    return "slot-position";
			  }
}
