/*
 * Replaces the superclass button's look when its inherited Motif flag is set. In that case control
 * type 3 gets a resource icon, and paint hand-draws a beveled frame plus a glyph chosen by control
 * type. inferLookAndFeel runs the superclass detection first, so isMotif and controlType are set
 * before the icon choice. paint reads those inherited fields and the model's pressed state on
 * every repaint.
 */
package com.beldatra.iview.framework.mainframe;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.util.adapter.LayoutButton;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.UIManager;

public class LayoutButtonEx extends LayoutButton {

	private static final long serialVersionUID = 1L;
	
	public LayoutButtonEx(int icontype) {
		super(icontype);
		this.setName("LayoutButtonEx");
	}

	protected void inferLookAndFeel() {
		super.inferLookAndFeel();
		// Only the Motif case with control type 3 replaces the icon; every other combination keeps
		// what the superclass set.
		if ((isMotif) && (controlType == 3)) {
			Icon newicon = ResourceMng.getInstance().getIconDirect(
					"mainfrm/motifclose.gif");
			// If the resource icon is not found, fall back to the look-and-feel icon named by
			// basic_icon_names at index controlType.
			if (newicon == null) {
				newicon = UIManager.getIcon(basic_icon_names[controlType]);
			}
			setIcon(newicon);
		}
	}

	public void paint(Graphics g) {
		// Outside Motif, painting is left entirely to the superclass.
		if (!isMotif) {
			super.paint(g);
			return;
		}

		Dimension size = getSize();
		// w and h are the last pixel coordinates: a 24x24 button gives w = h = 23.
		int w = size.width - 1;
		int h = size.height - 1;
		g.setColor(motifColor);
		g.fillRect(1, 1, size.width, size.height);

		boolean pressed = getModel().isPressed();

		// Pressing swaps highlight and shadow, so the bevel looks sunken instead of raised.
		g.setColor(pressed ? motifShadow : motifHighlight);
		g.drawLine(0, 0, w, 0);
		g.drawLine(0, 0, 0, h);

		g.setColor(pressed ? motifHighlight : motifShadow);
		g.drawLine(1, h, w, h);
		g.drawLine(w, 1, w, h);

		if (controlType == 2) {

			// Centers a 5x4 outline; with w = h = 23 this gives px = 9, py = 10.
			int px = (w - 4) / 2;
			int py = (h - 3) / 2;

			g.setColor(motifHighlight);
			g.drawLine(px, py, px, py + 3);
			g.drawLine(px, py, px + 3, py);

			g.setColor(motifShadow);
			g.drawLine(px + 1, py + 3, px + 3, py + 3);
			g.drawLine(px + 4, py + 1, px + 4, py + 3);

		} else if ((controlType != 0) && (controlType != 1)) {

			if (controlType == 3) {

				// Draws two crossing diagonals inset by 4; with w = h = 23, width = 13 and height
				// = 15. The shadow and darker lines then thicken the cross. Types other than 0 to
				// 3 get only the bevel.
				int px = 4;
				int py = 4;
				int width = w - 10;
				int height = h - 8;

				g.setColor(motifHighlight);
				g.drawLine(px, py, px + width, py + height);
				g.drawLine(px + width, py, px, py + height);

				g.setColor(motifShadow);
				g.drawLine(px + width + 2, py + 1, px + 3, py + height);
				g.drawLine(px + 1, py + height + 1, px + 2, py + height + 1);
				g.drawLine(px + width + 1, py + height + 1, px + width + 2, py
						+ height + 1);

				g.setColor(motifColor.darker());
				g.drawLine(px + 1, py, px + width + 1, py + height);
				g.drawLine(px + 2, py, px + width + 2, py + height);
				g.drawLine(px + width + 1, py, px + 1, py + height);
				g.drawLine(px + width + 2, py, px + 2, py + height);
			}

		} else {

			// Types 0 and 1 draw a rectangle inset by 4 pixels; type 1 swaps the colors so it
			// appears sunken.
			int right = w - 4;
			int bottom = h - 4;

			boolean inactive = (controlType == 1);

			g.setColor(inactive ? motifShadow : motifHighlight);
			g.drawLine(4, 4, 4, bottom);
			g.drawLine(4, 4, right, 4);

			g.setColor(inactive ? motifHighlight : motifShadow);
			g.drawLine(5, bottom, right, bottom);
			g.drawLine(right, 5, right, bottom);
		}
	}
}
