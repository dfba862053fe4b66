package com.beldatra.iview.commstyle.commini.foldingmenus;

import com.beldatra.iview.commstyle.commini.Menu;
import com.beldatra.iview.framework.applicationfavourites.MenuScroller;
import com.beldatra.iview.framework.applicationfavourites.MenuScrollerArrowMenuItem;
import com.beldatra.iview.framework.applicationfavourites.MenuScrollerPopupMenuBorder;
import com.beldatra.iview.framework.applicationfavourites.MenuScrollerPopupMenuLayout;
import com.beldatra.iview.framework.applicationfavourites.MenuScrollerPopupMenuUI;
import com.beldatra.iview.framework.applicationmanagement.gui.FloatingAppPanel;
import com.beldatra.iview.framework.lookandfeel.button.BeldatraMenuPopupUI;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.WebSwingUtil;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.DefaultButtonModel;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.MenuElement;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.ChangeListener;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuKeyListener;
import javax.swing.event.MenuListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.PopupMenuUI;

/**
 * This class provides the implementation of the IActivity interface which will
 * make a way to implement the folding behavior to a menu.
 */
public class FoldingMenu extends JMenu implements IActivity {

	/**
	 * The scroller is created in installListeners, so every constructor must reach
	 * installListeners for it to be set.
	 */
	transient MenuScroller scroller = null;

	private MenuScrollerArrowMenuItem upItem;

	private MenuScrollerArrowMenuItem downItem;

	private int interval = 200;

	/**
	 * Index in menuItems of the first item shown between the arrows. updateLastVisibleIndex moves
	 * it up or down by the step given to each arrow item.
	 */
	private int firstIndex = 0;

	/**
	 * This is a first estimate of the visible rows, assuming a 23 pixel row and a 50 pixel margin.
	 * setScrollMenuItems replaces it with a value measured from the real item heights.
	 */
	private int scrollcount = ((ScreenToolKit.getScreenHeight()) - 50) / 23;

	private transient PopupMenuUI popupUI = null;

	private transient LayoutManager layout = null;

	private transient Border popupBorder = null;

	/**
	 * Constant serialVersion UID.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Logger object
	 */
	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(FoldingMenu.class, "IVIEW");

	/**
	 * Stores the list of menu components for making it compatible for the
	 * rollup folding.
	 */
	private final List<Component> components = new ArrayList<Component>();

	/**
	 * Link to shows the hidden items.
	 */
	private JMenuItem expandMenuItem = null;

	/**
	 * used for comparing of the menu items.
	 */
	private transient Comparator activityComparator = new ActivityComparator();

	/**
	 * used for comparing of the menu items.
	 */
	private transient Comparator positionComparator = new PositionComparator();

	/**
	 * flag indicate whether folding is enabled or disabled for the menu.
	 */
	private boolean enableFolding = false;

	/**
	 * flag for identifying whether an user added or remove happened.
	 */
	private boolean userAddedOrRemoved = true;

	/**
	 * Constant for default height.
	 */
	private static final int DEFAULT_HEIGHT = 24;
	
	/**
	 * The visible components in menu order, used for the scroll window. It is only filled when
	 * scrolling is set up.
	 */
	private List<Component> menuItems;

	/**
	 * Constructor
	 */
	public FoldingMenu() {
		installListeners();
	}

	/**
	 * Constructor 
	 * @param text String value for menu text.
	 */
	public FoldingMenu(final String text) {
		super(text);
		installListeners();
	}

	/**
	 * Constructor 
	 * @param action Action object.
	 */
	public FoldingMenu(final Action action) {
		this();
		setAction(action);
	}

	/**
	 * Constructor
	 * @param text String value for menu text.
	 * @param isBool flag for identifying menu is initialized this way. 
	 */
	public FoldingMenu(final String text, final boolean isBool) {
		this(text);
	}

	/**
	 * Method for uninstalling the listeners.
	 */
	public void uninstallListners() {
		if (getModel() instanceof DefaultButtonModel) {
			DefaultButtonModel buttonModel = (DefaultButtonModel) getModel();
			ChangeListener[] changeListeners = buttonModel.getChangeListeners();
			for (final ChangeListener c : changeListeners) {
				buttonModel.removeChangeListener(c);
			}
		}

		final MenuListener[] menuListeners = getMenuListeners();
		for (final MenuListener l : menuListeners) {
			removeMenuListener(l);
		}

		removePopupListeners();
	}

	private void removePopupListeners() {
		final JPopupMenu popupMenu = getPopupMenu();
		if (null != popupMenu) {
			final ContainerListener[] containerListeners = popupMenu.getContainerListeners();
			for (final ContainerListener c : containerListeners) {
				popupMenu.removeContainerListener(c);
			}

			final PopupMenuListener[] popupMenuListeners = popupMenu.getPopupMenuListeners();
			for (final PopupMenuListener p : popupMenuListeners) {
				popupMenu.removePopupMenuListener(p);
			}

			final MenuKeyListener[] menuKeyListeners = popupMenu.getMenuKeyListeners();
			for (final MenuKeyListener m : menuKeyListeners) {
				popupMenu.removeMenuKeyListener(m);
			}
		}
	}

