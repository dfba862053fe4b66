package com.beldatra.iview.templates.wizard.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.Attribute;
import com.beldatra.iview.commstyle.commini.xmlimpl.read.EmptyElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;

/**
 * XML binding of one wizard step: <code>&lt;WizardStepInformation step-number="1"
 * step-ui="my.pkg.FirstStep"/&gt;</code>. The step number is 1-based; the step UI is the class
 * name of the step panel.
 */
public class WizardStepInformation extends EmptyElement {

  public static final String _tagName        = "WizardStepInformation";

  public Attribute           stepNumber      = new Attribute("step-number",
                                                 "NMTOKEN",
                                                 "REQUIRED", "");

  public Attribute           stepUi          = new Attribute("step-ui",
                                                 "CDATA",
                                                 "REQUIRED", "");

  private static final long  serialVersionUID = 1;

  public WizardStepInformation() {

  }

  /**
   * @param state
   */

  public WizardStepInformation(boolean state) {

    super(state);

  }

  /**
   * @return String the 1-based step number
   */

  public String getStepNumber() {

    return stepNumber.getValue();

  }

  /**
   * @param stepNumberValue
   */

  public void setStepNumber(String stepNumberValue) {

    this.stepNumber.setValue(stepNumberValue);

  }

  /**
   * @return String the class name of the step
   */

  public String getStepUi() {

    return stepUi.getValue();

  }

  /**
   * @param stepUiValue
   */

  public void setStepUi(String stepUiValue) {

    this.stepUi.setValue(stepUiValue);

  }

  /**
   * @return Element
   */

  @Override
  public Element marshal() {

    // The element comes from EmptyElement, and the two step attributes are added after whatever
    // that element already holds.
    Element elem = super.marshal();

    elem.addAttribute(stepNumber.marshal());

    elem.addAttribute(stepUi.marshal());

    return elem;

  }

  /**
   * @param elem
   * @return WizardStepInformation
   */

  public static WizardStepInformation unmarshal(Element elem) {

    // A new instance is passed in for EmptyElement to fill. If that yields null, no attributes are
    // read.
    WizardStepInformation objStep = (WizardStepInformation) EmptyElement.unmarshal(elem,
        (EmptyElement) new WizardStepInformation());

    if (objStep != null) {

      String stepNumberValue = elem.attributeValue("step-number");

      // Missing attributes become "", although both are declared REQUIRED.
      objStep.stepNumber.setValue(null != stepNumberValue ? stepNumberValue : "");

      String stepUiValue = elem.attributeValue("step-ui");

      objStep.stepUi.setValue(null != stepUiValue ? stepUiValue : "");

    }

    return objStep;

  }

  /**
   * @param firstError
   * @return ErrorList
   */

  @Override
  public ErrorList validate(boolean firstError) {

    ErrorList errors = new ErrorList();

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
