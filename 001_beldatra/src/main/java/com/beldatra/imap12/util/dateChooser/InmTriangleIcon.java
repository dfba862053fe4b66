package com.beldatra.imap12.util.dateChooser;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Polygon;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.UIManager;

/**
 * This class to create the symbol for up and down.
 */
public class InmTriangleIcon implements Icon {

	/**
	 * 
	 * Symbol to show Up.
	 */
	public static final int UP = 0;
	/**
	 * 
	 * Symbol to show Down.
	 */
	public static final int DOWN = 1;

	/**
	 * 
	 * to set default icon.
	 */
	private static final int DEFAULT_ICON_WIDTH = 8;
	/**
	 * 
	 * to set default icon.
	 */
	private static final int DEFAULT_ICON_HEIGHT = 4;

	private Color color = null;
	private int triType = 0;
	private int iconWidth = 0;
	private int iconHeight = 0;

	/**
	 * Constructor.
	 * @param tcolor
	 * 
	 * @param type
	 * 
	 * @param pWidth
	 * 
	 * @param pHeight
	 * 
	 */

	public InmTriangleIcon(Color tcolor, int type, int pWidth, int pHeight) {
		color = tcolor;
		triType = type;
		iconWidth = pWidth;
		iconHeight = pHeight;
	}

	/**
	 * Constructor.
	 * @param tcolor
	 * 
	 * @param type
	 */

	public InmTriangleIcon(Color tcolor, int type) {
		this(tcolor, type, DEFAULT_ICON_WIDTH, DEFAULT_ICON_HEIGHT);
	}

	/*
	 * (non-Javadoc)
	 * @see javax.swing.Icon#getIconWidth()
	 */
	public int getIconWidth() {
		return iconWidth;
	}

	/*
	 * (non-Javadoc)
	 * @see javax.swing.Icon#getIconHeight()
	 */
	public int getIconHeight() {
		return iconHeight;
	}

	/*
	 * (non-Javadoc)
	 * @see javax.swing.Icon#paintIcon(java.awt.Component, java.awt.Graphics, int, int)
	 */
	public void paintIcon(Component comp, Graphics g, int x, int y) {
		// When the look-and-feel flag is set, images from UIManager are drawn and the colour is
		// ignored. Both image keys must be present, or getImage throws.
		boolean aui2LafFlag = UIManager
				.getBoolean("global.aui2laf.enabled");

		if (aui2LafFlag) {

			ImageIcon upIcon = (ImageIcon) UIManager
					.get("com.beldatra.iview.aui2laf.triangleicon.up");
			ImageIcon downIcon = (ImageIcon) UIManager
					.get("com.beldatra.iview.aui2laf.triangleicon.down");

			Image img = null;
			if (triType == UP) {
				img = upIcon.getImage();
				g.drawImage(img, x, y, null);
			} else {
				img = downIcon.getImage();
				g.drawImage(img, x, y, null);
			}
		} else {
			g.setColor(color);
			Polygon poly = new Polygon();
			// The up triangle has its apex at top-centre and spans the full width and height. For
			// the default 8x4 the points are (x+4,y), (x,y+4) and (x+8,y+4).
			if (triType == UP) {
				poly.addPoint(x + getIconWidth() / 2, y);
				poly.addPoint(x, y + getIconHeight());
				poly.addPoint(x + getIconWidth(), y + getIconHeight());
			} else {
				// The down triangle is inset by one pixel at the sides and bottom. For 8x4 the
				// points are (x+1,y), (x+7,y) and (x+4,y+3).
				poly.addPoint(x + 1, y);
				poly.addPoint(x + getIconWidth() - 1, y);
				poly.addPoint(x + getIconWidth() / 2, y + getIconHeight() - 1);
			}
			g.fillPolygon(poly);
		}
	}
}
