/*
 * Selects plugins in traditional mode, where the normal plugins are those of the subsystems that
 * SubsystemManager reports as loaded. loadedNormalPluginList filters PluginManager's loaded list
 * by those names and caches the result in the inherited loadedNormalplugins. addPlugin and
 * removePlugin then keep that cache current. getStartupPluginList narrows the cache by
 * getStartupPluginElementsNameList and keeps the outcome in startupPluginList.
 */
package com.beldatra.iview.framework.pluginmanagement;

import com.beldatra.iview.framework.subsystemmanagement.SubsystemManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class TraditionalPluginProcess extends PluginProcess {

	public TraditionalPluginProcess(PluginManager instance) {
		super(instance);
	}

	@Override
	public List<Plugin> getStartupLoadedPluginList() {

		// Gives an empty list when nothing is loaded. When there are no startup names it returns
		// the loaded list itself.
		List<Plugin> loadedPluginList = pm.getLoadedPluginList();

		if (null == loadedPluginList) {

			return new ArrayList<Plugin>(1);
		}

		List<Plugin> startupLoadedPlugins = new ArrayList<Plugin>(loadedPluginList.size());

		List<String> startupPluginNames = getStartupPluginElementsNameList();

		if (null == startupPluginNames) {
			return loadedPluginList;
		}

		Iterator<Plugin> loadedStartupPluginsItr = loadedPluginList.iterator();

		Plugin plugin = null;

		while (loadedStartupPluginsItr.hasNext()) {
			plugin = loadedStartupPluginsItr.next();

			// Keeps the loaded list's order; for example, loaded A, B and C with startup names C
			// and A give [A, C].
			if (startupPluginNames.contains(plugin.getPluginName())) {

				startupLoadedPlugins.add(plugin);
			}

		}

		return startupLoadedPlugins;
	}

	@Override
	public List<Plugin> getStartupPluginList() {

		// A non-zero size means the list was filled earlier and is reused; an empty outcome, where
		// nothing matched, is recomputed on the next call.
		if (0 != startupPluginList.size()) {
			return startupPluginList;
		}

		List<Plugin> normalPluginList = loadedNormalPluginList();

		List<String> startupPluginElementsNameList = getStartupPluginElementsNameList();

		if (null == startupPluginElementsNameList) {

			// This list is returned directly without filling startupPluginList, so the next call
			// computes it again.
			return normalPluginList;
		}

		if (null != normalPluginList) {

			Iterator<Plugin> normalPluginIterator = normalPluginList.iterator();

			Plugin plugin = null;
			String pluginName = null;

			while (normalPluginIterator.hasNext()) {

				plugin = normalPluginIterator.next();
				pluginName = plugin.getPluginName();
				if (startupPluginElementsNameList.contains(pluginName)) {

					startupPluginList.add(plugin);
				}
			}
		}

		return startupPluginList;
	}

	@Override
	public List<Plugin> loadedNormalPluginList() {

		List<Plugin> pluginList = pm.getLoadedPluginList();

		// The cache is built once, and only when both the subsystem names and the loaded plugins
		// are available; until then the method returns null.
		if (null != loadedNormalplugins) {
			return loadedNormalplugins;
		}

		SubsystemManager manager = SubsystemManager.getInstance();

		List<String> normalPlugins = manager.getLoadedSubsystemPluginList();

		if ((null != normalPlugins) && (null != pluginList)) {

			loadedNormalplugins = new ArrayList<Plugin>(normalPlugins.size());

			for (Plugin pluginElement : pluginList) {

				if (normalPlugins.contains(pluginElement.getPluginName())) {
					loadedNormalplugins.add(pluginElement);
				}
			}
		}

		return loadedNormalplugins;

	}

	@Override
	public void removePlugin(Plugin plugin) {

		if (null != loadedNormalplugins) {

			loadedNormalplugins.remove(plugin);
		}
	}

	@Override
	public void addPlugin(Plugin plugin) {

		List<Plugin> pluginList = pm.getLoadedPluginList();

		// Adds only to an existing cache, and only when the plugin belongs to a loaded subsystem;
		// startupPluginList is not updated.
		if (null != loadedNormalplugins) {

			SubsystemManager manager = SubsystemManager.getInstance();

			List<String> normalPlugins = manager.getLoadedSubsystemPluginList();

			if (null != normalPlugins && null != pluginList) {

				if (normalPlugins.contains(plugin.getPluginName())) {
					loadedNormalplugins.add(plugin);
				}
			}
		}

	}

	@Override
	List<Plugin> getAllLoadedPlugins() {
		// In this mode "all loaded" means the same as the startup-filtered loaded list.
		return getStartupLoadedPluginList();
	}
}
