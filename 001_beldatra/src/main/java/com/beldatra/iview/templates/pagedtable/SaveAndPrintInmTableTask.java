/*
 * Exports rows of a PagedTable to a printer or to a file, fetching them from the PagedTableModel
 * one page at a time in a background command. startTask builds the column headers and an empty
 * TablePrintable, then schedules runTask through a SyncCommand. On the first page that returns
 * data, runTask starts the print or save job and its progress UI. It then appends each page to the
 * printable and posts progress updates to the Swing event thread. Every stop path (user cancel,
 * null page, exception, end of data) ends in cancelTask, which clears tablePrintable and isOn; the
 * fetch loop checks both before each page. isOn, isSuccess, tablePrintable and blockDialog are
 * shared between the worker, the cancel listener and event-thread runnables.
 */
package com.beldatra.iview.templates.pagedtable;

import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.templates.print.PrintSupportor;
import com.beldatra.iview.templates.print.SaveAndPrintParameters;
import com.beldatra.iview.templates.print.tools.TablePrintable;
import com.beldatra.iview.templates.progressdialog.IStop;
import com.beldatra.iview.templates.progressdialog.ProgressDialogTemplate;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.ProgressHandler;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.SyncCommand;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * Holds one export job. Its row range, mode and file settings are fixed at construction, and its
 * progress and cancel state change while runTask runs.
 */
public class SaveAndPrintInmTableTask implements Runnable {

    /**
     * Any printOrSave value other than OPERATION_PRINT takes the save branch in startTask and
     * isPrintOrSave, while the progress helpers compare against the literal 2.
     */
    public static final int OPERATION_PRINT = 1;

    public static final int OPERATION_SAVE = 2;

    /**
     * Default cap of 1,048,576 records per output file, handed to the TablePrintable in
     * isPrintOrSave unless setMaxRecordsCountPerFile replaces it.
     */
    private static final int MAX_REC_COUNT_PERFILE = 1024 * 1024;

    private static final int ONE_SEC = 1000;

    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy
            .getLogger(SaveAndPrintInmTableTask.class, "IVIEW");

    private static long LOCK_TIME = 10000;

    /** Whether this task is on. */
    public boolean isOn = false;

    /**
     * Passed to saveToFileNoCheck as the file encoding; stays null unless setUserEncoding is
     * called.
     */
    String userEncoding = null;

    private Component parent = null;

    private PagedTable table = null;

    /**
     * endRow is exclusive: the row count is endRow - startRow, so startRow 0 and endRow 250 export
     * 250 rows.
     */
    public SaveAndPrintInmTableTask(Component parent, String title, int startRow, int endRow, String fileName,
                                    String fileType, String userName, PagedTable table, String summary, int saveOrPrint) {
        this.parent = parent;
        this.title = title;
        this.startRow = startRow;
        this.endRow = endRow;
        this.fileName = fileName;
        this.fileType = fileType;
        this.userName = (userName == null) ? "" : userName;
        this.table = table;
        this.printOrSave = saveOrPrint;
        this.summary = summary;
        LOGGER.trace("The PagedTable saving type is contiguous.");
    }

    /**
     * This constructor is for non-contiguous saving which means the user can
     * choose more discontinuous records in different page to save.
     */
    public SaveAndPrintInmTableTask(Component parent, String title, int[] rows, String fileName, String fileType,
                                    String userName, PagedTable table, String summary, int saveOrPrint) {

        if (null == rows) {
            throw new IllegalArgumentException("rows argument cannot be null");
        }

        this.parent = parent;
        this.title = title;
        this.rows = rows;
        // These stay zero until runTask calls normalizeRows, which sets them to the first block of
        // consecutive rows.
        this.startRow = 0;
        this.endRow = 0;
        this.fileName = fileName;
        this.fileType = fileType;
        this.userName = (userName == null) ? "" : userName;
        this.table = table;
        this.printOrSave = saveOrPrint;
        this.summary = summary;
        this.isNonContiguousSave = true;

        LOGGER.trace("The PagedTable saving type is non-contiguous.");
    }

