package com.beldatra.iview.templates.colorchooser;

import java.awt.Dimension;

/**
 * Shows the model's current color as a square of solid background.
 */
final class PreviewPanel extends AbstractColorChooserPanel {

    private static final long   serialVersionUID   = 1L;
    /**
     * Result panel side length.
     */
    private static final int PRE_SIDE           = 70;

    /**
     * Creates a preview panel.
     * @param chooser a {@code ColorChooser} parameter.
     */
    PreviewPanel (ColorChooser chooser) {
        super (chooser);
    }

    @Override
    protected void buildChooser () {
        // Fixes the square at 70 by 70 pixels.
        setPreferredSize (new Dimension (PRE_SIDE, PRE_SIDE));
    }

    @Override
    protected void updateChooser () {
        setBackground (getColorFromModel ());
        // A new border is created on every model update, although it never depends on the color.
        setBorder (new ImageBorder ());
        repaint ();
    }
}
