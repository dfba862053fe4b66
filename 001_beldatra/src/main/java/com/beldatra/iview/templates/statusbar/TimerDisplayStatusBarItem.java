package com.beldatra.iview.templates.statusbar;

import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.commini.UIObjectDescriptionNotCorrectException;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The status bar item display a timer.
 */
public class TimerDisplayStatusBarItem extends StatusBarItem {

    private static final long serialVersionUID = 1L;

    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(TimerDisplayStatusBarItem.class, "IVIEW");

    /**
     * Delay Time parameter name.
     */
    private static final String DELAY_TIME_PARA = "delay";

    /**
     * Delay One Second.
     */
    private static final int ONE_SEC = 1000;

    /**
     * Timer refresh frequency, delayTime for the Thread to sleep. Milli-second
     * is the unit. Default is one second.
     */
    private int delayingMillisecondInterval = ONE_SEC;

    /**
     * A Local Calendar to get and update current time.
     */
    private TimerStatusBarGregorianCalendar calendar =
            new TimerStatusBarGregorianCalendar();

    /**
     * The Timer Count Thread for Timer refresh.
     */
    private transient TimerDisplayStatusBarThread thread =
            new TimerDisplayStatusBarThread(new RefreshActionListener(),
                    delayingMillisecondInterval);

    /**
     * TimerDisplayStatusBarItem Constructor.
     * When use TimerDisplayStatusBarItem in Java Code, this Constructor should
     * be used
     * @param statusID Status ID
     */
    public TimerDisplayStatusBarItem(String statusID) {
        super(statusID);

        updateItem();
        start();
    }

    /**
     * TimerDisplayStatusBarItem Constructor.
     * When use TimerDisplayStatusBarItem in DESC Code, this Constructor should
     * be used
     * @param desc
     *            the Description object, which contains the data for the
     *            StatusBarItem.
     * @throws UIObjectDescriptionNotCorrectException
     *             Throws an Exception if the DESC is not suitable for creation
     *             of the StatusBarItem
     */
    public TimerDisplayStatusBarItem(DescContainer desc)
            throws UIObjectDescriptionNotCorrectException {
        super(desc);

        if (null != desc) {
            String itemValue = desc.getParasItemValue(DELAY_TIME_PARA);
            if (null != itemValue) {
                try {
                    int delay = Integer.parseInt(itemValue);
                    // Delays under one second are raised to 1000 ms, for example "200" becomes
                    // 1000; a non-numeric value keeps the default and is only logged.
                    if (delay < ONE_SEC) {
                        delay = ONE_SEC;
                    }
                    this.delayingMillisecondInterval = delay;
                    this.thread.setDelayingMillisecondInterval(delay);

                } catch (NumberFormatException ex) {

                    LOGGER.debug(ex.getMessage(), ex);

                }
            }
        }

        updateItem();
        start();
    }

    /**
     * set status bar thread delaying millisecond interval.
     * @param delayingMillisecondInterval interval in milliseconds
     */
    public void setDelayTime(final int delayingMillisecondInterval) {

        // This only changes the interval of the running thread; a later start() uses the field,
        // which this does not update.
        this.thread.setDelayingMillisecondInterval(delayingMillisecondInterval);
    }

    /**
     * Update the refresh message of Status Bar Item.
     * <p>
     */
    private void updateItem() {
        this.calendar.setTimeInMillis(System.currentTimeMillis());
        // The time is read on the thread's tick, while refreshItem moves the label update onto the
        // event dispatch thread.
        refreshItem(CommonUtil.convertCalendarToStr(this.calendar,
                (byte) 3));
    }

    /**
     * Start this Status Bar Item Thread.
     * <p>
     * 
     * @return true, if start thread successfully.
     */
    public boolean start() {
        // Each call creates a new thread without stopping the previous one, so calling start twice
        // leaves two threads ticking.
        this.thread = new TimerDisplayStatusBarThread(new RefreshActionListener(), delayingMillisecondInterval);
        CommonUtil.startThread(thread);
        return true;
    }

    /**
     * Stop this Status Bar Item Thread
     * <p>
     * 
     * @return true
     */
    public boolean stop() {
        this.thread.setStopped(true);
        return true;
    }

    /**
     * Class Implemented ActionListener.
     * <p>
     */
    private class RefreshActionListener implements ActionListener {

        public void actionPerformed(ActionEvent e) {

            updateItem();
        }
    }
}
