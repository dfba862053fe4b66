package com.beldatra.iview.util.format;

import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * Formats numeric strings using three static, process-wide settings: group separator, decimal
 * places and whether a lone leading zero is shown.
 */
public class NumberFormatUtil
{
    public static final ValueNamePair DEFAULT_GROUP_FORMAT = new ValueNamePair(0, " "); //$NON-NLS-1$
    public static final ValueNamePair DEFAULT_IS_SHOW_WITH_ZERO = new ValueNamePair(1, "ShowFormatfromZero" + "1"); //$NON-NLS-1$  //$NON-NLS-2$ //$NON-NLS-3$
    public static final ValueNamePair DEFAULT_DIGIT_AFTER_ZERO = new ValueNamePair(2, "DigitafterZero" + "2"); //$NON-NLS-1$  //$NON-NLS-2$ //$NON-NLS-3$
    
    public final static int GROUP_FORMAT_VALUE = 1;
    public final static int IS_SHOW_WITH_ZERO_VALUE = 2;
    public final static int DIGIT_AFTER_ZERO_VALUE = 3;
    
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(
            NumberFormatUtil.class, "IVIEW"); //$NON-NLS-1$
    
    
    /**
     * Despite its name, this is the decimal point used to split and rebuild numbers.
     */
    private static final String ZERO = "."; //$NON-NLS-1$
    private static ValueNamePair curGroupFormat = DEFAULT_GROUP_FORMAT;
    private static ValueNamePair curIsShowWithZero = DEFAULT_IS_SHOW_WITH_ZERO;
    private static ValueNamePair curDigitafterZero = DEFAULT_DIGIT_AFTER_ZERO;
    
