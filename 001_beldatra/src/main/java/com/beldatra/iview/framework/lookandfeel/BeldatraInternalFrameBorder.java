/*
 * Paints a fixed 4-pixel border around internal frames. A selected frame is drawn in a fixed
 * blue-grey, and anything else in the Metal dark shadow colour.
 */
package com.beldatra.iview.framework.lookandfeel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JInternalFrame;
import javax.swing.border.AbstractBorder;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * the border for the internal frame.
 *
 */
public class BeldatraInternalFrameBorder extends AbstractBorder implements UIResource {
    private static final long serialVersionUID = 1L;

    /**
     * The drawing covers only three rings: the edge lines plus rectangles at offsets 1 and 2. The
     * innermost pixel of these insets is left unpainted.
     */
    private static final Insets INSETS = new Insets(4, 4, 4, 4);

    private static final Color ACTIVE_BORDER_COLOR = new Color(102, 102, 153);

    public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
        Color highLightColor = null;
        // Only a JInternalFrame that is selected gets the active colour.
        if ((c instanceof JInternalFrame)
            && (((JInternalFrame) c).isSelected())) {
            highLightColor = ACTIVE_BORDER_COLOR;
        } else {
            highLightColor = MetalLookAndFeel.getControlDarkShadow();
        }
        g.setColor(highLightColor);
        g.drawLine(x, y, x + w - 1, y);
        g.drawLine(x, y, x, y + h - 1);

        g.drawLine(x + w - 1, y + 1, x + w - 1, y + h - 1);
        g.drawLine(x + 1, y + h - 1, x + w - 1, y + h - 1);
        // With w=100, i=1 gives width 97 (right edge x+98) and i=2 gives width 95 (right edge
        // x+97).
        for (int i = 1; i < 3; i++) {
            g.drawRect(x + i, y + i, w - i * 2 - 1, h - i * 2 - 1);
        }
    }

    public Insets getBorderInsets(Component c) {
        return INSETS;
    }

    /**
     * Copies the constants into the caller's Insets and returns that same object.
     */
    public Insets getBorderInsets(Component c, Insets newInsets) {
        newInsets.top = INSETS.top;
        newInsets.left = INSETS.left;
        newInsets.bottom = INSETS.bottom;
        newInsets.right = INSETS.right;
        return newInsets;
    }

}
