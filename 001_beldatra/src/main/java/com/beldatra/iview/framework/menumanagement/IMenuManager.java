package com.beldatra.iview.framework.menumanagement;

import javax.swing.JMenuBar;

/**
 * This interface provides the methods that are responsible for. 
 * all the menu realted operations.
 *  The following methods are provided by the IMenuManager interface :
 *       1.loadMenus() //Loads the menus                         
 *       2.unloadMenus() //Unloads the menus                             
 *       3.getMenuBar() //To get the MenuBar
 */
public interface IMenuManager {
		
	/**
     * Loads menus from a menu descriptor file with the given menu key refered to
     *
     * @param name      String reference to the menu
     * @param menuFile  String name of the menu descriptor file
     * @return boolean - true if operation is sucessful, else false.
     */
	boolean loadMenus(String name,String menuFile);
	
	
    /**
     * Adds a menu to some parent menu.
     *
     *@param 	parent 	- String reference to parent menu, can be null is no parent specified
     *@param    menuName - String reference to the menu that is to be added
     * @return	boolean - true if operation is successful, else false.
     */
    boolean addMenu(String parent, String menuName);

    /**
     * Removes a menu from some parent menu with the supplied args.
     *
     *@param 	parent 	- String reference to parent menu, can be null is no parent specified
     *@param 	menuName - String reference to the menu that is to be removed
     * @return	boolean - true if operation is successful, else false
     */
    boolean removeMenu(String parent, String menuName);

	
    /**
     * add a menu item to some menu
     *
     * @param name String reference to i-view parent menu
     * @param item string name of the menu item
     * @param command string command associated with the menu Item
     * @return boolean - true if operation is sucessful, else false.
     */
	boolean addMenuItem(String name,String item,String command);
	
	/**
     * unloads menus of the menu descriptor with refered by key.
     *
     * @param name String reference to the menu
     * @return boolean - true if operation is sucessful, else false.
     */
	boolean unloadMenus(String name);
	
    /**
     * Adds a menu to some parent menu with supplied id, name and action cmd.
     *
     * @return boolean - true if operation is successful, else false.
     */
    boolean addMenu(String parentId, String id, String label, String actionCommand);	
	/**
     * Returns the MenuBar containing the menu associated to this application.
     *
     * @return JMenuBar - a reference to the menubar of this application.
     */
    JMenuBar getMenuBar();
    /**
     * Set/Remove the state of a menu item/ Button / Icon from a given State.
     * @param menu Id of Menu, which reference to a menu
     * @param menuItem Id of MenuItem, which reference to a menuItem
     * @param application Id of Application
     * @param satate value of this MenuItem   
     * @param actionCommand action command of the menu item
     * @return returns true if successfully loaded true else false
     */
    boolean setMenuItemState(String menu,String menuItem,String application,String satate,String actionCommand);

}
