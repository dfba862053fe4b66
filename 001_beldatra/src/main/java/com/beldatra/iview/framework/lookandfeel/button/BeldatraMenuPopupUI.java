/*
 * When a popup is opened from a FoldingMenu, replaces all of its menu-key handling with a
 * FoldingMenuKeyListener that reads elements from that menu. Each popup gets its own delegate and
 * so its own listener field.
 */
package com.beldatra.iview.framework.lookandfeel.button;

import com.beldatra.iview.commstyle.commini.foldingmenus.FoldingMenu;
import com.beldatra.iview.commstyle.commini.foldingmenus.FoldingMenuKeyListener;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.MenuElement;
import javax.swing.event.MenuKeyListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicPopupMenuUI;

public class BeldatraMenuPopupUI extends BasicPopupMenuUI {
	FoldingMenuKeyListener menuKeyListener = null;

	public static ComponentUI createUI(JComponent comp) {
		return new BeldatraMenuPopupUI();
	}

	protected void installListeners() {
		super.installListeners();
		final Component invoker = popupMenu.getInvoker();
		// The invoker is read once, at install time; popups from any other invoker keep Basic key
		// handling.
		if (invoker instanceof FoldingMenu) {
			// replace the default key handling with one that navigates the folding menu's elements
			MenuKeyListener[] menuKeyListeners = popupMenu.getMenuKeyListeners();
			// This also removes the listeners super.installListeners just added, so the folding
			// listener is the only one left.
			for (MenuKeyListener mkl : menuKeyListeners) {
				popupMenu.removeMenuKeyListener(mkl);
			}
			menuKeyListener = new FoldingMenuKeyListener() {
				public MenuElement[] getPopupSubElements() {
					return ((FoldingMenu) invoker).getPopupSubElements();
				}
			};
			popupMenu.addMenuKeyListener(menuKeyListener);
		}
	}

	protected void uninstallListeners() {
		super.uninstallListeners();
		if (null != menuKeyListener) {
			popupMenu.removeMenuKeyListener(menuKeyListener);
			// Clearing the field lets a later install create a fresh listener.
			menuKeyListener = null;
		}
	}
}
