package com.beldatra.iview.framework.windowmanagement.navigation;

/**
 * single purpose of this interface is to define a beautified Collection that
 * reasonably supports navigation.
 * 
 * 
 */
public interface INavigationHistory {

	/**
	 * Window id of the active entry. NavigationHistory returns -1 when the history is empty.
	 */
	int getCurrentWindowId();

	int[] getWindowIds();

	/**
	 * Adds a window to the history and makes it the active entry.
	 * 
	 * @param windowId
	 */
	void addWindow(int windowId);

	/**
	 * Removes every entry with this id, not just the first one.
	 */
	void removeWindows(int windowId);

}
