package com.beldatra.iview.templates.colorchooser;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.border.AbstractBorder;

/**
 * Draws a one-pixel sunken edge: gray along the top and left, white along the bottom and right. It
 * reports no insets of its own, so the lines fall on the outer pixels of the component.
 */
final class ImageBorder extends AbstractBorder {

    private static final long   serialVersionUID   = 1L;

    /**
     * deep gray for the top and left edges of the border
     */
    private static final Color LOWLIGHT_COLOR = new Color (128, 128, 128);

    /**
     * white for the bottom and right edges of the border
     */
    private static final Color HEIGHTLIGHT_COLOR = new Color (255, 255, 255);

    /**
     * Paints the border
     * @param c the Component for which this border is being painted
     * @param g the paint graphics
     * @param x the x position of the painted border
     * @param y the y position of the painted border
     * @param w the width of the painted border
     * @param h the height of the painted border
     * @see AbstractBorder
     */
    @Override
    public void paintBorder (final Component c, final Graphics g, int x,
            int y, int w, int h) {

        //Translate the origin to location of border
        final int borderX = x;
        final int borderY = y;
        final int borderW = w;
        final int borderH = h;
        // Shifts the origin so the lines below can use offsets from 0. The translation is not
        // undone, so the graphics origin stays moved after this call.
        g.translate (borderX, borderY);

        //Paint the lowlight, left and top borders
        g.setColor (LOWLIGHT_COLOR);
        // Stops at h - 2 so the bottom-left pixel is left for the white bottom line. For h = 70,
        // the gray left edge covers y = 0 to 68.
        g.drawLine (0, 0, 0, borderH - 2);
        g.drawLine (1, 0, borderW - 2, 0);

        //Paint the highlight, right and bottom borders
        g.setColor (HEIGHTLIGHT_COLOR);
        // The bottom line spans the full width and owns both bottom corners, while the right edge
        // stops at h - 2 so it does not draw over them again.
        g.drawLine (0, borderH - 1, borderW - 1, borderH - 1);
        g.drawLine (borderW - 1, 0, borderW - 1, borderH - 2);

    }
}
