/*
 * Reads date and time text into separate numeric fields, and formats a Calendar back into text,
 * for about twenty layouts chosen by an integer code. analyseTimeStr and analyseTimeStrBasedOnFlag
 * form one dispatcher split over two switches. Each layout cuts the value at fixed separator
 * positions read from InmDateDocument arrays, then stores the trimmed pieces and their integer
 * values in instance fields. convertCalendarToStr runs the reverse path through getCalenderString
 * and getCalendarStringBasedOnFlag, or returns a per-layout placeholder for a null Calendar.
 * isContainDayAndHour and is12HourLock pick the layouts where a 24:00 time moves the printed date
 * back one day.
 */
package com.beldatra.imap12.util.dateChooser;

import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;

import java.util.Calendar;

/**
 * An instance is a stateful parser: after analyseTimeStr the caller reads the public-package
 * fields below. The formatting methods are static and use no instance state, so they can be called
 * without a parser object.
 */
final class CalendarToolkit {
    
    /**
     * 24 * 3600 is computed as an int (86,400), and multiplying by 1000L makes the product a long:
     * 86,400,000 milliseconds. convertCalendarToStr shifts a Calendar back and forth by this
     * amount.
     */
    private static final long ONE_DAY          = 24 * 3600 * 1000L ;
    /**
     * The hour value that transferHour folds to 0 when a caller does not ask to keep 24.
     */
    private static final int TWENTY_FOUR      = 24;
    
    // field layouts that carry an am/pm marker
    private static final byte[] TWELVE_LOCK = new byte[] { 18, 9, 14, 20, 11, 12, 13, 7 };
    
    /**
     * Raw trimmed substrings from the last parse. Each stays null until a layout that carries that
     * part is parsed, and it is never cleared afterwards.
     */
    String yearStr=null;
    String monthStr=null;
    String dateStr=null;
    String hourStr=null;
    String minStr=null;
    String secStr=null;
    /**
     * Set only by the am/pm layouts (7, 9, 11, 12, 13, 14, 18, 20). It holds the text after the
     * last separator, which InmCommonUtil.getHourWithAM_PM reads together with hourStr.
     */
    String am_pmStr=null;
    /**
     * -1 marks a part that no parse has set. Fields a layout does not carry keep whatever an
     * earlier call left, so reusing one instance for a time-only value after a full date leaves
     * the old year, month and date in place.
     */
    int year=-1;
    /**
     * Stored zero-based, the way Calendar counts months: the text "12" is stored as 11.
     */
    int month=-1;
    int date=-1;
    int hour=-1;
    int min=-1;
    int sec=-1;
    
    /**
     * Maps 24 to 0 and returns every other value unchanged, so 23 stays 23 and 0 stays 0. No range
     * check is done here.
     */
    private int transferHour(int hourArg) {
        if(hourArg == TWENTY_FOUR )
            return 0;
        else return hourArg;
    }

