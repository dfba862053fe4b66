/*
 * Writes report rows into Excel .xls workbooks through Apache POI HSSF, and continues in numbered
 * extra files once a row limit per file is reached. A save starts with writeTitle(fileName) or
 * writeInit. Each of these estimates the output rows, has calculatorFiles prepare fileNames, and
 * opens the first file through initWorkbook, which locks the file and either builds a fresh
 * workbook or loads the template workbook and adds a sheet. writeExtraInfo and write then add rows
 * at the shared cursors axisY (row) and colum (column), and sureWrite saves the workbook and
 * closes the streams. writeData polls formatCalculator for rows that have been analyzed, waiting
 * half a second between checks. associatePreSaveImplInfo lets another instance keep writing into
 * the same open workbook, so several tables end up in one output.
 */
package com.beldatra.iview.templates.print.tools;

import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.portal.external.CloudSopEnv;
import com.beldatra.iview.templates.print.FormatCalculator;
import com.beldatra.iview.templates.print.PrintSupportor;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.FortifyTools;
import com.beldatra.iview.util.format.NumberFormatUtil;
import com.beldatra.iview.util.jni.Os;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFDataFormat;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.usermodel.CellType;

public class XLSSaveImpl extends ExcelSaveImpl {

    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(XLSSaveImpl.class, "IVIEW");

    private static final String DEFAULT_SHEET_NAME = "Sheet1";

    private static final String SHEET = "Sheet";

    /**
     * Poll interval in milliseconds used by writeData while a row has not been analyzed yet.
     */
    private static final int HALF_SECOND = 500;

    /**
     * Rows reserved for title, extra info and total line on top of the data rows when estimating
     * output size.
     */
    private static final int EXTRA_INFO_ROWS = 10;

    /**
     * Rows added per file in template mode, where every split file repeats title, info and header.
     */
    private static final int HEADER_SIZE = 10;

    /**
     * Set by initWorkbook and cleared by sureWrite, so after a save a new initWorkbook is needed
     * before any further cell is written.
     */
    private HSSFWorkbook workbook = null;

    private HSSFSheet sheet = null;

    private File file = null;

    private int index = 0;

    /**
     * Count of files started by splitting, shown as the current page (actualIndex + 1) in template
     * mode.
     */
    private int actualIndex = 0;

    /**
     * Column cursor; every row writer expects it to be 0 on entry and puts it back to 0 after the
     * row.
     */
    private int colum = 0;

    /**
     * Row cursor in the current sheet; mainPrintXls compares it with the per-file limit and resets
     * it to 0 in each new file.
     */
    private int axisY = 0;

    private boolean isSaveOver = false;

    private FormatCalculator parentFormatCalculator = null;

    /**
     * Number printed in the total line; writeData overwrites it on each of its exits, and
     * writeTotalRecordInfo uses the calculator's total record count instead when that count is not
     * -1.
     */
    private int writeTotalCount = 0;

    private BufferedOutputStream bufferedStream = null;

    private FileOutputStream lockStream = null;

    private int maxRowsPerSheet = 0;
    
    /**
     * Integer.MIN_VALUE selects a plain new workbook; any other value selects template mode, where
     * it is the requested number for the new "Sheet" + n sheet.
     */
    private int sheetIndex = Integer.MIN_VALUE;
    
    private String templateFile = null;
    /**
     * Per-workbook styles: cellStyle gets the text format "@", numberCellStyle the "#,##0.00"
     * format; HSSF styles belong to one workbook, so initWorkbook recreates them.
     */
    private HSSFCellStyle cellStyle = null;
    private HSSFCellStyle numberCellStyle = null;

    /**
     * Creates a new XLSSaveImpl object.
     */
    public XLSSaveImpl(FormatCalculator formatCalculator) {
        // The base class works on the XLS-specific calculator, while the caller's calculator is
        // kept for flags, adjust value and totals.
        super(formatCalculator.getXLSFormatCalculator());
        parentFormatCalculator = formatCalculator;
        // Initial total is the total row count minus the adjust value; it stays unless writeData
        // or a known total record count replaces it.
        writeTotalCount = parentFormatCalculator.getTotalRowsCount() - parentFormatCalculator.getAdjustInt();
    }

