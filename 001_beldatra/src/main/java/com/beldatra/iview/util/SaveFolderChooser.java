/*
 * A directory-only save dialog built on FileChooser that restyles the stock look-and-feel
 * components and checks the chosen folder before accepting it. init runs from every constructor.
 * It walks the component tree to find the file-type label, path field, path label and both buttons
 * by matching look-and-feel strings, then hides, relabels or restricts them with texts from the
 * Res bundle. approveSelection accepts a folder only if a temporary file can be created in it and,
 * when a CheckDiskSpaceInterface is set, only if that checker reports enough space.
 */
package com.beldatra.iview.util;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.templates.textfield.SaveValidCharDocument;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.UIManager;

public class SaveFolderChooser extends FileChooser {
	private static final long serialVersionUID = 1L;
	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(SaveFolderChooser.class, "IVIEW");

	private static final int DIALOG_WIDTH = 500;

	private static final int DIALOG_HEIGHT = 300;

	/**
	 * Loaded once with the class and shared by all instances; every dialog text and error message
	 * in init and approveSelection comes from it.
	 */
	private static ResourceBundle res = ResourceMng.getInstance().getResourceBundleFromPropertyFile("mainfrm/iview/util/Res");

	private static final int FILE_NAME_LENGTH = 255;

	/**
	 * The values 0 to 4 are selectors for isEqual and getComponent, not indexes into the component
	 * tree.
	 */
	private static final int FILE_TYPE_LABEL = 0;

	private static final int FILE_PATH_FIELD = 1;

	private static final int FILE_PATH_LABEL = 2;

	private static final int CANCEL_BUTOTN = 3;

	private static final int SELECT_BUTON = 4;

	boolean isInit = false;

	/**
	 * The length limit and forbidden characters are handed to the path field's
	 * SaveValidCharDocument; the length also fills the {0} placeholder of the Length_too_long
	 * message.
	 */
	private int fileNameLength = FILE_NAME_LENGTH;

	private String invalidStr = "*?|<>";

	private CheckDiskSpaceInterface checkDiskSpace = null;

	private String approveText = null;

	/**
	 * Still false when init runs from a constructor, so the path field starts read-only until
	 * setDirectoryFieldEditable(true) is called.
	 */
	private boolean isDirectoryFieldEditable = false;

	public SaveFolderChooser() {
		super();
		init();
	}

	public SaveFolderChooser(String currentDirectoryPath) {
		super(currentDirectoryPath);
		init();
	}

	/**
	 * @param currentDirectoryPath the String object the current directory path
	 * @param check the CheckDiskSpaceInterface object
	 */
	public SaveFolderChooser(String currentDirectoryPath, CheckDiskSpaceInterface check) {
		super(currentDirectoryPath);
		checkDiskSpace = check;
		init();
	}

	/**
	 * @see javax.swing.JFileChooser
	 */
	private void init() {
		// A failure while styling is wrapped, then logged at error level. The dialog is still
		// created, keeping whatever changes were applied before the failure.
		try {
			try {
				isInit = true;
				JLabel fileTypeLabel = (JLabel) getComponent(this, FILE_TYPE_LABEL);
				if (fileTypeLabel != null) {
					// The label's parent container is hidden, so everything that container holds
					// disappears with the label.
					fileTypeLabel.getParent().setVisible(false);
				}

				JLabel filePathLabel = (JLabel) getComponent(this, FILE_PATH_LABEL);
				JTextField filePathField = (JTextField) getComponent(this, FILE_PATH_FIELD);
				if (filePathField != null) {
					filePathField.setName("saveFolderchooser_fileseletionFiled");
					filePathField.setEditable(isDirectoryFieldEditable);
					SaveValidCharDocument fileHeadDocument = new SaveValidCharDocument(fileNameLength, invalidStr, this);
					fileHeadDocument.setParentComponent(this);
					String errorMessage = MessageFormat.format(res.getString("Length_too_long"), new Object[] { String.valueOf(fileNameLength) });
					fileHeadDocument.setErrorInfo(errorMessage, res.getString("InvalidStr") + invalidStr, null, null);
					filePathField.setDocument(fileHeadDocument);
				}

				JButton cancelButton = (JButton) getComponent(this, CANCEL_BUTOTN);
				if (cancelButton != null) {
					cancelButton.setName("saveFolderChooser_cancelbutton");
					cancelButton.setToolTipText(res.getString("CancelTip"));
					cancelButton.setText(res.getString("Cancel1"));
				}

				setDialogTitle(res.getString("TitleText"));

				JButton selectButton = (JButton) getComponent(this, SELECT_BUTON);
				if (null != selectButton) {
					selectButton.setName("saveFolderChooser_selectbtn");
					selectButton.setText(res.getString("ApproveText"));
					selectButton.setToolTipText(res.getString("ApproveTip"));
				}
				setFileSelectionMode(FileChooser.DIRECTORIES_ONLY);

				if (filePathLabel != null) {
					filePathLabel.setText(res.getString("DirName"));
				}
				setPreferredSize(new Dimension(DIALOG_WIDTH, DIALOG_HEIGHT));

				setApproveButtonText(res.getString("ApproveText"));
			}
			catch (Exception exp) {
				throw new ImapClientException(exp);
			}
		}
		catch (ImapClientException exp) {
			LOGGER.error(exp.getMessage(), exp);
		}
	}