	/**
	 * Method to install the listeners for menu component and component
	 *     contained inside.
	 */
	private void installListeners() {
		addMenuListener(new MenuSelectionListener());
		final JPopupMenu popupMenu = super.getPopupMenu();
		popupMenu.setUI(new BeldatraMenuPopupUI());
		popupMenu.addContainerListener(new PopupContainerListener());
		popupMenu.addPopupMenuListener(new PopupMenuSelectionListener());
		scroller = new FoldingMenuScroller(popupMenu);
		scroller.setIsSystemMenu(true);
		upItem = new MenuScrollerArrowMenuItem(scroller, MenuScrollerArrowMenuItem.MenuIcon.UP, -1);
		upItem.setName("upArrow");
		downItem = new MenuScrollerArrowMenuItem(scroller, MenuScrollerArrowMenuItem.MenuIcon.DOWN, 1);
		downItem.setName("downArrow");
		upItem.setInterval(interval);
		downItem.setInterval(interval);
	}

	/**
	 * Overrides add Menu Item from JMenu and adds the menu item to the menu
	 * components ArrayList and to the popup menu.
	 * 
	 * @param menuItem The JMenuItem to add.
	 * @return The menu item added.
	 */
	public JMenuItem add(final JMenuItem menuItem) {

		addToPopupOnly(menuItem);
		components.remove(menuItem);
		components.add(menuItem);
		return menuItem;
	}

	/**
	 * Overrides add Component in JMenu and adds the component to the menu
	 * components ArrayList and to the popup menu.
	 * 
	 * @param component The component to be added.
	 * @return The component added.
	 */
	public Component add(final Component component) {

		addToPopupOnly(component);
		components.remove(component);
		components.add(component);
		return component;
	}

	/**
	 * Overrides add Component in JMenu and adds the component to the menu
	 * components ArrayList and to the popup menu.
	 * 
	 * @param component The component to be added.
	 * @param index The position of the component to be added in the menu.
	 * @return The component added.
	 */
	public Component add(final Component component, final int index) {
		// try-catch block as super.add expects that the component is there to
		// be added.
		boolean oldValue = userAddedOrRemoved;
		try {
			// userAddedOrRemoved is cleared around every direct popup change, so
			// PopupContainerListener does not copy the same component into components a second
			// time. The old value is restored instead of set to true so nested calls keep the
			// outer state.
			userAddedOrRemoved = false;
			// If super.add throws, the catch restores userAddedOrRemoved and then adds the
			// component at the end through addToPopupOnly.
			super.add(component, index);
			userAddedOrRemoved = oldValue;
		} catch (IllegalArgumentException iae) // handled for inserting separator
		{
			userAddedOrRemoved = oldValue;
			addToPopupOnly(component);
		}
		// The index is checked only after the popup has already changed, so an illegal index
		// leaves the popup and components out of step.
		if ((index > components.size()) || (!((index >= 0) || (index == -1)))) {
			throw new IllegalArgumentException("illegal component position");
		}
		// Removing first and then adding keeps each component in the list only once, even when it
		// is added again.
		components.remove(component);
		if (index > components.size()) {
			throw new IllegalArgumentException("illegal component position");
		}
		if (index == -1) {
			components.add(component); /* appends the menu item. */
		} else {
			components.add(index, component);
		}
		return component;
	}

	/**
	 * Appends a new menu item to the end of the menu which dispatches the
	 * specified Action object.
	 * 
	 * @param text The string that will be displayed
	 *         associated menu item.
	 * @return The new menu item.
	 */
	public JMenuItem add(final String text) {
		final JMenuItem mi = super.add(text);
		LOGGER.trace("Added JMenuItem. May not apply folding for this");
		return mi;
	}

	/**
	 * Appends a new menu item to the end of the menu which dispatches the
	 * specified Action object.
	 * 
	 * @param action The action of the menu item to be added to the menu.
	 * @return The new menu item.
	 */
	public JMenuItem add(final Action action) {
		final JMenuItem mi = super.add(action);
		LOGGER.trace("Added JMenuItem(action). May not apply folding for this");
		return mi;
	}

	/**
	 * Appends a menu separator to the end of the menu.
	 */
	public void addSeparator() {
		add(new JPopupMenu.Separator());
	}

	/**
	 * Adds the components other than menuitem and separator only to the popup
	 * menu. This component is not added to the menu component list.
	 * 
	 * @param comp The component to be added.
	 */
	private void addToPopupOnly(final Component comp) {

		boolean oldValue = userAddedOrRemoved;
		userAddedOrRemoved = false;
		super.add(comp);
		userAddedOrRemoved = oldValue;
	}

	/**
	 * Inserts a menu item into the menu at a given position.
	 * 
	 * @param text The label of the menu item which dispatches the specified
	 *         action.
	 * @param pos The position at which the new menu item
	 *         is to be inserted. A value of 0 inserts the
	 *         item at the beginning of the menu.
	 */
	public void insert(final String text, final int pos) {
		if (pos < 0) {
			throw new IllegalArgumentException("index less than zero.");
		}

		LOGGER.trace("Added JMenuItem(insert(s,pos)). May not apply folding for this");
		final JMenuItem menuItem = new JMenuItem(text);

		boolean oldValue = userAddedOrRemoved;
		userAddedOrRemoved = false;
		super.insert(menuItem, pos);
		userAddedOrRemoved = oldValue;

		// The popup index and the components index can differ. Past the end of components, the
		// helper below appends instead of throwing.
		insert(pos, menuItem);
	}

