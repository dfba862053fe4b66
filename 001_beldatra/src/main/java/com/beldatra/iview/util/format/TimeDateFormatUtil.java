package com.beldatra.iview.util.format;

import com.beldatra.imap12.util.dateChooser.InmCommonUtil;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * A static-only utility that formats dates and times by the shared current separator, order and
 * AM/PM settings, and converts between local fields and UTC milliseconds.
 */
public class TimeDateFormatUtil {

    private final static IviewLoggerProxy LOGGER =
        IviewLoggerProxy.getLogger(TimeDateFormatUtil.class, "IVIEW");
    
    /**
     * 00:00:00
     */
    public final static int TIMEFORMATWITHOUTAM_PM = 0;
    /**
     * 12:00:00 AM
     */
    public final static int TIMEFORMATWITHAM_PM = 1;

    /**
     * {day}{Symbol}{month}{Symbol}{year}
     */
    public final static int DATESHOWFORMAT_DMY = 0;
    /**
     * {month}{Symbol}{day}{Symbol}{year}
     */
    public final static int DATESHOWFORMAT_MDY = 1;
    /**
     * {year}{Symbol}{month}{Symbol}{day}
     */
    public final static int DATESHOWFORMAT_YMD = 2;

    public final static ValueNamePair DEFAULT_DATE_SEPARATOR_SYMBOL = 
        new ValueNamePair(0, "DateSeparateSymbol0");

    public final static ValueNamePair DEFAULT_TIME_SEPARATOR_SYMBOL = 
        new ValueNamePair(0, "TimeSeparateSymbol0");

    public final static ValueNamePair DEFAULT_DATE_FORMAT = 
        new ValueNamePair(1, "DateShowFormat1");

    public final static ValueNamePair DEFAULT_TIME_FORMAT = 
        new ValueNamePair(0, "TimeFormat0");

    public final static ValueNamePair DEFAULT_AM_FORMAT_SYMBOL = 
        new ValueNamePair(0, "AmFormat0");

    public final static ValueNamePair DEFAULT_PM_FORMAT_SYMBOL = 
        new ValueNamePair(0, "PmFormat0");
    
    public static final int DATE_SEPARATOR_SYMBOL_VALUE = 11;
   
    public static final int DATE_FORMAT_VALUE = 12;
   
    public static final int TIME_SEPARATOR_SYMBOL_VALUE = 6;
   
    public static final int TIME_FORMAT_VALUE = 7;
    
    public static final int AM_FORMAT_SYMBOL_VALUE = 8;
   
    public static final int PM_FORMAT_SYMBOL_VALUE = 9;
    
    /**
     * These current settings are shared static state: every formatting call reads whatever was set
     * most recently.
     */
    private static ValueNamePair curDateSeparatorSymbol = 
        DEFAULT_DATE_SEPARATOR_SYMBOL;

    private static ValueNamePair curTimeSeparatorSymbol =
        DEFAULT_TIME_SEPARATOR_SYMBOL;

    private static ValueNamePair curDateFormat = DEFAULT_DATE_FORMAT;

    private static ValueNamePair curTimeFormat = DEFAULT_TIME_FORMAT;

    private static ValueNamePair curAmFormatSymbol =
        DEFAULT_AM_FORMAT_SYMBOL;

    private static ValueNamePair curPmFormatSymbol =
        DEFAULT_PM_FORMAT_SYMBOL;

    private static final int MAX_YEAR = 9999;

    private static final int MID_OF_DAY = 12;

    private static final int WHOLE_OF_DAY = 24;

    /**
     * This starts as the JVM default zone when the class loads and can later be replaced through
     * setTimeZone.
     */
    private static TimeZone timeZone = TimeZone.getDefault();

    /**
     * The base number.
     */
    private static final int ONE_SEC = 1000;

    private static final int MILLI_SECOND = 1000;

    private static final int SECONDS = 60;

    /**
     * The offsetSeconds round conditional statement constant value.
     */
    private static final int ROUND_CONST = 10;

    /**
     * 
     * This method will return the format Date and Time str.
     * 
     * @param cc
     *            the Calendar.
     * @return String return the format Date and Time str.
     */
    public static String getFormatDateTime(Calendar cc) {

        // Date and time share one buffer, joined by a single space, using whichever format
        // settings are current.
        StringBuffer str = new StringBuffer(30);
        //return the date 
        getFormatDate(cc, 
                getCurDateSeparatorSymbol(), 
                getCurDateFormat(), str);
        str.append(" ");
        //return the time.
        getFormatTime(cc, 
                getCurTimeSeparatorSymbol(), 
                getCurAmFormatSymbol(), 
                getCurPmFormatSymbol(), 
                getCurTimeFormat(), str);
        return str.toString();
    }

