package com.beldatra.iview.templates.print;

import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.templates.print.tools.TablePrintable;
import com.beldatra.iview.templates.progressdialog.IStop;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.ProgressHandler;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Component;
import java.awt.Window;
import java.awt.print.PrinterException;
import java.util.Collection;
import java.util.Vector;

import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * A class used to save a file without user requirement. When addToTableRecord of List of
 * TableObject is too much big to overflow the memory, we can use this class to save into a file.
 * This class implements Runnable and let itself job run backgroud.
 */
public class SaveTask implements Runnable {
    /**
     * Logger for SaveTask
     */
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(SaveTask.class, "IVIEW");

    /**
     * Upper bound on rows written into one output file; passed to the printable so larger saves
     * are split across several files.
     */
    private static final int MAX_REC_COUNT_PERFILE = 20000;

    String userEncoding = null;

    /** check if this task is currently running. */
    private boolean isOn = false;

    /** the title for the saved pages. */
    private String title = null;

    /** The start row index of the data for this task. */
    private int startRow = 0;

    /** the file name for output. */
    private String fileName = null;

    /** the file type. */
    private String fileType = null;

    /** the user name. */
    private String userName = null;

    /**
     * The summary description for the loaded Data.
     */
    private String summary = null;

    /** the tablePrintable for this class to synchronize the output stream. */
    private TablePrintable tablePrintable = null;

    private SaveAndPrintParameters saveAndPrintParameters = null;

    /** a parent component, all of the dialogs of saving tasks take it as parent. */
    private Component parent = null;

    /**
     * Starts at MAX_REC_COUNT_PERFILE and no setter is shown, so every task splits at 20000 rows.
     */
    private int maxRecordsCountPerFile = MAX_REC_COUNT_PERFILE;

    /**
     * Written by the background thread, the cancel listener and startTask, so its value depends on
     * which of them ran last.
     */
    private boolean isSuccess = true; // is Success to Save

    // the data model.
    private IDataModel dataModel = null;

    // the handler of progress indicator
    private ProgressHandler handler = ProgressHandler.getInstance();

    // the progressBar for this task.
    private JProgressBar progressBar = null;

    /** store the width for the save data */
    private int dataWidth = 0;

    /**
     * Constructor for SaveTask.
     * 
     * @param dataModel
     *            the dataModel
     * @param title
     *            the title of the table
     * @param userName
     *            the user name
     * @param summary
     *            the summary string
     * @param fileName
     *            the file's name for output to.
     * @param fileType
     *            the file type of output.
     * @param parent
     *            the parent component for the progress dialog
     * @param dWidth
     *            the width of the save data
     */
    public SaveTask(IDataModel dataModel, String title, String userName, String summary, String fileName,
            String fileType, Component parent, int dWidth) {
        this.dataModel = dataModel;
        this.title = title;
        this.summary = summary;
        this.fileName = fileName;
        this.fileType = fileType;
        this.userName = userName;
        this.parent = parent;
        this.dataWidth = dWidth;
    }

