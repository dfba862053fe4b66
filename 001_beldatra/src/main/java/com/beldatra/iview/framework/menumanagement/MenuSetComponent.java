package com.beldatra.iview.framework.menumanagement;

import com.beldatra.iview.commstyle.commandmng.CommandManager;
import com.beldatra.iview.commstyle.commini.AreaDescContainer;
import com.beldatra.iview.commstyle.commini.CheckBoxMenuItem;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.commini.Menu;
import com.beldatra.iview.commstyle.commini.MenuItem;
import com.beldatra.iview.commstyle.commini.RadioButtonMenuItem;
import com.beldatra.iview.commstyle.commini.Separator;
import com.beldatra.iview.commstyle.commini.UIObjMng;
import com.beldatra.iview.commstyle.commini.exresource.MenuSet;
import com.beldatra.iview.commstyle.commini.foldingmenus.FoldingMenuUtilities;
import com.beldatra.iview.commstyle.commini.foldingmenus.IActivity;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.pluginmanagement.Plugin;
import com.beldatra.iview.framework.pluginmanagement.PluginManager;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ContainerListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;

public class MenuSetComponent {

	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(MenuSetComponent.class, "IVIEW");

	protected MenuSetStore menuSetStore = new MenuSetStore();

	protected JMenuBar menuBar = null;

	private String baseMenuSetId = null;

	private int insertIndexBackward = -1;

	/**
	 * Load menus.
	 * <p />
	 * If success to load menus and menuSetId equals to base menu id,
	 * create a new menu bar.<br />
	 * Register all commands of this menu set to command manager.<br />
	 * @param styleFileName
	 * @param menuSetId
	 * @return true if success to load menu; false if other error occurs
	 * or menu set identified by menuSetId has been loaded
	 */
	public boolean loadMenus(String styleFileName, String menuSetId) {
		if (null == styleFileName
				|| null == menuSetId) return false;

		MenuSet menuSet = null;

		// The lookup, fetch and store happen under a lock on the style file name string, so the
		// existence check and add are done together for callers that share that string object.
		// Command registration and menu bar creation run outside the lock.
		synchronized(styleFileName){
		// whether menu set has existed
		menuSet = this.menuSetStore.getMenuSet(menuSetId);
		// A set id already in the store makes this a no-op returning false; merging is done only
		// by the dynamic loaders.
		if (null != menuSet) return false;

		// get new menu set from customization module
		menuSet = UIObjMng.getInstance().getMenuSet(styleFileName, menuSetId);
		if (null == menuSet) return false;

		// add menu set to the store, incl. menus and menu items
		this.menuSetStore.addMenuSet(menuSet);
		}

		// add menu set to command manager
		CommandManager.getInstance().addMenuSet(menuSet
				, FrameworkCommandProcessor.getInstance());

		// create a new menu bar
		if ( null != baseMenuSetId
				&& baseMenuSetId.equalsIgnoreCase(menuSetId) )
			this.initializeMenuBar();

		this.validateMenuSetSeparators(menuSet);

		return true;
	}

	/**
	 * Set the base menu set to create the menu bar.<br />
	 * <p />
	 * if menuSetId is invalid, return false
	 * @param menuSetId
	 * @return true if success
	 */
	public boolean setBaseMenuSetId(String menuSetId) {
		// The base set must already be loaded; the bar is rebuilt from it right away.
		MenuSet menuSet = menuSetStore.getMenuSet(menuSetId);
		if(null == menuSet) return false;

		this.baseMenuSetId = menuSetId;

		initializeMenuBar();

		return true;
	}

	/**
	 * Get the base menu set id
	 * @return base menu set id
	 */
	public String getBaseMenuSetId() {
		return this.baseMenuSetId;
	}

	/**
	 * Initialize Menu Bar
	 */
	private void initializeMenuBar() {
		if (null == baseMenuSetId) return;

		MenuSet menuSet = menuSetStore.getMenuSet(baseMenuSetId);
		if (null == menuSet) {
			return;
		}
		// Replaces the previous bar object, so a caller holding the old JMenuBar keeps a stale
		// instance.
		this.menuBar = menuSet.toMenuBar();
		this.menuBar.setName("MenuManager_menuBar");
	}


	/**
	 * Re-initialize Menu Bar
	 * this method used when menu set is refreshed.
	 */
	public void reinitializeMenuBar() {
		if (null == baseMenuSetId) {
			LOGGER.debug("menusetid in invalid, failed to create menu bar");
			return;
		}

		MenuSet menuSet = menuSetStore.getMenuSet(baseMenuSetId);
		if (null == menuSet) {
			LOGGER.debug("menu set is invalid, failed to create menu bar");
			return;
		}

		// Unlike initializeMenuBar, this asks the set to refresh its bar rather than build a new
		// one.
		this.menuBar = menuSet.refreshMenuBar();
		this.menuBar.setName("MenuManager_menuBar");
	}

	/**
	 * Get the base menu set
	 * @return base menu set
	 */
	public MenuSet getBaseMenuSet() {
		if(null == baseMenuSetId) return null;

		return menuSetStore.getMenuSet(baseMenuSetId);
	}

	/**
	 * Set the insert index(from back) for adding menu to menu bar
	 * @param insertIndexBackward
	 * @return true if success; false if fail
	 */
	public boolean setInsertIndex(int insertIndexBackward) {
		MenuSet set = getBaseMenuSet();
		if (null == set) return false;

		Vector menuOrder = set.getMenuOrder();
		int orderSize = menuOrder.size();

		// Accepts 0 to the number of menus in the base set's order, inclusive. Anything else
		// leaves the current value unchanged.
		if (insertIndexBackward > orderSize || insertIndexBackward < 0)	return false;
		this.insertIndexBackward = insertIndexBackward;

		return true;
	}

	/**
	 * Add menu to menu bar
	 * @param menuSetId
	 * @param menuId
	 * @return true if success
	 */
	public boolean addMenu(String menuSetId, String menuId) {
		// Every bar operation requires a base set, since menuBar is only built from it.
		if (null == baseMenuSetId)
			return false;

		if (null == menuSetId
				|| null == menuId ) return false;

		MenuSet menuSet = menuSetStore.getMenuSet(menuSetId);
		if(null == menuSet) return false;

		Menu menu = menuSet.getMenu(menuId);
		if(null == menu) return false;

		insertToMenuBar(menu);
		// refresh menu bar
		menuBar.validate();
		menuBar.repaint();

		return true;
	}

	/**
	 * Insert menu to menu bar
	 * This function calculates and inserts the menu at a
	 * proper position in menu bar if snMenuToBeAdded >= 0.
	 * Else, insert menu according to insertIndexBackward.
	 *
	 * @param menu
	 */
	protected void insertToMenuBar(JMenu menu) {
		// By default insertIndexBackward is -1, so index starts at componentCount + 1; with 5
		// components and insertIndexBackward 2 it becomes 5 - 2 + 1 = 4. A menu with a serial
		// number of 0 or more ignores this and takes the position from getIndex.
		int componentCount = menuBar.getComponentCount();

		// Insert from front
		int index = componentCount - insertIndexBackward;

		// Caution:
		// The insert is: menuBar.add(menu, index), so if insertIndexBackward>0,
		// index should add 1
		if (insertIndexBackward > 0) index ++;

		if (menu instanceof Menu) {
			int snMenuToBeAdded = ((Menu) menu).getSerialNumber();
			if (snMenuToBeAdded >= 0){
				index = getIndex((Menu)menu);
			}
		}
		if (index <= 0)
		{
			insertToMenuBar(menu, 0);
			return;
		}

		// do NOT insert the menu to the front of the RightMenus.
		if (menuBar.getComponent(componentCount-1) instanceof JMenu ){
			insertToMenuBar(menu, index);
		} else {
			insertToMenuBar(menu, index-1);
		}
	}



