/*
 * Holds the contents of a "card" XML element as one field per child element, and converts it to
 * and from the write-side Element tree. unmarshal walks the element's children and collects the
 * XML comments that come before each child element. It then picks the matching element class by
 * tag name and stores the result through the object setters, so each stored child gets this card
 * as its parent. marshal writes the children back in a fixed order, whatever order they were read
 * in, with each child's own comments placed before it and the card's trailing comments last.
 * validate walks the same children in the same order, reports a missing type or popupmenu-ref, and
 * can stop at the first error found.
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
import com.beldatra.iview.templates.devicepanel.model.xml.element.DrawLabelOnImage;
import com.beldatra.iview.templates.devicepanel.model.xml.element.Label;
import com.beldatra.iview.templates.devicepanel.model.xml.element.LabelDirection;
import com.beldatra.iview.templates.devicepanel.model.xml.element.LabelVisible;
import com.beldatra.iview.templates.devicepanel.model.xml.element.OccupiedTwoSlots;
import com.beldatra.iview.templates.devicepanel.model.xml.element.PopupmenuRef;
import com.beldatra.iview.templates.devicepanel.model.xml.element.Type;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Each singular child sits in its own field and is null when absent. child-position is the only
 * repeated child and is kept in a list.
 */
public class Card extends XmlObject {

    protected Description _objDescription;

    /**
     * Required child: validate records an ElementError for Type when this is null.
     */
    protected Type _objType;

    protected Label _objLabel;

    protected ClassName _objClassName;

    protected LabelVisible _objLabelVisible;

    protected OccupiedTwoSlots _objOccupiedTwoSlots;

    protected IconRenderer _objIconRenderer;

    protected ComposeIcon _objComposeIcon;

    /**
     * Required child: validate records an ElementError for PopupmenuRef when this is null.
     */
    protected PopupmenuRef _objPopupmenuRef;

    /**
     * ChildPosition entries in insertion order. The list may hold null entries copied in by the
     * array setter.
     */
    protected ArrayList _objChildPosition;

    protected Compatibility _objCompatibility;

    protected LabelFont _objLabelFont;

    protected LabelDirection _objLabelDirection;

    protected LabelPoint _objLabelPoint;

    protected DrawLabelOnImage _objDrawLabelOnImage;

    public Card() {
        // Created here so the list methods, marshal and validate can use it without a null check.
        // The array setter clears this list or replaces it, but never sets it to null.
        this._objChildPosition = new ArrayList();
    }

    /**
     * Gives null when no description element is held; otherwise the element's own text.
     */
    public String getDescriptionText() {
        return (_objDescription == null) ? null : _objDescription.getText();
    }

    /**
     * Passing null removes the element, so marshal and _getChildren leave it out. A non-null value
     * reuses the element already held and only replaces its text, or creates one if none is held.
     * The parent is set on every call, which covers the new-element case. Every ...Text setter
     * below follows this same pattern.
     */
    public void setDescriptionText(String textCardDescription) {
        if (textCardDescription == null) {
            _objDescription = null;
            return;
        }

        if (_objDescription == null) {
            _objDescription = new Description();
        }

        _objDescription.setText(textCardDescription);
        _objDescription._setParent(this);
    }

    public Description getDescription() {
        return _objDescription;
    }

    /**
     * Stores the object as given, and null removes the element. The parent link is set only for a
     * non-null object. Every object setter below has this same shape.
     */
    public void setDescription(Description objCardDescription) {
        _objDescription = objCardDescription;
        if (objCardDescription == null) {
            return;
        }
        objCardDescription._setParent(this);
    }

    public String getTypeText() {
        return (_objType == null) ? null : _objType.getText();
    }

    /**
     * Because type is required, passing null here makes a later validate report a missing Type.
     */
    public void setTypeText(String textCardType) {
        if (textCardType == null) {
            _objType = null;
            return;
        }

        if (_objType == null) {
            _objType = new Type();
        }

        _objType.setText(textCardType);
        _objType._setParent(this);
    }

    public Type getType() {
        return _objType;
    }

    /**
     * Unmarshal uses this setter, so a repeated type element replaces the earlier one.
     */
    public void setType(Type objCardType) {
        _objType = objCardType;
        if (objCardType == null) {
            return;
        }
        objCardType._setParent(this);
    }

