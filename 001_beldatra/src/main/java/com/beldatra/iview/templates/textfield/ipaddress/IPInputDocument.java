/*
 * Keeps the text of an IP address field in a fixed 15-char "xxx.xxx.xxx.xxx" shape of four
 * three-slot items split by dots, and overwrites slots in place instead of shifting text. A single
 * typed char goes from insertString to processInput, which picks a rule by slot and hands the
 * moves across item boundaries to the handle methods. Pasted text goes to processFullIP when it is
 * a whole address at offset 0, and to processMultiLetters otherwise. Flagged removals replace
 * digits with blanks, slide the item's later digits left and leave dots in place. The document
 * shares state with its IPAddressTextField: it reads the selection and caret, and relies on the
 * field's Delete and Backspace flags (which it resets) to decide what a removal does;
 * isIgnoreIPMAXUM decides whether values above 255 are cut or capped.
 */
package com.beldatra.iview.templates.textfield.ipaddress;

import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.event.KeyEvent;
import java.util.StringTokenizer;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Positions map to slots by offset % 4. Values 0, 1 and 2 are the three digit slots of an item and
 * 3 is a dot, so items start at 0, 4, 8 and 12, and a caret above 11 lies in the last item.
 */
class IPInputDocument extends PlainDocument {

    /**
     * Blank template of 15 chars. insertString treats this exact text at caret 0 as a reset, and
     * processMultiLetters ignores it.
     */
    public static final String INITSTRING = "   .   .   .   "; // Initial string

    private static final long serialVersionUID = 1L;

    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(IPInputDocument.class, "IVIEW");
    /**
     * Index of the last dot. Comparing the caret with it tells whether there is a following item
     * to jump to.
     */
    private static final int MAX_DOT_POSITION = 11;
    /**
     * Full text length. remove rejects ranges that end past it, and a paste of exactly this length
     * at offset 0 is parsed as a whole address.
     */
    private static final int IP_MAX_LENGTH = 15;

    /**
     * Largest value of one address item.
     */
    private static final int IPMAXUM = 255;

    /**
     * Owning field. It is read for the selection, the caret and the delete, backspace,
     * clear-or-set and cell-editor flags, and it is the target of caret moves and item selection.
     */
    private IPAddressTextField ipTextField = null;

    /**
     * When true, a value above 255 is dropped or cut to its first two digits; when false, it is
     * replaced by 255.
     */
    private boolean isIgnoreIPMAXUM = true;

    /**
     * Creates the document for the given address field.
     * 
     * @param tc the owning text field
     */
    IPInputDocument(final IPAddressTextField tc) {
        super();
        this.ipTextField = tc;
    }

    /**
     * Inserts text while keeping the "xxx.xxx.xxx.xxx" layout.
     * 
     * @param offset insert position
     * @param s text to insert
     * @param attributeSet attributes of the text
     * @throws BadLocationException on an invalid position
     * @see javax.swing.text.AbstractDocument#insertString(int, java.lang.String, javax.swing.text.AttributeSet)
     */
    @Override
    public void insertString(final int offset, final String s, final AttributeSet attributeSet) throws BadLocationException {

        // Captured once here and passed on to processInput, which uses its length to choose how
        // many slots to blank.
        String select = ipTextField.getSelectedText();

        // a selection that spans a dot is blanked before the typed char is placed
        if ((select != null) && !ipTextField.isClearOrSet() && (select.indexOf(".") != -1)) {
            if (!isValidkeyChar(s.charAt(0))) {
                return;
            }
            // A one-char selection is left to the per-slot logic; a longer one has its digits
            // blanked by changeToSpace, while its dots stay.
            if (select.length() != 1) {
                changeToSpace(offset, select.length());
            }
        }

        // Reset path: the blank template typed with the caret at 0 replaces the whole text through
        // the base class, bypassing the overridden remove that would only blank digits, and parks
        // the caret at 0.
        if ((INITSTRING.equals(s)) && (0 == ipTextField.getCaretPosition())) {
            super.remove(0, ipTextField.getText().length());
            super.insertString(offset, s, attributeSet);
            ipTextField.setCaretPosition(0);
            return;
        }
        // multi-character input, e.g. pasted text
        if (s.length() > 1) {
            // Only a 15-char text placed at offset 0 with dots at indexes 3, 7 and 11 is
            // reformatted as a whole; anything else, such as "10.2", is spread item by item from
            // the caret.
            boolean isIPStringValid = ((s.length() == IP_MAX_LENGTH) && (offset == 0) && isValidStr(s));
            if (isIPStringValid) {
                processFullIP(s, attributeSet);
            } else {
                processMultiLetters(s);
            }
            return;
        } else if (s.length() == 1) { // insert one char
            // Offset 15 and beyond has no slot; insertIPData can pass offset 15 here, and that
            // char is dropped.
            if ((offset + 1) > INITSTRING.length()) {
                return;
            }
            char keyChar = s.charAt(0);
            // Letters and other symbols are dropped; a digit, dot or space goes on.
            if (!isValidkeyChar(keyChar)) {
                return;
            }
            // Slot inside the item; for example, offset 9 gives 1, the middle slot of the third
            // item.
            int positionInItem = offset % 4;
            processInput(offset, s, attributeSet, select, keyChar, positionInItem);
        } // end if (s.length() == 1)

    }