    /**
     * 
     * This method will return the format string of the date and time.
     * 
     * @param year
     *            the year.
     * @param month
     *            the month of the year for str.
     * @param day
     *            the day of the month for str.
     * @param hour
     *            the hour of the day for str.
     * @param minute
     *            the minute of the hour for str.
     * @param second
     *            the second of the minute for str.
     * @return String return the format string of the date and time.
     * @throws FormatException
     *             the FormatException class.
     */
    public static String getFormatDateTime(int year, int month, int day,
            int hour, int minute, int second) throws FormatException {
        
        // The year is checked against MAX_YEAR (9999); the trailing true is passed to validateTime
        // as in every other call, which lets hour 24 through (see appendTime).
        boolean isValid = InmCommonUtil.validateDate(year, month, day,
                MAX_YEAR)
                && InmCommonUtil.validateTime(hour, minute, second, true);
        if (!isValid) {
            
            StringBuffer message = new StringBuffer(200);
            message.append("getFormatDateTime ( int _year , int _month , int _day ,")
                    .append("int _hour , int _minute , int _second ) Error!  ")
                .append("  year =  ").append(year)
                .append("  month =  ").append(month)
                .append("  day =  ").append(day)
                .append("  hour =  ").append(hour)
                .append("  minute =  ").append(minute)
                .append("  second =  ").append(second);
            throw new FormatException(message.toString());
        }
        String year_str = InmCommonUtil.toYearString(year);
        String month_str = InmCommonUtil.toMDHMSString(month);
        String day_str = InmCommonUtil.toMDHMSString(day);
        String hour_str = InmCommonUtil.toMDHMSString(hour);
        String minute_str = InmCommonUtil.toMDHMSString(minute);
        String second_str = InmCommonUtil.toMDHMSString(second);

        StringBuffer buffer = new StringBuffer(30);
        appendDate(year_str, month_str, day_str, 
                getCurDateSeparatorSymbol(), getCurDateFormat(), buffer);
        buffer.append(" ");
        appendTime(hour_str, minute_str, second_str, 
                getCurTimeSeparatorSymbol(), 
                getCurAmFormatSymbol(), getCurPmFormatSymbol(), 
                getCurTimeFormat(), buffer);

        return buffer.toString();
    }

    /**
     * 
     * This method will return the final result of the Date and Time format
     * string.
     * 
     * @param year
     *            the year.
     * @param month
     *            the month of the year for str
     * @param day
     *            the day of the month for str
     * @param hour
     *            the hour of the day for str
     * @param minute
     *            the minute of the hour for str
     * @param second
     *            the second of the minute for str
     * @param dstOffset
     *            the dstOffset.
     * @param timeZone
     *            the timeZone.
     * @return String return the final result of the Date and Time format
     *         string.
     * @throws FormatException
     *             the FormatException class.
     */
    public static String getFormatDateTime(int year, int month, int day,
            int hour, int minute, int second, int dstOffset, int timeZone)
            throws FormatException {
        
        int size = 100;
        int sencond = 3600;
        int minutes = 60;
        int maxTimezone = 86400;
        int minTimezone = -86400;
        int currentTimeZone = timeZone;
        
        // The offset is in seconds and limited to ±86400 (one day). The check is made before DST
        // is added, so the shown total can go slightly beyond this range.
        if (currentTimeZone > maxTimezone || currentTimeZone < minTimezone) {
            
            StringBuffer message = new StringBuffer(35);
            message.append(" _timeZone =  ").append(currentTimeZone)
                .append(" is invalid");
            throw new FormatException(message.toString());
        }
        String date_str = getFormatDateTime(year, month, day, hour, minute,
                second);
        StringBuffer buffer = new StringBuffer(size);
        buffer.append(date_str);
        // Zone text is shown only when ZoneDSTUtil has it switched on; otherwise only the date and
        // time remain.
        if (true == ZoneDSTUtil.isShowZone()) {

            if (true == ZoneDSTUtil
                    .isZoneChangeWithDST()) {
                // DST is added only when the zone display should follow DST. For example, 3600 +
                // 3600 gives +02:00.
                currentTimeZone += dstOffset;
            }

            if (currentTimeZone >= 0) {
                buffer.append(" +");

            } else {
                buffer.append(" -");
                // The sign is written separately and the value made positive so the hour and
                // minute division below works on a non-negative number.
                currentTimeZone = Math.abs(currentTimeZone);
            }
            // Seconds are split into hours and leftover minutes; leftover seconds are dropped. For
            // example, 19800 gives 5 hours and (19800 - 18000) / 60 = 30 minutes, written +05:30.
            int hourInfo = currentTimeZone / sencond;
            int minuteInfo = (currentTimeZone - hourInfo * sencond) / minutes;
            // A single-digit value gets a leading zero so hours and minutes always take two
            // characters.
            if (1 == String.valueOf(hourInfo).trim().length()) {
                buffer.append("0");
            }
            buffer.append(hourInfo);
            buffer.append(":");
            if (1 == String.valueOf(minuteInfo).trim().length()) {
                buffer.append("0");
            }
            buffer.append(minuteInfo);
        }

        // " DST" is added only when an offset is actually in effect, unlike
        // getFormatDateTimeZoneDST.
        if (0 != dstOffset && true == ZoneDSTUtil.isShowDST()) {
            buffer.append(" DST");

        }

        return buffer.toString();
    }

    /**
     * 
     * This method will return the format Date str.
     * 
     * @param cc
     *            the cc.
     * @return String return the format Date str.
     */
    public static String getFormatDate(Calendar cc) {
        return appendDate(InmCommonUtil.toYearString(cc),
                InmCommonUtil.toMonthString(cc),
                InmCommonUtil.toDateString(cc), getCurDateSeparatorSymbol(),
                getCurDateFormat());

    }

