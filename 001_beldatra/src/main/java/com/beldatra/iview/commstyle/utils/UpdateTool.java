/*
 * Prepares a client update and then runs the update hooks that configuration files name.
 * startUpdate deletes saved serialized and GUI state, then normalizes and stores both working
 * directories in static fields. It then installs the plugins found under the new directory into a
 * StartupClassLoader. Last, it builds one UpdateList from three sources: the framework file, each
 * "ext_" conf directory, and each plugin's updateclient.xml. Each listed class and method is
 * invoked by reflection. getPluginPath and loadJars read newWorkingDir, so they are only
 * meaningful after startUpdate has set it.
 */
package com.beldatra.iview.commstyle.utils;

import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.pluginmanagement.PluginUtil;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.DebugTracer;
import com.beldatra.iview.util.ReflectionUtilities;
import com.beldatra.iview.util.log.IviewLoggerProxy;
import com.beldatra.startup.StartupClassLoader;

import java.io.File;
import java.io.FileFilter;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.util.Arrays;
import java.util.Vector;

/**
 * Update Tool.
 */

public class UpdateTool {

	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy
	.getLogger(UpdateTool.class, "IVIEW");

	/**
	 * Sorted names of the "ext_" directories, filled once by the static block and read in
	 * loadUpdateFiles; it is an empty array, not null, when none exist.
	 */
	public static String[] extPaths;

	private static final String FRAMEWORK_UPDATE_FILE = "conf/mainfrm/updateclient";

	private static String oldWorkingDir = null;
	private static String newWorkingDir = null;

	public static String getOldWorkingDir() {
		return oldWorkingDir;
	}

	public static String getNewWorkingDir() {
		return newWorkingDir;
	}

	/**
	 * To Delete All Serialized file In Config folder.
	 * @param newWorkingDir
	 */
	private static void deleteSerializableFiles(String newWorkingDir) {
		// Removes the files directly inside the Serializable directory, then the directory itself;
		// a failed delete is only logged at debug level, so the update continues.
		String serialDir = newWorkingDir + "/configuration/Serializable";
		File serializableDir = new File(serialDir);
		if (serializableDir.exists() && serializableDir.isDirectory()) {
			File[] listDatFile = serializableDir.listFiles();
			if(null == listDatFile){
				return;
			}

			for (File file : listDatFile) {
				boolean delFlg = file.delete();
				if(false == delFlg){
					LOGGER.debug("Failed to delete the dat file");
				}
			}

			boolean delFlg = serializableDir.delete();
			if(false == delFlg){
				LOGGER.debug("Failed to delete the serializable directory");
			}
		}
	}

	public static void startUpdate(String oldWorkingDir, String newWorkingDir) {

		deleteSerializableFiles(newWorkingDir);
		deleteGuisavedInforamtion(oldWorkingDir);

		String[] args = { "-debuglevel", "1", "-showtrace", "false",
				"-enabledebug", "true", "-tracefile", "UpdateTrace.txt" };
		// Turns on tracing to UpdateTrace.txt before the trace calls below.
		DebugTracer.identifyDebugParam(args);

		LOGGER.trace("old working dir:" + oldWorkingDir);
		LOGGER.trace("new working dir:" + newWorkingDir);

		// Ensures a trailing separator so later concatenation forms paths: "C:\app" becomes
		// "C:\app/", while "/opt/app/" is kept as is.
		if (CommonUtil.checkEndsWith(oldWorkingDir, "/")
				|| CommonUtil.checkEndsWith(oldWorkingDir, "\\")) {
			UpdateTool.oldWorkingDir = oldWorkingDir;
		} else {
			UpdateTool.oldWorkingDir = oldWorkingDir + '/';
		}

		if (CommonUtil.checkEndsWith(newWorkingDir, "/")
				|| CommonUtil.checkEndsWith(newWorkingDir, "\\")) {
			UpdateTool.newWorkingDir = newWorkingDir;
		} else {
			UpdateTool.newWorkingDir = newWorkingDir + '/';
		}

		// the plugin jars are looked up below the new working directory
		loadJars();

		// Runs after the working directories are stored and the plugins are installed.
		loadUpdateFiles();

		return;
	}

