package com.beldatra.iview.framework.lookandfeel;

import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.framework.windowmanagement.MainDesktopPane;
import com.beldatra.iview.framework.windowmanagement.WindowManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JSplitPane;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicSplitPaneUI;

/**
 * <p>
 * Description:This class is used to provide UI for divider.It also contains
 * custom layout manager used for layout
 * </p>
 *
 */
public class BeldatraSplitPaneUI extends BasicSplitPaneUI {

	/* Minimum split space */
	private static final int SPLIT_SPACE_MIN = 20;

	/* Store value of oneTouchFlag */
	protected int oneTouchFlag = 0;

	/* step used to move the divider away from a collapsed side */
	protected int splitSpace = SPLIT_SPACE_MIN;

	/* iview specific layout manager */
	protected BeldatraHorizontalLayoutManager iviewLayoutManager;


	/* Set once the split pane has been painted */
	boolean painted;

	/* When set, the next divider location change is not treated as an
	 * explicit request. */
	boolean ignoreDividerLocChange;
	/* If setDividerLocation function is called explicitly, don't use layout
	 *  manager to rearrange the divider.
	 *  Else Layout manager do the divider rearrangements.*/
	private boolean dividerLocationIsSet;
	/* flag to avoid the dragging a divider. */
	private boolean isDraggingAllowed = true;
	/* keeps a collapsed component hidden while the split pane is resized */
	private boolean keepHiddenFlag = false;


	// CHECKSTYLE:OFF
	public static ComponentUI createUI(JComponent x) {
		return new BeldatraSplitPaneUI();
	}
	// CHECKSTYLE:ON

	/**
	 * Overwrite BasicSplitPaneUI class's method by own implementation
	 *
	 * @param component splitpane component for which the UI delegate to be
	 * installed
	 */
	public void installUI(JComponent component) {

		super.installUI(component);
		dividerLocationIsSet = false;
		keepHiddenFlag = false;
	}

	/**
	 * Overwrite BasicSplitPaneUI's over ride method
	 *
	 * @param component splitpane component for which the UI delegate to be
	 * uninstalled
	 */
	public void uninstallUI(JComponent component) {
		super.uninstallUI(component);
		dividerLocationIsSet = false;
	}

	/**
	 * Overwrite BasicSplitPaneUI's over ride method using custom
	 * IviewHorizontalLayoutManager
	 */
	protected void uninstallDefaults() {
		super.uninstallDefaults();

		// The layout is cleared only if it is still this UI's manager, so a layout installed by
		// someone else is left alone.
		if (splitPane.getLayout() == iviewLayoutManager) {
			splitPane.setLayout(null);
		}

		iviewLayoutManager = null;
	}

