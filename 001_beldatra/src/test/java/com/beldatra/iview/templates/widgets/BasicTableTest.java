package com.beldatra.iview.templates.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.templates.basictable.BasicTable;
import com.beldatra.iview.templates.beans.selectlist.SelectList;
import com.beldatra.iview.templates.extendedtable.ExtendedTable;
import com.beldatra.iview.templates.extendedtable.SortableTableModel;

import java.awt.Component;
import java.awt.Container;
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
import javax.swing.table.DefaultTableModel;
import javax.swing.text.JTextComponent;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The tables the program shows, driven through their own menus and dialogs: BasicTable as the
 * subsystem list of the About dialog uses it (J-TA-3, J-TA-5, J-TA-2), ExtendedTable with a
 * SortableTableModel as the application search panel uses it (J-TA-6, J-TA-4, J-TA-15).
 */
public class BasicTableTest {

    static final Object[] COLS = {"Name", "Version", "Description"};

    static final Object[][] ROWS = {{"alpha", "1.2", "core module"}, {"beta", "2.0", "topology"},
        {"gamma", "1.10", "alarms"}};

    @BeforeClass
    public static void signIn() throws Exception {
        // a new user: no column state saved by an earlier run
        File saved = new File("style/users/tester/locale");
        if (saved.exists()) {
            java.nio.file.Files.walk(saved.toPath()).sorted(java.util.Comparator.reverseOrder())
                    .map(java.nio.file.Path::toFile).forEach(File::delete);
        }
        CommStyleManager.getInstance().setUserName("tester");
        CommStyleManager.getInstance().setLoginFlag(true);
    }

    /** A BasicTable built the way SubsystemListTable builds it, shown in a frame. */
    static BasicTable subsystemTable(final String persistence, final boolean searchable) throws Exception {
        return Ui.edt(new Callable<BasicTable>() {
            public BasicTable call() {
                BasicTable t = new BasicTable();
                DefaultTableModel model = new DefaultTableModel(COLS, 0);
                t.setModel(model);
                for (Object[] row : ROWS) {
                    model.addRow(row);
                }
                t.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
                t.setSearchable(searchable);
                if (null != persistence) {
                    t.setPersistenceName("subsystems", persistence);
                }
                show(t, "subsystems");
                return t;
            }
        });
    }

    static void show(JTable t, String title) {
        JFrame f = new JFrame(title);
        f.add(new JScrollPane(t));
        f.setSize(520, 260);
        f.setVisible(true);
    }

    static JPopupMenu popup(final BasicTable t) throws Exception {
        return Ui.edt(new Callable<JPopupMenu>() {
            public JPopupMenu call() {
                return t.getPopupMenu();
            }
        });
    }

    /** J-TA-3: the header menu hides a column; the column state is saved per user and restored. */
    @Test
    public void columnMenuHidesAndStateIsSaved() throws Exception {
        final BasicTable t = subsystemTable("jt/subsystems", false);
        JPopupMenu menu = popup(t);
        final JCheckBoxMenuItem version = Ui.find(menu, JCheckBoxMenuItem.class, "Version");
        assertTrue(version.isSelected());
        Ui.run(new Runnable() {
            public void run() {
                version.doClick();
            }
        });
        assertEquals(2, t.getColumnCount());
        assertEquals("Description", t.getColumnName(1));
        Locale l = Locale.getDefault();
        File saved = new File("style/users/tester/locale/" + l.getLanguage() + "_" + l.getCountry() + "/jt/subsystems.xml");
        for (int i = 0; i < 100 && !saved.exists(); i++) {
            Thread.sleep(50);
        }
        assertTrue(saved.getPath(), saved.exists());
        Ui.shot(t.getRootPane(), "J-TA-3-basictable");

        BasicTable again = subsystemTable("jt/subsystems", false);
        assertEquals(2, again.getColumnCount());
        JCheckBoxMenuItem restored = Ui.find(popup(again), JCheckBoxMenuItem.class, "Version");
        assertFalse(restored.isSelected());
    }

