package com.beldatra.iview.util.format;

/**
 * Set time mode.
 *
 */
public class TimeModeUtil
{
    /** constant mode. */
    public static final int SERVER_MODE = 0;

    /** constant mode. */
    public static final int NE_MODE = 1;

    /** time mode. */
    private static int curTimeMode = SERVER_MODE;

    /** Get the time mode
     *
     * @return time mode
    */
    public static int getTimeMode()
    {
        return curTimeMode;
    }

    /** Set the time mode
     *
     * @param timeMode time mode
     */
    public static void init(int timeMode)
    {
        // The value is stored without a range check against SERVER_MODE or NE_MODE.
        curTimeMode = timeMode;
    }

}
