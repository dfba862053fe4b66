/*
 * Resolves a plugin's string bundles, properties bundles and icons by layering style folders
 * contributed by product plugins over the plugin's own locale style folder. The constructor
 * collects product style URLs, either from the commstyle cache when serialization is on and cached
 * entries exist, or by asking each loaded plugin, and wraps each URL in a ResourceHandler tagged
 * with its product plugin name. Lookups accept "plugin:file" names to delegate to another plugin's
 * Resource. Otherwise they combine matches from the product handlers and the default handler, and
 * cache properties and icons under a key built from getAppID(), the reader's plugin name and the
 * file name. addProductHandler, removeProductHandler and reinitializeResourceProductResHandlers
 * change the product handler list at runtime, and its order decides which icon wins.
 */
package com.beldatra.iview.framework.pluginmanagement.spi;

import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.resource.PropertyResourceBundleEx;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.commstyle.resource.XMLResourceBundle;
import com.beldatra.iview.framework.applicationmanagement.ApplicationUtilities;
import com.beldatra.iview.framework.pluginmanagement.Plugin;
import com.beldatra.iview.framework.pluginmanagement.PluginManager;
import com.beldatra.iview.framework.pluginmanagement.PluginSerializationHandler;
import com.beldatra.iview.framework.pluginmanagement.PluginSubsystemUtilities;
import com.beldatra.iview.framework.pluginmanagement.PluginUtil;
import com.beldatra.iview.framework.pluginmanagement.Resource;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.SerializationHandler;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.Icon;

import org.apache.logging.log4j.Level;

public class DefaultResourceReader implements Resource {
	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(DefaultResourceReader.class, "IVIEW");
	/**
	 * Locale-specific subfolder, computed once at class load as "style/locale/" plus the locale
	 * string plus "/"; it is appended to the plugin root to find the default style folder.
	 */
	private static final String DEFAULT_STYLE_PATH = "style/locale/"
			+ ResourceMng.getInstance().getLocaleString() + '/';
	/**
	 * Handler for the reader's own locale style folder; it is merged with the product results for
	 * bundles and is only tried for icons after every product handler misses.
	 */
	private ResourceHandler defaultResHandler = null;
	/**
	 * Active product handlers in lookup order; getIcon returns the first hit, so reordering this
	 * list changes which plugin's icon wins.
	 */
	private List<ResourceHandler> productResHandler = new ArrayList<ResourceHandler>(
			10);
	/**
	 * Handlers parked by reinitializeResourceProductResHandlers because their product plugin was
	 * not a startup plugin; they return to the active list when listed again or when the startup
	 * list is empty.
	 */
	private List<ResourceHandler> remProductResHandler = new ArrayList<ResourceHandler>(
			10);
	/**
	 * Product style URLs in discovery order; the constructor builds one handler per entry.
	 */
	private List<URL> productResURLList = new ArrayList<URL>(10);
	/**
	 * URL string to the reader's own plugin name; every put stores pluginDirName or
	 * resReaderPluginName.
	 */
	private Map<Object, String> urlPluginMap = new HashMap<Object, String>(10);
	/**
	 * Handler to the reader's own plugin name; lookups skip handlers without an entry here or
	 * whose value is not a loaded plugin name.
	 */
	private Map<Object, String> handlerPluginMap = new HashMap<Object, String>(
			10);
	/**
	 * This map will maintain CommStyleInfo/Properties and registered Plugin
	 * relation.
	 */
	private Map<Object, String> resPluginListMap = new ConcurrentHashMap<Object, String>(
			10);
	/**
	 * Plugin directory name derived from the root URL; it forms part of the cache keys and is the
	 * value written to urlPluginMap and handlerPluginMap.
	 */
	private String resReaderPluginName = null;
	/**
	 * URL string to the product plugin that contributed that folder; addProductHandler and
	 * removeProductHandler use it to tell whether a URL is already registered.
	 */
	private Map<String, String> urlDefaultPluginMap = new HashMap<String, String>(10);

