package com.beldatra.iview.templates.propertyform;

import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.templates.propertyform.xml.AssociatedProperty;
import com.beldatra.iview.templates.propertyform.xml.BackgroundColor;
import com.beldatra.iview.templates.propertyform.xml.ForegroundColor;
import com.beldatra.iview.templates.propertyform.xml.GeneralProperties;
import com.beldatra.iview.templates.propertyform.xml.IViewPropertyForm;
import com.beldatra.iview.templates.propertyform.xml.PropertyAssociation;
import com.beldatra.iview.templates.propertyform.xml.PropertyListener;
import com.beldatra.iview.templates.propertyform.xml.SimpleProperties;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.io.File;
import java.io.IOException;
import java.net.URL;

/**
 * This class reads the XML file representing the property form style.
 * This class instantiates the java object representing the
 * property form style and can save this information through an
 * <code>IPropertyFormStyleInterface</code>. When the information
 * entered by the user is correct, this class creates an object
 *  of type <code>PropertyFormStyleInformation</code>.
 * @see PropertyFormStyleInformationManager
 * @see PropertyFormStyleInformation
 */
public class PropertyFormXMLFileReader
{
    /** LOGGER; Used for logging purpose. */
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy
            .getLogger(PropertyFormXMLFileReader.class, "IVIEW");

    /** DEBUG_TRACER_FILE; this file is used for tracer purpose. */
    private static final String DEBUG_TRACER_FILE = "./propertyform_xml_traces.txt";

    /** ERROR_MESSAGE_FILE; this file is used for error messages. */
    private static final String ERROR_MESSAGE_FILE = "./propertyform_xml_errors.err";

    /**
     * thePropertyFormStyleInformation; Contains PropertyForm style
     * information.
     */
    public PropertyFormStyleInformation thePropertyFormStyleInformation = null;

    /**
     * Contains PropertyFormStyle information manager.
     * Implements {@link IPropertyFormStyleInterface}
     */
    public PropertyFormStyleInformationManager thePropertyFormStyleInformationManager = null;

    /** validity; Holds validity. */
    private boolean validity = false;

