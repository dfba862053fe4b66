package com.beldatra.iview.templates.colorchooser;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Grid layout whose columns and rows take the width and height they need: each column is as wide
 * as its widest component and each row as high as its highest one. Components fill the grid row
 * by row.
 */
class SmartGridLayout implements LayoutManager {

    /**
     * Gap between columns.
     */
    private static final int X_GAP = 2;

    /**
     * Gap between rows.
     */
    private static final int Y_GAP = 2;

    private int columns = 1;

    private int rows = 1;

    /**
     * @param columns number of columns.
     * @param rows number of rows.
     */
    SmartGridLayout(final int columns, final int rows) {
        this.columns = columns;
        this.rows = rows;
    }

    /**
     * Not used: components are placed in the order they were added.
     */
    public void addLayoutComponent(final String name, final Component comp) {
    }

    /**
     * Not used: components are placed in the order they were added.
     */
    public void removeLayoutComponent(final Component comp) {
    }

    /**
     * Places the components in the grid, each filling its cell.
     * @param parent the container to lay out.
     */
    public void layoutContainer(final Container parent) {
        // The tree lock keeps the component list and preferred sizes from changing while the grid
        // is measured and placed.
        synchronized (parent.getTreeLock()) {
            int[] widths = new int[columns];
            int[] heights = new int[rows];
            // Cells take the preferred sizes, not the parent's size, so extra space in the parent
            // is left empty at the right and bottom.
            measure(parent, widths, heights);

            Insets insets = parent.getInsets();
            int count = parent.getComponentCount();
            int y = insets.top;
            for (int row = 0; row < rows; row++) {
                int x = insets.left;
                for (int column = 0; column < columns; column++) {
                    int index = row * columns + column;
                    // Components beyond rows * columns are never placed. A cell without a
                    // component still takes its column's width and its row's height.
                    if (index < count) {
                        parent.getComponent(index).setBounds(x, y, widths[column], heights[row]);
                    }
                    x += widths[column] + X_GAP;
                }
                y += heights[row] + Y_GAP;
            }
        }
    }

    /**
     * @param parent the container.
     * @return the sum of the column widths and row heights, with gaps and insets.
     */
    public Dimension preferredLayoutSize(final Container parent) {
        synchronized (parent.getTreeLock()) {
            int[] widths = new int[columns];
            int[] heights = new int[rows];
            measure(parent, widths, heights);

            Insets insets = parent.getInsets();
            // n columns have n - 1 gaps. For example, widths 20, 30 and 10 with no insets give 60
            // + 2 * 2 = 64.
            int width = insets.left + insets.right + (columns - 1) * X_GAP;
            for (int i = 0; i < columns; i++) {
                width += widths[i];
            }
            int height = insets.top + insets.bottom + (rows - 1) * Y_GAP;
            for (int i = 0; i < rows; i++) {
                height += heights[i];
            }
            return new Dimension(width, height);
        }
    }

    /**
     * @param parent the container.
     * @return the preferred size, since the cells do not shrink.
     */
    public Dimension minimumLayoutSize(final Container parent) {
        return preferredLayoutSize(parent);
    }

    /**
     * Fills the widest preferred width per column and highest preferred height per row.
     */
    private void measure(final Container parent, final int[] widths, final int[] heights) {
        // Only the first rows * columns components are measured, matching the cells that
        // layoutContainer places.
        int count = Math.min(parent.getComponentCount(), rows * columns);
        for (int index = 0; index < count; index++) {
            Dimension size = parent.getComponent(index).getPreferredSize();
            // Row by row: with 3 columns, index 7 is row 2, column 1.
            int row = index / columns;
            int column = index % columns;
            widths[column] = Math.max(widths[column], size.width);
            heights[row] = Math.max(heights[row], size.height);
        }
    }
}
