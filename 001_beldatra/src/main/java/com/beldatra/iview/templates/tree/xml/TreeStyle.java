/*
 * Holds a tree's display settings as five text attributes plus an optional Background section, and
 * converts them to and from an XML element. marshal() writes the attributes in a fixed order, then
 * the background with its comments, then the trailing comments. unmarshal(Element) reads the
 * attributes by name and takes the child element named background, assigning comments the same way
 * TreeInfo does. validate checks only that the Background section is present.
 */
package com.beldatra.iview.templates.tree.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.Attribute;
import com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Comment;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ElementError;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TreeStyle extends XmlObject {
  
  private static final long serialVersionUID = 1L;
  
  public static final String _tagName = "TreeStyle";
  
  /**
   * Each setting is kept as text in its own Attribute; the getters and setters pass strings
   * straight through, so values such as the row count or row height are neither parsed nor
   * range-checked in this class.
   */
  public Attribute           showsRootHandles  = new Attribute(
                                                   "showsRootHandles", "NMTOKEN",
                                                   "REQUIRED", "");
  
  public Attribute           visibleRowCount   = new Attribute(
                                                   "visibleRowCount", "NMTOKEN",
                                                   "REQUIRED", "");
  
  public Attribute           editable          = new Attribute(
                                                   "editable", "NMTOKEN",
                                                   "REQUIRED", "");
  
  public Attribute           rootVisible       = new Attribute("rootVisible",
                                                   "NMTOKEN", "REQUIRED", "");
  
  public Attribute           rowHeight         = new Attribute("rowHeight",
                                                   "NMTOKEN", "REQUIRED", "");
  
  /**
   * Reference to member Background
   */
  protected Background       _objBackground;
  
  
  public String getShowsRootHandles() {
    return showsRootHandles.getValue();
  }
  
  public void setShowsRootHandles(String handle) {
    this.showsRootHandles.setValue(handle);
  }
  
  
  public String getVisibleRowCount() {
    return visibleRowCount.getValue();
  }
  
  public void setVisibleRowCount(String rowCount) {
    this.visibleRowCount.setValue(rowCount);
  }
  
  
  public String getEditable() {
    return editable.getValue();
  }
  
  public void setEditable(String editableValue) {
    this.editable.setValue(editableValue);
  }
  
  
  public String getRootVisible() {
    return rootVisible.getValue();
  }
  
  public void setRootVisible(String visible) {
    this.rootVisible.setValue(visible);
  }
  
  
  public String getRowHeight() {
    return rowHeight.getValue();
  }
  
  public void setRowHeight(String height) {
    this.rowHeight.setValue(height);
  }
  
  public Background getBackground() {
    return _objBackground;
  }
  
  public void setBackground(Background obj) {
    _objBackground = obj;
    if (obj == null) {
      return;
    }
    obj._setParent(this);
  }
  
  /**
   * All five attributes are added on every call, whatever their values; the background comes after
   * them, preceded by its own comments, and the bottom comments end the element.
   */
  public Element marshal() {
    Element elem = new Element(get_TagName());
    elem.addAttribute(this.showsRootHandles.marshal());
    elem.addAttribute(this.visibleRowCount.marshal());
    elem.addAttribute(this.editable.marshal());
    elem.addAttribute(this.rootVisible.marshal());
    elem.addAttribute(this.rowHeight.marshal());
    if (_objBackground != null) {
      elem.addComment(_objBackground._marshalCommentList());
      elem.addContent(_objBackground.marshal());
    }
    elem.addComment(_marshalBottomCommentList());
    return elem;
  }
  
  public static TreeStyle unmarshal(Element elem) {
    if (elem == null) {
      return null;
    }
    
    TreeStyle objTreeStyle = new TreeStyle();
    
    // Each attribute is read by its exact name and stored without conversion or checking.
    objTreeStyle.showsRootHandles.setValue(elem
        .attributeValue("showsRootHandles"));
    objTreeStyle.visibleRowCount.setValue(elem
        .attributeValue("visibleRowCount"));
    objTreeStyle.editable.setValue(elem.attributeValue("editable"));
    objTreeStyle.rootVisible.setValue(elem.attributeValue("rootVisible"));
    objTreeStyle.rowHeight.setValue(elem.attributeValue("rowHeight"));
    
    // Comments before the background element are attached to it. Comments after the last element
    // become this object's bottom comments, and comments before an element with any other name are
    // dropped.
    List comments = null;
    Iterator it = elem.getChildObjects().iterator();
    while (it.hasNext()) {
      Object childObj = it.next();
      if (childObj instanceof Comment) {
        if (comments == null) {
          comments = new ArrayList(2);
        }
        comments.add(childObj);
      }
      else if (childObj instanceof Element) {
        Element element = (Element) childObj;
        String elementName = element.getName();
        // Only an element named exactly background, in lower case, is recognised; if a second one
        // appears, it replaces the first.
        if ("background".equals(elementName)) {
          Background objBackground = Background.unmarshal(element);
          objTreeStyle.setBackground(objBackground);
          objBackground._unmarshalCommentList(comments);
        }
        comments = null;
      }
    }
    objTreeStyle._unmarshalBottomCommentList(comments);
    
    return objTreeStyle;
  }
  
  public List _getChildren() {
    List children = new ArrayList();
    if (_objBackground != null) {
      children.add(_objBackground);
    }
    return children;
  }
  
  @Override
  public String get_TagName() {
    return _tagName;
  }
  
  /**
   * Only the presence of Background is checked here, not the five attribute values. The result is
   * null when the list stays empty, as in TreeInfo.validate.
   */
  @Override
  public ErrorList validate(boolean firstError) {
    ErrorList errors = new ErrorList();
    if (_objBackground != null) {
      errors.add(_objBackground.validate(firstError));
    }
    else {
      errors.add(new ElementError(this, Background.class));
    }
    // With firstError set, a missing Background returns at once with its single ElementError.
    if (firstError && errors.size() > 0) {
      return errors;
    }
    return errors.size() == 0 ? null : errors;
  }
}
