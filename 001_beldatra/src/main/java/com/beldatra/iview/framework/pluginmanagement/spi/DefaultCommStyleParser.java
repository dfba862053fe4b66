package com.beldatra.iview.framework.pluginmanagement.spi;

import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.CommStyleParserFactory;
import com.beldatra.iview.commstyle.commini.IProfileParser;
import com.beldatra.iview.commstyle.commini.PathManager;
import com.beldatra.iview.framework.applicationmanagement.ApplicationUtilities;
import com.beldatra.iview.framework.pluginmanagement.CommStyleParser;
import com.beldatra.iview.framework.pluginmanagement.Plugin;
import com.beldatra.iview.framework.pluginmanagement.PluginManager;
import com.beldatra.iview.framework.pluginmanagement.PluginSerializationHandler;
import com.beldatra.iview.framework.pluginmanagement.PluginSubsystemUtilities;
import com.beldatra.iview.framework.pluginmanagement.PluginUtil;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.FortifyTools;
import com.beldatra.iview.util.SerializationHandler;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.apache.logging.log4j.Level;

/**
 * Root level(Base level) Multi-plugin aware commproc style reader. It contains URL 
 * of default commproc style and commproc url.
 */
public class DefaultCommStyleParser implements CommStyleParser {
	/**
	 * Logger.
	 */
	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(DefaultCommStyleParser.class,
			"IVIEW");

	/**
	 * Path of default comm style.
	 */
	private static final String INTEGRATEDEFAULTPATH = "style/conf/";
	
	/**
	 * Directory of the comm styles shared by all users.
	 */
	private static final String ALL_USERS_DIR = "/style/all users/";

	/**
	 * Default root comm style reader.
	 */
	private CommStyleHandler defaultHandler = null;

	/**
	 * Plugin Id.
	 */
	private String pluginId = null;

	/**
	 * Product specific comm style handler.
	 */
	private List<CommStyleHandler> productHandler = new ArrayList<CommStyleHandler>(10);

	/**
	 * Removed product specific comm style handler.
	 */
	private List<CommStyleHandler> remProductHandler = new ArrayList<CommStyleHandler>(10);

	/**
	 * Product specific comm style URL list.
	 */
	private List<URL> productStyleURLList = new ArrayList<URL>(10);

	/**
	 * Product specific comm style url to its corresponding plugin id map.
	 */
	private Map<Object, String> urlPluginMap = new HashMap<Object, String>(10);

	/**
	 * Product specific comm style handler to its corresponding plugin id map.
	 */
	private Map<Object, String> handlerPluginMap = new HashMap<Object, String>(10);

	/**
	 * Product specific comm style url to its corresponding product plugin name map.
	 */
	private Map<String, String> urlDefaultPluginMap = new HashMap<String, String>(10);

	/**
	 * Shared handler keeping the product comm style urls of each plugin.
	 */
	private PluginCommStyleHandler pluginCommstyleHandler = null;