    /**
     * 
     * This method will return the format Date str.
     * 
     * @param year
     *            the year.
     * @param month
     * @param day
     * @return the result format of the date str.
     * @throws FormatException
     */
    public static String getFormatDate(int year, int month, int day)   
        throws FormatException {
        
        StringBuffer buffer = new StringBuffer(16);
        getFormatDate(year, month, day, buffer);
        return buffer.toString();
    }
    /**
     * 
     * This method will append the format Date str.
     * 
     * @param year
     *            the year.
     * @param month
     *            the month of the year for str.
     * @param day
     *            the day of the month for str.
     * @param buffer
     *            the buffer the formatted date is appended to.
     * @throws FormatException
     */
    private static void getFormatDate(int year, int month, int day, 
            StringBuffer buffer) throws FormatException {
        
        boolean isValid = InmCommonUtil.validateDate(year, month, day,
                MAX_YEAR);
        if (!isValid) {
            StringBuffer message = new StringBuffer(95);
            message.append("getFormatDate( int _year , int _month , int _day ) Error!  ")
                .append("  year =  ").append(year)
                .append("  month =  ").append(month)
                .append("  day =  ").append(day);
            throw new FormatException(message.toString());
        }
        String year_str = InmCommonUtil.toYearString(year);
        String month_str = InmCommonUtil.toMDHMSString(month);
        String day_str = InmCommonUtil.toMDHMSString(day);
        appendDate(year_str,
                   month_str,
                   day_str,
                   getCurDateSeparatorSymbol(),
                   getCurDateFormat(),
                   buffer);
        
    }
    /**
     * 
     * This method will return the format Date str.
     * 
     * @param cc
     *            the Calendar.
     * @param dateSeparatorSymbol
     *            the dateSeparatorSymbol.
     * @param dateFormat
     *            the dateFormat.
     * @return String return the format Date str.
     */
    public static String getFormatDate(Calendar cc, 
            String dateSeparatorSymbol, int dateFormat) {
        StringBuffer buffer = new StringBuffer(16);
        getFormatDate(cc, dateSeparatorSymbol, dateFormat, buffer);
        return buffer.toString();
    }

    /**
     * 
     * This method will append the format Date str.
     * 
     * @param cc
     *            the Calendar.
     * @param dateSeparatorSymbol
     *            the dateSeparatorSymbol.
     * @param dateFormat
     *            the dateFormat.
     * @param buffer
     *            the buffer the formatted date is appended to.
     */
    private static void getFormatDate(Calendar cc, 
            String dateSeparatorSymbol, int dateFormat, StringBuffer buffer) {
        appendDate(InmCommonUtil.toYearString(cc),
                   InmCommonUtil.toMonthString(cc),
                   InmCommonUtil.toDateString(cc),
                   dateSeparatorSymbol,
                   dateFormat,
                   buffer);
    }


    /**
     * 
     * This method will return the format Time str.
     * 
     * @param cc
     *            the Calendar.
     * @return String return the format Time str.
     */
    public static String getFormatTime(Calendar cc) {
        StringBuffer str = new StringBuffer(14);
        getFormatTime(cc, str);
        return str.toString();
    }
    

    /**
     * 
     * This method will append the format Time str.
     * 
     * @param cc
     *            the Calendar.
     * @param buffer
     *            the buffer the formatted time is appended to.
     */
    private static void getFormatTime(Calendar cc, StringBuffer buffer) {
        appendTime(
                InmCommonUtil.toHourString(cc),
                InmCommonUtil.toMinuteString(cc),
                InmCommonUtil.toSecondString(cc), 
                getCurTimeSeparatorSymbol(), 
                getCurAmFormatSymbol(), getCurPmFormatSymbol(), 
                getCurTimeFormat(), buffer);
    }

    /**
     * 
     * This method will return the format Time str.
     * 
     * @param hour
     *            the hour of the day for str.
     * @param minute
     *            the minute of the hour for str.
     * @param second
     *            the second of the minute for str.
     * @return String return the format Time str.
     * @throws FormatException
     *             the FormatException class.
     */
    public static String getFormatTime(int hour, int minute, int second)
            throws FormatException {
        
        boolean isValid = InmCommonUtil.validateTime(hour, minute, second, true);
        if (!isValid) {
            
            StringBuffer message = new StringBuffer(80);
            message.append("getFormatTime (int _hour , int _minute , int _second ) Error! ")
                .append("  hour =  ").append(hour)
                .append("  minute =  ").append(minute)
                .append("  second =  ").append(second);
            throw new FormatException(message.toString());
        }
        String hour_str = InmCommonUtil.toMDHMSString(hour);
        String minute_str = InmCommonUtil.toMDHMSString(minute);
        String second_str = InmCommonUtil.toMDHMSString(second);
        
        StringBuffer buffer = new StringBuffer(14);
        buffer.append(appendTime(hour_str, minute_str, second_str,
                                       getCurTimeSeparatorSymbol(), 
                                       getCurAmFormatSymbol(), 
                                       getCurPmFormatSymbol(), 
                                       getCurTimeFormat()));
        return buffer.toString();
    }

    /**
     * 
     * This method will return the format Time str.
     * 
     * @param inputHour
     *            the inputHour 
     * @param minute
     *            the minute of the hour for str.
     * @param second
     *            the second of the minute for str.
     * @param isVerge
     *            the isVerge.
     * @return String return the format Time str.
     * @throws FormatException
     *             the FormatException class.
     */
    public static String getFormatTime(int inputHour, int minute, int second, 
            boolean isVerge) throws FormatException {
        // The boundary variant is used only when isVerge is true; otherwise it delegates to the
        // three-argument overload, which handles 0, 12 and 24 differently.
        if(true == isVerge) {
            boolean isValid = InmCommonUtil.validateTime(inputHour, 
                    minute,
                    second, true);
            if (!isValid) {
                StringBuffer message = new StringBuffer(110);
                message.append("getFormatTime (int _hour , int _minute , int _second ) Error! ")
                    .append("  hour =  ").append(inputHour)
                    .append("  minute =  ").append(minute)
                    .append("  second =  ").append(second);
                throw new FormatException(message.toString());
            }
            String hourStr = InmCommonUtil.toMDHMSString(inputHour);
            String minuteStr = InmCommonUtil.toMDHMSString(minute);
            String secondStr = InmCommonUtil.toMDHMSString(second);

            StringBuffer str = new StringBuffer(14);
            appendTime(hourStr, minuteStr, secondStr, 
                    getCurTimeSeparatorSymbol(), 
                    getCurAmFormatSymbol(),
                    getCurPmFormatSymbol(), getCurTimeFormat(), str, isVerge);
            return str.toString();
        }
        else {
          return getFormatTime(inputHour, minute, second);
        }
    }

