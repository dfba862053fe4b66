/*
 * Wraps the text of an XML element tagged occupied-two-slots as a typed object; the text is stored
 * as a string with no conversion in this class.
 */
package com.beldatra.iview.templates.devicepanel.model.xml.element;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.TextElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;

public class OccupiedTwoSlots extends TextElement{
	private static final long serialVersionUID = 1L;
	// 无参构造方法  构造方法 解析方法
	  public OccupiedTwoSlots () {
		    super ();
	  }
	  public OccupiedTwoSlots (String text) {
	    super (text);
	  }
	  /**
	   * Passes a new instance to the shared text reader and casts the result, which throws
	   * ClassCastException unless an OccupiedTwoSlots is returned.
	   */
	  public static OccupiedTwoSlots unmarshal (Element elem){
        return (OccupiedTwoSlots)TextElement.unmarshal ( elem, new OccupiedTwoSlots());
	  }
	// TagName
	  public static final String _tagName = "occupied-two-slots";
	  /**
	   * Repeats the _tagName literal; both must change together.
	   */
	  public String get_TagName() {
	    return "occupied-two-slots";
	  }
}
