package com.beldatra.iview.util;

import java.awt.Component;

/**
 * Synchronization command interface.
 * 
 */
public interface ISyncCommand {
	/**
	 * Start the call.
	 * @return return value.
	 */
	boolean startCall();
	/**
	 * Start the call.
	 * @param parent parent component.
	 * @param settingProgress indicates whether in setting progress.
	 * @return return value.
	 */
	boolean startCall(Component parent, boolean settingProgress);
	/**
	 * Get the exception of the call.
	 * @return return value.
	 */
	Exception getException();
	/**
	 * Get synchronization result.
	 * @return return value.
	 */
	Object getResult();
	/**
	 * Perform the call.
	 * @return return value.
	 * @throws java.lang.Exception exception rethrown.
	 */
	Object call() throws Exception;
}