	/**
	 * Construction of commproc style reader with plugin root dir and plugin id.
	 * 
	 * @param pluginRootDir
	 *            plugin root dir.
	 * @param pluginId
	 *            name of the plugin.
	 * @throws MalformedURLException
	 *             url not able to construct.
	 */
	public DefaultCommStyleParser(URL pluginRootDir, String pluginId) throws MalformedURLException {
		pluginCommstyleHandler = PluginCommStyleHandler.getInstance();
		this.pluginId = pluginId;
		boolean isEnableSerialization = SerializationHandler.isEnableSerialization();
		// With serialization on and urls already recorded for this plugin, the product urls come
		// from the shared handler instead of searching every loaded plugin again.
		if (true == isEnableSerialization && true == pluginCommstyleHandler.checkPluginParserExistance(pluginId)) {
			Map<String, String> urlMap = pluginCommstyleHandler.searchStyleParserURL(pluginId);
			String urlStr = null;
			URL url = null;
			Set<Map.Entry<String, String>> entrySet = urlMap.entrySet();
			for (Map.Entry<String, String> entry : entrySet) {
				urlStr = entry.getKey();
				try {
					url = new URL(urlStr);
					urlDefaultPluginMap.put(urlStr, urlMap.get(urlStr));
					productStyleURLList.add(url);
					urlPluginMap.put(urlStr, pluginId);
				} catch (MalformedURLException ex) {
					// A bad url only skips that one product style; the rest of the entries are
					// still added.
					LOGGER.trace("Exception occured while creating the url");
				}
			}
		} else {
			// Without cached urls each loaded plugin is probed for a style file, and the result is
			// cached when serialization is enabled.
			String[] plugins = getLoadedPluginNames();
			searchForProductStyle(plugins);
		}
		URL defaultStyleURL = null;
		// A plugin packed as a jar needs a jar url to reach the style folder inside it; a folder
		// plugin is addressed through the file system.
		if (PluginUtil.isPluginJar(pluginRootDir.toString())) {
			defaultStyleURL = PluginUtil.jarPathToJarURL(pluginRootDir.toString(), INTEGRATEDEFAULTPATH);
		} else {
			File rootDirectory = null;
			try {
				rootDirectory = new File(pluginRootDir.toURI().getPath() + INTEGRATEDEFAULTPATH);
				defaultStyleURL = rootDirectory.toURI().toURL();
			} catch (URISyntaxException e) {
				// On a bad root uri the default url stays null and the default handler is built
				// with it.
				LOGGER.trace(e);
			}
		}
		defaultHandler = new CommStyleHandler(defaultStyleURL, pluginId);
		CommStyleHandler commHandler = null;
		String pluginName = null;
		String defaultPluginName = null;
		List<String> productPluginNames = new ArrayList<String>();
		// One handler is built per product url, in list order; this order is later the merge order
		// unless reinitializeParserProductHandlers resorts it.
		for (URL styleUrl : productStyleURLList) {
			pluginName = urlPluginMap.get(styleUrl.toString());
			defaultPluginName = urlDefaultPluginMap.get(styleUrl.toString());
			commHandler = new CommStyleHandler(styleUrl, pluginId);
			commHandler.defaultPluginName = defaultPluginName;
			productPluginNames.add(defaultPluginName);
			productHandler.add(commHandler);
			handlerPluginMap.put(commHandler, pluginName);
		}
		LOGGER.info("STARTUP -- PARSER READER --" + "productStyles configured plugins are:" + productPluginNames
				+ "of Plugin:" + this.pluginId);
	}

	/**
	 * Method to get the List of product specific configurated plugins.
	 * 
	 * @return - Array of plugin names.
	 */
	protected String[] getLoadedPluginNames() {
		// In application load style the plugin names come from the applications rather than from
		// the plugin subsystem.
		if (FrameworkCommandProcessor.getInstance().getUserLoadStyle()
				== FrameworkCommandProcessor.LoadStyle.application) {
			return ApplicationUtilities.getValidPluginNamesFromApps();
		}
		String[] loadedPluginNames = PluginSubsystemUtilities.getLoadedPluginNames();
		// A null result is turned into an empty array so callers can loop without a null check.
		if (null == loadedPluginNames) {
			loadedPluginNames = new String[0];
		}
		return loadedPluginNames;
	}

	/**
	 * Method to add the specific plugin configuration details.
	 * 
	 * @param productPluginName
	 *            - Plugin name.
	 */
	protected void addProductHandler(String productPluginName) {
		URL url = null;
		if (null == productPluginName) {
			return;
		}
		try {
			url = PluginSubsystemUtilities.getConfStyleURL(pluginId, productPluginName);
		} catch (IOException e1) {
			LOGGER.trace(e1);
		}
		if (null == url) {
			return;
		}
		/*
		 * we don't have to add for multiple times.
		 */
		String str = urlDefaultPluginMap.get(url.toString());
		if (null != str) {
			return;
		}
		/* Add here newly product style file */
		productStyleURLList.add(url);
		urlPluginMap.put(url.toString(), pluginId);
		urlDefaultPluginMap.put(url.toString(), productPluginName);

		CommStyleHandler commHandler = null;
		String pluginName = null;
		String defaultPluginName = null;
		List<String> productPluginNames = new ArrayList<String>();
		/*
		 * we have pluginId, productPluignId & url.
		 */
		pluginName = urlPluginMap.get(url.toString());
		defaultPluginName = urlDefaultPluginMap.get(url.toString());
		commHandler = new CommStyleHandler(url, pluginId);
		commHandler.defaultPluginName = defaultPluginName;
		productPluginNames.add(defaultPluginName);
		productHandler.add(commHandler);
		handlerPluginMap.put(commHandler, pluginName);
		LOGGER.info("STARTUP -- PARSER READER --" + "productStyles configured plugins are:" + productPluginNames
				+ "of Plugin:" + pluginId + "is newly added");
	}

