package com.beldatra.iview.templates.print.tools;

import com.beldatra.iview.templates.print.FormatCalculator;
import com.beldatra.iview.templates.print.PreViewDataSource;
import com.beldatra.iview.templates.print.PreViewFormatCalculator;
import com.beldatra.iview.templates.print.SavePrintable;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.print.PrinterException;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Collection;

/**
 * <p>This class is one of the main entry points to the table printing/exporting function.<br>
 * 这个类是表格打印，表格导出的主要入口
 * </p>
 */
public class TablePrintable
{

    /**
     * Cell format codes for a column: text or number.
     */
    public static final int FORMAT_TEXT = 0; // format the cells as text
    // column
    public static final int FORMAT_NUM = 1; // format the cells as number
    // column

    public static final String SAVE_UNSUCCESSFULLY = "save unsuccessfully";
    public static final String SAVE_IN_ONE_FILE = "save in one file";
    public static final String SAVE_IN_SOME_FILES = "save in some files";
    public static final String SAVE_CANCELED = "save canceled";

    /**
     * Boolean aliases for a direction flag, with UP meaning false and DOWN meaning true.
     */
    public static final boolean UP = false;
    public static final boolean DOWN = true;

    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(
            TablePrintable.class, "IVIEW");

    /**
     * Polling interval, in milliseconds, used by append while it waits for the implementation.
     */
    private static final int ONE_SECOND = 1000;

    private FormatCalculator formatCalculator;

    /**
     * Null until setImplRef is called; append blocks and isOver returns false while it is null.
     */
    private SavePrintable implRef = null;
    private boolean isDeleteFile;

    private boolean hasDtdHeader;

    private boolean txtSnapLeft;

    private String saveState = "saving";

    private transient PropertyChangeSupport propertyChangeListeners;

    private boolean totleRecordsPosition;

    private boolean saveCanceled;

    /**
     * Guards setAppendOver so that only its first effective call runs.
     */
    private boolean isAppendOver;

    private boolean isSaveProcessCompleteWithCleanUp;

    {
        isDeleteFile = false;
        hasDtdHeader = false;
        txtSnapLeft = false;
        propertyChangeListeners = new PropertyChangeSupport(this);
        totleRecordsPosition = false;
        saveCanceled = false;

        isAppendOver = false;

        isSaveProcessCompleteWithCleanUp = false;
    }

    /**
     * <p>
     * Create a new object for printing/exporting the data in the given table.
     * 创建一个新的对象用于打印/导出制定表格内的数据
     * </p>
     * 
     * @param theTitle
     *            the title of your table.<br>
     *            你的表格的头名
     * @param userName
     *            the user name.<br>
     *            用户名
     * @param theSummary
     *            the summary will be shown under the table.<br>
     *            摘要将显示在表格下面
     * @param columnHeaderData
     *            An array of column names.<br>
     *            列名称数组
     * @param tableSourceData
     *            a collection of objects, which will be used to generate a
     *            table for printing/exporting<br>
     *            用来生成进行打印/导出的表格的一个对象集合
     * @param totalRowCount
     *            the total count of all records which will e exported or
     *            printed
     *            将导出或打印的所有记录的总数
     * @param isSave
     *            indicate if the table will be printed or exported<br>
     *            表明表格是要被打印还是要被导出
     * @param isOrdinaryTable
     *            indicate if the alert column will be print out<br>
     *            表明告警色的列是否将 被输出
     * @param tableHeadersProperty
     *            indicate the alignment of each column in table header 
     *            表明表头部每列的对齐方式
     */
    public TablePrintable(String theTitle, String userName,
            String theSummary, String[] columnHeaderData,
            Collection tableSourceData, int totalRowCount, boolean isSave,
            boolean isOrdinaryTable, int[] tableHeadersProperty)
    {
        // Each constructor builds its calculator and then links it back to this object. No column
        // width proportions are given, so the calculator decides the widths.
        this.formatCalculator = new FormatCalculator(theTitle, userName,
                theSummary, columnHeaderData, null, tableSourceData,
                totalRowCount, isSave, isOrdinaryTable, tableHeadersProperty);
        this.formatCalculator.setTablePrintable(this);
    }