    /**
     * Positions come from the InmDateDocument separator arrays as fixed indices; the value is
     * never searched for separators. It must therefore match the layout's widths exactly. A short
     * value throws StringIndexOutOfBoundsException, and a non-numeric piece throws
     * NumberFormatException from Integer.valueOf. In both cases the fields set before the failing
     * step keep their new values. bEnable24 is passed through but not read by either switch.
     */
    public void analyseTimeStr(String ValueStr,int hasFields,boolean bEnable24, boolean return24) {
        switch (hasFields) {
            case 0:            // yyyy
                // The whole value, trimmed, is the year. This layout needs no separator array.
                yearStr = ValueStr.trim();
                year = Integer.valueOf(yearStr).intValue();
                break;
            case 1:                // yyyy/MM
                // For example, if YMSEP[0] were 4, a seven-character value splits into characters
                // 0 to 3 for the year and characters 5 onward for the month. The separator at
                // index 4 is skipped by the + 1.
                int index = InmDateDocument.YMSEP[0];
                yearStr = ValueStr.substring(0, index).trim();
                monthStr = ValueStr.substring(index + 1).trim();
                year = Integer.valueOf(yearStr).intValue();
                // The parsed month is reduced by one to match Calendar's zero-based months; "01"
                // becomes 0.
                month = Integer.valueOf(monthStr).intValue() - 1;
                break;
            case 2:                // yyyy/MM/dd
                // YMDSEP[0] ends the year and YMDSEP[1] ends the month. The day runs from just
                // past YMDSEP[1] to the end of the value.
                index = InmDateDocument.YMDSEP[0];
                yearStr = ValueStr.substring(0, index).trim();
                monthStr = ValueStr.substring(index + 1, InmDateDocument.YMDSEP[1]).trim();
                dateStr = ValueStr.substring(InmDateDocument.YMDSEP[1] + 1).trim();
                year = Integer.valueOf(yearStr).intValue();
                month = Integer.valueOf(monthStr).intValue() - 1;
                date = Integer.valueOf(dateStr).intValue();
                break;
            case 3:                // yyyy/MM/dd hh:mm:ss
                index = InmDateDocument.YMDTSEP[0];
                yearStr = ValueStr.substring(0, index).trim();
                monthStr = ValueStr.substring(index + 1,InmDateDocument.YMDTSEP[1]).trim();
                dateStr = ValueStr.substring(InmDateDocument.YMDTSEP[1] + 1,InmDateDocument.YMDTSEP[2]).trim();
                hourStr = ValueStr.substring(InmDateDocument.YMDTSEP[2] + 1,InmDateDocument.YMDTSEP[3]).trim();
                minStr = ValueStr.substring(InmDateDocument.YMDTSEP[3] + 1,InmDateDocument.YMDTSEP[4]).trim();
                secStr = ValueStr.substring(InmDateDocument.YMDTSEP[4] + 1).trim();
                // The string pieces are all cut before any is converted. A bad number therefore
                // leaves every *Str field of this layout updated but only some of the ints.
                year = Integer.valueOf(yearStr).intValue();
                month = Integer.valueOf(monthStr).intValue() - 1;
                date = Integer.valueOf(dateStr).intValue();
                // hourStr must already be assigned above, because checkIs24AndSetHour reads the
                // field rather than taking the hour as an argument. With return24 false, an hour
                // of "24" is stored as 0.
                checkIs24AndSetHour(return24);
                min = Integer.valueOf(minStr).intValue();
                sec = Integer.valueOf(secStr).intValue();
                break;
            // Layouts 15 and 16 differ from each other only in whether the day or the month comes
            // first. Both still store the month zero-based.
            case 15:               // dd/MM/yyyy
                index = InmDateDocument.DMYSEP[0];
                dateStr = ValueStr.substring(0, index).trim();
                monthStr = ValueStr.substring(index + 1,InmDateDocument.DMYSEP[1]).trim();
                yearStr = ValueStr.substring(InmDateDocument.DMYSEP[1] + 1).trim();
                year = Integer.valueOf(yearStr).intValue();
                month = Integer.valueOf(monthStr).intValue() - 1;
                date = Integer.valueOf(dateStr).intValue();
                break;
            case 16:               // MM/dd/yyyy
                index = InmDateDocument.MDYSEP[0];
                monthStr = ValueStr.substring(0, index).trim();
                dateStr = ValueStr.substring(index + 1,InmDateDocument.MDYSEP[1]).trim();
                yearStr = ValueStr.substring(InmDateDocument.MDYSEP[1] + 1).trim();
                year = Integer.valueOf(yearStr).intValue();
                month = Integer.valueOf(monthStr).intValue() - 1;
                date = Integer.valueOf(dateStr).intValue();
                break;
            // The same six parts as layout 3, in day-month-year order, cut at DMYTSEP positions.
            case 8:                // dd/MM/yyyy hh:mm:ss
                index = InmDateDocument.DMYTSEP[0];
                dateStr = ValueStr.substring(0, index).trim();
                monthStr = ValueStr.substring(index + 1,InmDateDocument.DMYTSEP[1]).trim();
                yearStr = ValueStr.substring(InmDateDocument.DMYTSEP[1] + 1,InmDateDocument.DMYTSEP[2]).trim();
                hourStr = ValueStr.substring(InmDateDocument.DMYTSEP[2] + 1,InmDateDocument.DMYTSEP[3]).trim();
                minStr = ValueStr.substring(InmDateDocument.DMYTSEP[3] + 1,InmDateDocument.DMYTSEP[4]).trim() ;
                secStr = ValueStr.substring(InmDateDocument.DMYTSEP[4] + 1).trim();
                year = Integer.valueOf(yearStr).intValue();
                month = Integer.valueOf(monthStr).intValue() - 1;
                date = Integer.valueOf(dateStr).intValue();
                checkIs24AndSetHour(return24);
                min = Integer.valueOf(minStr).intValue();
                sec = Integer.valueOf(secStr).intValue();
                break;
            case 10:               // MM/dd/yyyy hh:mm:ss
                index = InmDateDocument.MDYTSEP[0];
                monthStr = ValueStr.substring(0, index).trim();
                dateStr = ValueStr.substring(index + 1,InmDateDocument.MDYTSEP[1]).trim();
                yearStr = ValueStr.substring(InmDateDocument.MDYTSEP[1] + 1,InmDateDocument.MDYTSEP[2]).trim();
                hourStr = ValueStr.substring(InmDateDocument.MDYTSEP[2] + 1,InmDateDocument.MDYTSEP[3]).trim();
                minStr = ValueStr.substring(InmDateDocument.MDYTSEP[3] + 1,InmDateDocument.MDYTSEP[4]).trim();
                secStr = ValueStr.substring(InmDateDocument.MDYTSEP[4] + 1).trim();
                year = Integer.valueOf(yearStr).intValue();
                month = Integer.valueOf(monthStr).intValue() - 1;
                date = Integer.valueOf(dateStr).intValue();
                checkIs24AndSetHour(return24);
                min = Integer.valueOf(minStr).intValue();
                sec = Integer.valueOf(secStr).intValue();
                break;
            default:
                // Codes 4 to 7, 9, 11 to 14 and 17 to 20 are handled in the second switch. A code
                // matched in neither switch changes no field and raises no error.
                analyseTimeStrBasedOnFlag(ValueStr, hasFields, bEnable24, return24);
                break;
        }
    }

