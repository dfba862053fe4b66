package com.beldatra.iview.templates.utils;

import com.beldatra.external.common.adapter.message.util.EmfColorFilter;

import java.awt.Color;

/**
 * Recolors an icon with a tint color (grey, brighten and sharpen as in EmfColorFilter), limited to
 * a band along one edge of the icon and, optionally, to the pixels near a base color.
 */
public class ColorFilter extends EmfColorFilter {
	/** Band along the bottom edge. */
	private static final int DIRECTION_BOTTOM = 1;
	/** Band along the top edge. */
	private static final int DIRECTION_TOP = 2;
	/** Band along the right edge. */
	private static final int DIRECTION_RIGHT = 3;
	/** Band along the left edge. */
	private static final int DIRECTION_LEFT = 4;

	// 图标宽度
	private int width = 0;
	// 图标高度
	private int height = 0;
	// 渲染边的方向，1 下、2 上、3 右、4 左，其它值渲染整个图标
	private int direction = DIRECTION_BOTTOM;
	// 渲染带的宽度，不大于 0 时渲染整个图标
	private int rendererLength = 0;
	// 只渲染接近此颜色的像素，为空时渲染所有像素
	private Color rendedColor = null;
	// rendedColor的匹配的误差
	private int rendedColorOffset = 0;

	/**
	 * @param brighter
	 *            brighter the color or not
	 * @param percent
	 *            brighter for what percentage
	 * @param degree
	 *            sharpen factor
	 * @param color
	 *            the tint color
	 * @param width
	 *            width of the icon
	 * @param height
	 *            height of the icon
	 * @param direction
	 *            edge of the band: 1 bottom, 2 top, 3 right, 4 left; other values take the whole
	 *            icon
	 * @param rendererLength
	 *            width of the band in pixels; 0 or less takes the whole icon
	 */
	public ColorFilter(boolean brighter, int percent, double degree, Color color, int width, int height,
			int direction, int rendererLength) {
		this(brighter, percent, degree, color, width, height, direction, rendererLength, null, 0);
	}

	/**
	 * @param brighter
	 *            brighter the color or not
	 * @param percent
	 *            brighter for what percentage
	 * @param degree
	 *            sharpen factor
	 * @param color
	 *            the tint color
	 * @param width
	 *            width of the icon
	 * @param height
	 *            height of the icon
	 * @param direction
	 *            edge of the band: 1 bottom, 2 top, 3 right, 4 left; other values take the whole
	 *            icon
	 * @param rendererLength
	 *            width of the band in pixels; 0 or less takes the whole icon
	 * @param rendedColor
	 *            only pixels near this color are recolored; null recolors all
	 * @param rendedColorOffset
	 *            allowed difference of each RGB channel from rendedColor
	 */
	public ColorFilter(boolean brighter, int percent, double degree, Color color, int width, int height,
			int direction, int rendererLength, Color rendedColor, int rendedColorOffset) {
		super(brighter, percent, degree, color);
		this.width = width;
		this.height = height;
		this.direction = direction;
		this.rendererLength = rendererLength;
		this.rendedColor = rendedColor;
		this.rendedColorOffset = rendedColorOffset;
		// The result depends on the pixel position, so a palette cannot be filtered on its own.
		canFilterIndexColorModel = false;
	}

	@Override
	public int filterRGB(int x, int y, int rgb) {
		// The band test runs first, so the colour test is skipped for pixels outside the band.
		// Pixels that fail either test are returned unchanged, alpha included.
		if (!inBand(x, y) || !matchRendedColor(rgb)) {
			return rgb;
		}
		// Only pixels inside the band that match the colour reach the grey, brighten and sharpen
		// steps of the parent filter.
		return super.filterRGB(x, y, rgb);
	}

	/**
	 * Whether the pixel lies in the band to recolor.
	 */
	private boolean inBand(int x, int y) {
		// A length of 0 or less selects the whole icon. A length at least as large as the icon
		// does too: with height 32 and length 40, the bottom test is y >= -8, which every row
		// passes.
		if (rendererLength <= 0) {
			return true;
		}
		switch (direction) {
		case DIRECTION_BOTTOM:
			// Rows count from 0 at the top. With height 32 and length 8, rows 24 to 31 are
			// recoloured.
			return y >= height - rendererLength;
		case DIRECTION_TOP:
			return y < rendererLength;
		case DIRECTION_RIGHT:
			// With width 32 and length 8, columns 24 to 31 are recoloured.
			return x >= width - rendererLength;
		case DIRECTION_LEFT:
			return x < rendererLength;
		default:
			return true;
		}
	}

	/**
	 * Whether each RGB channel of the pixel lies within rendedColorOffset of rendedColor.
	 */
	private boolean matchRendedColor(int rgb) {
		if (rendedColor == null) {
			return true;
		}
		// The channels are compared one at a time and alpha is ignored. An offset of 0 needs an
		// exact RGB match, and a negative offset matches nothing.
		return Math.abs(((rgb >> 16) & 0xff) - rendedColor.getRed()) <= rendedColorOffset
				&& Math.abs(((rgb >> 8) & 0xff) - rendedColor.getGreen()) <= rendedColorOffset
				&& Math.abs((rgb & 0xff) - rendedColor.getBlue()) <= rendedColorOffset;
	}
}
