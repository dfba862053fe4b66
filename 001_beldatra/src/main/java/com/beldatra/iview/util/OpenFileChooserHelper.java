package com.beldatra.iview.util;

import com.beldatra.iview.commstyle.resource.ResourceMng;

import java.util.ResourceBundle;

/**
 * Use this class to get encoding information of file.
 *
 */
public class OpenFileChooserHelper {
	/**
	 * Composite constructor.
	 */
	public OpenFileChooserHelper() {
		super();
	}
	
	/**
	 * Resources bundle.
	 */
	private static final ResourceBundle RES = ResourceMng.getInstance()
					.getResourceBundleFromPropertyFile(
							"mainfrm/iview/util/Res");

	/**
	 * Both keys are resolved once when the class loads. A missing key makes
	 * ResourceBundle.getString throw MissingResourceException, which fails class initialization.
	 */
	private static String[] utfEncodingInfo = {RES.getString("UTF-8"), RES.getString("UTF8")};
	
	// Filled lazily by updateOSEncodingInfo on first use.
	private static String[] systemEncodingInfo = null;
	
	private static boolean isOSEncodingUpdated = false;
	
	/**
	 * The locale zh_CN, matched ignoring case, gives GBK, and any other locale gives ISO-8859-1.
	 * Both slots always hold the same value.
	 */
	private static void updateOSEncodingInfo() {
		systemEncodingInfo = new String[2];
		isOSEncodingUpdated = true;
		String localeString = ResourceMng.getInstance().getLocaleString();
		if (localeString.equalsIgnoreCase("zh_CN")) {
			systemEncodingInfo[0] = "GBK";
			systemEncodingInfo[1] = "GBK";
		} else {
			systemEncodingInfo[0] = "ISO-8859-1";
			systemEncodingInfo[1] = "ISO-8859-1";
		}
	}
	
	/**
	 * Get System encoding information.
	 * 
	 * @return systemEncodingInfo[0] or null.
	 */
	public static String getSystemEncoding() {
		// The encoding is computed on the first call only and reused afterwards.
		if (false == isOSEncodingUpdated) {
			updateOSEncodingInfo();
		}
		if (null != systemEncodingInfo && 2 == systemEncodingInfo.length) {
			return systemEncodingInfo[0];
		}
		return null;
	}
	
	/**
	 * Get UTF encoding information.
	 * 
	 * @return list of encoding information.
	 */
	public static String[] getUtfEncodingInfo() {
		// The same array is returned on every call, so changes made by a caller affect later
		// callers.
		return utfEncodingInfo;
	}
}
