package com.beldatra.iview.framework.applicationmanagement;

import com.beldatra.iview.commstyle.commandmng.CommandManager;
import com.beldatra.iview.commstyle.commandmng.authority.AuthorityAction;
import com.beldatra.iview.commstyle.commandmng.authority.AuthorityView;
import com.beldatra.iview.framework.Main;
import com.beldatra.iview.framework.applicationfavourites.FavouriteParser;
import com.beldatra.iview.framework.applicationmanagement.gui.FloatingAppPanel;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.mainframe.MDIFrame;
import com.beldatra.iview.framework.menumanagement.MenuManager;
import com.beldatra.iview.framework.modulemanagement.ModuleManager;
import com.beldatra.iview.framework.toolbarmanagement.ToolbarManager;
import com.beldatra.iview.framework.util.BackGroundLauncherTask;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.framework.windowmanagement.InternalFrame;
import com.beldatra.iview.framework.windowmanagement.WindowManager;
import com.beldatra.iview.templates.toolbar.Toolbar;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.SyncCommand;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Toolkit;
import java.awt.event.InvocationEvent;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * 
 * ApplicationLauncher will be used to launch the applications by invoking launchApplication method.
 * When call for launch is received, it will put a task to launch application in the EDT queue and that task will be executed at EDT.
 * 
 * ## If there is no currently active visible window for a monitoring application, then blank appId specific frame will be visible.
 * ## After the launch of application module is done then load modules threads are spawned.
 * 
 *
 */
public class ApplicationLauncher {
	private static final int DEFAULT_LOCK_TIME = 10;
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(ApplicationLauncher.class);
	private static ApplicationLauncher instance = null ;
	private static MenuManager	baseMenuMng			 = null;
	private static ToolbarManager baseToolbarMng    = null;

	
	final Lock App_Silent_load_Thread_Lock = new ReentrantLock();
	
	private Map<String, ApplicationData> appMap = new ConcurrentHashMap<String,ApplicationData>(0);	
	private boolean isSet = false;
	
	private String activeFrameAppId = null;

