/*
 * Runs the portal-style login lifecycle. initializeAllPluginsSubsystemsAndJars collects plugin
 * names from every registered application and from the startup XML portal list, initializes them,
 * and ends the program if no portal plugins result. postLoginProcess installs the base menu and
 * toolbar managers, installs the plugin list and creates its readers, adds the floating
 * application button and loads the status bar. postLogoutProcess clears module, subsystem, plugin,
 * UI, menu and file metadata state and then reinitializes the startup XML plugins.
 */
package com.beldatra.iview.framework.loginProcess;

import com.beldatra.iview.commstyle.commini.UIObjMng;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.Main;
import com.beldatra.iview.framework.StartupXMLReader;
import com.beldatra.iview.framework.applicationmanagement.Application;
import com.beldatra.iview.framework.applicationmanagement.ApplicationManager;
import com.beldatra.iview.framework.applicationmanagement.ApplicationUtilities;
import com.beldatra.iview.framework.applicationmanagement.gui.AppButtonStateListener;
import com.beldatra.iview.framework.applicationmanagement.gui.AppRoundButton;
import com.beldatra.iview.framework.applicationmanagement.gui.FloatingAppPanel;
import com.beldatra.iview.framework.mainframe.ApplicationWindow;
import com.beldatra.iview.framework.mainframe.MDIFrame;
import com.beldatra.iview.framework.menumanagement.MenuActivityStore;
import com.beldatra.iview.framework.menumanagement.MenuManager;
import com.beldatra.iview.framework.modulemanagement.ModuleList;
import com.beldatra.iview.framework.pluginmanagement.Plugin;
import com.beldatra.iview.framework.pluginmanagement.PluginManager;
import com.beldatra.iview.framework.pluginmanagement.PluginSubsystemUtilities;
import com.beldatra.iview.framework.pluginmanagement.PluginUtil;
import com.beldatra.iview.framework.pluginmanagement.spi.AbstractPlugin;
import com.beldatra.iview.framework.statusbarmanagement.StatusBarManager;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.util.FileMetaDataManager;
import com.beldatra.iview.util.OptionPane;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;

public class PortalLoginProcess extends LoginProcess {

  /** Resource. */
  public static final ResourceBundle res = ResourceMng.getInstance()
      .getResourceBundleFromPropertyFile("mainfrm/iview/framework/Res");

  private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(
      PortalLoginProcess.class, "IVIEW");

  private static final String FILESEPERATOR = System.getProperty("file.separator");

  /**
   * Main frame cast to MDIFrame; it is null until postLoginProcess assigns it.
   */
  private MDIFrame frame = null;

  private ApplicationWindow window = null;


  /**
   * postLogoutProcess.
   */
  public void postLogoutProcess() {
    // clearIntegrateReader runs before the plugin manager's own clearAndReinitialize, so it walks
    // the plugins loaded during the session.
    ModuleList.clearWhileSwitchToStyle();

    // clear and reinitialize the subsystems
    PluginSubsystemUtilities.clearAndReinitialize();

    // reset the extended paths to empty
    Main.extPaths = new String[0];

    // clear cached instances for all loaded plugins before logout
    clearIntegrateReader();

    PluginManager.getInstance().clearAndReinitialize();

    UIObjMng.getInstance().cleanupWhileOSGIExit();

    MenuManager menuManager = FrameworkUtilities.getMenuManager();
    // The menu manager may be null here, in which case its cleanup is skipped.
    if (null != menuManager) {
      menuManager.cleanupWhileOSGIExit();
    }
    MenuActivityStore.getInstance().cleanupWhileOSGIExit();

    PluginUtil.clearWhileSwitchStyle();

    FileMetaDataManager.getInstance().clear();

    // Reinitializing the startup XML plugins comes last, after all session state has been cleared.
    PluginManager.getInstance().reinitializeStartupXMLPlugins();

  }

