package com.beldatra.iview.templates.bubble;

import java.util.EventListener;

/**
 * Listener for calling back to close component means close bubble tip here.
 */
public interface BubbleIconCloseListener extends EventListener {
	/**
	 * Call back function when bubble tip icon is clicked.
	 */
	void close();
}
