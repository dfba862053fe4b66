/*
 * Wraps the text of an XML element tagged visible-allowed as a typed object; the flag stays a
 * string and is not turned into a boolean here.
 */
package com.beldatra.iview.templates.devicepanel.model.xml.element;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.TextElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;

public class VisibleAllowed extends TextElement{
	// 有参、无参、转换
    private static final long serialVersionUID = 1L;
    public VisibleAllowed (){
    	super();
    }
    public VisibleAllowed (String text){
    	super(text);
    }
    /**
     * The shared reader fills a new VisibleAllowed, and the returned element is cast back to that
     * type.
     */
    public static VisibleAllowed unmarshal (Element elem){
    	return (VisibleAllowed)TextElement.unmarshal(elem, new VisibleAllowed());
    }
    public static final String _tagName = "visible-allowed";
    /**
     * Same literal as _tagName; keep the pair in step.
     */
    public String get_TagName(){
    	return "visible-allowed";
    }
}
