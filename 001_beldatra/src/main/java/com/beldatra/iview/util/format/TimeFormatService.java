package com.beldatra.iview.util.format;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Builds date/time strings and format patterns from the current client settings.
 * 
 */

public class TimeFormatService
{
    /** ZONE_GMT */
    private static final String ZONE_GMT = "GMT"; //$NON-NLS-1$
    /** TIME_HMS */
    private static final String TIME_HMS = " HH:mm:ss"; //$NON-NLS-1$
    /** TIME_AP */
    private static final String TIME_AP =   " hh:mm:ss a"; //$NON-NLS-1$
    
    
    /**
     * get UTC String.
     * 
     * @param _calendar
     *            calendar.
     * @return UTC String.
     */
    public static String getUTCString(Calendar _calendar)
    {
        // Formats the calendar's instant in GMT, whatever its own zone.
        return TimeDateFormatUtil.convertFromUTC(
                _calendar.getTimeInMillis(), getUTCTimeZone());
    }
    
    
    /**
     * get Locale String.
     * 
     * @param _calendar
     *            calendar.
     * @return Locale String.
     */
    public static String getLocaleString(Calendar _calendar)
    {
        // Uses the JVM default zone as the client zone, not the calendar's zone.
        return TimeDateFormatUtil.convertFromUTC(
                _calendar.getTimeInMillis(), getClientTimeZone());
    }
    
    
    /**
     * get String.
     * 
     * @param _calendar
     *            calendar.
     * @return String.
     */
    public static String getString(Calendar _calendar)
    {
        return TimeDateFormatUtil.convertFromUTC(
                _calendar.getTimeInMillis(), _calendar.getTimeZone());
    }
    
    
    /**
     * Returns TimeZone GMT.
     * 
     * @return TimeZone GMT.
     */
    private static TimeZone getUTCTimeZone()
    {
        return TimeZone.getTimeZone(ZONE_GMT);
    }
    
    
    /**
     * Returns TimeZone.
     * 
     * @return TimeZone.
     */
    private static TimeZone getClientTimeZone()
    {
        return TimeZone.getDefault();
    }
    
    
    /**
     * Returns the date format pattern followed by a 24-hour time pattern.
     * 
     * @return the date and time format pattern.
     */
    public static String getSimpleFormatPatternWithYMDT()
    {
        String simplePattern = getDateFormat();
        simplePattern += TIME_HMS;
        return simplePattern;
    }
    
    /** Returns just the date format pattern.
     *
     * @return just the date format pattern.
     */
    private static String getDateFormat()
    {
        String simplePattern = ""; //$NON-NLS-1$
        final String dateSeparatorSymbol = TimeDateFormatUtil.getCurDateSeparatorSymbol();
        
        final int curDateFormat = TimeDateFormatUtil.getCurDateFormat();
        // Date format 0 is day-first, 1 is month-first and any other value is year-first; the
        // separator comes from the current setting.
        if (curDateFormat == 0)
        {
            simplePattern = "dd" + dateSeparatorSymbol + "MM"  //$NON-NLS-1$ //$NON-NLS-2$
                    + dateSeparatorSymbol + "yyyy"; //$NON-NLS-1$
        }
        else if (curDateFormat == 1)
        {
            simplePattern = "MM" + dateSeparatorSymbol + "dd"  //$NON-NLS-1$ //$NON-NLS-2$
                    + dateSeparatorSymbol + "yyyy"; //$NON-NLS-1$
        }
        else
        {
            simplePattern = "yyyy" + dateSeparatorSymbol + "MM"  //$NON-NLS-1$ //$NON-NLS-2$
                    + dateSeparatorSymbol + "dd"; //$NON-NLS-1$
        }
        return simplePattern;
    }
    
    /** Returns the date and time format pattern, with the zone if shown.
     *
     * @return the date and time format pattern.
     */
    public static String getSimpleFormatPattern()
    {
        String simplePattern = getDateFormat();

        final int curTimeFormat = TimeDateFormatUtil.getCurTimeFormat();
        // Time format 1 selects the 12-hour clock with an AM/PM marker; any other value uses 24
        // hours.
        if (curTimeFormat == 1)
        {
           simplePattern += TIME_AP;
        }
        else
        {
            simplePattern += TIME_HMS;
        }
        
        // if show Zone
        if (ZoneDSTUtil.isShowZone())
        {
            simplePattern += " Z"; //$NON-NLS-1$
        }

        return simplePattern;
    }

    /**
     * Returns the time format pattern.
     * 
     * @return The string pattern.
     */
    public static String getFormatPattern()
    {
        String simplePattern = getDateFormat();

        final int curTimeFormat = TimeDateFormatUtil.getCurTimeFormat();
        if (curTimeFormat == 1)
        {
            // The AM/PM text is appended from the current setting rather than the "a" pattern
            // letter, and may need quoting if used as a SimpleDateFormat pattern.
            simplePattern += " hh:mm:ss "  //$NON-NLS-1$
                    + TimeDateFormatUtil.getCurAmFormatSymbol();
        }
        else
        {
            simplePattern += TIME_HMS;
        }

        // if show Zone
        if (ZoneDSTUtil.isShowZone())
        {
            simplePattern += " Z"; //$NON-NLS-1$
        }
        
        // if show DST
        if (ZoneDSTUtil.isShowDST())
        {
            // Appended literally; DST is not a recognized SimpleDateFormat pattern.
            simplePattern += " DST"; //$NON-NLS-1$
        }

        return simplePattern;
    }
}
