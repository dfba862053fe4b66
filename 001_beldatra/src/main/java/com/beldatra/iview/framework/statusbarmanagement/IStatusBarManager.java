/*
 * Swing status bar access: the panel that hosts the bar, and three ways to update one item by its
 * ID.
 */
package com.beldatra.iview.framework.statusbarmanagement;

import com.beldatra.iview.templates.statusbar.MessageStyleInfo;

import javax.swing.JPanel;

public interface IStatusBarManager {
	public JPanel getStatusBarPanel();

	/**
	 * The boolean result reports whether the update was carried out.
	 */
	public boolean refreshItem(String itemID, MessageStyleInfo statusStyleInfo);

	public boolean refreshItem(String itemID, String message);

	public boolean refreshItem(String itemID, String message, MessageStyleInfo statusStylesInfo);
}