    /**
     * Call this method to start this task. If the progress limit is reached, it will show a dialog
     * and return. Otherwise, it will let the task run in a Thread.
     * 
     * @return the task will be start and success or not.
     */
    public boolean startTask() {
        // The progress limit is checked before anything else, so a refused task creates no
        // printable and no file.
        if (ProgressHandler.getInstance().isReachLimit()) {
            ProgressHandler.showProgressLimitDialog();
            return false;
        }

        // A second call while the task is on reports success without starting another thread.
        if (isOn) {
            return true;
        }

        // An empty collection with a single blank header; rows come later through append, one
        // column per row.
        Collection nullCollection = new Vector<Object>(2);
        int totalRowCount = dataModel.getTotalCount();
        tablePrintable = getSaveAndPrintParameters().createTablePrintable(new String[] { "" }, nullCollection,
                totalRowCount, true, dataWidth);
        tablePrintable.setNormalSave(true);
        tablePrintable.setTotalRecordCountVisibilty(false);
        tablePrintable.setMaxRecordsCountPerFile(maxRecordsCountPerFile);

        // create the output file in this thread before the background saving starts.
        if (null != fileType && 0 != fileType.length()) {
            // The file is created on the calling thread; isOn stays false when fileType is null or
            // empty, so nothing is saved then.
            isOn = PrintSupportor.saveToFileNoCheck(FrameworkUtilities.getMainFrame(), fileName, tablePrintable,
                    fileType, userEncoding);
        }

        // With zero rows no thread or progress dialog is started and the call returns false even
        // though the file was created.
        if (false != isOn && totalRowCount > 0) {
            createProgressDialog(parent);

            // createProgressDialog may have called the cancel listener, whose cancelTask sets
            // tablePrintable to null; this is how a refused progress slot is detected.
            if (null == tablePrintable) {
                // then we let save task stop as progress can not added.
                LOGGER.debug("saving task stopped as progressBAr can not  be added.");
                return false;
            }

            Thread saveTaskThread = new Thread(this);
            CommonUtil.startThread(saveTaskThread);
            handler.showProgress();
            // The thread has only just started, so this mostly reports the value before any page
            // is written, not the final outcome.
            return isSuccess;
        }

        return false;
    }

