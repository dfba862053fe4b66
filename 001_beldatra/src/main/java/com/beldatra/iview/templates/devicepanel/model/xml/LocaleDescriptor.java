package com.beldatra.iview.templates.devicepanel.model.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Comment;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ElementError;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * XML binding for the root "locale-descriptor" element, holding the ordered list of "locale"
 * children.
 */
public class LocaleDescriptor extends XmlObject{
	public LocaleDescriptor(){
		super();
		// The locale list is never null, so the accessors need no null checks.
		_objLocale=new ArrayList(0);
	}
	
	private static final long serialVersionUID = 1L;
	public static final String _tagName="locale-descriptor";
	
	protected ArrayList _objLocale;
	/**
     * Get an instance of array {@link Locale}
     * It will be an empty array if there is no element.
     */	
	public Locale[] getLocale(){
		return (Locale[])_objLocale.toArray(new Locale[0]);
	}	
	/**
     * Set the value of a Locale type
     */
	public void setLocale(Locale[] objArray){
		// Null or an empty array clears the list; otherwise the array is copied and null entries
		// are kept.
		if( objArray==null || objArray.length==0){
			this._objLocale.clear();
			return;
		}
		this._objLocale=new ArrayList(Arrays.asList(objArray));
		for(int i=0;i<objArray.length;i++){
			if(objArray[i]!=null){
				objArray[i]._setParent(this);
			}
		}
	}
	
	/**
     * Get an instance of the object {@link Locale} from an array position
     */
	public Locale getLocale(int index){	
		return (Locale)_objLocale.get(index);
	}
	/**
     * Set an instance of the object {@link Locale}
     */
	public void setLocale(int index,Locale obj){
		// Setting null removes the entry and moves every later index down by one.
		if (obj==null) {
			removeLocale(index);
		} else {
			this._objLocale.set(index, obj);
			obj._setParent(this);
		}
	}	
	
	/**
     * Get the size of the array {@link Locale}
     * @return int
     * 
     */
	public int getLocaleCount(){			
		return _objLocale.size();
	}	
	/**
     * @return true if no itens on the array.
     */
	public boolean isNoLocale(){
		return this._objLocale.size()==0;
	}	
	/**
     * @return an unmodifiable list
     */
	public List getLocaleList(){	
		return Collections.unmodifiableList(_objLocale);
	}
	/**
     * Add an instance of the object {@link Locale}
     */
	public boolean addLocale(Locale obj){
		if(obj==null) return false;
		obj._setParent(this);
		return _objLocale.add(obj);
	}	
	/**
     * Add an instance of the object {@link Locale}
     */
	public boolean addLocale(Collection coLocale){
		// Entries that are not Locale objects are still added and will make getLocale fail with
		// ClassCastException.
		if (coLocale==null)return false;
		Iterator it=coLocale.iterator();
		while(it.hasNext()){
			Object obj=it.next();
			if(obj!=null && obj instanceof XmlObject){
				((XmlObject)obj)._setParent(this);
			}
		}
		return _objLocale.addAll(coLocale);
	}
	
	/**
     * Remove the element on array position
     * @return the removed element
     */
	public Locale removeLocale(int index){
		return (Locale)_objLocale.remove(index);
	}	
	/**
     * Remove the element
     * @return true if the element was found
     */
	public boolean removeLocale(Locale obj){
		return this._objLocale.remove(obj);
	}	

	/**
     * Clear the array. Remove all the elements.
     */
	public void clearLocaleList(){
		this._objLocale.clear();
	}	
	
	@SuppressWarnings("rawtypes")
	public static LocaleDescriptor unmarshal(Element xmlObj){
		if(xmlObj==null){
			return null;
		}		
		LocaleDescriptor objLocaleDescriptor=new LocaleDescriptor();
		ArrayList cte=null;
	
		// Comments gathered before a "locale" are attached to it; comments after the last element
		// become bottom comments.
		for (Iterator it=xmlObj.getChildObjects().iterator(); it.hasNext();){
			Object xmlChild=it.next();
 
			if (xmlChild instanceof Comment) {
				if(cte==null)cte=new ArrayList(2);
				cte.add(xmlChild);
			} else if(xmlChild instanceof Element){
				Element xmlChildElem=(Element)xmlChild;
				//for each element distribute on proper attributes
				String elementName=xmlChildElem.getName();

				if("locale".equals(elementName)){
					Locale objLocale=Locale.unmarshal(xmlChildElem);
					objLocaleDescriptor.addLocale(objLocale);
					// Throws NullPointerException if Locale.unmarshal returns null, since
					// addLocale skips null but this call does not check.
					objLocale._unmarshalCommentList(cte);
				}

				cte = null;
			}
		}
		objLocaleDescriptor._unmarshalBottomCommentList(cte);
	
		return objLocaleDescriptor;
	}
	public Element marshal(){
		Element xmlObj=new Element(this.get_TagName());

	
		for (Iterator it=_objLocale.iterator();it.hasNext();) {
			Locale obj=(Locale)it.next();
			if(obj!=null){
				xmlObj.addComment(obj._marshalCommentList());		
				xmlObj.addContent(obj.marshal());
			}
		}
	
		xmlObj.addComment(_marshalBottomCommentList());
	
		return xmlObj;
	}
	
	@Override
	public ErrorList validate(boolean stopOnFirstError){
		ErrorList validationErrors=new ErrorList();

		//at least one Locale is required
		if (_objLocale.size()==0) {
			//field required but not found
			validationErrors.add(new ElementError(this,Locale.class));
			
			if(stopOnFirstError){
				return validationErrors;
			}
		} else {
	
			for (Iterator it=_objLocale.iterator();it.hasNext();) {
				Locale obj=(Locale)it.next();
				if(obj!=null){
					validationErrors.add(obj.validate(stopOnFirstError));
					
					if(stopOnFirstError && validationErrors.size()>0){
						return validationErrors;
					}
				}
			}
	    }
	
		// Null means valid; an empty ErrorList is never returned.
		if (validationErrors.size()==0){
			return null;
		} else {
			return validationErrors;
		}
	}
	public List _getChildren(){
		List children=new ArrayList(1);

		if(this._objLocale!=null && _objLocale.size()>0){
			// The list itself is added as one child, not each locale.
			children.add(this._objLocale);
		}
		
		return children;
	}	

	@Override
	public String get_TagName(){
		return _tagName;
	}	
}