    /**
     * Handles one typed char according to its position inside the item.
     * 
     * @param offset insert position
     * @param s typed text
     * @param attributeSet attributes of the text
     * @param select currently selected text
     * @param keyChar typed char
     * @param positionInItem position inside the item
     * @throws BadLocationException on an invalid position
     */
    private void processInput(final int offset, final String s, final AttributeSet attributeSet, String select, final char keyChar, final int positionInItem)
            throws BadLocationException {
        String str;
        String textBefore;
        String textAfter;
        int selectedLength;
        // A digit typed into a digit slot overwrites in place (remove one, insert one), so the
        // length stays 15. A dot or space typed in a digit slot jumps to the next item, and a
        // digit typed on a dot goes to the next item's first slot.
        switch (positionInItem) {
            case 0:// The first char of item.
                if ((keyChar != '.') && (keyChar != ' ')) {
                    handleZeroCase(offset, s, attributeSet, select, keyChar);
                }
                break;
            case 1:
                if ((keyChar != '.') && (keyChar != ' ')) {

                    textBefore = ipTextField.getText(offset - 1, 1);
                    // If the first slot is blank, the digit lands there instead; for example, item
                    // "   " with 7 typed at offset 5 becomes "7  " with the caret at 5.
                    if (textBefore.charAt(0) == ' ') {
                        super.remove(offset - 1, 1);
                        super.insertString(offset - 1, s, attributeSet);
                        ipTextField.setCaretPosition(offset);
                        break;
                    }

                    // With a wider selection, the typed digit takes the middle slot, the last slot
                    // is blanked and the first digit is kept: "123" selected from slot 1 with 9
                    // typed gives "19 ".
                    if (null != select) {
                        selectedLength = select.length();
                        if (selectedLength > 1) {
                            super.remove(offset, 2);
                            super.insertString(offset, s, attributeSet);
                            super.insertString(offset + 1, " ", null);
                            ipTextField.setCaretPosition(offset + 1);
                            break;
                        }
                    }
                    // do not simple insert input character
                    textAfter = ipTextField.getText(offset + 1, 1);
                    // The digit overwrites slot 1 only when the first slot, the new digit and the
                    // third slot read as at most 255. For example, item "255" with 6 typed would
                    // give 265, so the text stays as it is, but the caret still moves one slot
                    // right.
                    if (isValidRange(textBefore.charAt(0), keyChar, textAfter.charAt(0))) {
                        super.remove(offset, 1);
                        super.insertString(offset, s, attributeSet);
                    }
                    ipTextField.setCaretPosition(offset + 1);

                } else { // user press "." or " "
                    handleOneCaseWithdotOrSpace(offset, attributeSet);
                }
                break;
            case 2:
                if ((keyChar != '.') && (keyChar != ' ')) {
                    str = ipTextField.getText(offset - 2, 2);
                    // The digit fills the leftmost blank slot first: "   " with 7 typed at slot 2
                    // gives "7  ", and "1  " gives "17 ".
                    if ((str.charAt(0) == ' ') && (str.charAt(1) == ' ')) {
                        super.remove(offset - 2, 1);
                        super.insertString(offset - 2, s, attributeSet);
                        ipTextField.setCaretPosition(offset - 1);
                        break;
                    }

                    if (str.charAt(1) == ' ') {
                        super.remove(offset - 1, 1);
                        super.insertString(offset - 1, s, attributeSet);
                        ipTextField.setCaretPosition(offset);
                        break;
                    }

                    // An item that would exceed 255 goes to handleNotValidRange. A valid one is
                    // written and, unless the caret is already in the last item, the caret jumps
                    // past the dot to the next item, which is selected when it holds any digit.
                    if (!isValidRange(str.charAt(0), str.charAt(1), keyChar)) {
                        handleNotValidRange(offset, attributeSet);
                    } else {
                        super.remove(offset, 1);
                        super.insertString(offset, s, attributeSet);
                        if (ipTextField.getCaretPosition() > MAX_DOT_POSITION) {
                            ipTextField.setCaretPosition(offset + 1);
                            break;
                        } else {
                            ipTextField.setCaretPosition(offset + 2);
                            if (ipTextField.getText(offset + 2, 3).trim().length() > 0) {
                                ipTextField.selectField(offset + 2, offset + 5);
                            }
                        }
                    }
                } else { // user press "." or " ".
                    handleCase2DotOrSpace(offset, attributeSet);
                }
                break;
            case 3:
                if ((keyChar != '.') && (keyChar != ' ')) {
                    // A digit typed on a dot is re-dispatched through the full insertString logic
                    // to the next item's first slot, so offsets 3, 7 and 11 go to 4, 8 and 12.
                    insertString(offset + 1, s, attributeSet);
                } else {
                    handleCase3DotOrSpace(offset);
                }
                break;
            default:
                break;
        }// end switch (positionInItem)
    }

