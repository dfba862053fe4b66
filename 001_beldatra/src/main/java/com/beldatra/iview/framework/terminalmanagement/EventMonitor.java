package com.beldatra.iview.framework.terminalmanagement;

import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.templates.utils.timer.IviewSwingTimer;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InvocationEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.FocusManager;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Event monitor and the event is captured to reset the idle time. Hook the
 * events like mouse and keyboard etc.
 * 
 * 
 */
public class EventMonitor
{

    /** polling time interval for sub-terminal */
    public static final int POLL_SUBTERMINAL_INTERVAL = 30000;

    /** interval time */
    private static final int INTERVAL_TIME = (1000 * 60);

    /** Logger */
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(EventMonitor.class, "IVIEW");

    /** busy flag */
    private boolean isBusy = false;

    /** enable hook events */
    private boolean hookEnable = true;

    /**
     * ITerminalManager instance to lock terminal when idle time exceeds.
     */
    private ITerminalManager terminalManager = null;

    /**
     * Swing timer instance
     */
    private IviewSwingTimer timer = null;

    /**
     * The constructor.
     * 
     * @param terminalManager
     *            ITerminalManager
     */
    public EventMonitor(ITerminalManager terminalManager)
    {
        this.terminalManager = terminalManager;

    }

    /**
     * Start the timer if global auto lock is enabled and valid idle time is
     * provided.
     */
    public void doStartTimer()
    {
        // No timer is started while the load progress dialog is present.
        if(null == FrameworkCommandProcessor.getInstance().loadProgressDialog)
        {
            Runnable doStartTimer = new Runnable()
            {
                public void run()
                {
                    newAndBeginTimer();
                }
            };
            // Deferred to the event dispatch thread, because newAndBeginTimer does nothing on any
            // other thread.
            SwingUtilities.invokeLater(doStartTimer);
        }
    }