    /**
     * Continuation of analyseTimeStr's dispatch. It has no default case, so an unknown code is
     * silently ignored.
     */
    private void analyseTimeStrBasedOnFlag(String ValueStr, int hasFields, boolean bEnable24, boolean return24) {
        int index;
        switch (hasFields) {
            case 4:            // HH:mm:ss
                index = InmDateDocument.TIMESEP[0];
                hourStr = ValueStr.substring(0, index).trim();
                minStr = ValueStr.substring(index + 1,InmDateDocument.TIMESEP[1]).trim();
                secStr = ValueStr.substring(InmDateDocument.TIMESEP[1] + 1).trim();
                // Time-only layouts parse the hour directly, not through checkIs24AndSetHour. An
                // hour of 24 is kept here whatever return24 says.
                hour = Integer.valueOf(hourStr).intValue();
                min = Integer.valueOf(minStr).intValue();
                sec = Integer.valueOf(secStr).intValue();
                break;
            case 5:   // yyyy/MM/dd hh:mm
                // Date plus hour and minute without seconds. The minute runs from just past
                // YMDHMSEP[3] to the end, and sec is left untouched.
                index = InmDateDocument.YMDHMSEP[0];
                yearStr = ValueStr.substring(0, index).trim();
                monthStr = ValueStr.substring(index + 1,InmDateDocument.YMDHMSEP[1]).trim();
                dateStr = ValueStr.substring(InmDateDocument.YMDHMSEP[1] + 1, InmDateDocument.YMDHMSEP[2]).trim();
                hourStr = ValueStr.substring(InmDateDocument.YMDHMSEP[2] + 1, InmDateDocument.YMDHMSEP[3]).trim();
                minStr = ValueStr.substring(InmDateDocument.YMDHMSEP[3] + 1).trim();
                year = Integer.valueOf(yearStr).intValue();
                month= Integer.valueOf(monthStr).intValue() - 1;
                date = Integer.valueOf(dateStr).intValue();
                checkIs24AndSetHour(return24);
                min  = Integer.valueOf(minStr).intValue();
                break;
            case 6:   // hh:mm
                index = InmDateDocument.HMSEP[0];
                hourStr = ValueStr.substring(0, index).trim();
                minStr = ValueStr.substring(index + 1).trim();
                // As in layout 4, no 24-to-0 folding happens here.
                hour = Integer.valueOf(hourStr).intValue();
                min = Integer.valueOf(minStr).intValue();
                break;
            case 7:            // yyyy/MM/dd hh:mm:ss am/pm
                index = InmDateDocument.YMDTSEP[0];
                yearStr = ValueStr.substring(0, index).trim();
                // From the month onward, the cut positions come from the YMDTSEPT array. The year
                // is ended at YMDTSEP[0], not YMDTSEPT[0].
                monthStr = ValueStr.substring(InmDateDocument.YMDTSEPT[0] + 1,InmDateDocument.YMDTSEPT[1]).trim();
                dateStr = ValueStr.substring(InmDateDocument.YMDTSEPT[1] + 1,InmDateDocument.YMDTSEPT[2]).trim();
                hourStr = ValueStr.substring(InmDateDocument.YMDTSEPT[2] + 1,InmDateDocument.YMDTSEPT[3]).trim();
                minStr = ValueStr.substring(InmDateDocument.YMDTSEPT[3] + 1,InmDateDocument.YMDTSEPT[4]).trim();
                secStr = ValueStr.substring(InmDateDocument.YMDTSEPT[4] + 1,InmDateDocument.YMDTSEPT[5]).trim();
                // The marker is everything after the last separator, trimmed, so extra spaces
                // before it do not matter.
                am_pmStr = ValueStr.substring(InmDateDocument.YMDTSEPT[5] + 1).trim();
                year = Integer.valueOf(yearStr).intValue();
                month = Integer.valueOf(monthStr).intValue() - 1;
                date = Integer.valueOf(dateStr).intValue();
                // The 24-hour value comes from InmCommonUtil.getHourWithAM_PM using the marker and
                // the raw hour text. return24 is not consulted for am/pm layouts.
                hour = InmCommonUtil.getHourWithAM_PM(am_pmStr, hourStr);
                min = Integer.valueOf(minStr).intValue();
                sec = Integer.valueOf(secStr).intValue();
                break;
            case 9:            // dd/MM/yyyy hh:mm:ss am/pm
                index = InmDateDocument.DMYTSEP[0];
                dateStr = ValueStr.substring(0, index).trim();
                monthStr = ValueStr.substring(InmDateDocument.DMYTSEPT[0] + 1,InmDateDocument.DMYTSEPT[1]).trim();
                yearStr = ValueStr.substring(InmDateDocument.DMYTSEPT[1] + 1,InmDateDocument.DMYTSEPT[2]).trim();
                hourStr = ValueStr.substring(InmDateDocument.DMYTSEPT[2] + 1,InmDateDocument.DMYTSEPT[3]).trim();
                minStr = ValueStr.substring(InmDateDocument.DMYTSEPT[3] + 1,InmDateDocument.DMYTSEPT[4]).trim();
                secStr = ValueStr.substring(InmDateDocument.DMYTSEPT[4] + 1,InmDateDocument.DMYTSEPT[5]).trim();
                am_pmStr  = ValueStr.substring(InmDateDocument.DMYTSEPT[5] + 1).trim();
                year =  Integer.valueOf(yearStr).intValue();
                month = Integer.valueOf(monthStr).intValue() - 1;
                date =  Integer.valueOf(dateStr).intValue();
                hour  = InmCommonUtil.getHourWithAM_PM(am_pmStr, hourStr);
                min  =  Integer.valueOf(minStr).intValue();
                sec  =  Integer.valueOf(secStr).intValue();
                break;
            case 11:            // MM/dd/yyyy hh:mm:ss am/pm
                index = InmDateDocument.MDYTSEP[0];
                monthStr = ValueStr.substring(0, index).trim();
                dateStr = ValueStr.substring(InmDateDocument.MDYTSEPT[0] + 1,InmDateDocument.MDYTSEPT[1]).trim();
                yearStr = ValueStr.substring(InmDateDocument.MDYTSEPT[1] + 1,InmDateDocument.MDYTSEPT[2]).trim();
                hourStr = ValueStr.substring(InmDateDocument.MDYTSEPT[2] + 1,InmDateDocument.MDYTSEPT[3]).trim();
                minStr = ValueStr.substring(InmDateDocument.MDYTSEPT[3] + 1,InmDateDocument.MDYTSEPT[4]).trim();
                secStr =  ValueStr.substring(InmDateDocument.MDYTSEPT[4] + 1,InmDateDocument.MDYTSEPT[5]).trim();
                am_pmStr = ValueStr.substring(InmDateDocument.MDYTSEPT[5] + 1).trim();
                year = Integer.valueOf( yearStr).intValue();
                month = Integer.valueOf(monthStr).intValue() - 1;
                date = Integer.valueOf(dateStr).intValue();
                hour  = InmCommonUtil.getHourWithAM_PM(am_pmStr, hourStr);
                min  =  Integer.valueOf(minStr).intValue();
                sec  =  Integer.valueOf(secStr).intValue();
                break;
            case 12:            // hh:mm:ss am/pm
                index = InmDateDocument.TIMESEPT[0];
                hourStr = ValueStr.substring(0, index).trim();
                minStr = ValueStr.substring(index + 1,InmDateDocument.TIMESEPT[1]).trim();
                secStr = ValueStr.substring(InmDateDocument.TIMESEPT[1] + 1,InmDateDocument.TIMESEPT[2]).trim();
                // Time-only with seconds and marker. The date fields are not touched.
                am_pmStr = ValueStr.substring(InmDateDocument.TIMESEPT[2] + 1).trim();
                hour = InmCommonUtil.getHourWithAM_PM(am_pmStr, hourStr);
                min = Integer.valueOf(minStr).intValue();
                sec = Integer.valueOf(secStr).intValue();
                break;
            case 13:        // yyyy/MM/dd hh:mm  am/pm
                // Date, hour, minute and marker without seconds. sec keeps its earlier value.
                index = InmDateDocument.YMDHMSEPT[0];
                yearStr = ValueStr.substring(0, index).trim();
                monthStr = ValueStr.substring(index + 1,InmDateDocument.YMDHMSEPT[1]).trim();
                dateStr = ValueStr.substring(InmDateDocument.YMDHMSEPT[1] + 1,InmDateDocument.YMDHMSEPT[2]).trim();
                hourStr = ValueStr.substring(InmDateDocument.YMDHMSEPT[2] + 1,InmDateDocument.YMDHMSEPT[3]).trim();
                minStr = ValueStr.substring(InmDateDocument.YMDHMSEPT[3] + 1,InmDateDocument.YMDHMSEPT[4]).trim();
                am_pmStr = ValueStr.substring(InmDateDocument.YMDHMSEPT[4] + 1).trim();
                year = Integer.valueOf(yearStr).intValue();
                month = Integer.valueOf(monthStr).intValue() - 1;
                date = Integer.valueOf(dateStr).intValue();
                hour  = InmCommonUtil.getHourWithAM_PM(am_pmStr, hourStr);
                min  =  Integer.valueOf(minStr).intValue();
                break;
            case 14:            // hh:mm  am/pm
                index = InmDateDocument.HMSEPT[0];
                hourStr = ValueStr.substring(0, index).trim();
                minStr = ValueStr.substring(index + 1,InmDateDocument.HMSEPT[1]).trim();
                // The marker starts just past HMSEPT[1] and runs to the end.
                am_pmStr = ValueStr.substring(InmDateDocument.HMSEPT[1] + 1).trim();
                hour = InmCommonUtil.getHourWithAM_PM(am_pmStr, hourStr);
                min = Integer.valueOf(minStr).intValue();
                break;
            case 17:        // dd/MM/yyyy hh:mm
                index = InmDateDocument.DMYHMSEP[0];
                dateStr = ValueStr.substring(0, index).trim();
                monthStr = ValueStr.substring(index + 1,InmDateDocument.DMYHMSEP[1]).trim();
                yearStr = ValueStr.substring(InmDateDocument.DMYHMSEP[1] + 1,InmDateDocument.DMYHMSEP[2]).trim();
                hourStr = ValueStr.substring(InmDateDocument.DMYHMSEP[2] + 1,InmDateDocument.DMYHMSEP[3]).trim();
                minStr = ValueStr.substring(InmDateDocument.DMYHMSEP[3] + 1).trim();
                year =  Integer.valueOf(yearStr).intValue();
                month = Integer.valueOf(monthStr).intValue() - 1;
                date = Integer.valueOf(dateStr).intValue();
                // Day-first date with hour and minute. It uses the same 24-to-0 rule as the other
                // 24-hour layouts that carry a date.
                checkIs24AndSetHour(return24);
                min = Integer.valueOf(minStr).intValue();
                break;
            case 18:        // dd/MM/yyyy hh:mm   am/pm
                index = InmDateDocument.DMYHMSEPT[0];
                dateStr = ValueStr.substring(0, index).trim();
                monthStr = ValueStr.substring(index + 1,InmDateDocument.DMYHMSEPT[1]).trim();
                yearStr = ValueStr.substring(InmDateDocument.DMYHMSEPT[1] + 1,InmDateDocument.DMYHMSEPT[2]).trim();
                hourStr = ValueStr.substring(InmDateDocument.DMYHMSEPT[2] + 1,InmDateDocument.DMYHMSEPT[3]).trim();
                minStr = ValueStr.substring(InmDateDocument.DMYHMSEPT[3] + 1,InmDateDocument.DMYHMSEPT[4]).trim();
                am_pmStr = ValueStr.substring(InmDateDocument.DMYHMSEPT[4] + 1).trim();
                year =  Integer.valueOf(yearStr).intValue();
                month =  Integer.valueOf(monthStr).intValue() - 1;
                date =  Integer.valueOf(dateStr).intValue();
                hour  = InmCommonUtil.getHourWithAM_PM(am_pmStr, hourStr);
                min =  Integer.valueOf(minStr).intValue();
                break;
            case 19:    // MM/dd/yyyy hh:mm
                index = InmDateDocument.MDYHMSEP[0];
                monthStr = ValueStr.substring(0, index).trim();
                dateStr = ValueStr.substring(index + 1,InmDateDocument.MDYHMSEP[1]).trim();
                // Month-first counterpart of layout 17, cut at MDYHMSEP positions.
                yearStr = ValueStr.substring(InmDateDocument.MDYHMSEP[1] + 1,InmDateDocument.MDYHMSEP[2]).trim();
                hourStr = ValueStr.substring(InmDateDocument.MDYHMSEP[2] + 1,InmDateDocument.MDYHMSEP[3]).trim();
                minStr = ValueStr.substring(InmDateDocument.MDYHMSEP[3] + 1).trim();
                year = Integer.valueOf(yearStr).intValue();
                month = Integer.valueOf(monthStr).intValue() - 1;
                date = Integer.valueOf(dateStr).intValue();
                checkIs24AndSetHour(return24);
                min = Integer.valueOf(minStr).intValue();
                break;
            case 20:    // MM/dd/yyyy hh:mm   am/pm
                index = InmDateDocument.MDYHMSEPT[0];
                monthStr = ValueStr.substring(0, index).trim();
                dateStr = ValueStr.substring(index + 1,InmDateDocument.MDYHMSEPT[1]).trim();
                yearStr = ValueStr.substring(InmDateDocument.MDYHMSEPT[1] + 1,InmDateDocument.MDYHMSEPT[2]).trim();
                hourStr = ValueStr.substring(InmDateDocument.MDYHMSEPT[2] + 1,InmDateDocument.MDYHMSEPT[3]).trim();
                minStr = ValueStr.substring(InmDateDocument.MDYHMSEPT[3] + 1,InmDateDocument.MDYHMSEPT[4]).trim();
                // Month-first counterpart of layout 18. The hour again goes through the am/pm
                // conversion instead of checkIs24AndSetHour.
                am_pmStr = ValueStr.substring(InmDateDocument.MDYHMSEPT[4] + 1).trim();
                year =  Integer.valueOf(yearStr).intValue();
                month =  Integer.valueOf(monthStr).intValue() - 1;
                date =  Integer.valueOf(dateStr).intValue();
                hour  = InmCommonUtil.getHourWithAM_PM(am_pmStr, hourStr);
                min =  Integer.valueOf(minStr).intValue();
                break;
        }
    }
    
