package com.beldatra.iview.framework;

import com.beldatra.iview.framework.windowmanagement.windowtabbed.WindowTabbedItem;
import com.beldatra.iview.util.ReflectionUtilities;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.AWTEventListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.WeakHashMap;

import javax.swing.JList;
import javax.swing.JRootPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.JViewport;
import javax.swing.table.JTableHeader;

/**
 * GlobalRightClickHandler.
 */
public final class GlobalRightClickHandler implements AWTEventListener {

	// Logger
	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy
	        .getLogger(GlobalRightClickHandler.class, "IVIEW");

	// Instance of the singleton class.
	private static GlobalRightClickHandler instance = null;

	/**
	 * Shared placeholder value; only the keys of maskCompMap matter.
	 */
	private static final Object NULL_VAL = new Object();

	/**
	 * Weak keys let masked components be collected without an explicit remove.
	 */
	private WeakHashMap<Component, Object> maskCompMap = new WeakHashMap<Component, Object>(10);

	/**
	 * Constructor of GlobalRightClickHandler class.
	 */
	private GlobalRightClickHandler() {
	}

	/**
	 * Singleton method.
	 * 
	 * @return <code>GlobalRightClickHandler</code>
	 * The singleton instance of the GlobalRightClickHandler class.
	 */
	public static GlobalRightClickHandler getInstance() {
		// Lazy creation without locking; callers are expected to use a single thread such as the
		// event thread.
		if (null == instance) {
			instance = new GlobalRightClickHandler();
		}
		return instance;
	}

	/**
	 * Set up mask component.
	 * 
	 * @param comp
	 *            If the comp is netted,the system will not receive any event.
	 */
	public void setMaskComponent(Component comp) {
		// Unlike removeMaskComponent, this put is not synchronized on the map.
		maskCompMap.put(comp, NULL_VAL);
	}

	/**
	 * Remove mask component.
	 * 
	 * @param comp
	 *            Remove this added component from maskCompMap
	 */
	public void removeMaskComponent(Component comp) {
		synchronized (maskCompMap) {
			if (maskCompMap.containsKey(comp)) {
				maskCompMap.remove(comp);
			}
		}

	}

	/**
	 * Handle the event dispatched.
	 * 
	 * @param event
	 *            The event dispatched.
	 */
	public void eventDispatched(AWTEvent event) {
		if (event instanceof KeyEvent) {
			KeyEvent keyEvent = (KeyEvent) event;
			if (isRightClickPopupMenuKey(keyEvent)) {
				performGlobalRightClick(keyEvent);
			}
		}

	}

	/**
	 * To determine this event if is right click event
	 * 
	 * @param keyEvent
	 *            The event dispatched.
	 * @return boolean
	 * The value(i.g.true) if this event is right click event.
	 */
	public static boolean isRightClickPopupMenuKey(KeyEvent keyEvent) {

		// Menu right click or F10 right click.
		if ((keyEvent.getID() == KeyEvent.KEY_PRESSED
		        && KeyEvent.VK_CONTEXT_MENU == keyEvent.getKeyCode())
		        || (keyEvent.isShiftDown() && KeyEvent.VK_F10 == keyEvent.getKeyCode())) {
			return true;
		}
		return false;

	}

