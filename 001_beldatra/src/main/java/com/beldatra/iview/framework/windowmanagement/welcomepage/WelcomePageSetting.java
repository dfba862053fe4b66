/*
 * Shows a preferences tab holding one check box that turns the welcome page on or off, and saves
 * the choice into a shared style configuration. getSettingsPanel builds the panel lazily and
 * records the loaded value in defaultCheckBoxFlag. Each click compares the box with that flag,
 * sets changed and reports it to the SystemSettingsManager. apply writes the value, updates the
 * flag and reports a status, while exit and reinitialize put the box back to the saved or re-read
 * value. apply and exit use wpsCheckBox, which only getSettingsPanel creates, so that call must
 * come first.
 */
package com.beldatra.iview.framework.windowmanagement.welcomepage;

import com.beldatra.iview.commstyle.commini.AreaDescContainer;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.CommStyleParserFactory;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.commini.IProfileParser;
import com.beldatra.iview.commstyle.commini.LocalProfileParser;
import com.beldatra.iview.commstyle.commini.xmlbind.PARA;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.modulemanagement.ModuleManagementException;
import com.beldatra.iview.framework.modulemanagement.ModuleManager;
import com.beldatra.iview.framework.systemsettingsmanagement.BaseClientSettings;
import com.beldatra.iview.framework.systemsettingsmanagement.SystemSettingsManager;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.util.helpmanagement.HelpManager;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

import org.omg.CORBA.ORB;

public class WelcomePageSetting extends BaseClientSettings {

	/**
	 * Logs under the SystemSettingsManager class with the IVIEW tag, not under this class.
	 */
	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy
			.getLogger(SystemSettingsManager.class, "IVIEW");

	private static final String WELCOMEPAGE_SETTING_NAME = "WelcomePageSetting";

	private static ResourceBundle res = ResourceMng
			.getInstance()
			.getResourceBundleFromPropertyFile(
					"mainfrm/iview/framework/windowmanagement/welcomepage/Res");

	/**
	 * Holds the value last loaded or applied. Clicks are compared with it to set changed, and
	 * apply compares with it to choose between the plain and the relogin status.
	 */
	private boolean defaultCheckBoxFlag = false;

	private JPanel welcomePanel = null;

	/**
	 * True while the box differs from defaultCheckBoxFlag. It is set only in
	 * wpsCheckBoxActionPerformed, so apply, exit and reinitialize leave it as it was.
	 */
	private boolean changed = false;

	private JCheckBox wpsCheckBox = null;
	

	public WelcomePageSetting(ModuleManager moduleMgr, ORB orbRef,
			String terminalIdValue, String instanceIdValue)
			throws ModuleManagementException {
		super(moduleMgr, orbRef, terminalIdValue, instanceIdValue);
	}

	public WelcomePageSetting(ModuleManager moduleMgr)
			throws ModuleManagementException {
		super(moduleMgr);
	}

	/**
	 * Apply changes.Returns true if the changes applied.
	 * 
	 * @return boolean Returns true if the changes applied.
	 */
	public boolean apply() {
		SystemSettingsManager manager = FrameworkUtilities
				.getSystemSettingsManager();
		boolean newFlag = wpsCheckBox.isSelected();

		try {
			// Writes before any status is reported. An IOException skips both branches below and
			// reports the failure message, leaving defaultCheckBoxFlag untouched.
			saveSettingsToConfig(newFlag);

			// If the saved value was false and the box is now false, the status is success with an
			// empty message. If the box is now true, the flag becomes true and the status carries
			// the manager's relogin message.
			if (defaultCheckBoxFlag == newFlag) {
				manager.setSystemSettingStatus(getTabLabel(), true, "");
				return true;
			} else {
				defaultCheckBoxFlag = newFlag;
				manager.setSystemSettingStatus(getTabLabel(), true, manager
						.getReloginMessage());
				return true;
			}
		} catch (IOException e) {
			LOGGER.trace("IOException during the apply." + e);
			manager.setSystemSettingStatus(getTabLabel(), false, res
					.getString("Fail_msg"));
			return false;
		}

	}

	/**
	 * Exit Method.
	 * 
	 * @return boolean true for a successful exit
	 */
	public boolean exit() {
		// Discards an unapplied click by restoring the last saved or loaded value.
		wpsCheckBox.setSelected(defaultCheckBoxFlag);
		return true;
	}

	/** Creates the welcome page settings panel. */
	public JPanel getSettingsPanel() {
		// The panel is built only once and later calls return the same instance, so the box keeps
		// its state between openings.
		if (null == welcomePanel) {
			welcomePanel = new JPanel();
			welcomePanel.setLayout(new BorderLayout());
			welcomePanel.setName("PreferenceDialog_WelcomePanel");
			// get the value from the config file
			boolean enableWP = ConfigUtilities.isEnableWelcomePage();
			JPanel wpsPanel = createWelcomePageSettingPanel(enableWP);

			welcomePanel.add(wpsPanel, BorderLayout.NORTH);
			
			// The help id is attached both as a client property and through HelpManager's help
			// key.
			welcomePanel.putClientProperty(
					"HELP_ID_PROPERTY",
					"iVIEW.systemsetting.workbench"); // $NON-NLS-1$
			HelpManager.getInstance().enableHelpKey(welcomePanel,
					"iVIEW.systemsetting.workbench");
		}

		return welcomePanel;
	}