    /**
     * Moves to the next item when "." or " " is typed on a dot position.
     * 
     * @param offset insert position
     * @throws BadLocationException on an invalid position
     */
    private void handleCase3DotOrSpace(final int offset) throws BadLocationException {
        if (ipTextField.getCaretPosition() <= MAX_DOT_POSITION) { // check the third dot
            ipTextField.setCaretPosition(offset + 1);
            // The next item is selected only when it holds a non-blank char; a blank item just
            // receives the caret.
            if (ipTextField.getText(offset + 1, 3).trim().length() > 0) {
                ipTextField.selectField(offset + 1, offset + 4);
            }
        }

    }
    
    /**
     * Called when a digit in slot 2 would push an item above 255. In ignore mode the digit is
     * dropped and the caret moves to the next item; otherwise the three slots from offset - 2
     * become "255", so "26 " with 7 typed gives "255".
     */
    private void handleNotValidRange(int offset,AttributeSet attributeSet) throws BadLocationException{
        if (isIgnoreIPMAXUM) {
            if (ipTextField.getCaretPosition() <= MAX_DOT_POSITION) {
                ipTextField.setCaretPosition(offset + 2);
            }
            if (ipTextField.getText(offset + 2, 3).trim().length() > 0) {
                ipTextField.selectField(offset + 2, offset + 5);
            }
        } else {
            super.remove(offset - 2, 3);
            super.insertString(offset - 2, Integer.valueOf(IPMAXUM).toString(), attributeSet);
        }
    }

    /**
     * Dot or space typed at slot 2: while a later item exists, the caret moves to offset + 2, the
     * next item's first slot, which is selected when it holds any digit.
     */
    private void handleCase2DotOrSpace(int offset,AttributeSet attributeSet) throws BadLocationException {
        String str;
        if (ipTextField.getCaretPosition() <= MAX_DOT_POSITION) { // check second dot
            str = ipTextField.getText(offset - 2, 3);

            if (str.trim().length() > 0) {
                if (Integer.valueOf(str.trim()).intValue() > IPMAXUM) {
                    super.remove(offset + 1, 1);
                    super.insertString(offset + 1, " ", attributeSet);
                }
            }

            ipTextField.setCaretPosition(offset + 2);
            if (ipTextField.getText(offset + 2, 3).trim().length() > 0) {
                ipTextField.selectField(offset + 2, offset + 5);
            }
        }

    }

