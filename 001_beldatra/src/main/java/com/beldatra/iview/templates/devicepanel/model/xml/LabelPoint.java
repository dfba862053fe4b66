package com.beldatra.iview.templates.devicepanel.model.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Comment;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;
import com.beldatra.iview.templates.devicepanel.model.xml.element.X;
import com.beldatra.iview.templates.devicepanel.model.xml.element.Y;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * XML binding for the "label-point" element with optional "x" and "y" children; both are optional,
 * so validation only checks whichever is present.
 */
public class LabelPoint extends XmlObject{
	public LabelPoint(){
		super();
	}
	
	private static final long serialVersionUID = 1L;
	public static final String _tagName="label-point";
	
	protected X _objX;
	protected Y _objY;
	/**
	 * Get the text within the elements of Point
	 */
	public String getXText() {
		return (this._objX==null) ? null : _objX.getText();
	}	
	/**
     * Set the value of a String type that will be kept by the object {@link X}
     */
	public void setXText(String x) {
		// A null text drops the child element entirely instead of keeping an empty one, so it will
		// not be marshalled.
		if(x==null){
			this._objX=null;
			return;
		}
		if(this._objX==null) {
			this._objX = new X();
		}
		this._objX.setText(x);
		// The parent is set on every call, not only on creation, so a child set through setX keeps
		// pointing at this object too.
		this._objX._setParent(this);	
	}		
	
	/**
     * Get an instance of the object {@link X}
     */	
	public X getX() {
		return _objX;
	}
	
	/**
	 * Get the text within the elements of Point
	 */
	public String getYText() {
		return (this._objY==null) ? null : _objY.getText();
	}		
	/**
     * Set an instance of the object {@link X}
     */
	public void setX(X obj) {
		this._objX = obj;
		if(obj==null) {
			return;
		}
		obj._setParent(this);
	}	
	
	/**
     * Set the value of a String type that will be kept by the object {@link Y}
     */
	public void setYText(String y) {
		if(y==null){
			_objY=null;
			return;
		}
		if(_objY==null){
			_objY = new Y();
		}
		this._objY.setText(y);
		this._objY._setParent(this);	
	}	
	
	/**
     * Set an instance of the object {@link Y}
     */
	public void setY(Y obj) {
		this._objY = obj;
		if(obj==null) {
			return;
		}
		obj._setParent(this);
	}	
	
	/**
     * Get an instance of the object {@link Y}
     */		
	public Y getY() {
		return _objY;
	}
	
	@SuppressWarnings("rawtypes")
	public static LabelPoint unmarshal(Element xmlObj){
		if(xmlObj==null){
			return null;
		}		
		LabelPoint objLabelPoint=new LabelPoint();
		ArrayList cte=null;
	
		// Comments are collected until the next element and then attached to it, so they are
		// written back in front of the same element by marshal.
		for (Iterator it=xmlObj.getChildObjects().iterator(); it.hasNext();){
			Object xmlChild=it.next();
 
			if (xmlChild instanceof Comment) {
				if(cte==null)cte=new ArrayList(2);
				cte.add(xmlChild);
			} else if(xmlChild instanceof Element){
				Element xmlChildElem=(Element)xmlChild;
				//for each element distribute on proper attributes
				String elementName=xmlChildElem.getName();

				if("x".equals(elementName)){
					X objX=X.unmarshal(xmlChildElem);
					objLabelPoint.setX(objX);
					// Throws NullPointerException if X.unmarshal returns null, because setX
					// accepts null but the comment list call does not check it.
					objX._unmarshalCommentList(cte);
				}

				if("y".equals(elementName)){
					Y objY=Y.unmarshal(xmlChildElem);
					objLabelPoint.setY(objY);
					objY._unmarshalCommentList(cte);
				}

				// Comments before an element that is neither "x" nor "y" are discarded here along
				// with that element.
				cte = null;
			}
		}
		// Only comments after the last element reach this point; they are written at the end by
		// marshal.
		objLabelPoint._unmarshalBottomCommentList(cte);
	
		return objLabelPoint;
	}
	public Element marshal(){
		Element xmlObj=new Element(this.get_TagName());

		// X is always written before Y, whatever the order in the parsed input.
		if(this._objX!=null){
			xmlObj.addComment(_objX._marshalCommentList());		
			xmlObj.addContent(_objX.marshal());
		}

		if(this._objY!=null){
			xmlObj.addComment(_objY._marshalCommentList());		
			xmlObj.addContent(_objY.marshal());
		}
	
		xmlObj.addComment(_marshalBottomCommentList());
	
		return xmlObj;
	}
	
	@Override
	public ErrorList validate(boolean stopOnFirstError){
		ErrorList validationErrors=new ErrorList();

		//check children
		if(this._objX!=null){
			validationErrors.add(this._objX.validate(stopOnFirstError));
			
			if(stopOnFirstError && validationErrors.size()>0){
				return validationErrors;
			}
		}
		
		if(this._objY!=null){
			validationErrors.add(this._objY.validate(stopOnFirstError));
			
			if(stopOnFirstError && validationErrors.size()>0){
				return validationErrors;
			}
		}
		
	
		// A null result, not an empty list, means the point is valid.
		if (validationErrors.size()==0){
			return null;
		} else {
			return validationErrors;
		}
	}
	/**
	 * Returns a new list of at most two children; changing it does not change this object.
	 */
	public List _getChildren(){
		List children=new ArrayList(2);

		if(this._objX!=null){
			children.add(_objX);
		}

		if(this._objY!=null){
			children.add(_objY);
		}
		
		return children;
	}	

	@Override
	public String get_TagName(){
		return _tagName;
	}	
}
