package com.beldatra.iview.framework.windowmanagement.windowtabbed;

import com.beldatra.iview.commstyle.commandmng.CommandManager;
import com.beldatra.iview.commstyle.commini.AreaDescContainer;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.commini.xmlbind.PARA;
import com.beldatra.iview.framework.applicationmanagement.ApplicationLauncher;
import com.beldatra.iview.framework.applicationmanagement.ApplicationManager;
import com.beldatra.iview.framework.applicationmanagement.gui.AppRoundButton;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.mainframe.MDIFrame;
import com.beldatra.iview.framework.modulemanagement.BaseModule;
import com.beldatra.iview.framework.modulemanagement.ModuleManagementException;
import com.beldatra.iview.framework.modulemanagement.ModuleManager;
import com.beldatra.iview.framework.subsystemmanagement.SubsystemManager;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.framework.windowmanagement.InternalFrame;
import com.beldatra.iview.util.TypeConverter;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * A manager for managing all tabs of iview.
 *
 */
public class WindowTabbedManager extends BaseModule{

    /** config file path. */
    public static final String FILE_NAME = "conf/mainfrm/windowtab";
    
    /** LOG util. */
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(WindowTabbedManager.class, "IVIEW");

    /** key name in config file of window tabbed bar is enable. */
    private static final String ATTRIBUTE_ENABLE = "enableTabbedBar";

    /** key name in config file of window tabbed bar is visible. */
    private static final String ATTRIBUTE_SHOWBAR = "isTabbedBarVisible";
    
    /** key name in config file of show window tab icon. */
    private static final String ATTRIBUTE_SHOWICON = "isShowWindowTabIcon";

    /** menu command id. */
    private static final String COMMANDID = "iview mfrm toggle windowtabbedbar";

    /** default value for tabbed bar enable.. */
    private static final boolean DEFAULT_TABEDBAR_ENABLE = false;

    /** default value for tabbed bar visible. */
    private static final boolean DEFAULT_TABEDBAR_VISIBLE = true;

    private static final boolean DEFAULT_TABICON_VISIBLE = true;
    
    /** default menu globalsetting. */
    private static final boolean DEFAULT_TABMENU_SETTING = true;

    /** module name of WindowTabbedManager. */
    private String moduleName = "mainwindowtabbedmanager";

    /** object represent content of config file.. */
    private CommStyleInfo cfgInfo = null;

    /** true/false tabbed bar is enable. */
    private boolean tabedBarEnable = DEFAULT_TABEDBAR_ENABLE;

    /** true/false tabbed bar is visible. */
    private boolean tabedBarVisible = DEFAULT_TABEDBAR_VISIBLE;

    /** variable which indicates icon is visible or not. */
    private boolean defaultTabIconVisible = DEFAULT_TABICON_VISIBLE;
    
    /** tabbed bar. */
    private WindowTabbedPane tabbedbar = null;

    /** menu which change status of tabbed bar. */
    private ArrayList menus = null;
    
    /** Config file path for Tab minimize/maximize Menu. */
    private final String TABMENU_CONFIG_PATH = "conf/mainfrm/windowtabmenu";
    
    /** object for handlng of drag and drop operation. */
    private WindowTabbedItemTransferHandler tfrHandler = new WindowTabbedItemTransferHandler();

    /**
     * Constructor.
     * @param moduleMgr ModuleManager
     * @throws ModuleManagementException error
     */
    public WindowTabbedManager(ModuleManager moduleMgr) throws ModuleManagementException {
        super(moduleMgr);
        register(this);
    }