    /**
     * <p>
     * Create a new object for exporting the data in the given table.
     * 创建一个新的对象用于输出指定表格的数据
     * </p>
     * 
     * @param theTitle
     *            the title of your table.<br>
     *            你的表格的头名
     * @param userName
     *            the user name.<br>
     *            用户名
     * @param theSummary
     *            the summary will be shown under the table.<br>
     *            摘要将显示在表格下面
     * @param columnHeaderData
     *            An array of column names.<br>
     *            列名称数组
     * @param tableSourceData
     *            a collection of objects, which will be used to generate a
     *            table for exporting<br>
     *            用来生成进行导出的表格的一个对象集合
     * @param totalRowCount
     *            the total count of all records which will e exported
     *            将导出的所有记录的总数
     */
    public TablePrintable(String theTitle, String userName,
            String theSummary, String[] columnHeaderData,
            Collection tableSourceData, int totalRowCount)
    {
        // Export-only form: isSave is fixed to true, and no column width proportions are given.
        this.formatCalculator = new FormatCalculator(theTitle, userName,
                theSummary, columnHeaderData, null, tableSourceData,
                totalRowCount, true);
        this.formatCalculator.setTablePrintable(this);
    }

    /**
     * <p>
     * Create a new object for printing/exporting the data in the given table.
     * 创建一个新的对象用于打印/导出制定表格内的数据
     * </p>
     * 
     * @param theTitle
     *            the title of your table.<br>
     *            你的表格的头名
     * @param userName
     *            the user name.<br>
     *            用户名
     * @param theSummary
     *            the summary will be shown under the table.<br>
     *            摘要将显示在表格下面
     * @param columnHeaderData
     *            An array of column names.<br>
     *            列名称数组
     * @param columnWidthProportion
     *            An array of column width proportion which is the proportion
     *            of the column width to the page width .<br>
     *            列宽比例数组显示列宽在页面的占比
     * @param tableSourceData
     *            a collection of objects, which will be used to generate a
     *            table for printing/exporting<br>
     *            用来生成进行打印/导出的表格的一个对象集合
     * @param totalRowCount
     *            the total count of all records which will e exported or
     *            printed
     *            将导出或打印的所有记录的总数
     * @param isSave
     *            indicate if the table will be printed or exported<br>
     *            表明表格是要被打印还是要被导出
     */
    public TablePrintable(String theTitle, String userName,
            String theSummary, String[] columnHeaderData,
            int[] columnWidthProportion, Collection tableSourceData,
            int totalRowCount, boolean isSave)
    {

        this.formatCalculator = new FormatCalculator(theTitle, userName,
                theSummary, columnHeaderData, columnWidthProportion,
                tableSourceData, totalRowCount, isSave);
        this.formatCalculator.setTablePrintable(this);
    }

    /**
     * <p>
     * Create a new object for exporting the data in the given table.
     * 创建一个新的对象用于输出指定表格的数据
     * </p>
     * 
     * @param tableHeaders
     *            An array of column names.<br>
     *            列名称数组
     * @param tableSourceData
     *            a collection of objects, which will be used to generate a
     *            table,the total record number will be tableSourceData.size()
     * 
     */
    public TablePrintable(String[] tableHeaders, Collection tableSourceData)
    {
        // The total row count is taken from tableSourceData.size(), so a null collection throws
        // here. Title, user name and summary are empty, and export mode is fixed on.
        this.formatCalculator = new FormatCalculator("", "", "", tableHeaders,
                null, tableSourceData, tableSourceData.size(), true);
        this.formatCalculator.setTablePrintable(this);
    }

