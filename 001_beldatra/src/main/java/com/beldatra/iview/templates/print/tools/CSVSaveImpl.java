/*
 * Exports table data as CSV text, splitting large results across several files named after the
 * first one with an "@N.csv" suffix. The caller sets the file name, then calls isFiles, which
 * sizes fileNames through calculatorFiles, and then calls write. write places the total-records
 * line before or after the data according to the parent calculator, and writeData polls for rows
 * as they are analyzed and writes each row as one or more CSV lines. When a row crosses the
 * per-file threshold, writeData closes the current writer, opens the next file and replaces out,
 * so any later writes in write go to the newest file. The reusable tempBufForData buffer, the out
 * writer and the sign of the parent's adjust value are all shared between these methods.
 */
package com.beldatra.iview.templates.print.tools;

import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.portal.external.CloudSopEnv;
import com.beldatra.iview.templates.print.FormatCalculator;
import com.beldatra.iview.templates.print.PrintSupportor;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.FortifyTools;
import com.beldatra.iview.util.IViewStringBuffer;
import com.beldatra.iview.util.format.NumberFormatUtil;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * save data into CSV file. One row data ends with '\r\n', and columns between
 * commas.
 */
public class CSVSaveImpl extends TXTSaveImpl {
    /**
     * Used only to end writeExtraInfo; every other line ending in this class is
     * FormatCalculator.LINE_CHANGER.
     */
    private static final String LINE_SEPERATOR = CommonUtil.getSystemProperty("line.separator");
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy
            .getLogger(CSVSaveImpl.class, "IVIEW");
    private static final char TXT_SEPARATOR_CHAR = ',';

    /**
     * Every quoted field doubles any embedded quote, so He said "hi" is written as "He said
     * ""hi""".
     */
    private static final String QUOTATION_MARK = "\"";
    private static final String DOUBLE_QUOTATION_MARKS = "\"\"";

    /**
     * Delay in milliseconds between checks while writeData waits for the next row to be analyzed.
     */
    private static final int HALF_SECOND = 500;
    /**
     * Rows reserved for title and extra info in each file's row budget; isFiles adds it, and
     * writeData adds one more, removing two of these when the totals come after the data.
     */
    private static final int EXTRA_INFO_ROWS = 10;
    /**
     * Full path of the first file; writeData cuts its last four characters to build the names of
     * the extra files.
     */
    private String fileName = null;
    private int filesCount = 1;
    /**
     * Slot 0 holds fileName; writeData fills the later slots as it opens each extra file.
     */
    private String[] fileNames = null;
    /**
     * One-based position in fileNames of the file currently being written; writeData resets it to
     * 1.
     */
    private int currentFileNo = 1;
    /**
     * Suffix for the next extra file; writeData does not reset it, so repeated calls keep counting
     * upward.
     */
    private int filenameEx = 1;
    private boolean isCloseStream = false;
    /**
     * The full calculator, kept separately because the superclass and the inherited
     * formatCalculator receive only its CSV calculator.
     */
    private FormatCalculator parentFormatCalculator = null;
    /**
     * Scratch buffer shared by the writer methods; each use clears it first, so its content never
     * carries over between fields.
     */
    private StringBuffer tempBufForData = new StringBuffer(40);
    private boolean multiFiles = false;
    private int writeTotalCount = 0;
    /**
     * Writer currently in use; writeData replaces it when it rolls over to a new file.
     */
    private BufferedWriter out = null;

    private String saveEncoding = null;

    /**
     * Constructor
     * @param formatCalculator
     * The FormatCalculator instance
     */
    public CSVSaveImpl(FormatCalculator formatCalculator) {
        super(formatCalculator.getCsvFormatCalculator());
        parentFormatCalculator = formatCalculator;
        // Default count for the total-records line, for example 120 rows with an adjust of 1 gives
        // 119; write may replace it.
        writeTotalCount = parentFormatCalculator.getTotalRowsCount() - parentFormatCalculator.getAdjustInt();
    }

