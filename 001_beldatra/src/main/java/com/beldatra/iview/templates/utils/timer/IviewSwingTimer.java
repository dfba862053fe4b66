package com.beldatra.iview.templates.utils.timer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

/**
 * This is a modified Swing timer implementation, which takes a task and for the task
 * handling it schedules a worker task on an IviewUtilTimer; after each
 * time interval it executes the worker task. <p> Inside the worker task, it wakes up
 * the EDT and notifies the listener from the EDT.
 * 
 * <p>
 * There are two ways to start this timer. start() runs the worker task on its
 * own timer thread. startLockTimer() runs it on a thread taken from a shared
 * pool, so a locking task (which may take time) will be blocked till it gets
 * the lock, but it will not block the other tasks.
 */
public class IviewSwingTimer {

    // listener.
    private ActionListener listener = null;

    // worker task.
    private IviewTimerTask swingTask = null;

    // initial delay time.
    private int initialDelay = 0;
    
    // Instance of util timer.
    private IviewUtilTimer timer = null;

    /** Time interval after which the task execute repeatedly. */
    private int delay = 0;
    
    /**
     * Instantiates a new iview simple timer.
     *
     * @param delayTime the delay time
     * @param listener the listener
     */
    public IviewSwingTimer(int delayTime, ActionListener listener) {
        // The same value is used for the first firing and for the interval between firings until
        // either setter changes one.
        this.listener = listener;
        this.initialDelay = delayTime;
        this.delay = delayTime;
    }
    
    /**
     * Start this timer, which takes task to execute on its own timer thread,
     * which wakes up with initial delay.
     */
    public synchronized void start() {
        // A second start while scheduled is ignored, so one instance never runs two tasks.
        if (isRunning()) {
            return;
        }
        // With no listener nothing is scheduled and isRunning stays false.
        if (listener != null) {
            swingTask = new IviewTimerTask() {
                public void run() {
                    // The timer thread only posts the event; the listener always runs on the EDT.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            // Checked again on the EDT because cancel may clear the listener after
                            // the event was posted.
                            if (listener != null) {
                                listener.actionPerformed(new ActionEvent(IviewSwingTimer.this, 0,
                                        null, System.currentTimeMillis(), 0));
                            }
                        }
                    });
                }
            };
            timer = new IviewUtilTimer();
            // schedule with a period uses fixed-delay execution; a zero delay throws
            // IllegalArgumentException there.
            timer.schedule(swingTask, initialDelay, delay);
        }
    }
    
    /**
     * Start this timer, which takes task to execute on a pooled timer thread,
     * which wakes up with initial delay.
     */
    public synchronized void startLockTimer() {
        if (isRunning()) {
            return;
        }
        if (listener != null) {
            swingTask = new IviewTimerTask() {
                public void run() {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            if (listener != null) {
                                listener.actionPerformed(new ActionEvent(IviewSwingTimer.this, 0,
                                        null, System.currentTimeMillis(), 0));
                            }
                        }
                    });
                }
            };
            // The pool size 3 takes effect only if this is the first pooled timer ever created;
            // later timers share the existing pool.
            timer = new IviewUtilTimer(3);
            timer.schedule(swingTask, initialDelay, delay);
        }
    }
    
    /**
     * Stop this timer.
     */
    public synchronized void stop() {
        // The task is cancelled before the timer so an already queued run is skipped by the timer
        // loop.
        if (swingTask != null) {
            swingTask.cancel();
            swingTask = null;
        }
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
    }
    
    /**
     * Restart this process.
     */
    public void restart() {
        stop();
        start();
    }
    
    public void restartLockTimer() {
        stop();
        startLockTimer();
    }
    
    /**
     * Check for this timer is running.
     *
     * @return true, if is running
     */
    public boolean isRunning() {
        // Once a task fires repeatedly it stays SCHEDULED, so this is true until stop or cancel.
        return swingTask != null ? swingTask.taskState == IviewTimerTask.SCHEDULED : false;
    }
    
    /**
     * Sets the initial delay for the task to start.
     *
     * @param initialDelayTime Milliseconds to wait for task to start
     */
    public void setInitialDelay(int initialDelayTime) {
        if (initialDelayTime < 0) {
            throw new IllegalArgumentException("Invalid initial delay: " +
                    initialDelayTime);
        } else {
            initialDelay = initialDelayTime;
        }
    }
    
    /**
     * Indicates the timer's initial delay property.
     *
     * @return initial delay property
     */
    public int getInitialDelay() {
        return initialDelay;
    }
    
    /**
    * Sets the <code>Timer</code>'s delay
    * to <code>delay</code> milliseconds.
    *
    * @param delay time interval for execution of task.
    */
   public void setDelay(int delay) {
       // New values take effect only on the next start or restart.
       if (delay < 0) {
            throw new IllegalArgumentException("Invalid delay: " + delay);
       }
       this.delay = delay;
   }

   /**
    * Returns the delay, in milliseconds, between firings of events.
    * This is the value set on the <code>Timer</code> constructor
    * or with <code>setDelay</code>.
    *
    * @return the delay, in milliseconds, between firings of events
    * @see #setDelay
    */
  public int getDelay() {
       return delay;
   }
    
  /**
   * Cancel off the timer.
   */
  public void cancel() {
       stop();
       // Clearing the listener also silences events already posted to the EDT.
       listener = null;        
       if (null != timer) {
           timer.cancel();
           timer = null;
       }
   }
    
}
