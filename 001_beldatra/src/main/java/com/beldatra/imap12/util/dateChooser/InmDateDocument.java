/*
 * Validates edits to a fixed-width date or time text field in overwrite mode, and maps a cursor
 * offset to the Calendar field under it. The base document calls isValidated with the offset and
 * the typed text. The text is overlaid on the current component text, and the separator characters
 * are checked against the template that equals initString. The fields are then cut out at fixed
 * separator offsets, blank fields get placeholder values, and the result goes to the InmCommonUtil
 * date and time checks. If a month or year edit fails, changeDateToMax may write the last valid
 * day of that month into the document. The static templates, and minY, maxY, timeZone and
 * enableHour24 from the setters, must be in place before editing starts.
 */
package com.beldatra.imap12.util.dateChooser;

import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.util.Calendar;
import java.util.TimeZone;

import javax.swing.text.AttributeSet;
import javax.swing.text.JTextComponent;

/**
 * InmDateDocument is extends the InmFormatDocument.
 * 
 */
public class InmDateDocument extends InmFormatDocument {
	/**
	 * Character expected between date fields. The time-only validators reject an insertion that
	 * equals it, and a null value turns that rejection off.
	 */
	public static String dateSeparator = "-";

	/**
	 * constant of time separator.
	 */
	public static String timeSeparator = ":";

	/**
	 * constant of default type.
	 */
	public static byte defaultType = 3;

	/**
	 * constant of for Enable AM/PM or not.
	 */
	public static boolean isAM_PMEnable = false;

	/**
	 * Used by isValidated: when a trimmed insertion longer than two characters ends in two
	 * non-digits, the whole insertion must end with one of these two symbols.
	 */
	public static String[] time_AM_PM_symbols = { "AM", "PM" };

	/**
	 * Template strings, one per layout. They are assigned outside this class and must be non-null
	 * before any validation, getYear or getCalendarValueWithOffset call, because every dispatch
	 * calls equals on them. The separator check reads each template's character at every offset of
	 * its separator array, so each template must be longer than its last offset.
	 */
	public static String YEARINITSTR;
	public static String YMINITSTR;
	public static String YMDINITSTR;
	public static String DMYINITSTR;
	public static String MDYINITSTR;
	public static String YMDHMINITSTR;
	public static String YMDHMINITSTRT;
	public static String DMYHMINITSTR;
	public static String DMYHMINITSTRT;
	public static String MDYHMINITSTR;
	public static String MDYHMINITSTRT;
	public static String HMINITSTR;
	public static String HMINITSTRT;
	public static String TIMEINITSTR;
	public static String TIMEINITSTRT;
	public static String YMDTINITSTR;
	public static String YMDTINITSTRT;
	public static String DMYTINITSTR;
	public static String MDYTINITSTR;
	public static String DMYTINITSTRT;
	public static String MDYTINITSTRT;

	/**
	 * Offsets of the separator characters in the fixed-width text; each field lies between two
	 * consecutive offsets. For YMDTSEP the year is at 0–3, month 5–6, day 8–9, hour 11–12, minute
	 * 14–15, and the second runs from 17 to the end. The arrays ending in T add one more offset
	 * (19 here), which bounds the last field so nothing after it is parsed as a field.
	 */
	public static final int[] YMDTSEP = { 4, 7, 10, 13, 16 };
	public static final int[] YMDTSEPT = { 4, 7, 10, 13, 16, 19 };
	public static final int[] DMYTSEP = { 2, 5, 10, 13, 16 };
	public static final int[] MDYTSEP = { 2, 5, 10, 13, 16 };
	public static final int[] DMYTSEPT = { 2, 5, 10, 13, 16, 19 };
	public static final int[] MDYTSEPT = { 2, 5, 10, 13, 16, 19 };
	public static final int[] YEARSEP = {};
	public static final int[] YMSEP = { 4 };
	public static final int[] YMDSEP = { 4, 7 };
	public static final int[] DMYSEP = { 2, 5 };
	public static final int[] MDYSEP = { 2, 5 };
	public static final int[] TIMESEP = { 2, 5 };
	public static final int[] TIMESEPT = { 2, 5, 8 };
	public static final int[] YMDHMSEP = { 4, 7, 10, 13 };
	public static final int[] YMDHMSEPT = { 4, 7, 10, 13, 16 };
	public static final int[] DMYHMSEP = { 2, 5, 10, 13 };
	public static final int[] DMYHMSEPT = { 2, 5, 10, 13, 16 };
	public static final int[] MDYHMSEP = { 2, 5, 10, 13 };
	public static final int[] MDYHMSEPT = { 2, 5, 10, 13, 16 };
	/**
	 * Hour at 0–1 and minute from 3 on; HMSEPT adds offset 5, which ends the minute at 3–4.
	 */
	public static final int[] HMSEP = { 2 };
	public static final int[] HMSEPT = { 2, 5 };

	@Deprecated
	public static final int minYear = 1;
	public static final int maxYear = 9999;

	/**
	 * Calendar field of each segment, in order. These arrays are indexed by the segment number
	 * from the offset lookup plus one. Calendar.HOUR is the 12-hour field, not HOUR_OF_DAY. The
	 * year-month and year-month-day-hour-minute layouts reuse only the leading entries of
	 * YMDTCALENDER.
	 */
	public static final int[] YMDTCALENDER = { Calendar.YEAR, Calendar.MONTH,
			Calendar.DATE, Calendar.HOUR, Calendar.MINUTE, Calendar.SECOND };
	public static final int[] DMYTCALENDER = { Calendar.DATE, Calendar.MONTH,
			Calendar.YEAR, Calendar.HOUR, Calendar.MINUTE, Calendar.SECOND };
	public static final int[] MDYTCALENDER = { Calendar.MONTH, Calendar.DATE,
			Calendar.YEAR, Calendar.HOUR, Calendar.MINUTE, Calendar.SECOND };
	public static final int[] TIMECALENDER = { Calendar.HOUR, Calendar.MINUTE,
			Calendar.SECOND };
	private static final long serialVersionUID = 1L;

	/**
	 * Hour cap used by the validators of the T layouts. It is applied before
	 * InmCommonUtil.validateTime and regardless of enableHour24.
	 */
	private static final int TWELVE = 12;
	/**
	 * Upper limit accepted by setYearRange and starting value of maxY.
	 */
	private static final int MAX_YEAR = 9999;
	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy
			.getLogger(InmDateDocument.class, "IVIEW");

	/**
	 * Returned by getCalendarValueWithOffset when initString and type match no layout. It is not a
	 * Calendar field constant, so callers must check for it.
	 */
	private static final int  ERROR_VALUE = -255;

	/**
	 * Lower year bound passed to validateMinYear and checked in changeDateToMax. Only setYearRange
	 * changes it.
	 */
	private int minY = 1;

	/**
	 * Upper year bound passed to every validateDate call and checked in changeDateToMax.
	 */
	private int maxY = MAX_YEAR;

	/**
	 * Passed to every InmCommonUtil date check and null until setTimeZone is called.
	 * changeDateToMax does not use it; its Calendar uses the default zone.
	 */
	private TimeZone timeZone = null;

	/**
	 * Forwarded to InmCommonUtil.validateTime. The T-layout validators still reject hours above 12
	 * before that call, whatever this flag says.
	 */
	private boolean enableHour24 = false;

	/**
	 * Constructor.
	 * 
	 * @param tc
	 *            the JTextComponent of the Document.
	 * @param initString
	 * @param separator
	 */
	public InmDateDocument(JTextComponent tc, String initString, int[] separator) {

		super(tc, initString, separator);

	}

	
	/**
	 * Constructor.
	 * 
	 * @param tc
	 *            the JTextComponent of the Document.
	 * @param initString
	 * @param separator
	 */
	public InmDateDocument(JTextComponent tc, String initString, int[] separator, byte type) {

		// type picks among layouts that share a template. For example, DMYINITSTR is validated
		// field by field only when type is 15; with any other type it falls through the dispatch
		// chain.
		super(tc, initString, separator, type);

	}

	/**
	 * 
	 * @param enable
	 *            - whether hours are validated in 24-hour form
	 */
	public void setEnableHour24(boolean enable) {
		this.enableHour24 = enable;
	}

