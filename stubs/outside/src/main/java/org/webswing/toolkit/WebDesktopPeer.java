/*
 * Stand-in for the WebSwing host's desktop peer: outside the web host, browsing goes to the
 * local java.awt.Desktop.
 */
package org.webswing.toolkit;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;

/**
 * Desktop peer that opens URIs.
 */
public class WebDesktopPeer {

	private final Desktop desktop;

	/**
	 * @param desktop the local desktop
	 */
	public WebDesktopPeer(Desktop desktop) {
		this.desktop = desktop;
	}

	/**
	 * Opens the URI in the browser.
	 * @param uri the URI
	 * @throws IOException when the browser cannot be started
	 */
	public void browse(URI uri) throws IOException {
		desktop.browse(uri);
	}
}
