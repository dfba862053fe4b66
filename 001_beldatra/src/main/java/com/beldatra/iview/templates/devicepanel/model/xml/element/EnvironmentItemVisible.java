/*
 * Text element for the "environmentItem-visible" tag, whose mixed case and hyphen must match the
 * XML exactly. unmarshal fills a new instance via the inherited TextElement helper and casts the
 * result back.
 */
package com.beldatra.iview.templates.devicepanel.model.xml.element;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.TextElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;

public class EnvironmentItemVisible extends TextElement {

    private static final long serialVersionUID = 1L;

    public static final String _tagName = "environmentItem-visible";

    public EnvironmentItemVisible() {
        super();
    }

    public EnvironmentItemVisible(String text) {
        super(text);
    }

    public static EnvironmentItemVisible unmarshal(Element elem) {
        return (EnvironmentItemVisible) unmarshal(elem, new EnvironmentItemVisible());
    }

    public String get_TagName() { return _tagName; }
}
