/*
 * Swing text field that holds one integer within [min, max] and checks input at three points.
 * replaceSelection drops typed or pasted content that is not a whole int or a lone minus sign. The
 * inner IntegerDocument checks each insert and removal against nLimit, min and max. Focus loss, or
 * a direct call to modifyText, then corrects whatever text is left. Each refusal is passed to
 * fireInValidString with a type code, which InvalidInputString turns into a TipComponent tip. The
 * field and its document share the isLocked and isDirectInsert flags.
 */
package com.beldatra.imap12.util;

import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.templates.textfield.InputInvalidListener;
import com.beldatra.iview.templates.textfield.TipComponent;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.OptionPane;
import com.beldatra.iview.util.adapter.ResourceMngHelper;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.ResourceBundle;
import java.util.zip.DataFormatException;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;

/**
 * Integer input field. Default range is [0, Integer.MAX_VALUE]. Shows an error dialog on invalid input
 * when alarm is enabled.
 * 
 */
public class InmIntegerTextField extends JTextField {
    private static final long serialVersionUID = 1L;

    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(InmIntegerTextField.class, "IVIEW");

    /**
     * Character limit for the text; 11 fits "-2147483648", the longest int text. The constructor
     * lowers it to 10 when min is above zero, since 2147483647 has ten digits.
     */
    private static final int LIMIT = 11;

    private static ResourceBundle res = ResourceMngHelper.getResourceBundleFromPropertyFile("mainfrm/imap12/util/Res");

    private boolean bAlarm = false;

    private int nLimit = LIMIT;

    private int min = 0;

    private int max = Integer.MAX_VALUE;

    /**
     * Set when modifyText replaces bad text and cleared on focus gain; while set, modifyText
     * returns at once, so later focus losses do not run the correction again until the field has
     * had focus back.
     */
    private boolean isLocked = false;

    /**
     * While true, IntegerDocument.insertString inserts with no checks and fires no events;
     * modifyText sets it only around its own setText.
     */
    private boolean isDirectInsert = false;

    /**
     * Whether modifyText hands focus back to the field after it rewrites the text; changed by
     * setFocusAfterError.
     */
    private boolean requestFocus = true;

    /**
     * Becomes true whenever modifyText rewrites the text; callers read and reset it through
     * getIsModify and setIsModify.
     */
    private boolean isModify = false;

    /**
     * When true, an empty field is left empty on focus loss instead of being treated as invalid.
     */
    private boolean acceptNull = false;

    /**
     * Gates the correction in focusLost; removeInnerFocusListener clears it but leaves the
     * listener attached.
     */
    private boolean modifyText = true;

    /**
     * When true, modifyText rewrites valid text in its canonical form, e.g. "07" becomes "7".
     */
    private boolean regularValue = false;

    private TipComponent tipCompnt;

    private boolean tooltipEnabled = false;

    public InmIntegerTextField() {
        this(0, Integer.MAX_VALUE);
    }

    public InmIntegerTextField(int minN) {
        this(minN, Integer.MAX_VALUE);
    }

