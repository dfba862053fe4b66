package com.beldatra.iview.framework.terminalmanagement;

import com.beldatra.iview.commstyle.commandmng.CommandManager;
import com.beldatra.iview.commstyle.commini.AreaDescContainer;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.commini.xmlbind.PARA;
import com.beldatra.iview.framework.Main;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.modulemanagement.BaseModule;
import com.beldatra.iview.framework.modulemanagement.InternalLocalMsg;
import com.beldatra.iview.framework.modulemanagement.ModuleManagementException;
import com.beldatra.iview.framework.modulemanagement.ModuleManager;
import com.beldatra.iview.framework.securitymanagement.SecurityService;
import com.beldatra.iview.framework.systemsettingsmanagement.SystemSettingsManager;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.framework.util.FrameworkGlobalInfo;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.framework.windowmanagement.InternalFrame;
import com.beldatra.iview.portal.external.SessionEventHandler;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.FortifyTools;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.TypeConverter;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.omg.CORBA.ORB;

/**
 * Class to implement the TerminalManager, which is used for lock the Admin
 * Client Screen
 *
 * @see EventMonitor
 * @see LockDialog
 * @see UnlockDialog
 */
public class TerminalManager extends BaseModule implements ITerminalManager {

    /** no global auto lock flag */
    public static final int NO_GLOBAL_AUTO_LOCK      = 0x00;
    /** global auto lock enabled flag */
    public static final int GLOBAL_AUTO_LOCK_ENABLED = 0x01;
    /** global auto lock disabled flag */
    public static final int GLOBAL_AUTO_LOCK_DISABLED = 0x02;
    /** lock status */
    public static boolean isFailed                   = false;
    /** Key to maintain the global lock status */
    private static final String GLOBAL_STATUS_PARA_KEY = "globalSettingStatus";
    /** logger */
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy
                                             .getLogger(TerminalManager.class,
                                                        "IVIEW");//NOPMD
    private static final String CLIENT_SETTING_CLASSNAME
        ="com.beldatra.iview.framework.terminalmanagement.IdleTimeSetting";
    private static final String CLIENT_SETTING_SEQUENCEID = "6110";
    /** no time left */
    private static final int NO_TIME_LEFT = 0;
    private static final int MAX_LOCK_MESSAGE_LENGTH = 80;
    /** default lock time out */
    private static final int DEFAULT_IDLE_TIME = 3;
    private static final String LOCK_COMMAND_ID
        = "mainframe:lockterminal"; //NOPMD
    /** global auto lock configure file name */
    private static final String GLOBAL_SETTING_STYLE_FILE
        = "conf/mainfrm/globalIdleTimeSetting";
    /** global auto lock configuration settings(global lock on or off) */
    private static final String GLOBAL_SETTING_DESC_NAME
        = "globalIdleTimesetting";
    /** global auto lock is enabled or not */
    private static final String GLOBAL_SETTING_PARA_ENABLE_NAME
        = "isEnabled";
    /** global auto lock time */
    private static final String GLOBAL_SETTING_IDLE_TIME
        = "idleTime";
    /** global lock time */
    private static final String GLOBAL_SETTING_GLOBAL_TIME
        = "globalTime";
    private static final String SYSMONITOR_SUBSYSTEM = "sysmonitor";
    /** Event monitor */
    public EventMonitor theEventMonitor = null;
    /** Lock dialog */
    public LockDialog theLockDialog = null;
    /** Unlock dialog */
    public UnlockDialog theUnlockDialog = null;

    public IdleTimeSetting theIdleTimeSetting;
    /** Client global Auto Lock time */
    protected      int     globalAutoLockTime            =  DEFAULT_IDLE_TIME;

    /** global auto lock setting status */
    int    globalAutoLockSettingStatus         = NO_GLOBAL_AUTO_LOCK;

    /** Suspend thread id used to confirm the execution */
    private int    suspendID                = 0;
    /** User's unimap logon status */
    private SessionEventHandler sessionEventHandler = null;
    private FullScrnPasswdDialog fullScrnPasswdDlg = null;
    /** Vector save the suspend thread's id */
    private Vector   suspendIDVct           = new Vector(10);

    private boolean  autoLockFlg = true;
    /** terminal setting key */
    private int      terminalSettingkey = -1;

    /** username enabled flag */
    private boolean  usernameEnabled        = false;
    /** default username */
    private String   username               = null;
    /** config style info */
    private CommStyleInfo commStyleInfo     = null;
    /** max idle time */
    private int      idleTime               = NO_TIME_LEFT;
    /** left idle time */
    private int      idleTimeLeft           = NO_TIME_LEFT;
    /** lock message */
    private String lockMessage = null;
    private String terminalIsLockedString = null;
    /** default unlock message */
    private String unlockMessage = null;
    private int userNameLengh = 0;
    /** whether pause lock window */
    private boolean  pauseFlag              = false;
    private ScreenStateChangeListener screenStateListener = null;
    /** whether MainWindow visible when login or lock */
    private boolean  mainwindowvisibleOnLock = false;
    private boolean fullScreenEnabled = false;
    private InternalFrame iFrmWhichWasinFullScreenMode = null;
    private char passwrdEchoChar = '\0';
    /** lock settings enable or disable */
    private boolean  isLockSettingEnable    = true;
    private int minimumLockTime = 1;
    private int maximumLockTime = 35000;
    private boolean isGlobalAutoLockSettingsEnabled = false;

    private ThreadLocal <Boolean> globalThreadLocal = new ThreadLocal<Boolean>();

    private boolean disableSaveToFile = false;

    /** flag to check global lock status */
    private boolean isSettingsRemoved = false;

    public TerminalManager(ModuleManager moduleMgr, ORB orbRef,
        String terminalIdValue, String instanceIdValue)
        throws ModuleManagementException {
        super(moduleMgr, orbRef, terminalIdValue, instanceIdValue);
        register(this);

        if (false == Main.instance().isPortalClient()) {
            loadIdleTimeSettings();
        }
    }

    public void loadIdleTimeSettings() {
        terminalSettingkey = FrameworkUtilities.getSystemSettingsManager()
                         .addClientModuleSettingsWithSequence(
                                       CLIENT_SETTING_SEQUENCEID,
                                       CLIENT_SETTING_CLASSNAME,
                                       getModuleName());

        theIdleTimeSetting =
            (IdleTimeSetting) FrameworkUtilities.getSystemSettingsManager()
                         .find(
                               IdleTimeSetting.res.getString("Lock_Settings"));
    }
    public TerminalManager(ModuleManager moduleMgr)
        throws ModuleManagementException {
        this(moduleMgr, null, null, null);
    }

    @Override
    public String getModuleName() {
        return "mainterminalmanager";
    }

    /**
     * sets main window visibility on lock
     *
     * @param mainwindowflag
     *            : <code>true</code> when main window is visible when screen
     *            is locked, <code>false</code> when window is iconified when
     *            locked
     */
    public void setMainWindowVisibleOnLock(boolean mainwindowflag) {
        if (mainwindowvisibleOnLock == mainwindowflag) {
            return;
        }

        mainwindowvisibleOnLock = mainwindowflag;
        saveMainWindowVisibilityToConfingure(mainwindowvisibleOnLock);
    }

    /**
     * @return <code>true</code> when main window is visible when locked
     *         <code>false</code> when window iconified when locked
     */
    public boolean isMainwindowVisibleOnLock() {
        return mainwindowvisibleOnLock;
    }

