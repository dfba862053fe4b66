package com.beldatra.iview.templates.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.beldatra.iview.templates.filtertree.FilterTreeCell;
import com.beldatra.iview.templates.filtertree.FilterTreeTemplate;
import com.beldatra.iview.templates.table.ITableRowFilter;
import com.beldatra.iview.templates.table.TableStyleInformation;
import com.beldatra.iview.templates.table.TableTemplate;
import com.beldatra.iview.templates.table.TableXMLFileReader;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import org.junit.Test;

/**
 * J-TA-1 (table from an XML style file, as a plugin builds it) and J-TA-11 (the check-box tree of
 * its column chooser).
 */
public class TableTemplateTest {

    /** Click callback named in the XML; instantiated by the table through reflection. */
    public static class ClickHandler {
        static final List<String> CALLS = new ArrayList<String>();

        public void clicked(MouseEvent e, TableTemplate source) {
            CALLS.add("click row " + source.rowAtPoint(e.getPoint()));
        }
    }

    static String tableXml(String rowHeight, String... columns) {
        StringBuilder cols = new StringBuilder();
        for (String c : columns) {
            cols.append("<ColumnProperty column_name=\"").append(c).append("\" column_width=\"120\""
                    + " minimum_column_width=\"40\" maximum_column_width=\"300\" column_resizable=\"true\""
                    + " cell_renderer=\"\" cell_editor=\"\" sorting_allowed=\"true\"/>");
        }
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
                + "<ColumnHeaderCallbacks click_action_object=\"\" click_action_function=\"\""
                + " double_click_action_object=\"\" double_click_action_function=\"\""
                + " right_click_action_object=\"\" right_click_action_function=\"\"/>"
                + "</iViewTableCallbacks></iViewTable>";
    }