    /**
     * Returns false without scheduling anything when the row count is zero or negative, though the
     * TablePrintable is still created first.
     */
    public boolean startTask() {
        // An already running task is reported as started and is not scheduled again.
        if (isOn) {
            return true;
        }

        int columnCount = table.getColumnCount();
        String[] columnNames = new String[columnCount];

        for (int i = 0; i < columnCount; i++) {
            columnNames[i] = table.getColumnName(i);
        }

        // When the model shows a row-number column, view column 0 is left out of the headers,
        // matching the cells skipped in getUnitData.
        if (((PagedTableModel)table.getModel()).isShowRowNOColumn()) {
            tableHeaders = new String[columnCount - 1];
            System.arraycopy(columnNames, 1, tableHeaders, 0, columnCount - 1);
        } else {
            tableHeaders = columnNames;
        }

        // The printable starts with no data; runTask appends rows to it page by page.
        Collection nullCollection = new Vector<Vector>(2);
        int totalRowCount =
                (isNonContiguousSave) ? (rows.length)
                : (endRow - startRow);

        SaveAndPrintParameters printParameters = getSaveAndPrintParameters();

        // The final flag is false for printing and true for saving; the expected row count is
        // passed either way.
        if (printOrSave == OPERATION_PRINT) {
            tablePrintable = printParameters.createTablePrintable(tableHeaders, nullCollection, totalRowCount, false);
        } else {
            tablePrintable = printParameters.createTablePrintable(tableHeaders, nullCollection, totalRowCount, true);
        }
        if (totalRowCount <= 0) {
            return false;
        }

        SyncCommand command = new SyncCommand() {
            public Object call() throws Exception {
                runTask();
                return null;
            }
        };

        // Printing uses the plain startCall, while saving passes a null argument and false.
        if (printOrSave == OPERATION_PRINT) {
            command.startCall();
        } else {
            command.startCall(null, false);
        }

        // Reports isSuccess as it stands when startCall returns, so the value reflects only as
        // much of runTask as has run by then.
        return isSuccess;
    }

    /**
     * Starts the actual job once the first page of data exists, sets isOn from its result, and on
     * success creates the progress UI for the mode.
     */
    private boolean isPrintOrSave() {
        SaveAndPrintParameters printParameters = getSaveAndPrintParameters();
        if (printOrSave == OPERATION_PRINT) {
            if (printParameters.getPrintRequestAttributeSet() != null) {
                // The attribute-set overload is used only when the parameters carry a print
                // request attribute set.
                isOn = PrintSupportor.print(FrameworkUtilities.getMainFrame(), tablePrintable, tablePrintable.getPageCount(), printParameters.getPrintRequestAttributeSet());
            } else {
                isOn = PrintSupportor.print(FrameworkUtilities.getMainFrame(), tablePrintable, tablePrintable.getPageCount());
            }
        } else {
            // Column width, per-file record cap and the open-file option must be set on the
            // printable before saveToFileNoCheck starts writing.
            int htmlPerColWidth = printParameters.getHtmlPerColWidth();
            tablePrintable.setHtmlPerColWidth(htmlPerColWidth);
            tablePrintable.setMaxRecordsCountPerFile(maxRecordsCountPerFile);
            tablePrintable.setOpenFileEnable(isOpenFileEnable);
            // A null or empty fileType skips the save completely. isOn is then false, and the
            // task is cancelled as not available.
            isOn = false;
            if (null != fileType && 0 != fileType.length()) {
                // The save starts only if the target file passes the accessibility check;
                // otherwise isOn stays false.
                if (PrintSupportor.checkFileAccessabilty(FrameworkUtilities.getMainFrame(), fileName)) {
                    isOn =
                            PrintSupportor.saveToFileNoCheck(FrameworkUtilities.getMainFrame(), fileName, tablePrintable, fileType, getUserEncoding());
                }
            }
        }

        // Marking the task unsuccessful here leads runTask to call cancel_exception, which flags
        // the printable and tears the task down.
        if (!isOn) {
            isSuccess = false;
            return false;

        }


        String dlgTitle =
                (printOrSave == OPERATION_PRINT) ? PagedTable.res.getString("Printing") : PagedTable.res
                .getString("Saving");

        // In save mode this returns null and sets progressBar as a side effect; if the progress
        // handler refuses the bar, the task is already stopped and tablePrintable is null.
        blockDialog = createBlockDialog(parent, dlgTitle);

        return true;
    }

