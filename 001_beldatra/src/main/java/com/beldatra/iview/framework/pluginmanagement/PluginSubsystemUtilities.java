/*
 * Resolves plugin names, plugin and style URLs, and subfolder listings for the client. It looks
 * first in the plugins folder under the working directory and then, when patch jars exist, in the
 * jars reached through CommStyleManager. Patch awareness is settled once when the class loads:
 * every isInPatch call returns false unless the patch folder held a jar at that moment. Name
 * lookups flow from getLoadedPluginNames into getAllPluginNames. The style getters build a
 * relative style path and hand it to getProductStyleURL, which tries the plugin jar or folder
 * before the patch.
 */
package com.beldatra.iview.framework.pluginmanagement;

import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.StartupXMLReader;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.subsystemmanagement.SubsystemManager;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.framework.util.IStartupElement;
import com.beldatra.iview.framework.util.StartupFactory;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.FortifyTools;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class PluginSubsystemUtilities {
	/**
	 * Starts false and is set true by getSubFolderFromAllPaths or reinitPatch; getURLFromJarOrDir
	 * consults it before searching patch jars.
	 */
	public static boolean patchFeatureExists = false;
	/**
	 * Must be initialized before patchPluginExists, because isInPatch reads it; static
	 * initializers run in textual order, so a reordering would leave it false during that call.
	 */
	private static boolean needToCheckInPatch = needsToCheckPatchPluginOrFeature();
	/**
	 * Computed once at class load; later changes to the patch jars are seen only after
	 * reinitPatch.
	 */
	static boolean patchPluginExists = isInPatch("plugins/");
	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy
			.getLogger(PluginSubsystemUtilities.class, "IVIEW");

	/**
	 * Lazily set from USER_DIR by getPluginURL or getURLFromJarOrDir and never reset in this
	 * class.
	 */
	private static URL clientURL = null;
	/**
	 * Shared cache for getRuntimePluginURL and getRuntimeURL, holding the runtime directory path
	 * taken from its file URI.
	 */
	private static String client_RUNTIME_URL = null;

	private static final String PLUGIN_DIR = "plugins/";
	private static final String FEATURES_DIR = "features/";
	/** The style/productstyle path */
	private static final String PRODUCT_STYLE_DIR = "style/productstyle/";
	/** The single path, used to save single model Integrate files */
	private static final String SINGLE_PATH = "single/";

	/** The complex path, used to save complex model Integrate files */
	private static final String COMPLEX_PATH = "complex/";
	/** The conf dir inside a product style folder. */
	private static final String CONF_DIR = "/conf/";
	/**
	 * Length of ".jar", used to strip that extension from a listed file name.
	 */
	private static final int JAR_INDEX = 4;
	/**
	 * Only an initial list capacity; lists grow past it as needed.
	 */
	private static final int SIZE = 5;
	private static final File USER_DIR = new File(
			CommonUtil.getSystemProperty("user.dir"));

	private static List<String> startupPluginNames = null;
	private final static File RUNTIME_DIR = new File(FortifyTools.getRuntimeDirectory());

	/**
	 * Caches the product style subfolders of each folder plugin, keyed by product plugin name. A
	 * null listing is cached too, and nothing in this class removes entries, so later changes on
	 * disk are not seen.
	 */
	private static HashMap<String, File[]> pluginProductStyleDirs = new HashMap<String, File[]>();

	/**
	 * Returns the requested plugins that exist in the plugins folder or in a patch jar,
	 * deduplicated and sorted. For example, requesting [a, b, c] with folder a and b.jar on disk
	 * and c only in a patch gives [a, b.jar, c].
	 */
	public static String[] getAllPluginNames(List<String> pluginNames) {

		if (null == pluginNames || pluginNames.size() == 0) {
			return new String[0];
		}

		String[] finalList = null;

		// The folder scan removes each matched name from the list it is given, so a copy protects
		// the caller's list and leaves only unmatched names for the patch check below.
		List<String> tempList = new ArrayList<String>(pluginNames);

		// Names it matches on disk are removed from tempList only when the disk scan branch runs;
		// in the XML branch tempList keeps every name, so each is still checked against the patch.
		String[] folderPlugins = getPluginFromFolder(tempList);

		String[] patchPlugins = new String[0];
		List<String> patchList = null;
		String relativeName = null;
		for (String plugin : tempList) {
			relativeName = "plugins/" + plugin;
			// The cheap patchPluginExists flag is tested first so the per-plugin patch lookup is
			// skipped when no patch holds a plugins folder.
			if (patchPluginExists && isInPatch(relativeName)) {

				LOGGER.trace("Plugin " + plugin + " got from patch");
				if (null == patchList) {
					patchList = new ArrayList<String>(tempList.size());
				}
				patchList.add(plugin);
			}
		}

		if (null != patchList) {
			patchPlugins = patchList.toArray(new String[patchList.size()]);
		}
		// A name found both on disk and in a patch appears once after merging; sorting gives a
		// stable order, which the hash-based merge does not.
		finalList = mergeArrays(folderPlugins, patchPlugins);
		Arrays.sort(finalList);
		return finalList;
	}

	/**
	 * Treats a null array as empty and removes duplicates through a HashSet, so the returned array
	 * has no defined order.
	 */
	public static String[] mergeArrays(String[] first, String[] second) {
		int firstSize = 0;
		if (null != first) {
			firstSize = first.length;
		}

		int secondSize = 0;
		if (null != second) {
			secondSize = second.length;
		}

		int totalSize = firstSize + secondSize;
		Set<String> pluginNames = new HashSet<String>(totalSize);
		if (null != first) {
			String[] temp = first;
			List<String> list = Arrays.asList(temp);
			pluginNames.addAll(list);
		}

		if (null != second) {
			String[] temp = second;
			List<String> list = Arrays.asList(temp);
			pluginNames.addAll(list);
		}
		return pluginNames.toArray(new String[pluginNames
				.size()]);
	}

	/**
	 * get plugin from plugins' under the subsystem.xml
	 * 
	 * @param pluginNames
	 *            user defined plugins from xml File
	 * @return the names of the requested plugins found in the plugins folder
	 */
	private static String[] getPluginFromFolder(final List<String> pluginNames) {
		// Yields an empty array when the plugins folder is missing.
		File curPath = PluginUtil.getUserDir();
		String[] plugins = new String[0];
		File root = new File(curPath, PLUGIN_DIR);
		if (root.exists()) {
			List<String> files = PluginDefinitionHandler
					.getPluginDefinitionHandler().getPluginNamesFromXML();
			boolean serverPluginsModified = FrameworkCommandProcessor
					.getInstance().isServerPluginsModified();

			// The disk is scanned when server plugins were modified, in app style, or when the XML
			// lists no plugins; otherwise the XML names are trusted without touching the disk.
			if (serverPluginsModified || true == FrameworkCommandProcessor.getInstance().isAppStyle()
					|| files.isEmpty()) {

				// Each accepted name is removed from pluginNames, so at most one entry per
				// requested name is accepted: a plugin present both as folder x and as x.jar is
				// returned once, under whichever name the listing reaches first.
				FilenameFilter fileFilter = new FilenameFilter() {
					public boolean accept(File dir, String name) {
						if (dir.isDirectory() && pluginNames.contains(name)) {
							pluginNames.remove(name);
							return true;
						} else if (CommonUtil.checkEndsWith(name, ".jar")) {
							String fileWithoutExtn = name.substring(0,
									name.length() - JAR_INDEX);
							if (pluginNames.contains(fileWithoutExtn)) {
								pluginNames.remove(fileWithoutExtn);
								return true;
							}
						}

						return false;
					}
				};

				// File.list returns null if the folder cannot be read; mergeArrays in the caller
				// treats a null array as empty.
				plugins = root.list(fileFilter);
			} else {

				// Keeps the XML order and does not remove names from pluginNames.
				List<String> pluginsNames = new ArrayList<String>();
				for (String name : files) {
					if (pluginNames.contains(name)) {
						pluginsNames.add(name);
					}
				}
				plugins = pluginsNames.toArray(new String[pluginsNames.size()]);
			}
		}
		return plugins;

	}

	/**
	 * Builds the URL of a plugin under the working directory plugins folder, as a jar URL when the
	 * name marks a jar and as a directory URL otherwise. Returns null after logging if a URL
	 * cannot be formed.
	 */
	public static URL getPluginURL(String pluginName) {
		URL pluginURL = null;
		try {
			if (null == clientURL) {
				clientURL = USER_DIR.toURI().toURL();
			}

			if (PluginUtil.isPluginJar(pluginName)) {
				pluginURL = new URL(clientURL + PLUGIN_DIR + pluginName);
			} else {
				// a plugin name without the ".jar" extension refers to a
				// plugin folder
				try {
					pluginURL = new File(clientURL.toURI().getPath()
							+ PLUGIN_DIR + pluginName,
							System.getProperty("file.separator")).toURI()
							.toURL();
				} catch (URISyntaxException e) {

					LOGGER.trace(e);
				}
			}
		} catch (MalformedURLException e) {
			LOGGER.error("Unable to create the URL", e);
		}
		return pluginURL;
	}

	/**
	 * Returns a path string, not a URL, ending in the platform separator, e.g.
	 * <runtime>/plugins/foo/ on a Unix-like system.
	 */
	public static String getRuntimePluginURL(String pluginName) {
		String rPluginURL = null;
		if (null == client_RUNTIME_URL) {
			client_RUNTIME_URL = RUNTIME_DIR.toURI().getPath();
		}
		rPluginURL = client_RUNTIME_URL + PLUGIN_DIR + pluginName
				+ File.separator;
		return rPluginURL;
	}

	public static String getRuntimeURL() {
		if (null == client_RUNTIME_URL) {
			client_RUNTIME_URL = RUNTIME_DIR.toURI().getPath();
		}
		return client_RUNTIME_URL;
	}

	/**
	 * Maps a jar-based file path to a patch-relative path and looks it up through
	 * CommStyleManager; returns null when no patch holds plugins. fileName must contain plugins/,
	 * since the substring starts at its last occurrence.
	 */
	public static URL getURLFromJar(String fileName, String entryName) {
		URL url = null;
		if (patchPluginExists) {

			String relativePath = fileName.substring(
					fileName.lastIndexOf(PLUGIN_DIR), fileName.length());
			// Traced example: /u/plugins/foo.jar!/style with entry img.png becomes
			// plugins/foo.jar!/style, then plugins/foo!/style, then plugins/foo//style/img.png,
			// and finally plugins/foo/style/img.png once double slashes collapse.
			relativePath = relativePath.replaceAll(".jar", "");
			relativePath = relativePath.replaceAll("!", "/");
			String filePath = relativePath + '/' + entryName;
			filePath = filePath.replaceAll("//", "/");
			url = CommStyleManager.getURLFromJar(filePath);
		}
		return url;
	}

	/**
	 * Gets the URL from the Integrate files.
	 * 
	 * @param pluginName
	 *            the plugin name
	 * @param productPluginName
	 *            the product style plugin name
	 * 
	 * @return the integrate style URL
	 * 
	 * @throws MalformedURLException
	 *             the malformed URL exception
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 */
	public static URL getIntegrateStyleURL(String pluginName,
			String productPluginName) throws MalformedURLException,
			IOException {
		// In single load mode and pluginName foo this gives
		// style/productstyle/foo/integrate/single/.
		String styleDirName = PRODUCT_STYLE_DIR + pluginName + "/integrate/"
				+ getIntegratePath();
		return getProductStyleURL(pluginName, productPluginName, styleDirName,
				"integrate");

	}

	/**
	 * Gets the URL of the app directory
	 * 
	 * @param pluginName
	 *            the plugin name
	 * @param productPluginName
	 *            the product style plugin name
	 * 
	 * @return the app style URL
	 * 
	 * @throws MalformedURLException
	 *             the malformed URL exception
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 */
	public static URL getAppStyleURL(String pluginName, String productPluginName)
			throws MalformedURLException, IOException {
		String styleDirName = PRODUCT_STYLE_DIR + pluginName + "/integrate/app/";
		return getProductStyleURL(pluginName, productPluginName, styleDirName,
				"app");
	}

	/**
	 * Gets the URL from the configuration file in product style plugin folder
	 * of subsystem.
	 * 
	 * @param pluginName
	 *            the plugin name
	 * @param productPluginName
	 *            the product style plugin name
	 * 
	 * @return the conf style URL
	 * 
	 * @throws MalformedURLException
	 *             the malformed URL exception
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 */
	public static URL getConfStyleURL(String pluginName, String productPluginName)
			throws MalformedURLException, IOException {
		String styleDirName = PRODUCT_STYLE_DIR + pluginName + CONF_DIR;
		return getProductStyleURL(pluginName, productPluginName, styleDirName,
				"conf");
	}

	/**
	 * Gets the URL of the style/locale folder from all product style plugin.
	 * 
	 * @param pluginName
	 *            the plugin name
	 * @param productPluginName
	 *            the product style plugin name
	 * 
	 * @return the locale resource URL
	 * 
	 * @throws MalformedURLException
	 *             the malformed URL exception
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 */
	public static URL getResourceURL(String pluginName,
			String productPluginName) throws MalformedURLException, IOException {
		// The locale segment comes from ResourceMng, so the folder follows the current locale
		// setting.
		String styleDirName = PRODUCT_STYLE_DIR + pluginName + "/locale" + '/'
		+ ResourceMng.getInstance().getLocaleString() + '/';
		return getProductStyleURL(pluginName, productPluginName, styleDirName,
				"locale");
	}
	
	/**
	 * Gets the URL of the style folder from style/productstyle plugin.
	 * 
	 * @param pluginName
	 *            the plugin name
	 * @param productPluginName
	 *            the product style plugin name
	 * @param styleDirName
	 *            the style dir name eg. style/productstyle/ + pluginName +
	 *            "/integrate/" + getIntegratePath();
	 * @param type
	 *            the style type: integrate, conf, app or locale
	 * @return the style URL
	 * 
	 * @throws MalformedURLException
	 *             the malformed URL exception
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 */
	public static URL getProductStyleURL(String pluginName,
			String productPluginName, String styleDirName, String type)
			throws MalformedURLException, IOException {

		URL url = null;
		// A jar is searched for the exact styleDirName entry; a folder ignores styleDirName and
		// derives its subpath from type instead.
		if (PluginUtil.isPluginJar(productPluginName)) {
			// An unreadable jar makes this call throw IOException, which leaves this method
			// without trying the patch.
			url = getURLFromPluginJar(productPluginName, styleDirName);
		} else {
			url = getURLFromFolder(pluginName, productPluginName, type);
		}

		// The patch is consulted only when the plugin itself held no match, so plugin content wins
		// over patch content.
		if (null == url) {
			// Builds the patch-relative path, e.g. foo.jar with style/productstyle/bar/conf/ gives
			// plugins/foo/style/productstyle/bar/conf/.
			String plugin = productPluginName.replaceAll(".jar", "");
			String relativePath = PLUGIN_DIR + plugin + '/' + styleDirName;
			if (patchPluginExists && isInPatch(relativePath)) {
				LOGGER.trace("Plugin " + productPluginName
						+ " not exists in plugins folder checking in patch");
				if (PluginUtil.isPluginJar(productPluginName)) {
					// A patch hit is returned as a URL into the plugin jar path under the working
					// directory, the same path form getURLFromPluginJar uses.
					String jarFileName = USER_DIR.toString()
							+ '/' + PLUGIN_DIR + productPluginName;
					url = PluginUtil.pluginPathToJarURL(jarFileName,
							styleDirName);
				} else {
					URL pluginURL = PluginSubsystemUtilities
							.getPluginURL(productPluginName);
					url = new URL(pluginURL + styleDirName);
				}

			}
		}

		return url;
	}

	/**
	 * Returns the typed style folder of the first product style subfolder named pluginName, or
	 * null if the plugin folder or that subfolder is missing.
	 */
	private static URL getURLFromFolder(String pluginName,
			String productPluginName, String type)
			throws MalformedURLException, IOException {

		URL url = null;

		File path = null;
		File[] dirs = null;

		if (pluginProductStyleDirs.containsKey(productPluginName)) {
			dirs = pluginProductStyleDirs.get(productPluginName);
		} else {
			try {
				path = new File(PluginUtil.getPluginPath(productPluginName),
						PRODUCT_STYLE_DIR);

			} catch (IllegalArgumentException e) {
				LOGGER.trace("Plugin " + productPluginName
						+ " not exsist in the plugins folder " + e);

				return url;
			}
			if (null != path) {
				dirs = path.listFiles(dirFilter);
			}

			pluginProductStyleDirs.put(productPluginName, dirs);
		}

		if (null != dirs) {
			int count = dirs.length;
			File currentDir = null;
			for (int j = 0; j < count; j++) {
				currentDir = dirs[j];
				// Any type other than integrate, conf or app falls to the locale branch.
				if (currentDir.getName().equals(pluginName)) {
					if ("integrate".equals(type)) {
						url = new URL(currentDir.toURI().toURL() + "integrate/"
								+ getIntegratePath());
						break;

					} else if ("conf".equals(type)) {
						// for checking all applicable conf files
						url = new URL(currentDir.toURI().toURL() + "conf/");
						break;
					} else if ("app".equals(type)) {
						// for applications
						url = new URL(currentDir.toURI().toURL()
								+ "integrate/app/");
						break;
					} else {
						url = new URL(currentDir.toURI().toURL() + "locale" + '/'
								+ ResourceMng.getInstance().getLocaleString()
								+ '/');
						break;
					}

				}
			}
		}

		return url;
	}

	/**
	 * Scans every jar entry for one whose name equals styleDirName exactly; directory entries end
	 * with a slash, as the style paths built above do. A null styleDirName gives null without
	 * scanning.
	 */
	public static URL getURLFromPluginJar(String pluginName, String styleDirName)
			throws IOException {
		URL url = null;

		File file = PluginUtil.getUserDir();
		String jarFileName = file.toString() + '/' + PLUGIN_DIR + pluginName;

		JarFile jarFile = new JarFile(jarFileName);

		Enumeration<JarEntry> entries = jarFile.entries();

		JarEntry entry = null;
		String jar = null;
		if (null != styleDirName) {
			while (entries.hasMoreElements()) {
				entry = entries.nextElement();
				jar = entry.getName();
				if (styleDirName.equals(jar)) {
					url = PluginUtil.pluginPathToJarURL(jarFileName, jar);
					break;
				}

			}
		}

		// A failure on close is only traced, so a URL already found is still returned.
		try {
			jarFile.close();
		} catch (IOException ex) {
			LOGGER.trace(ex.getMessage(), ex);
		}
		return url;
	}

	/**
	 * Checks if is in patch.
	 * 
	 * @param relativePath
	 *            the relative path
	 * 
	 * @return true, if is in patch
	 */
	private static boolean isInPatch(String relativePath) {

		// Without patch jars found at class load no lookup is made at all; with them, a hit counts
		// only if it has the jar protocol.
		if (needToCheckInPatch) {
			URL url = CommStyleManager.getURLFromJar(relativePath);
			return (url != null && url.getProtocol().equals("jar"));
		}

		return false;
	}

	/**
	 * Gets the integrate path.
	 * 
	 * @return the integrate path
	 */
	private static String getIntegratePath() {
		// Any mode other than single, including null, selects the complex path.
		SubsystemManager.LoadMode mode = SubsystemManager.getInstance().getClientLoadMode();
		if (SubsystemManager.LoadMode.single == mode) {
			return SINGLE_PATH;
		} else {
			return COMPLEX_PATH;
		}
	}

	/**
	 * Used both for listing product style subfolders and for listing folders in
	 * getAllFilesFromFolder.
	 */
	private static FileFilter dirFilter = new FileFilter() {
		public boolean accept(File file) {
			return file.isDirectory();
		}
	};

	/**
	 * Returns the names of the direct subfolders of relativepath gathered from every patch jar and
	 * from disk, without duplicates and in no defined order; an empty array when the path exists
	 * in neither.
	 */
	public static String[] getSubFolderFromAllPaths(String relativepath) {

		// Sets patchFeatureExists as a side effect and never clears it here; it must run before
		// isExist, which reads the flag.
		if (isInPatch(FEATURES_DIR)) {
			patchFeatureExists = true;
		}

		if (false == isExist(relativepath)) {

			return new String[0];
		}

		String[] filesFromFolder = new String[0];
		String[] filesFromJars = null;
		String[] filesfromAllpath = null; // merge both

		String[] allUrls = new String[0];

		URL[] urls = getAllSubFoldersFromJar(relativepath);
		if (null != urls) {
			// merge all subfolders returned from jars , to avoid duplicates

			for (URL url : urls) {
				if (null != url) {
					filesFromJars = getAllFilefromJar(url);
					// Each jar listing repeats a folder name once per entry beneath it, and
					// merging folds those repeats away.
					allUrls = mergeArrays(filesFromJars, allUrls);
				}
			}
		}

		// A disk folder missing while the path was found in a patch simply adds nothing.
		File file = CommonUtil.getAbsoluteFile(relativepath);
		if (file.exists()) {

			filesFromFolder = getAllFilesFromFolder(file);
		}

		filesfromAllpath = mergeArrays(allUrls, filesFromFolder); // merge

		return filesfromAllpath;
	}

	private static URL[] getAllSubFoldersFromJar(String relativePath) {
		return CommStyleManager.getURLFromAllJar(relativePath);
	}

	private static String[] getAllFilesFromFolder(File file) {
		String[] names = new String[0];

		File[] paths = null;
		paths = file.listFiles(dirFilter);

		if (paths != null && paths.length > 0) {

			List<String> pathNames = new ArrayList<String>(SIZE);
			for (int i = 0; i < paths.length; i++) {

				pathNames.add(paths[i].getName());
			}
			names = pathNames.toArray(new String[pathNames.size()]);

		}
		return names;
	}

	private static String[] getAllFilefromJar(URL url) {
		List<String> fileLists = new Vector<String>(SIZE);

		if (null != url) {
			try {
				String path = url.getPath();
				// Skips the ! and the slash after it to keep the path inside the jar, e.g.
				// file:/u/p.jar!/plugins/foo/ gives plugins/foo/.
				String newPath = path.substring(path.indexOf("!") + 2);

				URLConnection conn = url.openConnection();

				if (conn instanceof JarURLConnection) {

					JarFile jarfile = ((JarURLConnection) conn).getJarFile();
					if (null != jarfile) {
						String fileName = null;
						Enumeration<JarEntry> enumeration = jarfile.entries();

						// Every entry of the whole jar is visited, not only those under newPath;
						// process filters them.
						while (null != enumeration
								&& enumeration.hasMoreElements()) {

							fileName = process(enumeration.nextElement(),
									newPath);
							if (null != fileName) {
								fileLists.add(fileName);
							}
						}
					}
				}

			} catch (IOException e) {

				LOGGER.trace(e.getMessage(), e);
			}
		}

		return fileLists.toArray(new String[fileLists.size()]);

	}

	/**
	 * Returns the first path segment below newPath, or null. With newPath plugins/foo/, entry
	 * plugins/foo/bar/x.txt gives bar, while plugins/foo/readme.txt and the folder entry itself
	 * give null, because only names with a slash after the prefix are folders.
	 */
	private static String process(JarEntry entry, String newPath) {
		String entryName = entry.getName();

		entryName = CommonUtil.getNormalizedString(entryName);
		if (CommonUtil.checkStartsWith(entryName, newPath)) {
			// check whether the last character of newPath is '/' or not
			if (newPath.charAt(newPath.length() - 1) == '/') {

				entryName = entryName.substring(newPath.length());

			} else {

				entryName = entryName.substring(newPath.length() + 1);

			}

			if (entryName.indexOf("/") != -1 && entryName.length() > 0) {
				return entryName.substring(0, entryName.indexOf("/"));
			}

		}

		return null;
	}

	/**
	 * Resolves the name against the working directory and returns it only if the file exists
	 * there; otherwise it falls back to the patch when either patch flag is set, and yields null
	 * when neither holds it.
	 */
	public static URL getURLFromJarOrDir(String relativeFileName)
			throws MalformedURLException {
		URL url = null;

		if (null == clientURL) {
			clientURL = USER_DIR.toURI().toURL();
		}

		URL tempUrl = new URL(clientURL, relativeFileName);

		try {
			File file = new File(tempUrl.toURI());
			if (file.exists()) {
				url = tempUrl;
			}
		} catch (URISyntaxException e) {
			LOGGER.trace(e);
		}

		if (null == url && (patchFeatureExists || patchPluginExists)) {
			url = CommStyleManager.getURLFromJar(relativeFileName);
		}

		return url;

	}

	/**
	 * A malformed name counts as not existing.
	 */
	public static boolean isExist(String relativeFileName) {

		try {
			return (null != getURLFromJarOrDir(relativeFileName));
		} catch (MalformedURLException e) {
			LOGGER.trace(e.getMessage(), e);
		}

		return false;
	}

	/**
	 * Only the two flags are recomputed; needToCheckInPatch keeps its class-load value, so with no
	 * patch jars at startup both stay false.
	 */
	public static void reinitPatch() {
		patchPluginExists = isInPatch(PLUGIN_DIR);
		patchFeatureExists = isInPatch(FEATURES_DIR);
	}

	static class JarFilter implements FileFilter {

		public boolean accept(File file) {
			// Only regular files whose names end in lowercase .jar pass.
			if (file.isFile() && file.getName().endsWith(".jar")) {

				return true;
			}
			return false;
		}
	}

	/**
	 * Cache for getLoadedPluginNames; cleared by clearAndReinitialize.
	 */
	private static String[] loadedPluginNames = null;

	/**
	 * Returns the cached names, computing them on first use. If no names are found, the cache
	 * stays null and null is returned, so the next call computes again.
	 */
	public static String[] getLoadedPluginNames() {
		List<String> loadedPlugins = null;

		if (null == loadedPluginNames) {

			if (FrameworkCommandProcessor.getInstance().getUserLoadStyle() == FrameworkCommandProcessor.LoadStyle.application) {
				// A set merges the XML plugins with the portal plugins so a plugin listed in both
				// appears once.
				HashSet<String> allLoadedPlugins = new HashSet<String>();

				List<String> pluginNames = StartupXMLReader
						.getNormalAndRequiredPluginList();
				allLoadedPlugins.addAll(pluginNames);

				List<String> portalPlugins = StartupXMLReader.getPortalPlugins();
				if (null != portalPlugins) {
					allLoadedPlugins.addAll(portalPlugins);
				}
				loadedPlugins = new ArrayList<String>(allLoadedPlugins);
			} else {

				loadedPlugins = SubsystemManager.getInstance()
						.getLoadedSubsystemAllPluginList();

				// In complex mode a subsystem list with at most one plugin is replaced by the XML
				// list; a null list skips this and leaves the cache null.
				if (SubsystemManager.getInstance().getClientLoadMode() == SubsystemManager.LoadMode.complex
						&& null != loadedPlugins
						&& (loadedPlugins.isEmpty() || loadedPlugins.size() <= 1)) {
					// Need to fetch from XML
					loadedPlugins = StartupXMLReader
							.getNormalAndRequiredPluginList();
				}
			}
			if (null != loadedPlugins && 0 < loadedPlugins.size()) {
				// Names pass through getAllPluginNames, so only plugins present on disk or in a
				// patch are cached, sorted.
				loadedPluginNames = getAllPluginNames(loadedPlugins);
			}
		}

		return loadedPluginNames;
	}

	public static void clearAndReinitialize() {
		if (null != loadedPluginNames) {
			loadedPluginNames = null;
		}

		// Clearing empties the very list earlier callers received from getStartupPluginNamesList,
		// since that method returns the cached list itself.
		if (startupPluginNames != null) {
			startupPluginNames.clear();
			startupPluginNames = null;
		}
	}

	/**
	 * Builds the name list once and returns that shared list on later calls. If there are no
	 * startup elements it returns the current cache, which may be null.
	 */
	public static List<String> getStartupPluginNamesList() {
		List<IStartupElement> startupElements = StartupFactory
				.getStartupElements(1);
		if (null == startupElements) {
			return startupPluginNames;
		}

		if (null == startupPluginNames) {
			startupPluginNames = new ArrayList<String>(10);
			for (IStartupElement element : startupElements) {
				try {
					// Any failure reading one element is wrapped, logged and skipped, so the
					// remaining elements are still read.
					try {
						if (null != element) {
							String name = element.getName();
							if (null != name) {
								startupPluginNames.add(name);
							}
						}
					} catch (Throwable ex) {
						throw new ImapClientException(ex);
					}
				} catch (ImapClientException ex) {
					LOGGER.error(ex);
				}// End of main try
			} // end of sub loop
		}

		return startupPluginNames;
	}

	/**
	 * True only when the patch folder under the working directory is a directory directly holding
	 * at least one jar; subfolders are not searched.
	 */
	public static boolean needsToCheckPatchPluginOrFeature() {
		String patchFolder = CommonUtil.getSystemProperty("user.dir") + "/patch";
		File file = new File(patchFolder);
		return searchURL(file);
	}

	private static boolean searchURL(File file) {
		if (null != file) {
			if (file.exists() && file.isDirectory()) {
				FileFilter filter = new JarFilter();

				File[] subFiles = file.listFiles(filter);
				if (null == subFiles) {
					return false;
				} else if (subFiles.length == 0) {
					return false;
				} else {
					return true;
				}
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Before clientURL is cached this computes the same path from USER_DIR without storing it.
	 */
	public static String getClientURL() {
		if (null != clientURL) {
			return clientURL.getPath();
		} else {
			return USER_DIR.toURI().getPath();
		}
	}
}
