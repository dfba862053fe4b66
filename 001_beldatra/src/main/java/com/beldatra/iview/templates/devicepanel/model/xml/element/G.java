/*
 * Text element bound to the tag "g". unmarshal hands a fresh G to the inherited TextElement helper
 * and casts the result, and get_TagName supplies "g" for writing.
 */
package com.beldatra.iview.templates.devicepanel.model.xml.element;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.TextElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;

public class G extends TextElement {

    private static final long serialVersionUID = 1L;

    public static final String _tagName = "g";

    public G() {
        super();
    }

    public G(String text) {
        super(text);
    }

    public static G unmarshal(Element elem) {
        return (G) unmarshal(elem, new G());
    }

    public String get_TagName() { return _tagName; }
}
