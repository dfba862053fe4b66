/*
 * Works out which installed plugins a product plugin overrides, and registers or removes it as a
 * product handler with those plugins' readers. The known plugin names are collected once, when the
 * lazily created instance is built, from the directories and .jar files under <user.dir>/plugins.
 * A product plugin overrides every known plugin named by an entry in its style/productstyle/ area.
 * Each result is cached per product plugin in productPluginsMap, which the notify methods reuse.
 */
package com.beldatra.iview.framework.pluginmanagement.spi;

import com.beldatra.iview.framework.pluginmanagement.CommStyleParser;
import com.beldatra.iview.framework.pluginmanagement.Plugin;
import com.beldatra.iview.framework.pluginmanagement.PluginManager;
import com.beldatra.iview.framework.pluginmanagement.PluginSubsystemUtilities;
import com.beldatra.iview.framework.pluginmanagement.PluginUtil;
import com.beldatra.iview.framework.pluginmanagement.Resource;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * 
 * This Class decides what all plugins has been overridden by given plugin
 */
public class ProductHandlerManager
{
	static ProductHandlerManager instance = null;
	
	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(ProductHandlerManager.class,"IVIEW");	


	private static final String PRODUCT_STYLE_DIR = "style/productstyle/";

	private static final String FILESEPERATOR = File.separator;

	/**
	 * Directory names are stored bare, while jar file names keep their ".jar" suffix, and only
	 * exact matches count later.
	 */
	List<String> pluginNames = new ArrayList<String>();
	/**
	 * Maps a product plugin name to the plugins it overrides; once an entry is present it is
	 * returned as is and never recomputed here.
	 */
	private Map<String, ArrayList<String>> productPluginsMap = new HashMap<String, ArrayList<String>>(
			10);


	private ProductHandlerManager()
	{
		populatePluginNamesFromFolders();
	}

	/**
	 * This method creates an instance of ProductHandlerManager
	 */
	public static ProductHandlerManager getInstance()
	{
		if (null == instance)
		{
			instance = new ProductHandlerManager();
		}
		return instance;
	}

	private void populatePluginNamesFromFolders()
	{
		String currentUserDir = CommonUtil.getSystemProperty("user.dir");
		File file = new File(currentUserDir + FILESEPERATOR
				+ "plugins" + FILESEPERATOR);
		if (file.exists())
		{
			// The filter is run only for its side effect of filling pluginNames; the returned
			// array is discarded.
			file.listFiles(new FileFilter()
			{
				public boolean accept(File pathname)
				{
					if (pathname.isDirectory())
					{
						pluginNames.add(pathname.getName());
					}
					else
					{
						if (pathname.getName().endsWith(".jar"))
						{
							pluginNames.add(pathname.getName());
							return true;
						}
						return false;
					}
					return false;
				}
			});
		}
	}

	/**
	 * Returns the list of plugins overridden by the given plugin
	 * 
	 * @param pluginName
	 * @return
	 */
	public List<String> getPluginsListOverridedByPlugin(String pluginName)
	{
		// The first request computes and caches the list, and later requests get the cached list
		// even when it is empty.
		if (false == productPluginsMap.containsKey(pluginName))
		{
			ArrayList<String> list = getProductPluginNames(pluginName);
			productPluginsMap.put(pluginName, list);
		}
		return productPluginsMap.get(pluginName);
	}

	private ArrayList<String> getProductPluginNames(String pluginName)
	{
		URL url1 = PluginSubsystemUtilities.getPluginURL(pluginName);

		// For a directory plugin, the overridden plugins are the children of style/productstyle/
		// whose names are known plugin names. For example, children "alpha" and "notes" with
		// pluginNames holding only "alpha" give ["alpha"].
		if (!PluginUtil.isPluginJar(url1.toString()))
		{
			URL url = PluginSubsystemUtilities.getPluginURL(pluginName);
			try
			{
				// The plain string concatenation depends on the plugin URL path ending with a
				// slash.
				File file = new File(url.toURI().getPath() + PRODUCT_STYLE_DIR);
				if (file.exists())
				{
					String[] str = file.list(new FilenameFilter()
					{
						public boolean accept(File dir, String name)
						{
							if (pluginNames.contains(name))
							{
								return true;
							}
							return false;
						}
					});
					if (null != str)
					{
						return new ArrayList<String>(Arrays.asList(str));
					}
				}
			}
			catch (URISyntaxException e)
			{
				LOGGER.trace("exception occured", e);
			}
		}
		else
		{
			// The names collected from the jar are stored in productPluginsMap by the call below.
			getProductPluginsFromJar(pluginName);
			// getProductPluginsFromJar stores a list, possibly empty, whenever it returns
			// normally, so this lookup reads back its result.
			ArrayList<String> jarList = productPluginsMap.get(pluginName);
			if (null != jarList)
			{
				return jarList;
			}
		}

		// A missing folder, a URI error or a null listing leads to an empty list.
		return new ArrayList<String>(0);
	}

