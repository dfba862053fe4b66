package com.beldatra.iview.framework.pluginmanagement.spi;

import com.beldatra.iview.commstyle.commini.AreaDescContainer;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.commini.xmlbind.PARA;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.MetaDataTool;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * This class acts as handler for storing the diplay style URLs and product
 * style <br>
 * URLs for all the plugins
 */
public class PluginCommStyleHandler
{
	public static final String FILENAME = "MetaCommStylePluginInfo";

	/**
	 * Double-checked locking in getInstance relies on this field being volatile so a thread never
	 * sees a partly built instance.
	 */
	private static volatile PluginCommStyleHandler instance = null;

	/**
	 * Used both as the area name when writing and as the lookup key when reading, so saved data is
	 * only found again from the same working directory.
	 */
	private static final String CURR_DIR = CommonUtil.getSystemProperty(
			"user.dir");

	private static final String INTEGRATESTYLEDESC = "integrateStyleUrlList";

	private static final String RESSTYLEDESC = "resProductStyleUrlList";

	private static final String PARSERSTYLEDESC = "parserProductStyleUrlList";

	/**
	 * Stores Plugins Display Style URLs. The key-value pair is PluginName and
	 * URL mapping
	 */
	private Map<String, Map<String, String>> integrateStyleMap = new ConcurrentHashMap<String, Map<String, String>>(
			10);

	/**
	 * Plugin Product Resource URLs mapping for each plugin. The key-value pair
	 * is PluginName and Its Product Resource URL mapping
	 */
	private Map<String, Map<String, String>> productResURLsMap = new ConcurrentHashMap<String, Map<String, String>>(
			10);

	/**
	 * Plugin Product Comm Style parser URLs mapping for each plugin. The
	 * key-value pair is PluginName and Its Product Comm Style parser URL
	 * mapping
	 */
	private Map<String, Map<String, String>> productCommParserURLsMap = new ConcurrentHashMap<String, Map<String, String>>(
			10);

	/**
	 * Stays null until initialize loads an area for CURR_DIR or saveStyleURL builds one; while it
	 * is non-null, saveStyleURL writes nothing.
	 */
	private CommStyleInfo metaCommStyleInfo = null;

	/**
	 * Method is for retrieving the static instance of PluginCommStyleHandler
	 * class
	 * 
	 * @return PluginCommStyleHandler
	 */
	public static PluginCommStyleHandler getInstance()
	{
		// The first check avoids taking the lock once the instance exists; the second, inside the
		// lock, stops two threads from each creating one.
		if (null == instance)
		{
			synchronized (PluginCommStyleHandler.class)
			{
				if (null == instance)
				{
					instance = new PluginCommStyleHandler();
				}
			}
		}
		return instance;
	}

	/**
	 * Method to contain all the commstyle data to the file system
	 */
	public void saveStyleURL()
	{
		// Writes only when nothing was loaded or saved before, so URLs added after a successful
		// initialize or an earlier save do not reach the file until clear resets this field.
		if (metaCommStyleInfo == null)
		{
			metaCommStyleInfo = new CommStyleInfo();
			AreaDescContainer areaDesc = new AreaDescContainer();
			areaDesc.setAreaName(CURR_DIR);
			metaCommStyleInfo.addAreaDescContainer(areaDesc);

			// The three container names must match the ones initializeMap looks up, or the saved
			// maps cannot be read back.
			DescContainer desc = createDescContainer(INTEGRATESTYLEDESC,
					integrateStyleMap);
			areaDesc.addDescContainer(desc);
			desc = createDescContainer(RESSTYLEDESC, productResURLsMap);
			areaDesc.addDescContainer(desc);
			desc = createDescContainer(PARSERSTYLEDESC, productCommParserURLsMap);
			areaDesc.addDescContainer(desc);

			String pluginFileName = MetaDataTool.getFileName(FILENAME);
			MetaDataTool.Write(metaCommStyleInfo, pluginFileName);
		}
	}

	/**
	 * Method is to add the plugin comm style URLs information
	 * 
	 * @param pluginId
	 * @param urlDefaultPluginMap
	 */
	public void populateIntegrateStyleMap(String pluginId,
			Map<String, String> urlDefaultPluginMap)
	{
		// A second call with the same pluginId replaces the earlier map instead of merging with
		// it.
		integrateStyleMap.put(pluginId, urlDefaultPluginMap);
	}

	/**
	 * Method to add the plugin product resource urls the map
	 * 
	 * @param pluginDirName
	 * @param urlDefaultPluginMap
	 */
	public void populateProductResURLsMap(String pluginDirName,
			Map<String, String> urlDefaultPluginMap)
	{
		productResURLsMap.put(pluginDirName, urlDefaultPluginMap);
	}

	/**
	 * Method to add the plugin product comm style url with default plugin to the
	 * map
	 * 
	 * @param pluginDirName
	 * @param urlDefaultPluginMap
	 */
	public void populateProductCommParserURLsMap(String pluginDirName,
			Map<String, String> urlDefaultPluginMap)
	{
		productCommParserURLsMap.put(pluginDirName, urlDefaultPluginMap);
	}

	/**
	 * Method for searching the integrateStyleURLs for specified plugin
	 * 
	 * @param pluginId
	 * @return
	 */
	public Map<String, String> searchStyleIntegrateURL(String pluginId)
	{
		// Returns null for an unknown plugin; checkPluginExistance tells absence apart from a
		// stored null-free map.
		return integrateStyleMap.get(pluginId);
	}

