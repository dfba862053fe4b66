/*
 * Binds a paged table model to a JTable and turns a vertical scroll offset into the band of rows
 * the model should load. The constructor registers this table on the model so the model can reach
 * the scroll pane through it. setTableScrollPane must be called before getCurrentRow, or before
 * the model moves the scroll bar, because both use the stored pane. updateData takes the pixel Y
 * of the viewport's top, finds the rows at the top and bottom of the visible rectangle and passes
 * that range to the model.
 */
package com.beldatra.imap12.util.pagedTable;

import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Point;

import javax.swing.JTable;

/**
 * 实现分页表格
 */
@Deprecated
public class InmPagedTable extends InmTable
{
    private static final long serialVersionUID = 1L;

    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(InmPagedTable.class,
            "IVIEW");

    /**
     * Null until InmTableScrollPane.initialize calls setTableScrollPane.
     */
    protected InmTableScrollPane scrollPane = null;
    
    private transient InmPagedTableModel tableModel = null;

    /**
     * 构造
     */
    public InmPagedTable(final InmPagedTableModel tableModel)
    {
        super();
        this.tableModel = tableModel;
        setDoubleBuffered(true);
        setModel(tableModel);
        // Back reference the model uses in updateData and scrollToRow to reach this table's scroll
        // pane.
        tableModel.setPagedTable(this);    
        getTableHeader().setReorderingAllowed(false);
        setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
    }    
    
    /**
     * 设置TableScrollPane
     * 
     * @param tableScrollPane 表格滚动区
     */
    public void setTableScrollPane(final InmTableScrollPane tableScrollPane)
    {
        this.scrollPane = tableScrollPane;
        this.scrollPane.setName("InmPagedTable_InmPagedTable");
    }

    /**
     * 获得TableScrollPane
     * @return 表格滚动区
     */
    public InmTableScrollPane getTableScrollPane()
    {
        return this.scrollPane;
    }

    /**
     * 获够当前显示的行
     * @see com.beldatra.imap12.util.pagedTable.InmTableScrollPane#getCurrentRow()
     * @return 当前行
     */
    public int getCurrentRow()
    {
        return this.scrollPane.getCurrentRow();
    }

    /**
     * 更新数据
     * @param value 当前位置的Y值
     */
    public void updateData(final int value)
    {
        // x = 1 only probes a row by height; rowAtPoint returns -1 when y lies past the last row.
        int lowRow = rowAtPoint(new Point(1, value));
        int upYPos = getVisibleRect().height + value;
        int upRow = rowAtPoint(new Point(1, upYPos));            
        
        // A bottom edge below the last row gives -1, so the bound becomes the row count: with 3000
        // rows of 20 px, value 59900 and a 400 px view, upYPos 60300 is past 60000, so upRow =
        // 3000.
        if (0 > upRow)
        {
            upRow = getModel().getRowCount();
        }
        
        this.tableModel.updateData(lowRow, upRow);
    }
    /**
     * 获取InmTableScrollPane，为空时记录告警
     */
    public InmTableScrollPane getScrollPane()
    {
        if (this.scrollPane == null)
        {
            LOGGER.warn("scrollpane = null:" + this.scrollPane);
        }

        return this.scrollPane;
    }
}
