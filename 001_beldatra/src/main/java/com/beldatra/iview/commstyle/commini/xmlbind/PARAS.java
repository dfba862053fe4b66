/*
 * Binds a PARAS element that has no attributes of its own and holds an ordered list of PARA
 * children. unmarshal reads each PARA child element and adds it through addPARA. marshal, validate
 * and toString iterate the same list, skip null entries, and delegate to the matching PARA method.
 * Non-null children stored through the add and set methods get this PARAS as their parent.
 */
package com.beldatra.iview.commstyle.commini.xmlbind;

import com.beldatra.iview.commstyle.commini.CommStyleInfo;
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

public class PARAS extends XmlObject {
	
	/** tagName */
	public static final String _tagName = "PARAS";
	private static final long serialVersionUID = 1L;
	
	// objPara
	protected ArrayList objPara = new ArrayList(6);
	
	public PARA[] getPARA() {
		
		return (PARA[]) objPara.toArray(new PARA[0]);
	}
	
	/**
	 * Null or empty input clears the list. Otherwise the list is replaced with a copy of the
	 * array, and each non-null element is parented here.
	 */
	public void setPARA(PARA[] paraArray) {
		
		if (paraArray == null || paraArray.length == 0) {
			
			objPara.clear();
			
		} else {
			
			objPara = new ArrayList(Arrays.asList(paraArray));
			
			for (int i = 0; i < paraArray.length; i++) {
				if (paraArray[i] != null) {
					paraArray[i]._setParent(this);
				}
			}
			
		}
		
	}
	
	public PARA getPARA(int index) {
		
		return (PARA) objPara.get(index);
	}
	
	/**
	 * Passing null removes the entry at index, and later entries shift down by one.
	 */
	public void setPARA(int index, PARA paraObj) {
		
		if (paraObj == null) {
			removePARA(index);
		} else {
			objPara.set(index, paraObj);
			paraObj._setParent(this);
		}
		
	}
	
	public int getPARACount() {
		return objPara.size();
	}
	
	public boolean isNoPARA() {
		return (objPara.size() == 0);
	}
	
	public List getPARAList() {
		return Collections.unmodifiableList(objPara);
	}
	
	/**
	 * Returns the live backing list. Changes made through it skip the parent assignment that
	 * addPARA and setPARA perform.
	 */
	public ArrayList getPARAArrayList() {
		return objPara;
	}
	
	public boolean addPARA(PARA paraObj) {
		
		if (paraObj == null) {
			return false;
		} else {
			paraObj._setParent(this);
			return objPara.add(paraObj);
		}
		
	}
	
	/**
	 * All elements are appended, nulls included, but only XmlObject entries are parented. A null
	 * collection returns false.
	 */
	public boolean addPARA(Collection paraCollection) {
		
		if (paraCollection == null) {
			return false;
		}
		
		Iterator it = paraCollection.iterator();
		
		Object obj = null;
		
		while (it.hasNext()) {
			
			obj = it.next();
			
			if (obj != null && obj instanceof XmlObject) {
				
				((XmlObject) obj)._setParent(this);
			}
			
		}
		
		return objPara.addAll(paraCollection);
	}
	
	public PARA removePARA(int index) {
		
		return (PARA) objPara.remove(index);
	}
	
	public boolean removePARA(PARA paraObj) {
		return objPara.remove(paraObj);
	}
	
	public void clearPARAList() {
		objPara.clear();
	}
	
	public Element marshal() {
		
		Element elem = new Element(this.get_TagName());
		
		Iterator it1 = objPara.iterator();
		PARA obj = null;
		while (it1.hasNext()) {
			obj = (PARA) it1.next();
			if (obj != null) {
				elem.addContent(obj.marshal());
			}
		}
		
		return elem;
	}
	
	/**
	 * Only child elements tagged PARA are read. An element without them gives an empty PARAS, and
	 * a null element gives null.
	 */
	public static PARAS unmarshal(org.dom4j.Element elem) {
		
		if (elem == null) {
			return null;
		}
		
		PARAS objParas = new PARAS();
		
		Element tmpElem;
		Iterator iter;
		iter = elem.elementIterator(PARA._tagName);
		while (iter.hasNext()) {
			tmpElem = (Element) iter.next();
			objParas.addPARA(PARA.unmarshal(tmpElem));
		}
		
		return objParas;
	}
	
	/**
	 * When firstError is true, stops at the first child whose result leaves the list non-empty.
	 * Returns null if no errors were collected.
	 */
	@Override
	public ErrorList validate(boolean firstError) {
		
		ErrorList errorList = new ErrorList();
		PARA obj = null;
		
		Iterator it1 = objPara.iterator();
		while (it1.hasNext()) {
			
			obj = (PARA) it1.next();
			if (obj != null) {
				errorList.add(obj.validate(firstError));
				
				if (firstError && (errorList.size() > 0)) {
					return errorList;
				}
			}
			
		}
		
		return (errorList.size() == 0) ? null : errorList;
	}
	
	/**
	 * Returns a list whose one entry is the backing list itself, or an empty list when there are
	 * no PARA children.
	 */
	public List _getChildren() {
		
		List children = new ArrayList();
		
		if ((objPara != null) && (objPara.size() > 0)) {
			
			children.add(objPara);
		}
		
		return children;
	}
	
	@Override
	public String get_TagName() {
		
		return PARAS._tagName;
	}
	
	/**
	 * With no children it writes <PARAS/>. Otherwise it writes each non-null child on its own line
	 * one level deeper, then the closing tag at the original indent.
	 */
	public void toString(IViewStringBuffer buffer, int spaceNum) {
		
		CommStyleInfo.appSPACE(buffer, spaceNum);
		buffer.append("<");
		buffer.append(this.get_TagName());
		
		if (objPara.size() > 0) {
			
			buffer.append(">");
			
			buffer.append(CommStyleInfo.lineSeparator);
			
			Iterator it1 = objPara.iterator();
			PARA obj = null;
			
			while (it1.hasNext()) {
				
				obj = (PARA) it1.next();
				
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
	
	
}