    /**
     * Queries the data page by page and appends it to the output until all rows are written, the
     * task is cancelled or an error occurs.
     */
    public void run() {
        Vector data = null;
        Collection<String> visibleData = null;
        // Set again here because run is also reached when cancelTask has not yet been called, and
        // the loop condition reads it.
        isOn = true;
        isSuccess = true;
        int sizePerQuery = dataModel.getPageSize();
        int totalRowCount = dataModel.getTotalCount();

        int start = 0;
        int size = 0;

        // startPage is the start query position of number.
        // for example, start row is 2000, and the record amount per
        // query is 1000. then the startPage is 2. pages arrary
        // start index from 0.
        int startPage = startRow / sizePerQuery;
        // Example: 4500 total rows at 1000 per page gives endPage 4; the last page then fetches
        // 4500 - 4000 = 500 rows.
        int endPage = (totalRowCount - 1) / sizePerQuery;

        // the progress runs from 0 up to the total row count
        progressBar.setStringPainted(true);
        progressBar.setMinimum(0);
        progressBar.setMaximum(totalRowCount);
        progressBar.setValue(0);

        // The loop stops after a page once cancelTask clears isOn or the printable reports it is
        // over; pageSize must be above zero or the divisions above throw.
        for (int i = startPage; i <= endPage && isOn && (null == tablePrintable || !tablePrintable.isOver()); i++) {

            // record start row for this page displayed.
            start = (i == startPage) ? startRow : i * sizePerQuery;

            // if last Page the size is the number of record.
            // if not last page , the size is the sizePerQuery.
            size = (i == endPage) ? totalRowCount - start : sizePerQuery;

            LOGGER.debug("The rows queried: " + start + " to: " + (start + size - 1));
            data = dataModel.getData(start, size);
            visibleData = getVisibleData(data);
            // A null page aborts the whole save and marks the partial file for deletion.
            if (visibleData == null) {
                if (tablePrintable != null) {
                    tablePrintable.setDataOver(true);
                }
                isOn = false;
                isSuccess = false;
                if (tablePrintable != null) {
                    tablePrintable.setDeleteFileFlag(true);
                }
            } else {
                try {
                    // as backgroundJob change the value, so
                    // must use a final variable to control this value.
                    final int dataSize = visibleData.size();
                    if (null != tablePrintable) {
                        tablePrintable.append(visibleData, true);
                    }

                    // we should update progressBar value in AWT event thread,
                    // so that we can
                    // immediately response the user, and user can understand well and make
                    // decision to
                    // cancel this task any time.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            progressBar.setValue(progressBar.getValue() + dataSize);
                        }
                    });
                } catch (PrinterException e) {
                    LOGGER.trace(e.getMessage(), e);
                    isOn = false;
                    isSuccess = false;
                    // No null check here: tablePrintable is cleared by cancelTask on another
                    // thread, so a cancel during append can make this throw.
                    tablePrintable.setDeleteFileFlag(true);
                }
            }

            // Page buffers are cleared and dropped each round so only one page is held in memory
            // at a time.
            if (null != data) {
                data.clear();
                data = null;
            }

            if (null != visibleData) {
                visibleData.clear();
                visibleData = null;
            }
        }

        // Always called at the end, so the progress bar is removed on success, failure or cancel
        // alike.
        cancelTask();

    }

    /**
     * Make this task cancel. you may user this method and do not wait for the task finished.
     */
    public void cancelTask() {
        // here can not directly to telling the isOn is false then the task will be cancel.
        // please note that you may call this method after the task run finished.
        if (tablePrintable != null && !isSuccess) {
            // Only a failed or cancelled run marks the data over here; a successful run leaves
            // that to the printable.
            tablePrintable.setDataOver(true);
        }
        tablePrintable = null;
        isOn = false;
        handler.removeProgress(progressBar);
    }

    /**
     * Fetches the saveAndPrintParameters attribute of the SaveTask object
     * 
     * @return the SaveAndPrintParameters
     */
    public SaveAndPrintParameters getSaveAndPrintParameters() {
        // A fresh parameters object is built on each call until one is set, and it is not stored.
        if (saveAndPrintParameters == null) {
            SaveAndPrintParameters localParams = new SaveAndPrintParameters(dataModel, title, userName, summary,
                    fileName, parent, dataWidth);
            localParams.setUserEncoding(this.userEncoding);
            return localParams;
        }
        return saveAndPrintParameters;
    }

    /**
     * Sets the saveAndPrintParameters attribute of the SaveTask object
     * 
     * @param parameters
     *            The new saveAndPrintParameters value
     */
    public void setSaveAndPrintParameters(SaveAndPrintParameters parameters) {
        saveAndPrintParameters = parameters;
    }

    /**
     * Add progress dialog for current task. If the progress can not be added, the task is
     * cancelled.
     * 
     * @param parent
     *            the parent Component
     */
    private void createProgressDialog(Component parent) {
        Window window = null;

        if (null != parent) {
            window = SwingUtilities.windowForComponent(parent);
            // windowForComponent returns null when the parent is itself a top-level window, so
            // that window is used directly.
            if (window == null && parent instanceof Window) {
                window = (Window) parent;
            }
        }

        IStop cancelListener = new IStop() {
            public void stop() {
                // Cancel marks the file for deletion and flags the save as cancelled before
                // stopping the task.
                isSuccess = false;
                if (tablePrintable != null) {
                    tablePrintable.setDeleteFileFlag(true); // delete the unfinshed file
                                                            // completely if cancel the current save
                    tablePrintable.setSaveCanceled(true);
                }
                cancelTask();
            }
        };

        handler.setProcess(window);

        progressBar = new JProgressBar();
        boolean isAdded = handler.addProgress(progressBar, cancelListener);
        // If the handler refuses the bar, the task is cancelled at once; startTask sees the
        // cleared printable and returns false.
        if (!isAdded) {
            cancelListener.stop();
        }
    }

    /**
     * Converts each non-null object into a single-column row holding its string form.
     * 
     * @param data
     *            the data to get visible from
     * @return the visible data, in collection implementation.
     */
    private Collection<String> getVisibleData(Collection<?> data) {
        if (null == data) {
            return null;
        }
        Vector visibleData = new Vector(data.size());
        for (Object object : data) {
            // Null rows are skipped, so the returned collection can be smaller than the page that
            // was fetched.
            if (null != object) {
                Vector<String> rowData = new Vector<String>(1);
                rowData.add(object.toString());
                visibleData.add(rowData);
            }
        }

        return visibleData;
    }

    public String getUserEncoding() {
        return userEncoding;
    }

    public void setUserEncoding(String encoding) {
        this.userEncoding = encoding;
    }
}