	/**
	 * Method of verify the inputted String. it's by the initString to design.
	 * 
	 * @param offset
	 *            type of int.
	 * @param s
	 *            type of String.
	 * @return true if the inputted String is right.
	 */
	@Override
	protected boolean isValidated(int offset, String s, AttributeSet attr,
			boolean isAmAndPmEnable) {
		String validated = s;
		// A blank insertion exactly at the end of the text is accepted without any field checks,
		// e.g. a space typed at offset 10 when initString is 10 characters long.
		if (validated.trim().length() == 0 && initString != null
				&& offset == initString.length()) {
			return true;
		}
		// Checks the whole text as it would look after overwriting, not the typed characters
		// alone.
		boolean validatResult = validate(offset, validated, isAmAndPmEnable);
		// Retried only when the edit lands in the month or year span of a layout that also has a
		// day. When changeDateToMax returns true it has already written the clamped day into the
		// document.
		if (!validatResult && isValidToChangeDateToMax(offset)) {
			validatResult = changeDateToMax(offset, validated, attr);
		}
		// Insertions of two characters or fewer skip this suffix check. For example, "10:30" ends
		// in digits and is not checked further; "10PM" passes with the default symbols; "10XY" is
		// rejected.
		if (validatResult && validated.trim().length() > 2) {
			String str = validated.trim().substring(
					validated.trim().length() - 2);
			// a trailing non-digit part must be an AM/PM symbol
			str = CommonUtil.getNormalizedString(str);
			// Matches only when every character of the normalized tail is a non-digit. Only then
			// must the normalized insertion end with an AM/PM symbol.
			if (str.matches("\\D*")) {
				validated = CommonUtil.getNormalizedString(validated);
				if (!validated.trim().endsWith(time_AM_PM_symbols[0])
						&& !validated.trim().endsWith(time_AM_PM_symbols[1])) {
					validatResult = false;
				}
			}
		}
		return validatResult;

	}

	/**
	 * True when the offset lies inclusively within the span of 'M' or of 'y' in the format string,
	 * and that format also contains 'd'. With yyyy-MM-dd, offsets 0–3 and 5–6 qualify, while 4
	 * (the separator) and 8 (the day) do not.
	 */
	private boolean isValidToChangeDateToMax(int offset) {
		String toolTip = getFormatString();
		if (toolTip != null) {
			boolean monthYearChange = false;
			// If the pattern has no 'M', indexOf and lastIndexOf both give -1, so no real offset
			// falls in this span.
			if (offset >= toolTip.indexOf('M')
					&& offset <= toolTip.lastIndexOf('M')) {
				monthYearChange = true;
			}
			if (offset >= toolTip.indexOf('y')
					&& offset <= toolTip.lastIndexOf('y')) {
				monthYearChange = true;
			}
			if (monthYearChange && toolTip.indexOf('d') != -1) {
				return true;
			}
		}
		return false;
	}

	/**
	 * the method will return value of the arg type for the calendar.
	 * 
	 * @param offset
	 *            type of int
	 * @return the value of arg type.
	 */
	@Override
	protected int getCalendarValueWithOffset(int offset) {
		if (YMINITSTR.equals(this.initString)) {
			// The segment number plus one indexes the field array. In year-month text with YMSEP
			// {4}, offset 5 gives segment 0, index 1, MONTH; offset 2 gives -1, index 0, YEAR.
			return YMDTCALENDER[getCalendarValueWithOffset(offset, YMSEP) + 1];
		} else if (YMDINITSTR.equals(this.initString)) {
			return YMDTCALENDER[getCalendarValueWithOffset(offset, YMDSEP) + 1];
		} else if (DMYINITSTR.equals(this.initString) && (type == (byte) 15)) {
			return DMYTCALENDER[getCalendarValueWithOffset(offset, DMYSEP) + 1];
		} else if (MDYINITSTR.equals(this.initString) && (type == (byte) 16)) {
			return MDYTCALENDER[getCalendarValueWithOffset(offset, MDYSEP) + 1];
		} else if (TIMEINITSTR.equals(this.initString) && (type == (byte) 4)) {
			return TIMECALENDER[getCalendarValueWithOffset(offset, TIMESEP) + 1];
		} else if (TIMEINITSTRT.equals(this.initString) && (type == (byte) 12)) {
			// Clamped because TIMESEPT has one more offset than there are time fields. Offset 9
			// gives segment 2, so index 3 becomes 2 and the text after offset 8 maps to SECOND.
			return TIMECALENDER[Math.min(getCalendarValueWithOffset(offset, TIMESEPT) + 1,
					TIMECALENDER.length - 1)];
		} else if (YMDHMINITSTR.equals(this.initString) && (type == (byte) 5)) {
			return YMDTCALENDER[getCalendarValueWithOffset(offset, YMDHMSEP) + 1];
		} else {
			return getCalValBasedOnFlag(offset);
		}

	}

	/**
	 * Second link of the first-match dispatch chain, with the same layout-and-type tests as the
	 * validation chain.
	 */
	private int getCalValBasedOnFlag(int offset) {
		if (YMDHMINITSTRT.equals(this.initString) && (type == (byte) 13)) {
			return YMDTCALENDER[getCalendarValueWithOffset(offset, YMDHMSEPT) + 1];
		} else if (DMYHMINITSTR.equals(this.initString) && (type == (byte) 17)) {
			return DMYTCALENDER[getCalendarValueWithOffset(offset, DMYHMSEP) + 1];
		} else if (DMYHMINITSTRT.equals(this.initString) && (type == (byte) 18)) {
			return DMYTCALENDER[getCalendarValueWithOffset(offset, DMYHMSEPT) + 1];
		} else if (MDYHMINITSTR.equals(this.initString) && (type == (byte) 19)) {
			return MDYTCALENDER[getCalendarValueWithOffset(offset, MDYHMSEP) + 1];
		} else if (MDYHMINITSTRT.equals(this.initString) && (type == (byte) 20)) {
			return MDYTCALENDER[getCalendarValueWithOffset(offset, MDYHMSEPT) + 1];
		} else if (HMINITSTR.equals(this.initString) && (type == (byte) 6)) {
			return TIMECALENDER[getCalendarValueWithOffset(offset, HMSEP) + 1];
		} else  {
			return getCalendarValWithOffBasedOnFlag(offset);
		}
	}

	private int getCalendarValWithOffBasedOnFlag(int offset) {
		if (HMINITSTRT.equals(this.initString) && (type == (byte) 14)) {
			return TIMECALENDER[getCalendarValueWithOffset(offset, HMSEPT) + 1];
		} else if (YEARINITSTR.equals(this.initString)) {
			// The year-only layout has no separators, so every offset maps to YEAR.
			return Calendar.YEAR;
		} else if (YMDTINITSTR.equals(this.initString)) {
			return YMDTCALENDER[getCalendarValueWithOffset(offset, YMDTSEP) + 1];
		} else if (DMYTINITSTR.equals(this.initString) && (type == (byte) 8)) {
			return DMYTCALENDER[getCalendarValueWithOffset(offset, DMYTSEP) + 1];
		} else if (MDYTINITSTR.equals(this.initString) && (type == (byte) 10)) {
			return MDYTCALENDER[getCalendarValueWithOffset(offset, MDYTSEP) + 1];
		} else if (YMDTINITSTRT.equals(this.initString)) {
			// Same clamp as for TIMESEPT: the text after offset 19 maps to SECOND.
			return YMDTCALENDER[Math.min(getCalendarValueWithOffset(offset, YMDTSEPT) + 1,
					YMDTCALENDER.length - 1)];
		} else if (DMYTINITSTRT.equals(this.initString) && (type == (byte) 9)) {
			return DMYTCALENDER[Math.min(getCalendarValueWithOffset(offset, DMYTSEPT) + 1,
					DMYTCALENDER.length - 1)];
		} else if (MDYTINITSTRT.equals(this.initString) && (type == (byte) 11)) {
			return MDYTCALENDER[Math.min(getCalendarValueWithOffset(offset, MDYTSEPT) + 1,
					MDYTCALENDER.length - 1)];
		} else {
			// Reached when no template and type pair matched in any of the three links.
			return ERROR_VALUE;
		}
	}

