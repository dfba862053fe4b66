package com.beldatra.iview.templates.utils;

import java.awt.Color;
import java.awt.image.RGBImageFilter;

/**
 * 修改透明图片正常的颜色
 * 
 */
public class SingleColorFilter extends RGBImageFilter {
	// 原值
	private Color oldColor = null;
	// new color
	private Color renderColor = null;

	// oldColor的匹配的误差
	private int colorOffset = 10;

	// 改变亮度的系数
	private float lightOffset = 0.6f;

	/**
	 * 
	 * @param mainColor
	 *            图片中主要的颜色
	 * @param newColor
	 *            要更换的颜色
	 */
	public SingleColorFilter(Color mainColor, Color newColor) {
		super();
		oldColor = mainColor;
		renderColor = newColor;
	}

	/**
	 * 
	 * @param mainColor
	 *            图片中主要的颜色
	 * @param newColor
	 *            要更换的颜色
	 * @param colorOffsetValue
	 *            颜色的误差0-255
	 * @param lightOffsetValue
	 *            亮度的乘数
	 */
	public SingleColorFilter(Color mainColor, Color newColor, int colorOffsetValue, float lightOffsetValue) {
		super();
		oldColor = mainColor;
		renderColor = newColor;
		colorOffset = colorOffsetValue;
		lightOffset = lightOffsetValue;
	}

	@Override
	public int filterRGB(int x, int y, int rgb) {
		// Color(int) drops alpha, so matching uses only RGB; the pixel's own alpha is kept in
		// the returned value.
		Color pixeColor = new Color(rgb);

		if (oldColor != null && renderColor != null) {

			// Pixels near oldColor take renderColor exactly; other pixels, unless near white or
			// black, take renderColor with its brightness scaled by lightOffset, so the original
			// hue of those pixels is lost.
			if (match(oldColor, pixeColor)) {
				return (rgb & 0xff000000) | (renderColor.getRGB() & 0x00ffffff);
			} else if (!match(pixeColor, Color.WHITE) && !match(pixeColor, Color.BLACK)) {
				float hsb[] = Color.RGBtoHSB(renderColor.getRed(), renderColor.getGreen(), renderColor.getBlue(), null);
				// 改变亮度值
				hsb[2] = hsb[2] * lightOffset;
				// This only guards against a negative lightOffset; a multiplier above 1 can push
				// brightness past 1, which HSBtoRGB does not clamp.
				if (hsb[2] < 0) {
					hsb[2] = 0;
				}
				int colorInt = Color.HSBtoRGB(hsb[0], hsb[1], hsb[2]);

				return (rgb & 0xff000000) | (colorInt & 0x00ffffff);
			}
		}

		return rgb;
	}

	private boolean match(Color color, Color otherColor) {
		// Each channel must lie within colorOffset of the other colour. With offset 10,
		// (100,100,100) matches (110,95,100) but not (111,100,100).
		return Math.abs(color.getRed() - otherColor.getRed()) <= colorOffset
				&& Math.abs(color.getGreen() - otherColor.getGreen()) <= colorOffset
				&& Math.abs(color.getBlue() - otherColor.getBlue()) <= colorOffset;
	}

}