    /**
     * Estimates output rows for calculatorFiles; in template mode, for example, 1000 records with
     * 510 rows per file give 1000 / 500 = 2 files and 1000 + 2 * 10 = 1020 rows, while the plain
     * case just adds 10.
     */
    private int calculatorAllOutputRows() {
        if(sheetIndex > Integer.MIN_VALUE) {
            int totalRecords = formatCalculator.getTotalRowCount();
            int maxRecordPerFile = formatCalculator.getMaxRecordsCountPerFile();
            int totalFiles = totalRecords / (maxRecordPerFile - EXTRA_INFO_ROWS);
            int totalRecordsWithHeader = totalRecords + totalFiles * HEADER_SIZE;
            
            return totalRecordsWithHeader;
        } 
        return formatCalculator.getTotalRowCount() + EXTRA_INFO_ROWS;
    }

    private void initWorkbook(String fileName) throws IOException {
        // The file is created when missing; a false result from createNewFile is only logged.
        file = new File(CommonUtil.getAbsolutePath(fileName));
        if (!file.exists()) {
            boolean status = file.createNewFile();
            if(false == status) {
                LOGGER.trace("The file alredy exist " + fileName);
            }
        }
        lockStream = FortifyTools.createFileOutPutstream(fileName);
        // FileChannel.lock() blocks until an exclusive lock is held; the lock lasts until
        // closeCurrentStream closes lockStream, and a lock that is null or not valid is only
        // logged.
        FileLock lock = lockStream.getChannel().lock();
        if ((null == lock) || (null != lock) && !lock.isValid()) {
            LOGGER.trace("In initWorkbook, the file could'nt be locked: " + fileName);
        }
        bufferedStream = new BufferedOutputStream(lockStream);
        // Without a sheet index, a new workbook with a single "Sheet1" is created; otherwise the
        // template is read and its content is written to the output file with an extra sheet.
        if(sheetIndex == Integer.MIN_VALUE) {
            workbook = new HSSFWorkbook();
            sheet = workbook.createSheet(DEFAULT_SHEET_NAME);
        } else {            
            POIFSFileSystem fs = null;
            HSSFWorkbook src = null;
            FileInputStream fileInputStrm = null;
            try {
                // The template is read only; the output still goes to fileName through
                // bufferedStream.
                fileInputStrm = new FileInputStream(new File(getTemplateFile()));
                fs = new POIFSFileSystem(fileInputStrm);
                src = new HSSFWorkbook(fs);
            } catch (IOException e) {
                // A template that cannot be read is logged here; the missing workbook is reported
                // below.
                LOGGER.trace(e);
            } finally {
                closeFileInputStream(fileInputStrm);
            }
            if(null != src) {
                workbook = src;
                int sheetCount = workbook.getNumberOfSheets();
                setValidSheetName(sheetCount);
            } else {
                // An unreadable template closes the just-opened output streams before the
                // IOException reaches the caller.
                LOGGER.trace("workbook is not created as src got null");
                closeCurrentStream();
                throw new IOException("workbook is not created as src got null");
            }
        }
        cellStyle = workbook.createCellStyle();
        numberCellStyle = workbook.createCellStyle();
        numberCellStyle.setDataFormat(HSSFDataFormat.getBuiltinFormat("#,##0.00"));
    }
    

    private void closeFileInputStream(FileInputStream fileInputStrm) {
        if(null != fileInputStrm) {
            try {
                fileInputStrm.close();
            } catch (IOException e) {
                LOGGER.trace("exception occured while closing the stream");
            } 
        }
    }

    private List<String> getSheetNames() {
        // Names are collected in workbook order so setValidSheetName can test for clashes.
        int numberOfSheets = workbook.getNumberOfSheets();
        List<String> sheets = new ArrayList<String>(numberOfSheets);
        for(int i = 0; i < numberOfSheets; i++) {
            sheets.add(workbook.getSheetName(i));
        }
        return sheets;
    }