	/**
	 * Inserts a component into the menu component list at a given position.
	 * 
	 * @param index The position at which the new menu item
	 *            is to be inserted. A value of 0 inserts the
	 *            item at the beginning of the menu.
	 * @param component The component to add.
	 */
	private void insert(final int index, final Component component) {
		if (index < 0) {
			throw new IllegalArgumentException("index less than zero.");
		}

		components.remove(component);

		// An index past the end appends the item instead of throwing, unlike add(Component, int).
		if (index > components.size()) {
			components.add(component);
		} else {
			components.add(index, component);
		}
	}

	/**
	 * Inserts the specified JMenuItem at a given position.
	 * 
	 * @param mi The JMenuItem to add.
	 * @param pos The position at which the new menu item
	 *         is to be inserted. A value of 0 inserts the
	 *         item at the beginning of the menu.
	 * @return The menu item added.
	 */
	public JMenuItem insert(final JMenuItem mi, final int pos) {
		if (pos < 0) {
			throw new IllegalArgumentException("index less than zero.");
		}
		boolean oldValue = userAddedOrRemoved;
		userAddedOrRemoved = false;
		super.insert(mi, pos);
		userAddedOrRemoved = oldValue;
		insert(pos, mi);
		return mi;
	}

	/**
	 * Inserts a JMenuItem, which dispatches the specified Action object, at a
	 * given position.
	 * 
	 * @param action The Action for the menu item to be
	 *          added.
	 * @param position The position at which the Action is to be
	 *          inserted.
	 * @return The menu item inserted.
	 */
	public JMenuItem insert(final Action action, final int position) {
		if (position < 0) {
			throw new IllegalArgumentException("index less than zero.");
		}
		final JMenuItem menuItem = new JMenuItem(action);
		menuItem.setHorizontalTextPosition(javax.swing.JButton.TRAILING);
		menuItem.setVerticalTextPosition(javax.swing.JButton.CENTER);

		boolean oldValue = userAddedOrRemoved;
		userAddedOrRemoved = false;
		super.insert(menuItem, position);
		userAddedOrRemoved = oldValue;

		insert(position, menuItem);
		return menuItem;
	}

	/**
	 * Inserts a separator at the specified position.
	 * 
	 * @param index The position at which the separator is to be
	 *            inserted.
	 */
	public void insertSeparator(final int index) {
		if (index < 0) {
			throw new IllegalArgumentException("index less than zero.");
		}
		JSeparator separator = new JPopupMenu.Separator();

		boolean oldValue = userAddedOrRemoved;
		userAddedOrRemoved = false;
		super.getPopupMenu().insert(separator, index);
		userAddedOrRemoved = oldValue;

		insert(index, separator);
	}

	/**
	 * This method add the separator to the popup at given position.
	 * 
	 * @param separator The separator to add.
	 * @param index The index to add.
	 */
	protected void insert(final JSeparator separator, final int index) {
		boolean oldValue = userAddedOrRemoved;
		userAddedOrRemoved = false;
		super.getPopupMenu().insert(separator, index);
		userAddedOrRemoved = oldValue;

		insert(index, separator);
	}

	/**
	 * Returns the specified item in the menu. Note that this method is unable
	 * to return separators.
	 * 
	 * @param pos The position of the menu item to be
	 *            returned. This index is zero-based. A value of
	 *            0 represents the first menu item.
	 * @return The menu item at the specified position.
	 */
	public JMenuItem getItem(final int pos) {
		if ((pos < 0) || (pos >= components.size())) {
			throw new IllegalArgumentException("invalid index: " + pos);
		} else {
			final Component component = components.get(pos);
			if (component instanceof JMenuItem) {
				return (JMenuItem) component;
			} else {
				return null;
			}
		}
	}

	/**
	 * @param item The menuitem to be removed.
	 */
	public void remove(final JMenuItem item) {
		boolean oldValue = userAddedOrRemoved;
		userAddedOrRemoved = false;
		super.remove(item);
		userAddedOrRemoved = oldValue;
		components.remove(item);
	}

	/**
	 * Removes the component at the specified position from the menu.
	 * 
	 * @param pos An integer specifying the position of the
	 *            component to be removed.
	 */
	public void remove(final int pos) {
		// handled the exception occurred when removing a menu item that is
		// not present in the popup menu.
		boolean oldValue = userAddedOrRemoved;
		try {
			userAddedOrRemoved = false;
			super.remove(pos);
			userAddedOrRemoved = oldValue;
		} catch (IllegalArgumentException iae) {
			userAddedOrRemoved = oldValue;
			LOGGER.trace("Removed component not present in the popup menu" + iae.getMessage());
		} catch (ArrayIndexOutOfBoundsException aiobe) {
			userAddedOrRemoved = oldValue;
			LOGGER.trace("Removed component not present in the popup menu" + aiobe.getMessage());
		}

		// The popup removal above runs before these checks. A bad pos may already have changed the
		// popup, or have been logged and skipped.
		if (pos < 0) {
			throw new IllegalArgumentException("index less than zero.");
		}
		// Bounded by getItemCount, not components.size(), so components.remove can still throw
		// when pos equals the list size.
		if (pos > getItemCount()) {
			throw new IllegalArgumentException("index greater than the number of items.");
		}
		components.remove(pos);
	}

