package com.beldatra.iview.framework.menumanagement;

import javax.swing.JMenuItem;

/**   This class Handles the Menu operations for each of the Individual Applications.
*******************************************************************************************
*    The following methods are provided by the ILocalMenuManager interface to perform menu operations
* (ADD,REMOVE) at the Application Level i.e., a self contained set of menus for a particular
* application.
*******************************************************************************************
* 
*/
public interface ILocalMenuManager {

    /**
     * Adds a menu item to a Menu and with the supplied args.
     *
     * @param menuName - name of the menu to which the MenuItem is to be added
     * @param itemName - item name to be added.
     * @param menuItem - The MenuItem object to be added
     * @return boolean - true if operation is sucessful, else false.
     */
    boolean addMenuItem(String menuName, String itemName, JMenuItem menuItem);

    /**
     * Removes a menu item from the menu and with the supplied args.
     *
     * @param menuName - name of the menu from which the MenuItem is to be removed.
     * @param itemName - item name to be removed.
     * @param menuItem - The MenuItem object to be removed
     * @return boolean- true if operation is sucessful, else false
     */
    boolean removeMenuItem(String menuName, String itemName, JMenuItem menuItem);
}
