/*
 * Four hooks taking a table, a row and a column (the first pair also an editor); each one here
 * does nothing or returns an empty string, so any behaviour comes from overriding them.
 */
package com.beldatra.iview.templates.extendedtable;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class SimpleTableEditorActionListener {
    public void preEdit(JTable t, int row, int col, TableCellEditor tce) {
    }

    public void postEdit(JTable t, int row, int col, TableCellEditor tce) {
    }

    public String getToolTip(JTable t, int row, int col) {
        return "";
    }

    public String getCellInfor(JTable t, int row, int col) {
        return "";
    }
}