    /**
     * Creates a new sheet in the template workbook under a name that is not yet taken.
     */
    private void setValidSheetName(int sheetCount) {
        List<String> list = getSheetNames();
        // An index outside 1..sheetCount or one whose name exists jumps to sheetCount + 1; for
        // example, with Sheet1 and Sheet2 in the template and index 5, the new sheet becomes
        // Sheet3.
        if(sheetIndex > sheetCount || sheetIndex <= 0 || list.contains(SHEET+sheetIndex)) {
            sheetIndex = sheetCount + 1;
        }
        // Steps further while the name is taken, since the template may already hold sheets named
        // above its count.
        while(list.contains(SHEET + sheetIndex)) {
            sheetIndex++;
        }        
        sheet = workbook.createSheet(SHEET+sheetIndex);
    }

    @Override
    public void write() throws IOException {
        // Leaves a blank row under the extra info before the table.
        axisY++;
        // When this flag is true, header and data come first and the total line follows after a
        // blank row; when false, the total line comes first, then a blank row, header and data.
        if (parentFormatCalculator.getTotleRecordsPosition()) {
            // The header row is written here only when isNormalSave is false.
            if (!parentFormatCalculator.isNormalSave()) {
                writeHeader();
            }
            writeData(true);
            axisY++;
        }

        writeTotalRecordInfo();

        if (false == parentFormatCalculator.getTotleRecordsPosition()) {
            axisY++;
            if (!parentFormatCalculator.isNormalSave()) {
                writeHeader();
            }
            writeData(true);
        }
        // Saves and closes the last file before the result is shown, unless the delete flag marks
        // the files for removal.
        sureWrite();

        if (!parentFormatCalculator.getDeleteFileFlag()) {
            showMutiFilesInfo();
        }
    }

    private void writeTotalRecordInfo() {
        // A total record count of -1 keeps the row-based count from writeData or the constructor.
        if (parentFormatCalculator.getTotalRecordCount() != -1) {
            writeTotalCount = parentFormatCalculator.getTotalRecordCount();
        }
        if (parentFormatCalculator.isTotalRecordVisible()) {           
            StringBuffer buf = getTotalRecords(writeTotalCount);
            getCellLabel(sheet.createRow(axisY), colum, CellType.STRING, buf.toString());               
            axisY++;
        }
    }

    private StringBuffer getTotalRecords(int writeTotalCount) {
        // Builds "Total", the formatted count, a space and "Record" for a count up to 1 (0
        // included) or "Records" above 1.
        StringBuffer result = new StringBuffer(22);
        result.append(PrintSupportor.res.getString("Total"));
        result.append(NumberFormatUtil.getFormatNumber(writeTotalCount));
        result.append(' ');
        if (writeTotalCount > 1) {
            result.append(PrintSupportor.res.getString("Records"));
        } else {
            result.append(PrintSupportor.res.getString("Record"));
        }
        return result;
    }

    public void sureWrite() throws IOException {
        // A failed write throws before the workbook or streams are closed; only a failure in
        // workbook.close() is just logged.
        workbook.write(bufferedStream);
        try {
            workbook.close();
            workbook = null;
            sheet = null;
        } catch (IOException e) {
            LOGGER.debug("Write exception occurred while saving information to file " + e);
        }

        // Closing the streams also releases the file lock, which lets the next split file or
        // another writer open it.
        closeCurrentStream();
        CommonUtil.performGC();
    }

    @Override
    public void writeTitle(final String fileName) throws IOException { //NOSONAR
        super.fileName = fileName;
        // Fills fileNames and opens fileNames[index], which is the first entry on a fresh
        // instance, then writes the title into the first row.
        int rows = calculatorAllOutputRows();
        maxRowsPerSheet = rows;
        calculatorFiles(rows);
        initWorkbook(fileNames[index]);
        index++;
        HSSFRow createRow = sheet.createRow(axisY);
        getCellLabel(createRow, colum, CellType.STRING, formatCalculator.getTitle());
        axisY++;
    }

    public void writeTotalExtraInfo() throws IOException {
        // no implementation
    }

