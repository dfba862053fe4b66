package com.beldatra.iview.framework.windowmanagement.welcomepage;

import com.beldatra.iview.commstyle.commandmng.authority.AuthorityAction;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.MenuItem;
import com.beldatra.iview.framework.Main;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.menumanagement.MenuManager;
import com.beldatra.iview.framework.modulemanagement.BaseModule;
import com.beldatra.iview.framework.modulemanagement.InternalLocalMsg;
import com.beldatra.iview.framework.modulemanagement.ModuleManager;
import com.beldatra.iview.framework.pluginmanagement.Plugin;
import com.beldatra.iview.framework.pluginmanagement.PluginManager;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.FileChooser;
import com.beldatra.iview.util.FileChooserFilter;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Component;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.filechooser.FileFilter;

import org.omg.CORBA.ORB;

/**
 * Module that owns the single welcome page and its workbench manager; all state is static, so
 * every instance of this module shares the same page.
 */
public class WelcomeManager extends BaseModule {
    public static final SerialNumberComparator SL_NUMBER_COMPTR = new SerialNumberComparator();

    public static HashMap<WBpopupMenuItems, Boolean> popupvisibilemap = null;

    static Thread welcomeLoadThread = null;

    // Loggers
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(WelcomeManager.class, "IVIEW");

    private static final String MODULE_NAME = "WelcomePage";

    private static WelcomePage welcomePage = null;

    private static boolean isInitialization = true;

    private static boolean isSystemLoaded = false;

    private static WorkbenchManager workbenchManager;

    private static final String CLIENT_SETTING_CLASSNAME = "com.beldatra.iview.framework.windowmanagement.welcomepage.WelcomePageSetting";

    // The following is a flag used to indicate whether menu item "Add Link..." 
    // will be shown when invoking "Create Workbench" menu in Welcome Page
    private static boolean showAddWBLinkMenuItem = true;

    // The following is a flag used to indicate whether menu item "Import Workbench..." 
    // will be shown when invoking "Create Workbench" menu in Welcome Page
    private static boolean showImportWBMenuItem = true;

    // The following is a flag used to indicate whether menu item "Export Workbench..." 
    // will be shown when invoking "Create Workbench" menu in Welcome Page
    private static boolean showExportWBMenuItem = true;

    private static LoadButtonThread loadBtnThread = null;

    public enum WBpopupMenuItems {
        CreateShortCut, ArrangeIconByName, Paste, ModifyLink, RemoveLink, CutLink, CopyLink, Workbench_ModifyLink, Workbench_RemoveLink
    };

    private static int settingKey = -1;

    private static HashMap<String, CommStyleInfo> welcomeButtonCommStyleMap = new HashMap<String, CommStyleInfo>();

    static {
        // Every popup menu item starts visible until setMenuItemVisibility overrides it.
        popupvisibilemap = new HashMap<>();

        popupvisibilemap.put(WBpopupMenuItems.CreateShortCut, true);
        popupvisibilemap.put(WBpopupMenuItems.ArrangeIconByName, true);
        popupvisibilemap.put(WBpopupMenuItems.Paste, true);
        popupvisibilemap.put(WBpopupMenuItems.ModifyLink, true);
        popupvisibilemap.put(WBpopupMenuItems.RemoveLink, true);
        popupvisibilemap.put(WBpopupMenuItems.CutLink, true);
        popupvisibilemap.put(WBpopupMenuItems.CopyLink, true);
        popupvisibilemap.put(WBpopupMenuItems.Workbench_ModifyLink, true);
        popupvisibilemap.put(WBpopupMenuItems.Workbench_RemoveLink, true);

    }

    /**
     * Constructor Creates an instance.
     */
    public WelcomeManager(ModuleManager moduleMgr, ORB orbRef, String terminalIdValue, String instanceIdValue) {

        super(moduleMgr, orbRef, terminalIdValue, instanceIdValue);
    }

    public WelcomeManager(ModuleManager moduleMgr) {
        super(moduleMgr);
    }

    @Override
    public String getModuleName() {
        return MODULE_NAME;
    }

