package com.beldatra.iview.framework.terminalmanagement;

import com.beldatra.iview.commstyle.commini.CommStyleParserFactory;
import com.beldatra.iview.commstyle.commini.IProfileParser;
import com.beldatra.iview.commstyle.commini.LocalProfileParser;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.modulemanagement.ModuleManagementException;
import com.beldatra.iview.framework.modulemanagement.ModuleManager;
import com.beldatra.iview.framework.systemsettingsmanagement.BaseClientSettings;
import com.beldatra.iview.framework.systemsettingsmanagement.SystemSettingsManager;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.JPanel;

import org.omg.CORBA.ORB;

/**
 * IdleTimeSetting is shown the setting panel about timer. The class includes a
 * setting panel class  which shows the main GUI. And it includes 
 * Client side apply/cancel/exit/reinitialize method which are related to idle
 * time settings. 
 */

public class IdleTimeSetting extends BaseClientSettings
{
    static ResourceBundle res = ResourceMng.getInstance()
    .getResourceBundleFromPropertyFile("mainfrm/iview/framework/terminalmanagement/Res");

    /**
     * Default minimum value for idle time setting
     */
    static final int DEFAULT_IDLE_TIME_MIN = 1;

    /**
     * Default maximum value for idle time setting
     */
    static final int DEFAULT_IDLE_TIME_MAX = 35000;

    /**
     * static memeber for the logger
     */
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(IdleTimeSetting.class,
            "IVIEW");

    private static final String STARTAPP_SUBSYSTEM = "startapplication_cas";

    boolean isPauseFlagHasCalled  = false;

    /**
     * The setting panel
     */
    private IdleTimeSettingPanel settingPanel = null;

    /**
     * Whether the settings have been changed, if changed, true.
     * 
     * 
     * @see com.beldatra.iview.framework.systemsettingsmanagement.BaseClientSettings#isChanged()
     */
    private boolean bChanged = false;

    /**
     * Range of the time, how long to lock the screen this attributie is the
     * minimum after which the screen can be locked
     */
    private int minIdleTime = DEFAULT_IDLE_TIME_MIN;

    /**
     * Range of the time, how long to lock the screen this attributie is the 
     *  maximum after which the screen can be locked
     */
    private int maxIdleTime = DEFAULT_IDLE_TIME_MAX;

    private boolean reinitializeFlag = false; 
    
    private boolean isPanelInitialized = false;

    /**
     * 
     * 
     * Constructe a object used the input parameter.
     * 
     * @param moduleMgr
     *            the
     *            com.beldatra.iview.framework.modulemanagement.ModuleManager that
     *            creates this module
     * @param orbRef
     *            the CORBA ORB
     * @param terminalIdValue
     *            the id of the terminal
     * @param instanceIdValue
     *            the instance idle of the control client
     * @throws ModuleManagementException
     */
    public IdleTimeSetting(final ModuleManager moduleMgr, final ORB orbRef,
            final String terminalIdValue, final String instanceIdValue)
    throws ModuleManagementException
    {
        super(moduleMgr, orbRef, terminalIdValue, instanceIdValue);
    }

    /**
     * 
     * Constructs an instance of an idle time settings module.
     * 
     * 
     * @param moduleMgr
     *            the
     *            com.beldatra.iview.framework.modulemanagement.ModuleManager that
     *            creates this module
     * @throws ModuleManagementException
     *             the ModuleManagementException
     */
    public IdleTimeSetting(final ModuleManager moduleMgr)
    throws ModuleManagementException
    {
        super(moduleMgr);
    }

    /**
     * 
     * Reinitialize the setting , the whole setting will keep the current values
     * of the Terminal Manager
     * 
     * 
     * @see com.beldatra.iview.framework.systemsettingsmanagement.BaseClientSettings#reinitialize()
     */
    public void reinitialize()
    {
        super.reinitialize();
        this.settingPanel.initLockTime();
        reinitializeFlag = true; 
        isPanelInitialized = false;
    }

