package com.beldatra.iview.framework.systemsettingsmanagement;

import com.beldatra.iview.framework.systemsettingsmanagement.treetype.ISettingAction;

import javax.swing.Icon;
import javax.swing.JPanel;

/**
 * A node in the system settings tree, supplying its panel, tab label, icon and change state.
 */
public interface IClientSettings extends ISettingAction
{
    /**
     * These codes are the values getTitleDescription returns; BaseClientSettings defaults to
     * UNKNOWN_SETTING.
     */
    public static final int USER_SETTING = 1;   // User account info
    public static final int CLIENT_SETTING = 2; // Local client machine info
    public static final int SERVER_SETTING = 3; // All the data store in the server.
    public static final int UNKNOWN_SETTING = 4;
    public static final int CLIENT_USER_SETTING = 5; // Client and User related info



    /**
     * Same as in ISettingAction, repeated here so the settings contract reads in one place.
     */
    public boolean apply();

    public boolean exit();

    public boolean actived();

    /**
     * Override this method to create the setting panel that user can edit client settings.
     *
     * @return the setting panel that user can edit client settings.
     */
    public JPanel getSettingsPanel();

    /**
     * This method will be called by framework to know, if the settings has changed.
     *
     * @return true if changed, else return false.
     */
    public boolean isChanged();

    /**
     * Override this method to return the tab label.
     *
     * @return the tab label of this tree node.
     */
    public String getTabLabel();

    /**
     * Override this method to return the tab icon.
     *
     * @return the tab icon of this tree node.
     */
    public Icon getTabIcon();
}