    @Override
    public void initialize() {
        // Thread hook on main thread for loadWelcomePage thread join for not dispatching further command until the welcome page loaded
        Thread loadwelcomeThread = FrameworkCommandProcessor.getInstance().getWelcomeThread();
        if (null != loadwelcomeThread && loadwelcomeThread.isAlive()) {
            try {
                LOGGER.trace("loadwelcomeThread start joined to main thread");
                CommonUtil.joinThread(loadwelcomeThread);
                LOGGER.trace("loadwelcomeThread joined to the main thread");
            } catch (InterruptedException ex) {
                LOGGER.trace(ex.getMessage(), ex);
            }

        }

    }

    @Override
    protected void postSystemLoadingFinished() {
        // Once the system has finished loading, reload the extension points if required
        // and show the welcome page.

        initExtensionPointAndShow();
    }

    @Override
    protected void postSequencedInit() {
        // The mini client never builds or shows the welcome page, so there is nothing to wait for.
        if (null != Main.instance() && Main.instance().isMiniClient()) {
            return;
        }
        // Thread hook on main thread for joining welcomeLoadthread
        if (welcomeLoadThread != null && welcomeLoadThread.isAlive()) {
            try {
                LOGGER.trace("postSequencedInit welcomeLoadThread start joined to main thread");
                CommonUtil.joinThread(welcomeLoadThread);
                LOGGER.trace("postSequencedInit welcomeLoadThread joined to the main thread");
            } catch (InterruptedException ex) {
                LOGGER.trace(ex.getMessage(), ex);
            }
        }

        if (false == FrameworkCommandProcessor.getInstance().isAppStyle()) {
            if (FrameworkUtilities.getWindowTabbedManager().isDefaultTabIconVisible()) {
                welcomePage.setFrameIcon(welcomePage.getFrameIcon());
            } else {
                welcomePage.setFrameIcon(null);
            }
        }
    }

    public static void load() {
        initializeWelcomePage(false);
    }

    /**
     * Builds a fresh page and workbench manager. From the menu the page is filled and shown on the
     * calling thread; otherwise it is filled on a background thread that later steps join before
     * using the page.
     */
    private static void initializeWelcomePage(boolean fromMenu) {
        try {

            // Any exception here is wrapped so the outer handler alone decides the outcome.
            try {
                //To clear the old welcome page button info map
                clearWelcomeButtonInfoMap();
                welcomePage = new WelcomePage(fromMenu);
                workbenchManager = new WorkbenchManager();

                if (fromMenu) {
                    welcomePage.initWelcomePage(workbenchManager);
                    if (ConfigUtilities.isDraggableLayout()) {
                        // read workbench links by products
                        welcomePage.loadWorkBenchInfos(false);
                    }
                    showWelcomePage(fromMenu);
                } else {
                    // Initialize the welcome page in a background thread
                    welcomeLoadThread = new Thread("initializeWelcomePage") {
                        @Override
                        public void run() {
                            welcomePage.initWelcomePage(workbenchManager);
                            if (ConfigUtilities.isDraggableLayout()) {
                                // read workbench links by products
                                welcomePage.loadWorkBenchInfos(false);
                            }
                        }
                    };
                    welcomeLoadThread.setName("InitWelcomePage");
                    // Set to maximum priority because the main thread blocks on this thread in
                    // initialize and postSequencedInit.
                    welcomeLoadThread.setPriority(Thread.MAX_PRIORITY);
                    CommonUtil.startThread(welcomeLoadThread);
                }

            } catch (Exception ex) {
                throw new ImapClientException(ex);
            }
        } catch (ImapClientException ex) {
            // Both references are reset on failure, so a later getWelcomePageReference call tries
            // to build the page again instead of using a half-built one.
            welcomePage = null;
            workbenchManager = null;
            LOGGER.error("Unable to initialize welcome frame : ");
            LOGGER.error(ex.getMessage(), ex);
        }

    }

