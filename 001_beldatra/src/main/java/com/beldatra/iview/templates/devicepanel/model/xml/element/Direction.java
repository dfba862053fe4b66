/*
 * Text element for "direction". The static unmarshal hands a fresh Direction to the inherited
 * TextElement helper and casts the returned object, and get_TagName supplies the name for writing.
 */
package com.beldatra.iview.templates.devicepanel.model.xml.element;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.TextElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;

public class Direction extends TextElement {

    private static final long serialVersionUID = 1L;

    public static final String _tagName = "direction";

    public Direction() {
        super();
    }

    public Direction(String text) {
        super(text);
    }

    public static Direction unmarshal(Element elem) {
        return (Direction) unmarshal(elem, new Direction());
    }

    public String get_TagName() { return _tagName; }
}
