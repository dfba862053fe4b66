/*
 * Represents a general-properties XML element holding at most one background color child and one
 * foreground color child, and converts it to and from an Element tree. unmarshal walks the child
 * objects in document order, gathers comments and hands them to the next color element it
 * recognizes. marshal writes those comments back in front of that child and puts any leftover
 * comments at the end. Setters link each non-null child back to this object, and validate and
 * _getChildren visit the two children in the same fixed order.
 */
package com.beldatra.iview.templates.propertyform.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Comment;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GeneralProperties extends XmlObject
{
    private static final long serialVersionUID = 1L;
	/** _tagName Holds the tag name.*/
    public static final String _tagName = "GeneralProperties";

    /** objBackgroundColor Holds the BackgroundColor child.*/
    protected BackgroundColor objBackgroundColor;

    /** objForegroundColor Holds the ForegroundColor child.*/
    protected ForegroundColor objForegroundColor;

    /**
     * Constructor.
     */
    public GeneralProperties()
    {
        super();
    }

    /**  getBackgroundColor().
     * get method for BackgroundColor.
     */
    public BackgroundColor getBackgroundColor()
    {
        return objBackgroundColor;
    }

    /**
     * set method for BackgroundColor.
     * @param obj BackgroundColor
     */
    public void setBackgroundColor(final BackgroundColor obj)
    {
        objBackgroundColor = obj;

        // Assigning null clears the child without linking anything, and marshal, validate and
        // _getChildren then skip it.
        if (obj == null)
        {
            return;
        }

        // The parent link is made here, so a child set by a caller is linked the same way as one
        // set by unmarshal.
        obj._setParent(this);
    }

    /** getForegroundColor.
     * get for ForegroundColor.
     */
    public ForegroundColor getForegroundColor()
    {
        return objForegroundColor;
    }

    /**
     * set method for ForegroundColor.
     * @param obj ForegroundColor
     */
    public void setForegroundColor(final ForegroundColor obj)
    {
        objForegroundColor = obj;

        if (obj == null)
        {
            return;
        }

        obj._setParent(this);
    }

    /**
    * marshal.
    * @return Element
    */
    public Element marshal()
    {
        // Children are always written background first, then foreground, whatever order they had
        // when read, and each follows the comments stored with it.
        Element element = new Element(get_TagName());

        if (objBackgroundColor != null)
        {
            element.addComment(objBackgroundColor._marshalCommentList());
            element.addContent(objBackgroundColor.marshal());
        }

        if (objForegroundColor != null)
        {
            element.addComment(objForegroundColor._marshalCommentList());
            element.addContent(objForegroundColor.marshal());
        }

        // Comments that came after the last child element in the source are written after both
        // children.
        element.addComment(this._marshalBottomCommentList());

        return element;
    }

    /**
    * unmarshal from Element to Object.
    * @param element Element
    * @return GeneralProperties
    */
    public static GeneralProperties unmarshal(final Element element)
    {
        // A null element gives null rather than an empty object.
        if (element == null)
        {
            return null;
        }

        GeneralProperties objGeneralProperties = new GeneralProperties();

        // Holds the comments seen since the previous element; for example, two comments followed
        // by a BackgroundColor element become that child's comments.
        List commentPendingList = null;

        Iterator itr = element.getChildObjects().iterator();

        while (itr.hasNext())
        {
            Object obj = itr.next();

            if (obj instanceof Comment)
            {
                if (commentPendingList == null)
                {
                    commentPendingList = new ArrayList(2);
                }

                commentPendingList.add(obj);
            }
            else if (obj instanceof Element)
            {
                Element childElement = (Element) obj;

                String name = childElement.getName();

                // If the same tag appears twice, the setter lets the later element replace the
                // earlier one.
                if ("BackgroundColor".equals(name))
                {
                    BackgroundColor objBackgroundColor = BackgroundColor
                            .unmarshal(childElement);

                    objGeneralProperties
                            .setBackgroundColor(objBackgroundColor);

                    objBackgroundColor
                            ._unmarshalCommentList(commentPendingList);
                }

                if ("ForegroundColor".equals(name))
                {
                    ForegroundColor objForegroundColor = ForegroundColor
                            .unmarshal(childElement);

                    objGeneralProperties
                            .setForegroundColor(objForegroundColor);

                    objForegroundColor
                            ._unmarshalCommentList(commentPendingList);
                }

                // The pending comments are reset after every child element, including ones with
                // other names, so comments in front of an unrecognized element are kept nowhere.
                commentPendingList = null;
            }
        }

        // Comments after the last element become bottom comments; the list is still null if there
        // are none.
        objGeneralProperties._unmarshalBottomCommentList(commentPendingList);

        return objGeneralProperties;
    }

    /**
     * This method checks that the attributes and its values conform to
     * the references and restrictions specified in DTD.
     *
     * @param firstError boolean
     * @return ErrorList
     */
    public ErrorList validate(final boolean firstError)
    {
        ErrorList errorsList = new ErrorList();

        if (objBackgroundColor != null)
        {
            errorsList.add(objBackgroundColor.validate(firstError));

            // With firstError set, the check stops once the background color leaves entries in the
            // list, and the foreground color is then not checked.
            if (firstError && errorsList.size() > 0)
            {
                return errorsList;
            }
        }

        if (objForegroundColor != null)
        {
            errorsList.add(objForegroundColor.validate(firstError));

            if (firstError && errorsList.size() > 0)
            {
                return errorsList;
            }
        }

        // An empty list is reported as null, as the children's validate methods also do.
        return (errorsList.size() == 0) ? null : errorsList;
    }

    /**
     * _getChildren().
     * This method returns a list of children of the element.
     * @return List
     */
    public List _getChildren()
    {
        // Builds a new list on each call, background before foreground, leaving out absent
        // children, so it is empty when neither is set.
        List children = new ArrayList();

        if (objBackgroundColor != null)
        {
            children.add(objBackgroundColor);
        }

        if (objForegroundColor != null)
        {
            children.add(objForegroundColor);
        }

        return children;
    }

    /** get_TagName().
     * @return String
     */
    public String get_TagName()
    {
        return _tagName;
    }

}
