/*
 * Swing panel for entering a date, a time or both in one fixed-width text field, with up/down
 * spinner buttons and, for layouts that contain a date, a '...' button that opens a modal chooser
 * dialog. A byte layout code picks the field order and clock style; the constructors normalise it,
 * rebuild the blank templates and create the InmDateDocument that constrains typing, and jbInit
 * wires the listeners and the grid. The text in the field is the source of truth: getters reparse
 * it through CalendarToolkit into a GregorianCalendar in a fixed GMT-offset zone, and setters and
 * spinner steps change such a calendar and render it back. A tooltip pattern such as yyyy/MM/dd
 * HH:mm:ss (with '/' and ':' as separators) also serves as a position map, so arrow keys and
 * spinners know which field the caret is on. Separators, AM/PM symbols and blank templates live in
 * static fields of InmDateDocument, so constructing any chooser rewrites them for every chooser.
 */
package com.beldatra.imap12.util.dateChooser;

import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.templates.utils.MultiRowToolTip;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.ScreenUIToolKit;
import com.beldatra.iview.util.adapter.ResourceMngHelper;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.ResourceBundle;
import java.util.TimeZone;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToolTip;
import javax.swing.KeyStroke;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.event.DocumentListener;

/**
 * The panel places the text field in grid column 0, the two stacked spinner buttons in column 1
 * and, for date layouts, the '...' button in column 2; the index field counts these columns as
 * jbInit adds them.
 */
public class InmDateChooser extends JPanel {

    /*
     * Field layouts: Y = year, M = month, D = day, T = hour/minute/second, HM = hour/minute.
     * A trailing T means a 12-hour clock with an AM/PM field.
     */
    public static final byte HAS_YF = 0;

    public static final byte HAS_YMF = 1;

    public static final byte HAS_YMDF = 2;

    /**
     * The DMY and MDY codes share their shapes with the YMD counterparts; covertStyle swaps
     * between them according to InmDateDocument.defaultType, so a public constructor asked for one
     * order may produce another.
     */
    public static final byte HAS_DMYF = 15;
    public static final byte HAS_MDYF = 16;

    public static final byte HAS_YMDTF = 3;

    /**
     * Each code ending in T is the 12-hour twin of the plain layout; checkTypeforAmAndPm maps
     * plain to T when InmDateDocument.isAM_PMEnable is set, and twelveLock lists all eight T
     * codes.
     */
    public static final byte HAS_YMDTFT = 7;

    public static final byte HAS_DMYTF = 8;

    public static final byte HAS_DMYTFT = 9;

    public static final byte HAS_MDYTF = 10;

    public static final byte HAS_MDYTFT = 11;

    /**
     * The four time-only layouts HAS_TF, HAS_TFT, HAS_HMF and HAS_HMFT are the only ones for which
     * jbInit adds no '...' dialog button.
     */
    public static final byte HAS_TF = 4;

    public static final byte HAS_TFT = 12;

    /**
     * The HM layouts leave out seconds; their 12-hour variants end in hour, minute and the AM/PM
     * marker.
     */
    public static final byte HAS_YMDHMF = 5;

    public static final byte HAS_YMDHMFT = 13;

    public static final byte HAS_DMYHMF = 17;
    public static final byte HAS_DMYHMFT = 18;
    public static final byte HAS_MDYHMF = 19;
    public static final byte HAS_MDYHMFT = 20;

    public static final byte HAS_HMF = 6;

    public static final byte HAS_HMFT = 14;


    /**
     * Supplies the three titles Date_Setting, Year_Setting and Time_Date_Setting read in
     * checkHasFieldsAndSetDateTitle; the chosen title is also the accessible name and the dialog
     * title.
     */
    protected static final ResourceBundle res = ResourceMngHelper.getResourceBundleFromPropertyFile("mainfrm/imap12/util/dateChooser/Res");

    private static final long serialVersionUID = 1L;

    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(InmDateChooser.class, "IVIEW");

    private static final int TWENTY_FOUR = 24;
    /**
     * Length of the date part plus the following space: with one-character separators 'yyyy/MM/dd
     * ' or 'dd/MM/yyyy ' is 4+1+2+1+2+1 = 11 characters, so substring(YMDLENGTH) starts at the
     * first hour digit.
     */
    private static final int YMDLENGTH = 11;
    /**
     * Placeholder year given to calendars built from time-only layouts, which have no date fields
     * of their own.
     */
    private static final int DEFAULT_YEAR = 2000;
    private static final Dimension BTN_SIZE = new Dimension(22, 21);
    /**
     * Exclusive upper limit for the bounds accepted by setYearRange; a bound of 10000 or more, or
     * of 0 or less, leaves the previous bound in place.
     */
    private static final int MAXIMAL_YEAR_VALUE = 10000;
    /**
     * Fifteen minutes in milliseconds, 60 * 1000 * 15 = 900000; the qualified reference to
     * FIFTEEN_MINUTES, declared further down, is allowed and resolves to the constant 15.
     */
    private static final int FIFTEEN_MINUTES_TO_MILLISECONDS = 60 * 1000 * InmDateChooser.FIFTEEN_MINUTES;
    
    /**
     * Default year bounds used by the spinners, the dialog and the document until setYearRange
     * replaces them.
     */
    private static final int DEFAULT_MAX_YEAR = 2038;
    private static final int DEFAULT_MIN_YEAR = 1970;
    private static final int FIFTEEN_MINUTES = 15;
    /**
     * Tokens joined into the per-layout pattern; the same string drives getFieldChar and, with tt
     * replaced by a, the SimpleDateFormat in paste, so HH/hh and MM/mm must keep their
     * SimpleDateFormat meanings.
     */
    private static final String TOOLTIP_HOUR = "HH";
    private static final String TOOLTIP_S_HOUR = "hh";
    private static final String TOOLTIP_MINUTE = "mm";
    private static final String TOOLTIP_SECOND = "ss";
    private static final String TOOLTIP_TT = "tt";
    private static final String TOOLTIP_YEAR = "yyyy";
    private static final String TOOLTIP_DAY = "dd";
    private static final String TOOLTIP_MONTH = "MM";
    /**
     * Letters looked up in the tooltip to decide which field the caret is on; case matters: M is
     * month and m minute, H the 24-hour and h the 12-hour hour, both stepped by increaseHour.
     */
    private static final char FIELD_YEAR_CHAR = 'y';
    private static final char FIELD_MONTH_CHAR = 'M';
    private static final char FIELD_DAY_CHAR = 'd';
    private static final char FIELD_HOUR_CHAR = 'H';
    private static final char FIELD_S_HOUR_CHAR = 'h';
    private static final char FIELD_MINUTE_CHAR = 'm';
    private static final char FIELD_SECOND_CHAR = 's';
    private static final char FIELD_TT_CHAR = 't';
    /**
     * Spinner auto-repeat timing in milliseconds: the first repeat comes after 200 ms, then one
     * every 50 ms while the button stays pressed; delayTime and periodTime below hold these values
     * class-wide.
     */
    private static final int DEFAULT_DELAY = 200;
    private static final int DEFAULT_PERIOD = 50;

    /**
     * Default delay time of increase / decrease buton
     */
    private static int delayTime = InmDateChooser.DEFAULT_DELAY;
    /**
     * Default period time of increase / decrease buton
     */
    private static int periodTime = InmDateChooser.DEFAULT_PERIOD;


    /**
     * Text as it was just before a user change; key presses, spinner presses and an applied dialog
     * write it together with oldCaretPosition.
     */
    protected String oldValue = null;

    protected int oldCaretPosition = 0;

    /**
     * Created in initTimeTextField before any listener is attached; jbInit replaces its default
     * document with the layout-specific InmDateDocument.
     */
    protected JTextField timeTextField = null;

    /**
     * Spinner buttons; they are enabled only while the field is both enabled and editable, see
     * setEnabled and the editable property listener.
     */
    protected JButton incttButton = null;
    protected JButton decttButton = null;

    /**
     * Set to true by TimeTextFieldkeyListener when the last key pressed in an editable field was
     * Backspace or Delete, and to false for any other key.
     */
    protected boolean keyFlag = false;


    /**
     * Every assignment in this class, including the constructor flags and setEnableHour24, stores
     * false, so modifyTextFieldText always takes its 24-to-00 and 00-to-12 paths.
     */
    private boolean b24Enable = false;
    /**
     * Last calendar pushed into the field; it is not kept in step with typing, which is why the
     * getters reparse the text instead of returning this field.
     */
    private Calendar calendar = null;
    /**
     * Layout code; -1 only until a constructor stores a supported code or the HAS_YMDTF fallback.
     */
    private byte hasFields = -1;
    private Frame parentFrame = null;
    /**
     * Built in checkFlagAndSetDateDocAndToolTip from the layout's blank template and separator
     * index array; getFieldChar and setSelection read that array too.
     */
    private InmDateDocument dateDocument = null;
    private JButton activeTimeChooseButton = null;
    private String dateTitle = null;
    /**
     * Created before the timers below, because field initialisers run in textual order and each
     * Timer receives its action at construction.
     */
    private transient InmDateChooser.SpinnerAction incttAction = new InmDateChooser.SpinnerAction(true);
    private transient InmDateChooser.SpinnerAction decttAction = new InmDateChooser.SpinnerAction(false);
    private String toolTipText = null;

    /**
     * Year bounds: spinners wrap between them, modifyYear raises a low year to minYear, and both
     * are handed to the dialog.
     */
    private int minYear = InmDateChooser.DEFAULT_MIN_YEAR;
    private int maxYear = InmDateChooser.DEFAULT_MAX_YEAR;
    /**
     * Re-entry guard so the '...' button does nothing while its modal dialog is already showing.
     */
    private boolean isAlreadyOpenDailog = false;
    /**
     * Fixed-offset GMT zone derived from the last calendar supplied; every parsed calendar is
     * created in it.
     */
    private TimeZone timeZone = null;

    private transient Icon enableUpIcon = null;
    private transient Icon enableDownIcon = null;
    private transient Icon disenableUpIcon = null;
    private transient Icon disenableDownIcon = null;

    /**
     * All eight 12-hour layouts; is12_HourLock scans this array.
     */
    private final byte[] twelveLock = new byte[]{InmDateChooser.HAS_YMDTFT, InmDateChooser.HAS_MDYTFT, InmDateChooser.HAS_HMFT,
            InmDateChooser.HAS_MDYHMFT, InmDateChooser.HAS_DMYTFT, InmDateChooser.HAS_TFT, InmDateChooser.HAS_YMDHMFT,
            InmDateChooser.HAS_DMYHMFT};

    /**
     * timer with action event.
     * fire interval = periodTime
     */
    private Timer incctimer = new Timer(periodTime, incttAction);

    /**
     * timer with action event.
     * fire interval = periodTime
     */
    private Timer decctimer = new Timer(periodTime, decttAction);

    /**
     * Zone of the calendar last given to a constructor or setCalendar, kept so getCalendar(true)
     * can hand back the value in that zone; spinner steps use setCalendarInternal and leave it
     * alone.
     */
    private TimeZone preTimeZone = null;

    /**
     * When true, pressing Enter or losing focus raises a year below minYear to minYear.
     */
    private boolean autoAdjust = false;

    /**
     * Next free grid column; it ends at 3 when the '...' button is added and at 2 otherwise, and
     * subclasses read it through getCompIndex.
     */
    private int index = 0;


    /**
     * Copy of the layout's tooltip pattern, used by paste to validate clipboard text.
     */
    private String dateFormat = "";


    /**
     * Starts from the current time in the default zone; the layout passes through covertStyle in
     * the delegated two-argument constructor.
     */
    public InmDateChooser(byte hf) {
        this(hf, new GregorianCalendar());
    }

    /**
     * constructor.
     *
     * @param hf           has the field year, month, day, hour and minute or not?
     * @param b24Enable    ignored; the 24 hour style is always disabled
     */

    public InmDateChooser(byte hf, boolean b24Enable) {
        // The b24Enable argument is dropped and false is forwarded in its place.
        this(hf, new GregorianCalendar(), false);
    }

    /**
     * constructor.
     *
     * @param hfValue        has the field year, month, day, hour and minute or not?
     * @param calendar       calendar instance
     * @param b24Enable      ignored; the 24 hour style is always disabled
     */

