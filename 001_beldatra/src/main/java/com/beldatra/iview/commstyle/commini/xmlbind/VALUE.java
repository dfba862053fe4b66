/*
 * Binds an empty VALUE element that adds type and value attributes to the EmptyElement base.
 * unmarshal lets the base build the instance, then copies both attributes, using empty strings for
 * missing ones. marshal extends the base element with the two attributes, and toString writes a
 * self-closing tag.
 */
package com.beldatra.iview.commstyle.commini.xmlbind;

import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.xmlimpl.read.Attribute;
import com.beldatra.iview.commstyle.commini.xmlimpl.read.EmptyElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;
import com.beldatra.iview.util.IViewStringBuffer;

public class VALUE extends EmptyElement {
	
	private static final long serialVersionUID = 1L;
	
	/** tagName */
	public static final String _tagName = "VALUE";
	
	public Attribute type = new Attribute("type", "CDATA", "IMPLIED", "");
	
	public Attribute value = new Attribute("value", "CDATA", "REQUIRED", "");
	
	public VALUE() {
		super();
	}
	
	public VALUE(boolean state) {
		super(state);
	}
	
	public String getType() {
		return type.getValue();
	}
	
	public void setType(String value) {
		type.setValue(value);
	}
	
	public String getValue() {
		return value.getValue();
	}
	
	public void setValue(String value) {
		this.value.setValue(value);
	}
	
	@Override
	public Element marshal() {
		// Starts from the element built by the base class, then appends type and after it value.
		Element element = super.marshal();
		element.addAttribute(type.marshal());
		element.addAttribute(value.marshal());
		return element;
	}
	
	public static VALUE unmarshal(Element elem) {
		// The base unmarshal receives a fresh VALUE to fill. If it returns null, null is returned
		// and no attributes are read.
		VALUE objValue = (VALUE) EmptyElement.unmarshal(elem, new VALUE());
		
		if (objValue != null) {
			
			String typeAttr = elem.attributeValue("type");
			String valueAttr = elem.attributeValue("value");
			
			if (null == typeAttr) {
				typeAttr = "";
			}
			
			if (null == valueAttr) {
				valueAttr = "";
			}
			
			objValue.type.setValue(typeAttr);
			objValue.value.setValue(valueAttr);
			
		}
		
		return objValue;
	}
	
	@Override
	public ErrorList validate(boolean firstError) {
		
		// Runs no checks of its own: the list stays empty, so the result is null.
		ErrorList errors = new ErrorList();
		
		return ((errors.size() == 0) ? null : errors);
	}
	
	@Override
	public String get_TagName() {
		return VALUE._tagName;
	}
	
	protected void toString(IViewStringBuffer buffer, int spaceNum) {
		
		// Writes at spaceNum plus four more spaces, one step deeper than the enclosing PARA places
		// it. With type "t" and value "v" the output is <VALUE type="t" value="v" />. Any
		// attribute whose value is null is left out.
		CommStyleInfo.appSPACE(buffer, spaceNum);
		// extra indentation relative to the enclosing element
		buffer.append("    ");
		buffer.append("<");
		buffer.append(this.get_TagName());
		
		buffer.append(" ");
		if (this.getType() != null) {
			buffer.append(type.getName());
			buffer.append("=");
			buffer.append("\"");
			CommStyleInfo.normalizeToStrBuffer(buffer, type.getValue());
			buffer.append("\" ");
		}
		if (this.value.getValue() != null) {
			buffer.append(value.getName());
			buffer.append("=");
			buffer.append("\"");
			CommStyleInfo.normalizeToStrBuffer(buffer, value.getValue());
			buffer.append("\" ");
		}
		
		buffer.append("/>");
	}
	
}
