package com.beldatra.iview.templates.treepropertyform;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.templates.filtertreetable.FilterTreeTable;
import com.beldatra.iview.templates.filtertreetable.TreeIconRenderer;
import com.beldatra.iview.templates.filtertreetable.TreeTableModel;
import com.beldatra.iview.templates.filtertreetable.TreeTableView;
import com.beldatra.iview.util.Parameter;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * The renderer for tree column.
 */
public class NewTreeColumnRenderer extends JPanel implements TableCellRenderer {
    /**
     * The renderer is a single panel reused for every cell. All fields below hold the state of the
     * cell drawn last, and paint reads them.
     */
    private static final long serialVersionUID = 1L;

    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(NewTreeColumnRenderer.class,
            "IVIEW");
    private static final ResourceBundle RES = ResourceMng.getInstance()
            .getResourceBundleFromPropertyFile("mainfrm/iview/framework/lookandfeel/Res");
    /**
     * The content label of the cell.
     */
    protected JLabel contentLabel = new JLabel();

    /** The table model that this renderer is based on. */
    protected TreeTableModel tableModel = null;

    /**
     * The table.
     */
    private FilterTreeTable table = null;

    /**
     * The TreePath.
     */
    private TreePath path = null;

    /**
     * The value of the tree column cell.
     */
    private Object value = null;

    /**
     * Class of the value object.
     */
    private Class renderClass = null;

    /**
     * The column which has the Tree.
     */
    private final int TREE_COLUMN = 0;

    /**
     * These are set in getTableCellRendererComponent and read later by doLayout and paint, so both
     * must run after the call for the same cell.
     */
    private boolean isExpend = false;
    private boolean isLeaf = true;
    private Border noFocusBorder = new EmptyBorder(1, 1, 1, 1);
    private int indentX = 0;
    private int iconIndetX = 0;
    private Icon expandedIcon = (Icon) UIManager.get("Tree.expandedIcon");
    private Icon collapsedIcon = (Icon) UIManager.get("Tree.collapsedIcon");
    private boolean isShowToolTip = false;

    /**
     * A set of property that must set the value.
     */
    private Hashtable necessaryPropertyName = new Hashtable(10);

    /**
     * A set of properties that are not editable.
     */
    private Vector notEditableProperty = new Vector(10);

    /**
     * An renderer in order to know the tree image or item's properties like icon, font, color and
     * fire the action of "expand" or "coolapse".
     *
     * @param filterTreeTable FilterTreeTable used in this render
     * @param tableModel a TreeTableModel used in this render
     */
    public NewTreeColumnRenderer(FilterTreeTable filterTreeTable, TreeTableModel tableModel) {
        setLayout(new BorderLayout());
        this.table = filterTreeTable;
        this.tableModel = tableModel;
        add(contentLabel);
        contentLabel.setOpaque(true);
        init();
    }

    /**
     * Initializes the rendered component.
     */
    private void init() {
        setBackground(table.getBackground());
        contentLabel.setFont(table.getFont());
    }

    /**
     * Sets the value of the current tree cell to value.If row is the editingRow, the value returned
     * by getCellEditorValue is used, otherwise the value from value is used.
     *
     * @param tbl a JTable
     * @param value value of this cell
     * @param isSelected If the cell is selected
     * @param hasFocus If the cell has focus
     * @param row the row of this cell
     * @param column the column of this cell
     *
     * @return This object
     */
    public Component getTableCellRendererComponent(JTable tbl, final Object value, boolean isSelected,
        boolean hasFocus, int row, int column) {
        // For anything other than a TreePath, the panel is returned with the state of the previous
        // cell left in place.
        if (!(value instanceof TreePath)) {
            return this;
        }

        path = (TreePath) value;
        this.value = value;

        if (null != value) {
            renderClass = value.getClass();
        }

        // The label text is the node's column-0 value taken from the model, not the TreePath
        // itself.
        Object content = tableModel.getValueAt(((TreePath) value).getLastPathComponent(),
                TREE_COLUMN);
        isExpend = ((TreeTableView) table).isExpanded(row);
        isLeaf = tableModel.isLeaf(((TreePath) value).getLastPathComponent());

        if (isSelected) {
            contentLabel.setBackground(tbl.getSelectionBackground());
            contentLabel.setForeground(tbl.getSelectionForeground());
        } else {
            contentLabel.setBackground(tbl.getBackground());
            contentLabel.setForeground(tbl.getForeground());
        }

        setContentLabelBorder(hasFocus);

        if (tbl instanceof TreePropertyForm) {
            // Colour priority: a required property takes its own colour, then not-editable or
            // disabled properties are gray, and otherwise the panel's foreground is used. These
            // keys are matched on the trimmed text, so they must be stored trimmed.
            if (necessaryPropertyName.containsKey(content.toString().trim())) {
                contentLabel.setForeground((Color) necessaryPropertyName.get(content.toString()
                        .trim()));
            } else if (notEditableProperty.contains(content.toString().trim()) ||
                    !isPropertyEnabled(table, ((TreePath) value).getLastPathComponent())) {
                contentLabel.setForeground(Color.GRAY);
            } else {
                contentLabel.setForeground(getForeground());
            }

            showToolTipText(content);
        }

        contentLabel.setText(content.toString());
        indentX = getContentIndentX((TreePath) value);
        iconIndetX = getIconIndentX((TreePath) value);

        // Accessibility text is refreshed only for the focused cell, where the description gives
        // the expand state of a branch.
        if (hasFocus) {
            if (!isLeaf) {
                if (isExpend) {
                    getAccessibleContext().setAccessibleDescription(RES.getString(
                            "expanded_desc"));
                } else {
                    getAccessibleContext().setAccessibleDescription(RES.getString(
                            "collapsed_desc"));
                }
            } else {
                getAccessibleContext().setAccessibleDescription("");
            }

            getAccessibleContext().setAccessibleName(content.toString());
        }

        return this;
    }

