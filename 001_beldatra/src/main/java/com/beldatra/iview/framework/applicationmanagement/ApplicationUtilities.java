package com.beldatra.iview.framework.applicationmanagement;

import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.ToggleButton;
import com.beldatra.iview.commstyle.commini.ToolBarButton;
import com.beldatra.iview.commstyle.commini.ToolGroup;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.SecondaryStartupXMLReader;
import com.beldatra.iview.framework.StartupXMLReader;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.menumanagement.MenuManager;
import com.beldatra.iview.framework.pluginmanagement.Plugin;
import com.beldatra.iview.framework.pluginmanagement.PluginManager;
import com.beldatra.iview.framework.pluginmanagement.PluginSubsystemUtilities;
import com.beldatra.iview.framework.toolbarmanagement.ToolbarManager;
import com.beldatra.iview.framework.util.IStartupElement;
import com.beldatra.iview.framework.util.LinkUtil;
import com.beldatra.iview.framework.util.StartupFactory;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Static helpers for the application framework: keeps a two-way index of app ids and module ids,
 * caches plugin names and link extensions, and filters menus and toolbars per app.
 */
public class ApplicationUtilities
{
    
    /**
     * constant for empty internal frame
     */
    public static final String EMPTY_INTERNAL_FRAME = "empty internal frame";
    
    /**
     * Maximum page size for popup menu is set as 100
     */
    public static final int POPUPMENU_PAGE_SIZE = 100;
    
    /**
     * Column size for popup menu is set as 25 
     */
    public static final int POPUPMENU_COL_SIZE = 25;
    
    /**
     * Resource bundle of the application management package
     */
    static ResourceBundle res = ResourceMng.getInstance()
            .getResourceBundleFromPropertyFile(
                    "mainfrm/iview/framework/applicationmanagement/Res");

    private static final IviewLoggerProxy logger = IviewLoggerProxy
            .getLogger(ApplicationUtilities.class);
    
    private static MenuManager baseMenuManager = null;
    
    private static ToolbarManager toolbarManager = null;
    
    private static List<String> allPluginNames = new ArrayList<String>(16);
    
    private static String[] configuredValidPluginNames = null;
    
    private static JPanel rightPanel = null;

    private static String[] extsFromRequiredLinks = null;
    private static String[] extsFromPortalLinks = null;
    
    /**
     * Name of the applications directory
     */
    public static final String APPLICATIONS_DIR = "applications";
    
    private static final String IVIEW_APP_ID = "iview_app";

    /**
     * Map to store AppModuleData by app id
     */
	private static Map<String, AppModuleData> appModules = new ConcurrentHashMap<String, AppModuleData>(
			10);

	/**
	 * Map to store ModuleAppData
	 */
	private static Map<String, ModuleAppData> moduleApps = new ConcurrentHashMap<String, ModuleAppData>(
			10);


	/**
	 * get filtered startup plugins
	 * @param pluginNames pluginNames
	 * @return filtered startup plugins.
	 */
	public static List<String> getFilteredStartupPlugins(List<String> pluginNames){
		return ApplicationUtilitiesUpdate.getFilteredStartupPlugins(pluginNames);
	}
	/**
	 * Empty result here means links are configured but none apply, so nothing passes; a null list
	 * from the factory means no filtering at all.
	 */
	static List<IStartupElement> getFilteredStartupLinks(List<IStartupElement> startupElements)
	{
		List<IStartupElement> appStartupLinks = new ArrayList<IStartupElement>();
		
		List<IStartupElement> portalStartupElements = StartupFactory.getStartupElements(3);

		if ( null == portalStartupElements)
		{
			logger.trace("Startup Plugins and Links are not configured");
			appStartupLinks.addAll(startupElements);
			return appStartupLinks;
		}
		
        // An empty but non-null list is not the same as null: every link is dropped rather than
        // all kept.
        if ( portalStartupElements.size() == 0)
        {
        	logger.trace("Links are not configured but Plugins are configured");
        	return appStartupLinks;
        }
		
		List<String> linkNameCache = new ArrayList<String>();
        for ( IStartupElement portalStartupElement : portalStartupElements )
        {
        	linkNameCache.add(portalStartupElement.getName());
        }
        
        for ( IStartupElement startupElement: startupElements )
        {
        	String linkName = startupElement.getName();
        	if (linkNameCache.contains(linkName))
        	{
        		appStartupLinks.add(startupElement);
        	}
        }
        return appStartupLinks;
	}
	
