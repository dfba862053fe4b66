/*
 * Maps an indexitem XML element to a tree node that has seven string attributes and an ordered
 * list of nested Indexitem children. unmarshal builds a node from an Element recursively. It
 * attaches comments that come before a child element to that child, and comments after the last
 * element to the node itself. marshal writes the same structure back out. The add and set methods
 * link each child to this node as its parent. Equality, hashing and the lookup helpers identify an
 * item only by its text and target attributes.
 */
package com.beldatra.iview.util.helpmanagement.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.Attribute;
import com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Comment;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;
import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class Indexitem extends XmlObject {
 
	private static final long serialVersionUID = 1L;
	
	//--------------------------/
	//           Fields         /
	//--------------------------/
	public static final String _tagName = "indexitem";
	/**
	 * Each instance creates its own Attribute objects, so nodes never share attribute values.
	 */
	public Attribute mergetype = new Attribute("mergetype","CDATA","IMPLIED","");
	public Attribute presentationname = new Attribute("presentationname","CDATA","IMPLIED","");
	public Attribute expand = new Attribute("expand","(true | false)","IMPLIED","");
	public Attribute target = new Attribute("target","CDATA","IMPLIED","");
	public Attribute text = new Attribute("text","CDATA","IMPLIED","");
	public Attribute xml_lang = new Attribute("xml:lang","CDATA","IMPLIED","");
	public Attribute presentationtype = new Attribute("presentationtype","CDATA","IMPLIED","");
	/**
	 * Children are kept in document order, and marshal and validate walk them in that order.
	 */
	protected ArrayList objIndexitem = new ArrayList();

      
	public String getMergetype()
	{
		return mergetype.getValue();
	}
  	public void setMergetype( String obj)
	{
		this.mergetype.setValue(obj);
	}

  
      
	public String getExpand()
	{
		return expand.getValue();
	}
  	public void setExpand( String obj)
	{
		this.expand.setValue(obj);
	}

  
      
	public String getPresentationname()
	{
		return presentationname.getValue();
	}
  	public void setPresentationname( String obj)
	{
		this.presentationname.setValue(obj);
	}

  
      
	public String getTarget()
	{
		return target.getValue();
	}
  	public void setTarget( String obj)
	{
		this.target.setValue(obj);
	}

  
      
	public String getText()
	{
		return text.getValue();
	}
  	public void setText( String obj)
	{
		this.text.setValue(obj);
	}

  
      
	public String getXmlLang()
	{
		return xml_lang.getValue();
	}
  	public void setXmlLang( String obj)
	{
		this.xml_lang.setValue(obj);
	}

  
      
	public String getPresentationtype()
	{
		return presentationtype.getValue();
	}
  	public void setPresentationtype( String obj)
	{
		this.presentationtype.setValue(obj);
	}

  
	//------------------------------------------------------------------/
	//-- Methods for Indexitem containing elements
	//------------------------------------------------------------------/

  	public Indexitem[] getIndexitem()
	{
    	// Returns a new array on each call, so replacing slots in it does not change this node's
    	// list.
    	return (Indexitem[]) this.objIndexitem.toArray( new Indexitem[0] );
  	}
  	public Indexitem getIndexitem( int index )
	{
		// A bad index throws IndexOutOfBoundsException from ArrayList.get.
		return (Indexitem) this.objIndexitem.get(index);
  	}

  	public void setIndexitem( Indexitem[] obArry)
	{
		// A null or empty array clears the current list in place instead of replacing it.
		if (null == obArry || obArry.length == 0)
		{
			this.objIndexitem.clear();
			return;
		}
		// The list copies the array, so later writes to the caller's array do not reach it; null
		// entries are kept but get no parent.
		this.objIndexitem = new ArrayList(  Arrays.asList( obArry ));
		for (int i = 0; i < obArry.length; i++)
		{
			if (null != obArry[i])
			{
				obArry[i]._setParent(this);
			}
		}
  	}
  	public void setIndexitem( int index, Indexitem obj)
	{
		// A null child removes the slot at index and shifts later children down, rather than
		// storing null.
		if (null == obj)
		{
			this.removeIndexitem(index);
		}
		else
		{
			this.objIndexitem.set(index, obj);
			obj._setParent(this);
		}
  	}

	public int getIndexitemCount()
	{
		return this.objIndexitem.size();
	}

	public boolean isNoIndexitem()
	{
		return this.objIndexitem.size() == 0;
	}

  	public java.util.List getIndexitemList()
	{
    	// The view is read-only but backed by the live list, so it reflects later adds and
    	// removals.
    	return Collections.unmodifiableList(this.objIndexitem);
  	}

  	public boolean addIndexitem( Indexitem obj)
	{
		// A null child is rejected and leaves the list unchanged.
		if (null == obj)
			return false;
		obj._setParent(this);
		return this.objIndexitem.add(obj);
  	}
	public boolean addIndexitem( Collection coIndexitem)
	{
		if (null == coIndexitem)
			return false;
		Iterator iter = coIndexitem.iterator();
		while (iter.hasNext())
		{
			Object obj = iter.next();
			// Only XmlObject entries get this node as parent, but every entry is appended,
			// including nulls.
			if ( null != obj && obj instanceof XmlObject)
				((XmlObject)obj)._setParent(this);
		}
		return this.objIndexitem.addAll(coIndexitem);
	}

	public Indexitem removeIndexitem( int indx)
	{
		return (Indexitem) this.objIndexitem.remove(indx);
  	}
   	public boolean removeIndexitem( Indexitem obj)
	{
		// Removal goes through equals, so it drops the first child with the same text and target,
		// which may be a different instance.
		return this.objIndexitem.remove(obj);
  	}
  	
  	public void clearIndexitemList()
	{
    	this.objIndexitem.clear();
  	}

  	//------------------------------------------------------------------/
  	public Element marshal()
	{
     	// Attributes are written in a fixed order. Each child is preceded by its own comments, and
     	// the bottom comments follow the last child.
     	Element elem = new Element(this.get_TagName());
		elem.addAttribute(this.mergetype.marshal());
		elem.addAttribute(this.expand.marshal());
		elem.addAttribute(this.presentationname.marshal());
		elem.addAttribute(this.target.marshal());
		elem.addAttribute(this.text.marshal());
		elem.addAttribute(this.xml_lang.marshal());
		elem.addAttribute(this.presentationtype.marshal());

        Iterator iterIndexitem = this.objIndexitem.iterator();
        while (iterIndexitem.hasNext()) 
		{
			Indexitem obj = (Indexitem) iterIndexitem.next();
			if ( null != obj )
			{
				elem.addComment(obj._marshalCommentList());
	           	elem.addContent(obj.marshal());
			}
        }
		elem.addComment(_marshalBottomCommentList());
     	return elem;
  	}

  	//------------------------------------------------------------------/
  	public static Indexitem unmarshal( Element elem)
	{
    	//if there is no element indexitem node,return
     	if(elem==null)
			return null;
     	Indexitem indexItem = new Indexitem();
		String mergeTypeValue = elem.attributeValue("mergetype");
		String expandValue = elem.attributeValue("expand");
		String presentationValue = elem.attributeValue("presentationname");
		String targetValue = elem.attributeValue("target");
		String textValue = elem.attributeValue("text");
		String xmlLangValue = elem.attributeValue("xml:lang");
		String presentationTypeValue = elem.attributeValue("presentationtype");
		// Missing attributes become empty strings, so getters on an unmarshalled node return ""
		// rather than null.
		if(null == mergeTypeValue)
			mergeTypeValue = "";
		if(null == expandValue)
			expandValue = "";
		if(null == presentationValue)
			presentationValue = "";
		if(null == targetValue)
			targetValue = "";
		if(null == textValue)
			textValue = "";
		if(null == xmlLangValue)
			xmlLangValue = "";
		if(null == presentationTypeValue)
			presentationTypeValue = "";
		indexItem.mergetype.setValue(mergeTypeValue);
		indexItem.expand.setValue(expandValue);
		indexItem.presentationname.setValue(presentationValue);
		indexItem.target.setValue(targetValue);
		indexItem.text.setValue(textValue);
		indexItem.xml_lang.setValue(xmlLangValue);
		indexItem.presentationtype.setValue(presentationTypeValue);
		// comments preceding a child element are attached to that child
		ArrayList pendingComments = null;
        Iterator iter = elem.getChildObjects().iterator();
     	while(iter.hasNext())
     	{
        	Object childObj = iter.next();
        	// Comments are buffered until the next element decides where they belong.
        	if(childObj instanceof Comment)
        	{
				if (pendingComments == null) 
				{
					pendingComments = new ArrayList(2);
				}
				pendingComments.add(childObj);
				continue;
        	}
        	if(childObj instanceof Element)
        	{
           		Element ele = (Element)childObj;
           		String eleName = ele.getName();
           		if ("indexitem".equals(eleName))
           		{
              		Indexitem childobjIndexitem=unmarshal(ele);
              		indexItem.addIndexitem(childobjIndexitem);
					// Comments are attached after the child is added; pendingComments is null when
					// no comment came before this child.
					childobjIndexitem._unmarshalCommentList(pendingComments);
           		}
				pendingComments = null;
        	}
     	}
		// Comments after the last element become this node's bottom comments; the value is null
		// when there were none.
		indexItem._unmarshalBottomCommentList(pendingComments);
     	return indexItem;
  	}

  	//------------------------------------------------------------------/
  	public ErrorList validate(boolean isfirstError)
	{
    	// Only children are checked, so a leaf node returns null. The result is null when nothing
    	// was collected, otherwise the list.
    	ErrorList errorList = new ErrorList();
    if ( this.objIndexitem.size()>0){
      Iterator iterIndexitem = this.objIndexitem.iterator();
      while (iterIndexitem.hasNext()) 
      {
        Indexitem obj = (Indexitem) iterIndexitem.next();
        if (null != obj)
        {
          errorList.add(obj.validate(isfirstError));
          // In first-error mode the walk stops as soon as any child has put something into the
          // list.
          if(isfirstError && (errorList.size() > 0) )
              return errorList;
        }
      }
    }
		return (errorList.size() == 0 ? null:errorList);
  	}
	
	public List _getChildren() 
  	{
		List children = new ArrayList();
		// The returned list holds the whole child list as a single entry, or is empty when there
		// are no children.
		if ( (null != this.objIndexitem) && ( this.objIndexitem.size() > 0 ) )
			children.add(this.objIndexitem);
		return children;
  	}

  	public String get_TagName()
	{
		return _tagName;
  	}

	public Indexitem getChild(String text)
	{
		Iterator iter = this.objIndexitem.iterator();
		Indexitem child = null;	        
		while (iter.hasNext())
		{
			child = (Indexitem) iter.next();
			// Only direct children are searched, and the first one whose text matches is returned;
			// for example, two children with text "Setup" yield the earlier one.
			if (ResourceUtil.areEquals(child.getText(), text))
				return child;
		}
		return null;
	}
		
	public boolean contains(Indexitem child)
	{
		// contains uses equals, so it matches any child with the same text and target.
		return this.objIndexitem.contains(child);
	}
	
	public boolean equals(Object obj) 
	{
		if ( obj instanceof Indexitem ) 
		{
			Indexitem temp = (Indexitem)obj	;
			String textInfo = this.getText();
			String targetInfo = this.getTarget();
			String tempText = temp.getText();
			String tempTarget = temp.target.getValue();
		    // Two items are equal when both text and target match; null values are compared
		    // through ResourceUtil.areEquals.
		    return  ( ( null != textInfo  &&  textInfo.equals(tempText) )|| ResourceUtil.areEquals(textInfo, tempText) )
					&& ( (null != targetInfo && targetInfo.equals(tempTarget) )|| ResourceUtil.areEquals(targetInfo, tempTarget));
		}
		
		return false;
	}
	
	public int hashCode()
	{
		// The hash comes from text followed by target, so text "Intro" and target "a.html" hash
		// the string "Introa.html", matching the fields equals compares.
		StringBuffer buf = new StringBuffer(this.getText());
		buf.append(this.getTarget());
		return buf.toString().hashCode();
	}
  	
}