    private static void showWelcomePage(boolean fromMenu) {
        if (null != Main.instance() && Main.instance().isMiniClient()) {
            return;
        }

        boolean flag = ConfigUtilities.isEnableWelcomePage() || fromMenu;
        boolean appStyle = FrameworkCommandProcessor.getInstance().isAppStyle();

        //Sequential load. Call jbInit amd other msg(initwelcomeframe) may come together.
        if (false == appStyle && false == WelcomePage.jbInitCalled) {
            welcomePage.jbInit();
        }

        // The window is registered only if the page is enabled or was asked for from the menu, and
        // only on the first show unless showing after relogin is enabled.
        if (false == appStyle && flag && (ConfigUtilities.isEnableAfterRelogin() || isInitialization)) {
            FrameworkUtilities.getWindowManager().registerWindow(welcomePage);
            isInitialization = false;
        }

        if (false == appStyle && ConfigUtilities.isDraggableLayout()) {
            workbenchManager.clickSelectedWBench();
        }

        // An automatic show clears the loaded flag; lowPriorityInitAfterLoaded sets it again once
        // loading finishes.
        if (!fromMenu) {
            isSystemLoaded = false;
        }

    }

    /**
     * Unlike getWelcomeRef, this builds the page if needed and then registers and activates its
     * window.
     */
    public static WelcomePage getWelcomePage() {
        getWelcomePageReference();

        if (null != welcomePage) {
            FrameworkUtilities.getWindowManager().registerWindow(welcomePage);
            FrameworkUtilities.getWindowManager().activateWindow(welcomePage.getWindowId());
        }
        return welcomePage;
    }

    /**
     * returns the welcome page window, initializing it if required
     * @return the welcome page
     */

    public static WelcomePage getWelcomePageReference() {

        if (null == welcomePage) {
            // Marks this as a first show, so showWelcomePage registers the window even when
            // re-registering after relogin is disabled.
            isInitialization = true;
            initializeWelcomePage(true);

            Thread showBubbleThread = new Thread() {
                @Override
                public void run() {
                    FrameworkCommandProcessor.getInstance().showWelcomeBubble();
                }
            };

            CommonUtil.startThread(showBubbleThread);
        }

        return welcomePage;
    }

    /**
     * stops the data in the welcome browser
     */
    @Override
    public  void stop() {

        // Teardown order: the page data is cleared, then the workbench manager is cleaned up and
        // dropped, and only then are the page components removed and the window disposed.
        if (welcomePage != null) {
            welcomePage.clear();
            if (workbenchManager != null) {
                workbenchManager.cleanUp();
                workbenchManager = null;
            }
            welcomePage.removeAll();
            welcomePage.dispose();
            welcomePage = null;
        }
    }

    /**
     * @return welcome page reference without auto initialization.
     */
    public static WelcomePage getWelcomeRef() {
        return welcomePage;
    }

    public static final WorkbenchManager getWorkbenchManager() {
        return workbenchManager;
    }

    /**
     * A null plugin name means the common style file; otherwise the file belongs to a plugin
     * folder. Returns false when that plugin is not found or the write fails.
     */
    public static boolean writeCommInfo(CommStyleInfo info) {
        String pluginName = info.getPluginName();

        if (null == pluginName) {
            CommStyleManager.getInstance().writeToUser(info);
            return true;
        } else {
            Plugin plugin = PluginManager.getInstance().getPluginFromFolder(pluginName);
            try {
                if (null == plugin) {
                    return false;
                }
                plugin.getIntegrateCommStyleReader().writeToUser(info);
                return true;
            } catch (IOException e) {
                LOGGER.trace(e.getMessage(), e);
                return false;
            }
        }

    }

    /**
      * 
      * @param info
      * @return true if writing information to all users is success, false otherwise
      */
    static boolean writeAllUserCommInfo(CommStyleInfo info) {
        String pluginName = info.getPluginName();

        // For the common style file this returns true even when no page exists or the write
        // throws; only the plugin branch reports failure.
        if (null == pluginName) {
            try {
                if (null != welcomePage) {
                    String path = convertToAllUserPath(info.getFileName());
                    welcomePage.writeToPath(info, path);
                }
            } catch (IOException e) {
                LOGGER.trace(e.getMessage(), e);
            }
            return true;
        } else {
            Plugin plugin = PluginManager.getInstance().getPluginFromFolder(pluginName);
            try {
                if (null == plugin) {
                    return false;
                }
                plugin.getIntegrateCommStyleReader().writeToAllUsers(info);
                return true;
            } catch (IOException e) {
                LOGGER.trace(e.getMessage(), e);
                return false;
            }
        }
    }

