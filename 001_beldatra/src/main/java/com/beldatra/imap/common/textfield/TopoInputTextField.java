/*
 * Provides a Swing text field whose inner TextDocument screens every insert and removal. The
 * checks cover letter case, an ASCII-only switch, a leading-space rule, length bounds, forbidden
 * substrings, and either forbidden characters or an allowed-character list. Rejected or over-long
 * input is dropped or truncated, and the shared TipComponent explains why. validString then
 * measures the resulting text and notifies the InputValidListener and ValueChangedListener entries
 * kept in listenerList. The constructor installs the document, this focus listener and an
 * InputValidTooltipListener, so the tip follows focus and validity. Subclasses see failures
 * through notifyInvalid, which receives LEN_EX, CONTAIN_LIMIT_CHAR or NOT_IN_VALID_CHAR.
 */
package com.beldatra.imap.common.textfield;

import com.beldatra.external.common.adapter.message.util.EmfCommonRes;
import com.beldatra.imap.common.util.FortifyTool;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.templates.textfield.InputValidListener;
import com.beldatra.iview.templates.textfield.TipComponent;
import com.beldatra.iview.templates.textfield.ValueChangedListener;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * 限制输入文本文本框控件. <br>
 * <br>
 * 
 */

public class TopoInputTextField extends JTextField implements FocusListener {

    private static final IviewLoggerProxy logger = IviewLoggerProxy.getLogger(TopoInputTextField.class, "TM");

    /**
     * Supplies the range, character, string and paste message patterns used by the tooltip
     * builders below.
     */
    private static ResourceBundle res = ResourceMng.getInstance().getResourceBundleFromPropertyFile(
            "mainfrm/iview/templates/textfield/Res");

    /**
     * 指示超过限制长度.
     */
    public static final int LEN_EX = -1;

    /**
     * 包含非法限制字符.
     */
    public static final int CONTAIN_LIMIT_CHAR = -2;

    /**
     * 包含非合法字符.
     */
    public static final int NOT_IN_VALID_CHAR = -3;

    /**
     * 默认校验文本设置.
     */
    public static final String DEFAULT = "default";

    /**
     * 限制字符串.
     */
    public static final String NOTALLOWCHAR = "~!@#$^%&*{}[]+=<>?";

    // 定义对Length字段允许长度的最大值
    public static final int MAX_LENGTH = Integer.MAX_VALUE;

    // 限制文本列表
    private String[] invalidStrings = new String[0];

    // 是否判断语言
    private volatile boolean isLanguageRelative = false;

    // 最小长度值
    private int minLength = 0;

    // 最大长度值
    private int maxLength = Integer.MAX_VALUE;

    // 非法字符列表
    private char[] invalidChars = null;

    // 合法字符列表
    private String valideStr = null;

    // 构造校验Tip
    protected TipComponent tip;

    // 原文本值
    private String oldValue = null;

    // 当获得焦点后，显示选中后的边框
    public static final Border FOCUS_BORDER =
        BorderFactory.createCompoundBorder(new EmptyBorder(1, 1, 1, 1), new LineBorder(
                UIManager.getColor("Table.gridColor")));

    private boolean tooltipEnabled = true;

    /**
     * 校验失败显示的边框.
     */
    public static final Border ERROR_BORDER =
        BorderFactory.createCompoundBorder(new EmptyBorder(1, 1, 1, 1), new LineBorder(Color.red));

    public static final String HEX_CHARS = "0123456789ABCDEFabcdef";

    public static final int DEFAULT_CASE = 0;

    public static final int LOWER_CASE = 1;

    public static final int UPPER_CASE = 2;

    /**
     * Holds one of DEFAULT_CASE, LOWER_CASE or UPPER_CASE. setTextCase maps any other value to
     * DEFAULT_CASE.
     */
    private int textCase = DEFAULT_CASE;

    /**
     * When true, an insert containing any character with code 128 or above is rejected as a whole.
     */
    private boolean onlyEnglishValid = false;

