package com.beldatra.iview.templates.utils.timer;

import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.log.IviewLoggerProxy;

/**
 * Standard time implementation, which keeps changing the time after an
 * interval of time, its a singleton class, which is the centralized api
 * for getting the current time.
 * 
 * <p>Thread is always initialize with current system time, but once its
 * started, it will consider the time interval of 1 sec as a standard time
 * interval and keep increasing after that much time interval.
 * 
 * <p>Time keeper object is used by UtilTimer's to update its taskSchedule.
 */
final class Timekeeper {
    
    /**
     * Logs under the IVIEW category.
     */
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(Timekeeper.class,
            "IVIEW");
    /**
     * Time interval, which will be taken as a second.
     */
    private static final long SLEEP_TIME = 1000;
    
    /**
     * Keeper instance.
     */
    private static Timekeeper keeper = null;
    
    /**
     * Standard time in milli seconds from 01/01/1970.
     */
    private volatile long standardTime = 0;
    
    /**
     * Thread, which updates the time after each second.
     */
    private Thread timeThread = null;
    
    /**
     * Constructor.
     */
    private Timekeeper() {
        // Seeded from the wall clock once; afterward it advances only in whole steps of
        // SLEEP_TIME.
        standardTime = System.currentTimeMillis();
        timeThread = new Thread("IView Time Keeper") {
            public void run() {
                // The thread never ends, so the singleton's clock lives as long as the
                // application.
                while (true) {
                    try {
                        // An interruption skips that step's increment, so this clock then trails
                        // the wall clock by one step.
                        CommonUtil.sleepThread(SLEEP_TIME);
                        // Update the standardTime by adding one second to
                        // the current standardTime.
                        standardTime = standardTime + SLEEP_TIME;
                    } catch (InterruptedException ex) {
                        LOGGER.trace(ex.getMessage() + "  currentTime: " + standardTime);
                    }
                }
            }
        };
        
        CommonUtil.startThread(timeThread);
    }
    
    /**
     * Get the timekeeper instance.
     */
    public static synchronized Timekeeper getInstance() {
        // Synchronized so only one keeper thread is ever started.
        if (keeper == null) {
            keeper = new Timekeeper();
        }
        
        return keeper;
    }
    
    /**
     * The value has one-second granularity, so timers using it fire up to about a second early or
     * late relative to a wall-clock deadline.
     */
    public long getStandardTime() {
        return standardTime;
    }
}
