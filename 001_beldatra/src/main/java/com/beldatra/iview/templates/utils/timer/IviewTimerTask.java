package com.beldatra.iview.templates.utils.timer;

/**
* This abstract class acts as base class for all timer tasks.
*<p>This contains the taskState, using which a TimerThread can decide whether
* to execute the task or not for that particular task at what time interval.
*</p><p> The next Execution time of this particular task, and the time interval
*  after which this task need to execute again.</P>
*/
public abstract class IviewTimerTask implements Runnable {

    /** This object is used by parent for task locking */
    final Object timerTaskLock = new Object();
    
    /**
     * Called on the timer thread with no locks held.
     */
    public abstract void run();
    
    /* The scheduling fields are package private (rather than private) so that
     the timer and its queue can access them directly. */

    static final int NOT_SCHEDULED = 0;
    /**
     * A task moves only forward from NOT_SCHEDULED; it can be scheduled once, so a new instance is
     * needed per schedule call.
     */
    static final int SCHEDULED     = 1;
    static final int EXECUTED      = 2;
    static final int CANCELLED     = 3;
    /**
     * State of the timer task:
     *   - not yet scheduled...
     *   - scheduled..
     *   - executed..
     *   - canceled
     */
    int taskState = NOT_SCHEDULED;

    
    /**
    * Next execution time for this task in the scheduling time standard
    * if the task is executed fixed-rate.  If the task is executed fixed-delay,
    * this field is not used during execution, but is recalculated when the task
    *  is rescheduled.
    */
    long nextExecTime = 0;

    /**
     * Period in milliseconds for repeating tasks. A positive value indicates
     * fixed-rate execution. A negative value indicates fixed-delay execution. A value of zero
     * indicates a non-repeating task.
     */
    long period = 0;
    
    
   
   /**
    * Don't instantiate; used by subclasses.
    * define default nextExecTime and period.
    */
   protected IviewTimerTask() {
       // Both fields are set again by the timer when the task is scheduled.
       nextExecTime = 0;
       period = 0;
   }


   /**
    * Returns the <i>scheduled</i> execution time of the most recent
    * <i>actual</i> execution of this task.  (If this method is invoked
    * while task execution is in progress, the return value is the scheduled
    * execution time of the ongoing task execution.)
    *
    * <p>This method is typically of use for overlapping task
    * scheduling.  By tracking tasks scheduled for execution
    * before the most recent occurrence of <i>scheduled</i> task execution,
    * this enables a task to regulate its actions in order to minimize
    * the number of tasks scheduled but not yet executed
    *
    * <p>Example:
    * <pre>
    *     protected void run() {
    *         synchronized(lock) {
    *             // Consider last execution time
    *             long lastExecTime = scheduledExecutionTime();
    *             long now = System.currentTimeMillis());
    *             ...
    *         }
    *     }
    * </pre>
    *
    *
    * @return the most recent time at which  prior execution of this
    *         task was scheduled to occur, in milliseconds of the
    *         Timekeeper time standard.
    */
   public long scheduledExecutionTime() {
       synchronized(timerTaskLock) {
           // Undoes the last reschedule: period -1000 and nextExecTime 5000 give 4000; period 1000
           // and nextExecTime 5000 give 4000.
           return (period < 0 ? nextExecTime + period : nextExecTime - period);
       }
    }

    /**
     * Cancels this timer task.  If the task has been scheduled for one-time
     * execution and has not yet run, or has not yet been scheduled, it will
     * never run.  If the task has been scheduled for repeated execution,
     * future repetitions will never occur.  Note that if the task is currently
     * running, this call does not affect the current execution.
     *
     *<p> Note that it is a no-op if this method is called on a task that
     * has already been cancelled.</p>
     *
     * @return true if and only if this task was in the scheduled state
     * as of the time of call.
     */
    public boolean cancel() {
       // Taking the task lock keeps this from interleaving with the timer loop's state check.
       synchronized(timerTaskLock) {
           boolean result = (taskState == SCHEDULED);
           // Cancelled tasks stay in the queue and are dropped when the timer loop reaches them.
           taskState = CANCELLED;
           return result;
       }
    }
}
