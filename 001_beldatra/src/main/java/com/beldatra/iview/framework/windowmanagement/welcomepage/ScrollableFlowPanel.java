package com.beldatra.iview.framework.windowmanagement.welcomepage;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;

/**
 * Flow panel that wraps its buttons to the viewport width inside a scroll pane. Its preferred size
 * is taken from the children's current bounds, so it reflects the last layout pass.
 */
final class ScrollableFlowPanel extends JPanel implements Scrollable {
	
	/**
	 * Serilizable object ID.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Constructor.
	 * 
	 * @param layout
	 *            The layout.
	 */
	ScrollableFlowPanel(final FlowLayout layout) {
		super(layout);
	}
	
	/**
	 * Get the prefer size of the panel.
	 * 
	 * @return dimension The prefer size.
	 */
	public Dimension getPreferredSize() {
		return new Dimension(getPreferredWidth(), getPreferredHeight());
	}
	
	/**
	 * Get the prefer size of the viewport.
	 * 
	 * @return The prefer size of the viewport.
	 */
	public Dimension getPreferredScrollableViewportSize() {
		// The viewport size uses the plain FlowLayout preference, which is one unwrapped row.
		return super.getPreferredSize();
	}
	
	/**
	 * Get the unit increment.
	 * 
	 * @param visibleRect
	 *            The rectangle.
	 * @param orientation
	 *            The SwingConstants.VERTICAL or The SwingConstants.HORIZONTAL.
	 * @param direction
	 *            Less than zero to scroll up/left, greater than zero for down/right.
	 * @return The unit increment.
	 */
	public int getScrollableUnitIncrement(final Rectangle visibleRect, final int orientation, final int direction) {
		// One step moves by the first child's size plus the layout gap.
		if (getComponentCount() > 0) {
			final Component comp = getComponent(0);
			final FlowLayout layout = (FlowLayout) getLayout();
			return orientation == SwingConstants.VERTICAL ? comp.getHeight() + layout.getVgap()
					: comp.getWidth() + layout.getHgap();
		}
		return 1;
	}
	
	/**
	 * Get the block increment.
	 * 
	 * @param visibleRect
	 *            The rectangle.
	 * @param orientation
	 *            The SwingConstants.VERTICAL or The SwingConstants.HORIZONTAL.
	 * @param direction
	 *            Less than zero to scroll up/left, greater than zero for down/right.
	 * @return The block increment.
	 */
	public int getScrollableBlockIncrement(final Rectangle visibleRect, final int orientation, final int direction) {
		return orientation == SwingConstants.VERTICAL ? visibleRect.height : visibleRect.width;
	}
	
	/**
	 * The ScrollableTracksViewportWidth property value.
	 * 
	 * @return True if viewport width or false.
	 */
	public boolean getScrollableTracksViewportWidth() {
		// Tracking the viewport width makes FlowLayout wrap to the visible width instead of
		// growing sideways.
		return true;
	}
	
	/**
	 * The ScrollableTracksViewportHeight property value.
	 * 
	 * @return True if viewport height or false.
	 */
	public boolean getScrollableTracksViewportHeight() {
		return false;
	}
	
	/**
	 * Get the prefer height.
	 * 
	 * @return The prefer height of the panel.
	 */
	private int getPreferredHeight() {
		int newHeight = 0;
		final int count = getComponentCount();
		Component comp = null;
		Rectangle rect = null;
		int height = 0;
		for (int k = 0; k < count; k++) {
			comp = getComponent(k);
			rect = comp.getBounds();
			// The height is the lowest child bottom edge plus one vertical gap; with no children
			// it is only the gap.
			height = rect.y + rect.height;
			if (height > newHeight) {
				newHeight = height;
			}
		}
		newHeight += ((FlowLayout) getLayout()).getVgap();
		return newHeight;
	}
	
	/**
	 * Get the prefer width of the panel.
	 * 
	 * @return The prefer width of the panel.
	 */
	public int getPreferredWidth() {
		int newWidth = 0;
		// Only the first 8 children count, so the width is capped at the right edge of the widest
		// of those. For example, 8 buttons at x=5 with step 90 and width 80 end at 5+7*90+80=715,
		// giving 715 plus the gap.
		final int count = Math.min(getComponentCount(), 8);
		Component comp = null;
		Rectangle rect = null;
		int width = 0;
		for (int k = 0; k < count; k++) {
			comp = getComponent(k);
			rect = comp.getBounds();
			width = rect.x + rect.width;
			if (width > newWidth) {
				newWidth = width;
			}
		}
		// Adds the vertical gap as right padding, not the horizontal gap.
		newWidth += ((FlowLayout) getLayout()).getVgap();
		return newWidth;
	}
}
