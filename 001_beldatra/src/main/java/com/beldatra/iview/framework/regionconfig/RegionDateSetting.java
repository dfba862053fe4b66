/*
 * Date page of the region settings: it builds a DateSetting panel on demand, starts the panel's
 * refresh when the page is shown, and on apply reports success, failure or a relogin prompt to the
 * system settings manager. All state lives in the panel, so apply, exit, clear and isChanged need
 * getSettingsPanel or actived to have run first. Failure is signalled through the static
 * TimeSetting.failedFailed flag, which apply clears before delegating and reads afterwards.
 */
package com.beldatra.iview.framework.regionconfig;

import com.beldatra.iview.commstyle.commini.CommStyleParserFactory;
import com.beldatra.iview.commstyle.commini.IProfileParser;
import com.beldatra.iview.commstyle.commini.LocalProfileParser;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.modulemanagement.ModuleManagementException;
import com.beldatra.iview.framework.modulemanagement.ModuleManager;
import com.beldatra.iview.framework.regionconfig.ui.DateSetting;
import com.beldatra.iview.framework.regionconfig.ui.TimeSetting;
import com.beldatra.iview.framework.systemsettingsmanagement.BaseClientSettings;
import com.beldatra.iview.framework.systemsettingsmanagement.SystemSettingsManager;
import com.beldatra.iview.framework.util.FrameworkUtilities;

import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.JPanel;

import org.omg.CORBA.ORB;

public class RegionDateSetting extends BaseClientSettings {
	public static final String REGION_DATE_SETTING_NAME = "RegionDateSetting"; //$NON-NLS-1$
	/**
	 * Loaded once when the class is initialised and reused by RegionSetting and RegionTimeSetting,
	 * so keys such as Fail_msg, Date and Time all come from this one property file.
	 */
	static ResourceBundle res = ResourceMng.getInstance()
			.getResourceBundleFromPropertyFile(
					"mainfrm/iview/framework/regionconfig/Res"); //$NON-NLS-1$
	private DateSetting dateSettingPanel = null;
	public RegionDateSetting(ModuleManager moduleMgr, ORB orbRef,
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
	public RegionDateSetting(final ModuleManager moduleMgr)
			throws ModuleManagementException {
		super(moduleMgr);
	}

	@Override
	public void reinitialize() {
	}

	@Override
	public boolean apply() {

		final SystemSettingsManager ssm = FrameworkUtilities
				.getSystemSettingsManager();
		// Cleared before the panel applies, so a failure left by an earlier apply on this page or
		// the time page is not reported again.
		TimeSetting.failedFailed = false;
		// Captured before apply so the branch below sees whether the user edited anything,
		// whatever apply does to the panel.
		final boolean changed = dateSettingPanel.isChanged();
		final boolean result = dateSettingPanel.apply();
		if (TimeSetting.failedFailed) {
			ssm.setSystemSettingStatus(getTabLabel(), false, 
					res.getString("Fail_msg"));
		} else {
			// Nothing edited: success with an empty message and true, even if the panel's apply
			// returned false.
			if (!changed) {
				ssm.setSystemSettingStatus(getTabLabel(), true, "");
				return true;
			}
			// Edited and not failed: success carrying the manager's relogin message, and the
			// panel's own result is returned.
			ssm.setSystemSettingStatus(getTabLabel(), true, ssm
									.getReloginMessage());
		}
		return result;
	}
	
	@Override
	public boolean exit() {
		dateSettingPanel.resetSelectedItems();
		return true;
	}

	@Override
	public JPanel getSettingsPanel() {

		// Built and initialised once; later calls reuse the same panel and its loaded data.
		if (dateSettingPanel == null) {
			dateSettingPanel = new DateSetting();
			dateSettingPanel.initData();
		}
		return dateSettingPanel;
	}

	/**
	 * Starts the example refresh of the page when it is shown.
	 */
	@Override
	public boolean actived() {
		// Ensures the panel exists before its refresh thread is started.
		getSettingsPanel();
		dateSettingPanel.startRefreshThread();
		return true;
	}
	/**
	 * Checks if the setting was changed
	 *
	 * @return TRUE if setting was changed, else FALSE
	 */
	@Override
	public boolean isChanged() {
		return dateSettingPanel.isChanged();
	}
	@Override
	public void clear() {
		dateSettingPanel.disposeData();
	}
	@Override
	public String getTabLabel() {
		return res.getString("Date");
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
		return REGION_DATE_SETTING_NAME;
	}
	// 5 for a local profile parser, 1 otherwise
	@Override
	public int getTitleDescription() {
		IProfileParser pfParser = CommStyleParserFactory.getInstance()
				.createProfileParser();

		if(pfParser instanceof LocalProfileParser) {
			return 5;
		} 
		
		return 1;
	}

	@Override
	public String getSettingDescription() {
		return res.getString("Region_dateSetting_Descr"); //$NON-NLS-1$
	}
	@Override
	public void stop() {
		super.stop();
	}
}
