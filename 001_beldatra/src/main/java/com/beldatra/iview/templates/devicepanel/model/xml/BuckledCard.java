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
import com.beldatra.iview.templates.devicepanel.model.xml.element.ExtendsDirection;
import com.beldatra.iview.templates.devicepanel.model.xml.element.H;
import com.beldatra.iview.templates.devicepanel.model.xml.element.Icon;
import com.beldatra.iview.templates.devicepanel.model.xml.element.OccupiedTwoSlots;
import com.beldatra.iview.templates.devicepanel.model.xml.element.PopupmenuRef;
import com.beldatra.iview.templates.devicepanel.model.xml.element.Type;
import com.beldatra.iview.templates.devicepanel.model.xml.element.VisibleAllowed;
import com.beldatra.iview.templates.devicepanel.model.xml.element.W;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Bean for the "buckled-card" XML element. It holds one optional child object per single-valued
 * child element and a list of ChildPosition entries. It converts to and from Element trees,
 * keeping the XML comments that come before each child.
 */
public class BuckledCard extends XmlObject  {

    /**
     * The tag name.
     */
    public static final String _tagName = "buckled-card";

    // fields
    private static final long serialVersionUID = 1L;
    protected Description _objDescription;
    protected Type _objType;
    protected ClassName _objClassName; 
    protected VisibleAllowed _objVisibleAllowed; 
    protected Icon _objIcon;
    protected PopupmenuRef _objPopupmenuRef;  
    protected  ArrayList _objChildPosition = new ArrayList();  
    protected OccupiedTwoSlots _objOccupiedTwoSlots;
    protected Compatibility _objCompatibility;
    protected W _objW;  
    protected H _objH;  
    protected ExtendsDirection _objExtendsDirection;  


   /**
     * Default constructor
     */
    public BuckledCard() {

    }

    /**
     * Get the value of the Description element.
     * @return The value of the Description element.
     */
    public String getDescriptionText()  {
        // Returns null both when the element is absent and when its object holds null text.
        return (_objDescription == null)?null:_objDescription.getText();
    }

    /**
     * Set the value of Description element.
     * @param buckledCardDescText The new value of Description element to be set.
     */
    public void setDescriptionText(String buckledCardDescText) {
        // A null text removes the Description element entirely instead of keeping an empty one.
        if (buckledCardDescText == null) {
            _objDescription = null;
            return;
        }

        // An existing Description object is reused, so comments already attached to it survive a
        // text change.
        if (_objDescription == null) {
            _objDescription = new Description();
        }
        _objDescription.setText(buckledCardDescText);
            _objDescription._setParent(this);
    }

    /**
     * Get the Description element.
     * @return The Description element.
     */
    public Description getDescription() {
        return  _objDescription;
    }

    /**
     * Set the Description element.
     * @param buckledCardDescObj The new value of Description object.
     */
    public void setDescription(Description buckledCardDescObj) {
        // Null is accepted and removes the element; only a non-null object is re-parented to this
        // card.
        _objDescription = buckledCardDescObj;
       if ( buckledCardDescObj == null ) {
            return;
        }
        buckledCardDescObj._setParent(this);
    }

    /**
     * Get the value of the Type element.
     * @return The value of the Type element.
     */
    public String getTypeText()  {
        return (_objType == null)?null:_objType.getText();
    }

     /**
     * Set the value of Type element.
     * @param buckledCardTypeText The new value of Type element to be set.
     */
    public void setTypeText(String buckledCardTypeText) {
        if (buckledCardTypeText == null) {
            _objType = null;
            return;
        }

        if (_objType == null) {
            _objType = new Type();
        }
        _objType.setText(buckledCardTypeText);
            _objType._setParent(this);
    }

    /**
     * Get the Type element.
     * @return The Type element.
     */
    public Type getType() {
        return  _objType;
    }

    /**
     * Set the Type element.
     * @param buckledCardTypeObj The new value of Type object.
     */
    public void setType(Type buckledCardTypeObj) {
        _objType = buckledCardTypeObj;
       if ( buckledCardTypeObj == null ) {
            return;
        }
        buckledCardTypeObj._setParent(this);
    }

