package com.beldatra.iview.templates.textfield;

import java.util.EventListener;

/**
 * ValueChangedListener use to dispose 
 * certain event by value changed.
 *
 */
public interface ValueChangedListener extends EventListener {
    /**
     * the change for check.
     * @param isCheck isCheck.
     */
    void ValueChanged(boolean isCheck);

}
