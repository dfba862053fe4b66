/*
 * Adds left and right arrow buttons to a ScrollButtonPane and scrolls its viewport across the
 * button panel in whole-button steps. installUI must run first, because it stores the pane and the
 * two arrows that every listener and scroll method reads. The arrows carry the names "right" and
 * "left", which ScrollButtonPane's layout looks up to place them and show them only when the panel
 * is wider than the pane. A viewport change listener enables or disables each arrow after every
 * scroll, and focus handlers scroll a focused button into view. paint draws nothing, so only the
 * child components appear.
 */
package com.beldatra.iview.templates.scrollbuttonpane;

import com.beldatra.iview.util.CommonUtil;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicArrowButton;
import javax.swing.plaf.basic.BasicScrollPaneUI;

public class ScrollButtonPaneUI extends BasicScrollPaneUI {
	private static int EAST = SwingConstants.EAST;
	private static int WEST = SwingConstants.WEST;
	private String ARROW_RIGHT = "right";
	private String ARROW_LEFT = "left";
	private ScrollableButton rightArrow = null;
	private ScrollableButton leftArrow = null;
	private ScrollButtonPane scrollButtonPane = null;

	// create an instance of this class
	public static ComponentUI createUI(JComponent x) {
		// The argument is not used; each pane gets its own instance, because the instance holds
		// per-pane state.
		return new ScrollButtonPaneUI();
	}

