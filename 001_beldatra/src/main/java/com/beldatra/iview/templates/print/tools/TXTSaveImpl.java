/*
 * Writes report data to plain-text files as a grid: each cell is padded to its column width from
 * the FormatCalculator, and cells are separated by tabs and '|' characters. Title and info lines
 * are centered against the width of the separator line unless snap-left is set. write runs the
 * sequence and uses getTotleRecordsPosition to decide whether the total-records block comes before
 * or after the header and data table. writeData polls the calculator for analyzed rows, waiting
 * one second between checks. It moves to a new "@n.txt" file whenever the per-file record limit is
 * reached. The cached separator line, the fileNames array built by calculatorFiles, and
 * lastFileRecordCount are shared state between these methods and across successive calls.
 */
package com.beldatra.iview.templates.print.tools;

import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.portal.external.CloudSopEnv;
import com.beldatra.iview.templates.print.FormatCalculator;
import com.beldatra.iview.templates.print.PrintSupportor;
import com.beldatra.iview.templates.utils.FileUtil;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.FortifyTools;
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
 * TXT saver utility, which writes the TXT content into a stream.
 */
public class TXTSaveImpl extends AbstractSaveImpl {

    /**
     * Log instance.
     */
    private static final IviewLoggerProxy LOGGER =
        IviewLoggerProxy.getLogger(TXTSaveImpl.class, "IVIEW");

    /** 1 second. */
    private static final int ONE_SECOND = 1000;

    /**
     * Buffer for one output line of the data.
     */
    private StringBuffer columnData      = new StringBuffer(30);
    private int charcount = 0;

    /**
     * When true, the title, total and info lines are written without the leading padding that
     * would center them against the separator line.
     */
    private boolean txtSnapLeft = false;

    /**
     * Charset name for files opened on rollover. When it is null or not supported, the platform
     * default writer is used; "UTF-8" in any letter case also gets a BOM first.
     */
    private String saveEncoding = null;


    /**
     * Exporter constructor.
     *
     * @param fc
     */
    public TXTSaveImpl(FormatCalculator fc) {
        // Starts the total at the calculator's row count minus its adjust value; write and
        // writeData overwrite it later once the real count is known.
        super(fc);
        writeTotalCount = formatCalculator.getTotalRowsCount() - formatCalculator.getAdjustInt();
    }


    private String fileName = null;


    /**
     * When true, write and writeData close the stream once output ends and clear the cached
     * separator line.
     */
    private boolean isCloseStream = false;

    public boolean isCloseStream() {
        return isCloseStream;
    }

    @Override
    public void setCloseStream(boolean canCloseStream) {
        isCloseStream = canCloseStream;
    }

    @Override
    public void setFileName(String filename)
    {
        this.fileName = filename;
    }

    /**
     * Number of files the export needs, computed by calculatorFiles.
     */
    private int filesCount = 1;
    /**
     * One slot per output file. Slot 0 holds fileName and later slots are filled as writeData
     * rolls over, so isFiles must size this array before a rollover happens.
     */
    private String[] fileNames = null;
    /**
     * 1-based number of the file now being written; writeData resets it to 1 at the start.
     */
    private int currentFileNo = 1;

    /**
     * Next numeric suffix to try for a rollover name. writeData never resets it, so suffixes keep
     * rising across exports on the same instance.
     */
    private int filenameEx = 1;


    /**
     * When true, writeTitle puts two blank lines before the title.
     */
    private boolean multiFiles = false;

    /**
     * Recomputes fileNames from the current row count. For example, 250 rows with a limit of 100
     * and lastFileRecordCount 0 gives 3 files, so this returns true.
     */
    @Override
    public boolean isFiles()
    {
        calculatorFiles(formatCalculator.getTotalRowCount());
        if (fileNames.length > 1)
        {
            return true;
        }
        return false;
    }

    /**
     * Value passed to writeTotalRecords: the full row count after a complete run, or only the rows
     * written when a run stops early.
     */
    private int writeTotalCount = 0;

    private BufferedWriter out = null;

