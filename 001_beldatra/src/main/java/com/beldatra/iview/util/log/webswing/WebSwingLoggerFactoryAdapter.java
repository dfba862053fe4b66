/*
 * Hands Webswing a new WebSwingLoggerAdapter for every requested name, with no caching.
 */
package com.beldatra.iview.util.log.webswing;

import org.webswing.log.ILoggerAdapter;
import org.webswing.log.ILoggerFactoryAdapter;

public class WebSwingLoggerFactoryAdapter implements ILoggerFactoryAdapter {

	@Override
	public ILoggerAdapter getLogger(String name) {
		return new WebSwingLoggerAdapter(name);
	}
}
