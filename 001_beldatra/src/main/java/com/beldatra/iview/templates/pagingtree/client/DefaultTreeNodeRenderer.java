/*
 * Renders paging-tree cells for a table-based tree. For the tree column, the panel itself is
 * reused for every cell and refilled on each call: an icon label, a 3-pixel gap and a text label,
 * coloured from the tree's JTable. For the other columns it hands off to one lazily created
 * DefaultTableCellRenderer, which reads the value from the node at column minus one. Each getter
 * records the component it returns, and getLabelComponent hands that back. Subclasses can change
 * the icon choice, cell values, alignment, layout or a fixed displayName.
 */
package com.beldatra.iview.templates.pagingtree.client;

import com.beldatra.iview.templates.pagingtree.csi.TreeViewNode;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;

public class DefaultTreeNodeRenderer extends JPanel implements ITreeNodeRenderer {
    protected static final Point ZEROPOINT = new Point(0, 0);
	private static final long serialVersionUID = 1L;
	
    /**
     * Static, so it is read from UIManager once when the class loads; only the focus border uses
     * it.
     */
    private static Color focusBorderColor = 
            UIManager.getColor("TreeCell.highlightColor");
    protected Icon closedIcon = UIManager.getIcon("Tree.closedIcon");
    protected Icon openIcon = UIManager.getIcon("Tree.openIcon");
    protected Icon leafIcon = UIManager.getIcon("Tree.leafIcon");
    protected JLabel iconLabel;
    protected JLabel textLabel;
    
    /**
     * Holds the last component returned by either cell getter, whichever ran most recently.
     */
    protected Component labelComponent = null;
    
    protected Point labelLocation = null;
    /**
     * When set, this text replaces every node's own label, both on screen and as the accessible
     * name.
     */
    protected String displayName = null;
    protected DefaultTableCellRenderer tableCellRenderer = null;
    
    /**
     * Uses the same insets as the focus border (0, 2, 0, 4), so the text does not shift when focus
     * moves onto or off a cell.
     */
    private Border emptyBorder = BorderFactory.createEmptyBorder(0, 2, 0, 4);
    private Border focusBorder = new BeldatraFocusBorder();

    public DefaultTreeNodeRenderer() {
        super();
        closedIcon = UIManager.getIcon("Tree.closedIcon");
        openIcon = UIManager.getIcon("Tree.openIcon");
        leafIcon = UIManager.getIcon("Tree.leafIcon");

        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        Border emptyBrdr = BorderFactory.createEmptyBorder(0, 0, 0, 0);

        setBorder(emptyBrdr);
        setOpaque(true);

        iconLabel = new JLabel();
        textLabel = new JLabel();
        // The labels must be opaque, or the backgrounds set during rendering would not be painted.
        iconLabel.setOpaque(true);
        textLabel.setOpaque(true);
        textLabel.setBorder(emptyBorder);

    }

    /**
     * The children are added in this order: icon, a 3-pixel rigid gap, then the text.
     */
    protected void addTreeCellComponents() {
        add(iconLabel);
        add(3, textLabel);
    }

    /**
     * Adds a fixed-width rigid area before the component, so the gap width is given by the first
     * argument rather than by the layout.
     */
    protected Component add(int gap, Component component) {
        Component boxRigidArea = Box.createRigidArea(new Dimension(gap, 0));
        add(boxRigidArea);
        return add(component);
    }

    /**
     * Leaf nodes get the leaf icon whatever their expansion state; other nodes get the open or
     * closed icon from isExpanded.
     */
    protected Icon getIcon(TreeViewNode node) {
        if (node.isLeaf()) {
            return leafIcon;
        } else if (node.isExpanded()) {
            return openIcon;
        } else {
            return closedIcon;
        }
    }