    /**
     * <p>
     * Create a new object for printing/exporting the data in the given table.
     * 创建一个新的对象用于打印/导出制定表格内的数据
     * </p>
     * 
     * @param tableHeaders
     *            An array of column names.<br>
     *            列名称数组
     * @param tableSourceData
     *            a collection of objects, which will be used to generate a
     *            table for printing/exporting<br>
     *            用来生成进行打印/导出的表格的一个对象集合
     * @param isSave
     *            indicate if the table will be printed or exported<br>
     *            表明表格是要被打印还是要被导出
     */
    public TablePrintable(String[] tableHeaders, Collection tableSourceData,
            boolean isSave)
    {

        // As above, the row count comes from tableSourceData.size(), but isSave is chosen by the
        // caller.
        this.formatCalculator = new FormatCalculator("", "", "", tableHeaders,
                null, tableSourceData, tableSourceData.size(), isSave);
        this.formatCalculator.setTablePrintable(this);
    }

    /**
     * <p>
     * Create a new object for printing/exporting the data in the given table.
     * 创建一个新的对象用于打印/导出制定表格内的数据
     * </p>
     * 
     * @param theTitle
     *            the title of your table.<br>
     *            你的表格的头名
     * @param userName
     *            the user name.<br>
     *            用户名
     * @param theSummary
     *            the summary will be shown under the table.<br>
     *            摘要将显示在表格下面
     * @param columnHeaderData
     *            An array of column names.<br>
     *            列名称数组
     * @param tableSourceData
     *            a collection of objects, which will be used to generate a
     *            table for printing/exporting<br>
     *            用来生成进行打印/导出的表格的一个对象集合
     * @param totalRowCount
     *            the total count of all records which will e exported or
     *            printed
     *            将导出或打印的所有记录的总数
     * @param isSave
     *            indicate if the table will be printed or exported<br>
     *            表明表格是要被打印还是要被导出
     */
    public TablePrintable(String theTitle, String userName,
            String theSummary, String[] columnHeaderData,
            Collection tableSourceData, int totalRowCount, boolean isSave)
    {

        this.formatCalculator = new FormatCalculator(theTitle, userName,
                theSummary, columnHeaderData, null, tableSourceData,
                totalRowCount, isSave);
        this.formatCalculator.setTablePrintable(this);
    }

    /**
     * <p>
     * Create a new object for printing/exporting the data in the given table.
     * 创建一个新的对象用于打印/导出制定表格内的数据
     * </p>
     * 
     * @param theTitle
     *            the title of your table.<br>
     *            你的表格的头名
     * @param userName
     *            the user name.<br>
     *            用户名
     * @param theSummary
     *            the summary will be shown under the table.<br>
     *            摘要将显示在表格下面
     * @param columnHeaderData
     *            An array of column names.<br>
     *            列名称数组
     * @param tableSourceData
     *            a collection of objects, which will be used to generate a
     *            table for printing/exporting<br>
     *            用来生成进行打印/导出的表格的一个对象集合
     * @param totalRowCount
     *            the total count of all records which will e exported or
     *            printed
     *            将导出或打印的所有记录的总数
     * @param isSave
     *            indicate if the table will be printed or exported<br>
     *            表明表格是要被打印还是要被导出
     * @param isOrdinaryTable
     *            indicate if the alert column will be print out<br>
     *            表明告警色的列表格是要被打印还是要被导出
     */
    public TablePrintable(String theTitle, String userName,
            String theSummary, String[] columnHeaderData,
            Collection tableSourceData, int totalRowCount, boolean isSave,
            boolean isOrdinaryTable)
    {

        this.formatCalculator = new FormatCalculator(theTitle, userName,
                theSummary, columnHeaderData, null, tableSourceData,
                totalRowCount, isSave, isOrdinaryTable);
        this.formatCalculator.setTablePrintable(this);
    }

