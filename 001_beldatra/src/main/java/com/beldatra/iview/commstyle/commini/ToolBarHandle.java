package com.beldatra.iview.commstyle.commini;

import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.templates.toolbar.Toolbar;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.MouseInputAdapter;

/**
 * <p> Represents the swing handler component for the toolgroup of iView framework
 * </p>
 */
public class ToolBarHandle extends JComponent {

	/**
	 * <code>serialVersionUID</code> The serial version unique ID variable
	 */
	private static final long serialVersionUID = 67946035829958238L;

	/**
	 * The UI identifier
	 */
	private static final String UI_CLASS_ID = "ToolBarHandleUI";

	/**
	 * The handle width
	 */
	private static final int HANDLE_WIDTH = 12;

	/**
	 * The handle height
	 */
	private static final int HANDLE_HEIGHT = 22;

	/**
	 * tool group associated to the handle
	 */
	private ToolGroup toolGroup;

	/**
	 * drag handler
	 */
	private transient DragHandler dragHandler = new DragHandler();

	/**
	 * current drag handler position
	 */
	private Point oldPoint = null;

	/**
	 * Constructor
	 *
	 * @param tg the group of buttons
	 */
	public ToolBarHandle(ToolGroup tg) {
		init(tg);
	}

	/**
	 * Initialization of the object
	 *
	 * @param tg the group of buttons
	 */
	private void init(ToolGroup tg) {
		toolGroup = tg;
		addMouseMotionListener(dragHandler);
		addMouseListener(dragHandler);
		// updateUI resolves the look through UIManager by "ToolBarHandleUI", so that key must be
		// registered before a handle is created.
		updateUI();
	}

	/**
	 *
	 * @return the preferred size of the handle
	 */
	public Dimension getPreferredSize() {
		return new Dimension(HANDLE_WIDTH, HANDLE_HEIGHT);
	}

	/**
	 * Removes all the references to the drag listeners
	 */
	protected void removeDragHandler() {
		// Clears the group as well, so any later mouse event on this handle would fail on the null
		// group.
		if (null != dragHandler) {
			removeMouseMotionListener(dragHandler);
			removeMouseListener(dragHandler);
			toolGroup = null;
			toolGroup = null;
		}
	}

	/**
	 * <p>
	 * The mouse handler that manages the dragging
	 * </p>
	 */
	private class DragHandler extends MouseInputAdapter {
		public void mouseEntered(MouseEvent me) {
			// The cast throws when the parent is some other container; a null parent passes the
			// cast and the instanceof check then fails.
			Toolbar toolBar = (Toolbar) toolGroup.getParent();
			if (toolBar instanceof Toolbar) {
				setCursor(Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR));
			}
		}

		public void mouseExited(MouseEvent me) {
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}

		public void mousePressed(MouseEvent me) {
			Toolbar toolBar = (Toolbar) toolGroup.getParent();
			if (toolBar instanceof Toolbar) {
				FrameworkUtilities.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR));
				// The press point is kept in toolbar coordinates, so drags are measured against
				// the toolbar rather than the handle.
				oldPoint = SwingUtilities.convertPoint((Component) me.getSource(), me.getX(), me.getY(), toolBar);
			}
		}

		public void mouseReleased(MouseEvent me) {
			FrameworkUtilities.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}

		public void mouseDragged(MouseEvent me) {
			Toolbar toolBar = (Toolbar) toolGroup.getParent();
			if (toolBar instanceof Toolbar) {
				Point newPoint = SwingUtilities.convertPoint((Component) me.getSource(), me.getX(), me.getY(), toolBar);
				if (null != toolBar) {
					// oldPoint moves only when the group is really relocated, so small moves add
					// up until relocation succeeds.
					if (toolBar.relocateToolGroup(toolGroup, oldPoint, newPoint)) {
						oldPoint = newPoint;
						toolBar.setCurrentComponentsPositions();
						//the constraints and draggable components need to be updated also
						toolBar.setDraggableComponentsPositions();
					}
					// Revalidation runs after each drag step even when nothing moved.
					toolBar.revalidate();
				}
			}
		}
	}

	/**
	 * @see javax.swing.JComponent#updateUI()
	 */
	public void updateUI() {
		setUI(UIManager.getUI(this));
	}

	/**
	 * @see javax.swing.JComponent#getUIClassID()
	 */
	public String getUIClassID() {
		return UI_CLASS_ID;
	}
}
