/*
 * Service contract of the general message adapter: string constants for node position, severity,
 * poll status and fault setting and dump keys, plus registration of dump-setting components and
 * manual-dump panels and lookup of strings by key.
 */
package com.beldatra.external.general.adapter.message;

public interface GeneralInterface {
	public static final String PLUGIN_ID = "com.beldatra.adapter.message.general";

	public static final String FIRST_NODE = "FIRST_NODE";
	public static final String LAST_NODE = "LAST_NODE";

	public static final String SEVERITY_CRITICAL = "SEVERITY_CRITICAL";
	public static final String SEVERITY_MAJOR = "SEVERITY_MAJOR";
	public static final String SEVERITY_MINOR = "SEVERITY_MINOR";
	public static final String SEVERITY_WARNING = "SEVERITY_WARNING";
	/**
	 * The stored value is SEVERITY_NR, unlike the other severity constants, whose value equals
	 * their name.
	 */
	public static final String SEVERITY_USER_DEFINED = "SEVERITY_NR";
	public static final String SEVERITY_NULL = "SEVERITY_NULL";

	public static final String POLL_OFFLINE_STATUS = "POLL_OFFLINE_STATUS"; //$NON-NLS-1$

	public static final String POLL_UNKNOW_STATUS = "POLL_UNKNOW_STATUS"; //$NON-NLS-1$

	public static final String POLL_NORMAL_STATUS = "POLL_NORMAL_STATUS"; //$NON-NLS-1$

	public static final String EXCEPTION_EVENT = "EXCEPTION_EVENT";
	
	public static final String FAUTL_ALARM_SETTING = "FAUTL.ALARM.SETTING";
	public static final String FAUTL_EVENT_SETTING = "FAUTL.EVENT.SETTING";
	public static final String FAULT_ALARM_DUMP = "FAULT.ALARM.DUMP";
	public static final String FAULT_EVENT_DUMP = "FAULT.EVENT.DUMP";
	
	/**
	 * Two overloads register a dump-setting component under a dump type; the second also takes a
	 * dumpKey.
	 */
	public boolean registerDumpSetting(EmfDumpSettingInterface dumpSetting,
			String dumpType);

	public boolean registerDumpSetting(EmfDumpSettingInterface dumpSetting, String dumpType, String dumpKey);

	/**
	 * Unregistration identifies the component by dump type alone; no dumpKey is passed.
	 */
	public boolean unregisterDumpSetting(String dumpType);
	
	public boolean registerManualDumpPanel(EmfManualDumpPanelInterface dp, String classKey);

	public boolean registerManualDumpPanel(EmfManualDumpPanelInterface dp, String classKey,String dumpKey);

	public boolean unregisterManualDumpPanel(String classKey);
	
	public String getString(String key);
}