     /**
     * Get the value of the Class-Name element.
     * @return The value of the Class-Name element.
     */
    public String getClassNameText()  {
        return (_objClassName == null)?null:_objClassName.getText();
    }

    /**
     * Set the value of Class-Name element.
     * @param buckledCardClsNameText The new value of Class-Name element to be set.
     */
    public void setClassNameText(String buckledCardClsNameText) {
        if (buckledCardClsNameText == null) {
            _objClassName = null;
            return;
        }

        if (_objClassName == null) {
            _objClassName = new ClassName();
        }
        _objClassName.setText(buckledCardClsNameText);
            _objClassName._setParent(this);
    }

    /**
     * Get the Class-Name element.
     * @return The Class-Name element.
     */
    public ClassName getClassName() {
        return  _objClassName;
    }

    /**
     * Set the Class-Name element.
     * @param buckledCardClassNameObj The new value of Class-Name object.
     */
    public void setClassName(ClassName buckledCardClassNameObj) {
        _objClassName = buckledCardClassNameObj;
       if ( buckledCardClassNameObj == null ) {
            return;
        }
        buckledCardClassNameObj._setParent(this);
    }

    /**
     * Get the value of the Visible Allowed element.
     * @return The value of the Visible Allowed element.
     */
    public String getVisibleAllowedText()  {
        return (_objVisibleAllowed == null)?null:_objVisibleAllowed.getText();
    }

    /**
     * Set the value of Visible Allowed element.
     * @param text The new value of Visible Allowed element to be set.
     */
    public void setVisibleAllowedText(String text) {
        if (text == null) {
            _objVisibleAllowed = null;
            return;
        }

        //instantiate the element if it hasn't been setup (is null)
        if ( _objVisibleAllowed == null) {
            _objVisibleAllowed = new VisibleAllowed();
        }
        _objVisibleAllowed.setText(text);
        _objVisibleAllowed._setParent(this);
    }

    /**
     * Get the Visible Allowed element.
     * @return The Visible Allowed element.
     */
    public VisibleAllowed getVisibleAllowed() {
        return  _objVisibleAllowed;
    }

    /**
     * Set the Visible Allowed element.
     * @param buckCardVisibleObj The new value of Visible Allowed element.
     */
    public void setVisibleAllowed(VisibleAllowed buckCardVisibleObj) {
        _objVisibleAllowed = buckCardVisibleObj;
       if (buckCardVisibleObj == null) {
            return;
        }
        buckCardVisibleObj._setParent(this);
    }

     /**
     * Get the value of the Icon element.
     * @return The value of the Icon element.
     */
    public String getIconText()  {
        return (_objIcon == null)?null:_objIcon.getText();
    }

    /**
     * Set the value of Icon element.
     * @param buckCardIconText The new value of the Icon element to be set.
     */
    public void setIconText(String buckCardIconText) {
        if (buckCardIconText == null) {
            _objIcon = null;
            return;
        }

        if (_objIcon == null) {
            _objIcon = new Icon();
        }
        _objIcon.setText(buckCardIconText);
            _objIcon._setParent(this);
    }

    /**
     * Get the Icon element.
     * @return The Icon element.
     */
    public Icon getIcon() {
        return  _objIcon;
    }

    /**
     * Set the Icon element.
     * @param buckCardIconObj The new value of Icon element.
     */
    public void setIcon(Icon buckCardIconObj) {
        _objIcon = buckCardIconObj;
       if ( buckCardIconObj == null ) {
            return;
        }
        buckCardIconObj._setParent(this);
    }

    /**
     * Get the value of the Popupmenu-Ref element.
     * @return The value of the Popupmenu-Ref
     */
    public String getPopupmenuRefText()  {
        return (_objPopupmenuRef == null)?null:_objPopupmenuRef.getText();
    }

