/*
 * Runs the traditional-style login lifecycle. Plugins and subsystems are reloaded after login only
 * on the first login in complex load mode. postLoginProcess installs plugins and creates readers
 * only when a startup XML exists in complex mode, then loads the post-login status bar.
 * postLogoutProcess restores and shows the base toolbar, clears module data and cached plugin
 * readers, and resets shared UI, menu, plugin and file metadata state.
 */
package com.beldatra.iview.framework.loginProcess;

import com.beldatra.iview.commstyle.commini.UIObjMng;
import com.beldatra.iview.framework.Main;
import com.beldatra.iview.framework.StartupXMLReader;
import com.beldatra.iview.framework.applicationmanagement.ApplicationUtilities;
import com.beldatra.iview.framework.mainframe.MDIFrame;
import com.beldatra.iview.framework.menumanagement.MenuActivityStore;
import com.beldatra.iview.framework.modulemanagement.ModuleList;
import com.beldatra.iview.framework.pluginmanagement.Plugin;
import com.beldatra.iview.framework.pluginmanagement.PluginManager;
import com.beldatra.iview.framework.pluginmanagement.PluginSubsystemUtilities;
import com.beldatra.iview.framework.pluginmanagement.PluginUtil;
import com.beldatra.iview.framework.pluginmanagement.spi.AbstractPlugin;
import com.beldatra.iview.framework.statusbarmanagement.StatusBarManager;
import com.beldatra.iview.framework.subsystemmanagement.SubsystemManager;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.util.FileMetaDataManager;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.util.Iterator;
import java.util.List;

public class TraditionalLoginProcess extends LoginProcess {

  private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(
      TraditionalLoginProcess.class, "IVIEW");

  /**
   * initializeAllPluginsSubsystemsAndJars.
   * 
   * @param isFirstLogin the flag whether login for first
   */
  public void initializeAllPluginsSubsystemsAndJars(final boolean isFirstLogin) {
    // In any other load mode, or on a later login, this method does nothing.
    SubsystemManager.LoadMode loadMode = SubsystemManager.getInstance().getClientLoadMode();
    // only reload everything on the first login in complex load mode
    if (loadMode == SubsystemManager.LoadMode.complex && isFirstLogin) {
      LOGGER.debug("start process after login, loading all urls,plugins");

      // The plugin manager and subsystems are cleared before the process instance is created and
      // plugins are initialized after login.
      PluginManager.getInstance().clearAndReinitialize();
      PluginSubsystemUtilities.clearAndReinitialize();
      PluginManager.getInstance().createProcessInstance();
      PluginManager.getInstance().initializeAfterLogin();

      LOGGER.debug("completed process after login, loading all urls,subsystem,plugins");
    }
  }

  /**
   * postLoginProcess.
   */
  public void postLoginProcess() {
    LOGGER.debug("postLoginProcess for traditional style is called");

    SubsystemManager.LoadMode loadMode = SubsystemManager.getInstance().getClientLoadMode();

    // Both conditions are required; otherwise no plugins are installed here, but the status bar is
    // still loaded.
    if (StartupXMLReader.checkStartupXMLExists()
        && loadMode.equals(SubsystemManager.LoadMode.complex)) {
      List<String> pluginNameList = Main.getPluginsList(false);

      Main.installPluginList(pluginNameList, false);
      Main.createReader(pluginNameList, false);
    }

    MDIFrame mdiFrame = (MDIFrame) FrameworkUtilities.getMainFrame();
    StatusBarManager statusManager = mdiFrame.getStatusBarManager();
    // With no status bar manager, status bar loading is skipped.
    if (null != statusManager) {
      statusManager.loadPostLoginStatusBarFromPlugin();
    }
  }

  /**
   * postLogoutProcess.
   */
  public void postLogoutProcess() {
    LOGGER.debug("postLogoutProcess of Tradition Process start");

    // The base managers are set globally first, so the frame below takes the toolbar manager that
    // was just installed.
    FrameworkUtilities.setMenuManager(ApplicationUtilities.getBaseMenuManager());
    FrameworkUtilities.setToolbarManager(ApplicationUtilities.getBaseToolbarManager());

    MDIFrame frame = (MDIFrame) FrameworkUtilities.getMainFrame();
    frame.setToolbarManager(FrameworkUtilities.getToolbarManager());
    frame.showToolbar(true);

    // Module data is cleared before the cached plugin readers and the shared style state are
    // cleared.
    Main.instance().getModuleManager().clearDataInAppStyle();

    // clear cached instances for all loaded plugins before logout
    clearIntegrateReader();

    // Module state and extended paths are reset before the UI, menu, plugin and file metadata
    // caches below are cleaned.
    ModuleList.clearWhileSwitchToStyle();

    // reset the extended paths to empty
    Main.extPaths = new String[0];

    UIObjMng.getInstance().cleanupWhileOSGIExit();
    MenuActivityStore.getInstance().cleanupWhileOSGIExit();

    PluginUtil.clearWhileSwitchStyle();

    FileMetaDataManager.getInstance().clear();
    LOGGER.debug("postLogoutProcess of Tradition Process Finished");
  }

  private void clearIntegrateReader() {
    // Null entries are skipped, and each other plugin is cast to AbstractPlugin, which throws
    // ClassCastException for any other Plugin type.
    List<Plugin> pluginList = PluginManager.getInstance().getLoadedPluginList();

    if (null != pluginList) {
      Plugin plugin = null;
      Iterator<Plugin> iterator = pluginList.iterator();
      while (iterator.hasNext()) {
        plugin = iterator.next();
        if (null != plugin) {
          ((AbstractPlugin) plugin).clearIntegrateReader();
        }
      }
    }
    // This is logged even when the loaded plugin list is null.
    LOGGER.debug("clearIntegrateReader in TraditionalLoginProcess");

  }
}