	/**
	 * Description: <br>.  get ModuleIds by AppId from Map
	 * @param appId AppId
	 * @return List of ModuleId
	 */
	 public static List<String> getModuleIds(String appId) {
	     List<String> moduleList = new ArrayList<String>();
	     // Returns a copy, so callers may change the list without touching the stored module set;
	     // an unknown app id gives an empty list.
	     if (appModules.get(appId) != null)
		 {
	    	 moduleList = new ArrayList<String>(appModules.get(appId).getModuleIds());
		 }

		return moduleList;
	 }

	/**
	 * Description: <br>.get AppIds by ModuleId from Map
	 * @param moduleId ModuleId
	 * @return List of AppId
	 */
	public static List<String> getAppIds(String moduleId) {
		List<String> appIdsList = new ArrayList<String>();
		// A copy is returned as well; an unknown module id gives an empty list, never null.
		if(null != moduleApps.get(moduleId))
		{
			appIdsList = new ArrayList<String>(moduleApps.get(moduleId).getAppList());
		}
		return appIdsList;
	}

	/**
	 * To populate data.
	 * @param applicationId : application Id
	 * @param moduleId : module Id
	 */
	public static void populatesData(String applicationId, String moduleId) {
		
		// A null module id is ignored entirely, so no empty entry is created for the app.
		if(moduleId == null){
			return;
		}
		String appId = applicationId;
		// A null application id is filed under the default app id, so modules without an owner
		// still appear in both maps.
		if(null == appId)
		{
			appId = IVIEW_APP_ID;
		}
		// Get-then-put is not atomic; two threads adding the first module of one app at once may
		// each create data and one registration can be lost.
		AppModuleData appModledata = appModules.get(appId);
		if(null == appModules.get(appId))
		{
			appModledata = new AppModuleData();
			appModules.put(appId, appModledata);
		}

		// Both directions are updated so that getModuleIds and getAppIds stay mirror images of
		// each other.
		appModledata.registerModuleId(moduleId);

		ModuleAppData moduleAppData = moduleApps.get(moduleId);
		if(null == moduleApps.get(moduleId))
		{
			moduleAppData = new ModuleAppData();
			moduleApps.put(moduleId, moduleAppData);
		}

		moduleAppData.registerAppId(appId);
		
	}

	/**
	 * clear AppModules
	 */
	public static void clearAppModules()
	{
		AppModuleData appModuleData = null;
		// Each inner set is cleared before the maps are emptied, so any caller still holding a
		// data object sees it empty too.
		for (Map.Entry<String,AppModuleData> entry: appModules.entrySet()) {  
			String appId = entry.getKey();
			appModuleData = appModules.get(appId);
			if (null != appModuleData)
			{
				appModuleData.clear();
			}
		}  
		
		ModuleAppData moduleAppData = null;
		for (Map.Entry<String,ModuleAppData> entry: moduleApps.entrySet()) {  
			String moduleId = entry.getKey();
			moduleAppData = moduleApps.get(moduleId);
			if (null != moduleAppData)
			{
				moduleAppData.clear();
			}
		} 

		appModules.clear();
		moduleApps.clear();

	}

