package com.beldatra.startup;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

/**
 * The class loader of the client: it holds the client code, the product libraries, the plugin
 * jars and the patch and product-lib jars of the links. The client is loaded through it (see
 * {@link Startup}), so classes the client loads by name also find the plugin classes.
 * <p>
 * Plugins installed at startup stay on the class path for the whole run. Plugins installed
 * dynamically (after login) and the link jars go to a separate dynamic class path that
 * {@link #clearDynamicUCP()} drops before the next login loads its own set.
 * <p>
 * This class belongs to the launcher: it uses no client class, because those are defined by
 * the loader itself.
 */
public class StartupClassLoader extends URLClassLoader
{
    /** Packages always taken from the parent: the JDK, CORBA and the launcher itself. */
    private static final String[] PARENT_FIRST_PACKAGES = {"java.", "javax.", "jdk.", "sun.",
        "com.sun.", "org.omg.", "org.w3c.", "org.xml.", "com.beldatra.startup.",
        "com.oem.iview.startup.", "org.apache.logging."};

    private static final String PLUGINS_FOLDER = "plugins";

    private static final String PATCH_FOLDER = "patch";

    private static final String PRODUCTLIB_FOLDER = "productlib";

    private static final String LIB_FOLDER = "lib";

    private static final String JAR_SUFFIX = ".jar";

    private static final String INDEX_FILE = "startupclassloader.idx";

    private static volatile StartupClassLoader instance = null;

    static
    {
        // Makes getClassLoadingLock give one lock per class name, so classes can load in parallel.
        // This call must run in the class's own static initialiser.
        ClassLoader.registerAsParallelCapable();
    }

    /** The URLs already on the (static) class path, to add none twice. */
    private final Set<String> staticURLs = Collections.synchronizedSet(new HashSet<String>());

    /** The dynamic class path: plugins installed after login and the link jars. */
    private volatile DynamicClassPath dynamicUCP = null;

    /** True while a user is logged in in the traditional style (see setLogin). */
    private volatile boolean login = false;

    /** True when the plugin definition was read from the cache of an earlier run. */
    private volatile boolean configurationPresent = false;

    /** True when a plugin was scanned here that the cached definition did not hold. */
    private volatile boolean needWrite = false;

    /** Normal (shared class space) plugins: file name to path. */
    private Map<String, String> normalPlugins = new TreeMap<String, String>();

    /** OSGi bundle plugins (own class space): file name to path. */
    private Map<String, String> osgiPlugins = new TreeMap<String, String>();

    /** The jar URLs of each plugin, keyed by the plugin path. */
    private Map<String, List<URL>> pluginJarURLsMap = new HashMap<String, List<URL>>(16);

    /** The jar URLs of each patch or product-lib link folder, keyed by the folder path. */
    private Map<String, List<URL>> urlMap = new HashMap<String, List<URL>>(16);

    /**
     * Creates the loader (empty class path) and makes it the instance if there is none yet.
     *
     * @param parent the parent loader
     */
    public StartupClassLoader(ClassLoader parent)
    {
        this(new URL[0], parent);
    }

    private StartupClassLoader(URL[] urls, ClassLoader parent)
    {
        super(urls, parent);
        for (URL url : urls)
        {
            // Records the initial URLs so addStaticURLs never adds them a second time.
            staticURLs.add(url.toString());
        }
        synchronized (StartupClassLoader.class)
        {
            if (instance == null)
            {
                // Only the first loader built becomes the instance. Later ones keep their own
                // state, but getInstance never returns them.
                instance = this;
            }
        }
    }

    /**
     * @return the loader of the running client, or null when the client was started without
     *         the launcher
     */
    public static StartupClassLoader getInstance()
    {
        return instance;
    }

