/*
 * Base type for the objects that are read from and written to XML, holding a link to the parent
 * object and two independent lists of comment strings: one for comments before the element and one
 * for comments after it (the bottom list). Subclasses supply the tag name and may override
 * validate. The marshal helpers turn stored strings into Comment nodes, and the unmarshal helpers
 * append the text of Comment nodes to these lists, so reading and writing share the same state.
 * Both lists are created on the first add, and null or empty lists both read as having no
 * comments.
 */
package com.beldatra.iview.commstyle.commini.xmlimpl.read;

import com.beldatra.iview.commstyle.commini.xmlimpl.write.Comment;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Description: Base class for all XML object.
 */
public abstract class XmlObject implements Serializable 
{
	private static final long serialVersionUID = 1616L;
	/**
	 * Set only through _setParent; null marks a root. _getRootParent walks these links, and
	 * ElementError uses them to build its path.
	 */
	private XmlObject parent;
	/**
	 * Created lazily with room for two entries. While it is null or empty, the getters return null
	 * instead of an empty value.
	 */
	private ArrayList comments;
	private ArrayList bottomComments;

	/**
     * Get this object's tag name, this is overridden by specific object.
     * 
     * @return tag name
     */
	public abstract String get_TagName();

	/**
     * Set this object's parent object.
     * 
     * @param parent 
     */
	public void _setParent(final XmlObject parent) 
	{
		this.parent = parent;
	}

	/**
     * Get this object's root parent object.
     * 
     * @return root parent object
     */
	public XmlObject _getRootParent() 
	{
		// Climbs until a parent is null. For C whose parent is B whose parent is A: aRoot=B,
		// aParent=A, the loop sets aRoot=A, aParent becomes null, and A is returned. An object
		// with no parent returns itself.
		XmlObject aRoot = _getParent();
		if (aRoot == null)
			return this;
		XmlObject aParent = aRoot._getParent();
		while (aParent != null) 
    {
			aRoot = aParent;
			aParent = aRoot._getParent();
		}
		return aRoot;
	}

	/**
     * Get this object's parent object.
     * 
     * @return parent object
     */
	public XmlObject _getParent() 
	{
		return parent;
	}

	/**
     * Make sure the underlying object's validation.
     * 
     * @param ignoreOnError indicator of ignoring first error, true ignored otherwise not
     * @return error list or null
     */
	public ErrorList validate(final boolean ignoreOnError) 
	{
		// Base objects report no errors. A null result is treated as "no errors" by isValid.
		return null;
	}

	/**
     * Make sure the underlying object's validation.
     * 
     * @return error list or null
     */
	public ErrorList validate() 
	{
		return validate(false);
	}

	/**
     * Check and make sure the underlying object's valid.
     * 
     * @return true valid object otherwise false
     */
	public boolean isValid() 
	{
		// Both a null result and an empty ErrorList count as valid.
		final ErrorList errs = validate(true);
		return (errs == null) ? true : (errs.size() == 0);
	}

	public String _getComment() 
	{
		// Only the first stored comment is returned, even when several were added.
		return (comments == null || comments.size() == 0) ? null : (String) comments
				.get(0);
	}

	public String _getBottomComment() 
	{
		return (bottomComments == null || bottomComments.size() == 0) ? null
				: (String) bottomComments.get(0);
	}

	public List _getCommentList() 
	{
		// Returns a read-only view of the live list rather than a copy, so comments added later
		// appear through it.
		return (comments == null || comments.size() == 0) ? null : Collections
				.unmodifiableList(comments);
	}

	public List _getBottomCommentList() 
	{
		return (bottomComments == null || bottomComments.size() == 0) ? null
				: Collections.unmodifiableList(bottomComments);
	}

	public boolean _addComment(final String theComment) 
	{
		// A null comment is refused with false. _unmarshalComment relies on this result to tell
		// whether anything was stored.
		if (theComment == null)
			return false;
		if (comments == null)
			comments = new ArrayList(2);
		return comments.add(theComment);
	}

