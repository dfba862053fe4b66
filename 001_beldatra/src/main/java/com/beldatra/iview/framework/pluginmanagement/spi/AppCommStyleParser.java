package com.beldatra.iview.framework.pluginmanagement.spi;

import com.beldatra.iview.framework.applicationmanagement.Application;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * CommStyleParser bound to an application.
 */
public abstract class AppCommStyleParser extends DefaultCommStyleParser {
    /**
     * the plugin's application.
     */
    private Application application = null;
           
    /**
     * Constructor specifying the application, the plugin root path and plugin id
     * 
     * @param application
     *            the application
     * @param pluginRootDir
     *            plugin root path
     * @param pluginId
     *            plugin id
     * @throws MalformedURLException
     *             MalformedURLException
     */
    public AppCommStyleParser(Application application, URL pluginRootDir, String pluginId) throws MalformedURLException {
        // Parser bound to an application: the application id comes from the application given
        // here, and subclasses supply the loaded plugin names.
        super(pluginRootDir, pluginId);
        this.application = application;
    }
    
    @Override
    protected abstract String[] getLoadedPluginNames();
    
    @Override
    protected String getAppID() {
        // Throws if the parser was built with a null application.
        return application.getId();
    }
}
