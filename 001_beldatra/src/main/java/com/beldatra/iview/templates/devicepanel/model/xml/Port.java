/*
 * Models one port entry of a device template as a node that can be read from, and written back to,
 * a generic element tree. unmarshal walks the element's children. It holds back comment nodes
 * until the next recognised child element and hands them to that child, and keeps any left at the
 * end as bottom comments. marshal writes the children back in a fixed order, each preceded by its
 * comments. Every setter points the child's parent link back at this port. validate gathers child
 * errors into one list and, in first-error mode, stops at the first error by throwing and catching
 * ValidationException.
 */
package com.beldatra.iview.templates.devicepanel.model.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.TextElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Comment;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ElementError;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;
import com.beldatra.iview.templates.devicepanel.model.xml.element.ClassName;
import com.beldatra.iview.templates.devicepanel.model.xml.element.Compatibility;
import com.beldatra.iview.templates.devicepanel.model.xml.element.Description;
import com.beldatra.iview.templates.devicepanel.model.xml.element.Icon;
import com.beldatra.iview.templates.devicepanel.model.xml.element.PopupmenuRef;
import com.beldatra.iview.templates.devicepanel.model.xml.element.Type;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Port extends XmlObject{
	/**
	 * Element name written by marshal through get_TagName.
	 */
	public static final String _tagName = "port";

	private static final long serialVersionUID = 1L;

	/**
	 * Each field holds at most one occurrence of its child, and null means the child is absent.
	 * marshal and _getChildren skip null fields, and validate reports only type and popupmenu-ref
	 * as required.
	 */
	protected Description _objDescription;
	protected Type _objType;
	protected ClassName _objClassName;
	protected Icon _objIcon;
	protected IconBaseColor _objIconBaseColor;
	protected PopupmenuRef _objPopupmenuRef;
	protected Compatibility _objCompatibility;
	protected LabelFont _objLabelFont;

	public Type getType() {
		return _objType;
	}

	/**
	 * This method unmarshal the port object in the xml device template
	 * 
	 * @param elemPortObj
	 *            is the element to unmarshal
	 * @return the unmarshalized element
	 */
	public static Port unmarshal(Element elemPortObj) {
		Port objPort = null;
		// A null element yields a null port rather than an empty one.
		if (elemPortObj == null) {
			return null;
		}
		objPort = new Port();
		// Buffer of comments seen since the last child element; it stays null while none are
		// pending, and that null is what gets passed on.
		List<Comment> comments = null;
		for (Iterator it = elemPortObj.getChildObjects().iterator(); it.hasNext();) {
			Object childObj = it.next();
			if (childObj instanceof Comment) {
				if (comments == null) {
					comments = new ArrayList<Comment>(2);
				}
				comments.add((Comment) childObj);
			} else if (childObj instanceof Element) {
				Element element = (Element) childObj;
				String elementName = element.getName();
				// The name tests are separate ifs, but the names are distinct, so at most one
				// branch runs per element. If a name repeats, the later element replaces the
				// earlier one through its setter.
				if ("description".equals(elementName)) {
					Description objDescription = Description.unmarshal(element);
					objPort.setDescription(objDescription);
					// The pending comments, or null if there were none, go to the child that
					// follows them, so they are written back ahead of that child.
					objDescription._unmarshalCommentList(comments);
				}
				if ("type".equals(elementName)) {
					Type objType = Type.unmarshal(element);
					objPort.setType(objType);
					objType._unmarshalCommentList(comments);
				}
				if ("class-name".equals(elementName)) {
					ClassName objClassName = ClassName.unmarshal(element);
					objPort.setClassName(objClassName);
					objClassName._unmarshalCommentList(comments);
				}
				if ("icon".equals(elementName)) {
					Icon objIcon = Icon.unmarshal(element);
					objPort.setIcon(objIcon);
					objIcon._unmarshalCommentList(comments);
				}
				if ("icon-base-color".equals(elementName)) {
					IconBaseColor objIconBaseColor = IconBaseColor.unmarshal(element);
					objPort.setIconBaseColor(objIconBaseColor);
					objIconBaseColor._unmarshalCommentList(comments);
				}
				if ("popupmenu-ref".equals(elementName)) {
					PopupmenuRef objPopupmenuRef = PopupmenuRef.unmarshal(element);
					objPort.setPopupmenuRef(objPopupmenuRef);
					objPopupmenuRef._unmarshalCommentList(comments);
				}
				if ("compatibility".equals(elementName)) {
					Compatibility objCompatibility = Compatibility.unmarshal(element);
					objPort.setCompatibility(objCompatibility);
					objCompatibility._unmarshalCommentList(comments);
				}
				if ("label-font".equals(elementName)) {
					LabelFont objLabelFont = LabelFont.unmarshal(element);
					objPort.setLabelFont(objLabelFont);
					objLabelFont._unmarshalCommentList(comments);
				}
				// The buffer is cleared after every element, recognised or not. Comments that
				// precede an element with an unknown name are therefore dropped along with that
				// element.
				comments = null;
			}
		}
		// Comments after the last child element become bottom comments of the port. For children
		// [comment A, description, comment B], A goes with the description and B becomes a bottom
		// comment.
		objPort._unmarshalBottomCommentList(comments);

		return objPort;
	}

	public String getDescriptionText() {
		// Null-safe accessor: an absent description gives null, not an exception.
		return _objDescription == null ? null : _objDescription.getText();
	}

	/**
	 * Stores the child and sets its parent to this port; passing null just clears the field.
	 */
	public void setType(Type objPortType) {
		_objType = objPortType;
		if (objPortType == null) {
			return;
		}
		objPortType._setParent(this);
	}

	/**
	 * @return the description occurrence value.
	 */
	public Description getDescription() {
		return _objDescription;
	}

	/**
	 * @param textPortDescription
	 *            the description text, or null to remove the description.
	 */
	public void setDescriptionText(String textPortDescription) {
		// Null removes the whole description object, not just its text.
		if (textPortDescription == null) {
			_objDescription = null;
			return;
		}
		// An existing description is reused, so only its text changes and its parent link stays as
		// before.
		if (_objDescription == null) {
			_objDescription = new Description();
		}
		_objDescription.setText(textPortDescription);
		_objDescription._setParent(this);
	}

	public String getClassNameText() {
		return _objClassName == null ? null : _objClassName.getText();
	}

	public void setDescription(Description objPortDescription) {
		_objDescription = objPortDescription;
		if (objPortDescription == null) {
			return;
		}
		objPortDescription._setParent(this);
	}

	public String getTypeText() {
		return _objType == null ? null : _objType.getText();
	}

	/**
	 * Same create-on-demand pattern as setDescriptionText: null removes the class-name child,
	 * otherwise text goes into the existing or new child.
	 */
	public void setClassNameText(String textPortClassName) {
		if (textPortClassName == null) {
			_objClassName = null;
			return;
		}
		if (_objClassName == null) {
			_objClassName = new ClassName();
		}
		_objClassName.setText(textPortClassName);
		_objClassName._setParent(this);
	}

	/**
	 * @return the class-name occurrence value.
	 */
	public ClassName getClassName() {
		return _objClassName;
	}

	/**
	 * @param textPortType
	 *            the type text, or null to remove the type.
	 */
	public void setTypeText(String textPortType) {
		// Null removes the type, after which validate reports it as missing.
		if (textPortType == null) {
			_objType = null;
			return;
		}
		if (_objType == null) {
			_objType = new Type();
		}
		_objType.setText(textPortType);
		_objType._setParent(this);
	}

	/**
	 * @return the icon occurrence value.
	 */
	public Icon getIcon() {
		return _objIcon;
	}

	/**
	 * Same pattern as setType, for the class-name child.
	 */
	public void setClassName(ClassName objPortClassname) {
		_objClassName = objPortClassname;

		if (objPortClassname == null) {
			return;
		}

		objPortClassname._setParent(this);
	}

	public String getIconText() {
		return _objIcon == null ? null : _objIcon.getText();
	}

	public void setIcon(Icon objPortIcon) {
		_objIcon = objPortIcon;
		if (objPortIcon == null) {
			return;
		}
		objPortIcon._setParent(this);
	}

	/**
	 * @return the icon_base_color occurrence value.
	 */
	public IconBaseColor getIconBaseColor() {
		return _objIconBaseColor;
	}

	/**
	 * Creates the icon child on first use and updates its text afterwards.
	 */
	public void setIconText(String textPortIcon) {
		if (textPortIcon == null) {
			_objIcon = null;
			return;
		}
		if (_objIcon == null) {
			_objIcon = new Icon();
		}
		_objIcon.setText(textPortIcon);
		_objIcon._setParent(this);
	}

	public String getPopupmenuRefText() {
		return _objPopupmenuRef == null ? null : _objPopupmenuRef.getText();
	}

	public void setIconBaseColor(IconBaseColor objPortIconBaseColor) {
		_objIconBaseColor = objPortIconBaseColor;
		if (objPortIconBaseColor == null) {
			return;
		}
		objPortIconBaseColor._setParent(this);
	}

	/**
	 * @return the popupmenu_ref occurrence value.
	 */
	public PopupmenuRef getPopupmenuRef() {
		return _objPopupmenuRef;
	}

	/**
	 * Null removes the popup menu reference, which validate treats as a required child.
	 */
	public void setPopupmenuRefText(String textPortPopupmenuRef) {
		if (textPortPopupmenuRef == null) {
			_objPopupmenuRef = null;
			return;
		}
		if (_objPopupmenuRef == null) {
			_objPopupmenuRef = new PopupmenuRef();
		}
		_objPopupmenuRef.setText(textPortPopupmenuRef);
		_objPopupmenuRef._setParent(this);
	}

	public String getCompatibilityText() {
		return _objCompatibility == null ? null : _objCompatibility.getText();
	}

	public void setPopupmenuRef(PopupmenuRef objPortPopupmenuRef) {
		_objPopupmenuRef = objPortPopupmenuRef;
		if (objPortPopupmenuRef == null) {
			return;
		}
		objPortPopupmenuRef._setParent(this);
	}

	/**
	 * @return the compatibility occurrence value.
	 */
	public Compatibility getCompatibility() {
		return _objCompatibility;
	}

	/**
	 * Null removes the compatibility child, which makes it optional for validate.
	 */
	public void setCompatibilityText(String textPortCompatibility) {
		if (textPortCompatibility == null) {
			_objCompatibility = null;
			return;
		}
		if (_objCompatibility == null) {
			_objCompatibility = new Compatibility();
		}
		_objCompatibility.setText(textPortCompatibility);
		_objCompatibility._setParent(this);
	}

	/**
	 * @return the label-font occurrence value.
	 */
	public LabelFont getLabelFont() {
		return _objLabelFont;
	}

	public void setCompatibility(Compatibility objPortCompatibility) {
		_objCompatibility = objPortCompatibility;
		if (objPortCompatibility == null) {
			return;
		}
		objPortCompatibility._setParent(this);
	}

	/**
	 * Same pattern as the other object setters; label font has no text variant here.
	 */
	public void setLabelFont(LabelFont objPortLabelFont) {
		_objLabelFont = objPortLabelFont;
		if (objPortLabelFont == null) {
			return;
		}
		objPortLabelFont._setParent(this);
	}

	/**
	 * Marshals this instance to an XML Object.
	 * 
	 */
	public Element marshal() {
		// Output order is fixed by this method, not by the input. A template read with type before
		// description is written with description first. Each child's comments travel with it.
		Element elem = new Element(get_TagName());
		if (_objDescription != null) {
			elem.addComment(_objDescription._marshalCommentList());
			elem.addContent(_objDescription.marshal());
		}
		if (_objType != null) {
			elem.addComment(_objType._marshalCommentList());
			elem.addContent(_objType.marshal());
		}
		if (_objClassName != null) {
			elem.addComment(_objClassName._marshalCommentList());
			elem.addContent(_objClassName.marshal());
		}
		if (_objIcon != null) {
			elem.addComment(_objIcon._marshalCommentList());
			elem.addContent(_objIcon.marshal());
		}
		if (_objIconBaseColor != null) {
			elem.addComment(_objIconBaseColor._marshalCommentList());
			elem.addContent(_objIconBaseColor.marshal());
		}

		if (_objPopupmenuRef != null) {
			elem.addComment(_objPopupmenuRef._marshalCommentList());
			elem.addContent(_objPopupmenuRef.marshal());
		}
		if (_objCompatibility != null) {
			elem.addComment(_objCompatibility._marshalCommentList());
			elem.addContent(_objCompatibility.marshal());
		}
		if (_objLabelFont != null) {
			elem.addComment(_objLabelFont._marshalCommentList());
			elem.addContent(_objLabelFont.marshal());
		}
		// Bottom comments come after every child, matching where unmarshal collected them.
		elem.addComment(_marshalBottomCommentList());

		return elem;
	}

	/**
	 * With firstErrorPort false, every child is checked and the result is null when nothing
	 * failed. With it true, the first failure ends the run and the returned list holds the errors
	 * recorded up to that point. Type and popupmenu-ref are required; every other child is checked
	 * only when present.
	 */
	public ErrorList validate(boolean firstErrorPort) {
		ErrorList errorList = new ErrorList();

		try {
			this.validateTextElement(_objDescription, firstErrorPort, errorList);

			if (_objType != null) {
				this.validateTextElement(_objType, firstErrorPort, errorList);
			} else {
				// A missing type produces an ElementError naming this port and the Type class.
				this.generateError(firstErrorPort, errorList, Type.class);
			}

			this.validateTextElement(_objClassName, firstErrorPort, errorList);

			this.validateTextElement(_objIcon, firstErrorPort, errorList);

			this.validateXMLObject(_objIconBaseColor, firstErrorPort, errorList);

			if (_objPopupmenuRef != null) {
				this.validateTextElement(_objPopupmenuRef, firstErrorPort, errorList);
			} else {
				this.generateError(firstErrorPort, errorList, PopupmenuRef.class);
			}

			this.validateTextElement(_objCompatibility, firstErrorPort, errorList);

			if (_objCompatibility != null) {
				errorList.add(_objCompatibility.validate(firstErrorPort));
				
				if (firstErrorPort && errorList.size() > 0) {
					return errorList;
				}
			}
			
			// Label font is not a text element, so it is checked through the generic object path.
			this.validateXMLObject(_objLabelFont, firstErrorPort, errorList);
		} catch (ValidationException e) {
			return errorList;
		}

		// Success is signalled by null, so callers must null-check rather than test for an empty
		// list.
		return errorList.size() == 0 ? null : errorList;
	}

	/**
	 * Records a required child that is missing, then may end the run through checkAndThrow.
	 */
	private void generateError(boolean firstError, ErrorList errors, Class elementClass) throws ValidationException {
		errors.add(new ElementError(this, elementClass));
		this.checkAndThrow(firstError, errors);
	}

	/**
	 * Absent optional text children are skipped silently; present ones add their own validation
	 * result to the shared list.
	 */
	private void validateTextElement(TextElement element, boolean firstError, ErrorList errors)
			throws ValidationException {
		if (element != null) {
			errors.add(element.validate(firstError));
			this.checkAndThrow(firstError, errors);
		}
	}

	/**
	 * Throws only in first-error mode and only once the list is non-empty, so in full mode
	 * validation always runs to the end.
	 */
	private void checkAndThrow(boolean firstError, ErrorList errors) {
		if (firstError && errors.size() > 0) {
			throw new ValidationException();
		}
	}
	
	/**
	 * Same as validateTextElement, but for children that are plain objects, such as icon base
	 * color and label font.
	 */
	private void validateXMLObject(XmlObject obj, boolean firstError, ErrorList errors) throws ValidationException {
		if(obj != null) {
			errors.add(obj.validate(firstError));
			this.checkAndThrow(firstError, errors);
		}
	}

	/**
	 * Method of XmlObject interface.
	 * 
	 * @return the list of the child elements that are set.
	 */
	public List _getChildren() {

		// Lists the set children in the same order that marshal writes them, leaving out null
		// fields.
		List children = new ArrayList<Object>();
		if (_objDescription != null) {
			children.add(_objDescription);
		}
		if (_objType != null) {
			children.add(_objType);
		}
		if (_objClassName != null) {
			children.add(_objClassName);
		}
		if (_objIcon!=null) {
			children.add(_objIcon);
		}
		if (_objIconBaseColor != null) {
			children.add(_objIconBaseColor);
		}
		if (_objPopupmenuRef != null) {
			children.add(_objPopupmenuRef);
		}
		if (_objCompatibility != null) {
			children.add(_objCompatibility);
		}
		if (_objLabelFont != null) {
			children.add(_objLabelFont);
		}
		return children;
	}

	/**
	 * Returns the name of the element when marshaling
	 * 
	 * @return name of the port element
	 */
	public String get_TagName() {
		return _tagName;
	}

}
