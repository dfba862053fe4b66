package com.beldatra.iview.framework.pluginmanagement;

import com.beldatra.iview.commstyle.commini.AreaDescContainer;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.commini.xmlbind.PARA;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.MetaDataTool;
import com.beldatra.iview.util.log.IviewLoggerProxy;
import com.beldatra.startup.StartupClassLoader;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Class to process the normal plugin definition list.
 */
public class PluginDefinitionHandler {
	/**Description:file name.*/
	public static final String FILENAME = "PluginDef";
	/**Description:user dir.*/
	public static final String CURR_DIR = CommonUtil.getSystemProperty("user.dir");
	/**Description:plugin jar url description.*/
	public static final String PLUGINJARSDESCNAME = "pluginJarURLList";
	/**Description:normal plugin description.*/
	public static final String NORMALPLUGINDESCNAME = "normalPluginList";
	/**Description:osgi plugin description.*/
	public static final String OSGIPLUGINDESCNAME = "osgiPluginList";
	/**Description:Logger.*/
	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger( PluginDefinitionHandler.class, "IVIEW" );
    /**
     * Instance for singleton.
     */
	private static PluginDefinitionHandler instance=null;
	/**
	 * Returns the single instance of this class. Creates instance
	 * of PluginDefinitionHandler if it doesn't exists.
	 * 
	 * @return The PluginDefinitionHandler instance.
	 */
	public static PluginDefinitionHandler getPluginDefinitionHandler() {
		// Lazy creation with no synchronization, so two threads calling at once can each build an
		// instance; the first call should come from one thread.
		if (null == instance) {
			instance = new PluginDefinitionHandler();
		}
		return instance;
	}
	/**Description:JAR index.*/
	private static final int JAR_INDEX = 4;
	/**Description:checks for presence of configuration.*/
	private volatile boolean isConfigurationPresent = false;
	/**Description:url of the file.*/
	private List<File> fileURLs = new ArrayList<File>(16);
	/**Description:plugin information.*/
	private CommStyleInfo metaPluginInfo = null;
	/**Description:Area description container.*/
	private AreaDescContainer areaDesc = null;
	/**Description:Plugin list.*/
	private List<String> pluginNames = new ArrayList<String>(16);
	
    /**
     * This function prepare descriptions to be written in the 
     * plugin definition file.
     */
    public void savePluginDef() {
		// A missing metaPluginInfo forces a write even when the loader reports none is needed, so
		// a first run always produces the definition file.
		boolean isNeedWrite = StartupClassLoader.getInstance().isNeedWrite();
		if ((!isNeedWrite) && (null == metaPluginInfo)) {
			isNeedWrite = true;
		}

		// Writing happens when the loader reports a change or no definition is loaded; otherwise
		// the loaded definition is kept and nothing is rewritten.
		if (isNeedWrite) {
			metaPluginInfo = new CommStyleInfo();
			areaDesc = new AreaDescContainer();
			// The area is keyed by the working directory, so a file written from another directory
			// is ignored by initialize().
			areaDesc.setAreaName(CURR_DIR);
			metaPluginInfo.addAreaDescContainer(areaDesc);

			DescContainer desc = null;
			Map<String, String> normalPlugins = StartupClassLoader
					.getInstance().getNormalPlugins();
			desc = createDescContainer(NORMALPLUGINDESCNAME, normalPlugins);
			areaDesc.addDescContainer(desc);

			Map<String, String> osgiPlugins = StartupClassLoader.getInstance()
					.getOsgiPlugins();
			desc = createDescContainer(OSGIPLUGINDESCNAME, osgiPlugins);
			areaDesc.addDescContainer(desc);

			// The jar URL list must be read from the loader after the plugin scan has filled it,
			// or an empty container is saved.
			desc = createDescContainer(PLUGINJARSDESCNAME);
			areaDesc.addDescContainer(desc);
			String pluginFileName = MetaDataTool.getFileName(FILENAME);
			MetaDataTool.Write(metaPluginInfo, pluginFileName);
		}
	}
	