    /**
     * Set the value of Popupmenu-Ref element.
     * @param buckCardPopupMenuRefText The new value of the Popupmenu-Ref element to be set.
     */
    public void setPopupmenuRefText(String buckCardPopupMenuRefText) {
        if (buckCardPopupMenuRefText == null) {
            _objPopupmenuRef = null;
            return;
        }

        if (_objPopupmenuRef == null) {
            _objPopupmenuRef = new PopupmenuRef();
        }
        _objPopupmenuRef.setText(buckCardPopupMenuRefText);
        _objPopupmenuRef._setParent(this);
    }

    /**
     * Get the Popupmenu-Ref element.
     * @return The Popupmenu-Ref element.
     */
    public PopupmenuRef getPopupmenuRef() {
        return  _objPopupmenuRef;
    }

    /**
     * Set the Popupmenu-Ref element.
     * @param buckCardPopupMenuRef The new value of Popupmenu-Ref
     */
    public void setPopupmenuRef(PopupmenuRef buckCardPopupMenuRef) {
        _objPopupmenuRef = buckCardPopupMenuRef;
       if ( buckCardPopupMenuRef== null ) {
            return;
        }
        buckCardPopupMenuRef._setParent(this);
    }

    /**
     * Get the ChildPosition element.
     * @return The ChildPosition element.
     */
    public ChildPosition[] getChildPosition()  {
        // The returned array is a fresh copy, so changing it does not affect this card's list.
        return 
                (ChildPosition[])_objChildPosition.toArray(
                    new ChildPosition[0]);
    }

    /**
     * Set the ChildPosition element.
     * @param buckledCardObjArray The new value of ChildPosition
     */
    public void setChildPosition(ChildPosition[] buckledCardObjArray) {
        // Clear on null or empty input, otherwise replace the list
         if (buckledCardObjArray == null ||(buckledCardObjArray.length == 0)) {
            // Null or empty input clears the current list in place, so views from
            // getChildPositionList stay attached to it.
            _objChildPosition.clear();
        }
         else {
            // Non-empty input replaces the list with a new copy. Views obtained earlier keep
            // showing the old list, and later edits to the caller's array are not seen here. Null
            // entries are stored as given.
            _objChildPosition = new ArrayList(Arrays.asList(buckledCardObjArray));  
            for (int i = 0; i < buckledCardObjArray.length; i++) {
                    // Null entries stay in the list but get no parent; marshal and validate skip
                    // them.
                    if (buckledCardObjArray[i] != null) {
                        buckledCardObjArray[i]._setParent(this);
            }
            }
        }
     }

    /**
     * Get the specified ChildPosition.
     * @param buckledCardIndex
     * @return The specified ChildPosition.
     */
    public ChildPosition getChildPosition(int buckledCardIndex)  {
        // An index outside 0..count-1 throws IndexOutOfBoundsException.
        return (ChildPosition)_objChildPosition.get(buckledCardIndex);
    }

    /**
     * Set the ChildPosition element.
     * @param buckledCardObj The value to set
     */
    public void setChildPosition(int buckledCardIndex, ChildPosition buckledCardObj) {
        // Passing null removes the entry at that index, so later entries shift down by one. For
        // example, setting index 1 to null in a list of three leaves two entries.
        if (buckledCardObj == null) {
            removeChildPosition(buckledCardIndex);
        } 
        else {
            // set replaces an existing slot only; it cannot append. An index equal to the count
            // throws.
            _objChildPosition.set(buckledCardIndex, buckledCardObj);
            buckledCardObj._setParent(this);
        }
    }

    /**
     * Get number of ChildPosition elements
     *  @return The number of ChildPosition elements.
     */
    public int getChildPositionCount()  {
        return _objChildPosition.size();
    }

     /**
     * Is the ChildPosition element are unset.
     * @return Are ChildPosition elements unset.
     */
   public boolean isNoChildPosition() {
        return _objChildPosition.size()==0;
    }

    /**
     * Get an unmodifiable list of ChildPosition elements.
     * @return A list of ChildPosition elements.
     */
    public List getChildPositionList() {
        // This is a read-only live view of the current list. Writes through it throw
        // UnsupportedOperationException.
        return Collections.unmodifiableList(_objChildPosition);
    }

