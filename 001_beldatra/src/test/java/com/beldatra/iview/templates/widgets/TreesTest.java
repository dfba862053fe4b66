/*
 * Drives the tree widgets through real Swing windows. Each test builds its widget inside a
 * Callable or Runnable handed to the SwingDriver helpers, then feeds it clicks, keys or dialog
 * input, and asserts on model, selection or row state. The favourites() tree backs the tree-table,
 * combo box and search tests, and FavModel adapts it to the tree-table. The style-file tests first
 * write XML under tt/, read it with TreeXMLFileReader and save it to a .ser file, and only then
 * build a TreeTemplate from that saved file.
 */
package com.beldatra.iview.templates.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.beldatra.testutil.SwingDriver.*;

import com.beldatra.iview.framework.lookandfeel.UIStyleTool;
import com.beldatra.iview.templates.filtertree.FilterTreeCell;
import com.beldatra.iview.templates.filtertree.FilterTreeTemplate;
import com.beldatra.iview.templates.filtertree.NodeCheckChangeEvent;
import com.beldatra.iview.templates.filtertree.NodeCheckChangeListener;
import com.beldatra.iview.templates.filtertreetable.AbstractTreeTableModel;
import com.beldatra.iview.templates.filtertreetable.SortWrapper;
import com.beldatra.iview.templates.filtertreetable.TreeTableView;
import com.beldatra.iview.templates.search.TreeSearch;
import com.beldatra.iview.templates.tree.DefaultTreeEventHandler;
import com.beldatra.iview.templates.tree.SortableDefaultTreeModel;
import com.beldatra.iview.templates.tree.TreeStyleInformationManager;
import com.beldatra.iview.templates.tree.TreeTemplate;
import com.beldatra.iview.templates.tree.TreeXMLFileReader;
import com.beldatra.iview.templates.treecombobox.TreeComboBox;
import com.beldatra.iview.templates.treepropertyform.ITreePropertyFormListener;
import com.beldatra.iview.templates.treepropertyform.TreePropertyForm;

import java.awt.Color;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The trees: tree-table of the favourites panel, tree property sheet, XML-styled
 * tree, check-box tree events, tree combo box, tree search.
 */
public class TreesTest {

    /** The look and feel the program installs at start registers the UI of the tree-table and tree combo. */
    @BeforeClass
    public static void programLookAndFeel() {
        UIStyleTool.setBeldatraStyle();
    }

    /**
     * Builds a new tree on every call, so a test that changes it, as treeSearchUpwards does by
     * adding Zone, leaves the others alone. In depth order the nodes are root, My Favourites,
     * Network, Topology, Alarms, Backup: six nodes, five of them below root.
     */
    static DefaultMutableTreeNode favourites() {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("root");
        DefaultMutableTreeNode mine = new DefaultMutableTreeNode("My Favourites");
        DefaultMutableTreeNode net = new DefaultMutableTreeNode("Network");
        net.add(new DefaultMutableTreeNode("Topology"));
        net.add(new DefaultMutableTreeNode("Alarms"));
        mine.add(net);
        mine.add(new DefaultMutableTreeNode("Backup"));
        root.add(mine);
        return root;
    }

    /** A model shaped like the favourites panel's: one tree column over nodes. */
    public static class FavModel extends AbstractTreeTableModel {
        public FavModel(Object root) {
            super(root);
        }

        /**
         * Column 0 hands back the node itself so the tree column can draw it, and column 1 gives
         * the child count as text.
         */
        public int getColumnCount() {
            return 2;
        }

        public String getColumnName(int col) {
            return col == 0 ? "Name" : "Children";
        }

        public Object getValueAt(Object node, int col) {
            // The cast to DefaultMutableTreeNode means any other node type throws
            // ClassCastException; for Network, column 1 is the String "2".
            return col == 0 ? node : String.valueOf(((DefaultMutableTreeNode) node).getChildCount());
        }