    /**
     * <p>
     * Switches to a paged preview calculator built from the current table data.<br>
     * 切换为基于当前表格数据的分页预览
     * </p>
     * 
     * @param ispagedPreView
     *            true to use paged preview
     * 
     */
    public void setPagedPreView(boolean ispagedPreView)
    {
        // Only true has an effect. The calculator is replaced with a PreViewFormatCalculator built
        // from the current title, headers, data, row count and column widths; any other settings
        // already made on the old calculator (listeners, flags, total title) are not carried over.
        // Call this before configuring anything else.
        if (ispagedPreView)
        {
            String theTitle = this.formatCalculator.getTitle();
            String userName = this.formatCalculator.getUserName();
            String theSummary = this.formatCalculator.getSummary();
            String[] columnHeaderData = this.formatCalculator.getTableHeaders();

            Collection tableSourceData = this.formatCalculator
                    .getSourceDataArrayList();
            int totalRowCount = this.formatCalculator.getTotalRowCount();

            int[] columnWidthProportion = this.formatCalculator
                    .getColumnWidths();

            // The last two flags are passed as false and true, so the preview calculator is built
            // with isSave false whatever the old calculator had.
            this.formatCalculator = new PreViewFormatCalculator(theTitle,
                    userName, theSummary, columnHeaderData,
                    columnWidthProportion, tableSourceData, totalRowCount,
                    false, true);
            // Each new calculator gets this back-reference, as every constructor also sets it, so
            // the calculator can reach this object.
            this.formatCalculator.setTablePrintable(this);

        }

    }

    /**
     * @param rowSource
     *            表格数据源
     */
    public void setPreViewDataSource(PreViewDataSource rowSource)
    {

        // Has no effect unless setPagedPreView(true) has already swapped in a preview calculator.
        if (this.formatCalculator instanceof PreViewFormatCalculator)
        {
            ((PreViewFormatCalculator) this.formatCalculator)
                    .setPreViewDataSource(rowSource);
        }
    }

    public FormatCalculator getFormatCalculator()
    {
        return this.formatCalculator;
    }

    public void setTotalTitle(String totalTitle)
    {
        this.formatCalculator.setTotalTitle(totalTitle);
    }

    /**
     * Return the total pages count that the table will occupy. 返回表格将占用的总页数
     * 
     * @return int
     */
    public int getPageCount()
    {
        return this.formatCalculator.getPageCount();
    }

    /**
     * @param maxRecordsCountPerFile
     *            每个文件中数据的最大记录数
     */
    public void setMaxRecordsCountPerFile(int maxRecordsCountPerFile)
    {
        this.formatCalculator.setMaxRecordsCountPerFile(maxRecordsCountPerFile);
    }

    /**
     * @param totalRecordCount
     *            设置总的记录数
     */
    public void setTotalRecordCount(int totalRecordCount)
    {
        this.formatCalculator.setTotalRecordCount(totalRecordCount);
    }

    /**
     * Waits until the save implementation is set, then appends the data to it.
     * 
     * @param sourceData
     *            数据源集合
     * @param isClearSourceData
     *            clear new data.
     * @throws PrinterException
     *             if PrinterException happens
     */
    public void append(Collection sourceData, boolean isClearSourceData)
            throws PrinterException
    {
        int i = 0;

        // Blocks the calling thread, polling once per second, until setImplRef supplies a save
        // implementation; if none is ever set, this loop never ends. An interrupt is logged and
        // the wait simply continues.
        while (this.implRef == null)
        {
            try
            {
                CommonUtil.sleepThread(ONE_SECOND);
                i++;
                LOGGER
                        .debug("TablePrintable --- append ---- waitingTime = "
                                + i);
                LOGGER.debug(CommonUtil.getSystemProperty("line.separator"));
            }
            catch (InterruptedException e)
            {
                LOGGER.error(e.getMessage(), e);
            }
        }

        // Data goes to the implementation's calculator, which need not be the same object as
        // this.formatCalculator. When that calculator is null, the data is dropped and only a
        // trace line is written.
        if (this.implRef.getFormatCalculator() != null)
        {
            this.implRef.getFormatCalculator().append(sourceData);

        }
        else
        {
            LOGGER.trace("Impl Reference format calculator is null");
        }

    }

