/*
 * Provides a settings tab with two radio buttons that switch one "enabled" flag on or off. The
 * flag sits under area "laf", item "aui2laf", of the common style file conf/mainfrm/lafsettings.
 * initialize builds the panel and reads the stored flag into isAui2LafMode and the matching
 * button. Each radio change compares the chosen mode with that stored value, sets changed and
 * reports it to the system settings manager. apply writes the selection back through
 * CommStyleManager and reports a status, and exit reselects the button that matches the stored
 * mode.
 */
package com.beldatra.iview.framework.lookandfeel;

import com.beldatra.iview.commstyle.commini.AreaDescContainer;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.CommStyleParserFactory;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.commini.IProfileParser;
import com.beldatra.iview.commstyle.commini.LocalProfileParser;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.modulemanagement.ModuleManagementException;
import com.beldatra.iview.framework.modulemanagement.ModuleManager;
import com.beldatra.iview.framework.systemsettingsmanagement.BaseClientSettings;
import com.beldatra.iview.framework.systemsettingsmanagement.SystemSettingsManager;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.util.ReflectionUtilities;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import org.omg.CORBA.ORB;

/**
 * The class will set Cloud Theme to user .
 * 
 * 
 */
public class WebLafSetting extends BaseClientSettings
{

	/**
	 * Module name that getModuleName returns; it is sent with every change notification to the
	 * system settings manager.
	 */
	public static final String			WEBLAFSETTING	= "WebLafSetting";

	private static final IviewLoggerProxy	LOGGER			= IviewLoggerProxy.getLogger(WebLafSetting.class, "IVIEW");

	/**
	 * One bundle for the whole class, loaded once; it supplies the tab label, both radio button
	 * texts and the setting description.
	 */
	private static ResourceBundle				res				= ResourceMng.getInstance().getResourceBundleFromPropertyFile(
																		"mainfrm/iview/framework/lookandfeel/Res");

	/**
	 * Root panel handed out by getSettingsPanel; both constructors fill it through initialize.
	 */
	private JPanel								lnfPanel		= null;

	/**
	 * Indicate this tab has been changed or not.
	 */
	private boolean								changed			= false;
	
	/**
	 * Mode last read from the style file or last applied. The radio handlers compare against it to
	 * set changed, and exit puts the selection back to it.
	 */
	private boolean isAui2LafMode = false;

	/**
	 * Both radio buttons share one ButtonGroup, and normalMode is selected while the panel is
	 * built, so one of the two is selected from then on.
	 */
	private JRadioButton normalMode = null;
	
	private JRadioButton aui2Mode = null;

	/**
	 * Constructor function.
	 * 
	 * @param moduleMgr
	 *            ModuleManager
	 * @param orbRef
	 * @param terminalIdValue
	 * @param instanceIdValue
	 * @throws ModuleManagementException
	 */
	public WebLafSetting(ModuleManager moduleMgr,
			ORB orbRef,
			String terminalIdValue,
			String instanceIdValue) throws ModuleManagementException
	{
		super(moduleMgr, orbRef, terminalIdValue, instanceIdValue);
		// Both constructors end here, so the panel, the buttons and the stored mode are ready
		// before the object is used.
		initialize();
	}

	/**
	 * Constructor function.
	 * 
	 * @param moduleMgr
	 *            ModuleManager
	 * @throws ModuleManagementException
	 */
	public WebLafSetting(ModuleManager moduleMgr) throws ModuleManagementException
	{
		super(moduleMgr);
		initialize();
	}

	/**
	 * apply modification of current tab page of web laf setting.
	 * 
	 * @return boolean return true if no exception happens
	 */
	public boolean apply()
	{

		// Returns false only when writing the style file throws IOException; see actionPerformed.
		return actionPerformed();
	}

	/**
	 * exit web laf setting.
	 * 
	 * @return boolean return true if we can exit this tab page.
	 */
	public boolean exit()
	{
		//先关闭时 恢复原样
		resumeCurrentMode();
		return true;
	}

	/**
	 * Selecting the stored mode's button fires its listener with a flag equal to isAui2LafMode, so
	 * changed drops back to false and is reported. Example: stored false, user picked Enable, then
	 * exit selects normalMode, which gives radioButtonActionPerformed(false) and changed false.
	 */
	private void resumeCurrentMode() {
		if(false==isAui2LafMode) {
			normalMode.setSelected(true);
		} else {
			aui2Mode.setSelected(true);
		}
	}

	/**
	 * get web laf setting panel.
	 * 
	 * @return JPanel
	 */
	public JPanel getSettingsPanel()
	{
		return lnfPanel;
	}
	
