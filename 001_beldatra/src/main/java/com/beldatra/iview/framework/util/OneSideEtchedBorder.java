package com.beldatra.iview.framework.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.border.EtchedBorder;

/**
 * draw a etched border only for the top side of the border
 * 
 */
public class OneSideEtchedBorder extends EtchedBorder {
    private static final long serialVersionUID = 1L;

    // space left free at the right end of the border
    private static final int BORDER_OFFSET = 23;

    ;

    public OneSideEtchedBorder() {
        super();
    }

    public OneSideEtchedBorder(int etchType) {
        super(etchType);
    }

    public OneSideEtchedBorder(Color highlight, Color shadow) {
        super(highlight, shadow);
    }

    public OneSideEtchedBorder(int etchType, Color highlight, Color shadow) {
        super(etchType, highlight, shadow);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void paintBorder(Component comp, Graphics graphics, int axisX, int axisY, int width, int height) {
        // Paints only two top lines, shadow and highlight swapped by etch type. The second line is
        // one pixel lower and shorter. Widths under 23 give negative end points.
        int tempWidth = width;
        graphics.translate(axisX, axisY);
        // draw the tow etch border for top side
        graphics.setColor(etchType == LOWERED ? getShadowColor(comp) : getHighlightColor(comp));
        graphics.drawLine(0, 0, tempWidth - BORDER_OFFSET, 0);
        graphics.setColor(etchType == LOWERED ? getHighlightColor(comp) : getShadowColor(comp));
        graphics.drawLine(1, 1, tempWidth - BORDER_OFFSET - 1, 1);
        graphics.translate(-axisX, -axisY);
    }
}
