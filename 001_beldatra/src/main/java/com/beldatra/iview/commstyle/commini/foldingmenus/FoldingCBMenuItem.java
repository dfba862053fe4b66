package com.beldatra.iview.commstyle.commini.foldingmenus;

import java.awt.event.ActionEvent;

import javax.swing.JCheckBoxMenuItem;

/**
 * <p>
 * <B>Purpose:</B> The class FoldingCBMenuItem is implemented for creating a folding
 * checkbox menu item which is used to unfold the menu item.
 * </p>
 */

public class FoldingCBMenuItem extends JCheckBoxMenuItem implements IActivity {

	/**
	 * Constant for serialization.
	 */
	private static final long serialVersionUID = 1L;

	private int activityCount = 0;

	public FoldingCBMenuItem() {
		super();
		// Registering itself means every selection refreshes this item's activity count.
		this.addActionListener(this);
	}

	/**
	 * <p>
	 * Method to get the activity count
	 * </p>
	 * 
	 * 
	 * @see IActivity#getActivityCount()
	 * 
	 *      <p>
	 *      Parameters:<EM>None</EM>
	 *      </p>
	 * 
	 *      <p>
	 *      Return value:<EM>Integer</EM>
	 *      <ul>
	 *      <li>Integer - Returns value that represents the activity count of
	 *      the menu item.</li>
	 *      </ul>
	 *      </p>
	 */
	public int getActivityCount() {
		return activityCount;
	}

	/**
	 * <p>
	 * Method is used to set the activity count.
	 * </p>
	 * 
	 * @see IActivity#setActivityCount(int)
	 * 
	 * @param count
	 *            integer that represents the activity count of the menu item.
	 * 
	 * @return <em>None</em>
	 */
	public void setActivityCount(int count) {

		this.activityCount = count;

	}

	/**
	 * <p>
	 * Invoked when an action occurs. In this class it is used to update the
	 * activity.
	 * </p>
	 * 
	 * @see ActionListener#actionPerformed(ActionEvent)
	 * 
	 */
	public void actionPerformed(ActionEvent e) {

		// A selected item gets one more than the least used count, e.g. 11 with the default of 10,
		// so it stays above the folding threshold.
		this.activityCount = FoldingMenuUtilities.getLeastUsedCount() + 1;
		// Choosing a checkbox item turns folding back on for all menus.
		FoldingMenuUtilities.setEnableFolding(true);
	}

	/**
	 * <p>
	 * Returns whether this menu item should be always shown if the
	 * <em>unfold</em> flag is set.
	 * </p>
	 * 
	 * @see IActivity#isAlwaysShown()
	 * 
	 * <p>
	 * Parameters: <em>None</em>
	 * </p>
	 * 
	 * <p>
	 * Return value:<em>Boolean</em>
	 * <ul>
	 * <li>Boolean - <em>false</em> always.</li>
	 * </ul>
	 * </p>
	 */
	public boolean isAlwaysShown() {
		return false;
	}
}
