/*
 * Represents an empty SelectionModelStyle element that carries a single selectionMode attribute.
 * EmptyElement builds the base element and the base object, and this class adds or reads the
 * attribute on top of them.
 */
package com.beldatra.iview.templates.tree.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.Attribute;
import com.beldatra.iview.commstyle.commini.xmlimpl.read.EmptyElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;

/**
 * This class represents XmlObject - SelectionModelStyle
 * <pre>
 * content model:
 * &lt;SelectionModelStyle selectionMode="NMTOKEN"&gt;
 * &lt;/SelectionModelStyle&gt;
 * </pre>
 */
public class SelectionModelStyle extends EmptyElement {
	
	private static final long serialVersionUID = 1L;
	public static final String _tagName = "SelectionModelStyle";
	
	/**
	 * Declared with NMTOKEN type, unlike the CDATA attributes of its sibling classes.
	 */
	public  Attribute selectionMode = new Attribute("selectionMode", "NMTOKEN", "REQUIRED", "");
	
	public SelectionModelStyle(){
		super();
		}

	/**
	 * The isHidden flag is passed straight to the EmptyElement constructor.
	 */
	public SelectionModelStyle(boolean isHidden){
		super(isHidden);
		}
	
	public    String getSelectionMode() {
        return this.selectionMode.getValue();
    }

	public    void setSelectionMode(String s) {
        this.selectionMode.setValue(s);
    }

    @Override
	public Element marshal() {
		Element elem = super.marshal();
		
		elem.addAttribute(selectionMode.marshal());
		
		return elem;
	}

	public static SelectionModelStyle unmarshal(Element elem) {
		// EmptyElement.unmarshal fills the new instance passed to it, and the attribute is read
		// only when that call returns a non-null object.
		SelectionModelStyle objSelectionModelStyle = (SelectionModelStyle) EmptyElement.unmarshal(elem, new SelectionModelStyle());
		
		if (objSelectionModelStyle != null){
			objSelectionModelStyle.selectionMode.setValue(elem.attributeValue("selectionMode"));
		}
		return objSelectionModelStyle;
	}

	@Override
	public ErrorList validate(boolean firstError) {
		// The list is never filled, so this method returns null on every call.
		ErrorList errorsList = new ErrorList();
		return errorsList.size() == 0? null:errorsList;
	}

	@Override
	public String get_TagName() {
		return _tagName;
	}

}
