package com.beldatra.iview.framework.subsystemmanagement;

import com.beldatra.iview.templates.basictable.BasicTable;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/**
 * This class is used to construct the sub system list table.
 */
public class SubsystemListTable extends BasicTable {

    private DefaultTableModel model;

    private static final long serialVersionUID = 1L;

    /**
     * The headers are read once when the class loads, using the resource bundle of that moment.
     */
    private static final String[] COLUMNS = {
            SubsystemAboutPage.RES.getString("Name_Column"),
            SubsystemAboutPage.RES.getString("Version_Column"),
            SubsystemAboutPage.RES.getString("Description_Column") };

    /**
     * Constructor.
     */
    public SubsystemListTable() {
        // The model starts with zero rows; rows are added only through addRow.
        model = new DefaultTableModel(COLUMNS, 0);

        // set the cell single selection
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        setModel(model);

        // Set the column width
        for (int i = 0; i < model.getColumnCount(); i++) {
            TableColumn tableColumn = getColumnModel().getColumn(i);
            // Set preferred width
            tableColumn.setPreferredWidth(145);
        }

        // disable the auto-resize of table cells.
        setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    }

    /**
     * add a row to the table.
     * 
     * @param info the SubsystemInfo of the system need to add to the table.
     */
    public void addRow(SubsystemInfo info) {
        if (null != info) {
            // Subsystems whose about.show is false are left out of the about table.
            if (info.isShowInfo()) {
                // add a row to the table.
                Object[] data = { info.getLabel(), info.getVersion(),
                        info.getDescription() };
                model.addRow(data);
            }
        }
    }

    /**
     * Returned <code>true</code> if cell is editable,
     * otherwise returned <code>false</code>.
     * @param row The cell of the row.
     * @param column The cell of the column.
     * 
     * @return <code>true</code> cell is editable, otherwise cell isn't editable.
     */
    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }
}
