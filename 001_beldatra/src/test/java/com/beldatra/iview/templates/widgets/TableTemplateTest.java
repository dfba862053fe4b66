/*
 * Builds TableTemplate from an XML style file the way a plugin does. It then exercises sorting,
 * row filtering, the click callbacks named in the file and the check-box tree of the column
 * chooser. tableXml writes the style: per-column width limits and sort flags, common row and
 * colour settings, and table and header click callbacks that name ClickHandler by class.
 * TableXMLFileReader turns the written file into TableStyleInformation, or null when a value
 * cannot be parsed, and each table is built from it on the event thread. Callback results are
 * collected in ClickHandler.CALLS, a static list, so it is cleared before the clicks are checked.
 */
package com.beldatra.iview.templates.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.beldatra.testutil.SwingDriver.*;

import com.beldatra.iview.templates.filtertree.FilterTreeCell;
import com.beldatra.iview.templates.filtertree.FilterTreeTemplate;
import com.beldatra.iview.templates.table.ITableRowFilter;
import com.beldatra.iview.templates.table.TableStyleInformation;
import com.beldatra.iview.templates.table.TableTemplate;
import com.beldatra.iview.templates.table.TableXMLFileReader;
import java.awt.Color;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import org.junit.Test;

/**
 * A table from an XML style file, as a plugin builds it, and the check-box tree of
 * its column chooser.
 */
public class TableTemplateTest {

    /** Click callback named in the XML; instantiated by the table through reflection. */
    public static class ClickHandler {
        /**
         * Static so that entries made by the instance the table creates can be read here; the list
         * persists across tests.
         */
        static final List<String> CALLS = new ArrayList<String>();

        /**
         * Records the view row under the click point, as rowAtPoint gives it.
         */
        public void clicked(MouseEvent e, TableTemplate source) {
            CALLS.add("click row " + source.rowAtPoint(e.getPoint()));
        }

        /**
         * Records the name of the header column under the click point.
         */
        public void headerClicked(MouseEvent e, TableTemplate source) {
            CALLS.add("header " + source.getColumnName(source.columnAtPoint(e.getPoint())));
        }
    }

    /**
     * rowHeight is spliced in without parsing, so a non-number such as "tall" makes an invalid
     * file; every column gets width 120 within 40 to 300, and is resizable and sortable.
     */
    static String tableXml(String rowHeight, String... columns) {
        StringBuilder cols = new StringBuilder();
        for (String c : columns) {
            cols.append("<ColumnProperty column_name=\"").append(c).append("\" column_width=\"120\""
                    + " minimum_column_width=\"40\" maximum_column_width=\"300\" column_resizable=\"true\""
                    + " cell_renderer=\"\" cell_editor=\"\" sorting_allowed=\"true\"/>");
        }
        // The fully qualified class name is written as click_action_object, and clicked and
        // headerClicked must match the method names above.
        String h = TableTemplateTest.ClickHandler.class.getName();
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<!DOCTYPE iViewTable SYSTEM \"TableStyle.dtd\">\n"
                + "<iViewTable><iViewTableProperties>"
                + "<CommonColumnProperties column_selection_allowed=\"false\" vertical_lines_visible=\"true\""
                + " column_autoresize=\"false\" row_margin=\"2\" model=\"\" row_selection_allowed=\"true\""
                + " multiple_row_selection_allowed=\"false\" horizontal_lines_visible=\"true\" row_height=\"" + rowHeight + "\">"
                + "<BackgroundColor r=\"250\" g=\"240\" b=\"230\"/><ForegroundColor r=\"0\" g=\"0\" b=\"128\"/>"
                + "</CommonColumnProperties><IndividualColumnProperties>" + cols
                + "</IndividualColumnProperties></iViewTableProperties><iViewTableCallbacks>"
                + "<TableCallbacks click_action_object=\"" + h + "\" click_action_function=\"clicked\""
                + " double_click_action_object=\"\" double_click_action_function=\"\""
                + " right_click_action_object=\"\" right_click_action_function=\"\"/>"
                + "<ColumnHeaderCallbacks click_action_object=\"" + h + "\" click_action_function=\"headerClicked\""
                + " double_click_action_object=\"\" double_click_action_function=\"\""
                + " right_click_action_object=\"\" right_click_action_function=\"\"/>"
                + "</iViewTableCallbacks></iViewTable>";
    }

