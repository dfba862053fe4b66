/*
 * Provides one shared, lazily created button state with toMinimum and flag both true and
 * orientation 1, whose successor is the RightButtonState instance.
 */
package com.beldatra.iview.framework.lookandfeel;

final class LeftButtonState extends ButtonState
{

    /** the single instance. */
    private static volatile ButtonState buttonState;

    /**
     * private Constructor.
     */
    private LeftButtonState()
    {
        this.toMinimum = true;
        this.flag = true;
    }

    /**
     * Gets the instance.
     * 
     * @return Returns the instance.
     */
    static final ButtonState getInstance()
    {
        // Double-checked locking: the volatile field lets threads skip the lock once set, and the
        // second check inside the lock stops two threads both constructing an instance.
        if (null == buttonState) {
            synchronized (LeftButtonState.class) {
                if (null == buttonState) {
                    buttonState = new LeftButtonState();
                }
            }
        }
        return buttonState;
    }

    ButtonState nextButtonState()
    {
        return RightButtonState.getInstance();
    }

    int getOrientation()
    {
        return 1;
    }
}