    /**
     * Sets the hour from hourStr; unless return24 is set, an hour of 24 becomes 0.
     */
    private void checkIs24AndSetHour(boolean return24) {
        // With return24 true, "24" is stored as 24; otherwise transferHour stores it as 0. hourStr
        // must be non-null and numeric, or Integer.valueOf throws.
        if(return24)
                    hour = Integer.valueOf(hourStr).intValue();
                else
                    hour = transferHour(Integer.valueOf(hourStr).intValue());
    }

    public static String convertCalendarToStr(Calendar calendar, int hasFields) {
        // Formats with b24Enable false, which InmCommonUtil receives when building the time
        // strings.
        return convertCalendarToStr(calendar, hasFields, false);
    }

    /**
     * With a null Calendar, a fixed placeholder string for the layout is returned. Otherwise the
     * time strings are built first, the date parts are read (one day earlier when the time prints
     * as 24:00), and getCalenderString joins the pieces for the layout.
     */
    public static String convertCalendarToStr(Calendar calendar, int hasFields,boolean b24Enable) {
        if(calendar == null) {
            // The null-calendar placeholders are split across this chain and
            // convertCalendarToStrBasedOnFlag. Together they cover codes 0 to 20, and any other
            // code yields "".
            if(hasFields == 0)
                return InmDateDocument.YEARINITSTR;
            else if(hasFields == 1)
                return InmDateDocument.YMINITSTR;
            else if(hasFields == 2)
                return InmDateDocument.YMDINITSTR;
            else if(hasFields == 15)
                return InmDateDocument.DMYINITSTR;
            else if(hasFields == 16)
                return InmDateDocument.MDYINITSTR;
            else if(hasFields == 4)
                return InmDateDocument.TIMEINITSTR;
            else if(hasFields == 5)
                return InmDateDocument.YMDHMINITSTR;
            else if(hasFields == 13)
                return InmDateDocument.YMDHMINITSTRT;
            else if(hasFields == 17)
                return InmDateDocument.DMYHMINITSTR;
            else
            	return convertCalendarToStrBasedOnFlag(hasFields);
        }

        // Both time strings are taken before any day shift, so the printed time always reflects
        // the instant the caller passed in.
        String timeStr = InmCommonUtil.toTimeString(calendar,b24Enable);
        String hmStr = InmCommonUtil.toHourMinString(calendar,b24Enable);
        StringBuffer temp = new StringBuffer(16);
        // Builds "24", the time separator, and "00", the form hmStr takes when the hour is shown
        // as 24 at minute zero.
        temp = temp.append("24").append(InmDateDocument.timeSeparator).append("00");
        // a time shown as 24:00 belongs to the previous day, so the date parts are taken from one day earlier
        boolean checkContainDayAndHour = ResourceUtil.areEquals(hmStr,temp.toString()) && isContainDayAndHour((byte)hasFields) && !is12HourLock((byte)hasFields);
        // Applies only to the 24-hour layouts that also print a date: 3, 5, 8, 10, 17 and 19. This
        // mutates the caller's Calendar until the matching step below undoes it.
        if(checkContainDayAndHour)
            calendar.setTimeInMillis(calendar.getTimeInMillis()-ONE_DAY);
        // The date parts are read while the shift is in effect. For a value shown as 24:00, the
        // printed date is the day before the Calendar's own date.
        String lYearStr  = InmCommonUtil.toYearString(calendar);
        String lMonthStr = InmCommonUtil.toMonthString(calendar);
        String lDateStr  = InmCommonUtil.toDateString(calendar);
        // The condition is evaluated again on the same unchanged inputs, so it always matches the
        // first check. Restoring the Calendar here matters because the am/pm cases later read it
        // again through toTimeString_AM_PM, and the caller keeps the Calendar object.
        boolean checkResAndContainDayAndHour = ResourceUtil.areEquals(hmStr,temp.toString()) && isContainDayAndHour((byte)hasFields) && !is12HourLock((byte)hasFields);
        if(checkResAndContainDayAndHour)
            calendar.setTimeInMillis(calendar.getTimeInMillis()+ONE_DAY);

        // timeStr and hmStr come from the unshifted Calendar, while the three date strings may
        // come from the shifted one.
        return getCalenderString(calendar, hasFields, b24Enable, timeStr, hmStr, lYearStr, lMonthStr, lDateStr);
    }
 
