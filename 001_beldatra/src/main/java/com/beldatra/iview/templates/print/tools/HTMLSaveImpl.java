/*
 * Writes report rows from a FormatCalculator as HTML and splits the output into several numbered
 * files when the rows exceed a per-file maximum. A caller can use isFiles to size fileNames,
 * writeTitle to open the document and print the heading, and writeExtraInfo to add the save time,
 * user and summary. write then opens the table, optionally writes a header row and hands control
 * to writeData. writeData polls the calculator for analyzed rows, emits each row as one table row,
 * and rolls over to a new "@n.html" file at each per-file limit. fileNames, currentFileNo,
 * filenameEx and writeTotalCount carry state across these calls, and writeData needs fileNames to
 * be set before it runs.
 */
package com.beldatra.iview.templates.print.tools;

import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.portal.external.CloudSopEnv;
import com.beldatra.iview.templates.print.FormatCalculator;
import com.beldatra.iview.templates.print.PrintSupportor;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.FortifyTools;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.jni.Os;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Dimension;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.LinkedList;

public class HTMLSaveImpl extends AbstractSaveImpl {
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(HTMLSaveImpl.class,
            "IVIEW");

    /**
     * Milliseconds that writeData sleeps before polling again for a row the calculator has not
     * analyzed yet.
     */
    private static final int ONE_SECOND = 1000;

    /**
     * Pixels subtracted from the screen width when the table uses fixed column widths, so a
     * 1920-pixel screen gives a table width of 1870.
     */
    private static final int MARAIN = 50;

    private static final String LINE_SPEARATOR = CommonUtil.LINE_SEPERATOR;

    /**
     * Reused for every row: writeData clears it at the start of each row, builds that row's full
     * markup in it, then writes it in one call.
     */
    private StringBuffer buff = new StringBuffer(35);

    private String fileName = null;

    private boolean isCloseStream = false;

    /**
     * Number of output files computed by calculatorFiles, the ceiling of the row total divided by
     * the per-file maximum.
     */
    private int filesCount = 1;

    /**
     * Sized by calculatorFiles with fileName in slot 0; writeData fills the later slots as it
     * opens split files, so they stay null until then.
     */
    private String[] fileNames = null;

    /**
     * One-based number of the file being written; writeData increments it on each rollover, and
     * getCurrentFileName reads fileNames[currentFileNo - 1].
     */
    private int currentFileNo = 1;

    /**
     * Suffix for the next split file name; it keeps growing past suffixes whose files already
     * exist on disk.
     */
    private int filenameEx = 1;

    /**
     * Heading tag that writeTitle uses for the title; it is h1 unless setTitleSizeToH2 was called.
     */
    private String titleSize = "h1";

    /**
     * Count passed to writeTotalRecords. It starts as total rows minus the adjust value, is
     * replaced by getTotalRecordCount when that is not -1, and becomes the number of written rows
     * when writing stops early.
     */
    private int writeTotalCount = 0;

    /**
     * Set only when writeData ends; it gates the total line that writeFileEndInfo writes after the
     * table.
     */
    private boolean isWriteTotalCount = false;

    /**
     * When null, the meta tag uses ResourceUtil.CLIENT_ENCODING and split files use the platform
     * default writer encoding.
     */
    private String saveEncoding = null;
    
    public void setTitleSizeToH2(){
        titleSize = "h2";
    }
    
    public void setSaveEncoding(String encoding){
        this.saveEncoding = encoding;
    }

    /**
     * @return the isCloseStream
     */
    public boolean isCloseStream() {
        return isCloseStream;
    }

    /**
     * @param isCloseStream
     *            the isCloseStream to set
     */
    @Override
    public void setCloseStream(boolean isCloseStream) {
        this.isCloseStream = isCloseStream;
    }

    /**
     * @param fileName
     *            the fileName to set
     */
    @Override
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public boolean isFiles() {
        // Recomputes fileNames on every call. For example, 250 rows with a per-file maximum of 100
        // give three names, so the method returns true.
        calculatorFiles(formatCalculator.getTotalRowCount());
        if (fileNames.length > 1) {
            return true;
        }
        return false;
    }

    /**
     * @param calculator
     */
    public HTMLSaveImpl(FormatCalculator calculator) {
        super(calculator);
        // Initial total for the summary line; write and writeData may replace it later.
        writeTotalCount = formatCalculator.getTotalRowsCount()
                - formatCalculator.getAdjustInt();
    }

