/*
 * Holds the text of an "icon" element. The constructors take optional text, and unmarshal fills a
 * new Icon through the inherited TextElement helper and casts it back.
 */
package com.beldatra.iview.templates.devicepanel.model.xml.element;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.TextElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;

public class Icon extends TextElement {

    private static final long serialVersionUID = 1L;

    public static final String _tagName = "icon";

    public Icon() {
        super();
    }

    public Icon(String text) {
        super(text);
    }

    public static Icon unmarshal(Element elem) {
        return (Icon) unmarshal(elem, new Icon());
    }

    public String get_TagName() { return _tagName; }
}