    /**
     * 
     * This method will return the format Time str.
     * 
     * @param cc
     *            the Calendar.
     * @param timeSeparatorSymbol
     *            the timeSeparatorSymbol.
     * @param timeAmSymbol
     *            the timeAmSymbol.
     * @param timePmSymbol
     *            the timePmSymbol.
     * @param timeFormat
     *            the timeFormat.
     * @return String return the format Time str.
     */
    public static String getFormatTime(Calendar cc, String timeSeparatorSymbol,
            String timeAmSymbol, String timePmSymbol, int timeFormat) {
        StringBuffer buffer = new StringBuffer(14);
        getFormatTime(cc, timeSeparatorSymbol,
                          timeAmSymbol,
                          timePmSymbol,
                          timeFormat,
                          buffer);
        return buffer.toString();
    }

    /**
     * 
     * This method will append the format Time str.
     * 
     * @param cc
     *            the Calendar.
     * @param timeSeparatorSymbol
     *            the timeSeparatorSymbol.
     * @param timeAmSymbol
     *            the timeAmSymbol.
     * @param timePmSymbol
     *            the timePmSymbol.
     * @param timeFormat
     *            the timeFormat.
     * @param buffer
     *            the buffer the formatted time is appended to.
     */
    private static void getFormatTime(Calendar cc, String timeSeparatorSymbol,
            String timeAmSymbol, String timePmSymbol, int timeFormat,
            StringBuffer buffer) {
        appendTime(
                   InmCommonUtil.toHourString(cc), 
                   InmCommonUtil.toMinuteString(cc),
                   InmCommonUtil.toSecondString(cc), 
                   timeSeparatorSymbol,
                   timeAmSymbol, timePmSymbol, timeFormat, buffer);
    }

    /**
     * 
     * This method will return the format Date str.
     * 
     * @param year
     *            the year.
     * @param month
     *            the month of the year for str.
     * @param day
     *            the day of the month for str.
     * @param dateSeparatorSymbol
     *            the dateSeparatorSymbol.
     * @param dateFormat
     *            the dateFormat.
     * @return String return the format Date str.
     */
    private static String appendDate(String year, String month, String day,
            String dateSeparatorSymbol, int dateFormat) {
        StringBuffer buffer = new StringBuffer(14);
        appendDate(year,
                   month, 
                   day,
                   dateSeparatorSymbol,
                   dateFormat,
                   buffer);
        return buffer.toString();
    }

    /**
     * 
     * This method will append the format Date str.
     * 
     * @param year
     *            the year.
     * @param month
     *            the month of the year for str.
     * @param day
     *            the day of the month for str.
     * @param dateSeparatorSymbol
     *            the dateSeparatorSymbol.
     * @param dateFormat
     *            the dateFormat.
     * @param date
     *            the buffer the formatted date is appended to.
     */
    private static void appendDate(String year, String month, String day, 
             String dateSeparatorSymbol, int dateFormat, StringBuffer date) {
        
        
        // Any dateFormat other than DMY or MDY, including unknown values, falls through to
        // year-month-day order.
        if (dateFormat == DATESHOWFORMAT_DMY) {
            date.append(day);
            date.append(dateSeparatorSymbol);

            date.append(month);
            date.append(dateSeparatorSymbol);

            date.append(year);
        } else if (dateFormat == DATESHOWFORMAT_MDY) {
            date.append(month);
            date.append(dateSeparatorSymbol);

            date.append(day);
            date.append(dateSeparatorSymbol);

            date.append(year);
        } else {
            date.append(year);
            date.append(dateSeparatorSymbol);

            date.append(month);
            date.append(dateSeparatorSymbol);

            date.append(day);
        }
    }

    /**
     * 
     * This method will return the format Time str.
     * 
     * @param hour
     *            the hour of the day for str.
     * @param minute
     *            the minute of the hour for str.
     * @param second
     *            the second of the minute for str.
     * @param timeSeparatorSymbol
     *            the timeSeparatorSymbol.
     * @param timeAmSymbol
     *            the timeAmSymbol.
     * @param timePmSymbol
     *            the timePmSymbol.
     * @param timeFormat
     *            the timeFormat.
     * @return String return the format Time str.
     */
    private static String appendTime(String hour, String minute, String second,
            String timeSeparatorSymbol, String timeAmSymbol, 
            String timePmSymbol, int timeFormat) {
        
        StringBuffer buffer = new StringBuffer(14);
        appendTime(hour,
                   minute,
                   second,
                   timeSeparatorSymbol,
                   timeAmSymbol,
                   timePmSymbol,
                   timeFormat,
                   buffer);
        
        return buffer.toString();
    }

