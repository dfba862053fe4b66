/*
 * Streams a table export into one or more XLSX files through a SpreadsheetWriter. It opens and
 * locks each file, then writes the title, extra info, total-record line, header and data rows.
 * posX and posY are the column and row cursor that every write method shares and advances. Data
 * rows are pulled from the format calculator as they finish analysis, so writing waits on that
 * producer. When a file reaches its per-file row limit, the current file is closed and a numbered
 * sibling file is opened. writeTitle(String) or writeInit must open the first workbook before any
 * other write call.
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
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileLock;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * writeTotalCount starts as the parent's total row count minus its adjust value and is replaced by
 * writeTotalRecordInfo and writeData.
 */
public class XLSXSaveImpl extends ExcelSaveImpl {
	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(XLSXSaveImpl.class, "IVIEW");

    /**
     * Passed to CommonUtil.sleepThread between polls while writeData waits for a row to be
     * analyzed.
     */
    private static final int ONE_SECOND = 100;
    /**
     * Rows reserved per table for title and info lines when the total output row count is
     * estimated.
     */
    private static final int EXTRA_INFO_ROWS = 10;

    /**
     * Rows added per split file for the repeated title, info and header block when sheetIndex is
     * set.
     */
    private static final int HEADER_SIZE = 10;
    
    /**
     * Cell style index used for flagged values, so the spreadsheet shows them as text.
     */
    private static final int TEXT_FORMAT_STYLE_INDEX=4;

    private File file = null;
    private int index = 0;

    /**
     * Counts the files opened by splitting, and is shown 1-based in the page label written by
     * writeExtraInfo.
     */
    private int actualIndex = 0;
    private boolean isSaveOver = false;
    private FormatCalculator parentFormatCalculator = null;

    private int writeTotalCount = 0;
    private int posX = 0;
    private int posY = 0;

    private BufferedOutputStream bufferedStream = null;
    private SpreadsheetWriter xlsxWriter = null;
    private FileOutputStream lockStream = null;

    private final int MAX_CELLS_PER_BATCH = 200000;
    /**
     * Integer.MIN_VALUE means unset. Any larger value turns on the per-file header rows, the page
     * label and the repeated title block after a split.
     */
    private int sheetIndex = Integer.MIN_VALUE;
    private String templateFile = null;

    
    /**
     * The superclass gets the XLSX-specific calculator, used for the rows and text. The original
     * calculator is kept for save options and totals.
     */
    public XLSXSaveImpl(FormatCalculator formatCalculator) {
        super(formatCalculator.getXLSXFormatCalculator());	
        
        parentFormatCalculator = formatCalculator;
        writeTotalCount = parentFormatCalculator.getTotalRowsCount() - parentFormatCalculator.getAdjustInt();
    }

    
    /**
     * Estimates the total rows used to plan the output files. For example, with sheetIndex set,
     * 1000 rows and 110 rows per file give 1000/100 = 10 files and 1000 + 10*10 = 1100 rows. With
     * sheetIndex unset, the result is 1000 + 10 = 1010.
     */
    private int calculatorAllOutputRows() {
    	if(this.sheetIndex > Integer.MIN_VALUE) {
    		final int totalRec = this.formatCalculator.getTotalRowCount();
    		final  int maxRecordPerFile = this.formatCalculator.getMaxRecordsCountPerFile();
    		final int totalFiles = totalRec / (maxRecordPerFile - EXTRA_INFO_ROWS);

    		final int totalRecordsWithHeader = totalRec + totalFiles * HEADER_SIZE;
    		return totalRecordsWithHeader;
    	}
    	else
    		return this.formatCalculator.getTotalRowCount() + EXTRA_INFO_ROWS;
    }

