package com.beldatra.iview.templates.scrollbuttonpane;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.ArrayList;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.JViewport;
import javax.swing.plaf.ScrollPaneUI;

/**
 * A horizontal strip that shows a panel of buttons through a viewport and, when the panel is wider
 * than the available width, shows left and right arrow buttons for scrolling it.
 */
public class ScrollButtonPane extends JComponent implements Accessible {
	private static final long serialVersionUID = 1L;

	private static final String UI_CLASS_ID = "ScrollButtonPaneUI";
	/**
	 * The layout finds its children by these names; the UI must name its arrows "right" and "left"
	 * to match.
	 */
	String VIEWPORT = "viewport";
	String ARROW_RIGHT = "right";
	String ARROW_LEFT = "left";

	/**
	 * Only the viewport is added here; the arrow buttons are added by the UI when it is installed.
	 */
	private JViewport viewport = new JViewport();

	private JComponent btnPanel;

	/** Contains the component containing the buttons. */
	private ArrayList btnCompList = new ArrayList(10);

	/** The total width of the buttons. */
	private int totalWidthOfButtons = 0;

	public AccessibleContext getAccessibleContext() {
		if (null == accessibleContext) {
			accessibleContext = new AccessibleScrollPane();
		}
		return accessibleContext;
	}

	protected class AccessibleScrollPane extends
			JComponent.AccessibleJComponent {
		private static final long serialVersionUID = 1L;

		protected AccessibleScrollPane() {
			super();
		}

		public AccessibleRole getAccessibleRole() {
			return AccessibleRole.PANEL;
		}

		/**
		 * Get the state of this object.
		 * 
		 * @return an instance of AccessibleState containing the current state
		 *         of the object
		 * @see AccessibleState
		 */
		public AccessibleStateSet getAccessibleStateSet() {

			// Important for KeyBoard Navigation
			AccessibleStateSet stateSet = super.getAccessibleStateSet();
			// Focus is reported from the pane itself, not from the button inside it that may hold
			// focus.
			if (ScrollButtonPane.this.isFocusOwner())
				stateSet.add(AccessibleState.FOCUSED);
			return stateSet;
		}
	}

	public ScrollButtonPane(JComponent panel) {
		this.btnPanel = panel;
		// Must run before the size check below, because it fills totalWidthOfButtons.
		updateCompList(btnPanel);
		setLayout(new ScrollButtonPaneLayout());
		// Initialize the Viewport port.
		viewport.setName(VIEWPORT);
		viewport.add(panel);
		viewport.setOpaque(false);
		add(viewport);

		// Do layout and check wether the width of the panel is less than
		// the width of the buttons. If yes then increase the width.
		btnPanel.doLayout();
		// For example, a panel preferring 200 pixels holding visible buttons of 80, 90 and 60
		// pixels is widened to 230 so that no button is clipped.
		if (btnPanel.getPreferredSize().width < totalWidthOfButtons) {
			int panelHeight = btnPanel.getPreferredSize().height;
			btnPanel.setPreferredSize(new Dimension(totalWidthOfButtons,
					panelHeight));
		}
		// Set the Preferred Size.
		setPreferredSize(btnPanel.getPreferredSize());
		// The UI component call updateUI() which initializes the UI component.
		updateUI();
	}

	public JComponent getButtonPanel() {
		return btnPanel;
	}

	/**
	 * API to get the button comps.
	 * 
	 * @return Returns the button component.
	 */
	public ArrayList getButtonComps() {
		// Callers get a shallow copy, so changing the returned list does not change the pane's
		// list.
		return (ArrayList) btnCompList.clone();
	}

	/**
	 * Update the component list.
	 */
	private void updateCompList(Component aComp) {
		// The list is built once, in the constructor; children added to the panel later are not
		// tracked.
		int count = ((JComponent) aComp).getComponentCount();
		for (int i = 0; i < count; i++) {
			Component comp = ((JComponent) aComp).getComponent(i);
			// Nested JPanel and JToolBar containers are walked into and only their leaves are
			// recorded. Hidden leaves are listed but add no width.
			if (comp instanceof JPanel || comp instanceof JToolBar) {
				updateCompList(comp);
			} else {
				btnCompList.add(comp);
				if (comp.isVisible()) {
					totalWidthOfButtons = totalWidthOfButtons
							+ comp.getPreferredSize().width;
				}
			}
		}
	}

	public String getUIClassID() {

		return UI_CLASS_ID;
	}

	/**
	 * Returns a cast version of ui.
	 * 
	 * @return a cast version of ui.
	 */
	public ScrollButtonPaneUI getUI() {
		return (ScrollButtonPaneUI) ui;
	}

	/**
	 * Sets the UI to a ScrollButtonPaneUI.
	 * 
	 * @param ui
	 *            a ScrollButtonPaneUI Object.
	 */
	public void setUI(ScrollButtonPaneUI ui) {
		super.setUI(ui);
	}

	/**
	 * A UI component call this method which initializes the UI component.
	 */
	public void updateUI() {
		setUI((ScrollPaneUI) ScrollButtonPaneUI.createUI(this));
	}

