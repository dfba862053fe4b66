package com.beldatra.iview.util;

import java.util.EventListener;

/**
 * A close listener on some icon operater.
 * 
 */

public interface IconCloseListener extends EventListener {
    /**
     * Close the icon operated.
     */
    void close();
}