    public String getLabelText() {
        return (_objLabel == null) ? null : _objLabel.getText();
    }

    public void setLabelText(String textCardlabel) {
        if (textCardlabel == null) {
            _objLabel = null;
            return;
        }

        if (_objLabel == null) {
            _objLabel = new Label();
        }

        _objLabel.setText(textCardlabel);
        _objLabel._setParent(this);
    }

    public Label getLabel() {
        return _objLabel;
    }

    public void setLabel(Label objCardLabel) {
        _objLabel = objCardLabel;
        if (objCardLabel == null) {
            return;
        }
        objCardLabel._setParent(this);
    }

    public String getClassNameText() {
        return (_objClassName == null) ? null : _objClassName.getText();
    }

    public void setClassNameText(String textCardClassName) {
        if (textCardClassName == null) {
            _objClassName = null;
            return;
        }

        if (_objClassName == null) {
            _objClassName = new ClassName();
        }

        _objClassName.setText(textCardClassName);
        _objClassName._setParent(this);
    }

    public ClassName getClassName() {
        return _objClassName;
    }

    public void setClassName(ClassName objCardClassname) {
        _objClassName = objCardClassname;
        if (objCardClassname == null) {
            return;
        }
        objCardClassname._setParent(this);
    }

    public String getLabelVisibleText() {
        return (_objLabelVisible == null) ? null : _objLabelVisible.getText();
    }

    public void setLabelVisibleText(String textCardLabelVisible) {
        if (textCardLabelVisible == null) {
            _objLabelVisible = null;
            return;
        }

        if (_objLabelVisible == null) {
            _objLabelVisible = new LabelVisible();
        }

        _objLabelVisible.setText(textCardLabelVisible);
        _objLabelVisible._setParent(this);
    }

    public LabelVisible getLabelVisible() {
        return _objLabelVisible;
    }

    public void setLabelVisible(LabelVisible objCardLabelVisible) {
        _objLabelVisible = objCardLabelVisible;
        if (objCardLabelVisible == null) {
            return;
        }
        objCardLabelVisible._setParent(this);
    }

    public String getOccupiedTwoSlotsText() {
        return (_objOccupiedTwoSlots == null) ? null : _objOccupiedTwoSlots.getText();
    }

    public void setOccupiedTwoSlotsText(String textCardOccupiedTwoSlots) {
        if (textCardOccupiedTwoSlots == null) {
            _objOccupiedTwoSlots = null;
            return;
        }

        if (_objOccupiedTwoSlots == null) {
            _objOccupiedTwoSlots = new OccupiedTwoSlots();
        }

        _objOccupiedTwoSlots.setText(textCardOccupiedTwoSlots);
        _objOccupiedTwoSlots._setParent(this);
    }

    public OccupiedTwoSlots getOccupiedTwoSlots() {
        return _objOccupiedTwoSlots;
    }

    public void setOccupiedTwoSlots(OccupiedTwoSlots objCardOccupiedTwoSlots) {
        _objOccupiedTwoSlots = objCardOccupiedTwoSlots;
        if (objCardOccupiedTwoSlots == null) {
            return;
        }
        objCardOccupiedTwoSlots._setParent(this);
    }

    /**
     * Has no text accessors: icon-renderer is a structured child, which validate checks through
     * validateXMLObject rather than as a text element.
     */
    public IconRenderer getIconRenderer() {
        return _objIconRenderer;
    }

    public void setIconRenderer(IconRenderer objCardIconRenderer) {
        _objIconRenderer = objCardIconRenderer;
        if (objCardIconRenderer == null) {
            return;
        }
        objCardIconRenderer._setParent(this);
    }

    public ComposeIcon getComposeIcon() {
        return _objComposeIcon;
    }

    public void setComposeIcon(ComposeIcon objComposeIcon) {
        _objComposeIcon = objComposeIcon;
        if (objComposeIcon == null) {
            return;
        }
        objComposeIcon._setParent(this);
    }

    public String getPopupmenuRefText() {
        return (_objPopupmenuRef == null) ? null : _objPopupmenuRef.getText();
    }

    public void setPopupmenuRefText(String textCardPopupmenuRef) {
        if (textCardPopupmenuRef == null) {
            _objPopupmenuRef = null;
            return;
        }

        if (_objPopupmenuRef == null) {
            _objPopupmenuRef = new PopupmenuRef();
        }

        _objPopupmenuRef.setText(textCardPopupmenuRef);
        _objPopupmenuRef._setParent(this);
    }

