/*
 * Finds a named resource, first as a file at its absolute path if that path passes the
 * secure-directory check, then through CommStyleManager's jar URL lookup. The second overload
 * tries the jar only when searchInJar is true. Both return null if neither source gives a stream,
 * and they hand back an open stream they do not close. getEncoding reports a stream's encoding
 * from its byte-order mark.
 */
package com.beldatra.iview.commstyle.resource.i18n;

import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.FortifyTools;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * the util class
 * 
 */
public class Utils {
	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy
			.getLogger(Utils.class, "IVIEW");

	public static InputStream getInputStream(String propertiesFileName) {
		URLConnection uc = null;
		InputStream in = null;

		try {
			String tmpPath = CommonUtil.getAbsolutePath(propertiesFileName);
			// An IOException while resolving or opening the file is logged, and the jar lookup is
			// then tried.
			if (FortifyTools.isInSecureDir(tmpPath)) {
				in = FortifyTools.createFileInPutstream(tmpPath);
			}
		} catch (IOException e) {
			LOGGER.error("got IOException :" + e.getMessage());
		}

		if (null == in) {
			try {
				URL jarURL = CommStyleManager
						.getURLFromJar(propertiesFileName);

				if (null != jarURL) {
					// Caching is turned off on the connection, so the jar entry is read fresh and
					// not from the URL cache.
					if (CommonUtil.IS_MENUTOOL) {
						uc = jarURL.openConnection();
						uc.setUseCaches(false);
						in = uc.getInputStream();
					}else{
						in= jarURL.openStream();
					}
				}
			} catch (IOException ex) {
				// Jar failures are logged only at trace level, and null is returned.
				LOGGER.trace("got IOException :" + ex.getMessage());
			}
		}

		return in;
	}

	public static InputStream getInputStream(String propertiesFileName, boolean searchInJar) {
		URLConnection uc = null;
		InputStream in = null;

		try {
			String tempPath = CommonUtil.getAbsolutePath(propertiesFileName);
			if (FortifyTools.isInSecureDir(tempPath)) {
				in = FortifyTools.createFileInPutstream(tempPath);
			}

		} catch (IOException ex) {
			LOGGER.error("got IOException :" + ex.getMessage());
		}

		if (null == in) {
			try {
				URL url = null;
				// If searchInJar is false, url stays null and no jar lookup is made.
				if (searchInJar) {
					url = CommStyleManager
							.getURLFromJar(propertiesFileName);
				}

				if (null != url) {
					if (CommonUtil.IS_MENUTOOL) {
						uc = url.openConnection();
						uc.setUseCaches(false);
						in = uc.getInputStream();	
					}else{
						in=url.openStream();
					}
				}

			} catch (IOException e) {
				LOGGER.trace("got IOException :" + e.getMessage());
			}
		}

		return in;
	}

	public static String getEncoding(InputStream in) {
		String encoding = null;

		// The null default means a stream without a mark yields null here, so the method falls
		// back to CLIENT_ENCODING, the file.encoding system property.
		UnicodeInputStream uin = new UnicodeInputStream(in, null);
		String enc = uin.getEncoding();

		if (null == enc) {
			encoding = ResourceUtil.CLIENT_ENCODING;
		} else {
			encoding = enc;
		}

		return encoding;
	}
}
