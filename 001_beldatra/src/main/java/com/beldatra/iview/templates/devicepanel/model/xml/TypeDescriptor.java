/*
 * Holds a type-descriptor XML element: an optional description and six ordered child lists
 * (frames, env items, shelves, cards, buckled cards, ports), each kept in a raw ArrayList. Every
 * mutator that stores a child also calls _setParent on it, so the element tree stays linked
 * upward. unmarshal builds an instance from an Element by routing each child on its tag name and
 * giving it the comments that came just before it. marshal writes the children back grouped by
 * kind in a fixed order. validate walks the same children, requires at least one frame and one
 * shelf, and can stop at the first error by throwing ValidationException.
 */
package com.beldatra.iview.templates.devicepanel.model.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.TextElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Comment;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ElementError;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;
import com.beldatra.iview.templates.devicepanel.model.xml.element.Description;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class TypeDescriptor extends XmlObject {
    /**
     * Same text that get_TagName returns; marshal builds its element from get_TagName, not from
     * this field.
     */
    public static final String _tagName = "type-descriptor";

    private static final long serialVersionUID = 1L;

    /**
     * Null means there is no description element; marshal, validate and _getChildren all skip it
     * in that case.
     */
    protected Description _objDescription;
    /**
     * Frames in document order. The list may contain nulls when it is filled through
     * setFrame(array) or addFrame(Collection), which do not filter; marshal, validate and the
     * duplicate removal all skip null entries.
     */
    protected ArrayList _objFrame = new ArrayList();
    protected ArrayList _objEnvItem = new ArrayList();
    protected ArrayList _objShelf = new ArrayList();
    protected ArrayList _objCard = new ArrayList();
    protected ArrayList _objBuckledCard = new ArrayList();
    protected ArrayList _objPort = new ArrayList();

    public TypeDescriptor() {
    }

    public String getDescriptionText() {
        // Returns null both when there is no description and when the description carries null
        // text.
        return (_objDescription == null) ? null : _objDescription.getText();
    }

    // ***********************************************************
    // Properties
    // ***********************************************************
    public void setDescriptionText(String text) {
        // Null text drops the whole description element rather than keeping an empty one.
        if (text == null) {
            _objDescription = null;
            return;
        }
        // An existing Description object is reused and only its text is replaced.
        if (_objDescription == null) {
            _objDescription = new Description();
        }
        _objDescription.setText(text);
        _objDescription._setParent(this);
    }

    public Description getDescription() {
        return _objDescription;
    }

    public void setDescription(Description obj) {
        // Stored before the null check, so passing null clears the description.
        _objDescription = obj;
        if (obj == null) {
            return;
        }
        obj._setParent(this);
    }

    public Frame[] getFrame() {
        // Returns a new array on each call; writing into it does not change the list, but its
        // elements are the same Frame objects.
        return (Frame[]) _objFrame.toArray(new Frame[0]);
    }

    public void setFrame(Frame[] objArray) {
        // Null or empty input clears the current list in place, while a non-empty array replaces
        // the list object.
        if (objArray == null || objArray.length == 0) {
            _objFrame.clear();
        } else {
            // Copies the array so later writes to the caller's array do not reach this list. Views
            // from an earlier getFrameList keep showing the old list after this swap.
            this._objFrame = new ArrayList(Arrays.asList(objArray));
            for (int i = 0; i < objArray.length; i++) {
                // Null elements are kept in the list but cannot be parented.
                if (objArray[i] != null) {
                    objArray[i]._setParent(this);
                }
            }
        }
    }

    public Frame getFrame(int index) {
        return (Frame) _objFrame.get(index);
    }

    /**
     * Null removes the entry instead of storing it, so later entries shift down. Example: with
     * frames A, B, C, setFrame(1, null) leaves A, C and a count of 2.
     */
    public void setFrame(int index, Frame obj) {
        if (obj == null) {
            removeFrame(index);
        } else {
            // Like ArrayList.set, an index outside 0 to size-1 throws and nothing is parented.
            _objFrame.set(index, obj);
            obj._setParent(this);
        }
    }

    public int getFrameCount() {
        return _objFrame.size();
    }

    public boolean isNoFrame() {
        return _objFrame.size() == 0;
    }

    public List getFrameList() {
        // The read-only view is backed by the live list, so later add, remove and clear calls show
        // through it.
        return Collections.unmodifiableList(_objFrame);
    }

    public boolean addFrame(Frame obj) {
        // Null is rejected with false and never stored by this overload.
        if (obj == null) {
            return false;
        }
        obj._setParent(this);
        return _objFrame.add(obj);
    }

    public boolean addFrame(Collection coFrame) {
        if (coFrame == null) {
            return false;
        }
        Iterator it = coFrame.iterator();
        while (it.hasNext()) {
            Object obj = it.next();
            // Only XmlObject elements are parented, but addAll below still adds every element,
            // nulls included.
            if (obj != null && obj instanceof XmlObject) {
                ((XmlObject) obj)._setParent(this);
            }
        }
        // addAll returns false only when the collection is empty.
        return _objFrame.addAll(coFrame);
    }

    /**
     * Removes every frame whose type text was already used by an earlier frame.
     */
    public void removeDuplicateFrameByType(){
        // Type texts seen so far. HashSet accepts null, so a second frame with null type text also
        // counts as a duplicate.
        final HashSet<String> typeNames = new HashSet<String> (10);
        // Collects the frames to drop and removes them only after the scan, so the index loop
        // never runs over a shrinking list.
        final List<Frame> indexes = new ArrayList<Frame>(10);
        final int framesSize = _objFrame.size();
        Frame frame = null;
        boolean result=false;
       for(int i=0; i<framesSize;i++){
           frame = (Frame)_objFrame.get(i);
           if(frame != null){
        	   // add returns false when the text was already seen, which keeps the first frame of
        	   // each type. Example: types A, B, A, C, B drop the third and fifth frames, leaving
        	   // A, B, C.
        	   result = typeNames.add(frame.getTypeText());
        	   if(false == result){
        		   indexes.add(frame);
        	   }
           }
       }
       
        final int removeFramesSize = indexes.size();
        for(int j = 0; j< removeFramesSize;j++){
        	// Removal goes through removeFrame(Frame), which deletes the first element that equals
        	// the collected frame.
        	removeFrame(indexes.get(j));
        }
    }

    /**
     * Removes every shelf whose type text was already used by an earlier shelf.
     */
    public void removeDuplicateShelfByType() {
        // Applies the frame rule to shelves: the first shelf of each type text is kept and later
        // ones are removed after the scan.
        final HashSet<String> typeNames = new HashSet<String> (10);
        final List<Shelf> indexes = new ArrayList<Shelf>(10);
        final int size = _objShelf.size();
        Shelf shelf = null;
        boolean result=false;
       for(int i=0; i<size;i++){
    	   shelf = (Shelf)_objShelf.get(i);
           if(shelf != null){
        	   result = typeNames.add(shelf.getTypeText());
        	   if(false == result){
        		   indexes.add(shelf);
        	   }
           }
       }
        final int removeShelfsSize = indexes.size();
        for(int j = 0; j< removeShelfsSize;j++){
        	removeShelf(indexes.get(j));
        }

	}

    public Frame removeFrame(int index) {
        // Like ArrayList.remove(int), a bad index throws; later frames shift down by one.
        return (Frame) _objFrame.remove(index);
    }

    public boolean removeFrame(Frame obj) {
        // Removes only the first equal element and returns false when none matches.
        return _objFrame.remove(obj);
    }

    public void clearFrameList() {
        // Clears in place, so views from getFrameList also see an empty list.
        _objFrame.clear();
    }

    public EnvItem[] getEnvItem() {
        return (EnvItem[]) _objEnvItem.toArray(new EnvItem[0]);
    }

    public void setEnvItem(EnvItem[] objArray) {
        // As with frames, empty input clears the list in place while a non-empty array replaces
        // it.
        if (objArray == null || objArray.length == 0) {
            _objEnvItem.clear();
        } else {
            // Null array entries are stored but not parented.
            this._objEnvItem = new ArrayList(Arrays.asList(objArray));
            for (int i = 0; i < objArray.length; i++) {
                if (objArray[i] != null) {
                    objArray[i]._setParent(this);
                }
            }
        }
    }

    public EnvItem getEnvItem(int index) {
        return (EnvItem) _objEnvItem.get(index);
    }

    /**
     * A null value removes the entry at that index instead of storing null.
     */
    public void setEnvItem(int index, EnvItem obj) {
        if (obj == null) {
            removeEnvItem(index);
        } else {
            _objEnvItem.set(index, obj);
            obj._setParent(this);
        }
    }

    public int getEnvItemCount() {
        return _objEnvItem.size();
    }

    public boolean isNoEnvItem() {
        return _objEnvItem.size() == 0;
    }

    /**
     * Backed by the live list until setEnvItem(array) replaces it.
     */
    public List getEnvItemList() {
        return Collections.unmodifiableList(_objEnvItem);
    }

    public boolean addEnvItem(EnvItem obj) {
        if (obj == null) {
            return false;
        }
        obj._setParent(this);
        return _objEnvItem.add(obj);
    }

    /**
     * Elements that are not XmlObject are still added, just not parented.
     */
    public boolean addEnvItem(Collection coEnvItem) {
        if (coEnvItem == null) {
            return false;
        }
        Iterator it = coEnvItem.iterator();
        while (it.hasNext()) {
            Object obj = it.next();
            if (obj != null && obj instanceof XmlObject) {
                ((XmlObject) obj)._setParent(this);
            }
        }
        // Returns false for an empty collection, otherwise true.
        return _objEnvItem.addAll(coEnvItem);
    }

    public EnvItem removeEnvItem(int index) {
        return (EnvItem) _objEnvItem.remove(index);
    }

    public boolean removeEnvItem(EnvItem obj) {
        return _objEnvItem.remove(obj);
    }

    public void clearEnvItemList() {
        _objEnvItem.clear();
    }

    public Shelf[] getShelf() {
        return (Shelf[]) _objShelf.toArray(new Shelf[0]);
    }

    /**
     * Shelves follow the frame rules for nulls, parenting and list replacement.
     */
    public void setShelf(Shelf[] objArray) {
        if (objArray == null || objArray.length == 0) {
            _objShelf.clear();
        } else {
            // Replacing the list leaves earlier getShelfList views pointing at the old one.
            this._objShelf = new ArrayList(Arrays.asList(objArray));
            for (int i = 0; i < objArray.length; i++) {
                if (objArray[i] != null) {
                    objArray[i]._setParent(this);
                }
            }
        }
    }

    public Shelf getShelf(int index) {
        return (Shelf) _objShelf.get(index);
    }

    /**
     * Null removes the entry at that index, so the shelf count drops by one.
     */
    public void setShelf(int index, Shelf obj) {
        if (obj == null) {
            removeShelf(index);
        } else {
            _objShelf.set(index, obj);
            obj._setParent(this);
        }
    }

    public int getShelfCount() {
        return _objShelf.size();
    }

    public boolean isNoShelf() {
        return _objShelf.size() == 0;
    }

    /**
     * A read-only view; attempts to change it throw UnsupportedOperationException.
     */
    public List getShelfList() {
        return Collections.unmodifiableList(_objShelf);
    }

    public boolean addShelf(Shelf obj) {
        if (obj == null) {
            return false;
        }
        obj._setParent(this);
        return _objShelf.add(obj);
    }

    /**
     * A null collection returns false and changes nothing.
     */
    public boolean addShelf(Collection coShelf) {
        if (coShelf == null) {
            return false;
        }
        Iterator it = coShelf.iterator();
        while (it.hasNext()) {
            Object obj = it.next();
            if (obj != null && obj instanceof XmlObject) {
                ((XmlObject) obj)._setParent(this);
            }
        }
        return _objShelf.addAll(coShelf);
    }

    public Shelf removeShelf(int index) {
        return (Shelf) _objShelf.remove(index);
    }

    public boolean removeShelf(Shelf obj) {
        return _objShelf.remove(obj);
    }

    public void clearShelfList() {
        _objShelf.clear();
    }

    /**
     * Returns a snapshot array; changing its slots does not alter the card list.
     */
    public Card[] getCard() {
        return (Card[]) _objCard.toArray(new Card[0]);
    }

    /**
     * Cards follow the same null, parenting and replacement rules as frames.
     */
    public void setCard(Card[] objArray) {
        if (objArray == null || objArray.length == 0) {
            _objCard.clear();
        } else {
            this._objCard = new ArrayList(Arrays.asList(objArray));
            for (int i = 0; i < objArray.length; i++) {
                if (objArray[i] != null) {
                    objArray[i]._setParent(this);
                }
            }
        }
    }

    public Card getCard(int index) {
        return (Card) _objCard.get(index);
    }

    /**
     * Null removes the card at that index instead of storing null.
     */
    public void setCard(int index, Card obj) {
        if (obj == null) {
            removeCard(index);
        } else {
            _objCard.set(index, obj);
            obj._setParent(this);
        }
    }

    public int getCardCount() {
        return _objCard.size();
    }

    public boolean isNoCard() {
        return _objCard.size() == 0;
    }

    /**
     * Live read-only view of the card list.
     */
    public List getCardList() {
        return Collections.unmodifiableList(_objCard);
    }

    public boolean addCard(Card obj) {
        if (obj == null) {
            return false;
        }
        obj._setParent(this);
        return _objCard.add(obj);
    }

    /**
     * Every element is added, including nulls and objects of other types.
     */
    public boolean addCard(Collection coCard) {
        if (coCard == null) {
            return false;
        }
        Iterator it = coCard.iterator();
        while (it.hasNext()) {
            Object obj = it.next();
            if (obj != null && obj instanceof XmlObject) {
                ((XmlObject) obj)._setParent(this);
            }
        }
        return _objCard.addAll(coCard);
    }

    public Card removeCard(int index) {
        return (Card) _objCard.remove(index);
    }

    /**
     * Removes the first equal card only.
     */
    public boolean removeCard(Card obj) {
        return _objCard.remove(obj);
    }

    /**
     * Clears in place, keeping the same list object.
     */
    public void clearCardList() {
        _objCard.clear();
    }

    /**
     * Snapshot array of the buckled cards.
     */
    public BuckledCard[] getBuckledCard() {
        return (BuckledCard[]) _objBuckledCard.toArray(new BuckledCard[0]);
    }

    /**
     * Non-empty input replaces the list object, and null entries are kept.
     */
    public void setBuckledCard(BuckledCard[] objArray) {
        if (objArray == null || objArray.length == 0) {
            _objBuckledCard.clear();
        } else {
            this._objBuckledCard = new ArrayList(Arrays.asList(objArray));
            for (int i = 0; i < objArray.length; i++) {
                if (objArray[i] != null) {
                    objArray[i]._setParent(this);
                }
            }
        }
    }

    public BuckledCard getBuckledCard(int index) {
        return (BuckledCard) _objBuckledCard.get(index);
    }

    /**
     * Null removes the buckled card at that index.
     */
    public void setBuckledCard(int index, BuckledCard obj) {
        if (obj == null) {
            removeBuckledCard(index);
        } else {
            _objBuckledCard.set(index, obj);
            obj._setParent(this);
        }
    }

    public int getBuckledCardCount() {
        return _objBuckledCard.size();
    }

    public boolean isNoBuckledCard() {
        return _objBuckledCard.size() == 0;
    }

    /**
     * Live read-only view until setBuckledCard(array) swaps the list.
     */
    public List getBuckledCardList() {
        return Collections.unmodifiableList(_objBuckledCard);
    }

    public boolean addBuckledCard(BuckledCard obj) {
        if (obj == null) {
            return false;
        }
        obj._setParent(this);
        return _objBuckledCard.add(obj);
    }

    /**
     * A null collection returns false; otherwise every element is added.
     */
    public boolean addBuckledCard(Collection coBuckledCard) {
        if (coBuckledCard == null) {
            return false;
        }
        Iterator it = coBuckledCard.iterator();
        while (it.hasNext()) {
            Object obj = it.next();
            if (obj != null && obj instanceof XmlObject) {
                ((XmlObject) obj)._setParent(this);
            }
        }
        return _objBuckledCard.addAll(coBuckledCard);
    }

    public BuckledCard removeBuckledCard(int index) {
        return (BuckledCard) _objBuckledCard.remove(index);
    }

    /**
     * Returns false when no equal buckled card is present.
     */
    public boolean removeBuckledCard(BuckledCard obj) {
        return _objBuckledCard.remove(obj);
    }

    /**
     * Clears in place.
     */
    public void clearBuckledCardList() {
        _objBuckledCard.clear();
    }

    /**
     * Snapshot array of the ports; ports are the last group that marshal writes.
     */
    public Port[] getPort() {
        return (Port[]) _objPort.toArray(new Port[0]);
    }

    /**
     * Same null, parenting and replacement rules as the other lists.
     */
    public void setPort(Port[] objArray) {
        if (objArray == null || objArray.length == 0) {
            _objPort.clear();
        } else {
            this._objPort = new ArrayList(Arrays.asList(objArray));
            for (int i = 0; i < objArray.length; i++) {
                if (objArray[i] != null) {
                    objArray[i]._setParent(this);
                }
            }
        }
    }

    public Port getPort(int index) {
        return (Port) _objPort.get(index);
    }

    /**
     * Null removes the port at that index.
     */
    public void setPort(int index, Port obj) {
        if (obj == null) {
            removePort(index);
        } else {
            _objPort.set(index, obj);
            obj._setParent(this);
        }
    }

    public int getPortCount() {
        return _objPort.size();
    }

    public boolean isNoPort() {
        return _objPort.size() == 0;
    }

    /**
     * Live read-only view of the port list.
     */
    public List getPortList() {
        return Collections.unmodifiableList(_objPort);
    }

    public boolean addPort(Port obj) {
        if (obj == null) {
            return false;
        }
        obj._setParent(this);
        return _objPort.add(obj);
    }

    /**
     * Non-XmlObject elements are added without being parented.
     */
    public boolean addPort(Collection coPort) {
        if (coPort == null) {
            return false;
        }
        Iterator it = coPort.iterator();
        while (it.hasNext()) {
            Object obj = it.next();
            if (obj != null && obj instanceof XmlObject) {
                ((XmlObject) obj)._setParent(this);
            }
        }
        return _objPort.addAll(coPort);
    }

    public Port removePort(int index) {
        return (Port) _objPort.remove(index);
    }

    /**
     * Removes the first equal port only.
     */
    public boolean removePort(Port obj) {
        return _objPort.remove(obj);
    }

    /**
     * Clears in place, so earlier getPortList views see an empty list.
     */
    public void clearPortList() {
        _objPort.clear();
    }

    public Element marshal() {
        // The tag comes from get_TagName, so a subclass that overrides it is written under its own
        // tag.
        Element elem = new Element(get_TagName());
        if (_objDescription != null) {
            // Each child's own comments are written just before it, matching how unmarshal gives a
            // child the comments that preceded it.
            elem.addComment(_objDescription._marshalCommentList());
            elem.addContent(_objDescription.marshal());
        }
        // Output is grouped by kind, so source order frame, shelf, frame is written back as frame,
        // frame, shelf.
        for (Iterator it = _objFrame.iterator(); it.hasNext();) {
            Frame obj = (Frame) it.next();
            if (obj != null) {
                elem.addComment(obj._marshalCommentList());
                elem.addContent(obj.marshal());
            }
        }
        for (Iterator it = _objEnvItem.iterator(); it.hasNext();) {
            EnvItem obj = (EnvItem) it.next();
            if (obj != null) {
                elem.addComment(obj._marshalCommentList());
                elem.addContent(obj.marshal());
            }
        }
        for (Iterator it = _objShelf.iterator(); it.hasNext();) {
            Shelf obj = (Shelf) it.next();
            if (obj != null) {
                elem.addComment(obj._marshalCommentList());
                elem.addContent(obj.marshal());
            }
        }
        for (Iterator it = _objCard.iterator(); it.hasNext();) {
            Card obj = (Card) it.next();
            if (obj != null) {
                elem.addComment(obj._marshalCommentList());
                elem.addContent(obj.marshal());
            }
        }
        for (Iterator it = _objBuckledCard.iterator(); it.hasNext();) {
            BuckledCard obj = (BuckledCard) it.next();
            if (obj != null) {
                elem.addComment(obj._marshalCommentList());
                elem.addContent(obj.marshal());
            }
        }
        for (Iterator it = _objPort.iterator(); it.hasNext();) {
            Port obj = (Port) it.next();
            if (obj != null) {
                elem.addComment(obj._marshalCommentList());
                elem.addContent(obj.marshal());
            }
        }
        // Comments that followed the last child in the source go after all children.
        elem.addComment(_marshalBottomCommentList());
        return elem;
    }

    public static TypeDescriptor unmarshal(Element elem) {
        // A null element yields null rather than an empty descriptor.
        if (elem == null) {
            return null;
        }
        TypeDescriptor objTypeDescriptor = new TypeDescriptor();
        // Comments are buffered until the next element and created lazily, so a child with no
        // preceding comments receives null.
        ArrayList comments = null;
        for (Iterator it = elem.getChildObjects().iterator(); it.hasNext();) {
            Object typeDescObj = it.next();
            // Children that are neither Comment nor Element pass both branches and are ignored,
            // leaving the pending comments as they were.
            if (typeDescObj instanceof Comment) {
                if (comments == null) {
                    comments = new ArrayList(2);
                }
                comments.add(typeDescObj);
            } else if (typeDescObj instanceof Element) {
                Element element = (Element) typeDescObj;
                String elementName = element.getName();
                // Names must match exactly. An unknown element matches no branch and is dropped,
                // and the reset below also drops its preceding comments.
                if ("description".equals(elementName)) {
                    Description objDescription = Description.unmarshal(element);
                    // A second description element replaces the first one.
                    objTypeDescriptor.setDescription(objDescription);
                    objDescription._unmarshalCommentList(comments);
                }
                if ("frame".equals(elementName)) {
                    Frame objFrame = Frame.unmarshal(element);
                    objTypeDescriptor.addFrame(objFrame);
                    objFrame._unmarshalCommentList(comments);
                }
                if ("env-item".equals(elementName)) {
                    EnvItem objEnvItem = EnvItem.unmarshal(element);
                    objTypeDescriptor.addEnvItem(objEnvItem);
                    objEnvItem._unmarshalCommentList(comments);
                }
                if ("shelf".equals(elementName)) {
                    Shelf objShelf = Shelf.unmarshal(element);
                    objTypeDescriptor.addShelf(objShelf);
                    objShelf._unmarshalCommentList(comments);
                }
                if ("card".equals(elementName)) {
                    Card objCard = Card.unmarshal(element);
                    objTypeDescriptor.addCard(objCard);
                    objCard._unmarshalCommentList(comments);
                }
                if ("buckled-card".equals(elementName)) {
                    BuckledCard objBuckledCard = BuckledCard.unmarshal(element);
                    objTypeDescriptor.addBuckledCard(objBuckledCard);
                    objBuckledCard._unmarshalCommentList(comments);
                }
                if ("port".equals(elementName)) {
                    Port objPort = Port.unmarshal(element);
                    objTypeDescriptor.addPort(objPort);
                    objPort._unmarshalCommentList(comments);
                }
                // Resets the buffer after any element, known or unknown, so comments never carry
                // over past an element.
                comments = null;
            }
        }
        // Comments after the last element, or every comment when there was no element, become
        // bottom comments.
        objTypeDescriptor._unmarshalBottomCommentList(comments);
        return objTypeDescriptor;
    }

    /**
     * Validates this element and its children. With firstError set, stops at the
     * first error found and returns the list so far; otherwise returns null when
     * there are no errors.
     */
    @Override
    public ErrorList validate(boolean firstError) {
        // A single list is shared by all helpers; errors appear in the order description, frames,
        // env items, shelves, cards, buckled cards, ports.
        ErrorList errors = new ErrorList();
        try {
            // The description is optional; only a present one is checked.
            validateTextElement(_objDescription, firstError, errors);
            // An empty frame list is an error, because at least one frame is required.
            if (_objFrame.size() == 0) {
                generateError(firstError, errors, Frame.class);
            } else {
                for (Iterator it = _objFrame.iterator(); it.hasNext();) {
                    Frame obj = (Frame) it.next();
                    validateXMLObject(obj, firstError, errors);
                }
            }
            for (Iterator it = _objEnvItem.iterator(); it.hasNext();) {
                EnvItem obj = (EnvItem) it.next();
                validateXMLObject(obj, firstError, errors);
            }
            // At least one shelf is required as well; the other lists may be empty.
            if (_objShelf.size() == 0) {
                generateError(firstError, errors, Shelf.class);
            } else {
                for (Iterator it = _objShelf.iterator(); it.hasNext();) {
                    Shelf obj = (Shelf) it.next();
                    validateXMLObject(obj, firstError, errors);
                }
            }
            for (Iterator it = _objCard.iterator(); it.hasNext();) {
                Card obj = (Card) it.next();
                validateXMLObject(obj, firstError, errors);
            }
            for (Iterator it = _objBuckledCard.iterator(); it.hasNext();) {
                BuckledCard obj = (BuckledCard) it.next();
                validateXMLObject(obj, firstError, errors);
            }
            for (Iterator it = _objPort.iterator(); it.hasNext();) {
                Port obj = (Port) it.next();
                validateXMLObject(obj, firstError, errors);
            }
        } catch (ValidationException ex) {
            // Reached only in first-error mode, returning the list that holds the error that
            // stopped the walk.
            return errors;
        }
        // Returns null rather than an empty list when nothing failed.
        return (errors.size() == 0) ? null : errors;
    }

    private void generateError(boolean firstError, ErrorList errorList,
        Class elementClass) throws ValidationException {
        // The error records this element and the class of the missing child kind.
        errorList.add(new ElementError(this, elementClass));
        checkAndThrow(firstError, errorList);
    }

    private void checkAndThrow(boolean firstError, ErrorList errors) {
        // Throws only in first-error mode; otherwise every check runs and errors keep piling up.
        if (firstError && errors.size() > 0) {
            throw new ValidationException();
        }
    }

    private void validateTextElement(TextElement element, boolean firstError,
        ErrorList errors) throws ValidationException {
        if (element != null) {
            // The child's result is added to the shared list before the stop check runs.
            errors.add(element.validate(firstError));
            checkAndThrow(firstError, errors);
        }
    }

    private void validateXMLObject(XmlObject obj, boolean firstError,
        ErrorList errors) throws ValidationException {
        if (obj != null) {
            errors.add(obj.validate(firstError));
            checkAndThrow(firstError, errors);
        }
    }

    @SuppressWarnings("unchecked")
    public List _getChildren() {
        // The result holds the description object and the child lists themselves, not their
        // elements, so callers must handle List entries; empty lists are left out.
        List children = new ArrayList();
        if (_objDescription != null) {
            children.add(_objDescription);
        }
        // The null checks go beyond what is needed here, since fields start as empty lists and the
        // setters never assign null.
        if (_objFrame != null && _objFrame.size() > 0) {
            children.add(_objFrame);
        }
        if (_objEnvItem != null && _objEnvItem.size() > 0) {
            children.add(_objEnvItem);
        }
        if (_objShelf != null && _objShelf.size() > 0) {
            children.add(_objShelf);
        }
        if (_objCard != null && _objCard.size() > 0) {
            children.add(_objCard);
        }
        if (_objBuckledCard != null && _objBuckledCard.size() > 0) {
            children.add(_objBuckledCard);
        }
        if (_objPort != null && _objPort.size() > 0) {
            children.add(_objPort);
        }
        return children;
    }

    @Override
    public String get_TagName() {
        // Must stay equal to _tagName, since marshal writes the element under this name.
        return "type-descriptor";
    }

}
