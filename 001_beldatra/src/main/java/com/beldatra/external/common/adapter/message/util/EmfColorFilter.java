package com.beldatra.external.common.adapter.message.util;

import java.awt.Color;
import java.awt.image.RGBImageFilter;

/**
     * Color filter class,used to recolor related icon.
     */


public class EmfColorFilter extends RGBImageFilter {

	private boolean brighter=true;
	private int percent=50;
	private double degree = 2.0;
	private Color color=Color.red;
	private Color defaultBorder=new Color(40,40,40);
	private Color border=defaultBorder;

	/**
	 * constructor a filter.
	 * @param brighter brighter the color or not.
	 * @param percent brighter for what percentage.
	 * @param degree sharpen factor.
	 * @param color color to overwrite the rgb color 
	 */
	public EmfColorFilter(boolean brighter, int percent , double degree, Color color) {
		super();
		this.brighter=brighter;
		this.percent=percent;
		this.degree=degree;
		if(color == null) {
			throw new NullPointerException("color value is null");
		}
		this.color=color;
		// Set so the filter may act on index color model palettes as well as pixels.
		canFilterIndexColorModel = true;
		// The constructor sets border to white, so by default white pixels get the sharpened
		// default border, not white.
		border=Color.white;
	}


	/** 设置border的颜色
	 * @param oColor
	 */
	public void setBorderColor(Color oColor)
		{
		border=oColor;
		}
	
	public int filterRGB(int x, int y, int rgb) {
		// The weighted sum is also divided by 3, so gray only reaches 0 to 85; e.g. white gives
		// 255/3 = 85.
		int gray = (int) ((0.30 * ((rgb >> 16) & 0xff) + 0.59  * ((rgb >> 8) & 0xff) + 0.11   * ((rgb >> 0) & 0xff)) / 3.0);

		if (brighter) {
			// Brighter moves gray toward 255 by percent: gray 85 with 50 gives 255 - (170*50/100)
			// = 170.
			gray = ( 255 - gray) * (100- percent) / 100;
			gray = (255 - gray);
		} else {
			gray = gray * (100- percent) / 100;
		}

		if (gray < 0) {
			gray = 0;
		}
		if (gray > 255) {
			gray = 255;
		}
		gray = sharpen(gray);
		int intColor = color.getRGB();
		int red = (intColor >> 16) & 0xff;
		int green = (intColor >> 8) & 0xff;
		int blue = (intColor >> 0) & 0xff;

		// The tint color is scaled by gray/255; gray 255 keeps the full color and 0 gives black.
		// Alpha is kept from the source pixel.
		red = red*gray / 255;
		green = green * gray / 255;	
		blue = blue * gray / 255;

		Color mcolor=new Color(rgb);
		if (mcolor.equals(Color.white))
			{
			if (border.equals(Color.white))
				{
				// sharpen is applied to each 0 to 255 channel of the default border.
				return new Color(sharpen(defaultBorder.getRed()), sharpen(defaultBorder.getGreen()), sharpen(defaultBorder.getBlue())).getRGB();
				}
			else
				{
				return border.getRGB();
				}
			}
		else
			{
			return (rgb & 0xff000000) | (red << 16) | (green << 8) | (blue <<0);
			}
	
	}

	/**
	 * S-curve around 127.5: below it values move toward 0 and above it toward 255 for degree above
	 * 1. 0 maps to 0 and 255 to 255; e.g. degree 2 makes 64 into 32.
	 */
	private int sharpen(int cc) {
		double returnValue;
		double xx ,yy, midPoint = 127.5;
		xx = cc / midPoint;
		if (cc < 128) {
			yy = (cc == 0) ? 0 : Math.pow(xx, degree);
			returnValue = (midPoint + 0.001)* yy;
		} else {
			yy = (cc == 255) ? 2.0 : 2.0 - Math.pow(2.0 - xx, degree);
			returnValue = (midPoint + 0.001) * yy;
		} 
		return (int)returnValue;
	}

	

}
