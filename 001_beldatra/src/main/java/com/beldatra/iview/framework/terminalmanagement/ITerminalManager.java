package com.beldatra.iview.framework.terminalmanagement;

/**
 * ITerminalManager.
 * 
 */
public interface ITerminalManager
{
    /**
     * Locks the application.
     */
    void lockTerminal();

    /**
     * Enables or disables the Idle timer.
     * 
     * @param st
     *            enable or disable the timer
     */
    void enableIdleTimer(boolean st);

    /**
     * Unlocks the application.
     */
    void unlockTerminal();

    /**
     * Returns the Idle time of the application.
     * 
     * @return int
     */
    int getIdleTime();

    /**
     * Restarts the IViewApplication.
     */
    void restart();

    /**
     * Sets the idle time period.
     * 
     * @param idleTime
     *            to be set.
     */
    public void setIdleTime(int idleTime);

    /**
     * Get the time left in idle state before lock.
     * 
     * @return int
     */
    public int getIdleTimeLeft();

    /**
     * Set the idle time left.
     * 
     * @param value
     *            int value to be set.
     */
    public void setIdleTimeLeft(int value);

    /**
     * checks whether the lock setting is enable.
     * 
     * @return boolean
     */
    public boolean isLockSettingEnable();
}
