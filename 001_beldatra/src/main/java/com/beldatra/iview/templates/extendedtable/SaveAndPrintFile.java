/*
 * Writes chosen rows of an ExtendedTable to a file or sends them to the printer. saveFile and
 * printFile first require a non-empty rows array. At most 5000 rows are copied into memory at once
 * and handed to PrintSupportor on the calling thread. Larger jobs start a SaveAndPrintTask thread,
 * which appends 2000-row batches to the shared printable while a progress dialog is shown. The
 * caller's thread, the task and the dialog's cancel listener all read and write running,
 * isSuccess, printable and blockDialog. Each call's result is read from isSuccess once the
 * dialog's show call returns.
 */
package com.beldatra.iview.templates.extendedtable;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.templates.print.PrintSupportor;
import com.beldatra.iview.templates.print.SaveAndPrintParameters;
import com.beldatra.iview.templates.print.SavePrintable;
import com.beldatra.iview.templates.print.tools.TablePrintable;
import com.beldatra.iview.templates.progressdialog.IStop;
import com.beldatra.iview.templates.progressdialog.ProgressDialogTemplate;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;
import java.beans.PropertyChangeListener;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * 保存或打印到文件。
 */
public class SaveAndPrintFile
{
    /** 日志 */
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(SaveAndPrintFile.class, "IVIEW");
    
    /** 国际化资源。 */
    private static ResourceBundle res = ResourceMng.getInstance().getResourceBundleFromPropertyFile(
                    "mainfrm/iview/templates/extendedtable/Res");

    /** 超过该行数时在后台线程处理并显示进度对话框 */
    private static final int SHOW_DIALOG_THRESHOLD = 5000;

    /** 单个文件的缺省最大记录数。 */
    private static final int MAX_REC_COUNT_PERFILE = 65536;
    
    /** 父组件 */
    private Component parent = null;

    /** 表格 */
    private ExtendedTable extendedTable = null;

    /** 文件名 */
    private String fileName = "";
    
    /** 文件类型 */
    private String fileType = "";

    /** 用户名称 */
    private String userName = "";

    /** 时间描述 */
    private String summary = "";

    /** 打印标题 */
    private String szTitle = "";

    /** 要保存的记录的行数 */
    private int[] rows = null;

    /** 打印的Frame */
    private JFrame mainFrm = null;

    /** 运行状态 */
    private boolean running = false;

    /** 停止接口 */
    private IStop cancelListener = null;

    /** 可打印实体类 */
    private TablePrintable printable = null;

    /** 阻塞对话框 */
    private ProgressDialogTemplate blockDialog = null;

    /** 是否执行成功 */
    private boolean isSuccess = true;

    /** the parameters for saving and printing */
    private SaveAndPrintParameters saveAndPrintParameters = null;

    /** printable对象的事件变化监听器集 */
    private PropertyChangeListener[] printablePropChangeListeners = null;

    /** 最大记录行数 */
    private int maxRecordsCountPerFile = MAX_REC_COUNT_PERFILE;

    /**
     * With this constructor rows stays null, so saveFile and printFile return false. The instance
     * still serves getColumnNames, getMainFrame and the setters.
     */
    public SaveAndPrintFile(ExtendedTable table)
    {
        this.extendedTable = table;
    }

    /**
     * 
     * @param table 提供数据的表格
     * @param parent 父对象，用来和父进程同步
     * @param rows 选择的保行号进行保存或打印
     * @param title 打印的标题
     * @param userName 用户名称
     * @param summary 统计时间
     * @param fileName 文件名
     * @param fileType 文件类型.
     */
    public SaveAndPrintFile(ExtendedTable table, java.awt.Component parent, int[] rows, String title, String userName,
                    String summary, String fileName, String fileType)
    {
        this.extendedTable = table;
        this.parent = parent;
        this.rows = rows;
        // A null title, user name or summary becomes the empty string. The file name and file type
        // are stored exactly as given, including null.
        szTitle = title == null ? "" : title;
        this.userName = userName == null ? "" : userName;
        this.summary = summary == null ? "" : summary;
        this.fileName = fileName;
        this.fileType = fileType;
    }