  /**
   * postLoginProcess.
   */
  public void postLoginProcess() {
    // The cast expects the main frame to be an MDIFrame and throws ClassCastException otherwise.
    this.frame = (MDIFrame) FrameworkUtilities.getMainFrame();
    FrameworkUtilities.setMenuManager(ApplicationUtilities.getBaseMenuManager());
    FrameworkUtilities.setToolbarManager(ApplicationUtilities.getBaseToolbarManager());
    // The same base toolbar manager is set both globally and on the frame, so both refer to one
    // manager.
    this.frame.setToolbarManager(ApplicationUtilities.getBaseToolbarManager());

    // The list is fetched once and reused, so installation and reader creation act on the same
    // plugin names with the same false flag.
    List<String> pluginNameList = Main.getPluginsList(false);

    Main.installPluginList(pluginNameList, false);

    Main.createReader(pluginNameList, false);
    createAppIcon();

    MDIFrame mdiFrame = (MDIFrame) FrameworkUtilities.getMainFrame();
    StatusBarManager statusManager = mdiFrame.getStatusBarManager();
    // With no status bar manager, status bar loading is skipped.
    if (null != statusManager) {
      statusManager.loadStatusBarFromPlugin_FromPortal();
    }
  }

  /**
   * initializeAllPluginsSubsystemsAndJars.
   * 
   * @param isFirstLogin the flag whether login for first
   */
  public void initializeAllPluginsSubsystemsAndJars(final boolean isFirstLogin) {
    // Patch state is reinitialized, the process instance created and the subsystems reset before
    // any plugin is initialized.
    PluginSubsystemUtilities.reinitPatch();
    PluginManager pmInstance = PluginManager.getInstance();

    pmInstance.createProcessInstance();

    // clear and reinitialize the subsystems
    PluginSubsystemUtilities.clearAndReinitialize();

    List<String> plugins = StartupXMLReader.getPortalPlugins();
    List<Application> applications = ApplicationManager.getInstance().getApplications();
    // The set removes duplicates: applications with {p1, p2} and {p2} plus portal plugins {p3}
    // give {p1, p2, p3}, passed on in HashSet order, which is unspecified.
    Set<String> pluginNamesSet = new HashSet<String>();

    // A null application or portal plugin list adds nothing.
    if (null != applications) {
      for (Application app : applications) {
        pluginNamesSet.addAll(app.getAllPluginNames());
      }
    }

    if (null != plugins) {
      pluginNamesSet.addAll(plugins);
    }
    PluginManager.getInstance().initializePlugins(new ArrayList<String>(pluginNamesSet));
    List<Plugin> portalPlugins = pmInstance.getPortalPlugins();

    // Having no portal plugins is fatal: an error dialog is shown and then the application exits.
    if (portalPlugins == null || portalPlugins.isEmpty()) {
      LOGGER.info("Portal Plugins are empty");
      OptionPane.showMessageDialog(null, res.getString("PORTAL_PLUGINS_FAIL"),
          res.getString("MAIN_INIT_FAIL"), JOptionPane.ERROR_MESSAGE);
      LOGGER.debug("System exit!");
      Main.instance().exit();
    }
  }

  /**
   * Adds the application button hidden, one layer below JLayeredPane.POPUP_LAYER, so popups stay
   * above it, and at position 0, the front of its layer.
   */
  private void createAppIcon() {
	  AppRoundButton appButton = AppRoundButton.getInstance();
	  appButton.setVisible(false);

	  FrameworkUtilities.getMainFrame().getLayeredPane().add(appButton,
			  Integer.valueOf(JLayeredPane.POPUP_LAYER.intValue() - 1), 0);

	  // The button is excluded from the panel's mouse close handling, so pressing it is not
	  // handled as a close event.
	  FloatingAppPanel.getInstance().excludeMouseCloseEvent(appButton);

	  appButton.addButtonStateListener(new AppButtonStateListener() {
		  public void buttonPressed() {
			  // Pressing the button shows the floating panel at (0, 23), and releasing it hides
			  // the panel again.
			  FloatingAppPanel.getInstance().showAt(0, 23);
		  }

		  public void buttonReleased() {
			  FloatingAppPanel.getInstance().setVisible(false);
		  }
	  });
  }

  /**
   * Clear all Plugin cached instances for all loaded plugins before logout.
   */
  private void clearIntegrateReader() {
    // Null entries are skipped, and each other plugin is cast to AbstractPlugin, which throws
    // ClassCastException for any other Plugin type.
    List<Plugin> plugins = PluginManager.getInstance().getLoadedPluginList();

    if (null != plugins) {
      Plugin plugin = null;
      Iterator<Plugin> iterator = plugins.iterator();
      while (iterator.hasNext()) {
        plugin = iterator.next();
        if (null != plugin) {
          ((AbstractPlugin) plugin).clearIntegrateReader();
        }
      }
    }
  }
}
