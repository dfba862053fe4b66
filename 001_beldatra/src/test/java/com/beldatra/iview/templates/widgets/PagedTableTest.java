/*
 * Drives PagedTable over a caller-supplied PagedTableModel, and TableStylePanel with two
 * information panels. DeviceModel plays the server: initDataBuff builds 250 rows, applies the
 * filter and sort passed in TableActions, keeps the result in view and returns the row count.
 * getPageData then serves row ranges from view and logs each request in fetches, so the checks can
 * see which pages the table asked for. Column definitions come from an XML file written by the
 * column and columnFile helpers before the model is built, since the model's constructor reads it.
 * The style panel check reads labels back through statusText and confirms that OK reaches only the
 * selected panel.
 */
package com.beldatra.iview.templates.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static com.beldatra.testutil.SwingDriver.*;

import com.beldatra.iview.templates.basictable.SortElements;
import com.beldatra.iview.templates.basictable.SortPair;
import com.beldatra.iview.templates.basictable.TableActions;
import com.beldatra.iview.templates.basictable.filter.DefaultFilterElement;
import com.beldatra.iview.templates.basictable.filter.FilterElement;
import com.beldatra.iview.templates.basictable.filter.Operators.Operator;
import com.beldatra.iview.templates.extendedtable.SortableTableModel;
import com.beldatra.iview.templates.pagedtable.PageTableScrollPane;
import com.beldatra.iview.templates.pagedtable.PagedTable;
import com.beldatra.iview.templates.pagedtable.PagedTableModel;
import com.beldatra.iview.templates.pagedtable.XMLFileNotValidException;
import com.beldatra.iview.templates.tablestylepanel.AbstractInforPanel;
import com.beldatra.iview.templates.tablestylepanel.TableStylePanel;
import com.beldatra.iview.templates.tablestylepanel.defaultimplements.DefaultInforSettingPanel;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;

import org.junit.Test;

/**
 * A paged table over a caller's page source (columns from a commstyle file the test
 * writes) and the table style panel with a plugin's information panels.
 */
public class PagedTableTest {

    /** A plugin's page source: 250 devices held "on the server", filtered and sorted there. */
    public static class DeviceModel extends PagedTableModel {
        private static final long serialVersionUID = 1L;
        /**
         * Each page request is logged as "start+size", in request order.
         */
        final List<String> fetches = new ArrayList<String>();
        /**
         * Holds the rows after the latest filter and sort; getPageData reads from this list, so it
         * must be set before any page is fetched.
         */
        List<Object[]> view = new ArrayList<Object[]>();

        public DeviceModel(String columnFile) throws XMLFileNotValidException {
            super(columnFile);
        }

        @Override
        protected int initDataBuff(TableActions actions) {
            List<Object[]> rows = new ArrayList<Object[]>();
            for (int i = 0; i < 250; i++) {
                // Names are zero-padded to three digits so that their text order matches their
                // numeric order, which the text sort below relies on; groups cycle from g0 to g6.
                rows.add(new Object[] {String.format("dev%03d", i), "g" + (i % 7), "SN" + i});
            }
            FilterElement f = actions.getActionElement(FilterElement.class);
            if (null != f) {
                // A group is reduced to its first child, and only that one condition is applied.
                final FilterElement c = f.isCondition() ? f : f.getChildAt(0);
                List<Object[]> kept = new ArrayList<Object[]>();
                for (Object[] r : rows) {
                    // Only an EQUALS condition keeps rows; a condition with any other operator
                    // leaves no rows.
                    if (c.getCondOperator() == Operator.EQUALS && r[c.getColumnIndex()].equals(c.getCondValue())) {
                        kept.add(r);
                    }
                }
                rows = kept;
            }
            SortElements s = actions.getActionElement(SortElements.class);
            // Only the first sort pair is honoured, and column values are compared as text.
            if (null != s && !s.isEmpty()) {
                final SortPair p = s.get(0);
                Collections.sort(rows, new Comparator<Object[]>() {
                    public int compare(Object[] a, Object[] b) {
                        int r = a[p.getColumnIndex()].toString().compareTo(b[p.getColumnIndex()].toString());
                        return p.isAscending() ? r : -r;
                    }
                });
            }
            view = rows;
            return rows.size();
        }

