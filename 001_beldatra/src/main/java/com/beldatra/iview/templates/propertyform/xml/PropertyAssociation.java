/*
 * Holds one PropertyAssociation XML element: a required associationId attribute plus an ordered
 * list of AssociatedProperty children, and converts it to and from the Element tree. unmarshal
 * reads the attribute, then walks the child nodes, building an AssociatedProperty for each
 * matching element and attaching the comments that came before it. marshal writes the same layout
 * back in the same order, so comments keep their place on a round trip. The list mutators make
 * this object the parent of each child they store, and validate needs at least one child before it
 * checks each one.
 */
package com.beldatra.iview.templates.propertyform.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.Attribute;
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

public class	PropertyAssociation extends XmlObject
{
	private static final long		serialVersionUID			= 1L;
	public static final String	_tagName = "PropertyAssociation";
	
	/**
	 * Declared as a REQUIRED NMTOKEN, using the XML DTD attribute keywords.
	 */
	public Attribute associationId = new Attribute("associationId", "NMTOKEN", "REQUIRED", "");

	protected ArrayList objAssociatedProperty = new ArrayList();

	public	String getAssociationId()
	{
		return this.associationId.getValue();
	}

	public	void setAssociationId( String associationId )
	{
		this.associationId.setValue(associationId);
	}

	public	AssociatedProperty[] getAssociatedProperty()
	{
		return (AssociatedProperty[]) this.objAssociatedProperty.toArray(new AssociatedProperty[0]);
	}

	public	void setAssociatedProperty(AssociatedProperty[] objArray)
	{
		// A null or empty array clears the current list in place, but a non-empty one swaps in a
		// fresh copy, so a view taken earlier from getAssociatedPropertyList stops tracking after
		// the swap. Null entries stay in the list and are skipped here when parents are set, and
		// later by marshal and validate.
		if (objArray == null || objArray.length == 0)
			this.objAssociatedProperty.clear();
		else {
			this.objAssociatedProperty = new ArrayList(Arrays.asList(objArray));
			for (int i = 0; i < objArray.length; i++) {
				if (objArray[i] == null)
					continue;
				objArray[i]._setParent(this);
			}
		}
	}

	public	AssociatedProperty getAssociatedProperty(int index)
	{
		return (AssociatedProperty) this.objAssociatedProperty.get(index);
	}

	public	void setAssociatedProperty(int index, AssociatedProperty obj)
	{
		if (obj == null)
			this.removeAssociatedProperty(index);
		else {
			this.objAssociatedProperty.set(index, obj);
			obj._setParent(this);
		}
	}

	public	int getAssociatedPropertyCount()
	{
		return this.objAssociatedProperty.size();
	}

	public	boolean isNoAssociatedProperty()
	{
		return this.objAssociatedProperty.size() == 0;
	}

	public	List getAssociatedPropertyList()
	{
		// Read-only view of the live list rather than a copy; it stops tracking once the array
		// setter swaps in a new list.
		return Collections.unmodifiableList(this.objAssociatedProperty);
	}

	public	boolean addAssociatedProperty( AssociatedProperty associatePropObj )
	{
		if (associatePropObj == null)
			return false;
		associatePropObj._setParent(this);
		return this.objAssociatedProperty.add(associatePropObj);
	}

	public	boolean addAssociatedProperty( Collection coAssociatedProperty )
	{
		if (coAssociatedProperty == null)
			return false;
		Iterator iCoEnum = coAssociatedProperty.iterator();
		while (iCoEnum.hasNext()) {
			Object obj = iCoEnum.next();
			// Only XmlObject elements get their parent set, yet addAll below still appends every
			// element, nulls included.
			if (obj == null || !(obj instanceof XmlObject))
				continue;
			((XmlObject) obj)._setParent(this);
		}
		return this.objAssociatedProperty.addAll(coAssociatedProperty);
	}

	public	AssociatedProperty removeAssociatedProperty(int index)
	{
		return (AssociatedProperty) this.objAssociatedProperty.remove(index);
	}

	public	boolean removeAssociatedProperty( AssociatedProperty obj )
	{
		return this.objAssociatedProperty.remove(obj);
	}

	public	void clearAssociatedPropertyList()
	{
		this.objAssociatedProperty.clear();
	}

	public	Element marshal()
	{
		Element elem = new Element(this.get_TagName());
		elem.addAttribute(this.associationId.marshal());

		// Each child is written after its own comments, and the bottom comments go last, which is
		// the order unmarshal reads them in.
		Iterator iCoEnum = this.objAssociatedProperty.iterator();
		while (iCoEnum.hasNext()) {
			AssociatedProperty obj = (AssociatedProperty) iCoEnum.next();
			if (obj == null)
				continue;
			elem.addComment(obj._marshalCommentList());
			elem.addContent(obj.marshal());
		}
		elem.addComment(_marshalBottomCommentList());
		return	elem;
	}

	public	static PropertyAssociation unmarshal( Element elem )
	{
		if (elem == null)
			return null;

		PropertyAssociation objPropertyAssociation = new PropertyAssociation();

		String attrAssociationId = elem.attributeValue("associationId");
		objPropertyAssociation.associationId.setValue(attrAssociationId);

		// Comments are collected and attached to the element that follows them
		ArrayList commentsList = null;
		List	childs = elem.getChildObjects();
		Iterator iEnum = childs.iterator();
		while (iEnum.hasNext()) {
			Object	childObj = iEnum.next();
			if (childObj instanceof Comment) {
				// Consecutive comments pile up in one list until the next element claims them; for
				// example, children [comment A, comment B, AssociatedProperty, comment C] give A
				// and B to the property and leave C as a bottom comment.
				if (commentsList == null)
					commentsList = new ArrayList(2);
				commentsList.add(childObj);
			}
			else if (childObj instanceof Element) {
				Element element = (Element) childObj;
				String elementName = element.getName();
				if ("AssociatedProperty".equals(elementName)) {
					AssociatedProperty objAssociatedProperty = AssociatedProperty.unmarshal(element);
					objPropertyAssociation.addAssociatedProperty(objAssociatedProperty);
					objAssociatedProperty._unmarshalCommentList(commentsList);
				}
				// Cleared after any element, so comments that come before an element with another
				// name are dropped rather than carried forward.
				commentsList = null;
			}
		}
		objPropertyAssociation._unmarshalBottomCommentList(commentsList);

		return	objPropertyAssociation;
	}

	public	ErrorList validate( boolean firstError )
	{
		ErrorList errorsList = new ErrorList();
		// An empty list is an error of its own, recorded against the AssociatedProperty class;
		// otherwise each non-null child is validated in turn.
		if (this.objAssociatedProperty.size() == 0) {
			errorsList.add(new ElementError(this, AssociatedProperty.class));
			if (firstError)
				return errorsList;
		}
		else {
			Iterator iEnum = this.objAssociatedProperty.iterator();
			while (iEnum.hasNext()) {
				AssociatedProperty obj = (AssociatedProperty) iEnum.next();
				if (obj == null)
					continue;
				errorsList.add(obj.validate(firstError));
				if (firstError && errorsList.size() > 0)
					return errorsList;
			}
		}
		// Null, not an empty list, signals that no errors were found.
		return	errorsList.size() == 0 ? null : errorsList;
	}

	public	List _getChildren()
	{
		List childList = new ArrayList();
		if (this.objAssociatedProperty != null && this.objAssociatedProperty.size() > 0)
			childList.add(this.objAssociatedProperty);
		return	childList;
	}

	public	String	get_TagName()
	{
		return	_tagName;
	}
}