    /**
     * Initialize the spreadsheet writer with the given file
     */
    private void initWorkbook(String fileName) throws IOException {
        // Creates the file if it is absent, opens an output stream on it and waits on the
        // channel's lock() for an exclusive lock. The XLSX writer streams into a buffered wrapper
        // of that stream. Closing lockStream later in closeCurrentStream releases the lock.
        this.file = new File(CommonUtil.getAbsolutePath(fileName));

        if (!this.file.exists()) {
            final boolean newFile = this.file.createNewFile();
            if (false == newFile) {
                LOGGER.trace("The file alredy exist " + fileName);
            }
        }
        this.lockStream = FortifyTools.createFileOutPutstream(fileName);
        final FileLock fLock = this.lockStream.getChannel().lock();
        if (null == fLock || !fLock.isValid()) {
            LOGGER.trace("In initWorkbook, the file could'nt be locked: " + fileName);
        }
        this.bufferedStream = new BufferedOutputStream(this.lockStream);

        try {
            // Anonymous writer that cuts any string cell to its first 30000 characters. A
            // 40000-character value keeps only its first 30000.
            this.xlsxWriter = new SpreadsheetWriter(this.bufferedStream) {
            	// Truncate overlong cell values
            	public void createCell(int columnIndex, String value) throws IOException {
                	String temp = value;
                	if(null != temp && temp.length() > 30000)
                		temp = temp.substring(0, 30000);
                	super.createCell(columnIndex, temp);

            	}
            };
        } catch (Exception e) {
            // If the writer cannot be built, the streams just opened are closed and the failure is
            // rethrown as an IOException.
            LOGGER.trace("Error occured while substituting the temp file.", e);
            closeCurrentStream();
            throw new IOException("Failed to create writer", e);
        }
        final String encoding = CommonUtil.getSystemProperty("file.encoding");
        this.xlsxWriter.setEncoding(encoding); 

        // The column count comes from the header count, so every data row is expected to have that
        // many cells.
        this.xlsxWriter.setColumnCount(this.formatCalculator.getTableHeaders().length);

        this.xlsxWriter.beginSheet();     // Begin the sheet
    }

    @Override
    public void write() throws IOException {
    	// Skips one row before the body. The position of the total line decides whether the body
    	// comes before or after it.
    	this.posY++;
        // Start total record information output
        if (this.parentFormatCalculator.getTotleRecordsPosition()) {
            if (!this.parentFormatCalculator.isNormalSave()) {
                this.writeHeader();
            }
            this.writeData(true);
            this.posY++;
        }
        // Write total records information
        writeTotalRecordInfo();

        // If total information is printed after the data information
        if (!this.parentFormatCalculator.getTotleRecordsPosition()) {
            this.posY++;
            if (!this.parentFormatCalculator.isNormalSave()) {
                this.writeHeader();
            }
            this.writeData(true);
        }
        // Finishes and closes the last file. The files are then opened or reported unless the
        // delete flag is set.
        this.sureWrite();
        
        // Deal with files auto generated
        if (!this.parentFormatCalculator.getDeleteFileFlag()) {
            this.showMutiFilesInfo();
        }
    }

    /**
     * A parent count of -1 means no update, and the count left by writeData or the constructor is
     * kept. The line is written only when totals are visible.
     */
    private void writeTotalRecordInfo() throws IOException {
        // Get total record info, judge if the value needs to be updated
        if (this.parentFormatCalculator.getTotalRecordCount() != -1) {
             this.writeTotalCount = this.parentFormatCalculator.getTotalRecordCount();
        }
        // If needs to write
        if (this.parentFormatCalculator.isTotalRecordVisible()) {
            final StringBuffer buffer = this.getTotalRecords(this.writeTotalCount);
            this.xlsxWriter.insertRow(this.posY);
            this.xlsxWriter.createCell(this.posX, buffer.toString());
            this.xlsxWriter.endRow();
            this.posY++;
        }
    }

    /**
     * Get total records string buffer
     * @param writeTotalRecCount
     * @return total record string buffer.
     */
    private java.lang.StringBuffer getTotalRecords(final int writeTotalRecCount) {
        // Builds "Total" + formatted count + ' ' + a plural or singular word. Only counts above 1
        // use "Records", so 0 and 1 both get "Record".
        final StringBuffer result = new StringBuffer(22);
        result.append(PrintSupportor.res.getString("Total"));
        result.append(NumberFormatUtil.getFormatNumber(writeTotalRecCount));
        result.append(' ');

        if (writeTotalRecCount > 1) {
            result.append(PrintSupportor.res.getString("Records"));
        } else {
            result.append(PrintSupportor.res.getString("Record"));
        }
        return result;
    }

       
    /**
     * Closes the sheet and flushes the buffer before closing, so the bytes held in the buffer
     * reach the file.
     */
    public void sureWrite() throws IOException {
        this.xlsxWriter.endSheet();

        this.bufferedStream.flush();
        
        this.closeCurrentStream();
        CommonUtil.performGC();
    }

    @Override
    public void writeTitle(String fileName) throws IOException {
        // Plans the file names from the estimated row count, opens the first one, and moves index
        // on so the first split file gets the next suffix.
        this.fileName = fileName;
        this.calculatorFiles(this.calculatorAllOutputRows());
        initWorkbook(this.fileNames[this.index]); // Initialize print work
        this.index++;
        this.writeTitle();
    }