    /**
     * Returns the loader of the client, creating it if needed. A new loader holds the client
     * code (the location of this class), the jars of the lib folder and the other entries of the
     * class path, so that classes given there (such as the security module) see the client
     * classes of this loader.
     *
     * @return the loader
     */
    public static StartupClassLoader createInstance()
    {
        synchronized (StartupClassLoader.class)
        {
            if (instance == null)
            {
                List<URL> urls = new ArrayList<URL>(16);
                try
                {
                    // The location of this class, which holds the client code. If it cannot be
                    // read, it is left out and the lib jars and class path still load.
                    URL self = StartupClassLoader.class.getProtectionDomain().getCodeSource()
                        .getLocation();
                    if (self != null)
                    {
                        urls.add(self);
                    }
                }
                catch (SecurityException e)
                {
                    trace("The location of the client code is not readable: " + e.getMessage());
                }
                // The lib jars come sorted, after the client code and before the class-path
                // entries.
                urls.addAll(listJars(new File(getWorkingDirectory(), LIB_FOLDER)));
                addClassPathURLs(urls);
                // The constructor makes this loader the instance, which is returned below.
                new StartupClassLoader(urls.toArray(new URL[urls.size()]),
                    StartupClassLoader.class.getClassLoader());
            }
            return instance;
        }
    }

