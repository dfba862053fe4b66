package com.beldatra.iview.framework.pluginmanagement.spi;

import com.beldatra.iview.framework.applicationmanagement.Application;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Resource reader bound to an application.
 */
public abstract class AppResourceReader extends DefaultResourceReader {
    /**
     * the plugin's application.
     */
    private Application application = null;

    /**
     * Constructor specifying the application and root URL of the plugin
     * 
     * @param application
     *            the application
     * @param pluginRootURL
     *            root URL of the plugin
     * @throws MalformedURLException
     *             MalformedURLException
     */
    public AppResourceReader(Application application, URL pluginRootURL) throws MalformedURLException {
        // Resource reader bound to an application; subclasses list the loaded plugin names.
        super(pluginRootURL);
        this.application = application;
    }
    
    @Override
    protected abstract String[] getLoadedPluginNames();
    
    @Override
    protected String getAppID() {
        // Throws if the reader was built with a null application.
        return application.getId();
    }

}