	/**
	 * Returns segment i when arrays[i] < offset <= arrays[i+1], or the last index once offset is
	 * past the last separator. Returns -1 when offset is at or before the first separator, and
	 * also for an empty array. A separator offset belongs to the segment before it: with {4,7},
	 * offset 7 gives 0 and offset 4 gives -1.
	 */
	private int getCalendarValueWithOffset(int offset, final int[] arrays) {
		for (int i = 0; i < arrays.length; i++) {
			if (offset > arrays[i]
					&& (i == arrays.length - 1 || offset <= arrays[i + 1])) {
				return i;
			}
		}
		return -1;
	}

	private boolean validate(int offset, String s, boolean isAm_PMenable) {
		// a replaced String.
		String componentStr = textComponent.getText();
		// Null means the insertion would run past the end of the text, and the edit is rejected.
		componentStr = replacedComponentText(offset, s, componentStr);
		if (componentStr == null)
		{
			return false;
		}

		// Must come before the field checks, because every validator cuts fields at fixed offsets
		// and assumes the separators are in place.
		if (!isSeparatorValidate(componentStr))
		{
			return false;
		}

		return validateWithType(s, isAm_PMenable, componentStr);

	}

	/**
	 * First match wins. A template that matches with the wrong type byte falls through to later
	 * branches, and if nothing else matches, checkTypeAndValidateStr accepts the edit.
	 */
	private boolean validateWithType(String s, boolean isAm_PMenable,
			String componentStr) {
		if (YMINITSTR.equals(this.initString)) {
			return validateYMINITSTR(componentStr);
		} else if (YMDINITSTR.equals(this.initString)) {
			return validateYMDINITSTR(componentStr);
		} else if (DMYINITSTR.equals(this.initString) && (type == (byte) 15)) {
			return validateDMYINITSTR(componentStr);
		} else if (MDYINITSTR.equals(this.initString) && (type == (byte) 16)) {
			return validateMDYINITSTR(componentStr);
		} else if (TIMEINITSTR.equals(this.initString) && (type == (byte) 4)) {
			return validateTIMEINITSTR(s, isAm_PMenable, componentStr);

		} else if (TIMEINITSTRT.equals(this.initString) && (type == (byte) 12)) {
			return validateTIMEINITSTRT(s, isAm_PMenable, componentStr);
		} else if (YMDHMINITSTR.equals(this.initString) && (type == (byte) 5)) {
			return validateYMDHMINITSTR(isAm_PMenable, componentStr);
		} else {
			return validateWithTypeBasedOnFlag(s, isAm_PMenable, componentStr);

		}
	}

	private boolean validateWithTypeBasedOnFlag(String s,
			boolean isAm_PMenable, String componentStr) {
		if (YMDHMINITSTRT.equals(this.initString) && (type == (byte) 13)) {
			return validateYMDHMINITSTRT(isAm_PMenable, componentStr);
		} else if (DMYHMINITSTR.equals(this.initString) && (type == (byte) 17)) {
			return validateDMYHMINITSTR(isAm_PMenable, componentStr);
		} else if (DMYHMINITSTRT.equals(this.initString) && (type == (byte) 18)) {
			return validateDMYHMINITSTRT(isAm_PMenable, componentStr);
		} else if (MDYHMINITSTR.equals(this.initString) && (type == (byte) 19)) {
			return validateMDYHMINITSTR(isAm_PMenable, componentStr);
		} else if (MDYHMINITSTRT.equals(this.initString) && (type == (byte) 20)) {
			return validateMDYHMINITSTRT(isAm_PMenable, componentStr);
		} else if (HMINITSTR.equals(this.initString) && (type == (byte) 6)) {
			return validateHMINITSTR(s, isAm_PMenable, componentStr);
		} else {

			return checkHMFTAndTypeValidate(s, isAm_PMenable, componentStr);
		}
	}

	
	private boolean checkHMFTAndTypeValidate(String s, boolean isAm_PMenable, String componentStr)
	{
		if (HMINITSTRT.equals(this.initString) && (type == (byte) 14)) {
			return validateHMINITSTRT(s, isAm_PMenable, componentStr);
		} else {
			return  checkTypeAndValidateStr(s, isAm_PMenable, componentStr);
		}
	}
	
	private boolean checkTypeAndValidateStr(String date, boolean isAmAndPmEnable, String componentStr)
	{
		if (YEARINITSTR.equals(this.initString)) {
			return validateYEARINITSTR(componentStr);
		} else if (YMDTINITSTR.equals(this.initString)) {
			return validateYMDTINITSTR(isAmAndPmEnable, componentStr);
		} else if (DMYTINITSTR.equals(this.initString) && (type == (byte) 8)) {
			return validateDMYTINITSTR(isAmAndPmEnable, componentStr);
		} else if (MDYTINITSTR.equals(this.initString) && (type == (byte) 10)) {
			return validateMDYTINITSTR(isAmAndPmEnable, componentStr);
		} else if (YMDTINITSTRT.equals(this.initString)) {
			return validateYMDTINITSTRT(isAmAndPmEnable, componentStr);
		} else if (DMYTINITSTRT.equals(this.initString) && (type == (byte) 9)) {
			return validateDMYTINITSTRT(isAmAndPmEnable, componentStr);
		} else if (MDYTINITSTRT.equals(this.initString) && (type == (byte) 11)) {
			return validateMDYTINITSTRT(isAmAndPmEnable, componentStr);
		}
		// No layout matched, so the edit is accepted without any field checks.
		return true;
	}
	
	/**
	 * Month is at 0–1, day 3–4, year 6–9, hour 11–12, minute 14–15 and second 17–18. Blank fields
	 * become 2000, 1, 1, 0, 0, 0 so that partly typed text can be checked, e.g. a blank day is
	 * checked as day 1.
	 */
	private boolean validateMDYTINITSTRT(boolean isAmAndPmEnable,
			String componentStr) {
		String year = "";
		String month = "";
		String date = "";
		String hour = "";
		String minute = "";
		String second = "";
		month = componentStr.substring(0, MDYTSEPT[0]);
		date = componentStr.substring(MDYTSEPT[0] + 1, MDYTSEPT[1]);
		year = componentStr.substring(MDYTSEPT[1] + 1, MDYTSEPT[2]);
		hour = componentStr.substring(MDYTSEPT[2] + 1, MDYTSEPT[3]);
		minute = componentStr.substring(MDYTSEPT[3] + 1, MDYTSEPT[4]);
		second = componentStr.substring(MDYTSEPT[4] + 1, MDYTSEPT[5]);

		year = year.trim().length() == 0 ? "2000" : year;
		month = month.trim().length() == 0 ? "1" : month;
		date = date.trim().length() == 0 ? "1" : date;
		hour = hour.trim().length() == 0 ? "0" : hour;
		minute = minute.trim().length() == 0 ? "0" : minute;
		second = second.trim().length() == 0 ? "0" : second;

		// Rejects an hour above 12. A non-numeric hour such as "1a" throws NumberFormatException
		// and is also rejected; surrounding spaces are trimmed first.
		try {
			int hhour = Integer.parseInt(hour.trim());
			if (hhour > TWELVE) {
				return false;
			}
		} catch (NumberFormatException nfe) {
			return false;
		}
		// Date is checked before time. The minimum-year check runs only when both pass, so a false
		// result does not show which check failed.
		boolean tmp = InmCommonUtil.validateDate(year, month, date, maxY,
				timeZone)
				&& InmCommonUtil.validateTime(hour, minute, second,
						enableHour24, isAmAndPmEnable);
		if (tmp) {
			return InmCommonUtil.validateMinYear(year, month, date, minY,
					timeZone);
		}
		return tmp;
	}

