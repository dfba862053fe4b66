package com.beldatra.iview.templates.progressdialog;

import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.templates.progressdialog.xml.IViewProgressDialog;
import com.beldatra.iview.templates.progressdialog.xml.ProgressDialogInformation;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.io.File;
import java.net.URL;

/**
 * This class is responsible for reading information from the configuration
 * file provided for progress dialog component. 
 * as well as for saving that information into a style manager instance.
 */
public class ProgressDialogXMLFileReader {
	/**
	 * logger object used for logging in this class.
	 */
	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(ProgressDialogXMLFileReader.class,"IVIEW");

	/**
	 * Holds information stored in progress dialog XML file.
	 */
	public ProgressDialogStyleInformation styleInformation = null;

	/**
	 * Specifies whether file was read successfully or not.
	 */
	private boolean validity = false;

	/**
	 * Constructor.
	 */
	public ProgressDialogXMLFileReader() {

	}

	/**
	 * Reads information from progress dialog XML file and stores it into instance
	 * of <code>ProgressDialogStyleInformation</code>.
	 * @param xmlFile String filename of progress dialog configurattion file.
	 * @return boolean true if information read from file is valid, false otherwise.
	 */
	public boolean readXMLFile(String xmlFile) {
		// Any failure in reading, parsing or converting is caught below, so this method never
		// throws and reports failure only through its return value.
		try {
			String fullPathToXMLFile =CommonUtil.getAbsolutePath(xmlFile);
			File inputDocument = new File(fullPathToXMLFile);
			URL objURL =inputDocument.toURL();
			IViewProgressDialog iviewProgressDialog = IViewProgressDialog.unmarshal(objURL);
			// The result of isValid comes from the base class and is not shown here; only when it
			// is true are the fields below read.
			validity = iviewProgressDialog.isValid();

			if (validity) {
				ProgressDialogInformation xml_information = iviewProgressDialog.getProgressDialogInformation();
				styleInformation = new ProgressDialogStyleInformation();
				// Minimum and maximum are parsed with no emptiness check, so a missing attribute,
				// which unmarshalling turns into an empty string, raises NumberFormatException and
				// marks the read invalid.
				styleInformation.setMinimum(Integer.parseInt(xml_information.getMinimumValue().trim()));
				styleInformation.setMaximum(Integer.parseInt(xml_information.getMaximumValue().trim()));
				String text_read = null;
				text_read = xml_information.getDisplayCount();
				// Optional attributes that are absent or blank leave the defaults of
				// ProgressDialogStyleInformation untouched.
				if((text_read != null) && (!text_read.trim().equals(""))) {
					// Any value other than "true" in any letter case, such as "yes" or "1", turns
					// the flag off.
					styleInformation.setCountDisplayed("true".equalsIgnoreCase(text_read.trim()));
				}
				text_read = xml_information.getIncrementSteps();
				if((text_read != null) && (!text_read.trim().equals(""))) {
					// A non-numeric step count fails the whole read, even after minimum and
					// maximum were already stored.
					styleInformation.setIncrementSteps(Integer.parseInt(text_read.trim()));
				}
				text_read = xml_information.getDialogTitle();
				if((text_read != null) && (!text_read.trim().equals(""))) {
					// The title is stored untrimmed, unlike the other text values, so leading and
					// trailing spaces are kept.
					styleInformation.setTitle(text_read);
				}
				text_read = xml_information.getModal();
				if((text_read != null) && (!text_read.trim().equals(""))) {
					styleInformation.setModal("true".equalsIgnoreCase(text_read.trim()));
				}
				text_read = xml_information.getAutoDispose();
				if((text_read != null) && (!text_read.trim().equals(""))) {
					styleInformation.setAutoDispose("true".equalsIgnoreCase(text_read.trim()));
				}
				text_read = xml_information.getModel();
				if((text_read != null) && (!text_read.trim().equals(""))) {
					styleInformation.setModel(text_read.trim());
				}
			}
		} catch (NumberFormatException nfe) {
			// styleInformation may already hold a partly filled object at this point; callers
			// should check the return value or isInformationValid before using it.
			validity = false;
			LOGGER.warn("NumberFormatException: " + nfe);
		} catch (Exception e) {
			// The exception is wrapped only so it can be logged; the method still just returns
			// false.
			try {
				throw new ImapClientException(e);
			} catch (ImapClientException ex) {
				validity = false;
				LOGGER.warn("Exception: " + ex);
			}
		} 
		return validity;
	}

	/**
	 * Is information held in <code>ProgressDialogStyleInformation</code>.
	 * @return boolean true if read from XML file was valid, false otherwise.
	 */
	public boolean isInformationValid() {
		return validity;
	}

	/**
	 * Finally saves information stored in <code>ProgressDialogStyleInformation</code>
	 * into the given style manager.
	 * @param manager IProgressDialogStyleInterface data handler instance
	 * @return boolean true if information is successfully saved, false otherwise.
	 */
	public boolean saveInformation(IProgressDialogStyleInterface manager) {
		// The non-short-circuit & evaluates both operands; this makes no difference here because
		// neither operand has side effects.
		boolean canSaveInfo = (manager != null) & (styleInformation != null);
		if(canSaveInfo) {
			try {
				manager.saveInformation(styleInformation);
			} catch (Exception e) {
				try {
					throw new ImapClientException(e);
				} catch (ImapClientException ex) {
					// A failed save returns false, but the manager may have already applied part
					// of the information.
					canSaveInfo = false;
					LOGGER.warn("Exception while saving style information object: " + ex);
				}
			}
		}

		return canSaveInfo;
	}
}
