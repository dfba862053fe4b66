/*
 * Contract for comparing two StateObject values or two AlarmObject values, each returning an int
 * result.
 */
package com.beldatra.iview.templates.devicepanel.model;

public interface CompareAlarmAndState {
    
    public static CompareAlarmAndState compareAlarmLevel=null;
    
    public int compareState(StateObject state1,StateObject state2);
    
    public int compareAlarm(AlarmObject alarm1,AlarmObject alarm2);

}
