package com.beldatra.iview.commstyle.commini;

/**
 * IUIObjState - UI object state.
 *
 */
public interface IUIObjState {

    /**
     * Get the state stored under the key.
     *
     * @param key String
     * @return String
     */
    String getState(String key);

    /**
     * Set the state stored under the key.
     *
     * @param key String
     * @param value String
     * @return boolean
     */
    boolean setState(String key, String value);
}
