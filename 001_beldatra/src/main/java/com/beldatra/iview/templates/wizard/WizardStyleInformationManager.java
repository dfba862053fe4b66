package com.beldatra.iview.templates.wizard;

import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.ObjectManager;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.io.File;
import java.io.IOException;

/**
 * This is the WizardStyleInformationManager class that facilitates loading the style information from external files. This would help the programmers in reusing existing style information and also creating new and fresh
 * style informations for different wizards in particular or applications in general.
 * 
 * 
 * class WizardStyleInformationManager
 * 
 */
public class WizardStyleInformationManager implements IWizardStyleInterface
{

    /**
     * Stores informatoin logging.
     */
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(WizardStyleInformationManager.class, "IVIEW");

    /**
     * This specifies the styleInfoFile. This is set from within the application. The file name can be absolute or relative.
     */
    private File styleInformationFile = null;

    /**
     * Loads the style information stored in the style information file as the particular object.
     * 
     * 
     * @return Returns the wizard style informtion instance that states how the overall wizard looks.
     * 
     * 
     * 
     * @throws NullPointerException
     *             If the style information file is null.
     * 
     * @throws IOException
     *             If any I/O errors occur during loading the file.
     */
    @Override
    public WizardStyleInformation loadInformation() throws ClassNotFoundException, SecurityException, IOException
    {
	// The file is set by the constructor, so it is null only if the file name handling left it
	// unset.
	if (styleInformationFile == null)
	    throw new NullPointerException("WizardStyleInformationManager.styleFileInformation is null");

	// ObjectManager.loadObject reads a serialized object. The transient steps and icons come back
	// null, and the steps are rebuilt from stepNames.
	final Object info = ObjectManager.loadObject(styleInformationFile);

	// A file holding another type throws a ClassCastException here instead of returning null.
	return (WizardStyleInformation) info;

    }

    /**
     * Used to save the corresponding wizard style information to the style information file.
     * 
     * @param info
     *            that has to be saved.
     * 
     * 
     * @throws NullPointerException
     *             If the style information file is null.
     * 
     * @throws IOException
     *             If any I/O errors occur during saving the file.
     */
    @Override
    public void saveInformation(final WizardStyleInformation info) throws IOException
    {
	if (styleInformationFile == null)
	    throw new NullPointerException("WizardStyleInformationManager.styleFileInformation is null");

	// The transient fields (steps and the three step icons) are not written. Their state must be
	// restored by the caller after loading.
	ObjectManager.saveObject(styleInformationFile, info);
    }

    /**
     * Constructs the WizardStyleInformationManager instance for manipulating the style information of a particular wizard. Would also set the StyleInformationFile for use by the filename specified.
     * 
     * @param styleFileName
     *            The name of the file containing the style information corresponding to a particular wizard is specified.<br>
     *            The filename can either be absolute or relative.
     * 
     * 
     */
    public WizardStyleInformationManager(String styleFileName)
    {
	setStyleInformationFile(styleFileName);
    }

    /**
     * Allows the setting of the styleinformation file for use with the wizard. Set this to a valid file name every time, if a particular implementation wants the wizard to vary the style slightly before
     * instantiating it.
     * 
     * @param fileName
     *            The name of the style information file, absolute or relative.
     * 
     * 
     */
    public void setStyleInformationFile(String fileName)
    {
	// The name is resolved to an absolute path once, when it is set, so later changes to the
	// working directory do not change which file is used.
	fileName = CommonUtil.getAbsolutePath(fileName);
	styleInformationFile = new File(fileName);
    }
}
