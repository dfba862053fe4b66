package com.beldatra.external.common.adapter.message.util;

import com.beldatra.imap.common.util.EmfResBundle;

import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Texts and images shared by the common adapter dialogs. The texts come from the locale bundle
 * "EmfCommonRes" (style/defaultstyle/locale/&lt;locale&gt;/EmfCommonRes.properties); the images
 * are loaded from the class path beside this class.
 */
public final class EmfCommonRes
{
	/**
	 * 资源文件名
	 */
	private static final String BUNDLE_NAME = "EmfCommonRes";

	/**
	 * 资源, loaded on first use
	 */
	private static EmfResBundle resource;

	private EmfCommonRes()
	{
	}

	/**
	 * Synchronized so that two threads asking first cannot each load the bundle; every later call
	 * returns the same instance.
	 */
	private static synchronized EmfResBundle getResource()
	{
		if (null == resource)
		{
			resource = EmfResBundle.createResManager(BUNDLE_NAME, EmfResBundle.PROPERTIESFILE);
		}
		return resource;
	}

	/**
	 * @param key text key
	 * @return the text, or the key itself when the bundle has no such key
	 */
	public static String getString(String key)
	{
		return getResource().getString(key);
	}

	/**
	 * @param key text key of a pattern with the placeholder {0}
	 * @param arg the value put in place of {0}
	 * @return the text with the value filled in
	 */
	public static String getString(String key, String arg)
	{
		return getResource().getString(key, arg);
	}

	/**
	 * @param name image file name
	 * @return the image, or null when there is no image of that name
	 */
	public static ImageIcon getImageIcon(String name)
	{
		// A name without a leading slash is resolved against this class's package, so such images
		// must sit beside the class.
		URL url = EmfCommonRes.class.getResource(name);
		if (null == url)
		{
			CommonLogger.debug("image not found: " + name);
			// A missing image is only logged at debug level, so callers must cope with null.
			return null;
		}
		return new ImageIcon(url);
	}
}