    @Override
    public void writeExtraInfo() throws IOException {
        // Writes rows in a fixed order: save time, user name, the summary only when it is not
        // blank, and in template mode the page as current/total.
        StringBuffer extraInfoBuffer1 = new StringBuffer(PrintSupportor.res.getString("saveTime"));
        extraInfoBuffer1.append(formatCalculator.getTime());
        getCellLabel(sheet.createRow(axisY), colum, CellType.STRING, extraInfoBuffer1.toString());
        axisY++;

        extraInfoBuffer1 = new StringBuffer(PrintSupportor.res.getString("userName").trim());
        extraInfoBuffer1.append(formatCalculator.getUserName().trim());
        getCellLabel(sheet.createRow(axisY), colum, CellType.STRING, extraInfoBuffer1.toString());
        axisY++;

        if (formatCalculator.getSummary().trim().length() > 0) {
            extraInfoBuffer1 = new StringBuffer("");
            extraInfoBuffer1.append(formatCalculator.getSummary().trim());
            getCellLabel(sheet.createRow(axisY), colum, CellType.STRING, extraInfoBuffer1.toString());
            axisY++;
        }
        if(sheetIndex > Integer.MIN_VALUE) {
            extraInfoBuffer1 = new StringBuffer(PrintSupportor.res.getString("Current_page_Total_page").trim());
            extraInfoBuffer1.append(' ');
            // For example, actualIndex 1 with 3 workbooks gives "2/3"; a workbook count of 0 is
            // shown as 1.
            int totalPages = (totalWorkbook > 0) ? totalWorkbook : 1;
            extraInfoBuffer1.append(actualIndex + 1).append('/').append(totalPages);
            getCellLabel(sheet.createRow(axisY), colum, CellType.STRING, extraInfoBuffer1.toString());
            axisY++;
        }
        // An extra blank row when the total line comes before the data, matching the spacing in
        // write.
        if (!parentFormatCalculator.getTotleRecordsPosition()) {
            axisY++;
        }
    }

    protected void writeHeader() throws IOException {
        // One string cell per header, from column 0 if colum was reset, all in the current row.
        String[] tableHeaders = formatCalculator.getTableHeaders();
        HSSFRow createRow = sheet.createRow(axisY);
        for (int i = 0; i < tableHeaders.length; i++) {
            getCellLabel(createRow, colum, CellType.STRING, tableHeaders[i]);
            colum++;
        }
        colum = 0;
        axisY++;
    }

    protected void writeData() throws IOException {
        writeData(true);
    }

