/*
 * Filters edits to one IPv4 part of the parent IPv6TextField. insertString works in overwrite
 * mode: it builds the candidate text, checks it against a digits-space-dot pattern, and applies it
 * as a removal plus an insertion. When the parent's isCtrlVDone flag is set, the pasted text must
 * also pass per-octet and IPv6Address.checkIPAddress checks, and the result goes to
 * setFormat_Temp. When isCtrlXDone is set, remove keeps the dots and spaces of the cut range and
 * passes the rebuilt text to setFormat_Temp. Both flags are cleared here once handled, so their
 * state depends on the order of the parent's calls.
 */
package com.beldatra.iview.templates.textfield.ipaddress;

import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

final class InnerIpV4Doc extends PlainDocument {

    private static final long serialVersionUID = 1L;

    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(
            InnerIpV4Doc.class, "IVIEW");

    private int index = 0;

    // insertString
    private StringBuffer input = new StringBuffer(3);

    // [Regex] 有効文字の入力を許可
    private String regex = "[0-9 .]{0,100}";
    /**
     * Allows only digits, spaces and dots, at most 100 characters.
     */
    private Pattern pattern = Pattern.compile(regex);

    private IPv6TextField textField = null;

    // コンストラクタ
    public InnerIpV4Doc(IPv6TextField textField, int index) {
        this.index = index;
        this.textField = textField;
    }

    // 引数で指定された値を、現在値のoffsetの位置に挿入する
    @Override
    public void insertString(int offset, String str, AttributeSet attr)
            throws BadLocationException {

        int len = getLength();
        // 既存の値
        String txt = getText(0, len);
        // Buffer初期化
        input.setLength(0);
        int removedCount = 0;
        // ctlVが押された場合
        if (textField.isCtrlVDone) {
            // A paste while text is selected in the expanded state inserts nothing here, and the
            // flag is cleared.
            String selectedText = textField.getSelectedTextWhenExpanded();
            if (selectedText != null && false == selectedText.isEmpty()) {
                textField.isCtrlVDone = false;
                return;
            }
        }
        // Typed text overwrites instead of pushing characters right. Example: "123" with "9" at
        // offset 1 becomes "193", removing 1 character. "45" at offset 2 gives 2+2 ≥ 3, so the
        // tail is cut and the result is "1245", removing 1 character.
        if (offset + str.length() < len) {
            input.append(txt.substring(0, offset)).append(str)
                    .append(txt.substring(offset + str.length()));
            removedCount = str.length();
        } else {
            input.append(txt.substring(0, offset)).append(str);
            removedCount = len - offset;
        }

        String tempStr = input.toString();
        tempStr = CommonUtil.getNormalizedString(tempStr);
        Matcher matcher = pattern.matcher(CommonUtil
                .convertStrToLowerCase(tempStr));

        // A rejected candidate leaves the document unchanged and clears any pending paste flag.
        if (matcher.matches()) {
            if (textField.isCtrlVDone) {
                // A paste is applied only if it validates; its text, without spaces, is sent to
                // setFormat_Temp with the new length.
                if (handlePasteOperation(tempStr, str)) {
                    super.remove(offset, removedCount);
                    super.insertString(offset, str, attr);
                    textField.isCtrlVDone = false;
                    int newlength = getLength();
                    String result = getText(0, newlength);
                    result = result.replaceAll(" ", "");
                    textField.setFormat_Temp(result, newlength);
                }
                textField.isCtrlVDone = false;
            } else {
                super.remove(offset, removedCount);
                super.insertString(offset, str, attr);
            }
        } else {
            textField.isCtrlVDone = false;
        }
    }

    /**
     * One octet of 0 to 3 digits, checked after spaces are removed.
     */
    private String regex_ipv4 = "[0-9]{0,3}";
    private Pattern pattern_ipv4 = Pattern.compile(regex_ipv4);

    private boolean handlePasteOperation(String address, String pastedString) {
        String splitString = ".";
        // A paste that contains a space is rejected.
        if (pastedString.indexOf(" ") != -1) {
            return false;
        }
        StringTokenizer tokens = new StringTokenizer(address, splitString);
        String eachToken = "";
        // StringTokenizer skips empty parts, so "1..2" counts as 2 tokens; more than four rejects
        // the paste.
        if (tokens.countTokens() > 4) {
            return false;
        }
        while (tokens.hasMoreTokens()) {

            eachToken = tokens.nextToken().trim();
            eachToken = eachToken.replaceAll(" ", "");
            Matcher matcher = pattern_ipv4.matcher(eachToken);
            if (false == matcher.matches()) {
                return false;
            }
            int value = 0;
            // A token made only of spaces becomes empty and fails Integer.valueOf; the catch
            // leaves its value at 0.
            try {
                value = Integer.valueOf(eachToken);
            } catch (NumberFormatException e) {
                LOGGER.debug("NumberFormatException :" + e.getMessage());
            }
            if (value > 255) {
                return false;
            }
        }
        // After the octet checks, the address without spaces must also pass
        // IPv6Address.checkIPAddress with these arguments.
        String ipAddress = address.replaceAll(" ", "");
        if (false == IPv6Address.checkIPAddress(ipAddress,
                3, false, true)) {
            return false;
        }
        return true;
    }

    // 現在値からoffset,lenで示される値を削除
    @Override
    public void remove(int offset, int len) throws BadLocationException {
        // ctlXが押された場合
        if (textField.isCtrlXDone) {
            // For a cut, handleRemove does the work unless the removed range has no text other
            // than dots; then a plain removal is made and the remaining text is reported.
            String str = getText(offset, len);
            if (handleRemove(str, offset, len)) {
                return;
            }
            super.remove(offset, len);

            int length = getLength();
            str = getText(0, length);

            textField.isCtrlXDone = false;
            textField.setFormat_Temp(str, length);
            return;
        }
        // ctlVが押された場合
        if (textField.isCtrlVDone) {
            // During a paste, removals are ignored, because insertString does its own replacement.
            return;
        }
        super.remove(offset, len);

    }

    /**
     * Rebuilds the text with the cut range's dots and spaces kept. Example: "1.2.3" cut at offset
     * 0 with length 3 gives "" + "." + ".3" = "..3", while the document becomes ".3" with length
     * 2.
     */
    private boolean handleRemove(String str, int offs, int len)
            throws BadLocationException {
        int length = getLength();
        StringBuffer buf = new StringBuffer();
        String getStr = getText(0, length);
        buf.append(getText(0, offs));
        String splitString = ".";
        // Check if string contains only separeator.
        StringTokenizer tokens = new StringTokenizer(str, splitString);
        // A range of only dots, or an empty one, returns false so that remove falls back to a
        // plain removal.
        if (tokens.countTokens() == 0) {
            return false;
        }
        for (int i = offs; i < offs + len; i++) {
            char ch = getStr.charAt(i);
            if (ch != '.' && ch != ' ') {
                buf.append("");
            } else {
                buf.append(ch);
            }
        }
        buf.append(getStr.substring(offs + len, length));
        super.remove(offs, len);
        textField.isCtrlXDone = false;
        textField.setFormat_Temp(buf.toString(), this.getLength());
        return true;
    }
}
