package com.beldatra.iview.util.exutils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.EtchedBorder;

/**
 * Etched border drawn as a single line in the etch shadow colour.
 */
public class LineEtchedBorder extends EtchedBorder {
	private static final long serialVersionUID = 1L;

	/**
	 * A lowered line etched border.
	 */
	public LineEtchedBorder() {
		super(EtchedBorder.LOWERED);
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		Color shadow = getShadowColor(c);
		if (null == shadow) {
			// Used when no shadow colour is available.
			shadow = c.getBackground().darker();
		}
		Color old = g.getColor();
		g.setColor(shadow);
		// drawRect covers width + 1 pixels, so width - 1 keeps the line inside the border area.
		g.drawRect(x, y, width - 1, height - 1);
		// Restores the colour so later painting with this Graphics is not affected.
		g.setColor(old);
	}

	@Override
	public Insets getBorderInsets(Component c, Insets insets) {
		// One pixel on every side, the width of the single line. The given Insets is filled and
		// returned.
		insets.set(1, 1, 1, 1);
		return insets;
	}
}
