/*
 * Selects plugins in portal mode, where the plugin set depends on the active application reported
 * by ApplicationManager. With no active application, names come from StartupXMLReader's portal and
 * normal/required lists; with one, they come from that Application's plugin names. Each method
 * filters PluginManager's loaded plugin list by those names. Where
 * getStartupPluginElementsNameList returns names, the results are filtered by those too, so they
 * keep the loaded list's order. In this class the inherited loadedNormalplugins cache is seeded
 * from the portal plugins by a no-application call and is afterwards changed only by addPlugin,
 * removePlugin and sortNormalPlugins.
 */
package com.beldatra.iview.framework.pluginmanagement;

import com.beldatra.iview.framework.StartupXMLReader;
import com.beldatra.iview.framework.applicationmanagement.Application;
import com.beldatra.iview.framework.applicationmanagement.ApplicationManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

class PortalPluginProcess extends PluginProcess {

	public PortalPluginProcess(PluginManager instance) {
		super(instance);

	}

	@Override
	List<Plugin> getStartupLoadedPluginList() {
		// A null active id selects the portal plugin set instead of an application's set.
		String activeAppId = ApplicationManager.getInstance().getActiveAppId();

		if (null == activeAppId) {
			return getStartupLoadedPluginsList(null);
		}

		return getStartupLoadedPluginsList(activeAppId);
	}

	/**
	 * Lets callers ask about a given application without changing which one is active.
	 */
	List<Plugin> getStartupLoadedPluginList(String appId) {
		return getStartupLoadedPluginsList(appId);

	}

	private List<Plugin> getStartupLoadedPluginsList(String appId) {

		// With no application, the union of the normal/required and portal names is used; the
		// HashSet drops names that appear in both lists.
		if (null == appId) {
			List<Plugin> pluginList = pm.getLoadedPluginList();
			List<Plugin> startupLoadedPlugins = null;

			// Returns an empty list rather than null when nothing is loaded yet.
			if (null == pluginList) {

				startupLoadedPlugins = new ArrayList<Plugin>(1);

				return startupLoadedPlugins;
			}

			startupLoadedPlugins = new ArrayList<Plugin>(pluginList.size());

			List<String> startupPluginNames = getStartupPluginElementsNameList();

			Set<String> normalAndRequired = new HashSet<String>(StartupXMLReader.getNormalAndRequiredPluginList());
			normalAndRequired.addAll(StartupXMLReader.getPortalPlugins());
			List<Plugin> loadedPlugins = getPlugins(new ArrayList<String>(normalAndRequired));

			// Without startup element names, every plugin in the union is returned unfiltered.
			if (null == startupPluginNames) {
				return loadedPlugins;
			}

			Iterator<Plugin> loadedStartupPluginsItr = loadedPlugins.iterator();

			Plugin plugin = null;

			while (loadedStartupPluginsItr.hasNext()) {
				plugin = loadedStartupPluginsItr.next();

				// For example, loaded plugins A, B and C, with A and C in the union and only C
				// among the startup names, give [C].
				if (startupPluginNames.contains(plugin.getPluginName())) {

					startupLoadedPlugins.add(plugin);
				}

			}

			return startupLoadedPlugins;
		}
		List<Plugin> pluginList = pm.getLoadedPluginList();
		List<Plugin> startupLoadedPlugins = null;

		if (null == pluginList) {

			startupLoadedPlugins = new ArrayList<Plugin>(1);

			return startupLoadedPlugins;
		}

		startupLoadedPlugins = new ArrayList<Plugin>(pluginList.size());

		// appId must name a known application, because the result is dereferenced without a check.
		Application app = ApplicationManager.getInstance().getApplication(appId);
		List<String> startupPluginNames = app.getAllPluginNames();

		Iterator<Plugin> loadedStartupPluginsItr = pluginList.iterator();

		Plugin plugin = null;

		while (loadedStartupPluginsItr.hasNext()) {
			plugin = loadedStartupPluginsItr.next();

			if (startupPluginNames.contains(plugin.getPluginName())) {

				startupLoadedPlugins.add(plugin);
			}

		}

		return startupLoadedPlugins;

	}

	@Override
	List<Plugin> getStartupPluginList() {

		// The inherited startupPluginList is replaced on every call, so the result is recomputed
		// rather than cached.
		startupPluginList = new ArrayList<Plugin>(15);

		List<Plugin> normalPluginLst = loadedNormalPluginList();

		List<String> startupPluginElementsNameList = getStartupPluginElementsNameList();

		if (null == startupPluginElementsNameList) {

			// Returns the normal list itself, not a copy, when there are no startup names.
			return normalPluginLst;
		}

		if (null != normalPluginLst) {

			Iterator<Plugin> normalPluginItr = normalPluginLst.iterator();
			Plugin plugin = null;

			String pluginName = null;

			while (normalPluginItr.hasNext()) {

				plugin = normalPluginItr.next();
				pluginName = plugin.getPluginName();
				if (startupPluginElementsNameList.contains(pluginName)) {
					startupPluginList.add(plugin);
				}
			}

		}
		return startupPluginList;
	}

	@Override
	List<Plugin> loadedNormalPluginList() {
		String activeAppId = ApplicationManager.getInstance().getActiveAppId();

		return loadNormalPluginList(activeAppId);
	}

