/*
 * Stand-in for the WebSwing host's logging SPI: the logger the host hands its log records to.
 */
package org.webswing.log;

/**
 * A logger the WebSwing host writes through.
 */
public interface ILoggerAdapter {

	/**
	 * Logs one message.
	 * @param fqcn fully qualified name of the logging class
	 * @param level level name (e.g. "DEBUG")
	 * @param message the message
	 * @param throwable the cause, or null
	 */
	void logMessage(String fqcn, String level, String message, Throwable throwable);

	/**
	 * Whether a message of this level would be logged.
	 * @param level level name
	 * @param message the message
	 * @param throwable the cause, or null
	 * @return true when enabled
	 */
	boolean isEnable(String level, String message, Throwable throwable);
}
