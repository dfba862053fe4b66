/*
 * Popup border drawn with Metal colours: a dark one-pixel frame around the whole popup, with
 * highlight lines along the inner top and left edges. MenuScroller installs it while scrolling is
 * active.
 */
package com.beldatra.iview.framework.applicationfavourites;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.plaf.metal.MetalBorders;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class MenuScrollerPopupMenuBorder extends MetalBorders.PopupMenuBorder {

	private static final long serialVersionUID = 1L;

	@Override
	public void paintBorder(final Component c, final Graphics g, final int x, final int y, final int w,
			final int h) {
		// Translating lets the drawing use coordinates relative to the border's origin; the last
		// translate undoes it for the caller's graphics.
		g.translate(x, y);

		g.setColor(MetalLookAndFeel.getPrimaryControlDarkShadow());
		g.drawRect(0, 0, w - 1, h - 1);

		g.setColor(MetalLookAndFeel.getPrimaryControlHighlight());
		g.drawLine(1, 1, w - 2, 1); // top
		g.drawLine(1, 1, 1, h - 2); // left
		g.drawLine(1, 2, 1, 2);
		g.drawLine(1, h - 2, 1, h - 2);

		g.translate(-x, -y);
	}

}
