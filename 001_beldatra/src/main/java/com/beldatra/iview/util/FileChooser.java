/*
 * Extends the Swing JFileChooser so that it opens in a remembered or chosen directory and records
 * where the user last approved a selection. Each constructor resolves a start path through one of
 * the static getters, which try shared history, then the per-process historyDir, then the given
 * path or the user profile directory, and fall back to CommonUtil's default save path when the
 * result does not exist. approveSelection stores the selected directory (or a file's parent) in
 * sharedHistoryDir or historyDir. writeSharedPath persists sharedHistoryDir to a client config
 * file and clears it, so the next getHistoryDir reloads it from that file. init names the inner
 * Swing components it finds by walking the component tree.
 */
package com.beldatra.iview.util;

import com.beldatra.iview.commstyle.commini.AreaDescContainer;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.portal.external.CloudSopEnv;
import com.beldatra.iview.util.helpmanagement.HelpManager;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileSystemView;

/**
 *     
 * File equipment manager, to support windows' file chooser, extend from JFileChooser,
 * Added more functions according to product need.
 *
 */
public class FileChooser extends JFileChooser {

    /**
     * The filter constants below take their display names from this bundle during static
     * initialization, so it must be declared before them.
     */
    private static ResourceBundle res = ResourceMng.getInstance().getResourceBundleFromPropertyFile("mainfrm/iview/util/Res");
    
    /** FileChooserFilter object of txt file name extension */
    public static final FileChooserFilter TXT_FILECHOOSERFILTER = new FileChooserFilter(FileChooserFilter.ENC_TXT, res.getString("TXTFiles")); //$NON-NLS-1$ //$NON-NLS-2$
    
    /** FileChooserFilter object of html file name extension */
    public static final FileChooserFilter HTML_FILECHOOSERFILTER = new FileChooserFilter(FileChooserFilter.ENC_HTML, res.getString("HTMLFiles")); //$NON-NLS-1$ //$NON-NLS-2$
    
    /** FileChooserFilter object of csv file name extension */
    public static final FileChooserFilter CSV_FILECHOOSERFILTER = new FileChooserFilter(FileChooserFilter.ENC_CSV, res.getString("CSVFiles")); //$NON-NLS-1$ //$NON-NLS-2$
    
    /** FileChooserFilter object of excel file name extension */
    public static final FileChooserFilter XLS_FILECHOOSERFILTER = new FileChooserFilter(FileChooserFilter.ENC_XLS, res.getString("XLSFiles")); //$NON-NLS-1$ //$NON-NLS-2$
    
    /** FileChooserFilter object of xlsx file name extension */
    public static final FileChooserFilter XLSX_FILECHOOSERFILTER = new FileChooserFilter(FileChooserFilter.ENC_XLSX, res.getString("XLSXFiles")); //$NON-NLS-1$ //$NON-NLS-2$
    
    /** FileChooserFilter object of xml file name extension */
    public static final FileChooserFilter XML_FILECHOOSERFILTER = new FileChooserFilter(FileChooserFilter.ENC_XML, res.getString("XMLFiles")); //$NON-NLS-1$ //$NON-NLS-2$
    
    /** FileChooserFilter object of jpeg process file name extension */
    public static final FileChooserFilter JPG_FILECHOOSERFILTER = new FileChooserFilter("jpg", res.getString("JPGFiles")); //$NON-NLS-1$ //$NON-NLS-2$
    
    /** FileChooserFilter object of wav extension name */
    public static final FileChooserFilter WAV_FILECHOOSERFILTER = new FileChooserFilter("wav", res.getString("WAVFiles")); //$NON-NLS-1$ //$NON-NLS-2$
    
    /** Acrobat File */
    public static final FileChooserFilter PDF_FILECHOOSERFILTER = new FileChooserFilter(FileChooserFilter.ENC_PDF, res.getString("PDFFiles")); //$NON-NLS-1$ //$NON-NLS-2$
    
    /** GIF */
    public static final FileChooserFilter GIF_FILECHOOSERFILTER = new FileChooserFilter("gif", res.getString("GIFFiles")); //$NON-NLS-1$ //$NON-NLS-2$
    
