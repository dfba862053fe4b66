package com.beldatra.iview.commstyle.commini.foldingmenus;

import java.awt.event.ActionListener;

/**
 * <p>
 * Interface <B>Purpose:</B> The interface IActivity is declared to maintain the
 * activity of a menu item.
 * </p>
 * 
 */
public interface IActivity extends ActionListener {

	/**
	 * <p>
	 * Method to get the activity count
	 * </p>
	 * 
	 * <p>
	 * <b> Parameters: </b> <em>None</em>
	 * </p>
	 * 
	 * <p>
	 * <b>Return value: </b><EM>Integer</EM>
	 * <ul>
	 * <li>Integer - Returns value that represents the activity count of the
	 * menu item.</li>
	 * </ul>
	 * </p>
	 * 
	 */
	int getActivityCount();

	/**
	 * <p>
	 * Method is used to set the activity count.
	 * </p>
	 * 
	 * <p>
	 * <b> Parameters: </b> <em>Integer</em>
	 * <ul>
	 * <li>activityCount - integer that represents the activity count of the
	 * menu item.</li>
	 * </ul>
	 * </p>
	 * 
	 * <p>
	 * <b> Return value: </b><EM>None</EM>
	 * </p>
	 * 
	 */
	void setActivityCount(int activityCount);

	/**
	 * <p>
	 * Returns whether this menu item should be always shown when the
	 * <em>unfold</em> flag is set.
	 * </p>
	 * 
	 * <p>
	 * <b>Parameters:<EM>None</EM></b>
	 * </p>
	 * 
	 * <p>
	 * <b> Return value: </b><EM>Boolean</EM>
	 * <ul>
	 * <li>Boolean - <em>true</em> this menu item should be always shown.</li>
	 * <li>Boolean - <em>false</em> this menu item is not shown always.</li>
	 * </ul>
	 * </p>
	 * 
	 */
	boolean isAlwaysShown();

}
