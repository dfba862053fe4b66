/*
 * Renders each grid cell as a swatch filled with its Color value, or white for any other value,
 * framed by a ColorBorder. Selected cells get the focus-ring border, and rendering one also
 * updates the chooser and records the cell as the table's selection.
 */
package com.beldatra.iview.templates.colorchooser.colorgrid;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

final class ColorGridTableCellRenderer extends DefaultTableCellRenderer {
	private static final long serialVersionUID = 1L;

	private ColorBorder normalBorder = new ColorBorder(false);

	private ColorBorder selectedBorder = new ColorBorder(true);

	 
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		ColorGridTable colorTable = (ColorGridTable) table;

		if (isSelected) {
			this.setBorder(selectedBorder);

			if (value == null) {
				value = Color.white;
			}

			// The color is pushed only when the cell differs from the recorded one and its color
			// differs from the chooser's. For example, moving onto a red cell while the chooser
			// shows blue sends red, while repainting the same cell sends nothing.
			boolean isSelChanged = colorTable.isSelChanged(row, column)
					&& !value.equals(colorTable.getChooserColor());

			if (isSelChanged) {
				colorTable.setColor((Color) value);
			}

			colorTable.setSelInfo(row, column);
		} else {
			this.setBorder(normalBorder);
		}

		if (value instanceof Color) {
			this.setBackground((Color) value);
		} else {
			this.setBackground(Color.white);
		}

		return this;
	}
}
