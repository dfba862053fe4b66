package com.beldatra.iview.framework.util;

import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.pluginmanagement.PluginUtil;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.ReflectionUtilities;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * This class helps to get Plug-In element list of the local folder
 * start-up can be overwritten by ILinkStrategy
 *
 */
public class StartupFactory {

    /**
     * Logger
     */
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(StartupFactory.class, "IVIEW");

    /**
     * Constant
     */
    private static final String PRODUCTLIB_FOLDER = File.separator + "productlib";

    /**
     * Constant
     */
    private static final String PLUGIN_FOLDER = File.separator + "plugins";

    /**
     * Startup element to store startup elements
     */
    private static List<IStartupElement> allPluginElementList = 
        new ArrayList<IStartupElement>();

    /**
     * Cache filled by getAllStartupElements for type 3; guarded by LOCKLINK.
     */
    private static List<IStartupElement> allLinkElementList = 
        new ArrayList<IStartupElement>();
    
    /**
     * linkStrategyClass to store the linkStrategyClass details
     */
    private static ILinkStrategy linkStrategyClass = null;
    
    // lock objects to avoid extra synchronization
    private static final Object LOCKPLUGIN = new Object();

    /**
     * Each cache has its own lock so plugin and link folder scans do not block each other.
     */
    private static final Object LOCKLINK = new Object();
    
    private static final Object LOCKSTARTUPELEMENTS = new Object();
    
    /**
     * Separate from LOCKSTARTUPELEMENTS, so both methods may create linkStrategyClass at the same
     * time without excluding each other.
     */
    private static final Object LOCKCLASSSTARTUPELEMENTS = new Object();
    
    
    /**
     * pluginElementList to store the startup element of plug-in.
     */
    private static List<IStartupElement> pluginElementList = null;
    
    /**
     * linkClassLoadingElements to store the startup element of linkClassLoadingElements.
     */
    private static List<IStartupElement> linkClassLoadingElements = null;
    
    /**
     * linkElementList to store the startup element of link.
     */
    private static List<IStartupElement> linkElementList = null;

    /**
     * linkNames to store local link name.
     */
    private static List<String> linkNames = null;

    /**
     * linkBasicElemList to store the local basic library.
     */
    private static List<IStartupElement> linkBasicElemList = null;

    /**
     * Gets startup strategy class object from linkstrategy system property.
     * If null loads defaultstartup strategy class object.
     * @return linkStrategyClass class reference for ILinkStrategy
     */
    private static ILinkStrategy getStartupStrategy() {

        String linkStrategy = CommonUtil.getSystemProperty("linkstrategy");
        // An empty property counts as unset and selects DefaultLinkStrategy.
        if ((null != linkStrategy) && (0 != linkStrategy.length())) {
            try {
                try {
                    // Any Throwable from loading or instantiating the class, including a failed
                    // cast, is wrapped so the single handler below falls back to
                    // DefaultLinkStrategy.
                    Class serviceInstantiate = ReflectionUtilities.forName(linkStrategy);
                    LOGGER.trace(" Begin invoke className " + linkStrategy);
                    linkStrategyClass = (ILinkStrategy) ReflectionUtilities.newInstance(serviceInstantiate);
                } catch (Throwable ex) {
                    throw new ImapClientException(ex);
                }

            } catch (ImapClientException ex) {
                LOGGER.error(ex.getMessage());
                LOGGER.trace("Loading of StartupStrategy is failed in StartupStrategyFactory class."
                    + "Hence DefaultLinkStrategy is loaded ");
                linkStrategyClass = new DefaultLinkStrategy();
            }
        } else {
            linkStrategyClass = new DefaultLinkStrategy();
        }
        
        // Also stored in the static field as a side effect, so callers see it without the return
        // value.
        return linkStrategyClass;
    }

