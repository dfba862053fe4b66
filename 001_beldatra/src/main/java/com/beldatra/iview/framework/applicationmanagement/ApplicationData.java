package com.beldatra.iview.framework.applicationmanagement;

import com.beldatra.iview.framework.Main;
import com.beldatra.iview.framework.applicationmanagement.gui.FloatingAppPanel;
import com.beldatra.iview.framework.mainframe.MDIFrame;
import com.beldatra.iview.framework.menumanagement.MenuManager;
import com.beldatra.iview.framework.modulemanagement.ModuleList;
import com.beldatra.iview.framework.modulemanagement.ModuleManager;
import com.beldatra.iview.framework.statusbarmanagement.StatusBarManager;
import com.beldatra.iview.framework.toolbarmanagement.ToolbarManager;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.framework.windowmanagement.InternalFrame;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.adapter.FrameworkHelper;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.swing.SwingUtilities;

/**
 * This class maintains the data necessary for each of the application loaded. It maintains the data of an 
 * application and this data can be
 * retrieved based on call from different components.
 *
 */
public class ApplicationData {

  /** The static object of {@link IviewLoggerProxy}. */
  private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(ApplicationData.class,"IVIEW");
  
  /** The application identifier. */
  private String appId = null;

  /** The call back method for the application. */
  private ApplicationCallBack callBack = null;

  /** The main frame for the application. */
  private InternalFrame window = null;

  /** The load thread for the application. */
  private Thread loadThread = null;
  
  /** The application launch lock */
  private Lock appLaunchLock = new ReentrantLock();
  
  /** The is command configured. */
  private boolean isCommandConfigured = false;
  
  /** The isAppSuccessProcessExecute */
  private boolean isAppSuccessProcessExecute = false;
  
  /** The isLaunchGUI is set to true when application window is launched */
  private volatile boolean isLaunchGUI = false;
  
  /**
   * This method get isLaunchGUI boolean value of application
   * true: when application window is launched.
   * @return
   */
  public boolean isLaunchGUI() {
    return isLaunchGUI;
  }

  /**
   * This method set the isLaunchGUI of application
   * 
   * @param isLaunchGUI
   *            true when application frame is launched.
   */
  public void setLaunchGUI(boolean isLaunchGUI) {
    this.isLaunchGUI = isLaunchGUI;
  }

  public Lock getLock()
  {
    return appLaunchLock;
  }
  public boolean isAppSuccessProcessExecute() {
    return isAppSuccessProcessExecute;
  }
  public void setAppSuccessProcessExecute(boolean isAppSuccessProcessExecute) {
    this.isAppSuccessProcessExecute = isAppSuccessProcessExecute;
  }
  /**
   * This is the constructor for the application data.
   * 
   * @param appId
   *          It is a String. It is application Id.
   */

  public ApplicationData(String appId)
  {
    
    this(appId, false, null);
    
  }
  
  /**
   * This is the constructor for the {@link ApplicationData}.
   * 
   * @param appId
   *          It is a String. It is application id.
   * @param isCommand
   *          It is a boolean. It is true if there is a blank window otherwise false.
   * @param callBack
   *          It is a {@link ApplicationCallBack}. It is the call back method for the application.
   */
  public ApplicationData(String appId, boolean isCommand, ApplicationCallBack callBack)
  {
    this.appId = appId;
    this.callBack = callBack;
    this.isCommandConfigured = isCommand;
    
    if (isCommandConfigured)
    {
      activateMenuManager();
      activateToolbarMng();
    }
  }
  
  /**
   * This is the constructor for the application data.
   * 
   * @param appId
   *          It is a String. It is application id.
   * @param isCommand
   *          It is a boolean. It is true if the blank window is configured otherwise false.
   */
  public ApplicationData(String appId, boolean isCommand)
  {
    this(appId, isCommand, null);
  }

  /**
   * This method activates the menu manager.
   */
  private void activateMenuManager()
  {
    Application app = ApplicationManager.getInstance().getApplication(appId);
    // The application is shown only when the manager returns a non-null application whose
    // isShowApplication flag is set.
    if (isCommandConfigured && app.isShowApplication())
    {
      MenuManager mng = app.getMenuManager();
      FrameworkUtilities.setMenuManager(mng);
      ((MDIFrame) FrameworkUtilities.getMainFrame()).setMenuManager(mng);
    }
    
  }

  /**
   * This method launches the application process.<br/>
   * <li>Loads the post login status bar for the application</li> <br/>
   * <li>Loads the commands for the application</li> <br/>
   * <li>Creates a internal frame for the application</li> <br/>
   * <li>Call application starting event</li>
   * 
   * 
   * @param appCallBack
   *          It is a {@link ApplicationCallBack}. It is call back method for the application.
   */
  public void launchAppProcess(ApplicationCallBack appCallBack)
    {
      Application app = ApplicationManager.getInstance().getApplication(appId);
      MDIFrame mdiFrame = (MDIFrame) FrameworkUtilities.getMainFrame();
      StatusBarManager statusManager = mdiFrame.getStatusBarManager();
      if (null != statusManager){
        statusManager.loadPostLoginStatusBarFromPlugin(appId);
      } 
      loadCommands();       
      createAppInternalFrame();      
      app.notifyApplicationStarting(appId, appCallBack);
  }

