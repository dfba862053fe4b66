/*
 * Maps a compose-icon XML element to and from an object with an icon child and optional direction
 * and renderer-length children. Each child can be set as an element object or through its text,
 * and every setter links a non-null child back to this object as its parent. marshal writes the
 * children that are present in field order, each after its saved comments. unmarshal reads the
 * children by name and gives each the comments that came before it. validate requires icon and
 * checks the other two only when they are set.
 */
package com.beldatra.iview.templates.devicepanel.model.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Comment;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ElementError;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;
import com.beldatra.iview.templates.devicepanel.model.xml.element.Direction;
import com.beldatra.iview.templates.devicepanel.model.xml.element.Icon;
import com.beldatra.iview.templates.devicepanel.model.xml.element.RendererLength;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ComposeIcon extends XmlObject
{

    private static final long             serialVersionUID = 1L;

    /**
     * Root element name that marshal reads through get_TagName; unmarshal does not compare it with
     * the element's own name.
     */
    public static final String          _tagName        = "compose-icon";

    /**
     * Object Classes
     */
    protected Icon              _objIcon;
    /**
     * Direction and renderer length are optional: when null they are left out of marshal, validate
     * and _getChildren, while a null icon is reported by validate.
     */
    protected Direction         _objDirection;
    protected RendererLength    _objRendererLength;

    /**
     * Icon Getter/Setter
     */
    public void setIconText( String composeIconText )
    {
        // Null clears the icon, which validate then reports as missing. Other text updates the
        // current Icon object or creates one, and the parent link is set each time.
        if( composeIconText == null )
        {
          _objIcon = null;
          return;
        }

        if( _objIcon == null )
          _objIcon = new Icon();

        _objIcon.setText( composeIconText );
        _objIcon._setParent(this);

    }
    public String getIconText()
    {
        return _objIcon == null ? null : _objIcon.getText();
    }

    public void setIcon( Icon composeIconObj )
    {
        // Adopting a non-null Icon sets its parent to this object; null just empties the field.
        _objIcon = composeIconObj;

        if( composeIconObj == null )
          return;

        composeIconObj._setParent(this);

    }
    public Icon getIcon()
    {
        return _objIcon;
    }

    /**
     * Direction Getter/Setter
     */
    public String getDirectionText()
    {
        return _objDirection == null ? null : _objDirection.getText();
    }
    public void setDirectionText( String text )
    {
      // Same create-or-update pattern as setIconText, here for the optional direction.
      if( text == null )
      {
        _objDirection = null;
        return;
      }

      if( _objDirection == null )
        _objDirection = new Direction();

      _objDirection.setText( text );
      _objDirection._setParent(this);

     }

    public Direction getDirection()
    {
        return _objDirection;
    }
    public void setDirection( Direction obj )
    {
        _objDirection = obj;

        if( obj == null )
          return;

        obj._setParent(this);

    }

    /**
     * RendererLength Getter/Setter
     */
    public String getRendererLengthText()
    {
        return _objRendererLength == null ? null : _objRendererLength.getText();
    }
    public void setRendererLengthText( String text )
    {
        // Same create-or-update pattern as setIconText, here for the optional renderer length.
        if( text == null )
          {
            _objRendererLength = null;
            return;
          }

        if( _objRendererLength == null )
          _objRendererLength = new RendererLength();

        _objRendererLength.setText( text );
        _objRendererLength._setParent(this);
    }

    public RendererLength getRendererLength()
    {
        return _objRendererLength;
    }
    public void setRendererLength( RendererLength obj )
    {
        _objRendererLength = obj;

        if( obj == null )
            return;

        obj._setParent(this);
    }

    /**
     * Marshals ComposeIcon into an XML Element
     * @returns Element
     */
    public Element marshal()
    {
        // Output order is icon, direction, renderer-length no matter what order they were read in.
        // Each child's comments go right before it, and this object's bottom comments come last.
        Element elem = new Element(get_TagName());

        if( _objIcon != null )
        {
            elem.addComment(_objIcon._marshalCommentList());
            elem.addContent(_objIcon.marshal());
        }
        if( _objDirection != null )
        {
            elem.addComment(_objDirection._marshalCommentList());
            elem.addContent(_objDirection.marshal());
        }
        if( _objRendererLength != null )
        {
            elem.addComment(_objRendererLength._marshalCommentList());
            elem.addContent(_objRendererLength.marshal());
        }

        elem.addComment(_marshalBottomCommentList());

        return elem;
    }

    /**
     * Unmarshals an Element into a ComposeIcon
     * @returns ComposeIcon
     * @param   elem
     */
    public static ComposeIcon unmarshal( Element elem )
    {
        if( elem == null )
          return null;

        ComposeIcon objComposeIcon = new ComposeIcon();
        // Comments since the last element. It stays null when there are none and is passed on as
        // null.
        ArrayList commentsList = null;

        for (Iterator childObjectIterator = elem.getChildObjects().iterator(); childObjectIterator.hasNext();)
        {
            Object composeIconChildObj = childObjectIterator.next();

            if (composeIconChildObj instanceof Comment)
            {
                if (commentsList == null)
                    commentsList = new ArrayList(2);

                commentsList.add(composeIconChildObj);
            }
            else if (composeIconChildObj instanceof Element)
            {
                Element element = (Element) composeIconChildObj;
                String elementName = element.getName();

                // Separate ifs on exact, case-sensitive names: at most one matches, a repeated
                // name replaces the previous child, and other names are ignored.
                if ("icon".equals(elementName))
                {
                    Icon objIcon = Icon.unmarshal(element);

                    objComposeIcon.setIcon(objIcon);
                    // Gives the comments gathered before the icon element to the new Icon object,
                    // so marshal writes them in front of it again.
                    objIcon._unmarshalCommentList(commentsList);
                }

                if ("direction".equals(elementName))
                {
                    Direction objDirection = Direction.unmarshal(element);

                    objComposeIcon.setDirection(objDirection);
                    objDirection._unmarshalCommentList(commentsList);
                }

                if ("renderer-length".equals(elementName))
                {
                    RendererLength objRendererLength = RendererLength.unmarshal(element);

                    objComposeIcon.setRendererLength(objRendererLength);
                    objRendererLength._unmarshalCommentList(commentsList);
                }

                // Reset after every element, so comments before an unmatched element are thrown
                // away instead of being given to the next match.
                commentsList = null;
            }
        }  

        // Comments after the final element become bottom comments, matching where marshal writes
        // them.
        objComposeIcon._unmarshalBottomCommentList(commentsList);

        return objComposeIcon;
    }

    /**
     * Validates ComposeIcon Attributes
     * @returns ErrorList
     * @param   firstError
     */
    public ErrorList validate( boolean firstError )
    {
        // A missing icon adds an ElementError naming Icon.class. With firstError set, validation
        // returns there before direction or renderer-length is looked at.
        ErrorList errorsList = new ErrorList();

        if( _objIcon != null )
            errorsList.add( _objIcon.validate(firstError));

        else
          errorsList.add( new ElementError( this, Icon.class ) );

        if( firstError && errorsList.size() > 0 )
            return errorsList;

        if( _objDirection != null )
        {
            errorsList.add( _objDirection.validate(firstError));
          if( firstError && errorsList.size() > 0 )
            return errorsList;
        }
        if( _objRendererLength != null )
        {
            errorsList.add( _objRendererLength.validate(firstError));
          if( firstError && errorsList.size() > 0 )
            return errorsList;
        }

        // Callers get null, not an empty list, when there are no errors.
        return errorsList.size()==0 ? null : errorsList;

    }

    /**
     * Gets All Elements within ComposeIcon Object
     * @returns List
     */
    public List _getChildren()
    {
      // Builds a new list of the children that are present, in marshal order, on each call.
      List children = new ArrayList();

      if( _objIcon != null )
        children.add( _objIcon );
      if( _objDirection != null )
        children.add( _objDirection );
      if( _objRendererLength != null )
        children.add( _objRendererLength );

      return children;
    }

    public String get_TagName()
    {
        return _tagName;
    }
}
