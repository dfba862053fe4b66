package com.beldatra.iview.templates.basictable.filter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Polygon;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * Icons and border shown in a table header for a filterable column.
 */
public interface FilterConstants {

	/**
	 * Icon of a filterable column that has no filter.
	 */
	Icon EMPTY_FILTER_ICON = new FunnelIcon(false);

	/**
	 * Icon of a column that is filtered.
	 */
	Icon NON_EMPTY_FILTER_ICON = new FunnelIcon(true);

	/**
	 * Border around the filter icon label.
	 */
	Border FILTER_ICON_BORDER = BorderFactory.createEmptyBorder(0, 2, 0, 2);

	/**
	 * A painted funnel; filled when the column is filtered.
	 */
	final class FunnelIcon implements Icon {

		private static final int SIZE = 9;

		private final boolean filled;

		FunnelIcon(boolean filled) {
			this.filled = filled;
		}

		@Override
		public void paintIcon(Component c, Graphics g, int x, int y) {
			Color old = g.getColor();
			// Paints in the component's foreground, then the header default, then black, so the
			// icon follows the header text colour.
			Color color = (c != null) ? c.getForeground() : UIManager.getColor("TableHeader.foreground");
			g.setColor(color != null ? color : Color.BLACK);
			// With SIZE 9 the funnel is 9 wide at the top (x to x + 8), narrows to a spout from x
			// + 3 to x + 5 at y + 4, and ends at y + 7 to y + 8.
			Polygon funnel = new Polygon(new int[] {x, x + SIZE - 1, x + 5, x + 5, x + 3, x + 3},
					new int[] {y, y, y + 4, y + SIZE - 1, y + SIZE - 2, y + 4}, 6);
			if (filled) {
				g.fillPolygon(funnel);
			}
			g.drawPolygon(funnel);
			// The Graphics is shared with the rest of the header paint, so its colour is put back.
			g.setColor(old);
		}

		@Override
		public int getIconWidth() {
			return SIZE;
		}

		@Override
		public int getIconHeight() {
			return SIZE;
		}
	}
}