    /**
     * 
     * This method will append the format Time str.
     * 
     * @param hour
     *            the hour of the day for str.
     * @param minute
     *            the minute of the hour for str.
     * @param second
     *            the second of the minute for str.
     * @param timeSeparatorSymbol
     *            the timeSeparatorSymbol.
     * @param timeAmSymbol
     *            the timeAmSymbol.
     * @param timePmSymbol
     *            the timePmSymbol.
     * @param timeFormat
     *            the timeFormat.
     * @param time
     *            the buffer the formatted time is appended to.
     */
    private static void appendTime(String hour, String minute, String second,
            String timeSeparatorSymbol, String timeAmSymbol,
            String timePmSymbol, int timeFormat, StringBuffer time) {
        String curAmAndPm = null;
        
        String hourStr = hour;
        
        // A 12-hour clock is used only for TIMEFORMATWITHAM_PM; every other value leaves the hour
        // as given, with no suffix.
        if (timeFormat == TIMEFORMATWITHAM_PM) {
            // The hour string must parse as an integer, or Integer.valueOf throws
            // NumberFormatException. Hours 13 to 24 are moved down by 12 and zero-padded; for
            // example, 15 becomes 03 PM.
            int hr = Integer.valueOf(hourStr);
            if (hr > MID_OF_DAY) {
                if ((hr - MID_OF_DAY) < 10) {
                    hourStr = '0' + String.valueOf(hr - MID_OF_DAY);
                } else {
                    hourStr = String.valueOf(hr - MID_OF_DAY);
                }
                curAmAndPm = timePmSymbol;
                // Hour 24, which validateTime allows when called with true, is shown as 12 AM
                // instead of 12 PM.
                if(hr == WHOLE_OF_DAY)
                {
                    curAmAndPm = timeAmSymbol;
                }
            }
            
            else if (hr == 0) {
                hourStr = String.valueOf(hr + MID_OF_DAY);
                curAmAndPm = timeAmSymbol;
            }
            else if (hr == MID_OF_DAY) {
                curAmAndPm = timePmSymbol;
            }
            else {
                curAmAndPm = timeAmSymbol;
            }

        }

        time.append(hourStr);
        time.append(timeSeparatorSymbol);

        time.append(minute);
        time.append(timeSeparatorSymbol);

        time.append(second);

        // The AM/PM suffix is skipped in 24-hour format (still null) and when the symbol is empty.
        if (null != curAmAndPm && curAmAndPm.length() > 0) {
            time.append(" ");
            time.append(curAmAndPm);
        }

    }


    /**
     * 
     * This method will append the format Time str.
     * 
     * @param hour
     *            the hour of the day for str.
     * @param minute
     *            the minute of the hour for str.
     * @param second
     *            the second of the minute for str.
     * @param timeSeparatorSymbol
     *            the timeSeparatorSymbol.
     * @param timeAmSymbol
     *            the timeAmSymbol.
     * @param timePmSymbol
     *            the timePmSymbol.
     * @param timeFormat
     *            the timeFormat.
     * @param time
     *            the buffer the formatted time is appended to.
     * @param isVerge
     *            the isVerge.
     */
    private static void appendTime(String hour, String minute, String second,
            String timeSeparatorSymbol, String timeAmSymbol,
            String timePmSymbol, int timeFormat, StringBuffer time,
            boolean isVerge) {
        String curAmAndPm = "";
        String hourStr = hour;
        if (timeFormat == TIMEFORMATWITHAM_PM) {
           
                // This variant differs from the one above: it has no midnight or noon special
                // cases, so 0 stays 00 AM, 12 stays 12 AM, and 24 becomes 12 PM.
                int hourValue = Integer.valueOf(hour);
            
                if (hourValue > MID_OF_DAY) {
                    if ((hourValue - MID_OF_DAY) < 10) {
                        
                        hourStr = '0' + String.valueOf(hourValue - MID_OF_DAY);
                    } else {
                        hourStr = String.valueOf(hourValue - MID_OF_DAY);
                    }
                    curAmAndPm = timePmSymbol;
                }else {
                    
                    curAmAndPm = timeAmSymbol;
                }
            
            
        }
        time.append(hourStr);
        time.append(timeSeparatorSymbol);

        time.append(minute);
        time.append(timeSeparatorSymbol);

        time.append(second);

        if (curAmAndPm.length() > 0) {
            time.append(" ");
            time.append(curAmAndPm);
        }
    }

    /**
     * This method gets the AM and PM symbol.
     * 
     * @return the AM and PM symbols.
     */
    public static String[] getTime_AM_PM_Symbols() {

        return new String[] {getCurAmFormatSymbol(),
                                                 getCurPmFormatSymbol()};
    }

    /**
     * Get the date time format value.
     * 
     * @return byte.
     */
    public static byte getFormatTimeDateType() {
        byte value = 0;
        // The result combines time format and date format into one type code. If the date format
        // is not one of the three known values the code stays 0; an unknown time format gives 3.
        switch (getCurTimeFormat()) {
            case TIMEFORMATWITHOUTAM_PM:
                if (getCurDateFormat() == DATESHOWFORMAT_YMD) {

                    value = 3;
                }
                if (getCurDateFormat() == DATESHOWFORMAT_DMY) {

                    value = 8;
                }
                if (getCurDateFormat() == DATESHOWFORMAT_MDY) {

                    value = 10;
                }
                break;
            case TIMEFORMATWITHAM_PM:
                if (getCurDateFormat() == DATESHOWFORMAT_YMD) {

                    value = 7;
                }
                if (getCurDateFormat() == DATESHOWFORMAT_DMY) {

                    value = 9;
                }
                if (getCurDateFormat() == DATESHOWFORMAT_MDY) {

                    value = 11;
                }
                break;
            default:
                value = 3;
                break;
        }
        return value;
    }

    /**
     * check the AM and PM enable status.
     * 
     * @return true enable, false disable.
     */
    public static boolean isAM_PMEnable() {
        return getCurTimeFormat() == TIMEFORMATWITHAM_PM;
    }
    