	/**
	 * Removes a component object.
	 * 
	 * @param c The component to be removed from the JMenu
	 */
	public void remove(final Component c) {
		boolean oldValue = userAddedOrRemoved;
		userAddedOrRemoved = false;
		super.remove(c);
		userAddedOrRemoved = oldValue;
		components.remove(c);
	}

	/**
	 * Removes all the menu components.
	 */
	public void removeAll() {
		boolean oldValue = userAddedOrRemoved;
		userAddedOrRemoved = false;
		super.removeAll();
		userAddedOrRemoved = oldValue;
		components.clear();
	}

	// following methods from JMenu were also overridden to work on the
	// menu component list.
	/**
	 * Returns the number of components in the menu.
	 * 
	 * @return The number of components in the menu.
	 */
	public int getMenuComponentCount() {
		return components.size();
	}

	/**
	 * Returns the component at position.
	 * 
	 * @param position The position of the component to be
	 *            returned.
	 * @return The component at position.
	 */
	public Component getMenuComponent(final int position) {
		if ((position >= 0) && (position < components.size())) {
			return components.get(position);
		} else {
			throw new ArrayIndexOutOfBoundsException("No such child: " + position);
		}
	}

	/**
	 * Returns the components of the menu.
	 * 
	 * @return An array of the menu's components.
	 */
	public Component[] getMenuComponents() {
		return components.toArray(new Component[components.size()]);
	}

	/**
	 * This method Specifies whether or not folding enabled.
	 * 
	 * @return The folding flag. 
	 */
	public boolean isEnableFolding() {
		return enableFolding;
	}

	/**
	 * This method Specifies whether or not folding enabled.
	 * @param enable The folding flag.
	 */
	public void setEnableFolding(final boolean enable) {
		enableFolding = enable;
	}

	/**
	 * Implementation of <code>MenuListener</code>.
	 * 
	 */
	private class MenuSelectionListener implements MenuListener {

	    @Override
		public void menuCanceled(final MenuEvent e) {
			// e not used
		}

	    @Override
		public void menuDeselected(final MenuEvent e) {
			// Deselecting always restores the full list, so the next selection starts from a
			// complete popup.
			showAllMenuItems();
		}

	    @Override
		public void menuSelected(final MenuEvent e) {
			// here checks whether the expanded link was pressed or not.
		    if (enableFolding && !FoldingMenuUtilities.isExpandedAlready()
					&& (components.size() > FoldingMenuUtilities.getDefaultVisibleCount())) {
				showFoldedMenuItems();
			} else {
				showAllMenuItems();
			}

			if ((FrameworkCommandProcessor.getInstance().isAppStyle()) && (FloatingAppPanel.getInstance().isVisible())) {
				// The floating panel is hidden only for Menu sources that are not portal popup
				// menus.
				if ((e.getSource() instanceof Menu) && (false == ((Menu)e.getSource()).isPortalPopupMenu())) {
				    FloatingAppPanel.getInstance().setVisible(false);
				}
			}
		}
	}

	/**
	 * Implementation of <code>ContainerListener</code>.
	 * 
	 */
	private class PopupContainerListener implements ContainerListener {
	    @Override
		public void componentAdded(final ContainerEvent e) {
			// when add a Component then the event will be captured and the
			// effect would be immediate.
			// Removing the instance of MenuScrollerArrowMenuItem from the
			// components since its already in the base class as a component
			final Component c = e.getChild();
			// Only outside additions to the popup are mirrored into components. The scroll arrow
			// items are skipped so they never enter the folding list.
			if (userAddedOrRemoved && !(e.getChild() instanceof MenuScrollerArrowMenuItem)) {
				components.add(c);
			}
		}

	    @Override
		public void componentRemoved(final ContainerEvent e) {
			if (userAddedOrRemoved) {
				final Component c = e.getChild();
				components.remove(c);
			}
		}
	}

	/**
	 * Unfolds the menu if the given menu is not currently shown in the
	 * popup menu.
	 * 
	 * @param menu The menu item that is activated.
	 */
	public void unfoldMenus(final Component menu) {
		if (-1 == getPopupMenu().getComponentIndex(menu)) {
			showAllMenuItems();
		}
	}

	/**
	 * Returns an array of MenuElements containing all the submenu items 
	 *     associated with the popup menu for FoldingMenu. 
	 * @return The array of MenuElements.
	 */
	public MenuElement[] getPopupSubElements() {

		MenuElement[] result = null;
		// only components that are menu elements are collected
		Vector tmp = new Vector(10);

		int count = getMenuComponentCount();
		int index = 0;
		Component component = null;

		for (index = 0; index < count; index++) {
			component = getMenuComponent(index);
			if (component instanceof MenuElement) {
				tmp.addElement(component);
			}
		}

		final int size = tmp.size();
		result = new MenuElement[size];
		for (index = 0, count = tmp.size(); index < count; index++) {
			result[index] = (MenuElement) tmp.elementAt(index);
		}
		return result;
	}

