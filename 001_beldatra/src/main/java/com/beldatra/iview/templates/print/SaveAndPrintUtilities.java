package com.beldatra.iview.templates.print;

import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.FileChooser;
import com.beldatra.iview.util.FileChooserFilter;
import com.beldatra.iview.util.ProgressHandler;
import com.beldatra.iview.util.SaveFileChooser;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;

/**
 * this is utilities class.
 */
public class SaveAndPrintUtilities {
    /** the path of userdirectory */
    private static final String USERDIR = CommonUtil.getUserProfileDirectory();

    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(SaveAndPrintUtilities.class, "IVIEW");

    /** the default width of print and save instance */
    private static final int DEFAULT_WIDTH = 300;

    /**
     * the initial default capacity The number of <tt>StringBuffer</tt> is 16.
     */
    private static final int INIT_CAPACITY = 16;

    /**
     * create,show and begin to save Used SaveTask.
     *
     * @param data DataModel instance
     * @param title title of the save data
     * @param userName information used to create data
     * @param summary information of createdata
     * @param fileName directory of save file
     * @param component the parent component, used to the saving dialog
     */
    public static void save(IDataModel data, String title, String userName, String summary, String fileName, Component component) {
        // Delegates with the default data width of 300.
        save(data, title, userName, summary, fileName, component, DEFAULT_WIDTH);
    }

    /**
     * create,show and begin to save Used SaveTask.
     *
     * @param data DataModel instance
     * @param title title of the save data
     * @param userName information used to create data
     * @param summary information of createdata
     * @param fileName directory of save file
     * @param component the parent component, used to the saving dialog
     * @param dataWidth the data width
     */
    public static void save(IDataModel data, String title, String userName, String summary, String fileName, Component component, int dataWidth) {
        save(data, title, userName, summary, fileName, component, dataWidth, null);
    }

    /**
     * create,show and begin to save Used SaveTask.
     *
     * @param data DataModel instance
     * @param title title of the save data
     * @param userName information used to create data
     * @param summary information of createdata
     * @param fileName directory of save file
     * @param component the parent component, used to the saving dialog
     * @param dataWidth the data width
     * @param userEncoding user encoding
     */
    public static void save(IDataModel data, String title, String userName, String summary, String fileName, Component component, int dataWidth, String userEncoding) {
        // A null or empty fileName is rejected because the save goes straight to that path without
        // a dialog.
        if ((null == data) || (null == fileName) || (fileName.length() == 0)) {
            throw new IllegalArgumentException();
        }

        // A page size of zero or less is only traced, and nothing is saved.
        if (data.getPageSize() <= 0) {
            LOGGER.trace("Wrong page size");
            return;
        }
        // When the progress handler reports its limit, the user sees the limit dialog and no task
        // starts.
        if(ProgressHandler.getInstance().isReachLimit()){
            ProgressHandler.showProgressLimitDialog();
            return;
        }
        SaveAndPrintParameters saveParameters = new SaveAndPrintParameters(data, title, userName, summary, fileName, component, dataWidth);
        saveParameters.setUserEncoding(userEncoding);
        SaveTask task = saveParameters.initSaveTask();
        task.startTask();
    }

    /**
     * display file chooser
     * @param component Component which parent
     * @param fileName file name
     * @return file name
     */
    public static String displaySaveFileChooser(Component component, String fileName) {
        // Returns only the path, or null on cancel, with the encoding selector hidden.
        FileChooserData fileChooserDataObj = displaySaveFileChooser(component, fileName, false);
        if (null != fileChooserDataObj) {
            return fileChooserDataObj.getFilePath();
        }

        return null;
    }

    /**
     * display file chooser
     * @param component Component which parent
     * @param fileName file name
     * @param showEncodingFlag show EncodingFlag
     * @return file info
     */
    public static FileChooserData displaySaveFileChooser(Component component,
                                                         String fileName, boolean showEncodingFlag) {

        FileChooserData fileChooserDataObj =null;
        String directoryPath = null;
        // get file name
        String oldFileName = "";
        // no known file extension: start in the user directory
        if (!CommonUtil.convertStrToLowerCase(fileName).endsWith(".txt")
                && !CommonUtil.convertStrToLowerCase(fileName).endsWith(".pdf")
                && !CommonUtil.convertStrToLowerCase(fileName).endsWith(".html")
                && !CommonUtil.convertStrToLowerCase(fileName).endsWith(".xlsx")
                && !CommonUtil.convertStrToLowerCase(fileName).endsWith(".xls")
                && !CommonUtil.convertStrToLowerCase(fileName).endsWith(".csv")) {
            // Without a known extension the given name is not used at all: the chooser opens in
            // the user directory with an empty name field.
            directoryPath = USERDIR;
        } else {
            // get the index of last separator
            int index = fileName.lastIndexOf(File.separator);
            // get the file name
            if(index < fileName.length()){
            	// lastIndexOf gives -1 when there is no separator, so index + 1 is 0 and the whole
            	// string becomes the name.
            	oldFileName = fileName.substring(index + 1);
            }

            // get the folder path
            if(index > 0){
            	// Index 0 (a separator at the start only) leaves the directory null, so the user
            	// directory is used.
            	directoryPath = fileName.substring(0, index);
            }

            // Make sure the directory exists
            if (null == directoryPath || !new File(directoryPath).isDirectory()) {
                directoryPath = USERDIR;
            }
            
        }

        SaveFileChooser fileChooser = new SaveFileChooser(directoryPath, true, true);
        fileChooser.setEncodingEnabled(showEncodingFlag);
        fileChooser.setAcceptAllFileFilterUsed(false);
        fileChooser.addChoosableFileFilter(FileChooser.TXT_FILECHOOSERFILTER);
        fileChooser.addChoosableFileFilter(FileChooser.HTML_FILECHOOSERFILTER);
        fileChooser.addChoosableFileFilter(FileChooser.CSV_FILECHOOSERFILTER);
        fileChooser.addChoosableFileFilter(FileChooser.XLSX_FILECHOOSERFILTER);
        fileChooser.addChoosableFileFilter(FileChooser.XLS_FILECHOOSERFILTER);
        fileChooser.addChoosableFileFilter(FileChooser.PDF_FILECHOOSERFILTER);
        //set file input field content
        fileChooser.getTextField(fileChooser).setText(oldFileName);

        int returnVal = fileChooser.showSaveDialog(component);
        if (returnVal != JFileChooser.APPROVE_OPTION) {
            return fileChooserDataObj;
        }
        // Holds the selected path so the filter extension can be appended below.
        StringBuffer filePath = new StringBuffer(INIT_CAPACITY);
        filePath.append(fileChooser.getSelectedFile().getPath());

        if (0 == filePath.length()) {
            return fileChooserDataObj;
        }
        FileChooserFilter fileChooserFilter = (FileChooserFilter) fileChooser.getFileFilter();
        // As in preSave, the first extension of the selected filter is added when the path does
        // not end with it, ignoring case.
        String usedFilter = (String) fileChooserFilter.getAllFilters().get(0);
        usedFilter = '.' + usedFilter;
        String ignoreCasePath = CommonUtil.convertStrToLowerCase(filePath.toString());
        if (!CommonUtil.checkEndsWith(ignoreCasePath, usedFilter)) {
            filePath.append(usedFilter);
        }
        // Pairs the final path with the encoding chosen in the dialog.
        fileChooserDataObj = new FileChooserData(filePath.toString(),fileChooser.getUserEncoding());

        return fileChooserDataObj;
    }

}// SaveAndPrintUtilities class
