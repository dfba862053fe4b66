/*
 * Maps an env-item element to an object with six single-valued children: description, type,
 * class-name, icon, popupmenu-ref and fontSize. Each child has an object setter that makes this
 * item its parent and a text setter that creates, updates or, on null, removes it. unmarshal
 * accepts the child elements in any order and attaches the comments before each one to it. marshal
 * and _getChildren always use the fixed order above. validate requires type and popupmenu-ref and
 * treats the others as optional.
 */
package com.beldatra.iview.templates.devicepanel.model.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Comment;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ElementError;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;
import com.beldatra.iview.templates.devicepanel.model.xml.element.ClassName;
import com.beldatra.iview.templates.devicepanel.model.xml.element.Description;
import com.beldatra.iview.templates.devicepanel.model.xml.element.FontSize;
import com.beldatra.iview.templates.devicepanel.model.xml.element.Icon;
import com.beldatra.iview.templates.devicepanel.model.xml.element.PopupmenuRef;
import com.beldatra.iview.templates.devicepanel.model.xml.element.Type;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EnvItem extends XmlObject {

	private static final long serialVersionUID = 1L;

	public static final String _tagName = "env-item";

	protected Description _objDescription;

	protected Type _objType;

	protected ClassName _objClassName;

	protected Icon _objIcon;

	protected PopupmenuRef _objPopupmenuRef;

	protected FontSize _objFontSize;

	public EnvItem() {
	}

	public String getDescriptionText() {
		return _objDescription == null ? null : _objDescription.getText();
	}

	/**
	 * Creates the Description on first use and afterwards only updates its text; null removes it,
	 * so marshal then writes no description element. The other text setters below follow the same
	 * pattern.
	 */
	public void setDescriptionText(String textDescription) {
		if (textDescription == null) {
			_objDescription = null;
			return;
		}
		if (_objDescription == null) {
			_objDescription = new Description();
		}
		_objDescription.setText(textDescription);
		_objDescription._setParent(this);
	}

	public Description getDescription() {
		return _objDescription;
	}

	public void setDescription(Description objDescription) {
		_objDescription = objDescription;
		if (objDescription == null) {
			return;
		}
		objDescription._setParent(this);
	}

	public String getTypeText() {
		return _objType == null ? null : _objType.getText();
	}

	/**
	 * Type is required, so setTypeText(null) leaves this item failing validate until a type is set
	 * again.
	 */
	public void setTypeText(String textType) {
		if (textType == null) {
			_objType = null;
			return;
		}
		if (_objType == null) {
			_objType = new Type();
		}
		_objType.setText(textType);
		_objType._setParent(this);
	}

	public Type getType() {
		return _objType;
	}

	public void setType(Type objType) {
		_objType = objType;
		if (objType == null) {
			return;
		}
		objType._setParent(this);
	}

	public String getClassNameText() {
		return _objClassName == null ? null : _objClassName.getText();
	}

	public void setClassNameText(String textClassName) {
		if (textClassName == null) {
			_objClassName = null;
			return;
		}
		if (_objClassName == null) {
			_objClassName = new ClassName();
		}
		_objClassName.setText(textClassName);
		_objClassName._setParent(this);
	}

	public ClassName getClassName() {
		return _objClassName;
	}

	public void setClassName(ClassName objClassName) {
		_objClassName = objClassName;
		if (objClassName == null) {
			return;
		}
		objClassName._setParent(this);
	}

	public String getIconText() {
		return _objIcon == null ? null : _objIcon.getText();
	}

	public void setIconText(String textIcon) {
		if (textIcon == null) {
			_objIcon = null;
			return;
		}
		if (_objIcon == null) {
			_objIcon = new Icon();
		}
		_objIcon.setText(textIcon);
		_objIcon._setParent(this);
	}

	public Icon getIcon() {
		return _objIcon;
	}

	public void setIcon(Icon objIcon) {
		_objIcon = objIcon;
		if (objIcon == null) {
			return;
		}
		objIcon._setParent(this);
	}

	public String getPopupmenuRefText() {
		return _objPopupmenuRef == null ? null : _objPopupmenuRef.getText();
	}

	/**
	 * popupmenu-ref is the other required child: null removes it, and validate then reports it as
	 * missing.
	 */
	public void setPopupmenuRefText(String textPopupRef) {
		if (textPopupRef == null) {
			_objPopupmenuRef = null;
			return;
		}
		if (_objPopupmenuRef == null) {
			_objPopupmenuRef = new PopupmenuRef();
		}
		_objPopupmenuRef.setText(textPopupRef);
		_objPopupmenuRef._setParent(this);
	}

	public PopupmenuRef getPopupmenuRef() {
		return _objPopupmenuRef;
	}

	public void setPopupmenuRef(PopupmenuRef objEnvPopupref) {
		_objPopupmenuRef = objEnvPopupref;
		if (objEnvPopupref == null) {
			return;
		}
		objEnvPopupref._setParent(this);
	}

	public String getFontSizeText() {
		return _objFontSize == null ? null : _objFontSize.getText();
	}

	public void setFontSizeText(String textFontSize) {
		if (textFontSize == null) {
			_objFontSize = null;
			return;
		}
		if (_objFontSize == null) {
			_objFontSize = new FontSize();
		}
		_objFontSize.setText(textFontSize);
		_objFontSize._setParent(this);
	}

	public FontSize getFontSize() {
		return _objFontSize;
	}

	public void setFontSize(FontSize objFontSize) {
		_objFontSize = objFontSize;
		if (objFontSize == null) {
			return;
		}
		objFontSize._setParent(this);
	}

	/**
	 * Children are written in declaration order whatever order they were read in, each after the
	 * comments attached to it; this item's bottom comments come last.
	 */
	public Element marshal() {
		Element envItmEle = new Element(get_TagName());

		if (_objDescription != null) {
			envItmEle.addComment(_objDescription._marshalCommentList());
			envItmEle.addContent(_objDescription.marshal());
		}
		if (_objType != null) {
			envItmEle.addComment(_objType._marshalCommentList());
			envItmEle.addContent(_objType.marshal());
		}
		if (_objClassName != null) {
			envItmEle.addComment(_objClassName._marshalCommentList());
			envItmEle.addContent(_objClassName.marshal());
		}
		if (_objIcon != null) {
			envItmEle.addComment(_objIcon._marshalCommentList());
			envItmEle.addContent(_objIcon.marshal());
		}
		if (_objPopupmenuRef != null) {
			envItmEle.addComment(_objPopupmenuRef._marshalCommentList());
			envItmEle.addContent(_objPopupmenuRef.marshal());
		}
		if (_objFontSize != null) {
			envItmEle.addComment(_objFontSize._marshalCommentList());
			envItmEle.addContent(_objFontSize.marshal());
		}
		envItmEle.addComment(_marshalBottomCommentList());
		return envItmEle;
	}

	public static EnvItem unmarshal(Element objEnvElem) {
		if (objEnvElem == null) {
			return null;
		}
		EnvItem objEnvItem = new EnvItem();
		// Holds the comments seen since the last element and stays null until the first one.
		ArrayList comments = null;

		Iterator it = objEnvElem.getChildObjects().iterator();
		while (it.hasNext()) {
			Object envItemObj = it.next();
			if (envItemObj instanceof Comment) {
				if (comments == null) {
					comments = new ArrayList(2);
				}
				comments.add(envItemObj);
			} else if (envItemObj instanceof Element) {
				Element element = (Element) envItemObj;
				String elementName = element.getName();

				// Names are matched exactly and case-sensitively, and fontSize is camel-case while
				// the others use hyphens. An element matching no name is skipped, and a repeated
				// name replaces the earlier child.
				if ("description".equals(elementName)) {
					Description objDescription = Description.unmarshal(element);
					objEnvItem.setDescription(objDescription);
					objDescription._unmarshalCommentList(comments);
				}
				if ("type".equals(elementName)) {
					Type objType = Type.unmarshal(element);
					objEnvItem.setType(objType);
					objType._unmarshalCommentList(comments);
				}
				if ("class-name".equals(elementName)) {
					ClassName objClassName = ClassName.unmarshal(element);
					objEnvItem.setClassName(objClassName);
					objClassName._unmarshalCommentList(comments);
				}
				if ("icon".equals(elementName)) {
					Icon objIcon = Icon.unmarshal(element);
					objEnvItem.setIcon(objIcon);
					objIcon._unmarshalCommentList(comments);
				}
				if ("popupmenu-ref".equals(elementName)) {
					PopupmenuRef objPopupmenuRef = PopupmenuRef.unmarshal(element);
					objEnvItem.setPopupmenuRef(objPopupmenuRef);
					objPopupmenuRef._unmarshalCommentList(comments);
				}
				if ("fontSize".equals(elementName)) {
					FontSize objFontSize = FontSize.unmarshal(element);
					objEnvItem.setFontSize(objFontSize);
					objFontSize._unmarshalCommentList(comments);
				}
				// Cleared after every element, so comments before an unrecognised element are
				// dropped and are not given to the next child.
				comments = null;
			}
		}

		// Whatever follows the last element becomes this item's bottom comments.
		objEnvItem._unmarshalBottomCommentList(comments);
		return objEnvItem;
	}

	/**
	 * Checks the children in marshal order and stops at the first non-empty list when
	 * firstErrorCheck is true. Example: an EnvItem with no children yields two ElementErrors, for
	 * Type and PopupmenuRef, when the flag is false, and only the Type error when it is true.
	 * Returns null when the list is empty.
	 */
	public ErrorList validate(boolean firstErrorCheck) {
		ErrorList errors = new ErrorList();

		if (_objDescription != null) {
			errors.add(_objDescription.validate(firstErrorCheck));
			if (firstErrorCheck && errors.size() > 0) {
				return errors;
			}
		}
		if (_objType != null) {
			errors.add(_objType.validate(firstErrorCheck));
		} else {
			// A missing type is recorded against this item, and the early-exit check that follows
			// runs whether or not type was present.
			errors.add(new ElementError(this, Type.class));
		}
		if (firstErrorCheck && errors.size() > 0) {
			return errors;
		}

		if (_objClassName != null) {
			errors.add(_objClassName.validate(firstErrorCheck));
			if (firstErrorCheck && errors.size() > 0) {
				return errors;
			}
		}

		if (_objIcon != null) {
			errors.add(_objIcon.validate(firstErrorCheck));
			if (firstErrorCheck && errors.size() > 0) {
				return errors;
			}
		}

		if (_objPopupmenuRef != null) {
			errors.add(_objPopupmenuRef.validate(firstErrorCheck));
		} else {
			// A missing popupmenu-ref is recorded the same way, so optional fontSize is checked
			// only if this point is passed without error or firstErrorCheck is false.
			errors.add(new ElementError(this, PopupmenuRef.class));
		}
		if (firstErrorCheck && errors.size() > 0) {
			return errors;
		}

		if (_objFontSize != null) {
			errors.add(_objFontSize.validate(firstErrorCheck));
			if (firstErrorCheck && errors.size() > 0) {
				return errors;
			}
		}
		return errors.size() == 0 ? null : errors;
	}

	/**
	 * Same order as marshal with absent children skipped, giving zero to six entries.
	 */
	public List _getChildren() {
		List children = new ArrayList();
		if (_objDescription != null) {
			children.add(_objDescription);
		}
		if (_objType != null) {
			children.add(_objType);
		}
		if (_objClassName != null) {
			children.add(_objClassName);
		}
		if (_objIcon != null) {
			children.add(_objIcon);
		}
		if (_objPopupmenuRef != null) {
			children.add(_objPopupmenuRef);
		}
		if (_objFontSize != null) {
			children.add(_objFontSize);
		}
		return children;
	}

	public String get_TagName() {
		return _tagName;
	}

}