	/**
	 * Overwrite BasicSplitPaneUI's over ride method and listens for
	 * oneTouchFlag changes of the divider.
	 */
	protected void installListeners() {
		super.installListeners();

		divider.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				// The divider reports its one-touch state through this property, and the listener
				// keeps the local copy in sync with it.
				if ("oneTouchFlag"
				.equals(evt.getPropertyName())
				&& evt.getNewValue() instanceof Integer) {
					oneTouchFlag = ((Integer) evt.getNewValue()).intValue();
				}
			}
		});

	}

	/**
	 * Reset Divider Location to Preferred Sizes.
	 *
	 */
	public void resetToPreferredSizes(JSplitPane jc) {
        // splitPane is null until the UI is installed. Before that, these methods do nothing or
        // return an empty Dimension.
        if ( null == splitPane ) {
            return;
        }
		iviewLayoutManager.resetToPreferredSizes();
		splitPane.revalidate();
		splitPane.repaint();
	}

	/**
	 * Preferred size does the layout calculation.
	 *
	 * @param component return the preferred size
	 *
	 * @return preferred size
	 */

	public Dimension getPreferredSize(JComponent component) {
        if ( null == splitPane ) {
            return new Dimension();
        }
		return iviewLayoutManager
				.preferredLayoutSize(splitPane);
	}

	/**
	 * @param component jsplit pane
	 * @param currentLocation current location
	 */
	public void setDividerLocation(JSplitPane component, int currentLocation) {
		/* If layout manager is in known condition,
		 * set ignoreDividerLocChange to false.
		 * Else store the current location
		 * of the divider. */
		if (ignoreDividerLocChange) {
			ignoreDividerLocChange = false;
		} else {
			// An explicit location makes the next layout keep the divider where it was put instead
			// of resetting to preferred sizes.
			dividerLocationIsSet = true;
			splitPane.revalidate();
			splitPane.repaint();
		}
		/** check for keepHiddenFlag is set */
		if (keepHiddenFlag) {
			Insets ins = splitPane.getInsets();
			int orientation = splitPane.getOrientation();
			//set the keepHiddenFlag to false if any of the component become visible.
			if ((orientation == JSplitPane.VERTICAL_SPLIT && (currentLocation != ins.top && currentLocation != (splitPane
							.getHeight()
							- divider.getHeight() - ins.top)))
							|| (orientation == JSplitPane.HORIZONTAL_SPLIT && (currentLocation != ins.left && currentLocation != (splitPane
											.getWidth()
											- divider.getWidth() - ins.left)))) {
				setKeepHiddenFlag(false);
			}
		} else {

			Insets ins = splitPane.getInsets();
			int orientation = splitPane.getOrientation();
			//set the keepHiddenFlag to true if any of the component is hidden.
			if ((orientation == JSplitPane.VERTICAL_SPLIT && currentLocation == ins.top)
							|| currentLocation == (splitPane
							.getHeight()
							- divider.getHeight() - ins.top)
							|| (orientation == JSplitPane.HORIZONTAL_SPLIT && currentLocation == ins.left)
							|| currentLocation == (splitPane
											.getWidth()
											- divider.getWidth() - ins.left)) {
				setKeepHiddenFlag(true);
			}
		}
	}

	/**
	 * Overridden method from base class. In this, super implementation is
	 * called only if dragging of divider is allowed. Otherwise, this does
	 * nothing.
	 *
	 * @param jc Component of SplitpaneUI
	 * @param graphics Graphics Object.
	 */
	public void finishedPaintingChildren(JSplitPane jc, Graphics graphics) {
		if (isDraggingAllowed) {
			super.finishedPaintingChildren(jc, graphics);
		}
	}


	/**
	 * Overwrite BasicSplitPaneUI's over ride method using custom
	 * IviewHorizontalLayoutManager
	 *
	 * @param component
	 *            splitpane component for which the UI delegate
	 */
	public Dimension getMinimumSize(JComponent component) {
        if ( null == splitPane ) {
            return new Dimension();
        }
		return iviewLayoutManager
				.minimumLayoutSize(splitPane);
	}
	//CHECKSTYLE:OFF
	/**
	 * @param graphics the graphics object to paint with
	 * @param jcomponent the component for which this UI delegate is being
	 */
	public void paint(Graphics graphics, JComponent jcomponent) {
		// On the first paint, an unset divider location (negative) is replaced with the computed
		// one. The ignore flag keeps this from counting as an explicit request. The UI does not
		// paint anything itself here.
		if (!painted && splitPane.getDividerLocation() < 0) {
			ignoreDividerLocChange = true;
			int dividerLoc = getDividerLocation(splitPane);
			splitPane.setDividerLocation(dividerLoc);
		}
		painted = true;
	}

	//CHECKSTYLE:ON
	/**
	 * @param component maximum layout size
	 *
	 * @return maximum layout size
	 */
	public Dimension getMaximumSize(JComponent component) {
        if ( null == splitPane ) {
            return new Dimension();
        }
		return iviewLayoutManager
				.maximumLayoutSize(splitPane);
	}


	/**
	 * If orientation is 1, create horizontalLayout manager or vertical for
	 * orientation is 0
	 */
	protected void resetLayoutManager() {
		if (getOrientation() == JSplitPane.HORIZONTAL_SPLIT) {
			iviewLayoutManager = new BeldatraHorizontalLayoutManager(
					BeldatraHorizontalLayoutManager.X_AXIS);
		} else {
			iviewLayoutManager = new BeldatraHorizontalLayoutManager(
					BeldatraHorizontalLayoutManager.Y_AXIS);
		}

		splitPane.setLayout(iviewLayoutManager);

		iviewLayoutManager.updateComponents();

		splitPane.revalidate();
		splitPane.repaint();
	}

	/**
	 * Override BasicSplitPaneUI's method; does nothing if dragging is not
	 * allowed.
	 */
	protected void startDragging() {
		if (!isDraggingAllowed) {
			return;
		}
		super.startDragging();
	}

	/**
	 * Override BasicSplitPaneUI's method; does nothing if dragging is not
	 * allowed.
	 */
	protected void dragDividerTo(int location) {
		if (!isDraggingAllowed) {
			return;
		}
		super.dragDividerTo(location);
	}

	/**
	 * Override BasicSplitPaneUI's method; does nothing if dragging is not
	 * allowed.
	 */
	protected void finishDraggingTo(int location) {
		if (!isDraggingAllowed) {
			return;
		}
		super.finishDraggingTo(location);
	}

	/**
	 * This method is used to set the dragging enable or disable. If
	 * 'isDragAllowed' is true, then dragging of divider is allowed. otherwise it
	 * is not.
	 *
	 * @param isDragAllowed Flag to tell whether dragging of divider between the
	 * splitpanes is allowed or not.
	 */
	public void setDraggingAllowed(boolean isDragAllowed) {
		isDraggingAllowed = isDragAllowed;
		// Disabling dragging also disables the split pane itself.
		if (null != splitPane) {
			splitPane.setEnabled(isDraggingAllowed);
		}
	}
	/**
	 *
	 * @param keepHidden keep hidden flag
	 *
	 */
	public void setKeepHiddenFlag(boolean keepHidden) {
		this.keepHiddenFlag = keepHidden;
	}
	/**
	 *
	 * @return keep hidden flag
	 *
	 */
	private boolean getKeepHiddenFlag() {
		return this.keepHiddenFlag;
	}

	/**
	 * This class implements method for arranging the components as per specific
	 * requirement of IView
	 *
	 *
	 */
	public class BeldatraHorizontalLayoutManager
			implements LayoutManager2 {

		protected Component[] componentArray;

		protected int[] sizeArray;

		private int lastSplitPaneSize = 0;
		private boolean doReset = false;
		private int axis = 0;
		private boolean firstInit = false;
		static final int X_AXIS = 0;
		static final int Y_AXIS = 1;

		/**
		 * IViewHorizontalLayoutManager Constructor
		 * @param axisVal axis value
		 *
		 */
		BeldatraHorizontalLayoutManager(int axisVal) {
			this.axis = axisVal;

			/** two sizes for two splitpanes and one size for the divider */
			sizeArray = new int[3];

			/** two componentArray for two splitpanes and one component
			 * for Divider of the splitpane */
			componentArray = new Component[3];
		}

		/**
		 * Adds the specified component to the layout, using the specified
		 * constraint string.
		 * <p>
		 * Most applications do not call this method directly. This method is
		 * called when a component is added to a container using the
		 * <code>Container.add</code> method with the same argument types.
		 *
		 * @param place String indicating where to place the component
		 *
		 * @param component component to add
		 * @see java.awt.Container#add(java.awt.Component, java.lang.Object)
		 * @throws IllegalArgumentException if the constraint is null or not
		 * one of the known constraints.
		 */
		public void addLayoutComponent(String place, Component component) {

			// A null constraint is rejected. Only divider, left, right, top, bottom and
			// nonContinuousDivider are accepted.
			if (place == null) {
				throw new IllegalArgumentException(
						"cannot add to layout: unknown constraint: null");
			}

			if (place.equals("divider")) {
				componentArray[2] = component;
				sizeArray[2] = getPrimaryAxisSize(component
						.getPreferredSize());
			} else if (place.equals("right") || place.equals("bottom")) {
				componentArray[1] = component;
				sizeArray[1] = 0;
			} else if (place.equals("left") || place.equals("top")) {
				componentArray[0] = component;
				sizeArray[0] = 0;
			} else if (place.equals("nonContinuousDivider")) {
				// not laid out by this manager
			} else {
				throw new IllegalArgumentException(
						"cannot add to layout: unknown constraint: "
						+ place);
			}
			// Any successful add triggers a reset to preferred sizes on the next layout, unless an
			// explicit location is set.
			doReset = true;
		}


		/**
		 * Lays out the container in the specified component. This method should
		 * only be called by the parent of the specified component.
		 *
		 * @param container jcomponent of a split pane UI component
		 *
		 */

		public void layoutContainer(Container container) {
			if (checkForDemaximizeAll()) {
				return;
			}
			Dimension containerSize = container.getSize();
			if (containerSize.width > 0 && containerSize.height > 0) {
				Insets insets = splitPane.getInsets();
				int availableSize = getAvailableSize(containerSize, insets);
				int newSize = getPrimaryAxisSize(containerSize);
				int dOffset = getPrimaryAxisSize(insets, true);
				Dimension dSize = (componentArray[2] == null) ? null : componentArray[2].getPreferredSize();
				int spDividerLoc = splitPane.getDividerLocation();

				// A full reset to preferred sizes happens in two cases. One is when components
				// were added or removed, or a reset was requested, and no explicit divider
				// location arrived since the last layout. The other is when the split pane still
				// has no divider location (negative).
				if ((doReset && !dividerLocationIsSet) || spDividerLoc < 0) {
					resetToPreferredSizes(availableSize);
				} else if (lastSplitPaneSize > 0 && availableSize != lastSplitPaneSize
							&& painted
							&&  (dSize == null || getPrimaryAxisSize(dSize) == sizeArray[2]) ) {
					if (availableSize != lastSplitPaneSize) {
						distributeSpace(availableSize - lastSplitPaneSize, getKeepHiddenFlag());
					}
				} else {

					if (dSize == null) {
						sizeArray[2] = 0;
					} else {
						sizeArray[2] = getPrimaryAxisSize(dSize);
					}
					// && binds tighter than ||, so this reads as (newSize > spDividerLoc &&
					// spDividerLoc != 0) || !dividerLocationIsSet. In that case
					// setDividerLocation1 is used, which may also move the divider off a collapsed
					// side.
					if (newSize > spDividerLoc && spDividerLoc != 0
							|| !dividerLocationIsSet) {
						// The split pane's divider location includes the leading inset, so the
						// inset is subtracted to get a size for the left or top component.
						setDividerLocation1(spDividerLoc - dOffset, availableSize);
					} else {
						setDividerLocation(spDividerLoc - dOffset,
								availableSize);
					}
					dividerLocationIsSet = false;
				}

				// Both flags are cleared after every layout, so an explicit location request only
				// affects the next layout pass.
				doReset = false;
				dividerLocationIsSet = false;
				// The available size is remembered so the next layout can pass the difference to
				// distributeSpace. For example, growing from 400 to 450 distributes +50.
				lastSplitPaneSize = availableSize;

				// Components are laid out in the order 0, 2, 1
				// (left, divider, right).
				int nextLoc = getInitialLocation(insets);
				int counter = 0;
				while (counter < 3) {
					if (componentArray[counter] != null && componentArray[counter].isVisible()) {
						setComponentToSize(componentArray[counter], sizeArray[counter], nextLoc, insets,containerSize );
						nextLoc += sizeArray[counter];
					}
					// This switch steps the index 0 -> 2 -> 1 -> 3, so the divider is placed
					// between the two sides and the value 3 ends the loop. The default branch is
					// never reached.
					switch (counter) {
					case 0 :
						counter = 2;
						break;
					case 1 :
						counter = 3;
						break;
					case 2 :
						counter = 1;
						break;
					default :
						counter = 2;
						break;
					}
				}

				// After layout, the split pane's divider location is updated to match the computed
				// sizes. ignoreDividerLocChange keeps this update from counting as an explicit
				// request.
				if (painted) {
					int newLoc = getDividerLocation(splitPane);
					if (newLoc != spDividerLoc - dOffset) {
						// The split pane's last divider location is saved and restored so this
						// internal update does not overwrite it.
						int prevLocation = splitPane.getLastDividerLocation();
						ignoreDividerLocChange = true;
						// The finally block makes sure the ignore flag is cleared even if setting
						// the location throws.
						try {
							splitPane.setDividerLocation(newLoc);
							splitPane
									.setLastDividerLocation(prevLocation);
						} finally {
							ignoreDividerLocChange = false;
						}
					}
				}
			} else {
				// Container has no size yet.
				lastSplitPaneSize = 0;
			}
		}

		/**
		 * Returns the minimum dimensions needed to layout the components
		 * contained in the specified target container.
		 *
		 * @param container jcomponent of a split pane UI component
		 * @return the minimum dimensions to lay out the subcomponents of the
		 * specified container
		 */
		public Dimension minimumLayoutSize(Container container) {
			int minSecondary = 0;
			int minPrimary = 0;
			Insets insets = splitPane.getInsets();

			for (int counter = 0; counter < 3; counter++) {
				if (componentArray[counter] != null) {
					Dimension minSize = componentArray[counter].getMinimumSize();
					int secSize = getSecondaryAxisSize(minSize);

					minPrimary += getPrimaryAxisSize(minSize);
					if (secSize > minSecondary) {
						minSecondary = secSize;
					}
				}
			}

			if (insets != null) {
				minPrimary += getPrimaryAxisSize(insets, true)
				+ getPrimaryAxisSize(insets, false);
				minSecondary += getSecondaryAxisSize(insets, true)
				+ getSecondaryAxisSize(insets, false);
			}

			if (axis == X_AXIS) {
				return new Dimension(minPrimary, minSecondary);
			}

			return new Dimension(minSecondary, minPrimary);
		}

		/**
		 * Returns the preferred dimensions for this layout given the components
		 * in the specified target container.
		 *
		 * @param container jcomponent of a split pane UI container
		 * @see java.awt.Container
		 * @see java.awt.Container#doLayout()
		 * @return the Dimension object contains the preffered size of an split
		 * pane's UI component
		 */
		public Dimension preferredLayoutSize(Container container) {
			int prePrimary = 0;
			int preSecondary = 0;
			Insets insets = splitPane.getInsets();

			for (int counter = 0; counter < 3; counter++) {
				if (componentArray[counter] != null) {
					Dimension preSize = componentArray[counter].getPreferredSize();

					int secSize = getSecondaryAxisSize(preSize);

					prePrimary += getPrimaryAxisSize(preSize);
					if (secSize > preSecondary) {
						preSecondary = secSize;
					}
				}
			}
			if (insets != null) {
				prePrimary += getPrimaryAxisSize(insets, true)
				+ getPrimaryAxisSize(insets, false);
				preSecondary += getSecondaryAxisSize(insets, true)
				+ getSecondaryAxisSize(insets, false);
			}

			if (axis == X_AXIS) {
				return new Dimension(prePrimary, preSecondary);
			}

			return new Dimension(preSecondary, prePrimary);
		}

		/**
		 * Removes the specified component from the layout.
		 *
		 * @param component the component to remove
		 * @see java.awt.Container#removeAll
		 */
		public void removeLayoutComponent(Component component) {
			for (int counter = 0; counter < 3; counter++) {
				if (componentArray[counter] == component) {
					componentArray[counter] = null;
					sizeArray[counter] = 0;
					// Removing a tracked component zeroes its size and forces a reset on the next
					// layout.
					doReset = true;
				}
			}
		}

		/**
		 * Adds the specified component to the Layout.
		 *
		 * @param component component
		 * @param constraint Constraint object containing the information
		 *            like "right", "left, "divider"
		 */
		public void addLayoutComponent(Component component,
				Object constraint) {
			if ((constraint != null) && (!(constraint instanceof String))) {
				throw new IllegalArgumentException(
						"cannot add to layout: constraint must be a string (or null)");
			}

			addLayoutComponent((String) constraint, component);
		}

		/**
		 * Returns the alignment along the x axis. This specifies how the
		 * component would like to be aligned relative to other components around
		 * the x axis.
		 *
		 * @param target target container
		 * @return 0.0f
		 */
		public float getLayoutAlignmentX(Container target) {
			return 0.0f;
		}

		/**
		 * Returns the alignment along the y axis. This specifies how the
		 * component would like to be aligned relative to other components around
		 * the y axis.
		 *
		 * @param target target container
		 * @return 0.0f
		 */
		public float getLayoutAlignmentY(Container target) {
			return 0.0f;
		}

		/**
		 * Invalidates the layout, indicating that if the layout manager has
		 * cached information it should be discarded.
		 *
		 * @param container jcomponent of a split pane UI component
		 */
		public void invalidateLayout(Container container) {
		}

		/**
		 * Returns the maximum dimensions for this layout given the components in
		 * the specified target container.
		 *
		 * @param target target container
		 * @return the maximum dimension
		 */
		public Dimension maximumLayoutSize(Container target) {
			return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
		}

		/**
		 * Reset to the preferred sizes set resets to the preferred sizes for
		 * the components.
		 */
		public void resetToPreferredSizes() {

			this.doReset = true;
		}

		/**
		 * Resets the size at the specified index.
		 *
		 * @param index index number of a component
		 */
		protected void resetSizeAt(int index) {
			sizeArray[index] = 0;
			doReset = true;
		}

		/**
		 * Sets the sizes to the new bounds as specified in newBounds[].
		 *
		 * @param newBounds size value
		 */
		protected void setSizes(int[] newBounds) {
			// newBounds must hold at least three entries, in the order left, right, divider.
			System.arraycopy(newBounds, 0, sizeArray, 0, 3);
		}

		/**
		 * Returns the last set of sizes.
		 *
		 * @return return array of int values like left count right count and
		 * divider count.
		 */
		protected int[] getSizes() {
			int[] sizesArrReturn = new int[3];

			System.arraycopy(sizeArray, 0, sizesArrReturn, 0, 3);
			return sizesArrReturn;
		}

		/**
		 * Returns the preferred size of the component passed.
		 *
		 * @param component the component for which the preferred size is asked
		 * @return the preferred size of the component
		 */
		protected int getPreferredSizeOfComponent(Component
				component) {
			return getPrimaryAxisSize(component.getPreferredSize());
		}

		/**
		 * Returns the minimum size of the component passed.
		 *
		 * @param component the component for which the minimum size is asked
		 * @return the minimum size of the component
		 */
		private int getMinimumSizeOfComponent(Component component) {
			return getPrimaryAxisSize(component.getMinimumSize());
		}

		/**
		 * Returns the current size of the component.
		 *
		 * @param component current component whose size is asked
		 * @return the current size of the component
		 */
		protected int getSizeOfComponent(Component component) {
			return getPrimaryAxisSize(component.getSize());
		}

		/**
		 * Returns the available size given the size of the container.
		 *
		 * @param containerSize size of the container
		 * @param insets the insets of the container
		 * @return available size
		 */
		protected int getAvailableSize(Dimension containerSize,
				Insets insets) {

			if (insets == null) {
				return getPrimaryAxisSize(containerSize);
			}

			return getPrimaryAxisSize(containerSize)
			- (getPrimaryAxisSize(insets, true) + getPrimaryAxisSize(insets, false));
		}

		/**
		 * Returns the initial location.
		 *
		 * @param insets insets of the pane
		 * @return inital location
		 */
		protected int getInitialLocation(Insets insets) {
			return (insets == null) ? 0 : getPrimaryAxisSize(insets, true);
		}

		/**
		 * Sets bounds for the components.
		 *
		 * @param compt component
		 * @param size size of component
		 * @param location location of component
		 * @param insets insets of container
		 * @param containerBounds bound of the container
		 */
		protected void setComponentToSize(Component compt, int size,
				int location, Insets insets, Dimension containerBounds) {

			if (insets != null) {
				if (axis == X_AXIS) {
					compt.setBounds(location, insets.top, size, containerBounds.height
							- (insets.top + insets.bottom));
				} else {
					compt.setBounds(insets.left, location, containerBounds.width
							- (insets.left + insets.right), size);
				}
			} else {
				if (axis == X_AXIS) {
					compt.setBounds(location, 0, size, containerBounds.height);
				} else {
					compt.setBounds(0, location, containerBounds.width, size);
				}
			}
		}

		/**
		 * Returns the primary axis component of the given size.
		 */
		private int getPrimaryAxisSize(Dimension size) {
			return (axis == X_AXIS) ? size.width : size.height;
		}

		/**
		 * Returns the secondary axis component of the given size.
		 */
		private int getSecondaryAxisSize(Dimension size) {
			return (axis == X_AXIS) ? size.height : size.width;
		}

		/**
		 * Returns the primary axis side of an Insets.
		 */
		private int getPrimaryAxisSize(Insets insetObj, boolean isPaneTop) {
			if (axis == X_AXIS) {
				if (isPaneTop) {
					return insetObj.left;
				}
				return insetObj.right;
			}
			if (isPaneTop) {
				return insetObj.top;
			}
			return insetObj.bottom;
		}

		/**
		 * Returns the secondary axis side of an Insets.
		 */
		private int getSecondaryAxisSize(Insets insets, boolean isTop) {
			if (axis == X_AXIS) {
				if (isTop) {
					return insets.top;
				}
				return insets.bottom;
			}
			if (isTop) {
				return insets.left;
			}
			return insets.right;
		}

		/**
		 * Takes the left, right and divider components from the split pane.
		 **/
		protected void updateComponents() {
			// Fix up left/right/divider components
			Component component = null;

			component = splitPane.getLeftComponent();

			if (componentArray[0] != component) {
				componentArray[0] = component;
				if (component == null) {
					sizeArray[0] = 0;
				} else {
					// -1 marks a newly assigned component whose size has not been computed yet. A
					// null component gets 0.
					sizeArray[0] = -1;
				}
			}
			component = splitPane.getRightComponent();

			if (componentArray[1] != component) {
				componentArray[1] = component;
				if (component == null) {
					sizeArray[1] = 0;
				} else {
					sizeArray[1] = -1;
				}
			}
			Component[] childrenArr = splitPane.getComponents();
			Component oldDivider = componentArray[2];

			componentArray[2] = null;
			// Children are scanned from the last one backwards. The first child that is neither
			// the left or right component nor the non-continuous divider is taken as the divider.
			// The previous divider instance is kept when it is still present.
			for (int counter = childrenArr.length - 1; counter >= 0; counter--) {
				if (childrenArr[counter] != componentArray[0]
				&& childrenArr[counter] != componentArray[1]
				&& childrenArr[counter] != nonContinuousLayoutDivider) {
					if (oldDivider == childrenArr[counter]) {
						componentArray[2] = oldDivider;
					} else {
						componentArray[2] = childrenArr[counter];
					}
					break;
				}
			}
			if (componentArray[2] == null) {
				sizeArray[2] = 0;
			} else {
				// The divider's share is its preferred size along the primary axis, or 0 when
				// there is no divider.
				sizeArray[2] = getPrimaryAxisSize(componentArray[2].
						getPreferredSize());
			}
		}

		/**
		 * Positions the divider at <code>
		 * location</code>, clamped to the available size.
		 *
		 * @param location location of the component
		 * @param availableSize available size
		 */
		private void setDividerLocation(int location, int availableSize) {

			boolean lValid = (componentArray[0] != null && componentArray[0]
			                                                              .isVisible());
			boolean rValid = (componentArray[1] != null && componentArray[1]
			                                                              .isVisible());
			boolean dValid = (componentArray[2] != null && componentArray[2]
			                                                              .isVisible());
			int max = availableSize;

			if (dValid) {
				max = max - sizeArray[2];
			}

			// The location is clamped to the range 0 to (available size minus divider size). For
			// example, with 300 available and an 8-pixel divider, a request of 400 becomes 292.
			location = Math.max(0, Math.min(location, max));

			if (lValid) {
				handleCase2lValid(location, rValid, max);
			} else if (rValid) {
				sizeArray[1] = max;
				sizeArray[0] = 0;
			}

			checkSizeArrayAndSetDividerOneTouch();
		}

		/**
		 * Positions the divider at <code>
		 * location</code>, clamped to the available size, and moves it away
		 * from a collapsed side when no one touch state is set.
		 *
		 * @param location location of the component
		 * @param availableSize available size
		 */
		private void setDividerLocation1(int location, int availableSize) {

			boolean lValid = (componentArray[0] != null && componentArray[0].isVisible());
			boolean rValid = (componentArray[1] != null && componentArray[1].isVisible());
			boolean dValid = (componentArray[2] != null && componentArray[2].isVisible());
			int max = availableSize;
			int leftSizeBefore = location;
			int changePlace = 1;

			if (dValid) {
				max = max - sizeArray[2];
			}

			location = Math.max(0, Math.min(location, max));

			// When the location clamps to 0, the space is smaller than the divider, no one-touch
			// state is set, and this is not the first layout, the location is moved by one pixel.
			boolean checkLeftSizeAndFirstInit = (location == 0 && availableSize < sizeArray[2]
			                                                                                && oneTouchFlag == 0 && firstInit);
			if (checkLeftSizeAndFirstInit) {
				location += changePlace;
			}

			// Both sides at zero with no one-touch state means neither side was deliberately
			// collapsed. In that case the space is split between the visible sides instead of
			// using the location.
			boolean checkSizeArrAndOneTouchFlag =
				(sizeArray[0] == 0 && sizeArray[1] == 0 && oneTouchFlag == 0 && firstInit);

			if (checkSizeArrAndOneTouchFlag) {
				if (lValid) {
					handleCase1lValid(rValid, max);
				} else if (rValid) {
					sizeArray[1] = max;
					sizeArray[0] = 0;
				}
			} else if (lValid) {
				handleCase2lValid(location, rValid, max);
			} else if (rValid) {
				sizeArray[1] = max;
				sizeArray[0] = 0;
			}

			// This applies when the requested location reached or passed the available size and
			// one side ended up empty without a one-touch collapse. The divider is then pulled
			// back by splitSpace so both sides remain reachable.
			boolean checkAvailableSizeAndOneTouchFlag =
				(availableSize <= leftSizeBefore
				&& (sizeArray[0] == 0
						|| sizeArray[1] == 0)
						&& oneTouchFlag == 0 && firstInit);

			if (checkAvailableSizeAndOneTouchFlag) {

				boolean checkSizeArray = (sizeArray[0] == 0 && sizeArray[1] != 0);
				if (checkSizeArray) {
					handleCase1();
				} else if (sizeArray[0] != 0 && sizeArray[1] == 0) {
					handleCase2();
				}
			}
			// firstInit stays false during the first pass, so none of the adjustments away from a
			// collapsed side apply to the initial layout.
			if (!firstInit) {
				firstInit = true;
			}

			checkSizeArrayAndSetDividerOneTouch();
		}
		/**
		 * Checks the conditions on sizearray and set the divider one touch on
		 * conditional basis.
		 *
		 */
		private void checkSizeArrayAndSetDividerOneTouch() {
			// Encodes which side is collapsed: -1 means the left or top side has size 0, 1 means
			// the right or bottom side has size 0, and 0 means neither or both. The value is
			// pushed to the divider as well.
			if (sizeArray[0] == 0 && sizeArray[1] != 0) {
				oneTouchFlag = -1;
				setDividerOneTouch(-1);
			} else if (sizeArray[0] != 0 && sizeArray[1] == 0) {
				oneTouchFlag = 1;
				setDividerOneTouch(1);
			} else {
				oneTouchFlag = 0;
				setDividerOneTouch(0);
			}
		}
		/**
		 * Handles case 2 when left Component is valid.
		 *
		 * @param location
		 * @param rValid
		 * @param max
		 */
		private void handleCase2lValid(int location, boolean rValid, int max) {
			if (rValid) {
				sizeArray[0] = location;
				sizeArray[1] = max - location;
			} else {
				sizeArray[0] = max;
				sizeArray[1] = 0;
			}
		}
		/**
		 * Handles case 1 where left component is valid;
		 *
		 * @param rValid
		 * @param max
		 */
		private void handleCase1lValid(boolean rValid, int max) {
			if (rValid) {
				hanldeCase1LValidRvalid(max);
			} else {
				sizeArray[0] = max;
				sizeArray[1] = 0;
			}
		}
		/**
		 * Handles case 1 when left and right components are valid.
		 *
		 * @param max
		 */
		private void hanldeCase1LValidRvalid(int max) {
			if (max > 0) {
				// Space is halved, with the odd pixel going to the right. For example, max 101
				// gives 50 and 51. When max is not positive, the left side still gets 1 and the
				// right gets max - 1.
				sizeArray[0] = max / 2;
				sizeArray[1] = max - (max / 2);
			} else {
				sizeArray[0] = 1;
				sizeArray[1] = max - 1;
			}
		}

		/**
		 * Returns the minimum sizes of the two components and divider.
		 *
		 * @return returnValue
		 */
		private int[] getMinimumSizes() {
			int[] returnValue = new int[3];

			// Only the two sides respect visibility, and hidden or missing ones get -1. The
			// divider's minimum counts whenever the divider exists.
			for (int counter = 0; counter < 2; counter++) {
				Component comp = componentArray[counter];

				if (comp != null && comp.isVisible()) {
					returnValue[counter] = getMinimumSizeOfComponent(comp);
				} else {
					returnValue[counter] = -1;
				}
			}
			returnValue[2] = (componentArray[2] != null)
			? getMinimumSizeOfComponent(componentArray[2])
					: -1;
			return returnValue;
		}

		/**
		 * Method used to change the one touch flag of the divider.
		 *
		 * @param flag flag value
		 */
		private void setDividerOneTouch(int flag) {

			// The one-touch state can only be passed on when the divider is a
			// BeldatraMetalSplitPaneDivider. Other dividers are left unchanged.
			if (divider instanceof BeldatraMetalSplitPaneDivider) {
				BeldatraMetalSplitPaneDivider hmspDivider = (BeldatraMetalSplitPaneDivider) divider;
				hmspDivider.oneTouchFlag = flag;
			}
		}

		/**
		 * Get Preferred size of components and divider.
		 *
		 * @return returnValue
		 */
		private int[] getPreferredSizes() {
			int[] returnValue = new int[3];

			for (int counter = 0; counter < 3; counter++) {
				Component comp = componentArray[counter];

				if (comp != null && comp.isVisible()) {
					returnValue[counter] = getPreferredSizeOfComponent(comp);
				} else {
					returnValue[counter] = -1;
				}
			}
			return returnValue;
		}

		/**
		 * Resize the components and divider according to given 'space' and
		 * 'keepHidden'.
		 *
		 * @param space amount of space to distribute
		 * @param keepHidden hidden flag
		 */
		private void distributeSpace(int space, boolean keepHidden) {

			boolean lValid = (componentArray[0] != null && componentArray[0].isVisible());
			boolean rValid = (componentArray[1] != null && componentArray[1].isVisible());

			// With keepHidden set, a visible side whose current size is 0 is treated as absent so
			// it receives no space. If both sides are at 0, the left stays eligible.
			if (keepHidden) {
				if (lValid
						&& getPrimaryAxisSize(componentArray[0].getSize()) == 0) {
					lValid = false;
					if (rValid
							&& getPrimaryAxisSize(componentArray[1].getSize()) == 0) {
						lValid = true;
					}
				} else if (rValid
						&& getPrimaryAxisSize(componentArray[1].getSize()) == 0) {
					rValid = false;
				}
			}
			// space can be negative when the pane shrinks.
			checkLAndRValidAndSetSizeArray(space, lValid, rValid);

			boolean checkOneTouchAndFirstInit =
				(oneTouchFlag == 0 && (sizeArray[0] == 0 || sizeArray[1] == 0)
						&& firstInit);
			if (checkOneTouchAndFirstInit) {

				boolean checkSizeArray = (sizeArray[0] == 0 && sizeArray[1] != 0);
				if (checkSizeArray) {
					handleCase1();
				} else if (sizeArray[0] != 0 && sizeArray[1] == 0) {
					handleCase2();
				} else if (sizeArray[0] == 0 && sizeArray[1] == 0) {
					// When both sides end at 0 without a one-touch collapse, one pixel is moved
					// from the right side to the left.
					sizeArray[0]++;
					sizeArray[1]--;
				}
			}
			if (!firstInit) {
				firstInit = true;
			}
		}
		/**
		 *
		 * Distributes space to the left and right component based on space,
		 * lValid and rValid
		 *
		 * @param space
		 * @param lValid
		 * @param rValid
		 */
		private void checkLAndRValidAndSetSizeArray(int space, boolean lValid, boolean rValid) {
			boolean checkLAndRValid = (lValid && rValid);
			if (checkLAndRValid) {
				double weightVal = splitPane.getResizeWeight();
				// The left share is truncated toward zero, and the right side gets the remainder.
				// For example, weight 0.3 with space 100 gives 30 and 70. With space -15 it gives
				// -4 and -11.
				int lExtra = (int) (weightVal * space);
				int rExtra = space - lExtra;

				sizeArray[0] += lExtra;
				sizeArray[1] += rExtra;

				int lMin, rMin;
				lMin = getMinimumSizeOfComponent(componentArray[0]);
				rMin = getMinimumSizeOfComponent(componentArray[1]);
				boolean lMinValid = sizeArray[0] >= lMin;
				boolean rMinValid = sizeArray[1] >= rMin;

				boolean checkLMinAndRMinValid = (!lMinValid && !rMinValid);
				if (checkLMinAndRMinValid) {
					// When both sides fall below their minimums, only a negative side is
					// corrected, by moving its deficit onto the other side.
					handleBothNotValid();
				} else if (!lMinValid) {
					handlelMinValid(lMin, rMin);
				} else if (!rMinValid) {
					handleRMinValidCase(lMin, rMin);
				}
				// Clamping to zero happens last, after the minimum-size corrections.
				validateSizeArray();
			} else if (lValid) {
				// With only one side visible, that side takes all the space, but its size never
				// goes below 0.
				sizeArray[0] = Math.max(0, sizeArray[0] + space);
			} else if (rValid) {
				sizeArray[1] = Math.max(0, sizeArray[1] + space);
			}
		}

		/**
		 * Moves the divider towards the left when the right side is collapsed.
		 */
		private void handleCase2() {
			// splitSpace pixels are moved from the left side to the right side when the left has
			// at least that many.
			if (sizeArray[0] >= splitSpace) {
				sizeArray[0] -= splitSpace;
				sizeArray[1] += splitSpace;
			}
			else if ((0 < sizeArray[0] && sizeArray[0] <= splitSpace)) {
				// Below splitSpace, about half of the left size is taken away, rounding up. For
				// example, a left size of 10 loses 5.
				sizeArray[0] -= (sizeArray[0] + 1) / 2;
				sizeArray[1] += (sizeArray[0] + 1) / 2;
			}
			// A left size that ends at zero or less is moved one more pixel toward the right side.
			if (sizeArray[0] <= 0) {
				sizeArray[1] += 1;
				sizeArray[0] -= 1;
			}
		}

		/**
		 * Moves the divider towards the right when the left side is collapsed.
		 */
		private void handleCase1() {
			// This mirrors handleCase2. splitSpace pixels move from the right side to the left
			// side when the right has more than that many.
			if (sizeArray[1] > splitSpace) {
				sizeArray[1] -= splitSpace;
				sizeArray[0] += splitSpace;
			}
			else if ((0 < sizeArray[1] && sizeArray[1] <= splitSpace)) {
				sizeArray[1] -= (sizeArray[1] + 1) / 2;
				sizeArray[0] += (sizeArray[1] + 1) / 2;
			}

			// A right size that ends at zero or less is moved one more pixel toward the left side.
			if (sizeArray[1] <= 0) {
				sizeArray[0] += 1;
				sizeArray[1] -= 1;
			}
		}
		/**
		 * Validates the sizeArray
		 */
		private void validateSizeArray() {
			if (sizeArray[0] < 0) {
				sizeArray[0] = 0;
			}
			if (sizeArray[1] < 0) {
				sizeArray[1] = 0;
			}
		}
		/**
		 * Handles when both left and right component doesn't have minimum size
		 */
		private void handleBothNotValid() {
			if ((sizeArray[0] < 0)) {
				sizeArray[1] += sizeArray[0];
				sizeArray[0] = 0;
			} else if (sizeArray[1] < 0) {
				sizeArray[0] += sizeArray[1];
				sizeArray[1] = 0;
			}
		}
		/**
		 * Handles when left component size is smaller than its minimum size.
		 *
		 * @param lMin
		 * @param rMin
		 */
		private void handlelMinValid(int lMin, int rMin) {
			// The left side is raised to its minimum by taking space from the right, but only if
			// the right stays at or above its own minimum. For example, lMin 50, left 30 and right
			// 200 give 50 and 180. Otherwise only a negative left size is corrected.
			if ((sizeArray[1] - (lMin - sizeArray[0]) < rMin)) {
				if (sizeArray[0] < 0) {
					sizeArray[1] += sizeArray[0];
					sizeArray[0] = 0;
				}
			} else {
				sizeArray[1] -= (lMin - sizeArray[0]);
				sizeArray[0] = lMin;
			}
		}
		/**
		 * Handles when right component size is smaller than its minimum size.
		 *
		 * @param lMin
		 * @param rMin
		 */
		private void handleRMinValidCase(int lMin, int rMin) {
			// This mirrors handlelMinValid with the roles of the two sides swapped.
			if ((sizeArray[0] - (rMin - sizeArray[1]) < lMin)) {
				if (sizeArray[1] < 0) {
					sizeArray[0] += sizeArray[1];
					sizeArray[1] = 0;
				}
			} else {
				sizeArray[0] -= (rMin - sizeArray[1]);
				sizeArray[1] = rMin;
			}
		}

		/**
		 * Resets to Preferred Sizes.
		 *
		 * @param availableSize available size of the container
		 */
		private void resetToPreferredSizes(int availableSize) {

			int[] tempSizes = getPreferredSizes();
			int totalSize = 0;

			for (int i = 0; i < 3; i++) {
				// -1 marks a hidden or missing component, which is excluded from the total.
				if (tempSizes[i] != -1) {
					totalSize += tempSizes[i];
				}
			}

			// When the preferred sizes do not fit, the minimum sizes are used instead. Whatever is
			// left over, which may be negative, is then passed through distributeSpace.
			if (totalSize > availableSize) {
				totalSize = 0;
				tempSizes = getMinimumSizes();
				for (int i = 0; i < 3; i++) {
					if (tempSizes[i] != -1) {
						totalSize += tempSizes[i];
					}
				}
			}

			setSizes(tempSizes);
			// keepHidden is false here, so a reset can give space back to a side that had been
			// collapsed.
			distributeSpace(availableSize - totalSize, false);
		}
		/**
		 * Check whether de-maximize all or not.
		 * Returns true if de maximize all is in progress,  false otherwise.
		 */
		private boolean checkForDemaximizeAll() {
			// Layout is skipped entirely while the desktop reports that de-maximize-all is in
			// progress. If the window manager or its desktop pane is not available, layout runs as
			// usual.
			WindowManager windowMng = FrameworkUtilities.getWindowManager();
			if (windowMng != null) {
				MainDesktopPane desktopPane = windowMng.getDesktopPane();
				if (desktopPane != null) {
					return desktopPane.isDemaxAll();
				}
			}
			//return false if fails to get desktop pane reference.
			return false;
		}
	}
}
