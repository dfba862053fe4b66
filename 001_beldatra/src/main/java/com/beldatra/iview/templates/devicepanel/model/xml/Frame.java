/*
 * Models a frame entry of a device-panel XML template and converts it to and from the write-side
 * Element tree. Its optional parts are description, class name and compatibility; its required
 * parts are type, area height, a popup-menu reference and a list of child-position entries. Single
 * children are set by text or by object, and each non-null child is linked back to this frame as
 * its parent. marshal and unmarshal follow one fixed child order and carry the comments that
 * precede each child. validate walks the same order through private helpers that stop early by
 * throwing ValidationException.
 */
package com.beldatra.iview.templates.devicepanel.model.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.TextElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Comment;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ElementError;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;
import com.beldatra.iview.templates.devicepanel.model.xml.element.AreaHeight;
import com.beldatra.iview.templates.devicepanel.model.xml.element.ClassName;
import com.beldatra.iview.templates.devicepanel.model.xml.element.Compatibility;
import com.beldatra.iview.templates.devicepanel.model.xml.element.Description;
import com.beldatra.iview.templates.devicepanel.model.xml.element.PopupmenuRef;
import com.beldatra.iview.templates.devicepanel.model.xml.element.Type;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class Frame extends XmlObject {
    
    
    /**
     * Creating the list here lets every list method, marshal and validate use _objChildPosition
     * without a null check; no method shown ever sets it to null.
     */
    public Frame() {
        _objChildPosition = new ArrayList();
        
    }
    
    
    private static final long serialVersionUID = 1L;
    
    
    public static final String _tagName = "frame";
    
    
    protected Description _objDescription;
    
    protected Type _objType;
    
    protected ClassName _objClassName;
    
    protected AreaHeight _objAreaHeight;
    
    protected PopupmenuRef _objPopupmenuRef;
    
    /**
     * Holds ChildPosition entries in document order. It can also hold null entries added through
     * the array setter or the collection adder, and marshal and validate skip these.
     */
    protected ArrayList _objChildPosition;
    
    protected Compatibility _objCompatibility;
    
    
    public String getDescriptionText() {
        return (_objDescription == null)
                ? null
                : _objDescription.getText();
    }
    
    
    /**
     * A null text removes the description. Any other text reuses the existing Description or
     * creates one, and links it to this frame again on every call; the other text setters below
     * follow the same rule.
     */
    public void setDescriptionText(String fDescriptionText) {
        if (fDescriptionText == null) {
            _objDescription = null;
            
            return;
        }
        
        if (_objDescription == null) {
            _objDescription = new Description();
        }
        
        _objDescription.setText(fDescriptionText);
        _objDescription._setParent(this);
    }
    
    
    public Description getDescription() {
        return _objDescription;
    }
    
    
    /**
     * Accepts null to clear the description; only a non-null object gets the parent link.
     */
    public void setDescription(Description fObj) {
        _objDescription = fObj;
        
        if (fObj == null) {
            return;
        }
        
        fObj._setParent(this);
    }
    
    
    public String getTypeText() {
        return (_objType == null)
                ? null
                : _objType.getText();
    }
    
    
    public void setTypeText(String fTypeText) {
        if (fTypeText == null) {
            _objType = null;
            
            return;
        }
        
        if (_objType == null) {
            _objType = new Type();
        }
        
        _objType.setText(fTypeText);
        _objType._setParent(this);
    }
    
    
    public Type getType() {
        return _objType;
    }
    
    
    public void setType(Type frameTypeObj) {
        _objType = frameTypeObj;
        
        if (frameTypeObj == null) {
            return;
        }
        
        frameTypeObj._setParent(this);
    }
    
    
    public String getClassNameText() {
        return (_objClassName == null)
                ? null
                : _objClassName.getText();
    }
    
    
    public void setClassNameText(String fcText) {
        if (fcText == null) {
            _objClassName = null;
            
            return;
        }
        
        if (_objClassName == null) {
            _objClassName = new ClassName();
        }
        
        _objClassName.setText(fcText);
        _objClassName._setParent(this);
    }
    
    
    public ClassName getClassName() {
        return _objClassName;
    }
    
    
    public void setClassName(ClassName fcObj) {
        _objClassName = fcObj;
        
        if (fcObj == null) {
            return;
        }
        
        fcObj._setParent(this);
    }
    
    
    public String getAreaHeightText() {
        return (_objAreaHeight == null)
                ? null
                : _objAreaHeight.getText();
    }
    
    
    public void setAreaHeightText(String text) {
        if (text == null) {
            _objAreaHeight = null;
            
            return;
        }
        
        if (_objAreaHeight == null) {
            _objAreaHeight = new AreaHeight();
        }
        
        _objAreaHeight.setText(text);
        _objAreaHeight._setParent(this);
    }
    
    
    public AreaHeight getAreaHeight() {
        return _objAreaHeight;
    }
    
    
    public void setAreaHeight(AreaHeight fAreaObj) {
        _objAreaHeight = fAreaObj;
        
        if (fAreaObj == null) {
            return;
        }
        
        fAreaObj._setParent(this);
    }
    
    
    public String getPopupmenuRefText() {
        return (_objPopupmenuRef == null)
                ? null
                : _objPopupmenuRef.getText();
    }
    
    
    public void setPopupmenuRefText(String textFrameRef) {
        if (textFrameRef == null) {
            _objPopupmenuRef = null;
            
            return;
        }
        
        if (_objPopupmenuRef == null) {
            _objPopupmenuRef = new PopupmenuRef();
        }
        
        _objPopupmenuRef.setText(textFrameRef);
        _objPopupmenuRef._setParent(this);
    }
    
    
    public PopupmenuRef getPopupmenuRef() {
        return _objPopupmenuRef;
    }
    
    
    public void setPopupmenuRef(PopupmenuRef objRef) {
        _objPopupmenuRef = objRef;
        
        if (objRef == null) {
            return;
        }
        
        objRef._setParent(this);
    }
    
    
    /**
     * Returns a new array copied from the list, so writing into it does not change this frame.
     */
    public ChildPosition[] getChildPosition() {
        return (ChildPosition[]) _objChildPosition.toArray(new ChildPosition[0]);
    }
    
    
    /**
     * A null or empty array clears the current list in place. Any other array replaces the list
     * with a new ArrayList copy of it, so a view taken earlier from getChildPositionList keeps
     * showing the old entries. Null elements of the array are stored but get no parent link.
     */
    public void setChildPosition(ChildPosition[] objArrayFrameChildPos) {
        if ((objArrayFrameChildPos == null) || (objArrayFrameChildPos.length == 0)) {
            _objChildPosition.clear();
        } else {
            _objChildPosition = new ArrayList(Arrays.asList(objArrayFrameChildPos));
            for (int i = 0; i < objArrayFrameChildPos.length; i++) {
                if (objArrayFrameChildPos[i] != null) {
                    objArrayFrameChildPos[i]._setParent(this);
                }
            }
        }
        
    }
    
    
    /**
     * An index outside 0 to count minus one throws IndexOutOfBoundsException from the ArrayList,
     * and an entry that is not a ChildPosition throws ClassCastException.
     */
    public ChildPosition getChildPosition(int index) {
        return (ChildPosition) _objChildPosition.get(index);
    }
    
    
    /**
     * Passing null removes the entry instead of storing null, so later entries move down one
     * place. With three entries, setChildPosition(0, null) leaves two, and the former index 1 is
     * now at 0.
     */
    public void setChildPosition(int index, ChildPosition objChildPos) {
        if (objChildPos == null) {
            removeChildPosition(index);
        } else {
            _objChildPosition.set(index, objChildPos);
            objChildPos._setParent(this);
        }
    }
    
    
    public int getChildPositionCount() {
        return _objChildPosition.size();
    }
    
    
    public boolean isNoChildPosition() {
        return _objChildPosition.size() == 0;
    }
    
    
    /**
     * Returns false for null rather than storing it. Otherwise the entry gets this frame as its
     * parent and is appended at the end.
     */
    public boolean addChildPosition(ChildPosition objChildPos) {
        if (objChildPos == null) {
            return false;
        }
        
        objChildPos._setParent(this);
        
        return _objChildPosition.add(objChildPos);
    }
    
    
    /**
     * Returns false for a null collection and, as ArrayList.addAll does, for an empty one. Every
     * element is appended, nulls included, but only XmlObject elements are given this frame as
     * their parent.
     */
    public boolean addChildPosition(Collection objCoChildPosition) {
        if (objCoChildPosition==null) {
            return false;
        }
        
        Iterator i = objCoChildPosition.iterator();
        
        while (i.hasNext()) {
            Object obj = i.next();
            
            if ((obj != null) && (obj instanceof XmlObject)) {
                ((XmlObject) obj)._setParent(this);
            }
        }
        
        return _objChildPosition.addAll(objCoChildPosition);
    }
    
    
    /**
     * Gives a read-only view of the current list. The view reflects later adds and removes until
     * setChildPosition with a non-empty array swaps in a new list.
     */
    public List getChildPositionList() {
        return Collections.unmodifiableList(_objChildPosition);
    }
    
    
    public ChildPosition removeChildPosition(int index) {
        return (ChildPosition)_objChildPosition.remove(index);
    }
    
    
    /**
     * Removes the first entry equal to the argument, using equals, and reports whether one was
     * found.
     */
    public boolean removeChildPosition(ChildPosition objChildPos) {
        return _objChildPosition.remove(objChildPos);
    }
    
    
    public void clearChildPositionList() {
        _objChildPosition.clear();
    }
    
    
    public String getCompatibilityText() {
        return (_objCompatibility == null)
                ? null
                : _objCompatibility.getText();
    }
    
    
    public void setCompatibilityText(String textFrame) {
        if (textFrame == null) {
            _objCompatibility = null;
        } else {
            if (_objCompatibility == null) {
                _objCompatibility = new Compatibility();
            }

            _objCompatibility.setText(textFrame);
            _objCompatibility._setParent(this);
        }
    }
    
    
    public Compatibility getCompatibility() {
        return _objCompatibility;
    }
    
    
    public void setCompatibility(Compatibility objComp) {
        _objCompatibility = objComp;
        
        if (objComp == null) {
            return;
        }
        
        objComp._setParent(this);
    }
    
    
    /**
     * Writes the children in the order description, type, class name, area height, popup-menu
     * reference, child positions, compatibility, each preceded by the comments it was read with.
     * Null list entries are skipped, and the frame's own trailing comments come last.
     */
    public Element marshal() {
        Element frameElement = new Element(get_TagName());
        
        if (_objDescription != null) {
            frameElement.addComment(_objDescription._marshalCommentList());
            frameElement.addContent(_objDescription.marshal());
        }

        if (_objType != null) {
            frameElement.addComment(_objType._marshalCommentList());
            frameElement.addContent(_objType.marshal());
        }

        if (_objClassName != null) {
            frameElement.addComment(_objClassName._marshalCommentList());
            frameElement.addContent(_objClassName.marshal());
        }

        if (_objAreaHeight != null) {
            frameElement.addComment(_objAreaHeight._marshalCommentList());
            frameElement.addContent(_objAreaHeight.marshal());
        }

        if (_objPopupmenuRef != null) {
            frameElement.addComment(_objPopupmenuRef._marshalCommentList());
            frameElement.addContent(_objPopupmenuRef.marshal());
        }

        Iterator childPositionIt = _objChildPosition.iterator();
        while (childPositionIt.hasNext()) {
            ChildPosition obj = (ChildPosition) childPositionIt.next();
            if (obj != null) {
                frameElement.addComment(obj._marshalCommentList());
                frameElement.addContent(obj.marshal());
            }
        }

        if (_objCompatibility != null) {
            frameElement.addComment(_objCompatibility._marshalCommentList());
            frameElement.addContent(_objCompatibility.marshal());
        }

        frameElement.addComment(_marshalBottomCommentList());
        
        return frameElement;
    }
    
    /**
     * Returns null for a null element. Comments collect until the next child element, which takes
     * them, and the buffer is cleared after every element, so comments before an unrecognised name
     * are dropped. Single-valued children replace earlier ones of the same name, while each
     * child-position element is appended, so two of them give a count of 2. Example: comment A,
     * type, child-position, comment B gives A to the Type, nothing to the ChildPosition and B to
     * the frame.
     */
    public static Frame unmarshal(Element frameElement) {
        if (frameElement == null) {
            return null;
        }
        
        Frame objFrame = new Frame();
        ArrayList frameComments = null;
        Iterator frameChildIt = frameElement.getChildObjects().iterator();
        
        while (frameChildIt.hasNext()) {
            Object frameChildObj = frameChildIt.next();
            
            if (frameChildObj instanceof Comment) {
               if (frameComments == null) {
                  frameComments = new ArrayList(2);
               }
               
               frameComments.add(frameChildObj);
               
               continue;

            } else {
                
                if (frameChildObj instanceof Element) {
                    Element element = (Element) frameChildObj;
                    String elementName = element.getName();
                    
                    if ("description".equals(elementName)) {
                        Description objDescription = Description.unmarshal(element);

                        objFrame.setDescription(objDescription);
                        objDescription._unmarshalCommentList(frameComments);
                    }
                    
                    if ("type".equals(elementName)) {
                        Type objType = Type.unmarshal(element);

                        objFrame.setType(objType);
                        objType._unmarshalCommentList(frameComments);
                    }
                    
                    if ("class-name".equals(elementName)) {
                        ClassName objClassName = ClassName.unmarshal(element);

                        objFrame.setClassName(objClassName);
                        objClassName._unmarshalCommentList(frameComments);
                    }
                    
                    if ("area-height".equals(elementName)) {
                        AreaHeight objAreaHeight = AreaHeight.unmarshal(element);

                        objFrame.setAreaHeight(objAreaHeight);
                        objAreaHeight._unmarshalCommentList(frameComments);
                    }
                    
                    if ("popupmenu-ref".equals(elementName)) {
                        PopupmenuRef objPopupmenuRef = PopupmenuRef.unmarshal(element);

                        objFrame.setPopupmenuRef(objPopupmenuRef);
                        objPopupmenuRef._unmarshalCommentList(frameComments);
                    }
                    
                    if ("child-position".equals(elementName)) {
                        ChildPosition objChildPosition = ChildPosition.unmarshal(element);

                        objFrame.addChildPosition(objChildPosition);
                        objChildPosition._unmarshalCommentList(frameComments);
                    }
                    
                    if ("compatibility".equals(elementName)) {
                        Compatibility objCompatibility = Compatibility.unmarshal(element);

                        objFrame.setCompatibility(objCompatibility);
                        objCompatibility._unmarshalCommentList(frameComments);
                    }
                    
                    frameComments = null;
                }
            }
        }
        
        // Comments after the last element stay with the frame, and marshal writes them after all
        // children.
        objFrame._unmarshalBottomCommentList(frameComments);
        
        return objFrame;
    }
    
    
    /**
     * Description, class name and compatibility are checked only when present. Type, area height,
     * popup-menu reference and at least one child position are required, and each missing one
     * produces an ElementError. With the first-error flag set, a helper throws ValidationException
     * once the list is non-empty, and the catch returns what was gathered. Without the flag all
     * checks run, and a frame with no errors returns null.
     */
    @Override
    public ErrorList validate(boolean framefirstError) {
        ErrorList errors = new ErrorList();

        try {
            validateTextElement(_objDescription, framefirstError, errors);
            
            if (_objType != null) {
                validateTextElement(_objType, framefirstError, errors);
            } else {
                generateError(framefirstError, errors, Type.class);
            }
            
            validateTextElement(_objClassName, framefirstError, errors);
            
            if (_objAreaHeight != null) {
                validateTextElement(_objAreaHeight, framefirstError, errors);
            } else {
                generateError(framefirstError, errors, AreaHeight.class);
            }
            
            if (_objPopupmenuRef != null) {
                validateTextElement(_objPopupmenuRef, framefirstError, errors);
            } else {
                generateError(framefirstError, errors, PopupmenuRef.class);
            }
            
            // An empty list counts as one missing child position, recorded once. Otherwise each
            // entry is validated in list order.
            if (_objChildPosition.size() == 0) {
                generateError(framefirstError, errors, ChildPosition.class);
            } else {
                Iterator childPositionIt = _objChildPosition.iterator();
                while (childPositionIt.hasNext()) {
                    ChildPosition obj = (ChildPosition) childPositionIt.next();
                    validateXMLObject(obj, framefirstError, errors);
                }
            }
            
            validateTextElement(_objCompatibility, framefirstError, errors);
        } catch (ValidationException fEx) {
            return errors;
        }

        return (errors.size() == 0)
                ? null
                : errors;
    }
    
    
    /**
     * Records a missing required child of the given class, then may stop validation through
     * checkAndThrow.
     */
    private void generateError(boolean isFirstError, ErrorList errors, Class elementClass)
            throws ValidationException {
        errors.add(new ElementError(this, elementClass));
        checkAndThrow(isFirstError, errors);
    }
    
    
    /**
     * A null element is skipped with no error, which is how optional children pass. A present
     * element adds its own validation result before the early-stop check.
     */
    private void validateTextElement(TextElement fTelement, boolean ffirstError, ErrorList ferrors)
            throws ValidationException {
        if (fTelement != null) {
            ferrors.add(fTelement.validate(ffirstError));
            checkAndThrow(ffirstError, ferrors);
        }
    }
    
    
    // Stops validation early when only the first error is wanted and one was collected.
    private void checkAndThrow(boolean firstError, ErrorList errors) {
        if (firstError && (errors.size() > 0)) {
            throw new ValidationException();
        }
    }
    
    
    /**
     * Applies the same steps as validateTextElement to any XmlObject; it is used for the
     * child-position entries, so null entries are skipped.
     */
    private void validateXMLObject(XmlObject fObj, boolean firstError, ErrorList errorList)
            throws ValidationException {
        if (fObj != null) {
            errorList.add(fObj.validate(firstError));
            checkAndThrow(firstError, errorList);
        }
    }
    
    
    /**
     * Builds a new list on each call from the fields that are set, in marshal order.
     */
    public List _getChildren() {
        List framechildren = new ArrayList();

        if (_objDescription != null) {
            framechildren.add(_objDescription);
        }
        
        if (_objType != null) {
            framechildren.add(_objType);
        }
        
        if (_objClassName != null) {
            framechildren.add(_objClassName);
        }
        
        if (_objAreaHeight != null) {
            framechildren.add(_objAreaHeight);
        }
        
        if (_objPopupmenuRef != null) {
            framechildren.add(_objPopupmenuRef);
        }
        
        if ((_objChildPosition != null)
                && (_objChildPosition.size() > 0)) {
            framechildren.add(_objChildPosition);
        }
        
        if (_objCompatibility != null) {
            framechildren.add(_objCompatibility);
        }

        return framechildren;
    }

    /**
     * Supplies the tag name that marshal gives the element it creates.
     */
    @Override
    public String get_TagName() {
        return "frame";
    }
}
