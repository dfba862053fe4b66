package com.beldatra.iview.framework.registry;

import com.beldatra.iview.framework.pluginmanagement.Plugin;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.core.internal.registry.ExtensionHandle;
import org.eclipse.core.internal.registry.ExtensionPointHandle;
import org.eclipse.core.internal.registry.ExtensionRegistry;
import org.eclipse.core.runtime.IContributor;

/**
 * 
 * RegistryLoader is the loader to get the extensions and extensionPoints from
 * the plugin.xml and add them into the registry container.
 * The extension and extensionpoints are added into the registry container by the plugin id.
 * If the registry already holds extensions or extensionpoints of the plugin
 * then nothing is done, otherwise the old contribution of the plugin is removed
 * and the plugin.xml is added.
 * 
 */
public class RegistryLoader {

    /**
     * The LOGGER.
     */
    private static final IviewLoggerProxy LOGGER =
            IviewLoggerProxy.getLogger(RegistryLoader.class, "IVIEW");

    /**
     * Constant for the Plugin manifest.
     */
    private static final String PLUGIN_MANIFEST =
            "plugin.xml";

    /**
     * The registry.
     */
    private ExtensionRegistry registry = null;

    /**
     * The Constructor.
     * 
     * @param registry
     *            the registry
     */
    public RegistryLoader(final ExtensionRegistry registry) {
        super();
        this.registry = registry;
    }

    /**
     * Remove a plugin from the registry.
     * 
     * @param plugin
     *            the plugin who has been removed
     */
    public void removeBundle(final Plugin plugin) {
        if (null != plugin) {
            registry.remove(plugin.getId());
        }
    }

    /**
     * Add a plugin to the registry.
     * 
     * @param plugin
     *            the plugin to add to the registry.
     */
    public void addPlugin(final Plugin plugin) {
        if (null != plugin) {
            String contributorId = plugin.getId();
            // An existing contributor with any extension points or extensions is kept as is. Only
            // a registered contributor with neither is removed and loaded again.
            if (registry.hasContributor(contributorId)) {
                ExtensionPointHandle[] extensionPointsFromContributor =
                        registry.getObjectManager().getExtensionPointsFromContributor(
                                contributorId);
                if (extensionPointsFromContributor != null
                        && extensionPointsFromContributor.length != 0) {
                    // the extensionpoints of the contributor are already registered
                    return;
                }
                ExtensionHandle[] extensionsFromContributor =
                        registry.getObjectManager().getExtensionsFromContributor(contributorId);
                if (null != extensionsFromContributor
                        && 0 != extensionsFromContributor.length) {
                    // the extensions of the contributor are already registered
                    return;
                }
                registry.remove(contributorId);
                LOGGER.debug("ExtensionPoints or extensions of plugin:"
                        + plugin.getId() + "are not exist in registry");
            }
            InputStream is = null;
            String manifestName = PLUGIN_MANIFEST;
            try {
                URL url = plugin.getEntry(manifestName);
                if (null != url) {
                    is = url.openStream();
                }
            } catch (IOException ex) {
                LOGGER
                        .debug("IO Exception occured reading the plugin.xml for the plugin:"
                                + plugin.getId());
                is = null;
            }
            // A plugin with no readable plugin.xml adds nothing to the registry.
            if(null == is){
            	return;
            }
            // A missing plugin.properties is only traced, and the contribution is then added
            // without translation.
            ResourceBundle translationBundle = null;
            try {
                translationBundle = ResourceTranslator.getResourceBundle(plugin);
            } catch (MissingResourceException e) {
                LOGGER.trace(e.getMessage(), e);
            }

            IContributor contributor = ContributionFactory.createContributor(plugin);
            // The stream is handed to the registry along with the contribution; this method does
            // not close it here.
            boolean isSuccess =
                    registry.addContribution(is, contributor, true, manifestName,
                            translationBundle, null);
            if (false == isSuccess) {
                LOGGER.debug("addContributor to the registry for the plugin:"
                        + plugin.getId() + " has failed");
            }
        }
    }
}
