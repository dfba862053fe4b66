package com.beldatra.iview.framework.windowmanagement;

import com.beldatra.iview.commstyle.commini.CommStyleParserFactory;
import com.beldatra.iview.commstyle.commini.IProfileParser;
import com.beldatra.iview.commstyle.commini.LocalProfileParser;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.mainframe.MDIFrame;
import com.beldatra.iview.framework.modulemanagement.InternalLocalMsg;
import com.beldatra.iview.framework.modulemanagement.ModuleManagementException;
import com.beldatra.iview.framework.modulemanagement.ModuleManager;
import com.beldatra.iview.framework.subsystemmanagement.SubsystemManager;
import com.beldatra.iview.framework.systemsettingsmanagement.BaseClientSettings;
import com.beldatra.iview.framework.systemsettingsmanagement.SystemSettingsManager;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.io.IOException;

import javax.swing.Icon;
import javax.swing.JPanel;

import org.omg.CORBA.ORB;

/**
 * Client settings for the main window title.
 */
public class WindowSetting extends BaseClientSettings {

    /** Logger */
    private static final IviewLoggerProxy LOGGER=IviewLoggerProxy.getLogger(WindowSetting.class, "IVIEW");

    /** The name of the module. */
    static final String MODULE_NAME = "mainframesetting";

    /** Holds the same instance of panel as WindowManager's panel. */
    private WindowSettingPanel panel = null;

    /**
     * True while the title field holds an edit that has not been applied.
     */
    private boolean bChanged = false;

    /**
     * Default constructor.
     *
     * @param orbRef              Orb reference.
     * @param moduleMgr           moduleManager.
     * @param terminalIdValue     terminal id
     * @param instanceIdValue     instance id
     * @exception ModuleManagementException if any error occurs.
     */
    public WindowSetting(
        ModuleManager moduleMgr,
        ORB orbRef,
        String terminalIdValue,
        String instanceIdValue)
        throws ModuleManagementException {
        super(moduleMgr, orbRef, terminalIdValue, instanceIdValue);
        // the title setting is not needed in single mode
        if(SubsystemManager.getInstance().getClientLoadMode() == SubsystemManager.LoadMode.single)
        {
            // Throwing in single load mode stops this settings module from being created at all.
            throw new ModuleManagementException("Single Mode - not required to change title.");
        }
    }

    /**
    * Asks the child to apply the changes. (When user clicks "OK" or "Apply".)
    *
    * @return true if the apply is succesful; false if the set up
    *         cannot be applied. If false is returned, the panel
    *         should be re-displayed.
    */
    public boolean apply() {
        try {
            try {
                WindowManager win =
                    (WindowManager) getLocalReference("mainwindowmanager");
                // A null panel here throws NullPointerException, which the outer catch wraps and
                // logs, and apply returns false.
                String strTitle = panel.titleField.getText();
                if (strTitle == null) {
                	FrameworkUtilities.getSystemSettingsManager().setSystemSettingStatus(
                            getTabLabel(), false, WindowManager.res.getString("WindowSettiongPanel_Input_NOSpace"));
                	return false;
                }
                // Leading and trailing spaces are trimmed, so a title made only of spaces is
                // rejected the same way as null.
                strTitle=strTitle.trim();
                if (strTitle.length() == 0 ) {
                    FrameworkUtilities.getSystemSettingsManager().setSystemSettingStatus(
                            getTabLabel(), false, WindowManager.res.getString("WindowSettiongPanel_Input_NOSpace"));

                    return false;
                }

                String oldTitle=win.getMDITitle();
                try {
                    win.setMDITitle(strTitle);
                    // If the write fails, the in-memory title is rolled back so it matches what is
                    // stored.
                    win.writeBackSetting();
                    panel.titleField.setText(strTitle);
                    FrameworkUtilities.getSystemSettingsManager().setSystemSettingStatus(
                            getTabLabel(), true, "");
                }
                catch (IOException e) {
                    FrameworkUtilities.getSystemSettingsManager().setSystemSettingStatus(
                            getTabLabel(), false, WindowManager.res.getString("Fail_msg"));
                    win.setMDITitle(oldTitle);
                    return false;
                }
            } catch (Exception e) {
                // Any other failure is wrapped and logged, and apply then returns false.
                throw new ImapClientException(e);
            }
        } catch (ImapClientException e) {
            LOGGER.error(e.getMessage(), e);
            return false;
        }
        
        // The flag is cleared only after a successful apply.
        bChanged = false;
        return true;
    }