    /**
     * Should not write in total save
     */
    public void writeTotalExtraInfo() {

    }

    @Override
    public void writeExtraInfo() throws IOException {
        // Each info line is a one-cell row at the cursor, and posY moves down after each one.
        StringBuffer extraInfoBuffer1 = new StringBuffer(PrintSupportor.res.getString("saveTime"));
        extraInfoBuffer1.append(this.formatCalculator.getTime());

        this.xlsxWriter.insertRow(this.posY);
        this.xlsxWriter.createCell(this.posX, extraInfoBuffer1.toString());
        this.xlsxWriter.endRow();
        posY++;

        extraInfoBuffer1 = new StringBuffer(PrintSupportor.res.getString("userName").trim());
        extraInfoBuffer1.append(this.formatCalculator.getUserName().trim());

        this.xlsxWriter.insertRow(this.posY);
        this.xlsxWriter.createCell(this.posX, extraInfoBuffer1.toString());
        this.xlsxWriter.endRow();
        posY++;

        /** If summary is entered, it will be writen */
        if (this.formatCalculator.getSummary().trim().length() > 0) {
            extraInfoBuffer1 = new StringBuffer("");
            extraInfoBuffer1.append(this.formatCalculator.getSummary().trim());

            this.xlsxWriter.insertRow(this.posY);
            this.xlsxWriter.createCell(this.posX, extraInfoBuffer1.toString());
            this.xlsxWriter.endRow();
            posY++;



        }

        // Page label, for example "1/3" when actualIndex is 0 and totalWorkbook is 3. A
        // totalWorkbook of 0 is shown as 1.
        if(this.sheetIndex > Integer.MIN_VALUE) {
            extraInfoBuffer1 = new StringBuffer(PrintSupportor.res.getString("Current_page_Total_page").trim());
            extraInfoBuffer1.append(' ');
            final int totalPages = this.totalWorkbook > 0 ? this.totalWorkbook : 1;
            extraInfoBuffer1.append(this.actualIndex + 1).append('/').append(totalPages);

            this.xlsxWriter.insertRow(this.posY);
            this.xlsxWriter.createCell(this.posX, extraInfoBuffer1.toString());
            this.xlsxWriter.endRow();
            posY++;
        }


        // write title finished
        // If total will be written after the data, newline needed
        if (!this.parentFormatCalculator.getTotleRecordsPosition()) {
            this.posY++;
        }
    }
    

    
    /**
     * Write table header to buffer
     */
    protected void writeHeader() throws IOException {
        // Writes one row of header cells, moving posX across, then resets posX to 0 and moves to
        // the next row.
        final String[] tableHeaders = this.formatCalculator.getTableHeaders();
        this.xlsxWriter.insertRow(this.posY);

        for (int i = 0; i < tableHeaders.length; i++) {
	        // A header the parent flags with isOsInject or checkDelSpearatorOsInject gets the text
	        // style, but only while either injection option is on.
	        if((this.parentFormatCalculator.isOsInject(tableHeaders[i]) || this.parentFormatCalculator.checkDelSpearatorOsInject(tableHeaders[i])) 
    			&& (this.parentFormatCalculator.getIsShowInjectionCSVRemindDlg() || this.parentFormatCalculator.getIsPreventInjectionCSV())) {
            	this.xlsxWriter.createCell(this.posX, tableHeaders[i], TEXT_FORMAT_STYLE_INDEX);
            } else {
            	this.xlsxWriter.createCell(this.posX, tableHeaders[i]);
            }
            
            this.posX++;
        }

        this.xlsxWriter.endRow();
        this.posX = 0;
        this.posY++;
    }

