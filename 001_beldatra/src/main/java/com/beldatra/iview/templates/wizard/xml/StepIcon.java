/*
 * Represents an empty step-icon element carrying three optional NMTOKEN attributes: current,
 * remaining and finished. The getters and setters read and write the values held in the Attribute
 * fields. marshal adds these attributes to the element built by EmptyElement, and unmarshal fills
 * a new instance from a parsed element, storing an empty string for any attribute that is absent.
 * validate adds no errors of its own and returns null when its list is empty.
 */
package com.beldatra.iview.templates.wizard.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.Attribute;
import com.beldatra.iview.commstyle.commini.xmlimpl.read.EmptyElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;

public class StepIcon extends EmptyElement {

  public static final String _tagName        = "step-icon";

  /**
   * IMPLIED marks the attribute as optional. Its value starts as an empty string.
   */
  public Attribute           current         = new Attribute("current",
                                                 "NMTOKEN",
                                                 "IMPLIED", "");

  public Attribute           remaining       = new Attribute("remaining",
                                                 "NMTOKEN",
                                                 "IMPLIED", "");

  public Attribute           finished        = new Attribute("finished",
                                                 "NMTOKEN",
                                                 "IMPLIED", "");

  private static final long  serialVersionUID = 1;

  public StepIcon() {

  }

  /**
   * @param state
   */

  public StepIcon(boolean state) {

    super(state);

  }

  /**
   * @return String
   */

  public String getCurrent() {

    return current.getValue();

  }

  /**
   * @param currentValue
   */

  public void setCurrent(String currentValue) {

    this.current.setValue(currentValue);

  }

  /**
   * @return String
   */

  public String getRemaining() {

    return remaining.getValue();

  }

  /**
   * @param remainingValue
   */

  public void setRemaining(String remainingValue) {

    this.remaining.setValue(remainingValue);

  }

  /**
   * @return String
   */

  public String getFinished() {

    return finished.getValue();

  }

  /**
   * @param finishedValue
   */

  public void setFinished(String finishedValue) {

    this.finished.setValue(finishedValue);

  }

  /**
   * @return Element
   */

  @Override
  public Element marshal() {

    // The base class builds the element first. The three attributes are then added in a fixed
    // order: current, remaining, finished.
    Element elem = super.marshal();

    elem.addAttribute(current.marshal());

    elem.addAttribute(remaining.marshal());

    elem.addAttribute(finished.marshal());

    return elem;

  }

  /**
   * @param elem
   * @return StepIcon
   */

  public static StepIcon unmarshal(Element elem) {

    // EmptyElement.unmarshal fills the new StepIcon passed in. The null check below covers the
    // case where it returns null instead of that instance.
    StepIcon objStepIcon = (StepIcon) EmptyElement.unmarshal(elem, (EmptyElement) new StepIcon());

    if (objStepIcon != null) {

      String currentValue = elem.attributeValue("current");

      // An absent attribute becomes an empty string, so the getters never return null after
      // unmarshal.
      objStepIcon.current.setValue(null != currentValue ? currentValue : "");

      String remainingValue = elem.attributeValue("remaining");

      objStepIcon.remaining.setValue(null != remainingValue ? remainingValue : "");

      String finishedValue = elem.attributeValue("finished");

      objStepIcon.finished.setValue(null != finishedValue ? finishedValue : "");

    }

    return objStepIcon;

  }

  /**
   * @param firstError
   * @return ErrorList
   */

  @Override
  public ErrorList validate(boolean firstError) {

    ErrorList errors = new ErrorList();

    // No checks are run, so nothing is added to the new list and the null result means no errors.
    return errors.size() == 0 ? (ErrorList) null : errors;

  }

  /**
   * @return String
   */

  @Override
  public String get_TagName() {

    return _tagName;

  }

}
