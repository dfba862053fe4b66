package com.beldatra.iview.templates.utils.timer;

import com.beldatra.iview.util.log.IviewLoggerProxy;

/**
 * The timer thread of an IviewUtilTimer. This thread takes tasks from the
 * task queue and runs each one when its next execution time is reached.
 */
final class TimerThread extends Thread {
    
    /**
     * Logs under the IviewUtilTimer class and the IVIEW category.
     */
    private static final IviewLoggerProxy LOGGER
        = IviewLoggerProxy.getLogger(IviewUtilTimer.class, "IVIEW");
    
    /**
    * This flag is set to false by the cancel operation to let the timer know
    * that no more tasks will be scheduled.
    */
   boolean newTasksMayBeScheduled = true;


   
    /**
    * The task queue shared with Timer object that is the container for this
    * thread's scheduled tasks.
    */
   private final IViewTaskQueue threadQueue;
   
   /** last accessed Timekeeper object, for getting current time. */
   private Timekeeper timekeeper = null;
   
   /**
    * Creates the timer thread working on the given queue.
    */
   TimerThread(IViewTaskQueue queue) {
       threadQueue = queue;
       timekeeper = Timekeeper.getInstance();
   }


   /**
    * Runs the main timer loop.
    */
   public void run() {
       try {
           mainLoop();
       } finally {
           // The loop has ended; no more tasks may be scheduled
           synchronized(threadQueue) {
               // Any exit, including an exception from a task, stops the timer for good and later
               // scheduling throws.
               newTasksMayBeScheduled = false;
               threadQueue.clear();  // Eliminate obsolete references
           }
       }
   }

   /**
    * The main timer loop.
    */
   private void mainLoop() {
	   
	   IviewTimerTask task = null;
       boolean taskFired = false;
       
       while (true) {
           try {
               synchronized(threadQueue) {
                   // Wait for queue to become non-empty
                   while (threadQueue.isEmpty() && newTasksMayBeScheduled) {
                       threadQueue.wait();
                   }
                   if (threadQueue.isEmpty()) {
                       break; // Queue is empty and will forever remain; die
                   }
                   // Queue nonempty; look at first evt and do the right thing
                   long currentTime = 0;
                   long executionTime = 0;
                   task = threadQueue.getMin();
                   synchronized(task.timerTaskLock) {
                       // Cancelled tasks are removed lazily here rather than when cancelled.
                       if (task.taskState == IviewTimerTask.CANCELLED) {
                           // No action required, poll queue again
                           threadQueue.removeMin();
                           continue;
                       }
                       currentTime = timekeeper.getStandardTime();
                       executionTime = task.nextExecTime;    
                       // Because standardTime moves in one-second steps, a task is due only once
                       // the clock has reached or passed its time.
                       taskFired = (executionTime <= currentTime);
                       if (taskFired) {
                           // Task is live; get it ready to fire.
                           if (task.period == 0) {// Non-repeating, remove
                               threadQueue.removeMin();
                               task.taskState = IviewTimerTask.EXECUTED;
                           } else {
                               // Repeating task, reschedule
                               threadQueue.rescheduleMin(
                               task.period<0 ? currentTime - task.period
                                                : executionTime + task.period);
                           }
                       }
                   } // Synchronized(task)
                   if (!taskFired) {
                       // Task hasn't yet fired; wait
                       threadQueue.wait(executionTime - currentTime);
                   }
               } // Synchronized(queue)
               if (taskFired) { // Task fired; run it, holding no locks
                   // A task that throws ends the loop and so the whole timer.
                   task.run();
               }
           } catch(InterruptedException e) {
        	   LOGGER.trace(e.getMessage(), e);
           }
       }
   }
   
}
