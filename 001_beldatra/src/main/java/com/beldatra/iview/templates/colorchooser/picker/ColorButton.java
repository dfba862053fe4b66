/*
 * Provides a fixed 18x18, non-focusable borderless button that shows a 12-pixel square swatch of
 * the color it was built with, and the constructor rejects null. When setButtonSelected marks the
 * button selected, its UI first fills the background with the toolbar rollover color, and paint
 * afterwards outlines the button in the toolbar border color. getSelectedColor returns the
 * construction color unchanged.
 */
package com.beldatra.iview.templates.colorchooser.picker;

import com.beldatra.iview.commstyle.commini.BorderlessButton;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.UIManager;

final class ColorButton extends BorderlessButton {
	private static final long serialVersionUID = 1L;

	private static final int BORDER_SIZE = 18;

	private static final Color COLORICON_BORDER_COLOR = new Color(172, 168, 153);

	/**
	 * One Dimension serves as the size, minimum, maximum and preferred size, so layout managers
	 * cannot resize the button.
	 */
	private final Dimension prefferedSize = new Dimension(BORDER_SIZE, BORDER_SIZE);

	/**
	 * setButtonSelected only stores this flag and does not request a repaint.
	 */
	private boolean selected = false;

	private Color value;

	ColorButton(Color value) {
		this.value = value;

		if (value == null) {
			throw new IllegalArgumentException("null arg."); 
		}

		setSize(prefferedSize);
		setMinimumSize(prefferedSize);
		setMaximumSize(prefferedSize);
		setPreferredSize(prefferedSize);

		setIcon(new ColorIcon(value));
		setUI(new ButtonUI());
	}

	public void paint(Graphics g) {
		super.paint(g);

		if (selected) {
			g.setColor(UIManager.getColor("ToolbarButton.borderColor")); 
			g.drawRect(0, 0, getBounds().width - 1, getBounds().height - 1);
		}
	}

	 
	/**
	 * Returning false keeps keyboard focus on other components when the button is clicked.
	 */
	public boolean isFocusable() {
		return false;
	}

	final void setButtonSelected(boolean selected) {
		this.selected = selected;
	}

	final Color getSelectedColor() {
		return this.value;
	}

	protected class ButtonUI extends BorderlessButton.ToolBarButtonUI {

		protected ButtonUI() {
			super();
		}

		/**
		 * The selected background is filled before super.paint so that the icon is drawn on top of
		 * it.
		 */
		public void paint(Graphics g, JComponent c) {
			if (ColorButton.this.selected) {
				g.setColor(UIManager.getColor("ToolbarButton.reoverBackground")); 
				g.fillRect(0, 0, ColorButton.this.getBounds().width - 1, ColorButton.this.getBounds().height - 1);
			}

			super.paint(g, c);
		}
	}

	private final class ColorIcon implements Icon {
		private static final int SIZE = 12;

		private final Color borderColor = COLORICON_BORDER_COLOR;

		private Color fillColor = Color.WHITE;

		/**
		 * Constructor ColorIcon
		 */
		public ColorIcon(Color fillColor) {
			this.fillColor = fillColor;
		}

		 
		public int getIconHeight() {
			return SIZE;
		}

		 
		public int getIconWidth() {
			return SIZE;
		}

		 
		public void paintIcon(Component c, Graphics g, int x, int y) {
			// The passed x and y are ignored and the swatch is centered in the component; an
			// 18-pixel button gives an offset of (18 - 12) / 2 = 3.
			x = (c.getWidth() - SIZE) / 2;
			y = (c.getHeight() - SIZE) / 2;
			g.setColor(borderColor);
			// A 12x12 outline in the fixed border color surrounds a 10x10 fill in the swatch
			// color.
			g.drawRect(x, y, SIZE - 1, SIZE - 1);
			g.setColor(fillColor);
			g.fillRect(x + 1, y + 1, SIZE - 2, SIZE - 2);
		}
	}
}