	private void insertToMenuBar(JMenu menu, int insertIndex){
		// The same menu is never added twice; a repeat call only logs an error, so addMenu can
		// return true without changing the bar.
		if (menuBar.getComponentIndex(menu)<0){
			menuBar.add(menu, insertIndex);
		} else {
			LOGGER.error("Insert to menubar failed. " + menu.getText() + " had been inserted to menubar!");
		}
	}
	
	/**
	 *
	 * Finds and returns the index of the menu in the menubar
	 * corresponding to its serial number.
	 *
	 * @param newMenu
	 * @return
	 */
	private int getIndex(Menu newMenu) {

		int componentCount = menuBar.getComponentCount();

		int index = componentCount;

		int snMenuExisted = 0;

		int snMenuToBeAdded = newMenu.getSerialNumber();

		// the menus after the seondMenu have been sorted and they are at the right of the menuBar.
		// so just begin sorting from the first seondMenu in the menubar.
		int k = componentCount - 1;
		if ( !(menuBar.getComponent(k) instanceof JMenu)  ) {
			k = k-1;
		}

		for (  ;(k >= 0); k--) {

			if (menuBar.getComponent(k) instanceof Menu) {
				snMenuExisted = ((Menu) menuBar.getComponent(k)).getSerialNumber();
			} else {
				if (menuBar.getComponent(k) instanceof JMenu ) {
					LOGGER.debug(((JMenu)menuBar.getComponent(k)).getText() + " is a JMenu.");
				}else{
					LOGGER.debug("MenuBar error.");
				}
				// Got a menu that is inserted for some reason(e.g.The empty menu has been removed in validateMenu).
				// Make sure it is inserted in front of the last menu.
				if ( menuBar.getComponent(k+1) instanceof Menu) {
					snMenuExisted = ((Menu) menuBar.getComponent(k+1)).getSerialNumber() - 1;
				} else {
					snMenuExisted = Integer.MAX_VALUE;
				}
			}

			// A serial of -1 never stops the walk, so such menus are always stepped over.
			if ( snMenuExisted <= snMenuToBeAdded  && -1 != snMenuExisted) break;
			index = index - 1;
			// The walk stops at 0; the caller treats 0 or less as "insert at the front".
			if (index<0){
				break;
			}
		}
		return index;
	}

	/**
	 * Add all menus in menuset to menu bar
	 * <p />
	 * The menus will be inserted to menu bar
	 * according to the sequence set in menu set
	 * <p />
	 * All menu items of the menu will also be added
	 * @param menuSetId
	 * @return true if success; false if failed
	 */
	public boolean addAllMenuInSet(String menuSetId) {

		if (null == baseMenuSetId)
			return false;

		MenuSet menuSet = menuSetStore.getMenuSet(menuSetId);
		if (null == menuSet) return false;

		Vector menuInOrder = menuSet.getMenuOrder();
		if ( null == menuInOrder) return false;

		JMenu menu = null;

		Enumeration enumeration = menuInOrder.elements();
		while(enumeration.hasMoreElements()) {
			menu = (JMenu)enumeration.nextElement();
			insertToMenuBar(menu);
		}

		// refresh menu bar
		menuBar.validate();
		menuBar.repaint();

		return true;
	}

	/**
	 * Remove menu from menu bar (NOT include from the menu set)
	 * @param menuSetId
	 * @param menuId
	 * @return true if success
	 */
	public boolean removeMenu(String menuSetId, String menuId) {
		LOGGER.debug("Removing menu menuSetId:" + menuSetId +"; menuId : "+menuId);

		if (null == baseMenuSetId)
			return false;

		MenuSet menuSet = menuSetStore.getMenuSet(menuSetId);
		if (null == menuSet) return false;

		Menu menu = menuSet.getMenu(menuId);
		if (null == menu)	return false;

		menuBar.remove(menu);

		// refresh menu bar
		menuBar.validate();
		menuBar.repaint();

		return true;
	}

	/**
	 * Add menu item to menu
	 * @param menuSetId
	 * @param menuId
	 * @param menuItemId
	 * @return true if success
	 */
	public boolean addMenuItem(String menuSetId, String menuId, String menuItemId) {
		// no menu bar created, or finished to create menu bar
		if (null == baseMenuSetId) return false;

		MenuSet menuSet = menuSetStore.getMenuSet(menuSetId);
		if (null == menuSet) return false;

		Menu menu = menuSet.getMenu(menuId);
		if (null == menu)	return false;

		Component theMenuItem = menu.getMenuItem(menuItemId);
		// An item already in the menu is left as is and still reports success. A newly created
		// item is registered with the command manager so its command fires.
		if ( null == theMenuItem ) {
			JMenuItem menuItem = menu.addMenuItem(menuItemId);
			if ( null != menuItem) {
				CommandManager.getInstance().add(menuItem, FrameworkCommandProcessor.getInstance());
			}
		}

		return true;
	}

	/**
	 * Remove menu item from menu
	 * @param menuSetId
	 * @param menuId
	 * @param menuItemId
	 * @return true if success
	 */
	public boolean removeMenuItem(String menuSetId, String menuId, String menuItemId) {
		// no menu bar created, or finished to create menu bar
		if (null == baseMenuSetId) return false;

		MenuSet menuSet = menuSetStore.getMenuSet(menuSetId);
		if (null == menuSet) return false;

		Menu menu = menuSet.getMenu(menuId);
		if (null == menu) return false;

		Component menuItem = menu.getMenuItem(menuItemId);
		if ( null == menuItem ) return false;

		menu.remove(menuItem);

		return true;
	}



	/**
	 * Set the specified state to true or false of the menu item
	 * All the state are described as the 'MENU_STATE_' in the Menu class
	 * @param menuSetId
	 * @param menuId
	 * @param menuItemId
	 * @param state
	 * @param flag
	 * @return true if set success
	 */
	public boolean setMenuItemState(String menuSetId, String menuId, String menuItemId, String state, String flag) {
		boolean checkMenuSetAndMenuId = null == menuSetId || null == menuId;
		if (checkMenuSetAndMenuId)
		{
			return false;
		}

		// note: APP sub menu set id may contain '-'
		String secPath = null;
		String secondaryID = null;
		MenuSet menuSet = menuSetStore.getMenuSet(menuSetId);
		if (null == menuSet)
		{
			secPath = MenuSet.getMenuPath(menuSetId);
			if(null != secPath) 
			{
				String[] paths = secPath.split("-");
				// A menu set id that is not in the store is resolved through MenuSet.getMenuPath.
				// Only a single-segment path is used, as another menu set id, and the call retries
				// with it. Any other shape gives false.
				if(paths.length == 1 )
				{
					return setMenuItemState(paths[0],menuId,menuItemId,state,flag);
				}
			}
			return false; 
		}

		Menu menu = menuSet.getMenu(menuId);
		if (null == menu)
		{
			secondaryID = menuSet.getSecondaryId();
			secondaryID = checkAndSetSecondaryId(menuSetId,secondaryID);//If the secondary id is not get need to set the default values
			
			// A missing menu is looked up as "<secondaryId>-<menuId>", where the secondary id
			// defaults to the menu set id. Only a two-part "set-menu" path is followed; the parts
			// are split on '-', so ids containing '-' give a different count and the lookup fails.
			secPath = MenuSet.getMenuPath(secondaryID+"-"+menuId);//Local
			if(null != secPath) 
			{
				String[] paths = secPath.split("-");
				if(paths.length == 2 )
				{
					return setMenuItemState(paths[0],paths[1],menuItemId,state,flag);
				}
			}
			return false; 

		}

		Component menuItem = menu.getMenuItem(menuItemId);
		// Only MenuItem, RadioButtonMenuItem and CheckBoxMenuItem can take a state. Any other
		// component type falls through to false.
		if ( null != menuItem) {

			if(menuItem instanceof MenuItem) {
				MenuItem item = (MenuItem) menuItem;
				return item.setState(state, flag);
			}
			if(menuItem instanceof RadioButtonMenuItem) 
			{
				RadioButtonMenuItem item = (RadioButtonMenuItem)menuItem;
				return item.setState(state, flag);
			}
			if(menuItem instanceof CheckBoxMenuItem) 
			{
				CheckBoxMenuItem item = (CheckBoxMenuItem)menuItem;
				return item.setState(state, flag);
			}
		}else
		{
			// A missing item is looked up as "<secondaryId>-<menuItemId>", with the secondary id
			// defaulting to "<menuSetId>-<menuId>". Only a three-part "set-menu-item" path is
			// followed.
			secondaryID = menu.getSecondaryId();
			secondaryID = checkAndSetSecIdWithMenuId(menuSetId, menuId, secondaryID);

			secPath = MenuSet.getMenuPath(secondaryID+'-'+menuItemId);
			
			if(null != secPath) 
			{
				String[] paths = secPath.split("-");
				if(paths.length == 3 )
				{
					return setMenuItemState(paths[0],paths[1],paths[2],state,flag);
				}
			}
		}
		
		return false;
	}

