package com.beldatra.iview.framework.pluginmanagement;

import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.pluginmanagement.spi.DefaultResourceReader;
import com.beldatra.iview.framework.subsystemmanagement.SubsystemManager;

import java.io.File;
import java.util.List;
import java.util.Properties;
import java.util.ResourceBundle;

/**
 * Used to manage plugin resources.
 */
public class PluginResourceManager {
	/**Description:Integration plugin.*/
	public static final String PLUGIN_INTEGRATE = "integrate";
	/**Description:Conf plugin.*/
	public static final String PLUGIN_CONF = "conf";
	/**Description:Locale plugin.*/
	public static final String PLUGIN_LOCALE = "locale";
	/**
	 * Read the property file of the plugin and get the ResourceBundle instance.
	 * 
	 * @param pluginName
	 *            the plugin name
	 * @param relatFileName
	 *            relative file name of the plugin
	 * @return ResourceBundle instance
	 */
	public static ResourceBundle getResourceBundleFromPropertyFile(
			String pluginName, String relatFileName) {
		// Returns null when the plugin is unknown, instead of throwing.
		Plugin in = PluginManager.getInstance().getPlugin(pluginName);
		if ( in != null) {
			return in.getResource().getResourceBundleFromPropertyFile(
					relatFileName);
		}

		return null;
	}
	
	/**
	 * Read the xml file of the plugin and get the ResourceBundle instance.
	 * 
	 * @param pluginName
	 *            the plugin name
	 * @param relatFileName
	 *            relative file name of the plugin
	 * @return ResourceBundle instance
	 */
	public static ResourceBundle getResourceBundleFromXmlFile(
			String pluginName, String relatFileName) {
		Plugin in = PluginManager.getInstance().getPlugin(pluginName);
		if ( in != null) {
			return in.getResource().getResourceBundleFromXmlFile(
					relatFileName);
		}
		return null;
	}
	
	/**
	 * Read the commStyle-plugin.xml file of the plugin and get the CommStyleInfo object instance.
	 * 
	 * @param pluginName
	 *            the plugin name
	 * @param relatFileName
	 *            relative commStyle file name of the plugin
	 * @return CommStyleInfo object instance
	 */
	public static CommStyleInfo getCommStyleInfo(String pluginName,
			String relatFileName) {
		CommStyleInfo commStyleInfo = null;
		Plugin in = PluginManager.getInstance().getPlugin(pluginName);
		if (null != in) {
			Resource resource = in.getResource();
			// Only DefaultResourceReader resources can supply comm style info; other Resource
			// types yield null.
			if (resource instanceof DefaultResourceReader) {
				DefaultResourceReader reader = (DefaultResourceReader) resource;
				commStyleInfo = reader.getCommStyleInfo(relatFileName);
				if (null != commStyleInfo) {
					// Tags the result with its source plugin and resource so later lookups resolve
					// against that plugin.
					commStyleInfo.setPluginName(pluginName);
					commStyleInfo.setPluginResource(resource);
				}
			}
		}
		return commStyleInfo;
	}
	/**
	 * Read the property file of the plugin and get the Properties instance.
	 * 
	 * @param pluginName
	 *            the plugin name
	 * @param relatFileName
	 *            relative file name of the plugin
	 * @return Properties instance
	 */
	public static Properties getProperties(String pluginName,
			String relatFileName) {
		Properties properties = null;
		Plugin in = PluginManager.getInstance().getPlugin(pluginName);
		if (null != in) {
			Resource resource = in.getResource();
			// Only DefaultResourceReader resources can read Properties; other types yield null.
			if (resource instanceof DefaultResourceReader) {
				DefaultResourceReader reader = (DefaultResourceReader) resource;
				
				properties = reader.getProperties(relatFileName);
				
			}
		}
		return properties;
	}
	/**
	 * Get files from pluginfolder of the plugin and integrate files path
	 * @param pluginName
	 *            plugin name
	 * @param relativePath
	 *            The file path
	 * @param pluginDir
	 *            The plugin folder path
	 * @return file list under the path
	 */
	public static String[] getAllFilesFromDirectory(final String pluginName,
			final String relativePath, final String pluginDir) {
		// Unlike the other lookups, a plugin that is not loaded raises IllegalArgumentException
		// instead of returning null.
		final Plugin plugin = PluginManager.getInstance().getPluginFromFolder(
				pluginName);
		if (null == plugin) {
			throw new IllegalArgumentException("Plugin is not loaded.");
		}
		String pluginDirectory = pluginDir;
		// Integrate files are split by load mode, e.g. "integrate" becomes "integrate/single" in
		// single mode and "integrate/complex" otherwise.
		if (PLUGIN_INTEGRATE.equals(pluginDirectory)) {
			if (SubsystemManager.getInstance().getClientLoadMode().equals(
					SubsystemManager.LoadMode.single)) {
				pluginDirectory += "/single";
			} else {
				pluginDirectory += "/complex";
			}
		} else if (PLUGIN_LOCALE.equals(pluginDirectory)) {
			// Locale files sit in a subfolder named by the current locale string.
			pluginDirectory += File.separator
					+ ResourceMng.getInstance().getLocaleString();
		}

		return mergeFiles(pluginName, relativePath, pluginDirectory);
	}

	/**
	 * Merges the plugin's default style files with the product style files
	 * provided for it by every loaded plugin.
	 */
	private static String[] mergeFiles(final String pluginName,
			final String relativePath, final String pluginDirectory) {
		final String plugins = "plugins/";
		// For plugin "a", directory "conf" and path "x", this gives plugins/a/style/conf/x.
		String defaultPath = new StringBuffer(plugins).append(pluginName)
				.append("/style/").append(pluginDirectory).append(File.separator)
				.append(relativePath).toString();

		final CommStyleManager commStyleManager = CommStyleManager.getInstance();
		String[] defaultStyleFiles = commStyleManager
				.getAllFilesFromPaths(defaultPath);

		final List<String> pluginNames = PluginManager.getInstance()
				.getLoadedPluginNames();
		String[] productStyleFiles = null;

		final StringBuffer buffer = new StringBuffer(16);
		final int cnt = pluginNames.size();
		String productPath = null;
		for (int i = 0; i < cnt; ++i) {
			// Each loaded plugin may override files under
			// plugins/<other>/style/productstyle/<pluginName>/..., and all of them are merged in.
			productPath = buffer.append(plugins).append(pluginNames.get(i))
				.append("/style/productstyle/").append(pluginName)
				.append(File.separator).append(pluginDirectory)
				.append(File.separator).append(relativePath).toString();
			productStyleFiles = commStyleManager
					.getAllFilesFromPaths(productPath);

			// Product files are passed first when merging, and the merged result carries into the
			// next iteration, so later plugins merge over earlier ones.
			defaultStyleFiles = commStyleManager
					.mergeAndRemoveDuplicateFromArray(productStyleFiles,
							defaultStyleFiles);
			// The buffer is reused, so it must be emptied before the next path is built or the
			// paths would run together.
			buffer.delete(0, buffer.length());
		}

		return defaultStyleFiles;
	}
}
