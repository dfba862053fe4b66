/*
 * Holds the single RightButtonState, built lazily with double-checked locking. It sets the
 * inherited toMinimum and flag to false, reports orientation 1, and names LeftButtonState as its
 * next state.
 */
package com.beldatra.iview.framework.lookandfeel;

final  class RightButtonState extends ButtonState
{
    /**
     * buttonState
     */
    private static volatile ButtonState buttonState;
    
    /**
     * RightButtonState
     */
    private RightButtonState()
    {
        toMinimum = false;
        flag = false;
    }
    
    
    /**
     * getInstance
     * @return ButtonState
     */
    final static ButtonState getInstance()
    {
        // The volatile field lets this unlocked check see a fully built instance, and the second
        // check inside the lock stops two threads from each creating one.
        if (null == buttonState)
        {
            synchronized (RightButtonState.class)
            {
                if (null == buttonState)
                {
                    buttonState = new RightButtonState();
                }
            }
        }
        return buttonState;
    }
    
    
    /**
     * nextButtonState
     * @return ButtonState
     */
    ButtonState nextButtonState()
    {
        return LeftButtonState.getInstance();
    }
    
    
    /**
     * getOrientation
     * @return int
     */
    int getOrientation()
    {
        return 1;
    }

}
