package com.beldatra.iview.templates.wizard;

/**
 * Interface enabling the loading of style information and usage of the loaded style information by the wizard.
 * The wizard style information would contain references to the IWizardInterface instances and each of the references
 * represent the panels that would be added in sequence into the right panel of the wizard window and hence represent
 * the various steps of the wizard.
 * 
 * 
 */
public interface IWizardStyleInterface
{
    /**
     * Used to load the style information about the wizard. By loading we mean the information is retrieved from external file or otherwise.
     * 
     * @return A valid WizardStyleInformation instance. Must be non-null.
     * 
     * @throws Exception
     *             If there are any errors that canot be handled while loading the style information.
     */
    WizardStyleInformation loadInformation() throws Exception;

    /**
     * Allows saving the style information to external file or otherwise
     * 
     * @param info
     *            A valid WizardStyleInformation instance.
     * 
     * @throws Exception
     *             If an error occurs while saving the style information.
     */
    void saveInformation(WizardStyleInformation info) throws Exception;
}
