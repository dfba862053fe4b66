/*
 * Wraps the text of an XML element tagged language-country as a typed object for reading and
 * writing.
 */
package com.beldatra.iview.templates.devicepanel.model.xml.element;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.TextElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;

public class LanguageCountry extends TextElement {
	private static final long serialVersionUID = 1L;
	  public LanguageCountry () {
		    super ();
	  }
	  public LanguageCountry (String text) {
	    super (text);
	  }
	  /**
	   * A new empty instance is passed in for the shared reader to fill, and the returned element
	   * is cast back to LanguageCountry.
	   */
	  public static LanguageCountry unmarshal (Element elem){
        return (LanguageCountry)TextElement.unmarshal ( elem, new LanguageCountry());
	  }
	// TagName
	  public static final String _tagName = "language-country";
	  /**
	   * Returns the same literal as _tagName, so changing one without the other makes the two
	   * disagree.
	   */
	  public String get_TagName() {
	    return "language-country";
	  }
}
