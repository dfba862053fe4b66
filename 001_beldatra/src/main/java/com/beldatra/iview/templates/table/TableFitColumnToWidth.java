/*
 * Sizes table columns to fit their content: each public method measures a column's header text
 * with the header's font and its widest rendered cell through widestCellInColumn, keeps the
 * larger, adds padding and sets that as the column's minimum width. The widths are summed, and
 * when the sum exceeds the table's parent width, auto-resize is switched off so columns are not
 * squeezed into the visible area. The tree-table variant gives its first column much more padding
 * than the others.
 */
package com.beldatra.iview.templates.table;

import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.templates.filtertreetable.TreeTableView;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class TableFitColumnToWidth extends JFrame
{
	private static final long serialVersionUID = 1L;
	/**
	        * Logger instance
	        */
	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(
			TableFitColumnToWidth.class, "IVIEW");

	/**
	 * Padding in pixels added to every measured column width, except the first column of a tree
	 * table.
	 */
	private static final int INCREMENT = 10;
        
        /**
         * Padding for the first tree-table column only; a widest measure of 42 pixels becomes a
         * minimum width of 192.
         */
        private static final int TREE_TABLE_HEADER_INCREMENT = 150;
	/**
	 * set size of table Column depending upon header and column contents.
	 */
	public static void setFitWidthToTreeTableColumn(TreeTableView treetable)
	{
		// With no table, no columns or no rows there is nothing to measure, so existing widths are
		// left untouched.
		if (treetable == null || treetable.getColumnCount() == 0
				|| treetable.getRowCount() == 0)
		{
			return;
		}
		// Any exception while measuring is wrapped in ImapClientException, then caught and logged,
		// so callers never see it; columns already handled keep their new minimum widths.
		try
		{
			try
			{
				JTableHeader header = treetable.getTableHeader();
				Graphics graphics = header.getGraphics();
				FontMetrics fontMetrics = graphics
						.getFontMetrics();
				int sumWidth = 0;
				int columnCount = treetable.getColumnCount();

				TableColumn column;
				String columnName;
				int hw;
				int cw;
				int minWidth;

				//Iterate and set width
                for (int i = 0; i < columnCount; i++)
                {
                    column = treetable.getColumn(treetable.getColumnName(i));
                    columnName = treetable.getColumnName(i);
                    hw = fontMetrics.stringWidth(columnName);
                    cw = widestCellInColumn(treetable, column);
                    // The larger of header and cell width wins: a 30 pixel header over a 42 pixel
                    // widest cell gives 42, and 52 once padding is added.
                    minWidth = hw > cw ? hw : cw;
                    
                    if(i==0)
                      minWidth+=TREE_TABLE_HEADER_INCREMENT;
                    else
                      minWidth += INCREMENT;
                        
                    column.setMinWidth(minWidth);
                    sumWidth += minWidth;
                    
                    // Checked on every pass; the sum only grows, so once auto-resize is off it
                    // stays off.
                    if(treetable.getParent().getWidth() < sumWidth)
                    {
                        treetable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
                    }
                    
                }
            }
			catch (Exception e)
			{
				throw new ImapClientException(e);
			}
		}
		catch (ImapClientException e)
		{
			LOGGER.error(e.getMessage(),e);
		}
	}
	
	/**
	 * set size of table Column depending upon header and column contents.
	 */
	public static void setFitWidthToColumn(JTable table)
	{
		if (table == null || table.getColumnCount() == 0
				|| table.getRowCount() == 0)
		{
			return;
		}
		try
		{
			try
			{
				JTableHeader header = table.getTableHeader();
				Graphics graphics = header.getGraphics();
				FontMetrics fontMetrics = graphics
						.getFontMetrics();

				int sumWidth = 0;

               int columnCount = table.getColumnCount();

               TableColumn column;
               String columnName;
               int hw;
               int cw;
               int minWidth;
               for (int i = 0; i < columnCount; i++)
               {
                    column = table.getColumn(table.getColumnName(i));
                    columnName = table.getColumnName(i);
                    hw = fontMetrics.stringWidth(columnName);
                    cw = widestCellInColumn(table, column);
                    minWidth = hw > cw ? hw : cw;
                    minWidth += INCREMENT;
                    column.setMinWidth(minWidth);
                    sumWidth += minWidth;
                   
                }
               // Here the same overflow test runs once, after all columns have been summed.
               if(table.getParent().getWidth() < sumWidth)
               {
                   table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
               }
               
           }
			catch (Exception e)
			{
				throw new ImapClientException(e);
			}
		}
		catch (ImapClientException e)
		{
			LOGGER.error(e.getMessage(),e);
		}
	}

	/**
	 * Returns the largest preferred width of the renderer component over every row, or 0 when
	 * there are no rows.
	 */
	private static int widestCellInColumn(JTable table, TableColumn column)
	{
		int modelIndex = column.getModelIndex();
		int viewIndex = table.convertColumnIndexToView(modelIndex);
		int width = 0, 
			maxw = 0, 
			rowCount = table.getRowCount();

        TableCellRenderer renderer = null;
        for (int r = 0; r < rowCount; r++)
        {
     		// The model index is converted to a view column index here, so reordered columns
     		// measure the same column.
     		renderer = table.getCellRenderer(r, viewIndex);
        	Component comp = renderer
				.getTableCellRendererComponent(table,
						table.getValueAt(r, viewIndex), false,
						false, r, viewIndex);

        	// The renderer's preferred size reflects its own font and formatting, not just the raw
        	// value's text.
        	width = comp.getPreferredSize().width;
     		maxw = width > maxw ? width : maxw;
        }
		return maxw;
	}
}
