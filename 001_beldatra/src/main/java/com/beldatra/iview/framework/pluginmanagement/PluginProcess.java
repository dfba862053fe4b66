package com.beldatra.iview.framework.pluginmanagement;

import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.util.IStartupElement;
import com.beldatra.iview.framework.util.StartupFactory;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * Used to perform startup loaded process to load plugins.
 */
public abstract class PluginProcess {
	
	/**Description:Logger.*/
	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy
			.getLogger(PluginProcess.class, "IVIEW");
	
	/**Description:Plugin Manager.*/
	protected PluginManager pm = null;
	
	/**Description:stattup plugin list.*/
	protected List<Plugin> startupPluginList = new ArrayList<Plugin>(15);
	
	/**Description:loaded normal plugin list.*/
	protected List<Plugin> loadedNormalplugins = null;

	/**
	 * Constructor for plugin process initialization.
	 * @param instance Plugin manager instance.
	 */
	PluginProcess(PluginManager instance) {
		pm = instance;
	}

	/**
	 * Abstract Method.Method to be implemented by derived class,
	 * used to get startup plugin list.
	 * 
	 * @return Startup Plugin list.
	 */
	abstract List<Plugin> getStartupLoadedPluginList();
	
	/**
	 * Abstract method.Method to be implemented by derived class, used
	 * to get all startup plugin.
	 * 
	 * @return Startup Plugin list.
	 */
	abstract List<Plugin> getStartupPluginList();
	
	/**
	 *  Abstract method.Method to be implemented by derived class, used
	 *  to get loaded normal plugins.
	 * @return Loaded plugin list.
	 */
	abstract List<Plugin> loadedNormalPluginList();
	
	/**
	 * Abstract method.Method to be implemented by derived class, used
	 * to get all loaded plugins.
	 * 
	 * @return Loaded plugin list.
	 */
	abstract List<Plugin> getAllLoadedPlugins();
	
	/**
	 * Clear and reinitialize the process instance.
	 */
	void clearAndReinitialize() {
		// Dropping the reference lets subclasses rebuild the loaded list on demand.
		if (null != loadedNormalplugins) {
			loadedNormalplugins = null;
		}
		startupPluginList.clear();
	}
	
	/**
	 * CLean up plugin process.
	 */
	void cleanupWhileOSGIExit() {
		// Only the startup list is cleared here; loaded normal plugins are kept, unlike
		// clearAndReinitialize().
		startupPluginList.clear();
	}
	
	/**
	 * Clear plugin list.
	 */
	public void clear() {
		startupPluginList.clear();
	}
	
	/**
	 * Abstract method.Method to be implemented by derived class, used
	 * to remove plugins from list.
	 * @param plug plugin to be removed.
	 */
	abstract void removePlugin(final Plugin plug);
	
	/**
	 * Abstract method.Method to be implemented by derived class, 
	 * used to add plugin in to list.
	 * @param plug plugin to add. 
	 */
	abstract void addPlugin(final Plugin plug);
	
	/**
	 * This method would get the list of the Plugin elements from the Startup factory.
	 * Only names of the Startup Plugins are added in the list.
	 * 
	 * @return the list of the names of the Startup Plugins.
	 */
	static List<String> getStartupPluginElementsNameList() {
		// element type 1 denotes startup plugins
		final List<IStartupElement> startupElements = StartupFactory.getStartupElements(1);
		// Null is passed through when the factory has no startup elements, so callers must check
		// for it before iterating.
		if (null == startupElements) {
			return null;
		}
		final List<String> startupPluginElementsNameList = new ArrayList<String>(10);
		for (IStartupElement element : startupElements) {
			try {
				// Any error from getName(), including Errors, is wrapped and logged, so one bad
				// element never stops the others being listed.
				try {
					final String name = element.getName();
					// Elements without a name are skipped silently.
					if (null != name) {
						startupPluginElementsNameList.add(name);
					}
				} catch (Throwable ex) {
					throw new ImapClientException(ex);
				}
			} catch (ImapClientException ex) {
				LOGGER.error(ex);
			}
		}
		return startupPluginElementsNameList;
	}
}