    /**
     * This method reads the content of each key of the property form
     * style and builds the <code>PropertyFormStyleInformation</code>
     * instance from it.
     * Detects duplicate properties.
     *
     * @param filePath File path.
     * This key reads the XML file whose location is specified by the key.
     *
     * @return boolean True / False.
     *
     * @throws IOException If exception is found.
     */
    public boolean readXMLFile(final String filePath) throws IOException
    {
        // Every failure inside, including the duplicate-name check, ends up in the outer catch, so
        // this method reports problems only by returning false and logging a warning; it never
        // throws IOException despite declaring it.
        try
        {
            // Any exception from path resolution, unmarshalling or the getters is wrapped as
            // ImapClientException so the outer catch handles all failures in one place.
            try
            {
                final String strFullFilePath = CommonUtil.getAbsolutePath(filePath);

                final File xmlFile = new File(strFullFilePath);

                final URL xmlFileURL = xmlFile.toURL();

                final IViewPropertyForm objIViewPropertyForm = IViewPropertyForm
                        .unmarshal(xmlFileURL);

                // The result of isValid is stored before anything else, so a later exception
                // leaves validity true until the outer catch resets it to false.
                validity = objIViewPropertyForm.isValid();

                if (validity)
                {
                    // All the per-property arrays below share this length, so index N in each
                    // array describes the same property.
                    final SimpleProperties[] arrmarshalSimpleProperties = objIViewPropertyForm
                            .getSimpleProperties();

                    final GeneralProperties generalprops = objIViewPropertyForm
                            .getGeneralProperties();

                    PropertyListener[] arrmarshalListeners = null;

                    /**
                     * arrPropertyNames; contains the names of the properties (key) whose
                     * style is to be changed in the PropertyForm.
                     */
                    final String[] arrPropertyNames = new String[arrmarshalSimpleProperties.length];

                    /**
                     *arrCellRenderers; contains the names of the custom cell renderers for
                     *the properties whose style is to be changed in the PropertyForm.
                     */
                    final String[] arrCellRenderers = new String[arrmarshalSimpleProperties.length];

                    /**
                     *arrCellEditors; contains the names of the custom cell editors for
                     * the properties whose style is to be changed in the PropertyForm.
                     */
                    final String[] arrCellEditors = new String[arrmarshalSimpleProperties.length];

                    /** arrEditable; contains TRUE for all editable fields. */
                    final String[] arrEditable = new String[arrmarshalSimpleProperties.length];

                    /** arrListeners; contains the listener names of each property. */
                    final String[][] arrListeners = new String[arrmarshalSimpleProperties.length][];

                    /** arrMessages; contains the change notifications. */
                    final String[] arrMessages = new String[arrmarshalSimpleProperties.length];

                    // Each property name is compared against every earlier one, so duplicate
                    // detection costs about n*n/2 comparisons; with 4 properties that is 0+1+2+3 =
                    // 6 checks.
                    for (int index = 0; index < arrmarshalSimpleProperties.length; index++)
                    {
                        arrPropertyNames[index] = arrmarshalSimpleProperties[index]
                                .getPropertyName();

                        // Only names stored at lower indexes are checked, so the first duplicate
                        // found aborts the read with the later occurrence named in the message.
                        for (int nIndex = 0; nIndex < index; nIndex++)
                        {
                            if (ResourceUtil.areEquals(arrPropertyNames[index],
                                    arrPropertyNames[nIndex]))
                            {
                                throw new ImapClientException(
                                        "The property form cannot contain "
                                                + "more than one properties called "
                                                + arrPropertyNames[index]);
                            }
                        }

                        arrCellRenderers[index] = arrmarshalSimpleProperties[index]
                                .getCellRenderer();

                        arrCellEditors[index] = arrmarshalSimpleProperties[index]
                                .getCellEditor();

                        arrEditable[index] = arrmarshalSimpleProperties[index]
                                .getEditable();

                        arrMessages[index] = arrmarshalSimpleProperties[index]
                                .getChangeNotification();

                        arrmarshalListeners = arrmarshalSimpleProperties[index]
                                .getPropertyListener();

                        // Each property gets its own listener array sized to its listener count,
                        // so an entry with no listeners yields an empty array rather than null.
                        arrListeners[index] = new String[arrmarshalListeners.length];

                        for (int nCBIndex = 0; nCBIndex < arrmarshalListeners.length; nCBIndex++)
                        {
                            arrListeners[index][nCBIndex] = arrmarshalListeners[nCBIndex]
                                    .getListenerName();
                        }
                    }

                    // The information object is built only after every property was read without
                    // error, so a duplicate name never leaves a half-filled object in this field.
                    thePropertyFormStyleInformation = new PropertyFormStyleInformation();

                    thePropertyFormStyleInformation
                            .setPropertyCount(arrPropertyNames.length);

                    thePropertyFormStyleInformation
                            .setPropertyNames(arrPropertyNames);

                    thePropertyFormStyleInformation
                            .setPropertyCellRenderers(arrCellRenderers);

                    thePropertyFormStyleInformation.setPropertyCellEditors(arrCellEditors);

                    thePropertyFormStyleInformation
                            .setPropertyEditable(arrEditable);

                    thePropertyFormStyleInformation
                            .setPropertyListeners(arrListeners);

                    thePropertyFormStyleInformation
                            .setNotificationMessages(arrMessages);

                    final PropertyAssociation[] arrPropertyAssociation = objIViewPropertyForm
                            .getPropertyAssociation();

                    AssociatedProperty[] arrAssociation = null;

                    String unMarshalledAssociatedProps[] = null;

                    String strAssociationID = null;

                    // Associations are added in file order under their association id; which entry
                    // wins when an id repeats depends on addAssociation.
                    for (int nCnt = 0; nCnt < arrPropertyAssociation.length; nCnt++)
                    {
                        strAssociationID = arrPropertyAssociation[nCnt]
                                .getAssociationId();

                        arrAssociation = arrPropertyAssociation[nCnt]
                                .getAssociatedProperty();

                        unMarshalledAssociatedProps = new String[arrAssociation.length];

                        for (int count = 0; count < arrAssociation.length; count++)
                        {
                            unMarshalledAssociatedProps[count] = arrAssociation[count]
                                    .getName();
                        }

                        thePropertyFormStyleInformation.addAssociation(
                                strAssociationID, unMarshalledAssociatedProps);
                    }

                    // General properties and each colour are optional; a missing element simply
                    // leaves that colour unset.
                    if (null != generalprops)
                    {
                        final BackgroundColor backgroundColors = generalprops
                                .getBackgroundColor();

                        final ForegroundColor foregroundColors = generalprops
                                .getForegroundColor();

                        if (null != backgroundColors)
                        {
                            // The colour is passed as three strings ordered R, G, B, taken from
                            // the attributes as they stand without numeric checks here.
                            final String backgroungColor[] = {
                                    backgroundColors.getR(), backgroundColors.getG(),backgroundColors.getB() };
                            thePropertyFormStyleInformation.setBackgroundColor(backgroungColor);
                        }

                        if (null != foregroundColors)
                        {
                            final String foregroungColor[] = {
                                    foregroundColors.getR(), foregroundColors.getG(),foregroundColors.getB() };
                            thePropertyFormStyleInformation.setForegroundColor(foregroungColor);
                        }

                    }

                    // Errors reported by the information object are only traced, not treated as
                    // failure, so validity stays true in that case.
                    if (thePropertyFormStyleInformation.isErrorEncountered())
                    {
                    	LOGGER.trace("Errors were encountered while reading the XML file." +
                                " However, the style information object has been created." +
                                "Check the Log files (" + DEBUG_TRACER_FILE + "  and  " +
                                ERROR_MESSAGE_FILE + ") for mode details");
                    }
                }
            }
            catch (Exception e)
            {
                throw new ImapClientException(e);
            }
        }
        catch (ImapClientException ex)
        {
            // Clearing validity here also makes saveInformation refuse to save, even if an earlier
            // call produced an information object that is still held.
            validity = false;

            LOGGER.warn("Exception while reading style information object: " + ex);
        }

        return validity;
    }

    /**
     * getter
     * @return boolean
     */
    public boolean isInformationValid()
    {
        return validity;
    }

    /**
     * @param objStyleInterface Instance of the object implementing
     *        IPropertyFormStyleInterface
     *
     * @return boolean True / False
     */
    public boolean saveInformation(final IPropertyFormStyleInterface objStyleInterface)
    {
        boolean bReturnValue = false;

        // Non-short-circuit & evaluates all three operands; that is harmless here because none of
        // them has side effects.
        bReturnValue = validity & objStyleInterface != null &
        thePropertyFormStyleInformation != null;

        if (bReturnValue)
        {
            try
            {
                try
                {
                    // Any failure inside the target interface is caught and reported as false
                    // rather than propagated.
                    objStyleInterface.saveInformation(thePropertyFormStyleInformation);
                }
                catch (Exception e)
                {
                    throw new ImapClientException(e);
                }
            }
            catch (ImapClientException ex)
            {
                bReturnValue = false;

                LOGGER.warn("Exception while saving style information object: " + ex);
            }
        }

        return bReturnValue;
    }

}
