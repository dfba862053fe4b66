/*
 * Sets up the limited-input text field with a default maximum of 30, a default set of forbidden
 * characters and byte-based length counting. When the "eam" module reports special-code support,
 * no characters are forbidden at all. Every constructor passes through the three-argument one.
 * That constructor runs the parent constructor first, then overrides the parent's length range,
 * forbidden characters and allowed characters. The setters later push new values into both the
 * local fields and the parent's checks.
 */
package com.beldatra.imap.common.textfield;

import com.beldatra.external.eam.client.EamClientInterface;
import com.beldatra.imap.common.CommonException;
import com.beldatra.iview.framework.Main;
import com.beldatra.iview.util.log.IviewLoggerProxy;

/**
 * 限制输入文本文本框控件. <br>
 * <br>
 * 
 */
public class EmfCommonLimitTextField extends TopoInputTextField {
    /**
     * 非法限制字符.
     */
    public static final String ST_LIMIT_INPUT = "~`!@#$%^&*(){[}]|\\:;'\"<,>.?/\uff5e\u00b7\uff01\u25ce\uff03\uffe5\uff05\u2026\u2026\u203b\u00d7\uff08\uff09\u300e\u3010\u300f\u3011\u00f7\u00a7\uff1a\uff1b\u2018\u201c\u201d\u300a\uff0c\u300b\u3002\uff1f\u3001";

    private static final IviewLoggerProxy logger = IviewLoggerProxy.getLogger(EmfCommonLimitTextField.class, "TM");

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
     * 限制最大长度.
     */
    protected int limitLength = 0;

    /**
     * 限制掉的字符列表.
     */
    protected String stLimitInput = "";

    /**
     * 合法字符列表.
     */
    protected String stValidInput = null;

    /**
     * 默认最大长度.
     */
    private final int ILIMIT_LENGTH = 30;

    /**
     * 默认构造函数.
     */
    public EmfCommonLimitTextField() {
        this(0, null);
    }

    /**
     * @param iLimitLength
     *            输入的最大长度
     */
    public EmfCommonLimitTextField(int iLimitLength) {
        this(iLimitLength, null);
    }

    /**
     * @param stLimitInput
     *            限制的字符
     */
    public EmfCommonLimitTextField(String stLimitInput) {
        this(0, stLimitInput);
    }

    /**
     * 构造函数.
     * 
     * @param iLimitLength
     *            字符最大长度
     * @param stLimitInput
     *            限制字符
     */
    public EmfCommonLimitTextField(int iLimitLength, String stLimitInput) {
        this(iLimitLength, stLimitInput, null);
    }

    /**
     * 构造函数.
     * 
     * @param iLimitLength
     *            字符最大长度
     * @param stLimitInput
     *            限制字符
     * @param stValidInput
     *            合法支持字符
     */
    public EmfCommonLimitTextField(int iLimitLength, String stLimitInput, String stValidInput) {
        // The parent gets the raw limit and character string first. A null string there falls back
        // to the parent's NOTALLOWCHAR until setInvalidChars below replaces it.
        super(0, iLimitLength, stLimitInput);

        // A non-positive limit, including the 0 passed by the shorter constructors, becomes
        // ILIMIT_LENGTH. For example, new EmfCommonLimitTextField() accepts lengths 0 to 30.
        if (iLimitLength <= 0) {
            limitLength = ILIMIT_LENGTH;
        } else {
            limitLength = iLimitLength;
        }

        setLengthRange(0, limitLength);

        // 判断对象是否支持特殊代码模式，如果支持，那么，不做限制
        boolean isSupportSpecialCodeFlag = false;

        // Any lookup failure is treated as no special-code support and is logged only at trace
        // level.
        try {
            isSupportSpecialCodeFlag = isSupportSpecialCode();
        } catch (CommonException ex) {
            logger.trace("EmfCommonLimitTextField() RpcCommunicationMgr.isSupportSpecialCodeFlag() error.", ex);
            isSupportSpecialCodeFlag = false;
        }

        // Special-code support clears the forbidden list, even when the caller passed one
        // explicitly.
        if (isSupportSpecialCodeFlag) {
            this.stLimitInput = "";
        } else if (stLimitInput == null) {
            this.stLimitInput = ST_LIMIT_INPUT;
        } else {
            this.stLimitInput = stLimitInput;
        }

        // This runs after the parent constructor, so this list replaces the one the parent stored.
        setInvalidChars(this.stLimitInput);

        this.stValidInput = stValidInput;
        // A non-null list makes the parent accept only these characters and skip the
        // forbidden-character check.
        setValidChars(stValidInput);

        // Length is now counted in bytes, so a multi-byte character uses more of limitLength than
        // a single-byte one.
        setLanguageRelative(true);
    }

    /**
     * 判断对象是否支持特殊代码模式。<br>
     * 
     * @return boolean
     * @throws CommonException
     *             网络通信或其他未预测异常
     */
    private boolean isSupportSpecialCode() throws CommonException {
        // A missing module, a module of another type or a failing query all end up as one
        // CommonException, which the constructor catches.
        try {
            EamClientInterface eam = (EamClientInterface) (Main.instance().getModuleManager())
                    .getLocalModule("eam");

            return eam.isSupportSpecialCodeFlag();
        } catch (Exception ex) {
            throw new CommonException(ex);
        }
    }

    /**
     * 设置输入限制定字符
     * 
     * @param iLength
     *            iLength
     */
    public void setLimitLength(int iLength) {
        // Zero or negative lengths are ignored, and the previous limit stays in force.
        if (iLength <= 0) {
            return;
        }

        limitLength = iLength;
        setLengthRange(0, limitLength);
    }

    /**
     * 设置输入限制定的字符.
     * 
     * @param stLimit
     *            stLimit
     */
    public void setLimitInputString(String stLimit) {
        // A null argument is stored in the field, but setInvalidChars ignores null, so the parent
        // keeps its previous forbidden characters.
        stLimitInput = stLimit;
        setInvalidChars(stLimitInput);
    }

    /**
     * 设置输入合法字符.
     * 
     * @param stValid
     *            stValid
     */
    public void setValidInputString(String stValid) {
        // Null switches the parent back to the forbidden-character check. Any other value
        // restricts input to exactly these characters.
        stValidInput = stValid;
        setValidChars(stValidInput);
    }

    /**
     * 文本框校验不成功时发生的事件.
     * 
     * @param iRet
     *            校验结果类型
     */
    @Override
    protected void notifyInvalid(int iRet) {
    }
}
