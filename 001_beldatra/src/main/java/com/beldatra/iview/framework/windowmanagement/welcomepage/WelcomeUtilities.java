/*
 * Package-private static helpers that open the file choosers used by the welcome page: one picks
 * an image, one picks a workbench XML file to import, and one names a workbench XML file to
 * export. Each helper builds an OpenFileChooser or SaveFileChooser over the main frame and limits
 * it to the relevant filters. Each returns the chosen path, or null when the dialog does not
 * return 0. Labels come from the welcome page bundle and from DefaultImportManager.RES. Before
 * accepting a new name, the export chooser checks that the typed name can form a file path.
 */
package com.beldatra.iview.framework.windowmanagement.welcomepage;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.templates.textfield.ValidCharDocument;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.FileChooser;
import com.beldatra.iview.util.OpenFileChooser;
import com.beldatra.iview.util.OptionPane;
import com.beldatra.iview.util.SaveFileChooser;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.text.MessageFormat;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.filechooser.FileFilter;
import javax.swing.text.Document;

final class WelcomeUtilities {

	/**
	 * Resource Bundle.
	 */
	static final ResourceBundle res = ResourceMng
			.getInstance()
			.getResourceBundleFromPropertyFile(
					"mainfrm/iview/framework/windowmanagement/welcomepage/Res");

	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy
			.getLogger(WelcomeUtilities.class,
					"IVIEW");
	
	/**
	 * The working directory is used as the starting folder when no usable path is given.
	 */
	private static final String USER_DIR = CommonUtil.getSystemProperty("user.dir");// $NON-NLS-1$
	
	private static final String XML_EXT = ".xml";// $NON-NLS-1$

	/**
	 * Holds the text field bundle, whose messages describe name errors in the export chooser.
	 */
	private static ResourceBundle fileres = ResourceMng
	.getInstance().getResourceBundleFromPropertyFile(
			"mainfrm/iview/templates/textfield/Res");// $NON-NLS-1$
	
	/**
	 * Shows a file Chooser and asks to select a file.Only Accepts Image files.
	 */
	
	static String showFileChooser(final String selectedFilePath) {
		String fileName = "";// $NON-NLS-1$
		String defaultIcon = "default.gif";
		boolean iconFlag = true;
		String filePath = selectedFilePath;
		String directoryPath = "";
		// A null path falls back to the default icon name.
		if (null == filePath) {
			filePath = defaultIcon;
		}
		File imageFile = new File(filePath);
		filePath = CommonUtil.getNormalizedString(filePath);
		// The chooser opens in the working directory with nothing preselected when the path is the
		// default icon or has no separator past index 0. For example, "img.png" gives -1 for both
		// separators. Otherwise, for example with "C:\pics\a.png", the chooser opens at the full
		// path and preselects "a.png".
		if ((null == imageFile.getName())
				|| (ResourceUtil.areEquals(filePath, defaultIcon))
				|| ((CommonUtil.getLastIndexOf(filePath, "\\") <= 0) && (CommonUtil
						.getLastIndexOf(filePath, "/") <= 0))) {
			fileName = filePath;
			directoryPath = USER_DIR;
			iconFlag = false;
		} else {
			fileName = imageFile.getName();
			directoryPath = filePath;
		}

		// Create a file chooser
		if (null == fileName) {
			throw new IllegalArgumentException(
					"user.dir is null");// $NON-NLS-1$
		}
		final OpenFileChooser fileChooser = new OpenFileChooser(directoryPath);
		fileChooser.setName("ExecutionPath_fileChooser");// $NON-NLS-1$
		// Only the welcome page image filters from WelcomeManager are offered, without the
		// all-files filter.
		fileChooser.setAcceptAllFileFilterUsed(false);
		fileChooser.setCurrentDirectory(new File(directoryPath));

		if (iconFlag) {
			fileChooser.setSelectedFile(new File(fileName));
		}
		final List<FileFilter> filterList = WelcomeManager
				.getWelcomePageImageFilters();
        for (final FileFilter filter : filterList) {
			fileChooser.addChoosableFileFilter(filter);
		}

		final int returnVal = fileChooser.showDialog(FrameworkUtilities
				.getMainFrame(), WelcomeUtilities.res
				.getString("ExecutableLink_Dialog_Select"));// $NON-NLS-1$
		// Any result other than 0, such as cancel, yields null. On approval the selected path is
		// returned as is, not canonicalized.
		if (returnVal != 0) {
			return null;
		}
		fileName = fileChooser.getSelectedFile().getPath();

		return fileName;
	}

	/**
	 * @return String workbenchImportFileName
	 */
	static String getWBImportFileName() {
		// Starts in the working directory and throws when user.dir is unset.
		final String fileName = USER_DIR;
		if (null == fileName) {
			throw new IllegalArgumentException(
					"user.dir is null");// $NON-NLS-1$
		}
		final OpenFileChooser fileChooser = new OpenFileChooser(fileName);
		// Only XML files can be picked. An approved file is returned canonicalized, and null is
		// returned otherwise.
		fileChooser.setAcceptAllFileFilterUsed(false);
		fileChooser.addChoosableFileFilter(FileChooser.XML_FILECHOOSERFILTER);
		fileChooser
				.setTitle(DefaultImportManager.RES.getString("Import_Workbench"));// $NON-NLS-1$
		fileChooser
				.setHelpID("iVIEW.WelcomePage.ImportWorkbenchDialog");// $NON-NLS-1$
		fileChooser.setApproveButtonMnemonic('m');

		// Show the dialog
		final int returnVal = fileChooser.showDialog(FrameworkUtilities
				.getMainFrame(), DefaultImportManager.RES
				.getString("Import"),// $NON-NLS-1$
				false);

		// If the user selected an item
		if (returnVal == 0) {

			// Get the name of the file selected
			return CommonUtil
					.getCanonicalizedPath(fileChooser.getSelectedFile());

		} else {
			// The user canceled, no file was or has to be selected
			return null;
		}
	}