	public void reinitialize() {
		super.reinitialize();
		// Re-reads the configuration. If the panel was never built, only the superclass reset
		// happens, and the value is read later when getSettingsPanel first runs.
		boolean enableWP = ConfigUtilities.isEnableWelcomePage();
		if (null != wpsCheckBox) {
			wpsCheckBox.setSelected(enableWP);
			defaultCheckBoxFlag = enableWP;
		}
	}

	/**
	 * Get the Tab Icon.
	 * 
	 * @return Icon always null, no tab icon is used.
	 */
	public Icon getTabIcon() {
		return null;
	}

	/**
	 * Get the Tab Label.
	 * 
	 * @return String Returns the TabLabel.
	 */
	public String getTabLabel() {
		return res.getString("welcomePageSetting_TabLabel");
	}

	/**
	 * Checks whether the Settings has been changed or not.
	 * 
	 * @return true if the check box differs from the saved value
	 */
	public boolean isChanged() {
		return changed;
	}

	/**
	 * Get the titleDescription
	 * 
	 * @return the titleDescription
	 */
	public int getTitleDescription() {
		// Returns 5 when the factory yields a LocalProfileParser and 1 for any other parser.
		IProfileParser prser = CommStyleParserFactory.getInstance()
				.createProfileParser();
		if (prser instanceof LocalProfileParser) {
			return 5;
		} else {
			return 1;
		}
	}

	/**
	 * Returns the Module Name.
	 * 
	 * @return String Module Name
	 */
	public String getModuleName() {
		return WELCOMEPAGE_SETTING_NAME;
	}
	
	private JPanel createWelcomePageSettingPanel(boolean enableWP) {
		JPanel wpsPanel = new JPanel();
		wpsPanel.setName("WelcomePageSettingPanel");
		wpsCheckBox = new JCheckBox();
		wpsCheckBox.setName("WelcomePageSettingCheckBox");
		wpsPanel.setLayout(new GridBagLayout());
		// Sets the baseline before the listener is attached, so the first click is compared with
		// the loaded value.
		defaultCheckBoxFlag = enableWP;
		wpsCheckBox.setSelected(enableWP);
		wpsCheckBox.setText(res
				.getString("welcomePageSetting_CheckboxLabel"));

		LOGGER.trace("creating theWelcomePageSettingPanel...");

		// Places the box in cell (0,0) with horizontal weight 1, anchored WEST and not stretched.
		// The insets are 17 left, 8 bottom and 12 right.
		wpsPanel.add(wpsCheckBox, new GridBagConstraints(0, 0, 1, 1, 1.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 17, 8, 12), 0, 0));

		wpsCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				wpsCheckBoxActionPerformed();
			}
		});

		LOGGER.trace("createdtheWelcomePageSettingPanel!!!");
		return wpsPanel;
	}

	private void wpsCheckBoxActionPerformed() {
		boolean newFlag = wpsCheckBox.isSelected();
		// Clicking twice brings the box back to the baseline, which clears changed, and the
		// manager is told so.
		if (newFlag == defaultCheckBoxFlag) {
			changed = false;
		} else {
			changed = true;
		}
		notifyChange();
	}

	private void notifyChange() {
		// Reports the change under the module name "WelcomePageSetting".
		FrameworkUtilities.getSystemSettingsManager().clientSettingChanged(
				getModuleName(), changed);
	}

	private void saveSettingsToConfig(boolean visible) throws IOException {
		CommStyleManager commManager = CommStyleManager.getInstance();
		CommStyleInfo commStyleInfo = commManager
				.getCommonStyleFile("conf/mainfrm/welcomepagesetting");
		// If the style file is missing, nothing is written and no exception is thrown, so apply
		// still reports success.
		if (null == commStyleInfo) {
			return;
		}
		// Only the first area container is read. If it has no "pagesetting" container, nothing is
		// written.
		AreaDescContainer areaDesc = commStyleInfo.getAreaDescContainer(0);

		DescContainer pageSettingDesc = areaDesc.getDescContainer("pagesetting");
		if (null != pageSettingDesc) {
			// A container holding zero or several parameters is replaced by a new one that holds
			// only isEnableWelcomePage. A container with exactly one parameter has that name set
			// in place.
			if (pageSettingDesc.getParasItemCount() != 1) {
				areaDesc.removeDescContainer("pagesetting");

				DescContainer desc = new DescContainer("pagesetting");
				areaDesc.addDescContainer(desc);

				PARA para = new PARA();
				para.setName("isEnableWelcomePage");
				desc.addParasItem(para);
				desc.setParasItem("isEnableWelcomePage",
						String.valueOf(visible), true);
			} else {
				pageSettingDesc.setParasItem(
						"isEnableWelcomePage", String
								.valueOf(visible), true);
			}
			// Write the settings to the server
			CommStyleManager.getInstance().writeToServer(commStyleInfo);
		}
	}

}
