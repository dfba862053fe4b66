package com.beldatra.iview.commstyle.commini.foldingmenus;

import java.awt.event.ActionEvent;

import javax.swing.JRadioButtonMenuItem;

/**
 * <p>
 * <B>Purpose:</B> The class FoldingRBMenuItem is implemented for creating a
 * radio button menu item which is used to unfold the menu item.
 * </p>
 * 
 */

public class FoldingRBMenuItem extends JRadioButtonMenuItem implements IActivity {

	/**
	 * Constant for serialization.
	 */
	private static final long serialVersionUID = 1L;
	private int activityCount = 0;

	public FoldingRBMenuItem() {
		super();
		this.addActionListener(this);
	}

	public int getActivityCount() {

		return activityCount;
	}

	public void setActivityCount(int count) {
		this.activityCount = count;

	}

	public void actionPerformed(ActionEvent e) {
		// Like the checkbox item, selection lifts the count above the least used count and turns
		// folding back on.
		this.activityCount = FoldingMenuUtilities.getLeastUsedCount() + 1;
		FoldingMenuUtilities.setEnableFolding(true);

	}

	public boolean isAlwaysShown() {

		return false;
	}

}