    /**
     * Adds the entries of java.class.path that are not in the list yet.
     */
    private static void addClassPathURLs(List<URL> urls)
    {
        Set<String> known = new HashSet<String>();
        for (URL url : urls)
        {
            known.add(url.toString());
        }
        String classPath = System.getProperty("java.class.path", "");
        for (String entry : classPath.split(File.pathSeparator))
        {
            // Empty entries, such as the one between two adjacent separators, are skipped.
            if (entry.trim().length() == 0)
            {
                continue;
            }
            try
            {
                URL url = new File(entry).getAbsoluteFile().toURI().toURL();
                // Entries are compared as absolute file URLs, so "x.jar" and its absolute path
                // count only once.
                if (known.add(url.toString()))
                {
                    urls.add(url);
                }
            }
            catch (MalformedURLException e)
            {
                trace("Bad class path entry " + entry + ": " + e.getMessage());
            }
        }
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException
    {
        // Launcher classes are taken from the parent even though their location is on this
        // loader's path. Otherwise the client would get a second StartupClassLoader class whose
        // instance is null.
        if (isParentFirst(name))
        {
            return super.loadClass(name, resolve);
        }
        // Every other class is child-first: this loader's path, then the dynamic path (through
        // findClass), then the parent. The per-name lock keeps two threads from defining the same
        // class twice.
        synchronized (getClassLoadingLock(name))
        {
            Class<?> c = findLoadedClass(name);
            if (c == null)
            {
                try
                {
                    c = findClass(name);
                }
                catch (ClassNotFoundException e)
                {
                    // Reached only when neither path has the class. A miss here passes
                    // ClassNotFoundException to the caller.
                    c = getParent().loadClass(name);
                }
            }
            if (resolve)
            {
                resolveClass(c);
            }
            return c;
        }
    }

    @Override
    protected Class<?> findClass(String name) throws ClassNotFoundException
    {
        // Read once, so a concurrent clearDynamicUCP cannot null it between the check and the use.
        DynamicClassPath dynamic = dynamicUCP;
        try
        {
            return super.findClass(name);
        }
        catch (ClassNotFoundException e)
        {
            if (dynamic != null)
            {
                // Called while holding this loader's lock for the name, so the locks are taken in
                // the order startup loader, then dynamic class path.
                return dynamic.findDynamicClass(name);
            }
            throw e;
        }
    }

    @Override
    public URL findResource(String name)
    {
        // The static path wins; the dynamic path is asked only on a miss.
        URL url = super.findResource(name);
        DynamicClassPath dynamic = dynamicUCP;
        if (url == null && dynamic != null)
        {
            url = dynamic.findResource(name);
        }
        return url;
    }

    @Override
    public Enumeration<URL> findResources(String name) throws IOException
    {
        DynamicClassPath dynamic = dynamicUCP;
        if (dynamic == null)
        {
            return super.findResources(name);
        }
        // Static results come first, then dynamic ones. A name found on both paths appears twice.
        List<URL> all = Collections.list(super.findResources(name));
        all.addAll(Collections.list(dynamic.findResources(name)));
        return Collections.enumeration(all);
    }

    /**
     * Marks whether a user is logged in in the traditional style. While logged in, plugins
     * installed dynamically belong to the session and go to the dynamic class path; otherwise
     * (application style, where applications open their plugins at any time) they are added for
     * the whole run.
     *
     * @param isLogin true when logged in
     */
    public void setLogin(boolean isLogin)
    {
        this.login = isLogin;
    }

    /**
     * Drops the dynamic class path (the plugins of the last session and the link jars). Classes
     * already loaded from it stay usable.
     */
    public void clearDynamicUCP()
    {
        DynamicClassPath old = dynamicUCP;
        // Only the reference is dropped. The old loader is not closed, so classes loaded from it
        // keep working, and the next addDynamicURLs starts a fresh one.
        dynamicUCP = null;
        if (old != null)
        {
            trace("Dynamic class path cleared: " + Arrays.toString(old.getURLs()));
        }
    }

    /**
     * Puts the class path of every known normal plugin on the loader. With readIndex, the
     * plugins, their jars and the link jars are first read from the index of an earlier run (see
     * writeSrealizedIndex); otherwise the plugins and jar URLs already recorded (for example from
     * the cached plugin definition) are used. A plugin without recorded jar URLs is scanned.
     *
     * @param readIndex true to read the index first
     */
    public void initializeURLAndPath(boolean readIndex)
    {
        if (readIndex)
        {
            // Index entries are merged into the current maps, not put in their place.
            readSerializedIndex();
        }
        List<URL> all = new ArrayList<URL>(16);
        // URLs are collected under the monitor and added after it is released.
        synchronized (this)
        {
            for (String path : normalPlugins.values())
            {
                if (path == null)
                {
                    // Null paths are skipped. A plugin folder removed since the index was written
                    // is skipped too, and it is neither scanned nor recorded.
                    continue;
                }
                List<URL> urls = pluginJarURLsMap.get(path);
                if (urls == null)
                {
                    File plugin = new File(path);
                    if (!plugin.exists())
                    {
                        continue;
                    }
                    urls = scanPlugin(plugin);
                    pluginJarURLsMap.put(path, urls);
                    // A plugin scanned here was not in the cached data, so the cache must be
                    // written again.
                    needWrite = true;
                }
                all.addAll(urls);
            }
        }
        addStaticURLs(all);
    }

    /**
     * Installs plugins: a plugin is a folder or a jar under the plugins folder. A plugin with an
     * OSGi bundle manifest keeps its own class space and is only recorded; the class path of any
     * other plugin (its folder or jar, and the jars inside it) is added to the loader.
     *
     * @param plugins the plugin folders and jars
     * @param dynamic true to install for the current session only (see setLogin)
     */
    public void installPlugins(File[] plugins, boolean dynamic)
    {
        if (plugins == null)
        {
            return;
        }
        // A dynamic install is honoured only while logged in. Otherwise even a dynamic request
        // goes to the static path for the whole run.
        boolean toDynamic = dynamic && login;
        for (File plugin : plugins)
        {
            if (plugin == null || !plugin.exists())
            {
                continue;
            }
            String path = plugin.getAbsolutePath();
            String name = plugin.getName();
            List<URL> urls;
            synchronized (this)
            {
                urls = pluginJarURLsMap.get(path);
                // Recorded URLs are reused only when the definition came from a cache; otherwise
                // every plugin is scanned again. needWrite is set only when the scan differs, and
                // listJars sorts, so an unchanged plugin compares equal.
                if (urls == null || !configurationPresent)
                {
                    urls = scanPlugin(plugin);
                    if (!urls.equals(pluginJarURLsMap.get(path)))
                    {
                        needWrite = true;
                    }
                    pluginJarURLsMap.put(path, urls);
                }
                // A bundle's URLs are still recorded above, but it is put on no class path.
                if (isOsgiBundle(plugin))
                {
                    osgiPlugins.put(name, path);
                    continue;
                }
                normalPlugins.put(name, path);
            }
            if (toDynamic)
            {
                addDynamicURLs(urls);
            }
            else
            {
                addStaticURLs(urls);
            }
        }
    }

    /**
     * @return true when the plugin definition cache must be written (it was missing or a
     *         plugin was found that it did not hold)
     */
    public boolean isNeedWrite()
    {
        // Also true when nothing was read from a cache.
        return needWrite || !configurationPresent;
    }

    /**
     * @param isPresent true when the plugin definition was read from the cache
     */
    public void setConfigurationPresent(boolean isPresent)
    {
        this.configurationPresent = isPresent;
    }

    /**
     * @return the normal plugins (file name to path)
     */
    public synchronized Map<String, String> getNormalPlugins()
    {
        // This is the loader's own map, not a copy. Changes to it change the loader's state.
        return normalPlugins;
    }

    /**
     * @param plugins the normal plugins (file name to path)
     */
    public synchronized void setNormalPlugins(Map<String, String> plugins)
    {
        // The given map is used as it is.
        this.normalPlugins = plugins;
    }

    /**
     * @return the OSGi plugins (file name to path)
     */
    public synchronized Map<String, String> getOsgiPlugins()
    {
        return osgiPlugins;
    }

    /**
     * @param plugins the OSGi plugins (file name to path)
     */
    public synchronized void setOsgiPlugins(Map<String, String> plugins)
    {
        this.osgiPlugins = plugins;
    }

    /**
     * @return the jar URLs of each plugin, keyed by the plugin path
     */
    public synchronized Map<String, List<URL>> getPluginJarURLsMap()
    {
        return pluginJarURLsMap;
    }

    /**
     * @param map the jar URLs of each plugin, keyed by the plugin path
     */
    public synchronized void setPluginJarURLsMap(Map<String, List<URL>> map)
    {
        this.pluginJarURLsMap = map;
    }

    /**
     * @return the jar URLs of each patch and product-lib link folder, keyed by the folder path
     */
    public synchronized Map<String, List<URL>> getUrlMap()
    {
        return urlMap;
    }

    /**
     * @param map the jar URLs of each link folder, keyed by the folder path
     */
    public synchronized void setUrlMap(Map<String, List<URL>> map)
    {
        this.urlMap = map;
    }

    /**
     * Writes the index of the plugins and jars known to the loader into the serialization folder
     * (configuration/Serializable/&lt;serFolder&gt;), for initializeURLAndPath(true) of a later
     * run.
     */
    public void writeSrealizedIndex()
    {
        File index = getIndexFile();
        File folder = index.getParentFile();
        // If the folder can neither be found nor created, nothing is written.
        if (!folder.exists() && !folder.mkdirs())
        {
            trace("Cannot create the folder of the class loader index: " + folder);
            return;
        }
        HashMap<String, Object> data = new HashMap<String, Object>(8);
        // Copies are taken under the monitor and written outside it. They are TreeMap, HashMap and
        // ArrayList whatever maps the setters installed.
        synchronized (this)
        {
            data.put("normalPlugins", new TreeMap<String, String>(normalPlugins));
            data.put("osgiPlugins", new TreeMap<String, String>(osgiPlugins));
            data.put("pluginJarURLsMap", copy(pluginJarURLsMap));
            data.put("urlMap", copy(urlMap));
        }
        ObjectOutputStream out = null;
        try
        {
            // The whole index is one serialized HashMap with the keys normalPlugins, osgiPlugins,
            // pluginJarURLsMap and urlMap, the keys readSerializedIndex expects.
            out = new ObjectOutputStream(new FileOutputStream(index));
            out.writeObject(data);
        }
        catch (IOException e)
        {
            trace("Cannot write the class loader index " + index + ": " + e.getMessage());
        }
        finally
        {
            close(out);
        }
    }

    /**
     * Loads the patch jars of the links (patch/&lt;link&gt;/**.jar) onto the dynamic class path.
     * Patches are loaded before the product-lib jars so that they take precedence.
     *
     * @param links the link names
     */
    public void loadPatchJars(ArrayList<String> links)
    {
        loadLinkJars(PATCH_FOLDER, links);
    }

    /**
     * Loads the product-lib jars of the links (productlib/&lt;link&gt;/**.jar) onto the dynamic
     * class path.
     *
     * @param links the link names
     */
    public void loadProductLibJars(ArrayList<String> links)
    {
        loadLinkJars(PRODUCTLIB_FOLDER, links);
    }

    private void loadLinkJars(String folderName, List<String> links)
    {
        if (links == null)
        {
            return;
        }
        File root = new File(getWorkingDirectory(), folderName);
        for (String link : links)
        {
            if (link == null || link.trim().length() == 0)
            {
                continue;
            }
            File folder = new File(root, link.trim());
            // The key is the folder name and the trimmed link, so " a " under patch gives
            // "patch/a". A key found in the index is not scanned again, even if the folder's jars
            // changed.
            String key = folderName + "/" + link.trim();
            List<URL> urls;
            synchronized (this)
            {
                urls = urlMap.get(key);
                if (urls == null)
                {
                    urls = listJars(folder);
                    // A missing folder is recorded as an empty list.
                    urlMap.put(key, urls);
                }
            }
            addDynamicURLs(urls);
        }
    }

    private void addStaticURLs(List<URL> urls)
    {
        for (URL url : urls)
        {
            // URLs are compared as strings, so a URL already on the static path is never added
            // twice.
            if (staticURLs.add(url.toString()))
            {
                addURL(url);
            }
        }
    }

    private synchronized void addDynamicURLs(List<URL> urls)
    {
        // Created on first use under the monitor, so only one dynamic path exists until the next
        // clear.
        if (dynamicUCP == null)
        {
            dynamicUCP = new DynamicClassPath(this);
        }
        dynamicUCP.addURLs(urls);
    }

    private static boolean isParentFirst(String name)
    {
        // A plain prefix test: "java.util.List" matches "java.", while "javafx.x" does not,
        // because of the dot.
        for (String prefix : PARENT_FIRST_PACKAGES)
        {
            if (name.startsWith(prefix))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * The class path of a plugin: the jar itself, or the folder and every jar below it.
     */
    private static List<URL> scanPlugin(File plugin)
    {
        List<URL> urls = new ArrayList<URL>(4);
        try
        {
            // For an existing folder, toURI ends in "/", which URLClassLoader reads as a
            // directory; a file URL is read as a jar.
            urls.add(plugin.toURI().toURL());
        }
        catch (MalformedURLException e)
        {
            trace("Bad plugin path " + plugin + ": " + e.getMessage());
        }
        // A jar plugin contributes only itself; jars inside a jar are not opened.
        if (plugin.isDirectory())
        {
            urls.addAll(listJars(plugin));
        }
        return urls;
    }

    /**
     * A plugin is an OSGi bundle when its manifest names a Bundle-SymbolicName.
     */
    private static boolean isOsgiBundle(File plugin)
    {
        Manifest manifest = null;
        try
        {
            if (plugin.isDirectory())
            {
                File file = new File(plugin, JarFile.MANIFEST_NAME);
                if (file.isFile())
                {
                    FileInputStream in = new FileInputStream(file);
                    try
                    {
                        manifest = new Manifest(in);
                    }
                    finally
                    {
                        close(in);
                    }
                }
            }
            else
            {
                JarFile jar = new JarFile(plugin);
                try
                {
                    manifest = jar.getManifest();
                }
                finally
                {
                    jar.close();
                }
            }
        }
        catch (IOException e)
        {
            trace("Cannot read the manifest of " + plugin + ": " + e.getMessage());
        }
        // An absent or unreadable manifest makes the plugin a normal one.
        return manifest != null
            && manifest.getMainAttributes().getValue("Bundle-SymbolicName") != null;
    }

    /**
     * All jars below a folder, sorted by path.
     */
    private static List<URL> listJars(File folder)
    {
        List<File> jars = new ArrayList<File>(8);
        collectJars(folder, jars);
        // Sorted so the order is the same on every run. installPlugins compares these lists with
        // equals, which depends on order.
        Collections.sort(jars);
        List<URL> urls = new ArrayList<URL>(jars.size());
        for (File jar : jars)
        {
            try
            {
                urls.add(jar.toURI().toURL());
            }
            catch (MalformedURLException e)
            {
                trace("Bad jar path " + jar + ": " + e.getMessage());
            }
        }
        return urls;
    }

    private static void collectJars(File folder, List<File> jars)
    {
        File[] files = folder.listFiles();
        // listFiles gives null for a missing or unreadable folder, which yields no jars.
        if (files == null)
        {
            return;
        }
        for (File file : files)
        {
            if (file.isDirectory())
            {
                collectJars(file, jars);
            }
            else if (file.getName().toLowerCase(java.util.Locale.ENGLISH).endsWith(JAR_SUFFIX))
            {
                // The suffix is matched in any case under an English locale, so "Lib.JAR" counts
                // too. Folders are searched at any depth.
                jars.add(file);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void readSerializedIndex()
    {
        File index = getIndexFile();
        if (!index.isFile())
        {
            // With no index file nothing changes, and configurationPresent keeps its value.
            return;
        }
        ObjectInputStream in = null;
        try
        {
            in = new ObjectInputStream(new FileInputStream(index));
            Map<String, Object> data = (Map<String, Object>) in.readObject();
            synchronized (this)
            {
                // Index entries replace current ones with the same key.
                normalPlugins.putAll((Map<String, String>) data.get("normalPlugins"));
                osgiPlugins.putAll((Map<String, String>) data.get("osgiPlugins"));
                pluginJarURLsMap.putAll((Map<String, List<URL>>) data.get("pluginJarURLsMap"));
                urlMap.putAll((Map<String, List<URL>>) data.get("urlMap"));
                // Set only after all four maps were merged; installPlugins then trusts the
                // recorded URLs.
                configurationPresent = true;
            }
        }
        catch (IOException e)
        {
            // Any read failure is only traced. The run goes on with whatever was merged so far.
            trace("Cannot read the class loader index " + index + ": " + e.getMessage());
        }
        catch (ClassNotFoundException e)
        {
            trace("Bad class loader index " + index + ": " + e.getMessage());
        }
        catch (ClassCastException e)
        {
            trace("Bad class loader index " + index + ": " + e.getMessage());
        }
        finally
        {
            close(in);
        }
    }

    private static HashMap<String, List<URL>> copy(Map<String, List<URL>> map)
    {
        // A capacity of twice the size keeps the copy below the default load factor.
        HashMap<String, List<URL>> result = new HashMap<String, List<URL>>(map.size() * 2);
        for (Map.Entry<String, List<URL>> entry : map.entrySet())
        {
            result.put(entry.getKey(), new ArrayList<URL>(entry.getValue()));
        }
        return result;
    }

    private static File getIndexFile()
    {
        // Without the serFolder property, the file is
        // configuration/Serializable/Default/startupclassloader.idx under user.dir.
        String serFolder = System.getProperty("serFolder", "Default");
        return new File(getWorkingDirectory(), "configuration" + File.separator + "Serializable"
            + File.separator + serFolder + File.separator + INDEX_FILE);
    }

    private static File getWorkingDirectory()
    {
        // The lib, patch and productlib folders and the index all hang off user.dir, not the
        // runtime folder Startup uses for the splash.
        return new File(System.getProperty("user.dir"));
    }

    private static void close(java.io.Closeable closeable)
    {
        if (closeable != null)
        {
            try
            {
                closeable.close();
            }
            catch (IOException e)
            {
                // A failed close is only traced.
                trace("Close failed: " + e.getMessage());
            }
        }
    }

    /**
     * The launcher runs before the client's logging exists: its traces go to the console when
     * -Dstartup.trace=true is set.
     */
    static void trace(String message)
    {
        if (Boolean.getBoolean("startup.trace"))
        {
            System.err.println("[startup] " + message);
        }
    }

    /**
     * The dynamic class path. Its classes see the client and plugin classes through the parent
     * (the startup loader), which in turn finds them here.
     */
    private static final class DynamicClassPath extends URLClassLoader
    {
        static
        {
            ClassLoader.registerAsParallelCapable();
        }

        /**
         * URLs are compared as strings, so each is added only once; insertion order is kept.
         */
        private final Set<String> known = new LinkedHashSet<String>();

        DynamicClassPath(ClassLoader parent)
        {
            // The parent is the startup loader, so client and plugin classes are visible here.
            super(new URL[0], parent);
        }

        synchronized void addURLs(List<URL> urls)
        {
            for (URL url : urls)
            {
                if (known.add(url.toString()))
                {
                    addURL(url);
                }
            }
        }

        /**
         * Asks the parent first without holding a lock of this loader, so the locks are always
         * taken in the order startup loader, then dynamic class path. A class this loader has
         * already loaded is returned as it is.
         */
        @Override
        protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException
        {
            Class<?> c = findLoadedClass(name);
            try
            {
                // The parent is asked with no lock of this loader held. The parent may call back
                // into findDynamicClass, which takes this loader's lock itself.
                c = (c != null) ? c : getParent().loadClass(name);
            }
            catch (ClassNotFoundException e)
            {
                // Needed once this path has been cleared: the parent no longer looks here, but
                // classes loaded from it still find their own dependencies here.
                c = findDynamicClass(name);
            }
            if (resolve)
            {
                resolveClass(c);
            }
            return c;
        }

        Class<?> findDynamicClass(String name) throws ClassNotFoundException
        {
            synchronized (getClassLoadingLock(name))
            {
                // Checked again under the lock, so two threads that both missed do not define the
                // class twice.
                Class<?> c = findLoadedClass(name);
                return (c != null) ? c : findClass(name);
            }
        }
    }
}
