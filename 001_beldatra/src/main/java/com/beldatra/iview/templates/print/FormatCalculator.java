package com.beldatra.iview.templates.print;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.portal.external.CloudSopEnv;
import com.beldatra.iview.templates.print.tools.AppendStartListener;
import com.beldatra.iview.templates.print.tools.MessageListener;
import com.beldatra.iview.templates.print.tools.RealTimePrintControler;
import com.beldatra.iview.templates.print.tools.TablePrintable;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.OptionPane;
import com.beldatra.iview.util.format.FormatException;
import com.beldatra.iview.util.format.TimeDateFormatUtil;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Font;
import java.awt.Window;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;

/**
 * Builds the page layout for a table that is printed or saved. It splits each cell into lines that
 * fit the column width, splits rows that are taller than a page, and records how many rows go on
 * each page. Rows can be appended while printing runs: one thread fills analyzedRowLinkedList and
 * the printing side drains it. Both sides coordinate through the shared lock object.
 */
public class FormatCalculator {

    public static final ResourceBundle res = ResourceMng.getInstance().
            getResourceBundleFromPropertyFile("mainfrm/iview/templates/print/Res");

    /**
     * Remote sessions always use CRLF. Local sessions use the platform separator, so files written
     * locally follow the host's convention.
     */
    public static final String LINE_CHANGER = CloudSopEnv.isRemote() ? "\r\n"
            : CommonUtil.getSystemProperty("line.separator");
    public static final Font TABLE_HEADER_FONT = new Font("Dialog", Font.BOLD, 12);
    public static final Font DATA_FONT = new Font("Dialog", Font.PLAIN, 8);
    public static final char TXT_SEPARATOR_CHAR = '|';
    /**
     * Placeholder page count returned by getPageCount while computing is not finished. Callers
     * compare against it to tell a real count from "still counting".
     */
    public static final int MAX_PAGE_COUNT = 500000;
    public static final int ROW_DIVIDER_HEIGHT = 3;
    public static final int COLUMN_DIVIDER_WIDTH = 2;
    public static final int MARGIN_WIDTH = 2;
    public static final int MIN_IMAGEABLE_WIDTH = 30;
    public static final int MIN_IMAGEABLE_HEIGHT = 100;
    public static final int MIN_COLUMN_WIDTH = 30;
    /* save file colmun width */
    public static final int MIN_COLUMN_WIDTH_SAVE = 15;
    public static final String LINE_SPEARATOR_N = "\n";
    public static final String LINE_SPEARATOR_R = "\r";
    public static final boolean UP = false;

    public static final boolean DOWN = true;
    /**
     * For HTML file the default html column width.
     */
    public static final int DEFAULT_HTML_COLWIDTH = 200;

    /**
     * Max length of the analyzed row list before appending waits for printing.
     */
    static final int LINKEDLIST_MAX_LENGTH = 700;

    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(
            FormatCalculator.class, "IVIEW");
    // 每行固定最大字符数
    private static final int MAX_CHAR_COUNT_PERLINE = 4000;
    // 设置过滤ASCII字符串长度最大值
    private static final int ASCII_VALUE = 127;

    /** input substring variable **/
    private static final int STEP_DELTA = 20;

    private static final int ONE_SECOND = 1000;

    private static final String LIST_SEPARATOR = "\n\r";

    private static final int DEFAULT_RECORDSCOUNT_PERFILE = 20000;

    private static final int DEFAULT_RECORDSCOUNT_PERFILE_XLSX = 500000;

    private static final int MAX_XLS_RECORDSCOUNT_PERFILE = 65536;

    private static final int MAX_XLSX_RECORDSCOUNT_PERFILE = 500000;

    // 每个文件的最小记录数
    private static final int MIN_RECORDSCOUNT_PERFILE = 1000;

    /**
     * Maps a horizontal page number, as a string starting at "1", to the number of columns on that
     * page as a string. Its size is how many pages wide the table is.
     */
    public Hashtable pageCountHTable = new Hashtable(20);

    protected boolean headerError = false;
    /** 起始打印位置Y坐标 **/
    protected int startY = 0;

    String[] tableHeaders = null;

    /* summary's page count */
    int summaryPageCount = 0;
    int onlySummaryPageCount = 0;
    int totalRowCount = 0;
    /* extra lines splited up from linefeed that exceeds the width of the cell. */
    int splittedRows = 0;
    int splittedRowsBackup = 0;

    boolean hasIncTotalRowCount = false;

    /**
     * Maps a vertical page index to the count of analyzed rows on that page. A value of 0 marks a
     * page holding only summary text.
     */
    HashMap tablePageHashMap = new HashMap(20);
    PageFormat pageFormat = null;
    boolean inAppending = false;
    boolean isFirstComputeFinish = false;

    boolean printCountInNewPage = false;
    boolean totleRecordsPosition = false;

    /* count of extra lines splited from cells with large number of lines. */
    int countSplitRows = 0;
    /* count of extra lines splited backup */
    int countSplitRowsBackup = 0;

    /* data font define */
    private Font dataFont = DATA_FONT;;

    private String title = null;

    private String userName = null;

    private String summary = null;

    private Collection sourceData = null;

    private ArrayList summaryLineList = null;

    private final Object lock = new Object();

    /* 打印列的宽度 */
    private int[] columnWidths = null;

    /**
     * 标记是否为另存操作
     */
    private boolean isSave = true;

    /**
     * 标记是否是另存操作为html格式
     */
    private boolean isHtml = false;

    /**
     * 是否实时打印
     */
    private boolean bRealTimePrint = false;

    /**
     * 存放原始数据的Collection
     */
    private ArrayList sourceDataArrayList = null;

    private boolean bSourceDataComputed = false;

    /* define whether the column width is customized */
    private boolean isWidthCustomized = false;

    /* save the linkedlist of rows after analyzing source data */
    private volatile List analyzedRowLinkedList = Collections
            .synchronizedList(new LinkedList());

    /* save the extra row indices that splited up when analyzing source data */
    private List extraRowIndices = new ArrayList(10);

    /* record the current printed line of the data */
    private int lastPrintedRowIndex = 0;

    /* Y position where the next row starts on the current page */
    private int startingY = 0;

    /* calculation page is over */
    private boolean computeOver = false;

    /* analyze the head list after analyzing source data */
    private LinkedList analyzedTableHeaderLinkedList = new LinkedList();

    /**
     * 表格头数据，按换行符拆分后的结果
     */
    private LinkedList analyzedTableHeaderData = new LinkedList();

    /* 当消费者消费生产者生产的数据时，为了保持生产者生产的数据下标到正确，缓存删除已消费数据个数 */
    private volatile int totalRemovedRowCount = 0;
    private CSVFormatCalculator csvFormatCalculator = null;
    private PDFFormatCalculator pdfFormatCalculator = null;
    private XLSFormatCalculator xlsFormatCalculator = null;

    /* to tell whether the generation of data has been completed */
    private TablePrintable tablePrintable = null;
    private boolean isOrdinaryTable = true;

    /** adjustment of the row count, default value is 0 */
    private volatile int adjustInt = 0;

    private String totalTitle = "";

    /* For HTML file the column width is fixed.(width=) */
    private boolean isFixColWidthForHtml = false;

    /** the maximum column width when saving */
    private int maxColumnWidth = 0;

    /** 每个文件的最大记录数 . */
    private int maxRecordsCountPerFile = DEFAULT_RECORDSCOUNT_PERFILE;

    /** 操作文件类型. */
    private String fileType = null;

    /** 判断原始数据是普通还是超级表头。无超级表头为null. */
    private int[] tableHeadersProperty = null;

    /** 原始总记录数. */
    private int totalRecordCount = -1;

    /** 删除文件的标记. */
    private boolean deleteFile = false;

    private RealTimePrintControler realTimePrintControler = null;
    /**
     * 标记用户是否调用了setAppendOver()
     */
    private boolean isAppendOver = false;
    private boolean isFormatingInProgress = false;

    /**
     * For HTML file per column default width
     */
    private int htmlPerColWidth = DEFAULT_HTML_COLWIDTH;
    private EventListenerList appendStartListeners = new EventListenerList();
    private MessageListener msgListner = null;
    private boolean showTotalRecord = true;
    private boolean normalSave = false;
    private boolean isOpenFileEnable = false;
    /**
     * For open file multi file switch.
     */
    private boolean isMultiFileEnable = true;
    private XLSXFormatCalculator xlsXFormatCalculator;

    private boolean isPreventInjectionCSV = false;
    private boolean isShowInjectionCSVRemindDlg = false;
    private boolean isContinueSave = true;
    private boolean isNeedDisplayCSVRemindDlg = false;

    /**
     * Call on realTimePrintControler
     * 
     * @param realTimePrintControler
     *            RealTimePrintControler
     */
    public void setRealTimePrintControler(
            RealTimePrintControler realTimePrintControler) {
        this.realTimePrintControler = realTimePrintControler;
    }

    /**
     * Get realTimePrintControler.
     * 
     * @return RealTimePrintControler.
     */
    public RealTimePrintControler getRealTimePrintControler() {
        return realTimePrintControler;
    }

    /**
     * Set index of realTimePrintControler.
     * 
     * @param realTimePageIndex
     *            int.
     */
    public void setRealTimePageIndex(int realTimePageIndex) {
        realTimePrintControler.setRealTimePageIndex(realTimePageIndex);
    }

    /**
     * Get index of realTimePrintControler.
     * 
     * @return int.
     */
    public int getRealTimePageIndex() {
        if (realTimePrintControler != null) {
            return realTimePrintControler.getRealTimePageIndex();
        }
        return -1;
    }

    /**
     * Set the filetype.
     * 
     * @param type
     *            String with filetype.
     */
    public void setFileType(String type) {
        this.fileType = type;
    }

    /**
     * Get the maximum number of records per file.
     * 
     * @return Integer with maximum records count per file
     */
    public int getMaxRecordsCountPerFile() {
        return this.maxRecordsCountPerFile;
    }

    /**
     * 
     * @param title
     *            String,title of excelTable
     * @param userName
     *            String。user name
     * @param summary
     *            String, summary of excelTable
     * @param tableHeaders
     *            String[], column names of excelTable
     * @param columnWidthProportion
     *            int[], column width of excelTable
     * @param sourceData
     *            Collection, source data
     * @param isOrdinaryTable
     *            boolean,whether it's ordinary table layout.
     * @param tableHeadersProperty
     *            int[], Show the properties of table header data.
     */
    public FormatCalculator(String title, String userName, String summary,
            String[] tableHeaders, int[] columnWidthProportion,
            Collection sourceData, int totalRowCount, boolean isSave,
            boolean isOrdinaryTable, int[] tableHeadersProperty) {
        // Delegates first so tableHeaders is set before setTableHeadersProperty reads its length.
        this(title, userName, summary, tableHeaders, columnWidthProportion,
                sourceData, totalRowCount, isSave, isOrdinaryTable);
        this.setTableHeadersProperty(tableHeadersProperty);
    }

    /**
     * Get the table header data.
     * 
     * @return int[] headerProperty.
     */
    public int[] getTableHeadersProperty() {
        return tableHeadersProperty;
    }

    /**
     * set the table header property.
     * 
     * @param tableHeadersProperty
     *            int[] headerProperty
     */
    public void setTableHeadersProperty(int[] tableHeadersProperty) {
        // A null argument leaves the field null, which marks the table as having no super header.
        // The copy is always sized to the header count: extra entries are dropped and missing ones
        // stay 0. Example: 3 headers and a 5-entry array keep the first 3.
        if (tableHeadersProperty != null) {
            this.tableHeadersProperty = new int[this.tableHeaders.length];
            System.arraycopy(tableHeadersProperty, 0, this.tableHeadersProperty, 0,
                    (tableHeadersProperty.length > this.tableHeaders.length ? this.tableHeaders.length
                            : tableHeadersProperty.length));
        }
    }

    /**
     * Set the maximum number of records per file.
     * 
     * @param maxRecordsCountPerFile
     *            Integer with maximum record count per file
     */
    public void setMaxRecordsCountPerFile(int maxRecordsCountPerFile) {
        // Values below MIN_RECORDSCOUNT_PERFILE are ignored and the previous value stays.
        // Otherwise the value is capped by file type. Example: xls with 70000 gives 65536; csv
        // with 70000 keeps 70000. fileType must be set first for the cap to apply.
        if (maxRecordsCountPerFile < MIN_RECORDSCOUNT_PERFILE) {
            return;
        }
        if (null != this.fileType && this.fileType.equals("xls")
                && maxRecordsCountPerFile > MAX_XLS_RECORDSCOUNT_PERFILE) {
            this.maxRecordsCountPerFile = MAX_XLS_RECORDSCOUNT_PERFILE;
        } else if (null != this.fileType
                && this.fileType.equals("xlsx")
                && maxRecordsCountPerFile > MAX_XLSX_RECORDSCOUNT_PERFILE) {
            this.maxRecordsCountPerFile = MAX_XLSX_RECORDSCOUNT_PERFILE;
        } else {
            this.maxRecordsCountPerFile = maxRecordsCountPerFile;
        }
    }