    /**
     * Dot or space typed at slot 1 ends the item early, and the caret moves to offset + 3, the
     * next item's first slot. An item reading above 255 first has its third slot blanked, so "300"
     * becomes "30 ".
     */
    private void handleOneCaseWithdotOrSpace(int offset,AttributeSet attributeSet) throws BadLocationException {
        String str;
        if (ipTextField.getCaretPosition() <= MAX_DOT_POSITION) { // check first dot
            str = ipTextField.getText(offset - 1, 3);

            if (str.trim().length() > 0) {
                if (Integer.valueOf(str.trim()).intValue() > IPMAXUM) {
                    super.remove(offset + 1, 1);
                    super.insertString(offset + 1, " ", attributeSet);
                }
            }

            ipTextField.setCaretPosition(offset + 3);
            if (ipTextField.getText(offset + 3, 3).trim().length() > 0) {
                ipTextField.selectField(offset + 3, offset + 6);
            }
        }
    	

    }

    /**
     * Digit typed in slot 0. Without a selection, it overwrites slot 0 only if the item stays at
     * most 255: "199" with 3 typed would read 399 and is left unchanged. A selection of three or
     * more chars turns the item into the digit and two blanks. A two-char selection keeps the old
     * third slot after the digit and pads a blank. The caret ends at offset + 1.
     */
    private void handleZeroCase(int offset, String s,AttributeSet attributeSet,String select,char keyChar) throws BadLocationException {
        // when the char is the first char
        int selectedLength;
        String ipTextFieldText;

        if (null == select) {
            ipTextFieldText = ipTextField.getText(offset + 1, 2);
            if (isValidRange(keyChar, ipTextFieldText.charAt(0), ipTextFieldText.charAt(1))) {
                super.remove(offset, 1);
                super.insertString(offset, s, attributeSet);
            }
        }

        if (null != select) {
            selectedLength = select.length();
            if (selectedLength > 2) {
                super.remove(offset, 3);
                super.insertString(offset, s, attributeSet);
                super.insertString(offset + 1, " ", null);
                super.insertString(offset + 2, " ", null);
            } else if (selectedLength == 2) {
                super.remove(offset, selectedLength);
                super.insertString(offset, s, attributeSet);
                super.insertString(offset + 2, " ", null);
            } else {
                ipTextFieldText = ipTextField.getText(offset + 1, 2);
                if (isValidRange(keyChar, ipTextFieldText.charAt(0), ipTextFieldText.charAt(1))) {
                    super.remove(offset, 1);
                    super.insertString(offset, s, attributeSet);
                }
            }
        }
        ipTextField.setCaretPosition(offset + 1);
    }

    /**
     * Removes text by replacing digits with spaces, keeping the dots.
     * 
     * @param offset start position
     * @param length number of chars
     * @throws BadLocationException on an invalid position
     */
    @Override
    public void remove(final int offset, final int length) throws BadLocationException {

        int newPosition = 0;
        String select = null;
        String sourse;

        // A range that ends past the text, or a zero length, changes nothing but clears both key
        // flags.
        if ((offset + length > INITSTRING.length()) || (0 == length)) {
            ipTextField.setIsBackspace(false);
            ipTextField.setIsDelete(false);
            return;
        }

        // whole text removed in a cell editor without a selection: only flag backspace
        boolean checkSelectedTextAndOffSet = ((0 == offset) && (IP_MAX_LENGTH == length) && ipTextField.isCellEditor() && (null == ipTextField
                .getSelectedText()));
        if (checkSelectedTextAndOffSet) {
            ipTextField.setIsBackspace(true);
            return;
        }

        select = ipTextField.getSelectedText();
        // Only the first char of the range decides the branch. A range that starts on a dot never
        // removes that dot; it only blanks a wider selection and moves the caret.
        sourse = ipTextField.getText(offset, 1);
        // normalize sourse
        sourse = CommonUtil.getNormalizedString(sourse);

        // get a dot
        if (CommonUtil.checkEndsWith(sourse, ".")) {
            // Backspace onto a dot leaves the dot in place and moves the caret to its left, past
            // blanks; Delete on a dot moves the caret just right of it.
            checkAndHandleBackSpaceEvent(offset, length);
            if (ipTextField.isIsDelete()) {
                if (length > 1) {
                    changeToSpace(offset, length);
                }

                ipTextField.setCaretPosition(offset + 1);
                newPosition = ignoreFrontSpacePos(ipTextField.getCaretPosition());
                ipTextField.setCaretPosition(newPosition);
                ipTextField.setIsDelete(false);
            }
        } else { // not a dot
            // Text changes only when the field has flagged Delete or Backspace
            // (processMultiLetters sets the Delete flag itself); a removal with neither flag set
            // leaves the text as it is.
            if (ipTextField.isIsDelete()) {
                if ((select != null) && (select.indexOf(".") != -1)) {
                    if (length > 1) {
                        changeToSpace(offset, length);
                    }

                    newPosition = ignoreFrontSpacePos(ipTextField.getCaretPosition());
                    ipTextField.setCaretPosition(newPosition);
                    ipTextField.setIsDelete(false);
                    return;
                }

                // Each pass removes the char now at offset and pads a blank at the item's end
                // through checkTmpAndInsertString, so the item's later digits shift left. Deleting
                // at slot 0 of "123" gives "23 ", and deleting two chars gives "3  ".
                for (int i = 0; i < length; i++) {
                    super.remove(offset, 1);
                    checkTmpAndInsertString(offset);
                }
                ipTextField.setIsDelete(false);
            } else if (ipTextField.isIsBackspace()) {
                // A multi-char selection that spans a dot is blanked digit by digit, and its dots
                // stay.
                if ((select != null) && (select.length() != 1) && (select.indexOf(".") != -1)) {
                    changeToSpace(offset, length);
                    return;
                }

                for (int i = 0; i < length; i++) { // delete all text
                    if (".".equals(sourse)) {
                        ipTextField.setCaretPosition(offset);
                        ipTextField.setIsBackspace(false);
                        return;
                    }
                    super.remove(offset, 1);
                    checkTmpAndInsertString(offset);
                }
                // After Backspace, the caret slides left over blanks so it rests just after the
                // nearest digit or dot.
                newPosition = ignoreFrontSpacePos(ipTextField.getCaretPosition());
                ipTextField.setCaretPosition(newPosition);
                ipTextField.setIsBackspace(false);
            } // end if (ipTextField.isIsBackspace())
        }// end not a dot
    }