    public PopupmenuRef getPopupmenuRef() {
        return _objPopupmenuRef;
    }

    /**
     * Passing null makes validate report a missing PopupmenuRef, just as with type.
     */
    public void setPopupmenuRef(PopupmenuRef objPopupmenuRef) {
        _objPopupmenuRef = objPopupmenuRef;
        if (objPopupmenuRef == null) {
            return;
        }
        objPopupmenuRef._setParent(this);
    }

    /**
     * Returns a new array holding the list's current entries in order, so changing the array does
     * not change the card. An empty list gives a zero-length array.
     */
    public ChildPosition[] getChildPosition() {
        return (ChildPosition[]) _objChildPosition.toArray(new ChildPosition[0]);
    }

    /**
     * A null or empty array clears the list in place; a non-empty one replaces the list with a new
     * copy, so later edits to the caller's array do not reach the card. Null entries are copied
     * into the list but get no parent; marshal and validate skip them.
     */
    public void setChildPosition(ChildPosition[] objArrayCardChildPos) {
        if (objArrayCardChildPos == null || objArrayCardChildPos.length == 0) {
            _objChildPosition.clear();
        } else {
            // Arrays.asList is fixed-size and backed by the array, so wrapping it in a new
            // ArrayList allows later add and remove.
            _objChildPosition = new ArrayList(Arrays.asList(objArrayCardChildPos));
            for (int i = 0; i < objArrayCardChildPos.length; i++) {
                if (objArrayCardChildPos[i] == null) {
                    continue;
                }
                objArrayCardChildPos[i]._setParent(this);
            }
        }
    }

    /**
     * An index outside 0..count-1 throws IndexOutOfBoundsException from ArrayList.
     */
    public ChildPosition getChildPosition(int index) {
        return (ChildPosition) _objChildPosition.get(index);
    }

    /**
     * Null does not leave a null slot: it removes the entry at index and shifts later entries
     * down. For example, with three entries, setChildPosition(0, null) leaves two, and the old
     * entry 1 is now at 0.
     */
    public void setChildPosition(int index, ChildPosition objCardChildPos) {
        if (objCardChildPos == null) {
            removeChildPosition(index);
        } else {
            _objChildPosition.set(index, objCardChildPos);
            objCardChildPos._setParent(this);
        }
    }

    public int getChildPositionCount() {
        return _objChildPosition.size();
    }

    /**
     * Read-only view backed by the live list, so it shows later changes. Changes go through the
     * add and remove methods, which also set parent links.
     */
    public List getChildPositionList() {
        return Collections.unmodifiableList(_objChildPosition);
    }

    /**
     * A null is refused with false and never stored. Otherwise the parent is set before the
     * append, and the ArrayList add returns true.
     */
    public boolean addChildPosition(ChildPosition obj) {
        if (obj == null) {
            return false;
        }

        obj._setParent(this);
        return _objChildPosition.add(obj);
    }

    /**
     * Sets the parent on each element that is an XmlObject, then appends the whole collection in
     * its iteration order, nulls included. Returns false for a null collection; otherwise returns
     * whether the list changed, so an empty collection also gives false.
     */
    public boolean addChildPosition(Collection cardCoChildPosition) {
        if (cardCoChildPosition == null) {
            return false;
        }
        Iterator it = cardCoChildPosition.iterator();
        while (it.hasNext()) {
            Object obj = it.next();
            if (obj != null && obj instanceof XmlObject) {
                ((XmlObject) obj)._setParent(this);
            }
        }

        return _objChildPosition.addAll(cardCoChildPosition);
    }

    public boolean isNoChildPosition() {
        return (_objChildPosition.size() == 0);
    }

    public ChildPosition removeChildPosition(int index) {
        return (ChildPosition) _objChildPosition.remove(index);
    }

    /**
     * ArrayList.remove compares by equals and removes only the first match, returning false if
     * none is found.
     */
    public boolean removeChildPosition(ChildPosition obj) {
        return _objChildPosition.remove(obj);
    }

    /**
     * Empties the list but keeps the same list object, so a view taken earlier from
     * getChildPositionList shows it as empty.
     */
    public void clearChildPositionList() {
        _objChildPosition.clear();
    }