    /** PNG*/
    public static final FileChooserFilter PNG_FILECHOOSERFILTER = new FileChooserFilter("png", res.getString("PNGFiles")); //$NON-NLS-1$ //$NON-NLS-2$
    
    /** Bat file name extension*/
    public static final FileChooserFilter BAT_FILECHOOSERFILTER = new FileChooserFilter("bat", res.getString("BATFiles")); //$NON-NLS-1$ //$NON-NLS-2$
    
    /** exe file name extension */
    public static final FileChooserFilter EXE_FILECHOOSERFILTER = new FileChooserFilter("exe", res.getString("EXEFiles")); //$NON-NLS-1$  //$NON-NLS-2$
    
    /** The current path */
    protected static final String currentDir = CommonUtil.getDefaultSavePath();
    
    /**
     * The serial version Uid
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * Fallback start directory when there is no history and the caller passes no path;
     * setDirectory also uses it as an intermediate directory.
     */
    private static final String USER_DIR = CommonUtil.getUserProfileDirectory();

    /**
     * The Iview Logger System
     */
    private static final IviewLoggerProxy LOGGER = (IviewLoggerProxy.getLogger(
        FileChooser.class, "IVIEW"));
    
    /**
     * The same string is used both as the description container name and as the parameter name
     * inside it, so the saved path is addressed as lastSavedPath/lastSavedPath in the config file.
     */
    private static final String SAVEDESC_NAME = "lastSavedPath";
    private static final String SAVEPARA_NAME = "lastSavedPath";   
    /**
     * Resolves to the fixed relative path conf/mainfrm/SaveFileChooserConf, built with the
     * platform separator; the shared-history read and write both use it.
     */
    private static final String SAVEFILECONFPATH = getConfFilePath();
    /**
     * user set the path if this is not null and if the path is set, save method uses this option <br>
     */
    private static String historyDir = null;
    
    /**
     * Name of the system property read by the static block below, not a path.
     */
    private static final String COMMON_HISTORY_PATH = "SingleFileChooserPath";
    
    /**
     * Last approved directory when history is shared; null means the next getHistoryDir call
     * reloads it from the config file.
     */
    private static String sharedHistoryDir = null;
    /*
     * whether the history directory is shared, taken from a system property
     */
    private static boolean historyShared = false;
    /**
     * When non-null, createDialog binds the help key on the dialog's root pane to this ID.
     */
    private String helpID = null;

    /**
     * Applied only when isExistTitle is set, so a chooser without setTitle keeps the dialog title
     * that JFileChooser chose.
     */
    private String title = null;

    private JButton open = null;
    /**
     * Counts JComboBox matches during the filter-combo search; isEqual changes it, so the search
     * order of getComponent decides which combo is picked.
     */
    private int comboBoxIndex = 0;

    /**
     * Type codes passed to getComponent and isEqual to pick which component kind to look for.
     */
    private final int SAVEOROPENBTN = 0;

    private final int FILENAMETEXTFIELD = 1;

    private final int FILELIST = 2;

    private final int NEWFOLDERBTN = 3;

    private final int FILTERCOMBOBOX = 4;

    private final int CANCELBUTTON = 5;

    /**
     * Set only by setTitle, so even setTitle(null) makes createDialog overwrite the dialog title
     * with null.
     */
    private boolean isExistTitle = false;

    /**
     * Reads the SingleFileChooserPath system property to decide whether the
     * history directory is shared; it is never shared in remote mode.
     */
    static {
        String commonPath = System.getProperty(COMMON_HISTORY_PATH);
        if (null != commonPath) {
            commonPath = commonPath.trim();
        }

        // parseBoolean is case-insensitive and returns false for null, so a property value of "
        // TRUE " becomes "TRUE" after the trim and enables sharing, while an absent property
        // leaves it disabled.
        Boolean isCommonPath = Boolean.parseBoolean(commonPath);

        // In remote mode historyShared keeps its false default, and nothing can change it later.
        if (false == CloudSopEnv.isRemote()) {
            historyShared = isCommonPath;
        }
    }
    
    public FileChooser() {
        // Start path order: shared history or the local historyDir, then currentDir, then USER_DIR
        // if currentDir is null or empty, and finally the default save path if the chosen path
        // does not exist.
        super(getSharedOrLocalHisOrUSerDirPath(currentDir));
        init();
    }
    