    /**
     * write title
     * @param out BufferedWriter
     * @throws IOException IOException
     */
    @Override
    public void writeTitle(BufferedWriter out) throws IOException {
        // Separates consecutive sections with two blank lines when several tables go into one
        // output.
        if (multiFiles) {
            out.write(FormatCalculator.LINE_CHANGER);
            out.write(FormatCalculator.LINE_CHANGER);
        }
        tempBufForData.delete(0, tempBufForData.length());
        tempBufForData.append(QUOTATION_MARK);
        String csvTitle = formatCalculator.getTitle();
        // The injection guard runs before quote doubling, so any added tab ends up inside the
        // quotes.
        csvTitle = handleCSVInject(csvTitle);
        tempBufForData.append(csvTitle.replaceAll(QUOTATION_MARK, DOUBLE_QUOTATION_MARKS));
        tempBufForData.append(QUOTATION_MARK);
        out.write(tempBufForData.toString());
        out.write(FormatCalculator.LINE_CHANGER);
    }

    /**
     * write extra info
     * @param bufferedWriter BufferedWriter
     * @param title String
     * @throws IOException IOException
     */
    @Override
    public void writeTotalExtraInfo(BufferedWriter bufferedWriter, String title) throws IOException {

        // write title
        bufferedWriter.write(QUOTATION_MARK + title.replaceAll(QUOTATION_MARK, DOUBLE_QUOTATION_MARKS)
                .replaceAll("\r\n", "\n")
                + QUOTATION_MARK);
        // The title line is followed by one blank line.
        bufferedWriter.write(FormatCalculator.LINE_CHANGER);
        bufferedWriter.write(FormatCalculator.LINE_CHANGER);

        // write save time
        StringBuffer extraInfoBuffer1 = new StringBuffer(PrintSupportor.res.getString("saveTime"));
        extraInfoBuffer1.append(formatCalculator.getTime());
        bufferedWriter.write(QUOTATION_MARK + extraInfoBuffer1.toString().replaceAll(QUOTATION_MARK,
                DOUBLE_QUOTATION_MARKS) + QUOTATION_MARK);
        bufferedWriter.write(FormatCalculator.LINE_CHANGER);

        // write user
        StringBuffer extraInfoBuffer2 = new StringBuffer(PrintSupportor.res.getString("userName").trim());
        // Turns CRLF in the user name into LF so the quoted field keeps a single line-ending
        // style.
        extraInfoBuffer2.append(formatCalculator.getUserName().trim().replaceAll("\r\n", "\n"));
        bufferedWriter.write(QUOTATION_MARK + extraInfoBuffer2.toString().replaceAll(QUOTATION_MARK,
                DOUBLE_QUOTATION_MARKS) + QUOTATION_MARK);
        bufferedWriter.write(FormatCalculator.LINE_CHANGER);
        // Two extra line changers leave two blank lines before whatever the caller writes next.
        bufferedWriter.write(FormatCalculator.LINE_CHANGER);
        bufferedWriter.write(FormatCalculator.LINE_CHANGER);
    }

    /**
     * writeExtraInfo
     * @param bufferedWriter BufferedWriter
     * @throws IOException IOException
     */
    @Override
    public void writeExtraInfo(BufferedWriter bufferedWriter) throws IOException {

        // write save time
        StringBuffer extraInfoBuffer1 = new StringBuffer(PrintSupportor.res.getString("saveTime"));
        extraInfoBuffer1.append(formatCalculator.getTime());
        tempBufForData.delete(0, tempBufForData.length());
        tempBufForData.append(QUOTATION_MARK);
        tempBufForData.append(extraInfoBuffer1.toString().replaceAll(QUOTATION_MARK,
                DOUBLE_QUOTATION_MARKS));
        tempBufForData.append(QUOTATION_MARK);
        bufferedWriter.write(tempBufForData.toString());
        bufferedWriter.write(FormatCalculator.LINE_CHANGER);

        // write user
        // user name should not contains the space characters
        StringBuffer extraInfoBuffer2 = new StringBuffer(PrintSupportor.res.getString("userName").trim());
        // Unlike writeTotalExtraInfo, this version does not normalize CRLF in the user name.
        extraInfoBuffer2.append(formatCalculator.getUserName().trim());
        tempBufForData.delete(0, tempBufForData.length());
        tempBufForData.append(QUOTATION_MARK);
        tempBufForData.append(extraInfoBuffer2.toString().replaceAll(QUOTATION_MARK,
                DOUBLE_QUOTATION_MARKS));
        tempBufForData.append(QUOTATION_MARK);
        bufferedWriter.write(tempBufForData.toString());
        bufferedWriter.write(FormatCalculator.LINE_CHANGER);

        // The summary text forms a third quoted line.
        tempBufForData.delete(0, tempBufForData.length());
        tempBufForData.append(QUOTATION_MARK);
        tempBufForData.append(formatCalculator.getSummary().replaceAll(QUOTATION_MARK,
                DOUBLE_QUOTATION_MARKS));
        tempBufForData.append(QUOTATION_MARK);

        bufferedWriter.write(tempBufForData.toString());

        // Ends with the platform separator rather than LINE_CHANGER.
        bufferedWriter.write(LINE_SEPERATOR);
    }

