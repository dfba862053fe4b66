package com.beldatra.iview.templates.wizard;

import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.util.ReflectionUtilities;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Dimension;
import java.io.Serializable;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * This is the WizardStyleInformation class that specifies the visual appearance of a wizard in the left panel and bottom panel. This information would contain informaton about component at the
 * left side of the wizard window and bottom pane that contains next, previous,finish, cancelButton and also help button.
 * 
 * 
 * class WizardStyleInformation
 * 
 */
public class WizardStyleInformation implements Serializable
{

    private static final long serialVersionUID = 3460636431643004386L;

    /**
     * Specifies the information logging.
     */
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(WizardStyleInformation.class, "IVIEW");

    /**
     * This specifies all the steps in this wizard. This is taken as the no parameter for fetching the information.
     * 
     * @nullable
     */
    private transient IWizardInterface[] steps = null;

    /**
     * The class names of the wizard steps.
     */
    private String[] stepNames = null;

    /**
     * This specifies the dimensions for the wizard panel in the left.
     * 
     * @nullable In case the default value has to be taken.
     */
    private Dimension leftPanelDimension = null;

    /**
     * This is the icon that is set next to the current step.
     * 
     * @nullable In case the default value has to be taken.
     */
    private transient Icon currentStepIcon = null;

    /**
     * This is the icon that is set next to the steps that have been finished.
     * 
     * @nullable In case the default value has to be taken.
     */
    private transient Icon finishedStepIcon = null;

    /**
     * This is the icon that is set next to the steps that are to be finished.
     * 
     * @nullable In case the default value has to be taken.
     */
    private transient Icon remainingStepIcon = null;

    /**
     * This specifies the image that has to be set in the left panel.
     * 
     * @nullable In case the default value has to be taken.
     */
    private ImageIcon leftPanelImage = null;

    /**
     * Specifies if the step list has to be shown in the left panel or not.
     * 
     * @nullable In case the default value has to be taken.
     */
    private boolean showStepList = false;

    /**
     * This specifies the label to be set on the top of the left panel where the step list will be placed.
     * 
     * @nullable In case the default value has to be taken. <br>
     *           It is always assumed that the left panels always have a BorderLayout where there is a JLabel placed on the north and the step list being placed on the JLabel. Anything more would be
     *           having problems.
     */
    private String leftPanelTitle = null;

    /**
     * Sets the stepList to an array of wizard interfaces
     * 
     * @param ids
     *            an array of steps
     */
    public void setSteps(final String[] ids) throws Exception
    {
	// stepNames is assigned before the instantiation attempt, so after a failure the names are
	// still kept and getSteps will retry later.
	this.stepNames = ids;
	instantiateSteps();
    }

    /**
     * This method is used to instantiate the steps that are given by the programmer by user friendly message.
     */
    private void instantiateSteps() throws ImapClientException
    {
	try
	{
	    // A null stepNames throws a NullPointerException here, which the outer catch wraps in an
	    // ImapClientException.
	    this.steps = new IWizardInterface[this.stepNames.length];

	    try
	    {
		for (int i = 0; i < this.steps.length; i++)
		{
		    // Each step is a new instance created by class name. The class must implement
		    // IWizardInterface, or a ClassCastException is logged.
		    this.steps[i] = (IWizardInterface) ReflectionUtilities.instantiateTheClass(this.stepNames[i]);
		}
	    } catch (final ClassCastException cce)
	    {
		WizardStyleInformation.LOGGER
			.error("Error in the wizard step class name mentioned in the XML file. It is not an instance of IWizardInterface\n"
				+ cce.getMessage(), cce);

		// On any failure steps is reset to null, so a partly filled array is never exposed and the
		// next getSteps call retries from scratch.
		this.steps = null;
		throw cce;
	    } catch (final Exception e)
	    {
		WizardStyleInformation.LOGGER
			.error("Error in the wizard steps mentioned in the XML file. Exception encountered is\n"
				+ e.getMessage(), e);

		this.steps = null;
		throw e;
	    }

	} catch (final Exception e)
	{
	    // Every failure reaches the caller as an ImapClientException wrapping the original cause.
	    throw new ImapClientException(e);
	}
    }

    /**
     * Returns the number of wizard steps this information specifies for creating the wizard.
     * 
     * @return Returns the number of steps that would be taken to create a wizard.
     * 
     * 
     * @throws Exception
     *             If any errors occur during the instantiation of the associated wizard interfaces.
     */
    public int getNumberOfSteps() throws Exception
    {
	// This can trigger instantiation, so it may throw even when only a count is wanted.
	return getSteps().length;
    }

    /**
     * Provides the access to the wizard steps. Calling this method instantiates the steps specified in the style information.
     * 
     * @return Returns the list of wizard steps to be displayed in the right panel of the wizard.
     * 
     */
    public IWizardInterface[] getSteps() throws Exception
    {
	// Steps are created lazily, only once, and are reused on later calls as long as creation
	// succeeded.
	if (this.steps == null)
	{
	    try
	    {
		instantiateSteps();
	    } catch (Exception e)
	    {
		WizardStyleInformation.LOGGER
			.error("Error in style information. Cannot instantiate the wizard steps. Exception encountered is\n"
				+ e.getMessage(), e);

		this.steps = null;

		throw e;
	    }
	}

	return this.steps;
    }

