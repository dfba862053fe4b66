/*
 * Static helpers for locating plugins in the plugins folder under the working directory, turning
 * plugin paths into jar URLs, reading the link files that list link paths, and reinitialising
 * per-plugin handlers. Several lookups keep their first successful result in static fields: the
 * sorted folder listing, the list of folder names and the link path list. The shown code never
 * resets these fields, so later changes on disk are not seen. getLinkPath only has data after
 * checklinkExists has filled linkPath. getAllPluginFile removes the names it matches from the
 * caller's list and may switch PGN_JAR on.
 */
package com.beldatra.iview.framework.pluginmanagement;

import com.beldatra.iview.commstyle.resource.PropertyResourceBundleEx;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.commstyle.resource.i18n.Utils;
import com.beldatra.iview.framework.applicationmanagement.ApplicationUtilities;
import com.beldatra.iview.framework.pluginmanagement.spi.DefaultCommStyleParser;
import com.beldatra.iview.framework.pluginmanagement.spi.DefaultResourceReader;
import com.beldatra.iview.framework.pluginmanagement.spi.IntegrateCommStyleReader;
import com.beldatra.iview.framework.subsystemmanagement.SubsystemManager;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.MissingResourceException;
import java.util.Properties;

public class PluginUtil {

	/**
	 * Key read from the link property files; its value holds several paths separated by ";".
	 */
	public static final String LINK_PATH = "path";

	/**
	 * Starts from PluginSubsystemUtilities.patchPluginExists. getAllPluginFile sets it to true
	 * when a requested plugin is found as a jar, and nothing here sets it back to false.
	 */
	public static boolean PGN_JAR = PluginSubsystemUtilities.patchPluginExists;
	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(PluginUtil.class, "IVIEW");
	private static final String PLUGINS_FOLDER = "plugins";

	private static final String JAR_SUFFIX = ".jar";

	/**
	 * Null until checklinkExists succeeds. It then holds the trimmed entries of the main link
	 * file, followed by those of the default link file.
	 */
	private static List<String> linkPath = null;

	private static final String PATH_NAME = "link.properties";

	/**
	 * Cache of the names in the plugins folder, filled by isPluginExist on its first non-empty
	 * listing.
	 */
	private static List<String> folderList = null;

	/**
	 * Cached sorted listing filled by getPluginFileList; it stays null while the folder is missing
	 * or cannot be listed.
	 */
	private static File[] pluginFileArray = null;

	/**
	 * Builds the URL by concatenation, so "file:/C:/p/a.jar" and "res/x.xml" give
	 * "jar:file:/C:/p/a.jar!/res/x.xml". On MalformedURLException it only logs and returns null,
	 * so callers must check the result.
	 */
	public static URL jarPathToJarURL(String jarPath, String filePath) {

		URL tempUrl = null;

		try {
			tempUrl = new URL("jar:" + jarPath + "!/" + filePath);
		} catch (MalformedURLException e) {
			LOGGER.warn(e.getMessage(), e);
		}

		return tempUrl;
	}

	/**
	 * Takes a plain file path, drops one leading "/" and prefixes "jar:file:/". For example,
	 * "/opt/p/a.jar" with "x.xml" gives "jar:file:/opt/p/a.jar!/x.xml" rather than a double slash
	 * after "file:". Returns null when the URL is malformed.
	 */
	public static URL pluginPathToJarURL(String jarPath, String filePath) {

		URL tempUrl = null;

		String jarFilePath = jarPath;

		try {

			if (CommonUtil.checkStartsWith(jarFilePath, "/")) {
				jarFilePath = jarFilePath.substring(1);
			}

			tempUrl = new URL("jar:file:/" + jarFilePath + "!/" + filePath);

		} catch (MalformedURLException e) {
			LOGGER.warn(e.getMessage(), e);
		}

		return tempUrl;

	}

	/**
	 * True when the string, after CommonUtil normalisation, ends in ".jar"; getNameFromPluginURL
	 * uses this to pick its branch.
	 */
	public static boolean isPluginJar(String plugin) {

		String pluginPath = CommonUtil.getNormalizedString(plugin);

		return CommonUtil.checkEndsWith(pluginPath, JAR_SUFFIX);

	}