	/**
	 * add ModuleIds 
	 * @param appId AppId
	 * @param moduleIds List of ModuleId
	 */
	public static void addModuleIds(String appId, List<String> moduleIds) {
		// A null list is a no-op; duplicates are harmless as long as the data objects keep sets.
		if (null != moduleIds)
		{
			for (String moduleId: moduleIds)
			{
				populatesData(appId, moduleId);
			}
		}
	}


	/**
	 * Removes the module data of the given app.
	 * @param appId AppId
	 */
	private static void removeAppModulesData(String appId) {
		if (appModules.containsKey(appId)) {
			appModules.remove(appId);
		}
	}

	/**
	 * Removes the app data of the given module.
	 * @param moduleId ModuleId
	 */
	private static void removeModulesAppData(String moduleId) {

		if (moduleApps.containsKey(moduleId)) {
			moduleApps.remove(moduleId);
		}
	}

	/**
	 * Removes the module id from all apps and drops its data.
	 * @param moduleId ModuleId
	 */
	public static void removeModuleId(String moduleId) {
		// The module is first taken out of every app that lists it, then its own entry is dropped,
		// keeping the two maps consistent.
		ModuleAppData data = moduleApps.get(moduleId);
		if (null != data)
		{
			Set<String> appIdsList = data.getAppList();

			AppModuleData moduleAppData = null;
			for (String appId: appIdsList)
			{
				moduleAppData = appModules.get(appId);
				if (moduleAppData != null) {
					moduleAppData.removeModuleId(moduleId);
				}
			}
		}
		removeModulesAppData(moduleId);
	}

	/**
	 * Removes the app id from all modules and drops its data.
	 * @param appId appId
	 */
	public static void removeAppId(String appId) {

		// Mirror of removeModuleId: the app id is removed from each of its modules before its own
		// entry is dropped.
		AppModuleData data = appModules.get(appId);
		if ( null != data )
		{
			Set<String> moduleIds = data.getModuleIds();

			ModuleAppData moduleAppData = null;
			for (String moduleId: moduleIds)
			{
				moduleAppData = moduleApps.get(moduleId);
				if (moduleAppData != null) {
					moduleAppData.removeAppId(appId);
				}
			}
		}
		removeAppModulesData(appId);
	}

	/**
	 * get ApplicationData 
	 * @param appId AppId
	 * @return ApplicationData
	 */
	public static ApplicationData getApplicationData(String appId)
    {
        return ApplicationLauncher.getAppLauncher().getApplicationData(appId);
    }
	

	/**
	 * get current ApplicationId for the launch application
	 * @return AppId
	 */
    public static String getCurrentLaunchAppId()
    {
    	return ApplicationLauncher.getAppLauncher().getCurrentLaunchAppId();
    }
	
  /**
     * @param mm The baseMenuManager to set.
     */
    public static void setBaseMenuManager(MenuManager mm)
    {
        baseMenuManager = mm;
    }
    
    /**
     * @return Returns the baseMenuManager.
     */
    public static MenuManager getBaseMenuManager()
    {
        return baseMenuManager;
    }    
    
    public static void setBaseToolbarManager(ToolbarManager tm)
    {
        toolbarManager = tm;
    }
    
    public static ToolbarManager getBaseToolbarManager()
    {
        return toolbarManager;
    }
    
    /**
     * getPluginNamesOfAllApplications
     * @return List
     */
    public static List<String> getPluginNamesOfAllApplications()
	{
		// Built once and cached; an empty result is rebuilt on each call because emptiness is the
		// only "not yet built" marker. Call clear() after the application set changes.
		if ( true == allPluginNames.isEmpty())
		{
			List<String> plugins = StartupXMLReader.getPortalPlugins();
			List<Application> applications = ApplicationManager.getInstance().getApplications();
						
			// A set removes names repeated across the startup files, secondary files, applications
			// and portal list; the resulting order is not defined.
			Set<String> pluginNames = new HashSet<String>(16);
			pluginNames.addAll(StartupXMLReader.getNormalAndRequiredPluginList());
			pluginNames.addAll(SecondaryStartupXMLReader.getNormalPlugins());
			pluginNames.addAll(SecondaryStartupXMLReader.getRequiredPlugins());

			if ( null != applications)
			{
			    for (Application app : applications)
			    {
			        pluginNames.addAll(app.getAllPluginNames());
			    }
			}
			
            if ( null != plugins)
            {
                pluginNames.addAll(plugins);
            }
						
			allPluginNames = new ArrayList<String>(pluginNames);
			
		}
		return allPluginNames;
	}
    