	/**
	 * Shows all the menu components.
	 */
	protected void showAllMenuItems() {
		removeToolTip();
		boolean oldValue = userAddedOrRemoved;
		userAddedOrRemoved = false;
		// The popup is cleared without touching components, which stays the full master list that
		// both views are built from.
		super.removeAll();
		userAddedOrRemoved = oldValue;
		
		for (Component component : components) {
			addToPopupOnly(component);
		}

		// For setting navigation menu scroll buttons
		if (getPopupMenu().getComponents().length > scrollcount) {
			setScrollMenuItems();
		}

		validateMenu();
	}

	/**
	 * Removes the tool tip.
	 */
	private void removeToolTip() {
		CommonUtil.hideShowTooltip();
	}

	/**
	 * Shows only the most used components and the always shown ones.
	 */
	private void showFoldedMenuItems() {
		removeToolTip();
		boolean oldValue = userAddedOrRemoved;
		userAddedOrRemoved = false;
		super.removeAll();
		userAddedOrRemoved = oldValue;

		// Copies the list so that the original list keeps its order.
		final List<Component> sortedList = new ArrayList<Component>(components);
		// Sorting a copy leaves components in menu order, which PositionComparator and
		// getSeparatorBetween depend on.
		Collections.sort(sortedList, activityComparator);

		// gets the counts for used menu.
		int usedItemCount = getUsedMenuItemCount(sortedList);

		List<Component> alwaysShownItems = new ArrayList<Component>(10);
		List<Component> listToShow = new ArrayList<Component>(10);

		// empty reference to hold selected menu item temporarily.
		Component menuItem = null;

		// initializes the list size.
		int listSize = sortedList.size();
		int visibleMenuItemCount = getVisibleMenuItemCount();
		// if only one item would be folded, show it as well.
		if (usedItemCount + 1 == visibleMenuItemCount) {
			usedItemCount = visibleMenuItemCount;
		}

		// create the used item list and always shown item list by granting the
		// visibility.
		for (int i = 0; (i < usedItemCount) && (i < listSize); i++) {
			menuItem = sortedList.get(i);

			// invisible items and separators do not count as used items.
			if ((false == menuItem.isVisible()) || (menuItem instanceof JSeparator)) {
				// Skipped items make the loop run further, so invisible items and separators do
				// not use up the quota of shown items.
				usedItemCount++;
			} else if ((menuItem instanceof IActivity) && (((IActivity) menuItem).isAlwaysShown())) {
				alwaysShownItems.add(menuItem);
			} else {
				listToShow.add(sortedList.get(i));
			}
		}

		listToShow.addAll(alwaysShownItems);

		// creates the items list whose Always shown status is true.
		int sortedListSize = sortedList.size();
		// The search resumes at the enlarged usedItemCount, so an always-shown item checked in the
		// loop above is not added again.
		for (int i = usedItemCount; i < sortedListSize; i++) {
			menuItem = sortedList.get(i);
			if ((menuItem instanceof IActivity) && (((IActivity) menuItem).isAlwaysShown())) {
				listToShow.add(menuItem);
			}
		}

		// sorts in the position order again.
		Collections.sort(listToShow, positionComparator);

		// the expand item is needed only if some visible items are folded.
		final boolean showArrowItem = visibleMenuItemCount > listToShow.size();

		// adds separator in the used menu item
		final List<Component> menusWithSeparators = addSeparators(listToShow);

		// adding the menu and resetting the folding flag.
		for (Component component : menusWithSeparators) {
			addToPopupOnly(component);
		}

		if (showArrowItem) {
			addToPopupOnly(getExpandMenuItem());
		}

		validateMenu();
	}

	/**
	 * Returns the number of visible menu components, not counting separators.
	 * 
	 * @return The number of visible menu items.
	 */
	private int getVisibleMenuItemCount() {
		int visibleCount = 0;
		for (Component component : components) {
			if (component.isVisible() && !(component instanceof JSeparator)) {
				visibleCount++;
			}
		}
		return visibleCount;
	}

	/**
	 * This method validates the menu item.
	 */
	private void validateMenu() {
		getPopupMenu().pack();
		getPopupMenu().repaint();
	}

	/**
	 * Returns the used item count from the menu.
	 * 
	 * @param sortedList The menu components sorted by activity.
	 * @return The number of used items.
	 */
	private int getUsedMenuItemCount(final List<Component> sortedList) {
		// initializes the values for used menu items count and default count.
		final int defaultVisibleCount = FoldingMenuUtilities.getDefaultVisibleCount();
		int usedMenuCount = 0;
		// initializes the list size.
		final int listSize = sortedList.size();
		int index = 0;
		Component menuItem = null;
		IActivity activityMenuItem = null;

		// loops thru the list.
		for (; index < listSize; index++) {
			menuItem = sortedList.get(index);
			// the first un-used is the breaking point.
			if (!(menuItem instanceof IActivity)) {
				// The count stops at the first non-activity item, the first always-shown item, or
				// the first item with zero activity. Since the list is sorted by activity,
				// everything after that point is unused.
				usedMenuCount = index;
				break;
			} else {
				activityMenuItem = (IActivity) menuItem;
				if (activityMenuItem.isAlwaysShown() || (activityMenuItem.getActivityCount() <= 0)) {
					usedMenuCount = index;
					break;
				}
			}
		}
		// if index has reached the list size just assign the same.
		if (index == listSize) {
			usedMenuCount = index;
		}

		// At least the default visible count is always shown. For example, with a default of 5 and
		// 2 used items, the result is 5.
		return Math.max(defaultVisibleCount, usedMenuCount);
	}

