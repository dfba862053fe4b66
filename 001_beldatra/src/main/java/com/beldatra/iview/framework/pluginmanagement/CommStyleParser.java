package com.beldatra.iview.framework.pluginmanagement;

import com.beldatra.iview.commstyle.commini.CommStyleInfo;

import java.io.IOException;

/**
 * Contains methods which are used by applet to read commStye-plugin.xml configuration files.
 * Also contains methods which are used by server to read from and write to commStyle-plugin.xml and 
 * customized configuration files.
 */
public interface CommStyleParser extends CommStyleReader {
	/**
	 * Write the customized configuration file in the client to server
	 * 
	 * @param info
	 *            CommStyleInfo object
	 * @throws IOException
	 *             IO exception
	 */
	void writeToUser(CommStyleInfo info) throws IOException;

	/**
	 * Write the customized configuration file in the client to server
	 * 
	 * @param info
	 *            CommStyleInfo object
	 * @throws IOException
	 *             IO exception
	 */
	void writeToAllUsers(CommStyleInfo info) throws IOException;
}
