package com.beldatra.iview.framework.subsystemmanagement;

import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.framework.pluginmanagement.PluginSubsystemUtilities;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.io.File;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * handling subsystem. e.g: load subsystem's plugin, required-plugin and so on
 * Searches the features folders and registers the related SubsystemInfo
 * instances.
 */
public class SubsystemHandler {
	/**
	 * Name of the subsystems folder.
	 */
	public static final String FEATURES_FOLDER = "features";

	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(
			SubsystemHandler.class, "IVIEW");

	private static final int DEFAULT_SIZE = 10;

	private static final String WELCOME_PLUGIN = "WelcomePage";

	private static final String SEPARATOR = File.separator;

	private static final String USEWORKBENCH_NAME = "useWorkbench";

	private Map<String, SubsystemInfo> subSystemMap = new HashMap<String, SubsystemInfo>(
			DEFAULT_SIZE);

	private List<String> pluginList = new ArrayList<String>(DEFAULT_SIZE);

	private List<String> subsystemList = null;

	private List<SubsystemInfo> requiredSystemList = new ArrayList<SubsystemInfo>(DEFAULT_SIZE);

	private boolean isLoadAllSubsystem = false;

	private Map<String, SubsystemInfo> requiredSystemMap = new HashMap<String, SubsystemInfo>(
			DEFAULT_SIZE);

	/**
	 * Initializes the feature manager. After class loading, initialize this
	 * method.
	 * 
	 * @param subsystem
	 *            needs to load
	 * @param load
	 *            not used
	 */
	public void setSubsystemLoaded(List<String> subsystem, boolean load) {
		subsystemList = subsystem;
		initSubsystemMap();
		loadSubsystemFromRequiredFeature();
	}

	private Map<String, SubsystemInfo> getSubsystemMap() {
		return subSystemMap;
	}

	/**
	 * Search and holds a list of subsystem names that are found in the subsystems path.
	 */
	private void initSubsystemMap() {
		// Folder names under every features path are the candidate subsystem ids; null means none
		// were found and nothing is registered.
		String[] str = PluginSubsystemUtilities.getSubFolderFromAllPaths(FEATURES_FOLDER);
		// no subsystem requested: exclude the subsystems named in the
		// exsubsystem property
		if (null == subsystemList || subsystemList.size() == 0) {
			String excludedSubsystem = CommonUtil.getSystemProperty("exsubsystem");
			List<String> excludedSubsystemList = SubsystemUtilities.getSubsystemList(excludedSubsystem);
			if (null != excludedSubsystemList && excludedSubsystemList.size() > 0
					&& null != str) {
				List<String> list = new ArrayList<String>(
						Arrays.asList(str));
				list.removeAll(excludedSubsystemList);
				str = list.toArray(new String[list.size()]);
			}
		}
		// begin loader subsystem
		if (null != str) {
			int count = str.length;
			boolean isFound = false;
			// If none of the requested names matches an existing folder, every folder is loaded
			// instead, e.g. requesting "x" with folders "a","b" loads both.
			if (null != subsystemList) {
				for (int i = 0; i < count; i++) {
					if (subsystemList.contains(str[i])) {
						isFound = true;
						break;
					}
				}
				if (!isFound) {
					isLoadAllSubsystem = true;
				}
			} else {
				isLoadAllSubsystem = true;
			}
			for (int i = 0; i < count; i++) {
				// subsystemList cannot be null here, because a null list forces
				// isLoadAllSubsystem.
				if (isLoadAllSubsystem || subsystemList.contains(str[i])) {
					createAndRegisterSubsystem(str[i]);
				}
			}
		}
	}

	private boolean isStopLoadingSubsystem(final SubsystemInfo subSystemInfo) {
		// The first subsystem is loaded even when it is marked only-independent, provided the
		// "subsystem" property names an existing folder; after that the flag decides.
		int count = getLoadedSubsystemCount();
		String loadSubsystem = System.getProperty("subsystem");
		if (count == 0 && null != loadSubsystem && loadSubsystem.length() != 0) {
			String relativePath = FEATURES_FOLDER + "/" + loadSubsystem;
			boolean exists = PluginSubsystemUtilities.isExist(relativePath);
			if (exists) {
				return false;
			}
		}
		return subSystemInfo.isOnlyIndependent();
	}

	/**
	 * Adds the subsystem to the handler unless its id is already registered.
	 * 
	 * @param subsystemId the unique id of the subsystem.
	 * @param info a <code>SubsystemInfo</code> containing the subsystem to add.
	 */
	private void register(final String subsystemId,
			final SubsystemInfo info) {

		// The first registration for an id wins; later ones with the same id are dropped.
		if (!subSystemMap.containsKey(subsystemId)) {
			subSystemMap.put(subsystemId, info);
		}
	}

