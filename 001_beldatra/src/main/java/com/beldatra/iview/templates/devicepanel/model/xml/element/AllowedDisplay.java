/*
 * Models the text-only "allowed-display" XML element. The constructors take optional text, and
 * unmarshal fills a fresh instance from an Element through the inherited TextElement helper and
 * casts it back.
 */
package com.beldatra.iview.templates.devicepanel.model.xml.element;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.TextElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;

public class AllowedDisplay extends TextElement {

    private static final long serialVersionUID = 1L;

    public static final String _tagName = "allowed-display";

    public AllowedDisplay() {
        super();
    }

    public AllowedDisplay(String text) {
        super(text);
    }

    public static AllowedDisplay unmarshal(Element elem) {
        return (AllowedDisplay) unmarshal(elem, new AllowedDisplay());
    }

    public String get_TagName() { return _tagName; }
}