    /**
     * Gets the file configuration path.
     */
    private static String getConfFilePath() {
        String path = currentDir;
        path =  "conf" + File.separator
            + "mainfrm" + File.separator
            + "SaveFileChooserConf";
        return path;
    }

    /**
     *
     * Constructor, set default path,
     * @param currentDirectoryPath       default path
     */
    public FileChooser(String currentDirectoryPath) {
        // Ignores the local historyDir and consults only shared history before the given path or
        // USER_DIR.
        super(getUserDirDefaultPath(currentDirectoryPath));
        init();
    }

    /**
     *
     * Set the history directory, Mainly used to write to these paths under a
     * configuration file
     *
     * @param historyPath              Will need to record the path
     */
    public static void setHistoryDir(String historyPath) {
        // Only shared history can be set here; when sharing is off, a non-empty path is dropped
        // without a log line, and historyDir is never touched.
        if (null != historyPath && !historyPath.isEmpty()) {
            if (isHistoryShared()) {
                sharedHistoryDir = historyPath;
                LOGGER.debug("set history path:" + historyPath);
            }
        } else {
            LOGGER.debug("history path not set as it is null or empty .");
        }
    }

    /**
     *
     * get history directory
     */
    public static String getHistoryDir() {
        // Loads lazily from the config file and replaces a path that no longer exists with the
        // default save path; the null result when sharing is off tells callers there is no
        // history.
        if (isHistoryShared()) {
            if (null == sharedHistoryDir) {
                sharedHistoryDir = readSharedPath();
            }

            if (!checkFileExist(sharedHistoryDir)) {
                sharedHistoryDir = CommonUtil.getDefaultSavePath();
            }

            return sharedHistoryDir;
        } else {
            return null;
        }
    }

    private static String readSharedPath() {
        //Read the last saved path from the user's client configuration file,
        //falling back to the default save path
        String path = null;
        CommStyleManager mgr = CommStyleManager.getInstance();
        CommStyleInfo info = mgr.getUserCommonStyleFileAtClient(SAVEFILECONFPATH);
        if(null != info)
        {
            path = info.getParasItemValue(SAVEDESC_NAME, SAVEPARA_NAME);
        }
        
        // The stored value must be an existing directory; an empty value, a regular file or a
        // removed folder all fall back to the default save path.
        if (null == path || path.isEmpty() || !(new File(path)).isDirectory()) {
            path = CommonUtil.getDefaultSavePath();
        }

        return path;
    }

    /**
     * Package-private persistence step meant to follow approveSelection. Any exception is wrapped
     * in ImapClientException and caught by the outer handler, which only logs it, so callers never
     * see the failure.
     */
    static void writeSharedPath() {
        try {
            try {
                if (!isHistoryShared()) {
                    return;
                }
                LOGGER.debug("Started to write history shared path.");

                if (null != sharedHistoryDir) {
                    CommStyleManager mgr = CommStyleManager.getInstance();
                    CommStyleInfo info = mgr.getUserCommonStyleFileAtClient(SAVEFILECONFPATH);

                    // With no config file yet, a skeleton is built with one description container
                    // named lastSavedPath, so setParasItemValue has a place to store the
                    // parameter.
                    if(null == info)
                    {
                        info = new CommStyleInfo();
                        AreaDescContainer areaDesc = new AreaDescContainer();
                        DescContainer desc = new DescContainer(SAVEDESC_NAME);
                        areaDesc.addDescContainer(desc);
                        info.addAreaDescContainer(areaDesc);
                    }

                    info.setParasItemValue(SAVEDESC_NAME, SAVEPARA_NAME, sharedHistoryDir);
                    mgr.writeToUserAtClient(info, SAVEFILECONFPATH);

                    // Clearing the field after the write makes the next getHistoryDir read the
                    // value back from the file rather than use the cached one.
                    sharedHistoryDir = null;
                    LOGGER.debug("Write history sshared path operation finished.");
                } else {
                    LOGGER.debug("file path is not wriiten in config file as path is null");
                }
            } catch (Exception e) {
                throw new ImapClientException(e.getMessage());
            }
        } catch (ImapClientException e) {
            LOGGER.error("exception occurred while writing the shared path .");
        }
    }

