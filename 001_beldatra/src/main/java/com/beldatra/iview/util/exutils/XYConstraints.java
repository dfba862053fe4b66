package com.beldatra.iview.util.exutils;

import java.io.Serializable;

/**
 * Position and size of a component in an {@link XYLayout}. A width or height of zero or less
 * means the component's preferred width or height.
 */
public class XYConstraints implements Cloneable, Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Package-visible so XYLayout reads the fields directly.
	 */
	int x;

	int y;

	int width;

	int height;

	/**
	 * @param x left edge, relative to the container's insets
	 * @param y top edge, relative to the container's insets
	 * @param width width, or zero or less for the preferred width
	 * @param height height, or zero or less for the preferred height
	 */
	public XYConstraints(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	@Override
	public Object clone() {
		// Built afresh instead of calling super.clone(), so no CloneNotSupportedException can
		// arise.
		return new XYConstraints(x, y, width, height);
	}

	@Override
	public String toString() {
		// For example "XYConstraints[10,20,0,0]" for a component at 10, 20 shown at its preferred
		// size.
		return "XYConstraints[" + x + "," + y + "," + width + "," + height + "]";
	}
}
