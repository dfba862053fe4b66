package com.beldatra.iview.framework.registry;

import com.beldatra.iview.framework.pluginmanagement.Plugin;
import com.beldatra.iview.framework.pluginmanagement.Resource;

import java.util.ResourceBundle;

/**
 * 
 * ResourceTranslator is a Translator to return the resourcebundle of one
 * plugin. RegistryLoader.addPlugin(...) needs the plugin's
 * ResourceBundle.
 * 
 */
public class ResourceTranslator {

    /**
     * Constant for the plugin properties.
     */
    private static final String PLUGIN_PROPERTIES =
            "plugin";

    /**
     * Get the plugin's resouce bundle.
     * 
     * @param plugin
     *            the plugin to get the resourcebundle.
     * @return the resourcebundle
     */
    public static ResourceBundle getResourceBundle(final Plugin plugin) {
        // Looks for the bundle named "plugin", which RegistryLoader uses to translate plugin.xml;
        // a missing bundle can raise MissingResourceException.
        Resource resource = plugin.getResource();
        return resource.getResourceBundleFromPropertyFile(PLUGIN_PROPERTIES);

    }
}
