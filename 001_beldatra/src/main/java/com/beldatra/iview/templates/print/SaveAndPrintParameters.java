package com.beldatra.iview.templates.print;

import com.beldatra.iview.templates.extendedtable.ExtendedTable;
import com.beldatra.iview.templates.extendedtable.SaveAndPrintFile;
import com.beldatra.iview.templates.pagedtable.PagedTable;
import com.beldatra.iview.templates.pagedtable.SaveAndPrintInmTableTask;
import com.beldatra.iview.templates.pagingtree.client.IPrintSaveData;
import com.beldatra.iview.templates.pagingtree.client.PagingTree;
import com.beldatra.iview.templates.pagingtree.client.SaveAndPrintTreeTask;
import com.beldatra.iview.templates.print.tools.TablePrintable;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.FileChooser;
import com.beldatra.iview.util.FileChooserFilter;
import com.beldatra.iview.util.FortifyTools;
import com.beldatra.iview.util.SaveFileChooser;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Component;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.Collection;

import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.JFileChooser;
import javax.swing.JTable;

/**
 * Save and print class
 */
public class SaveAndPrintParameters {
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(SaveAndPrintParameters.class, "IVIEW");

    String userEncoding = null;

    /**
     * component
     */
    private final Component parent;

    /**
     * file name
     */
    private String fileName;

    /**
     * the path is an absolute path
     */
    private boolean isAbsolutePath;

    /**
     * file name ending
     */
    private String fileType = null;

    /**
     * title
     */
    private final String title;

    /**
     * createdata information
     */
    private final String userName;

    /**
     * creator information
     */
    private final String summary;

    /**
     * table
     */
    private JTable table = null;

    /**
     * start record number
     */
    private int startRow;

    /**
     * end record number
     */
    private int endRow;

    private int[] rows = new int[0];

    /**
     * page table saving and printing task
     */
    private SaveAndPrintInmTableTask pagedTableTask = null;

    /**
     * record statistics position
     */
    private boolean totleRecordsPosition = false;

    /**
     * has set the total number record position
     */
    private boolean hasSetTotleRecordsPosition = false;

    /**
     * has column heading
     */
    private boolean hasDtdHeader = false;

    /**
     * has snap left for txt
     */
    private boolean txtSnapLeft = false;

    /**
     * the display and state of the column
     */
    private int[] tableHeadersProperty = null;

    /**
     * total number of records
     */
    private int totalRecordCount = -1;

    private PropertyChangeListener[] printablePropChangeListeners = null;

    /**
     * print request attribute set
     */
    private PrintRequestAttributeSet printRequestAttributeSet = null;

    /**
     *no continuous save
     */
    private boolean isNonContiguousSave = false;

    /**
     * html output column width
     */
    private int htmlPerColWidth = 0;

    /**
     * data model
     */
    private IDataModel dataModel = null;

    /**
     * print and save data width
     */
    private int dataWidth = 0;

    private PagingTree tree = null;
    private SaveAndPrintTreeTask pagingTreeTask = null;
    private IPrintSaveData printSaveData = null;

    /**
     * CSV injection prevention or not
     */
    private boolean isPreventInjectionCSV = false;

    /**
     * CSV injection display reminder dialog or not
     */
    private boolean isShowInjectionCSVRemindDlg = false;

    /**
     * flag for whether continue to save to CSV
     */
    private boolean isContinueSave = true;

    /**
     * flag for whether or not show the CSV confirm dialog
     */
    private boolean isNeedDisplayCSVRemindDlg = false;

    /**
     * Builds the row list for an ExtendedTable as the inclusive range startRow..endRow. If the
     * range is negative, reversed or reaches past the last table row, rows stays the empty array
     * and startRow/endRow keep their default of zero.
     */
    public SaveAndPrintParameters(ExtendedTable table, Component parent, int startRow, int endRow, String title, String userName, String summary,
                                  String fileName) {
        int start = startRow;

        if ((startRow >= 0) && (endRow >= start) && (endRow < table.getRowCount())) {
            // Inclusive range, so the length is end minus start plus one: startRow 3 and endRow 5
            // give rows {3, 4, 5}.
            rows = new int[endRow - start + 1];

            for (int i = 0; i < rows.length; i++) {
                rows[i] = start++;
            }
        }

        this.table = table;
        this.parent = parent;
        this.title = title == null ? "" : title;
        this.userName = userName == null ? "" : userName;
        this.summary = summary == null ? "" : summary;
        this.fileName = fileName;
    }

