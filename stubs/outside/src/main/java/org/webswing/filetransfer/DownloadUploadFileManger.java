/*
 * Stand-in for the WebSwing host's file transfer manager. In the web host it hands a file written
 * by the client to the user's browser as a download; here there is no browser session, so the
 * request is only logged.
 */
package org.webswing.filetransfer;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Passes files from the client to the browser (name as in the host).
 */
public final class DownloadUploadFileManger {

	private static final Logger LOGGER = Logger.getLogger(DownloadUploadFileManger.class.getName());

	private static final DownloadUploadFileManger INSTANCE = new DownloadUploadFileManger();

	private DownloadUploadFileManger() {
	}

	/**
	 * @return the single manager
	 */
	public static DownloadUploadFileManger getInstance() {
		return INSTANCE;
	}

	/**
	 * Offers the file to the browser as a download.
	 * @param file the file written by the client
	 */
	public void notifyBrowseDownloadFile(File file) {
		LOGGER.log(Level.INFO, "No web host session; download of {0} not offered to a browser.",
				null == file ? null : file.getAbsolutePath());
	}
}