	/**
	 * Constructor method.
	 * 
	 * @param pluginRootURL
	 * @throws MalformedURLException
	 */
	public DefaultResourceReader(URL pluginRootURL)
			throws MalformedURLException {
		resReaderPluginName = PluginUtil.getNameFromPluginURL(pluginRootURL);
		// get the commstyle list from cache
		PluginCommStyleHandler pluginCommstyleHandler = PluginCommStyleHandler
				.getInstance();
		String pluginDirName = PluginUtil.getNameFromPluginURL(pluginRootURL);
		boolean isEnableSerialization = SerializationHandler
				.isEnableSerialization();
		// Cached path: with serialization enabled and URLs already held for this plugin, they are
		// reused and no plugin is queried; keys are URL strings, values product plugin names.
		if (isEnableSerialization
				&& pluginCommstyleHandler.checkPluginResExistance(pluginDirName)) {
			Map<String, String> urlMap = pluginCommstyleHandler
					.searchStyleResourceURL(pluginDirName);
			URL url = null;
			for (Map.Entry<String, String> entry : urlMap.entrySet()) {
				String urlString = entry.getKey();
				url = new URL(urlString);
				urlDefaultPluginMap.put(urlString, urlMap.get(urlString));
				productResURLList.add(url);
				urlPluginMap.put(urlString, pluginDirName);
			}
		} else { // get the commstyle list from plugin
			// Uncached path: each loaded plugin (or each valid application plugin in application
			// load style) is asked for a style folder it provides for this plugin, and null
			// results are not recorded.
			String[] plugins = getLoadedPluginNames();
			if (null != plugins && 0 < plugins.length) {
				URL url = null;
				for (int loopCounter = 0; loopCounter < plugins.length; loopCounter++) {
					try {
						url = PluginSubsystemUtilities.getResourceURL(
								pluginDirName, plugins[loopCounter]);
					} catch (IOException e) {
						LOGGER.trace("Unable to read plugins " + url);
					}
					if (null != url) {
						productResURLList.add(url);
						urlPluginMap.put(url.toString(), pluginDirName);
						urlDefaultPluginMap.put(url.toString(),plugins[loopCounter]);
					}
				}
				// Storing the discovered URLs lets a later construction with serialization enabled
				// take the cached path.
				if (isEnableSerialization) {
					pluginCommstyleHandler.populateProductResURLsMap(
							pluginDirName, urlDefaultPluginMap);
				}
			}
		}
		// A jar root gets a jar URL to the locale path inside the jar; a folder root gets a file
		// URL of the root path plus DEFAULT_STYLE_PATH; a malformed root URI leaves defaultResURL
		// null.
		URL defaultResURL=null;
		if(PluginUtil.isPluginJar(pluginRootURL.toString()))
			defaultResURL=PluginUtil.jarPathToJarURL(pluginRootURL.toString(), DEFAULT_STYLE_PATH);
		else {
				try {
					defaultResURL = new File(pluginRootURL.toURI().getPath()+DEFAULT_STYLE_PATH).toURI().toURL();
				} catch (URISyntaxException e) {
					LOGGER.trace(e);
			}
		}
		defaultResHandler = new ResourceHandler(defaultResURL);
		ResourceHandler resHandler = null;
		String pluginName = null;
		String defaultPluginName = null;
		List<String> productPluginNames = new ArrayList<String>();
		// One handler per product URL, in list order, which becomes the initial lookup order.
		for (URL url : productResURLList) {
			pluginName = urlPluginMap.get(url.toString());
			defaultPluginName = urlDefaultPluginMap.get(url.toString());
			resHandler = new ResourceHandler(url);
			resHandler.defaultPluginName=defaultPluginName; //the productResHandlers will be marked with the product plugin that it was picked up from. 
			productPluginNames.add(defaultPluginName);
			productResHandler.add(resHandler);
			handlerPluginMap.put(resHandler, pluginName);
		}
		LOGGER.info("STARTUP -- RESOURCE READER -- productStyles configured plugins are:"+productPluginNames+"of Plugin:"+resReaderPluginName);
	}
	/**
	 * Adds a product style handler for the given product plugin, unless one
	 * is already registered for its resource URL.
	 * @param productPluginName
	 * */
	public void addProductHandler(String productPluginName){
		URL url = null;
		try {
			// Resolves the product plugin's style folder for this reader's plugin; a failed or
			// null lookup leaves all state unchanged.
			url =PluginSubsystemUtilities.getResourceURL(resReaderPluginName, productPluginName);
		} catch (IOException ex) {
			LOGGER.trace("Unable to get the url "+ex);}
		if(null==url)return;
			// A URL already in urlDefaultPluginMap already has a handler, so repeated calls for
			// the same product add only one.
			String existingPlugin=urlDefaultPluginMap.get(url.toString());
				if(null!=existingPlugin)
					return;
				productResURLList.add(url);
				urlPluginMap.put(url.toString(),resReaderPluginName);
				// As in the constructor, the value recorded here is the product plugin name.
				urlDefaultPluginMap.put(url.toString(),productPluginName);
			ResourceHandler resHandler = null;
			String pluginName = null;
			String defaultPluginName = null;
				pluginName = urlPluginMap.get(url.toString());
				defaultPluginName = urlDefaultPluginMap.get(url.toString());
				// The new handler is appended, so getIcon consults it last until the list is
				// re-sorted.
				resHandler = new ResourceHandler(url);
				resHandler.defaultPluginName=defaultPluginName;
				productResHandler.add(resHandler);
				handlerPluginMap.put(resHandler, pluginName);
				LOGGER.info("STARTUP -- RESOURCE READER -- productStyles configured plugins are:"+productPluginName+"of Plugin:"+resReaderPluginName +"newly added");
	}
	/**The removal of product extension would lead to a removal of productResHandler from 
	 * the productResHandler list.
	 * @param productPluginName*/
	public void removeProductHandler(String productPluginName){
		if(null==productPluginName)
			return;
		URL url = null;
		try {
			url = PluginSubsystemUtilities.getResourceURL(resReaderPluginName,productPluginName);
		} catch (IOException excep) {
			LOGGER.trace("Unable to get the url "+excep);
		}
		if(null==url)
			return;
		// Only URLs registered for a product are processed; an unknown product returns without
		// touching the handler list.
		String existingPlugin=urlDefaultPluginMap.get(url.toString());
		if(null==existingPlugin)return;
		productResURLList.add(url);
		urlPluginMap.remove(url.toString());
		urlDefaultPluginMap.remove(url.toString());
		// Iterating over a copy allows removal from productResHandler inside the loop.
		for(ResourceHandler resHandler : new ArrayList<>(productResHandler)){
			String pluginName=resHandler.defaultPluginName;
			// Handler names may name a jar; cutting at the position CommonUtil.getLastIndexOf
			// returns for ".jar" lets them be compared with the bare product name.
			if(PluginUtil.isPluginJar(pluginName)){
				int lastIndexOfjar = CommonUtil.getLastIndexOf(pluginName, ".jar");
				pluginName = pluginName.substring(0, lastIndexOfjar);
			}
			if(productPluginName.equals(pluginName)){
				productResHandler.remove(resHandler);
				handlerPluginMap.remove(resHandler);
			}
		}
		LOGGER.info("STARTUP -- PARSER READER --productStyles configured plugins are:"+productPluginName+"of Plugin:"+resReaderPluginName +"is removed");
	}
	