    /**
     * 
     * Do apply action. store or send the input to the Terminal
     * 
     * @return whether Setting is applied. If successfully applied, return true.
     * @see com.beldatra.iview.framework.systemsettingsmanagement.BaseClientSettings#apply()
     */
    public boolean apply()
    {
        final TerminalManager terminalManager = this.getTerminalMananger();
        if (terminalManager == null)
        {
            return false;
        }

        String subsystem =  CommonUtil
        .getSystemProperty("subsystem");
        if((null != (subsystem)) && (CommonUtil.isEquals(subsystem, STARTAPP_SUBSYSTEM)))
        {
            updateStyleSetting();
        } 
        
        // Holding the manager's monitor keeps other code that locks on the same TerminalManager
        // from interleaving with this apply; file saving is switched off for the duration so the
        // individual setters below do not each persist a partial state.
        synchronized (terminalManager)
        {
            terminalManager.setDisableSaveToFile(true);
            try 
            {
                return performApply(terminalManager);
            }
            finally 
            {
                terminalManager.setDisableSaveToFile(false);
            }
        }

    }
    /**
     * 
     * performs apply operation
     * 
     * @param terminalManager
     *            terminalManager instance.
     * @return status of operation
     */
    private boolean performApply(final TerminalManager terminalManager)
    {
        boolean returnValue = true;
        // save old settings
        final int oldtextfieldvalue = terminalManager.getIdleTime();
        final boolean oldlockchkbox = terminalManager.isLockSettingEnable();
        final boolean oldmainVisibilityCheckbox = terminalManager
        .isMainwindowVisibleOnLock();

        boolean globalSettingsApplied = false;
        // When a global auto-lock setting exists it takes precedence: the panel's checkbox and
        // text field are ignored and the global status and lock time are pushed to the manager
        // instead.
        if (terminalManager.readGlobalAutoLockSetting())
        {
            final int lockTime = terminalManager.getGlobalLockTimeFromConfig();
            final int globallockSettingsStatus = terminalManager
            .readGlobalLockstatus();
            // If global auto-lock was not already in force, this apply is the one that switches it
            // on, which is later reported to the user as a failure with the global-lock message
            // rather than as success.
            if (terminalManager.isGlobalAutoLockEnabled() == false)
            {
                globalSettingsApplied = true;
            }
            terminalManager.setGlobalAutoLockWithCheck(globallockSettingsStatus,
                    lockTime, true);
        }
        else
        {
            ((IdleTimeSettingPanel) getSettingsPanel())
            .showGlobalAutoLockInfoPanel(false);
            terminalManager.setGlobalAutoLockFlag(false);
            LOGGER
            .trace("Lock check box value : " + settingPanel.lockCheckBox.isSelected());
            // With locking disabled the idle time is still stored so it is kept for later, but a
            // field value of 0 is skipped so an empty or zero entry does not overwrite the stored
            // time.
            if (false == settingPanel.lockCheckBox.isSelected())
            {

                terminalManager.setLockSettingEnable(false);
                if (settingPanel.lockTimeTextField.getValue() != 0)
                {
                    terminalManager.setIdleTime(settingPanel.lockTimeTextField
                            .getValue());
                }
            }
            else
            {
                terminalManager.setLockSettingEnable(true);

                // An invalid entry is rejected only when locking is enabled; it returns before
                // saving, leaves the changed flag set, and reports the allowed range through the
                // settings manager.
                if (false == settingPanel.lockTimeTextField.isValid())
                {
                    LOGGER.trace("lock settings is invalid");
                    // If lock time setting is invalid then set status as invalid.
                    FrameworkUtilities.getSystemSettingsManager()
                    .setSystemSettingStatus(getTabLabel(), false,
                            getRangeInvalidRes());
                    return false;
                }
                else
                {
                    LOGGER.trace("lock settings are valid");
                    terminalManager.setIdleTime(settingPanel.lockTimeTextField
                            .getValue());
                }
            }
        }
        if (settingPanel.isWindowGUIupdate()){
        if (settingPanel.mainWindowVisibilityCheckBox.isSelected())
        {
            terminalManager.setMainWindowVisibleOnLock(true);
            terminalManager.saveMainWindowVisibilityToConfingure(true);
        }
        else
        {
            terminalManager.setMainWindowVisibleOnLock(false);
            terminalManager.saveMainWindowVisibilityToConfingure(false);
        }
        }
        // The save is done without check because writes were disabled above; its result decides
        // whether the old values are restored.
        final boolean isSuccess = terminalManager.saveFileNoCheck();

        //save new settings
        final int newValue = settingPanel.lockTimeTextField.getValue();
        final boolean newLockChkbox = settingPanel.lockCheckBox.isSelected();
        final boolean newmainVisibilityCheckbox = settingPanel.mainWindowVisibilityCheckBox.isSelected();

        // isSuccess = true if success
        if (isChanged())
        {
            if (!isSuccess)
            {
                returnValue = updateSettingPanelDetails(terminalManager, oldtextfieldvalue, 
                        oldlockchkbox, oldmainVisibilityCheckbox, newValue, 
                        newLockChkbox, newmainVisibilityCheckbox);            
            }
            else
            {
                // The changed flag is cleared only on a successful non-global apply, so a failed
                // or global-lock apply keeps the tab marked as changed.
                returnValue = updateSystemSettingStatus(returnValue, globalSettingsApplied);
            }

        }
        return returnValue;
    }