    /**
     * Optional child: validate checks it only when present.
     */
    public String getCompatibilityText() {
        return (_objCompatibility == null) ? null : _objCompatibility.getText();
    }

    public void setCompatibilityText(String textCardCompatibility) {
        if (textCardCompatibility == null) {
            _objCompatibility = null;
            return;
        }

        if (_objCompatibility == null) {
            _objCompatibility = new Compatibility();
        }

        _objCompatibility.setText(textCardCompatibility);
        _objCompatibility._setParent(this);
    }

    public Compatibility getCompatibility() {
        return _objCompatibility;
    }

    public void setCompatibility(Compatibility objCardCompatibility) {
        _objCompatibility = objCardCompatibility;
        if (objCardCompatibility == null) {
            return;
        }
        objCardCompatibility._setParent(this);
    }

    public LabelFont getLabelFont() {
        return _objLabelFont;
    }

    public void setLabelFont(LabelFont objCardLabelFont) {
        _objLabelFont = objCardLabelFont;
        if (objCardLabelFont == null) {
            return;
        }
        objCardLabelFont._setParent(this);
    }

    public String getLabelDirectionText() {
        return (_objLabelDirection == null) ? null : _objLabelDirection.getText();
    }

    /**
     * Same null-removes, reuse-or-create pattern as setDescriptionText.
     */
    public void setLabelDirectionText(String textCardLabelDirection) {
        if (textCardLabelDirection == null) {
            _objLabelDirection = null;
            return;
        }

        if (_objLabelDirection == null) {
            _objLabelDirection = new LabelDirection();
        }

        _objLabelDirection.setText(textCardLabelDirection);
        _objLabelDirection._setParent(this);
    }

    public LabelDirection getLabelDirection() {
        return _objLabelDirection;
    }

    public void setLabelDirection(LabelDirection objCardLabelDirection) {
        _objLabelDirection = objCardLabelDirection;
        if (objCardLabelDirection == null) {
            return;
        }
        objCardLabelDirection._setParent(this);
    }

    public LabelPoint getLabelPoint() {
        return _objLabelPoint;
    }

    public void setLabelPoint(LabelPoint objCardLabelPoint) {
        _objLabelPoint = objCardLabelPoint;
        if (objCardLabelPoint == null) {
            return;
        }
        objCardLabelPoint._setParent(this);
    }

    public String getDrawLabelOnImageText() {
        return (_objDrawLabelOnImage == null) ? null : _objDrawLabelOnImage.getText();
    }

    /**
     * Same pattern again. drawLabelOnImage is the last child both in marshal output and in
     * validation order.
     */
    public void setDrawLabelOnImageText(String textCardDrawLabelOnImage) {
        if (textCardDrawLabelOnImage == null) {
            _objDrawLabelOnImage = null;
            return;
        }

        if (_objDrawLabelOnImage == null) {
            _objDrawLabelOnImage = new DrawLabelOnImage();
        }

        _objDrawLabelOnImage.setText(textCardDrawLabelOnImage);
        _objDrawLabelOnImage._setParent(this);
    }

    public DrawLabelOnImage getDrawLabelOnImage() {
        return _objDrawLabelOnImage;
    }

    public void setDrawLabelOnImage(DrawLabelOnImage objCardDrawLabelOnImage) {
        _objDrawLabelOnImage = objCardDrawLabelOnImage;
        if (objCardDrawLabelOnImage == null) {
            return;
        }
        objCardDrawLabelOnImage._setParent(this);
    }

