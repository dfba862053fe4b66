package com.beldatra.imap12.util;

import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.util.CommonUtil;

import java.util.Calendar;
import java.util.GregorianCalendar;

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

}
