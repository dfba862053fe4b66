package com.beldatra.iview.templates.colorchooser;

import javax.swing.JComponent;
import javax.swing.plaf.metal.MetalSliderUI;

/**
 * The color slider UI implementation.
 */
final class ColorSliderUI extends MetalSliderUI {

	/**
	 * Install the initial model and view.
	 *
	 * @param c
	 *            the component to apply UI.
	 */
	public void installUI(final JComponent c) {
		super.installUI(c);
		// Set after super.installUI, which installs the look-and-feel's default vertical thumb
		// icon.
		vertThumbIcon = new TriangleIcon(5, 10);
	}

	/**
	 * Returns the y position of the given value on the vertical track, so that a bar painted next
	 * to the slider can line up with it.
	 *
	 * @param value
	 *            the slider value.
	 * @return the y position in slider coordinates.
	 */
	int trackPositionOf(final int value) {
		return yPositionForValue(value);
	}
}
