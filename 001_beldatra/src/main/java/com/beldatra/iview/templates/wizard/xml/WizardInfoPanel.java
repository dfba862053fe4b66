/*
 * Binds a wizard-info-panel XML element to an object with two attributes and optional Dimension
 * and StepIcon children. unmarshal reads the attributes, then walks the child objects and attaches
 * the comments just before each recognised child to that child; comments after the last element
 * become the panel's bottom comments. marshal writes the same structure back, with each child's
 * comments just before it and the bottom comments last. validate reports a missing child as an
 * ElementError, merges the children's own errors, and returns null when nothing is wrong.
 */
package com.beldatra.iview.templates.wizard.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.Attribute;
import com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Comment;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ElementError;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * XML binding of the left information panel of a wizard:
 * <code>&lt;wizard-info-panel step-list-visible="true" bg-image="img/wizard.gif"&gt;
 * &lt;dimension width="150" height="300"/&gt; &lt;step-icon current=".." finished=".."
 * remaining=".."/&gt; &lt;/wizard-info-panel&gt;</code>. The dimension and the step icons are
 * required.
 */
public class WizardInfoPanel extends XmlObject {

  public static final String _tagName        = "wizard-info-panel";

  public Attribute           stepListVisible = new Attribute("step-list-visible",
                                                 "NMTOKEN",
                                                 "IMPLIED", "true");

  public Attribute           bgImage         = new Attribute("bg-image",
                                                 "CDATA",
                                                 "IMPLIED", "");

  protected Dimension        objDimension;

  protected StepIcon         objStepIcon;

  private static final long  serialVersionUID = 1;

  /**
   * @return String "true" when the step list is shown
   */

  public String getStepListVisible() {

    return stepListVisible.getValue();

  }

  /**
   * @param value
   */

  public void setStepListVisible(String value) {

    this.stepListVisible.setValue(value);

  }

  /**
   * @return String the path of the background image
   */

  public String getBgImage() {

    return bgImage.getValue();

  }

  /**
   * @param value
   */

  public void setBgImage(String value) {

    this.bgImage.setValue(value);

  }

  /**
   * @return Dimension the size of the panel
   */

  public Dimension getDimension() {

    return objDimension;

  }

  /**
   * @param obj
   */

  public void setDimension(Dimension obj) {

    this.objDimension = obj;

    if (obj != null) {

      // Links the child back to this panel; a null child only clears the field.
      obj._setParent(this);

    }

  }

  /**
   * @return StepIcon the icons of the steps
   */

  public StepIcon getStepIcon() {

    return objStepIcon;

  }

  /**
   * @param obj
   */

  public void setStepIcon(StepIcon obj) {

    this.objStepIcon = obj;

    if (obj != null) {

      obj._setParent(this);

    }

  }

  /**
   * @return Element
   */

  public Element marshal() {

    // The output follows the unmarshal layout: attributes first, then each present child after its
    // own comments, then the bottom comments.
    Element elem = new Element(get_TagName());

    elem.addAttribute(stepListVisible.marshal());

    elem.addAttribute(bgImage.marshal());

    if (objDimension != null) {

      elem.addComment(objDimension._marshalCommentList());

      elem.addContent(objDimension.marshal());

    }

    if (objStepIcon != null) {

      elem.addComment(objStepIcon._marshalCommentList());

      elem.addContent(objStepIcon.marshal());

    }

    elem.addComment(_marshalBottomCommentList());

    return elem;

  }

  /**
   * @param elem
   * @return WizardInfoPanel
   */

  public static WizardInfoPanel unmarshal(Element elem) {

    if (elem == null) {

      return (WizardInfoPanel) null;

    }

    WizardInfoPanel objPanel = new WizardInfoPanel();

    String visibleValue = elem.attributeValue("step-list-visible");

    // A missing step-list-visible keeps the attribute's default of "true", while a missing
    // bg-image below is stored as an empty string.
    if (null != visibleValue) {

      objPanel.stepListVisible.setValue(visibleValue);

    }

    String imageValue = elem.attributeValue("bg-image");

    objPanel.bgImage.setValue(null != imageValue ? imageValue : "");

    // Pending comments seen since the last element child; null means none are pending, so the list
    // is only built when a comment appears.
    ArrayList comments = null;

    for (Iterator it = elem.getChildObjects().iterator(); it.hasNext();) {

      Object childObj = it.next();

      if (childObj instanceof Comment) {

        if (comments == null) {

          comments = new ArrayList(2);

        }

        comments.add(childObj);

        continue;

      }

      if (!(childObj instanceof Element)) {

        continue;

      }

      Element element = (Element) childObj;

      // When two dimension elements appear, the later one replaces the earlier through
      // setDimension; step-icon behaves the same way.
      if (Dimension._tagName.equals(element.getName())) {

        Dimension dimension = Dimension.unmarshal(element);

        objPanel.setDimension(dimension);

        dimension._unmarshalCommentList(comments);

      }

      if (StepIcon._tagName.equals(element.getName())) {

        StepIcon stepIcon = StepIcon.unmarshal(element);

        objPanel.setStepIcon(stepIcon);

        stepIcon._unmarshalCommentList(comments);

      }

      // Reset after every element, recognised or not, so comments before an element of another
      // name are attached to nothing.
      comments = null;

    }

    // Receives the comments after the last element child, or every comment when the element has no
    // element children; null when there are none.
    objPanel._unmarshalBottomCommentList(comments);

    return objPanel;

  }

  /**
   * @param firstError
   * @return ErrorList
   */

  @Override
  public ErrorList validate(boolean firstError) {

    ErrorList errors = new ErrorList();

    // With firstError set, a missing dimension returns at once and the step icon goes unchecked.
    // Without it, a panel lacking both children yields two ElementErrors.
    if (objDimension == null) {

      errors.add(new ElementError(this, Dimension.class));

      if (firstError) {

        return errors;

      }

    } else {

      errors.add(objDimension.validate(firstError));

    }

    if (objStepIcon == null) {

      errors.add(new ElementError(this, StepIcon.class));

    } else {

      errors.add(objStepIcon.validate(firstError));

    }

    // An empty result is reported as null, not as an empty list.
    return errors.size() == 0 ? (ErrorList) null : errors;

  }

  /**
   * @return List
   */

  public List _getChildren() {

    // Children come in document order, dimension before step icon, and absent ones are left out.
    List children = new ArrayList();

    if (objDimension != null) {

      children.add(objDimension);

    }

    if (objStepIcon != null) {

      children.add(objStepIcon);

    }

    return children;

  }

  /**
   * @return String
   */

  @Override
  public String get_TagName() {

    return _tagName;

  }

}