    /**
     * Gets the icon of tab in which this panel will be added.
     *
     * @return the tab icon.
     */
    public Icon getTabIcon() {
        return null;
    }

    /**
     * Asks whether the child is allowed to exit.
     *
     * @return true if the child is allowed to exit; false if not allowed. If false is returned,
     *         the panel and dialog remains unclosed.
     */
    public boolean exit() {
        if (panel !=null) {
        	// Discards unsaved edits by reloading the title now in use by the main frame.
        	panel.titleField.setText(((MDIFrame)FrameworkUtilities.getMainFrame()).getMDITitle());
        }
        bChanged = false;
        return true;
    }

    /**
     * Gets panel displayed.
     *
     * @return panel.
     */
    public JPanel getSettingsPanel() {
        if (panel == null) {
            panel = new WindowSettingPanel(this);
        }
        return panel;
    }

    /**
     * Tells the parent whether the settings in the child are changed or not.
     *
     * @return true if the user changes the settings in the child;
     *         false if no changes are made in the child.
     */
    public boolean isChanged() {
        return bChanged;
    }

    /**
     * @param b b
     * set the flag bChanged
     */
    public void setChanged(boolean b) {
        bChanged = b;
    }

    /**
     * @return the tab label.
     * @see com.beldatra.iview.framework.systemsettingsmanagement.BaseClientSettings#getTabLabel()
     */
    public String getTabLabel() {
        return WindowManager.res.getString("WindowSettingPanel_Setting_Title");
    }

    /**
     * Get the name of the module.
     *
     * @return module name of Init Setting Panel.
     */
    public String getModuleName() {
        return MODULE_NAME;
    }

    /**
     * Processes the messages sent from the internal channel.
     *
     * @param msg the message sent from the internal channel.
     * @return the return message from the execution of the message.
     */
    public Object processEvent(InternalLocalMsg msg) {
        switch (msg.ID) {
            // initialization message: params[1] holds the title
            case 1:
                Object[] params=(Object[])(msg.data);
                // The title is read from params[1], and the message data must be an Object[]. This
                // throws if the panel has not been created yet.
                panel.titleField.setText((String) params[1]);
                // Loading the initial title does not count as a user change.
                notifyChange(false);
                break;
            default:
                break;
        }
        return null;
    }

    /** @param isChange
     * If there is any change to the window setting.
     * Notifies to settings manager that some change has been made.
     */
    final void notifyChange(boolean isChange) {
        try {
            SystemSettingsManager ssm = (SystemSettingsManager) this.
            getReference("mainsystemsettingmanager", "");
            // A pending earlier change is still reported even when isChange is false.
            ssm.clientSettingChanged(getModuleName(), isChange || isChanged());
            // The flag is updated only after the settings manager has been told.
            bChanged = isChange;
        } catch (ModuleManagementException e) {
            LOGGER.trace(e.getMessage(),e);
        }
    }

    /**
     * Overwrite this method to operate system reinitialize process.
     * @see com.beldatra.iview.framework.systemsettingsmanagement.BaseClientSettings#reinitialize()
     */
    public void reinitialize() {

        WindowManager winMgr = FrameworkUtilities.getWindowManager();
        if (panel !=null) {
            panel.titleField.setText(((MDIFrame)FrameworkUtilities.getMainFrame()).getMDITitle());
        }

    	// Resets the MDI frame reference back to the manager's parent frame.
    	winMgr.setMDIFrame(winMgr.parentFrame);
    }
    
    /**
     * @return the tab title description; it depends on whether a local profile parser is used.
     */
    public int getTitleDescription() {
        IProfileParser profilePaser = CommStyleParserFactory.getInstance().createProfileParser();
        // Returns 5 when a local profile parser is in use, and 1 otherwise.
        if(profilePaser instanceof LocalProfileParser) {
            return 5;
        }
        return 1;
    }
    
}
