/*
 * Models an icon-renderer element that holds a required Icon plus an optional Direction and
 * RendererLength, and converts it to and from the XML element tree. Each child has an object
 * setter and a text setter; both call _setParent(this) on a non-null child, and a null text
 * removes the child. marshal emits icon, direction and renderer-length in that order, each after
 * its leading comments. unmarshal matches child elements by name and hands each the comments that
 * came just before it.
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

public class IconRenderer extends XmlObject {
  private static final long serialVersionUID = 1L;
  public static final String _tagName = "icon-renderer";
  /**
   * Required: validate reports an ElementError naming Icon when this is null.
   */
  protected Icon _objIcon;
  protected Direction _objDirection;
  protected RendererLength _objRendererLength;

  public Icon getIcon() {
    return _objIcon;
  }

  public void setIcon(Icon obj) {
    _objIcon = obj;
    if (obj == null) {
      return;
    } else {
      obj._setParent(this);
      return;
    }
  }

  public String getIconText() {
    return _objIcon != null ? _objIcon.getText() : null;
  }

  /**
   * Null clears the icon. Otherwise an existing Icon is reused rather than replaced, or a new Icon
   * is created; then its text is set and its parent set again.
   */
  public void setIconText(String text) {
    if (text == null) {
      _objIcon = null;
      return;
    }
    if (_objIcon == null){
    _objIcon = new Icon();
    }    
    _objIcon.setText(text);
    _objIcon._setParent(this);
    return;
  }

  public Direction getDirection() {
    return _objDirection;
  }

  public void setDirection(Direction obj) {
    _objDirection = obj;
    if (obj == null) {
      return;
    } else {
      obj._setParent(this);
      return;
    }
  }

  public String getDirectionText() {
    return _objDirection != null ? _objDirection.getText() : null;
  }

  /**
   * Example: on a renderer with no direction, setDirectionText("a") creates a Direction. A later
   * setDirectionText("b") updates that same object, and setDirectionText(null) removes it.
   */
  public void setDirectionText(String text) {
    if (text == null) {
      _objDirection = null;
      return;
    }
    if (_objDirection == null){
    _objDirection = new Direction();
    }    
    _objDirection.setText(text);
    _objDirection._setParent(this);
    return;
  }

  public RendererLength getRendererLength() {
    return _objRendererLength;
  }

  public void setRendererLength(RendererLength obj) {
    _objRendererLength = obj;
    if (obj == null) {
      return;
    } else {
      obj._setParent(this);
      return;
    }
  }

  public String getRendererLengthText() {
    return _objRendererLength != null ? _objRendererLength.getText() : null;
  }

  /**
   * Same rule for RendererLength: null clears it, and any other text creates the single instance
   * or updates it.
   */
  public void setRendererLengthText(String text) {
    if (text == null) {
      _objRendererLength = null;
      return;
    }
    if (_objRendererLength == null){
    _objRendererLength = new RendererLength();
    }    
    _objRendererLength.setText(text);
    _objRendererLength._setParent(this);
    return;
  }

  /**
   * Output order is fixed, and missing optional children are simply omitted. Bottom comments owned
   * by this renderer are appended after all children.
   */
  public Element marshal() {
    Element element = new Element(get_TagName());
    if (_objIcon != null) {
      element.addComment(_objIcon._marshalCommentList());
      element.addContent(_objIcon.marshal());
    }
    if (_objDirection != null) {
      element.addComment(_objDirection._marshalCommentList());
      element.addContent(_objDirection.marshal());
    }
    if (_objRendererLength != null) {
      element.addComment(_objRendererLength._marshalCommentList());
      element.addContent(_objRendererLength.marshal());
    }
    element.addComment(_marshalBottomCommentList());
    return element;
  }

  public static IconRenderer unmarshal(Element elem) {
    if (elem == null) {
      return null;
    }
    IconRenderer objIconRenderer = new IconRenderer();
    ArrayList commentsList = null;
    // Matching uses exact names, including the hyphenated renderer-length, and a repeated name
    // keeps only the last occurrence. Pending comments go to the matched child and are reset after
    // every element, so comments ahead of an unrecognised element are not kept. Anything left
    // after the last element becomes this renderer's bottom comments.
    for (Iterator childObjectIterator = elem.getChildObjects().iterator(); childObjectIterator.hasNext();) {
      Object childObj = childObjectIterator.next();
      if (childObj instanceof Comment) {
        if (commentsList == null) {
          commentsList = new ArrayList(2);
        }
        commentsList.add(childObj);
        continue;
      }
      if (childObj instanceof Element) {
        Element element = (Element) childObj;
        String elementName = element.getName();
        if ("icon".equals(elementName)) {
          Icon objIcon = Icon.unmarshal(element);
          objIconRenderer.setIcon(objIcon);
          objIcon._unmarshalCommentList(commentsList);
        }
        if ("direction".equals(elementName)) {
          Direction objDirection = Direction.unmarshal(element);
          objIconRenderer.setDirection(objDirection);
          objDirection._unmarshalCommentList(commentsList);
        }
        if ("renderer-length".equals(elementName)) {
          RendererLength objRendererLength = RendererLength.unmarshal(element);
          objIconRenderer.setRendererLength(objRendererLength);
          objRendererLength._unmarshalCommentList(commentsList);
        }
        commentsList = null;
      }
    }
    objIconRenderer._unmarshalBottomCommentList(commentsList);
    return objIconRenderer;
  }

  /**
   * Icon is checked first and must be present; direction and renderer-length are validated only if
   * set. With firstError set, the method returns as soon as the list is non-empty, and a null
   * result means no errors.
   */
  public ErrorList validate(boolean firstError) {
    ErrorList errorsList = new ErrorList();
    if (_objIcon != null) {
      errorsList.add(_objIcon.validate(firstError));
    } else {
      errorsList.add(new ElementError(this, Icon.class));
    }

    if (firstError && errorsList.size() > 0) {
      return errorsList;
    }
    if (_objDirection != null) {
      errorsList.add(_objDirection.validate(firstError));
      if (firstError && errorsList.size() > 0) {
        return errorsList;
      }

    }
    if (_objRendererLength != null) {
      errorsList.add(_objRendererLength.validate(firstError));
      if (firstError && errorsList.size() > 0) {
        return errorsList;
      }

    }
    return errorsList.size() == 0 ? null : errorsList;
  }

  /**
   * Lists the present children in the same order marshal writes them.
   */
  public List _getChildren() {
    List children = new ArrayList();
    if (_objIcon != null) {
      children.add(_objIcon);
    }
    if (_objDirection != null) {
      children.add(_objDirection);
    }
    if (_objRendererLength != null) {
      children.add(_objRendererLength);
    }
    return children;
  }

  public String get_TagName() {
    return "icon-renderer";
  }
}