	/**
	 * To know whether application empty frame is disposing
	 */
	private boolean isEmptyFrameDisposing;
	private String visibleAppId = null;
	private InternalFrame lastActiveFrame = null;
	private String current_launch_appId = null;
	private int lockTime=DEFAULT_LOCK_TIME;
	private ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1);
	
	private final Object LOCK_OBJECT = new ReentrantLock();
	private ConcurrentHashMap<String, Boolean> mainLaunchingApps = new ConcurrentHashMap<String, Boolean>(10);
	
	public static ApplicationLauncher getAppLauncher(){
		if(null == instance){
			instance = new ApplicationLauncher() ;
		}
		return instance ;
		}

	/**
	 * Default constructor
	 */
	private ApplicationLauncher() {		
		// A missing property leaves lockTime at 10 seconds; a value that does not parse as an int
		// is logged and the default also stays.
		String  lockTimeStr= CommonUtil.getSystemProperty("iview.appLagTime");
		try
		{
			if(null != lockTimeStr)
				lockTime = Integer.parseInt(lockTimeStr);
		}
		catch(NumberFormatException e)
		{
			LOGGER.error(e.getMessage(), e);
			LOGGER.error("lock time is not valid.");
		}
		LOGGER.debug("iview.appLagTime property value is:"+lockTime);
	}

	/**
	 * Sets the base menu manager
	 */
	public void setBaseMenuMgr(MenuManager menuManager) {
		baseMenuMng = menuManager;
	}

	/**
	 * Returns the Base menu manager
	 * 
	 * @return MenuManager
	 */
	public static MenuManager getBaseMenuManager() {
		return baseMenuMng;
	}

	/**
	 * Returns the Base toolBar manager
	 * 
	 * @return ToolbarManager
	 */
	public static ToolbarManager getBaseToolbarManager() {
		return baseToolbarMng;
	}

	/**
	 * Sets the base toolbar manager object
	 * 
	 * @param toolbarMgr
	 */
	public void setBaseToolBarMgr(ToolbarManager toolbarMgr) {
		baseToolbarMng = toolbarMgr;
	}
	
	/**
	 * Stores data for launched application
	 *
	 */
	void populateData(String appId, ApplicationData data)
	{
		if(null != appId && null != data)
		{
			appMap.put(appId, data);	
		}
	}	
	
	/**
	 * Returns data for the launched application
	 * @return ApplicationData
	 */
	public ApplicationData getApplicationData(String appId)
	{
		if(appId != null)
        {
			return appMap.get(appId);
        }
		return null;
	}

	/**
	 * Launches the passed application and sets its toolbar and menuManager. Note that the launch being done here would
	 * launch application and not commands or composite views. The API would return immediately and start the application
	 * courtesy application handling of threading.
	 * @param appId Application Id
	 */
	public void launchApplication(String appId)
	{
		 launchApplication (appId, false);
	}

	/**
	 * Launches the given the application. This API would be used only for APIs which are command oriented and startup command type. This method also needs to be used when silent launch needs to be tried.
	 *
	 * @param appId -- Application Id
	 **/
	public void launchApplication(String appId, boolean isCommand)
	{
		 launchApplication (appId, isCommand, null);
	}	
	
	/**
	 * Launches the given the application. This API would be used only for APIs which are command oriented and startup command type. This method also needs to be used when silent launch needs to be tried.
	 *
	 * @param appId -- Application Id
	 **/
	public void launchApplication(String appId, boolean isCommand, ApplicationCallBack callback)
	{
		addApplicationInvocationEvent(appId,isCommand,callback,false,false);
	}
	
	/**
	 * Launch requests are dropped once logout has stopped application launching. On the EDT the
	 * event is dispatched at once; from any other thread it is posted to the system event queue,
	 * so the launch body always runs on the EDT.
	 */
	private void addApplicationInvocationEvent(String appId, boolean isCommand, ApplicationCallBack callBack,boolean isLaunchBackGround,boolean isStartupCommandInvoke){
		if(FrameworkCommandProcessor.getInstance().isApplicationLaunchStopped()){
			LOGGER.error("Logout started.. Application - "+appId+" cannot launch");
			return;
		}
		// Dispatching directly here keeps an EDT caller's launch in order with its own code
		// instead of queuing it behind pending events.
		if(SwingUtilities.isEventDispatchThread()){
			new ApplicationInvocation(appId,isCommand,callBack,isLaunchBackGround,isStartupCommandInvoke).dispatch();
		}else{
			Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new ApplicationInvocation(appId,isCommand,callBack,isLaunchBackGround,isStartupCommandInvoke));
		}
	}
	
	/**
	 * Launch the given the application for startup command invoke cases. This API would be used only for launching applications.
	 *
	 * @param appId -- Application Id
	 **/
	public void launchApplication(String appID,boolean isCommand,ApplicationCallBack callback,boolean isStartupCommandInvoke)
	{
		addApplicationInvocationEvent(appID,isCommand,callback,false,isStartupCommandInvoke);
	}
	
	/**
	 * Event that carries one launch request; its Runnable holds the whole decision between a main
	 * launch, a background launch and re-showing an already launched application.
	 */
	private class ApplicationInvocation extends InvocationEvent {
		private static final long serialVersionUID = 1L;
		public ApplicationInvocation(final String appId,final boolean isCommand,final ApplicationCallBack callback,final boolean isLaunchBackGround,final boolean isStartupCommandInvoke) {
			super(Toolkit.getDefaultToolkit(), new Runnable() {
				@Override
				public void run() {
					try{
					try{ 
						//added this code to change the blankframe value based on the appID 
						if(isStartupCommandInvoke){
							//This code is to handle opening the blank screen for already launched applications based on startup cmnd type tag
							boolean isBlankFrame=true;
							Application app = ApplicationManager.getInstance().getApplication(appId);
							StartupCommand command = app.getStartupCommand();
							if(null!=command)
							{
								isBlankFrame = command.isBlankFrame();
								ApplicationManager.getInstance().setBlankFrame(isBlankFrame);
							}
						}
						// The request is abandoned when the thread is interrupted or the login
						// thread-local value is false, and also before the after-load thread of
						// module loading exists.
						if(Thread.currentThread().isInterrupted() || (false == FrameworkUtilities.getLoginThreadLocalValue()))
						{
							LOGGER.error("EDT Thread is interrupted, application invocation event not processed.");
							if(isLaunchBackGround) notifyBackGroundThread();
							return ;
						}
						if(ModuleManager.getAfterLoadThread() == null){
							LOGGER.debug("Not started initial module loading of startup.xml files");
							if(isLaunchBackGround) notifyBackGroundThread();
							return ;
						}
						
						getApplicationData(appId);
						final Application app = ApplicationManager.getInstance().getApplication(appId);

						if(app.getState() != Application.ApplicationState.Launched){
							if(isLaunchBackGround){
			    				boolean mainLaunching=ApplicationLauncher.this.isLaunchingApp();
			    				// While any main launch is in progress, a background launch is not
			    				// run; the same event is posted again at the end of the queue so
			    				// it is retried later.
			    				if(mainLaunching){
			    					Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new ApplicationInvocation(appId,isCommand,callback,isLaunchBackGround,isStartupCommandInvoke));
			    				}else{
			    					LOGGER.debug("started launching the applicaiton in background"+appId);
			    					launchApplicaitonBackGround(appId,isCommand, callback);
			    				}
			    			}else{
			    				// The flag is set before and cleared in finally, so isLaunchingApp
			    				// reports true only while launchApplicationProcess is running,
			    				// even if it throws.
			    				mainLaunchingApps.put(appId, true);
			    				try{
			    				LOGGER.debug("started launching the applicaiton"+appId+"silent:"+(!isCommand));
			    				launchApplicationProcess(appId,isCommand, callback,isStartupCommandInvoke);
			    				}finally{
			    					mainLaunchingApps.put(appId, false);
			    				}
			    			}
						}else{
							//If the application state is already in launched state then we need to send command response.
							if(true == isCommand){
								try {
									ApplicationManager.getInstance().showApplication(appId);
								} catch (InvalidApplicationException e) {
									LOGGER.error("trying to launch invalid application");
								}
								if(isStartupCommandInvoke){
									invokeStartupCommand(appId);
								}
							}else if(isLaunchBackGround && false == isCommand){
								//Application is already launched and no call is received for open application command. So simply notify applaunch back ground thread.
								synchronized (BackGroundLauncherTask.getInstance().getBackGroundThread()) {
									BackGroundLauncherTask.getInstance().getBackGroundThread().notifyAll();
								}
							}
						}
					}
					catch(Exception ex)
					{
						// Any exception is wrapped and then caught just below, so a failing launch
						// is logged and never escapes into the event dispatch.
						throw new ImapClientException(ex);
					}
				}catch (ImapClientException ex)
				{   LOGGER.error("Exception in launching Application "+appId,ex);
				if(isLaunchBackGround) notifyBackGroundThread();
				LOGGER.error("While launching the application, exception occured");
				}
				}

			});
		}
		@Override
		public String paramString() {
			return "iview_Application_Event";
		}
	}
	
		
	    /**
	     * True when at least one application is marked as being launched in the foreground;
	     * entries set back to false stay in the map and count as not launching.
	     */
	    private boolean isLaunchingApp() {
		Set<String> keySet = mainLaunchingApps.keySet();
		for (String appId : keySet) {	
			if(mainLaunchingApps.get(appId)){			
				return true;
			}
			
		}
		return false;
		
	}

	public Object getBackLaunchLock(){
		return LOCK_OBJECT;
	}

	private void notifyBackGroundThread(){
		Thread bgThread = BackGroundLauncherTask.getInstance().getBackGroundThread();
		if(null != bgThread){
			synchronized (bgThread) {
				bgThread.notifyAll();
			}
		}
	}
	
	/**
	 * Showing the passed application by swapping out the blank frame with targetted application.
	 * If there is no currently active window associated with the application, then blank appId specific frame will be shown.
	 * When the frame is moved out of mdi area, then the application id specific blank frame will be registered to mdi
	 * @param appId
	 */
	public  synchronized boolean showApplication(String appId)
	{
		// An application counts as launched once its data is in appMap, which happens when it
		// leaves the PreInit state.
		if(false == isAppLaunched(appId)){
			LOGGER.debug("Application with this "+appId+"is Not Launched so this application will not be activated");
			return false;
		}
		// Order matters here: menus and toolbars are switched first, then the activation callbacks
		// run, then the frame is selected.
		FloatingAppPanel.getInstance().setVisible(false);
		updateMDIFrame(appId);
		ApplicationManager.getInstance().getApplication(appId).invokeActivationDeactivationCallback(appId);
		setAPPFrameStatus(appId);
		LOGGER.debug("Showing the application finished for App: "+appId);
		return true;
	}

	
