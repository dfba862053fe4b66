package com.beldatra.iview.framework.pluginmanagement;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.framework.Main;
import com.beldatra.iview.framework.StartupXMLReader;
import com.beldatra.iview.framework.applicationmanagement.ApplicationUtilities;
import com.beldatra.iview.framework.modulemanagement.ModuleInformation;
import com.beldatra.iview.framework.modulemanagement.ModuleList;
import com.beldatra.iview.framework.pluginmanagement.spi.AbstractPlugin;
import com.beldatra.iview.framework.pluginmanagement.spi.PluginFactory;
import com.beldatra.iview.framework.pluginmanagement.spi.ProductHandlerManager;
import com.beldatra.iview.framework.subsystemmanagement.SubsystemManager;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.OptionPane;
import com.beldatra.iview.util.SerializableTool;
import com.beldatra.iview.util.SerializationHandler;
import com.beldatra.iview.util.log.IviewLoggerProxy;
import com.beldatra.startup.StartupClassLoader;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class PluginManager {

    /**
     * the resource bundle of plugin.
     */
    static ResourceBundle res = ResourceMng.getInstance().getResourceBundleFromPropertyFile("mainfrm/iview/framework/pluginmanagement/Res");

    /**
     * logger
     */
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(PluginManager.class, "IVIEW");

    /**
     * the map of failed server plugin name and module id
     */
    private static HashMap<String, String> failedPluginModuleMap = new HashMap<String, String>(16);

    /**
     * the single instance of PluginManager
     */
    private static PluginManager instance = null;

    /**
     * the factory class object
     */
    private PluginFactory factory = new PluginFactory();

    /**
     * the plugin list
     */
    private List<Plugin> pluginList = null;

    /**
     * the loaded plugin list
     */
    private List<String> loadedPluginNames = null;

    /**
     * the loaded plugin list ID table
     */
    private Hashtable<String, Plugin> loadedPluginIdTable = null;

    /**
     * Loaded plugins map with folder names.
     */
    private ConcurrentHashMap<String, Plugin> loadedPluginNameMap = null;

    /**
     * Loaded plugin names list of only plugin names.
     */
    private List<String> loadedPluginNameLst = null;

    /**
     * plugins list which is loaded on client side startup.
     */
    private List<Plugin> startupFeaturePluginLst = null;

    /**
     * plugin names list which is loaded on client side startup.
     */
    private List<String> startupFeaturePluginNames = null;

    /**
     * Set to store removed plugins list from server.
     */
    private Set<String> removedPluginsList = new HashSet<String>(10);

    /**
     * server plugin module id and plugin name
     */
    private Map<String, String> modulePluginMap = new HashMap<String, String>(16);

    /**
     * TraditionalPluginProcess instance.
     */
    private PluginProcess tpInstance = null;


    /**
     * map of serialized plugins.
     */
    private HashMap<String, Plugin> serializedPluginsMap = new HashMap<String, Plugin>(10);

    /**
     * whether there are new plugins added.
     */
    private boolean newPluginsLoaded = false;

    /**
     * LOCk Object to lock the plugin ID Table while loading.
     */
    private Object LOCK = new Object();

    /**
     * Boolean flag to initialise the plugin ID Table while intializing or disabling plugins.
     */
    private boolean isPluginIdTableLoaded = false;

    /**
     * Get Plugin Manager
     *
     * @return PluginManager
     */
    public static PluginManager getInstance() {
        // Lazily created singleton. cleanupWhileOSGIExit sets instance back to null, so the next
        // call builds a fresh manager and runs the constructor logic again.
        if (null == instance) {
            instance = new PluginManager();
        }
        return instance;
    }

    /**
     * Constructor:the class cannot be instantialed.
     */
    private PluginManager() {
        // Plugins are loaded here only in single load mode or when no startup XML exists.
        // Otherwise loading waits for initializeBeforeLogin and initializeAfterLogin. Without a
        // startup class loader, only the process object is created and nothing is loaded.
        StartupClassLoader loaderInstance = StartupClassLoader.getInstance();
        SubsystemManager.LoadMode loadMode = SubsystemManager.getInstance().getClientLoadMode();

        if (null != loaderInstance) {
            if ((loadMode == SubsystemManager.LoadMode.single) || (false == StartupXMLReader.checkStartupXMLExists())) {
                tpInstance = new TraditionalPluginProcess(this);
                initialize();
            }
        } else {
            tpInstance = new TraditionalPluginProcess(this);
        }
    }

    public void reinitializeStartupXMLPlugins () {
        // Copies the plugins remembered from initializeBeforeLogin into the working lists, but
        // only while both working lists are unset. This lets initialize() merge serialized plugins
        // on top of them rather than replacing them. Each copied plugin's module label is
        // registered again in ModuleList.
        if ((null == pluginList) && (null == loadedPluginNames) &&
                        ((null != startupFeaturePluginLst) || (null != startupFeaturePluginNames))) {
            loadedPluginNames = new ArrayList<String>(startupFeaturePluginNames.size());
            pluginList = new ArrayList<Plugin>(startupFeaturePluginLst.size());
            loadedPluginNames.addAll(startupFeaturePluginNames);
            pluginList.addAll(startupFeaturePluginLst);
            for (Plugin plugin : startupFeaturePluginLst) {
                ModuleList.addModuleId(plugin.getModuleInfomation().getModuleLabel());
            }
        }
    }

    /**
     * Initializing of plugins in case of Portal Style for UI Plugins
     */
    public void initializeAfterLogin() {
        if (CommonUtil.isStartupClassLoaded() && (null != StartupClassLoader.getInstance())) {
            // The startup lists are restored before initialize(), so loadPluginsFromSerialization
            // and loadPlugins treat those plugins as already present.
            reinitializeStartupXMLPlugins();
            initialize();
        }
    }

    /**
     * Load the plugins from serialization.
     *
     * @param plugins           the list of plugins
     * @param requiredPluginList list of required plugins and normal(UI) plugins
     */
    private void loadPluginsFromSerialization(List<Plugin> plugins, List<String> requiredPluginList) {
        // Merge rule: a serialized plugin is appended only if no plugin of the same name is
        // already in pluginList. The entry already loaded wins, and names stay unique.
        List<String> startupPluginNames = new ArrayList<String>(10);
        if (null != pluginList) {
            for (Plugin plugin : pluginList) {
                startupPluginNames.add(plugin.getPluginName());
            }

            for (Plugin plugin : plugins) {
                if (false == startupPluginNames.contains(plugin.getPluginName())) {
                    pluginList.add(plugin);
                }
            }
        } else {
            pluginList = plugins;
        }

        boolean isWelcomePageLoaded = false;
        String welcomePagePlugin = "WelcomePage";
        // The WelcomePage plugin is kept only if the required list names it. Otherwise every entry
        // with that name is dropped from pluginList before the names are registered.
        if (requiredPluginList.contains(welcomePagePlugin)) {
            for (Plugin in : pluginList) {
                if (welcomePagePlugin.equals(in.getPluginName())) {
                    isWelcomePageLoaded = true;
                    break;
                }
            }
        } else {
            Plugin curPlugin = null;

            for (int index=0; index < pluginList.size(); ++index) {
                curPlugin = pluginList.get(index);

                if (welcomePagePlugin.equals(curPlugin.getPluginName())) {
                    // After a removal the next element shifts into this index. Stepping back one
                    // makes the loop test that element instead of skipping it.
                    pluginList.remove(index);
                    --index;
                }
            }
        }

        // loadedPluginNames is rebuilt from the merged pluginList, so any earlier name list is
        // discarded here.
        loadedPluginNames = new ArrayList<String>(pluginList.size());

        for (Plugin in : pluginList) {
            loadPluginFromSerialization(in, requiredPluginList);
        }

        // In traditional style the WelcomePage is always loaded, through a normal jar load, when
        // it was not found among the serialized plugins. That includes the case where it was just
        // removed above because it was not required.
        if ((FrameworkCommandProcessor.getInstance().getUserLoadStyle() == FrameworkCommandProcessor.LoadStyle.traditional) &&
                        (false == isWelcomePageLoaded)) {

            ArrayList<String> welcomePlugin = new ArrayList<String>(10);
            welcomePlugin.add(welcomePagePlugin);

            loadPlugins(welcomePlugin);
        }
    }

    /**
     * Load plugin from the plugins serialization file.
     *
     * @param in                Plugin instance
     * @param requiredPluginList List of plugins required
     */
    private void loadPluginFromSerialization(Plugin in, List<String> requiredPluginList) {
        if (null == loadedPluginNames) {
            loadedPluginNames = new ArrayList<String>(16);
        }

        URL url = null;
        String pluginName = null;

        // A deserialized plugin may lack its URL. The URL is then looked up by matching the plugin
        // name against the required plugin jars, and is left unset if nothing matches.
        if (in instanceof AbstractPlugin) {
            url = ((AbstractPlugin)in).getURL();

            if (null == url) {
                url = getURL(in, requiredPluginList);
            }

            if (null != url) {
                ((AbstractPlugin)in).setURL(url);
            }

        }

        pluginName = in.getPluginName();

        // Registers the plugin exactly as a fresh load would: its name, its module class name, its
        // shared class module name, the module name to plugin name mapping, and its module label.
        loadedPluginNames.add(pluginName);
        ModuleList.addModuleClassName(in.getModuleInfomation().getClassName());
        ModuleList.addSharedClassModuleName(in.getModuleInfomation().getClassName());
        modulePluginMap.put(in.getModuleInfomation().getModuleName(), pluginName);
        ModuleList.addModuleId(in.getModuleInfomation().getModuleLabel());
    }

    /**
     * Initializing of plugins in case of Portal Style for Server Plugins
     */
    public void initializeBeforeLogin() {
        if (CommonUtil.isStartupClassLoaded() && (null != StartupClassLoader.getInstance())) {
            List<String> requiredPluginList = null;

                // loadPlugins fills pluginList and loadedPluginNames. Their contents are then
                // copied into the startup lists so reinitializeStartupXMLPlugins can restore them
                // after login. Repeated calls append the same plugins again.
                requiredPluginList = StartupXMLReader.getNormalAndRequiredPluginList();

                if ((requiredPluginList != null) && (requiredPluginList.size() > 0)) {

                    loadPlugins(requiredPluginList);

                    if ((pluginList != null) || (loadedPluginNames != null)) {
                        if (null == startupFeaturePluginLst) {
                            startupFeaturePluginLst = new ArrayList<Plugin>(pluginList.size());
                        }

                        startupFeaturePluginLst.addAll(pluginList);

                        if (startupFeaturePluginNames == null) {
                            startupFeaturePluginNames = new ArrayList<String>(loadedPluginNames.size());
                        }

                        startupFeaturePluginNames.addAll(loadedPluginNames);
                    }
                }
        }
    }

    /**
     * Initialize processor process or Deserialize the plugin list from the memory and
     * perform some static list operations
     */
    private void initialize () {
        if (CommonUtil.isStartupClassLoaded() && (null != StartupClassLoader.getInstance())) {
            // The serialized plugin list is a cache. A fresh jar load happens when there is no
            // cache, or when the cache is empty while subsystems still require plugins. Example: 0
            // cached and 3 required means a fresh load followed by rewriting the cache.
            List<Plugin> plugins = readPlugins("TraditionalStyle_plugins");

            // This replaces the static failed-plugin map with the serialized copy, or with an
            // empty map when serialization is off or nothing was stored.
            failedPluginModuleMap = readFailedPlugins("TraditionalStyle_failedplugins");

            List<String> requiredPluginList = SubsystemManager.getInstance().getLoadedSubsystemAllPluginList();

            if ((plugins == null) || ((plugins.size() == 0) && (requiredPluginList.size() > 0))) {
                String subsystem = CommonUtil.getSystemProperty("subsystem");
                // The product handlers are notified and the lookup caches are dropped before the
                // fresh load, but only when no "subsystem" property is set and a startup XML
                // exists.
                if ((null == subsystem) && StartupXMLReader.checkStartupXMLExists()) {
                    reinitializeProductHandlersOfStartupXMLPlugins(requiredPluginList);
                }

                loadPlugins(requiredPluginList);

                // The cast holds because, on this path, pluginList was always created as an
                // ArrayList by loadPlugins or reinitializeStartupXMLPlugins.
                writePlugins((ArrayList<Plugin>)getLoadedPluginList(), "TraditionalStyle_plugins");

                if (false == failedPluginModuleMap.isEmpty()) {
                    writeFailedPlugins(failedPluginModuleMap, "TraditionalStyle_failedplugins");
                }
            } else {
                loadPluginsFromSerialization(plugins, requiredPluginList);
            }
        }
    }

    /**
     * Return the plugin URL by passing the plugin name
     *
     * @param in                Plugin instance
     * @param loadedPlugins List of plugins required
     * @return URL
     */
    private URL getURL(Plugin in, List<String> loadedPlugins) {
        // Jar names are compared without their ".jar" part. Everything from the first ".jar" on is
        // cut, so "Foo.jar" is compared as "Foo".
        String []plugins = PluginSubsystemUtilities.getAllPluginNames(loadedPlugins);
        String pluginName = null;
        URL pluginURL = null;

        for (String plugin : plugins) {
            if (null != plugin) {
                pluginName = plugin;

                if (CommonUtil.checkEndsWith(pluginName, ".jar")) {
                    pluginName = pluginName.substring(0, pluginName.indexOf(".jar"));
                }

                if (ResourceUtil.areEquals(in.getPluginName(), pluginName)) {
                    pluginURL = PluginSubsystemUtilities.getPluginURL(plugin);
                    return pluginURL;
                }
            }
        }

        LOGGER.debug("Unable to get the plugin root url");

        return null;
    }

    /**
     * Load plugins.
     *
     * @param loadedPlugins List of plugins to be loaded.
     */
    private void loadPlugins(List<String> loadedPlugins) {
        String []plugins = null;

        // A null or empty request resets pluginList to an empty list. Any plugins it held before
        // are dropped.
        if ((null == loadedPlugins) || (0 >= loadedPlugins.size())) {
            LOGGER.debug("Valid Plugins not found" + new File("."));
            pluginList = new ArrayList<Plugin>(0);
        } else {
            plugins = PluginSubsystemUtilities.getAllPluginNames(loadedPlugins);

            // If the names cannot be resolved, the method returns without creating or changing
            // pluginList.
            if((null != plugins) && (0 < plugins.length)) {
                if (pluginList == null) {
                    pluginList = new ArrayList<Plugin>(loadedPlugins.size());
                }

                if (loadedPluginNames == null) {
                    loadedPluginNames = new ArrayList<String>(loadedPlugins.size());
                }

                for(int i = 0; i < plugins.length; i++) {
                    loadPlugin(plugins[i]);
                }
            }
        }
    }

    /**
     * Load single plugin
     *
     * @param pluginName  Plugin name.
     */
    private void loadPlugin(String pluginName) {
        URL url = null;
        try {
            LOGGER.debug("Start to load plugin : " + pluginName);

            // A name already in loadedPluginNames is never loaded twice. This is why callers
            // remove a name from that list before asking for it to be reloaded.
            if (loadedPluginNames.contains(pluginName)) {
                return; // Jar already loaded
            }

            url = PluginSubsystemUtilities.getPluginURL(pluginName);

            Plugin plugin = factory.createPlugin(url);
            String pluginId = null;
            String lPluginName = null;

            // Only a plugin with a non-null id enters pluginList and modulePluginMap. Here the map
            // key is the plugin id, while loadPluginFromSerialization keys by module name.
            if(null != plugin) {
                pluginId = plugin.getId();

                if (null != pluginId) {
                    lPluginName = plugin.getPluginName();

                    modulePluginMap.put(pluginId, lPluginName);
                    pluginList.add(plugin);
                }
            }

            // The jar name is recorded even when no plugin or no id came back. Such a jar is
            // therefore not attempted again by later loadPlugins calls.
            loadedPluginNames.add(pluginName);

            if (null != plugin) {
                ModuleInformation moduleInfomation = plugin.getModuleInfomation();
                if (null != moduleInfomation) {
                    LOGGER.info("pluginInformation: [pluginName:" + lPluginName + ", plugin moduleId:"
                            + pluginId + ", plugin className:" + moduleInfomation.getClassName() + "]");
                }
            }
            LOGGER.debug("Finish to load plugin : " + pluginName);
        } catch (MalformedURLException ex) {
            LOGGER.error(ex.getMessage(), ex);
            // A malformed plugin URL is fatal: an error dialog is shown and the application exits.
            // An invalid plugin or a duplicate module id only logs the problem and skips that jar.
            OptionPane.showMessageDialog(null,
                    res.getString("Plugin_NotFound"),
                    res.getString("Error"),
                    0);

            Main.instance().exit();
        }catch (InvalidPluginException e) {
            LOGGER.warn(e.getMessage(), e);
            LOGGER.error("Failed to load plugin : " + pluginName);

        } catch (DuplicateModuleLoadException e) {
            LOGGER.warn("Duplicate Module Id, plugin : " + pluginName + " is not loaded.");
        }
    }

    /**
     * Create plugin object instance based on the load style
     * i.e. based on portal or traditional style
     */
    public void createProcessInstance() {
        if (null == tpInstance) {
            FrameworkCommandProcessor.LoadStyle loadStyle = FrameworkCommandProcessor.getInstance().getUserLoadStyle();

            if (loadStyle == FrameworkCommandProcessor.LoadStyle.application) {
                // Application load style uses the portal process and every other style uses the
                // traditional one. The process is created only if none exists yet.
                tpInstance = new PortalPluginProcess(instance);
            } else {
                tpInstance = new TraditionalPluginProcess(instance);
            }
        }
    }

    /**
     * Get plugin by ID.
     *
     * @param id   Plugin ID.
     * @return plugin  Plugin object found.
     */
    public Plugin getPlugin(String id) {
        Plugin resultPlugin = null;

        if (null == id) {
            throw new IllegalArgumentException("PluginID is not valid.");
        }

        // Lookups by id use a table built once, under LOCK, from pluginList. Clearing methods
        // reset isPluginIdTableLoaded so the table is rebuilt on the next call. If pluginList is
        // null the result is null and a warning is logged.
        if ((null != loadedPluginIdTable) && (isPluginIdTableLoaded)) {
            resultPlugin = loadedPluginIdTable.get(id);
        } else if (null != pluginList) {
            //Load Table when there are no plugins disabled or new plugins are loaded.
            synchronized (LOCK) {
                // This is checked again inside the lock, so a table built by another thread while
                // this one waited is not rebuilt.
                if (!isPluginIdTableLoaded) {
                    loadedPluginIdTable = new Hashtable<String, Plugin>(pluginList.size());

                    for (Plugin plugin : pluginList) {
                        loadedPluginIdTable.put(plugin.getId(), plugin);
                    }

                    isPluginIdTableLoaded = true;
                }
            }

            resultPlugin = loadedPluginIdTable.get(id);
        }

        if (null == resultPlugin) {
            LOGGER.warn("There is no plugin with ID = " + id);
        }

        return resultPlugin;
    }

    /**
     * Get plugin by folder name.
     *
     * @param pluginName  Plugin folder name.
     * @return plugin  Plugin object found.
     */
    public Plugin getPluginFromFolder(String pluginName) {
        Plugin resultPlugin = null;

        if (null == pluginName) {
            throw new IllegalArgumentException("Plugin name is not valid.");
        }

        // The folder-name map is built from pluginList on first use and afterwards kept current
        // only through addPluginInfoToList and removePluginInfo. Setting it to null forces a
        // rebuild.
        if (null != loadedPluginNameMap) {
            resultPlugin = loadedPluginNameMap.get(pluginName);
        } else if (null != pluginList) {
            loadedPluginNameMap = new ConcurrentHashMap<String, Plugin>(pluginList.size());

            for (Plugin plugin : pluginList) {
                loadedPluginNameMap.put(plugin.getPluginName(), plugin);
            }

            resultPlugin = loadedPluginNameMap.get(pluginName);

        }

        if (null == resultPlugin) {
            LOGGER.warn("There is no plugin with folder name = " + pluginName);
        }

        return resultPlugin;
    }

    /**
     * Get loaded plugin list.
     *
     * @return List of loaded plugins.
     */
    public List<Plugin> getLoadedPluginList() {
        return pluginList;
    }

    /**
     * Get loaded plugin names list.
     *
     * @return List of loaded plugin names.
     */
    public List<String> getLoadedPluginNames() {
        // Cached list of names with their ".jar" suffix cut at the first ".jar". For example,
        // "A.jar" and "B" give "A" and "B". Callers set loadedPluginNameLst to null so the list is
        // rebuilt from loadedPluginNames.
        if ((null == loadedPluginNameLst) && (null != loadedPluginNames)) {
            List<String> tempLoadedPluginNames = new ArrayList<String>(loadedPluginNames.size());

            String nameWithoutJar;

            for (String loadedPluginName : loadedPluginNames) {
                if (CommonUtil.checkEndsWith(loadedPluginName, ".jar")) {
                    nameWithoutJar = loadedPluginName.substring(0, loadedPluginName.indexOf(".jar"));
                    tempLoadedPluginNames.add(nameWithoutJar);
                } else {
                    tempLoadedPluginNames.add(loadedPluginName);
                }
            }

            loadedPluginNameLst = tempLoadedPluginNames;
        }

        return loadedPluginNameLst;
    }

    /**
     * Get loaded plugins list on startup.
     *
     * @return List of loaded plugins on startup.
     */
    public List<Plugin> getStartupLoadedPluginList() {
        // Requires tpInstance. It is null after clearAndReinitialize or cleanupWhileOSGIExit until
        // createProcessInstance is called.
        return tpInstance.getStartupLoadedPluginList();
    }

    /**
     * Get list of plugins on startup.
     *
     * @return List of plugins on startup.
     */
    public List<Plugin> getStartupPluginList() {
        return tpInstance.getStartupPluginList();
    }

    /**
     * Get list of loaded normal plugins from startup.
     *
     * @return List of loaded plugins.
     */
    public List<Plugin> loadedNormalPluginList() {
        // When no process object exists and the startup XML lists normal plugins, the answer comes
        // straight from the folder-name map. In that case no process object is created.
        if (null == tpInstance) {
            List<String> plugins = StartupXMLReader.getNormalPlugins();

            if (null != plugins) {
                return getPlugins(plugins);
            } else {
                tpInstance = new TraditionalPluginProcess(instance);
            }
        }

        return tpInstance.loadedNormalPluginList();
    }

    /**
     * Serialize plugins list into single file.
     *
     * @param list Plugins list.
     * @param name Serialized file name.
     */
    private void writePlugins(ArrayList<Plugin> list, String name) {
        if (SerializationHandler.isEnableSerialization()) {
            String fileName = SerializableTool.getFileName(name);
            // Writes happen only while serialization is enabled. Otherwise the cache stays absent
            // and every start performs a fresh load.
            SerializableTool.writeData(fileName, list);
        }
    }

    /**
     * Serialize failed server plugins list into single file.
     *
     * @param failedPluginMap Failed plugins list.
     * @param name Serialized file name.
     */
    private void writeFailedPlugins(HashMap<String, String> failedPluginMap, String name) {
        if (SerializationHandler.isEnableSerialization()) {
            String fileName = SerializableTool.getFileName(name);
            SerializableTool.writeData(fileName, failedPluginMap);
        }
    }

    /**
     * Deserialize from the memory and procure the list of plugins.
     *
     * @param name deserializable name.
     * @return List plugin list.
     */
    private List<Plugin> readPlugins(String name) {
        ArrayList<Plugin> list = null;

        if (SerializationHandler.isEnableSerialization()) {
            String fileName = SerializableTool.getFileName(name);
            // The stored object is cast to a plugin list without checks. getResource is called on
            // each entry before the list is returned.
            list = (ArrayList)SerializableTool.readData(fileName);

            if (null != list) {
                for (Plugin plugin : list) {
                    plugin.getResource();
                }
            }
        }

        return list;
    }

    /**
     * Deserialize from the memory and procure the list of failed server plugins.
     *
     * @param name deserializable name.
     * @return List plugin list.
     */
    private HashMap<String, String> readFailedPlugins(String name) {
        HashMap<String, String> failedPluginMap = new HashMap<String, String>(16);

        if (SerializationHandler.isEnableSerialization()) {
            String fileName = SerializableTool.getFileName(name);
            failedPluginMap = (HashMap<String, String>)SerializableTool.readData(fileName);

            // A missing file yields an empty map, never null, so callers can call isEmpty
            // directly.
            if (null == failedPluginMap) {
                failedPluginMap = new HashMap<String, String>(16);
            }
        }

        return failedPluginMap;
    }

    /**
     * Cleans all the data used in the plugin management.
     */
    public void cleanupWhileOSGIExit() {
        if (null != pluginList) {
            pluginList.clear();
            pluginList = null;
        }

        if (null != loadedPluginNameLst) {
            loadedPluginNameLst.clear();
            loadedPluginNameLst = null;
        }

        if (null != loadedPluginIdTable) {
            loadedPluginIdTable.clear();
            loadedPluginIdTable = null;
            isPluginIdTableLoaded = false;
        }

        if (null != loadedPluginNameMap) {
            loadedPluginNameMap.clear();
            loadedPluginNameMap = null;
        }

        if (tpInstance != null) {
            tpInstance.cleanupWhileOSGIExit();
        }

        // Resetting instance makes getInstance build a new manager afterwards. Fields not cleared
        // above, such as modulePluginMap, go away with the old object.
        instance = null;
        tpInstance = null;
    }

    /**
     * Cleans all the plugins data while application style logout.
     */
    public void clear() {
        if (null != tpInstance) {
            tpInstance.clear();
        }
    }

    /**
     * Clears all the data used in the plugin management, reinitializes the data structures.
     */
    public void clearAndReinitialize() {
        // Unlike cleanupWhileOSGIExit, this keeps the singleton, modulePluginMap and the startup
        // lists, so initialize-style methods can repopulate the same manager.
        if (null != pluginList) {
            pluginList.clear();
            pluginList = null;
        }

        if (null != loadedPluginNames) {
            loadedPluginNames = null;
        }

        if (null != loadedPluginNameLst) {
            loadedPluginNameLst.clear();
            loadedPluginNameLst = null;
        }

        if (null != loadedPluginIdTable) {
            loadedPluginIdTable.clear();
            loadedPluginIdTable = null;
            isPluginIdTableLoaded = false;
        }

        if (null != loadedPluginNameMap) {
            loadedPluginNameMap.clear();
            loadedPluginNameMap = null;
        }

        if (null != tpInstance) {
            tpInstance.clearAndReinitialize();
        }

        tpInstance = null;
    }

    /**
     * Get list of plugins loaded on startup.
     *
     * @return List of loaded plugins on startup.
     */
    public List<Plugin> getStartupFeaturePluginLst() {
        return startupFeaturePluginLst;
    }

    /**
     * To populate the server failed plugins and their respective module Ids.
     *
     * @param pluginName Plugin Folder Name.
     * @param moduleId Plugin module Id.
     */
    public static void populateFailedPluginModuleMap(String pluginName, String moduleId) {
        // Pairs with a null name or a null module id are ignored. The map is static, so entries
        // survive a new manager instance.
        if ((null != pluginName) && (null != moduleId)) {
            failedPluginModuleMap.put(pluginName, moduleId);
        }
    }

    /**
     * To get plugin name from module Id.
     *
     * @param moduleId Plugin module Id.
     * @return Plugin name of the respective module Id.
     */
    public String getPluginFromModuleId(String moduleId) {
        if (moduleId != null) {
            return modulePluginMap.get(moduleId);
        }

        return null;
    }

    /**
     * Re-initializes the failed/duplicate server and removed from the server plugins.
     * Also updates all the server APIS like communication style, events and component APIS.
     */
    public void reInitializePlugins() {
        // Removed server plugins are reloaded only when all three hold: the
        // "iView.ServerPlugins.Changed" property is true, there is no startup plugin list, and
        // earlier passes removed something.
        if ((Boolean.valueOf(CommonUtil.getSystemProperty("iView.ServerPlugins.Changed"))) &&
                (PluginSubsystemUtilities.getStartupPluginNamesList() == null) &&
                (false == removedPluginsList.isEmpty())) {

            tpInstance.clearAndReinitialize();

            if (loadedPluginNameLst != null) {
                loadedPluginNameLst.clear();
                loadedPluginNameLst = null;
            }

            // loadedPluginNameLst was set to null above, so addPluginInfoToList leaves it
            // untouched and getLoadedPluginNames rebuilds it later.
            loadPlugins(new ArrayList<String>(removedPluginsList));

            for (String pluginName : removedPluginsList) {
                if (modulePluginMap.containsValue(pluginName)) {
                    Plugin loadedPlugin = getPluginFromLoadedPluginList(pluginName);
                    if (loadedPlugin != null) {
                        addPluginInfoToList(loadedPlugin);
                        // These getters are called only for their loading effect on the reloaded
                        // plugin. Their results are not used.
                        loadedPlugin.getCommStyleParser();
                        loadedPlugin.getIntegrateCommStyleReader();
                    }
                }
            }

            removedPluginsList.clear();

            // Both lists are sorted by plugin name after the reload, so reloaded plugins do not
            // end up at the tail.
            Collections.sort(pluginList, new Comparator<Plugin>() {
                @Override
                public int compare(Plugin p1, Plugin p2) {
                    String s1 = p1.getPluginName();
                    String s2 = p2.getPluginName();
                    return s1.compareTo(s2);
                }
            });

            Collections.sort(loadedPluginNames);
        }

        // Both passes return at once when the server gives no startup plugin list.
        reInitializeFailedPlugins();
        reinitializeDuplicatePlugins();
    }

    /**
     * Loads all the failed server plugins on server start.
     */
    private void reInitializeFailedPlugins() {
        List<String> serverPlugins = PluginSubsystemUtilities.getStartupPluginNamesList();
        if ((null == serverPlugins) || (serverPlugins.isEmpty())) {
            return;
        }

        if (failedPluginModuleMap.isEmpty()) {
            return;
        }

        // The loop runs over a copy. Loading plugins below may add entries to the static failed
        // map through populateFailedPluginModuleMap, and that must not disturb this iteration.
        HashMap<String, String> tempFailedPluginModuleMap = new HashMap<String, String>(16);
        populateElementsFromMap(tempFailedPluginModuleMap);

        String moduleId = null;
        String failedPlugin = null;
        String successPlugin = null;

        for (Map.Entry<String, String> entry : tempFailedPluginModuleMap.entrySet()) {
            failedPlugin = entry.getKey();
            moduleId = tempFailedPluginModuleMap.get(failedPlugin);

            // The plugin currently owning this module id is looked up. If the server still lists
            // it, the failed plugin stays unloaded. Otherwise the owner's data is removed and the
            // failed plugin is loaded in its place.
            successPlugin = modulePluginMap.get(moduleId);

            if (serverPlugins.contains(successPlugin)) {
                continue;
            }

            if (null != successPlugin) {
                removePluginInfo(successPlugin);
            }

            List<String> pluginsList = new ArrayList<String>(10);
            pluginsList.add(failedPlugin);

            loadPlugins(pluginsList);

            // Only a plugin that actually registered in modulePluginMap is added to the lookup
            // caches and the process object.
            if (modulePluginMap.containsValue(failedPlugin)) {
                Plugin loadedPlugin = getPluginFromLoadedPluginList(failedPlugin);
                if (loadedPlugin != null) {
                    addPluginInfoToList(loadedPlugin);
                    loadedPlugin.getCommStyleParser();
                    loadedPlugin.getIntegrateCommStyleReader();
                }
            }
        }
    }

    /**
     * Populates the key-value pair from the input map to another map
     *
     * @param tempFailedPluginModuleMap Temporary map to store the failed plugins.
     */
    private void populateElementsFromMap(HashMap<String, String> tempFailedPluginModuleMap) {
        String moduleId = null;
        String failedPlugin = null;

        for (Map.Entry<String, String> entry : failedPluginModuleMap.entrySet()) {
            failedPlugin = entry.getKey();
            moduleId = failedPluginModuleMap.get(failedPlugin);
            tempFailedPluginModuleMap.put(failedPlugin, moduleId);
        }
    }

    /**
     * Retrieves the plugin from loaded plugin list based on plugin name.
     *
     * @param remainingPlugin Plugin name.
     * @return Plugin object.
     */
    private Plugin getPluginFromLoadedPluginList(String remainingPlugin) {
        if (pluginList != null) {
            for (Plugin plugin : pluginList) {
                if (remainingPlugin.equals(plugin.getPluginName())) {
                    return plugin;
                }
            }

            return null;
        }

        return null;
    }

    /**
     * Remove the server plugin info and succeded failed plugins.
     *
     * @param pluginName Plugin Name.
     */
    private void removePluginInfo(String pluginName) {
        // When the plugin is unknown, only its name leaves loadedPluginNames, so a later
        // loadPlugins can retry it. The name is not added to removedPluginsList in that case.
        Plugin plugin = getPluginFromFolder(pluginName);

        if (plugin == null) {
            if (loadedPluginNames.contains(pluginName)) {
                loadedPluginNames.remove(pluginName);
            }

            return;
        }

        String moduleLabel = plugin.getModuleInfomation().getModuleLabel();
        String className = plugin.getModuleInfomation().getClassName();

        // The plugin is removed from every list, cache and ModuleList registry it was put in. Its
        // name then goes to removedPluginsList, which reInitializePlugins uses to reload it.
        modulePluginMap.remove(plugin.getModuleInfomation().getModuleName());
        ModuleList.removeModuleId(moduleLabel);
        ModuleList.removeModuleClassName(className);

        if (pluginList != null) {
            pluginList.remove(plugin);
        }

        if (loadedPluginNames != null) {
            loadedPluginNames.remove(plugin.getPluginName());
        }

        if (null != loadedPluginIdTable) {
            loadedPluginIdTable.remove(plugin.getId());
        }

        if (null != loadedPluginNameMap) {
            loadedPluginNameMap.remove(plugin.getPluginName());
        }
        tpInstance.removePlugin(plugin);

        if (loadedPluginNameLst != null) {
            loadedPluginNameLst.remove(plugin.getPluginName());
        }

        removedPluginsList.add(plugin.getPluginName());
    }

    /**
     * Add plugin in to the plugin list
     * @param plugin Plugin
     */
    private void addPluginInfoToList(Plugin plugin) {
        // Name entries are added only if the cached list exists and does not already hold the
        // name. Names ending in ".jar" are stored with the suffix cut, matching
        // getLoadedPluginNames.
        if (loadedPluginNameLst != null) {
            String loadedPluginName = plugin.getPluginName();
            loadedPluginName = CommonUtil.getNormalizedString(loadedPluginName);

            if (CommonUtil.checkEndsWith(loadedPluginName, ".jar")) {
                String tempLoadedPluginName = null;
                tempLoadedPluginName = loadedPluginName.substring(0, loadedPluginName.indexOf(".jar"));

                if (false == loadedPluginNameLst.contains(tempLoadedPluginName)) {
                    loadedPluginNameLst.add(tempLoadedPluginName);
                }
            } else if (false==loadedPluginNameLst.contains(loadedPluginName)) {
                loadedPluginNameLst.add(plugin.getPluginName());
            }
        }

        if (loadedPluginNameMap != null) {
            loadedPluginNameMap.put(plugin.getPluginName(), plugin);
        }

        if (null != loadedPluginIdTable) {
            loadedPluginIdTable.put(plugin.getId(), plugin);
        }

        // Requires tpInstance to be set, like removePluginInfo.
        tpInstance.addPlugin(plugin);
    }

    /**
     * Clean up the existing plugin list and reinitializes the newly added/removed server plugins.
     */
    private void reinitializeDuplicatePlugins() {
        List<String> serverPlugins = PluginSubsystemUtilities.getStartupPluginNamesList();

        if (null == serverPlugins) {
            return;
        }

        List<String> listTobeLoaded = new ArrayList<String>(10);

        // The name cache is dropped so the comparison below uses names freshly built from
        // loadedPluginNames.
        if (loadedPluginNameLst != null) {
            loadedPluginNameLst.clear();
            loadedPluginNameLst = null;
        }

        List<String> loadedPluginNameList = getLoadedPluginNames();
        if (null == loadedPluginNameList) {
            return;
        }

        ArrayList<String> loadedNames = new ArrayList<String>(loadedPluginNameList);

        // Whatever is loaded but no longer listed by the server is removed.
        loadedNames.removeAll(serverPlugins);

        for (String removePluginName : loadedNames) {
            removePluginInfo(removePluginName);
        }

        Plugin plugin = null;

        for (String pluginName : serverPlugins) {
            plugin = getPluginFromFolder(pluginName);

            if (plugin == null) {
                // The name is taken out of loadedPluginNames so loadPlugin does not skip it as
                // already loaded.
                loadedPluginNames.remove(pluginName);
                listTobeLoaded.add(pluginName);
            }
        }

        // This narrows the candidates to plugins the applications or subsystems actually require.
        pluginsTobeLoaded(listTobeLoaded);

        if (listTobeLoaded.isEmpty()) {
            return;
        }

        Set<String> moduleIds = new HashSet<String>(10);
        String moduleId = null;

        for (Plugin eachPlugin : pluginList) {
            moduleId = eachPlugin.getModuleInfomation().getModuleLabel();
            moduleIds.add(moduleId);
        }

        // ModuleList is rebuilt from the plugins still loaded, so module ids of removed plugins no
        // longer count against the new ones.
        ModuleList.cleanupModuleListWhileOSGIExit();
        ModuleList.reAddModuleIds(moduleIds);
        loadPlugins(listTobeLoaded);

        Plugin tempPlugin = null;

        for (String eachPlugin : listTobeLoaded) {
            if (modulePluginMap.containsValue(eachPlugin)) {
                tempPlugin = getPluginFromLoadedPluginList(eachPlugin);
                if (tempPlugin != null) {
                    addPluginInfoToList(tempPlugin);
                    tempPlugin.getCommStyleParser();
                    tempPlugin.getIntegrateCommStyleReader();
                }
            }
        }
    }

    /**
     * Removes unnecesssary or removed plugins from the plugin list which were deleted from server.
     *
     * @param listTobeLoaded Plugins list.
     */
    private void pluginsTobeLoaded(List<String> listTobeLoaded) {
        List<String> requiredPluginList = null;

        if (FrameworkCommandProcessor.getInstance().isAppStyle()) {
            requiredPluginList = ApplicationUtilities.getPluginNamesOfAllApplications();
        } else {
            requiredPluginList = SubsystemManager.getInstance().getLoadedSubsystemAllPluginList();
        }

        if (null == requiredPluginList) {
            return;
        }

        List<String> plugins = new ArrayList<String>(listTobeLoaded);

        // The loop iterates a copy because names are removed from the caller's list during the
        // loop.
        for (String pluginName : plugins) {
            if (false == requiredPluginList.contains(pluginName)) {
                listTobeLoaded.remove(pluginName);
            }
        }
    }

    /**
     * Get list of portal plugins.
     *
     * @return List of portal plugins.
     */
    public List<Plugin> getPortalPlugins() {
        List<String> pluginNames = StartupXMLReader.getPortalPlugins();

        return getPlugins(pluginNames);
    }

    /**
     * Get list of plugins based on plugin names.
     *
     * @param pluginNames Plugins name list.
     *
     * @return List of plugins.
     */
    private List<Plugin> getPlugins(List<String> pluginNames) {
        // The caller's list is sorted in place, so the result follows name order. Names with no
        // loaded plugin are skipped.
        Collections.sort(pluginNames);

        List<Plugin> plugins = new ArrayList<Plugin>(4);
        Plugin plugin = null;

        for (String pluginName : pluginNames) {
            plugin = getPluginFromFolder(pluginName);

            if (null != plugin) {
                plugins.add(plugin);
            }
        }

        return plugins;
    }

    /**
     * Re-initializes the data for the application style plugins loading
     *
     * @param pluginsList List of application style plugins.
     */
    public void initializePlugins(List<String> pluginsList) {
        // The product handlers are notified before any loading, as in the traditional path.
        for (String pluginName : pluginsList) {
            ProductHandlerManager.getInstance().notifyReadersOfOverridedPlugins(pluginName);
        }

        // A separate cache pair keyed for application style, so it does not mix with the
        // traditional style files. Unlike initialize(), an empty cached list still goes through
        // the serialization path.
        List<Plugin> plugins = readPlugins("ApplicaitonStyle_plugins");

        failedPluginModuleMap = readFailedPlugins("ApplicaitonStyle_failedplugins");

        if (plugins == null) {
            loadPlugins(pluginsList);

            writePlugins((ArrayList<Plugin>)getLoadedPluginList(), "ApplicaitonStyle_plugins");
            if (false == failedPluginModuleMap.isEmpty()) {
                writeFailedPlugins(failedPluginModuleMap, "ApplicaitonStyle_failedplugins");
            }
        } else {
            loadPluginsFromSerialization(plugins,pluginsList);
        }

        // Only plugins registered in modulePluginMap reach the lookup caches and the process
        // object.
        updateAllAPIS(pluginsList);
    }

    /**
     * Update all the plugins related resources like communication style and events which were loaded earlier.
     *
     * @param pluginsList List of plugins.
     */
    private void updateAllAPIS(List<String> pluginsList) {
        Plugin tempPlugin = null;

        for(String pluginName : pluginsList) {
            if (modulePluginMap.containsValue(pluginName)) {
                tempPlugin = getPluginFromLoadedPluginList(pluginName);
                if (tempPlugin != null) {
                    addPluginInfoToList(tempPlugin);
                }
            }
        }
    }

    /**
     * Get list of loaded plugins from server.
     *
     * @return List of loaded plugins.
     */
    public List<Plugin> getAllLoadedPlugins() {
        if (null != tpInstance) {
            return tpInstance.getAllLoadedPlugins();
        }

        // This returns a fresh empty list rather than null when no process object exists.
        return new ArrayList<Plugin>(1);
    }

    /**
     * Get list of plugins on client startup for the application being loaded.
     *
     * @param appId Application Id.
     *
     * @return List of plugins.
     */
    public List<Plugin> getStartupPluginList(String appId) {
        // Per-application lists exist only for the portal process. Otherwise all startup plugins
        // are returned for getStartupPluginList, and an empty list for getStartupLoadedPluginList.
        if (tpInstance instanceof PortalPluginProcess) {
            return ((PortalPluginProcess)tpInstance).getStartupPluginList(appId);
        } else {
            return getStartupPluginList();
        }
    }

    /**
     * Get list of loaded plugins on client startup for the application being loaded.
     *
     * @param appId Application Id.
     *
     * @return List of loaded plugins.
     */
    public List<Plugin> getStartupLoadedPluginList(String appId) {
        if (tpInstance instanceof PortalPluginProcess) {
            return ((PortalPluginProcess)tpInstance).getStartupLoadedPluginList(appId);
        } else {
            return new ArrayList<Plugin>(1);
        }
    }

    /**
     * Reinitializes the product handlers of the plugins which are loaded on client startup.
     *
     * @param requiredPluginList List of plugins.
     */
    private void reinitializeProductHandlersOfStartupXMLPlugins(List<String> requiredPluginList) {
        if (StartupXMLReader.checkStartupXMLExists()) {
            for (String pluginName : requiredPluginList) {
                ProductHandlerManager.getInstance().notifyReadersOfOverridedPlugins(pluginName);
            }
        }

        // The caches are dropped so they are rebuilt from pluginList after the coming fresh load.
        if (null != loadedPluginNameLst) {
            loadedPluginNameLst.clear();
            loadedPluginNameLst = null;
        }

        if (null != loadedPluginIdTable) {
            loadedPluginIdTable.clear();
            loadedPluginIdTable = null;
            isPluginIdTableLoaded = false;
        }

        if (null != loadedPluginNameMap) {
            loadedPluginNameMap.clear();
            loadedPluginNameMap = null;
        }
    }
}