    /**
     * Add the given ChildPosition object.
     * @param buckCardChildPosObj The ChildPosition object to add.
     * @return false if the object is null, otherwise the result of adding it
     */
    public boolean addChildPosition(ChildPosition buckCardChildPosObj) {
        // A null entry is rejected with false, so the list never grows through this overload with
        // null.
        if ( buckCardChildPosObj == null ) {
           return false;
        }
       buckCardChildPosObj._setParent(this);
       return _objChildPosition.add(buckCardChildPosObj);
    }

    /**
     * Adds every element of the collection, including nulls and non-ChildPosition objects. Only
     * XmlObject instances are re-parented. Returns false for a null collection.
     */
    public boolean addChildPosition(Collection buckCardCoChildPos) {
        if ( buckCardCoChildPos == null ) {
            return false;
        }
        Iterator buckCardIterator = buckCardCoChildPos.iterator();
        Object buckCardObj;
        while ( buckCardIterator.hasNext() ) {
            buckCardObj = buckCardIterator.next();
            if ((buckCardObj != null) && (buckCardObj instanceof com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject)) {
                ((com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject)buckCardObj)._setParent(this);
            }
        }
        // The parent is set before the add, so every XmlObject is already parented when the list
        // changes.
        return _objChildPosition.addAll(buckCardCoChildPos);
    }

    /**
     * Remove the ChildPosition with the given index.
     * @param buckCardIndex The index of the ChildPosition to remove.
     * @return The ChildPosition.
     */
    public ChildPosition removeChildPosition(int buckCardIndex) {
        // Returns the removed entry and shifts later entries down. An invalid index throws.
        return (ChildPosition)_objChildPosition.remove(buckCardIndex);

    }
    /**
     * Remove the given ChildPosition.
     * @param buckCardChildPosObj The ChildPosition object to remove.
     * @return true if this list contained the specified element
     */
    public boolean removeChildPosition(ChildPosition buckCardChildPosObj) {
        // The entry is matched with equals, and only the first match is removed.
        return _objChildPosition.remove(buckCardChildPosObj);
    }

    /**
     * Removes all of the ChildPosition objects.
     */
    public void clearChildPositionList() {
        _objChildPosition.clear();
    }

     /**
     * Get the value of the Occupied Two Slots element.
     * @return The value of the Occupied Two Slots element.
     */
    public String getOccupiedTwoSlotsText()  {
        return (_objOccupiedTwoSlots == null)?null:_objOccupiedTwoSlots.getText();
    }

    /**
     * Set the value of Occupied Two Slots element.
     * @param text The new value of Occupied Two Slots element.
     */
    public void setOccupiedTwoSlotsText(String text) {
        // Null removes the Occupied Two Slots element rather than storing empty text.
        if (text == null) {
            _objOccupiedTwoSlots = null;
            return;
        }

        //instantiate the element if it hasn't been setup (is null)
        if ( _objOccupiedTwoSlots == null) {
            _objOccupiedTwoSlots = new OccupiedTwoSlots();
        }
        _objOccupiedTwoSlots.setText(text);
        _objOccupiedTwoSlots._setParent(this);
    }

    /**
     * Get the Occupied Two Slots element.
     * @return The Occupied Slots element.
     */
    public OccupiedTwoSlots getOccupiedTwoSlots() {
        return  _objOccupiedTwoSlots;
    }
    
     /**
     * Set the Occupied Slots element.
     * @param bc_OccupiedSlotsObj The new value of Occupied Slots element.
     */
    public void setOccupiedTwoSlots(OccupiedTwoSlots bc_OccupiedSlotsObj) {
        _objOccupiedTwoSlots = bc_OccupiedSlotsObj;
       if (bc_OccupiedSlotsObj  == null ) {
            return;
        }
        bc_OccupiedSlotsObj._setParent(this);
    }
    /**
     * Get the value of the Compatibility element.
     * @return The value of the Compatibility element.
     */
    public String getCompatibilityText()  {
        return (_objCompatibility == null)?null:_objCompatibility.getText();
    }

