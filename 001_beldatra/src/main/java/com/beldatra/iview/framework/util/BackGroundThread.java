/*
 * On Windows, loads every .dll file found in the lib/dll folder under the parent of the working
 * directory. Then, when the framework command processor reports app style, it runs the startup app
 * task. That task loads all plugins and links, queues a refresh of every application's popup menu
 * on the Swing event thread, and launches the configured applications. If enabled, it then
 * launches those of the enabled and visible favourite buttons, and finally shuts down the module
 * manager's single-thread executor. A stop flag set from another thread through setRequestStop is
 * checked between these steps and before each launch, so later work is skipped once it is set.
 */
package com.beldatra.iview.framework.util;

import com.beldatra.iview.framework.Main;
import com.beldatra.iview.framework.SecondaryStartupXMLReader;
import com.beldatra.iview.framework.applicationfavourites.FavouriteStateMgr;
import com.beldatra.iview.framework.applicationmanagement.AppPopupMenuManager;
import com.beldatra.iview.framework.applicationmanagement.Application;
import com.beldatra.iview.framework.applicationmanagement.ApplicationLauncher;
import com.beldatra.iview.framework.applicationmanagement.ApplicationManager;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.modulemanagement.ModuleManager;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * This class is a thread class and it loads th platform library also.
 * 
 * 
 */
public class BackGroundThread extends Thread {

    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(BackGroundThread.class, "IVIEW");

    /**
     * Stop flag read by the app task and by the queued popup-menu task; once true, remaining
     * launches, the favourite-button update and remaining popup refreshes are skipped, but a step
     * already under way runs to its end.
     */
    private boolean isRequestStop = false;

    @Override
    public void run() {

        try {
            String osName;
            try {
                osName = CommonUtil.getSystemProperty("os.name");
                // The lower-cased os.name only has to contain "windows", so a value such as
                // "Windows 10" matches; the app task below runs on any system.
                if (null != osName && CommonUtil.convertStrToLowerCase(osName).contains("windows")) {
                    loadPlatformFiles();
                }
                if (FrameworkCommandProcessor.getInstance().isAppStyle()) {
                    runAppTask();
                }
            }
            catch (Exception ex) {
                // Any exception from platform loading or the app task is wrapped so the outer
                // handler logs it at debug level and the thread ends without rethrowing; library
                // link errors are caught earlier, per file, in loadPlatformFile.
                throw new ImapClientException(ex);
            }

        }
        catch (ImapClientException ex) {
            LOGGER.debug("Exception occured in BackGround Thread... ", ex);
        }
    }

    private void runAppTask() {

        // to update all plugins
        LOGGER.debug("plugins:" + SecondaryStartupXMLReader.getNormalPlugins() + "required plugins"
            + SecondaryStartupXMLReader.getRequiredPlugins() + "portal links:"
            + SecondaryStartupXMLReader.getPortallinks() + "required Links:"
            + SecondaryStartupXMLReader.getRequiredlinks());

        // Runs before the launches below, which skip every application id that ApplicationManager
        // does not hold at the moment it is checked.
        BackGroundLauncherTask.getInstance().loadAllPluginsAndLinks();
        LOGGER.debug("loading plugins and links modules are completed....");
        List<String> appIdsFromConfig = SecondaryStartupXMLReader.getApplicationsFromConfig();

        LOGGER.debug("AppIDs from all configured applications:" + appIdsFromConfig);

        // Only queues the refresh on the event thread and returns at once, so neither the launches
        // below nor the following log line wait for the menus to be rebuilt.
        updatePopupMenusOfAllApps();

        launchApps(appIdsFromConfig);

        if (!isRequestStop) {
            LOGGER.debug("updating all favouritebuttons are started");

            FavouriteStateMgr.getInstance().updateVisibilityOfFavouriteButtons();

            LOGGER.debug("updating all favouritebuttons are completed");
        }
        // Read after the favourite-button visibility update, so the favourite launch below picks
        // its ids from the buttons as they stand after that update.
        boolean isFavouriteAppsLaunch = SecondaryStartupXMLReader.isFavouriteApplicationsLaunch();

        // launch the apps of the enabled and visible favourite buttons
        if (isFavouriteAppsLaunch && !isRequestStop) {
            List<String> appIdsFromfavBtns = FavouriteStateMgr.getInstance().getAllAppIdsForEnabledAndVisibleButtons();
            LOGGER.debug("AppIDs from all FavouriteButtons:" + appIdsFromfavBtns);

            launchApps(appIdsFromfavBtns);

        }

        // The executor shutdown that follows happens even when a stop was requested, since a stop
        // only skips the launch and favourite steps above.
        LOGGER.debug("Completed BackGroundThread..........");

        // to shutdown the ExecutorService
        Main.instance().getModuleManager().shutDownSingleThreadPoolExecutor();
    }

