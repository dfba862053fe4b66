/*
 * Checked exception carrying only a message; getMenuBar catches and logs it from MenuBarFactory.
 */
package com.beldatra.iview.commstyle.commini;

public class UIObjectDescriptionNotCorrectException extends Exception {
    private static final long serialVersionUID = 1L;

    public UIObjectDescriptionNotCorrectException(String msg) {
        super(msg);
    }

}