	/**
	 * To perform this event is right click event
	 * 
	 * @param event
	 *            The event dispatched.
	 */
	private void performGlobalRightClick(KeyEvent event) {
		Component focusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
		// Can not find focusOwner and return directly.
		if (null == focusOwner || focusOwner instanceof JRootPane) {
			return;
		}
		if (maskCompMap.containsKey(focusOwner)) {
			return;
		}
		Point point = focusOwner.getLocationOnScreen();
		// Default position is the component's centre in screen coordinates, e.g. origin (100,50)
		// with size 40x20 gives (120,60).
		int pointX = point.x + focusOwner.getWidth() / 2;
		int pointY = point.y + focusOwner.getHeight() / 2;
		boolean screenCoords = true;

		if (focusOwner instanceof JTable) {
			JTable table = (JTable) focusOwner;
			int[] rows = table.getSelectedRows();
			int[] columns = table.getSelectedColumns();
			// When every row and column is selected, the menu goes to the viewport's top-left view
			// position; the parent must be a JViewport or the cast fails.
			if (rows.length == table.getRowCount()
			        && columns.length == table.getColumnCount()) {
				// Get currently visible top left position of the whole table.
				JViewport viewport = (JViewport) table.getParent();
				Point pt = viewport.getViewPosition();
				point = pt;
			} else {
				// Set pop up menu at the center of the selected cell in table.
				int row = table.getSelectedRow();
				int column = table.getSelectedColumn();
				Rectangle cellRect = table.getCellRect(row, column, false);
				point = new Point(cellRect.x + cellRect.width / 2, cellRect.y + cellRect.height / 2);
			}
			// Table and header positions are in component coordinates, whereas the default and
			// tabbed-pane ones are screen coordinates.
			pointX = point.x;
			pointY = point.y;
			screenCoords = false;
		} else if (focusOwner instanceof JTabbedPane) {
			JTabbedPane pane = (JTabbedPane) focusOwner;
			// Set pop up menu at currently selection tab of tabbed pane.
			Rectangle bounds = pane.getBoundsAt(pane.getSelectedIndex());
			pointX = point.x + bounds.x + bounds.width / 2;
			pointY = point.y + bounds.y + bounds.height / 2;
		} else if (focusOwner instanceof JTableHeader) {
			JTableHeader header = (JTableHeader) focusOwner;
			// Get selection head column index.
			int index = ((Integer) ReflectionUtilities.getFieldByObject(header.getUI(),
			        "selectedColumnIndex")).intValue();
			Rectangle headerRect = header.getHeaderRect(index);
			point = new Point(headerRect.x + headerRect.width / 2, headerRect.y + headerRect.height
			        / 2);
			pointX = point.x;
			pointY = point.y;
			screenCoords = false;

		} else if (focusOwner instanceof JList) {
			JList list = (JList) focusOwner;
			int row = list.getSelectedIndex();
			// Empty selection shows no menu at all.
			if (-1 == row) {
				return;
			}
			list.ensureIndexIsVisible(row);
			Rectangle cellRect = list.getCellBounds(row, row);
			// If the cell bounds are null, the screen-centre default is kept.
			if (null != cellRect) {
				point = new Point(cellRect.x + cellRect.width / 2, cellRect.y + cellRect.height / 2);
				pointX = point.x;
				pointY = point.y;
				screenCoords = false;
			}
		}
		// showPopupMenu expects component coordinates for these components.
		if (screenCoords && !(focusOwner instanceof WindowTabbedItem)
		        && !(focusOwner instanceof JTextPane)) {
			pointX -= point.x;
			pointY -= point.y;
		}

		showPopupMenu(focusOwner, pointX, pointY);

	}

	/**
	 * Show the popup menu of the component; public so other modules can use it.
	 * 
	 * @param comp
	 *            The showPopupMenu component.
	 * @param menuX
	 *            The menu position X value.
	 * @param menuY
	 *            The menu position Y value.
	 */
	public void showPopupMenu(Component comp, int menuX, int menuY) {
		// Make sure the component has the focus before showing the popup menu.
		if (null != comp && false == comp.hasFocus()) {
			comp.requestFocusInWindow();
		}

		// For components other than WindowTabbedItem and JTextPane the coordinates are passed
		// unchanged; for those two they are converted from screen to component-relative by
		// subtracting the location on screen.
		if (!(comp instanceof WindowTabbedItem) && !(comp instanceof JTextPane)) {
			// A synthetic right-button click with popupTrigger true lets the component's own mouse
			// handling open its menu.
			MouseEvent mevent = new MouseEvent(comp, MouseEvent.MOUSE_CLICKED, new Date().getTime(),
			        InputEvent.BUTTON3_DOWN_MASK, menuX, menuY, 1, true, MouseEvent.BUTTON3);
			comp.dispatchEvent(mevent);
		} else {
			MouseEvent mevent = new MouseEvent(comp, MouseEvent.MOUSE_CLICKED, new Date().getTime(),
			        InputEvent.BUTTON3_DOWN_MASK, menuX - comp.getLocationOnScreen().x, menuY
			                - comp.getLocationOnScreen().y, 1, true, MouseEvent.BUTTON3);
			comp.dispatchEvent(mevent);
		}

	}

}
