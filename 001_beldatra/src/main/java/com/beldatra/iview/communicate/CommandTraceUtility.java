/*
 * Keeps a shared static table that maps each command code to its trace information: a module id
 * and a description. loadCommands fills the table from ext-path configuration files and then from
 * the startup plugins. getCommandInfo reads the table, and clearAllTraceInfos empties it.
 */
package com.beldatra.iview.communicate;

import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.framework.Main;
import com.beldatra.iview.framework.pluginmanagement.Plugin;
import com.beldatra.iview.framework.pluginmanagement.PluginManager;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.util.CommonUtil;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * This class contains utility functions for <code>Command Trace Information</code>, such as
 * get CommandTraceInfos and clear TraceInfos.
 */

public class CommandTraceUtility {
	
	/**
	 * Keyed by command code; a later put for the same code replaces the earlier entry rather than
	 * merging it.
	 */
	private static ConcurrentHashMap<Integer, CommandTraceInfo> traceInfos = new ConcurrentHashMap<Integer, CommandTraceInfo>();
	
	/**
	 * Load command traces from {ext} and plugins.
	 * If a command is contained in more than one config files,
	 * the one read last is kept.
	 */
	public static void loadCommands() {
		// Ext files are read before plugin files, so a code defined in both ends up with the
		// plugin's module id and description.
		loadCommandsFromExt();
		loadPluginCommands();
	}
	
	/**
	 * Get trace information of a command.
	 * @param cmdcode
	 *        <code>int</code>, a <code>Command Code</code>.
	 * @return
	 *        <code>CommandTraceInfo</code>, the corresponding command information.
	 */
	public static CommandTraceInfo getCommandInfo(final int cmdcode) {
		// Returns null for a code that no loaded file defined, or for any code after a clear.
		return traceInfos.get(cmdcode);
	}
	
	private static void loadCommandsFromExt() {
		String[] resultantExtPaths = new String[16];
		// In app style, the paths are replaced only when no productlib folder exists under the
		// working directory.
		if (FrameworkCommandProcessor.getInstance().isAppStyle()) {
            File prodctlibFolder = new File(CommonUtil.getSystemProperty("user.dir") + "/productlib");
            if (false == prodctlibFolder.exists()) {
            	resultantExtPaths = FrameworkCommandProcessor.getInstance().getExtPathsFromProductAndDefault();
            }
        } else {
        	resultantExtPaths = Main.extPaths;
        }
		resultantExtPaths = FrameworkCommandProcessor.getInstance().getFilteredExtPaths(resultantExtPaths);
		String commandPath = "/CommandCodesTrace";
		// The filter may return null, in which case nothing is loaded from ext paths.
		if (null != resultantExtPaths) {
			CommStyleInfo info = null;
			for (int i = 0; i < resultantExtPaths.length; i++) {
				// For an ext path "abc" this requests "conf/abc/CommandCodesTrace".
				info = CommStyleManager.getInstance().getCommonStyleFile("conf/" + resultantExtPaths[i] + commandPath, false);
				readAndStoreData(info);
			}
		}
	}
	
	private static void readAndStoreData(final CommStyleInfo info) {
		if (null == info) {
			return;
		}
		// Only the first area's CommandInfo container is read; a file without one adds nothing.
		DescContainer descContainer = info.getAreaDescContainer(0).
				getDescContainer("CommandInfo");
		if (null == descContainer) {
			return;
		}
		CommandTraceInfo cmdInfo = null;
		int count = descContainer.getDescContainerCount();
		DescContainer cmdCodeDesc = null;
		int code = -1;
		String moduleId = "";
		String descr = "";
		for (int j = 0; j < count; j++) {
			cmdCodeDesc = descContainer.getDescContainer(j);
			if (null != cmdCodeDesc) {
				try {
					// Entry names must be plain decimal codes; a name like "0x10" fails parseInt
					// and the entry is skipped.
					code = Integer.parseInt(cmdCodeDesc.getDescName());
				} catch (NumberFormatException ex) {
					continue;
				}
				moduleId = cmdCodeDesc.getParasItemValue("moduleID");
				descr = cmdCodeDesc.getParasItemValue("description");
				// Missing values become empty strings, so CommandTraceInfo is never built with
				// null text.
				if (null == moduleId) {
					moduleId = "";
				}
				if (null == descr) {
					descr = "";
				}
				// A 200-character description keeps only characters 0 to 149.
				if (descr.length() > 150) {
					descr = descr.substring(0, 150);
				}
				cmdInfo = new CommandTraceInfo(code, moduleId, descr);
				traceInfos.put(code, cmdInfo);
			}
		}
	}
	
	private static void loadPluginCommands() {
		List<Plugin> plugins = null;
		if (FrameworkCommandProcessor.getInstance().isAppStyle()) {
			plugins = PluginManager.getInstance().getStartupPluginList(null);
		} else {
			plugins = PluginManager.getInstance().getStartupPluginList();
		}
		if (null != plugins) {
			Plugin plugin = null;
			CommStyleInfo commStyleInfo = null;
			Iterator<Plugin> iterator = plugins.iterator();
			
			while (iterator.hasNext()) {
				plugin = iterator.next();
				// Plugins whose module states fail this check contribute no commands.
				if (false == FrameworkUtilities.isInState(plugin.getModuleInfomation().getStates())) {
					continue;
				}
				commStyleInfo = plugin.getCommStyleParser().
						getCommStyleInfo("CommandCodesTrace.xml");
				readAndStoreData(commStyleInfo);
			}
		}
	}
	
	/**
	 * Clear all the <code>Command Trace Information</code>.
	 */
	public static void clearAllTraceInfos() {
		// Until loadCommands runs again, every lookup returns null.
		traceInfos.clear();
	}
}
