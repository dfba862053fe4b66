package com.beldatra.iview.framework.lookandfeel;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;

public class BeldatraToolBarHandleUI extends ComponentUI {

	/** 
	 * Constant field added for size of the oval component draw on the graphics 
	 */
	private static final int TWO = 2;

	/** 
	 * Constant field added for size of the oval component draw on the graphics 
	 */
	private static final int THREE = 3;

	/** 
	 * Constant field added for size of the oval component draw on the graphics 
	 */
	private static final int FOUR = 4;

	/**
	 * Creates the instance of BeldatraToolBarHandleUI
	 * @param component
	 * @return this instance
	 */
	public static ComponentUI createUI(final JComponent component) {
		return new BeldatraToolBarHandleUI();
	}

	/**
	 * Draws the handle component on the graphics.
	 */
	public void paint(final Graphics graphics, final JComponent component) {		
		Color color = UIManager.getColor("controlShadow");
		// Dots stop 3 pixels short of the bottom edge; a component 3 pixels high or shorter gets
		// none.
		int length = component.getHeight() - THREE;
		// Each 4-pixel step draws a 3-pixel white dot and then a 2-pixel shadow dot one pixel up
		// and left, giving a raised grip. At a height of 15, dots start at y = 4 and 8.
		for (int i = FOUR; i < length; i += FOUR) {
			graphics.setColor(Color.white);
			graphics.fillOval(FOUR, i + 1, THREE, THREE);
			graphics.setColor(color);
			graphics.fillOval(THREE, i, TWO, TWO);
		}
	}
}
