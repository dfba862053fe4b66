package com.beldatra.iview.framework.windowmanagement.welcomepage;

import java.util.ArrayList;

/**
 * This provides the workbench informations and the welcome buttons associated
 * to the workbench.
 */
public class WorkbenchInfo extends ButtonInfo {

	/**
	 * Constructs the instance of ButtonInfo.
	 * @param button Welcome text button
	 */
	WorkbenchInfo(final WelcomeTextButton button) {
		super(button);
	}

	/**
	 * Returns all buttons associated with this workbench button.
	 * @return all associated welcome buttons
	 */
	public final ArrayList<WelcomeButtonInfo> getAllWelcomeButtons() {
		// With no workbench manager available yet, an empty list is returned instead of throwing.
		if (null == WelcomeManager.getWorkbenchManager()) {
			return new ArrayList<WelcomeButtonInfo>(0);
		}

		return WelcomeManager.getWorkbenchManager().getAllWelcomeButtons(getId());
	}

	/**
	 * Returns all visible buttons associated to this workbench button.
	 * @return all visible buttons
	 */
	public final ArrayList<WelcomeButtonInfo> getVisibleWelcomeButtons() {
		if (null == WelcomeManager.getWorkbenchManager()) {
			return new ArrayList<WelcomeButtonInfo>(0);
		}

		// true limits the result to visible buttons.
		return WelcomeManager.getWorkbenchManager().getWelcomeButtons(getId(), true);
	}

	/**
	 * Sorts all buttons inside this workbench button based upon serial number.
	 */
	public final void sortBySerialNum() {

		if (null == WelcomeManager.getWorkbenchManager()) {
			return;
		}

		// Assumes this info wraps a WorkbenchButton; any other button type throws
		// ClassCastException.
		WelcomeManager.getWorkbenchManager().sortBySerialNum((WorkbenchButton) this.getButton());
	}
}
