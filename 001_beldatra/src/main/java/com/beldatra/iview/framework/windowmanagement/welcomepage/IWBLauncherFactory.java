/*
 * Supplies the welcome page's launcher and menu strategies, taking each from the first extension
 * registered at its extension point. When the registry, point, extension or class cannot be had,
 * it falls back to IWBLauncherImpl or IWBMenuImpl. The launcher is cached in extInstance after the
 * first lookup, whether that lookup found a contribution or fell back, while every getIWBMenu call
 * queries the registry again and overwrites menuExtInstance. The extensionExist and menuExtExist
 * flags record whether a contributed class was really created; they become true only on success,
 * and nothing in this class resets them. forceLoadExtensions repeats the launcher lookup after a
 * fallback so that a contribution found later replaces the default instance.
 */
package com.beldatra.iview.framework.windowmanagement.welcomepage;

import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.registry.RegistryProvider;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;

public final class IWBLauncherFactory
{
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(IWBLauncherFactory.class, "IVIEW");
    private static final String EXTENSION_ID = "com.iview.welcomepage.iwblauncher";
    private static final String MENU_EXTENSION_ID = "com.iview.welcomepage.iwbmenu";
    /**
     * Set true only inside getExtension once a contributed launcher has been created; nothing in
     * this class sets it back to false.
     */
    private static boolean extensionExist = false;
    private static boolean menuExtExist = false;
    /**
     * Null until getIWBLauncher or forceLoadExtensions first runs; both leave it non-null
     * afterwards.
     */
    private static IWBLauncher extInstance = null;
    private static IWBMenu menuExtInstance = null;

    public static IWBLauncher getIWBLauncher()
    {
        if (null == extInstance)
        {
            try
            {
                // Any failure in the lookup is rewrapped and caught just below, so it is logged
                // rather than propagated. This includes a ClassCastException when the contributed
                // class does not implement IWBLauncher.
                try
                {
                    extInstance = getExtension();
                }
                catch (Exception ex)
                {
                    throw new ImapClientException(ex.getMessage());
                }
            }
            catch (ImapClientException ex)
            {
                LOGGER.error("Extensions are not available.");
            }
            // Reached both when the lookup returned null and when it threw; the default keeps
            // callers from ever receiving null.
            if (null == extInstance)
            {
                extInstance = new IWBLauncherImpl();
            }
        }
        return extInstance;
    }

    /**
     * Walks registry, extension point and extension list, returning null at the first missing
     * level. Only extensions[0] is read, so other contributions to the point are ignored. Within
     * it, the first configuration element whose 'class' attribute yields a non-null object wins.
     */
    private static IWBLauncher getExtension()
    {
        IExtensionRegistry registry = RegistryProvider.getRegistry();
        if (null == registry)
        {
            return null;
        }
        IExtensionPoint extensionPoint = registry.getExtensionPoint(EXTENSION_ID);
        if (null == extensionPoint)
        {
            return null;
        }
        IExtension[] extensions = extensionPoint.getExtensions();
        if (null == extensions || extensions.length < 1)
        {
            return null;
        }
        IWBLauncher extensionReference = null;
        try
        {
            for (IConfigurationElement config : extensions[0].getConfigurationElements())
            {
                extensionReference = (IWBLauncher) config.createExecutableExtension("class");
                if (null != extensionReference)
                {
                    extensionExist = true;
                    return extensionReference;
                }
            }
        }
        catch (CoreException e)
        {
            // A CoreException is logged at trace level only. By then every earlier element gave
            // null, so null is returned and the caller falls back to the default.
            LOGGER.trace(e.getMessage(), e);
        }
        return extensionReference;
    }

    
    /**
     * Unlike getIWBLauncher, this looks the menu up again on every call. A lookup that returns
     * null yields a fresh default, while one that throws keeps the previous instance, or the
     * default when there was none.
     */
    public static IWBMenu getIWBMenu()
    {
        try
        {
            try
            {

                LOGGER.debug("Starting to get extension");
                menuExtInstance = getMenuExtension();
            }
            catch (Exception e)
            {
                throw new ImapClientException(e.getMessage());
            }
        }
        catch (ImapClientException e)
        {
            LOGGER.error("Extensions are not available.");
        }
        if (null == menuExtInstance)
        {
            menuExtInstance = new IWBMenuImpl();
        }
        return menuExtInstance;
    }

    private static IWBMenu getMenuExtension()
    {
        IExtensionRegistry registry = RegistryProvider.getRegistry();
        LOGGER.debug("Registery is " + registry);
        if (null == registry)
        {
            return null;
        }
        IExtensionPoint extensionPoint = registry.getExtensionPoint(MENU_EXTENSION_ID);
        LOGGER.debug("Extension ID is" + MENU_EXTENSION_ID);
        LOGGER.debug("Extension point is" + extensionPoint);
        if (null == extensionPoint)
        {
            return null;
        }
        // Lookups on the same extension point object are serialized, so concurrent callers do not
        // read its extensions at the same time.
        synchronized (extensionPoint)
        {
            IExtension[] extensions = extensionPoint.getExtensions();
            LOGGER.debug("Extensions are " + extensions);
            if (null == extensions || extensions.length < 1)
            {
                if (null != extensions)
                {
                    LOGGER.debug("Extension length is " + extensions.length);
                }
                else
                {
                    LOGGER.debug("Extensions are null");
                }
                return null;
            }
            IWBMenu extensionReference = null;
            try
            {

                // As for the launcher, only the first extension is read, and the loop stops at the
                // first element that creates a non-null IWBMenu.
                for (IConfigurationElement config : extensions[0].getConfigurationElements())
                {
                    extensionReference = (IWBMenu) config.createExecutableExtension("class");
                    LOGGER.debug("Extension reference are " + extensionReference);
                    if (null != extensionReference)
                    {
                        menuExtExist = true;
                        break;
                    }
                }
            }
            catch (CoreException e)
            {
                LOGGER.debug(e.getMessage(), e);
            }
            LOGGER.debug("returning extension " + extensionReference);
            return extensionReference;
        }

    }
    
    /**
     * Runs the launcher lookup only if it has not happened yet; once extInstance is set, later
     * calls just read the flag.
     */
    static boolean isExtensionExist()
    {
        if (null == extInstance)
        {
            getIWBLauncher();
        }
        return extensionExist;
    }

    static boolean isMenuExtensionExist()
    {
    	LOGGER.debug("Getting extension point");
    	
    	// While no contributed menu has been found, each call retries the full lookup; after one
    	// succeeds the flag stays true and no lookup happens here.
    	if(false == menuExtExist)
    	{
    		getIWBMenu();
    	}
    	LOGGER.debug("Extension exists :" + menuExtExist);
        return menuExtExist;
    }

    /**
     * Returns true only when this call found a contributed launcher and installed it in
     * extInstance. It returns false at once when one was found earlier, and otherwise returns
     * false after making sure some instance exists.
     */
    static boolean forceLoadExtensions()
    {
        if (extensionExist)
        {
            return false;
        }
        IWBLauncher launcher = null;
        try
        {
            try
            {
                launcher = getExtension();
            }
            catch (Exception ex)
            {
                throw new ImapClientException(ex.getMessage());
            }
        }
        catch (ImapClientException ex)
        {
            LOGGER.error("Extensions are not available.");
        }
        if (null == launcher)
        {
            // An existing instance is kept rather than replaced by a fresh default.
            if (null == extInstance)
            {
                extInstance = new IWBLauncherImpl();
            }
            return false;
        }
        extInstance = launcher;
        return true;
    }

}
