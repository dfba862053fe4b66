/*
 * Metal radio buttons that keep Tab focus traversal on and draw the same two-pixel focus ring as
 * the check boxes; each button gets its own delegate.
 */
package com.beldatra.iview.framework.lookandfeel.button;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalRadioButtonUI;

public class BeldatraRadioButtonUI extends MetalRadioButtonUI {
	public static ComponentUI createUI(JComponent component) {
		return new BeldatraRadioButtonUI();
	}

	protected void installListeners(AbstractButton button) {
		super.installListeners(button);
		// With traversal keys enabled, Tab and Shift-Tab move focus through the focus system
		// instead of reaching the button as key events.
		button.setFocusTraversalKeysEnabled(true);
	}

	/**
	 * Same two-pixel ring as BeldatraCheckBoxUI. For textRect (10,5,40,12) it covers x 8..51 and y
	 * 4..17.
	 */
	protected void paintFocus(Graphics g, Rectangle textRect, Dimension size) {
		int axisX = textRect.x;
		int axisY = textRect.y;
		int width = textRect.width;
		int height = textRect.height;
		g.setColor(getFocusColor());
		g.drawRect(axisX - 1, axisY - 1, width + 1, height + 1);
		g.drawLine(axisX - 2, axisY + height, axisX - 2, axisY - 1);
		g.drawLine(axisX, axisY, axisX + width - 1, axisY);
		g.drawLine(axisX, axisY + height - 1, axisX + width - 1, axisY + height - 1);
		g.drawLine(axisX + width + 1, axisY + height, axisX + width + 1, axisY - 1);
	}
}