    /**
     * Keeps the given row array as it is, with no null or bounds check, unlike the PagedTable
     * variant below.
     */
    public SaveAndPrintParameters(ExtendedTable table, Component parent, int[] rows, String title, String userName, String summary, String fileName) {
        this.table = table;
        this.parent = parent;
        this.rows = rows;

        this.title = title == null ? "" : title;
        this.userName = userName == null ? "" : userName;
        this.summary = summary == null ? "" : summary;
        this.fileName = fileName;
    }

    /**
     * Stores the raw start and end for a PagedTable; initPagSaveTask and initPagPrintTask
     * decrement startRow before use.
     */
    public SaveAndPrintParameters(PagedTable table, Component parent, int startRow, int endRow, String title,
                                  String userName, String summary, String fileName, boolean isAbsolutePath) {
        this.table = table;
        this.parent = parent;
        this.startRow = startRow;
        this.endRow = endRow;

        this.title = title == null ? "" : title;
        this.userName = userName == null ? "" : userName;
        this.summary = summary == null ? "" : summary;
        this.fileName = fileName;
        this.isAbsolutePath = isAbsolutePath;
    }

    /**
     * Non-contiguous PagedTable save: rows takes the place of the start/end range, so both are set
     * to zero and isNonContiguousSave routes initPagSaveTask to the row-array task.
     */
    public SaveAndPrintParameters(PagedTable table, Component parent, int[] rows, String title, String userName,
                                  String summary, String fileName, boolean isAbsolutePath) {

        // A null array is refused here because initPagSaveTask reads rows.length when
        // isNonContiguousSave is set.
        if (null == rows) {
            throw new IllegalArgumentException("rows argument cannot be null");
        }

        this.table = table;
        this.parent = parent;
        this.startRow = 0;
        this.endRow = 0;
        this.rows = rows;
        this.isNonContiguousSave = true;

        this.title = title == null ? "" : title;
        this.userName = userName == null ? "" : userName;
        this.summary = summary == null ? "" : summary;
        this.fileName = fileName;
        this.isAbsolutePath = isAbsolutePath;
    }

    /**
     * 
     * @param dataModel DataModel instance
     * @param title title
     * @param userName information used to create data
     * @param summary information of createdata
     * @param fileName directory of save file
     * @param parent the parent component, used to the saving dialog
     * @param width the width of the data
     */
    public SaveAndPrintParameters(IDataModel dataModel, String title, String userName, String summary,
                                  String fileName, Component parent, int width) {
        // Model-based save with no table or tree; initSaveTask is the entry point meant for this
        // form.
        this.dataModel = dataModel;

        this.title = title == null ? "" : title;
        this.userName = userName == null ? "" : userName;
        this.summary = summary == null ? "" : summary;
        this.fileName = fileName;
        this.parent = parent;
        this.dataWidth = width;
    }

    /**
     * paging tree save and print parameter setting
     * @param startRow start row number
     * @param endRow end row number
     * @param pagingTree paging tree
     */
    public SaveAndPrintParameters(PagingTree pagingTree,Component parent,int startRow,int endRow,
                                  String title,String userName,String summary, String fileName,boolean isAbsolutePath){

        // Tree form: table stays null, so the table-only task builders return null and
        // createTablePrintable takes its column widths from the tree.
        this.tree = pagingTree;
        this.parent = parent;
        this.startRow = startRow;
        this.endRow = endRow;

        this.title = title == null ? "" : title;
        this.userName = userName == null ? "" : userName;
        this.summary = summary == null ? "" : summary;
        this.fileName = fileName;
        this.isAbsolutePath = isAbsolutePath;
    }

    /**
     * Save directly to file without preview
     * @return task instance
     */
    public SaveAndPrintFile initExtSaveTask() {
        // Returns null if the table is not an ExtendedTable, and also when no file path was
        // obtained.
        if (!(table instanceof ExtendedTable)) {
            return null;
        }

        ExtendedTable extendedTable = (ExtendedTable) table;

        SaveAndPrintFile result = null;

        if (initFilePath(parent, fileName, isAbsolutePath)) {
            result = new SaveAndPrintFile(extendedTable, parent, rows, title, userName, summary, fileName, fileType);
            result.setSaveAndPrintParameters(this);
            return result;
        }

        return null;
    }