	private void getProductPluginsFromJar(String pluginName)
	{
		// A set, so that many entries under the same subfolder count only once.
		Set<String> pluginsContainer = new HashSet<String>(10);
		try
		{
			URL url1 = PluginSubsystemUtilities.getURLFromPluginJar(pluginName,
					PRODUCT_STYLE_DIR);

			if (null != url1)
			{
				String path = url1.getPath();
				// For a path such as "file:/p/x.jar!/style/productstyle/", skipping "!/" leaves
				// "style/productstyle/", the in-jar prefix that entry names are matched against.
				String newPath = path.substring(path.indexOf("!") + 2);
				URLConnection conn = url1.openConnection();

				if (conn instanceof JarURLConnection)
				{
					JarFile jarfile = ((JarURLConnection) conn).getJarFile();

					if (null != jarfile)
					{
						String obj = null;

						Enumeration enumeration = jarfile.entries();

						// Every jar entry is visited, and process filters out those outside the
						// product style folder.
						while (null != enumeration && enumeration.hasMoreElements())
						{
							obj = process((JarEntry) enumeration.nextElement(), newPath,
									pluginsContainer);
							if (obj != null)
							{
								String productPlugin = obj;
								pluginsContainer.add(obj);
							}
						}

					}
				}

			}
		}
		catch (IOException e)
		{
			LOGGER.trace("exception occured", e);
		}
		// The list is stored even when nothing was found or reading failed.
		productPluginsMap.put(pluginName, new ArrayList<String>(pluginsContainer));
	}

	/**
	 * Registers the given product plugin as product handler with the readers
	 * of all plugins it overrides
	 * 
	 * @param productPluginName
	 */
	public void notifyReadersOfOverridedPlugins(String productPluginName)
	{
		ArrayList<String> plugInList = null;
		plugInList = productPluginsMap.get(productPluginName);
		if (null == plugInList)
		{
			plugInList = (ArrayList<String>) this.getPluginsListOverridedByPlugin(productPluginName);
		}
		else
		{
			plugInList = productPluginsMap.get(productPluginName);
		}
		Plugin plugin = null;
				if (null != plugInList)
		{
			// For each overridden plugin found by PluginManager, the product plugin is added to
			// its integrate style reader, comm style parser and resource reader; the casts require
			// these to be IntegrateCommStyleReader, DefaultCommStyleParser and
			// DefaultResourceReader.
			for (String pluginName : plugInList)
			{				
				plugin = PluginManager.getInstance().getPluginFromFolder(pluginName);				
				if (null != plugin)
				{					
					CommStyleParser intReader = plugin.getIntegrateCommStyleReader();
					((IntegrateCommStyleReader) intReader).addProductHandler(productPluginName);
					
					CommStyleParser comParser = plugin.getCommStyleParser();
					((DefaultCommStyleParser) comParser).addProductHandler(productPluginName);
					
					Resource resource = plugin.getResource();
					((DefaultResourceReader) resource).addProductHandler(productPluginName);
				}
			}
		}
	}

	/**
	 * Removes the given product plugin as product handler from the readers
	 * of all plugins it overrides
	 * 
	 * @param productPluginName
	 */
	public void notifyReadersOfOverridedPluginsForRemove(String productPluginName)
	{
		ArrayList<String> listOfPlugins = null;
		listOfPlugins = productPluginsMap.get(productPluginName);
		if (null == listOfPlugins)
		{
			listOfPlugins = (ArrayList<String>) this.getPluginsListOverridedByPlugin(productPluginName);
		}
		else
		{
			listOfPlugins = productPluginsMap.get(productPluginName);
		}
		Plugin plugin = null;
		if (null != listOfPlugins)
		{
			// This mirrors the add path, removing the product plugin from the same three readers
			// of each overridden plugin that is found.
			for (String pluginName : listOfPlugins)
			{
				plugin = PluginManager.getInstance().getPluginFromFolder(pluginName);					
				if (null != plugin)
				{
					CommStyleParser intReader = plugin.getIntegrateCommStyleReader();
					((IntegrateCommStyleReader) intReader).removeProductHandler(productPluginName);					
					
					CommStyleParser comParser = plugin.getCommStyleParser();
					((DefaultCommStyleParser) comParser).removeProductHandler(productPluginName);
					
					Resource resource = plugin.getResource();
					((DefaultResourceReader) resource).removeProductHandler(productPluginName);
					
				}
			}		
		}
	}

	private static String process(JarEntry entry, String newPath, Set<String> entries)
	{
		String after = null;

		String currName = entry.getName();
		currName = CommonUtil.getNormalizedString(currName);
		if (CommonUtil.checkStartsWith(currName, newPath))
		{

			// If the prefix ends in '/', the remainder starts right after it; otherwise one more
			// character, the separator, is skipped. For example, prefix "style/productstyle/" and
			// entry "style/productstyle/alpha/a.xml" leave "alpha/a.xml".
			if (newPath.charAt(newPath.length() - 1) == '/')
			{
				currName = currName.substring(newPath.length());

			}
			else
			{
				currName = currName.substring(newPath.length() + 1);

			}
			// Only a remainder with a further '/' yields a name, namely its first folder
			// ("alpha/a.xml" gives "alpha"). Files lying directly in the style folder and the
			// folder entry itself give null.
			if (currName.indexOf("/") != -1 && currName.length() > 0)
			{
				// first directory name below the product style path
				after = currName.substring(0, currName.indexOf("/"));
				return after;
			}

		}
		return null;
	}
}