    /**
     * Output order is set here, not by the order in which unmarshal read the children, so a card
     * read and written back may come out with its children reordered. Each child's stored comments
     * are added just before its element so they stay attached to it.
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

        if (_objLabel != null) {
            elem.addComment(_objLabel._marshalCommentList());
            elem.addContent(_objLabel.marshal());
        }

        if (_objClassName != null) {
            elem.addComment(_objClassName._marshalCommentList());
            elem.addContent(_objClassName.marshal());
        }

        if (_objLabelVisible != null) {
            elem.addComment(_objLabelVisible._marshalCommentList());
            elem.addContent(_objLabelVisible.marshal());
        }

        if (_objOccupiedTwoSlots != null) {
            elem.addComment(_objOccupiedTwoSlots._marshalCommentList());
            elem.addContent(_objOccupiedTwoSlots.marshal());
        }

        if (_objIconRenderer != null) {
            elem.addComment(_objIconRenderer._marshalCommentList());
            elem.addContent(_objIconRenderer.marshal());
        }

        if (_objComposeIcon != null) {
            elem.addComment(_objComposeIcon._marshalCommentList());
            elem.addContent(_objComposeIcon.marshal());
        }

        if (_objPopupmenuRef != null) {
            elem.addComment(_objPopupmenuRef._marshalCommentList());
            elem.addContent(_objPopupmenuRef.marshal());
        }

        // child-position entries are written in list order, between popupmenu-ref and
        // compatibility. Null entries are skipped.
        Iterator it;
        it = _objChildPosition.iterator();

        while (it.hasNext()) {
            ChildPosition obj = (ChildPosition) it.next();
            if (obj == null) {
                continue;
            }
            elem.addComment(obj._marshalCommentList());
            elem.addContent(obj.marshal());
        }

        if (_objCompatibility != null) {
            elem.addComment(_objCompatibility._marshalCommentList());
            elem.addContent(_objCompatibility.marshal());
        }

        if (_objLabelFont != null) {
            elem.addComment(_objLabelFont._marshalCommentList());
            elem.addContent(_objLabelFont.marshal());
        }

        if (_objLabelDirection != null) {
            elem.addComment(_objLabelDirection._marshalCommentList());
            elem.addContent(_objLabelDirection.marshal());
        }

        if (_objLabelPoint != null) {
            elem.addComment(_objLabelPoint._marshalCommentList());
            elem.addContent(_objLabelPoint.marshal());
        }

        if (_objDrawLabelOnImage != null) {
            elem.addComment(_objDrawLabelOnImage._marshalCommentList());
            elem.addContent(_objDrawLabelOnImage.marshal());
        }

        // Trailing comments that came after the last child element in the input are written after
        // all children.
        elem.addComment(_marshalBottomCommentList());
        return elem;
    }

    /**
     * Returns null for a null element. Comments gather until the next element and are given to it.
     * For example, children [comment A, comment B, type, comment C] give type the comments A and
     * B, and C, with no element after it, becomes the card's bottom comment.
     */
    public static Card unmarshal(Element elemCard) {
        if (elemCard == null) {
            return null;
        }

        Card card;
        Iterator it;
        ArrayList comments = null;

        card = new Card();
        it = elemCard.getChildObjects().iterator();

        while (it.hasNext()) {
            Object cardObj = it.next();

            // The pending list is created only when a comment appears, so it stays null when an
            // element has no comments before it.
            if (cardObj instanceof Comment) {
                if (comments == null) {
                    comments = new ArrayList(2);
                }

                comments.add(cardObj);
                continue;
            }

            // Other nodes, such as text, are skipped without clearing the pending comments, so
            // they carry over to the next element.
            if (cardObj instanceof Element == false) {
                continue;
            }

            Element element = (Element) cardObj;
            String elementName = element.getName();
            initElementByName(card, comments, element, elementName);
            // Cleared after every element, even one whose name matches no case, so comments before
            // an unknown element are dropped.
            comments = null;
        }

        // comments is null here when no comment follows the last element.
        card._unmarshalBottomCommentList(comments);
        return card;
    }