    private void loadPlatformFiles() {
        LOGGER.debug("loadPlatformFile started on:" + System.currentTimeMillis());
        // Null when user.dir is unset, the folder is missing or cannot be listed, and the loop
        // below then loads nothing.
        File[] dllFiles = getPlateformFiles();

        String filePath = null;
        String fileName = null;
        if (null != dllFiles) {
            for (File f : dllFiles) {
                fileName = getImtFileName(f.getName());
                LOGGER.debug("loading started for platformFile :" + fileName);

                try {
                    // System.load needs an absolute path, so the canonical form of each listed
                    // file is what gets loaded.
                    filePath = f.getCanonicalPath();
                }
                catch (IOException e) {
                    LOGGER.error("Exception occurred while getting the canonialpath of the file :" + fileName);

                }

                if (null != filePath) {
                    loadPlatformFile(filePath, fileName);
                }
            }
        }
        LOGGER.debug("loadPlatformFile finished on:" + System.currentTimeMillis());
    }

    /**
     * A security refusal or link failure is logged and swallowed, so one bad library does not stop
     * the remaining files from loading.
     */
    private void loadPlatformFile(String filePath, String fileName) {
        try {

            System.load(filePath);
            LOGGER.debug("loading done for platformFile:" + fileName);

        }
        catch (SecurityException ex) {
            LOGGER.error("Loading failed for platformFile :" + fileName + "." + ex);
        }
        catch (UnsatisfiedLinkError err) {
            LOGGER.error("Loading failed for platformFile :" + fileName + "." + err);
        }
    }

    private File[] getPlateformFiles() {
        File[] listFiles = null;
        String userDir = CommonUtil.getSystemProperty("user.dir");
        if (null != userDir) {
            // The folder is taken relative to the parent of the working directory; for example,
            // user.dir "C:\client\bin" gives "C:\client\lib\dll".
            String clientDir = new File(userDir).getParent();
            String dllPath = clientDir + File.separator + "lib"
                + File.separator + "dll";
            File dllDir = new File(dllPath);
            if (dllDir.exists()) {
                listFiles = dllDir.listFiles(getDllFileFilter());
                // File.listFiles returns null on an I/O error, so the caller must handle a null
                // result as well as an empty array.
                if (null == listFiles) {
                    return listFiles;
                }
                StringBuilder dllList = new StringBuilder();
                String fileName = "";
                for (File f : listFiles) {
                    // Each name carries the " -Imt" prefix from getImtFileName, which is what
                    // separates the entries in the joined log text.
                    fileName = getImtFileName(f.getName());
                    dllList.append(fileName);
                }
                LOGGER.debug("PlatformFile list:" + dllList.toString());

            }
            else {
                LOGGER.debug("Platform file not loaded becaue Platform folder does not exist.");
            }
        }
        return listFiles;
    }

    /**
     * Cuts the name at the index CommonUtil.getLastIndexOf reports for "." and prefixes " -Imt";
     * the result is only used in log messages.
     */
    private String getImtFileName(String fileName) {
        int lastIndex = CommonUtil.getLastIndexOf(fileName, ".");
        return " -Imt" + fileName.substring(0, lastIndex);
    }

    private FileFilter getDllFileFilter() {
        FileFilter dllFilter = new FileFilter() {

            @Override
            public boolean accept(File file) {
                String fileName = file.getName();
                // Accepts only regular files whose names end in exactly ".dll" or ".DLL"; a
                // mixed-case ending such as ".Dll" is rejected.
                if (file.isFile()
                    && (CommonUtil.checkEndsWith(fileName, ".dll") || CommonUtil.checkEndsWith(fileName, ".DLL"))) {
                    return true;
                }
                else {
                    return false;
                }
            }
        };
        return dllFilter;
    }