	/**
	 * Adds the Separator in between the list and returns the new one.
	 * 
	 * @param selectedList Add the Separator in between the
	 *            list.
	 * @return List of components in selected menu including
	 *         the separators.
	 */
	private List<Component> addSeparators(final List<Component> selectedList) {
		final List<Component> foldedList = new ArrayList<Component>(selectedList);

		// empty refs
		Component lowerComp = null;
		Component upperComp = null;
		Component separator = null;

		final int selectedListSize = selectedList.size();
		// Only pairs of neighbours are checked, so a separator is never added before the first
		// item or after the last item.
		for (int i = 0; i < (selectedListSize - 1); i++) {
			// grabs the two successive components
			lowerComp = selectedList.get(i);
			upperComp = selectedList.get(i + 1);

			// if separator is present in between, adds the separator into the
			// new list at appropraite position.
			separator = getSeparatorBetween(lowerComp, upperComp);

			if (null != separator) {
				// The indexOf lookup goes through foldedList, which grows as separators are
				// inserted, so the position is looked up afresh for each pair.
				foldedList.add(foldedList.indexOf(upperComp), separator);
			}
		}

		return foldedList;
	}

	/**
	 * This method returns the separator between the components. If there wont
	 * be any separator present between the two componenets, this method
	 * returns null
	 * @param lowerComp The lower component.
	 * @param upperComp The upper component.
	 * @return The separator between the two components, if any.
	 */
	private Component getSeparatorBetween(final Component lowerComp, final Component upperComp) {
		int lowerIndex = components.indexOf(lowerComp);
		int upperIndex = components.indexOf(upperComp);
		Component separator = null;

		// The separator is taken from the original order between the two items. If several
		// separators lie between them, only the first is used.
		for (int i = (lowerIndex + 1); i < upperIndex; i++) {
			if (components.get(i) instanceof JSeparator) {
				separator = components.get(i);
				break;
			}
		}

		return separator;
	}

	/**
	 * This class is for comparing 2 activity components.
	 */
	private static class ActivityComparator implements Comparator, Serializable {
		/**
		 * Constant serialVersion UID.
		 */
		private static final long serialVersionUID = 1L;

		/**
		 * Compares the two components for the activity count to sort.
		 * @param comp1 IActivity object.
		 * @param comp2 IActivity object.
		 * @return The compared sequence object.
		 */
		public int compare(final Object comp1, final Object comp2) {
			// if none of them is implemented on any for this interface.
			final boolean isNotForIActivityType = !(comp1 instanceof IActivity) && !(comp2 instanceof IActivity);
			// This ordering puts items with higher activity first and always-shown items last,
			// with non-activity items before always-shown ones. Items that are not IActivity
			// compare equal to each other.
			if (isNotForIActivityType) {
				return 0;
			} else if (!(comp1 instanceof IActivity)) // only one of them is
			// implemented for this
			// interface.
			{
				if (((IActivity) comp2).isAlwaysShown()) {
					return -1;
				} else {
					return 1;
				}
			} else if (!(comp2 instanceof IActivity)) {
				if (((IActivity) comp1).isAlwaysShown()) {
					return 1;
				} else {
					return -1;
				}
			} else {
				if ((((IActivity) comp1).isAlwaysShown()) && (!((IActivity) comp2).isAlwaysShown())) {
					return 1;
				}
				if ((!((IActivity) comp1).isAlwaysShown()) && (((IActivity) comp2).isAlwaysShown())) {
					return -1;
				}
				if (((((IActivity) comp1).isAlwaysShown()) && (((IActivity) comp2).isAlwaysShown()))) {
					return 0;
				}
			}

			// assigning the return value if the Activity item's Always shown is
			// false for both the items.
			final int activityCount1 = ((IActivity) comp1).getActivityCount();
			final int activityCount2 = ((IActivity) comp2).getActivityCount();

			if (activityCount1 < activityCount2) {
				return 1;
			} else if (activityCount1 > activityCount2) {
				return -1;
			} else {
				return 0;
			}

		}

	}

	/**
	 * This class is for comparing 2 activity components for the position count.
	 */
	private class PositionComparator implements Comparator {
		/**
		 * orders the components based on its position in the menu.
		 * @param comp1 IActivity object.
		 * @param comp2 IActivity object.
		 * @return The comparison order value of the compared components.
		 */
		public int compare(final Object comp1, final Object comp2) {
			// Ordering follows the index in components. An item not in components gets index -1
			// and sorts first.
			final int index1 = components.indexOf(comp1);
			final int index2 = components.indexOf(comp2);

			if (index1 < index2) {
				return -1;
			} else if (index1 > index2) {
				return 1;
			} else {
				return 0;
			}
		}

	}

