package com.beldatra.iview.framework.windowmanagement.welcomepage;

import com.beldatra.iview.commstyle.commini.TextButton;

/**
 * The workbench button information represented as combobox entry. This
 * conatins the workbench id, name and its associated button.
 */
public class WorkbenchCombo {

	/** workbench id of the button */
	private String wbId = "";
	/** workbench name of the button */
	private String wbName = "";
	/** whether this workbench is the selected entry */
	private boolean selected = false;
	/** the actual button */
	private WorkbenchButton button = null;

	/**
	 * Constructs the objects with workbench id, name and its associated workbench button.
	 * @param button WorkbenchButton
	 * @param selected true if this is the selected button in list of buttons
	 */
	public WorkbenchCombo(final TextButton button, final boolean selected) {
		// Throws ClassCastException unless the button is a WorkbenchButton.
		this.button = (WorkbenchButton) button;
		this.wbId = this.button.getWorkbenchId();
		// Id and name are copied once here; later renames of the button are not reflected.
		this.wbName = this.button.getFullName();
		this.selected = selected;
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// The combo box shows the full workbench name.
		return this.wbName;
	}

	/**
	 * Returns the workbench id of the button.
	 * @return workbench id of the button
	 */
	public String getId() {
		return this.wbId;
	}

	/**
	 * Returns the combobox entry which has flag as selected.
	 * @param workbenchCombo all entries of this combo
	 * @return entry which has selection i.e, returns selected as true
	 */
	public static WorkbenchCombo getSelected(final WorkbenchCombo[] workbenchCombo) {
		// Returns the first selected entry only; null when none is selected. A null array throws.
		for (WorkbenchCombo combo : workbenchCombo) {
			if (combo.isSelected()) {
				return combo;
			}
		}
		return null;
	}

	/**
	 * Returns whether this is selected entry of the combobox.
	 * @return true if this is selected else false
	 */
	public final boolean isSelected() {
		return selected;
	}

	/**
	 * Returns the workbenchbutton associated to this.
	 * @return workbenchbutton
	 */
	public final WorkbenchButton getButton() {
		return this.button;
	}
}
