package com.beldatra.iview.templates.devicepanel.model.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Comment;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ElementError;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;
import com.beldatra.iview.templates.devicepanel.model.xml.element.LanguageCountry;
import com.beldatra.iview.templates.devicepanel.model.xml.element.Resfilename;
import com.beldatra.iview.templates.devicepanel.model.xml.element.ResourceDirectory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * XML binding for "locale": language-country is required, resource-directory and resfilename are
 * optional, and any number of "pair" children are kept in order.
 */
public class Locale extends XmlObject{
	public Locale(){
		super();
		// The pair list is never null, so the pair accessors need no null checks.
		_objPair=new ArrayList(0);
	}
	
	private static final long serialVersionUID = 1L;
	public static final String _tagName="locale";
	
	protected LanguageCountry _objLanguageCountry; 
	/**
	 * Get the text within the elements of LanguageCountry
	 */
	public String getLanguageCountryText(){
		return  (this._objLanguageCountry==null) ? null :  _objLanguageCountry.getText();
	}	
	/**
     * Set the value of a String type that will be kept by the object {@link LanguageCountry}
     */
	public void setLanguageCountryText(String txt){
		if(txt==null){
			_objLanguageCountry=null;
			return;
		}
		if(_objLanguageCountry==null){
			_objLanguageCountry = new LanguageCountry();
		}
		this._objLanguageCountry.setText(txt);
		this._objLanguageCountry._setParent(this);	
	}	
	
	/**
     * Get an instance of the object {@link LanguageCountry}
     */	
	public LanguageCountry getLanguageCountry(){
		return _objLanguageCountry;
	}
	/**
     * Set the value of a LanguageCountry type
     */
	public void setLanguageCountry(LanguageCountry obj){
		this._objLanguageCountry=obj;
		if(obj==null) {
			return;
		}
		obj._setParent(this);
	}	
	
	
	protected ResourceDirectory _objResourceDirectory; 
	/**
	 * Get the text within the elements of ResourceDirectory
	 */
	public String getResourceDirectoryText(){
		return  (this._objResourceDirectory==null) ? null :  _objResourceDirectory.getText();
	}	
	/**
     * Set the value of a String type that will be kept by the object {@link ResourceDirectory}
     */
	public void setResourceDirectoryText(String txt){
		if(txt==null){
			_objResourceDirectory=null;
			return;
		}
		if(_objResourceDirectory==null){
			_objResourceDirectory = new ResourceDirectory();
		}
		this._objResourceDirectory.setText(txt);
		this._objResourceDirectory._setParent(this);	
	}	
	
	/**
     * Get an instance of the object {@link ResourceDirectory}
     */	
	public ResourceDirectory getResourceDirectory(){
		return _objResourceDirectory;
	}
	/**
     * Set the value of a ResourceDirectory type
     */
	public void setResourceDirectory(ResourceDirectory obj){
		this._objResourceDirectory=obj;
		if(obj==null) {
			return;
		}
		obj._setParent(this);
	}	
	
	protected Resfilename _objResfilename; 
	/**
	 * Get the text within the elements of Resfilename
	 */
	public String getResfilenameText(){
		return  (this._objResfilename==null) ? null :  _objResfilename.getText();
	}	
	/**
     * Set the value of a String type that will be kept by the object {@link Resfilename}
     */
	public void setResfilenameText(String txt){
		if(txt==null){
			_objResfilename=null;
			return;
		}
		if(_objResfilename==null){
			_objResfilename = new Resfilename();
		}
		this._objResfilename.setText(txt);
		this._objResfilename._setParent(this);	
	}	
	
