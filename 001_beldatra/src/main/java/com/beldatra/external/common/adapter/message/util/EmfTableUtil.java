/*
 * Static helpers that set JTable column preferred widths. The three averaging methods treat a
 * column with preferred width above zero as visible and leave zero-width columns alone. They share
 * either a passed width or, when that is negative, the table's current width, and differ in
 * whether leftover pixels are handed out and whether header text width is reserved first. The
 * auto-size methods instead fit every column to its header with a minimum width, switch off auto
 * resize, and widen the last column to fill the enclosing viewport.
 */
package com.beldatra.external.common.adapter.message.util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;

import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * 功能：EMF JTable的布局的工具类
 *
 */
public class EmfTableUtil {
	
	
	/**
	 * 调整JTable的列宽
	 * @param oTable
	 */
	public static void setColumnWidthAverageTable(JTable oTable, int iWidth){
		TableColumn oColumn = null;
		TableColumnModel oCmodel = oTable.getColumnModel();
		int iTotalCount = oCmodel.getColumnCount();
		
		int iVisibleCount = 0;
		int iTmp = 0;
		// Visible columns are counted first so the division below knows how many share the width.
		for (iTmp = 0; iTmp < iTotalCount; iTmp++){
			oColumn = oCmodel.getColumn(iTmp);
			
			if (oColumn.getPreferredWidth() > 0){
				
				iVisibleCount++;
			}
		}
		
		for (int i = 0; i < iTotalCount; i++){
			oColumn = oCmodel.getColumn(i);
			if (oColumn.getPreferredWidth() > 0){
				//JTable的宽度初始时为0，所以需要传入当前对应的显示区域的宽度值
				if (iWidth > -1){
					// Integer division drops the remainder, e.g. 100 pixels over 3 columns gives
					// 33 each and leaves 1 unused; the division happens only inside the visible
					// branch, so with no visible columns nothing is divided.
					oColumn.setPreferredWidth(iWidth/iVisibleCount);
				}else{
					oColumn.setPreferredWidth(oTable.getWidth()/iVisibleCount);
				}
				
			}
		}
	}
	
	/**
	 * 调整JTable的列宽
	 * @param oTable
	 * @param iWidth
	 */
	public static void setColumnWidthAverageTableEx(JTable oTable, int iWidth){
		TableColumn oColumn = null;
		TableColumnModel oCmodel = oTable.getColumnModel();
		int iTotalCount = oCmodel.getColumnCount();
		
		int iVisibleCount = 0;
		int iTmp = 0;
		for (iTmp = 0; iTmp < iTotalCount; iTmp++){
			oColumn = oCmodel.getColumn(iTmp);
			
			if (oColumn.getPreferredWidth() > 0){
				
				iVisibleCount++;
			}
		}
		
		// Returns before dividing when every column has zero width.
		if (iVisibleCount == 0){
			return;
		}
		
		int iAvgWidth = 0;
		int iRemainder = 0;
		
		if (iWidth > -1){
			iAvgWidth = iWidth/iVisibleCount;
			iRemainder = iWidth%iVisibleCount;
		}else{
			iAvgWidth = oTable.getWidth()/iVisibleCount;
			iRemainder = oTable.getWidth()%iVisibleCount;
		}
		
		for (int i = 0; i < iTotalCount; i++){
			oColumn = oCmodel.getColumn(i);
			if (oColumn.getPreferredWidth() > 0){
				//JTable的宽度初始时为0，所以需要传入当前对应的显示区域的宽度值
				if (iRemainder > 0){
					oColumn.setPreferredWidth(iAvgWidth + 1);
					iRemainder--;
				}else{
					oColumn.setPreferredWidth(iAvgWidth);
				}
				
			}
		}
	}
	