    /**
     * @param bOver
     *            is over
     */
    public void setDataOver(boolean bOver)
    {
        if (null != this.implRef)
        {
            this.implRef.setDataOver(bOver);
        }
    }

    /**
     * Marks appending as finished; only the first call has an effect.
     */
    public void setAppendOver()
    {
        // Only the first effective call runs; the flag is set further down and never cleared. A
        // call made before implRef and its calculator exist leaves the flag false, so a later call
        // can still take effect.
        if (this.isAppendOver)
        {
            LOGGER
                    .trace("User already called this API" + this.isAppendOver);
            return;
        }

        if (this.implRef != null)
        {
            if (this.implRef.getFormatCalculator() != null)
            {
                this.isAppendOver = true;
                // Passes the adjust value held by this wrapper's calculator to the
                // implementation's calculator. The value that comes back is copied here only when
                // the two calculators are distinct objects and the returned value is nonzero.
                int adjustValue = this.formatCalculator.getAdjustInt();
                int latestAdjustvalue = this.implRef.getFormatCalculator()
                        .setAppendOver(adjustValue);

                if (this.formatCalculator != this.implRef.getFormatCalculator())
                {
                    if (latestAdjustvalue != 0)
                    {
                        this.formatCalculator.setAdjustInt(latestAdjustvalue);
                    }
                }
            }
        }
    }

    /**
     * @param theImplSaveRef
     *            SavePrintable对象
     */
    public void setImplRef(SavePrintable theImplSaveRef)
    {
        // The HTML flag is set before init(), so for an HTMLSaveImpl, init runs with isHtml
        // already true. Setting implRef also releases any thread waiting in append.
        this.implRef = theImplSaveRef;

        if (theImplSaveRef instanceof HTMLSaveImpl)
        {
            ((HTMLSaveImpl) theImplSaveRef).formatCalculator.setIsHtml(true);
        }

        if (theImplSaveRef instanceof AbstractSaveImpl)
        {
            ((AbstractSaveImpl) theImplSaveRef).formatCalculator.init();
        }
    }

    /**
     * Returns true if the job is over, that is, if the table has been fully
     * printed or exported 如果作业是导出或者打印完成，则返回true
     * 
     * @return true if the job is over<br>
     *         如果作业完成则返回true
     */
    public boolean isOver()
    {
        // Before any implementation is attached, the job counts as not over.
        if (this.implRef == null)
        {
            return false;
        }

        return getImplRef().isOver();
    }

    /**
     * @return SavePrintable对象
     */
    public SavePrintable getImplRef()
    {
        return this.implRef;
    }

    /**
     * @param isDeleteFile
     *            是否删除生成的文件
     */
    public void setDeleteFileFlag(boolean isDeleteFile)
    {
        LOGGER.trace("user have set deleteFiel flag : " + isDeleteFile);
        // The flag is stored both in the current calculator and locally; the getter reads the
        // local copy, which survives a calculator swap.
        this.formatCalculator.setDeleteFileFlag(isDeleteFile);
        this.isDeleteFile = isDeleteFile;
    }

    public boolean getDeleteFileFlag()
    {
        return this.isDeleteFile;
    }

    /**
     * @param hasDtdHeader
     *            xml is with doc header
     */
    public void setHasDtdHeader(boolean hasDtdHeader)
    {
        this.hasDtdHeader = hasDtdHeader;
    }

    /**
     * @return xml is with doc header
     */
    public boolean isHasDtdHeader()
    {
        return this.hasDtdHeader;
    }

    /**
     * @param txtSnapLeft
     *            記錄文件左向或右向移動
     */
    public void setTxtSnapLeft(boolean txtSnapLeft)
    {
        this.txtSnapLeft = txtSnapLeft;
    }

