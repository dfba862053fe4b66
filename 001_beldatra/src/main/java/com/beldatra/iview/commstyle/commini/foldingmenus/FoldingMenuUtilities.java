package com.beldatra.iview.commstyle.commini.foldingmenus;

import com.beldatra.iview.commstyle.resource.ResourceMng;

import java.util.ResourceBundle;

/**
 * <p>
 * <B>Purpose:</B> The class FoldingMenuUtilities is used to implement folding
 * of menus. This class provides all necessary properties for implementing the
 * folding menus.
 * </p>
 * 
 */
public class FoldingMenuUtilities {

	/**
	 * <p>
	 * resource bundle to load menu items from internationalized properties
	 * file.
	 * </p>
	 */
	private static ResourceBundle res = ResourceMng.getInstance().getResourceBundleFromPropertyFile(
			"mainfrm/iview/commstyle/commini/foldingmenus/Res");

	/**
	 * All settings here are static, so they apply to every folding menu at once.
	 */
	private static boolean enableFolding = true;

	private static final int DEFAULT_VISILBE_COUNT = 5;

	private static int defaultVisibleCount = DEFAULT_VISILBE_COUNT;

	/**
	 * Items chosen by the user get one more than this value, so items whose count exceeds it are
	 * treated as recently used.
	 */
	private static final int LEAST_USED_COUNT = 10;

	private static int leastUsedCount = LEAST_USED_COUNT;

	/**
	 * Activity count given to items no one has chosen yet.
	 */
	public static final int DEFAULT_ACTIVITY_COUNT = 0;

	private static boolean isExpanded = false;

	private static boolean mainMenuSelected = false;

	/**
	 * <p>
	 * <b>Method Description:</b> Sets the folding of menu to true or false.
	 * </p>
	 * 
	 * <p>
	 * <b>Parameters:</b> <em>boolean</em>
	 * </p>
	 * 
	 * @param enableMenuFolding
	 *            boolean value that represents the enable folding property.
	 * 
	 * 
	 */
	public static void setEnableFolding(boolean enableMenuFolding) {
		enableFolding = enableMenuFolding;
	}

	/**
	 * <p>
	 * Method is used to check if the menu folding is turned on.
	 * </p>
	 * 
	 * <p>
	 * <b>Parameters:<em>None</em></b>
	 * </p>
	 * 
	 * @return <em>boolean</em>
	 * <ul>
	 * <li>boolean Returns <em>true</em> if the menu folding is turned on</li>
	 * <li>boolean Returns <em>false</em> if the menu folding is turned off</li>
	 * </ul>
	 */
	public static boolean isEnableFolding() {
		return enableFolding;
	}

	/**
	 * <p>
	 * Method to set the default count of items that would be shown when a menu
	 * is minimized.
	 * </p>
	 * 
	 * <p>
	 * <b>Parameters:</b> <em>int</em>
	 * </p>
	 * 
	 * @param visibleMenuItemCount
	 *            integer value of visible menu items that are shown from the
	 *            menu list of items.
	 * 
	 *            <p>
	 *            <b>Return:</b> <em>None</em>
	 *            </p>
	 */
	public static void setDefaultVisibleCount(int visibleMenuItemCount) {
		defaultVisibleCount = visibleMenuItemCount;
	}

	/**
	 * <p>
	 * <b>Method Description:</b> Returns the default count of folding menu
	 * item.
	 * </p>
	 * 
	 * <p>
	 * <b>Parameters:<EM>None</EM></b>
	 * </p>
	 * 
	 * <p>
	 * <b>Return value:<em>Integer</em></b>
	 * <ul>
	 * <li>integer Returns value that represents the number of default count of
	 * menu items that would be shown when a menu is minimized.</li>
	 * </ul>
	 * </p>
	 */
	public static int getDefaultVisibleCount() {
		return defaultVisibleCount;
	}