    /**
     * Sets the maximum limit of the number of records per file.
     * 
     * @param maxRecordsCountPerFile the maximum limit of the number of records per file
     */
    public void setMaxRecordsCountPerFile(int maxRecordsCountPerFile)
    {
        // This limit is passed to the printable in the in-memory save path and, through the task
        // constructor, in the background save path.
        this.maxRecordsCountPerFile = maxRecordsCountPerFile;
    }

    /**
     * 创建阻塞对话框
     * @param title 阻塞对话框的标题
     */
    private void createBlockDialog(String title)
    {
        // The dialog's owner is getMainFrame(), which may be null when the table is not inside a
        // Frame.
        blockDialog = new ProgressDialogTemplate(getMainFrame(), title, "", null);
        cancelListener = new IStop()
        {
            /**
             * @see com.beldatra.iview.templates.progressdialog.IStop#stop()
             */
            @Override
            public void stop()
            {
                // Clearing running makes the task's batch loop stop before its next batch. Setting
                // isSuccess to false makes the waiting save or print call return false.
                running = false;
                isSuccess = false;
                // The printable is told that data is over, that the file should be deleted and
                // that the save was cancelled, before the dialog is closed.
                printable.setDataOver(true);
                printable.setDeleteFileFlag(true);
                printable.setSaveCanceled(true);
                blockDialog.dispose();
            }
        };

        // The dialog calls this listener's stop method when the user cancels.
        blockDialog.setStop(cancelListener);
    }

    /**
     * 开始保存文件，打印统计表格的数据
     * 
     * @return boolean 是否成功
     */
    boolean saveFile()
    {
        // 检查是否能保存或者打印
        if (!checkPreSaveorPrint())
        {
            // An empty or missing row selection fails here, before any dialog or printable is
            // created.
            return false;
        }

        // The threshold compares against this row count. For example, 5000 rows are handled right
        // here, while 5001 rows go to the background task.
        int totalRowCount = rows.length;

        // 保存的数据全部都在内存中
        if (totalRowCount <= SHOW_DIALOG_THRESHOLD)
        {
            String[] columnNames = getColumnNames();
            Vector data = getTablePartData(rows, 0, rows.length);

            SaveAndPrintParameters parameters = getSaveAndPrintParameters();
            // The last argument, true, marks save mode. It is the same flag the background task
            // passes for a save.
            printable = parameters.createTablePrintable(columnNames, data, totalRowCount, true);

            // set max records count per file
            printable.setMaxRecordsCountPerFile(maxRecordsCountPerFile);
            printable.setHtmlPerColWidth(parameters.getHtmlPerColWidth());
            // Listeners are attached to the new printable before saving starts, so they see every
            // state change of this save.
            if (printablePropChangeListeners != null)
            {
                for (PropertyChangeListener listener : printablePropChangeListeners)
                {
                    printable.addPropertyChangeListener(listener);
                }
            }

            // The save result is returned directly, and no progress dialog is used on this path.
            return PrintSupportor
                            .saveToFileNoCheck(getMainFrame(), fileName, printable, fileType, parameters.getUserEncoding());
        }

        // 启动一个线程保存数据，防止界面冻结。
        createBlockDialog(res.getString("Saving"));
        // This constructor carries maxRecordsCountPerFile into the task, so the limit also applies
        // to large saves.
        SaveAndPrintTask saveTask = new SaveAndPrintTask(rows, true, maxRecordsCountPerFile);
        
        // The thread is started before the dialog is shown. The task then fills and finally
        // disposes that dialog.
        CommonUtil.startThread(saveTask);
        ScreenToolKit.centerLocateToScreen(blockDialog);
        blockDialog.show();

        // The value has been set by the task's run method or by the cancel listener.
        return isSuccess;
    }