    /**
     * New and begin timer.
     */
    private void newAndBeginTimer()
    {
        if (SwingUtilities.isEventDispatchThread())
        {
            if (null != timer)
            {
                // Any running timer is stopped first, so an early return below leaves no timer
                // running.
                this.timer.stop();
            }

            TerminalManager tmInstance = FrameworkUtilities.getTerminalManager();
            int currentInterval = this.terminalManager.getIdleTime();

            boolean isGlobalAutoLockSettingsEnable = tmInstance.isGlobalAutoLockEnabled();

            if (isGlobalAutoLockSettingsEnable)
            {
                int lockStatus = tmInstance.getGlobalAutoLockSettingStatus();
                // Status 2 means global auto lock is off, so no timer is started even if a local
                // lock is configured.
                if (lockStatus == 2)
                {
                    LOGGER.debug("The global auto locking is disabled no need to start timer");
                    return;// Global auto lock is disabled.
                }

                if (lockStatus == 1)
                {
                    // Status 1 replaces the local idle time with the global one; any other status
                    // keeps the local value.
                    currentInterval = tmInstance.globalAutoLockTime;
                }

                isGlobalAutoLockSettingsEnable = (lockStatus == 1);
            }

            // Timer should not start for invalid time interval and when both
            // global auto-lock settings and shortcut are disabled
            // only in case of global lock with idle timer as disabled, start
            // the timer.
            if ((0 >= currentInterval) || (!isGlobalAutoLockSettingsEnable && !tmInstance.isLockSettingEnable()))
            {
                return;
            }


            if (null != timer)
            {
                LOGGER.debug("Timer delay set " + (INTERVAL_TIME * currentInterval));
                // The interval is in minutes: 5 gives 5 * 60000 = 300000 ms for both the repeat
                // and the first delay.
                this.timer.setDelay(INTERVAL_TIME * currentInterval);
                this.timer.setInitialDelay(INTERVAL_TIME * currentInterval);
            }
            else
            {
                LOGGER.trace("New Timer created in time interval " + (INTERVAL_TIME * currentInterval));
                this.timer = new IviewSwingTimer((INTERVAL_TIME * currentInterval), new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        // Stops the timer before posting the lock, so it fires once; it only
                        // restarts through newAndBeginTimer or startTimer.
                        stopTimer();
                        Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new IviewLockEvent());
                    }
                });
            }

            this.timer.startLockTimer();
            setEnable(true);

            // Called on every start. If listener registration does not ignore duplicates, each
            // start adds the same listener again and one event triggers several restarts.
            hookUserEvent();

        }
    }

    /**
     * The AWT listener to get notify about every awt event.
     */
    private AWTEventListener awtListener = new AWTEventListener()
    {
        public void eventDispatched(AWTEvent anEvent)
        {
            Window win = FocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
            // Activity counts only while a window of this application is active and the timer is
            // running, so events do not restart a stopped timer.
            if ((null != timer) && (timer.isRunning()) && (null != win))
            {
                restartTimer();

                // Sets the idle time left back to 1 on each user event.
                terminalManager.setIdleTimeLeft(1);
            }
        }
    };

    /**
     * Hook the key and mouse events presented on the screen.
     */
    private void hookUserEvent()
    {
        if (SwingUtilities.isEventDispatchThread())
        {
            // The masks are separate single bits, so adding them gives the same value as OR-ing
            // them.
            Toolkit.getDefaultToolkit().addAWTEventListener(this.awtListener, AWTEvent.KEY_EVENT_MASK
                    + AWTEvent.MOUSE_EVENT_MASK + AWTEvent.MOUSE_MOTION_EVENT_MASK);
        }
    }

    /**
     * Restart the timer.
     */
    public void restartTimer()
    {
        boolean isGlobalAutoLockEnabled = false;
        if (this.terminalManager instanceof TerminalManager)
        {
            // Only the concrete TerminalManager has global settings, and only status 1 makes the
            // global lock count here.
            isGlobalAutoLockEnabled = ((TerminalManager) this.terminalManager).isGlobalAutoLockEnabled()
                    && (1 == ((TerminalManager) this.terminalManager)
                            .getGlobalAutoLockSettingStatus());
        }

        // The local idle time is checked only when the global interval is not in force.
        if ((isGlobalAutoLockEnabled
                || ((this.terminalManager.getIdleTime() > 0) && this.terminalManager.isLockSettingEnable()))
                && (null != timer))
        {
            timer.restartLockTimer();
        }
    }

    /**
     * Stop the timer.
     */
    public void stopTimer()
    {
        if (null != this.timer)
        {
            this.timer.stop();
        }
    }

    /**
     * start the timer.
     */
    public void startTimer()
    {
        if (null != this.timer)
        {
            this.timer.startLockTimer();
        }
    }

    /**
     * Set busy when the automatic lock scheduler is running.
     * 
     * @param busy
     *            boolean
     */
    public void setBusy(boolean busy)
    {
        // Changes the cursor only when the state actually changes.
        if (this.isBusy != busy)
        {
            this.isBusy = busy;
            // Sets / Resets mouse cursor based on id busy is true / false.
            JFrame mainframe = FrameworkUtilities.getMainFrame();
            if (null != mainframe)
            {
                ScreenToolKit.setComponentCursorBusy(mainframe, this.isBusy);
            }
        }

    }

    /**
     * Enable or disable the hook functionality defined in this class.
     * 
     * @param enable
     *            boolean
     */
    public void setEnable(boolean enable)
    {
        this.hookEnable = enable;
    }

    /**
     * Return the busy status.
     * 
     * @return boolean
     */
    public boolean getBusy()
    {
        return this.isBusy;
    }

    /**
     * check the hook enabled.
     * 
     * @return boolean
     */
    public boolean getEnable()
    {
        return this.hookEnable;
    }

    /**
     * checks whether the timer is running.
     * 
     * @return boolean
     */
    public boolean isTimerRunning()
    {
        // Returns false if no timer has been created yet, or after clear.
        return (null != this.timer) && this.timer.isRunning();
    }

    /**
     * LoggingQueue.
     */
    public class LoggingQueue extends EventQueue
    {
        /**
         * Constructor.
         */
        public LoggingQueue()
        {

        }

        /**
         * Dispatch Event.
         * 
         * @param anEvent
         *            AWTEvent
         */
        protected void dispatchEvent(AWTEvent anEvent)
        {
            if (((anEvent instanceof MouseEvent) || (anEvent instanceof KeyEvent)) && (null != timer)
                    && (timer.isRunning()))
            {
                restartTimer();
                terminalManager.setIdleTimeLeft(1);
            }

            // While busy, events are dropped after the idle timer has been reset, so user input
            // still counts as activity.
            if (getBusy())
            {
                return;
            }

            super.dispatchEvent(anEvent);
        }
    }

    /**
     * Get the time left before lock the terminal from the idle time.
     * 
     * @return int
     */
    public int getIdleTimeLeft()
    {
        return this.terminalManager.getIdleTimeLeft();
    }

    /**
     * Clear the state of this instance.
     */
    final void clear()
    {
        Toolkit.getDefaultToolkit().removeAWTEventListener(this.awtListener);
        // After clear, this instance cannot hook events again; it is left for disposal.
        this.awtListener = null;

        if (null != this.timer)
        {
            this.timer.stop();
            this.timer = null;
        }

        this.terminalManager = null;
    }

    /**
     * Event which will lock iview terminal on user idle time exceeds.
     */
    private class IviewLockEvent extends InvocationEvent
    {

        private static final long serialVersionUID = 1L;

        /*** This constructor sets IviewLockEvent instance. */
        public IviewLockEvent()
        {
            super(Toolkit.getDefaultToolkit(), new Runnable()
            {
                public void run()
                {
                    // Skips locking when a lock or unlock dialog is already showing, so only one
                    // lock prompt appears at a time.
                    if (FrameworkUtilities.getTerminalManager().isLockOrUnLockDialogshown())
                    {
                        LOGGER.debug("Client is already locked | unlocked , No need to lock again");
                        return;
                    }
                    if (terminalManager instanceof TerminalManager)
                    {
                        // Global status 2 means auto lock is off; the lock is skipped and the idle
                        // time left is set back to 1.
                        boolean isGlobalAutoLockEnabled = ((TerminalManager) terminalManager)
                                .isGlobalAutoLockEnabled()
                                && (2 == ((TerminalManager) terminalManager)
                                        .getGlobalAutoLockSettingStatus());

                        if (isGlobalAutoLockEnabled)
                        {
                            FrameworkUtilities.getTerminalManager().setIdleTimeLeft(1);
                            LOGGER.debug("Client not required to lock, because global automatic lock is disabled");
                            return;
                        }
                    }
                    // Uses the terminalManager field when the event runs, so running after clear
                    // fails with NullPointerException.
                    terminalManager.lockTerminal();
                }
            });
        }

        /**
         * This messaged displayed when Request for lock terminal is fired.
         * 
         * @return name of the event
         */
        public String paramString()
        {
            return "iview_terminal_event";
        }
    }
}