	/**
	 * <p>
	 * <b>Method Description:</b> Sets value of leastUsedCount variable.
	 * leastUsedCount is used to automatically unfold the chosen menu item so
	 * that it will be easily accessible through normal actions in next
	 * </p>
	 * 
	 * 
	 * <p>
	 * <b>Parameters:</b> <em>Integer</em>
	 * </p>
	 * 
	 * @param leastUseCount
	 *            - this represents the value of least used count set for this
	 *            folding menu
	 * 
	 */
	public static void setLeastUsedCount(int leastUseCount) {
		leastUsedCount = leastUseCount;
	}

	/**
	 * <p>
	 * <b>Method Description:</b> Gets value of leastUsedCount variable of this
	 * folding menu
	 * </p>
	 * 
	 * <p>
	 * <b>Parameters:<EM>None</EM></b>
	 * </p>
	 * 
	 * <p>
	 * <b>Return value:<em>Integer</em></b>
	 * <ul>
	 * <li>integer - Returns value that represents the leastUsedCount value of
	 * this folding menu.</li>
	 * </ul>
	 * </p>
	 */
	public static int getLeastUsedCount() {
		return leastUsedCount;
	}

	/**
	 * <p>
	 * <b>Method Description:</b> Gets the resource bundle of the folding
	 * menus.
	 * </p>
	 * 
	 * <p>
	 * <b>Parameters:<em>None</em></b>
	 * </p>
	 * 
	 * <p>
	 * <b>Return:<em>ResourceBundle</em></b>
	 * <ul>
	 * <li>ResourceBundle - Returns resource bundle of the menu item loaded from
	 * the properties file for internationalization feature of menu items.</li>
	 * </ul>
	 * </p>
	 */
	protected static ResourceBundle getResourceBundle() {
		return res;
	}

	/**
	 * <p>
	 * <b>Method Description:</b> Returns true if the menus of this menu bar is
	 * already expanded, false otherwise
	 * </p>
	 * 
	 * <p>
	 * <b>Parameters:<EM>None</EM></b>
	 * </p>
	 * 
	 * <p>
	 * <b>Return:<em>Boolean</em></b>
	 * <ul>
	 * <li>boolean</li> Returns <em>true</em> if the menu items of this menu bar
	 * has already been expanded previously else returns <em>false</em>
	 * </ul>
	 * </p>
	 */
	public static boolean isExpandedAlready() {
		// Expansion counts only while a main menu is selected too; either flag alone gives false.
		return isExpanded && isMainMenuSelected();
	}

	/**
	 * <p>
	 * <b>Method Description:</b> true if the menu is expanded else false
	 * </p>
	 * 
	 * <p>
	 * <b>Parameters:</b> <em>boolean value</em>
	 * </p>
	 * 
	 * @param expanded
	 *            - true if the menu is expanded else false
	 * 
	 */
	public static void setExpanded(boolean expanded) {
		isExpanded = expanded;
	}

	/**
	 * <p>
	 * <b>Returns</b> true if this is the selected menu, false otherwise
	 * </p>
	 * 
	 * <p>
	 * <b>Parameters:<EM>None</EM></b>
	 * </p>
	 * 
	 * <p>
	 * <b>Return value:<em>Boolean</em></b>
	 * <ul>
	 * <li>boolean - Returns <em>true</em> if this is the selected menu bar</li>
	 * <li>boolean - Returns <em>false</em> if this is not the selected menu
	 * bar</li>
	 * </ul>
	 * </p>
	 */
	public static boolean isMainMenuSelected() {
		return mainMenuSelected;
	}

	/**
	 * <p>
	 * <b>Sets</b> if this menu is selected or not.
	 * </p>
	 * 
	 * <p>
	 * <b>Parameters:</b> <em>boolean</em>
	 * </p>
	 * 
	 * @param mainMenuSelected
	 *            - <em>true</em> if this menu is selected else
	 *            <em>false</em>
	 * 
	 */
	public static void setMainMenuSelected(boolean mainMenuSelected) {
		FoldingMenuUtilities.mainMenuSelected = mainMenuSelected;
	}

}
