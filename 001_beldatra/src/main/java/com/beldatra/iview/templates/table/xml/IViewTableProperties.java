/*
 * Converts between the iViewTableProperties XML element and an object with two optional slots:
 * shared column settings in CommonColumnProperties and per-column settings in
 * IndividualColumnProperties. Reading goes through unmarshal, which delegates each recognised
 * child to that child type's unmarshal and attaches any comments that came before the child.
 * Writing goes through marshal, which emits the slots in a fixed order followed by trailing
 * comments. Setting a slot makes this object the child's parent. validate reports a slot left
 * empty as an error.
 */
package com.beldatra.iview.templates.table.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Comment;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ElementError;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class IViewTableProperties extends XmlObject
{

    public IViewTableProperties()
    {
    }

    public CommonColumnProperties getCommonColumnProperties()
    {
        return _objCommonColumnProperties;
    }

    /**
     * A null argument empties the slot and skips the parent link. Any other value is stored and
     * pointed back at this object.
     */
    public void setCommonColumnProperties(CommonColumnProperties obj)
    {
        _objCommonColumnProperties = obj;
        if(obj == null)
            return;
        else
        {
            obj._setParent(this);
            return;
        }
    }

    public IndividualColumnProperties getIndividualColumnProperties()
    {
        return _objIndividualColumnProperties;
    }

    public void setIndividualColumnProperties(IndividualColumnProperties obj)
    {
        _objIndividualColumnProperties = obj;
        if(obj == null)
            return;
        else
        {
            obj._setParent(this);
            return;
        }
    }

    /**
     * CommonColumnProperties is always written before IndividualColumnProperties, whatever order
     * the source document used. An empty slot produces no child element.
     */
    public Element marshal()
    {
        Element elem = new Element(get_TagName());
        if(_objCommonColumnProperties != null)
        {
            elem.addComment(_objCommonColumnProperties._marshalCommentList());
            elem.addContent(_objCommonColumnProperties.marshal());
        }
        if(_objIndividualColumnProperties != null)
        {
            elem.addComment(_objIndividualColumnProperties._marshalCommentList());
            elem.addContent(_objIndividualColumnProperties.marshal());
        }
        elem.addComment(_marshalBottomCommentList());
        return elem;
    }

    public static IViewTableProperties unmarshal(Element elem)
    {
        if(elem == null)
        {
            return null;
        } else
        {
            IViewTableProperties objIViewTableProperties = new IViewTableProperties();
            // Lazily created buffer of comments seen since the previous element. It is null while
            // none are pending, and that null is what a child with no leading comments receives.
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
                    // Only these two exact names are read. Other child elements are skipped, and a
                    // repeated name overwrites the slot with the later occurrence.
                    if("CommonColumnProperties".equals(elementName))
                    {
                        CommonColumnProperties objCommonColumnProperties = CommonColumnProperties.unmarshal(element);
                        objIViewTableProperties.setCommonColumnProperties(objCommonColumnProperties);
                        objCommonColumnProperties._unmarshalCommentList(comments);
                    }
                    if("IndividualColumnProperties".equals(elementName))
                    {
                        IndividualColumnProperties objIndividualColumnProperties = IndividualColumnProperties.unmarshal(element);
                        objIViewTableProperties.setIndividualColumnProperties(objIndividualColumnProperties);
                        objIndividualColumnProperties._unmarshalCommentList(comments);
                    }
                    // Cleared after any element, even an unrecognised one, so pending comments
                    // never carry past it.
                    comments = null;
                }
            }

            // Receives the comments after the final child element, or null if the last child
            // object was an element.
            objIViewTableProperties._unmarshalBottomCommentList(comments);
            return objIViewTableProperties;
        }
    }

    /**
     * Both slots are required, and each empty slot adds an ElementError for the missing class.
     * Example: with both slots empty and firstError false, two errors come back. With firstError
     * true, the method stops after the first one and never looks at IndividualColumnProperties.
     */
    public ErrorList validate(boolean firstError)
    {
        ErrorList objColumnErrorList = new ErrorList();
        if(_objCommonColumnProperties != null)
            objColumnErrorList.add(_objCommonColumnProperties.validate(firstError));
        else
            objColumnErrorList.add(new ElementError(this, com.beldatra.iview.templates.table.xml.CommonColumnProperties.class));
        if(firstError && objColumnErrorList.size() > 0)
            return objColumnErrorList;
        if(_objIndividualColumnProperties != null)
            objColumnErrorList.add(_objIndividualColumnProperties.validate(firstError));
        else
            objColumnErrorList.add(new ElementError(this, com.beldatra.iview.templates.table.xml.IndividualColumnProperties.class));
        if(firstError && objColumnErrorList.size() > 0)
            return objColumnErrorList;
        else
            return objColumnErrorList.size() != 0 ? objColumnErrorList : null;
    }

    /**
     * Returns a new list each time, containing only the filled slots in marshal order.
     */
    public List _getChildren()
    {
        ArrayList children = new ArrayList();
        if(_objCommonColumnProperties != null)
            children.add(_objCommonColumnProperties);
        if(_objIndividualColumnProperties != null)
            children.add(_objIndividualColumnProperties);
        return children;
    }

    public String get_TagName()
    {
        return "iViewTableProperties";
    }

    /**
     * Holds the same text as get_TagName, which is what marshal uses.
     */
    public static final String _tagName = "iViewTableProperties";
    private static final long serialVersionUID = 1L;
    protected CommonColumnProperties _objCommonColumnProperties;
    protected IndividualColumnProperties _objIndividualColumnProperties;
}
