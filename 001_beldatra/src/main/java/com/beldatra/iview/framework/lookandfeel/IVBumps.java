package com.beldatra.iview.framework.lookandfeel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.util.Vector;

import javax.swing.Icon;

/**
 * Icon painting a tiled bump pattern.
 */
class IVBumps implements Icon
{

    /** BumpBuffer buffers. */
    protected static Vector buffers = new Vector();

    /** Color backIconColor. */
    protected Color backIconColor = null;

    /** xAxis of bumps. */
    protected int xAxisBumps = 0;

    /** the buffer used for the last paint. */
    protected IVBumpBuffer bumpBuffer = null;

    /** Color shadowIconColor. */
    protected Color shadowIconColor = null;

    /** yAxis of bumps. */
    protected int yAxisBumps = 0;

    /** Color topIconColor. */
    protected Color topIconColor = null;

    /**
     * Find the same configuration array. Get the buffer whose configuration is
     * same with the given parameters from the buffers vector. If found, return
     * the IVBumpBuffer object, otherwise store it into the buffers vector and
     * return the new constructed IVBumpBuffer object.
     * 
     * @param gc --
     *            GraphicsConfiguration.
     * @param topclr --
     *            the top Color.
     * @param shadowClr --
     *            the shadow Color.
     * @param backClr --
     *            the back Color.
     * @return IVBumpBuffer --
     *         the result of IVBumpBuffer.
     */
    private IVBumpBuffer getBuffer(final GraphicsConfiguration gc,
            final Color topclr, final Color shadowClr, final Color backClr)
    {

        // Buffers are shared across all instances through the static vector, keyed by graphics
        // configuration and three colors.
        IVBumpBuffer result = null;

        /*
         * Get the buffer whose configuration is same with the given parameters
         * from the buffer's vector.
         */
        if (bumpBuffer != null
                && bumpBuffer.hasSameConfiguration(gc, topclr, shadowClr,
                        backClr)) {
            // Shortcut for repeat paints with the same configuration, skipping the vector scan.
            return bumpBuffer;
        }
        for (Object element : buffers) {
            IVBumpBuffer aBuffer = (IVBumpBuffer) element;

            if (aBuffer.hasSameConfiguration(gc, topclr, shadowClr, backClr)) {
                result = aBuffer;
                /*
                 * If found, return the IVBumpBuffer object, otherwise store it
                 * into the buffers vector.
                 */
                break;
            }
        }
        /*
         * If buffer is null, create a new instance of the class.
         */
        if (null == result) {
            // Built from the instance colors, not the parameters; paintIcon passes these same
            // fields, so the two agree.
            result = new IVBumpBuffer(gc, topIconColor, shadowIconColor,
                    backIconColor);
            // The vector only grows; each new configuration and color set adds a buffer kept for
            // the life of the class.
            buffers.addElement(result);
        }
        return result;
    }
    
    /**
     * Paints the bump image tiled over the icon area.
     * 
     * @param component --
     *            Component that will be painted.
     * @param graphics --
     *            Graphics to paint to.
     * @param initX --
     *            x-position to start painting to.
     * @param initY --
     *            y-position to start painting to.
     */
    public void paintIcon(final Component component, final Graphics graphics,
            final int initX, final int initY)
    {

        GraphicsConfiguration gc;
        if (graphics instanceof Graphics2D) {
            gc = ((Graphics2D) graphics).getDeviceConfiguration();
        } else {
            // A null configuration is still a valid lookup key for the buffer.
            gc = null;
        }
        /*
         * Find the same configuration array. Get the buffer whose configuration
         * is same with the given parameters from the buffer's vector.
         */
        bumpBuffer = getBuffer(gc, topIconColor, shadowIconColor, backIconColor);
        int bmpW = bumpBuffer.getImageSize().width;
        int bmpH = bumpBuffer.getImageSize().height;

        int x = initX;
        int y = initY;
        int thisBoundX = x + getIconWidth();
        int thisBoundY = y + getIconHeight();

        while (y < thisBoundY) {
            // Clips the last row of tiles; with height 10 and a 4-pixel image, rows are 4, 4 and 2
            // pixels tall.
            int h = Math.min(thisBoundY - y, bmpH);
            for (x = initX; x < thisBoundX;) {
                int w = Math.min(thisBoundX - x, bmpW);
                graphics.drawImage(bumpBuffer.getImage(), x, y, x + w, y + h, 0,
                        0, w, h, null);
                // Steps by the full image width; the final tile was already clipped to the
                // remaining width.
                x += bmpW;
            }
            y += bmpH;
        }
    }

    /**
     * Creates bumps of the given size and colors.
     * 
     * @param xAxisClr --
     *            top Color value.
     * @param shadowClr --
     *            shadow Color value.
     * @param backClr --
     *            backIconColor value.
     * @param xDta --
     *            width of the icon.
     * @param yDta --
     *            height of the icon.
     */
    IVBumps(final int xDta, final int yDta, final Color xAxisClr,
            final Color shadowClr, final Color backClr)
    {
        // Odd sizes lose a pixel: 7 gives 3 bumps and a 6-pixel icon.
        this.xAxisBumps = xDta / 2;
        this.yAxisBumps = yDta / 2;
        this.topIconColor = xAxisClr;
        this.shadowIconColor = shadowClr;
        this.backIconColor = backClr;
    }

    /**
     * Get iconWidth.
     * 
     * @return int value of iconWidth.
     */
    public int getIconWidth()
    {
        return xAxisBumps * 2;
    }

    /**
     * Get iconHeight.
     * 
     * @return int value of iconHeight.
     */
    public int getIconHeight()
    {
        return yAxisBumps * 2;
    }
}