    /**
     * 
     * @param calculatorTitle
     *            String,title of excelTable
     * @param calculatorUserName
     *            String。user name
     * @param calculatorSummary
     *            String, summary of excelTable
     * @param tableHeaderValues
     *            String[], column names of excelTable
     * @param columnWidthProportions
     *            int[], column width of excelTable
     * @param initialData
     *            Collection, source data
     * @param isSaveOperation
     *            boolean, whether it is save operation or print operation.
     */
    public FormatCalculator(String calculatorTitle, String calculatorUserName,
            String calculatorSummary, String[] tableHeaderValues,
            int[] columnWidthProportions, Collection initialData, int totalRowsCount,
            boolean isSaveOperation) {
        // Headers are required because the column count, the widths and every row layout derive
        // from tableHeaders.length.
        if (tableHeaderValues == null) {
            throw new IllegalArgumentException("_tableHeaders is null");
        }

        this.title = calculatorTitle == null ? "" : calculatorTitle;
        this.userName = calculatorUserName == null ? "" : calculatorUserName;
        this.summary = calculatorSummary == null ? "" : calculatorSummary;

        this.tableHeaders = tableHeaderValues;
        this.columnWidths = columnWidthProportions;

        this.totalRowCount = totalRowsCount;

        this.isSave = isSaveOperation;

        this.sourceData = initialData;

        // Widths passed in by the caller are kept across reset() and mark HTML columns as fixed
        // width.
        if (this.columnWidths != null) {
            this.isFixColWidthForHtml = true;
            this.isWidthCustomized = true;
        }
        // Copies the rows into an indexable list so that init and setPageFormatWithCompute can
        // analyze them later. It stays null when sourceData is null or empty.
        initSourceDataArrayList();

        LOGGER.trace("Save total row count is: " + totalRowsCount);
    }

    /**
     * 
     * @param title
     *            String,title of excelTable
     * @param userName
     *            String。user name
     * @param summary
     *            String, summary of excelTable
     * @param tableHeaders
     *            String[], column names of excelTable
     * @param columnWidthProportion
     *            int[], column width of excelTable
     * @param sourceData
     *            Collection, source data
     * @param isOrdinaryTable
     *            boolean,whether it's ordinary table layout.
     */
    public FormatCalculator(String title, String userName, String summary,
            String[] tableHeaders, int[] columnWidthProportion,
            Collection sourceData, int totalRowCount, boolean isSave,
            boolean isOrdinaryTable) {
        this(title, userName, summary, tableHeaders, columnWidthProportion,
                sourceData, totalRowCount, isSave);
        this.isOrdinaryTable = isOrdinaryTable;

    }

    /**
     * For save operations, initializes the column widths with a default page
     * format, then computes the pages of the source data once.
     */
    public void init() {
        // Saving needs no real printer page, so a default PageFormat is created here. Printing
        // waits for setPageFormatWithCompute instead.
        if (isSave) {
            pageFormat = new PageFormat();
            this.checkAndInitWidths(pageFormat);
        }
        // bSourceDataComputed guards against analyzing the initial data twice, once from init and
        // once from setPageFormatWithCompute.
        if (pageFormat != null && !bSourceDataComputed) {
            computePageCount(sourceDataArrayList, pageFormat);
            bSourceDataComputed = true;
        }
    }

    /**
     *Initialize an ArrayList to store source data.
     */
    private void initSourceDataArrayList() {

        // Each row must itself be a Collection; otherwise the cast throws ClassCastException.
        if (sourceData != null && sourceData.size() > 0) {
            sourceDataArrayList = new ArrayList(sourceData.size());
            Iterator rowIterator = sourceData.iterator();
            Collection rowCollection = null;
            ArrayList rowDataArrayList = null;
            Iterator columnIterator = null;

            while (rowIterator.hasNext()) {
                rowCollection = (Collection) rowIterator.next();
                rowDataArrayList = new ArrayList(rowCollection.size());
                columnIterator = rowCollection.iterator();

                while (columnIterator.hasNext()) {
                    rowDataArrayList.add(columnIterator.next());
                }

                sourceDataArrayList.add(rowDataArrayList);
            }
        }
    }

    /* append content to the tail of AnalyzeRowLinkedList */
    public void append(Collection sourceData) throws PrinterException {

        // 判断用户是否已经调用setAppendOver()
        if (isAppendOver) {
            // Once setAppendOver or setForceAppendOver has run, further data is dropped silently.
            LOGGER.trace("Business module has already called setAppendOver(),Appending data is not successful");
            return;
        }

        // setAppendOver polls this flag, so it must be cleared in finally even when computing
        // fails.
        isFormatingInProgress = true;
        try {
            int waitingTime = 0;
            // Blocks the caller until three conditions hold: the backlog drops to
            // LINKEDLIST_MAX_LENGTH or below, a page format exists, and the initial data is
            // analyzed. It stops early once the printable reports it is over. Each pass waits at
            // most one second, so a missed notify only delays progress.
            while (((analyzedRowLinkedList.size() > LINKEDLIST_MAX_LENGTH) || (pageFormat == null) || !bSourceDataComputed)
                    && !this.tablePrintable.isOver()) {
                /*
                 * Wait until printed rows can be removed or the page format
                 * is ready.
                 */
                try {
                    synchronized (lock) {
                        lock.wait(ONE_SECOND);
                    }

                } catch (InterruptedException e) {
                    LOGGER.trace(e.getMessage(), e);
                }
                waitingTime++;
                LOGGER.trace("append ---- waitingTime = " + waitingTime);
                LOGGER.trace("append ---- lastPrintedRowIndex = " + lastPrintedRowIndex);
                LOGGER.trace("append ---- analyzedRowLinkedList.size()  = "
                        + analyzedRowLinkedList.size());

                // Drops already printed rows on every pass so the size check above can become
                // false.
                synchronized (lock) {
                    removePrintedData();
                }
            }

            // Marks later computePageCount calls as appends, so the total-record row is not
            // counted again.
            this.inAppending = true;
            // Folds the split rows from earlier batches into the backup counter, because
            // analyzeData adds splittedRows to totalRowCount after every batch.
            this.splittedRowsBackup += this.splittedRows;
            this.splittedRows = 0;
            if (null != pageFormat) {
                computePageCount(sourceData, pageFormat);
            }
        } finally {
            isFormatingInProgress = false;
        }
    }

    /**
     * Remove printed data
     */
    private void removePrintedData() {
        // remove printed data to save memory according lastPrintedRowIndex
        LOGGER.trace("lastPrintedRowIndex(begin) = " + lastPrintedRowIndex);
        LOGGER.trace("totalRemovedRowCount(begin) = " + totalRemovedRowCount);

        // Nothing is removed until printing has passed the last removed row.
        if (lastPrintedRowIndex <= totalRemovedRowCount) {
            return;
        }

        // Removes leng + 1 rows, up to and including lastPrintedRowIndex. Example:
        // lastPrintedRowIndex 10 and totalRemovedRowCount 4 give leng 6. Seven rows (absolute
        // 4..10) are removed, and the count becomes 11.
        int leng = lastPrintedRowIndex - totalRemovedRowCount;
        Iterator removedRowIterator = analyzedRowLinkedList.iterator();
        for (int i = 0; i <= leng; i++) {
            removedRowIterator.next();
            removedRowIterator.remove();
        }
        totalRemovedRowCount += leng + 1;

        LOGGER.trace("totalRemovedRowCount(end) = " + totalRemovedRowCount);
        LOGGER.trace("analyzedRowLinkedList.size()(end)  = "
                + analyzedRowLinkedList.size());
    }

    /**
     * 初始化各列的宽度
     * 
     * @param pageFormat
     *            PageFormat
     */
    final void initColumnWidths(PageFormat pageFormat) {
        // Always replaces columnWidths, including widths the caller set, whenever
        // checkColumnWidths has rejected them.
        this.columnWidths = new int[tableHeaders.length];
        int width = 0;
        // define csv colmun width.
        if (isSave) {
            // Spreads the per-line character limit over all columns, keeping 6 characters per
            // column for separators. Example: 10 columns give 4000 / 10 - 6 = 394.
            maxColumnWidth = MAX_CHAR_COUNT_PERLINE / tableHeaders.length - 6;
            for (int i = 0; i < tableHeaders.length; i++) {
                // Only txt output rewraps headers in place. This changes tableHeaders for every
                // later user of this instance.
                if ((this.fileType != null) && ("txt".equals(this.fileType))) {
                    // keep a row within MAX_CHAR_COUNT_PERLINE by limiting
                    // each column to maxColumnWidth
                    tableHeaders[i] = this.computeString(tableHeaders[i], true);
                }
                // Widths for saving are counted in characters, where non-ASCII characters count as
                // 2. The minimum width is MIN_COLUMN_WIDTH_SAVE.
                width = getHeadWidth(tableHeaders[i]);
                columnWidths[i] = (width >= MIN_COLUMN_WIDTH_SAVE) ? width
                        : MIN_COLUMN_WIDTH_SAVE;
            }
        } else {
            // check pageFormat's width
            if (pageFormat.getImageableWidth() < MIN_IMAGEABLE_WIDTH) {
                LOGGER.trace("PRINT_ERROR:ImageTableWidth can't be less MIN_IMAGEABLE_WIDTH");

                for (int i = 0; i < columnWidths.length; ++i) {
                    columnWidths[i] = 0;
                }

                return;
            }
            for (int i = 0; i < tableHeaders.length; i++) {
                // Printing splits the imageable width equally, but never below MIN_COLUMN_WIDTH. A
                // wide table can therefore exceed the page, and adjustColumnWidths then spreads it
                // over several pages horizontally.
                width = (int) (pageFormat.getImageableWidth() / tableHeaders.length);
                columnWidths[i] = (width > MIN_COLUMN_WIDTH) ? width : MIN_COLUMN_WIDTH;

            }
        }

    }

    /**
     * adjust each column width for avoiding content out of page range.
     * 
     * @param pageFormat
     *            PageFormat
     */
    final void adjustColumnWidths(PageFormat pageFormat) {
        // Fills pageCountHTable with how many columns fit on each horizontal page. Example: width
        // 500 and columns 200, 200, 200 give page 1 = 2 columns; the third column starts page 2,
        // giving page 2 = 1. Each column is first clamped between MIN_COLUMN_WIDTH and the page
        // width, so one column never needs more than one page.
        int pageCount = 1;
        int num = 0;
        int index = 0;

        for (int i = 0; i < columnWidths.length; ++i) {
            if (this.columnWidths[i] > pageFormat.getImageableWidth()) {
                this.columnWidths[i] = (int) pageFormat.getImageableWidth();
            }
            if (this.columnWidths[i] < MIN_COLUMN_WIDTH) {
                this.columnWidths[i] = MIN_COLUMN_WIDTH;
            }
            num += this.columnWidths[i];
            index++;

            // When the running width overflows, the current column starts the next page and its
            // width becomes the new running total.
            if (num > (int) pageFormat.getImageableWidth() && i < columnWidths.length) {
                pageCountHTable.put(Integer.toString(pageCount), Integer.toString(index - 1));
                pageCount++;
                num = this.columnWidths[i];
                index = 1;
            }
            // Records the last page only when it fits. A final column that itself overflowed was
            // already counted as a new page above, with index 1.
            if (i == columnWidths.length - 1 && num <= (int) pageFormat.getImageableWidth()) {
                pageCountHTable.put(Integer.toString(pageCount), Integer.toString(index));
            }
        }
    }

