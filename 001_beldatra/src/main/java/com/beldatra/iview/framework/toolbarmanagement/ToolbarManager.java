/*
 * A framework module that owns the main Toolbar component and exposes its operations to the rest
 * of the client, mostly by forwarding each call straight to that component. Construction registers
 * the module and runs init, which creates the toolbar and hooks its popup listener into the main
 * menu manager. reinitialize empties the toolbar and reloads it from the main configuration, then
 * from extension paths, then from started plugins. It then adjusts buttons for OTP and portal
 * clients and shows the toolbar. Logout and terminal-exit events save positions and clear lock
 * info and settings. Several load methods refuse to act in a mini client.
 */
package com.beldatra.iview.framework.toolbarmanagement;

import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.ToolBarButton;
import com.beldatra.iview.commstyle.commini.ToolGroup;
import com.beldatra.iview.commstyle.commini.ToolGroupSet;
import com.beldatra.iview.commstyle.commini.UIObjMng;
import com.beldatra.iview.corbahelpers.DataShareInterface;
import com.beldatra.iview.framework.Main;
import com.beldatra.iview.framework.applicationmanagement.ApplicationLauncher;
import com.beldatra.iview.framework.applicationmanagement.ApplicationManager;
import com.beldatra.iview.framework.applicationmanagement.ApplicationUtilities;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.lookandfeel.UIStyleTool;
import com.beldatra.iview.framework.mainframe.MDIFrame;
import com.beldatra.iview.framework.menumanagement.MenuManager;
import com.beldatra.iview.framework.modulemanagement.BaseModule;
import com.beldatra.iview.framework.modulemanagement.InternalLocalMsg;
import com.beldatra.iview.framework.modulemanagement.ModuleManagementException;
import com.beldatra.iview.framework.modulemanagement.ModuleManager;
import com.beldatra.iview.framework.pluginmanagement.Plugin;
import com.beldatra.iview.framework.pluginmanagement.PluginManager;
import com.beldatra.iview.framework.pluginmanagement.spi.IntegrateCommStyleReader;
import com.beldatra.iview.framework.terminalmanagement.TerminalManager;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.templates.toolbar.Toolbar;
import com.beldatra.iview.templates.toolbar.ToolbarLockInfo;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.UIManager;

import org.omg.CORBA.ORB;

/**
 * Toolbar manager class.
 * This manager controlls the toolbar, include loading toolbar,
 * hiding a button, an so on.<br />
 *
 * @see IToolbarManager
 */
