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
import com.beldatra.iview.framework.subsystemmanagement.SubsystemManager;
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

/**
 * <p>
 * Integrate StyleFileReader is the main class for obtaining the styles
 * available for a particular plugin. It reads the common style files for each
 * plugin and then gives product style files for each plugin.
 * </p>
 * 
 */
public class IntegrateCommStyleReader implements CommStyleParser {

    /**
     * IviewLoggerProxy instance for logging
     */
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy
            .getLogger(IntegrateCommStyleReader.class, "IVIEW"); //$NON-NLS-1$

    /**
     * The complex path.
     */
    private static final String COMPLEX_PATH = "complex/"; //$NON-NLS-1$

    /**
     * The single path.
     */
    private static final String SINGLE_PATH = "single/"; //$NON-NLS-1$    

    /**
     * Integrate sub path, chosen by the client load mode.
     */
    private static final String INT_PATH = getIntegratePath();

    /**
     * Relative path of the default integrate style settings of a plugin.
     */
    private static final String INTEGRATE_DEFAULT_PATH = "style/integrate/" + INT_PATH; //$NON-NLS-1$

    /**
     * Relative path of the default integrate style settings of a plugin in
     * "application" load style.
     */
    private static final String APP_INTEGRATE_DEFAULT_PATH = "style/integrate/app/"; //$NON-NLS-1$

    /**
     * Directory prefix of the all users style files.
     */
    private static final String ALL_USERS_DIR = "/style/all users/"; //$NON-NLS-1$

    /**
     * Cache of the product style file paths per serialization key.
     */
    private static Map<String, ArrayList<String>> defaultStyleFileList = Collections
            .synchronizedMap(new HashMap<String, ArrayList<String>>(10));
    /**
     * The defaultHandler refers the CommStyleHandler for the particular plugin
     */
    private CommStyleHandler defaultHandler = null;

    /**
     * pluginId refers to the plugin in question
     */
    private String pluginId = null;

    /**
     * productHandler contains a list of productStyleURL's for a particular
     * plugin.
     */
    private List<CommStyleHandler> productHandler = new ArrayList<CommStyleHandler>(
            10);

    /**
     * Product handlers taken out because their plugins are not in the startup
     * list.
     */
    private List<CommStyleHandler> remProductHandler = new ArrayList<CommStyleHandler>(
            10);

    /**
     * productStyleURLList contains a list of URLs of resources available.
     */
    private List<URL> productStyleURLList = new ArrayList<URL>(10);

    /**
     * It contains the Map of URL-> Plugin String Values
     */
    private Map<Object, String> urlPluginMap = new HashMap<Object, String>(10);
    /**
     * It contains the Map of CommStyleHandler-> Plugin String Values
     */
    private Map<Object, String> handlerPluginMap = new HashMap<Object, String>(
            10);
    /**
     * It contains the Map of CommStyle Info-> Plugin String Values
     */
    private Map<Object, String> resPluginMap = new HashMap<Object, String>(10);
    /**
     * Count of product handlers, used as part of the serialization key.
     */
    private int handlerKey = 0;

    /**
     * Maps a product style URL to the name of its product plugin.
     */
    private Map<String, String> urlDefaultPluginMap = new HashMap<String, String>(
            10);
    /**
     * Constructor for IntegrateCommStyleReader. fills the data from default
     * style url and product style urls.
     * 
     * @param pluginRootDir
     *            - root directory of plugin.
     * @param pluginId
     *            - name of the plugin.
     * @throws MalformedURLException
     *             - if the URL is malformed.
     */
    public IntegrateCommStyleReader(URL pluginRootDir, String pluginId)
            throws MalformedURLException {
        // The plugin id must be set before the product style URLs are gathered, because both
        // gathering paths use it as the key and as the owning plugin.
        this.pluginId = pluginId;
        PluginCommStyleHandler pluginCommstyleHandler = PluginCommStyleHandler
                .getInstance();
        boolean isEnableSerialization = SerializationHandler
                .isEnableSerialization();

        // Serialized URLs are used only when serialization is on and this plugin already has an
        // entry. Otherwise the folders are scanned, and that scan stores its result for the next
        // start.
        if (isEnableSerialization
                && pluginCommstyleHandler.checkPluginExistance(pluginId)) {
            populateproductStyleURLsFromSerializeFiles();
        } else {
            populateProductStyleUrlsFromFolders();
        }

        // This stays null if the plugin root cannot be turned into a URI. The default handler is
        // then built with a null URL.
        URL defaultStyleURL = null;
        // A jar plugin needs a jar URL pointing inside the archive. An unpacked plugin gets a file
        // URL built from its directory path plus the relative default path.
        if (PluginUtil.isPluginJar(pluginRootDir.toString())) {
            defaultStyleURL = PluginUtil.jarPathToJarURL(
                    pluginRootDir.toString(), getIntegrateDefaultPath());
        } else {
            try {
                defaultStyleURL = new File(pluginRootDir.toURI().getPath()
                        + getIntegrateDefaultPath()).toURI().toURL();
            } catch (URISyntaxException e) {
                LOGGER.trace(e);
            }
        }

        defaultHandler = new CommStyleHandler(defaultStyleURL, pluginId);

        // This must run after the product URLs have been gathered. It only turns the already
        // collected URLs into handlers.
        creatingProductHandlersFromProductStyleUrls();
    }