    /**
     * The stop flag is checked before each id, so a stop request halts the remaining launches but
     * not one already handed to the launcher; ids unknown to ApplicationManager are skipped.
     */
    private void launchApps(List<String> appIdsFromConfig) {

        for (String appId : appIdsFromConfig) {
            // check here is application launch thread is interrupted
            if (isRequestStop) {
                return;
            }
            // check whether an Application is configured in application manager.
            if (null != ApplicationManager.getInstance().getApplication(appId)) {
                ApplicationLauncher.getAppLauncher().launchApplicationInBackGround(appId);
            }
        }
    }

    public boolean isRequestStop() {
        return isRequestStop;
    }

    /**
     * Same effect as the no-argument setRequestStop, but it logs and can also clear the flag.
     */
    public void setRequestStop(boolean isRequrestStop) {
        LOGGER.debug("BackGroundThread is triggered stop event:");
        this.isRequestStop = isRequrestStop;
    }

    private void updatePopupMenusOfAllApps() {
        LOGGER.debug("updating all APPPopupMenuManager are started");
        // update all popupMenuManagers
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // The whole refresh is dropped if the event thread is interrupted, the login
                // thread-local value is false, or initial module loading has not started yet.
                if (Thread.currentThread().isInterrupted() || (false == FrameworkUtilities.getLoginThreadLocalValue())) {
                    LOGGER.error("EDT Thread is interrupted, popupmenus updation will  not happen.");
                    return;
                }
                if (null == ModuleManager.getAfterLoadThread()) {
                    LOGGER.debug("Not started initial module loading of startup.xml files so popupmenus updation will not occur");
                    return;
                }
                List<Application> applications = ApplicationManager.getInstance().getApplications();
                for (Application app : applications) {
                    // These conditions are checked again before each application, so a logout or
                    // stop that happens mid-loop prevents the rest from being refreshed.
                    boolean checkCurrThreadIsInterrupted =
                        Thread.currentThread().isInterrupted() || (false == FrameworkUtilities.getLoginThreadLocalValue());
                    if (checkCurrThreadIsInterrupted) {
                        LOGGER.error("EDT Thread is interrupted, popupmenus updation will  not happen.");
                        return;
                    }
                    if (null == ModuleManager.getAfterLoadThread()) {
                        LOGGER.debug("Not started initial module loading of startup.xml files so popupmenus updation will not occur");
                        return;
                    }
                    // A null entry ends the loop for all remaining applications rather than
                    // skipping just that one.
                    if (null == app) {
                        return;
                    }
                    try {
                        // if heavy app thread is requested stop breaks
                        if (!isRequestStop) {
                            showPopupMenuManager(app);
                        }
                    }
                    catch (Exception ex) {
                        // failures while updating a single app's popup menu are only logged
                        LOGGER.debug("while updating popupmenu exception occured");
                    }
                    catch (Throwable error) {
                        // Errors as well as exceptions are caught per application, so a failure in
                        // one menu is logged with its id and the loop moves on to the next.
                        LOGGER.debug("while updating popupmenu error occured for application:" + app.getId());
                    }
                }

            }

            private void showPopupMenuManager(Application app) {
                boolean isVisible = false;
                AppPopupMenuManager popupMenuManager =
                    ApplicationManager.getInstance().getAppPopUpMenuManager(app.getId());
                // A popup showing on screen is hidden before it is rebuilt and shown again
                // afterwards, provided a menu still exists after the update.
                boolean checkPopupMenuIsVisible =
                    (null != popupMenuManager.getPopupMenu()) && popupMenuManager.getPopupMenu().isVisible();
                if (checkPopupMenuIsVisible) {
                    isVisible = true;
                    popupMenuManager.getPopupMenu().setVisible(false);
                }
                popupMenuManager.updatePopupMenu();
                popupMenuManager.updateAppPopUP();
                if (isVisible && null != popupMenuManager.getPopupMenu()) {
                    popupMenuManager.getPopupMenu().setVisible(true);

                }
            }

        });
        LOGGER.debug("updating all APPPopupMenuManager are completed");

    }

    /**
     * Sets the flag without logging; the boolean overload is needed to clear it again.
     */
    public void setRequestStop() {
        this.isRequestStop = true;
    }
}