  /**
   * This method loads the extensions of an application.
   * 
   * @param moduleList
   *          It is a {@link ModuleList}. It is module list.
   */
  public void loadExtModules(ModuleList moduleList)
  {
    String[] allPaths = ApplicationManager.getInstance().getApplication(appId).getExtsFromLinks();
    if (allPaths != null && allPaths.length > 0)
    {
      // Each extension's module list is read from conf/<extension>/modulelist. A null or empty
      // list loads nothing.
      for (int i = 0; i < allPaths.length; i++)
      {
        moduleList.loadAppExtModuleList("conf/" + allPaths[i] + "/modulelist", allPaths[i], appId);
      }
    }
  }

  /**
   * Gets the application id.
   * 
   * @return appId The application identifier.
   */
  public String getAppId()
  {
    return appId;
  }

  /**
   * This method loads the commands for an application.
   */
  private void loadCommands()
  {

  }

  /**
   * Get the menu manager for the application.
   * 
   * @return The menu manager for the application..
   */
  public MenuManager getMenuManager()
  {
    return ApplicationManager.getInstance().getApplication(appId).getMenuManager();
  }

  /**
   * Gets the toolbar manager for the application.
   * 
   * @return The toolbar manager for the application.
   */
  public ToolbarManager getToolbarManager()
  {
    return ApplicationManager.getInstance().getApplication(appId).getToolbarManager();
  }

  /**
   * This method activates the toolbar manager.
   */
  private void activateToolbarMng()
  {
    Application app = ApplicationManager.getInstance().getApplication(appId);
    if (isCommandConfigured && app.isShowApplication())
    {
      ToolbarManager toolbarMng = app.getToolbarManager();      
      MDIFrame frame = (MDIFrame) FrameworkUtilities.getMainFrame();        
      FrameworkUtilities.setToolbarManager(toolbarMng);
      frame.setToolbarManager(toolbarMng);
      frame.showToolbar(true);
    }
  }

  /**
   * Gets the call back method for the application.
   * 
   * @return callBack The call back method for the application.
   */
  public ApplicationCallBack getCallBack()
  {
    return callBack;
  }

  /**
   * This method creates a internal frame for an application.
   */
  private void createAppInternalFrame()
  {
    window = ApplicationDataUtility.createAppInternalFrame(this, appId);
  }

  /**
   * This gets the internal frame for the application.
   * 
   * @return The internal frame for the application.
   */
  public InternalFrame getWindow()
  {
    if (window == null)
    {
      createAppInternalFrame();
    }
    return window;
  }