	public static String getOldFileName()
	{
		return oldWorkingDir;
	}


	private static void loadUpdateFiles() {
		UpdateList updateList = UpdateList.loadUpdateList(FRAMEWORK_UPDATE_FILE,
		false);
		if (null == updateList) {
			updateList = new UpdateList();
		}
		// Each extension name such as "ext_a" becomes the list path "conf/ext_a/updateclient".
		if (null != extPaths && extPaths.length > 0) {
			for (int i = 0; i < extPaths.length; i++) {
				updateList.loadExtUpdateList("conf/" + extPaths[i]
				+ "/updateclient", false);
			}
		}
		/*
		 * load ext update list of plugins.
		 */
		String pluginPaths[] = getPluginPath();
		if (null != pluginPaths && pluginPaths.length > 0) {
			int pluginLength =pluginPaths.length;
			for (int i = 0; i < pluginLength; i++) {
					updateList.loadExtUpdateList(pluginPaths[i], true);
			}
		}

		Vector updateInfos = updateList.getUpdateList();
		if (updateInfos != null && updateInfos.size() > 0) {
			UpdateInformation updateInfo = null;
			String className = null;
			String methodName = null;
			int count = updateInfos.size();
			// Invokes the collected entries one by one in list order; update logs a failing entry
			// and returns, so the remaining entries still run.
			for (int i = 0; i < count; i++) {
				updateInfo = (UpdateInformation) updateInfos.elementAt(i);
				className = updateInfo.getClassName();
				methodName = updateInfo.getMethodName();
				update(className, methodName);
			}
		}
	}

	private static void update(String className, String methodName) {

		LOGGER.debug("Start to invoke: " + className + '.' + methodName);

		// Wrapping any reflection failure in ImapClientException funnels every error into the
		// single logging path below.
		try {
			try {
				Class updateClass = ReflectionUtilities.forName(className);
				Object updateObject = ReflectionUtilities.newInstance(updateClass);
				Method updateMethod = ReflectionUtilities.getMethod(updateClass,
						methodName);
				ReflectionUtilities.methodInvoke(updateMethod, updateObject);
			} catch (Exception ex) {
				throw new ImapClientException(ex);
			}
		} catch (ImapClientException ex) {
			LOGGER.error(ex.getMessage(), ex);
			LOGGER.error("Failed to invoke: " + className + '.' + methodName);
			return;
		}

		LOGGER.debug("Succeed to invoke: " + className + '.' + methodName);

	}

	private static FileFilter pathFilter = new FileFilter() {
		public boolean accept(File pathname) {
			// indexOf returning 0 means the directory name starts with "ext_".
			if (pathname.isDirectory()
					&& pathname.getName().indexOf("ext_") == 0) {
				return true;
			}

			return false;
		}
	};

	static {
		// Static initializers run in textual order, so pathFilter above is already set when this
		// block calls getExtPath.
		extPaths = getExtPath();
	}

