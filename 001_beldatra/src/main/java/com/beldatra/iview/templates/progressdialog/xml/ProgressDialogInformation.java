package com.beldatra.iview.templates.progressdialog.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.Attribute;
import com.beldatra.iview.commstyle.commini.xmlimpl.read.EmptyElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;

/**
 * Binding for the ProgressDialogInformation element, which has no content and whose settings are
 * stored entirely in string attributes.
 */
public class ProgressDialogInformation extends EmptyElement {
    
	private static final long serialVersionUID = 1L;

	public static final String _tagName = "ProgressDialogInformation";

    /**
     * The Attribute arguments follow DTD style: name, type, REQUIRED or IMPLIED, and default
     * value. REQUIRED is not enforced by validate.
     */
    public Attribute model = new Attribute("model","CDATA","IMPLIED","");

    /** Field _IncrementSteps. */
    public Attribute increment_steps = new Attribute("increment_steps","NMTOKEN","IMPLIED","");

    /** Field _Minimum_value. */
    public Attribute minimum_value = new Attribute("minimum_value","NMTOKEN","REQUIRED","");

    /** Field _Maximum_value. */
    public Attribute maximum_value = new Attribute("maximum_value","NMTOKEN","REQUIRED","");

    /** Field _Modal. */
    public Attribute modal = new Attribute("modal","NMTOKEN","IMPLIED","");

    /** Field _Displaycount. */
    public Attribute display_count = new Attribute("display_count","NMTOKEN","IMPLIED","");

    /** Field _Dialog_title. */
    public Attribute dialog_title = new Attribute("dialog_title","CDATA","IMPLIED","");

    /** Field _Auto_dispose. */
    public Attribute auto_dispose = new Attribute("auto_dispose","NMTOKEN","IMPLIED","");

	/**
	 * Constructor.
	 */
	public ProgressDialogInformation() {
		super();
	}
	
	/**
	 * Constructor
	 * @param bool boolean
	 */
	public ProgressDialogInformation(boolean bool) {
		super(bool);
	}
    /**
     * Returns the value of field 'model'.
     * 
     * @return the value of field 'model'.
     */
    public String getModel() {
        return model.getValue();
    }

    /**
     * Sets the value of field 'model'.
     * 
     * @param model the value of field 'model'.
     */
    public void setModel(final String model) {
        this.model.setValue(model);
    }

    /**
     * Returns the value of field 'IncrementSteps'.
     * 
     * @return the value of field 'IncrementSteps'.
     */
    public String getIncrementSteps() {
        return increment_steps.getValue();
    }

    /**
     * Sets the value of field 'IncrementSteps'.
     * 
     * @param IncrementSteps the value of field 'IncrementSteps'.
     */
    public void setIncrementSteps(final String IncrementSteps) {
        this.increment_steps.setValue(IncrementSteps);
    }

    /**
     * Returns the value of field 'Minimum_value'.
     * 
     * @return the value of field 'Minimum_value'.
     */
    public String getMinimumValue() {
        return minimum_value.getValue();
    }

    /**
     * Sets the value of field 'Minimum_value'.
     * 
     * @param Minimum_value the value of field 'Minimum_value'.
     */
    public void setMinimumValue(final String Minimum_value) {
        this.minimum_value.setValue(Minimum_value);
    }

    /**
     * Returns the value of field 'Maximum_value'.
     * 
     * @return the value of field 'Maximum_value'.
     */
    public String getMaximumValue() {
        return maximum_value.getValue();
    }

    /**
     * Sets the value of field 'Maximum_value'.
     * 
     * @param Maximum_value the value of field 'Maximum_value'.
     */
    public void setMaximumValue(final String Maximum_value) {
        this.maximum_value.setValue(Maximum_value);
    }

    /**
     * Returns the value of field 'Modal'.
     * 
     * @return the value of field 'Modal'.
     */
    public String getModal() {
        return modal.getValue();
    }

    /**
     * Sets the value of field 'Modal'.
     * 
     * @param Modal the value of field 'Modal'.
     */
    public void setModal(final String Modal) {
        this.modal.setValue(Modal);
    }

    /**
     * Returns the value of field 'Displaycount'.
     * 
     * @return the value of field 'Displaycount'.
     */
    public String getDisplayCount() {
        return display_count.getValue();
    }

    /**
     * Sets the value of field 'Displaycount'.
     * 
     * @param Displaycount the value of field 'Displaycount'.
     */
    public void setDisplayCount(final String Displaycount) {
        this.display_count.setValue(Displaycount);
    }