    /**
     * Save directly to file without preview ,Paging function
     * @return task instance
     */
    public SaveAndPrintInmTableTask initPagSaveTask() {
        if (!(table instanceof PagedTable)) {
            return null;
        }

        PagedTable pagedTable = null;
        pagedTable = (PagedTable) table;

        SaveAndPrintInmTableTask result = null;
        // Decrements the stored field, not a local copy, so each call on the same instance moves
        // startRow down by one more. For example, a first call with startRow 1 passes 0 on.
        startRow--;

        // After the decrement, a start past the end means an empty range and no task is created.
        if (startRow > endRow) {
            return null;
        }

        // An empty non-contiguous selection leaves nothing to save.
        if (isNonContiguousSave && rows.length == 0) {
            return null;
        }

        // A second request while the previous task is running cancels that task and returns null
        // instead of starting another one.
        if ((null != pagedTableTask) &&
            pagedTableTask.isOn) {
            pagedTableTask.cancel_exception();

            return null;
        }

        // The task is built only after a target path exists, either given as absolute or picked in
        // the dialog. fileName and fileType are set by that step, so it must come before the
        // constructor call.
        if (initFilePath(parent, fileName, isAbsolutePath)) {

            if (isNonContiguousSave) {
                // The trailing 2 marks a save task; the print builders pass 1.
                result = new SaveAndPrintInmTableTask(parent, title, rows, fileName, fileType,
                                                      userName, pagedTable, summary,
                                                      2);
            } else {
                result = new SaveAndPrintInmTableTask(parent, title, startRow, endRow, fileName, fileType,
                                                      userName, pagedTable, summary,
                                                      2);
            }
            // userEncoding is filled in by preSave when the dialog was shown; it stays as
            // previously set when the path is absolute.
            result.setUserEncoding(getUserEncoding());
            result.setSaveAndPrintParameters(this);
            return result;
        }

        return null;
    }

    /**
     *
     * @param isAbsolute the path is an absolute path
     */
    public void enableAbsolutePath(boolean isAbsolute) {
        isAbsolutePath = isAbsolute;
    }

    /**
     * Direct print
     * @return task instance
     */
    public SaveAndPrintFile initExtPrintTask(){

        if(!(table instanceof ExtendedTable)){
            return null;
        }
        ExtendedTable extendedTable = (ExtendedTable) table;

        // Printing needs no file dialog, so the task is built straight away with the current
        // fileName and fileType.
        SaveAndPrintFile result = new SaveAndPrintFile(extendedTable, parent, rows, title, userName, summary, fileName, fileType);
        result.setSaveAndPrintParameters(this);
        return result;
    }

    /**
     * direct print ,paging function
     * @return task instance
     */
    public SaveAndPrintInmTableTask initPagPrintTask() {
        if(!(table instanceof PagedTable)){
            return null;
        }
        PagedTable pagedTable = (PagedTable) table;

        SaveAndPrintInmTableTask result = null;
        // Same field decrement as in initPagSaveTask; calling either builder twice shifts the
        // start again.
        startRow--;
        if(startRow > endRow){
            return null;
        }
        if ((null != pagedTableTask) &&
                pagedTableTask.isOn) {
            pagedTableTask.cancel_exception();
            return null;
        }

        result = new SaveAndPrintInmTableTask(parent,title,startRow,endRow,fileName,fileType,

                userName,pagedTable,summary,1);
        result.setSaveAndPrintParameters(this);
        return result;
    }

    /**
     * paging tree print task
     * @return pagingTreeTask
     */
    public SaveAndPrintTreeTask initTreePrintTask(){
        if(tree == null){
            return null;
        }

        SaveAndPrintTreeTask reslt = null;
        // A running tree task is stopped and no new task is returned, so a repeat request works as
        // a cancel.
        if((null != pagingTreeTask) && pagingTreeTask.isOn()){
            pagingTreeTask.stopTask();
            return null;
        }

        reslt = new SaveAndPrintTreeTask(parent,title,startRow,endRow,fileName,
                fileType,userName, tree, summary, 1);
        // Tree data is optional; the task is only given it when setPagingTreeData was called.
        if(null != printSaveData){
            reslt.setPagingTreeData(printSaveData);

        }
        reslt.setSaveAndPrintParameters(this);
        return reslt;
    }

