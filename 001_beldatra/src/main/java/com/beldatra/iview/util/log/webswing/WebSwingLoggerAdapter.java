/*
 * Connects Webswing's logger adapter interface to IviewLogger: level names become log4j Levels,
 * message text is wrapped as a SimpleMessage, and the caller's class name is passed through
 * unchanged.
 */
package com.beldatra.iview.util.log.webswing;

import com.beldatra.iview.util.log.IviewLogger;
import com.beldatra.iview.util.log.LoggerInitializer;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.message.Message;
import org.apache.logging.log4j.message.SimpleMessage;
import org.webswing.log.ILoggerAdapter;

public class WebSwingLoggerAdapter implements ILoggerAdapter {
	static{
		LoggerInitializer.initLog4j2Config();
	}

	private final IviewLogger logger;

	public WebSwingLoggerAdapter(String name) {
		logger = new IviewLogger(name);
	}

	@Override
	public void logMessage(String fqcn, String levelName, String message, Throwable th) {
		// Level.toLevel maps an unrecognised name to DEBUG.
		Level level = Level.toLevel(levelName);
		Message messageFormat = new SimpleMessage(message);
		logger.logMessage(fqcn, level, null, messageFormat, th);
	}

	@Override
	public boolean isEnable(String levelName, String message, Throwable th){
		Level level = Level.toLevel(levelName);
		return logger.isEnabled(level, null, message, th);
	}
}
