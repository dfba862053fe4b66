/*
 * Outlines a TabItem with the same polygon its panel UI fills, darker when selected, plus a light
 * line along the bottom of a selected tab; zero insets leave the label layout untouched.
 */
package com.beldatra.iview.framework.applicationmanagement.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

class TabItemBorder extends AbstractBorder {

	private static final long serialVersionUID = 1L;

	private Color selectedColor = new Color(255, 255, 255);

	private Color deselectedColor = new Color(234, 234, 234);

	private Color borderColor = new Color(215, 215, 215);

	private Insets insets = new Insets(0, 0, 0, 0);

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {

		// Other components get no border, since the points come from TabItem fields.
		if (false == c instanceof TabItem) {
			return;
		}

		TabItem item = (TabItem) c;

		boolean selected = item.isSelected();

		if (selected) {
			g.setColor(new Color(170, 170, 170));
		} else {
			g.setColor(borderColor);
		}

		if (item.isSelected()) {
			// Relies on the point arrays already set by the panel UI paint, which runs before the
			// border.
			g.drawPolygon(item.xPointsSelected, item.yPointsSelected, 6);
			g.setColor(new Color(204, 236, 255));
			g.drawLine(1, height - 1, width - 2, height - 1);
		} else {
			g.drawPolygon(item.xPointsSelected, item.yPointsDeSelected, 6);
		}

	}

	@Override
	public Insets getBorderInsets(Component c) {
		return insets;
	}

}