    /**
     * Write the content into bufferWriter
     * @param bufferedWriter bufferedWriter
     * @throws IOException IOException
     */
    @Override
    public void write(BufferedWriter bufferedWriter) throws IOException {

        // Stored in out so that a rollover inside writeData redirects the later writes in this
        // method to the new file.
        out = bufferedWriter;
        out.write(FormatCalculator.LINE_CHANGER);
        // When true, the header and data come first and the total line follows; when false, the
        // total line is written before the header and data.
        if (parentFormatCalculator.getTotleRecordsPosition()) {
            // Add the table headers
            // The table headers will be added only when is not normalSave.
            // The head rows and first data row are added only when is not
            // normalSave.
            if (!parentFormatCalculator.isNormalSave()) {
                writeHeader(out);
            }
            writeData(out);
            out.write(FormatCalculator.LINE_CHANGER);
        }
        // -1 means no explicit count, so the value left by the constructor or writeData is kept.
        if (parentFormatCalculator.getTotalRecordCount() != -1) {
            writeTotalCount = parentFormatCalculator.getTotalRecordCount();
        }
        if (parentFormatCalculator.isTotalRecordVisible()) {
            // Uses out rather than bufferedWriter, so after a rollover the totals land in the last
            // file.
            writeTotalRecords(out, writeTotalCount);
            out.write(FormatCalculator.LINE_CHANGER);
            out.write(FormatCalculator.LINE_CHANGER);
        }
        if (!parentFormatCalculator.getTotleRecordsPosition()) {
            // Add the table headers
            // The table headers will be added only when is not normalSave.
            // The head rows and first data row are added only when is not
            // normalSave.
            if (!parentFormatCalculator.isNormalSave()) {
                writeHeader(out);
            }
            writeData(out);
        }

        // After a rollover, bufferedWriter and out are different writers, and both are closed;
        // closing an already closed BufferedWriter has no effect.
        if (isCloseStream()) {
            bufferedWriter.close();
            out.close();
        }
    }

    /**
     * Add the "Total" and records information to the end of the print table.
     * @param out
     * The buffered out
     * @param totalRows
     * The record count to write
     * @throws IOException
     * IOException thrown by out.write
     */
    @Override
    protected void writeTotalRecords(BufferedWriter out, int totalRows) throws IOException {
        // The label, the formatted number and the unit share one quoted field, for example
        // "Total1,234 Records", so separators inside the number do not split the field.
        tempBufForData.delete(0, tempBufForData.length());
        tempBufForData.append(QUOTATION_MARK);
        tempBufForData.append(PrintSupportor.res.getString("Total").replaceAll(QUOTATION_MARK,
                        DOUBLE_QUOTATION_MARKS));
        out.write(tempBufForData.toString());

        out.write(NumberFormatUtil.getFormatNumber(totalRows));
        tempBufForData.delete(0, tempBufForData.length());
        tempBufForData.append(' ');
        // Singular or plural is chosen from the CSV calculator's row count, not from totalRows.
        if (formatCalculator.getTotalRowsCount() > 1) {
            tempBufForData.append(PrintSupportor.res.getString("Records").replaceAll(QUOTATION_MARK,
                                    DOUBLE_QUOTATION_MARKS));
        } else {
            tempBufForData.append(PrintSupportor.res.getString("Record").replaceAll(QUOTATION_MARK,
                                    DOUBLE_QUOTATION_MARKS));
        }

        tempBufForData.append(QUOTATION_MARK);
        out.write(tempBufForData.toString());
    }