/**
 * Invoke the startup command for the launched Application.
 * If the start up command not present for the application, nothing is invoked.
 * @param appId the active appId
 */
public void invokeStartupCommand(String appId){
	
	
	LOGGER.debug("invoke startupcommand for applicaiton:" + appId + "active appID:" + visibleAppId);

	// The application is brought to front first when it is not the visible one, so the startup
	// command acts on it.
	if(false == appId.equals(visibleAppId)) {
		try {
			ApplicationManager.getInstance().showApplication(appId);
		} catch (InvalidApplicationException e) {
			LOGGER.debug("Invalid Application exception occcured");

		}
	}

	Application app = ApplicationManager.getInstance().getApplication(appId);

	StartupCommand command = app.getStartupCommand();
	
	
	if(null != command ){
		// Startup commands run only for applications in the Launched state; any other state
		// returns without effect.
		if(!app.getState().equals(Application.ApplicationState.Launched)){
			return;	
		}
		
		if(StartupCommand.StartupCommandType.COMMAND == command.getType() ){
			
			String commandId = command.getValue();
			// A command that is unlicensed, not permitted, hidden or disabled is not invoked; the
			// blank frame is shown instead.
			boolean execute = checkForCommandExecution(commandId, appId);
			if(false == execute )
			{
				ApplicationManager.getInstance().setBlankFrame(true);
				try {
					ApplicationManager.getInstance().showApplication(appId);
				} catch (InvalidApplicationException e) {
					LOGGER
							.debug("Invalid Application exception occcured while showingBlankFrame");

				}

				return;
			}
			else{
				CommandManager cmdInstance = CommandManager.getInstance();
				// The exception flag is cleared before invoking and read right after, so only an
				// exception raised by this invocation turns into the blank frame; it is cleared
				// again afterwards.
				CommandManager.getInstance().setExceptionFlag(command.toString(), false);//Reset invoked exception flag. Exception during invocation can be handled by using this flag 
				cmdInstance.invoke(command.getValue());
				boolean exception = CommandManager.getInstance().getExceptionFlag(command.toString());
				if(exception)
				{
					ApplicationManager.getInstance().setBlankFrame(true);
					try {
						ApplicationManager.getInstance().showApplication(appId);
					} catch (InvalidApplicationException e) {
						LOGGER
								.debug("Invalid Application exception occcured while showingBlankFrame");

					}
					CommandManager.getInstance().setExceptionFlag(command.toString(), false);
				}
			}
		 }
			
		else if(StartupCommand.StartupCommandType.ACTION == command.getType()){
			command.invokeStartupCommand();
		}
		else if(StartupCommand.StartupCommandType.EXECUTABLE == command.getType()){
			/*Script Command*/
			CommonUtil.executeCommand(command.getValue(),false);
		}
	}
}

