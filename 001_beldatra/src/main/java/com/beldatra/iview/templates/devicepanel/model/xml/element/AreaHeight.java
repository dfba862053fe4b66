/*
 * Holds the text of an "area-height" element. unmarshal passes a new AreaHeight to the inherited
 * TextElement helper and casts the returned object to this type.
 */
package com.beldatra.iview.templates.devicepanel.model.xml.element;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.TextElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;

public class AreaHeight extends TextElement {

    private static final long serialVersionUID = 1L;

    public static final String _tagName = "area-height";

    public AreaHeight() {
        super();
    }

    public AreaHeight(String text) {
        super(text);
    }

    public static AreaHeight unmarshal(Element elem) {
        return (AreaHeight) unmarshal(elem, new AreaHeight());
    }

    public String get_TagName() { return _tagName; }
}
