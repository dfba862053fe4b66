/*
 * Loads two commini style files into a pair of XMLConfig objects: the formats the region offers
 * and the user's current choice. getInstance builds the single shared object, and its constructor
 * reads the region file and then the user file. Any part that is missing or does not parse leaves
 * a default in place. writeFile goes the other way: it copies the user XMLConfig's current values
 * into the loaded or newly built CommStyleInfo, hands that to CommStyleManager, and records the
 * outcome in TimeSetting.failedFailed. cleanupWhileOSGIExit drops the shared object so the next
 * getInstance rereads both files.
 */
package com.beldatra.iview.framework.regionconfig.datasource;

import com.beldatra.iview.commstyle.commini.AreaDescContainer;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.framework.regionconfig.ui.TimeSetting;
import com.beldatra.iview.framework.util.FrameworkGlobalInfo;
import com.beldatra.iview.util.format.TimeDateFormatUtil;
import com.beldatra.iview.util.format.ValueNamePair;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The source of the region date and time settings: the formats the region offers
 * (conf/mainfrm/regionconfig) and the user's choice (conf/mainfrm/regionusersetting), both
 * commini style files.
 * <p>
 * regionconfig: DESC "regionConfig" with PARAs "supportZone" and "supportDST" (true/false) and
 * the sub-DESCs DateShowFormat, DateSeparateSymbol, TimeFormat, AmFormat and PmFormat whose PARA
 * values are the offered values (am and pm in matching order). Without the file the region
 * offers the three date orders, the default separator, the 24 and 12 hour formats and the
 * default am/pm symbols.
 * <p>
 * regionusersetting: DESC "regionUserSetting" with one PARA per setting kind whose value is the
 * chosen value (ShowZone/ShowDST: 0 or 1).
 */
public final class DataSource
{
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(DataSource.class,
        "IVIEW");

    private static final String REGION_CONFIG_FILENAME = "conf/mainfrm/regionconfig";

    private static final String REGION_CONFIG_DESC = "regionConfig";

    private static final String USER_SETTING_DESC = "regionUserSetting";

    private static final String SUPPORT_ZONE = "supportZone";

    private static final String SUPPORT_DST = "supportDST";

    /**
     * Guarded by the class monitor, because the static synchronized getInstance and the block in
     * cleanupWhileOSGIExit both lock DataSource.class.
     */
    private static DataSource instance = null;

    /**
     * Holds only the offered lists, which readRegionConfig fills through setFormats.
     */
    private final XMLConfig regionXMLConfig = new XMLConfig();

    /**
     * Holds the current choices, and this class sets only its current values. The getter hands out
     * this same object, so changes made through it are what writeFile saves.
     */
    private final XMLConfig userSettingXMLConfig = new XMLConfig();

    /**
     * Both stay false when the region file or its DESC is missing. Boolean.parseBoolean gives true
     * only for a case-insensitive "true", so a missing PARA or "yes" also gives false.
     */
    private boolean supportZone = false;

    private boolean supportDST = false;

    /**
     * The loaded user file, kept so that writeFile updates it in place. It is null until
     * readUserSetting finds the DESC and null again after cleanup; in both cases writeFile builds
     * a new one.
     */
    private CommStyleInfo userSettingInfo = null;

    private DataSource()
    {
        // Both files are read before getInstance assigns the object, so no caller gets a
        // half-filled configuration.
        readRegionConfig();
        readUserSetting();
    }

    /**
     * @return the data source, reading both files on first use
     */
    public static synchronized DataSource getInstance()
    {
        if (instance == null)
        {
            instance = new DataSource();
        }
        return instance;
    }

    /**
     * @return the formats the region offers
     */
    public XMLConfig getRegionXMLConfig()
    {
        return regionXMLConfig;
    }

    /**
     * @return the user's choice
     */
    public XMLConfig getUserSettingXMLConfig()
    {
        return userSettingXMLConfig;
    }

