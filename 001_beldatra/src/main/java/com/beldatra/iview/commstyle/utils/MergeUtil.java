package com.beldatra.iview.commstyle.utils;

import com.beldatra.iview.commstyle.commini.AreaDescContainer;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.commini.xmlbind.PARA;
import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.FortifyTools;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.HashSet;
import java.util.Set;

public class MergeUtil {

	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(MergeUtil.class, "IVIEW");

	private static final String PARAM_OPERATION = "operation";

	private static final String OPERATION_DELETE = "delete";

	private static final String OPERATION_ADD = "add";

	/**
	 * These directories are built once, when the class loads, from UpdateTool's old and new
	 * working directories, so both must be known before MergeUtil is first touched.
	 */
	private static String oldDefaultStyleAbsDir = UpdateTool.getOldWorkingDir()
			+ "style/defaultstyle/";

	private static String newDefaultStyleAbsDir = UpdateTool.getNewWorkingDir()
			+ "style/defaultstyle/";

	private static String newProductStyleAbsDir = UpdateTool.getNewWorkingDir()
			+ "style/productstyle/";

	public static final String _newUserAbsDir = UpdateTool.getNewWorkingDir()
			+ "style/users/";
	private static String newUserSettingsAbsDir = UpdateTool.getNewWorkingDir()
			+ "style/usersettings/";
	private static final String TYPE_REPLACED = "replaced";
	private static final String TYPE_RESERVED = "reserved";

	public static final String _oldUserAbsDir = UpdateTool.getOldWorkingDir()
			+ "style/users/";
	public static final String _oldAllUserAbsDir = UpdateTool
			.getOldWorkingDir() + "style/all users/";
	public static final String _newAllUserAbsDir = UpdateTool
			.getNewWorkingDir() + "style/all users/";

	/**
	 * Accepts only directories; used to list the per-user folders such as 000001/ and 000002/.
	 */
	private static FileFilter pathFilter = new FileFilter() {
		@Override
		public boolean accept(File pathname) {
			if (pathname.isDirectory()) {
				return true;
			}
			return false;
		}
	};

	/**
	 * Accepts only regular files ending in ".xml"; subdirectories are ignored.
	 */
	private static FileFilter xmlFilter = new FileFilter() {
		@Override
		public boolean accept(File pathname) {
			if (pathname.isFile() && pathname.getName().endsWith(".xml")) {
				return true;
			}
			return false;
		}
	};

	/**
	 * merge old default style file into new default style file.
	 * 
	 * @param oldDefaultStyleFile
	 *            is like 30actualos.xml, use file name instead of path.
	 * @param newDefaultStyleFile
	 *            is like 30actualos.xml, use file name instead of path.
	 */
	public static void mergeToDefaultFile(String oldDefaultStyleFile,
			String newDefaultStyleFile) {
		String oldDefaultStyleFilePath = oldDefaultStyleAbsDir
				+ oldDefaultStyleFile;
		String newDefaultStyleFilePath = newDefaultStyleAbsDir
				+ newDefaultStyleFile;
		merge(oldDefaultStyleFilePath, newDefaultStyleFilePath, true, true);
	}

	/**
	 * merge the xml files of an old default style directory into the files
	 * of the same name in the new default style directory.
	 * 
	 * @param oldDefaultStyleDir
	 *            directory relative to the old default style directory.
	 * @param newDefaultStyleDir
	 *            directory relative to the new default style directory.
	 */
	public static void mergeToDefaultDir(String oldDefaultStyleDir,
			String newDefaultStyleDir) {
		// Both arguments are appended directly, so a directory argument must end with '/' for the
		// file names added later to form valid paths.
		String oldDefaultStyleDirPath = oldDefaultStyleAbsDir + oldDefaultStyleDir;
		String newDefaultStyleDirPath = newDefaultStyleAbsDir + newDefaultStyleDir;

		File[] oldXmlFiles = CommonUtil.getAbsoluteFile(oldDefaultStyleDirPath)
				.listFiles(xmlFilter);
		File[] newXmlFiles = CommonUtil.getAbsoluteFile(newDefaultStyleDirPath)
				.listFiles(xmlFilter);
		// Nothing is merged unless both directories exist and contain XML files; listFiles returns
		// null for a missing directory.
		if (oldXmlFiles == null || oldXmlFiles.length == 0) {
			return;
		}

		if (newXmlFiles == null || newXmlFiles.length == 0) {
			return;
		}

		String oldDefaultStyleFilePath = null;
		String newDefaultStyleFilePath = null;
		// Every old file is compared with every new file by name, and each matching pair is merged
		// with the old default taking priority.
		for (int i = 0; i < oldXmlFiles.length; i++) {
			for (int j = 0; j < newXmlFiles.length; j++) {
				if (ResourceUtil.areEquals(newXmlFiles[j].getName(),
						oldXmlFiles[i].getName())) {
					oldDefaultStyleFilePath = oldDefaultStyleDirPath
							+ oldXmlFiles[i].getName();
					newDefaultStyleFilePath = newDefaultStyleDirPath
							+ newXmlFiles[j].getName();
					merge(oldDefaultStyleFilePath, newDefaultStyleFilePath,
							true, true);
				}
			}
		}
	}