    /**
     * Backspace on a dot: a wider selection is blanked first, then the caret goes to the dot's
     * offset and slides left over blanks.
     */
    private void checkAndHandleBackSpaceEvent(int offset, int length) {
        int newPosition;
        if (ipTextField.isIsBackspace()) {
            if (length > 1) {
                changeToSpace(offset, length);
            }

            ipTextField.setCaretPosition(offset);
            newPosition = ignoreFrontSpacePos(ipTextField.getCaretPosition());
            ipTextField.setCaretPosition(newPosition);
            ipTextField.setIsBackspace(false);
        }

    }

    /**
     * Restores the length after one char was removed at offset by inserting a blank at the item's
     * current last slot. Slot 0 pads at offset + 2, slot 1 at offset + 1 and slot 2 at offset; a
     * dot offset gets no pad. The caret goes to offset.
     */
    private void checkTmpAndInsertString(int offset) throws BadLocationException {
        int tmp = offset % 4;

        switch (tmp) {
            case 0: // The first char of item.
                super.insertString(offset + 2, " ", null);
                ipTextField.setCaretPosition(offset);
                break;

            case 1:
                super.insertString(offset + 1, " ", null);
                ipTextField.setCaretPosition(offset);
                break;

            case 2:
                super.insertString(offset, " ", null);
                ipTextField.setCaretPosition(offset);
                break;

            default:
                break;
        }
    }

    /**
     * Moves the caret left over blank chars.
     * 
     * @param currentCaret current caret position
     * @return int new caret position
     */
    private final int ignoreFrontSpacePos(final int currentCaret) {
        int caretPos = currentCaret;
        try {
            // Stops at offset 0 or at the first non-blank char to the left; for example, caret 6
            // in "1  .4  ." stops at 5, right after the 4.
            while (caretPos > 0 && "".equals(ipTextField.getText(caretPos - 1, 1).trim())) {
                caretPos--;
            }

        } catch (BadLocationException exception) {
            // A bad offset ends the scan, and the position reached so far is returned.
            LOGGER.trace(exception.getMessage(), exception);
        }

        return caretPos;
    }

