/*
 * Models an icon-base-color element that holds one required Color plus an optional ColorOffset and
 * FilteDegree, and converts it to and from the XML element tree. A child can be set as an object,
 * or through a text setter that creates or reuses the child; both routes call _setParent(this).
 * marshal writes the children in the fixed order color, offset, degree, each preceded by its
 * leading comments. unmarshal attaches comments read before a child to that child.
 */
package com.beldatra.iview.templates.devicepanel.model.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Comment;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ElementError;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;
import com.beldatra.iview.templates.devicepanel.model.xml.element.ColorOffset;
import com.beldatra.iview.templates.devicepanel.model.xml.element.FilteDegree;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class IconBaseColor extends XmlObject {
  private static final long serialVersionUID = 1L;
  public static final String _tagName = "icon-base-color";
  /**
   * Required: validate reports an ElementError naming Color when this is null.
   */
  protected Color _objColor;
  protected ColorOffset _objColorOffset;
  protected FilteDegree _objFilteDegree;

  public Color getColor() {
    return _objColor;
  }

  public void setColor(Color obj) {
    _objColor = obj;
    if (obj == null) {
      return;
    } else {
      obj._setParent(this);
      return;
    }
  }

  public String getColorOffsetText() {
    return _objColorOffset != null ? _objColorOffset.getText() : null;
  }

  /**
   * Null clears the child. Otherwise the existing ColorOffset is reused rather than replaced, or a
   * new one is created, and the text is set on it. The parent is set again on every call.
   */
  public void setColorOffsetText(String text) {
    if (text == null) {
      _objColorOffset = null;
      return;
    }
    if (_objColorOffset == null){
    _objColorOffset = new ColorOffset();
    }    
    _objColorOffset.setText(text);
    _objColorOffset._setParent(this);
    return;
  }

  public ColorOffset getColorOffset() {
    return _objColorOffset;
  }

  public void setColorOffset(ColorOffset obj) {
    _objColorOffset = obj;
    if (obj == null) {
      return;
    } else {
      obj._setParent(this);
      return;
    }
  }

  public String getFilteDegreeText() {
    return _objFilteDegree != null ? _objFilteDegree.getText() : null;
  }

  /**
   * Same create-or-reuse rule as setColorOffsetText, applied to FilteDegree.
   */
  public void setFilteDegreeText(String text) {
    if (text == null) {
      _objFilteDegree = null;
      return;
    }
    if (_objFilteDegree == null){
    _objFilteDegree = new FilteDegree();
    }    
    _objFilteDegree.setText(text);
    _objFilteDegree._setParent(this);
    return;
  }

  public FilteDegree getFilteDegree() {
    return _objFilteDegree;
  }

  public void setFilteDegree(FilteDegree obj) {
    _objFilteDegree = obj;
    if (obj == null) {
      return;
    } else {
      obj._setParent(this);
      return;
    }
  }

  /**
   * Children are written in a fixed order, whatever order they were read in. Absent children are
   * left out, and this element's own bottom comments go last.
   */
  public Element marshal() {
    Element elem = new Element(get_TagName());
    if (_objColor != null) {
      elem.addComment(_objColor._marshalCommentList());
      elem.addContent(_objColor.marshal());
    }
    if (_objColorOffset != null) {
      elem.addComment(_objColorOffset._marshalCommentList());
      elem.addContent(_objColorOffset.marshal());
    }
    if (_objFilteDegree != null) {
      elem.addComment(_objFilteDegree._marshalCommentList());
      elem.addContent(_objFilteDegree.marshal());
    }
    elem.addComment(_marshalBottomCommentList());
    return elem;
  }

  public static IconBaseColor unmarshal(Element elem) {
    if (elem == null) {
      return null;
    }
    IconBaseColor objIconBaseColor = new IconBaseColor();
    ArrayList commentsList = null;
    // Each name is compared exactly, case included, and a repeated name overwrites: two color
    // elements leave only the second. Comments pending before a matched element become its leading
    // comments. After any element, matched or not, the pending list resets, so comments before an
    // unknown element are not kept. Comments after the last element become bottom comments.
    for (Iterator childObjectIterator = elem.getChildObjects().iterator(); childObjectIterator.hasNext();) {
      Object iconBaseColorobj = childObjectIterator.next();
      if (iconBaseColorobj instanceof Comment) {
        if (commentsList == null) {
          commentsList = new ArrayList(2);
        }
        commentsList.add(iconBaseColorobj);
        continue;
      }
      if (iconBaseColorobj instanceof Element) {
        Element element = (Element) iconBaseColorobj;
        String elementName = element.getName();
        if ("color".equals(elementName)) {
          Color objColor = Color.unmarshal(element);
          objIconBaseColor.setColor(objColor);
          objColor._unmarshalCommentList(commentsList);
        }
        if ("colorOffset".equals(elementName)) {
          ColorOffset objColorOffset = ColorOffset.unmarshal(element);
          objIconBaseColor.setColorOffset(objColorOffset);
          objColorOffset._unmarshalCommentList(commentsList);
        }
        if ("filteDegree".equals(elementName)) {
          FilteDegree objFilteDegree = FilteDegree.unmarshal(element);
          objIconBaseColor.setFilteDegree(objFilteDegree);
          objFilteDegree._unmarshalCommentList(commentsList);
        }
        commentsList = null;
      }
    }
    objIconBaseColor._unmarshalBottomCommentList(commentsList);
    return objIconBaseColor;
  }

  /**
   * Color is checked first, and its absence is an error; the optional children are validated only
   * when present. With firstError set, the method returns right after the first check that leaves
   * the list non-empty. It returns null, not an empty list, when nothing failed.
   */
  public ErrorList validate(boolean firstError) {
    ErrorList errorsList = new ErrorList();
    if (_objColor != null) {
      errorsList.add(_objColor.validate(firstError));
    } else {
      errorsList.add(new ElementError(this, Color.class));
    }
    if (firstError && errorsList.size() > 0) {
      return errorsList;
    }

    if (_objColorOffset != null) {
      errorsList.add(_objColorOffset.validate(firstError));
      if (firstError && errorsList.size() > 0) {
        return errorsList;
      }
    }
    if (_objFilteDegree != null) {
      errorsList.add(_objFilteDegree.validate(firstError));
      if (firstError && errorsList.size() > 0) {
        return errorsList;
      }
    }
    return errorsList.size() == 0 ? null : errorsList;
  }

  /**
   * Lists only the children that are present, in the same order marshal writes them.
   */
  public List _getChildren() {
    List children = new ArrayList();
    if (_objColor != null) {
      children.add(_objColor);
    }
    if (_objColorOffset != null) {
      children.add(_objColorOffset);
    }
    if (_objFilteDegree != null) {
      children.add(_objFilteDegree);
    }
    return children;
  }

  public String get_TagName() {
    return "icon-base-color";
  }
}