    /**
     * Set the value of Compatibility element.
     * @param buckCardCompText The new value of the Compatibility element to be set.
     */
    public void setCompatibilityText(String buckCardCompText) {
        if (buckCardCompText == null) {
            _objCompatibility = null;
            return;
        }

        if (_objCompatibility == null) {
            _objCompatibility = new Compatibility();
        }
        _objCompatibility.setText(buckCardCompText);
            _objCompatibility._setParent(this);
    }

    /**
     * Get the Compatibility element.
     * @return The compatibility element.
     */
    public Compatibility getCompatibility() {
        return  _objCompatibility;
    }
    /**
     * Set the Compatibility element.
     * @param buckCardCompObj The new value of Compatibility element.
     */
    public void setCompatibility(Compatibility buckCardCompObj) {
        _objCompatibility = buckCardCompObj;
       if ( buckCardCompObj == null ) {
            return;
        }
        buckCardCompObj._setParent(this);
    }

    /**
     * Get the value of the W element.
     * @return The value of the W element.
     */
    public String getWText()  {
        return (_objW == null)?null:_objW.getText();
    }

    /**
     * Set the value of W element.
     * @param buckCardWText The new value of the W element to be set.
     */
    public void setWText(String buckCardWText) {
        if (buckCardWText == null) {
            _objW = null;
            return;
        }

        if (_objW == null) {
            _objW = new W();
        }
        _objW.setText(buckCardWText);
            _objW._setParent(this);
    }

    /**
     * Get the W element.
     * @return The W element.
     */
    public W getW() {
        return  _objW;
    }
    /**
     * Set the W element.
     * @param buckCardWObj The new value of W element.
     */
    public void setW(W buckCardWObj) {
        _objW = buckCardWObj;
       if ( buckCardWObj == null ) {
            return;
        }
        buckCardWObj._setParent(this);
    }

    /**
     * Get the value of the H element.
     * @return The value of the H element.
     */
    public String getHText()  {
        return (_objH == null)?null:_objH.getText();
    }

    /**
     * Set the value of H element.
     * @param buckCardHText The new value of the H element to be set.
     */
    public void setHText(String buckCardHText) {
        if (buckCardHText == null) {
            _objH = null;
            return;
        }

        if (_objH == null) {
            _objH = new H();
        }
        _objH.setText(buckCardHText);
            _objH._setParent(this);
    }

    /**
     * Get the H element.
     * @return The H element.
     */
    public H getH() {
        return  _objH;
    }
    /**
     * Set the H element.
     * @param buckCardHObj The new value of H element.
     */
    public void setH(H buckCardHObj) {
        _objH = buckCardHObj;
       if ( buckCardHObj == null ) {
            return;
        }
        buckCardHObj._setParent(this);
    }

    /**
     * Get the value of the Extends Direction element.
     * @return The value of the Extends Direction element.
     */
    public String getExtendsDirectionText()  {
        return (_objExtendsDirection == null)?null:_objExtendsDirection.getText();
    }

    /**
     * Set the value of Extends Direction element.
     * @param text The new value of Extends Direction element.
     */
    public void setExtendsDirectionText(String text) {
        // Null removes the Extends Direction element rather than storing empty text.
        if (text == null) {
            _objExtendsDirection = null;
            return;
        }

        //instantiate the element if it hasn't been setup (is null)
        if ( _objExtendsDirection == null) {
            _objExtendsDirection = new ExtendsDirection();
        }
        _objExtendsDirection.setText(text);
        _objExtendsDirection._setParent(this);
    }

    /**
     * Get the Extends Direction element.
     * @return The Extends Direction element.
     */
    public ExtendsDirection getExtendsDirection() {
        return  _objExtendsDirection;
    }

    /**
     * Set the Extends Direction element.
     * @param buckCardExtendsDirObj The new value of Extends Direction element.
     */
    public void setExtendsDirection(ExtendsDirection buckCardExtendsDirObj) {
        _objExtendsDirection = buckCardExtendsDirObj;
       if (buckCardExtendsDirObj == null) {
            return;
        }
        buckCardExtendsDirObj._setParent(this);
    }

