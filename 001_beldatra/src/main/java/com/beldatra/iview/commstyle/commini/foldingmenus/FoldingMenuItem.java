package com.beldatra.iview.commstyle.commini.foldingmenus;

import com.beldatra.iview.commstyle.commini.MenuItemUI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.Popup;

/**
 * <p>
 * The class FoldingMenuItem is implemented for a default look and feel of a
 * menu component.
 * 
 */
public class FoldingMenuItem extends JMenuItem implements IActivity {

	/**
	 * Constant for serialization.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Instance variable for holding activity count.
	 */
	private int activityCount = 0;

	/**
	 * Shared by all instances; a non-null value means the shortcut popup is showing.
	 */
	protected static Popup shortcutPopup = null;

	private static Object popupSourceMenu = null;

	private static Object addShortcutMenuItem = null;

	/**
	 * Guards only the hide and clear of shortcutPopup; the other two statics are set outside the
	 * lock.
	 */
	private static final Object POPUPLOCK = new Object();

	/**
	 * Constructor which adds this object as an ActionListener on this menu
	 * item.
	 */
	public FoldingMenuItem() {
		super();
		this.addActionListener(this);

	}

	/**
	 * Constructor which adds this object as an ActionListener on this menu
	 * item.
	 * 
	 * @param text
	 *            name of this menu item.
	 */
	public FoldingMenuItem(String text) {
		super(text);
		this.addActionListener(this);

	}

	/**
	 * <p>
	 * Registers the specified object to be used in the
	 * <code>ActionListener</code> to receive the <code>ActionEvent</code>
	 * signals.
	 * </p>
	 * 
	 * @see JMenuItem#addActionListener(ActionListener)
	 * 
	 * 
	 * @param actionListener
	 *            Listener to be added
	 */
	@Override
	public void addActionListener(ActionListener actionListener) {
		super.addActionListener(actionListener);
		// Removing and re-adding this object keeps it as the last listener, so it is registered
		// once and runs after any listener added later.
		super.removeActionListener(this);
		super.addActionListener(this);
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
		return this.activityCount;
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
	 * <p>
	 * Parameters: <em>ActionEvent</em>
	 * </p>
	 * <ul>
	 * <li>ActionEvent - the event selection in the cascade list</li>
	 * </ul>
	 * <p>
	 * Return value:<em>None</em>
	 * </p>
	 * 
	 */
	public void actionPerformed(ActionEvent actionEvent) {
		// Sets, rather than increments, the count to one above the least used count, e.g. 11 with
		// the default of 10.
		this.activityCount = FoldingMenuUtilities.getLeastUsedCount() + 1;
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

	public static boolean isShortcutVisible() {
		return null != shortcutPopup;
	}

	public static void hideShortcutPopupMenu() {
		synchronized (POPUPLOCK) {
			if (null != shortcutPopup) {
				shortcutPopup.hide();
				shortcutPopup = null;
			}
		}
		// Sources are cleared even when no popup was showing.
		addShortcutMenuItem = null;
		popupSourceMenu = null;
	}

	public static void setShortcutPopupSource(Object popupMenuItemArg, Object sourceMenuArg) {
		addShortcutMenuItem = popupMenuItemArg;
		popupSourceMenu = sourceMenuArg;
	}

	/**
	 * <p>
	 * Resets the UI property to a value from the current look and feel.
	 * </p>
	 * 
	 * @see JMenuItem#updateUI()
	 */
	@Override
	public void updateUI() {
		setUI(new MenuItemUI());
	}

	public static boolean isProcessMenuEvent(Object currentMenu) {
		boolean processEvent = false;

		// With no shortcut popup showing, no menu event is handled here.
		if (null == shortcutPopup) {
			return false;
		} else {
			processEvent = true;
		}

		if (null != addShortcutMenuItem) {

			// The item that opened the popup keeps processing; any other menu except the popup's
			// source hides the popup.
			if (addShortcutMenuItem == currentMenu) {
				processEvent = true;
			}

			else if (popupSourceMenu != currentMenu) {
				processEvent = false;
				hideShortcutPopupMenu();
			}

			// Events on the popup's source menu are not processed, and the popup stays open.
			if (popupSourceMenu == currentMenu) {
				processEvent = false;
			}

		}

		return processEvent;
	}
}
