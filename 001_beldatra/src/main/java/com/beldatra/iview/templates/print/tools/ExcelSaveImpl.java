package com.beldatra.iview.templates.print.tools;

import com.beldatra.iview.templates.print.FormatCalculator;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.io.File;
import java.io.IOException;

/**
 * save data into Excel96-2003 file.
 *
 */
public abstract class ExcelSaveImpl extends TXTSaveImpl {

    /**The max length of the text in one cell.*/
    protected static final int MAX_CELL_LENGTH = 30000;
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy
            .getLogger(ExcelSaveImpl.class, "IVIEW");
    /** file name.*/
    protected String fileName = null;
    /** file names.*/
    protected String[] fileNames = null;
    /** The current File No.*/
    protected int currentFileNo = 1;
    /** The Total Workbook.*/
    protected int totalWorkbook = 0;
    /** The encoding chosen by the user.*/
    protected String userEncoding = null;

    /**
     * Constructor
     * @param formatCalculator The FormatCalculator instance
     */
    public ExcelSaveImpl(FormatCalculator formatCalculator) {
        super(formatCalculator);
    }

    /**
     * Initiate the write with titlename and containerlist.
     * @param titleName String
     * @param containerList TablePrintable[]
     * @throws Exception Exception
     */
    public abstract void writeInit(String titleName, TablePrintable[] containerList) throws Exception;

    /**
     * Set the encoding.
     * @param userEncoding String
     */
    public void setUserEncoding(String userEncoding) {
        this.userEncoding = userEncoding;
    }

    /**
     * get current filename
     * @return filename String
     */
    @Override
    public String getCurrentFileName() {
        String currentFimeName = fileName;
        if (fileNames != null && currentFileNo - 1 < fileNames.length) {
            currentFimeName = fileNames[currentFileNo - 1];
        }
        if (currentFimeName == null || currentFimeName.length() == 0) {
            currentFimeName = fileName;
        }
        return currentFimeName;
    }

    /**
     * Calculate the multi-file names and store them in fileNames.
     * @param rowCount The number of the whole row
     */
    protected void calculatorFiles(int rowCount) {
        int maxRecordCountPerFile = formatCalculator.getMaxRecordsCountPerFile();
        int total = rowCount;
        if (total > maxRecordCountPerFile) {
            // A file already at the base name is deleted before the split begins.
            File tempFile = new File(CommonUtil.getAbsolutePath(fileName));
            if (tempFile.exists()) {
                boolean delFlg = tempFile.delete();
                if (false == delFlg) {
                    LOGGER.debug("Failed to delete the temp file");
                }
            }
            // Each workbook adds one row of its own, so the count is worked out a second time on
            // the enlarged total; for example, with 65000 per file and 130000 rows, that gives 2,
            // then 130002, then 3.
            totalWorkbook = calculateWorkbooks(total, maxRecordCountPerFile);
            total += totalWorkbook;
            totalWorkbook = calculateWorkbooks(total, maxRecordCountPerFile);
            fileNames = new String[totalWorkbook];
            // Only the first name is known here; the remaining slots stay null until each workbook
            // is created.
            fileNames[0] = fileName;
        } else {
            fileNames = new String[] { fileName };
        }
        this.setCsvXlsorPdfFileNames(fileNames);
    }

    /**
     * This is ceiling division; maxRecordCountPerFile must not be zero.
     */
    private int calculateWorkbooks(int total, int maxRecordCountPerFile) {
        if (total % maxRecordCountPerFile == 0) {
            return total / maxRecordCountPerFile;
        } else {
            return total / maxRecordCountPerFile + 1;
        }
    }

    /**
     * Judge whether the string contains a comma.
     * @param data The data's value
     * @return isExit Whether the data has comma or not
     */
    protected boolean isCommaExit(String data) {
        if (-1 == data.indexOf(',')) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Judge if the number is decimal.
     * @param number The number
     * @return isDecimal Whether the number is decimal
     */
    protected boolean isDecimal(String number) {
        try {
            // Anything that does not parse as an int, including null, empty or out-of-range text,
            // is counted as decimal.
            Integer.parseInt(number);
            return false;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    /**
     * write Title.
     * @throws Exception
     * Exception
     */
    public abstract void writeTitle() throws Exception;

    /**
     * write Title in single file.
     * @param containerName The container name
     * @throws Exception
     * Exception
     */
    public abstract void writeTitle(String containerName) throws Exception;

    /**
     * write extra info.
     * @throws Exception
     * Exception
     */
    public abstract void writeExtraInfo() throws Exception;

    /**
     * write.
     * @throws Exception
     * Exception
     */
    public abstract void write() throws Exception;

    /**
     * write.
     * @param mutiSheet Whether need mutisheet
     * @throws Exception
     * Exception
     */
    public abstract void write(boolean mutiSheet) throws Exception;

    /**
     * Set the parameter to self from PreSave.
     * @param preSaveImpl Those parameters will be associate when printall
     */
    public abstract void associatePreSaveImplInfo(ExcelSaveImpl preSaveImpl);

    /**
     * close currentStream.
     * @throws IOException
     * IOException
     */
    public abstract void closeCurrentStream() throws IOException;

}
