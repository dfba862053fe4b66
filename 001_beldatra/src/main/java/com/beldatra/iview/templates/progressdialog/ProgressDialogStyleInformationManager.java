package com.beldatra.iview.templates.progressdialog;

import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.ObjectManager;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.io.File;
import java.io.IOException;

/**
 * This class serializes and de-serializes an instance of
 * {@link ProgressDialogStyleInformation ProgressDialogStyleInformation}
 */
public class ProgressDialogStyleInformationManager implements IProgressDialogStyleInterface
{
	/**
	 * Logger instance
	 */
	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(ProgressDialogStyleInformationManager.class,"IVIEW");
    /** The file where the style information is stored, as an absolute path.
    */
    private File styleInformationFile = null;

    /** Constructor */
    public ProgressDialogStyleInformationManager ()
    {
        // Without a file, load and save both throw NullPointerException until
        // setStyleInformationFile is called.
        styleInformationFile = null;
    }

    /** Constructor */
    public ProgressDialogStyleInformationManager (String styleFileName)
    {
        setStyleInformationFile(styleFileName);
    }

    /**
     * Overrided method of {@link IProgressDialogStyleInterface IProgressDialogStyleInterface}
     * to load the style information for the progress bar from the file.
     * 
     * If event listeners are to be attached, that must be done
     * after the information has been loaded because listeners are not
     * persisted.
     *
     * @return ProgressDialogStyleInformation instance.
     * @exception Exception Signals some problem loading the
     *                     information.
     */
    public ProgressDialogStyleInformation loadInformation ()
    throws ClassNotFoundException,SecurityException,IOException
    {
        // Checked here because the no-argument constructor leaves the file unset.
        if (styleInformationFile == null)
        {
            throw new NullPointerException("ProgressDialogStyleInformationManager.styleFileInformation is null");
        }
        Object info = ObjectManager.loadObject(styleInformationFile);
        // A stored object of another type fails here with ClassCastException, which is not
        // declared but is unchecked.
        return (ProgressDialogStyleInformation)info;
    }

    /**
     * This is an overridden method of
     * {@link IProgressDialogStyleInterface IProgressDialogStyleInterface}
     * to save the style information into the file.
     *
     * @param information The ProgressDialogStyleInformation
     *        object instance that will persisted for later use.
     * @exception IOException Signals some problem saving the
     *                     information.
     */
    public void saveInformation (ProgressDialogStyleInformation information)
    throws IOException
    {
        if (styleInformationFile == null)
        {
            throw new NullPointerException("ProgressDialogStyleInformationManager.styleFileInformation is null");
        }
        // Only the serializable fields are written; the model itself is transient and only its
        // class name persists.
        ObjectManager.saveObject(styleInformationFile, information);
    }

    /** Modifies the file, where the style information to be saved*/
    public void setStyleInformationFile (String fileName)
    {
    	String file = fileName;
        if(null == file)
        {
            // Clears any earlier file before throwing, so a failed set leaves the manager unusable
            // until a valid name is given.
            styleInformationFile = null;
            LOGGER.warn("Null pointer exception while setting the style information file.");
            throw new NullPointerException();
        }
        /* Converting to absolute file path */
        file = CommonUtil.getAbsolutePath(file);
        styleInformationFile = new File(file);
    }

}