	/**
	 * The method to check and set the secondaryID with menuSetId and menuId 
	 * If secondar id is not set in the MenuSet 
	 * @param menuSetId
	 * @param menuId
	 * @param secondaryID
	 * @return
	 */
	private String checkAndSetSecIdWithMenuId(String menuSetId, String menuId,String secondaryID) 
	{
		if(null == secondaryID ) 
		{
			secondaryID = menuSetId+'-'+ menuId;
		}
		return secondaryID;
	}

	/**
	 * The method to check and set the secondaryID with menuSetId
	 * If secondar id is not set in the MenuSet 
	 * @param menuSetId
	 * @param secondaryID
	 * @return
	 */
	private String checkAndSetSecondaryId(String menuSetId, String secondaryID) 
{
		if(null == secondaryID ) 
		{
			secondaryID = menuSetId;
		}
		return secondaryID;
	}

	/**
	 * Remove specified menu set from menu bar and menu set store
	 * @param menuSetId
	 * @return true if success
	 */
	public boolean unloadMenus(String menuSetId) {
		LOGGER.debug("unloading the dynamic menus for " + menuSetId);
		if (null == baseMenuSetId) return false;

		// The base menu set can never be unloaded this way.
		if (baseMenuSetId.equals(menuSetId)) return false;

		MenuSet set = menuSetStore.getMenuSet(menuSetId);
		if (null == set) return false;

		// Menus are removed from the bar last-first; only then is the set dropped from the store.
		for (int i = set.getMenuCount()-1; i >= 0; i--) {
			removeMenu(set.getMenu(i));
		}

		return this.menuSetStore.removeMenuSet(menuSetId);
	}

	/**
	 * Get menu identified by menuId and menu set id
	 * @param menuSetId
	 * @param menuId
	 * @return menu
	 */
	public Menu getMenu(String menuSetId, String menuId) {
		MenuSet menuSet = menuSetStore.getMenuSet(menuSetId);
		if (null == menuSet) 
		{
			String secPath = MenuSet.getMenuPath(menuSetId);			
			if(null != secPath) 
			{
				String[] paths = secPath.split("-");
				if(null != paths && paths.length==1)
				{
					return getMenu(paths[0],menuId);
				}
			}
			return null;
		}

		Menu menu = menuSet.getMenu(menuId);
		if(null == menu)
		{
			String secondaryID = menuSet.getSecondaryId();
			if(null == secondaryID)
			{
				secondaryID = menuSetId;
			}
			String secPath = MenuSet.getMenuPath(secondaryID+'-'+menuId);		
			if(null != secPath) 
			{
				String[] paths = secPath.split("-");
				// A two-part alias resolves to another menu. A three-part alias points at an item,
				// which is cast to Menu, so it has to be a submenu.
				if(paths.length == 2 )
				{
					return getMenu(paths[0],paths[1]);
				}else if(paths.length == 3 )
				{
					return (Menu)getMenuItem(paths[0],paths[1],paths[2]);
				} //For any other path length the result is null.
			}
		}
		return menu;
	}

	/**
	 * Get the menu containing the menu item
	 *
	 * @param menuItem: javax.swing.JMenuItem
	 * @return: see above: Menu
	 */
	public Menu getMenu(JMenuItem menuItem) {
		Enumeration menuSetList = this.getAllMenuSet();
		MenuSet menuSet = null; // set of iView menu

		int menuCount = 0;
		Menu menu = null;

		Menu parentMenu = null;
		// Linear search over every set and top-level menu; the first menu that reports containing
		// the item wins.
		for (boolean iterate = menuSetList.hasMoreElements(); iterate; iterate = menuSetList.hasMoreElements()) {
			menuSet = (MenuSet) menuSetList.nextElement();
			menuCount = menuSet.getMenuCount();

			parentMenu = null;
			for (int i = 0; i < menuCount; i++) {
				menu = menuSet.getMenu(i);
				parentMenu = menu.getMenuOf(menuItem);
				if (null != parentMenu)
					return parentMenu;
			}
		}

		return null;
	}

	/**
	 * Clear menu set list
	 */
	public void clearMenuSet() {
		this.menuSetStore.clear();
	}

	/**
	 * Get menu bar
	 * @return menu bar
	 */
	public JMenuBar getMenuBar() {
		// Full-screen or hidden-menu-bar mode hides the bar as a side effect of fetching it, and
		// it is never made visible again here.
		if(FrameworkUtilities.isFullScreenMode() || FrameworkUtilities.isHideMenuBar()){
			menuBar.setVisible(false);
		}
		return menuBar;
	}

	/**
	 * The method is used to get the Menu Item 
	 * based on the input menu set id ,menu id and menu item id
	 * @param menuSetId
	 * @param menuId
	 * @param menuItemId
	 * @return
	 */
	public Component getMenuItem(String menuSetId, String menuId, String menuItemId) {
		return getMenuItem(menuSetId, menuId, menuItemId, false);	
	}
	
	/**
	 * Get menu item identified by menuItemId, menuId, menuSetId
	 * If @param recursive be true and the direct sub menu of menu does not
	 * containg the menu item, it will try to find out the sub menu and the next.
	 *
	 * @param menuSetId
	 * @param menuId
	 * @param menuItemId
	 * @param recursive
	 * @return: Component
	 */
	public Component getMenuItem(String menuSetId, String menuId, String menuItemId, boolean recursive) {
		Component menuItem = null;

		Menu menu = getMenu(menuSetId, menuId);
		if(null == menu)
		{
			// Falls back to an alias of "<menuSetId>-<menuId>" that resolves to another set and
			// menu pair.
			String secPath = MenuSet.getMenuPath(menuSetId+'-'+menuId);		
			if(null != secPath) 
			{
				String[] paths = secPath.split("-");
				if(paths.length == 2 )
				{
					return getMenuItem(paths[0],paths[1],menuItemId,recursive);
				}
			}
			return null; 
		}

		menuItem = menu.getMenuItem(menuItemId, recursive);
		if(null == menuItem)
		{
			// The same secondary-id alias scheme as setMenuItemState: the id defaults to
			// "<menuSetId>-<menuId>", and only a three-part path is followed.
			String secondaryID = menu.getSecondaryId();
			if(null == secondaryID )
				secondaryID = menuSetId+'-'+menuId;	

			String secPath = MenuSet.getMenuPath(secondaryID+'-'+menuItemId);		
			if(null != secPath) 
			{
				String[] paths = secPath.split("-");
				if(paths.length == 3 )
				{
					return getMenuItem(paths[0],paths[1],paths[2], recursive);
				}
			}
		}

		return menuItem;
	}

	// To add to menu:: not menubar
	/**
	 * add the sub menu.
	 * if parentMenu or childMenu doesn't exist, return false.
	 * otherwise the childMenu is appended to the parentMenu and true is returned.
	 * @param menuSetId, menuId: the child menu; parentMenuSetId, parentMenuId: the parent menu
	 * @return: boolean,true means success,false is failure
	 *
	 *
	 */
	public boolean addMenu(String menuSetId, String menuId, String parentMenuSetId, String parentMenuId) {
		// The child is appended after the parent's current items. The same child in another parent
		// is moved, since a Swing component has a single parent.
		Menu parenMenu = this.getMenu(parentMenuSetId, parentMenuId);
		if (null == parenMenu) return false;

		Menu childMenu = this.getMenu(menuSetId, menuId);
		if (null == childMenu) return false;
		parenMenu.add(childMenu);		// append to the end of parent menu

		// refresh menu bar
		menuBar.validate();
		menuBar.repaint();
		return true;
	}

