/*
 * Text element for the "fontSize" tag, with the value kept as text. unmarshal passes a fresh
 * FontSize to the inherited TextElement helper and casts the result back.
 */
package com.beldatra.iview.templates.devicepanel.model.xml.element;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.TextElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;

public class FontSize extends TextElement {

    private static final long serialVersionUID = 1L;

    public static final String _tagName = "fontSize";

    public FontSize() {
        super();
    }

    public FontSize(String text) {
        super(text);
    }

    public static FontSize unmarshal(Element elem) {
        return (FontSize) unmarshal(elem, new FontSize());
    }

    public String get_TagName() { return _tagName; }
}
