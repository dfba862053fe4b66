/*
 * Text element for the camel-case "colorOffset" tag, which must match the XML name exactly.
 * unmarshal fills a new instance through the inherited TextElement helper and casts the result.
 */
package com.beldatra.iview.templates.devicepanel.model.xml.element;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.TextElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;

public class ColorOffset extends TextElement {

    private static final long serialVersionUID = 1L;

    public static final String _tagName = "colorOffset";

    public ColorOffset() {
        super();
    }

    public ColorOffset(String text) {
        super(text);
    }

    public static ColorOffset unmarshal(Element elem) {
        return (ColorOffset) unmarshal(elem, new ColorOffset());
    }

    public String get_TagName() { return _tagName; }
}
