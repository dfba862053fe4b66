package com.beldatra.iview.framework.pluginmanagement;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.SerializableTool;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.io.File;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * The serialization manager.
 */
public class PluginSerializationHandler {
	/**Description:initial default capacity.*/
	private static final int DEFAULT_INITIAL_CAPACITY = 16;
	/**Description:resource map.*/
	private static ConcurrentHashMap<String, Properties> resourceMap = 
		new ConcurrentHashMap<String, Properties>(DEFAULT_INITIAL_CAPACITY);
	/**Description:icon path map.*/
	private static ConcurrentHashMap<String, String> iconPathMap = 
		new ConcurrentHashMap<String, String>(DEFAULT_INITIAL_CAPACITY);
	/**Description:plugin resource.*/
	private static final String PLUGIN_RESOURCE = "PluginResource";
	/**Description:plugin icon.*/
	private static final String PLUGIN_ICON = "PluginIcon";
	/**Description:Logger.*/
	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy
			.getLogger(PluginSerializationHandler.class, "IVIEW");

	/**
	 * Checks whether a resource is cached for the given path.
	 * @param path Resource path.
	 * @return true if a resource is cached.
	 */
	public static boolean checkResExistance(String path) {		
			if(null!=path){
				if (resourceMap.containsKey(path)) {
					return true;
				}
			}else{
				LOGGER.error("path is null");
			}
		return false;
	}
	/**
	 * This method will return the resource of the corresponding path.
	 * @param path Resource path.
	 * @return Properties.
	 */
	public static Properties getResource(String path) {
		if (path != null) {
			return resourceMap.get(path);			
		}else{
			LOGGER.error("path is null");
		}		
		return null;
	}	
	/**
	 * This method will remove the resource object corresponding to the specified 
	 * path.
	 * @param path Resource path.
	 * @return Properties
	 */
	public static Properties removeResource(String path) {
		if (null != path) {
			return resourceMap.remove(path);
		}
		return null;
	}
	/**
	 * This method will add the resource to resource map.
	 * @param path Resource path.
	 * @param resource Resource.
	 */
	public static void populateResMap(String path, Properties resource) {
		if (path != null && resource != null) {
			resourceMap.put(path, resource);
		} else {
			LOGGER.error("path is:" + path + "resouce is:" + resource);
		}
	}
	
	/**
	 * Checks whether an icon path is cached for the given key.
	 * @param path Icon key.
	 * @return true if an icon path is cached.
	 */
	public static boolean checkExistance(String path) {  
		if (null!= path) {
			if (iconPathMap.containsKey(path)) {
				return true;
			}
		} else {
			LOGGER.error("path is null");
		}
		return false;
	}

	/**
	 * Returns the icon for the cached path, or null if none is known.
	 * @param path Icon key.
	 * @return the icon.
	 */
	public static Icon getIcon(String path) {
		if (null != path) {
			String value = iconPathMap.get(path);
			if (null != value) {
				// The literal string "null" marks a cached miss, so a known-missing icon returns
				// null without another lookup.
				if (!"null".equals(value)) {
					URL url = ResourceMng.getURLFromJarOrFile(value);
					return new ImageIcon(url);
				} else {
					return null;
				}
			}	
		} else {
			LOGGER.error("path is null");
		}
		return null;
	}	
	/**
	 * Caches the plugin relative path of the icon url, or "null" when there is no icon.
	 * @param path Icon key.
	 * @param resultIcon Loaded icon.
	 * @param url Icon url.
	 */
	public static void populateIconPathMap(String path, Icon resultIcon, URL url) {
		if (null != path) {
			if ((null != resultIcon) && (url != null)) {
				String urlPath = url.getPath();
				// For jar URLs, keeps the text after the last "jar!/" (5 chars), e.g.
				// ".../x.jar!/img/a.png" gives "img/a.png"; %20 is decoded to a space.
				if ("jar".equals(url.getProtocol())) {
					urlPath = urlPath.substring(CommonUtil.getLastIndexOf(
									urlPath, "jar!/") + 5);
					urlPath = urlPath.replaceAll("%20", " ");
				} else {
					try {
						// On a URI error the raw URL path is kept and still trimmed below.
						urlPath = new File(url.toURI()).getPath();
					} catch (URISyntaxException e) {
						LOGGER.trace(e);
					}
					// Keeps the path from "plugins" on; when it is absent the path is kept whole.
					int pluginsIndex = urlPath.lastIndexOf("plugins");
					if (pluginsIndex >= 0) {
						urlPath = urlPath.substring(pluginsIndex);
					}
				}
				iconPathMap.put(path, urlPath);
			} else {
				// Records a failed lookup as "null" so getIcon() can tell a cached miss from an
				// unknown key.
				iconPathMap.put(path, "null");
			}
		} else {
			LOGGER.error("path is null");
		}
	}	
	/**
	 * To separate the module name and resource locator.
	 * @param pluginName Module name.
	 * @param key Resource locator. 
	 * @return A string with module name and resource locator with separator.
	 */
	public static String getSerializationKey(String pluginName, String key) {		
		// Combines as "plugin:key", e.g. ("core","icon") gives "core:icon".
		return pluginName + ':' + key;
	}	
	
