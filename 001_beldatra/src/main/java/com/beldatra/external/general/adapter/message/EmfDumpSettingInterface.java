/*
 * Contract for a pluggable dump-setting component: it builds its own AWT Container, notifies
 * registered EmfDumpSetListener objects of edits, and offers lifecycle, restore, save and
 * dump-file deletion calls, most returning int status codes.
 */
package com.beldatra.external.general.adapter.message;

import java.awt.Container;
import java.util.Vector;

public interface EmfDumpSettingInterface {
	/**
	 * Identifiers for four dump categories: security log, operation log, alarm and event.
	 */
	public static final String SECURITY_LOG_DUMPSETTING_TYPE = "SecurityLogDumpSetting";
	public static final String OPERATION_LOG_DUMPSETTING_TYPE = "OperationLogDumpSetting";
	public static final String ALARM_DUMPSETTING_TYPE = "AlarmDumpSetting";
	public static final String EVENT_DUMPSETTING_TYPE = "EventDumpSetting";
	
	
    public boolean isModify(); 
    
    public Container initContainer();
        
    public int actived();
    public int deactived();
    public int dispose();
    
    public int restore();
    public Vector<?>   delAllDumpFile();
    
    public void addDumpSetListener(EmfDumpSetListener l);
	public void removeDumpSetListener(EmfDumpSetListener l);
	
	public String getTitle();
	
	public int saveCondition();

}