    /**
     * Cached separator line fetched lazily from the calculator; its length is the width that all
     * centering is computed against.
     */
    private String separatorLineTxt = null;

    /**
     * Save the TXT content to the output stream.
     */
    @Override
    public void write(BufferedWriter bw) throws IOException {
        // The field is set first because writeData may replace it with a rollover writer, which
        // the close step below must also close.
        out = bw;
        out.write(FormatCalculator.LINE_CHANGER);
        // True places the table before the total-records block; false places it after.
        if (formatCalculator.getTotleRecordsPosition())
        {
            // The column header is written only for saves that are not normal saves.
            if (!formatCalculator.isNormalSave())
            {
                writeHeader(out);
            }
            writeData(out);
        }
        else
        {
            out.write(FormatCalculator.LINE_CHANGER);
        }
        // A record count of -1 means the calculator has no count, so the value computed earlier is
        // kept.
        if (formatCalculator.getTotalRecordCount() != -1)
        {
            this.writeTotalCount = formatCalculator.getTotalRecordCount() ;
        }
        if (formatCalculator.isTotalRecordVisible())
        {
            writeTotalRecords(out, writeTotalCount);
            out.write(FormatCalculator.LINE_CHANGER);
            out.write(FormatCalculator.LINE_CHANGER);
        }
        if (!formatCalculator.getTotleRecordsPosition())
        {
            if (!formatCalculator.isNormalSave())
            {
                writeHeader(out);
            }
            writeData(out);
        }
        else
        {
            out.write(FormatCalculator.LINE_CHANGER);
            out.write(FormatCalculator.LINE_CHANGER);
        }

        // Both bw and out are closed because, after a rollover, out is the last file's writer and
        // no longer bw. Clearing the cache makes the next export read the separator line again.
        if (isCloseStream())
        {
            bw.close();
            out.close();
            separatorLineTxt = null;
        }
    }




    @Override
    public void writeTitle(BufferedWriter out) throws IOException
    {
        // Two blank lines separate this title from the preceding content when several files are in
        // use.
        if (multiFiles)
        {
            out.write(FormatCalculator.LINE_CHANGER);
            out.write(FormatCalculator.LINE_CHANGER);
        }

        if (null == separatorLineTxt)
        {
            separatorLineTxt = formatCalculator.getTxtSeparatorLine();
        }
        String separatorLine = separatorLineTxt;
        int totalCount = FormatCalculator.getTxtTextWidth(formatCalculator.getTitle());
        if (!isTxtSnapLeft())
        {
            // The padding is half of the gap between the separator width and the title width. For
            // example, a separator of 80 and a title width of 20 give 30 blanks.
            out.write(FormatCalculator.getTxtBlackText((separatorLine.length() - totalCount) / 2));
        }
        out.write(formatCalculator.getTitle());
    }

    /**
     * Writes the centered total-records text, a line holding only title-width padding, and a
     * centered save-time and user line padded on both sides, followed by three line breaks.
     */
    @Override
    public void writeTotalExtraInfo(BufferedWriter out, String totalRecords) throws IOException
    {
        if (null == separatorLineTxt)
        {
            separatorLineTxt = formatCalculator.getTxtSeparatorLine();
        }
        String separatorLine = separatorLineTxt;
        int totalCount = FormatCalculator.getTxtTextWidth(totalRecords);
        if (!isTxtSnapLeft())
        {
            out.write(FormatCalculator.getTxtBlackText((separatorLine.length() - totalCount) / 2));
        }
        out.write(totalRecords);

        out.write(FormatCalculator.LINE_CHANGER);
        int titleSize = FormatCalculator.getTxtTextWidth(formatCalculator.getTitle());
        separatorLine = separatorLineTxt;
        if (!isTxtSnapLeft())
        {
            out.write(FormatCalculator.getTxtBlackText((separatorLine.length() - titleSize) / 2));
        }
        out.write(FormatCalculator.LINE_CHANGER);
        // The "saveTime" and "userName" labels come from the PrintSupportor resource bundle and
        // are followed by their values.
        StringBuffer timeBuffer = new StringBuffer(PrintSupportor.res.getString("saveTime"));
        timeBuffer.append(formatCalculator.getTime());
        timeBuffer.append("    ");
        timeBuffer.append(PrintSupportor.res.getString("userName"));
        timeBuffer.append(formatCalculator.getUserName());
        String timePrint = timeBuffer.toString();
        int timeSize = FormatCalculator.getTxtTextWidth(timePrint);
        if (!isTxtSnapLeft())
        {
            out.write(FormatCalculator.getTxtBlackText((separatorLine.length() - timeSize) / 2));
        }
        out.write(timePrint);

        // The same padding is repeated after the text, so the line is blank-filled symmetrically.
        if (!isTxtSnapLeft())
        {
            out.write(FormatCalculator.getTxtBlackText((separatorLine.length() - timeSize) / 2));
        }
        out.write(FormatCalculator.LINE_CHANGER);
        out.write(FormatCalculator.LINE_CHANGER);
        out.write(FormatCalculator.LINE_CHANGER);
    }