	/**
	 * Method to remove the specific plugin configuration details.
	 * 
	 * @param productPluginName
	 *            - Plugin name.
	 */
	public void removeProductHandler(String productPluginName) {
		if (null == productPluginName) {
			return;
		}
		URL url = null;
		try {
			url = PluginSubsystemUtilities.getConfStyleURL(pluginId, productPluginName);
		} catch (IOException e) {
			LOGGER.trace("Unable to get the url " + e);
		}
		if (null == url) {
			return;
		}
		/*
		 * nothing to remove if the url was never added.
		 */
		String str = urlDefaultPluginMap.get(url.toString());
		if (null == str) {
			return;
		}
		/* removing the containment classes. */
		productStyleURLList.remove(url);
		urlPluginMap.remove(url.toString());
		urlDefaultPluginMap.remove(url.toString());

		/*
		 * remove the handlers of this product plugin.
		 */
		String pluginName = null;
		// Iterates over a copy because matching handlers are removed during the loop.
		for (CommStyleHandler resCommStyleHandler : new ArrayList<CommStyleHandler>(productHandler)) {
			/*
			 * to support, plugins as a jar files also.
			 */
			pluginName = resCommStyleHandler.defaultPluginName;
			// Handler names may carry ".jar"; it is cut off before comparing with the plain
			// product plugin name.
			if (PluginUtil.isPluginJar(pluginName)) {
				int lastIndxOfjar = CommonUtil.getLastIndexOf(pluginName, ".jar");
				pluginName = pluginName.substring(0, lastIndxOfjar);
			}
			if (productPluginName.equals(pluginName)) {
				productHandler.remove(resCommStyleHandler);
				handlerPluginMap.remove(resCommStyleHandler);
			}
		}
		LOGGER.info("STARTUP -- PARSER READER --" + "productStyles configured plugins are:" + productPluginName
				+ "of Plugin:" + pluginId + "is removed");
	}

	/**
	 * Method to find the product specific plugin configuration details.
	 * 
	 * @param plugins
	 *            - List of Plugin configured for Product.
	 * @throws MalformedURLException
	 *             Throw exception while creating url
	 */
	private void searchForProductStyle(String[] plugins) throws MalformedURLException {
		// Null or empty input leaves the url lists empty, so only the default style is used.
		if (null == plugins || 0 == plugins.length) {
			return;
		}
		URL url = null;
		boolean isEnableSerialization = SerializationHandler.isEnableSerialization();
		// The url variable is not reset per plugin, so a lookup that fails or returns null leaves
		// the previous url in place; a non-null leftover is added again under this plugin's name.
		for (String plugin : plugins) {
			/* To get configuration style file url */
			if (null != plugin) {
				try {
					url = PluginSubsystemUtilities.getConfStyleURL(pluginId, plugin);
				} catch (IOException e1) {
					LOGGER.trace(e1);
				}
				if (null != url) {
					productStyleURLList.add(url);
					urlPluginMap.put(url.toString(), pluginId);
					urlDefaultPluginMap.put(url.toString(), plugin);
				}
			}
		}
		// Only urls found in this call and the earlier ones in the map are cached for later
		// constructors of the same plugin.
		if (true == isEnableSerialization) {
			pluginCommstyleHandler.populateProductCommParserURLsMap(pluginId, urlDefaultPluginMap);
		}
	}

