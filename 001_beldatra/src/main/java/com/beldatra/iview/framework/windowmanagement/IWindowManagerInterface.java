package com.beldatra.iview.framework.windowmanagement;

/**
 * Contract for registering, arranging and closing MDI windows in the main desktop pane.
 */
public interface IWindowManagerInterface {

    /**
     * Register a window into the window manager.
     * 
     * @param window
     *            the window to register
     * 
     * @param layerNumber
     *            the layer number of the dlg passed in.
     * 
     * @return returns frame ID in case of success, -1 otherwise.
     */
    public int registerWindow(InternalFrame window, int layerNumber);

  
    /**
     * This method request the window manager to activate a specific MDI window.
     * If the window is already activated not changes.
     * 
     * @param windowId the window id of the window to activate.
     * @return returns true if the window is activated, false otherwise.
     */
    public boolean activateWindow(int windowId);

    /**
	 * Close all the open windows in the main desktop pane being managed by the
	 * current window manager.
	 */
    public void closeAllWindows();

    /**
     * Set window layer number for a specific window.
     * 
     * @param windowId
     *            the internal frame id for the window to change.
     * @param layerNumber
     *            the new layer number to assign this window layer to, value
     *            between layer number range defined in IVIEW
     * @return true if the layer modified successfully, false otherwise.
     */
    public boolean setWindowLayerNumber(int windowId, int layerNumber);

    /**
     * Tile the MDI windows.
     */
    public void tileWindows();

    /**
     * Cascade layout of the MDI windows.
     */
    public void cascadeWindows();

    /**
     * Minimize all the MDI windows
     */
    public void minimizeAllWindows();

    /**
     * Minimize the active MDI window.
     * 
     * @param windowId window id for the window to minimize.
     * @return true if window minimized, false otherwise.
     */
    public boolean minimizeWindow(int windowId);

    /**
     * Maximize the active MDI window.
     * 
     * @param windowId window id for the window to maximize.
     * @return true if window maximized, false otherwise.
     */
    public boolean maximizeWindow(int windowId);

    /**
     * Closes the currently active MDI window. Typically this is done when the
     * user has performed a File->Close or Alt+F4.
     * 
     * @param windowId
     *            the id of the window to close
     * @return returns true if the window being closed successfully, false
     *         otherwise.
     */
    public boolean closeWindow(int windowId);

    /**
     * Unregisters a window from the MDI app. This is typically done when the
     * window is being closed. If the window is not registered or cannot be
     * unregistered for any reason, this method returns false.
     * 
     * @param windowId
     *            the unique window id for the window to unregister from window
     *            manager.
     * @return true if un-registered successfully, false otherwise.
     */
    public boolean unregisterWindow(int windowId);

    /**
     * Get the MDI main desktop pane.
     * 
     * @return the MDI main desktop pane object.
     */
    public MainDesktopPane getDesktopPane();

    /**
     * This method returns the current active window Id.
     * 
     * @return returns the current active window Id and -1 if there is no active
     *         window.
     */
    public int getActiveWindowId();

    /**
     * This method returns the current active window interface.
     * 
     * @return the current active window interface object, null if there is no
     *         active window.
     */
    public IInternalFrameInterface getActiveWindow();

    /**
     * Add window manager window listener, to track and notify changes in
     * windows.
     * 
     * @param listener
     *            the listener to add.
     */
    public void addDesktopListener(IDesktopListener listener);

    /**
     * Remove window manager window listener.
     * 
     * @param listener
     *            the listener to remove.
     */
    public void removeDesktopListener(IDesktopListener listener);

    
    /**
     * Notify desktop listeners that currently activated window changed.
     * 
     * @param windowId : the currently activated window window ID.
     */
    public void notifyDesktopListener(int windowId);

}
