/*
 * Static helpers for a Swing client: checking and formatting date and time parts, packing a
 * Calendar into six bytes, re-encoding strings between UTF-8 and ISO-8859-1 for transfer, reading
 * and writing small text files, resolving working, profile, save and temp directories, and
 * launching external commands. The calendar formatters share static StringBuffer fields.
 * convertCalendarToStr calls the part formatters first, then builds its result in its own buffer
 * while holding the class lock. Directory helpers branch on CloudSopEnv.isRemote(), and
 * getDefaultSavePath falls back through getUserProfileDirectory to getRuntimeDirectory. Commands
 * pass from executeCommand through getProcess to getSystemProcess, and reader threads drain the
 * process output, logging each line.
 */
package com.beldatra.iview.util;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.portal.external.CloudSopEnv;
import com.beldatra.iview.templates.dialog.DetailMessageDlg;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.text.Normalizer;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;

/**
 * All members are static; the five StringBuffer fields are scratch space reused by every call to
 * the calendar formatters, and res stays null until the first command failure loads it.
 */
public class CommonUtil {
    /**
     * base year used when encoding a calendar as bytes.
     */
    public static final int SYSTEM_START_YEAR = 1990;

    /**
     * has year flag.
     */
    public static final byte HAS_YF = 0;

    /**
     * has year and month flag.
     */
    public static final byte HAS_YMF = 1;

    /**
     * has year, month and day flag.
     */
    public static final byte HAS_YMDF = 2;

    /**
     * has year, month, day and time flag.
     */
    public static final byte HAS_YMDTF = 3;

    /**
     * has time only flag.
     */
    public static final byte HAS_TF = 4;

    /**
     * new line seperator.
     */
    public static final String LINE_SEPERATOR = System.getProperty("line.separator");

    /**
     * system property key of the iview default file chooser path.
     */
    public static final String DEFAULT_PATH = "iview.filechooser.defaultpath";

    /**
     * true when the MenuTool system property is set to "true".
     */
    public static final boolean IS_MENUTOOL = (null != System.getProperty("MenuTool"))
            && ("true".equals(System.getProperty("MenuTool")));

    /**
     * the buffer for the year string.
     */
    static StringBuffer yearBuf = new StringBuffer(16);

    /**
     * the buffer for the month string.
     */
    static StringBuffer monthBuf = new StringBuffer(16);

    /**
     * the buffer for the day string.
     */
    static StringBuffer dateBuf = new StringBuffer(16);

    /**
     * the buffer for the time string.
     */
    static StringBuffer timeBuf = new StringBuffer(16);

    /**
     * convert temp.
     */
    static StringBuffer convertBuf = new StringBuffer(16);

    /** Logger for class. */
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(CommonUtil.class, "IVIEW");

    /**
     * the resourceBundle.
     */
    private static ResourceBundle res = null;

    /**
     * the maximum seconds value
     */
    private static final int SIXTY_SEC = 59;

    /**
     * the maximum minutes value
     */
    private static final int SIXTY_MIN = 59;

    /**
     * TWENTY_FOUR_HOURS
     */
    private static final int TWENTY_FOUR_HOURS = 23;

    /**
     * THIRTY_ONE_DAYS
     */
    private static final int THIRTY_ONE_DAYS = 31;

    /**
     * TWELVE_MONTHS
     */
    private static final int TWELVE_MONTHS = 12;

    /**
     * RANDOM_HOUR
     */
    private static final byte RANDOM_HOUR = 13;

    public static final boolean validateDate(final int year, final int month, final int date) {
        boolean isValidData = false;
        GregorianCalendar calendr = null;
        // Negative parts and a month over 12 or a day over 31 are rejected before any calendar is
        // built.
        if (year < 0 || month < 0 || date < 0) {
            return isValidData;
        }
        if (month > TWELVE_MONTHS || date > THIRTY_ONE_DAYS) {
            return isValidData;
        }

        // GregorianCalendar is lenient by default, so an impossible date does not throw but rolls
        // over into a real one.
        calendr = new GregorianCalendar(year, month - 1, date, RANDOM_HOUR, 0, 0);
        // Reading the fields back exposes any rollover: month 2 with day 30 becomes a day in March
        // and fails the month check; month 0 becomes December of the year before and fails the
        // year check; day 0 becomes the last day of the previous month and fails the day check.
        if (calendr.get(Calendar.YEAR) == year && calendr.get(Calendar.MONTH) == (month - 1)
                && calendr.get(Calendar.DATE) == (date)) {
            isValidData = true;
        }
        return isValidData;
    }