    /**
     * @return true if the region lets the user show the time zone
     */
    public boolean isSupportZone()
    {
        return supportZone;
    }

    /**
     * @return true if the region lets the user show the DST mark
     */
    public boolean isSupportDST()
    {
        return supportDST;
    }

    /**
     * Writes the user's choice to the user's copy of conf/mainfrm/regionusersetting.
     * TimeSetting.failedFailed tells the settings pages whether the write failed.
     */
    public synchronized void writeFile()
    {
        // Starts false and is written after both catch blocks, so a successful write clears a
        // failure left by an earlier call.
        boolean failed = false;
        try
        {
            if (userSettingInfo == null)
            {
                // No user file was loaded, so a fresh one with the regionusersetting area and an
                // empty DESC is built and kept for later writes.
                userSettingInfo = createUserSettingInfo();
            }
            DescContainer desc = getUserSettingDesc(userSettingInfo);
            XMLConfig config = userSettingXMLConfig;
            // Each current value overwrites its PARA with the value number as text, for example
            // ShowZone "1". setValue skips pairs without a name.
            setValue(desc, XMLConfig.DATE_SEPARATE_SYMBOL, config.getCurDateSeparateSymbol());
            setValue(desc, XMLConfig.DATE_SHOW_FORMAT, config.getCurDateShowFormat());
            setValue(desc, XMLConfig.TIME_FORMAT, config.getCurTimeFormat());
            setValue(desc, XMLConfig.AM_FORMAT, config.getCurTimeAmFormat());
            setValue(desc, XMLConfig.PM_FORMAT, config.getCurTimePmFormat());
            setValue(desc, XMLConfig.SHOW_ZONE, config.getCurShowZone());
            setValue(desc, XMLConfig.SHOW_DST, config.getCurShowDST());
            // An IOException or RuntimeException thrown here or above is logged and marks the
            // write as failed; nothing is rethrown.
            CommStyleManager.getInstance().writeToServer(userSettingInfo);
        }
        catch (IOException e)
        {
            LOGGER.error("Failed to write the region user setting", e);
            failed = true;
        }
        catch (RuntimeException e)
        {
            LOGGER.error("Failed to write the region user setting", e);
            failed = true;
        }
        TimeSetting.failedFailed = failed;
    }

    /**
     * Drops the data source; the next getInstance() reads the files again.
     */
    public void cleanupWhileOSGIExit()
    {
        // Locks the same class monitor as getInstance and clears the shared reference only if it
        // still points to this object, so cleaning up an older instance cannot drop a newer one.
        synchronized (DataSource.class)
        {
            if (instance == this)
            {
                instance = null;
            }
        }
        // Forgets the loaded file, so a later writeFile on this object rebuilds it from scratch.
        userSettingInfo = null;
    }