	/**
	 * Method to get CommStyleInfo object for give file name.
	 * 
	 * @param fileName
	 *            user specified file name.
	 * @return commproc style info object.
	 */
	@Override
	public CommStyleInfo getCommStyleInfo(String fileName) {
		String localfileName = fileName;
		// The default style is read first and product styles are merged over it afterwards.
		CommStyleInfo defaultComm = defaultHandler.getCommStyleInfo(localfileName);
		if (null != defaultComm) {
			defaultComm.setAppID(getAppID());
		}
		List<CommStyleInfo> productCommStyleInfo = new ArrayList<CommStyleInfo>(10);
		Map<Object, String> resPluginMap = new HashMap<Object, String>(10);
		String pluginName = null;
		CommStyleInfo infoObj = null;
		// Every product handler is asked, in list order, and each result is tagged with its plugin
		// name for the filter below.
		for (CommStyleHandler resHandler : productHandler) {
			pluginName = handlerPluginMap.get(resHandler);
			infoObj = resHandler.getCommStyleInfo(localfileName);
			if (null != infoObj) {
				infoObj.setAppID(getAppID());
			}
			productCommStyleInfo.add(infoObj);
			resPluginMap.put(infoObj, pluginName);
		}
		/*
		 * need to merge all product files.
		 */
		CommStyleManager comInstance = CommStyleManager.getInstance();
		CommStyleInfo styleArray = null;
		// Only product styles whose plugin is currently loaded take part in the merge.
		List<String> pluginList = PluginManager.getInstance().getLoadedPluginNames();
		for (CommStyleInfo infoInstance : productCommStyleInfo) {
			pluginName = resPluginMap.get(infoInstance);
			if (pluginList.contains(pluginName)) {
				// Merging starts from null, so the first loaded product style becomes the base and
				// later ones are merged onto it.
				styleArray = comInstance.mergeCommStyleInfo(styleArray, infoInstance);
			}
		}
		// The product merge result is combined with the default style; the file name metadata is
		// set only if something was found.
		CommStyleInfo info = CommStyleManager.getInstance().mergeCommStyleInfo(defaultComm, styleArray);
		if (null != info) {
			localfileName = CommonUtil.getNormalizedString(localfileName);
			// The relative name always ends with ".xml", so "layout" becomes "layout.xml".
			if (false == CommonUtil.checkEndsWith(localfileName, ".xml")) {
				localfileName = localfileName + ".xml";
			}
			info.setRelatFileName(localfileName);
			info.setFileName(info.getFileName());
			info.setAppID(getAppID());
			info.setPluginName(pluginId);
			Plugin plugin = PluginManager.getInstance().getPluginFromFolder(pluginId);
			if (null != plugin) {
				info.setPluginResource(plugin.getResource());
			}
		}
		return info;
	}

	/**
	 * Method to get CommStyleInfo object for give file name.
	 * 
	 * @param relatFileName
	 *            user specified file name.
	 * @return commproc profile obejct..
	 */
	@Override
	public CommStyleInfo getUserCommStyleInfo(String relatFileName) {
		// Null or empty names give null without touching the style manager.
		if (relatFileName == null || relatFileName.length() == 0) {
			return null;
		}
		String localrelatFileName = relatFileName;
		StringBuffer path = new StringBuffer("conf/").append(pluginId).append('/')
				.append(localrelatFileName);
		// A per-user copy under "conf/<pluginId>/" takes precedence; without one the merged
		// default and product style is returned.
		CommStyleInfo info = CommStyleManager.getInstance().getUserCommonStyleFile(path.toString());
		if (null == info) {
			info = getCommStyleInfo(localrelatFileName);
		} else {
			if (false == CommonUtil.checkEndsWith(localrelatFileName, ".xml")) {
				localrelatFileName = localrelatFileName + ".xml";
			}
			info.setRelatFileName(localrelatFileName);
			// User files get an absolute name by prefixing the runtime directory.
			info.setFileName(CommonUtil.getRuntimeDirectory() + '/' + info.getFileName());
			info.setAppID(getAppID());
			info.setPluginName(pluginId);
			Plugin plugin = PluginManager.getInstance().getPluginFromFolder(pluginId);
			if (null != plugin) {
				info.setPluginResource(plugin.getResource());
			}
		}
		return info;
	}