    /** J-TA-5: "More..." opens the customise dialog; a zero width is refused, the rest applied and saved. */
    @Test
    public void customizeColumnsDialog() throws Exception {
        final BasicTable t = subsystemTable("jt/customized", false);
        final JMenuItem more = Ui.find(popup(t), JMenuItem.class, "More...");
        Ui.later(new Runnable() {
            public void run() {
                more.doClick();
            }
        });
        Window dlg = Ui.window("Customize Columns");
        JTable columns = Ui.find(dlg, JTable.class, null);
        int oldWidth = ((Integer) columns.getValueAt(0, 2)).intValue();
        editText(columns, 0, 2, "0");
        assertEquals(oldWidth, ((Integer) columns.getValueAt(0, 2)).intValue());
        editText(columns, 0, 2, "150");
        editText(columns, 0, 1, "Subsystem");
        tick(columns, 2, 0);
        selectRow(columns, 1);
        Ui.click(dlg, "Move Up");
        Ui.idle();
        assertEquals("Version", columns.getValueAt(0, 1));
        Ui.shot(dlg, "J-TA-5-customize");
        Ui.click(dlg, "OK");
        assertTrue(Ui.gone("Customize Columns"));
        Ui.idle();
        assertEquals(2, t.getColumnCount());
        assertEquals("Version", t.getColumnName(0));
        assertEquals("Subsystem", t.getColumnName(1));
        assertEquals(150, t.getColumnModel().getColumn(1).getPreferredWidth());
    }

    /** J-TA-2: Find (Ctrl+F menu item) selects the row with the text; an absent text gives a message. */
    @Test
    public void findInTable() throws Exception {
        final BasicTable t = subsystemTable(null, true);
        Ui.later(new Runnable() {
            public void run() {
                t.getSearchMenuItem().doClick();
            }
        });
        Window dlg = Ui.window("Find");
        JTextField what = Ui.find(dlg, JTextField.class, "Table_FindDialog_textField");
        Ui.type(what, "zzz");
        Ui.click(dlg, "Table_FindDialog_findNextButton");
        Window msg = TableTemplateTest.waitMessage(dlg);
        Ui.click(msg, "OK");
        Ui.type(what, "ALARMS");
        Ui.click(dlg, "Table_FindDialog_findNextButton");
        for (int i = 0; i < 50 && t.getSelectedRow() != 2; i++) {
            Thread.sleep(50);
        }
        assertEquals(2, t.getSelectedRow());
        assertEquals(2, t.getSelectedColumn());
        Ui.shot(dlg, "J-TA-2-find");
        Ui.click(dlg, "Table_FindDialog_cancelButton");
        assertTrue(Ui.gone("Find"));
    }

    /** An ExtendedTable as the application search panel builds it, with header filters on. */
    static ExtendedTable searchTable() throws Exception {
        return Ui.edt(new Callable<ExtendedTable>() {
            public ExtendedTable call() {
                SortableTableModel model = new SortableTableModel(COLS, 0);
                for (Object[] row : ROWS) {
                    model.addRow(row);
                }
                ExtendedTable t = new ExtendedTable(model);
                t.setColumnSortable(COLS[0], true);
                t.setSortableClickCount(1);
                t.setDataFilterEnabled(true);
                show(t, "search");
                return t;
            }
        });
    }

    /** J-TA-6: ExtendedTable sorts, edits per cell, copies the selection, hides and shows columns. */
    @Test
    public void extendedTableSortEditCopy() throws Exception {
        final ExtendedTable t = searchTable();
        Ui.run(new Runnable() {
            public void run() {
                t.getSortableTableModel().sortByColumn(0, true);
            }
        });
        assertEquals("gamma", t.getValueAt(0, 0));
        Ui.run(new Runnable() {
            public void run() {
                t.getSortableTableModel().setCellEditable(0, 1, true);
            }
        });
        assertTrue(t.isCellEditable(0, 1));
        assertFalse(t.isCellEditable(1, 1));
        Ui.run(new Runnable() {
            public void run() {
                t.editCellAt(0, 1);
                ((JTextComponent) t.getEditorComponent()).setText("1.11");
                t.getCellEditor().stopCellEditing();
            }
        });
        assertEquals("1.11", t.getValueAt(0, 1));
        Ui.run(new Runnable() {
            public void run() {
                t.setRowSelectionInterval(0, 0);
                t.copyToClipboard();
                t.hideColumn("Version");
            }
        });
        Object copied = java.awt.Toolkit.getDefaultToolkit().getSystemClipboard()
                .getData(java.awt.datatransfer.DataFlavor.stringFlavor);
        assertTrue(String.valueOf(copied), String.valueOf(copied).startsWith("gamma\t1.11\talarms\t"));
        assertEquals(2, t.getColumnCount());
        Ui.shot(t.getRootPane(), "J-TA-6-extendedtable");
        Ui.run(new Runnable() {
            public void run() {
                t.showHidedColumns();
            }
        });
        assertEquals(3, t.getColumnCount());
    }

