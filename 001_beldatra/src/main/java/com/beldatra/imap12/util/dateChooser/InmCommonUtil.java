package com.beldatra.imap12.util.dateChooser;

import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.ScreenToolKit;

import java.awt.Component;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Contains application level common static methods.
 */
public class InmCommonUtil
{
    public static final int SYSTEM_START_YEAR = 1990;

    /**
     * Year Field is there. And no Month, or Day, or TimeField exists.
     */
    public static final byte HAS_YF = 0;

    /**
     * Year-Month Field is there. And no Day, or TimeField exists.
     */
    public static final byte HAS_YMF = 1;

    /**
     * Year-Month-Date Field is there. And no TimeField exists.
     */
    public static final byte HAS_YMDF = 2;

    /**
     * Year-Month-Date-Time Field is there. ( that is, Full )
     */
    public static final byte HAS_YMDTF = 3;

    /**
     * Only Time Field is there. 
     */
    public static final byte HAS_TF = 4;

    /**
     * Hour to be used if no value for hour is provided. 
     */
    public static final byte RANDOM_HOUR = 13;
    
    private static final int TWELVE = 12;
    
    private static final int SIXTY = 60;
    
    private static final int THIRTY_ONE = 31;

    private static final int TWENTY_FOUR = 24;

    private static final int TEN = 10;

    /**
     * Checks if the year,month,date fields make up a valid Date.
     * the passed year is positive year (AD, not BC)
     * All year values greater than or equal to 0 are valid.
     * @param year int positive year
     * @param month int [1-12]
     * @param date int [1-31].
     * @return boolean
     */
    public final static boolean validateDate(int year, int month, int date)
    {
        GregorianCalendar calendar = null;
        // Rejects only clearly out-of-range values; month 0 or day 0 pass this check and are then
        // caught by the round-trip test below.
        if (year < 0 || month < 0 || date < 0
                || month > TWELVE || date > THIRTY_ONE)
        {
            return false;
        }
        // The calendar is lenient, so 31 February rolls over to early March; reading the fields
        // back and comparing them detects that. A midday hour is used so the date itself is not
        // the one that shifts.
        calendar = new GregorianCalendar(year, month - 1, date, RANDOM_HOUR,
                0, 0);

        if (calendar.get(Calendar.YEAR) == year
                && calendar.get(Calendar.MONTH) == month - 1
                && calendar.get(Calendar.DAY_OF_MONTH) == date)
        {
            return true;
        }
        return false;
    }

    /**
     * Checks if the year,month,date fields make up a valid Date.
     * the passed year is positive year (AD, not BC)
     * @param yearInString String positive year
     * @param monthInString String 1-12
     * @param dayInString String 1-31
     * @return boolean
     */

    public final static boolean validateDate(String yearInString,
            String monthInString, String dayInString)
    {
        boolean isValid = CommonUtil.validateDate(yearInString, monthInString,
                dayInString);
        return (isValid);
    }

    /**
     * Checks if the hour,min,sec can make up a valid time.
     * all 24 hours are valid, 0:00:00 to 23:59:59.
     * @param hour int 0 - 23
     * @param min int 0 - 59
     * @param sec int 0 - 59
     * @return boolean
     */
    public final static boolean validateTime(int hour, int min, int sec)
    {
        return (hour >= 0 && min >= 0 && sec >= 0 && hour <= 23
                && min <= SIXTY - 1 && sec <= SIXTY - 1);
    }

    /**
     * Checks if the hour,min,sec can make up a valid time.
     * all 24 hours are valid, 0:00:00 to 23:59:59.
     * @param hourInString String 0 - 23
     * @param minInString String 0 - 59
     * @param secondInString String 0 - 59
     * @return boolean
     */
    public final static boolean validateTime(String hourInString,
            String minInString, String secondInString)
    {

        int hour = -1, min = -1, sec = -1;
        try
        {
            try
            {
                // A null or non-numeric part makes the whole time invalid instead of throwing.
                hour = Integer.parseInt(hourInString.trim());
                min = Integer.parseInt(minInString.trim());
                sec = Integer.parseInt(secondInString.trim());
            }
            catch (Exception excp)
            {
                throw new ImapClientException(excp);
            }
        }
        catch (ImapClientException e)
        {
            return false;
        }
        return (validateTime(hour, min, sec));
    }

