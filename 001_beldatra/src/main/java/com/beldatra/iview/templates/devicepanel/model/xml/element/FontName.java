/*
 * Text element bound to the "fontName" tag. It can be built empty or with text, and unmarshal
 * fills a new instance through the TextElement helper and casts it back.
 */
package com.beldatra.iview.templates.devicepanel.model.xml.element;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.TextElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;

public class FontName extends TextElement {

    private static final long serialVersionUID = 1L;

    public static final String _tagName = "fontName";

    public FontName() {
        super();
    }

    public FontName(String text) {
        super(text);
    }

    public static FontName unmarshal(Element elem) {
        return (FontName) unmarshal(elem, new FontName());
    }

    public String get_TagName() { return _tagName; }
}
