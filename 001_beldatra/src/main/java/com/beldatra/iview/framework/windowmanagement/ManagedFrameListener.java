package com.beldatra.iview.framework.windowmanagement;

/**
 * Listener interface to listen for events occurring in the internalFrames
 * registered in the Window Manager.
 */
public interface ManagedFrameListener {

    /**
     * Called to check if the frame can close.
     * 
     * @return true if the frame should be closed.
     */
    boolean closeFrame();
}
