/*
 * Builds and rebuilds the main toolbar of one application, identified by the app id given at
 * construction. The init method creates the AppToolbar component, and reinitialize needs it, since
 * it uses that component without a null check. Reinitialize empties the toolbar and fills the
 * "mainTool" group set from one of three sources: a shared toolbar manager, a config folder, or
 * extension paths and startup plugins. It then disables Logout for OTP clients and records the
 * result as the original layout. The clear method uninstalls the component's UI and drops it, so
 * init must run again before the next rebuild.
 */
package com.beldatra.iview.framework.applicationmanagement;

import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.ToolBarButton;
import com.beldatra.iview.commstyle.commini.ToolGroupSet;
import com.beldatra.iview.framework.Main;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.lookandfeel.UIStyleTool;
import com.beldatra.iview.framework.modulemanagement.ModuleManagementException;
import com.beldatra.iview.framework.modulemanagement.ModuleManager;
import com.beldatra.iview.framework.pluginmanagement.Plugin;
import com.beldatra.iview.framework.pluginmanagement.PluginManager;
import com.beldatra.iview.framework.pluginmanagement.spi.IntegrateCommStyleReader;
import com.beldatra.iview.framework.toolbarmanagement.ToolbarManager;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.util.Iterator;
import java.util.List;

import javax.swing.plaf.PanelUI;

import org.omg.CORBA.ORB;

public class AppToolbarManager extends ToolbarManager {
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(ToolbarManager.class,
            "IVIEW");

    private static final String MAINTOOL_GROUPSET_NAME = "mainTool";

    private static final String UNDEFINED_MODULE_NAME = "toolbar module(undefined)";

    /**
     * Selects the application whose menu manager, extension links and startup plugins reinitialize
     * and loadToolbarGroupFromPlugin use.
     */
    private String appId = null;

    /**
     * 
     * <p>
     * default constructor 
     * </p>
     * 
     * @param moduleMgr
     * @throws ModuleManagementException
     * 
     */
    public AppToolbarManager(ModuleManager moduleMgr, String moduleName, String appId)
            throws ModuleManagementException {
        // Passes null for the ORB, terminal ID and instance ID.
        this(moduleMgr, null, null, null, moduleName, appId);
    }

    /**
     * 
     * <p>
     * constructor 
     * </p>
     * 
     * @param moduleMgr module manager
     * @param orbRef ORB
     * @param terminalIdValue terminalID
     * @param instanceIdValue instance ID
     * @throws ModuleManagementException
     * 
     */
    public AppToolbarManager(ModuleManager moduleMgr, org.omg.CORBA.ORB orbRef, String terminalIdValue,
            String instanceIdValue, String moduleName, String appId) throws ModuleManagementException {
        super(moduleMgr, orbRef, terminalIdValue, instanceIdValue, moduleName, appId);
        this.moduleName = moduleName;
        this.appId = appId;
    }

    /**
     * <p>
     * initialize toolbar component
     * </p>
     * 
     */
    @Override
    public void init(String appId) {
        // Uses the appId argument, not the field, and replaces any earlier component.
        toolbarComponent = new AppToolbar(null, appId);
        toolbarComponent.setSaveLock("main_toolbar_component");
        toolbarComponent.setBackground(UIStyleTool.getTOOLBAR_BACKGROUND());
    }

