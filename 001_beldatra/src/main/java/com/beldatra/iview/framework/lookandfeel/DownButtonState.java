package com.beldatra.iview.framework.lookandfeel;

/**
 * Singleton state; cycles to the top state and reports orientation 0.
 */
final class DownButtonState extends ButtonState
{

    /** the single instance. */
    private static volatile ButtonState buttonState;

    /**
     * private Constructor.
     */
    private DownButtonState()
    {
        this.toMinimum = false;
        this.flag = false;
    }

    ButtonState nextButtonState()
    {
        // Each state names its successor, so the states form a fixed cycle.
        return TopButtonState.getInstance();
    }

    /**
     * Gets the instance. Double-check idiom for lazy initialization of the
     * instance.
     * 
     * @return Returns the instance.
     */
    static final ButtonState getInstance()
    {
        // The volatile field makes this double-checked creation publish a fully built instance to
        // other threads.
        if (null == buttonState) {
            synchronized (DownButtonState.class) {
                if (null == buttonState) {
                    buttonState = new DownButtonState();
                }
            }
        }
        return buttonState;
    }

    int getOrientation()
    {
        return 0;
    }
}