    /**
     * The show-with-zero setting is on only when its pair value equals this.
     */
    private static final int SHOW_WITH_ZERO_VALUE = 1;
    
    
    /**
     * <p>
     * Formats the numbers according to client style , adds groupFormat,
     * discards the zero before decimal
     * point ,rounding off based on digitafterZero.
     * 
     * </p>
     * 
     * @param _num
     *            - String type.
     * @return returns the formatted string after rounding off digitafterZero.
     */
    public static String getFormatNumber(String _num) throws FormatException
    {
        try
        {
            try
            {
                return getFormatNumber(_num, getCurGroupFormat(),
                        getCurDigitafterZero(), getCurIsShowWithZero());

            }
            catch (Exception _ex)
            {
                // Any failure, including a runtime one, is wrapped so the outer catch logs it and
                // rethrows it as a checked FormatException carrying the input.
                throw new ImapClientException(_ex);
            }
        }
        catch (ImapClientException _e)
        {
            LOGGER.error(_e.getMessage(), _e);
            final StringBuffer stringBuffer = new StringBuffer(60);
            stringBuffer.append("getFormatNumber (String _num) Error!  ") //$NON-NLS-1$
                    .append("  _num =  ").append(_num); //$NON-NLS-1$
            throw new FormatException(stringBuffer.toString());
        }
    }
    
    
    /**
     * <p>
     * Formats the numbers according to client style , adds groupFormat,
     * discards the zero before
     * decimal point and rounds off based on digitafterZero.
     * </p>
     * 
     * @param _num
     *            - int type.
     * @return formatted string after rounding off digitafterZero.
     */
    public static String getFormatNumber(int _num)
    {
        try
        {
            try
            {
                String tmp = ""; //$NON-NLS-1$
                tmp = Integer.toString(_num);
                return getFormatNumber(tmp, getCurGroupFormat(),
                        getCurDigitafterZero(), getCurIsShowWithZero());
            }

            catch (Exception e)
            {
                throw new ImapClientException(e);
            }
        }
        catch (ImapClientException _e)
        {
            LOGGER.error(_e.getMessage(), _e);
            LOGGER.error("getFormatNumber (int _num) Error! " //$NON-NLS-1$
                    + " _num =  " + _num); //$NON-NLS-1$
            // Unlike the String overload, failures here are logged and yield an empty string
            // instead of an exception.
            return ""; //$NON-NLS-1$
        }
    }
    
    
    /**
     * round off and format the number to Stringg.
     * 
     * @param _number
     *            number to format.
     * @param _format
     *            format.
     * @param _digitafterZero
     *            decimal places to round off.
     * @param _showWithZero
     *            whether to show the zero before the decimal point.
     * @return formatted string.
     */
    public static String getFormatNumber(String _number, String _format,
            int _digitafterZero, boolean _showWithZero)
    {
        String num = _number;
        int index;
        if (num == null || num.length() == 0)
        {
            return ""; //$NON-NLS-1$
        }
        // Exactly "0" is returned unchanged, so it is neither padded with decimals nor blanked
        // when show-with-zero is off.
        if ("0".equals(num)) //$NON-NLS-1$
        {
            return num;
        }
        String groupFormat = _format;
        // A single space is the default group format and means no grouping at all.
        if (" ".equals(groupFormat)) //$NON-NLS-1$
        {
            groupFormat = ""; //$NON-NLS-1$
        }
        StringBuffer numBuffer = new StringBuffer(10);
        String strbeforeZero = ""; //$NON-NLS-1$
        String strafterZero = ""; //$NON-NLS-1$
        index = num.indexOf(ZERO);
        if (index < 0)
        {
            strbeforeZero = num.trim();
        }
        else
        {
            strafterZero = num.substring(index + 1).trim();
            if (strafterZero.length() > _digitafterZero)
            {
                // Keeps one digit beyond the wanted precision so formatDecimal can round on it;
                // for 2 places, "1.23456" becomes "1.234".
                num = num.substring(0, index + _digitafterZero + 2);
                num = formatDecimal(num, _digitafterZero);
                // The index is looked up again because rounding can lengthen the integer part, as
                // 9.996 becoming 10.00 shows.
                index = num.indexOf(ZERO);
                strafterZero = num.substring(index + 1).trim();
            }
            strbeforeZero = num.substring(0, index).trim();
        }
        
        // Up to three integer characters need no separator; this count includes a leading minus
        // sign.
        if (strbeforeZero.length() <= 3)
        {
            handleStrBeforLessthanEqual3(_showWithZero, numBuffer, strbeforeZero);
        }
        else
        {
            handleStrBeforZeroGreater3(groupFormat, numBuffer, strbeforeZero);
        }
        
        // _digitafterZero>0
        if (strafterZero.length() > 0 && _digitafterZero > 0)
        {
            handleGreaterZeroCase(_digitafterZero, numBuffer, strafterZero);
        }
        // numBuffer is empty here when the integer part is "0", show-with-zero is off and no
        // fraction is appended; the number is then "0", as the input "0" is.
        if (numBuffer.length() == 0)
        {
            return "0"; //$NON-NLS-1$
        }
        if ('-' == numBuffer.charAt(0))
        {
            numBuffer = handleNegativenumberCase(numBuffer);
        }
        return numBuffer.toString();
    }
    
    
    /**
     * Purpose: handle 0 case 
     * 
     * @param _showWithZero
     *            showWithZero
     * @param numBuffer
     *            numBuffer
     * @param strbeforeZero
     *            strbeforeZero
     */
    private static void handleStrBeforLessthanEqual3(boolean _showWithZero,
            StringBuffer numBuffer, String strbeforeZero)
    {
        // 0 case
        if (strbeforeZero.length() == 0 && _showWithZero)
        {
            numBuffer.append("0"); //$NON-NLS-1$
        }
        else if (!"0".equals(strbeforeZero) || _showWithZero)
        {
            numBuffer.append(strbeforeZero);
        }
    }
    
    
    /**
     * Purpose: handle strbeforeZero.length()>3 case
     * 
     * @param groupFormat
     *            groupFormat
     * @param numBuffer
     *            numBuffer
     * @param strbeforeZero
     *            strbeforeZero
     */
    private static void handleStrBeforZeroGreater3(String groupFormat,
            StringBuffer numBuffer, String strbeforeZero)
    {
        if (groupFormat != null && groupFormat.length() > 0)
        {
            // The first group holds the leftover digits; with "," as separator, 1234567 has length
            // 7, remainder 1, and becomes 1,234,567.
            int t = strbeforeZero.length() % 3;
            if (t > 0)
            {
                String val = strbeforeZero.substring(0, t);
                numBuffer.append(val);
                // A minus sign alone in the first group gets no separator after it, so -123456
                // becomes -123,456 rather than -,123,456.
                if (!"-".equals(val)) //$NON-NLS-1$
                {
                    numBuffer.append(groupFormat);
                }
            }
            int intSize = strbeforeZero.length();
            for (int i = t; i < intSize; i += 3)
            {
                numBuffer.append(strbeforeZero.substring(i, i + 3));
                if (i + 3 < intSize)
                {
                    numBuffer.append(groupFormat);
                }
            }
        }
        else
        {
            numBuffer.append(strbeforeZero);
        }
    }
    
    
    /**
     * Purpose: handle _digitafterZero>0 case
     * 
     * @param digitafterZero
     *            digitafterZero
     * @param numBuffer
     *            numBuffer
     * @param strafterZero
     *            strafterZero
     */
    private static void handleGreaterZeroCase(int digitafterZero,
            StringBuffer numBuffer, String strafterZero)
    {
        numBuffer.append(ZERO);
        if (strafterZero.length() > digitafterZero)
        {
            numBuffer.append(strafterZero.substring(0, digitafterZero));
        }
        else
        {
            numBuffer.append(strafterZero);
            // Pads with trailing zeros up to the set precision; "5" with 3 places becomes "500".
            for (int index = digitafterZero - strafterZero.length(); index > 0; index--)
            {
                numBuffer.append('0');
            }
        }
    }
    
    
    /**
     * Purpose: handle negative number case
     * 
     * @param number
     *            number
     * @return StringBuffer
     */
    private static StringBuffer handleNegativenumberCase(StringBuffer number)
    {
        boolean isAllZeros = true;
        StringBuffer num = number;
        // skip the leading '-'
        for (int loopIndex = 1; loopIndex < num.length(); loopIndex++)
        {
            char loopChar = num.charAt(loopIndex);
            if ('0' == loopChar || '.' == loopChar)
            {
                continue;
            }
            else
            {
                isAllZeros = false;
                break;
            }
        }
        // all the latter characters are '0' or '.', when remove the minus sign
        if (isAllZeros)
        {
            num = num.deleteCharAt(0);
        }
        return num;
    }
    
    
    /**
     * Format a decimal number as a string.
     * 
     * @param _num
     *            - The number to format.
     * @param _decimalNum
     *            - The decimal part of the number.
     * @return String - The formatted number as a string.
     */
    private static String formatDecimal(String _num, int _decimalNum)
    {
        if (_decimalNum >= 0)
        {
            try
            {
                double value = CommonUtil.parseDouble(_num);
                // Half a unit of the last kept place is added away from zero; for 2 places the
                // offset is 0.005.
                double offset = 0.5;
                for (int i = 0; i < _decimalNum; i++)
                {
                    offset = offset * 0.1;
                }
                if (value < 0)
                {
                    offset = -offset;
                }
                value += offset;
                NumberFormat format = NumberFormat.getInstance(Locale.ROOT);
                // To delete the grouping of the number.
                format.setGroupingUsed(false);
                // One extra fraction digit is kept so the caller still sees the point and digits
                // after it; the caller then cuts to the set precision, so the net effect is
                // rounding half away from zero.
                format.setMaximumFractionDigits(_decimalNum + 1);
                format.setMinimumFractionDigits(_decimalNum + 1);
                return format.format(value);
            }
            catch (NumberFormatException e)
            {
                // Transform failed, return the origin number.
                return _num;
            }
        }
        return _num;
    }
    
    
    /**
     * get digitafterZero format string.
     * 
     * @return digitafterZero format string.
     */
    public static ValueNamePair getCurDigitafterZeroPair()
    {
        return curDigitafterZero;
    }
    
    
    /**
     * get groupFormat format .
     * 
     * @return groupFormat format.
     */
    public static ValueNamePair getCurGroupFormatPair()
    {
        return curGroupFormat;
    }
    
    
    /**
     * get CurIsShowWithZero format.
     * 
     * @return CurIsShowWithZero.
     */
    public static ValueNamePair getCurIsShowWithZeroPair()
    {
        return curIsShowWithZero;
    }
    
    
    /**
     * get digitafterZero value.
     * 
     * @return digitafterZero value.
     */
    public static int getCurDigitafterZero()
    {
        return getCurDigitafterZeroPair().getValue();
    }
    
    
    /**
     * get groupFormat format as string.
     * 
     * @return groupFormat format as string.
     */
    public static String getCurGroupFormat()
    {
        return getCurGroupFormatPair().toString();
    }
    
    
    /**
     * get CurIsShowWithZero format .
     * 
     * @return CurIsShowWithZero format.
     */
    public static boolean getCurIsShowWithZero()
    {
        // Any pair value other than 1 turns the leading-zero display off.
        return getCurIsShowWithZeroPair().getValue() == SHOW_WITH_ZERO_VALUE;
    }
    
    
    /**
     * set digitafterZero.
     * 
     * @param digitafterZero
     *            set digitafterZero.
     */
    public static void setCurDigitafterZero(ValueNamePair digitafterZero)
    {
        // A null argument is logged and ignored, so the current setting never becomes null.
        if (null == digitafterZero)
        {
            LOGGER.trace("digitafterZero value is null."); //$NON-NLS-1$
            return;
        }
        curDigitafterZero = digitafterZero;
    }
    
    
    /**
     * set groupFormat.
     * 
     * @param groupFormat
     *            set groupFormat.
     * 
     */
    public static void setCurGroupFormat(ValueNamePair groupFormat)
    {
        if (null == groupFormat)
        {
            LOGGER.trace("groupFormat value is null."); //$NON-NLS-1$
            return;
        }
        curGroupFormat = groupFormat;
    }
    
    
    /**
     * set _curIsShowWithZero.
     * 
     * @param isShowWithZero
     *            set _curIsShowWithZero.
     * 
     */
    public static void setCurIsShowWithZero(ValueNamePair isShowWithZero)
    {
        if (null == isShowWithZero)
        {
            LOGGER.trace("_curIsShowWithZero value is null."); //$NON-NLS-1$
            return;
        }
        curIsShowWithZero = isShowWithZero;
    }
    
}
