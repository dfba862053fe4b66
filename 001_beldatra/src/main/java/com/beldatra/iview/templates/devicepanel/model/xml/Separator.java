package com.beldatra.iview.templates.devicepanel.model.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.EmptyElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;

/**
 * Binding for the empty "separator" element, which carries no content.
 */
public class Separator  extends EmptyElement {

	public static final String _tagName = "separator";
	
	private static final long serialVersionUID = 1L;

	public Separator() {
		super();
	}

	public Separator(boolean state) {
		super(state);
	}
	
	/**
	 * This method is a static unmarshaling method, which unmarshals this
	 * instances from an XML Object.
	 * 
	 * @param elem
	 *            the element to unmarshal.
	 * 
	 * @return the unmarshaled instance.
	 */
	public static  Separator unmarshal(Element elem) {
		
		return (Separator)EmptyElement.unmarshal(elem, new Separator());
	}
	
	@Override
	public String get_TagName() {
		return _tagName;
	}

}
