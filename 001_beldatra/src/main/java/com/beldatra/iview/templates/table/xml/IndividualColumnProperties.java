/*
 * Holds the ordered list of ColumnProperty entries found under an IndividualColumnProperties XML
 * element. The list supports array-style, indexed and collection-style access, and each add or set
 * makes this object the parent of the non-null entries it stores. unmarshal rebuilds the list in
 * document order, attaching to each entry the comments just before it. marshal writes the entries
 * back in list order and then the trailing comments. validate requires at least one entry and
 * checks each non-null one.
 */
package com.beldatra.iview.templates.table.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Comment;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ElementError;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class IndividualColumnProperties extends XmlObject
{

    /**
     * Starts with an empty list, so the accessors never see a null field on a new instance.
     */
    public IndividualColumnProperties()
    {
        _objColumnProperty = new ArrayList();
    }

    /**
     * Returns a new array each time, so changing the array does not change the stored list.
     */
    public ColumnProperty[] getColumnProperty()
    {
        return (ColumnProperty[])_objColumnProperty.toArray(new ColumnProperty[0]);
    }

    /**
     * A null or empty array clears the current list in place. Otherwise the list is replaced by a
     * copy, so later edits to the caller's array do not reach it. Null entries are copied too, but
     * only non-null ones get a parent link.
     */
    public void setColumnProperty(ColumnProperty aobjColumnProperty[])
    {
        if(aobjColumnProperty == null || aobjColumnProperty.length == 0)
        {
            _objColumnProperty.clear();
        } else
        {
            _objColumnProperty = new ArrayList(Arrays.asList(aobjColumnProperty));
            for(int i = 0; i < aobjColumnProperty.length; i++)
                if(aobjColumnProperty[i] != null)
                    aobjColumnProperty[i]._setParent(this);

        }
    }

    public ColumnProperty getColumnProperty(int index)
    {
        return (ColumnProperty)_objColumnProperty.get(index);
    }

    /**
     * Passing null removes the entry at index, shifting later entries down by one, instead of
     * storing null. Example: with three entries, setting index 0 to null leaves two entries and
     * the old index 1 becomes index 0. An index outside the list throws IndexOutOfBoundsException.
     */
    public void setColumnProperty(int index, ColumnProperty obj)
    {
        if(obj == null)
        {
            removeColumnProperty(index);
        } else
        {
            _objColumnProperty.set(index, obj);
            obj._setParent(this);
        }
    }

    public int getColumnPropertyCount()
    {
        return _objColumnProperty.size();
    }

    public boolean isNoColumnProperty()
    {
        return _objColumnProperty.size() == 0;
    }

    /**
     * Read-only view backed by the live list: later adds and removes show through it, but writes
     * through it throw UnsupportedOperationException.
     */
    public List getColumnPropertyList()
    {
        return Collections.unmodifiableList(_objColumnProperty);
    }

    /**
     * A null entry is rejected with false and nothing is stored.
     */
    public boolean addColumnProperty(ColumnProperty obj)
    {
        if(obj == null)
        {
            return false;
        } else
        {
            obj._setParent(this);
            return _objColumnProperty.add(obj);
        }
    }

    /**
     * Links only the elements that are XmlObjects to this parent. It then appends every element as
     * given, nulls included, and marshal and validate skip those nulls.
     */
    public boolean addColumnProperty(Collection coColumnProperty)
    {
        if(coColumnProperty == null)
            return false;
        for(Iterator it = coColumnProperty.iterator(); it.hasNext();)
        {
            Object obj = it.next();
            if(obj != null && (obj instanceof XmlObject))
                ((XmlObject)obj)._setParent(this);
        }

        return _objColumnProperty.addAll(coColumnProperty);
    }

    public ColumnProperty removeColumnProperty(int index)
    {
        return (ColumnProperty)_objColumnProperty.remove(index);
    }

    /**
     * Removes only the first entry equal to obj and reports whether one was found.
     */
    public boolean removeColumnProperty(ColumnProperty obj)
    {
        return _objColumnProperty.remove(obj);
    }

    public void clearColumnPropertyList()
    {
        _objColumnProperty.clear();
    }

    /**
     * Null entries are skipped, so the element count written can be lower than
     * getColumnPropertyCount.
     */
    public Element marshal()
    {
        Element elem = new Element(get_TagName());
        for(Iterator it = _objColumnProperty.iterator(); it.hasNext();)
        {
            ColumnProperty obj = (ColumnProperty)it.next();
            if(obj != null)
            {
                elem.addComment(obj._marshalCommentList());
                elem.addContent(obj.marshal());
            }
        }

        elem.addComment(_marshalBottomCommentList());
        return elem;
    }

    public static IndividualColumnProperties unmarshal(Element elem)
    {
        if(elem == null)
        {
            return null;
        } else
        {
            IndividualColumnProperties objIndividualColumnProperties = new IndividualColumnProperties();
            ArrayList comments = null;
            for(Iterator iterator = elem.getChildObjects().iterator(); iterator.hasNext();)
            {
                Object childObj = iterator.next();
                if(childObj instanceof Comment)
                {
                    if(comments == null)
                        comments = new ArrayList(2);
                    comments.add(childObj);
                } else
                if(childObj instanceof Element)
                {
                    Element element = (Element)childObj;
                    String elementName = element.getName();
                    // Only ColumnProperty children become entries, appended in document order.
                    // Comments before any other element are discarded when the buffer is reset
                    // just below.
                    if("ColumnProperty".equals(elementName))
                    {
                        ColumnProperty objColumnProperty = ColumnProperty.unmarshal(element);
                        objIndividualColumnProperties.addColumnProperty(objColumnProperty);
                        objColumnProperty._unmarshalCommentList(comments);
                    }
                    comments = null;
                }
            }

            objIndividualColumnProperties._unmarshalBottomCommentList(comments);
            return objIndividualColumnProperties;
        }
    }

    /**
     * An empty list is itself an error, because at least one ColumnProperty is required. Otherwise
     * entries are checked in list order, skipping nulls, and with firstError set the method
     * returns at the first entry that adds to the list. Returns null when nothing was reported.
     */
    public ErrorList validate(boolean firstError)
    {
        ErrorList objColumnErrorList = new ErrorList();
        if(_objColumnProperty.size() == 0)
        {
            objColumnErrorList.add(new ElementError(this, com.beldatra.iview.templates.table.xml.ColumnProperty.class));
            if(firstError)
                return objColumnErrorList;
        } else
        {
            ColumnProperty obj;
            for(Iterator it = _objColumnProperty.iterator(); it.hasNext();)
            {
                obj = (ColumnProperty)it.next();
                if(obj == null)
                    continue;
                objColumnErrorList.add(obj.validate(firstError));
                if(firstError && objColumnErrorList.size() > 0)
                    return objColumnErrorList;
            }

        }
        return objColumnErrorList.size() != 0 ? objColumnErrorList : null;
    }

    /**
     * Holds the whole entry list as one child object rather than each entry separately. The result
     * is empty when there are no entries.
     */
    public List _getChildren()
    {
        ArrayList children = new ArrayList();
        if(_objColumnProperty != null && _objColumnProperty.size() > 0)
            children.add(_objColumnProperty);
        return children;
    }

    public String get_TagName()
    {
        return "IndividualColumnProperties";
    }

    public static final String _tagName = "IndividualColumnProperties";
    private static final long serialVersionUID = 1L;
    protected ArrayList _objColumnProperty;
}
