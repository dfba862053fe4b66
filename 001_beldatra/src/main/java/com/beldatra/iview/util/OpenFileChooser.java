package com.beldatra.iview.util;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.lookandfeel.BeldatraFileChooseUI;
import com.beldatra.iview.portal.external.CloudSopEnv;
import com.beldatra.iview.templates.textfield.SaveValidCharDocument;
import com.beldatra.iview.util.helpmanagement.HelpManager;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileSystemView;
import javax.swing.text.Document;

/**
 * <p>
 * This class provides <code>JFileChooser</code> for selecting files in a
 * directory.
 * </p>
 * <p>
 * Multiple file selection is possible. See <code>setMultiSelectionEnabled</code> method. Directory-only selection is possible,
 * but not a typical choice. See <code>setFileSelectionMode</code> method. To select both
 * directories and files, remove the filter by calling <code>resetChoosableFileFilters</code> method.
 * </p>
 *
 * @see javax.swing.JFileChooser
 * @see com.beldatra.iview.util.FileChooser
 */
public class OpenFileChooser extends JFileChooser {
    public static final HashMap<String, String> ENCODING_KEY_VALUE_MAP = new HashMap<String, String>(2);
    /** Designates the currently used directory path.  */
    protected static final String currentDir = CommonUtil.getImportPath();

    /** Generated a serial version UID for serialization.  */
    private static final long serialVersionUID = 1L;

    /** Logger instance.  */
    private static final IviewLoggerProxy LOGGER =
            IviewLoggerProxy.getLogger(OpenFileChooser.class, "IVIEW");

    /** History directory used when the history is not shared.  */
    private static String localHistoryDir = null;

    /** Represents the resourceBundle of the mainfrm/iview/util package.  */
    private static ResourceBundle res = ResourceMng.getInstance().
            getResourceBundleFromPropertyFile("mainfrm/iview/util/Res");

    /** Represents the default max file name length (255). */
    private static final int FILE_NAME_LENGTH = 255;

    /** Represents max length of selected file name. */
    private int fileNameLength = FILE_NAME_LENGTH;

    /** Represents invalid str for document. */
    private String invalidStr = "*?";

    /** Whether check the existence of file. */
    private boolean isCheckFileExist = true;

    /** Component type: save or open button of JFileChooser */
    private final int SAVEOROPENBTN = 0;

    /** Component type: file name text field */
    private final int FILENAMETEXTFIELD = 1;

    /** Component type: file list */
    private final int FILELIST = 2;

    /** Component type: new folder button */
    private final int NEWFOLDERBTN = 3;

    /** Component type: file filter combo box */
    private final int FILTERCOMBOBOX = 4;

    /** Component type: cancel button of JFileChooser */
    private final int CANCELBUTTON = 5;

    /** Represents the old(previous) text but is not validated. */
    private String oldText = "";

    /** File text field. */
    private JTextField inputTextFiled = null;

    /** Represents the index of the combo box component. */
    private int comboBoxIndex = 0;

    /** Whether select string in text field. */
    private boolean isSelect = false;

    /** Whether the next directory change is skipped. */
    private boolean isNotSetDir = false;

    /** a dialog title. */
    private String title = null;

    /** whether contains user specified dialog title. */
    private boolean existTitle = false;

    /** Help ID for F1 help. */
    private String helpID = null;

    private JButton open = null;

    /** Whether encoding is supported. */
    private boolean isEncodingSupported = false;

    //----------------------
    //CONSTRUCTOR SECTION
    //----------------------

    /**
     * <code>OpenFileChooser</code> constructor with no argument.
     */
    public OpenFileChooser() {
        this(false);
    }

    /**
     * Encoding enabled <code>OpenFileChooser</code> constructor with no argument.
     * @param setEncodingSupport Sets whether Encoding supported.
     */
    public OpenFileChooser(boolean setEncodingSupport) {
        // When a history directory exists it takes precedence over every other directory choice;
        // otherwise the import path is used, then user.dir. An empty import path counts as absent.
        super((null != getHistoryDir()) ? getHisDir() :
                (currentDir.length() > 0) ? new File(currentDir) :
                        new File(CommonUtil.getSystemProperty("user.dir")));

        if (setEncodingSupport) {
            isEncodingSupported = true;

            // updateUI is called again after isEncodingSupported is set, so the UI is rebuilt with
            // encoding support during construction.
            updateUI();
        }

        // The fields must be set up in this order: initInputTextField replaces the text field's
        // document, and init then searches the finished component tree for buttons, the list and
        // the combo.
        setFileHidingEnabled(false);
        initInputTextField();
        init();
    }

    /**
     * <code>OpenFileChooser</code> constructor.
     * @param currentDirectoryPath the initial directory path.
     */
    public OpenFileChooser(String currentDirectoryPath) {
        // A null currentDirectoryPath throws a NullPointerException here; an empty one falls back
        // to the import path and then to user.dir.
        this(currentDirectoryPath.length() > 0 ? currentDirectoryPath :
                currentDir.length() > 0 ? currentDir :
                        System.getProperty("user.dir"), false);
    }

