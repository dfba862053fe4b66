/*
 * Stand-in for the paging-tree server: an ITreeService over a tree held in memory. Rows are the
 * positions of the nodes in the current expanded view; the page map index carries the row count
 * and a serial number that changes only when the tree itself is changed.
 */
package com.beldatra.standin.pagingtree;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import com.beldatra.iview.templates.pagingtree.client.PageMapIndex;
import com.beldatra.iview.templates.pagingtree.csi.ITreeService;
import com.beldatra.iview.templates.pagingtree.csi.TreeViewNode;

/**
 * Tree service over in-memory nodes, made by InMemoryTreeServiceFactory.
 */
public class InMemoryTreeService implements ITreeService
{
    private static final AtomicLong IDS = new AtomicLong();

    /** Sort name of the label column. */
    public static final String LABEL = "label";

    private final long id = IDS.incrementAndGet();

    private final List<Node> roots;

    private final List<String> attributeNames;

    private int serialNumber = 1;

    private List<Node> printRows;

    private boolean closed;

    InMemoryTreeService(List<Node> roots, List<String> attributeNames, int expandLevel)
    {
        this.roots = roots;
        this.attributeNames = attributeNames;
        for (Node n : all(roots, new ArrayList<Node>()))
        {
            n.expanded = n.level < expandLevel && !n.children.isEmpty();
        }
    }

    /** A node of the in-memory tree; attributes fill the columns after the label. */
    public static class Node
    {
        final String key;

        final String label;

        final String[] attributes;

        final List<Node> children = new ArrayList<Node>();

        Node parent;

        int level;

        boolean expanded;

        /** Creates a node with its key, label, attribute values and children. */
        public Node(String key, String label, String[] attributes, Node... children)
        {
            this.key = key;
            this.label = label;
            this.attributes = attributes;
            for (Node c : children)
            {
                c.parent = this;
                this.children.add(c);
            }
        }
    }

    private static List<Node> all(List<Node> nodes, List<Node> out)
    {
        for (Node n : nodes)
        {
            n.level = null == n.parent ? 0 : n.parent.level + 1;
            out.add(n);
            all(n.children, out);
        }
        return out;
    }

    private static List<Node> visible(List<Node> nodes, List<Node> out)
    {
        for (Node n : nodes)
        {
            out.add(n);
            if (n.expanded)
            {
                visible(n.children, out);
            }
        }
        return out;
    }

    private synchronized List<Node> rows()
    {
        if (closed)
        {
            throw new IllegalStateException("tree service " + id + " is closed");
        }
        return visible(roots, new ArrayList<Node>());
    }

    private Node find(String key)
    {
        for (Node n : all(roots, new ArrayList<Node>()))
        {
            if (n.key.equals(key))
            {
                return n;
            }
        }
        return null;
    }

    private void fill(PageMapIndex pmi, int rowCount)
    {
        if (null != pmi)
        {
            pmi.setRowCount(rowCount);
            pmi.setSerialNumber(serialNumber);
        }
    }

    private static TreeViewNode view(Node n)
    {
        TreeViewNode v = new TreeViewNode(n.key, n.label, n.children.isEmpty());
        v.setLevel(n.level);
        v.setExpanded(n.expanded);
        for (String a : n.attributes)
        {
            v.add(a);
        }
        return v;
    }

    private static List<TreeViewNode> views(List<Node> rows, int start, int size)
    {
        List<TreeViewNode> out = new ArrayList<TreeViewNode>();
        for (int i = Math.max(0, start); i < Math.min(rows.size(), start + size); i++)
        {
            out.add(view(rows.get(i)));
        }
        return out;
    }

    @Override
    public long getId()
    {
        return id;
    }

    @Override
    public synchronized int getRowCount()
    {
        return rows().size();
    }

    @Override
    public synchronized int changeExpandState(int row, PageMapIndex pmi)
    {
        List<Node> rows = rows();
        Node n = rows.get(row);
        if (!n.children.isEmpty())
        {
            n.expanded = !n.expanded;
        }
        int count = rows().size();
        fill(pmi, count);
        return count - rows.size();
    }

