/*
 * Binds an IntegrateCommStyleReader to an application. The app id comes from the application given
 * at construction, and the loaded plugin names come from the subclass's
 * getLoadedSusystemPluginNames array, exposed as a list.
 */
package com.beldatra.iview.framework.pluginmanagement.spi;

import com.beldatra.iview.framework.applicationmanagement.Application;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

public abstract class AppIntegrateCommStyleReader extends IntegrateCommStyleReader {
    private Application application;

    /**
     * Constructor.
     * @param application the application
     * @param pluginRootDir plugin url
     * @param pluginId plugin id
     * @throws MalformedURLException exception
     */
    public AppIntegrateCommStyleReader(Application application, URL pluginRootDir, String pluginId) throws MalformedURLException {
        super(pluginRootDir, pluginId);
        this.application = application;
    }
    
    @Override
    protected abstract String[] getLoadedSusystemPluginNames();
    
    @Override
    protected List<String> getLoadedPluginNames() {
        // Arrays.asList returns a fixed-size list backed by the array, so callers cannot add or
        // remove names.
        return Arrays.asList(getLoadedSusystemPluginNames());
    }
    
    @Override
    protected String getAppID() {
        // The application is stored without a null check, so a null application only fails here.
        return application.getId();
    }

}