    /**
     * Writes the analyzed rows, waiting for rows not yet analyzed and starting a new file
     * whenever the current one is full.
     */
    private void writeData(boolean isLastTablePrintable) throws IOException {
        boolean isNotLastRecord = false;
        StringBuffer fileNameBuffer = null;
        // The bound is re-read on every pass because the row count of the calculator may change
        // while rows are still being analyzed.
        for (int rowNo = 0; rowNo < formatCalculator.getTotalRowCount() - parentFormatCalculator.getAdjustInt(); rowNo++) {
            int realRowIndex = -1;
            LinkedList rowDataLinkedList = null;
            LinkedList cellDataLinkedList = null;
            // Waits until row rowNo is in the analyzed range; isOver() ends the wait early.
            while (!isOver()) {
                // The row count shrank below rowNo while waiting, so the loop ends with the rows
                // written so far.
                if (rowNo >= formatCalculator.getTotalRowCount() - parentFormatCalculator.getAdjustInt()) {
                    writeTotalCount = parentFormatCalculator.getTotalRowsCount() - parentFormatCalculator.getAdjustInt();
                    // Each of the three exits of this method stores a total and negates the adjust
                    // value, for example 2 becomes -2.
                    parentFormatCalculator.setAdjustInt(-parentFormatCalculator.getAdjustInt());
                    return;
                }
                realRowIndex = rowNo;
                if (realRowIndex >= 0 && realRowIndex < formatCalculator.getAnalyzedRowCount()) {
                    break;
                }
                try {
                    LOGGER.trace("Waiting for this row index " + realRowIndex);
                    CommonUtil.sleepThread(HALF_SECOND);
                } catch (InterruptedException interruptExp) {
                    LOGGER.trace(interruptExp.getMessage(), interruptExp);
                }
            }
            // Stopped via isOver(): the total becomes the number of rows already written.
            if (isOver()) {
                writeTotalCount = rowNo;
                parentFormatCalculator.setAdjustInt(-parentFormatCalculator.getAdjustInt());
                return;
            }
            // The row is removed from the calculator as it is taken, so each row is written once;
            // every column entry is a list whose first element is the cell text.
            rowDataLinkedList = formatCalculator.getAndDeleteAnalyzedRowLinkList(realRowIndex);
            HSSFRow createRow = sheet.createRow(axisY);
            Iterator columnIterator = rowDataLinkedList.iterator();
            while (columnIterator.hasNext()) {
                cellDataLinkedList = (LinkedList) columnIterator.next();
                // A header property of 1 for the current column marks it as numeric, and the text
                // is parsed into a number cell.
                if (parentFormatCalculator.getTableHeadersProperty() != null
                        && parentFormatCalculator.getTableHeadersProperty()[colum] == 1) {
                    try {
                        // Text with commas is stripped of them and parsed; both branches store the
                        // value with the "#,##0.00" style.
                        if (isCommaExit((String) cellDataLinkedList.getFirst())) {
                            if (isDecimal(((String) cellDataLinkedList.getFirst()).replace(",", "")))//NOSONAR
                            {
                                double parseDouble = CommonUtil.parseDouble(((String) cellDataLinkedList.getFirst()).replace(",", ""));//NOSONAR
                                HSSFCell createCell = createRow.createCell(colum);
                                createCell.setCellStyle(numberCellStyle);
                                createCell.setCellValue(parseDouble);
                                colum++;
                            } else {
                                double parseDouble = CommonUtil.parseDouble(((String) cellDataLinkedList.getFirst()).replace(",", ""));//NOSONAR
                                HSSFCell createCell = createRow.createCell(colum);
                                createCell.setCellStyle(numberCellStyle);
                                createCell.setCellValue(parseDouble);
                                colum++;
                            }
                        } else {

                            // Text without commas becomes a plain numeric cell with no style set.
                            HSSFCell createCell = createRow.createCell(colum,CellType.NUMERIC);
                            createCell.setCellValue(CommonUtil.parseDouble(((String) cellDataLinkedList.getFirst())));
                            colum++;
                        }
                    } catch (Exception e) {
                        getCellLabel(createRow, colum, CellType.STRING, (String)cellDataLinkedList.getFirst());
                        colum++;
                    }
                }

                else {
                    getCellLabel(createRow, colum, CellType.STRING, (String) cellDataLinkedList.getFirst());
                    colum++;
                }
            }

            formatCalculator.setLastPrintedRowIndex(rowNo);

            axisY++;
            colum = 0;

            // False on the final row, so mainPrintXls never starts an empty file after the last
            // record.
            isNotLastRecord = rowNo != (formatCalculator.getTotalRowCount() - parentFormatCalculator.getAdjustInt()) - 1; 
            mainPrintXls(isNotLastRecord);
        }
        isSaveOver = true;
        writeTotalCount = parentFormatCalculator.getTotalRowsCount() - parentFormatCalculator.getAdjustInt();
        parentFormatCalculator.setAdjustInt(-parentFormatCalculator.getAdjustInt());
    }

    /**
     * Saves the current file and continues in a new numbered file once the row limit per file is reached.
     */
    private void mainPrintXls(boolean isNotLastRecord) throws IOException {
        // Splits only when the row cursor reaches the limit and more rows follow.
        if (axisY >= formatCalculator.getMaxRecordsCountPerFile() && isNotLastRecord) {
            sureWrite();
            String tempFileName = fileName.substring(0, fileName.length() - 4) + "@" + index + ".xls";
            index++;
            actualIndex++;
            StringBuffer fileNameBuffer = new StringBuffer(20);
            while (new File(CommonUtil.getAbsolutePath(tempFileName)).exists()) { //NOSONAR
                fileNameBuffer.delete(0, fileNameBuffer.length());
                fileNameBuffer.append(fileName.substring(0, fileName.length() - 4));
                fileNameBuffer.append("@").append(index);
                fileNameBuffer.append(".xls");
                tempFileName = fileNameBuffer.toString();
                index++;
            }
            // Records the new name so the list handed on by setCsvXlsorPdfFileNames and shown
            // later holds every file written.
            fileNames[currentFileNo] = tempFileName;
            currentFileNo++;
            setCsvXlsorPdfFileNames(fileNames);
            initWorkbook(tempFileName);
            colum = 0;
            axisY = 0;
            // In template mode each new file repeats title, extra info and total line; the header
            // row is written in every case.
            if(sheetIndex > Integer.MIN_VALUE && null != templateFile) {
                writeTitle();
                writeExtraInfo();
                axisY++;
                writeTotalRecordInfo();
                axisY++;
            }
            writeHeader();           
        }
    }

