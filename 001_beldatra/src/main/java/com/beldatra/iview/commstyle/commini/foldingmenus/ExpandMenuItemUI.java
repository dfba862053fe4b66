/*
 * Gives the expand entry of a folded menu its behaviour: clicking it, releasing the mouse on it,
 * or hovering over it for 2100 ms makes the owning FoldingMenu show all its items. The owning menu
 * is reached through the item's parent popup and that popup's invoker. Hovering starts a one-shot
 * Swing timer that mouseExited or stopTimer cancels. An open shortcut popup blocks the timed
 * expansion, while a release hides it first, and both of these paths set the shared expanded flag
 * in FoldingMenuUtilities.
 */
package com.beldatra.iview.commstyle.commini.foldingmenus;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.Timer;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicMenuItemUI;

/**
 * <p>
 * The class ExpandMenuItemUI is implemented for the menu item that expands a
 * folded menu to show all of its items.
 * 
 */

class ExpandMenuItemUI extends BasicMenuItemUI {

	/**
	 * A new timer is made on each mouse entry, and this field is shared by the handler and
	 * stopTimer.
	 */
	private Timer expandMenuTimer = null;

	private static final int TWO_SEC = 2100;

	private boolean mouseOver = false;

	public static ComponentUI createUI(JComponent c) {
		return new ExpandMenuItemUI();
	}

	@Override
	protected MouseInputListener createMouseInputListener(JComponent c) {
		return new MouseInputHandler();
	}

	@Override
	protected void doClick(MenuSelectionManager msm) {
		MenuElement path[] = msm.getSelectedPath();
		int lastElement = path.length - 1;

		// The last element of the selected path is this item, and the invoker of its parent popup
		// is the FoldingMenu to expand.
		FoldingMenuItem menuItem = (FoldingMenuItem) path[lastElement].getComponent();
		JPopupMenu jp = (JPopupMenu) menuItem.getParent();
		FoldingMenu menu = (FoldingMenu) jp.getInvoker();

		menu.showAllMenuItems();
	}

	private class MouseInputHandler extends BasicMenuItemUI.MouseInputHandler {

		/**
		 * <p>
		 * Hides the shortcut popup, stops the expand timer and shows all
		 * items of the folded menu.
		 * </p>
		 */

		@Override
		public void mouseReleased(MouseEvent e) {
			if (FoldingMenuItem.isShortcutVisible()) {
				FoldingMenuItem.hideShortcutPopupMenu();
			}

			if (expandMenuTimer.isRunning()) {
				expandMenuTimer.stop();
			}

			FoldingMenuItem menuItem = (FoldingMenuItem) e.getSource();
			JPopupMenu jp = (JPopupMenu) menuItem.getParent();
			FoldingMenu menu = (FoldingMenu) jp.getInvoker();
			menu.showAllMenuItems();

			FoldingMenuUtilities.setExpanded(true);
		}

		@Override
		public void mouseEntered(MouseEvent e) {

			mouseOver = true;
			FoldingMenuItem menuItem = (FoldingMenuItem) e.getSource();
			JPopupMenu jp = (JPopupMenu) menuItem.getParent();
			final FoldingMenu menu = (FoldingMenu) jp.getInvoker();

			MenuSelectionManager manager = MenuSelectionManager.defaultManager();
			// Selecting this item's path keeps it highlighted while the pointer rests on it.
			manager.setSelectedPath(getPath());

			expandMenuTimer = new Timer(TWO_SEC, new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					// While a shortcut popup is open the timed expansion does nothing, so
					// mouseOver stays true.
					if (!FoldingMenuItem.isShortcutVisible()) {
						mouseOver = false;
						menu.showAllMenuItems();
						FoldingMenuUtilities.setExpanded(true);
					}
				}
			});

			expandMenuTimer.start();
			expandMenuTimer.setRepeats(false);

		}

		@Override
		public void mouseExited(MouseEvent e) {
			mouseOver = false;
			expandMenuTimer.stop();
			super.mouseExited(e);

		}

	}

	public boolean isMouseOver() {
		return mouseOver;
	}

	protected void stopTimer() {
		// Lets the owner cancel a pending hover expansion; the null check covers calls made before
		// any mouse entry has created the timer.
		mouseOver = false;

		if (null != expandMenuTimer && expandMenuTimer.isRunning()) {
			expandMenuTimer.stop();
		}

	}

}
