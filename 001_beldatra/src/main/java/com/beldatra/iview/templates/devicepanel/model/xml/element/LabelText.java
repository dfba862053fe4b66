/*
 * Text element for the "label-text" tag. unmarshal hands a fresh LabelText to the inherited
 * TextElement helper and casts the result, and get_TagName supplies the tag for writing.
 */
package com.beldatra.iview.templates.devicepanel.model.xml.element;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.TextElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;

public class LabelText extends TextElement {

    private static final long serialVersionUID = 1L;

    public static final String _tagName = "label-text";

    public LabelText() {
        super();
    }

    public LabelText(String text) {
        super(text);
    }

    public static LabelText unmarshal(Element elem) {
        return (LabelText) unmarshal(elem, new LabelText());
    }

    public String get_TagName() { return _tagName; }
}