    /**
     * 
     * This method will return a am format symbol str .
     * 
     * @return curAmFormatSymbol return a am format symbol str.
     */
    public static String getCurAmFormatSymbol() {
        // The symbol text comes from ValueNamePair.toString, while format codes come from
        // getValue.
        return getCurAmFormatSymbolPair().toString();

    }
    /**
     * 
     * This method will return the a date format value.
     * 
     * @return curDateFormat return the a date format value .
     */
    public static int getCurDateFormat() {
        return getCurDateFormatPair().getValue();
    }
    /**
     * 
     * This method will return the a date separator symbol String.
     * 
     * @return curDateSeparatorSymbol return the a date separator symbol String.
     */
    public static String getCurDateSeparatorSymbol() {
        return getCurDateSeparatorSymbolPair().toString();
    }
    /**
     * 
     * This method will return a pm format symbol str .
     * 
     * @return curPmFormatSymbol return a pm format symbol str.
     */
    public static String getCurPmFormatSymbol() {
        return getCurPmFormatSymbolPair().toString();
    }
    /**
     * 
     * This method will return the time format value.
     * 
     * @return curTimeFormat return the time format value.
     */
    public static int getCurTimeFormat() {
        return getCurTimeFormatPair().getValue();
    }
    /**
     * 
     * This method will return the time separator symbol String.
     * 
     * @return curTimeSeparatorSymbol return the time separator symbol String.
     */
    public static String getCurTimeSeparatorSymbol() {
        return getCurTimeSeparatorSymbolPair().toString();
    }
    /**
     * 
     * This method will return the am format symbol object.
     * 
     * @return curAmFormatSymbol return the am format symbol object.
     */
    public static ValueNamePair getCurAmFormatSymbolPair() {
        return curAmFormatSymbol;
    }
    /**
     * 
     * This method will return a date format object.
     * 
     * @return curDateFormat return a date format object.
     */
    public static ValueNamePair getCurDateFormatPair() {
        return curDateFormat;
    }
    /**
     * 
     * This method will return the date separator symbol object.
     * 
     * @return curDateSeparatorSymbol return the date separator symbol object.
     */
    public static ValueNamePair getCurDateSeparatorSymbolPair() {
        return curDateSeparatorSymbol;
    }
    /**
     * 
     * This method will return a pm format symbol object .
     * 
     * @return curPmFormatSymbol return a pm format symbol object.
     */
    public static ValueNamePair getCurPmFormatSymbolPair() {
        return curPmFormatSymbol;
    }
    /**
     * 
     * This method will return the time format object.
     * 
     * @return curTimeFormat the time format object.
     */
    public static ValueNamePair getCurTimeFormatPair() {
        return curTimeFormat;
    }
    /**
     * 
     * This method will return the time separator symbol object.
     * 
     * @return curTimeSeparatorSymbol return the time separator symbol object.
     */
    public static ValueNamePair getCurTimeSeparatorSymbolPair() {
        return curTimeSeparatorSymbol;
    }
    
    /**
     * 
     * A public method .
     * 
     * @param amFormatSymbol
     *            a new ValueNamePair object.
     */
    public static void setCurAmFormatSymbol(ValueNamePair amFormatSymbol) {
        
        // A null argument is ignored with a trace log, so the current setting can never become
        // null; the same rule holds for every setter below.
        if (null == amFormatSymbol) {
            LOGGER.trace("_curAmFormatSymbol value is null.");
            return;
        }
        TimeDateFormatUtil.curAmFormatSymbol = amFormatSymbol;
    }
    
    /**
     * 
     * A public method .
     * 
     * @param dateFormat
     *            a new ValueNamePair object.
     */
    public static void setCurDateFormat(ValueNamePair dateFormat) {
        
        if (null == dateFormat) {
            LOGGER.trace("_curDateFormat value is null.");
            return;
        }
        TimeDateFormatUtil.curDateFormat = dateFormat;
    }
    
    /**
     * 
     * A public method .
     * 
     * @param dateSeparatorSymbol
     *            a new ValueNamePair object.
     */
    public static void setCurDateSeparatorSymbol(
            ValueNamePair dateSeparatorSymbol) {
        if (null == dateSeparatorSymbol) {
            LOGGER.trace("_curDateSeparatorSymbol value is null.");
            return;
        }
        TimeDateFormatUtil.curDateSeparatorSymbol = dateSeparatorSymbol;
    }
    
    /**
     * 
     * A public method .
     * 
     * @param pmFormatSymbol
     *            a new ValueNamePair object.
     */
    public static void setCurPmFormatSymbol(ValueNamePair pmFormatSymbol) {
        
        if (null == pmFormatSymbol) {
            LOGGER.trace("_curPmFormatSymbol value is null.");
            return;
        }
        
        
        TimeDateFormatUtil.curPmFormatSymbol = pmFormatSymbol;
    }
    
    /**
     * 
     * A public method .
     * 
     * @param timeFormat
     *            a new ValueNamePair object.
     */
    public static void setCurTimeFormat(ValueNamePair timeFormat) {
        
        if (null == timeFormat) {
            LOGGER.trace("_curTimeFormat value is null.");
            return;
        }
        TimeDateFormatUtil.curTimeFormat = timeFormat;
    }
    
    /**
     * 
     * A public method .
     * 
     * @param timeSeparatorSymbol
     *            a new ValueNamePair object.
     */
    public static void setCurTimeSeparatorSymbol(
            ValueNamePair timeSeparatorSymbol) {
        
        if (null == timeSeparatorSymbol) {
            LOGGER.trace("_curTimeSeparatorSymbol value is null.");
            return;
        }
        TimeDateFormatUtil.curTimeSeparatorSymbol = timeSeparatorSymbol;
    }
    
