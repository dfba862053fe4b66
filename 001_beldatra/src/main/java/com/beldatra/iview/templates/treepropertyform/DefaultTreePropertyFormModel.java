package com.beldatra.iview.templates.treepropertyform;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.templates.filtertreetable.AbstractTreeTableModel;
import com.beldatra.iview.templates.filtertreetable.Sorter;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.Parameter;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * This class is implementation of TreeModel for the TreePropertyForm, it contains the values of
 * properties in TreePropertyForm,and manage the operations.
 */
public class DefaultTreePropertyFormModel extends AbstractTreeTableModel implements TreePropertyFormModel {
    /**
     * Shared by every instance of this model; warnings come from getValueAt when a node holds
     * something other than a Parameter.
     */
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(DefaultTreePropertyFormModel.class,
            "IVIEW");

    /**
     * The resource bundle for localization.
     */
    private static ResourceBundle res = ResourceMng.getInstance().getResourceBundleFromPropertyFile(
            "mainfrm/iview/templates/treepropertyform/Res");

    /**
     * An instance of root node. This is a DefaultMutableTreeNode with user object being a Parameter
     * named "Root".
     */
    private DefaultMutableTreeNode root;

    /**
     * Stores listeners as class/listener pairs; the fire methods below walk it two entries at a
     * time.
     */
    protected EventListenerList listenerList = new EventListenerList();

    /**
     * The default column names.
     */
    private String[] columnNames = {res.getString("Name"), res.getString("Value")};

    /**
     * A set of disabled property. A disabled property will not be editable
     */
    private Vector disabledProperties = new Vector();

    /**
     * A set to store index of each indext tree nodes in the tree, key is tree node, the value is
     * an array containing the child's positions.
     */
    private HashMap indexMap = new HashMap();

    /**
     * A sorter to sort all nodes.
     */
    private Sorter sorter = new Sorter();

    /**
     * Default constructor. Create an empty TreePropertyForm model.
     *
     */
    public DefaultTreePropertyFormModel() {
        this(new DefaultMutableTreeNode(new Parameter("Root", null)));
    }

    private DefaultTreePropertyFormModel(DefaultMutableTreeNode rootNode) {
        super(rootNode);
        root = rootNode;
    }

    /**
     * Constructor. Create a TreePropertyForm with specified column names
     *
     * @param columnNames
     *            specified column names
     */
    public DefaultTreePropertyFormModel(String[] columnNames) {
        this(new DefaultMutableTreeNode(new Parameter("Root", null)));

        // A null array keeps the localized default Name and Value headers.
        if (columnNames != null) {
            this.columnNames = columnNames;
        }
    }

    /**
     * Constructor. Create the TreePropertyForm and set properties.
     *
     * @param values
     *            specified properties.
     */
    public DefaultTreePropertyFormModel(Object[][] values) {
        this(new DefaultMutableTreeNode(new Parameter("Root", null)));
        // Children are allowed on the root before createChildren adds nodes to it.
        root.setAllowsChildren(true);
        createChildren(root, values);
    }

    /**
     * Constructor. Create the TreePropertyForm and set properties, and display the specified
     * column names
     *
     * @param values
     *            specified properties.
     * @param columnNames
     *            the names will be displayed as the column names.
     */
    public DefaultTreePropertyFormModel(Object[][] values, String[] columnNames) {
        this(new DefaultMutableTreeNode(new Parameter("Root", null)));

        if (columnNames != null) {
            this.columnNames = columnNames;
        }

        // Column names are set before the root is cleared and refilled. Nothing in between reads
        // them, so the order does not matter here.
        root.removeAllChildren();
        root.setAllowsChildren(true);
        createChildren(root, values);
    }

    /**
     * Create children tree node of parent node or recursively create node from the value array.
     *
     * @param parentNode
     *            parent tree node
     * @param children
     *            properties array
     */
    private void createChildren(DefaultMutableTreeNode parentNode, Object[][] children) {
        // Each row is read as {name, value}. If the value is itself an Object[][], the row becomes
        // a branch named by the name and built from those rows, and its Parameter value stays
        // null. Otherwise the row becomes a leaf holding the value. An empty array adds nothing.
        Parameter userObject = null;
        Object childValue = null;
        DefaultMutableTreeNode tempNode = null;

        for (int i = 0; i < children.length; i++) {
            userObject = new Parameter(children[i][0], null);
            tempNode = new DefaultMutableTreeNode(userObject);
            childValue = children[i][1];

            // A nested array becomes child nodes, never a value. That is how a branch is told
            // apart from a leaf.
            if (childValue instanceof Object[][]) {
                createChildren(tempNode, (Object[][]) childValue);
            } else {
                userObject.setValue(childValue);
            }

            // The node is added after its subtree is built, so each parent sees its children in
            // array order.
            parentNode.add(tempNode);
        }
    }