	/**
	 * Gets list of loaded plugins
	 * 
	 * @return names of the loaded plugins, never null
	 */
	protected String[] getLoadedPluginNames() {
		// In application load style the names come straight from ApplicationUtilities; otherwise a
		// null from the subsystem becomes an empty array.
		if (FrameworkCommandProcessor.getInstance().getUserLoadStyle() == FrameworkCommandProcessor.LoadStyle.application)
			return ApplicationUtilities.getValidPluginNamesFromApps();
		String[] loadedPluginNames = PluginSubsystemUtilities
				.getLoadedPluginNames();
		if (null == loadedPluginNames) {
			loadedPluginNames = new String[0];
		}
		
		return loadedPluginNames;
	}

	public Resource getResource(String pluginName) {
		Resource resource = null;
		// Returns null when PluginManager knows no plugin by that name.
		Plugin resPlugin = PluginManager.getInstance().getPlugin(pluginName);
		if(null!=resPlugin){
			resource = resPlugin.getResource();
		}		
		return resource;
	}

	@Override
	public ResourceBundle getResourceBundleFromXmlFile(String relateFileName) {
		// "plugin:file" references are resolved by the named plugin's resource
		String[] bundleFileSplit = relateFileName.split(":");
		// A "plugin:file" name is resolved by the named plugin; if that plugin has no Resource,
		// the whole original name is looked up here instead.
		if(bundleFileSplit.length > 1){
			Resource resource = getResource(bundleFileSplit[0]);
			if(null != resource){
				return resource.getResourceBundleFromXmlFile(bundleFileSplit[1]);
			}
		}
		
		CommStyleInfo defaultComm = defaultResHandler
				.getCommStyleInfo(relateFileName);
		List<CommStyleInfo> productComm = new ArrayList<CommStyleInfo>(10);
		String pluginName = null;
		CommStyleInfo infoObj = null;
		// Gathers each product handler's style info for the file and records the reader plugin
		// name per info object in resPluginListMap.
		for (ResourceHandler resHandler : productResHandler) {
			pluginName = handlerPluginMap.get(resHandler);
			infoObj = resHandler.getCommStyleInfo(relateFileName);
			if (null != infoObj && null != pluginName) {
				productComm.add(infoObj);
				resPluginListMap.put(infoObj, pluginName);
			}
		}
		CommStyleManager comInstance = CommStyleManager.getInstance();
		CommStyleInfo styleArray = null;
		List<String> pluginList = Arrays.asList(getLoadedPluginNames());
		// Only infos whose recorded plugin name is currently loaded are merged, in handler order,
		// starting from a null accumulator.
		for (CommStyleInfo infoInstance : productComm) {
			pluginName = resPluginListMap.get(infoInstance);
			if (pluginList.contains(pluginName)) {
				styleArray = comInstance.mergeCommStyleInfo(styleArray,
						infoInstance);
			}
		}
		// The product result is merged with the default style info; null means neither source
		// yielded a usable style.
		CommStyleInfo style = CommStyleManager.getInstance().mergeCommStyleInfo(
				styleArray, defaultComm);
		if (null == style) {
			LOGGER.debug("Resource File not exists or not valid: "
					+ relateFileName);
			return null;
		}
		// The bundle is built from the first description container of the first area of the merged
		// style.
		final DescContainer stringResourceDesc = style.getAreaDescContainer(0)
				.getDescContainer(0);
		return new XMLResourceBundle(stringResourceDesc);
	}
	
