package com.beldatra.iview.templates.wizard;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.templates.wizard.xml.IViewWizard;
import com.beldatra.iview.templates.wizard.xml.StepIcon;
import com.beldatra.iview.templates.wizard.xml.WizardInfoPanel;
import com.beldatra.iview.templates.wizard.xml.WizardStepInformation;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Reads the wizard style XML into a WizardStyleInformation; validity holds the outcome of the last
 * readXMLFile call.
 */
public class WizardXMLFileReader {
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(WizardXMLFileReader.class,
            "IVIEW");

    private static final int DEFAULT_LEFTPANEL_WIDTH = 100;

    private static final int DEFAULT_LEFTPANEL_HEIGHT = 300;

    public WizardStyleInformationManager theWizardStyleInformationManager = null;

    public WizardStyleInformation theWizardStyleInformation = null;

    private boolean validity = false;

    /**
     * This methods takes an xml file(containing the style information for the
     * wizard UI) and deserialize it to create an objectized
     * interpretation of the xml.
     */
    public boolean readXMLFile(String filenameArg) throws IOException {
        try {
            try {
                String filename = CommonUtil.getAbsolutePath(filenameArg);
                File file = new File(filename);
                URL url = file.toURL();

                // Unmarshal the document.
                IViewWizard xmlFile = IViewWizard.unmarshal(url);
                validity = xmlFile.isValid();

                if (validity) {
                    /* sorting the steps by their step number after reading */
                    WizardStepInformation[] information = xmlFile.getWizardStepInformation();
                    String[] wizardSteps = new String[information.length];
                    for (int i = 0; i < information.length; i++) {
                        // Step numbers are 1-based, so step N lands at index N-1; a step number of
                        // 0 or one above the step count throws ArrayIndexOutOfBoundsException,
                        // which is wrapped below and makes the result false.
                        wizardSteps[Integer.parseInt(information[i].getStepNumber()) - 1] =
                                information[i].getStepUi();
                    }

                    // A duplicate step number overwrites an earlier entry and leaves some slot
                    // empty; that gap is caught here, e.g. steps "1","1","3" leave index 1 null.
                    for (int i = 0; i < wizardSteps.length; i++) {
                        if (wizardSteps[i] == null) {
                            throw new NullPointerException("Step #" + (i + 1) + " is null");
                        }
                    }
                    // Style information is only created once all steps are present, so a failed
                    // read leaves it at whatever an earlier call set.
                    theWizardStyleInformation = new WizardStyleInformation();
                    theWizardStyleInformation.setSteps(wizardSteps);

                    readLeftInfoPanel(xmlFile);
                }

            } catch (NumberFormatException nfe) {
                this.validity = false;
                LOGGER.error("Number Format Exception while reading style information object: " + nfe);
            } catch (Exception excp) {
                throw new ImapClientException(excp);
            }

        } catch (ImapClientException imapEx) {
            this.validity = false;
            LOGGER.error("Exception while reading style information object: " + imapEx);
        }
        return this.validity;
    }

    /**
     * Does nothing when the XML has no info panel, leaving step list, image, size and icons unset.
     */
    private void readLeftInfoPanel(IViewWizard xmlFile) {
        WizardInfoPanel wInfoPanel = xmlFile.getWizardInfoPanel();
        if (null == wInfoPanel) {
            return;
        }

        /*
         * Check whether the step list is visible or not
         */
        boolean leftPanelListVisible = "true".equalsIgnoreCase(wInfoPanel.getStepListVisible());
        theWizardStyleInformation.setShowStepList(leftPanelListVisible);

        /*
         * read the background image
         */
        String imagePath = wInfoPanel.getBgImage();
        ImageIcon leftImageIcon = readImageIcon(imagePath);
        theWizardStyleInformation.setLeftPanelImage(leftImageIcon);

        /*
         * set the left panel dimension
         */
        setSizeOfLeftPanel(wInfoPanel);

        /*
         * read the icon information
         */
        readIconInfo(wInfoPanel);

    }