	public boolean _addBottomComment(final String theComment) 
	{
		if (theComment == null)
			return false;
		if (bottomComments == null)
			bottomComments = new ArrayList(2);
		return bottomComments.add(theComment);
	}

	public boolean _addComment(final Collection theComments) 
	{
		// Elements are added without a null check, so the list may hold nulls. The marshal loops
		// skip those nulls.
		if (theComments == null)
			return false;
		if (comments == null)
			comments = new ArrayList(theComments.size());
		return comments.addAll(theComments);
	}

	public boolean _addBottomComment(final Collection theComments) 
	{
		if (theComments == null)
			return false;
		if (bottomComments == null)
			bottomComments = new ArrayList(theComments.size());
		return bottomComments.addAll(theComments);
	}

	public String _removeComment(final int index) 
	{
		// Returns null only when nothing was ever added. For a list that exists, a bad index makes
		// ArrayList throw IndexOutOfBoundsException.
		return comments == null ? null : (String) comments.remove(index);
	}

	public String _removeBottomComment(final int index) 
	{
		return bottomComments == null ? null : (String) bottomComments
				.remove(index);
	}

	public void _clearCommentList() 
	{
		if (comments != null)
			comments.clear();
	}

	public void _clearBottomCommentList() 
	{
		if (bottomComments != null)
			bottomComments.clear();
	}

	protected Comment _marshalComment(final String theString) 
	{
		// A null string gives null, which lets the list marshallers drop the entry.
		return (theString == null) ? null : new Comment(theString);
	}

	public Comment _marshalComment() 
	{
		// Marshals just the first comment. Use _marshalCommentList to get all of them.
		return _marshalComment(_getComment());
	}

	public Comment _marshalBottomComment() 
	{
		return _marshalComment(_getBottomComment());
	}

	public String _unmarshalComment(final Comment comment) 
	{
		// A null comment, or one whose text is null, stores nothing and yields null.
		String theString = (comment == null) ? null : comment.getText();
		return _addComment(theString) ? theString : null;
	}

	public String _unmarshalBottomComment(final Comment comment) 
	{
		String theString = (comment == null) ? null : comment.getText();
		return _addBottomComment(theString) ? theString : null;
	}

	public List _marshalCommentList() 
	{
		if (comments == null || comments.size() == 0) 
			return null;
		Iterator itr = comments.iterator();
		ArrayList list = new ArrayList(comments.size());
		Comment c;
		while (itr.hasNext()) {
			// Null entries are dropped, so the result can be shorter than the stored list. For
			// example, ["a", null, "b"] yields two Comment nodes.
			c = _marshalComment((String) itr.next());
			if (c != null)
				list.add(c);
		}
		return list;
	}

	public List _marshalBottomCommentList() 
	{
		if (bottomComments == null || bottomComments.size() == 0)
			return null;
		Iterator itr = bottomComments.iterator();
		ArrayList list = new ArrayList(bottomComments.size());
		Comment c;
		while (itr.hasNext()) {
			c = _marshalComment((String) itr.next());
			if (c != null)
				list.add(c);
		}
		return list;
	}

	public List _unmarshalCommentList(final Collection comments) 
	{
		// The parameter hides the field, so this check is on the input. Each accepted text is
		// still appended to the field by _unmarshalComment.
		if (comments == null || comments.size() == 0)
			return null;
		Iterator itr = comments.iterator();
		ArrayList list = new ArrayList(comments.size());
		String s;
		while (itr.hasNext()) {
			// Each element must be a Comment, or the cast throws ClassCastException. Only the
			// texts that were actually stored are returned.
			s = _unmarshalComment((Comment) itr.next());
			if (s != null)
				list.add(s);
		}
		return list;
	}

	public List _unmarshalBottomCommentList(final Collection theComments) 
	{
		if (theComments == null || theComments.size() == 0)
			return null;
		Iterator itr = theComments.iterator();
		ArrayList list = new ArrayList(theComments.size());
		String s;
		while (itr.hasNext()) {
			// Same as the top-comment case, except the texts go to the bottom list.
			s = _unmarshalBottomComment((Comment) itr.next());
			if (s != null)
				list.add(s);
		}
		return list;
	}

}