    /**
     * getting valid plugin names from application xml 
     * @return String[]
     */
    public static String[] getValidPluginNamesFromApps()
    {
        // Stays null, and is recomputed on each call, while no plugin names exist; callers must
        // handle a null array.
        if ( null == configuredValidPluginNames)
        {
            List<String> allPlugins = getPluginNamesOfAllApplications();
            if ( null != allPlugins && 0 < allPlugins.size())
            {
                configuredValidPluginNames = PluginSubsystemUtilities.getAllPluginNames(allPlugins);
            }
        }
        return configuredValidPluginNames;        
    }
    
    /**
     * Clears the cached plugin names
     */
    public static void clear()
	{
		// Both caches must be reset together, or the valid names would still reflect the old
		// plugin list.
		allPluginNames.clear();
        configuredValidPluginNames = null;
	}
    
    /**
     * Update Toobar Component.
     * @param toolGroup : toolGroup
     * @param appId     : app id
     */
    public static void updateToobarComponent(ToolGroup toolGroup, String appId){
    	ApplicationUtilitiesUpdate.updateToobarComponent(toolGroup, appId);
    }

    /**
	 * is ToolGroup Contains Items. 
	 * @param toolGroup is ToolGroup
	 * @return boolean
	 */
	public static boolean isToolGroupContainsItems(ToolGroup toolGroup)
	{
		Component[] components = toolGroup.getComponents();
		// No visible-app list is checked here; only the presence of a nested group, button or
		// toggle button counts as content.
		if ( null == components)
		{
			return false;
		}
		
    	for ( Component component: components )
    	{
    		if ( component instanceof ToolGroup || component instanceof ToolBarButton || component instanceof ToggleButton )
    		{
    			return true;
    		}
    	}
	    
	    return false;
	}
	
	/**
	 * updateMenuComponent
	 * @param appMenu : appMenu
	 * @param appId   : app id
	 * @param isPortalCheck : isPortalCheck
	 */
	public static void updateMenuComponent(AppMenuItemProperties appMenu, String appId, boolean isPortalCheck) {
		ApplicationUtilitiesUpdate.updateMenuComponent(appMenu, appId, isPortalCheck);
	}

    /**
	 * is Menu Contains MenuItems. 
	 * @param appMenu is AppMenu
	 * @return boolean
	 */
	public static boolean isMenuContainsMenuItems(AppMenuItemProperties appMenu)
	{
		// The argument must really be an AppMenu, or the cast throws ClassCastException.
		Component[] menuComponents = ((AppMenu)appMenu).getMenuComponents();
    	for ( Component compnt : menuComponents )
    	{
    		if ( compnt instanceof AppMenu || compnt instanceof AppMenuItem || compnt instanceof AppRadioButtonMenuItem || compnt instanceof AppCheckboxMenuItem )
    		{
    			return true;
    		}
    	}
	    
	    return false;
	}
	
