/*
 * Callback that TabItem runs after its selection state changes, passing the new state.
 */
package com.beldatra.iview.framework.applicationmanagement.gui;

public interface TabSelectionListener {

	public void selectionChanged(boolean selected);

}