    /**
     * Adds one product handler at runtime. It does nothing if no style URL exists for the product
     * plugin, or if that URL is already registered.
     */
    protected void addProductHandler(String productPluginName) {
        URL url = null;
        try {
            url = getProductStyleURL(pluginId, productPluginName);
        } catch (IOException e) {
            LOGGER.trace("Unable to get the url " + e); //$NON-NLS-1$                
        }
        if (null == url) {
            return;
        }

        // The URL-to-product map acts as the duplicate guard, so a product plugin is never added
        // twice.
        String str = urlDefaultPluginMap.get(url.toString());
        if (null != str) {
            return;
        }
        productStyleURLList.add(url);
        urlPluginMap.put(url.toString(), pluginId);
        urlDefaultPluginMap.put(url.toString(), productPluginName);
        /* Creating product handler */
        CommStyleHandler commsHandler = null;
        String pluginNme = null;
        String defaultPluginName = null;
        pluginNme = urlPluginMap.get(url.toString());
        defaultPluginName = urlDefaultPluginMap.get(url.toString());
        commsHandler = new CommStyleHandler(url, pluginId);
        commsHandler.defaultPluginName = defaultPluginName;
        productHandler.add(commsHandler);
        handlerPluginMap.put(commsHandler, pluginNme);
        // handlerKey is part of the serialization key in getCommStyleInfo. Changing it makes old
        // cached entries unreachable under the new key.
        handlerKey++;
        LOGGER.info("STARTUP -- INTEGRATE READER --" //$NON-NLS-1$
                + "productStyles configured plugins are:" + productPluginName //$NON-NLS-1$
                + "of Plugin:" + pluginId + "is newly added"); //$NON-NLS-1$ //$NON-NLS-2$

        // The cache is static and shared by every reader, so all of it is dropped. Any cached
        // product path list may now be missing the new product.
        defaultStyleFileList.clear();
    }

