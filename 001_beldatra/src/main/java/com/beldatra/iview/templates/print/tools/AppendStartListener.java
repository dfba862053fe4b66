package com.beldatra.iview.templates.print.tools;

import java.util.EventListener;

/**
 * Listener notified when appending of saved data can start.
 */

public interface AppendStartListener extends EventListener {

    /**
     * Called when appending can start.
     */
    public void canStartAppend();

}
