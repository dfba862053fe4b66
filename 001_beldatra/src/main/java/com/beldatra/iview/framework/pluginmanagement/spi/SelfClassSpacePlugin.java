package com.beldatra.iview.framework.pluginmanagement.spi;

import com.beldatra.iview.framework.pluginmanagement.DuplicateModuleLoadException;
import com.beldatra.iview.framework.pluginmanagement.InvalidPluginException;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.net.MalformedURLException;
import java.net.URL;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleException;

/**
 * Plugin whose classes are loaded from its own OSGi bundle.
 * 
 */
public class SelfClassSpacePlugin extends AbstractPlugin {
	private static final long serialVersionUID = 1067038102435118985L;

	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(
            SelfClassSpacePlugin.class, "IVIEW"); // LoggerType = IVIEW

    /**
     * Transient, so after deserialization the bundle is null until setURL installs it again.
     */
    private transient Bundle bundle = null;

	/**
	 * This method is responsible to create instance of this type of plugin
	 * and installs the plugin as a bundle.
	 * 
	 * @param pluginURL
	 *            the jarfile name of plugin in form of URL
	 * @exception MalformedURLException
	 * @exception InvalidPluginException
	 * @exception DuplicateModuleLoadException
	 */
	public SelfClassSpacePlugin(final URL pluginURL)
			throws MalformedURLException, InvalidPluginException,
			DuplicateModuleLoadException {
		super(pluginURL);
	    try {
            // An install failure is only traced, leaving bundle null, and loadClass will then
            // throw ClassNotFoundException.
            this.bundle = OSGIUtil.installBundle(pluginURL.toString());
        } catch (BundleException e) {
            LOGGER.trace("Exception in SelfClassSpacePlugin " + e.getMessage());
        }
		
	}

	/**
	 * Loads class named by the parameter <b>className</b>. The class specified
	 * by className will be loaded from the bundle of the plugin.
	 * 
	 * @param className
	 *            fully qualified name of the class that is to be loaded
	 * @return the class object
	 * @throws ClassNotFoundException
	 *             If the class can not be found in the bundle
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Class loadClass(final String className)
			throws ClassNotFoundException {
		// Classes come only from this plugin's bundle, not from the client class path.
		if (bundle == null) {
			throw new ClassNotFoundException(className);
		}
		return bundle.loadClass(className);

	}

	/**
	 * This type of plugin uses its own class space.
	 * 
	 * @see com.beldatra.iview.framework.pluginmanagement.spi.AbstractPlugin#isSelfClass()
	 */
	@Override
	public boolean isSelfClass() {
		return true;
	}
	
	 @Override
	    public void setURL(final URL url) {
	        super.setURL(url);
	        try {
                // Changing the URL reinstalls the bundle from the new location; on failure the
                // previous bundle reference is kept.
                bundle = OSGIUtil.installBundle(url.toString());
            } catch (BundleException e) {
                LOGGER.trace("Exception in SelfClassSpacePlugin " + e.getMessage());
            }
	    }
}
