package com.beldatra.iview.templates.devicepanel.view;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * This cell render, used for the JTable.
 */
class LegendCellRenderer implements TableCellRenderer {
    /**
     * One panel is shared by all cells and reset for every call, as table renderers are used to
     * stamp each cell in turn.
     */
    PaintPanel paintPanel = new PaintPanel();

    /**
     * Returns the paint panel showing the value.
     *
     * @param table
     *            JTable
     * @param value
     *            Object
     * @param isOne
     *            boolean, whether the cell is selected
     * @param isTwo
     *            boolean, whether the cell has the focus
     * @param row
     *            int
     * @param col
     *            int
     * @return a Component
     */
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isOne, boolean isTwo, int row, int col) {

        // The border follows the focus flag; the selected flag is not used.
        paintPanel.setCellBorderOnGetFocus(isTwo);
        paintPanel.setValue(value);

        return paintPanel;
    }

}