    @Override
    public void write(BufferedWriter out) throws IOException {
        // When the totals line is not placed after the table, it is written before the table
        // opens.
        if (!formatCalculator.getTotleRecordsPosition()) {
            if (formatCalculator.getTotalRecordCount() != -1) {
                writeTotalCount = formatCalculator.getTotalRecordCount();
            }
            writeTotalRecords(out, writeTotalCount);
        }
        java.awt.Dimension screenSize = ScreenToolKit.getScreenSize();
        StringBuffer buf = new StringBuffer(5);
        // A fixed-width table spans the screen minus the margin. Otherwise the width is the
        // per-column width times the column count (120 × 5 = 600) and one col element is written
        // per column.
        if (getFormatCalculator().isFixColWidthForHtml()) {
            out.write("<TABLE BORDER=\"2\" "+ "CELLSPACING=\"0\" CELLPADDING=\"5\"    "
            + "WIDTH=\"" + (screenSize.width - MARAIN)
                    + "\"rules = \"all\" style = \"table-layout:fixed;word-wrap:break-word;\">");

        } else {
            out.write("<TABLE BORDER=\"2\" CELLSPACING=\"0\" CELLPADDING=\"5\" "
                    + "   WIDTH=\""
                    + formatCalculator.getHtmlPerColWidth()
                    * formatCalculator.getRrintColCount()
                    + "\"rules = \"all\" style = \"table-layout:fixed;word-wrap:break-word;\">");
            for (int i = 0; i < formatCalculator.getRrintColCount(); i++) {
                out.write(LINE_SPEARATOR);
                out
                        .write("<col style=\"width:"
                                + formatCalculator.getHtmlPerColWidth()
                                + "\" />");
            }
        }
        out.write(buf.toString());
        out.write(LINE_SPEARATOR);
        // The header row is skipped for a normal save.
        if (!formatCalculator.isNormalSave()) {
            writeHeader(out);
        }
        // writeData may close out, depending on isCloseStream, and may switch to further files.
        writeData(out);
    }

    /**
     * Closes the table and the document. In a rollover the flag is still false, so split files end
     * without totals; the final file gets them when the totals position is after the table.
     */
    private void writeFileEndInfo(BufferedWriter out) throws IOException {
        out.write("</TABLE>");
        if (isWriteTotalCount && formatCalculator.getTotleRecordsPosition()) {
            out.write("<BR>");
            if (formatCalculator.getTotalRecordCount() != -1) {
                writeTotalCount = formatCalculator.getTotalRecordCount();
            }
            writeTotalRecords(out, writeTotalCount);
        }
        out.write("<BR>");
        out.write("<BR>");
        out.write(LINE_SPEARATOR);
        out.write("</BODY>");
        out.write(LINE_SPEARATOR);
        out.write("</HTML>");
        out.write(LINE_SPEARATOR);
    }

    /**
     * Opens each split file with head, meta tag and the same table opening as write, but without
     * title or extra info. writeData writes the header row right after this.
     */
    private void writeFileBeginInfo(BufferedWriter bufWriter) throws IOException {
        bufWriter.write("<HTML>");
        bufWriter.write(LINE_SPEARATOR);
        bufWriter.write("<HEAD>");
        bufWriter.write(LINE_SPEARATOR);
        writeMetaTag(bufWriter);
        bufWriter.write("<TITLE>");
        bufWriter.write(LINE_SPEARATOR);
        bufWriter.write(LINE_SPEARATOR);
        bufWriter.write("</TITLE>");
        bufWriter.write(LINE_SPEARATOR);
        bufWriter.write("</HEAD>");
        bufWriter.write(LINE_SPEARATOR);
        bufWriter.write("<BODY>");
        java.awt.Dimension screenSize = ScreenToolKit.getScreenSize();
        StringBuffer buf = new StringBuffer(100);
        buf.append("<TABLE BORDER=\"2\" "+ "CELLSPACING=\"0\" CELLPADDING=\"5\"    "
        + "WIDTH=\"");
        if (formatCalculator.isFixColWidthForHtml()) {
            buf.append(Integer.toString(screenSize.width - MARAIN));
        } else {
            buf.append(Integer.toString(formatCalculator.getHtmlPerColWidth()
                    * formatCalculator.getRrintColCount()));
        }
        buf.append("\" ");
        buf.append("rules = \"all\" style = \"table-layout:fixed;word-wrap:break-word;\">");

        bufWriter.write(buf.toString());
        if (!formatCalculator.isFixColWidthForHtml()) {
            for (int i = 0; i < formatCalculator.getRrintColCount(); i++) {
                bufWriter.write(LINE_SPEARATOR);
                bufWriter.write("<col style=\"width:"
                                + formatCalculator.getHtmlPerColWidth()
                                + "\" />");
            }
        }
        bufWriter.write(LINE_SPEARATOR);
    }

