/*
 * Wraps the text of an XML element tagged popupmenu-ref as a typed object; the text is kept as a
 * plain string.
 */
package com.beldatra.iview.templates.devicepanel.model.xml.element;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.TextElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;

public class PopupmenuRef extends TextElement{
	// 空构造、String构造、 unmarshal()静态方法
			private static final long serialVersionUID = 1L;
			public PopupmenuRef(){}
			public PopupmenuRef(String text) {
				super(text);
			}
			/**
			 * The shared reader fills a fresh PopupmenuRef, and the cast back fails unless that
			 * type is returned.
			 */
			public static PopupmenuRef unmarshal (Element elem){
		        return (PopupmenuRef)TextElement.unmarshal ( elem, new PopupmenuRef());
			  }
			  public static final String _tagName = "popupmenu-ref";

			  /**
			   * Same literal as _tagName, so the constant and instance tag stay in step only if
			   * both are edited.
			   */
			  public String get_TagName() {
			    return "popupmenu-ref";
			  }
}
