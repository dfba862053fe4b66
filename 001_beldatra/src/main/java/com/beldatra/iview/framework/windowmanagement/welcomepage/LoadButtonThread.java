/*
 * Loads welcome buttons from files in the background. Producers queue LoadButtonTask objects with
 * addLoadButtonTask, and run takes them one at a time and hands each to
 * WelcomeManager.loadWelcomeButtonsfromFile. setLoadFlag ends the background loop and then loads
 * the tasks still queued on the calling thread, so queued files are still processed after the
 * thread stops.
 */
package com.beldatra.iview.framework.windowmanagement.welcomepage;

import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.LinkedBlockingQueue;

public class LoadButtonThread extends Thread
{
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(LoadButtonThread.class,
            "IVIEW");
    private LinkedBlockingQueue<LoadButtonTask> loadButtonQueue = new LinkedBlockingQueue<LoadButtonTask>();
    /**
     * volatile so the loop in run sees the value written by setLoadFlag from another thread.
     */
    private volatile boolean isLoadComplete = false;

    public void addLoadButtonTask(LoadButtonTask loadTask)
    {
        // Null tasks are dropped without notice.
        if (null != loadTask)
        {
            loadButtonQueue.add(loadTask);
        }
    }

    public void run()
    {
        while (false == isLoadComplete)
        {
            try
            {
                // take is reached only when the queue is non-empty, so with run as the only
                // consumer it does not wait; while the queue is empty the loop just checks again.
                if (loadButtonQueue.size() > 0)
                {
                    LoadButtonTask value = loadButtonQueue.take();
                    WelcomeManager.loadWelcomeButtonsfromFile(value.getFileName(), value.getPluginId());
                }
            }
            catch (InterruptedException e)
            {
                LOGGER.debug("LoadButtonThread is interupted");
                // An interrupt during take ends the thread even while isLoadComplete is still
                // false.
                break;
            }
        }
    }

    public void setLoadFlag(boolean isLoadComplete)
    {
        this.isLoadComplete = isLoadComplete;
        CommonUtil.interruptThread(this);
        try
        {
            CommonUtil.joinThread(this);
        }
        catch (InterruptedException e)
        {
            LOGGER.debug("Exception while joining thread");
        }
        // The remaining tasks are copied out and loaded on the caller's thread after the join; the
        // queue is cleared only once those loads have run.
        ArrayList<LoadButtonTask> tasks = new ArrayList<LoadButtonTask>();
        Iterator<LoadButtonTask> iterator = loadButtonQueue.iterator();
        while (iterator.hasNext())
        {
            LoadButtonTask next = iterator.next();
            tasks.add(next);
        }
        for (LoadButtonTask task : tasks)
        {
            WelcomeManager.loadWelcomeButtonsfromFile(task.getFileName(), task.getPluginId());
        }
        LOGGER.debug("loading welcomeButtons has compeleted. LoadButtonThread can be stopped" + isLoadComplete);
        loadButtonQueue.clear();
    }

    public boolean getIsLoadFlag()
    {
        return   isLoadComplete;
     }
}