    /**
     * Write the table headers as one CSV line.
     * @param bufferedWriter
     * The instance of BufferedWriter
     * @throws IOException
     * IOException
     */
    @Override
    protected void writeHeader(BufferedWriter bufferedWriter) throws IOException {
        // The column count comes from the width array, so tableHeaders needs at least that many
        // entries.
        int[] columnWidthArray = formatCalculator.getTxtColumnWidths();
        String[] tableHeaders = formatCalculator.getTableHeaders();
        String headerData = null;
        for (int i = 0; i < columnWidthArray.length; i++) {
            headerData = tableHeaders[i];
            // Line breaks are removed so that the whole header stays on one CSV line.
            headerData = headerData.replaceAll("\n", "");
            headerData = headerData.replaceAll("\r", "");
            headerData = headerData.replaceAll(QUOTATION_MARK, DOUBLE_QUOTATION_MARKS);

            tempBufForData.delete(0, tempBufForData.length());
            headerData = handleCSVInject(headerData);
            headerData = tempBufForData.append(QUOTATION_MARK).append(headerData).append(QUOTATION_MARK)
                    .toString();

            bufferedWriter.write(headerData);
            // No separator after the last column.
            if (i != (columnWidthArray.length - 1)) {
                bufferedWriter.write(TXT_SEPARATOR_CHAR);
            }
        }
        bufferedWriter.write(FormatCalculator.LINE_CHANGER);
    }

    /**
     * Prefixes a tab when either calculator enables injection prevention and isOsInject flags the
     * text; otherwise the text is returned unchanged.
     */
    private String handleCSVInject(String csvString) {
        String result = csvString;
        // if isPreventInjectionCSV is true, it means now is disable csv inject save
        // we must handle csv inject

        if ((formatCalculator.getIsPreventInjectionCSV() || parentFormatCalculator
                .getIsPreventInjectionCSV()) && formatCalculator.isOsInject(result)) {
            result = "\t" + result;// Fortify Issue: CSV Injection
        }
        return result;
    }

