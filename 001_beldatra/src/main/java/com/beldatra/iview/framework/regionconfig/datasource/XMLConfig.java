package com.beldatra.iview.framework.regionconfig.datasource;

import com.beldatra.iview.util.format.TimeDateFormatUtil;
import com.beldatra.iview.util.format.ValueNamePair;

/**
 * Region date and time settings: the formats a region offers (the region configuration) or the
 * formats a user chose (the user setting). A format is a ValueNamePair whose name is the
 * resource key "&lt;kind&gt;&lt;value&gt;" of mainfrm/iview/util/Res, for example
 * "DateShowFormat1".
 */
public class XMLConfig
{
    /** Name prefix of the date separators. */
    static final String DATE_SEPARATE_SYMBOL = "DateSeparateSymbol";

    /** Name prefix of the date show formats. */
    static final String DATE_SHOW_FORMAT = "DateShowFormat";

    /** Name prefix of the time formats. */
    static final String TIME_FORMAT = "TimeFormat";

    /** Name prefix of the am symbols. */
    static final String AM_FORMAT = "AmFormat";

    /** Name prefix of the pm symbols. */
    static final String PM_FORMAT = "PmFormat";

    /** Name prefix of the show-zone choice. */
    static final String SHOW_ZONE = "ShowZone";

    /** Name prefix of the show-DST choice. */
    static final String SHOW_DST = "ShowDST";

    /**
     * The separator shown in the date show formats ("$" in their texts). It is shared by the
     * region and the user configuration, so the format list follows the separator selected on
     * the date settings page before it is applied.
     */
    private static volatile String dateSeparator = null;

    /**
     * Empty until setFormats is called. The getters return copies of the array, so callers cannot
     * reorder or replace entries here, but the pairs themselves are shared.
     */
    private ValueNamePair[] dateShowFormats = new ValueNamePair[0];

    private ValueNamePair[] dateSeparateSymbols = new ValueNamePair[0];

    private ValueNamePair[] timeFormats = new ValueNamePair[0];

    private ValueNamePair[] timeAmFormats = new ValueNamePair[0];

    private ValueNamePair[] timePmFormats = new ValueNamePair[0];

    private ValueNamePair curDateSeparateSymbol = TimeDateFormatUtil.DEFAULT_DATE_SEPARATOR_SYMBOL;

    /**
     * Built through createPair so the default is a DateShowFormatPair and gets the "$"
     * replacement. Only the value of the library default is used.
     */
    private ValueNamePair curDateShowFormat = createPair(DATE_SHOW_FORMAT,
        TimeDateFormatUtil.DEFAULT_DATE_FORMAT.getValue());

    private ValueNamePair curTimeFormat = TimeDateFormatUtil.DEFAULT_TIME_FORMAT;

    private ValueNamePair curTimeAmFormat = TimeDateFormatUtil.DEFAULT_AM_FORMAT_SYMBOL;

    private ValueNamePair curTimePmFormat = TimeDateFormatUtil.DEFAULT_PM_FORMAT_SYMBOL;

    /**
     * Value 0, so the zone and the DST mark are hidden until set.
     */
    private ValueNamePair curShowZone = createPair(SHOW_ZONE, 0);

    private ValueNamePair curShowDST = createPair(SHOW_DST, 0);

    /**
     * @param value a setting read from a configuration
     * @return true if the setting is present (a ValueNamePair also needs a name)
     */
    public static boolean isValid(Object value)
    {
        if (value == null)
        {
            return false;
        }
        // Any other non-null object counts as present. A pair whose name is null, empty or only
        // blanks does not.
        if (value instanceof ValueNamePair)
        {
            String name = ((ValueNamePair) value).getName();
            return name != null && name.trim().length() > 0;
        }
        return true;
    }

    /**
     * Creates the pair of a setting kind: its name is the kind followed by the value. Date show
     * formats show the current date separator in place of "$".
     *
     * @param kind the name prefix, one of the constants of this class
     * @param value the value
     * @return the pair
     */
    static ValueNamePair createPair(String kind, int value)
    {
        // Only date show formats get the separator replacement. For example,
        // createPair(DATE_SHOW_FORMAT, 1) has value 1 and name "DateShowFormat1".
        if (DATE_SHOW_FORMAT.equals(kind))
        {
            return new DateShowFormatPair(value, kind + value);
        }
        return new ValueNamePair(value, kind + value);
    }

    /**
     * Sets the separator shown in the date show formats.
     *
     * @param separator the separator text
     */
    public void setDateSeparator(String separator)
    {
        // This is an instance method but it writes the static field, so it changes the text of
        // every date show format in every XMLConfig. The field is volatile so that toString on
        // another thread sees the new separator.
        dateSeparator = separator;
    }

