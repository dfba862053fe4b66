package com.beldatra.iview.framework;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * IViewTimeZone
 * 
 * <b>class used to obtain TimeZone object of system.</b><br>
 */
public class IViewTimeZone {
	
    /**
     * Captured once at class load; later changes to the JVM default zone are not seen.
     */
    private static TimeZone LOCALTIMEZONE = TimeZone.getDefault();
    
    /**
     * Default constructor.
     */
    public IViewTimeZone() {
    }
    
    /**
     * Get time zone.
     * 
     * @return {@link TimeZone}
     */
    public TimeZone getTimeZone() {
    	return LOCALTIMEZONE;
    }
    
    /**
     * Gets the daylight saving offset in milliseconds for the current date.
     * 
     * @return int
     */
    public static int getDstOffset() {
        // Zero when daylight saving is not in effect for the current instant.
        return Calendar.getInstance(LOCALTIMEZONE).get(Calendar.DST_OFFSET);
    }
    
}
