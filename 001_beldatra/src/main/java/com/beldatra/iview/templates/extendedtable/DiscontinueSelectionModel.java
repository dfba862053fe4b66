/*
 * Records individually chosen table cells as a list of Selection objects. Lookups and removals
 * match cells through Selection's equals, because ArrayList.contains and remove rely on it.
 */
package com.beldatra.iview.templates.extendedtable;

import java.util.ArrayList;

public class DiscontinueSelectionModel {
	private ArrayList	selections	= new ArrayList(20);

	public DiscontinueSelectionModel() {
	}

	// toggles the cell: a selected cell is removed, an unselected one is added
	public void changeSelection(int row, int col, boolean selected) {
		Selection temp = new Selection(row, col);

		// The caller passes the cell's current state. True removes one matching entry. False
		// appends without a duplicate check, so the same cell can be listed twice.
		if (selected)
			selections.remove(temp);
		else
			selections.add(temp);
	}

	public boolean containsSelection(int row, int col) {
		return selections.contains(new Selection(row, col));
	}

	public boolean containsSelection(Selection selection) {
		return selections.contains(selection);
	}

	public int size() {
		return selections.size();
	}

	public Selection getSelection(int index) {
		// The index follows the order in which cells were added.
		return (Selection) (selections.get(index));
	}

	public void clear() {
		selections.clear();
	}
}
