package com.beldatra.iview.framework.pluginmanagement;

import java.util.ResourceBundle;

import javax.swing.Icon;

/**
 *
 * This interface is used for reading resource file. The user of this interface
 * will use this for reading resource file inside a jar, zip or normal
 * directory.
 * 
 *
 */
public interface Resource extends ReadStrategy {

	/**
	 * This method is used for getting the resource bundle from xml resource
	 * file.
	 */
	ResourceBundle getResourceBundleFromXmlFile(String baseName);

	/*
	 * This method is used for getting the resource bundle from a property
	 * resource file.
	 */
	ResourceBundle getResourceBundleFromPropertyFile(String baseName);

	/**
	 * This method is used for getting the Icon from icon folder.
	 */
	Icon getIcon(String iconName);

}