	// add or update a menu item to menu bar
	/**
	 * Set the customized JMenu to menubar
	 * MenubarComponent level(Not MenuSet level)
	 * These menu had NO MenuSet
	 *
	 * @param: JMenu
	 * @return: see above: true means success
	 */
	public boolean addMenu(JMenu menu) {
		if ( null == menu) return false;
		if ( null == this.menuBar) return false;
		LOGGER.debug("Adding Menu " + menu.getText());
		
		insertToMenuBar(menu);
		
		menuBar.validate();
		menuBar.repaint();
		
		return true;
	}

	public boolean removeMenu(JMenu menu) {
		if ( null != this.menuBar && null != menu) {
			LOGGER.debug("Remove Menu menu:" + menu.getText());
			this.menuBar.remove(menu);
			menuBar.validate();
			menuBar.repaint();
		}
		return true;
	}


	/**
	 * removeSeparator
	 * @param: separator: separator to be removed; menuId, menuSetId :(accordingly)
	 * @return: boolean,true means success,false is failure
	 *
	 *
	 */
	public boolean removeSeparator(String menuSetId, String menuID, JSeparator separator) {
		// no menu bar created, or finished to create menu bar
		if (null == baseMenuSetId) return false;

		Menu menu = getMenu(menuSetId, menuID);
		if (null == menu) return false;
		LOGGER.debug("Remove Separator menuSetId:" + menuSetId +"; menuID: "+menuID);
		if(separator != null)
		{
			LOGGER.debug("separator: "+separator.getName());
		}
		menu.remove(separator);
		return true;
	}

	/**
	 * addSeparator
	 * @param: separator: separator to be added; menuId, menuSetId :(accordingly)
	 * @return: boolean,true means success,false is failure
	 *
	 *
	 */
	public boolean addSeparator(String menuSetId, String menuID, JSeparator separator) {
		// no menu bar created, or finished to create menu bar
		if (null == baseMenuSetId) return false;

		if ( null == separator) return false;
	
		Menu menu = getMenu(menuSetId, menuID);
		
		// A menu that cannot be found is ignored, and true is still returned.
		if(null != menu)
		{
			menu.add(separator);
		}
		return true;
	}

	/**
	 * addMenuItem
	 * @param: @: MenuItem to be added;Menuid,menuSetID:String
	 * @return: boolean,true means success,false is failure
	 *
	 *
	 */
	public boolean addMenuItem(String menuSetId, String menuID, JMenuItem menuItem) {
		// no menu bar created, or finished to create menu bar
		if (null == baseMenuSetId) return false;

		Menu menu = getMenu(menuSetId, menuID);
		if (null == menu) return false;
		if(menuItem != null)
		{
			LOGGER.debug("MenuItem  : "+ menuItem.getText());
		}
		menu.add(menuItem);
		return true;
	}

	/**
	 * removeMenuItem
	 * @param: @: MenuItem to be removed;Menuid,menuSetID:String
	 * @return: boolean,true means success,false is failure
	 *
	 *
	 */
	public boolean removeMenuItem(String menuSetId, String menuID, JMenuItem menuItem) {
		// no menu bar created, or finished to create menu bar
		if (null == baseMenuSetId) return false;

		Menu menu = getMenu(menuSetId, menuID);
		if (null == menu) return false;
		LOGGER.debug("MenuItem : "+ menuItem.getText());
		menu.remove(menuItem);
		return true;
	}

	/**
	 * Load menus from comstyle.xml. don't support for nested menuset.
	 * <p />
	 * If success to load menus and menuSetId equals to base menu id,
	 * create a new menu bar.<br />
	 * Register all commands of this menu set to command manager.<br />
	 *
	 * @param styleFileName
	 * @param menuSetId
	 * @return true if success to load menu; false if other error occurs
	 *         or menu set identified by menuSetId has been loaded
	 */
	public boolean loadDynamicMenus(String styleFileName, String menuSetId) 
	{
		if (null == styleFileName || null == menuSetId) 
			return false;

		return loadDynamicMenusOfExtPath(styleFileName,menuSetId,null);
	}

	/**
	 * Load menus from comstyle.xml. don't support for nested menuset.
	 * <p />
	 * If success to load menus and menuSetId equals to base menu id,
	 * create a new menu bar.<br />
	 * Register all commands of this menu set to command manager.<br />
	 *
	 * @param styleFileName
	 * @param menuSetId
	 * @return true if success to load menu; false if other error occurs
	 *         or menu set identified by menuSetId has been loaded
	 */
	public boolean loadDynamicMenusOfExtPath(String styleFileName, String menuSetId,String extPath) 
	{
		if (null == styleFileName || null == menuSetId) 
			return false;

		MenuSet menuSet = null;

		// get new menu set from customization module
		if (null == extPath) 
		{
			menuSet = UIObjMng.getInstance().getMenuSet(styleFileName, menuSetId);
		} 
		else 
		{
			LOGGER.debug("Extpath for load dynamic menu :"+ extPath);
			menuSet = UIObjMng.getInstance().getMenuSetOfExtPath(styleFileName, menuSetId, extPath);
		}

		if (null == menuSet)
		{
			return false;
		}

		// Set the separators with specified ID(styleFileName+menuSetId) in the menuSet.
		assignSeparatorId(menuSet, styleFileName, menuSetId);

		// get old menu set from store
		MenuSet oldMenuSet = menuSetStore.getMenuSet(menuSetId);

		// whether old menu set has existed
		if (null != oldMenuSet)			// old menu set has existed, merge it
		{
			// add menu set to command manager
			CommandManager.getInstance().addMenuSet(menuSet, FrameworkCommandProcessor.getInstance());

			mergeMenuSet(menuSet, oldMenuSet);

			if ( menuBar != null){
				menuBar.revalidate();
				menuBar.repaint();
			}

			// Separators are validated on the merged, stored set, not on the freshly loaded
			// fragment.
			validateMenuSetSeparators(oldMenuSet);	

		} 
		else 							// old menu set doesn't exist, add new menu
		{
			// add menu set to the store, incl. menus and menu items
			this.menuSetStore.addMenuSet(menuSet);

			// add menu set to command manager
			CommandManager.getInstance().addMenuSet(menuSet, FrameworkCommandProcessor.getInstance());

			// create a new menu bar
			if ( null != baseMenuSetId&& baseMenuSetId.equalsIgnoreCase(menuSetId) )
			{
				this.initializeMenuBar();
			}	
			validateMenuSetSeparators(menuSet);
		}

		return true;
	}

	/**
	 * Assign the specified ID to the menu separator.
	 * @param menuSet
	 * @param fileName
	 * @param menuSetId
	 */
	private void assignSeparatorId(MenuSet menuSet, String fileName, String menuSetId) {
		int menuCount = menuSet.getMenuCount(), menuItemCount = 0;
		Menu menu = null;
		Object comp = null;

		for (int i = 0; i < menuCount; i++)
		{
			// Traverse the top sub menu.
			menu = menuSet.getMenu(i);
			menuItemCount = menu.getMenuComponentCount();

			for (int j = 0; j < menuItemCount; j++)
			{

				// Traverse the menu item of sub menu.
				comp = menu.getMenuComponent(j);
				// Caution: The sub-sub ... menu is not included,
				// so if we want to add separator ID to all
				// the separators of the menu, we should consider
				// traverse sub-sub menu.
				if (comp instanceof Separator)
				{
					 // Set its ID specified when loading.
					((Separator) comp).setSeparatorId(fileName + menuSetId);
				}
			}
		}
	}

