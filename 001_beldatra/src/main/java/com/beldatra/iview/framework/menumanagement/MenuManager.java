/*
 * Acts as a module that owns one MenuSetComponent and forwards almost every menu request to it.
 * Both constructors register the module and then call init, so the component exists once
 * construction returns. reinitialize rebuilds the main menu bar in a fixed order: it clears the
 * old menu set and activity store, loads the base menu file, the ext and plugin menus, adjusts the
 * Logout item, reinitializes the bar, filters menus of failed modules, waits for the load dialog,
 * and finally attaches a layout and a resize listener. On terminal exit or logout, processEvent
 * has the component store the menu activity info.
 */
package com.beldatra.iview.framework.menumanagement;

import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.Menu;
import com.beldatra.iview.commstyle.commini.exresource.MenuSet;
import com.beldatra.iview.corbahelpers.DataShareInterface;
import com.beldatra.iview.corbahelpers.InternalEvent;
import com.beldatra.iview.framework.Main;
import com.beldatra.iview.framework.applicationmanagement.ApplicationUtilities;
import com.beldatra.iview.framework.mainframe.LayoutButtonBoxEx;
import com.beldatra.iview.framework.mainframe.MDIFrame;
import com.beldatra.iview.framework.modulemanagement.BaseModule;
import com.beldatra.iview.framework.modulemanagement.InternalLocalMsg;
import com.beldatra.iview.framework.modulemanagement.ModuleManagementException;
import com.beldatra.iview.framework.modulemanagement.ModuleManager;
import com.beldatra.iview.framework.terminalmanagement.TerminalManager;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.MouseAdapter;
import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;

import org.omg.CORBA.ORB;

/**
 * This is the main implementation class of the MenuManager. This 
 * will create a menu set component object during initialize.
 *
 */
public class MenuManager extends BaseModule implements IMenuManager, ILocalMenuManager  {

    /**
     * This is the logger used for logging information.
     */
    private static final IviewLoggerProxy LOGGER =
                     IviewLoggerProxy.getLogger(MenuManager.class, "IVIEW");

    /*
     * This is the MenuSet component used to load menu.
     */
    protected MenuSetComponent menuSetComponent = null;

    /**
     * This is one module name of MenuManager.
     */
    protected String moduleName = "mainmenumanager";


    /**
     * This is the Constructor of MenuManager.
     *
     * @param moduleMgr
     *            Instance of ModuleManager.
     * @param orbRef
     *            ORB reference.
     * @param terminalIdValue
     *            the terminal id.
     * @param instanceIdValue
     *            the instance id.
     * @param name
     *            name of this module.
     * @exception ModuleManagementException
     *                If any exception occurs.
     */
    public MenuManager(final ModuleManager moduleMgr, final ORB orbRef, final String terminalIdValue, 
                             final String instanceIdValue, final String name) throws ModuleManagementException {
        // The ORB and terminal and instance ids go only to the base class; the console constructor
        // below passes just the module manager.
        super(moduleMgr, orbRef, terminalIdValue, instanceIdValue);
        // Java runs the field initializer after super returns, so the default "mainmenumanager" is
        // set first and then replaced here by the given name, which getModuleName returns.
        moduleName = name;
        // Registration happens before init, so menuSetComponent is still null at this point; any
        // delegating method reached during registration would throw NullPointerException.
        register(this);
        init();
    }

    /**
     * Initializes the MenuManager object.<br>
     */
    public void init() {
        // Creates a new component each time it is called; calling init again after menus were
        // loaded replaces the component and drops whatever the previous one held.
        menuSetComponent = new MenuSetComponent();
    }