	/**
	 * whether or not changed status.
	 * 
	 * @return boolean return true if the changed status is true.
	 */
	public boolean isChanged()
	{
		return changed;
	}
	
	/**
	 * get web laf setting name.
	 * 
	 * @return String return String of web laf setting name
	 */
	public String getTabLabel()
	{
		return res.getString("CloudTheme");
	}
	
	/**
	 * initialize web laf setting.
	 */
	public void initialize()
	{
		lnfPanel = new JPanel();
		lnfPanel.setLayout(new BorderLayout());

		//因为目前只有一个子面板，所以没有JTabbedPane
		JPanel cloudThemePanel = createCloudThemePanel();
		lnfPanel.add(cloudThemePanel, BorderLayout.NORTH);
	}
	
	/**
	 * reinitialize web laf setting
	 */
	public void reinitialize()
	{
		// Rereads the stored flag. The listeners are attached by now, so any selection this
		// changes also fires them.
		setCurrentLafSettings();
	}

	private JPanel createCloudThemePanel()
    {
		JPanel cloudThemePanel = new JPanel(new BorderLayout());
		
		// The 20-pixel left inset indents the two buttons.
		cloudThemePanel.setBorder(BorderFactory.createEmptyBorder(0,20,0,0));
		
		normalMode = new JRadioButton(res.getString("Disable"));
		normalMode.setName(res.getString("Disable"));
		aui2Mode = new JRadioButton(res.getString("Enable"));
		aui2Mode.setName(res.getString("Enable"));
		
		ButtonGroup buttonGroup = new ButtonGroup();
		cloudThemePanel.add(aui2Mode, BorderLayout.NORTH);
		cloudThemePanel.add(normalMode, BorderLayout.SOUTH);
		
		buttonGroup.add(aui2Mode);
		buttonGroup.add(normalMode);
		
		// Default selection, kept when the style file yields no value.
		normalMode.setSelected(true);
		
		// Runs before the listeners below are added, so loading the stored mode at build time
		// selects a button without setting changed or sending a notification.
		setCurrentLafSettings();
		
		// Each listener passes its own button's flag on both select and deselect, so a switch
		// fires once per button; changed ends as the last of those events set it.
		normalMode.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent event) 
			{
				radioButtonActionPerformed(false);
			}
		});
		
		aui2Mode.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent event)
			{
				radioButtonActionPerformed(true);
			}
		});
	    return cloudThemePanel;
	    
    }

	/**
	 * get web laf setting icon.
	 * 
	 * @return Icon
	 */
	public Icon getTabIcon()
	{
		return null;
	}
	
	/**
	 * Reads the flag by reflection: CommStyleManager.getInstance(), then getCommonStyleFile, area
	 * "laf", item "aui2laf", value "enabled". Only a non-empty value changes anything, and
	 * Boolean.parseBoolean is true only for "true" in any case, so "TRUE" enables and "yes"
	 * disables. With no manager or no style info, the selection and the field stay as they were.
	 */
	private void setCurrentLafSettings() {
		Object commStylemanager = ReflectionUtilities.callStaticMethod(
				"com.beldatra.iview.commstyle.commini.CommStyleManager", "getInstance", null, null);
		if (null != commStylemanager)
		{
			Object styleInfo = ReflectionUtilities.callTheMethod(commStylemanager, "getCommonStyleFile", new Class[] { String.class },
					new Object[] { "conf/mainfrm/lafsettings" });
			if (null != styleInfo) {
				Object areaDesc = ReflectionUtilities.callTheMethod(styleInfo, "getAreaDescContainer", new Class[] { String.class },
						new Object[] { "laf" });
				Object confDescContainer = ReflectionUtilities.callTheMethod(areaDesc, "getDescContainer", new Class[] { String.class },
						new Object[] { "aui2laf" } );
				String enabledStr = (String)ReflectionUtilities.callTheMethod(confDescContainer, "getParasItemValue", new Class[] { String.class },
						new Object[] { "enabled" });
				if (null != enabledStr && enabledStr.length() > 0) {
					boolean isEnabled = Boolean.parseBoolean(enabledStr);
					if (isEnabled) {
						aui2Mode.setSelected(true);
						this.isAui2LafMode = true;
					} else {
						normalMode.setSelected(true);
						this.isAui2LafMode = false;
					}
				}
			}
		}
	}
	
	/**
	 * radio button status changed.
	 * @param aui2Flag boolean aui2 model is enabled
	 */
	private void radioButtonActionPerformed(boolean aui2Flag)
	{
		//激活状态不一致，有改动
		if (aui2Flag == isAui2LafMode)
		{
			changed = false;
		}
		else
		{
			changed = true;
		}
		notifyChange();
	}
	
	public boolean actionPerformed()
	{
		SystemSettingsManager ssm = null;
		// Kept so that an IOException can roll the field back.
		boolean oldLafMode = isAui2LafMode;
		try
		{
			//获取最新的选择状态
			ssm = (SystemSettingsManager) getLocalReference("mainsystemsettingmanager");
			boolean newLafMode = getSelectedLafMode();
			// An unchanged selection still rewrites the stored value and reports success with an
			// empty message. It returns before changed is reset or notified.
			if(isAui2LafMode == newLafMode) {
				writeSettingsToFile(isAui2LafMode);
				ssm.setSystemSettingStatus(getTabLabel(), true, "");
				return true;
			}
			// The field is updated before writing because writeSettingsToFile stores the field's
			// value. Example: stored false, Enable chosen, so "true" is written and the status
			// carries the relogin message.
			isAui2LafMode = newLafMode;
			writeSettingsToFile(isAui2LafMode);
			// set system setting status.
			ssm.setSystemSettingStatus(getTabLabel(), true, ssm.getReloginMessage());
		}
		catch (IOException e)
		{
			// The failure status uses Fail_msg from the application-management bundle; changed
			// keeps its value and false is returned.
			ResourceBundle resource = ResourceMng.getInstance().getResourceBundleFromPropertyFile(
					"mainfrm/iview/framework/applicationmanagement/Res");
			//文件操作失败，恢复到原始的选项
			isAui2LafMode = oldLafMode;
			ssm.setSystemSettingStatus(getTabLabel(), false, resource.getString("Fail_msg"));
			return false;
		}
		catch (ModuleManagementException moduleMgrExp)
		{
			// After logging, control falls through to reset changed and return true.
			LOGGER.error("get SystemSettingsManager Exception.");
			LOGGER.trace(moduleMgrExp.getMessage(), moduleMgrExp);
		}

		// Reached after a new mode has been written or after a ModuleManagementException.
		changed = false;
		notifyChange();
		return true;
	}
	
	/**
	 * Stores String.valueOf(isAui2LafMode), that is "true" or "false", taken from the field; both
	 * callers pass that same field. A missing style info, area or item logs an error and returns
	 * normally, so actionPerformed counts it as success. Only an IOException from writeToServer
	 * reaches the caller.
	 */
	private void writeSettingsToFile(boolean isEnabled)
	throws IOException
	{
		CommStyleManager instance = CommStyleManager.getInstance();
		CommStyleInfo styleInfo = instance.getCommonStyleFile("conf/mainfrm/lafsettings");
		if(null == styleInfo)
		{
			LOGGER.error("write style error, can get the style info from style file.");
			return;
		}

		AreaDescContainer areaDesc = styleInfo.getAreaDescContainer("laf");
		if(null == areaDesc)
		{
			LOGGER.error("write style error, can get the area info from style file.");
			return;
		}
		
		DescContainer confDescContainer = areaDesc.getDescContainer("aui2laf");
		if(null == confDescContainer)
		{
			LOGGER.error("write style error, can get the desc info from style file.");
			return;
		}
		
		confDescContainer.setParasItem("enabled", String.valueOf(this.isAui2LafMode));
		
		instance.writeToServer(styleInfo);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.beldatra.iview.framework.systemsettingsmanagement.BaseClientSettings#getModuleName()
	 */
	public String getModuleName()
	{
		return WEBLAFSETTING;
	}
	
	/**
	 * notify other settings changed.
	 */
	private void notifyChange()
	{
		// Goes through FrameworkUtilities for the settings manager, not the local reference that
		// actionPerformed looks up.
		FrameworkUtilities.getSystemSettingsManager().clientSettingChanged(getModuleName(), changed);
	}
	
	/**
	 * @return true if the cloud theme option is selected
	 */
	private boolean getSelectedLafMode()
	{
		// normalMode is checked first; if neither button is selected, the result is false.
		if (normalMode.isSelected())
		{
			return false;
		}
		else if (aui2Mode.isSelected())
		{
			return true;
		}
		else
		{
			//something wrong, can't reachable.
			return false;
		}
	}
	
	/**
	 * get title description.
	 * 
	 * @return int
	 */
	public int getTitleDescription()
	{
		// A new parser is created on every call, used only for the type test.
		IProfileParser profParser = CommStyleParserFactory.getInstance().createProfileParser();
		if (profParser instanceof LocalProfileParser) 
		{
			return 5;
		}
		else
		{
			return 1;
		}
	}
	
	/**
	 * get setting description.
	 * 
	 * @return String
	 */
	public String getSettingDescription()
	{
		return res.getString("CloudTheme_Setting_Desc");
	}
}