    /**
     * Both values fall back to their defaults together, so a valid width with a bad height still
     * yields 100 x 300.
     */
    private void setSizeOfLeftPanel(WizardInfoPanel wInfoPanel) {
        String widthStr = wInfoPanel.getDimension().getWidth();
        String heightStr = wInfoPanel.getDimension().getHeight();
        int width = DEFAULT_LEFTPANEL_WIDTH, height = DEFAULT_LEFTPANEL_HEIGHT;
        try {
            width = Integer.parseInt(widthStr);
            height = Integer.parseInt(heightStr);
        } catch (NumberFormatException nfe) {
            width = DEFAULT_LEFTPANEL_WIDTH;
            height = DEFAULT_LEFTPANEL_HEIGHT;
        }
        theWizardStyleInformation.setLeftPanelDimension(new Dimension(width, height));
    }

    /**
     * Each icon may be null when its path is empty or cannot be resolved.
     */
    private void readIconInfo(WizardInfoPanel wInfoPanel) {
        StepIcon stepIcon = wInfoPanel.getStepIcon();
        String imagePath = stepIcon.getCurrent();
        theWizardStyleInformation.setCurrentStepIcon(readImageIcon(imagePath));

        imagePath = stepIcon.getFinished();
        theWizardStyleInformation.setFinishedStepIcon(readImageIcon(imagePath));

        imagePath = stepIcon.getRemaining();
        theWizardStyleInformation.setRemainingStepIcon(readImageIcon(imagePath));

    }

   
    /**
     * Looks for the image as a file first, then as a classpath resource, then through the icon
     * library; returns null for a null or blank path.
     */
    private ImageIcon readImageIcon(String imagePath) {

        // read the image
        if (null != imagePath && imagePath.trim().length() != 0) {
            ImageIcon imageIcon = null;
            File iconFile = CommonUtil.getAbsoluteFile(imagePath);

            // check whether the file is available outside the jar
            if (null != iconFile && iconFile.exists()) {
                imageIcon = new ImageIcon(CommonUtil.getAbsolutePath(imagePath));
            } else {
                // read file from inside the jar
                ClassLoader classLoader = WizardXMLFileReader.class.getClassLoader();
                URL imageURL = classLoader.getResource(imagePath);
                if (null != imageURL) {
                    Image image = Toolkit.getDefaultToolkit().getImage(imageURL);
                    imageIcon = new ImageIcon(image);
                }
            }

            // Read from the default of the icon library used
            if (null == imageIcon) {
                // The result of this lookup is cast to ImageIcon, so a different Icon type from
                // the library fails with ClassCastException.
                imageIcon = (ImageIcon) ResourceMng.getInstance().getIconDirect(imagePath);
            }
            return imageIcon;
        } else {
            return null;
        }
    }

    /**
     * This method returns whether the information read from the xml file is valid.
     * @return, boolean.
     *  if the information is valid then the validity flag returns true, other wise the
     * flag returns false. 
     */
    public boolean isInformationValid() {
        return this.validity;
    }

    /**
     * This method saves the information read from the xml file through the
     * given manager.
     * @return, boolean.
     * returns true if the objects successfully were saved otherwise
     * false.
     */
    public boolean saveInformation(IWizardStyleInterface manager) {
        // Saving needs both a manager and style information that has been read successfully at
        // least once.
        boolean saveFlag = (manager != null & this.theWizardStyleInformation != null);
        if (saveFlag) {
            try {
                try {

                    manager.saveInformation(this.theWizardStyleInformation);

                } catch (Exception e) {
                    throw new ImapClientException(e);
                }

            } catch (ImapClientException e) {
                saveFlag = false;
                LOGGER.error("Exception while saving style information object:" + e);
            }
        }
        return saveFlag;

    }

}