    /**
     * <code>OpenFileChooser</code> constructor.
     * @param currentDirectoryPath the initial directory path.
     * @param setEncodingSupport Sets whether Encoding supported.
     */
    public OpenFileChooser(String currentDirectoryPath, boolean setEncodingSupport) {
        super((null != getHistoryDir()) ? getHisDir() :
                (currentDirectoryPath.length() > 0) ? new File(currentDirectoryPath) :
                        (currentDir.length() > 0) ? new File(currentDir) :
                                new File(CommonUtil.getSystemProperty("user.dir")));

        setFileHidingEnabled(false);

        if (setEncodingSupport) {
            isEncodingSupported = true;

            updateUI();
        }

        initInputTextField();
        init();
    }

    /**
     * Returns the history directory as a file, reusing the home directory
     * object when the history path is the home directory.
     * @return the history directory
     */
    static File getHisDir() {
        String dire = getHistoryDir();
        FileSystemView filesys = FileSystemView.getFileSystemView();
        File dir = filesys.getHomeDirectory();
        String path = CommonUtil.getCanonicalizedPath(dir);

        // When the history path equals the canonical home directory, the FileSystemView's own home
        // object is returned instead of a new File.
        if (dire.equals(path)) {
            return dir;
        }

        return new File(dire);
    }

    /**
     * <code>OpenFileChooser</code> constructor.
     * @param currentDirectoryPath the initial directory path.
     * @param maxLength Max length of input textfield.
     */
    public OpenFileChooser(String currentDirectoryPath, int maxLength) {
        this(currentDirectoryPath, maxLength, false);
    }

    /**
     * <code>OpenFileChooser</code> constructor.
     * @param currentDirectoryPath the initial directory path.
     * @param maxLength Max length of input textfield.
     * @param setEncodingSupport Sets whether Encoding supported.
     */
    public OpenFileChooser(String currentDirectoryPath, int maxLength,
                           boolean setEncodingSupport) {
        // If no history directory exists, currentDirectoryPath is used as given, with no fallback
        // for an empty string.
        super((null != getHistoryDir())? getHisDir() : new File(currentDirectoryPath));
        setFileHidingEnabled(false);

        if (setEncodingSupport) {
            isEncodingSupported = true;

            updateUI();
        }

        // A non-positive maxLength keeps the default of 255.
        if (0 < maxLength) {
            fileNameLength = maxLength;
        }

        initInputTextField();
        init();
    }

    /**
     * <code>OpenFileChooser</code> constructor.
     * @param currentDirectoryPath the initial directory path.
     * @param maxLength Max length of input textfield.
     * @param invalidStr Input String of invalid character.
     */
    public OpenFileChooser(String currentDirectoryPath, int maxLength,
                           String invalidStr) {
        this(currentDirectoryPath, maxLength, invalidStr, false);
    }


    /**
     * <code>OpenFileChooser</code> constructor.
     * @param currentDirectoryPath the initial directory path.
     * @param maxLength Max length of input textfield.
     * @param invalidStr Input String of invalid character.
     * @param setEncodingSupport Sets whether Encoding supported.
     */
    public OpenFileChooser(String currentDirectoryPath, int maxLength,
                           String invalidStr, boolean setEncodingSupport) {
        super((null != getHistoryDir()) ? getHistoryDir() : currentDirectoryPath);
        setFileHidingEnabled(false);

        if (setEncodingSupport) {
            isEncodingSupported = true;

            updateUI();
        }

        if (0 < maxLength) {
            fileNameLength = maxLength;
        }

        // invalidStr replaces the default "*?" and is stored before initInputTextField, which
        // passes it to the new document.
        this.invalidStr = invalidStr;

        initInputTextField();
        init();
    }


    /**
     * <code>OpenFileChooser</code> constructor accepting a <code>java.io.File</code>
     * object as an argument.
     * @param file The file of the JFileChooser object
     */
    public OpenFileChooser(File file) {
        this(file, false);
    }

    /**
     * <code>OpenFileChooser</code> constructor accepting a <code>java.io.File</code>
     * object as an argument.
     * @param file The file of the JFileChooser object
     * @param setEncodingSupport Sets whether Encoding supported.
     */
    public OpenFileChooser(File file, boolean setEncodingSupport) {
        super(file);

        if (setEncodingSupport) {
            isEncodingSupported = true;

            updateUI();
        }

        // Unlike the other constructors, the file argument is applied first and the history
        // directory then overrides it.
        if (null != getHistoryDir()) {
            File history = getHisDir();
            setCurrentDirectory(history);
        }

        setFileHidingEnabled(false);
        initInputTextField();
        init();
    }

    /**
     * Sets whether check the existence of file.
     *
     * @param isCheckFileExist
     */
    public void setCheckFileExist(boolean isCheckFileExist) {
        this.isCheckFileExist = isCheckFileExist;
    }

    public boolean isCheckFileExist() {
        return isCheckFileExist;
    }

    //----------------------
    //OperateMethod SECTION
    //----------------------