    /**
     * 
     * This method will switch the calendar from GMT Calendar to local calendar.
     * 
     * @param srcCalendar
     *            the srcCalendar to be switched.
     */
    public static void switchLocalCalendar(Calendar srcCalendar) {
        TimeZone localZone = TimeZone.getDefault();
        switchCalendar(srcCalendar, localZone);
    }
    
    /**
     * 
     * This method will switch the calendar from the local calendar to a GMT
     * Calendar.
     * 
     * @param srcCalendar
     *            the srcCalendar to be switched.
     */
    public static void switchGMTCalendar(Calendar srcCalendar) {
        TimeZone gmtZone = TimeZone.getTimeZone("GMT");
        switchCalendar(srcCalendar, gmtZone);
    }

    /**
     * 
     * A public method .
     * 
     * @param srcCalendar
     *            srcCalendar
     * @param toZone
     *            toZone
     */
    public static void switchCalendar(Calendar srcCalendar, TimeZone toZone) {
        // The calendar, its zone and the target zone must all be non-null; otherwise an
        // IllegalArgumentException is thrown.
        if (srcCalendar == null 
                || srcCalendar.getTimeZone() == null || toZone == null) {
            IllegalArgumentException exception = new 
                               IllegalArgumentException("The 'srcCalendar' "
                   + "and 'srcCalendar.getTimeZone()' and 'toZone' can not be null.");
            throw exception;
        }

        // reading a field forces the calendar to recompute before and after the zone change
        srcCalendar.get(Calendar.HOUR_OF_DAY);
        // Changing the zone keeps the same instant, so the wall-clock fields shift. Reading
        // HOUR_OF_DAY afterwards recomputes them in the new zone.
        srcCalendar.setTimeZone(toZone);
        srcCalendar.get(Calendar.HOUR_OF_DAY);

    }


    
    /**
     * A public method .
     *
     * @param timeZoneInstance update.
     */
    public static void setTimeZone(TimeZone timeZoneInstance) {

        // This replaces the zone used by convertToUTC and convertFromUTC when no zone is passed.
        // Null is not checked here.
        TimeDateFormatUtil.timeZone = timeZoneInstance;
    }


    
    /**
     * A public method .
     * 
     * @return the timeZone.
     */
    public static TimeZone getTimeZone() {

        return TimeDateFormatUtil.timeZone;
    }
    
    /**
     * Convert Date in UTC long format.
     * 
     * @param year - year.
     * @param month - month.
     * @param day - day.
     * @param hour - hour.
     * @param minute - minute.
     * @param second - second.
     * @param milliseconds - milliseconds.
     * @param inputFillZone - if true, a repeated hour after the DST change is taken as daylight time.
     * @return long.
     */
    public static long convertToUTC(int year, int month, int day, int hour, 
            int minute, int second, int milliseconds, boolean inputFillZone) {
        
        return convertToUTC(year, month, day, hour, minute, second, 
                milliseconds, timeZone, inputFillZone);

    }
    
    /**
     * Convert Date in UTC long format.
     * 
     * @param year - year.
     * @param month - month.
     * @param day - day.
     * @param hour - hour.
     * @param minute - minute.
     * @param second - second.
     * @param milliseconds - milliseconds.
     * @param inputTimeZoneValue - inputTimeZoneValue.
     * @param inputFillZone - if true, a repeated hour after the DST change is taken as daylight time.
     * @return long, the time.
     */
    public static long convertToUTC(int year, int month, int day, int hour, 
            int minute, int second, int milliseconds, 
            TimeZone inputTimeZoneValue, boolean inputFillZone) {
        int maxMillisecondsValue = 1000;
        // Year up to MAX_YEAR, a 1-based month check on the 0-based month, and milliseconds in [0,
        // 1000) must all pass before any Calendar work.
        boolean valid = (InmCommonUtil.validateDate(year, 
                month + 1, 
                day, MAX_YEAR) && InmCommonUtil.validateTime(
                hour, minute, second, true) && 0 <= milliseconds 
        && milliseconds < maxMillisecondsValue);
       
        if(!valid) {
            
            StringBuffer message = new StringBuffer(260);
            message.append("convertToUTC(int _year, int _month, int _day, ")
                    .append("int _hour, int _minute, int _second, ")
                    .append("int _milliseconds, TimeZone _timeZone, boolean flag) ")
                    .append("Error!  ")
                    .append("  year =  ").append(year)
                    .append("  month =  ").append(month)
                    .append("  day =  ").append(day)
                    .append("  hour =  ").append(hour)
                    .append("  minute =  ").append(minute)
                    .append("  second =  ").append(second)
                    .append("  milliseconds = ").append(milliseconds);
            
            LOGGER.trace(message.toString());
            // Invalid input is logged and 0 is returned rather than thrown, so callers cannot tell
            // it apart from the epoch instant.
            return 0;
        }
        
        long result = 0;
        //convert to UTC.
        
        Calendar cc = Calendar.getInstance(inputTimeZoneValue);
        // Calendar months are 0-based here (the validation above checks month + 1), while the
        // other formatting methods take 1-based months. Fields not set, such as milliseconds, keep
        // the value from getInstance, which is why the result is truncated to whole seconds and
        // the given milliseconds are added afterwards.
        cc.set(year, month, day, hour, minute, second);
        
        boolean inDaylight = inputTimeZoneValue.inDaylightTime(cc.getTime());
        // True when the wall-clock time is in standard time but the instant one DST-savings period
        // earlier was in daylight time, that is, the hour that repeats when clocks fall back.
        boolean inRepeatTime = !inputTimeZoneValue.inDaylightTime(cc.getTime()) 
        &&
        inputTimeZoneValue
                .inDaylightTime(new Date(cc.getTimeInMillis()
                        - inputTimeZoneValue.getDSTSavings()));
        
        if (inputTimeZoneValue.useDaylightTime()) {
            if (inDaylight) {
                // Pinning DST_OFFSET fixes which of two possible instants an ambiguous local time
                // maps to, so Calendar does not pick one on its own.
                cc.set(Calendar.DST_OFFSET, inputTimeZoneValue.getDSTSavings());
            } else if (inRepeatTime && inputFillZone) {
                cc.set(Calendar.DST_OFFSET, inputTimeZoneValue.getDSTSavings());
            }
        }
        
 
        // Reading a field before and after the zone change makes the calendar resolve its local
        // fields in the input zone before it is moved to GMT.
        switchGMTCalendar(cc);
        
        result = cc.getTimeInMillis();
        // Dividing and then multiplying by 1000 drops any leftover milliseconds so that only the
        // validated milliseconds argument counts. For example, 1700000000123 becomes
        // 1700000000000, then 1700000000000 + milliseconds.
        result /= 1000;
        result *= 1000;
        result += milliseconds;
        
        return result;
    }
    