    /**
     * Returns the value of field 'Dialog_title'.
     * 
     * @return the value of field 'Dialog_title'.
     */
    public String getDialogTitle() {
        return dialog_title.getValue();
    }

    /**
     * Sets the value of field 'Dialog_title'.
     * 
     * @param Dialog_title the value of field 'Dialog_title'.
     */
    public void setDialogTitle(final String Dialog_title) {
        this.dialog_title.setValue(Dialog_title);
    }

    /**
     * Returns the value of field 'Auto_dispose'.
     * 
     * @return the value of field 'Auto_dispose'.
     */
    public String getAutoDispose() {
        return auto_dispose.getValue();
    }

    /**
     * Sets the value of field 'Auto_dispose'.
     * 
     * @param Auto_dispose the value of field 'Auto_dispose'.
     */
    public void setAutoDispose(final String Auto_dispose) {
        this.auto_dispose.setValue(Auto_dispose);
    }

    /**
     * @see com.beldatra.iview.commstyle.commini.xmlimpl.read.EmptyElement
     *      #marshal()
     */
    @Override
    public Element marshal() {
        // Attributes are written in this fixed order whatever order they had in the source.
        Element elem = super.marshal();
        elem.addAttribute(model.marshal());
        elem.addAttribute(increment_steps.marshal());
        elem.addAttribute(minimum_value.marshal());
        elem.addAttribute(maximum_value.marshal());
        elem.addAttribute(modal.marshal());
        elem.addAttribute(display_count.marshal());
        elem.addAttribute(dialog_title.marshal());
        elem.addAttribute(auto_dispose.marshal());
        return elem;
    }

    /**
     * Creates an instance from the given element; missing attributes are
     * set to an empty value.
     */
    public static ProgressDialogInformation unmarshal(final Element elem) {
        // The base unmarshal may return null; in that case the attribute reads below are skipped
        // and null is returned.
        ProgressDialogInformation objProgressDialogInformation = (ProgressDialogInformation) EmptyElement
                .unmarshal(elem, new ProgressDialogInformation());
        if (objProgressDialogInformation != null) {
            String modelAttr = elem.attributeValue("model");
            // Absent attributes become empty strings, so getters never return null after
            // unmarshalling; readers treat blank as "not set".
            if (null == modelAttr) {
				modelAttr = "";
			}

            String increment_stepsAttr = elem.attributeValue("increment_steps");
            if (null == increment_stepsAttr) {
				increment_stepsAttr = "";
			}

            String minimum_valueAttr = elem.attributeValue("minimum_value");
            if (null == minimum_valueAttr) {
				minimum_valueAttr = "";
			}

            String maximum_valueAttr = elem.attributeValue("maximum_value");
            if (null == maximum_valueAttr) {
				maximum_valueAttr = "";
			}

            String modalAttr = elem.attributeValue("modal");
            if (null == modalAttr) {
				modalAttr = "";
			}

            String display_countAttr = elem.attributeValue("display_count");
            if (null == display_countAttr) {
				display_countAttr = "";
			}

            String dialog_titleAttr = elem.attributeValue("dialog_title");
            if (null == dialog_titleAttr) {
				dialog_titleAttr = "";
			}

            String auto_disposeAttr = elem.attributeValue("auto_dispose");
            if (null == auto_disposeAttr) {
				auto_disposeAttr = "";
			}

            objProgressDialogInformation.model.setValue(modelAttr);
            objProgressDialogInformation.increment_steps
                    .setValue(increment_stepsAttr);
            objProgressDialogInformation.minimum_value
                    .setValue(minimum_valueAttr);
            objProgressDialogInformation.maximum_value
                    .setValue(maximum_valueAttr);
            objProgressDialogInformation.modal.setValue(modalAttr);
            objProgressDialogInformation.display_count
                    .setValue(display_countAttr);
            objProgressDialogInformation.dialog_title.setValue(dialog_titleAttr);
            objProgressDialogInformation.auto_dispose.setValue(auto_disposeAttr);
        }
        return objProgressDialogInformation;
    }

    @Override
    public ErrorList validate(boolean firstError) {
        ErrorList errors = new ErrorList();
        // A new empty list is always returned as null, so this element never reports errors of its
        // own, including for missing required attributes.
        return errors.size() == 0 ? null : errors;
    }

    @Override
    public String get_TagName() {
        return _tagName;
    }
}