	/**
	 * Returns the user dir, read through CommonUtil.getSystemProperty.
	 * 
	 * @return returns the user dir.
	 */
	public static File getUserDir() {

		return new File(CommonUtil.getSystemProperty("user.dir"));
	}

	/*
	 * this method returns folders and handles the folder under plugins folder.
	 */
	public static File[] getAllPluginFile(List reqList) {

		// Filters the cached sorted listing against reqList. A directory matches by its exact name
		// and a jar by its name without the four-character ".jar" suffix. Each match is removed
		// from reqList, so the caller is left holding the names that were not found. Because the
		// listing is sorted, a folder "report" comes before "report.jar", so the folder is taken
		// and the jar is then skipped. Returns null when the plugins folder is absent.
		File[] fileArray = getPluginFileList();
		if (null != fileArray) {
			ArrayList<File> fileLst = new ArrayList<File>(fileArray.length);
			File file = null;
			String fileOrDirName = null;

			for (int i = 0; i < fileArray.length; i++) {
				file = fileArray[i];
				fileOrDirName = file.getName();

				if (file.isDirectory() && reqList.contains(fileOrDirName)) {
					// Folder is a plugin. (Not a Jar file)
					reqList.remove(fileOrDirName);
					fileLst.add(file);
				} else if (CommonUtil.checkEndsWith(fileOrDirName, JAR_SUFFIX)) { /*
																					 * Checking
																					 * for
																					 * the
																					 * *.jar
																					 * files
																					 */
					String fileWithoutExtn = fileOrDirName.substring(0, fileOrDirName.length() - 4);

					if (reqList.contains(fileWithoutExtn)) {
						// Records that at least one requested plugin is packaged as a jar.
						PGN_JAR = true;
						reqList.remove(fileWithoutExtn);
						fileLst.add(file);
					}

				}

			}

			// The result follows the sorted listing order, not the order of reqList.
			fileArray = fileLst.toArray(new File[fileLst.size()]);

		}

		return fileArray;
	}

	private static File[] getPluginFileList() {

		// Once the array is set it is reused; a missing or unreadable folder leaves it null, so
		// the next call looks again.
		if (null != pluginFileArray) {
			return pluginFileArray;
		}

		File root = new File(getUserDir(), PLUGINS_FOLDER);

		if (root.exists()) {

			File[] folderNames = root.listFiles();

			if (null == folderNames) {
				return pluginFileArray;
			}

			// Sorting by pathname fixes the order in which getAllPluginFile matches plugins.
			Arrays.sort(folderNames);
			pluginFileArray = folderNames;
		}

		return pluginFileArray;
	}

	/**
	 * Returns the last path segment, with "%20" turned into spaces. For a jar,
	 * "/C:/plugins/report.jar" becomes "/C:/plugins/report/" after the ".jar" replacement. Cutting
	 * at the last "/" then gives "/C:/plugins/report", and the final step keeps "report". A
	 * directory path ending in "/report/" reduces the same way.
	 */
	public static String getNameFromPluginURL(URL pluginRootURL) {
		String pluginDirName = null;
		String path = pluginRootURL.getPath();

		if (isPluginJar(path)) {

			pluginDirName = path.replaceAll("%20", " ");
			pluginDirName = pluginDirName.replaceAll(".jar", "/");

		} else {
			pluginDirName = path.replaceAll("%20", " ");

		}

		pluginDirName = pluginDirName.substring(0, pluginDirName.lastIndexOf("/"));
		pluginDirName = pluginDirName.substring(CommonUtil.getLastIndexOf(pluginDirName, "/") + 1,
				pluginDirName.length());
		return pluginDirName;
	}

	/**
	 * Only URLs whose text starts with "file" are converted; other schemes give null. The six
	 * characters "file:/" are stripped, so "file:/C:/plugins/a" becomes "C:/plugins/a".
	 */
	public static String getPath(URL pluginRootURL) {

		String path = null;
		if (pluginRootURL.toString().startsWith("file")) {

			path = pluginRootURL.toString().substring(6);
		}
		return path;
	}