	/**
	 * merge default style file to each users' directory, only one file.
	 * 
	 * @param newStyleFile
	 *            is like 30actualos.xml, or layout/screen9.xml, use relative
	 *            path with respect to working directory.
	 */
	public static void mergeToUserFile(String newStyleFile) {

		// The same style file is pushed into both the users tree and the usersettings tree.
		mergeToUser(_newUserAbsDir, newStyleFile);
		mergeToUser(newUserSettingsAbsDir, newStyleFile);
	}

	/**
	 * merge default style file to the all users' directory, only one file.
	 * 
	 * @param newStyleFile
	 *            is like 30actualos.xml, or layout/screen9.xml, use relative
	 *            path with respect to working directory.
	 */
	public static void mergeToAllUserFile(String newStyleFile) {

		mergeToUser(_newAllUserAbsDir, newStyleFile);

	}

	/**
	 * A missing root directory, or one with no subdirectories, ends the merge quietly.
	 */
	private static void mergeToUser(String userAbsPath, String newStyleFile) {
		File file = CommonUtil.getAbsoluteFile(userAbsPath);
		if (!file.exists()) {
			return;
		}

		File[] paths = file.listFiles(pathFilter);
		if (paths == null || paths.length == 0) {
			return;
		}
		mergeToUser(paths, newStyleFile);
	}

	/**
	 * Merge the directory of default template into each users' directory.
	 * 
	 * like 000001/, 000002/.
	 * 
	 */
	private static void mergeToUser(File[] paths, String newStyleFile) {
		if (paths == null || paths.length == 0) {
			return;
		}

		String userDir = null;
		File confFile = null;
		for (int i = 0; i < paths.length; i++) {
			userDir = filterPath(CommonUtil.getCanonicalizedPath(paths[i]));

			// Folder paths from filterPath always end in '/', so this checks for a trailing
			// "conf/" segment.
			if (!CommonUtil.checkEndsWith(userDir, "conf/")) {
				confFile = CommonUtil
						.getAbsoluteFile(userDir + "conf/");
			} else {
				confFile = CommonUtil.getAbsoluteFile(userDir);
			}

			if (confFile.exists()) {
				mergeToUser(CommonUtil.getAbsoluteFile(userDir), newStyleFile);
			} else {
				mergeToUser(CommonUtil.getAbsoluteFile(userDir).listFiles(),
						newStyleFile);
			}
		}
	}

	/**
	 * merge productstyle and new defaultstyle to each user.
	 * 
	 * @param newStyleFile
	 *            is like 30actualos.xml, use relative path with respect to
	 *            working directory.
	 */
	public static void mergeProductstylAndDefaultStyleToUser(String newStyleFile) {
		// Each user's old file is carried into the new tree first. Product and default styles are
		// then merged on top with the user's values kept, so the user's settings survive the
		// upgrade.
		mergeToEachUser(newStyleFile);
		mergeToUserFile(newStyleFile);
	}

	/**
	 * merge productstyle and new defaultstyle to all users.
	 * 
	 * @param newStyleFile
	 *            is like 30actualos.xml, use relative path with respect to
	 *            working directory.
	 */
	public static void mergeProductstylAndDefaultStyleToAllUser(
			String newStyleFile) {
		// Follows the same order as the per-user variant, but applies it to the single "all users"
		// tree.
		mergeToAllUser(newStyleFile);
		mergeToAllUserFile(newStyleFile);
	}