	/**
	 * @param String
	 *            defaultName
	 * @return String workbenchExportName
	 */
	static String getWBExportFileName(String defaultName) {
		final SaveFileChooser fileChooser = new SaveFileChooser(
				System.getProperty("user.dir"/* $NON-NLS-1$ */)){
					private static final long serialVersionUID = 1L;
					// A name that does not exist yet is tested by creating a temporary file in the
					// temp directory, using the name as prefix and ".xml" as suffix. An
					// InvalidPathException warns the user and keeps the dialog open. Any other
					// failure is wrapped, logged and still accepted. Existing files skip the test.
					public void approveSelection(){
						final String nameOfTheFile = getSelectedFile().getName();
						Path path = null;
						if (false == getSelectedFile().exists()) {
							final String dirPath = CommonUtil.getTempDirPath() + File.separator;
							final Path tempPath = (new File(dirPath)).toPath();
							try {
								try {
									path = Files.createTempFile(tempPath, nameOfTheFile, XML_EXT);
								} catch (InvalidPathException e) {
									showPromptToUser(nameOfTheFile);
									return;
								} catch (Exception e) {
									throw new ImapClientException(e);
								}
							} catch (ImapClientException ex) {
								LOGGER.info("exception occured" + ex);
							}
							// The probe file is deleted at once, and a failed delete is only
							// logged.
							if (path != null) {
								try {
									Files.delete(path);
								} catch (IOException e) {
									LOGGER.info("while deleting the tmp file ,error occured"+e);
								}
							}
						}
						// Reached for existing files, for valid names and for failures other than
						// an invalid path.
						super.approveSelection();
					}

					// Formats the message with the rejected name, shows it, then returns focus to
					// the name field.
					private void showPromptToUser(String fileName) {
						final MessageFormat mf =new MessageFormat(res.getString("exportWorkbenchName_notValid"));
						final String msg = mf.format(new String[] {fileName});
						OptionPane.showMessageDialog(FrameworkUtilities.getMainFrame(), msg);
						final SaveFileChooser fileC = this;
						fileC.getTextField(fileC).requestFocus(true);
					}
		};
				
				// When the name field uses ValidCharDocument, its four error texts are filled in:
				// the maximum length, the bad characters, the allowed characters and repeated
				// slashes.
				final Document document = fileChooser.getTextField(fileChooser)
				.getDocument();
				if (document instanceof ValidCharDocument) {
					final ValidCharDocument vcd = (ValidCharDocument) document;
					final int maxLength = vcd.getMaxLength();
					final String longInfo = MessageFormat.format(fileres
							.getString("MaxCharLengthReached"/* $NON-NLS-1$ */),
							String.valueOf(maxLength));
					final String invalidStrInfo = MessageFormat.format(res
							.getString("Export_Workbench_BadName"),
							vcd.getInValidCharString());
					final String validStrInfo = fileres
							.getString("NotAValidChar"/* $NON-NLS-1$ */)
							+ vcd.getValidCharString();
					final String moreSlashesInfo = fileres
							.getString("MoreSlashes"/* $NON-NLS-1$ */);
					vcd.setErrorInfo(longInfo, invalidStrInfo, validStrInfo, moreSlashesInfo);
				}
		fileChooser.setAcceptAllFileFilterUsed(false);
		
		fileChooser.addChoosableFileFilter(FileChooser.XML_FILECHOOSERFILTER);
		fileChooser.setApproveButtonMnemonic('E');
		// Preselects the default name in the starting folder. For example, "wb" becomes a file
		// "wb.xml" there, and the field shows "wb.xml".
		final File currDir = fileChooser.getCurrentDirectory();
		String fileName = CommonUtil
						.getCanonicalizedPath(currDir)
				+ File.separator + defaultName + XML_EXT;
		fileChooser.setSelectedFile(new File(fileName));
		fileChooser .getTextField(fileChooser).setText(defaultName + XML_EXT);
		//set title for the filechooser dialog
		fileChooser.setTitle(DefaultImportManager.RES.getString("Export_Workbench"));//$NON-NLS-1$
		//set help id for the filechooser dialog
		fileChooser.setHelpID("iVIEW.WelcomePage.ExportWorkbenchDialog");//$NON-NLS-1$
		// Show the dialog
		final int returnVal = fileChooser.showDialog(FrameworkUtilities
				.getMainFrame(), DefaultImportManager.RES
				.getString("Export"),// $NON-NLS-1$
				true);
		// If the user selected pressed the OK
		if (returnVal == 0) {
			// Get the name of the file selected
			String saveName = CommonUtil.getCanonicalizedPath(fileChooser
					.getSelectedFile());
			// Appends ".xml" when the chosen path lacks it, so "/home/u/wb" becomes
			// "/home/u/wb.xml". A null or blank path is returned unchanged.
			if (null != saveName && saveName.trim().length() > 0
					&& !CommonUtil.checkEndsWith(saveName, XML_EXT)) {
				saveName = saveName + XML_EXT;
			}
			return saveName;
		} else {
			// Any dialog result other than 0 yields null.
			return null;
		}
	}

}
