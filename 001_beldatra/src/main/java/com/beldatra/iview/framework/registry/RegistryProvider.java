package com.beldatra.iview.framework.registry;

import org.eclipse.core.runtime.IExtensionRegistry;

/**
 * RegistryProvider provides the default Registry.
 * The registry is set by the {@link RegistryPluginActivator}.
 * The other Component can only get the registry from it.
 * 
 */
public class RegistryProvider {

    /** The default registry. */
    private static IExtensionRegistry registry = null;

    /**
     * Gets the registry.
     * 
     * @return the registry
     */
    public static IExtensionRegistry getRegistry() {
        // Returns null until RegistryPluginActivator.initialize has run, and also returns null if
        // creating the registry failed without a cache.
        return registry;
    }

    /**
     *  Sets the default Registry.
     * 
     * @param localregistry
     *            the new registry
     */
    public static void setRegistry(
            final IExtensionRegistry localregistry) {
        RegistryProvider.registry = localregistry;
    }

}