	/**
	 * merge: product->default->user.
	 * 
	 * merge product and default style directly to user settings directory.
	 * 
	 * @param confFile
	 *            like '/iview/data/style/users/000001/conf/'
	 * @param newStyleFile
	 *            like '30actualos.xml'
	 */
	private static void mergeToUser(File confFile, String newStyleFile) {
		String newDefaultStyleFilePath = newDefaultStyleAbsDir + newStyleFile;
		String newProductStyleFilePath = newProductStyleAbsDir + newStyleFile;

		boolean isProductXmlFileExist = CommonUtil.getAbsoluteFile(
				newProductStyleFilePath).exists();

		// A confFile that does not exist means nothing is written.
		if (confFile.exists()) {
			// When the target is the conf folder itself, the first path segment is dropped, e.g.
			// "conf/general.xml" becomes "general.xml". If there is no '/', indexOf returns -1 and
			// the whole name is kept.
			if (confFile.toString().endsWith("conf")) {
				newStyleFile = newStyleFile.substring(newStyleFile.indexOf('/') + 1);
			}
			String userXmlFile = filterPath(CommonUtil
					.getCanonicalizedPath(confFile)) + newStyleFile;
			// Without a product file, the new default is merged into the user file. The user's
			// values win because isSrcFirst is false.
			if (!isProductXmlFileExist) {
				merge(newDefaultStyleFilePath, userXmlFile, true, false);
			} else {

				// With a product file, its contents are first merged into the default, with the
				// default's values kept. The result is then merged into the user file, again
				// keeping the user's values.
				CommStyleInfo defaultStyleInfo = CommStyleManager.getInstance()
						.getAbsCommStyleFile(newDefaultStyleFilePath);

				CommStyleInfo productStyleInfo = CommStyleManager.getInstance()
						.getAbsCommStyleFile(newProductStyleFilePath);

				// If either style cannot be loaded, this user's file is left untouched.
				if (null != defaultStyleInfo && null != productStyleInfo) {
					CommStyleInfo mergedStyleInfo = merge(defaultStyleInfo,
							productStyleInfo, false);
					merge(mergedStyleInfo, userXmlFile, false);
				}
			}
		}
	}

	/**
	 * merge files to each users' directory, only the files of one directory.
	 * 
	 * @param newStyleDir
	 *            is like conf/welcome/, use relative path with respect to
	 *            working directory.
	 */
	public static void mergeToUserDir(String newStyleDir) {
		String newDefaultStyleDirPath = newDefaultStyleAbsDir + newStyleDir;

		File[] newXmlFiles = CommonUtil.getAbsoluteFile(newDefaultStyleDirPath)
				.listFiles(xmlFilter);
		if (newXmlFiles == null || newXmlFiles.length == 0) {
			return;
		}

		String newStyleFile = null;
		for (int i = 0; i < newXmlFiles.length; i++) {
			// newStyleDir must end with '/' for the file name to be appended correctly, e.g.
			// "conf/welcome/" + "a.xml".
			newStyleFile = newStyleDir + newXmlFiles[i].getName();
			mergeToUserFile(newStyleFile);
		}
	}

	/**
	 * Merge old content into new content from source default content to user
	 * file,the source file will be not changed, the target will be rewritten.
	 * 
	 * @param from
	 *            old default style
	 * @param to
	 *            new user style
	 * @param isSrcFirst
	 *            If source default style file is first set to true. Otherwise,
	 *            target file is first.
	 */
	public static void merge(String from, String to, boolean isSrcFirst) {
		merge(from, to, true, isSrcFirst);
	}

	/**
	 * Merge old content into new content from source default content to user
	 * file,the source file will be not changed, the target will be rewritten.
	 * 
	 * @param from
	 *            old default style
	 * @param to
	 *            new user style
	 * @param isWriteToStyle
	 *            not used, the target is always written
	 * @param isSrcFirst
	 *            If source default style file is first set to true. Otherwise,
	 *            target file is first.
	 * @return always null
	 */
	private static CommStyleInfo merge(String from, String to,
			boolean isWriteToStyle, boolean isSrcFirst) {
		LOGGER.trace("merge from: " + from);
		LOGGER.trace("merge to:   " + to);

		CommStyleInfo fromInfo = CommStyleManager.getInstance()
				.getAbsCommStyleFile(from);
		// A source or target that cannot be loaded, or that has no area descriptions, is skipped
		// without writing anything.
		if (fromInfo == null || fromInfo.getAreaDescCount() <= 0) {
			LOGGER.trace("####Can't get file from " + from);
			return null;
		}

		CommStyleInfo toInfo = CommStyleManager.getInstance()
				.getAbsCommStyleFile(to);
		if (toInfo == null || toInfo.getAreaDescCount() <= 0) {
			LOGGER.trace("####Can't get file from " + to);
			return null;
		}
		merge(fromInfo, toInfo, isSrcFirst);
		// Only the target is written back, so the source file is never changed.
		toInfo.writeStyle(toInfo.getFileName(), false);
		return null;
	}

