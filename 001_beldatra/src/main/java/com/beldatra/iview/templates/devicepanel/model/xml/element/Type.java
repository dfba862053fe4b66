/*
 * Holds the text of an XML element tagged type as a typed object.
 */
package com.beldatra.iview.templates.devicepanel.model.xml.element;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.TextElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;

public class Type extends TextElement{
	// 空构造、String构造、 unmarshal()静态方法
			private static final long serialVersionUID = 1L;
			public Type(){}
			public Type(String text) {
				super(text);
			}
			/**
			 * Delegates parsing to the shared text reader with a fresh Type and casts the result;
			 * another returned type throws ClassCastException.
			 */
			public static Type unmarshal (Element elem){
		        return (Type)TextElement.unmarshal ( elem, new Type());
			  }
			  public static final String _tagName = "type";

			  /**
			   * Duplicates _tagName; edit both together so they match.
			   */
			  public String get_TagName() {
			    return "type";
			  }
}
