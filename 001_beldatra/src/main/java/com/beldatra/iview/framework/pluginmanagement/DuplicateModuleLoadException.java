package com.beldatra.iview.framework.pluginmanagement;

/**
 * Generate DuplicateModuleLoadException when load duplicate plugin.
 */
public class DuplicateModuleLoadException extends Exception {
	/**
	 * Serial version UID.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * DuplicateModuleLoadException.
	 * 
	 * @param message
	 *         Exception message.
	 */
	public DuplicateModuleLoadException(String message) {
		// The message is passed unchanged to Exception, so callers see exactly the text given
		// here.
		super(message);
	}
}