    /**
     *
     * Constructor
     * @param currentDirectoryPath       The current path
     * @param isSet                      Set the path
     */
    public FileChooser(String currentDirectoryPath, boolean isSet) {
        // Start path: shared history, else the local historyDir, else the given path, with the
        // default save path as the fallback; USER_DIR is never used here.
        super(getSharedOrLocalHistoryDefaultPath(currentDirectoryPath));
        init();
    }

    /**
     *
     * Constructor
     * @param currentDirectoryPath       The current path
     * @param isSet                      Set the path
     * @param isHisroty                  is read from the user configuration path history records
     */
    public FileChooser(String currentDirectoryPath, boolean isSet,
                       boolean isHisroty) {
        // Consults shared history only, never historyDir. A null path with no history ends at the
        // default save path, because checkFileExist rejects null.
        super(getDefaultPath(currentDirectoryPath));
        init();
    }

    /**
     * Runs after the superclass has built the look-and-feel UI. Each search may find nothing, and
     * that component is then left unnamed.
     */
    private void init() {
        this.setName("FileChooser");

        //init filename inputTextFile
        Component comp = getComponent(this, FILENAMETEXTFIELD);
        if (comp != null) {
            JTextField inputTextFiled = (JTextField)comp;
            inputTextFiled.setName("FileChooser_inputTextFiled");
        }

        //init filter box
        comp = getComponent(this, FILTERCOMBOBOX);
        // This match depends on comboBoxIndex, so the combo named here is the second JComboBox in
        // depth-first order.
        if (null != comp) {
            JComboBox filterCombo = (JComboBox)comp;
            filterCombo.setName("FileChooser_filterCombo");
        }

        //init save button
        comp = getComponent(this, SAVEOROPENBTN);
        if (comp != null) {
            JButton openOrSave = (JButton)comp;
            openOrSave.setName("FileChooser_save");
        }

        //init cancle button
        comp = getComponent(this, CANCELBUTTON);
        if (null != comp) {
            JButton cancel = (JButton)comp;
            cancel.setName("FileChooser_cancelBtn");
        }

        //init path list
        comp = getComponent(this, FILELIST);
        if (comp != null) {
            JList list = (JList)comp;
            list.setName("FileChooser_list");
        }

        //init new folder button
        comp = getComponent(this, NEWFOLDERBTN);
        if (comp != null) {
            JButton newFolderBtn = (JButton)comp;
            newFolderBtn.setName("FileChooser_newFolderBtn");
        }
    }

