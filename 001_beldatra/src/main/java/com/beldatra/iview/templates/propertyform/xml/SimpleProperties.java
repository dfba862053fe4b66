/*
 * Holds one SimpleProperties XML element: five attributes describing a property and an ordered
 * list of PropertyListener children. unmarshal copies the attributes, then walks the child nodes,
 * building a PropertyListener for each matching element and attaching the comments that came
 * before it. marshal emits the attributes, then each listener after its comments, then the
 * trailing comments, so the layout survives a round trip. Every add or set path makes this object
 * the stored listener's parent, and validate only delegates to the listeners.
 */
package com.beldatra.iview.templates.propertyform.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.Attribute;
import com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Comment;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class	SimpleProperties extends XmlObject
{
	private static final long		serialVersionUID			= 1L;
	public static final String	_tagName = "SimpleProperties";
	
	/**
	 * property_name and editable are REQUIRED NMTOKEN attributes; the three below are IMPLIED, and
	 * change_notification is CDATA, so it may hold text that is not a single token.
	 */
	public Attribute property_name = new Attribute("property_name", "NMTOKEN", "REQUIRED", "");

	public Attribute editable = new Attribute("editable", "NMTOKEN", "REQUIRED", "");

	public Attribute change_notification = new Attribute("change_notification", "CDATA", "IMPLIED", "");

	public Attribute cell_renderer = new Attribute("cell_renderer", "NMTOKEN", "IMPLIED", "");

	public Attribute cell_editor = new Attribute("cell_editor", "NMTOKEN", "IMPLIED", "");

	/**
	 * Raw list shared by all listener accessors; the array setter replaces it outright, while the
	 * other mutators edit it in place.
	 */
	protected ArrayList objPropertyListener = new ArrayList();

	public	String getPropertyName()
	{
		return this.property_name.getValue();
	}

	public	void setPropertyName( String property_name )
	{
		this.property_name.setValue(property_name);
	}

	public	String getEditable()
	{
		return this.editable.getValue();
	}

	public	void setEditable( String editable )
	{
		this.editable.setValue(editable);
	}

	public	String getChangeNotification()
	{
		return this.change_notification.getValue();
	}

	public	void setChangeNotification( String change_notification )
	{
		this.change_notification.setValue(change_notification);
	}

	public	String getCellRenderer()
	{
		return this.cell_renderer.getValue();
	}

	public	void setCellRenderer( String cell_renderer )
	{
		this.cell_renderer.setValue(cell_renderer);
	}

	public	String getCellEditor()
	{
		return this.cell_editor.getValue();
	}

	public	void setCellEditor( String cell_editor )
	{
		this.cell_editor.setValue(cell_editor);
	}

	public	PropertyListener[] getPropertyListener()
	{
		return (PropertyListener[]) this.objPropertyListener.toArray(new PropertyListener[0]);
	}

	public	void setPropertyListener(PropertyListener[] objArray)
	{
		// Null or empty clears the existing list; otherwise the list becomes a new copy of the
		// array, so a view returned earlier by getPropertyListenerList keeps pointing at the old
		// list. Null entries stay in the list and are skipped by the parent loop, marshal and
		// validate.
		if (objArray == null || objArray.length == 0)
			this.objPropertyListener.clear();
		else {
			this.objPropertyListener = new ArrayList(Arrays.asList(objArray));
			for (int i = 0; i < objArray.length; i++) {
				if (objArray[i] == null)
					continue;
				objArray[i]._setParent(this);
			}
		}
	}

	public	PropertyListener getPropertyListener(int index)
	{
		return (PropertyListener) this.objPropertyListener.get(index);
	}

	public	void setPropertyListener(int index, PropertyListener obj)
	{
		// A null argument removes the entry at index rather than storing null, so the list shrinks
		// by one.
		if (obj == null)
			this.removePropertyListener(index);
		else {
			this.objPropertyListener.set(index, obj);
			obj._setParent(this);
		}
	}

	public	int getPropertyListenerCount()
	{
		return this.objPropertyListener.size();
	}

	public	boolean isNoPropertyListener()
	{
		return this.objPropertyListener.size() == 0;
	}

	public	List getPropertyListenerList()
	{
		// Read-only live view of the current list, not a snapshot.
		return Collections.unmodifiableList(this.objPropertyListener);
	}

	public	boolean addPropertyListener( PropertyListener obj )
	{
		if (obj == null)
			return false;
		obj._setParent(this);
		return this.objPropertyListener.add(obj);
	}

	public	boolean addPropertyListener( Collection coPropertyListener )
	{
		if (coPropertyListener == null)
			return false;
		Iterator iCoEnum = coPropertyListener.iterator();
		while (iCoEnum.hasNext()) {
			Object obj = iCoEnum.next();
			// Null and non-XmlObject elements skip the parent step but are still appended by
			// addAll.
			if (obj == null || !(obj instanceof XmlObject))
				continue;
			((XmlObject) obj)._setParent(this);
		}
		return this.objPropertyListener.addAll(coPropertyListener);
	}

	public	PropertyListener removePropertyListener(int index)
	{
		return (PropertyListener) this.objPropertyListener.remove(index);
	}

	public	boolean removePropertyListener( PropertyListener obj )
	{
		return this.objPropertyListener.remove(obj);
	}

	public	void clearPropertyListenerList()
	{
		this.objPropertyListener.clear();
	}

	public	Element marshal()
	{
		// All five attributes are written in declaration order, the IMPLIED ones included.
		Element elem = new Element(this.get_TagName());
		elem.addAttribute(this.property_name.marshal());
		elem.addAttribute(this.editable.marshal());
		elem.addAttribute(this.change_notification.marshal());
		elem.addAttribute(this.cell_renderer.marshal());
		elem.addAttribute(this.cell_editor.marshal());

		Iterator iCoEnum = this.objPropertyListener.iterator();
		while (iCoEnum.hasNext()) {
			PropertyListener obj = (PropertyListener) iCoEnum.next();
			if (obj == null)
				continue;
			elem.addComment(obj._marshalCommentList());
			elem.addContent(obj.marshal());
		}
		elem.addComment(_marshalBottomCommentList());
		return	elem;
	}

	public	static SimpleProperties unmarshal( Element elem )
	{
		if (elem == null)
			return null;

		SimpleProperties objSimpleProperties = new SimpleProperties();

		// Each value is stored exactly as attributeValue returns it, without the empty-string
		// substitution that PropertyListener.unmarshal applies.
		String attrPropertyName = elem.attributeValue("property_name");
		objSimpleProperties.property_name.setValue(attrPropertyName);

		String attrEditable = elem.attributeValue("editable");
		objSimpleProperties.editable.setValue(attrEditable);

		String attrChangeNotification = elem.attributeValue("change_notification");
		objSimpleProperties.change_notification.setValue(attrChangeNotification);

		String attrCellRenderer = elem.attributeValue("cell_renderer");
		objSimpleProperties.cell_renderer.setValue(attrCellRenderer);

		String attrCellEditor = elem.attributeValue("cell_editor");
		objSimpleProperties.cell_editor.setValue(attrCellEditor);

		// Comments are collected and attached to the element that follows them
		ArrayList commentsList = null;
		List	childs = elem.getChildObjects();
		Iterator iEnum = childs.iterator();
		while (iEnum.hasNext()) {
			Object	childObj = iEnum.next();
			// Comments accumulate until the next element; for example, children [comment X,
			// PropertyListener, comment Y, comment Z] give X to the listener and leave Y and Z as
			// this object's bottom comments.
			if (childObj instanceof Comment) {
				if (commentsList == null)
					commentsList = new ArrayList(2);
				commentsList.add(childObj);
			}
			else if (childObj instanceof Element) {
				Element element = (Element) childObj;
				String elementName = element.getName();
				if (PropertyListener._tagName.equals(elementName)) {
					PropertyListener objPropertyListener = PropertyListener.unmarshal(element);
					objSimpleProperties.addPropertyListener(objPropertyListener);
					objPropertyListener._unmarshalCommentList(commentsList);
				}
				// Reset after every element, matching or not, so comments ahead of an element with
				// another name are discarded.
				commentsList = null;
			}
		}
		objSimpleProperties._unmarshalBottomCommentList(commentsList);

		return	objSimpleProperties;
	}

	public	ErrorList validate( boolean firstError )
	{
		ErrorList errorsList = new ErrorList();
		// Unlike PropertyAssociation, an empty listener list is accepted; only the listeners
		// themselves are checked, and in firstError mode the loop returns once any error has been
		// gathered.
		Iterator iEnum = this.objPropertyListener.iterator();
		while (iEnum.hasNext()) {
			PropertyListener obj = (PropertyListener) iEnum.next();
			if (obj == null)
				continue;
			errorsList.add(obj.validate(firstError));
			if (firstError && errorsList.size() > 0)
				return errorsList;
		}
		return	errorsList.size() == 0 ? null : errorsList;
	}

	public	List _getChildren()
	{
		List childList = new ArrayList();
		// Adds the list itself as one entry, so the result holds either nothing or that single
		// list.
		if (this.objPropertyListener != null && this.objPropertyListener.size() > 0)
			childList.add(this.objPropertyListener);
		return	childList;
	}

	public	String	get_TagName()
	{
		return	_tagName;
	}
}
