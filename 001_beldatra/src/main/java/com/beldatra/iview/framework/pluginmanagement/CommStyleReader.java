package com.beldatra.iview.framework.pluginmanagement;

import com.beldatra.iview.commstyle.commini.CommStyleInfo;

/**
 * Consist of read strategies meta data which include configuration files of only commStyle
 */
public interface CommStyleReader extends ReadStrategy {
	/**
	 * Read the configuration file commStyle-plugin.xml from product style directory 
	 * 
	 * @param relatFileName
	 *            relative file name
	 * @return CommStyleInfo object
	 */
	public CommStyleInfo getCommStyleInfo(String relatFileName);
	
	/**
	 * Get the customized user configuration file corresponding to commStyle
	 * 
	 * @param relatFileName
	 *            relative file name
	 * @return CommStyleInfo object
	 */
	CommStyleInfo getUserCommStyleInfo(String relatFileName);

	/**
	 * Get the customized world configuration file corresponding to commStyle
	 * 
	 * @param relatFileName
	 *            relative file name
	 * @return CommStyleInfo object
	 */
	CommStyleInfo getAllUserCommStyleInfo(String relatFileName);
}
