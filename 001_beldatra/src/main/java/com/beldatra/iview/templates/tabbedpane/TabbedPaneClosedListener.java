package com.beldatra.iview.templates.tabbedpane;

import java.util.EventListener;

/**
 * Listener, that gets notified when a TabbedPane is closed.
 *
 */
public interface TabbedPaneClosedListener extends EventListener {

    /**
     * Invoked when a TabbedPane is closed.
     */
    void tabbedPaneClosed();
}