    /**
     * if display the tool tip text.
     *
     * @param content
     */
    private void showToolTipText(Object content) {
        if (isShowToolTip) {
            setToolTipText(content.toString());
        }
    }

    /**
     * Sets the border.
     *
     * @param hasFocus focus indicator.
     */
    private void setContentLabelBorder(boolean hasFocus) {
        if (hasFocus) {
            contentLabel.setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
        } else {
            contentLabel.setBorder(noFocusBorder);
        }
    }

    /**
     * According to the Property editing type and the selected edit Property, returns whether the
     * Property is editable,returns true if editable, otherwise false.
     *
     * @param table the specifeid table
     * @param node the selected node
     *
     * @return indicate whether is enable
     */
    private boolean isPropertyEnabled(JTable table, Object node) {
        // Non-TreePropertyForm tables, and any failure while reading the node, count as enabled,
        // so the cell is then drawn in normal colour.
        try {
            if (!(table instanceof TreePropertyForm)) {
                return true;
            }

            Parameter parameter = (Parameter) ((DefaultMutableTreeNode) node).getUserObject();
            return ((TreePropertyForm) table).isPropertyEnabled(parameter.getName());
        } catch (Exception e) {
            ImapClientException ex = new ImapClientException(e);
            LOGGER.trace(ex.getMessage(), ex);
            return true;
        }
    }

    /**
     * Overrides Container.doLayout to properly size a tree even if it is contained within a
     * scrollpane.
     */
    public void doLayout() {
        if (getComponentCount() == 0) { // normally, never happen.
            return;
        }

        // The label is shifted right by indentX. That leaves room on the left for the level indent
        // and the expand icon drawn in paint.
        Component component = getComponent(0);
        Dimension dimension = getSize();
        component.setBounds(indentX, 0, (dimension.width - indentX), dimension.height);
    }


    public void paint(Graphics graphics) {
        super.paint(graphics);

        // Leaves draw no handle or node icon. For branches, the handle is centred vertically; for
        // example, a row 20 high with an 8-high icon gives y = 6.
        if (!isLeaf) {
            // Draw the expandIcon or the collapsedIcon
            if (isExpend) {
                expandedIcon.paintIcon(this, graphics, iconIndetX,
                    (getHeight() - expandedIcon.getIconHeight()) / 2);
            } else {
                collapsedIcon.paintIcon(this, graphics, iconIndetX,
                    (getHeight() - collapsedIcon.getIconHeight()) / 2);
            }

            // Without an icon renderer, only the expand or collapse handle is drawn.
            if ((table instanceof TreeTableView) && (((TreeTableView) table).getTreeIconRender() == null)) {
                return;
            }

            TreeIconRenderer render = ((TreeTableView) table).getTreeIconRender();

            Icon icon = render.getNodeIcon(tableModel, path.getLastPathComponent(), value,
                    renderClass, isLeaf, isExpend, (isExpend ? expandedIcon : collapsedIcon));

            if (icon != null) {
                // The node icon is drawn at the level indent, level with the top of the row.
                icon.paintIcon(table, graphics, getNodeIndent(path), 0);
            }
        }
    }