    /**
     * paging tree save task
     * @return pagingTreeTask
     */
    public SaveAndPrintTreeTask initTreeSaveTask(){
        if(tree == null){
            return null;
        }
        SaveAndPrintTreeTask result = null;

        if((null != pagingTreeTask) && pagingTreeTask.isOn()){
            pagingTreeTask.stopTask();
            return null;
        }

        // Save needs a chosen or absolute path first, as in the table variants.
        if (initFilePath(parent, fileName, isAbsolutePath)) {
            result = new SaveAndPrintTreeTask(parent,title,startRow,endRow,fileName,

                    fileType, userName,tree,summary,2);
            if(null != printSaveData){
                result.setPagingTreeData(printSaveData);
            }
            result.setSaveAndPrintParameters(this);
            return result;
        }

        return null;
    }

    /**
     * An absolute path skips the dialog and takes the type from the extension. Otherwise preSave
     * shows the chooser and may return false even after the user has confirmed a file.
     */
    public boolean initFilePath(Component parent, String filename, boolean isAbsolutePath) {
        if (isAbsolutePath) {
            fileName = filename;
            fileType = getFileNameEnd(filename);
            return true;
        }
        return preSave(parent, filename);
    }

    /**
     * create table printable instance
     *
     * @param tableHeaders column name
     * @param sourceData source data
     * @param totalRowCount total number of records
     * @param isSave true if it is saved
     * @return TablePrintable instance
     */
    public TablePrintable createTablePrintable(String[] tableHeaders, Collection sourceData, int totalRowCount, boolean isSave) {
        int[] colWidths = null;

        if (null != table) {

            // Preview column widths apply only when printing; a save leaves colWidths null for
            // tables.
            if (table instanceof PagedTable && !isSave) {
                PagedTable pageTable = (PagedTable) table;
                colWidths = pageTable.getPrintPreviewColumnWidths();
            } else if (table instanceof ExtendedTable && !isSave) {
                ExtendedTable extTable = (ExtendedTable) table;
                colWidths = extTable.getPrintPreviewColumnWidths();
            }
        }
        // Checked after the table, so tree widths win whenever a tree is set, even for a save.
        if (null != tree) {
            colWidths = tree.getColumnWidths();
        }
        TablePrintable printable = new TablePrintable(title, userName, summary, tableHeaders
                , colWidths, sourceData, totalRowCount, isSave);

        printable.setTotalRecordCount(totalRecordCount);
        printable.setTotleRecordsPosition(totleRecordsPosition);
        printable.setTxtSnapLeft(txtSnapLeft);
        printable.setHasDtdHeader(hasDtdHeader);

        printable.setIsPreventInjectionCSV(isPreventInjectionCSV);
        printable.setShowInjectionCSVRemindDlg(isShowInjectionCSVRemindDlg);
        printable.setIsContinueSave(isContinueSave);
        printable.setIsNeedDisplayCSVRemindDlg(isNeedDisplayCSVRemindDlg);

        // Column properties are only passed on for tables, because getTableHeadersProperty reads
        // the table's column order.
        if (null != table) {
            printable.setTableHeadersProperty(getTableHeadersProperty());
        }

        if ((printablePropChangeListeners != null) && (printablePropChangeListeners.length != 0)) {

            for (int i = 0; i < printablePropChangeListeners.length; i++) {
                printable.addPropertyChangeListener(printablePropChangeListeners[i]);
            }
        }

        return printable;
    }

    /**
     * set if CSV injection prevent
     * @param isPrevent
     */
    public void setIsPreventInjectionCSV(boolean isPrevent) {
        this.isPreventInjectionCSV = isPrevent;
    }

    /**
     * set if CSV injection display reminder dialog
     * @param isShowDlg
     */
    public void setShowInjectionCSVRemindDlg(boolean isShowDlg) {
        this.isShowInjectionCSVRemindDlg = isShowDlg;
    }

    /**
     * gets the table printed or saved
     * @return table
     */
    public JTable getTable() {
        return table;
    }

    /**
     * set the total record location
     * @param totleRecordsPosition totleRecordsPosition
     */
    public void setTotleRecordsPosition(boolean totleRecordsPosition) {
        this.totleRecordsPosition = totleRecordsPosition;
        hasSetTotleRecordsPosition = true;
    }

    public boolean hasSetTotleRecordsPosition() {
        return hasSetTotleRecordsPosition;
    }

    /**
     * 
     * @param hasDtdHeader has column heading
     */
    public void setHasDtdHeader(boolean hasDtdHeader) {
        this.hasDtdHeader = hasDtdHeader;
    }

    /**
     * for txt, align left or right for each record
     * @param txtSnapLeft txtSnapLeft
     */
    public void setTxtSnapLeft(boolean txtSnapLeft) {
        this.txtSnapLeft = txtSnapLeft;
    }