	/**
	 * Returns all the plugins of the required and the plugins of the Subsystem.
	 * 
	 * @return List A String list of all the loaded plugins
	 */
	public List<String> getLoadedSubsystemAllPluginList() {
		List<String> list = new ArrayList<String>(DEFAULT_SIZE);
		SubsystemInfo subsys = null;
		for (Iterator<SubsystemInfo> iter = getAllSubsystem().iterator(); iter
				.hasNext();) {
			subsys = iter.next();
			if (subsys.isLoad()) {
				list.addAll(subsys.getPluginList());
				list.addAll(subsys.getRequiredPluginList());
			}
		}
		// Blank plugin names are stripped; removeAll with a one-element list removes every
		// occurrence.
		if (list.contains("")) {
			List<String> tempList = new ArrayList<String>();
			tempList.add("");
			list.removeAll(tempList);
		}
		// Complex mode always adds the welcome plugin, unless useWorkbench is set to something
		// other than "true", which removes every copy again.
		if (SubsystemManager.getInstance().getClientLoadMode() == SubsystemManager.LoadMode.complex
				&& !list.contains(WELCOME_PLUGIN)) {
			list.add(WELCOME_PLUGIN);
		}
		// consider parameter useWorkbench
		String useWorkbenchStr = CommonUtil
				.getSystemProperty(USEWORKBENCH_NAME);
		// Only an explicit value that parses to false counts; an unset property leaves the welcome
		// plugin in.
		if ((null != useWorkbenchStr)
				&& (!Boolean.parseBoolean(useWorkbenchStr))) {
			boolean isContains = list.contains(WELCOME_PLUGIN);
			while (isContains) {
				list.remove(WELCOME_PLUGIN);
				isContains = list.contains(WELCOME_PLUGIN);
			}
		}
		// Duplicates are removed through a HashSet, so the returned order is not the order of
		// collection.
		removeDupliate(list);
		return list;
	}

	private void removeDupliate(final List<String> list) {
		HashSet listSet = new HashSet(list);
		list.clear();
		list.addAll(listSet);
	}

	/**
	 * Returns all the plugins of the required and the plugins of the Subsystem.
	 * 
	 * @return List A String list of all the loaded plugins
	 */
	public List<String> getLoadedSubsystemAllPluginList(final String subsystem) {
		List<String> list = new ArrayList<String>(DEFAULT_SIZE);
		SubsystemInfo subsys = null;
		for (Iterator<SubsystemInfo> iter = getSubsystemList().iterator(); iter
				.hasNext();) {
			subsys = iter.next();
			if (ResourceUtil.areEquals(subsys.getId(), subsystem)
					&& subsys.isLoad()) {
				list.addAll(subsys.getPluginList());
				list.addAll(subsys.getRequiredPluginList());
				break;
			}
		}
		return list;
	}

	/**
	 * Returns all the plugins of the required in a subsystem.
	 * 
	 * @return List A String list of all the loaded plugins
	 */
	public List<String> getLoadedSubsystemRequiredPluginList(
			final String subsystem) {
		List<String> list = new ArrayList<String>(DEFAULT_SIZE);
		SubsystemInfo subsys = null;
		for (Iterator<SubsystemInfo> iter = getSubsystemList().iterator(); iter
				.hasNext();) {
			subsys = iter.next();
			if (ResourceUtil.areEquals(subsys.getId(), subsystem)
					&& subsys.isLoad()) {
				list.addAll(subsys.getRequiredPluginList());
				break;
			}
		}
		return list;
	}

	/**
	 * Returns all the plugins in a Subsystem.
	 * 
	 * @return List A String list of all the loaded plugins
	 */
	public List<String> getLoadedSubsystemPluginList(final String subsystem) {
		List<String> list = new ArrayList<String>(DEFAULT_SIZE);
		SubsystemInfo subsys = null;
		for (Iterator<SubsystemInfo> iter = getSubsystemList().iterator(); iter
				.hasNext();) {
			subsys = iter.next();
			if (ResourceUtil.areEquals(subsys.getId(), subsystem)
					&& subsys.isLoad()) {
				list.addAll(subsys.getPluginList());
				break;
			}
		}
		return list;
	}

