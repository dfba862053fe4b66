/*
 * Text element bound to the tag "h". unmarshal fills a new H from an Element through the inherited
 * TextElement helper and casts it, and get_TagName returns "h".
 */
package com.beldatra.iview.templates.devicepanel.model.xml.element;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.TextElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;

public class H extends TextElement {

    private static final long serialVersionUID = 1L;

    public static final String _tagName = "h";

    public H() {
        super();
    }

    public H(String text) {
        super(text);
    }

    public static H unmarshal(Element elem) {
        return (H) unmarshal(elem, new H());
    }

    public String get_TagName() { return _tagName; }
}