	/**
	 * Method for searching the productResURLs for specified plugin
	 * 
	 * @param pluginId
	 * @return
	 */
	public Map<String, String> searchStyleResourceURL(String pluginId)
	{
		return productResURLsMap.get(pluginId);
	}

	/**
	 * Method for searching the parserProductURLs for specified plugin
	 * 
	 * @param pluginId
	 * @return
	 */
	public Map<String, String> searchStyleParserURL(String pluginId)
	{
		return productCommParserURLsMap.get(pluginId);
	}

	/**
	 * Method is to check whether the specified plugin exists in the map or not
	 * 
	 * @param pluginId
	 * @return
	 */
	public boolean checkPluginExistance(String pluginId)
	{
		if (integrateStyleMap.containsKey(pluginId))
		{
			return true;
		}
		return false;
	}

	/**
	 * Method is to check whether the specified plugin exists in the map or not
	 * 
	 * @param pluginId
	 * @return
	 */
	public boolean checkPluginResExistance(String pluginId)
	{
		if (productResURLsMap.containsKey(pluginId))
		{
			return true;
		}
		return false;
	}

	/**
	 * Method is to check whether the specified plugin exists in the map or not
	 * 
	 * @param pluginId
	 * @return
	 */
	public boolean checkPluginParserExistance(String pluginId)
	{
		if (productCommParserURLsMap.containsKey(pluginId))
		{
			return true;
		}
		return false;
	}

	/**
	 * This method is to create desc container with required name and return
	 * it
	 * 
	 * @param name
	 * @param map
	 * @return
	 */
	public DescContainer createDescContainer(String name,
			Map<String, Map<String, String>> map)
	{
		// Each inner entry is stored with the URL as value and its mapped string as name;
		// initializeMap reverses this, so for example {"a.xml" -> "p1"} becomes PARA name "p1",
		// value "a.xml" and reads back as {"a.xml" -> "p1"}.
		DescContainer desc = new DescContainer();
		desc.setDescName(name);
		DescContainer subDesc = null;
		Map<String, String> stylesMap = null;
		for (Map.Entry<String, Map<String, String>> entry : map.entrySet())
		{
			String plugin = entry.getKey();
			subDesc = new DescContainer();
			subDesc.setDescName(plugin);
			stylesMap = map.get(plugin);
			// Throws NullPointerException if a plugin was registered with a null map.
			for (Map.Entry<String, String> innerMapEntry : stylesMap.entrySet())
			{
				String url = innerMapEntry.getKey();
				PARA para = new PARA();
				para.setName(stylesMap.get(url));
				para.setValue(url);
				subDesc.addParasItem(para);
			}
			desc.addDescContainer(subDesc);
		}
		return desc;
	}

	/**
	 * Method to initialize existing metacommstyleinfo and populate the maps
	 * accordingly
	 */
	public void initialize()
	{
		String pluginFileName = MetaDataTool.getFileName(FILENAME);
		// On a missing or unreadable file the maps keep whatever they already hold.
		metaCommStyleInfo = MetaDataTool.getData(pluginFileName);
		if (metaCommStyleInfo != null)
		{
			AreaDescContainer areaDesc = metaCommStyleInfo
					.getAreaDescContainer(CURR_DIR);
			if (areaDesc != null)
			{
				// Replaces the maps with new instances rather than filling the existing ones, so
				// entries added before initialize are dropped.
				integrateStyleMap = initializeMap(areaDesc,
						INTEGRATESTYLEDESC);
				productResURLsMap = initializeMap(areaDesc, RESSTYLEDESC);
				productCommParserURLsMap = initializeMap(areaDesc,
						PARSERSTYLEDESC);
			}
			else
			{
				// Resetting to null lets the next saveStyleURL build and write a fresh area for
				// this directory.
				metaCommStyleInfo = null;
			}
		}
	}

	/**
	 * This method is to initialize the given map from the desc container
	 * 
	 * @param areaDesc
	 * @param descName
	 * 
	 * @return
	 */
	private Map<String, Map<String, String>> initializeMap(
			AreaDescContainer areaDesc, String descName)
	{
		Map<String, Map<String, String>> map = new ConcurrentHashMap<String, Map<String, String>>(
				10);
		// Assumes all three containers exist in the loaded area; a missing one makes
		// getDescContainerCount throw NullPointerException.
		DescContainer desc = areaDesc.getDescContainer(descName);
		int count = desc.getDescContainerCount();
		int parasCount = 0;
		DescContainer subDesc = null;
		Map<String, String> urlsMap = null;
		PARA para = null;
		for (int i = 0; i < count; i++)
		{
			subDesc = desc.getDescContainer(i);
			parasCount = subDesc.getParasItemCount();
			urlsMap = new HashMap<String, String>(10);
			for (int j = 0; j < parasCount; j++)
			{
				para = subDesc.getParasItem(j);
				// Duplicate URLs within one plugin keep only the last name read.
				urlsMap.put(para.getValue(), para.getName());
			}
			map.put(subDesc.getDescName(), urlsMap);
		}
		return map;
	}

	/**
	 * clear map
	 */
	public void clear()
	{
		integrateStyleMap.clear();
		productResURLsMap.clear();
		productCommParserURLsMap.clear();
		// Resetting this field lets saveStyleURL write again afterwards.
		metaCommStyleInfo = null;
	}

}