	/*
	 * Is Equal the mark
	 */
	private boolean isEqual(Component comp, int type) {
		// Components are recognised by comparing their text with the look-and-feel strings for the
		// default locale. If the look-and-feel uses other texts, nothing matches and init leaves
		// that component unchanged.
		Locale local = Locale.getDefault();
		switch (type) {
		case (FILE_TYPE_LABEL):
			if (comp instanceof JLabel) {
				String text = ((JLabel) comp).getText();
				return ((text != null) && (ResourceUtil.areEquals(text, UIManager.getString("FileChooser.filesOfTypeLabelText", local)))) ? true : false;
			}
			return false;
		case (FILE_PATH_FIELD):
			// Any JTextField matches, so the search returns the first text field met in
			// depth-first order.
			return (comp instanceof JTextField) ? true : false;

		case (FILE_PATH_LABEL):
			if (comp instanceof JLabel) {
				String text = ((JLabel) comp).getText();
				return ((text != null) && (ResourceUtil.areEquals(text, UIManager.getString("FileChooser.fileNameLabelText", local)))) ? true : false;
			}
			return false;
		// The buttons are matched by their look-and-feel text: SELECT_BUTON is the approve button,
		// whose text is the save or open dialog title, and CANCEL_BUTOTN the one with the cancel text.
		case (SELECT_BUTON):
			if (comp instanceof JButton) {
				String text = ((JButton) comp).getText();
				return ((text != null)
						&& (text.equals(UIManager.getString("FileChooser.saveDialogTitleText", local)) || text.equals(UIManager.getString("FileChooser.openDialogTitleText", local))))
						? true : false;
			}
			return false;
		case (CANCEL_BUTOTN):
			if (comp instanceof JButton) {
				String text = ((JButton) comp).getText();
				return ((text != null) && (ResourceUtil.areEquals(text, UIManager.getString("FileChooser.cancelButtonText", local)))) ? true : false;
			}
			return false;
		default:
			return false;
		}
	}

	/*
	 * get the components
	 */
	private Component getComponent(Component compnt, int type) {
		// Depth-first, pre-order search: a matching container is returned before its children are
		// examined, and among siblings the lowest index wins. Null means nothing in the subtree
		// matched.
		if (isEqual(compnt, type)) {
			return compnt;
		}
		else if (compnt instanceof Container) {
			Container cont = (Container) compnt;
			Component component = null;
			for (int i = 0; i < cont.getComponentCount(); i++) {
				component = getComponent(cont.getComponent(i), type);
				if (component != null) {
					return component;
				}
			}
		}
		return null;
	}

	/**
	 * Can replace or clear the checker after construction; null makes approveSelection skip the
	 * space check.
	 */
	public void setCheckDiskSpace(CheckDiskSpaceInterface check) {
		checkDiskSpace = check;
	}

	/**
	 * Returning without calling super keeps the dialog open, so the user sees the error or warning
	 * and can pick another folder.
	 */
	public void approveSelection() {
		File file = null;
		try {
			// a temporary file checks that the selected folder is writable
			file = File.createTempFile("myprefix", "mysuffix", new File(getSelectFilePath()));
		}
		catch (IOException e) {
			// An IOException, for example from a missing or read-only folder, shows the SAVE_EXIT
			// message and leaves the dialog open.
			StringBuffer info = OptionPane.separateStringWith(res.getString("SAVE_EXIT"), "\n");
			OptionPane.showErrorDialog(this, info);
			return;
		}
		try {
			// The probe file is removed at once; a failed delete is only logged and does not block
			// approval.
			if (null != file && file.exists()) {
				boolean delFlg = file.delete();
				if (false == delFlg) {
					LOGGER.debug("Failed to delete the file");
				}
			}
		}
		catch (SecurityException e) {
			LOGGER.trace("file Deletion failed");
		}
		if (checkDiskSpace == null) {
			super.approveSelection();
			return;
		}
		boolean result = checkDiskSpace.isDiskSpaceSufficient(getSelectFilePath());
		if (result) {
			super.approveSelection();
		}
		else {
			// A checker that returns null for its message falls back to the bundle's
			// insufficientSpace text.
			String warningMsg = checkDiskSpace.getDiskSpaceINSufficientMsg();
			OptionPane.showWarningDialog(this, warningMsg == null ? res.getString("insufficientSpace") : warningMsg);
		}
	}

	/**
	 * Stores the flag and applies it at once to the path field found by getComponent; if no text
	 * field is found, only the flag changes.
	 */
	public void setDirectoryFieldEditable(boolean editable) {
		isDirectoryFieldEditable = editable;
		JTextField filePathField = (JTextField) getComponent(this, FILE_PATH_FIELD);
		if (filePathField != null) {
			filePathField.setEditable(isDirectoryFieldEditable);
		}

	}
}