    /**
     * Maps a per-user or packaged style file name to the matching file under the all-users style
     * directory.
     */
    private static String convertToAllUserPath(String fileName) {
        CommStyleManager commMgr = CommStyleManager.getInstance();
        String convertedFileName = fileName;
        convertedFileName = CommonUtil.getNormalizedString(convertedFileName);
        String userinfoDir = commMgr.getAllUsersInfoStyleDir();

        // The name is rewritten only when an all-users directory is configured and the name starts
        // with one of the three style prefixes; otherwise the normalized name is returned as is.
        if (userinfoDir != null && 0 < userinfoDir.length()) {
            String tail = "";
            // Example: "style/defaultstyle/a.xml" becomes the all-users directory followed by
            // "a.xml".
            if (CommonUtil.checkStartsWith(convertedFileName, "style/defaultstyle/")) {
                tail = convertedFileName.substring("style/defaultstyle/".length());
                convertedFileName = userinfoDir + tail;
            } else if (CommonUtil.checkStartsWith(convertedFileName, "style/productstyle/")) {
                tail = convertedFileName.substring("style/productstyle/".length());
                convertedFileName = userinfoDir + tail;
            } else if (CommonUtil.checkStartsWith(convertedFileName, "style/users/")) {
                // Skips the prefix plus the user name, so "style/users/bob/a.xml" with user "bob"
                // leaves "/a.xml" and becomes the all-users directory followed by "/a.xml".
                tail = convertedFileName.substring("style/users/".length() + commMgr.getUsername().length());
                convertedFileName = userinfoDir + tail;
            }
        }

        return convertedFileName;
    }

    @Override
    public  Object processEvent(InternalLocalMsg msg) {

        // On exit or logout the workbenches are saved, the settings entry is removed and the page
        // runs its pre-logout save. The returned value is always null.
        if (msg == InternalLocalMsg.MSG_EXIT_TERMINAL || msg == InternalLocalMsg.MSG_LOGOUT) {
            if (null != workbenchManager && null != getWelcomeRef() && ConfigUtilities.isDraggableLayout()) {
                // save user preference. If workbenches were removed previously in the settings manager, it should be reflected... 
                workbenchManager.saveWorkbenches();
            }
            // settingKey stays -1 until lowPriorityInitAfterLoaded registers the settings page, so
            // nothing is removed before that.
            if (settingKey > -1) {
                FrameworkUtilities.getSystemSettingsManager().removeSetting(settingKey);
            }
            if (null != welcomePage) {
                boolean preLogout = welcomePage.preLogoutSaveTask();
                LOGGER.trace("Prelogout of welcome page is =" + preLogout);
            }
        }
        return null;
    }

    public static void updateWelcomePage() {

        if (null != welcomePage) {
            welcomePage.updateWelcomePage();
        }
    }

    @Override
    protected void lowPriorityInitAfterLoaded() {
        // Sets the loaded flag that lets later button loads refresh the page, and registers the
        // client settings page with sequence "400".
        if (!Main.instance().isMiniClient() && false == FrameworkCommandProcessor.getInstance().isAppStyle()) {
            isSystemLoaded = true;
            welcomePage.refreshWelcomePage();
            settingKey = FrameworkUtilities.getSystemSettingsManager().addClientModuleSettingsWithSequence("400", CLIENT_SETTING_CLASSNAME,
                    getModuleName());
        }
    }

    /**
     * 
     * @param fileName
     * @param pluginName
     * @return CommStyle info object
     */
    static CommStyleInfo readCommInfo(String fileName, String pluginName) {
        // Returns null when the named plugin is not found.
        if (null == pluginName) {
            return CommStyleManager.getInstance().getUserCommonStyleFile(fileName);

        } else {
            Plugin plugin = PluginManager.getInstance().getPluginFromFolder(pluginName);
            if (null == plugin) {
                return null;
            }
            return plugin.getIntegrateCommStyleReader().getUserCommStyleInfo(fileName);
        }
    }