	/**
     * Get an instance of the object {@link Resfilename}
     */	
	public Resfilename getResfilename(){
		return _objResfilename;
	}
	/**
     * Set the value of a Resfilename type
     */
	public void setResfilename(Resfilename obj){
		this._objResfilename=obj;
		if(obj==null) {
			return;
		}
		obj._setParent(this);
	}	
	
	
	protected ArrayList _objPair;
	/**
     * Get an instance of array {@link Pair}
     * It will be an empty array if there is no element.
     */	
	public Pair[] getPair(){
		// Returns a copy; changing the array does not change the stored pairs.
		return (Pair[])_objPair.toArray(new Pair[0]);
	}	
	/**
     * Set the value of a Pair type
     */
	public void setPair(Pair[] objArray){
		// Null or an empty array clears the existing list instead of replacing it.
		if( objArray==null || objArray.length==0){
			this._objPair.clear();
			return;
		}
		// The array is copied, so later changes to it are not seen here; null entries are kept but
		// skipped by marshal and validate.
		this._objPair=new ArrayList(Arrays.asList(objArray));
		for(int i=0;i<objArray.length;i++){
			if(objArray[i]!=null){
				objArray[i]._setParent(this);
			}
		}
	}
	
	/**
     * Get an instance of the object {@link Pair} from an array position
     */
	public Pair getPair(int index){	
		// Throws IndexOutOfBoundsException for an index outside 0 to getPairCount()-1.
		return (Pair)_objPair.get(index);
	}
	/**
     * Set an instance of the object {@link Pair}
     */
	public void setPair(int index,Pair obj){
		// Setting null removes the entry, so every later index moves down by one.
		if (obj==null) {
			removePair(index);
		} else {
			this._objPair.set(index, obj);
			obj._setParent(this);
		}
	}	
	
	/**
     * Get the size of the array {@link Pair}
     * @return int
     * 
     */
	public int getPairCount(){			
		return _objPair.size();
	}	
	/**
     * @return true if no itens on the array.
     */
	public boolean isNoPair(){
		return this._objPair.size()==0;
	}	
	/**
     * @return an unmodifiable list
     */
	public List getPairList(){	
		// A read-only view: it reflects later changes but cannot be used to change the list.
		return Collections.unmodifiableList(_objPair);
	}
	/**
     * Add an instance of the object {@link Pair}
     */
	public boolean addPair(Pair obj){
		if(obj==null) return false;
		obj._setParent(this);
		return _objPair.add(obj);
	}	
	/**
     * Add an instance of the object {@link Pair}
     */
	public boolean addPair(Collection coPair){
		// Only the parent of entries is set; entries that are not Pair objects are still added and
		// will make getPair fail with ClassCastException.
		if (coPair==null)return false;
		Iterator it=coPair.iterator();
		while(it.hasNext()){
			Object obj=it.next();
			if(obj!=null && obj instanceof XmlObject){
				((XmlObject)obj)._setParent(this);
			}
		}
		return _objPair.addAll(coPair);
	}
	
	/**
     * Remove the element on array position
     * @return the removed element
     */
	public Pair removePair(int index){
		return (Pair)_objPair.remove(index);
	}	
	/**
     * Remove the element
     * @return true if the element was found
     */
	public boolean removePair(Pair obj){
		return this._objPair.remove(obj);
	}	

	/**
     * Clear the array. Remove all the elements.
     */
	public void clearPairList(){
		this._objPair.clear();
	}	
	