    /**
     * Sets max length of file name.
     * @param fileNameLen the number of the max length of file name
     */
    public void setFileNameMaxLength(int fileNameLen) {
        // Non-positive values and the current value are ignored; otherwise the document's limit
        // and its error text are both updated.
        if (0 < fileNameLen && fileNameLength != fileNameLen) {
            fileNameLength = fileNameLen;
        } else {
            return;
        }
        Document document = (getTextField(this)).getDocument();


        if (document instanceof SaveValidCharDocument) {
            ((SaveValidCharDocument) document)
                    .setMaxLength(fileNameLen);

            String errorMessage = MessageFormat.format(res.getString("Length_too_long"),
                    String.valueOf(fileNameLen));
            ((SaveValidCharDocument) document)
                    .setErrorInfo(errorMessage,
                            res.getString("InvalidStr") + invalidStr, null, null);
        }
    }

    /**
     * Get file name max length.
     *
     * @return int file name length
     */
    public int getFileNameMaxLength() {
        return fileNameLength;
    }

    /**
     * <code>setCurrentDirectory</code> overriding method.
     * @param    dir   the current directory to point to
     */
    @Override
    public void setCurrentDirectory(File dir) {
        // A name of "." or ".." is rejected with an error instead of navigating, and isSelect is
        // set so the next focus gain selects the whole text field.
        if (dir != null && (".".equals(dir.getName()) || "..".equals(dir.getName()))) {
            getInputTextField().setCaretPosition((getInputTextField().
                    getText()).length());
            OptionPane.showErrorDialog(this,
                    res.getString("FileName_Not_Exist"));
            isSelect = true;
            isNotSetDir = false;
            getInputTextField().requestFocus(true);

            return;
        }

        // This flag is consumed by exactly one call: it is cleared before returning, so only the
        // first directory change after determineWhetherSetDir is skipped.
        if (isNotSetDir) {
            isNotSetDir = false;

            return;
        }
        super.setCurrentDirectory(dir);

    }