	/**
	 * Merge old content into new content from default file,the source file will
	 * be not changed, the target will be rewritten.
	 * 
	 * @param from
	 *            old default style
	 * @param to
	 *            new user file
	 * @param isSrcFirst
	 *            If source default style file is first set to true. Otherwise,
	 *            target file is first.
	 */
	private static void merge(CommStyleInfo from, String to, boolean isSrcFirst) {
		if (from == null) {
			LOGGER.trace("####Can't get file because from is null");
			return;
		}
		LOGGER.trace("merge from: " + from.getFileName());
		LOGGER.trace("merge to:   " + to);

		CommStyleInfo toInfo = CommStyleManager.getInstance()
				.getAbsCommStyleFile(to);
		// Unlike the path-based overload, an empty target is still merged and written here.
		if (toInfo == null) {
			LOGGER.trace("####Can't get file from " + to);
			return;
		}
		merge(from, toInfo, isSrcFirst);
		toInfo.writeStyle(toInfo.getFileName(), false);
	}

	/**
	 * merge CommStyleInfo
	 * 
	 * @param from
	 *            the source CommStyleInfo
	 * @param to
	 *            the destination CommStyleInfo
	 * @param isSrcFirst
	 *            If source default style file is first set to true. Otherwise,
	 *            target file is first.
	 * @return the merged CommStyleInfo
	 */
	public static CommStyleInfo merge(final CommStyleInfo from,
			CommStyleInfo to, boolean isSrcFirst) {

		AreaDescContainer fromAreaDescContainer = null;
		String fromAreaName = null;
		AreaDescContainer toAreaDecContainer = null;

		int fromAreaDescContainerCount = from.getAreaDescContainerCount();
		for (int i = 0; i < fromAreaDescContainerCount; i++) {
			fromAreaDescContainer = from.getAreaDescContainer(i);
			fromAreaName = fromAreaDescContainer.getAreaName();
			// An area with no usable name is matched by position instead, so area i in the source
			// pairs with area i in the destination.
			if (fromAreaName == null || fromAreaName.trim().length() == 0) {
				toAreaDecContainer = to.getAreaDescContainer(i);
			} else {
				toAreaDecContainer = to.getAreaDescContainer(fromAreaName);
			}

			if (toAreaDecContainer != null) {
				merge(fromAreaDescContainer, toAreaDecContainer, isSrcFirst);
			} else {
				to.addAreaDescContainer(fromAreaDescContainer);
			}
		}

		return to;
	}

	/**
	 * Applies the "operation" parameter of each source description. "add" appends it even when the
	 * destination already has one with that name. "delete" removes the destination's match. Any
	 * other value merges the two recursively. Source entries with no match are added unless they
	 * are marked "delete".
	 */
	private static void merge(AreaDescContainer from, AreaDescContainer to,
			boolean isSrcFirst) {

		DescContainer frmDescContainer = null;
		String fromDescName = null;
		DescContainer toDescContainer = null;
		String operation = null;

		int fromDescContainerCount = from.getDescContainerCount();
		for (int i = 0; i < fromDescContainerCount; i++) {
			frmDescContainer = from.getDescContainer(i);
			fromDescName = frmDescContainer.getDescName();
			toDescContainer = to.getDescContainer(fromDescName);
			operation = frmDescContainer.getParasItemValue(PARAM_OPERATION);
			if (toDescContainer != null) {
				if (OPERATION_ADD.equals(operation)) {
					to.addDescContainer(frmDescContainer);
				} else if (OPERATION_DELETE.equals(operation)) {
					to.removeDescContainer(toDescContainer);
				} else {
					merge(frmDescContainer, toDescContainer, isSrcFirst);
				}
			} else {
				if (!OPERATION_DELETE.equals(operation)) {
					to.addDescContainer(frmDescContainer);
				}
			}
		}
	}

