/*
 * Maps an iViewTableCallbacks XML element to an object with at most one TableCallbacks child and
 * one ColumnHeaderCallbacks child, and back again. unmarshal walks the element's children in
 * document order. It builds each known child through that child's own unmarshal and gives it the
 * comments that came just before it. marshal writes the children back in a fixed order, each
 * preceded by its comments, and then the trailing comments. The setters record this object as the
 * child's parent, and validate treats both children as required.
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

public class IViewTableCallbacks extends XmlObject
{

    public IViewTableCallbacks()
    {
    }

    public TableCallbacks getTableCallbacks()
    {
        return _objTableCallbacks;
    }

    /**
     * Passing null clears the child. A non-null child also gets this object as its parent, a link
     * that assigning the field directly would skip.
     */
    public void setTableCallbacks(TableCallbacks obj)
    {
        _objTableCallbacks = obj;
        if(obj == null)
            return;
        else
        {
            obj._setParent(this);
            return;
        }
    }

    public ColumnHeaderCallbacks getColumnHeaderCallbacks()
    {
        return _objColumnHeaderCallbacks;
    }

    public void setColumnHeaderCallbacks(ColumnHeaderCallbacks obj)
    {
        _objColumnHeaderCallbacks = obj;
        if(obj == null)
            return;
        else
        {
            obj._setParent(this);
            return;
        }
    }

    /**
     * The output order is fixed: TableCallbacks first, then ColumnHeaderCallbacks. A document that
     * listed them the other way round is therefore written back reordered. Absent children are
     * left out, not written empty.
     */
    public Element marshal()
    {
        Element elem = new Element(get_TagName());
        if(_objTableCallbacks != null)
        {
            elem.addComment(_objTableCallbacks._marshalCommentList());
            elem.addContent(_objTableCallbacks.marshal());
        }
        if(_objColumnHeaderCallbacks != null)
        {
            elem.addComment(_objColumnHeaderCallbacks._marshalCommentList());
            elem.addContent(_objColumnHeaderCallbacks.marshal());
        }
        elem.addComment(_marshalBottomCommentList());
        return elem;
    }

    public static IViewTableCallbacks unmarshal(Element elem)
    {
        if(elem == null)
        {
            return null;
        } else
        {
            IViewTableCallbacks objIViewTableCallbacks = new IViewTableCallbacks();
            // Holds the comments seen since the last element, and stays null until the first one.
            // Example: comment A, comment B, <TableCallbacks/>, comment C gives A and B to the
            // TableCallbacks child and leaves C for the bottom list.
            ArrayList comments = null;
            for(Iterator it = elem.getChildObjects().iterator(); it.hasNext();)
            {
                Object childObj = it.next();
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
                    // Name matching is case-sensitive, and a child with any other name is ignored.
                    // If the same name appears twice, the setter lets the later child replace the
                    // earlier one.
                    if("TableCallbacks".equals(elementName))
                    {
                        TableCallbacks objTableCallbacks = TableCallbacks.unmarshal(element);
                        objIViewTableCallbacks.setTableCallbacks(objTableCallbacks);
                        objTableCallbacks._unmarshalCommentList(comments);
                    }
                    if("ColumnHeaderCallbacks".equals(elementName))
                    {
                        ColumnHeaderCallbacks objColumnHeaderCallbacks = ColumnHeaderCallbacks.unmarshal(element);
                        objIViewTableCallbacks.setColumnHeaderCallbacks(objColumnHeaderCallbacks);
                        objColumnHeaderCallbacks._unmarshalCommentList(comments);
                    }
                    // Reset after every element, recognised or not, so comments before an unknown
                    // element are dropped instead of carried to the next element.
                    comments = null;
                }
            }

            // Comments that follow the last element become this object's trailing comments.
            objIViewTableCallbacks._unmarshalBottomCommentList(comments);
            return objIViewTableCallbacks;
        }
    }

    /**
     * Each missing child adds an ElementError naming the expected class. With firstError set, the
     * method returns as soon as the list is non-empty, so ColumnHeaderCallbacks is never checked
     * once TableCallbacks has produced an error.
     */
    public ErrorList validate(boolean firstError)
    {
        ErrorList errors = new ErrorList();
        if(_objTableCallbacks != null)
            errors.add(_objTableCallbacks.validate(firstError));
        else
            errors.add(new ElementError(this, com.beldatra.iview.templates.table.xml.TableCallbacks.class));
        if(firstError && errors.size() > 0)
            return errors;
        if(_objColumnHeaderCallbacks != null)
            errors.add(_objColumnHeaderCallbacks.validate(firstError));
        else
            errors.add(new ElementError(this, com.beldatra.iview.templates.table.xml.ColumnHeaderCallbacks.class));
        if(firstError && errors.size() > 0)
            return errors;
        else
            return errors.size() != 0 ? errors : null;
    }

    /**
     * Builds a fresh list on each call, holding only the non-null children in the same order
     * marshal writes them.
     */
    public List _getChildren()
    {
        ArrayList children = new ArrayList();
        if(_objTableCallbacks != null)
            children.add(_objTableCallbacks);
        if(_objColumnHeaderCallbacks != null)
            children.add(_objColumnHeaderCallbacks);
        return children;
    }

    public String get_TagName()
    {
        return "iViewTableCallbacks";
    }

    /**
     * Same text as get_TagName returns. marshal takes the tag from the method, not from this
     * constant.
     */
    public static final String _tagName = "iViewTableCallbacks";
    private static final long serialVersionUID = 1L;
    protected TableCallbacks _objTableCallbacks;
    protected ColumnHeaderCallbacks _objColumnHeaderCallbacks;
}