    /** J-TA-1: a plugin reads its style file and shows the table; sort, filter, click callback, column chooser. */
    @Test
    public void tableFromXmlStyleFile() throws Exception {
        Ui.write("tt/devices.xml", tableXml("22", "Name", "Address", "Port"));
        final TableStyleInformation info = new TableXMLFileReader().getTableInfoFromXML("tt/devices.xml");
        assertNotNull(info);
        final TableTemplate table = Ui.edt(new Callable<TableTemplate>() {
            public TableTemplate call() {
                TableTemplate t = new TableTemplate(info);
                t.setShowConfig(true);
                Vector<Object> r;
                String[][] rows = {{"core", "10.0.0.9", "22"}, {"edge", "10.0.0.1", "80"}, {"access", "10.0.0.5", "443"}};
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
        assertEquals(120, table.getColumnModel().getColumn(1).getPreferredWidth());
        assertEquals(300, table.getColumnModel().getColumn(1).getMaxWidth());
        assertEquals(22, table.getRowHeight());
        assertEquals(new Color(250, 240, 230), table.getBackground());
        assertEquals(ListSelectionModel.SINGLE_SELECTION, table.getSelectionModel().getSelectionMode());

        Ui.run(new Runnable() {
            public void run() {
                table.sortTable(new int[] {0}, true);
            }
        });
        assertEquals("access", table.getValueAt(0, 0));
        assertEquals("edge", table.getValueAt(2, 0));
        Ui.run(new Runnable() {
            public void run() {
                table.applyFilter(new ITableRowFilter() {
                    public boolean filter(Object[] row) {
                        return Integer.parseInt(row[2].toString()) < 100;
                    }
                });
            }
        });
        assertEquals(2, table.getRowCount());

        ClickHandler.CALLS.clear();
        Ui.run(new Runnable() {
            public void run() {
                Rectangle cell = table.getCellRect(1, 0, true);
                table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
                        InputEvent.BUTTON1_MASK, cell.x + 5, cell.y + 5, 1, false, MouseEvent.BUTTON1));
            }
        });
        assertEquals("[click row 1]", ClickHandler.CALLS.toString());
        Ui.shot(table.getRootPane(), "J-TA-1-table");

        // J-TA-11: the column chooser of the header menu is a check-box tree
        Ui.later(new Runnable() {
            public void run() {
                table.getTableHeader().dispatchEvent(new MouseEvent(table.getTableHeader(), MouseEvent.MOUSE_PRESSED,
                        System.currentTimeMillis(), InputEvent.BUTTON3_MASK, 10, 5, 1, true, MouseEvent.BUTTON3));
            }
        });
        final JMenuItem config = waitMenuItem("Columns...");
        Ui.later(new Runnable() {
            public void run() {
                config.doClick();
            }
        });
        Window dlg = Ui.window("Show Columns");
        final FilterTreeTemplate tree = Ui.find(dlg, FilterTreeTemplate.class, null);
        // a harmless mistake: untick every column, then OK
        pressCheckBox(tree, 0);
        assertEquals(FilterTreeCell.NONE_SELECT, cell(tree, 0).getState());
        Ui.click(dlg, "OK");
        Window msg = waitMessage(dlg);
        Ui.click(msg, "OK");
        pressCheckBox(tree, 1);
        pressCheckBox(tree, 3);
        assertEquals(FilterTreeCell.PART_SELECT, cell(tree, 0).getState());
        Ui.shot(dlg, "J-TA-11-column-tree");
        Ui.click(dlg, "OK");
        assertTrue(Ui.gone("Show Columns"));
        Ui.idle();
        assertEquals(2, table.getColumnCount());
        assertEquals("Port", table.getColumnName(1));
    }

    /** A style file with a bad number gives no style information; a second file in the same run still reads. */
    @Test
    public void styleFileErrorsAndSecondRead() throws Exception {
        Ui.write("tt/bad.xml", tableXml("tall", "A"));
        assertNull(new TableXMLFileReader().getTableInfoFromXML("tt/bad.xml"));
        Ui.write("tt/two.xml", tableXml("18", "A", "B"));
        TableStyleInformation two = new TableXMLFileReader().getTableInfoFromXML("tt/two.xml");
        assertNotNull(two);
        assertEquals(2, two.getColumnCount());
        assertEquals("B", two.getColumnLabels()[1]);
    }

    static FilterTreeCell cell(FilterTreeTemplate tree, int row) {
        return (FilterTreeCell) ((DefaultMutableTreeNode) tree.getPathForRow(row).getLastPathComponent()).getUserObject();
    }

    /** Presses the check box at the left of the row, as a user does. */
    static void pressCheckBox(final FilterTreeTemplate tree, final int row) throws Exception {
        Ui.run(new Runnable() {
            public void run() {
                Rectangle r = tree.getRowBounds(row);
                tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                        InputEvent.BUTTON1_MASK, r.x + 6, r.y + r.height / 2, 1, false, MouseEvent.BUTTON1));
                tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(),
                        InputEvent.BUTTON1_MASK, r.x + 6, r.y + r.height / 2, 1, false, MouseEvent.BUTTON1));
            }
        });
        Ui.idle();
    }

    /** Waits for a showing popup menu item with the text. */
    static JMenuItem waitMenuItem(String text) throws Exception {
        for (int i = 0; i < 100; i++) {
            for (MenuElement e : javax.swing.MenuSelectionManager.defaultManager().getSelectedPath()) {
                if (e instanceof JPopupMenu) {
                    for (MenuElement sub : e.getSubElements()) {
                        if (sub instanceof JMenuItem && text.equals(((JMenuItem) sub).getText())) {
                            return (JMenuItem) sub;
                        }
                    }
                }
            }
            for (Window w : Window.getWindows()) {
                JPopupMenu p = w.isShowing() ? Ui.find(w, JPopupMenu.class, null) : null;
                JMenuItem item = null == p ? null : Ui.find(p, JMenuItem.class, text);
                if (null != item && item.isShowing()) {
                    return item;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no menu item " + text);
    }

    /** Waits for a message dialog owned by the window. */
    static Window waitMessage(Window owner) throws Exception {
        for (int i = 0; i < 100; i++) {
            for (Window w : owner.getOwnedWindows()) {
                if (w.isShowing() && w instanceof java.awt.Dialog) {
                    return w;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no message shown");
    }
}

/**
 * Drives Swing from a test as a user would: runs code on the event thread, waits for windows,
 * finds components, types keys, presses buttons and takes a screenshot.
 */
final class Ui {

    private Ui() {
    }

    /** Runs the call on the event thread and returns its result. */
    static <T> T edt(final Callable<T> call) throws Exception {
        final AtomicReference<T> result = new AtomicReference<T>();
        final AtomicReference<Exception> error = new AtomicReference<Exception>();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                try {
                    result.set(call.call());
                } catch (Exception e) {
                    error.set(e);
                }
            }
        });
        if (null != error.get()) {
            throw error.get();
        }
        return result.get();
    }

    /** Runs the code on the event thread. */
    static void run(final Runnable code) throws Exception {
        SwingUtilities.invokeAndWait(code);
    }

    /** Starts code later on the event thread, e.g. one that opens a modal dialog. */
    static void later(Runnable code) {
        SwingUtilities.invokeLater(code);
    }

    /** Lets the event queue drain. */
    static void idle() throws Exception {
        Thread.sleep(100);
        run(new Runnable() {
            public void run() {
            }
        });
    }

    /** Waits up to 10 s for a showing window whose title is the given one. */
    static Window window(String title) throws Exception {
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows()) {
                String t = w instanceof Dialog ? ((Dialog) w).getTitle() : w instanceof Frame ? ((Frame) w).getTitle() : null;
                if (w.isShowing() && title.equals(t)) {
                    return w;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no window titled " + title);
    }

    /** Waits until no showing window has the title. */
    static boolean gone(String title) throws Exception {
        for (int i = 0; i < 100; i++) {
            boolean showing = false;
            for (Window w : Window.getWindows()) {
                String t = w instanceof Dialog ? ((Dialog) w).getTitle() : null;
                showing |= w.isShowing() && title.equals(t);
            }
            if (!showing) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** Finds the first component of the type whose name or button text is the key (null: any). */
    static <C extends Component> C find(Container root, Class<C> type, String key) {
        for (Component c : root.getComponents()) {
            String text = c instanceof AbstractButton ? ((AbstractButton) c).getText() : null;
            if (type.isInstance(c) && (null == key || key.equals(text) || key.equals(c.getName()))) {
                return type.cast(c);
            }
            if (c instanceof Container) {
                C found = find((Container) c, type, key);
                if (null != found) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Presses the button with the text or name, on the event thread, without waiting. */
    static void click(Container root, String key) {
        final AbstractButton b = find(root, AbstractButton.class, key);
        if (null == b) {
            throw new AssertionError("no button " + key);
        }
        later(new Runnable() {
            public void run() {
                b.doClick();
            }
        });
    }

    /** Types the text key by key into the field, after clearing it. */
    static void type(final JTextComponent field, final String text) throws Exception {
        run(new Runnable() {
            public void run() {
                field.requestFocusInWindow();
                field.setText("");
                for (char ch : text.toCharArray()) {
                    field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0,
                            KeyEvent.VK_UNDEFINED, ch));
                }
            }
        });
    }

    /** Writes a text file (UTF-8) and returns it. */
    static File write(String path, String text) throws Exception {
        File f = new File(path).getAbsoluteFile();
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    /** Paints the component into shots/NAME.png under the working directory. */
    static void shot(final Component c, final String name) throws Exception {
        run(new Runnable() {
            public void run() {
                try {
                    BufferedImage img = new BufferedImage(Math.max(1, c.getWidth()), Math.max(1, c.getHeight()),
                            BufferedImage.TYPE_INT_RGB);
                    c.paintAll(img.getGraphics());
                    File f = new File("shots/" + name + ".png");
                    f.getParentFile().mkdirs();
                    ImageIO.write(img, "png", f);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }

    /** Finds a showing component of the type inside a popup menu. */
    static <C extends Component> C findShowing(Class<C> type) {
        for (Window w : Window.getWindows()) {
            if (w.isShowing()) {
                List<C> found = new java.util.ArrayList<C>();
                collect(w, type, found);
                for (C c : found) {
                    if (c.isShowing() && null != SwingUtilities.getAncestorOfClass(JPopupMenu.class, c)) {
                        return c;
                    }
                }
            }
        }
        return null;
    }

    /** Collects the components of the type under the root. */
    static <C extends Component> void collect(Container root, Class<C> type, List<C> found) {
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) {
                found.add(type.cast(c));
            }
            if (c instanceof Container) {
                collect((Container) c, type, found);
            }
        }
    }

}