	/**
	 * Child descriptions follow the same add, delete and merge rules as the area level. After
	 * that, the parameters of the two descriptions are merged.
	 */
	private static void merge(DescContainer from, DescContainer to,
			boolean isSrcFirst) {

		DescContainer fromDescContainer = null;
		String fromDescName = null;
		DescContainer toDescContainer = null;
		String operation = null;

		int fromDescContainerCount = from.getDescContainerCount();
		for (int i = 0; i < fromDescContainerCount; i++) {
			fromDescContainer = from.getDescContainer(i);
			fromDescName = fromDescContainer.getDescName();
			toDescContainer = to.getDescContainer(fromDescName);
			operation = fromDescContainer.getParasItemValue(PARAM_OPERATION);
			if (toDescContainer != null) {
				if (OPERATION_ADD.equals(operation)) {
					to.addDescContainer(fromDescContainer);
				} else if (OPERATION_DELETE.equals(operation)) {
					to.removeDescContainer(toDescContainer);
				} else {
					merge(fromDescContainer, toDescContainer, isSrcFirst);
				}
			} else {
				if (!OPERATION_DELETE.equals(operation)) {
					to.addDescContainer(fromDescContainer);
				}
			}
		}

		PARA fromPara = null;
		String fromParaName = null;
		String fromParaType = null;
		PARA toPara = null;
		int fromParasItemCount = from.getParasItemCount();
		for (int j = 0; j < fromParasItemCount; j++) {
			fromPara = from.getParasItem(j);
			fromParaName = fromPara.getName();
			fromParaType = fromPara.getType();

			toPara = to.getParasItem(fromParaName);

			if (toPara != null) {
				// A "reserved" parameter always keeps the destination's value, regardless of
				// isSrcFirst.
				if (TYPE_RESERVED.equalsIgnoreCase(fromParaType)) {
					LOGGER.trace("reserved(dst first):" + toPara.getValue());
				} else {
					// A "replaced" parameter always takes the source's value. Any other type takes
					// the source's value only when isSrcFirst is true.
					if (isSrcFirst
							|| TYPE_REPLACED.equalsIgnoreCase(fromParaType)) {
						if (TYPE_REPLACED.equalsIgnoreCase(fromParaType)) {
							LOGGER.trace("replaced(src first):"
									+ fromPara.getValue());
						}
						toPara.setValue(fromPara.getValue());
					}
				}
			} else {
				// The "operation" marker only steers the merge and is never copied into the
				// destination as a parameter.
				if (!PARAM_OPERATION.equalsIgnoreCase(fromParaName)) {
					to.addParasItem(fromPara);
				}
			}
		}
	}

	/**
	 * Normalises a path to forward slashes, drops one leading '/' of a relative path and ensures a
	 * trailing '/'. For example, "C:\a\b" becomes "C:/a/b/" and "/data/x" stays "/data/x/" where it is
	 * absolute. Null or empty input is returned unchanged.
	 */
	public static String filterPath(String oldPath) {

		String path = oldPath;
		if (path == null || path.length() == 0) {
			return path;
		}

		if (path.indexOf('\\') != -1) {
			path = path.replace('\\', '/');
		}
		// An absolute path (the canonical user folders on Unix) keeps its root.
		if (CommonUtil.checkStartsWith(path, "/") && !new File(oldPath).isAbsolute()) {
			path = path.substring(1);
		}

		if (!CommonUtil.checkEndsWith(path, "/")) {
			path = path + '/';
		}

		return path;
	}

	/**
	 * 
	 * merge layout perspectives for each user and default style from old style
	 * to new style. Merge each layout *.xml file from each user. Like conf/views
	 * /layout.
	 * 
	 */

	public static void mergeViewsDirFromEachUser() {

		File[] paths = getUsersFiles();
		if (paths == null || paths.length == 0) {
			return;
		}

		int pathLength = paths.length;
		String userDir = null;

		File layoutFile = null;
		Set<String> mergedNames = new HashSet<String>();
		for (int i = 0; i < pathLength; i++) {
			userDir = filterPath(CommonUtil.getCanonicalizedPath(paths[i]));
			// Only users whose old folder has conf/views/layout are processed. Each file name
			// found there is merged with product, default and user priority.
			layoutFile = new File(userDir + "conf/views/layout");
			if (layoutFile.exists()) {
				File[] viewFiles = layoutFile.listFiles();
				if (null == viewFiles) {
					LOGGER.debug("viewFiles value from listFiles() is null ,may be due to an IO error");
					return;
				}
				for (File perspectiveFile : viewFiles) {
					if (mergedNames.add(perspectiveFile.getName())) {
						mergeProductstylAndDefaultStyleToUser("conf/views/layout/" + perspectiveFile.getName());
					}
				}
			}
		}

	}
	
	/**
	 * 
	 * merge plugin perspectives for each user and default style from old style
	 * to new style. Merge each perspective.xml file from each user.
	 * 
	 */

	public static void mergePluginPerspectiveFileFromEachUser() {

		String[] pluginss = getPluginlist();
		File[] pathss = getUsersFiles();
		// Nothing is done unless there is at least one old user and at least one plugin.
		if (pathss == null || pathss.length == 0|| null ==pluginss || pluginss.length ==0) {
			return;
		}

		int pathLength = pathss.length;
		String userDir = null;

		File perspectiveFile = null;
		Set<String> mergedPlugins = new HashSet<String>();
		for (int i = 0; i < pathLength; i++) {
			userDir = filterPath(CommonUtil.getCanonicalizedPath(pathss[i]));
			for (int j =0;j<pluginss.length;j++){
			// A plugin's perspective is merged only for users who already have that plugin's
			// perspective.xml.
			perspectiveFile = new File(userDir + "conf/"+pluginss[j]+"/perspective.xml");
			if (perspectiveFile.exists() && mergedPlugins.add(pluginss[j])) {
				PluginMergeHandler handler = new PluginMergeHandler(pluginss[j]);
				handler.mergeToUser("perspective.xml");
			}
			}

		}

	}
	