    /**
     * This method returns the IStartupElement List according to the type provided
     * @param type constant defined in IStartupElement
     * @return List of elements
     */
    public static List<IStartupElement> getStartupElements(final int type) {

        List<IStartupElement> startupElementList = null;
        synchronized (LOCKSTARTUPELEMENTS) {
            // Initialisation runs only while the plug-in list is not built; after that the cached
            // lists are returned until clear() is called.
            if (null == pluginElementList) {
                if (null == linkStrategyClass) {
                    linkStrategyClass = getStartupStrategy();
                }
                startupElementList = linkStrategyClass.getStartupElements();
                
                // On an empty result null is returned and the lists stay null, so later calls
                // query the strategy again.
                if ((startupElementList == null) || (startupElementList.size() == 0)) {
                    return null;
                }
                
                if (linkNames == null) {
                    linkNames = new ArrayList<String>(10);
                }
                
                // Order matters: type 3 must run before type 4, because getElementsType fills
                // linkNames during the type 3 pass and the type 4 pass reads it to skip
                // duplicates.
                if (null == pluginElementList) {
                    pluginElementList = getElementsType(1, startupElementList);
                }
                
                if (null == linkElementList) {
                    linkElementList = getElementsType(3, startupElementList);
                }
                
                if (null == linkBasicElemList) {
                    linkBasicElemList = getElementsType(4, startupElementList);
                }
            }
        }
        
        // The lists are read outside the lock; any type other than 1, 3 or 4 gives null.
        if (type == 1) {
            return pluginElementList;
        } else if (type == 3) {
            return linkElementList;
        } else if (type == 4) {
            return linkBasicElemList;
        }
        
        return null;
    }

    /**
     * To get List of elements for the type provided accordingly
     * @param type The IStartupElement type
     * @param startupElementsList The initial list of elements
     * @return List of elements of same type
     */
    private static List<IStartupElement> getElementsType(final int type,
                                          final List<IStartupElement> startupElementsList) {

        List<IStartupElement> elementList = new ArrayList<IStartupElement>();
        
        // to store all startup element name and type for logging
        StringBuilder names = new StringBuilder(50);
        
        for (IStartupElement element : startupElementsList) {
            if (type == element.getType()) {                
                // linkNames must be non-null here for types 3 and 4; it is created in
                // getStartupElements and getClassLoadingStartupElements, and clear() resets it to null.
                if (type == 3) {
                    linkNames.add(element.getName());
                } else if ((type == 4) 
                           && linkNames.contains(element.getName())) {
                    // basic libraries already present as links are skipped
                    continue;
                }
                elementList.add(element);
                names.append(element.getName()).append(":").append(element.getType()).append(",");
                
            } else if ((type == 3) 
                      && (element.getType() == 4)) {
                elementList.add(element);
                names.append(element.getName()).append(":").append(element.getType()).append(",");
            }
            
        }       
        
        // Log format is name:type pairs, e.g. "a:3,b:4,".
        LOGGER.trace("Invoke StartupFactory class:StartupElement List of type" + type + ": " + names.toString());        
        
        return elementList;

    }

    /**
     * To get all Elements of type provided in userdirectory
     * @param type IStartupElement type
     * @return List of all Elements from  userdirectory
     */
    public static List<IStartupElement> getAllStartupElements(final int type) {

            if (type == 1) {
                synchronized (LOCKPLUGIN) {
                    // An empty list means not yet scanned; a folder with no entries is rescanned
                    // on every call.
                    if (allPluginElementList.size() == 0) {                            
                        populateElementList(type, allPluginElementList);                            
                    }
                }
                // The shared mutable list itself is returned, not a copy.
                return allPluginElementList;
            } else if (type == 3) {
                synchronized (LOCKLINK) {
                    if (allLinkElementList.size() == 0) {                           
                        populateElementList(type, allLinkElementList);                            
                    }
                }
                return allLinkElementList;
            }

        return null;
    }