    /**
     * @param saveState
     *            生成文件的状态
     */
    public void setSaveState(String saveState)
    {
        String oldState = this.saveState;
        this.saveState = saveState;
        // Listeners get "saveState" with the old and new values; PropertyChangeSupport fires
        // nothing when they are equal and non-null. The field starts as "saving", and the class
        // constants list the other states.
        this.propertyChangeListeners.firePropertyChange("saveState", oldState,
                saveState);
    }

    /**
     * @return 左向或右向移动
     */
    public boolean isTxtSnapLeft()
    {
        return this.txtSnapLeft;
    }

    /**
     * @param listener
     *            属性变化监听
     */
    public synchronized void removePropertyChangeListener(
            PropertyChangeListener listener)
    {
        this.propertyChangeListeners.removePropertyChangeListener(listener);
    }

    /**
     * @param listener
     *            属性变化监听
     */
    public synchronized void addPropertyChangeListener(
            PropertyChangeListener listener)
    {
        this.propertyChangeListeners.addPropertyChangeListener(listener);
    }

    /**
     * @return 属性变化监听数组
     */
    public PropertyChangeListener[] getPropertyChangeListeners()
    {
        return this.propertyChangeListeners.getPropertyChangeListeners();
    }

    /**
     * @return 生成文件的状态
     */
    public String getSaveState()
    {
        return this.saveState;
    }

    /**
     * @param totleRecordsPosition
     *            设置总的记录的位置
     */
    public void setTotleRecordsPosition(boolean totleRecordsPosition)
    {
        this.totleRecordsPosition = totleRecordsPosition;

        // The field is always stored, and it is forwarded only when a calculator exists.
        if (this.formatCalculator != null)
        {
            this.formatCalculator.setTotleRecordsPosition(totleRecordsPosition);
        }
    }

    /**
     * @return 总的记录的位置
     */
    public boolean getTotleRecordsPosition()
    {
        return this.totleRecordsPosition;
    }

    /**
     * 主要设置的TableHeaders的对齐方式，左对齐或者右对齐
     * 
     * @param tableHeadersProperty
     */
    public void setTableHeadersProperty(int[] tableHeadersProperty)
    {
        this.formatCalculator.setTableHeadersProperty(tableHeadersProperty);
    }

    public void setSaveCanceled(boolean canceled)
    {
        this.saveCanceled = canceled;
    }

    public boolean getSaveCanceled()
    {
        return this.saveCanceled;
    }

    /**
     * Package-private hooks that forward directly to the current calculator.
     */
    final void setRealTimePageIndex(int realTimePageIndex)
    {
        this.formatCalculator.setRealTimePageIndex(realTimePageIndex);
    }

    final void setRealTimePrintControler(RealTimePrintControler controler)
    {
        this.formatCalculator.setRealTimePrintControler(controler);
    }

    public void setHtmlPerColWidth(int ihtmlPerColWidth)
    {
        // Widths of 15 or less, including zero and negatives, are replaced by 200; for example, 10
        // becomes 200 and 16 stays 16.
        if (ihtmlPerColWidth <= 15)
        {
            ihtmlPerColWidth = 200;
        }

        this.formatCalculator.setHtmlPerColWidth(ihtmlPerColWidth);
    }

    public void addAppendStartListener(AppendStartListener appendStartListener)
    {
        this.formatCalculator.addAppendStartListener(appendStartListener);
    }

    public void removePrintStartListener(AppendStartListener appendListener)
    {
        this.formatCalculator.removeAppendStartListener(appendListener);
    }

    public void addMsgListener(MessageListener msgListener)
    {
        this.formatCalculator.addMsgListener(msgListener);
    }

    public void removeMsgListener(MessageListener msgListener)
    {
        this.formatCalculator.removeMsgListener(msgListener);
    }

    public void setTotalRecordCountVisibilty(boolean visibility)
    {
        this.formatCalculator.setTotalRecordCountVisibilty(visibility);
    }

