package com.beldatra.iview.framework.applicationmanagement;

import com.beldatra.iview.commstyle.commini.ToggleButton;
import com.beldatra.iview.commstyle.commini.ToolBarButton;
import com.beldatra.iview.commstyle.commini.ToolBarHandle;
import com.beldatra.iview.commstyle.commini.ToolGroup;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.pluginmanagement.PluginSubsystemUtilities;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.swing.JToolBar;

/**
 * Worker methods behind the same-named public methods in ApplicationUtilities.
 */
public class ApplicationUtilitiesUpdate
{
	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(ApplicationUtilities.class);
	
	/**
	 * Update Toobar Component.
	 * @param toolGroup : toolGroup
	 * @param appId     : app id
	 */
	static void updateToobarComponent(ToolGroup toolGroup ,
                                               String appId)
	{
		Component[] menuComponents = toolGroup.getComponents();
		
		if ( null == menuComponents)
		{
			return;
		}

		List<String> visibleApps = null;
		
		for(Component toolBarItem : menuComponents)
		{
			visibleApps = null;
			// An empty visible-app list on a group leaves it as it is. After a nested
			// group is handled, the items after that group are examined as well.
			if ( toolBarItem instanceof ToolGroup )
			{
				visibleApps = ((ToolGroup)toolBarItem).getVisibleAppIDs();
				
				if(false == visibleApps.isEmpty())
				{
					// Children are filtered first; the group is then removed if nothing usable is
					// left in it.
					updateToobarComponent((ToolGroup)toolBarItem, appId);
					if ( false == ApplicationUtilities.isToolGroupContainsItems((ToolGroup)toolBarItem) )
					{
						toolGroup.remove(toolBarItem);
					}
				}
				continue;
			}
			else if ( toolBarItem instanceof ToolBarButton)
			{
				visibleApps = ((ToolBarButton)toolBarItem).getVisibleAppIDs();
			}
			else if ( toolBarItem instanceof ToggleButton)
			{
				visibleApps = ((ToggleButton)toolBarItem).getVisibleAppIDs();
			}
			else if ( toolBarItem instanceof JToolBar.Separator || toolBarItem instanceof ToolBarHandle)
			{
				// Separators and handles have no app visibility and are always kept.
				continue;
			}
			
            // Items with no visible-app list show for all apps; others are removed unless they
            // list this app.
            if ( null != visibleApps && false == visibleApps.isEmpty() )
            {
            	if(false == visibleApps.contains(appId))
            	{
            		toolGroup.remove(toolBarItem);
            	}
            }
		}	
	}
	
	/**
	 * updateMenuComponent
	 * @param appMenu : appMenu
	 * @param appId   : app id
	 * @param isPortalCheck : isPortalCheck
	 */
	 static void updateMenuComponent(AppMenuItemProperties appMenu ,
                                             String appId, boolean isPortalCheck) {
		Component[] menuComponents = ((AppMenu) appMenu).getMenuComponents();

		if (null == menuComponents) {
			return;
		}
		for (Component component : menuComponents) {
			if (component instanceof AppMenuItemProperties) {
				AppMenuItemProperties menuItem = (AppMenuItemProperties) component;
				// In portal mode, items not flagged for the portal are removed whatever their app
				// list says.
				if (isPortalCheck && false == menuItem.isShowInPortal()) {
					((AppMenu) appMenu).remove(component);
				} else {
					List<String> visibleApps = menuItem.getVisibleAppIDs();
					if (visibleApps.size() != 0) {
						// Submenus are filtered recursively and then dropped if left with no
						// items; plain items are dropped if they do not list this app.
						if (menuItem instanceof AppMenu) {
							updateMenuComponent(menuItem, appId, isPortalCheck);
							if (false == ApplicationUtilities
									.isMenuContainsMenuItems(menuItem)) {
								((AppMenu) appMenu).remove(component);
							}
						} else {
							if (false == visibleApps.contains(appId)) {
								((AppMenu) appMenu).remove(component);
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * replace Popup Menu Mnemonic
	 * ResourceID string should contain "(X)". Here X can be accessibility key that can be of arbitrary length.
	 * For locales other than English, accessibility key will be removed. 
	 * @param name resourceID
	 * @return string which is without accessibilty keys.
	 */
	 static String replacePopupMenuMnemonic(String name)
	{
			Locale locale = ResourceMng.getInstance().getLocale();
			// Only for non-English locales: a letter mnemonic in brackets such as "Open(O)"
			// becomes "Open". Brackets holding non-letters are left as they are.
			if ( null != locale && false == locale.getLanguage().equalsIgnoreCase("en") && null != name && name.contains("(") && name.contains(")"))
			{
				return name.replaceAll("\\([a-zA-Z]*\\)", "");
			}
		return name;		
	}
	
	
	/**
	 * get filtered startup plugins
	 * @param pluginNames pluginNames
	 * @return filtered startup plugins.
	 */
	static List<String> getFilteredStartupPlugins(List<String> pluginNames)
	{
		List<String> filteredStartupPlugins = new ArrayList<String>();
		
		List<String> startupPluginNamesList = PluginSubsystemUtilities.getStartupPluginNamesList();

		// Null means no startup configuration, so every plugin passes, sorted; an empty list means
		// only links are configured, so none pass.
		if ( null == startupPluginNamesList)
		{
			LOGGER.trace("Startup Plugins and Links are not configured");
			filteredStartupPlugins.addAll(pluginNames);
			Collections.sort(filteredStartupPlugins);
			return filteredStartupPlugins;
		}
		
		
        if ( startupPluginNamesList.size() == 0)
        {
			LOGGER.trace("Plugins are not configured but Links are configured");
			return filteredStartupPlugins;
        }
		for ( String plugin: pluginNames )
		{
			if (startupPluginNamesList.contains(plugin))
			{
				filteredStartupPlugins.add(plugin);
			}
		}
        return filteredStartupPlugins;
	}
}