	/**
	 * Copies every key of secondProp into firstProp, so secondProp wins on duplicate keys and
	 * firstProp itself is modified and returned. When both are null a new empty Properties is
	 * returned; when one is null the other is returned unchanged.
	 */
	public static Properties mergeProperties(Properties firstProp, Properties secondProp) {

		Properties result = null;

		if (null == firstProp && null == secondProp) {
			result = new Properties();
		} else if (null != firstProp && null != secondProp) {

			// propertyNames also lists keys from secondProp's defaults, so those keys are copied
			// too.
			Enumeration propertyEnum = secondProp.propertyNames();
			String key = null;

			while (propertyEnum.hasMoreElements()) {
				key = (String) propertyEnum.nextElement();
				firstProp.put(key, secondProp.getProperty(key));
			}
			result = firstProp;
		} else {
			result = (null != firstProp ? firstProp : secondProp);
		}

		return result;
	}

	/**
	 * Exact, case-sensitive match against the plugins folder listing. The listing is cached only
	 * when it is non-empty, so an empty or missing folder is checked again on every call.
	 */
	public static boolean isPluginExist(String pluginName) {

		if (null != folderList) {
			return folderList.contains(pluginName);
		}

		File root = new File(getUserDir(), PLUGINS_FOLDER);

		if (root.exists()) {

			String[] folderNames = root.list();

			if (null == folderNames) {
				return false;
			}

			if (folderNames.length > 0) {
				folderList = Arrays.asList(folderNames);
				return folderList.contains(pluginName);
			}

		}

		return false;
	}

	/**
	 * Retruns abstract path for the plugin. {user.dir}\plugins\<plugin name>
	 * 
	 */
	public static String getPluginPath(String pluginName) {

		// Rejects names not found in the plugins folder. For an existing "report" it returns
		// user.dir, separator, "plugins", separator, "report".
		if (!isPluginExist(pluginName)) {

			throw new IllegalArgumentException("Plugin name is not valid.");

		}

		return CommonUtil.getSystemProperty("user.dir") + File.separator + PLUGINS_FOLDER + File.separator + pluginName;
	}

	/**
	 * cheks whether the file exists or not
	 */

	public static boolean checklinkExists() {

		// Once linkPath is filled, later calls return true without rereading any file.
		if (null != linkPath) {
			return true;
		}

		// The "linkfile" property names the main link file. When it is unset or points to a
		// missing file, link.properties resolved through CommonUtil.getAbsoluteFile is used
		// instead.
		String linkFilePath = CommonUtil.getSystemProperty("linkfile");

		File file = null;

		if (null != linkFilePath) {
			file = CommonUtil.getAbsoluteFile(linkFilePath);
			if (!file.exists()) {
				linkFilePath = PATH_NAME;
				file = CommonUtil.getAbsoluteFile(linkFilePath);
			}
		} else {
			linkFilePath = PATH_NAME;
			file = CommonUtil.getAbsoluteFile(linkFilePath);
		}

		// If neither file exists, the method returns false and linkPath stays null.
		if (file.exists()) {

			InputStream in = null;
			try {

				String encoding = null;
				Properties linkProp = ResourceMng.getProperties(linkFilePath);
				PropertyResourceBundleEx linkBundle = new PropertyResourceBundleEx(linkProp);

				if (null != linkProp) {

					in = Utils.getInputStream(linkFilePath);
					encoding = checkInputStreamAndSetEncoding(in, encoding);
				}
				linkBundle.setEncoding(encoding);

				// A missing "path" key throws MissingResourceException, which is caught below so
				// that the method returns false.
				String path = linkBundle.getString(LINK_PATH);

				linkPath = new ArrayList<String>(2);

				// A value such as "a ; b" becomes the entries "a" and "b".
				for (String string : path.split(";")) {
					linkPath.add(string.trim());
				}

				/*
				 * by System property
				 */
				String defaultLinkFile = CommonUtil.getSystemProperty("defaultlinkfile");

				File defaultFile = null;

				if (null != defaultLinkFile) {
					defaultFile = CommonUtil.getAbsoluteFile(defaultLinkFile);

					if (!defaultFile.exists()) {
						defaultLinkFile = "defaultlink.properties";
						// Check one more time.
						defaultFile = CommonUtil.getAbsoluteFile(defaultLinkFile);

					}
				} else {
					// we expect default location of link related files will be
					// in user.dir/defaultlink.properties (if there is no
					// sys property).
					defaultLinkFile = "defaultlink.properties";
					// Check one more time.
					defaultFile = CommonUtil.getAbsoluteFile(defaultLinkFile);
				}

				if (defaultFile.exists()) {
					linkProp = ResourceMng.getProperties(defaultLinkFile);
					linkBundle = new PropertyResourceBundleEx(linkProp);
					path = linkBundle.getString(LINK_PATH);
					for (String string : path.split(";")) {
						linkPath.add(string.trim());
					}

				}

				// If the default file lacks the "path" key, the exception comes after linkPath was
				// assigned. This call then returns false, while later calls return true through
				// the early check.
				return true;

			} catch (MissingResourceException exc) {
				LOGGER.warn("Content of property file is incorrect: ");
			} finally {
				checkInputStreamAndClose(in);
			}

		}

		return false;
	}

