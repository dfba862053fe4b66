package com.beldatra.iview.framework.logintype;

import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.modulemanagement.ModuleManagementException;
import com.beldatra.iview.framework.modulemanagement.ModuleManager;
import com.beldatra.iview.framework.systemsettingsmanagement.BaseClientSettings;
import com.beldatra.iview.framework.systemsettingsmanagement.SystemSettingsManager;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.io.IOException;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.JPanel;

import org.omg.CORBA.ORB;

/**
 * <p>
 * Description: This class is used for setting the QuickLogin mode.
 * </p>
 */
public class LoginTypeSetting extends BaseClientSettings
{

    /** quick login. */
    public static final int QUICK_LOGIN = 1;

    /** normal login. */
    public static final int NORMAL_LOGIN = 0;

    /** className. */
    static final String CLASS_NAME = "com.beldatra.iview.framework.logintype.LoginTypeSetting";

    /** moduleName. */
    static final String MODULE_NAME = "Login Type";
    
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(LoginTypeSetting.class, "IVIEW");

    private static ResourceBundle res = ResourceMng.getInstance()
            .getResourceBundleFromPropertyFile(
                    "mainfrm/iview/framework/logintype/Res");

    /** the panel will display in the client systemsetting's tab. */
    private LoginTypeSettingPanel loginTypeSettingPanel;

    /**
     * boolean value represent changed or notChanged.
     */
    private boolean bChanged = false;

    /** the commStyleInfo of the module. */
    private CommStyleInfo commStyleInfo = null;

    /** the current login type. */
    private int loginTypeMode = NORMAL_LOGIN;

    private ModuleManager moduleManager = null;

    // ======================================================================
    // ================PUBLIC SYSTEM FUNCTIONS===============================
    // ======================================================================
    /**
     * Creates a new instance of LoginTypeSetting.
     * 
     * @param moduleMgr -- ModuleManager object
     * @param orbRef -- ORB object
     * @param terminalIdValue -- String
     * @param instanceIdValue -- String
     * @throws ModuleManagementException -- ModuleManagementException
     */
    public LoginTypeSetting(final ModuleManager moduleMgr, final ORB orbRef,
            final String terminalIdValue, final String instanceIdValue)
            throws ModuleManagementException
    {
        super(moduleMgr, orbRef, terminalIdValue, instanceIdValue);
        this.moduleManager = moduleMgr;
    }

    /**
     * apply the configure.
     * 
     * @return the boolean value, when apply success it will return true.
     */
    public boolean apply()
    {
        // The panel must exist before apply is called; getSettingsPanel creates it, otherwise this
        // line throws a NullPointerException.
        int loginType = loginTypeSettingPanel.getLoginType();
        CommStyleManager styleManager = CommStyleManager.getInstance();
        SystemSettingsManager settingsManager = FrameworkUtilities
                .getSystemSettingsManager();

        try {
            try {

                // The style file is loaded once and reused, so later applies write back the same
                // object with only loginType changed.
                if (commStyleInfo == null) {
                    commStyleInfo = styleManager
                            .getCommonStyleFile("conf/mainfrm/logintype");
                }

                // set the configure item.
                DescContainer loginTypeSettingDesc = commStyleInfo
                        .getAreaDescContainer(0).getDescContainer(
                                "loginTypeSetting");

                // set the param.
                loginTypeSettingDesc.setParasItem("loginType", String
                        .valueOf(loginType), true);

                // Only an IOException from the write counts as a failed apply: the status shows
                // the failure message and the stored mode stays unchanged.
                try {
                    styleManager.writeToServer(commStyleInfo);
                    settingsManager.setSystemSettingStatus(getTabLabel(), true,
                            "");
                } catch (IOException e) {
                    LOGGER.trace("IOException during the apply.");
                    settingsManager.setSystemSettingStatus(getTabLabel(), false,
                            res.getString("Fail_msg"));
                    return false;
                }
            } catch (Exception ex) {
                // Any other failure, including a missing area or descriptor, is wrapped so the
                // outer catch only logs it; apply then still clears the flag and returns true.
                throw new ImapClientException(ex);
            }
        } catch (ImapClientException ex) {
            LOGGER.error(ex.getMessage(), ex);
        }

        // Reached after a successful write or a logged non-IO failure, so the stored mode follows
        // the panel in both cases.
        bChanged = false;
        loginTypeMode = loginType;
        // Routes through setLoginTypeMode so the module manager's loading flag follows the newly
        // applied mode.
        setLoginTypeMode(loginTypeMode);

        return true;
    }