    /**
     * Depth-first, pre-order search that returns the first component isEqual accepts, starting
     * with comp itself; it returns null when nothing matches.
     */
    private Component getComponent(Component comp, int type) {
        if (isEqual(comp, type)) {
            return comp;
        } else if (comp instanceof Container) {
            Container cont = (Container)comp;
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

    /**
     * Buttons are recognised by their text or icon from UIManager defaults for the default locale,
     * so a look and feel with other strings or icons yields no match.
     */
    private boolean isEqual(Component cmpnt, int type) {
        switch (type) {
        // The approve button matches when its text equals either the save or the open dialog title
        // text; custom approve-button text is not recognised.
        case SAVEOROPENBTN:

            if (!(cmpnt instanceof JButton)) {
                return false;
            }

            Locale loc = Locale.getDefault();
            String text = ((JButton)cmpnt).getText();
            return (text != null)
                   && ((ResourceUtil.areEquals(text,
                                               UIManager.getString("FileChooser.saveDialogTitleText",
                                                                   loc)))
                           || (ResourceUtil.areEquals(text,
                                                      UIManager.getString("FileChooser.openDialogTitleText",
                                                                          loc))));

        case FILENAMETEXTFIELD:
            return (cmpnt instanceof JTextField);

        case FILELIST:
            return (cmpnt instanceof JList);

        // for set component's name
        case NEWFOLDERBTN:
            // Identifies the new-folder button by comparing its icon with the look-and-feel
            // newFolderIcon, since that button has no text.
            return (cmpnt instanceof JButton)
                   && (((JButton)cmpnt).getIcon() != null)
                   && CommonUtil.isEquals(((JButton)cmpnt).getIcon(),
                                          (UIManager.getIcon("FileChooser.newFolderIcon")));

        // Example: the first JComboBox met raises the counter to 1 and is rejected; the second
        // raises it to 2, resets it to 0 and is accepted.
        case FILTERCOMBOBOX:
            if (cmpnt instanceof JComboBox) {
                comboBoxIndex++;
                if (comboBoxIndex == 2) {
                    comboBoxIndex = 0;
                    return true;
                }
            }
            return false;

        // Matches a button whose text equals the look-and-feel cancelButtonText; a null text is
        // treated as no match.
        case CANCELBUTTON:

            if (!(cmpnt instanceof JButton)) {
                return false;
            }

            Locale locale = Locale.getDefault();
            String value = ((JButton)cmpnt).getText();
            return (value != null ? ResourceUtil.areEquals(value,
                                                           UIManager.getString("FileChooser.cancelButtonText",
                                                                               locale)) : 
            	false);

        default:
            return false;
        }
    }

    /**
     *
     * The method is used to set the filter name extension
     *
     * @param fileType                       Will name extension
     * @param description                    Extension name of the described
     */
    public void setFileFilter(String[] fileType, String[] description) {
        // A null array turns the accept-all filter on. Otherwise each extension gets its own
        // filter paired with the description at the same index, so description must be at least as
        // long as fileType.
        if (fileType == null) {
            super.setAcceptAllFileFilterUsed(true);
        } else {
            FileChooserFilter filterFileChooser = null;
            for (int i = 0; i < fileType.length; i++) {
                filterFileChooser = new FileChooserFilter(fileType[i],
                                                          description[i]);
                // The override below also selects each filter as it is added, so the last
                // extension in the array ends up as the active filter.
                addChoosableFileFilter(filterFileChooser);
            }
        }
    }

    /**
     * Finds the JLabel whose labelFor is the file-name text field. It searches the whole tree
     * again for that field at every JLabel it checks.
     */
    private JLabel getFileNameLabel(Component compnent) {
        if ((compnent instanceof JLabel)
                && (((JLabel)compnent).getLabelFor() == getComponent(this,
                                                                     FILENAMETEXTFIELD))) {
            return (JLabel)compnent;
        } else if (compnent instanceof Container) {
            Container cont = (Container)compnent;
            int compCount = cont.getComponentCount();

            for (int i = 0; i < compCount; i++) {
                JLabel lbel = getFileNameLabel(cont.getComponent(i));
                if (lbel != null) {
                    return lbel;
                }
            }
        }
        return null;
    }

    /**
     **
     *Called after the user a file on the screen, the return of the selected file The
     *
     * @return returns the selected file.
     */
    public File getSelectFile() {
        // Thin wrapper; returns null when no file has been selected, as JFileChooser does.
        return super.getSelectedFile();
    }

    /**
     *
     * shows the path name
     */
    public void displayPathName() {
        // Does nothing if no label is linked to the file-name field.
        JLabel fileNameLabel = getFileNameLabel(this);
        if (fileNameLabel != null) {
            String oldText = fileNameLabel.getText();
            // Keeps only the last character of the old label, such as a trailing colon, so "File
            // Name:" becomes the bundle's PathName text followed by ":". The old text must be
            // non-null and non-empty.
            String txt = res.getString("PathName")
                         + oldText.substring(oldText.length() - 1); //$NON-NLS-1$
            if (oldText.indexOf("n") >= 0) {
                //nb:English is "n",Chinese is "N"
                txt = txt.replaceAll("N", "n");
            }
            fileNameLabel.setText(txt);

        }
    }

    /**
     * If the path equals the first file-system root, the FileSystemView root object is substituted
     * so the chooser treats it as the OS root; any other file, and null, is returned unchanged.
     */
    private static File getOSDefFileForPath(File file) {
        File[] fileArrray = FileSystemView.getFileSystemView().getRoots();

        File rootFile = null;

        if (null != fileArrray && fileArrray.length > 0) {
            rootFile = fileArrray[0];
        }

        File fileOrFolder = file;

        if ((null != rootFile) && (null != fileOrFolder)
                && fileOrFolder.getPath().equals(rootFile.getPath())) {
            fileOrFolder = rootFile;
        }

        return fileOrFolder;
    }

    /**
     * @see javax.swing.JFileChooser#setCurrentDirectory(java.io.File)
     */
    @Override
    public void setCurrentDirectory(File dir) {
        // JFileChooser's own internal calls dispatch here too, because the method is overridden,
        // so every directory change passes through the root mapping.
        super.setCurrentDirectory(getOSDefFileForPath(dir));
    }

    /**
     * Sets the directory.
     * 
     * @param file
     *            the new directory
     */
    public void setDirectory(File file) {
        // Acts only when the argument is not a directory and its parent is the home directory.
        // Stepping to USER_DIR first makes the switch back to home a real change, not a repeat of
        // the current value.
        if (file == null) {
            return;
        }
        File home = getFileSystemView().getHomeDirectory();
        if (!file.isDirectory()) {
            File parent = file.getParentFile();
            if (parent != null && parent.equals(home)) {
                setCurrentDirectory(new File(USER_DIR));
                setCurrentDirectory(home);
            }
        }
    }

    public void setTitle(String title) {
        this.title = title;
        isExistTitle = true;
    }

    /**
     * @see javax.swing.JFileChooser#showDialog(java.awt.Component, java.lang.String)
     */
    @Override
    public int showDialog(Component parentCompnt, String approveButtonText) {
        // Runs before the dialog is built, each time it is shown.
        setDirectory(getCurrentDirectory());
        return super.showDialog(parentCompnt, approveButtonText);
    }

    /**
     *
     * Get the path selected
     * @return     select path
     */
    public String getSelectFilePath() {
        // Expects a selected file. If canonical resolution fails, the parent directory is returned
        // rather than the file's own path.
        try {
            return super.getSelectedFile().getCanonicalPath();
        } catch (IOException ex) {
            LOGGER.debug("Exception ocurred during conversion to the canonical path "
                         + ex.getMessage());
            return super.getSelectedFile().getParent();
        }
    }

    /**
     * In remote mode nothing is recorded: sharing is always off there, and local storing is
     * disabled by passing false.
     */
    @Override
    public void approveSelection() {
        if (CloudSopEnv.isRemote()) {
            this.approveSelection(false);
        } else {
            this.approveSelection(true);
        }
    }

    /**
     * The superclass runs first, then the history is updated. A selected directory is stored by
     * its canonical path and a selected file by its parent, so choosing /data/out/report.csv
     * stores /data/out. Shared history takes precedence over the local one.
     */
    protected void approveSelection(boolean isStoreHistory) {
        super.approveSelection();

        if (super.getSelectedFile().isDirectory()) {
            if (isHistoryShared()) {
                try {
                    sharedHistoryDir = super.getSelectedFile()
                                             .getCanonicalPath();
                } catch (IOException e) {
                    // Leaving the field null makes the next getHistoryDir reload the saved path
                    // from the config file.
                    sharedHistoryDir = null;
                }
            } else if (isStoreHistory) {
                try {
                    historyDir = super.getSelectedFile().getCanonicalPath();
                } catch (IOException e) {
                    historyDir = null;
                    //NO Internationalization needed
                    LOGGER.debug("Exception ocuured during conversion to canonical path.");
                }
            }
        } else {
            if (isHistoryShared()) {
                sharedHistoryDir = super.getSelectedFile().getParent();
            } else if (isStoreHistory) {
                historyDir = super.getSelectedFile().getParent();
            }
        }
    }

    /**
     * @see javax.swing.JFileChooser#createDialog(java.awt.Component)
     */
    @Override
    protected JDialog createDialog(Component parent) throws HeadlessException {
        JDialog dialog = super.createDialog(parent);
        if (isExistTitle) {
            dialog.setTitle(title);
        }

        // Lowers the minimum height by 135 pixels below the chooser's own minimum so the dialog
        // can be shrunk; the width minimum stays the same.
        Dimension fileMinimumSize = super.getMinimumSize();
        dialog.setMinimumSize(new Dimension(fileMinimumSize.width,
                                            fileMinimumSize.height - 135));

        // pack runs before centering so that the dialog's final size is known when it is
        // positioned.
        dialog.pack();
        ScreenToolKit.centerLocateToScreen(dialog);
        dialog.setResizable(true);

        if (null != helpID) {
            HelpManager.getInstance().enableHelpKey(dialog.getRootPane(),
                                                    helpID);
        }

        return dialog;
    }

    /**
     *
     * Sets the help id.
     *
     * @param helpID                             the ID using this help
     */

    public void setHelpID(String helpID) {
        this.helpID = helpID;
    }

    /**
     * Example: with sharing off and defaultDir "" the start path is USER_DIR, and if that does not
     * exist the default save path is used.
     */
    private static String getUserDirDefaultPath(String defaultDir) {
        String defaultPath = null;

        if (isHistoryShared()) {
            defaultPath = getHistoryDir();
        }

        if (null == defaultPath) {
            if ((null != defaultDir) && (defaultDir.length() > 0)) {
                defaultPath = defaultDir;
            } else {
                defaultPath = USER_DIR;
                //NO Internationalization needed
                LOGGER.trace("FileChooser-currentDir is null, so using user.dir: "
                             + USER_DIR);
            }
        }

        //check file path exists or not
        if (!checkFileExist(defaultPath)) {
            defaultPath = CommonUtil.getDefaultSavePath();
        }

        return defaultPath;
    }

    /**
     * Unlike the other getters, a null or empty defaultDir is not replaced by USER_DIR; it goes
     * straight to the existence check.
     */
    private static String getDefaultPath(String defaultDir) {
        String defPath = null;

        if (isHistoryShared()) {
            defPath = getHistoryDir();
        }

        if (null == defPath) {
            defPath = defaultDir;
        }

        //check for the availability 
        if (!checkFileExist(defPath)) {
            defPath = CommonUtil.getDefaultSavePath();
        }

        return defPath;
    }

    /**
     * Same as getDefaultPath, except that the local historyDir is tried when sharing is off.
     */
    private static String getSharedOrLocalHistoryDefaultPath(String defaultDir) {
        String defPath = null;

        if (isHistoryShared()) {
            defPath = getHistoryDir();
        } else {
            defPath = historyDir;
        }

        if (null == defPath) {
            defPath = defaultDir;
        }

        //check for the availability 
        if (!checkFileExist(defPath)) {
            defPath = CommonUtil.getDefaultSavePath();
        }

        return defPath;
    }

    /**
     * Widest fallback chain, used by the no-argument constructor: history, then defaultDir, then
     * USER_DIR, then the default save path.
     */
    private static String getSharedOrLocalHisOrUSerDirPath(String defaultDir) {
        String defPath = null;

        if (isHistoryShared()) {
            defPath = getHistoryDir();
        } else {
            defPath = historyDir;
        }

        if (null == defPath) {
            if ((null != defaultDir) && (defaultDir.length() > 0)) {
                defPath = defaultDir;
            } else {
                defPath = USER_DIR;
                //NO Internationalization needed
                LOGGER.trace("FileChooser-currentDir is null, so using user.dir: "
                             + USER_DIR);
            }
        }

        //check for the availability 
        if (!checkFileExist(defPath)) {
            defPath = CommonUtil.getDefaultSavePath();
        }

        return defPath;
    }

    /**
     * Checks existence only, so a regular file passes too, unlike readSharedPath, which requires a
     * directory.
     */
    private static boolean checkFileExist(String path) {
        if (null == path) {
            return false;
        }

        File file = new File(path);

        if (file.exists()) {
            return true;
        }

        return false;
    }

    /**
     * Fixed once by the static block; no method changes it.
     */
    static boolean isHistoryShared() {
        return historyShared;
    }

    /**
     * Refills the field lazily through getHistoryDir, so the result is null when sharing is off.
     */
    static String getSharedHistoryDir() {
        if (null == sharedHistoryDir) {
            sharedHistoryDir = getHistoryDir();
        }

        return sharedHistoryDir;
    }

    /**
     * Unlike setHistoryDir, this skips the null, empty and sharing checks and may store null.
     */
    static void setSharedHistoryDir(String sharedHistoryDir) {
        FileChooser.sharedHistoryDir = sharedHistoryDir;
    }

    /**
     * Adds the filter and makes it the selected filter.
     */
    @Override
    public void addChoosableFileFilter(FileFilter filter) {
        // Every added filter becomes the selected one, so after several additions the last filter
        // added is active.
        super.addChoosableFileFilter(filter);
        super.setFileFilter(filter);
    }

}