	/**
	 * Same steps as the month-day-year variant, with day at 0–1, month 3–4 and year 6–9.
	 */
	private boolean validateDMYTINITSTRT(boolean isAm_PMenable,
			String componentStr) {
		String yearStr = "";
		String monthStr = "";
		String dateStr = "";
		String hourStr = "";
		String minStr = "";
		String secStr = "";
		dateStr = componentStr.substring(0, DMYTSEPT[0]);
		monthStr = componentStr.substring(DMYTSEPT[0] + 1, DMYTSEPT[1]);
		yearStr = componentStr.substring(DMYTSEPT[1] + 1, DMYTSEPT[2]);
		hourStr = componentStr.substring(DMYTSEPT[2] + 1, DMYTSEPT[3]);
		minStr = componentStr.substring(DMYTSEPT[3] + 1, DMYTSEPT[4]);
		secStr = componentStr.substring(DMYTSEPT[4] + 1, DMYTSEPT[5]);

		yearStr = yearStr.trim().length() == 0 ? "2000" : yearStr;
		monthStr = monthStr.trim().length() == 0 ? "1" : monthStr;
		dateStr = dateStr.trim().length() == 0 ? "1" : dateStr;
		hourStr = hourStr.trim().length() == 0 ? "0" : hourStr;
		minStr = minStr.trim().length() == 0 ? "0" : minStr;
		secStr = secStr.trim().length() == 0 ? "0" : secStr;
		int hour = 0;
		try {
			hour = Integer.parseInt(hourStr.trim());
			if (hour > TWELVE) {
				return false;
			}
		} catch (NumberFormatException nfe) {
			return false;
		}
		boolean tmp = InmCommonUtil.validateDate(yearStr, monthStr, dateStr,
				maxY, timeZone)
				&& InmCommonUtil.validateTime(hourStr, minStr, secStr,
						enableHour24, isAm_PMenable);
		if (tmp) {
			return InmCommonUtil.validateMinYear(yearStr, monthStr, dateStr,
					minY, timeZone);
		}
		return tmp;
	}

	/**
	 * Same steps with year at 0–3, month 5–6, day 8–9, hour 11–12, minute 14–15 and second 17–18.
	 */
	private boolean validateYMDTINITSTRT(boolean isAm_PMenable,
			String componentStr) {
		String yearStrg = "";
		String monthStrg = "";
		String dateStrg = "";
		String hourStrg = "";
		String minStrg = "";
		String secStrg = "";
		yearStrg = componentStr.substring(0, YMDTSEPT[0]);
		monthStrg = componentStr.substring(YMDTSEPT[0] + 1, YMDTSEPT[1]);
		dateStrg = componentStr.substring(YMDTSEPT[1] + 1, YMDTSEPT[2]);
		hourStrg = componentStr.substring(YMDTSEPT[2] + 1, YMDTSEPT[3]);
		minStrg = componentStr.substring(YMDTSEPT[3] + 1, YMDTSEPT[4]);
		secStrg = componentStr.substring(YMDTSEPT[4] + 1, YMDTSEPT[5]);

		yearStrg = yearStrg.trim().length() == 0 ? "2000" : yearStrg;
		monthStrg = monthStrg.trim().length() == 0 ? "1" : monthStrg;
		dateStrg = dateStrg.trim().length() == 0 ? "1" : dateStrg;
		hourStrg = hourStrg.trim().length() == 0 ? "0" : hourStrg;
		minStrg = minStrg.trim().length() == 0 ? "0" : minStrg;
		secStrg = secStrg.trim().length() == 0 ? "0" : secStrg;
		int hour = 0;
		try {
			hour = Integer.parseInt(hourStrg.trim());
			if (hour > TWELVE) {
				return false;
			}
		} catch (NumberFormatException nfe) {
			return false;
		}
		boolean tmp = InmCommonUtil.validateDate(yearStrg, monthStrg, dateStrg,
				maxY, timeZone)
				&& InmCommonUtil.validateTime(hourStrg, minStrg, secStrg,
						enableHour24, isAm_PMenable);
		if (tmp) {
			return InmCommonUtil.validateMinYear(yearStrg, monthStrg, dateStrg,
					minY, timeZone);
		}
		return tmp;
	}

	/**
	 * No 12-hour cap here, and the second runs to the end of the text rather than stopping at a
	 * closing separator.
	 */
	private boolean validateMDYTINITSTR(boolean isAm_PMenable,
			String componentStr) {
		String yearStr = "";
		String monthStr = "";
		String dateStr = "";
		String hourStr = "";
		String minStr = "";
		String secStr = "";
		monthStr = componentStr.substring(0, MDYTSEP[0]);
		dateStr = componentStr.substring(MDYTSEP[0] + 1, MDYTSEP[1]);
		yearStr = componentStr.substring(MDYTSEP[1] + 1, MDYTSEP[2]);
		hourStr = componentStr.substring(MDYTSEP[2] + 1, MDYTSEP[3]);
		minStr = componentStr.substring(MDYTSEP[3] + 1, MDYTSEP[4]);
		secStr = componentStr.substring(MDYTSEP[4] + 1);

		yearStr = yearStr.trim().length() == 0 ? "2000" : yearStr;
		monthStr = monthStr.trim().length() == 0 ? "1" : monthStr;
		dateStr = dateStr.trim().length() == 0 ? "1" : dateStr;
		hourStr = hourStr.trim().length() == 0 ? "0" : hourStr;
		minStr = minStr.trim().length() == 0 ? "0" : minStr;
		secStr = secStr.trim().length() == 0 ? "0" : secStr;
		boolean tmp = InmCommonUtil.validateDate(yearStr, monthStr, dateStr,
				maxY, timeZone)
				&& InmCommonUtil.validateTime(hourStr, minStr, secStr,
						enableHour24, isAm_PMenable);
		if (tmp) {
			return InmCommonUtil.validateMinYear(yearStr, monthStr, dateStr,
					minY, timeZone);
		}
		return tmp;
	}

	/**
	 * Day-month-year order; the seconds take everything after offset 16.
	 */
	private boolean validateDMYTINITSTR(boolean isAm_PMenable,
			String componentStr) {
		String yearStr = "";
		String monthStr = "";
		String dateStr = "";
		String hourStr = "";
		String minStr = "";
		String secStr = "";
		dateStr = componentStr.substring(0, DMYTSEP[0]);
		monthStr = componentStr.substring(DMYTSEP[0] + 1, DMYTSEP[1]);
		yearStr = componentStr.substring(DMYTSEP[1] + 1, DMYTSEP[2]);
		hourStr = componentStr.substring(DMYTSEP[2] + 1, DMYTSEP[3]);
		minStr = componentStr.substring(DMYTSEP[3] + 1, DMYTSEP[4]);
		secStr = componentStr.substring(DMYTSEP[4] + 1);

		yearStr = yearStr.trim().length() == 0 ? "2000" : yearStr;
		monthStr = monthStr.trim().length() == 0 ? "1" : monthStr;
		dateStr = dateStr.trim().length() == 0 ? "1" : dateStr;
		hourStr = hourStr.trim().length() == 0 ? "0" : hourStr;
		minStr = minStr.trim().length() == 0 ? "0" : minStr;
		secStr = secStr.trim().length() == 0 ? "0" : secStr;
		boolean tmp = InmCommonUtil.validateDate(yearStr, monthStr, dateStr,
				maxY, timeZone)
				&& InmCommonUtil.validateTime(hourStr, minStr, secStr,
						enableHour24, isAm_PMenable);
		if (tmp)
		{
			return InmCommonUtil.validateMinYear(yearStr, monthStr, dateStr, minY,
					timeZone);
		}
		return tmp;
	}

	/**
	 * Year-first order; the seconds take everything after offset 16.
	 */
	private boolean validateYMDTINITSTR(boolean isAm_PMenable,
			String componentStr) {
		String yearStr = "";
		String monthStr = "";
		String dateStr = "";
		String hourStr = "";
		String minStr = "";
		String secStr = "";
		yearStr = componentStr.substring(0, YMDTSEP[0]);
		monthStr = componentStr.substring(YMDTSEP[0] + 1, YMDTSEP[1]);
		dateStr = componentStr.substring(YMDTSEP[1] + 1, YMDTSEP[2]);
		hourStr = componentStr.substring(YMDTSEP[2] + 1, YMDTSEP[3]);
		minStr = componentStr.substring(YMDTSEP[3] + 1, YMDTSEP[4]);
		secStr = componentStr.substring(YMDTSEP[4] + 1);

		yearStr = yearStr.trim().length() == 0 ? "2000" : yearStr;
		monthStr = monthStr.trim().length() == 0 ? "1" : monthStr;
		dateStr = dateStr.trim().length() == 0 ? "1" : dateStr;
		hourStr = hourStr.trim().length() == 0 ? "0" : hourStr;
		minStr = minStr.trim().length() == 0 ? "0" : minStr;
		secStr = secStr.trim().length() == 0 ? "0" : secStr;
		boolean tmp = InmCommonUtil.validateDate(yearStr, monthStr, dateStr,
				maxY, timeZone)
				&& InmCommonUtil.validateTime(hourStr, minStr, secStr,
						enableHour24, isAm_PMenable);
		if (tmp) {
			return InmCommonUtil.validateMinYear(yearStr, monthStr, dateStr, minY,
					timeZone);
		}
		return tmp;
	}