    /**
     * Returns the wizard step information for the specified step.
     * 
     * @param stepNumber
     *            Specifies the zero-based index of the step.
     * 
     * @return Returns the wizard step at the given index, or null if there is none.
     */
    public IWizardInterface getStepInformation(int stepNumber)
    {
	IWizardInterface info = null;

	// This never instantiates steps: it returns null until getSteps or setSteps has succeeded, and
	// also for any index out of range.
	if (this.steps != null)
	    if (stepNumber >= 0 && stepNumber < this.steps.length)
		info = this.steps[stepNumber];

	return info;
    }

    /**
     * This returns the index of the step. The index reflects its order in the wizard list.
     * 
     * @param step
     *            Specifies the step instance whose index has to be fetched.
     * 
     * @return Returns the zero-based index of the specified step if found. -1 if not found.
     */
    int indexOfStep(IWizardInterface step)
    {
	// Steps are matched by reference, not by equals. A null step always gives -1.
	int index = -1;

	// This throws a NullPointerException if the steps have not been instantiated yet.
	for (int temp = 0; temp < this.steps.length; temp++)
	    if (null != step)
		if (this.steps[temp] == step)
		{
		    index = temp;
		    break;
		}

	return index;
    }

    /**
     * Sets the Dimension for the Left panel.
     * 
     * @param leftPanelDimensionArg
     *            This is of the java.awt.Dimension class
     */
    public void setLeftPanelDimension(Dimension leftPanelDimensionArg)
    {
	this.leftPanelDimension = leftPanelDimensionArg;
    }

    /**
     * Returns the Dimension for the Left panel
     * 
     * @return Dimension of the left panel
     */
    public Dimension getLeftPanelDimension()
    {
	return this.leftPanelDimension;
    }

    /**
     * Sets the Icon for the current Step
     * 
     * @param currentStepIconArg
     *            icon of the current Step to be set
     */
    public void setCurrentStepIcon(Icon currentStepIconArg)
    {
	this.currentStepIcon = currentStepIconArg;
    }

    /**
     * Returns the current icon for the Step
     * 
     * @return icon of the currentStep. Default can be null
     */
    public Icon getCurrentStepIcon()
    {
	return this.currentStepIcon;
    }

    /**
     * Sets the Icon for the Finished Step
     * 
     * @param finishedStepIconArg
     *            icon of the finished step to be set
     */
    public void setFinishedStepIcon(Icon finishedStepIconArg)
    {
	this.finishedStepIcon = finishedStepIconArg;
    }

    /**
     * Returns the icon for the Finished step
     * 
     * @return icon of the finished to be passed. default can be null
     */
    public Icon getFinishedStepIcon()
    {
	return this.finishedStepIcon;
    }

    /**
     * Sets the Icon for the Remaining Step
     * 
     * @param remainingStepIconArg
     *            icon of the remaining step to be set
     */
    public void setRemainingStepIcon(Icon remainingStepIconArg)
    {
	this.remainingStepIcon = remainingStepIconArg;
    }

    /**
     * Returns the icon for the Reamining step
     * 
     * @return icon of the remaining step to be returned. Default can be null.
     */
    public Icon getRemainingStepIcon()
    {
	return this.remainingStepIcon;
    }

    /**
     * Sets the ImageIcon for the LeftPanel
     * 
     * @param leftPanelImageArg
     *            to be set as Image on the left panel
     */
    public void setLeftPanelImage(ImageIcon leftPanelImageArg)
    {
	this.leftPanelImage = leftPanelImageArg;
    }

    /**
     * Returns the ImageIcon for the LeftPanel
     * 
     * @return the Image Icon
     */
    public ImageIcon getLeftPanelImage()
    {
	return this.leftPanelImage;
    }

    /**
     * Sets the boolean if the ListSteps should be shown on the left panel or not
     * 
     * @param showStepListArg
     *            = true, if listSteps should be shown, else false
     */
    public void setShowStepList(boolean showStepListArg)
    {
	this.showStepList = showStepListArg;
    }

    /**
     * Returns whether the list should be shown on the left panel or not.
     * 
     * @return true, if listSteps should be shown, else false
     */
    public boolean isShowStepList()
    {
	return this.showStepList;
    }

    /**
     * Sets the Label for the title of the left panel on which the listSteps will be placed
     * 
     * @param leftPanelTitleArg
     */
    public void setLeftPanelTitle(String leftPanelTitleArg)
    {
	this.leftPanelTitle = leftPanelTitleArg;
    }

    /**
     * Returns the Label for the title of the left panel on which the listSteps will be placed.
     * 
     * @return Sting representing the title for the left panel, Defaul can be null or empty
     */
    public String getLeftPanelTitle()
    {
	return this.leftPanelTitle;
    }
}