    /*
     * initialize componets
     */
    private void init() {
        this.setName("OpenFileChooser");
        CommonUtil.setSystemProperty("isFileExtensionChange", "false");

        open = (JButton) getComponent(this, SAVEOROPENBTN);

        if (open != null) {
            open.setName("OpenFileChooser_save");
            open.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // This runs before the chooser approves, so isNotSetDir is already decided
                    // when the default handler changes the directory; oldText keeps the raw input
                    // for restoring after a rejected approval.
                    determineWhetherSetDir();
                    oldText = getTextField(OpenFileChooser.this).getText();
                }
            });
        }

        Component comp = getComponent(this, FILELIST);

        if (comp != null) {
            JList list = (JList) comp;
            list.setName("OpenFileChooser_list");
            list.addKeyListener(new KeyAdapter() {
                @Override
				public void keyPressed(KeyEvent keyEvent) {
                    if (keyEvent.getKeyCode() == KeyEvent.VK_ENTER) {
                        determineWhetherSetDir();
                        oldText = getTextField(OpenFileChooser.this).getText();
                    }
                }
            });
        }

        JButton cancel = (JButton) getComponent(this, CANCELBUTTON);

        if (null != cancel) {
            cancel.setName("OpenFileChooser_cancelBtn");
        }

        JComboBox filterCombo = (JComboBox) getComponent(this, FILTERCOMBOBOX);

        if (null != filterCombo) {
            filterCombo.setName("OpenFileChooser_filterCombo");
        }
    }

    /*
     * initialize the JTextField
     */
    private void initInputTextField() {
        JTextField textField = getTextField(this);
        inputTextFiled = textField;

        if (inputTextFiled != null) {
            inputTextFiled.setName("OpenFileChooser_inputTextFiled");

            // Typed input is limited to fileNameLength characters and must not contain any
            // character from invalidStr.
            final SaveValidCharDocument fileHeadDocument = new SaveValidCharDocument(
                    fileNameLength, invalidStr, this);
            fileHeadDocument.setParentComponent(this);

            String errorMessage = MessageFormat.format(res.getString("Length_too_long"),
                    String.valueOf(fileNameLength));
            fileHeadDocument.setErrorInfo(errorMessage,
                    res.getString("InvalidStr") + invalidStr, null, null);
            textField.setDocument(fileHeadDocument);

            //to get new folder button
            JButton newFolderBtn;

            try {
                try {
                    newFolderBtn = getNewFolderBtn(this);

                    if (newFolderBtn != null) {
                        newFolderBtn.addMouseListener(new MouseAdapter() {
                            @Override
							public void mouseClicked(MouseEvent e) {
                                // The document is told when New Folder is clicked. Failure to find
                                // the button is only logged.
                                fileHeadDocument.setIsClickNewFolder(true);
                            }
                        });
                    }
                } catch (Exception ex) {
                    throw new ImapClientException(ex);
                }
            } catch (ImapClientException ex) {
                LOGGER.error(ex.getMessage(), ex);
            }

            //add the FocusListener to inputTextFiled
            inputTextFiled.addFocusListener(new FocusListener() {
                @Override
				public void focusGained(FocusEvent fcs) {
                    // After a rejected approval, focus selects the whole text; if the document
                    // reports OK, that flag is cleared instead.
                    if (isSelect && !fileHeadDocument.getOk()) {
                        inputTextFiled.selectAll();
                    } else if (fileHeadDocument.getOk()) {
                        fileHeadDocument.setOk(false);
                    }
                }

                @Override
				public void focusLost(FocusEvent e) {
                    isSelect = false;
                }
            });
            textField.addKeyListener(new KeyAdapter() {
                @Override
				public void keyPressed(KeyEvent keyEvt) {
                    if (keyEvt.getKeyCode() == KeyEvent.VK_ENTER) {
                        determineWhetherSetDir();
                        oldText = getTextField(OpenFileChooser.this).getText();
                    }
                }
            });
        }
    }

    /**
     * <code>getComponent</code> method.
     * @param    compnent a Component object
     * @param type int which represents a component type
     * @return Component object
     */
    private Component getComponent(Component compnent, int type) {
        // Depth-first search that returns the first matching component. For FILTERCOMBOBOX, the
        // match depends on how many combo boxes have been visited before it.
        if (isEqual(compnent, type)) {
            return compnent;
        } else if (compnent instanceof Container) {
            Container cont = (Container) compnent;
            int componentCount = cont.getComponentCount();

            for (int i = 0; i < componentCount; i++) {
                Component component = getComponent(cont.getComponent(i), type);

                if (component != null) {
                    return component;
                }
            }
        }

        return null;
    }

    /** Whether the component matches the given component type */
    private boolean isEqual(Component comp, int type) {
        switch (type) {
            case SAVEOROPENBTN:
                if (!(comp instanceof JButton)) {
                    return false;
                }

                // The approve button is recognised only by its text being the localized save or
                // open title, so a custom approve text from showDialog will not match.
                Locale loc = Locale.getDefault();

                String text = ((JButton) comp).getText();

                return (text != null) && (ResourceUtil.areEquals(text, UIManager.getString("FileChooser.saveDialogTitleText", loc)) ||
                        ResourceUtil.areEquals(text, UIManager.getString("FileChooser.openDialogTitleText", loc)));

            case FILENAMETEXTFIELD:
                return comp instanceof JTextField;

            case FILELIST:
                return comp instanceof JList;

            // The New Folder button is recognised by its icon matching the look-and-feel icon;
            // buttons with no icon are excluded.
            case NEWFOLDERBTN:
                return (comp instanceof JButton) && (((JButton) comp).getIcon() != null) &&
                        CommonUtil.isEquals(((JButton) comp).getIcon(),
                                UIManager.getIcon("FileChooser.newFolderIcon"));

            // Without encoding support, the file filter combo is taken to be the second JComboBox
            // found in traversal order. The counter resets only when the second one is reached, so
            // an earlier search that stops short leaves it offset. The encoding combo is counted
            // but never returned.
            case FILTERCOMBOBOX:

                if (comp instanceof JComboBox) {
                    this.comboBoxIndex++;

                    if (("Encoding_ComboBox").equals(comp.getName())) {
                        return false;
                    }

                    if (this.comboBoxIndex == 2) {
                        this.comboBoxIndex = 0;

                        return true;
                    }
                }

                return false;

            case CANCELBUTTON:

                if (!(comp instanceof JButton)) {
                    return false;
                }

                loc = Locale.getDefault();

                text = ((JButton) comp).getText();

                return (text != null) && ResourceUtil.areEquals(text, UIManager.getString("FileChooser.cancelButtonText", loc));

            default:
                return false;
        }
    }

    /**
     * Get JTextfield from FileChooser
     * @param comp containor
     * @return the first text field found, or null
     */
    public JTextField getTextField(Component comp) {
        if (comp instanceof JTextField) {
            return (JTextField) comp;
        } else if (comp instanceof Container) {
            Container cont = (Container) comp;
            int componentCount = cont.getComponentCount();

            for (int i = 0; i < componentCount; i++) {
                JTextField field = getTextField(cont.getComponent(i));

                if (field != null) {
                    return field;
                }
            }
        }

        return null;
    }

    /*
     * Replace the file name label text of the JFileChooser with the "PathName" text.
     */
    public void displayPathName() {
        JLabel label = getFileNameLabel(this);

        if (label != null) {
            String oldTextInfo = label.getText();
            // The last character of the old label, for example a colon or mnemonic marker, is kept
            // and appended to the "PathName" text.
            String text = SaveFileChooser.res.getString("PathName") +
                    oldTextInfo.substring(oldTextInfo.length() - 1);

            if (oldTextInfo.indexOf("n") >= 0) {
                text = text.replaceAll("N", "n");
            }

            label.setText(text);
        }
    }

    /**
     * Get the New Folder button.
     * @param comp containor
     * @return JButotn
     */
    public JButton getNewFolderBtn(Component comp) {
        if (comp instanceof JButton) {
            if ((((JButton) comp).getIcon() == null) ||
                    !CommonUtil.isEquals(((JButton) comp).getIcon(),
                            UIManager.getIcon("FileChooser.newFolderIcon"))) {
                return null;
            }

            return (JButton) comp;
        } else if (comp instanceof Container) {
            Container cont = (Container) comp;
            int componentCount = cont.getComponentCount();

            for (int i = 0; i < componentCount; i++) {
                JButton button = getNewFolderBtn(cont.getComponent(i));

                if (button != null) {
                    return button;
                }
            }
        }

        return null;
    }

    /*
     * getfilenamelabel
     */
    private JLabel getFileNameLabel(Component component) {
        if ((component instanceof JLabel) &&
                (((JLabel) component).getLabelFor() == getComponent(this, FILENAMETEXTFIELD))) {
            return (JLabel) component;
        } else if (component instanceof Container) {
            Container cont = (Container) component;
            int componentCount = cont.getComponentCount();

            for (int i = 0; i < componentCount; i++) {
                JLabel label = getFileNameLabel(cont.getComponent(i));

                if (label != null) {
                    return label;
                }
            }
        }

        return null;
    }

    /*
     * Set directory.<p>
     * @param File
     */
    public void setDirectory(File file) {
        if (file == null) {
            return;
        }

        File home = getFileSystemView().getHomeDirectory();

        if (file.isDirectory()) {
            return;
        }

        File parent = file.getParentFile();

        // For a file directly in the home directory, the chooser first moves to the runtime
        // directory and then back home, so that the home view is loaded again.
        if ((parent != null) && parent.equals(home)) {
            setCurrentDirectory(new File(CommonUtil.getRuntimeDirectory()));
            setCurrentDirectory(home);
        }
    }

    /**
     * Set the title of the dialog.<p>
     * @param title The title of dialog.<p>
     */
    public void setTitle(String title) {
        this.title = title;
        existTitle = true;
    }

    /**
     * Takes care of the way pressing of OK button call correct method.
     */
    @Override
	public void approveSelection() {
        // isSelect still being true means the previous attempt showed an error, so this approval
        // only restores the typed text and does nothing else.
        if (isSelect) {
            isSelect = false;
            (getInputTextField()).setText(oldText);
            oldText = "";

            return;
        }

        // In multi-select mode every selected file must exist, and the number of quoted names
        // typed must match the number selected.
        if (isMultiSelectionEnabled() && isCheckFileExist) {
            if (getSelectedFiles() == null) {
                (getInputTextField()).setText(oldText);
                oldText = "";
                OptionPane.showErrorDialog(this,
                        res.getString("FileName_Not_Exist"));
                isSelect = true;
                (getInputTextField()).requestFocus(true);

                return;
            }

            int slength = getSelectedFiles().length;
            File file = null;

            for (int i = 0; i < slength; i++) {
                file = getSelectedFiles()[i];

                if ((file == null) || !file.exists()) {
                    (getInputTextField()).setText(oldText);
                    oldText = "";
                    OptionPane.showErrorDialog(this,
                            res.getString("FileName_Not_Exist"));
                    isSelect = true;
                    (getInputTextField()).requestFocus(true);

                    return;
                }
            }

            if (checkOldText(slength)) {
                return;
            }
        }

        String filePath = CommonUtil.getCanonicalizedPath(
                getSelectedFile());

        // Only the name part of the selected file is checked against fileNameLength, not the whole
        // canonical path.
        if (getSelectedFile().getName().length() > fileNameLength) {
            oldText = "";

            String errorMessage = MessageFormat.format(res.getString("Length_too_long"),
                    String.valueOf(fileNameLength));
            OptionPane.showErrorDialog(this, errorMessage);

            return;
        }

        if (isCheckFileExist) {
            File file = new File(filePath);

            if (!file.exists()) {
                (getInputTextField()).setText(oldText);
                oldText = "";
                (getInputTextField()).setCaretPosition(
                        (getInputTextField().getText()).length());
                OptionPane.showErrorDialog(this,
                        res.getString("FileName_Not_Exist"));
                isSelect = true;
                (getInputTextField()).requestFocus(true);

                return;
            }
        }

        oldText = "";
        // The history directory is recorded only after a successful approval; for a selected file,
        // its parent directory is stored.
        super.approveSelection();

        File selectedFile = getSelectedFile();
        String selectedDir = null;

        if (selectedFile.isDirectory()) {
            selectedDir = CommonUtil.getCanonicalizedPath(selectedFile);
        } else {
            selectedDir = selectedFile.getParent();
        }

        if (FileChooser.isHistoryShared()) {
            FileChooser.setSharedHistoryDir(selectedDir);
        } else {
            // Both branches end with localHistoryDir set to selectedDir, so the remote check has
            // no lasting effect.
            if (CloudSopEnv.isRemote()) {
                localHistoryDir = null;
            }

            localHistoryDir = selectedDir;
        }
    }
