/*
 * Background consumer that forwards queued text messages, in arrival order, to the framework
 * output manager. addTask enqueues a message and wakes the thread. run keeps polling until
 * setCompleted(true) has been called and the queue is drained, waiting on a shared lock while the
 * queue is empty.
 */
package com.beldatra.iview.framework.modulemanagement;

import com.beldatra.iview.framework.outputmanagement.OutputManager;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.util.concurrent.LinkedBlockingQueue;

public class PrintMessageThread extends Thread{
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(
            PrintMessageThread.class, "IVIEW");
    private LinkedBlockingQueue<String> queue = new LinkedBlockingQueue<String>();
    private boolean isCompleted = false;
    private final Object lock = new Object();
    /**
     * Add tasks to the queue.
     * @param task String
     */
    public void addTask(String task) {
        queue.add(task);
        // The notify happens under the lock after enqueuing, so a run loop waiting in lock.wait
        // wakes to take the message.
        synchronized (lock) {
            lock.notifyAll();
        }
    }
    @Override
    public void run() {
        OutputManager outputManager = FrameworkUtilities.getOutputManager();
        while (false == isCompleted || false == queue.isEmpty()) {
            if (queue.isEmpty()) {
                synchronized (lock) {
                    try {
                        // Once completion is flagged the thread no longer waits, so the loop can
                        // drain what is left and exit.
                        if (false == isCompleted) {
                            lock.wait();
                        }
                    } catch (InterruptedException e) {
                        // Interruption is only logged; the loop carries on rather than ending the
                        // thread.
                        LOGGER.error("Interruption in the Print Message Thread");
                    }
                }
                
            }
            // poll may return null after a wake-up from setCompleted with nothing queued; the null
            // is skipped.
            String poll = queue.poll();
            if (null != poll) {
                outputManager.addMessage(poll);
            }
        }
    }
    /**
     * Return whether all task are completed.
     * @return boolean
     */
    public boolean isCompleted() {
        return isCompleted;
    }
    /**
     * Set to complete
     * @param isComplete
     */
    public void setCompleted(boolean isComplete) {
        // The notify lets a waiting run loop re-check the flag and leave.
        this.isCompleted = isComplete;
        synchronized (lock) {
            lock.notifyAll();
        }
    }
}