	/**
	 * get extension paths
	 *
	 * @return String[] extension paths
	 */
	public static String[] getExtPath() {
		// Example: conf directories ext_b, ext_a and other give {"ext_a", "ext_b"}; a missing
		// folder or no match gives an empty array.
		File file = CommonUtil.getAbsoluteFile("style/defaultstyle/conf/");
		if (file.exists()) {
			File[] pathsArr = file.listFiles(pathFilter);
			if (pathsArr != null && pathsArr.length > 0) {
				String[] pathNames = new String[pathsArr.length];
				for (int i = 0; i < pathsArr.length; i++) {
					pathNames[i] = pathsArr[i].getName();
				}
				Arrays.sort(pathNames);
				return pathNames;
			}
		}
		return new String[0];
	}
	/**
	 * To get plugin path.
	 */
	private static String[] getPluginPath() {
		// Each plugin directory or jar maps to the URL of its style/conf/updateclient.xml; for a
		// jar the URL points inside the archive. A slot whose URL cannot be built stays null.
		String[] pathNames =new String[0];
		File pluginFile = CommonUtil.getAbsoluteFile(getNewWorkingDir()+"/plugins");
		if (pluginFile.exists()) {
			File[] paths = pluginFile.listFiles(pluginFilter);
			if (paths != null && paths.length > 0) {
				int pathLength = paths.length;
				pathNames = new String[pathLength];
				for(int i=0;i<pathLength;i++){
					try{
						// File.toURL adds a trailing slash for an existing directory, so the
						// concat below yields ".../plugin/style/conf/updateclient.xml".
						String url=paths[i].toURL().toString();
						if(CommonUtil.checkEndsWith(url,".jar")){
							pathNames[i]=
								PluginUtil.jarPathToJarURL(url,"style/conf/updateclient.xml").toString();
						}else{
							pathNames[i]=url.concat("style/conf/updateclient.xml");
						}

					}catch (MalformedURLException e) {
						LOGGER.trace("MalformedURLException in getPluginPath :"+paths[i]);
					}
				}
			}
		}
		return pathNames;
	}

	/**
	 * Accepts directories and .jar files; both getPluginPath and loadJars use it, so the installed
	 * plugins match the scanned update lists.
	 */
	private static FileFilter pluginFilter = new FileFilter() {
		public boolean accept(File filePath) {
			if (filePath.isDirectory()
					||filePath.getName().endsWith(".jar")){
				return true;
			}
			return false;
		}
	};

	/**
	 * Installs every plugin directory and jar under the new working directory into a
	 * StartupClassLoader before loadUpdateFiles runs.
	 */
	private static void loadJars() {
		StartupClassLoader startupClassLoader = StartupClassLoader
		.createInstance();
		File pluginFile = CommonUtil.getAbsoluteFile(getNewWorkingDir()+"/plugins");
		if (pluginFile.exists()) {
			File[] paths = pluginFile.listFiles(pluginFilter);
			if (null != paths && paths.length > 0) {
				startupClassLoader.installPlugins(paths, false);
			}
		}

	}

	private static void deleteGuisavedInforamtion(String oldWorkingDir) {
		// Uses the raw parameter, which startUpdate has not yet normalized, plus the user
		// directory. The folder is removed and then recreated empty; mkdir fails when the parent
		// is missing, and that is only traced.
		String guiDir = oldWorkingDir
				+ CommStyleManager.getInstance().getUserDir() + "GUIstyle/";
		File path = new File(guiDir);
		deleteRecursive(path);
		boolean result = path.mkdir();
		if(false == result){
			LOGGER.trace("GUI directory is not cretaed");
		}
	}

	/**
	 * Depth first: children are deleted before their parent, because a directory must be empty to
	 * be removed. When path is not a listable directory, listFiles returns null and nothing is
	 * deleted.
	 */
	private static void deleteRecursive(File path) {
		File[] files = path.listFiles();
		if(null == files) {
			return;
		}
		boolean checkValue = false;
		boolean checkFile  = false;
		boolean checkDir   = false;
		for (File file : files) {
			if (file.isDirectory()) {
				deleteRecursive(file);
				checkFile = file.delete();
				if(false == checkFile){
					LOGGER.trace("GUI saveInformation is not deleted");
				}
			} else {
				checkValue = file.delete();
				if(false == checkValue){
					LOGGER.trace("GUI saveInformation is not deleted");
				}
			}
		}
		checkDir = path.delete();
		if(false == checkDir){
			LOGGER.trace("GUI directory is not deleted");
		}
	}
}