    /**
     * When true, byte-length measurement uses CommonUtil.getUTFStringGBKLength instead of plain
     * byte counts.
     */
    private boolean fileLengthByGBK = false;

    private boolean isShowToolTipOnfocus = true;

    /**
     * When false, the text may not come to start with a space, whether by inserting at offset 0 or
     * by removing the characters in front of a space.
     */
    private boolean isFirstCanBeSpace = true;

    /**
     * 获得缺省实例.
     * 
     * @return 缺省的TopoInputTextField实例
     */
    public static TopoInputTextField getInstance() {
        return getInstance(DEFAULT);
    }

    /**
     * 获取实例, 缺省不允许输入非法字符.
     * 
     * @param sKey
     *            所指定的限制字符类型名
     * @return 要获取的实例
     */
    public static TopoInputTextField getInstance(String sKey) {
        // sKey is not used; the forbidden characters always come from getInvalidString.
        String invalid = getInvalidString();

        return new TopoInputTextField(0, MAX_LENGTH, invalid);
    }

    private static String getInvalidString() {
        return "";
    }

    /**
     * 构造函数.
     * 
     * @param iMinLength
     *            最小长度
     * @param iMaxLength
     *            最大长度
     * @param stInvalidChars
     *            非法字符数组
     */
    public TopoInputTextField(int iMinLength, int iMaxLength, String stInvalidChars) {
        String invalidCharsStr = stInvalidChars;

        // Only null falls back to NOTALLOWCHAR. Any other string, including an empty one, is used
        // as given.
        if (null == invalidCharsStr) {
            invalidCharsStr = NOTALLOWCHAR;
        }

        // 设置属性
        setLengthRange(iMinLength, iMaxLength);
        invalidChars = invalidCharsStr.toCharArray();

        // The filtering document must be installed before any text is set, so that all later edits
        // pass through its checks.
        setDocument(new TextDocument());
        setText("");
        addFocusListener(this);
        tip = new TipComponent();
        // This listener turns validity events into showing or hiding the tip.
        addInputValidListener(new InputValidTooltipListener());

        this.setName("TopoInputTextField");
    }

    /**
     * 构造函数.
     * 
     * @param iMinLength
     *            最小长度
     * @param iMaxLength
     *            最大长度
     */
    public TopoInputTextField(int iMinLength, int iMaxLength) {
        this(iMinLength, iMaxLength, NOTALLOWCHAR);
    }

    /**
     * 构造函数.
     * 
     * 
     */
    public TopoInputTextField() {
        this(0, MAX_LENGTH, NOTALLOWCHAR);
    }

    /**
     * 添加校验监听.
     * 
     * @param listener
     *            校验监听
     */
    public void addInputValidListener(InputValidListener listener) {
        // listenerList is the component's shared list of class and listener pairs, which both fire
        // methods walk.
        listenerList.add(InputValidListener.class, listener);
    }

    /**
     * 添加文本变化监听.
     * 
     * @param listener
     *            文本变化监听
     */
    public void addValueChangedListener(ValueChangedListener listener) {
        listenerList.add(ValueChangedListener.class, listener);
    }

    /**
     * 设置是否允许Tooltip.
     * 
     * @param b
     *            是否允许Tooltip显示
     */
    public void setTooltipEnabled(boolean b) {
        tooltipEnabled = b;
    }

    /**
     * 显示是否允许Tooltip.
     * 
     * @return boolean 是否允许Tooltip显示
     */
    public boolean isTooltipEnabled() {
        return tooltipEnabled;
    }

    /**
     * 忽略焦点设置提示.
     * 
     */
    public void ignoreTooltipOnFocus() {
        isShowToolTipOnfocus = false;
    }

    /**
     * 获得焦点事件（显示相关提示）.
     * 
     * @param e
     *            获得焦点事件
     */
    @Override
    public void focusGained(FocusEvent e) {
        // Read-only fields get no tip.
        if (!isEditable()) {
            return;
        }

        if (isShowToolTipOnfocus) {
            // This also calls notifyInvalid(LEN_EX) on every focus gain while focus tips are
            // enabled.
            showTipForNumber();
        }
    }

