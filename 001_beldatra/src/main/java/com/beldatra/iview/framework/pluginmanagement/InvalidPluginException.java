package com.beldatra.iview.framework.pluginmanagement;

/**
 * Exception thrown when an error occurs at loading a plugin
 * from disk.
 *
 */
public class InvalidPluginException extends Exception {
	/**
	 * Serial version UID.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor message.
	 * @param msg message.
	 */
	public InvalidPluginException(String msg) {
		// Used when the failure is described only by text and no underlying cause exists.
		super(msg);
	}
	/**
	 * Constructor throwable.
	 * @param cause throwable.
	 */
	public InvalidPluginException(Throwable cause) {
		// Wraps the underlying failure so its stack trace stays attached as the cause.
		super(cause);
	}
}
