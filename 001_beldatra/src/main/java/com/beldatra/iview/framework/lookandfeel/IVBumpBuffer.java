package com.beldatra.iview.framework.lookandfeel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Transparency;
import java.awt.image.BufferedImage;

/**
 * Square image holding the bump pattern painted by {@link IVBumps} for one
 * graphics configuration and one set of colors. IVBumps tiles the image over
 * the icon area and shares buffers of the same configuration.
 */
class IVBumpBuffer
{

    /** Width and height of the buffered image, a multiple of the 4-pixel pattern. */
    static final int IMAGE_SIZE = 64;

    /** Size of the buffered image. */
    private static final Dimension IMAGE_DIMENSION = new Dimension(IMAGE_SIZE, IMAGE_SIZE);

    /** The image holding the pattern. */
    private transient Image image = null;

    /** Color of the lit bump pixels. */
    private Color topColor = null;

    /** Color of the shadow bump pixels. */
    private Color shadowColor = null;

    /** Background color; null leaves the background transparent. */
    private Color backColor = null;

    /** Configuration the image was made for; may be null. */
    private GraphicsConfiguration gc = null;

    /**
     * Creates the buffer and paints the pattern into it.
     * 
     * @param gc --
     *            GraphicsConfiguration the image is made for, may be null.
     * @param topClr --
     *            the top Color.
     * @param shadowClr --
     *            the shadow Color.
     * @param backClr --
     *            the back Color.
     */
    IVBumpBuffer(final GraphicsConfiguration gc, final Color topClr,
            final Color shadowClr, final Color backClr)
    {
        this.gc = gc;
        this.topColor = topClr;
        this.shadowColor = shadowClr;
        this.backColor = backClr;
        // createImage must come first, because fillBumpBuffer draws into the image it creates.
        createImage();
        fillBumpBuffer();
    }

    /**
     * Tells whether this buffer was made for the given configuration and colors.
     * 
     * @param gc --
     *            GraphicsConfiguration.
     * @param topClr --
     *            the top Color.
     * @param shadowClr --
     *            the shadow Color.
     * @param backClr --
     *            the back Color.
     * @return true if all four match.
     */
    boolean hasSameConfiguration(final GraphicsConfiguration gc,
            final Color topClr, final Color shadowClr, final Color backClr)
    {
        // A null configuration matches only null, and a non-null one is compared with equals.
        if (this.gc != null) {
            if (!this.gc.equals(gc)) {
                return false;
            }
        } else if (gc != null) {
            return false;
        }
        // Colors are compared by value. A null color matches only null, so a buffer with a
        // transparent background is never reused for an opaque one.
        return equalColors(topColor, topClr) && equalColors(shadowColor, shadowClr)
                && equalColors(backColor, backClr);
    }

    /**
     * Get the image holding the pattern.
     * 
     * @return the image.
     */
    Image getImage()
    {
        return image;
    }

    /**
     * Get the size of the image.
     * 
     * @return the image size.
     */
    Dimension getImageSize()
    {
        // This is one shared, mutable Dimension for all buffers. Callers must not change it.
        return IMAGE_DIMENSION;
    }

    private static boolean equalColors(final Color first, final Color second)
    {
        return (null == first) ? (null == second) : first.equals(second);
    }

    /**
     * Creates an image compatible with the configuration, or a plain ARGB
     * image when there is none.
     */
    private void createImage()
    {
        if (gc != null) {
            image = gc.createCompatibleImage(IMAGE_SIZE, IMAGE_SIZE,
                    (backColor != null) ? Transparency.OPAQUE : Transparency.BITMASK);
        } else {
            // A new ARGB image starts fully transparent, so without a back color only the bump
            // pixels show.
            image = new BufferedImage(IMAGE_SIZE, IMAGE_SIZE, BufferedImage.TYPE_INT_ARGB);
        }
    }

    /**
     * Paints the pattern: in every 4x4 cell a top pixel at (0,0) and (2,2)
     * and a shadow pixel below-right of each.
     */
    private void fillBumpBuffer()
    {
        Graphics g = image.getGraphics();
        try {
            if (backColor != null) {
                g.setColor(backColor);
                g.fillRect(0, 0, IMAGE_SIZE, IMAGE_SIZE);
            }
            g.setColor(topColor);
            for (int x = 0; x < IMAGE_SIZE; x += 4) {
                for (int y = 0; y < IMAGE_SIZE; y += 4) {
                    // A line whose ends are the same point draws one pixel. In the cell at (4,8)
                    // the top pixels are (4,8) and (6,10), and the shadow pixels are (5,9) and
                    // (7,11). The 64-pixel image holds 16 x 16 cells.
                    g.drawLine(x, y, x, y);
                    g.drawLine(x + 2, y + 2, x + 2, y + 2);
                }
            }
            g.setColor(shadowColor);
            for (int x = 0; x < IMAGE_SIZE; x += 4) {
                for (int y = 0; y < IMAGE_SIZE; y += 4) {
                    g.drawLine(x + 1, y + 1, x + 1, y + 1);
                    g.drawLine(x + 3, y + 3, x + 3, y + 3);
                }
            }
        } finally {
            // The graphics is released even when drawing throws.
            g.dispose();
        }
    }
}
