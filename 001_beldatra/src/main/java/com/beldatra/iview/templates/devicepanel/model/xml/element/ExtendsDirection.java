/*
 * Text element for "extends_direction", the one tag here written with an underscore. unmarshal
 * passes a fresh instance to the inherited TextElement helper and casts what it returns back to
 * ExtendsDirection.
 */
package com.beldatra.iview.templates.devicepanel.model.xml.element;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.TextElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;

public class ExtendsDirection extends TextElement {

    private static final long serialVersionUID = 1L;

    public static final String _tagName = "extends_direction";

    public ExtendsDirection() {
        super();
    }

    public ExtendsDirection(String text) {
        super(text);
    }

    public static ExtendsDirection unmarshal(Element elem) {
        return (ExtendsDirection) unmarshal(elem, new ExtendsDirection());
    }

    public String get_TagName() { return _tagName; }
}