    private void writeMetaTag(BufferedWriter out) throws IOException {
        String encoding = null;
        // A null encoding falls back to the client encoding, so the declared charset is never
        // null.
        if (null == saveEncoding) {
            encoding = ResourceUtil.CLIENT_ENCODING;
        } else{
            encoding = saveEncoding;
        }
        out.write("<meta http-equiv=\"content-type\" content=\"text/html; charset="+encoding+"\">");
        out.write(LINE_SPEARATOR);
    }

    /**
     * Opens the document and writes the escaped title. It leaves BODY open, because write and
     * writeExtraInfo continue in the same document.
     */
    @Override
    public void writeTitle(BufferedWriter out) throws IOException {
        out.write("<HTML>");
        out.write(LINE_SPEARATOR);
        out.write("<HEAD>");
        out.write(LINE_SPEARATOR);
        writeMetaTag(out);
        out.write("<TITLE>");
        out.write(LINE_SPEARATOR);
        out.write(LINE_SPEARATOR);
        out.write("</TITLE>");
        out.write(LINE_SPEARATOR);
        out.write("</HEAD>");
        out.write(LINE_SPEARATOR);
        out.write("<BODY>");
        out.write("<"+titleSize+" align=\"center\">");
        out.write(covertSymbol(formatCalculator.getTitle()));
        out.write("</"+titleSize+"><BR>");
    }

    @Override
    public void writeTotalExtraInfo(BufferedWriter out, String title) throws IOException {
        out.write("<HTML>");
        out.write(System.lineSeparator());
        out.write("<HEAD>");
        out.write(System.lineSeparator());
        writeMetaTag(out);
        out.write("<TITLE>");
        out.write(System.lineSeparator());
        out.write(System.lineSeparator());
        out.write("</TITLE>");
        out.write(System.lineSeparator());
        out.write("</HEAD>");
        out.write(System.lineSeparator());
        out.write("<BODY>");
        // write title.
        out.write("<h1 align=\"center\">");
        out.write(title);
        out.write("</h1><BR>");

        out.write("<pre>");
        out.write("<center>");
        out.write(PrintSupportor.res.getString("saveTime"));
        out.write(formatCalculator.getTime());
        out.write("       ");
        out.write(PrintSupportor.res.getString("userName"));
        out.write(formatCalculator.getUserName());
        out.write("</center>");
        out.write("</pre>");
        out.write("<BR>");
        out.write(System.lineSeparator());
        out.write("</BODY>");
        out.write(System.lineSeparator());
        out.write("</HTML>");
        out.write(System.lineSeparator());
    }

    @Override
    public void writeExtraInfo(BufferedWriter out) throws IOException {
        out.write("<pre>");
        out.write("<center>");
        out.write(PrintSupportor.res.getString("saveTime"));
        out.write(formatCalculator.getTime());
        out.write("   ");
        out.write(PrintSupportor.res.getString("userName"));
        out.write(formatCalculator.getUserName());
        out.write("</center>");
        out.write("</pre>");

        out.write("<BR>");
        // A null or blank summary is skipped before it is passed through covertSymbol.
        if ((formatCalculator.getSummary() != null)&& !"".equals(formatCalculator.getSummary().trim())) {
            // The summary is escaped first, then written line by line.
            BufferedReader br = new BufferedReader(new StringReader(
                    covertSymbol(formatCalculator.getSummary())));
            writeSummary(br, out);
        }
        out.write(LINE_SPEARATOR);
    }

    /**
     * Writes each summary line followed by a line break and BR, then one extra BR. Failures are
     * wrapped, logged and not rethrown, so the caller carries on, and the reader is closed in
     * every case.
     */
    private void writeSummary(BufferedReader br, BufferedWriter out) {
        try {
            try {
                String lineText = null;
                while ((lineText = CommonUtil.readBufferedLine(br)) != null) {
                    out.write(lineText);
                    out.write(LINE_SPEARATOR);
                    out.write("<BR>");
                }
                out.write("<BR>");
            } catch (Exception e) {
                throw new ImapClientException(e);
            }
        } catch (ImapClientException ex) {
            LOGGER.error(ex.getMessage());
        } finally {
            try {
                br.close();
            } catch (IOException ex) {
                LOGGER.trace(ex.getMessage(), ex);
            }
        }
    }