    /**
     * converts the time in given Calendar to a string HH:mm:ss
     * @param calendar Calendar
     * @return String
     */
    public static final String toTimeString(Calendar calendar)
    {

        String hour = null;
        String minute = null;
        String second = null;
        int currentHour = -1, currentMinute = -1, currentSecond = -1;

        // HOUR is 0 to 11, so 12 is added for PM to give 0 to 23; 3 PM gives 15.
        currentHour = calendar.get(Calendar.HOUR);
        if (calendar.get(Calendar.AM_PM) == Calendar.PM)
        {
            currentHour = currentHour + TWELVE;
        }
        hour = Integer.valueOf(currentHour).toString();
        currentMinute = calendar.get(Calendar.MINUTE);
        minute = Integer.valueOf(currentMinute).toString();
        currentSecond = calendar.get(Calendar.SECOND);
        second = Integer.valueOf(currentSecond).toString();
        if (hour.length() == 1)
        {
            hour = '0' + hour;
        }
        if (minute.length() == 1)
        {
            minute = '0' + minute;
        }
        if (second.length() == 1)
        {
            second = '0' + second;
        }

        return hour + ':' + minute + ':'
                + second;
    }

    /**
     * converts the year in given Calendar to a string padded with leading
     * spaces to four characters
     * @param calendar Calendar
     * @return String
     */
    public final static String toYearString(Calendar calendar)
    {
        String year = null;
        int currentYear = -1;
        currentYear = calendar.get(Calendar.YEAR);
        year = Integer.valueOf(currentYear).toString();
        // Padded on the left with spaces, not zeros; year 800 gives " 800".
        while (year.length() < 4)
        {
            year = ' ' + year;
        }
        return year;
    }

    /**
     * converts the month (as month+1) in given Calendar to a string with
     * leading space
     * @param calendar Calendar
     * @return String
     */
    public final static String toMonthString(Calendar calendar)
    {
        String month = null;
        int currentMonth = -1;
        currentMonth = calendar.get(Calendar.MONTH) + 1;
        month = Integer.valueOf(currentMonth).toString();
        if (month.length() == 1)
        {
            month = ' ' + month;
        }
        return month;
    }

    /**
     * converts the day of month in given Calendar to a string with
     * leading space
     * @param calendar Calendar
     * @return String
     */
    public final static String toDateString(Calendar calendar)
    {
        String date = null;

        int currentDate = -1;
        currentDate = calendar.get(Calendar.DAY_OF_MONTH);
        date = Integer.valueOf(currentDate).toString();
        if (date.length() == 1)
        {
            date = ' ' + date;
        }
        return date;
    }

