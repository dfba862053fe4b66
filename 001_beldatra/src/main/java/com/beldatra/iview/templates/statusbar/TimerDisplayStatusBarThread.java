package com.beldatra.iview.templates.statusbar;

import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * TimerDisplayStatusBarThread.
 * <p>
 * This Thread can be stop.
 */
final class TimerDisplayStatusBarThread extends Thread {

    /**
     * Logger.
     */
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(TimerDisplayStatusBarItem.class, "IVIEW");

    /**
     * timer.This is time unit 1000.
     */
    private static final int ONE_SEC = 1000;

    /**
     * The delaying milli-seconds interval
     * Default is one second.
     */
    private int delayingMillisecondInterval = ONE_SEC;

    /**
     * Tell if the Thread is Stopped to run. Default value is false.
     */
    private boolean stopped = false;

    /**
     * ActionEvent Listener for implement Action Event.
     */
    private ActionListener actionListener = null;

    /**
     * Constructor for TimerDisplayStatusBarThread,which uses a ActionListener
     * object and delaying milli-seconds the interval.
     * <p>
     * 
     * @param actionListener
     *            the actionListener for TimerDisplayStatusBarThread
     * @param delayingMillisecondInterval
     *            the delaying milli-seconds interval
     */
    TimerDisplayStatusBarThread(ActionListener actionListener,
            int delayingMillisecondInterval) {

        this.setActionListener(actionListener);
        this.setDelayingMillisecondInterval(delayingMillisecondInterval);
    }

    /**
     * Set Action Listener.
     * <p>
     * 
     * @param actionListener
     *            the actionListener
     */
    public void setActionListener(ActionListener actionListener) {

        this.actionListener = actionListener;
    }

    /**
     * Set delaying milli-seconds interval for the Thread to sleep. Parameter is
     * the milli-seconds.
     * <p>
     * 
     * @param delayingMillisecondInterval
     *            Delaying milli-seconds interval.
     */
    public void setDelayingMillisecondInterval(int delayingMillisecondInterval) {

        this.delayingMillisecondInterval = delayingMillisecondInterval;
    }

    /**
     * Set Stop Status.
     * <p>
     * 
     * @param stopped
     *            if stopped, set true.
     */
    public void setStopped(boolean stopped) {

        this.stopped = stopped;
    }

    /**
     * Sleeps for the delay interval, then executes the listener's action,
     * until stopped or no listener is set.
     */
    @Override
    public void run() {

        // A single event instance is reused for every tick.
        ActionEvent event =
                new ActionEvent(this, 0,
                        "StatusBarTimer");

        // The stopped flag is not volatile, so a stop requested from another thread may not be
        // seen at once; the loop also ends once the listener is null.
        while (!stopped) {
            try {
                // An interrupt only cuts one sleep short; the loop goes on and still fires the
                // listener.
                sleep(delayingMillisecondInterval);
            } catch (InterruptedException exception) {
                LOGGER.trace(exception.getMessage(), exception);

            }

            if (actionListener != null) {
                actionListener.actionPerformed(event);
            } else {
                this.stopped = true;
            }
        }
        
        // The listener is released so the thread no longer holds the item after it ends.
        actionListener = null;

    }
}
