/*
 * Maps a child-position XML element to and from an object that holds up to six child element
 * objects, one per field. marshal writes the children that are present in a fixed order, each one
 * after its stored comments. unmarshal rebuilds an instance by reading child elements by name and
 * gives each one the comments that came just before it. Every setter points a non-null child's
 * parent at this object through _setParent, whichever setter was used. validate treats bound as
 * the only required child and checks the others only when they are set.
 */
package com.beldatra.iview.templates.devicepanel.model.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Comment;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ElementError;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;
import com.beldatra.iview.templates.devicepanel.model.xml.element.Direction;
import com.beldatra.iview.templates.devicepanel.model.xml.element.SlotLabel;
import com.beldatra.iview.templates.devicepanel.model.xml.element.SlotPosition;
import com.beldatra.iview.templates.devicepanel.model.xml.element.SlotVisible;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ChildPosition extends XmlObject
{

    /**
     * Root element name that marshal reads through get_TagName; unmarshal never checks the name of
     * the element it is given, so any element passed in is read as a child-position.
     */
    public static final String          _tagName        = "child-position";

    private static final long           serialVersionUID = 1L;

    /**
     * Each field holds one child element object, or null when that element is absent; marshal and
     * _getChildren skip null fields, and validate reports only a null bound.
     */
    protected Bound             _objBound;
    protected EmptyConfig       _objEmptyConfig;
    protected SlotVisible       _objSlotVisible;
    protected Direction         _objDirection;
    protected SlotLabel         _objSlotLabel;
    protected SlotPosition      _objSlotPosition;


    /**
     * Bound Getter/Setter
     */
    public Bound getBound()
    {
        return _objBound;
    }

    /**
     * Null clears the bound and leaves the old object's parent link as it was; a non-null value is
     * adopted by pointing its parent at this object.
     */
    public void setBound( Bound obj )
    {
        _objBound = obj;

        if (obj == null)
            return;

        obj._setParent(this);
    }

    /**
     * EmptyConfig Getter/Setter
     */
    public EmptyConfig getEmptyConfig()
    {
        return _objEmptyConfig;
    }

    public void setEmptyConfig( EmptyConfig obj )
    {
        _objEmptyConfig = obj;

        if (obj == null)
            return;

        obj._setParent(this);
    }

    /**
     * SlotVisible Getter/Setter
     */
    public String getSlotVisibleText()
    {
        return _objSlotVisible == null ? null : _objSlotVisible.getText();
    }

    /**
     * Null removes the slotVisible child. Any other text updates the existing child object in
     * place if there is one, so only its text changes, and creates one otherwise. The parent link
     * is set again on every call.
     */
    public void setSlotVisibleText( String text )
    {
        if (text == null)
          {
            _objSlotVisible = null;
            return;
          }

          if (_objSlotVisible == null)
            _objSlotVisible = new SlotVisible();

          _objSlotVisible.setText(text);
          _objSlotVisible._setParent(this);
    }

    public SlotVisible getSlotVisible()
    {
        return _objSlotVisible;
    }

    public void setSlotVisible( SlotVisible slotVisibleObj )
    {
        _objSlotVisible = slotVisibleObj;

        if (slotVisibleObj == null)
            return;

        slotVisibleObj._setParent(this);
    }

    /**
     * Direction Getter/Setter
     */

    public String getDirectionText()
    {
        return _objDirection == null ? null : _objDirection.getText();
    }

    /**
     * Same create-or-update pattern as setSlotVisibleText: null drops the direction child, and
     * other text updates or creates it.
     */
    public void setDirectionText(String directionTxt)
    {
        if( directionTxt == null )
        {
            _objDirection = null;
            return;
        }
        if( _objDirection == null )
            _objDirection = new Direction();

        _objDirection.setText(directionTxt);
        _objDirection._setParent(this);

    }

    /**
      * SlotLabel Getter/Setter
      */

    public String getSlotLabelText()
    {
        return _objSlotLabel == null ? null : _objSlotLabel.getText();
    }

    /**
     * Null drops the slot-label child; other text reuses the current SlotLabel object or makes a
     * new one.
     */
    public void setSlotLabelText(String slotLabelText)
    {
        if (slotLabelText == null)
        {
            _objSlotLabel = null;
            return;
        }
        if (_objSlotLabel == null)
            _objSlotLabel = new SlotLabel();

        _objSlotLabel.setText(slotLabelText);
        _objSlotLabel._setParent(this);
    }

    public Direction getDirection()
    {
        return _objDirection;
    }

    public void setDirection(Direction obj)
    {
        _objDirection = obj;

        if ( obj == null )
            return;

        obj._setParent(this);
    }

      public SlotLabel getSlotLabel()
      {
        return _objSlotLabel;
      }

      public void setSlotLabel(SlotLabel obj)
      {
        _objSlotLabel = obj;

        if ( obj == null )
            return;

        obj._setParent(this);
      }

    /**
     * SlotPosition Getter/Setter
     */
    public String getSlotPositionText()
    {
        return _objSlotPosition == null ? null : _objSlotPosition.getText();
    }

    /**
     * Null drops the slot-position child; other text reuses the current SlotPosition object or
     * makes a new one.
     */
    public void setSlotPositionText( String text )
    {
        if( text == null )
          {
            _objSlotPosition = null;
            return;
          }

    if (_objSlotPosition == null)
      _objSlotPosition = new SlotPosition();

    _objSlotPosition.setText(text);
    _objSlotPosition._setParent(this);
    }

    public SlotPosition getSlotPosition()
    {
        return _objSlotPosition;
    }

    public void setSlotPosition( SlotPosition obj )
    {
        _objSlotPosition = obj;

        if( obj == null )
          return;

        obj._setParent(this);
    }
    
    /**
     * Children are written in field order whatever order they were read in. Each child's own
     * comment list goes right before it, so comments stay next to the element they were read with.
     */
    public Element marshal()
    {
        Element elem = new Element(get_TagName());

        if (_objBound != null)
        {
            elem.addComment(_objBound._marshalCommentList());
            elem.addContent(_objBound.marshal());
        }
        if( _objEmptyConfig != null )
        {
            elem.addComment(_objEmptyConfig._marshalCommentList());
            elem.addContent(_objEmptyConfig.marshal());
        }
        if( _objSlotVisible != null )
        {
            elem.addComment(_objSlotVisible._marshalCommentList());
            elem.addContent(_objSlotVisible.marshal());
        }
        if (_objDirection != null)
        {
            elem.addComment(_objDirection._marshalCommentList());
            elem.addContent(_objDirection.marshal());
        }
        if (_objSlotLabel != null)
        {
            elem.addComment(_objSlotLabel._marshalCommentList());
            elem.addContent(_objSlotLabel.marshal());
        }
        if( _objSlotPosition != null )
        {
            elem.addComment(_objSlotPosition._marshalCommentList());
            elem.addContent(_objSlotPosition.marshal());
        }

        // Bottom comments are those read after the last child element, so they are written after
        // every child.
        elem.addComment(_marshalBottomCommentList());

        return elem;
    }

    /**
     * Returns null for a null element. Otherwise it walks the child nodes once, buffering comments
     * until the next element and handing that buffer to the child built from that element.
     */
    public static ChildPosition unmarshal( Element elem )
    {
        if( elem == null )
            return null;

        ChildPosition objChildPosition = new ChildPosition();
        // Comments seen since the last element. It stays null when there are none, and the child
        // and bottom comment methods then receive null.
        ArrayList commentList = null;
        String elementName;
        Object childObj;

        for (Iterator childObjIter = elem.getChildObjects().iterator(); childObjIter.hasNext();)
        {
            childObj = childObjIter.next();

            if (childObj instanceof Comment)
            {
                if (commentList == null)
                    commentList = new ArrayList(2);

                commentList.add(childObj);
            } 
            else if (childObj instanceof Element)
            {
                Element element = (Element) childObj;
                elementName = element.getName();

                // Names are matched exactly and are case-sensitive, including the camel-case
                // slotVisible. A repeated name replaces the earlier child through its setter, and
                // a name that matches nothing is skipped.
                if ("bound".equals(elementName))
                {
                    Bound objBound = Bound.unmarshal(element);

                    objChildPosition.setBound(objBound);
                    // The buffered comments are given to this child, matching how marshal writes a
                    // child's comments just before the child.
                    objBound._unmarshalCommentList(commentList);
                }
                if ("empty-config".equals(elementName))
                {
                    EmptyConfig objEmptyConfig = EmptyConfig.unmarshal(element);

                    objChildPosition.setEmptyConfig(objEmptyConfig);
                    objEmptyConfig._unmarshalCommentList(commentList);
                }
                if( "slotVisible".equals( elementName ) )
                {
                    SlotVisible objSlotVisible = SlotVisible.unmarshal( element );

                    objChildPosition.setSlotVisible( objSlotVisible );
                    objSlotVisible._unmarshalCommentList( commentList );
                }
                if ("direction".equals(elementName))
                {
                    Direction objDirection = Direction.unmarshal(element);

                    objChildPosition.setDirection(objDirection);
                    objDirection._unmarshalCommentList(commentList);
                }
                if ("slot-label".equals(elementName))
                {
                    SlotLabel objSlotLabel = SlotLabel.unmarshal(element);

                    objChildPosition.setSlotLabel(objSlotLabel);
                    objSlotLabel._unmarshalCommentList(commentList);
                }
                if (  "slot-position".equals(elementName) )
                {
                    SlotPosition objSlotPosition = SlotPosition.unmarshal( element );

                    objChildPosition.setSlotPosition( objSlotPosition );
                    objSlotPosition._unmarshalCommentList( commentList );
                }

                // Cleared after every element, matched or not, so comments in front of an unknown
                // element are dropped rather than passed on to the next child.
                commentList = null;
            }
        } 

        // Whatever comments follow the last element become the bottom comments, for example a
        // trailing comment after slot-position.
        objChildPosition._unmarshalBottomCommentList(commentList);

        return objChildPosition;
    }

    /**
     * A missing bound adds an ElementError naming Bound.class. With firstError set, checking stops
     * as soon as the list is non-empty. Returns null when nothing was found, otherwise the list.
     */
    public ErrorList validate( boolean firstError )
    {
        ErrorList errors = new ErrorList();

        if (_objBound != null)
            errors.add(_objBound.validate(firstError));
        else
            errors.add( new ElementError( this, Bound.class ) );

        // Returns before the optional children when bound already produced an error and only the
        // first one is wanted.
        if (firstError && errors.size() > 0 )
            return errors;

        if( checkErrors(firstError,errors) )
            return errors;

        return errors.size()==0 ? null : errors;

    }

    /**
     * Validates the optional children in marshal order and adds each result to errors. Returns
     * true when firstError is set and the list has become non-empty, which tells validate to
     * return at once. Without firstError it checks all five and returns false.
     */
    private boolean checkErrors( boolean firstError,ErrorList errors )
    {
        if (_objEmptyConfig != null)
        {
            errors.add(_objEmptyConfig.validate(firstError));
            if (firstError && errors.size() > 0)
                return true;
        }
        if( _objSlotVisible != null )
        {
            errors.add( _objSlotVisible.validate( firstError ) );
            if( firstError && errors.size() > 0 )
              return true;
        }
        if (_objDirection != null)
        {
            errors.add(_objDirection.validate(firstError));
            if (firstError && errors.size() > 0)
                return true;
        }
        if (_objSlotLabel != null)
        {
            errors.add(_objSlotLabel.validate(firstError));
            if (firstError && errors.size() > 0)
                return true;
        }
        if (  _objSlotPosition != null )
        {
            errors.add( _objSlotPosition.validate(firstError) );
            if (firstError && errors.size() > 0)
                return true;
        }

        return false;
    }

    /**
     * Builds a new list of the non-null children in field order on each call; adding to or
     * removing from it leaves this object's fields unchanged.
     */
    public List _getChildren()
    {
        List children = new ArrayList();

        if( _objBound != null )
          children.add( _objBound );

        if( _objEmptyConfig != null )
          children.add( _objEmptyConfig );

        if( _objSlotVisible != null )
          children.add( _objSlotVisible );

        if (_objDirection != null)
          children.add( _objDirection );

        if (_objSlotLabel != null)
          children.add( _objSlotLabel );

        if (  _objSlotPosition != null )
          children.add( _objSlotPosition );

        return children;
    }

    /**
     * marshal takes the root name from this method rather than from the constant directly.
     */
    public String get_TagName()
    {
        return _tagName;
    }
}
