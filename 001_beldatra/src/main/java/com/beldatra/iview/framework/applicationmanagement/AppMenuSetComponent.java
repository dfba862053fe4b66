/*
 * Adds and merges an application's menus into the shared menu sets, tears down the menu bar, and
 * loads menus from the application's startup plugins. mergeMenuSet walks a new MenuSet and updates
 * each menu for this application ID. Menus that have items are either inserted into the old set or
 * merged into an existing menu with the same ID. clear leaves the component with no menu bar and
 * an empty menu-set store, so a new bar must be attached before it is used again.
 */
package com.beldatra.iview.framework.applicationmanagement;

import com.beldatra.iview.commstyle.commini.Menu;
import com.beldatra.iview.commstyle.commini.exresource.MenuSet;
import com.beldatra.iview.commstyle.commini.foldingmenus.FoldingMenu;
import com.beldatra.iview.framework.menumanagement.MenuSetComponent;
import com.beldatra.iview.framework.pluginmanagement.Plugin;
import com.beldatra.iview.framework.pluginmanagement.PluginManager;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.event.ContainerListener;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.plaf.ButtonUI;

public class AppMenuSetComponent extends MenuSetComponent
{
	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy
			.getLogger(AppMenuSetComponent.class,"IVIEW");
	/**
	 * Application ID that is passed to ApplicationUtilities and to PluginManager, and shown in
	 * trace logs.
	 */
	private String               appId         = null;
	public AppMenuSetComponent(String appId)
	{
		this.appId = appId;
	}
	
	public void mergeMenuSet(MenuSet newset, MenuSet oldset)
	{
		LOGGER.trace("Begin Merging the Menu set for App: " + appId);
		int count = newset.getMenuCount();
		Menu menu = null;
		Menu oldMenu = null;
		// Holding the monitor on this keeps concurrent merges into the same component from
		// interleaving their insert and merge steps.
		synchronized (this)
		{
			for (int i = 0; i < count; i++)
			{
				menu = newset.getMenu(i);
				// Every menu in the new set must implement AppMenuItemProperties, or this cast
				// throws ClassCastException.
				AppMenuItemProperties mainMenu = (AppMenuItemProperties) menu;
				ApplicationUtilities.updateMenuComponent(mainMenu, appId, false);
				// Menus without menu items are skipped, so an empty menu never reaches the old
				// set.
				if (false != ApplicationUtilities.isMenuContainsMenuItems(mainMenu))
				{
					oldMenu = oldset.getMenu(menu.getID());
					if (null == oldMenu)
					{
						// A menu ID that is not in the old set yet is inserted one slot before the
						// backward index rather than appended.
						oldset.insertMenu(menu, getBackwardIndex() - 1);
					} else
					{
						this.mergeMenu(menu, oldMenu);
					}
				}
			}
		}
		LOGGER.trace("End Merging the Menu set for App: " + appId);
	}

	public void clear()
	{
		if (menuBar != null)
		{
			// Container listeners are detached before removeAll, so removing the menus fires no
			// componentRemoved callbacks into them.
			ContainerListener[] listenersArr = menuBar.getContainerListeners();
			for (int i = 0; i < listenersArr.length; i++)
			{
				menuBar.removeContainerListener(listenersArr[i]);
			}
			for (int i = 0; i < menuBar.getMenuCount(); i++)
			{
				JMenu menu = menuBar.getMenu(i);
				// Only FoldingMenu instances hold their own listeners, children and installed UI,
				// and each is released before the bar is emptied.
				if (menu instanceof FoldingMenu)
				{
					FoldingMenu foldMenu = (FoldingMenu) menu;
					foldMenu.uninstallListners();
					foldMenu.removeAll();
					ButtonUI ui = foldMenu.getUI();
					ui.uninstallUI(foldMenu);
				}
			}
			menuBar.removeAll();
		}
		menuSetStore.clear();
		// Dropping the reference ends clear, so any later use of menuBar sees null until a new bar
		// is set.
		menuBar = null;
	}
	public void loadMenusFromPlugin()
	{
		// Only the plugins that PluginManager lists as startup plugins for this application ID are
		// scanned for menus.
		List<Plugin> plugins=PluginManager.getInstance().getStartupPluginList(appId);
		loadMenusOfPlugins(plugins);
	}
}
