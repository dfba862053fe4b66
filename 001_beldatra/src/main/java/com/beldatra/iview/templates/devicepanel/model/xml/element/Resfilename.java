/*
 * Wraps the text of an XML element tagged resfilename, written without a hyphen, as a typed
 * object.
 */
package com.beldatra.iview.templates.devicepanel.model.xml.element;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.TextElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;

public class Resfilename extends TextElement{
	// 无参、有参、转换
	private static final long serialVersionUID = 1L;
	public Resfilename(){
	    super ();
	  }
	  public Resfilename(String text) {
	    super (text);
	  }
	  /**
	   * Fills a new Resfilename through the shared text reader and casts the result, which throws
	   * ClassCastException unless that type is returned.
	   */
	  public static Resfilename unmarshal (Element elem) {
	    return (Resfilename)TextElement.unmarshal ( elem, new Resfilename());
	  }
	// tagName
	  public static final String _tagName ="resfilename";
	  /**
	   * Keep in sync with _tagName; the tag has no hyphen, unlike most sibling tags.
	   */
	  public String get_TagName() {
	    return "resfilename";
	  }
}
