package com.beldatra.iview.framework.subsystemmanagement;

/**
 * Error Handler for subsystemconfig.xml
 * 
 */
public class SubsystemConfigException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * constructor
	 * 
	 * @param msg
	 */
	public SubsystemConfigException(final String msg) {
		// Only a message is kept; no cause is chained.
		super(msg);
	}

}