    /**
     * Write data information to buffer
     */
    protected void writeData() throws IOException {
        this.writeData(true);
    }
    /**
     * Write data information to buffer
     */
    private void writeData(boolean isLastTablePrintableDataCheck) throws IOException {
    	// Rows are taken in order from 0 up to the calculator's row count minus the parent's
    	// adjust value. Each of the three exits flips the sign of that adjust value.
    	StringBuffer fNameBuffer = null;
        // Current records has been written
        int recordCountToWrite = this.posY + 1;
        // All records to be printed
        // Store all records to list
        for (int rowIndex = 0; rowIndex < this.formatCalculator.getTotalRowCount() - this.parentFormatCalculator.getAdjustInt(); rowIndex++) {
            int realRowIndexCnt = -1;
            // Linked list to store records for current row
            LinkedList rowDataList = null;
            LinkedList cellDataLinkList = null;

            // Polls until row rowIndex is among the analyzed rows, sleeping between checks. The
            // loop stops early if isOver() becomes true.
            while (!isOver()) {
                if (rowIndex >= this.formatCalculator.getTotalRowCount() - this.parentFormatCalculator.getAdjustInt()) {
                    this.writeTotalCount = this.parentFormatCalculator.getTotalRowsCount() - this.parentFormatCalculator.getAdjustInt();
                    this.parentFormatCalculator.setAdjustInt(-this.parentFormatCalculator.getAdjustInt());
                    return;
                }
                // Wait until the row has been analyzed
                realRowIndexCnt = rowIndex;
                if (realRowIndexCnt >= 0 && realRowIndexCnt < this.formatCalculator.getAnalyzedRowCount())
                {
                    break;
                }

                try {
                    LOGGER.trace("Waiting for this row index " + realRowIndexCnt);
                    CommonUtil.sleepThread(ONE_SECOND);
                } catch (final InterruptedException e) {
                    LOGGER.trace(e.getMessage(), e);
                }
            }

            if (this.isOver()) {
                // On stop, the total becomes the number of rows written so far, and the file is
                // left open for the caller to finish.
                this.writeTotalCount = rowIndex;
                this.parentFormatCalculator.setAdjustInt(-this.parentFormatCalculator.getAdjustInt());
                return;
            }
            final Iterator columnIterator;
            // Fetches the analyzed row as a list of per-column lists. The first element of each
            // column list is the cell's text.
            rowDataList = this.formatCalculator.getAndDeleteAnalyzedRowLinkList(realRowIndexCnt);
            columnIterator = rowDataList.iterator();

            this.xlsxWriter.insertRow(this.posY);

            boolean isNotLastRecord = true;
            while (columnIterator.hasNext()) {
                cellDataLinkList = (LinkedList) columnIterator.next();
                
                // A column marked 1 in the header properties is written as a number. A value that
                // does not parse falls back to the catch block, which writes the raw text.
                if (null != this.parentFormatCalculator.getTableHeadersProperty() && 
                		this.parentFormatCalculator.getTableHeadersProperty()[this.posX] == 1) {
                    try {
                        // When the value has commas, they are stripped before parsing. Decimal
                        // values get style 2 and other values get style 3. For example, "1,234.5"
                        // becomes 1234.5 with style 2.
                        if (isCommaExit(((String) cellDataLinkList.getFirst()))) {
                            if (isDecimal(((String) cellDataLinkList.getFirst()).replace(",", ""))) {
                                this.xlsxWriter.createCell(this.posX,
                                		CommonUtil.parseDouble((((String) cellDataLinkList
                                                .getFirst()).replace(",", ""))), 2);
                                this.posX++;
                            } else {   
                                this.xlsxWriter.createCell(this.posX,
                                		CommonUtil.parseDouble((((String) cellDataLinkList.getFirst())
                                                .replace(",", ""))), 3);
                                this.posX++;
                            }
                        } else {
                            this.xlsxWriter.createCell(this.posX, CommonUtil
                                    .parseDouble((String) cellDataLinkList
                                            .getFirst()));

                            this.posX++;
                        }

                    } catch (final Exception e) {
                        this.xlsxWriter.createCell(this.posX, (String) cellDataLinkList.getFirst());
                        this.posX++;
                    }
                } else {
    				// Non-numeric columns follow the same flag and option rule as headers to
    				// choose the text style.
    				if((this.parentFormatCalculator.isOsInject((String) cellDataLinkList.getFirst()) || this.parentFormatCalculator.checkDelSpearatorOsInject((String) cellDataLinkList.getFirst())) 
        					&& (this.parentFormatCalculator.getIsShowInjectionCSVRemindDlg() || this.parentFormatCalculator.getIsPreventInjectionCSV())) {
                		this.xlsxWriter.createCell(this.posX, (String) cellDataLinkList.getFirst(), TEXT_FORMAT_STYLE_INDEX);
                	} else {
                		this.xlsxWriter.createCell(this.posX, (String) cellDataLinkList.getFirst());
                	}
                    
                    this.posX++;
                }
            }

            this.xlsxWriter.endRow();
            // Records the last row written, after the row is closed.
            this.formatCalculator.setLastPrintedRowIndex(rowIndex);

            this.posY++;
            this.posX = 0;

            // True unless this is the final row of the range, so a full file never splits off an
            // empty next file.
            isNotLastRecord = rowIndex != this.formatCalculator.getTotalRowCount() - this.parentFormatCalculator.getAdjustInt() - 1;

            if (this.posY >= this.formatCalculator.getMaxRecordsCountPerFile() && isNotLastRecord) {
                this.sureWrite();
                String tmpFileName = this.fileName.substring(0, this.fileName.length() - 5) + "@" + this.index + ".xlsx";
                this.index++;
                this.actualIndex++;
                
                // When generate file, to avoid conflicting to the existing name
                // the following part is added.
                fNameBuffer = new StringBuffer(20);
                while (((new File(CommonUtil
                        .getAbsolutePath(tmpFileName)))
                        .exists())) {
                    fNameBuffer.delete(0, fNameBuffer.length());
                    fNameBuffer.append(this.fileName.substring(0,this.fileName.length() - 5));
                    fNameBuffer.append("@");
                    fNameBuffer.append(this.index);
                    fNameBuffer.append(".xlsx");
                    tmpFileName = fNameBuffer.toString();
                    this.index++;
                }
                // Stores the new name in the next fileNames slot and publishes the updated list
                // before the new workbook is opened.
                this.fileNames[this.currentFileNo] = tmpFileName;
                this.currentFileNo++;

                this.setCsvXlsorPdfFileNames(this.fileNames);
                this.initWorkbook(tmpFileName); 
                
                
                this.posX = 0;
                this.posY = 0;

                // With sheetIndex set and a template file, each new file repeats the title, extra
                // info and total line, with blank rows between them, before the header.
                if(this.sheetIndex > Integer.MIN_VALUE && null != this.templateFile) {
                    this.writeTitle();
                    this.writeExtraInfo();
                    this.posY++;
                    this.writeTotalRecordInfo();
                    this.posY++; 
                }
                

                this.writeHeader(); 

                recordCountToWrite = this.posY;
            }
            
            recordCountToWrite++;
        }
        // Reached only after every row is written. The total becomes the full row count minus the
        // adjust value.
        this.isSaveOver = true;

        this.writeTotalCount = this.parentFormatCalculator.getTotalRowsCount() - this.parentFormatCalculator.getAdjustInt();
        this.parentFormatCalculator.setAdjustInt( - this.parentFormatCalculator.getAdjustInt());
    }

