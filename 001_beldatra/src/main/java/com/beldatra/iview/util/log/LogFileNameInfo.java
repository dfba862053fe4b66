/*
 * Keeps login-related logging state (a login counter, the logged-in server IP address and a
 * separate-file flag) in static fields behind one eagerly created instance, so every caller of
 * getInstance shares the same values. createNewLogFile finds the root logger's appender named
 * "IviewRollingFileAppender" and sets its change-file-name-after-login flag; it does nothing when
 * that appender is absent.
 */
package com.beldatra.iview.util.log;

import java.io.IOException;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.Appender;
import org.apache.logging.log4j.core.Logger;

public final class LogFileNameInfo{
	private static LogFileNameInfo logFileNameInfo  = new LogFileNameInfo();

	/**
	 * Stays null and is looked up again on each call until the first lookup that finds the
	 * appender; after that the cached one is reused.
	 */
	private static IviewRollingFileAppender appender = null;
	
	private static int loginCount = 0;
	private static String loggeInServerIpAddress = "";
	private static boolean creatSeperateFileFlag = false;
	
	public boolean isCreateSeperateFileFlag(){
		return creatSeperateFileFlag;
	}
	
	public void setCreateSeperateFileFlag(boolean flag){
		creatSeperateFileFlag = flag;
	}

	private LogFileNameInfo(){}
	
	public static LogFileNameInfo getInstance(){
		return logFileNameInfo;
	}

	public String getLoggedInServerIpAddress(){
		return loggeInServerIpAddress;
	}
	
	public int getLoginCount(){
		return loginCount;
	}
	
	/**
	 * Takes no argument and adds one per call, so three calls take the count from 0 to 3.
	 */
	public void setLoginCount(){
		loginCount++;
	}
	public void setLoggedInServerIpAddress(String ipAddress){
		loggeInServerIpAddress = ipAddress;
	}

	@SuppressWarnings({"unchecked" })
	private IviewRollingFileAppender getAppender() {
		if(null == appender){
			Logger logger = (Logger)LogManager.getRootLogger();
			Map<String, Appender> appenders = logger.getAppenders();
			if(null != appenders){
				appenders.keySet();
				appender = (IviewRollingFileAppender)appenders.get("IviewRollingFileAppender");
			}
		}
		return appender;
	}
	
	public void createNewLogFile() throws IOException {
		getAppender();
		if(null == appender){
			return;
		}
		appender.setChangeFileNameAfterLogin(true);
	}
}