	/**
	 * The whole text is the year, checked as January 1 of that year. A blank year is not replaced
	 * with 2000 here.
	 */
	private boolean validateYEARINITSTR(String componentStr) {
		boolean tmp = InmCommonUtil.validateDate(componentStr, "1", "1",
				maxY, timeZone);
		if (tmp) {
			return InmCommonUtil.validateMinYear(componentStr, "1", "1",
					minY, timeZone);
		}
		return tmp;
	}

	/**
	 * An insertion equal to dateSeparator is rejected. Hour is at 0–1 and minute 3–4, seconds are
	 * fixed at "0", and hours above 12 are refused.
	 */
	private boolean validateHMINITSTRT(String s, boolean isAm_PMenable,
			String componentStr) {
		String hourStr = "";
		String minStr = "";
		String secStr = "";
		if (null != dateSeparator && dateSeparator.equals(s))
		{
			return false;
		}
		hourStr = componentStr.substring(0, HMSEPT[0]);
		minStr = componentStr.substring(HMSEPT[0] + 1, HMSEPT[1]);
		hourStr = hourStr.trim().length() == 0 ? "0" : hourStr;
		minStr = minStr.trim().length() == 0 ? "0" : minStr;
		
		secStr = "0";
		int hour = 0;
		try {
			hour = Integer.parseInt(hourStr.trim());
			if (hour > TWELVE) {
				return false;
			}
		} catch (NumberFormatException nfe) {
			return false;
		}
		return InmCommonUtil.validateTime(hourStr, minStr, secStr,
				enableHour24, isAm_PMenable);
	}

	/**
	 * The minute runs from offset 3 to the end. There is no 12-hour cap apart from what
	 * validateTime applies.
	 */
	private boolean validateHMINITSTR(String s, boolean isAm_PMenable,
			String componentStr) {
		String hourStr = "";
		String minStr = "";
		String secStr = "";
		if (null != dateSeparator && dateSeparator.equals(s))
		{
			return false;
		}
		hourStr = componentStr.substring(0, HMSEP[0]);
		minStr = componentStr.substring(HMSEP[0] + 1);

		hourStr = hourStr.trim().length() == 0 ? "0" : hourStr;
		minStr = minStr.trim().length() == 0 ? "0" : minStr;
		secStr = "0";
		return InmCommonUtil.validateTime(hourStr, minStr, secStr,
				enableHour24, isAm_PMenable);
	}

	/**
	 * Month-day-year with hour and minute. The minute ends at offset 16, seconds are fixed at "0",
	 * and hours above 12 are refused.
	 */
	private boolean validateMDYHMINITSTRT(boolean isAm_PMenable,
			String componentStr) {
		String yearStr = "";
		String monthStr = "";
		String dateStr = "";
		String hourStr = "";
		String minStr = "";
		String secStr = "";
		monthStr = componentStr.substring(0, MDYHMSEPT[0]);
		dateStr = componentStr.substring(MDYHMSEPT[0] + 1, MDYHMSEPT[1]);
		yearStr = componentStr.substring(MDYHMSEPT[1] + 1, MDYHMSEPT[2]);
		hourStr = componentStr.substring(MDYHMSEPT[2] + 1, MDYHMSEPT[3]);
		minStr = componentStr.substring(MDYHMSEPT[3] + 1, MDYHMSEPT[4]);

		yearStr = yearStr.trim().length() == 0 ? "2000" : yearStr;
		monthStr = monthStr.trim().length() == 0 ? "1" : monthStr;
		dateStr = dateStr.trim().length() == 0 ? "1" : dateStr;
		hourStr = hourStr.trim().length() == 0 ? "0" : hourStr;
		minStr = minStr.trim().length() == 0 ? "0" : minStr;
		secStr = "0";
		int hour = 0;
		try {
			hour = Integer.parseInt(hourStr.trim());
			if (hour > TWELVE) {
				return false;
			}
		} catch (NumberFormatException nfe) {
			return false;
		}

		boolean tmp = InmCommonUtil.validateDate(yearStr, monthStr, dateStr,
				maxY, timeZone)
				&& InmCommonUtil.validateTime(hourStr, minStr, secStr,
						enableHour24, isAm_PMenable);
		if (tmp) {
			return InmCommonUtil.validateMinYear(yearStr, monthStr, dateStr, minY,
					timeZone);
		}
		return tmp;
	}

	/**
	 * Month-day-year with the minute running to the end of the text and seconds fixed at "0".
	 */
	private boolean validateMDYHMINITSTR(boolean isAm_PMenable,
			String componentStr) {
		String yearStr = "";
		String monthStr = "";
		String dateStr = "";
		String hourStr = "";
		String minStr = "";
		String secStr = "";
		monthStr = componentStr.substring(0, MDYHMSEP[0]);
		dateStr = componentStr.substring(MDYHMSEP[0] + 1, MDYHMSEP[1]);
		yearStr = componentStr.substring(MDYHMSEP[1] + 1, MDYHMSEP[2]);
		hourStr = componentStr.substring(MDYHMSEP[2] + 1, MDYHMSEP[3]);
		minStr = componentStr.substring(MDYHMSEP[3] + 1);

		yearStr = yearStr.trim().length() == 0 ? "2000" : yearStr;
		monthStr = monthStr.trim().length() == 0 ? "1" : monthStr;
		dateStr = dateStr.trim().length() == 0 ? "1" : dateStr;
		hourStr = hourStr.trim().length() == 0 ? "0" : hourStr;
		minStr = minStr.trim().length() == 0 ? "0" : minStr;
		secStr = "0";
		boolean tmp = InmCommonUtil.validateDate(yearStr, monthStr, dateStr,
				maxY, timeZone)
				&& InmCommonUtil.validateTime(hourStr, minStr, secStr,
						enableHour24, isAm_PMenable);

		if (tmp) {
			return InmCommonUtil.validateMinYear(yearStr, monthStr, dateStr, minY,
					timeZone);
		}
		return tmp;
	}

	/**
	 * Day-month-year with hour and minute. The minute ends at offset 16, and hours above 12 are
	 * refused.
	 */
	private boolean validateDMYHMINITSTRT(boolean isAmPmEnable,
			String componentStr) {
		String yearStrVal = "";
		String monthStrVal = "";
		String dateStrVal = "";
		String hourStrVal = "";
		String minStrVal = "";
		String secStrVal = "";
		dateStrVal = componentStr.substring(0, DMYHMSEPT[0]);
		monthStrVal = componentStr.substring(DMYHMSEPT[0] + 1, DMYHMSEPT[1]);
		yearStrVal = componentStr.substring(DMYHMSEPT[1] + 1, DMYHMSEPT[2]);
		hourStrVal = componentStr.substring(DMYHMSEPT[2] + 1, DMYHMSEPT[3]);
		minStrVal = componentStr.substring(DMYHMSEPT[3] + 1, DMYHMSEPT[4]);

		yearStrVal = yearStrVal.trim().length() == 0 ? "2000" : yearStrVal;
		monthStrVal = monthStrVal.trim().length() == 0 ? "1" : monthStrVal;
		dateStrVal = dateStrVal.trim().length() == 0 ? "1" : dateStrVal;
		hourStrVal = hourStrVal.trim().length() == 0 ? "0" : hourStrVal;
		minStrVal = minStrVal.trim().length() == 0 ? "0" : minStrVal;
		
		secStrVal = "0";
		int hour = 0;
		try {
			hour = Integer.parseInt(hourStrVal.trim());
			if (hour > TWELVE) {
				return false;
			}
		} catch (NumberFormatException nfe) {
			return false;
		}

		boolean tmp = InmCommonUtil.validateDate(yearStrVal, monthStrVal,
				dateStrVal, maxY, timeZone)
				&& InmCommonUtil.validateTime(hourStrVal, minStrVal, secStrVal,
						enableHour24, isAmPmEnable);

		if (tmp) {
			return InmCommonUtil.validateMinYear(yearStrVal, monthStrVal, dateStrVal,
					minY, timeZone);
		}
		return tmp;
	}

