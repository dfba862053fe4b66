package com.beldatra.iview.framework.windowmanagement;

/**
 * Declare the interface for framework windows that support tiling.
 */
public interface IWindowTile {
   
    /**
     * When invoked, this method will tile windows for the framework module.
     */
    public void tileFrames();
}
