package com.beldatra.iview.templates.devicepanel.view.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Comment;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

// XML element "alt-down"
public class AltDown extends XmlObject
{
	private static final long serialVersionUID = 1L;

	public static final String _tagName = "alt-down";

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
	 * @param altDescText the description text
	 */
	public void setDescriptionText(String altDescText)
	{
		// Null removes the element entirely so it is left out of marshal output.
		if (altDescText == null)
		{
			_objDescription = null;
			return;
		}
		// Reuses an existing element so its attached comments are kept.
		if (_objDescription == null)
			_objDescription = new Description();

		_objDescription.setText(altDescText);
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
	 * @param altDescObj the description element, may be null
	 */
	public void setDescription(Description altDescObj)
	{
		_objDescription = altDescObj;
		if (altDescObj == null)
			return;

		altDescObj._setParent(this);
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
	 * @param altKeyPressedText the key-pressed text
	 */
	public void setKeyPressedText(String altKeyPressedText)
	{
		if (altKeyPressedText == null)
		{
			_objKeyPressed = null;
			return;
		}
		if (_objKeyPressed == null)
			_objKeyPressed = new KeyPressed();

		_objKeyPressed.setText(altKeyPressedText);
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
	 * @param altKeyPressedObj the key-pressed element, may be null
	 */
	public void setKeyPressed(KeyPressed altKeyPressedObj)
	{
		_objKeyPressed = altKeyPressedObj;
		if (altKeyPressedObj == null)
			return;

		altKeyPressedObj._setParent(this);
	}

	public String get_TagName()
	{
		return _tagName;
	}

	public Element marshal()
	{
		// Children are written in a fixed order, description then key-pressed, each preceded by
		// the comments collected before it.
		Element altElem = new Element(get_TagName());
		if (_objDescription != null)
		{
			altElem.addComment(_objDescription._marshalCommentList());
			altElem.addContent(_objDescription.marshal());
		}
		if (_objKeyPressed != null)
		{
			altElem.addComment(_objKeyPressed._marshalCommentList());
			altElem.addContent(_objKeyPressed.marshal());
		}
		altElem.addComment(_marshalBottomCommentList());
		return altElem;
	}

	public static AltDown unmarshal(Element elem)
	{
		if (elem == null)
			return null;

		AltDown objAltDown = new AltDown();
		// Comments are buffered until the next element and attached to it; comments after the last
		// element become bottom comments.
		ArrayList comments = null;
		for (Iterator it = elem.getChildObjects().iterator(); it.hasNext();)
		{
			Object altDownObj = it.next();
			if (altDownObj instanceof Element)
			{
				Element element = (Element)altDownObj;
				String elementName = element.getName();
				if (Description._tagName.equals(elementName))
				{
					Description objDescription = Description.unmarshal(element);
					objAltDown.setDescription(objDescription);
					// This element takes the comments seen since the previous element.
					objDescription._unmarshalCommentList(comments);
				}

				// A repeated child of either kind replaces the earlier one, so only the last
				// occurrence is kept.
				if ("key-pressed".equals(elementName))
				{
					KeyPressed objKeyPressed = KeyPressed.unmarshal(element);
					objAltDown.setKeyPressed(objKeyPressed);
					objKeyPressed._unmarshalCommentList(comments);
				}

				// Cleared after any element, including unknown ones, so comments before an unknown
				// element are dropped.
				comments = null;
				continue;
			}
			if (altDownObj instanceof Comment)
			{
				if (comments == null)
				{
					comments = new ArrayList(2);
				}
				comments.add(altDownObj);
				continue;
			}
		}

		objAltDown._unmarshalBottomCommentList(comments);
		return objAltDown;
	}

	public ErrorList validate(boolean firstError)
	{
		ErrorList altErrors = new ErrorList();
		if (_objDescription != null)
		{
			altErrors.add(_objDescription.validate(firstError));
			// With firstError set, checking stops at the first child that reports errors.
			if (firstError && altErrors.size() > 0)
				return altErrors;
		}
		if (_objKeyPressed != null)
		{
			altErrors.add(_objKeyPressed.validate(firstError));
			if (firstError && altErrors.size() > 0)
				return altErrors;
		}
		// Null, not an empty list, signals that validation passed.
		return (altErrors.size() == 0 ? null : altErrors);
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