    /**
     * Moves the caret over blank chars when going right.
     * 
     * @param currentCaret current caret position
     * @return int new caret position
     */
    private final int ignoreBackSpacePos(final int currentCaret) {
        int caretPos = currentCaret;
        // From caret 11 on, the scan runs left while the char at the caret is blank; for example,
        // a last item "12 " with the caret at 14 gives 13.
        if (caretPos >= MAX_DOT_POSITION) {
            try {
                while (caretPos > 0 && "".equals(ipTextField.getText(caretPos, 1).trim())) {
                    caretPos--;
                }
            } catch (BadLocationException excep) {
                LOGGER.trace(excep.getMessage(), excep);
            }
            return caretPos;
        }
        try {
            // Before 11, the scan runs right over blanks and is capped at 11; for example, caret 1
            // in "7  ." moves to 3, the dot.
            while (caretPos < MAX_DOT_POSITION && "".equals(ipTextField.getText(caretPos, 1).trim())) {
                caretPos++;
            }
        } catch (BadLocationException e) {

            LOGGER.trace(e.getMessage(), e);
        }
        return caretPos;
    }

    /**
     * Replaces the selected digits with spaces.
     * 
     * @param offsetValue start position
     * @param length number of chars
     */
    private void changeToSpace(final int offsetValue, final int length) {
        int offset = 0;
        int count = 0;
        int startLength = 0;
        String currentStr = "";
        offset = offsetValue;
        int endOffset = offset + length;
        String select = ipTextField.getSelectedText();
        // Works only when the field's selection is exactly this range. With no selection, count
        // stays 0 and only the caret moves to offsetValue.
        if ((null != select) && (select.length() != length)) {
            return;
        }

        // count is the number of digits to blank; dots and spaces in the selection are not
        // counted.
        if (null != select) {
            while (startLength < length) {
                if ((select.charAt(startLength) != '.') && (select.charAt(startLength) != ' ')) {
                    count++;
                }
                startLength++;
            }
        }

        try {
            try {
                // A removed digit is padded, so the next char slides into offset and offset stays
                // put; a dot or blank just advances it. For example, "123.456." with "3.45"
                // selected from 2 ends as "12 .6  .".
                while ((offset < endOffset) && (count > 0)) {
                    currentStr = ipTextField.getText(offset, 1);
                    if (!".".equals(currentStr) && !" ".equals(currentStr)) {
                        count--;
                        super.remove(offset, 1);
                        checkTmpAndInsertString(offset);
                    }
                    if (" ".equals(currentStr) || ".".equals(currentStr)) {
                        offset++;
                    }
                }
            } catch (Exception e) {
                // Any failure is wrapped and logged as an error instead of thrown, and the caret
                // is still placed afterwards.
                throw new ImapClientException(e);
            }
        } catch (ImapClientException e) {
            LOGGER.error(e.getMessage(), e);
        }

        ipTextField.setCaretPosition(offsetValue);

    }

    /**
     * Checks whether a char may be typed into the field.
     * 
     * @param keyChar typed char
     * @return boolean true for digits, dot and space
     */
    private boolean isValidkeyChar(final char keyChar) {
        return (((keyChar >= '0') && (keyChar <= '9')) || (keyChar == '.') || (keyChar == ' '));
    }

    /**
     * Checks whether a string has the full "xxx.xxx.xxx.xxx" layout.
     * 
     * @param ipStr text to check
     * @return boolean
     */
    private boolean isValidStr(final String ipStr) {
        char[] ip = ipStr.toCharArray();
        for (int i = 0; i < ip.length; i++) {
            if (!isValidkeyChar(ip[i])) {
                return false;
            }
        }

        // Expects at least 12 chars; insertString only calls it with 15.
        if ((ip[3] != '.') || (ip[7] != '.') || (ip[MAX_DOT_POSITION] != '.')) {
            return false;
        }

        // Overwriting the three required dots in the char array copy lets one search catch any
        // extra dot; a dot at index 1, for example, makes it return false.
        ip[3] = '9';
        ip[7] = '9';
        ip[MAX_DOT_POSITION] = '9';

        // no dot may remain outside the three dot positions
        if (new String(ip).indexOf(46) != -1) {
            return false;
        }
        return true;
    }

    /**
     * Checks whether three chars form a value not above the item maximum.
     * 
     * @param keyChar1 first char
     * @param keyChar2 second char
     * @param keyChar3 third char
     * @return boolean
     */
    private boolean isValidRange(final char keyChar1, final char keyChar2, final char keyChar3) {
        int BUF_SIZE = 10;
        StringBuffer buffer = new StringBuffer(BUF_SIZE);

        buffer.append(keyChar1);
        buffer.append(keyChar2);
        buffer.append(keyChar3);

        // Blanks around the digits are trimmed, so ' ', '4', '2' reads as 42, while '2', '5', '6'
        // reads as 256 and fails. Text that is not a number after trimming, such as all blanks,
        // makes Integer.valueOf throw NumberFormatException to the caller.
        if (Integer.valueOf(buffer.toString().trim()).intValue() > IPMAXUM) {
            return false;
        }

        return true;
    }

