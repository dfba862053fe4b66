package com.beldatra.iview.commstyle.resource;

import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;

/**
 * ResourceBundle support for String resource to support NLS
 * 
 */
public class PropertyResourceBundleEx extends ResourceBundle {
	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy
			.getLogger(PropertyResourceBundleEx.class, "IVIEW");

	private Properties properties = null;

	private String fileEncoding = null;

	/**
	 * Built lazily from properties on first lookup or key enumeration, then reused, so later
	 * changes to the Properties are not seen.
	 */
	private Map lookup;

	/**
	 * Constructs a PropertyResourceBundleEx from a Properties.
	 * 
	 * @param properties
	 *            the properties
	 */
	public PropertyResourceBundleEx(Properties properties) {
		this.properties = properties;
	}

	/**
	 * Gets an object for the given key from this resource bundle. Throws a
	 * MissingResourceException if this resource bundle does not contain an
	 * object for the given key and has no parent; otherwise returns null so
	 * the parent bundle is consulted.
	 * 
	 * @param key
	 *            the key for the object to retrieve
	 * @return the object for the given key
	 */
	@Override
	public Object handleGetObject(String key) {
		return handleGetObject(key, parent == null);
	}

	/**
	 * Gets an object for the given key from this resource bundle. If the key
	 * is missing, logs and throws a MissingResourceException when
	 * isLoggerEnabled is set, otherwise returns null.
	 * 
	 * @param key
	 *            the key for the object to retrieve
	 * @param isLoggerEnabled
	 *            flag whether a missing key is logged and reported
	 * @return the object for the given key, or null
	 */
	public Object handleGetObject(String key, boolean isLoggerEnabled) {
		String ret = null;
		if (key == null) {
			throw new IllegalArgumentException("key == null.");
		}
		initLookUp();

		// Only this bundle's own entries are searched; a missing key is not resolved through the
		// parent here.
		Object lookValue = lookup.get(key);
		if (null != lookValue) {
			try {
				try {
					String value = (String) lookValue;
					String encoding = null;
					if (null == fileEncoding) {
						encoding = ResourceUtil.CLIENT_ENCODING;
					} else {
						encoding = fileEncoding;
					}

					// Round-trips the value through the bundle encoding, or the client encoding
					// when none was set, and decodes with the platform default charset.
					ret = new String(value.getBytes(encoding));
					// The converted text is kept only when it is shorter than the original, e.g. a
					// 6-char value that decodes to 2 chars; otherwise the original value wins.
					if (value.length() <= ret.length()) {
						ret = value;
					}
				} catch (Exception ex) {
					throw new ImapClientException(ex);
				}
			} catch (ImapClientException ex) {
				LOGGER.error(ex.getMessage(), ex);
				// If conversion fails, for example on an unknown encoding name or a non-String
				// value, the raw value is returned as a fallback.
				ret = (String) lookValue;
			}
		}
		if (ret == null) {
			// With logging disabled a missing key yields null instead of an exception.
			if (isLoggerEnabled) {
				LOGGER
						.trace("PropertyResourceBundleEx-handleGetObject,Can't find resource for bundle of key:"
								+ key);
				throw new MissingResourceException(
						"Can't find resource for bundle of key:" + key,
						"PropertyResourceBundleEx", key);
			}
		}

		return ret;
	}

	/**
	 * set encoding for the resource bundle
	 * 
	 * @param encoding
	 *            encoding
	 */
	public void setEncoding(String encoding) {
		fileEncoding = encoding;
	}

	/**
	 * Returns an Enumeration of the keys of this ResourceBundle and its parent
	 * ResourceBundles.
	 * 
	 * @return an Enumeration of the keys
	 */
	@Override
	public Enumeration getKeys() {
		initLookUp();
		ResourceBundle parent = this.parent;
		return new ResourceBundleEnumerationEx(lookup.keySet(),
				(parent != null) ? parent.getKeys() : null);
	}

	private void initLookUp() {
		if (null == lookup) {
			lookup = new HashMap(this.properties);
		}
	}

}