	/**
	 * Gets the scrollbuttonpane viewport.
	 * 
	 * @return a JViewport Object.
	 */
	public JViewport getViewport() {
		return viewport;
	}

	class ScrollButtonPaneLayout implements LayoutManager {

		/**
		 * Not used by this layout. A LayoutManager method.
		 * 
		 * @param name
		 *            - component name
		 * @param comp
		 *            - component
		 */
		public void addLayoutComponent(String name, Component comp) {
		}

		/**
		 * Not used by this layout. A LayoutManager method.
		 * 
		 * @param comp
		 *            - removed component
		 */
		public void removeLayoutComponent(Component comp) {
		}

		/**
		 * A LayoutManager method.
		 * 
		 * @param parent
		 *            - parent component container
		 * @return Dimension - minimum component size
		 */
		public Dimension minimumLayoutSize(Container parent) {
			Insets inset = parent.getInsets();
			int minW = inset.left + inset.right;
			int minH = inset.top + inset.bottom;
			if (ScrollButtonPane.this.viewport != null) {
				Dimension dim = ScrollButtonPane.this.viewport.getMinimumSize();
				minW += dim.width;
				minH += dim.height;
			}
			return new Dimension(minW, minH);
		}

		/**
		 * Find the preferred Size This is a overriden method which returns the
		 * preferred size.
		 * 
		 * @param parentContainer
		 *            the Container.
		 * 
		 * @return Dimension the preferred Size.
		 */
		public Dimension preferredLayoutSize(Container parentContainer) {
			Insets insets = parentContainer.getInsets();
			int prefW = insets.left + insets.right;
			int prefH = insets.top + insets.bottom;
			Dimension extentSizeDimension = null;
			if (ScrollButtonPane.this.viewport != null)
			{
				extentSizeDimension = ScrollButtonPane.this.viewport
						.getPreferredSize();
			}
			if (null != extentSizeDimension) {
				prefW = prefW + extentSizeDimension.width;
				prefH = prefH + extentSizeDimension.height;
			}
			return new Dimension(prefW, prefH);
		}

		/**
		 * Lays out the container. This method actually reshapes the components
		 * in the specified container in order to satisfy the constraints of
		 * this <code>ScrollbuttonPaneLayout</code> object.
		 * 
		 * @param parent
		 *            - container - scrollbuttonpane
		 */
		public void layoutContainer(Container parent) {
			synchronized (parent.getTreeLock()) {
				// maxwidth is the pane's current width; the arrows only appear when the panel's
				// preferred width is larger than this.
				int maxwidth = parent.getBounds().width;
				int nmembers = parent.getComponentCount();
				Component viewportComponent = null;
				Component incrButton = null;
				Component decrButton = null;
				for (int i = 0; i < nmembers; i++) {
					Component component = parent.getComponent(i);
					if (ScrollButtonPane.this.VIEWPORT.equals(component
							.getName()))
						viewportComponent = component;
					if (ScrollButtonPane.this.ARROW_RIGHT.equals(component
							.getName()))
						incrButton = component;
					if (ScrollButtonPane.this.ARROW_LEFT.equals(component
							.getName()))
						decrButton = component;
				}

				// Before the UI has added both arrows there is nothing to arrange, so the method
				// returns early.
				if (null == viewportComponent || null == incrButton
						|| null == decrButton)
					return;

				if (ScrollButtonPane.this.btnPanel.getPreferredSize()
						.getWidth() <= maxwidth) {
					viewportComponent.setSize(maxwidth, viewportComponent
							.getPreferredSize().height);
					incrButton.setVisible(false);
					decrButton.setVisible(false);
				} else if (ScrollButtonPane.this.btnPanel.getPreferredSize()
						.getWidth() > maxwidth) {
					Dimension viewD = viewportComponent.getPreferredSize();
					Dimension buttonD = incrButton.getPreferredSize();
					// The two arrows sit side by side at the right edge, so the viewport gets the
					// width that remains.
					int length = maxwidth - buttonD.width * 2;
					if (length < 0) {
						// If the pane is narrower than the two arrows, the width is raised to the
						// arrows' width so the viewport width never goes negative.
						maxwidth = buttonD.width * 2;
					}
					viewportComponent.setSize(maxwidth - buttonD.width * 2,
							viewD.height);
					int yGap = buttonD.height;
					// For example, with a viewport 30 pixels high and 20-pixel buttons, yGap
					// becomes 10, so the arrows rest on the bottom edge; yGap never drops below
					// zero.
					if ((viewD.height - 2 * yGap) < 0) {
						yGap = viewD.height - buttonD.height;
						yGap = yGap < 0 ? 0 : yGap;
					}
					incrButton.setLocation(maxwidth - buttonD.width, yGap);
					decrButton.setLocation(maxwidth - buttonD.width * 2, yGap);
					incrButton.setSize(incrButton.getPreferredSize());
					decrButton.setSize(decrButton.getPreferredSize());
					incrButton.setVisible(true);
					decrButton.setVisible(true);
				}
			}
		}
	}
}
