package com.beldatra.iview.framework.terminalmanagement;

import com.beldatra.iview.util.log.IviewLoggerProxy;

import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * <p>
 * Title: MultilineLabel
 * </p>
 * 
 * <p>
 * Description: The class use JTextArea to emulate JLabel to show text in
 * multi-line.
 * </p>
 */
public class MultilineLabel extends JTextArea {

    /**
     * For serialization
     */
    private static final long serialVersionUID = 1L;

    // Logger
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy
            .getLogger(MultilineLabel.class, "IVIEW");

    private JLabel emptyLabel = new JLabel();

    /**
     * Constructor
     */
    public MultilineLabel() {
        setEditable(false);
        /** Set LineWrap. */
        setLineWrap(true);
        setWrapStyleWord(true);
        setFocusable(false);
        // Uses a plain JLabel's font so the text area looks like a label.
        setFont(emptyLabel.getFont());
        setOpaque(false);

    }

    /**
     * Set the text for the label, text is checked first.
     * 
     * @param text
     *            the text will be set
     * @param defaultText
     *            the default text will be set
     * @param maxLength the max length can be shown
     */
    final void setText(String text, String defaultText,
            int maxLength) {
        String msg = text;
        // Width is measured in pixels with the JLabel font, not in characters; maxLength is
        // therefore a pixel limit.
        int len = lengthOfText(text, emptyLabel);
        if (len > maxLength) {
            LOGGER.trace("Unlock message is too long:" + text);
            // Text that is too wide is replaced by defaultText, which is not measured itself.
            msg = defaultText;
        }
        super.setText(msg);
    }

    /**
     * Get the length of the text which would be shown in the label
     * 
     * @param text
     *            the text to be measured
     * @param label
     *            the label which the text would be shown in
     * @return the pixel length of the text
     */
    private static int lengthOfText(String text, JLabel label) {
        return SwingUtilities.computeStringWidth(label.getFontMetrics(label
                .getFont()), text);
    }

}
