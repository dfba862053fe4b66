package com.beldatra.mdi;

import javax.swing.JLayeredPane;

/**
 * The enum of the internal Frame hierarchy in the desktop.<br>
 * BOTTOM_LAYER maps to JLayeredPane.DEFAULT_LAYER.<br>
 * TOP_LAYER maps to JLayeredPane.DRAG_LAYER.<br>
 * COMMON_LAYER maps to JLayeredPane.PALETTE_LAYER.<br>
 */
public final class InternalLayer {

	/* *
	 * The desktop layer at JLayeredPane.PALETTE_LAYER.
	 */
	public static final InternalLayer COMMON_LAYER = new InternalLayer(JLayeredPane.PALETTE_LAYER);

	/* *
	 * The desktop layer at JLayeredPane.DRAG_LAYER.
	 */
	public static final InternalLayer TOP_LAYER = new InternalLayer(JLayeredPane.DRAG_LAYER);

	/* *
	 * The desktop layer at JLayeredPane.DEFAULT_LAYER.
	 */
	public static final InternalLayer BOTTOM_LAYER = new InternalLayer(JLayeredPane.DEFAULT_LAYER);

	/**
	 * Set once by the private constructor, so only the three constants exist and instances can be
	 * compared with ==.
	 */
	private Integer layer = null;

	private InternalLayer(Integer layer) {
		this.layer = layer;
	}

	/**
	 * Get the value of the current layer.
	 * 
	 * @return the value of the layer.<br>
	 */
	public Integer getValue() {
		return this.layer;
	}

	/**
	 * Get the layer with the specified value.<br>
	 * Unknown values give COMMON_LAYER.<br>
	 * 
	 * @param layer
	 *            the value of the layer.<br>
	 * @return the layer.<br>
	 */
	public static InternalLayer getLayer(int layer) {

		// Compared by intValue() because the JLayeredPane constants are Integer objects; == on the
		// boxed values would compare references.
		if (layer == JLayeredPane.PALETTE_LAYER.intValue()) {
			return COMMON_LAYER;
		} else if (layer == JLayeredPane.DRAG_LAYER.intValue()) {
			return TOP_LAYER;
		} else if (layer == JLayeredPane.DEFAULT_LAYER.intValue()) {
			return BOTTOM_LAYER;
		} else {
			// Any other value, including custom layers, falls back to COMMON_LAYER, so
			// getLayer(x).getValue() equals x only for the three known layers.
			return COMMON_LAYER;
		}
	}
}
