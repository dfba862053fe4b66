package com.beldatra.iview.framework.outputmanagement;

import com.beldatra.iview.commstyle.commandmng.CommandManager;

import java.util.ArrayList;

import javax.swing.AbstractButton;

/**
 * Simple helper class for UI component synchronization.
 * 
 */
final class UIStateHelper {
	/**
	 * Singleton.
	 */
	private static volatile UIStateHelper instance = null;
	/**
	 * Command ID.
	 */
	private static final String COMMAND_ID = "iview mfrm toggle messagearea";
	/**
	 * List of UI object.
	 */
	private ArrayList uiList = null;

	/**
	 * Constructor.
	 */
	private UIStateHelper() {
	}

	/**
	 * Gets instance.
	 * @return Instance.
	 */
	static final UIStateHelper getInstance() {
		// Double-checked locking; this relies on instance being volatile.
		if (null == instance) {
			synchronized (UIStateHelper.class) {
				if (null == instance) {
					instance = new UIStateHelper();
				}
			}
		}
		return instance;
	}

	/**
	 * Initializes UI list with the buttons registered at the CommandManager.
	 */
	final void initUIList() {
		// Buttons registered under COMMAND_ID at call time; buttons registered later are not
		// included.
		uiList = CommandManager.getInstance().getAbstractButton(COMMAND_ID);
	}

	/**
	 * Sets all the uiList button state.
	 * 
	 * @param state
	 *            Selected state.
	 */
	final void setUISelected(boolean state) {
		// This does nothing until initUIList has run, and again after clear.
		if (uiList == null) {
			return;
		}
		final int count = uiList.size();
		for (int i = 0; i < count; i++) {
			((AbstractButton) uiList.get(i)).setSelected(state);
		}
	}

	/**
	 * Cleanup.
	 */
	final void clear() {
		// Empties the list and then drops the reference, so setUISelected becomes a no-op.
		if (null != uiList) {
			uiList.clear();
		}
		uiList = null;
	}
}