	/**
	 * Day-month-year with the minute running to the end of the text.
	 */
	private boolean validateDMYHMINITSTR(boolean isAm_PMenable,
			String componentStr) {
		String yearStr = "";
		String monthStr = "";
		String dateStr = "";
		String hourStr = "";
		String minStr = "";
		String secStr = "";
		 
		dateStr = componentStr.substring(0, DMYHMSEP[0]);
		monthStr = componentStr.substring(DMYHMSEP[0] + 1, DMYHMSEP[1]);
		yearStr = componentStr.substring(DMYHMSEP[1] + 1, DMYHMSEP[2]);
		hourStr = componentStr.substring(DMYHMSEP[2] + 1, DMYHMSEP[3]);
		minStr = componentStr.substring(DMYHMSEP[3] + 1);

		yearStr = yearStr.trim().length() == 0 ? "2000" : yearStr;
		monthStr = monthStr.trim().length() == 0 ? "1" : monthStr;
		dateStr = dateStr.trim().length() == 0 ? "1" : dateStr;
		hourStr = hourStr.trim().length() == 0 ? "0" : hourStr;
		minStr = minStr.trim().length() == 0 ? "0" : minStr;
		secStr = "0";
		boolean tmp = InmCommonUtil.validateDate(yearStr, monthStr, dateStr,
				maxY, timeZone)
				&& InmCommonUtil.validateTime(hourStr, minStr, secStr,
						enableHour24, isAm_PMenable);
		if (tmp) {
			return InmCommonUtil.validateMinYear(yearStr, monthStr, dateStr, minY,
					timeZone);
		}
		return tmp;
	}

	/**
	 * Year-first with hour and minute. The minute ends at offset 16, and hours above 12 are
	 * refused.
	 */
	private boolean validateYMDHMINITSTRT(boolean isAmPmEnable,
			String componentStr) {
		String year = "";
		String month = "";
		String date = "";
		String hour = "";
		String minute = "";
		String second = "";
		year = componentStr.substring(0, YMDHMSEPT[0]);
		month = componentStr.substring(YMDHMSEPT[0] + 1, YMDHMSEPT[1]);
		date = componentStr.substring(YMDHMSEPT[1] + 1, YMDHMSEPT[2]);
		hour = componentStr.substring(YMDHMSEPT[2] + 1, YMDHMSEPT[3]);
		minute = componentStr.substring(YMDHMSEPT[3] + 1, YMDHMSEPT[4]);

		year = year.trim().length() == 0 ? "2000" : year;
		month = month.trim().length() == 0 ? "1" : month;
		date = date.trim().length() == 0 ? "1" : date;
		hour = hour.trim().length() == 0 ? "0" : hour;
		minute = minute.trim().length() == 0 ? "0" : minute;
		second = "0";
		int hourVal = 0;
		try {
			hourVal = Integer.parseInt(hour.trim());
			if (hourVal > TWELVE) {
				return false;
			}
		} catch (NumberFormatException nfe) {
			return false;
		}

		boolean tmp = InmCommonUtil.validateDate(year, month, date, maxY,
				timeZone)
				&& InmCommonUtil.validateTime(hour, minute, second,
						enableHour24, isAmPmEnable);
		if (tmp) {
			return InmCommonUtil.validateMinYear(year, month, date, minY, timeZone);
		}
		return tmp;
	}

	/**
	 * Year-first with the minute running from offset 14 to the end of the text.
	 */
	private boolean validateYMDHMINITSTR(boolean isAm_PMenable,
			String componentStr) {
		String yearStr = "";
		String monthStr = "";
		String dateStr = "";
		String hourStr = "";
		String minStr = "";
		String secStr = "";
		yearStr = componentStr.substring(0, YMDHMSEP[0]);
		monthStr = componentStr.substring(YMDHMSEP[0] + 1, YMDHMSEP[1]);
		dateStr = componentStr.substring(YMDHMSEP[1] + 1, YMDHMSEP[2]);
		hourStr = componentStr.substring(YMDHMSEP[2] + 1, YMDHMSEP[3]);
		minStr = componentStr.substring(YMDHMSEP[3] + 1);

		yearStr = yearStr.trim().length() == 0 ? "2000" : yearStr;
		monthStr = monthStr.trim().length() == 0 ? "1" : monthStr;
		dateStr = dateStr.trim().length() == 0 ? "1" : dateStr;
		hourStr = hourStr.trim().length() == 0 ? "0" : hourStr;
		minStr = minStr.trim().length() == 0 ? "0" : minStr;
		secStr = "0";
		boolean tmp = InmCommonUtil.validateDate(yearStr, monthStr, dateStr,
				maxY, timeZone)
				&& InmCommonUtil.validateTime(hourStr, minStr, secStr,
						enableHour24, isAm_PMenable);
		if (tmp) {
			return InmCommonUtil.validateMinYear(yearStr, monthStr, dateStr, minY,
					timeZone);
		}
		return tmp;
	}

	/**
	 * Hour is at 0–1, minute 3–4 and second 6–7; text after offset 8 is not parsed. Insertions
	 * equal to dateSeparator are refused.
	 */
	private boolean validateTIMEINITSTRT(String s, boolean isAm_PMenable,
			String componentStr) {
		String hourStr = "";
		String minStr = "";
		String secStr = "";
		if (null != dateSeparator && dateSeparator.equals(s)) {
			return false;
		}
		hourStr = componentStr.substring(0, TIMESEPT[0]);
		minStr = componentStr.substring(TIMESEPT[0] + 1, TIMESEPT[1]);
		secStr = componentStr.substring(TIMESEPT[1] + 1, TIMESEPT[2]);
		hourStr = hourStr.trim().length() == 0 ? "0" : hourStr;
		minStr = minStr.trim().length() == 0 ? "0" : minStr;
		secStr = secStr.trim().length() == 0 ? "0" : secStr;
		int hour = 0;
		try {
			hour = Integer.parseInt(hourStr.trim());
			if (hour > TWELVE) {
				return false;
			}
		} catch (NumberFormatException nfe) {
			return false;
		}
		return InmCommonUtil.validateTime(hourStr, minStr, secStr,
				enableHour24, isAm_PMenable);
	}

	/**
	 * Hour is at 0–1, minute 3–4, and the second runs from offset 6 to the end.
	 */
	private boolean validateTIMEINITSTR(String s, boolean isAm_PMenable,
			String componentStr) {
		String hourStr = "";
		String minStr = "";
		String secStr = "";
		if (null != dateSeparator && dateSeparator.equals(s)) {
			return false;
		}
		hourStr = componentStr.substring(0, TIMESEP[0]);
		minStr = componentStr.substring(TIMESEP[0] + 1, TIMESEP[1]);
		secStr = componentStr.substring(TIMESEP[1] + 1);
		hourStr = hourStr.trim().length() == 0 ? "0" : hourStr;
		minStr = minStr.trim().length() == 0 ? "0" : minStr;
		secStr = secStr.trim().length() == 0 ? "0" : secStr;
		return InmCommonUtil.validateTime(hourStr, minStr, secStr,
				enableHour24, isAm_PMenable);
	}

	/**
	 * Month is at 0–1, day 3–4, and the year runs from offset 6 to the end. This layout has no
	 * time checks.
	 */
	private boolean validateMDYINITSTR(String componentStr) {
		String year = "";
		String month = "";
		String date = "";
		month = componentStr.substring(0, MDYSEP[0]);
		date = componentStr.substring(MDYSEP[0] + 1, MDYSEP[1]);
		year = componentStr.substring(MDYSEP[1] + 1);

		year = year.trim().length() == 0 ? "2000" : year;
		month = month.trim().length() == 0 ? "1" : month;
		date = date.trim().length() == 0 ? "1" : date;
		boolean tmp = InmCommonUtil
				.validateDate(year, month, date, maxY, timeZone);
		if (tmp) {
			return InmCommonUtil.validateMinYear(year, month, date, minY,
					timeZone);
		}
		return tmp;
	}

	/**
	 * Day is at 0–1, month 3–4, and the year runs from offset 6 to the end.
	 */
	private boolean validateDMYINITSTR(String componentStr) {
		String yearStr = "";
		String monthStr = "";
		String dateStr = "";
		dateStr = componentStr.substring(0, DMYSEP[0]);
		monthStr = componentStr.substring(DMYSEP[0] + 1, DMYSEP[1]);
		yearStr = componentStr.substring(DMYSEP[1] + 1);

		yearStr = yearStr.trim().length() == 0 ? "2000" : yearStr;
		monthStr = monthStr.trim().length() == 0 ? "1" : monthStr;
		dateStr = dateStr.trim().length() == 0 ? "1" : dateStr;
		boolean tmp = InmCommonUtil.validateDate(yearStr, monthStr, dateStr,
				maxY, timeZone);
		if (tmp)
		{
			return InmCommonUtil.validateMinYear(yearStr, monthStr, dateStr, minY,
					timeZone);
		}
		return tmp;
	}

