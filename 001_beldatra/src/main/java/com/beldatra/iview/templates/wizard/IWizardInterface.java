package com.beldatra.iview.templates.wizard;

import java.io.Serializable;

import javax.swing.JPanel;

/**
 * Developers wishing to use WizardPanel as a wizard window have to
 * implement this interface. By implementing this interface, the developer
 * instructs the Wizard Panel as to
 * i)how to display these 'step panels' in the Right Panel of the Wizard.
 * ii) controls which step is the next step to be displayed,
 * iii)reads the Wizard information object that was created at the end of previous steps.
 * iv)updates the Wizard information object after processing the specific step.
 * v)decides which buttons must be placed in the Navigation Panel.
 * vi)Provides the way to display the help files.
 *
 * Each of these functionalities 'the methods in this interface' has a corresponding behavior in the Wizard Panel.
 */
public interface IWizardInterface extends Serializable
{
    /**
     * This sets the parent instance.
     * @param parent specifies the parent instance.
     * @should not be null.
     */
    void setParent(WizardTemplate parent);

    /**
     * This is the panel that is set into the content pane and hence displayed in the user interface.
     * @return Returns the panel to be displayed.
     * Must return a non-null JPanel.
     */
    JPanel getDisplayPanel();

    /**
     * Returns the step number that will be made current if the user clicks the next button.
     * Developers of this steps can vary the behavior of the wizard by returning any step number
     * between 1 and getNumber() of steps corresponding to the common step list to which this step
     * belongs.
     *
     * @return Returns the step number that will be made current if the user clicks the next button.
     * Must return an integer between 1 and the total number of steps registered in the wizard step ids
     * list.
     */
    int getNextStepNumber();

    /**
     * Returns the boolean representing the status of the previous button. If this step is the first step,
     * it is usually false. Developers can provide their own implementation of this method.
     * @return Returns the status of the previous button.
     */
    boolean isPreviousAllowed();

    /**
     * Returns the boolean representing the status of the next button.
     * @return Returns the status of the next button. If this step is the last step, it is usually false.
     * Depends upon the number of steps in this wizard and the value returned by the getStepNumber().
     * Developers can also provide their own implementations of this method.
     */
    boolean isNextAllowed();

    /**
     * Returns the boolean indicating the status of the finish button. If this step is to be the last step,
     * it is usually true. Developers can also provide their own implementations of the method to control
     * the behavior of finish button in this and any subsequent step.
     * @return Returns the status of the finish button. If this is the last step, it is usually true.
     */
    boolean isFinishAllowed();

    /**
     * This is used by the framework to set the information.
     * @param info The wizard information. The information parameter can be an instance of a class or any 'whatever' the developer
     * wishes to pass along between two steps. Can be null to indicate no information is passed.
     */
    void setInformation(final Object info);

    /**
     * This method returns the information to be communicated between the wizard panels.
     * @return Returns the information object bearing the information. Can be null if there is no
     * information to be passed.
     *
     */
    Object getInformation();

    /**
     * This is executed before the wizard attempts to navigate the steps (either Next/ Previous or even Finish).
     * Developers can do intermediate processing here. For example: Write out the temporary files, pop up the
     * 'step by step navigation' wizard when user clicks finish button with the next button enabled,
     * write the data users enter into compressed files that are supposed to be encrypted and so on.
     *
     * @return Returns true if the user's entry is valid and the wizard is allowed to navigate
     * to the corresponding activity.
     */
    boolean isUserEntryValid();

    /**
     * This identifies the position of this step in the list of steps that would potentially be displayed in the left side of the wizard panel.
     * Developers are expected to return an integer that is between 1 to n. E.g., 1 for the first step and 2 for the second etc.
     * @return Returns the step number for this wizard step.
     * Must return an integer between 1 and the total number of steps registered in the wizard step ids list.
     */
    int getStepNumber();

    /**
     * This method is executed when the user presses the Finish button and has to be implemented by
     * the programmer. Operations such as releasing resources and saving user entered data can be performed
     * in this method.
     *
     */
    void finishAction();

    /**
     * This method is executed when the user press the cancel button on the steps that have been specified
     * as cancellable. The developer is supposed to clean up and execute some logical instructions in this method.
     *
     */
    void cancelAction();

    /**
     * This method will be executed when user clicks the help button on this wizard screen.
     *
     */
    void displayHelp();
}
