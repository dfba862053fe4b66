package com.beldatra.iview.templates.devicepanel.model.xml.element;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.TextElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;

public class R extends TextElement {
	// 无参、有参、转换
	private static final long serialVersionUID = 1L;
	public R(){}
	public R(String text) {
	    super (text);
	  }
	  public static R unmarshal (Element elem) {
	    return (R)TextElement.unmarshal ( elem, new R());
	  }
	// tagName
	  public static final String _tagName ="r";
	  public String get_TagName() {
	    return "r";
	  }
}
