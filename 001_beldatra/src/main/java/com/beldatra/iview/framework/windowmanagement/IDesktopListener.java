package com.beldatra.iview.framework.windowmanagement;

/**
 * Callback for modules tracking which window is current.
 */
public interface IDesktopListener
{

	/**
	 * Notify modules that keep track of current window changes.
	 * 
	 * @param windowId
	 *            : Integer value for the current window ID
	 * @param isValid
	 *            : Indicates where this value represents valid window ID.
	 *            returns true if the window is valid, false otherwise
	 */
	public void currentWindowStateChanged(int windowId, boolean isValid);
}
