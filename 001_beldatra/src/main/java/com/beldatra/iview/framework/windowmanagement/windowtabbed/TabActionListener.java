package com.beldatra.iview.framework.windowmanagement.windowtabbed;

import java.util.EventListener;

/**
 * The TabActionListener as the listener.
 */
public interface TabActionListener extends EventListener {

    /**
     * The tabSelected method.
     */
    void tabSelected();

    /**
     * The tabClosing method.
     */
    void tabClosing();

}
