package com.beldatra.iview.framework.lookandfeel.button;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicButtonListener;
import javax.swing.plaf.metal.MetalButtonUI;

/**
 * Metal painting with the Beldatra listener, but without a skin image or a focus rectangle. A single
 * shared instance is returned, so it must stay stateless.
 */
public class BeldatraButtonWithouBGUI extends MetalButtonUI {
	private static final BeldatraButtonWithouBGUI BELDATRA_BUTTON_WITHOU_BGUI = new BeldatraButtonWithouBGUI();

	public static ComponentUI createUI(JComponent component) {
		return BELDATRA_BUTTON_WITHOU_BGUI;
	}

	/**
	 * Left empty so no focus rectangle is drawn.
	 */
	protected void paintFocus(Graphics g, AbstractButton b, Rectangle viewRect, Rectangle textRect,
			Rectangle iconRect) {
	}

	protected BasicButtonListener createButtonListener(AbstractButton btn) {
		return new BeldatraButtonListener(btn);
	}
}
