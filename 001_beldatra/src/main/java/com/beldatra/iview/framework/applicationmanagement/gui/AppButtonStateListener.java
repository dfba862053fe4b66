package com.beldatra.iview.framework.applicationmanagement.gui;

/**
 * 
 * The AppButtonStateListener is a listener to button state
 * 
 */
public interface AppButtonStateListener
{
    /**
     * notify button is pressed
     */
    public void buttonPressed();

    /**
     * notify button is released
     */
    public void buttonReleased();
}