    public InmIntegerTextField(int minN, int maxN) {
        super();
        if (maxN < minN) {
            throw new IllegalArgumentException("maximum can not less than minimum");
        }
        IntegerDocument inmIntegerDoc = new IntegerDocument(this);
        setDocument(inmIntegerDoc);
        setName("InmIntegerTextField");
        tipCompnt = new TipComponent();
        tipCompnt.setDisplayTime(2000);
        // Invalid-input events travel through the document's own listener list to this listener,
        // which shows the tips.
        inmIntegerDoc.addInputValidListener(new InvalidInputString());
        min = minN;
        max = maxN;
        if (min > 0) {
            nLimit = LIMIT - 1;
        } else {
            nLimit = LIMIT;
        }
        addFocusListener(new FocusListener() {

            public synchronized void focusLost(FocusEvent e) {
                // Leaving the field runs the correction, then closes any tip still open for this
                // field.
                if (modifyText) {
                    modifyText();
                }
                tipCompnt.dispose();
            }

            public void focusGained(FocusEvent evt) {
                isLocked = false;
            }
        });
        addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent e) {
                if (e.getKeyChar() == '\n') {
                    // Enter clamps the text. value starts at min, so text that does not parse
                    // falls into the first branch and becomes min. Because the test is min >=
                    // value, text equal to min is rewritten with the same number. With range [1,
                    // 50], "80" becomes "50". This path never shows the dialog or sets the lock.
                    int value = min;
                    try {
                        value = Integer.parseInt(getText());
                    } catch (NumberFormatException exp) {
                        LOGGER.trace(exp.getMessage(), exp);
                    }

                    if (min >= value) {
                        setText(String.valueOf(min));
                    }
                    if (max < value) {
                        setText(String.valueOf(max));
                    }
                }
            }
        });
    }

    /**
     * enable tooltip.
     *
     * @param enable
     *            tooltip state
     */
    public void setTooltipEnabled(boolean enable) {
        tooltipEnabled = enable;
    }

    /**
     * return tooltip enable state.
     *
     * @return enable state
     */
    public boolean isTooltipEnabled() {
        return tooltipEnabled;
    }

    /**
     * Shows the tool tip for input invalid.
     */
    private void showTipForNumber() {
        // Nothing is shown unless setTooltipEnabled(true) was called; the tip is anchored to this
        // field and TipComponent closes it later.
        if (isTooltipEnabled()) {
            tipCompnt.setText(getToolTipTextForNumber());
            tipCompnt.setInvoker(this);
            tipCompnt.setVisible(true);
            tipCompnt.disposeLater();
        }
    }

    /**
     * tooltip prefix for the range.
     *
     * @return range tooltip prefix
     */
    public String getTooltipTextForRange() {
        return res.getString("InmIntegerTextField.tooltip.number");
    }

    /**
     * get invalid input message for Tip.
     *
     * @return invalid message
     */
    public String getToolTipTextForNumber() {
        // A single allowed value is shown in braces and a range in brackets: range [0, 99] appends
        // "[0, 99]", and min = max = 5 appends "{5}" after the resource prefix.
        StringBuffer strBuffer = new StringBuffer();
        strBuffer.append(getTooltipTextForRange());
        if (min == max) {
            strBuffer.append("{");
            strBuffer.append(min);
            strBuffer.append("}");
        } else {
            strBuffer.append("[");
            strBuffer.append(min);
            strBuffer.append(", ");
            strBuffer.append(max);
            strBuffer.append("]");
        }
        return strBuffer.toString();
    }

    /**
     * Shows the tool tip for input invalid char.
     *
     * @param badStr
     *            bad char
     */
    private void showTipForChar(String badStr) {
        if (isTooltipEnabled()) {
            tipCompnt.setText(getTooltipTextForChar(badStr));
            tipCompnt.setInvoker(this);
            tipCompnt.setVisible(true);
            tipCompnt.disposeLater();
        }
    }

    /**
     * get invalid input char message for Tip.
     *
     * @param badInput
     *            bad char
     * @return invalid message
     */
    public String getTooltipTextForChar(String badInput) {
        // MessageFormat puts badInput in place of argument {0} of the resource pattern.
        return MessageFormat.format(res.getString("InmIntegerTextField.tooltip.char"), badInput);
    }

    private void showTipForString(String invalidString) {
        if (isTooltipEnabled()) {
            tipCompnt.setText(getTooltipTextForString(invalidString));
            tipCompnt.setInvoker(this);
            tipCompnt.setVisible(true);
            tipCompnt.disposeLater();
        }
    }

    /**
     * get invalid input string message for Tip.
     *
     * @param badInput
     *            bad char
     * @return invalid message
     */
    public String getTooltipTextForString(String badInput) {
        return MessageFormat.format(res.getString("InmIntegerTextField.tooltip.string"), badInput);
    }

    public boolean getIsModify() {
        return isModify;
    }

    public void setIsModify(boolean isModifyArg) {
        isModify = isModifyArg;
    }

    public void setFocusAfterError(boolean isFocus) {
        requestFocus = isFocus;
    }

    /**
     * remove focuslisterner.
     */
    public void removeInnerFocusListener() {
        // The focus listener stays registered; with the flag cleared, focusLost only closes the
        // tip.
        modifyText = false;
    }

    /**
     * modify the text.
     */
    public void modifyText() {
        // A lock left by an earlier failed correction blocks every check until the field gains
        // focus again.
        if (isLocked) {
            return;
        }

        String text = getText();

        // With acceptNull, empty text is kept as it is; without it, validateText below makes it
        // invalid.
        if (acceptNull && text.length() == 0) {
            return;
        }

        try {
            try {
                // validateText rejects empty text, parseInt rejects non-numbers and the range test
                // rejects the rest. Each exception is wrapped so that all of these cases end in
                // the same recovery block below.
                validateText(text);
                int value = Integer.parseInt(text);

                if (value < min || value > max) {
                    throw new DataFormatException();
                }

                // Valid text that differs from its canonical form, e.g. "07", is rewritten when
                // regularValue is set. The return skips the error path, and focus is requested at
                // once rather than through invokeLater.
                if (!String.valueOf(value).equals(text) && regularValue) {
                    setText(String.valueOf(value));
                    setIsModify(true);

                    if (requestFocus) {
                        requestFocusInWindow();
                    }

                    return;
                }
            } catch (Exception ex) {
                throw new ImapClientException(ex);
            }
        } catch (ImapClientException ex) {
            // Recovery: lock the field, show the dialog if the alarm is on, then replace the text.
            // The dialog message is formatted with min only.
            isLocked = true;
            if (bAlarm) {
                String fmessage = MessageFormat.format(res.getString("Can_not_less"), String.valueOf(min));
                OptionPane.showErrorDialog(SwingUtilities.getWindowAncestor(this), fmessage);
            }
            // The flag makes the replacement text skip every document check, so writing min or ""
            // raises no tips.
            isDirectInsert = true;
            if (defaultEnabled) {
                setText(min + "");
            } else {
                setText("");
            }
            isDirectInsert = false;
            setIsModify(true);
            if (requestFocus) {
                // Focus is requested on a later turn of the event thread, after the event being
                // handled now has finished.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        requestFocusInWindow();
                    }
                });
            }
        }

    }

    private void validateText(String text) throws DataFormatException {
        if (text.length() == 0) {
            throw new DataFormatException();
        }
    }

    public int getValue() {
        int value = 0;
        String text = getText();

        // Empty text gives min, a lone "-" counts as 0, and any value outside [min, max] also
        // gives min. With range [5, 10], "-" gives 0, which is then replaced by 5. Text that is
        // not a number makes parseInt throw NumberFormatException to the caller.
        if (text.length() == 0) {
            return min;
        }

        if ("-".equals(text)) {
            value = 0;
        } else {
            value = Integer.parseInt(text);
        }

        if (value < min || value > max) {
            value = min;
        }

        return value;
    }

    public void setRange(int minArg, int maxArg) {
        // Only the bounds change; the current text and nLimit stay as they are, so text outside
        // the new range is corrected on the next focus loss or Enter.
        if (maxArg < minArg) {
            throw new IllegalArgumentException("maximum can not less than minimum");
        }
        min = minArg;
        max = maxArg;
    }

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }

    public void setAlarm(boolean bAlarmArg) {
        bAlarm = bAlarmArg;
    }

    /**
     * set accept null or not.
     * 
     * @param acceptNullArg
     *            accept null condition
     */
    public void setAcceptNull(boolean acceptNullArg) {
        acceptNull = acceptNullArg;
    }

    @Override
    public void replaceSelection(String content) {
        // Typed and pasted text reaches this method before the document. Anything other than a
        // lone "-" must parse as a whole int: "12" passes, but "1a", "" and numbers outside int
        // range are reported as invalid strings (code 2) and dropped. Accepted content still goes
        // through IntegerDocument.insertString.
        if (!"-".equals(content)) {
            try {
                Integer.parseInt(content);
            } catch (NumberFormatException ex1) {
                IntegerDocument intDoc = (IntegerDocument) getDocument();
                if (null != intDoc) {
                    intDoc.fireInValidString(2, content);
                }
                return;
            }
        }
        super.replaceSelection(content);
    }

    private class InvalidInputString implements InputInvalidListener {

        // 0: length exceeded, 1: out of range, 2: invalid string, 3: invalid char
        public void inputInvalid(int inValidType, Object valueObject) {
            // Out of range leads to the range tip, while invalid strings and chars lead to their
            // message tips with the offending text. Length exceeded is only logged.
            // IntegerDocument never sends 0 and reports its own length overflow as 1.
            if (inValidType == 1) {
                showTipForNumber();
            } else if (inValidType == 0) {
                LOGGER.trace("Input is invalid. inValidType : " + inValidType);
            } else if (inValidType == 2) {
                showTipForString((String) valueObject);
            } else if (inValidType == 3) {
                showTipForChar((String) valueObject);
            }
        }
    }

    /**
     * Checks each insert and removal against the outer field's min, max, nLimit and
     * isDirectInsert, which it reads directly as an inner class. textComponent is the owning field
     * and supplies the current text.
     */
    private final class IntegerDocument extends PlainDocument {

        private static final long serialVersionUID = 1L;

        private JTextComponent textComponent;

        /**
         * Guards the beep; it is 1 only while the beep call runs.
         */
        private int ct = 0;

        public IntegerDocument(JTextComponent tc) {
            super();
            textComponent = tc;
        }

        @Override
        public void insertString(int offset, String s, AttributeSet attributeSet) throws BadLocationException {
            if (isDirectInsert) {
                super.insertString(offset, s, attributeSet);
                return;
            }
            String prevStr = textComponent.getText();

            String dbgStr = "";

            // A minus sign is refused at once when the range holds no negatives.
            boolean checkMinAndStr = "-".equals(s) && min >= 0;
            if (checkMinAndStr) {
                fireInValidString(3, "-");
                return;
            }

            // Trimmed lengths are compared before any parsing. With nLimit 11 and "1234567890"
            // present, inserting "12" makes 12 characters and is refused as out of range (code 1).
            if (prevStr.trim().length() + s.trim().length() > nLimit) {
                fireInValidString(1, "");
                return;
            }
            int newValue = 0;
            try {
                try {
                    // The candidate text is built for the insert position: inside the text, at the
                    // start (which includes an empty field), or at the end. Non-negative
                    // candidates are checked only against max and negative ones only against min.
                    // With range [5, 100], typing "1" passes here and is left to modifyText.
                    boolean checkOffSetAndPrevStr = offset > 0 && offset < prevStr.length();
                    if (checkOffSetAndPrevStr) {
                        dbgStr = prevStr.substring(0, offset) + s + prevStr.substring(offset, prevStr.length());
                        newValue = Integer.parseInt(dbgStr);
                        boolean checkNewValWithMinAndMax = (newValue >= 0 && newValue > max)
                                || (newValue < 0 && newValue < min);
                        if (checkNewValWithMinAndMax) {
                            fireInValidString(1, "");
                            return;
                        }
                    } else if (offset == 0) {
                        // A "-" typed into an empty field skips parsing and leaves newValue at 0,
                        // so the sign can come before the digits.
                        boolean checkTextCompIsEmpty = "-".equals(s) && textComponent.getText().length() == 0;
                        if (!checkTextCompIsEmpty) {
                            dbgStr = s + prevStr;
                            newValue = Integer.parseInt(dbgStr);
                            boolean checkValWithMinAndMax = (newValue >= 0 && newValue > max)
                                    || (newValue < 0 && newValue < min);
                            if (checkValWithMinAndMax) {
                                fireInValidString(1, "");
                                return;
                            }
                        }
                    } else {
                        dbgStr = prevStr + s;
                        newValue = Integer.parseInt(dbgStr);
                        boolean checkValWithMaxAndMin = (newValue >= 0 && newValue > max)
                                || (newValue < 0 && newValue < min);
                        if (checkValWithMaxAndMin) {
                            fireInValidString(1, "");
                            return;
                        }
                    }
                } catch (Exception imapex) {
                    throw new ImapClientException(imapex);
                }
            } catch (ImapClientException ex) {
                // Parsing failed, so scan from the end for the first non-digit. If there is none,
                // or the only one is a leading '-', the text is a number too large for int, e.g.
                // "99999999999", and is reported as out of range. Otherwise, e.g. "12a" or "5-",
                // it is an invalid string that carries the inserted text.
                int stringLength = dbgStr.length();
                boolean isDigit = true;
                while (stringLength > 0) {
                    stringLength--;
                    if (!Character.isDigit(dbgStr.charAt(stringLength))) {
                        boolean checkStrIsEmpty = stringLength == 0 && dbgStr.charAt(0) == '-';
                        if (checkStrIsEmpty) {
                            isDigit = true;
                        } else {
                            isDigit = false;
                        }
                        break;
                    }
                }
                if (!isDigit) {
                    fireInValidString(2, s);
                    return;
                } else {
                    fireInValidString(1, "");
                    return;
                }
            }

            // The candidate goes through CommonUtil's normalization. If checkStartsWith then
            // reports a "00" prefix, the insert is refused as an invalid string, while a single
            // leading zero such as "07" is let through.
            dbgStr = CommonUtil.getNormalizedString(dbgStr);
            if (CommonUtil.checkStartsWith(dbgStr, "00")) {
                fireInValidString(2, s);
                return;
            }

            boolean checkMaxAndNewVal = max > 0 && newValue > max;

            if (!checkMaxAndNewVal) {
                super.insertString(offset, s, attributeSet);
            }

            int value = 0;

            // The whole field is read again after the insert; a lone "-" counts as 0.
            boolean checkStrAndTextCompLength = "-".equals(s) && textComponent.getText().length() == 1;
            if (checkStrAndTextCompLength) {
                value = 0;
            } else {
                try {
                    try {
                        value = Integer.parseInt(textComponent.getText());
                    } catch (NumberFormatException ex1) {
                        throw new ImapClientException(ex1);
                    }
                } catch (ImapClientException ex1) {
                    // Same classification as the scan above, applied to the candidate. value is
                    // then set to max so the over-max removal below does not run.
                    int stringLength = dbgStr.length();
                    boolean isNumber = true;// Check whole string and return
                                            // false.
                    while (stringLength > 0) {
                        stringLength--;
                        if (!Character.isDigit(dbgStr.charAt(stringLength))) {
                            isNumber = stringLength == 0
                                ? dbgStr.charAt(0) == '-'
                                : false;
                            break;
                        }
                    }
                    if (!isNumber) {
                        fireInValidString(2, s);
                    } else {
                        fireInValidString(1, "");
                    }
                    value = max;
                }
            }

            // When max is positive and the field now exceeds it, one character at the insert
            // offset is removed through super.remove, which skips the range check in remove. A
            // beep sounds when the alarm is on.
            boolean checkValAndMaxValue = value > max && max > 0;
            if (checkValAndMaxValue) {
                fireInValidString(1, "");
                super.remove(offset, 1);
                if (0 == ct && bAlarm) {
                    ct++;
                    Toolkit.getDefaultToolkit().beep();
                    ct--;
                }
            }
        }

        @Override
        public void remove(int offset, int length) throws BadLocationException {
            String previousStr = textComponent.getText();
            // Removal is judged on the text it would leave.
            String newStr = previousStr.substring(0, offset) + previousStr.substring((offset + length));

            // An empty result or a lone "-" is always allowed. Otherwise the rest must parse and
            // be at most max, or be negative. With range [-500, 10], deleting the "-" from "-15"
            // leaves 15, so the removal is silently dropped. A rest that does not parse is also
            // dropped, with only a trace log.
            if (!"-".equals(newStr) && !("".equals(newStr))) {
                try {
                    int newValue = Integer.parseInt(newStr);
                    if (newValue <= max || newValue < 0) {
                        super.remove(offset, length);
                    }
                } catch (NumberFormatException e) {
                    LOGGER.trace(e.getMessage(), e);
                }
            } else {
                super.remove(offset, length);
            }
        }

        public void addInputValidListener(InputInvalidListener listener) {
            // listenerList is the list AbstractDocument keeps for its document listeners; these
            // entries are stored under their own class key beside them.
            listenerList.add(InputInvalidListener.class, listener);
        }

        public void removeInputValidListener(InputInvalidListener listener) {
            listenerList.remove(InputInvalidListener.class, listener);
        }

        private void fireInValidString(int inValidID, Object value) {
            Object[] dlisteners = listenerList.getListenerList();
            // The list holds class and listener in pairs and is read from the end, so the most
            // recently added listener is called first; only InputInvalidListener entries are
            // called.
            for (int i = dlisteners.length - 2; i >= 0; i -= 2) {
                if (dlisteners[i] == InputInvalidListener.class) {
                    ((InputInvalidListener) dlisteners[i + 1]).inputInvalid(inValidID, value);
                }
            }
        }
    }

    /**
     * default enabled.
     */
    private boolean defaultEnabled = true;

    /**
     * @param enable
     *            if set to true, invalid or empty text is replaced with the min value when
     *            InmIntegerTextField loses focus, or set to false it is replaced with "".
     */
    public void setDefaultEnabled(boolean enable) {
        defaultEnabled = enable;
    }
    /**
     * @return if true, invalid or empty text is replaced with the min value when
     *            InmIntegerTextField loses focus, or if false it is replaced with "".
     */
    public boolean isDefaultEnabled() {
        return defaultEnabled;
    }
    /**
     * @return true if string is empty; otherwise to be false.
     */
    public boolean isEmpty() {
        return getText().length() == 0;
    }
    public void setRegularValue(boolean regular) {
        regularValue = regular;
    }
}
