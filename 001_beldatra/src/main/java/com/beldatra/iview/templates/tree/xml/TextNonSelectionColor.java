/*
 * Represents an empty textNonSelectionColor element that holds a colour as three string
 * attributes, b, r and g. The attribute text is kept as given and never parsed as numbers.
 * EmptyElement builds the base element and object, and this class adds or reads the three
 * attributes. CellRendererStyle finds this element by matching its _tagName.
 */
package com.beldatra.iview.templates.tree.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.Attribute;
import com.beldatra.iview.commstyle.commini.xmlimpl.read.EmptyElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;

/**
 * This class represents XmlObject - TextNonSelectionColor
 * <pre>
 * content model:
 * &lt;textNonSelectionColor b="CDATA" r="CDATA" g="CDATA"&gt;
 * &lt;/textNonSelectionColor&gt;
 * </pre>
 */
public class TextNonSelectionColor extends EmptyElement {
	
	private static final long serialVersionUID = 1L;
	/**
	 * The lower-case name here must match the child tag that CellRendererStyle.unmarshal looks
	 * for, because it compares against this constant.
	 */
	public static final String _tagName = "textNonSelectionColor";
	
	/**
	 * The channels are stored as raw strings; no range check is made on the values.
	 */
	public  Attribute b = new Attribute("b", "CDATA", "REQUIRED", "");
	public  Attribute r = new Attribute("r", "CDATA", "REQUIRED", "");
	public  Attribute g = new Attribute("g", "CDATA", "REQUIRED", "");
	
	public TextNonSelectionColor(){
		super();
		}

	/**
	 * The isHidden flag is handed to the EmptyElement constructor unchanged.
	 */
	public TextNonSelectionColor(boolean isHidden){
		super(isHidden);
		}
	
	public    String getB() {
        return this.b.getValue();
    }

	public    void setB(String s) {
        this.b.setValue(s);
    }

    public    String getR() {
        return this.r.getValue();
    }

	public    void setR(String s) {
        this.r.setValue(s);
    }

    public    String getG() {
        return this.g.getValue();
    }

	public    void setG(String s) {
        this.g.setValue(s);
    }

    @Override
	public Element marshal() {
		Element elem = super.marshal();
		
		// Attributes are written in b, r, g order, after whatever the base marshal produced.
		elem.addAttribute(b.marshal());
		elem.addAttribute(r.marshal());
		elem.addAttribute(g.marshal());
		
		return elem;
	}

	public static TextNonSelectionColor unmarshal(Element elem) {
		// EmptyElement.unmarshal fills the given new instance; the channels are copied only when
		// the result is not null.
		TextNonSelectionColor objTextNonSelectionColor = (TextNonSelectionColor) EmptyElement.unmarshal(elem, new TextNonSelectionColor());
		
		if (objTextNonSelectionColor != null){
			objTextNonSelectionColor.b.setValue(elem.attributeValue("b"));
			objTextNonSelectionColor.r.setValue(elem.attributeValue("r"));
			objTextNonSelectionColor.g.setValue(elem.attributeValue("g"));
		}
		return objTextNonSelectionColor;
	}

	@Override
	public ErrorList validate(boolean firstError) {
		// Nothing is ever added to the list, so validate returns null on every call.
		ErrorList errorsList = new ErrorList();
		return errorsList.size() == 0? null:errorsList;
	}

	@Override
	public String get_TagName() {
		return _tagName;
	}

}
