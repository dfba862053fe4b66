/*
 * Time page of the region settings, built like the date page: a TimeSetting panel created on
 * demand holds all state, and this class forwards lifecycle calls to it and reports the apply
 * outcome to the system settings manager. The panel must have been created through
 * getSettingsPanel or actived before apply, exit, clear, isChanged, isSupportDST or isSupportZone
 * is called. Apply failure is detected through the static TimeSetting.failedFailed flag, which the
 * date page also clears and reads.
 */
package com.beldatra.iview.framework.regionconfig;

import com.beldatra.iview.commstyle.commini.CommStyleParserFactory;
import com.beldatra.iview.commstyle.commini.IProfileParser;
import com.beldatra.iview.commstyle.commini.LocalProfileParser;
import com.beldatra.iview.framework.modulemanagement.ModuleManagementException;
import com.beldatra.iview.framework.modulemanagement.ModuleManager;
import com.beldatra.iview.framework.regionconfig.ui.TimeSetting;
import com.beldatra.iview.framework.systemsettingsmanagement.BaseClientSettings;
import com.beldatra.iview.framework.systemsettingsmanagement.SystemSettingsManager;
import com.beldatra.iview.framework.util.FrameworkUtilities;

import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.JPanel;

import org.omg.CORBA.ORB;

public class RegionTimeSetting extends BaseClientSettings {
    public static final String REGION_TIME_SETTING_NAME = "RegionTimeSetting"; //$NON-NLS-1$
    /**
     * Same bundle object as the date page; reading it here initialises RegionDateSetting if that
     * has not happened yet.
     */
    private static ResourceBundle res = RegionDateSetting.res;

    private TimeSetting timeSettingPanel = null;

    
    public RegionTimeSetting(ModuleManager moduleMgr, ORB orbRef,
            String terminalIdValue, String instanceIdValue)
            throws ModuleManagementException {
        super(moduleMgr, orbRef, terminalIdValue, instanceIdValue);
    }

    /**
     * Constructor
     * 
     * @param moduleMgr
     *            module manager
     */
    public RegionTimeSetting(final ModuleManager moduleMgr)
            throws ModuleManagementException {
        super(moduleMgr);
    }

    @Override
    public void reinitialize() {
    }

    @Override
    public boolean apply() {

        SystemSettingsManager sysSettingManager = FrameworkUtilities
                .getSystemSettingsManager();

        // Captured before apply so the branch below sees the user's edits as they were before
        // applying.
        final boolean changed = timeSettingPanel.isChanged();
        // Reset right before the panel applies, so a flag left by an earlier apply is not counted
        // for this call.
        TimeSetting.failedFailed = false;
        final boolean result = timeSettingPanel.apply();
        // Failure: status false with the bundle's Fail_msg text, and the panel's result is still
        // returned at the end.
        if (TimeSetting.failedFailed) {
            sysSettingManager.setSystemSettingStatus(getTabLabel(), false,
                    res.getString("Fail_msg"));
        } else {
            // No edits: success with an empty message, and true is returned without looking at the
            // panel result, so apply returning false with nothing changed still yields true.
            if (!changed) {
                sysSettingManager.setSystemSettingStatus(getTabLabel(), true,
                        "");
                return true;
            }
            // Edits applied without failure: success status carrying the manager's relogin
            // message.
            sysSettingManager.setSystemSettingStatus(
                    getTabLabel(),
                    true,
                    sysSettingManager.getReloginMessage());
        }
        return result;
    }

    @Override
    public boolean exit() {
        timeSettingPanel.resetSelectedItems();
        return true;
    }
    @Override
    public void clear() {
        timeSettingPanel.disposeData();
    }

    @Override
    public JPanel getSettingsPanel() {
        // Created and initialised only on the first request; initData does not run again.
        if (timeSettingPanel == null) {
            timeSettingPanel = new TimeSetting();
            timeSettingPanel.initData();
        }
        return timeSettingPanel;
    }

    /**
     * Starts the example refresh of the page when it is shown.
     */
    @Override
    public boolean actived() {
        // Builds the panel if needed so startRefreshThread has a target.
        getSettingsPanel();
        timeSettingPanel.startRefreshThread();
        return true;
    }

    /**
     * Checks if the setting was changed
     * 
     * @return TRUE if setting was changed, else FALSE
     */
    @Override
    public boolean isChanged() {
        return timeSettingPanel.isChanged();
    }


    @Override
    public String getTabLabel() {
		return res.getString("Time");
    }

    /**
     * No icon is used for this tab.
     * 
     * @return null
     */
    @Override
    public Icon getTabIcon() {

        return null;
    }

    /**
     * Should return a unique String from this module.
     * 
     * @return module name
     */
    @Override
    public String getModuleName() {
        return REGION_TIME_SETTING_NAME;
    }

    /**
     * Both support queries read straight from the panel, so they need it to exist.
     */
    public boolean isSupportDST() {
        return this.timeSettingPanel.isSupportDST();
    }

    public boolean isSupportZone() {
        return this.timeSettingPanel.isSupportZone();
    }

    // 5 for a local profile parser, 1 otherwise
    @Override
    public int getTitleDescription(){
        // The parser type is checked on every call, so the value follows whatever the factory
        // creates at that moment.
        IProfileParser parser = CommStyleParserFactory.getInstance()
                .createProfileParser();

        if(parser instanceof LocalProfileParser) {
            return 5;
        } 
        
        return 1;
    }

	/**
	 * @return the Setting Description.
	 * */
	@Override
	public String getSettingDescription() {
		return res.getString("Region_timeSetting_Descr"); //$NON-NLS-1$
	}
    @Override
    public void stop() {
        super.stop();
    }
}