    /**
     * Constructor used in Console.
     *
     * @param moduleMgr
     *            Instance of ModuleManager.
     * @param name
     *            Name of this instance
     * @exception ModuleManagementException
     *                Any error regarding module management.
     */
    public MenuManager(final ModuleManager moduleMgr, final String name) throws ModuleManagementException {
        // Console variant: the base class gets only the module manager, but registration and init
        // follow in the same order as the other constructor.
        super(moduleMgr);
        moduleName = name;
        register(this);
        init();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean loadMenus(final String styleFileName, final String menuSetId) {
        // Returns the component's success flag unchanged; this class adds no checks of its own.
        return menuSetComponent.loadMenus(styleFileName, menuSetId);
    }

    /**
     * {@inheritDoc}
     */
    public boolean setBaseMenuSetId(final String menuSetId) {
        return menuSetComponent.setBaseMenuSetId(menuSetId);
    }

    /**
     * {@inheritDoc}
     */
    public String getBaseMenuSetId() {
        return menuSetComponent.getBaseMenuSetId();
    }

    /**
     * {@inheritDoc}
     */
    public MenuSet getBaseMenuSet() {
        return menuSetComponent.getBaseMenuSet();
    }

    /**
     * {@inheritDoc}
     */
    public boolean setInsertIndex(final int insertindex) {
        return menuSetComponent.setInsertIndex(insertindex);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean addMenu(final String menuSetId, final String menuId) {
        return menuSetComponent.addMenu(menuSetId, menuId);
    }

    /**
     * {@inheritDoc}
     */
    public boolean addAllMenuInSet(final String menuSetId) {
        return menuSetComponent.addAllMenuInSet(menuSetId);

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean removeMenu(final String menuSetId, final String menuId) {
        return menuSetComponent.removeMenu(menuSetId, menuId);

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean addMenuItem(final String menuSetId, final String menuId, final String menuItemId) {
        return menuSetComponent.addMenuItem(menuSetId, menuId, menuItemId);
    }

    /**
     * {@inheritDoc}
     */
    public boolean removeMenuItem(final String menuSetId, final String menuId, final String menuItemId) {
        return menuSetComponent.removeMenuItem(menuSetId, menuId, menuItemId);

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean setMenuItemState(final String menuSetId,
                                    final String menuId,
                                    final String menuItemId,
                                    final String property,
                                    final String state) {
        return menuSetComponent.setMenuItemState(menuSetId, menuId, menuItemId, property, state);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean unloadMenus(final String menuSetId) {
        return menuSetComponent.unloadMenus(menuSetId);

    }

    /**
     * {@inheritDoc}
     */
    public Menu getMenu(final String menuSetId, final String menuId) {
        return menuSetComponent.getMenu(menuSetId, menuId);
    }

    /**
     * {@inheritDoc}
     */
    public Menu getMenu(final javax.swing.JMenuItem menuItem) {
        // Resolves the Menu for a Swing menu item by asking the component; the string-id overload
        // above does the same lookup by set and menu id.
        return menuSetComponent.getMenu(menuItem);
    }

    @Override
    public void reinitialize() {
        // The menu set is cleared first so the loads below start from an empty set.
        menuSetComponent.clearMenuSet();
        // Replaces the activity store singleton; its constructor reads the user's activity file
        // again, so counts saved in memory but not written to disk are lost.
        MenuActivityStore.reInitialize();

        // A mini client only hands the menu manager to the main frame and returns, skipping all
        // menu loading, the Logout handling, the bar reinitialization and the listener below.
        if ((null != Main.instance()) && (Main.instance().isMiniClient())) {
            ((MDIFrame) FrameworkUtilities.getMainFrame()).setMenuManager(FrameworkUtilities.getMenuManager());
            return;
        }
        // App style reads the base menu from conf/mainfrm/app/menu, otherwise conf/mainfrm/menu;
        // both load into the "mainMenu" set.
        if (FrameworkCommandProcessor.getInstance().isAppStyle()) {
            loadMenus("conf/mainfrm/app/menu", "mainMenu");
        } else {
            loadMenus("conf/mainfrm/menu", "mainMenu");
        }

        // The sixteen-slot array is only the default; it is replaced unless app style finds the
        // productlib folder present, in which case the unfilled array goes to the filter as it is.
        final int maxProductsInIview = 16;
        String[] resExtPaths = new String[maxProductsInIview];
        if (FrameworkCommandProcessor.getInstance().isAppStyle()) {
            // The productlib folder is looked up under the working directory given by the user.dir
            // system property.
            File productlibFolder = new File(CommonUtil.getSystemProperty("user.dir") + "/productlib");
            if (false == productlibFolder.exists()) {
                resExtPaths = FrameworkCommandProcessor.getInstance().getExtPathsFromProductAndDefault();
            }
        } else {
            // Outside app style the ext paths come from the static list on Main.
            resExtPaths = Main.extPaths;
        }

        // The filter's result may be null, which is why the loop below is guarded.
        resExtPaths = FrameworkCommandProcessor.getInstance().getFilteredExtPaths(resExtPaths);
        String menuPath = "/menu";

        // Example: for an ext path "foo", non-app style loads "conf/foo/menu" and app style loads
        // "conf/foo/app/menu".
        if (FrameworkCommandProcessor.getInstance().isAppStyle()) {
            menuPath = "/app/menu";
        }

        if (resExtPaths != null) {
            for (int i = 0; i < resExtPaths.length; i++) {
                // Each ext's menu file is loaded into "mainMenu", with the ext path itself passed
                // as the third argument.
                menuSetComponent.loadDynamicMenusOfExtPath("conf/" + resExtPaths[i] + menuPath,
                    "mainMenu", resExtPaths[i]);
            }
        }

        //Menu items from plugins.
        menuSetComponent.loadMenusFromPlugin();

        // Runs before the portal check, so on a client that has OTP and is launched from a portal
        // the Logout item is first disabled and then also hidden.
        disableLogout();
        //For portal launches the logout menu is made invisible.

        if ((null != Main.instance()) && (Main.instance().isPortalClient())) {
            // The three-argument lookup is non-recursive, so only a Logout item held directly in
            // FileMenu is found; a null result just skips the hiding.
            Component menuItem = getMenuItem("mainMenu", "FileMenu", "Logout");

            if (null != menuItem) {
                LOGGER.info("Portal launch  logout  menu found ,logout menu is made invisible");
                menuItem.setVisible(false);
            }
            // Update the lock menu item for portal launches.
            TerminalManager tm = FrameworkUtilities.getTerminalManager();
            // The terminal manager may not exist yet, so the lock item update is skipped when it
            // is null.
            if (null != tm) {
                tm.updateMenuBarLockItem();
            }
        }

        LOGGER.debug("reinitializing menu bar");
        // The bar is rebuilt only after every menu source has been loaded and the Logout item
        // adjusted.
        menuSetComponent.reinitializeMenuBar();
        FrameworkCommandProcessor commandProcessor = FrameworkCommandProcessor.getInstance();
        // Menus belonging to modules that failed to load are filtered out after the bar has been
        // rebuilt.
        filterModuleMenu(commandProcessor.getFailedModules());

        // Polls every 100 ms while the load progress dialog exists but is not yet visible; the
        // loop ends once the dialog is shown or the field becomes null.
        int sleepForLoadDlg = 100;
        boolean isSleep = (commandProcessor.loadProgressDialog != null) 
                        && !commandProcessor.loadProgressDialog.isVisible();
        while (isSleep) {
            try {
                CommonUtil.sleepThread(sleepForLoadDlg);
            } catch (InterruptedException ex) {
                // An interrupt is only logged; the loop goes on checking the dialog.
                LOGGER.warn(ex.getMessage(), ex);
            }
            isSleep = (commandProcessor.loadProgressDialog != null) 
                      && !commandProcessor.loadProgressDialog.isVisible();
        }
        ((MDIFrame) FrameworkUtilities.getMainFrame()).setMenuManager(FrameworkUtilities.getMenuManager());

        // Left-aligned FlowLayout with no gaps lets menus wrap onto more rows, which is why the
        // height is updated on every add and remove below.
        menuSetComponent.getMenuBar().setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        menuSetComponent.getMenuBar().addContainerListener(new ContainerListener() {
            @Override
            public void componentAdded(final ContainerEvent event) {
                // A LayoutButtonBoxEx being added only logs a debug line and does not trigger a
                // height update; every removal does.
                if (event.getChild() instanceof LayoutButtonBoxEx) {
                    LOGGER.debug("Unexpected event:" + event.toString() + ", child:" + event.getChild());
                    return;
                }
                ((MDIFrame) FrameworkUtilities.getMainFrame()).updateMenuBarHeight();
            }

            @Override
            public void componentRemoved(final ContainerEvent event) {
                ((MDIFrame) FrameworkUtilities.getMainFrame()).updateMenuBarHeight();
            }
        });
    }

    /**
     * If OTP is on the client the logout menu is disabled.
     */
    private void disableLogout() {
        // Nothing to do when Main has no instance or the client has no OTP.
        if (null == Main.instance() || !Main.instance().isClienthasOTP()) {
            return;
        }
        // Uses the same non-recursive lookup as the portal branch; the item is disabled, not
        // hidden.
        Component menuItem = getMenuItem("mainMenu", "FileMenu", "Logout");
        if (null != menuItem) {
            LOGGER.info("opt is found ,logout menu is disabled");
            menuItem.setEnabled(false);
        }
    }

    /**
     * Gets the main menubar used by main frame.
     *
     * @return JMenuBar.
     */
    @Override
    public JMenuBar getMenuBar() {
        // Each call asks the component for its bar; layout and listeners set in reinitialize are
        // attached to whatever bar the component returned then.
        return menuSetComponent.getMenuBar();
    }

    /**
     * {@inheritDoc}
     */
    public Component getMenuItem(final String menuSetId,
                                 final String menuId,
                                 final String menuItemId) {
        // Delegates with recursive set to false, so only direct children of the menu are searched.
        return menuSetComponent.getMenuItem(menuSetId, menuId, menuItemId, false);
    }

    /**
     * {@inheritDoc}
     */
    public Component getMenuItem(final String menuSetId,
                                 final String menuId,
                                 final String menuItemId,
                                 final boolean recursive) {
        return menuSetComponent.getMenuItem(menuSetId, menuId, menuItemId, recursive);

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean addMenu(final String menuSetId,
                           final String menuId,
                           final String parentMenuSetId,
                           final String parentMenuId) {

        return menuSetComponent.addMenu(menuSetId, menuId, parentMenuSetId, parentMenuId);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getModuleName() {
        return moduleName;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void processEvent(final InternalEvent event) {
        // Not used.
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object processEvent(final InternalLocalMsg event) {
        // Only terminal exit and logout trigger storing of activity info; every other message is
        // ignored and the result is always null.
        if (event == InternalLocalMsg.MSG_EXIT_TERMINAL || event == InternalLocalMsg.MSG_LOGOUT) {
            menuSetComponent.storeMenuActivityInfo();
        }
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DataShareInterface getRemoteDataShare(final String moduleRef) {
        // No remote data share is offered for any module reference.
        return null;
    }

    /**
     * {@inheritDoc}
     */
    public boolean addMenu(final JMenu menuItem) {
        return menuSetComponent.addMenu(menuItem);
    }

    /**
     * {@inheritDoc}
     */
    public boolean removeMenu(final JMenu menu) {
        return menuSetComponent.removeMenu(menu);

    }

    /**
     * {@inheritDoc}
     */
    public boolean removeSeparator(final String menuSetID,
                                   final String menuID,
                                   final JSeparator separator) {
        return menuSetComponent.removeSeparator(menuSetID, menuID, separator);
    }

    /**
     * {@inheritDoc}
     */
    public boolean addSeparator(final String menuSetID,
                                final String menuID,
                                final JSeparator separator) {
        return menuSetComponent.addSeparator(menuSetID, menuID, separator);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean addMenuItem(final String menuSetId, final String menuID, final JMenuItem menuItem) {

        return menuSetComponent.addMenuItem(menuSetId, menuID, menuItem);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean removeMenuItem(final String menuSetId, final String menuID, final JMenuItem menuItem) {

        return menuSetComponent.removeMenuItem(menuSetId, menuID, menuItem);
    }

    /**
     * {@inheritDoc}
     */
    public boolean loadDynamicMenus(final String fileName, final String menuSetID) {
        // Mini clients refuse dynamic menus: false is returned without touching the component.
        if ((null != Main.instance()) && (Main.instance().isMiniClient())) {
            return false;
        }
        return menuSetComponent.loadDynamicMenus(fileName, menuSetID);
    }

    /**
     * {@inheritDoc}
     */
    public boolean unloadDynamicMenus(final String fileName, final String menuSetId) {

        return menuSetComponent.unloadDynamicMenus(fileName, menuSetId);

    }

    /**
     * {@inheritDoc}
     */
    public void mergeMenuSet(final MenuSet srcMenuSet, final MenuSet targetMenuSet) {
        menuSetComponent.mergeMenuSet(srcMenuSet, targetMenuSet);
    }

    /**
     * {@inheritDoc}
     */
    public void mergeIndepndtMenuSet(final MenuSet srcMenuSet, final MenuSet targetMenuSet) {
        menuSetComponent.mergeIndepndtMenuSet(srcMenuSet, targetMenuSet);
    }

    /**
     * {@inheritDoc}
     */
    public void addMouseListener(final MouseAdapter adapter) {
        menuSetComponent.getMenuBar().addMouseListener(adapter);
    }

    /**
     * {@inheritDoc}
     */
    public void setMenuAction() {
        menuSetComponent.setMenuAction();
    }

    /**
     * {@inheritDoc}
     */
    public void filterModuleMenu(final ArrayList failedModules) {
        menuSetComponent.filterModuleMenu(failedModules);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void clear() {
        menuSetComponent.clear();
    }

    /**
     * {@inheritDoc}
     */
    public boolean loadDynamicMenus(final CommStyleInfo commInfo, 
                                    final String subMenuSetID) {
        // Same mini-client guard as the file-name overload, here for menus given as an already
        // loaded style object.
        if ((null != Main.instance()) && (Main.instance().isMiniClient())) {
            return false;
        }
        return menuSetComponent.loadDynamicMenus(commInfo, subMenuSetID);
    }

    /**
     * {@inheritDoc}
     */
    public boolean loadDynamicMenus(final String styleFileName, final boolean autoLoadMenus) {
        // Same guard for the overload that takes the autoLoadMenus flag; unloading overloads have
        // no such guard.
        if ((null != Main.instance()) && (Main.instance().isMiniClient())) {
            return false;
        }
        return menuSetComponent.loadDynamicMenus(styleFileName, autoLoadMenus);
    }

    /**
     * {@inheritDoc}
     */
    public boolean unloadDynamicMenus(final String fileName) {
        return menuSetComponent.unloadDynamicMenus(fileName);
    }

    /**
     * {@inheritDoc}
     */
    public boolean unloadDynamicMenus(final CommStyleInfo commInfo, 
                                      final String menuSetID) {
        return menuSetComponent.unloadDynamicMenus(commInfo, menuSetID);
    }

    /**
     * {@inheritDoc}
     */
    public void updateMenu(final Menu menu) {
        menuSetComponent.updateMenu(menu);
    }

    /**
     * {@inheritDoc}
     */
    public void updateMenu() {
        menuSetComponent.updateMenu();
    }

    /**
     * {@inheritDoc}
     */
    public boolean isMenuExist(final String menuSetHandle, final String menuID) {
        return menuSetComponent.isMenuExist(menuSetHandle, menuID);
    }

    /**
     * {@inheritDoc}
     */
    public boolean isMenuExist(final MenuSet parentMenuSet, final Menu menu) {
        return menuSetComponent.isMenuExist(parentMenuSet, menu);
    }

    /**
     * {@inheritDoc}
     */
    public void updateMenuItem(final JMenuItem menuItem) {
        menuSetComponent.updateMenuItem(menuItem);
    }

    /**
     * {@inheritDoc}
     */
    public Enumeration getAllMenuSet() {
        return menuSetComponent.getAllMenuSet();
    }

    /**
     * {@inheritDoc}
     */
    public void setEnableFolding(final boolean isEnableFolding) {
        menuSetComponent.setEnableFolding(isEnableFolding);
    }

    /**
     * {@inheritDoc}
     */
    public void validateAllMenuSeparators() {
        menuSetComponent.validateAllMenuSeparators();
    }

    /**
     * {@inheritDoc}
     */
    public void validateMenuSeparators(final Menu menu) {
        menuSetComponent.validateMenuSeparators(menu);
    }

    /**
     * {@inheritDoc}
     */
    public void validateMenuSetSeparators(final MenuSet menuSet) {
        menuSetComponent.validateMenuSetSeparators(menuSet);
    }

    /**
     * cleanup the object and references that are used in this class.
     */
    public void cleanupWhileOSGIExit() {
        // Only the component is cleaned up; menuSetComponent itself stays assigned.
        menuSetComponent.cleanupWhileOSGIExit();
    }

    /**
     * Reloads the menus of the exts found through the portal links.
     *
     */
    public void reloadExtsFromXMLFiles() {
        // Loads ext menus the way reinitialize does, but the ext list comes from portal links, is
        // not passed through getFilteredExtPaths, and the menu bar is not reinitialized
        // afterwards.
        String[] extPaths = ApplicationUtilities.getExtsFromPortalLinks();
        String menuPath = "/menu";
        boolean isAppstyle = FrameworkCommandProcessor.getInstance().isAppStyle();

        // Chooses the same "/menu" or "/app/menu" suffix as reinitialize, so the same ext gets the
        // same file in both paths.
        if (isAppstyle) {
            menuPath = "/app/menu";
        }
        // A null list from the portal links simply loads nothing.
        if (extPaths != null) {
            for (int i = 0; i < extPaths.length; i++) {
                menuSetComponent.loadDynamicMenusOfExtPath("conf/" + extPaths[i] + menuPath,
                    "mainMenu", extPaths[i]);
            }
        }
    }
}