    /**
     * Inserts a multi-character text item by item.
     * 
     * @param text text to insert
     */
    private void processMultiLetters(final String text) {
        int index;
        String tokenStr;
        String startStr;
        int position;
        int caretPosition;
        int selectStart;
        int value;
        String iPstr;

        // Null text, empty text, one-char text and the blank template are ignored.
        boolean isValidText = (text == null) || (text.length() == 0);
        if (isValidText) {
            return;
        }

        boolean isValidTextLength = ((text.length() <= 1) || INITSTRING.equals(text));
        if (isValidTextLength) {
            return;
        }

        // Each dot-separated token fills one item, starting at the item under the caret and moving
        // right by index. StringTokenizer drops empty tokens, so "1..2" fills two adjacent items.
        StringTokenizer tokenizer = new StringTokenizer(text, ".");
        index = 0;
        tokenStr = null;
        startStr = null;
        position = ipTextField.getCaretPosition();
        while (tokenizer.hasMoreElements()) { // find each token
            try {
                try {
                    tokenStr = tokenizer.nextToken().trim();
                    // Parsed only as a check: a token that is not an integer throws, is logged,
                    // and its item is skipped because index still advances.
                    Integer.parseInt(tokenStr);
                    // An existing selection is first blanked through remove, with the Delete flag
                    // set.
                    if (ipTextField.getSelectedText() != null) {
                        ipTextField.setIsDelete(true);
                        remove(ipTextField.getSelectionStart(), ipTextField.getSelectedText().length());
                    }

                    // Trimmed text of the current item before the caret, used as a prefix for the
                    // first token; for example, caret 5 in item "1  " with "23" pasted gives
                    // "123".
                    startStr = ipTextField.getText((ipTextField.getCaretPosition() / 4) * 4,
                            ipTextField.getCaretPosition() % 4).trim();

                    iPstr = ((index == 0) && (null != startStr)) ? (startStr + tokenStr) : tokenStr;

                    // Longer values are cut to three chars, so "1234" becomes "123".
                    if (iPstr.length() > 3) {
                        iPstr = iPstr.substring(0, 3);
                    }

                    if ("".equals(iPstr.trim())) {
                        index++;
                        continue;
                    }

                    value = Integer.parseInt(iPstr);
                    // parseInt accepts a leading minus sign, and a negative value ends the whole
                    // paste.
                    if (value < 0) {
                        return;
                    }

                    ipTextField.setIsDelete(true);
                    // Clears the target item's three slots with the Delete flag set. Past the last
                    // item the range ends beyond 15, so remove returns at once, and the later
                    // insert at offset 15 is dropped by insertString.
                    remove((position / 4) * 4 + index * 4, 3);

                    caretPosition = (position / 4) * 4 + index * 4;

                    caretPosition = ((caretPosition < IP_MAX_LENGTH) ? caretPosition : IP_MAX_LENGTH);

                    // In ignore mode "300" is cut to "30"; otherwise validateAndInsertIPData
                    // writes "255".
                    if (isIgnoreIPMAXUM) {
                        if (value > IPMAXUM) {
                            insertIPData(caretPosition, iPstr.substring(0, 2));
                        } else {
                            insertIPData(caretPosition, iPstr);
                        }
                    } else {
                        validateAndInsertIPData(iPstr, value, caretPosition);
                    }

                    // The following item, if any, is selected, and the next token's pass blanks
                    // that selection first.
                    selectStart = caretPosition + 4;
                    if (selectStart < IP_MAX_LENGTH) {
                        ipTextField.selectField(selectStart, selectStart + 3);
                    }
                } catch (Exception ex) {
                    throw new ImapClientException(ex);
                }
            } catch (ImapClientException ex) {
                LOGGER.error(ex.getMessage(), ex);
            }
            index++;
        } // end find each token
    }