    public static ButtonValidationInfo validateButtonInfo(ButtonInfo info, boolean validateName) {
        if (null == info) {
            throw new IllegalArgumentException("Info object is null.");
        }
        return validateInfo(info.getFullName(), validateName);
    }

    /**
     * 
     * @param fullName
     * @param validateName
     * @return validation result, with error id 1 if the button already exists
     */
    static ButtonValidationInfo validateInfo(String fullName, boolean validateName) {
        boolean exist = false;

        if (null != welcomePage) {
            if (validateName) {
                exist = welcomePage.isButtonExist(fullName);
            }
        }

        int errorId = 0;
        String msg = "";

        if (exist) {
            errorId = 1;
            msg = WelcomeUtilities.res.getString("Button_Exist");
        }
        return new ButtonValidationInfo(errorId, msg);
    }

    private static void initExtensionPointAndShow() {
        // Workbench and category state are rebuilt only when the launcher factory asks for the
        // extensions to be reloaded; the page is shown either way.
        if (IWBLauncherFactory.forceLoadExtensions()) {
            WorkbenchManager.clear();
            CategorySettings.clear();
            reinitWelcomePageExtensionPoint();
        }

        showWelcomePage(false);
    }

    /**
     * Replaces the current page and workbench manager with new ones built on the calling thread.
     */
    private static void reinitWelcomePageExtensionPoint() {
        //To clear the old welcome page button info map
        clearWelcomeButtonInfoMap();

        welcomePage = new WelcomePage(false);
        workbenchManager = new WorkbenchManager();

        welcomePage.initWelcomePage(workbenchManager);
        if (ConfigUtilities.isDraggableLayout()) {
            // read workbench links by products
            welcomePage.loadWorkBenchInfos(false);
        }
    }

    /**
     * set the showAddWBLinkMenuItem 
     * 
     * @param showAddWBLinkItem A flag used to indicate whether menu item "Add Link..." 
     * 		will be shown when invoking "Create Workbench" menu in Welcome Page
     */
    public static void setShowAddWBLinkMenuItem(boolean showAddWBLinkItem) {
        showAddWBLinkMenuItem = showAddWBLinkItem;
    }

    /**
     * set the showImportWBMenuItem
     * 
     * @param showImportWBItem A flag used to indicate whether menu item "Import Workbench..." 
     * 		will be shown when invoking "Create Workbench" menu in Welcome Page
     */
    public static void setShowImportWBMenuItem(boolean showImportWBItem) {
        showImportWBMenuItem = showImportWBItem;
    }

    /**
     * set the showExportWBMenuItem
     * 
     * @param showExportWBItem A flag used to indicate whether menu item "Export Workbench..." 
     * 		will be shown when invoking "Create Workbench" menu in Welcome Page
     */
    public static void setShowExportWBMenuItem(boolean showExportWBItem) {
        showExportWBMenuItem = showExportWBItem;
    }

    /**
     * obtain the flag
     * 
     * @return the showAddWBLinkMenuItem A flag used to indicate whether menu item "Add Link..." 
     * 		will be shown when invoking "Create Workbench" menu in Welcome Page
     */
    public static boolean isShowAddWBLinkMenuItem() {
        return showAddWBLinkMenuItem;
    }

    /**
     * obtain the flag
     * 
     * @return the showImportWBMenuItem A flag used to indicate whether menu item "Import Workbench..." 
     * 		will be shown when invoking "Create Workbench" menu in Welcome Page
     */
    public static boolean isShowImportWBMenuItem() {
        return showImportWBMenuItem;
    }

    /**
     * obtain the flag
     * 
     * @return the flag
     */
    public static boolean isShowExportWBMenuItem() {
        return showExportWBMenuItem;
    }

