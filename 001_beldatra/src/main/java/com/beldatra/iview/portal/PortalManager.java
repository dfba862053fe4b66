package com.beldatra.iview.portal;

import com.beldatra.iview.framework.Main;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.securitymanagement.PortalSecurityService;
import com.beldatra.iview.framework.securitymanagement.SecurityService;
import com.beldatra.iview.framework.util.FrameworkGlobalInfo;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.portal.external.AppManagerImpl;
import com.beldatra.iview.util.FortifyTools;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.io.File;
import java.io.IOException;

/**
 * manager for portal.
 * 
 *
 */
public class PortalManager {
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(PortalManager.class, "IVIEW");
    private static PortalManager instance = new PortalManager();
    /**
     * The path ends with a separator, so callers can add a file name straight onto it.
     */
    private static String CLIENT_DIR = FortifyTools.getRuntimeDirectory() + File.separator + "tmp" + File.separator
            + "portal" + File.separator;
    private PortalParam param = null;
    private String clientDownloadPath = null;
    private String clientImportPath = null;

    /**
     * method to return portalManger instance .
     * 
     * @return instance
     */
    public static PortalManager getInstance() {
        return instance;
    }

    /**
     * get portal argument for given String.
     * 
     * @param arg
     * @return PortalParam
     */
    public PortalParam getPortalArguments(String arg) {
        // This replaces the stored parameter, including with null when arg does not match any
        // form.
        param = PortalCommandParser.parseParam(arg);

        return param;
    }

    /**
     * method to set PortalArgument.
     * 
     * @param param
     *
     */
    public void setPortalArgument(PortalParam param) {
        this.param = param;
    }

    /**
     * method to get portal parameter.
     * 
     * @return param
     */
    public PortalParam getPortalParam() {
        return param;
    }

    /**
     * method to get the client port directory.
     * 
     * @return client port directory
     */
    public static String getClientPortDirectory() {
        return CLIENT_DIR;
    }

    /**
     * method to lock client unless the lock or unlock dialog is already shown.
     *
     */
    public void perfromClientLock() {
        // If a lock or unlock dialog is already open, it is brought to the front instead of
        // locking a second time.
        if (FrameworkUtilities.getTerminalManager().isLockOrUnLockDialogshown()) {
            LOGGER.debug("Client is already locked | unlocked , No need to lock again");
            MainFrameFront.toFront();
            return;
        }
        FrameworkUtilities.getTerminalManager().lockTerminal();
    }

    /**
     * Method returns the status of client lock as reported by the portal security service, false otherwise.
     * 
     * @return result
     */
    public boolean isNeedToClientLock() {
        boolean result = false;
        SecurityService ss = null;
        try {
            try {
                ss = (SecurityService) Main.instance().getModuleManager()
                        .getReference(FrameworkGlobalInfo.ModuleName.SECURITY_MANAGER_NAME, "");
                if (ss instanceof PortalSecurityService) {
                    // Only the portal security service can ask for a lock; any other service, or
                    // any failure while looking it up, gives false.
                    result = (((PortalSecurityService) ss).isClientRequireToLock()) ? true : false;
                    LOGGER.debug("check result for client lock is: " + result);
                }
            } catch (Exception ex) {
                throw new ImapClientException(ex);
            }
        } catch (ImapClientException ex) {
            LOGGER.error(ex.getMessage(), ex);
        }
        return result;
    }

    /**
     * Method to open new window.
     *
     */
    public void openWindow() {
        // Opens the login app with whatever parameter is stored at this point, which may be null.
        AppManagerImpl.getInstance().openAppLogin(getInstance().getPortalParam());
    }

    /**
     * Getter method for attribute clientDownloadPath.
     * 
     * @return clientDownloadPath.
     */
    public String getClientDownloadPath() {
        return clientDownloadPath;
    }

    /**
     * Setter method for attribute clientDownloadPath.
     * 
     * @param clientDonwloadpath.
     */
    public void setClientDownloadPath(String clientDonwloadpath) {
        LOGGER.debug("default downloadpathL set by web swing is " + clientDonwloadpath);
        // Non-empty paths are made canonical; null or "" is stored as given, and if
        // canonicalization fails the raw value is kept.
        if ((null != clientDonwloadpath) && (!clientDonwloadpath.isEmpty())) {
            File file = new File(clientDonwloadpath);
            try {
                clientDownloadPath = file.getCanonicalPath();
            } catch (IOException e) {
                LOGGER.debug("no such file exists so setting the value passed by web swing" + clientDonwloadpath);
                clientDownloadPath = clientDonwloadpath;
            }
        } else {
            clientDownloadPath = clientDonwloadpath;
        }
    }

    /**
     * Getter method for attribute clientImportPath.
     * 
     * @return clientImportPath.
     */

    public String getClientImportPath() {
        return clientImportPath;
    }

    /**
     * Setter method for attribute clientImportPath.
     * 
     * @param clientImportPath.
     */

    public void setClientImportPath(String clientImportPath) {
        LOGGER.debug("default importpath set by web swing is " + clientImportPath);
        // Same rules as setClientDownloadPath: canonical when possible, raw value on failure, and
        // null or "" stored as given.
        if ((null != clientImportPath) && (!clientImportPath.isEmpty())) {
            File file = new File(clientImportPath);
            try {
                this.clientImportPath = file.getCanonicalPath();
            } catch (IOException e) {
                LOGGER.debug("no such file exists so setting the value passed by web swing" + clientImportPath);
                this.clientImportPath = clientImportPath;
            }
        } else {
            this.clientImportPath = clientImportPath;
        }
    }
}