    /**
     * The tag names differ, so at most one check matches, and an unknown name does nothing. For
     * singular children a repeated element overwrites the earlier one, so the last one wins. The
     * setter runs before the comments are attached, and comments may be null.
     */
    private static void initElementByName(Card card, ArrayList comments, Element element, String elementName) {
        if ("description".equals(elementName)) {
            Description objDescription = Description.unmarshal(element);
            card.setDescription(objDescription);
            objDescription._unmarshalCommentList(comments);
        }

        // type
        if ("type".equals(elementName)) {
            Type objType = Type.unmarshal(element);
            card.setType(objType);
            objType._unmarshalCommentList(comments);
        }

        // label
        if ("label".equals(elementName)) {
            Label objLabel = Label.unmarshal(element);
            card.setLabel(objLabel);
            objLabel._unmarshalCommentList(comments);
        }

        // class-name 
        if ("class-name".equals(elementName)) {
            ClassName objClassName = ClassName.unmarshal(element);
            card.setClassName(objClassName);
            objClassName._unmarshalCommentList(comments);
        }

        // labelVisible
        if ("labelVisible".equals(elementName)) {
            LabelVisible objLabelVisible = LabelVisible.unmarshal(element);
            card.setLabelVisible(objLabelVisible);
            objLabelVisible._unmarshalCommentList(comments);
        }

        // occupied-two-slots
        if ("occupied-two-slots".equals(elementName)) {
            OccupiedTwoSlots objOccupiedTwoSlots = OccupiedTwoSlots.unmarshal(element);
            card.setOccupiedTwoSlots(objOccupiedTwoSlots);
            objOccupiedTwoSlots._unmarshalCommentList(comments);
        }

        // icon-renderer
        if ("icon-renderer".equals(elementName)) {
            IconRenderer objIconRenderer = IconRenderer.unmarshal(element);
            card.setIconRenderer(objIconRenderer);
            objIconRenderer._unmarshalCommentList(comments);
        }

        // compose-icon
        if ("compose-icon".equals(elementName)) {
            ComposeIcon objComposeIcon = ComposeIcon.unmarshal(element);
            card.setComposeIcon(objComposeIcon);
            objComposeIcon._unmarshalCommentList(comments);
        }

        //popupmenu-ref
        if ("popupmenu-ref".equals(elementName)) {
            PopupmenuRef objPopupmenuRef = PopupmenuRef.unmarshal(element);
            card.setPopupmenuRef(objPopupmenuRef);
            objPopupmenuRef._unmarshalCommentList(comments);
        }

        //child-position
        if ("child-position".equals(elementName)) {
            // Added rather than set, so repeated child-position elements pile up in document
            // order.
            ChildPosition objChildPosition = ChildPosition.unmarshal(element);
            card.addChildPosition(objChildPosition);
            objChildPosition._unmarshalCommentList(comments);
        }

        //compatibility
        if ("compatibility".equals(elementName)) {
            Compatibility objCompatibility = Compatibility.unmarshal(element);
            card.setCompatibility(objCompatibility);
            objCompatibility._unmarshalCommentList(comments);
        }

        //label-font
        if ("label-font".equals(elementName)) {
            LabelFont objLabelFont = LabelFont.unmarshal(element);
            card.setLabelFont(objLabelFont);
            objLabelFont._unmarshalCommentList(comments);
        }

        //label-direction
        if ("label-direction".equals(elementName)) {
            LabelDirection objLabelDirection = LabelDirection.unmarshal(element);
            card.setLabelDirection(objLabelDirection);
            objLabelDirection._unmarshalCommentList(comments);
        }

        //label-point
        if ("label-point".equals(elementName)) {
            LabelPoint objLabelPoint = LabelPoint.unmarshal(element);
            card.setLabelPoint(objLabelPoint);
            objLabelPoint._unmarshalCommentList(comments);
        }

        //drawLabelOnImage
        if ("drawLabelOnImage".equals(elementName)) {
            DrawLabelOnImage objDrawLabelOnImage = DrawLabelOnImage.unmarshal(element);
            card.setDrawLabelOnImage(objDrawLabelOnImage);
            objDrawLabelOnImage._unmarshalCommentList(comments);
        }
    }

