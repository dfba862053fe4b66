package com.beldatra.iview.templates.colorchooser;

import java.awt.Color;

/**
 * Offers methods for converting between HSL and RGB colors.
 */
public class Converter {

	/** max rgb value. */
	private static final float EXACT_MAX_RGB_VALUE = 255.0f;

	/** Max rgb value. */
	private static final int MAX_RGB_VALUE = 255;

	/**
	 * Set the value of RGB color to HSL color.
	 *  hsl[0]=H,hsl[1]=S,hsl[2]=L
	 *
	 * @param r
	 *            value of red in RGB color
	 * @param g
	 *            value of green in RGB color
	 * @param b
	 *            value of blue in RGB color
	 * @param hsl
	 *            HSL array for store the value of H,S,L
	 */
	public static void RGBtoHSL(final int r, final int g, final int b,
			final float[] hsl) {
		// Inputs are expected in 0..255. Results go into hsl[0..2], each in 0..1, so hsl needs at
		// least three elements.
		float varR = (float) r / MAX_RGB_VALUE; // Where RGB values = 0 to 255
		float varG = (float) g / MAX_RGB_VALUE;
		float varB = (float) b / MAX_RGB_VALUE;

		float varMin = Math.min(Math.min(varR, varG), varB);
		float varMax = Math.max(Math.max(varR, varG), varB);
		float delMax = varMax - varMin;

		float valLum = (varMax + varMin) / 2.0f;
		float valHue = 0;
		float valSat = 0;
		float delR, delG, delB;

		if (delMax == 0) // This is a gray, no chroma...
		{
			valHue = 0; // HSL results = 0 to 1
			valSat = 0;
		}

		else
        // Chromatic data...
        {
			if (valLum < 0.5) {
				// Example: (255, 128, 0) gives max 1, min 0, L 0.5, so the else branch applies: S
				// = 1 / (2 - 1 - 0) = 1.
				valSat = delMax / (varMax + varMin);
			} else {
				valSat = delMax / (2.0f - varMax - varMin);
			}

			delR = ((varMax - varR) / 6.0f + delMax / 2.0f) / delMax;
			delG = ((varMax - varG) / 6.0f + delMax / 2.0f) / delMax;
			delB = ((varMax - varB) / 6.0f + delMax / 2.0f) / delMax;

			// The bit patterns match exactly because varMax is one of the three values. On a tie
			// red wins, then green.
			if (Float.floatToIntBits(varR) == Float.floatToIntBits(varMax)) {
				valHue = delB - delG;
			} else if (Float.floatToIntBits(varG) == Float
				.floatToIntBits(varMax)) {
				valHue = 1.0f / 3.0f + delR - delB;
			} else if (Float.floatToIntBits(varB) == Float
				.floatToIntBits(varMax)) {
				valHue = 2.0f / 3.0f + delG - delR;
			}

			// Adds half of one step on a 240-unit hue scale, so hue rounds instead of truncating
			// when scaled by 240. Pure red (255, 0, 0): delB - delG = 0, so hue becomes 1/480.
			float step = 0.5f / 240.0f;

			// Where H, S and L are within 0 to 1
			valHue += step;

			// Wraps hue back into [0, 1).
			if (valHue < 0) {
				valHue += 1;
			}
			if (valHue >= 1) {
				valHue -= 1;
			}
		}

		hsl[0] = valHue;
		hsl[1] = valSat;
		hsl[2] = valLum;
	}

	/**
	 * Set the value of HSL color to RGB color.
	 *
	 * @param h
	 *            value of H in HSL color
	 * @param s
	 *            value of S in HSL color
	 * @param l
	 *            value of L in HSL color
	 * @return the value of RGB color
	 */
	public static int HSLtoRGB(final float h, final float s, final float l) {

		int r = 0;
		int g = 0;
		int b = 0;
		Color color = getHSLColor(h, s, l);
		r = color.getRed();
		g = color.getGreen();
		b = color.getBlue();
		// Packs the color as ARGB with opaque alpha, 0xff in the top byte.
		return 0xff000000 | (r << 16) | g << 8 | b << 0;
	}

	/**
	 * Initialize Color from Hue Saturation Lightness.
	 *
	 * @param h
	 *            Hue value.
	 * @param s
	 *            Saturation value.
	 * @param l
	 *            Lightness value.
	 * @return a Color.
	 */
	public static Color getHSLColor(final float h, final float s,
			final float l) {
		int valRed = 0;
		int valGreen = 0;
		int valBlue = 0;
		float red = 0, green = 0, blue = 0;
		Color result = null;

		if (s == 0) {
			//It is a gray, no chroma...
			red = l * EXACT_MAX_RGB_VALUE;
			green = l * EXACT_MAX_RGB_VALUE;
			blue = l * EXACT_MAX_RGB_VALUE;

		} else {
			//Chromatic data...
			float temp = 0;
			float hslValue = 0;
			if (l < 0.5) {
				temp = l * (1 + s);
			} else {
				temp = l + s - s * l;
			}

			// Example: l = 0.5, s = 1 gives temp = 1 and hslValue = 0.
			hslValue = 2 * l - temp;
			red = EXACT_MAX_RGB_VALUE
					* hueRgb(hslValue, temp, (h + 1.0f / 3.0f));
			green = EXACT_MAX_RGB_VALUE * hueRgb(hslValue, temp, h);
			blue = EXACT_MAX_RGB_VALUE
					* hueRgb(hslValue, temp, (h - 1.0f / 3.0f));
		}

		valRed = Math.round(red);
		valGreen = Math.round(green);
		valBlue = Math.round(blue);

		// If l or s lies outside 0..1, a rounded component can leave 0..255, and Color then
		// throws. It is rethrown here with a fixed message.
		try {
			result = new Color(valRed, valGreen, valBlue);
			return result;

		} catch (Exception ex) {
			throw new IllegalArgumentException(
					"Color parameter outside of expected range:");
		}
	}

	/**
	 * Calculate the value of R,G,B.
	 *
	 * @param n0
	 *            RGB value.
	 * @param n1
	 *            SL value.
	 * @param hue
	 *            H value.
	 * @return the value of R,G,B.
	 */
	private static float hueRgb(final float n0, final float n1, final float
			hue) {

		// Hue is wrapped by only one period, so it must lie between -1 and 2. h ± 1/3 with h in
		// 0..1 stays inside that range.
		float variable = hue;
		if (variable < 0) {
			variable += 1;
		}
		if (variable > 1) {
			variable -= 1;
		}
		// Piecewise ramp: rising over the first sixth, n1 up to one half, falling until two
		// thirds, then n0.
		if (6 * variable < 1) {
			return n0 + (n1 - n0) * 6 * variable;
		} else if (2 * variable < 1) {
			return n1;
		} else if (3 * variable < 2) {
			return n0 + (n1 - n0) * (2.0f / 3.0f - variable) * 6;
		} else {
			return n0;
		}
	}
}
