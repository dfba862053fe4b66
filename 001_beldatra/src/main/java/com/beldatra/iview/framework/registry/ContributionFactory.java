package com.beldatra.iview.framework.registry;

import com.beldatra.iview.framework.pluginmanagement.Plugin;

import org.eclipse.core.runtime.IContributor;
import org.eclipse.core.runtime.spi.RegistryContributor;

/**
 * contributionFactory is the factory class to create one new contribution of
 * the plug-in(plug-in who has a plugin.xml)
 */
public class ContributionFactory {

    /**
     * 
     * Create a contributor , It's an special identify of contributed plug-in
     * who has the plug-in.xml of current instance
     * 
     * @param plugin
     *            the current plug-in
     * @return newly created contributor
     */
    public static IContributor createContributor(final Plugin plugin) {
        // The plugin id serves as both id and name; the null host values mark a contributor that
        // is not a fragment of another bundle.
        String id = plugin.getId();
        String name = plugin.getId();
        String hostId = null;
        String hostName = null;
        return new RegistryContributor(id, name, hostId, hostName);
    }

}
