/*
 * Paints a sortable table header cell by reusing one panel for every cell. Each call resets the
 * sort arrow, the text, the filter icon, the colours, the font and the border from the table, so
 * nothing from the cell painted before carries over. The arrow comes from TableColumnSortable: a
 * state of 1 or -1 picks an arrow, and any other state shows none. The funnel comes from
 * TableProperties and shows only when filtering is on for the table and the column.
 */
package com.beldatra.iview.templates.beans;

import com.beldatra.iview.templates.basictable.filter.FilterConstants;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.LookAndFeel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;

/**
 * Header renderer for tables that implement {@link TableColumnSortable}: the header text with a
 * sort arrow, and a filter icon when the table is {@link TableProperties} with filtering on. The
 * component returned is a panel with a BorderLayout (text in the centre, filter icon in the
 * east), so subclasses may add to its west side.
 */
public class SortableTableHeaderRenderer implements TableCellRenderer {

	/**
	 * state of a column sorted ascending
	 */
	public static final int ASCENDING = 1;

	/**
	 * state of a column sorted descending
	 */
	public static final int DESCENDING = -1;

	private static final Icon ASCENDING_ICON = new ArrowIcon(true);

	private static final Icon DESCENDING_ICON = new ArrowIcon(false);

	private final JLabel iconLabel = new JLabel();

	private final JLabel filterIconLbl = new JLabel(FilterConstants.EMPTY_FILTER_ICON);

	private final JPanel topPanel;

	/**
	 * Creates the renderer.
	 */
	public SortableTableHeaderRenderer() {
		// The override passes the foreground on to each child label, so the text and both icons,
		// which paint with their component's foreground, follow the header colour set below.
		topPanel = new JPanel(new BorderLayout()) {
			private static final long serialVersionUID = 1L;

			@Override
			public void setForeground(Color fg) {
				for (int i = 0; i < getComponentCount(); i++) {
					getComponent(i).setForeground(fg);
				}
				super.setForeground(fg);
			}
		};
		iconLabel.setHorizontalAlignment(SwingConstants.CENTER);
		iconLabel.setVerticalAlignment(SwingConstants.CENTER);
		iconLabel.setHorizontalTextPosition(SwingConstants.LEFT);
		iconLabel.setName("SortableTableHeaderRenderer_iconLabel");
		filterIconLbl.setBorder(FilterConstants.FILTER_ICON_BORDER);
		filterIconLbl.setName("SortableTableHeaderRenderer_FilterIconLabel");
		// The fixed 15 by 10 size keeps the funnel area steady: the 9-pixel funnel plus its
		// 2-pixel border on each side needs 13 pixels.
		final Dimension dimension = new Dimension(15, 10);
		filterIconLbl.setMinimumSize(dimension);
		filterIconLbl.setPreferredSize(dimension);
		topPanel.add(iconLabel, BorderLayout.CENTER);
		topPanel.add(filterIconLbl, BorderLayout.EAST);
		LookAndFeel.installBorder(topPanel, "TableHeader.cellBorder");
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		// Starting from null means no arrow for an unsorted column, an unsortable column or a
		// table that is not TableColumnSortable.
		Icon sortIcon = null;
		if (table instanceof TableColumnSortable) {
			final TableColumnSortable sortable = (TableColumnSortable) table;
			if (sortable.isColumnSortable(column)) {
				final int state = sortable.getColumnState(column);
				if (state == ASCENDING) {
					sortIcon = ASCENDING_ICON;
				} else if (state == DESCENDING) {
					sortIcon = DESCENDING_ICON;
				}
			}
		}
		iconLabel.setIcon(sortIcon);
		iconLabel.setText((value == null) ? "" : value.toString());

		// When no funnel is shown, the label keeps the previous cell's icon but is hidden, so that
		// icon never appears.
		boolean showFilter = false;
		if (table instanceof TableProperties) {
			final TableProperties properties = (TableProperties) table;
			showFilter = properties.isDataFilterEnabled() && properties.isColumnFiltarable(column);
			if (showFilter) {
				filterIconLbl.setIcon(properties.isColumnFiltered(column)
						? FilterConstants.NON_EMPTY_FILTER_ICON : FilterConstants.EMPTY_FILTER_ICON);
			}
		}
		filterIconLbl.setVisible(showFilter);

		if (null != table && null != table.getTableHeader()) {
			topPanel.setForeground(table.getTableHeader().getForeground());
			topPanel.setBackground(table.getTableHeader().getBackground());
			topPanel.setFont(table.getTableHeader().getFont());
			iconLabel.setFont(table.getTableHeader().getFont());
		}
		// This replaces the border installed in the constructor on every call, so the focused cell
		// gets the focus border and every other cell gets the plain one.
		final Border border = hasFocus ? UIManager.getBorder("TableHeader.focusCellBorder")
				: UIManager.getBorder("TableHeader.cellBorder");
		topPanel.setBorder(border);
		topPanel.getAccessibleContext().setAccessibleName(iconLabel.getText());
		return topPanel;
	}

	/**
	 * A small painted triangle pointing up (ascending) or down (descending).
	 */
	private static final class ArrowIcon implements Icon {

		private static final int SIZE = 8;

		private final boolean up;

		ArrowIcon(boolean up) {
			this.up = up;
		}

		@Override
		public void paintIcon(Component c, Graphics g, int x, int y) {
			final Color old = g.getColor();
			g.setColor(null != c ? c.getForeground() : Color.BLACK);
			// With SIZE 8, top is y + 2 and bottom is y + 6, so the up arrow has corners (x, y+6),
			// (x+4, y+2) and (x+8, y+6).
			final int top = y + 2;
			final int bottom = y + SIZE - 2;
			if (up) {
				g.fillPolygon(new int[] {x, x + SIZE / 2, x + SIZE}, new int[] {bottom, top, bottom}, 3);
			} else {
				g.fillPolygon(new int[] {x, x + SIZE / 2, x + SIZE}, new int[] {top, bottom, top}, 3);
			}
			g.setColor(old);
		}

		@Override
		public int getIconWidth() {
			// The reported width of 12 leaves spare pixels to the right of the triangle, which
			// spans x to x + 8.
			return SIZE + 4;
		}

		@Override
		public int getIconHeight() {
			return SIZE;
		}
	}
}