    /**
     * Tears down the task; it can be reached both from the cancel listener and at the end of
     * runTask, so each step tolerates a second call.
     */
    private void cancelTask() {
        // The data-over flag is set only on failure; after a successful run the printable is left
        // to end on its own.
        if (null != tablePrintable) {
            if (!isSuccess) {
                tablePrintable.setDataOver(true);
            }
        }
        // Clearing tablePrintable and isOn is what makes the runTask loop condition fail before
        // the next page.
        tablePrintable = null;

        isOn = false;
        if (printOrSave == OPERATION_SAVE) {
            // LOCK with isTaskCancelled makes sure the progress bar is removed from the handler
            // only once, even when cancelTask runs twice.
            synchronized (LOCK) {
                if (!isTaskCancelled) {
                    handler.removeProgress(progressBar);
                    isTaskCancelled = true;
                }
            }

        } else {
            // The dialog is disposed on the event thread because cancelTask may run on the worker
            // thread.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    if (blockDialog != null) {
                        blockDialog.removeAll();
                        blockDialog.dispose();
                        blockDialog = null;
                    }
                }
            });
        }
    }

    /**
     * Marks the printable as cancelled, over and to be deleted before the common teardown, so that
     * any partial output is flagged for deletion.
     */
    public void cancel_exception() {
        if (tablePrintable != null) {
            isSuccess = false;
            tablePrintable.setDataOver(true);
            tablePrintable.setSaveCanceled(true);
            tablePrintable.setDeleteFileFlag(true);
            tablePrintable.setSaveState("save canceled");
        }
        cancelTask();
    }

    /**
     * This api is added for backward compatability (non-Javadoc)
     *
     * @see java.lang.Runnable#run()
     */
    public void run() {
        LOGGER.debug("This api is added for backward compatability");
    }

    /**
     * Worker body run by the SyncCommand; it loops over pages, and in non-contiguous mode over
     * blocks of consecutive rows.
     */
    private void runTask() {

        // In save mode, once the progress handler reports its limit, the user sees the limit
        // dialog and nothing is fetched.
        if (handler.isReachLimit() && printOrSave == OPERATION_SAVE) {
            ProgressHandler.showProgressLimitDialog();
            return;
        }

        if (((PagedTableModel)table.getModel()).getRowCount() == 0) {
            isSuccess = false;
            cancel_exception();
            return;
        }

        isOn = true;
        isSuccess = true;

        int pageSize = ((PagedTableModel)table.getModel()).getPageSize();
        int totalRowCount = 0;
        if (isNonContiguousSave) {
            totalRowCount = rows.length;
            // Splits the chosen rows into consecutive blocks and loads the first block into
            // startRow and endRow, with endRow exclusive.
            normalizeRows(rows);
        } else {
            totalRowCount = endRow - startRow;
        }

        Vector logData = new Vector(pageSize);

        // Contiguous example: startRow 0, endRow 250, pageSize 100 gives startPage 0 and endPage
        // (249)/100 = 2, so three fetches.
        int startPage = startRow / pageSize;
        // In non-contiguous mode the page span is counted from the block's own start, so a 171-row
        // block from row 150 with pageSize 100 spans startPage 1 to endPage 2.
        int endPage = isNonContiguousSave ? startPage + (endRow - startRow - 1) / pageSize : (endRow - 1) / pageSize;
        int pageIndex = startPage;

        int curBlock = 0; //The current block to be processed.

        boolean isFirstTime = true;
        int dataSize = 0;
        // isNonContiguousSave keeps the loop alive across block changes; it is cleared after the
        // last block so pageIndex > endPage then ends the loop.
        while (isOn && null != tablePrintable && !tablePrintable.isOver() && (pageIndex <= endPage || isNonContiguousSave)) {
            try {

                try {

                    int start = 0;
                    int size = 0;

                    if (isNonContiguousSave) {
                        // The start is either the run's first row or a page boundary plus startRow
                        // % pageSize. With pageSize 100 and a run of 150..320, the pages start at
                        // 150 and 250, and the second page ends at endRow 321.
                        start += (pageIndex == startPage) ? startRow : pageIndex * pageSize + (startRow % pageSize);

                        size =
                                (pageIndex == endPage) ? (endRow - start)
                                : pageSize;

                        // The slice is clamped to endRow, and pageIndex jumps past endPage so the
                        // block switch below happens on this iteration.
                        if (start + size > endRow) {
                            size = endRow - start;
                            pageIndex = endPage + 1;
                        }
                        // A zero-size slice leaves the whole loop, not only the current block.
                        if (size == 0) {
                            break;
                        }
                    } else {
                        // For the startRow 0, endRow 250, pageSize 100 example the slices are 0
                        // with 100 rows, 100 with 100 rows and 200 with 250 - 200 = 50 rows.
                        start = (pageIndex == startPage) ? startRow : pageIndex * pageSize;
                        size =
                                (pageIndex == endPage) ? (endRow - start)
                                : pageSize;

                    }
                    LOGGER.debug("The rows queried: " + start + " to: " + (start + size - 1));
                    // A null result from the model is treated as a failed read and stops the task.
                    logData = ((PagedTableModel)(table.getModel())).getSaveAndPrintPageData(start, size);

                    if (logData == null) {

                        handleNullData();

                    } else {
                        // The print or save job is started only once, when the first page has
                        // data, so a read that fails at once never opens a file or printer job.
                        if (isFirstTime) {
                            isFirstTime = false;

                            if (false == isPrintOrSave()) {

                                LOGGER.debug("saving/priting service is not available");
                                cancel_exception();
                                // cancel_exception has cleared isOn and tablePrintable, so
                                // continue just re-tests the loop condition and exits.
                                continue;
                            }
                            if (null == tablePrintable) {
                                // the progress could not be added, so the task was already stopped
                                LOGGER.debug("saving task stopped as progressBAr can not  be added.");
                                break;
                            }
                            // Progress is counted in rows against the full total, not in pages.
                            initializeProgress(totalRowCount);
                            showProgress();
                        }

                        // dataSize counts the converted rows of this page, which may be fewer than
                        // size because null records are dropped in getUnitData.
                        Collection sourceData = getUnitData(logData);
                        dataSize = sourceData.size();
                        if (null != tablePrintable) {
                            tablePrintable.append(sourceData, true);
                        }
                    }

                } catch (Exception ex) {
                    throw new ImapClientException(ex);
                }

            } catch (ImapClientException ex) {

                // Any failure while reading or appending ends up here; isOn becomes false, so this
                // is the last iteration, and its progress update is skipped because isSuccess is
                // false.
                handleSaveException(ex);
            }

            logData = null;

            pageIndex++;
            // After the last page of a block, the next block from srows and erows is loaded, with
            // its exclusive end and its own page span.
            if (isNonContiguousSave && pageIndex > endPage) {

                if (curBlock < (srows.length - 1)) {
                    curBlock++;

                    startRow = srows[curBlock];
                    endRow = erows[curBlock] + 1;
                    startPage = startRow / pageSize;
                    endPage = startPage + (endRow - startRow - 1) / pageSize;
                    pageIndex = startPage;
                } else {
                    isNonContiguousSave = false;
                }
            }
            // Pauses after each page, longer for small exports; see handleProgressSmoothTask.
            handleProgressSmoothTask(totalRowCount);

            // Progress is posted only while the task is still successful, so a failed page adds
            // nothing to the bar.
            if (isSuccess) {
                final int tmpDataSize = dataSize;
                addRunnable(tmpDataSize);
            }

        }


        // The final pause comes before the teardown in stopTask.
        performSleep();

        stopTask();


    }

    private void performSleep() {
        // Sleeps a while so the current processing operation can finish
        try {
            CommonUtil.sleepThread(200);
        } catch (InterruptedException e) {
            LOGGER.trace(e);
        }
    }

    /**
     * Per-page pause by total size: under 1000 rows 500 ms, under 5000 rows 200 ms, otherwise
     * none.
     */
    private void handleProgressSmoothTask(int totalRowCount) {
        // Sleeps a while in order to let the UI refresh
        try {
            if (totalRowCount < 1000) {
                CommonUtil.sleepThread(500);
            } else if (totalRowCount < 5000) {
                CommonUtil.sleepThread(200);
            }
        } catch (InterruptedException e) {
            LOGGER.trace(e);
        }
    }

    /**
     * The page size is copied into a final argument and applied on the event thread, since Swing
     * components are updated there.
     */
    private void addRunnable(final int tmpDataSize) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                updateProgress(tmpDataSize);
            }
        });
    }

    /**
     * Save mode uses the handler-owned progressBar and print mode the dialog; when neither exists
     * nothing is updated.
     */
    private void updateProgress(int tmpDataSize) {
        if (printOrSave == 2 && progressBar != null) {
            progressBar.setValue(progressBar.getValue() + tmpDataSize);
        } else if (null != blockDialog) {
            blockDialog.incrementValue(tmpDataSize);

        }
    }

    private void handleSaveException(ImapClientException ex) {
        LOGGER.error(ex.getMessage(), ex);

        if (tablePrintable != null) {
            tablePrintable.setSaveCanceled(true);
        }
        isOn = false;
        isSuccess = false;

        if (tablePrintable != null) {
            tablePrintable.setDeleteFileFlag(true);
            tablePrintable.setSaveState("save canceled");
        }
    }

    private void handleNullData() {
        if (tablePrintable != null) {
            tablePrintable.setSaveCanceled(true);
            tablePrintable.setDataOver(true);
        }
        isOn = false;
        isSuccess = false;

        if (tablePrintable != null) {
            tablePrintable.setDeleteFileFlag(true);
            tablePrintable.setSaveState("save canceled");
        }
    }

    /**
     * In save mode the shared progress handler shows the bar; in print mode the dialog from
     * createBlockDialog is centred and then shown on the event thread.
     */
    private void showProgress() {
        if (null == blockDialog && printOrSave == 2) {
            handler.showProgress();
        } else {
            ScreenToolKit.centerLocateToScreen(blockDialog);
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    blockDialog.show();
                }
            });

        }
    }

    /**
     * The maximum is the total row count so that the per-page increments from updateProgress fill
     * the bar exactly when every row has been read.
     */
    private void initializeProgress(int totalRowCount) {
        if (printOrSave == 2 && progressBar != null) {
            progressBar.setStringPainted(true);
            progressBar.setMinimum(0);
            progressBar.setMaximum(totalRowCount);
            progressBar.setValue(0);
        } else if (blockDialog != null) {
            blockDialog.getProgressBar().setStringPainted(true);
            blockDialog.getProgressBar().setMinimum(0);
            blockDialog.getProgressBar().setMaximum(totalRowCount);
            blockDialog.setCurrentValue(0);
        }
    }

    public TablePrintable getTablePrintable() {

        return tablePrintable;
    }

    /**
     * Turns model records into rows of cells in view column order. View column 0 is skipped when
     * the row-number column is shown, and the model index is then shifted down by one because
     * records hold no row-number cell. Null cells become empty strings and null records are
     * dropped.
     */
    private Collection getUnitData(Vector vctRecord) {

        Collection sourceData = new LinkedList();
        int columnCount = table.getColumnCount();
        int vctRecordSize = vctRecord.size();
        Collection rowData = null;
        Vector almRecordFullInfo = null;
        for (int i = 0; i < vctRecordSize; i++) {
            rowData = new ArrayList(columnCount);
            almRecordFullInfo = (Vector)vctRecord.get(i);
            if (null != almRecordFullInfo) {
                Object cell = null;
                for (int j = 0; j < columnCount; j++) {
                    int index = table.convertColumnIndexToModel(j);
                    if (((PagedTableModel)table.getModel()).isShowRowNOColumn()) {
                        if (j == 0) {
                            continue;
                        } else {
                            cell = almRecordFullInfo.get(index - 1);
                        }
                    } else {
                        cell = almRecordFullInfo.get(index);
                    }

                    if (null != cell) {
                        rowData.add(cell);
                    } else {
                        rowData.add("");
                    }

                }
                sourceData.add(rowData);
            }
        }
        return sourceData;
    }

    // Methods for Progress block.

    private ProgressDialogTemplate createBlockDialog(Component parentComponent, String title) {

        // Falls back to the component itself when it is a window with no enclosing window.
        Window windowObj = SwingUtilities.windowForComponent(parentComponent);
        if ((windowObj == null) && (parentComponent instanceof Window)) {
            windowObj = (Window)parentComponent;
        }

        // User cancel marks the run as failed and the file for deletion before the common stopTask
        // teardown.
        IStop cancelListner = new IStop() {
            public void stop() {
                isSuccess = false;
                if (tablePrintable != null) {
                    tablePrintable.setDeleteFileFlag(true);
                    tablePrintable.setSaveCanceled(true);
                }
                stopTask();
            }
        };

        if (printOrSave == OPERATION_SAVE) {
            handler.setProcess(windowObj);
            progressBar = new JProgressBar();
            // If the handler will not take another bar, the task is stopped immediately, which
            // nulls tablePrintable; runTask checks for this right after isPrintOrSave.
            boolean isAdded = handler.addProgress(progressBar, cancelListner);
            if (!isAdded) {
                cancelListner.stop();
            }

            return null;

        } else {

            // The dialog constructor is chosen by window type: a Frame owner is used as a JFrame,
            // anything else as a JDialog.
            if (windowObj instanceof Frame) {
                blockDialog = new ProgressDialogTemplate((JFrame)windowObj, title, "", null);
            } else {
                blockDialog = new ProgressDialogTemplate((JDialog)windowObj, title, "", null);
            }


            blockDialog.setStop(cancelListner);

            return blockDialog;

        }
    }

    public void stopTask() {
        LOGGER.debug("stopping the save and print task");
        cancelTask();
    }


    private int maxRecordsCountPerFile = MAX_REC_COUNT_PERFILE;


    public void setMaxRecordsCountPerFile(int maxRecordsCountPerFile) {
        this.maxRecordsCountPerFile = maxRecordsCountPerFile;
    }


    public void setSaveAndPrintParameters(SaveAndPrintParameters saveAndPrintParams) {
        this.saveAndPrintParameters = saveAndPrintParams;
    }

    /**
     * When no parameters were set, a fresh default object is built on every call; nothing is
     * cached between startTask and isPrintOrSave.
     */
    public SaveAndPrintParameters getSaveAndPrintParameters() {
        if (saveAndPrintParameters == null) {
            return new SaveAndPrintParameters(table, parent, startRow, endRow, title, userName, summary, "", false);
        }
        return saveAndPrintParameters;
    }

    /**
     * Groups rows into runs where each row is one more than the previous. For example {3, 4, 5, 9,
     * 10, 20} gives srows {3, 9, 20} and erows {5, 10, 20}, then startRow 3 and endRow 6. Only
     * adjacent entries are compared, so unsorted input just yields more blocks. rows must be
     * non-empty; startTask returns before scheduling when it is.
     */
    private void normalizeRows(int[] rows) {
        int[] srTemp = new int[rows.length];
        int[] erTemp = new int[rows.length];

        int index = 0;
        int count = 0;
        for (int i = 0; i < rows.length; ) {
            int srow = rows[i];

            count = i;
            int temp = srow;

            // extend the block while the next row directly follows the current one
            while (count < (rows.length - 1) && temp == (rows[count + 1] - 1)) {
                count++;
                temp = rows[count];
            }

            srTemp[index] = rows[i];
            erTemp[index] = rows[count];
            index++;

            i = count + 1;
        }//END-FOR

        this.srows = new int[index];
        this.erows = new int[index];

        System.arraycopy(srTemp, 0, srows, 0, index);
        System.arraycopy(erTemp, 0, erows, 0, index);

        // erows holds inclusive ends, so one is added to match the exclusive endRow used by the
        // page arithmetic.
        startRow = srows[0];
        endRow = erows[0] + 1;

    }//END-normalizeRows()

    private final String title;

    private ProgressDialogTemplate blockDialog = null;

    private JProgressBar progressBar = null;

    private String[] tableHeaders = null;

    private int startRow;

    private int endRow;

    private final String fileName;

    private final String fileType;

    private final String userName;

    private final String summary;

    private int printOrSave = 0;

    private TablePrintable tablePrintable = null;

    /**
     * Volatile because the cancel listener may write it while the worker thread reads it.
     */
    private volatile boolean isSuccess = true;

    private boolean isTaskCancelled = false;

    private Object LOCK = new Object();

    private SaveAndPrintParameters saveAndPrintParameters = null;

    /**
     * Row indexes from the non-contiguous constructor, kept as given and split into blocks by
     * normalizeRows.
     */
    private int[] rows = null;

    private boolean isNonContiguousSave = false;

    /**
     * srows and erows hold the inclusive start and end of each consecutive block, in the order
     * they appear in rows.
     */
    private int[] srows = null;

    private int[] erows = null;

    private boolean isOpenFileEnable = false;

    /**
     * Shared progress handler used only in save mode, for the limit check, bar registration and
     * display.
     */
    private ProgressHandler handler = ProgressHandler.getInstance();


    public void setOpenFileEnable(boolean isOpenFile) {
        this.isOpenFileEnable = isOpenFile;
    }

    public void setUserEncoding(String encoding) {
        this.userEncoding = encoding;
    }

    public String getUserEncoding() {
        return this.userEncoding;
    }


    public String getFileType() {
        return this.fileType;
    }
}
