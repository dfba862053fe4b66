/*
 * Text element bound to the "description" tag. It can be built empty or with text, and unmarshal
 * fills a new instance from an Element via the TextElement helper before casting it.
 */
package com.beldatra.iview.templates.devicepanel.model.xml.element;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.TextElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;

public class Description extends TextElement {

    private static final long serialVersionUID = 1L;

    public static final String _tagName = "description";

    public Description() {
        super();
    }
    public Description(String descText){
    	super(descText);
    }
    public String get_TagName() { return _tagName; }
    public static Description unmarshal(Element descElement){
    	return (Description )unmarshal(descElement, new Description());
    }
}