    /** A plugin reads its style file and shows the table; sort, filter, click callbacks, column chooser. */
    @Test
    public void tableFromXmlStyleFile() throws Exception {
        write("tt/devices.xml", tableXml("22", "Name", "Address", "Port"));
        // The reader takes the same relative path that write used.
        final TableStyleInformation info = new TableXMLFileReader().getTableInfoFromXML("tt/devices.xml");
        assertNotNull(info);
        final TableTemplate table = edt(new Callable<TableTemplate>() {
            public TableTemplate call() {
                TableTemplate t = new TableTemplate(info);
                t.setShowConfig(true);
                Vector<Object> r;
                String[][] rows = {{"core", "10.0.0.9", "22"}, {"edge", "10.0.0.1", "80"}, {"access", "10.0.0.5", "443"}};
                // Rows are added directly to the DefaultTableModel behind the table.
                for (String[] row : rows) {
                    ((javax.swing.table.DefaultTableModel) t.getModel()).addRow(row);
                }
                JFrame f = new JFrame("devices");
                f.add(new JScrollPane(t));
                f.setSize(500, 250);
                f.setVisible(true);
                return t;
            }
        });
        assertEquals("Address", table.getColumnName(1));
        // Preferred and maximum widths come from column_width and maximum_column_width.
        assertEquals(120, table.getColumnModel().getColumn(1).getPreferredWidth());
        assertEquals(300, table.getColumnModel().getColumn(1).getMaxWidth());
        assertEquals(22, table.getRowHeight());
        assertEquals(new Color(250, 240, 230), table.getBackground());
        // multiple_row_selection_allowed="false" gives single selection.
        assertEquals(ListSelectionModel.SINGLE_SELECTION, table.getSelectionModel().getSelectionMode());

        run(new Runnable() {
            public void run() {
                // Sorting Name ascending gives access, core, edge.
                table.sortTable(new int[] {0}, true);
            }
        });
        assertEquals("access", table.getValueAt(0, 0));
        assertEquals("edge", table.getValueAt(2, 0));
        run(new Runnable() {
            public void run() {
                // Keeps the rows whose Port is below 100, core (22) and edge (80); access (443)
                // drops out.
                table.applyFilter(new ITableRowFilter() {
                    public boolean filter(Object[] row) {
                        return Integer.parseInt(row[2].toString()) < 100;
                    }
                });
            }
        });
        assertEquals(2, table.getRowCount());
        // Enter on the header sorts its keyboard-selected column (read from the header UI), now descending
        press(table.getTableHeader(), KeyEvent.VK_ENTER);
        // Only core and edge are still shown, so edge before core is the reverse of the ascending
        // sort above.
        assertEquals("edge", table.getValueAt(0, 0));

        ClickHandler.CALLS.clear();
        run(new Runnable() {
            public void run() {
                // Row 1 is the second visible row, and the handler must report the same view
                // index.
                Rectangle cell = table.getCellRect(1, 0, true);
                table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
                        InputEvent.BUTTON1_MASK, cell.x + 5, cell.y + 5, 1, false, MouseEvent.BUTTON1));
            }
        });
        assertEquals("[click row 1]", ClickHandler.CALLS.toString());
        run(new Runnable() {
            public void run() {
                // Header column 1 is Address, which headerClicked reports by name.
                Rectangle head = table.getTableHeader().getHeaderRect(1);
                table.getTableHeader().dispatchEvent(new MouseEvent(table.getTableHeader(), MouseEvent.MOUSE_CLICKED,
                        System.currentTimeMillis(), InputEvent.BUTTON1_MASK, head.x + 5, 5, 1, false, MouseEvent.BUTTON1));
            }
        });
        assertEquals("[click row 1, header Address]", ClickHandler.CALLS.toString());
        shot(table.getRootPane(), "table");

        // The column chooser of the header menu is a check-box tree
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // A right press with the popup-trigger flag set opens the header menu; it is
                // posted with invokeLater, so this thread does not wait on it.
                table.getTableHeader().dispatchEvent(new MouseEvent(table.getTableHeader(), MouseEvent.MOUSE_PRESSED,
                        System.currentTimeMillis(), InputEvent.BUTTON3_MASK, 10, 5, 1, true, MouseEvent.BUTTON3));
            }
        });
        // Polls until a showing menu item with the text "Columns..." exists.
        final JMenuItem config = waitFor(() -> findShowing(JMenuItem.class, "Columns..."));
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // Posted rather than run; window then waits for the dialog titled Show Columns.
                config.doClick();
            }
        });
        Window dlg = window("Show Columns");
        final FilterTreeTemplate tree = find(dlg, FilterTreeTemplate.class, null);
        // a harmless mistake: untick every column, then OK
        pressCheckBox(tree, 0);
        // Row 0 is the root node; unticking it unticks every column, which NONE_SELECT shows.
        assertEquals(FilterTreeCell.NONE_SELECT, cell(tree, 0).getState());
        click(dlg, "OK");
        // OK with no column ticked raises a message window, which is dismissed, and the dialog
        // stays open.
        Window msg = waitMessage(dlg);
        click(msg, "OK");
        // Rows 1 and 3 are ticked; with one column left out, the root shows PART_SELECT.
        pressCheckBox(tree, 1);
        pressCheckBox(tree, 3);
        assertEquals(FilterTreeCell.PART_SELECT, cell(tree, 0).getState());
        shot(dlg, "column-tree");
        click(dlg, "OK");
        assertTrue(gone("Show Columns"));
        idle();
        // Two columns remain, and Port, the tree's third column row, is now view column 1.
        assertEquals(2, table.getColumnCount());
        assertEquals("Port", table.getColumnName(1));
    }

    /** A column the style file keeps unsorted stays unsorted after the user drags it to the front. */
    @Test
    public void movedUnsortableColumnIsNotSorted() throws Exception {
        // The regex matches the Port column entry and sets sorting_allowed to false there only,
        // because replaceFirst stops at the first match.
        write("tt/moved.xml", tableXml("18", "Name", "Port").replaceFirst("(Port\"[^/]*)sorting_allowed=\"true\"",
                "$1sorting_allowed=\"false\""));
        final TableStyleInformation info = new TableXMLFileReader().getTableInfoFromXML("tt/moved.xml");
        final TableTemplate table = edt(() -> {
            TableTemplate t = new TableTemplate(info);
            for (String[] row : new String[][] {{"edge", "80"}, {"core", "22"}}) {
                ((javax.swing.table.DefaultTableModel) t.getModel()).addRow(row);
            }
            // After the move, Port is view column 0, so the sort targets the unsortable column;
            // rows stay in the order added, with edge (80) before core (22), although a text sort
            // would put "22" first.
            t.moveColumn(1, 0);
            t.sortTable(new int[] {0}, true);
            return t;
        });
        assertEquals("80", table.getValueAt(0, 0));
    }

    /** A style file with a bad number gives no style information; a second file in the same run still reads. */
    @Test
    public void styleFileErrorsAndSecondRead() throws Exception {
        write("tt/bad.xml", tableXml("tall", "A"));
        // row_height="tall" is not a number, so the reader returns null rather than throwing.
        assertNull(new TableXMLFileReader().getTableInfoFromXML("tt/bad.xml"));
        write("tt/two.xml", tableXml("18", "A", "B"));
        // A fresh reader on a valid file, after the failed read, still returns the full style.
        TableStyleInformation two = new TableXMLFileReader().getTableInfoFromXML("tt/two.xml");
        assertNotNull(two);
        assertEquals(2, two.getColumnCount());
        // getColumnLabels follows the column order written in the file.
        assertEquals("B", two.getColumnLabels()[1]);
    }

    /** A row a plugin adds while the filter is on joins the filtered view, at the end. */
    @Test
    public void rowAddedUnderAFilterShows() throws Exception {
        write("tt/ports.xml", tableXml("18", "Name", "Port"));
        final TableStyleInformation info = new TableXMLFileReader().getTableInfoFromXML("tt/ports.xml");
        final TableTemplate table = edt(() -> {
            TableTemplate t = new TableTemplate(info);
            javax.swing.table.DefaultTableModel m = (javax.swing.table.DefaultTableModel) t.getModel();
            m.addRow(new Object[] {"core", "22"});
            m.addRow(new Object[] {"edge", "8080"});
            // With only core (22) and edge (8080) present, the filter leaves core.
            t.applyFilter(row -> Integer.parseInt(row[1].toString()) < 100);
            m.addRow(new Object[] {"access", "443"});
            // access (443) fails the filter and stays hidden; spare (23) passes and is appended
            // after core, hence row 1.
            m.addRow(new Object[] {"spare", "23"});
            return t;
        });
        assertEquals(2, table.getRowCount());
        assertEquals("spare", table.getValueAt(1, 0));
    }

    /**
     * Tree row 0 is the root and the rows after it are the columns; each node's user object is the
     * FilterTreeCell that holds its tick state.
     */
    static FilterTreeCell cell(FilterTreeTemplate tree, int row) {
        return (FilterTreeCell) ((DefaultMutableTreeNode) tree.getPathForRow(row).getLastPathComponent()).getUserObject();
    }
}