    /**
     * Ignored while paused or in a portal client, and before login. Stops the idle timer and sets
     * the time left to zero so isTerminalLocked() reports true. The lock event (201) is broadcast
     * before any dialog is shown, and a failure in that broadcast is only logged, so the lock
     * still goes ahead.
     */
    @Override
    public void lockTerminal() {
        // if in pause status, current operation ignore.
        if (pauseFlag) {
            return;
        }

        if (Main.instance().isPortalClient()) {
            return;
        }

        CommonUtil.hideShowTooltip();

        // use the codes below to check who can lock the Client
        showTraceMsg();

        if (false == FrameworkCommandProcessor.getInstance().isLogin()) {
            LOGGER.debug("Has not login, return.");
            return;
        }

        theEventMonitor.stopTimer();
        // set idle time left to zero when the system locks.
        setIdleTimeLeft(NO_TIME_LEFT);

        JFrame mainFrame = getMainFrame();

        //********************** broadcast lock event before lock
        LOGGER.trace("-----broadcast lock event-----");

        // Any Throwable from the broadcast is wrapped and then logged, so a failing listener can't
        // stop the screen from locking.
        try {
            try {
                // 201: lock screen event
                broadcastEvent(new InternalLocalMsg(getModuleName(),
                                                    201));
            } catch (Throwable t) {
                throw new ImapClientException(t);
            }
        } catch (ImapClientException ex) {
            LOGGER.trace("Exception while brodcasting the lock terminal.");
            LOGGER.error(ex.getMessage(), ex);
        }

        // Both dialogs are built lazily and reused on later locks. setLockUnlockDialogNull() and
        // clear() drop them, so the next lock builds fresh ones.
        if (theLockDialog == null) {
            theLockDialog = new LockDialog(this);
        }

        if (theUnlockDialog == null) {
            theUnlockDialog = new UnlockDialog(this);
            // Zero means no length was configured, so the dialog keeps its own default.
            if (userNameLengh != 0) {
                theUnlockDialog.setUserNameLength(userNameLengh);
            }
        }

        // The listener is registered only once, with the frame and dialogs of the first lock. If
        // the dialogs are rebuilt later, the listener still holds the first instances until
        // clear() removes it.
        addScreenStateListener(mainFrame, theLockDialog, theUnlockDialog);

        ScreenToolKit.centerLocateToScreen(theLockDialog);

        // Remembers which internal frame was in full screen so the caller can restore it after
        // unlock. Full screen is closed only when the main window is to be hidden during the lock.
        if (ScreenToolKit.getFullScreenFlg()) {
        fullScreenEnabled = true;
        iFrmWhichWasinFullScreenMode =
            (InternalFrame) FrameworkUtilities.getWindowManager()
                              .getDesktopPane().getSelectedFrame();
        if (false == isMainwindowVisibleOnLock()) {
            ScreenToolKit.closeFullScreenFrame(true);
        }
        } else {
            fullScreenEnabled = false;
        }

        theLockDialog.presetPanelVisible(true);

        theLockDialog.addUnlockListener();

        // when <code>true</code> maximize or restore the Main window
        // depending on its last state before iconifying
        // the terminal when locked, when <code>false</code> iconify
        // the Main Window when locked
        if (isMainwindowVisibleOnLock()) {
            // maximize or restore when unlocked
            if (mainFrame.getState() == Frame.ICONIFIED) {
                mainFrame.setState(Frame.NORMAL);
            }
            // Dialog visibility is changed only on the event dispatch thread. Off that thread the
            // change is queued with invokeLater.
            if (SwingUtilities.isEventDispatchThread()) {
                if (theUnlockDialog != null && theUnlockDialog.isVisible()) {
                    theUnlockDialog.setVisible(false);
                }
            } else {
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        if (theUnlockDialog != null
                                && theUnlockDialog.isVisible()) {
                            theUnlockDialog.setVisible(false);
                        }
                    }
                });
            }
        }
        // State 1 is set last, after the dialogs are prepared. unlockTerminal() refuses to run
        // unless the state is 1.
        showLockState();
    }

    /**
     * Sets screen state 1 (locked) on the event dispatch thread. From any other thread the change
     * is queued, so the state can become 1 after lockTerminal() has already returned.
     */
    private void showLockState() {
        // screen state 1: locked
        if (SwingUtilities.isEventDispatchThread()) {
            ScreenLocker.getInstance().setScreenState(1);
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    ScreenLocker.getInstance().setScreenState(
                            1);
                }
            });
        }
    }

    /**
     * get main frame
     * @return the main frame
     */
    private JFrame getMainFrame() {
        JFrame mainFrame = null;
        if (ScreenToolKit.getFullScreenFlg()) {
            mainFrame = ScreenToolKit.getMDIFrame();
        } else {
            mainFrame = FrameworkUtilities.getMainFrame();
        }
        return mainFrame;
    }

    /**
     * Show lock triggered call stack, who called lock.
     *
     */
    private void showTraceMsg() {
        String traceMsg = "start to lock Terminal.";
        StackTraceElement[] stackElements =
            Thread.currentThread().getStackTrace();
        if (null != stackElements && stackElements.length > 2) {
            traceMsg += " Calling class: " + stackElements[2];
        }
        LOGGER.debug(traceMsg);
    }

    /**
     * Method enableIdleTimer. It will enable or disable Timer.
     */
    @Override
    public void enableIdleTimer(boolean enable) {
        if (null != theEventMonitor) {
            if (enable) {
                LOGGER.trace("enable timer " + enable);
                // re-start timer
                theEventMonitor.startTimer();
            } else {
                LOGGER.trace("stop timer " + enable);
                theEventMonitor.stopTimer();
            }
        }
    }

    /**
     * unlocks the TerminalLock Dialog shown when terminal locked It sets the
     * user details to unlock and sets the visibility of the unlock dialog
     */
    @Override
    public void unlockTerminal() {

        LOGGER.debug("start to unlock Terminal");

        if (false == FrameworkCommandProcessor.getInstance().isLogin()) {
            LOGGER.debug("Has not login, return.");
            return;
        }

        // screen state 1: locked
        if (ScreenLocker.getInstance().getScreenState() !=
            1) {
            LOGGER.trace("Invalid screen state to unlock.");
            return;
        }

        if (null != theLockDialog) {
            theLockDialog.presetPanelVisible(false);
            theLockDialog.removeUnlockListener();
        }

        // always show blank password first.
        setUserDetails(theUnlockDialog);

        ScreenToolKit.centerLocateToScreen(theUnlockDialog);

        theUnlockDialog.presetPanelVisible(true);

        // Close LockDialog after UnlockDialog shown, screen state 2: unlocking
        if (SwingUtilities.isEventDispatchThread()) {
            if (null != theLockDialog && theLockDialog.isVisible()) {
                theLockDialog.setVisible(false);
            }
            ScreenLocker.getInstance().setScreenState(
                    2);
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    if (null != theLockDialog && theLockDialog.isVisible()) {
                        theLockDialog.setVisible(false);
                    }
                    ScreenLocker.getInstance().setScreenState(
                            2);
                }
            });
        }
    }

    /**
     * set username and password text box's property.
     * @param unlockDlg
     */
    private void setUserDetails(UnlockDialog unlockDlg) {
        try {
            try {
                SecurityService sm = (SecurityService) getReference(
                        FrameworkGlobalInfo.ModuleName.SECURITY_MANAGER_NAME,
                        "");
                String curUserName = sm.getUsername();
                unlockDlg.setUserName(curUserName);
                unlockDlg.passwordField.setText("");
            } catch (Exception e) {
                throw new ImapClientException(e);
            }
        } catch (ImapClientException e) {
            LOGGER.error(e.getMessage(), e);
        }
    }

    /**
     * @return the idle time
     */
    @Override
    public int getIdleTime() {
        return idleTime;
    }

    /**
     * Restarts the execution of the event monitor's time
     */
    @Override
    public void restart() {
        if (null == theEventMonitor) {
            LOGGER.trace(
                "The Event Monitor is null, but executed restart()");
            return;
        }

        // screen state 0: not locked
        if (ScreenLocker.getInstance().getScreenState() ==
            0) {
            theEventMonitor.restartTimer();
        }
    }

    /**
     * To pause lock window temporary
     */
    public void pauseLockWindow() {
        if (SwingUtilities.isEventDispatchThread()) {
            pauseLockTimer();
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    pauseLockTimer();
                }
            });
        }
    }

    /**
     * Stop lock timer and cancel displayed lock dialog
     */
    private void pauseLockTimer() {
        LOGGER.trace("pause lock window called.");
        //pause lock stack trace
        Thread.dumpStack();
        this.stopTimer();
        this.cancelLockWindow();
        this.setIdleTimeLeft(1);
        pauseFlag = true;
        enableFullScreenToolBarButton(false);
    }

    /**
     * resume the pause status
     */
    public void resumeLockWindow() {
        LOGGER.trace("resume lock window called.");
        // resume lock stack trace
        Thread.dumpStack();
        int currentInterval = getIdleTime();
        if ((currentInterval > 0)
                && (null != theEventMonitor)
                && (isLockSettingEnable() ||
                (isGlobalAutoLockSettingsEnabled && globalAutoLockSettingStatus ==
                TerminalManager.GLOBAL_AUTO_LOCK_ENABLED))) {
            LOGGER.trace("Event Monitor is not null, & terminal lock time is: "
                                 + currentInterval);
            this.restart();
        }

        pauseFlag = false;
        enableFullScreenToolBarButton(true);
    }

    /**
     * cancel the display lock window.
     */
    private synchronized void cancelLockWindow() {
        Window[] child;
        if (null != theLockDialog && theLockDialog.isPanelShowing()) {
            // Hide lock dialog
            LOGGER
                .debug("invoke the EventMonitor's cancelLockWindow "
                             + "method to close LockDialog.");
            child = theLockDialog.getOwnedWindows();
            for (int i = 0; i < child.length; i++) {
                child[i].dispose();
            }
            theLockDialog.dispose();
            ScreenLocker.getInstance().setScreenState(
                    0);
        }
        if (null != theUnlockDialog && theUnlockDialog.isPanelShowing()) {
            // Hide Unlock dialog
            LOGGER
                .debug("invoke the EventMonitor's cancelLockWindow"
                             + " method to close UnlockDialog.");
            child = theUnlockDialog.getOwnedWindows();
            for (int i = 0; i < child.length; i++) {
                child[i].dispose();
            }
            theUnlockDialog.presetPanelVisible(false);
            ScreenLocker.getInstance().setScreenState(
                    0);
        }
    }

    /**
     * Clears the Event Monitor
     *
     * @see com.beldatra.iview.framework.modulemanagement.BaseModule#clear()
     */
    @Override
    public void clear() {
        if (null != theEventMonitor) {
            theEventMonitor.clear();
            theEventMonitor = null;
        }
        if (null != theLockDialog) {
            // The unlock listener is removed after dispose. The dialog object stays usable after
            // dispose, so the removal still works.
            theLockDialog.dispose();
            theLockDialog.removeUnlockListener();
            theLockDialog = null;
        }
        if (null != theUnlockDialog) {
            theUnlockDialog.dispose();
            theUnlockDialog = null;
        }

        if (null != sessionEventHandler) {
            sessionEventHandler.clear();
            sessionEventHandler = null;
        }
        pauseFlag = false;
        ScreenLocker.getInstance().setScreenState(
                0);
        removeScreenStateListener();
        iFrmWhichWasinFullScreenMode = null;
        fullScreenEnabled = false;
    }

    /**
     * When stopping the module ,we stop all of the thread first.
     *
     * @see com.beldatra.iview.framework.modulemanagement.IModule#stop()
     */
    @Override
    public void stop() {
        clear();
    }

    /**
     * Reinitialize TerminalManager module.
     * @see com.beldatra.iview.framework.modulemanagement.BaseModule#reinitialize()
     */
    @Override
    public synchronized void reinitialize() {
        //during activation of style settings enable the flag
        globalThreadLocal.set(true);

        if (FrameworkUtilities.isFullScreenMode()) {
            // Set idle time as zero.
            setIdleTime(0);
        }
        // The global values are read only when the global file exists and has isEnabled true.
        // Otherwise the current fields are kept. They are read before
        // setIdleTime below, which saves them back to the global file.
        if (readGlobalAutoLockSetting()) {
            isGlobalAutoLockSettingsEnabled = true;
            globalAutoLockTime = getGlobalLockTimeFromConfig();
            globalAutoLockSettingStatus = readGlobalLockstatus();
        }

        // A configured time of 0 means the lock is off. Any value of 0 or less disables the local
        // lock and falls back to the 3 second default, so idleTime stays positive.
        idleTime = getIdleTimeFromConfigure();
        if (getLockSettingFromConfigure()) {
            isLockSettingEnable = true;
            if (0 == idleTime) {
                isLockSettingEnable = false;
                setIdleTime(0);
            }
        } else {
            isLockSettingEnable = false;
        }

        // initialize the idle time
        if (0 >= idleTime) {
            isLockSettingEnable = false;
            idleTime = DEFAULT_IDLE_TIME;
            setIdleTime(idleTime);
        }

        if (null == theEventMonitor) {
            theEventMonitor = new EventMonitor(this);
        } else {
            LOGGER.trace("Reinitialize method, theEventMonitor is not"
                            + " renewed.");
        }

        if (null == sessionEventHandler) {
            sessionEventHandler = new SessionEventHandler();
        } else {
            LOGGER.trace("Reinitialize method, SessionEventHandler is"
                            + " not renewed.");
        }

        // With global status disabled, this removes the preference page and hides the lock menu
        // item and toolbar button.
        checkGlobalLockAndDisableSettings();

        globalThreadLocal.set(false);
    }

    /**
     * set the Idle time (delay), The unit is shown by second.
     *
     * @param idleSec
     *            Lock time out (unit is second)
     */
    @Override
    public void setIdleTime(int idleSec) {
        if (false == isProcessSetApi()) {
            LOGGER.trace(
                  "Global auto lock is enabled hence operation is denied!");
                return;
        }

        if (false == isValidTime(idleSec)) {
            LOGGER.trace(
                    "Idle time :"+ idleSec + " is not a valid time!");
                return;
        }

        LOGGER.trace("Idle time set to " + idleSec);
        idleTime = idleSec;
        // Save idle Time to configure
        saveIdleTimeToConfingure(idleTime);
        if (false == isFailed) {
            // Restart lock screen timer
            startLockTimerWithCheck();
        }
        // for sysmonitor client , global auto lock is not enabled
        String subsystem = CommonUtil.getSystemProperty("subsystem");
        if (null != subsystem && CommonUtil.isEquals(subsystem, SYSMONITOR_SUBSYSTEM)) {
            LOGGER.debug("for sysmonitor client , global auto lock is not enabled");
            return;
        }

        if(isGlobalAutoLockSettingsEnabled) {
            saveGlobalAutoLockSetting();
        }
    }

    /**
     * this method will start timer for unimap logon time out
     *
     * **/
    public void startSessionTimerWithCheck() {

        if (null != sessionEventHandler) {
            LOGGER.trace("Stopping sessionEventHandler ");
            sessionEventHandler.stopTimer();
            sessionEventHandler.doStartTimer();
        }
    }

    /**
     * will start terminal lock timer
     */
    private void startLockTimerWithCheck() {
        if (null != theEventMonitor) {
            LOGGER.trace("Stopping EventMonitor ");
            theEventMonitor.setEnable(false);
            theEventMonitor.stopTimer();
            if (globalAutoLockSettingStatus == TerminalManager.GLOBAL_AUTO_LOCK_DISABLED) {
                LOGGER.debug("The global auto locking is disabled no need to start timer");
                return;
            }
            // start the timer when the local lock setting or the global
            // auto lock is enabled
            if (isLockSettingEnable ||
                    (globalAutoLockSettingStatus == GLOBAL_AUTO_LOCK_ENABLED)) {
                theEventMonitor.doStartTimer();
            }
        }
    }

    /**
     * Method stopTimer. stopTimer
     */
    public void stopTimer() {
        if (null != theEventMonitor) {
            LOGGER.debug("invoke the EventMonitor's stopTimer method.");
            theEventMonitor.stopTimer();
        }
    }

    /**
     * Temporary set the idle time (delay) and restart the timer without
     * saving it to the configuration.
     *
     */
    public void setIdleTimeTemp(int idleSec) {
        if (false == isProcessSetApi()) {
            LOGGER.trace(
                  "Global auto lock is enabled hence operation is denied!");
                return;
        }

        idleTime = idleSec;
        theEventMonitor.setEnable(false);
        theEventMonitor.stopTimer();
        theEventMonitor.doStartTimer();
    }

    /**
     * Validates the password of the current user
     *
     * @param userName
     *            username
     * @param cnts
     *            password
     *            
     * @return boolean
     */
    public boolean validateUser(String userName, char[] cnts) {
        SecurityService sm = null;
        try {
            sm = (SecurityService) getReference(FrameworkGlobalInfo
                .ModuleName.SECURITY_MANAGER_NAME, "");
        } catch (ModuleManagementException mme) {
            LOGGER.trace(mme.getMessage(), mme);
            return false;
        }

        try {
            try {
                LOGGER.debug("Begin invoke to check Imtinfo detail.");
                if (sm.verifyPassword(cnts)) {
                    LOGGER
                        .debug("END invoke to check Imtinfo detail and"
                                     + " return true.");
                    //****************************** broadcast unlock event after unlock
                    LOGGER.trace("-----broadcast unlock event-----");

                    // 202: unlock screen event
                    broadcastEvent(new InternalLocalMsg(
                            getModuleName(),
                            202));

                    return true;
                }
            } catch (Exception e) {
                throw new ImapClientException(e);
            }
        } catch (ImapClientException e) {
            LOGGER.error(e.getMessage(), e);
            LOGGER.error(
                    "END invoke to check Imtinfo detail and return false.");
            return false;
        }
        LOGGER.debug("END invoke to check Imtinfo detail and return false.");
        return false;
    }

    /**
     * When any thread execute a time consumption operation,he may call this
     * method,and use the return value of the method to confirm himself when he
     * run over,the caller is the only one can readjust the Lock Timer.
     *
     * @return Integer Suspend ID
     */
    public int suspend() {
        int thisID = suspendID++;
        suspendIDVct.add(String.valueOf(thisID));
        // Delay timer,when other thread execute time consumption operation.
        theEventMonitor.setBusy(true);
        return thisID;
    }

    /**
     * When the caller run over he can use the ID return from suspend method to
     * call this method to readjust the Lock Timer.If all the threads which
     * called suspend() has called this method to readjust the Lock Timer,after
     * that the Timer will not delay and the idle.timeout is started.
     *
     * @see suspend()
     */
    public void resume(int suspend) {
        suspendIDVct.remove(String.valueOf(suspend));

        if (suspendIDVct.isEmpty()) {
            theEventMonitor.setBusy(false);
        }
    }

    /**
     * get IdleTime value from file of conf/mainfrm/terminalmanager
     */
    int getIdleTimeFromConfigure() {
        int idleTimeSetting = 0;
        try {
            try {
                commStyleInfo = CommStyleManager.getInstance()
                     .getCommonStyleFile("conf/mainfrm/terminalmanager");
                DescContainer idleTimeSettngDesc = commStyleInfo
                                                 .getAreaDescContainer(0)
                                                  .getDescContainer(
                                    "idleTimeSetting");
                idleTimeSetting = ((Integer) TypeConverter.getParameter(
                                    idleTimeSettngDesc
                                    .getParasItemValue(
                                                       "idleTime"),
                                                       Integer.class)).intValue();
            } catch (Exception ex) {
                throw new ImapClientException(ex);
            }
        } catch (ImapClientException ex) {
            LOGGER.error(ex.getMessage(), ex);
        }
        return idleTimeSetting;
    }

    /**
     * get Global IdleTime value from file of /conf/mainfrm/globalIdleTimeSetting.xml
     * @return global auto lock time
     */
    int getUserIdleTimeFromConfig() {
        int idleTimeSetting = DEFAULT_IDLE_TIME;
        try {
            try {
                CommStyleInfo globalCommonStyleFile =
                    CommStyleManager.getInstance().getAllUsersCommonStyleFile(
                                GLOBAL_SETTING_STYLE_FILE);
                if (null != globalCommonStyleFile) {
                    AreaDescContainer areaDescContainer =
                        globalCommonStyleFile.getAreaDescContainer()[0];
                    DescContainer descContainer =
                              areaDescContainer.getDescContainer(
                                  GLOBAL_SETTING_DESC_NAME);
                    idleTimeSetting = ((Integer) TypeConverter.getParameter(
                            descContainer.getParasItemValue(
                                GLOBAL_SETTING_IDLE_TIME), Integer.class)).intValue();
                    if (false == isValidTime(idleTimeSetting)) {
                        idleTimeSetting = DEFAULT_IDLE_TIME;
                    }
                }
            } catch (Exception ex) {
                throw new ImapClientException(ex);
            }
        } catch (ImapClientException ex) {
            LOGGER.error(ex.getMessage(), ex);
        }
        return idleTimeSetting;
    }

    /**
     * get Global IdleTime value from file of /conf/mainfrm/globalIdleTimeSetting.xml
     * @return global lock time in sec's
     */
    int getGlobalLockTimeFromConfig() {
        int idleTimeSetting = DEFAULT_IDLE_TIME;
        try {
            try {
                CommStyleInfo globalCommonStyleFile =
                    CommStyleManager.getInstance().getAllUsersCommonStyleFile(
                                GLOBAL_SETTING_STYLE_FILE);
                if (null != globalCommonStyleFile) {
                    AreaDescContainer areaDescContainer =
                        globalCommonStyleFile.getAreaDescContainer()[0];
                    DescContainer descContainer =
                              areaDescContainer.getDescContainer(
                                  GLOBAL_SETTING_DESC_NAME);
                    idleTimeSetting = ((Integer) TypeConverter.getParameter(
                            descContainer.getParasItemValue(
                                GLOBAL_SETTING_GLOBAL_TIME), Integer.class)).intValue();
                    if (false == isValidTime(idleTimeSetting)) {
                        idleTimeSetting = DEFAULT_IDLE_TIME;
                    }
                }
            } catch (Exception ex) {
                throw new ImapClientException(ex);
            }
        } catch (ImapClientException ex) {
            LOGGER.error(ex.getMessage(), ex);
        }
        return idleTimeSetting;
    }

    /**
     * Method getLockSettingFromConfigure.
     * get the value of checkbox settings of Enable Screen Lock --> Preferences.
     * @return boolean
     */
    boolean getLockSettingFromConfigure() {
        boolean defaultlockSetting = true;

        try {
            try {
                commStyleInfo = CommStyleManager.getInstance().
                    getCommonStyleFile(
                      "conf/mainfrm/terminalmanager");
                DescContainer idleTimeSettingDesc =
                    commStyleInfo.getAreaDescContainer(0).getDescContainer(
                        "idleTimeSetting");
                if (null == idleTimeSettingDesc.getParasItemValue(
                    "isLockSettingEnable")) {
                    return defaultlockSetting;
                }
                defaultlockSetting =
                      ((Boolean) TypeConverter.getParameter(
                          idleTimeSettingDesc.getParasItemValue(
                              "isLockSettingEnable"),
                          Boolean.class)).booleanValue();
            } catch (Exception exception) {
                throw new ImapClientException(exception);
            }

        } catch (ImapClientException ex) {
            LOGGER.error(ex.getMessage(), ex);
        }
        return defaultlockSetting;
    }
    /**
     * save the IdleTime value to file of conf/mainfrm/terminalmanager.xml
     *
     * @param lockIdleTime
     *            idle time
     */
    private synchronized void saveIdleTimeToConfingure(
        int lockIdleTime) {

        try {
            try {
                isFailed = false;
                if (commStyleInfo == null) {
                    commStyleInfo = CommStyleManager.getInstance().getCommonStyleFile(
                            "conf/mainfrm/terminalmanager");
                }
                DescContainer idleTimeSettingDesc = commStyleInfo.getAreaDescContainer(
                                        0).getDescContainer(
                                                "idleTimeSetting");
                PARA idlePara = idleTimeSettingDesc.getParasItem(
                                    "idleTime");

                String oldIdleTime = (idlePara == null) ? "":idlePara.getValue();
                
                PARA lockPara = idleTimeSettingDesc.getParasItem(
                                    "isLockSettingEnable");

                String oldisEnable = (lockPara == null) ? "":lockPara.getValue(); 
                    
                String newIdleTime = String.valueOf(lockIdleTime);
                String newisEnable = String.valueOf(isLockSettingEnable);
                
                if( !isGlobalAutoLockSettingsEnabled &&
                        newisEnable.equals(oldisEnable) &&
                        newIdleTime.equals(oldIdleTime) ) {
                    return;
                }
                LOGGER.trace("Save IdleTime " + lockIdleTime);
                idleTimeSettingDesc.setParasItem(
                          "idleTime",
                          String.valueOf(lockIdleTime),
                          true);
                idleTimeSettingDesc.setParasItem(
                        "isLockSettingEnable",
                        String.valueOf(isLockSettingEnable),
                        true);
                try {
                    if (false == disableSaveToFile) {
                        CommStyleManager.getInstance().writeToServer(commStyleInfo);
                    }
                } catch (IOException e) {
                    isFailed = true;
                    LOGGER.error(e.getMessage(), e);
                }
            } catch (Exception ex) {
                throw new ImapClientException(ex);
            }
        } catch (ImapClientException ex) {
            LOGGER.error(ex.getMessage(), ex);
        }
    }

    /**
     * Used to disable the writting configuration file.
     *
     * @param flag for disable
     */
    void setDisableSaveToFile(boolean flag) {
        disableSaveToFile = flag;
    }

    /**
     * to save without checking the file.
     */
    boolean saveFileNoCheck() {
        try {
            try {
                if (commStyleInfo == null) {
                    commStyleInfo = CommStyleManager.getInstance().getCommonStyleFile(
                            "conf/mainfrm/terminalmanager");
                }
                CommStyleManager.getInstance().writeToServer(commStyleInfo);
                return true;
            } catch (Exception ex) {
                throw new ImapClientException(ex);
            }
        } catch (ImapClientException ex) {
            LOGGER.trace(ex.getMessage(), ex);
            return false;
        }
    }

    /**
     * save main window visibility value when locked to configuration file
     *
     * @param visible
     *            main window visibility
     */
    void saveMainWindowVisibilityToConfingure(boolean visible) {
            isFailed = false;

            CommStyleManager commStyleInstance = CommStyleManager.getInstance();

            if (null == commStyleInfo) {
                commStyleInfo = commStyleInstance
                                .getCommonStyleFile("conf/mainfrm/terminalmanager");
            }

            DescContainer idleTimeSettingDesc = commStyleInfo
                    .getAreaDescContainer(1)
                    .getDescContainer("mainWindowVisibilitySetting");

            idleTimeSettingDesc
                    .setParasItem("mainWindowVisible",
                                      String.valueOf(visible),
                                      true);

            try {
                if (false == disableSaveToFile) {
                    commStyleInstance.writeToServer(commStyleInfo);
                }
            } catch (IOException e) {
                isFailed = true;
            }
        }

    /**
     * save global lock settings to global configure file,
     * /conf/mainfrm/globalIdleTimeSetting.xml
     *
     */
    private void saveGlobalAutoLockSetting() {

        CommStyleInfo globalCommonStyleFile =
            CommStyleManager.getInstance().getAllUsersCommonStyleFile(
                        GLOBAL_SETTING_STYLE_FILE);
        DescContainer descContainer = null;
        if (null == globalCommonStyleFile) {
            globalCommonStyleFile = new CommStyleInfo();
            AreaDescContainer areaDescContainer = new AreaDescContainer();
            descContainer = new DescContainer(GLOBAL_SETTING_DESC_NAME);
            areaDescContainer.addDescContainer(descContainer);
            globalCommonStyleFile.addAreaDescContainer(areaDescContainer);

        } else {
            AreaDescContainer areaDescContainer =
                globalCommonStyleFile.getAreaDescContainer()[0];
            descContainer = areaDescContainer.getDescContainer(
                GLOBAL_SETTING_DESC_NAME);
        }

        descContainer.setParasItem(GLOBAL_SETTING_PARA_ENABLE_NAME,
                String.valueOf(isGlobalAutoLockSettingsEnabled), true);

        descContainer.setParasItem(GLOBAL_SETTING_GLOBAL_TIME,
                String.valueOf(globalAutoLockTime), true);

        descContainer.setParasItem(GLOBAL_STATUS_PARA_KEY,
                String.valueOf(globalAutoLockSettingStatus), true);

        String filePath = "style/all users/"
            + GLOBAL_SETTING_STYLE_FILE + ".xml";
        globalCommonStyleFile.setFileName(filePath);

        // writes globalIdleTimeSetting.xml to common
        // style of all user's settings.
        globalCommonStyleFile.writeToAllUsers();
    }

    /**
     * Returns true or false to indicate whether the global lock
     * settings are enabled or not
     *
     * @return boolean enabled or disabled
     */
    boolean readGlobalAutoLockSetting() {
        //read global auto lock settings from global setting configure file
        // for sysmonitor client , global auto lock is not enabled
        String subsystem = CommonUtil.getSystemProperty("subsystem");
        if (null != subsystem && CommonUtil.isEquals(subsystem, SYSMONITOR_SUBSYSTEM)) {
            LOGGER.debug("for sysmonitor client , global auto lock is not enabled");
            return false;
        }

        try {
            try {
                CommStyleInfo globalCommonStyleFile =
                    CommStyleManager.getInstance().getAllUsersCommonStyleFile(
                                  GLOBAL_SETTING_STYLE_FILE);
                if (null == globalCommonStyleFile) {
                    return false;
                }

                AreaDescContainer areaDesContainer =
                    globalCommonStyleFile.getAreaDescContainer()[0];
                DescContainer descContainer =
                            areaDesContainer.getDescContainer(
                                GLOBAL_SETTING_DESC_NAME);
                String parasItemValue =
                        descContainer.getParasItemValue(
                                GLOBAL_SETTING_PARA_ENABLE_NAME);
                return Boolean.valueOf(parasItemValue).booleanValue();
            } catch (Exception ex) {
                throw new ImapClientException(ex);
            }
        } catch (ImapClientException ex) {
            LOGGER.error(ex.getMessage(), ex);
            return false;
        }
    }
    
    /**
     * Returns global lock settings status
     *
     * @return global lock settings status
     */
    int readGlobalLockstatus() {
        String subsystem = System.getProperty("subsystem");
        if (null != subsystem && CommonUtil.isEquals(subsystem, SYSMONITOR_SUBSYSTEM)) {
            LOGGER.debug("for sysmonitor client , global auto lock is not enabled");
            return NO_GLOBAL_AUTO_LOCK;
        }

        try {
            try {
                CommStyleInfo globalCommonStyleFile =
                    CommStyleManager.getInstance().getAllUsersCommonStyleFile(
                                  GLOBAL_SETTING_STYLE_FILE);
                if (null == globalCommonStyleFile) {
                    return GLOBAL_AUTO_LOCK_DISABLED;
                }

                AreaDescContainer areaDescContainer =
                    globalCommonStyleFile.getAreaDescContainer()[0];
                DescContainer descContainer =
                            areaDescContainer.getDescContainer(
                                GLOBAL_SETTING_DESC_NAME);
                String parasItemValue =
                        descContainer.getParasItemValue(GLOBAL_STATUS_PARA_KEY);
                return Integer.parseInt(parasItemValue);
            } catch (Exception ex) {
                throw new ImapClientException(ex);
            }
        } catch (ImapClientException ex) {
            LOGGER.error(ex.getMessage(), ex);
            return GLOBAL_AUTO_LOCK_DISABLED;
        }
    }

    int getGlobalAutoLockSettingStatus() {
        return globalAutoLockSettingStatus;
    }

    /**
     * @return idle time left with style settings and global settings effected
     */
    @Override
    public int getIdleTimeLeft() {
        // Returns -1 when the timer is stopped, whatever is stored. The monitor must exist, or
        // this call throws.
        if (false == theEventMonitor.isTimerRunning()) {
            return -1;
        }

        return idleTimeLeft;
    }

    /**
     * get the lock status whether the terminal is locked
     */
    public boolean isTerminalLocked() {
        // Zero is set by lockTerminal(). pauseLockTimer() sets 1 so a pause is not read as a lock.
        return idleTimeLeft == NO_TIME_LEFT;
    }

    /**
     * Sets the delay time (TimeLeft) of the LockTimer
     *
     */
    @Override
    public void setIdleTimeLeft(int delay) {
        idleTimeLeft = delay;
    }

    /**
     * This method is a call back method to MainFrame when system is started. So
     * if the auto lock is enabled, this method will go ahead with it.
     **/
    @Override
    protected void postSystemLoadingFinished() {
        // following code sets the idle time interval if auto lock is enabled
        if (autoLockFlg && !pauseFlag) {
            FrameworkUtilities.getSystemSettingsManager().setSettingEnable(
                    terminalSettingkey, autoLockFlg);
        }
    }

    /**
     * sets the lock message which is being displayed in lock dialog. The
     * message length should be at most 80 characters.
     *
     * @param lockMsg
     * <code> lockMsg </code> is the string which will be displayed in
     * lock dialog. if the parameter <code> lockMsg </code> exceeds
     * 80 characters then the message will not set.
     */
    public void setLockDialogMessage(String lockMsg) {
        // The message must be at most 80 characters. A null or longer message keeps the previous
        // one.
        if (null != lockMsg) {
            if (lockMsg.length() <= MAX_LOCK_MESSAGE_LENGTH) {
                lockMessage = lockMsg;
            }else {
                LOGGER.debug("Message length must be less than or equal to 80 ");
            }
        } else {
            LOGGER.debug("setLockDialogMessage input param lockMsg is null ");
        }
    }

    /**
     * gets the lock message
     *
     * @return <code> String </code> returns lock message
     */
    public String getLockDialogMessage() {
        return lockMessage;
    }

    /**
     * set the Username field of the unlock dialog enabled
     *
     * @param enable
     *            <code>true</code> for enabling <code>false</code> for
     *            disabling
     */
    public void setUsernameEnabled(boolean enable) {
        usernameEnabled = enable;
    }

    /**
     * check the username enabled
     *
     * @return <code>true</code> if the username is enabled,
     *         <code>false</code> else.
     */
    final boolean isUsernameEnabled() {
        return usernameEnabled;
    }

    /**
     * sets the username of the unlock dialog
     *
     * @param name
     *            username
     */
    final void setUnlockUsername(String name) {
        username = name;
    }

    /**
     * gets the username of the unlock dialog
     *
     * @return name of the user
     */
    public String getUnlockUsername() {
        return username;
    }

    /**
     * Sets a flag for enable/disable autolock. By default autolock is enabled
     * when logging in.
     *
     * @param flg
     *            <code>true</code> to enable autolock and <code>false</code>
     *            to disable
     * @deprecated see {@link #setLockSettingEnable(boolean)}
     */
    @Deprecated
    public void setAutoLockEnabled(boolean flg) {
        if (false == isProcessSetApi()) {
            LOGGER.trace(
                  "Global auto lock is enabled hence operation is denied!");
                return;
        }

        autoLockFlg = flg;
        FrameworkUtilities.getSystemSettingsManager().setSettingEnable(
                terminalSettingkey, autoLockFlg);
        // enable or disable the timer with the settings from the system
        // settings
        enableIdleTimer(autoLockFlg);
    }

    /**
     * sets the logout message which is displayed in the unlock dialog
     *
     * @param unlockMsg
     *            the unlock message
     */
    public void setUnlockMessage(String unlockMsg) {
        unlockMessage = unlockMsg;
    }

    /**
     * gets the unlock message
     *
     * @return unlock dialog message
     */
    public String getUnlockMessage() {
        return unlockMessage;
    }

    /**
     * the client programmer can use this method to be client side idle time
     * range
     *
     * @param min
     *            min must be greater than or equal 1
     *
     * @param max
     *            max must be greater than min>=1
     *
     */
    public void setIdleTimeRange(int min, int max) {
        LOGGER.debug("set idle time with params:min=" + min + ";max=" + max);

        // The bounds are inclusive, so setIdleTimeRange(1, 60) allows 1 to 60. A value equal to
        // the bounds is valid, but min must be strictly less than max.
        if ((min < 1) || (max < 1) || (min >= max)) {
            throw new IllegalArgumentException(
                    "The parameters min < 1 or max < 1 or min >= max.");
        }
        minimumLockTime  = min;
        maximumLockTime  = max;
    }

    /**
     * This method is to be used when the client programmer wants to set
     * the max length of the username text field
     *
     * @param length
     *            the max length of the username text field
     */
    public void setUserNameLength(int length) {
        LOGGER.debug("set username field's max length =" + length);
        // The value is used the next time the unlock dialog is built. A dialog that already exists
        // keeps its length.
        if (length <= 0) {
            throw new IllegalArgumentException(
                    "The parameter 'length' <= 0.");
        }

        userNameLengh = length;
    }

    /**
     * This method is to be used when the client programmer wants to set
     * the Title of the lock dialog
     */
    public void setLockDialogTitle(String title) {
        if (title == null) {
            throw new IllegalArgumentException(
                    "Title cannot be null.");
        }
        LockDialog.setLockDialogTitle(title);
        LOGGER.debug("Set lock dialog title to: " + title);
    }

    /**
     * This method is to be used when the client programmer wants to set
     * the Title of the unlock dialog
     */
    public void setUnlockDialogTitle(String title) {
        if (title == null) {
            throw new IllegalArgumentException(
                    "Title cannot be null.");
        }
        UnlockDialog.setUnlockDialogTitle(title);
        LOGGER.debug("Set unlock dialog title to: " + title);
    }

    /**
     * This method is to be used when the client programmer wants
     * to know what is the title of the Lock dialog
     */
    public String getLockDialogTitle() {
        String title = LockDialog.getLockDialogTitle();
        LOGGER.debug("return lock dialog title is: " + title);
        return title;
    }

    /**
     * This method is to be used when the client programmer wants to
     * set the lock and unlock instances to null.
     */
    public void setLockUnlockDialogNull() {
        LOGGER.debug("Setting null instance to lock and unlock dialog");
        theLockDialog = null;
        theUnlockDialog = null;
    }

    /**
     * This method is to be used when the client programmer wants
     * to know what is the title of the UNLock dialog
     */
    public String getUnlockDialogTitle() {
        String title = UnlockDialog.getUnlockDialogTitle();
        LOGGER.debug("return unlock dialog title is: " + title);
        return title;
    }

    /**
     * set terminal Is Locked String
     * @param msg
     */
    public void setTerminalIsLockedString(String msg) {
        terminalIsLockedString = msg;
    }

    /**
     * get terminal is locked string
     * @return terminal is locked string
     */
    String getTerminalIsLockedString() {
        return terminalIsLockedString;
    }

    private void addScreenStateListener(
            JFrame frame,
            LockDialog lockDialog,
            UnlockDialog unlockDialog) {
        if (null == screenStateListener) {
            screenStateListener = new ScreenStateChangeListener(frame,
                    lockDialog, unlockDialog);
            ScreenLocker.getInstance().addScreenStateChangeListener(
                    "ScreenState", screenStateListener);
        }
    }

    private void removeScreenStateListener() {
        if (null != screenStateListener) {
            ScreenLocker.getInstance().removeScreenStateChangeListener(
                    "ScreenState", screenStateListener);
            screenStateListener = null;
        }
    }
    /**
     * Function to remove the terminal setting.
     */
    public boolean removeTerminalSetting() {
        if (false == isProcessSetApi()) {
            LOGGER.trace(
                  "Global auto lock is enabled hence operation is denied!");
                return false;
        }

        SystemSettingsManager settingsManager =
            FrameworkUtilities.getSystemSettingsManager();
        if ((settingsManager == null) || (terminalSettingkey < 0)) {
            return false;
        }

        return settingsManager.removeSetting(terminalSettingkey);
    }

    /**
     * sets the focus on the user name field of the lock dialog. If the user
     * name is disabled then focus cannot be set
     */
    public void setFocusOnUserName() {
        if (null == theUnlockDialog) {
            LOGGER.debug(" Unlock dialog is null");
            return;
        } else if (false == isUsernameEnabled()) {
            LOGGER.debug(" UserName Field is not Enabled to set the focus");
            return;
        }

        theUnlockDialog.setFocusOnUserName();
    }

    /**
     * sets the focus on the password field of the lock dialog
     */
    public void setFocusOnPasswordField() {
        if (null == theUnlockDialog) {
            LOGGER.debug(" Unlock dialog is null");
            return;
        }
        theUnlockDialog.setFocusOnPasswordField();
    }

    public void setCapsLockTipEnabled(boolean enableTip) {
        UnlockDialog.setCapsLockTipEnabled(enableTip);
        if (null != theUnlockDialog) {
            theUnlockDialog.passwordField.setCapsLockTipEnabled(enableTip);
        }
    }

    public void setRelativeCapsTipPosition(double relPos) {
        UnlockDialog.setRelativeCapsTipPos(relPos);
        if (null != theUnlockDialog) {
            theUnlockDialog.passwordField.setRelativeCapsTipPosition(relPos);
        }
    }

    public boolean validatePassword() {
        // A new dialog is built when none exists or the cached one is not valid. setVisible(true)
        // is expected to block until the user answers, and then the result is read.
        if (null == fullScrnPasswdDlg || !fullScrnPasswdDlg.isValid()) {
            fullScrnPasswdDlg = new FullScrnPasswdDialog(this);
        }

        setUserDetails(fullScrnPasswdDlg);

        if (FrameworkUtilities.getWindowManager().isFullScreenLockEnabled()) {
            if (ScreenToolKit.getGlassPane().isVisible()) {
                ScreenToolKit.getGlassPane().deactivate();
            }
        }
        fullScrnPasswdDlg.setVisible(true);
        return fullScrnPasswdDlg.isValidUser();
    }

    public InternalFrame getFullScreenEnabledInternalFrame() {
        return iFrmWhichWasinFullScreenMode;
    }

    public boolean isFullScreenEnabledForInternalFrame() {
        return fullScreenEnabled;
    }

    /**
     * gets the password echo character
     *
     * @return character for password echo
     */
    public char getPasswordEchoChar() {
        return passwrdEchoChar;
    }

    /**
     * Sets the password echo character in the password text field
     *
     * @param echoChar
     *            character which is to be echoed in the password text field
     */
    public void setPasswordEchoChar(char echoChar) {
        passwrdEchoChar = echoChar;
    }

    public boolean isFullScrnPasswdDialogShow() {
        if (null != fullScrnPasswdDlg) {
            return fullScrnPasswdDlg.isFullScrnPasswdDialogShow();
        }
        return false;
    }

    /**
     * whether in pause status
     *
     * @return boolean result
     */
    public boolean isPauseFlag() {
        return pauseFlag;
    }

    /**
     * This method is used to enable or disable the full screen tool bar
     * button according to the value of parameter.
     *
     * @param enable
     *            -enabling or disabling the button
     */
    private void enableFullScreenToolBarButton(boolean enable) {
        ArrayList list = CommandManager.getInstance().getAbstractButton(
                TerminalManager.LOCK_COMMAND_ID);
        int count = list.size();
        for (int i = 0; i < count; i++) {
            AbstractButton button = (AbstractButton) list.get(i);
            if (null != button) {
                button.setEnabled(enable);
            }
        }
    }

    /**
     * to find whether the lock dialog or unlock dialog is shown or not
     *
     * @return boolean
     */
    public boolean isLockOrUnLockDialogshown() {
        boolean dlgShown = false;
        int state = ScreenLocker.getInstance().getScreenState();
        int lockState = 1;
        int unlockState = 2;
        if (lockState == state || unlockState == state) {
            dlgShown = true;
        }
        return dlgShown;
    }

    /**
     * hide all owned windows of a frame
     *
     * @param frame
     *          input frame which we hide all its visible owned windows
     */
    public void hideOwnedVisibleWindows(JFrame frame) {
        if (null == frame) {
            return;
        }
        ScreenLocker.getInstance().hideOwnedVisibleWindows(
               frame);
    }

    /**
     * show all owned windows of a frame
     *
     * @param frame
     *            input frame which we show all its visible owned windows
     */
    public void showOwnedVisibleWindows(JFrame frame) {
        // Without a peer the frame has not been realised, so nothing is shown.
        if (null == frame || null == FortifyTools.getComponentPeer(frame)) {
            return;
        }
        ScreenLocker.getInstance().showOwnedVisibleWindows(
                frame);
        FortifyTools.getComponentPeer(frame).setVisible(true);
        frame.setState(Frame.NORMAL);
        frame.toFront();
    }

    /**
     * sets the flag for enabling or disabling the lock settings. By default
     * lock settings are enabled
     *
     * @param isLockSettingEnable
     *          value of lock settings enabled or disabled
     */

    public void setLockSettingEnable(boolean isLockSettingEnable) {
        if (false == isProcessSetApi()) {
            LOGGER.trace(
                  "Global auto lock is enabled hence operation is denied!");
                return;
        }

        this.isLockSettingEnable = isLockSettingEnable;
    }

    /**
     * gets the value of lock settings enabled or disabled
     *
     * @return the values of lock settings enabled (true) or disabled (false)
     */
    @Override
    public boolean isLockSettingEnable() {
        return isLockSettingEnable;
    }
    /**
     * get the event monitor instance
     *
     * @return EventMonitor instance relavant to this TerminalManager instance
     */
    public EventMonitor getEventMonitor() {
        return theEventMonitor;
    }

    /**
     * Method to decide whether to SET global auto lock or NOT? In case of SET
     * operations a given idle will be set as global idle to all the users
     *
     * @param globalSettingStatus
     *            status of global idle time option ang can have any of the
     *            three constants mentioned
     * @param globalIdleTime
     *            global lock time
     */
    public synchronized void setGlobalAutoLock(int globalSettingStatus, int globalIdleTime) {
        LOGGER.debug("Begin setting global auto lock, globalSettingStatus= " +
                globalSettingStatus + " , global lock Time ="  + globalIdleTime );
        // Statuses 1 and 2 set the global settings flag to true. Status 0 or any unknown value
        // turns it off. The idle time is stored only when the flag is true.
        switch (globalSettingStatus) {
            case GLOBAL_AUTO_LOCK_ENABLED:
            case GLOBAL_AUTO_LOCK_DISABLED:
                setGlobalAutoLockWithCheck(globalSettingStatus, globalIdleTime,
                    true);
                break;
            case NO_GLOBAL_AUTO_LOCK:
            default:
                setGlobalAutoLockWithCheck(globalSettingStatus, globalIdleTime,
                    false);
        }
        LOGGER.debug("End setting global auto lock");
    }

    /**
     * set global auto lock settings with some checks.
     *
     * @param globalSettingStatus
     *            global auto lock setting status
     * @param globalIdleTime
     *            global lock time
     * @param isGlobalAutoLockSettingsEnabled
     *            global lock status
     */
    void setGlobalAutoLockWithCheck(int globalSettingStatus, int globalIdleTime,
            boolean isGlobalAutoLockSettingsEnabled) {
        // Nothing changes while paused or on sysmonitor. The thread-local flag is set during the
        // update so the guarded setters accept changes. Status 2 hides the lock settings once
        // after login, and any other status shows them again if they were hidden.
        if (true == pauseFlag) {
            LOGGER.debug(
                    "Operation denied since pause lock is enabled!");
            return;
        }

        // for sysmonitor client , global auto lock is not enabled
        String subsystem = CommonUtil.getSystemProperty("subsystem");
        if (null != subsystem && CommonUtil.isEquals(subsystem, SYSMONITOR_SUBSYSTEM)) {
            LOGGER.debug("for sysmonitor client , global auto lock is not enabled");
            return;
        }

        LOGGER.debug("Setting global auto lock with check , idle time = "
                        + globalIdleTime + ", setting enabled = "
                        + isGlobalAutoLockSettingsEnabled
                        + ", global lock status =" + globalSettingStatus);
        globalThreadLocal.set(true);
        this.isGlobalAutoLockSettingsEnabled = isGlobalAutoLockSettingsEnabled;
        if (isGlobalAutoLockSettingsEnabled) {
            globalAutoLockTime = globalIdleTime;
        }

        globalAutoLockSettingStatus = globalSettingStatus;
        startLockTimerWithCheck();
        saveGlobalAutoLockSetting();

        if ((globalAutoLockSettingStatus == GLOBAL_AUTO_LOCK_DISABLED) &&
            FrameworkCommandProcessor.getInstance().isLogin()) {
            if (false == isSettingsRemoved) {
                checkGlobalLockAndDisableSettings();
            }
        } else {
            if (isSettingsRemoved) {
                checkGlobalLockAndEnableSetting();
            }
        }
        globalThreadLocal.set(false);
    }

    /**
     * Returns true or false to indicate whether the global idle settings are
     * enabled or not
     *
     * @return enabled or disabled. <code>true</code> indicates flag is enabled
     *         <code>false</code> else
     */
    public boolean isGlobalAutoLockEnabled() {
        return isGlobalAutoLockSettingsEnabled;
    }

    /**
     * To verify whether methods of TerminalManager used
     * for set and update (apply style settings)
     *
     * @return boolean , true when global auto lock is disabled or the
     *         call runs inside a global settings update on this thread.
     */
    private boolean isProcessSetApi() {
        // when the global auto lock is enabled.
        if (isGlobalAutoLockSettingsEnabled) {
            if (null != globalThreadLocal.get()
                    && globalThreadLocal.get().booleanValue()) {
                return true;
            }

            return false;
        }

        return true;
    }

    /**
     * To verify whether the time value is valid or not.
     *
     * @param time given time
     *
     * @return boolean value
     */
    private boolean isValidTime(int time) {
        if ((time < minimumLockTime) || (time > maximumLockTime)) {
            return false;
        }
        return true;
    }

    /**
     * Method activateStyleSettings. call it from style settings activation
     * routes to enable global settings
     */
    public void activateStyleSettings() {
        // Read global auto lock settings.
        globalThreadLocal.set(true);
        if (readGlobalAutoLockSetting()) {
            setGlobalAutoLockWithCheck(readGlobalLockstatus(),
                    getGlobalLockTimeFromConfig(), true);
        } else {
            isGlobalAutoLockSettingsEnabled = false;
            globalAutoLockTime = DEFAULT_IDLE_TIME;
            globalAutoLockSettingStatus = NO_GLOBAL_AUTO_LOCK;
        }
        globalThreadLocal.set(false);

        if (null == theIdleTimeSetting) {
            checkGlobalLockAndUpdatePreferences();
        }
        if (null != theIdleTimeSetting) {
            theIdleTimeSetting.updateStyleSetting();
        }
    }

    /**
     * method to set globalAutoLockSetting flag
     *
     * @param globalLockEnabled
     *            Global lock settings enable or disable. <code>true</code>
     *            indicates flag is enabled <code>false</code> otherwise.
     */
    void setGlobalAutoLockFlag(boolean globalLockEnabled) {
        isGlobalAutoLockSettingsEnabled = globalLockEnabled;
    }

    int getMinimumLockTime() {
        return minimumLockTime;
    }

    int getMaximumLockTime() {
        return maximumLockTime;
    }

    /**
     *  If global auto lock is disabled, the local lock settings of terminal
     *  manager are hidden/removed
     */
    private void checkGlobalLockAndDisableSettings() {
        if (globalAutoLockSettingStatus == GLOBAL_AUTO_LOCK_DISABLED) {
            isSettingsRemoved = true;
            updateMenuBarLockItem();
            updateToolBarLockIcon();
            SystemSettingsManager settingsManager =
                FrameworkUtilities.getSystemSettingsManager();
            if ((settingsManager == null) || (terminalSettingkey < 0)) {
                return;
            }
            settingsManager.removeSetting(terminalSettingkey);
            terminalSettingkey = -1;
            theIdleTimeSetting = null;
        }
    }

    /**
     * hides the Menu bar Lock Item if the global auto lock is disabled
     *
     */
    public void updateMenuBarLockItem() {
        if (globalAutoLockSettingStatus == GLOBAL_AUTO_LOCK_DISABLED) {
            Component menuItem =
                FrameworkUtilities.getMenuManager().getMenuItem("mainMenu",
                        "FileMenu", "LockTerminal");
            if (null != menuItem) {
                LOGGER.info(" portal launch,"
                    + " lock menu item  is found , LOCK  menu item should be invisible ");
                menuItem.setVisible(false);
            }
        }
    }

   /**
     * hides the tool bar Lock icon if the global auto lock is disabled
     *
     */
    public void updateToolBarLockIcon() {
        if (globalAutoLockSettingStatus == GLOBAL_AUTO_LOCK_DISABLED) {
            Component lockIcon =
                FrameworkUtilities.getToolbarManager().getToolBarButton("mainTool",
                        "System", "LockTerminal");
            if (null != lockIcon) {
                LOGGER.info(" portal launch, lock button is found ,"
                    + " LOCK  toolbar button should be invisible ");
                FrameworkUtilities.getToolbarManager().setToolbarButtonVisible(
                        false, "mainTool", "System", "LockTerminal");
            }
        }
    }

    /**
     * lock menu item and toolbar button shown again when the global auto lock
     * is no longer disabled and settings were removed
     */
    private void checkGlobalLockAndEnableSetting() {
        if (globalAutoLockSettingStatus != GLOBAL_AUTO_LOCK_DISABLED) {
            isSettingsRemoved = false;
            Component menuItem =
                FrameworkUtilities.getMenuManager().getMenuItem("mainMenu",
                        "FileMenu", "LockTerminal");
            if (null != menuItem) {
                menuItem.setVisible(true);
            }
            Component lockIcon =
                FrameworkUtilities.getToolbarManager().getToolBarButton("mainTool",
                        "System", "LockTerminal");
            if (null != lockIcon) {
                FrameworkUtilities.getToolbarManager().setToolbarButtonVisible(
                        true, "mainTool", "System", "LockTerminal");
            }
        }
    }

    /**
     * registers the TerminalManager preference setting again if the global
     * auto lock is not disabled
     */
    private void checkGlobalLockAndUpdatePreferences() {
        if (globalAutoLockSettingStatus != GLOBAL_AUTO_LOCK_DISABLED) {
            SystemSettingsManager settingsManager =
                FrameworkUtilities.getSystemSettingsManager();
            terminalSettingkey = settingsManager.addClientModuleSettingsWithSequence(
                        CLIENT_SETTING_SEQUENCEID,
                        CLIENT_SETTING_CLASSNAME,
                        getModuleName());
            theIdleTimeSetting =
                (IdleTimeSetting) settingsManager.find(
                                   IdleTimeSetting.res.getString("Lock_Settings"));

        }
    }
}
