package com.beldatra.iview.framework.windowmanagement.basedialog;

import com.beldatra.iview.framework.ExitConfirmDialog;
import com.beldatra.iview.framework.StartupXMLReader;
import com.beldatra.iview.framework.applicationmanagement.ApplicationLauncher;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.util.log.IviewLoggerProxy;

/**
 * This Class can OVERRIDE the  Exitdialog, Logoutdialog default implementation.
 */
public final class CustomDialogManager {
    /**
     * The <code>IviewLoggerProxy</code> for this class.
     */ 
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(CustomDialogManager.class, "IVIEW");
    
    /**
     * The instance of CustomDialogManager.
     */
    private static CustomDialogManager inst;
    
    /**
     * The logout dialog of MainFrm.
     */
    private AbstractConfirmDialog logoutDialog = null;
    
    private AbstractConfirmDialog exitDialog = null;
    
    private AbstractConfirmDialog exitDialogForApp = null;
    
    private CustomDialogManager() {

    }
    
    /**
     * Gets the single instance of CustomDialogManager.
     * 
     * @return single instance of CustomDialogManager
     */
    public synchronized static CustomDialogManager getInstance() {
        // Creation is synchronized so that concurrent callers share one manager.
        if (inst == null) {
            inst = new CustomDialogManager();
        }
        return inst;
    }    

    /**
     * Sets the exit dialog.
     * 
     * @param dialog the new exit dialog
     */
    public void setExitDialog(AbstractConfirmDialog dialog) {
        // Unlike setLogoutDialog, null is accepted here, and a later getExitDialog call then
        // creates the default dialog.
        exitDialog = dialog;
    }

    /**
     * Gets the exit dialog.
     * 
     * @return the exit dialog
     */
    public synchronized AbstractConfirmDialog getExitDialog() {
    	FrameworkCommandProcessor.LoadStyle ldstyle = StartupXMLReader.getLoadStyle_FromConfig();
    	// In application load style, while a progress dialog is set and an application is
    	// launching, a separate exit dialog is used, so a custom exit dialog set for the main
    	// frame is bypassed.
    	if(ldstyle != null 
    			&& ldstyle == FrameworkCommandProcessor.LoadStyle.application 
    			&& FrameworkCommandProcessor.getInstance().loadProgressDialog != null 
    			&& ApplicationLauncher.getAppLauncher().getCurrentLaunchAppId() != null ) {
    		// Each dialog is created lazily on first request and then reused for later calls.
    		if (exitDialogForApp == null)
    			exitDialogForApp = new ExitConfirmDialog(
                         FrameworkUtilities.getMainFrame(),
                         "", true);
    		return exitDialogForApp;
    	} else {
            if (exitDialog == null) {
                exitDialog = new ExitConfirmDialog(
                        FrameworkUtilities.getMainFrame(),
                        "");
        }
        
            return exitDialog;
        }
    }
    
    /**
     * Sets the logout dialog.
     * 
     * @param dialog the new logout dialog
     */
    public void setLogoutDialog(AbstractConfirmDialog dialog) {
        // A null dialog is ignored, so the current or default logout dialog stays in place.
        if (dialog == null) {
            LOGGER.trace("Parameters dialog for LogoutDialog is null."
                    + " Returned");
            return;
        }

        logoutDialog = dialog;
    }

    /**
     * Gets the logout dialog.
     * 
     * @return the logout dialog
     */
    public synchronized AbstractConfirmDialog getLogoutDialog() {
        if (logoutDialog == null) {
            logoutDialog = new LogoutConfirmDialog(
                     FrameworkUtilities.getMainFrame());
        }
        return logoutDialog;
    }
}