    /**
     * Like writeTotalExtraInfo without the totals text. Here the title-width padding line and the
     * trailing padding after the time line are written even when snap-left is set.
     */
    @Override
    public void writeExtraInfo(BufferedWriter out) throws IOException
    {
        out.write(FormatCalculator.LINE_CHANGER);
        int titleSize = FormatCalculator.getTxtTextWidth(formatCalculator.getTitle());
        if (null == separatorLineTxt)
        {
            separatorLineTxt = formatCalculator.getTxtSeparatorLine();
        }
        String separatorLine = separatorLineTxt;
        out.write(FormatCalculator.getTxtBlackText((separatorLine.length() - titleSize) / 2));
        out.write(FormatCalculator.LINE_CHANGER);
        StringBuffer timeBuffer = new StringBuffer(PrintSupportor.res.getString("saveTime"));
        timeBuffer.append(formatCalculator.getTime());
        timeBuffer.append("    ");
        timeBuffer.append(PrintSupportor.res.getString("userName"));
        timeBuffer.append(formatCalculator.getUserName());
        String timePrint = timeBuffer.toString();
        int timeSize = FormatCalculator.getTxtTextWidth(timePrint);
        if (!isTxtSnapLeft())
        {
            out.write(FormatCalculator.getTxtBlackText((separatorLine.length() - timeSize) / 2));
        }
        out.write(timePrint);

        out.write(FormatCalculator.getTxtBlackText((separatorLine.length() - timeSize) / 2));
        out.write(FormatCalculator.LINE_CHANGER);
        out.write(FormatCalculator.LINE_CHANGER);
        // Summary lines are emitted only when the summary text is non-empty, one line each.
        if (formatCalculator.getSummary().length() > 0)
        {
            String[] summary = formatCalculator.getSummaryLines();
            for (int i = 0; i < summary.length; i++)
            {
                out.write(summary[i]);
                out.write(FormatCalculator.LINE_CHANGER);
            }
        }
    }

