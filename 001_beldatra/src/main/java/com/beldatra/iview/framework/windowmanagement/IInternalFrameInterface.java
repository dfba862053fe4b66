package com.beldatra.iview.framework.windowmanagement;

/**
 * Interface for the commands needed to implement a windowed form. Any form
 * placed within the MDI app is associated with an instance of this interface.
 * 
 */
public interface IInternalFrameInterface 
{
    /**
     * Load styles and properties for this window.
     * 
     * @return returns true if success, false otherwise
     */
    public boolean loadStyles();

	/**
	 * Save styles and properties for this window.
	 * 
	 * @return returns true if success, false otherwise
	 */
   public boolean storeStyles();
    
	/**
	 * This method gets called just before the window is closed.
	 * 
	 * @return true if the window is ready to be closed, false otherwise
	 */
	public boolean preProcess();

	
	/**
	 * This method called by window manager to close this window.
	 * 
	 * @return true if the window closed, false if an error prevents window from closing. 
	 */
    public boolean closeWindow();

    
    /**
     * This method sets the parent window manager for this internal 
     * frame. Window manager deals with how this window work inside 
     * the MDI application.
     * 
     * @param windowManager the window manager to set
     */
    public void setWindowManager(WindowManager windowManager);
    
    /**
     * Returns the unique window ID associated with this window.
     * 
     * @return returns the unique window ID associated with this window.
     */
    public int getWindowId();
    
    /**
     * Set the unique window ID associated with this window.
     * 
     * @param windowId integer value for the unique window id.
     */
    public void setWindowId(int windowId);
}