    /**
     * Print title in the file
     */
    public void writeTitle() throws IOException {
        // Writes the title as one cell and uses the same flag and option rule as the headers for
        // the text style.
        this.xlsxWriter.insertRow(this.posY);
        
        if((this.parentFormatCalculator.isOsInject(this.formatCalculator.getTitle()) || this.parentFormatCalculator.checkDelSpearatorOsInject(this.formatCalculator.getTitle())) 
    			&& (this.parentFormatCalculator.getIsShowInjectionCSVRemindDlg() || this.parentFormatCalculator.getIsPreventInjectionCSV())) {
        	this.xlsxWriter.createCell(this.posX, this.formatCalculator.getTitle(), TEXT_FORMAT_STYLE_INDEX);
        } else {
        	this.xlsxWriter.createCell(this.posX, this.formatCalculator.getTitle());
        }
        this.xlsxWriter.endRow();

        this.posY++;
    }

    /**
     * Show files path information
     */
    private void showMutiFilesInfo() {
        // In case of null pointer exception, add the checking.
        if (null != this.fileNames && !FrameworkCommandProcessor.getInstance().isLoggingOut()) {
        	if (CloudSopEnv.isRemote())
        		return;// Don't open local file in remote mode
        	
        	/** If the system is Windows and opening files is enabled */
            if (Os.getOsName().trim().equals("Windows")
                    && this.fileNames.length > 0
                    && this.formatCalculator.isOpenFileEnabled()) {
                this.openXlsOrTXTFile(this.fileNames);
            }
            /** Other cases */
            else if (this.fileNames.length > 0) {
                this.displaySave();
            }
        }
    }
    /**
     * Display save results to user
     */
    private void displaySave() {
        // Counts the non-null, non-empty names. With fewer than 2 files, no dialog appears on
        // Windows, or on Solaris or Linux when opening is disabled. Every other case shows the
        // export dialog, such as two files on Windows.
        int fileCnt = 0;

        for (int j = 0; j < this.fileNames.length; j++) {
            if (this.fileNames[j] != null && this.fileNames[j].length() > 0) {
                fileCnt++;
            }
        }
        
        if (fileCnt < 2 && Os.getOsName().trim().equals("Windows")) {
            return;
        }
        else if (fileCnt < 2 && Os.getOsName().trim().equals("Solaris")
                && !this.formatCalculator.isOpenFileEnabled()) {
            return;
        }
        else if(fileCnt < 2 && Os.getOsName().trim().equals("Linux") && !this.formatCalculator.isOpenFileEnabled()){
        	return;
        }

        this.showExportInformationDialogInInvokeLater(this.parentFrame, this.fileNames);
    }
    

