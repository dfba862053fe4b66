/*
 * Loads and saves a PropertyFormStyleInformation through ObjectManager, using one file whose path
 * CommonUtil makes absolute when it is set. setStyleInformationFile must succeed before
 * loadInformation or saveInformation; otherwise both throw NullPointerException.
 */
package com.beldatra.iview.templates.propertyform;

import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.ObjectManager;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.io.File;
import java.io.IOException;

public class PropertyFormStyleInformationManager implements IPropertyFormStyleInterface
{
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(PropertyFormStyleInformationManager.class, "IVIEW");

    /**
     *  it is used to load and save properties form style info.
     */
    private File styleInformationFile;

    /**
     *  constructor
     */
    public PropertyFormStyleInformationManager()
    {
        styleInformationFile = null;
    }

    /**
     * constructor.
     */
    public PropertyFormStyleInformationManager(String styleFileName)
    {
        setStyleInformationFile(styleFileName);
    }

    @Override
    public PropertyFormStyleInformation loadInformation() throws ClassNotFoundException, SecurityException, IOException
    {
        PropertyFormStyleInformation retValue;

        if (styleInformationFile == null)
        {
            // Fails with a named message before ObjectManager is reached.
            throw new NullPointerException("PropertyFormStyleInformationManager.styleFileInformation is null");
        }

        Object info = ObjectManager.loadObject(styleInformationFile);

        // A file holding another type of object makes this cast throw ClassCastException.
        retValue    = (PropertyFormStyleInformation)info;

        return retValue;
    }

    @Override
    public void saveInformation(PropertyFormStyleInformation information) throws IOException
    {
        if (styleInformationFile == null)
        {
            throw new NullPointerException("PropertyFormStyleInformationManager.styleFileInformation is null");
        }

        ObjectManager.saveObject(styleInformationFile, information);
    }

    public void setStyleInformationFile(String fileName)
    {
        // Keeps the raw argument so the log still shows it when path resolution fails.
        String name = fileName;
        try
        {
            try
            {
                name = CommonUtil.getAbsolutePath(name);
                styleInformationFile = new File(name);
            }
            catch (Exception e)
            {
                throw new ImapClientException(e);
            }
        }
        catch (ImapClientException ex)
        {
            // Any failure leaves no file, so later load or save calls throw rather than use an
            // earlier file.
            styleInformationFile = null;
            LOGGER.warn("error encount during load the file " + name);
        }
    }



}