    private void readRegionConfig()
    {
        // The initial capacities match the counts of defaults added below when the region offers
        // nothing.
        List<ValueNamePair> dateShow = new ArrayList<ValueNamePair>(3);
        List<ValueNamePair> separators = new ArrayList<ValueNamePair>(3);
        List<ValueNamePair> time = new ArrayList<ValueNamePair>(2);
        List<ValueNamePair> am = new ArrayList<ValueNamePair>(2);
        List<ValueNamePair> pm = new ArrayList<ValueNamePair>(2);

        DescContainer desc = null;
        CommStyleInfo info = CommStyleManager.getInstance().getCommonStyleFile(
            REGION_CONFIG_FILENAME);
        // Only the first area is read. The count check keeps getAreaDescContainer(0) from being
        // called on a file without areas.
        if (info != null && info.getAreaDescCount() > 0)
        {
            desc = info.getAreaDescContainer(0).getDescContainer(REGION_CONFIG_DESC);
        }
        if (desc != null)
        {
            supportZone = Boolean.parseBoolean(desc.getParasItemValue(SUPPORT_ZONE));
            supportDST = Boolean.parseBoolean(desc.getParasItemValue(SUPPORT_DST));
            // Each list collects the integer PARA values of its sub-DESC in file order; a missing
            // sub-DESC leaves the list empty.
            readValues(desc, XMLConfig.DATE_SHOW_FORMAT, dateShow);
            readValues(desc, XMLConfig.DATE_SEPARATE_SYMBOL, separators);
            readValues(desc, XMLConfig.TIME_FORMAT, time);
            readValues(desc, XMLConfig.AM_FORMAT, am);
            readValues(desc, XMLConfig.PM_FORMAT, pm);
        }
        else
        {
            LOGGER.debug("No region configuration, the default formats are offered.");
        }
        // Every list that is still empty falls back to its defaults, whether from a missing file,
        // a missing sub-DESC or only non-numeric values. As a result, none of the five offered
        // arrays is ever empty.
        if (dateShow.isEmpty())
        {
            dateShow.add(XMLConfig.createPair(XMLConfig.DATE_SHOW_FORMAT,
                TimeDateFormatUtil.DATESHOWFORMAT_DMY));
            dateShow.add(XMLConfig.createPair(XMLConfig.DATE_SHOW_FORMAT,
                TimeDateFormatUtil.DATESHOWFORMAT_MDY));
            dateShow.add(XMLConfig.createPair(XMLConfig.DATE_SHOW_FORMAT,
                TimeDateFormatUtil.DATESHOWFORMAT_YMD));
        }
        if (separators.isEmpty())
        {
            separators.add(TimeDateFormatUtil.DEFAULT_DATE_SEPARATOR_SYMBOL);
        }
        if (time.isEmpty())
        {
            time.add(XMLConfig.createPair(XMLConfig.TIME_FORMAT,
                TimeDateFormatUtil.TIMEFORMATWITHOUTAM_PM));
            time.add(XMLConfig.createPair(XMLConfig.TIME_FORMAT,
                TimeDateFormatUtil.TIMEFORMATWITHAM_PM));
        }
        // The am and pm symbols are used as matching pairs, so unequal counts discard both lists.
        // For example, two am values and one pm value leave one default am and one default pm.
        if (am.isEmpty() || am.size() != pm.size())
        {
            am.clear();
            pm.clear();
            am.add(TimeDateFormatUtil.DEFAULT_AM_FORMAT_SYMBOL);
            pm.add(TimeDateFormatUtil.DEFAULT_PM_FORMAT_SYMBOL);
        }
        // Replaces all five offered arrays at once.
        regionXMLConfig.setFormats(toArray(dateShow), toArray(separators), toArray(time),
            toArray(am), toArray(pm));
    }

    private void readUserSetting()
    {
        CommStyleInfo info = CommStyleManager.getInstance().getCommonStyleFile(
            FrameworkGlobalInfo.StyleFile.USER_SETTING_FILENAME);
        DescContainer desc = null;
        if (info != null && info.getAreaDescCount() > 0)
        {
            desc = info.getAreaDescContainer(0).getDescContainer(USER_SETTING_DESC);
        }
        // Without the DESC, userSettingInfo stays null and every current value keeps XMLConfig's
        // default.
        if (desc == null)
        {
            LOGGER.debug("No region user setting, the defaults are used.");
            return;
        }
        // Kept only once the DESC is known to exist, so writeFile can reuse the rest of the file's
        // content.
        userSettingInfo = info;
        XMLConfig config = userSettingXMLConfig;
        // Each kind is applied only when its PARA parses as an integer; the others keep their
        // defaults. The pair is rebuilt by createPair, so TimeFormat 1 becomes the pair named
        // "TimeFormat1".
        ValueNamePair pair = readValue(desc, XMLConfig.DATE_SEPARATE_SYMBOL);
        if (pair != null)
        {
            config.setCurDateSeparateSymbol(pair);
        }
        pair = readValue(desc, XMLConfig.DATE_SHOW_FORMAT);
        if (pair != null)
        {
            config.setCurDateShowFormat(pair);
        }
        pair = readValue(desc, XMLConfig.TIME_FORMAT);
        if (pair != null)
        {
            config.setCurTimeFormat(pair);
        }
        pair = readValue(desc, XMLConfig.AM_FORMAT);
        if (pair != null)
        {
            config.setCurTimeAmFormat(pair);
        }
        pair = readValue(desc, XMLConfig.PM_FORMAT);
        if (pair != null)
        {
            config.setCurTimePmFormat(pair);
        }
        pair = readValue(desc, XMLConfig.SHOW_ZONE);
        if (pair != null)
        {
            // Only the value 1 turns the mark on; 0, 2 or any other integer turns it off.
            config.setCurShowZone(pair.getValue() == 1);
        }
        pair = readValue(desc, XMLConfig.SHOW_DST);
        if (pair != null)
        {
            config.setCurShowDST(pair.getValue() == 1);
        }
    }

