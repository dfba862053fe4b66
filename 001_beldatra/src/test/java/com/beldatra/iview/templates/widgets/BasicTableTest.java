/*
 * Drives BasicTable and ExtendedTable through their header menus, dialogs, header clicks and model
 * calls, checking column hiding and its per-user persistence, the column customise dialog, find,
 * sorting, per-cell editing, copying and header filters. Every test builds its own table from the
 * shared COLS and ROWS in a new frame, and builds and changes Swing components inside edt or run
 * calls. signIn runs once before all tests: it clears the column state saved for user "tester" and
 * signs that user in, because the saved-state path checked later is built from that user name.
 * Modal dialogs and popups are opened with invokeLater, then found by title with window.
 */
package com.beldatra.iview.templates.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.beldatra.testutil.SwingDriver.*;

import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.templates.basictable.BasicTable;
import com.beldatra.iview.templates.basictable.filter.DefaultFilterElement;
import com.beldatra.iview.templates.basictable.filter.Operators.Operator;
import com.beldatra.iview.templates.beans.selectlist.SelectList;
import com.beldatra.iview.templates.extendedtable.ExtendedTable;
import com.beldatra.iview.templates.extendedtable.SortableTableModel;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Locale;
import java.util.concurrent.Callable;

import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.JTextComponent;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The tables the program shows, driven through their own menus and dialogs: BasicTable as the
 * subsystem list of the About dialog uses it, ExtendedTable with a
 * SortableTableModel as the application search panel uses it.
 */
public class BasicTableTest {

    /**
     * Header names: Version is the column the tests hide, move and edit, Name is the one made
     * sortable, and Description is the column the custom filter tests.
     */
    static final Object[] COLS = {"Name", "Version", "Description"};

    /**
     * Three rows: sorting Name puts gamma first, every Version holds a "." until one is edited,
     * and only "alarms" lacks an "o" in Description.
     */
    static final Object[][] ROWS = {{"alpha", "1.2", "core module"}, {"beta", "2.0", "topology"},
        {"gamma", "1.10", "alarms"}};

    @BeforeClass
    public static void signIn() throws Exception {
        // a new user: no column state saved by an earlier run
        File saved = new File("style/users/tester/locale");
        if (saved.exists()) {
            // Reverse path order deletes files and inner folders before the folders that hold
            // them, since File.delete does not remove a folder that still has entries.
            java.nio.file.Files.walk(saved.toPath()).sorted(java.util.Comparator.reverseOrder())
                    .map(java.nio.file.Path::toFile).forEach(File::delete);
        }
        // The user name must match the "tester" folder cleared above and the path the column-state
        // test reads.
        CommStyleManager.getInstance().setUserName("tester");
        CommStyleManager.getInstance().setLoginFlag(true);
    }

    /** A BasicTable built the way SubsystemListTable builds it, shown in a frame. */
    static BasicTable subsystemTable(final String persistence, final boolean searchable) throws Exception {
        // The table and model are built and shown inside a Callable passed to edt, which hands the
        // finished table back to the test.
        return edt(new Callable<BasicTable>() {
            public BasicTable call() {
                BasicTable t = new BasicTable();
                DefaultTableModel model = new DefaultTableModel(COLS, 0);
                t.setModel(model);
                for (Object[] row : ROWS) {
                    model.addRow(row);
                }
                t.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
                t.setSearchable(searchable);
                // A null persistence name, as findInTable passes, gives the table no saved column
                // state.
                if (null != persistence) {
                    t.setPersistenceName("subsystems", persistence);
                }
                show(t, "subsystems");
                return t;
            }
        });
    }

    /**
     * Each call opens a new frame that stays open, so windows from earlier tests remain on screen.
     */
    static void show(JTable t, String title) {
        JFrame f = new JFrame(title);
        f.add(new JScrollPane(t));
        f.setSize(520, 260);
        f.setVisible(true);
    }

    static JPopupMenu popup(final BasicTable t) throws Exception {
        return edt(new Callable<JPopupMenu>() {
            public JPopupMenu call() {
                return t.getPopupMenu();
            }
        });
    }