	/**
	 * Year is at 0–3, month 5–6, and the day runs from offset 8 to the end.
	 */
	private boolean validateYMDINITSTR(String compntStr) {
		String yrStr = "";
		String mnthStr = "";
		String dateStr = "";
		yrStr = compntStr.substring(0, YMDSEP[0]);
		mnthStr = compntStr.substring(YMDSEP[0] + 1, YMDSEP[1]);
		dateStr = compntStr.substring(YMDSEP[1] + 1);

		yrStr = yrStr.trim().length() == 0 ? "2000" : yrStr;
		mnthStr = mnthStr.trim().length() == 0 ? "1" : mnthStr;
		dateStr = dateStr.trim().length() == 0 ? "1" : dateStr;
		boolean tmp = InmCommonUtil.validateDate(yrStr, mnthStr, dateStr,
				maxY, timeZone);
		if (tmp) {
			return InmCommonUtil.validateMinYear(yrStr, mnthStr, dateStr, minY,
					timeZone);
		}

		return tmp;
	}

	/**
	 * The day is fixed at "1", so only the year and month are checked, e.g. "2024-13" fails on the
	 * month alone.
	 */
	private boolean validateYMINITSTR(String componentStr) {
		String yearStr = "";
		String monthStr = "";
		yearStr = componentStr.substring(0, YMSEP[0]);
		monthStr = componentStr.substring(YMSEP[0] + 1);

		yearStr = yearStr.trim().length() == 0 ? "2000" : yearStr;
		monthStr = monthStr.trim().length() == 0 ? "1" : monthStr;
		boolean tmp = InmCommonUtil.validateDate(yearStr, monthStr, "1", maxY,
				timeZone);
		if (tmp) {
			return InmCommonUtil.validateMinYear(yearStr, monthStr, "1", minY,
					timeZone);
		}
		return tmp;
	}

	/**
	 * check separator of the inputted String.
	 * 
	 * @param s
	 *            type of String.
	 * @return type of boolean. true, if the separator is validate;<br>
	 *         false, else.
	 */
	private boolean isSeparatorValidate(String s) {
		// Picks the layout by template alone, ignoring type. A text whose template matches none of
		// them passes this check.
		int[] separator = null;
		String seps = null;
		if (YMINITSTR.equals(this.initString)) {
			separator = YMSEP;
			seps = YMINITSTR;
		} else if (YMDINITSTR.equals(this.initString)) {
			separator = YMDSEP;
			seps = YMDINITSTR;
		} else if (DMYINITSTR.equals(this.initString)) {
			separator = DMYSEP;
			seps = DMYINITSTR;
		} else if (MDYINITSTR.equals(this.initString)) {
			separator = MDYSEP;
			seps = MDYINITSTR;
		} else if (TIMEINITSTR.equals(this.initString)) {
			separator = TIMESEP;
			seps = TIMEINITSTR;
		} else if (YMDHMINITSTR.equals(this.initString)) {
			separator = YMDHMSEP;
			seps = YMDHMINITSTR;
		} else if (YMDHMINITSTRT.equals(this.initString)) {
			separator = YMDHMSEPT;
			seps = YMDHMINITSTRT;
		} else if (DMYHMINITSTR.equals(this.initString)) {
			separator = DMYHMSEP;
			seps = DMYHMINITSTR;
		} else if (DMYHMINITSTRT.equals(this.initString)) {
			separator = DMYHMSEPT;
			seps = DMYHMINITSTRT;
		} else if (MDYHMINITSTR.equals(this.initString)) {
			separator = MDYHMSEP;
			seps = MDYHMINITSTR;
		} else if (MDYHMINITSTRT.equals(this.initString)) {
			separator = MDYHMSEPT;
			seps = MDYHMINITSTRT;
		} else if (HMINITSTR.equals(this.initString)) {
			separator = HMSEP;
			seps = HMINITSTR;
		} else if (HMINITSTRT.equals(this.initString)) {
			separator = HMSEPT;
			seps = HMINITSTRT;
		} else if (YMDTINITSTR.equals(this.initString)) {
			separator = YMDTSEP;
			seps = YMDTINITSTR;
		} else if (DMYTINITSTR.equals(this.initString)) {
			separator = DMYTSEP;
			seps = DMYTINITSTR;
		} else if (MDYTINITSTR.equals(this.initString)) {
			separator = MDYTSEP;
			seps = MDYTINITSTR;
		} else if (TIMEINITSTRT.equals(this.initString)) {
			separator = TIMESEPT;
			seps = TIMEINITSTRT;
		} else if (YMDTINITSTRT.equals(this.initString)) {
			separator = YMDTSEPT;
			seps = YMDTINITSTRT;
		} else if (DMYTINITSTRT.equals(this.initString)) {
			separator = DMYTSEPT;
			seps = DMYTINITSTRT;
		} else if (MDYTINITSTRT.equals(this.initString)) {
			separator = MDYTSEPT;
			seps = MDYTINITSTRT;

		} else {
			return true;

		}

		boolean checkSpaceAndValidateSep = false;
		checkSpaceAndValidateSep = checkSpaceAndIsValidateSeparator(s, separator, seps);
		if (false == checkSpaceAndValidateSep) {
			return false;
		}
		return true;
	}

	private boolean checkSpaceAndIsValidateSeparator(String s, int[] separator, String seps) {
		String oneSpace = " ";
		for (int i = 0; i < separator.length; i++) {
			int offset = separator[i];
			// Assumes the text reaches every separator offset; the overwrite step keeps the text's
			// length, so the component text must be as long as the template.
			String yearSubString = s.substring(offset, offset + 1);
			// Each separator position must hold the template's character at the same offset. The
			// branches below let only the last separator of certain layouts be a single space
			// instead.
			if (!ResourceUtil.areEquals(yearSubString, seps.substring(offset, offset + 1))) {
				// For the time-with-seconds T layout, index 2 is offset 8.
				if (TIMEINITSTRT.equals(this.initString)) {
					boolean checkYearStringAndSeparatorIndex = (i == 2)
							&& ResourceUtil.areEquals(yearSubString, oneSpace);
					if (checkYearStringAndSeparatorIndex)
					{
						continue;
					}
				}
				// For the date-hour-minute T layouts, index 4 is offset 16.
				boolean checkInitStrEqualsConsts = YMDHMINITSTRT.equals(this.initString)
						|| DMYHMINITSTRT.equals(this.initString)
						|| MDYHMINITSTRT.equals(this.initString);
				if (checkInitStrEqualsConsts) {
					boolean checkYearStringAndSepIndex = (i == 4)
							&& ResourceUtil.areEquals(yearSubString, oneSpace);
					if (checkYearStringAndSepIndex)
					{
						continue;
					}
				}
				if (HMINITSTR.equals(this.initString)) {
					boolean checkYearStringEqOneSpace = (i == 1) && yearSubString.equals(oneSpace);
					if (checkYearStringEqOneSpace)
					{
						continue;
					}
				}
				// For the date-time T layouts, index 5 is offset 19.
				boolean checkInitStringEqCons = YMDTINITSTRT.equals(this.initString)
						|| DMYTINITSTRT.equals(this.initString)
						|| MDYTINITSTRT.equals(this.initString);
				if (checkInitStringEqCons) {
					boolean checkYearStringAndSepIndex = (i == 5)
							&& ResourceUtil.areEquals(yearSubString, oneSpace);
					if (checkYearStringAndSepIndex) {
						continue;
					}
				}
				return false;
			}
		}
		return true;
	}

	/**
	 * @param minYearArg
	 *            the minYear to set
	 * @param maxYearArg
	 *            the maxYear to set
	 */
	public void setYearRange(int minYearArg, int maxYearArg) {
		// Each bound is applied on its own and only when it is within 1–9999. For example,
		// setYearRange(0, 2050) keeps minY and sets maxY to 2050.
		if (minYearArg > 0 && minYearArg <= MAX_YEAR) {
			this.minY = minYearArg;
		}
		if (maxYearArg > 0 && maxYearArg <= MAX_YEAR) {
			this.maxY = maxYearArg;
		}
	}

