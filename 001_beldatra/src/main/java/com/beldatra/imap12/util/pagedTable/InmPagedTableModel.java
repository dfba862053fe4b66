/*
 * Base model for the paged table. It reports a fixed row count and one column, returns placeholder
 * text, and keeps a window of row indices [lowRowIndex, upRowIndex] that subclasses fill by
 * overriding updateRows and getValueAtEx. When scrolling has moved far enough, InmPagedTable calls
 * updateData with the visible rows; the model pads that range by ten rows on each side, clamps it
 * to the table and asks updateRows to load it. Listeners live in an EventListenerList and are
 * notified newest first. setPagedTable must come before updateData or scrollToRow, because both go
 * through the table's scroll pane.
 */
package com.beldatra.imap12.util.pagedTable;

import javax.swing.event.EventListenerList;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * 分页表格的模，抽象模型的基类。
 */
@Deprecated
public class InmPagedTableModel implements TableModel
{
    public static final int DEFAULT_PAGESIZE = 100;
    
    /**
     * Not final, so assigning it changes getRowCount for every instance that does not override it.
     */
    public static int DEFAULT_ROW_COUNT = 3000;

    public static final int DEFAULT_COLUNM_COUNT = 1;
    
    public static final int DATA_NOT_AVAILABLE = 0;
    
    private static final int DEFAULT_UP_TOW_INDEX = 100; // 定义缺省上界
    
    // 该数组由多个两元素组成,[最新的那个]放在最右边
    protected EventListenerList listenerList = new EventListenerList(); // 添加event事件

    /**
     * Lower bound of the loaded window, at least 0 after updateData.
     */
    protected int lowRowIndex = 0;

    /**
     * Upper bound of the loaded window, at most getRowCount() after updateData; 100 before the
     * first scroll.
     */
    protected int upRowIndex = DEFAULT_UP_TOW_INDEX;
    
    private InmPagedTable pagedTable = null;

    public void setPagedTable(final InmPagedTable pagedTableArg)
    {
        this.pagedTable = pagedTableArg;
    }

    /**
     * 获取PageSize的大小
     * 
     * @return 每次刷新的记录数
     */
    protected int getPageSize()
    {
        // 每次刷新的记录数为100
        return DEFAULT_PAGESIZE;
    }

    /**
     * 得到总的Page的数据
     * 
     * @return 总Page
     */
    protected int getMaxPage()
    {
        // Integer division plus one: 3000 rows at 100 per page gives 31, and 0 rows gives 1.
        return getRowCount() / getPageSize() + 1;
    }

    @Override
    public boolean isCellEditable(final int rowIndex, final int columnIndex)
    {
        return false;
    }

    @Override
    public Object getValueAt(final int rowIndex, final int columnIndex)
    {
        // Delegates, so subclasses supply cell values by overriding getValueAtEx.
        return getValueAtEx(rowIndex, columnIndex);
    }
    
    public Object getValueAtEx(final int rowIndex, final int columnIndex)
    {
        // Placeholder that shows the row index until a subclass overrides this method.
        return "Override InmPagedTableModel.getValueAtEx  " + rowIndex;
    }

    @Override
    public int getColumnCount()
    {
        // 设置缺省显示为1列
        return DEFAULT_COLUNM_COUNT;
    }

    @Override
    public int getRowCount()
    {
        // 设置缺省显示为3000行
        return DEFAULT_ROW_COUNT;
    }

    @Override
    public Class getColumnClass(final int columnIndex)
    {
        final String column = "";
        // Every column reports String.class, the class of the literal.
        return column.getClass();
    }

    @Override
    public void addTableModelListener(final TableModelListener listener)
    {
        listenerList.add(TableModelListener.class, listener);
    }

    /*
     * Remove a listener from the list that's Notified each time a
     * change to the data model occurs.
     * 
     * @param listener the TableModelListener
     */
    @Override
    public void removeTableModelListener(final TableModelListener listener)
    {
        listenerList.remove(TableModelListener.class, listener);
    }

    /**
     * Notifies all listeners that all rows of the table (all columns) have
     * changed.
     */
    public void fireTableChanged() 
    {
        // Covers rows 0 to getRowCount()-1, so 3000 rows give 0..2999 and zero rows give a last
        // index of -1.
        final TableModelEvent e = new TableModelEvent(this, 0, getRowCount() - 1,
                TableModelEvent.ALL_COLUMNS);
        fireTableChanged(e);
    }

    /**
     * Forwards the given notification event to all TableModelListeners that
     * registered themselves as listeners for this table model.
     * 
     * @see EventListenerList
     * @param event the event to be forwarded
     */
    public void fireTableChanged(final TableModelEvent event)
    {
        final Object[] curListeners = listenerList.getListenerList();
        // The array holds class/listener pairs, so stepping back by two from length-2 visits each
        // pair's class slot, the most recently added listener first.
        for (int i = curListeners.length - 2; i >= 0; i -= 2)
        {
            if (curListeners[i] == TableModelListener.class)
            {
                ((TableModelListener) curListeners[i + 1]).tableChanged(event);
            }
        }
    }

    /*
     * @see javax.swing.table.TableModel#getColumnName(int)
     */
    @Override
    public String getColumnName(final int columnIndex)
    {
        return "success";
    }

    @Override
    public void setValueAt(final Object object, final int rowIndex, final int colunmIndex)
    {
    }
    
    /**
     * 更新数据并重定位滚动条
     * @param lowRow
     * @param upRow
     */
    public void updateData(final int lowRow, final int upRow)
    {
        // Pads by ten rows and clamps: visible rows 500..520 of 3000 become 490..530, and 3..20
        // become 0..30; a -1 from rowAtPoint becomes 0.
        this.lowRowIndex = Math.max(lowRow - 10, 0);
        this.upRowIndex = Math.min(upRow + 10, getRowCount());
    
        // updateRows returns the first row it actually loaded. If that differs from the requested
        // nonzero lower bound, both scroll bars go back to the top. The base updateRows returns
        // its argument, so this branch depends on a subclass override.
        if (this.lowRowIndex != updateRows(this.lowRowIndex, this.upRowIndex)
             && 0 != this.lowRowIndex)
        {
            this.pagedTable.getTableScrollPane().srollToPosition(0);
        }    
    }

    public int updateRows(final int lowRow, final int upRow) 
    { 
        // Subclass hook that loads rows lowRow to upRow and returns the first row loaded; the base
        // loads nothing.
        return lowRow;
    }
    
    public void scrollToRow(int row)
    {
        // Needs setPagedTable and the table's scroll pane to have been set.
        this.pagedTable.getTableScrollPane().scrollToRow(row);
    }
  
}