    /**
     * @return the date show formats
     */
    public ValueNamePair[] getDateShowFormats()
    {
        return dateShowFormats.clone();
    }

    /**
     * @return the date separators
     */
    public ValueNamePair[] getDateSeparateSymbols()
    {
        return dateSeparateSymbols.clone();
    }

    /**
     * @return the time formats (12 or 24 hours)
     */
    public ValueNamePair[] getTimeFormats()
    {
        return timeFormats.clone();
    }

    /**
     * @return the am symbols
     */
    public ValueNamePair[] getTimeAmFormats()
    {
        return timeAmFormats.clone();
    }

    /**
     * @return the pm symbols (same order as the am symbols)
     */
    public ValueNamePair[] getTimePmFormats()
    {
        return timePmFormats.clone();
    }

    /**
     * @return the current date separator
     */
    public ValueNamePair getCurDateSeparateSymbol()
    {
        return curDateSeparateSymbol;
    }

    /**
     * @return the current date show format
     */
    public ValueNamePair getCurDateShowFormat()
    {
        return curDateShowFormat;
    }

    /**
     * @return the current time format
     */
    public ValueNamePair getCurTimeFormat()
    {
        return curTimeFormat;
    }

    /**
     * @return the current am symbol
     */
    public ValueNamePair getCurTimeAmFormat()
    {
        return curTimeAmFormat;
    }

    /**
     * @return the current pm symbol
     */
    public ValueNamePair getCurTimePmFormat()
    {
        return curTimePmFormat;
    }

    /**
     * @return whether the zone is shown (value 1) or not (value 0)
     */
    public ValueNamePair getCurShowZone()
    {
        return curShowZone;
    }

    /**
     * @return whether the DST mark is shown (value 1) or not (value 0)
     */
    public ValueNamePair getCurShowDST()
    {
        return curShowDST;
    }

    /**
     * @param pair the date separator
     */
    public void setCurDateSeparateSymbol(ValueNamePair pair)
    {
        this.curDateSeparateSymbol = pair;
    }

    /**
     * @param pair the date show format
     */
    public void setCurDateShowFormat(ValueNamePair pair)
    {
        this.curDateShowFormat = pair;
    }

    /**
     * @param pair the time format
     */
    public void setCurTimeFormat(ValueNamePair pair)
    {
        this.curTimeFormat = pair;
    }

    /**
     * @param pair the am symbol
     */
    public void setCurTimeAmFormat(ValueNamePair pair)
    {
        this.curTimeAmFormat = pair;
    }

    /**
     * @param pair the pm symbol
     */
    public void setCurTimePmFormat(ValueNamePair pair)
    {
        this.curTimePmFormat = pair;
    }

    /**
     * @param show true to show the zone
     */
    public void setCurShowZone(boolean show)
    {
        this.curShowZone = createPair(SHOW_ZONE, show ? 1 : 0);
    }

    /**
     * @param show true to show the DST mark
     */
    public void setCurShowDST(boolean show)
    {
        this.curShowDST = createPair(SHOW_DST, show ? 1 : 0);
    }

    /**
     * Sets the formats a region offers (used by DataSource when reading the region
     * configuration).
     */
    void setFormats(ValueNamePair[] dateShow, ValueNamePair[] dateSeparators, ValueNamePair[] time,
        ValueNamePair[] am, ValueNamePair[] pm)
    {
        // The arrays are stored as given, not copied, so the caller must not change them
        // afterwards.
        this.dateShowFormats = dateShow;
        this.dateSeparateSymbols = dateSeparators;
        this.timeFormats = time;
        this.timeAmFormats = am;
        this.timePmFormats = pm;
    }

    /**
     * A date show format: "$" in its text stands for the date separator.
     */
    private static final class DateShowFormatPair extends ValueNamePair
    {
        DateShowFormatPair(int value, String name)
        {
            super(value, name);
        }

        @Override
        public String toString()
        {
            String text = super.toString();
            // The static field is read once, so a concurrent change cannot slip in between the
            // null check and the replacement.
            String separator = dateSeparator;
            if (separator == null)
            {
                separator = TimeDateFormatUtil.getCurDateSeparatorSymbol();
            }
            // With no separator at all, the "$" stays in the text. replace substitutes every "$":
            // for example, a text with two "$" and separator "-" shows two "-".
            if (text.indexOf('$') != -1 && separator != null)
            {
                text = text.replace("$", separator);
            }
            return text;
        }

        @Override
        public boolean equals(Object other)
        {
            // Equality stays that of ValueNamePair. The shown separator affects only toString.
            return super.equals(other);
        }

        @Override
        public int hashCode()
        {
            return super.hashCode();
        }
    }
}
