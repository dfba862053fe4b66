/*
 * Drives the client's session lifecycle as a process-wide singleton. login authenticates through
 * the security module, then postAuthenticateProcess prepares plugins, ext paths, commands and
 * settings and starts loadThread, whose outcome reaches the EDT through loadSuccessProcess,
 * loadFailProcess or the application-launch variants. Logout runs logout, then logoutDirectly,
 * then logoutMain, which passes a chain of veto checks, tears down modules, commands and caches,
 * and ends by calling login again, so a completed logout turns into a relogin. These paths share
 * loadStyle, isLogin, processUpdateMenu, stopApplicationLaunch, the lazily created
 * loadProgressDialog and the plugin snapshot used to detect plugin changes. setMainClass has to
 * run before login or logout, because both dereference main.
 */
package com.beldatra.iview.framework.util;

import com.beldatra.iview.commstyle.commandmng.CommandManager;
import com.beldatra.iview.commstyle.commandmng.ICommandProcessor;
import com.beldatra.iview.commstyle.commandmng.authority.ActionManager;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.CommStyleParserFactory;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.commini.IProfileParser;
import com.beldatra.iview.commstyle.commini.IProfileParserGui;
import com.beldatra.iview.commstyle.commini.MenuItemArrowIconFactory;
import com.beldatra.iview.commstyle.commini.ToolGroup;
import com.beldatra.iview.commstyle.commini.ToolGroupSet;
import com.beldatra.iview.commstyle.commini.UIObjMng;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.AboutDialog;
import com.beldatra.iview.framework.CmdProgressDialog;
import com.beldatra.iview.framework.IProgressDialog;
import com.beldatra.iview.framework.LoadProgressDialog;
import com.beldatra.iview.framework.LoadProgressDlgApplication;
import com.beldatra.iview.framework.Main;
import com.beldatra.iview.framework.StartupXMLReader;
import com.beldatra.iview.framework.applicationfavourites.FavouriteStateMgr;
import com.beldatra.iview.framework.applicationmanagement.Application;
import com.beldatra.iview.framework.applicationmanagement.ApplicationData;
import com.beldatra.iview.framework.applicationmanagement.ApplicationLauncher;
import com.beldatra.iview.framework.applicationmanagement.ApplicationManager;
import com.beldatra.iview.framework.applicationmanagement.ApplicationUtilities;
import com.beldatra.iview.framework.applicationmanagement.gui.AppRoundButton;
import com.beldatra.iview.framework.applicationmanagement.gui.FloatingAppPanel;
import com.beldatra.iview.framework.applicationsearch.SearchPanel;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.loginProcess.LoginProcess;
import com.beldatra.iview.framework.loginProcess.PortalLoginProcess;
import com.beldatra.iview.framework.loginProcess.TraditionalLoginProcess;
import com.beldatra.iview.framework.lookandfeel.UIStyleManager;
import com.beldatra.iview.framework.lookandfeel.UIStyleTool;
import com.beldatra.iview.framework.lookandfeel.skin.SkinManager;
import com.beldatra.iview.framework.mainframe.MDIFrame;
import com.beldatra.iview.framework.modulemanagement.AfterLoadThread;
import com.beldatra.iview.framework.modulemanagement.BaseModule;
import com.beldatra.iview.framework.modulemanagement.InternalLocalMsg;
import com.beldatra.iview.framework.modulemanagement.ModuleList;
import com.beldatra.iview.framework.modulemanagement.ModuleManager;
import com.beldatra.iview.framework.pluginmanagement.Plugin;
import com.beldatra.iview.framework.pluginmanagement.PluginDefinitionHandler;
import com.beldatra.iview.framework.pluginmanagement.PluginManager;
import com.beldatra.iview.framework.pluginmanagement.PluginSubsystemUtilities;
import com.beldatra.iview.framework.pluginmanagement.PluginUtil;
import com.beldatra.iview.framework.securitymanagement.SecurityService;
import com.beldatra.iview.framework.statusbarmanagement.StatusBarManager;
import com.beldatra.iview.framework.subsystemmanagement.SubsystemManager;
import com.beldatra.iview.framework.systemsettingsmanagement.SystemSettingsManager;
import com.beldatra.iview.framework.terminalmanagement.TerminalManager;
import com.beldatra.iview.framework.toolbarmanagement.ToolbarManager;
import com.beldatra.iview.framework.windowmanagement.InternalFrame;
import com.beldatra.iview.framework.windowmanagement.WindowManager;
import com.beldatra.iview.framework.windowmanagement.basedialog.CustomDialogManager;
import com.beldatra.iview.framework.windowmanagement.welcomepage.ConfigUtilities;
import com.beldatra.iview.framework.windowmanagement.welcomepage.LoadButtonThread;
import com.beldatra.iview.framework.windowmanagement.welcomepage.WelcomeManager;
import com.beldatra.iview.framework.windowmanagement.welcomepage.WelcomePage;
import com.beldatra.iview.portal.PortalManager;
import com.beldatra.iview.templates.statusbar.BubbleStatusBarItem;
import com.beldatra.iview.templates.statusbar.StatusBarItem;
import com.beldatra.iview.templates.toolbar.Toolbar;
import com.beldatra.iview.templates.utils.timer.IviewTimerTask;
import com.beldatra.iview.templates.utils.timer.IviewUtilTimer;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.FileMetaDataManager;
import com.beldatra.iview.util.FortifyTools;
import com.beldatra.iview.util.IviewTimer;
import com.beldatra.iview.util.MetaDataTool;
import com.beldatra.iview.util.OptionPane;
import com.beldatra.iview.util.SaveFileChooser;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.SerializationHandler;
import com.beldatra.iview.util.adapter.FrameworkHelper;
import com.beldatra.iview.util.exutils.IviewTimerFactory;
import com.beldatra.iview.util.helpmanagement.HelpBundle;
import com.beldatra.iview.util.helpmanagement.HelpManager;
import com.beldatra.iview.util.log.IviewLoggerProxy;
import com.beldatra.iview.util.log.LogFileNameInfo;
import com.beldatra.startup.StartupClassLoader;

import java.awt.Component;
import java.awt.Frame;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.lang.management.MemoryMXBean;
import java.lang.management.MemoryUsage;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Process general framework function.
 */
public class FrameworkCommandProcessor implements ICommandProcessor {

    /** resource bundle **/
    public static final ResourceBundle res = ResourceMng.getInstance().getResourceBundleFromPropertyFile(
            "mainfrm/iview/framework/util/Res");

    /** the singleton instance **/
    static FrameworkCommandProcessor instance = null;

    /** the logger **/
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(FrameworkCommandProcessor.class,
            "IVIEW");

    /**
     * Global switch read only by showLoadProgressDialog. When false, that method neither creates
     * nor shows the dialog. showRefreshProcess and showProgressForApplication do not consult it.
     */
    private static boolean bLoadProgressDialog = true;

    /**
     * instace of LoadProgressDialog
     */
    public LoadProgressDialog loadProgressDialog = null;

    /**
     * AboutDialog
     */
    AboutDialog aboutDialog = null;

    /**
     * list of serverplugins
     */
    List<String> previousServerPluginsList = new ArrayList<String>(10);

    /**
     * Main instance
     */
    private Main main = null;

    /**
     * Created afresh by startLoadThread on every login. logoutDirectly checks whether it is alive
     * to decide on preExitProcess, and logoutMain stops and joins it before tearing modules down.
     */
    private Thread loadThread = null;

    /**
     * to know the thread has stopped
     */
    private volatile boolean loadThreadisStop = false;

    /**
     * to know that serverPlugins are modified or not
     */
    private boolean serverPluginsModified = true;

    /**
     * progress dialog process message
     */
    private String processMessage = null;

    /**
     * user lonin process instance
     */
    private LoginProcess lpInstance = null;

    /**
     * Has to be called before login, logout or the load callbacks run. logoutDirectly, logoutMain,
     * login and loadFailProcess all call methods on main without checking it for null.
     */
    public void setMainClass(final Main main) {
        this.main = main;
    }

    /**
     * return the main instance...
     *
     * @return
     */
    public Main getMain() {
        // Returns null until setMainClass has been called.
        return main;
    }

    /**
     * to know that the system is closing which state or not (this is a status)
     */
    private volatile boolean bExitWhileLoading = false;

    /**
     * set while a logout stops the application launch
     */
    private volatile boolean stopApplicationLaunch = false;

    /**
     * to know that system is login or not
     */
    private boolean isLogin = false;

    /**
     * to know the logout process is running or not
     */
    private boolean isLogoutInProcess = false;

    /**
     * Whether menus and toolbars are updated after loading; cleared on logout and exit.
     */
    private volatile boolean processUpdateMenu = true;

    /**
     * CmdProgressDialog instance
     */
    private IProgressDialog cmdProgressDialog = null;

    /**
     * securityservice refrence
     */
    private BaseModule securityModule = null;

    /**
     * to know that the System Can Exit or not
     */
    private boolean preLogoutFlag = false;

    /**
     * Logout processors, created lazily by setLogoutProcessor as a synchronized list. Each one can
     * veto a logout in preProcess and is told afterwards through postProcess, once the modules
     * have been cleared.
     */
    private List<IProcessor> processorList = null;

    /**
     * Exit processors, created lazily by addExitProcessor as a plain ArrayList. They are consulted
     * only by isReadyToExit, and this class has no method that removes them.
     */
    private List<IProcessor> exitProcessorList = null;

    /**
     * Built only in traditional load style. In a mini client it is created but never started, so
     * getWelcomeThread can return a thread that is still in state NEW.
     */
    private Thread welcomeLoadThread = null;

    /**
     * to know this jre is working on perspective eclipse jre or not
     */
    private boolean isPerspective = Boolean.getBoolean("perspective");

    /**
     * to know that this is first session
     */
    private boolean isFirstLogin = true;

    /**
     * local session manager
     */
    private TerminalManager terminalMng = null;

    /**
     * contains the loadstyle of client
     */
    private LoadStyle loadStyle = null;

    /**
     * Ext folder names merged from the defaultstyle and productstyle conf folders. It is filled
     * only in application style when no productlib folder exists, and it then drives loading and
     * unloading of the per-ext security commands.
     */
    private String[] extPathsFromDefaultAndProdcut = new String[0];

    /**
     * The "CommandsThread" that loads client commands in application style. joinCommandsThread
     * waits on it before ApplicationManager is initialised and before load success is processed.
     */
    private Thread runThread = null;

    /**
     * Periodic heap checker, started only outside application style and only when a non-zero
     * threshold is configured. Logout cancels it, and clearLoadStyle also drops the reference.
     */
    private IviewUtilTimer heapTimer = null;

    /**
     * Heap usage percentage that triggers a GC. Zero means no threshold is configured.
     * getHeapThresholdValue raises any lower configured value to MINIMUM_THRESHOLD, and logout
     * resets it to zero.
     */
    private long threshold = 0;

    // to keep check of logout is triggered in the process
    private volatile boolean isLoggingOut = false;

    /**
     * Within this class the map is only ever cleared, which happens during logout.
     */
    private Map<String, List<String>> linkToExtNameMap = new HashMap<String, List<String>>();

    /**
     * Returns the singleton instance; a shutdown hook is registered when it is first created.
     *
     * @return
     */
    public static final synchronized FrameworkCommandProcessor getInstance() {
        // Lazy creation runs under the class lock, and the shutdown hook is registered in the same
        // step that creates the instance.
        if (instance == null) {
            instance = new FrameworkCommandProcessor();
            addHookThread();
        }
        return instance;
    }

    /**
     * exit the instance with confirm
     */
    public void exitInstanceWithConfirm() {
        // Does nothing when setMainClass has not been called. Otherwise Main asks the user before
        // exiting.
        if (null != main) {
            main.exitInstanceWithConfirm();
        }
    }

    /**
     * exit terminal without confirmation
     */
    public void exitInstanceDirectly() {
        if (main != null) {
            main.exitTerminal();
        }
    }

    /**
     * call preProcess() for the List of IProcessor's
     *
     * @return
     */
    private boolean logoutPreProcess() {
        // Returns true when no processors are registered. The first processor that returns false
        // stops the loop and vetoes the logout. A processor that throws is logged and treated as
        // consenting, so the loop moves on to the next one.
        if (processorList == null) {
            return true;
        }
        // The inner try wraps any Exception in ImapClientException and the outer catch only logs
        // it. The net effect is to log and continue.
        for (IProcessor processor : processorList) {
            try {
                try {
                    if (false == processor.preProcess()) {
                        LOGGER.debug("Preprocess returned false IProcessor is" + processor);
                        return false;
                    }
                } catch (Exception excep) {
                    throw new ImapClientException(excep);
                }
            } catch (ImapClientException ex) {
                LOGGER.warn(processor
                        + ". FrameworkCommandProcessor: The implements of IProcessor: LogoutProcessor throws an Exception at preProcess():");
                LOGGER.error(ex.getMessage(), ex);
            }
        }
        return true;
    }

    /**
     * call postProcess() for the List of IProcessor's
     */
    private void logoutPostProcess() {
        // Every non-null processor is told about the logout, even when an earlier one throws. The
        // return value of postProcess is not used here.
        if (null == processorList) {
            return;
        }
        for (IProcessor processor : processorList) {
            if (null != processor) {
                try {
                    try {
                        processor.postProcess();
                    } catch (Exception ex) {
                        throw new ImapClientException(ex);
                    }
                } catch (ImapClientException ex) {
                    LOGGER.warn(processor
                            + ". FrameworkCommandProcessor: The implements of IProcessor: LogoutProcessor throws an"
                            + "Exception at postProcess():");
                    LOGGER.error(ex.getMessage(), ex);
                }
            }
        }
    }

    /**
     * return isLoggingOut flag
     *
     * @return
     */
    public boolean isLoggingOut() {
        // True from the moment logoutMain has passed all its veto checks until the modules are
        // cleared and the post-processors have run.
        return isLoggingOut;
    }

