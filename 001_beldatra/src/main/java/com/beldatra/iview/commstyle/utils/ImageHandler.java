package com.beldatra.iview.commstyle.utils;

import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.MediaTracker;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Loads icons for the style objects from image URLs.
 */
public class ImageHandler {

	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(ImageHandler.class, "IVIEW");

	/**
	 * Load the image at the given URL as an icon.
	 * 
	 * @param url
	 *            URL of the image file
	 * @return the icon, or null if the url is null or the image can not be
	 *         loaded
	 */
	public static Icon getIcon(URL url) {
		if (null == url) {
			return null;
		}
		ImageIcon icon = new ImageIcon(url);
		// The ImageIcon constructor waits for the image to load, so the status is final here; a
		// failed load still gives an icon object, which this check turns into null.
		if (MediaTracker.ERRORED == icon.getImageLoadStatus()) {
			LOGGER.debug("Could not load image: " + url);
			return null;
		}
		return icon;
	}
}