    // Writes the header column lines, followed by a separator line.
    private void writeHeaderForElseFiles(BufferedWriter out) throws IOException
    {
        // Each entry in the header data is one column's list of header text lines. The number of
        // printed lines is the length of the longest list, so shorter columns are filled with
        // blanks.
        LinkedList headerList = formatCalculator.getAnalyzeHeadData();
        int totalLineCount = 0;
        Iterator headerItr = headerList.iterator();
        LinkedList headerColumnList = null;
        String columnName = null;
        while (headerItr.hasNext())
        {
            headerColumnList = (LinkedList) headerItr.next();
            if (totalLineCount < headerColumnList.size())
            {
                totalLineCount = headerColumnList.size();
            }
        }
        StringBuffer headbuff = new StringBuffer(30);
        LinkedList colList = null;
        int columnIndex = 0;
        int width = 0;
        for (int j = 0; j < totalLineCount; j++)
        {
            columnIndex = 0;
            headerItr = headerList.iterator();
            headbuff.delete(0, headbuff.length());

            // next() is called once per column width, so the header data needs at least as many
            // entries as there are widths, or iteration fails.
            for (; columnIndex < formatCalculator.getColumnWidths().length; columnIndex++)
            {
                if (columnIndex == 0)
                {
                    // Only the first column gets the opening '|'; every column then ends with a
                    // tab and '|'. For two columns a line is "|\tA\t|\tB\t|".
                    headbuff.append('|');
                }
                headbuff.append("\t");
                colList = (LinkedList) headerItr.next();
                width = formatCalculator.getColumnWidths()[columnIndex];
                if (j < colList.size())
                {
                    columnName = (String) colList.get(j);
                    headbuff.append(columnName);
                    // The cell text is padded with blanks up to the column width, so a 4-wide name
                    // in an 8-wide column gets 4 blanks.
                    String filledSpace = FormatCalculator.getTxtBlackText(width
                            - FormatCalculator.getTxtTextWidth(columnName));
                    headbuff.append(filledSpace);
                }
                else
                {
                    headbuff.append(FormatCalculator.getTxtBlackText(width));
                }
                headbuff.append("\t");
                headbuff.append('|');
            }
            headbuff.append(FormatCalculator.LINE_CHANGER);

            out.write(headbuff.toString());

            out.flush();
        }
        writeSeparatorLine(out);
    }

    /**
     * Puts a separator line above the header; writeHeaderForElseFiles adds the one below it, which
     * boxes the header.
     */
    protected void writeHeader(BufferedWriter out) throws IOException
    {
        writeSeparatorLine(out);
        writeHeaderForElseFiles(out);

    }