	@SuppressWarnings("rawtypes")
	public static Locale unmarshal(Element xmlObj){
		if(xmlObj==null){
			return null;
		}
		
		Locale objLocale=new Locale();
		ArrayList cte=null;
	
		for (Iterator it=xmlObj.getChildObjects().iterator(); it.hasNext();){
			Object xmlChild=it.next();
 
			if (xmlChild instanceof Comment) {
				if(cte==null)cte=new ArrayList(2);
				cte.add(xmlChild);
			} else if(xmlChild instanceof Element){
				Element xmlChildElem=(Element)xmlChild;
				//for each element distribute on proper attributes
				String elementName=xmlChildElem.getName();

				// Repeated single-valued elements overwrite each other, so the last occurrence
				// wins.
				if("language-country".equals(elementName)){
					LanguageCountry objLanguageCountry=LanguageCountry.unmarshal(xmlChildElem);
					objLocale.setLanguageCountry(objLanguageCountry);
					objLanguageCountry._unmarshalCommentList(cte);
				}

				if("resource-directory".equals(elementName)){
					ResourceDirectory objResourceDirectory=ResourceDirectory.unmarshal(xmlChildElem);
					objLocale.setResourceDirectory(objResourceDirectory);
					objResourceDirectory._unmarshalCommentList(cte);
				}

				if("resfilename".equals(elementName)){
					Resfilename objResfilename=Resfilename.unmarshal(xmlChildElem);
					objLocale.setResfilename(objResfilename);
					objResfilename._unmarshalCommentList(cte);
				}

				if("pair".equals(elementName)){
					Pair objPair=Pair.unmarshal(xmlChildElem);
					// A null from Pair.unmarshal is skipped by addPair, but the next line would
					// then throw NullPointerException.
					objLocale.addPair(objPair);
					objPair._unmarshalCommentList(cte);
				}

				// Comments in front of an unknown element are dropped together with it.
				cte = null;
			}
		}
		objLocale._unmarshalBottomCommentList(cte);
		
		return objLocale;
	}
	public Element marshal(){
		Element xmlObj=new Element(this.get_TagName());

		if(this._objLanguageCountry!=null){
			xmlObj.addComment(_objLanguageCountry._marshalCommentList());		
			xmlObj.addContent(_objLanguageCountry.marshal());
		}

		if(this._objResourceDirectory!=null){
			xmlObj.addComment(_objResourceDirectory._marshalCommentList());		
			xmlObj.addContent(_objResourceDirectory.marshal());
		}

		if(this._objResfilename!=null){
			xmlObj.addComment(_objResfilename._marshalCommentList());		
			xmlObj.addContent(_objResfilename.marshal());
		}
	
		// Pairs are written after the three single elements, in list order.
		for (Iterator it=_objPair.iterator();it.hasNext();) {
			Pair obj=(Pair)it.next();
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

		//LanguageCountry is required
		if(this._objLanguageCountry!=null){
			validationErrors.add(this._objLanguageCountry.validate(stopOnFirstError));
		} else {
			//field required but not found
			validationErrors.add(new ElementError(this,LanguageCountry.class));
		}
		
		if(stopOnFirstError && validationErrors.size()>0){
			return validationErrors;
		}
		
		//check children
		if(this._objResourceDirectory!=null){
			validationErrors.add(this._objResourceDirectory.validate(stopOnFirstError));
			
			if(stopOnFirstError && validationErrors.size()>0){
				return validationErrors;
			}
		}
		
		if(this._objResfilename!=null){
			validationErrors.add(this._objResfilename.validate(stopOnFirstError));
			
			if(stopOnFirstError && validationErrors.size()>0){
				return validationErrors;
			}
		}
		
		for (Iterator it=_objPair.iterator();it.hasNext();) {
			Pair obj=(Pair)it.next();
			if(obj!=null){
				validationErrors.add(obj.validate(stopOnFirstError));
				
				if(stopOnFirstError && validationErrors.size()>0){
					return validationErrors;
				}
			}
		}
	
		// Null means valid; callers must not expect an empty ErrorList.
		if (validationErrors.size()==0){
			return null;
		} else {
			return validationErrors;
		}
	}
	public List _getChildren(){
		List children=new ArrayList(4);

		if(this._objLanguageCountry!=null){
			children.add(_objLanguageCountry);
		}

		if(this._objResourceDirectory!=null){
			children.add(_objResourceDirectory);
		}

		if(this._objResfilename!=null){
			children.add(_objResfilename);
		}

		// The whole pair list is added as one entry, not its items, so callers see a List among
		// the children.
		if(this._objPair!=null && _objPair.size()>0){
			children.add(this._objPair);
		}
		
		return children;
	}	

	@Override
	public String get_TagName(){
		return _tagName;
	}	
}