	/**
	 * Method to read data from global map and prepare description.
	 */
	public void initialize() {
		// Reads the previously saved definition file; a null result leaves metaPluginInfo null, so
		// savePluginDef() will later write a fresh one.
		String pluginFileName = MetaDataTool.getFileName(FILENAME);
		metaPluginInfo = MetaDataTool.getData(pluginFileName);
		if (null != metaPluginInfo) {
			areaDesc = metaPluginInfo.getAreaDescContainer(CURR_DIR);
			// The file holds no entry for this directory, so it is treated as absent and
			// metaPluginInfo is reset to allow a new write.
			if (areaDesc != null) {
				isConfigurationPresent = true;
				// All three readers assume areaDesc has the three containers written by
				// savePluginDef(); a file lacking one throws a NullPointerException.
				populatePluginJarInfoToMap();
				readOsgiPluginURLS();
				readNormalPlugins();
				StartupClassLoader.getInstance().setConfigurationPresent(
						isConfigurationPresent);
			} else {
				metaPluginInfo = null;
			}
		}
	}
	
	/**
	 * To populate description to plugin fils map by reading from global map.
	 */
	public void populatePluginJarInfoToMap() {
		// The loader always receives a map, empty when there is no definition, so it never sees
		// null.
		Map<String, List<URL>> pluginJarURLsMap = new HashMap<String, List<URL>>(
				16);
		if (metaPluginInfo != null) {
			DescContainer desc = areaDesc.getDescContainer(PLUGINJARSDESCNAME);
			int descCount = desc.getDescContainerCount();
			DescContainer subDesc = null;
			int parasCount = 0;
			List<URL> list = null;
			PARA para = null;
			for (int i = 0; i < descCount; i++) {
				subDesc = desc.getDescContainer(i);
				parasCount = subDesc.getParasItemCount();
				list = new ArrayList<URL>(16);
				for (int j = 0; j < parasCount; j++) {
					para = subDesc.getParasItem(j);
					try {
						String urlString = para.getValue();
						URL url = new URL(urlString);
						list.add(url);
					} catch (MalformedURLException e) {
						/* malformed entries are skipped */
						LOGGER.trace("Url is not found : file "
								+ para.getValue(), e);
					}
				}
				// Keyed by the group name; a group whose URLs are all malformed still appears with
				// an empty list.
				pluginJarURLsMap.put(subDesc.getDescName(), list);
			}
		}
		StartupClassLoader.getInstance().setPluginJarURLsMap(pluginJarURLsMap);
	}
	
	/**
	 * To create description container from the plugin source map.
	 * 
	 * @param descContainerName
	 *            Name of description container.
	 * @return Description container object containing information
	 */
	private DescContainer createDescContainer(String descContainerName) {
		Map<String, List<URL>> pluginJarURLsMap2 = StartupClassLoader
				.getInstance().getPluginJarURLsMap();
		DescContainer descContainer = new DescContainer();
		descContainer.setDescName(descContainerName);
		String filePath = null;
		DescContainer subDesc = null;
		int index = 0;
		List<URL> urlList = null;
		for (Map.Entry<String, List<URL>> entry : pluginJarURLsMap2.entrySet()) {
			filePath = entry.getKey();
			subDesc = new DescContainer();
			subDesc.setDescName(filePath);
			index = 0;
			urlList = pluginJarURLsMap2.get(filePath);
			for (URL url : urlList) {
				// Parameters are numbered from 1, e.g. three URLs give url1, url2, url3, keeping
				// names unique inside one group.
				index++;
				PARA para = new PARA();
				para.setName("url" + index);
				para.setValue(url.toString());
				subDesc.addParasItem(para);
			}
			descContainer.addDescContainer(subDesc);
		}
		return descContainer;
	}
	
