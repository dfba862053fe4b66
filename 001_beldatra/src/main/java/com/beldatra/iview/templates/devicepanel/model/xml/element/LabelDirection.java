/*
 * Holds the text of a "label-direction" element. unmarshal passes a new LabelDirection to the
 * inherited TextElement helper, which fills it from the Element, and casts the result back to this
 * type.
 */
package com.beldatra.iview.templates.devicepanel.model.xml.element;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.TextElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;

public class LabelDirection extends TextElement {

    private static final long serialVersionUID = 1L;

    public static final String _tagName = "label-direction";

    public LabelDirection() {
        super();
    }

    public LabelDirection(String text) {
        super(text);
    }

    public static LabelDirection unmarshal(Element elem) {
        return (LabelDirection) unmarshal(elem, new LabelDirection());
    }

    public String get_TagName() { return _tagName; }
}