	/**
	 * is Component Has MenuItems. 
	 * @param componentList componentList
	 * @return boolean
	 */
	public static boolean isComponentsHasMenuItems(List<JComponent> componentList)
	{
    	for ( JComponent component : componentList )
    	{
    		if ( component instanceof AppMenu || component instanceof AppMenuItem 
    				|| component instanceof AppRadioButtonMenuItem || component instanceof AppCheckboxMenuItem )
    		{
    			return true;
    		}
    	}
	    
	    return false;
	}
    /**
     * isValidapp.
     * @param   menuItem  : menuItem
     * @param   appId     : app id
     * @return boolean
     */
	public static boolean isValidapp(AppMenuItemProperties menuItem, String appId) {
		List<String> visibleApps = menuItem.getVisibleAppIDs();
		// An empty visible-app list means the item is shown for every app; otherwise only the
		// listed ids match.
		if (visibleApps.size() != 0) {
			if (true == visibleApps.contains(appId)) {
				return true;
			} else {
				return false;
			}
		} else {
			return true;
		}

	}
	
	/**
	 * replace Popup Menu Mnemonic
	 * ResourceID string should contain "(X)". Here X can be accessibility key that can be of arbitrary length.
	 * For locales other than English, accessibility key will be removed.
	 * @param name resourceID
	 * @return string which is without accessibilty keys.
	 */
	public static String replacePopupMenuMnemonic(String name)
	{
		return ApplicationUtilitiesUpdate.replacePopupMenuMnemonic(name);		
	}
	
	/**
	 * setRightPanel.
	 * @param panel : panel
	 */
	public static void setRightPanel(JPanel panel)
	{
		rightPanel = panel;
	}
	
	/**
	 * getRightPanel.
	 * @return JPanel
	 */
	public static JPanel getRightPanel()
	{
		return rightPanel;
	}
	
	/**
	 * Returns all the plugins which are startup plugins of all the loaded
	 * Applications
	 * 
	 * @return list of startup Plugins.
	 */
	public static List<Plugin> getAllStartupPluginsList() {
		List<Plugin> plugins = new ArrayList<Plugin>(10);
		Set<String> pluginNamesSet = new HashSet<String>(10);
		List<Application> applications = ApplicationManager.getInstance().getApplications();

		// Only normal plugins are gathered. They are sorted before filtering so the load order is
		// stable; plugins not found in their folder are skipped quietly.
		for (Application app : applications) {
			pluginNamesSet.addAll(app.getNormalPluginNames());
		}
		List<String> pluginNames = new ArrayList<String>(pluginNamesSet);
		Collections.sort(pluginNames);
		pluginNames = getFilteredStartupPlugins(pluginNames);
		for (String plugin : pluginNames) {
			Plugin pluginObj = PluginManager.getInstance()
					.getPluginFromFolder(plugin);
			if (null == pluginObj) {
				continue;
			}
			plugins.add(pluginObj);
		}
		return plugins;
	}
	
	
	/**
	 * get Resource data for the key 
	 * @param name key
	 * @return value
	 */
	public static final String getString(String name) {
        // Any lookup failure, including a missing key, is logged and the key itself is returned,
        // so callers always get a displayable string; a null key gives "".
        try{
        
            try
            {
                if (null == name)
                {
                    logger.error( "Invalid NULL Key" );
                    return "";
                }
                return res.getString(name);
            }
            catch(Exception ex)
            {
                throw new ImapClientException(ex);
            }
        
        }catch (ImapClientException ex){
            logger.error( "Failed to get Resource : " + name + ' ' + ex.getMessage() );
           }
        return name;
    }
	public static String[] getExtsFromRequiredLinks()
	{
		// The null check is outside the lock, so several threads may enter populate, but it
		// returns early once both arrays are set.
		if (null == extsFromRequiredLinks)
		{
			populateExtsFromConfigLinks();
		}
		return extsFromRequiredLinks;
	}
	
	public static String[] getExtsFromPortalLinks()
	{
		if (null == extsFromPortalLinks)
		{
			populateExtsFromConfigLinks();
		}
		return extsFromPortalLinks;
	}
	