	/**
	 * Close failures are only logged, so cleanup never throws.
	 */
	private static void checkInputStreamAndClose(InputStream in) {

		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
				LOGGER.warn(e);
			}
		}
	}

	/**
	 * Keeps the given encoding when there is no stream.
	 */
	private static String checkInputStreamAndSetEncoding(InputStream in, String encoding) {
		String setEncoding = encoding;
		if (null != in)
			setEncoding = Utils.getEncoding(in);
		return setEncoding;
	}

	/*
	 * While using the linkpath first check should be done by calling
	 * checklinkExists() method.
	 */
	public static List<String> getLinkPath() {
		// Returns null until checklinkExists has returned true.
		return linkPath;
	}

	public static List<String> getPluginFolders() {

		SubsystemManager manager = SubsystemManager.getInstance();

		return manager.getLoadedSubsystemAllPluginList();

	}

	public static void setLinkPath(List<String> dynamicLinkPath, List<String> allPlugins) {

	}

	/**
	 * While Changing Plugins it is required to initialize the plugin specific
	 * instances. Here we are clearing and Initializing the Serialization
	 * handler Instances for each plugin
	 */
	public static void reinitalizeProductHandlers(List<String> startupElements) {

		// Serialization caches are dropped only when the property "iView.ServerPlugins.Changed"
		// parses as true; Boolean.valueOf ignores case and treats null as false.
		if (Boolean.valueOf(CommonUtil.getSystemProperty("iView.ServerPlugins.Changed"))) {

			PluginSerializationHandler.clear();
		}

		List<Plugin> listOfStartupPlugins = null;

		// In app style the startup plugins of all applications are used; otherwise the
		// PluginManager's startup list is used.
		if (FrameworkCommandProcessor.getInstance().isAppStyle()) {

			listOfStartupPlugins = ApplicationUtilities.getAllStartupPluginsList();
		} else {

			listOfStartupPlugins = PluginManager.getInstance().getStartupPluginList();

		}

		if ((null != listOfStartupPlugins) && !listOfStartupPlugins.isEmpty()) {

			IntegrateCommStyleReader integrateReader = null;
			DefaultResourceReader resourceReader = null;
			DefaultCommStyleParser defaultCommStyleParser = null;

			// Each plugin's reader, resource and parser must be the default implementations,
			// because the casts throw ClassCastException otherwise. All three receive the same
			// startupElements, in this order.
			for (Plugin plugin : listOfStartupPlugins) {

				integrateReader = (IntegrateCommStyleReader) plugin.getIntegrateCommStyleReader();
				integrateReader.reinitializeIntegrateProductHandlers(startupElements);

				resourceReader = (DefaultResourceReader) plugin.getResource();
				resourceReader.reinitializeResourceProductResHandlers(startupElements);

				defaultCommStyleParser = (DefaultCommStyleParser) plugin.getCommStyleParser();
				defaultCommStyleParser.reinitializeParserProductHandlers(startupElements);
			}
		}

	}

	/**
	 * This method is used to clear cache when user changes its application
	 * style.
	 */
	public static void clearWhileSwitchStyle() {

		// Unlike reinitalizeProductHandlers, this clears the serialization cache every time and
		// also clears IntegrateCommStyleReader's cache.
		PluginSerializationHandler.clear();
		IntegrateCommStyleReader.clear();
	}

}