    /**
     * Reads the values of a sub-DESC of the region configuration.
     */
    private static void readValues(DescContainer desc, String kind, List<ValueNamePair> pairs)
    {
        // A missing sub-DESC adds nothing, which leaves the caller's default step to fill the
        // list.
        DescContainer sub = desc.getDescContainer(kind);
        if (sub == null)
        {
            return;
        }
        int count = sub.getParasItemCount();
        for (int i = 0; i < count; i++)
        {
            // PARAs are read by position, and values that are not integers are skipped: " 3 " adds
            // 3, while "x" adds nothing.
            Integer value = parse(sub.getParasItemValue(i));
            if (value != null)
            {
                pairs.add(XMLConfig.createPair(kind, value.intValue()));
            }
        }
    }

    private static ValueNamePair readValue(DescContainer desc, String kind)
    {
        // Returns null whenever parse rejects the text, so callers keep their current value.
        Integer value = parse(desc.getParasItemValue(kind));
        return (value == null) ? null : XMLConfig.createPair(kind, value.intValue());
    }

    private static void setValue(DescContainer desc, String kind, ValueNamePair pair)
    {
        // isValid passes only a non-null pair with a non-blank name; otherwise the existing PARA
        // is left as it was.
        if (XMLConfig.isValid(pair))
        {
            desc.setParasItem(kind, String.valueOf(pair.getValue()), true);
        }
    }

    private static Integer parse(String text)
    {
        // Null text and non-integer text both give null. Surrounding whitespace is trimmed first,
        // so " 12 " gives 12.
        if (text == null)
        {
            return null;
        }
        try
        {
            return Integer.valueOf(text.trim());
        }
        catch (NumberFormatException e)
        {
            LOGGER.debug("Not a region setting value: " + text);
            return null;
        }
    }

    private static ValueNamePair[] toArray(List<ValueNamePair> pairs)
    {
        return pairs.toArray(new ValueNamePair[pairs.size()]);
    }

    private static CommStyleInfo createUserSettingInfo()
    {
        CommStyleInfo info = new CommStyleInfo();
        // The name is DEFAULT_STYLE_DIR, followed by USER_SETTING_FILENAME, followed by ".xml".
        info.setFileName(CommStyleManager.DEFAULT_STYLE_DIR
            + FrameworkGlobalInfo.StyleFile.USER_SETTING_FILENAME + ".xml");
        AreaDescContainer area = new AreaDescContainer("regionusersetting");
        area.addDescContainer(new DescContainer(USER_SETTING_DESC));
        info.addAreaDescContainer(area);
        return info;
    }

    private static DescContainer getUserSettingDesc(CommStyleInfo info)
    {
        // Assumes at least one area. That holds for a file loaded by readUserSetting, whose area
        // count was checked, and for one built by createUserSettingInfo. A missing DESC is added
        // so that setValue always has a target.
        AreaDescContainer area = info.getAreaDescContainer(0);
        DescContainer desc = area.getDescContainer(USER_SETTING_DESC);
        if (desc == null)
        {
            desc = new DescContainer(USER_SETTING_DESC);
            area.addDescContainer(desc);
        }
        return desc;
    }
}