    /**
     * Populates the elementList for userDirectory according to the type
     * @param type IStartupElement type
     * @param startupList list the found elements are added to
     */
    private static void populateElementList(final int type, final List<IStartupElement> startupList) {
        String userDir = null;
        if (type == 1) {
            userDir = PLUGIN_FOLDER;
        } else if (type == 3) {
            userDir = PRODUCTLIB_FOLDER;
        }
        // The type 1 and 3 subfolders are "plugins" and "productlib" under the user dir; any other
        // type gives a null child path, so root is the user dir itself.
        File root = new File(PluginUtil.getUserDir(), userDir);
        if (root.exists()) {
            File[] folderNames = root.listFiles();
            if (null == folderNames) {
                LOGGER.debug("folder names from listFiles() is null ,may be due to an IO error");
                return;
            }
            for (File f : folderNames) {
                String name = f.getName();
                if (f.isDirectory()) {
                    StartupElement stObj = new StartupElement(name,  type);
                    startupList.add(stObj);
                } else {
                    // Only jar files count: "foo.jar" becomes element "foo"; other plain files are
                    // ignored.
                    if(CommonUtil.checkEndsWith(name,".jar"))
                    {
                        // indexOf cuts at the first ".jar", so "a.jar.jar" gives "a".
                        name = name.substring(0, name.indexOf(".jar"));
                        StartupElement stObj = new StartupElement(name, type);
                        startupList.add(stObj);
                    }
                }  
            }
            
        }
        
    }

    /**
     * Nullify the all the block
     */
    public static void clear() {
        
        // Not synchronized; the all* folder caches are kept, so those scans are not repeated.
        linkElementList = null;
        
        pluginElementList = null;
        
        linkStrategyClass = null;
        
        linkBasicElemList = null;
        
        linkNames = null;
        
        if (linkClassLoadingElements != null) {
            linkClassLoadingElements.clear();    
            linkClassLoadingElements = null;
        }
        
    }

    /**
     * This will load LinkElements class loading in 
     * LinkClassLoader
     * @param type of ILinkStrategy interface
     * @return List object 
     */
    public static List<IStartupElement> getClassLoadingStartupElements(final int type) {

        List<IStartupElement> startupClassLoadingElementList = null;
        synchronized (LOCKCLASSSTARTUPELEMENTS) {
            if (null == linkStrategyClass) {
                linkStrategyClass = getStartupStrategy();
            }
            
            if (null == linkClassLoadingElements) {
                startupClassLoadingElementList = linkStrategyClass.getClassLoadingElements();
                
                if ((startupClassLoadingElementList == null) 
                    || (startupClassLoadingElementList.size() == 0)) {
                    return null;
                }
                
                
                // The link list is built with type 3 rules, which read linkNames; it must be
                // non-null.
                if (linkNames == null) {
                    linkNames = new ArrayList<String>(10);
                }
                linkClassLoadingElements = getElementsType(3, 
                                                           startupClassLoadingElementList);
            }
        }

        if (type == 3) {
            return linkClassLoadingElements;
        }

        return null;
    }

    /**
     * Internal Startup Elements type
     * 
     *
     */
    private static class StartupElement implements IStartupElement {

        /**
         * Instance data
         */
        private String name;

        /**
         * Instance data
         */
        private int type;

        /**
         * param constructor
         * @param name -
         *            StartupElement name
         * @param type -
         *            StartupElement type
         */
        StartupElement(final String name, final int type) {

            this.name = name;
            this.type = type;

        }

        /**
         * overriding to return name
         * @return StartupElement name
         * @see com.beldatra.iview.framework.util.IStartupElement#getName()
         */
        @Override
        public String getName() {

            return this.name;

        }

        /**
         * to return the type of startup element
         * @return StartupElement type
         * @see com.beldatra.iview.framework.util.IStartupElement#getType()
         */
        @Override
        public int getType() {

            return this.type;

        }

        /**
         * @return details of StartupElement
         * @see java.lang.Object#toString()
         */
        @Override
        public String toString() {

            return "Name: " + this.name + ", Type: " + this.type;

        }

    }

}
