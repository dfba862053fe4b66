/*
 * Holds the text of an XML element tagged response-object-class-name as a typed object; the class
 * name is kept as a plain string and nothing is loaded here.
 */
package com.beldatra.iview.templates.devicepanel.model.xml.element;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.TextElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;

public class ResponseObjectClassName extends TextElement {
	// 空构造、String构造、 unmarshal()静态方法
		private static final long serialVersionUID = 1L;
		// 无参构造方法  构造方法 解析方法
		  public ResponseObjectClassName () {
			    super ();
		  }
		  public ResponseObjectClassName (String text) {
		    super (text);
		  }
		  /**
		   * The shared text reader fills a fresh instance; the result is cast back to
		   * ResponseObjectClassName and throws ClassCastException if another type is returned.
		   */
		  public static ResponseObjectClassName unmarshal (Element elem){
	        return (ResponseObjectClassName)TextElement.unmarshal ( elem, new ResponseObjectClassName());
		  }
		// TagName
		  public static final String _tagName = "response-object-class-name";
		  /**
		   * Same literal as _tagName; change both together or the tags diverge.
		   */
		  public String get_TagName() {
		    return "response-object-class-name";
		  }
}
