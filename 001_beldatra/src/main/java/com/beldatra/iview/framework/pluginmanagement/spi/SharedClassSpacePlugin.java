package com.beldatra.iview.framework.pluginmanagement.spi;

import com.beldatra.iview.framework.pluginmanagement.DuplicateModuleLoadException;
import com.beldatra.iview.framework.pluginmanagement.InvalidPluginException;
import com.beldatra.iview.util.ReflectionUtilities;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Plugin that finds its classes in the client class space.
 * 
 */
public class SharedClassSpacePlugin extends AbstractPlugin {

	private static final long serialVersionUID = 1L;

	/**
	 * This method is responsible to create instance of this type of plugin.
	 * 
	 * @param pluginURL
	 *            the jarfile name of plugin in form of URL
	 * @exception MalformedURLException
	 * @exception InvalidPluginException
	 * @exception DuplicateModuleLoadException
	 */
	public SharedClassSpacePlugin(final URL pluginURL)
			throws MalformedURLException, InvalidPluginException,
			DuplicateModuleLoadException {
		super(pluginURL);
	}

	/**
	 * Loads class named by the parameter <b>className</b>. The class specified
	 * by className will be loaded from the client class space.
	 * 
	 * @param className
	 *            fully qualified name of the class that is to be loaded
	 * @return the class object
	 * @throws ClassNotFoundException
	 *             If the class does not exist
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Class loadClass(final String className)
			throws ClassNotFoundException {

		// No per-plugin class loader is used, so classes with the same name in different shared
		// plugins resolve to the same client class.
		return ReflectionUtilities.forName(className);
	}
}