    /**
     * Returns null when nothing is collected, and the collected list otherwise. With firstError
     * true, the first check that leaves errors non-empty throws ValidationException, which is
     * caught below, so later children are never visited. The checks follow marshal order. Only
     * type and popupmenu-ref are required; every other child is checked only when present.
     */
    @Override
    public ErrorList validate(boolean firstError) {
        ErrorList errors = new ErrorList();
        Iterator it;
        try {
            validateTextElement(_objDescription, firstError, errors);
            if (_objType != null) {
                validateTextElement(_objType, firstError, errors);
            } else {
                // For example, a card without type validated with firstError true returns a list
                // holding only this error, and label and later children go unchecked.
                generateError(firstError, errors, Type.class);
            }
            validateTextElement(_objLabel, firstError, errors);
            validateTextElement(_objClassName, firstError, errors);
            validateTextElement(_objLabelVisible, firstError, errors);
            validateTextElement(_objOccupiedTwoSlots, firstError, errors);
            validateXMLObject(_objIconRenderer, firstError, errors);
            validateXMLObject(_objComposeIcon, firstError, errors);
            if (_objPopupmenuRef != null) {
                validateTextElement(_objPopupmenuRef, firstError, errors);
            } else {
                generateError(firstError, errors, PopupmenuRef.class);
            }

            // Each child-position is checked in list order. validateXMLObject skips null entries.
            it = _objChildPosition.iterator();
            while (it.hasNext()) {
                ChildPosition obj = (ChildPosition) it.next();
                validateXMLObject(obj, firstError, errors);
            }
            validateTextElement(_objCompatibility, firstError, errors);
            validateXMLObject(_objLabelFont, firstError, errors);
            validateTextElement(_objLabelDirection, firstError, errors);
            validateXMLObject(_objLabelPoint, firstError, errors);
            validateTextElement(_objDrawLabelOnImage, firstError, errors);
        } catch (ValidationException e) {
            // stopped at the first error; return what was collected so far
            return errors;
        }
        // Callers tell success from failure by null, not by an empty list.
        return (errors.size() == 0) ? null : errors;
    }

    /**
     * Records a missing required child against this card, then applies the first-error early stop.
     */
    private void generateError(boolean firstError, ErrorList errors, Class elementClass) throws ValidationException {
        errors.add(new ElementError(this, elementClass));
        checkAndThrow(firstError, errors);
    }

    /**
     * An absent optional text child adds nothing. A present one adds its own validate result, and
     * the early-stop check runs right after.
     */
    private void validateTextElement(TextElement element, boolean firstError, ErrorList errors) throws ValidationException {
        if (element != null) {
            errors.add(element.validate(firstError));
            checkAndThrow(firstError, errors);
        }
    }

    /**
     * Throws only in first-error mode, and only once something has been added to errors. In plain
     * validation mode this never interrupts the walk.
     */
    private void checkAndThrow(boolean firstError, ErrorList errors) {
        // checkAndThrow has no throws clause, so ValidationException must be unchecked. The catch
        // in validate turns it into a normal return.
        if (firstError && errors.size() > 0) {
            // first error found thrown
            throw new ValidationException();
        }
    }

    /**
     * Same as validateTextElement, but for structured children such as icon-renderer, label-font,
     * label-point and each child-position.
     */
    private void validateXMLObject(XmlObject obj, boolean firstError, ErrorList errors) throws ValidationException {
        if (obj != null) {
            errors.add(obj.validate(firstError));
            checkAndThrow(firstError, errors);
        }
    }
    private static final long serialVersionUID = 1L;

    /**
     * Lists the present children in marshal order. The child-position list is added as a single
     * entry holding the list itself, not its elements, and only when non-empty, so code walking
     * this result finds a List among the XmlObject entries.
     */
    public List _getChildren() {
        ArrayList children = new ArrayList();

        if (_objDescription != null) {
            children.add(_objDescription);
        }
        if (_objType != null) {
            children.add(_objType);
        }
        if (_objLabel != null) {
            children.add(_objLabel);
        }
        if (_objClassName != null) {
            children.add(_objClassName);
        }
        if (_objLabelVisible != null) {
            children.add(_objLabelVisible);
        }
        if (_objOccupiedTwoSlots != null) {
            children.add(_objOccupiedTwoSlots);
        }
        if (_objIconRenderer != null) {
            children.add(_objIconRenderer);
        }
        if (_objComposeIcon != null) {
            children.add(_objComposeIcon);
        }
        if (_objPopupmenuRef != null) {
            children.add(_objPopupmenuRef);
        }
        if (_objChildPosition != null && _objChildPosition.size() > 0) {
            children.add(_objChildPosition);
        }
        if (_objCompatibility != null) {
            children.add(_objCompatibility);
        }
        if (_objLabelFont != null) {
            children.add(_objLabelFont);
        }
        if (_objLabelDirection != null) {
            children.add(_objLabelDirection);
        }
        if (_objLabelPoint != null) {
            children.add(_objLabelPoint);
        }
        if (_objDrawLabelOnImage != null) {
            children.add(_objDrawLabelOnImage);
        }
        return children;
    }
    /**
     * Tag name that marshal gives the new element through get_TagName.
     */
    public static final String _tagName = "card";

    @Override
    public String get_TagName() {
        return Card._tagName;
    }
}
