package com.beldatra.iview.commstyle.commini.foldingmenus;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.UIManager;
import javax.swing.event.MenuKeyEvent;
import javax.swing.event.MenuKeyListener;

/**
 * The FoldingMenuKeyListener class is an abstract class that extends from
 * MenuKeyListener. It handles the keyboard events pertaining to folding menu.
 */
public abstract class FoldingMenuKeyListener implements MenuKeyListener {
	private MenuElement openedMenu = null;

	public abstract MenuElement[] getPopupSubElements();

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.event.MenuKeyListener#menuKeyPressed(javax.swing.event.
	 * MenuKeyEvent)
	 */
	public void menuKeyPressed(MenuKeyEvent e) {
		char keyChar = e.getKeyChar();
		// Only letters and digits are mnemonic candidates; arrow keys just close the shortcut
		// popup and let normal navigation run.
		if (!Character.isLetterOrDigit(keyChar)) {
			// Not a shortcut key
			boolean isDirectionKeys = (KeyEvent.VK_UP == e.getKeyCode() || KeyEvent.VK_DOWN == e.getKeyCode()
					|| KeyEvent.VK_LEFT == e.getKeyCode() || KeyEvent.VK_RIGHT == e.getKeyCode());
			if (isDirectionKeys) {
				FoldingMenuItem.hideShortcutPopupMenu();
			}

			return;
		}

		MenuSelectionManager manager = e.getMenuSelectionManager();

		MenuElement[] items = getPopupSubElements();

		// A null element list leaves the key unhandled.
		if (null == items) {
			return;
		}

		JMenuItem item = null;

		int firstMatchIndex = -1;
		int presentIndex = -1;
		int matchCount = 0;
		int[] indexes = null;
		int mnemonic = 0;
		boolean isChar = false;
		boolean itemEnabledVisible = false;
		boolean itemValid = false;

		for (int index = 0; index < items.length; index++) {
			if (false != items[index] instanceof JMenuItem) {
				item = (JMenuItem) items[index];
				mnemonic = item.getMnemonic();

				// Mnemonics are compared case-insensitively, so 'A' and 'a' match the same item.
				isChar = (lower(keyChar) == lower((char) mnemonic));
				itemEnabledVisible = item.isEnabled() && item.isVisible();

				itemValid = itemEnabledVisible && isChar;

				if (itemValid) {
					if (item instanceof FoldingMenu) {
						((FoldingMenu) item).unfoldMenus((Component) items[index]);
					}

					if (matchCount == 0) {
						firstMatchIndex = index;
						matchCount++;
					} else {
						if (null == indexes) {
							// Sized to the element count, so every matching index fits; slot 0
							// keeps the first match found before the array existed.
							indexes = new int[items.length];
							indexes[0] = firstMatchIndex;
						}
						indexes[matchCount++] = index;

					}
				}

				if (item.isArmed() || (item instanceof JMenu && item.isSelected())) {
					// Records the match position of the currently armed or open item, so the next
					// key press cycles on from it.
					presentIndex = matchCount - 1;
				}

			}
		}

		if (matchCount > 1 && indexes != null) {
			MenuElement[] path = e.getPath();
			// Cycles to the next match, wrapping round; e.g. with 3 matches and the second armed
			// (presentIndex 1) the third is selected, then the first.
			int index = (presentIndex + 1) % matchCount;
			MenuElement newItem = items[indexes[index]];

			MenuElement[] newPath = new MenuElement[path.length + 1];
			System.arraycopy(path, 0, newPath, 0, path.length);
			newPath[path.length] = newItem;
			manager.setSelectedPath(newPath);
			e.consume();
		} else if (1 == matchCount) {
			item = (JMenuItem) items[firstMatchIndex];
			if (item instanceof JMenu) {
				// A single matching submenu is opened on key release rather than now.
				openedMenu = item;
			} else if (item.isEnabled()) {
				// The selection path is cleared before clicking so the menu closes before the
				// item's action runs.
				manager.clearSelectedPath();
				item.doClick();
			}
			e.consume();
		} else if (0 == matchCount) {
			return;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.event.MenuKeyListener#menuKeyTyped(javax.swing.event.
	 * MenuKeyEvent)
	 */
	public void menuKeyTyped(MenuKeyEvent e) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.event.MenuKeyListener#menuKeyReleased(javax.swing.event.
	 * MenuKeyEvent)
	 */
	public void menuKeyReleased(MenuKeyEvent menuKeyEvent) {
		if (openedMenu == null) {
			return;
		}

		// Set only by menuKeyPressed, which stores JMenu instances, so the cast holds.
		JPopupMenu subpopup = ((JMenu) openedMenu).getPopupMenu();

		MenuElement[] submenuElems = null;
		if (openedMenu instanceof FoldingMenu) {
			submenuElems = ((FoldingMenu) openedMenu).getPopupSubElements();
		} else {
			submenuElems = subpopup.getSubElements();
		}

		// Searches from index 0 for the first visible, navigable child to select inside the opened
		// submenu.
		MenuElement subitem = findEnabledChild(submenuElems, -1, true);

		ArrayList<MenuElement> lst = new ArrayList<MenuElement>(Arrays.asList(menuKeyEvent.getPath()));
		lst.add(openedMenu);
		lst.add(subpopup);
		if (subitem != null) {
			lst.add(subitem);
		}
		MenuElement[] newPath = lst.toArray(new MenuElement[lst.size()]);
		MenuSelectionManager.defaultManager().setSelectedPath(newPath);
		menuKeyEvent.consume();
		// Cleared so a later key release does not reopen the same submenu.
		openedMenu = null;

	}

	/**
	 * Returns the char after converting it to lower.
	 * 
	 * @param keyChar
	 *            - char to be lower cased.
	 * @return char - lower cased character that is supplied as the input
	 */
	private char lower(char keyChar) {
		return Character.toLowerCase(keyChar);
	}

	/**
	 * Method Description:This method returns the first MenuElement between the
	 * indexes from and to of the MenuElement array supplied as input. The
	 * element must be visible and enabled if disabledAreNavigable property is
	 * false so that it will be used for navigation.
	 * 
	 * @param elements
	 *            MenuElement array from which the MenuElement needs to be
	 *            returned.
	 * @param from
	 *            Index in the MenuElement array specified as input from where
	 *            the MenuElement search should begin.
	 * @param to
	 *            Last index to be searched.
	 * @return MenuElement that is enabled and visible.
	 */
	private static MenuElement nextEnabledChild(MenuElement[] elements, int from, int to) {
		// When the look and feel allows it, disabled items count as navigable too.
		boolean disAreNavigable = UIManager.getBoolean("MenuItem.disabledAreNavigable");
		// Both bounds are inclusive; an empty range such as from greater than to returns null.
		for (int index = from; index <= to; index++) {
			if (elements[index] != null) {
				Component comp = elements[index].getComponent();
				if (null != comp) {
					boolean compIsEnabled = comp.isEnabled() || disAreNavigable;
					if (compIsEnabled && comp.isVisible()) {
						return elements[index];
					}
				}
			}
		}
		return null;
	}

	/**
	 * Method Description:This method finds the first navigable MenuElement after
	 * the index from of the MenuElement array supplied as input, wrapping round
	 * to the start of the array. The element must be visible and enabled if
	 * disabledAreNavigable property is false so that it will be used for
	 * navigation.
	 * 
	 * @param elements
	 *            MenuElement array from which the MenuElement needs to be
	 *            returned.
	 * @param from
	 *            Index in the MenuElement array after which the search should
	 *            begin.
	 * @param forward
	 *            Not used.
	 * @return MenuElement that is enabled and visible.
	 */
	private static MenuElement findEnabledChild(MenuElement[] elements, int from, boolean forward) {
		MenuElement retMenuElem = null;
		retMenuElem = nextEnabledChild(elements, from + 1, elements.length - 1);
		
		if(null == retMenuElem){
			// Wraps round to the elements before the start index; with from -1 this range is
			// empty.
			retMenuElem = nextEnabledChild(elements, 0, from - 1);
		}
		
		return retMenuElem;
	}
}
