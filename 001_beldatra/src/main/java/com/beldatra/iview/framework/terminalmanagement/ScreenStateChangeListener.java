package com.beldatra.iview.framework.terminalmanagement;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * <p>
 * Title: ScreenStateChangeListener
 * </p>
 * 
 * <p>
 * Description: The listener class for state change.
 * </p>
 */
class ScreenStateChangeListener implements PropertyChangeListener {
    /* reference to gui frame */
    private JFrame frame = null;

    /* reference to lock dialog */
    private LockDialog lockDialog = null;

    /* reference to unlock dialog */
    private UnlockDialog unlockDialog = null;

    /**
     * Constructor
     * 
     * @param frame
     *            The reference of the main frame
     * @param lock
     *            The reference of the lock dialog
     * @param unlock
     *            The reference of the unlock dialog
     */
    ScreenStateChangeListener(JFrame frame, LockDialog lock, UnlockDialog unlock) {
        this.frame = frame;
        lockDialog = lock;
        unlockDialog = unlock;
    }

    /**
     * Listen for the property change event
     * 
     * @param evt
     *            The event object.
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Only process PROPERTY_NAME property
        if (!ScreenState.SCREEN_STATE_PROPERTY.equals(evt.getPropertyName())) {
            return;
        }
        // Get the old value and new value
        // Old value and new value should be Integer type, if not, the cast of
        // following code will cause some runtime exception
        int oldState = ((Integer) evt.getOldValue()).intValue();
        int newState = ((Integer) evt.getNewValue()).intValue();
        if (oldState == newState) {
            return;
        }
        switch (newState) {
        case ScreenState.NORMAL:
            // UNLOCKING and LOCKING both return to NORMAL the same way; only NORMAL to NORMAL is
            // excluded by the early return.
            if (oldState == ScreenState.UNLOCKING) {
                ScreenLocker.getInstance().unlock(frame);
            } else if (oldState == ScreenState.LOCKING) {
                ScreenLocker.getInstance().unlock(frame);
            } else {
                throw new IllegalStateException(getErrorMessage(newState,
                        oldState));
            }
            break;
        case ScreenState.LOCKING:
            if (oldState == ScreenState.NORMAL) {
                // A lock from NORMAL runs at once on the firing thread, while moves from UNLOCKING
                // are posted to the event dispatch thread.
                ScreenLocker.getInstance().lock(frame, lockDialog);
            } else if (oldState == ScreenState.UNLOCKING) {
                // Set to locking in EDT
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        ScreenLocker.getInstance().toLocking(frame, lockDialog);
                    }
                });
            } else {
                throw new IllegalStateException(getErrorMessage(newState,
                        oldState));
            }
            break;
        case ScreenState.UNLOCKING:
            if (oldState == ScreenState.LOCKING) {
                // Set to unlocking in EDT
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        ScreenLocker.getInstance().toUnlocking(frame,
                                unlockDialog);
                    }
                });
            } else {
                throw new IllegalStateException(getErrorMessage(newState,
                        oldState));
            }
            break;
        default:
            // Any value outside 0, 1 and 2 is rejected as an illegal change.
            throw new IllegalStateException(getErrorMessage(newState, oldState));
        }
    }

    /**
     * Get error messages from oldState and newState
     * 
     * @param newState new State
     * @param oldState old State
     * @return error messages
     */
    private String getErrorMessage(int newState, int oldState) {
        // 50 is only the starting buffer capacity; StringBuffer grows if the message is longer.
        StringBuffer buf = new StringBuffer(50);
        buf.append("Illegal state change, old state is:").append(oldState);
        buf.append(", new state is:").append(newState);
        return buf.toString();
    }
}
