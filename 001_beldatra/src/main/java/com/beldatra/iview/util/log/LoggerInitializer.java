/*
 * Configures log4j2 before first use by installing a custom context selector and factory. When
 * log4j.properties exists in the working directory it becomes the configuration file, and the
 * context is then created at once with the new factory.
 */
package com.beldatra.iview.util.log;

import java.io.File;

import org.apache.logging.log4j.LogManager;

public class LoggerInitializer {
	/**
	 * Resolved once, at class load, from the working directory at that moment.
	 */
	private static String log4jProperties = System.getProperty("user.dir")+File.separator+"log4j.properties";
	private static File log4jPropertiesFile = new File(log4jProperties);

    public static void  initLog4j2Config() {
    	System.setProperty("Log4jContextSelector", "com.beldatra.iview.util.log.ContextSelector");
		if(log4jPropertiesFile.exists()){
	    	System.setProperty("log4j.configurationFile", log4jPropertiesFile.toURI().toString());
		}
		IviewContextFactory factory = new IviewContextFactory();
		LogManager.setFactory(factory);
		LogManager.getContext(false);
	}
    
	static boolean isLog4jExists() {
		if(null == log4jPropertiesFile){
			return false;
		}
		return log4jPropertiesFile.exists();
	}
}
