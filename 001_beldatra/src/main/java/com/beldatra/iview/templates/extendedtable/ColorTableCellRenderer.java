/*
 * Renders a table cell as a label filled with the cell's Color, or with the table background
 * (white when there is no table) for any other value. The border shows the cell state: a matte
 * frame in the selection colour when selected, the look-and-feel focus border when only focused,
 * and otherwise a frame in the background colour, so unselected cells keep the same 2-pixel inset
 * as selected ones.
 */
package com.beldatra.iview.templates.extendedtable;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;

/**
 * Renders a {@link Color} cell as a label filled with the colour, framed by the selection
 * colour when selected.
 */
public class ColorTableCellRenderer extends JLabel implements TableCellRenderer {

	private static final long serialVersionUID = 1L;

	private static final int BORDER_SIZE = 2;

	/**
	 * Creates the renderer.
	 */
	public ColorTableCellRenderer() {
		// A JLabel paints its background only when opaque; without this the colour would not show.
		setOpaque(true);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		Color color = (value instanceof Color) ? (Color) value : null;
		setBackground(color != null ? color : (table != null ? table.getBackground() : Color.white));
		Border border;
		// Selection is checked before focus, so a cell that is both selected and focused gets the
		// selection frame.
		if (isSelected && table != null) {
			border = BorderFactory.createMatteBorder(BORDER_SIZE, BORDER_SIZE, BORDER_SIZE, BORDER_SIZE,
					table.getSelectionBackground());
		} else if (hasFocus) {
			border = UIManager.getBorder("Table.focusCellHighlightBorder");
		} else {
			border = BorderFactory.createMatteBorder(BORDER_SIZE, BORDER_SIZE, BORDER_SIZE, BORDER_SIZE,
					table != null ? table.getBackground() : Color.white);
		}
		setBorder(border);
		if (color != null) {
			setToolTipText("RGB (" + color.getRed() + ", " + color.getGreen() + ", " + color.getBlue() + ")");
		} else {
			// The same label is returned for every cell, so the tooltip must be cleared or it
			// would keep the previous colour's RGB text.
			setToolTipText(null);
		}
		return this;
	}
}
