/*
 * Text element bound to the "b" tag. unmarshal gives the inherited TextElement helper a new B to
 * fill from the Element and casts the result back to B.
 */
package com.beldatra.iview.templates.devicepanel.model.xml.element;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.TextElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;

public class B extends TextElement {

    private static final long serialVersionUID = 1L;

    public static final String _tagName = "b";

    public B() {
        super();
    }

    public B(String text) {
        super(text);
    }

    public static B unmarshal(Element elem) {
        return (B) unmarshal(elem, new B());
    }

    public String get_TagName() { return _tagName; }
}
