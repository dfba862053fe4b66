/*
 * Filters edits to one IPv6 group field so its text stays within four lowercase hex digits, and
 * moves focus onward once the group is full. insertString builds the text an insert would produce,
 * either overwriting at the offset or replacing the selection, checks it against the pattern and
 * only then applies the change. remove only acts while the parent's canRemove flag is set and
 * clears it afterwards. Both read shared state on the parent IPv6TextField, such as directFill,
 * mode and the IPv6Fields entry at iIndex.
 */
package com.beldatra.iview.templates.textfield.ipaddress;

import com.beldatra.iview.util.CommonUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * IP地址用 <br>
 * 
 * 描述：验证内容正确性，不正确的无法填入输入框 <br>
 */
final class InnerIPv6Document extends PlainDocument {
    private static final long serialVersionUID = 1L;
    /**
     * Last IPv6 group before the IPv4 octets in MODE_IPv6_4; otherwise PREFIX_LAST_INDEX is the
     * last group.
     */
    private static final int IPV6_4_LAST_INDEX = 5;
    private static final int PREFIX_LAST_INDEX = 7;
    private static final int IPV6_LAST_CARET_POSITION = 4;
    private static final int IPV4_AND_PREFIX_LAST_CARET_POSITION = 3;
    private int iIndex = 0;
    /**
     * Scratch buffer reused on each insert for the candidate text.
     */
    private StringBuffer input = new StringBuffer(4);
    private String regex = "[0-9a-f]{0,4}";
    private Pattern pattern = Pattern.compile(regex);
    private IPv6TextField textField = null;

    public InnerIPv6Document(IPv6TextField textField, int iIndex) {
        this.iIndex = iIndex;
        this.textField = textField;
    }

    public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
        // A direct fill replaces the whole content without validation or focus movement and
        // consumes the flag, so only one insert is affected.
        if (textField.directFill) {
            this.remove(0, this.getLength());
            textField.directFill = false;
            super.insertString(offs, CommonUtil.convertStrToLowerCase(str), a);
            return;
        }

        int len = this.getLength(); // 取得现在内容长度
                                    // Current content length
        String s = this.getText(0, len); // 取得现在内容
                                         // Current content
        // 将输入的内容放到一个字符串缓冲中。
        // Build the resulting content in a string buffer.
        input.setLength(0);
        // 判断当前插入位置与长度的关系，确定需覆盖的字符数。
        // Determine how many characters are overwritten from the insertion
        // position and the current length.
        int removeCount = 0;
        String selectText = textField.IPv6Fields[iIndex].getSelectedText();
        // Without a selection typing overwrites: "12ab" with "9" at offset 1 becomes "19ab" with
        // one character removed, and an insert reaching the end drops the tail, so "12" with "9"
        // at offset 1 gives "19".
        if (selectText == null) {
            if ((offs + str.length()) < len) { // 若要在某些字符处插入
                                               // Inserting in the middle of the content
                input.append(s.substring(0, offs)).append(str).append(s.substring(offs + str.length()));
                removeCount = str.length();
            }
            else {
                input.append(s.substring(0, offs)).append(str);
                removeCount = len - offs;
            }
        }
        else {
            input.append(s.substring(0, textField.IPv6Fields[iIndex].getSelectionStart())).append(str)
                    .append(s.substring(textField.IPv6Fields[iIndex].getSelectionEnd()));
        }

        // 验证上面所生成的字符串是否正确。
        // Verify that the generated string is valid.
        String newText = input.toString();
        newText = CommonUtil.getNormalizedString(newText);

        // The pattern allows zero to four hex digits and is checked on the normalized, lowercased
        // candidate.
        Matcher m = pattern.matcher(CommonUtil.convertStrToLowerCase(newText));
        if (m.matches()) { // 如果正确，调用父类的方法替换内容。
                           // If valid, replace the content through the superclass methods.
            if (selectText == null) {
                // super.remove bypasses this class's canRemove gate, so accepted typing always
                // overwrites.
                super.remove(offs, removeCount);
            }
            else {
                super.remove(textField.IPv6Fields[iIndex].getSelectionStart(), selectText.length()); // 删除选择的部分
            }
            super.insertString(offs, CommonUtil.convertStrToLowerCase(str), a);
            textField.clearSelectionAll(-1); // 删除选择
        }
        else if (selectText != null) {
            // A rejected insert over a selection leaves the text and focus unchanged.
            return;
        }

        // Rejected input without a selection still gets here: in a full field "abcd" with caret 4,
        // typing "e" is dropped, yet focus still moves to the next group.
        this.removeFocusToNext();
    }

    public void remove(int offset, int length) throws BadLocationException {
        // Each canRemove permission covers one removal, because the flag is cleared right after.
        if (textField.canRemove()) {
            super.remove(offset, length);
            textField.setCanRemove(false);
        }
    }

    /**
     * 移动焦点到下一个元素 Move focus to the next element
     */
    private void removeFocusToNext() {
        // 程序设值时，不需要移焦点
        // When the program sets the value, focus must not move
        if (!textField.IPv6Fields[iIndex].isRemoveFocus) {
            // A programmatic set skips the jump once and restores the flag itself.
            textField.IPv6Fields[iIndex].isRemoveFocus = true;
            return;
        }

        int end = textField.mode == IPv6TextField.MODE_IPv6_4 ? IPV6_4_LAST_INDEX : PREFIX_LAST_INDEX;

        // Focus only advances when the group holds four characters, the caret sits after them and
        // the parent's moveFocusToNext allows it; the next group then has all four characters
        // selected.
        if (this.getLength() == 4 && textField.IPv6Fields[iIndex].getCaretPosition() == IPV6_LAST_CARET_POSITION && textField.moveFocusToNext) {
            if (iIndex < end) {
                textField.IPv6Fields[iIndex + 1].requestFocus();
                textField.IPv6Fields[iIndex + 1].setSelectionStart(0);
                textField.IPv6Fields[iIndex + 1].setSelectionEnd(IPV6_LAST_CARET_POSITION);
            }
            else {
                // After the last group, focus goes to the first IPv4 octet or to the prefix field
                // depending on mode, with its first three characters selected; in any other mode
                // it stays.
                if (textField.mode == IPv6TextField.MODE_IPv6_4) {
                    textField.IPv4Fields[0].requestFocus();
                    textField.IPv4Fields[0].setSelectionStart(0);
                    textField.IPv4Fields[0].setSelectionEnd(IPV4_AND_PREFIX_LAST_CARET_POSITION);
                }
                else if (textField.mode == IPv6TextField.MODE_PREFIX) {
                    textField.prefixTextField.requestFocus();
                    textField.prefixTextField.setSelectionStart(0);
                    textField.prefixTextField.setSelectionEnd(IPV4_AND_PREFIX_LAST_CARET_POSITION);
                }
            }
        }
    }
}