    /**
     * Convert UTC format to String.
     * @param date - date.
     * @return String.
     */
    public static String convertFromUTC(long date) {
       return convertFromUTC(date, timeZone);
    }
    
    /**
     * Convert UTC format to String.
     * @param milliseconds - milliseconds.
     * @param timeZone - timeZone.
     * @return String, or null if the time can not be formatted.
     */
    public static String convertFromUTC(long milliseconds, TimeZone timeZone) {

        Calendar cc = Calendar.getInstance(timeZone);
        
        cc.setTimeInMillis(milliseconds);
        
        int year = cc.get(Calendar.YEAR);
        int month = cc.get(Calendar.MONTH) + 1;
        int date = cc.get(Calendar.DATE);

        int hours = cc.get(Calendar.HOUR_OF_DAY);
        int minutes = cc.get(Calendar.MINUTE);
        int seconds = cc.get(Calendar.SECOND);

        // Both offsets are turned from milliseconds into seconds because the zone-aware
        // getFormatDateTime takes seconds. For example, 28800000 ms becomes 28800.
        int rawOffset = cc.get(Calendar.ZONE_OFFSET) / ONE_SEC;
        int dstOffset = cc.get(Calendar.DST_OFFSET) / ONE_SEC;
        
        String result = null;
        
        try {
            try {
               // Arguments go in the order dstOffset, then rawOffset, to match the parameters
               // (dstOffset, timeZone) of the eight-argument overload.
               result = TimeDateFormatUtil.getFormatDateTime(
                            year, month,
                            date, hours,
                            minutes, seconds, dstOffset, rawOffset);
                
            } catch (FormatException ex) {
                
                LOGGER.trace("convertFromUTC formatException: "+ ex);
                result = null;
            } catch (Exception ex) {
                throw new ImapClientException(ex);
            }
        } catch (ImapClientException ex) {
            LOGGER.error("convertFromUTC exception: " + ex);
            result = null;
        }
       
      
        return result;

    }
 
    /**
     * 
     * This method will return the format Date and Time with ZoneDST info.
     * 
     * @param cc
     *            the Calendar.
     * @return String return the format Date and Time str.
     */
    public static String getFormatDateTimeZoneDST(Calendar cc) {
        // Unlike the eight-argument getFormatDateTime, " DST" is appended whenever showing DST is
        // on, whether or not DST is in effect.
        String str = getFormatDateTime(cc);
        
        if (ZoneDSTUtil.isShowZone()) {
            str += getZoneOffset();
        }
        
        if (ZoneDSTUtil.isShowDST()) {
            str += " DST";
        }
        return str;
    }
    
    /**
     * 
     * This method to return the offset for time zero.
     * 
     * @return String return the offset for time zero, format:  +08:00.
     */
    public static String getZoneOffset() {
        StringBuffer zoneOffSet = new StringBuffer(" ");

        // This uses the JVM default zone and the current moment, not the static timeZone field or
        // the calendar being formatted.
        Calendar cal = Calendar.getInstance();
        long dstoffset = 0;
        if (ZoneDSTUtil.isZoneChangeWithDST()) {
            // The DST offset is added only when the zone is set to change with DST; otherwise only
            // the raw offset is shown.
            dstoffset = cal.get(Calendar.DST_OFFSET);
        }
        long offset = cal.get(Calendar.ZONE_OFFSET) + dstoffset;
        if (offset >= 0) {
            zoneOffSet.append('+');
        } else {
            zoneOffSet.append('-');
            offset = -offset;
        }
        // The offset goes from milliseconds to whole minutes. For example, 19800000 / 1000 / 60 =
        // 330.
        long minutes = offset / ONE_SEC / SECONDS;
        // Values of ROUND_CONST (10) or more already have two digits; smaller ones are
        // zero-padded. For example, 330 minutes gives hours 5 and minutes 30, written as +05:30.
        if ((minutes / SECONDS) >= ROUND_CONST) {
            zoneOffSet.append(minutes / SECONDS);
        } else {
            zoneOffSet.append('0').append(minutes / SECONDS);
        }
        if ((minutes % SECONDS) >= ROUND_CONST) {
            zoneOffSet.append(':').append(minutes % SECONDS);
        } else {
            zoneOffSet.append(":0").append(minutes % SECONDS);
        }

        return zoneOffSet.toString();
    }

}
