/*
 * Holds the text of a "filteDegree" element, spelled exactly as here. unmarshal hands a new
 * FilteDegree to the inherited TextElement helper and casts the returned object back to this type.
 */
package com.beldatra.iview.templates.devicepanel.model.xml.element;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.TextElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;

public class FilteDegree extends TextElement {

    private static final long serialVersionUID = 1L;

    public static final String _tagName = "filteDegree";

    public FilteDegree() {
        super();
    }

    public FilteDegree(String text) {
        super(text);
    }

    public static FilteDegree unmarshal(Element elem) {
        return (FilteDegree) unmarshal(elem, new FilteDegree());
    }

    public String get_TagName() { return _tagName; }
}