    /**
     * Used to marshal this object.
     *
     * @return The marshaled object.
     */
    public Element marshal(){
        // Children are written in this fixed order, not in the order they were read or set. Each
        // child's stored leading comments are written directly before it.
        Element buckCardEle = new Element(get_TagName());
        if ( _objDescription != null) {
            buckCardEle.addComment(_objDescription._marshalCommentList());
            buckCardEle.addContent(_objDescription.marshal());
         }
        if ( _objType != null) {
            buckCardEle.addComment(_objType._marshalCommentList());
            buckCardEle.addContent(_objType.marshal());
         }
        if ( _objClassName != null) {
            buckCardEle.addComment(_objClassName._marshalCommentList());
            buckCardEle.addContent(_objClassName.marshal());
         }
         if ( _objVisibleAllowed != null) {
            buckCardEle.addComment(_objVisibleAllowed._marshalCommentList());
            buckCardEle.addContent(_objVisibleAllowed.marshal());
         }
        if ( _objIcon != null) {
            buckCardEle.addComment(_objIcon._marshalCommentList());
            buckCardEle.addContent(_objIcon.marshal());
         }
        if ( _objPopupmenuRef != null) {
            buckCardEle.addComment(_objPopupmenuRef._marshalCommentList());
            buckCardEle.addContent(_objPopupmenuRef.marshal());
         }
        // ChildPosition entries are written in list order, and null slots are skipped.
        Iterator it1 = _objChildPosition.iterator();
        ChildPosition obj;
        while (it1.hasNext()) {
            obj = (ChildPosition)it1.next();
            if (obj!= null) {
                buckCardEle.addComment(obj._marshalCommentList());
                buckCardEle.addContent(obj.marshal());
            }
         }
        if ( _objOccupiedTwoSlots != null) {
            buckCardEle.addComment(_objOccupiedTwoSlots._marshalCommentList());
            buckCardEle.addContent(_objOccupiedTwoSlots.marshal());
         }
        if ( _objCompatibility != null) {
            buckCardEle.addComment(_objCompatibility._marshalCommentList());
            buckCardEle.addContent(_objCompatibility.marshal());
         }
        if ( _objW != null) {
            buckCardEle.addComment(_objW._marshalCommentList());
            buckCardEle.addContent(_objW.marshal());
         }
        if ( _objH != null) {
            buckCardEle.addComment(_objH._marshalCommentList());
            buckCardEle.addContent(_objH.marshal());
         }
         if ( _objExtendsDirection != null) {
            buckCardEle.addComment(_objExtendsDirection._marshalCommentList());
            buckCardEle.addContent(_objExtendsDirection.marshal());
         }

        // Comments that followed the last child when read are written after all children.
        buckCardEle.addComment(_marshalBottomCommentList());
        return buckCardEle;
    }

