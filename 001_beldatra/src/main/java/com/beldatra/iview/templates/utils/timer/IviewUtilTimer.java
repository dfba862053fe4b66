package com.beldatra.iview.templates.utils.timer;

import com.beldatra.iview.util.CommonUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
* Modified version of util timer, here task will be handled by a separate
* threads, not on the same thread, it can have number of threads, from which
* task execute parallel, so it will not be blocked.
*/
public class IviewUtilTimer {
    
//  Member variables.
    /** ThreadPool for handling timer Thread's.*/
    private static ExecutorService threadPool = null;
    
    // Stores list of task, in which nearest alarm stored on the 0th index.
    private final IViewTaskQueue taskQueue = new IViewTaskQueue();

    // Timer thread.
    private TimerThread timerThread = new TimerThread(taskQueue);

    // Time keeper, keep changing with time.
    private Timekeeper timekeeper = null;
    
    /**
     * Create a new timer. After timer created, use schedule() or similar
     * method to schedule the tasks.
     */
    public IviewUtilTimer() {
        // The timer thread starts here and waits until the queue gets a task.
        timekeeper = Timekeeper.getInstance();
        CommonUtil.startThread(timerThread);
    }
    
    /**
    * Create a new Timer whose associated thread may be specified to run as a
    * daemon. A daemon thread is called for if the timer will be used to
    * schedule repeating "maintenance activities", which must be performed as long
    * as the application is running, but should not prolong the lifetime of the
    * application.
    *
    *@param isDaemon true if the associated thread should run as a daemon.
    */
   public IviewUtilTimer(boolean isDaemon) {
       timerThread.setDaemon(isDaemon);
       timekeeper = Timekeeper.getInstance();
       CommonUtil.startThread(timerThread);
   }
   
   /**
    * Create a new Timer whose timer loop runs on a thread of a shared
    * thread pool. The pool is created on the first call, keeping the given
    * number of threads and adding more as needed; later calls reuse it.
    *
    * @param noOfThreadsInPool indicates the no of threads resides in the pool.
    */
   public IviewUtilTimer(int noOfThreadsInPool) {
       timekeeper = Timekeeper.getInstance();
       if (null == threadPool) {
           // The pool is shared and never shut down; its threads are held by timer loops until
           // their timers end.
           threadPool = new ThreadPoolExecutor(noOfThreadsInPool, Integer.MAX_VALUE, 0L,
                   TimeUnit.MILLISECONDS, new SynchronousQueue<Runnable>());
       }
       // Each timer loop holds a pool thread for its whole life, so the pool adds a thread when
       // all of its threads are held.
       threadPool.execute(timerThread);
   }
    
    /**
    * Schedule the specified timer task for execution after the specified delay.
    *
    * @param task task to be scheduled.
    * @param delay delay in milliseconds before task is to be executed.
    *
    * @throws IllegalArgumentException if <tt>delay</tt> is negative, or
    *        <tt>delay</tt> plus the current Timekeeper time is negative.
    * @throws IllegalStateException if task was already scheduled or cancelled.
    */
   public void schedule(IviewTimerTask task, long delay) {
       if (delay < 0) {
           throw new IllegalArgumentException("Negative delay.");
       }

       // A period of 0 marks a one-shot task.
       sched(task, timekeeper.getStandardTime() + delay, 0);
   }

    /**
    * Schedule the specified timer task for repeated <i>fixed-delay execution</i>,
    * beginning after the specified delay.  Subsequent executions take place
    * at approximately regular intervals, separated by the specified period.
    *
    * <p>In fixed-delay execution, each execution is scheduled relative to
    * the actual execution time of the previous execution.  If an execution
    * is delayed for any reason (such as the doc lock), subsequent
    * executions will be delayed as well.  In the long run, the average
    * frequency of execution will generally be slightly lower than the
    * reciprocal of the specified period (assuming the system clock
    * underlying <tt>Object.wait(long)</tt> is accurate).
    *
    * <p>Fixed-delay execution is appropriate for recurring activities
    * that require "smoothness."  In other words, it is appropriate for
    * activities where it is more important to keep the frequency accurate
    * in the short run than in the long run.  This includes most animation
    * tasks, such as blinking a cursor at regular intervals.  It also includes
    * tasks wherein regular activity is performed in response to human
    * input, such as automatically repeating a character as long as a doc
    * key is held down.
    *
    * @param task task to be scheduled.
    * @param delay delay in milliseconds before task is to be executed.
    * @param period time in milliseconds between successive task executions.
    *
    * @throws IllegalArgumentException if <tt>delay</tt> is negative, or
    *        <tt>delay</tt> plus the current Timekeeper time is negative.
    * @throws IllegalStateException if task was already scheduled or cancelled,
    *        or timer was cancelled.
    */
   public void schedule(IviewTimerTask task, long delay, long period) {
       if (delay < 0) {
            throw new IllegalArgumentException("Negative delay " + delay);
       }

       if (period <= 0) {
            throw new IllegalArgumentException("Non-positive period " + period);
        }

        // A negative period stores fixed-delay mode; the loop reschedules from the current time.
        sched(task, timekeeper.getStandardTime() + delay, -period);
   }