    /**
     * Parses each trimmed part as a decimal int; a null part or non-numeric text such as "1a" is
     * wrapped, caught at once and turned into false, so the caller never sees an exception.
     */
    public static final boolean validateDate(final String yearStr, final String monthStr, final String dateStr) {
        int year = -1;
        int month = -1;
        int date = -1;

        try {
            try {
                year = Integer.parseInt(yearStr.trim());
                month = Integer.parseInt(monthStr.trim());
                date = Integer.parseInt(dateStr.trim());
            } catch (Exception excep) {
                throw new ImapClientException(excep);
            }
        } catch (ImapClientException ex) {
            return false;
        }
        return validateDate(year, month, date);
    }

    /**
     * Accepts hour 0 to 23 and minute and second 0 to 59, bounds included, so 24:00:00 and a
     * seconds value of 60 are both rejected.
     */
    public static final boolean validateTime(final int hour, final int min, final int sec) {
        boolean isValidTime = false;
        if (hour < 0 || min < 0 || sec < 0) {
            isValidTime = false;
        } else if (hour > TWENTY_FOUR_HOURS || min > SIXTY_MIN || sec > SIXTY_SEC) {
            isValidTime = false;
        } else {
            isValidTime = true;
        }
        return isValidTime;
    }

    /**
     * Same parse-and-reject pattern as the string form of validateDate; the zero starting values
     * never reach validateTime, because a failed parse returns false first.
     */
    public static final boolean validateTime(final String hour, final String minute, final String second) {
        int hourValue = 0;
        int minValue = 0;
        int secValue = 0;

        try {
            try {
                hourValue = Integer.parseInt(hour.trim());
                minValue = Integer.parseInt(minute.trim());
                secValue = Integer.parseInt(second.trim());
            } catch (Exception e) {
                throw new ImapClientException(e);
            }
        } catch (ImapClientException ex) {
            return false;
        }
        return validateTime(hourValue, minValue, secValue);
    }

    /**
     * Builds HH:mm:ss in 24-hour form: Calendar.HOUR runs 0 to 11, so 12 is added after noon, and
     * 3:07:09 PM gives "15:07:09". toString hands back a new String, so later reuse of timeBuf
     * does not change it.
     */
    public static final String toTimeString(final Calendar calendar) {
        int currentHour = -1;
        int currentMinute = -1;
        int currentSecond = -1;
        currentHour = calendar.get(Calendar.HOUR);
        if (calendar.get(Calendar.AM_PM) == Calendar.PM) {
            currentHour += 12;
        }
        currentMinute = calendar.get(Calendar.MINUTE);
        currentSecond = calendar.get(Calendar.SECOND);

        // Deletes the earlier text held in the shared buffer, up to capacity minus one characters;
        // delete clamps that end index to the buffer's length.
        if (timeBuf.capacity() > 0) {
            timeBuf.delete(0, timeBuf.capacity() - 1);
        }
        if (currentHour < 10) {
            timeBuf.append("0");
        }
        timeBuf.append(currentHour);
        timeBuf.append(":");
        if (currentMinute < 10) {
            timeBuf.append("0");
        }
        timeBuf.append(currentMinute);
        timeBuf.append(":");
        if (currentSecond < 10) {
            timeBuf.append("0");
        }
        timeBuf.append(currentSecond);
        return timeBuf.toString();
    }

    /**
     * Left-pads with zeros to at least four characters: year 5 becomes "0005", and a longer year
     * is kept as is.
     */
    public static final String toYearString(final Calendar calendar) {
        int currentYear = calendar.get(Calendar.YEAR);

        if (yearBuf.capacity() > 0) {
            yearBuf.delete(0, yearBuf.capacity() - 1);
        }
        yearBuf.append(currentYear);

        while (yearBuf.length() < 4) {
            yearBuf.insert(0, "0");
        }
        return yearBuf.toString();
    }

    public static final String toMonthString(final Calendar calendar) {
        // Calendar.MONTH is zero-based, hence the plus one; a single digit gets a leading zero, so
        // the zero-based value 2 gives "03".
        int currentMonth = calendar.get(Calendar.MONTH) + 1;
        if (monthBuf.capacity() > 0) {
            monthBuf.delete(0, monthBuf.capacity() - 1);
        }
        monthBuf.append(currentMonth);

        if (monthBuf.length() == 1) {
            monthBuf.insert(0, "0");
        }

        return monthBuf.toString();
    }