	/**
	 * To create description container from the plugin source map.
	 * 
	 * @param descContainerName
	 *            Name of description container.
	 * @param map Source map.
	 * @return Description container object containing information
	 */
	private DescContainer createDescContainer(String descContainerName,
			Map<String, String> map) {
		DescContainer descContainer = new DescContainer();
		descContainer.setDescName(descContainerName);
		String filePath;
		PARA para = null;
		for (Map.Entry<String, String> entry : map.entrySet()) {
			String name = entry.getKey();
			para = new PARA();
			para.setName(name);
			filePath = map.get(name);
			para.setValue(filePath);
			descContainer.addParasItem(para);
		}
		return descContainer;
	}
	
	/**
     * To read data from the plugin source descriptor.
     */
	public void readNormalPlugins() {
		// A TreeMap keeps the plugins sorted by file name, whatever order the file stored them in.
		Map<String, String> normalPluginsMap = new TreeMap<String, String>();
		if (null != metaPluginInfo) {
			DescContainer desc = areaDesc
					.getDescContainer(NORMALPLUGINDESCNAME);
			int parasCount = desc.getParasItemCount();
			PARA para = null;
			String fileName = null;
			String filePath = null;
			File file = null;
			for (int j = 0; j < parasCount; j++) {
				para = desc.getParasItem(j);
				fileName = para.getName();
				filePath = para.getValue();
				// The map stores the raw name; only the name added to pluginNames is normalized
				// and stripped.
				normalPluginsMap.put(fileName, filePath);
				fileName = CommonUtil.getNormalizedString(fileName);
				if (CommonUtil.checkEndsWith(fileName, "jar")) {
					// JAR_INDEX is the length of ".jar", so "core.jar" becomes "core".
					int length = fileName.length();
					String fileWithoutExtn = fileName.substring(0, length
							- JAR_INDEX);
					fileName = fileWithoutExtn;
					// Any jar entry sets this global flag, and nothing here ever clears it.
					PluginUtil.PGN_JAR = true;
				}
				file = new File(filePath);
				// Normal and OSGi plugins share fileURLs, so its order depends on the OSGi plugins
				// being read first in initialize().
				fileURLs.add(file);
				pluginNames.add(fileName);
			}
		}
		StartupClassLoader.getInstance().setNormalPlugins(normalPluginsMap);
	}
	
	/**
	 * Method to get plugin list.
	 * @return Plugin name list.
	 */
	public List<String> getPluginNamesFromXML() {
		// Returns the live list, so a later clear() also empties the caller's view.
		return pluginNames;
	}
	
	/**
	 * Method to get the file URLs.
	 * @return File URL.
	 */
	public List<File> getFileURLs() {
		return fileURLs;
	}

	/**
	 * To read data from the plugin source descriptor.
	 */
	private void readOsgiPluginURLS() {
		Map<String, String> osgiPluginMap = new TreeMap<String, String>();
		if (metaPluginInfo != null) {
			DescContainer desc = areaDesc
					.getDescContainer(OSGIPLUGINDESCNAME);
			int parasCount = desc.getParasItemCount();
			PARA para = null;
			String filePath = null;
			String fileName = null;
			File file = null;
			for (int j = 0; j < parasCount; j++) {
				para = desc.getParasItem(j);
				filePath = para.getValue();
				fileName = para.getName();
				osgiPluginMap.put(fileName, filePath);
				file = new File(filePath);
				fileURLs.add(file);
			}
		}
		StartupClassLoader.getInstance().setOsgiPlugins(osgiPluginMap);
	}
	
	/**
	 * Method to check configuration present.
	 * @return true if the plugin definition configuration was read.
	 */
	public boolean isConfigurationPresent() {
		return isConfigurationPresent;
	}
	
	/**
	 * Clear the local map.
	 */
	public void clear() {
		// Resetting metaPluginInfo lets the next savePluginDef() rebuild and write the definition.
		fileURLs.clear();
		pluginNames.clear();
		isConfigurationPresent = false;
		areaDesc=null;
		metaPluginInfo = null;
	}
}