    /**
     * Used to unmarshal this object.
     *
     * @param buckCardElem The element to unmarshal.
     * @return The unmarshaled object.
     */
    public static BuckledCard unmarshal(Element buckCardElem)  {
        // A null element gives a null card instead of an exception.
        if (buckCardElem == null) {
            return null;
        }
        BuckledCard objBuckledCard = new BuckledCard();
          Object childObj = null;
          String elementName; 
          // Collects comments seen since the previous element. The list is created only when a
          // comment appears, so it stays null when there are none.
          ArrayList buckCardCommentsList =null; 
          Iterator buckCardIter = buckCardElem.getChildObjects().iterator();
          while (buckCardIter.hasNext()) {
              childObj = buckCardIter.next();
                   // A comment is buffered and later attached to the next element that follows it.
                   if (childObj instanceof Comment) {
                  if (buckCardCommentsList == null) {
                       buckCardCommentsList = new ArrayList(2);
                  }
                      buckCardCommentsList.add(childObj);
                      continue;
               }

           if (childObj instanceof Element) {
              Element element = (Element)childObj;
              elementName = element.getName();
              // Names are compared case-sensitively. An unrecognised element is ignored, and the
              // comments before it are dropped when the buffer is reset.
              if ("description".equals(elementName) ) {
                 Description objDescription = Description.unmarshal(element);
                  // For a single-valued child that appears twice, the later occurrence replaces
                  // the earlier one.
                  objBuckledCard.setDescription(objDescription);
                  // The buffered comments become the leading comments of this child, which marshal
                  // writes back before it.
                  objDescription._unmarshalCommentList(buckCardCommentsList);
              }
             if ("type".equals(elementName) ) {
                 Type objType = Type.unmarshal(element);
                  objBuckledCard.setType(objType);
                  objType._unmarshalCommentList(buckCardCommentsList);
             }
            if ("class-name".equals(elementName) ) {
                 ClassName objClassName = ClassName.unmarshal(element);
                  objBuckledCard.setClassName(objClassName);
                  objClassName._unmarshalCommentList(buckCardCommentsList);
             }
           if ("visible-allowed".equals(elementName) ) {
                 VisibleAllowed objVisibleAllowed= VisibleAllowed.unmarshal(element);
                  objBuckledCard.setVisibleAllowed(objVisibleAllowed);
                  objVisibleAllowed._unmarshalCommentList(buckCardCommentsList);
             }
              if ("icon".equals(elementName) ) {
                 Icon objIcon= Icon.unmarshal(element);
                  objBuckledCard.setIcon(objIcon);
                  objIcon._unmarshalCommentList(buckCardCommentsList);
             }
              if ("popupmenu-ref".equals(elementName) ) {
                 PopupmenuRef objPopupmenuRef= PopupmenuRef.unmarshal(element);
                  objBuckledCard.setPopupmenuRef(objPopupmenuRef);
                  objPopupmenuRef._unmarshalCommentList(buckCardCommentsList);
             }
              // Repeated child-position elements accumulate in document order.
              if ("child-position".equals(elementName) ) {
                 ChildPosition objChildPosition= ChildPosition.unmarshal(element);
                  objBuckledCard.addChildPosition(objChildPosition);
                  objChildPosition._unmarshalCommentList(buckCardCommentsList);
             }
              if ("occupied-two-slots".equals(elementName) ) {
                 OccupiedTwoSlots objOccupiedTwoSlots= OccupiedTwoSlots.unmarshal(element);
                  objBuckledCard.setOccupiedTwoSlots(objOccupiedTwoSlots);
                  objOccupiedTwoSlots._unmarshalCommentList(buckCardCommentsList);
             }
              if ("compatibility".equals(elementName) ) {
                 Compatibility objCompatibility= Compatibility.unmarshal(element);
                  objBuckledCard.setCompatibility(objCompatibility);
                  objCompatibility._unmarshalCommentList(buckCardCommentsList);
             }
              if ( "w".equals(elementName) ) {
                 W objW= W.unmarshal(element);
                  objBuckledCard.setW(objW);
                  objW._unmarshalCommentList(buckCardCommentsList);
             }
              if ( "h".equals(elementName) ) {
                 H objH= H.unmarshal(element);
                  objBuckledCard.setH(objH);
                  objH._unmarshalCommentList(buckCardCommentsList);
             }
           // This tag is matched literally with an underscore, unlike the hyphenated names above.
           if ("extends_direction".equals(elementName) ) {
                 ExtendsDirection objExtendsDirection= ExtendsDirection.unmarshal(element);
                  objBuckledCard.setExtendsDirection(objExtendsDirection);
                  objExtendsDirection._unmarshalCommentList(buckCardCommentsList);
             }
              // reset comment list
                buckCardCommentsList =null;
            }
          }
          // Comments after the last element are stored as this card's bottom comments. This is
          // null when none remain.
          objBuckledCard._unmarshalBottomCommentList(buckCardCommentsList);
         return objBuckledCard;
    }
    /**
     * Used to validate this object.
     *
     * @param isFirstError - Flag to return at first error
     * @return Error list, or null if there are no errors
     */
    @Override
    public ErrorList validate(boolean isFirstError) {
          // Returns null when there are no errors. Otherwise it returns the collected list, which
          // holds only the first error when isFirstError is true.
          ErrorList errors = new ErrorList();
        try {
            //XmlObjectElements
             //Description is optional
            validateTextElement(_objDescription, isFirstError, errors);

            // Type is required, so its absence is recorded as an ElementError for this card.
            if (_objType ==  null) {
                generateError(isFirstError, errors, Type.class);
            } else {
                validateTextElement(_objType, isFirstError, errors);
            }
             //ClassName is optional
          validateTextElement(_objClassName, isFirstError, errors);
            //VisibleAllowed  optional
            validateTextElement(_objVisibleAllowed, isFirstError, errors);
             //Icon is optional
            validateTextElement(_objIcon, isFirstError, errors);
            // PopupmenuRef is required in the same way as Type.
            if (_objPopupmenuRef ==  null) {
                generateError(isFirstError, errors, PopupmenuRef.class);
            } else {
                validateTextElement(_objPopupmenuRef, isFirstError, errors);
            }
             // ChildPosition
              Iterator iterator = _objChildPosition.iterator();
                while(iterator.hasNext())
                {
                    ChildPosition obj = (ChildPosition)iterator.next();
                    validateXMLObject(obj, isFirstError, errors);
                }          
                    //OccupiedTwoSlots is optional
            validateTextElement(_objOccupiedTwoSlots, isFirstError, errors);
             //Compatibility is optional
             validateTextElement(_objCompatibility, isFirstError, errors);
            //W is optional
           validateTextElement(_objW, isFirstError, errors);
            //H is optional
           validateTextElement(_objH, isFirstError, errors);
           //Extends Direction is optional
           validateTextElement(_objExtendsDirection, isFirstError, errors);

       } catch (ValidationException ex) // stop at the first error
       {
        // In first-error mode, the exception ends validation early. The list built so far is
        // returned even though it is non-empty.
        return errors;
        }
      return errors.size() == 0 ? null: errors;
    }
    /**
     * Records a missing required child, named by its class. In first-error mode it then stops
     * validation.
     */
    private void generateError(boolean firstError, ErrorList errors, Class elementClass)
        throws ValidationException {
        errors.add(new ElementError(this, elementClass)); 
        checkAndThrow(firstError, errors);

    }

