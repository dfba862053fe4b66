/*
 * Metal check boxes whose focus indicator is a two-pixel-thick ring drawn just around the label
 * text; each check box gets its own delegate.
 */
package com.beldatra.iview.framework.lookandfeel.button;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalCheckBoxUI;

public class BeldatraCheckBoxUI extends MetalCheckBoxUI {
	public static ComponentUI createUI(JComponent component) {
		return new BeldatraCheckBoxUI();
	}

	protected void paintFocus(Graphics g, Rectangle textRect, Dimension size) {
		int axisX = textRect.x;
		int axisY = textRect.y;
		int width = textRect.width;
		int height = textRect.height;
		g.setColor(getFocusColor());
		// For textRect (2,3,30,14) the ring covers x 0..33 and y 2..17; the four drawLine calls
		// add the outer side columns and the inner top and bottom rows that make it two pixels
		// thick.
		g.drawRect(axisX - 1, axisY - 1, width + 1, height + 1);
		g.drawLine(axisX - 2, axisY + height, axisX - 2, axisY - 1);
		g.drawLine(axisX, axisY, axisX + width - 1, axisY);
		g.drawLine(axisX, axisY + height - 1, axisX + width - 1, axisY + height - 1);
		g.drawLine(axisX + width + 1, axisY + height, axisX + width + 1, axisY - 1);
	}
}