    /**
     * 
     * <p>
     * reinitialize toolbar
     * </p>
     * 
     */
    @Override
    public void reinitialize() {

        // The menu manager may be null for this app, and then no popup listener is attached.
        menuManager = ApplicationManager.getInstance().getAppMenuManager(appId);
        if (menuManager != null)
            menuManager.addMouseListener(toolbarComponent.getPopupMenuListener());

        toolbarComponent.clearSettings();
        toolbarComponent.removeAll();
        toolbarComponent.enableCurrentSettings(false);
        ToolGroupSet toolGroupSet = null;

        // The group set comes from the launcher's base toolbar manager when one exists, otherwise
        // from the framework's toolbar manager.
        if (null == ApplicationLauncher.getBaseToolbarManager()) {
            toolGroupSet = FrameworkUtilities.getToolbarManager().getToolGroupSet(MAINTOOL_GROUPSET_NAME);
        } else {
            toolGroupSet = ApplicationLauncher.getBaseToolbarManager().getToolGroupSet(MAINTOOL_GROUPSET_NAME);
        }

        if (null != toolGroupSet) {
            // A new ToolGroupSet built from the found one is added, not the found instance itself.
            toolbarComponent.addToolGroupSet(new ToolGroupSet(toolGroupSet));
        } else {
            // This runs only when neither manager has a "mainTool" set, so the buttons come from
            // the default config folder.
            loadToolbarButtonGroups("conf/mainfrm/toolbar", MAINTOOL_GROUPSET_NAME);
        }

        ((AppToolbar) toolbarComponent).setAppId(appId);
        //load ext file toolbar
        Application app = ApplicationManager.getInstance().getApplication(appId);
        // Each filtered extension path adds its own groups, for example path "abc" loads
        // "conf/abc/app/toolbar"; a null array skips this step.
        String[] extPaths = FrameworkCommandProcessor.getInstance().getFilteredExtPaths(app.getExtsFromLinks());
        if (extPaths != null) {
            for (int i = 0; i < extPaths.length; i++) {
                loadDynamicToolbarGroupOfExtPath("conf/" + extPaths[i] + "/app/toolbar",
                        MAINTOOL_GROUPSET_NAME, extPaths[i]);
            }
        }
        //load toolbar from plugin
        loadToolbarGroupFromPlugin();

        // Logout[退出]按钮需要根据OTP的配置disable

        // 如果此前的配置中已经包含此按钮，而且OTP的配置为使用OTP方式登录，则这个按钮要disable
        if (null != Main.instance() && Main.instance().isClienthasOTP()) {
            // Only a Logout button already loaded into the System group is disabled; if it is
            // missing, nothing happens.
            ToolBarButton toolBarButton = getToolBarButton(MAINTOOL_GROUPSET_NAME, "System", "Logout");
            if (null != toolBarButton) {
                LOGGER.info("opt is found , logout toolbar button is disabled");
                toolBarButton.setEnabled(false);
            }
        }

        if (menuManager != null)
            menuManager.addMouseListener(toolbarComponent.getPopupMenuListener());
        // A failure to reset lock info is logged and not rethrown, so the toolbar still finishes
        // rebuilding.
        try {
            toolbarComponent.resetLockInfo();
        } catch (Exception ex) {
            ImapClientException excep = new ImapClientException(ex);
            LOGGER.error(excep.getMessage(), excep);
        }
        // The original positions are recorded only after every group source has been loaded, so
        // the baseline includes all of them.
        toolbarComponent.setOriginalComponentsPositions();
        toolbarComponent.refreshOriginal();
        toolbarComponent.enableCurrentSettings(true);
    }

    @Override
    public void launchCustomizeDialog() {
        // The toolbar is validated before the customize dialog opens.
        toolbarComponent.validateToolbar();
        toolbarComponent.launchCustomizeDialog();
    }

    @Override
    protected void loadToolbarGroupFromPlugin() {
        // A null plugin list adds no groups.
        List<Plugin> plugins = PluginManager.getInstance().getStartupPluginList(appId);

        Plugin plugin = null;
        CommStyleInfo commStyleInfo = null;
        if (null != plugins) {
            Iterator<Plugin> itr = plugins.iterator();
            while (itr.hasNext()) {
                plugin = itr.next();
                // Only plugins whose module states pass isInState contribute their merged
                // "toolbar" style info; a null result from the reader is skipped.
                if (FrameworkUtilities.isInState(plugin.getModuleInfomation().getStates())) {
                    commStyleInfo = ((IntegrateCommStyleReader) plugin.getIntegrateCommStyleReader())
                            .getMergeUserProductDefaultCommStyleInfo("toolbar");
                    if (null != commStyleInfo) {
                        loadDynamicToolbarGroup(commStyleInfo, MAINTOOL_GROUPSET_NAME);
                    }
                }
            }
        }

    }

    /**
     * @see com.beldatra.iview.framework.toolbarmanagement.ToolbarManager#clear()
     */
    @Override
    public void clear() {
        // The superclass state is cleared first; then, if a component exists, its UI is
        // uninstalled and the reference is set to null.
        super.clear();

        if (null != toolbarComponent) {
            PanelUI ui = toolbarComponent.getUI();
            ui.uninstallUI(toolbarComponent);
            toolbarComponent = null;
        }
    }
}