    @Override
    public void closeCurrentStream() throws IOException {
        // A null bufferedStream means nothing is open, so a second call returns at once.
        if (null == this.bufferedStream) {
            return;
        }

        // A writer close failure is rethrown, but the finally block still closes the buffered
        // stream and the lock stream. Failures there are only logged, and bufferedStream is always
        // cleared.
        try {
            this.xlsxWriter.closeWriter(); 
        } catch (final IOException e) {
            LOGGER.trace("In close current zip output stream: " + e);
            throw e;
        } finally {
            try {
                this.bufferedStream.close();
            } catch (final IOException e) {
                LOGGER.trace("In closeCurrentStream bufferedStream : " + e);
            }
            try {
                this.lockStream.close();
            } catch (final IOException e) {
                LOGGER.trace("In closeCurrentStream lockStream : " + e);
            }
            this.bufferedStream = null;
        }
    }

    public int getSheetIndex() {
        return this.sheetIndex;
    }
    public void setSheetIndex(int index) {
        this.sheetIndex = index;
    }
    public String getTemplateFile() {
        return this.templateFile;
    }
    public void setTemplateFile(String xlsxTemplateFileName) {
        this.templateFile = xlsxTemplateFileName;
    }
    
    @Override
    public void writeInit(String fileName, TablePrintable[] writePrintables)  throws IOException {
        // Same setup as writeTitle(String), but the row estimate covers all printables and no
        // title is written.
        this.fileName = fileName;
        this.calculatorFiles(this.calculatorAllOutputRows(writePrintables));
        initWorkbook(this.fileNames[this.index]); // Initialize print work
        this.index++;
    }
    
    /**
     * Adds each printable's row count plus EXTRA_INFO_ROWS. For example, tables of 100 and 50 rows
     * give 110 + 60 = 170.
     */
    private int calculatorAllOutputRows(final TablePrintable[] printables){
        int rowCount = 0;
        for (int j = 0; j < printables.length; j++) {
            rowCount += printables[j].getFormatCalculator().getTotalRowCount() + EXTRA_INFO_ROWS;
        }
        return rowCount;
    }
    
    @Override
    public void write(boolean isLastTablePrintableCheck) throws IOException {
        this.posY++;
        // Start total record information output
        if (this.parentFormatCalculator.getTotleRecordsPosition()) {
            if (!this.parentFormatCalculator.isNormalSave()) {
                this.writeHeader();
            }
            this.writeData(isLastTablePrintableCheck);
            this.posY++;
        }
        // Write total records information
        writeTotalRecordInfo();
        
        // If total information is printed after the data information
        if (!this.parentFormatCalculator.getTotleRecordsPosition()) {
            this.posY++;
            if (!this.parentFormatCalculator.isNormalSave()) {
                this.writeHeader();
            }
            this.writeData(isLastTablePrintableCheck);
        }
        
        if (isLastTablePrintableCheck) {
            this.sureWrite();
            // Deal with files auto generated
            if (!this.parentFormatCalculator.getDeleteFileFlag()) {
                this.showMutiFilesInfo();
            }
        }
        else {
            this.posY++;
        }
    }
    
    @Override
    public void associatePreSaveImplInfo(ExcelSaveImpl excelSaveImpl) {
        //Only XLSX can be saved together
        if (!(excelSaveImpl instanceof XLSXSaveImpl)) {
            LOGGER.error ("Cannot associate diffenrent impl info");
        }
        
        XLSXSaveImpl preSaveImpl = (XLSXSaveImpl)excelSaveImpl;
        this.index = preSaveImpl.index;
        this.posY = preSaveImpl.posY;
        this.xlsxWriter = preSaveImpl.xlsxWriter;
        this.bufferedStream = preSaveImpl.bufferedStream;
        this.lockStream = preSaveImpl.lockStream;
        this.currentFileNo = preSaveImpl.currentFileNo;
        this.fileName = preSaveImpl.fileName;
        this.fileNames = preSaveImpl.fileNames;
    }
}