    @Override
    public void writeTitle() throws IOException {
        HSSFRow createRow = sheet.createRow(axisY);
        getCellLabel(createRow, colum, CellType.STRING, formatCalculator.getTitle());
        axisY++;
    }

    
    private void showMutiFilesInfo() {
        // Nothing is shown while logging out, without file names, or in a remote environment.
        boolean isLoggingOut = FrameworkCommandProcessor.getInstance().isLoggingOut();
        if (null != fileNames && !isLoggingOut) {
            if (CloudSopEnv.isRemote()) {
                return;
            }
            // On Windows with opening enabled the files are opened directly; otherwise displaySave
            // decides whether to report them.
            if (Os.getOsName().trim().equals("Windows") && fileNames.length > 0 && formatCalculator.isOpenFileEnabled()) {
                openXlsOrTXTFile(fileNames);
            } else if (fileNames.length > 0) {
                displaySave();
            }
        }
    }

    private void displaySave() {
        // Counts only non-empty names in fileNames.
        int fileCount = 0;
        for (int j = 0; j < fileNames.length; j++) {
            if (fileNames[j] == null || fileNames[j].length() <= 0) {
                continue;
            }
            fileCount++;
        }
        // A single file is not reported on Windows, nor on Solaris or Linux when opening is
        // disabled.
        if ((fileCount < 2) && Os.getOsName().trim().equals("Windows")) {
            return;
        }
        if ((fileCount < 2) && Os.getOsName().trim().equals("Solaris") && !formatCalculator.isOpenFileEnabled()) {
            return;
        }
        if ((fileCount < 2) && Os.getOsName().trim().equals("Linux") && !formatCalculator.isOpenFileEnabled()) {
            return;
        }
        StringBuffer infoBuffer = new StringBuffer(10);

        if (fileNames.length > 1) {
            infoBuffer.append(PrintSupportor.res.getString("fileNames"));
        } else {
            infoBuffer.append(PrintSupportor.res.getString("fileName"));
        }
        infoBuffer.append(CommonUtil.getSystemProperty("line.separator"));
        for (int j = 0; j < (fileCount - 1); j++) {
            infoBuffer.append(fileNames[j]);
            infoBuffer.append(", ");
        }
        infoBuffer.append(fileNames[fileCount - 1]);

        infoBuffer.append(PrintSupportor.res.getString("fullStop"));
        // The dialog is shown later on the event thread, with parentFrame and the file name list.
        showExportInformationDialogInInvokeLater(parentFrame, fileNames);
    }

    @Override
    public void closeCurrentStream() {
        // Returns at once when bufferedStream is null, so a second call after sureWrite does
        // nothing.
        if (null == bufferedStream) {
            return;
        }
        try {
            // Closing the buffered stream first flushes its remaining bytes into lockStream before
            // that stream is closed.
            bufferedStream.close();
        } catch (IOException e) {
            LOGGER.trace("In closeCurrentStream bufferedStream : " + e);
        }

        try {
            lockStream.close();
        } catch (IOException e) {
            LOGGER.trace("In closeCurrentStream lockStream : " + e);
        }

        // Only bufferedStream is cleared; the guard above depends on it.
        bufferedStream = null;
    }

    public int getSheetIndex() {
        return sheetIndex;
    }

    /**
     * Has to be set before writeTitle or writeInit, since initWorkbook reads it to choose between
     * a new workbook and template mode.
     */
    public void setSheetIndex(final int index) {
        this.sheetIndex = index;
    }

    public String getTemplateFile() {
        return templateFile;
    }

    /**
     * Only read when sheetIndex has been set; mainPrintXls also checks it before repeating the
     * title block in split files.
     */
    public void setTemplateFile(String templateFileName) {
        this.templateFile  = templateFileName;
    }

