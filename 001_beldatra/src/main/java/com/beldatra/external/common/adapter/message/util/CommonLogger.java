package com.beldatra.external.common.adapter.message.util;

import com.beldatra.iview.util.log.IviewLoggerProxy;

/**
 * Shared logger of the common adapter utilities and resource bundles.
 */
public final class CommonLogger
{
	/**
	 * 日志
	 */
	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(CommonLogger.class, "Common");

	private CommonLogger()
	{
	}

	/**
	 * @param message debug message
	 */
	public static void debug(String message)
	{
		// Every method delegates to the one proxy created for this class with the tag "Common", so
		// all callers share that logger and its settings.
		LOGGER.debug(message);
	}

	/**
	 * @param message debug message
	 * @param t cause
	 */
	public static void debug(String message, Throwable t)
	{
		LOGGER.debug(message, t);
	}

	/**
	 * @param message error message
	 * @param t cause
	 */
	public static void error(String message, Throwable t)
	{
		LOGGER.error(message, t);
	}
}