    /**
     * Placeholders for the remaining codes when the Calendar is null. A code not listed in either
     * chain falls to the empty string.
     */
    private static String convertCalendarToStrBasedOnFlag(int hasFields) {
        if(hasFields == 18 )
            return InmDateDocument.DMYHMINITSTRT;
        else if(hasFields == 19)
            return InmDateDocument.MDYHMINITSTR;
        else if(hasFields == 20)
            return InmDateDocument.MDYHMINITSTRT;
        else if(hasFields == 6)
            return InmDateDocument.HMINITSTR;
        else if(hasFields == 3)
            return InmDateDocument.YMDTINITSTR;
        else if(hasFields == 8)
            return InmDateDocument.DMYTINITSTR;
        else if(hasFields == 10)
            return InmDateDocument.MDYTINITSTR;
        else if(hasFields == 12)
            return InmDateDocument.TIMEINITSTRT;
        else if(hasFields == 14)
            return InmDateDocument.HMINITSTRT;
        else if(hasFields == 7)
            return InmDateDocument.YMDTINITSTRT;
        else if(hasFields == 9)
            return InmDateDocument.DMYTINITSTRT;
        else if(hasFields == 11)
            return InmDateDocument.MDYTINITSTRT;
        return "";
    }

    /**
     * Handles the date-only and time-only layouts that need no am/pm text. The date order follows
     * the layout code, and the pieces are joined with InmDateDocument.dateSeparator.
     */
    private static String getCalenderString(Calendar calendar, int hasFields, boolean bEnable24, String timeStr, String hmStr, String lYearStr, String lMonthStr,
            String lDateStr) {
        switch (hasFields) {
            case 0:
                return lYearStr;
            case 1:
                return lYearStr + InmDateDocument.dateSeparator + lMonthStr;
            case 2:
                return lYearStr + InmDateDocument.dateSeparator + lMonthStr + InmDateDocument.dateSeparator + lDateStr;
            case 4:
                // Layout 4 returns the precomputed 24-hour time string as is.
                return timeStr;
            case 6:
                return hmStr;
            case 15:
                return lDateStr + InmDateDocument.dateSeparator + lMonthStr + InmDateDocument.dateSeparator + lYearStr;
            case 16:
                return lMonthStr + InmDateDocument.dateSeparator + lDateStr + InmDateDocument.dateSeparator + lYearStr;
            default:
                // Every other code, including all layouts that pair a date with a time, goes to
                // the second switch.
                return getCalendarStringBasedOnFlag(calendar, hasFields, bEnable24, timeStr, hmStr, lYearStr, lMonthStr, lDateStr);
        }
        
    }