        /**
         * Children are read straight from DefaultMutableTreeNode, so the model only works over
         * trees of that node type.
         */
        public Object getChild(Object parent, int index) {
            return ((DefaultMutableTreeNode) parent).getChildAt(index);
        }

        public int getChildCount(Object parent) {
            return ((DefaultMutableTreeNode) parent).getChildCount();
        }

        /**
         * Allows sorting on every column, including the tree column that the favourites test sorts
         * on.
         */
        @Override
        public boolean isColumnSortable(int col) {
            return true;
        }
    }

    /**
     * Column 0 can come back either as a TreePath or as the node itself; both cases reduce to the
     * node's text, so the same helper reads rows in either view.
     */
    static String name(TreeTableView t, int row) {
        Object v = t.getValueAt(row, 0);
        return String.valueOf(v instanceof TreePath ? ((TreePath) v).getLastPathComponent() : v);
    }

    /** Built as FavouritePanel builds it; table view, sorting, find, and the tree view indents children. */
    @Test
    public void treeTableOfTheFavouritesPanel() throws Exception {
        // The view is built and shown inside the Callable given to edt, and that Callable's result
        // is handed back to the test thread.
        final TreeTableView t = edt(new Callable<TreeTableView>() {
            public TreeTableView call() {
                TreeTableView view = new TreeTableView();
                view.setTreeTableModel(new SortWrapper(new FavModel(favourites())));
                view.setView(0);
                view.setSortable(true);
                view.setSearchable(true);
                JFrame f = new JFrame("favourites");
                f.add(new JScrollPane(view));
                f.setSize(400, 300);
                f.setVisible(true);
                return view;
            }
        });
        // Remembers the row count of the starting view, so the switch back to TREE can be checked
        // against it.
        int collapsed = t.getRowCount();
        run(new Runnable() {
            public void run() {
                t.setView(TreeTableView.TABLE);
            }
        });
        assertEquals(TreeTableView.TABLE, t.getView());
        // Five rows, one for each node under root, so root itself is not a row in the table view.
        assertEquals(5, t.getRowCount());
        run(new Runnable() {
            public void run() {
                t.setSortingColumn(0, true);
            }
        });
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < t.getRowCount(); i++) {
            names.add(name(t, i));
        }
        // Siblings are sorted but the hierarchy is kept. Under My Favourites, Backup precedes
        // Network, and Network's own children Alarms and Topology follow it in sorted order.
        assertEquals("[My Favourites, Backup, Network, Alarms, Topology]", names.toString());
        shot(t.getRootPane(), "treetable");
        run(new Runnable() {
            public void run() {
                t.setView(TreeTableView.TREE);
            }
        });
        assertEquals(collapsed, t.getRowCount());

