package com.beldatra.iview.util.exutils;

import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

/**
 * Panel framed by a lowered bevel, with margins between the bevel and its content.
 */
public class BevelPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	/**
	 * A bevel panel without margins.
	 */
	public BevelPanel() {
		setMargins(new Insets(0, 0, 0, 0));
	}

	/**
	 * Sets the space between the bevel and the content.
	 * @param margins the margins
	 */
	public void setMargins(Insets margins) {
		// The bevel is the outer border and the margin the inner one, so Insets(2, 4, 2, 4) leaves
		// 2 pixels above and below the content and 4 at each side.
		setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createBevelBorder(BevelBorder.LOWERED),
				BorderFactory.createEmptyBorder(margins.top, margins.left, margins.bottom, margins.right)));
	}
}