/**
 * If the start up command has the security rights to be visible and enabled for
 * the logged in user
 * @param commandId
 * @param appId
 * @return
 */


private boolean checkForCommandExecution(String commandId, String appId) {

	// Every exception or error in the checks is turned into ImapClientException and caught by the
	// outer block, so a failing check always yields false.
	try {
		try{
			CommandManager cmdInstance = CommandManager.getInstance();
			AuthorityAction action = cmdInstance.getAction(commandId);

			if(false == cmdInstance.isCommandLicensed(commandId))
			{
				LOGGER.warn("The startup command has not valid license " +
						commandId);
				return false;
			}
			if(false == cmdInstance.securityInfoCheck(commandId))
			{
				LOGGER.warn("The startup command has no security rights " +
						commandId);
				ApplicationManager.getInstance().setBlankFrame(true);
				return false;
			}
			if(null != action) {
				boolean isVisible = action.isActionVisible();
				boolean isEnabled = action.isActionEnabled();
				if(false != isVisible && false != isEnabled )
					return true;
				else
				return false;
			} else {
				//  composite view.
				AuthorityView authorityViewAction = cmdInstance
						.getAuthorityViewAction(commandId);

				// A command that has neither an action nor a view authority entry is allowed to
				// run.
				if(null == authorityViewAction)
					return true;

				boolean securityInfoCheck = cmdInstance.securityInfoCheck(commandId);
				boolean isVisible = (securityInfoCheck && authorityViewAction.isVisible(commandId));
				boolean isEnabled = (securityInfoCheck && authorityViewAction.isEnabled(commandId));
				if(false != isVisible && false != isEnabled )
					return true;
				else
					return false;
			}
		}catch(Exception excep) {
			throw new ImapClientException(excep.getMessage());
		}
		catch(Throwable e) {
			throw new ImapClientException(e.getMessage());
		}
	}catch(ImapClientException ex) {
		LOGGER.error("Some Exception StartupCommand checking");
		return false;
	}
}