    /**
     * 
     * @param tableHeadersProperty table column attributes
     */
    public void setTableHeadersProperty(int[] tableHeadersProperty) {
        // Sized to the model's column count: longer input is cut off and shorter input is
        // zero-padded. It needs a table, and throws on null input.
        int[] results = new int[table.getModel().getColumnCount()];
        System.arraycopy(tableHeadersProperty, 0, results, 0, Math.min(results.length, tableHeadersProperty.length));
        this.tableHeadersProperty = results;
    }

    /**
     * get tableHeadersProperty
     * @return tableHeadersProperty
     */
    public int[] getTableHeadersProperty() {
        // Null means no column properties were set; an empty array is treated the same way.
        if ((tableHeadersProperty == null) || (tableHeadersProperty.length == 0)) {
            return null;
        }

        int columnCount = table.getColumnCount();
        int[] results = new int[columnCount];

        for (int i = 0; i < columnCount; i++) {
            // Remaps the stored model-order values into current view order, so moved columns keep
            // their own property.
            int index = table.convertColumnIndexToModel(i);
            results[i] = tableHeadersProperty[index];
        }

        return results;
    }

    /**
     * set PropertyChangeListener used by printablePropChangeListeners
     * @param PrintablePropChangeListeners
     */
    public void setPrintablePropChangeListeners(PropertyChangeListener[] PrintablePropChangeListeners) {
        printablePropChangeListeners = PrintablePropChangeListeners;
    }

    /**
     * save or not 
     * @param parent Component
     * @param defaultFileName save file name
     * @return true if there is data to save to the chosen file
     */
    private boolean preSave(Component parent, String defaultFileName) {
        SaveFileChooser chooser = createSaveFileChooser( defaultFileName);


        // Any result other than approve counts as cancel, and the method returns false.
        int returnVal = chooser.showSaveDialog(parent);
        if (returnVal != JFileChooser.APPROVE_OPTION) {
            return false;
        }
        userEncoding = chooser.getUserEncoding();
        String filePath = chooser.getSelectedFile().getPath();
        if (null == filePath || 0 == filePath.length()) {
            return false;
        }
        FileChooserFilter fileChooserFilter = (FileChooserFilter) chooser.getFileFilter();
        // The first extension of the selected filter is appended when the typed name lacks it,
        // compared case-insensitively. For example, "data" under the CSV filter becomes
        // "data.csv".
        String usedFilter = (String) fileChooserFilter.getAllFilters().get(0);
        usedFilter = '.' + usedFilter;
        String ignoreCasePath = CommonUtil.convertStrToLowerCase(filePath);
        if (!CommonUtil.checkEndsWith(ignoreCasePath, usedFilter)) {
            filePath = filePath + usedFilter;
        }

        // fileName and fileType are updated before the data check, so they keep the chosen path
        // even when false is returned.
        fileName = filePath;
        fileType = getFileNameEnd(filePath);
        // Returns true only when there is data: table rows, or a tree whose initPrint reports more
        // than zero.
        if (null != (table)) {
            if (table.getRowCount() > 0) {
                return true;
            }
        }
        if(null != tree){
            if(tree.initPrint() >0){
                return true;
            }
        }

        // With nothing to write, an existing file at the chosen path is deleted. A failed delete
        // is only logged.
        File file = FortifyTools.createFile(CommonUtil.getAbsolutePath(filePath));
        if (file.exists() && file.isFile()) {
            boolean delFlg = file.delete();
            if (false == delFlg) {
                LOGGER.debug("Failed to delete the file");
            }
        }

        return false;
    }
    
