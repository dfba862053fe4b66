package com.beldatra.iview.framework.windowmanagement.welcomepage;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.awt.image.Raster;
import java.util.ArrayList;

public class ImageTool
{

	/**
	 * Builds a shape out of horizontal one-pixel-high rectangles covering each run of pixels whose
	 * alpha is above limit. Band 3 is read as alpha, so the image needs four bands.
	 */
	public static Shape getShape(BufferedImage img,int limit, int iconWidth,
			int iconHeight,boolean shadow)
	{
		Graphics2D g2d = (Graphics2D) img.getGraphics();
		g2d.drawImage(img, iconWidth, iconHeight, null);
		Raster data = img.getData();
		Area area = new Area();
		int[] lookAt = null;
		// start and end of the current run of opaque pixels in a row;
		// start is null while no run is open
		Point2D start = null;
		Point2D end = null;
		// runs found in the current row
		ArrayList<Line2D.Double> lines = new ArrayList<Line2D.Double>();

		// scan every row for runs whose alpha exceeds the limit
		int width = data.getWidth();
		int heigth = data.getHeight();
		for (int y = 0; y < heigth; y++)
		{
			for (int x = 0; x < width; x++)
			{
				lookAt = data.getPixel(x, y, lookAt);
				int alpha = lookAt[3];
				if (alpha > limit)
				{
					if (start == null)
					{
						start = new Point2D.Double(x, y);
					}
					else
					{
						// A run reaching the last column is closed here with an end one past the
						// image edge, e.g. width 10 ends at x 10.
						if (x == width - 1)
						{
							end = new Point2D.Double(x + 1, y + 1);
							lines.add(new Line2D.Double(start, end));
							start = null;
							end = null;
							break;
						}
					}

				}
				else
				{
					if (start != null)
					{
						// The end x is the first transparent pixel, so it is exclusive; a run at x
						// 2 to 4 gives a rectangle of width 3.
						end = new Point2D.Double(x, y + 1);
						lines.add(new Line2D.Double(start, end));
						start = null;
						end = null;
					}

				}
			}

			// close a run still open at the end of the row
			if (start != null)
			{
				lines.add(new Line2D.Double(start, new Point2D.Double(width, y + 1)));
				start = null;
			}

			// put the row's runs into the area as rectangles
			addLines(area, lines);

		}
		return area;
	}

	private static void addLines(Area area,
			ArrayList<Line2D.Double> lines)
	{
		Rectangle rect = null;
		for (int i = 0; i < lines.size(); i++)
		{
			rect = ((Line2D) lines.get(i)).getBounds();
			area.add(new Area(rect));
		}
		lines.clear();
	}
}