    /**
     * Get the value at the given node of the column.
     *
     * @param rowNode
     *            a tree node
     * @param column
     *            the column of the tree node
     *
     * @return value of the node in the column, or null for any other column
     */
    public Object getValueAt(Object rowNode, int column) {
        // Column 0 is the Parameter name and column 1 its value. Any other column gives null.
        Object userObj = ((DefaultMutableTreeNode) rowNode).getUserObject();
        // The first column
        if (column == 0) {
            if (!(userObj instanceof Parameter)) {
                LOGGER.warn("userObj is not a Parameter " + userObj.toString());
            }

            return ((Parameter) userObj).getName();
            // The second column
        } else if (column == 1) {
            return ((Parameter) userObj).getValue();
        }

        return null;
    }

    /**
     * Get the property at the given node.
     *
     * @param node
     *            a tree node
     *
     * @return the property value of the node
     */
    public Object getProperty(Object node) {
        // The "property" of a node is its Parameter name, the same key that findNodeForProperty
        // matches.
        return getValueAt(node, 0);
    }

    /**
     * Set the specified property and value at the given node.
     *
     * @param property
     *            property value
     * @param value
     *            value to be set
     * @param node
     *            node to be set
     */
    public void setProperty(Object property, Object value, Object node) {
        // The name is written before the value, and each write sends its own nodes-changed event,
        // so listeners are notified twice.
        setValueAt(property, node, 0);
        setValueAt(value, node, 1);
    }

    /**
     * Determine whether the value at the given node will be editable or not.
     *
     * @param node
     *            a tree node
     * @param column
     *            a column of this tree node
     *
     * @return indicate whether the value of the node can be editable.
     */
    public boolean isCellEditable(Object node, int column) {
        // Only the value column can edit
        if ((column == 0) || !isLeaf(node)) {
            return false;
        }

        // The disabled check compares against the node's property name, the key enableProperty
        // stores.
        if (disabledProperties.contains(getProperty(node))) {
            return false;
        }

        return true;
    }

    /**
     * Set the value to the given node in the property or the value column.
     *
     * @param value
     *            value to be set
     * @param node
     *            a tree node
     * @param column
     *            the column of the node
     *
     * @throws IndexOutOfBoundsException
     *             thrown when the column is neither the property nor the value column.
     */
    public final void setValueAt(Object value, Object node, int column) {
        // The Parameter is changed in place. valueForPathChanged then stores the same object back
        // and sends the change event.
        Parameter prop = (Parameter) ((DefaultMutableTreeNode) node).getUserObject();

        if (column == 1) {
            prop.setValue(value);
        } else if (column == 0) {
            prop.setName(value);
        } else {
            // Only columns 0 and 1 exist in the data. Any other index throws here, not silently
            // ignored.
            throw new IndexOutOfBoundsException("column = " + column +
                ", it should be VALUE_COLUMN or PROPERTY_COLUMN");
        }

        // The path is built up to this model's root, so the event locates the node from the top
        // of the tree.
        TreePath path = new TreePath(getPathToRoot((TreeNode) node));
        valueForPathChanged(path, prop);
    }


    /**
     * Determine the class type for a column.
     *
     * @param column
     *            a specified column
     *
     * @return the Class type for the column
     */
    public Class getColumnClass(int column) {
        if (column == 0) {
            return Parameter.class;
        }

        return Object.class;
    }

    /**
     * Return the ammount of columns this model contains.
     *
     * @return the ammount of columns this model contains
     */
    public final int getColumnCount() {
        return columnNames.length;
    }

    /**
     * Return the column name of specified column.
     *
     * @param column
     *            a specified column
     *
     * @return the column name
     */
    public String getColumnName(int column) {
        // No range check. An index outside columnNames throws ArrayIndexOutOfBoundsException.
        return columnNames[column];
    }

