/*
 * Maps a color XML element to and from an object with three required children, r, g and b, each
 * kept as its own element object. Each child can be set from text or as an object, and every
 * setter makes this color the parent of a non-null child. marshal writes the children in r, g, b
 * order with their stored comments, and unmarshal reads them back by name. validate reports each
 * channel that is missing.
 */
package com.beldatra.iview.templates.devicepanel.model.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Comment;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ElementError;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;
import com.beldatra.iview.templates.devicepanel.model.xml.element.B;
import com.beldatra.iview.templates.devicepanel.model.xml.element.G;
import com.beldatra.iview.templates.devicepanel.model.xml.element.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Color 
  extends XmlObject
{

  /**
   * Root element name that marshal reads through get_TagName.
   */
  public static final String               _tagName = "color";

  private static final long           serialVersionUID = 1L;

  /**
   * Each field is null while its channel is unset; validate turns a null one into an ElementError.
   */
  protected R                 _objR;
  protected G                 _objG;
  protected B                 _objB;

  /**
   * R Getter/Setter
   */
  public String getRText()
  {
    return _objR == null ? null : _objR.getText();
  }

  /**
   * Null removes the r child. Other text updates an existing R object in place or creates a new
   * one, then sets its parent to this color.
   */
  public void setRText( String text )
  {
    if( text == null )
    {
      _objR = null;
      return;
    }

    if( _objR == null )
      _objR = new R();

    _objR.setText( text );
    _objR._setParent(this);
  }

  public R getR()
  {
    return _objR;
  }

  public void setR( R obj )
  {
    _objR = obj;

    if( obj == null )
      return;

    obj._setParent(this);
  }

  /**
   * G Getter/Setter
   */
  public String getGText()
  {
    return _objG == null ? null : _objG.getText();
  }

  /**
   * Same pattern as setRText, applied to the g child.
   */
  public void setGText( String text )
  {
    if( text == null )
    {
      _objG = null;
      return;
    }

    if( _objG == null )
      _objG = new G();

    _objG.setText( text );
    _objG._setParent(this);
  }

  public G getG()
  {
    return _objG;
  }

  public void setG( G obj )
  {
    _objG = obj;

    if( obj == null )
      return;

    obj._setParent(this);
  }

  /**
   * B Getter/Setter
   */
  public String getBText()
  {
    return _objB == null ? null : _objB.getText();
  }

  /**
   * Same pattern as setRText, applied to the b child.
   */
  public void setBText( String text )
  {
    if( text == null )
    {
      _objB = null;
      return;
    }

    if( _objB == null )
      _objB = new B();

    _objB.setText( text );
    _objB._setParent(this);
  }

  public B getB()
  {
    return _objB;
  }

  public void setB( B obj )
  {
    _objB = obj;

    if( obj == null )
      return;

    obj._setParent(this);
  }

  /**
   * Writes r, g and b in that order and skips any that are absent, each after its own comments,
   * then appends the bottom comments.
   */
  public Element marshal()
  {
    Element elem = new Element(get_TagName());

    if( _objR != null )
    {
      elem.addComment(_objR._marshalCommentList());
      elem.addContent(_objR.marshal());
    }
    if( _objG != null )
    {
      elem.addComment(_objG._marshalCommentList());
      elem.addContent(_objG.marshal());
    }
    if( _objB != null )
    {
      elem.addComment(_objB._marshalCommentList());
      elem.addContent(_objB.marshal());
    }

    elem.addComment(_marshalBottomCommentList());

    return elem;
  }

  public static Color unmarshal( Element elem )
  {
    if( elem == null )
      return null;

    Color objColor = new Color();
    // Comments collected since the previous element, handed to the next r, g or b child. It is
    // reset to null after every element, so comments before an unknown element are lost.
    ArrayList commentsColorList = null;

    for( Iterator it=elem.getChildObjects().iterator(); it.hasNext(); )
    {
      Object childObj = it.next();

      if( childObj instanceof Comment )
      {
        if( commentsColorList == null )
          commentsColorList = new ArrayList( 2 );

        commentsColorList.add( childObj );
      }
      else if( childObj instanceof Element )
      {
        Element element = (Element)childObj;

        String elementName = element.getName();

        // Names are exact and case-sensitive; a second r element replaces the first through setR.
        if( "r".equals( elementName ) )
        {
          R objRed = R.unmarshal( element );

          objColor.setR( objRed );
          objRed._unmarshalCommentList( commentsColorList );
        }
        if( "g".equals( elementName ) )
        {
          G objGreen = G.unmarshal( element );

          objColor.setG( objGreen );
          objGreen._unmarshalCommentList( commentsColorList );
        }
        if( "b".equals( elementName ) )
        {
          B objBlue = B.unmarshal( element );

          objColor.setB( objBlue );
          objBlue._unmarshalCommentList( commentsColorList );
        }

        commentsColorList = null;
      }
    }

    // Comments after the last element, or null when there are none, become this object's bottom
    // comments.
    objColor._unmarshalBottomCommentList( commentsColorList );

    return objColor;
  }

  /**
   * Validates an ColorObject
   * @param   firstError
   * @returns ErrorList
   */
  public ErrorList validate( boolean firstError )
  {
    // All three channels are required. Without firstError all three are checked, so a color with
    // only r set gets ElementErrors for G and B on top of r's own result. With firstError it
    // returns after the first channel that leaves the list non-empty.
    ErrorList colorErrorsList = new ErrorList();

    if( _objR != null )
      colorErrorsList.add( _objR.validate(firstError));
    else
      colorErrorsList.add( new ElementError( this, R.class ) );
    if( firstError && colorErrorsList.size() > 0 )
      return colorErrorsList;

    if( _objG != null )
      colorErrorsList.add( _objG.validate(firstError));
    else
      colorErrorsList.add( new ElementError( this, G.class ) );
    if( firstError && colorErrorsList.size() > 0 )
      return colorErrorsList;

    if( _objB != null )
      colorErrorsList.add( _objB.validate(firstError));
    else
      colorErrorsList.add( new ElementError( this, B.class ) );
    if( firstError && colorErrorsList.size() > 0 )
      return colorErrorsList;

    // Null means nothing was reported.
    return colorErrorsList.size()==0 ? null : colorErrorsList;
  }

  /**
   * Returns a new list of the channels that are present, in r, g, b order.
   */
  public List _getChildren()
  {
    List children = new ArrayList();

    if( _objR != null )
      children.add( _objR );
    if( _objG != null )
      children.add( _objG );
    if( _objB != null )
      children.add( _objB );

    return children;
  }

  public String get_TagName()
  {
    return _tagName;
  }
}
