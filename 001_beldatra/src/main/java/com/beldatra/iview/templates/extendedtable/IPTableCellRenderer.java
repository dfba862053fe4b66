/*
 * Renders IP cells exactly as EditableRenderer does, adding only a serial version ID.
 */
package com.beldatra.iview.templates.extendedtable;

/**
 * IP表格单元格呈现器。
 */
public class IPTableCellRenderer extends EditableRenderer
{
    private static final long serialVersionUID = 1L;

}