    /** The header menu hides a column; the column state is saved per user and restored. */
    @Test
    public void columnMenuHidesAndStateIsSaved() throws Exception {
        // Persistence name "jt/subsystems" becomes the relative file jt/subsystems.xml under the
        // user's locale folder checked below.
        final BasicTable t = subsystemTable("jt/subsystems", false);
        JPopupMenu menu = popup(t);
        final JCheckBoxMenuItem version = find(menu, JCheckBoxMenuItem.class, "Version");
        assertTrue(version.isSelected());
        run(new Runnable() {
            public void run() {
                version.doClick();
            }
        });
        // With Version hidden, Description moves from index 2 to index 1.
        assertEquals(2, t.getColumnCount());
        assertEquals("Description", t.getColumnName(1));
        Locale l = Locale.getDefault();
        // The folder name is language_country of the default locale, e.g. en_US gives
        // style/users/tester/locale/en_US/jt/subsystems.xml.
        File saved = new File("style/users/tester/locale/" + l.getLanguage() + "_" + l.getCountry() + "/jt/subsystems.xml");
        // Polls up to 100 times at 50 ms, about 5 seconds, for the file to appear after the click.
        for (int i = 0; i < 100 && !saved.exists(); i++) {
            Thread.sleep(50);
        }
        assertTrue(saved.getPath(), saved.exists());
        shot(t.getRootPane(), "basictable");

        // A second table with the same persistence name reads the saved file, so it starts with
        // two columns and an unticked Version entry.
        BasicTable again = subsystemTable("jt/subsystems", false);
        assertEquals(2, again.getColumnCount());
        JCheckBoxMenuItem restored = find(popup(again), JCheckBoxMenuItem.class, "Version");
        assertFalse(restored.isSelected());
    }