	private List<Plugin> loadNormalPluginList(String appId) {

		List<Plugin> pluginList = pm.getLoadedPluginList();

		if (null == appId) {

			// The portal list is rebuilt on every call. The cache is filled only when it is still
			// null and plugins are loaded, and the freshly built list is returned rather than the
			// cache.
			List<Plugin> portalPlugins = (null == pluginList) ? new ArrayList<Plugin>(1) : getPortalPlugins();

			if ((null == loadedNormalplugins) && (null != pluginList)) {

				loadedNormalplugins = new ArrayList<Plugin>(16);
				for (Plugin plugin : portalPlugins) {
					loadedNormalplugins.add(plugin);
				}
			}

			return portalPlugins;

		}

		List<Plugin> loadedAppNormalplugins = new ArrayList<Plugin>(16);

		Application app = ApplicationManager.getInstance().getApplication(appId);
		List<String> normalPlugins = app.getNormalPluginNames();
		// Sorts the application's name list in place; the result still follows the loaded plugin
		// order.
		Collections.sort(normalPlugins);

		if (null != pluginList) {

			for (Plugin pluginElement : pluginList) {

				if (true == normalPlugins.contains(pluginElement.getPluginName())) {
					loadedAppNormalplugins.add(pluginElement);

				}
			}
		}

		return loadedAppNormalplugins;

	}

	@Override
	void addPlugin(Plugin plugin) {

		PluginManager pm = PluginManager.getInstance();

		List<Plugin> pluginList = pm.getLoadedPluginList();

		// Adds only when the cache already exists and an application is active. With no active
		// application, the cache seeded from the portal plugins receives nothing here.
		if (null != loadedNormalplugins) {

			List<String> normalPlugins = null;

			String appId = ApplicationManager.getInstance().getActiveAppId();
			if (appId != null) {
				Application app = ApplicationManager.getInstance().getApplication(appId);
				normalPlugins = app.getNormalPluginNames();

				if (null != normalPlugins && null != pluginList) {

					if (normalPlugins.contains(plugin.getPluginName())) {
						loadedNormalplugins.add(plugin);
					}
				}
			}
		}

	}

	@Override
	void removePlugin(Plugin plugin) {

		if (null != loadedNormalplugins) {

			// Removes the first equal element; nothing happens if the plugin is absent.
			loadedNormalplugins.remove(plugin);
		}
	}

	public List<Plugin> getPortalPlugins() {

		List<String> pluginNames = StartupXMLReader.getPortalPlugins();
		return getPlugins(pluginNames);
	}

	private List<Plugin> getPlugins(List<String> normalPluginNames) {

		// Iterates the loaded list without a null check; the callers in this class reach it only
		// after confirming that list is non-null.
		List<Plugin> pluginList = pm.getLoadedPluginList();

		List<Plugin> plugins = new ArrayList<Plugin>(4);

		for (Plugin plugin : pluginList) {
			if (normalPluginNames.contains(plugin.getPluginName())) {
				plugins.add(plugin);
			}
		}

		return plugins;
	}

	void sortNormalPlugins(Comparator<Plugin> pluginComparator) {

		// Reorders the cache in place; before the cache is seeded this does nothing.
		if (null != loadedNormalplugins)
			Collections.sort(loadedNormalplugins, pluginComparator);

	}

	@Override
	public List<Plugin> getAllLoadedPlugins() {

		List<Plugin> pluginList = pm.getLoadedPluginList();
		List<Plugin> startupLoadedPlugins = null;

		if (null == pluginList) {
			startupLoadedPlugins = new ArrayList<Plugin>(1);
			return startupLoadedPlugins;
		}

		startupLoadedPlugins = new ArrayList<Plugin>(pluginList.size());

		List<String> startupPluginNames = getStartupPluginElementsNameList();

		if (null == startupPluginNames) {
			// Returns PluginManager's loaded list itself, not a copy, when there are no startup
			// names.
			return pluginList;
		}

		Iterator<Plugin> loadedStartupPluginsItr = pluginList.iterator();
		Plugin plugin = null;

		while (loadedStartupPluginsItr.hasNext()) {
			plugin = loadedStartupPluginsItr.next();
			if (startupPluginNames.contains(plugin.getPluginName())) {
				startupLoadedPlugins.add(plugin);
			}

		}

		return startupLoadedPlugins;

	}

	List<Plugin> getStartupPluginList(String appId) {

		// Builds a fresh list for the given application and leaves startupPluginList untouched.
		ArrayList<Plugin> allPluginsList = new ArrayList<Plugin>(15);

		List<Plugin> normalPluginList = loadNormalPluginList(appId);

		List<String> startupPluginElementsNameList = getStartupPluginElementsNameList();

		if (null == startupPluginElementsNameList) {

			return normalPluginList;
		}

		if (null != normalPluginList) {

			Iterator<Plugin> normalPluginItr = normalPluginList.iterator();

			Plugin plugin = null;
			String pluginName = null;

			while (normalPluginItr.hasNext()) {

				plugin = normalPluginItr.next();
				pluginName = plugin.getPluginName();
				if (startupPluginElementsNameList.contains(pluginName)) {
					allPluginsList.add(plugin);
				}
			}

		}

		return allPluginsList;
	}

}
