package com.beldatra.iview.util.log;

/**
 * ExceptionHandler is customized Handler for those unhandled exceptions in
 * log-file.
 * 
 * 
 */
public class ExceptionHandler implements Thread.UncaughtExceptionHandler {

	/**
	 * To get logger
	 */
	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(ExceptionHandler.class,"IVIEW");


	/**
	 * This is the customized UncaughtExceptionHandler will be effected once a
	 * unhandled exception occurred.
	 * 
	 * @param thread
	 *            Thread
	 * @param throwable
	 *            Throwable
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		/*
		 * log the exception with its message.
		 */
		LOGGER.error(throwable.getMessage(),throwable);
	}
}