    /**
     * 开始打印统计表格的数据
     * 
     * @return boolean 是否成功
     */
    boolean printFile()
    {
        // 检查是否能保存或者打印
        if (!checkPreSaveorPrint())
        {
            return false;
        }

        // Column names are taken whichever path is used. Data stays null unless the rows fit in
        // memory.
        int totalRowCount = rows.length;
        String[] columnNames = getColumnNames();
        Vector data = null;

        // 打印的数据全部都在内存中
        if (totalRowCount <= SHOW_DIALOG_THRESHOLD)
        {
            data = getTablePartData(rows, 0, rows.length);
            // The last argument, false, marks print mode, and all rows are already in data.
            printable = getSaveAndPrintParameters().createTablePrintable(columnNames, data, totalRowCount, false);

            // Prints synchronously using the page count of the fully loaded printable.
            return PrintSupportor.print(getMainFrame(), printable, printable.getPageCount());
        }

        // 先不带数据打开打印，数据由后台线程分批追加
        printable = new TablePrintable(szTitle, userName, summary, columnNames, data, totalRowCount, false);
        // For large jobs, printing starts with a printable built directly from the title, user
        // name and summary, holding no rows yet. The task appends the rows afterwards.
        boolean isOn = PrintSupportor.print(getMainFrame(), printable, printable.getPageCount());

        // When print returns false, no task or dialog is created and the method returns false.
        if (isOn)
        {
            createBlockDialog(res.getString("Printing"));
            // This constructor leaves the task's limit at -1, because printing does not split
            // output into files.
            SaveAndPrintTask saveTask = new SaveAndPrintTask(rows, false);

            CommonUtil.startThread(saveTask);
            ScreenToolKit.centerLocateToScreen(blockDialog);
            blockDialog.show();

            return isSuccess;
        }

        return false;
    }

    /**
     * 保存打印的任务线程内部类
     */
    private final class SaveAndPrintTask extends Thread
    {
        /** 保存或文件打印的时候，一次从表格里面取出多少行要保存的数据 */
        private static final int ONCE_SAVE_SIZE = 2000;

        /** 要处理的行号 */
        private int[] rows;

        /** 是否进行保存文件，如果不是则进行文件打印 */
        // 默认保存，不是打印
        private boolean flag = true;
        
        /**
         * max records count per file, if it is -1, a default value will be used.
         */
        private int maxRecordsCountPerFile = -1;

        /**
         * 参见构造函数 {@link SaveAndPrintTask#SaveAndPrintTask(int[], boolean, int)}。
         * 
         * @param startRows
         *                要处理的行数
         * @param flg
         *                标识，是否保存，不是保存则进行打印
         */
        public SaveAndPrintTask(int[] startRows, boolean flg)
        {
            this.rows = startRows;
            // The limit keeps its default of -1, which means the printable's own limit is not
            // replaced.
            flag = flg;
        }

        /**
         * 参见构造函数 {@link SaveAndPrintTask#SaveAndPrintTask(int[], boolean)}。
         * 
         * @param startRows
         *                要处理的行数
         * @param flg
         *                标识，是否保存，不是保存则进行打印
         * @param maxRecordsCountPerFile
         *                max records count per file
         */
        public SaveAndPrintTask(int[] startRows, boolean flg, int maxRecordsCountPerFile)
        {
            this.rows = startRows;
            flag = flg;
            // A value of -1 passed here also means the printable's own limit is kept.
            this.maxRecordsCountPerFile = maxRecordsCountPerFile;
        }
        