	/**
	 * Returns the link item that unfolds the hidden menu items, creating it
	 * on first use.
	 * @return The Expand menu item.
	 */
	public JMenuItem getExpandMenuItem() {
		if (null != expandMenuItem) {
			return expandMenuItem;
		}
		expandMenuItem = new FoldingMenuItem() {
			/**
			 * Constant serialVersion UID.
			 */
			private static final long serialVersionUID = 1L;

			@Override
			public void menuSelectionChanged(final boolean isIncluded) {
				super.menuSelectionChanged(isIncluded);

				// When the link is moused over, action will be taken and all
				// the unfolded menu items will be shown.
				final ExpandMenuItemUI menuItemUI = (ExpandMenuItemUI) FoldingMenu.this.expandMenuItem.getUI();
				// Hovering the link while the mouse-over state is active does nothing here.
				// Otherwise, selecting the link unfolds the menu and marks it expanded, so
				// menuSelected stops folding.
				if (isIncluded) {
					if (menuItemUI.isMouseOver()) {
						return;
					}

					FoldingMenu.this.showAllMenuItems();
					FoldingMenuUtilities.setExpanded(true);
				} else {
					menuItemUI.stopTimer();
				}
			}
		};
		expandMenuItem.setUI(new ExpandMenuItemUI());
		expandMenuItem.setName("ExpandMenuItem");

		final ImageIcon icon = (ImageIcon) UIManager.get("Menu.downArrow");
		final JLabel lbl = new JLabel();
		lbl.setIcon(icon);

		// A width of 1 leaves the width to the other items in the popup. Only the height is fixed,
		// at 24.
		expandMenuItem.setPreferredSize(new Dimension(1, DEFAULT_HEIGHT));
		expandMenuItem.setLayout(new FlowLayout());
		expandMenuItem.add(lbl);
		expandMenuItem.setToolTipText(FoldingMenuUtilities.getResourceBundle().getString("Expand"));

		return expandMenuItem;
	}

	@Override
	public int getActivityCount() {
		// A submenu reports the largest activity count among its child items, so it sorts like its
		// most used child. With no activity children it reports 0.
		int size = components.size();
		int maximumActivityCount = 0;
		Component menuItem = null;
		int activityCount = 0;

		for (int i = 0; i < size; i++) {
			menuItem = components.get(i);
			if (menuItem instanceof IActivity) {
				activityCount = ((IActivity) menuItem).getActivityCount();
				if (activityCount > maximumActivityCount) {
					maximumActivityCount = activityCount;
				}
			}
		}

		return maximumActivityCount;
	}

	@Override
	public boolean isAlwaysShown() {
		return false;
	}

	@Override
	public void setActivityCount(final int activityCount) {
		// Now the count is calculated using the components. Not needed as using
		// the sub menu items
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		// not used, as the sub menu items are used to retrieve the count
	}

	/**
	 * Implementation of <code>PopupMenuListener</code>.
	 * 
	 */
	private class PopupMenuSelectionListener implements PopupMenuListener {

	    @Override
		public void popupMenuCanceled(final PopupMenuEvent e) {
			FoldingMenuItem.hideShortcutPopupMenu();
		}

	    @Override
		public void popupMenuWillBecomeInvisible(final PopupMenuEvent e) {
			FoldingMenuItem.hideShortcutPopupMenu();
		}

	    @Override
		public void popupMenuWillBecomeVisible(final PopupMenuEvent e) {
			// e not used
		}
	}
	
	private HashMap<Integer, Component> invisibleMenus = new HashMap<Integer, Component>();

	private void setScrollMenuItems() {
		if (null != menuItems) {
			menuItems.clear();
		} else {
			menuItems = new ArrayList<Component>();
		}
		
		int menuHeight = 0;
		Component comp = null;
		int width = 0;
		for (int i = 0; i < components.size(); i++) {
			comp = components.get(i);
			if (comp.isVisible()) {
				menuItems.add(comp);
				// The first visible JMenuItem sets the row height that the separators are padded
				// to.
				if ((menuHeight == 0) && (comp instanceof JMenuItem)) {
					menuHeight = comp.getPreferredSize().height;
				}
				width = Math.max(width, comp.getPreferredSize().width);
			} else {
				// Invisible items are remembered by their index in components, so refreshMenuItems
				// can put them back at the same place.
				invisibleMenus.put(i, components.get(i));
			}
		}
		
		if (scroller.needScrollMenuItems()) {
			int height = 0;
			int realHeight = scroller.getScreenHeightWithOutTaskbar();
			

			int tmpScrollCount = 0;
			JPopupMenu popupMenu = this.getPopupMenu();
			Insets insets = popupMenu.getInsets();
			for (Component temp : menuItems) {
				height += ((JComponent) temp).getPreferredSize().height;
				if (temp instanceof JSeparator) {
					// A separator counts as a full item height, so the cut-off leaves space for
					// it. For example, with a menuHeight of 23 and a separator height of 5, the
					// separator adds 5 + 18 = 23.
					int remainheight = (menuHeight - temp.getPreferredSize().height);
					height = height + remainheight;
				}
				
				// The limit is the usable screen height minus a 30 pixel margin and the popup
				// insets. scrollcount becomes the number of items that fit before it.
				if(height > (realHeight - 30 - insets.top - insets.bottom)) {
					scrollcount = tmpScrollCount;
					break;
				}
				tmpScrollCount++;
			}
			
			// Set the Popup UI
			popupUI = popupMenu.getUI();
			layout = popupMenu.getLayout();
			popupBorder = popupMenu.getBorder();

			popupMenu.setUI(new MenuScrollerPopupMenuUI());
			popupMenu.setLayout(new MenuScrollerPopupMenuLayout(scroller,
			        getPopupMenu(), 1, width));
			popupMenu.setBorder(new MenuScrollerPopupMenuBorder());
			LOGGER.info("Too many menus... Need to show scroll buttons with default visible count :" + scrollcount);
			refreshMenuItems();
		}
	}