    public Component getTreeCellComponent(PagingTree tree, TreeViewNode node,
                                          int row, boolean isSelected,
                                          boolean hasFocus,
                                          boolean fillWidth) {
          
        // Icon color should be same as that of table background
        Color bg = tree.getJTable().getBackground();
        // The icon label and panel always take the table's normal background, even on selected
        // rows; only the text label switches to selection colours.
        final Color fg = tree.getJTable().getForeground();
        this.setBackground(bg);
        iconLabel.setBackground(bg);
        Icon icn = this.getIcon(node);
        iconLabel.setIcon(icn);
        final Font tableFont = tree.getJTable().getFont(); 
        textLabel.setFont(tableFont);
        
        if (isSelected) {
         final Color foreGrndColor = tree.getJTable().getSelectionForeground();
         final Color backGrndColor = tree.getJTable().getSelectionBackground();
         textLabel.setForeground(foreGrndColor);
         textLabel.setBackground(backGrndColor);
        } else {
         textLabel.setForeground(fg);
         textLabel.setBackground(bg);
        }
        
        // Swaps between two borders with matching insets, so focus changes only the outline drawn,
        // not the text position.
        if (hasFocus) {
         textLabel.setBorder(focusBorder);
        } else {
         textLabel.setBorder(emptyBorder);
        }
        
        // The accessible name is set to the same text that is displayed.
        if (null != displayName) {
         textLabel.setText(displayName);
         getAccessibleContext().setAccessibleName(displayName);
        } else {
         final String nodeLbl =  node.getLabel();
         textLabel.setText(nodeLbl);
         getAccessibleContext().setAccessibleName(nodeLbl);
        }
        
        // The 32767 maximum lets BoxLayout stretch the text label across the rest of the panel's
        // width.
        if (fillWidth) {
         textLabel.setMaximumSize(new Dimension(32767, 32767));
        }
        
        // The children are removed and rebuilt on every call, so the panel always holds exactly
        // icon, gap and text in that order.
        removeAll();
        if (getComponentCount() == 0) {
         addTreeCellComponents();
        }
        
        // Lays out the rebuilt children now, so their sizes are correct before the caller paints
        // the panel.
        validate();
        
        labelComponent = textLabel;
        return this;
    }

    public Component getTableCellComponent(PagingTree tree, 
                                           TreeViewNode node, int row,
                                           int column, boolean isSelected, 
                                           boolean hasFocus) {
        // Created on first use, then reused for every non-tree cell.
        if (tableCellRenderer == null) {
            tableCellRenderer = new DefaultTableCellRenderer();
        }

        int colAlgnmnt = getColumnAlignment(column);
        tableCellRenderer.setHorizontalAlignment(colAlgnmnt);


        JTable treeTbl = tree.getJTable();
        // Table column 0 is the tree column, so column n reads node value n - 1; for example,
        // column 3 reads node.get(2).
        Object tblCellValue = this.getTableCellValue(node,
                column);      
        // hasFocus is passed to this method but false is given to the table renderer, so non-tree
        // cells never show a focus border.
        Component cell = tableCellRenderer.getTableCellRendererComponent(
                treeTbl, tblCellValue, isSelected, false, row, column);
        labelComponent = cell;
        return cell;
    }

    protected Object getTableCellValue(TreeViewNode node,
                                           int column) {
        return node.get(column - 1);
    }

    /**
     * Every column is left-aligned here; a subclass can override this to align each column
     * differently.
     */
    protected int getColumnAlignment(int column) {
        return JLabel.LEFT;
    }

    public Component getLabelComponent() {
        return labelComponent;
    }

 
   /**
    * Draws a one-pixel rectangle outline in the tree highlight colour; its insets match
    * emptyBorder.
    */
   private class BeldatraFocusBorder extends AbstractBorder {
        private static final long serialVersionUID = 1L;
        protected Insets focusBorderInsets = new Insets(0, 2, 0, 4);// top, left, bottom, right

        public void paintBorder(Component component, Graphics graphics, int borderX, int borderY, 
                                int width, int height) {
            Color oldColor = graphics.getColor();
            // The origin is moved to the border's corner so the edges can be drawn from 0; the
            // origin and colour are both restored afterwards.
            graphics.translate(borderX, borderY);

            graphics.setColor(focusBorderColor);
            // Right edge, bottom edge, top edge and left edge in turn; together they close the
            // rectangle.
            graphics.drawLine(width - 1, 0, width - 1, height - 1);
            graphics.drawLine(1, height - 1, width - 1, height - 1);
            graphics.drawLine(0, 0, width - 2, 0);
            graphics.drawLine(0, 0, 0, height - 2);

            graphics.translate(-borderX, -borderY);
            graphics.setColor(oldColor);
        }

        public Insets getBorderInsets(Component cmpnt) {
            return focusBorderInsets;
        }

        /**
         * Fills in the caller's Insets object instead of returning the shared field, so the caller
         * cannot change focusBorderInsets.
         */
        public Insets getBorderInsets(Component component, Insets insets) {
            insets.set(0, 2, 0, 4);
            return insets;
        }
    }

}
