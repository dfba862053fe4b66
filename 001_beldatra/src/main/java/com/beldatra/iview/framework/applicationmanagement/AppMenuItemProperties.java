package com.beldatra.iview.framework.applicationmanagement;

import java.util.List;

import javax.swing.Action;

/**
 * Shared view of menu item properties. Both the item classes and the AppMenuPropImpl wrapper
 * implement it, so callers can treat any item kind alike.
 */
public interface AppMenuItemProperties {

    /**
     * Menu Item Type defined.
     */
    enum MenuItemType {
        // Not a item
        NotAItem,
        // Normal menu item
        Normal,
        // radio button
        Radio,
        // check box
        CheckBox
    }

    /**
     * Check if the menuItem should be shown in portal mode.
     *
     * @return boolean
     */
    boolean isShowInPortal();

    /**
     * Get the IDs of the applications listed as visible for this menu item.
     *
     * @return List of application ids
     */
    List<String> getVisibleAppIDs();

    /**
     * @return extPath
     */
    String getExtPath();

    /**
     * Get the plugin path where this menu item is defined.
     *
     * @return the plugin path
     */
    public String getPlugin();

    /**
     * get plugin resource string
     *
     * @return resource string
     */
    public String getResource();

    /**
     * get AppId of this menu item
     *
     * @return AppId
     */
    public String getAPPId();

    /**
     * @return boolean
     */
    public boolean isFavourite();

    /**
     * @return MenuItemType
     */
    public MenuItemType getMenuType();

    /**
     * @return boolean
     */
    public boolean isCommand();

    /**
     * Create the action of this menu item.
     */
    void createAction();

    /**
     * @return Action
     */
    Action getAction();

    /**
     * @return String
     */
    String getID();

    /**
     * Check if the menu should bring up an empty dialog.
     *
     * @return boolean
     */
    boolean isBlankInteralFrame();

    /**
     * Read a parameter value from iview-commstyle file.
     *
     * @param paraName paramater Name
     * @return param value
     */
    String getParaValue(String paraName);

    /**
     * Setter of level.
     *
     * @param level level
     */
    void setLevel(int level);

    /**
     * getter of menu item level
     *
     * @return level
     */
    int getLevel();

}