    /**
     * The 24-hour cases reuse the time strings built before the day shift. The am/pm cases (7, 9,
     * 11, 12, 13, 18, 20) rebuild the time from the Calendar with toTimeString_AM_PM, which reads
     * it after the shift was undone. Code 14 falls through to checkHasHmft.
     */
    private static String getCalendarStringBasedOnFlag(Calendar calendar, int hasFields, boolean bEnable24, String timeT, String hmT, String lYearStrT, String lMonthStrT,
    		String lDateStrT) {
    	
    	// Local copies, because the am/pm cases reassign timeStr and hmStr before joining.
    	String timeStr = timeT;
    	String hmStr   = hmT;
    	String lYearStr=lYearStrT;
    	String lMonthStr=lMonthStrT ;
    	String lDateStr=lDateStrT;
    	
        switch (hasFields) {
            case 3:
                // A single space always separates the date from the time.
                return lYearStr + InmDateDocument.dateSeparator + lMonthStr + InmDateDocument.dateSeparator + lDateStr + ' ' + timeStr;
            case 5:
                return lYearStr + InmDateDocument.dateSeparator + lMonthStr + InmDateDocument.dateSeparator + lDateStr + ' ' + hmStr;
            case 7:
                timeStr = InmCommonUtil.toTimeString_AM_PM(calendar,bEnable24);
                return lYearStr + InmDateDocument.dateSeparator + lMonthStr + InmDateDocument.dateSeparator + lDateStr + ' ' + timeStr;
            case 8:                        // dd/mm/yyyy hh:mm:ss
                return lDateStr + InmDateDocument.dateSeparator + lMonthStr + InmDateDocument.dateSeparator + lYearStr + ' ' + timeStr;
            case 9:                        // dd/mm/yyyy hh:mm:ss am/pm
                timeStr = InmCommonUtil.toTimeString_AM_PM(calendar,bEnable24);
                return lDateStr + InmDateDocument.dateSeparator + lMonthStr + InmDateDocument.dateSeparator + lYearStr + ' ' + timeStr;
            case 10:
                return lMonthStr + InmDateDocument.dateSeparator + lDateStr + InmDateDocument.dateSeparator + lYearStr + ' ' + timeStr;
            case 11:
                timeStr = InmCommonUtil.toTimeString_AM_PM(calendar,bEnable24);
                return lMonthStr + InmDateDocument.dateSeparator + lDateStr + InmDateDocument.dateSeparator + lYearStr + ' ' + timeStr;
            case 12:
                timeStr = InmCommonUtil.toTimeString_AM_PM(calendar,bEnable24);
                return timeStr;
            case 13:
                timeStr = InmCommonUtil.toTimeString_AM_PM(calendar,bEnable24);
                // Drops characters 5 to 7 of the am/pm time. If that string starts with hh:mm:ss,
                // this removes ":ss", so "hh:mm:ss X" becomes "hh:mm X" and the marker is kept.
                // The string must be at least eight characters long, or substring throws.
                hmStr = timeStr.substring(0, 5) + timeStr.substring(8);
                return lYearStr + InmDateDocument.dateSeparator + lMonthStr + InmDateDocument.dateSeparator + lDateStr + ' ' + hmStr;
            case 17:
                return lDateStr + InmDateDocument.dateSeparator + lMonthStr + InmDateDocument.dateSeparator + lYearStr + ' ' + hmStr;
            case 18:
                timeStr = InmCommonUtil.toTimeString_AM_PM(calendar,bEnable24);
                // Same seconds-trimming as layout 13, with a day-first date.
                hmStr = timeStr.substring(0, 5) + timeStr.substring(8);
                return lDateStr + InmDateDocument.dateSeparator + lMonthStr + InmDateDocument.dateSeparator + lYearStr + ' ' + hmStr;
            case 19:
                return lMonthStr + InmDateDocument.dateSeparator + lDateStr + InmDateDocument.dateSeparator + lYearStr + ' ' + hmStr;
            case 20:
                timeStr = InmCommonUtil.toTimeString_AM_PM(calendar,bEnable24);
                // Same trimming, with a month-first date.
                hmStr = timeStr.substring(0, 5) + timeStr.substring(8);
                return lMonthStr + InmDateDocument.dateSeparator + lDateStr + InmDateDocument.dateSeparator + lYearStr + ' ' + hmStr;
                
        }
        // Reached for codes none of the switches handle, and for code 14. checkHasHmft formats
        // code 14 and yields null for the rest, so an unknown layout returns null here but "" when
        // the Calendar is null.
        return checkHasHmft(hasFields,calendar,bEnable24);
    }

