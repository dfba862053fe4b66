/*
 * Places each visible component at a fixed offset from the container's insets, with the size from
 * its stored constraints or the component's own size. Constraints are cloned on add and kept per
 * component in a map. A component without an entry uses the shared zero constraints, so it sits at
 * the top-left corner at its natural size. The preferred and minimum sizes come from the same
 * scan: the farthest right and bottom edges of the visible components, plus the insets.
 */
package com.beldatra.iview.util.exutils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Layout that places each component at the fixed position and size of its
 * {@link XYConstraints}. The container's size is what holds all components.
 */
public class XYLayout implements LayoutManager2, Serializable {
	private static final long serialVersionUID = 1L;

	/** Used for components added without constraints. */
	private static final XYConstraints DEFAULT_CONSTRAINTS = new XYConstraints(0, 0, 0, 0);

	private final Map<Component, XYConstraints> constraintsMap = new HashMap<Component, XYConstraints>();

	/**
	 * An empty layout.
	 */
	public XYLayout() {
	}

	@Override
	public void addLayoutComponent(Component comp, Object constraints) {
		if (constraints instanceof XYConstraints) {
			// The clone means later changes to the caller's constraints object do not move the
			// component until it is added again.
			constraintsMap.put(comp, (XYConstraints) ((XYConstraints) constraints).clone());
		} else if (null == constraints) {
			// Null constraints drop any earlier entry, so the component falls back to the default
			// constraints.
			constraintsMap.remove(comp);
		} else {
			throw new IllegalArgumentException("XYLayout needs XYConstraints: " + constraints);
		}
	}

	@Override
	public void addLayoutComponent(String name, Component comp) {
		// components added by name get the default constraints
	}

	@Override
	public void removeLayoutComponent(Component comp) {
		constraintsMap.remove(comp);
	}

	private XYConstraints getConstraints(Component comp) {
		XYConstraints constraints = constraintsMap.get(comp);
		return (null == constraints) ? DEFAULT_CONSTRAINTS : constraints;
	}

	/**
	 * The bounds of the component, without the container's insets.
	 */
	private int[] getBounds(Component comp, boolean preferred) {
		XYConstraints c = getConstraints(comp);
		Dimension size = preferred ? comp.getPreferredSize() : comp.getMinimumSize();
		// For example, a constraint width of 0 with a preferred width of 80 gives 80, while a
		// constraint width of 120 gives 120 whatever the component prefers.
		int width = (c.width > 0) ? c.width : size.width;
		int height = (c.height > 0) ? c.height : size.height;
		return new int[] {c.x, c.y, width, height};
	}

	private Dimension layoutSize(Container parent, boolean preferred) {
		// Holding the tree lock keeps the child list from changing while it is scanned.
		synchronized (parent.getTreeLock()) {
			int width = 0;
			int height = 0;
			for (int i = 0; i < parent.getComponentCount(); i++) {
				Component comp = parent.getComponent(i);
				if (comp.isVisible()) {
					int[] b = getBounds(comp, preferred);
					// For example, children at x=10 width 80 and x=50 width 20 give a width of
					// max(90, 70) = 90.
					width = Math.max(width, b[0] + b[2]);
					height = Math.max(height, b[1] + b[3]);
				}
			}
			Insets insets = parent.getInsets();
			return new Dimension(width + insets.left + insets.right, height + insets.top + insets.bottom);
		}
	}

	@Override
	public Dimension preferredLayoutSize(Container parent) {
		return layoutSize(parent, true);
	}

	@Override
	public Dimension minimumLayoutSize(Container parent) {
		return layoutSize(parent, false);
	}

	@Override
	public Dimension maximumLayoutSize(Container target) {
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	@Override
	public float getLayoutAlignmentX(Container target) {
		return 0.5f;
	}

	@Override
	public float getLayoutAlignmentY(Container target) {
		return 0.5f;
	}

	@Override
	public void invalidateLayout(Container target) {
		// sizes are read afresh on every layout
	}

	@Override
	public void layoutContainer(Container parent) {
		synchronized (parent.getTreeLock()) {
			Insets insets = parent.getInsets();
			for (int i = 0; i < parent.getComponentCount(); i++) {
				Component comp = parent.getComponent(i);
				if (comp.isVisible()) {
					// Layout always uses preferred sizes, so components are not shrunk when the
					// container is smaller than its preferred size.
					int[] b = getBounds(comp, true);
					comp.setBounds(insets.left + b[0], insets.top + b[1], b[2], b[3]);
				}
			}
		}
	}
}
