package com.beldatra.iview.templates.tabbedpane;

import java.awt.Component;
import java.util.EventListener;

/**
 * Listeners are asked through tabClosing before a tab is removed, and tabClosed is sent only after
 * the removal has happened.
 */
public interface CloseableTabbedPaneListener extends EventListener {

	/**
	 * Invoked when a tab is about to be closed.
	 *
	 * @param component
	 *            The Component underlying the tab to be closed.
	 * @return true to close the tab, false otherwise
	 */
    boolean tabClosing(Component component);

	/**
	 * Invoked when a tab is actually closed.
	 *
	 * @param component
	 *            underlying the closed tab
	 */
    void tabClosed(Component component);
}
