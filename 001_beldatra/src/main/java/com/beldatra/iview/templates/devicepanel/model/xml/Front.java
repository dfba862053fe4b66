/*
 * Keeps an ordered list of ChildPosition children for a front element and converts it to and from
 * the XML element tree. Every setter and adder given a non-null child calls _setParent(this) on
 * it, and marshal, validate and _getChildren all read the same _objChildPosition list. unmarshal
 * rebuilds a Front through addChildPosition, and gives each child the comments read just before it
 * so that marshal can write them back ahead of that child.
 */
package com.beldatra.iview.templates.devicepanel.model.xml;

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

public class Front extends XmlObject {
  private static final long serialVersionUID = 1L;
  public static final String _tagName = "front";
  /**
   * May hold null entries that came in through the array or collection setters; marshal and
   * validate skip them.
   */
  protected ArrayList _objChildPosition = new ArrayList();

  public ChildPosition[] getChildPosition() {
    return (ChildPosition[]) _objChildPosition.toArray(new ChildPosition[0]);
  }

  /**
   * Null or empty clears the list in place. Otherwise the list is replaced by a copy of the array,
   * so a view taken earlier from getChildPositionList keeps showing the old list.
   */
  public void setChildPosition(ChildPosition[] fobjArray) {
    if (fobjArray == null || fobjArray.length == 0) {
      _objChildPosition.clear();
      return;
    } else {
      _objChildPosition = new ArrayList(Arrays.asList(fobjArray));
    }
    for (int i = 0; i < fobjArray.length; i++)
      if (fobjArray[i] != null)
        fobjArray[i]._setParent(this);

  }

  public ChildPosition getChildPosition(int index) {
    return (ChildPosition) _objChildPosition.get(index);
  }

  /**
   * Null removes the entry, so later indexes shift down: with three positions, setChildPosition(1,
   * null) leaves two.
   */
  public void setChildPosition(int index, ChildPosition obj) {
    if (obj == null) {
      removeChildPosition(index);
      return;
    } else {
      _objChildPosition.set(index, obj);
      obj._setParent(this);
      return;
    }
  }

  public boolean isNoChildPosition() {
    return _objChildPosition.size() == 0;
  }

  public List getChildPositionList() {
    return Collections.unmodifiableList(_objChildPosition);
  }

  public boolean addChildPosition(ChildPosition obj) {
    if (obj == null) {
      return false;
    } else {
      obj._setParent(this);
      return _objChildPosition.add(obj);
    }
  }

  /**
   * Appends every element, nulls included, but only non-null XmlObject elements get this Front as
   * parent.
   */
  public boolean addChildPosition(Collection coChildPosition) {
    if (coChildPosition == null)
      return false;
    for (Iterator it = coChildPosition.iterator(); it.hasNext();) {
      Object obj = it.next();
      if (obj != null && (obj instanceof XmlObject))
        ((XmlObject) obj)._setParent(this);
    }

    return _objChildPosition.addAll(coChildPosition);
  }

  public int getChildPositionCount() {
    return _objChildPosition.size();
  }

  public ChildPosition removeChildPosition(int index) {
    return (ChildPosition) _objChildPosition.remove(index);
  }

  public boolean removeChildPosition(ChildPosition obj) {
    return _objChildPosition.remove(obj);
  }

  public void clearChildPositionList() {
    _objChildPosition.clear();
  }

  public Element marshal() {
    Element elem = new Element(get_TagName());
    Iterator it = null;
    ChildPosition obj = null;
    it = _objChildPosition.iterator();
    while (it.hasNext()) {
      obj = (ChildPosition) it.next();
      if (obj != null) {
        elem.addComment(obj._marshalCommentList());
        elem.addContent(obj.marshal());
      }
    }
    elem.addComment(_marshalBottomCommentList());
    return elem;
  }

  public static Front unmarshal(Element elem) {
    if (elem == null)
      return null;
    Front objFront = new Front();
    ArrayList comments = null;
    // Comments collect until the next element. A child-position takes them as its leading
    // comments; any other element drops them, because comments resets after every element.
    // Example: comment A, child-position X, comment B, element Y, comment C gives X the comment A,
    // drops B, and makes C a bottom comment.
    for (Iterator itr = elem.getChildObjects().iterator(); itr.hasNext();) {
      Object childObj = itr.next();
      if (childObj instanceof Comment) {
        if (comments == null)
          comments = new ArrayList(2);
        comments.add(childObj);
      }
      else
        if (childObj instanceof Element) {
          Element element = (Element) childObj;
          String elementName = element.getName();
          if ("child-position".equals(elementName)) {
            ChildPosition objChildPosition = ChildPosition.unmarshal(element);
            objFront.addChildPosition(objChildPosition);
            objChildPosition._unmarshalCommentList(comments);
          }
          comments = null;
        }
    }

    objFront._unmarshalBottomCommentList(comments);
    return objFront;
  }

  /**
   * Requires at least one child-position, and an empty list yields an ElementError naming
   * ChildPosition. With firstError set, it stops once the list is non-empty. It returns null
   * instead of an empty list when nothing failed.
   */
  public ErrorList validate(boolean firstError) {
    ErrorList errorList = new ErrorList();
    if (_objChildPosition.size() == 0) {
      errorList.add(new ElementError(this, ChildPosition.class));
      if (firstError)
        return errorList;
    } else {
      for (Iterator it = _objChildPosition.iterator(); it.hasNext();) {
        ChildPosition childPosition = (ChildPosition) it.next();
        if (childPosition != null) {
          errorList.add(childPosition.validate(firstError));
          if (firstError && errorList.size() > 0)
            return errorList;
        }
      }

    }
    return errorList.size() != 0 ? errorList : null;
  }

  /**
   * Adds the list itself as one entry, not its elements: three positions give a result of size
   * one.
   */
  public List _getChildren() {
    List children = new ArrayList();
    if (_objChildPosition != null && _objChildPosition.size() > 0)
      children.add(_objChildPosition);
    return children;
  }

  public String get_TagName() {
    return "front";
  }
}