	/**
	 * Method to get CommStyleInfo object for give file name.
	 * 
	 * @param relatFileName
	 *            user specified file name.
	 * @return commproc profile object.
	 */
	@Override
	public CommStyleInfo getAllUserCommStyleInfo(String relatFileName) {
		if (relatFileName == null || relatFileName.length() == 0) {
			return null;
		}
		String localrelatFileName = relatFileName;
		StringBuffer path = new StringBuffer(16);
		path.append("conf/").append(pluginId).append('/').append(localrelatFileName);
		// Same lookup as getUserCommStyleInfo, but against the style shared by all users.
		CommStyleInfo commStyleInfo = CommStyleManager.getInstance().getAllUsersCommonStyleFile(path.toString());
		if (null == commStyleInfo) {
			commStyleInfo = getCommStyleInfo(localrelatFileName);
		} else {
			if (false == CommonUtil.checkEndsWith(localrelatFileName, ".xml")) {
				localrelatFileName = localrelatFileName + ".xml";
			}
			commStyleInfo.setRelatFileName(localrelatFileName);
			commStyleInfo.setFileName(FortifyTools.getRuntimeDirectory() + '/' + commStyleInfo.getFileName());
			commStyleInfo.setAppID(getAppID());
			commStyleInfo.setPluginName(pluginId);
			Plugin plugin = PluginManager.getInstance().getPluginFromFolder(pluginId);
			if (null != plugin) {
				commStyleInfo.setPluginResource(plugin.getResource());
			}
		}
		return commStyleInfo;
	}

	/**
	 * Method to write the specified CommStyleInfo Object as file.
	 * 
	 * @param info
	 *            user specified Commproc style info object.
	 * @throws IOException
	 *             IO Error
	 */
	@Override
	public void writeToUser(CommStyleInfo info) throws IOException {
		CommStyleParserFactory parserFactory = CommStyleParserFactory.getInstance();
		IProfileParser profileParser = parserFactory.createProfileParser();
		// Both a null style and a missing profile parser are rejected as an illegal argument.
		if (null == info || null == profileParser) {
			throw new IllegalArgumentException("CommStyleInfo is null.");
		}
		String relatFileName = info.getRelatFileName();
		if (null == relatFileName) {
			LOGGER.error("file name is null for CommstyleInfo");
			throw new IllegalArgumentException();
		}
		OutputStream outputstrm = new ByteArrayOutputStream();
		try {
			info.marshal(outputstrm);
			// The style is marshalled to memory first and the text is then written, so nothing is
			// written if marshalling fails.
			profileParser.write(outputstrm.toString(),
					buildUserPath() + "conf/" + pluginId + '/' + relatFileName);
		} finally {
			if (null != outputstrm) {
				try {
					outputstrm.close();
				} catch (IOException e) {
					LOGGER.error("Error occured during closing stream");
				}
			}
		}
	}

	/**
	 * Method to write the specified CommStyleInfo Object as file.
	 * 
	 * @param styleInfo
	 *            commproc style info object.
	 * @throws IOException
	 *             IO error durring write.
	 */
	@Override
	public void writeToAllUsers(CommStyleInfo styleInfo) throws IOException {
		StringBuffer path = new StringBuffer(16);
		if (null == styleInfo) {
			LOGGER.error("write error,Not able to write the user profile information ");
			throw new IllegalArgumentException();
		}
		String relateFileName = styleInfo.getRelatFileName();
		if (null == relateFileName) {
			LOGGER.error("file name is null for CommstyleInfo");
			throw new IllegalArgumentException();
		}
		path.append(ALL_USERS_DIR).append("conf/").append(pluginId).append('/')
				.append(styleInfo.getRelatFileName());
		styleInfo.writeStyle(path.toString());
	}

	/**
	 * Method to build user path
	 * 
	 * @return String user path
	 */
	private String buildUserPath() {
		// A custom user info path from PathManager wins; otherwise the style manager's user
		// directory is used.
		String customPath = PathManager.getInstance().getUserInfoPath();
		/*
		 * check for the PathManager
		 */
		if (null != customPath && customPath.length() > 0) {
			return customPath;
		}
		return CommStyleManager.getInstance().getUserDir();
	}

