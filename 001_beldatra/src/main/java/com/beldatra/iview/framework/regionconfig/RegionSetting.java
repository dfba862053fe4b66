package com.beldatra.iview.framework.regionconfig;

import com.beldatra.iview.framework.modulemanagement.ModuleManagementException;
import com.beldatra.iview.framework.modulemanagement.ModuleManager;
import com.beldatra.iview.framework.systemsettingsmanagement.BaseClientSettings;

import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.JPanel;

import org.omg.CORBA.ORB;

/**
 * The Region form in system settings tree.
 *
 */
public class RegionSetting extends BaseClientSettings {
	/**
	 * Shares the bundle loaded by RegionDateSetting, so loading this class triggers loading of
	 * that one.
	 */
	private static ResourceBundle res = RegionDateSetting.res;
	private static final String REGION_SETTING_NAME = "RegionSetting";
	/**
	 * The panel is empty because this node only groups the date and time children in the settings
	 * tree.
	 */
	private JPanel settingPanel = new JPanel();
	/**
	 * Constructor
	 *
	 * @param moduleMgr       module manager
	 * @param orbRef          ORB reference
	 * @param terminalIdValue terminal id
	 * @param instanceIdValue instance id
	 */
	public RegionSetting(final ModuleManager moduleMgr,
			final ORB orbRef, final String terminalIdValue,
			final String instanceIdValue) throws ModuleManagementException {
		super(moduleMgr, orbRef, terminalIdValue, instanceIdValue);
	}
	/**
	 * JPanel holding component for the Region form.
	 *
	 * @return The JPanel holding component for the Region form.
	 */
	@Override
	public JPanel getSettingsPanel() {
		return settingPanel;
	}
/**
 * 
 * @return return false
 */
	@Override
	public boolean isChanged() {
		// Always false, so this node never reports pending changes and apply has nothing to do.
		return false;
	}
/**
 * Label of this tab.
 * @return the label to set to this tab
 */
	@Override
	public String getTabLabel() {
		// The module name doubles as the resource key for the tab label.
		return res.getString(REGION_SETTING_NAME);
	}
    /**
     * Get the icon to display for this tab.
     * @return null, no icon is used
     */
    @Override
    public Icon getTabIcon() {
        return null;
    }
    /**
	 * Nothing to apply for this node.
	 *
	 * @return true
	 */
	@Override
	public boolean apply() {
		return true;
	}
	 /**
     * Exit actions to do
     * @return true
     */
    @Override
    public boolean exit() {
        return true;
    }
	@Override
	public String getModuleName() {
		return REGION_SETTING_NAME;
	}
	/**
     * This node is a parent node in the settings tree.
     * 
     * @return true
     */
    @Override
    public boolean isParentNodeInTree() {
        return true;
    }
}
