/*
 * Text element for the "fontStyle" tag. unmarshal gives a new FontStyle to the inherited
 * TextElement helper to fill from an Element and casts what comes back to this type.
 */
package com.beldatra.iview.templates.devicepanel.model.xml.element;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.TextElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;

public class FontStyle extends TextElement {

    private static final long serialVersionUID = 1L;

    public static final String _tagName = "fontStyle";

    public FontStyle() {
        super();
    }

    public FontStyle(String text) {
        super(text);
    }

    public static FontStyle unmarshal(Element elem) {
        return (FontStyle) unmarshal(elem, new FontStyle());
    }

    public String get_TagName() { return _tagName; }
}