    /**
     * save data to output stream.
     */
    protected void writeData(BufferedWriter out) throws IOException {
        // -1 means no row is ready yet; it is reset for every record.
        int analyzedRowIndex = -1;

        int totalLineCount = 0;
        int columnIndex = 0;
        LinkedList rows = null;
        Iterator rowsItr = null;
        LinkedList actualRows = null;
        LinkedList row = null;
        String columnName = null;

        StringBuffer filesb = null;

        // Rows written into the current file. It is reset on rollover and saved as
        // lastFileRecordCount at the end.
        int fileRecordcount = 0;
        currentFileNo = 1;


        // Blank strings for each column's full width are built once. A cell then takes the part of
        // its string that lies past its own text width.
        String[] spaces = new String[formatCalculator.getColumnWidths().length];

        for(int i=0;i<spaces.length;i++)
        {
            spaces[i] = FormatCalculator.getTxtBlackText(formatCalculator.getColumnWidths()[i]);
        }

        // The bound is re-read on every pass, so a total that changes while rows are still being
        // analyzed changes how far the loop runs.
        for (int i=0; i<formatCalculator.getTotalRowCount() - formatCalculator.getAdjustInt(); i++ )
        {
            analyzedRowIndex  =  -1;
                // wait until the row has been analyzed
                while(!isOver())
                {
                    // If the total has dropped to i or below while waiting, writing ends here. The
                    // adjust value is negated, as on every exit, and the stream is closed only
                    // when the table is the last block write produces.
                    if (i >= formatCalculator.getTotalRowCount() - formatCalculator.getAdjustInt())
                    {
                        writeTotalCount = formatCalculator.getTotalRowsCount() - formatCalculator.getAdjustInt();
                        formatCalculator.setAdjustInt(-formatCalculator.getAdjustInt());

                        if (isCloseStream() && !formatCalculator.getTotleRecordsPosition())
                        {
                            out.close();
                        }
                        if(!formatCalculator.getDeleteFileFlag()){
                            showMutiFilesInfo();
                        }
                        return;
                    }
                    analyzedRowIndex = i;

                    if(analyzedRowIndex >= 0 && analyzedRowIndex < formatCalculator.getAnalyzedRowCount())
                    {
                        break;
                    }
                    try {
                        LOGGER.trace("Waiting for this row index "+analyzedRowIndex);
                        CommonUtil.sleepThread(ONE_SECOND);
                    } catch (InterruptedException e) {
                        LOGGER.trace(e.getMessage(), e);
                    }
                }
                // Reached when processing ended before row i was ready. The total then becomes i,
                // the number of records actually written.
                if (isOver())
                {
                    writeTotalCount = i;
                    formatCalculator.setAdjustInt(-formatCalculator.getAdjustInt());
                    if(!formatCalculator.getDeleteFileFlag()){
                        showMutiFilesInfo();
                    }
                    return;
                }
                // The row comes back as one list per column, each holding that cell's text lines.
                // The row's height is the longest of these lists.
                rows = formatCalculator.getAndDeleteAnalyzedRowLinkList(analyzedRowIndex);
                totalLineCount = 0;
                rowsItr = rows.iterator();
                while (rowsItr.hasNext())
                {
                    row = (LinkedList) rowsItr.next();
                    if (totalLineCount < row.size())
                    {
                        totalLineCount = row.size();
                    }
                }
                for (int j = 0; j < totalLineCount; j++)
                {
                    columnIndex = 0;
                    rowsItr = rows.iterator();
                    columnData.delete(0, columnData.length());
                    for (; columnIndex < formatCalculator.getColumnWidths().length; columnIndex++)
                    {
                        if (columnIndex == 0)
                        {
                            columnData.append('|');
                        }
                        columnData.append("\t");
                        try
                        {
                            // A column with no cell list makes next() throw. The exception is
                            // wrapped and caught so that a single "-" is printed in its place and
                            // the line keeps every column.
                            try
                            {
                                actualRows = (LinkedList) rowsItr.next();
                            }
                            catch (Exception ex1)
                            {
                                throw new ImapClientException(ex1);
                            }
                        }
                        catch (ImapClientException ex)
                        {
                            LOGGER.trace("Should contain column index: " + columnIndex
                                    + ". Total column size is "
                                    + formatCalculator.getColumnWidths().length);
                                LOGGER.trace(ex.getMessage(), ex);
                            // No data exists, place a dash instead.
                            actualRows = new LinkedList();
                            actualRows.add("-");
                        }

                        if (j < actualRows.size())
                        {
                            columnName = (String) actualRows.get(j);
                            columnData.append(columnName);
                            int textWidth = FormatCalculator.getTxtTextWidth(columnName);
                            // Text at least as wide as the column gets no padding, and the next
                            // tab and '|' follow it directly.
                            if (textWidth < spaces[columnIndex].length())
                            {
                                columnData.append(spaces[columnIndex].substring(textWidth));
                            }
                        }
                        else
                        {
                            columnData.append(spaces[columnIndex]);
                        }
                        columnData.append("\t");
                        columnData.append('|');
                    }
                    columnData.append(FormatCalculator.LINE_CHANGER);

                    out.write(columnData.toString());

                    out.flush();
                }
                // Each record is closed by a separator line, and its index is reported to the
                // calculator as the last one printed.
                writeSeparatorLine(out);
                out.flush();
                formatCalculator.setLastPrintedRowIndex(i);
                fileRecordcount++;

                // Rolls over when the rows written reach limit × file number minus the previous
                // run's leftover, except on the final row, so no empty file is opened. For
                // example, with a limit of 100 and 30 leftover rows, the first file ends after the
                // 70th row.
                if ((i+1) >= (formatCalculator.getMaxRecordsCountPerFile() * currentFileNo - lastFileRecordCount)
                    && (i != (formatCalculator.getTotalRowCount()) - formatCalculator.getAdjustInt() - 1))
                {
                    currentFileNo++;
                    out.close();

                    String temp = fileName.substring(0, fileName.length() - 4) + "@" + filenameEx + ".txt";
                    filenameEx++;
                    filesb = new StringBuffer(20);
                    while (new File(CommonUtil.getAbsolutePath(temp)).exists())
                    {
                        filesb.delete(0, filesb.length());
                        filesb.append(fileName.substring(0, fileName.length() - 4));
                        filesb.append("@");
                        filesb.append(filenameEx);
                        filesb.append(".txt");
                        temp = filesb.toString();
                        filenameEx++;
                    }
                    // The name goes into the slot for the new file number, and the merged name
                    // list is updated.
                    fileNames[currentFileNo - 1] = temp;
                    mergeFileNames(fileNames);
                    Writer wr = null;

                    // create fileoutputstream
                    FileOutputStream os = FortifyTools.createFileOutPutstream(CommonUtil.getAbsolutePath(temp));
                    if (null != saveEncoding && Charset.isSupported(saveEncoding))
                    {
                        LOGGER.trace(saveEncoding +" Encoding used for file "+temp);
                        // write in utf encoding only if explicitly set else use the current platform specific  default encoding
                        if(saveEncoding.equalsIgnoreCase("UTF-8")){
                            writeBOM(os);
                        }
                        wr = new java.io.OutputStreamWriter(os, saveEncoding);
                    }
                    else
                    {
                        LOGGER.trace("encoding not used for file "+temp);
                        wr = new java.io.OutputStreamWriter(os);
                    }
                    // Both the local and the field point to the new writer so later rows and
                    // write's close step use it; setLastStream records it as well.
                    out = new BufferedWriter(wr);
                    this.out = out;
                    setLastStream(out);
                    fileRecordcount = 0;
                    // Each new file starts with a separator, and with the column header when the
                    // save is not a normal save.
                    writeSeparatorLine(out);
                    if (!formatCalculator.isNormalSave())
                    {
                        writeHeaderForElseFiles(out);
                    }

                }
        }

        // On a normal finish the stream is closed here only when totals come first. When they come
        // after, write still needs the stream.
        if (isCloseStream() && !formatCalculator.getTotleRecordsPosition())
        {
            out.close();
            separatorLineTxt = null;
        }
        writeTotalCount = formatCalculator.getTotalRowsCount() - formatCalculator.getAdjustInt();
        formatCalculator.setAdjustInt(-formatCalculator.getAdjustInt());
        // The rows left in the final file carry over, so the next calculatorFiles and rollover
        // check count them against the per-file limit.
        lastFileRecordCount = fileRecordcount;
        // File information is not shown when the delete-file flag is set.
        if(!formatCalculator.getDeleteFileFlag()){
            showMutiFilesInfo();
        }
    }