    private void writeHeader(BufferedWriter out) throws IOException {
        out.write("<TR>");
        out.write(LINE_SPEARATOR);
        String[] tableHeaders = formatCalculator.getTableHeaders();
        // The sum of all column widths, used to turn each width into a whole percentage.
        double all = 0;
        if (formatCalculator.isFixColWidthForHtml()) {
            int n = formatCalculator.getColumnWidths().length;
            for (int m = 0; m < n; m++) {
                all = all + formatCalculator.getColumnWidths()[m];
            }
        }
        for (int i = 0; i < tableHeaders.length; i++) {
            if (formatCalculator.isFixColWidthForHtml()) {
                // The percentage is truncated: widths 1 and 2 give 33% and 66%. The header count
                // must not exceed the number of column widths.
                String percent = (int) ((formatCalculator.getColumnWidths()[i] / all) * 100) + "%";
                out.write("<TD  ALIGN=\"CENTER\" width = \" " + percent
                        + "\">");
            } else {
                out.write("<TD  ALIGN=\"CENTER\">");
            }
            out.write(LINE_SPEARATOR);
            out.write(covertSymbol(tableHeaders[i]));
            out.write(LINE_SPEARATOR);
            out.write("<BR>");
            out.write("</TD>");
            out.write(LINE_SPEARATOR);
        }
        out.write("</TR>");
        out.write(LINE_SPEARATOR);
    }