    /**
     * Inserts an item, capping it at the item maximum.
     * 
     * @param iPstr item text
     * @param value item value
     * @param caretPosition insert position
     */
    private void validateAndInsertIPData(final String iPstr, final int value, final int caretPosition) {
        if (value > IPMAXUM) {
            insertIPData(caretPosition, "255");
        } else {
            insertIPData(caretPosition, iPstr);
        }
    }

    // when input of full IP,then format string
    private void processFullIP(final String s, final AttributeSet attributeSet) {
        int value;
        // isValidStr has already fixed the dots at 3, 7 and 11, so the tokenizer yields four
        // three-char tokens.
        StringTokenizer tokenizer = new StringTokenizer(s, ".");
        String tokenStr = null;
        StringBuffer insertStr = new StringBuffer(16);
        int index = 0;

        while (tokenizer.hasMoreElements()) { // find each token
            index++;
            tokenStr = tokenizer.nextToken();
            // A blank token is kept as its blanks, and a value of at most 255 keeps its original
            // spacing.
            if ("".equalsIgnoreCase(tokenStr.trim())) {
                insertStr.append(tokenStr);
            } else {
                value = Integer.parseInt(tokenStr.trim());
                if (isIgnoreIPMAXUM) {
                    // For example, "300" becomes "30 " in ignore mode and "255" otherwise, and
                    // both keep three chars.
                    if (value > IPMAXUM) {
                        insertStr.append(tokenStr.trim().substring(0, 2));
                        insertStr.append(" ");
                    } else {
                        insertStr.append(tokenStr);
                    }
                } else {

                    if (value > IPMAXUM) {
                        insertStr.append(IPMAXUM);
                    } else {
                        insertStr.append(tokenStr);
                    }
                }
            }
            // Dots go only between tokens, which gives 15 chars again.
            if (index < 4) {
                insertStr.append('.');
            }
        } // end find each token

        try {
            // Written through the base class, so the overridden remove and insertString, which
            // blank and check slot by slot, are bypassed.
            super.remove(0, ipTextField.getText().length());
            super.insertString(0, insertStr.toString(), attributeSet);
        } catch (BadLocationException ex) {
            LOGGER.trace(ex.getMessage(), ex);
        }
    }

    /**
     * insertIPData.
     * 
     * @param offset
     *            int
     * @param s
     *            String
     * 
     */
    private void insertIPData(final int offset, final String s) {
        String str;

        if ((s.length() > 0) && (s.length() <= 3)) {
            int range = ((offset % 4) * 4) + 2;
            for (int i = 0; (i < s.length()) && (i <= range); i++) {
                str = s.substring(i, i + 1);
                if (isValidkeyChar(s.charAt(i)) && (((offset + i) <= IP_MAX_LENGTH))) {
                    try {
                        // Each char goes through the overridden insertString one at a time, so the
                        // slot rules, the 255 check and the caret jumps apply as if it were typed.
                        insertString(offset + i, str, null);
                    } catch (BadLocationException ex) {
                        LOGGER.trace(ex.getMessage(), ex);
                    }
                }
            }
        }

    }

    /**
     * processLEFTKey.
     * 
     */
    public void processLEFTKey(final KeyEvent e) {
        // Slides the caret left over the blanks before it; with Shift held, moveCaretPosition
        // extends the selection instead of collapsing it.
        int newPosition = ignoreFrontSpacePos(ipTextField.getCaretPosition());
        if (e.isShiftDown()) {
            ipTextField.moveCaretPosition(newPosition);
        } else {
            ipTextField.setCaretPosition(newPosition);
        }
    }

    /**
     * processRIGHTKey.
     * 
     */
    public void processRIGHTKey(final KeyEvent e) {
        // Uses ignoreBackSpacePos, which moves right over blanks up to index 11, or left over
        // blanks from 11 on; with Shift held the selection is extended.
        int newPosition = ignoreBackSpacePos(ipTextField.getCaretPosition());

        if (e.isShiftDown()) {
            ipTextField.moveCaretPosition(newPosition);
        } else {
            ipTextField.setCaretPosition(newPosition);
        }
    }

    /**
     * Chooses between dropping and capping values above 255 for processFullIP, processMultiLetters
     * and digits typed at slot 2; the default is true.
     */
    public void setIgnoreIPMAXUM(boolean ignoreIPMAXUM) {
        this.isIgnoreIPMAXUM = ignoreIPMAXUM;
    }
}