    /**
     * Reinitialize of module.
     * @see Module#reinitialize()
     */
    public void reinitialize(){
        // The tab-menu setting is applied before the tab config is read, so it takes effect even
        // when that config is missing.
        boolean tabMenuEnable = getTabMenuSetting();
        WindowTabMenuSupport.setTabMenuEnabled(tabMenuEnable);
        // read config file.
        cfgInfo = readConfigInfo();
        if(cfgInfo == null){
            LOGGER.debug("CommStyleInfo is null,tab is disabled.");
        }
        else{
            // When the subsystem hides the tabbed bar, the config file is ignored and both flags
            // are forced off, so the else branch below is never reached.
            if (SubsystemManager.getInstance().isHideTabbedbar()) {
				tabedBarEnable = false;
				tabedBarVisible = false;
			} else {
	    	    // user config file to set tabbed bar is enable.
	    	    tabedBarEnable = getBooleanValue(cfgInfo, ATTRIBUTE_ENABLE, tabedBarEnable);
	    	    // user config file to set tabbed bar is visible.
	    	    tabedBarVisible = getBooleanValue(cfgInfo, ATTRIBUTE_SHOWBAR, tabedBarVisible);
	    	    //user config file is set default tab icon.
	    	    defaultTabIconVisible = getBooleanValue(cfgInfo, ATTRIBUTE_SHOWICON, DEFAULT_TABICON_VISIBLE);
			}
        }
        LOGGER.debug("tabbedBarEnable:" + tabedBarEnable + " | tabbedBarVisible:" + tabedBarVisible);
        // get menu item "toggle" for tabbed bar reconfig.
        menus = getMenu();
        if (tabedBarEnable) {

            // The pane is created only once and kept across reinitialize calls; dispose sets it to
            // null so the next enabled reinitialize builds a fresh one.
            if (tabbedbar == null) {
                // create tabbed bar object.
                tabbedbar = new WindowTabbedPane();
                tabbedbar.setTransferHandler(tfrHandler);
            }

            // show tabbed bar.
            MDIFrame frame = (MDIFrame) FrameworkUtilities.getMainFrame();
            frame.showWindowTabbedBar(tabedBarVisible);
            // set menu selected follow tabbed bar visible.
            setMenuSelected(tabedBarVisible);
        }
        else{
            // set menu disable.
            setMenuEnabled(false);
            // When disabled, the toggle menu is both greyed out and unchecked so it cannot claim
            // the bar is shown.
            setMenuSelected(false);
        }
    }

    /**
     * Gets tabbed bar.
     * @return tabbed bar.
     */
    public WindowTabbedPane getTabbedBar(){
        return this.tabbedbar;
    }

    /**
     * change tabbed bar visible. if_enable_then_show_or_hide. 
     */
    public void toggleTabbedBarVisible(){
        LOGGER.debug("tabbedBarVisible before:" + tabedBarVisible);

        // disable
        if (tabedBarEnable == false) {
            LOGGER.debug("WindowTabbedManager is disabled.");
            return;
        }
        // Only reached when enabled; the new state is stored in cfgInfo before the frame is
        // updated, and setBooleanValue ignores a null cfgInfo.
        tabedBarVisible = !tabedBarVisible;

        // save to config file.
        this.setBooleanValue(cfgInfo, ATTRIBUTE_SHOWBAR, tabedBarVisible);
        // Write failures are logged inside writeConfigInfo, so the on-screen toggle still happens
        // even if saving fails.
        writeConfigInfo(cfgInfo);

        MDIFrame frame = (MDIFrame) FrameworkUtilities.getMainFrame();
        // show tabbed bar.
        frame.showWindowTabbedBar(tabedBarVisible);
        // change menu selected status.
        setMenuSelected(tabedBarVisible);

        LOGGER.debug("tabbedBarVisible after:" + tabedBarVisible);
    }
    
    /**
     * Displays tab
     * @param isShow whether tab is to be shown
     */
    public void showTabbedBar(boolean isShow) {
    	// Comparing first makes this idempotent: toggleTabbedBarVisible always flips, so calling
    	// it when the state already matches would invert it.
    	if(tabedBarVisible == isShow) {
       	 	LOGGER.debug("tabbedBarVisible status and showing status is same no change");
    		return;
    	}
    	toggleTabbedBarVisible();
    }
    
    /*
     * (non-Javadoc)
     * @see com.beldatra.iview.framework.modulemanagement.Module#getModuleName()
     */
    public String getModuleName(){
        return this.moduleName;
    }

