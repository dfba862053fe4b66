package com.beldatra.iview.templates.pagingtree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import com.beldatra.iview.framework.mainframe.MDIFrame;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.templates.pagingtree.client.ITreeServiceFactory;
import com.beldatra.iview.templates.pagingtree.client.PagingTree;
import com.beldatra.iview.templates.pagingtree.client.PagingTreeOperations;
import com.beldatra.iview.templates.pagingtree.csi.TreeViewNode;
import com.beldatra.standin.pagingtree.InMemoryTreeService.Node;
import com.beldatra.standin.pagingtree.InMemoryTreeServiceFactory;
import com.beldatra.standin.StartedProgram;
import com.beldatra.standin.printer.FilePrinter;

/**
 * The paging tree over the in-memory tree-service stand-in: expand, select by
 * key, sort, then save, print and preview it.
 */
public class PagingTreeTest
{
    private static JFrame frame;

    @BeforeClass
    public static void setUp() throws Exception
    {
        SwingUtilities.invokeAndWait(() -> {
            frame = new MDIFrame("main");
            frame.setSize(500, 400);
            frame.setVisible(true);
        });
        FrameworkUtilities.setMainFrame(frame);
    }

    private static ITreeServiceFactory network()
    {
        Node root = new Node("net", "Network", new String[] {"", ""},
                new Node("bj", "Beijing", new String[] {"City", "2"},
                        new Node("bj-1", "NE Beijing 1", new String[] {"Router", "Critical"}),
                        new Node("bj-2", "NE Beijing 2", new String[] {"Switch", "Minor"})),
                new Node("am", "Amsterdam", new String[] {"City", "1"},
                        new Node("am-1", "NE Amsterdam 1", new String[] {"Router", "Major"})));
        return new InMemoryTreeServiceFactory(new ArrayList<Node>(Arrays.asList(root)), "Type", "Severity");
    }

    private static PagingTree show(ITreeServiceFactory factory, List<Object[]> errors) throws Exception
    {
        PagingTree[] tree = new PagingTree[1];
        SwingUtilities.invokeAndWait(() -> {
            tree[0] = new PagingTree(factory, "network", 1);
            tree[0].setColumnNames("Name", "Type", "Severity");
            tree[0].setExceptionHandler((op, t) -> errors.add(new Object[] {op, t}));
            frame.getContentPane().removeAll();
            frame.getContentPane().add(tree[0]);
            frame.validate();
        });
        return tree[0];
    }

    /** The labels of the shown rows (call on the event thread). */
    private static List<String> labels(PagingTree tree)
    {
        List<String> out = new ArrayList<String>();
        for (int r = 0; r < tree.getRowCount(); r++)
        {
            Object v = tree.getJTable().getValueAt(r, 0);
            out.add(null == v ? null : ((TreeViewNode) v).getLabel());
        }
        return out;
    }

    private static void eventually(Object expected, Callable<Object> actual) throws Exception
    {
        try
        {
            StartedProgram.waitFor(String.valueOf(expected), () -> expected.equals(actual.call()) ? true : null);
        }
        catch (AssertionError e)
        {
            assertEquals(expected, StartedProgram.onEventThread(actual));
        }
    }

    private static void rows(PagingTree tree, String... expected) throws Exception
    {
        eventually(Arrays.asList(expected), () -> labels(tree));
    }

    @Test
    public void expandsSelectsByKeyAndSorts() throws Exception
    {
        List<Object[]> errors = new ArrayList<Object[]>();
        PagingTree tree = show(network(), errors);
        rows(tree, "Network", "Beijing", "Amsterdam");
        SwingUtilities.invokeAndWait(() -> tree.changeExpandState(1));
        rows(tree, "Network", "Beijing", "NE Beijing 1", "NE Beijing 2", "Amsterdam");
        SwingUtilities.invokeAndWait(() -> tree.setSelectedKeys("am-1"));
        rows(tree, "Network", "Beijing", "NE Beijing 1", "NE Beijing 2", "Amsterdam", "NE Amsterdam 1");
        eventually(Arrays.asList("am-1"), () -> tree.getSelectedKeys());
        SwingUtilities.invokeAndWait(() -> tree.sortBy("label", true));
        rows(tree, "Network", "Amsterdam", "NE Amsterdam 1", "Beijing", "NE Beijing 1", "NE Beijing 2");
        eventually(Arrays.asList("am-1"), () -> tree.getSelectedKeys());
        SwingUtilities.invokeAndWait(() -> tree.sortBy("Owner", true));
        StartedProgram.waitFor("the sort error", () -> 1 == errors.size() ? true : null);
        assertEquals(PagingTreeOperations.SORT, errors.get(0)[0]);
        rows(tree, "Network", "Amsterdam", "NE Amsterdam 1", "Beijing", "NE Beijing 1", "NE Beijing 2");
    }

    @Test
    public void reportsAServiceThatCannotBeCreated() throws Exception
    {
        List<Object[]> errors = new ArrayList<Object[]>();
        ITreeServiceFactory down = new InMemoryTreeServiceFactory(new ArrayList<Node>())
        {
            @Override
            public com.beldatra.iview.templates.pagingtree.csi.ITreeService createTreeService(String tree, int level,
                    com.beldatra.iview.templates.pagingtree.client.ITreeChangeListener l, java.util.Properties props)
            {
                throw new IllegalStateException("server down");
            }
        };
        PagingTree tree = show(down, errors);
        StartedProgram.waitFor("the load error", () -> !errors.isEmpty() ? true : null);
        assertEquals(PagingTreeOperations.LOAD_PAGE, errors.get(0)[0]);
        assertEquals("server down", ((Throwable) errors.get(0)[1]).getMessage());
        assertEquals(0, tree.getRowCount());
    }

    @Test
    public void savesPrintsAndPreviewsTheShownRows() throws Exception
    {
        PagingTree tree = show(network(), new ArrayList<Object[]>());
        rows(tree, "Network", "Beijing", "Amsterdam");
        SwingUtilities.invokeAndWait(() -> tree.changeExpandState(1));
        rows(tree, "Network", "Beijing", "NE Beijing 1", "NE Beijing 2", "Amsterdam");

        File csv = new File("out/tree.csv").getAbsoluteFile();
        csv.getParentFile().mkdirs();
        csv.delete();
        assertTrue(tree.saveTree(frame, csv.getPath(), true, "Network", "", "admin"));
        StartedProgram.waitFor("the saved tree", () -> csv.exists()
            && new String(Files.readAllBytes(csv.toPath()), StandardCharsets.UTF_8).contains("Amsterdam") ? true : null);
        String text = new String(Files.readAllBytes(csv.toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.matches("(?s).*NE Beijing 2.*,Switch,Minor.*Amsterdam.*"));

        String[] before = FilePrinter.getOutputDirectory().list();
        int jobs = null == before ? 0 : before.length;
        StartedProgram.aside(() -> tree.printTree(frame, "Network", "", "admin"));
        StartedProgram.press("Print", "Print");
        File job = new File(FilePrinter.getOutputDirectory(), "job-" + (jobs + 1) + ".ps");
        StartedProgram.waitFor("the print job", () -> job.exists()
            && new String(Files.readAllBytes(job.toPath()), StandardCharsets.ISO_8859_1).contains("%%EOF") ? true : null);

        StartedProgram.aside(() -> {
            tree.previewTree(frame, "Network", "", "admin");
            return null;
        });
        StartedProgram.press("Print Preview", "Close");
    }
}
