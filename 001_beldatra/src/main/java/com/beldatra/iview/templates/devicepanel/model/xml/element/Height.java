/*
 * Text element for the "height" tag, with the value kept as text. unmarshal passes a fresh Height
 * to the inherited TextElement helper and casts the returned object back.
 */
package com.beldatra.iview.templates.devicepanel.model.xml.element;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.TextElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;

public class Height extends TextElement {

    private static final long serialVersionUID = 1L;

    public static final String _tagName = "height";

    public Height() {
        super();
    }

    public Height(String text) {
        super(text);
    }

    public static Height unmarshal(Element elem) {
        return (Height) unmarshal(elem, new Height());
    }

    public String get_TagName() { return _tagName; }
}
