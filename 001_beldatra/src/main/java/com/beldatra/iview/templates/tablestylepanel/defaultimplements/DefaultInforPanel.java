/*
 * Fills a sample information panel with a one-row, five-column table whose second header is the
 * panel title. It installs a color editor and renderer and turns on row and column selection.
 * Commands are shown in a dialog, and the status text is fixed.
 */
package com.beldatra.iview.templates.tablestylepanel.defaultimplements;

import com.beldatra.iview.templates.extendedtable.ColorTableCellEditor;
import com.beldatra.iview.templates.extendedtable.ColorTableCellRenderer;
import com.beldatra.iview.templates.extendedtable.SortableTableModel;
import com.beldatra.iview.templates.tablestylepanel.AbstractInforPanel;
import com.beldatra.iview.templates.tablestylepanel.AbstractInforSettingPanel;

import java.awt.Color;
import java.util.Date;

import javax.swing.JOptionPane;

/**
 * Default implementation of a table information panel.
 * 
 */
public class DefaultInforPanel extends AbstractInforPanel {

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 1L;

    /**
     * Becomes the double 123.0 in the row's fifth cell.
     */
    private static final int DEFAULT_DATA_VALUE = 123;

    public DefaultInforPanel(String title, AbstractInforSettingPanel settingPanel) {
        super(title, settingPanel);
    }

    /*
     * Fills the table with sample data.
     */
    public void initTable() {
        // The five headers line up by position with the five values in each row of data below.
        String[] columnNames = new String[] { "First Name", getTitle(), "Sport", "# of Years", //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
                "Vegetarian" }; //$NON-NLS-1$

        // The row holds, in order, a String, a Date, a String, a Color and a Double.
        Object[][] data = new Object[][] { { "Mary", new Date(), "Snowboarding", Color.red, //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
                (double) DEFAULT_DATA_VALUE, } };
        SortableTableModel model = new SortableTableModel(data, columnNames);
        super.setTableModel(model);

        // Setup appropriate cell editors and renderers
        super.getInforTable().setCellEditable(-1, -1, true);
        // JTable picks default editors by the class the model reports for a column, so this editor
        // applies only to columns reported as Color.
        super.getInforTable().setDefaultEditor(Color.class, new ColorTableCellEditor());
        super.getInforTable().setDefaultRenderer(Color.class,
                        new ColorTableCellRenderer());
        // With both row and column selection on, JTable selects single cells.
        super.getInforTable().setColumnSelectionAllowed(true);
        super.getInforTable().setRowSelectionAllowed(true);
    }

    /**
     * Does nothing in this implementation.
     */
    public void prepareTable() {

    }

    /*
     * Shows the received command in a dialog.
     */
    public void performAction(String command) {
        // Only shows the title and command. With DEFAULT_OPTION and the result ignored, the choice
        // has no effect.
        JOptionPane.showConfirmDialog(this, getTitle() + " : " + command, "Command dialog", JOptionPane.DEFAULT_OPTION); //$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * The "2/3" part is fixed text and is not computed from the table.
     */
    public String getStatusInfo() {
        return getTitle() + " : 2/3"; //$NON-NLS-1$
    }

}
