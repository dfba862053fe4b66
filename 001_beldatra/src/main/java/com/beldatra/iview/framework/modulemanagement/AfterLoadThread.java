/*
 * A worker thread that runs queued AfterLoadThreadTask objects one at a time, in the order they
 * arrive. Any thread can hand tasks to accept, while run blocks on the queue and executes each
 * task. Setting the logout flag stops both intake and the loop, and an interrupt ends a waiting
 * thread and drops the tasks still pending.
 */
package com.beldatra.iview.framework.modulemanagement;

import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.util.concurrent.LinkedBlockingQueue;

public class AfterLoadThread extends Thread {
    private final static IviewLoggerProxy LOGGER 
	        = IviewLoggerProxy.getLogger(AfterLoadThread.class, "IVIEW");
    private LinkedBlockingQueue<AfterLoadThreadTask> queue 
                                = new LinkedBlockingQueue<AfterLoadThreadTask>();
    /**
     * Volatile, so a flag set from another thread is seen by both run and accept.
     */
    private volatile boolean isLogoutCalled = false;
    
    public void accept(AfterLoadThreadTask statusInfo) {
        if(false == isLogoutCalled) {
            queue.add(statusInfo);
        }
    }
    
    @Override
    public void run() {
        // The flag is checked again only after a task finishes, so setting it does not wake a
        // thread that is blocked in take.
        while(false == isLogoutCalled) {
            try {
                execute(queue.take());
            } catch (InterruptedException e) {
                LOGGER.debug("AfterLoadThread is interupted");
                queue.clear();
                break;
            }
        }
        if (isLogoutCalled) {
            queue.clear();
        }
    }

    private void execute(AfterLoadThreadTask task) {
        LOGGER.debug("AfterLoadThread task started....." 
                                                    + task.getAppId());
        task.execute();
        LOGGER.debug("AfterLoadThread task completed....." 
                                                    + task.getAppId());
        
    }

    public void setLogoutFlag(boolean isLogout) {
        isLogoutCalled = isLogout;
        LOGGER.debug("logoutFlag has setted:" + isLogout 
                                      + "for afterLoadThread:" + (Object)this);
    }  
}
