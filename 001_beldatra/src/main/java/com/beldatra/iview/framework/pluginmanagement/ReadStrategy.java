package com.beldatra.iview.framework.pluginmanagement;

import java.net.URL;
import java.util.Iterator;

/**
 *
 * This interface is used for reading inside the jar file which could be either
 * plugin jar or iView jar.
 * 
 *
 */
public interface ReadStrategy {
	/**
	 * 
	 * This method check the entry inside jar file which is added by the plugin
	 * or iView.
	 * 
	 * @param entryName
	 *            Name of the file inside the jar.
	 * @return URL of the entry inside jar.
	 */
	URL getEntry(String entryName);

	/**
	 * 
	 * This method check the entries inside jar file which are added by the
	 * plugin or iView.
	 * 
	 * @param entryName
	 *            Name pattern of the file inside the jar.
	 * @return URLs of the matching entries inside jar.
	 */
	Iterator<URL> getEntryList(String entryName);
}