    /** "More..." opens the customise dialog; a zero width is refused, the rest applied and saved. */
    @Test
    public void customizeColumnsDialog() throws Exception {
        // A persistence name of its own keeps the hidden Version column saved by
        // columnMenuHidesAndStateIsSaved out of this table.
        final BasicTable t = subsystemTable("jt/customized", false);
        final JMenuItem more = find(popup(t), JMenuItem.class, "More...");
        // invokeLater keeps the test thread free while the click opens the dialog, which window
        // then waits for.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                more.doClick();
            }
        });
        Window dlg = window("Customize Columns");
        JTable columns = find(dlg, JTable.class, null);
        // In the dialog's table, column 0 is the visibility tick, column 1 the name and column 2
        // the width.
        int oldWidth = ((Integer) columns.getValueAt(0, 2)).intValue();
        editText(columns, 0, 2, "0");
        // A width of 0 is refused, so the cell keeps the old width.
        assertEquals(oldWidth, ((Integer) columns.getValueAt(0, 2)).intValue());
        editText(columns, 0, 2, "150");
        editText(columns, 0, 1, "Subsystem");
        // Row 2 is Description; all columns start visible, so this tick hides it.
        tick(columns, 2, 0);
        // Moving row 1 (Version) up puts it above the renamed first row, so after OK the order is
        // Version, Subsystem, and the 150 width set on that row lands on view column 1.
        selectRow(columns, 1);
        click(dlg, "Move Up");
        idle();
        assertEquals("Version", columns.getValueAt(0, 1));
        shot(dlg, "customize");
        click(dlg, "OK");
        assertTrue(gone("Customize Columns"));
        idle();
        assertEquals(2, t.getColumnCount());
        assertEquals("Version", t.getColumnName(0));
        assertEquals("Subsystem", t.getColumnName(1));
        assertEquals(150, t.getColumnModel().getColumn(1).getPreferredWidth());
    }

    /** Find (Ctrl+F menu item) selects the row with the text; an absent text gives a message. */
    @Test
    public void findInTable() throws Exception {
        // Searchable is what the Find menu item needs here; no persistence is set.
        final BasicTable t = subsystemTable(null, true);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                t.getSearchMenuItem().doClick();
            }
        });
        Window dlg = window("Find");
        JTextField what = find(dlg, JTextField.class, "Table_FindDialog_textField");
        // "zzz" matches no cell, so Find Next brings up a message window that must be closed
        // before the next search.
        typeKeys(what, "zzz");
        click(dlg, "Table_FindDialog_findNextButton");
        Window msg = waitMessage(dlg);
        click(msg, "OK");
        // "ALARMS" finds "alarms" in row 2, column 2, so the match ignores case.
        typeKeys(what, "ALARMS");
        click(dlg, "Table_FindDialog_findNextButton");
        // Polls up to 50 times at 50 ms for the selection to move to row 2.
        for (int i = 0; i < 50 && t.getSelectedRow() != 2; i++) {
            Thread.sleep(50);
        }
        assertEquals(2, t.getSelectedRow());
        assertEquals(2, t.getSelectedColumn());
        shot(dlg, "find");
        click(dlg, "Table_FindDialog_cancelButton");
        assertTrue(gone("Find"));
    }

    /** An ExtendedTable as the application search panel builds it, with header filters on. */
    static ExtendedTable searchTable() throws Exception {
        return edt(new Callable<ExtendedTable>() {
            public ExtendedTable call() {
                SortableTableModel model = new SortableTableModel(COLS, 0);
                for (Object[] row : ROWS) {
                    model.addRow(row);
                }
                ExtendedTable t = new ExtendedTable(model);
                // Only Name is made sortable; a click count of 1 and the data filter set the
                // header up as the search panel's table.
                t.setColumnSortable(COLS[0], true);
                t.setSortableClickCount(1);
                t.setDataFilterEnabled(true);
                show(t, "search");
                return t;
            }
        });
    }

    /** ExtendedTable sorts, edits per cell, copies the selection, hides and shows columns. */
    @Test
    public void extendedTableSortEditCopy() throws Exception {
        final ExtendedTable t = searchTable();
        run(new Runnable() {
            public void run() {
                // This sort puts gamma at view row 0, so the edits below target gamma's row.
                t.getSortableTableModel().sortByColumn(0, true);
            }
        });
        assertEquals("gamma", t.getValueAt(0, 0));
        run(new Runnable() {
            public void run() {
                // Editability is set per cell: only row 0, column 1 becomes editable, and row 1 of
                // the same column stays read-only.
                t.getSortableTableModel().setCellEditable(0, 1, true);
            }
        });
        assertTrue(t.isCellEditable(0, 1));
        assertFalse(t.isCellEditable(1, 1));
        run(new Runnable() {
            public void run() {
                t.editCellAt(0, 1);
                ((JTextComponent) t.getEditorComponent()).setText("1.11");
                t.getCellEditor().stopCellEditing();
            }
        });
        assertEquals("1.11", t.getValueAt(0, 1));
        run(new Runnable() {
            public void run() {
                t.setRowSelectionInterval(0, 0);
                // The copy runs while all three columns show; the clipboard text is the row's
                // cells each followed by a tab, hence the trailing tab checked below.
                t.copyToClipboard();
                // Hiding by header name after the copy leaves two columns until showHidedColumns
                // restores the third.
                t.hideColumn("Version");
            }
        });
        Object copied = java.awt.Toolkit.getDefaultToolkit().getSystemClipboard()
                .getData(java.awt.datatransfer.DataFlavor.stringFlavor);
        assertTrue(String.valueOf(copied), String.valueOf(copied).startsWith("gamma\t1.11\talarms\t"));
        assertEquals(2, t.getColumnCount());
        shot(t.getRootPane(), "extendedtable");
        run(new Runnable() {
            public void run() {
                t.showHidedColumns();
            }
        });
        assertEquals(3, t.getColumnCount());
    }

    /** An edit that lets the filter hide rows while the last row is selected. */
    @Test
    public void editThatHidesRowsKeepsSelectionInRange() throws Exception {
        final ExtendedTable t = searchTable();
        run(new Runnable() {
            public void run() {
                SortableTableModel m = t.getSortableTableModel();
                // Rows stay visible only while Version contains a ".", which all three do at
                // first.
                m.setFilter(new DefaultFilterElement(1, Operator.CONTAINS, ".", "Version"));
                // The last view row is selected before the edit removes a row from view.
                t.setRowSelectionInterval(2, 2);
                // Setting alpha's Version to "3" drops it from the filter, leaving beta and gamma
                // with gamma at view row 1, so the selected row 2 must shrink into range without
                // an exception.
                m.setActualValueAt("3", 0, 1);
            }
        });
        assertEquals(2, t.getRowCount());
        assertEquals("gamma", t.getValueAt(1, 0));
    }

    /** Header filter by value, by the tick list, by the custom dialog, then all rows again. */
    @Test
    public void headerFilterAndCustomFilterDialog() throws Exception {
        final ExtendedTable t = searchTable();
        // The filter list starts with (All) and (Custom...), then the column's values.
        JList list = openFilter(t, 0);
        assertEquals("(All)", list.getModel().getElementAt(0));
        assertEquals("(Custom...)", list.getModel().getElementAt(1));
        // Choosing beta leaves one row and marks column 0 filtered; entry 0, (All), then brings
        // back all three rows.
        chooseEntry(list, indexOf(list, "beta"));
        assertEquals(1, t.getRowCount());
        assertTrue(t.isColumnFiltered(0));
        chooseEntry(openFilter(t, 0), 0);
        assertEquals(3, t.getRowCount());

        // The multi-value tick list of the filter popup
        run(new Runnable() {
            public void run() {
                // Multi-value selection on Description makes its filter popup a SelectList of
                // ticks instead of a plain list.
                t.getSortableTableModel().setMultiValueSelectionEnabled(new int[] {2}, true);
            }
        });
        openFilter(t, 2);
        final SelectList ticks = findShowing(SelectList.class, null);
        assertNotNull(ticks);
        // Clicking rows 0 and 2 ticks two values, so after OK two rows remain.
        clickRow(ticks, 0);
        clickRow(ticks, 2);
        assertEquals(2, ticks.getSelectedValues().length);
        shot(ticks.getRootPane(), "selectlist");
        run(new Runnable() {
            public void run() {
                // The OK button sits in the tick list's parent, not in the SelectList itself.
                find(ticks.getParent(), javax.swing.JButton.class, "OK").doClick();
            }
        });
        assertEquals(2, t.getRowCount());
        chooseEntry(openFilter(t, 2), 0);

        // the custom filter dialog: one condition, plus a line left without a value (ignored)
        list = openFilter(t, 2);
        final JList custom = list;
        // Entry 1 is (Custom...); invokeLater keeps the test thread free while the release opens
        // the custom filter dialog.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                custom.setSelectedIndex(1);
                custom.dispatchEvent(new MouseEvent(custom, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0,
                        2, 2, 1, false, MouseEvent.BUTTON1));
            }
        });
        Window dlg = window("(Custom...)");
        // Add Condition adds a second line of column, operator and value boxes, which brings the
        // box count to 7.
        click(dlg, "Add Condition");
        idle();
        final java.util.List<javax.swing.JComboBox> combos = new java.util.ArrayList<javax.swing.JComboBox>();
        combos.addAll(all(dlg, javax.swing.JComboBox.class));
        // [group, column1, operator1, value1, column2, operator2, value2]
        assertEquals(7, combos.size());
        run(new Runnable() {
            public void run() {
                // Only the first condition gets an operator and value; the second line stays empty
                // and is ignored.
                combos.get(2).setSelectedItem(com.beldatra.iview.templates.basictable.filter.Operators.Operator.CONTAINS);
                combos.get(3).setSelectedItem("o");
            }
        });
        shot(dlg, "custom-filter");
        click(dlg, "OK");
        assertTrue(gone("(Custom...)"));
        idle();
        // "core module", "topology" contain an o; "alarms" does not
        assertEquals(2, t.getRowCount());
        chooseEntry(openFilter(t, 2), 0);
        assertEquals(3, t.getRowCount());
    }

    /** A value put into a row of the tick list tells its table, which then shows it. */
    @Test
    public void tickListValueIsShown() throws Exception {
        // Records the first row of each change event the inner table's model sends.
        final java.util.List<Integer> changed = new java.util.ArrayList<Integer>();
        run(new Runnable() {
            public void run() {
                SelectList ticks = new SelectList(new Object[] {"alpha", "beta"});
                find(ticks, JTable.class, null).getModel().addTableModelListener(e -> changed.add(e.getFirstRow()));
                // Putting a value into tick row 1 sends one event for row 1, so the list reads
                // "[1]".
                ticks.setValueAt("gamma", 1);
            }
        });
        assertEquals("[1]", changed.toString());
    }

    static JList openFilter(final BasicTable t, final int column) throws Exception {
        run(new Runnable() {
            public void run() {
                // The click lands 4 pixels inside the right edge of the column's header cell,
                // halfway down.
                Rectangle r = t.getTableHeader().getHeaderRect(column);
                MouseEvent e = new MouseEvent(t.getTableHeader(), MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
                        InputEvent.BUTTON1_MASK, r.x + r.width - 4, r.height / 2, 1, false, MouseEvent.BUTTON1);
                // handleHeaderMouseClick must return true, meaning the header took the click and
                // opened a filter popup.
                assertTrue(t.handleHeaderMouseClick(e));
            }
        });
        idle();
        // After idle, the first showing JList is taken to be the popup just opened.
        JList list = findShowing(JList.class, null);
        assertNotNull("filter popup", list);
        return list;
    }

    /**
     * Fails with an AssertionError naming the value when no list entry equals it.
     */
    static int indexOf(JList list, Object value) {
        for (int i = 0; i < list.getModel().getSize(); i++) {
            if (value.equals(list.getModel().getElementAt(i))) {
                return i;
            }
        }
        throw new AssertionError("no entry " + value);
    }

    /** Selects the entry and releases the mouse on it, as a click in the popup list does. */
    static void chooseEntry(final JList list, final int index) throws Exception {
        run(new Runnable() {
            public void run() {
                list.setSelectedIndex(index);
                // The release point lies 2 pixels inside the entry's cell, so it falls on the
                // chosen entry.
                Rectangle r = list.getCellBounds(index, index);
                list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0,
                        r.x + 2, r.y + 2, 1, false, MouseEvent.BUTTON1));
            }
        });
        idle();
    }

    static void clickRow(final SelectList ticks, final int row) throws Exception {
        run(new Runnable() {
            public void run() {
                JTable inner = find(ticks, JTable.class, null);
                // Clicks column 1 of the SelectList's inner table, 3 pixels inside the cell.
                Rectangle r = inner.getCellRect(row, 1, true);
                inner.dispatchEvent(new MouseEvent(inner, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
                        InputEvent.BUTTON1_MASK, r.x + 3, r.y + 3, 1, false, MouseEvent.BUTTON1));
            }
        });
    }

    /**
     * The text goes through the cell editor and stopCellEditing, so the table's own validation
     * applies, which is how the zero width is refused.
     */
    static void editText(final JTable table, final int row, final int col, final String text) throws Exception {
        run(new Runnable() {
            public void run() {
                table.editCellAt(row, col);
                ((JTextComponent) table.getEditorComponent()).setText(text);
                table.getCellEditor().stopCellEditing();
            }
        });
    }

    /**
     * The check box editor may stop editing when clicked, so stopCellEditing is called only if
     * editing is still going on.
     */
    static void tick(final JTable table, final int row, final int col) throws Exception {
        run(new Runnable() {
            public void run() {
                table.editCellAt(row, col);
                ((JCheckBox) table.getEditorComponent()).doClick();
                if (table.isEditing()) {
                    table.getCellEditor().stopCellEditing();
                }
            }
        });
    }

    /**
     * Selecting the row is what Move Up acts on in the customise dialog.
     */
    static void selectRow(final JTable table, final int row) throws Exception {
        run(new Runnable() {
            public void run() {
                table.setRowSelectionInterval(row, row);
            }
        });
    }
}
