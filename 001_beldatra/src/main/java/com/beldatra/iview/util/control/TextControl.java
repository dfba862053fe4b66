package com.beldatra.iview.util.control;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Single-line text display whose alignment is the horizontal alignment of the text
 * ({@link SwingConstants#LEFT}, {@link SwingConstants#CENTER} or {@link SwingConstants#RIGHT}).
 */
public class TextControl extends JLabel {
    private static final long serialVersionUID = 1L;

    /**
     * An empty, left aligned text control.
     */
    public TextControl() {
        // The default is empty text, aligned left.
        super("", SwingConstants.LEFT);
    }

    /**
     * @return the horizontal alignment of the text
     */
    public int getAlignment() {
        // Returns the same value as getHorizontalAlignment, so setAlignment and
        // setHorizontalAlignment can be used in place of each other.
        return getHorizontalAlignment();
    }

    /**
     * @param alignment the horizontal alignment of the text
     */
    public void setAlignment(int alignment) {
        setHorizontalAlignment(alignment);
    }
}
