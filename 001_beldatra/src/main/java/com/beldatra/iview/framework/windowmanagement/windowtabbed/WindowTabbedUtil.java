package com.beldatra.iview.framework.windowmanagement.windowtabbed;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.UIManager;

/**
 * A class providing some static utility methods for WindowTabbedPane and
 * WindowTabbedPaneToggleButton.
 */
class WindowTabbedUtil implements WindowTabbedConstants
{
    /** Last used font metrics */
    private static FontMetrics metrics = null;

    /** Calculates the tab height from the label font height, at least 24. */
    static int calculateTabHeight()
    {
        final FontMetrics fontMetrics = getFontMetrics();

        final int fontHeight = fontMetrics.getHeight();
        // The font height plus fixed padding of 9 pixels, with a minimum of 24. A 15-pixel font
        // gives 24 and a 20-pixel font gives 29.
        final int totalHeight = fontHeight + 3 + 1 + 2 + 2 + 1;

        return totalHeight < 24 ? 24 : totalHeight;
    }

    /**
     * Get the metrics of the font.
     * 
     * @return a reference to the last used font's metrics
     */
    static FontMetrics getFontMetrics()
    {
        // A throwaway off-screen image supplies a Graphics for measuring text without needing a
        // visible component.
        final Graphics2D standardGraphics = new BufferedImage(10, 10,
                BufferedImage.TYPE_INT_ARGB).createGraphics();
        metrics = standardGraphics.getFontMetrics(UIManager
                .getFont("Label.font"));
        return metrics;
    }

    /** Abbreviatory string used if abbreviation is required */
    private final static String SUFFIX = "...";

    /**
     * Creates a string that has length from the original string and the width
     * of which is less or equal to a given width. The string is the original
     * string or the original string suffixed with "...". If even the suffix
     * does not fit, it returns "".
     * 
     * @param original
     *            the original string
     * @param length
     *            the width the string must not strictly exceed
     * @return a string made from specified string with suffix "..." that has
     *         not strictly higher width than the specified <code>length</code>
     * @throws IllegalArgumentException
     *             if either original is null or length is negative
     */
    static String getAbbreviatoryString(String original, int length)
    {
        if (original == null)
        {
            throw new IllegalArgumentException("original can not be null.");
        }
        if (length < 0)
        {
            throw new IllegalArgumentException("length can not be less than 0.");
        }

        final FontMetrics fontMetrics = getFontMetrics();
        final int strLength = fontMetrics.stringWidth(original);
        if (strLength <= length)
        {
            return original;
        }

        final int size = original.length();
        int end = 0;
        // end grows while the first end characters plus "..." still fit, so it stops one past the
        // last fitting prefix, or at size + 1.
        while (fontMetrics.stringWidth(original.substring(0, end))
                + fontMetrics.stringWidth(SUFFIX) <= length)
        {
            if (++end > size)
            {
                break;
            }
        }

        // Even "..." alone is wider than length.
        if (end == 0)
        {
            return "";
        }

        // end - 1 is the longest prefix that fit together with the suffix.
        return original.substring(0, end - 1) + SUFFIX;
    }
}