/**
	 * Returns the current launched application id
	 * @return appID
	 */
	public String getCurrentLaunchAppId()
	{
		return current_launch_appId;
	}
	
	/**
	 * Returns the current visible application id
	 * @return appID
	 */
	public String getVisibleAppId()
	{
		return visibleAppId;
	}

	/**
	 * Clears current launching application id
	 *
	 */
	void clearCurrentLaunchAppId()
	{
		LOGGER.debug("clear the current launch appid"+current_launch_appId);
		current_launch_appId = null;
	}

	
	/**
	 * Checks for MenumManager and ToolbarManager 
	 * and updates base menu and toolbar managers
	 * @param appId
	 */
	public void updateMDIFrame(String appId)
	{
		LOGGER.debug("Updating the MDIFrame statrted for App: "+appId);
		// visibleAppId is updated before the early returns, so in full screen mode or on a locked
		// terminal the visible application still changes while menus and toolbar stay as they are.
		visibleAppId = appId;
		if(ScreenToolKit.getFullScreenFlg())
		{
			return ;
		}
		if(FrameworkUtilities.getTerminalManager().isTerminalLocked()&& false == FrameworkUtilities.getTerminalManager().isMainwindowVisibleOnLock())
	    {
	    	return ;
	    }
		ApplicationData data = getApplicationData(appId);
		Toolbar toolbar = null ;
		if(null != data)
		{
			LOGGER.debug("Setting application : "+appId+" toolbar and menu bar");			
			
			// The success process and startup command run at most once per application data,
			// guarded by the flag set just before the call.
			if((false == data.isAppSuccessProcessExecute())&&(false == FrameworkCommandProcessor.getInstance().isLoggingOut() || false == Main.instance().isCallExit()))
			{
				data.setAppSuccessProcessExecute(true);
				FrameworkCommandProcessor.getInstance().loadSuccessProcessProcesAndInvokeStartupcommand(appId,false,false);
			}

			MenuManager mng = data.getMenuManager();
			// Adding favorites Menu item
		    mng.addMenu(FavouriteParser.getInstance().getFavMenu());		    
	        setMenuManager(mng);
			ToolbarManager  toolbarMng = data.getToolbarManager();
			setToolbarManager(toolbarMng);		
		    WindowManager windowMng = FrameworkUtilities.getWindowManager();
		    windowMng.refreshAppWindowMenus();
		    toolbar = (Toolbar)toolbarMng.getToolbar();
		    toolbar.updateToolbarSafely();
		    
		}
		else
		{
			LOGGER.debug("Setting base menu manager & toolbar manager");
			if(null == baseMenuMng )
			{
				baseMenuMng = FrameworkUtilities.getMenuManager();
			}
			if(null == baseToolbarMng){
				baseToolbarMng = FrameworkUtilities.getToolbarManager();
			}
			// Adding favorites Menu item
			baseMenuMng.addMenu(FavouriteParser.getInstance().getFavMenu());		
	        setMenuManager(baseMenuMng);
			setToolbarManager(baseToolbarMng);
			toolbar = (Toolbar)baseToolbarMng.getToolbar();
		    toolbar.updateToolbarSafely();
		}
		final MDIFrame mainFrame = (MDIFrame)FrameworkUtilities.getMainFrame();
		// The toolbar is shown directly on the EDT, otherwise scheduled onto it; the validate and
		// reposition step is always deferred so it runs after the toolbar change.
		if(SwingUtilities.isEventDispatchThread()){
			mainFrame.showToolbar(true);
		}else{
			SwingUtilities.invokeLater(new Runnable() {	
				@Override
				public void run() {
					mainFrame.showToolbar(true);			
				}
			});	
		}
		final Toolbar toolbarFinal=toolbar;
		SwingUtilities.invokeLater(new Runnable() {			
			@Override
			public void run() {
				try {
					FrameworkUtilities.getMainFrame().validate();
					if(null != toolbarFinal)
						toolbarFinal.resetPositions();
				} catch (Exception ex)
				{
					LOGGER.error(ex);
				}
				mainFrame.updateMenuBarHeight();
				
			}
		});
		// Relative menu items are disabled on every switch of the visible application.
		FrameworkUtilities.getWindowManager().setEnableRelativeMenuItem(false, true);
		LOGGER.debug("Updating the MDIFrame finished for App: "+appId);
	}
	
	public void addToolbarPanelForEachApp(ToolbarManager mng)
	{
		if(null == mng)
		{
			return ;
		}
		JPanel rightPanel = ApplicationUtilities.getRightPanel();
		if(null != rightPanel){
			mng.addToolbarPanel(rightPanel);
		}
	}
	/**
	 * Set the fame status for the given application id
	 * @param appId
	 */
	public void setAPPFrameStatus(String appId)
	{
		InternalFrame activeAppFrame = FrameworkUtilities.getWindowManager().getActiveAppFrame(appId);
		// Selection is only changed when the application has no selected frame; if one is already
		// selected just the blank frame flag is reset.
		if( null == activeAppFrame || false == activeAppFrame.isSelected()){
			setActiveFrameForApp(appId);	
		}else{
			ApplicationManager.getInstance().setBlankFrame(true);
		}
		
	}
	/**
	*This method is called when application was switched 
	* using Menu or Alt+Tab or favorites.
	* Then check for if any selected Active frame
	* If yes, no need to select, else select any one application frame.
	* If no, then show blankframe and default artifacts.
	*/
	private void setActiveFrameForApp(String appId){
		
		// visibleAppId is switched to the target only while its frame is being found and
		// activated, and is restored at the end; updateMDIFrame is what sets it for good.
		String currentVisibleAppId = visibleAppId;
		visibleAppId = appId;
		InternalFrame activeAppFrame = FrameworkUtilities.getWindowManager().getActiveAppFrame(appId);
		ApplicationData data = null;
		
		//Blank frame is used to show frame only when required
		boolean blankFrame = ApplicationManager.getInstance().getBlankFrame();
		LOGGER.debug("Blank frame value set as "+blankFrame+" for app "+visibleAppId);
		// The application's own blank window is registered only when it has no active frame and
		// the blank frame flag allows it.
		if(null == activeAppFrame && true == blankFrame){
			data = getApplicationData(appId);
			if(null != data){
				activeAppFrame = data.getWindow();
				if(null != activeAppFrame){
					FrameworkUtilities.getWindowManager().registerWindow(activeAppFrame);
				}				
			}
		}
		// data is non-null only when the blank window was just registered; in that case the window
		// is recorded as last active instead of being activated.
		if( null != activeAppFrame && false == activeAppFrame.isSelected() && null == data)
		{
			FrameworkUtilities.getWindowManager().activateWindow(activeAppFrame.getWindowId());
		}
		else{
			setLastActiveFrame(activeAppFrame);
		}
		visibleAppId = currentVisibleAppId;
		// The blank frame flag is consumed by this call and always put back to true afterwards.
		ApplicationManager.getInstance().setBlankFrame(true);		
	}
	
	public void setLastActiveFrame(InternalFrame  inframe){
		this.lastActiveFrame = inframe;
	}
	
	public InternalFrame getLastActiveInternalFrame(){
		return lastActiveFrame;
	}
	
	public boolean isLastActiveFrameset(){
		return isSet;		
	}
	public void setLastActiveFrameset(boolean isSet){
		this.isSet = isSet;		
	}

	/**
	 * Sets the menu manager, where it checks the MenuManager in
	 * FrameworkUtilities and MDIFrame to be same otherwise sets the Menu
	 * Manager value.
	 * 
	 * @param menuManager
	 */
	private void setMenuManager(MenuManager menuManager) {
		MDIFrame mainFrame = (MDIFrame) FrameworkUtilities.getMainFrame();

		// Identity comparison avoids resetting the same manager on FrameworkUtilities and the main
		// frame.
		if (FrameworkUtilities.getMenuManager() != menuManager) {
			FrameworkUtilities.setMenuManager(menuManager);
		}
		if (mainFrame.getMenuManager() != menuManager) {
			mainFrame.setMenuManager(menuManager);
		}
	}

	/**
	 * Sets the toolbar manager, where it checks the ToolbarManager in
	 * FrameworkUtilities and MDIFrame to be same otherwise sets the Toolbar
	 * Manager value.
	 * 
	 * @param toolbarManager
	 */
	private void setToolbarManager(ToolbarManager toolbarManager) {
		MDIFrame mainFrame = (MDIFrame) FrameworkUtilities.getMainFrame();

		if (FrameworkUtilities.getToolbarManager() != toolbarManager) {
			FrameworkUtilities.setToolbarManager(toolbarManager);
		}
		if (mainFrame.getToolbarManager() != toolbarManager) {
			mainFrame.setToolbarManager(toolbarManager);
		}
		addToolbarPanelForEachApp(toolbarManager);
	}
	
	/**
	 * Sets the Active Frame appId 
	 * @param appId
	 */
	
	public void setActiveFrameAppId(String appId){
		this.activeFrameAppId = appId;
	}

	    /**
	     * Method to get the Active Frame appId
	     */
	    public String getActiveFrameAppId(){
	    	return activeFrameAppId;
	    }
	
	
	/**
	 * Sets flag to indicate that application empty frame is disposing OR not
	 */
	public void setIsAppEmptyFrameDisposing(boolean isDisposing){
		this.isEmptyFrameDisposing = isDisposing;
	}
	
	/**
	 * Returns value to indicate that application empty frame is disposing OR not
	 */
	public boolean isAppEmptyFrameDisposing(){
		return this.isEmptyFrameDisposing;
	}
	
	/**
	 * Removes entries from application Map when OSGI is exiting
	 */
	public void clearAppInfo(){
		if(null != appMap && !appMap.isEmpty())
		{
			// Each application's data is cleared before the map is emptied.
			for (Map.Entry<String, ApplicationData> entry : appMap.entrySet()){
				String str=entry.getKey();
				appMap.get(str).clear();
				
			}
			appMap.clear();
		}
		current_launch_appId = null;
		visibleAppId = null;
	}

	/**
	 * Removes data from the map for the currently unloaded application with
	 * given appId.
	 *
	 */
	public void removeAppDataFromMap(String appId) {
		if (null != appMap) {
			appMap.remove(appId);
			LOGGER.debug("appId " + appId + "has unloaded from launcher");
		}
	}
	
	/**
	 *  This method is used to clean/set null all ApplicationLauncher contains or referenced to other object 
	 */
	public void cleanWhileOSGIExit()
	{
		clearAppInfo();
		baseMenuMng = null;
		baseToolbarMng = null;
		executor = null;
		appMap.clear();
		// Clearing the singleton makes the next getAppLauncher call build a new launcher, which
		// reads iview.appLagTime again.
		instance = null;
	}

	private void launchApplicationProcess(final String appId, final boolean isCommand, final ApplicationCallBack callback,final boolean isStartupCommandInvoke){
		LOGGER.debug("Launching application has started " + appId+" oldAppId"+current_launch_appId+"isSilentlaunch"+isCommand);
		// current_launch_appId is replaced by this appId during module loading and restored to
		// this value when loading is done.
		final String oldAppID=current_launch_appId;
			if(null == baseMenuMng )
			{
				baseMenuMng = FrameworkUtilities.getMenuManager();
			}
			if(null == baseToolbarMng)
			{
				baseToolbarMng = FrameworkUtilities.getToolbarManager();
			}
			Application app = ApplicationManager.getInstance().getApplication(appId);
			ApplicationData appData=getApplicationData(appId);
			if(null==appData){		
				if( isCommand ){
					FloatingAppPanel.getInstance().setVisible(false);
				
				}
				appData = new ApplicationData(appId,isCommand,callback);
			}		
			if(Thread.currentThread().isInterrupted() || (false == FrameworkUtilities.getLoginThreadLocalValue()))
			{
				LOGGER.error("EDT Thread is interrupted, application launching will  not happen.");
				return ;
			}
			final ApplicationData data = appData;
			final Application application = ApplicationManager.getInstance().getApplication(appId);
			// Only a PreInit application is registered in appMap and moved to Starting; this is
			// what later makes isAppLaunched true.
			if(application.getState() == Application.ApplicationState.PreInit){
				if(Thread.currentThread().isInterrupted() || (false == FrameworkUtilities.getLoginThreadLocalValue()))
				{
					LOGGER.error("EDT Thread is interrupted, application launching will  not happen.");
					return ;
				}
				populateData(appId,data);
				data.launchAppProcess(callback);
				app.setState(Application.ApplicationState.Starting);
			}
			
			if(Thread.currentThread().isInterrupted() || (false == FrameworkUtilities.getLoginThreadLocalValue()))
			{
				LOGGER.error("EDT Thread is interrupted, application launching will  not happen.");
				return ;
			}
			// A non-command launch loads modules silently; a command launch loads them from a
			// deferred EDT task while progress is shown.
			if(false == isCommand){
				launchAppForInvalidCommand(appId, oldAppID, data, application);				
			}else{
				if(false == app.isShowApplication()){
					FloatingAppPanel.getInstance().setVisible(false);
					// current_launch_appId is set inside the deferred task only for the length of
					// the module load, and restored in the same task.
					SwingUtilities.invokeLater(new Runnable() {								
						@Override
						public void run() {
							LOGGER.debug("current launch AppId has set to "+appId);
							current_launch_appId = appId;							
							data.setLaunchGUI(true);
							ApplicationManager.getInstance().getAppMenuManager(appId);							
							ApplicationManager.getInstance().getAppToolbarManager(appId);
							data.startLoadModulesThread(appId,isStartupCommandInvoke);
							current_launch_appId = oldAppID;
						}
					});
					FrameworkCommandProcessor.getInstance().showProgressForApplication(true);
					// Launch GUI is set to false right after queuing; the deferred task sets it to
					// true again when it runs.
					data.setLaunchGUI(false);
				}else{
					SwingUtilities.invokeLater(new Runnable() {
							@Override
							public void run() {
								try {
									FrameworkUtilities.getMainFrame().validate();
								} catch (Exception ex)
								{
									LOGGER.error(ex);
								}
								((MDIFrame)FrameworkUtilities.getMainFrame()).updateMenuBarHeight();
							}
						});
					
					FloatingAppPanel.getInstance().setVisible(false);
					// With the application shown, visibleAppId and current_launch_appId are set at
					// once, without being restored here.
					visibleAppId = appId;
					current_launch_appId = appId;
					LOGGER.debug("current launch AppId has set to "+appId);
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							data.setLaunchGUI(true);
							data.startLoadModulesThread(appId,isStartupCommandInvoke);
						}
					});
					FrameworkCommandProcessor.getInstance().showProgressForApplication(true);
					data.setLaunchGUI(false);
				}	
				
			}
			LOGGER.debug("application launching has completed"+appId);
	}

	/**
	 * Silent launch path: loads the modules under the application's data lock, then marks a
	 * Starting application as Launched.
	 */
	private void launchAppForInvalidCommand(final String appId,
			final String oldAppID, final ApplicationData data,
			final Application application) {
		
		
		SyncCommand command = new SyncCommand() {
			@Override
			public Object call() throws Exception {
					boolean isLockAcquiredByThisApp=false;
			    	try{
			    	   // Waits at most lockTime seconds for the lock; if another load holds it
			    	   // longer, this load is skipped, though the state below still advances.
			    	   isLockAcquiredByThisApp=data.getLock().tryLock(lockTime,TimeUnit.SECONDS);
						   if(!isLockAcquiredByThisApp){
							   return null;
						   }   
						   LOGGER.debug("current launch AppId has set to "+appId);
					       current_launch_appId = appId;
						   LOGGER.debug("Launching the load Modules thread has started" + appId);
				    	   ApplicationManager.getInstance().getAppMenuManager(appId);
						   ApplicationManager.getInstance().getAppToolbarManager(appId);
						   data.loadSilentAppModulesThread();
						   LOGGER.debug("Silent launch: resetting the current app id to : " + oldAppID);
						   current_launch_appId = oldAppID;	
						   
			    	}
			    	finally{
			    		if(isLockAcquiredByThisApp){
			    			LOGGER.debug("unlock the  load Modules thread " + appId);
				    		data.getLock().unlock();
			    		}
			    	}
			    	return null;
			}
			};
			
			// The second argument to startCall depends on whether the background launcher thread
			// is alive.
			if(BackGroundLauncherTask.getInstance().getBackGroundThread() != null && BackGroundLauncherTask.getInstance().getBackGroundThread().isAlive()){
				command.startCall(null,false);
			}else{
				command.startCall(null,true);
			}
			
			// The state becomes Launched before the launch notification; callbacks run only if the
			// application data is still in appMap.
			if(application.getState() == Application.ApplicationState.Starting){
				application.setState(Application.ApplicationState.Launched) ;
				ApplicationData appData1 = getApplicationData(appId);
				if(null != appData1){
					ApplicationManager.getInstance().getApplication(appId).notifyApplicationLaunched(appId);					
				}else{
					LOGGER.debug("application :"+appId+" has failed, so not needed to execute the callbacks");
				}

			}
			// With no visible application the base toolbar is refreshed instead.
			if(null!=visibleAppId){
				ApplicationManager.getInstance().getAppToolbarManager(visibleAppId).updateToolbars();
			}else{
				((Toolbar)baseToolbarMng.getToolbar()).updateToolbarSafely();
			}
	}
	//Launches the application in the background and notifies the background launcher thread when done
	private void launchApplicaitonBackGround(final String appId, final boolean isCommand, final ApplicationCallBack callback){
		LOGGER.debug("launching applicaiton in background started:"+appId);

		try {
			final String oldAppID = current_launch_appId;
			if (null == baseMenuMng) {
				baseMenuMng = FrameworkUtilities.getMenuManager();
			}
		
			if (null == baseToolbarMng) {
				baseToolbarMng = FrameworkUtilities.getToolbarManager();
			}
			ApplicationData appData = getApplicationData(appId);

			if (null == appData) {
				appData = new ApplicationData(appId, isCommand, callback);
			}
			final ApplicationData data = appData;
			final Application application = ApplicationManager.getInstance().getApplication(appId);

			// populateData comes after the state change here, so a launch request arriving in
			// between already sees Starting and does not start a second launch.
			if (application.getState() == Application.ApplicationState.PreInit) {
				/*
				 * Change the application state from PreInit to Starting so that the
				 * application launching does not happen by invoking launch
				 * application
				 */
				application.setState(Application.ApplicationState.Starting);
				populateData(appId, data);
				data.launchAppProcess(callback);
			}

			current_launch_appId = appId;
			LOGGER.debug("current launch AppId has set to " + appId);

			SyncCommand command = new SyncCommand() {
				@Override
				public Object call() throws Exception {
					boolean isLockAcquiredByThisApp = false;
					try {
						isLockAcquiredByThisApp = data.getLock()
								.tryLock(lockTime, TimeUnit.SECONDS);
						if (!isLockAcquiredByThisApp)
							return null;
						LOGGER.debug("Launching the load Modules thread has started" + appId);
						 ApplicationManager.getInstance().getAppMenuManager(appId);
					     ApplicationManager.getInstance().getAppToolbarManager(appId);
					     data.loadSilentAppModulesBackGroundThread();
					} finally {
						if (isLockAcquiredByThisApp) {
							data.getLock().unlock();
						}
					}
					return null;
				}
			};

			// current_launch_appId is restored right after startCall returns.
			command.startCall(null, false);

			current_launch_appId = oldAppID;
			LOGGER.debug("Silent launch: resetting the current app id to : "
					+ oldAppID);
		   	
			if (application.getState() == Application.ApplicationState.Starting) {
				ApplicationData appData1 = getApplicationData(appId);
				if(null != appData1)
				{
					ApplicationManager.getInstance().getApplication(appId).notifyApplicationLaunched(appId);
					// Unlike the silent path, the state becomes Launched only after the
					// notification, and stays Starting when the application data was removed.
					application.setState(Application.ApplicationState.Launched);
				}else{
					LOGGER.debug("application " + appId + " has failed, so no need to execute the callbacks");
				}

			}
			
			if (visibleAppId != null) {
				ApplicationManager.getInstance().getAppToolbarManager(visibleAppId).updateToolbars();
			} else {
				((Toolbar) baseToolbarMng.getToolbar()).updateToolbarSafely();
			}
		}finally{
			// The finally wakes the background thread on every outcome, including exceptions, so a
			// caller waiting in launchApplicationInBackGround is released.
			Thread bgThread = BackGroundLauncherTask.getInstance().getBackGroundThread();
			if(null != bgThread){
				synchronized (bgThread) {
	    			bgThread.notifyAll();
				}	    				    				
			}
		}
	
	}

	public boolean isAppLaunched(String appId) {
		if(null==appId)
			return false;
		return appMap.containsKey(appId);
	}
	
	
	
	/**
	 * Launches the given application in the background. When called outside the EDT,
	 * waits until the background launcher thread is notified.
	 * @param appId App Id which needs to be launched
	 */
	public void launchApplicationInBackGround(String appId){
		// Nothing is launched once the background thread has been asked to stop; the check is
		// repeated below for callers off the EDT.
		if(BackGroundLauncherTask.getInstance().getBackGroundThread().isRequestStop()){
			return;
		}
	
		LOGGER.debug("launchApplication BackGround Started..."+appId);
		// On the EDT the request runs without waiting, since waiting there would block the very
		// event that does the launch.
		if(SwingUtilities.isEventDispatchThread()){
			Main.instance().getModuleManager().setBackGroundAppIsFailed(false);
			addApplicationInvocationEvent(appId,false, null,true,false);
		}else{
			if(BackGroundLauncherTask.getInstance().getBackGroundThread().isRequestStop()){
				return;
			}
			Main.instance().getModuleManager().setBackGroundAppIsFailed(false);
			try {
				// The launch is posted while holding the background thread's monitor, so its notify
				// comes only after this caller waits; the caller waits until the launch notifies
				// it; an interrupt ends the wait and is only logged.
				synchronized (BackGroundLauncherTask.getInstance().getBackGroundThread()) {
					addApplicationInvocationEvent(appId,false, null,true,false);
					if(false == FrameworkCommandProcessor.getInstance().isApplicationLaunchStopped()){
						BackGroundLauncherTask.getInstance().getBackGroundThread().wait();
					}
				}
			} catch (InterruptedException e) {
				LOGGER.debug("Interrupted exception occured");
			}
		}
		LOGGER.debug("launchApplication BackGround complted..."+appId);
	}

	
}