   /**
    * Schedule the specified timer task for repeated <i>fixed-rate execution</i>,
    * beginning after the specified delay.  Subsequent executions take place
    * at approximately regular intervals separated by the specified period.
    *
    * <p>In fixed-rate execution, each execution is scheduled relative to the
    * scheduled execution time of the initial execution.  If an execution is
    * delayed for any reason (such as the doc lock), two or more
    * executions will occur in rapid succession to "catch up."  In the long
    * run, the frequency of execution will be exactly the reciprocal of the
    * specified period (assuming the system clock underlying
    * <tt>Object.wait(long)</tt> is accurate).
    *
    * <p>Fixed-rate execution is appropriate for recurring activities that
    * are sensitive to <i>absolute</i> time, such as ringing a chime every
    * hour on the hour, or running scheduled maintenance every day at a
    * particular time.  It is also appropriate for recurring activities
    * where the total time to perform a fixed number of executions is
    * important, such as a countdown timer that ticks once every second for
    * ten seconds.  Finally, fixed-rate execution is appropriate for
    * scheduling multiple repeating timers that are supposed to remain
    * synchronized.
    *
    * @param task task to be scheduled.
    * @param delay delay in milliseconds before task is to be executed.
    * @param period time in milliseconds between successive task executions.
    *
    * @throws IllegalArgumentException if <tt>delay</tt> is negative, or
    *        <tt>delay</tt> plus the current Timekeeper time is negative.
    * @throws IllegalStateException if task was already scheduled or cancelled,
    *         or timer was cancelled.
    */
   public void scheduleAtFixedRate(IviewTimerTask task, long delay, long period) {
       if (delay < 0) {
           throw new IllegalArgumentException("Negative delay.");
       }

       if (period <= 0) {
           throw new IllegalArgumentException("Non-positive period.");
       }
       
       // A positive period stores fixed-rate mode; the loop reschedules from the previous
       // execution time.
       sched(task, timekeeper.getStandardTime() + delay, period);
   }

   /**
    * Schedule the specified timer task for execution at the specified
    * time with the specified period, in milliseconds.  If period is
    * positive, the task is scheduled for repeated execution; if period is
    * zero, the task is scheduled for one-time execution. Time is specified
    * in Timekeeper time.
    *
    * @param task task to be scheduled.
    * @param time time at which task is to be executed.
    * @param period time in milliseconds between successive task executions.
    *
    * @throws IllegalArgumentException if <tt>time</tt> is negative.
    * @throws IllegalStateException if task was already scheduled or cancelled,
    *         timer was cancelled
    */
    @SuppressWarnings("static-access")
    private void sched(IviewTimerTask task, long time, long period) {
       // Can only be negative if the delay added to the Timekeeper time overflows.
       if (time < 0) {
           throw new IllegalArgumentException("Illegal execution time.");
       }
       
       // The queue lock is taken before the task lock, the same order as the timer loop.
       synchronized(taskQueue) {
           if (!timerThread.newTasksMayBeScheduled) {
                throw new IllegalStateException("Timer already cancelled.");
            }

           synchronized(task.timerTaskLock) {
               if (task.taskState != task.NOT_SCHEDULED) {
                   throw new IllegalStateException("Task already scheduled or cancelled");
               }
               task.nextExecTime = time;
               task.period = period;
               task.taskState = task.SCHEDULED;
           }

           taskQueue.add(task);
           // The loop is woken only when the new task is now the earliest, since its timed wait
           // could otherwise run past it.
           if (taskQueue.getMin() == task) {
               taskQueue.notify();
           }
       }
   }
    
    /**
     * Terminates this timer, discarding any currently scheduled tasks.
     * Does not interfere with a currently executing task (if it exists).
     * Once a timer has been terminated, its execution thread terminates
     * gracefully, and no more tasks may be scheduled on it.
     *
     * <p>Note that calling this method from within the run method of a
     * timer task that was invoked by this timer absolutely guarantees that
     * the ongoing task execution is the last task execution that will ever
     * be performed by this timer.
     *
     * <p>This method may be called repeatedly; the second and subsequent
     * calls have no effect.
     */
    public void cancel() {
        synchronized(taskQueue) {
            // The loop exits once the queue is empty and this flag is false.
            timerThread.newTasksMayBeScheduled = false;
            taskQueue.clear();
            // Wakes a loop that is waiting on an empty queue so it can see the flag and end.
            taskQueue.notify();  // In case queue was already empty.
        }
    }
}