	/**
	 * Method to get specified URL.
	 * 
	 * @param name
	 *            - Name of URL
	 * @return - URL of the entry
	 */
	@Override
	public URL getEntry(String name) {
		// Entries come only from the default style location, not from product styles.
		return defaultHandler.getEntry(name);
	}

	/**
	 * Method to get Iterator of URL matched with given pattern.
	 * 
	 * @param name
	 *            - Pattern of URL
	 * @return - always null
	 */
	@Override
	public Iterator<URL> getEntryList(String name) {
		// This parser offers no pattern search over its entries.
		return null;
	}

	/**
	 * Does nothing in this parser.
	 * 
	 * @param dynamicLinkPath
	 *            - Stores the plugins configured for the product.
	 * @param allPlugins
	 *            - Stores all plugins.
	 */
	public void reinitProductHandler(List<String> dynamicLinkPath, List<String> allPlugins) {
	}

	/**
	 * Method to load the icon for the specified name.
	 * 
	 * @param relativeFileName
	 *            - relative file name
	 * @return - Icon
	 */
	Icon getIcon(String relativeFileName) {
		if (null == relativeFileName || relativeFileName.trim().length() == 0) {
			return null;
		}
		LOGGER.log(Level.TRACE, "plugin.IconFile.iview=" + pluginId + ':' + relativeFileName);
		// The cache key combines application id, plugin id and file name, so the same icon name in
		// another plugin gets its own entry.
		String serializationKey = PluginSerializationHandler.getSerializationKey(getAppID() + pluginId,
				"conf : " + relativeFileName);
		// A cached icon is returned without searching any handler.
		if (PluginSerializationHandler.checkExistance(serializationKey)) {
			return PluginSerializationHandler.getIcon(serializationKey);
		}
		Icon resultIcon = null;
		String pluginName = null;
		List<String> pluginList = null;
		pluginList = PluginManager.getInstance().getLoadedPluginNames();
		// The first loaded product plugin, in current handler order, that has the icon wins; later
		// handlers are not asked.
		for (CommStyleHandler resHandler : productHandler) {
			pluginName = handlerPluginMap.get(resHandler);
			if (true == pluginList.contains(pluginName)) {
				URL path = resHandler.getRuntimeIconURL(relativeFileName);
				if (null != path) {
					resultIcon = new ImageIcon(path);
				}
				if (null != resultIcon) {
					// Only icons actually found are cached, so a missing icon is searched again on
					// the next call.
					PluginSerializationHandler.populateIconPathMap(serializationKey, resultIcon, path);
					break;
				}
			}
		}
		/*
		 * Fall back to the default handler when no product handler has the icon.
		 */
		if (null == resultIcon) {
			URL defaultURL = defaultHandler.getRuntimeIconURL(relativeFileName);
			if (null != defaultURL) {
				resultIcon = new ImageIcon(defaultURL);
			}
			if (null != resultIcon) {
				PluginSerializationHandler.populateIconPathMap(serializationKey, resultIcon, defaultURL);
			}
		}
		return resultIcon;
	}

	/**
	 * Method to get the Application id related with current command processor.
	 * 
	 * @return empty string
	 */
	protected String getAppID() {
		// Subclasses return their application id; this base parser uses an empty one for every
		// style and cache key.
		return "";
	}

