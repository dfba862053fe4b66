/*
 * Binds a PARA XML element: three string attributes (name, type, value) plus an ordered list of
 * VALUE children. unmarshal builds an instance from a parsed Element and adds each VALUE child
 * through addVALUE. marshal, validate and toString walk the same list back out and skip null
 * entries. Each add or set path that stores a non-null VALUE also makes this PARA its parent, so a
 * child's parent always matches the list that holds it.
 */
package com.beldatra.iview.commstyle.commini.xmlbind;

import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.xmlimpl.read.Attribute;
import com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;
import com.beldatra.iview.util.IViewStringBuffer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class PARA extends XmlObject {
	
	/** tagName */
	public static final String _tagName = "PARA";
	private static final long serialVersionUID = 1L;
	
	public Attribute name = new Attribute("name", "CDATA", "REQUIRED", "");
	
	public Attribute type = new Attribute("type", "CDATA", "IMPLIED", "");
	
	public Attribute value = new Attribute("value", "CDATA", "IMPLIED", "");
	
	// value
	protected ArrayList objValue = new ArrayList(1);
	
	public String getName() {
		return name.getValue();
	}
	
	public void setName(String value) {
		name.setValue(value);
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
	
	public VALUE[] getVALUE() {
		
		// Returns a fresh array, so writing into it does not change this list.
		return (VALUE[]) objValue.toArray(new VALUE[0]);
	}
	
	/**
	 * Null or empty input clears the list. Otherwise the list is replaced by a copy of the array,
	 * so later changes to the array do not reach this PARA.
	 */
	public void setVALUE(VALUE[] valArray) {
		
		if (valArray == null || valArray.length == 0) {
			
			objValue.clear();
			
		} else {
			
			objValue = new ArrayList(Arrays.asList(valArray));
			
			for (int i = 0; i < valArray.length; i++) {
				if (valArray[i] != null) {
					valArray[i]._setParent(this);
				}
			}
			
		}
		
	}
	
	public VALUE getVALUE(int index) {
		
		return (VALUE) objValue.get(index);
	}
	
	/**
	 * A null value removes the entry instead of storing null, so later entries shift down by one.
	 * The index must already exist in either case.
	 */
	public void setVALUE(int index, VALUE objVal) {
		
		if (objVal == null) {
			removeVALUE(index);
		} else {
			objValue.set(index, objVal);
			objVal._setParent(this);
		}
		
	}
	
	public int getVALUECount() {
		return objValue.size();
	}
	
	public boolean isNoVALUE() {
		return (objValue.size() == 0);
	}
	
	/**
	 * Read-only view over the live list: it reflects later adds and removes but rejects writes.
	 */
	public List getVALUEList() {
		return Collections.unmodifiableList(objValue);
	}
	
	/**
	 * Null is refused with false and nothing is added, which keeps nulls out through this path.
	 */
	public boolean addVALUE(VALUE val) {
		if (val == null) {
			return false;
		}
		val._setParent(this);
		return objValue.add(val);
	}
	
	/**
	 * Every element is appended, including nulls and entries that are not XmlObjects. Only
	 * XmlObject entries get their parent set. A null collection returns false.
	 */
	public boolean addVALUE(Collection coVALUE) {
		
		if (coVALUE == null) {
			return false;
		}
		
		Iterator itr = coVALUE.iterator();
		
		Object obj = null;
		
		while (itr.hasNext()) {
			
			obj = itr.next();
			
			if (obj != null && obj instanceof XmlObject) {
				
				((XmlObject) obj)._setParent(this);
			}
			
		}
		
		return objValue.addAll(coVALUE);
	}
	
	public VALUE removeVALUE(int index) {
		
		return (VALUE) objValue.remove(index);
	}
	
	public boolean removeVALUE(VALUE obj) {
		return objValue.remove(obj);
	}
	
	public void clearVALUEList() {
		objValue.clear();
	}
	
	/**
	 * Attributes are added in the order name, type, value. Each non-null VALUE child is then
	 * marshalled as nested content.
	 */
	public Element marshal() {
		
		Element elem = new Element(get_TagName());
		
		elem.addAttribute(name.marshal());
		elem.addAttribute(type.marshal());
		elem.addAttribute(value.marshal());
		
		Iterator itr1 = objValue.iterator();
		Object obj = null;
		while (itr1.hasNext()) {
			obj = itr1.next();
			if (obj != null) {
				elem.addContent(((VALUE) obj).marshal());
			}
		}
		
		return elem;
	}
	
	/**
	 * Missing attributes become empty strings, so a PARA read from XML never holds a null
	 * attribute value. Only child elements tagged VALUE are read; others are ignored.
	 */
	public static PARA unmarshal(Element element) {
		
		if (element == null) {
			return null;
		}
		
		PARA objPara = new PARA();
		
		String nameAttr = element.attributeValue("name");
		
		String typeAttr = element.attributeValue("type");
		
		String valueAttr = element.attributeValue("value");
		
		if (null == nameAttr) {
			nameAttr = "";
		}
		
		if (null == typeAttr) {
			typeAttr = "";
		}
		
		if (null == valueAttr) {
			valueAttr = "";
		}
		
		objPara.name.setValue(nameAttr);
		objPara.type.setValue(typeAttr);
		objPara.value.setValue(valueAttr);
		
		Element tmpElem;
		Iterator iter;
		iter = element.elementIterator(VALUE._tagName);
		while (iter.hasNext()) {
			tmpElem = (Element) iter.next();
			objPara.addVALUE(VALUE.unmarshal(tmpElem));
		}
		
		return objPara;
	}
	
	/**
	 * When firstError is true, returns as soon as the collected list is non-empty after a child's
	 * result is added. A pass that collects no errors returns null rather than an empty list.
	 */
	@Override
	public ErrorList validate(boolean firstError) {
		
		ErrorList errors = new ErrorList();
		VALUE val = null;
		
		Iterator errorIterator = objValue.iterator();
		while (errorIterator.hasNext()) {
			
			val = (VALUE) errorIterator.next();
			if (val != null) {
				errors.add(val.validate(firstError));
				if (firstError && (errors.size() > 0)) {
					return errors;
				}
			}
			
		}
		
		return ((errors.size() == 0) ? null : errors);
	}
	
	/**
	 * The single entry is the backing list itself, not its elements. A PARA with no children
	 * yields an empty list.
	 */
	public List _getChildren() {
		
		List children = new ArrayList();
		
		if (objValue != null && objValue.size() > 0) {
			children.add(objValue);
		}
		
		return children;
	}
	
	@Override
	public String get_TagName() {
		
		return PARA._tagName;
	}
	
	/**
	 * Each attribute is preceded by a space, and appendAttrString also ends with one. So name "a"
	 * with empty type and value gives <PARA name="a"  type=""  value="" />. With children, it
	 * writes ">", then each child on its own line at spaceNum + 1, then the closing tag at
	 * spaceNum.
	 */
	protected void toString(IViewStringBuffer buffer, int spaceNum) {
		
		CommStyleInfo.appSPACE(buffer, spaceNum);
		buffer.append("<");
		buffer.append(this.get_TagName());
		
		buffer.append(" ");
		appendAttrString(buffer, name);
		
		buffer.append(" ");
		appendAttrString(buffer, type);
		
		buffer.append(" ");
		appendAttrString(buffer, value);
		
		if (objValue.size() > 0) {
			
			buffer.append(">");
			
			buffer.append(CommStyleInfo.lineSeparator);
			
			Iterator itr = objValue.iterator();
			
			VALUE obj = null;
			
			while (itr.hasNext()) {
				
				obj = (VALUE) itr.next();
				
				if (obj != null) {
					
					obj.toString(buffer, spaceNum + 1);
					buffer.append(CommStyleInfo.lineSeparator);
				}
				
			}
			
			CommStyleInfo.appSPACE(buffer, spaceNum);
			buffer.append("</");
			buffer.append(this.get_TagName());
			buffer.append(">");
			
		} else {
			
			buffer.append("/>");
		}
		
	}
	
	/**
	 * A null attribute value writes nothing. Otherwise it writes name="value", with the value
	 * passed through normalizeToStrBuffer and followed by a trailing space.
	 */
	private void appendAttrString(IViewStringBuffer buffer, Attribute attribute) {
		String attributeValue = attribute.getValue();
		if (attributeValue == null) {
			
			buffer.append("");
		} else {
			
			buffer.append(attribute.getName());
			
			buffer.append("=");
			
			buffer.append("\"");
			
			CommStyleInfo.normalizeToStrBuffer(buffer, attributeValue);
			buffer.append("\" ");
		}
		
	}
	
}