	/**
	 * Remove specified menu set from menu bar and menu set store
	 *
	 * @param styleFileName
	 * @param menuSetId
	 * @return true if success, false if there is no the menuset
	 */
	public boolean unloadDynamicMenus(String styleFileName, String menuSetId) {
		LOGGER.debug("unloading the dynamic menus for " + menuSetId);

		if (null == styleFileName || null == menuSetId)  return false;

		MenuSet wholeMenuSet = menuSetStore.getMenuSet(menuSetId);
		if (null == wholeMenuSet) return false;

		MenuSet oneMenuSet = UIObjMng.getInstance().getMenuSet(styleFileName, menuSetId);
		if (null == oneMenuSet) return false;

		// The fragment from the style file is used as a template: whatever it contains is removed
		// from the merged set in the store, and entries added by other files remain.
		clearMenuInSet(oneMenuSet, wholeMenuSet, styleFileName+menuSetId);

		// refresh menu bar
		if (null != menuBar) {
			menuBar.validate();
			menuBar.repaint();
		}

		this.validateMenuSetSeparators(wholeMenuSet);

		return true;
	}

	/**
	 * Clear menus
	 *
	 * @param menu
	 * @param wholeMenuSet
	 * @param fileNameMenuSetId
	 */
	private void clearMenuInSet(MenuSet menu, MenuSet wholeMenuSet, String fileNameMenuSetId) {
		MenuSet oneMenuSet = menu; // set of iView menu
		int count = oneMenuSet.getMenuCount();
		Menu oneMenu = null;
		Menu wholeMenu = null;
		for (int i = 0; i < count; i++) {
			oneMenu = oneMenuSet.getMenu(i);
			wholeMenu = wholeMenuSet.getMenu(oneMenu.getID());
			if(clearMenu(oneMenu, wholeMenu)) {
				removeEmptyMenu(wholeMenuSet, wholeMenu);
			}
		}
		clearMenuItemInSet(oneMenuSet, wholeMenuSet, fileNameMenuSetId);

		// try to remove the empty menus again, because accessories or palette level may add a empty menu after calling clearMenuItemInSet which has remove the empty menu.
		count = oneMenuSet.getMenuCount();
		for (int i = 0; i < count; i++) {
			oneMenu = oneMenuSet.getMenu(i);
			wholeMenu = wholeMenuSet.getMenu(oneMenu.getID());
			removeEmptyMenu(wholeMenuSet, wholeMenu);
		}
		oneMenuSet = null;
	}

	/**
	 * Remove empty menu
	 *
	 * @param wholeMenuSet
	 * @param wholeMenu
	 */
	private void removeEmptyMenu(MenuSet wholeMenuSet, Menu wholeMenu) {
		if(wholeMenu != null) {
			if(wholeMenu.getMenuComponentCount() == 0) {
				removeMenu(wholeMenuSet.getID(), wholeMenu.getID());
			}
		}
	}