	/**
	 * Reinitializes the product handler, called when application changes.
	 * 
	 * @param listOfStartupPlugins
	 *            - Plugin List.
	 */
	public void reinitializeParserProductHandlers(List<String> listOfStartupPlugins) {
		// An empty or null list restores every removed handler and sorts them all by name, so no
		// product style is left parked.
		if (null == listOfStartupPlugins || listOfStartupPlugins.isEmpty()) {
			if (false == remProductHandler.isEmpty()) {
				for (CommStyleHandler resHandler : new ArrayList<CommStyleHandler>(remProductHandler)) {
					productHandler.add(resHandler);
					// Restored handlers are mapped to this parser's plugin id, which is the same
					// value the constructor stores for every product url.
					handlerPluginMap.put(resHandler, pluginId);
					remProductHandler.remove(resHandler);
				}
				Collections.sort(productHandler, new ProductHandlerComparator(null));
			}
			return;
		}

		/* restore removed handlers of plugins that are now started */
		String pluginName = null;
		// Restore first, then park: a handler restored here is checked again in the loop below
		// against the same list, so it stays active only if its plugin is started.
		if (false == remProductHandler.isEmpty()) {
			for (CommStyleHandler resHandler : new ArrayList<CommStyleHandler>(remProductHandler)) {
				/*
				 * to support, plugins as a jar files also.
				 */
				pluginName = resHandler.defaultPluginName;
				if (PluginUtil.isPluginJar(pluginName)) {
					int lastIndxOfjar = CommonUtil.getLastIndexOf(pluginName, ".jar");
					pluginName = pluginName.substring(0, lastIndxOfjar);
				}
				if (listOfStartupPlugins.contains(pluginName)) {
					productHandler.add(resHandler);
					handlerPluginMap.put(resHandler, pluginId);
					remProductHandler.remove(resHandler);
				}
			}
		}

		/* move handlers of plugins that are not started to the removed list */
		for (CommStyleHandler resHandler : new ArrayList<CommStyleHandler>(productHandler)) {
			pluginName = resHandler.defaultPluginName;
			if (PluginUtil.isPluginJar(pluginName)) {
				int lastIndexOfjJar = CommonUtil.getLastIndexOf(pluginName, ".jar");
				pluginName = pluginName.substring(0, lastIndexOfjJar);
			}
			if (false == listOfStartupPlugins.contains(pluginName)) {
				productHandler.remove(resHandler);
				handlerPluginMap.remove(resHandler);
				// Handlers are parked rather than dropped so a later call with a wider plugin list
				// can restore them without rebuilding them.
				remProductHandler.add(resHandler);
			}
		}
		// Sorting after every change keeps the handler order that getCommStyleInfo merges in and
		// that getIcon searches in.
		Collections.sort(productHandler, new ProductHandlerComparator(listOfStartupPlugins));
	}
	
	/**
	 * Orders product handlers by the position of their plugin in the startup list, or by name when
	 * no list is given.
	 */
	private class ProductHandlerComparator implements Comparator<CommStyleHandler> {
		List<String> listOfStartupPlugins = null;
		
		ProductHandlerComparator(List<String> startupPlugns){
			listOfStartupPlugins = startupPlugns;
		}

		@Override
		public int compare(CommStyleHandler o1, CommStyleHandler o2) {
			String defaultPluginName1 = null, defaultPluginName2 = null;
			// Names are stripped of ".jar" before lookup so that jar-packaged plugins match the
			// plain plugin names held in the startup list.
			defaultPluginName1 = getNameWithoutJarExt(o1.defaultPluginName);
			defaultPluginName2 = getNameWithoutJarExt(o2.defaultPluginName);
			// With no startup list the order falls back to plain string order of the names without
			// the ".jar" suffix, so "alpha.jar" and "alpha" compare as equal.
			if(null == listOfStartupPlugins || listOfStartupPlugins.isEmpty()){
				return defaultPluginName1.compareTo(defaultPluginName2);
			}
			int indexOfPlugin1=listOfStartupPlugins.indexOf(defaultPluginName1);
			int indexOfPlugin2=listOfStartupPlugins.indexOf(defaultPluginName2);
			// Sorts in descending order of position in the startup list: with list [a, b, c],
			// handlers for c, b, a come out as c, b, a, so the handler of the plugin started last
			// comes first.
			return indexOfPlugin1<indexOfPlugin2?1:indexOfPlugin1==indexOfPlugin2?0:-1;
		}
		
		private String getNameWithoutJarExt(String name){
			if (PluginUtil.isPluginJar(name)) {
				int lastIndxOfjar = CommonUtil.getLastIndexOf(name, ".jar");
				name = name.substring(0, lastIndxOfjar);
			}
			return name;
		}
	}
}
