package com.beldatra.iview.framework.registry;

import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.modulemanagement.ModuleInformation;
import com.beldatra.iview.framework.pluginmanagement.Plugin;
import com.beldatra.iview.framework.pluginmanagement.PluginManager;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.ReflectionUtilities;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

import org.eclipse.core.internal.registry.ExtensionRegistry;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.spi.RegistryContributor;
import org.eclipse.core.runtime.spi.RegistryStrategy;

/**
 * ModuleRegistryStrategy 是对Eclipse Registry 机制的支持 本类 利用PluginManager来加载ExtensionPoints及Extensions
 * 这里PluginManager起到了 加载plugin.xml 的作用。
 * 
 * 
 */
public class ModuleRegistryStrategy extends RegistryStrategy {

    /** 日志常量 */
    private static final IviewLoggerProxy LOGGER =
            IviewLoggerProxy.getLogger(ModuleRegistryStrategy.class, "IVIEW");

    /**
     * key for if use the cache, if the cache is corrupt, we can close the flag.
     */
    private static final String EXTENSIONREGISTRY_CACHEUSE = "ExtesionRegistry.cacheUse";

    /**
     * key for if use the cache lazy loading<br>
     * if cache lazy loading is enable,we can defer Eclipse registry extension
     * handles and actual objects creation until they are requested through
     * {@link IExtensionRegistry}.
     */
    private static final String EXTENSIONREGISTRY_CACHE_LAZYLOADING =
            "ExtesionRegistry.cacheLazyLoading";
    /**
     * key for whether to print debug information.
     */
    private static final String EXTENSIONREGISTRY_DEBUG = "ExtesnionRigestry.debug";

    /**
     * 构造器
     * 
     * @param storageDirs
     *            注册表存放的地方
     * @param cacheReadOnly
     *            变量每次启动的时候是否刷新
     */
    public ModuleRegistryStrategy(final File[] storageDirs, final boolean[] cacheReadOnly) {
        super(storageDirs, cacheReadOnly);
    }

    /**
     * 供注册表监听者实现启动时需要实现的事务
     * 
     * @param registry
     *            刚刚启动的注册表
     */
    public void onStart(final IExtensionRegistry registry) {
        // get all loaded plugins and add them to the registry
        PluginManager manager = PluginManager.getInstance();
        List<Plugin> plugins = manager.getAllLoadedPlugins();
        RegistryLoader loader = createRegistryLoader((ExtensionRegistry) registry);
        ModuleInformation moduleInfo = null;
        for (Plugin plugin : plugins) {
            if (null != plugin) {
                // Plugins whose module is not in an accepted state are skipped, and plugins with
                // no module information are still added.
                moduleInfo = plugin.getModuleInfomation();
                if (null != moduleInfo
                        && !FrameworkUtilities.isInState(moduleInfo.getStates())) {
                    // this bundle's active state is not activing
                    // we do not add any it's infomation into the registry.
                    continue;
                }
                loader.addPlugin(plugin);
            }
        }
    }

    /**
     * Create a new registry loader with a new registry
     * 
     * @param registry
     *            RegistryImpl
     * @return RegistryLoader
     */
    private RegistryLoader createRegistryLoader(final ExtensionRegistry registry) {
        return new RegistryLoader(registry);
    }

    /**
     * 供注册表的监听者实现结束时的事务处理
     * 
     * @param registry
     *            注册表
     */
    public void onStop(final IExtensionRegistry registry) {
    }

    /**
     * Note: The extension registry lock is being held when this method is
     * called.
     * 
     * @param contributor
     *            A registryContributor for a bundle which is calling into the
     *            registry.
     * @param className
     *            A full qualified class name.
     * @param overridenContributorName
     *            A name which should be the basis for logging the
     *            ClassNotFoundException. May be <code>null</code> if unknown.
     * @return A new instance of the class <code>className</code>, or
     *         <code>null</code> if it can not be created.
     * @throws CoreException
     *             if the class can not be instantiated.
     */
    public Object createExecutableExtension(final RegistryContributor contributor,
            final String className, final String overridenContributorName) throws CoreException {
        String pluginId = contributor.getId();
        Plugin plugin = PluginManager.getInstance().getPlugin(pluginId);
        Class cls = null;
        Object object = null;
        // A missing class is only traced, and any other failure is wrapped and logged; either way
        // the method returns null and does not throw CoreException.
        try {
            try {
                // if the contributor is a known plugin,
                // then load the class and new instance
                if (null != plugin) {
                    cls = plugin.loadClass(className);
                    object = ReflectionUtilities.newInstance(cls);
                }
            } catch (ClassNotFoundException e) {
                LOGGER.trace(e.getMessage(), e);
            } catch (Exception e) {
                throw new ImapClientException(e);
            }
        } catch (ImapClientException e) {
            LOGGER.error(e.getMessage(), e);
        }
        return object;
    }

    /**
     * Returns whether the cache on this registry strategy should be used. This
     * should return <code>false</code> if the cache is not to be used, or to be
     * removed.
     * 
     * @return A <code>boolean</code> indicating whether the cache is to be used
     *         or not.
     */
    @Override
    public boolean cacheUse() {
        // Reads a system property, so an unset property gives false and the cache stays off.
        return Boolean.valueOf(CommonUtil.getSystemProperty(EXTENSIONREGISTRY_CACHEUSE));

    }

    /**
     * Lazy loading is also off unless the system property is set to "true".
     */
    @Override
    public boolean cacheLazyLoading() {
        return Boolean.valueOf(CommonUtil
                .getSystemProperty(ModuleRegistryStrategy.EXTENSIONREGISTRY_CACHE_LAZYLOADING));
    }

    /**
     * Returns the timestamp for the container, or 0 if the timestamp cannot be
     * determined or is not required.
     * 
     * @return always 0
     */
    public long getContainerTimestamp() {
        return 0;
    }

    /**
     * Returns the timestamp for the contributions of the container, or 0 if the
     * timestamp cannot be determined or is not required. This is used to ensure
     * that the contributions have the same timestamp as the cache.
     * 
     * @return A timestamp indicating when the contributions were last modified,
     *         or 0 if the timestamp cannot be computed.
     */
    public long getContributionsTimestamp() {
        // This uses the same state filter as onStart, so the timestamp covers exactly the
        // manifests that were registered.
        List<Plugin> allPlugins = PluginManager.getInstance().getAllLoadedPlugins();
        long result = 0;
        ModuleInformation moduleInfo = null;
        URL pluginManifest = null;
        URLConnection connection = null;
        try {
            for (Plugin plugin : allPlugins) {
                moduleInfo = plugin.getModuleInfomation();
                if (null != moduleInfo
                        && !FrameworkUtilities.isInState(moduleInfo.getStates())) {
                    continue;
                }
                pluginManifest =
                        plugin.getEntry("plugin.xml");
                if (null == pluginManifest) {
                    // for the module has not the plugin.xml
                    continue;
                }
                connection = pluginManifest.openConnection();
                // XOR combines the modification times without depending on order; two manifests
                // with the same time cancel each other, and any IO failure makes the result 0.
                result ^= connection.getLastModified();
            }
        } catch (IOException e) {
            return 0;
        }
        return result;
    }

    /**
     * This registry property can be used to describe verbose logging.
     * 
     * @return <code>true</code> if this should create debug statements
     */
    @Override
    public boolean debug() {
        return Boolean.valueOf(CommonUtil.getSystemProperty(EXTENSIONREGISTRY_DEBUG));
    }

}