    /**
     * Getting the WelcomeButton id in the welcome page link area from the given menu set id,menu id and menu item id
     * 
     * @param menuSetId
     * @param menuId
     * @param menuItemId
     * @return id of the welcome button
     */
    public static String getWelcomeButtonID(String menuSetId, String menuId, String menuItemId) {
        MenuManager menuMng = FrameworkUtilities.getMenuManager();

        if (null != menuMng && null != menuSetId && null != menuId && null != menuItemId) {
            // Get menu item from menu manager
            Component comp = menuMng.getMenuItem(menuSetId, menuId, menuItemId, true);

            if (comp instanceof MenuItem) {
                MenuItem menuItem = (MenuItem) comp;
                AbstractAction action = menuItem.getMenuItemAction();
                // A null action passes this check, and casting null keeps it null for the lookup
                // below.
                if (action instanceof AuthorityAction || null == action) {
                    // Get welcome button which is the same command with the given menu item
                    if (null != welcomePage) {
                        WelcomeTextButton btn = welcomePage.getAvailableSameCommandButton(menuItem.getCommand(), (AuthorityAction) action, menuItemId);
                        if (null != btn) {
                            return btn.getDescName();
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Getting the list with the menuItem ID and the corresponding Welcome Button ID.
     * 
     * @param menuItemLst List contains menu items
     * @return welcome button ID list
     */
    public static List<String> getWelcomeButtonID(List<MenuItem> menuItemLst) {

        // Returns null for a null or empty list or when no page exists, so callers must tell null
        // apart from an empty result.
        if (null != menuItemLst && menuItemLst.size() > 0) {
            LOGGER.trace("Start  getWelcomeButtonID size = " + menuItemLst.size() + "Time = " + System.currentTimeMillis());
            if (null != welcomePage) {
                LOGGER.trace("End  getWelcomeButtonID " + menuItemLst.size() + "Time = " + System.currentTimeMillis());
                ArrayList<String> resultLst = welcomePage.getAvailableSameCommandButton(menuItemLst);
                LOGGER.trace("End  getWelcomeButtonID Time = " + System.currentTimeMillis());
                return resultLst;
            }
        }
        return null;
    }

    public static ArrayList<FileFilter> getWelcomePageImageFilters() {
        // Capacity 4 matches the three single-type filters plus the combined filter added last.
        ArrayList<FileFilter> chooserList = new ArrayList<FileFilter>(4);

        FileChooserFilter allFilter = new FileChooserFilter();
        allFilter.addExtension("jpg");
        allFilter.addExtension("gif");
        allFilter.addExtension("png");
        allFilter.setDescription(WelcomeUtilities.res.getString("All_Files") + " (*.jpg, *.gif, *.png)");
        allFilter.setExtensionListInDescription(false);

        chooserList.add(FileChooser.JPG_FILECHOOSERFILTER);
        chooserList.add(FileChooser.GIF_FILECHOOSERFILTER);
        chooserList.add(FileChooser.PNG_FILECHOOSERFILTER);
        chooserList.add(allFilter);

        return chooserList;
    }

    /**
     * Merges the given flags into the defaults; items not in the map keep their current
     * visibility, and a null or empty map changes nothing.
     */
    public static void setMenuItemVisibility(HashMap<WBpopupMenuItems, Boolean> popupmap) {

        if (popupmap != null && !popupmap.isEmpty()) {
            popupvisibilemap.putAll(popupmap);
        } else
            return;
    }
    

    public static void addWelcomeButtonInfoToMap(String path, CommStyleInfo info){
    
        
        LOGGER.debug("IT- adding welcome button comm style info for path "+path);
        welcomeButtonCommStyleMap.put(path, info);
    }
    
    public static CommStyleInfo getWelcomeButtonInfo(String path){
        return welcomeButtonCommStyleMap.get(path);
    }
    
    /**
     * While the loader thread runs and has not yet set its load flag, requests are queued as
     * tasks; otherwise the file is read at once on the calling thread.
     */
    public static void loadWelcomeButtons(String fileName, String pluginId){
    	LoadButtonThread loadButtonThread = getLoadButtonThread();
    	if(null != loadButtonThread && !loadButtonThread.isInterrupted()){
    		if(loadButtonThread.getIsLoadFlag()){
    			loadWelcomeButtonsfromFile(fileName, pluginId);
    		}else{
    			LoadButtonTask task = new LoadButtonTask(fileName, pluginId);
            	loadButtonThread.addLoadButtonTask(task);
    		}
    	}else{
    		loadWelcomeButtonsfromFile(fileName, pluginId);
    	}
    	
    }
    
    /**
     * Get LoadButtonThread instance.
     * @return LoadButtonThread
     */
    public static LoadButtonThread getLoadButtonThread(){
    	return loadBtnThread;
    }
    
    /**
     * Start Load button thread if not yet started.
     */
    public static void startLoadButtonThread(){
        // Only one loader thread is started; it is started again only after
        // setLoadButtonThreadNull clears the reference.
        if(null == loadBtnThread){
        	loadBtnThread = new LoadButtonThread();
        	loadBtnThread.setName("LoadWelcomeButtonThread");
        	CommonUtil.startThread(loadBtnThread);
        }
    }
    
    /**
     * Set the load button thread reference to null.
     */
    public static void setLoadButtonThreadNull(){
    	loadBtnThread = null;
    }

    /**
     * load the welcome buttons from the files and populate in welcome page and workbench
     * 
     * @param fileName - CommStyle file name suppose commstyle.xml
     * @param pluginId id of the plugin owning the file, or null/empty for the common style file
     */
    public static void loadWelcomeButtonsfromFile(String fileName, String pluginId){

        // Nothing is loaded until both the page and the workbench manager exist.
        if(null == fileName || null == workbenchManager || null == welcomePage) return;

        // A pluginId that is null or only whitespace selects the common style file.
        boolean isPluginIdLength = null == pluginId || pluginId.trim().length() == 0;
        
        CommStyleInfo info = null;
        
        if(isPluginIdLength){
        	// When pluginId is null
            info = CommStyleManager.getInstance().getCommonStyleFile(fileName, true);
            // A common style file that cannot be read stops the load before any workbench or
            // button is touched.
            if(info == null){
            	LOGGER.trace("CommStyle file is invalid");
            	return;
            }
            info.setRelatFileName(fileName);
            
            if (ConfigUtilities.isDraggableLayout()) {
                workbenchManager.readWorkbenchInfo(info);
            }
            
            welcomePage.readWelcomeButtonInfo(info, null);
        }else{
        	Plugin plugin = PluginManager.getInstance().getPlugin(pluginId);
            // Buttons of a plugin that cannot be found are left out without any error.
            if(null == plugin){
            	//If plugin can't be found, the buttons will not be loaded into welcome page.
            	return;
            }
            
            // Read the commstyle file from the all users location or from the user location
            boolean checkWelcomePageReference = getWelcomePageReference()!= null && getWelcomePageReference().isAllUsersLocation();
            if(checkWelcomePageReference)
            	info  = plugin.getIntegrateCommStyleReader().getAllUserCommStyleInfo(fileName);
            else
            	info  = plugin.getIntegrateCommStyleReader().getUserCommStyleInfo(fileName);
            
            if (ConfigUtilities.isDraggableLayout()) {
                workbenchManager.readWorkbenchInfo(info);
            }
            
            //Add the button to the welcomePage.
            welcomePage.readWelcomeButtonInfo(info, pluginId);
        }
        
        if (ConfigUtilities.isDraggableLayout()) {
            welcomePage.loadWorkBenchInfos(true);
        }
        
        
      //Sequential load. Call jbInit amd other msg(initwelcomeframe) may come together.
        if(!WelcomePage.jbInitCalled)
            welcomePage.jbInit();
        
        // The page is refreshed only after system loading has finished; before that the buttons
        // are shown by the refresh done in lowPriorityInitAfterLoaded.
        if (isSystemLoaded) {
            welcomePage.refreshWelcomePage();
        }
    }
    

    /**
     * Called before each new page is built so button style info from an earlier page is not kept.
     */
    public static void clearWelcomeButtonInfoMap(){
        
        LOGGER.debug("IT- clearing welcome style info map");
        welcomeButtonCommStyleMap.clear();
    }
}
