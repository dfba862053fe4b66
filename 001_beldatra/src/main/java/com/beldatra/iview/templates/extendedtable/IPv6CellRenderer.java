/*
 * Paints IPv6Address cell values as text, using a display mode and abbreviation flags stored in
 * the renderer. Before calling toString, it writes those settings into each value it draws. The
 * value object in the table model therefore keeps the renderer's mode and abbreviation settings
 * after painting. Values of any other type, including null, get the default label rendering.
 * Selection colours, the focus border and the font are taken from the table and the UIManager on
 * every call.
 */
package com.beldatra.iview.templates.extendedtable;

import com.beldatra.iview.templates.textfield.ipaddress.IPv6Address;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * IPv6表格单元格呈现器。
 */
public class IPv6CellRenderer extends DefaultTableCellRenderer
{
    /**  基本模式 */
    public static final int MODE_BASIC = 0;
    /**  前缀模式 */
    public static final int MODE_PREFIX = 1;
    /**  IPv6/4 模式 */
    public static final int MODE_IPv6_4 = 2;
    
    private static final long serialVersionUID = 1L;
    
    /** 显示模式 */
    private int mode = MODE_BASIC;
    
    /** 是否优化0--所有字段值为0则显示为一个0（true），即把:0000:0000:0000:0，可优化为：::0，否则（false），则只将前面的0优化掉 */
    private boolean trimZero = false;
    
    /** 当连续出现0两次或多次，是否使用::明确标识false:不使用（默认值）true:使用 */
    private boolean useDoubleColon = false;
    
    /**
     * 设置地址模式
     *   
     * @param mode 一个有效值
     */
    public void setAddressMode(int mode)
    {
        // Only the three MODE constants are accepted. Any other number throws
        // IllegalArgumentException and leaves the current mode unchanged.
        if (mode != MODE_BASIC && mode != MODE_PREFIX && mode != MODE_IPv6_4)
        {
            throw new IllegalArgumentException("mode must be one of the 'MODE_BASIC','MODE_PREFIX' or 'MODE_IPv6_4 '.");
        }
        
        this.mode = mode;
    }
    
    /**
     * 设置是否使用缩写。
     * 
     * @param trimZero 是否可去掉前面的0
     * @param useDoubleColon 当连续出现0两次或多次，是否使用::明确标识
     */
    public void useAbbreviatory(boolean trimZero, boolean useDoubleColon)
    {
        // Both flags take effect the next time a cell is painted; existing values are not changed
        // until then.
        this.trimZero = trimZero;
        this.useDoubleColon = useDoubleColon;
    }
    
    /**
     * 设置是否使用缩写（等价与调用 useAbbreviatory(trimZero, false)）。
     * 
     * @param trimZero 是否可去掉前面的0
     */
    public void useAbbreviatory(boolean trimZero)
    {
        // Always turns off the "::" marking for runs of zero groups, even if it was turned on
        // earlier.
        useAbbreviatory(trimZero, false);
    }
    
    /**
     * 此方法返回指定此表的 value 时所使用的组件。它可以覆盖此方法提供自定义单元呈现器。
     *
     * @param table  JTable
     * @param value  单元的值
     * @param isSelected  true 为高亮显示
     * @param hasFocus  如果为 true，则呈现具有焦点框的单元格
     * @param row  选定单元格的行索引
     * @param column  选定单元格的列索引
     * @return 呈现单元的 Component
     * @see com.beldatra.iview.templates.textfield.ipaddress.IPv6Address
     */
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        // Returns early for these values, so they are never cast to IPv6Address.
        if (!(value instanceof IPv6Address))
        {
            return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        }

        // Colours are set on every call because this one label is reused for every cell and would
        // otherwise keep the last cell's colours.
        if (isSelected)
        {
            setBackground(table.getSelectionBackground());
            setForeground(table.getSelectionForeground());
        }
        else
        {
            setBackground(table.getBackground());
            setForeground(table.getForeground());
        }

        if (hasFocus)
        {
            // A focused cell gets the look-and-feel highlight border; other cells get the empty
            // border inherited from DefaultTableCellRenderer.
            setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
        }
        else
        {
            setBorder(noFocusBorder);
        }

        // The next two statements change the cell value itself, not a copy. The text produced by
        // toString below therefore follows this renderer's mode and abbreviation flags.
        setFont(UIManager.getFont("Table.font"));
        ((IPv6Address) value).setAddressMode(mode);
        ((IPv6Address)value).useAbbreviatory(trimZero, useDoubleColon);
        setValue(value.toString());

        // The same component instance is returned for every IPv6 cell.
        return this;
    }

}