    public static final String toDateString(final Calendar calendar) {
        // Day of month, padded to two digits, so 7 gives "07".
        int currentDate = calendar.get(Calendar.DAY_OF_MONTH);
        if (dateBuf.capacity() > 0) {
            dateBuf.delete(0, dateBuf.capacity() - 1);
        }
        dateBuf.append(currentDate);
        if (dateBuf.length() == 1) {
            dateBuf.insert(0, "0");
        }
        return dateBuf.toString();
    }

    /**
     * Packs, in this order, the year offset from SYSTEM_START_YEAR, the one-based month, the day,
     * the 24-hour hour, the minute and the second. A year 10 past the base, month index 0, day 5
     * at 2 PM starts 10, 1, 5, 14. Each cast keeps only the low eight bits of its value.
     */
    public static synchronized byte[] calendarToBytes(final Calendar calendar) {
        byte[] tempByte = new byte[6];
        int year = calendar.get(Calendar.YEAR) - SYSTEM_START_YEAR;
        int mon = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR);
        if (calendar.get(Calendar.AM_PM) == Calendar.PM) {
            hour += 12;
        }
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);

        tempByte[0] = (byte) year;
        tempByte[1] = (byte) mon;
        tempByte[2] = (byte) day;
        tempByte[3] = (byte) hour;
        tempByte[4] = (byte) minute;
        tempByte[5] = (byte) second;
        return tempByte;
    }

    /**
     * Returns null for a null calendar or an unknown flag. HAS_YMDTF gives year-month-day and
     * time, such as "0005-03-07 15:07:09", while HAS_TF ignores convertBuf and returns the time
     * alone. The lock held here does not cover direct calls to the unsynchronized part formatters.
     */
    public static synchronized String convertCalendarToStr(final Calendar calendar, final byte hf) {
        String retStr = null;

        if (null == calendar) {
            return null;
        }

        // The part strings are taken before convertBuf is filled; each is a separate String, so
        // the part buffers can be reused without changing them.
        String monthStr = toMonthString(calendar);
        String dateStr = toDateString(calendar);
        String timeStr = toTimeString(calendar);

        if (convertBuf.capacity() > 0) {
            convertBuf.delete(0, convertBuf.capacity() - 1);
        }
        convertBuf.append(toYearString(calendar));
        switch (hf) {
            case HAS_YF:
                retStr = convertBuf.toString();
                break;

            case HAS_YMF:
                retStr = convertBuf.append("-").append(monthStr).toString();
                break;
            case HAS_YMDF:
                retStr = convertBuf.append("-").append(monthStr).append("-").append(dateStr).toString();
                break;

            case HAS_YMDTF:
                retStr = convertBuf.append("-").append(monthStr).append("-").append(dateStr).append(" ")
                        .append(timeStr).toString();
                break;

            case HAS_TF:
                retStr = timeStr;
                break;

            default:
                retStr = null;
        }
        return retStr;
    }

    /**
     * Encodes as UTF-8 and reads those bytes back one char per byte as ISO-8859-1, so "é" (two
     * UTF-8 bytes) becomes two chars, each below 256. On any failure, a null src included, it logs
     * and returns src unchanged.
     */
    public static String convertStrToISO_8859_1(final String src) {
        String ret = src;
        try {
            try {
                ret = new String(src.getBytes(Charset.forName("UTF-8")), "ISO-8859-1");
            } catch (Exception e) {
                throw new ImapClientException(e);
            }
        } catch (ImapClientException ex) {
            LOGGER.error(ex.getMessage(), ex);
        }
        return ret;
    }

    /**
     * Takes one byte per char through ISO-8859-1, then decodes with the platform default charset;
     * when that default is UTF-8, this undoes convertStrToISO_8859_1. Chars above U+00FF cannot be
     * encoded and come out as '?'. Failures are logged, and src is returned.
     */
    public static String convertStrAsISO_8859_1(final String src) {
        String ret = src;
        try {
            try {
                ret = new String(src.getBytes("ISO-8859-1"));
            } catch (Exception e) {
                throw new ImapClientException(e);
            }
        } catch (ImapClientException ex) {
            LOGGER.error(ex.getMessage(), ex);
        }
        return ret;
    }

    /**
     * Outgoing text takes the UTF-8-as-Latin-1 form; convertStrForReceive applies the inverse step
     * to incoming text.
     */
    public static String convertStrForSend(final String src) {
        return convertStrToISO_8859_1(src);
    }

    public static String convertStrForReceive(final String src) {
        return convertStrAsISO_8859_1(src);
    }

    public static final long start() {
        return System.currentTimeMillis();
    }

    /**
     * Pass the value from start() here; the elapsed wall-clock milliseconds are logged at trace
     * level and returned.
     */
    public static final long end(final long startTime) {
        long costTime = System.currentTimeMillis() - startTime;
        LOGGER.trace("Cost time : " + costTime + "  (ms)");
        return costTime;
    }

    /**
     * Retrieves the default Save path for the application. Loads the path from
     * a system property.
     *
     * @return String Returns the default Save path for the application.
     */
    public static String getDefaultSavePath() {
        String defaultPath = getSystemProperty(DEFAULT_PATH);
        // An unset or empty property means no subdirectory: the profile directory is returned as
        // is and is not created.
        if (null == defaultPath || 0 == defaultPath.length()) {
            LOGGER.debug("defaultPath is null");
            return getUserProfileDirectory();
        }

        String runtimeDirectory = getUserProfileDirectory();
        String fileName = runtimeDirectory + File.separator;
        // In a remote session the property is ignored, and the path is the profile directory plus
        // a trailing separator, which canonicalization drops.
        if (false == CloudSopEnv.isRemote()) {
            fileName += defaultPath;
        }
        // Missing directories are created without checking the mkdirs result; if canonicalization
        // fails, the result is "".
        File file = new File(fileName);
        if (false == file.exists()) {
            file.mkdirs();
        }

        return getCanonicalizedPath(file);
    }

    /**
     * Writes str to fileName resolved under the runtime directory. Returns false when the
     * FortifyTools directory check on fileName fails, when writing throws, or when closing throws.
     */
    public static boolean writeStrToFile(final String fileName, final String str) {
        boolean flg = true;
        File tmpFile = getAbsoluteFile(getRuntimeDirectory() + File.separator + fileName);
        // The warning is logged before the directory check, so refused paths are logged too.
        LOGGER.warn("file writing " + tmpFile);
        BufferedWriter out = null;
        if (!FortifyTools.isInSecureDir(fileName)) {
            return false;
        }
        try {
            try {
                out = new BufferedWriter(new BufferedWriter(FortifyTools.createFileWriter(tmpFile)));
                out.write(str);
            } catch (Exception e) {
                throw new ImapClientException(e);
            }
        } catch (ImapClientException ex) {
            LOGGER.warn(ex.getMessage(), ex);
            flg = false;
        } finally {
            try {
                if (null != out) {
                    out.close();
                    out = null;
                }
            } catch (IOException ex) {
                LOGGER.error(ex.getMessage(), ex);
                flg = false;
            }
        }
        return flg;
    }

    /**
     * Returns null when the file is missing. A relative name resolves against the JVM working
     * directory, not the runtime directory that writeStrToFile uses. FileReader decodes with the
     * platform default charset.
     */
    public static String getStrFromFile(final String fileName) {
        StringBuffer buff = new StringBuffer();
        File file = getAbsoluteFile(fileName);
        if (false == file.exists()) {
            return null;
        }
        BufferedReader in = null;
        try {
            try {
                in = new BufferedReader(new FileReader(file));

                // Lines are joined with their terminators dropped, so "a\nb" reads back as "ab". A
                // read error is logged, and the text read so far is still returned.
                String tmpStr = readBufferedLine(in);
                while (null != tmpStr) {
                    buff.append(tmpStr);
                    tmpStr = readBufferedLine(in);
                }
            } catch (Exception e) {
                throw new ImapClientException(e);
            }
        } catch (ImapClientException ex) {
            LOGGER.error(ex.getMessage(), ex);
        } finally {
            if (null != in) {
                try {
                    in.close();
                    in = null;
                } catch (IOException ex) {
                    LOGGER.trace(ex.getMessage(), ex);
                }
            }
        }
        return buff.toString();
    }

    public static String getResString(ResourceBundle resBundle, String key) {
        String retVal = "";
        try {
            try {
                // A missing key, a null key or a null bundle makes this throw, and the method then
                // returns null.
                retVal = resBundle.getString(key);
            } catch (Exception e) {
                throw new ImapClientException(e);
            }
        } catch (ImapClientException ex) {
            LOGGER.trace(ex.getMessage(), ex);
            return null;
        }
        return retVal;
    }

    public static File getAbsoluteFile(final String filename) {
        // Resolves a relative name against the JVM working directory without touching the file
        // system.
        File file = new File(filename);
        return file.getAbsoluteFile();
    }

    public static String getAbsolutePath(final String filename) {
        File file = new File(filename);
        // Returns "" when canonicalization throws; getAbsolutePathWithIOException reports that
        // failure to the caller instead.
        return getCanonicalizedPath(file);
    }

    public static String getAbsolutePathWithIOException(final String filename) throws IOException {
        File file = new File(filename);
        return file.getCanonicalPath();
    }

    public static String getCanonicalizedPath(final File file) {
        String filePath = null;
        try {
            // On IOException, only a fixed message is logged and "" is returned, so callers must
            // treat "" as a failure; getDefaultSavePath and getRuntimeDirectory pass it straight
            // through.
            filePath = file.getCanonicalPath();
        } catch (IOException ex) {
            filePath = "";
            LOGGER.error("Exception occurred while getting canonical path.");
        }
        return filePath;
    }

    public static void checkDirectory(final String fileName) {
        // Creates every missing parent directory of fileName; mkdirs returns false when they
        // already exist, and that is only logged.
        File savefile = getAbsoluteFile(fileName);
        String dirName = savefile.getParent();

        File file = getAbsoluteFile(dirName);
        boolean result = file.mkdirs();
        LOGGER.debug("Parent:" + dirName + ", result:" + result);
    }

    /**
     * Logs each line at error level until the stream ends, decoding with the platform default
     * charset, then closes both readers; read and close errors go to trace. Blocks its caller
     * until the stream ends.
     */
    public static void readAndPrintErrMsg(final InputStream is, final IviewLoggerProxy logger) {
        String line;
        InputStreamReader ir = new InputStreamReader(is);
        LineNumberReader input = new LineNumberReader(ir);

        try {
            try {
                while ((line = input.readLine()) != null) {
                    logger.error(line);
                }
            } catch (IOException ex) {
                logger.trace(ex.getMessage(), ex);

            }
        } finally {
            try {
                input.close();
                input = null;
                ir.close();
                ir = null;
            } catch (IOException ex) {
                logger.trace(ex.getMessage(), ex);
            }
        }
    }

    public static File getParentDirectory(final String fileName) {
        File file = new File(fileName);
        // The parent is returned only when the path exists; a missing path, or a bare name with no
        // parent part, gives null.
        boolean isFileExists = (null != file) && (file.exists());
        if (isFileExists) {
            return file.getParentFile();
        }
        return null;
    }

    public static int getUTFStringGBKLength(final String strUsedUTF) {
        if (null == strUsedUTF) {
            throw new IllegalArgumentException("Input cannot be null");
        }
        String encoding = getSystemProperty("file.encoding");
        // When file.encoding is UTF-8, the result is an estimate in which chars in the listed CJK,
        // full-width and punctuation ranges count two bytes each and every other char counts its
        // UTF-8 bytes.
        if (null != encoding && "utf-8".equals(convertStrToLowerCase(encoding))) {
            final String regex = "[^\u4E00-\u9FA5\u3000-\u303F\uFF00-\uFFEF\uFE31-\uFE5E\u2014-\u2027]";
            final String replace = "";
            int length = 0;
            String hant = strUsedUTF.replaceAll(regex, replace);
            String noHant = strUsedUTF.replaceAll("[\u4E00-\u9FA5\u3000-\u303F\uFF00-\uFFEF\uFE31-\uFE5E\u2014-\u2027]",
                    "");

            // "hant" keeps only the in-range chars and "noHant" only the rest, so "a中" gives 1 * 2
            // + 1 = 3; under any other encoding the same text gives its UTF-8 length, 4.
            length = (hant.length() * 2) + noHant.getBytes(Charset.forName("UTF-8")).length;
            return length;
        } else {
            return strUsedUTF.getBytes(Charset.forName("UTF-8")).length;
        }
    }

    public static boolean deleteDir(final File dir) {
        // Deletes depth-first, so each directory is empty before its own delete. The first child
        // that cannot be deleted stops the walk and returns false, and deletions already done stay
        // done.
        if (dir.isDirectory()) {
            String[] children = dir.list();
            File delFile = null;
            for (int i = 0; i < children.length; ++i) {
                delFile = new File(dir, children[i]);
                if (!deleteDir(delFile)) {
                    LOGGER.debug("File deletion might have failed : " + getCanonicalizedPath(delFile));
                    return false;
                }
            }
        }
        return dir.delete();
    }

    public static boolean isStartupClassLoaded() {
        final String startUpLoader = "com.beldatra.startup.StartupClassLoader";
        ClassLoader loader = CommonUtil.class.getClassLoader();
        // A class loaded by the bootstrap loader has a null loader, and that case throws instead
        // of returning false.
        if (loader == null) {
            throw new IllegalArgumentException("the loader is null");
        }
        try {
            loader.loadClass(startUpLoader);
            return true;
        } catch (ClassNotFoundException classNotFoundException) {
            LOGGER.trace("Startup class loader jar not present in class path");
            return false;
        }
    }

    public static boolean isCurrentUserDir(final String serializedDir) {
        boolean isUserDirSame = false;
        String currentUserDir = getSystemProperty("user.dir");
        // The stored path is compared, NFC-normalized, with the canonical user.dir in NFC form
        // using forward slashes. The stored path's backslashes are not converted, so it must
        // already use '/' to match.
        String storedCurrDir = getNormalizedString(serializedDir);
        if (null != storedCurrDir && null != currentUserDir) {
            File file = new File(currentUserDir);
            String currUserDirPath = getCanonicalizedPath(file);

            currUserDirPath = currUserDirPath.replace('\\', '/');
            currUserDirPath = getNormalizedString(currUserDirPath);

            // The stored path's trailing slash is made to agree with the current one, so a stored
            // "/opt/app/" matches a current "/opt/app".
            if (checkEndsWith(currUserDirPath, "/")) {
                if (!checkEndsWith(storedCurrDir, "/")) {
                    storedCurrDir = storedCurrDir + "/";
                }
            } else {
                if (checkEndsWith(storedCurrDir, "/")) {
                    storedCurrDir = storedCurrDir.substring(0, storedCurrDir.length() - 1);
                }
            }

            if (currUserDirPath.equals(storedCurrDir)) {
                isUserDirSame = true;
            }
        }
        return isUserDirSame;
    }

    public static String getCurrentUserDir() {
        String userDirPath = null;
        String currentUserDir = getSystemProperty("user.dir");
        // Gives the canonical, forward-slash form that isCurrentUserDir compares against, or null
        // when user.dir is unset.
        if (null != currentUserDir) {
            File file = new File(currentUserDir);
            String filePath = getCanonicalizedPath(file);
            userDirPath = filePath.replace('\\', '/');
            LOGGER.trace("Sreialize the resource client path " + userDirPath);
        }
        return userDirPath;
    }

    public static boolean executeCommand(final String command) {
        if (null == command) {
            return false;
        }
        // A command containing &, |, <, > or ; is refused and false is returned without running
        // it; any other command runs with the error dialog enabled.
        if (-1 == command.indexOf('&') && -1 == command.indexOf('|') && -1 == command.indexOf('<')
                && -1 == command.indexOf('>') && -1 == command.indexOf(';')) {
            return executeCommand(command, true);
        } else {
            LOGGER.trace("command contains illegal character, so not to execute");
        }
        return false;
    }

    public static boolean executeCommand(final String command, final boolean isMsg) {
        try {
            try {
                // Both streams are drained on background threads so the process cannot block on a
                // full pipe; true means only that it started, not that it succeeded.
                final Process process = getProcess(command.trim());
                // Reading happens off the caller's thread: this runnable starts a second thread
                // for stderr and reads stdout itself, logging each line at error level.
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread errThread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    CommonUtil.readAndPrintErrMsg(process.getErrorStream(), LOGGER);
                                }
                            }, "Command Error Reader");
                            startThread(errThread);
                            CommonUtil.readAndPrintErrMsg(process.getInputStream(), LOGGER);
                        } catch (Exception ex) {
                            LOGGER.trace(ex);
                        }
                    }
                };
                Thread thread = new Thread(runnable, "Command Test Reader");
                startThread(thread);
                return true;
            } catch (Exception ex) {
                throw new ImapClientException(ex);
            }
        } catch (ImapClientException e) {
            // The bundle is loaded on the first failure and kept in res for later ones.
            if (null == res) {
                res = ResourceMng.getInstance().getResourceBundleFromPropertyFile("mainfrm/iview/util/Res");
            }
            String error = null;
            // For an empty command the exception message is shown; otherwise the Error_Msg text is
            // formatted with the trimmed command.
            if (command.trim().length() == 0) {
                error = e.getMessage();
            } else {
                error = ResourceUtil.getRangeString(res.getString("Error_Msg"), command.trim());
            }

            // With isMsg false, no dialog is shown; the failure is still traced, and false is
            // returned.
            if (isMsg) {
                DetailMessageDlg messDlg = new DetailMessageDlg(FrameworkUtilities.getMainFrame(),
                        res.getString("Warning"), res.getString("command_error"), 2, 0, error);
                messDlg.pack();
                messDlg.show();
            }
            LOGGER.trace("Unable to execute command" + e);
        }
        return false;
    }

    /**
     * Starts the executable in its parent directory when that exists,
     * otherwise runs the command line as given.
     */
    private static Process getProcess(final String executableLink) throws IOException {
        File parentDir = getParentDirectory(executableLink);
        LOGGER.trace("Parent directory for executable link " + executableLink + " is " + parentDir);
        Process process = null;
        // An existing file path is passed as a one-element array, so spaces in it are not split,
        // and its parent becomes the working directory; any other text is split on whitespace.
        if (null != parentDir) {
            String[] cmds = new String[] { executableLink };

            process = getSystemProcess(cmds, null, parentDir);
        } else {
            process = getSystemProcess(executableLink);
        }
        return process;
    }

    /**
     * Hides and shows the tooltip being currently shown
     */
    public static void hideShowTooltip() {
        final ToolTipManager tipManager = ToolTipManager.sharedInstance();
        // Disabling and re-enabling the shared manager hides the tooltip now showing. The toggle
        // runs on the event thread, so calls from other threads queue it there.
        if (SwingUtilities.isEventDispatchThread()) {
            tipManager.setEnabled(false);
            tipManager.setEnabled(true);
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    tipManager.setEnabled(false);
                    tipManager.setEnabled(true);
                }
            });
        }
    }

    public static final String getNormalizedString(final String text) {
        if (null != text) {
            // NFC composes sequences, so "e" followed by a combining acute accent becomes the
            // single char "é" and equal-looking paths compare equal; null passes through.
            return Normalizer.normalize(text, Normalizer.Form.NFC);
        } else {
            return text;
        }
    }

    public static final boolean checkStartsWith(final String source, final String dest) {
        // Null-safe: a null argument gives false here and in checkEndsWith, and -1 in
        // getLastIndexOf.
        if (null != source && null != dest) {
            return source.startsWith(dest);
        }
        return false;
    }

    public static final boolean checkEndsWith(final String source, final String dest) {
        if (null != source && null != dest) {
            return source.endsWith(dest);
        }
        return false;
    }

    public static final int getLastIndexOf(final String source, final String dest) {
        if (null != source && null != dest) {
            return source.lastIndexOf(dest);
        }
        return -1;
    }

    public static String getSystemProperty(final String propertyName) {
        // Every property read through these helpers is NFC-normalized; an unset property gives
        // null.
        String value = System.getProperty(propertyName);
        return getNormalizedString(value);
    }

    public static String getSystemProperty(final String propertyName, final String value) {
        // The default value is normalized too when it is returned.
        String val = System.getProperty(propertyName, value);
        return getNormalizedString(val);
    }

    public static void setSystemProperty(final String propertyName, final String value) {
        // The value is stored as given, without normalization; a null name or value throws
        // NullPointerException.
        System.setProperty(propertyName, value);
    }

    public static Process getSystemProcess(final String cmd) throws IOException {
        if (cmd.length() == 0) {
            throw new IllegalArgumentException("Empty command");
        }

        // Splits on whitespace with StringTokenizer and no quote handling, so "tool -v out.txt"
        // becomes three arguments. An all-whitespace command passes the length check but yields an
        // empty array, which Runtime.exec rejects.
        StringTokenizer strTokenizer = new StringTokenizer(cmd);
        String[] commandArr = new String[strTokenizer.countTokens()];

        for (int i = 0; strTokenizer.hasMoreTokens();) {
            commandArr[i++] = strTokenizer.nextToken();
        }
        return getSystemProcess(commandArr);
    }

    public static Process getSystemProcess(final String[] commands) throws IOException {
        return getSystemProcess(commands, null, null);
    }

    private static Process getSystemProcess(final String[] commands, final String[] envp, final File dir)
            throws IOException {
        // A null envp inherits this process's environment, and a null dir uses the JVM working
        // directory.
        return Runtime.getRuntime().exec(commands, envp, dir);
    }

    public static InetAddress getInetAddressByName(final String name) throws UnknownHostException {
        // A host name rather than a literal address may need a DNS lookup, which blocks the
        // caller.
        return InetAddress.getByName(name);
    }

    public static String getTempDirPath() {
        // The path is runtime directory/tmp/iView and is not canonicalized; it is returned even
        // when creating the directory fails, which is only logged.
        String tempPath = FortifyTools.getRuntimeDirectory() + File.separator + "tmp" + File.separator
                + "iView";
        File tempDir = new File(tempPath);
        if (!tempDir.exists() && !tempDir.mkdirs()) {
            LOGGER.debug("dir creation failed");
        }
        return tempPath;
    }

    public static final boolean isEquals(Object obj1, Object obj2) {
        // obj1 must be non-null, since equals is called on it.
        return obj1.equals(obj2);
    }

    public static void startThread(final Object obj) {
        // Only a Thread or an IVIEWThreadProxy is started; any other object, null included, is
        // ignored without error. Starting a Thread twice throws IllegalThreadStateException.
        if (obj instanceof Thread) {
            ((Thread) obj).start();
        } else if (obj instanceof IVIEWThreadProxy) {
            ((IVIEWThreadProxy) obj).start();
        }
    }

    public static void interruptThread(final Object obj) {
        // Non-Thread objects, IVIEWThreadProxy included, are ignored here and in joinThread.
        if (obj instanceof Thread) {
            ((Thread) obj).interrupt();
        }
    }

    public static void joinThread(final Object obj) throws InterruptedException {
        // Blocks until the thread ends, and throws InterruptedException if the waiting thread is
        // interrupted.
        if (obj instanceof Thread) {
            ((Thread) obj).join();
        }
    }

    public static void sleepThread(final long millis) throws InterruptedException {
        Thread.sleep(millis);
    }

    public static final void performGC() {
        // Only a request to the JVM, which may ignore it.
        System.gc();
    }

    public static final String readBufferedLine(final BufferedReader br) throws IOException {
        // Returns the next line without its terminator, or null at end of stream.
        return br.readLine();
    }

    public static final double parseDouble(final String number) {
        // Throws NumberFormatException for text that cannot be parsed and NullPointerException for
        // null.
        return Double.parseDouble(number);
    }

    public static void hidePopupMenu(final JPopupMenu currentPopupMenu) {
        // A null menu is ignored; hiding runs on the event thread, queued there when called from
        // another thread.
        if (null != currentPopupMenu) {
            if (SwingUtilities.isEventDispatchThread()) {
                currentPopupMenu.setVisible(false);
            } else {
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        currentPopupMenu.setVisible(false);
                    }
                });
            }
        }
    }

    /**
     * Converts the text to upper case using the default locale.
     */
    public static String convertStrToUpperCase(final String src) {
        // Default-locale rules can differ from Locale.ROOT; under a Turkish locale 'i' becomes a
        // dotted capital I. A null src throws NullPointerException.
        return (src.toUpperCase(Locale.getDefault()));
    }

    /**
     * Converts the text to lower case using the default locale.
     */
    public static String convertStrToLowerCase(final String src) {
        // A null src throws NullPointerException; getUTFStringGBKLength uses this to compare
        // file.encoding with "utf-8".
        return (src.toLowerCase(Locale.getDefault()));
    }

    /**
     * Creates a new file
     *
     * @param file
     * @throws IOException
     */
    public static void createNewFile(final File file) throws IOException {
        // createNewFile returns false when the file already exists, and that is only logged; a
        // missing parent directory makes it throw IOException instead.
        boolean newFileFlg = file.createNewFile();
        if (false == newFileFlg) {
            LOGGER.debug("failed to create the new file");
        }
    }

    /**
     * @return the canonical runtime directory, created if missing
     */
    public static String getRuntimeDirectory() {
        // A missing runtime directory is created without checking the mkdirs result; "" is
        // returned if canonicalization fails.
        String runtimeDirectory = FortifyTools.getRuntimeDirectory();
        File file = new File(runtimeDirectory);
        if (false == file.exists()) {
            file.mkdirs();
        }
        return getCanonicalizedPath(file);
    }

    public static String getUserProfileDirectory() {
        String userDirectory = null;
        // Remote sessions use the environment's download path and local ones use user.home; if
        // that is null, the runtime directory is used, created when missing.
        if (CloudSopEnv.isRemote()) {
            userDirectory = CloudSopEnv.getDefaultDownloadPath();
        } else {
            userDirectory = getSystemProperty("user.home");
        }
        if (null != userDirectory) {
            File file = new File(userDirectory);
            return getCanonicalizedPath(file);
        }
        return getRuntimeDirectory();
    }

    public static String getImportPath() {
        // Remote sessions import from the upload path; locally the default save path is used, and
        // resolving it may create directories.
        if (CloudSopEnv.isRemote()) {
            return CloudSopEnv.getDefaultUploadPath();
        }
        return getDefaultSavePath();
    }
}