	/**
	 * Returns all the plugins defined in the loaded subsystem.
	 * 
	 * @return List A String list of all the loaded plugins
	 */
	public List<String> getLoadedSubsystemPluginList() {
		List<String> list = new ArrayList<String>(DEFAULT_SIZE);
		Collection<SubsystemInfo> subsysList = getAllSubsystem();
		for (SubsystemInfo subsys : subsysList) {
			// Subsystems pulled in as required features are skipped, so only the own plugins of
			// chosen subsystems are listed.
			if (!requiredSystemList.contains(subsys) && subsys.isLoad()) {
				list.addAll(subsys.getPluginList());
			}
		}
		if (SubsystemManager.getInstance().getClientLoadMode() == SubsystemManager.LoadMode.complex
				&& !list.contains(WELCOME_PLUGIN)) {
			list.add(WELCOME_PLUGIN);
		}
		// consider parameter useWorkbench
		String useWorkbenchStr = CommonUtil
				.getSystemProperty(USEWORKBENCH_NAME);
		if ((null != useWorkbenchStr)
				&& (!Boolean.parseBoolean(useWorkbenchStr))) {
			boolean hasValue = list.contains(WELCOME_PLUGIN);
			while (hasValue) {
				list.remove(WELCOME_PLUGIN);
				hasValue = list.contains(WELCOME_PLUGIN);
			}
		}
		removeDupliate(list);
		return list;
	}

	/**
	 * Returns all the required plugins.
	 * 
	 * @return List A String list of all the loaded plugins
	 */
	public List<String> getLoadedSubsystemRequiredPluginList() {
		// The result is all plugins minus own plugins; a name that is both is dropped, and the
		// welcome plugin is always removed here.
		List<String> list = getLoadedSubsystemAllPluginList();

		// keep only the plugins that are not own plugins of a subsystem
		list.removeAll(getLoadedSubsystemPluginList());
		return list;
	}

