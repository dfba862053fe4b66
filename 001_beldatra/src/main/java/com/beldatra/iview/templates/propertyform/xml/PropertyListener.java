/*
 * Models the PropertyListener element, which carries only a required listener_name attribute; it
 * reuses EmptyElement to build and read the base element and adds that one attribute on top of
 * both.
 */
package com.beldatra.iview.templates.propertyform.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.Attribute;
import com.beldatra.iview.commstyle.commini.xmlimpl.read.EmptyElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;

public class	PropertyListener extends EmptyElement
{
	private static final long		serialVersionUID			= 1L;
	public static final String	_tagName = "PropertyListener";
	
	public Attribute listener_name = new Attribute("listener_name", "NMTOKEN", "REQUIRED", "");

	public	PropertyListener()
	{
		super();
	}

	public	PropertyListener( boolean isEmpty )
	{
		super(isEmpty);
	}

	public	String getListenerName()
	{
		return this.listener_name.getValue();
	}

	public	void setListenerName( String listener_name )
	{
		this.listener_name.setValue(listener_name);
	}

	public	Element marshal()
	{
		Element elem = super.marshal();
		elem.addAttribute(this.listener_name.marshal());
		return	elem;
	}

	public	static PropertyListener unmarshal( Element elem )
	{
		// EmptyElement.unmarshal fills the fresh instance passed in; when it yields an object, a
		// missing listener_name is stored as an empty string rather than null.
		PropertyListener objPropertyListener = (PropertyListener) EmptyElement.unmarshal(elem, new PropertyListener());
		if (objPropertyListener != null) {
			String attrListenerName = elem.attributeValue("listener_name");
			if (null == attrListenerName)
				attrListenerName = "";
			objPropertyListener.listener_name.setValue(attrListenerName);
		}
		return	objPropertyListener;
	}

	public	ErrorList validate( boolean firstError )
	{
		// Nothing is ever added to the list, so this always returns null, the value that means no
		// errors.
		ErrorList errorsList = new ErrorList();
		return	errorsList.size() == 0 ? null : errorsList;
	}

	public	String	get_TagName()
	{
		return	_tagName;
	}
}
