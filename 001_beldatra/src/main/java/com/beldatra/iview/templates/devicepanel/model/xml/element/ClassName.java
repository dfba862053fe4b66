/*
 * Text element for "class-name". Its static unmarshal hands a fresh instance to the TextElement
 * helper and casts the result, and get_TagName supplies the tag for writing.
 */
package com.beldatra.iview.templates.devicepanel.model.xml.element;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.TextElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;

public class ClassName extends TextElement {

    private static final long serialVersionUID = 1L;

    public static final String _tagName = "class-name";

    public ClassName() {
        super();
    }

    public ClassName(String text) {
        super(text);
    }

    public static ClassName unmarshal(Element elem) {
        return (ClassName) unmarshal(elem, new ClassName());
    }

    public String get_TagName() { return _tagName; }
}