    /**
     * create save file chooser from prameters
     * @param defaultFileName file name
     * @return SaveFileChooser
     */
    private SaveFileChooser createSaveFileChooser( String defaultFileName) {
        
        // Starts in the working directory unless a non-empty default save path is configured.
        String directoryPath = CommonUtil.getSystemProperty("user.dir") + File.separator;
        String defaultPath = CommonUtil.getDefaultSavePath();

        if (null != defaultPath && !"".equals(defaultPath)) {
            directoryPath = defaultPath;
        }

        SaveFileChooser result = new SaveFileChooser(directoryPath, true);
        result.setEncodingEnabled(true);
        result.setAcceptAllFileFilterUsed(false);
        result.addChoosableFileFilter(FileChooser.TXT_FILECHOOSERFILTER);
        result.addChoosableFileFilter(FileChooser.HTML_FILECHOOSERFILTER);
        result.addChoosableFileFilter(FileChooser.CSV_FILECHOOSERFILTER);
        result.addChoosableFileFilter(FileChooser.PDF_FILECHOOSERFILTER);
        result.addChoosableFileFilter(FileChooser.XLSX_FILECHOOSERFILTER);
        result.addChoosableFileFilter(FileChooser.XLS_FILECHOOSERFILTER);
        
        result.getTextField( result).setText( defaultFileName);
        
        return result;
        
    }
    /**
     * get the ends of the file
     * @param fileName the file name
     * @return the name ending of string
     */
    private String getFileNameEnd(String fileName) {
        // Any name that is not txt, html, xls, xlsx or pdf, extension compared case-insensitively,
        // is treated as csv.
        String result = "csv";

        if (CommonUtil.convertStrToLowerCase(fileName).endsWith(".txt")) {
            result = "txt";
        } else if (CommonUtil.convertStrToLowerCase(fileName).endsWith(".html")) {
            result = "html";
        } else if (CommonUtil.convertStrToLowerCase(fileName).endsWith(".xls")) {
            result = "xls";
        } else if (CommonUtil.convertStrToLowerCase(fileName).endsWith(".xlsx")) {
            result = "xlsx";
        } else if (CommonUtil.convertStrToLowerCase(fileName).endsWith(".pdf")) {
            result = "pdf";
        }

        return result;
    }

    /**
     * set total number of records
     * @param count count
     */
    public void setTotalRecordCount(int count) {
        totalRecordCount = count;
    }

    /**
     * set print request attribute set
     * @param printRequestAttributeSet printRequestAttributeSet
     */
    public void setPrintRequestAttributeSet(PrintRequestAttributeSet printRequestAttributeSet) {
        this.printRequestAttributeSet = printRequestAttributeSet;
    }

    /**
     * get print request attribute set
     * @return printRequestAttributeSet printRequestAttributeSet
     */
    public PrintRequestAttributeSet getPrintRequestAttributeSet() {
        return printRequestAttributeSet;
    }

    /**
     * set html storage column width
     * @param width html storage column width
     */
    public void setHtmlPerColWidth(int width) {
        htmlPerColWidth = width;
    }

    /**
     * get html storage column width
     * @return html storage column width
     */
    public int getHtmlPerColWidth() {
        return htmlPerColWidth;
    }

    /**
     * initialize the save path file, is not to use the preview function of
     * the file directly to save the API
     * @return task instance
     */
    public SaveTask initSaveTask() {
        SaveTask result = null;

        // The type comes from the fileName given to the constructor; no dialog is shown on this
        // path.
        fileType = getFileNameEnd(fileName);
        result = new SaveTask(dataModel, title, userName, summary, fileName,
                              fileType, parent, dataWidth);
        result.setSaveAndPrintParameters(this);
        result.setUserEncoding(userEncoding);
        return result;
    }

    /**
     * create printable instance
     *
     * @param tableHeaders column name
     * @param sourceData source data
     * @param totalRowCount total number of records
     * @param isSave true if it is saved
     * @param dataWidth data width
     * @return printable instance
     */
    public TablePrintable createTablePrintable(String[] tableHeaders, Collection sourceData, int totalRowCount, boolean isSave, int dataWidth) {
        // A single width entry carries the overall data width instead of per-column widths.
        int[] colWidths = new int[1];
        colWidths[0] = dataWidth;
        TablePrintable printable = new TablePrintable(title, userName, summary, tableHeaders
                , colWidths, sourceData, totalRowCount, isSave);

        printable.setTotalRecordCount(totalRecordCount);
        printable.setTotleRecordsPosition(totleRecordsPosition);

        printable.setIsPreventInjectionCSV(isPreventInjectionCSV);
        printable.setShowInjectionCSVRemindDlg(isShowInjectionCSVRemindDlg);
        printable.setIsContinueSave(isContinueSave);
        printable.setIsNeedDisplayCSVRemindDlg(isNeedDisplayCSVRemindDlg);
        return printable;
    }

    /**
     * set paging tree data
     * @param _printSaveData paging tree data
     */
    public void setPagingTreeData(IPrintSaveData _printSaveData){
        printSaveData = _printSaveData;
    }

    /**
     * get user encoding
     * @return userEncoding
     */
    public String getUserEncoding() {
        return userEncoding;
    }

    /**
     * set user encoding
     * @param userEncoding user encoding
     */
    public void setUserEncoding(String userEncoding) {
        this.userEncoding = userEncoding;
    }
}// end of SaveAndPrintParameters class