    private void checkAndThrow(boolean firstError, ErrorList errors) {
        // This throws whenever first-error mode is on and the list holds anything, including
        // errors added by earlier checks.
        if (firstError && errors.size() > 0) {
        throw new ValidationException();    //  destined for the catch block
    }
    }
    /**
     * An absent optional element is skipped. A present one adds its own validation result to the
     * list.
     */
    private void validateTextElement(TextElement buckCardElement, boolean firstError, ErrorList errors)
        throws ValidationException {
         if (buckCardElement != null) {
               errors.add(buckCardElement.validate(firstError));  
               checkAndThrow(firstError, errors);
         }
     }
    /**
     * Same rule as validateTextElement, for nested XmlObject children.
     */
    private void validateXMLObject(XmlObject buckCardXmlObj, boolean firstError, ErrorList errors)
            throws ValidationException {
        if (buckCardXmlObj != null) {
            errors.add(buckCardXmlObj.validate(firstError));
            checkAndThrow(firstError, errors);            
        }
    }
     /**
      * Returns the present children in marshal order. An absent element adds no entry.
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
        if (_objVisibleAllowed != null) {
            children.add(_objVisibleAllowed);
        }
        if (_objIcon != null) {
            children.add(_objIcon);
        }
        if (_objPopupmenuRef != null) {
            children.add(_objPopupmenuRef);
        }
        // The ChildPosition list is added as one entry, not element by element, and only when it
        // is non-empty.
        if  (_objChildPosition != null && _objChildPosition.size() > 0) {
            children.add(_objChildPosition);
        }
        if (_objOccupiedTwoSlots != null) {
            children.add(_objOccupiedTwoSlots);                                                                  
        }
        if (_objCompatibility != null) {
            children.add(_objCompatibility);
        }
        if (_objW != null) {
            children.add(_objW);
        }
        if (_objH != null) {
            children.add(_objH);
        }
        if (_objExtendsDirection != null) {
            children.add(_objExtendsDirection);
        }

        return children;
    }
    /**
     * The tag name is fixed as "buckled-card" for every instance.
     */
    @Override
    public String get_TagName() {
        return   _tagName;
    }


}
