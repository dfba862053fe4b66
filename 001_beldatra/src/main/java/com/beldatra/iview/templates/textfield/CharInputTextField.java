package com.beldatra.iview.templates.textfield;

import com.beldatra.iview.commstyle.resource.ResourceMng;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Text field that limits the length of its text to a range and refuses a set of characters.
 * With tool tips enabled, a balloon tip shows the allowed length when the field gets the focus
 * or the text leaves the range, and names the refused characters when one is typed. Registered
 * {@link InputValidListener}s learn whether the length is in the range after each edit.
 */
public class CharInputTextField extends JTextField implements FocusListener {

    private static final long serialVersionUID = 1L;

    /**
     * characters refused by default.
     */
    public static final String NOTALLOWCHAR = "~!@#$^%&*{}[]+=<>?";

    /**
     * One bundle is shared by all fields.
     */
    private static ResourceBundle res = ResourceMng.getInstance().getResourceBundleFromPropertyFile(
            "mainfrm/iview/templates/textfield/Res");

    private int minLength = 0;

    private int maxLength = Integer.MAX_VALUE;

    private char[] invalidChars = NOTALLOWCHAR.toCharArray();

    private boolean tooltipEnabled = false;

    /**
     * the balloon tip.
     */
    protected TipComponent tip = new TipComponent();

    /**
     * A field of any length that refuses {@link #NOTALLOWCHAR}.
     */
    public CharInputTextField() {
        this(0, Integer.MAX_VALUE, NOTALLOWCHAR);
    }

    /**
     * @param minLength the smallest allowed length
     * @param maxLength the largest allowed length
     * @param invalidChars the refused characters; null refuses {@link #NOTALLOWCHAR}, "" none
     */
    public CharInputTextField(int minLength, int maxLength, String invalidChars) {
        setLengthRange(minLength, maxLength);
        setInvalidChars(null == invalidChars ? NOTALLOWCHAR : invalidChars);
        // Set after the range and characters, which the document reads on every edit.
        setDocument(new TextDocument());
        setText("");
        addFocusListener(this);
        // Listeners are called from the last added, so listeners added later by callers run before
        // this tip listener.
        addInputValidListener(new InputValidTooltipListener());
        setName("CharInputTextField");
    }

    /**
     * @param listener notified after each edit whether the length is in the range
     */
    public void addInputValidListener(InputValidListener listener) {
        listenerList.add(InputValidListener.class, listener);
    }

    /**
     * @param enabled whether balloon tips are shown
     */
    public void setTooltipEnabled(boolean enabled) {
        tooltipEnabled = enabled;
    }

    /**
     * @return whether balloon tips are shown
     */
    public boolean isTooltipEnabled() {
        return tooltipEnabled;
    }

    /**
     * Sets the allowed length range. A minimum above the maximum raises the maximum to it; a
     * negative minimum or a maximum below 1 leaves that bound unchanged.
     *
     * @param minValue the smallest allowed length
     * @param maxValue the largest allowed length
     */
    public void setLengthRange(int minValue, int maxValue) {
        int max = maxValue;
        // A minimum above the maximum gives a single length, e.g. (8, 4) gives [8, 8].
        if (minValue > max) {
            max = minValue;
        }
        if (minValue >= 0) {
            minLength = minValue;
        }
        if (max > 0) {
            maxLength = max;
        }
    }

    /**
     * @param chars the refused characters; null is ignored
     */
    public void setInvalidChars(String chars) {
        if (null == chars) {
            return;
        }
        // An empty string refuses no character.
        invalidChars = chars.toCharArray();
    }

    /**
     * Shows the allowed length when the field gets the focus.
     */
    public void focusGained(FocusEvent e) {
        // A field that is not editable shows no tip on focus.
        if (isEditable()) {
            showTipForLength();
        }
    }

    /**
     * Hides the tip.
     */
    public void focusLost(FocusEvent e) {
        tip.dispose();
    }

    /**
     * @return the tip text for the length range, e.g. "... [1, 64]"
     */
    private String getToolTipTextForNumber() {
        final StringBuilder buffer = new StringBuilder(32);
        buffer.append(res.getString("CharInputNumberTextField.tooltip.number"));
        // Equal bounds show as "{8}", others as "[1, 64]".
        if (minLength == maxLength) {
            buffer.append('{').append(minLength).append('}');
        } else {
            buffer.append('[').append(minLength).append(", ").append(maxLength).append(']');
        }
        return buffer.toString();
    }

    private boolean isInRange(int length) {
        // Both bounds are inclusive.
        return length >= minLength && length <= maxLength;
    }

    private void showTip(String text) {
        if (tooltipEnabled) {
            tip.setText(text);
            tip.setInvoker(this);
            tip.setVisible(true);
            tip.disposeLater();
        }
    }

    private void showTipForLength() {
        showTip(getToolTipTextForNumber());
    }

    private void fireInputValidChanged(boolean valid) {
        final Object[] listeners = listenerList.getListenerList();
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == InputValidListener.class) {
                ((InputValidListener) listeners[i + 1]).inputValidChanged(valid);
            }
        }
    }

    /**
     * Hides the tip when the input becomes valid, shows the length range when it does not.
     */
    private class InputValidTooltipListener implements InputValidListener {
        public void inputValidChanged(boolean valid) {
            // An invalid length while another component has the focus hides the tip instead of
            // showing it.
            if (valid || !isFocusOwner()) {
                tip.dispose();
            } else {
                showTipForLength();
            }
        }
    }

    /**
     * Document that refuses the invalid characters and cuts text beyond the maximal length.
     */
    private class TextDocument extends PlainDocument {

        private static final long serialVersionUID = 1L;

        @Override
        public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
            // Nothing to insert: no tip and no validity event.
            if (null == str || str.length() == 0) {
                return;
            }
            // One refused character anywhere rejects the whole insert, e.g. pasting "ab#c" inserts
            // nothing. The tip lists all refused characters.
            for (char c : invalidChars) {
                if (str.indexOf(c) != -1) {
                    showTip(MessageFormat.format(res.getString("CharInputNumberTextField.tooltip.char"),
                            String.valueOf(invalidChars)));
                    return;
                }
            }
            // At the maximum nothing is inserted, only the range tip shows, and no validity event
            // fires.
            if (getLength() >= maxLength) {
                showTipForLength();
                return;
            }
            String text = str;
            // A longer insert keeps its leading characters: with a maximum of 10, length 7 and a
            // paste of 5, the first 3 go in.
            final boolean cut = getLength() + text.length() > maxLength;
            if (cut) {
                text = text.substring(0, maxLength - getLength());
            }
            super.insertString(offs, text, a);
            // Fires after every insert, even when the validity did not change.
            fireInputValidChanged(isInRange(getLength()));
            // shown after the validity listeners, which hide the tip of a valid length
            if (cut) {
                showTip(MessageFormat.format(res.getString("CharInputNumberTextField.tooltip.paste"),
                        maxLength));
            }
        }

        @Override
        public void remove(int offs, int len) throws BadLocationException {
            super.remove(offs, len);
            // A removal can take the length below the minimum and then reports invalid.
            fireInputValidChanged(isInRange(getLength()));
        }
    }
}