	/**
	 * 
	 * @return application id under which resource is loaded
	 */
	protected String getAppID()
	{
		// Empty here, so cache keys depend only on the reader plugin name and file name;
		// subclasses can override it to keep applications apart.
		return "";
	}

	@Override
	public ResourceBundle getResourceBundleFromPropertyFile(
			String relateFileName) {
		String[] bundleFileSplit = relateFileName.split(":");
		if(bundleFileSplit.length > 1){
			Resource resource = getResource(bundleFileSplit[0]);
			if(null != resource){
				return resource.getResourceBundleFromPropertyFile(bundleFileSplit[1]);
			}
		}
		LOGGER.log(Level.ALL,"plugin.ResourceFile.iview="+ resReaderPluginName + ':' + relateFileName);
		String serializationKey = PluginSerializationHandler
				.getSerializationKey(getAppID()+resReaderPluginName, relateFileName);
		// A cache hit returns at once, so product handlers added or removed later do not affect a
		// cached file until its entry is removed.
		if (PluginSerializationHandler.checkResExistance(serializationKey)) {
			return new PropertyResourceBundleEx(
					PluginSerializationHandler.getResource(serializationKey));
		}
		List<Properties> productPro = new ArrayList<Properties>(10);
		Properties defaultPro = defaultResHandler.getProperties(relateFileName);
		Properties proObj = null;
		String pluginName = null;
		for (ResourceHandler resHandler : productResHandler) {
			pluginName = handlerPluginMap.get(resHandler);
			proObj = resHandler.getProperties(relateFileName);
			if (null != proObj && null != pluginName) {
				productPro.add(proObj);
				resPluginListMap.put(proObj, pluginName);
			}
		}
		Properties eachProps = null;
		List<String> pluginList = Arrays.asList(getLoadedPluginNames());
		// Loaded products' properties are merged in handler order, then merged with the default
		// properties, and the result is cached under the key before wrapping.
		for (Properties eachProductPro : productPro) {
			pluginName = resPluginListMap.get(eachProductPro);
			if (pluginList.contains(pluginName)) {
				eachProps = PluginUtil.mergeProperties(eachProps,
						eachProductPro);
			}
		}
		Properties props = PluginUtil.mergeProperties(defaultPro, eachProps);
		PluginSerializationHandler.populateResMap(serializationKey, props);
		return new PropertyResourceBundleEx(props);
	}


