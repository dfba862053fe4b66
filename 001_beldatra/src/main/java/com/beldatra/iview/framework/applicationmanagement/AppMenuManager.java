/*
 * Menu manager bound to one application id. It passes the id to its AppMenuSetComponent and uses
 * it to find the application's link extensions. reinitialize builds the menu bar in a fixed order:
 * base menus, extension menus from product and default paths, menus of the application's linked
 * extensions, and plugin menus, all merged into the "mainMenu" set. After that come the logout
 * adjustment and the bar's layout and listener.
 */
package com.beldatra.iview.framework.applicationmanagement;

import com.beldatra.iview.framework.Main;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.mainframe.LayoutButtonBoxEx;
import com.beldatra.iview.framework.mainframe.MDIFrame;
import com.beldatra.iview.framework.menumanagement.MenuManager;
import com.beldatra.iview.framework.modulemanagement.ModuleManagementException;
import com.beldatra.iview.framework.modulemanagement.ModuleManager;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.framework.util.FrameworkGlobalInfo;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;

import org.omg.CORBA.ORB;

/**
 * Manager of the Menu Component customized for App management
 */
public class AppMenuManager extends MenuManager {

    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(AppMenuManager.class, "IVIEW");

    private String appId = null;

    /**
     * Constructor.
     */
    public AppMenuManager(ModuleManager moduleMgr, ORB orbRef, String terminalIdValue,
                         String instanceIdValue, String moduleName, String appId) throws ModuleManagementException {

        super(moduleMgr, orbRef, terminalIdValue, instanceIdValue, moduleName);
        // appId is assigned before init(), so the menu set component is created with this
        // manager's id.
        this.appId = appId;
        this.moduleName = moduleName;
        init();
    }

    /**
     * Constructor.
     */
    public AppMenuManager(ModuleManager moduleMgr, String moduleName, String appId) throws ModuleManagementException {
        // Variant without ORB, terminal id or instance id; all three are passed as null.
        this(moduleMgr, null, null, null, moduleName, appId);
    }

    /**
     * Initialize.
     */
    @Override
    public void init() {
        // Each call creates a new component, replacing the previous one together with any menus
        // loaded into it.
        menuSetComponent = new AppMenuSetComponent(appId);
    }

    /**
     * Loading the menu info from iview-commstyle file and build the menubar.
     */
    @Override
    public void reinitialize() {
        // re-load menu per the menustyle
        try {
            // Any load error is wrapped, then caught by the outer handler, which only logs it.
            // Extension and plugin menus are therefore still loaded when the base menu fails, but
            // the base set id and insert index are then left unset.
            try {
                loadMenus("conf/mainfrm/app/menu", "mainMenu");
                setBaseMenuSetId("mainMenu");
                setInsertIndex(FrameworkGlobalInfo.MenuStyle.INSERT_INDEX);
            } catch (Exception ex) {
                throw new ImapClientException(ex.getMessage());
            }
        } catch (ImapClientException ex) {
            LOGGER.error("loading menu bar is failed");
        }
        String[] extPaths = FrameworkCommandProcessor.getInstance().getExtPathsFromProductAndDefault();

        if (extPaths != null) {
            for (int i = 0; i < extPaths.length; i++) {
                // Each extension name maps to conf/<ext>/app/menu. For example, "ext_a" loads
                // "conf/ext_a/app/menu" into "mainMenu", tagged with "ext_a".
                String basePath = "conf/" + extPaths[i];
                menuSetComponent.loadDynamicMenusOfExtPath(basePath + "/app/menu", "mainMenu", extPaths[i]);
            }
        }

        // get link extension menu
        Application app = ApplicationManager.getInstance().getApplication(appId);
        // Requires the application to be known to ApplicationManager. Its linked extensions are
        // filtered first, then their menus are loaded the same way as above.
        extPaths = FrameworkCommandProcessor.getInstance().getFilteredExtPaths(app.getExtsFromLinks());

        if (extPaths != null) {
            for (int i = 0; i < extPaths.length; i++) {
                String basePath = "conf/" + extPaths[i];
                menuSetComponent.loadDynamicMenusOfExtPath(basePath + "/app/menu", "mainMenu", extPaths[i]);
            }
        }

        menuSetComponent.loadMenusFromPlugin();

        // disable the logout menu item when the client uses OTP
        if (null != Main.instance() && Main.instance().isClienthasOTP()) {
            Component menuItem = getMenuItem("mainMenu", "FileMenu", "Logout");
            if (null != menuItem) {
                LOGGER.info("opt is found ,logout menu is disabled");
                menuItem.setEnabled(false);
            }
        }

        menuSetComponent.reinitializeMenuBar();

        FrameworkCommandProcessor.getInstance();
        // A FlowLayout with zero gaps packs the menus left to right. The main frame must be an
        // MDIFrame, because both listener methods cast it to recompute the bar height.
        menuSetComponent.getMenuBar().setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        menuSetComponent.getMenuBar().addContainerListener(new ContainerListener() {
            public void componentAdded(ContainerEvent containerEvent) {

                // Adding a LayoutButtonBoxEx is only logged and skips the height update, while
                // every removal updates it.
                if (containerEvent.getChild() instanceof LayoutButtonBoxEx) {
                    LOGGER.debug("Unexpected event:" + containerEvent.toString() + ", child:"
                            + containerEvent.getChild());

                    return;
                }

                ((MDIFrame) FrameworkUtilities.getMainFrame()).updateMenuBarHeight();
            }

            public void componentRemoved(ContainerEvent containerEvent) {
                ((MDIFrame) FrameworkUtilities.getMainFrame()).updateMenuBarHeight();
            }
        });
    }

    /**
     * get appId from AppMenuManager
     *
     * @return appId
     */
    public String getAppId() {
        return appId;
    }
}
