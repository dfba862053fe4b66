/*
 * JTable base used by the paged table: it locks column order, resizes the following columns when
 * one is dragged, and sets the row height and a minimum column width. The array constructor and
 * the three-model constructor also watch header drags and call sizeColumnsToFit(-1) to refit all
 * columns when the pointer is within ten pixels of the table's right edge. The no-arg and
 * single-model constructors add no such listener. Row height is 20 on the no-arg path, which the
 * single-model constructor and InmPagedTable also take, and 22 on the other two.
 */
package com.beldatra.imap12.util.pagedTable;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

@Deprecated
public class InmTable extends JTable
{

    private static final long serialVersionUID = 1L;

    private static final int DEFAULT_ROW_HEIGHT = 22;

    /**
     * Minimum width that setMinColumnWidth() applies to each existing column.
     */
    private static final int MIN_COLUMN_WEIGHT = 40;

    /**
     * 构造
     */
    public InmTable()
    {
        getTableHeader().setReorderingAllowed(false);
        setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
        // Row height on this path; InmPagedTable.updateData and the scroll pane's row mapping
        // convert pixels to rows through it.
        this.setRowHeight(20);
    }

    /**
     * @param data
     * @param columnName
     * @see javax.swing.JTable#JTable(java.lang.Object[][], java.lang.Object[])
     */
    public InmTable(final Object[][] data, final String[] columnName)
    {
        super(data, columnName);
        getTableHeader().setReorderingAllowed(false);

        getTableHeader().addMouseMotionListener(new MouseMotionAdapter()
        {
            @Override
            public void mouseDragged(final MouseEvent mouseEvent)
            {
                // getWidth resolves to the enclosing table's width, because the adapter has no
                // such method of its own.
                if (mouseEvent.getX() > (getWidth() - 10))
                {
                    sizeColumnsToFit(-1);
                }
            }
        });

        setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
        // Runs after super, so the column model already holds the columns built from columnName.
        setMinColumnWidth();
        this.setRowHeight(DEFAULT_ROW_HEIGHT);
    }

    /**
     * @param tableModel
     * @see javax.swing.JTable#JTable(javax.swing.table.TableModel)
     */
    public InmTable(final TableModel tableModel)
    {
        this();
        setModel(tableModel);
        // Runs after setModel so the columns created from the new model exist; columns added later
        // keep the default minimum.
        setMinColumnWidth();
    }

    /**
     * @param dm
     * @param cm
     * @param sm
     * @see javax.swing.JTable#JTable(javax.swing.table.TableModel,
     *      javax.swing.table.TableColumnModel,
     *      javax.swing.ListSelectionModel)
     */
    public InmTable(final TableModel dm, final TableColumnModel cm, final ListSelectionModel sm)
    {
        super(dm, cm, sm);
        getTableHeader().setReorderingAllowed(false);

        getTableHeader().addMouseMotionListener(new MouseMotionAdapter()
        {
            @Override
            public void mouseDragged(final MouseEvent mouseEvent)
            {
                if (mouseEvent.getX() > (getWidth() - 10))
                {
                    sizeColumnsToFit(-1);
                }
            }
        });

        setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
        setMinColumnWidth();
        setRowHeight(DEFAULT_ROW_HEIGHT);
    }

    /**
     * 设置各列的缺省最小宽度
     */
    public void setMinColumnWidth()
    {
        setMinColumnWidth(MIN_COLUMN_WEIGHT);
    }

    /**
     * 设置各列的最小宽度
     * 
     * @param minWidth 最小宽度
     */
    public void setMinColumnWidth(final int minWidth)
    {
        final TableColumnModel columnModel = getColumnModel();
        final int columnCount = getColumnCount();
        TableColumn column = null;

        // Touches only the columns present at call time.
        for (int i = 0; i < columnCount; i++)
        {
            column = columnModel.getColumn(i);
            column.setMinWidth(minWidth);
        }
    }

    /**
     * 将总宽度平均分配为各列的首选宽度
     */
    public void setHeaderWidth(final int size)
    {
        final int count = getColumnCount();
        // Avoids dividing by zero for a table with no columns.
        if (count == 0)
        {
            return;
        }

        // Integer division drops the remainder: 305 px over 3 columns gives 101 each.
        final int columnWidth = size / count;

        final TableColumnModel columnModel = getColumnModel();
        TableColumn column = null;

        for (int i = 0; i < count; i++)
        {
            column = columnModel.getColumn(i);
            column.setPreferredWidth(columnWidth);
        }
    }
}