    /**
     * 
     * Update the systemSettingStatus
     * 
     * @param isUpdateSettings
     *            update status
     * @param globalSettingsApplied
     *            indicates whether the global setting is applied
     * @return new status of the update
     */
    private boolean updateSystemSettingStatus(final boolean isUpdateSettings, 
            final boolean globalSettingsApplied)
    {
        boolean isUpdate = isUpdateSettings;
        if (globalSettingsApplied)
        {
            FrameworkUtilities.getSystemSettingsManager()
            .setSystemSettingStatus(getTabLabel(), false  ,
                    res.getString("Fail_msg_due_to_global_lock"));
            isUpdate = false;
        }
        else
        {
            FrameworkUtilities.getSystemSettingsManager()
            .setSystemSettingStatus(getTabLabel(), true, "");
            bChanged = false;
        }

        return isUpdate;        
    }

    /**
     * 
     * method to update the status of the UI
     * 
     * @param terminalManager
     *            TerminalManager instance
     * @param oldtextfieldvalue
     *            oldtextfieldvalue of idletime
     * @param oldlockchkbox
     *            old lock check box status
     * @param oldmainVisibilityCheckbox
     *            old status of main visibility checkbox
     * @param newValue
     *            new value of idle time
     * @param newLockChkbox
     *            new value of lock check box
     * @param newmainVisibilityCheckbox
     *            new status of main visibility checkbox
     * @return status of the update
     */
    private boolean updateSettingPanelDetails(final TerminalManager terminalManager, 
            final int oldtextfieldvalue, final boolean oldlockchkbox, 
            final boolean oldmainVisibilityCheckbox, final int newValue, 
            final boolean newLockChkbox, final boolean newmainVisibilityCheckbox)
    {
        boolean returnValue;
        // Recover the lock settings and main window Visibility checkBox.
        if(settingPanel.isWindowGUIupdate()){
        terminalManager.setMainWindowVisibleOnLock(oldmainVisibilityCheckbox);
        // The checkbox is given the new value on purpose: the manager holds the old value and the
        // panel keeps what the user chose.
        settingPanel.mainWindowVisibilityCheckBox.setSelected(newmainVisibilityCheckbox);
        }
        terminalManager.setIdleTime(oldtextfieldvalue);
        terminalManager.setLockSettingEnable(oldlockchkbox);
        // Under a global lock the user's entries were never applied, so the panel shows the
        // restored old values rather than the user's.
        if(terminalManager.readGlobalAutoLockSetting())
        {
            settingPanel.setIdleTime(oldtextfieldvalue);
            settingPanel.lockCheckBox.setSelected(oldlockchkbox);
        }
        else
        {
            settingPanel.setIdleTime(newValue);
            settingPanel.lockCheckBox.setSelected(newLockChkbox);
        }
        //Set the systemsettings manager status.
        FrameworkUtilities.getSystemSettingsManager()
        .setSystemSettingStatus(getTabLabel(), false, res.getString("Fail_msg"));
        LOGGER.trace("lock settings failed");
        
        returnValue = false;
        return returnValue;
    }
    /**
     * 
     * Reset the settings window status to the values of the Terminal Manager.
     */

    public boolean exit()
    {

        final TerminalManager terminalManager = this.getTerminalMananger();
        if (terminalManager == null)
        {
            return false;
        }
        
        // While the pause flag is set the panel controls were cleared and disabled by
        // updateStyleSetting, so they are left untouched here and exit still succeeds.
        if(terminalManager.isPauseFlag()){
			return true;
        }
		
        final int value = terminalManager.getIdleTime();
        final boolean locksetting = terminalManager.isLockSettingEnable();
        settingPanel.lockCheckBox.setSelected(locksetting);
        settingPanel.lockTimeTextField.setText("" + value);
        // The time field is editable only when local locking is on and no global auto-lock
        // overrides it.
        settingPanel.lockTimeTextField.setEnabled((locksetting)
                && !(terminalManager.isGlobalAutoLockEnabled()));
        if(settingPanel.isWindowGUIupdate()){
        boolean visible = terminalManager.isMainwindowVisibleOnLock();
        settingPanel.mainWindowVisibilityCheckBox.setSelected(visible);
        }
        return true;
    }

