package com.beldatra.iview.framework.pluginmanagement;

import com.beldatra.iview.framework.modulemanagement.ModuleInformation;

import java.io.Serializable;
import java.net.URL;

import javax.swing.Icon;

/**
 * This interface contains attributes and methods for plugins
 *
 */
public interface Plugin extends Serializable{
	/**
	 * returns module id. 
	 * @return id
	 */
	String getId();
	/**
	 * returns plugin name. 
	 * @return plugin name
	 */
	String getPluginName();
	
	/**
	 * returns plugin URL
	 * @return URL
	 */
	URL getURL();

	/**
	 * returns module information
	 * @return module Infomation
	 */
	ModuleInformation getModuleInfomation();

	/**
	 * Write data associated with this plugin.
	 * @param key object key
	 * @param value object information
	 */
	void putPluginProperty(String key, Object value);

	/**
	 * Get details of specified property.
	 * @param key Property key string.
	 * @return property information
	 */
	Object getPluginProperty(String key);

	/**
	 *Get the resource object of this plugin.
	 * @return resource object
	 */
	Resource getResource();
	
	/**
	 * Get CommStyleParser.
	 * @return CommStyleParser object
	 */
	CommStyleParser getCommStyleParser();
	
	/**
	 * Get IntegrateCommStyleReader.
	 * @return IntegrateCommStyleReader object
	 */
	CommStyleParser getIntegrateCommStyleReader();
	
	/**
	 * @param entryName entry name
	 * @return The corresponding URL for this entry in the plugin.
	 */
	URL getEntry(String entryName);
	
	/**
	 * @param className class name
	 * @return Return the corresponding class object from the plugin
	 * @throws ClassNotFoundException class not found exception
	 */
	Class loadClass(String className) throws ClassNotFoundException;
	
	/**
	 * Get the icon according key
	 * @param key the icon key
	 * @return the Icon
	 */
	public Icon getConfIcon(String key);
}
