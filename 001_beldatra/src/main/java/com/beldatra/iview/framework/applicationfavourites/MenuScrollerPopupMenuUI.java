/*
 * Moves a popup menu so it stays on screen before the shared popup factory creates it. getPopup
 * passes the requested point to adjustPopUpLocation and uses the corrected point.
 * adjustPopUpLocation picks the screen area, then shifts the menu up if its bottom would fall
 * under the bottom screen inset, and finally clamps it to the top of that area.
 */
package com.beldatra.iview.framework.applicationfavourites;

import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.WebSwingUtil;

import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicPopupMenuUI;

/**
 * To adjust the popup menu location
 *
 */
public class MenuScrollerPopupMenuUI extends BasicPopupMenuUI
{
	/**
	 * @param component
	 *            JComponent
	 * @return ComponentUI
	 */
	public static ComponentUI createUI(JComponent component)
	{
		return new MenuScrollerPopupMenuUI();
	}

	@Override
	public Popup getPopup(JPopupMenu popup, int posX, int posY)
	{
		// The popup is created at the adjusted point, not at the caller's one.
		Point newPoint = adjustPopUpLocation(popup, new Point(posX, posY));
		PopupFactory popupFactory = PopupFactory.getSharedInstance();
		return popupFactory.getPopup(popup.getInvoker(), popup, newPoint.x, newPoint.y);
	}

	private Point adjustPopUpLocation(JPopupMenu popup, Point point)
	{
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		GraphicsDevice[] gds = ge.getScreenDevices();
		GraphicsConfiguration gc = null;
		// Uses the first raster screen whose bounds contain the requested point; printers and
		// image buffers are skipped.
		for (int i = 0; i < gds.length; i++)
		{
			if (gds[i].getType() == GraphicsDevice.TYPE_RASTER_SCREEN)
			{
				GraphicsConfiguration gdc = gds[i].getDefaultConfiguration();
				if (gdc.getBounds().contains(point))
				{
					gc = gdc;
					break;
				}
			}
		}
		// A point outside every screen falls back to the screen the invoking component is shown
		// on.
		if (gc == null && popup.getInvoker() != null)
		{
			gc = popup.getInvoker().getGraphicsConfiguration();
		}

		Rectangle screenBnds;
		// Under WebSwing the main frame's bounds stand in for the screen; without any
		// configuration the toolkit screen size is used.
		if (WebSwingUtil.isRunningInWebswing())
		{
			screenBnds = FrameworkUtilities.getMainFrame().getBounds();
		}
		else if (gc != null)
		{
			screenBnds = gc.getBounds();
		}
		else
		{
			screenBnds = new Rectangle(ScreenToolKit.getScreenSize());
		}

		int taskbarHeight = toolkit.getScreenInsets(gc).bottom;
		Dimension size = popup.getPreferredSize();
		// The sum is done in long so a large y plus the popup height cannot wrap around.
		long ph = (long) point.y + size.height;
		if (ph > (screenBnds.y + screenBnds.height - taskbarHeight))
		{
			// Example: screen y 0, height 1080, bottom inset 40, popup 300 tall, requested y 900;
			// 1200 exceeds 1040, so y becomes 1080 - 40 - 300 = 740.
			point.y = screenBnds.y + screenBnds.height - (taskbarHeight)-size.height;
		}

		// Runs after the bottom shift, so a popup taller than the usable area is pinned to the top
		// and runs past the bottom.
		if (point.y < screenBnds.y)
		{
			point.y = screenBnds.y;
		}

		return point;
	}
}