    /**
     * 
     * Get the setting UI.
     * 
     * 
     * @return JPanel the real panel shown
     */
    public JPanel getSettingsPanel()
    {
        // The panel is created lazily on first access; most methods below use settingPanel
        // directly and rely on this having run first.
        if (this.settingPanel == null){
            this.settingPanel = new IdleTimeSettingPanel(this);
        }

        // After reinitialize the panel components are rebuilt once; isPanelInitialized stops
        // repeated calls from rebuilding them again until the next reinitialize.
        if(true == reinitializeFlag && ! isPanelInitialized)
        {
            isPanelInitialized = true;
            this.settingPanel.initializePanelComponents();
            if(settingPanel.isWindowGUIupdate()){
            this.settingPanel.initMainWindowVisibility();
            }
        }
        return this.settingPanel;
    }

    /**
     * 
     * Is There is any changes on the Panel , if there are some changes , then
     * will return true
     * 
     * 
     * @return boolean whether the settings have been changed, if changed, true
     * @see com.beldatra.iview.framework.systemsettingsmanagement.BaseClientSettings#isChanged()
     */
    public boolean isChanged()
    {
        return bChanged;
    }

    /**
     * Whether the settings have been changed, if changed, true.
     * 
     * @param isChanged
     *            true: changed
     *            <p/>
     *            false: not changed
     * @see com.beldatra.iview.framework.systemsettingsmanagement.BaseClientSettings#setChanged(boolean)
     */
    public void setChanged(final boolean isChanged)
    {
        this.bChanged = isChanged;
        FrameworkUtilities.getSystemSettingsManager().clientSettingChanged(getModuleName(),
                isChanged());
    }

    /**
     * Gets the label that should be shown in the settings dialog for the
     * particular module. The label should be localized.
     * 
     * @return the label that should be shown in the settings dialog for this
     *         particular module.
     * @see com.beldatra.iview.framework.systemsettingsmanagement.BaseClientSettings#getTabLabel()
     */
    public String getTabLabel()
    {
        return res.getString("Lock_Settings");
    }

    /**
     * Gets the icon that should be shown in the settings dialog for the
     * particular module. The bitmap icon should be a resource within the
     * module. If a icon is not available then this method should return null.
     * 
     * @return the icon that should be shown in the settings dialog for this
     *         particular module.
     * @see com.beldatra.iview.framework.systemsettingsmanagement.BaseClientSettings#getTabIcon()
     */
    public Icon getTabIcon()
    {
        return null;
    }

    /**
     * 
     * Get the name of the module.
     * 
     * @return String the name of the module
     * @see com.beldatra.iview.framework.systemsettingsmanagement.BaseClientSettings#getModuleName()
     */
    public String getModuleName()
    {
        return "idle";
    }

    /**
     * 
     * Get the TerminalMananger.
     * 
     * @return TerminalManager which includes the all the data about the
     *         Terminal, including the idle time
     */
    final TerminalManager getTerminalMananger()
    {
        return FrameworkUtilities.getTerminalManager();
    }

