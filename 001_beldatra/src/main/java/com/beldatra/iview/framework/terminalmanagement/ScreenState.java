package com.beldatra.iview.framework.terminalmanagement;

/**
 * <p>
 * Title: ScreenState
 * </p>
 * 
 * <p>
 * Description: The screen state
 * </p>
 */
final class ScreenState {

    // The property name
    static final String SCREEN_STATE_PROPERTY = "ScreenState";

    // Screen normal state
    static final int NORMAL = 0;

    // Screen locking state
    static final int LOCKING = 1;

    // Screen unlocking state
    static final int UNLOCKING = 2;

    /** For private constructor */
    private ScreenState() {
    }

}