	/**
	 * Merge toolbar.xml and welcomebutton.xml from plugin for each user.
	 * 
	 *  like /iview/data/style/users/000001/integrate/complex/pluginname/toolbar.xml
	 * 
	 */

	public static void mergePluginToolbarAndWelcomeFileFromEachUser() {

		String[] plugins = getPluginlist();
		File[] paths = getUsersFiles();
		if (paths == null || paths.length == 0|| null ==plugins || plugins.length ==0) {
			return;
		}

		int pathLength = paths.length;
		String userDir = null;

		File toolbarFileSingle = null;
		File welcomebuttonFileSingle = null;
		File toolbarFileComplex = null;
		File welcomebuttonFileComplex = null;
		Set<String> mergedFiles = new HashSet<String>();
		for (int i = 0; i < pathLength; i++) {
			userDir = filterPath(CommonUtil.getCanonicalizedPath(paths[i]));
			// The toolbar and welcome button files are checked separately in the "complex" and
			// "single" layouts. Each existing file triggers its own merge.
			for (int j =0;j<plugins.length;j++){
				toolbarFileComplex = new File(userDir+"integrate/complex/"+ plugins[j]+"/toolbar.xml");
				if (toolbarFileComplex.exists() && mergedFiles.add("complex/" + plugins[j] + "/toolbar.xml")){
					PluginMergeHandler handler = new PluginMergeHandler(plugins[j]);
					handler.mergeToUser("toolbar.xml", "complex");
				}
				toolbarFileSingle = new File(userDir+"integrate/single/"+ plugins[j]+"/toolbar.xml");
				if (toolbarFileSingle.exists() && mergedFiles.add("single/" + plugins[j] + "/toolbar.xml")){
					PluginMergeHandler handler = new PluginMergeHandler(plugins[j]);
					handler.mergeToUser("toolbar.xml","single");
				}
				welcomebuttonFileComplex = new File(userDir+ "integrate/complex/" + plugins[j]+"/welcomebutton.xml");
				if (welcomebuttonFileComplex.exists() && mergedFiles.add("complex/" + plugins[j] + "/welcomebutton.xml")){
					PluginMergeHandler handler = new PluginMergeHandler(plugins[j]);
					handler.mergeToUser("welcomebutton.xml", "complex");
				}
				welcomebuttonFileSingle = new File(userDir+ "integrate/single/" + plugins[j]+"/welcomebutton.xml");
				if (welcomebuttonFileSingle.exists() && mergedFiles.add("single/" + plugins[j] + "/welcomebutton.xml")){
					PluginMergeHandler handler = new PluginMergeHandler(plugins[j]);
					handler.mergeToUser("welcomebutton.xml","single");
				}
			}
		}
	}

	/**
	 * get all users directories. like /iview/data/style/users/000001/, 000002/.
	 */
	private static File[] getUsersFiles() {
		// Reads users from the old working directory. Returns null if the directory is missing.
		File file = CommonUtil.getAbsoluteFile(MergeUtil._oldUserAbsDir);
		return file.listFiles(pathFilter);

	}
	
	/**
	 * get the names of all plugin directories and jar files of the old
	 * working directory.
	 */
	private static String[] getPluginlist() {
		// Returns the names of the directories and .jar files under the old plugins folder.
		// Returns null when the folder is missing or cannot be listed.
		File pluginFile = CommonUtil.getAbsoluteFile(UpdateTool.getOldWorkingDir()+ "/plugins");
		String[] pathNames = null;
		if (pluginFile.exists()) {
			
			File[] paths = pluginFile.listFiles(pluginFilter);
			if (null != paths){
				pathNames = new String[paths.length];
				for (int i = 0; i < paths.length; i++ ){
					pathNames[i] = paths[i].getName();
				}
			}
			return pathNames;

		}
		return pathNames;
	}
	
	private static FileFilter pluginFilter = new FileFilter() {
		@Override
		public boolean accept(File filePathName) {
			if (filePathName.isDirectory()
					|| filePathName.getName().endsWith(".jar"))
				return true;
			else
				return false;
		}
	};

	/**
	 * merge old user style file into the new directory of each user, only one
	 * file.
	 * 
	 * supposed to be relative path under directory of working directory.
	 * 
	 * @param relativeFileName
	 *            like 'conf/general.xml'.
	 */
	public static void mergeToEachUser(String relativeFileName) {
		// prepare files of working directory for all users
		File file = CommonUtil.getAbsoluteFile(_oldUserAbsDir);
		File[] paths = file.listFiles(pathFilter);
		if (paths == null || paths.length == 0) {
			return;
		}

		mergeToEachUser(paths, relativeFileName);
	}

