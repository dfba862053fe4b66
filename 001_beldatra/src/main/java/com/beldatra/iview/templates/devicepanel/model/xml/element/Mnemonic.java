/*
 * Carries the text content of an XML element tagged mnemonic as a typed object.
 */
package com.beldatra.iview.templates.devicepanel.model.xml.element;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.TextElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;

public class Mnemonic extends TextElement{
	// 空构造、String构造、 unmarshal()静态方法
	private static final long serialVersionUID = 1L;
	public Mnemonic(){}
	public Mnemonic(String text) {
		super(text);
	}
	/**
	 * A blank Mnemonic is filled by the shared text reader and the result cast back; a result of
	 * any other type throws ClassCastException.
	 */
	public static Mnemonic unmarshal (Element elem){
        return (Mnemonic)TextElement.unmarshal ( elem, new Mnemonic());
	  }
	  public static final String _tagName = "mnemonic";

	  /**
	   * Returns the same literal as _tagName; keep the two equal.
	   */
	  public String get_TagName() {
	    return "mnemonic";
	  }
}
