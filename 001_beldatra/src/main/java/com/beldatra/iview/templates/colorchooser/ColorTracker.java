package com.beldatra.iview.templates.colorchooser;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;

/**
 * OK listener of the color chooser dialog: keeps the chooser's color at the moment OK is pressed,
 * so showDialog can return it (null when the dialog was cancelled).
 */
class ColorTracker implements ActionListener, Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The chooser whose color is taken.
     */
    private ColorChooser chooser;

    /**
     * The color taken on OK; null until then.
     */
    private Color color;

    /**
     * @param chooser the chooser whose color is taken on OK.
     */
    ColorTracker(final ColorChooser chooser) {
        this.chooser = chooser;
    }

    /**
     * Takes the chooser's current color.
     * @param e the OK action.
     */
    public void actionPerformed(final ActionEvent e) {
        // The colour is read when OK fires; later changes to the chooser do not affect what was
        // kept.
        color = chooser.getColor();
    }

    /**
     * @return the color taken on OK, or null.
     */
    public Color getColor() {
        // Stays null if OK was never pressed, which is how a cancelled dialog shows.
        return color;
    }
}