	/**
	 * prepare objects of working directory for each user.
	 * 
	 * Merge each directory under all user's directory. like
	 * /iview/data/style/users/000001/, 000002/.
	 */
	private static void mergeToEachUser(File[] paths, String newStyleFile) {
		String userDir = null;
		int pathLength = paths.length;
		for (int i = 0; i < pathLength; i++) {
			userDir = filterPath(CommonUtil.getCanonicalizedPath(paths[i]));
			mergeToEachUser(CommonUtil.getAbsoluteFile(userDir), newStyleFile);
		}
	}

	/**
	 * merge the old style file of one user into the new style file of that
	 * user.
	 * 
	 * @param confFile
	 *            # 'style/users/000001/'
	 * @param newStyleFile
	 *            # 'conf/general.xml'
	 */
	private static void mergeToEachUser(File confFile, String newStyleFile) {
		// from: old style
		String userXmlFile = filterPath(CommonUtil
				.getCanonicalizedPath(confFile))
				+ newStyleFile;
		// The user folder name, such as "000001/", links the same user's file in the old and new
		// trees.
		String userName = getUserName(userXmlFile);
		String oldUserStyleFile = _oldUserAbsDir + userName + newStyleFile;

		File fileOld = CommonUtil.getAbsoluteFile(oldUserStyleFile);
		// Users without the file in the old tree are skipped.
		if (!fileOld.exists()) {
			return;
		}

		// to: new style
		String newUserStyleFile = _newUserAbsDir + userName + newStyleFile;

		// Missing parent folders of the new file are created so it can be written. A failure is
		// only logged.
		File file = CommonUtil.getAbsoluteFile(newUserStyleFile);
		if (!file.exists()) {
			file = new File(newUserStyleFile);
			File parentFile = file.getParentFile();
			if (!parentFile.exists()) {
				boolean isSuccess = parentFile.mkdirs();
				if (!isSuccess) {
					LOGGER.debug("dir creation failed.");
				}
			}
		}

		performMergeWrite(oldUserStyleFile, newUserStyleFile);
	}
	
	/**
	 * merge old all users style file into the new all users directory, only
	 * one file.
	 * 
	 * supposed to be relative path under directory of working directory.
	 * 
	 * @param relativeFileName
	 *            like 'conf/general.xml'.
	 */
	public static void mergeToAllUser(String relativeFileName) {
		// prepare files of working directory for all users
		File file = CommonUtil.getAbsoluteFile(_oldAllUserAbsDir);
		File[] paths = file.listFiles(pathFilter);
		if (paths == null || paths.length == 0) {
			return;
		}

		// The check above only requires the old all-users folder to have some subdirectory. The
		// file itself is then looked up directly under that folder.
		mergeToAllUsers( relativeFileName);
	}

	/*
	 * Merge all users from old to new.
	 */
	private static void mergeToAllUsers(String newStyleFile) {
		String oldUserStyleFile = _oldAllUserAbsDir + newStyleFile;

		File fileOld = CommonUtil.getAbsoluteFile(oldUserStyleFile);
		if (!fileOld.exists()) {
			return;
		}

		// to: new style
		String newUserStyleFile = _newAllUserAbsDir  + newStyleFile;

		File file = CommonUtil.getAbsoluteFile(newUserStyleFile);
		if (!file.exists()) {
			file = new File(newUserStyleFile);
			File parentFile = file.getParentFile();
			if (!parentFile.exists()) {
				boolean isSuccess = parentFile.mkdirs();
				if (!isSuccess) {
					LOGGER.debug("dir creation failed.");
				}
			}
		}
		performMergeWrite(oldUserStyleFile,  newUserStyleFile);
		
	}

	private static void performMergeWrite(String oldUserStyleFile , String newUserStyleFile ){
		// The four-argument merge returns null on every path, so the fallback below always runs.
		// It writes the old content only when the new file cannot be loaded and the old one can.
		CommStyleInfo commStyleInfo = merge(oldUserStyleFile, newUserStyleFile, true,
				true);

		if (null == commStyleInfo) {
			// the new file could not be read, so write the old content to it
			CommStyleManager sManager = CommStyleManager.getInstance();
			CommStyleInfo toInfo = sManager
					.getAbsCommStyleFile(newUserStyleFile);

			CommStyleInfo fromInfo = sManager
					.getAbsCommStyleFile(oldUserStyleFile);
			if (null == toInfo && null != fromInfo) {

				try {
					fromInfo.marshal(newUserStyleFile);
				} catch (IOException e) {
					LOGGER.trace(e.getMessage(), e);
				}
				toInfo = null;

			}

		}
	}
	
	
	
