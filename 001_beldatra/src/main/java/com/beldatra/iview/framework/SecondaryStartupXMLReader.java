package com.beldatra.iview.framework;

import com.beldatra.iview.commstyle.commini.AreaDescContainer;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.util.CommonUtil;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;

import org.w3c.dom.Document;

/**
 * this class read second step startup xml file to get the business needed plugins for user to login.
 */
public class SecondaryStartupXMLReader
{
    /**
     * valid directory path the user directory.
     */
    private static final String USER_DIR = System.getProperty("user.dir");
    
    /**
     * Store the security plugins of second startup.xml.
     */
    private static HashMap<String, LinkedHashSet<String>> secondarySecurityPluginsMap;
    
    /**
     * Store the links of second startup.xml
     */
    private static HashMap<String, LinkedHashSet<String>> linkMap;
    
    /**
     * store the applications of second startup.xml
     */
    private static HashMap<String, LinkedHashSet<String>> applicationsMap;
    
    /**
     * initialize the static maps.
     */
    static
    {
        secondarySecurityPluginsMap = new HashMap<String, LinkedHashSet<String>>(16);
        linkMap = new HashMap<String, LinkedHashSet<String>>(16);
        applicationsMap = new HashMap<String, LinkedHashSet<String>>(16);
    }

    /**
     * Read startup XML files.
     */
    public static void readSecondaryStartupXMLFiles()
    {
        // Get the current directory.
        File dir = new File(USER_DIR);
        // The productlib check is made once before the loop, so links are read from every file or
        // from none for the whole pass.
        File productlibFolder = new File(USER_DIR + "/productlib");
        // Check the existence of productlib directory.
        boolean isProductLibExists = productlibFolder.exists();

        // Get the list of second step startup xml files.
        File[] files = dir.listFiles(new StartupFileFilter());

        // If the list to null return.
        if (null == files)
        {
            // A null listing (user.dir missing, not a directory, or unreadable) leaves all three
            // maps as they were, so the getters still return empty lists.
            return;
        }
        // Traverse for all the files.
        Document doc = null;

        // Files are merged into the same maps on every call, and the maps are never cleared here,
        // so calling this twice keeps entries from both runs; each set is linked, so duplicates
        // collapse and the first-seen order stays.
        for (File file : files)
        {
            // Create the xml docuement object.
            doc = StartupXMLReader.createDocument(file);

            // A file that fails to parse or lies outside the secure directory gives a null
            // document and is skipped without stopping the other files.
            if (null != doc)
            {
                // Populate the plugins from the startup xml file.
                StartupXMLReader.populatePluginsMap(secondarySecurityPluginsMap, doc);

                // Links are gathered only when a productlib folder sits under user.dir; without it
                // getRequiredlinks and getPortallinks stay empty.
                if (isProductLibExists)
                {
                    StartupXMLReader.populateLinkMap(linkMap, doc);
                }
                StartupXMLReader.populateApplications(applicationsMap,doc);
            }
        }
    }

    /**
     * return normal plugins list which is read from second step startup.xml .
     * @return normal plugins list which is read from second step startup.xml
     */
    public static List<String> getNormalPlugins()
    {
        if (null != secondarySecurityPluginsMap)
        {
            // The key is the attribute value of a child DESC under the startupplugins DESC, so its
            // spelling must match the XML exactly, case included.
            HashSet<String> nPlugins = secondarySecurityPluginsMap.get("securityplugins");
            if (null != nPlugins)
            {
                return new ArrayList<String>(nPlugins);
            }
        }

        // A fresh empty list is returned rather than null, so callers can iterate without a check;
        // changes made to any returned list never reach the map.
        return new ArrayList<String>(1);
    }

    /**
     * return required plugins list which is read from second step startup.xml
     * @return  required plugins list which is read from second step startup.xml
     */
    public static List<String> getRequiredPlugins()
    {
        if (null != secondarySecurityPluginsMap)
        {
            HashSet<String> reqPlugins = secondarySecurityPluginsMap.get("requiredplugins");
            if (null != reqPlugins)
            {
                return new ArrayList<String>(reqPlugins);
            }
        }

        return new ArrayList<String>(1);
    }
    /**
     * return startup applist whick is read from second step startup.xml
     * @return List of applications which is read from second step startup.xml
     */
    public static List<String> getApplicationsFromConfig()
    {
        if (null != applicationsMap)
        {
            HashSet<String> apps = applicationsMap.get("applications");
            if (null != apps)
            {
                return new ArrayList<String>(apps);
            }
        }
        return new ArrayList<String>(1);
    }
    /**
     * Get the links that are required.
     * @return a list of links.
     */
    public static List<String> getRequiredlinks()
    {
        if (null != linkMap)
        {
            // Link keys come from the startupLinks DESC, and their camel case differs from the
            // lower-case plugin keys.
            HashSet<String> links = linkMap.get("requiredLinks");
            if (null != links)
            {
                return new ArrayList<String>(links);
            }
        }

        return new ArrayList<String>(1);
    }

    /**
     * Get the portal links mention in the startup.xml file.
     * @return a list of links.
     */
    public static List<String> getPortallinks()
    {
        if (null != linkMap)
        {
            HashSet<String> links = linkMap.get("portalLinks");
            if (null != links)
            {
                return new ArrayList<String>(links);
            }
        }

        return new ArrayList<String>(1);
    }
    /**
     * get startup config country favourite application whether to launch.
     * <p>if not config it launch default.
     * @return launch favourite applications
     */
    public static boolean isFavouriteApplicationsLaunch()
    {
        // Get the current directory.
        File dir = new File(USER_DIR);

        // Get the list of second step startup xml files.
        File[] files = dir.listFiles(new StartupFileFilter());
        
        // With no file list, launching stays on by default.
        if (null == files)
        {
            return true;
        }
        // Traverse for all the files.
        for (File file : files)
        {
            // The files are read again here through the comm-style manager, not through the maps
            // filled by readSecondaryStartupXMLFiles, so this works even before that method has
            // run.
            CommStyleInfo info = CommStyleManager.getInstance().getAbsCommStyleFile(USER_DIR + "/" + file.getName());
            if (null != info)
            {
                AreaDescContainer areaDesc = info.getAreaDescContainer("startupresources");
                if (null != areaDesc)
                {
                    DescContainer desc = areaDesc.getDescContainer("favouriteApplications");
                    if (null != desc)
                    {
                        // getParasItem is dereferenced without a null check, so a
                        // favouriteApplications DESC that lacks this PARA would throw here.
                        String paraValue = desc.getParasItem("isLaunchFavouriteApplications").getValue();
                        // Only a literal "false", in any case, turns launching off; any other
                        // value, or none, leaves it on. One such file is enough to return false.
                        if ((null != paraValue) && ("false".equalsIgnoreCase(paraValue)))
                        {
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * the filename filter of the startup xml file.
     */
    private static class StartupFileFilter implements FilenameFilter
    {
        /**
         * accept only second step startup xml files.
         * @param name name
         * @param dir dir
         * @return bool 
         */
        @Override
        public boolean accept(File dir, String name)
        {
            // This suffix differs from the primary reader's "_startup.xml", so the two readers
            // take disjoint file sets unless a name ends with both.
            return CommonUtil.checkEndsWith(name, "_SecondStepStartup.xml");
        }
    }
}
