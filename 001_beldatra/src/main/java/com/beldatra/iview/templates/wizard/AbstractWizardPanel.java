package com.beldatra.iview.templates.wizard;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.exception.ImapClientException;

import java.text.MessageFormat;
import java.util.ResourceBundle;

public abstract class AbstractWizardPanel implements IWizardInterfaceEx
{
    /**
     * Automatically generated serialVersionUID to make the class serializable
     */
    private static final long serialVersionUID = -1683374516871919423L;

    /**
     * The Resource bundle for the wizard templates.
     */
    private static ResourceBundle res = ResourceMng
	    .getInstance().getResourceBundleFromPropertyFile(
		    "mainfrm/iview/templates/wizard/Res");

    /**
     * WizardTemplate instance.
     */
    protected WizardTemplate parent = null;

    /*
     * (non-Javadoc)
     * @see com.beldatra.iview.templates.wizard.IWizardInterfaceEx#notCancelAction()
     */
    @Override
    public void notCancelAction()
    {
    }

    /*
     * (non-Javadoc)
     * @see com.beldatra.iview.templates.wizard.IWizardInterfaceEx#preCancelAction()
     */
    @Override
    public void preCancelAction()
    {

    }

    /**
     * This method will be executed when user clicks the help button on this wizard screen. Does nothing by default.
     * 
     * @see com.beldatra.iview.templates.wizard.IWizardInterface#displayHelp()
     */
    @Override
    public void displayHelp()
    {
    }

    /*
     * (non-Javadoc)
     * @see com.beldatra.iview.templates.wizard.IWizardInterface#getNextStepNumber()
     */
    @Override
    public int getNextStepNumber()
    {

	// Step numbers are one-based, so the last step returns stepCount + 1; overriding panels decide
	// whether that index is ever used.
	return (getStepNumber() + 1);
    }

    /*
     * (non-Javadoc)
     * @see com.beldatra.iview.templates.wizard.IWizardInterface#getStepNumber()
     */
    @Override
    public int getStepNumber()
    {
	// Requires setParent to have run first; a null parent throws here, and the callers in this
	// class turn that into a false answer.
	return parent.getStepNumber(this);
    }

    /*
     * (non-Javadoc)
     * @see com.beldatra.iview.templates.wizard.IWizardInterface#isFinishAllowed()
     */
    @Override
    public boolean isFinishAllowed()
    {

	// Any failure below, including a null parent or a failure to instantiate the steps, leaves the
	// answer false, so a broken wizard shows Finish disabled.
	boolean returnVal = false;

	try
	{
	    try
	    {
		final int stepCount = parent.getInformation()
			.getNumberOfSteps();

		// Finish is enabled only on the last step. For example, with 4 steps only step 4 returns
		// true.
		if (getStepNumber() == stepCount)
		    returnVal = true;

	    } catch (final Exception excep)
	    {
		// The inner catch only rewraps the error so that the outer catch can turn it into false;
		// no exception leaves this method.
		throw new ImapClientException(excep.getMessage());
	    }

	} catch (final ImapClientException e)
	{
	    returnVal = false;
	}

	return returnVal;
    }

    /*
     * (non-Javadoc)
     * @see com.beldatra.iview.templates.wizard.IWizardInterface#isNextAllowed()
     */
    @Override
    public boolean isNextAllowed()
    {

	boolean returnVal = false;

	try
	{
	    try
	    {
		final int stepCount = parent.getInformation()
			.getNumberOfSteps();

		// Next is enabled on steps 1 to stepCount - 1. A step that is not registered with the
		// parent is never above stepCount, so its answer depends only on getStepNumber.
		if (getStepNumber() < stepCount)
		    returnVal = true;

	    } catch (final Exception excep)
	    {
		throw new ImapClientException(excep.getMessage());
	    }
	} catch (final ImapClientException e)
	{
	    returnVal = false;
	}

	return returnVal;
    }

    /*
     * (non-Javadoc)
     * @see com.beldatra.iview.templates.wizard.IWizardInterface#isPreviousAllowed()
     */
    @Override
    public boolean isPreviousAllowed()
    {

	boolean returnVal = false;

	try
	{
	    try
	    {
		final int stepCount = parent.getInformation()
			.getNumberOfSteps();

		// Previous is enabled on steps 2 to stepCount. For example, with 3 steps, steps 2 and 3
		// return true and step 1 returns false.
		if (getStepNumber() > 1 && getStepNumber() <= stepCount)
		    returnVal = true;

	    } catch (final Exception e)
	    {
		throw new ImapClientException(e.getMessage());
	    }

	} catch (final ImapClientException excep)
	{
	    returnVal = false;
	}

	return returnVal;
    }

    /**
     * This returns the cancel allowed status of this wizard step. If this method returns false, the cancel button on this step will be disabled. Default is enabled.
     * 
     * @return Returns the cancel allowed status. Default is true.
     */
    public boolean isCancelAllowed()
    {

	return true;
    }

    /**
     * This returns the help allowed status of this wizard step. If this method returns false, the help button on this step will be disabled. Default is enabled.
     * 
     * @return Returns the help allowed status. Default is true.
     */
    public boolean isHelpAllowed()
    {

	return true;
    }

    /**
     * This is executed before the wizard attempts to navigate the steps (either Next/ Previous or even Finish)
     * 
     * @return Returns true if the user's entry is valid and the wizard is allowed to navigate to the corresponding activity. Default value is true.
     * 
     * @see com.beldatra.iview.templates.wizard.IWizardInterface#isUserEntryValid()
     */
    @Override
    public boolean isUserEntryValid()
    {

	return true;

    }

    /*
     * (non-Javadoc)
     * @see com.beldatra.iview.templates.wizard.IWizardInterface#setParent(com.beldatra.iview.templates.wizard.WizardTemplate)
     */
    @Override
    public final void setParent(final WizardTemplate parentObj)
    {

	parent = parentObj;
    }

    /**
     * This method formats the step number entered in the property file and returns the title string suitable to be displayed on the step list in the left pane.
     * 
     * @return Returns the name of this wizard panel suitable to be displayed in the step list of the left panel.
     */
    public String getStepTitle()
    {
	// The resource pattern receives the one-based step number as argument {0}, so a pattern like
	// "Step {0}" gives "Step 2" on the second step.
	final MessageFormat mf = new MessageFormat(res
		.getString("Step_Number"));

	return (mf.format(new String[]
	    { String.valueOf(getStepNumber()) }));
    }

    /**
     * Returns the boolean representing the visibility status of the help button for this wizard step. Default is true.
     */
    public boolean isHelpVisible()
    {
	return true;
    }

    /**
     * Returns the Boolean representing the visibility status of the next button for this wizard step. Default is true.
     */
    public boolean isNextVisible()
    {
	return true;
    }

    /**
     * Returns the boolean representing the visibility status of the previous button for this wizard step. Default is true.
     */
    public boolean isPreviousVisible()
    {
	return true;
    }

    /**
     * Returns the boolean representing the visibility status of the cancel button for this wizard step. Default is true.
     */
    public boolean isCancelVisible()
    {
	return true;
    }

    /**
     * Returns the boolean representing the visibility status of the finish button for this wizard step. Default is true.
     */
    public boolean isFinishVisible()
    {
	return true;
    }

    /**
     * Returns the string suitable to be the text for an item in the step list of the left panel.
     */
    @Override
    public final String toString()
    {
	// The step list shows this text for each panel, so any change to getStepTitle changes the list
	// entries.
	return (getStepTitle().trim());
    }

}