    /**
     * Removes every handler whose product plugin name matches, after trimming ".jar". It returns
     * early if the URL was never registered.
     */
    public void removeProductHandler(String productPluginName) {
        URL url = null;
        try {
            url = getProductStyleURL(pluginId, productPluginName);
        } catch (IOException e) {
            LOGGER.trace("Unable to get the url " + e); //$NON-NLS-1$                
        }
        if (null == url) {
            return;
        }
        String defaultPlugin = urlDefaultPluginMap.get(url.toString());
        if (null == defaultPlugin) {
            return;
        }

        productStyleURLList.remove(url);
        urlPluginMap.remove(url.toString());
        urlDefaultPluginMap.remove(url.toString());
        // This loop iterates over a copy so handlers can be removed from productHandler while
        // looping.
        for (CommStyleHandler resHandler : new ArrayList<CommStyleHandler>(
                productHandler)) {
            String pluginName = resHandler.defaultPluginName;

            // Handler names may carry a ".jar" suffix, but the name passed in does not. Cutting at
            // the last ".jar" makes "abc.jar" compare equal to "abc".
            if (PluginUtil.isPluginJar(pluginName)) {
                int lastIndexOfjar = CommonUtil
                        .getLastIndexOf(pluginName, ".jar"); //$NON-NLS-1$
                pluginName = pluginName.substring(0, lastIndexOfjar);
            }

            if (null != productPluginName
                    && productPluginName.equals(pluginName)) {
                productHandler.remove(resHandler);
                handlerPluginMap.remove(resHandler);
                defaultStyleFileList.clear();
            }
        }
        // The counter drops by one per call, even if the loop removed several handlers or none.
        handlerKey--;
        LOGGER.info("STARTUP -- INTEGRATE READER --" //$NON-NLS-1$
                + "productStyles configured plugins are:" + productPluginName //$NON-NLS-1$
                + "of Plugin:" + pluginId + "is removed"); //$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * Method to get the product style URLs from the serialized information.
     */
    private void populateproductStyleURLsFromSerializeFiles() {

        PluginCommStyleHandler pluginCommstyleHandler = PluginCommStyleHandler
                .getInstance();
        Map<String, String> urlMap = pluginCommstyleHandler
                .searchStyleIntegrateURL(pluginId);

        URL url = null;
        // A malformed stored URL is logged and skipped, and the remaining entries are still
        // loaded.
        for (Map.Entry<String, String> entry : urlMap.entrySet()) {
            String urlStr = entry.getKey();
            try {
                url = new URL(urlStr);
                urlDefaultPluginMap.put(urlStr, urlMap.get(urlStr));
                productStyleURLList.add(url);
                urlPluginMap.put(urlStr, pluginId);
            } catch (MalformedURLException e) {
                LOGGER.trace("Exception occured while creating the url"); //$NON-NLS-1$
            }
        }

    }

    /**
     * Creates the styleHandler from the URL's.
     */
    private void creatingProductHandlersFromProductStyleUrls() {
        CommStyleHandler commHandler = null;
        String pluginName = null;
        String defaultPluginName = null;
        List<String> productPluginNames = new ArrayList<String>();
        // Each handler keeps its product plugin name in defaultPluginName. That name is later used
        // for matching, removing and sorting.
        for (URL styleUrl : productStyleURLList) {
            pluginName = urlPluginMap.get(styleUrl.toString());
            defaultPluginName = urlDefaultPluginMap.get(styleUrl.toString());
            commHandler = new CommStyleHandler(styleUrl, pluginId);
            commHandler.defaultPluginName = defaultPluginName;
            productPluginNames.add(defaultPluginName);
            productHandler.add(commHandler);
            handlerPluginMap.put(commHandler, pluginName);
            handlerKey++;
        }

        LOGGER.info("STARTUP -- INTEGRATE READER --" //$NON-NLS-1$
                + "productStyles configured plugins are:" //$NON-NLS-1$
                + productPluginNames + "of Plugin:" + pluginId); //$NON-NLS-1$
    }

    /**
     * Method to populate the product style URLs from folders in case of not
     * available in serialize folder
     */
    private void populateProductStyleUrlsFromFolders() {
        PluginCommStyleHandler pluginCommstyleHandler = PluginCommStyleHandler
                .getInstance();
        boolean isEnableSerialization = SerializationHandler
                .isEnableSerialization();
        // No loaded plugins means there are no product URLs. In that case nothing is stored for
        // serialization either.
        String[] plugins = getLoadedSusystemPluginNames();
        if (null == plugins || 0 >= plugins.length) {
            return;
        }
        URL url = null;
        for (String plugin : plugins) {
            try {
                // The url variable is not reset on each pass. If this call throws, the URL from
                // the previous plugin is still in place when the null check runs.
                url = getProductStyleURL(pluginId, plugin);
            } catch (IOException e) {
                LOGGER.trace("Unable to get the url " + e); //$NON-NLS-1$                
            }
            if (null != url) {
                productStyleURLList.add(url);
                urlPluginMap.put(url.toString(), pluginId);
                urlDefaultPluginMap.put(url.toString(), plugin);
            }
        }
        // The scanned URL-to-product map is stored so the next start can take the serialized path.
        if (isEnableSerialization) {
            pluginCommstyleHandler.populateIntegrateStyleMap(pluginId,
                    urlDefaultPluginMap);
        }
    }

    /**
     * Method to get the Product Style URL depending on whether the user load
     * style is "Application" or not, based on plugin path and product name.
     * 
     * @param pluginId
     *            - pluginName
     * @param plugin
     *            - product name
     * @return URL of productstyle.
     * @throws IOException
     *             -
     */
    protected URL getProductStyleURL(String pluginId, String plugin)
            throws IOException {
        // The application load style reads product styles from the app location. Every other style
        // reads them from the integrate location.
        if (FrameworkCommandProcessor.getInstance().getUserLoadStyle() == FrameworkCommandProcessor.LoadStyle.application) {
            return PluginSubsystemUtilities.getAppStyleURL(pluginId, plugin);
        } else {
            return PluginSubsystemUtilities.getIntegrateStyleURL(pluginId,
                    plugin);
        }
    }

    /**
     * Method to return a list of plugins depending on whether user load style
     * is "Application" mode or "Plugins" mode.
     * 
     * @return the names of loaded plugins/apps as an array of <code>String</code>
     *         objects.
     */
    protected String[] getLoadedSusystemPluginNames() {
        if (FrameworkCommandProcessor.getInstance().getUserLoadStyle() == FrameworkCommandProcessor.LoadStyle.application) {
            return ApplicationUtilities.getValidPluginNamesFromApps();
        }

        String[] loadedPluginNamesArr = PluginSubsystemUtilities
                .getLoadedPluginNames();

        // A null array becomes an empty array. Callers can then iterate without a null check,
        // although the application branch returns its result unchanged.
        if (null == loadedPluginNamesArr) {
            loadedPluginNamesArr = new String[0];
        }
        return loadedPluginNamesArr;
    }

    /**
     * Method to return the path of the default resources depending on whether
     * the current user load style is "Plugins" or "Application".
     * 
     * @return a relative path to the default resources based on the load style.
     */
    protected String getIntegrateDefaultPath() {
        // In the plugins style, the path ends with "single/" or "complex/", fixed once when the
        // class loads from the client load mode.
        if (FrameworkCommandProcessor.getInstance().getUserLoadStyle() == FrameworkCommandProcessor.LoadStyle.application) {
            return APP_INTEGRATE_DEFAULT_PATH;
        }

        return INTEGRATE_DEFAULT_PATH;

    }

    /**
     * Method to get the style information for the given fileName.
     * 
     * @param fileName
     *            - given file name.
     * @return CommStyleInfo found for the given fileName
     */
    @Override
    public CommStyleInfo getCommStyleInfo(String fileName) {
        // Normalization happens before ".xml" is added. The cache key is built from the name
        // without the suffix forced on, while handlers are asked for the name with ".xml".
        String readFileName = fileName;
        readFileName = CommonUtil.getNormalizedString(readFileName);
        String localfileName = readFileName;

        if (false == CommonUtil.checkEndsWith(readFileName, ".xml")) { //$NON-NLS-1$
            localfileName = readFileName + ".xml"; //$NON-NLS-1$
        }

        CommStyleInfo defaultCommStyleInfo = defaultHandler
                .getCommStyleInfo(localfileName);
        if (null != defaultCommStyleInfo) {
            defaultCommStyleInfo.setAppID(this.getAppID());
        }
        // The key combines the app id, plugin id, integrate name and handler count with the file
        // name. For example, plugin "p", path "single/" and 2 handlers give the prefix "psingle/2"
        // before the file name.
        String serializationKey = PluginSerializationHandler
                .getSerializationKey(getAppID() + pluginId
                        + getIntegrateName() + handlerKey, readFileName);

        // There are three cache states. A list means the product paths are known and are re-read
        // from them. A key mapped to null means no product file applies, so only the default is
        // used. No key means the handlers are asked and the result is cached.
        ArrayList<String> productPathList = defaultStyleFileList
                .get(serializationKey);
        CommStyleInfo productInfo = null;
        if (null != productPathList) {
            productInfo = getProductStyleInfoFromList(productPathList);
            if (null != productInfo) {
                productInfo.setAppID(this.getAppID());
            }
            return getMergedResut(defaultCommStyleInfo, productInfo,
                    localfileName);
        }
        if (defaultStyleFileList.containsKey(serializationKey)) {
            return getMergedResut(defaultCommStyleInfo, null, localfileName);
        }
        List<CommStyleInfo> productCommStyleInfo = new ArrayList<CommStyleInfo>(
                10);

        String pluginName = null;
        CommStyleInfo styleInfo = null;
        // Handlers that have no file add a null entry. All nulls share the null key in
        // resPluginMap, and the null check below filters them out.
        for (CommStyleHandler resHandler : productHandler) {

            pluginName = handlerPluginMap.get(resHandler);
            styleInfo = resHandler.getCommStyleInfo(localfileName);
            if (null != styleInfo) {
                styleInfo.setAppID(this.getAppID());
            }
            productCommStyleInfo.add(styleInfo);
            resPluginMap.put(styleInfo, pluginName);
        }
        CommStyleManager comInstance = CommStyleManager.getInstance();
        CommStyleInfo styleArray = null;
        // Only products whose owning plugin is currently loaded take part in the merge. Their
        // handlers are still queried above.
        List pluginList = getLoadedPluginNames();

        ArrayList<String> commPathList = new ArrayList<String>(10);
        for (CommStyleInfo infoInstance : productCommStyleInfo) {
            pluginName = resPluginMap.get(infoInstance);
            if (pluginList.contains(pluginName) && null != infoInstance) {

                /*
                 * If it is a jar it will return the path starting with jar. or
                 * if it is a untarred plugin it will return from the plugin
                 * name.
                 */

                String urlPath = infoInstance.getFileName();
                // For a jar path, the text after the last "jar!/" is kept; the +5 is the length of
                // "jar!/". For example, "jar:file:/x/a.jar!/style/b.xml" becomes "style/b.xml".
                // For a folder path, the text from the last "plugins" onward is kept.
                if (urlPath.indexOf("jar") != -1) { //$NON-NLS-1$
                    urlPath = urlPath.substring(CommonUtil.getLastIndexOf(
                            urlPath, "jar!/") + 5); //$NON-NLS-1$
                } else {
                    urlPath = urlPath.substring(urlPath.lastIndexOf("plugins")); //$NON-NLS-1$
                }
                // Encoded spaces are turned back into spaces so the stored path can be looked up
                // directly later.
                urlPath = urlPath.replaceAll("%20", " "); //$NON-NLS-1$ //$NON-NLS-2$
                commPathList.add(urlPath);
                // Product infos are merged in productHandler order, and that order is set by
                // ProductHandlerComparator.
                styleArray = comInstance.mergeCommStyleInfo(styleArray,
                        infoInstance);
            }
        }

        CommStyleInfo info = getMergedResut(defaultCommStyleInfo, styleArray,
                localfileName);

        if (null != info) {
            info.setAppID(this.getAppID());
        }
        // An empty list is stored as null. This marks the "no product file" state that the
        // containsKey check above looks for.
        if (0 == commPathList.size()) {
            commPathList = null;
        }
        defaultStyleFileList.put(serializationKey, commPathList);

        return info;
    }

    /**
     * Method to return the application ID.
     * 
     * @return a string containing the application ID.
     */
    protected String getAppID() {
        return ""; //$NON-NLS-1$
    }

    /**
     * Method to return the names of the loaded plugins.
     * 
     * @return a list of loaded plugin/application names as a list of
     *         <code>String</code> objects.
     */
    protected List<String> getLoadedPluginNames() {
        return PluginManager.getInstance().getLoadedPluginNames();
    }

    /**
     * Method to merge the (productInfo & defaultInfo) comm style information.
     * 
     * @param defaultCommStyleInfo
     *            - default style information.
     * @param styleArray
     *            - product style information.
     * @param localfileName
     *            - file name to be merges.
     * @return the merged comm style Info.
     */
    private CommStyleInfo getMergedResut(CommStyleInfo defaultCommStyleInfo,
            CommStyleInfo styleArray, String localfileName) {

        // The result is null only when there is neither a default nor a product style. Otherwise
        // the merge result is tagged with this plugin's relative name, plugin id and resource.
        if (defaultCommStyleInfo == null && styleArray == null) {
            return null;
        }

        CommStyleInfo styleInfo = CommStyleManager.getInstance()
                .mergeCommStyleInfo(defaultCommStyleInfo, styleArray);

        if (styleInfo != null) {

            styleInfo.setRelatFileName(localfileName);
            // This feeds the merged file name back through its own setter unchanged.
            styleInfo.setFileName(styleInfo.getFileName());
            styleInfo.setPluginName(pluginId);

            Plugin plugin = PluginManager.getInstance().getPluginFromFolder(
                    pluginId);
            if (null != plugin) {
                styleInfo.setPluginResource(plugin.getResource());
            }
        }
        return styleInfo;
    }

    /**
     * Method to get the user comm style information of the given file name.
     * 
     * @param relatFileName
     *            -file name.
     * @return the user CommStyle Info.
     */
    @Override
    public CommStyleInfo getUserCommStyleInfo(String relatFileName) {

        String localrelatFileName = relatFileName;
        StringBuffer path = new StringBuffer(16);
        // The user file is looked up under integrate/<integrate name><pluginId>/, with an extra
        // "app/" level in the application load style. If no user file exists, the merged default
        // and product style is used instead.
        if (FrameworkCommandProcessor.getInstance().getUserLoadStyle() == FrameworkCommandProcessor.LoadStyle.application) {
            path.append("integrate/").append(getIntegrateName()).append(pluginId) //$NON-NLS-1$
                    .append('/').append("app/").append(localrelatFileName); //$NON-NLS-1$                    
        } else {
            path.append("integrate/").append(getIntegrateName()).append(pluginId) //$NON-NLS-1$
                    .append('/').append(localrelatFileName);
        }
        CommStyleInfo styleInfo = CommStyleManager.getInstance()
                .getUserCommonStyleFile(path.toString());

        if (null == styleInfo) {
            styleInfo = getCommStyleInfo(localrelatFileName);
        } else {

            if (false == CommonUtil.checkEndsWith(localrelatFileName, ".xml")) { //$NON-NLS-1$
                localrelatFileName += ".xml"; //$NON-NLS-1$
            }

            styleInfo.setRelatFileName(localrelatFileName);
            // The user file's name is made absolute by prefixing the runtime directory.
            styleInfo.setFileName(FortifyTools.getRuntimeDirectory() + '/'
                    + styleInfo.getFileName());
            styleInfo.setPluginName(pluginId);
            styleInfo.setAppID(this.getAppID());

            Plugin plugin = PluginManager.getInstance().getPluginFromFolder(
                    pluginId);
            if (null != plugin) {
                styleInfo.setPluginResource(plugin.getResource());
            }
        }
        return styleInfo;
    }

    /**
     * Method to get the All users comm style information of the given file
     * name.
     * 
     * @param relatFileName
     *            -file name.
     * @return the All users CommStyle Info.
     */
    @Override
    public CommStyleInfo getAllUserCommStyleInfo(String relatFileName) {

        String localrelatFileName = relatFileName;
        StringBuffer path = new StringBuffer(16);
        // All-users files are looked up with an extra "app/" level in the application load
        // style, matching the path used by writeToAllUsers.
        path.append(ALL_USERS_DIR).append("integrate/") //$NON-NLS-1$
                .append(getIntegrateName()).append(pluginId).append('/');
        if (FrameworkCommandProcessor.getInstance().getUserLoadStyle() == FrameworkCommandProcessor.LoadStyle.application) {
            path.append("app/"); //$NON-NLS-1$
        }
        path.append(localrelatFileName);
        CommStyleInfo styleInformation = CommStyleManager.getInstance()
                .getAbsCommStyleFile(path.toString());

        if (null == styleInformation) {
            styleInformation = getCommStyleInfo(localrelatFileName);
        } else {
            if (false == CommonUtil.checkEndsWith(localrelatFileName, ".xml")) { //$NON-NLS-1$
                localrelatFileName += ".xml"; //$NON-NLS-1$
            }
            styleInformation.setRelatFileName(localrelatFileName);
            styleInformation.setFileName(FortifyTools.getRuntimeDirectory()
                    + '/' + styleInformation.getFileName());
            styleInformation.setPluginName(pluginId);
            styleInformation.setAppID(this.getAppID());

            Plugin plugin = PluginManager.getInstance().getPluginFromFolder(
                    pluginId);
            if (null != plugin) {
                styleInformation.setPluginResource(plugin.getResource());
            }
        }

        return styleInformation;
    }

    /**
     * Method used to get the integrate name. it depends upon the load mode
     * which is set..
     * 
     * @return the integrate name.
     */
    protected String getIntegrateName() {
        return INT_PATH;
    }

    /**
     * Writes the user commstyle file in the user's directory.
     * 
     * @param styleInfo
     *            - style information to write
     * 
     * @throws IOException
     *             - if the style information cannot be written.
     */
    @Override
    public void writeToUser(CommStyleInfo styleInfo) throws IOException {

        CommStyleParserFactory parserFactory = CommStyleParserFactory
                .getInstance();
        IProfileParser profileParser = parserFactory.createProfileParser();

        // A missing profile parser is reported with the same message as a null style info.
        if (null == styleInfo || null == profileParser) {
            throw new IllegalArgumentException("CommStyleInfo is null."); //$NON-NLS-1$
        }
        String relateFileName = styleInfo.getRelatFileName();
        if (null == relateFileName) {
            LOGGER.error("file name is null for CommstyleInfo"); //$NON-NLS-1$
            throw new IllegalArgumentException();
        }
        // The style is marshalled into memory and written as a string.
        // ByteArrayOutputStream.toString decodes the bytes with the platform default charset.
        OutputStream outputStream = new ByteArrayOutputStream();
        try {
            if (FrameworkCommandProcessor.getInstance().getUserLoadStyle() == FrameworkCommandProcessor.LoadStyle.application) {
                styleInfo.marshal(outputStream);
                // The write path mirrors the lookup path in getUserCommStyleInfo, so a written
                // file is found again on the next read.
                profileParser.write(outputStream.toString(), buildUserPath()
                        + "integrate/" + getIntegrateName() + pluginId + '/' //$NON-NLS-1$
                        + "app/" + relateFileName); //$NON-NLS-1$
            } else {
                styleInfo.marshal(outputStream);
                profileParser.write(outputStream.toString(),
                        buildUserPath() + "integrate/" + getIntegrateName() //$NON-NLS-1$
                                + pluginId + '/' + relateFileName);
            }
        } finally {
            if (null != outputStream) {
                try {
                    outputStream.close();
                } catch (IOException excep) {
                    LOGGER.error("Error occured during closing stream"); //$NON-NLS-1$
                }
            }

        }
    }

    /**
     * Writes the style information on to the All users file using the
     * writeStyle method of the style information.
     * 
     * @param info
     *            -CommStyleInfo info to write
     * @throws IOException
     *             - if the file cannot be written.
     */
    @Override
    public void writeToAllUsers(CommStyleInfo info) throws IOException {
        StringBuffer path = new StringBuffer(16);
        if (null == info) {
            LOGGER.error("write error,Not able to write the user profile information "); //$NON-NLS-1$
            throw new IllegalArgumentException();
        }
        String relateFileName = info.getRelatFileName();
        if (null == relateFileName) {
            LOGGER.error("file name is null for CommstyleInfo"); //$NON-NLS-1$
            throw new IllegalArgumentException();
        }
        if (FrameworkCommandProcessor.getInstance().getUserLoadStyle() == FrameworkCommandProcessor.LoadStyle.application) {
            path.append(ALL_USERS_DIR).append("integrate/") //$NON-NLS-1$
                    .append(getIntegrateName()).append(pluginId).append('/')
                    .append("app/").append(relateFileName); //$NON-NLS-1$
        } else {
            path.append(ALL_USERS_DIR).append("integrate/") //$NON-NLS-1$
                    .append(getIntegrateName()).append(pluginId).append('/')
                    .append(relateFileName);
        }
        info.writeStyle(path.toString());
    }

    /**
     * Method to get the user home dir as prefix for user's information
     * 
     * @return the user dir
     */
    private String buildUserPath() {
        // A non-empty configured user info path takes precedence. Otherwise the user directory
        // from CommStyleManager is used.
        String customPath = PathManager.getInstance().getUserInfoPath();
        if (null != customPath && customPath.length() > 0) {
            return customPath;
        }
        return CommStyleManager.getInstance().getUserDir();
    }

    /**
     * Gets the integrate path.
     * 
     * @return the integrate path
     */
    private static String getIntegratePath() {

        // This runs once, during static initialization. A later change of the client load mode
        // does not change INT_PATH.
        SubsystemManager.LoadMode mode = SubsystemManager.getInstance()
                .getClientLoadMode();

        if (SubsystemManager.LoadMode.single == mode) {
            return SINGLE_PATH;
        } else {
            return COMPLEX_PATH;
        }
    }

    /**
     * Method to return the style file for the given file name.
     * 
     * @param name
     *            - name of the file.
     * @return the URL(of the style) for the given file name.
     */
    @Override
    public URL getEntry(String name) {
        return defaultHandler.getEntry(name);
    }

    /**
     * Entry lists are not supported by this reader.
     * 
     * @param name
     *            - of the entry for which we want to get style files.
     * @return always null.
     */
    @Override
    public Iterator<URL> getEntryList(String name) {
        // Callers must handle a null return, because no iterator is ever given.
        return null;
    }

    /**
     * Method to get the style information from productpath list.
     * 
     * @param productPathList
     *            - list of product paths.
     * @return the styleinfo from the product path list.
     */
    private CommStyleInfo getProductStyleInfoFromList(
            ArrayList<String> productPathList) {
        CommStyleInfo resultProductStyleInfo = null;
        CommStyleInfo newProductStyleInfo = null;
        for (String productPath : productPathList) {
            newProductStyleInfo = CommStyleManager.getInstance()
                    .getCommonStyleFileByPath(productPath, false);
            if (null != newProductStyleInfo) {
                resultProductStyleInfo = CommStyleManager.getInstance()
                        .mergeCommStyleInfo(resultProductStyleInfo,
                                newProductStyleInfo);
            }
        }
        return resultProductStyleInfo;
    }

    /**
     * Does nothing for this reader.
     * 
     * @param dynamicLinkPath
     * @param allPlugins
     */
    public void reinitProductHandler(List<String> dynamicLinkPath,
            List<String> allPlugins) {
    }

    /**
     * Reinitialize integrate product handlers.
     * 
     * @param listOfStartupPlugins
     *            the list of startup plugins
     */
    public void reinitializeIntegrateProductHandlers(
            List<String> listOfStartupPlugins) {

        // An empty or null startup list restores every handler that was set aside, then sorts by
        // name. The cache is cleared when the system property reports that server plugins have
        // changed.
        if (null == listOfStartupPlugins || listOfStartupPlugins.isEmpty()) {
            if (false == remProductHandler.isEmpty()) {
                for (CommStyleHandler styleHandler : new ArrayList<CommStyleHandler>(
                        remProductHandler)) {

                    productHandler.add(styleHandler);
                    handlerPluginMap.put(styleHandler, pluginId);
                    remProductHandler.remove(styleHandler);
                    defaultStyleFileList.clear();
                }
                Collections.sort(productHandler,
                        new ProductHandlerComparator(null));
            }
            if (Boolean.valueOf(System
                    .getProperty("iView.ServerPlugins.Changed"))) { //$NON-NLS-1$
                defaultStyleFileList.clear();
            }

            return;
        }
        String pluginName = null;
        // Handlers set aside earlier come back once their plugin appears in the startup list.
        if (false == remProductHandler.isEmpty()) {
            for (CommStyleHandler resHandler : new ArrayList<CommStyleHandler>(
                    remProductHandler)) {
                pluginName = resHandler.defaultPluginName;

                if (PluginUtil.isPluginJar(pluginName)) {
                    int lastIndexOfjar = CommonUtil.getLastIndexOf(pluginName,
                            ".jar"); //$NON-NLS-1$
                    pluginName = pluginName.substring(0, lastIndexOfjar);
                }
                if (listOfStartupPlugins.contains(pluginName)) {
                    productHandler.add(resHandler);
                    handlerPluginMap.put(resHandler, pluginId);
                    remProductHandler.remove(resHandler);
                    defaultStyleFileList.clear();
                }
            }
        }

        // Handlers whose plugin is not in the startup list are moved to remProductHandler rather
        // than dropped, so they can be restored later.
        for (CommStyleHandler resHandler : new ArrayList<CommStyleHandler>(
                productHandler)) {
            pluginName = resHandler.defaultPluginName;

            if (PluginUtil.isPluginJar(pluginName)) {
                int lastIndexOfjar = CommonUtil.getLastIndexOf(pluginName,
                        ".jar"); //$NON-NLS-1$
                pluginName = pluginName.substring(0, lastIndexOfjar);
            }
            if (false == listOfStartupPlugins.contains(pluginName)) {
                productHandler.remove(resHandler);
                handlerPluginMap.remove(resHandler);
                remProductHandler.add(resHandler);
                defaultStyleFileList.clear();
            }
        }

        // The sort runs after both moves so the handlers that were added back are ordered as well.
        Collections.sort(productHandler, new ProductHandlerComparator(
                listOfStartupPlugins));
    }

    private class ProductHandlerComparator implements
            Comparator<CommStyleHandler> {

        /** The list of startup plugins. */
        List<String> listOfStartupPlugins = null;

        ProductHandlerComparator(List<String> startupPluginsList) {
            listOfStartupPlugins = startupPluginsList;
        }

        /*
         * (non-Javadoc)
         * 
         * @see java.util.Comparator#compare(java.lang.Object,
         * java.lang.Object)
         */
        @Override
        public int compare(CommStyleHandler o1, CommStyleHandler o2) {

            // Names are compared without ".jar" so they match the entries of the startup list.
            String defaultPluginName1 = getNameWithoutJarExt(o1.defaultPluginName);
            String defaultPluginName2 = getNameWithoutJarExt(o2.defaultPluginName);

            if (null != listOfStartupPlugins
                    && false == listOfStartupPlugins.isEmpty()) {
                int indexOfPlugin1 = listOfStartupPlugins
                        .indexOf(defaultPluginName1);
                int indexOfPlugin2 = listOfStartupPlugins
                        .indexOf(defaultPluginName2);

                // This ordering is descending by startup list index, so a plugin listed earlier
                // sorts after one listed later. A name missing from the list has index -1 and
                // sorts last. Two missing names compare equal.
                return indexOfPlugin1 < indexOfPlugin2 ? 1
                        : indexOfPlugin1 == indexOfPlugin2 ? 0 : -1;
            }
            // Without a startup list, handlers are ordered by plain name comparison. A null name
            // would throw here.
            return defaultPluginName1.compareTo(defaultPluginName2);
        }

        private String getNameWithoutJarExt(String name) {
            if (PluginUtil.isPluginJar(name)) {
                int lastIndxOfjar = CommonUtil.getLastIndexOf(name, ".jar"); //$NON-NLS-1$
                return name.substring(0, lastIndxOfjar);
            }
            return name;
        }
    }

    /**
     * Clears the default style file list.
     */
    public static void clear() {
        // This clears the product path cache that every reader instance shares.
        defaultStyleFileList.clear();

    }

    /**
     * Merges the user file over the merged default and product style. If there is no user file,
     * the default and product result is returned as is.
     */
    public CommStyleInfo getMergeUserProductDefaultCommStyleInfo(
            String relatFileName) {
        String localrelatFileName = relatFileName;
        StringBuffer path = new StringBuffer(16);
        if (FrameworkCommandProcessor.getInstance().getUserLoadStyle() == FrameworkCommandProcessor.LoadStyle.application) {
            path.append("integrate/").append(getIntegrateName()).append(pluginId) //$NON-NLS-1$
                    .append('/').append("app/").append(localrelatFileName); //$NON-NLS-1$                    
        } else {
            path.append("integrate/").append(getIntegrateName()).append(pluginId) //$NON-NLS-1$
                    .append('/').append(localrelatFileName);
        }
        CommStyleInfo userStyleInfo = CommStyleManager.getInstance()
                .getUserCommonStyleFile(path.toString());

        CommStyleInfo defaultSyleInfo = null;
        // The default and product style is resolved before the user file is checked, because it is
        // needed in both branches.
        defaultSyleInfo = getCommStyleInfo(localrelatFileName);
        if (null == userStyleInfo) {
            {
                return defaultSyleInfo;
            }
        } else {
            if (false == CommonUtil.checkEndsWith(localrelatFileName, ".xml")) { //$NON-NLS-1$
                localrelatFileName += ".xml"; //$NON-NLS-1$
            }
            CommStyleInfo result = getMergedResut(defaultSyleInfo,userStyleInfo,
                    localrelatFileName);
            result.setRelatFileName(localrelatFileName);
            // The runtime directory is prepended to the merged file name, as is done for a plain
            // user file.
            result.setFileName(FortifyTools.getRuntimeDirectory()
                    + '/' + result.getFileName());
            result.setPluginName(pluginId);
            result.setAppID(this.getAppID());
            Plugin plugin = PluginManager.getInstance().getPluginFromFolder(
                    pluginId);
            if (null != plugin) {
                result.setPluginResource(plugin.getResource());
            }
            return result;
        }
    }
}
