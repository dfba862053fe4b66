package com.beldatra.iview.util;

/**
 * Use to get the  time log.
 */
public interface IviewTimer {
	
	/**
	 * Log the cost time, used to analyse performance.
	 * @param message operation information.
	 */
	void logTime(String message);
	
	/**
	 * Reset mark time, that just start a cost time loging.
	 * @param message operation information.
	 */
	void resetTime(String message);
	
	/**
	 * End time, indicate the calculation will end. 
	 * @param message end information. 
	 */
	void endTime(String message);
}
