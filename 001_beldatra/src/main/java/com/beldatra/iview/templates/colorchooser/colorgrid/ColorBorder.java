/*
 * Draws a sunken bevel around a color grid cell, with gray and black lines on the top and left
 * edges and white and light gray lines on the bottom and right edges. It then draws two outer
 * rings: the inner one is gray or black when the focus flag is set and the panel background
 * otherwise, and the outermost one is always the panel background.
 */
package com.beldatra.iview.templates.colorchooser.colorgrid;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;

final class ColorBorder extends AbstractBorder {
	private static final long serialVersionUID = 1L;

	private boolean getFocus = false;

	ColorBorder(boolean getFocus) {
		super();
		this.getFocus = getFocus;
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		g.translate(x, y);

		g.setColor(new Color(128, 128, 128));
		g.drawLine(2, 2, 2, height - 4);
		g.drawLine(3, 2, width - 4, 2);

		g.setColor(new Color(0, 0, 0));
		g.drawLine(3, 3, 3, height - 5);
		g.drawLine(4, 3, width - 5, 3);

		g.setColor(new Color(255, 255, 255));
		g.drawLine(2, height - 3, width - 3, height - 3);
		g.drawLine(width - 3, 2, width - 3, height - 4);

		g.setColor(new Color(192, 192, 192));
		g.drawLine(3, height - 4, width - 4, height - 4);
		g.drawLine(width - 4, 3, width - 4, height - 5);

		// The focused ring's color is chosen by the global.aui2laf.enabled UI boolean: gray when
		// it is set, black otherwise.
		if (getFocus) {
			if (UIManager.getBoolean("global.aui2laf.enabled")) {
				g.setColor(Color.GRAY);
			} else {
				g.setColor(Color.BLACK);
			}
		} else {
			g.setColor((Color) UIManager.get("Panel.background"));
		}
		g.drawRect(1, 1, width - 3, height - 3);
		// Painting the outermost one-pixel ring in the panel background keeps neighbouring cells
		// visually apart.
		g.setColor((Color) UIManager.get("Panel.background"));
		g.drawRect(0, 0, width - 1, height - 1);
	}
}
