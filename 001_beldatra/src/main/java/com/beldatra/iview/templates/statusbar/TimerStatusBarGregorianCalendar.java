package com.beldatra.iview.templates.statusbar;

import java.util.GregorianCalendar;

/**
 * Calendar used by the timer status bar item.
 */
final class TimerStatusBarGregorianCalendar extends GregorianCalendar {

    /**
     * The serial version UID.
     * <p>
     */
    private static final long serialVersionUID = 1L;

    /**
     * Sets the current time in milliseconds since January 1, 1970 GMT.
     * <p>
     * 
     * @param timeInMilles
     *            the new current time in milliseconds since January 1, 1970 GMT.
     */
    @Override
    public void setTimeInMillis(long timeInMilles) {

        // This only delegates to GregorianCalendar, which recomputes its fields from the given
        // epoch milliseconds.
        super.setTimeInMillis(timeInMilles);
    }
}