	/**
	 *  Recursively check the menu item whether can be removed
	 *
	 * @param oneMenu
	 * @param wholeMenu
	 * @return
	 */
	private boolean clearMenu(Menu oneMenu, Menu wholeMenu) {
		if(null != oneMenu && null != wholeMenu) {
			Component[] comps = oneMenu.getMenuComponents();
			if(null == comps || comps.length == 0) return false;
			Component comp = null;
			boolean result;
			for (int i=0; i < comps.length; i++) {
				comp = comps[i];
				if(comp instanceof Menu) {
					Component wholeComp = wholeMenu.getMenuItem(((Menu)comp).getID());
					if(null != wholeComp) {
						if(((Menu)wholeComp).getMenuComponentCount() != ((Menu)comp).getMenuComponentCount()) {
							if(i == ( comps.length-1)) {
								return false;
							}
						} else {
							result = clearMenu(((Menu)comp), (Menu)wholeComp);
							if(result) {
								// The submenu is removed from both trees so the loaded fragment
								// and the merged menu stay in step.
								wholeMenu.remove(wholeComp);
								oneMenu.remove(comp);
							} else if (i == ( comps.length-1)) {
								return false;
							}
						}
					}
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Clear menu items
	 *
	 * @param oneMenuSet
	 * @param wholeMenuSet
	 * @param fileNameMenuSetId
	 */
	private void clearMenuItemInSet(MenuSet oneMenuSet, MenuSet wholeMenuSet, String fileNameMenuSetId) {
		int count = oneMenuSet.getMenuCount();
		Menu oneMenu = null;
		Menu wholeMenu = null;
		for (int i = 0; i < count; i++) {
			oneMenu = oneMenuSet.getMenu(i);
			wholeMenu = wholeMenuSet.getMenu(oneMenu.getID());
			clearMenuItem(oneMenu, wholeMenu, fileNameMenuSetId);
		}
	}

	/**
	 * Clear menu items
	 *
	 * @param oneMenu
	 * @param wholeMenu
	 * @param fileNameMenuSetId
	 */
	private void clearMenuItem(Menu oneMenu, Menu wholeMenu, String fileNameMenuSetId) {
		Component[] comps = oneMenu.getMenuComponents();
		if(null == comps || comps.length == 0) return;

		handleClearMenuItemsWithType(oneMenu, wholeMenu,
				fileNameMenuSetId, comps);

	}

	/**
	 * Handle Menu Items with Type
	 *
	 * @param oneMenu
	 * @param wholeMenu
	 * @param fileNameMenuSetId
	 * @param comps
	 */
	private void handleClearMenuItemsWithType(Menu oneMenu, Menu wholeMenu, String fileNameMenuSetId,
			Component[] comps) {
		Component comp = null;

		for (int i = 0; i < comps.length; i++) {

			comp = comps[i];
			if (comp instanceof Menu) {
				handleClearMenu(wholeMenu, fileNameMenuSetId, comp);
			} else if (comp instanceof MenuItem) {
				handleClearMenuItem(oneMenu, wholeMenu, comp);
			} else if (comp instanceof CheckBoxMenuItem) {
				handleClearCheckboxMenuItem(oneMenu, wholeMenu, comp);
			}
			else if (comp instanceof RadioButtonMenuItem) {
				handleClearRadioButtonMenuItem(oneMenu, wholeMenu, comp);
			} else if (comp instanceof Separator) {
				handleClearSeperator(oneMenu, wholeMenu,
						fileNameMenuSetId, comp);
			}

		}
	}

	/**
	 * Handle to clear Radio Button Menu Item
	 */

	private void handleClearRadioButtonMenuItem(Menu oneMenu, Menu wholeMenu,
			Component comp)
	{
		Component wholeComp;
		if(wholeMenu != null) 
		{
			wholeComp = wholeMenu.getMenuItem(
					(((RadioButtonMenuItem) comp).getID()));
			if (wholeComp != null) {

				wholeMenu.remove(wholeComp);
				oneMenu.remove(comp);
			}
		}
	}
	
	/**
	 * Handle to clear Check box Menu Item
	 */

	private void handleClearCheckboxMenuItem(Menu oneMenu, Menu wholeMenu,
			Component comp)
	{
		Component wholeComp;
		if(wholeMenu != null) 
		{
			wholeComp = wholeMenu.getMenuItem(
					(((CheckBoxMenuItem) comp).getID()));
			if (wholeComp != null) {

				wholeMenu.remove(wholeComp);
				oneMenu.remove(comp);
			}
		}
	}

	/**
	 * Handle Menu Item for Type Menu Item
	 *
	 * @param oneMenu
	 * @param wholeMenu
	 * @param comp
	 */
	private void handleClearMenuItem(Menu oneMenu, Menu wholeMenu,
			Component comp) {
		Component wholeComp;
		if(wholeMenu != null) {
			wholeComp = wholeMenu.getMenuItem(((MenuItem) comp).getID());
			if (wholeComp != null) {

				wholeMenu.remove(wholeComp);
				oneMenu.remove(comp);
			}
		}
	}

	/**
	 * Handle Menu Item to update the complete menuset clear
	 *
	 * @param wholeMenu
	 * @param fileNameMenuSetId
	 * @param comp
	 */
	private void handleClearMenu(Menu wholeMenu, String fileNameMenuSetId,
			Component comp) {
		Component wholeComp;
		if(wholeMenu != null) {
			wholeComp = wholeMenu.getMenuItem(((Menu) comp).getID());
			if (wholeComp != null) {
				clearMenu(((Menu) comp),
						((Menu) wholeComp));
				clearMenuItem(((Menu) comp),
						((Menu) wholeComp), fileNameMenuSetId);
			}
		}
	}

	/**
	 * Handle clear separator Item
	 *
	 * @param oneMenu
	 * @param wholeMenu
	 * @param fileNameMenuSetId
	 * @param comp
	 */
	private void handleClearSeperator(Menu oneMenu, Menu wholeMenu,
			String fileNameMenuSetId, Component comp) {
		Component wholeComp;
		if(wholeMenu != null) {
			// Separators are matched by the id that assignSeparatorId gave them (file name + menu
			// set id), not by identity. Each separator in the fragment removes one tagged
			// separator from the merged menu.
			wholeComp = wholeMenu.getSeparator(fileNameMenuSetId);
			if (wholeComp != null) {
			wholeMenu.remove(wholeComp);
			oneMenu.remove(comp);
			}
		}
	}

	/**
	 * Merges the menus of newset into oldset by menu ID; oldset is the instance kept in the store
	 * and shown on the bar. The lock is on this component, so merges on it do not overlap.
	 */
	public void mergeMenuSet(MenuSet newset, MenuSet oldset) {
		int count = newset.getMenuCount();

		Menu menu = null;
		Menu oldMenu;

		synchronized (this) {
		for (int i = 0; i < count; i++) {
			menu = newset.getMenu(i);
			oldMenu = oldset.getMenu(menu.getID());
			if (null == oldMenu) {

				// A menu not yet in the old set is inserted at insertIndexBackward - 1, one less
				// than the field; with the default of -1 this passes -2. Existing menus are merged
				// by ID instead.
				oldset.insertMenu(menu, insertIndexBackward - 1);
			} else {
				mergeMenu(menu, oldMenu);
			}
		}
	}
	}

	/**
	 * mergeMenuSet - based on the requirement that menus should be added as separate menus
	 *
	 * @param newset
	 * @param oldset
	 */
	public void mergeIndepndtMenuSet(MenuSet newset, MenuSet oldset) {
		int count = newset.getMenuCount();

		Menu menu = null;
		Menu oldMenu;

		synchronized (this) {
		for (int i = 0; i < count; i++) {
			menu = newset.getMenu(i);
			oldMenu = oldset.getMenu(menu.getID());
			if (null == oldMenu) {

				oldset.insertMenu(menu);
			} else {
				mergeMenu(menu, oldMenu);
			}
		}
	}
	}

	protected void mergeMenu(Menu newmenu, Menu oldmenu) {

		Component comp = null, oldComp = null;

		// A disabled or hidden old menu takes over the state of the new menu
		if (!oldmenu.isEnabled())
			oldmenu.setEnabled(newmenu.isEnabled());

		if(!oldmenu.isVisible())
			oldmenu.setVisible(newmenu.isVisible());

		Component[] comps = newmenu.getMenuComponents();

		if (null == comps || comps.length == 0) return;

		for (int i = 0; i < comps.length; i++) {
			comp = comps[i];
			// Submenus with a matching ID are merged recursively. Any other component, including a
			// submenu whose ID is held by a non-Menu item, is appended to the old menu, so merging
			// the same file twice can duplicate items.
			if (comp instanceof Menu) {
				oldComp = oldmenu.getMenuItem(((Menu)comp).getID());
				if(null != oldComp && oldComp instanceof Menu) {
					mergeMenu((Menu)comp, (Menu)oldComp);
				} else {
					oldmenu.insertComponent(comp);
				}
			} else {
				// MenuItem etc.
				oldmenu.insertComponent(comp);
			}
		}
	}

	public void setMenuAction() {
		LOGGER.debug("Begin setMenuAction()");
		Enumeration enumeration = this.menuSetStore.getAllMenuSet();

		MenuSet set = null;
		while(enumeration.hasMoreElements()) {
			set = (MenuSet)enumeration.nextElement();
			CommandManager.getInstance().setAction(set);
		}
		LOGGER.debug("End setMenuAction()");
	}

	/**
	 * Filter the menu according to a list of module prefix
	 *
	 * @param moduleList
	 */
	public void filterModuleMenu(ArrayList moduleList) {
		LOGGER.debug("Begin filterModuleMenu()");
		// An empty or null module list still runs validateMenu, so empty menus are pruned either
		// way.
		if (null == moduleList || moduleList.size() == 0){
			this.validateMenu();
			return;
		}

		HashMap map = CommandManager.getInstance().getModuleToCommandIDMap();

		int filterListSize = moduleList.size();
		String moduleID = null;
		for (int i = 0; i < filterListSize; i++) {
			moduleID = (String) moduleList.get(i);
			ArrayList commandIDList = (ArrayList)map.get(moduleID);
			if (commandIDList!=null)
			{
				int commandIDListSize = commandIDList.size();
				String commandID = null;
				for (int j = 0; j < commandIDListSize; j++){
					commandID = (String) commandIDList.get(j);
					LOGGER.debug("Remove menus by commandID = '"+ commandID + "' in module:"+ moduleID);
					removeMenuByCommandID(commandID);
				}
			}
		}

		// Validate Menu bar
		this.validateMenu();

		//Validate the Separators of menuset
		this.validateAllMenuSeparators();

		LOGGER.debug("End filterModuleMenu()");
	}

	/**
	 * Every JMenuItem bound to the command is taken out of its parent menu and out of the command
	 * manager's list. i is stepped back after each removal so the element shifted into slot i is
	 * not skipped. Non-menu buttons stay in the list.
	 */
	private void removeMenuByCommandID(String commandID) {
		ArrayList list = CommandManager.getInstance().getAbstractButton(commandID);
		AbstractButton button = null;
		int size = list.size();
		for (int i = 0; i < size; i++) {
			button = (AbstractButton) list.get(i);
			if (button instanceof JMenuItem) {
				Menu parent = getMenu((JMenuItem) button);
				if (parent!=null){
					parent.remove(button);
				}
				list.remove(i);
				size = list.size();
				i--;
			}
		}
	}

	private void validateMenu() {
		Enumeration enumeration = this.menuSetStore.getAllMenuSet();
		int count = 0 ;
		MenuSet menuSet = null;

		while (enumeration.hasMoreElements()) {
			menuSet = (MenuSet) enumeration.nextElement();
			count = menuSet.getMenuCount();
			for (int i = 0; i < count; i++){
				// Validating can remove a top-level menu from the set. When the count changes, the
				// same index is checked again because the next menu has shifted into it.
				this.validateMenu(menuSet, (JMenu) menuSet.getMenu(i));
				// May be modified. repeat validate a menu
				if (menuSet.getMenuCount() != count && i >=0) {
					i --;
					count = menuSet.getMenuCount();
				}
			}
		}
	}

	private void validateMenu(MenuSet set, JMenu menu) {
		validateEmptyMenu(set, menu);
	}

	/**
	 * Returns true only if the menu was removed. A menu counts as empty when it has no JMenu or
	 * JMenuItem children after its empty submenus are pruned; separators alone do not keep it. A
	 * top-level menu is also dropped from its menu set. A menu with no parent is never removed.
	 */
	private boolean validateEmptyMenu(MenuSet menuSet, JMenu menu) {


		int count = 0;
		int menucount = menu.getMenuComponentCount();
		Component comp = null;

		for (int i = 0; i < menucount; i++) {
			comp = menu.getMenuComponent(i);
			if (comp instanceof JMenu && validateEmptyMenu(menuSet, (JMenu) comp)) {
				// the sub menu was removed, so check the same index again
				i --;
				menucount = menu.getMenuComponentCount();
			} else if (comp instanceof JMenu || comp instanceof JMenuItem){
				count++;
			}
		}

		if (count == 0) {
			Container parent = menu.getParent();
			if (null != parent) {
				if (parent instanceof JMenuBar){
					// Remove from menuSet too.
					menuSet.removeMenu((Menu)menu);
				}
				parent.remove(menu);	// remove menu from menu bar or parent menu
				return true;
			}
		}
		return false;
	}

	/**
	 * Clear
	 *
	 */
	public void clear(){
		if(null != this.menuBar){
			// Container listeners are detached first so removeAll does not notify them of each
			// removed menu.
			ContainerListener[] listeners = menuBar.getContainerListeners();
			for(int i=0; i<listeners.length; i++){
				menuBar.removeContainerListener(listeners[i]);
			}
			this.menuBar.removeAll();
		}
		this.menuSetStore.clear();
		this.menuBar = null;
	}

	/**
	 * Load menus from plugins.
	 * <p />
	 * All menus of the base menuset will be added to the menubar directly.
	 *
	 */
	public void loadMenusFromPlugin(){
		List<Plugin> plugins = null;
		// App-style startup asks for the plugin list with a null argument; other modes use the
		// no-argument list.
		if(FrameworkCommandProcessor.getInstance().isAppStyle()){
			plugins = PluginManager.getInstance().getStartupPluginList(null);
		}
		else{
			plugins = PluginManager.getInstance().getStartupPluginList();
		}		
		loadMenusOfPlugins(plugins);
	}

	protected void loadMenusOfPlugins(List<Plugin> plugins){
		if(null != plugins){
			Plugin plugin = null;
			CommStyleInfo commStyleInfo = null;
			for(Iterator<Plugin> iterator = plugins.iterator(); iterator.hasNext();){
				plugin = iterator.next();
				// Plugins whose module states do not match the current framework state contribute
				// no menus.
				if (!FrameworkUtilities.isInState(
						plugin.getModuleInfomation().getStates())) {
					continue;
				}
				commStyleInfo = plugin.getIntegrateCommStyleReader().getCommStyleInfo("menu.xml");
				if(null != commStyleInfo){
					//load the menu.xml of every plugin
					LOGGER.debug("Commstyle path for menu is :"+ commStyleInfo.getUrlExternalForm());
					// Every plugin's menu.xml is merged into the set with the fixed id "mainMenu".
					loadDynamicMenus(commStyleInfo, "mainMenu");
				}
			}
		}
	}
	/**
	 * Load menuSet from comstyle.xml. don't support for nested menuset.
	 * <p />
	 * If success to load menus and menuSetId equals to base menu id,
	 * create a new menu bar.<br />
	 * Register all commands of this menu set to command manager.<br />
	 * @param styleInfo
	 * @param menuSetId
	 * @return true if success to load menu; false if other error occurs
	 * or menu set identified by menuSetId has been loaded
	 */
	public boolean loadDynamicMenus(CommStyleInfo styleInfo , String menuSetId) {
		MenuSet menuSet = UIObjMng.getInstance().getMenuSet(
				styleInfo, menuSetId);
		if(menuSet == null) return false;
		LOGGER.debug("MenuSet in loadDynamic id :"+menuSetId+" and hashCode is -"+menuSet.hashCode());
		//Set the separators with specified ID(styleFileName+menuSetId) in the menuSet.
		assignSeparatorId(menuSet, styleInfo.getFileName(), menuSetId);
		return loadMenus(menuSet, menuSetId);
	}

	/**
	 * Load menus from comstyle.xml. don't support for nested menuset.
	 * <p />
	 * If success to load menus and menuSetId equals to base menu id,
	 * create a new menu bar.<br />
	 * Register all commands of this menu set to command manager.<br />
	 * @param styleFileName
	 * @return true if success to load menu; false if other error occurs
	 */
	public boolean loadDynamicMenus(String styleFileName, boolean autoLoadMenus) {

		CommStyleManager comStyleManager = CommStyleManager.getInstance();

		CommStyleInfo comStyleInfo = comStyleManager.getCommonStyleFile(styleFileName);
		if(null == comStyleInfo){
			return false;
		}

		// Only the first area container of the style file is read.
		if (comStyleInfo.getAreaDescContainerCount() == 0) return false;

		AreaDescContainer areaDescContainer = comStyleInfo.getAreaDescContainer(0);
		int descLength = areaDescContainer.getDescContainerCount();

		DescContainer descContainer = null;
		DescContainer container = null;
		boolean isLoadSuccess = false;
		int menuCount;
		String menuSetId = "" ;
		String menuId;
		for (int j = 0; j < descLength; j++) {
			descContainer = areaDescContainer.getDescContainer(j);

			isLoadSuccess = false;
			if (null != descContainer && null != descContainer.getParasItem("type")
					&& "MenuSet".equals(descContainer.getParasItem("type").getValue())) {

				menuSetId = descContainer.getDescName();
				isLoadSuccess = loadDynamicMenus(styleFileName, menuSetId);


			}

			// Auto-loading adds to the bar the JMenu entries of a menu set only when that set
			// loaded in this iteration. A set already in the store is merged and still counts as
			// loaded.
			if (autoLoadMenus && isLoadSuccess) {
				menuCount = descContainer.getDescContainerCount();

				for ( int i = 0 ; i < menuCount  ; i++) {
					container = descContainer.getDescContainer(i);
					if (null != container && 
							"JMenu".equals(container.getParasItem("type").getValue()) ) {
						menuId    = container.getDescName();
						addMenu(menuSetId, menuId);
					}
				}
			}
		}
		// Returns true whenever the style file has at least one area container, even if no menu
		// set loaded.
		return true;
	}

	public boolean unloadDynamicMenus(String styleFileName) {
		LOGGER.debug("unloading the dynamic menus for " + styleFileName);

		CommStyleManager manager = CommStyleManager.getInstance();

		CommStyleInfo commStyleInfo = manager.getCommonStyleFile(styleFileName);
		if (null == commStyleInfo) return false;

		if (commStyleInfo.getAreaDescContainerCount() == 0) return false;

		AreaDescContainer areaDescContainer = commStyleInfo.getAreaDescContainer(0);

		if (null == areaDescContainer) return false;

		int descLength = areaDescContainer.getDescContainerCount();

		DescContainer descContainer = null;
		String menuSetId = "" ;
		// Each MenuSet entry is unloaded on its own. A failure is not reported, and the method
		// still returns true.
		for (int j = 0; j < descLength; j++) {
			descContainer = areaDescContainer.getDescContainer(j);
			if (null != descContainer && null != descContainer.getParasItem("type")
					&& "MenuSet".equals(descContainer.getParasItem("type").getValue())) {

				menuSetId = descContainer.getDescName();
				boolean removeFlag = unloadDynamicMenus(styleFileName, menuSetId);
				if(removeFlag) {
					LOGGER.debug(menuSetId +" removed from MenuBar");
				}
			}
		}
		return true;
	}

	public boolean unloadDynamicMenus(CommStyleInfo styleInfo, String menuSetId) {
		LOGGER.debug("unloading the dynamic menus for " + menuSetId);

		boolean result = false;

		if (null != styleInfo) {
			result = unloadDynamicMenus(styleInfo.getFileName(), menuSetId);
			return result;
		}
		return result;
	}

	/**
	 * An existing set with the same id absorbs the new one by merging. Commands from the new set
	 * are registered in both branches, so its items are handled by FrameworkCommandProcessor. The
	 * bar is rebuilt only when the base set itself is first stored.
	 */
	private boolean loadMenus(MenuSet menuSet, String menuSetId) {
		if ( null == menuSet
				|| null == menuSetId ) return false;

		// get old menu set from store
		MenuSet oldMenuSet = menuSetStore.getMenuSet(menuSetId);

		// whether old menu set has existed
		if (null != oldMenuSet) {	// old menu set has existed, merge it
			// add menu set to command manager
			CommandManager.getInstance().addMenuSet(menuSet, FrameworkCommandProcessor.getInstance());

			mergeMenuSet(menuSet, oldMenuSet);

			if (null != menuBar) {
				menuBar.revalidate();
				menuBar.repaint();
			}
			LOGGER.debug("Menuset updated, Menuset Id : " + menuSetId + " Menu count: " + oldMenuSet.getMenuCount());
		} else {	// old menu set doesn't exist, add new menu
			// add menu set to the store, incl. menus and menu items
			this.menuSetStore.addMenuSet(menuSet);

			// add menu set to command manager
			CommandManager.getInstance().addMenuSet(menuSet, FrameworkCommandProcessor.getInstance());

			// create a new menu bar
			if (null != baseMenuSetId && baseMenuSetId.equalsIgnoreCase(menuSetId) ) {
				this.initializeMenuBar();
			}
		}

		return true;
	}

	public void updateMenu(Menu menu){
		menu.updateMenu();
	}

	public void updateMenu() {
		Enumeration enumeration = this.menuSetStore.getAllMenuSet();
		MenuSet menuSet = null;
		int count = 0;		// the count of the base menu
		while (enumeration.hasMoreElements())
		{
			menuSet = (MenuSet) enumeration.nextElement();
			count = menuSet.getMenuCount();

		    for (int i = 0; i < count; i++)
		    {
		        // Enable/disable the menu & menu item.
		        if ((Thread.currentThread().isInterrupted() || !FrameworkUtilities.getLoginThreadLocalValue()))
		        {
		            LOGGER.debug("EDT thread is interrrupted");
		            return;
		        }
		        menuSet.getMenu(i).updateMenu();
		    }
		}
	}

	public boolean isMenuExist(String menuSetID, String menuID){
		MenuSet menuSet = menuSetStore.getMenuSet(menuSetID);
		if(menuSet==null){
			return false;
		}
		Menu menu = menuSet.getMenu(menuID);
		return (menu!=null);
	}

	public boolean isMenuExist(MenuSet menuSet, Menu menu){
		// Builds a bar from the set through toMenuBar just to check membership.
		return (menuSet.toMenuBar().getComponentIndex(menu)>=0);
	}

	public void updateMenuItem(JMenuItem menuItem){
		if(menuItem instanceof MenuItem) {
			((MenuItem) menuItem).updateMenuItem();
		}
		else
			if(menuItem instanceof RadioButtonMenuItem) {
				((RadioButtonMenuItem) menuItem).updateMenuItem();
			}
			else
				if(menuItem instanceof CheckBoxMenuItem) {
					((CheckBoxMenuItem) menuItem).updateMenuItem();
				}

	}


	public Enumeration getAllMenuSet(){
		return menuSetStore.getAllMenuSet();
	}

	/**
	 * This method will save the activity info for the application.
	 *
	 */
	void storeMenuActivityInfo() {
		try{
			Enumeration menuSetList = null;
			try{

				menuSetList = getAllMenuSet();
				for (boolean iterate = menuSetList.hasMoreElements(); iterate; iterate = menuSetList.hasMoreElements()) {
					MenuSet menuSet = (MenuSet) menuSetList.nextElement();
					setActivityInfo(menuSet);
				}
				MenuActivityStore.getInstance().saveMenuActivityInfo();

			}
			catch(Exception ex){
				throw new ImapClientException(ex.getMessage());
			}
		}
		catch(ImapClientException ex){
			LOGGER.error("Exception while saving activity info");
		}
	}

	/**
	 * Method to set activity info for the menus of a menu set.
	 *
	 * @param menuSet the menu set.
	 */
	private void setActivityInfo(MenuSet menuSet) {
		String menuSetID = menuSet.getID();

		int menuCount = menuSet.getMenuCount();
		Menu menu = null;
		ArrayList<String> menuIdList = null;
		int capacity = 10; // just a beginning.
		for ( int i = 0; i < menuCount; i++)
		{
			// Each top-level menu starts a fresh id path.
			menuIdList = new ArrayList<String>(capacity);
			menu = menuSet.getMenu(i);
			if (null != menu)
			{
				setMenuActivityCount(menuSetID,menuIdList,menu);

			}
		}

	}


	/**
	 * menuIDs is a path stack: the menu id is pushed, kept for nested submenus, then removed on
	 * the way out, so each item is stored under its full menu path.
	 */
	private void setMenuActivityCount(String menuSetID, List<String> menuIDs, Menu menu) {

		menuIDs.add(menu.getID());
		int menuItemCount = menu.getMenuComponentCount();
		Component component = null;
		IActivity activity = null;
		for ( int i = 0; i < menuItemCount; i++)
		{
			component = menu.getMenuComponent(i);

			if ( component instanceof IActivity) {

				activity = (IActivity) component;

				if ( activity instanceof Menu) {
					setMenuActivityCount(menuSetID,menuIDs,(Menu)activity);
				} else {

					String menuItemID = MenuSet.getMenuItemID(component);

					if (null != menuItemID)
					{
						// The stored count is one less than the live count, never below 0; a live
						// count of 3 is saved as 2, and 0 stays 0.
						int activityCount = activity.getActivityCount();
						//Decrease activity count by 1
						if (activityCount > 0)
							activityCount--;

						MenuActivityStore.getInstance().setActivityCount(menuSetID,menuIDs,menuItemID,activityCount);
					}
				}

			}
		}

		menuIDs.remove(menu.getID());
	}

	/**
	 * Enable or disable menu folding for all menus and their sub menus.
	 *
	 * @param enableMenuFolding
	 */
	public void setEnableFolding(boolean enableMenuFolding) {

		/*store information in FoldingMenuUtilities*/
		FoldingMenuUtilities.setEnableFolding(enableMenuFolding);

		Enumeration menuSetList = getAllMenuSet();
		MenuSet menuSet = null;
		int menuCount = 0;
		Menu menu = null;

		for (boolean iterate = menuSetList.hasMoreElements(); iterate; iterate = menuSetList.hasMoreElements()) {
			menuSet = (MenuSet) menuSetList.nextElement();
			menuCount = menuSet.getMenuCount();

			for (int i = 0; i < menuCount; i++) {
				menu = menuSet.getMenu(i);
				if (null != menu) {
					processSubMenus(menu, enableMenuFolding);
				}
			}
		}
	}

	/**
	 * This utility recursively invokes the setEnableFolding() for itself and the its sub menus
	 *
	 * @param menu
	 */
	private void processSubMenus(Menu menu, boolean enableMenuFolding) {

		int totalMenuComp = 0;
		Component[] comp = null;
		menu.setEnableFolding(enableMenuFolding);
		totalMenuComp = menu.getMenuComponentCount();
		comp = menu.getMenuComponents();

		// Recurses into every nested Menu, so folding applies to the whole tree.
		for(int j = 0;j < totalMenuComp; j++) {
			if(comp[j] instanceof Menu) {
				processSubMenus((Menu)comp[j], enableMenuFolding);
			}
		}
	}


	public void validateAllMenuSeparators(){
		Enumeration enumeration = this.menuSetStore.getAllMenuSet();
		MenuSet menuSet = null;

		while (enumeration.hasMoreElements()) {
			menuSet = (MenuSet) enumeration.nextElement();			
			this.validateMenuSetSeparators( menuSet );
		}
	}


	public void validateMenuSeparators(Menu menu){
		if(null == menu) return;
		menu.validateMenuSeparators();
	}

	public void validateMenuSetSeparators(MenuSet menuSet){
		if( null == menuSet ) return;

		int count = menuSet.getMenuCount();
		for (int i = 0; i < count; i++){
			this.validateMenuSeparators( menuSet.getMenu(i) );
			// May be modified. repeat validate a menu
			if (menuSet.getMenuCount() != count && i >=0) {
				i --;
				count = menuSet.getMenuCount();
			}
		}
	}
	
	protected int getBackwardIndex(){
		return this.insertIndexBackward;
	}

	/**
	 * clear already empties the store; the second call repeats it.
	 */
	public void cleanupWhileOSGIExit() {
		this.clear();
		menuSetStore.clear();
	}

}
