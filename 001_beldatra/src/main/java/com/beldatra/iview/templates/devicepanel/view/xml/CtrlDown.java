package com.beldatra.iview.templates.devicepanel.view.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Comment;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

// XML element "ctrl-down"
public class CtrlDown extends XmlObject
{
	private static final long serialVersionUID = 1L;

	public static final String _tagName = "ctrl-down";

	protected Description _objDescription;

	protected KeyPressed _objKeyPressed;

	/**
	 * Returns the text of the description element, or null if there is none.
	 */
	public String getDescriptionText()
	{
		// A missing description element yields null rather than empty text.
		return (_objDescription == null ? null : _objDescription.getText());
	}

	/**
	 * Sets the text of the description element; null removes the element.
	 * 
	 * @param ctrlDescText the description text
	 */
	public void setDescriptionText(String ctrlDescText)
	{
		// Null removes the element entirely so it is left out of marshal output.
		if (ctrlDescText == null)
		{
			_objDescription = null;
			return;
		}
		// Reuses an existing element so its attached comments are kept.
		if (_objDescription == null)
			_objDescription = new Description();

		_objDescription.setText(ctrlDescText);
		_objDescription._setParent(this);
	}

	/**
	 * @return the description element, or null if there is none
	 */
	public Description getDescription()
	{
		return _objDescription;
	}

	/**
	 * Sets the description element and makes this object its parent.
	 * 
	 * @param ctrlDescObj the description element, may be null
	 */
	public void setDescription(Description ctrlDescObj)
	{
		_objDescription = ctrlDescObj;
		if (ctrlDescObj == null)
			return;

		ctrlDescObj._setParent(this);
	}

	/**
	 * Returns the text of the key-pressed element, or null if there is none.
	 */
	public String getKeyPressedText()
	{
		return (_objKeyPressed == null ? null : _objKeyPressed.getText());
	}

	/**
	 * Sets the text of the key-pressed element; null removes the element.
	 * 
	 * @param ctrlKeyPressedText the key-pressed text
	 */
	public void setKeyPressedText(String ctrlKeyPressedText)
	{
		if (ctrlKeyPressedText == null)
		{
			_objKeyPressed = null;
			return;
		}
		if (_objKeyPressed == null)
			_objKeyPressed = new KeyPressed();

		_objKeyPressed.setText(ctrlKeyPressedText);
		_objKeyPressed._setParent(this);
	}

	/**
	 * @return the key-pressed element, or null if there is none
	 */
	public KeyPressed getKeyPressed()
	{
		return _objKeyPressed;
	}

	/**
	 * Sets the key-pressed element and makes this object its parent.
	 * 
	 * @param ctrlKeyPressedObj the key-pressed element, may be null
	 */
	public void setKeyPressed(KeyPressed ctrlKeyPressedObj)
	{
		_objKeyPressed = ctrlKeyPressedObj;
		if (ctrlKeyPressedObj == null)
			return;

		ctrlKeyPressedObj._setParent(this);
	}

	public String get_TagName()
	{
		return _tagName;
	}

	public Element marshal()
	{
		// Children are written in a fixed order, description then key-pressed, each preceded by
		// the comments collected before it.
		Element ctrlElem = new Element(get_TagName());
		if (_objDescription != null)
		{
			ctrlElem.addComment(_objDescription._marshalCommentList());
			ctrlElem.addContent(_objDescription.marshal());
		}
		if (_objKeyPressed != null)
		{
			ctrlElem.addComment(_objKeyPressed._marshalCommentList());
			ctrlElem.addContent(_objKeyPressed.marshal());
		}
		ctrlElem.addComment(_marshalBottomCommentList());
		return ctrlElem;
	}

	public static CtrlDown unmarshal(Element elem)
	{
		if (elem == null)
			return null;

		CtrlDown objCtrlDown = new CtrlDown();
		// Comments are buffered until the next element and attached to it; comments after the last
		// element become bottom comments.
		ArrayList comments = null;
		for (Iterator it = elem.getChildObjects().iterator(); it.hasNext();)
		{
			Object ctrlDownObj = it.next();
			if (ctrlDownObj instanceof Element)
			{
				Element element = (Element)ctrlDownObj;
				String elementName = element.getName();
				if (Description._tagName.equals(elementName))
				{
					Description objDescription = Description.unmarshal(element);
					objCtrlDown.setDescription(objDescription);
					// This element takes the comments seen since the previous element.
					objDescription._unmarshalCommentList(comments);
				}

				// A repeated child of either kind replaces the earlier one, so only the last
				// occurrence is kept.
				if ("key-pressed".equals(elementName))
				{
					KeyPressed objKeyPressed = KeyPressed.unmarshal(element);
					objCtrlDown.setKeyPressed(objKeyPressed);
					objKeyPressed._unmarshalCommentList(comments);
				}

				// Cleared after any element, including unknown ones, so comments before an unknown
				// element are dropped.
				comments = null;
				continue;
			}
			if (ctrlDownObj instanceof Comment)
			{
				if (comments == null)
				{
					comments = new ArrayList(2);
				}
				comments.add(ctrlDownObj);
				continue;
			}
		}

		objCtrlDown._unmarshalBottomCommentList(comments);
		return objCtrlDown;
	}

	public ErrorList validate(boolean firstError)
	{
		ErrorList ctrlErrors = new ErrorList();
		if (_objDescription != null)
		{
			ctrlErrors.add(_objDescription.validate(firstError));
			// With firstError set, checking stops at the first child that reports errors.
			if (firstError && ctrlErrors.size() > 0)
				return ctrlErrors;
		}
		if (_objKeyPressed != null)
		{
			ctrlErrors.add(_objKeyPressed.validate(firstError));
			if (firstError && ctrlErrors.size() > 0)
				return ctrlErrors;
		}
		// Null, not an empty list, signals that validation passed.
		return (ctrlErrors.size() == 0 ? null : ctrlErrors);
	}

	public List _getChildren()
	{
		List children = new ArrayList();
		if (_objDescription != null)
			children.add(_objDescription);
		if (_objKeyPressed != null)
			children.add(_objKeyPressed);
		return children;
	}
}