    /**
     * set the item selected flag.
     * 
     * @param isChanged --
     *            set the item's flag.
     */
    public void setChanged(final boolean isChanged)
    {
        // set the bChanged flag, and call the systemSettingsManager interface
        // to set the state of clientSetting.
        bChanged = isChanged;
        // Reports the flag just stored, so passing false clears the changed state with the
        // settings manager.
        FrameworkUtilities.getSystemSettingsManager().clientSettingChanged(
                getModuleName(), isChanged());
    }

    /**
     * Resets the panel selection and clears the changed flag.
     * 
     * @return boolean value.
     */
    public boolean exit()
    {
        // Reloads the choice from the configuration file, discarding any unapplied selection,
        // before the changed flag is cleared.
        loginTypeSettingPanel.resetSelectedItems();
        bChanged = false;
        return true;
    }

    /**
     * Determine whether the setting panel actives success.
     * 
     * @return boolean value.
     */
    public boolean actived()
    {
        return true;
    }

    /**
     * This getter method is only provided the Client-care system. C/S System
     * will invoke the getSettingsPanel()... ...
     * 
     * @return JPanel Object.
     */
    public JPanel getSettingsPanel()
    {
        // create the loginTypeSettingPanel if it is null.
        if (loginTypeSettingPanel == null) {
            // The panel constructor reads the configuration and calls back setLoginTypeMode, so
            // the loading flag is set the first time the panel is built.
            loginTypeSettingPanel = new LoginTypeSettingPanel(this);
        }

        return loginTypeSettingPanel;
    }

    /**
     * Determine whether the user has modified the data in panel or not.If it
     * returns true, it will indicate that the user has performed some
     * modifications in the panel.
     * 
     * @return true a boolean,user has performed some modifications in the
     *         panel.
     */
    public boolean isChanged()
    {
        return bChanged;
    }

    /**
     * Get label on the tab.
     * 
     * @return String lableName.
     */
    public String getTabLabel()
    {
        return res.getString("LoginTypeSetting_Tab");
    }

    /**
     * Get icon on the tab.
     * 
     * @return Icon Object.
     */
    public Icon getTabIcon()
    {

        return null;
    }

    /**
     * Get ModuleName of the current module.
     * 
     * @return String StringValue.
     */
    public String getModuleName()
    {
        return MODULE_NAME;
    }

    /**
     * Notifies the settings manager about a change.
     * 
     * @param isChange --
     *            the flag of changed.
     */
    void notifyChange(final boolean isChange)
    {
        SystemSettingsManager ssm = FrameworkUtilities
                .getSystemSettingsManager();
        // A pending change is never cleared here: once isChanged is true the manager is told true
        // whatever isChange is.
        ssm.clientSettingChanged(getModuleName(), isChange || isChanged());
    }

    /**
     * get the login type selected in the panel.
     * 
     * @return the login type.
     */
    public int getLoginTypeMode()
    {
        // Returns the panel's current choice, which may be unapplied, not the stored
        // loginTypeMode; needs the panel to exist.
        return loginTypeSettingPanel.getLoginType();
    }

    /**
     * set the login type and update the system loading flag.
     * 
     * @param loginMode --
     *            the login type.
     */
    public void setLoginTypeMode(final int loginMode)
    {
        this.loginTypeMode = loginMode;
        // Any value other than NORMAL_LOGIN, not only QUICK_LOGIN, turns system loading on.
        if (NORMAL_LOGIN == loginMode) {
            moduleManager.setSystemLoading(false);
        } else {
            moduleManager.setSystemLoading(true);
        }
    }
    
    /**
     * Nothing to reinitialize.
     */
    public void reinitialize(){
        
    }

    /**
     * This method will be used to determine what additional description should
     * be displayed in tab panel.
     * 
     * @return int index value if no description is required it should be 0.
     */
    public int getTitleDescription()
    {
        // A nonzero value asks for the extra description from getSettingDescription.
        return 1;
    }

    /**
     * This method will return the description String displayed in Panel.
     * 
     * @return String value.
     */
    public String getSettingDescription()
    {
        return res.getString("LoginType_Setting_Descr");
    }
}
