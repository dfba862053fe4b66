package com.beldatra.iview.commstyle.commini.xmlimpl.write;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.tree.DefaultElement;

public class Element extends DefaultElement 
{

	private static final long serialVersionUID = 1L;

	/**
	 * Construct an {@code Element} with specified name.
	 * 
	 * @param name element's name represented to construct the element.
	 */
	public Element(final String name) 
	{
		super(name);
	}

	/**
	 * Add attribute to this element.
	 * 
	 * @param attribute attribute to be added.
	 * @return this element, or null if the attribute is null.
	 */
	public org.dom4j.Element addAttribute(final Attribute attribute) 
	{
		// A null attribute is not added and yields null instead of this element. Chained calls on
		// the result need a null check.
		if (null != attribute) {
			super.add(attribute);
			return (org.dom4j.Element) this;
		}
		return null;
	}

	protected Element getObject() 
	{
		return this;
	}

	/**
	 * Add child element to this element.
	 * 
	 * @param element a wrapper element to be added.
	 * @return this element.
	 */
	public Element addContent(final Element element) 
	{
		if (element != null) {
			// A null child is skipped. Either way this element is returned for chaining.
			super.add(element.getObject());
		}
		return this;
	}

	/**
	 * Add comment into this element.
	 * 
	 * @param comment comment the comment to be added.
	 * @return this element.
	 */
	public Element addContent(final org.dom4j.Comment comment) 
	{
		if (comment != null) {
			super.add(comment);
		}
		return this;
	}

	/**
	 * Add collection of comment object(s) to this element.
	 * 
	 * @param comments comments the collection of comment objects to be added.
	 * @return this element.
	 */
	public Element addComment(final Collection comments) 
	{
		if (comments != null) {
			Iterator itr = comments.iterator();
			Object o;
			while (itr.hasNext()) {
				o = itr.next();
				// Entries that are not dom4j comments are skipped without notice. Order is kept.
				if (o instanceof org.dom4j.Comment) {
					super.add((org.dom4j.Comment) o);
				}
			}
		}
		return this;
	}

	private List getChildrenObjects() 
	{
		Element e;
		ArrayList list = new ArrayList();
		// Keeps comments and wrapper Elements in document order. Text nodes and dom4j elements of
		// other classes are dropped.
		Iterator itr = super.content().iterator();
		while (itr.hasNext()) {
			Object o = itr.next();
			if (o instanceof org.dom4j.Comment) {
				list.add(o);
				continue;
			}
			e = (o instanceof Element) ? (Element) o : null;
			if (e != null)
				list.add(e);
		}
		return list;
	}

	public List getChildObjects() 
	{
		// Builds a new list on each call, so changing it does not touch the element.
		return getChildrenObjects();
	}
}