    /**
     * 失去焦点事件（清空提示).
     * 
     * @param e
     *            失去焦点事件
     */
    @Override
    public void focusLost(FocusEvent e) {
        tip.dispose();
    }

    /**
     * 设置值.
     * 
     * @param sVal
     *            实际文本值
     * @return 是否合法
     */
    public boolean setValue(String sVal) {
        // validString also fires the value and validity listeners before the text is replaced.
        if (validString(sVal)) {
            oldValue = sVal;
            setText(sVal);

            // setText runs through TextDocument, which may truncate or reject the string. The
            // equality check confirms the whole value was accepted before the caret moves to its
            // end.
            if (getText().equals(sVal)) {
                setCaretPosition(sVal.length());

                return true;
            }
        } else {
            // A null or out-of-range value clears the field and returns false.
            setText("");
        }

        return false;
    }

    /**
     * 取得值.
     * 
     * @return 文本值
     */
    public String getValue() {
        return getText();
    }

    /**
     * 定义可输入的长度范围.
     * 
     * @param iMinValue
     *            最小长度
     * @param iMaxValue
     *            最大长度
     */
    public void setLengthRange(int iMinValue, int iMaxValue) {
        // For example, (5, 3) becomes min 5 and max 5. A negative minimum or a non-positive
        // maximum leaves the old bound unchanged, so (0, 0) keeps the previous maximum.
        if (iMinValue > iMaxValue) {
            iMaxValue = iMinValue;
        }

        if (iMinValue >= 0) {
            minLength = iMinValue;
        }

        if (iMaxValue > 0) {
            maxLength = iMaxValue;
        }
    }

    /**
     * 设置不支持的字符.
     * 
     * @param sChars
     *            字符串
     */
    public void setInvalidChars(String sChars) {
        if (null == sChars) {
            return;
        }

        invalidChars = sChars.toCharArray();
    }

    /**
     * 获取非法字符列表.
     * 
     * @return String
     */
    public String getInvalidChars() {
        return String.valueOf(invalidChars);
    }

    /**
     * 设置支持的字符.
     * 
     * @param sChars
     *            合法字符列表
     */
    public void setValidChars(String sChars) {
        valideStr = sChars;
    }

    /**
     * 获取支持字符列表，允许的时候将不进行非法字符检查.
     * 
     * @return String
     */
    public String getValidChars() {
        return valideStr;
    }

    /**
     * 设置不支持的字符串.
     * 
     * @param strings
     *            限制字符串列表
     */
    public void setInvalidStrings(String[] strings) {
        if (null == strings) {
            return;
        }

        // The caller's array is stored directly, so later changes to its elements affect the
        // checks.
        invalidStrings = strings;
    }

    /**
     * 获取非法字符串列表数组.
     * 
     * @return String[]
     */
    public String[] getInvalidStrings() {
        return invalidStrings;
    }

    /**
     * 是否与语言有关系, 为true时按字节计算长度.
     * 
     * @param isLanguageRelative
     *            是否语言有关
     */
    public void setLanguageRelative(boolean isLanguageRelative) {
        this.isLanguageRelative = isLanguageRelative;
    }

    /**
     * 手动设置是否只输入英文.
     * 
     * @param onlyEnglishValid
     *            是否只输入英文
     */
    public void setOnlyEnglishValid(boolean onlyEnglishValid) {
        this.onlyEnglishValid = onlyEnglishValid;
    }

    /**
     * 是否允许第一个字符可以为空格， 默认为true可以，需要屏蔽可以设置为false.
     * 
     * @param isFirstCanBeSpace
     *            是否允许空格
     */
    public void setIsFirstCanBeSpace(boolean isFirstCanBeSpace) {
        this.isFirstCanBeSpace = isFirstCanBeSpace;
    }