    /**
     * 
     * Set the idle time range to a particular range
     * 
     * @param min
     *            minimum idle time
     * @param max
     *            maximum idle time
     */
    final void setIdleTimeRange(final int min, final int max)
    {
        // An unchanged range returns early so the stored idle time and the field text are not
        // rewritten needlessly.
        if (min == this.minIdleTime && max == this.maxIdleTime)
        {
            LOGGER.debug("current range is same as the setting range,"
                    + "do not change.");
            return;
        }
        this.maxIdleTime = max;
        this.minIdleTime = min;
        // The stored idle time is clamped into the new range: for example with range 1..35000, a
        // stored 40000 becomes 35000 and a stored 0 is left as 0.
        final int oldIdleTime = getTerminalMananger().getIdleTime();
        // if old time is bigger than the max value
        // then set to the max value.
        if (oldIdleTime > this.maxIdleTime)
        {
            final String msg = new StringBuffer(50).append(
            "Current idle time is bigger than the max value").append(
            ", set it to max value:").append("[oldvalue=").append(oldIdleTime)
            .append("; max=").append(this.maxIdleTime).append(']')
            .toString();
            LOGGER.debug(msg);
            getTerminalMananger().setIdleTime(this.maxIdleTime);
            this.settingPanel.lockTimeTextField.setText(Integer
                    .toString(this.maxIdleTime));
        }
        // if old time is smaller than the min value
        // then set to the min value.
        if (oldIdleTime < this.minIdleTime && oldIdleTime != 0)
        {
            final String msg = new StringBuffer(50).append(
            "Current idle time is smaller than the min value").append(
            ", set it to min value:").append("[oldvalue=").append(oldIdleTime)
            .append("; min=").append(this.minIdleTime).append(']')
            .toString();
            LOGGER.debug(msg);
            getTerminalMananger().setIdleTime(this.minIdleTime);
            this.settingPanel.lockTimeTextField.setText(Integer
                    .toString(this.minIdleTime));
        }
        // The field range is set last, after any clamped value has been written to the field text.
        this.settingPanel.lockTimeTextField.setRange(this.minIdleTime,
                this.maxIdleTime);

    }

    /**
     * 
     * Get the invalid range msg. if out of range msg is changed
     * 
     * 
     * @return String indicates the result
     */
    final String getRangeInvalidRes()
    {
        // The resource text is a MessageFormat pattern whose two arguments are the current minimum
        // and maximum, for example "1" and "35000".
        String msg = res.getString("IdleTimeSettingPanel_Idletiem_Valid");
        final MessageFormat mf = new MessageFormat(msg);
        msg = mf.format(new String[]
        {
                Integer.toString(this.minIdleTime),
                Integer.toString(this.maxIdleTime)
        });
        return msg;
    }

    /**
     * Gets the minIdleTime.
     * 
     * @return the minIdleTime.
     */
    final int getMinIdleTime()
    {
        return this.minIdleTime;
    }

    /**
     * Gets the maxIdleTime.
     * 
     * @return the maxIdleTime.
     */
    final int getMaxIdleTime()
    {
        return this.maxIdleTime;
    }

    /**
     * 
     * Gets the title description: 5 for a local profile parser, otherwise 1.
     * 
     * @return integer value.
     */
    public int getTitleDescription()
    {
        final IProfileParser parser = CommStyleParserFactory
        .getInstance().createProfileParser();
        if (parser instanceof LocalProfileParser)
        {
            return 5;
        }
        else
        {
            return 1;
        }
    }

    /*
     * Purpose: sync the lock setting controls with the terminal manager
     * parameters: no args return value: no return value
     */
    void enableChangedSetting()
    {
        final TerminalManager terminalManager = this.getTerminalMananger();
        if (terminalManager == null)
        {
            return;
        }
        // create the instance of setting panel
        this.getSettingsPanel();
        final int val = terminalManager.getIdleTime();
        // This copies the manager's lock state into the panel; an invalid field is reset to the
        // manager's time, otherwise a non-zero field value is written back to the manager.
        if (false == terminalManager.isLockSettingEnable())
        {
            settingPanel.lockCheckBox.setSelected(false);
            if (false == settingPanel.lockTimeTextField.isValid())
            {
                settingPanel.lockTimeTextField.setText("" + val);
            }
            if(settingPanel.lockTimeTextField.getValue() != 0)
            {
                terminalManager.setIdleTime(settingPanel.lockTimeTextField
                        .getValue());
            }
        }
        else
        {
            settingPanel.lockCheckBox.setSelected(true);
            if (false == settingPanel.lockTimeTextField.isValid())
            {
                settingPanel.lockTimeTextField.setText("" + val);
            }
            else
            {
                terminalManager.setIdleTime(settingPanel.lockTimeTextField
                        .getValue());
            }                   
        }
    }

    /**
     * 
     * enable the changed settings
     * 
     */
    void enableChangedSettingforGlobal()
    {
        final TerminalManager terminalManager = this.getTerminalMananger();
        if (terminalManager == null)
        {
            return;
        }
        // create the instance of setting panel
        this.getSettingsPanel();
        final int val = terminalManager.getIdleTime();
        // Unlike enableChangedSetting, the manager's own idle time is written back instead of the
        // field value, so under global auto-lock the panel never changes the stored time.
        if (false == terminalManager.isLockSettingEnable())
        {
            settingPanel.lockCheckBox.setSelected(false);
            if (false == settingPanel.lockTimeTextField.isValid())
            {
                settingPanel.lockTimeTextField.setText("" + val);
            }
            if(settingPanel.lockTimeTextField.getValue() != 0)
            {
                terminalManager.setIdleTime(val);
            }
        }
        else
        {
            settingPanel.lockCheckBox.setSelected(true);
            if (false == settingPanel.lockTimeTextField.isValid())
            {
                settingPanel.lockTimeTextField.setText("" + val);
            }
            else
            {
                terminalManager.setIdleTime(val);
            }                   
        }
    }