    /**
     * This method needs column widths and check to make them initialized and
     * not to be 0.
     * 
     * @return the result about checking.
     */
    final boolean checkColumnWidths() {
        // Widths are valid only when there is one per header. For saving, a too narrow width
        // rejects the whole array; for printing, narrow widths are raised in place and the array
        // is kept.
        if ((columnWidths != null) && (columnWidths.length == tableHeaders.length)) {
            int i = 0;
            if (isSave) {
                int j = columnWidths.length;
                for (i = 0; i < j; i++) {
                    if (columnWidths[i] < MIN_COLUMN_WIDTH_SAVE) {
                        return false;
                    }
                }
            } else {
                for (i = 0; i < columnWidths.length; i++) {
                    if (columnWidths[i] < MIN_COLUMN_WIDTH) {
                        columnWidths[i] = MIN_COLUMN_WIDTH;
                    }
                }

            }

            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * @param lineText
     *            String, the string of a line of text
     * @return int, the maximum width of a line of text when printing
     */
    private int getHeadWidth(String lineText) {
        int maxWidth = 0;
        // StringTokenizer skips empty lines, so a header made only of line feeds has width 0.
        StringTokenizer st = new StringTokenizer(lineText, LINE_SPEARATOR_N);
        String temp = "";
        int width = 0;

        while (st.hasMoreTokens()) {
            temp = st.nextToken();
            /*
             * get character count of a line with ascll
             */
            width = getTxtTextWidth(temp);

            if (width > maxWidth) {
                maxWidth = width;
            }
        }
        return maxWidth;
    }

    /**
     * compute string according to maxColumnWidth
     * 
     * @param lineText
     *            String
     * @param isHeaderFormating
     *            boolean
     * @return String
     */
    private String computeString(String lineText, boolean isHeaderFormating) {
        // Rewraps each line of lineText to maxColumnWidth characters by splitting at blanks. The
        // result joins the lines with "\n" and has no trailing line feed.
        StringBuffer newLineText = new StringBuffer("");
        StringTokenizer st = new StringTokenizer(lineText, LINE_SPEARATOR_N);
        String temp = "";
        int width = 0;
        /* this list saves the data that after call analyzeCellDataForBlank method. */
        LinkedList cellList = null;

        /* use StringTokenizer to split whiteblank characters. */
        StringTokenizer te = null;
        String str = "";
        StringBuffer tempBuffer = null;
        Iterator iterator = null;
        int endIndex = 0;

        while (st.hasMoreTokens()) {
            temp = st.nextToken();
            /*
             * get character count of a line with ascll
             */
            width = getTxtTextWidth(temp);
            if (width > maxColumnWidth) {
                cellList = new LinkedList();
                // Carriage returns are dropped before measuring so they do not count toward the
                // width.
                temp = temp.replaceAll(LINE_SPEARATOR_R, "");

                te = new StringTokenizer(temp, " ", true);
                if (te.hasMoreElements()) {
                    str = te.nextToken();

                    analyzeCellDataForBlank(te, str, cellList, this.maxColumnWidth,
                            isHeaderFormating);
                }
                tempBuffer = new StringBuffer("");
                iterator = cellList.iterator();

                while (iterator.hasNext()) {
                    tempBuffer.append(iterator.next().toString());

                    tempBuffer.append("\n");
                }
                /* drop the trailing linefeed. */
                endIndex = tempBuffer.toString().length() - 1;
                if (endIndex < 0) {
                    endIndex = 0;
                }
                temp = tempBuffer.toString().substring(0, endIndex);
            }

            newLineText.append(temp);
            newLineText.append("\n");
        }

        /* drop the trailing linefeed. */
        endIndex = newLineText.toString().length() - 1;
        if (endIndex < 0) {
            endIndex = 0;
        }

        return newLineText.toString().substring(0, endIndex);
    }

    /**
     * Synchronized because append and setPageFormatWithCompute can call it from different threads.
     * Order matters: the widths must exist before analysis, and analysis must come before page
     * layout.
     */
    synchronized void computePageCount(Collection data, PageFormat pageFormat) {

        headerError = false;
        // The total-record line is counted as one extra row only on the first print computation.
        // inAppending keeps later batches from adding it again, and hasIncTotalRowCount lets
        // reset() undo it.
        if (this.totleRecordsPosition && !isSave && !this.inAppending
                && isTotalRecordVisible()) {
            totalRowCount++;
            hasIncTotalRowCount = true;
        }

        checkAndInitWidths(pageFormat);

        // adjustColumnWidths only be called once
        if (!isFirstComputeFinish && !isSave) {
            isFirstComputeFinish = true;
            adjustColumnWidths(pageFormat);
        }

        // A null batch only rechecks completion. This lets a finished append stream end without
        // new rows.
        if (data == null) {
            if ((getAnalyzedRowCount() + adjustInt) == totalRowCount) {
                computeOver = true;
            }
            return;
        }
        int dataSize = data.size();
        // Truncates a batch that would exceed the announced total. Example: total 100, 90 analyzed
        // and a batch of 20 means only 10 are analyzed.
        if (getAnalyzedRowCount() + dataSize > totalRowCount) {
            dataSize = totalRowCount - getAnalyzedRowCount();
        }

        /*
         * Stop if the table header doesn't fit the page.
         */
        if (checkForHeaderError()) {
            return;
        }
        analyzeData(analyzedRowLinkedList, data, dataSize);

        int startingPageIndex = 0;
        int firstRow = 0;
        // Saving needs no vertical pages; only printing lays rows out on pages.
        if (!isSave && dataSize > 0) {
            startingPageIndex = tablePageHashMap.size();
            // firstRow is the absolute index of the first row of this batch. Split rows and the
            // total-record row are taken out of the analyzed count to find it.
            firstRow = (getTotleRecordsPosition() && isTotalRecordVisible())
                    ? (getAnalyzedRowCount() - dataSize - this.splittedRows - 1)
                    : (getAnalyzedRowCount() - dataSize - this.splittedRows);
            // If the previous batch left space on its last page, layout continues on that page at
            // startingY. Otherwise it starts at the top of a new page.
            if (isPrintOnLastPage(startingPageIndex, startingY, pageFormat, firstRow)) {
                startingPageIndex--;
            } else {
                startingY = 0;
            }
            computePage(startingPageIndex, firstRow, pageFormat);
        }
        if ((getAnalyzedRowCount() + adjustInt) == totalRowCount) {
            computeOver = true;
        }

        // Repeated because splitLargeCells can set headerError during analyzeData.
        checkForHeaderError();
    }

    /**
     * Check and initialize widths.
     * 
     * @param format
     *            PageFormat
     */
    public void checkAndInitWidths(PageFormat format) {
        if (!this.checkColumnWidths()) {
            this.initColumnWidths(format);
        }
    }

    /**
     * 
     * @param analyzedRowLinkedList
     *            LinkedList, to save analysised
     *            data(LinkedList<LinkedList<LinkedList<String>>)
     * @param data
     *            Colleciton, source data (Collection<Collection<Object>>)
     * @param dataSize
     *            int, the rows of analysised data
     */
    final void analyzeData(Collection analyzedRowLinkedList, Collection data,
            int dataSize) {
        // Stops after dataSize rows even if data holds more. Empty or null cells become "-" so
        // that every cell has at least one line.
        Iterator iterator = data.iterator();
        LinkedList rowLinkedList = null;
        Collection rowData = null;
        int columnIndex = 0;

        Iterator columnIterator = null;
        LinkedList cellLinkedList = null;

        String cellData = null;
        for (int rowIndex = 0; rowIndex < dataSize; rowIndex++) {
            rowData = (Collection) iterator.next();

            rowLinkedList = new LinkedList();

            columnIndex = 0;
            columnIterator = rowData.iterator();
            cellLinkedList = null;
            while (columnIterator.hasNext()) {
                cellLinkedList = new LinkedList();

                // column data
                Object dataObject = columnIterator.next();
                if (dataObject != null) {
                    cellData = dataObject.toString();
                    if ("".equals(cellData)) {
                        cellData = "-";
                    }
                }
                else
                {
                    cellData = "-";
                }

                // HTML output keeps each cell as one unsplit string, because the browser wraps it.
                if (isHtml) {
                    // for save as html format.
                    cellLinkedList.add(cellData);
                } else {
                    analyzeCellData(cellData, cellLinkedList, columnIndex, false);
                }

                rowLinkedList.add(cellLinkedList);

                columnIndex++;
            }
            // the 'isSave' variable distinguish the saving operation from print.
            // And if the operation is print, please don't delete any data.
            if (isSave) {
                analyzedRowLinkedList.add(rowLinkedList);
            } else {
                LinkedList rowsAfterSplit = this.splitLargeCells(rowLinkedList);
                int splitRowCount = rowsAfterSplit.size();
                for (int i = 0; i < splitRowCount; i++) {
                    analyzedRowLinkedList.add(rowsAfterSplit.get(i));

                    if (i > 0) {
                        extraRowIndices.add(Integer.valueOf(analyzedRowLinkedList.size() - 1));
                    }
                }
            }
        }

        // totalRowCount grows by the split rows of this batch so that completion checks compare
        // like with like.
        totalRowCount += splittedRows;
        countSplitRows = splittedRows;
        countSplitRowsBackup = this.splittedRowsBackup;
    }

    /**
     * Split large cells with lines which exceeds available space of a page..
     * 
     * @param rowLinkedList
     *            LinkedList<LinkedList<String>>.
     * @return LinkedList.
     */
    private LinkedList splitLargeCells(LinkedList rowLinkedList) {
        LinkedList rowsAfterSplit = new LinkedList();

        int columnCount = this.tableHeaders.length;
        // Space left for data rows after the title, info lines and table header.
        int pageHeight = (int) this.pageFormat.getImageableHeight()
                - this.getDataAboveHeightForPrint();

        /* the max count of line to be print on a page. */
        int pageMaxLineCount = getMaxLineCountPerPage(pageHeight);

        LinkedList cellLinkedList = null;

        // If not even one line fits under the header, the row is kept whole and headerError makes
        // the caller abort.
        if (pageMaxLineCount <= 0) {
            if (!headerError) {
                LOGGER.trace("In splitLargeCells headerError occured");
            }
            headerError = true;

            // can't split, insert only one row without splitting.
            rowsAfterSplit.add(rowLinkedList);

            return rowsAfterSplit;
        }

        // Assumes the row has one cell per header; a shorter row throws IndexOutOfBoundsException.
        int rowMaxLineCount = ((LinkedList) rowLinkedList.get(0)).size();

        for (int i = 1; i < columnCount; i++) {
            cellLinkedList = (LinkedList) rowLinkedList.get(i);

            if (cellLinkedList.size() > rowMaxLineCount) {
                rowMaxLineCount = cellLinkedList.size();
            }
        }

        if (pageMaxLineCount >= rowMaxLineCount) {
            // no line exceeds page.
            rowsAfterSplit.add(rowLinkedList);

            return rowsAfterSplit;
        }

        int splitRowCount = 0;

        // Ceiling division. Example: 25 lines and 10 lines per page give 3 rows, and splittedRows
        // grows by 2.
        if (rowMaxLineCount % pageMaxLineCount == 0) {
            splitRowCount = rowMaxLineCount / pageMaxLineCount;
        } else {
            splitRowCount = (rowMaxLineCount / pageMaxLineCount) + 1;
        }

        this.splittedRows = this.splittedRows + splitRowCount - 1;

        // Each part takes the next pageMaxLineCount lines of every cell. Cells that run out get
        // one empty line. Example: a 12-line cell with 10 lines per page gives lines 0-9, then
        // 10-11, then "".
        for (int row = 0; row < splitRowCount; row++) {
            LinkedList splitRow = new LinkedList();

            for (int i = 0; i < columnCount; i++) {
                LinkedList splitCell = new LinkedList();

                cellLinkedList = (LinkedList) rowLinkedList.get(i);

                int cellLinesize = cellLinkedList.size();
                if (cellLinesize > ((row + 1) * pageMaxLineCount)) {
                    splitCell.addAll(cellLinkedList.subList(row * pageMaxLineCount,
                            (row + 1) * pageMaxLineCount));
                } else if ((cellLinesize <= ((row + 1) * pageMaxLineCount)
                        && cellLinesize > (row * pageMaxLineCount))) {
                    splitCell.addAll(cellLinkedList.subList(row * pageMaxLineCount,
                            cellLinesize));
                } else {
                    splitCell.add("");
                }

                splitRow.add(splitCell);
            }

            rowsAfterSplit.add(splitRow);
        }

        return rowsAfterSplit;
    }

    /**
     * Get the count of extra rows created by splitting large cells.
     * @return int
     */
    public int getExtraRowsAfterSplit(){
        // Total split rows, both from the current batch and from earlier batches of an append
        // stream.
        return countSplitRows+countSplitRowsBackup;
    }
    /**
     * get the indices of extra rows
     * 
     * @return List.
     */
    public List getExtraRowIndices() {
        return extraRowIndices;
    }

    /**
     * 
     * @param pageHeight
     *            int
     * @return int, the maximum of printable line count per page
     */
    private int getMaxLineCountPerPage(int pageHeight) {
        /* -6:Record the distance between cell content and margin. */
        int maxLineCount = (pageHeight - 6) / PrintableTool.getFontHeight(dataFont);

        return maxLineCount;
    }

    /**
     * 首行是否能继续打印在上一页
     * 
     * @param startingPageIndex
     * @param startingY
     * @param pageFormat
     * @param firstRow
     * @return
     */
    private boolean isPrintOnLastPage(int startingPageIndex, int startingY,
            PageFormat pageFormat, int firstRow) {
        // True only when a previous page exists, something is already on it, and the first new row
        // still fits below startingY.
        boolean printOnLastPage = false;
        int pageHeight = (int) pageFormat.getImageableHeight()
                - getDataAboveHeightForPrint();
        int firstRowHeight = calculateRowHeight(firstRow, pageHeight);
        if (startingPageIndex > 0 && startingY > 0
                && (startingY + firstRowHeight <= pageHeight)) {
            printOnLastPage = true;
        }
        return printOnLastPage;
    }

    /**
     * 累加需要调整的行数
     * 
     * @param num
     *            int
     */
    public void setAdjustInt(int num) {
        // Adds to the running adjustment rather than replacing it. The completion checks compare
        // analyzed rows plus adjustInt with totalRowCount.
        this.adjustInt += num;
        LOGGER.trace("Save adjust value is: " + this.adjustInt);
    }

    /**
     * 结束追加数据，并计算需要调整的行数
     * 
     * @param appendAdjustValue
     * @return int, the adjust value
     */
    public int setAppendOver(int appendAdjustValue) {
        // 当用户未调用setAppendOver()时
        if (!isAppendOver) {
            // Waits until no computation is running and a page format has arrived. It sleeps in
            // one-second steps.
            while (isFormatingInProgress || (pageFormat == null && !isAppendOver)) {
                try {
                    CommonUtil.sleepThread(ONE_SECOND);
                    LOGGER.trace("Waiting... for Condition PageFormat" + pageFormat
                            + "isFormatInProgress" + isFormatingInProgress);
                } catch (InterruptedException e) {
                    LOGGER.trace("setAppendOver" + e);
                }

            }
            // 第一次,标记用户已调用setAppendOver()
            isAppendOver = true;
            LOGGER.trace("Analyzed Row Count: " + this.getAnalyzedRowCount());
            LOGGER.trace("Total Row Count : " + totalRowCount);
            LOGGER.trace("GetAdjustInt Value from FormatCalculator" + appendAdjustValue);
            // Returns the shortfall between the announced total and the analyzed rows, less the
            // caller's own adjustment. adjustInt then grows by the whole gap. Example: total 100,
            // 80 analyzed and appendAdjustValue 5 return 15 and add 20.
            int adjustValue = totalRowCount - getAnalyzedRowCount() - appendAdjustValue;
            this.setAdjustInt(adjustValue + appendAdjustValue);
            // Forces completion even though fewer rows than announced may have arrived.
            computeOver = true;
            return adjustValue;
        } else {
            /*
             * 第二次及以后调用不执行任何逻辑操作，直接返回0。
             */
            LOGGER.trace("Format Calculator: User has already called setAppendOver() API");
            return 0;

        }
    }

    /**
     * 将isAppendOver直接设为true，不能有其他操作。
     */
    public void setForceAppendOver() {
        // Unlike setAppendOver, it does not wait, does not adjust the row count, and does not mark
        // completion.
        LOGGER.trace("The setForceAppendOver method is called");
        isAppendOver = true;
    }

    /**
     * Get the value of adjustInt.
     * 
     * @return int
     */
    public int getAdjustInt() {
        return adjustInt;
    }

    /**
     * put the line of data into cellLinkedList.
     * 
     * @param cellData
     *            String
     * @param cellLinkedList
     *            LinkedList
     * @param column
     *            int
     * @param isHeaderFormating
     *            boolean
     */
    protected void analyzeCellData(String cellData, LinkedList cellLinkedList, int column,
            boolean isHeaderFormating) {
        // Column widths must be initialized; for printing they are in device units and for saving
        // in characters.
        int textCapacityWidth = this.columnWidths[column];

        /* split by linefeed */
        String result = null;
        StringTokenizer results = null;

        /* use StringTokenizer to split whiteblank characters. */
        StringTokenizer st = null;
        String str = "";

        // A 0 width occurs after a too narrow page. The cell then becomes one empty line instead
        // of being wrapped.
        if (!isSave && textCapacityWidth == 0) {
            LOGGER.trace("PRINT_ERROR:textCapacityWidth can't be 0");
            cellLinkedList.add("");
            return;
        }

        // The delimiter set is both CR and LF, so CRLF gives no empty line. Blank lines are
        // dropped altogether.
        results = new StringTokenizer(cellData, LIST_SEPARATOR);

        while (results.hasMoreElements()) {
            result = results.nextToken();

            // Returning the blanks as tokens keeps the original spacing when words are joined
            // again.
            st = new StringTokenizer(result, " ", true);
            str = "";

            if (st.hasMoreElements()) {
                str = st.nextToken();

                analyzeCellDataForBlank(st, str, cellLinkedList, textCapacityWidth,
                        isHeaderFormating);
            }
        }
    }

    /**
     * 
     * @param st
     *            StringTokenizer, split Text by Blank
     * @param callData
     *            String, to analyze the data
     * @param cellLinkedList
     *            LinkedList<String>, to save analysised data from callData
     * @param textCapacityWidth
     *            int, the column width
     * @param isHeaderFormating
     *            boolean, to format for table header or not
     */
    private void analyzeCellDataForBlank(StringTokenizer st, String callData,
            LinkedList cellLinkedList, int textCapacityWidth, boolean isHeaderFormating) {
        // Greedy word wrap: words are joined while the result fits. A word wider than the column
        // is cut by analyzeCellDataForSingleStr, and its leftover is joined with the next blank.
        String str = callData;
        try {
            try {
                boolean flag = true;
                while (flag) {
                    if (null == str) {
                        break;
                    }
                    if (isExceedColumnWidth(str, textCapacityWidth, isHeaderFormating)) {
                        String sub = analyzeCellDataForSingleStr(str, cellLinkedList,
                                textCapacityWidth, isHeaderFormating);
                        if (st.hasMoreElements()) {
                            // if there are more elements, continue to do regroup.
                            str = getCellString(st, sub);

                            continue;
                        } else if (sub.length() > 0) {
                            // don't lose the last element. such as space.
                            cellLinkedList.add(sub);

                            break;
                        } else {
                            break;
                        }
                    } else if (st.hasMoreElements()) {
                        String nextStr = st.nextToken();
                        // Flushes the pending text, then cuts the oversized token. A leftover that
                        // fits is carried on so that the following blank and word can join it.
                        if (isExceedColumnWidth(nextStr, textCapacityWidth, isHeaderFormating)) {
                            // save the exist cell string, then add nextStr and
                            // analyze the big string.
                            cellLinkedList.add(str);
                            // analyze nextStr.
                            String sub = analyzeCellDataForSingleStr(nextStr,
                                    cellLinkedList, textCapacityWidth, isHeaderFormating);
                            if (st.hasMoreElements()) {
                                // if there are more elements, continue to do
                                // regroup.
                                str = getCellString(st, sub);
                                continue;
                            } else if (sub.length() > 0) {
                                // continue to add sub and do no regrouping staff.
                                cellLinkedList.add(sub);
                                flag = false;
                                continue;
                            } else {
                                // no more elements, stop here.
                                flag = false;
                                continue;
                            }
                        } else {
                            // form the new string:str+nextStr.
                            String str2 = new StringBuffer(str).append(nextStr).toString();
                            // check str2.
                            if (isExceedColumnWidth(str2, textCapacityWidth, isHeaderFormating)) {
                                // add str to the cell.
                                cellLinkedList.add(str);
                                // make nextStr be ready for str.
                                str = nextStr;
                                continue;
                            } else {
                                // use str2 to replace str.
                                str = str2;
                                continue;
                            }
                        }
                    } else {
                        // the last time
                        cellLinkedList.add(str);

                        flag = false;
                    }

                }
            } catch (Exception e) {
                throw new ImapClientException(e);
            }
        } catch (ImapClientException ex) {
            LOGGER.trace("Exception while saving the file as TXT :" + ex);
        }
    }

    private String getCellString(StringTokenizer st, String sub) {
        String str;
        // new add the sub to the str.
        StringBuffer subBuf = new StringBuffer(20);
        // get the next element(blank).
        str = subBuf.append(sub).append(st.nextToken()).toString();

        return str;
    }

    /**
     * 
     * @param str
     *            String, to analyzed CellData
     * @param cellLinkedList
     *            LinkedList<String>, to save analysised data from str
     * @param textCapacityWidth
     * @param isHeaderFormating
     * @return String, the rest of str
     */
    private String analyzeCellDataForSingleStr(String str, LinkedList cellLinkedList,
            int textCapacityWidth, boolean isHeaderFormating) {
        // Saving cuts by character count. If the last piece is not full it is returned so more
        // words can join it; otherwise it is added and "" is returned.
        if (isSave) {
            List<String> list = new ArrayList<String>();
            int lastLength = this.trimString(str, textCapacityWidth, list);
            int length = list.size();

            String lastString = "";
            if (length > 0) {
                if (lastLength > 0) {
                    lastString = list.remove(length - 1);
                }

                cellLinkedList.addAll(list);
            }

            return lastString;
        } else {

            // Printing cuts by measured font width, with 6 units kept for cell padding. Each line
            // is trimmed of leading and trailing blanks.
            char[] chars = str.toCharArray();
            int offsetIndex = 0;
            // cut off font width;
            int stepDelta = 0;
            String oneLineText = null;
            while (true) {
                // Starts from the whole rest and shrinks one character at a time until it fits.
                stepDelta = chars.length - offsetIndex;
                if (stepDelta <= 0) {
                    return "";
                }

                Font targetFont = null;
                if (isHeaderFormating) {
                    targetFont = TABLE_HEADER_FONT;
                } else {
                    targetFont = dataFont;
                }
                // < -6 > need to format the string only.
                while (PrintableTool.getCharsWidth(chars, offsetIndex, stepDelta,
                        targetFont) > (textCapacityWidth - 6)) {
                    stepDelta--;
                }
                // get the string and delete whiteblanks at the beginning.
                oneLineText = (new String(chars, offsetIndex, stepDelta)).trim();

                offsetIndex += stepDelta;
                // the remained length is noteq 0.
                if (chars.length - offsetIndex > 0) {
                    cellLinkedList.add(oneLineText);
                } else {
                    // A final piece narrower than the column is returned for reuse; one that fills
                    // the column is added as its own line.
                    if (isSubColumnWidth(oneLineText, textCapacityWidth, isHeaderFormating)) {
                        // don't need to add stepDelta to cellLinkedList again!
                        return oneLineText;
                    } else {
                        cellLinkedList.add(oneLineText);
                        break;
                    }
                }
            }
            return "";
        }

    }

    /**
     * Judge whether the size of the text exceeds the column width.
     * 
     * @param str
     *            String.
     * @param textCapacityWidth
     *            int.
     * @param isHeader
     *            boolean.
     * @return boolean
     */
    private boolean isExceedColumnWidth(String str, int textCapacityWidth,
            boolean isHeader) {
        // Saving counts characters, with non-ASCII as 2. Printing measures pixels minus 6 padding
        // units.
        if (isSave) {
            return (getTxtTextWidth(str) > textCapacityWidth);
        }

        if (isHeader) {
            return ((PrintableTool.getTextWidth(str, this.TABLE_HEADER_FONT)) > (textCapacityWidth - 6));
        }

        return (PrintableTool.getTextWidth(str, this.dataFont) > (textCapacityWidth - 6));
    }

    /**
     * Judge whether the size of the text is less than the column width.
     * 
     * @param str
     *            String.
     * @param textCapacityWidth
     *            int.
     * @param isHeaderFormating
     *            boolean.
     * @return boolean.
     */
    private boolean isSubColumnWidth(String str, int textCapacityWidth,
            boolean isHeaderFormating) {
        if (isSave) {
            return (getTxtTextWidth(str) < textCapacityWidth);
        }

        if (isHeaderFormating) {
            return (PrintableTool.getTextWidth(str, this.TABLE_HEADER_FONT) < textCapacityWidth);
        }

        return (PrintableTool.getTextWidth(str, this.dataFont) < textCapacityWidth);
    }

    /**
     *
     * @return boolean
     */
    public boolean getPrintCountInNewPage() {
        return printCountInNewPage;
    }

    /**
     * to calculate how many lines of data can be printed on one page
     * 
     * @param page
     *            int
     * @param row
     *            int
     * @param pageFormat
     *            PageFormat
     */
    private void computePage(int page, int row, PageFormat pageFormat) {

        int pageIndex = page;
        // if first printing currently, you needn't print summary text block if
        // has already printed.
        while (Math.max(pageIndex, getRealTimePageIndex() - 1) < (getSummaryPageCount() - 1)) {
            tablePageHashMap.put(pageIndex, 0);

            pageIndex++;
            onlySummaryPageCount++;
        }
        // if first printing currently, the table header cell in the top.
        if ((realTimePrintControler != null) && (!realTimePrintControler.isBFirst())) {
            startingY = 0;
        } else if (pageIndex == (getSummaryPageCount() - 1)) {
            startingY += getSummaryHeight();

            // If the summary's last line plus two header lines would run past 10 units from the
            // bottom, the table starts on a new page, and printCountInNewPage records it.
            int countY = getSummaryLastPrintingY()
                    + PrintableTool.getFontHeight(TABLE_HEADER_FONT) * 2
                    - PrintableTool.getFontDescent(TABLE_HEADER_FONT);
            if (countY > (int) pageFormat.getImageableHeight() - 10) {
                tablePageHashMap.put(pageIndex, 0);
                pageIndex++;
                onlySummaryPageCount++;
                startingY = 0;
                printCountInNewPage = true;
            }
        }
        // startY is an offset from the top and applies only when the table starts the first page.
        if ((this.getSummaryPageCount() == 0) && (pageIndex == 0)) {
            startingY += startY;
        }

        int rowIndex = row;
        int pageHeight = (int) pageFormat.getImageableHeight()
                - getDataAboveHeightForPrint();

        // in getAnalyzedRowCount() computed the count of row.
        if ((rowIndex == getAnalyzedRowCount() - 1) && getTotleRecordsPosition()
                && !isSave && isTotalRecordVisible()) {
            pageHeight = (int) pageFormat.getImageableHeight();
        }
        int startingRowIndex = rowIndex;

        int rowHeight = calculateRowHeight(rowIndex, pageHeight);

        boolean lastTime = ((getAnalyzedRowCount() + adjustInt) == totalRowCount);
        // getAnalyzedRowCount computed the count of splited rows,while use
        // totalRowCount to compute the pagecount.
        int analyzedRowCount = getAnalyzedRowCount();
        // While more data is expected, the total-record row is not laid out yet.
        if (getTotleRecordsPosition() && !isSave && !lastTime && isTotalRecordVisible()) {
            --analyzedRowCount;
        }

        // Adds rows until the next one does not fit. rowIndex ends at the first row of the next
        // page. startingY keeps the filled height so a later batch can continue on this page.
        while ((startingY + rowHeight <= pageHeight)) {
            rowIndex++; // the row is eq the bar in the table
            startingY += rowHeight;

            if (rowIndex == analyzedRowCount) {
                break;
            }
            rowHeight = calculateRowHeight(rowIndex, pageHeight);
            if ((startingY + rowHeight > pageHeight)) {
                startingY = 0;
                break;
            }
        }
        /* the number of line can be printed at this page */
        int pageRowCount = rowIndex - startingRowIndex;
        // for break loop.
        boolean isExit = false;

        // A page that takes no row either moves past a summary-only page or drops the startY
        // offset and tries again on the next page.
        if (pageRowCount == 0) {
            if ((startingY + rowHeight) > pageHeight) {
                // first page only print table_header, not contain summary.
                if (pageIndex == (getSummaryPageCount() - 1)) {
                    tablePageHashMap.put(pageIndex, 0);
                    onlySummaryPageCount++;
                    // move to next page and display actual data.
                    startingY = 0;
                } else if (startY != 0) {
                    // not the top line of the paper stay unused
                    startingY = 0;
                }
            }
            isExit = true;
        }

        Integer pageIndexKey = pageIndex;
        Integer oldPageCountValue = (Integer) tablePageHashMap.get(pageIndexKey);
        // Adds to the row count when a later batch continues a page that an earlier batch partly
        // filled.
        if (oldPageCountValue != null) {
            pageRowCount += oldPageCountValue.intValue();
        }

        tablePageHashMap.put(pageIndexKey, pageRowCount);
        // Recurses once per page. Very many pages in one batch make the call stack deep.
        if ((rowIndex != analyzedRowCount)) {
            if (!isExit || (pageIndex <= summaryPageCount)) {
                computePage(pageIndex + 1, rowIndex, pageFormat);
            }
        }

    }

    final int getSummaryHeight() {
        // Summary height without the page heading and the 10-unit gap.
        return getSummaryLastPrintingY() - calculateHeadRowCount(getHeadInfoEnabled())
                - 10;
    }

    private boolean getHeadInfoEnabled() {
        if (realTimePrintControler != null) {
            return realTimePrintControler.getHeadInfoEnabled();
        }
        return true;
    }

    /**
     *
     * @return Height of table header(alse above title height).
     */
    public final int getDataAboveHeightForPrint() {
        int tableHeaderHeight = 0;
        // With a total-record line or real-time printing, only the table header is kept above the
        // data. Otherwise three more header-font lines are kept for the count text.
        if ((getTotleRecordsPosition() && !isSave && isTotalRecordVisible())
                || (realTimePrintControler != null)) { // Real time print
                                                        // always print table
                                                        // header.
            tableHeaderHeight = getTableHeaderHeight();
        } else {
            tableHeaderHeight = PrintableTool.getFontHeight(TABLE_HEADER_FONT) * 3
                    + getTableHeaderHeight();
        }
        int height = calculateHeadRowCount(getHeadInfoEnabled()) + 10 + tableHeaderHeight;
        return height;
    }

    /**
     * to calculate the height of data bar
     * 
     * @param rowIndex
     *            int
     * @param pageHeight
     *            int
     * @return int, the row height
     */
    public int calculateRowHeight(int rowIndex, int pageHeight) {
        // The current end line.
        if ((rowIndex == getAnalyzedRowCount() - 1)
                && getTotleRecordsPosition()
                && !isSave
                && isTotalRecordVisible()) {
            // The total-record row is always two header-font lines high.
            return (PrintableTool.getFontHeight(TABLE_HEADER_FONT)) * 2;
        }
        LinkedList rowLinkedList = getAnalyzedRowLinkList(rowIndex);

        int columnCount = this.tableHeaders.length;
        // With no columns, a fixed height of 6 is used.
        if (columnCount == 0) {
            return 6; // for empty data table
        }
        /* save a LinkedList that contains the biggest line number. */
        LinkedList maxLineCountCellLinkedList = (LinkedList) rowLinkedList.get(0);
        LinkedList cellLinkedList = null;

        for (int i = 1; i < columnCount; i++) {
            cellLinkedList = (LinkedList) rowLinkedList.get(i);

            if (cellLinkedList.size() > maxLineCountCellLinkedList.size()) {
                maxLineCountCellLinkedList = cellLinkedList;
            }
        }

        int maxLineCount = maxLineCountCellLinkedList.size();

        // ROW_DIVIDER_HEIGHT = 3;
        int rowHeight = PrintableTool.getFontHeight(dataFont) * maxLineCount
                + ROW_DIVIDER_HEIGHT * 2;

        return rowHeight;
    }

    /**
     * get the header of the table, every cell will be analysiezd in
     * getAnalyzeHeadData method.
     * 
     * @return LinkedList
     */
    public LinkedList getAnalyzeHeadData() {
        LinkedList cellLinkedList = null;
        // Built once and cached. Splits only at line feeds, without wrapping to the column width.
        if (analyzedTableHeaderData.size() == 0) {
            for (int i = 0; i < this.getTableHeaders().length; i++) {
                cellLinkedList = new LinkedList();
                analyzeCellData(this.getTableHeaders()[i], cellLinkedList, i, LINE_SPEARATOR_N);
                analyzedTableHeaderData.add(cellLinkedList);
            }
        }
        return analyzedTableHeaderData;
    }

    /**
     * put the line of data into cellLinkedList.
     * 
     * @param cellData
     *            String
     * @param cellLinkedList
     *            LinkedList<String>, to save analysised data from str
     * @param column
     *            int
     * @param delimStr
     *            String, the delimiters to split by
     */
    protected void analyzeCellData(String cellData, LinkedList cellLinkedList, int column,
            String delimStr) {
        // split by the given delimiters.
        StringTokenizer st = new StringTokenizer(cellData, delimStr);
        String str = "";
        while (st.hasMoreTokens()) {
            str = st.nextToken();
            str = str.replaceAll(LINE_SPEARATOR_R, " ");
            if (str.length() > 0) {
                cellLinkedList.add(str);
            }
        }
    }

    /**
     * @return int, the height of table Header
     */
    public int getTableHeaderHeight() {
        // Headers are wrapped once with the header font and cached; reset() clears the cache. The
        // height is at least one line plus 6 padding.
        if (this.analyzedTableHeaderLinkedList.size() == 0) {
            LinkedList cellLinkedList = null;

            for (int i = 0; i < tableHeaders.length; i++) {
                cellLinkedList = new LinkedList();

                analyzeCellData(this.getTableHeaders()[i], cellLinkedList, i, true);

                this.analyzedTableHeaderLinkedList.add(cellLinkedList);
            }
        }

        int cellRowCount = 1;
        Iterator iterator = this.analyzedTableHeaderLinkedList.iterator();
        LinkedList cellLinkedList = null;

        while (iterator.hasNext()) {
            cellLinkedList = (LinkedList) iterator.next();

            if (cellRowCount < cellLinkedList.size()) {
                cellRowCount = cellLinkedList.size();
            }
        }
        int tableHeaderHeight = cellRowCount
                * PrintableTool.getFontHeight(FormatCalculator.TABLE_HEADER_FONT) + 6;

        return tableHeaderHeight;
    }

    /**
     * get the row count of last page
     * 
     * @return int
     */
    public int getLastPageRowCount() {
        // While computing, MAX_PAGE_COUNT - 1 is not a stored key, so this returns 0.
        int pagesCount = (getPageCount() == MAX_PAGE_COUNT) ? getPageCount()
                : tablePageHashMap.size();

        Object rowCountObject = tablePageHashMap.get(pagesCount - 1);

        if (rowCountObject == null) {
            return 0;
        }

        return ((Integer) rowCountObject).intValue();
    }

    /**
     * Get the total row count.
     * 
     * @return int, the total row count
     */
    public int getTotalRowCount() {
        return totalRowCount;
    }

    /**
     * 获取原始数据的总行数
     * 
     * @return Get total row count.
     */
    public int getTotalRowsCount() {
        if (isOrdinaryTable) {
            return totalRowCount;
        }
        // For a table that is not ordinary, rows are laid out across the headers. The count is the
        // header count less the first header.
        return tableHeaders.length - 1;
    }

    /**
     * Get if it is a ordinary table.
     * 
     * @return boolean, if it is a ordinary table.
     */
    public boolean getIsOrdinaryTable() {
        return isOrdinaryTable;
    }

    /**
     * 获取打印数据的各列宽度
     * 
     * @return int[] the width of columns
     */
    public int[] getTxtColumnWidths() {
        return columnWidths;
    }

    /**
     * get the width for printing per lind character.
     * 
     * @return int , the sum of all columns' widths
     */
    private int getTxtOneLineCharCount() {
        int oneLineCharCount = 0;

        for (int i = 0; i < columnWidths.length; i++) {
            oneLineCharCount += columnWidths[i];
        }

        return oneLineCharCount;
    }

    /**
     * @return String, the string of the seperator of the each data line
     */
    public String getTxtSeparatorLine() {
        /* the unit interval of seperating a line into grids. */
        int tabSize = 8;
        int oneLineCharCount = getTxtOneLineCharCount();

        // to acquire the width of the grid seperator
        oneLineCharCount += tableHeaders.length * tabSize + 1;

        for (int i = 0; i < columnWidths.length; i++) {
            // keep the unit interval (8)
            oneLineCharCount += tabSize - (columnWidths[i] % tabSize);
        }

        StringBuilder sb = new StringBuilder(150);

        for (int i = 0; i < oneLineCharCount; i++) {
            sb.append("-");
        }
        return sb.toString();
    }

    /**
     * get a string of the given number of blanks.
     * 
     * @param blackCount
     *            int
     * @return String
     */
    public static String getTxtBlackText(int blackCount) {
        StringBuilder sb = new StringBuilder(20);
        for (int i = 0; i < blackCount; i++) {
            sb.append(" ");
        }

        return sb.toString();
    }

    /**
     * @param lineText
     *            String
     * @return int
     */
    public static int getTxtTextWidth(String lineText) {
        /* the width of the text including ascii characters and other characters */
        int lineTextWidth = lineText.length();
        char[] lineCharArray = lineText.toCharArray();
        /* given the width with asciis */
        for (int k = 0; k < lineCharArray.length; k++) {
            // Characters above 127 count twice, matching double-width glyphs in text output.
            // Example: "ab中" has width 4.
            if (lineCharArray[k] > ASCII_VALUE) {
                lineTextWidth++;
            }
        }

        return lineTextWidth;
    }

    /**
     * title of table
     * 
     * @return String
     */
    public String getTitle() {
        return title;
    }

    /**
     * @return String, print time for "print" option and save time for "save" option
     */
    public String getTime() {
        GregorianCalendar gregorianCalendar = new GregorianCalendar();
        String printTimeTxt = null;
        try {
            printTimeTxt = TimeDateFormatUtil.getFormatDateTime(
                    gregorianCalendar.get(Calendar.YEAR),
                    gregorianCalendar.get(Calendar.MONTH) + 1,
                    gregorianCalendar.get(Calendar.DAY_OF_MONTH),
                    gregorianCalendar.get(Calendar.HOUR_OF_DAY),
                    gregorianCalendar.get(Calendar.MINUTE),
                    gregorianCalendar.get(Calendar.SECOND),
                    gregorianCalendar.get(Calendar.DST_OFFSET) / ONE_SECOND,
                    gregorianCalendar.get(Calendar.ZONE_OFFSET) / ONE_SECOND);
        } catch (FormatException e) {
            LOGGER.trace(e.getMessage(), e);
        }
        return printTimeTxt;
    }

    /**
     * @return String[], the names of data header
     */
    public String[] getTableHeaders() {
        return this.tableHeaders;
    }

    /**
     * 需要打印的列数
     * 
     * @return the count of column
     */
    public int getRrintColCount() {
        return tableHeaders.length;
    }

    /**
     * user name
     * 
     * @return String
     */
    public String getUserName() {
        return this.userName;
    }

    /**
     *
     * @return int[]
     */
    public int[] getColumnWidths() {
        return columnWidths;
    }

    /**
     * @return int, the count of analyzed row for printing
     */
    public int getAnalyzedRowCount() {
        int analyzedCount = 0;
        synchronized (lock) {
            // The absolute count includes rows already removed by printing. The total-record line
            // counts as one more when it is shown.
            analyzedCount = analyzedRowLinkedList.size() + this.totalRemovedRowCount;
        }

        // if add the amount of "total record" line.
        if (getTotleRecordsPosition() && !isSave && isTotalRecordVisible()) {
            return analyzedCount + 1;
        }

        return analyzedCount;
    }

    /**
     * @param realRowIndex
     *            int, the index of a row in a data table
     * @return LinkedList, c contains all the line objects in a row
     */
    public LinkedList getAnalyzedRowLinkList(int realRowIndex) {
        synchronized (lock) {
            // Converts an absolute index into a position in the list after removed rows. An index
            // below totalRemovedRowCount gives a negative position and throws.
            int convertIndex = realRowIndex - this.totalRemovedRowCount;

            if (convertIndex >= analyzedRowLinkedList.size()) {
                LOGGER.trace(" realRowIndex = " + realRowIndex);
                LOGGER.trace("totalRemovedRowCount = " + this.totalRemovedRowCount);
            }
            return (LinkedList) analyzedRowLinkedList.get(convertIndex);
        }
    }

    /**
     * 删除并返回第一行已解析的数据。
     *
     * @param realRowIndex
     *            int
     *
     */
    public LinkedList getAndDeleteAnalyzedRowLinkList(int realRowIndex) {
        synchronized (lock) {
            // Removes the head row, not the row at realRowIndex, so callers must consume rows in
            // order. It wakes a waiting append once there is room.
            totalRemovedRowCount++;
            LinkedList removeData = (LinkedList) analyzedRowLinkedList.remove(0);
            if (analyzedRowLinkedList.size() < LINKEDLIST_MAX_LENGTH) {
                lock.notify();
            }
            return removeData;
        }
    }

    /**
     * Get LastPrinetedRowIndex method.
     *
     * @return int
     */
    public int getLastPrintedRowIndex() {
        return this.lastPrintedRowIndex;
    }

    /**
     * set tablePrintable method.
     *
     * @param tablePrintable
     *            TablePrintable
     */
    public void setTablePrintable(TablePrintable tablePrintable) {
        this.tablePrintable = tablePrintable;
    }

    /**
     * 更新最后打印的行号
     *
     * @param lastPrintedRowIndex
     *            int
     */
    public void setLastPrintedRowIndex(int lastPrintedRowIndex) {
        this.lastPrintedRowIndex = lastPrintedRowIndex;
        // 打印时若链表有空余,唤醒等待追加数据的线程
        if (false == this.isSave) {
            synchronized (lock) {
                if (this.analyzedRowLinkedList.size() < LINKEDLIST_MAX_LENGTH) {
                    lock.notify();
                }
            }
        }
    }

    /**
     *
     * @return HashMap
     */
    public HashMap getTablePageHashMap() {
        return tablePageHashMap;
    }

    /**
     * 用于判断表格数据是否结束,真表示是最后一页
     *
     * @return boolean
     */
    public boolean isComputeOver() {
        return computeOver;
    }

    /**
     * use to diff the save operate and print operate.
     *
     * @return boolean
     */
    boolean isSave() {
        return isSave;
    }

    /**
     *
     * @return int the page count of Table(before is pageCount)
     */
    public int getPageCount() {
        int pageCount = 0;
        // Until computation is over, the placeholder MAX_PAGE_COUNT is returned.
        if (!isComputeOver()) {
            pageCount = MAX_PAGE_COUNT;
        } else {

            Object rowCountObject = tablePageHashMap.get(tablePageHashMap.size() - 1);
            int lastPageRowCount = (rowCountObject == null) ? 0
                    : ((Integer) rowCountObject).intValue();
            // A last vertical page holding only the total-record line is printed once instead of
            // once per horizontal page. Example: 5 entries, 1 summary page and 2 horizontal pages
            // give (5-1-1)*2 + 1 + 1 = 8.
            if ((pageCountHTable.size() > 1) && this.getTotleRecordsPosition()
                    && (lastPageRowCount == 1) && isTotalRecordVisible()) {
                pageCount = (getTablePageHashMap().size() - 1 - onlySummaryPageCount)
                        * pageCountHTable.size() + 1 + onlySummaryPageCount;
            } else {
                pageCount = (getTablePageHashMap().size() - onlySummaryPageCount)
                        * pageCountHTable.size() + onlySummaryPageCount;
            }
        }

        return pageCount;
    }

    /**
     *
     * @param pageIndex
     *            int.
     * @return int
     */
    public int getPageHashMapIndex(int pageIndex) {
        int pageHashIndex = pageIndex;
        if ((pageCountHTable.size() > 1) && (pageIndex >= onlySummaryPageCount)) {
            // Maps a printed page number to its vertical page. Horizontal pages share one row
            // range. Example: page 6, 1 summary page and 2 horizontal pages give 5/2 + 1 = 3.
            pageHashIndex = (pageIndex - onlySummaryPageCount) / pageCountHTable.size()
                    + onlySummaryPageCount;
        }
        return pageHashIndex;
    }

    /**
     *
     * @return the pageCount of Table
     */
    public int getMaxPageCount() {
        return (getTablePageHashMap().size() - onlySummaryPageCount) * pageCountHTable.size()
                + onlySummaryPageCount;
    }

    /**
     * Get analyzed table header Linked list.
     *
     * @return LinkedList
     */
    public LinkedList getAnalyzedTableHeaderLinkedList() {
        return this.analyzedTableHeaderLinkedList;
    }

    /**
     * Set PageFormat.
     *
     * @param pageFormat
     *            PageFormat
     */
    public void setPageFormat(PageFormat pageFormat) {
        this.pageFormat = pageFormat;
    }

    /**
     * set the PageFormat and count the the total page number of this print job.
     *
     * @param pageFormat
     *            PageFormat
     */
    public void setPageFormatWithCompute(PageFormat pageFormat) {
        // The page format is set before the flag is raised, so a waiting setAppendOver can leave
        // its loop once computing ends.
        this.pageFormat = pageFormat;

        isFormatingInProgress = true;
        try {
            calculateSummary();

            if (!bSourceDataComputed) {

                // The first computation must count the total-record row, so append mode is cleared
                // here.
                inAppending = false;
                computePageCount(sourceDataArrayList, pageFormat);
                bSourceDataComputed = true;
            }
        } finally {
            isFormatingInProgress = false;
        }
    }

    /**
     *
     * @param isHeadInfoEnabled
     *            boolean,whether is need display head information.
     * @return the height of table header per page
     */
    private int calculateHeadRowCount(boolean isHeadInfoEnabled) {
        // Height of the title and info lines at the top of each page; 0 when heading info is off
        // or there is no page format.
        if (isHeadInfoEnabled && (pageFormat != null)) {
            int titleRowCount;
            int row = 0;
            int imageableWidth = (int) pageFormat.getImageableWidth();
            String localTitle = (title == null || title.length() == 0) ? "(untitled)"
                    : title;

            int textTitleWidth = PrintableTool.getTextWidth(localTitle, TABLE_HEADER_FONT);

            row = getRow(imageableWidth, localTitle, textTitleWidth, row);

            // Measures a sample of the info line, with labels and the current page count, to see
            // how many lines it wraps to.
            StringBuffer extraInfoBuffer = new StringBuffer("printTime");
            GregorianCalendar grgnCalendar = new GregorianCalendar();
            String printTimeText = null;
            try {
                printTimeText = TimeDateFormatUtil.getFormatDateTime(
                        grgnCalendar.get(Calendar.YEAR),
                        grgnCalendar.get(Calendar.MONTH) + 1,
                        grgnCalendar.get(Calendar.DAY_OF_MONTH),
                        grgnCalendar.get(Calendar.HOUR_OF_DAY),
                        grgnCalendar.get(Calendar.MINUTE),
                        grgnCalendar.get(Calendar.SECOND), grgnCalendar.get(Calendar.DST_OFFSET)
                                / ONE_SECOND, grgnCalendar.get(Calendar.ZONE_OFFSET)
                                / ONE_SECOND);
            } catch (FormatException e) {
                LOGGER.trace(e.getMessage(), e);
            }
            extraInfoBuffer.append(printTimeText);
            extraInfoBuffer.append("    ");
            extraInfoBuffer.append("userName");
            extraInfoBuffer.append(userName);
            extraInfoBuffer.append("    currentPage");
            int pageCount = getPageCount();
            // don't count the placeholder page count while computing.
            if (pageCount == MAX_PAGE_COUNT) {
                pageCount = 0;
            }
            extraInfoBuffer.append(pageCount);

            String extraInfoText = extraInfoBuffer.toString();
            int infoWidth = PrintableTool.getTextWidth(extraInfoText, TABLE_HEADER_FONT);
            if (infoWidth < imageableWidth) {
                row++;
                titleRowCount = row;
            } else {
                int start = 0, end = 0;
                while (infoWidth >= imageableWidth) {
                    end = 0;

                    while (PrintableTool.getTextWidth(
                            extraInfoText.substring(start, end + start), TABLE_HEADER_FONT) < imageableWidth) {
                        end++;
                    }

                    while (PrintableTool.getTextWidth(
                            extraInfoText.substring(start, end + start), TABLE_HEADER_FONT) > imageableWidth) {
                        end--;
                    }
                    row++;
                    infoWidth -= PrintableTool.getTextWidth(
                            extraInfoText.substring(start, end + start), TABLE_HEADER_FONT);
                    start += end;
                }

                if (extraInfoText.substring(start).length() > 0) {
                    row++;
                }
                titleRowCount = row;
            }

            // Never reports fewer than two lines when heading info is shown.
            if (titleRowCount == 0) {
                titleRowCount = 2;
            }
            return PrintableTool.getFontHeight(TABLE_HEADER_FONT) * titleRowCount
                    + ROW_DIVIDER_HEIGHT * 2;
        }
        return 0;
    }

    private int getRow(int imageableWidth, String localTitle, int textTitleWidth, int row) {
        if (textTitleWidth < imageableWidth) {
            row++;
        } else {
            int start = 0, end;

            // Counts wrapped title lines by taking the longest prefix narrower than the page. The
            // loops check the title length so substring stays in bounds.
            while (textTitleWidth >= imageableWidth) {
                end = 0;

                while (((end + start) < localTitle.length())
                        && (PrintableTool.getTextWidth(
                                localTitle.substring(start, end + start), TABLE_HEADER_FONT) < imageableWidth)) {
                    end++;
                }

                while (((end + start) <= localTitle.length())
                        && (PrintableTool.getTextWidth(
                                localTitle.substring(start, end + start), TABLE_HEADER_FONT) >= imageableWidth)) {
                    end--;
                }
                row++;
                textTitleWidth -= PrintableTool.getTextWidth(
                        localTitle.substring(start, end + start), TABLE_HEADER_FONT);
                start += end;
            }
            if (localTitle.substring(start).length() > 0) {
                row++;
            }
        }
        return row;
    }

    /**
     * Get source data. get sourceDataArrayList
     *
     * @return ArrayList
     */
    public ArrayList getSourceDataArrayList() {
        return sourceDataArrayList;
    }

    /**
     * Get PageFormat.
     *
     * @return PageFormat
     */
    public PageFormat getPageFormat() {
        return this.pageFormat;
    }

    /**
     * calculate the number of page in the summary part.
     */
    private void calculateSummary() {
        // Summary pages are counted only for a usable page width and a non-empty summary;
        // otherwise summaryPageCount stays 0.
        if ((int) pageFormat.getImageableWidth() >= MIN_IMAGEABLE_WIDTH) {
            if (summary.length() > 0) {
                getSummaryLines();
                calculateSummaryPageCount();
            }
        } else {
            LOGGER.trace("don't calculateSummary. reason:ImageTableWidth can't be less MIN_IMAGEABLE_WIDTH");
        }
    }

    /**
     * calculate the number of line in the summary part.
     *
     * @param reader
     *            BufferedReader
     * @throws IOException
     *             IOException
     */
    private void calculateLine(BufferedReader reader) throws IOException {
        String oneParagraph = null;
        int stepDelta = STEP_DELTA;

        // Summary lines are wrapped to the page width less margins, column dividers and 10 units.
        int textCapacityWidth = (int) pageFormat.getImageableWidth() - MARGIN_WIDTH
                * COLUMN_DIVIDER_WIDTH - 10;
        char[] chars = null;
        int offsetIndex = 0;

        String oneLineText = "";
        LinkedList lineLinkedList = new LinkedList();

        while ((oneParagraph = CommonUtil.readBufferedLine(reader)) != null) {
            // Saved files keep summary paragraphs unwrapped.
            if (isSave) {
                lineLinkedList.add(oneParagraph);
            } else {
                chars = oneParagraph.toCharArray();

                offsetIndex = 0;
                // stepDelta carries over between lines as a first guess and is then grown and
                // shrunk to the widest fitting prefix.
                while (PrintableTool.getCharsWidth(chars, offsetIndex, chars.length
                        - offsetIndex, dataFont) > textCapacityWidth) {
                    if (stepDelta > chars.length - offsetIndex) {
                        stepDelta = chars.length - offsetIndex;
                    }
                    while (PrintableTool.getCharsWidth(chars, offsetIndex, stepDelta,
                            dataFont) < textCapacityWidth) {
                        stepDelta++;
                    }

                    while (PrintableTool.getCharsWidth(chars, offsetIndex, stepDelta,
                            dataFont) > textCapacityWidth) {
                        stepDelta--;
                    }

                    oneLineText = new String(chars, offsetIndex, stepDelta);
                    lineLinkedList.add(oneLineText);

                    offsetIndex += stepDelta;
                }

                if (chars.length - offsetIndex > 0) {
                    lineLinkedList.add(new String(chars, offsetIndex, chars.length
                            - offsetIndex));
                }
            }
        }

        summaryLineList = new ArrayList(lineLinkedList);
    }

    /**
     * split the summary string into the string with serial line numbers.
     *
     * @return String[], the array of strings for summary
     */
    public String[] getSummaryLines() {
        // Recomputes summaryLineList on every call.
        BufferedReader bufferedReader = new BufferedReader(new StringReader(summary));

        try {
            calculateLine(bufferedReader);
        } catch (IOException ex) {
            LOGGER.trace("IO Error : Can not read summary text");
        } finally {
            try {
                bufferedReader.close();
                bufferedReader = null;
            } catch (IOException e) {
                LOGGER.trace(e.getMessage(), e);
            }
        }

        // return linelist as array
        String[] lines = new String[summaryLineList.size()];

        int index = 0;
        Iterator iterator = summaryLineList.iterator();

        while (iterator.hasNext()) {
            lines[index] = (String) iterator.next();

            index++;
        }

        return lines;
    }

    /**
     * to calculate the number of page in summary part. - calculateSummaryPageCount()
     */
    private void calculateSummaryPageCount() {
        // Summary lines per page, keeping one line in reserve; 0 or less leaves the page count
        // unchanged.
        int onePageCapacityLineCount = ((int) pageFormat.getImageableHeight() - calculateHeadRowCount(getHeadInfoEnabled()))
                / PrintableTool.getFontHeight(dataFont) - 1;

        if (onePageCapacityLineCount <= 0) {
            return;
        }

        int offsetLines = 0;

        if (startY != 0)
        {
            // startY is turned into whole lines already used on the first page.
            offsetLines = startY / PrintableTool.getFontHeight(dataFont);
        }

        int totalLineCount = summaryLineList.size();

        // Ceiling division. Example: 45 lines plus 0 offset at 20 per page give 3 pages.
        if (((totalLineCount + offsetLines) % onePageCapacityLineCount) == 0) {
            this.summaryPageCount = (totalLineCount + offsetLines)
                    / onePageCapacityLineCount;
        } else {
            this.summaryPageCount = (totalLineCount + offsetLines)
                    / onePageCapacityLineCount + 1;
        }
    }

    /**
     * to calculate the position of printing for the last line of summary data.
     *
     * @return Y of last line
     */
    public int getSummaryLastPrintingY() {
        int oneLineHeight = PrintableTool.getFontHeight(dataFont);

        int pageHeight = (int) pageFormat.getImageableHeight();

        /* the max count of line to be print on a page. */
        int onePageCapacityLineCount = (pageHeight - calculateHeadRowCount(getHeadInfoEnabled()))
                / oneLineHeight - 1; // reserve one line.

        int lastPageIndex = summaryPageCount - 1;

        // Lines on the last summary page. The Y value includes the heading, one spare line and
        // startY.
        int offsetLineIndex = onePageCapacityLineCount * lastPageIndex;
        int pageLineCount = summaryLineList.size() - offsetLineIndex;

        double lastPrintingY = calculateHeadRowCount(getHeadInfoEnabled()) + oneLineHeight
                + oneLineHeight * pageLineCount;

        return (int) lastPrintingY + startY;
    }

    /**
     * csv format calculator. get a FormatCalculator for Csv format
     *
     * @return CSVFormatCalculator
     */
    public CSVFormatCalculator getCsvFormatCalculator() {
        // Created once and cached. It copies the current state, so later changes to this instance
        // do not reach it.
        if (csvFormatCalculator == null) {
            csvFormatCalculator = new CSVFormatCalculator(title, userName, summary,
                    tableHeaders, columnWidths, sourceData, totalRowCount,
                    isOrdinaryTable);
            csvFormatCalculator.setTablePrintable(tablePrintable);
            csvFormatCalculator.setFileType("csv");
            csvFormatCalculator.setMaxRecordsCountPerFile(this.getMaxRecordsCountPerFile());
            csvFormatCalculator.setTotalTitle(getTotalTitle());
            csvFormatCalculator.setOpenFileEnable(isOpenFileEnable);
        }

        return this.csvFormatCalculator;
    }

    /**
     * PDF format calculator. get a FormatCalculator for Pdf format
     *
     * @return FormatCalculator
     */
    public PDFFormatCalculator getPdfFormatCalculator() {
        if (pdfFormatCalculator == null) {
            pdfFormatCalculator = new PDFFormatCalculator(title, userName, summary,
                    tableHeaders, columnWidths, sourceData, totalRowCount,
                    isOrdinaryTable);
            // The PDF calculator also takes the total-record position, which the other formats do
            // not.
            pdfFormatCalculator.setTotleRecordsPosition(this.getTotleRecordsPosition());
            pdfFormatCalculator.setTablePrintable(tablePrintable);
            pdfFormatCalculator.setFileType("pdf");
            pdfFormatCalculator.setTotalTitle(getTotalTitle());
            pdfFormatCalculator.setMaxRecordsCountPerFile(this.getMaxRecordsCountPerFile());
            pdfFormatCalculator.setOpenFileEnable(isOpenFileEnable);
        }
        return this.pdfFormatCalculator;
    }

    /**
     * Xls format calculator. get a FormatCalculator for Xls format
     *
     * @return FormatCalculator
     */
    public XLSFormatCalculator getXLSFormatCalculator() {
        if (xlsFormatCalculator == null) {
            xlsFormatCalculator = new XLSFormatCalculator(title, userName, summary,
                    tableHeaders, columnWidths, sourceData, totalRowCount,
                    isOrdinaryTable);
            xlsFormatCalculator.setTablePrintable(tablePrintable);
            xlsFormatCalculator.setFileType("xls");
            xlsFormatCalculator.setMaxRecordsCountPerFile(this.getMaxRecordsCountPerFile());
            xlsFormatCalculator.setOpenFileEnable(isOpenFileEnable);
        }
        return this.xlsFormatCalculator;
    }

    /**
     * Xlsx format calculator. get a FormatCalculator for Xlsx format
     *
     * @return FormatCalculator
     */
    public XLSXFormatCalculator getXLSXFormatCalculator() {
        if (xlsXFormatCalculator == null) {
            xlsXFormatCalculator = new XLSXFormatCalculator(title, userName, summary,
                    tableHeaders, columnWidths, sourceData, totalRowCount,
                    isOrdinaryTable);
            xlsXFormatCalculator.setTablePrintable(tablePrintable);
            xlsXFormatCalculator.setFileType("xlsx");
            xlsXFormatCalculator.setMaxRecordsCountPerFile(this.getMaxRecordsCountPerFile());
            xlsXFormatCalculator.setOpenFileEnable(isOpenFileEnable);
        }
        return this.xlsXFormatCalculator;
    }

    /**
     * Change state to enable real time print.
     *
     * @param isRealTimePrint
     *            boolean.
     */
    public void setBRealTimePrint(boolean isRealTimePrint) {
        this.bRealTimePrint = isRealTimePrint;
    }

    /**
     * get Summary method.
     *
     * @return String
     */
    public String getSummary() {
        return summary;
    }

    /**
     * get page count of Summary method.
     *
     * @return int
     */
    public int getSummaryPageCount() {
        return this.summaryPageCount;
    }

    /**
     *
     * @return int
     */
    public int getOnlySummaryPageCount() {
        return onlySummaryPageCount;
    }

    /**
     * get SummayLineList method.
     *
     * @return ArrayList
     */
    public ArrayList getSummaryLineList() {
        return summaryLineList;
    }

    /**
     * Set If move to html format.
     *
     * @param isHtml
     *            boolean
     */
    public void setIsHtml(boolean isHtml) {
        this.isHtml = isHtml;
    }

    /**
     * is real time print start.
     *
     * @return boolean
     */
    public boolean isBRealTimePrint() {
        return bRealTimePrint;
    }

    /**
     * Reset Calculator method.
     */
    public void reset() {
        // Returns the instance to its state before computing, so a new page format can lay it out
        // again. Widths given by the caller are kept.
        bSourceDataComputed = false;
        isFirstComputeFinish = false;

        if (!isWidthCustomized) {
            columnWidths = null;
        }

        analyzedRowLinkedList.clear();

        countSplitRows = 0;
        countSplitRowsBackup = 0;
        // Removes only the split rows of the current batch from totalRowCount; earlier batches
        // were already folded into splittedRowsBackup.
        totalRowCount -= splittedRows;
        splittedRows = 0;
        extraRowIndices.clear();

        /* 重置calculator时,为了保持起始行号正确,去掉已删除数据的总和. */
        totalRemovedRowCount = 0;

        // -1 means nothing is printed yet.
        lastPrintedRowIndex = -1;
        startingY = 0;
        computeOver = false;
        pageCountHTable.clear();
        tablePageHashMap.clear();
        onlySummaryPageCount = 0;
        analyzedTableHeaderLinkedList.clear();
        pageFormat = null;
        isAppendOver = false;
        isFormatingInProgress = false;
        printCountInNewPage = false;

        // Undoes the total-record row that computePageCount added.
        if (hasIncTotalRowCount) {
            this.totalRowCount--;
            hasIncTotalRowCount = false;
        }
    }

    /**
     * define PDF file format. class PDFFormatCalculator extends FormatCalculator
     *
     */
    private class PDFFormatCalculator extends FormatCalculator {
        PDFFormatCalculator(String title, String userName, String summary,
                String[] tableHeaders, int[] columnWidthProportion, Collection sourceData,
                int totalRowCount, boolean isOrdinaryTable) {
            super(title, userName, summary, tableHeaders, columnWidthProportion,
                    sourceData, totalRowCount, true, isOrdinaryTable);
        }

        /**
         *
         * @param cellData
         *            String.
         * @param cellLinkedList
         *            LinkedList.(AnalyzeCellData)
         * @param column
         *            int.
         * @param isHeaderFormating
         *            boolean.
         */
        protected void analyzeCellData(String cellData, LinkedList cellLinkedList,
                int column, boolean isHeaderFormating) {
            // PDF cells are stored whole; wrapping happens elsewhere.
            cellLinkedList.add(cellData);
        }
    }

    /**
     * define XLS format. class XLSFormatCalculator extends FormatCalculator
     *
     */
    private class XLSFormatCalculator extends FormatCalculator {
        public XLSFormatCalculator(String title, String userName, String summary,
                String[] tableHeaders, int[] columnWidthProportion, Collection sourceData,
                int totalRowCount, boolean isOrdinaryTable) {
            super(title, userName, summary, tableHeaders, columnWidthProportion,
                    sourceData, totalRowCount, true, isOrdinaryTable);
        }

        /**
         *
         * @param cellData
         *            String.
         * @param cellLinkedList
         *            LinkedList.(AnalyzeCellData)
         * @param column
         *            int.
         * @param isHeaderFormating
         *            boolean.
         */
        protected void analyzeCellData(String cellData, LinkedList cellLinkedList,
                int column, boolean isHeaderFormating) {
            // Line breaks are normalized to LF, and the cell stays as one entry.
            cellLinkedList.add(cellData.replaceAll("\r\n", "\n"));
        }
    }

    /**
     * define xlsx format. class XLSXFormatCalculator extends FormatCalculator
     *
     */
    private class XLSXFormatCalculator extends FormatCalculator {
        public XLSXFormatCalculator(String title, String userName, String summary,
                String[] tableHeaders, int[] columnWidthProportion, Collection sourceData,
                int totalRowCount, boolean isOrdinaryTable) {
            super(title, userName, summary, tableHeaders, columnWidthProportion,
                    sourceData, totalRowCount, true, isOrdinaryTable);
            // Sets the enclosing calculator's limit, not this instance's; this instance keeps the
            // default from its own fields.
            FormatCalculator.this.maxRecordsCountPerFile = MAX_XLSX_RECORDSCOUNT_PERFILE;
        }

        /**
         *
         * @param cellData
         *            String.
         * @param cellLinkedList
         *            LinkedList.(AnalyzeCellData)
         * @param column
         *            int.
         * @param isHeaderFormating
         *            boolean.
         */
        protected void analyzeCellData(String cellData, LinkedList cellLinkedList,
                int column, boolean isHeaderFormating) {
            cellLinkedList.add(cellData.replaceAll("\r\n", "\n"));
        }
    }

    /**
     * Set the total title of table.
     * 
     * @param totalTitle
     *            All columns name of title.
     */
    public void setTotalTitle(String totalTitle) {
        this.totalTitle = totalTitle;
    }

    /**
     * Get the total title of the table.
     * 
     * @return All total of title.
     */
    public String getTotalTitle() {
        return totalTitle;
    }

    /**
     * HTML File cloumn width has been specified.
     * 
     * @return true-yes false-no.
     */
    public boolean isFixColWidthForHtml() {
        return this.isFixColWidthForHtml;
    }

    /**
     * 设置总记录数行的位置.
     * 
     * @param totleRecordsPosition
     *            boolean.
     */
    public void setTotleRecordsPosition(boolean totleRecordsPosition) {
        this.totleRecordsPosition = totleRecordsPosition;
    }

    /**
     * Get TatalRecordsPossition method.
     * 
     * @return boolean
     */
    public boolean getTotleRecordsPosition() {
        return totleRecordsPosition;
    }

    /**
     * 原始数据的总记录数.
     * 
     * @param count
     *            int.
     */
    public void setTotalRecordCount(int count) {
        this.totalRecordCount = count;
    }

    /**
     * Get TotalRecorder method.
     * 
     * @return int
     */
    public int getTotalRecordCount() {
        return totalRecordCount;
    }

    /**
     * Set deleteFile method.
     * 
     * @param isDeleteFile
     *            boolean.
     */
    public void setDeleteFileFlag(boolean isDeleteFile) {
        this.deleteFile = isDeleteFile;

        synchronized (lock) {
            // A waiting append wakes and checks its loop again instead of waiting out a full
            // second.
            lock.notify(); // lock maybe on append, and waiting that rows are
                            // inserted. Notify it to avoid locking infinitely.
        }
    }

    /**
     * Get the deleteFile flag.
     * 
     * @return boolean
     */
    public boolean getDeleteFileFlag() {
        return deleteFile;
    }

    /**
     * Set data font method.
     * 
     * @param newDataFont
     *            Font
     */
    public void setDataFont(Font newDataFont) {
        dataFont = newDataFont;
    }

    /**
     * to get dataFont
     * 
     * @return Font
     */
    public Font getDataFont() {
        return dataFont;
    }

    /**
     *
     * @return boolean
     */
    public boolean getHeaderError() {
        return headerError;
    }

    /**
     * Reset the calculator after a table header error, keeping the page format.
     */
    protected void resetForHeaderError() {
        // reset() clears the page format, so it is saved and restored. isAppendOver is set so
        // later appends are ignored.
        final PageFormat tempPageFormat = this.pageFormat;
        this.reset();
        this.pageFormat = tempPageFormat;
        this.isAppendOver = true;
    }

    /**
     * Set the column width of a HTML file.
     * 
     * @param perckWidth
     *            column width.
     */
    public void setHtmlPerColWidth(int perckWidth) {
        this.htmlPerColWidth = perckWidth;
    }

    /**
     * Get the column width of html file by taking default value for
     * htmlPerColWidth.
     * 
     * @return int.
     */
    public int getHtmlPerColWidth() {
        return this.htmlPerColWidth;
    }

    /**
     * Check to whether does quit.
     * 
     * @return true-yes, false-no.
     */
    protected boolean checkForHeaderError() {
        // A header error stays set until reset. Too narrow a page also counts as one.
        headerError = headerError || (pageFormat.getImageableWidth() < MIN_IMAGEABLE_WIDTH);
        if (headerError) {
            LOGGER.trace("headerError found in " + this.getClass());
            resetForHeaderError();
            // The dialog is shown on the event dispatch thread, because this may run on an
            // appending thread.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    Window parent = PrintSupportor.getParentFrame();
                    OptionPane.showMessageDialog(parent, res.getString("headerError"));
                }
            });
            computeOver = true;
        }
        return headerError;
    }

    /**
     * Set start Y method.
     * 
     * @param startY
     *            int.
     */
    public void setStartY(int startY) {
        this.startY = startY;
    }

    /**
     * Add AppendStartListener.
     * 
     * @param appendStartListener
     *            AppendStartListener.
     */
    public void addAppendStartListener(AppendStartListener appendStartListener) {
        appendStartListeners.add(AppendStartListener.class, appendStartListener);
    }

    /**
     * Remove AppendStartListener.
     * 
     * @param appendStartListener
     *            AppendStartListener.
     */
    public void removeAppendStartListener(AppendStartListener appendStartListener) {
        appendStartListeners.remove(AppendStartListener.class, appendStartListener);
    }

    /**
     * Fire canStart append event.
     */
    public void fireCanStartAppend() {
        Object[] listeners = appendStartListeners.getListenerList();
        // EventListenerList stores pairs of class and listener, so the loop steps by 2.
        for (int i = 0; i < listeners.length; i = i + 2) {
            if (listeners[i] == AppendStartListener.class) {
                ((AppendStartListener) listeners[i + 1]).canStartAppend();
            }
        }
    }

    /**
     * Show or hide total record line.
     * 
     * @param visible
     *            whether the total record line is shown.
     */
    public void setTotalRecordCountVisibilty(boolean visible) {
        this.showTotalRecord = visible;
    }

    /**
     * Check if total record column is visible or not.
     * 
     * @return true if total record column is visible.
     */
    public boolean isTotalRecordVisible() {
        return showTotalRecord;
    }

    /**
     * Set if it is normal save.
     * 
     * @param save
     *            show normal save.
     */
    public void setNormalSave(boolean save) {
        normalSave = save;
    }

    /**
     * Get if it is normal save.
     * 
     * @return true is normal save.
     */
    public boolean isNormalSave() {
        return normalSave;
    }

    /**
     * Set use open file.
     * 
     * @param isOpenFile
     *            whether need use open file.
     */
    public void setOpenFileEnable(boolean isOpenFile) {
        this.isOpenFileEnable = isOpenFile;
    }

    /**
     * Judge whether open file function is enabled.
     * 
     * @return boolean.
     */
    public boolean isOpenFileEnabled() {
        return this.isOpenFileEnable;
    }

    /**
     * 
     * @param lineText
     *            String,to trim
     * @param width
     *            int, the segment length
     * @param list
     *            List<String>, receives the segments
     * @return int, return the last length of string.
     */
    private int trimString(String lineText, int width, List<String> list) {
        int lineTextWidth = 0;
        char[] lineCharArray = lineText.toCharArray();
        StringBuilder buffer = new StringBuilder();

        /* given the width with ascii */
        for (int k = 0; k < lineCharArray.length; k++) {
            if (lineCharArray[k] > ASCII_VALUE) {
                lineTextWidth += 2;
            } else {
                lineTextWidth++;
            }
            // Cuts text into pieces of exactly width characters, with non-ASCII counting as 2. A
            // double-width character that would pass the limit starts the next piece. Example:
            // width 4 and "ab中c" give "ab中" and "c", and 1 is returned. The last piece is always
            // added, even when empty.
            if (lineTextWidth == width) {
                buffer.append(lineCharArray[k]);
                lineTextWidth = 0;
                list.add(buffer.toString());
                buffer.setLength(0);
            } else if (lineTextWidth > width) {
                list.add(buffer.toString());
                buffer.setLength(0);
                buffer.append(lineCharArray[k]);
                lineTextWidth = 0;

                if (lineCharArray[k] > ASCII_VALUE) {
                    lineTextWidth += 2;
                } else {
                    lineTextWidth++;
                }
            } else {
                buffer.append(lineCharArray[k]);
            }

        }
        list.add(buffer.toString());
        buffer.setLength(0);
        return lineTextWidth;
    }

    /**
     * Add message listener to get message from user module.
     * 
     * @param msgListener
     *            MessageListener.
     */
    public void addMsgListener(MessageListener msgListener) {
        this.msgListner = msgListener;
    }

    /**
     * Remove message listener.
     * 
     * @param msgListener
     *            MessageListener.
     */
    public void removeMsgListener(MessageListener msgListener) {
        this.msgListner = null;
    }

    /**
     * Get message description from user module.
     * 
     * @return String with message description
     */
    public String getMsgFromListener() {
        if (null != this.msgListner) {
            return this.msgListner.getMessageDescription();
        }

        return "";
    }

    /**
     * Set the value of isPreventInjectionCSV.
     * 
     * @param isPrevent
     *            the value of isPreventInjectionCSV
     */
    public void setIsPreventInjectionCSV(boolean isPrevent) {
        this.isPreventInjectionCSV = isPrevent;
    }

    /**
     * Get the value of isPreventInjectionCSV.
     * 
     * @return the value of isPreventInjectionCSV
     */
    public boolean getIsPreventInjectionCSV() {
        return this.isPreventInjectionCSV;
    }

    /**
     * Set the value of isShowInjectionCSVRemindDlg.
     * 
     * @param isShowDlg
     *            the value of isShowInjectionCSVRemindDlg
     */
    public void setShowInjectionCSVRemindDlg(boolean isShowDlg) {
        this.isShowInjectionCSVRemindDlg = isShowDlg;
    }

    /**
     * Get the value of isShowInjectionCSVRemindDlg.
     * 
     * @return the value of isShowInjectionCSVRemindDlg
     */
    public boolean getIsShowInjectionCSVRemindDlg() {
        return this.isShowInjectionCSVRemindDlg;
    }

    /**
     * Set the value of isContinueSave.
     * 
     * @param isSave
     *            the value of isContinueSave
     */
    public void setIsContinueSave(boolean isSave) {
        this.isContinueSave = isSave;
    }

    /**
     * Get the value of isContinueSave.
     * 
     * @return the value of isContinueSave
     */
    public boolean getIsContinueSave() {
        return this.isContinueSave;
    }

    /**
     * Get the value of isNeedDisplayCSVRemindDlg.
     * 
     * @return the value of isNeedDisplayCSVRemindDlg
     */
    public boolean getIsNeedDisplayCSVRemindDlg() {
        return this.isNeedDisplayCSVRemindDlg;
    }

    /**
     * Set the value of isNeedDisplayCSVRemindDlg.
     * 
     * @param isNeedDisplay
     *            the value of isNeedDisplayCSVRemindDlg
     */
    public void setIsNeedDisplayCSVRemindDlg(boolean isNeedDisplay) {
        this.isNeedDisplayCSVRemindDlg = isNeedDisplay;
    }

    /**
     * 判断源数据val是否以 "\0","-","+","=","@" 或其全角形式开头，如果是认为可能导致OS被注入。
     * 
     * @param val
     * @return true - may leads to OS injection; false - not.
     */
    public boolean isOsInject(String val) {
        // "-" 是空单元格的占位符
        if ("-".equals(val)) {
            return false;
        }
        // 判断是不是空串
        if (val == null || val.length() == 0) {
            return false;
        }

        // 判断是不是以\0,-,+,=,@ 开头，
        char first_char = val.charAt(0);
        // Full-width forms of the same characters are flagged too.
        switch (first_char) {
        case '\0':
        case '-':
        case '+':
        case '=':
        case '@':
        case '－':
        case '＋':
        case '＝':
        case '＠': {
            return true;
        }
        default: {
            return false;
        }
        }
    }

    /**
     * 导出数据前先去掉val里面的分隔符，再校验是否可能导致OS被注入
     * 
     * @param val
     * @return
     */
    public boolean checkDelSpearatorOsInject(String val) {
        // Line breaks are removed first so a leading break cannot hide a flagged first character.
        String temStr = val.replaceAll("\n", "").replaceAll("\r", "");
        return isOsInject(temStr);
    }

    /**
     * define CSV file format. class CsvFormatCalculator
     */
    private class CSVFormatCalculator extends FormatCalculator {
        public CSVFormatCalculator(String title, String userName, String summary,
                String[] tableHeaders, int[] columnWidthProportion, Collection sourceData,
                int totalRowCount, boolean isOrdinaryTable) {
            super(title, userName, summary, tableHeaders, columnWidthProportion,
                    sourceData, totalRowCount, true, isOrdinaryTable);
        }

        /**
         * add inteface method analyzeCellData()
         *
         */
        protected void analyzeCellData(String cellData, LinkedList cellLinkedList,
                int column, boolean isHeaderFormating) {
            // 如果本身就无需加双引号，则直接加入linkedlist，
            // 否则使用StringBuilder加\"。如: a,c 变成"a,c"
            if ((cellData.indexOf(',') == -1) && (cellData.indexOf(13) == -1)
                    && (cellData.indexOf(10) == -1) && (cellData.indexOf('"') == -1)
                    && !needPreventOsInject(cellData)) {
                cellLinkedList.add(cellData);
            } else {
                StringBuffer buffer = new StringBuffer(20); // swap to string.
                buffer.append("\"");
                // If injection must be prevented, add a tab in front
                if (needPreventOsInject(cellData) && isPreventInjectionCSV) {
                    buffer.append("\t");
                }
                // If there is need to remind the user, will need to call back
                // the business
                if (needPreventOsInject(cellData) && isShowInjectionCSVRemindDlg) {
                    isNeedDisplayCSVRemindDlg = true;
                }
                if (cellData.indexOf('"') == -1) { // enclose it with " " is
                                                    // always needed.
                    buffer.append(cellData);
                } else {
                    // escape double quotes by doubling them.
                    buffer.append(cellData.replaceAll("\"", "\"\""));
                }
                buffer.append("\"");
                cellLinkedList.add(buffer.toString());
            }
        }

        /**
         * Whether the cell must be treated as a possible injection; only
         * checked when one of the two switches is on.
         * 
         * @param val
         * @return
         */
        private boolean needPreventOsInject(String val) {
            // If neither open, you can long out without isOsInject judgment
            if (!isPreventInjectionCSV && !isShowInjectionCSVRemindDlg) {
                return false;
            }
            // Determines whether you may lead to OS injection
            return isOsInject(val);
        }
    }
}
