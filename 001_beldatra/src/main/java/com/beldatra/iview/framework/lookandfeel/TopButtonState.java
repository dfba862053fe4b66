package com.beldatra.iview.framework.lookandfeel;

/**
 * The class implement a singleton pattern that indicates the button state is top or min
 */
final class TopButtonState extends ButtonState {

    /** the single instance. */
    private static volatile ButtonState buttonState = null;

    /**
     * private constructor for singleton pattern.
     */
    private TopButtonState() {
        // The top state starts at the minimum and has the flag set; nextButtonState moves on to
        // the down state.
        toMinimum = true;
        flag = true;
    }

    /**
     * return the instance of this class.
     *
     * @return instance of this class
     */
    final static ButtonState getInstance() {
        // Double-checked locking; the volatile field makes sure other threads see a fully built
        // instance.
        if (null == buttonState) {
            synchronized (TopButtonState.class) {
                if (null == buttonState) {
                    buttonState = new TopButtonState();
                }
            }
        }
        return buttonState;
    }

    /**
     * get the instance of next class.
     *
     * @return instance of a class
     */
    ButtonState nextButtonState() {
        return DownButtonState.getInstance();
    }

    /**
     * represent the orientation of this object.
     *
     * @return int orientation value
     */
    int getOrientation() {
        // The top state has orientation 0.
        return 0;
    }
}