    @Override
    public void writeInit(String fileName, TablePrintable[] tablePrintables) throws IOException {
        // Unlike writeTitle, this opens the first file without writing a title row.
        this.fileName = fileName;      
        int rows = calculatorAllOutputRows(tablePrintables);
        maxRowsPerSheet = rows;
        calculatorFiles(rows);
        initWorkbook(fileNames[index]);
        index++;
    }
    
    private int calculatorAllOutputRows(TablePrintable[] tablePrintables) {
        // Sums every table's rows plus 10 each; tables of 100 and 50 rows give 110 + 60 = 170.
        int rowCount = 0;
        for(int i = 0; i < tablePrintables.length; i++) {
            rowCount += tablePrintables[i].getFormatCalculator().getTotalRowCount() + EXTRA_INFO_ROWS;
        }
        return rowCount;
    }

    @Override
    public void write(boolean isLastTblPrintable) throws IOException {
        // Same layout as write(), but only the last table saves the workbook and reports the
        // files.
        axisY++;
        if (parentFormatCalculator.getTotleRecordsPosition()) {
            if (!parentFormatCalculator.isNormalSave()) {
                writeHeader();
            }
            writeData(isLastTblPrintable);
            axisY++;
        }

        writeTotalRecordInfo();

        if (!parentFormatCalculator.getTotleRecordsPosition()) {
            axisY++;
            if (!parentFormatCalculator.isNormalSave()) {
                writeHeader();
            }
            writeData(isLastTblPrintable);
        }
        if(isLastTblPrintable) {
            sureWrite();
            if (!parentFormatCalculator.getDeleteFileFlag()) {
                showMutiFilesInfo();
            }
        } else {
            // Other tables leave a blank row so the next table, carried on via
            // associatePreSaveImplInfo, starts below it.
            axisY++;            
        }        
    }

    
    /**
     * Continues writing into the workbook and streams of the previous save implementation.
     */
    @Override
    public void associatePreSaveImplInfo(ExcelSaveImpl excelSaveImpl) {
        // Only another XLSSaveImpl can hand over its state; any other type is logged and ignored.
        if(!(excelSaveImpl instanceof XLSSaveImpl)) {
            LOGGER.error("Cannot associate diffenrent impl info");
            return;
        }
        XLSSaveImpl preSaveImpl = (XLSSaveImpl) excelSaveImpl;
        // Both instances now share the same workbook, sheet and streams; colum, actualIndex,
        // sheetIndex and templateFile are not carried over.
        this.index = preSaveImpl.index;
        this.axisY = preSaveImpl.axisY;
        this.sheet = preSaveImpl.sheet;
        this.workbook = preSaveImpl.workbook;
        this.bufferedStream = preSaveImpl.bufferedStream;
        this.lockStream = preSaveImpl.lockStream;
        this.currentFileNo = preSaveImpl.currentFileNo;
        this.fileName = preSaveImpl.fileName;
        this.fileNames = preSaveImpl.fileNames;
        this.cellStyle = preSaveImpl.cellStyle;
        this.numberCellStyle = preSaveImpl.numberCellStyle;
    }

    /**
     * Writes a cell; data that could be taken as a formula gets the text format, and long data is cut off.
     */
    private void getCellLabel(HSSFRow row, int column, CellType ctype, String data) {
        // The text format is set on the shared cellStyle, which is applied only to data that
        // isOsInject flags while the reminder or prevention option is on, so that data stays plain
        // text in Excel.
        cellStyle.setDataFormat(workbook.createDataFormat().getFormat("@"));
        HSSFCell createCell = row.createCell(column, ctype);
        if (parentFormatCalculator.isOsInject(data) && (parentFormatCalculator.getIsShowInjectionCSVRemindDlg() || parentFormatCalculator.getIsPreventInjectionCSV())) {
            createCell.setCellStyle(cellStyle);
        }
        // Text over 30000 characters is cut to its first 30000, which stays within Excel's
        // 32767-character limit per cell.
        if(null != data && data.length() > 30000 ) {
            createCell.setCellValue(data.substring(0, 30000));
        } else {
            createCell.setCellValue(data);
        }
    }
}