        run(new Runnable() {
            public void run() {
                t.setView(TreeTableView.TABLE);
            }
        });
        // The click is posted with invokeLater rather than run, so the test thread is not held up
        // if the Find dialog blocks its caller; the test thread then looks the dialog up by title.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                t.getSearchMenuItem().doClick();
            }
        });
        Window dlg = window("Find");
        // The sort survives the trip through the tree view, so Topology is at row 4 (My Favourites
        // 0, Backup 1, Network 2, Alarms 3). The lower-case "topo" must still match it.
        typeKeys(find(dlg, JTextField.class, "Table_FindDialog_textField"), "topo");
        click(dlg, "Table_FindDialog_findNextButton");
        // Polls up to 50 times at 50 ms each, about 2.5 s, because the search selects its row
        // through the event queue and not at once.
        for (int i = 0; i < 50 && t.getSelectedRow() != 4; i++) {
            Thread.sleep(50);
        }
        assertEquals(4, t.getSelectedRow());
        click(dlg, "Table_FindDialog_cancelButton");
        assertTrue(gone("Find"));

        // Expanding every node makes rows 0 and 1 a parent and its child, so comparing their label
        // x positions checks the indent.
        run(() -> {
            t.setView(TreeTableView.TREE);
            t.expandAllNodes();
        });
        assertTrue("a child is drawn right of its parent", labelX(t, 1) > labelX(t, 0));
        shot(t.getRootPane(), "treetable-tree");
    }

    /**
     * Renders the column-0 cell of a row, sizes it to 200 by 20 and lays it out, so that its first
     * child component gets a real x. The cast assumes the renderer is a Container whose component
     * 0 is the drawn label.
     */
    static int labelX(TreeTableView t, int row) throws Exception {
        return edt(() -> {
            Container cell = (Container) t.prepareRenderer(t.getCellRenderer(row, 0), row, 0);
            cell.setSize(200, 20);
            cell.doLayout();
            return cell.getComponent(0).getX();
        });
    }

    /** Name/value sheet with a child property, editing a value, a disabled property. */
    @Test
    public void treePropertySheet() throws Exception {
        // The sheet starts with IP and Mask at the top. Adding Gateway under IP turns IP into a
        // group, and Mask is switched off.
        final TreePropertyForm form = edt(new Callable<TreePropertyForm>() {
            public TreePropertyForm call() {
                TreePropertyForm f = new TreePropertyForm(new Object[][] {{"IP", "10.0.0.1"}, {"Mask", "255.0.0.0"}});
                f.addProperty("IP", "Gateway", "10.0.0.254");
                f.enableProperty("Mask", false);
                JFrame fr = new JFrame("properties");
                fr.add(new JScrollPane(f));
                fr.setSize(300, 200);
                fr.setVisible(true);
                return f;
            }
        });
        assertEquals("Name", form.getColumnName(0));
        assertEquals("Value", form.getColumnName(1));
        // Gateway is found by name even though it sits under IP and not at the top.
        assertEquals("10.0.0.254", form.getValue("Gateway"));
        run(new Runnable() {
            public void run() {
                // The rows are read in the TABLE view, where rowOf looks up Gateway, IP and Mask
                // by property.
                form.setView(TreeTableView.TABLE);
            }
        });
        // a property with children is a group and is not edited itself
        assertFalse(form.isCellEditable(rowOf(form, "IP"), 1));
        int row = rowOf(form, "Gateway");
        assertTrue(form.isCellEditable(row, 1));
        assertFalse(form.isCellEditable(rowOf(form, "Mask"), 1));
        // An unchanging copy of the row, so the anonymous Runnable can use it.
        final int r = row;
        run(new Runnable() {
            public void run() {
                // stopCellEditing commits the editor's text. Without it, the new address would
                // stay in the editor and getValue would still give the old one.
                form.editCellAt(r, 1);
                ((JTextComponent) form.getEditorComponent()).setText("10.0.0.2");
                form.getCellEditor().stopCellEditing();
            }
        });
        assertEquals("10.0.0.2", form.getValue("Gateway"));
        shot(form.getRootPane(), "treepropertyform");
    }

    /** Two sheets open at once keep their own properties; one added after sorting is shown. */
    @Test
    public void twoPropertySheets() throws Exception {
        // A second sheet is built and dropped at once. The first must still report its own IP,
        // which checks that the two forms keep separate properties.
        final TreePropertyForm first = edt(() -> {
            TreePropertyForm f = new TreePropertyForm(new Object[][] {{"IP", "10.0.0.1"}, {"Mask", "255.0.0.0"}});
            new TreePropertyForm(new Object[][] {{"Name", "sw-1"}});
            // Sorting is set before Gateway is added. A count of 3 (IP, Mask, Gateway) shows that
            // the late property still becomes a row.
            f.setSortingColumn(0, false);
            f.addProperty("Gateway", "10.0.0.254");
            return f;
        });
        assertEquals("10.0.0.1", first.getValue("IP"));
        assertEquals(3, first.getRowCount());
    }

    /**
     * A linear scan over the rows, comparing getPropertyAt with equals. It throws AssertionError
     * instead of returning -1, so a missing row fails the test with the property's name.
     */
    static int rowOf(TreePropertyForm form, Object property) {
        for (int i = 0; i < form.getRowCount(); i++) {
            if (property.equals(form.getPropertyAt(i))) {
                return i;
            }
        }
        throw new AssertionError("no row for " + property);
    }

    /** A listener removed from a property stops hearing it, and the property's other one still hears. */
    @Test
    public void propertyListenerRemoval() throws Exception {
        // The list keeps the order of the calls, so the assertion also shows that exactly one
        // listener fired.
        final List<String> heard = new ArrayList<String>();
        run(() -> {
            TreePropertyForm f = new TreePropertyForm(new Object[][] {{"IP", "10.0.0.1"}});
            ITreePropertyFormListener removed = (form, name, value) -> heard.add("removed " + value);
            // Two listeners are put on IP and only one is removed, so removeListener has to match
            // that listener instance, not just the property name.
            f.addListener("IP", (form, name, value) -> heard.add("kept " + value));
            f.addListener("IP", removed);
            f.removeListener("IP", removed);
            f.setValueAt("10.0.0.2", 0, 1);
        });
        assertEquals("[kept 10.0.0.2]", heard.toString());
    }

    /**
     * Builds one empty colour element; for example, color("background", 250, 250, 240) gives
     * <background r="250" g="250" b="240"/>.
     */
    static String color(String tag, int r, int g, int b) {
        return "<" + tag + " r=\"" + r + "\" g=\"" + g + "\" b=\"" + b + "\"/>";
    }

    /**
     * Assembles a whole style document: the tree style with row height 24 and a background, the
     * renderer style with a font and six colours, an optional editor style, and single selection
     * mode. Passing false leaves out the CellEditorStyle element, and incompleteTreeStyleFile uses
     * that to get a file the reader turns down.
     */
    static String treeXml(boolean withEditorStyle) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<TreeInfo>"
                + "<TreeStyle editable=\"false\" showsRootHandles=\"true\" visibleRowCount=\"12\" rootVisible=\"true\""
                + " rowHeight=\"24\">" + color("background", 250, 250, 240) + "</TreeStyle>"
                + "<CellRendererStyle openIcon=\"\" closedIcon=\"\" leafIcon=\"\" fontName=\"Dialog\" fontSize=\"13\""
                + " fontStyle=\"BOLD\">" + color("textSelectionColor", 255, 255, 255)
                + color("textNonSelectionColor", 0, 0, 0) + color("backgroundSelectionColor", 0, 0, 128)
                + color("backgroundNonSelectionColor", 250, 250, 240) + color("borderSelectionColor", 0, 0, 0)
                + color("background", 250, 250, 240) + "</CellRendererStyle>"
                + (withEditorStyle ? "<CellEditorStyle fontName=\"Dialog\" fontSize=\"12\" fontStyle=\"PLAIN\">"
                        + color("borderSelectionColor", 0, 0, 0) + "</CellEditorStyle>" : "")
                + "<SelectionModelStyle selectionMode=\"SINGLE\"/></TreeInfo>";
    }

    /** A tree styled by an XML file, with the default handler's popup (sort, cut, paste, add). */
    @Test
    public void treeFromXmlStyleFile() throws Exception {
        // Reading and saving must both succeed, because the tree below is built from the saved
        // .ser file and not from the XML.
        write("tt/tree.xml", treeXml(true));
        TreeXMLFileReader reader = new TreeXMLFileReader();
        assertTrue(reader.readXMLFile("tt/tree.xml"));
        assertTrue(reader.saveInformation("tt/tree.ser"));
        final DefaultMutableTreeNode root = new DefaultMutableTreeNode("Devices");
        final DefaultMutableTreeNode core = new DefaultMutableTreeNode("core");
        final DefaultMutableTreeNode edge = new DefaultMutableTreeNode("edge");
        // edge is added before core, so the Sort menu has an order to change.
        root.add(edge);
        root.add(core);
        edge.add(new DefaultMutableTreeNode("sw-9"));
        final TreeTemplate tree = edt(new Callable<TreeTemplate>() {
            public TreeTemplate call() throws Exception {
                TreeTemplate t = new TreeTemplate(new TreeStyleInformationManager("tt/tree.ser"));
                t.setModel(new SortableDefaultTreeModel(root));
                t.setTreeEventHandler(new DefaultTreeEventHandler(t));
                JFrame f = new JFrame("tree");
                f.add(new JScrollPane(t));
                f.setSize(300, 300);
                f.setVisible(true);
                return t;
            }
        });
        // All three values come from the file: rowHeight 24, the background 250,250,240, and
        // selectionMode SINGLE.
        assertEquals(24, tree.getRowHeight());
        assertEquals(new Color(250, 250, 240), tree.getBackground());
        assertEquals(TreeSelectionModel.SINGLE_TREE_SELECTION, tree.getSelectionModel().getSelectionMode());

        // a right button release, as X11 sends it (the popup trigger comes with the press there)
        run(new Runnable() {
            public void run() {
                // The event is aimed 5 px inside row 0's bounds so that it lands on a row, and it
                // carries BUTTON3 for the popup check.
                Rectangle r = tree.getRowBounds(0);
                tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(),
                        InputEvent.BUTTON3_MASK, r.x + 5, r.y + 5, 1, false, MouseEvent.BUTTON3));
            }
        });
        clickMenu("Sort");
        // After Sort, core is the first child of root, ahead of edge.
        assertEquals("core", tree.getModel().getChild(root, 0).toString());
        run(new Runnable() {
            public void run() {
                // All nodes are expanded first so that both paths are shown. Cut and paste then
                // move sw-9 out of edge and make it core's first child.
                tree.expandAllNodes();
                tree.setSelectionPath(new TreePath(new Object[] {root, edge, edge.getChildAt(0)}));
                tree.cutTreeNode();
                tree.setSelectionPath(new TreePath(new Object[] {root, core}));
                // pasteTreeNode declares a checked exception, which Runnable.run cannot throw, so
                // it is wrapped in an unchecked one.
                try {
                    tree.pasteTreeNode();
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        assertEquals(0, edge.getChildCount());
        assertEquals("sw-9", core.getChildAt(0).toString());

        run(new Runnable() {
            public void run() {
                // A right button release on core's row. The node added through "add node" must end
                // up under core after sw-9, as checked below.
                Rectangle r = tree.getRowBounds(tree.getRowForPath(new TreePath(new Object[] {root, core})));
                tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(),
                        InputEvent.BUTTON3_MASK, r.x + 5, r.y + 5, 1, false, MouseEvent.BUTTON3));
            }
        });
        final JMenuItem add = waitFor(() -> findShowing(JMenuItem.class, "add node"));
        // Posted with invokeLater so the Input dialog that the click opens does not hold up the
        // test thread, which then fills it in.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                add.doClick();
            }
        });
        Window input = window("Input");
        typeKeys(find(input, JTextField.class, null), "sw-10");
        click(input, "OK");
        // Waits for the event queue to settle before the model is read.
        idle();
        assertEquals("sw-10", core.getChildAt(1).toString());
        // typing a node's first letter selects it
        run(() -> {
            // Row 0 is selected first, then E is pressed; the only node whose name starts with e
            // is edge.
            tree.setSelectionRow(0);
            tree.dispatchEvent(new KeyEvent(tree, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_E, 'e'));
        });
        waitFor(() -> "edge".equals(String.valueOf(tree.getLastSelectedPathComponent())));
        shot(tree.getRootPane(), "tree");
    }

    /** With no row selected, typing the start of the last row's name selects that row. */
    @Test
    public void typingSelectsTheLastRow() throws Exception {
        final DefaultMutableTreeNode root = new DefaultMutableTreeNode("Devices");
        root.add(new DefaultMutableTreeNode("core"));
        root.add(new DefaultMutableTreeNode("edge"));
        final TreeTemplate tree = edt(() -> {
            TreeTemplate t = new TreeTemplate();
            t.setModel(new DefaultTreeModel(root));
            t.setTreeEventHandler(new DefaultTreeEventHandler(t));
            return t;
        });
        show(tree);
        // Nothing is selected before the key arrives, and edge is the last of the three rows
        // (Devices, core, edge).
        run(() -> tree.dispatchEvent(new KeyEvent(tree, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
                KeyEvent.VK_E, 'e')));
        waitFor(() -> "edge".equals(String.valueOf(tree.getLastSelectedPathComponent())));
    }

    /** In a sorted parent, a node put in between keeps the others in order, and a removed node takes its own row away. */
    @Test
    public void sortedParentInsertAndRemove() throws Exception {
        final DefaultMutableTreeNode root = new DefaultMutableTreeNode("Devices");
        final DefaultMutableTreeNode a = new DefaultMutableTreeNode("a");
        root.add(new DefaultMutableTreeNode("c"));
        root.add(a);
        root.add(new DefaultMutableTreeNode("b"));
        final List<String> rows = edt(() -> {
            SortableDefaultTreeModel model = new SortableDefaultTreeModel(root);
            model.setOrder(true);
            model.sort(root);
            // The JTree is created before the insert and the removal, so it receives the model's
            // change events for both.
            JTree t = new JTree(model);
            // After the sort the children are a, b, c. Inserting at index 1 gives a, d, b, c: d
            // keeps the index it was given and the others keep their order.
            model.insertNodeInto(new DefaultMutableTreeNode("d"), root, 1);
            List<String> names = new ArrayList<String>();
            for (int i = 0; i < model.getChildCount(root); i++) {
                names.add(model.getChild(root, i).toString());
            }
            // After a is removed, the JTree shows Devices, d, b, c. A row left over for a would
            // shift these names.
            model.removeNodeFromParent(a);
            for (int i = 0; i < t.getRowCount(); i++) {
                names.add(t.getPathForRow(i).getLastPathComponent().toString());
            }
            return names;
        });
        assertEquals("[a, d, b, c, Devices, d, b, c]", rows.toString());
    }

    /** A style file without the editor style is not valid and gives no style information. */
    @Test
    public void incompleteTreeStyleFile() throws Exception {
        write("tt/tree-bad.xml", treeXml(false));
        // The reader gives null for this file instead of throwing.
        assertNull(new TreeXMLFileReader().getTreeInfoFromXML("tt/tree-bad.xml"));
    }

    /** A tree styled by a file starts with an empty root, so added nodes are its only rows. */
    @Test
    public void styledTreeStartsEmpty() throws Exception {
        write("tt/tree-empty.xml", treeXml(true));
        TreeXMLFileReader reader = new TreeXMLFileReader();
        assertTrue(reader.readXMLFile("tt/tree-empty.xml"));
        assertTrue(reader.saveInformation("tt/tree-empty.ser"));
        // The row count is read on the event thread right after the add, without the tree ever
        // being shown.
        final int rows = edt(() -> {
            TreeTemplate t = new TreeTemplate(new TreeStyleInformationManager("tt/tree-empty.ser"));
            t.addObject((DefaultMutableTreeNode) t.getModel().getRoot(), "sw-1");
            return t.getRowCount();
        });
        // the visible root and sw-1
        assertEquals(2, rows);
    }

    /**
     * Waits until a showing menu item with this text exists, clicks it on the event thread, and
     * waits for the queue to settle, so callers can assert on the result right away.
     */
    static void clickMenu(String text) throws Exception {
        final JMenuItem item = waitFor(() -> findShowing(JMenuItem.class, text));
        run(new Runnable() {
            public void run() {
                item.doClick();
            }
        });
        idle();
    }

    /** Parent and children states follow each other and listeners hear each change. */
    @Test
    public void checkBoxTreeStatesAndEvents() throws Exception {
        // Every cell starts as NONE_SELECT; child c is then made not editable.
        final DefaultMutableTreeNode root = new DefaultMutableTreeNode(new FilterTreeCell("All", FilterTreeCell.NONE_SELECT));
        for (String s : new String[] {"a", "b", "c"}) {
            root.add(new DefaultMutableTreeNode(new FilterTreeCell(s, FilterTreeCell.NONE_SELECT)));
        }
        ((FilterTreeCell) ((DefaultMutableTreeNode) root.getChildAt(2)).getUserObject()).setEditable(false);
        final List<String> events = new ArrayList<String>();
        final FilterTreeTemplate tree = edt(new Callable<FilterTreeTemplate>() {
            public FilterTreeTemplate call() {
                FilterTreeTemplate t = new FilterTreeTemplate();
                t.setModel(new DefaultTreeModel(root));
                t.addNodeCheckChangeListener(new NodeCheckChangeListener() {
                    public void nodeCheckChanged(NodeCheckChangeEvent e) {
                        events.add(e.getFilterTreeCell() + ":" + e.getOldState() + ">" + e.getNewState());
                    }
                });
                JFrame f = new JFrame("checks");
                f.add(new JScrollPane(t));
                f.setSize(200, 200);
                f.setVisible(true);
                return t;
            }
        });
        // Row 1 is a. Pressing its box makes a ALL_SELECT and the parent All PART_SELECT, because
        // b and c are still unset; one event is heard, for a alone.
        pressCheckBox(tree, 1);
        assertEquals(FilterTreeCell.ALL_SELECT, TableTemplateTest.cell(tree, 1).getState());
        assertEquals(FilterTreeCell.PART_SELECT, TableTemplateTest.cell(tree, 0).getState());
        assertEquals("[a:0>1]", events.toString());
        // the locked entry does not change
        pressCheckBox(tree, 3);
        // Row 3 is c, the cell that was made not editable, so pressing its box leaves it
        // NONE_SELECT.
        assertEquals(FilterTreeCell.NONE_SELECT, TableTemplateTest.cell(tree, 3).getState());
        // Pressing a again clears it, and with no child set the parent goes back to NONE_SELECT.
        pressCheckBox(tree, 1);
        assertEquals(FilterTreeCell.NONE_SELECT, TableTemplateTest.cell(tree, 0).getState());
    }

    /** The drop-down is a tree; a click on a node selects it and closes the popup. */
    @Test
    public void treeComboBox() throws Exception {
        final TreeComboBox combo = edt(new Callable<TreeComboBox>() {
            public TreeComboBox call() {
                TreeComboBox c = new TreeComboBox(new DefaultTreeModel(favourites()));
                // With FlowLayout the frame keeps the combo at its preferred 200 by 24 instead of
                // stretching it.
                c.setPreferredSize(new java.awt.Dimension(200, 24));
                JFrame f = new JFrame("combo");
                f.setLayout(new java.awt.FlowLayout());
                f.add(c);
                f.setSize(300, 300);
                f.setVisible(true);
                return c;
            }
        });
        run(new Runnable() {
            public void run() {
                combo.showPopup();
            }
        });
        idle();
        final JTree tree = combo.getTree();
        assertTrue(tree.isShowing());
        run(new Runnable() {
            public void run() {
                // Row 1 of the popup tree is My Favourites, below row 0 which is root. A single
                // press at the middle of its bounds must select the node and close the popup.
                Rectangle r = tree.getRowBounds(1);
                MouseEvent press = new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                        InputEvent.BUTTON1_MASK, r.x + r.width / 2, r.y + r.height / 2, 1, false, MouseEvent.BUTTON1);
                tree.dispatchEvent(press);
            }
        });
        idle();
        Object selected = combo.getSelectedItem();
        assertNotNull(selected);
        // The combo's selected item is the node's TreePath, not the node itself.
        assertEquals("My Favourites", String.valueOf(((TreePath) selected).getLastPathComponent()));
        assertFalse(combo.isPopupVisible());
        shot(combo.getRootPane(), "treecombobox");
    }

    /** The find dialog selects the next matching node; an absent name gives a message. */
    @Test
    public void treeSearch() throws Exception {
        final DefaultMutableTreeNode root = favourites();
        final JTree tree = edt(new Callable<JTree>() {
            public JTree call() {
                JTree t = new JTree(root);
                // Expanding rows 0 to 9 in order opens every node, because each expansion adds
                // rows that later indices reach. expandRow on an index past the last row has no
                // effect.
                for (int i = 0; i < 10; i++) {
                    t.expandRow(i);
                }
                JFrame f = new JFrame("search");
                f.add(new JScrollPane(t));
                f.setSize(300, 300);
                f.setVisible(true);
                new TreeSearch().showSearchDialog(f, "Find node", false, t);
                return t;
            }
        });
        Window dlg = window("Find node");
        JTextField what = find(dlg, JTextField.class, "FindDialog_textField");
        // "ALARM" in capitals finds Alarms, so the match ignores case and need not cover the whole
        // name.
        typeKeys(what, "ALARM");
        click(dlg, "FindDialog_findNextButton");
        // Polls for up to about 2.5 s until the search has set a selection.
        for (int i = 0; i < 50 && null == tree.getSelectionPath(); i++) {
            Thread.sleep(50);
        }
        assertEquals("Alarms", String.valueOf(tree.getSelectionPath().getLastPathComponent()));
        shot(dlg, "treesearch");
        // No node has "printer" in its name, so a message window appears, and its OK is clicked
        // before the dialog is cancelled.
        typeKeys(what, "printer");
        click(dlg, "FindDialog_findNextButton");
        Window msg = waitMessage(dlg);
        click(msg, "OK");
        click(dlg, "FindDialog_cancelButton");
        assertTrue(gone("Find node"));
    }

    /** Searching up finds the nearest match shown above, even below a matching node. */
    @Test
    public void treeSearchUpwards() throws Exception {
        final DefaultMutableTreeNode root = favourites();
        // Zone becomes root's last child, after My Favourites, and it is selected so that the
        // upward search starts from it.
        final DefaultMutableTreeNode zone = new DefaultMutableTreeNode("Zone");
        root.add(zone);
        final JTree tree = edt(() -> {
            JTree t = new JTree(root);
            for (int i = 0; i < 10; i++) {
                t.expandRow(i);
            }
            t.setSelectionPath(new TreePath(zone.getPath()));
            JFrame f = new JFrame("search up");
            f.add(new JScrollPane(t));
            f.setSize(300, 300);
            f.setVisible(true);
            new TreeSearch().showSearchDialog(f, "Find up", false, t);
            return t;
        });
        Window dlg = window("Find up");
        click(dlg, "FindDialog_upRadioButton");
        typeKeys(find(dlg, JTextField.class, "FindDialog_textField"), "o");
        click(dlg, "FindDialog_findNextButton");
        // Waits until the selection has moved off Zone.
        waitFor(() -> zone != tree.getLastSelectedPathComponent());
        // shown above Zone: ..., Network, Topology, Alarms, Backup; the nearest with an "o" is Topology
        assertEquals("Topology", String.valueOf(tree.getLastSelectedPathComponent()));
        click(dlg, "FindDialog_cancelButton");
        assertTrue(gone("Find up"));
    }
}