    /**
     * Drives the data rows. Each row index waits until the calculator has analyzed it, then the
     * row is written and flushed, and the file rolls over at each per-file limit. Each of the
     * three exits flips the sign of the calculator's adjust value, sets writeTotalCount and may
     * show the file dialog.
     */
    private void writeData(BufferedWriter output) throws IOException {

        StringBuffer fileNameBuf = null;
        int currentFileRecordCount = 0;
        int fileNoInCall = 1;

        int index = 0;

        BufferedWriter out = output;
        int realRowIndex = -1;
        LinkedList rowDataLinkedList = null;
        Iterator columnIterator = null;
        LinkedList cellDataLinkedList = null;
        Iterator cellLineIterator = null;
        String cellLineText = null;
        // The bound is rechecked on every pass, because the calculator's row count and adjust
        // value are read live.
        while (index < formatCalculator.getTotalRowCount()
                - formatCalculator.getAdjustInt()) {
            buff.delete(0, buff.length());
            buff.append("<TR>");
            buff.append(LINE_SPEARATOR);
            realRowIndex = -1;
            rowDataLinkedList = null;
            columnIterator = null;
            cellDataLinkedList = null;
            cellLineIterator = null;
            cellLineText = null;
            // wait until the row has been analyzed
            while (!isOver()) {
                // The end was reached while waiting: totals are recomputed and the file is ended
                // and closed only when isCloseStream is set.
                if (index >= formatCalculator.getTotalRowCount()
                        - formatCalculator.getAdjustInt()) {
                    writeTotalCount = formatCalculator.getTotalRowsCount()
                            - formatCalculator.getAdjustInt();
                    formatCalculator.setAdjustInt(-formatCalculator
                            .getAdjustInt());
                    if (isCloseStream()) {
                        isWriteTotalCount = true;
                        writeFileEndInfo(out);
                        out.close();
                    }
                    if (!formatCalculator.getDeleteFileFlag()) {
                        showMutiFilesInfo();
                    }
                    return;
                }
                realRowIndex = index;
                // The row is not analyzed yet, so the loop sleeps one second and polls again. An
                // interrupt is only traced, so the loop keeps waiting.
                if (realRowIndex < 0
                        || realRowIndex >= formatCalculator
                                .getAnalyzedRowCount()) {
                    try {
                        LOGGER.trace("Waiting for this row index "
                                + realRowIndex);
                        CommonUtil.sleepThread(ONE_SECOND);
                    } catch (InterruptedException e) {
                        LOGGER.trace(e.getMessage(), e);
                    }

                } else {
                    break;
                }
            }
            // Writing stopped early, so the total becomes the number of rows written so far.
            if (isOver()) {
                writeTotalCount = index;
                formatCalculator.setAdjustInt(-formatCalculator.getAdjustInt());
                if (isCloseStream()) {
                    isWriteTotalCount = true;
                    writeFileEndInfo(out);
                    out.close();
                }
                if (!formatCalculator.getDeleteFileFlag()) {
                    showMutiFilesInfo();
                }
                return;
            }
            // Fetching removes the row from the calculator, so each row can be read only once. The
            // row holds one list per cell, and each cell list holds that cell's text lines.
            rowDataLinkedList = this.formatCalculator
                    .getAndDeleteAnalyzedRowLinkList(realRowIndex);
            columnIterator = rowDataLinkedList.iterator();

            while (columnIterator.hasNext()) {
                buff.append("<TD ALIGN=\"LEFT\">");
                buff.append(LINE_SPEARATOR);
                cellDataLinkedList = (LinkedList) columnIterator
                        .next();
                // An empty cell is shown as "-" so the cell is not blank.
                if (cellDataLinkedList.size() == 0) {
                    buff.append("-");
                    buff.append(LINE_SPEARATOR);
                    buff.append("<BR>");
                } else {
                    cellLineIterator = cellDataLinkedList.iterator();
                    while (cellLineIterator.hasNext()) {
                        cellLineText = covertSymbol((String) cellLineIterator
                                .next());
                        buff.append(cellLineText);
                        buff.append(LINE_SPEARATOR);
                        buff.append("<BR>");
                    }
                }
                buff.append("</TD>");
                buff.append(LINE_SPEARATOR);
            }
            buff.append("</TR>");
            buff.append(LINE_SPEARATOR);
            out.write(buff.toString());
            out.flush();
            // Records progress only after the row has been flushed.
            formatCalculator.setLastPrintedRowIndex(index);
            currentFileRecordCount++;
            // current file is full: close it and continue in a new one
            if ((index + 1) >= (formatCalculator.getMaxRecordsCountPerFile()
                    * fileNoInCall - lastFileRecordCount)
                    && (index != formatCalculator.getTotalRowCount()
                            - formatCalculator.getAdjustInt() - 1)) {
                // With a maximum of 100, no carried-over records and fileNoInCall 1, the rollover
                // happens after index 99, unless that is the last row. If 30 records are carried
                // over, it happens after index 69, and the next limit is 200 minus the carry.
                writeFileEndInfo(out);
                currentFileNo++;
                fileNoInCall++;
                out.close();

                int end = CommonUtil.convertStrToLowerCase(fileName)
                        .lastIndexOf(".htm");
                String tempFileName = fileName.substring(0, end) + "@"
                        + filenameEx + ".html";
                filenameEx++;
                // check file name conflict, if it is, get the new one.
                fileNameBuf = new StringBuffer(20);
                while (new File(CommonUtil.getAbsolutePath(tempFileName)).exists()) {
                    fileNameBuf.delete(0, fileNameBuf.length());
                    fileNameBuf.append(fileName.substring(0, end));
                    fileNameBuf.append("@");
                    fileNameBuf.append(filenameEx);
                    fileNameBuf.append(".html");
                    tempFileName = fileNameBuf.toString();
                    filenameEx++;
                }
                // The slot is fileNoInCall - 1 in the array that calculatorFiles sized.
                fileNames[fileNoInCall - 1] = tempFileName;
                mergeFileNames(fileNames);

                Writer writer = null;
                FileOutputStream lockStream = FortifyTools.createFileOutPutstream(CommonUtil.getAbsolutePath(tempFileName));
                // A supported saveEncoding is used for the new file, and UTF-8 files get the BOM
                // bytes before any text. A null or unsupported encoding falls back to the platform
                // default.
                if(null != saveEncoding && Charset.isSupported(saveEncoding)) {
                    if(saveEncoding.equalsIgnoreCase("UTF-8")) {
                        writeBOM(lockStream);
                    }
                    writer = new OutputStreamWriter(lockStream, saveEncoding);
                } else {
                    writer = new OutputStreamWriter(lockStream);
                }
                out = new BufferedWriter(writer);
                // The new writer is registered with the base class so it tracks the stream now in
                // use.
                this.setLastStream(out);

                // Each split file starts with its own head, table and header row.
                currentFileRecordCount = 0;
                writeFileBeginInfo(out);
                writeHeader(out);
            }
            index++;
        } // while
        // Normal completion: the carried-over count is stored so the next calculatorFiles call and
        // the next rollover threshold include rows already in the last file. The end markup is
        // always written, but the stream is closed only when isCloseStream is set.
        writeTotalCount = formatCalculator.getTotalRowsCount()
                - formatCalculator.getAdjustInt();
        formatCalculator.setAdjustInt(-formatCalculator.getAdjustInt());
        lastFileRecordCount = currentFileRecordCount;
        isWriteTotalCount = true;
        writeFileEndInfo(out);
        if (isCloseStream()) {
            out.close();
        }
        if (!formatCalculator.getDeleteFileFlag()) {
            showMutiFilesInfo();
        }
    }

