/*
 * Text element bound to the "label" tag. It can be built empty or with text, and unmarshal fills a
 * new Label through the inherited TextElement helper and casts it back.
 */
package com.beldatra.iview.templates.devicepanel.model.xml.element;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.TextElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;

public class Label extends TextElement{
	
	 private static final long serialVersionUID = 1L;

     public static final String _tagName = "label";

     public Label() {
         super();
     }

     public Label(String text) {
         super(text);
     }

     public static Label unmarshal(Element elem) {
     	return (Label) unmarshal(elem, new Label());
     }

     public String get_TagName() { return _tagName; }

}
