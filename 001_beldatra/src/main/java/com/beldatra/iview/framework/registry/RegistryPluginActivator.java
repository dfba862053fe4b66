/*
 * Starts the extension registry as a module, building it through ModuleRegistryStrategy and
 * publishing it via RegistryProvider. If creation fails while the cache is on, it deletes or
 * bypasses the cache directory and retries once. When the debug property is set, it traces each
 * namespace's extension points and extensions as indented pseudo-XML. stop shuts the registry
 * down.
 */
package com.beldatra.iview.framework.registry;

import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.modulemanagement.BaseModule;
import com.beldatra.iview.framework.modulemanagement.ModuleManager;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.FortifyTools;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.io.File;

import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.spi.RegistryStrategy;

/**
 * RegistryPluginActivator 是负责Eclispe Registry机制的启动类,负责从各个Module中加载扩展点和扩展点的实现。
 * 
 * 
 */
public class RegistryPluginActivator extends BaseModule {

    /** 日志常量 */
    private static final IviewLoggerProxy LOGGER =
            IviewLoggerProxy.getLogger(RegistryPluginActivator.class, "IVIEW");

    /** 注册表存放地址 */
    private static final String STORAGE_DIR = "com.beldatra.iview.registry";

    /** 注册表相对地址 */
    private static final String CONFIGURATION = "configuration/setting";

    /**
     * defaultRegistry 默认注册表
     */
    private IExtensionRegistry defaultRegistry = null;

    /**
     * 构造器
     * 
     * @param moduleMgr
     */
    public RegistryPluginActivator(final ModuleManager moduleMgr) {
        super(moduleMgr);
    }

    /**
     * Registry module的启动器，启动监听Registry.
     */
    @Override
    public void initialize() {
        // With runtime directory R, the cache lives at
        // R/configuration/setting/com.beldatra.iview.registry.
        String baseFile =
                FortifyTools.getRuntimeDirectory() + '/' + CONFIGURATION + '/'
                        + STORAGE_DIR;
        File file = new File(baseFile);
        // The storage-directory and read-only arrays are matched by index; false lets the registry
        // write its cache there.
        File[] registryFiles = { file };
        boolean[] readOnlyFiles = { false };
        RegistryStrategy registryStrategy = new ModuleRegistryStrategy(registryFiles,
                readOnlyFiles);
        try {
            try {
                defaultRegistry =
                        RegistryFactory.createRegistry(registryStrategy, null, null);
            } catch (Exception ex) {
                // Wrapping every failure in ImapClientException sends it to the single recovery
                // handler below.
                throw new ImapClientException(ex);
            }
        } /** 当运行态注册机制出现问题的时候，删除配置注册机制后重新创建 */
        catch (ImapClientException ex) {
            // ModuleRegistryStrategy rereads the cacheUse system property on each call, so
            // recovery runs only when that property reads as true.
            boolean isCacheuse = registryStrategy.cacheUse();
            if (isCacheuse) {
                // 直接清空.打开一个已存在的注册机制主要是打开registry.dat，注册机制存在错误，导致了其他的问题
                if (!CommonUtil.deleteDir(file)) {
                    LOGGER.error(ex.getMessage(), ex);
                    // cache could not be deleted, so recreate the registry without using it
                    CommonUtil.setSystemProperty(
                            "ExtesionRegistry.cacheUse", "false");
                    // Because cacheUse is read live from the system property, this registry is
                    // built without the cache. The property is then restored to "true", the only
                    // value that leads into this branch.
                    defaultRegistry =
                            RegistryFactory.createRegistry(registryStrategy, null, null);
                    CommonUtil
                            .setSystemProperty(
                                    "ExtesionRegistry.cacheUse",
                                    "true");
                    LOGGER.error("registry recreated");
                } else {
                    // The cache directory was deleted, so this retry starts from an empty cache;
                    // an exception here is not caught by this method.
                    defaultRegistry =
                            RegistryFactory.createRegistry(registryStrategy, null, null);
                }
            } else {
                // When the cache is off, the failure is logged and no registry is published.
                LOGGER.error("Exception while creating the registry isCacheuse = "
                        + isCacheuse, ex);
                // Returning skips publishing, so defaultRegistry keeps its earlier value, normally
                // null, and stop then does nothing.
                return;
            }

        }
        // set up the registry provider.
        RegistryProvider.setRegistry(defaultRegistry);
        // Tracing runs only when the registry debug system property reads as true.
        if (Boolean.TRUE.equals(registryStrategy.debug())) {
            String[] nameSpaces = defaultRegistry.getNamespaces();
            for (String nameSpace : nameSpaces) {
                debug(nameSpace);
            }
        }
    }

    /**
     * Registry module的停止函数，停止则释放监听Registry.
     */
    @Override
    public void stop() {
        // Null is passed as the token because the registry was created with a null master token.
        if (null != defaultRegistry) {
            defaultRegistry.stop(null);
        }
    }

    /**
     * 打印输出接口信息
     * 
     * @param name
     *            名称
     */
    private void debug(final String name) {
        HierarchyTracer tracer = new HierarchyTracer("\t");
        tracer.out("<Plugin.xml: " + name + '>');
        IExtensionPoint[] extensionPoints = defaultRegistry.getExtensionPoints(name);
        for (IExtensionPoint point : extensionPoints) {
            // For one point with one extension, the point header is logged at one tab. Its fields
            // and "<Extensions: >" are at two, and "<", id, Contributor and "/>" at three. Then
            // "</Extensions:>" is at two, and the point's closing line is back at one.
            tracer.pushOut("<ExtesionPoint: " + point.getSimpleIdentifier() + '>');
            tracer.pushOut("NamespaceIdentifier = " + point.getNamespaceIdentifier());
            tracer.out("SimpleIdentifier = " + point.getSimpleIdentifier());
            tracer.out("SchemaReference = " + point.getSchemaReference());
            tracer.out("<Extensions: >");
            IExtension[] extensions = point.getExtensions();
            for (IExtension extension : extensions) {
                tracer.pushOut("<");
                tracer.out("id = " + extension.getSimpleIdentifier());
                tracer.out("Contributor = " + extension.getContributor().getName());
                tracer.popOut("/>");
            }
            tracer.popOut("</Extensions:>");
            tracer.popOut("</ExtesionPoint:  " + point.getSimpleIdentifier() + '>');
        }
        IExtension[] extensions = defaultRegistry.getExtensions(name);
        tracer.pushOut("<Extensions: " + name + '>');
        for (IExtension extension : extensions) {
            // Each extension pushes twice and pops twice, so its first and last lines share a
            // depth and the loop ends at the depth it started.
            tracer.pushOut('<' + extension.getSimpleIdentifier());
            tracer.pushOut("id = " + extension.getSimpleIdentifier());
            tracer.popOut("Contributor = " + extension.getContributor().getName());
            tracer.popOut('<' + extension.getSimpleIdentifier());
        }
        tracer.popOut("</Extensions: " + name + '>');

        tracer.out("</Plugin.xml: " + name + '>');
    }

}
