/*
 * Wraps the text of an XML element tagged labelVisible so it can be read into and written out as a
 * typed object.
 */
package com.beldatra.iview.templates.devicepanel.model.xml.element;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.TextElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;

public class LabelVisible extends TextElement{
	private static final long serialVersionUID = 1L;
	public LabelVisible(){}
	public LabelVisible(String text) {
		super(text);
	}
	/**
	 * Gives the shared text reader a fresh instance to fill and casts its result; the cast throws
	 * ClassCastException unless a LabelVisible comes back.
	 */
	public static LabelVisible unmarshal (Element elem){
        return (LabelVisible)TextElement.unmarshal ( elem, new LabelVisible());
	}
	public static final  String _tagName = "labelVisible";
	/**
	 * This tag is camelCase, not hyphenated, so it must match the source XML exactly as written
	 * here and in _tagName.
	 */
	@Override
	public String get_TagName() {
		return "labelVisible";
	}
	
}
