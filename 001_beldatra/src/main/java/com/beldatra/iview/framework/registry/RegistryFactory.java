package com.beldatra.iview.framework.registry;

import org.eclipse.core.internal.registry.ExtensionRegistry;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.spi.RegistryStrategy;

/**
 * 
 * RegistryFactory is a Factory to create Extension Plugin Registry.
 * 
 */
public final class RegistryFactory {

    /**
     * create the registry with the registry strategy
     * 
     * @param regStrategy
     *            the strategy to use
     * @param masterToken
     *            the master authorization token
     * @param userToken
     *            the user authorization token
     * @return the new registry
     */
    public static IExtensionRegistry createRegistry(final RegistryStrategy regStrategy,
            final Object masterToken, final Object userToken) {
        // The tokens are passed through unchanged; callers here pass null for both.
        return new ExtensionRegistry(regStrategy, masterToken, userToken);
    }
}