	/**
	 * The arrows must exist before they are added, so initButton runs before the add calls. The
	 * cast requires that this UI is installed only on a ScrollButtonPane.
	 */
	public void installUI(JComponent component) {
		scrollButtonPane = (ScrollButtonPane) component;
		initButton();
		addListeners();
		scrollButtonPane.add(leftArrow);
		scrollButtonPane.add(rightArrow);
		// The pane's layout makes them visible again once the button panel's preferred width is
		// greater than the pane's width.
		leftArrow.setVisible(false);
		rightArrow.setVisible(false);
		final JViewport scrollButtonViewPort = scrollButtonPane.getViewport();
		// The left arrow is enabled only when the view starts right of the first button, and the
		// right arrow only when the last button ends past the view's right edge. Example: view
		// x=0, width 200, first button at 0 and last at 180 with width 60 gives left disabled, and
		// since 240 > 200, right enabled.
		scrollButtonViewPort.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				JViewport view = scrollButtonPane.getViewport();
				Point viewPortPositon = view.getViewPosition();
				JComponent buttonPanel = scrollButtonPane.getButtonPanel();
				ArrayList buttonLst = scrollButtonPane.getButtonComps();
				if (buttonLst != null && buttonLst.size() > 0) {

					Rectangle viewRect = view.getViewRect();
					// A view that has no width yet cannot be scrolled, so both arrows are
					// disabled.
					if (viewRect.width <= 0) {
						leftArrow.setEnabled(false);
						rightArrow.setEnabled(false);
						return;
					}

					JComponent firstComp = (JComponent) buttonLst.get(0);
					Point firstLocPoint = firstComp.getLocation();
					// Buttons may sit inside nested JPanel or JToolBar containers, so their x is
					// converted into button panel coordinates before it is compared with the view
					// position.
					Point firstViewLoc = SwingUtilities.convertPoint(
							firstComp.getParent(), new Point(firstLocPoint.x,
									viewPortPositon.y), buttonPanel);
					if (viewPortPositon.x <= firstViewLoc.x) {
						leftArrow.setEnabled(false);
					} else {
						leftArrow.setEnabled(true);
					}
					int endViewPoint = viewPortPositon.x + viewRect.width;
					JComponent lastComponent = (JComponent) buttonLst
							.get(buttonLst.size() - 1);
					Point lastComponentPoint = lastComponent.getLocation();
					Point lastViewLoc = SwingUtilities.convertPoint(
							lastComponent.getParent(), new Point(
									lastComponentPoint.x, viewPortPositon.y),
							buttonPanel);
					int lastComponentEndPoint = lastViewLoc.x
							+ lastComponent.getSize().width;
					if (lastComponentEndPoint > endViewPoint) {
						rightArrow.setEnabled(true);
					} else {
						rightArrow.setEnabled(false);
					}
					return;

				}
				// Reached only when the pane collected no buttons.
				leftArrow.setEnabled(false);
				rightArrow.setEnabled(false);
			}
		});
	}

	/*
	 * Install the focus listeners for the button components.
	 */
	private void addListeners() {
		// Any FocusHandler already present is removed first so that installing again does not
		// stack handlers. Every collected component must be a JComponent, or the cast fails.
		ArrayList buttonCompArray = scrollButtonPane.getButtonComps();
		int buttonListSize = buttonCompArray.size();
		for (int i = 0; i < buttonListSize; i++) {
			JComponent component = (JComponent) buttonCompArray.get(i);
			FocusListener[] listeners = component.getFocusListeners();
			for (FocusListener fl : listeners) {
				if (fl instanceof FocusHandler) {
					component.removeFocusListener(fl);
				}
			}
			if (component.isFocusable()) {
				component.addFocusListener(new FocusHandler());
			}
		}
	}

	/**
	 * Only the FocusHandler instances are removed here.
	 */
	public void uninstallUI(JComponent c) {
		removeListeners();
	}

	private void removeListeners() {
		ArrayList buttonCompList = scrollButtonPane.getButtonComps();
		for (Object comp : buttonCompList) {
			JComponent component = (JComponent) comp;
			FocusListener[] listeners = component.getFocusListeners();
			for (FocusListener fl : listeners) {
				if (fl instanceof FocusHandler) {
					component.removeFocusListener(fl);
				}
			}
		}
	}

	/**
	 * One listener serves both arrows and tells them apart by the event source.
	 */
	private void initButton() {
		ScrollBtnActionListener btnActionListener = new ScrollBtnActionListener();
		rightArrow = new ScrollableButton(EAST);
		rightArrow.setName(ARROW_RIGHT);
		leftArrow = new ScrollableButton(WEST);
		leftArrow.setName(ARROW_LEFT);
		rightArrow.addActionListener(btnActionListener);
		leftArrow.addActionListener(btnActionListener);
	}

	// Paint routine
	public void paint(Graphics g, JComponent c) {
	}

	/** 
	 * A Action listener for the Buttons for the scroll button pane.
	 *  
	 */
	private class ScrollBtnActionListener implements ActionListener {
		/**
		 * Handles the action events. The components are scrolled if the left or
		 * the right buttons are pressed.
		 * 
		 * @param actionEvent
		 *            ActionEvent object.
		 */
		public void actionPerformed(ActionEvent actionEvent) {
			// Any source other than the right arrow scrolls left.
			if (actionEvent.getSource() == rightArrow) {
				scrollButtonRight();
			} else {
				scrollButtonleft();
			}
		}
	}

	/** 
	 * A Focus listener for the components in the scroll button pane.
	 *  
	 */
	private class FocusHandler implements FocusListener {
		/**
		 * Called when component gains focus. This functions aligns the buttons
		 * with the components.
		 * 
		 * @param focusEvent
		 *            FocusEvent object.
		 */
		public void focusGained(FocusEvent focusEvent) {
			JComponent comp = (JComponent) focusEvent.getComponent();
			checkAndUpdateVisibility(comp);
		}

		/**
		 * Called when component loses focus. Do nothing;
		 * 
		 * @param focusEvent
		 *            FocusEvent object.
		 */
		public void focusLost(FocusEvent focusEvent) {

		}
	}

	// static inner class to create the JButtons
	private static class ScrollableButton extends BasicArrowButton {
		private static final long serialVersionUID = 1L;

		public ScrollableButton(int direction) {
			super(direction);
		}

	} // End of Scrollable Button

	/**
	 * The loop stops at the first button whose left edge is at or past the view's right edge.
	 * lastComp is the last button that starts inside the view, and currIndex is where the loop
	 * stopped: either that next button or the final index.
	 */
	private void scrollButtonRight() {
		JViewport view = scrollButtonPane.getViewport();
		Point point = view.getViewPosition();
		int currentX = point.x;
		Dimension viewD = view.getExtentSize();
		JComponent buttonPanel = scrollButtonPane.getButtonPanel();
		int lastLoc = currentX;
		int currIndex = 0;
		Component lastComp = null;
		ArrayList buttonLst = scrollButtonPane.getButtonComps();
		int count = buttonLst.size();
		if (count > 0)
			lastComp = (Component) buttonLst.get(0);
		for (int index = 0; index < count; index++) {
			currIndex = index;
			JComponent comp = (JComponent) buttonLst.get(index);
			Point loc = comp.getLocation();
			Point viewLoc = SwingUtilities.convertPoint(comp.getParent(),
					new Point(loc.x, point.y), buttonPanel);
			if (viewLoc.x >= (currentX + viewD.width))
				break;
			lastLoc = viewLoc.x;
			lastComp = comp;
		}

		if (null == lastComp)
			return;
		// The parent's right inset counts only when lastComp is its parent's final child, so a
		// padded panel's margin also scrolls into view.
		int insets = 0;
		if (null != lastComp.getParent()) {
			if (lastComp.equals((JComponent) lastComp.getParent()
					.getComponent(lastComp.getParent().getComponentCount() - 1)))
				insets = ((JComponent) lastComp).getParent().getInsets().right;
		}
		Point viewLoc = SwingUtilities.convertPoint(
				lastComp.getParent(),
				new Point(lastComp.getLocation().x
						+ lastComp.getPreferredSize().width + insets, point.y),
				buttonPanel);
		// lastComp ends inside the view, so the view shifts by the gap up to the next button plus
		// that button's width. Example: 50-wide buttons at 0, 50, 100, 150 and 200 with view x=0
		// and width 200 stop at index 4, and the shift is (200-200)+50, so currentX becomes 50. If
		// every button already starts inside the view, currComp is lastComp and the net shift is
		// zero.
		if (lastLoc + lastComp.getPreferredSize().width <= currentX
				+ viewD.width) {
			Component currComp = (JComponent) buttonLst.get(currIndex);
			Point currCompLoc = SwingUtilities.convertPoint(
					currComp.getParent(),
					new Point(currComp.getLocation().x, point.y), buttonPanel);
			// The loop above stops at the last component that starts inside the view.
			currentX = currentX + (currCompLoc.x - viewLoc.x)
					+ currComp.getBounds().width;
			int cnt = currComp.getParent().getComponentCount();
			if (currComp.equals((JComponent) currComp.getParent().getComponent(
					cnt - 1))) {
				int rightInset = ((JComponent) currComp).getParent()
						.getInsets().right;
				if (rightInset > 0) {
					// This handles the case of the layout with margin and this
					// component is
					// the last right most component in the Panel.
					currentX += rightInset;
				}
			}
		} else {
			// lastComp is cut off, so its right edge is aligned with the view's right edge.
			// Example: with view x=0 and width 200, a button at 180 with width 60 gives currentX =
			// 180+60-200 = 40.
			currentX = lastLoc + lastComp.getPreferredSize().width - viewD.width;
			if (null != lastComp.getParent())
				if (CommonUtil.isEquals(lastComp, (JComponent) lastComp
						.getParent().getComponent(
								lastComp.getParent().getComponentCount() - 1))) {
					int rightInset = ((JComponent) lastComp).getParent()
							.getInsets().right;
					if (rightInset > 0) {
						// This handles the case of the layout with margin and
						// this component is
						// the last right most component in the Panel.
						currentX += rightInset;
					}
				}
		}

		// This will take care of notifying the following JViewport.
		point.x = currentX;
		// JViewport fires a change event when the position changes, which lets the listener from
		// installUI update the arrows.
		view.setViewPosition(point);
		buttonPanel.updateUI();
	}

	/**
	 * Hidden components are skipped. The component's span is widened by its own left inset when it
	 * is its parent's first child, clamped so it never starts below 0, and by the parent's right
	 * inset when it is the last child.
	 */
	private void checkAndUpdateVisibility(JComponent component) {
		if (!component.isVisible())
			return;
		JComponent buttonPanel = scrollButtonPane.getButtonPanel();
		JViewport view = scrollButtonPane.getViewport();
		Point point = view.getViewPosition();
		int currentX = point.x;
		int currentY = point.y;
		Dimension viewSize = view.getExtentSize();
		Point loc = component.getLocation();
		Point buttonPoint = SwingUtilities.convertPoint(component.getParent(),
				new Point(loc.x, currentY), buttonPanel);
		// Relative to button panel.
		int buttonX = buttonPoint.x;
		boolean canBeCompletelyVisible = false;
		double componentWidth = component.getSize().getWidth();
		double shiftDistance = 0;
		// The left inset is read from the component itself, while the right inset below is read
		// from its parent.
		if (component.equals((JComponent) component.getParent().getComponent(0))) {
			int insets = component.getInsets().left;
			if (buttonX - insets > 0) {
				buttonX -= insets;
				componentWidth += insets;
			} else {
				componentWidth += buttonX;
				buttonX = 0;
			}
		}

		if (CommonUtil.isEquals(component, (JComponent) component.getParent()
				.getComponent(component.getParent().getComponentCount() - 1))) {
			int insets = component.getParent().getInsets().right;
			componentWidth += insets;
		}
		// Check wether the component whose focus gained is completely visible
		// or not completely.
		if (viewSize.getWidth() < componentWidth)
			canBeCompletelyVisible = false;
		else
			canBeCompletelyVisible = true;

		// A component that fits is aligned to the view's left edge if it starts at or before it,
		// or to the right edge if it reaches past the view. Example: view x=100, width 200, a
		// button at 280 with width 60 gives shift 340-300 = 40, so currentX becomes 140.
		if (canBeCompletelyVisible) {
			if (buttonX <= currentX) {
				shiftDistance = currentX - buttonX;
				// This sets currentX to buttonX.
				currentX = currentX - (int) shiftDistance;
			} else if (buttonX + componentWidth < currentX + viewSize.getWidth())
				return;
			else if (buttonX <= currentX + viewSize.getWidth()) {
				shiftDistance = (buttonX + componentWidth) - (currentX + viewSize.getWidth());
				currentX = currentX + (int) shiftDistance;
			} else {
				shiftDistance = (buttonX + componentWidth) - (currentX + viewSize.getWidth());
				currentX = currentX + (int) shiftDistance;
			}
		} else {
			// Scroll such that the component button is visible in the viewport.
			if (buttonX <= currentX) {
				// A component wider than the view is aligned by its left edge in both branches, so
				// currentX becomes buttonX.
				shiftDistance = currentX - buttonX;
				currentX = currentX - (int) shiftDistance;
			} else {
				shiftDistance = buttonX - currentX;
				currentX = currentX + (int) shiftDistance;
			}
		}
		// Update the viewport.
		view.setViewPosition(new Point(currentX, currentY));
		buttonPanel.updateUI();
	}

	// Scroll left
	private void scrollButtonleft() {
		// The view moves back to the start of the nearest button that begins left of the view's
		// left edge. It is clamped at 0, and it stays put when no button lies to the left.
		// Example: 50-wide buttons at 0, 50 and 100 with view x=70 give currentX = 50.
		JViewport view = scrollButtonPane.getViewport();
		Point point = view.getViewPosition();
		int currentX = point.x;
		JComponent buttonPanel = scrollButtonPane.getButtonPanel();
		ArrayList buttonLst = scrollButtonPane.getButtonComps();
		int count = buttonLst.size();
		int lastLoc = currentX;
		for (int i = 0; i < count; i++) {
			JComponent comp = (JComponent) buttonLst.get(i);
			Point loc = comp.getLocation();
			Point viewLoc = SwingUtilities.convertPoint(comp.getParent(),
					new Point(loc.x, point.y), buttonPanel);
			if (viewLoc.x >= currentX) {
				// A hidden component exactly at the view's left edge is passed over and does not
				// end the search.
				if ((viewLoc.x == currentX) && !comp.isVisible())
					continue;
				break;
			}
			lastLoc = viewLoc.x;
			// The first button's left inset is included so that scrolling fully left also shows
			// that margin.
			if (i == 0)
				lastLoc -= comp.getInsets().left;
		}
		if (lastLoc < currentX) {
			if (lastLoc < 0)
				currentX = 0;
			else
				currentX = lastLoc;
		}
		point.x = currentX;
		// This will take care of notifying the following JViewport.
		view.setViewPosition(point);
		buttonPanel.updateUI();
	}
}
