/*
 * Text element for the camel-case "drawLabelOnImage" tag. unmarshal fills a fresh instance from an
 * Element through the inherited TextElement helper and casts it, and get_TagName returns that
 * exact spelling.
 */
package com.beldatra.iview.templates.devicepanel.model.xml.element;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.TextElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;

public class DrawLabelOnImage extends TextElement {

    private static final long serialVersionUID = 1L;

    public static final String _tagName = "drawLabelOnImage";

    public DrawLabelOnImage() {
        super();
    }

    public DrawLabelOnImage(String text) {
        super(text);
    }

    public static DrawLabelOnImage unmarshal(Element elem) {
        return (DrawLabelOnImage) unmarshal(elem, new DrawLabelOnImage());
    }

    public String get_TagName() { return _tagName; }
}