    /**
     * returns true/false tabbed bar is enable.
     * @return true/false tabbed bar is enable.
     */
    public boolean isTabbedBarEnable() {
        return tabedBarEnable;
    }
    /**
     * returns true/false tabbed bar is visible.
     * @return true/false tabbed bar is visible.
     */
    public boolean isTabbedBarVisible() {
        return tabedBarVisible;
    }

    
    /**
     * add a new tab to tabbed bar. after tab added, tab will be selected. if
     * disabled just return no sense.
     * @param frame InternalFrame 
     */
    public void addTab(final InternalFrame frame){
        // disable tabbed bar
        if (tabedBarEnable == false) {
            // addTab relies on tabbedbar being non-null, which reinitialize guarantees whenever
            // tabedBarEnable is true.
            return;
        }
        
        if (frame == null) {
            return;
        }
        
        // create a new tab.
        final WindowTabbedItem item = new WindowTabbedItem(frame.getTitle(),
                frame.getFrameIcon(), frame.isClosable(), tabbedbar);
 
        //Disable / Enable for Tab Close Icon.
        item.setCloseIconEnable(!frame.isBusy());
        
        item.setTransferHandler(tfrHandler);
        
        /**
         *  Register the WindowTabbedItem for TabMenu
         */
        WindowTabMenuSupport.registerForTabMenu(item);
        
        if(frame.getName() != null){
            item.setName(frame.getName());
        }
        
        // When frame property changed, update tab property either.
        final PropertyChangeListener propertyChangeListener = new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                try {
                    // Each property is checked separately, and any casting or update error is
                    // logged rather than propagated to the frame's property change dispatch.
                    if ("title".equals(evt.getPropertyName())) {
                        // replace tab title.
                        String newTitle = (String) evt.getNewValue();
                        item.setTitle(newTitle);
                        // Reselecting the item after a change refreshes the selected tab's display
                        // with its new title, icon or closable state.
                        if (tabbedbar.isSelected(item)) {
                            tabbedbar.selectTab(item);
                        }
                    }
                    if ("frameIcon".equals(evt.getPropertyName())) {
                        // change tab icon.
                        Icon icon = (Icon) evt.getNewValue();
                        item.setTabIcon(icon);
                        if (tabbedbar.isSelected(item)) {
                            tabbedbar.selectTab(item);
                        }
                    }
                    if ("closable".equals(evt.getPropertyName())) {
                        Boolean closable = (Boolean) evt.getNewValue();
                        item.setClosable(closable);
                        if (tabbedbar.isSelected(item)) {
                            tabbedbar.selectTab(item);
                        }
                    }
                    if ("isBusy".equals(evt.getPropertyName())) {
                    	 Boolean isBusy = (Boolean) evt.getNewValue();
                         // A null isBusy value would fail on unboxing here and end up in the catch
                         // block below.
                         item.setCloseIconEnable(!isBusy);
                    }
                } catch (Exception e) {
                    ImapClientException ex = new ImapClientException(e);
                    LOGGER.error(ex.getMessage(), ex);
                }
            }
        };
        
        /**
         * anonymos class. When tab selected, let its frame focused. when tab is
         * doing close, then close the frame firstly.
         */
        final TabActionListener tabActionListener = new TabActionListener() {
            public void tabClosing() {
                // close frame.
                frame.closeWindow();
                // set focus after closing Tab only if it is it is App Style.
			    if(FrameworkCommandProcessor.getInstance().isAppStyle() && 
			    		tabbedbar.getEntries().size() == 0){
			    	AppRoundButton.getInstance().requestFocus();
			    }
                LOGGER.debug(" tab is closed:");
            }

            public void tabSelected() {
                // focus frame.
                FrameworkUtilities.getWindowManager().activateWindow(frame.getWindowId());
            }
        };

        /**
         * anonymos class. 
         * When frame is selected, tab related to frame is selected.
         * When frame is closed, remove its tab either. 
         * When frame is deactive, any tabs are not selected. 
         * When frame is iconified, any tabs are not selected,if no active frame.
         */
        frame.addInternalFrameListener(new InternalFrameAdapter() {
            public void internalFrameActivated(InternalFrameEvent internalFrameEvent) {
                InternalFrame fm = (InternalFrame)internalFrameEvent.getSource();
                // An iconified frame may be activated, but its tab is not selected while it is an
                // icon.
                if (fm.isIcon() == false) {
                    tabbedbar.selectTab(item);
                }
              //App Style:Changes for updating th MDIFrame parent//
                if(FrameworkCommandProcessor.getInstance().isAppStyle()){
                    String appId = fm.getAppID();
                    /*Get the desired application object and and invoke the callback
                    which is registered for activation deactivation
                    */
                    ApplicationManager.getInstance().getApplication(appId)
                        .invokeActivationDeactivationCallback( appId);
                    //update MDIFrame parent and commstyle information
                    ApplicationLauncher.getAppLauncher().updateMDIFrame(appId);
                    //update the active application window frame
                    FrameworkUtilities.getWindowManager().updateActiveApPFrame(appId, fm);
                }
              //Update the coolbar button status.
                MDIFrame mf = (MDIFrame) FrameworkUtilities.getMainFrame();
                mf.updateCoolbar(frame.getWindowId(), frame.isMaximum());
            }
            
            public void internalFrameDeiconified(InternalFrameEvent e){
                tabbedbar.selectTab(item);
            }
            
            public void internalFrameClosed(InternalFrameEvent internalFrameEvent) {
                // Cleanup runs in this order: drop the window-id entry, unregister from the tab
                // menu, remove the tab, then detach every listener added in addTab so the closed
                // frame keeps no reference to the item.
                tabbedbar.removeEntry(frame.getWindowId());
                
                /**
                 *  Unregistered the WindowTabbedItem for TabMenu
                 */
                WindowTabMenuSupport.unregisterForTabMenu(item);
                tabbedbar.removeTab(item);
                // when tab is removed, remove its listener either.
                item.removeTabActionListener(tabActionListener);
                // Removing this adapter from inside its own callback is what ensures each frame's
                // listeners are attached only while its tab exists.
                frame.removeInternalFrameListener(this);
                frame.removePropertyChangeListener(propertyChangeListener);
                LOGGER.debug("A tab for frame[" + frame.getTitle() + "] is removed." + item.toString());
            }
            
            public void internalFrameDeactivated(InternalFrameEvent e) {
                // Deactivating a frame clears the tab selection; a later activation selects the
                // matching tab again.
                tabbedbar.selectTab(null);
            }
            
            public void internalFrameIconified(InternalFrameEvent e) {
                // An iconified frame clears the selection only when no other window is active.
                if (FrameworkUtilities.getWindowManager().getActiveWindow() == null) {
                    tabbedbar.selectTab(null);
                }
            }
            public void internalFrameOpened(InternalFrameEvent e){
                if(FrameworkCommandProcessor.getInstance().isAppStyle()){
                    InternalFrame fm = (InternalFrame)e.getSource();
                    String appId = fm.getAppID();
                    //update the active application window frame
                    FrameworkUtilities.getWindowManager().updateActiveApPFrame(appId, fm);
                }
            }
        });

        // add listener.
        item.addTabActionListener(tabActionListener);
        // property changed.
        frame.addPropertyChangeListener(propertyChangeListener);
        
        // add tab to tabbed bar.
        tabbedbar.addTab(item);
        // The tab is added to the bar before the frame-to-tab entry is recorded; the entry is what
        // getTabItemFrame and internalFrameClosed look up by window id.
        tabbedbar.addEntry(frame, item);
        LOGGER.debug("A tab for frame[" + frame.getTitle() + "] is added. " + item.toString());
    }

    /**
     * get frame whose related tab.
     * @param item tab
     * @return related frame
     */
    public InternalFrame getTabItemFrame(WindowTabbedItem item) {
        if(null != tabbedbar) {
            // Returns null when the bar has never been created or has been disposed.
            Integer winId = tabbedbar.getWindowId(item);
            return FrameworkUtilities.getWindowManager().getWindow(winId);
        }
        return null;
    }

    /**
     * @see com.beldatra.iview.framework.modulemanagement.Module#dispose()
     */
    public void dispose() {
        // The bar is hidden only if it was enabled and shown; afterwards the flags return to their
        // constant defaults, while defaultTabIconVisible is left as it was.
        if (tabedBarEnable && tabedBarVisible) {
            MDIFrame frame = (MDIFrame) FrameworkUtilities.getMainFrame();
            frame.showWindowTabbedBar(false);
        }
        cfgInfo = null;
        
        tabbedbar = null;
        menus = null;
        
        tabedBarEnable = DEFAULT_TABEDBAR_ENABLE;
        tabedBarVisible = DEFAULT_TABEDBAR_VISIBLE;
    }
    
    /**
     * get menu.
     * @return ArrayList menu array
     */
    private ArrayList getMenu() {
        CommandManager cm = CommandManager.getInstance();
        return cm.getAbstractButton(COMMANDID);
    }
    
    /**
     * set menu select status.
     * @param b status of selected.
     */
    private void setMenuSelected(boolean b) {
        // menus is null before reinitialize and after dispose, and then nothing is changed.
        if (menus == null) {
            return;
        }
        int size = menus.size();
        for (int i = 0; i < size; i++) {
            AbstractButton btn = (AbstractButton) menus.get(i);
            btn.setSelected(b);
        }
    }
    
    /**
     * set menu enable.
     * @param b enable status.
     */
    private void setMenuEnabled(boolean b) {
        if (menus == null) {
            return;
        }
        int size = menus.size();
        for(int i = 0; i < size; i++){
            AbstractButton btn = (AbstractButton)menus.get(i);
            btn.setEnabled(b);
        }
    }

    /**
     * read config file to object.
     * @return object of config file.
     */
    private CommStyleInfo readConfigInfo(){
        CommStyleInfo srcInfo = null;
        try{
            // Any failure, including a missing file, is wrapped and logged, and null is returned
            // so reinitialize treats the bar as disabled.
            try{
                srcInfo = CommStyleManager.getInstance().getCommonStyleFile(FILE_NAME);
            }catch(Exception excep){
                throw new ImapClientException(excep);
            }
            
        }catch(ImapClientException exception){
            LOGGER.error(exception.getMessage(),exception);
        }
        return srcInfo;
    }
    
    /**
     * write content of object to config file.
     * @param srcInfo object which written to.
     */
    private void writeConfigInfo(CommStyleInfo srcInfo){
        try{
            try{
                CommStyleManager.getInstance().writeToUser(srcInfo);
            }catch(Exception e){
                throw new ImapClientException(e);
            }
        }catch(ImapClientException ex){
            LOGGER.error(ex.getMessage(),ex);
        }
    }

    /**
     * get a boolean value from object for specified attribute.
     * @param srcInfo object which gets data from.
     * @param attr attribute 
     * @param initialValue defaultValue if not found attribute in object.
     * @return value for attribute.
     */
    private boolean getBooleanValue(CommStyleInfo srcInfo, String attr, boolean initialValue){
        boolean ret = initialValue;
        try{
            try{
                // Only the first area and the first description in the file are read; a missing
                // key returns the given default.
                AreaDescContainer areaDesc = srcInfo.getAreaDescContainer(0);
                DescContainer  desc = areaDesc.getDescContainer(0);
                PARA para = desc.getParasItem(attr);
                if(null == para) {
                    return ret;
                }
                String tabEnable = para.getValue();
                // Boolean.valueOf treats anything other than a case-insensitive "true", including
                // null, as false.
                ret = (Boolean.valueOf(tabEnable)).booleanValue();
            }catch(Exception e){
                throw new ImapClientException(e);
            }
        }catch(ImapClientException e){
            LOGGER.error(e.getMessage(), e);
        }
        return ret;
    }
    
    /**
     * set boolean value to object for specified attribute.
     * @param srcInfo object which written to.
     * @param attr attribute name.
     * @param value values which written to object.
     */
    private void setBooleanValue(CommStyleInfo srcInfo, String attr, boolean value){
        if(srcInfo == null){
            LOGGER.debug("CommStyleInfo is null.");
            return;
        }
        try{
            try{
                AreaDescContainer desc = srcInfo.getAreaDescContainer(0);
                DescContainer descContainer = desc.getDescContainer(0);
                PARA para = descContainer.getParasItem(attr);
                // If the key is absent, para is null and the resulting exception is logged, so the
                // value is not stored.
                para.setValue(String.valueOf(value));
            }catch(Exception e){
                throw new ImapClientException(e);
            }
        }catch(ImapClientException ex){
            LOGGER.error(ex.getMessage(),ex);
        }
    }
    
    /**
     * Gets the tabMenu globalSetting value from tabMenuConfig file.
     * Default value is TRUE
     */
    private boolean getTabMenuSetting() {
        // If the tab-menu file or its tabMenuSetting entry cannot be read, the logged exception
        // leaves the result at the default of true.
        boolean retVal = DEFAULT_TABMENU_SETTING;
        try {
            try {
                CommStyleInfo cfgFile = CommStyleManager.getInstance().getUserProductDefaultCommonStyleFile(TABMENU_CONFIG_PATH);
                AreaDescContainer areaDescContainer = cfgFile.getAreaDescContainer(0);
                DescContainer descContainer = areaDescContainer.getDescContainer("tabMenuSetting");
                Boolean tabMenuGlobalSetting = (Boolean)TypeConverter.getParameter(descContainer.getParasItemValue("tabMenuEnable"), Boolean.class);
                retVal = tabMenuGlobalSetting.booleanValue();
            } catch (Exception ex) {
                    throw new ImapClientException(ex);
            }
        } catch (ImapClientException ex) {
              LOGGER.error(ex.getMessage(), ex);
        }
        return retVal;
    }
    
    /**
     * Gets the tabMenuSetting boolean value.
     */
    public static boolean getTabMenuEnabled() {
        return WindowTabMenuSupport.getTabMenuEnabled();
    }
    
    /**
     * used to get iconvisibility from windowtab config.
     * @return boolean parameter
     */
    public boolean isDefaultTabIconVisible() {
        return defaultTabIconVisible;
    }
    
}