    public InmDateChooser(byte hfValue, Calendar calendar, boolean b24Enable) {
        // covertStyle may replace the date order with that of InmDateDocument.defaultType, e.g.
        // HAS_DMYTF with a default of HAS_YMDTF becomes HAS_YMDTF.
        byte hf = covertStyle(hfValue);

        this.b24Enable = false;

        // An unsupported code such as 21 or -1 falls back to HAS_YMDTF; a supported code is turned
        // into its 12-hour twin when AM/PM is globally enabled.
        if (!isCurrentSupportType(hf)) {
            hasFields = InmDateChooser.HAS_YMDTF;
        } else {
            hasFields = hf;
            if (InmDateDocument.isAM_PMEnable) {
                hasFields = checkTypeforAmAndPm(hf);
            }
        }
        // changeTimeZoneID records the caller's zone in preTimeZone and returns a GMT offset ID;
        // the new calendar copies the caller's wall-clock fields rather than its instant, so the
        // shown value matches what the caller saw in its own zone.
        timeZone = TimeZone.getTimeZone(changeTimeZoneID(calendar));
        this.calendar = new GregorianCalendar(timeZone);
        // Calendar.set leaves the milliseconds of the current moment in place; only year through
        // second are copied.
        this.calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE),
                calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));

        // The templates must be rebuilt before jbInit, because the document created there takes
        // the current static template strings.
        initDateDocumentString();
        jbInit();
    }

    /**
     * constructor.
     *
     * @param hfValue        has the field year, month, day, hour and minute or not?
     * @param calendar       calendar instance
     */

    public InmDateChooser(byte hfValue, Calendar calendar) {
        // Same steps as the three-argument constructor, except that b24Enable is not touched and
        // keeps its default of false.
        byte hf = covertStyle(hfValue);

        if (!isCurrentSupportType(hf)) {
            hasFields = InmDateChooser.HAS_YMDTF;
        } else {
            hasFields = hf;
            if (InmDateDocument.isAM_PMEnable) {
                hasFields = checkTypeforAmAndPm(hf);
            }
        }
        timeZone = TimeZone.getTimeZone(changeTimeZoneID(calendar));
        this.calendar = new GregorianCalendar(timeZone);
        this.calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE),
                calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));

        initDateDocumentString();
        jbInit();
    }


    /**
     * constructor.
     */

    public InmDateChooser() {
        // The default layout and the current global AM/PM symbols and separators are passed back
        // in, so the symbol and separator checks in the delegated constructor find nothing to
        // replace.
        this(InmDateDocument.defaultType, new GregorianCalendar(),
                InmDateDocument.time_AM_PM_symbols, InmDateDocument.timeSeparator, InmDateDocument.dateSeparator);
    }


    /**
     * constructor.
     *
     * @param isTime24Enable ignored; the 24 hour style is always disabled
     */

    public InmDateChooser(boolean isTime24Enable) {
        this(InmDateDocument.defaultType, new GregorianCalendar(),
                InmDateDocument.time_AM_PM_symbols, InmDateDocument.timeSeparator, InmDateDocument.dateSeparator, false);
    }

    /**
     * constructor.
     *
     * @param hf                     has the field year, month, day, hour and minute or not?
     * @param calendr                calendar instance
     * @param timeAmPmSymbols        the AM / PM symbols
     * @param curTimeSeparatorSymbol the time separator
     * @param curDateSeparatorSymbol the date separator
     * @param b24Enable              ignored; the 24 hour style is always disabled
     */

    private InmDateChooser(byte hf, Calendar calendr,
                           String[] timeAmPmSymbols, String curTimeSeparatorSymbol, String curDateSeparatorSymbol, boolean b24Enable) {
        // The code is not passed through covertStyle here, so InmDateDocument.defaultType is used
        // as is.
        this.b24Enable = false;
        if (!isCurrentSupportType(hf)) {
            hasFields = InmDateChooser.HAS_YMDTF;
        } else {
            hasFields = hf;
            if (InmDateDocument.isAM_PMEnable) {
                hasFields = checkTypeforAmAndPm(hf);
            }
        }

        timeZone = TimeZone.getTimeZone(changeTimeZoneID(calendr));


        this.calendar = new GregorianCalendar(timeZone);


        this.calendar.set(calendr.get(Calendar.YEAR), calendr.get(Calendar.MONTH), calendr.get(Calendar.DATE),
                calendr.get(Calendar.HOUR_OF_DAY), calendr.get(Calendar.MINUTE), calendr.get(Calendar.SECOND));

        // The symbol array is replaced only when it has the same length and every entry differs at
        // the same index: against current {AM, PM}, {a, p} is taken while {AM, pm} is ignored.
        if (!isAmAndPmEqual(timeAmPmSymbols)) {
            InmDateDocument.time_AM_PM_symbols = timeAmPmSymbols;
        }

        // Separators are global, so a different value here changes the templates and tooltips of
        // every chooser built afterwards.
        if ((InmDateDocument.timeSeparator == null) || (!InmDateDocument.timeSeparator.equals(curTimeSeparatorSymbol))) {
            InmDateDocument.timeSeparator = curTimeSeparatorSymbol;
        }

        if ((InmDateDocument.dateSeparator == null) || (!InmDateDocument.dateSeparator.equals(curDateSeparatorSymbol))) {
            InmDateDocument.dateSeparator = curDateSeparatorSymbol;
        }

        initDateDocumentString();

        jbInit();
    }


    /**
     * constructor.
     *
     * @param hf               has the field year, month, day, hour and minute or not?
     * @param calendar
     * @param timeAmAndPmSymbols
     * @param curTimeSeparatorSymbol
     * @param curDateSeparatorSymbol
     */

    private InmDateChooser(byte hf, Calendar calendar,
                           String[] timeAmAndPmSymbols, String curTimeSeparatorSymbol, String curDateSeparatorSymbol) {
        if (!isCurrentSupportType(hf)) {
            hasFields = InmDateChooser.HAS_YMDTF;
        } else {
            hasFields = hf;
            if (InmDateDocument.isAM_PMEnable) {
                hasFields = checkTypeforAmAndPm(hf);
            }
        }

        timeZone = TimeZone.getTimeZone(changeTimeZoneID(calendar));


        this.calendar = new GregorianCalendar(timeZone);


        this.calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE),
                calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));

        if (!isAmAndPmEqual(timeAmAndPmSymbols)) {
            InmDateDocument.time_AM_PM_symbols = timeAmAndPmSymbols;
        }

        if ((InmDateDocument.timeSeparator == null) || (!InmDateDocument.timeSeparator.equals(curTimeSeparatorSymbol))) {
            InmDateDocument.timeSeparator = curTimeSeparatorSymbol;
        }

        if ((InmDateDocument.dateSeparator == null) || (!InmDateDocument.dateSeparator.equals(curDateSeparatorSymbol))) {
            InmDateDocument.dateSeparator = curDateSeparatorSymbol;
        }

        initDateDocumentString();

        jbInit();
    }

    /**
     * add a document listener .
     *
     * @param listener DocumentListener.
     */
    public void addDocumentListener(DocumentListener listener) {
        // Listeners are attached to the InmDateDocument, so they see changes from typing, paste,
        // spinners and setText alike.
        dateDocument.addDocumentListener(listener);
    }

    /**
     * remove a document listener .
     *
     * @param listener DocumentListener.
     */
    public void removeocumentListener(DocumentListener listener) {
        dateDocument.removeDocumentListener(listener);
    }


    /**
     * init the format string.
     */
    private void initDateDocumentString() {
        // Blank templates hold one space per digit; with '/' and ':' YMDTINITSTR is '    /  /
        // :  :  ', 19 characters, where the five spaces after the second '/' cover two day digits,
        // the gap and two hour digits.
        InmDateDocument.YEARINITSTR = "    ";
        InmDateDocument.YMINITSTR = "    " + InmDateDocument.dateSeparator + "  ";
        InmDateDocument.YMDINITSTR = "    " + InmDateDocument.dateSeparator
                + "  " + InmDateDocument.dateSeparator + "  ";
        InmDateDocument.DMYINITSTR = "  " + InmDateDocument.dateSeparator
                + "  " + InmDateDocument.dateSeparator + "    ";
        InmDateDocument.MDYINITSTR = "  " + InmDateDocument.dateSeparator
                + "  " + InmDateDocument.dateSeparator + "    ";
        InmDateDocument.YMDHMINITSTR = "    " + InmDateDocument.dateSeparator
                + "  " + InmDateDocument.dateSeparator + "     "
                + InmDateDocument.timeSeparator + "  ";
        // Each template ending in T appends three spaces for the gap and the AM/PM marker,
        // matching the ' tt' ending of the 12-hour tooltips.
        InmDateDocument.YMDHMINITSTRT = "    " + InmDateDocument.dateSeparator
                + "  " + InmDateDocument.dateSeparator + "     "
                + InmDateDocument.timeSeparator + "  " + "   ";
        // DMY and MDY put the four-digit year last, so the seven spaces after the second separator
        // cover four year digits, the gap and two hour digits, giving the same width as the YMD
        // form.
        InmDateDocument.DMYHMINITSTR = "  " + InmDateDocument.dateSeparator
                + "  " + InmDateDocument.dateSeparator + "   " + "    "
                + InmDateDocument.timeSeparator + "  ";
        InmDateDocument.DMYHMINITSTRT = "  " + InmDateDocument.dateSeparator
                + "  " + InmDateDocument.dateSeparator + "   " + "    "
                + InmDateDocument.timeSeparator + "  " + "   ";
        InmDateDocument.MDYHMINITSTR = "  " + InmDateDocument.dateSeparator
                + "  " + InmDateDocument.dateSeparator + "   " + "    "
                + InmDateDocument.timeSeparator + "  ";
        InmDateDocument.MDYHMINITSTRT = "  " + InmDateDocument.dateSeparator
                + "  " + InmDateDocument.dateSeparator + "   " + "    "
                + InmDateDocument.timeSeparator + "  " + "   ";
        InmDateDocument.HMINITSTR = "  " + InmDateDocument.timeSeparator + "  ";
        InmDateDocument.TIMEINITSTR = "  " + InmDateDocument.timeSeparator + "  " + InmDateDocument.timeSeparator
                + "  ";
        InmDateDocument.YMDTINITSTR = "    " + InmDateDocument.dateSeparator + "  "
                + InmDateDocument.dateSeparator + "     " + InmDateDocument.timeSeparator
                + "  " + InmDateDocument.timeSeparator + "  ";
        InmDateDocument.DMYTINITSTR = "  " + InmDateDocument.dateSeparator
                + "  " + InmDateDocument.dateSeparator + "   " + "    "
                + InmDateDocument.timeSeparator + "  " + InmDateDocument.timeSeparator + "  ";
        InmDateDocument.MDYTINITSTR = "  " + InmDateDocument.dateSeparator
                + "  " + InmDateDocument.dateSeparator + "   " + "    "
                + InmDateDocument.timeSeparator + "  " + InmDateDocument.timeSeparator + "  ";
        InmDateDocument.TIMEINITSTRT = "  " + InmDateDocument.timeSeparator + "  " + InmDateDocument.timeSeparator
                + "  " + "   ";
        InmDateDocument.YMDTINITSTRT = "    " + InmDateDocument.dateSeparator + "  "
                + InmDateDocument.dateSeparator + "     " + InmDateDocument.timeSeparator
                + "  " + InmDateDocument.timeSeparator + "  " + "   ";
        InmDateDocument.DMYTINITSTRT = "  " + InmDateDocument.dateSeparator
                + "  " + InmDateDocument.dateSeparator + "   " + "    "
                + InmDateDocument.timeSeparator + "  " + InmDateDocument.timeSeparator + "  " + "   ";
        // The DMY and MDY shapes are identical, so the 12-hour MDY template reuses the DMY string.
        InmDateDocument.MDYTINITSTRT = InmDateDocument.DMYTINITSTRT;
        InmDateDocument.HMINITSTRT = "  " + InmDateDocument.timeSeparator + "  " + "   ";
    }

    /**
     * Maps each 24-hour layout that has hours to its 12-hour twin; date-only and year layouts, and
     * codes that are already 12-hour, pass through unchanged.
     */
    private byte checkTypeforAmAndPm(byte timeFormat) {
        byte type = timeFormat;
        switch (type) {
            case HAS_YMDTF:
                type = InmDateChooser.HAS_YMDTFT;
                break;

            case HAS_TF:
                type = InmDateChooser.HAS_TFT;
                break;


            case HAS_YMDHMF:
                type = InmDateChooser.HAS_YMDHMFT;
                break;

            case HAS_HMF:

                type = InmDateChooser.HAS_HMFT;
                break;

            case HAS_DMYTF:
                type = InmDateChooser.HAS_DMYTFT;
                break;

            case HAS_MDYTF:
                type = InmDateChooser.HAS_MDYTFT;
                break;

            case HAS_DMYHMF:
                type = InmDateChooser.HAS_DMYHMFT;
                break;

            case HAS_MDYHMF:
                type = InmDateChooser.HAS_MDYHMFT;
                break;

            default:
                break;
        }

        return type;

    }

    /**
     * Order matters: the title is needed for the accessible name, the text field must exist before
     * listeners and the document are attached, the spinner buttons before setName, and the
     * document before the initial text is rendered.
     */
    private void jbInit() {

        checkHasFieldsAndSetDateTitle();
        getAccessibleContext().setAccessibleName(dateTitle);

        initTimeTextField();

        // This listener snapshots text and caret on every key, editable or not, and on Enter
        // applies the autoAdjust year correction.
        timeTextField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                oldValue = timeTextField.getText();
                oldCaretPosition = timeTextField.getCaretPosition();
                if ((e.getKeyCode() == KeyEvent.VK_ENTER) && (autoAdjust)) {
                    modifyYear();
                }
            }
        });

        timeTextField.addFocusListener(new TimeTextFieldFocusListener());

        // Reset the column counter; the text field occupies column 0.
        index = 0;

        checkFlagAndSetDateDocAndToolTip();
        // The pattern is kept for paste validation, and the tooltip shows the same pattern to the
        // user.
        dateFormat = toolTipText;
        timeTextField.setToolTipText(toolTipText);

        dateDocument.setFormatString(toolTipText);

        timeTextField.setFont(UIManager.getFont("Label.font"));

        dateDocument.setYearRange(minYear, maxYear);

        dateDocument.setTimeZone(timeZone);
        dateDocument.setEnableHour24(b24Enable);
        // Installing the document replaces the field's model, so nothing is shown until
        // updateTextFieldString runs at the end of jbInit.
        timeTextField.setDocument(dateDocument);

        setLayout(new GridBagLayout());
        timeTextField.setPreferredSize(new Dimension(30, 21));
        // The text field spans two rows so the two half-height spinner buttons can stack beside
        // it, and weightx 1.0 gives it all horizontal slack.
        add(timeTextField, new GridBagConstraints(index, 0, 1, 2, 1.0,
                0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 0), 0, 0));


        index++;


        // Second key listener, handling Up/Down stepping and the Backspace/Delete flag; the first
        // one above snapshots state unconditionally.
        timeTextField.addKeyListener(new TimeTextFieldkeyListener());
        timeTextField.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                timeTextField.setCaretPosition(0);
            }
        });

        initIconAndButton();

        // Keeps spinner enablement and icons in line with later setEditable calls on the field.
        timeTextField.addPropertyChangeListener(getTimeTextFieldPropertyChangeListener());


        index++;
        // True for every layout containing a date part, 17 of the 21 codes; only the four
        // time-only layouts go without the '...' button.
        boolean flag = hasFields == HAS_YF || hasFields == HAS_YMF
                || hasFields == HAS_YMDF || hasFields == InmDateChooser.HAS_DMYF || hasFields == InmDateChooser.HAS_MDYF || hasFields == HAS_YMDTF
                || hasFields == HAS_YMDTFT || hasFields == InmDateChooser.HAS_DMYTF || hasFields == InmDateChooser.HAS_DMYTFT
                || hasFields == InmDateChooser.HAS_MDYTF || hasFields == InmDateChooser.HAS_MDYTFT || hasFields == HAS_YMDHMF
                || hasFields == InmDateChooser.HAS_YMDHMFT || hasFields == InmDateChooser.HAS_DMYHMF ||
                hasFields == InmDateChooser.HAS_DMYHMFT || hasFields == InmDateChooser.HAS_MDYHMF || hasFields == InmDateChooser.HAS_MDYHMFT;

        if (flag) {
            activeTimeChooseButton = new JButton("...");
            activeTimeChooseButton.setPreferredSize(BTN_SIZE);
            activeTimeChooseButton.setMaximumSize(BTN_SIZE);
            activeTimeChooseButton.setMinimumSize(BTN_SIZE);
            add(activeTimeChooseButton, new GridBagConstraints(index, 0, 1, 2,
                    0.0, 0.1, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
            activeTimeChooseButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    activeTimeChooseButtonActionPerformed(e);
                }
            });

            // Enter on the focused '...' button clicks it, feeding the same action listener as a
            // mouse click.
            activeTimeChooseButton.registerKeyboardAction(new ActionListener() {
                                                              @Override
                                                              public void actionPerformed(ActionEvent e) {
                                                                  ((AbstractButton) e.getSource()).doClick();
                                                              }
                                                          }, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false),
                    JComponent.WHEN_FOCUSED);

            index++;
        }

        // The timers were built with the period as their delay; the separate initial delay means a
        // short click yields only the single step done in doMousePressed.
        incctimer.setInitialDelay(delayTime);
        decctimer.setInitialDelay(delayTime);

        // The overridden setName also names the children, so it can run only after the text field
        // and both spinner buttons exist.
        setName("InmDateChooser");

        // Renders the constructor's calendar into the new document with the selection collapsed at
        // 0.
        updateTextFieldString(calendar);
    }

    /**
     * Date-only layouts get Date_Setting, HAS_YF gets Year_Setting, and all others, the time-only
     * layouts included, get Time_Date_Setting.
     */
    private void checkHasFieldsAndSetDateTitle() {
        if (hasFields == InmDateChooser.HAS_DMYF ||
                hasFields == InmDateChooser.HAS_MDYF ||
                hasFields == InmDateChooser.HAS_YMDF || hasFields == InmDateChooser.HAS_YMF) {
            dateTitle = res.getString("Date_Setting");
        } else {
            if (hasFields == InmDateChooser.HAS_YF) {
                dateTitle = res.getString("Year_Setting");
            } else {
                dateTitle = res.getString("Time_Date_Setting");
            }
        }
    }

    /**
     * Creates the document from the layout's blank template and separator index array and builds
     * the matching tooltip pattern; the layouts are split across two switches, continued in
     * setDateDocAndToolTipBasedOnFlag.
     */
    private void checkFlagAndSetDateDocAndToolTip() {
        switch (hasFields) {
            case HAS_YF:
                dateDocument = new InmDateDocument(timeTextField, InmDateDocument.YEARINITSTR, InmDateDocument.YEARSEP, InmDateChooser.HAS_YF);
                toolTipText = InmDateChooser.TOOLTIP_YEAR;
                break;
            case HAS_YMF:
                dateDocument = new InmDateDocument(timeTextField, InmDateDocument.YMINITSTR, InmDateDocument.YMSEP, InmDateChooser.HAS_YMF);
                // The tooltip and the template must be equally long for getFieldChar to map a
                // caret index to a pattern letter; with one-character separators 'yyyy/MM' matches
                // the seven-character YMINITSTR.
                toolTipText = InmDateChooser.TOOLTIP_YEAR + InmDateDocument.dateSeparator + InmDateChooser.TOOLTIP_MONTH;
                break;
            case HAS_YMDF:
                dateDocument = new InmDateDocument(timeTextField, InmDateDocument.YMDINITSTR, InmDateDocument.YMDSEP, InmDateChooser.HAS_YMDF);
                toolTipText = InmDateChooser.TOOLTIP_YEAR + InmDateDocument.dateSeparator + InmDateChooser.TOOLTIP_MONTH + InmDateDocument.dateSeparator + InmDateChooser.TOOLTIP_DAY;
                break;
            case HAS_TF:
                dateDocument = new InmDateDocument(timeTextField, InmDateDocument.TIMEINITSTR, InmDateDocument.TIMESEP, InmDateChooser.HAS_TF);
                toolTipText = InmDateChooser.TOOLTIP_HOUR + InmDateDocument.timeSeparator + InmDateChooser.TOOLTIP_MINUTE + InmDateDocument.timeSeparator + InmDateChooser.TOOLTIP_SECOND;
                break;
            case HAS_YMDHMF:
                dateDocument = new InmDateDocument(timeTextField, InmDateDocument.YMDHMINITSTR, InmDateDocument.YMDHMSEP, InmDateChooser.HAS_YMDHMF);
                // The date and time halves are joined by a literal space, the same gap the
                // template leaves before the hour.
                toolTipText = InmDateChooser.TOOLTIP_YEAR + InmDateDocument.dateSeparator + InmDateChooser.TOOLTIP_MONTH + InmDateDocument.dateSeparator + InmDateChooser.TOOLTIP_DAY + ' ' + InmDateChooser.TOOLTIP_HOUR + InmDateDocument.timeSeparator + InmDateChooser.TOOLTIP_MINUTE;
                break;
            case HAS_HMF:

                dateDocument = new InmDateDocument(timeTextField, InmDateDocument.HMINITSTR,
                        InmDateDocument.HMSEP, InmDateChooser.HAS_HMF);
                toolTipText = InmDateChooser.TOOLTIP_HOUR + InmDateDocument.timeSeparator + InmDateChooser.TOOLTIP_MINUTE;
                break;
            case HAS_YMDHMFT:
                dateDocument = new InmDateDocument(timeTextField, InmDateDocument.YMDHMINITSTRT,
                        InmDateDocument.YMDHMSEPT, InmDateChooser.HAS_YMDHMFT);
                // 12-hour patterns use hh and end in ' tt', three characters matching the extra
                // template spaces.
                toolTipText = InmDateChooser.TOOLTIP_YEAR + InmDateDocument.dateSeparator + InmDateChooser.TOOLTIP_MONTH + InmDateDocument.dateSeparator + InmDateChooser.TOOLTIP_DAY + ' '
                        + InmDateChooser.TOOLTIP_S_HOUR + InmDateDocument.timeSeparator + InmDateChooser.TOOLTIP_MINUTE + ' ' + InmDateChooser.TOOLTIP_TT;
                break;
            case HAS_DMYF:
                dateDocument = new InmDateDocument(timeTextField, InmDateDocument.DMYINITSTR, InmDateDocument.DMYSEP, InmDateChooser.HAS_DMYF);
                toolTipText = InmDateChooser.TOOLTIP_DAY + InmDateDocument.dateSeparator + InmDateChooser.TOOLTIP_MONTH + InmDateDocument.dateSeparator + InmDateChooser.TOOLTIP_YEAR;
                break;
            case HAS_MDYF:
                dateDocument = new InmDateDocument(timeTextField, InmDateDocument.MDYINITSTR, InmDateDocument.MDYSEP, InmDateChooser.HAS_MDYF);
                toolTipText = InmDateChooser.TOOLTIP_MONTH + InmDateDocument.dateSeparator + InmDateChooser.TOOLTIP_DAY + InmDateDocument.dateSeparator + InmDateChooser.TOOLTIP_YEAR;
                break;
            default:
                setDateDocAndToolTipBasedOnFlag();
                break;
        }
    }

    /**
     * Handles the layouts with seconds, the 12-hour time-only layouts and the DMY/MDY hour-minute
     * layouts left over from the first switch.
     */
    private void setDateDocAndToolTipBasedOnFlag() {
        switch (hasFields) {
            case HAS_YMDTF:
                dateDocument = new InmDateDocument(timeTextField, InmDateDocument.YMDTINITSTR, InmDateDocument.YMDTSEP, InmDateChooser.HAS_YMDTF);
                toolTipText = InmDateChooser.TOOLTIP_YEAR + InmDateDocument.dateSeparator + InmDateChooser.TOOLTIP_MONTH + InmDateDocument.dateSeparator + InmDateChooser.TOOLTIP_DAY + ' '
                        + InmDateChooser.TOOLTIP_HOUR + InmDateDocument.timeSeparator + InmDateChooser.TOOLTIP_MINUTE + InmDateDocument.timeSeparator + InmDateChooser.TOOLTIP_SECOND;
                break;
            case HAS_YMDTFT:
                dateDocument = new InmDateDocument(timeTextField, InmDateDocument.YMDTINITSTRT, InmDateDocument.YMDTSEPT, InmDateChooser.HAS_YMDTFT);
                toolTipText = InmDateChooser.TOOLTIP_YEAR + InmDateDocument.dateSeparator + InmDateChooser.TOOLTIP_MONTH + InmDateDocument.dateSeparator + InmDateChooser.TOOLTIP_DAY + ' '
                        + InmDateChooser.TOOLTIP_S_HOUR + InmDateDocument.timeSeparator + InmDateChooser.TOOLTIP_MINUTE + InmDateDocument.timeSeparator + InmDateChooser.TOOLTIP_SECOND
                        + ' ' + InmDateChooser.TOOLTIP_TT;
                break;
            case HAS_DMYTF:
                dateDocument = new InmDateDocument(timeTextField, InmDateDocument.DMYTINITSTR, InmDateDocument.DMYTSEP, InmDateChooser.HAS_DMYTF);
                toolTipText = InmDateChooser.TOOLTIP_DAY + InmDateDocument.dateSeparator + InmDateChooser.TOOLTIP_MONTH + InmDateDocument.dateSeparator + InmDateChooser.TOOLTIP_YEAR + ' '
                        + InmDateChooser.TOOLTIP_HOUR + InmDateDocument.timeSeparator + InmDateChooser.TOOLTIP_MINUTE + InmDateDocument.timeSeparator + InmDateChooser.TOOLTIP_SECOND;
                break;
            case HAS_DMYTFT:
                dateDocument = new InmDateDocument(timeTextField, InmDateDocument.DMYTINITSTRT, InmDateDocument.DMYTSEPT, InmDateChooser.HAS_DMYTFT);
                toolTipText = InmDateChooser.TOOLTIP_DAY + InmDateDocument.dateSeparator + InmDateChooser.TOOLTIP_MONTH + InmDateDocument.dateSeparator + InmDateChooser.TOOLTIP_YEAR + ' '
                        + InmDateChooser.TOOLTIP_S_HOUR + InmDateDocument.timeSeparator + InmDateChooser.TOOLTIP_MINUTE + InmDateDocument.timeSeparator + InmDateChooser.TOOLTIP_SECOND
                        + ' ' + InmDateChooser.TOOLTIP_TT;
                break;
            case HAS_MDYTF:
                dateDocument = new InmDateDocument(timeTextField, InmDateDocument.MDYTINITSTR, InmDateDocument.MDYTSEP, InmDateChooser.HAS_MDYTF);
                toolTipText = InmDateChooser.TOOLTIP_MONTH + InmDateDocument.dateSeparator + InmDateChooser.TOOLTIP_DAY + InmDateDocument.dateSeparator + InmDateChooser.TOOLTIP_YEAR + ' '
                        + InmDateChooser.TOOLTIP_HOUR + InmDateDocument.timeSeparator + InmDateChooser.TOOLTIP_MINUTE + InmDateDocument.timeSeparator + InmDateChooser.TOOLTIP_SECOND;
                break;
            case HAS_MDYTFT:
                dateDocument = new InmDateDocument(timeTextField, InmDateDocument.MDYTINITSTRT, InmDateDocument.MDYTSEPT, InmDateChooser.HAS_MDYTFT);
                toolTipText = InmDateChooser.TOOLTIP_MONTH + InmDateDocument.dateSeparator + InmDateChooser.TOOLTIP_DAY + InmDateDocument.dateSeparator + InmDateChooser.TOOLTIP_YEAR + ' '
                        + InmDateChooser.TOOLTIP_S_HOUR + InmDateDocument.timeSeparator + InmDateChooser.TOOLTIP_MINUTE + InmDateDocument.timeSeparator + InmDateChooser.TOOLTIP_SECOND
                        + ' ' + InmDateChooser.TOOLTIP_TT;
                break;
            case HAS_TFT:
                dateDocument = new InmDateDocument(timeTextField, InmDateDocument.TIMEINITSTRT, InmDateDocument.TIMESEPT, InmDateChooser.HAS_TFT);
                toolTipText = InmDateChooser.TOOLTIP_S_HOUR + InmDateDocument.timeSeparator + InmDateChooser.TOOLTIP_MINUTE + InmDateDocument.timeSeparator + InmDateChooser.TOOLTIP_SECOND
                        + ' ' + InmDateChooser.TOOLTIP_TT;
                break;
            case HAS_HMFT:

                dateDocument = new InmDateDocument(timeTextField, InmDateDocument.HMINITSTRT,
                        InmDateDocument.HMSEPT, InmDateChooser.HAS_HMFT);
                toolTipText = InmDateChooser.TOOLTIP_S_HOUR + InmDateDocument.timeSeparator + InmDateChooser.TOOLTIP_MINUTE + ' ' + InmDateChooser.TOOLTIP_TT;
                break;

            case HAS_DMYHMF:
                dateDocument = new InmDateDocument(timeTextField, InmDateDocument.DMYHMINITSTR,
                        InmDateDocument.DMYHMSEP, InmDateChooser.HAS_DMYHMF);
                toolTipText = InmDateChooser.TOOLTIP_DAY + InmDateDocument.dateSeparator + InmDateChooser.TOOLTIP_MONTH + InmDateDocument.dateSeparator + InmDateChooser.TOOLTIP_YEAR + ' '
                        + InmDateChooser.TOOLTIP_HOUR + InmDateDocument.timeSeparator + InmDateChooser.TOOLTIP_MINUTE;
                break;
            case HAS_DMYHMFT:
                dateDocument = new InmDateDocument(timeTextField, InmDateDocument.DMYHMINITSTRT,
                        InmDateDocument.DMYHMSEPT, InmDateChooser.HAS_DMYHMFT);
                toolTipText = InmDateChooser.TOOLTIP_DAY + InmDateDocument.dateSeparator + InmDateChooser.TOOLTIP_MONTH + InmDateDocument.dateSeparator + InmDateChooser.TOOLTIP_YEAR + ' '
                        + InmDateChooser.TOOLTIP_S_HOUR + InmDateDocument.timeSeparator + InmDateChooser.TOOLTIP_MINUTE + ' ' + InmDateChooser.TOOLTIP_TT;
                break;
            case HAS_MDYHMF:
                dateDocument = new InmDateDocument(timeTextField, InmDateDocument.MDYHMINITSTR,
                        InmDateDocument.MDYHMSEP, InmDateChooser.HAS_MDYHMF);
                toolTipText = InmDateChooser.TOOLTIP_MONTH + InmDateDocument.dateSeparator + InmDateChooser.TOOLTIP_DAY + InmDateDocument.dateSeparator + InmDateChooser.TOOLTIP_YEAR + ' '
                        + InmDateChooser.TOOLTIP_HOUR + InmDateDocument.timeSeparator + InmDateChooser.TOOLTIP_MINUTE;
                break;
            case HAS_MDYHMFT:
                dateDocument = new InmDateDocument(timeTextField, InmDateDocument.MDYHMINITSTRT,
                        InmDateDocument.MDYHMSEPT, InmDateChooser.HAS_MDYHMFT);
                toolTipText = InmDateChooser.TOOLTIP_MONTH + InmDateDocument.dateSeparator + InmDateChooser.TOOLTIP_DAY + InmDateDocument.dateSeparator + InmDateChooser.TOOLTIP_YEAR + ' '
                        + InmDateChooser.TOOLTIP_S_HOUR + InmDateDocument.timeSeparator + InmDateChooser.TOOLTIP_MINUTE + ' ' + InmDateChooser.TOOLTIP_TT;
                break;
            default:
                dateDocument = new InmDateDocument(timeTextField, InmDateDocument.YMDTINITSTR, InmDateDocument.YMDTSEP, InmDateChooser.HAS_YF);
                toolTipText = "";
                break;

        }
    }

    /**
     * Only the editable property is handled: the buttons need the field editable and enabled,
     * while the icon pair follows the new editable value alone.
     */
    private PropertyChangeListener getTimeTextFieldPropertyChangeListener() {
        return new PropertyChangeListener() {

            @Override
            public void propertyChange(PropertyChangeEvent pcEvent) {
                if ("editable".equals(pcEvent.getPropertyName())) {
                    boolean isNewValue = ((Boolean) pcEvent.getNewValue()).booleanValue();
                    boolean isEnable = timeTextField.isEnabled();
                    if ((incttButton != null) && (decttButton != null)) {
                        incttButton.setEnabled(isNewValue && isEnable);
                        decttButton.setEnabled(isNewValue && isEnable);
                        if (isNewValue) {
                            incttButton.setIcon(enableUpIcon);
                            decttButton.setIcon(enableDownIcon);
                        } else {
                            incttButton.setIcon(disenableUpIcon);
                            decttButton.setIcon(disenableDownIcon);
                        }
                    }
                }
            }

        };
    }

    /**
     * The anonymous field shows multi-row tooltips and screens pasted text: a paste is kept only
     * if the text before the caret plus the clipboard string parses under the layout pattern.
     */
    private void initTimeTextField() {
        timeTextField = new JTextField() {
            private static final long serialVersionUID = 1L;

            @Override
            public JToolTip createToolTip() {
                MultiRowToolTip tip = new MultiRowToolTip();
                tip.setComponent(this);
                return tip;
            }

            @Override
            public void paste() {
                // Text and caret are captured first so every failure path can put them back.
                String oldStr = timeTextField.getText();
                String pastedString = "";
                int caretPos = timeTextField.getCaretPosition();
                try {
                    // The clipboard must hold plain text; a headless environment, non-string
                    // contents and IO errors all restore the previous text and caret.
                    pastedString = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
                } catch (HeadlessException ex) {
                    LOGGER.trace(ex.getMessage(), ex);
                    super.setText(oldStr);
                    timeTextField.setCaretPosition(caretPos);
                    return;
                } catch (UnsupportedFlavorException ex) {
                    LOGGER.trace(ex.getMessage(), ex);
                    super.setText(oldStr);
                    timeTextField.setCaretPosition(caretPos);
                    return;
                } catch (IOException ex) {
                    LOGGER.trace(ex.getMessage(), ex);
                    super.setText(oldStr);
                    timeTextField.setCaretPosition(caretPos);
                    return;
                }
                // Everything from the caret onward is dropped: in an HH:mm:ss field, '10:30:00'
                // with the caret at 3 and '45:00' pasted becomes '10:' + '45:00' = '10:45:00'.
                String subStr = oldStr.substring(0, caretPos);
                try {
                    // The field shows the configured meridiem symbols, so the parser uses them too.
                    DateFormatSymbols symbols = new DateFormatSymbols();
                    symbols.setAmPmStrings(InmDateDocument.time_AM_PM_symbols);
                    // tt is swapped for the SimpleDateFormat AM/PM letter a; with
                    // setLenient(false) an out-of-range value such as 25:00:00 fails, while parse
                    // needs only a leading match, so characters after a valid value do not fail
                    // it.
                    DateFormat df = new SimpleDateFormat(dateFormat.replace(InmDateChooser.TOOLTIP_TT, "a"), symbols);
                    df.setLenient(false);
                    df.parse(subStr + pastedString);
                } catch (ParseException e) {
                    LOGGER.trace(e.getMessage(), e);
                    super.setText(oldStr);
                    timeTextField.setCaretPosition(caretPos);
                    return;
                }
                super.setText(subStr + pastedString);
            }

        };
    }

    /**
     * Builds black and gray triangle icon pairs for the enabled and disabled states and puts the
     * up button in row 0 and the down button in row 1 of column index.
     */
    private void initIconAndButton() {
        enableUpIcon = new InmTriangleIcon(Color.black, 0);
        enableDownIcon = new InmTriangleIcon(Color.black, 1);
        disenableUpIcon = new InmTriangleIcon(Color.GRAY, 0);
        disenableDownIcon = new InmTriangleIcon(Color.GRAY, 1);
        incttButton = new JButton("", enableUpIcon);//$NON-NLS-1$
        decttButton = new JButton("", enableDownIcon);//$NON-NLS-1$
        incttButton.setFocusPainted(false);
        decttButton.setFocusPainted(false);

        int defaultWidth = 20;
        // Each button is 20 wide and half of the 21-pixel height, 21 / 2 = 10 by integer division,
        // so the pair fits beside the 21-pixel text field; the minimum height is 21 / 3 = 7.
        Dimension fixDimension = new Dimension(defaultWidth, BTN_SIZE.height / 2);
        incttButton.setPreferredSize(fixDimension);
        decttButton.setPreferredSize(fixDimension);
        incttButton.setMinimumSize(new Dimension(defaultWidth, BTN_SIZE.height / 3));
        decttButton.setMinimumSize(new Dimension(defaultWidth, BTN_SIZE.height / 3));
        incttButton.setMaximumSize(fixDimension);
        decttButton.setMaximumSize(fixDimension);

        // Non-focusable buttons leave focus and caret in the text field, and the caret position is
        // what tells doDirectionKey which field to step.
        incttButton.setFocusable(false);
        decttButton.setFocusable(false);

        add(incttButton, new GridBagConstraints(index, 0, 1, 1, 0.0, 0.1,
                GridBagConstraints.SOUTH, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0, 0));

        add(decttButton, new GridBagConstraints(index, 1, 1, 1, 0.0, 0.1,
                GridBagConstraints.NORTH, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0, 0));

        // Only the left mouse button counts: pressing steps once and starts auto-repeat, releasing
        // stops both timers.
        decttButton.addMouseListener(new MouseAdapter() {

            @Override
            public void mousePressed(MouseEvent e) {
                if (e.getButton() == MouseEvent.BUTTON1) {
                    doMousePressed(false);
                }
            }

            @Override
            public void mouseReleased(MouseEvent mouseEvent) {
                if (mouseEvent.getButton() == MouseEvent.BUTTON1) {
                    doMouseReleased();
                }
            }
        });


        incttButton.addMouseListener(new MouseAdapter() {

            @Override
            public void mousePressed(MouseEvent e) {
                if (e.getButton() == MouseEvent.BUTTON1) {
                    doMousePressed(true);
                }
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                if (e.getButton() == MouseEvent.BUTTON1) {
                    doMouseReleased();
                }
            }

        });
    }

    /**
     * Toggles the AM/PM marker by cutting the text at the layout's separator index before the
     * marker, dropping the character there, and appending a space and the other symbol.
     */
    private void doAmAndPmChanged() {
        String times = timeTextField.getText();
        String time = null;
        String amAndPm = null;

        if (hasFields == InmDateChooser.HAS_TFT) {
            // TIMESEPT, YMDHMSEPT, HMSEPT and YMDTSEPT supply the cut index; the final branch
            // serves the three year-month-day 12-hour layouts with seconds.
            time = timeTextField.getText().substring(0, InmDateDocument.TIMESEPT[2]);
            amAndPm = times.substring(InmDateDocument.TIMESEPT[2] + 1).trim();
        } else if (hasFields == InmDateChooser.HAS_YMDHMFT
                || hasFields == InmDateChooser.HAS_DMYHMFT
                || hasFields == InmDateChooser.HAS_MDYHMFT) {
            time = timeTextField.getText().substring(0, InmDateDocument.YMDHMSEPT[4]);
            amAndPm = times.substring(InmDateDocument.YMDHMSEPT[4] + 1).trim();
        } else if (hasFields == InmDateChooser.HAS_HMFT) {
            time = timeTextField.getText().substring(0, InmDateDocument.HMSEPT[1]);
            amAndPm = times.substring(InmDateDocument.HMSEPT[1] + 1).trim();
        } else {
            time = timeTextField.getText().substring(0, InmDateDocument.YMDTSEPT[5]);
            amAndPm = times.substring(InmDateDocument.YMDTSEPT[5] + 1).trim();
        }
        // Only an exact match with the first symbol switches to the second; any other content, a
        // blank marker included, becomes the first symbol, e.g. with {AM, PM} 'AM' gives 'PM' and
        // 'PM' or '  ' gives 'AM'.
        if (InmDateDocument.time_AM_PM_symbols[0].equals(amAndPm)) {
            time = new StringBuffer(time).append(' ').append(InmDateDocument.time_AM_PM_symbols[1]).toString();
        } else {
            time = new StringBuffer(time).append(' ').append(InmDateDocument.time_AM_PM_symbols[0]).toString();
        }
        // setText rewrites the whole field, so doDirectionKey repositions the caret afterwards
        // through setSelection.
        timeTextField.setText(time);

    }

    /**
     * if click button which "...".
     *
     * @param event ActionEvent.
     */
    private void activeTimeChooseButtonActionPerformed(ActionEvent event) {
        // The flag blocks a second dialog while one is open; it is cleared once setVisible
        // returns, which for a modal dialog is when it closes.
        if (isAlreadyOpenDailog) {
            return;
        }
        isAlreadyOpenDailog = true;
        // The dialog starts from the parsed text; getPriCalendar(false) gives the current time
        // when the normalised text starts with two spaces and null when a required part is
        // missing.
        calendar = getPriCalendar(false);
        InmDateChooserDlg dchDlg = null;
        Container ancestor = getTopLevelAncestor();
        // Owner choice: a top-level Dialog is used directly; for a Frame ancestor parentFrame wins
        // when set; otherwise the dialog gets no owner.
        if (ancestor instanceof Dialog) {
            dchDlg = new InmDateChooserDlg((Dialog) ancestor, dateTitle, true, hasFields, calendar, b24Enable);
        } else if (ancestor instanceof Frame) {

            dchDlg = new InmDateChooserDlg(parentFrame == null ? (Frame) ancestor : parentFrame, dateTitle, true, hasFields, calendar, b24Enable);
        } else {
            dchDlg = new InmDateChooserDlg((Frame) null, dateTitle, true, hasFields, calendar, b24Enable);
        }
        // Text and caret are taken before the dialog opens so an applied change can record them in
        // oldValue and oldCaretPosition, as a key press would.
        String text = timeTextField.getText();
        int position = timeTextField.getCaretPosition();

        dchDlg.setLocationRelativeTo(this);
        ScreenUIToolKit.centerLocateToScreen(dchDlg);
        dchDlg.setResizable(false);
        dchDlg.setYearRange(minYear, maxYear);

        dchDlg.setVisible(true);
        // On cancel the text is left as it was, and the calendar field keeps the value parsed
        // above.
        if (dchDlg.isApplied()) {
            oldValue = text;
            oldCaretPosition = position;
            calendar = dchDlg.getCalendar();
            updateTextFieldString(calendar);

        }
        dchDlg = null;
        isAlreadyOpenDailog = false;
    }

    /**
     * popup the dialog.
     *
     * @return the chosen calendar, or null if the dialog was not applied
     */

    public Calendar popupTimeChooseDlg() {
        // Unlike the '...' button, this returns the chosen value without touching the text field,
        // and the dialog is built without the b24Enable flag.
        calendar = getPriCalendar(false);
        InmDateChooserDlg dchDlg = null;
        if (parentFrame == null) {
            // Owner search: an internal frame is replaced by the top-level window holding its
            // desktop pane, and a new Frame is the last resort.
            Container parent = getRootPane().getParent();
            if (parent instanceof JInternalFrame) {
                parent = ((JInternalFrame) parent).getDesktopPane().getRootPane().getParent();
            }
            if (parent instanceof Frame) {
                dchDlg = new InmDateChooserDlg((Frame) parent, dateTitle, true, hasFields, calendar);
            } else if (parent instanceof Dialog) {
                dchDlg = new InmDateChooserDlg((Dialog) parent, dateTitle, true, hasFields, calendar);
            } else {
                dchDlg = new InmDateChooserDlg(new Frame(), dateTitle, true, hasFields, calendar);
            }
        } else {
            dchDlg = new InmDateChooserDlg(parentFrame, dateTitle, true, hasFields, calendar);
        }
        InmCommonUtil.centerLocateToScreen(dchDlg);
        dchDlg.setResizable(false);
        dchDlg.setYearRange(minYear, maxYear);
        dchDlg.setVisible(true);
        if (dchDlg.isApplied()) {
            calendar = dchDlg.getCalendar();
            dchDlg = null;
            return calendar;
        }
        dchDlg = null;
        return null;
    }

    /**
     * A null rendering leaves the text as it was; in both cases the selection is collapsed at 0.
     */
    private void updateTextFieldString(Calendar calendar) {
        String tpStr = CalendarToolkit.convertCalendarToStr(calendar, hasFields, isB24Enable());
        if (tpStr != null) {
            timeTextField.setText(tpStr);
        }
        timeTextField.setSelectionStart(0);
        timeTextField.setSelectionEnd(0);
    }

    /**
     * When return24 is false an hour of 24 moves the parsed date back one day: day 16 at 24
     * becomes day 15 at 24, which the lenient GregorianCalendar built later rolls to day 16 at 00.
     */
    private void initCalendarToolkit(CalendarToolkit ct, boolean return24) {
        ct.analyseTimeStr(timeTextField.getText(), hasFields, b24Enable, return24);
        if (!return24 && ct.hour == TWENTY_FOUR) {
            ct.date--;
        }
    }

    /**
     * get calendar .
     *
     * @param return24 the boolean value for valid hour.
     * @return priCalendarBasedFlag
     */
    public Calendar getPriCalendar(boolean return24) {
        // Order of outcomes: text starting with two spaces yields the current time in the default
        // zone, a parse failure is logged and yields the current time in timeZone, and otherwise
        // the per-layout builders return a calendar or null.
        String text = CommonUtil.getNormalizedString(timeTextField.getText());
        if (CommonUtil.checkStartsWith(text, "  ")) {
            return new GregorianCalendar();
        }
        CalendarToolkit ct = new CalendarToolkit();
        // The inner catch turns any exception from parsing into ImapClientException so the outer
        // catch handles every failure the same way.
        try {
            try {
                initCalendarToolkit(ct, return24);
            } catch (Exception ex) {
                throw new ImapClientException(ex);
            }
        } catch (ImapClientException ex) {
            LOGGER.trace(ex.getMessage(), ex);
            return new GregorianCalendar(timeZone);
        }
        return getPriCalenderBasedOnFlagType(ct);
    }

    /**
     * Each case checks the parts its layout needs and sets only those on a new calendar in
     * timeZone; fields outside the layout keep the current moment's values, so a date-only layout
     * returns that date at the current time of day.
     */
    private Calendar getPriCalenderBasedOnFlagType(CalendarToolkit ct) {
        boolean check = false;
        Calendar retG = null;
        switch (hasFields) {
            case HAS_YF:
                check = ct.year == -1;
                if (check) {
                    return null;
                } else {
                    retG = new GregorianCalendar(timeZone);
                    retG.set(ct.year, 1, 1);
                    return retG;
                }
            case HAS_YMF:
                check = ct.year == -1 || ct.month == -1;
                if (check) {
                    return null;
                } else {
                    retG = new GregorianCalendar(timeZone);
                    retG.set(ct.year, ct.month, 1);
                    return retG;
                }
            case HAS_YMDF:
            case HAS_DMYF:
            case HAS_MDYF:
                check = ct.year == -1 || ct.month == -1 || ct.date == -1;
                if (check) {
                    return null;
                } else {
                    retG = new GregorianCalendar(timeZone);
                    retG.set(ct.year, ct.month, ct.date);
                    return retG;
                }
            case HAS_TF:
                check = ct.hour == -1 || ct.min == -1 || ct.sec == -1;
                if (check) {
                    return null;
                } else {
                    retG = new GregorianCalendar(timeZone);
                    // Time-only layouts get DEFAULT_YEAR and fixed values for the date; only the
                    // time fields carry parsed values.
                    retG.set(InmDateChooser.DEFAULT_YEAR, 1, 1, ct.hour, ct.min, ct.sec);
                    return retG;
                }
            case HAS_YMDHMF:
            case HAS_DMYHMF:
            case HAS_MDYHMF:
                check = ct.hour == -1 || ct.min == -1 || ct.year == -1 || ct.month == -1 || ct.date == -1;
                if (check) {
                    return null;
                } else {
                    retG = new GregorianCalendar(timeZone);
                    retG.set(ct.year, ct.month, ct.date, ct.hour, ct.min);
                    return retG;
                }
            case HAS_YMDHMFT:
            case HAS_DMYHMFT:
            case HAS_MDYHMFT:
                // The 12-hour cases also require ct.am_pmStr; the five-argument set treats ct.hour
                // as an hour of day.
                check = ct.hour == -1 || ct.min == -1 || ct.year == -1
                        || ct.month == -1 || ct.date == -1 || ct.am_pmStr == null;
                if (check) {
                    return null;
                } else {
                    retG = new GregorianCalendar(timeZone);

                    retG.set(ct.year, ct.month, ct.date, ct.hour, ct.min);
                    return retG;
                }

            default:
                return getPriCalendarBasedOnFlag(ct);
        }
    }

    /**
     * Second half of the per-layout build, for the layouts with seconds and the 12-hour time-only
     * layouts; each case returns null as soon as a needed part is -1 or the AM/PM text is missing.
     */
    private Calendar getPriCalendarBasedOnFlag(CalendarToolkit ct) {
        boolean check = false;
        Calendar retG = null;
        switch (hasFields) {


            case HAS_YMDTF:
            case HAS_DMYTF:
            case HAS_MDYTF:
                check = ct.year == -1 || ct.month == -1 || ct.date == -1 || ct.hour == -1 || ct.min == -1
                        || ct.sec == -1;
                if (check) {
                    return null;
                } else {
                    retG = new GregorianCalendar(timeZone);
                    retG.set(ct.year, ct.month, ct.date, ct.hour, ct.min, ct.sec);
                    return retG;
                }

            case HAS_HMF:
                check = ct.hour == -1 || ct.min == -1;
                if (check) {
                    return null;
                } else {
                    retG = new GregorianCalendar(timeZone);
                    retG.set(InmDateChooser.DEFAULT_YEAR, 1, 1, ct.hour, ct.min);
                    return retG;
                }
            case HAS_YMDTFT:
            case HAS_DMYTFT:
            case HAS_MDYTFT:
                check = ct.year == -1 || ct.month == -1 || ct.date == -1 || ct.hour == -1 || ct.min == -1
                        || ct.sec == -1 || ct.am_pmStr == null;
                if (check) {
                    return null;
                } else {
                    retG = new GregorianCalendar(timeZone);
                    retG.set(ct.year, ct.month, ct.date, ct.hour, ct.min, ct.sec);
                    return retG;
                }

            case HAS_TFT:
                check = ct.hour == -1 || ct.min == -1 || ct.sec == -1 || ct.am_pmStr == null;
                if (check) {
                    return null;
                } else {
                    retG = new GregorianCalendar(timeZone);
                    retG.set(InmDateChooser.DEFAULT_YEAR, 1, 1, ct.hour, ct.min, ct.sec);
                    return retG;
                }

            case HAS_HMFT:
                check = ct.hour == -1 || ct.min == -1 || ct.am_pmStr == null;
                if (check) {
                    return null;
                } else {
                    retG = new GregorianCalendar(timeZone);
                    retG.set(InmDateChooser.DEFAULT_YEAR, 1, 1, ct.hour, ct.min);
                    return retG;
                }

            default:

                return null;
        }
    }

    /**
     * get calendar .
     *
     * @return the calendar parsed from the text field
     */
    public Calendar getCalendar() {
        // Parses with return24 true, so an hour of 24 is not pulled back a day; the result is null
        // when a required part is missing.
        return getPriCalendar(true);
    }

    /**
     * get calendar which is based on local timezone or not base.
     *
     * @param isLocal return local calendar if true, else return based calendar
     * @return return the calendar
     */
    public Calendar getCalendar(boolean isLocal) {
        // The local copy takes the same year-to-second values in preTimeZone, keeping the
        // wall-clock reading rather than the instant: 10:00 shown under GMT+08:00 becomes 10:00 in
        // preTimeZone.
        Calendar priCalendar = getPriCalendar(true);
        if (isLocal) {
            Calendar local = new GregorianCalendar(preTimeZone);
            local.set(Calendar.YEAR, priCalendar.get(Calendar.YEAR));
            local.set(Calendar.MONTH, priCalendar.get(Calendar.MONTH));
            local.set(Calendar.DAY_OF_MONTH, priCalendar.get(Calendar.DAY_OF_MONTH));
            local.set(Calendar.HOUR_OF_DAY, priCalendar.get(Calendar.HOUR_OF_DAY));
            local.set(Calendar.MINUTE, priCalendar.get(Calendar.MINUTE));
            local.set(Calendar.SECOND, priCalendar.get(Calendar.SECOND));
            return local;

        } else {
            return priCalendar;
        }
    }

    /**
     * @return return the time textfield.
     */

    public JTextField getTextField() {
        return timeTextField;
    }


    /**
     * @return return the view chooser button.
     */

    public JButton getButton() {
        return activeTimeChooseButton;
    }

    /**
     * toggle control  confition and clear the calendar.
     *
     * @param isEditable if true toggle control condition.
     */

    public void toggleControlCondition(boolean isEditable) {
        // Besides switching editability, setCalendar(null) clears the displayed value and resets
        // the calendar field to the current time.
        this.timeTextField.setEditable(isEditable);
        if (activeTimeChooseButton != null) {
            this.activeTimeChooseButton.setEnabled(isEditable);
        }
        setCalendar(null);
    }

    /**
     * toggle control enable .
     *
     * @param isEditable if true toggle control condition.
     */

    public void toggleControlEnable(boolean isEditable) {
        // Same switch as toggleControlCondition, but the value is kept.
        timeTextField.setEditable(isEditable);
        if (activeTimeChooseButton != null) {
            activeTimeChooseButton.setEnabled(isEditable);
        }
    }

    /**
     * disable the 24 hour style.
     *
     * @param enable ignored; the 24 hour style is always disabled
     */
    public void setEnableHour24(boolean enable) {
        // Whatever is passed, the chooser and its document stay with b24Enable false.
        b24Enable = false;
        dateDocument.setEnableHour24(false);
    }

    @Override
    public void setEnabled(boolean enable) {
        // Spinners need both enabled and editable, the '...' button only enabled; the caret reset
        // sits inside the button check, so time-only layouts keep their caret.
        super.setEnabled(enable);
        timeTextField.setEnabled(enable);
        boolean isEditable = timeTextField.isEditable();
        if (activeTimeChooseButton != null) {
            activeTimeChooseButton.setEnabled(enable);
            timeTextField.setCaretPosition(0);
        }
        if ((incttButton != null) && (decttButton != null)) {
            incttButton.setEnabled(enable && isEditable);
            decttButton.setEnabled(enable && isEditable);
            if (enable && isEditable) {
                incttButton.setIcon(enableUpIcon);
                decttButton.setIcon(enableDownIcon);
            } else {
                incttButton.setIcon(disenableUpIcon);
                decttButton.setIcon(disenableDownIcon);
            }
        }
    }


    /**
     * set calendar .
     *
     * @param aCalendr the updated Calendar
     */
    public void setCalendar(Calendar aCalendr) {
        // The caller's zone goes into preTimeZone and a fixed GMT-offset zone into timeZone before
        // the wall-clock fields are copied; for null, updateTextFieldString receives null and the
        // field is then reset to the current time so later code does not see null.
        if (null != aCalendr) {
            timeZone = TimeZone.getTimeZone(changeTimeZoneID(aCalendr));
            calendar = new GregorianCalendar(timeZone);
            calendar.set(aCalendr.get(Calendar.YEAR), aCalendr.get(Calendar.MONTH), aCalendr.get(Calendar.DATE),
                    aCalendr.get(Calendar.HOUR_OF_DAY), aCalendr.get(Calendar.MINUTE), aCalendr.get(Calendar.SECOND));
        } else {
            calendar = null;
        }
        updateTextFieldString(calendar);
        if (aCalendr == null) {
            calendar = new GregorianCalendar();
        }

    }

    /**
     * set calendar without remembering its time zone as the local one.
     *
     * @param aCalendar
     */
    private void setCalendarInternal(Calendar aCalendar) {
        // Same as setCalendar except that preTimeZone is kept; spinner steps and focus corrections
        // use it so they do not change the zone getCalendar(true) converts to.
        if (null != aCalendar) {
            timeZone = TimeZone.getTimeZone(changeTimeZoneIDInternal(aCalendar));
            calendar = new GregorianCalendar(timeZone);
            calendar.set(aCalendar.get(Calendar.YEAR), aCalendar.get(Calendar.MONTH), aCalendar.get(Calendar.DATE),
                    aCalendar.get(Calendar.HOUR_OF_DAY), aCalendar.get(Calendar.MINUTE), aCalendar.get(Calendar.SECOND));
        } else {
            calendar = null;
        }
        updateTextFieldString(calendar);
        if (aCalendar == null) {
            calendar = new GregorianCalendar();
        }
    }


    /**
     * set year.
     *
     * @param aYear the year is added .
     */
    public void setYear(int aYear) {
        // Starts from the parsed text, not the calendar field; when the text lacks a required part
        // getCalendar returns null, the field is left null and nothing is rendered.
        calendar = getCalendar();
        if (calendar != null) {
            calendar.set(Calendar.YEAR, aYear);
            updateTextFieldString(calendar);
        }
    }

    /**
     * set yearange .
     *
     * @param minYearArg a argument
     * @param maxYearArg a argument
     */
    public void setYearRange(int minYearArg, int maxYearArg) {
        // Each bound is kept only within 1 to 9999, e.g. setYearRange(0, 2050) keeps the old
        // minimum and sets the maximum to 2050.
        if (minYearArg > 0 && minYearArg < MAXIMAL_YEAR_VALUE) {
            minYear = minYearArg;
        }
        if (maxYearArg > 0 && maxYearArg < MAXIMAL_YEAR_VALUE) {
            maxYear = maxYearArg;
        }
        dateDocument.setYearRange(minYearArg, maxYearArg);
    }

    /**
     * set month.
     */
    public void setMonth(int aMonth) {
        // aMonth is 1-based while Calendar months are 0-based, so setMonth(3) stores 2, the third
        // month; a day beyond the new month's length rolls forward because the calendar is
        // lenient.
        calendar = getCalendar();
        if (calendar != null) {
            calendar.set(Calendar.MONTH, aMonth - 1);
            updateTextFieldString(calendar);
        }
    }

    /**
     * set day
     *
     * @param aDate a date the is set
     */
    public void setDay(int aDate) {
        calendar = getCalendar();
        if (calendar != null) {
            // The lenient calendar carries overflow into the next month, e.g. setDay(31) in a
            // 30-day month shows the first of the following month.
            calendar.set(Calendar.DAY_OF_MONTH, aDate);
            updateTextFieldString(calendar);
        }
    }

    /**
     * set hour.
     *
     * @param aHour the hour is set
     * @deprecated use setCurrentHour instead
     * @see #setCurrentHour(int)
     */
    @Deprecated
    public void setHour(int aHour) {
        // Works on the calendar field instead of the parsed text, creating one at the current time
        // when it is null.
        if (calendar == null) {
            calendar = new GregorianCalendar();
        }
        // In 12-hour layouts Calendar.HOUR takes 0 to 11 within the current half of the day, so
        // setHour(3) on an afternoon value gives hour of day 15.
        if (is12_HourLock()) {
            calendar.set(Calendar.HOUR, aHour);
        } else {
            calendar.set(Calendar.HOUR_OF_DAY, aHour);
        }
        updateTextFieldString(calendar);
    }

    /**
     * set current hour.
     *
     * @param aHour the hour is set
     */
    public void setCurrentHour(int aHour) {
        // HOUR_OF_DAY on a lenient calendar: 24 rolls to 00 of the next day, which the focus
        // handler relies on.
        calendar = getCalendar();
        if (calendar != null) {
            calendar.set(Calendar.HOUR_OF_DAY, aHour);
            updateTextFieldString(calendar);
        }

    }

    /**
     * @return return the hour
     */
    public int getHour() {

        // Calendar.HOUR runs 0 to 11, so noon and midnight both read as 0 in 12-hour layouts.
        if (is12_HourLock()) {
            return getCalendar().get(Calendar.HOUR);
        }
        return getCalendar().get(Calendar.HOUR_OF_DAY);

    }

    /**
     * @param aMinute the minute
     */
    public void setMinute(int aMinute) {
        // Overflow carries into the hour, e.g. 60 shows the next hour at minute 00; increaseMinute
        // avoids that carry.
        calendar = getCalendar();
        if (calendar != null) {
            calendar.set(Calendar.MINUTE, aMinute);
            updateTextFieldString(calendar);
        }
    }

    /**
     * @param aSecond the second
     */
    public void setSecond(int aSecond) {
        // As setMinute: 60 carries into the next minute at second 00.
        calendar = getCalendar();
        if (calendar != null) {
            calendar.set(Calendar.SECOND, aSecond);
            updateTextFieldString(calendar);
        }
    }

    /**
     * @param parentFrameArg
     */
    public void setParentFrame(Frame parentFrameArg) {
        // Used as the dialog owner by popupTimeChooseDlg and, when the top-level ancestor is a
        // Frame, by the '...' button.
        this.parentFrame = parentFrameArg;
    }


    /**
     * @param hf the haskey value
     * @return true if supportype exsist
     */
    private boolean isCurrentSupportType(byte hf) {
        // Accepts exactly the 21 declared codes, 0 through 20.
        boolean checkSupportTypeFlag = hf == HAS_YF || hf == HAS_YMF
                || hf == HAS_TF || hf == HAS_HMF || hf == HAS_YMDTF ||
                hf == HAS_YMDTFT || hf == HAS_DMYTF || hf == HAS_DMYTFT || hf == HAS_MDYTF || hf == HAS_MDYTFT
                || hf == HAS_YMDHMF || hf == HAS_YMDHMFT
                || hf == HAS_DMYHMF || hf == HAS_DMYHMFT || hf == HAS_MDYHMF || hf == HAS_MDYHMFT || hf == HAS_TFT || hf == HAS_HMFT || hf == HAS_YMDF
                || hf == HAS_DMYF || hf == HAS_MDYF;

        if (checkSupportTypeFlag) {
            return true;
        }

        return false;
    }

    /**
     * check am and pm.
     *
     * @param amAndPms the am and pm string
     * @return true if the lengths match and every symbol differs from the current one
     */
    private boolean isAmAndPmEqual(String[] amAndPms) {
        if (InmDateDocument.time_AM_PM_symbols.length == amAndPms.length) {
            for (int i = 0; i < amAndPms.length; i++) {
                if (InmDateDocument.time_AM_PM_symbols[i].equals(amAndPms[i])) {
                    return false;
                }
            }
            return true;
        }

        return false;
    }


    /**
     * @return is current  calendar is valid or not
     */
    public boolean isCurCalendarValid() {

        // Checks only that analyseTimeStr completes without an exception, with return24 false; no
        // calendar is built.
        CalendarToolkit ct = new CalendarToolkit();
        try {
            try {
                ct.analyseTimeStr(timeTextField.getText(), hasFields, b24Enable, false);
            } catch (Exception ex) {
                throw new ImapClientException(ex);
            }
        } catch (ImapClientException ex) {
            return false;
        }
        return true;
    }


    /**
     * @return if the time is 24 value .
     */
    public boolean isB24Enable() {
        return b24Enable;
    }


    /**
     * Keeps the field set and clock style of hf but takes the date order from
     * InmDateDocument.defaultType, e.g. HAS_YMDHMFT with a default of HAS_MDYTF becomes
     * HAS_MDYHMFT. Each group maps only into itself, so a later check never fires on an earlier
     * result; with any other default, hf is returned unchanged.
     */
    private byte covertStyle(byte hf) {
        byte hfValue = hf;
        if (hfValue == InmDateChooser.HAS_YMDF || hfValue == InmDateChooser.HAS_DMYF || hfValue == InmDateChooser.HAS_MDYF) {
            hfValue = checkHFIsYMDFAndSetHf(hfValue);
        }
        if (hfValue == InmDateChooser.HAS_YMDHMF || hfValue == InmDateChooser.HAS_DMYHMF || hfValue == InmDateChooser.HAS_MDYHMF) {
            hfValue = checkHFIsYMDHFAndSetHf(hfValue);
        }
        if (hfValue == InmDateChooser.HAS_YMDHMFT || hfValue == InmDateChooser.HAS_DMYHMFT || hfValue == InmDateChooser.HAS_MDYHMFT) {
            hfValue = checkHfIsYMDHMFTAndSetHf(hfValue);
        }
        if (hfValue == InmDateChooser.HAS_YMDTF || hfValue == InmDateChooser.HAS_DMYTF || hfValue == InmDateChooser.HAS_MDYTF) {
            hfValue = checkHFIsYMDTFAndSetHf(hfValue);
        }

        if (hfValue == InmDateChooser.HAS_YMDTFT || hfValue == InmDateChooser.HAS_DMYTFT || hfValue == InmDateChooser.HAS_MDYTFT) {
            hfValue = checkHFIsYMDTFTAndSetHf(hfValue);
        }
        return hfValue;
    }

    /**
     * The five helpers share one rule: the default's order, checked as YMD, DMY, then MDY in
     * either clock style, picks the matching member of hf's group.
     */
    private byte checkHFIsYMDTFTAndSetHf(byte hf) {
        byte hfValue = hf;
        if (InmDateDocument.defaultType == InmDateChooser.HAS_YMDTF || InmDateDocument.defaultType == InmDateChooser.HAS_YMDTFT) {
            hfValue = InmDateChooser.HAS_YMDTFT;
        } else if (InmDateDocument.defaultType == InmDateChooser.HAS_DMYTF || InmDateDocument.defaultType == InmDateChooser.HAS_DMYTFT) {
            hfValue = InmDateChooser.HAS_DMYTFT;
        } else if (InmDateDocument.defaultType == InmDateChooser.HAS_MDYTF || InmDateDocument.defaultType == InmDateChooser.HAS_MDYTFT) {
            hfValue = InmDateChooser.HAS_MDYTFT;
        }
        return hfValue;
    }

    private byte checkHFIsYMDTFAndSetHf(byte hf) {
        byte hfValue = hf;
        if (InmDateDocument.defaultType == InmDateChooser.HAS_YMDTF || InmDateDocument.defaultType == InmDateChooser.HAS_YMDTFT) {
            hfValue = InmDateChooser.HAS_YMDTF;
        } else if (InmDateDocument.defaultType == InmDateChooser.HAS_DMYTF || InmDateDocument.defaultType == InmDateChooser.HAS_DMYTFT) {
            hfValue = InmDateChooser.HAS_DMYTF;
        } else if (InmDateDocument.defaultType == InmDateChooser.HAS_MDYTF || InmDateDocument.defaultType == InmDateChooser.HAS_MDYTFT) {
            hfValue = InmDateChooser.HAS_MDYTF;
        }
        return hfValue;
    }

    private byte checkHfIsYMDHMFTAndSetHf(byte hf) {
        byte hfValue = hf;
        if (InmDateDocument.defaultType == InmDateChooser.HAS_YMDTF || InmDateDocument.defaultType == InmDateChooser.HAS_YMDTFT) {
            hfValue = InmDateChooser.HAS_YMDHMFT;
        } else if (InmDateDocument.defaultType == InmDateChooser.HAS_DMYTF || InmDateDocument.defaultType == InmDateChooser.HAS_DMYTFT) {
            hfValue = InmDateChooser.HAS_DMYHMFT;
        } else if (InmDateDocument.defaultType == InmDateChooser.HAS_MDYTF || InmDateDocument.defaultType == InmDateChooser.HAS_MDYTFT) {
            hfValue = InmDateChooser.HAS_MDYHMFT;
        }
        return hfValue;
    }

    private byte checkHFIsYMDHFAndSetHf(byte hf) {
        byte hfValue = hf;
        if (InmDateDocument.defaultType == InmDateChooser.HAS_YMDTF || InmDateDocument.defaultType == InmDateChooser.HAS_YMDTFT) {
            hfValue = InmDateChooser.HAS_YMDHMF;
        } else if (InmDateDocument.defaultType == InmDateChooser.HAS_DMYTF || InmDateDocument.defaultType == InmDateChooser.HAS_DMYTFT) {
            hfValue = InmDateChooser.HAS_DMYHMF;
        } else if (InmDateDocument.defaultType == InmDateChooser.HAS_MDYTF || InmDateDocument.defaultType == InmDateChooser.HAS_MDYTFT) {
            hfValue = InmDateChooser.HAS_MDYHMF;
        }
        return hfValue;
    }

    private byte checkHFIsYMDFAndSetHf(byte hf) {
        byte hfValue = hf;
        if (InmDateDocument.defaultType == InmDateChooser.HAS_YMDTF || InmDateDocument.defaultType == InmDateChooser.HAS_YMDTFT) {
            hfValue = InmDateChooser.HAS_YMDF;
        } else if (InmDateDocument.defaultType == InmDateChooser.HAS_DMYTF || InmDateDocument.defaultType == InmDateChooser.HAS_DMYTFT) {
            hfValue = InmDateChooser.HAS_DMYF;
        } else if (InmDateDocument.defaultType == InmDateChooser.HAS_MDYTF || InmDateDocument.defaultType == InmDateChooser.HAS_MDYTFT) {
            hfValue = InmDateChooser.HAS_MDYF;
        }
        return hfValue;
    }

    /**
     * @return true if the chooser uses a 12 hour clock with AM / PM.
     */
    public boolean is12_HourLock() {
        for (int i = 0; i < twelveLock.length; i++) {
            if (hasFields == twelveLock[i]) {
                return true;
            }
        }
        return false;
    }

    /**
     * set user editable .
     *
     * @param editable if true user can operate it
     */
    public void setTimeTextFieldEditable(boolean editable) {
        // Goes through setEditable, so the editable property listener also updates the spinner
        // buttons.
        if (timeTextField != null) {
            this.timeTextField.setEditable(editable);
        }
    }

    /**
     * set auto adjust flag.
     *
     * @param autoAdjustArg if true a year below the minimum is raised to the minimum
     */

    public void setAutoAdjust(boolean autoAdjustArg) {
        this.autoAdjust = autoAdjustArg;
    }

    /**
     * @return autoAdjust.
     */
    public boolean getAutoAdjust() {
        return autoAdjust;
    }

    /**
     * Only the lower bound is enforced; a year above maxYear stays as written, and setYear
     * reparses and re-renders the text.
     */
    private void modifyYear() {
        int year = getCalendar().get(Calendar.YEAR);
        if (year < minYear) {
            setYear(minYear);
        }
    }

    /**
     * Returns the trimmed text with the hour normalised: 24-hour layouts turn a leading 24 into 00
     * and 12-hour layouts a leading 00 into 12, e.g. '24:15:00' gives '00:15:00' and '00:15:00 AM'
     * gives '12:15:00 AM'; layouts with a date rewrite only the part after YMDLENGTH.
     */
    private String modifyTextFieldText(byte hf, boolean b24EnableArg) {
        String timeText = timeTextField.getText().trim();
        switch (hf) {
            case InmDateChooser.HAS_TF:
            case InmDateChooser.HAS_HMF:
                if (b24EnableArg) {
                    return change00To24(timeText);
                }
                return change24To00(timeText);
            case InmDateChooser.HAS_YMDTF:
            case InmDateChooser.HAS_DMYTF:
            case InmDateChooser.HAS_MDYTF:
            case InmDateChooser.HAS_YMDHMF:
            case InmDateChooser.HAS_DMYHMF:
            case InmDateChooser.HAS_MDYHMF:
                if (b24EnableArg) {
                    return timeText.substring(0, YMDLENGTH) + change00To24(timeText.substring(YMDLENGTH));
                }
                return timeText.substring(0, YMDLENGTH) + change24To00(timeText.substring(YMDLENGTH));
            case InmDateChooser.HAS_TFT:
            case InmDateChooser.HAS_HMFT:
                return changeAmPm00To12(timeText);
            case InmDateChooser.HAS_YMDTFT:
            case InmDateChooser.HAS_DMYTFT:
            case InmDateChooser.HAS_MDYTFT:
            case InmDateChooser.HAS_YMDHMFT:
            case InmDateChooser.HAS_DMYHMFT:
            case InmDateChooser.HAS_MDYHMFT:
                return timeText.substring(0, YMDLENGTH) + changeAmPm00To12(timeText.substring(YMDLENGTH));
            default:
                return timeText;
        }
    }

    /**
     * replaceFirst treats '00' as a pattern, which here matches only the literal digits; after the
     * start check, the first match is the leading hour.
     */
    private String change00To24(String time) {
        String timeText = CommonUtil.getNormalizedString(time);
        if (CommonUtil.checkStartsWith(timeText, "00")) {
            return timeText.replaceFirst("00", "24");
        }

        return timeText;
    }

    private String change24To00(String timeText) {
        String text = CommonUtil.getNormalizedString(timeText);
        if (CommonUtil.checkStartsWith(text, "24")) {
            return text.replaceFirst("24", "00");
        }
        return text;
    }

    private String changeAmPm00To12(String timeText) {
        String retVal = timeText;
        retVal = CommonUtil.getNormalizedString(retVal);
        if (CommonUtil.checkStartsWith(retVal, "00")) {
            retVal = retVal.replaceFirst("00", "12");
        }
        return retVal;
    }


    /**
     * Public entry points come through here so preTimeZone remembers the caller's zone; spinner
     * paths call changeTimeZoneIDInternal directly.
     */
    private String changeTimeZoneID(Calendar calendar) {
        preTimeZone = calendar.getTimeZone();
        return changeTimeZoneIDInternal(calendar);


    }

    /**
     * Builds a GMT offset ID from the raw offset in quarter hours: +05:30 is 19800000 / 900000 =
     * 22, so 22 / 4 = 5 hours and 22 % 4 = 2 quarters = 30 minutes, 'GMT+05:30'; -03:45 gives -15
     * and 'GMT-03:45'; 0 gives 'GMT'. The raw offset excludes daylight saving, so the result is a
     * fixed offset.
     */
    private String changeTimeZoneIDInternal(Calendar calendar) {
        StringBuffer timeZoneID = new StringBuffer("GMT");
        int value = calendar.getTimeZone().getRawOffset() / FIFTEEN_MINUTES_TO_MILLISECONDS;
        int scale = Math.abs(value);
        char sign = 0;
        String hours = null;
        String min = null;
        if (value == 0) {
            return timeZoneID.toString();
        } else {
            sign = signGetter(value);
            hours = hourGetter(scale);
            min = minGetter(scale);
        }

        return timeZoneID.append(sign).append(hours).append(':').append(min).toString();
    }

    private char signGetter(int value) {
        if (value < 0) {
            return '-';
        } else {
            return '+';
        }
    }

    /**
     * Pads to two digits, so 5 becomes '05'.
     */
    private String hourGetter(int scale) {
        int tmp = scale / 4;

        String result = String.valueOf(tmp);
        if (tmp < 10) {
            return '0' + result;
        }
        return result;
    }

    /**
     * Yields '00', '15', '30' or '45'.
     */
    private String minGetter(int scale) {
        int tmp = (scale % 4) * FIFTEEN_MINUTES;
        String result = String.valueOf(tmp);
        if (tmp == 0) {
            return "00";
        }
        return result;
    }


    /**
     * get the string text .
     *
     * @return the text of the time text field.
     */

    public String getText() {
        return getTextField().getText();
    }

    /**
     * return a type value.
     *
     * @param type the type valuses
     * @return the string from a calender
     */
    public String get(int type) {
        // Returns the text CalendarToolkit extracted for that part rather than a number, and null
        // for any other Calendar constant; a parse exception here reaches the caller.
        CalendarToolkit toolKit = new CalendarToolkit();
        initCalendarToolkit(toolKit, false);
        switch (type) {
            case Calendar.YEAR:
                return toolKit.yearStr;
            case Calendar.MONTH:
                return toolKit.monthStr;
            case Calendar.DATE:
                return toolKit.dateStr;
            case Calendar.HOUR:
                return toolKit.hourStr;
            case Calendar.MINUTE:
                return toolKit.minStr;
            case Calendar.SECOND:
                return toolKit.secStr;
            case Calendar.AM_PM:
                return toolKit.am_pmStr;
            default:
                return null;
        }
    }

    /**
     * Steps the field under the caret by one: the tooltip letter at the caret picks the field,
     * separators and spaces hit the default and change nothing, and the AM/PM field toggles; the
     * caret then moves to the start of its field.
     */
    private void doDirectionKey(boolean isAsc) {
        int position = timeTextField.getCaretPosition();
        char field = getFieldChar(position);
        switch (field) {
            case FIELD_YEAR_CHAR:
                increaseYear(isAsc);
                break;

            case FIELD_MONTH_CHAR:
                increaseMonth(isAsc);
                break;
            case FIELD_DAY_CHAR:
                increaseDay(isAsc);
                break;
            case FIELD_HOUR_CHAR:
            case InmDateChooser.FIELD_S_HOUR_CHAR:
                increaseHour(isAsc);
                break;
            case FIELD_MINUTE_CHAR:
                increaseMinute(isAsc);
                break;
            case FIELD_SECOND_CHAR:
                increaseSecond(isAsc);
                break;
            case FIELD_TT_CHAR:
                doAmAndPmChanged();
                break;
            default:
                break;
        }
        setSelection(position);
    }

    /**
     * A caret at the end of the text, or at a separator index, is moved one left so it reads the
     * field just before it, e.g. caret 8 in an 'HH:mm:ss' pattern reads index 7, 's'; other
     * positions read the pattern letter directly.
     */
    private char getFieldChar(int cursorPosition) {
        int[] separator = dateDocument.separator;
        String tooltip = toolTipText;
        int position = cursorPosition;
        if (position == tooltip.length()) {
            position--;
        } else {
            for (int i = 0; i < separator.length; i++) {
                if (position == separator[i]) {
                    position--;
                    break;
                }
            }
        }
        return tooltip.charAt(position);
    }

    /**
     * Puts the caret at the first character of the field holding position, for ascending separator
     * indices: with {4, 7}, position 3 gives 0, 6 gives 5 and 9 gives 8. The first branch catches
     * positions up to separator[0], so the loop never reads separator[i - 1] with i = 0.
     */
    private void setSelection(int position) {
        int[] separator = dateDocument.separator;
        int selectionStart = 0;
        if (separator.length <= 0) {
            timeTextField.setCaretPosition(selectionStart);
            return;
        } else if (position <= separator[0]) {
            selectionStart = 0;
        } else if (position <= separator[separator.length - 1]) {
            for (int i = 0; i < separator.length; i++) {
                if (position <= separator[i]) {
                    selectionStart = separator[i - 1] + 1;
                    timeTextField.setCaretPosition(selectionStart);
                    return;
                }
            }
            timeTextField.setCaretPosition(selectionStart);
            return;
        } else {
            selectionStart = separator[separator.length - 1] + 1;
        }

        timeTextField.setCaretPosition(selectionStart);
    }

    /**
     * Wraps within minYear to maxYear: with 1970 to 2038, 2038 up gives 1970 and 1970 down gives
     * 2038; a year below the range jumps to minYear going up, e.g. 1950 steps to 1951 and then
     * becomes 1970.
     */
    private void increaseYear(boolean isAsc) {
        int year = getCalendar().get(Calendar.YEAR);
        year = isAsc ? (year + 1) : (year - 1);
        if (year > maxYear) {
            year = minYear;
        } else if (year < minYear) {
            if (isAsc) {
                year = minYear;
            } else {
                year = maxYear;
            }
        }
        Calendar cal = getCalendar();
        int oldMonth = cal.get(Calendar.MONTH);
        int oldDay = cal.get(Calendar.DAY_OF_MONTH);
        cal.set(Calendar.YEAR, year);
        // The lenient calendar turns the 29th of the second month in a common year into the first
        // of the third month; the else branch rebuilds from day 1 and then sets the month's last
        // day, the 28th.
        if (cal.get(Calendar.MONTH) == oldMonth && cal.get(Calendar.DAY_OF_MONTH) == oldDay) {
            cal.set(Calendar.YEAR, year);
        } else {
            cal.set(Calendar.DAY_OF_MONTH, 1);
            cal.set(Calendar.MONTH, oldMonth);
            cal.set(Calendar.YEAR, year);
            cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        }
        // setCalendarInternal keeps preTimeZone and re-renders the text.
        setCalendarInternal(cal);
    }

    /**
     * Wraps between 0 and 11; when the old day does not exist in the new month, the lenient set
     * rolls forward and the day is clamped to that month's last day, e.g. the 31st stepped from
     * month index 2 to 3 ends on the 30th.
     */
    private void increaseMonth(boolean isAsc) {
        Calendar cal = getCalendar();
        int month = cal.get(Calendar.MONTH);
        month = isAsc ? (month + 1) : (month - 1);
        if (month > cal.getActualMaximum(Calendar.MONTH)) {
            month = 0;
        } else if (month < 0) {
            month = cal.getActualMaximum(Calendar.MONTH);
        }
        cal.set(Calendar.MONTH, month);
        if (month != cal.get(Calendar.MONTH)) {
            cal.set(Calendar.DAY_OF_MONTH, 1);
            cal.set(Calendar.MONTH, month);
            cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        } else {
            cal.set(Calendar.MONTH, month);
        }
        setCalendarInternal(cal);
    }

    /**
     * Wraps inside the current month without changing it: the last day up gives 1, and day 1 down
     * gives the month's last day.
     */
    private void increaseDay(boolean isAsc) {
        Calendar cal = getCalendar();
        int day = cal.get(Calendar.DAY_OF_MONTH);
        day = isAsc ? (day + 1) : (day - 1);
        if (day > cal.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            day = 1;
        } else if (day <= 0) {
            day = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        }
        cal.set(Calendar.DAY_OF_MONTH, day);
        setCalendarInternal(cal);
    }

    /**
     * The hour is stepped on a scratch calendar only to read back the wrapped value, which
     * setCurrentHour applies to a fresh parse, so the day never changes: 23 up reads back 0 and 0
     * down reads back 23.
     */
    private void increaseHour(boolean isAsc) {
        Calendar cal = getCalendar();
        boolean isTime12HourLock = is12_HourLock();
        int hour = 0;
        if (!isTime12HourLock) {
            hour = cal.get(Calendar.HOUR_OF_DAY);
            hour = isAsc ? (hour + 1) : (hour - 1);
            cal.set(Calendar.HOUR_OF_DAY, hour);
            hour = cal.get(Calendar.HOUR_OF_DAY);
        } else {
            // The half of the day is kept: 11 AM up sets HOUR 12, which reads back as 0, and with
            // AM captured earlier gives hour of day 0; 11 PM up reads back 0 plus 12, noon.
            hour = cal.get(Calendar.HOUR);
            hour = isAsc ? (hour + 1) : (hour - 1);
            int amPm = cal.get(Calendar.AM_PM);
            cal.set(Calendar.HOUR, hour);
            hour = cal.get(Calendar.HOUR);
            if (amPm == Calendar.PM) {
                hour += 12;
            }
        }
        setCurrentHour(hour);
    }

    /**
     * Same scratch-calendar approach as increaseHour: 59 up reads back 0 and only the minute is
     * written into a fresh parse, so the hour does not carry.
     */
    private void increaseMinute(boolean isAsc) {
        Calendar cal = getCalendar();
        int min = cal.get(Calendar.MINUTE);
        min = isAsc ? (min + 1) : (min - 1);
        cal.set(Calendar.MINUTE, min);
        min = cal.get(Calendar.MINUTE);
        Calendar latestCalendar = getCalendar();
        latestCalendar.set(Calendar.MINUTE, min);
        setCalendarInternal(latestCalendar);
    }

    /**
     * As increaseMinute, for seconds: 0 down reads back 59 without borrowing from the minute.
     */
    private void increaseSecond(boolean isAsc) {
        Calendar cal = getCalendar();
        int second = cal.get(Calendar.SECOND);
        second = isAsc ? (second + 1) : (second - 1);
        cal.set(Calendar.SECOND, second);
        second = cal.get(Calendar.SECOND);
        Calendar latestCalendar = getCalendar();
        latestCalendar.set(Calendar.SECOND, second);
        setCalendarInternal(latestCalendar);
    }

    /**
     * Ignored while the field is disabled or read-only; otherwise snapshots text and caret,
     * focuses the field, starts the repeat timer and steps once immediately, so a click shorter
     * than the 200 ms delay changes the value by exactly one.
     */
    private void doMousePressed(boolean isAsc) {
        if (!timeTextField.isEnabled() || !timeTextField.isEditable()) {
            return;
        }
        oldValue = timeTextField.getText();
        oldCaretPosition = timeTextField.getCaretPosition();
        timeTextField.requestFocus();

        if (isAsc) {
            incctimer.start();
        } else {
            decctimer.start();
        }
        doDirectionKey(isAsc);
    }

    /**
     * Stops both timers; focusLost calls it as well, as a second point where auto-repeat ends.
     */
    private void doMouseReleased() {
        if (incctimer != null) {
            incctimer.stop();
        }
        if (decctimer != null) {
            decctimer.stop();
        }
    }

    /**
     * Up and Down step the field under the caret, Backspace and Delete set keyFlag; read-only
     * fields are ignored entirely.
     */
    private class TimeTextFieldkeyListener extends KeyAdapter {
        @Override
        public void keyPressed(KeyEvent e) {
            if (!timeTextField.isEditable()) {
                return;
            }
            oldValue = timeTextField.getText();
            if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE || e.getKeyCode() == KeyEvent.VK_DELETE) {
                keyFlag = true;
            } else {
                keyFlag = false;
            }
            oldCaretPosition = timeTextField.getCaretPosition();
            if (KeyEvent.VK_UP == e.getKeyCode()) {
                doDirectionKey(true);
            } else if (KeyEvent.VK_DOWN == e.getKeyCode()) {
                doDirectionKey(false);
            }
        }
    }

    /**
     * On focus loss: stop repeats, apply autoAdjust, normalise the hour text, and in 24-hour
     * layouts with day and hour turn a written hour of 24 into 00 of the next day.
     */
    private class TimeTextFieldFocusListener extends FocusAdapter {
        @Override
        public void focusLost(FocusEvent e) {
            doMouseReleased();
            if (autoAdjust) {
                modifyYear();
            }
            String oldText = timeTextField.getText();

            String newText = modifyTextFieldText(hasFields, isB24Enable());
            // InmFormatDocument.zFlag, when set, stops the normalised text from being written
            // back.
            if (!ResourceUtil.areEquals(newText, oldText) && !InmFormatDocument.zFlag) {
                timeTextField.setText(newText);
            }

            // 12-hour layouts need no day correction.
            if (is12_HourLock()) {
                return;
            }
            // Only changed text in layouts holding both a day and an hour is corrected, since
            // moving to the next day needs a date to carry into.
            if (!ResourceUtil.areEquals(newText, oldText)
                    && CalendarToolkit.isContainDayAndHour(hasFields)) {
                newText = CommonUtil.getNormalizedString(newText);
                if (isB24Enable()) {
                    if (newText.endsWith("PM")) {
                        setCalendarInternal(getPriCalendar(false));
                    } else if (!newText.endsWith("AM") && newText.substring(YMDLENGTH).startsWith("24")) {
                        setCalendarInternal(getPriCalendar(false));
                    }
                } else {
                    // With b24Enable always false only this branch runs: a time part starting with
                    // 00 after the 24-to-00 rewrite is reparsed and setCurrentHour(24) moves it
                    // on, so day 16 '24:15:00' becomes '00:15:00' and then day 17 at 00:15:00.
                    if (newText.endsWith("AM")) {
                        setCalendarInternal(getPriCalendar(false));
                        setCurrentHour(TWENTY_FOUR);
                    } else if (!newText.endsWith("PM") && newText.substring(YMDLENGTH).startsWith("00")) {
                        setCalendarInternal(getPriCalendar(false));
                        setCurrentHour(TWENTY_FOUR);
                    }
                }

            }
        }
    }

    /**
     * timer fire action listener .
     * fire if mouse clicks increase / decrease button
     */
    private class SpinnerAction implements ActionListener {
        /**
         * Each timer tick steps the field under the caret once in this fixed direction.
         */
        private boolean isAsc = true;

        SpinnerAction(boolean isAsc) {
            this.isAsc = isAsc;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            doDirectionKey(isAsc);
        }
    }

    /**
     * Lets subclasses place extra components in the grid after the built-in ones.
     */
    protected int getCompIndex() {
        return index;
    }

    protected void fireChageEvent() {
        dateDocument.fireChageEvent();
    }

    /**
     * Children get suffixed names such as 'InmDateChooser_timeTextField'; the text field and both
     * spinner buttons must already exist.
     */
    @Override
    public void setName(String name) {
        super.setName(name);
        this.timeTextField.setName(name + "_timeTextField");
        this.incttButton.setName(name + "_incttButton");
        this.decttButton.setName(name + "_decttButton");
        if (this.activeTimeChooseButton != null) {
            this.activeTimeChooseButton.setName(name + "_activeTimeChooseButton");
        }
    }


    /**
     * Always renders in the HAS_YMDTF layout, whatever layout any instance uses, through the
     * two-argument convertCalendarToStr.
     */
    protected static String getTimeEditor(GregorianCalendar defaultTime) {
        return CalendarToolkit.convertCalendarToStr(defaultTime, InmDateChooser.HAS_YMDTF);
    }

}