//----------------------
//ImplementsMethod SECTION
//----------------------

    /* Check whether old text is valid. */
    private boolean checkOldText(int slength) {
        if (oldText.length() > 0) {
            String allFiles = oldText.trim();

            if (CommonUtil.checkStartsWith(allFiles, "\"")) {
                allFiles = allFiles.substring(1);
            }

            if (CommonUtil.checkEndsWith(allFiles, "\"")) {
                allFiles = allFiles.substring(0, allFiles.length() - 1);
            }

            // Quoted multi-selection text is split into names here. For example, "a.txt" "b.txt"
            // becomes a.txt>b.txt, which gives two tokens. A name that itself contains '>' would
            // be counted as more than one.
            allFiles = allFiles.replaceAll("\" \"", ">");

            StringTokenizer allToken = new StringTokenizer(allFiles, ">");

            // A token count that differs from slength means some typed names did not map to
            // selected files, so the approval is rejected.
            if (allToken.countTokens() != slength) {
                (getInputTextField()).setText(oldText);
                oldText = "";
                OptionPane.showErrorDialog(this,
                        res.getString("FileName_Not_Exist"));
                isSelect = true;
                (getInputTextField()).requestFocus(true);

                return true;
            } else {
                oldText = "";
            }
        }

        return false;
    }

    /**
     * Popups a custom file chooser dialog.
     * @param parent Parent of this JFileChooser
     * @param approveButtonText button text
     * @return JFileChooser.CANCEL_OPTION or
     * JFileChooser.APPROVE_OPTION
     * @throws HeadlessException  if GraphicsEnvironment.isHeadless() returns true
     */
    @Override
	public int showDialog(Component parent, String approveButtonText) {
        // In directories-only mode the text field is set to the selected path first, so that the
        // filter combo is chosen from that text.
        correctWrongFileName(); // set it <inputTextFiled> to depend upon <selectedFile>

        selectFileFilterCombo(); // select the FileFilterCombo's text according to input-filename's extension

        setDirectory(getCurrentDirectory());

        return super.showDialog(parent, approveButtonText);
    }
