/*
 * Maps a "without-alarm" XML element to and from an ordered list of Value children held in
 * _objValue. unmarshal walks the element's child objects and buffers comments until the next
 * element, hands them to the Value built from a "value" child, and keeps comments after the last
 * element as bottom comments. marshal writes everything back in the same order, each Value's
 * comments just before it. The single-value and array setters and the add methods set this object
 * as the parent of each non-null Value they store, and validate requires at least one value before
 * checking each one.
 */
package com.beldatra.iview.templates.devicepanel.model.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Comment;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ElementError;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;
import com.beldatra.iview.templates.devicepanel.model.xml.element.Value;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class WithoutAlarm extends XmlObject {

    private static final long serialVersionUID = 1L;

    /**
     * Raw list in document order. It can hold nulls stored by the array setter or the collection
     * adder, which is why marshal and validate skip null entries.
     */
    protected ArrayList _objValue = new ArrayList();

    public static final String _tagName = "without-alarm";


    public static WithoutAlarm unmarshal(Element elem) {
        if (elem == null) return null;
        WithoutAlarm objWithoutAlarm = new WithoutAlarm();
        // Created lazily and reset after every element, so it only ever holds the comments that
        // come before the next element.
        ArrayList comments = null;
        for (Iterator it = elem.getChildObjects().iterator(); it.hasNext();) {
            Object childObj = it.next();
            if (childObj instanceof Comment) {
                if (comments == null) comments = new ArrayList(2);
                comments.add(childObj);
            } else if (childObj instanceof Element) {
                Element element = (Element)childObj;
                String elementName = element.getName();
                if ("value".equals(elementName)) {
                    Value objValue = Value.unmarshal(element);
                    objWithoutAlarm.addValue(objValue);
                    objValue._unmarshalCommentList(comments);
                }
                // Reset for unknown elements too, so comments before them are dropped. For
                // comment, other element, comment, value, only the second comment reaches the
                // Value.
                comments = null;
            }
        }
        // Comments after the last element; this stays null when the element ends with an element.
        objWithoutAlarm._unmarshalBottomCommentList(comments);
        return objWithoutAlarm;
    }

    public Element marshal() {
        Element elem = new Element(get_TagName());
        for (Iterator it = this._objValue.iterator(); it.hasNext();) {
            Value obj = (Value) it.next();
            if (obj != null) {
                elem.addComment(obj._marshalCommentList());
                elem.addContent(obj.marshal());
            }
        }
        elem.addComment(_marshalBottomCommentList());
        return elem;
    }

    /**
     * With firstError true, the first error found is returned at once. An empty list yields an
     * ElementError naming Value as the missing child, and a fully valid object returns null rather
     * than an empty list.
     */
    public ErrorList validate(boolean firstError) {
        ErrorList errors = new ErrorList();
        if (_objValue.size() == 0) {
            errors.add(new ElementError(this, Value.class));
            if(firstError) return errors;
        }else{
            for (Iterator it = _objValue.iterator(); it.hasNext();) {
                Value obj = (Value) it.next();
                if (obj != null) {
                    errors.add(obj.validate(firstError));
                    // Stops after the first Value whose validation left errors in the list.
                    if(firstError && errors.size() > 0) return errors;
                }
            }
        }        
        return (errors.size()==0)?null:errors;
    }

    public Value[] getValue() {
        // Returns a new array, so changing it leaves the list untouched, although the Value
        // objects themselves are shared.
        return (Value[])_objValue.toArray(new Value[0]);
    }

    /**
     * Null or empty clears the list. Otherwise the list is replaced by a copy of the array, and
     * null slots are kept but get no parent.
     */
    public void setValue(Value[] alarmObjArray) {
        if ((alarmObjArray == null) || (alarmObjArray.length == 0)) {
            _objValue.clear();
        } else {
            this._objValue = new ArrayList(Arrays.asList(alarmObjArray));
            for (int i = 0; i < alarmObjArray.length; i++) {
                if (alarmObjArray[i] != null) {
                    alarmObjArray[i]._setParent(this);
                }
            }
        }

    }

    public Value getValue(int alarmIndex) {
        return (Value) _objValue.get(alarmIndex);
    }

    /**
     * Null removes the entry instead, shifting later ones down, so setValue(1, null) on [a, b, c]
     * leaves [a, c]. A bad index throws from the ArrayList.
     */
    public void setValue(int alarmIndex, Value alarmValue) {
        if (alarmValue == null) {
            removeValue(alarmIndex);
        } else {
            _objValue.set(alarmIndex, alarmValue);
            alarmValue._setParent(this);
        }
    }

    public int getValueCount() {
        return _objValue.size();
    }

    public boolean isNoValue() {
        return _objValue.size() == 0;
    }

    /**
     * Read-only view that follows later changes to the list.
     */
    public List getValueList() {
        return Collections.unmodifiableList(_objValue);
    }

    /**
     * Returns false for null and stores nothing.
     */
    public boolean addValue(Value alarmValueObj) {
        if (alarmValueObj == null) {
            return false;
        } else {
            alarmValueObj._setParent(this);
            return _objValue.add(alarmValueObj);
        }
    }

    /**
     * Parents are set only on XmlObject entries, while addAll still adds every entry, nulls
     * included. Returns true if the list grew.
     */
    public boolean addValue(Collection alarmCoValue) {
        if (alarmCoValue == null) {
            return false;
        } else {
            for (Iterator iterator = alarmCoValue.iterator(); iterator.hasNext();) {
                Object obj = iterator.next();
                if (obj != null && (obj instanceof XmlObject)) {
                    ((XmlObject) obj)._setParent(this);
                }
            }

            return _objValue.addAll(alarmCoValue);
        }
    }

    public Value removeValue(int alarmIndex) {
        return (Value) _objValue.remove(alarmIndex);
    }

    public boolean removeValue(Value alarmValueObj) {
        return _objValue.remove(alarmValueObj);
    }

    public void clearValueList() {
        _objValue.clear();
    }
    /**
     * Adds the whole value list as one child entry, not each Value separately. The result is empty
     * when there are no values.
     */
    public List _getChildren() {
        List children = new ArrayList();
         if (_objValue != null && _objValue.size() > 0)
             children.add(_objValue);
         return children;
     }

     public String get_TagName() { return _tagName; }
}
