/*
 * Holds the text of an XML element tagged value as a typed object; the content is a string with no
 * conversion.
 */
package com.beldatra.iview.templates.devicepanel.model.xml.element;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.TextElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;

public class Value extends TextElement{
	// 空构造、String构造、 unmarshal()静态方法
			private static final long serialVersionUID = 1L;
			public Value(){}
			public Value(String text) {
				super(text);
			}
			/**
			 * Fills a blank Value through the shared text reader and casts it back; another
			 * returned type throws ClassCastException.
			 */
			public static Value unmarshal (Element elem){
		        return (Value)TextElement.unmarshal ( elem, new Value());
			  }
			  public static final String _tagName = "value";

			  /**
			   * Returns the literal also stored in _tagName.
			   */
			  public String get_TagName() {
			    return "value";
			  }
}