    /**
     * Construct byte array given the calendar.
     * @param calendar - see name
     * @return byte array, with each byte as data that the calendar holds.
     */
    public static synchronized byte[] calendarToBytes(Calendar calendar)
    {

        if (calendar == null)
        {
            throw new IllegalArgumentException("calendar CANNOT be null.");
        }

        byte[] tempByteArr = new byte[6];
        // Stored as an offset from 1990 in one byte, so 2024 gives 34; years after 2117 or before
        // 1862 overflow the signed byte.
        int year = calendar.get(Calendar.YEAR) - SYSTEM_START_YEAR;
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR);
        if (calendar.get(Calendar.AM_PM) == Calendar.PM)
        {
            hour += TWELVE;
        }
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);

        tempByteArr[0] = ((Integer) year).byteValue();
        tempByteArr[1] = ((Integer) month).byteValue();
        tempByteArr[2] = ((Integer) day).byteValue();
        tempByteArr[3] = ((Integer) hour).byteValue();
        tempByteArr[4] = ((Integer) minute).byteValue();
        tempByteArr[5] = ((Integer) second).byteValue();

        return tempByteArr;

    }

    /**
     * Converts the passed Calendar object into a String for displaying to the
     * user
     * @param calendar whose Date member of Calendar will be used to convert
     *            into String.
     * @param hf can be (HAS_YF|HAS_YMF|HAS_YMDF|HAS_YMDTF|HAS_TF) according to
     *            what to we can have in output String. Depending on this
     *            value, a String will be constructed with the fields joined
     *            by '-'. For any other value null is returned.
     * @return String
     */
    public static synchronized String convertCalendarToStr(Calendar calendar, byte hf)
    {
        if (calendar == null)
        {
            return null;
        }

        String yearStr = toYearString(calendar);
        String monthStr = toMonthString(calendar);
        String dateStr = toDateString(calendar);
        String timeStr = toTimeString(calendar);

        // The calendar is formatted in full before the switch, so an unknown hf still returns null
        // after doing that work.
        switch (hf)
        {
        case HAS_YF:
            return yearStr;

        case HAS_YMF:
            return yearStr + '-' + monthStr;

        case HAS_YMDF:
            return yearStr + '-' + monthStr
                    + '-' + dateStr;

        case HAS_YMDTF:
            return yearStr + '-' + monthStr
                    + '-' + dateStr
                    + '-' + timeStr;

        case HAS_TF:
            return timeStr;

        default:
            return null;
        }

    }

    /**
     * Checks if the year,month,date fields make up a valid Date no later than
     * the year maxYear.
     * @param year int positive year
     * @param month int [1-12]
     * @param date int [1-31]
     * @param maxYear int the last year accepted
     * @return boolean
     */
    public final static boolean validateDate(int year, int month, int date, int maxYear)
    {
        return year <= maxYear && validateDate(year, month, date);
    }

    /**
     * Checks if the year,month,date texts make up a valid Date of the calendar
     * in the given time zone, no later than the year maxYear.
     * @param yearInString String positive year
     * @param monthInString String 1-12
     * @param dayInString String 1-31
     * @param maxYear int the last year accepted
     * @param timeZone TimeZone of the calendar; the default zone when null
     * @return boolean, false also when a field is not a number
     */
    public final static boolean validateDate(String yearInString,
            String monthInString, String dayInString, int maxYear,
            TimeZone timeZone)
    {
        int[] ymd = parseFields(yearInString, monthInString, dayInString);
        if (ymd == null || ymd[0] > maxYear)
        {
            return false;
        }
        return toCheckedCalendar(ymd[0], ymd[1], ymd[2], timeZone) != null;
    }

    /**
     * Checks that the date given by the year,month,date texts is valid and
     * lies in the year minYear or later.
     * @param yearInString String positive year
     * @param monthInString String 1-12
     * @param dayInString String 1-31
     * @param minYear int the first year accepted
     * @param timeZone TimeZone of the calendar; the default zone when null
     * @return boolean, false also when a field is not a number
     */
    public final static boolean validateMinYear(String yearInString,
            String monthInString, String dayInString, int minYear,
            TimeZone timeZone)
    {
        int[] ymd = parseFields(yearInString, monthInString, dayInString);
        if (ymd == null)
        {
            return false;
        }
        Calendar calendar = toCheckedCalendar(ymd[0], ymd[1], ymd[2], timeZone);
        return calendar != null && calendar.get(Calendar.YEAR) >= minYear;
    }

    /**
     * Checks if the hour,min,sec can make up a valid time.
     * 0:00:00 to 23:59:59 are valid; with enableHour24 also 24:00:00, the end
     * of the day.
     * @param hour int 0 - 24
     * @param min int 0 - 59
     * @param sec int 0 - 59
     * @param enableHour24 boolean whether 24:00:00 is accepted
     * @return boolean
     */
    public final static boolean validateTime(int hour, int min, int sec,
            boolean enableHour24)
    {
        if (enableHour24 && hour == TWENTY_FOUR)
        {
            return min == 0 && sec == 0;
        }
        return validateTime(hour, min, sec);
    }

    /**
     * Checks if the hour,min,sec can make up a valid time.
     * With isAmPmEnable the hour is that of a 12-hour clock, 0 - 12 (the
     * meridiem is a separate field); else it is 0 - 23, or 24 for 24:00:00 when
     * enableHour24 is set.
     * @param hour int
     * @param min int 0 - 59
     * @param sec int 0 - 59
     * @param enableHour24 boolean whether 24:00:00 is accepted
     * @param isAmPmEnable boolean whether the hour is on a 12-hour clock
     * @return boolean
     */
    public final static boolean validateTime(int hour, int min, int sec,
            boolean enableHour24, boolean isAmPmEnable)
    {
        if (isAmPmEnable)
        {
            return hour <= TWELVE && validateTime(hour, min, sec);
        }
        return validateTime(hour, min, sec, enableHour24);
    }

    /**
     * Checks if the hour,min,sec texts can make up a valid time, see
     * {@link #validateTime(int, int, int, boolean, boolean)}.
     * @param hourInString String
     * @param minInString String
     * @param secondInString String
     * @param enableHour24 boolean whether 24:00:00 is accepted
     * @param isAmPmEnable boolean whether the hour is on a 12-hour clock
     * @return boolean, false also when a field is not a number
     */
    public final static boolean validateTime(String hourInString,
            String minInString, String secondInString, boolean enableHour24,
            boolean isAmPmEnable)
    {
        int[] hms = parseFields(hourInString, minInString, secondInString);
        if (hms == null)
        {
            return false;
        }
        return validateTime(hms[0], hms[1], hms[2], enableHour24, isAmPmEnable);
    }

    /**
     * Converts an hour of a 12-hour clock with its meridiem to the hour of the
     * day: with the PM symbol 12 is added except to 12, with any other symbol
     * 12 becomes 0; 12 AM is 0, 1 PM is 13 and 12 PM is 12.
     * @param am_pmStr String the meridiem, one of InmDateDocument.time_AM_PM_symbols
     * @param hourStr String the hour
     * @return int 0 - 23
     */
    public static int getHourWithAM_PM(String am_pmStr, String hourStr)
    {
        // A non-numeric hour throws NumberFormatException, like the other fields the callers parse.
        int hour = Integer.parseInt(hourStr.trim());
        if (InmDateDocument.time_AM_PM_symbols[1].equals(am_pmStr))
        {
            if (hour != TWELVE)
            {
                hour += TWELVE;
            }
        }
        else if (hour == TWELVE)
        {
            hour = 0;
        }
        return hour;
    }

    /**
     * converts the time in given Calendar to a string HH:mm:ss joined by
     * InmDateDocument.timeSeparator. With b24Enable a calendar at exactly
     * midnight gives 24:00:00, the end of the day before.
     * @param calendar Calendar
     * @param b24Enable boolean
     * @return String
     */
    public static String toTimeString(Calendar calendar, boolean b24Enable)
    {
        return toHourOfDayString(calendar, b24Enable) + InmDateDocument.timeSeparator
                + toMDHMSString(calendar.get(Calendar.MINUTE))
                + InmDateDocument.timeSeparator
                + toMDHMSString(calendar.get(Calendar.SECOND));
    }

    /**
     * converts the time in given Calendar to a string HH:mm joined by
     * InmDateDocument.timeSeparator. With b24Enable a calendar at exactly
     * midnight gives 24:00, the end of the day before.
     * @param calendar Calendar
     * @param b24Enable boolean
     * @return String
     */
    public static String toHourMinString(Calendar calendar, boolean b24Enable)
    {
        return toHourOfDayString(calendar, b24Enable) + InmDateDocument.timeSeparator
                + toMDHMSString(calendar.get(Calendar.MINUTE));
    }

    /**
     * converts the time in given Calendar to a string hh:mm:ss followed by a
     * space and the meridiem of InmDateDocument.time_AM_PM_symbols. The hour is
     * on a 12-hour clock; the first hour of the half day is 12, or 00 with
     * bEnable24 (so midnight reads 00:00:00 AM).
     * @param calendar Calendar
     * @param bEnable24 boolean
     * @return String, with the fields at fixed positions (hh at 0, mm at 3, ss at 6, meridiem at 9)
     */
    public static String toTimeString_AM_PM(Calendar calendar, boolean bEnable24)
    {
        int hour = calendar.get(Calendar.HOUR);
        if (hour == 0 && !bEnable24)
        {
            hour = TWELVE;
        }
        String amPm = calendar.get(Calendar.AM_PM) == Calendar.PM
                ? InmDateDocument.time_AM_PM_symbols[1]
                : InmDateDocument.time_AM_PM_symbols[0];
        return toMDHMSString(hour) + InmDateDocument.timeSeparator
                + toMDHMSString(calendar.get(Calendar.MINUTE))
                + InmDateDocument.timeSeparator
                + toMDHMSString(calendar.get(Calendar.SECOND)) + ' ' + amPm;
    }

    /**
     * converts the hour of the day (0 - 23) in given Calendar to a two-digit string
     * @param calendar Calendar
     * @return String
     */
    public static String toHourString(Calendar calendar)
    {
        return toMDHMSString(calendar.get(Calendar.HOUR_OF_DAY));
    }

    /**
     * converts the minute in given Calendar to a two-digit string
     * @param calendar Calendar
     * @return String
     */
    public static String toMinuteString(Calendar calendar)
    {
        return toMDHMSString(calendar.get(Calendar.MINUTE));
    }

    /**
     * converts the second in given Calendar to a two-digit string
     * @param calendar Calendar
     * @return String
     */
    public static String toSecondString(Calendar calendar)
    {
        return toMDHMSString(calendar.get(Calendar.SECOND));
    }

    /**
     * converts a year to a string padded with leading spaces to four
     * characters, as {@link #toYearString(Calendar)}
     * @param year int
     * @return String
     */
    public static String toYearString(int year)
    {
        String yearStr = Integer.toString(year);
        while (yearStr.length() < 4)
        {
            yearStr = ' ' + yearStr;
        }
        return yearStr;
    }

    /**
     * converts a month, day, hour, minute or second value to a string of at
     * least two digits, with a leading zero below ten
     * @param value int
     * @return String
     */
    public static String toMDHMSString(int value)
    {
        return value >= 0 && value < TEN ? "0" + value : Integer.toString(value);
    }

    /**
     * Positions the component at the centre of the screen.
     * @param component Component to locate
     */
    public static void centerLocateToScreen(Component component)
    {
        ScreenToolKit.centerLocateToScreen(component);
    }

    /**
     * The hour of the day as two digits, 24 for exactly midnight when b24Enable is set.
     */
    private static String toHourOfDayString(Calendar calendar, boolean b24Enable)
    {
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        if (b24Enable && hour == 0 && calendar.get(Calendar.MINUTE) == 0
                && calendar.get(Calendar.SECOND) == 0)
        {
            hour = TWENTY_FOUR;
        }
        return toMDHMSString(hour);
    }

    /**
     * Parses three numeric texts (leading and trailing blanks allowed).
     * @return the three values, or null when one is null or not a number
     */
    private static int[] parseFields(String first, String second, String third)
    {
        if (first == null || second == null || third == null)
        {
            return null;
        }
        try
        {
            return new int[] {Integer.parseInt(first.trim()),
                    Integer.parseInt(second.trim()), Integer.parseInt(third.trim())};
        }
        catch (NumberFormatException e)
        {
            return null;
        }
    }

    /**
     * Builds the calendar of the given date at RANDOM_HOUR in the time zone,
     * or returns null when the fields do not make up a valid date there.
     */
    private static Calendar toCheckedCalendar(int year, int month, int date,
            TimeZone timeZone)
    {
        if (year < 0 || month < 1 || date < 1 || month > TWELVE
                || date > THIRTY_ONE)
        {
            return null;
        }
        GregorianCalendar calendar = timeZone == null ? new GregorianCalendar()
                : new GregorianCalendar(timeZone);
        calendar.clear();
        calendar.set(year, month - 1, date, RANDOM_HOUR, 0, 0);
        if (calendar.get(Calendar.YEAR) == year
                && calendar.get(Calendar.MONTH) == month - 1
                && calendar.get(Calendar.DAY_OF_MONTH) == date)
        {
            return calendar;
        }
        return null;
    }

}