public class ToolbarManager
    extends BaseModule implements IToolbarManager
{
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.
        getLogger(ToolbarManager.class, "IVIEW");
    /**
     * Group set id used for every main-toolbar load made by this class.
     */
    private static final String MAINTOOL_GROUPSET_NAME = "mainTool";
    private static final String UNDEFINED_MODULE_NAME = "toolbar module(undefined)";

    /**
     * Toolbar component.<br />
     */
    protected Toolbar toolbarComponent = null;



    /**
     * Each constructor overwrites this default with its argument, which may itself be null.
     */
    protected String moduleName = UNDEFINED_MODULE_NAME;

    /**
     * Set by init through the "mainmenumanager" lookup and left null when the lookup fails; the
     * popup listener is then never registered.
     */
    protected MenuManager menuManager = null;

    public ToolbarManager(ModuleManager moduleMgr, ORB orbRef,
                          String terminalIdValue,
                          String instanceIdValue,
                          String moduleName) throws ModuleManagementException {
        super(moduleMgr, orbRef, terminalIdValue, instanceIdValue);
        this.moduleName = moduleName;
        // init runs last, after the base module is built and registered, and its menu-manager
        // lookup goes through the base module's getLocalReference.
        register(this);
        init();
    }
    
    public ToolbarManager(ModuleManager moduleMgr, ORB orbRef,
            String terminalIdValue,
            String instanceIdValue,
            String moduleName,String appId) throws ModuleManagementException {
		super(moduleMgr, orbRef, terminalIdValue, instanceIdValue);
		this.moduleName = moduleName;
		register(this);
		// This variant calls init(appId) instead of init(). That method is empty here, so no
		// Toolbar is created and toolbarComponent stays null unless a subclass overrides
		// init(String).
		init(appId);
    }

    public ToolbarManager(ModuleManager moduleMgr,
                          String moduleName) throws ModuleManagementException {

        // Convenience form that passes null for the ORB, terminal id and instance id.
        this(moduleMgr, null, null, null, moduleName);
    }

    public void init() {

        toolbarComponent = new Toolbar(null);
        toolbarComponent.setSaveLock("main_toolbar_component");
        toolbarComponent.setBackground(UIStyleTool.getTOOLBAR_BACKGROUND());
        
        try {
        	// A failed lookup is logged and leaves menuManager null; construction still completes.
        	menuManager = (MenuManager)getLocalReference("mainmenumanager");
        }
        catch(ModuleManagementException ex) {
            LOGGER.error("get MenuManager Exception ");
            LOGGER.warn(ex.getMessage(), ex);
        }
        if (menuManager != null){
            menuManager.addMouseListener(toolbarComponent.getPopupMenuListener());
        }
    }
    
    /**
     * Empty hook for the appId constructor; a subclass can override it to build its own toolbar.
     */
    protected void init(String appId) {
    }


    /**
     * Reloads the toolbar groups from the configuration and the plugins.
     */
    public void reinitialize() {
        // Settings are cleared, children removed and current settings disabled before reloading,
        // so the reload starts from an empty toolbar. Settings are enabled again only at the very
        // end of this method.
        super.reinitialize();
        toolbarComponent.clearSettings();
        toolbarComponent.removeAll();
        toolbarComponent.enableCurrentSettings(false);

        boolean checkMainInstanceIsMiniClient = null != Main.instance()
        && Main.instance().isMiniClient();
        // A mini client stops here: the toolbar stays empty with current settings disabled, and
        // nothing is loaded or shown.
        if (checkMainInstanceIsMiniClient) {
            return;
        }

        // The main configuration goes in first with a plain load, before any extension or plugin
        // groups.
        loadToolbarButtonGroups("conf/mainfrm/toolbar", MAINTOOL_GROUPSET_NAME);
        String[] extPaths = new String[16];

        // Choosing the extension list: in app style the product-and-default list is used only when
        // no productlib folder exists under the working directory. Outside app style,
        // Main.extPaths is used.
        if (FrameworkCommandProcessor.getInstance().isAppStyle()) {
            File productlibFolder = new File(CommonUtil.getSystemProperty(
                "user.dir") + "/productlib");
            if (false == productlibFolder.exists()) {
                extPaths = FrameworkCommandProcessor.getInstance().
                           getExtPathsFromProductAndDefault();
            }
        } else {
            extPaths = Main.extPaths;
        }
        // Whatever its source, the list passes through the filter; a null result skips the
        // extension loop entirely.
        extPaths = FrameworkCommandProcessor.getInstance().
                             getFilteredExtPaths(extPaths);
        // Each extension is read from conf/<ext>/toolbar, or conf/<ext>/app/toolbar in app style.
        // For example, ext "alarm" in app style gives "conf/alarm/app/toolbar".
        String toolbarPath = "/toolbar";
        if (FrameworkCommandProcessor.getInstance().isAppStyle()) {
            toolbarPath = "/app/toolbar";
        }
        if(extPaths!=null){
            for(int i=0;i<extPaths.length;i++){
                loadDynamicToolbarGroupOfExtPath("conf/" +
                                              extPaths[i] +
                                              toolbarPath,
                                              MAINTOOL_GROUPSET_NAME,
                                              extPaths[i]);
            }

        }
        // Plugin groups load after extension groups, also into the main group set.
        loadToolbarGroupFromPlugin();

        boolean checkMainInstanceHasOTP = null != Main.instance()
            && Main.instance().isClienthasOTP();
        if (checkMainInstanceHasOTP) {
            // With OTP, the Logout button in the System group is disabled but stays visible.
            ToolBarButton button = getToolBarButton(
                MAINTOOL_GROUPSET_NAME, "System", "Logout");
            if (null != button) {
                LOGGER.info(
                    "opt is found , logout toolbar button is disabled");
                button.setEnabled(false);
            }
        }
        
        
        boolean checkMainInstanceIsPortalClient = null != Main.instance()
        && Main.instance().isPortalClient();
        if (checkMainInstanceIsPortalClient) {
            // A portal client hides the Logout and FullScreen buttons of the System group, then
            // asks the terminal manager, if there is one, to refresh the lock icon.
            ToolBarButton button = getToolBarButton(
                MAINTOOL_GROUPSET_NAME, "System", "Logout");
            if (null != button) {
                LOGGER.info(
                    " portal launch, button is found , logout toolbar button should be inviisble ");
                setToolbarButtonVisible(false, MAINTOOL_GROUPSET_NAME, "System", "Logout");
            }
            ToolBarButton fullScreenButton = getToolBarButton(
                    MAINTOOL_GROUPSET_NAME, "System", "FullScreen");
                if (null != fullScreenButton) {
                    LOGGER.info(
                        " portal launch, button is found , full screen toolbar button should be invisible ");
                    setToolbarButtonVisible(false, MAINTOOL_GROUPSET_NAME, "System", "FullScreen");
                }
            TerminalManager tm = FrameworkUtilities.getTerminalManager();
            if (null != tm) {
		          tm.updateToolBarLockIcon();
            }
        }

        if (menuManager != null) {
            menuManager.addMouseListener(toolbarComponent.getPopupMenuListener());
        }
        // Layout is updated after all groups are loaded, and toolbar items of modules reported as
        // failed are filtered out afterwards.
        toolbarComponent.updateToolbarSafely();

        filterModuleToolbar(FrameworkCommandProcessor.getInstance().getFailedModules());

        // A failure in resetLockInfo is wrapped, then logged, and reinitialize carries on.
        try {
            try {
                    toolbarComponent.resetLockInfo();
            }
            catch(Exception e) {
                throw new ImapClientException(e);
            }
        } catch(ImapClientException e) {
            LOGGER.error(e.getMessage(),e);
        }

        // Original positions are recorded after loading, filtering and the lock reset, so they
        // describe the rebuilt layout.
        toolbarComponent.setOriginalComponentsPositions();
        
        toolbarComponent.refreshOriginal();

        // The toolbar and its frame area are shown only when neither full-screen mode nor
        // hide-toolbar is in effect; otherwise visibility is left as it was.
        if(!FrameworkUtilities.isFullScreenMode() && !FrameworkUtilities.isHideToolBar()){
        	((MDIFrame) FrameworkUtilities.getMainFrame()).showToolbar(true);
        	toolbarComponent.setVisible(true);
        }

        // Current settings are enabled again only here, at the end of a complete reload.
        toolbarComponent.enableCurrentSettings(true);

        ((MDIFrame)FrameworkUtilities.getMainFrame()).getToolBarPanel().setBackground(UIManager.getColor("control"));
    }

    /**
     * unLoadDynamicToolbarButtonGroups.<br />
     *
     */
    public boolean unloadToolbarButtonGroups(String groupSetID) {
        return (toolbarComponent.unloadToolbarButtonGroups(groupSetID));
    }


    /**
     * Stores the toolbar setting.
     *
     * @return true if success
     */
    public boolean storeToolbarSetting() {
        return toolbarComponent.storeToolbarSetting();
    }

    /*
     * show or hide toolbar button
     */
    public boolean showToolbarButton(boolean show, String toolbarGroupId,
                                     String toolbarButtonId, String groupSetID) {
        return (toolbarComponent.showToolbarButton(show, toolbarGroupId, toolbarButtonId,
                groupSetID));
    }

    /*
     * show or hide toolbar button group
     */
    public boolean showToolbarButtonGroup(boolean show, String toolbarGroupId,
                                          String groupSetID) {
        return (toolbarComponent.showToolbarButtonGroup(show, toolbarGroupId, groupSetID));
    }

    /**
     * Sets the actions of the toolbar buttons.
     */
    public void setToolbarAction() {
        toolbarComponent.setToolbarAction();
    }

    /**
     * Sets a button attribute of a specific subitem, spreaded over the groups.
     *
     * @param property parameter string
     * @param value value of parameter.
     * @return true if success
     */
    public boolean setToolbarButtonState(String groupSetID, String toolbarGroupId,
                                         String toolbarButtonId, String property,
                                         String value) {
        return toolbarComponent.setToolbarButtonState(groupSetID, toolbarGroupId,
                toolbarButtonId, property, value);
    }

    public void launchCustomizeDialog() {

    	// In app style, an active application frame gets the customize dialog of that
    	// application's own toolbar manager. Without one, and outside app style, the main
    	// toolbar's dialog opens.
    	if(FrameworkCommandProcessor.getInstance().isAppStyle()) {
	        String currentAppLaunchId = ApplicationLauncher.getAppLauncher().getActiveFrameAppId();
	        if(null != currentAppLaunchId){
	        	ApplicationManager.getInstance().getAppToolbarManager(currentAppLaunchId).launchCustomizeDialog();
	        }else{
	        	toolbarComponent.launchCustomizeDialog();
	        }
    	}
    	else {
    		toolbarComponent.launchCustomizeDialog();
    	}
    }


    public javax.swing.JPanel getToolbar() {
        return toolbarComponent;
    }

    public ToolGroupSet getToolGroupSet(String toolGroupSetId) {
        return toolbarComponent.getToolGroupSet(toolGroupSetId);
    }

    public ToolGroup getToolGroup(String toolGroupSetId, String toolGroupId) {
        return toolbarComponent.getToolGroup(toolGroupSetId, toolGroupId);
    }

    public ToolBarButton getToolBarButton(String toolGroupSetId,
                                          String toolGroupId,
                                          String toolBarBtnId) {
        return toolbarComponent.getToolBarButton(toolGroupSetId, toolGroupId,
                toolBarBtnId);
    }

    public JComponent getToolBarComponent(String toolGroupSetId,
                                          String toolGroupId,
                                          String toolbarComponentId) {
        return toolbarComponent.getToolBarComponent(toolGroupSetId, toolGroupId,
                toolbarComponentId);
    }

    public Vector getToolGroupSetVct() {
        return toolbarComponent.getToolGroupSetVct();
    }

    public javax.swing.JPopupMenu getPopupMenu() {
        return toolbarComponent.getPopupMenu();
    }

    public void clear() {
        // The base module is cleared first; the toolbar is then cleared and updated. The shared
        // UIObjMng toolbar groups are cleared even when no toolbar exists.
        super.clear();
        if (null != toolbarComponent) {
            toolbarComponent.clear();
            updateToolbars();
        }
        UIObjMng.getInstance().clearToolbarGroups();
    }



    @Override
	public String getModuleName() {
        return moduleName;
    }

    public DataShareInterface getRemoteDataShare(String dataShareName)
    {

        // This module provides no remote data share; every name yields null.
        return null;

    }

    protected void loadToolbarGroupFromPlugin() {

        List<Plugin> plugins = null;
        // App style asks the plugin manager for startup plugins with a null argument; otherwise
        // the no-argument list is used.
        if (FrameworkCommandProcessor.getInstance().isAppStyle()) {
            plugins = PluginManager.getInstance().getStartupPluginList(null);
        } else {
            plugins = PluginManager.getInstance().getStartupPluginList();
        }

        Plugin plugin = null;
        CommStyleInfo comStyleInfo = null;

        if (null != plugins) {
            Iterator iterator = plugins.iterator();
            while (iterator.hasNext()) {
                plugin = (Plugin) iterator.next();
                // Plugins whose module states do not match the current framework state are
                // skipped.
                if (!FrameworkUtilities.isInState(plugin.
                                                  getModuleInfomation().
                                                  getStates())) {
                    continue;
                }

                // The plugin's reader is cast to IntegrateCommStyleReader and asked for the merged
                // "toolbar" style. A null result means the plugin adds nothing to the toolbar.
                comStyleInfo = ( (IntegrateCommStyleReader) plugin.
                                getIntegrateCommStyleReader()).
                                getMergeUserProductDefaultCommStyleInfo(
                                "toolbar");
                if (null != comStyleInfo) {
                    loadDynamicToolbarGroup(comStyleInfo, MAINTOOL_GROUPSET_NAME);
                }

            }
        }
    }

    public boolean loadDynamicToolbarGroup(String styleFileName,
                                           String groupSetID){
        boolean checkMainInstanceIsMiniClient = null != Main.instance()
            && Main.instance().isMiniClient();
        // In a mini client this and the other dynamic-load overloads return false without touching
        // the toolbar; the plain loadToolbarButtonGroups has no such check.
        if (checkMainInstanceIsMiniClient) {
            return false;
        }

       return toolbarComponent.loadDynamicToolbarGroup(styleFileName, groupSetID);
    }
    
    public boolean loadDynamicToolbarGroupOfExtPath(String styleFileName,
            String groupSetID, String extPath){
    	boolean checkMainInstanceIsMiniClient = null != Main.instance()
    	&& Main.instance().isMiniClient();
    	if (checkMainInstanceIsMiniClient) {
    		return false;
    	}
    
    	return toolbarComponent.loadDynamicToolbarGroupOfExtPath(styleFileName, groupSetID, extPath);
}

    /**
     * For load toolbarfragment
     * @param styleFileName
     * @param groupSetID
     */
    public boolean  loadToolbarGroupsExt(String styleFileName,String groupSetID){
    	return toolbarComponent.loadToolbarGroupsExt(styleFileName, groupSetID);
    }

    /**
     * For load toolbarfragment
     * @param toolbarPanel
     */
    public void addToolbarPanel(JPanel toolbarPanel){
      // In app style, a panel named "AlarmPanel" is also given to ApplicationUtilities as the
      // right panel. Every non-null panel gets the toolbar background and is added to the
      // toolbar's right panel.
      if(FrameworkCommandProcessor.getInstance().isAppStyle()){
      	if(null != toolbarPanel && "AlarmPanel".equals(toolbarPanel.getName())){
      		ApplicationUtilities.setRightPanel(toolbarPanel);
      	}
      }
      
      if(null != toolbarPanel){
    	  toolbarPanel.setBackground(UIStyleTool.getTOOLBAR_BACKGROUND());
      }
    	toolbarComponent.addToRightPanel(toolbarPanel);
    }

    /**
     * For unload toolbarfragment
     * @param toolbarPanel
     */
    public void removeToolbarPanel(JPanel toolbarPanel){
      // In app style, the application's right panel is cleared whichever panel is being removed.
      if(FrameworkCommandProcessor.getInstance().isAppStyle()){
      	ApplicationUtilities.setRightPanel(null);
      }
    	toolbarComponent.removeFromRightPanel(toolbarPanel);
    }

    /**
     * 控制右键菜单的根节是否激活
     * @param flg boolean
     */
    public void setPopupMenuEnable(boolean flg){
    		toolbarComponent.setPopupMenuEnable(flg);
    }

    public void filterModuleToolbar(ArrayList moduleList) {
        toolbarComponent.filterModuleToolbar(moduleList);
    }

    public boolean loadDynamicToolbarGroup(
        CommStyleInfo styleInfo, String groupSetID){

        boolean checkMainInstanceIsMiniClient = null != Main.instance()
            && Main.instance().isMiniClient();
        if (checkMainInstanceIsMiniClient) {
            return false;
        }

        return toolbarComponent.loadDynamicToolbarGroup(styleInfo, groupSetID);
    }

    public boolean loadToolbarButtonGroups(String styleFileName,
                                           String groupSetID){

        return toolbarComponent.loadToolbarButtonGroups(styleFileName, groupSetID);
    }

    public boolean unLoadToolbarGroupsExt(String groupSetID){
    	return toolbarComponent.unLoadToolbarGroupsExt(groupSetID);
    }

    public boolean unloadDynamicToolbarGroup(String styleFileName,
                                             String groupSetID){
        return toolbarComponent.unloadDynamicToolbarGroup(styleFileName,
                                                   groupSetID);

    }

    public boolean unloadDynamicToolbarGroup(CommStyleInfo styleInfo,
                                             String groupSetID){

        return toolbarComponent.unloadDynamicToolbarGroup(styleInfo, groupSetID);
    }

    public void removeToolbarByCommandID(String commandID) {

        toolbarComponent.removeToolbarByCommandID(commandID);
    }


    public boolean clearToolGroupButton(ToolGroup newToolGroup,ToolGroup oldToolGroup){

        return toolbarComponent.clearToolGroupButton(newToolGroup, oldToolGroup);
    }
    public void validateToolbar() {
    	toolbarComponent.validateToolbar();
    }

    public boolean storeToolbarSettingToServer() throws Exception {
    	return toolbarComponent.storeToolbarSettingToServer();
    }

    public boolean updateToolbars(){
        return toolbarComponent.updateToolbars();
    }

    /**
     * update toolbarItems in toolGroup,then update the toolBar
     * @param comp ToolGroup
     */
    public void updateToolGroup(ToolGroup comp){

        toolbarComponent.updateToolGroup(comp);
    }

    public Enumeration getAllToolGroup(){
        return toolbarComponent.getAllToolGroup();
    }

    public Vector<ToolGroupSet> getAllToolGroupSets() {
        return toolbarComponent.getAllToolGroupSets();
    }

    public void updateToolBarItem(JComponent toolBarItem){
        toolbarComponent.updateToolBarItem(toolBarItem);
    }

    public Object processEvent(InternalLocalMsg msg) {
        // Only terminal-exit and logout messages act. Positions are saved before lock info and
        // settings are cleared, so the stored layout reflects the state just before logout. Any
        // other message is ignored, and null is returned either way.
        if (msg == InternalLocalMsg.MSG_EXIT_TERMINAL
            || msg == InternalLocalMsg.MSG_LOGOUT) {
            toolbarComponent.savePositions();
            ToolbarLockInfo.getInstance().clear();
            toolbarComponent.clearSettings();
        }
        return null;
    }

	public boolean setToolbarButtonVisible(boolean show, String groupSetId,
			String groupId, String buttonId) {
		// reinitialize uses this to hide the Logout and FullScreen buttons in a portal client.
		return toolbarComponent.setToolbarButtonVisible(show, groupSetId, groupId, buttonId);
	}

   
}