    /**
     * Nothing is shown while the session is logging out, when there is no name list, or in a
     * remote environment. Otherwise the file dialog is shown directly if opening is enabled, or
     * through displayMultiSave if not.
     */
    private void showMutiFilesInfo()
    {

        // Don't open/save / prompt exports after session is logged out
        FrameworkCommandProcessor frameworkCommandProcessor = FrameworkCommandProcessor.getInstance();

        if (showMultiFileInfo && !frameworkCommandProcessor.isLoggingOut() ){

            String[] pdfFileNames = getCsvXlsorPdfFileNames();
            if(null == pdfFileNames){
                return;
            }
            if (CloudSopEnv.isRemote())
            {
                return;
            }
            if (pdfFileNames.length > 0 && formatCalculator.isOpenFileEnabled())
            {
                openXlsOrTXTFile(pdfFileNames);
            }
            else if (pdfFileNames.length > 0)
            {
                // If the export is not opened, the saved files are shown in a message.
                displayMultiSave();
            }
        }
    }

    /**
     * The saved-files dialog appears only when at least two non-empty names exist.
     */
    private void displayMultiSave()
    {
        int numOfFiles = getValidFileCount(fileNames);
        if (numOfFiles < 2)
        {
            return;
        }
        showExportInformationDialogInInvokeLater(parentFrame, fileNames);
    }


    /**
     * Write Separator Line.
     *
     * @param bw
     * @exception java.io.IOException
     *                if error occurs.
     */
    protected void writeSeparatorLine(BufferedWriter bw) throws IOException {
        // The separator line is fetched once and then reused from the cache until a close clears
        // it.
        if (null == separatorLineTxt)
        {
            separatorLineTxt = formatCalculator.getTxtSeparatorLine();
        }
        String separatorLine = separatorLineTxt;
        bw.write(separatorLine);
        bw.write(FormatCalculator.LINE_CHANGER);
    }

