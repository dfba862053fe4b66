package com.beldatra.iview.templates.colorchooser;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Polygon;

import javax.swing.Icon;

/**
 * Black triangle icon pointing to the left.
 */
final class TriangleIcon implements Icon
{    
    private int iconWidth = 0;
    private int iconHeight = 0;
    
    /**
     * Construct triangle icon with specified with and heigh.
     * @param iconWidth The with of triangle.
     * @param iconHeight The heigh of triangle.
     */
    TriangleIcon(int iconWidth, int iconHeight)
    {
        this.iconWidth = iconWidth;
        this.iconHeight = iconHeight;
    }
    
    /**
     * Returns an icon's width.
     * @return An icon width, in pixels.
     */
    public int getIconWidth()
    {
        return iconWidth;
    }

    /**
     * Returns an icon's height.
     * @return An icon height, in pixels.
     */
    public int getIconHeight()
    {
        return iconHeight;
    }

    /**
     * Draw the icon at the specified location. Icon implementations may use the Component argument to get properties useful for painting, e.g. the foreground or background color.
     * @param c The component which icon's painted to.
     * @param g Graphics to paint to.
     * @param x X coordinate to paint icon at.
     * @param y Y coordinate to paint icon at.
     */
    public void paintIcon(Component c, Graphics g, int x, int y)
    {
        // Init color.
        g.setColor(Color.black);
        
        Polygon triangle = new Polygon();
        // Apex points left: the two right-hand corners are at x + width and the tip is at the left
        // edge, at mid height. With width 8 and height 10 the points are (8,0), (0,5), (8,10) from
        // the origin.
        triangle.addPoint(x + getIconWidth(), y);
        triangle.addPoint(x, y + getIconHeight()/2);
        // Integer division puts the tip one pixel above true center for odd heights, e.g. 9 gives
        // 4.
        triangle.addPoint(x + getIconWidth(), y + getIconHeight());
        
        g.fillPolygon(triangle);
    }
}