  /**
   * This method removes the internal frame.
   */
  void setWindowNull()
  {
    window = null;
  }
/**
 * Loads the modules of a silent application in the current thread.
 */
void loadSilentAppModulesThread()
  {
    // Launching is abandoned if the thread was interrupted or the login flag for this thread is
    // false.
    if(Thread.currentThread().isInterrupted() || false == FrameworkUtilities.getLoginThreadLocalValue())
    {
      LOGGER.error("EDT Thread is interrupted, application launching will  not happen.");
      return;
    }
    if (Main.instance().getModuleManager().loadApplicationModules(appId)){
      LOGGER.debug("Loading Application Modules are completed");
    }
    else {
      // A synchronous load failure is handled in place, which assumes the caller is already on the
      // thread that may touch the Swing components.
      loadSilentAppFailProcess();
    }
  }

/**
 * Loads the modules of a silent application in the background thread.
 *
 */
void loadSilentAppModulesBackGroundThread()
  {
    Main.instance().getModuleManager().loadApplicationModulesInBackGroundThread(appId);
    // The failure flag is read immediately after the background load call. A failure resets the
    // state to PreInit and drops the data from the launcher map without touching the GUI.
    if(false==Main.instance().getModuleManager().isBackGroundAppIsFailed())
    {
      LOGGER.debug("Loading Application Modules are completed"); 
    }
    else 
    {
      
      Application app = ApplicationManager.getInstance().getApplication(appId);
      app.setState(Application.ApplicationState.PreInit);
      ApplicationLauncher.getAppLauncher().removeAppDataFromMap(appId);    
      LOGGER.debug("Loading modules are failed:");
    }
  }
  
  
  /**
   * This will start a thread to load the modules for an application.<br/>
   * <li> Gets the application by application id</li>And load the present
   * modules in it.
   * <li> changes the application state to launched</li>if the modules are loaded
   * successfully. <br/>
   * <li> fire the application launched event</li>
   * <br/>
   * <li> change the activation deactivation event</li>
   * 
   * @param appId
   *          It is a String. It is application id.
   * @param isStartupCommandInvoke
   *          It is a boolean. It is true if the startup command is invoked.
   */
  void startLoadModulesThread(final String appId, final boolean isStartupCommandInvoke){
    if(Thread.currentThread().isInterrupted() || false == FrameworkUtilities.getLoginThreadLocalValue())
    {
      LOGGER.error("EDT Thread is interrupted, application launching will  not happen.");
      return;      
    }
    
    loadThread = new Thread("loadThread_" + appId)
    {
      @Override
      // This method will start a thread to load the modules for an application.
      public void run()
      {
        // Skip if this load belongs to a previous login.
        if (ModuleManager.getAfterLoadThread() == null)
        {
          LOGGER.debug("previous login event so no need to execute loadthread");
          return;
        }
        if (Main.instance().getModuleManager().loadApplicationModules(appId))
        {

          LOGGER.debug("Loading Application Modules are completed"+appId);
          // GUI and state changes run on the event thread. The state moves to Launched only from
          // Starting, so the launched event fires at most once per start.
          SwingUtilities.invokeLater(new Runnable()
          {
            @Override
            public void run()
            {
              // Skip if this load belongs to a previous login.
              if (ModuleManager.getAfterLoadThread() == null)
              {
                LOGGER.debug("previous login event so no need to execute failprocess");
                return;
              }
              // This is checked again on the event thread because login state may change between
              // the load and this queued task.
              if(Thread.currentThread().isInterrupted() || false == FrameworkUtilities.getLoginThreadLocalValue())
              {
                LOGGER.error("EDT Thread is interrupted, application launching will  not happen.");
                return;                
              }
              
              LOGGER.debug("Application launching success,so perform GUI operations");
              
              Application application = ApplicationManager.getInstance().getApplication(appId);
              if(application.getState() == Application.ApplicationState.Starting)
              {                
                application.setState(Application.ApplicationState.Launched);
                ApplicationManager.getInstance().getApplication(appId).notifyApplicationLaunched(appId);
              }
              if(application.isShowApplication())
              {
                ApplicationLauncher.getAppLauncher().setAPPFrameStatus(appId);
              }
              ApplicationManager.getInstance().getApplication(appId).
              invokeActivationDeactivationCallback(appId);
            }
          });
          
          // This runs on the load thread right after the GUI task is queued, so it may run before
          // that task has executed.
          FrameworkCommandProcessor.getInstance().loadSuccessProcessProcesAndInvokeStartupcommand(appId, isStartupCommandInvoke, true);
          
          // The menu bar height is updated after the success processing, because the commands
          // loaded there may have changed the menu bar.
          SwingUtilities.invokeLater(new Runnable()
          {
            
            @Override
            public void run()
            {
              MDIFrame mdiFrame = (MDIFrame) FrameworkUtilities.getMainFrame();
              mdiFrame.updateMenuBarHeight();              
            }
          });
        }
        else
        {
          loadFailProcess();
        }
      }
    };
    
    // Starting the load thread
    CommonUtil.startThread(loadThread);
     
  }
 
  /**
   * Will be executed while loading silent application fails. <li> Removes the failed application from loaded
   * applications list.</li> <li> Hides the floating application panel and the glass pane</li><br/>
   * <li> Resets the crashed application flag</li> <li> Changes the application state to 'PreInit'</li>
   * 
   */
   public void loadSilentAppFailProcess()
  {
    // Checks the client login or exit   
    if(FrameworkHelper.isOSGIClient() && null == Main.instance())
    {
      LOGGER.debug("client exit has called");
      return;
    }    
     
    ApplicationLauncher.getAppLauncher().removeAppDataFromMap(appId);
     FloatingAppPanel.getInstance().setVisible(false);
        // The glass pane is hidden and the crash flag reset together, which re-enables the main
        // window after the failed launch.
        FrameworkUtilities.getMainFrame().getGlassPane().setVisible(false);
        Main.instance().getModuleManager().setHasCrashedApp(false);
    // The state goes back to PreInit so that the application can be launched again.
    ApplicationManager.getInstance().getApplication(appId).setState(Application.ApplicationState.PreInit);    
    LOGGER.debug("Launching Application "+appId+" failed.");
  }
     
  /**
   * Handles the failure of loading the application modules.
   */
   public void loadFailProcess()
  {
    ApplicationDataUtility.loadFailProcess(appId);
  }

  /**
   * This method clears all the instances of an application.
   */
  public void clear()
  {
	  ApplicationManager.getInstance().getApplication(appId).clear();
  }
  
  /**
   * Checks if the blank window has been configured for the application.
   * 
   * @return isCommandConfigured. It is a boolean. It is true if it is configured otherwise false.
   */
  public boolean isCommandConfigured()
  {
    return isCommandConfigured;
  }
  
  
}