	public JTextComponent getTextComponent() {
		return textComponent;
	}

	public void setTimeZone(TimeZone tz) {
		// Stored for the InmCommonUtil checks only.
		timeZone = tz;
	}

	/**
	 * Inserts the string into the text document. <br>
	 * Returns the text which need to be changed. <br>
	 * If the replace string is invalid, return null.
	 * 
	 * @param offset
	 * @param s
	 * @return
	 */
	private String replacedComponentText(int offset, String s,
			String componentStr) {
		// a replaced String.
		char[] charArray = componentStr.toCharArray();
		// Overwrites rather than inserts, so the length never changes: character i of s replaces
		// the character at offset+i. With "2023-01-15", offset 5 and "02", the result is
		// "2023-02-15". An empty s returns the text unchanged.
		int size = s.length();
		for (int i = 0; i < size; i++) {
			// Null as soon as any character would land at or past the end, e.g. offset 9 and "12"
			// in a 10-character text.
			if (i + offset >= charArray.length) {
				return null;
			}
			charArray[i + offset] = s.toCharArray()[i];
		}
		return new String(charArray);
	}

	/**
	 * Clamps the day to the last day of the entered month and year, and writes that day into the
	 * document. Returns true only after that write.
	 */
	protected boolean changeDateToMax(int offset, String s, AttributeSet attr) {
		int year = -1;
		int month = -1;
		int date = -1;
		String yearStr = null;
		String monthStr = null;
		String dateStr = null;
		// a replaced String.
		String componentStr = textComponent.getText();
		String toolTipText = getFormatString();
		componentStr = replacedComponentText(offset, s, componentStr);
		if (componentStr == null) {
			return false;
		}

		// Fields are located by the span of each pattern letter in the format string. For example,
		// yyyy-MM-dd gives year 0–3, month 5–6 and day 8–9.
		yearStr = componentStr.substring(toolTipText.indexOf('y'),
				toolTipText.lastIndexOf('y') + 1);
		monthStr = componentStr.substring(toolTipText.indexOf('M'),
				toolTipText.lastIndexOf('M') + 1);
		dateStr = componentStr.substring(toolTipText.indexOf('d'),
				toolTipText.lastIndexOf('d') + 1);

		try {
			// Fields are parsed without trimming, so a blank or space-padded field throws and the
			// method returns false.
			year = Integer.parseInt(yearStr);
			month = Integer.parseInt(monthStr);
			date = Integer.parseInt(dateStr);
		} catch (NumberFormatException e) {
			return false;
		}
		// Rejects years outside minY–maxY, months outside 1–12 and days outside 1–31 before any
		// calendar arithmetic.
		if (year < minY || year > maxY || month < 1 || date < 1 || month > 12
				|| date > 31) {
			return false;
		}
		// replace the day with the last day of the entered month
		Calendar calendar = Calendar.getInstance();
		// The day is set to 1 first. Otherwise a current day such as 31 would carry into a shorter
		// month through lenient rollover, and getActualMaximum would read the wrong month.
		calendar.set(Calendar.DATE, 1);
		calendar.set(Calendar.MONTH, month - 1);
		calendar.set(Calendar.YEAR, year);
		// Worked example for yyyy-MM-dd: "2023-01-31" with "02" typed at offset 5 gives February
		// 2023, so "28" goes to offset 8 with length 2. The last day of a month is always two
		// digits, which fits that length.
		insertStringInDocument(toolTipText.indexOf('d'), 2,
				calendar.getActualMaximum(Calendar.DATE) + "", attr);
		return true;
	}

	@Override
	protected String getYear(String inputString, int offset) {
		// a replaced String.
		String componentStr = textComponent.getText();
		// Uses the same overwrite-and-separator steps as validate, so the year reflects the text
		// after the pending edit. Null means that text would be rejected.
		componentStr = replacedComponentText(offset, inputString, componentStr);
		if (null == componentStr) {
			LOGGER.trace("Repalced string is null.");
			return null;
		}
		if (!isSeparatorValidate(componentStr)) {
			LOGGER.trace("Separator is not Valid : " + componentStr);
			return null;
		} else {
			String yearStr = null;
			// In these four date-only layouts a blank year is returned as is. The layouts with a
			// time go through getYearString, which substitutes "2000".
			if (this.initString.equals(YMINITSTR)) {
				yearStr = componentStr.substring(0, YMSEP[0]);
			} else if (this.initString.equals(YMDINITSTR)) {
				yearStr = componentStr.substring(0, YMDSEP[0]);
			} else if (this.initString.equals(DMYINITSTR)
					&& (type == (byte) 15)) {
				// For day-month-year the year runs from offset 6 to the end of the text.
				yearStr = componentStr.substring(DMYSEP[1] + 1);
			} else if (this.initString.equals(MDYINITSTR)
					&& (type == (byte) 16)) {
				yearStr = componentStr.substring(MDYSEP[1] + 1);
			} else if (this.initString.equals(YMDHMINITSTR)
					&& (type == (byte) 5)) {
				yearStr = getYearString(componentStr, 0, YMDHMSEP[0]);
			} else if (this.initString.equals(YMDHMINITSTRT)
					&& (type == (byte) 13)) {
				yearStr = getYearString(componentStr, 0, YMDHMSEPT[0]);
			} else {
				return getYearStringBasedOnFlag(componentStr);
			}
			return yearStr;
		}
	}

	private String getYearStringBasedOnFlag(String componentStr) {
		String yearStr = null;
		if (this.initString.equals(DMYHMINITSTR) && (type == (byte) 17)) {
			yearStr = getYearString(componentStr, DMYHMSEP[1] + 1, DMYHMSEP[2]);
		} else if (this.initString.equals(DMYHMINITSTRT)
				&& (type == (byte) 18)) {
			yearStr = getYearString(componentStr, DMYHMSEPT[1] + 1,
					DMYHMSEPT[2]);
		} else if (this.initString.equals(MDYHMINITSTR)
				&& (type == (byte) 19)) {
			yearStr = getYearString(componentStr, MDYHMSEP[1] + 1, MDYHMSEP[2]);
		} else if (this.initString.equals(MDYHMINITSTRT)
				&& (type == (byte) 20)) {
			yearStr = getYearString(componentStr, MDYHMSEPT[1] + 1,
					MDYHMSEPT[2]);
		} else if (this.initString.equals(YEARINITSTR)) {
			// The year-only layout returns the whole text.
			yearStr = componentStr;
		} else if (this.initString.equals(YMDTINITSTR)) {
			yearStr = getYearString(componentStr, 0, YMDTSEP[0]);
		} else {
			return checkAndGetYearStrBasedOnFlag(componentStr);
		}
		return yearStr;
	}

	private String checkAndGetYearStrBasedOnFlag(String componentStr) {
		String yearStr = null;
		if (this.initString.equals(DMYTINITSTR) && (type == (byte) 8)) {
			yearStr = getYearString(componentStr, DMYTSEP[1] + 1, DMYTSEP[2]);
		} else if (this.initString.equals(MDYTINITSTR) && (type == (byte) 10)) {
			yearStr = getYearString(componentStr, MDYTSEP[1] + 1, MDYTSEP[2]);
		} else if (this.initString.equals(YMDTINITSTRT)) {
			yearStr = getYearString(componentStr, 0, YMDTSEPT[0]);
		} else if (this.initString.equals(DMYTINITSTRT)
				&& (type == (byte) 9)) {
			yearStr = getYearString(componentStr, DMYTSEPT[1] + 1,
					DMYTSEPT[2]);
		} else if (this.initString.equals(MDYTINITSTRT)
				&& (type == (byte) 11)) {
			yearStr = getYearString(componentStr, MDYTSEPT[1] + 1,
					MDYTSEPT[2]);
		}
		// Still null when no layout and type pair matched.
		return yearStr;
	}

	private String getYearString(String componentStr, int start, int end) {
		// A blank year becomes "2000", matching the placeholder the validators use.
		String yearStr = componentStr.substring(start, end);
		yearStr = yearStr.trim().length() == 0 ? "2000" : yearStr;
		return yearStr;
	}

	@Override
	protected int getMinYearValue() {
		// Gives the base class the bound last accepted by setYearRange.
		return minY;
	}

	@Override
	protected int getMaxYearValue() {
		return maxY;
	}
}