        /**
         * 线程的运行体。
         * 
         * @see java.lang.Thread#run()
         */
        @Override
        public void run()
        {
            // In save mode this empty vector is the printable's initial data, and every row
            // arrives later through append.
            Vector data = new Vector(80);
            String[] columnNames = getColumnNames();
            boolean isOn = false;
            int totalRowCount = rows.length;

            if (flag)
            {
                // 保存数据到文件
                SaveAndPrintParameters saveAndPrintParams = getSaveAndPrintParameters();
                printable = saveAndPrintParams.createTablePrintable(columnNames, data, totalRowCount, flag);

                // Only a value other than -1 replaces the limit created by createTablePrintable.
                if (maxRecordsCountPerFile != -1)
                {
                    printable.setMaxRecordsCountPerFile(maxRecordsCountPerFile);
                }
                
                printable.setHtmlPerColWidth(saveAndPrintParams.getHtmlPerColWidth());
                if (printablePropChangeListeners != null)
                {
                    for (PropertyChangeListener listener : printablePropChangeListeners)
                    {
                        printable.addPropertyChangeListener(listener);
                    }
                }
                // If the file cannot be opened, isOn stays false and no rows are written.
                isOn = PrintSupportor.saveToFileNoCheck(getMainFrame(), fileName, printable, fileType, saveAndPrintParams
                		        .getUserEncoding());
            }
            else
            {
                // In print mode, printFile has already confirmed that print returned true before
                // starting this task.
                isOn = true;
            }

            if (!isOn)
            {
                // The dialog is still disposed below, on this path as well.
                isSuccess = false;
            }
            else
            {
                if (blockDialog != null)
                {
                    // The bar's maximum is the total row count, so each increment is a number of
                    // rows.
                    blockDialog.getProgressBar().setStringPainted(true);
                    blockDialog.getProgressBar().setMinimum(0);
                    blockDialog.getProgressBar().setMaximum(totalRowCount);
                    blockDialog.setCurrentValue(0);
                }

                // Both flags are reset just before batching starts.
                running = true;
                isSuccess = true;

                int srow = 0;
                int oneSaveSize = 0;
                boolean isUpdateProgress = false;
                int handledData = 0;

                try
                {
                    try
                    {
                        // Batches are capped at 2000 rows. With 4500 rows, the loop appends 2000,
                        // 2000 and then 500 rows, covering srow 0, 2000 and 4000. It also stops
                        // early if running is cleared or the printable reports it is over.
                        while (running && srow < rows.length && !printable.isOver())
                        {
                            // 计算单次处理多少行数据，不能多余所有的数据
                            oneSaveSize = rows.length - srow < ONCE_SAVE_SIZE ? rows.length - srow : ONCE_SAVE_SIZE;

                            // 根据行数获取所有的数据
                            data = getTablePartData(rows, srow, oneSaveSize);
                            
                            // Each batch is copied out of the table and handed to the printable
                            // before the next one is read, so at most 2000 rows are in this
                            // vector.
                            printable.append(data, true);

                            // 更新进度条
                            if (blockDialog != null && isUpdateProgress)
                            {
                                // Progress lags by one batch, because each pass adds the previous
                                // batch's size. For 4500 rows, the second and third passes add
                                // 2000 each, and the final 500 are added after the wait below.
                                blockDialog.incrementValue(handledData);
                            }

                            handledData = data.size();
                            // srow always advances by the full 2000, so after a short final batch
                            // it passes rows.length and the loop ends.
                            srow += ONCE_SAVE_SIZE;
                            isUpdateProgress = true;
                        }

                        SavePrintable saveable = printable.getImplRef();

                        if (null != saveable)
                        {
                            // Polls once a second until the printable's implementation reports
                            // that it has finished writing.
                            while (!saveable.isOver())
                            {
                              CommonUtil.sleepThread(1000L);
                            }
                        }

                        // Adds the last batch so that the bar reaches totalRowCount.
                        blockDialog.incrementValue(handledData);
                    }
                    catch (Exception ex)
                    {
                        // Any failure in the batch or wait code is wrapped so that the single
                        // handler below logs it and marks the job as failed.
                        throw new ImapClientException(ex);
                    }
                }
                catch (ImapClientException ex)
                {
                    LOGGER.error(ex.getMessage(), ex);
                    running = false;
                    isSuccess = false;
                    // Tells the printable that no more data is coming after a failure.
                    printable.setDataOver(true);
                }
            }

            // Disposal is posted to the event dispatch thread because this run method executes on
            // the worker thread. Both the failure and the success paths reach this point.
            SwingUtilities.invokeLater(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (blockDialog != null)
                        {
                            blockDialog.setCurrentValue(0);
                            blockDialog.removeAll();
                            blockDialog.dispose();
                            blockDialog = null;
                        }
                    }
                });
            // Drops the printable once the job has ended.
            printable = null;
        }
    }

    /**
     * 获取数据的列名称
     * 
     * @return 数据的列名称
     */
    public String[] getColumnNames()
    {
        // Uses the table's column count and names in the table's current column order.
        final int noLastColumnCount = extendedTable.getColumnCount();
        String[] columnNames = new String[noLastColumnCount];

        for (int j = 0; j < columnNames.length; ++j)
        {
            columnNames[j] = extendedTable.getColumnName(j);
        }
        return columnNames;
    }

    /**
     * @param rows
     *                保存数据的行数
     * @param startIndex
     *                开始的索引
     * @param length
     *                要保存的长度
     * @return 保存的数据，
     */
    private Vector getTablePartData(int[] rows, int startIndex, int length)
    {
        Vector datas = new Vector(80);
        int endIndex = startIndex + length;
        Object tmpValue = null;
        // The column count comes from the column model. Each row in the result therefore has one
        // string per visible column.
        final int count = extendedTable.getColumnModel().getColumnCount();

        Vector row = null;

        // Reads rows[startIndex] to rows[startIndex + length - 1]. For example, startIndex 2000
        // and length 2000 read rows[2000] to rows[3999].
        for (int i = startIndex; i < endIndex; i++)
        {
            row = new Vector(20);

            for (int j = 0; j < count; j++)
            {
                tmpValue = extendedTable.getValueAt(rows[i], j);
                // A null cell is written as two spaces, and any other value is written as its
                // toString text.
                row.add(tmpValue == null ? "  " : tmpValue.toString());
            }

            datas.add(row);
        }

        return datas;
    }

    /**
     * 设置标题
     * 
     * @param szTitle
     *                标题
     */
    public void setTitle(String szTitle)
    {
        if (null != szTitle)
        {
            this.szTitle = szTitle;
        }
    }

    public JFrame getMainFrame()
    {
        if (mainFrm == null)
        {
            // The window found is cached in mainFrm. If the table is not inside a Frame, the
            // result stays null and the lookup is tried again on the next call.
            Window window = SwingUtilities.windowForComponent(extendedTable);
            if (window instanceof Frame)
            {
                mainFrm = (JFrame) window;
            }

        }
        return mainFrm;
    }

    /**
     * 检查是否可以保存或者打印
     * @return 是否可以
     */
    private boolean checkPreSaveorPrint()
    {
        // This check is the only gate on the rows array before its length is used.
        if (rows == null || rows.length == 0)
        {
            return false;
        }

        return true;
    }

    /**
     * 设置保存到的主界面.
     * 
     * @param frame
     *                主界面到Frame
     */
    public void setMainFrame(JFrame frame)
    {
        // A frame set here is returned by getMainFrame without looking up the table's window.
        this.mainFrm = frame;
    }

    /**
     * Sets the SaveAndPrintParameters for this instance.
     * 
     * @param saveAndPrintParameters
     *                The SaveAndPrintParameters for this instance
     */
    public void setSaveAndPrintParameters(SaveAndPrintParameters saveAndPrintParameters)
    {
        this.saveAndPrintParameters = saveAndPrintParameters;
    }

    /**
     * Returns the SaveAndPrintParameters for this instance.
     * 
     * @return the SaveAndPrintParameters for this instance
     */
    public SaveAndPrintParameters getSaveAndPrintParameters()
    {
        // When no parameters have been set, a new object is built from the current fields on every
        // call. It is not stored.
        if (saveAndPrintParameters == null)
        {
            return new SaveAndPrintParameters(extendedTable, parent, rows, szTitle, userName, summary, fileName);
        }
        else
        {
            return saveAndPrintParameters;
        }
    }

    /**
     * Sets the PropertyChangeListeners to be set by the printable object; they are added to the
     * printable of each save, the one that reports the save state.
     * 
     * @param printablePropChangeListeners
     *                the PropertyChangeListeners to be set by the printable object
     */
    public void setPrintablePropChangeListeners(PropertyChangeListener[] printablePropChangeListeners)
    {
        // The array is stored as given. Its listeners are added to each printable created for a
        // save, in both the in-memory and the background paths.
        this.printablePropChangeListeners = printablePropChangeListeners;
    }

    /**
     * @return the fileType
     */
    public String getFileType()
    {
        return fileType;
    }
}
