/*
 * Loads each subfolder of the working directory's applications folder as an Application into a
 * lazily created singleton. The applications are kept in a list ordered by serial number and in a
 * static map by id, and lookup, launch and show calls reject ids missing from that map.
 * getInstance creates the singleton only in app-style launches and otherwise returns null. init
 * must run on the Swing event thread, where it validates licenses, builds the floating panel tabs,
 * fills the application panel and installs a global key listener. clear undoes this per session so
 * init can run again after the next login.
 */
package com.beldatra.iview.framework.applicationmanagement;

import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.commini.MenuItem;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.applicationfavourites.FavouriteStateMgr;
import com.beldatra.iview.framework.applicationfavourites.FavouriteUI;
import com.beldatra.iview.framework.applicationmanagement.gui.AppRoundButton;
import com.beldatra.iview.framework.applicationmanagement.gui.ApplicationButton;
import com.beldatra.iview.framework.applicationmanagement.gui.ApplicationPanel;
import com.beldatra.iview.framework.applicationmanagement.gui.FloatingAppPanel;
import com.beldatra.iview.framework.applicationsearch.SearchPanel;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.menumanagement.MenuManager;
import com.beldatra.iview.framework.toolbarmanagement.ToolbarManager;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.templates.textfield.TipComponent;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.helpmanagement.HelpManager;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.AWTEvent;
import java.awt.AWTException;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.Robot;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public class ApplicationManager {
    /**
     * Localized strings for tab titles and the search placeholder, loaded once when the class
     * initializes.
     */
    static ResourceBundle res = ResourceMng.getInstance().getResourceBundleFromPropertyFile("mainfrm/iview/framework/applicationmanagement/Res");
    /**
     * Static and shared by every instance, so it outlives a cleared instance until
     * cleanWhileOSGIExit empties it; every id lookup and launch check below tests membership here
     * first.
     */
    static HashMap<String, Application> applicationMaps = new HashMap<String, Application>();

    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(ApplicationManager.class);

    /**
     * Upper bound on loaded applications; initialize drops the entries with the highest serial
     * numbers beyond this count.
     */
    private static final int MAX_APPLICATIONS = 24;

    private static ApplicationManager instance = null;
    private TipComponent tipComp = null;
    /**
     * Holds the same Application objects as applicationMaps, sorted by serial number; it is the
     * order used for license checks and the application panel.
     */
    private List<Application> applications = new ArrayList<Application>();
    private ApplicationPanel applicationPanel = null;
    /**
     * Caches menu font sizes per menu level as the raw configuration string, so the style
     * configuration is read at most once per level until clear empties it.
     */
    private HashMap<Integer, String> levelMap = new HashMap<Integer, String>();

    /**
     * Volatile because it is read and written both on and off the event dispatch thread; true is
     * the resting value.
     */
    private volatile boolean blankFrameFlag = true;

    /**
     * Non-null exactly while the global key listener is registered with the toolkit, which keeps
     * add and remove idempotent.
     */
    private AWTEventListener motorDisableOpListener = null;

    /**
     * Guards init against a second run in one session; clear resets it.
     */
    private boolean initExecuted = false;

    /**
     * Private so instances come only from getInstance; the folder scan runs here, once per
     * singleton.
     */
    private ApplicationManager() {
        initialize();
    }

    /**
     * Returns a new list, so callers may reorder or edit it without changing this manager's list;
     * the Application objects themselves are shared.
     */
    public List<Application> getApplications() {
        return new ArrayList<Application>(applications);
    }

    /**
     * Scans the folders once; no applications are loaded if the folder is missing or cannot be
     * listed, and later calls then find no ids.
     */
    private void initialize() {

        String currDir = CommonUtil.getSystemProperty("user.dir");
        File applicationDir = new File(currDir + File.separator + "applications");
        if (false == applicationDir.exists()) {
            LOGGER.debug("Application directory is not exists in client directory");
            return;
        }

        // Plain files in the applications folder are ignored; only directories count as
        // application candidates.
        File appFolders[] = applicationDir.listFiles(new FileFilter() {

            @Override
            public boolean accept(File pathname) {
                if (pathname.isDirectory()) {
                    return true;
                }
                return false;
            }
        });

        // listFiles returns null when the path cannot be read as a directory, so the scan stops
        // with an empty list.
        if (null == appFolders) {
            return;
        }

        Application app = null;
        for (File file : appFolders) {
            try {
                // A folder whose Application constructor throws InvalidApplicationException is
                // logged and skipped, and the scan carries on with the next folder.
                app = new Application(file.getName());
                applications.add(app);
                // If two folders yield the same id, the map keeps the later one while the list
                // keeps both.
                applicationMaps.put(app.getId(), app);
            }
            catch (InvalidApplicationException e) {
                LOGGER.error("Invalid application: ", e);
            }

        }

        // Ascending serial number; Collections.sort is stable, so applications with equal serial
        // numbers keep the order listFiles returned them in.
        Collections.sort(applications, new Comparator<Application>() {

            @Override
            public int compare(Application app1, Application app2) {
                int app1SerialNum = app1.getSerialNumber();
                int app2SerialNum = app2.getSerialNumber();
                if (app1SerialNum == app2SerialNum) {
                    return 0;
                }
                else if (app1SerialNum < app2SerialNum) {
                    return -1;
                }
                else {
                    return 1;
                }
            }
        });

        int length = applications.size();
        Application removedApp = null;
        // Trims from the end of the sorted list, so the largest serial numbers go first; with 26
        // folders the last two are removed from both the list and the map, leaving 24.
        while (length > MAX_APPLICATIONS) {
            removedApp = applications.remove(applications.size() - 1);
            applicationMaps.remove(removedApp.getId());
            LOGGER.debug("Max application size reached hence application " + removedApp.getId() + "is not loaded");
            length = applications.size();
        }
    }

    /**
     * Synchronized so two threads cannot both build an instance; in a traditional-style launch
     * nothing is created and every call returns null.
     */
    public static synchronized ApplicationManager getInstance() {
        if (null == instance) {
            if (FrameworkCommandProcessor.getInstance().isAppStyle()) {
                LOGGER.info("ApplicationManager init start");
                instance = new ApplicationManager();
                LOGGER.info("ApplicationManager init end");
            }
            else {
                LOGGER.info("Applicationm Manager instance will not create in traditional style launch");
            }
        }
        return instance;
    }

    /**
     * Rebuilds the floating panel from scratch: favourites, applications and search tabs in that
     * order, then selects the favourites tab.
     */
    private void addDefaultTabs() {
        FloatingAppPanel floatingAppPanel = FloatingAppPanel.getInstance();
        floatingAppPanel.removeTabs();

        // Fixed position and the favourites split size of 1040 by 650 are the layout this panel is
        // built with.
        FloatingAppPanel.getInstance().setLocation(20, 45);
        ImageIcon icon = (ImageIcon) ResourceMng.getInstance().getIconDirect("portal/favourites.png");
        JSplitPane favouriteSplitPanel = FavouriteUI.getInstance().getFavouriteSplitPanel(new Dimension(1040, 650));
        // The favourites are read before their tab is added: adding the first tab selects it,
        // which updates the favourite buttons.
        FavouriteUI.getInstance().initPanel();
        favouriteSplitPanel.setBackground(UIManager.getColor("control"));
        floatingAppPanel.addTab(res.getString("favorite"), icon, favouriteSplitPanel);

        // A single cell that fills both directions and anchors top-left, so the application panel
        // stretches inside the scroll pane instead of centring.
        GridBagConstraints gbConst = new GridBagConstraints();
        gbConst.gridx = 0;
        gbConst.gridy = 0;
        gbConst.weightx = 1;
        gbConst.weighty = 1;
        gbConst.fill = GridBagConstraints.BOTH;
        gbConst.anchor = GridBagConstraints.NORTHWEST;
        JPanel wrapperPanel = new JPanel(new GridBagLayout());
        wrapperPanel.setOpaque(false);
        wrapperPanel.add(getApplicationPanel(), gbConst);

		// Transparent scroll pane and viewport let the floating panel's background show behind the
		// application buttons.
		JScrollPane appPane = new JScrollPane();
		appPane.setBorder(null);
		appPane.setOpaque(false);
		appPane.getViewport().setOpaque(false);
		appPane.getViewport().add(wrapperPanel);
		HelpManager.getInstance().enableHelpKey(appPane,
				"topics_portal_t_application");
        ImageIcon appicon = (ImageIcon) ResourceMng.getInstance().getIconDirect("portal/appcenter.png");
        floatingAppPanel.addTab(res.getString("applications"), appicon, appPane);
        // Each time the applications tab becomes visible, the first button gets focus and is
        // clicked, so one application is already selected.
        appPane.addComponentListener(new ComponentAdapter() {

            public void componentShown(ComponentEvent e) {
                ApplicationPanel appPanel = getApplicationPanel();
                if (appPanel.getComponentCount() > 0) {
                    // The cast requires that every child of the application panel is an
                    // ApplicationButton.
                    ApplicationButton btn = (ApplicationButton) appPanel.getComponents()[0];
                    if (null != btn) {
                        btn.requestFocusInWindow();
                        btn.fireClickAction(true);
                    }
                }
            }
        });

		JScrollPane searchPane = new JScrollPane();
		searchPane.setBorder(null);
		searchPane.setOpaque(false);
		searchPane.getViewport().setOpaque(false);
		searchPane.getViewport().add(SearchPanel.getInstance());
		searchPane.getViewport().setBackground(Color.white);
		// When the search tab is shown with an empty field, the localized placeholder is put in
		// with the inactive text colour before focus moves to the field.
		searchPane.addComponentListener(new ComponentAdapter() {

			public void componentShown(ComponentEvent e) {
				JTextField searchFiled = SearchPanel.getInstance()
						.getSearchFiled();
                if (searchFiled.getText().equals("")) {
                    searchFiled.setForeground(SystemColor.textInactiveText);
                    searchFiled.setText(res.getString("Searchkey"));

                }
                 SearchPanel.getInstance().setFocusOnText();
            }
        });
        ImageIcon searchicon = (ImageIcon) UIManager.get("searchIcon");

        floatingAppPanel.addTab(res.getString("search"), searchicon, searchPane);
        // Tab 0 is the favourites tab added first above.
        floatingAppPanel.selectTab(0);
    }

    /**
     * Returns null for an id not in applicationMaps instead of throwing, as do the menu, toolbar
     * and application getters below.
     */
    public AppPopupMenuManager getAppPopUpMenuManager(String appid) {
        if (false == applicationMaps.containsKey(appid)) {
            LOGGER.debug("Application with this  " + appid + " not exists in application folder");
            return null;
        }
        return applicationMaps.get(appid).getPopupMenuManager();
    }

    /**
     * Fills the application panel from the sorted, size-limited list, so buttons follow
     * serial-number order.
     */
    private void initApplicatinGUI() {

        getApplicationPanel().initialize(applications);

    }

    /**
     * Lazily created and then reused, so the tab built in addDefaultTabs and later saveState and
     * clear calls all act on the same panel.
     */
    public ApplicationPanel getApplicationPanel() {
        if (null == applicationPanel) {
            applicationPanel = new ApplicationPanel();
        }
        return applicationPanel;
    }

    public Application getApplication(String appID) {
        if (false == applicationMaps.containsKey(appID)) {
            LOGGER.debug("Application with this  " + appID + " not exists in application folder");
            return null;
        }
        return applicationMaps.get(appID);
    }

    /**
     * Returns the id of the currently visible application.
     * @return the visible application id
     */
    public String getActiveAppId() {
        return ApplicationLauncher.getAppLauncher().getVisibleAppId();
    }

    /**
     * Resets session state after logout: floating panels are hidden, favourites, panel and every
     * application are cleared, base menu and toolbar managers are restored and the key listener is
     * removed, while the loaded application list and map stay for the next init.
     */
    public void clear() {
        //reset init flag to rerun init once login is again done
        initExecuted = false;
        //all float panels should be hidden
        FloatingAppPanel.getInstance().setVisible(false);
        AppRoundButton.getInstance().setVisible(false);
        FavouriteUI.getInstance().clear();
        applicationPanel.clear();
        for (Application application : applicationMaps.values()) {
            application.clear();
        }

        FrameworkUtilities.setMenuManager(ApplicationUtilities.getBaseMenuManager());
        FrameworkUtilities.setToolbarManager(ApplicationUtilities.getBaseToolbarManager());
        ApplicationUtilities.clearAppModules();
        ApplicationLauncher.getAppLauncher().clearAppInfo();
        ApplicationUtilities.setRightPanel(null);
        removeMotorDisabilityListener();
        // Dropping the tooltip makes getFavouriteTooltip build a fresh one on its next call.
        tipComp = null;
        levelMap.clear();

    }

    /**
     * Persists the application panel state and then the favourites.
     */
    public void saveState() {
        getApplicationPanel().saveState();
        FavouriteUI.getInstance().save();
    }

    /**
     * Drops the singleton and the shared map so a later getInstance rescans the applications
     * folder from scratch.
     */
    public void cleanWhileOSGIExit() {
        applicationMaps.clear();
        applications = null;
        instance = null;
        levelMap.clear();
    }

    /**
     * Same as launching with isCommand false and no callback.
     */
    public void launchApplication(String appId) throws InvalidApplicationException {
        launchApplication(appId, false);
    }

    public void launchApplication(String appId, boolean isCommand) throws InvalidApplicationException {
		launchApplication(appId, isCommand , null);
	}
    /**
     * Checks the id here, then hands the launch to ApplicationLauncher; an unknown id throws
     * instead of returning.
     */
    public void launchApplication(String appId, boolean isCommand,ApplicationCallBack callback)
			throws InvalidApplicationException {
		if (false == applicationMaps.containsKey(appId)) {
            LOGGER.debug("Application is not launched because " + appId + " not exists in application folder");
            throw new InvalidApplicationException("application folder not exists");
        }

		ApplicationLauncher.getAppLauncher().launchApplication(appId, isCommand,
				callback);

	}

    public MenuManager getAppMenuManager(String appId) {
        if (false == applicationMaps.containsKey(appId)) {
            LOGGER.debug("Application folder with this " + appId + "is Not Exists");
            return null;
        }
        return applicationMaps.get(appId).getMenuManager();
    }

    public ToolbarManager getAppToolbarManager(String appId) {
        if (false == applicationMaps.containsKey(appId)) {
            LOGGER.debug("Application folder with this " + appId + "is Not Exists");
            return null;
        }
    	return applicationMaps.get(appId).getToolbarManager();
    }

    /**
     * A null callback or an unknown id is logged and ignored, so registration never throws.
     */
    public void registerCallBack(String appId, ApplicationCallBack callback) {
        if (null == callback) {
            LOGGER.debug("Call back is null");
            return;
        }
        if (false == applicationMaps.containsKey(appId)) {
            LOGGER.debug("Application folder with this " + appId + "is Not Exists so registering callback to this " + appId + "not success");
            return;
        }

        getInstance().getApplication(appId).addAppCallBackListeners(callback);
    }

    /**
     * Unknown ids throw; while application launches are stopped, as during logout, it returns
     * false without showing anything.
     */
    public boolean showApplication(final String appId) throws InvalidApplicationException {
        LOGGER.debug("Showing the application started for App: " + appId);
        if (false == applicationMaps.containsKey(appId)) {
            LOGGER.debug("Application folder with this " + appId + "is not Exists ");
            throw new InvalidApplicationException("Invalid application id");
        }

        if (FrameworkCommandProcessor.getInstance().isApplicationLaunchStopped()) {
            LOGGER.debug("Logout started.. Application - " + appId + " cannot be shown");
            return false;
        }

        // On the event thread the launcher's own result is returned; from any other thread the
        // show is queued and true is returned at once, whatever the queued call later yields.
        if (SwingUtilities.isEventDispatchThread()) {
            return ApplicationLauncher.getAppLauncher().showApplication(appId);
        }
        else {

            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                    ApplicationLauncher.getAppLauncher().showApplication(appId);
                }
            });
        }

        return true;
    }

    /**
     * Shows the application with the blank frame flag cleared while it is shown.
     * @param appId the application id
     * @return result of showing the application, or true when deferred to the event thread
     * @throws InvalidApplicationException
     */
    public boolean showApplicationNoBlank(final String appId) throws InvalidApplicationException {
        if (SwingUtilities.isEventDispatchThread()) {
            getInstance().setBlankFrame(false);
            return ApplicationLauncher.getAppLauncher().showApplication(appId);
        }
        else {

            // Off the event thread the queued task clears and restores the flag around its own
            // show call.
            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                    getInstance().setBlankFrame(false);
                    ApplicationLauncher.getAppLauncher().showApplication(appId);
                    getInstance().setBlankFrame(true);
                }
            });
        }
        // Reached on both paths: after a direct show on the event thread, and right after queuing
        // the task on other threads, so the flag is true again when this method returns.
        getInstance().setBlankFrame(true);
        return true;
    }

    /**
     * Delegates to ApplicationUtilities; the module to application mapping is not kept in this
     * class.
     */
    public List<String> getAppIds(String moduleId) {
        return ApplicationUtilities.getAppIds(moduleId);
    }

    public boolean getBlankFrame() {
        return blankFrameFlag;
    }

    public void setBlankFrame(boolean isBlankFrame) {
        blankFrameFlag = isBlankFrame;
    }

    /**
     * Runs only on the event thread; a call from another thread reposts itself there, so the flag
     * check and all GUI work always happen on that thread.
     */
    public void init() {
        if (SwingUtilities.isEventDispatchThread()) {
            if (initExecuted) {
                LOGGER.info("Applicationmanager.init() executed already");
                return;
            }
            LOGGER.info("Applicationmanager.init() started ");
            initExecuted = true;
            // Licenses are validated before the tabs and the application panel are built from the
            // list.
            validateLicenseForApplications();
            addDefaultTabs();
            initApplicatinGUI();
            addMotorDisabilityLister();
            LOGGER.info("Applicationmanager.init() ended ");
            return;
        }

        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                init();
            }
        });
    }

    /**
     * Registers one key listener for all AWT key events in the process; the null check keeps
     * repeated init calls from adding it twice.
     */
    private void addMotorDisabilityLister() {
        if (null == motorDisableOpListener) {
            motorDisableOpListener = new MotorDisableListener();
            Toolkit.getDefaultToolkit().addAWTEventListener(motorDisableOpListener, AWTEvent.KEY_EVENT_MASK);
        }
    }

    /**
     * Unregisters and forgets the listener so the next init can add it again.
     */
    private void removeMotorDisabilityListener() {
        if (null != motorDisableOpListener) {
            Toolkit.getDefaultToolkit().removeAWTEventListener(motorDisableOpListener);
            motorDisableOpListener = null;
        }
    }

    /**
     * validate license for all the applications 
     */
    private void validateLicenseForApplications() {
        for (Application app : applications) {
            app.validateLicense();
        }
    }

    /**
     * Starts from the look-and-feel MenuItem font size; a cached value for the level wins,
     * otherwise the value for that level is read from the portal style configuration and cached.
     * For example, if level 2 is configured as "13", the first call parses 13 and stores "13", and
     * later calls read the cache.
     */
    float getAppMenuLevelFont(int level) {
        float fontSize = UIManager.getFont("MenuItem.font").getSize2D();
        // Any failure inside, such as a missing value or a non-numeric string, is wrapped and then
        // caught by the outer block, logged, and the default size is returned.
        try {
            try {
                if (null != levelMap.get(level)) {
                    fontSize = Float.valueOf(levelMap.get(level));
                }
                else {
                    // A missing configuration or missing descriptor leaves the default size and
                    // caches nothing, so the lookup is repeated on later calls.
                    CommStyleInfo info = CommStyleManager.getInstance().getCommonStyleFromDefaultAndProductStyle("conf/mainfrm/app/portalstyleConfig");
                    if (null != info) {
                        DescContainer desc = info.getAreaDescContainer(0).getDescContainer("AppPopupMenuFontSetting");
                        if (null != desc) {
                            String value = desc.getParasItemValue(level);
                            fontSize = Float.parseFloat(value);
                            levelMap.put(level, value);
                        }
                    }
                }
            }
            catch (Exception ex) {
                throw new ImapClientException(ex.getMessage());
            }
        }
        catch (ImapClientException ex) {
            LOGGER.error("Invalid configuration for font size");
        }

        return fontSize;

    }

    /**
     * Reads a comma-separated red, green, blue triple from the same descriptor; "0,128,255" gives
     * Color(0,128,255).
     */
    Color getAppMenuColor() {
        // Blue is the fallback when the configuration is absent, has no color entry or cannot be
        // parsed.
        Color color = new Color(0, 0, 255);
        try {
            try {
                CommStyleInfo info = CommStyleManager.getInstance().getCommonStyleFromDefaultAndProductStyle("conf/mainfrm/app/portalstyleConfig");
                if (null != info) {
                    DescContainer desc = info.getAreaDescContainer(0).getDescContainer("AppPopupMenuFontSetting");
                    if (null != desc) {
                        String value = desc.getParasItemValue("color");
                        if (value != null) {
                            // Fewer than three parts, non-numeric parts or components outside 0 to
                            // 255 throw, which the outer catch turns into a log entry and the blue
                            // fallback.
                            String[] split = value.split(",");
                            int red = Integer.parseInt(split[0]);
                            int green = Integer.parseInt(split[1]);
                            int blue = Integer.parseInt(split[2]);
                            color = new Color(red, green, blue);
                        }
                    }
                }
            }
            catch (Exception ex) {
                throw new ImapClientException(ex.getMessage());
            }
        }
        catch (ImapClientException ex) {
            LOGGER.error("Invalid configuration for font size");
        }

        return color;

    }

    public boolean isApplcationLaunched(String appId) {
        return ApplicationLauncher.getAppLauncher().isAppLaunched(appId);
    }

    /**
     * Created lazily and reused until clear drops it.
     */
    public TipComponent getFavouriteTooltip() {
        if (null == tipComp) {
            tipComp = new FaviconTooltip();
        }
        return tipComp;
    }

    /**
     * Tooltip that hides itself when the popup menu it is attached to closes.
     */
    private static class FaviconTooltip extends TipComponent {

        private static final long serialVersionUID = 1L;
        private Component parent = null;

        /**
         * Skips the work when the invoker is the remembered parent; for a popup menu invoker it
         * adds a listener that tears the tooltip down when the popup goes away.
         */
        public void setInvoker(Component invoker) {
            if (parent != invoker) {
                super.setInvoker(invoker);
                if (invoker instanceof JPopupMenu) {
                    JPopupMenu menu = (JPopupMenu) invoker;
                    menu.addPopupMenuListener(getPopUpMenuListener());
                }
            }
        }

        /**
         * Each listener removes itself from the popup on close or cancel, hides the tooltip and
         * resets parent, so a later popup starts fresh.
         */
        private PopupMenuListener getPopUpMenuListener() {

            return new PopupMenuListener() {

                @Override
                public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                    // nothing to do here

                }

                @Override
                public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                    JPopupMenu menu = (JPopupMenu) e.getSource();
                    menu.removePopupMenuListener(this);
                    setVisible(false);
                    parent = null;

                }

                @Override
                public void popupMenuCanceled(PopupMenuEvent e) {
                    JPopupMenu menu = (JPopupMenu) e.getSource();
                    menu.removePopupMenuListener(this);
                    setVisible(false);
                    parent = null;

                }
            };
        }
    }

    /**
     * Global keyboard shortcuts: Shift+Space toggles the floating application panel, and the plus
     * key marks the selected favourite-capable menu item.
     */
    private class MotorDisableListener implements AWTEventListener {

        @Override
        public void eventDispatched(AWTEvent event) {
            if (event instanceof KeyEvent) {
                KeyEvent keyEvent = (KeyEvent) event;
                // Only key presses count, so the matching release and typed events are ignored.
                if (keyEvent.getID() == KeyEvent.KEY_PRESSED && keyEvent.isShiftDown() && keyEvent.getKeyCode() == KeyEvent.VK_SPACE) {
                    globalFloatingPanelAction();
                    // Consumed so the Space press does not also reach the focused component.
                    keyEvent.consume();
                }

                else if (keyEvent.getID() == KeyEvent.KEY_PRESSED && (keyEvent.getKeyCode() == KeyEvent.VK_ADD || (keyEvent.isShiftDown() && keyEvent.getKeyCode() == KeyEvent.VK_EQUALS))) {
                    // Either the keypad plus key or Shift with the equals key; unlike Shift+Space,
                    // this event is passed on unconsumed.
                    globalFavLinkAction();
                }

            }
        }

        private void globalFavLinkAction() {

            // Uses the current menu selection path, which ends at the menu item the user has
            // highlighted.
            MenuElement[] paths = MenuSelectionManager.defaultManager().getSelectedPath();

            // A path longer than one element holds a highlighted item under its menu; with none
            // open the key press does nothing.
            if (null != paths && paths.length > 1) {
                MenuElement lastElement = paths[paths.length - 1];
                MenuItem menuItem = lastElement instanceof MenuItem ? (MenuItem) lastElement : null;
                // Acts only on items that are AppMenuItemProperties marked as favourite, and only
                // when the item is enabled.
                if (menuItem instanceof AppMenuItemProperties && ((AppMenuItemProperties) menuItem).isFavourite()) {

                    if (menuItem.isEnabled()) {
                        FavouriteStateMgr.getInstance().click(menuItem);
                    }
                }
            }

        }

        /**
         * Clicks the centre of the round application button to toggle the floating panel.
         */
        private void globalFloatingPanelAction() {

            try {
                Robot robot = new Robot();
                Point point = AppRoundButton.getInstance().getLocationOnScreen();
                // Aims at the button's centre: a button at screen point (100, 200) sized 40 by 30
                // is clicked at (120, 215).
                int panelX = point.x + AppRoundButton.getInstance().getWidth() / 2;
                int panelY = point.y + AppRoundButton.getInstance().getHeight() / 2;
                robot.mouseMove(panelX, panelY);
                // A left press and release produce an ordinary click on the button.
                robot.mousePress(InputEvent.BUTTON1_MASK);
                robot.mouseRelease(InputEvent.BUTTON1_MASK);
            }
            catch (AWTException ex) {
                LOGGER.trace("Exception in Showing floating  panel with robot" + ex);
            }

        }
    }
}