	@Override
	public Icon getIcon(String relateFileName) {
		// A blank name yields null before any delegation or cache access.
		if(relateFileName.trim().length() == 0)
		{
			return null;
		}
		String[] iconSplit = relateFileName.split(":");
		if(iconSplit.length > 1){
			Resource resource = getResource(iconSplit[0]);
			if(null != resource){
				return resource.getIcon(iconSplit[1]);
			}
		}
		
		LOGGER.log(Level.TRACE,"plugin.IconFile.iview="+ resReaderPluginName + ':' + relateFileName);
		String serializationKey = PluginSerializationHandler
				.getSerializationKey(getAppID()+resReaderPluginName, relateFileName);
		// A cached icon is returned without consulting any handler.
		if(PluginSerializationHandler.checkExistance(serializationKey)){
			return PluginSerializationHandler.getIcon(serializationKey);
		}
		
		Icon resultIcon = null;
		String pluginName = null;
		List<String> pluginList = Arrays.asList(getLoadedPluginNames());
		// Stops at the first handler of a loaded plugin that yields an icon; after a sort by
		// startup plugins this is the handler of the plugin listed latest.
		for (ResourceHandler resHandler : productResHandler) {
			pluginName = handlerPluginMap.get(resHandler);
			if(!pluginList.contains(pluginName)){
				continue;
			}
			URL path = resHandler.getIconPath(relateFileName);
			resultIcon = resHandler.getIconFromUrl(path);
			if (null != resultIcon) {
				PluginSerializationHandler.populateIconPathMap(
						serializationKey, resultIcon, path);
				break;
			}
		}
		
		// The default folder is tried only when no product handler supplied the icon; a miss there
		// returns null and caches nothing.
		if (null == resultIcon) {
			URL defaultURL = defaultResHandler.getIconPath(relateFileName);
			resultIcon = defaultResHandler.getIconFromUrl(defaultURL);
			if (null != resultIcon) {
				PluginSerializationHandler.populateIconPathMap(
						serializationKey, resultIcon, defaultURL);
			}
		}
		return resultIcon;

	}

	@Override
	public URL getEntry(String name) {
		// Resolves only against the default locale folder; product folders are not consulted.
		return defaultResHandler.getEntry(name);
	}

	@Override
	public Iterator<URL> getEntryList(String name) {
		List<URL> list = new ArrayList<>(2);
		URL url1=defaultResHandler.getEntry(name);
		URL url2=defaultResHandler.getEntry(name);
		list.add(url1);
		list.add(url2);
		return list.iterator();
	}

	/**
	 * Reads only the default folder, without merging product styles.
	 */
	public CommStyleInfo getCommStyleInfo(String relatFileName) {
		return defaultResHandler.getCommStyleInfo(relatFileName);
	}

	public Properties getProperties(String relatFileName) {
		return defaultResHandler.getProperties(relatFileName);
	}

	public void removeResourceBundle(String relativePath) {
		PluginSerializationHandler.removeResource(relativePath);
	}

	public void reinitProductHandler(List<String> dynamicLinkPath,
			List<String> allPlugins) {
	}
	
