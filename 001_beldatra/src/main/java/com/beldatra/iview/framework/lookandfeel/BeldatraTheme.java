/*
 * Supplies the colors of a Metal theme: a light grey of 239,239,239 as the third secondary color,
 * the shared UIStyleTool border color as both first primary and first secondary color, and black
 * for accelerator text.
 */
package com.beldatra.iview.framework.lookandfeel;

import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

public class BeldatraTheme extends DefaultMetalTheme {

    /**
     * Color value.
     */
    private static final int COLOR_R = 239;

    /**
     * Color value.
     */
    private static final int COLOR_G = 239;

    /**
     * Color value.
     */
    private static final int COLOR_B = 239;

    /**
     * UI.
     */
    private final ColorUIResource secondary3 = new ColorUIResource(COLOR_R,

    COLOR_G, COLOR_B);

    /**
     * 
     * @return (ColorUIResource)
     */
    protected ColorUIResource getSecondary3() {
        return this.secondary3;
    }

    /**
     * 
     * @see javax.swing.plaf.metal.DefaultMetalTheme#getSecondary1()
     */
    @Override
    protected ColorUIResource getSecondary1() {

        // Copies only the red, green and blue parts into a new opaque ColorUIResource on each
        // call, so any alpha in the border color is dropped.
        return new ColorUIResource((UIStyleTool.BORDER_COLOR).getRed(),
                (UIStyleTool.BORDER_COLOR).getGreen(),
                (UIStyleTool.BORDER_COLOR).getBlue());

    }

    /**
     * 
     * @see javax.swing.plaf.metal.DefaultMetalTheme getPrimary1()
     */
    @Override
    protected ColorUIResource getPrimary1() {

        // Uses the same border color as getSecondary1, so primary and secondary outlines match.
        return new ColorUIResource((UIStyleTool.BORDER_COLOR).getRed(),
                (UIStyleTool.BORDER_COLOR).getGreen(),
                (UIStyleTool.BORDER_COLOR).getBlue());

    }

    /**
     * @return black
     */
    public ColorUIResource getAcceleratorForeground() {
        return new ColorUIResource(0, 0, 0);

    }
}