//-----------------------------------------
//SaveDialog ACTION HANDLER METHOD SECTION
//-----------------------------------------

    /**
     * Popups a custom file chooser dialog whose approve button is initially
     * enabled or disabled and then follows the file name input.
     *
     * @param parent The parent of the file object.
     * @param approveButtonText
     * @param isEnable
     * @return integer
     */
    public int showDialog(Component parent, String approveButtonText,
                          boolean isEnable) {
        if (null != open) {
            open.setEnabled(isEnable);
            // While a directory is selected, the approve button follows the UI's directory state
            // whenever its text changes. Otherwise it is enabled only when the trimmed input is
            // non-empty.
            open.addPropertyChangeListener(new PropertyChangeListener() {
                @Override
				public void propertyChange(PropertyChangeEvent evt) {
                    if ("text".equals(evt.getPropertyName())) {
                        open.setEnabled(
                                ((BeldatraFileChooseUI) getUI()).isDirectorySelected());
                    }
                }
            });
        }

        // A listener is added on every call, so calling this repeatedly stacks listeners.
        Document document = inputTextFiled.getDocument();

        document.addDocumentListener(new DocumentListener() {
            @Override
			public void removeUpdate(DocumentEvent e) {
                open.setEnabled(getTextField(OpenFileChooser.this).
                                getText().trim().length() > 0);
            }

            @Override
			public void insertUpdate(DocumentEvent e) {
                open.setEnabled(getTextField(OpenFileChooser.this).
                                getText().trim().length() > 0);
            }

            @Override
			public void changedUpdate(DocumentEvent e) {
                ;
            }
        });

        return showDialog(parent, approveButtonText);
    }

    /**
     * Popups an "Save File" dialog.
     * @param    parent the parent of the file object
     * @return JFileChooser.CANCEL_OPTION or
     * JFileChooser.APPROVE_OPTION
     * @throws HeadlessException  if GraphicsEnvironment.isHeadless() returns true
     */
    @Override
	public int showSaveDialog(Component parent) throws HeadlessException {
        correctWrongFileName(); // set it <inputTextFiled> to depend upon <selectedFile>

        selectFileFilterCombo(); // select the FileFilterCombo's text according to input-filename's extension

        return super.showSaveDialog(parent);
    }

    /**
     * Popups an "Open File" dialog.
     * @param    parent Parent of this JFileChooser
     * @return JFileChooser.CANCEL_OPTION or
     * JFileChooser.APPROVE_OPTION
     * @throws HeadlessException  if GraphicsEnvironment.isHeadless() returns true
     */
    @Override
	public int showOpenDialog(Component parent) throws HeadlessException {
        correctWrongFileName(); // set it <inputTextFiled> to depend upon <selectedFile>

        selectFileFilterCombo(); // select the FileFilterCombo's text according to input-filename's extension

        return super.showOpenDialog(parent);
    }

    /*
     * if FILE_SELECTION_MODE==DIRECTORIES_ONLY, set the selected path into inputTextFiled
     */
    private void correctWrongFileName() {
        JTextField field = getInputTextField();

        if ((JFileChooser.DIRECTORIES_ONLY != getFileSelectionMode()) ||
                (null == field)) {
            return;
        }

        String text = field.getText();
        File selFile = getSelectedFile();

        if (null == selFile) {
            return;
        }

        String selFileName = CommonUtil.getCanonicalizedPath(selFile);

        if (!ResourceUtil.areEquals(text, selFileName)) {
            field.setText(selFileName);
        }
    }

    /*
     * Create a modal-based fileChooser dialog.
     */
    @Override
	protected JDialog createDialog(Component parent) throws HeadlessException {
        JDialog dialog = super.createDialog(parent); // create new JDialog

        if (existTitle) {
            dialog.setTitle(title); // set new JDialog title
        }

    	// set the min size instead of fixed size for dialog resizing
        Dimension minimumSize = getMinimumSize();
        // The minimum height is 135 pixels below the chooser's own minimum, so the dialog can be
        // made shorter than its content.
        dialog.setMinimumSize(new Dimension(minimumSize.width, (minimumSize.height - 135)));

        dialog.pack();
        ScreenToolKit.centerLocateToScreen(dialog);

        dialog.setResizable(true); // enable dialog resizing


        //register the new dialog as the receiver of the help-key pressing event
        if ((null != helpID) && !("".equals(helpID.trim()))) {
            HelpManager.getInstance().enableHelpKey(dialog.getRootPane(), helpID);
        }

        return dialog;
    }

    /**
     * select the FileFilterCombo item according to input-filename/iFile-extension
     *
     */
    private void selectFileFilterCombo() {
        JTextField field = getInputTextField();

        String text = field.getText();

        String extendsion = "";

        text = CommonUtil.getNormalizedString(text);

        if (text.length() > 0) {
            int lastIndex = text.lastIndexOf('.');

            // An extension is taken only when the dot is not the last character. For example,
            // "Data.TXT" gives "txt", while "data." gives none.
            if ((lastIndex >= 0) && (lastIndex < (text.length() - 1))) {
                extendsion = CommonUtil.convertStrToLowerCase(text.substring(lastIndex + 1));
            }
        }

        JComboBox comboBoxComp = (JComboBox) getComponent(this, FILTERCOMBOBOX);

        if (comboBoxComp != null) {
            int showIndex = -1;
            Object comboBoxItm = null;
            int itemCount = comboBoxComp.getItemCount();

            for (int index = 0; index < itemCount; index++) {
                comboBoxItm = comboBoxComp.getItemAt(index);

                if (comboBoxItm instanceof FileChooserFilter) {
                    LinkedList list = ((FileChooserFilter) comboBoxItm).getAllFilters();

                    // The first filter that lists the extension wins. An accept-all match is kept
                    // only until a later specific filter matches.
                    if (list.contains(extendsion)) {
                        showIndex = index;

                        break;
                    }
                } else if (isAcceptAllFileFilterUsed() &&
                        CommonUtil.isEquals(comboBoxItm, getAcceptAllFileFilter()) &&
                        (text.length() != 0)) {
                    showIndex = index;
                }
            }

            // If nothing matched and nothing is selected, the last item is chosen.
            if ((showIndex == -1) && (comboBoxComp.getSelectedIndex() == -1) &&
                    (comboBoxComp.getItemCount() > 0)) {
                showIndex = comboBoxComp.getItemCount() - 1;
            }

            if ((showIndex != -1) &&
                    (showIndex != comboBoxComp.getSelectedIndex())) {
                int selectedIndex = showIndex;
                comboBoxComp.setSelectedIndex(selectedIndex);
                (getInputTextField()).setSelectionStart(0);
                (getInputTextField()).setSelectionEnd(text.length());
            }
        }
    }

    /**
     * Return the inputTextFiled field of this class .
     * @return JTextField inputTextFiled field
     */
    private JTextField getInputTextField() {
        if (inputTextFiled != null) {
            return inputTextFiled;
        } else {
            Component comp = getComponent(this, FILENAMETEXTFIELD);
            JTextField txtField = null;

            if (comp != null) {
                txtField = (JTextField) comp;
            }

            return txtField;
        }
    }

    /**
     * <code>determineWhetherSetDir</code> determines whether the directory should be set in JFileChooser.
     * Sets <code>isNotSetDir</code> when the entered name is neither a directory nor
     * inside the current directory.
     */
    private void determineWhetherSetDir() {
        try {
            try {
                isNotSetDir = false;

                String fileName = "";

                // Only the Beldatra UI exposes the directory-selected state and the typed file name,
                // so under any other UI isNotSetDir stays false and directory changes are never
                // skipped.
                if (!(getUI() instanceof BeldatraFileChooseUI)) {
                    return; // return if not the standard Beldatra File Chooser UI
                }

                BeldatraFileChooseUI fileChooseUI = (BeldatraFileChooseUI) getUI();

                if (fileChooseUI.isDirectorySelected()) {
                    File dir = fileChooseUI.getDirectory();

                    if ((null != dir) && (false == dir.exists())) {
                        OptionPane.showErrorDialog(this,
                                res.getString("Directory_Not_Exist"));
                    }

                    return;
                }

                // if the fileChooseUI mode is single file and not directory
                fileName = fileChooseUI.getFileName();

                File dir = getCurrentDirectory();

                FileSystemView fileSysView = getFileSystemView();

                File file = fileSysView.createFileObject(fileName);

                if (!file.isAbsolute()) {
                    file = fileSysView.getChild(dir, fileName);
                }

                // A name that is neither a directory nor inside the current directory sets
                // isNotSetDir, so the next setCurrentDirectory call is swallowed and the view
                // stays where it is.
                if (!file.isDirectory() && !fileSysView.isParent(dir, file)) {
                    isNotSetDir = true;
                }
            } catch (Exception excp) {
                throw new ImapClientException(excp);
            }
        } catch (ImapClientException excep) {
            LOGGER.error(excep.getMessage(), excep);
            isNotSetDir = false;
        }
    }

    /**
     * Set whether Useful/Helpful information that can be
     * displayed to the user on how to use this component.
     * @param helpID A key used to retrieve the Useful/Helpful text.
     */
    public void setHelpID(String helpID) {
        this.helpID = helpID;
    }

    /**
     * <code>getHistoryDir</code> method to get the history directory: the shared one
     * (or the import path if it does not exist) when history is shared, otherwise the local one.
     * @return String object
     */
    private static String getHistoryDir() {
        String temp = null;

        if (FileChooser.isHistoryShared()) {
            String tempPath = FileChooser.getSharedHistoryDir();
            File shareDirec = new File(tempPath);
            // A shared history directory that no longer exists falls back to the import path.
            if(!shareDirec.exists())
            {
          	  temp = CommonUtil.getImportPath();
            }
            else
            {
	            	temp = tempPath;
            }
        } else {
            temp = localHistoryDir;
        }

        return temp;
    }

    /**
     * <code>getFileEncoding</code> method to fetch the encoding type of the selected file
     * if no file is selected then returns null.
     * @return the encoding type as String object.
     */
    private String getFileEncoding() {
        File file = this.getSelectedFile();

        if (null == file) {
            return null;
        }

        try {
            return FileEncodingDetector.detectEncodingFromFile(file);
        } catch (IOException exception) {
            LOGGER.trace("IO Exception while trying to read the encoding of :" + file.getName());
        }

        return null;
    }

    /**
     * <code>getFileEncoding</code> method to fetch the encoding type of the given file
     * if no file is selected then returns null.
     * @param file The file from which the encoding must be detected
     * @return the encoding type as String object.
     */
    public String getFileEncoding(File file) {
        if (null == file) {
            return null;
        }

        try {
            return FileEncodingDetector.detectEncodingFromFile(file);
        } catch (IOException exp) {
            LOGGER.trace("IO Exception while trying to read the encoding of :" + file.getName());
        }

        return null;
    }

    /**
     * Returns the encoding type of the selected encoding as String object.
     * @return the user selected encoding type.
     */
    public String getEncodingType() {
        String userEncoding = null;

        if ((getUI() instanceof BeldatraFileChooseUI) && isEncodingSupported) {
            BeldatraFileChooseUI fileChooseUI = (BeldatraFileChooseUI) getUI();
            userEncoding = fileChooseUI.getEncodingType();

            // With no explicit choice the result is "auto", except that html and xml filters force
            // UTF-8.
            if (userEncoding == null) {
                userEncoding = res.getString("auto");

                FileFilter filter = getFileFilter();

                if (filter instanceof FileChooserFilter) {
                    String fileType = (String) ReflectionUtilities.getFieldByObject(filter,
                            "fileType");

                    if (null == fileType) {
                        LinkedList allFilters = ((FileChooserFilter) filter).getAllFilters();
                        fileType = allFilters.size() > 0 ?
                                allFilters.get(0).toString().trim() : "";
                    }

                    if (fileType.equals("html")) {
                        userEncoding = "UTF-8";
                    } else if (fileType.equals("xml")) {
                        userEncoding = "UTF-8";
                    }
                }
            }
        }

        return userEncoding;
    }

    /**
     * <code>getSelectedFileEncoding</code> method to get the File encoding when auto
     * is selected and file encoding is detectable otherwise returns the user selected encoding.
     * @return the detected encoding.
     */
    public String getSelectedFileEncoding() {
        String selectedOption = getEncodingType();
        String fileEncoding = getFileEncoding();
        String returningEncoding = selectedOption;

        // "auto" or null defers to the encoding detected from the file, which may itself be null.
        if (res.getString("auto").equals(selectedOption) || (null == selectedOption)) {
            returningEncoding = fileEncoding;
            LOGGER.trace("Selected Encoding :: " + selectedOption + " File Encoding :: " +
                    fileEncoding + " returning Encoding :: " + returningEncoding);
        }

        return returningEncoding;
    }

    /**
     * <code>isEncodingEnabled</code> method to check whether encoding is supported or not for this file Chooser.
     * @return true if encoding supported otherwise false.
     */
    public boolean isEncodingEnabled() {
        return isEncodingSupported;
    }


    /**
     * Does nothing, so no action events are fired to registered ActionListeners.
     */
    @Override
	protected void fireActionPerformed(String command) {
        // Action events are suppressed entirely, so listeners added with addActionListener on this
        // chooser never fire.
        return;
    }

    /**
     * {@inheritDoc}
     * Also selects the added filter.
     */
    @Override
	public void addChoosableFileFilter(FileFilter filter) {
        super.addChoosableFileFilter(filter);

        // Adding a filter also makes it the current filter, so the last filter added is the one
        // selected.
        setFileFilter(filter);
    }
}
