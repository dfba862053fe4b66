package com.beldatra.iview.util;

import java.awt.Component;

/**
 * Base of the file state checkers: keeps the component their messages are shown over.
 */
public abstract class AbstractFileStateChecker implements IFileStateChecker {

    /**
     * Component the checker's dialogs are shown over; null means the active window.
     */
    private Component parentComponent = null;

    /**
     * Set the component the checker's dialogs are shown over.
     * 
     * @param parentComponent the parent component, or null for the active window
     */
    public void setParentComponent(Component parentComponent) {
        // Null is kept as is and selects the active window.
        this.parentComponent = parentComponent;
    }

    /**
     * Get the component the checker's dialogs are shown over.
     * 
     * @return the parent component, or null
     */
    public Component getParentComponent() {
        return parentComponent;
    }
}