    /**
     * Add tree model listener.
     *
     * @param tblModelListener
     *            a TreeModelListener
     */
    public void addTreeModelListener(TreeModelListener tblModelListener) {
        listenerList.add(TreeModelListener.class, tblModelListener);
    }

    /**
     * Get the child node at the given index of the parent node.
     *
     * @param parent
     *            a parent node
     * @param index
     *            the index of the child
     *
     * @return the child node
     */
    public Object getChild(Object parent, int index) {
        // After sorting, the given index is a sorted position and is mapped back to the child's
        // real position. Unsorted nodes use the index as it is.
        int[] indices = (int[]) indexMap.get(parent);

        if (indices != null) {
            return ((TreeNode) parent).getChildAt(indices[index]);
        } else {
            return ((TreeNode) parent).getChildAt(index);
        }
    }

    /**
     * Return the ammont of children of a given node.
     *
     * @param parent
     *            a specified node
     *
     * @return the ammont of children
     */
    public int getChildCount(Object parent) {
        return ((TreeNode) parent).getChildCount();
    }

    /**
     * Get the index of the speicified child node of the parent node
     *
     * @param parent
     *            a parent node
     * @param child
     *            a child node
     *
     * @return the index of the specified child node
     */
    public int getIndexOfChild(Object parent, Object child) {
        int index = ((TreeNode) parent).getIndex((TreeNode) child);
        int[] indices = (int[]) indexMap.get(parent);

        if (indices != null) {
            for (int i = 0; i < indices.length; i++) {
                if (indices[i] == index) {
                    return i;
                }
            }
        }

        return index;
    }

    /**
     * Return the root node of the model
     *
     * @return the root node of the model
     */
    public Object getRoot() {
        return root;
    }

    /**
     * Determine whether a given is a leaf or not
     *
     * @param node
     *            a given node
     *
     * @return indicate whether a given is a leaf or not.
     */
    public boolean isLeaf(Object node) {
        return ((TreeNode) node).isLeaf();
    }

    /**
     * Remove tree model listener.
     *
     * @param listener
     *            a TreeModelListener
     */
    public void removeTreeModelListener(TreeModelListener listener) {
        listenerList.remove(TreeModelListener.class, listener);
    }

    /**
     * Invoked this to insert newValue as the user object of the TreeNode identified by path.
     *
     * @param path
     *            a tree path
     * @param newValue
     *            value to be insert
     */
    public void valueForPathChanged(TreePath path, Object newValue) {
        // Replaces the node's user object, then tells listeners that this node changed.
        MutableTreeNode treeNode = (MutableTreeNode) path.getLastPathComponent();
        treeNode.setUserObject(newValue);
        nodeChanged(treeNode);
    }

    /**
     * The root has no parent, so it is reported with null child indices, meaning the root itself.
     * A node whose parent does not list it, or a parentless node other than the root, sends no
     * event.
     */
    public void nodeChanged(TreeNode treeNode) {
        if (null == listenerList || null == treeNode) {
            return;
        }

        TreeNode parent = treeNode.getParent();

        if (parent != null) {
            int anIndex = getIndexOfChild(parent, treeNode);

            if (anIndex != -1) {
                nodesChanged(parent, new int[] {anIndex});
            }

        } else if (treeNode == getRoot()) {
            nodesChanged(treeNode, null);
        }
    }

    /**
     * Indices must be valid positions in treeNode as getChild uses them. An empty array sends
     * nothing. A null array sends an event only for the root.
     */
    public void nodesChanged(TreeNode treeNode, int[] childIndices) {
        if (null == treeNode) {
            return;
        }

        if (childIndices != null) {
            int cCount = childIndices.length;

            if (cCount > 0) {
                Object[] cChildrenArr = new Object[cCount];

                for (int counter = 0; counter < cCount; counter++) {
                    cChildrenArr[counter] = getChild(treeNode, childIndices[counter]);
                }

                // The event carries the path to the parent plus the changed children, in the same
                // order as childIndices.
                fireTreeNodesChanged(this, getPathToRoot(treeNode), childIndices, cChildrenArr);
            }
        } else if (treeNode == getRoot()) {
            fireTreeNodesChanged(this, getPathToRoot(treeNode), null, null);
        }
    }