	/**
	 * Keeps only the productResHandlers of the given startup plugins and
	 * sorts them according to the order of that list.
	 * 
	 * @param listOfStartupPlugins
	 */
	public void reinitializeResourceProductResHandlers(List<String> listOfStartupPlugins){
		// A non-empty startup list first restores parked handlers whose product is listed, then
		// parks active handlers whose product is not, then sorts by the list.
		if(listOfStartupPlugins!=null && !listOfStartupPlugins.isEmpty()){
			String pluginName = null;
			if(false==remProductResHandler.isEmpty()){
				for(ResourceHandler resHandler :new ArrayList<>(remProductResHandler)){
					pluginName=resHandler.defaultPluginName;
					if(PluginUtil.isPluginJar(pluginName)){
						int lastIndexOfjar = CommonUtil.getLastIndexOf(pluginName, ".jar");
						pluginName = pluginName.substring(0, lastIndexOfjar);
					}
					if(listOfStartupPlugins.contains(pluginName)){
						productResHandler.add(resHandler);
						// Restored handlers are mapped back to the reader's plugin name so lookups
						// consider them again.
						handlerPluginMap.put(resHandler, resReaderPluginName);
						remProductResHandler.remove(resHandler);
					}
				}
			}
			for(ResourceHandler resHandler :new ArrayList<>(productResHandler)){
				pluginName = resHandler.defaultPluginName;
				if(PluginUtil.isPluginJar(pluginName)){
					int lastIndexOfjar = CommonUtil.getLastIndexOf(pluginName, ".jar");
					pluginName = pluginName.substring(0, lastIndexOfjar);
				}
				if(false==listOfStartupPlugins.contains(pluginName)){
					productResHandler.remove(resHandler);
					handlerPluginMap.remove(resHandler);
					remProductResHandler.add(resHandler);
				}
			}

			//sort the productResHandlers - the resHandler will make use of the order of the producthandlers for its's stylemap creation
			//which need to follow the startup plugin order so as to enable the overriding feature
			Collections.sort(productResHandler, new ProductHandlerComparator(listOfStartupPlugins));
			}
		else if(false==remProductResHandler.isEmpty()){
				// With no startup list, every parked handler is restored and the list is sorted by
				// plugin name.
				for(ResourceHandler resHandler :new ArrayList<>(remProductResHandler)){
					productResHandler.add(resHandler);
					handlerPluginMap.put(resHandler, resReaderPluginName);
					remProductResHandler.remove(resHandler);
			}
			//Sort the productResHandlers
			Collections.sort(productResHandler, new ProductHandlerComparator(null));
		}
		}
	/**
	 * This class provides the mechanism to sort the productResHandlers
	 * according to the order of the startup plugins, or by name when no
	 * startup plugins are given.
	 */
	private class ProductHandlerComparator implements Comparator<ResourceHandler>{
		/**
		 * Null or empty means handlers are compared by name instead of by list position.
		 */
		List<String>listOfStartupPlugins= null;
		/**
		 * Constructor method
		 * 
		 * @param startupPlugins
		 */
		ProductHandlerComparator(List<String> startupPlugins){
			this.listOfStartupPlugins=startupPlugins;
		}
		/**
		 * This method will do the comparision of the productresourceHandler according
		 * to the list of String.
		 */
		@Override
		public int compare(ResourceHandler o1, ResourceHandler o2) {
			String defaultPluginName1=getNameWithoutJarExt(o1.defaultPluginName);
			
			String defaultPluginName2=getNameWithoutJarExt(o2.defaultPluginName);
			// Sorts by descending index: with list [a, b], b's handler comes before a's, and a
			// handler whose plugin is absent gets index -1 and sorts after all listed ones.
			if(null!=listOfStartupPlugins && !listOfStartupPlugins.isEmpty()){
				int indexOfPlugin1 = listOfStartupPlugins.indexOf(defaultPluginName1);
				int indexOfPlugin2 = listOfStartupPlugins.indexOf(defaultPluginName2);	
				return  indexOfPlugin1 < indexOfPlugin2? 1 : (indexOfPlugin1 == indexOfPlugin2 ?0 : -1);
			}
			else
				return defaultPluginName1.compareTo(defaultPluginName2);
		}
		/**Get the name of the plugin with out jar*/
		private String getNameWithoutJarExt(String name) {
			if(PluginUtil.isPluginJar(name)){
				int lastIdxOfjar = CommonUtil.getLastIndexOf(name, ".jar");
				return name.substring(0, lastIdxOfjar);
			}
			return name;
		}
	}
}