    /**
     * The file count is the ceiling of (rows + leftover) divided by the limit. For example, 250 +
     * 30 with a limit of 100 gives 280, which is not divisible, so 3 files; 200 gives exactly 2.
     * At or below the limit there is a single file.
     */
    private void calculatorFiles(int totalRowCount)
    {
        int temp = totalRowCount;
        temp += lastFileRecordCount;
        if (temp > formatCalculator.getMaxRecordsCountPerFile())
        {
            if (temp % formatCalculator.getMaxRecordsCountPerFile() == 0)
            {
                filesCount = temp / formatCalculator.getMaxRecordsCountPerFile();
            }
            else
            {
                filesCount = temp / formatCalculator.getMaxRecordsCountPerFile() + 1;
            }
            fileNames = new String[filesCount];
            fileNames[0] = fileName;
        }
        else
        {
            fileNames = new String[] { fileName };
        }
        mergeFileNames(fileNames);
    }

    /**
     * Returns the name for the current file number. It falls back to fileName when the array is
     * missing, the index is out of range, or the slot is null or empty.
     */
    public String getCurrentFileName()
    {
        String tem = fileName;
        try
        {
            try
            {
                tem = fileNames[currentFileNo - 1];
            }
            catch (Exception e)
            {
                throw new ImapClientException(e);
            }
        }
        catch (ImapClientException ie1)
        {
            tem = fileName;
        }
        if (tem == null || tem.length() == 0)
        {
            tem = fileName;
        }
        return tem;
    }

    public void setTxtSnapLeft(boolean txtSnapLeft)
    {
        this.txtSnapLeft = txtSnapLeft;
    }

    public boolean isTxtSnapLeft()
    {
        return txtSnapLeft;
    }

    public void setMultiFiles(boolean multiFiles)
    {
        this.multiFiles = multiFiles;
    }

    public boolean isMultiFiles()
    {
        return this.multiFiles;
    }


    /**
     * The export information dialog is shown for the given names.
     */
    protected void openXlsOrTXTFile(String[] fileNamesList)
    {
        showExportInformationDialogInInvokeLater(parentFrame, fileNamesList);
    }

    /**
     * Counts entries that are neither null nor empty, so slots not yet filled by rollover are not
     * counted.
     */
    private int getValidFileCount(String[] fileArray)
    {
        int count = 0;

        for (int i = 0; i < fileArray.length; i++)
        {
            if (fileArray[i] != null && fileArray[i].length() > 0)
            {
                count++;
            }
        }

        return count;
    }

    /**
     * Opens the files on a separate thread. Solaris or SunOS passes false to FileUtil.openFiles
     * and Windows passes true; on any other OS it only logs.
     */
    public void openFilesAfterSave(final String[] fileNames)
    {
        Thread mythead = new Thread(new Runnable() {
            @Override
            public void run() {
                String os = CommonUtil.getSystemProperty("os.name");
                if (0 <= os.indexOf("Solaris") || 0 <= os.indexOf("SunOS"))
                {
                    FileUtil.openFiles(fileNames, false, parentFrame);
                }
                else if (os.indexOf("Windows") >= 0)
                {
                    FileUtil.openFiles(fileNames, true, parentFrame);
                }
                else
                {
                    LOGGER.trace("File open is not supported for this OS :" + os);
                }
            }
        });
        CommonUtil.startThread(mythead);
    }

    /**
     * @param saveEncoding
     *            The saveEncoding to set.
     */
    public void setSaveEncoding(String saveEncoding)
    {
        this.saveEncoding = saveEncoding;
    }

    /*
     * Writes the UTF-8 BOM
     */
    void writeBOM(FileOutputStream os)
    {
          // A write failure is only logged, and the file continues without the BOM.
          byte[] bom = new byte[3];
          bom[0] = (byte) 0xEF;
          bom[1] = (byte) 0xBB;
          bom[2] = (byte) 0xBF;

          try
        {
            os.write(bom);
        } catch (IOException e)
        {
            LOGGER.trace("Exception while Writing BOM"+e.getMessage());
        }
    }


}