    /*
     * Purpose: to know whether the settings are open or not parameters: no args
     * return value boolean
     */
    boolean isTimeSettingShown()
    {
        final SystemSettingsManager systemSettingsManager = FrameworkUtilities.getSystemSettingsManager();
        final BaseClientSettings activeClientSetting = systemSettingsManager
        .getActiveClientSetting();
        if (null != activeClientSetting)
        {
            return (getModuleName().equals(activeClientSetting.getModuleName()) && systemSettingsManager
                    .isSettingDialogVisible());
        }
        return false;
    }

    /**
     * 
     * 
     * 
     * updates the style setting from the terminal manager
     */
    public void updateStyleSetting()
    {
        this.getSettingsPanel();
        
        final String value = settingPanel.lockTimeTextField.getText();
        // -1 marks an empty field so that it always differs from the manager's time and forces the
        // panel to be refreshed below.
        int oldtime = -1;
        if (false == value.equals(""))
        {
            oldtime = settingPanel.lockTimeTextField.getValue();
        }
        else
        {
            oldtime = -1;
        }
        final boolean oldLockEnable = settingPanel.lockCheckBox.isSelected();
        final boolean oldMainVisibility = settingPanel.mainWindowVisibilityCheckBox
        .isSelected();

        final TerminalManager terminalManager = FrameworkUtilities.getTerminalManager();
        final int minRange = terminalManager.getMinimumLockTime();
        final int maxRange = terminalManager.getMaximumLockTime();
        // The range is reset only when the manager's minimum or maximum differs from the current
        // one.
        if (0 == (((minRange == this.minIdleTime) 
                && (maxRange == this.maxIdleTime)) ? 1 : 0))
        {
            this.setIdleTimeRange(minRange, maxRange);
        }
        final boolean isMainWindowVisibleOnLock = terminalManager
        .isMainwindowVisibleOnLock();
        if (terminalManager.isGlobalAutoLockEnabled())
        {
            settingPanel.setMultilineLabelText(terminalManager
                    .globalAutoLockSettingStatus);
            settingPanel
            .showGlobalAutoLockInfoPanel(terminalManager
                    .isGlobalAutoLockEnabled());
            this.enableChangedSettingforGlobal();
        }
        else
        {
            settingPanel.showGlobalAutoLockInfoPanel(false);
        }
        final int idleTime = terminalManager.getIdleTime();
        final boolean isLockSettingEnable = terminalManager
        .isLockSettingEnable();
        if (oldMainVisibility != isMainWindowVisibleOnLock)
        {
            settingPanel.setMainWindowVisibility(isMainWindowVisibleOnLock);
        }
        // The panel is refreshed only for values that differ from what it already shows, which
        // avoids firing change handling needlessly.
        if (oldLockEnable != isLockSettingEnable)
        {
            settingPanel.lockCheckBox.setSelected(isLockSettingEnable);
            this.enableChangedSetting();
        }

        if (oldtime != idleTime)
        {
            settingPanel.setIdleTime(idleTime);
        }

     // While paused, the lock controls are cleared and disabled
        if(FrameworkUtilities.getTerminalManager().isPauseFlag())
        {
           isPauseFlagHasCalled = true;
           settingPanel.lockCheckBox.setSelected(false);
           settingPanel.lockCheckBox.setEnabled(false);
           settingPanel.mainWindowVisibilityCheckBox.setSelected(false);
           settingPanel.mainWindowVisibilityCheckBox.setEnabled(false);
        }
        else
        {
            // When the pause ends, the module is reinitialized once to rebuild the controls that
            // were cleared and disabled while paused; the flag makes sure this happens only on the
            // transition out of pause.
            if(isPauseFlagHasCalled)
            {
            this.reinitialize();
            this.getSettingsPanel();
            isPauseFlagHasCalled = false;
            }
        }
    }

}