	/**
	 * Read resource objects from the serialized files.
	 * @param serFolder Configuration file path.
	 */
	public static void readSerializedResource(String serFolder) {
		String localeString = ResourceMng.getInstance().getLocaleString()
				+ ".dat";
		String system = FrameworkUtilities.getSubsystemName();
		// Cached maps are read only when the plugin definition already existed; otherwise they
		// start empty and are written at shutdown.
		if (PluginDefinitionHandler.getPluginDefinitionHandler()
				.isConfigurationPresent()) {
			try {
				resourceMap = (ConcurrentHashMap) SerializableTool
				.readData(serFolder + File.separator
						+ system + File.separator
						+ PLUGIN_RESOURCE + '_' + localeString);
			} catch (ClassCastException castException) {
				LOGGER.error("ClassCastException has occured");
				resourceMap = null;
			}
		}
		// A failed or missing read leaves the map null, so it is replaced with an empty one before
		// use.
		if (null == resourceMap) {
			resourceMap = new ConcurrentHashMap<String, Properties>(
					DEFAULT_INITIAL_CAPACITY);
		}
		if (PluginDefinitionHandler.getPluginDefinitionHandler()
				.isConfigurationPresent()) {
			try {
				iconPathMap = (ConcurrentHashMap) SerializableTool
						.readData(serFolder + File.separator
								+ system + File.separator
								+ PLUGIN_ICON + '_'+ localeString);
			} catch (ClassCastException castException) {
				LOGGER.error("ClassCastException has occured");
				iconPathMap = null;
			}
		}
		if (null == iconPathMap) {
			iconPathMap = new ConcurrentHashMap<String, String>(
					DEFAULT_INITIAL_CAPACITY);
		}
	}
	
	/**
	 * Write the objects to serialized file.
	 * @param serFolder
	 *            Configuration file path.
	 */
	public static void writeSerializedResource(String serFolder) {
		String localeString = ResourceMng.getInstance().getLocaleString()
				+ ".dat";
		String system = FrameworkUtilities.getSubsystemName();
		// Writes only when no definition existed at startup, the same run that creates the
		// definition file, so both caches are kept matching it.
		if (!PluginDefinitionHandler.getPluginDefinitionHandler().
				isConfigurationPresent()) {
			SerializableTool.writeData(serFolder + File.separator
					+ system + File.separator
					+ PLUGIN_RESOURCE + '_' + localeString,resourceMap);
			SerializableTool.writeData(serFolder + File.separator
					+ system + File.separator
					+ PLUGIN_ICON + '_' + localeString, iconPathMap);
		}
	}
	
	/**
	 * Clears the cached resources and icon paths.
	 */
	static void clear() {
		resourceMap.clear();
		iconPathMap.clear();
	}
}
