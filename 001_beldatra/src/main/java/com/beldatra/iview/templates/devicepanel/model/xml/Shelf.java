/*
 * Maps a shelf XML element to an object with nine optional children, and maps it back to XML.
 * unmarshal walks the element's children, builds each child it knows through that child's own
 * unmarshal, and attaches the comments seen just before it. marshal writes the children back in
 * one fixed order with those comments in front of each. Every setter stores the child and makes
 * this shelf its parent, and the Text setters create, reuse or drop a child from a plain string.
 * validate treats the type, popup menu reference and front as required and can stop at the first
 * error, while _getChildren lists the present children in marshal's order.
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
import com.beldatra.iview.templates.devicepanel.model.xml.element.EnvironmentItemVisible;
import com.beldatra.iview.templates.devicepanel.model.xml.element.PopupmenuRef;
import com.beldatra.iview.templates.devicepanel.model.xml.element.SlotPosition;
import com.beldatra.iview.templates.devicepanel.model.xml.element.Type;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Shelf extends XmlObject {

	/**
	 * Element name that marshal writes through get_TagName; unmarshal never compares the incoming
	 * element's name against it, so any element can be read as a shelf.
	 */
	public static final String _tagName = "shelf";

	private static final long serialVersionUID = 1L;

	/**
	 * Each child field stays null while its element is absent; marshal, validate and _getChildren
	 * skip null fields, and a null counts as an error only for type, popup menu reference and
	 * front.
	 */
	protected Description _objDescription;

	protected Type _objType;

	protected ClassName _objClassName;

	protected PopupmenuRef _objPopupmenuRef;

	protected SlotPosition _objSlotPosition;

	protected Front _objFront;

	protected Back _objBack;

	protected EnvironmentItemVisible _objEnvironmentItemVisible;

	protected Compatibility _objCompatibility;

	/**
	 * The Text getter and setter pairs let callers work with plain strings while the model keeps a
	 * child object; the same pattern repeats for type, class name, popup menu reference, slot
	 * position, environment item visibility and compatibility.
	 */
	public String getDescriptionText() {
		return (_objDescription == null) ? null : _objDescription.getText();
	}

	/**
	 * A null argument removes the child, so marshal no longer writes it. A non-null argument
	 * reuses the existing Description instance if there is one, so setting "a" and then "b" keeps
	 * one object. A new Description is created only when none exists, and its parent link is set
	 * on every call.
	 */
	public void setDescriptionText(String textShelfDescription) {
		if (textShelfDescription == null) {
			_objDescription = null;

		} else {
			if (_objDescription == null) {
				_objDescription = new Description();
			}
			_objDescription.setText(textShelfDescription);
			_objDescription._setParent(this);
		}
	}

	public Description getDescription() {
		return _objDescription;
	}

	/**
	 * Stores the given object as it is, replacing any previous child; for null the field is
	 * cleared and no parent link is made.
	 */
	public void setDescription(Description objShelfDescription) {
		_objDescription = objShelfDescription;
		if (objShelfDescription == null)
			return;
		objShelfDescription._setParent(this);
	}

	public String getTypeText() {
		return (_objType == null) ? null : _objType.getText();
	}

	public void setTypeText(String textShelfType) {
		if (textShelfType == null) {
			_objType = null;

		} else {
			if (_objType == null) {
				_objType = new Type();
			}
			_objType.setText(textShelfType);
			_objType._setParent(this);
		}
	}

	public Type getType() {
		return _objType;
	}

	public void setType(Type objShelfType) {
		_objType = objShelfType;
		if (objShelfType == null)
			return;
		objShelfType._setParent(this);
	}

	public String getClassNameText() {
		return (_objClassName == null) ? null : _objClassName.getText();
	}

	public void setClassNameText(String textShelfClassName) {
		if (textShelfClassName == null) {
			_objClassName = null;

		} else {
			if (_objClassName == null) {
				_objClassName = new ClassName();
			}
			_objClassName.setText(textShelfClassName);
			_objClassName._setParent(this);
		}
	}

	public ClassName getClassName() {
		return _objClassName;
	}

	public void setClassName(ClassName objShelfClassName) {
		_objClassName = objShelfClassName;
		if (objShelfClassName == null)
			return;
		objShelfClassName._setParent(this);
	}

	public String getPopupmenuRefText() {
		return (_objPopupmenuRef == null) ? null : _objPopupmenuRef.getText();
	}

	public void setPopupmenuRefText(String textShelfPopupmenuRef) {
		if (textShelfPopupmenuRef == null) {
			_objPopupmenuRef = null;

		} else {
			if (_objPopupmenuRef == null) {
				_objPopupmenuRef = new PopupmenuRef();
			}
			_objPopupmenuRef.setText(textShelfPopupmenuRef);
			_objPopupmenuRef._setParent(this);
		}
	}

	public PopupmenuRef getPopupmenuRef() {
		return _objPopupmenuRef;
	}

	public void setPopupmenuRef(PopupmenuRef objShelfPopupmenuRef) {
		_objPopupmenuRef = objShelfPopupmenuRef;
		if (objShelfPopupmenuRef == null)
			return;
		objShelfPopupmenuRef._setParent(this);
	}

	public String getSlotPositionText() {
		return (_objSlotPosition == null) ? null : _objSlotPosition.getText();
	}

	public void setSlotPositionText(String textShelfSlotPosition) {
		if (textShelfSlotPosition == null) {
			_objSlotPosition = null;

		} else {
			if (_objSlotPosition == null) {
				_objSlotPosition = new SlotPosition();
			}
			_objSlotPosition.setText(textShelfSlotPosition);
			_objSlotPosition._setParent(this);
		}
	}

	public SlotPosition getSlotPosition() {
		return _objSlotPosition;
	}

	public void setSlotPosition(SlotPosition objShelfSlotPosition) {
		_objSlotPosition = objShelfSlotPosition;
		if (objShelfSlotPosition == null)
			return;
		objShelfSlotPosition._setParent(this);
	}

	/**
	 * Front and Back have no text shortcut because they are structured children; validate checks
	 * them as whole XmlObjects through validateXMLObject.
	 */
	public Front getFront() {
		return _objFront;
	}

	public void setFront(Front objShelfFront) {
		_objFront = objShelfFront;
		if (objShelfFront == null)
			return;
		objShelfFront._setParent(this);
	}

	public Back getBack() {
		return _objBack;
	}

	public void setBack(Back objShelfBack) {
		_objBack = objShelfBack;
		if (objShelfBack == null)
			return;
		objShelfBack._setParent(this);
	}

	public String getEnvironmentItemVisibleText() {
		return (_objEnvironmentItemVisible == null) ? null : _objEnvironmentItemVisible.getText();
	}

	public void setEnvironmentItemVisibleText(String textShelfEnvironmentItemVisible) {
		if (textShelfEnvironmentItemVisible == null) {
			_objEnvironmentItemVisible = null;

		} else {
			if (_objEnvironmentItemVisible == null) {
				_objEnvironmentItemVisible = new EnvironmentItemVisible();
			}
			_objEnvironmentItemVisible.setText(textShelfEnvironmentItemVisible);
			_objEnvironmentItemVisible._setParent(this);
		}
	}

	public EnvironmentItemVisible getEnvironmentItemVisible() {
		return _objEnvironmentItemVisible;
	}

	public void setEnvironmentItemVisible(EnvironmentItemVisible objEnvironmentItemVisible) {
		_objEnvironmentItemVisible = objEnvironmentItemVisible;
		if (objEnvironmentItemVisible == null)
			return;
		objEnvironmentItemVisible._setParent(this);
	}

	public String getCompatibilityText() {
		return (_objCompatibility == null) ? null : _objCompatibility.getText();
	}

	public void setCompatibilityText(String textShelfCompatibility) {
		if (textShelfCompatibility == null) {
			_objCompatibility = null;

		} else {
			if (_objCompatibility == null) {
				_objCompatibility = new Compatibility();
			}
			_objCompatibility.setText(textShelfCompatibility);
			_objCompatibility._setParent(this);
		}
	}

	public Compatibility getCompatibility() {
		return _objCompatibility;
	}

	public void setCompatibility(Compatibility objShelfCompatibility) {
		_objCompatibility = objShelfCompatibility;
		if (objShelfCompatibility == null)
			return;
		objShelfCompatibility._setParent(this);
	}

	/**
	 * Writes the children in a fixed order (description, type, class name, popup menu reference,
	 * slot position, front, back, environment item visibility, compatibility), whatever order they
	 * were read in. Each child's stored comments are added just before that child, and the shelf's
	 * own bottom comments come last, so comment placement survives a read and write.
	 */
	public Element marshal() {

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
		if (_objPopupmenuRef != null) {

			elem.addComment(_objPopupmenuRef._marshalCommentList());
			elem.addContent(_objPopupmenuRef.marshal());
		}
		if (_objSlotPosition != null) {

			elem.addComment(_objSlotPosition._marshalCommentList());
			elem.addContent(_objSlotPosition.marshal());
		}
		if (_objFront != null) {

			elem.addComment(_objFront._marshalCommentList());
			elem.addContent(_objFront.marshal());
		}
		if (_objBack != null) {

			elem.addComment(_objBack._marshalCommentList());
			elem.addContent(_objBack.marshal());
		}
		if (_objEnvironmentItemVisible != null) {

			elem.addComment(_objEnvironmentItemVisible._marshalCommentList());
			elem.addContent(_objEnvironmentItemVisible.marshal());
		}
		if (_objCompatibility != null) {

			elem.addComment(_objCompatibility._marshalCommentList());
			elem.addContent(_objCompatibility.marshal());
		}
		elem.addComment(this._marshalBottomCommentList());
		return elem;
	}

	/**
	 * Returns null for a null element. Comments are buffered until the next element. For the
	 * children c1, c2, <type>, c3, the type receives [c1, c2], and c3, which has no element after
	 * it, becomes the shelf's bottom comment list. Comments before an element with an unknown name
	 * are dropped, and a repeated child name replaces the earlier object, so the last one read
	 * wins.
	 */
	public static Shelf unmarshal(Element elemShelfObj) {

		if (elemShelfObj == null)
			return null;

		Shelf objShelf = new Shelf();

		// Created only on the first comment, so it is still null when no comment comes before an
		// element; that null is what the child's comment setter or the bottom comment setter
		// receives.
		ArrayList comments = null;
		List childObjList = elemShelfObj.getChildObjects();

		for (Iterator it = childObjList.iterator(); it.hasNext();) {

			Object shelfObj = it.next();

			if (shelfObj instanceof Comment) {

				if (comments == null) {
					comments = new ArrayList(2);
				}
				comments.add(shelfObj);
			} else if (shelfObj instanceof Element) {

				Element element = (Element) shelfObj;
				String elementName = element.getName();

				// The checks are separate ifs rather than else-ifs, but the names are all
				// different, so at most one branch runs for each element.
				if ("description".equals(elementName)) {

					Description objDescription = Description.unmarshal(element);
					objShelf.setDescription(objDescription);

					objDescription._unmarshalCommentList(comments);
				}
				if ("type".equals(elementName)) {

					Type objType = Type.unmarshal(element);
					objShelf.setType(objType);

					objType._unmarshalCommentList(comments);
				}
				if ("class-name".equals(elementName)) {

					ClassName objClassName = ClassName.unmarshal(element);
					objShelf.setClassName(objClassName);

					objClassName._unmarshalCommentList(comments);
				}
				if ("popupmenu-ref".equals(elementName)) {

					PopupmenuRef objPopupmenuRef = PopupmenuRef.unmarshal(element);
					objShelf.setPopupmenuRef(objPopupmenuRef);

					objPopupmenuRef._unmarshalCommentList(comments);
				}
				if ("slot-position".equals(elementName)) {

					SlotPosition objSlotPosition = SlotPosition.unmarshal(element);
					objShelf.setSlotPosition(objSlotPosition);

					objSlotPosition._unmarshalCommentList(comments);
				}
				if ("front".equals(elementName)) {

					Front objFront = Front.unmarshal(element);
					objShelf.setFront(objFront);

					objFront._unmarshalCommentList(comments);
				}
				if ("back".equals(elementName)) {

					Back objBack = Back.unmarshal(element);
					objShelf.setBack(objBack);

					objBack._unmarshalCommentList(comments);
				}
				if ("environmentItem-visible".equals(elementName)) {

					EnvironmentItemVisible objEnvironmentItemVisible = EnvironmentItemVisible
							.unmarshal(element);
					objShelf.setEnvironmentItemVisible(objEnvironmentItemVisible);

					objEnvironmentItemVisible._unmarshalCommentList(comments);
				}
				if ("compatibility".equals(elementName)) {

					Compatibility objCompatibility = Compatibility.unmarshal(element);
					objShelf.setCompatibility(objCompatibility);

					objCompatibility._unmarshalCommentList(comments);
				}
				// Cleared after every element, known or unknown, so comments from one gap are
				// never attached to a later child.
				comments = null;
			}
		}
		objShelf._unmarshalBottomCommentList(comments);

		return objShelf;
	}

	/**
	 * With firstErrorShelf set, the first check that leaves the list non-empty throws
	 * ValidationException, which is caught below and returns the partial list; otherwise every
	 * check runs. Returns null when no errors were gathered, else the list. Type, popup menu
	 * reference and front are required; the other children are validated only when present.
	 */
	public ErrorList validate(boolean firstErrorShelf) {
		ErrorList errors = new ErrorList();
		try {

			validateTextElement(_objDescription, firstErrorShelf, errors);

			if (_objType != null) {

				validateTextElement(_objType, firstErrorShelf, errors);
			}

			else {

				generateError(firstErrorShelf, errors, Type.class);
			}

			validateTextElement(_objClassName, firstErrorShelf, errors);

			if (_objPopupmenuRef != null) {

				validateTextElement(_objPopupmenuRef, firstErrorShelf, errors);
			}

			else {

				generateError(firstErrorShelf, errors, PopupmenuRef.class);
			}

			validateTextElement(_objSlotPosition, firstErrorShelf, errors);

			if (_objFront != null) {

				validateXMLObject(_objFront, firstErrorShelf, errors);
			}

			else {

				generateError(firstErrorShelf, errors, Front.class);
			}

			validateXMLObject(_objBack, firstErrorShelf, errors);
			validateTextElement(_objEnvironmentItemVisible, firstErrorShelf, errors);
			validateTextElement(_objCompatibility, firstErrorShelf, errors);
		} catch (ValidationException ve) {
			return errors;
		}
		// In collect-all mode an empty list is turned into null, so callers test for null rather
		// than for size.
		return ((errors.size() == 0) ? null : errors);
	}

	/**
	 * Records a missing required child by naming this shelf and the class of the absent child,
	 * then stops the run if first-error mode is on.
	 */
	private void generateError(boolean firstError, ErrorList errors, Class elementClass)
			throws ValidationException {

		errors.add(new ElementError(this, elementClass));
		checkAndThrow(firstError, errors);
	}

	/**
	 * Used for optional text children: a null child is skipped without an error, otherwise the
	 * child's own validate result is added.
	 */
	private void validateTextElement(TextElement element, boolean firstError, ErrorList errors)
			throws ValidationException {

		if (element == null)
			return;

		errors.add(element.validate(firstError));
		checkAndThrow(firstError, errors);
	}

	/**
	 * Throws only when first-error mode is on and the list holds at least one entry; in
	 * collect-all mode it never throws. ValidationException has to be unchecked, since this method
	 * declares no throws clause.
	 */
	private void checkAndThrow(boolean firstError, ErrorList errors) {
		if (firstError && errors.size() > 0)
			throw new ValidationException();
	}

	/**
	 * Same as validateTextElement but for structured children such as front and back; a null one
	 * is skipped.
	 */
	private void validateXMLObject(XmlObject obj, boolean firstError, ErrorList errors)
			throws ValidationException {

		if (obj == null)
			return;

		errors.add(obj.validate(firstError));
		checkAndThrow(firstError, errors);
	}

	/**
	 * Builds a new list on each call in the order marshal writes, leaving out absent children.
	 */
	public List _getChildren() {
		List children = new ArrayList();
		if (_objDescription != null)
			children.add(_objDescription);
		if (_objType != null)
			children.add(_objType);
		if (_objClassName != null)
			children.add(_objClassName);
		if (_objPopupmenuRef != null)
			children.add(_objPopupmenuRef);
		if (_objSlotPosition != null)
			children.add(_objSlotPosition);
		if (_objFront != null)
			children.add(_objFront);
		if (_objBack != null)
			children.add(_objBack);
		if (_objEnvironmentItemVisible != null)
			children.add(_objEnvironmentItemVisible);
		if (_objCompatibility != null)
			children.add(_objCompatibility);

		return children;
	}

	/**
	 * marshal calls this rather than reading _tagName directly, so it supplies the written element
	 * name.
	 */
	public String get_TagName() {
		return _tagName;
	}

}
