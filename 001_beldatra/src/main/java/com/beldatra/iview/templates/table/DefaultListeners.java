package com.beldatra.iview.templates.table;

import java.awt.event.MouseEvent;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * The class consists of the default listeners.
 * 
 */
public class DefaultListeners {

    /**
     * This method is called when table header is double clicked. Listeners for this function can be added by overriding
     * this method.
     * 
     * @param sourceTemplate
     *            TableTemplate Template from where the function was called.
     * @param e
     *            MouseEvent
     */
	public void tableHeaderDoubleClicked(final MouseEvent e, final TableTemplate sourceTemplate) {
    }

    /**
     * This method can be overriden to add listeners for table header clicked events. This method sorts the table when
     * a header is clicked.
     * 
     * @param sourceTemplate
     *            TableTemplate
     * @param e
     *            MouseEvent
     */
	public void tableHeaderClicked(final MouseEvent e, final TableTemplate sourceTemplate) {
        // This assumes the event comes from a JTableHeader and that the clicked column uses a
        // SortHeaderRenderer.
        JTableHeader header = (JTableHeader) (e.getSource());
        int columnNumber = header.columnAtPoint(e.getPoint());
        TableColumnModel columnModel = header.getColumnModel();
        TableColumn column = columnModel.getColumn(columnNumber);

        SortHeaderRenderer selectedHeaderRenderer = (SortHeaderRenderer) column.getHeaderRenderer();

        boolean ascending = true;
        // A second click on the column that is already sorted, while its sort order is 1, reverses
        // to descending; any other click sorts ascending.
        if ((sourceTemplate.currentlySortedOn == columnNumber) && (selectedHeaderRenderer.getSortOrder() == 1)) {
            ascending = false;
        }

        // Only the clicked column is passed, so a header click always sorts on one column.
        int[] cols = new int[] {columnNumber};
        sourceTemplate.sortTable(cols, ascending);
    }
}
