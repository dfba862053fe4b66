package com.beldatra.iview.framework.lookandfeel;

import java.awt.Color;

import javax.swing.UIManager;

/**
 * Base class for the direction states of a button.
 */
abstract class ButtonState
{

    /** value of array. */
    protected static final Color[] COLORS = new Color[]{
            new Color(0xD5, 0xD5, 0xD5), new Color(0xEC, 0xEC, 0xEC),
            new Color(0xBE, 0xBE, 0xBE),
            UIManager.getColor("SplitPane.darkShadow"),
            new Color(0xFF, 0xFF, 0xFF), new Color(0xE1, 0xE1, 0xE1),
            new Color(0x6B, 0x6B, 0x6B), new Color(0x00, 0x00, 0x00)};

    /**
     * Gets the toMinimum.
     * 
     * @return Returns the toMinimum.
     */
    final boolean isToMinimum()
    {
        // Flag fixed per subclass in its constructor; true for the left state, false for the down
        // state.
        return toMinimum;
    }

    /**
     * Gets the flag.
     * 
     * @return Returns the flag.
     */
    final boolean getFlag()
    {
        return flag;
    }

    boolean toMinimum = false;

    boolean flag = false;

    /**
     * Base version returns null; each subclass hides it with its own singleton accessor, and
     * static calls do not dispatch.
     */
    static ButtonState getInstance()
    {

        return null;
    }

    abstract ButtonState nextButtonState();

    abstract int getOrientation();
}