	private int systemMenuHeight = 44;
	
	private void refreshMenuItems() {
		
		try {
			
			if (null == menuItems) {
				return;
			}
			
			firstIndex = Math.max(0, Math.min(firstIndex, menuItems.size() - scrollcount));
			upItem.setEnabled(firstIndex > 0);
			boolean showBelow = firstIndex + scrollcount < menuItems.size();
			downItem.setEnabled(showBelow);
			
			if (menuItems.size() > 0) {

				// This is the overridden removeAll, so components is cleared here and rebuilt
				// below from menuItems in popup order, with the items outside the scroll window
				// appended around the visible block.
				removeAll();
				getPopupMenu().add(upItem);
				// Items scrolled off the top are kept only in components, not in the popup, so
				// they still count as menu components.
				for (int i = 0; i < firstIndex; i++) {
					components.add(menuItems.get(i));
				}
				
				// Shows scrollcount items starting at firstIndex; if fewer than firstIndex +
				// scrollcount items exist, only the remaining items are shown.
				for (int i = firstIndex; (i < scrollcount + firstIndex) && (i < menuItems.size()); i++) {
					getPopupMenu().add(menuItems.get(i));
				}
				
				getPopupMenu().add(downItem);
				for (int i = scrollcount + firstIndex; i < menuItems.size(); i++) {
					components.add(menuItems.get(i));
				}
				
				//Set invisible menus
				for (Map.Entry<Integer, Component> entry : invisibleMenus.entrySet()) {
					if (entry.getKey() > (components.size() - 1)) {
						components.add(entry.getValue());
					} else {
						components.add(entry.getKey(), entry.getValue());
					}
				}
				// Cleared after use so the next setScrollMenuItems collects hidden items afresh
				// without keeping stale ones.
				invisibleMenus.clear();
				
				// For adjusting Navigation arrow width to menu items
				JComponent parent = (JComponent) upItem.getParent();
				getPopupMenu().pack();
				parent.revalidate();
				parent.repaint();
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			LOGGER.debug("Iview handled array index exception", e);
		}
	}


	
	private class FoldingMenuScroller extends MenuScroller {

		public FoldingMenuScroller(JPopupMenu menu1) {
	        super(menu1);
        }

		@Override
        public void setMenuItems() {
			// Recomputes the scroll setup only when the popup holds more components than the
			// current scrollcount.
			if (FoldingMenu.this.getPopupMenu().getComponents().length > FoldingMenu.this.scrollcount) {
				FoldingMenu.this.setScrollMenuItems();
			}
        }

		@Override
        public void resetMenuItems() {
			// Each saved value is restored only once and then cleared, so a repeated reset without
			// a new setup does nothing.
			if (null != FoldingMenu.this.popupUI) {
				FoldingMenu.this.getPopupMenu().setUI(FoldingMenu.this.popupUI);
				FoldingMenu.this.popupUI = null;
			}

			if (null != FoldingMenu.this.layout) {
				FoldingMenu.this.getPopupMenu().setLayout(FoldingMenu.this.layout);
				FoldingMenu.this.layout = null;
			}

			if (null != FoldingMenu.this.popupBorder) {
				FoldingMenu.this.getPopupMenu().setBorder(FoldingMenu.this.popupBorder);
				FoldingMenu.this.popupBorder = null;
			}
		}

		@Override
		public boolean needScrollMenuItems() {
			if (FoldingMenu.this.getPopupMenu().getComponentCount() > FoldingMenu.this.scrollcount) {
				boolean needScrollItems = false;
				
				int height = 0;
				int realHeight = 0;
				
				// Under Webswing the available height comes from the main frame instead of the
				// screen. In both cases a fixed allowance for the system menu is subtracted.
				if (WebSwingUtil.isRunningInWebswing()) {
					realHeight = FrameworkUtilities.getMainFrame().getHeight() - FoldingMenu.this.systemMenuHeight;
				} else {
					realHeight = ScreenToolKit.getScreenHeight() - FoldingMenu.this.systemMenuHeight;
				}
				
				// Without a recorded item list there is nothing to measure, so no scrolling is
				// needed.
				if (null != FoldingMenu.this.menuItems) {
					for (Component temp : FoldingMenu.this.menuItems) {
						height += ((JComponent) temp).getPreferredSize().height;
						if (height > realHeight) {
							needScrollItems = true;
							break;
						}
					}
				} else {
					return false;
				}
				
				return needScrollItems;
			}
			return false;
		}

		@Override
        public void updateLastVisibleIndex(int increment) {
			FoldingMenu.this.firstIndex += increment;
        }

		@Override
        public void refreshMenu() {
			FoldingMenu.this.refreshMenuItems();
        }

		@Override
		public Component[] getVisibleMenuItems() {
			// This throws when scrolling has never been set up, because menuItems is still null.
			return FoldingMenu.this.menuItems.toArray(new Component[0]);
		}
		
	}
	
	
	/**
	 * For OSGI resource cleanup.
	 */
	public void cleanupWhileOSGIExit() {
		// After this, any folding sort would fail on the null comparators.
		activityComparator = null;
		positionComparator = null;
	}
}