    /** J-TA-4 and J-TA-15: header filter by value, by the tick list, by the custom dialog, then all rows again. */
    @Test
    public void headerFilterAndCustomFilterDialog() throws Exception {
        final ExtendedTable t = searchTable();
        JList list = openFilter(t, 0);
        assertEquals("(All)", list.getModel().getElementAt(0));
        assertEquals("(Custom...)", list.getModel().getElementAt(1));
        chooseEntry(list, indexOf(list, "beta"));
        assertEquals(1, t.getRowCount());
        assertTrue(t.isColumnFiltered(0));
        chooseEntry(openFilter(t, 0), 0);
        assertEquals(3, t.getRowCount());

        // J-TA-15: the multi-value tick list of the filter popup
        Ui.run(new Runnable() {
            public void run() {
                t.getSortableTableModel().setMultiValueSelectionEnabled(new int[] {2}, true);
            }
        });
        openFilter(t, 2);
        final SelectList ticks = Ui.findShowing(SelectList.class);
        assertNotNull(ticks);
        clickRow(ticks, 0);
        clickRow(ticks, 2);
        assertEquals(2, ticks.getSelectedValues().length);
        Ui.shot(ticks.getRootPane(), "J-TA-15-selectlist");
        Ui.run(new Runnable() {
            public void run() {
                Ui.find(ticks.getParent(), javax.swing.JButton.class, "OK").doClick();
            }
        });
        assertEquals(2, t.getRowCount());
        chooseEntry(openFilter(t, 2), 0);

        // the custom filter dialog: one condition, plus a line left without a value (ignored)
        list = openFilter(t, 2);
        final JList custom = list;
        Ui.later(new Runnable() {
            public void run() {
                custom.setSelectedIndex(1);
                custom.dispatchEvent(new MouseEvent(custom, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0,
                        2, 2, 1, false, MouseEvent.BUTTON1));
            }
        });
        Window dlg = Ui.window("(Custom...)");
        Ui.click(dlg, "Add Condition");
        Ui.idle();
        final java.util.List<javax.swing.JComboBox> combos = new java.util.ArrayList<javax.swing.JComboBox>();
        Ui.collect(dlg, javax.swing.JComboBox.class, combos);
        // [group, column1, operator1, value1, column2, operator2, value2]
        assertEquals(7, combos.size());
        Ui.run(new Runnable() {
            public void run() {
                combos.get(2).setSelectedItem(com.beldatra.iview.templates.basictable.filter.Operators.Operator.CONTAINS);
                combos.get(3).setSelectedItem("o");
            }
        });
        Ui.shot(dlg, "J-TA-4-custom-filter");
        Ui.click(dlg, "OK");
        assertTrue(Ui.gone("(Custom...)"));
        Ui.idle();
        // "core module", "topology" contain an o; "alarms" does not
        assertEquals(2, t.getRowCount());
        chooseEntry(openFilter(t, 2), 0);
        assertEquals(3, t.getRowCount());
    }

    static JList openFilter(final BasicTable t, final int column) throws Exception {
        Ui.run(new Runnable() {
            public void run() {
                Rectangle r = t.getTableHeader().getHeaderRect(column);
                MouseEvent e = new MouseEvent(t.getTableHeader(), MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
                        InputEvent.BUTTON1_MASK, r.x + r.width - 4, r.height / 2, 1, false, MouseEvent.BUTTON1);
                assertTrue(t.handleHeaderMouseClick(e));
            }
        });
        Ui.idle();
        JList list = Ui.findShowing(JList.class);
        assertNotNull("filter popup", list);
        return list;
    }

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
        Ui.run(new Runnable() {
            public void run() {
                list.setSelectedIndex(index);
                Rectangle r = list.getCellBounds(index, index);
                list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0,
                        r.x + 2, r.y + 2, 1, false, MouseEvent.BUTTON1));
            }
        });
        Ui.idle();
    }

    static void clickRow(final SelectList ticks, final int row) throws Exception {
        Ui.run(new Runnable() {
            public void run() {
                JTable inner = Ui.find(ticks, JTable.class, null);
                Rectangle r = inner.getCellRect(row, 1, true);
                inner.dispatchEvent(new MouseEvent(inner, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
                        InputEvent.BUTTON1_MASK, r.x + 3, r.y + 3, 1, false, MouseEvent.BUTTON1));
            }
        });
    }

    static void editText(final JTable table, final int row, final int col, final String text) throws Exception {
        Ui.run(new Runnable() {
            public void run() {
                table.editCellAt(row, col);
                ((JTextComponent) table.getEditorComponent()).setText(text);
                table.getCellEditor().stopCellEditing();
            }
        });
    }

    static void tick(final JTable table, final int row, final int col) throws Exception {
        Ui.run(new Runnable() {
            public void run() {
                table.editCellAt(row, col);
                ((JCheckBox) table.getEditorComponent()).doClick();
                if (table.isEditing()) {
                    table.getCellEditor().stopCellEditing();
                }
            }
        });
    }

    static void selectRow(final JTable table, final int row) throws Exception {
        Ui.run(new Runnable() {
            public void run() {
                table.setRowSelectionInterval(row, row);
            }
        });
    }
}