    /**
     * 获得是否只输入英文.
     * 
     * @return 是否只输入英文
     */

    public boolean isOnlyEnglishValid() {
        return onlyEnglishValid;
    }

    /**
     * 设置输入大小写.
     * 
     * @param textCase
     *            文字大小写
     */
    public void setTextCase(int textCase) {
        // Any value outside the three constants falls back to no case conversion.
        if ((textCase == DEFAULT_CASE) || (textCase == UPPER_CASE) || (textCase == LOWER_CASE)) {
            this.textCase = textCase;
        } else {
            this.textCase = DEFAULT_CASE;
        }
    }

    /**
     * 获得输入文本大小写.
     * 
     * @return 文本大小写
     */

    public int getTextCase() {
        return textCase;
    }

    /**
     * 触发校验处理.
     * 
     * @param valid
     *            校验标志
     */
    private void fireStringValidChanged(boolean valid) {
        // Guaranteed to return a non-null array
        Object[] listeners = listenerList.getListenerList();
        /*
         * Process the listeners last to first, notifying those that are interested in this event
         */
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            // Entries alternate between class and listener, so i points at a class and i + 1 at
            // its listener.
            if (listeners[i] == InputValidListener.class) {
                ((InputValidListener) listeners[i + 1]).inputValidChanged(valid);
            }
        }
    }

    /**
     * 触发Value变化事件.
     * 
     * @param changed
     *            变化标识
     */
    private void fireValueChanged(boolean changed) {
        // Guaranteed to return a non-null array
        Object[] listeners = listenerList.getListenerList();

        /*
         * Process the listeners last to first, notifying those that are interested in this event
         */
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == ValueChangedListener.class) {
                ((ValueChangedListener) listeners[i + 1]).ValueChanged(changed);
            }
        }
    }

    /**
     * 校验文本是否合法.
     * 
     * @param sStr
     *            实际输入文本值
     * @return 校验是否合法
     */
    private boolean validString(String sStr) {
        if (sStr == null) {
            logger.debug("Value set in TopoInputTextField is null.");
            return false;
        }

        // The character count is the measure unless language-relative mode replaces it with a byte
        // or GBK length below.
        boolean valid = isInValidRange(sStr.length());

        if (isLanguageRelative) {
            int length = FortifyTool.stringToBytes(sStr).length;

            if (isJudgeLengthByGBK()) {
                length = CommonUtil.getUTFStringGBKLength(sStr);
            }

            // For example, with maxLength 30, ten characters that each take three bytes give 30
            // and pass, while eleven such characters give 33 and fail.
            valid = isInValidRange(length);
        }

        // Value-change listeners hear only about valid text. From an empty or null previous value,
        // the change is always reported as true.
        if (valid) {
            if (oldValue == null || oldValue.length() == 0) {
                fireValueChanged(true);
                oldValue = sStr;
            } else {
                fireValueChanged(!ResourceUtil.areEquals(oldValue, sStr));
                oldValue = sStr;
            }
        }

        // Validity listeners are notified on every call, so the tooltip listener can show or clear
        // the tip.
        fireStringValidChanged(valid);

        return valid;
    }

    private boolean isInValidRange(int len) {
        // Both bounds are inclusive: with min 0 and max 30, lengths 0 and 30 both pass.
        return ((len < minLength) || (len > maxLength)) ? false : true;
    }

    public void setJudgeLengthByGBK(boolean fileLengthByGBK) {
        this.fileLengthByGBK = fileLengthByGBK;
    }

    public boolean isJudgeLengthByGBK() {
        return fileLengthByGBK;
    }

    /**
     * 获取数字的tooltip内容.
     * 
     * @return tooltip内容
     */
    public String getToolTipTextForNumber() {
        StringBuffer buffer = new StringBuffer(32);

        buffer.append(getTooltipTextForRange());

        // Equal bounds print as {n}, for example {8}. Otherwise the range prints as [min, max],
        // for example [0, 30].
        if (minLength == maxLength) {
            buffer.append('{');
            buffer.append(minLength);
            buffer.append('}');
        } else {
            buffer.append('[');
            buffer.append(minLength);
            buffer.append(", ");
            buffer.append(maxLength);
            buffer.append(']');
        }

        // In language-relative mode a resource suffix is added, since the limits then count bytes
        // rather than characters.
        if (isLanguageRelative) {
            buffer.append(EmfCommonRes.getString("CHINESE_CHARACTER"));
        }

        return buffer.toString();
    }

    /**
     * 获得超过数字的范围.
     * 
     * @return tooltip内容
     */
    public String getTooltipTextForRange() {
        return res.getString("CharInputNumberTextField.tooltip.number");
    }

    /**
     * 获得超过字符的范围.
     * 
     * @param value
     *            字符值
     * @return tooltip内容
     * 
     */
    public String getTooltipTextForChar(String value) {
        return MessageFormat.format(res.getString("CharInputNumberTextField.tooltip.char"), value);
    }

    /**
     * 取得复制文本超过输入最大长度的提示文本.
     * 
     * @return 文本内容
     */
    private String getTooltipTextForPasteExeedsMaxLength() {
        return MessageFormat.format(res.getString("CharInputNumberTextField.tooltip.paste"), maxLength);
    }

    /**
     * 获得超过字符串的范围.
     * 
     * @param value
     *            字符串
     * @return tooltip内容
     */
    public String getTooltipTextForString(String value) {
        return MessageFormat.format(res.getString("CharInputNumberTextField.tooltip.string"), value);
    }

    /**
     * 获得包含超过字符串的范围.
     * 
     * @param values
     *            限制字符串数组
     * @return tooltip内容
     */
    private String getTooltipTextForInvalidString(String[] values) {
        // The base pattern is extended with placeholders {1} to {n-1}, so that every array element
        // is formatted. For three strings it gains ,"{1}" and ,"{2}".
        StringBuffer buffer = new StringBuffer(res.getString("CharInputNumberTextField.tooltip.string"));

        for (int i = 0; i < values.length - 1; i++) {
            buffer.append(" ,\"{" + (i + 1) + "}\"");
        }

        return MessageFormat.format(buffer.toString(), (Object[]) values);
    }

    /**
     * 显示文本数字范围.
     * 
     */
    private void showTipForNumber() {
        if (isTooltipEnabled()) {
            tip.setText(getToolTipTextForNumber());
            tip.setInvoker(this);
            tip.setVisible(true);
            tip.disposeLater();
        }

        // This is reported even when tooltips are disabled, so subclasses always learn of the
        // failure.
        notifyInvalid(LEN_EX);
    }

    /**
     * 第一字符不能为空格.
     * 
     */
    private void showTipForFirstCharSpace() {
        // This tip and the paste tip do not call notifyInvalid.
        if (tooltipEnabled) {
            tip.setText(EmfCommonRes.getString("NOT_BLANK"));
            tip.setInvoker(this);
            tip.setVisible(true);
            tip.disposeLater();
        }
    }

    /**
     * 显示复制文本长度超过输入最大长度.
     * 
     */
    private void showTipForPaste() {
        if (isTooltipEnabled()) {
            tip.setText(getTooltipTextForPasteExeedsMaxLength());
            tip.setInvoker(this);
            tip.setVisible(true);
            tip.disposeLater();
        }
    }

    /**
     * 显示超过字符范围.
     * 
     * @param c
     *            字符
     */
    private void showTipForChar(char c) {
        if (isTooltipEnabled()) {
            String str = String.valueOf(c);
            tip.setText(getTooltipTextForChar(str));
            tip.setInvoker(this);
            tip.setVisible(true);
            tip.disposeLater();
        }

        // Called for both the ASCII-only check and the allowed-character check, so both report
        // NOT_IN_VALID_CHAR.
        notifyInvalid(NOT_IN_VALID_CHAR);
    }

    /**
     * 显示包含超过字符的范围.
     * 
     * @param cs
     *            字符列表
     */
    private void showTipForInvalidChars(char[] cs) {
        if (isTooltipEnabled()) {
            String str = String.valueOf(cs);
            String tipText = getTooltipTextForChar(str);
            // The character pattern is reused with all forbidden characters at once. Its first
            // apostrophe becomes a space and its last character is dropped.
            tipText = tipText.replaceFirst("'", " ");

            tipText = tipText.substring(0, tipText.length() - 1);
            tip.setText(tipText);
            tip.setInvoker(this);
            tip.setVisible(true);
            tip.disposeLater();
        }

        // This reports CONTAIN_LIMIT_CHAR.
        notifyInvalid(CONTAIN_LIMIT_CHAR);
    }

    /**
     * 显示包含超过字符串的范围.
     * 
     * @param str
     *            字符串
     */
    private void showTipForString(String str) {
        // The str argument is not used; the tip lists every entry of invalidStrings.
        if (isTooltipEnabled()) {
            tip.setText(getTooltipTextForInvalidString(invalidStrings));
            tip.setInvoker(this);
            tip.setVisible(true);
            tip.disposeLater();
        }
    }

    /**
     * 文本校验监听.
     * 
     */
    private class InputValidTooltipListener implements InputValidListener {
        /**
         * 文本校验变化的处理.
         * 
         * @param valid
         *            校验标识
         */
        @Override
        public void inputValidChanged(boolean valid) {
            // Text that is valid, or a field that no longer has focus, hides the tip. Invalid
            // input while focused shows the length range again.
            if (valid || (!isFocusOwner())) {
                // 输入合法,清除Tip
                tip.dispose();
            } else {
                // 输入不合法
                showTipForNumber();
            }
        }
    }

    /**
     * 文本框校验不成功时发生的事件.
     * 
     * @param iRet
     *            校验结果类型
     */
    protected void notifyInvalid(int iRet) {
    }

    // -----------Document--------------------------------
    /**
     * 文档变化监听.
     * 
     * 
     */
    private class TextDocument extends PlainDocument {
        /**
         * 构造函数.
         */
        public TextDocument() {
        }

        /**
         * The argument is ignored. The current text is measured in bytes with the platform default
         * encoding, or in GBK length, and 0 is returned if the text cannot be read.
         */
        public int getLength(int iLen) {
            int iLength = 0;

            iLength = getLength();

            try {
                if (isJudgeLengthByGBK()) {
                    iLength = CommonUtil.getUTFStringGBKLength(getText(0, iLength));
                } else {
                    iLength = getText(0, iLength).getBytes().length;
                }
            } catch (BadLocationException be) {
                logger.debug("", be);
                iLength = 0;
            }

            return iLength;
        }

        /**
         * 插入数据,数据会验值的合法性.
         * 
         * @param i
         *            插入位置
         * @param str
         *            插入文本
         * @param attributeset
         *            属性
         * @exception javax.swing.text.BadLocationException
         *                插入位置错误
         */
        @Override
        public void insertString(int i, String str, AttributeSet attributeset) throws BadLocationException {
            // This check reads str.charAt(0), so it relies on str having at least one character
            // whenever leading spaces are barred and i is 0.
            if (!isFirstCanBeSpace && (i == 0) && (str.charAt(0) == ' ')) {
                showTipForFirstCharSpace();

                return;
            }

            String stTextCase = str;

            // Case conversion happens before all checks, so forbidden strings and characters are
            // matched against the converted text.
            switch (textCase) {
                case DEFAULT_CASE:
                    break;

                case LOWER_CASE:
                    stTextCase = stTextCase.toLowerCase(Locale.getDefault());

                    break;

                case UPPER_CASE:
                    stTextCase = stTextCase.toUpperCase(Locale.getDefault());

                    break;

                default:
                    break;
            }

            if (onlyEnglishValid) {
                int length = stTextCase.length();

                for (int index = 0; index < length; index++) {
                    char currentPositionCharacter = stTextCase.charAt(index);

                    // Shifting right by seven leaves a non-zero value for any code of 128 or more.
                    // For example, 'z' (122) gives 0 and passes, while 'é' (233) gives 1 and is
                    // rejected.
                    if ((currentPositionCharacter >>> 7) != 0) {
                        showTipForChar(currentPositionCharacter);

                        return;
                    }
                }
            }

            // iLen is the size of the existing text only, before the insert.
            int iLen = getLength(getLength());

            // A field already at or above maxLength rejects the whole insert. Byte size is used in
            // language-relative mode and character count otherwise.
            if (isLanguageRelative) {
                if (iLen >= maxLength) {
                    showTipForNumber();

                    return;
                }
            } else {
                if (getLength() >= maxLength) {
                    showTipForNumber();

                    return;
                }
            }

            // 是否包含特殊字符串
            int j = 0;
            // Forbidden strings are searched in the text as it would look after the insert, so a
            // match spanning old and new text is caught. Empty entries are skipped because indexOf
            // of "" always matches.
            String newstr = getCombinedString(i, stTextCase);

            // 遍历全部特殊字符串，检查当前串
            for (int t = 0; t < invalidStrings.length; t++) {
                if (invalidStrings[t].length() == 0) {
                    continue;
                }

                j = newstr.indexOf(invalidStrings[t]);

                if (j != -1) {
                    // 找到则提示
                    showTipForString(invalidStrings[t]);

                    return;
                }
            }

            // 是否包含特殊字符
            if (valideStr != null) {
                int nLength = stTextCase.length();

                for (int t = 0; t < nLength; t++) {
                    if (valideStr.indexOf(stTextCase.charAt(t)) == -1) {
                        showTipForChar(stTextCase.charAt(t));

                        return;
                    }
                }
            } else {
                for (int l = 0; l < invalidChars.length; l++) {
                    j = stTextCase.indexOf(invalidChars[l]);

                    if (j != -1) {
                        showTipForInvalidChars(invalidChars);

                        return;
                    }
                }
            }

            for (int k = 0; k < invalidStrings.length; k++) {
                if (invalidStrings[k].length() == 0) {
                    continue;
                }

                j = stTextCase.indexOf(invalidStrings[k]);

                if (j != -1) {
                    showTipForString(invalidStrings[k]);

                    return;
                }
            }

            // 检查合法性，得到TIP
            validString(getCombinedString(i, stTextCase));

            // 超过长度且输入超过最大长度
            if (isLanguageRelative) {
                String language = System.getProperty("file.encoding");
                int len = FortifyTool.stringToBytes(stTextCase).length;

                if (isJudgeLengthByGBK()) {
                    len = CommonUtil.getUTFStringGBKLength(stTextCase);
                }

                // Only the part that fits is inserted. iLengthTemp is the remaining byte budget,
                // and characters are added until the budget is reached or the next one would
                // overshoot.
                if ((iLen + len) > maxLength) {
                    byte[] bByte;

                    int iLengthTemp = maxLength - iLen;
                    bByte = FortifyTool.stringToBytes(stTextCase);

                    char[] cArray = stTextCase.toCharArray();
                    int tLength = 0;

                    for (int k = 0; k < cArray.length; k++) {
                        // In UTF-8 with GBK counting, a three-byte character raises the budget by
                        // one, so it effectively costs two. For example, with budget 4, "ab" then
                        // a three-byte character reaches tLength 5 against budget 5 and stops.
                        if ((null != language) && "utf-8".equals(language.toLowerCase(Locale.getDefault()))
                                && isJudgeLengthByGBK()) {
                            if (String.valueOf(cArray[k]).getBytes().length == 3) {
                                tLength = tLength + 3;
                                iLengthTemp++;
                            } else {
                                tLength = tLength + String.valueOf(cArray[k]).getBytes().length;
                            }

                            // An overshooting character is removed from tLength, so only whole
                            // characters are kept.
                            if (tLength > iLengthTemp) {
                                showTipForNumber();
                                tLength = tLength - String.valueOf(cArray[k]).getBytes().length;

                                break;
                            } else if (tLength == iLengthTemp) {
                                break;
                            }
                        } else {
                            tLength = tLength + String.valueOf(cArray[k]).getBytes().length;

                            if (tLength > iLengthTemp) {
                                showTipForNumber();
                                tLength = tLength - String.valueOf(cArray[k]).getBytes().length;

                                break;
                            } else if (tLength == iLengthTemp) {
                                break;
                            }
                        }
                    }

                    // The cut length is measured with per-character String.getBytes(), but it is
                    // applied to FortifyTool's bytes. Both must use the same encoding for the cut
                    // to land on a character boundary.
                    byte[] resultByte = Arrays.copyOfRange(bByte, 0, tLength);
                    String result = FortifyTool.bytesToString(resultByte);
                    super.insertString(i, result, attributeset);
                    // The paste tip is shown after the partial insert and replaces any range tip
                    // shown during the loop.
                    showTipForPaste();

                    return;
                }
            } else {
                // 超过长度且输入超过最大长度
                if ((getLength() + stTextCase.length()) >= maxLength) {
                    // resLen is positive here because the earlier check rejected a full field. For
                    // example, with max 10, current length 7 and input "abcd", only "abc" is
                    // inserted and the paste tip appears. Input "abc" fits exactly and shows no
                    // tip.
                    int resLen = maxLength - getLength();
                    String strRes = stTextCase.substring(0, resLen);

                    // 输入文本超过最大长度，需要提示
                    if ((getLength() + stTextCase.length()) > maxLength) {
                        showTipForPaste();
                    }

                    super.insertString(i, strRes, attributeset);

                    return;
                }
            }

            super.insertString(i, stTextCase, attributeset);
        }

        /**
         * 删除数据,数据会验值的合法性.
         * 
         * @param i
         *            删除位置
         * @param j
         *            删除长度
         * @exception javax.swing.text.BadLocationException
         *                删除位置错误
         */
        @Override
        public void remove(int i, int j) throws BadLocationException {
            // Removing from offset 0 leaves the character at index j first. If that character is a
            // space, the removal is refused; for example, removing "a" from "a b" is refused. The
            // j bound makes sure that index exists.
            if (!isFirstCanBeSpace && (i == 0) && ((j) <= (getLength() - 1)) && (getText(0, getLength()).charAt(j) == ' ')) {
                showTipForFirstCharSpace();

                return;
            }

            // The removed text is saved so it can be put back if the removal creates a forbidden
            // string.
            String sTemp = getText(i, j);

            super.remove(i, j);

            int index = 0;
            String sStr = getText(0, getLength());

            // 遍历全部特殊字符串，检查当前串
            for (int t = 0; t < invalidStrings.length; t++) {
                if (invalidStrings[t].length() == 0) {
                    continue;
                }

                index = sStr.indexOf(invalidStrings[t]);

                if (index != -1) {
                    // Joining the remaining text can form a forbidden string; for example,
                    // removing "x" from "axb" forms "ab". The saved text is restored through
                    // super.insertString, which skips this document's filters.
                    super.insertString(i, sTemp, null);
                    showTipForString(invalidStrings[t]);

                    return;
                }
            }

            // 检查合法性，得到Tip
            validString(getText(0, getLength()));
        }

        /**
         * 拼装字符串.
         * 
         * @param offset
         *            偏移位置
         * @param input
         *            输入文本
         * @return 组合文本
         * 
         * @exception BadLocationException
         *                位置错误
         */
        private String getCombinedString(int offset, String input) throws BadLocationException {
            // Builds the full text as it would read with input spliced in at offset. insertString
            // needs this because forbidden strings and validity are judged on the whole result.
            String oldStr = getText(0, getLength());
            String strHeader = oldStr.substring(0, offset);
            String strTail = oldStr.substring(offset, getLength());

            return strHeader + input + strTail;
        }
    }
}