    private void showMutiFilesInfo() {
        // No dialog is shown when the flag is off, during logout, in the remote environment, or
        // when there are no exported file names.
        if (!showMultiFileInfo || FrameworkCommandProcessor.getInstance().isLoggingOut()) {
            return;
        }
        
        if(CloudSopEnv.isRemote()){
            return;
        }

        String[] pdfFileNames = getCsvXlsorPdfFileNames();
        if (pdfFileNames != null) {
            if (pdfFileNames.length <= 0) {
                return;
            }
        } else {
            return;
        }
        this.displaySaveInfo();
    }

    /**
     * Counts the non-empty file names. On Solaris, Linux or Windows, a single file with file
     * opening disabled shows no dialog; otherwise the export dialog is shown.
     */
    private void displaySaveInfo() {
        int fileCount = 0;
        for (int i = 0; i < this.fileNames.length; i++) {
            if (fileNames[i] != null && fileNames[i].length() > 0) {
                fileCount++;
            }
        }
        if (fileCount < 2 && Os.getOsName().trim().equals("Solaris") && !this.formatCalculator.isOpenFileEnabled()) {
            return;
        }
        if (fileCount < 2 && Os.getOsName().trim().equals("Linux") && !this.formatCalculator.isOpenFileEnabled()) {
            return;
        }
        if (fileCount < 2 && Os.getOsName().trim().equals("Windows") && !this.formatCalculator.isOpenFileEnabled()) {
            return;
        }
        
        showExportInformationDialogInInvokeLater(this.parentFrame, this.fileNames);
    }

    /**
     * Ampersands are escaped first so later entities are not escaped again. "a <b" becomes
     * "a&nbsp;<wbr />&lt;b"; the inserted wbr is added after the < escaping, so it stays live
     * markup.
     */
    private String covertSymbol(String cellLineText) {
        // escape &, spaces, < and > for HTML, and allow line breaks after spaces
        String covert1 = cellLineText.replaceAll("&", "&amp;");
        covert1 = covert1.replaceAll(" ", "&nbsp;");
        covert1 = covert1.replaceAll("<", "&lt;");
        covert1 = covert1.replaceAll(">", "&gt;");

        covert1 = covert1.replaceAll("&nbsp;", "&nbsp;<wbr />");
        return covert1;
    }

    /**
     * calculates the files count and initialises the file names, the first one being fileName.
     * 
     * @param records
     */
    private void calculatorFiles(int records) {
        int total = records;
        total += lastFileRecordCount;
        // The total includes the carried-over records: 250 gives 3 files with a maximum of 100,
        // 200 gives exactly 2, and 100 or fewer gives one name.
        if (total > formatCalculator.getMaxRecordsCountPerFile()) {
            if ((total % formatCalculator.getMaxRecordsCountPerFile()) == 0) {
                filesCount = total / formatCalculator.getMaxRecordsCountPerFile();
            } else {
                filesCount = (total / formatCalculator.getMaxRecordsCountPerFile()) + 1;
            }
            fileNames = new String[filesCount];
            fileNames[0] = fileName;
        } else {
            fileNames = new String[] { fileName };
        }
        // The names are handed to the base class even though only slot 0 is filled so far.
        mergeFileNames(fileNames);
    }

    /**
     * Falls back to fileName when fileNames is null, the index is out of range, or the slot is
     * empty.
     */
    public String getCurrentFileName() {
        String currentFileName = fileName;
        try {
            try {
                currentFileName = fileNames[currentFileNo - 1];
            } catch (Exception ex) {
                throw new ImapClientException(ex);
            }
        } catch (ImapClientException e) {
            currentFileName = fileName;
        }
        if (null == currentFileName || currentFileName.length() == 0) {
            currentFileName = fileName;
        }
        return currentFileName;
    }
    
    /**
     * Writes the three bytes before any text; writeData calls it only for UTF-8. An IOException is
     * only traced, so the file is still written without them.
     */
    void writeBOM(FileOutputStream os) {
        byte[] bomByts = {(byte)0xef, (byte)0xbb, (byte)0xbf};
        try {
            os.write(bomByts);
        } catch( IOException e) {
            LOGGER.trace("Exception while Writing BOM" + e.getMessage());
        }
    }
}
