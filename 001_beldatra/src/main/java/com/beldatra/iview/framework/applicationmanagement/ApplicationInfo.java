/*
 * Reads an application directory's "application.xml" and any "*_application.xml" files through
 * CommStyleManager, and gathers from them a startup command, application callback names, startup
 * elements, required plugins and license keys. The constructor reads the main descriptor first.
 * Each extra file then goes through storeStartupElements(File), which reads the same sections but
 * keeps a startup command that is already set. Feature entries pull their plugins from
 * SubsystemManager as they are read, so the order of files and sections decides which plugins end
 * up counted as required.
 */
package com.beldatra.iview.framework.applicationmanagement;

import com.beldatra.iview.commstyle.commini.AreaDescContainer;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.commini.xmlbind.PARA;
import com.beldatra.iview.framework.subsystemmanagement.SubsystemManager;
import com.beldatra.iview.framework.util.IStartupElement;
import com.beldatra.iview.util.CommonUtil;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ApplicationInfo
{
    private static final String STARTUP_ELEMENT_LIST = "startupElementList";
    private static final String PLUGINS = "plugins";
    private static final String PRODUCT_LIBS = "productlibs";
    private static final String FEATURES = "features";
    private static final String STARTUP_COMMANDS = "startupcommands";
    private static final String COMMAND = "command";
    private static final String ACTION = "action";
    private static final String EXECUTABLE = "executable";
    private static final String APPLICATION_CALL_BACKS = "ApplicationCallBacks";
    private static final String APPLICATION_LICENSE="License";
    private static final String PARAM_LICENSE="license";
    /**
     * Stays null until some startupcommands section holds a command, action or executable entry.
     */
    private StartupCommand startupCommand = null;
    /**
     * Callback names, trimmed and without duplicates, in the order first seen across all
     * descriptors.
     */
    private List< String > appCallBackList = new ArrayList<String>(2);
    /**
     * LinkedHashSet keeps first-insertion order and drops elements that equal one already present,
     * as judged by the elements' own equals and hashCode.
     */
    private Set< IStartupElement > startupElementsSet = new LinkedHashSet<IStartupElement>();
    /**
     * Plugins that a feature requires but that were not yet startup elements when that feature was
     * read; later additions to startupElementsSet do not remove them.
     */
    private Set< IStartupElement > requiredPluginSet = new LinkedHashSet<IStartupElement>();
    /**
     * Comma-joined license values from every descriptor read, or null if none had one.
     */
    private String licenseKeys = null;

    public ApplicationInfo(final File applicationDir)
    {
        final File applicationXML = new File(applicationDir, "application.xml");
        // The main descriptor is optional; without it only the extra files contribute.
        if (true == applicationXML.exists())
        {
            // The path is passed without its ".xml" extension, the same form
            // storeStartupElements(File) builds for extra files.
            final CommStyleInfo applicationInfo = CommStyleManager.getInstance().getCommonStyleFileByPath(applicationXML.getParent() + "/application");
            if (null != applicationInfo)
            {
                // Only the first area container of the descriptor is read.
                final AreaDescContainer areaDescContainer = applicationInfo.getAreaDescContainer(0);
                if (null != areaDescContainer)
                {
                    readStartupCommandsDescContainer(areaDescContainer);
                    readStartupCallbacksDescContainer(areaDescContainer);

                    // A missing section yields null here, which
                    // storeStartupElements(DescContainer) handles by returning at once.
                    final DescContainer startupElementDescContainer = areaDescContainer.getDescContainer(STARTUP_ELEMENT_LIST);
                    storeStartupElements(startupElementDescContainer);
                    readLicenseDesc(areaDescContainer);
                }
            }
        }

        // additional "*_application.xml" files contribute further elements
        final File[] listFiles = applicationDir.listFiles( new FilenameFilter()
            {
                @Override
                public boolean accept(final File dir, final String name)
                {
                    // The plain "application.xml" does not end with "_application.xml", so the
                    // main descriptor is not read a second time.
                    return CommonUtil.checkEndsWith(name, "_application.xml");
                }
            });

        // listFiles returns null when the directory cannot be listed, and its order is not
        // specified, so which extra file supplies the startup command is not fixed when several
        // define one.
        if (null != listFiles)
        {
            for (File file : listFiles)
            {
                storeStartupElements(file);
            }
        }
    }
    private void readLicenseDesc(AreaDescContainer areaDescContainer)
    {


        DescContainer licenseDesc = areaDescContainer.getDescContainer(APPLICATION_LICENSE);
        if (null != licenseDesc)
        {
            populateLicense(licenseDesc);
        }
    }

    /**
     * Leaves every collection empty and both the startup command and license keys null.
     */
    public ApplicationInfo()
    {
    }

    public StartupCommand getStartupCommand()
    {
        return startupCommand;
    }

    public List<String> getAppCallBackList()
    {
        // Returns the live list, so changes a caller makes show up in this object.
        return appCallBackList;
    }

    /**
     * Returns a new list in insertion order, so callers cannot alter the set.
     */
    public List< IStartupElement > getStartupElements()
    {
        final List< IStartupElement > startupElements = new ArrayList< IStartupElement >();
        startupElements.addAll(startupElementsSet);
        return startupElements;
    }

    public List<IStartupElement> getRequiredPlugins()
    {
        final List<IStartupElement> requiredPlugins = new ArrayList<IStartupElement>();
        requiredPlugins.addAll(requiredPluginSet);
        return requiredPlugins;
    }

    /**
     * For "/apps/x/foo_application.xml" the lookup path is "/apps/x/foo_application"; the name
     * filter guarantees the ".xml" that lastIndexOf looks for.
     */
    private void storeStartupElements(final File file)
    {
        final CommStyleInfo applicationInfo = CommStyleManager.getInstance().getCommonStyleFileByPath(file.getParent() + '/'
                + file.getName().substring(0, file.getName().lastIndexOf(".xml")));
        if (null == applicationInfo)
        {
            return ;
        }

        final AreaDescContainer areaDescContainer = applicationInfo.getAreaDescContainer(0);
        if (null == areaDescContainer)
        {
            return ;
        }
        // the first startup command found wins
        if( null == startupCommand )
        {
           readStartupCommandsDescContainer( areaDescContainer );
        }
        // Callbacks, startup elements and license keys from every extra file accumulate rather
        // than replace earlier ones.
        readStartupCallbacksDescContainer( areaDescContainer );
        final DescContainer startupElementDescContainer = areaDescContainer.getDescContainer(STARTUP_ELEMENT_LIST);
        storeStartupElements(startupElementDescContainer);
        readLicenseDesc(areaDescContainer);
    }

    private void readStartupCommandsDescContainer( final AreaDescContainer areaDescContainer )
    {
        final DescContainer startupCommandsDesc = areaDescContainer.getDescContainer(STARTUP_COMMANDS);
        if (null != startupCommandsDesc)
        {
            populateStartupCommands(startupCommandsDesc);
        }
    }
    private void readStartupCallbacksDescContainer( final AreaDescContainer areaDescContainer )
    {
        final DescContainer appCallBackDescContainer = areaDescContainer.getDescContainer(APPLICATION_CALL_BACKS);
        if (null != appCallBackDescContainer)
        {
            populateAppCallBackListeners(appCallBackDescContainer);
        }
    }

    // element types: 1 = plugin, 2 = feature, 3 = product lib
    private void storeStartupElements(final DescContainer startupCommandsDesc)
    {
        // Receives the startupElementList container despite the parameter name.
        if (null == startupCommandsDesc)
        {
            return ;
        }
        // This container's own entries are buffered and added to the set only at the end, while
        // plugins pulled in by features go straight into the set during the loop. So feature
        // plugins come first in set order, and the required-plugin check cannot yet see plugins
        // listed in this same container.
        final List< IStartupElement > startupEleList = new ArrayList< IStartupElement >();
        final DescContainer pluginsDesc = startupCommandsDesc.getDescContainer(PLUGINS);
        if (null != pluginsDesc)
        {
            final int parasItemCount = pluginsDesc.getParasItemCount();
            String plugin = null ;
            for (int i=0;i<parasItemCount;i++)
            {
                // Only each entry's name is used; its value is ignored.
                plugin = pluginsDesc.getParasItem(i).getName();
                startupEleList.add(new ApplicationStartupElement(plugin, 1));
            }
        }
        final DescContainer productLibDesc = startupCommandsDesc.getDescContainer(PRODUCT_LIBS);
        if (null != productLibDesc)
        {
            final int parasItemCount = productLibDesc.getParasItemCount();
            String productLib = null ;
            for (int i=0;i<parasItemCount;i++)
            {
                productLib = productLibDesc.getParasItem(i).getName();
                startupEleList.add(new ApplicationStartupElement(productLib, 3));
            }
        }

        final DescContainer featuresDesc = startupCommandsDesc.getDescContainer(FEATURES);
        if (null != featuresDesc)
        {
            final int parasItemCount = featuresDesc.getParasItemCount();
            String feature = null ;
            for (int i=0;i<parasItemCount;i++)
            {
                feature = featuresDesc.getParasItem(i).getName();
                startupEleList.add(new ApplicationStartupElement(feature, 2));
                populatePluginsFromFeature(feature);
            }
        }
        startupElementsSet.addAll(startupEleList);
    }

    private void populatePluginsFromFeature(final String feature)
    {
        final List<String> loadedSubsystemNormalPluginList = SubsystemManager.getInstance().getLoadedSubsystemPluginList(feature);
        for (String pluginName : loadedSubsystemNormalPluginList)
        {
            // Normal feature plugins become ordinary startup elements; a plugin shared by two
            // features is stored once if the elements compare equal.
            startupElementsSet.add( new ApplicationStartupElement(pluginName, 1) );
        }

        // required plugins are only recorded when not already a startup element
        final List<String> loadedSubsystemRequiredPluginList = SubsystemManager.getInstance().getLoadedSubsystemRequiredPluginList(feature);
        ApplicationStartupElement element = null;
        for (String pluginName : loadedSubsystemRequiredPluginList)
        {
            element = new ApplicationStartupElement(pluginName, 1);
            // A required plugin already present as a startup element, for example one added from
            // an earlier feature, is not recorded as required.
            if (false == startupElementsSet.contains(element))
            {
                requiredPluginSet.add(element);
            }
        }
    }

    private void populateAppCallBackListeners( final DescContainer appCallBackDescContainer)
    {
        final int parasItemCount = appCallBackDescContainer.getParasItemCount();
        PARA callBackItem = null;
        String name = null;

        for (int i=0; i<parasItemCount; i++)
        {
            callBackItem = appCallBackDescContainer.getParasItem(i);
            name = callBackItem.getName();
            // The name is trimmed before both the check and the add, so " a " and "a" count as one
            // callback; entries with a null name are skipped.
            if (null != name && !appCallBackList.contains(name.trim()))
            {
                appCallBackList.add(name.trim());
            }
        }
    }

    private void populateStartupCommands( final DescContainer startupCommandsDesc )
    {
        // Each lookup is by name; an absent entry gives null, which the checks below rely on.
        final PARA commandItem = startupCommandsDesc.getParasItem(COMMAND);
        final PARA actionItem = startupCommandsDesc.getParasItem(ACTION);
        final PARA exeItem = startupCommandsDesc.getParasItem(EXECUTABLE);
        final PARA isBlankInfo = startupCommandsDesc.getParasItem("showBlankInternalFrame");
        // Defaults to true; only the value "false", in any letter case, turns it off, and any
        // other value keeps true.
        boolean isBlank = true;
        if( null != isBlankInfo )
        {
            final String bframe = isBlankInfo.getValue();
            if( bframe.equalsIgnoreCase("false") ){
              isBlank = false;
            }

        }
       
        // precedence: command, then action, then executable
        if (null != commandItem)
        {
            // The isBlank flag travels with whichever command type is chosen.
            this.startupCommand = new StartupCommand(StartupCommand.StartupCommandType.COMMAND,commandItem.getValue(),isBlank);
        }
        else if (null != actionItem)
        {
            this.startupCommand = new StartupCommand(StartupCommand.StartupCommandType.ACTION,actionItem.getValue(),isBlank);
        }
        else if(null != exeItem)
        {
            this.startupCommand = new StartupCommand(StartupCommand.StartupCommandType.EXECUTABLE,exeItem.getValue(),isBlank);
        }
    }
    /**
     * Keys found in order "A" and then "B" give "A,B"; a descriptor without the entry leaves the
     * keys unchanged.
     */
    private void populateLicense(final DescContainer licenseDesc)
    {
        String licensekey = licenseDesc.getParasItemValue(PARAM_LICENSE);
        if (null != licensekey)
        {
            if (null == licenseKeys)
            {
                licenseKeys = licensekey;
            }
            else
            {
                licenseKeys = licenseKeys + ',' + licensekey;
            }
        }
    }

    /**
     * Null when no descriptor supplied a license value.
     */
    public String getLicenseKeys() {
        return licenseKeys;
    }
}
