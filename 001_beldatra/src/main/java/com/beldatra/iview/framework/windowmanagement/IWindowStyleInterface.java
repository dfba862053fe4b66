package com.beldatra.iview.framework.windowmanagement;

import java.awt.Rectangle;

/**
 * Persisted geometry and state of a window, used when loading and storing styles.
 */
public interface IWindowStyleInterface 
{
	/**
	 * Get window bounds.
	 * 
	 * @return the window bounds.
	 */
	public Rectangle getWindowBounds();
	
	/**
	 * Set window bounds.
	 * 
	 * @param bounds the new window bounds to apply.
	 */
	public void setWindowBounds(Rectangle bounds);
	
	/**
	 * Get window state
	 * 
	 * @return the window state, refer to InternalFrame.STATE_* defines.
	 * @see InternalFrame.STATE_MINIMIZED
	 * @see InternalFrame.STATE_MAXIMIZED
	 * @see InternalFrame.STATE_NORMAL
	 */
	public int getWindowState();
	
	/**
	 * @param state the window state to set. refer to InternalFrame.STATE_* defines
	 * @see InternalFrame.STATE_MINIMIZED
	 * @see InternalFrame.STATE_MAXIMIZED
	 * @see InternalFrame.STATE_NORMAL
	 */
	public void setWindowState(int state);

}
