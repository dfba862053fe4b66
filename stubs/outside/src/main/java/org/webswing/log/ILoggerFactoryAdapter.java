/*
 * Stand-in for the WebSwing host's logging SPI: the factory the host asks for its loggers.
 */
package org.webswing.log;

/**
 * Makes the loggers of the WebSwing host.
 */
public interface ILoggerFactoryAdapter {

	/**
	 * @param name logger name
	 * @return the logger for this name
	 */
	ILoggerAdapter getLogger(String name);
}