	private static synchronized void populateExtsFromConfigLinks()
	{
		// A null result means the arrays are already built or there is no server link order; in
		// the second case both are set to empty arrays.
		List<String> serverLinks = checkLinks();
		
		if(serverLinks==null){
			return;
		}

		
		List<String> requiredLinks = SecondaryStartupXMLReader.getRequiredlinks();
        List<String> tempPortalLinks = SecondaryStartupXMLReader.getPortallinks();
		
        List<String> portalLinks = null;
        portalLinks = setPortalLink(tempPortalLinks);

        HashSet<String> requiredExts = new HashSet<String>(16);
		HashSet<String> portalExts = new HashSet<String>(16);
        
        List<String> exts = new ArrayList<String>(10);
		if ( null != requiredLinks)
		{
			for (String linkName : requiredLinks)
			{
				// Only links known to the server count. A required link that is also a portal link
				// gives its exts to both sets and leaves the portal list, so it is not scanned
				// twice.
				if ( serverLinks.contains(linkName) )
				{
					exts = LinkUtil.getExts(linkName);
					if ( null != exts)
					{
						requiredExts.addAll(exts);
						if (portalLinks.contains(linkName))
						{
							portalLinks.remove(linkName);
							portalExts.addAll(exts);
						}
					}
				}
			}
		}

		// The array is sized before it is filled, so toArray writes into it in place; for 3 exts
		// the length is 3, sorted alphabetically.
		extsFromRequiredLinks = new String[requiredExts.size()];
		
		//sorting Ext from required links
		sortingExtFromLinks(requiredExts);
		
		// Get exts of the portal links which are not required links
		if( portalLinks.size() > 0)
		{
			for (String linkName : portalLinks)
			{
				if ( serverLinks.contains(linkName) )
				{
					exts = LinkUtil.getExts(linkName);
					if ( null != exts)
					{
						portalExts.addAll(exts);
					}
				}
			}
		}
		
		// Same pattern: the exact size is allocated here, then the fill and sort happen in
		// sortExtsFromPortalLinks.
		extsFromPortalLinks = new String[portalExts.size()];
		//sorting Ext from portal links
		sortExtsFromPortalLinks(portalExts);
	}
	
	/**
	 * sort Exts From Portal Links
	 * @param portalExts : portalExts
	 */
	private static void sortExtsFromPortalLinks(HashSet<String> portalExts) {
		// sorting validlinksext
		if (0 != portalExts.size()) {
			// toArray fills the existing field only because its length equals the set size; a
			// mismatch would make it return a new array, leaving the field unfilled.
			portalExts.toArray(extsFromPortalLinks);
			Arrays.sort(extsFromPortalLinks);
		}
	}
	
	/**
	 * check links
	 * @return list
	 */
	private static List<String> checkLinks() {
		// Checking whether exts already populated or not
		if (null != extsFromPortalLinks && null != extsFromRequiredLinks) {
			logger.trace("exts already populated");
			return null;
		}
		
		List<String> serverLinks = CommStyleManager.getLinkPathOrder();
		if (null == serverLinks)
		{
			extsFromRequiredLinks = new String[0];
			extsFromPortalLinks = new String[0];
			return null;
		}
		return serverLinks;
	}
	/**
	 * Sorting exts from required links
	 * @param requiredExts : requiredExts
	 */
	private static void sortingExtFromLinks(HashSet<String> requiredExts) {
		// sorting validlinksext
		if (0 != requiredExts.size()) {
			requiredExts.toArray(extsFromRequiredLinks);
			Arrays.sort(extsFromRequiredLinks);
		}
	}

	/**
	 * Setting portal Link
	 * @param tempPortalLinks : tempPortalLinks
	 * @return list of strings
	 */
	private static List<String> setPortalLink(List<String> tempPortalLinks) {
		//If portal links configured set portalLinks to them
		List<String> portalLinks;
		// A copy is made because the caller removes entries from it, which must not change the
		// configuration reader's list.
		if (null != tempPortalLinks) {
			portalLinks = new ArrayList<String>(tempPortalLinks);
		}
		else{
			portalLinks = new ArrayList<String>(10);	
		}
		return portalLinks;
	}
}