    @Override
    public synchronized List<String> getKeys(int[] rowIndex)
    {
        List<String> keys = new ArrayList<String>();
        for (TreeViewNode v : getViewNodes(rowIndex))
        {
            keys.add(v.getKey());
        }
        return keys;
    }

    @Override
    public synchronized List<TreeViewNode> loadPage(int startRow, int size, PageMapIndex pmi)
    {
        List<Node> rows = rows();
        fill(pmi, rows.size());
        return views(rows, startRow, size);
    }

    @Override
    public synchronized int loadByKey(String key, PageMapIndex pmi)
    {
        Node n = find(key);
        for (Node p = null == n ? null : n.parent; null != p; p = p.parent)
        {
            p.expanded = true;
        }
        List<Node> rows = rows();
        fill(pmi, rows.size());
        return rows.indexOf(n);
    }

    @Override
    public synchronized int[] loadByKeys(String[] keys, PageMapIndex pmi)
    {
        int[] result = new int[keys.length];
        for (int i = 0; i < keys.length; i++)
        {
            result[i] = loadByKey(keys[i], pmi);
        }
        fill(pmi, rows().size());
        return result;
    }

    @Override
    public synchronized int getParentRow(int rowIndex)
    {
        List<Node> rows = rows();
        return rows.indexOf(rows.get(rowIndex).parent);
    }

    @Override
    public synchronized void close()
    {
        closed = true;
    }

    @Override
    public synchronized void sort(String extentColName, boolean ascend)
    {
        final int column = LABEL.equals(extentColName) ? -1 : attributeNames.indexOf(extentColName);
        if (!LABEL.equals(extentColName) && column < 0)
        {
            throw new IllegalArgumentException("no column named " + extentColName);
        }
        Comparator<Node> byColumn = Comparator.comparing(
                n -> column < 0 ? n.label : column < n.attributes.length ? n.attributes[column] : "");
        sort(roots, ascend ? byColumn : byColumn.reversed());
    }

    private static void sort(List<Node> nodes, Comparator<Node> order)
    {
        Collections.sort(nodes, order);
        for (Node n : nodes)
        {
            sort(n.children, order);
        }
    }

    /** Nodes are held in memory, so a row is always current: only the row is checked. */
    @Override
    public synchronized void refresh(int row)
    {
        rows().get(row);
    }

    @Override
    public synchronized List<TreeViewNode> getViewNodes(int[] rowIndex)
    {
        List<Node> rows = rows();
        List<TreeViewNode> out = new ArrayList<TreeViewNode>();
        for (int r : rowIndex)
        {
            out.add(view(rows.get(r)));
        }
        return out;
    }

    @Override
    public synchronized int[] getRows(String... keys)
    {
        List<Node> rows = rows();
        int[] result = new int[keys.length];
        for (int i = 0; i < keys.length; i++)
        {
            result[i] = rows.indexOf(find(keys[i]));
        }
        return result;
    }

    @Override
    public synchronized int initPrint()
    {
        printRows = rows();
        return printRows.size();
    }

    @Override
    public synchronized List<TreeViewNode> loadPrintPage(int startRow, int size)
    {
        if (null == printRows)
        {
            throw new IllegalStateException("initPrint was not called");
        }
        return views(printRows, startRow, size);
    }

    @Override
    public synchronized void clearPrintInfo()
    {
        printRows = null;
    }

    @Override
    public synchronized int showFirstChild(int row, boolean expand, PageMapIndex pmi)
    {
        Node n = rows().get(row);
        if (n.children.isEmpty())
        {
            fill(pmi, rows().size());
            return -1;
        }
        n.expanded = true;
        Node child = n.children.get(0);
        while (expand && !child.children.isEmpty())
        {
            child.expanded = true;
            child = child.children.get(0);
        }
        List<Node> rows = rows();
        fill(pmi, rows.size());
        return rows.indexOf(child);
    }

    @Override
    public synchronized String getNextMatch(String prefix, int startRow)
    {
        List<Node> rows = rows();
        String p = prefix.toLowerCase();
        for (int i = 0; i < rows.size(); i++)
        {
            Node n = rows.get((Math.max(0, startRow) + i) % rows.size());
            if (n.label.toLowerCase().startsWith(p))
            {
                return n.key;
            }
        }
        return null;
    }
}