    /**
     * Add the rows specified by startRow, endRow and PrintableColumns to table.
     * @param bufferedWriter
     * The instance of BufferedWriter
     * @throws IOException
     * IOException
     */
    @Override
    protected void writeData(BufferedWriter bufferedWriter) throws IOException {
        // Reused for each physical CSV line of a row.
        IViewStringBuffer buff = new IViewStringBuffer();
        String fileName = this.fileName;
        // 11 rows reserved, or 9 when the totals follow the data.
        int extraInfoRows = EXTRA_INFO_ROWS + 1;
        if (parentFormatCalculator.getTotleRecordsPosition()) {
            extraInfoRows -= 2;
        }
        StringBuffer fileNameBuf = null;
        int currentFileRecordCount = 0;
        currentFileNo = 1;
        // Index after which the next file starts; with a maximum of 1000, 11 reserved rows and
        // lastFileRecordCount 0, this is 989, so the first file holds rows 0 to 989.
        int nextMaximumIndexValue = formatCalculator.getMaxRecordsCountPerFile() - extraInfoRows
                - lastFileRecordCount;
        // Each CSV line gets exactly this many fields, however many cells the row holds.
        int columnHeaderSize = formatCalculator.getTableHeaders().length;
        // The bound is re-read on every pass and excludes the parent's adjust rows.
        for (int index = 0; index < formatCalculator.getTotalRowCount()
                - parentFormatCalculator.getAdjustInt(); index++) {
            int rowIndex = -1;
            int maxCellLength = 0;
            int cellListSize = 0;
            LinkedList rowDataLinkedList = null;
            Iterator columnIterator = null;
            LinkedList cellDataLinkedList = null;
            LinkedList cellDataLinkedListForLineCount = null;
            String lineText = null;
            // Wait until this row has been analyzed
            while (!isOver()) {
                // Reached only if the bound has shrunk since the for-loop check; it finishes the
                // same way as a normal end.
                if (index >= (formatCalculator.getTotalRowCount() - parentFormatCalculator.getAdjustInt())) {
                    writeTotalCount = parentFormatCalculator.getTotalRowsCount() - parentFormatCalculator.getAdjustInt();
                    // Each exit path flips the sign of the parent's adjust value exactly once.
                    parentFormatCalculator.setAdjustInt(-parentFormatCalculator.getAdjustInt());
                    if (!parentFormatCalculator.getTotleRecordsPosition() && isCloseStream) {
                        bufferedWriter.close();
                    }
                    if (!parentFormatCalculator.getDeleteFileFlag()) {
                        showMutiFilesInfo();
                    }
                    return;
                }
                rowIndex = index;
                // The row is ready once its index is below the analyzed row count.
                if (rowIndex < 0 || rowIndex >= formatCalculator.getAnalyzedRowCount()) {
                    try {
                        LOGGER.trace("Waiting for this row index " + rowIndex);
                        CommonUtil.sleepThread(HALF_SECOND);
                    } catch (InterruptedException ie) {
                        LOGGER.trace(ie.getMessage(), ie);
                    }
                } else {
                    break;
                }
            }
            // Analysis ended early, so only rows 0 to index minus 1 were written, and that number
            // becomes the total.
            if (isOver()) {
                writeTotalCount = index;
                parentFormatCalculator.setAdjustInt(-parentFormatCalculator.getAdjustInt());
                if (!parentFormatCalculator.getTotleRecordsPosition() && isCloseStream) {
                    bufferedWriter.close();
                }
                if (!parentFormatCalculator.getDeleteFileFlag()) {
                    showMutiFilesInfo();
                }
                return;
            }
            // Removes the row from the calculator; each element is the list of text lines for one
            // cell.
            rowDataLinkedList = formatCalculator.getAndDeleteAnalyzedRowLinkList(rowIndex);
            maxCellLength = 0;
            // The tallest cell decides how many CSV lines the row takes; cells with 1, 3 and 2
            // lines give 3 lines, and the shorter cells leave empty fields.
            for (columnIterator = rowDataLinkedList.iterator(); columnIterator.hasNext();) {
                cellDataLinkedListForLineCount = (LinkedList) columnIterator.next();
                if (maxCellLength < cellDataLinkedListForLineCount.size()) {
                    maxCellLength = cellDataLinkedListForLineCount.size();
                }
            }
            for (int c = 0; c < maxCellLength; c++) {
                cellListSize = 0;
                buff.delete(0, buff.length());
                // If the row has fewer cells than headers, next() throws, and the missing cell is
                // written as "-".
                for (columnIterator = rowDataLinkedList.iterator(); cellListSize < columnHeaderSize; cellListSize++) {
                    try {
                        try {
                            cellDataLinkedList = (LinkedList) columnIterator.next();
                        } catch (Exception ex) {
                            throw new ImapClientException(ex);
                        }
                    } catch (ImapClientException ex) {
                        LOGGER.trace("Should contain column index: " + cellListSize + ". Total column size is "
                                + columnHeaderSize);
                        LOGGER.error(ex.getMessage(), ex);
                        cellDataLinkedList = new LinkedList<String>();
                        cellDataLinkedList.add("-");
                    }
                    // A cell may have fewer lines than the tallest cell of the row
                    if (c < cellDataLinkedList.size()) {
                        lineText = (String) cellDataLinkedList.get(c);
                        buff.append(lineText);
                    }
                    // Separator placement follows the column-width count, not the header count.
                    if (cellListSize != formatCalculator.getColumnWidths().length - 1) {
                        buff.append(TXT_SEPARATOR_CHAR);
                    }
                }
                buff.append(FormatCalculator.LINE_CHANGER);
                bufferedWriter.write(buff.getValue(), 0, buff.length());
                // Flushing after each line pushes output to the file while analysis is still
                // running.
                bufferedWriter.flush();
            }
            formatCalculator.setLastPrintedRowIndex(index);
            currentFileRecordCount++;
            // Rolls over once the threshold is reached, but never after the final row, so no empty
            // trailing file is created.
            if (!(index < nextMaximumIndexValue || index == (formatCalculator.getTotalRowCount()
                    - parentFormatCalculator.getAdjustInt() - 1))) {
                // The next file takes max minus one rows; continuing the example, the threshold
                // becomes 1988, covering rows 990 to 1988.
                nextMaximumIndexValue = index + formatCalculator.getMaxRecordsCountPerFile() - 1;
                currentFileNo++;
                // Closes the writer passed in, which may be the writer write() received.
                bufferedWriter.close();
                String tempFileName = fileName.substring(0, fileName.length() - 4 + 0) + '@'
                        + filenameEx + ".csv";
                filenameEx++;
                fileNameBuf = new StringBuffer();
                while (new File(CommonUtil.getAbsolutePath(tempFileName)).exists()) {
                    fileNameBuf.delete(0, fileNameBuf.length());
                    fileNameBuf.append(fileName.substring(0, fileName.length() - 4 + 0));
                    fileNameBuf.append('@');
                    fileNameBuf.append(Integer.toString(filenameEx));
                    fileNameBuf.append(".csv");
                    tempFileName = fileNameBuf.toString();
                    filenameEx++;
                }
                // Requires fileNames to have been sized by isFiles with enough slots.
                fileNames[currentFileNo - 1] = tempFileName;
                this.mergeFileNames(fileNames);

                Writer writerObj = null;
                FileOutputStream lockStream = null;
                lockStream = FortifyTools.createFileOutPutstream(CommonUtil.getAbsolutePath(tempFileName));
                // A UTF-8 file gets a byte-order mark before the writer wraps the stream; a null
                // or unsupported encoding falls back to the platform default charset.
                if (null != saveEncoding && Charset.isSupported(saveEncoding)) {
                    LOGGER.trace("--XX-- encoding used" + saveEncoding + " tempFileName "
                            + tempFileName);
                    if (saveEncoding.equalsIgnoreCase("UTF-8")) {
                        this.writeBOM(lockStream);
                    }
                    writerObj = new OutputStreamWriter(lockStream, saveEncoding);
                } else {
                    LOGGER.trace("--XX-- encoding not used  tempFileName " + tempFileName);
                    writerObj = new OutputStreamWriter(lockStream);
                }
                bufferedWriter = new BufferedWriter(writerObj);
                // Updating out and the last stream makes later totals and closing act on the new
                // file.
                out = bufferedWriter;
                setLastStream(bufferedWriter);
                currentFileRecordCount = 0;
                // Each new file repeats the header unless this is a normal save.
                if (!parentFormatCalculator.isNormalSave()) {
                    writeHeader(bufferedWriter);
                }
            }
        }
        writeTotalCount = parentFormatCalculator.getTotalRowsCount() - parentFormatCalculator.getAdjustInt();
        parentFormatCalculator.setAdjustInt(-parentFormatCalculator.getAdjustInt());
        // Remembers how many rows the last file holds, so the next call starts its first threshold
        // lower.
        lastFileRecordCount = currentFileRecordCount;
        // Closes here only when the totals line was written before the data, since nothing else
        // follows.
        if (!parentFormatCalculator.getTotleRecordsPosition() && isCloseStream) {
            bufferedWriter.close();
        }
        if (!parentFormatCalculator.getDeleteFileFlag()) {
            showMutiFilesInfo();
        }
    }