    /**
     * Formats the hh:mm am/pm layout; returns null for any other layout.
     */
    private static String checkHasHmft(int hasFields, Calendar calendar, boolean bEnable24) {
        // Stays null unless the layout is 14.
        String str = null ;
        String hmStr = null ;
        switch (hasFields) {
        case 14:
            str = InmCommonUtil.toTimeString_AM_PM(calendar,bEnable24);
            // The same character 5 to 7 removal as layouts 13, 18 and 20, with no date in front.
            hmStr = str.substring(0, 5) + str.substring(8);
            return hmStr;
        }
        return str ;
    }

    /**
     * True for the twelve layouts that carry both a day and an hour. Date-only layouts (0, 1, 2,
     * 15, 16) and time-only layouts (4, 6, 12, 14) are false. Combined with is12HourLock, this
     * decides where the 24:00 day shift applies.
     */
    static boolean isContainDayAndHour(byte hasFields) {
        return hasFields == 17 || hasFields == 18 || hasFields == 8
                || hasFields == 9 || hasFields == 19 || hasFields == 20
                || hasFields == 10 || hasFields == 11 || hasFields == 5
                || hasFields == 13 || hasFields == 3 || hasFields == 7;
    }
    
    /**
     * Linear scan of the eight am/pm layout codes, the same codes analyseTimeStr routes through
     * getHourWithAM_PM. A match excludes that layout from the 24:00 day shift.
     */
    private static boolean is12HourLock(byte hasFields) {
        // The array is only read, never changed, so one shared instance serves every call.
        byte [] temp = TWELVE_LOCK;
        for (int i = 0; i < temp.length; i++) {
            if (hasFields == temp[i])
                return true;
        }
        // Reached for 24-hour, date-only and time-only codes, as well as codes outside 0 to 20.
        return false;
    }
    
   
}