	/**
	 * 调整JTable的列宽 采用头显示的字符数加上平均值
	 * @param oTable
	 * @param iWidth
	 */
	public static void setColumnWidthUseNameAndAverageTable(JTable oTable, int iWidth){
		TableColumn oColumn = null;
		TableColumnModel oCmodel = oTable.getColumnModel();
		int iTotalCount = oCmodel.getColumnCount();
		
		int iVisibleCount = 0;
		int iTotalWidth = 0;
		ArrayList oColumnNameWidth = new ArrayList();
		
		for (int index = 0; index < iTotalCount; index++){
			oColumn = oCmodel.getColumn(index);
			if (oColumn.getPreferredWidth() > 0){
				iVisibleCount++;
				TableCellRenderer oRender = oColumn.getHeaderRenderer();
				if (oRender == null){
					oRender = new DefaultTableCellRenderer();
				}
				Component oComp = oRender.getTableCellRendererComponent(
						oTable, oColumn.getHeaderValue(), false, false, 0, 0);
				// Each visible column reserves its header's rendered width plus 10 pixels of
				// padding; the same value is stored for the second pass.
				iTotalWidth = iTotalWidth + oComp.getPreferredSize().width + 10;
				oColumnNameWidth.add(index, oComp.getPreferredSize().width + 10);
			}else{
				// keep the list indexed by column position
				oColumnNameWidth.add(index, Integer.valueOf(0));
			}
		}
		
		if (iVisibleCount == 0){
			return;
		}
		
		int iAverageWidth = 0;
		int iRemainder = 0;
		//JTable的宽度初始时为0，所以需要传入当前对应的显示区域的宽度值
		if (iWidth > -1){
			iAverageWidth = (iWidth - iTotalWidth)/iVisibleCount;
			iRemainder = (iWidth - iTotalWidth)%iVisibleCount;
		}else{
			iAverageWidth = (oTable.getWidth() - iTotalWidth)/iVisibleCount;
			iRemainder = (oTable.getWidth() - iTotalWidth)%iVisibleCount;
		}
		
		// When the headers alone exceed the width, the share is clamped to 0 and the remainder is
		// zero or negative, so no column gets an extra pixel and each keeps just its header width.
		if (iAverageWidth < 0){
			iAverageWidth = 0;
		}
		
		for (int index = 0; index < iTotalCount; index++){
			oColumn = oCmodel.getColumn(index);
			if (oColumn.getPreferredWidth() > 0){
				// e.g. a width of 300 with header widths 50, 70 and 80 leaves 100, which gives 33
				// each plus 1 for the first column: 84, 103 and 113.
				if (iRemainder > 0){
					oColumn.setPreferredWidth(((Integer)oColumnNameWidth.get(index)).intValue()
							+ iAverageWidth + 1);
					iRemainder--;
				}else{
					oColumn.setPreferredWidth(((Integer)oColumnNameWidth.get(index)).intValue()
							+ iAverageWidth);
				}
			}
		}
	}
	/**
	 * Minimum column width used by autoSizeAllColumnWidth.
	 */
	private static int DEFAULT_COLUMN_WIDTH = 75;

    public static void autoSizeAllColumnWidth(JTable jtable) {
        autoSizeLastColumnWidth(jtable, DEFAULT_COLUMN_WIDTH);
    }

    public static void autoSizeLastColumnWidth(JTable jtable, int width) {
        if(null == jtable)
            return;
        Container container = jtable.getParent();
        // Acts only when the table sits directly in a viewport, as inside a scroll pane; otherwise
        // no width changes at all.
        if(null != container && container instanceof JViewport) {
            JViewport jviewport = (JViewport)container;
            Object obj = null;
            TableColumnModel tablecolumnmodel = jtable.getColumnModel();
            int extentWidth = jviewport.getExtentSize().width;
            int autoColWidth = autoSizeColumnWidth(jtable, width);
            // e.g. a 600-pixel-wide view over four columns auto-sized to 75 each leaves 300, which
            // is added to the last column; when the columns already fill the view nothing is
            // added.
            int finalWidth = extentWidth - autoColWidth;
            if(0 < finalWidth)
                setDiffColumnWidth(jtable, finalWidth, -1);
            return;
        }
        return;
    }

    public static int autoSizeColumnWidth(JTable jtable, int width) {
        if(null == jtable)
            return 0;
        // Mode 0 is JTable.AUTO_RESIZE_OFF, so the table keeps the preferred widths set below
        // instead of squeezing columns to fit.
        jtable.setAutoResizeMode(0);
        DefaultTableCellRenderer defaulttablecellrenderer = null;
        TableColumnModel tablecolumnmodel = jtable.getColumnModel();
        int temp = 0;
        int columnCount = tablecolumnmodel.getColumnCount();
        for(int l = 0; l < columnCount; l++) {
            TableColumn tablecolumn = tablecolumnmodel.getColumn(l);
            // One default renderer is created on first need and reused for every column without
            // its own header renderer.
            Object obj = tablecolumn.getHeaderRenderer();
            if(null == obj) {
                if(null == defaulttablecellrenderer)
                    defaulttablecellrenderer = new DefaultTableCellRenderer();
                obj = defaulttablecellrenderer;
            }
            Component component = ((TableCellRenderer) (obj)).getTableCellRendererComponent(jtable, tablecolumn.getHeaderValue(), false, false, 0, 0);
            int size = component.getPreferredSize().width + 10;
            // Unlike the averaging methods, every column is sized here, zero-width ones included;
            // each gets the larger of its padded header width and the given minimum.
            size = size > width ? size : width;
            temp += size;
            tablecolumn.setPreferredWidth(size);
        }

        return temp;
    }

    /**
     * 指定列，加上一差量
     * @param JTable jtable
     * @param int delta 差量
     * @param int column 列号，若为-1，则为最后一列
     */
    public static void setDiffColumnWidth(JTable jtable, int delta, int column) {
        if(null == jtable)
            return;
        int columnCount = jtable.getColumnCount();
        // With column -1 and no columns there is no last column to widen, so it returns.
        if(-1 == column && 0 == columnCount)
            return;
        int temp = column;
        if(-1 == column)
            temp = columnCount - 1;
        TableColumnModel tablecolumnmodel = jtable.getColumnModel();
        TableColumn tablecolumn = tablecolumnmodel.getColumn(temp);
        // The delta is added to the current preferred width, so a negative delta narrows the
        // column.
        tablecolumn.setPreferredWidth(delta + tablecolumn.getPreferredWidth());
    }
    
	
}