    /**
     * Return the x position to draw a tree node.
     *
     * @param path a tree path
     *
     * @return the x position to draw a tree node
     */
    private int getContentIndentX(TreePath path) {
        // Example: a level indent of 36 plus a handle 8 wide gives a text start of x = 44.
        int indent = getNodeIndent(path);

        // Leave room for the expandIcon or the collapsedIcon
        if (isExpend) {
            // Only the width of the icon for the current state is added. If the two icons differ
            // in width, the text shifts as a node expands.
            indent += expandedIcon.getIconWidth();
        } else {
            indent += collapsedIcon.getIconWidth();
        }

        return indent;
    }

    /**
     * Return the indent of the treePath.
     *
     * @param treepath a tree path
     *
     * @return indent of the treePath
     */
    private int getNodeIndent(TreePath treepath) {
        // Each path element is one level. A hidden root and missing root handles each remove one
        // level. For example, a path of length 3 with the root hidden and handles shown gives 2
        // levels. With indents of 7 and 11, that is 2 × 18 = 36 pixels.
        int pathLength = treepath.getPath().length;

        if ((false == table.isRootVisible())) {
            pathLength--;
        }

        if ((table instanceof TreeTableView) && (false == ((TreeTableView) table).getShowsRootHandles())) {
            pathLength--;
        }

        return pathLength * getLevelIndent();
    }

    /**
     * Get the indent of each tree level.
     *
     * @return indent of each tree level.
     */
    private int getLevelIndent() {
        // Both UI defaults must be Integers; the casts assume they are present.
        int leftLvlSpacing = ((Integer) UIManager.get("Tree.leftChildIndent")).intValue();
        int rightLevelSpacing = ((Integer) UIManager.get("Tree.rightChildIndent")).intValue();
        return leftLvlSpacing + rightLevelSpacing;
    }


    /**
     * Return the x position to draw the expand or collapse icon, centered in its level.
     *
     * @param path a tree path
     *
     * @return the x position of the expand or collapse icon
     */
    private int getIconIndentX(TreePath path) {
        int levelIndent = getLevelIndent();
        // The last level is the one holding the handle. Example: levelIndent 18 and node indent 36
        // give level 1, so x = 9 + 18 − 4 = 23 for an icon 8 wide, centred in that slot.
        int level = getNodeIndent(path) / levelIndent - 1;
        return levelIndent / 2 + level * levelIndent - (expandedIcon.getIconWidth() / 2);
    }

    /**
     * Set the Hashtable of necessary property and the Vector of not editable property.
     *
     * @param hNecessaryPropertyName the hashtable that must set to value
     * @param vNotEditableProperty the not editable properties
     */
    protected void setNecessaryAndNotEditableProperty(Hashtable hNecessaryPropertyName,
        Vector vNotEditableProperty) {
        // The given collections are kept, not copied, so the caller's later changes show in
        // rendering.
        necessaryPropertyName = hNecessaryPropertyName;
        notEditableProperty = vNotEditableProperty;
    }

    /**
     * Adds a property in the Hashtable. Properties in that Hashtable must set values.
     *
     * @param propertyName the property name
     * @param color the foreground color of the property name
     */
    protected void addNecessaryPropertyName(String propertyName, Color color) {
        necessaryPropertyName.put(propertyName, color);
    }

    /**
     * Remove a property from the necessaryPropertyName Hashtable.
     *
     * @param propName name of the property.
     */
    protected void removeNecessaryPropertyName(String propName) {
        if (necessaryPropertyName.containsKey(propName)) {
            necessaryPropertyName.remove(propName);
        }
    }

    /**
     * Remove all necessary Properties.
     */
    protected void removeNecessaryPropertyName() {
        necessaryPropertyName.clear();
    }

    /**
     * Adds a property in the Vector. Properties in that Vector are not editable
     *
     * @param propName the property name
     */
    protected void addNotEditablePropertyName(String propName) {
        // No duplicate check. Since removal takes out one occurrence, a name added twice stays
        // until removed twice.
        notEditableProperty.addElement(propName);
    }

    /**
     * Removes a property from that Vector.
     *
     * @param propName the property name
     */
    protected void removeNotEditablePropertyName(String propName) {
        if (notEditableProperty.contains(propName)) {
            notEditableProperty.remove(propName);
        }
    }

    /**
     * Sets whether a tool tip is displayed for the cell when the mouse is hovered over the cell.
     *
     * @param bIsShowToolTip indicate whether a tool tip is displayed or not
     */
    protected void setShowToolTip(boolean bIsShowToolTip) {
        isShowToolTip = bIsShowToolTip;
    }
}