	/**
	 * get users directory from tested path.
	 * 
	 * supposed to be relative path under directory of working directory. like
	 * style/users/000001/
	 * 
	 * @param path
	 *            # style/users/000001/conf/general.xml
	 * @return the user directory name followed by '/', or null if not found
	 */
	public static String getUserName(String path) {
		// A '/' separator is checked before '\\'. For example,
		// "style/users/000001/conf/general.xml" gives "000001/". A path without either separator
		// gives null.
		String[] arrays = null;
		if (0 <= path.indexOf('/')) {
			arrays = path.split("/");
		} else if (0 <= path.indexOf('\\')) {
			arrays = path.split("\\\\");
		} else {
			return null;
		}

		for (int i = 0; i < arrays.length; i++) {
			if ("users".equals(arrays[i])) {
				return arrays[i + 1] + '/';
			}
		}
		return null;
	}

	/**
	 * copy file from sourceFile to destFile. It is not support to copy
	 * directory.
	 * 
	 * @param sourceFile
	 *            path of the file to copy
	 * @param destFile
	 *            path of the destination file
	 * @param replace
	 *            if it is set to true, it will be replace if it exists.
	 * @return true if the file was copied
	 */

	public static boolean copyFile(String sourceFile, String destFile,
			boolean replace) {
		boolean flag = false;
		FileChannel srcChannel = null;
		FileChannel dstChannel = null;
		// Null or blank paths are rejected before any file is touched.
		if (null == sourceFile || sourceFile.trim().length() == 0
				|| null == destFile || destFile.trim().length() == 0) {
			LOGGER.trace("Copy file failed,the file path is not correct,sourceFile: "
					+ sourceFile + ",destFile: " + destFile);
			return flag;
		}
		File source = new File(sourceFile);
		File dest = new File(destFile);

		if (!source.exists() || !source.canRead()) {
			LOGGER.trace("Copy file failed, the sourceFile is not exist or can not be read,sourceFile: "
					+ sourceFile);
			return flag;
		}

		// Only file-to-file copies are done, and a directory on either side is rejected.
		if (source.isDirectory() || dest.isDirectory()) {
			LOGGER.trace("Not support to copy directory");
			return flag;
		}
		if (!validateDestination(dest, replace)) {
			LOGGER.trace("Validation of Destination failed.");
			return flag;
		}
		try {
			// Both channels are opened before the directory checks. An early return still closes
			// them in the finally block.
			srcChannel = (FortifyTools.createFileInPutstream(source))
					.getChannel();
			if (!FortifyTools.isInSecureDir(sourceFile)) {
				return false;
			}

			dstChannel = FortifyTools.createFileOutPutstream(dest).getChannel();
			if (!FortifyTools.isInSecureDir(destFile)) {
				return false;
			}

			// The destination stream is opened fresh, so the source is written from the start of
			// the file.
			dstChannel.transferFrom(srcChannel, 0, srcChannel.size());
			srcChannel.close();
			dstChannel.close();
			flag = true;
		} catch (IOException exception) {
			LOGGER.trace("Failed to copy the file :" + exception);
		} finally {
			source = null;
			dest = null;

			closeStreamChanel(srcChannel);
			closeStreamChanel(dstChannel);
			srcChannel = null;
			dstChannel = null;
		}
		return flag;
	}

	private static void closeStreamChanel(FileChannel chanel) {
		if (null != chanel) {
			try {
				chanel.close();
			} catch (IOException exception) {
				LOGGER.trace("Failed to close the stream :" + exception);
			}

		}
	}

	private static boolean validateDestination(File destFile, boolean replace) {
		boolean flag = false;
		if (destFile.exists()) {
			// file is exist,
			if (!replace) {
				// not replace it
				LOGGER.trace("The destination file is already exist!");
				return flag;
			} else {
				// An existing destination that cannot be written is deleted so the output stream
				// can create it again. An existing writable file is simply overwritten.
				if (!destFile.canWrite()) {
					// the file is not writeable,delete it
					boolean isSuccess = destFile.delete();
					if (!isSuccess) {
						LOGGER.trace("Failed to replace the destination file!");
						return flag;
					}
				}
			}
			flag = true;
		} else {
			// A failure to create the parent directory is only logged. True is still returned, and
			// opening the stream then surfaces the error as an IOException.
			File parentFile = destFile.getParentFile();
			if (!parentFile.exists()) {
				boolean isSuccess = parentFile.mkdirs();
				if (!isSuccess) {
					LOGGER.debug("dir creation failed.");
				}

			}

			flag = true;
		}
		return flag;
	}
}