    /**
     * Alert the saved file names to end-user.
     *
     */
    private void showMutiFilesInfo() {
        // Nothing is shown while the application is logging out or running remotely.
        if (showMultiFileInfo && !FrameworkCommandProcessor.getInstance().isLoggingOut()) {
            if (CloudSopEnv.isRemote()) {
                // no dialog in the remote environment
                return;
            }
            String[] pdfFileNames = this.getCsvXlsorPdfFileNames();
            // With open-file enabled, any saved file shows the dialog; otherwise only several
            // files do.
            if (pdfFileNames.length > 0 && formatCalculator.isOpenFileEnabled()) {
                displaySaveInfo();
                return;
            }
            if (pdfFileNames.length > 1) {
                displaySaveInfo();
            }

        }
    }

    /**
     * displaySaveInfo
     */
    private void displaySaveInfo() {

        // Counts only the slots writeData actually filled.
        int filCount = 0;
        for (int i = 0; i < fileNames.length; i++) {
            if (fileNames[i] != null && fileNames[i].length() > 0) {
                filCount++;
            }
        }

        if (filCount < 2 && !formatCalculator.isOpenFileEnabled()) {
            return; // single file and no open-file option: nothing to show
        }

        // show info
        showExportInformationDialogInInvokeLater(parentFrame, fileNames);
    }

