/*
 * Supplies the "app" integration settings that AppIntegrateCommStyleReader asks for: the default
 * style path "style/integrate/app", the integration name "app", and product style URLs from
 * PluginSubsystemUtilities.getAppStyleURL, while subclasses must still report which subsystem
 * plugins are loaded.
 */
package com.beldatra.iview.framework.pluginmanagement.spi;

import com.beldatra.iview.framework.applicationmanagement.Application;
import com.beldatra.iview.framework.pluginmanagement.PluginSubsystemUtilities;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

public abstract class IntegrateAppCommStyleReader extends AppIntegrateCommStyleReader{
	private static final String INT_PATH = "app";
	private static final String INTEGRATE_DEFAULT_PATH = "style/integrate/app";
	
	public IntegrateAppCommStyleReader(Application application, URL pluginRootDir,String pluginId)
			throws MalformedURLException {
		super(application, pluginRootDir,pluginId);
	}


	@Override
	protected String getIntegrateDefaultPath() {
		return INTEGRATE_DEFAULT_PATH;
	}

	@Override
	protected String getIntegrateName() {
		return INT_PATH;
	}

	@Override
	protected URL getProductStyleURL(String pluginId,String plugin) throws IOException {
		// Any IOException from the lookup propagates to the caller unchanged.
		return PluginSubsystemUtilities.getAppStyleURL(pluginId, plugin);
	}

	@Override
	protected abstract String[] getLoadedSusystemPluginNames();
}
