package com.beldatra.iview.commstyle.utils;

import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.framework.pluginmanagement.PluginUtil;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.io.File;
import java.io.FileFilter;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Merges the style files of one plugin into the users' copies during a client
 * update: each user's old copy is carried into the new working directory, then
 * the plugin's new default style is merged into it with the user's values kept.
 */
public class PluginMergeHandler {

	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(PluginMergeHandler.class, "IVIEW");

	/**
	 * Default style folder inside a plugin (directory or jar).
	 */
	private static final String PLUGIN_DEFAULT_STYLE_PATH = "style/conf/";

	/**
	 * Integrate style folder inside a plugin (directory or jar).
	 */
	private static final String PLUGIN_INTEGRATE_STYLE_PATH = "style/integrate/";

	/**
	 * Accepts only directories, i.e. the per-user folders such as 000001/.
	 */
	private static FileFilter pathFilter = new FileFilter() {
		@Override
		public boolean accept(File pathname) {
			return pathname.isDirectory();
		}
	};

	/**
	 * Plugin folder or jar name, as found under the plugins directory.
	 */
	private String pluginId = null;

	/**
	 * Construct a merge handler for one plugin.
	 * 
	 * @param pluginId
	 *            plugin folder or jar name, like 'topo' or 'topo.jar'.
	 */
	public PluginMergeHandler(String pluginId) {
		this.pluginId = pluginId;
	}

	/**
	 * Merge a default style file of the plugin into each user's copy, like
	 * style/users/000001/conf/pluginId/perspective.xml.
	 * 
	 * @param file
	 *            file name, like 'perspective.xml'.
	 */
	public void mergeToUser(String file) {
		// For pluginId 'topo' and 'perspective.xml' the user path is 'conf/topo/perspective.xml'
		// and the plugin path is 'style/conf/perspective.xml'.
		mergeToEachUser("conf/" + pluginId + '/' + file, PLUGIN_DEFAULT_STYLE_PATH + file);
	}

	/**
	 * Merge an integrate style file of the plugin into each user's copy, like
	 * style/users/000001/integrate/complex/pluginId/toolbar.xml.
	 * 
	 * @param file
	 *            file name, like 'toolbar.xml'.
	 * @param complexOrSingle
	 *            integrate mode, 'complex' or 'single'.
	 */
	public void mergeToUser(String file, String complexOrSingle) {
		// For pluginId 'topo', 'complex' and 'toolbar.xml' the user path is
		// 'integrate/complex/topo/toolbar.xml' and the plugin path is
		// 'style/integrate/complex/toolbar.xml'.
		mergeToEachUser("integrate/" + complexOrSingle + '/' + pluginId + '/' + file,
				PLUGIN_INTEGRATE_STYLE_PATH + complexOrSingle + '/' + file);
	}

	/**
	 * For each user of the old working directory that has the file: old user
	 * copy -> new user copy, then plugin default -> new user copy (user first).
	 */
	private void mergeToEachUser(String userRelFile, String pluginRelFile) {
		// listFiles gives null when the old user folder is missing or unreadable; only subfolders
		// count as users, so plain files there are ignored.
		File[] users = CommonUtil.getAbsoluteFile(MergeUtil._oldUserAbsDir).listFiles(pathFilter);
		if (null == users || users.length == 0) {
			return;
		}

		String userName = null;
		String oldUserStyleFile = null;
		String newUserStyleFile = null;
		for (File user : users) {
			// The trailing slash lets the user folder join userRelFile directly, e.g. '000001/' +
			// 'conf/topo/perspective.xml'.
			userName = user.getName() + '/';
			oldUserStyleFile = MergeUtil._oldUserAbsDir + userName + userRelFile;
			newUserStyleFile = MergeUtil._newUserAbsDir + userName + userRelFile;

			// Users without the file in the old tree are skipped.
			if (!CommonUtil.getAbsoluteFile(oldUserStyleFile).exists()) {
				continue;
			}

			// If the new tree already has the file, the old copy is merged into it. Otherwise it
			// is copied over. A failed copy skips this user, because there would be no file to
			// merge the default into.
			if (CommonUtil.getAbsoluteFile(newUserStyleFile).exists()) {
				MergeUtil.merge(oldUserStyleFile, newUserStyleFile, true);
			} else if (!MergeUtil.copyFile(CommonUtil.getAbsoluteFile(oldUserStyleFile).getPath(),
					CommonUtil.getAbsoluteFile(newUserStyleFile).getPath(), false)) {
				LOGGER.trace("####Can't copy " + oldUserStyleFile + " to " + newUserStyleFile);
				continue;
			}

			// Read for each user, since merging hands the default's entries to the target.
			CommStyleInfo defaultInfo = getPluginStyleInfo(pluginRelFile);
			if (null == defaultInfo) {
				continue;
			}
			// Reads the new user copy, which now carries the user's old values, so the default is
			// merged on top of them.
			CommStyleInfo userInfo = CommStyleManager.getInstance().getAbsCommStyleFile(newUserStyleFile);
			if (null == userInfo) {
				LOGGER.trace("####Can't get file from " + newUserStyleFile);
				continue;
			}
			MergeUtil.merge(defaultInfo, userInfo, false);
			// Written back to the same file it was read from.
			userInfo.writeStyle(userInfo.getFileName(), false);
		}
	}

	/**
	 * Read a style file of the plugin in the new working directory.
	 * 
	 * @param pluginRelFile
	 *            path inside the plugin, like 'style/conf/perspective.xml'.
	 * @return the style, or null if the plugin or the file is missing.
	 */
	private CommStyleInfo getPluginStyleInfo(String pluginRelFile) {
		// The default is taken from the plugin in the new working directory, i.e. the version
		// being installed.
		File pluginFile = CommonUtil.getAbsoluteFile(UpdateTool.getNewWorkingDir() + "plugins/" + pluginId);
		if (!pluginFile.exists()) {
			LOGGER.trace("####Plugin not found in new working directory: " + pluginId);
			return null;
		}

		URL url = null;
		try {
			// For a jar plugin only the entry URL is built and its existence is not checked here.
			// For a folder plugin a missing file returns null at once.
			if (PluginUtil.isPluginJar(pluginId)) {
				url = PluginUtil.jarPathToJarURL(pluginFile.toURI().toURL().toString(), pluginRelFile);
			} else {
				File file = new File(pluginFile, pluginRelFile);
				if (!file.exists()) {
					return null;
				}
				url = file.toURI().toURL();
			}
		} catch (MalformedURLException e) {
			LOGGER.trace("MalformedURLException for plugin :" + pluginId);
			return null;
		}
		if (null == url) {
			return null;
		}
		return CommStyleManager.getInstance().getStyleInfoFromURLNoCache(url);
	}
}