	/**
	 * Returns the number of loaded subsystems.
	 * 
	 * @return int the number of loaded subsystems
	 */
	public int getLoadedSubsystemCount() {
		int count = 0;
		// Counts only the registered map, not the required subsystems added later.
		for (final Iterator<SubsystemInfo> iter = getSubsystemList()
				.iterator(); iter.hasNext();) {
			if (iter.next().isLoad()) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Returns all the subsystems that are currently known.
	 * 
	 * @return Collection a collection of <code>SubsystemInfo</code> instances.
	 *         Returns an empty collection if there are no subsystems.
	 */
	public Collection<SubsystemInfo> getSubsystemList() {
		return getSubsystemMap().values();
	}

	protected File getUserDir() {
		return new File(CommonUtil.getSystemProperty("user.dir"));
	}

	public List<SubsystemInfo> getLoadedSubsystem() {
		List<SubsystemInfo> result = new ArrayList<SubsystemInfo>(DEFAULT_SIZE);

		for (SubsystemInfo info : getSubsystemList()) {
			if (info.isLoad()) {
				result.add(info);
			}
		}
		return result;
	}

	/**
	 * Performs clean up of all registered features.
	 */
	public void cleanUp() {
		subsystemList = null;
		pluginList.clear();
		subSystemMap.clear();
		requiredSystemMap.clear();
		requiredSystemList.clear();
	}

	/**
	 * Load appendent subsystem from register features in loaded subsystems.
	 */
	private void loadSubsystemFromRequiredFeature() {
		// When everything was loaded there is nothing extra to pull in.
		if (isLoadAllSubsystem) {
			return;
		}
		Collection<SubsystemInfo> loadedSystem = getSubsystemList();
		Iterator<SubsystemInfo> subSystemIterator = loadedSystem.iterator();
		SubsystemInfo info = null;
		List<String> requiredFeatureList = null;
		Iterator<String> featureIterator = null;
		String subSystem = null;
		while (subSystemIterator.hasNext()) {
			// Iterates over a fresh copy each pass; the processed entry is removed and newly found
			// required subsystems are added, so they are checked too. The loop ends when the copy
			// is empty.
			loadedSystem = new ArrayList<SubsystemInfo>(loadedSystem);
			info = subSystemIterator.next();
			requiredFeatureList = info.getRequiredFeatureList();
			loadedSystem.remove(info);

			if (null == requiredFeatureList) {
				continue;
			}
			featureIterator = requiredFeatureList.iterator();
			while (featureIterator.hasNext()) {
				subSystem = featureIterator.next();
				// Skips names already requested or already pulled in, which keeps cycles between
				// required features from looping forever.
				if (!subsystemList.contains(subSystem)
						&& !requiredSystemMap.containsKey(subSystem)) {
					loadSubsystemIfPresent(subSystem, loadedSystem);
				}
			}
			subSystemIterator = loadedSystem.iterator();
		}
	}

	/**
	 * Load a required subsystem if its folder exists under the features folder.
	 * 
	 * @param subSystem
	 *            Name of the subsystem to load.
	 * @param loadedSystem
	 *            subsystems still to be checked for required features.
	 */
	private void loadSubsystemIfPresent(final String subSystem,
			final Collection<SubsystemInfo> loadedSystem) {
		// Uses the platform separator here while isStopLoadingSubsystem uses "/".
		String relativePath = FEATURES_FOLDER + SEPARATOR + subSystem;

		if (PluginSubsystemUtilities.isExist(relativePath)) {
			SubsystemInfo subsystemInfo = null;
			try {
				subsystemInfo = new SubsystemInfo(subSystem);
				// Required subsystems go into requiredSystemMap, not subSystemMap, so
				// getSubsystemList and getLoadedSubsystemCount do not see them.
				if (!isStopLoadingSubsystem(subsystemInfo)) {
					loadedSystem.add(subsystemInfo);
					requiredSystemMap.put(subSystem, subsystemInfo);
					subsystemInfo.setLoad(true);
					requiredSystemList.add(subsystemInfo);
				}
			} catch (MalformedURLException e) {
				LOGGER.error(e.getMessage(), e);
				LOGGER.error("SubSystem initialization failed. " + subSystem);
			} catch (SubsystemConfigException ex) {
				LOGGER.error("SubSystem initialization failed. " + subSystem);
				LOGGER.error(ex.getMessage(), ex);
			}
		}
	}

	private Collection<SubsystemInfo> getRequiredSubsystemList() {
		return requiredSystemMap.values();
	}

	private List<SubsystemInfo> getRequiredSubsystem() {
		List<SubsystemInfo> result = new ArrayList<SubsystemInfo>(DEFAULT_SIZE);

		for (SubsystemInfo info : getRequiredSubsystemList()) {
			if (info.isLoad()) {
				result.add(info);
			}
		}
		return result;
	}

	private void removeDupliateSubsystemInfo(final List<SubsystemInfo> list) {
		HashSet<SubsystemInfo> listSet = new HashSet<SubsystemInfo>(list);
		list.clear();
		list.addAll(listSet);
	}

	public List<SubsystemInfo> getAllSubsystem() {
		// Required subsystems come first, then the registered ones; the HashSet pass drops
		// duplicates but does not keep this order.
		List<SubsystemInfo> result = getRequiredSubsystem();
		result.addAll(getSubsystemList());
		removeDupliateSubsystemInfo(result);
		return result;
	}

	/**
	 * Tells whether every subsystem hides the tabbed bar.
	 * 
	 * @return boolean false if there is no subsystem or one does not hide it
	 */
	public boolean isHideTabbedbar() {
		boolean isEntered = false;
		// Returns true only if at least one subsystem exists and none shows the bar; null entries
		// count as present but are not checked.
		for (SubsystemInfo info : getAllSubsystem()) {
			isEntered = true;
			if (null != info) {
				if (!info.isHideTabbedbar()) {
					return false;
				}
			}
		}
		return isEntered;
	}

	/**
	 * Performs clean up when OSGI exit.
	 */
	public void cleanupWhileOSGIExit() {
		// After this the collections are null, so any later call on this handler fails; cleanUp
		// alone keeps it reusable.
		cleanUp();
		pluginList = null;
		subSystemMap = null;
		requiredSystemMap = null;
		requiredSystemList = null;
	}

	/**
	 * Creates and registers a subsystem.
	 * 
	 * @param subSytemName
	 *            name of the subsystem folder.
	 */
	public void createAndRegisterSubsystem(final String subSytemName) {
		SubsystemInfo info = null;
		try {
			info = new SubsystemInfo(subSytemName);
			// A constructor never returns null, so this branch never runs; failures arrive as the
			// caught exceptions.
			if (info == null) {
				return;
			}
			if (!isStopLoadingSubsystem(info)) {
				String subsystemId = info.getId();
				register(subsystemId, info);
				info.setLoad(true);
				LOGGER.info("FeatureInfo --- featureId:" + subsystemId
						+ ",plugins:" + info.getPluginList() + ",reqPlugins:"
						+ info.getRequiredPluginList());
			}
		} catch (MalformedURLException e) {
			// A failing subsystem is logged and skipped, so one broken folder does not stop the
			// others from loading.
			LOGGER.error(e.getMessage(), e);
			LOGGER.error("SubSystem initialization failed. " + subSytemName);
		} catch (SubsystemConfigException ex) {
			LOGGER.error("SubSystem initialization failed. " + subSytemName);
			LOGGER.error(ex.getMessage(), ex);
		}
	}
}