    /**
     * Notify all the listeners that have registered interest for
     * notification on this event type. The event instance
     * is lazily created using the parameters passed into
     * the fire method.
     *
     * @param source The node being changed
     * @param path The path to the root node
     * @param childIndices The indices of the changed elements
     * @param children The changed elements
     *
     * @see EventListenerList
     */
    protected void fireTreeNodesChanged(Object source, Object[] path, int[] childIndices,
        Object[] children) {
        // Guaranteed to return a non-null array
        Object[] listeners = listenerList.getListenerList();
        TreeModelEvent evt = null;

        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (TreeModelListener.class == listeners[i]) {
                // Lazily create the event:
                if (null == evt) {
                    // Built once and only when at least one TreeModelListener exists, then shared
                    // by all of them.
                    evt = new TreeModelEvent(source, path, childIndices, children);
                }

                ((TreeModelListener) listeners[i + 1]).treeNodesChanged(evt);
            }
        }
    }

    /**
     * Reports that the whole subtree under treeNode may have changed, so listeners reload it
     * instead of patching single rows.
     */
    public void nodeStructureChanged(TreeNode treeNode) {
        if (null == treeNode) {
            return;
        }

        // The child indices and children are null, which marks a structure change of the whole
        // node.
        fireTreeStructureChanged(this, getPathToRoot(treeNode), null, null);
    }


    /**
     * Notify all the listeners that have registered interest for
     * notification on this event type. The event instance
     * is lazily created using the parameters passed into
     * the fire method.
     *
     * @param source The source of the {@code TreeModelEvent}; normally the
     * {@code TreeModel}.
     * @param path The path to the root node
     * @param childIndices The indices of the changed elements
     * @param children The changed elements
     *
     * @see EventListenerList
     */
    protected void fireTreeStructureChanged(Object source, Object[] path, int[] childIndices,
        Object[] children) {
        // Guaranteed to return a non-null array
        Object[] listeners = listenerList.getListenerList();
        TreeModelEvent event = null;

        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int j = listeners.length - 2; j >= 0; j -= 2) {
            if (listeners[j] == TreeModelListener.class) {
                if (event == null) {
                    event = new TreeModelEvent(source, path, childIndices, children);
                }

                ((TreeModelListener) listeners[j + 1]).treeStructureChanged(event);
            }
        }
    }

    /**
     * Constructs an array of the nodes starting from the node and traversing to the root. The first
     * node in the array will be the root, and the last node will be specified in the node's.
     *
     * @param tNode a node in the tree
     *
     * @return A list of TreeNode objects, specifying the path from the root to the node
     */
    public TreeNode[] getPathToRoot(TreeNode tNode) {
        return getPathToRoot(tNode, 0);
    }

    /**
     * Builds the parents of node up to and including the root node, where the original node is the
     * last element in the list
     *
     * @param treeNode the TreeNode to get the path for
     * @param treeDepth an int giving the number of steps already taken towards the root (on
     *        recursive calls), used to size the returned array
     *
     * @return an array of TreeNodes giving the path from the root to the specified node
     */
    protected TreeNode[] getPathToRoot(TreeNode treeNode, int treeDepth) {
        // Example: a leaf two levels under the root. The calls go leaf (depth 1), its parent (2),
        // root (3). The root creates an array of length 3. On the way back, index length minus
        // depth puts the root at 0, the parent at 1 and the leaf at 2.
        TreeNode[] retNodesArr = null;
        // This method recurses, traversing towards the root in order
        // size the array. On the way back, it fills in the nodes,
        // starting from the root and working back to the original node.
        int depth = treeDepth;

        // A null node at depth 0 gives a null path. A null parent reached further up means the
        // node hangs outside this model's root, and the array is sized to the nodes already
        // passed.
        if (treeNode == null) {
            if (depth == 0) {
                // Empty path.
                return null;
            } else {
                // Actually, weve reached the root.
                retNodesArr = new TreeNode[depth];
            }
        } else {
            depth++;

            // Stops at this model's root even though the node might have more ancestors, so paths
            // always start at the root.
            if (treeNode == root) {
                retNodesArr = new TreeNode[depth];
            } else {
                retNodesArr = getPathToRoot(treeNode.getParent(), depth);
            }

            // Filled after the recursive call returns, so shallower nodes take lower indices.
            retNodesArr[retNodesArr.length - depth] = treeNode;
        }

        return retNodesArr;
    }

    /**
     * Add child property to the specified parent property.
     *
     * @param parentProperty
     *            parent property
     * @param property
     *            child property to be added
     * @param value
     *            value of the child property
     *
     * @return indicate whether the property added successfully
     */
    public boolean addProperty(Object parentProperty, Object property, Object value) {
        return addChild(root, parentProperty, property, value);
    }

    /**
     * Depth-first search below ancestorNode, checking each child's name before descending into it.
     * The new node goes under the first match only. The ancestor itself is never matched, so a
     * child is never added directly to the root here.
     */
    private boolean addChild(DefaultMutableTreeNode ancestorNode, Object parentProperty,
        Object childProperty, Object value) {
        DefaultMutableTreeNode node = null;

        for (int i = 0; i < ancestorNode.getChildCount(); ++i) {
            node = (DefaultMutableTreeNode) ancestorNode.getChildAt(i);

            if (CommonUtil.isEquals(((Parameter) node.getUserObject()).getName(), parentProperty)) {
                // A node created as a leaf may refuse children. This lets a leaf become a branch
                // before add.
                node.setAllowsChildren(true);
                node.add(new DefaultMutableTreeNode(new Parameter(childProperty, value)));
                indexMap.remove(node);
                // A structure event is sent for the parent that gained the child, not for the
                // root.
                nodeStructureChanged(node);
                return true;
            }

            if (addChild(node, parentProperty, childProperty, value)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Determine whether the specified property is enabled or not.
     *
     * @param property
     *            specified property
     *
     * @return indicate whether the property is enabled or not.
     */
    public boolean isPropertyEnabled(Object property) {
        // Compares against the property keys that enableProperty stored.
        return (!disabledProperties.contains(property));
    }

    /**
     * Set whether the specified property is editable or not.
     *
     * @param property
     *            a specified property
     * @param enable
     *            indicate to set the specified property is editable or not.
     */
    public void enableProperty(Object property, boolean enable) {
        // A property not present in the tree is ignored, so nothing is recorded for it.
        DefaultMutableTreeNode node = findNodeForProperty(root, property);

        if (node == null) {
            return;
        }

        if (enable) {
            disabledProperties.remove(property);
        } else {
            // Checked first so the Vector holds each disabled property at most once. One enable
            // therefore removes it.
            if (!disabledProperties.contains(property)) {
                disabledProperties.add(property);
            }
        }
    }

    /**
     * Add property to root node.
     *
     * @param property
     *            property to be added
     * @param value
     *            value of the property
     *
     * @return indicate whether the property add successfully.
     */
    public boolean addProperty(Object property, Object value) {
        // Always adds a new node, even if a property with the same name already exists, and always
        // returns true.
        root.setAllowsChildren(true);
        root.add(new DefaultMutableTreeNode(new Parameter(property, value)));
        indexMap.remove(root);
        nodeStructureChanged(root);
        return true;
    }

    /**
     * Remove the specified property.
     *
     * @param property
     *            property to be removed
     *
     * @return indicate whether the property remove successfully
     */
    public boolean removeProperty(Object property) {
        // Only the first match in depth-first order is removed, together with its subtree.
        DefaultMutableTreeNode node = findNodeForProperty(root, property);

        if (node != null) {
            indexMap.remove(node.getParent());
            node.removeFromParent();
            // The event is sent from the root because the removed node's parent is no longer known
            // after removeFromParent.
            nodeStructureChanged(root);
            return true;
        }

        return false;
    }

    /**
     * Find and update the value of the specified property in the model to the new value.
     *
     * @param property
     *            a specified property value
     * @param value
     *            value to be set
     *
     * @throws RuntimeException
     *             an IllegalArgumentException thrown when can not find this property
     */
    public void setValue(Object property, Object value) {
        DefaultMutableTreeNode node = findNodeForProperty(root, property);

        // Unlike removeProperty, a missing property throws rather than returning a flag.
        if (node == null) {
            throw new IllegalArgumentException("Can not find the property in this TreePropertyForm");
        }

        // Writes column 1, the value, so the listeners receive a nodes-changed event.
        setValueAt(value, node, 1);
    }

    /**
     * Get the value of specified property.
     *
     * @param property
     *            a specified property
     *
     * @return property value of the specified property
     *
     * @throws RuntimeException
     *             an IllegalArgumentException thrown when can not find the property in this
     *             TreePropertyForm
     */
    public Object getValue(Object property) {
        DefaultMutableTreeNode node = findNodeForProperty(root, property);

        if (node == null) {
            throw new IllegalArgumentException("The property not found in " + toString());
        }

        return getValueAt(node, 1);
    }

    /**
     * find TreeNode for a property.
     *
     * @param node
     *            a tree node to be found
     * @param property
     *            the property value
     *
     * @return DefaultMutableTreeNode for the property
     */
    private DefaultMutableTreeNode findNodeForProperty(DefaultMutableTreeNode node,
        Object property) {
        // Pre-order search starting at node itself, so the root's own name "Root" can also match.
        // The first node in that order wins, so duplicate names lower down are never reached.
        // Nodes with a null name never match.
        DefaultMutableTreeNode found = null;
        Object obj = getProperty(node);

        if ((obj != null) && CommonUtil.isEquals(obj, property)) {
            return node;
        }

        Enumeration enumeration = node.children();
        DefaultMutableTreeNode child = null;

        while (enumeration.hasMoreElements()) {
            child = (DefaultMutableTreeNode) enumeration.nextElement();

            if ((found = findNodeForProperty(child, property)) != null) {
                return found;
            }
        }

        return null;
    }

    /**
     * Determine whether a property is editable or not.
     *
     * @param property
     *            a property to be determined
     *
     * @return indicate whether a property is editable or not.
     *
     * @throws RuntimeException
     *             a RuntimeException thrown when can not find this property in this
     *         TreePropertyForm
     */
    public boolean isPropertyEditable(Object property) {
        DefaultMutableTreeNode node = findNodeForProperty(root, property);

        if (node == null) {
            // Throws a plain RuntimeException here, where setValue and getValue throw
            // IllegalArgumentException.
            throw new RuntimeException("The property not found in " + toString());
        }

        // Asks about the value column, so the answer follows the leaf, column and disabled rules
        // of isCellEditable.
        return isCellEditable(node, 1);
    }


    public String toString() {
        // The text ends with the identity hash, so messages can tell instances apart.
        return "com.beldatra.iview.templates.treepropertyform.DefaultTreePropertyFormModel" + hashCode();
    }

    public boolean isColumnSortable(int col) {
        return true;
    }

    public void setColumnSorted(int col, boolean isAscending) {
        // The order is 1 for ascending and -1 for descending, as passed on to the Sorter.
        int order = isAscending ? 1 : -1;
        orderChildren(getRoot(), col, order);
        // Sent as a structure change from the root because getChild now returns children in a new
        // order throughout the tree.
        fireTreeStructureChanged(this, new Object[] {getRoot()}, null, null);
    }

    /**
     * Sorts the children of the parent. For each child of the parent, recursively calls itself
     * first, then sorts the children and stores the resulting positions in the index map.
     *
     * @param parent Parent object.
     * @param column The column to sort the children by.
     * @param order The order to sort the children by: 1 for ascending, -1 for descending.
     */
    private void orderChildren(Object parent, int column, int order) {
        if (parent == null) {
            return;
        }

        // Post-order: deeper levels are sorted before their parent. Nodes of other types are
        // skipped.
        if (parent instanceof DefaultMutableTreeNode) {
            DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) parent;
            int childCount = treeNode.getChildCount();

            for (int i = 0; i < childCount; i++) {
                orderChildren(treeNode.getChildAt(i), column, order); //recursively sorts the children
            }

            // Starts as the identity order 0..n-1. The Sorter rearranges it together with the
            // children array, so indices[k] ends up as the real position of the k-th sorted child.
            int[] indices = new int[((DefaultMutableTreeNode) parent).getChildCount()];

            for (int index = 0; index < indices.length; index++) {
                indices[index] = index;
            }

            // this is the object we want to order the children by; the array is sorted by it,
            // and sorted identically as indices
            ArrayList children = Collections.list(treeNode.children());

            // A leaf returns without storing an entry, so getChild falls back to the plain index
            // for it.
            if (children.isEmpty()) {
                return;
            }

            sorter.setParams(this, children.toArray(), indices, column, order);
            sorter.sort();
            // The indices are stored per parent node. Each new sort replaces the previous entry
            // for that parent.
            indexMap.put(parent, indices);
        }
    }
}
