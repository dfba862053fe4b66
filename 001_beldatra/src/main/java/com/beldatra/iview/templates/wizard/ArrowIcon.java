package com.beldatra.iview.templates.wizard;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Polygon;

import javax.swing.Icon;

/**
 * Since we cannot predict the size of the wizard panels inside the right panel of the wizard, hardcoded icons do not fit in. Hence we have defined our own
 * Icon to be set into the step list.
 */

class ArrowIcon implements Icon
{
    /**
     * The icon width
     */
    private static final int ICON_WIDTH = 12;
    /**
     * The icon height
     */
    private static final int ICON_HEIGHT = 11;

    /**
     * Polygon to draw the 1st arrow
     */
    private final Polygon polygon1 = new Polygon(new int[]
    { 0, 4, 0, 3, 7, 3 }, new int[]
    { 1, 4, 8, 8, 4, 1 }, 6);

    /**
     * Polygon to draw the 2nd arrow
     */
    private final Polygon polygon2 = new Polygon(new int[]
    { 6, 10, 6, 9, 13, 9 }, new int[]
    { 1, 4, 8, 8, 4, 1 }, 6);

    /**
     * The fill colour for the arrows
     */
    private Color fillColor = Color.blue;

    /**
     * Constructor - to fill the fill colour.
     * @param fillClr.
     */
    ArrowIcon(final Color fillClr)
    {
	this.fillColor = fillClr;
    }

    /**
     * Returns the fillcolor of the arrows used by this icon.
     * @return Returns the fillcolor of the arrows used by this icon.
     */
    public Color getFillColor()
    {
	return fillColor;
    }

    /**
     * Sets up a fillcolor different from the default one
     * @param fillClr.
     */
    public void setFillColor(final Color fillClr)
    {
	this.fillColor = fillClr;
    }

    /*
     * (non-Javadoc)
     * @see javax.swing.Icon#getIconHeight()
     */
    @Override
    public int getIconHeight()
    {
	return ICON_HEIGHT;
    }

    /*
     * (non-Javadoc)
     * @see javax.swing.Icon#getIconWidth()
     */
    @Override
    public int getIconWidth()
    {
	return ICON_WIDTH;
    }

    /*
     * (non-Javadoc)
     * @see javax.swing.Icon#paintIcon(java.awt.Component, java.awt.Graphics, int, int)
     */
    @Override
    public void paintIcon(final Component component, final Graphics graphics, final int iconX, final int iconY)
    {
	// The polygons are defined relative to the icon origin. Translating first and undoing it
	// afterwards leaves the caller's Graphics state as it was.
	graphics.translate(iconX, iconY);

	graphics.setColor(this.fillColor);
	// Both arrows share the fill colour and make a double chevron. polygon2 reaches x=13, which is
	// past ICON_WIDTH, so its tip may fall into the next pixel.
	graphics.fillPolygon(this.polygon1);
	graphics.fillPolygon(this.polygon2);

	graphics.translate(-iconX, -iconY);
    }
}
