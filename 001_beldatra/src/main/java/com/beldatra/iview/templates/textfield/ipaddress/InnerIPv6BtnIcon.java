/*
 * Paints a filled triangle in brushColor at fixed coordinates taken from iconAxisX and iconAxisY,
 * in place of the superclass painting.
 */
package com.beldatra.iview.templates.textfield.ipaddress;

import com.beldatra.imap12.util.dateChooser.InmTriangleIcon;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Polygon;

/**
 * 图标设定 <br>
 * 
 * 描述：用于替换原图标，为了增大图标 <br>
 */
final class InnerIPv6BtnIcon extends InmTriangleIcon {
    private int iconAxisX = 0;
    private int iconAxisY = 0;
    private Color brushColor = Color.BLACK;

    public InnerIPv6BtnIcon(Color backroundColor, int tType, int iWidth, int iHeight, int iconAxisX, int iconAxisY) {
        super(backroundColor, tType, iWidth, iHeight);
        this.iconAxisX = iconAxisX;
        this.iconAxisY = iconAxisY;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        // The x and y arguments are ignored; with axis (0, 0) the points are (-2, 0), (8, 0) and
        // (3, 5), a triangle 10 pixels wide pointing down 5 pixels.
        g.setColor(brushColor);
        Polygon poly = new Polygon();

        poly.addPoint(iconAxisX - 1 - 1, iconAxisY);
        poly.addPoint(6 + iconAxisX + 1 + 1, iconAxisY);
        poly.addPoint(iconAxisX - 1 + 4, iconAxisY + 4 + 1);
        g.fillPolygon(poly);
    }

    public void setBrushColor(Color brushColor) {
        this.brushColor = brushColor;
    }
}
