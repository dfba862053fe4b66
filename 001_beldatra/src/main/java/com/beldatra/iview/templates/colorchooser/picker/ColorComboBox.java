/*
 * Provides a combo box whose chosen color is stored as its foreground color, rendered as a wide
 * swatch bar, and whose dropdown is a ColorComboBoxPopup instead of a list. updateUI always
 * installs a Metal-based UI whose createPopup builds that popup, whatever the current look and
 * feel. The popup reads and writes the color through the foreground and calls fireActionListener
 * to notify action listeners. setColorChooserParent picks the component handed to the popup's
 * ColorPanel, and without it the combo box itself is used.
 */
package com.beldatra.iview.templates.colorchooser.picker;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.plaf.metal.MetalComboBoxUI;

public class ColorComboBox extends JComboBox {
	private static final long serialVersionUID = 1L;
	private Component parent = null;

	/**
	 * Constructor for ColorComboBox
	 */
	public ColorComboBox() {
		super();
		setRenderer(new ColorRenderer());
	}

	 
	/**
	 * JComboBox calls updateUI during construction, so the custom UI and popup exist before the
	 * renderer is set.
	 */
	public void updateUI() {
		this.setUI(new MetalColorComboBoxUI());
	}

	/**
	 * Gives the popup, which is in the same package, access to the protected fireActionEvent.
	 */
	void fireActionListener() {
		super.fireActionEvent();
	}

	private static class MetalColorComboBoxUI extends MetalComboBoxUI {

		public static ComponentUI createUI(JComponent c) {
			return new MetalColorComboBoxUI();
		}

		protected ComboPopup createPopup() {
			return new ColorComboBoxPopup((ColorComboBox) comboBox);
		}
	}

	public Color getColor() {
		return this.getForeground();
	}

	public void setColor(Color color) {
		this.setForeground(color);
	}

	public void setColorChooserParent(Component parent) {
		this.parent = parent;
	}

	Component getColorChooserParent() {
		if (this.parent == null) {
			return this;
		} else {
			return this.parent;
		}
	}

	/**
	 * The list value is ignored; each row shows the combo box's current foreground color.
	 */
	private final class ColorRenderer extends JLabel implements ListCellRenderer {
		private static final long serialVersionUID = 1L;

		private ColorIcon icon = new ColorIcon(this);

		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
				boolean cellHasFocus) {
			Color color = ColorComboBox.this.getColor();
			icon.setColor(color);
			setIcon(icon);
			return this;
		}
	}

	private final class ColorIcon implements Icon {
		private Color color = null;

		/**
		 * The height is fixed at 10, while the width is recomputed on every paint and stays 0
		 * until the first one.
		 */
		private int height = 10;

		private int width = 0;

		private JLabel label;

		/**
		 * Constructor for ColorIcon.
		 */
		public ColorIcon(JLabel label) {
			super();
			this.label = label;
		}

		 
		public void paintIcon(Component c, Graphics g, int x, int y) {
			g.setColor(Color.GRAY);

			// The bar spans the label width minus 5 and is shifted right by 4. For example, a
			// 100-pixel label gives a 95-pixel outline starting at x + 4.
			width = label.getSize().width - 5;
			x += 4;
			g.drawRect(x, y, width - 1, height - 1);
			g.setColor(color);
			g.fillRect(x + 1, y + 1, width - 2, height - 2);
		}

		public Color getColor() {
			return color;
		}

		public void setColor(Color color) {
			this.color = color;
		}

		 
		public int getIconWidth() {
			return width;
		}

		 
		public int getIconHeight() {
			return height;
		}
	}
}