    /**
     * Calculate the multi-file names and store them in fileNames.
     */
    private void calculatorFiles(int rowCount) {
        // Adds the rows already in the last file, then sizes the files with ceiling division.
        int total = rowCount;
        total += lastFileRecordCount;
        if (total > formatCalculator.getMaxRecordsCountPerFile()) {
            if (total % formatCalculator.getMaxRecordsCountPerFile() == 0) {
                filesCount = total / formatCalculator.getMaxRecordsCountPerFile();
            } else {
                filesCount = total / formatCalculator.getMaxRecordsCountPerFile() + 1;
            }
            // Adds one row per file and recounts, so a total just under a multiple may need one
            // more file: 1999 gives 2 files, then 2001 gives 3.
            total += filesCount;
            if (total % formatCalculator.getMaxRecordsCountPerFile() == 0) {
                filesCount = total / formatCalculator.getMaxRecordsCountPerFile();

            } else {
                filesCount = total / formatCalculator.getMaxRecordsCountPerFile() + 1;

            }
            fileNames = new String[filesCount];
            // Only the first name is known now; writeData fills the rest when it creates each
            // file.
            fileNames[0] = fileName;
        } else {
            fileNames = new String[] { fileName };
        }

        this.mergeFileNames(fileNames);
    }

    /**
     * Set the full name of the csv file (e.g c:print.csv)
     * @param fileName The full name of csv file
     */
    @Override
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Check whether the row count is more than max allowed, if yes, then more
     * than one file will be created for each
     * csv file
     */
    @Override
    public boolean isFiles() {
        // Adds the reserved extra-info rows, minus two when the totals follow the data, matching
        // writeData's budget.
        int rowCount = formatCalculator.getTotalRowCount() + EXTRA_INFO_ROWS;
        if (parentFormatCalculator.getTotleRecordsPosition()) {
            rowCount -= 2;
        }
        calculatorFiles(rowCount);

        if (fileNames.length > 1) {
            return true;
        }
        return false;
    }

    /**
     * Retrieve the close stream flag the value of which indicates whether
     * should close the output stream after writing.
     * @return The isCloseStream
     */
    @Override
    public boolean isCloseStream() {
        return isCloseStream;
    }

    /**
     * Set the close stream flag the value of which indicates whether should
     * close the output stream after writing.
     * @param isCloseStream
     * The isCloseStream to set
     */
    @Override
    public void setCloseStream(boolean isCloseStream) {
        this.isCloseStream = isCloseStream;
    }

    /**
     * get current filename
     * @return filename String
     */
    @Override
    public String getCurrentFileName() {
        String currentFimeName = fileName;
        // Falls back to fileName when the slot is out of range, null or empty.
        if (fileNames != null && currentFileNo - 1 < fileNames.length) {
            currentFimeName = fileNames[currentFileNo - 1];
        }
        if (currentFimeName == null || currentFimeName.length() == 0) {
            currentFimeName = fileName;
        }
        return currentFimeName;
    }

    /**
     * Set multiFiles
     * @param multiFiles
     * boolean
     */
    @Override
    public void setMultiFiles(boolean multiFiles) {
        this.multiFiles = multiFiles;
    }

    /**
     * Get multiFiles
     * @return boolean
     */
    @Override
    public boolean isMultiFiles() {
        return multiFiles;
    }

    /*
     * (non-Javadoc)
     * @see com.beldatra.iview.templates.print.tools.SaveImpl# setSaveEncoding
     * (java.lang.String)
     */
    @Override
    public void setSaveEncoding(String saveEncoding) {
        this.saveEncoding = saveEncoding;
    }
}