    /**
     * Sets whether the cvs file will be prevented code injection attack.设置否会阻止由于CSV注入引起的攻击
     *
     * @param isPrevent
     *            true if the inject character in the source data in the export file will be make the preceding '>|             false otherwise.此参数设置为true时，导出文件的攻击字符集前面将会添加一个’
     */
    public void setIsPreventInjectionCSV(boolean isPrevent)
    {
        this.formatCalculator.setIsPreventInjectionCSV(isPrevent);
    }

    /**
     * Sets whether the remind dialog for inject character in cvs data is shown when.设置CVS注入字符告警是否显示
     *
     * @param isShowDlg
     */
    public void setShowInjectionCSVRemindDlg(boolean isShowDlg)
    {
        this.formatCalculator.setShowInjectionCSVRemindDlg(isShowDlg);
    }

    /**
     * Return true if user click the file save based on continue save strategy
     * and there is inject character in
     * source data.如果用户选择了文件保存基于连续保存在源数据策略和存在“>|”则返回true
     *
     * @return true if user click the file save based on continue save strategy
     *         and there is inject character in
     *         source data;<br>false otherwise.
     *         如果用户选择了文件保存基于连续保存在源数据策略和存在“>|          返回false
     */
    public boolean getIsContinueSave()
    {
        return this.formatCalculator.getIsContinueSave();
    }

    /**
     * Sets whether the cvs file will be preventing the hacker attack whenever
     * continue file save if there is inject character in source data.无论是否，相应的CSV注入字符告警对话框显示
     *
     * @param isSave
     */
    public void setIsContinueSave(boolean isSave)
    {
        this.formatCalculator.setIsContinueSave(isSave);
    }

    /**
     * Return true if the remind dialog for inject character in cvs
     * data is shown when exporting
     * file(csv or html).如果CSV注入字符的数据导出提示对话框显示(cvs/html)将返回true，false 否则
     *
     * @return true if the remind dialog for inject character in cvs
     *         data is shown when exporting file(csv or html);<br>
     *         false otherwise.
     *         如果CSV注入字符的数据导出提示对话框显示(cvs/html)将返回true，false 否则
     */
    public boolean getIsNeedDisplayCSVRemindDlg()
    {
        return this.formatCalculator.getIsNeedDisplayCSVRemindDlg();
    }

    /**
     * Sets whether the remind dialog for inject character in cvs
     * data is shown when exporting
     * file(csv or html).设置CSV注入字符的数据导出提示对话框作为标志意味着显示导出文件的同时
     *
     * @param isNeedDisplay
     *            true if the remind dialog for inject character in cvs
     *            data is shown when exporting file(csv or html);<br>
     *            false otherwise.
     *            此参数设置为true时，意味着显示CSV注入字符的数据导出提示对话框导出文件的同时             将启用文件的接连保存
     */
    public void setIsNeedDisplayCSVRemindDlg(boolean isNeedDisplay)
    {
        this.formatCalculator.setIsNeedDisplayCSVRemindDlg(isNeedDisplay);
    }

    /**
     * @param isNormalSave
     *            if it is normal save
     */
    public void setNormalSave(boolean isNormalSave)
    {
        this.formatCalculator.setNormalSave(isNormalSave);
    }

    public void setOpenFileEnable(boolean isOpenFile)
    {
        this.formatCalculator.setOpenFileEnable(isOpenFile);
    }

    /**
     * @param isComplete
     *            if it is calease temporary object after save.
     */
    public void setSaveProcessCompleteWithCleanUp(boolean isComplete)
    {
        this.isSaveProcessCompleteWithCleanUp = isComplete;
    }

    /**
     * @return if IsSaveProcessCompleteWithCleanUp
     */
    public boolean isSaveProcessCompleteWithCleanUp()
    {
        return this.isSaveProcessCompleteWithCleanUp;
    }
}