        @Override
        protected Vector getPageData(int rowIndex, int size) {
            fetches.add(rowIndex + "+" + size);
            Vector<Vector<Object>> page = new Vector<Vector<Object>>();
            // rowIndex plus size must stay within view; for the last page of 250 rows the table
            // asks for 200+50, not 200+100.
            for (int i = rowIndex; i < rowIndex + size; i++) {
                Vector<Object> row = new Vector<Object>();
                Collections.addAll(row, view.get(i));
                page.add(row);
            }
            return page;
        }
    }

    /**
     * One column entry: sortable and width 120 are fixed, and the visible flag decides whether the
     * table shows the column.
     */
    static String column(int id, String name, String sql, boolean visible) {
        return "<DESC descname=\"" + id + "\"><PARAS><PARA name=\"columnname\" value=\"" + name + "\"/>"
                + "<PARA name=\"sqlcolumnname\" value=\"" + sql + "\"/><PARA name=\"visible\" value=\"" + visible + "\"/>"
                + "<PARA name=\"sortable\" value=\"true\"/><PARA name=\"width\" value=\"120\"/></PARAS></DESC>";
    }

    /**
     * Wraps the column entries in the columnconfig area, under a descriptor named allcolumn.
     */
    static String columnFile(String... columns) {
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<COMMINIDATA>"
                + "<AREADESC areaname=\"columnconfig\"><DESC descname=\"allcolumn\"><PARAS></PARAS>");
        for (String c : columns) {
            b.append(c);
        }
        return b.append("</DESC></AREADESC></COMMINIDATA>").toString();
    }

    /** The first page is fetched, further pages on demand; header clicks and filters go to the source. */
    @Test
    public void pagedTableFetchesPagesFromTheSource() throws Exception {
        // Serial is written as invisible, so the table shows only Name and Group.
        write("style/defaultstyle/conf/jt/devicecolumns.xml", columnFile(column(0, "Name", "name", true),
                column(1, "Group", "grp", true), column(2, "Serial", "sn", false)));
        // The model gets the path without the style/defaultstyle prefix and the .xml suffix that
        // write was given.
        final DeviceModel model = new DeviceModel("conf/jt/devicecolumns");
        final PagedTable table = edt(new Callable<PagedTable>() {
            public PagedTable call() {
                PagedTable t = new PagedTable(model);
                JFrame f = new JFrame("devices");
                f.add(new PageTableScrollPane(t));
                f.setSize(500, 300);
                f.setVisible(true);
                return t;
            }
        });
        model.initModel("name", true);
        idle();
        assertEquals(250, table.getRowCount());
        assertEquals(2, table.getColumnCount());
        assertEquals("Group", table.getColumnName(1));
        assertEquals("dev000", table.getValueAt(0, 0));
        // Reading row 0 has fetched one page of 100 rows starting at 0.
        assertEquals("[0+100]", model.fetches.toString());
        assertEquals("dev230", table.getValueAt(230, 0));
        // Row 230 lies in the page that starts at 200; with 250 rows that page holds only 250 -
        // 200 = 50 rows, hence "200+50".
        assertEquals("[0+100, 200+50]", model.fetches.toString());

        clickHeader(table, 0);
        String first = (String) table.getValueAt(0, 0);
        // Whatever direction the first click chose, the second must reverse it, so row 0 flips
        // between dev000 and dev249.
        clickHeader(table, 0);
        assertEquals("dev249".equals(first) ? "dev000" : "dev249", table.getValueAt(0, 0));

        run(new Runnable() {
            public void run() {
                // The filter goes through the model; DeviceModel then keeps the rows whose Group
                // equals "g3".
                model.setFilter(new DefaultFilterElement(1, Operator.EQUALS, "g3", "Group"));
            }
        });
        idle();
        // The indices with i % 7 == 3 run 3, 10, ..., 248, which gives (248 - 3) / 7 + 1 = 36
        // rows.
        assertEquals(36, table.getRowCount());
        // Every remaining row is in g3, so any row, here the sixth, shows it.
        assertEquals("g3", table.getValueAt(5, 1));
        shot(table.getRootPane(), "pagedtable");
    }

    /** A column file with a width that is no number is refused. */
    @Test
    public void badColumnFileIsRefused() throws Exception {
        // Only the width value changes, from 120 to a word, and the constructor must throw
        // XMLFileNotValidException.
        write("style/defaultstyle/conf/jt/badcolumns.xml",
                columnFile(column(0, "Name", "name", true).replace("\"120\"", "\"wide\"")));
        try {
            new DeviceModel("conf/jt/badcolumns");
            fail("a bad width must be refused");
        } catch (XMLFileNotValidException expected) {
            // the harmless mistake is reported
        }
    }

    /**
     * Clicks column col's header a third of the way across and halfway down, on the event thread,
     * then waits for idle twice before the caller reads the table.
     */
    static void clickHeader(final PagedTable table, final int col) throws Exception {
        run(new Runnable() {
            public void run() {
                Rectangle r = table.getTableHeader().getHeaderRect(col);
                table.getTableHeader().dispatchEvent(new MouseEvent(table.getTableHeader(), MouseEvent.MOUSE_CLICKED,
                        System.currentTimeMillis(), InputEvent.BUTTON1_MASK, r.x + r.width / 3, r.height / 2, 1, false,
                        MouseEvent.BUTTON1));
            }
        });
        idle();
        idle();
    }

    /** A plugin's information panel: a table of its alarms and the commands it received. */
    public static class AlarmPanel extends AbstractInforPanel {
        private static final long serialVersionUID = 1L;
        /**
         * Records each command that performAction receives, so an OK press can be traced to the
         * panel that handled it.
         */
        final List<String> commands = new ArrayList<String>();

        public AlarmPanel(String title) {
            super(title, new DefaultInforSettingPanel());
        }

        /**
         * Two alarm rows, which getStatusInfo reports as "2 alarms".
         */
        public void initTable() {
            setTableModel(new SortableTableModel(new Object[][] {{"link down", "major"}, {"fan", "minor"}},
                    new Object[] {"Alarm", "Severity"}));
        }

        public void prepareTable() {
        }

        public void performAction(String command) {
            commands.add(command);
        }

        /**
         * Built from the title and the row count of the panel's own table, for example "History: 2
         * alarms".
         */
        public String getStatusInfo() {
            return getTitle() + ": " + getInforTable().getRowCount() + " alarms";
        }
    }

    /** Two panels become tabs; the status line follows the tab; OK goes to the shown panel. */
    @Test
    public void tableStylePanel() throws Exception {
        final AlarmPanel[] panels = new AlarmPanel[2];
        final TableStylePanel p = edt(new Callable<TableStylePanel>() {
            public TableStylePanel call() {
                TableStylePanel sp = new TableStylePanel("alarms");
                panels[0] = new AlarmPanel("Current");
                panels[1] = new AlarmPanel("History");
                sp.addInforPanel(panels[0]);
                sp.addInforPanel(panels[1]);
                JFrame f = new JFrame("alarms");
                f.add(sp);
                f.setSize(500, 300);
                f.setVisible(true);
                return sp;
            }
        });
        // The tabbed pane is found by its component name, and tab 1 is History, the second panel
        // added.
        final JTabbedPane tabs = find(p, JTabbedPane.class, "TableStylePanel_tabbedPane");
        run(new Runnable() {
            public void run() {
                tabs.setSelectedIndex(1);
            }
        });
        assertTrue(find(p, javax.swing.JLabel.class, null) != null);
        // The status text follows the selected tab, so after the switch it names History.
        assertTrue(statusText(p).contains("History: 2 alarms"));
        run(new Runnable() {
            public void run() {
                // OK is found by component name, and its command must reach only the panel on the
                // selected tab.
                find(p, JButton.class, "DefaultControlPanel_okButton").doClick();
            }
        });
        assertEquals("[]", panels[0].commands.toString());
        assertEquals("[ok]", panels[1].commands.toString());
        shot(p, "tablestylepanel");
    }

    /**
     * Joins the text of every label under root, each followed by '|'; a label with null text adds
     * "null", as StringBuilder does.
     */
    static String statusText(java.awt.Container root) {
        java.util.List<javax.swing.JLabel> labels = new ArrayList<javax.swing.JLabel>();
        labels.addAll(all(root, javax.swing.JLabel.class));
        StringBuilder b = new StringBuilder();
        for (javax.swing.JLabel l : labels) {
            b.append(l.getText()).append('|');
        }
        return b.toString();
    }
}