    /**
     * call when user logout from system
     */
    public void logoutDirectly() {

        // Writes the current stack to standard error so the caller of logout shows up in the
        // console output.
        LOGGER.debug("Printing the stack trace to know who called logout");

        Thread.dumpStack();

        // Runs before any of the checks below, so the save-file data is written even when the
        // logout is later refused.
        SaveFileChooser.writeData();

        // Portal clients never log out. They exit the terminal on the EDT and return right away.
        if (null != Main.instance() && Main.instance().isPortalClient()) {
            LOGGER.info("This is Portal client , client will exit instead of log out");
            invokeExitTerminal();
            return;
        }

        // Mini clients, and the SSO/OTP clients below, exit through Main directly. No return
        // follows these calls, so once exitInstanceDirectly comes back the method carries on with
        // the steps below.
        if (null != Main.instance() && Main.instance().isMiniClient()) {
            LOGGER.info("This is mini client , client will exit instead of log out");
            exitInstanceDirectly();
        }

        if (null != Main.instance() && Main.instance().isClienthasOTP()) {
            LOGGER.info("otp found and this client is launced from sso . Needs to exit");
            exitInstanceDirectly();
        }

        // Every early return below, and the failure path in logoutMain, sets the busy state back
        // to false.
        ScreenToolKit.setSystemBusy(true);

        // Reported by isApplicationLaunchStopped while the logout runs. Each refusal path resets
        // it to false, and it is also reset after the teardown completes.
        stopApplicationLaunch = true;

        // do not logout when a module has crashed
        boolean isModuleCrashed = main.getModuleManager().getHasCrashed();
        // A crashed module cancels the logout. The launch-stop flag and the busy state are undone
        // before returning.
        if (isModuleCrashed) {
            stopApplicationLaunch = false;
            ScreenToolKit.setSystemBusy(false);
            return;
        }

        // Tells the welcome page's LoadButtonThread to finish and drops the reference, the same
        // step joinAndStopLoadButtonThread performs after a successful load.
        LoadButtonThread loadButtonThread = WelcomeManager.getLoadButtonThread();
        if (null != loadButtonThread) {
            loadButtonThread.setLoadFlag(true);
            WelcomeManager.setLoadButtonThreadNull();
        }

        // The background launcher thread is stopped right below, after ModuleManager has had its
        // chance to prepare.
        Thread backgroundThread = BackGroundLauncherTask.getInstance().getBackGroundThread();

        // Because && binds tighter than ||, this reads as "the load thread is alive, or the
        // background thread is alive". Either one triggers preExitProcess.
        if (null != loadThread && loadThread.isAlive() || (null != backgroundThread && backgroundThread.isAlive())) {
            LOGGER.debug("preExit processs has callled");

            main.getModuleManager().preExitProcess();

        }

        // Stops the background launcher whether or not it was running. The launcher is restarted
        // by the last runnable that loadSuccessProcess queues.
        BackGroundLauncherTask.getInstance().stopBackGroundThread();

        // logoutMain closes windows and dialogs, so it runs on the EDT. When called from another
        // thread the work is queued, and logoutDirectly returns before the logout has happened.
        if (SwingUtilities.isEventDispatchThread()) {
            // The executor is shut down only while ModuleManager.callBackFlag is false. logoutMain
            // sets that flag to true near its end, so a later logout skips this step unless
            // something else resets the flag.
            if (ModuleManager.callBackFlag == false) {
                main.getModuleManager().shutDownExecutor();
                LOGGER.debug("Threadpool executor is shutdown");
            }

            logoutMain();
        } else {
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    if (ModuleManager.callBackFlag == false) {
                        main.getModuleManager().shutDownExecutor();
                        LOGGER.debug("Threadpool executor is shutdown");
                    }
                    logoutMain();
                }
            });
        }
    }

    /**
     * Exits the terminal on the EDT.
     */
    private void invokeExitTerminal() {

        // Runs exitInstanceDirectly on the EDT. From any other thread it is posted there and this
        // method returns at once.
        if (SwingUtilities.isEventDispatchThread()) {
            exitInstanceDirectly();
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    LOGGER.debug("Exit is called from Non EDT, so posted on EDT");
                    exitInstanceDirectly();
                }
            });
        }

    }

    /**
     * logout from system(Main function)
     */
    private void logoutMain() {
        LOGGER.debug("-------begin logout--------");

        // Cleared first so that load-success runnables already waiting on the EDT skip their menu
        // and toolbar updates. None of the refusal paths below restore it. Only
        // postAuthenticateProcess sets it back to true.
        processUpdateMenu = false;
        isLogoutInProcess = true;

        LOGGER.debug("processEvent:MSG_LOGOUT begin");

        // Modules receive MSG_LOGOUT before any veto is checked, so they are notified even when
        // the logout is then cancelled.
        FrameworkUtilities.getOutputManager().broadcastEvent(InternalLocalMsg.MSG_LOGOUT);

        boolean passwordValidated = true;

        WindowManager manager = FrameworkUtilities.getWindowManager();

        // In full-screen mode with password protection, the full-screen lock's key dispatcher is
        // removed and the user is asked for the password. The logout goes ahead only if validation
        // succeeds.
        if (ScreenToolKit.getFullScreenFlg() && manager.isFullScreenPasswordProtected()) {
            // Disable the lock from Key Event Dispatcher
            if (FrameworkUtilities.getWindowManager().isFullScreenLockEnabled()) {
                KeyboardFocusManager.getCurrentKeyboardFocusManager()
                        .removeKeyEventDispatcher(ScreenToolKit.getGlassPane().getKeyEventDispatcher());
            }
            // ask for the full screen password
            passwordValidated = FrameworkUtilities.getTerminalManager().validatePassword();
        }

        // The refusal paths are checked in this order: wrong password, exit already requested, a
        // window that refuses to close, a logout processor veto, and not logged in. Each one
        // resets stopApplicationLaunch, the busy state and isLogoutInProcess before returning.
        if (!passwordValidated) {
            stopApplicationLaunch = false;

            ScreenToolKit.setSystemBusy(false);

            isLogoutInProcess = false;

            return;
        }

        /*
         * Close the full screen dialog.
         */
        ScreenToolKit.disposeCloseFullScreenDlg();

        LOGGER.debug("processEvent:MSG_LOGOUT end");

        // An exit is already under way, so logging out (which ends in a new login) would compete
        // with it.
        if (main.isCallExit()) {
            LOGGER.debug("Terminal has been called to exit, do not logout.");
            stopApplicationLaunch = false;

            ScreenToolKit.setSystemBusy(false);

            isLogoutInProcess = false;
            return;
        }

        // close all windows interconnected to data.
        if (!FrameworkUtilities.getWindowManager().closeAllWindowsWithCheck()) {
            // closeAllWindowsWithCheck returned false, meaning at least one internal frame would
            // not close. The logout is abandoned with nothing torn down yet.
            LOGGER.debug("Has a InternalFrame is busy,So logout return.");
            stopApplicationLaunch = false;

            ScreenToolKit.setSystemBusy(false);

            isLogoutInProcess = false;
            return;
        }

        // A registered logout processor refused in preProcess. Processors that threw are not
        // counted as refusals.
        if (!logoutPreProcess()) {
            LOGGER.debug("The method logoutPreProcess return false. Logout is stopped.");
            stopApplicationLaunch = false;

            ScreenToolKit.setSystemBusy(false);

            isLogoutInProcess = false;

            return;
        }

        // Without an active login there is nothing to tear down. This check comes after the
        // processors, so they may already have run their preProcess step.
        if (!isLogin) {
            LOGGER.warn("Has not login, so stop logout.");
            stopApplicationLaunch = false;

            ScreenToolKit.setSystemBusy(false);

            isLogoutInProcess = false;
            return;
        }

        // From here on the logout is committed. isLoggingOut stays true until the modules are
        // cleared, and isLogin is false until the next postAuthenticateProcess.
        this.isLoggingOut = true;

        isLogin = false;

        // Owned windows are disposed first, and the window manager then closes whatever windows
        // and dialogs it still tracks.
        disposeAllWindows();

        FrameworkUtilities.getWindowManager().closeAllWindowsAndDialogs();

        // - clear map for session manager
        FrameworkUtilities.getTerminalManager().clear();

        // Plugin state is dropped here. postAuthenticateProcess rebuilds it through
        // initializePluginInstacnes and reInitializePlugins.
        PluginManager.getInstance().clear();

        // close loadthread
        if (null != loadThread && loadThread.isAlive()) {
            LOGGER.debug("stop load thread.");

            // With loadThreadisStop set, a load that now fails skips loadFailProcess.
            // setExitWhileLoading(true) is published through isExitWhileLoading.
            loadThreadisStop = true;

            setExitWhileLoading(true);

            // this thread is completely stopped
            main.getModuleManager().preExitProcess();

            // The progress dialog is disposed directly on the EDT, or through a queued runnable
            // from any other thread, so Swing state is touched only on the EDT.
            if (SwingUtilities.isEventDispatchThread()) {
                // dispose the loadprogress dialog
                if (loadProgressDialog != null) {
                    loadProgressDialog.dispose();
                    loadProgressDialog = null;
                    LOGGER.debug("Progress dialog disposed due to logout.");

                }
            } else {
                SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                        // dispose the loadprogress dialog
                        if (loadProgressDialog != null) {
                            loadProgressDialog.dispose();
                            loadProgressDialog = null;
                            LOGGER.debug("Progress dialog disposed due to logout.");
                        }

                    }
                });
            }

            LOGGER.debug("--------------load thread has stoped-------------");
        }

        // The join is not limited to a live thread. Joining a finished thread returns at once, and
        // an interrupted join is only logged.
        if (loadThread != null) {
            try {
                CommonUtil.joinThread(loadThread);
            } catch (InterruptedException ex) {
                LOGGER.error(ex.getMessage(), ex);
            }
        }

        // The AfterLoadThread is given the logout flag and then interrupted and joined. Local
        // modules whose afterStartup had not yet run when it stopped are not cleared by that
        // thread.
        Thread afterLoadThread = ModuleManager.getAfterLoadThread();
        if (null != afterLoadThread && afterLoadThread.isAlive()) {

            LOGGER.debug("Interrupting [AfterLoadThread]");

            ((AfterLoadThread) afterLoadThread).setLogoutFlag(true);

            // Interrupting after setLogoutFlag lets the thread see the flag when it wakes from a
            // blocking call.
            CommonUtil.interruptThread(afterLoadThread);
            // If logout is called and "afterThread" is terminated in the process,
            // clear() will not be called for those local modules on which
            // afterStartup() has not been called.

            try {
                LOGGER.debug("Joining [afterLoadThread]");
                CommonUtil.joinThread(afterLoadThread);
            } catch (InterruptedException e) {
                LOGGER.error("[afterLoadThread] interrupted: " + e);
            }
        }

        main.getModuleManager().setPrintMsgThreadNull();

        // write the serialized data in a separate thread
        Thread serializeThread = new Thread(new Runnable() {
            public void run() {
                SerializationHandler.getInstance().writeSerializedData();

                // loadStyle still holds this session's style while getLoadStyle recomputes it from
                // the current configuration. If the two differ, the file metadata cache is cleared
                // after the serialized data is written.
                if (loadStyle != getLoadStyle()) {
                    FileMetaDataManager.getInstance().clear();
                }
            }
        });
        serializeThread.setName("serializeThread");
        // The serialized data is written while the rest of the teardown continues. The thread is
        // joined before unloadClientCommands and before the startup caches are cleared.
        CommonUtil.startThread(serializeThread);

        // clear actions and menu mapper
        ActionManager.getInstance().clear();
        // Action, button and command mappings are all emptied so that the next login registers
        // them from scratch.
        ActionManager.getInstance().clearActionToButtonMap();
        CommandManager.getInstance().clearCmdToButtonMap();

        // clear and commands when relogin from system .
        CommandManager.getInstance().empty();

        // just clear failed modules..no use to clear the notloadmodules...anyway relogin is happening so that
        // everything become fine
        Main.instance().getModuleManager().clearFailedModules();
        // Failed and not-loaded module lists are emptied so that menu filtering after the next
        // load reflects only that load.
        Main.instance().getModuleManager().clearNoLoadModule();

        // save the Application Manager state
        if (loadStyle == LoadStyle.application) {
            // The application manager's state is saved before the teardown below clears it.
            ApplicationManager.getInstance().saveState();
        }
        try {
            try {
                // do logout from service.
                SecurityService security = (SecurityService) main.getModuleManager()
                        .getReference(FrameworkGlobalInfo.ModuleName.SECURITY_MANAGER_NAME, "");

                // The busy cursor covers the module shutdown and is turned off again once the
                // local modules are cleared.
                ScreenToolKit.setComponentCursorBusy(FrameworkUtilities.getMainFrame(), true);

                // shutdown remote and client modules from list
                main.getModuleManager().shutdownRemoteModules();
                // Remote modules are shut down before local client modules, and both before the
                // cache profile parser is destroyed and security logout is called.
                main.getModuleManager().shutdownLocalClientModules();

                // Only a GUI profile parser is destroyed. The matching initialize happens in the
                // runnable from getRunTmpRunnbale on the next login.
                IProfileParser guiParser = CommStyleParserFactory.getInstance().createCacheProfileParser();
                if (guiParser instanceof IProfileParserGui) {
                    ((IProfileParserGui) guiParser).destroy();
                    LOGGER.debug("Cache profile parser is destroyed");
                }

                // The result is only logged. A false value does not stop the teardown or the
                // relogin.
                boolean logoutResult = security.logout();
                LOGGER.debug("logout value is:" + logoutResult);

                // reset the main frame layout and popup menu
                ((MDIFrame) FrameworkUtilities.getMainFrame()).resetSplitPanelResizeWeight();
                ((MDIFrame) FrameworkUtilities.getMainFrame()).hidePopupMenu();

                // clear local modules

                BaseModule[] modules = main.getModuleManager().getAllLocalModules();

                String localModuleName = null;

                BaseModule tempModule = null;

                // Modules are cleared in reverse array order, and the security module is held back
                // to be cleared last. For modules [A, Security, B] the order is B, then A, then
                // Security.
                for (int i = modules.length - 1; i >= 0; i--) {
                    try {
                        try {
                            /*
                             * Check if module is of type security then add to the temp module reference. As the last
                             * module to be cleared should be Security module
                             */
                            if (modules[i] instanceof SecurityService) {
                                tempModule = modules[i];
                            } else {
                                modules[i].clear();
                            }

                        } catch (Exception ex) {
                            throw new ImapClientException(ex);
                        }
                    } catch (ImapClientException ex) {
                        LOGGER.error(ex.getMessage(), ex);
                    }
                    // The module name is logged even when clear threw. A null name only adds a
                    // warning naming the class.
                    localModuleName = modules[i].getModuleName();
                    if (localModuleName == null) {
                        String className = modules[i].getClass().getName();
                        LOGGER.warn(className + "'s module name is null");
                    }
                    LOGGER.debug(localModuleName + " is cleared.");
                }

                /* Check if reference has been added to temp module reference */
                if (null != tempModule) {
                    // Clearing the security module last keeps it available while the other modules
                    // clear.
                    try {
                        try {
                            tempModule.clear();

                            LOGGER.debug(tempModule.getModuleName() + " is cleared.");

                        } catch (Exception e) {
                            throw new ImapClientException(e);
                        }
                    } catch (ImapClientException e) {
                        LOGGER.error(e.getMessage(), e);
                    }
                }

                // Switches the busy cursor set before the module shutdown back off.
                ScreenToolKit.setComponentCursorBusy(FrameworkUtilities.getMainFrame(), false);

                // modules should dispose all windows, and translation info.
                disposeAboutDialog();
                disposeAllWindows();

                // logout for window tabbed manager
                FrameworkUtilities.getWindowTabbedManager().dispose();

                // stop active command thread
                FrameworkUtilities.stopAllActiveSyncCommands();

                // Post-processors run after every local module has been cleared.
                logoutPostProcess();

                // Resetting threshold to 0 matters because getHeapThresholdValue only overwrites
                // it on a valid config value. With no configured threshold the next login
                // therefore gets 0 and starts no timer.
                if (heapTimer != null) {
                    heapTimer.cancel();
                    threshold = 0;
                }

                this.isLoggingOut = false;

                stopApplicationLaunch = false;

                ((MDIFrame) FrameworkUtilities.getMainFrame()).setMenuManager(null);
                // The title is reset for every client except a mini client. A missing Main
                // instance counts as not mini.
                if (null == Main.instance() || !Main.instance().isMiniClient()) {
                    ((MDIFrame) FrameworkUtilities.getMainFrame()).resetTitleOnLogout();
                }

                /**
                 * hidetoolbar
                 */
                if (null != FrameworkUtilities.getToolbarManager().getToolbar()) {
                    FrameworkUtilities.getToolbarManager().getToolbar().setVisible(false);
                } else {
                    LOGGER.error("Toolbar is null");
                }
                if (!Main.instance().isMiniClient()) {
                    ((MDIFrame) FrameworkUtilities.getMainFrame()).getToolBarPanel().setVisible(false);
                }

                // clear the loadstop flag
                main.getModuleManager().setStopLoadingFlag(false);

                // check serializeThread
                if (serializeThread != null && serializeThread.isAlive()) {
                    // unloadClientCommands and the cache clears below wait for the serialized data
                    // to finish writing.
                    try {
                        CommonUtil.joinThread(serializeThread);
                        LOGGER.debug("serializeThread joined to the main thread");
                    } catch (InterruptedException ex) {
                        LOGGER.error(ex.getMessage(), ex);
                    }
                }

                // Runs while the ext path arrays and ApplicationManager's application list are
                // still filled. ApplicationManager.clear comes later in this method.
                unloadClientCommands();

                // From now on checkServerPluginsChanged compares against
                // previousServerPluginsList, and initializePluginInstacnes calls
                // postLogoutProcess.
                isFirstLogin = false;

                // store the plugins When user logout
                previousServerPluginsList = PluginSubsystemUtilities.getStartupPluginNamesList();

                // Clears the startup elements, link map and style caches so the next login reads
                // them again.
                StartupFactory.clear();
                linkToExtNameMap.clear();
                CommStyleManager.clearCache();
                // With callBackFlag true, a later logoutDirectly skips shutting down the module
                // executor.
                ModuleManager.callBackFlag = true;
                ModuleManager.getAppFailedMap().clear();
                Main.instance().getModuleManager().clearDataInAppStyle();

                // Application-style registries and search caches are cleared only when this
                // session ran in application style.
                if (loadStyle == LoadStyle.application) {
                    ApplicationManager.getInstance().clear();
                    ApplicationUtilities.clear();
                    SearchPanel.getInstance().clearCacheInformation();
                    SearchPanel.getInstance().cleanWhileOSGIExit();

                    ApplicationManager.getInstance().cleanWhileOSGIExit();
                }

                MenuItemArrowIconFactory.clear();

                // The local modules that remain registered become the basic module set for the
                // next load.
                main.getModuleManager().setiViewBasicModules(main.getModuleManager().getAllLocalModules());

                tempModule = null;
                modules = null;

                // dispose the loadprogress dialog
                if (null != loadProgressDialog) {
                    // logoutMain runs on the EDT, so the dialog can be disposed here directly.
                    loadProgressDialog.dispose();
                    loadProgressDialog = null;
                    LOGGER.debug("Progress dialog disposed due to logout.");
                }

                Main.instance().getModuleManager().setAfterLoadThreadNull();

                // USED_LOCAL_IP_ENV is set to a single space.
                CommonUtil.setSystemProperty("USED_LOCAL_IP_ENV", " ");

                ScreenToolKit.setSystemBusy(false);

                // The logout ends by starting a fresh login. This runs on the EDT, so login queues
                // postAuthenticateProcess there.
                login();
            } catch (Exception ex) {
                throw new ImapClientException(ex);
            }
        } catch (ImapClientException e) {
            // Any exception during the teardown or the relogin ends here.
            LOGGER.error(e.getMessage(), e);

            // With the progress dialog still showing, the load is reported as failed. Otherwise
            // the client exits through main.exit.
            if (loadProgressDialog != null && loadProgressDialog.isVisible()) {
                loadFailProcess();

                ScreenToolKit.setSystemBusy(false);

                isLogoutInProcess = false;
            } else {
                ScreenToolKit.setSystemBusy(false);

                isLogoutInProcess = false;

                main.exit();

            }
        }
    }

    /**
     * Process about logout, show the dialog.
     */
    public void logout() {

        // Any visible tooltip is hidden before the dialogs appear.
        CommonUtil.hideShowTooltip();

        if (null != Main.instance()) {
            // Portal clients are asked to confirm an exit instead of being shown the logout
            // dialog.
            if (Main.instance().isPortalClient()) {
                exitInstanceWithConfirm();
                return;
            }
        }
        int result = CustomDialogManager.getInstance().getLogoutDialog().confirmShow();
        // 0 is the confirm choice. Any other result leaves the session as it is.
        if (result == 0) {
            // Every local module must agree in preLogout before logoutDirectly starts.
            if (checkPreLogout()) {
                logoutDirectly();
            }
        }
    }

    /**
     * to know the state of the system
     *
     * @return
     */
    public boolean isReadyToExit() {
        // Exit processors are asked first, and the modules are only asked through checkPreLogout
        // when none of those refuse.
        if (exitPreProcess()) {
            boolean canExit = checkPreLogout();
            if (true == canExit) {
                // Once the modules agree, processUpdateMenu is cleared so pending load-success
                // work skips its menu and toolbar updates.
                processUpdateMenu = false;
            }
            return canExit;
        }
        LOGGER.debug("Exit preprocessor returned false");
        return false;
    }

    /**
     * Asks each local module in array order whether it can log out, stopping at the first refusal
     * and showing the "Not_Ready_To_Exit" message. A module that throws, even an Error, counts as
     * ready. With no ModuleManager the method returns true.
     */
    private boolean checkPreLogout() {

        ModuleManager moduleManager = Main.instance().getModuleManager();

        if (null != moduleManager) {

            BaseModule[] localModules = moduleManager.getAllLocalModules();
            String dialog = null;
            for (int count = 0; count < localModules.length; count++) {
                try {
                    try {
                        // preLogoutFlag is a field, so after this method it holds the result of
                        // the last module asked.
                        preLogoutFlag = localModules[count].preLogout();
                    } catch (Throwable t) {
                        throw new ImapClientException(t);
                    }
                } catch (ImapClientException ex) {
                    LOGGER.debug("Exception while preLogut : " + localModules[count].getModuleName() + ex);
                    preLogoutFlag = true;
                }
                if (!preLogoutFlag) {
                    dialog = res.getString("Not_Ready_To_Exit");
                    OptionPane.showMessageDialog(FrameworkUtilities.getMainFrame(), dialog,
                            res.getString("information"), JOptionPane.INFORMATION_MESSAGE);
                    LOGGER.debug(dialog + " So the exit/logout process is cancelled");
                    return false;
                }
            }
            // After all modules agree, the status bar's "Bubble" item is updated, except on portal
            // clients.
            StatusBarManager barManager = FrameworkUtilities.getStatusBarManager();
            if (null != barManager) {
                // to stop the animation for bubble
                if (false == Main.instance().isPortalClient()) {
                    StatusBarItem barItem = barManager.getStatusBarItem("Bubble");
                    if (null != barItem && barItem instanceof BubbleStatusBarItem) {
                        BubbleStatusBarItem bubbleItem = (BubbleStatusBarItem) barItem;
                        bubbleItem.setBubbleItemInfo();
                    }
                }
            }
        }
        return true;
    }

    /**
     * Call preProcess method of Exit processor's In the list..
     */
    private boolean exitPreProcess() {

        // Works like logoutPreProcess on the exit list: the first false returned vetoes the exit,
        // and an exception is logged and treated as agreement.
        if (null != exitProcessorList) {
            for (IProcessor processor : exitProcessorList) {
                try {
                    try {
                        if (false == processor.preProcess()) {
                            LOGGER.debug("Preprocess returned false IProcessor is" + processor);
                            return false;
                        }
                    } catch (Exception ex) {
                        throw new ImapClientException(ex);
                    }
                } catch (ImapClientException ex) {
                    LOGGER.warn(processor
                            + ". FrameworkCommandProcessor: The implements of IProcessor: LogoutProcessor throws an Exception at preProcess():");
                    LOGGER.warn(ex.getMessage(), ex);
                }
            }
        }
        return true;
    }

    /**
     * A simulation to add and remove out special IProcessor.
     *
     * @param logoutPro
     */
    public void setLogoutProcessor(IProcessor logoutPro) {
        // Null is ignored. Duplicates are not checked, so the same processor added twice is asked
        // twice.
        if (logoutPro == null) {
            LOGGER.debug("Parameter LogoutProcessor is null. Returned");
            return;
        }
        if (null == processorList) {
            // The list is synchronized because processors may be registered from other threads
            // while logout iterates it.
            processorList = Collections.synchronizedList(new ArrayList<IProcessor>(2));
        }
        processorList.add(logoutPro);
    }

    /**
     * remove the logout processors
     *
     * @param logoutPro
     * @return
     */
    public boolean removeLogoutProcessor(IProcessor logoutPro) {
        // List.remove drops only the first matching entry. Returns false for a null argument or
        // when no list exists yet.
        boolean isSuccess = false;
        if (null != processorList && null != logoutPro) {
            isSuccess = processorList.remove(logoutPro);
            LOGGER.debug(logoutPro + " is Removed from IProcessorlist :" + isSuccess);
        }
        return isSuccess;
    }

    /**
     * Null is ignored, and the list is created on first use. Exit processors stay registered for
     * the lifetime of the singleton.
     */
    public void addExitProcessor(IProcessor exitProcessor) {

        if (null == exitProcessor) {
            LOGGER.debug("Exit processor passed is null");
            return;
        }

        if (null == exitProcessorList) {
            exitProcessorList = new ArrayList<IProcessor>(2);
        }

        exitProcessorList.add(exitProcessor);
    }

    /**
     * load modules (basic and business)
     *
     * @return
     */
    private boolean loadModules() {
        // Delegates to ModuleManager. The load thread reads the boolean to choose between the
        // success and failure paths.
        return main.getModuleManager().loadAllModules();
    }

    /**
     * load success for Silent launch of Application
     */
    public void loadSilentAppSuccessProcess(String appId) {
        // Runs on the calling thread without queuing to the EDT, and updates the given
        // application's own menu and toolbar managers instead of the main frame's.
        if (processUpdateMenu == true) {

            LOGGER.debug("Loading modules success. update Menu/Toolbar Begin");
            try {
                try {
                    // Resetting code
                    JInternalFrame[] frames = FrameworkUtilities.getWindowManager().getDesktopPane().getAllFrames();
                    // With no internal frames open, window-related menu items and the full-screen
                    // toolbar button are disabled.
                    if (frames == null || frames.length == 0) {
                        FrameworkUtilities.getWindowManager().setEnableRelativeMenuItem(false, true);
                        FrameworkUtilities.getWindowManager().enableFullScreenToolBarButton(false, null);
                    }

                    // Actions are bound first, then unavailable modules are filtered out, and only
                    // then are the menu and tool groups refreshed. Any exception is logged and
                    // skips the remaining steps.
                    ApplicationData applicationData = ApplicationLauncher.getAppLauncher().getApplicationData(appId);

                    applicationData.getMenuManager().setMenuAction();

                    applicationData.getToolbarManager().setToolbarAction();

                    filterNotLoadAndFailedMenuAndToolbarForSilentLaunch(appId);

                    // For Silent launch set the first level menu items properties
                    applicationData.getMenuManager().updateMenu();

                    ToolbarManager toolbarManager = applicationData.getToolbarManager();

                    Vector<ToolGroup> toolGroups = null;
                    Vector<ToolGroupSet> toolGroupSetVector = toolbarManager.getAllToolGroupSets();
                    // Tool group sets with no order vector are skipped, and null groups are
                    // ignored.
                    for (ToolGroupSet toolGroupSet : toolGroupSetVector) {
                        toolGroups = toolGroupSet.getToolGroupOrder();
                        if (null == toolGroups) {
                            continue;
                        }
                        for (ToolGroup toolGroup : toolGroups) {
                            if (null != toolGroup) {
                                toolGroup.updateToolGroup();
                            }
                        }
                    }

                    LOGGER.debug("Loading modules success. update Menu/Toolbar End");

                    if (toolbarManager.getToolbar() instanceof Toolbar) {
                        ((Toolbar) toolbarManager.getToolbar()).resetPositions();
                    }
                } catch (Exception ex) {
                    throw new ImapClientException(ex);
                }
            } catch (ImapClientException ex) {
                LOGGER.error(ex.getMessage(), ex);
            }

        }
        LOGGER.debug("Loading modules success.");
    }

    /**
     * Queues three runnables on the EDT, which run in this order. The first does the menu,
     * toolbar, dialog and timer work and can return early, while the second, which shows the main
     * frame, and the third still run.
     */
    private void loadSuccessProcess() {
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {

                // An OSGi client with no Main instance is exiting, so only the progress dialog is
                // disposed.
                if (FrameworkHelper.isOSGIClient() && null == Main.instance()) {
                    handleOSGICaseSuccessProcess();
                } else {
                    // The welcome page's LoadButtonThread is told loading has finished before the
                    // menus are touched.
                    joinAndStopLoadButtonThread();

                    // False when a logout or exit began after loading started. All menu, dialog
                    // and timer work is then skipped.
                    if (processUpdateMenu == true) {

                        // ApplicationManager is initialised before the menus are updated in
                        // application style.
                        if (FrameworkCommandProcessor.getInstance().isAppStyle()) {
                            ApplicationManager.getInstance().init();
                        }

                        LOGGER.debug("Loading modules success. update Menu/Toolbar Begin");

                        try {
                            try {
                                // The empty appId selects the main frame's menu and toolbar
                                // managers.
                                updateMenusAndToolbarsInSuccessProcess("");

                                // An interrupted EDT, or a login thread-local flag that is false,
                                // stops here and leaves the progress dialog showing.
                                // postAuthenticateProcess sets that flag to true on the thread it
                                // runs on.
                                if (Thread.currentThread().isInterrupted()
                                        || !FrameworkUtilities.getLoginThreadLocalValue()) {
                                    LOGGER.debug("EDT thread is interrupted so return");

                                    /**
                                     * return here without making loadProgressDialog null.
                                     */

                                    return;
                                }

                                // Updates the favourite buttons in application style. Failures are
                                // only logged.
                                updateFavouritesVisibility();

                                ToolbarManager toolbarManager = FrameworkUtilities.getToolbarManager();

                                LOGGER.debug("Loading modules success. update Menu/Toolbar End");

                                if (toolbarManager.getToolbar() instanceof Toolbar) {
                                    ((Toolbar) toolbarManager.getToolbar()).resetPositions();
                                }
                            } catch (Exception ex) {
                                throw new ImapClientException(ex);
                            }
                        } catch (ImapClientException ex) {
                            LOGGER.error(ex.getMessage(), ex);
                        }

                        LOGGER.debug("Begin to dispose the progress dialog, dialog exists:"
                                + (loadProgressDialog != null));
                        // The lock and session timers start only if this call actually disposed
                        // the dialog. When the dialog was already gone, they are not started here.
                        if (loadProgressDialog != null) {
                            loadProgressDialog.removeAll();
                            loadProgressDialog.dispose();
                            loadProgressDialog = null;
                            LOGGER.debug("@iviewPerf: Progress dialog disposed due to load success."
                                    + System.currentTimeMillis());

                            if (FrameworkCommandProcessor.getInstance().isAppStyle())
                                AppRoundButton.getInstance().requestFocus();

                            // start the lock and session timers
                            terminalMng = FrameworkUtilities.getTerminalManager();
                            // The lock timer needs lock settings enabled, the terminal not paused
                            // and an event monitor present.
                            if (null != terminalMng && terminalMng.isLockSettingEnable() && !terminalMng.isPauseFlag()
                                    && terminalMng.getEventMonitor() != null) {
                                terminalMng.getEventMonitor().doStartTimer();
                            }

                            if (null != terminalMng) {
                                terminalMng.startSessionTimerWithCheck();
                            }
                        } else {
                            LOGGER.debug("Progress dialog already disposed");
                        }

                        if (Thread.currentThread().isInterrupted() || !FrameworkUtilities.getLoginThreadLocalValue()) {
                            LOGGER.debug("EDT thread is interrupted so return");

                            return;
                        }

                        // The after-load thread starts only after the dialog is disposed and the
                        // interruption check has passed.
                        if (ModuleManager.getAfterLoadThread() != null) {
                            CommonUtil.startThread(ModuleManager.getAfterLoadThread());
                        }

                        // In application style, modules are told the portal has launched and the
                        // floating application panel is shown at position (0, 23).
                        if (FrameworkCommandProcessor.getInstance().isAppStyle()) {
                            FrameworkUtilities.getMenuManager().broadcastEvent(InternalLocalMsg.MSG_PORTAL_LAUNCHED);
                            FloatingAppPanel.getInstance().showAt(0, 23);
                        }

                        FrameworkUtilities.getMenuManager().broadcastEvent(InternalLocalMsg.MSG_LOAD_FINISH);

                        // Integration commands (Main.execute) wait for the loaded modules.
                        synchronized (Main.Lock) {
                            // Threads waiting on Main.Lock are woken once moduleInfoHasLoaded is
                            // true.
                            Main.moduleInfoHasLoaded = true;
                            Main.Lock.notifyAll();
                        }

                        // Resetting code
                        JInternalFrame[] frames = FrameworkUtilities.getWindowManager().getDesktopPane().getAllFrames();
                        if (frames == null || frames.length == 0) {
                            FrameworkUtilities.getWindowManager().setEnableRelativeMenuItem(false, true);
                            FrameworkUtilities.getWindowManager().enableFullScreenToolBarButton(false, null);
                        }

                        try {
                            try {
                                // Queued behind this runnable, so the default window opens only
                                // after the main frame has been validated and repainted below.
                                SwingUtilities.invokeLater(new RunnableOpenWindow());
                                // When load finished, component will be validated.
                                FrameworkUtilities.getMainFrame().validate();
                                FrameworkUtilities.getMainFrame().repaint();
                            } catch (Exception e) {
                                throw new ImapClientException(e);
                            }
                        } catch (ImapClientException e) {
                            LOGGER.error(e.getMessage(), e);
                        }

                        // The welcome bubble is shown from a separate thread.
                        startBubbleThread();

                        LOGGER.debug("Loading modules success. update Menu/Toolbar End");
                    }
                }
            }

        });

        // Hides the glass pane that login showed and restores the frame to NORMAL, even when the
        // first runnable returned early.
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {

                if (FrameworkHelper.isOSGIClient() && null == Main.instance()) {
                    LOGGER.debug("Client exit is called");
                    return;
                }

                LOGGER.debug("Loading modules success. Show Main Frame Begin");

                // Undoes the glass pane shown at the start of login, so the frame takes input
                // again.
                FrameworkUtilities.getMainFrame().getGlassPane().setVisible(false);
                FrameworkUtilities.getMainFrame().setState(Frame.NORMAL);
                LOGGER.debug("Loading modules success. Show Main Frame End");
            }

        });

        SwingUtilities.invokeLater(new Runnable() {

            public void run() {

                // In application style the StartupClassLoader is switched to logged-in here, after
                // initializePluginInstacnes had set it to false.
                if (true == processUpdateMenu) {
                    if ((FrameworkCommandProcessor.getInstance().isAppStyle())) {
                        if (null != StartupClassLoader.getInstance()) {
                            StartupClassLoader.getInstance().setLogin(true);
                        }

                    }
                }

                // The background launcher starts whether or not processUpdateMenu is true.
                BackGroundLauncherTask.getInstance().startBackGroundThread();

            }

        });

        LOGGER.debug("Loading modules success.");
    }

    /**
     * starts the bubbletxt thread
     */
    private void startBubbleThread() {
        // A new thread is created for each call, and it runs showWelcomeBubble once.
        Thread showBubbleThread = new Thread() {
            public void run() {
                showWelcomeBubble();
            }
        };
        CommonUtil.startThread(showBubbleThread);
    }

    /**
     * Chooses the window shown after load: the favourites default in application style, the
     * welcome page's default for traditional non-portal clients, or the portal window for portal
     * clients.
     */
    private class RunnableOpenWindow implements Runnable {
        public void run() {
            if (FrameworkCommandProcessor.getInstance().isAppStyle()) {
                FavouriteStateMgr.getInstance().showDefaultOpenWindow();
            } else if (false == Main.instance().isPortalClient()) {
                WelcomePage welcomePage = WelcomeManager.getWelcomeRef();
                if (null != welcomePage) {
                    welcomePage.showDefaultOpenWindow();
                }
            } else {
                PortalManager.getInstance().openWindow();
            }
        }
    }

    /**
     * Queues two EDT runnables: the first disposes the dialog and disables window-related menu
     * items, and the second hides the glass pane and reports the failure through main.initFail. An
     * exiting OSGi client skips all of it except disposing the dialog.
     */
    public void loadFailProcess() {
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                // dispose the loadprogress dialog
                if (loadProgressDialog != null) {
                    loadProgressDialog.dispose();
                    loadProgressDialog = null;
                    LOGGER.debug("Progress dialog disposed due to load fail.");
                }
                /*
                 * Without a Main instance the client exit has already been called, so nothing else is touched.
                 */
                if (FrameworkHelper.isOSGIClient() && null == Main.instance()) {
                    LOGGER.debug("client exit has called");
                } else {
                    // Window-related menu items and the full-screen button are disabled only when
                    // no internal frame is open.
                    JInternalFrame[] frames = FrameworkUtilities.getWindowManager().getDesktopPane().getAllFrames();
                    if (frames == null || frames.length == 0) {
                        FrameworkUtilities.getWindowManager().setEnableRelativeMenuItem(false, true);
                        FrameworkUtilities.getWindowManager().enableFullScreenToolBarButton(false, null);
                    }

                }
            }

        });

        SwingUtilities.invokeLater(new Runnable() {

            public void run() {

                if (FrameworkHelper.isOSGIClient() && null == Main.instance()) {
                    LOGGER.debug("Client exit is called");
                } else {

                    FrameworkUtilities.getMainFrame().getGlassPane().setVisible(false);
                    // Main reports the failure with the "FrameworkCommandProcessor_load_failed"
                    // message.
                    main.initFail(res.getString("FrameworkCommandProcessor_load_failed"));

                }
            }

        });

        LOGGER.debug("Loading modules failed.");
    }

    /**
     * start login to the system
     */
    public void login() {
        // Authenticates and prepares the session, then hands over to postAuthenticateProcess,
        // queued on the EDT when called from the EDT and run directly otherwise. If authentication
        // fails, the client exits.
        LOGGER.debug("-------begin login--------");

        // do login to security service (server)
        Thread loadAllThread = Main.instance().getLoadAllThread();

        // Main's load-all thread is started only if it is still NEW, so it runs while
        // security.login is in progress. It is joined after authentication.
        if (null != loadAllThread && loadAllThread.getState() == Thread.State.NEW) {
            CommonUtil.startThread(loadAllThread);
        }

        // The glass pane stays visible until loadSuccessProcess or loadFailProcess hides it.
        FrameworkUtilities.getMainFrame().getGlassPane().setVisible(true);

        SecurityService security = securityInitialization();
        // A missing security service is reported through initFail. loginResult then stays false,
        // so main.exit is called as well.
        if (security == null) {
            main.initFail(res.getString("FrameworkCommandProcessor_SecurityService_fail"));
        }
        LOGGER.debug("Security module successfully initialized");

        boolean loginResult = false;
        try {
            try {
                if (null != security) {
                    loginResult = security.login();
                }
            } catch (Exception ex) {
                throw new ImapClientException(ex);
            }
        } catch (ImapClientException ex) {
            LOGGER.error("Security#login() failed to finish login. ( " + ex.getMessage() + " )");
            loginResult = false;
        }

        LOGGER.debug("Security#login() finished, login result is " + loginResult);
        // A failed or throwing login ends the client, and there is no retry here.
        if (false == loginResult) {
            main.exit();
            return;
        }

        // Expected to hold exactly four entries: login name, user name, user group and the server
        // IP address, last.
        Object[] array = security.getSecurityInfo();
        String userDirectory = null;

        // to handle the log file name..I m expecting IP address from the system
        // array consists LoginName,UserName,UserGroup,IP
        // to access the last element to know the IP address.
        if (null != array && array.length == 4) {
            // A non-blank IP switches logging to a new per-login file tied to that address. Other
            // shapes leave the log file unchanged.
            if ((array[3] instanceof String)) {
                String ipAddress = (String) array[3];
                if (null != ipAddress && !(ipAddress.trim().isEmpty())) {
                    LogFileNameInfo logFileNameInfo = LogFileNameInfo.getInstance();
                    logFileNameInfo.setCreateSeperateFileFlag(true);
                    logFileNameInfo.setLoggedInServerIpAddress(ipAddress.trim());
                    logFileNameInfo.setLoginCount();
                    try {
                        logFileNameInfo.createNewLogFile();
                    } catch (IOException e) {
                        LOGGER.debug("When changing the log file IOException occured.So creation of the logfile got failed");
                    }
                } else {
                    LOGGER.debug("LOG file name will not change to new file");
                }
            } else {
                LOGGER.debug("LOG file name will not change to new file");
            }
        }

        // Goes three levels up from the runtime directory. For /opt/app/comps/a/b/c that is
        // /opt/app/comps, which is named "comps", so custom_conf_path becomes /opt/app/custom.
        userDirectory = FortifyTools.getRuntimeDirectory();
        File compsDir = (new File(userDirectory)).getParentFile().getParentFile().getParentFile();
        if (null != compsDir && compsDir.isDirectory() && "comps".equals(compsDir.getName())) {
            CommonUtil.setSystemProperty("custom_conf_path", compsDir.getParent() + File.separator + "custom");
        }

        // Cleared here, after authentication succeeded, for the logout that led to this login.
        isLogoutInProcess = false;

        ScreenToolKit.setComponentCursorBusy(FrameworkUtilities.getMainFrame(), true);

        // Main's load-all thread has to finish before the style and skin data below are read.
        if (null != loadAllThread && loadAllThread.isAlive()) {
            try {
                CommonUtil.joinThread(loadAllThread);
                LOGGER.debug("loadAllThread joined to the main thread");
            } catch (InterruptedException ex) {
                LOGGER.error(ex.getMessage(), ex);
            }
        }

        /**
         * pass the logged in user name to the common style manager
         */
        CommStyleManager.getInstance().setUserName(security.getUsername());

        /*
         * Remember previous value of skin info first.
         */
        String currentSkin = SkinManager.getInstance().getCurrentClientSkin();
        // The skin and font size are captured before SkinManager is reset, so any change can be
        // detected afterwards.
        int fontSize = UIStyleManager.getFontSize();

        /*
         * re-initialize SkinInfo.
         */
        SkinManager.setNullInstance(); // reset skin instance to null.

        // The UI style is reloaded for the logged-in user. The frame is restyled only when the
        // skin name or the font size changed.
        UIStyleManager.loadUIStyleName();

        // update skin to current mainFrame
        String newSkin = UIStyleManager.getCurrentSkin();
        int newFontSize = UIStyleManager.getFontSize();
        if ((false == newSkin.equals(currentSkin)) || (fontSize != newFontSize)) {
            MDIFrame mdiframe = (MDIFrame) FrameworkUtilities.getMainFrame();
            mdiframe.reinitializeClientStyle();
        }

        // On the EDT the post-login work is queued, which lets login return and the EDT show the
        // progress dialog. The login thread-local flag is then set to false on the EDT, before the
        // queued work sets it to true again.
        if (SwingUtilities.isEventDispatchThread()) {

            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    postAuthenticateProcess();
                }
            });

            FrameworkUtilities.setLoginThreadLocalValue(false);
        } else {
            // Off the EDT the post-login work runs on the calling thread.
            postAuthenticateProcess();
        }
    }

    /**
     * initialize the security module
     *
     * @return
     */
    private SecurityService securityInitialization() {
        // Returns null when the lookup throws. A security service that is also a BaseModule is
        // kept for stopSecurityModule.
        SecurityService security = null;
        try {
            try {

                // call security object
                security = (SecurityService) main.getModuleManager()
                        .getReference(FrameworkGlobalInfo.ModuleName.SECURITY_MANAGER_NAME, "");

                if (security instanceof BaseModule) {
                    securityModule = (BaseModule) security;
                }
            } catch (Exception ex) {
                throw new ImapClientException(ex);
            }
        } catch (ImapClientException excep) {
            LOGGER.error(excep.getMessage(), excep);
            return null;
        }
        return security;
    }

    /**
     * Runs the post-login steps in a fixed order. The load style and login process come before
     * anything that reads them, plugin-change detection comes before the work that uses its
     * result, and ext paths come before client commands. The temp thread is joined before module
     * loading starts, and isLogin is set only after the load thread is running.
     */
    private void postAuthenticateProcess() {
        // Marks this thread as logged in. updateMenusAndToolbarsInSuccessProcess and
        // loadSuccessProcess read this value.
        FrameworkUtilities.setLoginThreadLocalValue(true);
        LOGGER.debug("@iviewPerf started postAuthenticateProcesss:" + System.currentTimeMillis());

        // Only on a first login, without a subsystem property and with a startup XML present, the
        // StartupClassLoader sets up its URLs and paths.
        performStartupClassLoaderPostInitialization();

        // show the loadprogress dialog
        showLoadProcess();

        // The temp thread reads the login type and initialises the cache profile parser in
        // parallel with plugin set-up. It is joined just before startLoadThread, because the login
        // type decides ModuleManager's system loading mode.
        Thread threadTmp = new Thread(getRunTmpRunnbale());
        CommonUtil.startThread(threadTmp);

        // loading of plugins is started at this place...as we need to know the licensed plugins informations.
        // initialize and maintain all plugins.
        initializePluginInstacnes();

        // create timer for monitoring heap
        initializeStartHeapCheckTimer();

        // Do serialize operation for LinkProductMapper.
        handleSerialization();

        // check if serverplugins are modified or not
        checkServerPluginsChanged();

        // decides if need to clear the data or not based on serverPluginmodification
        handleServerPluginsChangedTask();

        // Reinitialize the plugins as we would be having access to the custom directory
        PluginManager.getInstance().reInitializePlugins();

        // Next, plugin initialisation selects loadStyle and lpInstance, plugin changes are
        // detected and acted on, and plugins are reinitialised before their product handlers are
        // rebuilt here.
        reIntializeProductHandlerOfPlugins();

        // to start the user sessions
        FrameworkUtilities.getTerminalManager().setIdleTimeLeft(1);

        // Dynamic class path URLs are cleared before the load strategy and ext paths are worked
        // out again.
        StartupClassLoader classLoadInstance = StartupClassLoader.getInstance();

        // clear any dynamic urls that are present in the StartupClassLoader
        if (null != classLoadInstance) {
            // Skipped when no StartupClassLoader instance exists.
            classLoadInstance.clearDynamicUCP();
        }

        // init dynamicLoadStrategy
        initDynamicLoadStrategy();

        // post login process for all the modules
        lpInstance.postLoginProcess();

        // load the client commands
        initializeClientCommands();

        // load the system parameters from the client side when the client is launched
        loadSystemSettings();

        // Before this, ext paths, lpInstance.postLoginProcess, client commands and system settings
        // are handled. The busy cursor is dropped before the welcome buttons thread starts.
        ScreenToolKit.setComponentCursorBusy(FrameworkUtilities.getMainFrame(), false);

        // loadInfo all all normal plugin lists
        PluginManager.getInstance().loadedNormalPluginList();

        // initialize the welcome page thread
        initializeWelcomeButtonsThread();

        // just clear failed modules..no use to clear the notloadmodules...anyway relogin is happening so that
        // everything become fine
        Main.instance().getModuleManager().clearFailedModules();
        // Failed and not-loaded module lists are cleared again right before the temp thread is
        // joined and module loading starts.
        Main.instance().getModuleManager().clearNoLoadModule();

        // join the thread to temp thread.
        joinTmpThread(threadTmp);

        // start thread for load all business modules
        startLoadThread();

        // When this method runs on the EDT, the load-success runnables queued by the load thread
        // run only after it returns, so they see these values.
        isLogin = true;
        processUpdateMenu = true;

        // initialize application style related properties
        initializeApplicationManager();

        // Removing before adding keeps a single registration of the dispatcher across relogins.
        KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(keyEventDispatcher);
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(keyEventDispatcher);
    }

    private void performStartupClassLoaderPostInitialization() {
        // Applies only to the first login, when no "subsystem" system property is set and a
        // startup XML file exists.
        if (null == CommonUtil.getSystemProperty("subsystem") && StartupXMLReader.checkStartupXMLExists()
                && isFirstLogin) {
            StartupClassLoader startupClassLoader = StartupClassLoader.getInstance();
            if (startupClassLoader != null)
                startupClassLoader.initializeURLAndPath(false);
        }
    }

    private void initializeApplicationManager() {
        // In application style, ApplicationManager is initialised only after the CommandsThread
        // has finished loading commands.
        if (LoadStyle.application == loadStyle) {
            joinCommandsThread(); // wait until the commands thread has loaded the commands
            ApplicationManager.getInstance().init();
        }
    }

    /**
     * Waits only if the temp thread is still running. An interrupt while waiting is logged at
     * debug level.
     */
    private void joinTmpThread(Thread threadTmp) {
        if (threadTmp.isAlive()) {
            try {
                CommonUtil.joinThread(threadTmp);
                LOGGER.debug("threadTmp join.");
            } catch (InterruptedException e) {
                LOGGER.debug("Interrupted exception while joining thread" + e);
            }
        }
    }

    /**
     * Loads all modules on a new maximum-priority thread. Success leads to loadSuccessProcess, and
     * failure to loadFailProcess unless a logout has stopped the load.
     */
    private void startLoadThread() {
        loadThread = new Thread("loadThread") {
            public void run() {
                LOGGER.debug("@iviewPerf: loadThread has started:" + System.currentTimeMillis());
                // Reset at the start of each load, so only a logout that happens during this run
                // suppresses the failure path.
                loadThreadisStop = false;
                if (loadModules()) {
                    handleloadModulesSuccessTask();
                } else {
                    // logoutMain sets loadThreadisStop before stopping the load, so a failure
                    // caused by the logout is not reported to the user.
                    if (!loadThreadisStop) {
                        loadFailProcess();
                    }
                }
                LOGGER.debug("@iviewPerf: loadThread has completed:" + System.currentTimeMillis());
            }

            // Waits for the commands thread first, so loadSuccessProcess finds the commands loaded
            // when it updates menus and toolbars.
            private void handleloadModulesSuccessTask() {
                // wait for the commands thread
                joinCommandsThread();
                // only outside application style is the print message thread released here
                if (false == getInstance().isAppStyle()) {
                    // The print message thread reference is released here only outside application
                    // style.
                    main.getModuleManager().setPrintMsgThreadNull();
                }
                loadSuccessProcess();
                IviewTimer iviewTimer = IviewTimerFactory.getInstance().createIviewTimer();
                iviewTimer.logTime("Framework loaded all Modules.");
                iviewTimer = null;
                // The "system_load" message goes to the output manager except on a mini client.
                if (null == Main.instance() || !Main.instance().isMiniClient()) {
                    FrameworkUtilities.getOutputManager().addMessage(res.getString("system_load"));
                }
            }
        };
        loadThread.setPriority(Thread.MAX_PRIORITY);
        CommonUtil.startThread(loadThread);
    }

    private void initializeWelcomeButtonsThread() {
        // Only traditional style has a welcome page to load.
        if (LoadStyle.traditional == loadStyle) {

            welcomeLoadThread = new Thread("welcomeLoadThread") {
                public void run() {
                    // The page loads only when the WelcomePage plugin exists, is among the loaded
                    // subsystem plugins and the SpecificLoadingState property is not set.
                    Plugin plugin = PluginManager.getInstance().getPlugin("WelcomePage");
                    if (null != plugin) {
                        SubsystemManager manager = SubsystemManager.getInstance();
                        List<String> normalPlugins = manager.getLoadedSubsystemPluginList();
                        String loadingState = System.getProperty("SpecificLoadingState");
                        if (normalPlugins.contains("WelcomePage") && null == loadingState) {
                            LOGGER.debug("WelcomePage started work");
                            WelcomeManager.load();
                            LOGGER.debug("WelcomePage finished work");
                        }
                    } else {
                        LOGGER.debug("not started welcomepage");
                    }
                }
            };
            // Not started on a mini client, though welcomeLoadThread still refers to the unstarted
            // thread.
            if (null == Main.instance() || !Main.instance().isMiniClient()) {
                CommonUtil.startThread(welcomeLoadThread);
            }
        }
    }

    /**
     * Application style loads the commands on a separate "CommandsThread" that later steps join.
     * Other styles load them synchronously on the calling thread.
     */
    private void initializeClientCommands() {
        if (LoadStyle.application == loadStyle) {
            Runnable runable = new Runnable() {
                public void run() {
                    loadClientCommands();
                }
            };
            runThread = new Thread(runable);
            runThread.setName("CommandsThread");
            CommonUtil.startThread(runThread);
        } else {
            loadClientCommands();
        }
    }

    /**
     * Publishes whether server plugins changed through the iView.ServerPlugins.Changed property.
     * When they changed, the serialized plugin definition file is deleted and the definition
     * handler cleared, and on a relogin the subsystem utilities and UI object cache are reset as
     * well.
     */
    private void handleServerPluginsChangedTask() {
        // To know the ServerPlugins are changed or not
        if (serverPluginsModified) {
            String pluginFileName = MetaDataTool.getFileName("PluginDef");
            PluginDefinitionHandler.getPluginDefinitionHandler().clear();
            MetaDataTool.deletePluginDef(pluginFileName);
            LOGGER.debug("In current login ServerPlugins are changed.......");
            CommonUtil.setSystemProperty("iView.ServerPlugins.Changed", "true");
        } else {
            CommonUtil.setSystemProperty("iView.ServerPlugins.Changed", "false");
        }

        // The extra reset applies only on a relogin, because a first login has no earlier
        // in-memory plugin state.
        if ((false == isFirstLogin) && (serverPluginsModified)) {
            // We need to clear only the hashtable session and not the complete cache..
            PluginDefinitionHandler.getPluginDefinitionHandler().clear();
            PluginSubsystemUtilities.clearAndReinitialize();
            LOGGER.debug("serverplugins are changed for relogin,so clearing the hashtable ");
            UIObjMng.getInstance().cleanupWhileOSGIExit();

        }
    }

    /**
     * Not used in application style. A threshold of 0, meaning nothing configured, starts no
     * timer.
     */
    private void initializeStartHeapCheckTimer() {
        if (LoadStyle.application != loadStyle) {
            long value = getHeapThresholdValue();
            if (value != 0) {
                startHeapCheckTimer();
            }
        }
    }

    /**
     * A failure to initialise the file metadata manager is logged, and the login continues without
     * stopping.
     */
    private void handleSerialization() {
        try {
            try {
                FileMetaDataManager.getInstance().initialize();
            } catch (Exception ex) {
                throw new ImapClientException(ex.getMessage());
            }
        } catch (ImapClientException ex) {
            LOGGER.error("Could not initialize FileMetaDataManager");
        }
    }

    /**
     * Acts only when loadStyle is unset, as on the first login or after clearLoadStyle, or when
     * the computed style differs from the session's. Otherwise the existing lpInstance is kept.
     */
    private void initializePluginInstacnes() {
        if ((null == loadStyle) || (loadStyle != getLoadStyle())) {
            loadStyle = getLoadStyle();
            // Application style uses PortalLoginProcess, an arrow inset of 6 and the portal help
            // topic, and marks the StartupClassLoader as not logged in until load success sets it.
            if (loadStyle == LoadStyle.application) {
                if (null != StartupClassLoader.getInstance()) {
                    StartupClassLoader.getInstance().setLogin(false);
                }
                // change the insets of the arrow indicator in menus
                UIStyleTool.setPortalArrowInsets(6);
                lpInstance = new PortalLoginProcess();
                HelpManager.getInstance().enableHelpKey(FrameworkUtilities.getMainFrame().getRootPane(),
                        "topics_welcome_p_portal");
            } else {
                if (null != StartupClassLoader.getInstance()) {
                    StartupClassLoader.getInstance().setLogin(true);
                }
                // Traditional style uses TraditionalLoginProcess, an arrow inset of 1 and the
                // welcome help topic.
                UIStyleTool.setPortalArrowInsets(1);
                lpInstance = new TraditionalLoginProcess();
                HelpManager.getInstance().enableHelpKey(FrameworkUtilities.getMainFrame().getRootPane(),
                        "topics_welcome_p_welcome");
            }
            // On a relogin, the login process just created runs postLogoutProcess, unless the
            // client runs as a subsystem.
            if (false == isFirstLogin) {
                // skipped when launched as a subsystem
                String subSystem = CommonUtil.getSystemProperty("subsystem");
                if (subSystem == null) {
                    lpInstance.postLogoutProcess();
                }
            }
            // Plugins, subsystems and jars are initialised only when a startup XML file exists.
            if (StartupXMLReader.checkStartupXMLExists()) {
                lpInstance.initializeAllPluginsSubsystemsAndJars(true);
            }
        }
    }

    /**
     * Defines the run method for the threadTmp which is created in the method postAuthenticateProcess()
     *
     * @return
     */
    private Runnable getRunTmpRunnbale() {
        // Runs on the temp thread from postAuthenticateProcess. If checkLoginType throws, the
        // parser initialisation in the same run is skipped.
        Runnable runTmp = new Runnable() {
            public void run() {
                // read the login type.
                checkLoginType();

                // init CacheProfileParser.
                IProfileParser guiParser = CommStyleParserFactory.getInstance().createCacheProfileParser();
                if (guiParser instanceof IProfileParserGui) {
                    ((IProfileParserGui) guiParser).initialize();
                    LOGGER.trace("cache profile parser is initilized");
                }
            }
        };

        return runTmp;
    }

    /**
     * Handles Ctrl+Shift+T by moving focus to the toolbar. It always returns false, so the
     * KeyboardFocusManager keeps dispatching the event, which is marked consumed only when the
     * focus move took place.
     */
    private KeyEventDispatcher keyEventDispatcher = new KeyEventDispatcher() {
        public boolean dispatchKeyEvent(KeyEvent evt) {

            // Events already consumed and all other key combinations pass through untouched.
            if (!evt.isConsumed() && KeyEvent.VK_T == evt.getKeyCode() && evt.isControlDown() && evt.isShiftDown()) {

                JFrame mainFrame = FrameworkUtilities.getMainFrame();

                // Only an active MDIFrame main frame takes part.
                if (!(mainFrame instanceof MDIFrame) || !mainFrame.isActive()) {
                    LOGGER.debug(" frame is not mdiframe");
                    return false;
                }
                /*
                 * When Ctrl Shift + T is pressed, and if context menu is open, no need to set focus to toolbar
                 */
                Component focusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();

                // With the root pane focused and a popup menu open, the keystroke is left for the
                // popup.
                if ((focusOwner instanceof JRootPane) && ((MDIFrame) mainFrame).hasPopupMenu()) {
                    LOGGER.debug(" popup is showin no need to show focus on toolbar " + focusOwner);
                    return false;
                }

                // Before login the keystroke is ignored. After login the floating app panel,
                // full-screen mode and a shown lock or unlock dialog each block the focus move.
                if (isLogin) {
                    if (LoadStyle.application == loadStyle && FloatingAppPanel.getInstance().isVisible()) {
                        LOGGER.debug(" floating panel is visible so, no need to focus toolbar ");
                        return false;
                    }

                    if (ScreenToolKit.getFullScreenFlg()) {
                        LOGGER.debug("full screen is active , so no need to focus on  toolbar ");
                        return false;
                    }

                    boolean isLocked = FrameworkUtilities.getTerminalManager().isLockOrUnLockDialogshown();

                    if (isLocked) {
                        LOGGER.debug("Client locked .. no need to focus on toolbar ");
                        return false;
                    }

                    FrameworkUtilities.getToolbarManager().getToolbar().requestFocus();

                    // Consuming the event marks it as handled for later dispatch stages.
                    evt.consume();

                }
            }
            return false;
        }
    };

    /**
     * set the system loading mode according to the login type.
     */
    private void checkLoginType() {
        // Reads the loginType value from the first container of the first area. 1 turns
        // ModuleManager's system loading on, and any other number turns it off.
        String path = "conf/mainfrm/logintype";
        CommStyleInfo obj = CommStyleManager.getInstance().getCommonStyleFile(path);
        if (null == obj) {
            return;
        }
        String value = obj.getAreaDescContainer(0).getDescContainer(0).getParasItemValue("loginType");
        // A missing or non-numeric value makes parseInt throw NumberFormatException, which ends
        // the temp thread's run.
        int ivalue = Integer.parseInt(value);
        if (ivalue == 1) {
            main.getModuleManager().setSystemLoading(true);
        } else {
            main.getModuleManager().setSystemLoading(false);
        }
    }

    /**
     * it will close all owned windows of the mainframe and the dialog as well
     */
    private void disposeAllWindows() {

        // First pass: every visible window owned by the main frame is disposed. An exception from
        // one window is logged and the loop continues.
        Window[] windows = FrameworkUtilities.getMainFrame().getOwnedWindows();
        for (int i = 0; i < windows.length; i++) {
            try {
                try {
                    if (windows[i].isVisible()) {
                        windows[i].dispose();
                    }
                } catch (Exception ex) {
                    throw new ImapClientException(ex);
                }
            } catch (ImapClientException ex) {
                LOGGER.error(ex.getMessage(), ex);
            }

            // Only the local array slot is cleared. The window itself stays owned.
            windows[i] = null;
        }

        // A JDialog with no owner is parented to Swing's shared hidden owner frame. Its owned
        // windows are the dialogs created without an owner, and the second pass disposes the
        // visible ones.
        JDialog dialog = new JDialog();

        windows = ((Window) dialog.getParent()).getOwnedWindows();
        for (int i = 0; i < windows.length; i++) {
            try {
                try {
                    if (windows[i].isVisible()) {
                        windows[i].dispose();
                    }
                } catch (Exception e) {
                    throw new ImapClientException(e);
                }
            } catch (ImapClientException e) {
                LOGGER.error(e.getMessage(), e);
            }

            windows[i] = null;
        }
    }

    /**
     * @param shouldShowDialog Show Load Progress Dialog or not
     */
    public static void setLoadProgressDialog(boolean shouldShowDialog) {
        // Affects later calls to showLoadProgressDialog only. A dialog already showing stays up.
        bLoadProgressDialog = shouldShowDialog;
    }

    /**
     * @return Returns the getLoadProgressDialog flag.
     */
    public static boolean isLoadProgressDialog() {
        return bLoadProgressDialog;
    }

    /**
     * show the refresh progress dialog
     */
    public void showRefreshProcess() {

        // Reuses an existing load dialog, or creates one without turning its progress bar on.
        // Closing it asks whether to exit.
        if (loadProgressDialog == null) {
            loadProgressDialog = new LoadProgressDialog(FrameworkUtilities.getMainFrame());
            loadProgressDialog.addWindowListener(new WindowAdapter() {
                public void windowClosing(final WindowEvent event) {
                    exitInstanceWithConfirm();
                }
            });
        }

        loadProgressDialog.setTitle(res.getString("LoadProgressDialog_Refresh_Title"));
        loadProgressDialog.setTipInfo(res.getString("LoadProgressDialog_Refresh_Text"));

        // Centred and shown on the EDT later, after the title and text have been set.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                ScreenToolKit.centerLocateToScreen(loadProgressDialog);
                loadProgressDialog.setVisible(true);
            }
        });

    }

    /*
     * This method is used to show load progress dialog.
     */
    public void showLoadProcess() {
        // Always queues the showing on the EDT, even when called from the EDT.
        showLoadProgressDialog(false);
    }

    /**
     * Creates the dialog only once per load, with its progress bar visible. Closing it through the
     * window frame asks the user to confirm exit.
     */
    private void createLoadProgressDialog() {
        if (loadProgressDialog == null) {

            loadProgressDialog = new LoadProgressDialog(FrameworkUtilities.getMainFrame());
            loadProgressDialog.setProgressBarVisible(true);
            loadProgressDialog.addWindowListener(new WindowAdapter() {
                public void windowClosing(final WindowEvent event) {
                    exitInstanceWithConfirm();
                }
            });
        }
    }

    /**
     * @param showAndWait show directly when called on the EDT
     */
    public void showLoadProgressDialog(boolean showAndWait) {

        // When progress dialogs are switched off, nothing is created or shown.
        if (false == bLoadProgressDialog) {
            return;
        }

        createLoadProgressDialog();

        // Only a caller already on the EDT that asks for showAndWait gets the dialog shown
        // synchronously. All other calls are queued, and a non-empty processMessage becomes the
        // tip text.
        if (showAndWait && SwingUtilities.isEventDispatchThread()) {
            if (processMessage != null && processMessage.length() > 0) {
                loadProgressDialog.setTipInfo(processMessage);
            }
            ScreenToolKit.centerLocateToScreen(loadProgressDialog);
            loadProgressDialog.setVisible(true);
        } else {
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    LOGGER.debug("@iviewPerf  progresss dialog" + System.currentTimeMillis());
                    if (processMessage != null && processMessage.length() > 0) {
                        loadProgressDialog.setTipInfo(processMessage);
                    }
                    ScreenToolKit.centerLocateToScreen(loadProgressDialog);
                    loadProgressDialog.setVisible(true);
                    LOGGER.debug("@iviewPerf completed progresss dialog" + System.currentTimeMillis());
                }

            });

        }

    }

    // it shows the dialog for application launch
    public void showProgressForApplication(boolean showAndWait) {

        // Creates the application-launch dialog only if no dialog exists. An existing dialog of
        // either kind is shown as it is.
        if (loadProgressDialog == null) {
            loadProgressDialog = new LoadProgressDlgApplication(FrameworkUtilities.getMainFrame());
            loadProgressDialog.setProgressBarVisible(true);
            loadProgressDialog.addWindowListener(new WindowAdapter() {
                public void windowClosing(final WindowEvent event) {
                    FrameworkCommandProcessor.getInstance().exitInstanceWithConfirm();
                }
            });
        }

        // Shown directly only when asked to and already on the EDT. Otherwise it is queued.
        if (showAndWait && SwingUtilities.isEventDispatchThread()) {
            ScreenToolKit.centerLocateToScreen(loadProgressDialog);
            loadProgressDialog.setVisible(true);
        } else {
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    LOGGER.debug("@iviewPerf started progresss dialog" + System.currentTimeMillis());
                    ScreenToolKit.centerLocateToScreen(loadProgressDialog);
                    loadProgressDialog.setVisible(true);
                    LOGGER.debug("@iviewPerf completed progresss dialog" + System.currentTimeMillis());
                }

            });
        }

    }

    /**
     * @return Returns the progressDialog.
     */
    public LoadProgressDialog getProgressDialog() {
        // Null whenever no load or refresh is in progress, because each success, failure and
        // logout path sets it to null.
        return loadProgressDialog;
    }

    /**
     * @param isCmdConfigured To know whether the command is configured in system and trying to invoke it. True means,
     *                        command is configured and running. False means, command is directly invoked, ie. running in background.
     */
    public IProgressDialog getProgressDialog(boolean isCmdConfigured) {
        // A configured command shares the load dialog, which may be null. A background command
        // gets a CmdProgressDialog that is created once and then reused.
        IProgressDialog progressDialog = null;
        if (isCmdConfigured) {
            progressDialog = loadProgressDialog;
        } else {
            if (null == cmdProgressDialog) {
                cmdProgressDialog = new CmdProgressDialog();
            }
            progressDialog = cmdProgressDialog;
        }
        return progressDialog;
    }

    /**
     * set the progressdialog
     */
    public void setProgressDialog() {
        // Only drops the reference. An open dialog is not disposed here.
        loadProgressDialog = null;
    }

    /**
     * @param pmessage Process Message to Show in the progress Dialog
     */
    public void setProcessMessage(String pmessage) {
        // Used as the dialog's tip text the next time showLoadProgressDialog shows it, and only if
        // non-empty.
        LOGGER.debug("processsMessage=" + pmessage);
        processMessage = pmessage;
    }

    /**
     * show about dialog
     */
    public void showAboutDialog() {
        // The same AboutDialog is reused until logout disposes it.
        if (null == aboutDialog) {
            aboutDialog = new AboutDialog(FrameworkUtilities.getMainFrame());
        }
        ScreenToolKit.centerLocateToScreen(aboutDialog);
        aboutDialog.setVisible(true);
    }

    /**
     * dispose the about dialog
     */
    private void disposeAboutDialog() {
        // Called during logout, so the next login builds a fresh AboutDialog.
        if (aboutDialog != null) {
            aboutDialog.removeAll();
            aboutDialog.dispose();
            aboutDialog = null;
        }
    }

    /**
     * show the help frame
     */
    public static void showHelpFrame() {
        // Launches the helper only when HelpBundle could not show help that was already launched.
        if (false == HelpBundle.showLaunchedHelp()) {
            HelpManager.getInstance().launchHelper();
        }
    }

    /**
     * show welcome page
     */
    public void showWelcomePage() {
        // The welcome page is not built in application style (WelcomeManager never registers it
        // there), so the shared toolbar's Welcome Page button does nothing in that style.
        if (isAppStyle()) {
            return;
        }
        // The page is registered with the window manager before activation, since activation looks
        // it up by window id.
        InternalFrame page = WelcomeManager.getWelcomePage();
        if (null != page) {
            FrameworkUtilities.getWindowManager().registerWindow(page);
            FrameworkUtilities.getWindowManager().activateWindow(page.getWindowId());
        }
    }

    /**
     * return load thread
     *
     * @return
     */
    public Thread getLoadThread() {
        // The thread from the latest startLoadThread call. It is null before the first login.
        return loadThread;
    }

    /**
     * @return true / false
     */
    public boolean isExitWhileLoading() {
        return bExitWhileLoading;
    }

    /**
     * Set to true by logoutMain when it stops an active load, and read by isExitWhileLoading.
     */
    public void setExitWhileLoading(boolean bExitWhileLoading) {
        LOGGER.debug("value of bExitWhileLoading : " + bExitWhileLoading);
        this.bExitWhileLoading = bExitWhileLoading;
    }

    /**
     * True after postAuthenticateProcess has started the load thread, and false again from the
     * committed part of a logout onward.
     */
    public boolean isLogin() {
        return isLogin;
    }

    /**
     * Same lazy creation as showAboutDialog, but without showing the dialog.
     */
    public AboutDialog getAboutDialog() {
        if (null == aboutDialog) {
            aboutDialog = new AboutDialog(FrameworkUtilities.getMainFrame());
        }
        return aboutDialog;
    }

    /**
     * updated the menu and toolbar
     */
    private void processAutoLoadAction() {
        // call setMenuAction() and setToolbarAction();
        FrameworkUtilities.getMenuManager().setMenuAction();
        // Menu actions are bound before toolbar actions. updateMenusAndToolbarsInSuccessProcess
        // calls this first.
        FrameworkUtilities.getToolbarManager().setToolbarAction();
    }

    /**
     * filter notload and failed menu and toolbar object
     */
    private void filterNotLoadAndFailedMenuAndToolbar() {
        // Builds one list of not-loaded, failed, non-operational and unlicensed modules and uses
        // it to filter the main menu, the toolbar and the welcome page buttons.
        LOGGER.debug("Begin filterNotLoadAndFailedMenuAndToolbar");
        ArrayList notLoadedModules = main.getModuleManager().getNotLoadModules();
        LOGGER.debug("Filter modules, Not load modules are: " + notLoadedModules);
        ArrayList failedList = main.getModuleManager().getFailedModules();
        LOGGER.debug("Filter modules, failed modules are: " + failedList);
        // The lists are appended without removing duplicates. Filtering only needs each name to be
        // present.
        notLoadedModules.addAll(failedList);
        LOGGER.debug("Filter modules, Non-Operational modules are: "
                + main.getModuleManager().getNonOperationalModules());
        notLoadedModules.addAll(main.getModuleManager().getNonOperationalModules());

        // The unlicensed list may be null and is then skipped.
        ArrayList<String> notLicencedMoudles = ModuleList.getNotLicensedModule();
        LOGGER.debug("Not-Licenced Modules are: " + notLicencedMoudles);
        if (null != notLicencedMoudles) {
            notLoadedModules.addAll(notLicencedMoudles);
        }
        FrameworkUtilities.getMenuManager().filterModuleMenu(notLoadedModules);
        FrameworkUtilities.getToolbarManager().filterModuleToolbar(notLoadedModules);

        // The welcome page refreshes its button states before the unavailable modules are filtered
        // out.
        WelcomePage page = WelcomeManager.getWelcomeRef();
        if (null != page) {
            page.setButtonState();
            page.filterWelcomeButton(notLoadedModules);
        }

        LOGGER.debug("End filterNotLoadAndFailedMenuAndToolbar");
    }

    /**
     * with menu and ToolBar
     *
     * @param appId
     */
    private void filterNotLoadAndFailedMenuAndToolbarForSilentLaunch(String appId) {
        // Uses the same combined list as filterNotLoadAndFailedMenuAndToolbar, but applies it to
        // the given application's menu and toolbar managers and leaves the welcome page alone.
        LOGGER.debug("Begin filterNotLoadAndFailedMenuAndToolbar");
        ArrayList noLoadList = main.getModuleManager().getNotLoadModules();
        LOGGER.debug("Filter modules, Not load modules are: " + noLoadList);
        ArrayList failedList = main.getModuleManager().getFailedModules();
        LOGGER.debug("Filter modules, failed modules are: " + failedList);
        noLoadList.addAll(failedList);
        LOGGER.debug("Filter modules, Non-Operational modules are: "
                + main.getModuleManager().getNonOperationalModules());
        noLoadList.addAll(main.getModuleManager().getNonOperationalModules());

        ArrayList<String> notLicencedMoudles = ModuleList.getNotLicensedModule();
        LOGGER.debug("Not-Licenced Modules are: " + notLicencedMoudles);
        if (null != notLicencedMoudles) {
            noLoadList.addAll(notLicencedMoudles);
        }

        // The filtering uses the application data registered for appId in ApplicationLauncher.
        ApplicationData data = ApplicationLauncher.getAppLauncher().getApplicationData(appId);

        data.getMenuManager().filterModuleMenu(noLoadList);

        data.getToolbarManager().filterModuleToolbar(noLoadList);

        LOGGER.debug("End filterNotLoadAndFailedMenuAndToolbar");
    }

    /**
     * Unlike the filter methods, the result leaves out non-operational modules and removes
     * duplicates. For not-loaded [A, B], failed [B] and unlicensed [C] it returns A, B and C in no
     * defined order.
     */
    public ArrayList<String> getFailedModules() {
        HashSet<String> noLoadList = new HashSet<String>(1);
        ArrayList<String> lst = main.getModuleManager().getNotLoadModules();
        if (null != lst) {
            noLoadList.addAll(lst);
        }
        lst = main.getModuleManager().getFailedModules();
        if (null != lst) {
            noLoadList.addAll(lst);
        }
        lst = ModuleList.getNotLicensedModule();
        if (null != lst) {
            noLoadList.addAll(lst);
        }
        // A copy of the set is returned, so changes by the caller do not reach the module manager.
        return new ArrayList<String>(noLoadList);
    }

    /**
     * stop security module
     */
    public void stopSecurityModule() {
        // Stops the module at most once per reference: the field is cleared afterwards even if
        // stop threw, so a second call only logs.
        if (securityModule != null) {
            LOGGER.debug(securityModule.getModuleName() + " is stopping");
            try {
                try {
                    securityModule.stop();
                    LOGGER.debug(securityModule.getModuleName() + " is stopped");
                } catch (Exception ex) {
                    throw new ImapClientException(ex);
                }
            } catch (ImapClientException ex) {
                LOGGER.error(ex.getMessage(), ex);
            }
            securityModule = null;
        } else {
            LOGGER.debug("Security Module is NOT initialied or is stopped");
        }
    }

    /**
     * Null until a traditional-style login has run initializeWelcomeButtonsThread.
     */
    public Thread getWelcomeThread() {
        return welcomeLoadThread;
    }

    /**
     * used to show the welcome bubble while the user is logged in first time
     */
    public void showWelcomeBubble() {
        // Shows the bubble only when the welcome page is selected and both the draggable layout
        // and menu copy settings are on.
        WelcomePage page = WelcomeManager.getWelcomeRef();
        if (null != page && page.isSelected()) {
            // Apart from these two settings, a missing status bar manager or a "Bubble" item of
            // another type also ends the method.
            if (ConfigUtilities.isDraggableLayout() && ConfigUtilities.isEnableMenuCopy()) {
                StatusBarManager barManager = FrameworkUtilities.getStatusBarManager();
                if (null == barManager) {
                    return;
                }
                StatusBarItem barItem = barManager.getStatusBarItem("Bubble");
                if (false == barItem instanceof BubbleStatusBarItem) {
                    return;
                }
                final BubbleStatusBarItem bubbleItem = (BubbleStatusBarItem) barItem;
                // The close icon state and the hide timer's delays are captured first so the
                // runnable below can restore them.
                final boolean isCloseIconEnabled = bubbleItem.isCloseIconEnabled();
                final Timer hideTimer = bubbleItem.getHideTimer();
                final int initialDelay = hideTimer.getInitialDelay();
                final int delay = hideTimer.getDelay();
                /*
                 * setting the hide bubble timer to 60 secs
                 */
                bubbleItem.setHideDelayTime(60 * 1000);
                // The welcome message is shown with its close icon enabled, and the hide delay is
                // set above to 60 * 1000 = 60000 ms.
                bubbleItem.enableCloseIcon(true);
                bubbleItem.setMessage(res.getString("Welcome_Bubble"));
                // The original close icon setting and timer delays are restored by a runnable
                // queued on the EDT.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        bubbleItem.enableCloseIcon(isCloseIconEnabled);
                        hideTimer.setInitialDelay(initialDelay);
                        hideTimer.setDelay(delay);
                    }
                });
            }
        }
    }

    /**
     * @param path to return the extentions
     * @return string array of extentions.
     */
    private static String[] getExtPath(String path) {
        // Returns the sorted names of the "ext_" folders under path + "conf/". Returns null, not
        // an empty array, when there are none.
        File file = null;
        String productPath = path;
        String[] pathNames = null;

        ArrayList pathNamesList = new ArrayList(1);

        // For "style/productstyle/" this looks in "style/productstyle/conf/". The path is resolved
        // through CommonUtil.getAbsoluteFile.
        String temProductPath = productPath + "conf/";

        file = CommonUtil.getAbsoluteFile(temProductPath);
        updateList(file, pathNamesList);

        int size = pathNamesList.size();
        // For folders found as [ext_b, ext_a] the result is [ext_a, ext_b].
        if (size > 0) {
            pathNames = new String[size];
            for (int i = 0; i < size; i++) {
                pathNames[i] = (String) pathNamesList.get(i);
            }
            Arrays.sort(pathNames);
        }
        return pathNames;
    }

    /**
     * Adds only the names, not full paths, of the subfolders that pathFilter accepts. A missing
     * folder adds nothing.
     */
    private static void updateList(File file, ArrayList pathNamesList) {
        if (file.exists()) {
            // listFiles returns null when the path is not a readable directory. That case is
            // skipped.
            File[] paths = file.listFiles(pathFilter);
            if (paths != null && paths.length > 0) {
                for (int i = 0; i < paths.length; i++) {

                    pathNamesList.add(paths[i].getName());
                }
            }
        }
    }

    /**
     * Appends the default and product ext module names and sorts them.
     *
     * @param extPathsFromDefault
     * @param extPathsFromProduct
     * @return
     */
    private static String[] mergeAllExtModule(String[] extPathsFromDefault, String[] extPathsFromProduct) {
        // Null inputs count as empty. The result is never null, and an empty result is a
        // zero-length array.
        int defaultModuleCount = 0, productModuleCount = 0;
        if (null != extPathsFromDefault) {
            defaultModuleCount = extPathsFromDefault.length;
        }
        if (null != extPathsFromProduct) {
            productModuleCount = extPathsFromProduct.length;
        }

        // Entries are concatenated without removing duplicates. [ext_b] and [ext_a, ext_b] give
        // [ext_a, ext_b, ext_b] after sorting.
        String[] moduleArray = new String[defaultModuleCount + productModuleCount];

        if (null != extPathsFromDefault) {
            System.arraycopy(extPathsFromDefault, 0, moduleArray, 0, defaultModuleCount);
        }

        if (null != extPathsFromProduct) {
            System.arraycopy(extPathsFromProduct, 0, moduleArray, defaultModuleCount, productModuleCount);
        }
        // Arrays.sort would fail on a null element, so the input arrays are expected to hold only
        // names.
        Arrays.sort(moduleArray);
        return moduleArray;
    }

    /**
     * getExtPath from JAR method use getResources from classloader to find Ext paths. <> if a JAR file contains
     * config.xml, the path specified in JAR('Path=?') is Ext path.
     */
    private String[] getExtPathFromJar() {
        // The productlib folder's URL prefix is used below to find the link name in a config.xml
        // URL. If the conversion fails, the initial value is kept.
        String productlibURLString = ";;;";
        try {
            productlibURLString = PRODUCTLIB_FILE.toURI().toURL().toString();
        } catch (MalformedURLException e1) {
            LOGGER.error("Failed to get productlib URL" + e1);
        }
        if (productlibURLString == null) {
            LOGGER.debug("productlib URL is null");
            return new String[0];
        }
        String[] results = null;
        HashSet tempResults = new HashSet();

        Enumeration urls = null;
        try {
            // Every config.xml visible to Main's class loader is read. A failed lookup is only
            // logged and leads to the empty result below.
            if (null != Main.class.getClassLoader()) {
                urls = Main.class.getClassLoader().getResources("config.xml");
            }
        } catch (IOException e) {
            LOGGER.warn(e.getMessage(), e);
        }

        if (urls == null) {
            LOGGER.debug("Have not found the Ext path from Jar files.");
            return new String[0];
        }
        URL url = null;

        // Read xml files one by one.
        while (urls.hasMoreElements()) {
            // Each URL is parsed as a style profile. URLs without at least one area container are
            // skipped.
            url = (URL) urls.nextElement();
            CommStyleInfo config = CommStyleManager.getInstance().getStyleInfoFromURL(url);
            // After check the url content, we found this is not corrected profile for us.
            if (null == config || config.getAreaDescContainerCount() < 1) {
                LOGGER.debug("url is not a valid xml: " + url);
                continue;
            }
            // Every description container of the first area can name one ext through its "path"
            // item.
            DescContainer[] descs = config.getAreaDescContainer(0).getDescContainer();
            String modulePath = "style/defaultstyle/conf/";
            String prodModulePath = "style/productstyle/conf/";
            String path = null;
            for (int i = 0; i < descs.length; i++) {
                // Get path from container. "Jar file name", we will read.
                // <ItemValue key="path">$Path</ItemValue>
                path = descs[i].getParasItemValue("path");
                // Containers without a "path" item are skipped, and the remaining ones are still
                // read.
                if (path == null) {
                    LOGGER.debug("xml file is not contain a valid path: " + url);
                    continue;
                }
                // extFound records whether the path lay under a known style folder, and
                // extIsInProduct whether that folder was productstyle.
                boolean extFound = false;
                boolean extIsInProduct = false;
                // strip the style folder prefix and add the extension to tempResults
                if (path.indexOf(modulePath) == 0) {
                    // Only paths that start with one of the two conf prefixes count.
                    // "style/defaultstyle/conf/ext_a" becomes "ext_a", and any other path is
                    // ignored.
                    LOGGER.debug("default style folder : " + path);
                    path = path.substring(modulePath.length());
                    extFound = true;
                    tempResults.add(path);
                } else if (path.indexOf(prodModulePath) == 0) {
                    LOGGER.debug("product style folder : " + path);
                    path = path.substring(prodModulePath.length());
                    extFound = true;
                    extIsInProduct = true;
                    tempResults.add(path);
                }

                // remember the link from which the extension is loaded.
                if (true == extFound) {
                    // The match is case-insensitive, and the link is recorded only when the
                    // config.xml came from under productlib.
                    String linkURL = CommonUtil.convertStrToLowerCase(url.toString());
                    int indexOfProductLib = linkURL
                            .indexOf(CommonUtil.convertStrToLowerCase(productlibURLString));

                    if (indexOfProductLib != -1) {
                        // length points just past the productlib prefix, and the link name runs up
                        // to the next '/'. For ".../productlib/linkA/x.jar!/config.xml" the link
                        // is "linkA".
                        int length = productlibURLString.length() + indexOfProductLib;
                        int indexOf = linkURL.indexOf('/', length);
                        // The substring comes from the original URL, so the link name keeps its
                        // case.
                        String linkName = url.toString().substring(length, indexOf);
                        LinkUtil.storeLinkExtInfo(linkName, path, extIsInProduct);
                    }
                }
            }
        }
        // A HashSet keeps one entry per ext, so the order of this array is undefined. mergeExtPath
        // sorts it later.
        results = new String[tempResults.size()];
        tempResults.toArray(results);
        return results;
    }

    /**
     * @param extPathsFromJar
     * @param extPaths
     * @return array of ExtPath's return ext paths by compared both filtered set
     */
    public static String[] mergeExtPath(String[] extPathsFromJar, String[] extPaths) {
        // Takes the union of both arrays, removes duplicates and sorts. extPaths may be null, but
        // extPathsFromJar may not be.
        HashSet set = new HashSet();
        if (extPaths != null) {
            for (int i = 0; i < extPaths.length; i++) {
                set.add(extPaths[i]);
            }
        }
        // For jar [ext_c, ext_a] and paths [ext_a, ext_b] the result is [ext_a, ext_b, ext_c].
        for (int i = 0; i < extPathsFromJar.length; i++) {
            set.add(extPathsFromJar[i]);
        }
        String[] totalExtPaths = new String[set.size()];
        set.toArray(totalExtPaths);
        // The sort gives a stable order whatever order the HashSet holds.
        Arrays.sort(totalExtPaths);
        return totalExtPaths;
    }

    /**
     * Plugin commands are read from the serialized cache only when server plugins are unchanged
     * and that read succeeds. Otherwise each startup plugin's commands.xml is loaded and the
     * result written back for the next login.
     */
    private void loadPluginCommands() {
        ArrayList<CommStyleInfo> infoList = null;
        // read commands from serialized data if no change is there in serverplugins
        if (((false == serverPluginsModified)) && (CommandManager.getInstance().readCommands())) {
            // This branch is taken only when readCommands returned true. A failed read falls
            // through to the full reload.
            LOGGER.debug("commands has loaded from the serialization data");
        } else {
            // Application style reads the startup plugins from ApplicationUtilities, other styles
            // from PluginManager.
            infoList = new ArrayList<CommStyleInfo>(10);
            List<Plugin> plugins = new ArrayList<Plugin>(16);

            if (FrameworkCommandProcessor.getInstance().isAppStyle()) {
                plugins = ApplicationUtilities.getAllStartupPluginsList();
            } else {
                plugins = PluginManager.getInstance().getStartupPluginList();
            }
            if (null != plugins) {
                CommStyleInfo commStyleInfo = null;
                // getPluginCommandInfo registers each plugin's commands and returns its info, or
                // null when the plugin has no commands.xml. Null results are not stored.
                for (Plugin plugin : plugins) {
                    commStyleInfo = getPluginCommandInfo(plugin);
                    if (null != commStyleInfo) {
                        infoList.add(commStyleInfo);
                    }
                }
            }
            // write commands to serialized data
            CommandManager.getInstance().writeCommands(infoList);
            // Link data is saved only when serialization is enabled, to go with the commands just
            // written.
            if (SerializationHandler.isEnableSerialization()) {
                FileMetaDataManager.getInstance().saveLinksData();
            }
        }

    }

    /**
     * Loads the security commands at "conf/<ext>/commands" for each ext, then the plugin commands.
     * Application style uses the default and product exts (only without a productlib folder) plus
     * every application's link exts. Other styles use Main.extPaths.
     */
    private void loadClientCommands() {
        // The initial array is replaced before it is read on each path that loads from it.
        String extPaths[] = new String[16];
        if (isAppStyle()) {
            // The merged default and product ext list is used only when no productlib folder
            // exists. That is the case where initializeExtPaths fills it.
            if (false == PRODUCTLIB_FILE.exists()) {
                extPaths = extPathsFromDefaultAndProdcut;
                for (int i = 0; i < extPaths.length; i++) {
                    CommandManager.getInstance().loadSecurityCommands("conf/" + extPaths[i] + "/commands");
                }
            }
            // Each application contributes the exts named by its links, on top of any default and
            // product exts.
            List<Application> applications = ApplicationManager.getInstance().getApplications();
            String[] extNames = new String[0];
            for (Application application : applications) {
                extNames = application.getExtsFromLinks();
                for (String extName : extNames) {
                    CommandManager.getInstance().loadSecurityCommands("conf/" + extName + "/commands");
                }
            }
        } else {
            // initializeExtPaths, when it runs, has already merged the file-system and jar exts
            // into Main.extPaths.
            extPaths = Main.extPaths;

            for (int i = 0; i < extPaths.length; i++) {
                CommandManager.getInstance().loadSecurityCommands("conf/" + extPaths[i] + "/commands");
            }

        }

        // Plugin commands are loaded last, on the same thread, after all the ext commands.
        loadPluginCommands();

    }

    /**
     * Builds the ext path lists from the style folders and from config.xml files on the class
     * path. getExtPathFromJar also records link information in LinkUtil, and filterExtsFromLinks
     * depends on that, so it runs last.
     */
    private void initializeExtPaths() {

        /**
         * to get all extentions from the style/ folder (defaultstyle and prodcutstyle folders)
         */
        String[] extPathsFromDefault = Main.getExtPath();

        // Main supplies the default-style exts, while the productstyle folder is scanned here.
        String[] extPathsFromProduct = getExtPath("style/productstyle/");

        /**
         * get all extentions loaded from productstyle/default style folders
         */
        String[] extPaths = mergeAllExtModule(extPathsFromDefault, extPathsFromProduct);

        // Checked once, and both application-style branches below use the result.
        boolean isProductLibExists = PRODUCTLIB_FILE.exists();

        // Only application style without productlib keeps its own sorted, de-duplicated list of
        // default and product exts.
        if (isAppStyle() && (false == isProductLibExists)) {
            /**
             * merging the extentions and defaultStyle folders and filtering that with links
             */
            String[] dummyExtPaths = new String[0];

            extPathsFromDefaultAndProdcut = mergeExtPath(dummyExtPaths, extPaths);
        }

        /**
         * To load all commands and commstylefiles from all jar bundles..
         */
        String[] extPathFromJar = getExtPathFromJar();

        // Any value other than "false" (ignoring case) merges the jar exts into Main.extPaths and
        // leaves jarExtPaths empty. "false" keeps the jar exts apart in Main.jarExtPaths.
        String loadExtProp = System.getProperty("loadJarExtPaths", "true");

        if (loadExtProp.equalsIgnoreCase("false")) {
            String[] dummyExtPaths = new String[0];
            Main.extPaths = mergeExtPath(dummyExtPaths, extPaths);
            Main.jarExtPaths = extPathFromJar;
        } else {
            Main.extPaths = mergeExtPath(extPathFromJar, extPaths);
            Main.jarExtPaths = new String[0];
        }

        // Runs after getExtPathFromJar has recorded the links, so exts supplied through a link can
        // be dropped from the default and product list.
        if (isAppStyle() && (false == isProductLibExists)) {
            /**
             * Filter the extensions, which are registred with Links. this should be called after merge product and
             * default style folder extension paths..
             */
            filterExtsFromLinks();
        }
    }

    private void initDynamicLoadStrategy() {

        /**
         * To read start up file for different elements
         */
        CommStyleManager.initializeStartupStrategy();

        /**
         * ext paths are only initialized in complex load mode and outside the mini client
         */
        if ((SubsystemManager.getInstance().getClientLoadMode() == SubsystemManager.LoadMode.complex)
                && (null == Main.instance() || !Main.instance().isMiniClient())) {
            // Ext paths are worked out again only in complex load mode and outside a mini client.
            // Otherwise the earlier values stay.
            initializeExtPaths();
        }
    }

    /**
     * Load the system parameters from the client side when the client is launched
     */
    private void loadSystemSettings() {

        // Mini clients load no system settings.
        if (Main.instance().isMiniClient()) {
            return;
        }

        SystemSettingsManager settingMgr = FrameworkUtilities.getSystemSettingsManager();

        // The first login reads the client settings from the style file. A relogin only refreshes
        // the display style setting.
        if (isFirstLogin)
            settingMgr.loadClientSettingsFromStyleFile();
        else {
            // update displayStyleSetting when call relogin.
            settingMgr.updateDisplayStyleSetting();
        }
    }

    /**
     * Mirrors loadClientCommands by unloading the same "conf/<ext>/commands" sets. logoutMain
     * calls it before ApplicationManager is cleared.
     */
    private void unloadClientCommands() {

        String extPaths[] = new String[16];
        if (isAppStyle()) {
            if (false == PRODUCTLIB_FILE.exists()) {
                extPaths = extPathsFromDefaultAndProdcut;
            }

            // In application style this loop runs over extPaths whether or not the productlib
            // check above replaced it.
            for (int i = 0; i < extPaths.length; i++) {
                CommandManager.getInstance().unloadSecurityCommand("conf/" + extPaths[i] + "/commands");
            }

            List<Application> applications = ApplicationManager.getInstance().getApplications();
            String[] extNames = new String[0];
            for (Application application : applications) {
                extNames = application.getExtsFromLinks();
                for (String extName : extNames) {
                    CommandManager.getInstance().unloadSecurityCommand("conf/" + extName + "/commands");
                }
            }
        } else {
            // Unloads using the current Main.extPaths, so it has to run before initializeExtPaths
            // changes them on the next login.
            extPaths = Main.extPaths;

            for (int j = 0; j < extPaths.length; j++) {
                CommandManager.getInstance().unloadSecurityCommand("conf/" + extPaths[j] + "/commands");
            }
        }

    }

    /**
     * isFirstLogin decides whether plugin changes are compared against the saved file or against
     * the previous session's list, and whether settings are loaded fully or only refreshed.
     */
    public void setFirstLoginFlag(Boolean value) {
        isFirstLogin = value;
    }

    public void clearLoadStyle() {
        // With loadStyle unset, the next login runs initializePluginInstacnes in full.
        loadStyle = null;

        // Unlike logout, this also drops the timer reference.
        if (heapTimer != null) {
            heapTimer.cancel();
            heapTimer = null;
            threshold = 0;
        }
    }

    /**
     * To know whether the plugins were changed in the current session or not Rreading startupPlugins_All.xml file to
     * get the StartupPlugins information
     */
    private void checkServerPluginsChanged() {
        // Sets serverPluginsModified by comparing the current startup plugin elements with a saved
        // list: previousServerPluginsList on a relogin, or the serialized startupPlugins file on
        // the first login.
        List<String> pluginsList = null;

        // The current startup plugin elements come from StartupFactory.getStartupElements(1).
        List<IStartupElement> pluginStartupElements = StartupFactory.getStartupElements(1);

        if (false == isFirstLogin) {
            pluginsList = previousServerPluginsList;
        } else {
            LOGGER.debug("Reading the server plugins information from the startupPlugins_All.xml file");

            // On the first login the names come from "<serialize dir><startupPlugins file
            // name>.xml".
            String dir = MetaDataTool.getSerializeDirectory();
            String value = "";
            String fileName = MetaDataTool.getFileName("startupPlugins");
            pluginsList = FileMetaDataManager.getInstance().readData(dir + fileName + ".xml", value);
        }

        // No saved list counts as changed, so everything is rebuilt.
        if (pluginsList == null) {
            serverPluginsModified = true;
            return;
        }
        // An empty saved list with no current elements counts as unchanged.
        if ((pluginsList.isEmpty()) && (pluginStartupElements == null)) {
            serverPluginsModified = false;
            return;
        }

        // When current elements exist, the result depends on an order-sensitive comparison of the
        // names.
        if (pluginStartupElements != null) {
            serverPluginsModified = isServerPluginsChanged(pluginsList, pluginStartupElements);
            return;
        }

        // Reached when the saved list is not empty but there are no current elements, which counts
        // as changed.
        serverPluginsModified = true;
    }

    /**
     * Returns true when the sizes differ or any position holds a different name. Old [A, B]
     * against new [B, A] counts as changed.
     */
    private boolean isServerPluginsChanged(List<String> oldList, List<IStartupElement> newList) {
        String pluginName = null;

        int oldSize = oldList.size();
        int newSize = newList.size();
        if (oldSize != newSize) {
            return true;
        }

        // The names are compared position by position, so only the same names in the same order
        // count as unchanged.
        for (int i = 0; i < newSize; i++) {
            pluginName = newList.get(i).getName();
            if (false == oldList.get(i).equals(pluginName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The style chosen at the last plugin initialisation. It is null before the first login and
     * after clearLoadStyle.
     */
    public LoadStyle getUserLoadStyle() {
        return loadStyle;
    }

    /**
     * Determines the load style from the mini client mode, the client load mode, the startup configuration and the
     * display style settings.
     *
     * @return
     */
    private LoadStyle getLoadStyle() {
        // Mini clients always use traditional style.
        if (null != Main.instance() && Main.instance().isMiniClient()) {
            LOGGER.info("client is  launched in mini mode ,it should launch in  traditional style");
            return LoadStyle.traditional;
        }

        // Single load mode also forces traditional style.
        if (SubsystemManager.getInstance().getClientLoadMode() == SubsystemManager.LoadMode.single) {
            return LoadStyle.traditional;
        }

        // The startup configuration can force traditional style. Otherwise the display style
        // settings file decides, if it exists.
        LoadStyle styl = StartupXMLReader.getLoadStyle_FromConfig();

        if (styl == LoadStyle.traditional) {
            return styl;
        }

        String value = null;

        CommStyleInfo commStyleInfo = CommStyleManager.getInstance()
                .getCommonStyleFile("conf/mainfrm/displaystylesettings");

        if (null != commStyleInfo) {
            // The first item of the first container has to match an enum constant exactly,
            // "traditional" or "application". valueOf throws for any other value.
            value = commStyleInfo.getAreaDescContainer(0).getDescContainer(0).getParasItemValue(0);

            // When the settings file is missing, the value from the startup configuration is
            // returned unchanged.
            styl = LoadStyle.valueOf(value);
        }

        return styl;
    }

    /**
     * Method to get the LoginProcess instance...
     *
     * @return
     */
    public LoginProcess getLpInstance() {
        // Set by initializePluginInstacnes. It is null until the first login prepares plugins.
        return lpInstance;
    }

    /**
     * The two client layouts. application enables the ApplicationManager, favourites and portal
     * paths, and traditional enables the welcome page paths.
     */
    public enum LoadStyle {
        traditional, application;
    }

    /**
     * Depends on the session's loadStyle, so it is false before the first login and after
     * clearLoadStyle.
     */
    public boolean isAppStyle() {
        return ((getUserLoadStyle() == LoadStyle.application) ? true : false);
    }

    /**
     * It will load success for application launch
     */
    public void loadSuccessProcess_ForapplicationLaunch() {
        // Passes a null appId, disposes the progress dialog and does not invoke a startup command.
        loadSuccessProcess_appLaunch(null);
    }

    /**
     * Passes the flags through unchanged. Callers pick whether a startup command runs and whether
     * the progress dialog is disposed.
     */
    public void loadSuccessProcessProcesAndInvokeStartupcommand(final String appId,
                                                                final boolean isStartupCommandInvoke, final boolean isDisposeProgressDlg) {
        loadSuccessProcesssApp(appId, isStartupCommandInvoke, isDisposeProgressDlg);

    }

    /**
     * loadSuccessfProcess for AppLaunch should invoke the verion of loadSuccessProcess with null
     *
     * @param appId
     */
    public void loadSuccessProcess_appLaunch(final String appId) {
        // Disposes the progress dialog right away and does not invoke a startup command.
        loadSuccessProcesssApp(appId, false, true);
    }

    /**
     * @param appId
     */
    private void loadSuccessProcesssApp(final String appId, final boolean isStartupCommandInvoke,
                                        final boolean isDisposeProgressDlg) {

        // Queues two EDT runnables: the first updates the application's menus, toolbar, dialog and
        // frame, and the second hides the glass pane and restores the main frame.
        SwingUtilities.invokeLater(new Runnable() {

            // The flag combinations work like this: dispose without a startup command disposes the
            // dialog right away. Dispose with a startup command queues the disposal in another
            // runnable and invokes the command first, for shown applications. Without dispose the
            // dialog stays.
            private void successProcessTask(String appId, final boolean isStartupCommandInvoke,
                                            final boolean isDisposeProgressDlg) {
                LOGGER.debug("Starting the application success Process of " + appId);
                // An OSGi client with no Main instance is exiting, so only the progress dialog is
                // disposed.
                if (FrameworkHelper.isOSGIClient() && null == Main.instance()) {
                    handleOSGICaseSuccessProcess();
                } else {
                    // Marks the application's success process as executed before any menu work.
                    if (null != appId) {
                        ApplicationLauncher.getAppLauncher().getApplicationData(appId)
                                .setAppSuccessProcessExecute(true);
                    }
                    // False once a logout or exit has begun. The menu and toolbar updates are then
                    // skipped, but the dialog and frame handling below still runs.
                    if (processUpdateMenu == true) {

                        LOGGER.debug(
                                "Loading Application modules success. update Menu/Toolbar Begin for " + appId);
                        try {
                            try {
                                // Updates the menus and toolbar of the given application's data
                                // rather than the main frame's.
                                updateMenusAndToolbarsInSuccessProcess(appId);

                                ToolbarManager toolbarManager = ApplicationManager.getInstance()
                                        .getApplication(appId).getToolbarManager();

                                LOGGER.debug("Loading Application success. update Menu/Toolbar End for " + appId);

                                if (toolbarManager.getToolbar() instanceof Toolbar) {
                                    ((Toolbar) toolbarManager.getToolbar()).resetPositions();
                                }

                                // Only the lock timer is started here. Unlike loadSuccessProcess,
                                // this path does not start the session timer.
                                terminalMng = FrameworkUtilities.getTerminalManager();
                                if (null != terminalMng && terminalMng.isLockSettingEnable()
                                        && !terminalMng.isPauseFlag() && terminalMng.getEventMonitor() != null) {
                                    terminalMng.getEventMonitor().doStartTimer();
                                }

                            } catch (Exception ex) {
                                throw new ImapClientException(ex);
                            }
                        } catch (ImapClientException ex) {
                            LOGGER.error(ex.getMessage(), ex);
                        }

                        LOGGER.debug(
                                "Loading Application modules success. update Menu/Toolbar End for " + appId);
                    }
                    // A dialog that has to outlive the startup command is disposed by the runnable
                    // queued further down.
                    if (isDisposeProgressDlg && !isStartupCommandInvoke) {
                        disposeProgressDialog();

                    }

                    // update the main frame only for applications that are shown

                    Application application = ApplicationManager.getInstance().getApplication(appId);

                    // Only applications marked as shown update the MDI frame.
                    if (null != application && application.isShowApplication()) {
                        ApplicationLauncher.getAppLauncher().updateMDIFrame(appId);
                    }

                    if (isStartupCommandInvoke) {
                        // The disposal is queued so it runs after the startup command invoked just
                        // below.
                        if (isDisposeProgressDlg) {
                            SwingUtilities.invokeLater(new Runnable() {

                                public void run() {
                                    disposeProgressDialog();
                                }
                            });
                        }
                        if (null != application && application.isShowApplication()) {
                            ApplicationLauncher.getAppLauncher().invokeStartupCommand(appId);
                        }
                    }
                    // With no internal frames open, window-related menu items and the full-screen
                    // button are disabled.
                    JInternalFrame[] frames = FrameworkUtilities.getWindowManager().getDesktopPane()
                            .getAllFrames();
                    if (frames == null || frames.length == 0) {
                        FrameworkUtilities.getWindowManager().setEnableRelativeMenuItem(false, true);
                        FrameworkUtilities.getWindowManager().enableFullScreenToolBarButton(false, null);
                    }
                    try {
                        try {
                            // to validate the mainframe
                            LOGGER.debug("Validating the MainFrame.........");
                            FrameworkUtilities.getMainFrame().validate();
                            FrameworkUtilities.getMainFrame().repaint();
                        } catch (Exception ex) {
                            throw new ImapClientException(ex);
                        }
                    } catch (ImapClientException ex) {
                        LOGGER.error(ex.getMessage(), ex);
                    }

                    LOGGER.debug("Completed the application success Process....");
                }
            }

            public void run() {

                successProcessTask(appId, isStartupCommandInvoke, isDisposeProgressDlg);

            }

        });

        // Runs after the first runnable, because invokeLater keeps the queue order.
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {

                if (FrameworkHelper.isOSGIClient() && null == Main.instance()) {
                    LOGGER.debug("Client exit is called");
                    return;
                }

                LOGGER.debug("Loading Application success. Show Main Frame Begin");

                FrameworkUtilities.getMainFrame().getGlassPane().setVisible(false);
                FrameworkUtilities.getMainFrame().setState(Frame.NORMAL);

                LOGGER.debug("Loading Application success. Show Main Frame End");
            }

        });

        LOGGER.debug("Loading Application success.");

    }

    /**
     * Clears the dialog's components before disposing it, and is a no-op, apart from logging, when
     * no dialog exists.
     */
    private void disposeProgressDialog() {
        LOGGER.debug("Begin to dispose the progress dialog, dialog exists:" + (loadProgressDialog != null));
        if (loadProgressDialog != null) {
            loadProgressDialog.removeAll();
            loadProgressDialog.dispose();
            loadProgressDialog = null;
            LOGGER.debug("Progress dialog disposed due to load success.");

        } else {
            LOGGER.debug("Progress dialog already disposed");
        }
    }

    /**
     * Binds actions, filters unavailable modules, refreshes the main or application menu and then
     * each tool group. Mini clients skip all of it. An empty appId means the main frame, and any
     * other id means that application's data.
     */
    private void updateMenusAndToolbarsInSuccessProcess(String appId) {
        /**
         * nothing is updated in the mini client
         */
        if (Main.instance().isMiniClient()) {
            return;
        }

        LOGGER.debug("updating has started:" + appId);

        // Actions are bound before filtering, so the filtered items already have their actions.
        processAutoLoadAction();

        // filter not load and failed modules and toolbar
        filterNotLoadAndFailedMenuAndToolbar();

        ToolbarManager toolbarManager = null;
        // update menu s and toolbars
        if ("".equals(appId)) {

            // The main frame's menu and toolbar managers are used only for the empty appId.
            FrameworkUtilities.getMenuManager().updateMenu();

            toolbarManager = FrameworkUtilities.getToolbarManager();

        } else {

            // When no application data exists for the id, toolbarManager stays null and the method
            // ends below.
            ApplicationData data = ApplicationLauncher.getAppLauncher().getApplicationData(appId);

            if (null != data) {
                data.getMenuManager().updateMenu();

                toolbarManager = data.getToolbarManager();
            }

        }

        // An interrupted thread or a cleared login thread-local flag stops the work before any
        // tool group is updated.
        if (Thread.currentThread().isInterrupted() || !FrameworkUtilities.getLoginThreadLocalValue()) {
            LOGGER.debug("EDT thread is interrupted");
            return;
        }

        if (null == toolbarManager) {
            LOGGER.debug("toolbarmanager is null");
            return;
        }
        Vector<ToolGroup> toolGroups = null;
        // Sets without an order vector are skipped, and null groups are ignored.
        Vector<ToolGroupSet> toolGroupSetVector = toolbarManager.getAllToolGroupSets();
        LOGGER.debug("updateing toolbar from updateSuccessPRocesss" + appId);
        for (ToolGroupSet toolGroupSet : toolGroupSetVector) {
            toolGroups = toolGroupSet.getToolGroupOrder();
            if (null == toolGroups) {
                continue;
            }
            for (ToolGroup toolGroup : toolGroups) {
                if (null != toolGroup && (false == Thread.currentThread().isInterrupted() || FrameworkUtilities
                        .getLoginThreadLocalValue())) {
                    toolGroup.updateToolGroup();
                }
            }
        }
    }

    /**
     * True while a logout is in progress, between logoutDirectly and the end of the teardown or a
     * refusal.
     */
    public boolean isApplicationLaunchStopped() {
        return stopApplicationLaunch;
    }

    /**
     * Keeps only the exts that have neither a default nor a product link, because linked exts are
     * loaded through their applications.
     */
    private void filterExtsFromLinks() {
        // Unlike initializeExtPaths, this requires the value "true" (ignoring case). A value such
        // as "yes" merges the jar exts there but skips the filtering here.
        String loadExtProp = System.getProperty("loadJarExtPaths", "true");
        if (loadExtProp.equalsIgnoreCase("true")) {
            ArrayList<String> tempExtPathsFromDefaultAndProduct = new ArrayList<String>(16);
            for (int i = 0; i < extPathsFromDefaultAndProdcut.length; i++) {
                String extPath = extPathsFromDefaultAndProdcut[i];

                if (LinkUtil.getDefaultLink(extPath) == null && LinkUtil.getProductLink(extPath) == null) {
                    tempExtPathsFromDefaultAndProduct.add(extPath);
                }
            }

            // The filtered list keeps the sorted order of the input.
            extPathsFromDefaultAndProdcut = tempExtPathsFromDefaultAndProduct
                    .toArray(new String[tempExtPathsFromDefaultAndProduct.size()]);
        }
    }

    /**
     * Removes from the given paths every ext that belongs to one of the basic links. The input
     * array itself is not changed.
     */
    public String[] getFilteredExtPaths(String[] extPaths) {
        // Null and empty arrays are returned as they are.
        if (((null != extPaths) && (extPaths.length == 0)) || (null == extPaths)) {
            return extPaths;
        }

        Vector<String> oldPaths = new Vector<String>(Arrays.asList(extPaths));
        // The links come from StartupFactory.getStartupElements(4). With none, the input is
        // returned unchanged.
        List<IStartupElement> basicLinkList = StartupFactory.getStartupElements(4);
        if (null == basicLinkList) {
            return extPaths;
        }

        Iterator<IStartupElement> iterator = basicLinkList.iterator();
        IStartupElement next = null;
        String name = null;
        List<String> exts = null;

        boolean hasElem = iterator.hasNext();
        while (hasElem) {
            next = iterator.next();
            name = next.getName();
            exts = LinkUtil.getExts(name);
            // For [ext_a, ext_b, ext_c] and a link whose exts are [ext_b], the result is [ext_a,
            // ext_c].
            oldPaths.removeAll(exts);

            hasElem = iterator.hasNext();
        }

        // A new array is returned in the input's order.
        return oldPaths.toArray(new String[0]);
    }

    /**
     * The merged default and product ext names, after any filtering by links. It is empty unless
     * application style ran without a productlib folder.
     */
    public String[] getExtPathsFromProductAndDefault() {
        return extPathsFromDefaultAndProdcut;
    }

    /**
     * Returns null for a null plugin or one without a commands.xml. Otherwise the commands are
     * registered as a side effect and the info is returned for serialization.
     */
    private CommStyleInfo getPluginCommandInfo(Plugin plugin) {
        CommStyleInfo commStyleInfo = null;
        if (null == plugin) {
            return null;
        }
        commStyleInfo = plugin.getCommStyleParser().getCommStyleInfo("commands.xml");
        if (null == commStyleInfo) {
            return null;
        }
        // Registering here means a full reload loads each plugin's commands while collecting them
        // for writeCommands.
        CommandManager.getInstance().loadSecurityCommands(commStyleInfo);
        return commStyleInfo;
    }

    /**
     * This method is used for intializing the ProductHandler obejct again with the customDirectory
     */
    private void reIntializeProductHandlerOfPlugins() {
        // Product handlers are rebuilt for the plugin names that are current after
        // reInitializePlugins.
        List<String> listOfStartupPlugins = PluginSubsystemUtilities.getStartupPluginNamesList();
        PluginUtil.reinitalizeProductHandlers(listOfStartupPlugins);
    }

    /**
     * True from the start of logoutMain until a refusal or the relogin's login step clears it.
     */
    public boolean isLogoutInProcess() {
        return isLogoutInProcess;
    }

    /**
     * add hook thread
     */
    private static void addHookThread() {
        // The hook runs only when the JVM shuts down, and it only sets the flag that
        // isHookShutDownFlag reports.
        Runtime.getRuntime().addShutdownHook(new Thread() {
            public void run() {
                isHookFlag = true;
            }
        });
    }

    /**
     * Written by the shutdown hook thread and read by isHookShutDownFlag.
     */
    private static boolean isHookFlag = false;

    public static boolean isHookShutDownFlag() {
        return isHookFlag;
    }

    /**
     * The result of the last checkServerPluginsChanged call. It is true before the first login.
     */
    public boolean isServerPluginsModified() {
        return serverPluginsModified;
    }

    /**
     * code changes for auto gc services.
     */
    private static final int MENU_ARROW_POSS_EIG = 6;

    /**
     * 1000 * 60 = 60000 ms, used both as the first delay and as the interval between heap checks.
     */
    private static final long HEAP_CHECK_PERIOD = 1000 * 60;

    /** minimum heap usage percentage that triggers a GC */
    private static final long MINIMUM_THRESHOLD = 80;

    /** the productlib folder in the working directory */
    private static final File PRODUCTLIB_FILE = new File(System.getProperty("user.dir") + "/productlib");

    /** accepts directories whose name starts with "ext_" */
    private static FileFilter pathFilter = new FileFilter() {
        public boolean accept(File pathname) {
            if (pathname.isDirectory() && pathname.getName().indexOf("ext_") == 0) {
                return true;
            }
            return false;
        }
    };

    /**
     * Creates a new timer for each call and schedules the heap check once a minute, starting a
     * minute after the call.
     */
    private void startHeapCheckTimer() {
        heapTimer = new IviewUtilTimer();
        IviewTimerTask heapTask = new IviewTimerTask() {
            public void run() {
                MemoryMXBean mxBean = ManagementFactory.getMemoryMXBean();
                MemoryUsage usage = mxBean.getHeapMemoryUsage();
                // getMax returns -1 when the maximum heap is undefined, which makes the percentage
                // negative so no GC is requested.
                long max = usage.getMax();
                long used = usage.getUsed();
                // Integer division. 850 MB used of a 1000 MB maximum gives 85.
                long percentage = ((used * 100) / max);
                // With a threshold of 80, a usage of 85 requests a GC and 79 does not.
                if (percentage >= threshold) {
                    // need to perform GC
                    LOGGER.debug("client heap is reached threshold value ,so need to perform  GC");
                    CommonUtil.performGC();
                }
            }
        };
        // scheduled for every minute
        heapTimer.schedule(heapTask, HEAP_CHECK_PERIOD, HEAP_CHECK_PERIOD);
    }

    /**
     * Reads HeapPercent from the memorythreshold entry of the jvmthreshold style file and stores
     * it in threshold. Nothing changes when the file is missing, the value is null or it is "100".
     */
    private long getHeapThresholdValue() {
        CommStyleInfo info = CommStyleManager.getInstance()
                .getCommonStyleFile("conf/mainfrm/jvmthreshold", false);
        if (null != info) {
            String value = info.getParasItemValue("memorythreshold", "HeapPercent");
            // "100" is ignored, so threshold keeps its current value, which is 0 after a logout or
            // clearLoadStyle.
            if (null != value && !(value.equals("100"))) {
                try {
                    threshold = Integer.parseInt(value);
                    // Values below the minimum are raised to it. "50" becomes 80, while "90" stays
                    // 90.
                    if (threshold < MINIMUM_THRESHOLD) {
                        threshold = MINIMUM_THRESHOLD;
                    }
                } catch (NumberFormatException ex) {
                    LOGGER.debug("heap percent is not a interger value");
                }
            }
        }
        // A value that fails to parse leaves threshold unchanged, and that earlier value is what
        // gets returned.
        return threshold;
    }

    /**
     * Waits only if the CommandsThread exists and is still running. An interrupt is logged at
     * debug level.
     */
    private void joinCommandsThread() {
        if (runThread != null && runThread.isAlive()) {
            try {
                CommonUtil.joinThread(runThread);
                LOGGER.debug("CommandsThread join....");
            } catch (InterruptedException e) {
                LOGGER.debug("Interrupted exception while joining CommandseThread" + e);
            }
        }
    }

    /**
     * Used when an OSGi client has no Main instance. Only the progress dialog is disposed, with no
     * menu or frame work.
     */
    private void handleOSGICaseSuccessProcess() {
        LOGGER.debug("Client exit is called");
        LOGGER.debug("Begin to dispose the progress dialog, dialog exists:" + (loadProgressDialog != null));
        if (loadProgressDialog != null) {
            loadProgressDialog.dispose();
            loadProgressDialog = null;
            LOGGER.debug("Progress dialog disposed due to exit ");
        }
    }

    /**
     * Does not wait for the thread. It sets the load flag and drops WelcomeManager's reference,
     * the same steps logoutDirectly takes.
     */
    private void joinAndStopLoadButtonThread() {
        // stop the LoadButtonThread since loading has finished
        LOGGER.debug("LoadButtonThread is joined and stopped");
        LoadButtonThread loadButtonThread = WelcomeManager.getLoadButtonThread();
        if (null != loadButtonThread) {
            loadButtonThread.setLoadFlag(true);
            WelcomeManager.setLoadButtonThreadNull();
        }
    }

    /**
     * Acts only in application style. Any Throwable is logged at debug level so load success
     * continues.
     */
    private void updateFavouritesVisibility() {
        try {
            try {
                if (FrameworkCommandProcessor.getInstance().isAppStyle()) {
                    FavouriteStateMgr.getInstance().updateVisibilityOfFavouriteButtons();
                }
            } catch (Throwable ex) {
                throw new ImapClientException(ex);
            }
        } catch (ImapClientException ex) {
            LOGGER.debug("Exception occured, while updating the favourites" + ex);
        }
    }
}
