/*
 * Builds and maintains the Swing status bar: a StatusBar panel made from a named area and
 * description of a common style file, plus items that plugins declare in their statusbar.xml.
 * Plugin items are recorded in statusBarItemInfoMap (item ID to StatusBarItemInfo). When
 * serialization is enabled, that map is written to a file and read back on the next plugin load,
 * so only plugins newly in the startup list have their XML parsed again. updateStatusBar swaps in
 * a rebuilt panel while saving and restoring item state. clear and reinitialize bracket a logout
 * or a lock.
 */
package com.beldatra.iview.framework.statusbarmanagement;

import com.beldatra.iview.commstyle.commini.AreaDescContainer;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.framework.Main;
import com.beldatra.iview.framework.applicationmanagement.ApplicationUtilities;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.modulemanagement.BaseModule;
import com.beldatra.iview.framework.modulemanagement.ModuleInformation;
import com.beldatra.iview.framework.modulemanagement.ModuleManagementException;
import com.beldatra.iview.framework.modulemanagement.ModuleManager;
import com.beldatra.iview.framework.pluginmanagement.Plugin;
import com.beldatra.iview.framework.pluginmanagement.PluginDefinitionHandler;
import com.beldatra.iview.framework.pluginmanagement.PluginManager;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.templates.statusbar.BubbleStatusBarItem;
import com.beldatra.iview.templates.statusbar.IModelChangeListener;
import com.beldatra.iview.templates.statusbar.MessageStyleInfo;
import com.beldatra.iview.templates.statusbar.ProgressStatusBarItem;
import com.beldatra.iview.templates.statusbar.StatusBar;
import com.beldatra.iview.templates.statusbar.StatusBarItem;
import com.beldatra.iview.templates.statusbar.TimerDisplayStatusBarItem;
import com.beldatra.iview.util.SerializableTool;
import com.beldatra.iview.util.SerializationHandler;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;
import java.util.Set;
import java.util.Vector;

import javax.swing.BoundedRangeModel;
import javax.swing.JPanel;

import org.omg.CORBA.ORB;

/**
 * Both constructors register this instance with the base module and then call init. statusBar
 * stays null until a load or update succeeds, and the refresh methods return false until then.
 */
public class StatusBarManager extends BaseModule implements IStatusBarManager {
	/**
	 * Static, so each construction overwrites the name every instance reports from getModuleName.
	 */
	protected static String moduleName = "statusbar module(undefined)"; //$NON-NLS-1$

	/** Logger */
	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(StatusBarManager.class, "IVIEW"); //$NON-NLS-1$

	/**
	 * Area and description names that the short overloads of loadStatusBar and updateStatusBar
	 * pass on.
	 */
	private static final String AREA_NAME = "statusbar";

	private static final String DESC_NAME = "statusbar";

	/**
	 * Current bar panel. updateStatusBar replaces it with a new object, so callers should not keep
	 * an old reference.
	 */
	private StatusBar statusBar = null;

	/**
	 * loadStatusBar(String, String, String) appends each style info it reads successfully.
	 */
	private Vector<CommStyleInfo> infoVector = new Vector<CommStyleInfo>(10);

	/**
	 * Plugin items by item ID. It is the source for clearStatusBar, filterModuleStatusBar and
	 * serialization.
	 */
	private HashMap<String, StatusBarItemInfo> statusBarItemInfoMap = new HashMap<String, StatusBarItemInfo>(10);

	private ModuleManager moduleManager = null;

	public StatusBarManager(ModuleManager moduleMgr, ORB orbRef, String terminalIdValue,
			String instanceIdValue,String moduleName) throws ModuleManagementException {
		super(moduleMgr, orbRef, terminalIdValue, instanceIdValue);
		this.moduleName = moduleName;
		this.register(this);
		moduleManager = moduleMgr;
		init();
	}

	public StatusBarManager(ModuleManager moduleMgr,String moduleName) throws ModuleManagementException {
		super(moduleMgr);

		this.moduleName = moduleName;
		this.register(this);

		this.moduleManager = moduleMgr;

		init();
	}

	/**
	 * Called last in both constructors, after registration and after moduleManager is set.
	 */
	public void init() {
	}

	/**
	 * Clears the items of the status bar and removes the items loaded from plugins.
	 * The method will be invoked when the framework is logout.
	 */
	public void clear() {
		// The count is read once before items are refreshed; removals happen only afterwards, in
		// clearStatusBar.
		int count = statusBar.getStatusBarItemCount();

		StatusBarItem item = null;

		for(int i = 0; i < count; i++){
			item = statusBar.getStatusBarItem(i);

			// Timers are stopped so that reinitialize can start them again after login or unlock.
			if(item instanceof TimerDisplayStatusBarItem){
				((TimerDisplayStatusBarItem)item).stop();
			}

			if(null != item){
				item.refreshItem("");
			}
		}

		// Removes only the items recorded in statusBarItemInfoMap, which keeps its entries.
		// Framework items stay on the bar with empty text.
		clearStatusBar();
	}

	/**
	 * Should be called by the invoker if recovering from lock-screen or login,
	 */
	public void reinitialize() {
		// A mini client skips both the module filtering and the timer and bubble restart.
		if(null != Main.instance() && Main.instance().isMiniClient()){
			return;
		}

		// Plugin items whose module is no longer operational are dropped before timers restart.
		filterModuleStatusBar();
		// restart timers and re-enable bubbles
		int count = statusBar.getStatusBarItemCount();

		StatusBarItem item = null;

		for(int i=0; i<count; i++){
			item = statusBar.getStatusBarItem(i);

			if(item instanceof TimerDisplayStatusBarItem){
				((TimerDisplayStatusBarItem)item).start();
			}
			if(item instanceof BubbleStatusBarItem){
				BubbleStatusBarItem bubbleItem = (BubbleStatusBarItem)item;
				bubbleItem.setBubbleEnabledFromUser();
			}
		}
	}

	/**
	 * For each recorded plugin item, removes it from the bar when its plugin's module name is in
	 * the module manager's non-operational list. The map entry stays.
	 */
	private void filterModuleStatusBar(){
		Iterator<Entry<String, StatusBarItemInfo>> it = statusBarItemInfoMap.entrySet().iterator();
		String itemId = null;
		StatusBarItemInfo info = null;
		Plugin plugin = null;
		ModuleInformation moduleInfo = null;

		Entry<String, StatusBarItemInfo> entry = null;

		for(boolean hasNext = it.hasNext(); hasNext; hasNext = it.hasNext()){
			entry = it.next();
			itemId = entry.getKey();
			info = entry.getValue();

			plugin = PluginManager.getInstance().getPluginFromFolder(info.getPluginName());

			if(null != plugin){
				moduleInfo = plugin.getModuleInfomation();

				// Plugins without module information keep their items.
				if(null != moduleInfo && moduleManager.getNonOperationalModules().contains(moduleInfo.getModuleName())){
					statusBar.removeStatusBarItem(this.getStatusBarItem(itemId));
				}
			}
		}
	}

	/**
	 *
	 * @param styleFileName:style file name
	 *
	 */
	public boolean loadStatusBar(String styleFileName){
		// Uses the default "statusbar" area and description.
		return loadStatusBar(styleFileName, AREA_NAME, DESC_NAME);
	}

	/**
	 * Returns null until a bar has been built.
	 */
	public StatusBarItem getStatusBarItem(String itemID){
		if(statusBar == null){
			return null;
		}

		return statusBar.getStatusBarItem(itemID);
	}

	/**
	 *
	 * @param styleFileName:style file name
	 *
	 */
	public boolean loadStatusBar(String styleFileName, String areaName, String descName){
		// Builds a new bar from a style file looked up by name, then wires show/hide behaviour to
		// the "ProgressStatusBar" item.
		boolean result = false;

		try {
			try {
				// When no style info is found, statusBar keeps its previous value.
				CommStyleInfo commStyleInfo = CommStyleManager.getInstance().getCommonStyleFile(styleFileName);

				if (null != commStyleInfo) {
					statusBar = new StatusBar(commStyleInfo.getAreaDescContainer(areaName).getDescContainer(descName));

					infoVector.add(commStyleInfo);
				}

				// Set before the progress wiring, so any exception thrown by that wiring still
				// turns the result into false.
				result = true;

				// support the progress bar to show and hide
				final ProgressStatusBarItem item = (ProgressStatusBarItem)getStatusBarItem("ProgressStatusBar");

				BoundedRangeModel model = item.getModel();

				// When the item's model is replaced, a new ProgressChangeListener is attached to
				// the new model so the show/hide behaviour follows it.
				IModelChangeListener modelChangeListener = new IModelChangeListener(){
					@Override
					public void modelChanged() {
						BoundedRangeModel newModel = item.getModel();

						newModel.addChangeListener( new ProgressChangeListener(newModel, item));
					}
				};

				item.addModelChangeListener(modelChangeListener);

				model.addChangeListener( new ProgressChangeListener(model, item));
			} catch (Exception ex) {
				// Only the message is carried over; the outer catch turns the failure into false
				// without logging it.
				throw new ImapClientException(ex.getMessage());
			}
		} catch (ImapClientException ex) {
			result = false;
		}

		return result;
	}

	/**
	 *
	 * @param styleInfo:CommStyleInfo
	 *
	 */
	public boolean loadStatusBar(CommStyleInfo styleInfo) {
		return loadStatusBar(styleInfo, AREA_NAME, DESC_NAME);
	}

	/**
	 * With no bar yet, builds one from this style info. Otherwise it merges the style's items into
	 * the existing bar through addStatusBar.
	 */
	public boolean loadStatusBar(CommStyleInfo styleInfo, String areaName, String descName) {
		boolean result = true;

		if ((null == styleInfo) || (null == areaName) || (null == descName)) {
			LOGGER.debug("argument is null, pls check it.");

			// Any null argument returns false.
			return !result;
		}

		if (null == statusBar) {
			LOGGER.debug("StatusBar is null, init it.");

			try {
				try {
					statusBar = new StatusBar(styleInfo.getAreaDescContainer(areaName).getDescContainer(descName));
				} catch(Exception e) {
					throw new ImapClientException(e.getMessage());
				}
			} catch(ImapClientException e) {
				result = false;
			}

			// The first call only creates the bar; it does not also merge.
			return result;
		}

		try {
			try {
				statusBar.addStatusBar(styleInfo, areaName, descName);
			} catch (Exception ex) {
				throw new ImapClientException(ex);
			}
		} catch (ImapClientException ex) {
			LOGGER.error("exception occured while adding StatusBar.");
			LOGGER.error(ex.getMessage(), ex);

			result = false;
		}

		return result;
	}

	/**
	 * Removes the items of one style from the bar and returns removeStatusBar's result. A null
	 * style info returns false.
	 */
	public boolean unloadStatusBar(CommStyleInfo styleInfo) {
		boolean result = false;

		if (null == styleInfo) {
			LOGGER.debug("styleInfo is null, pls check it.");

			return result;
		}

		result = statusBar.removeStatusBar(styleInfo);

		return result;
	}

	public boolean updateStatusBar(String styleFileName) {
		return updateStatusBar(styleFileName, false);
	}

	/**
	 * absolute chooses getAbsCommStyleFile instead of getCommonStyleFile for the lookup.
	 */
	public boolean updateStatusBar(String styleFileName, boolean absolute) {
		return updateStatusBar(styleFileName, absolute, AREA_NAME, DESC_NAME);
	}

	/**
	 * When no bar exists, the style file is loaded first and plugin items are then added to the
	 * new bar, if one was built.
	 */
	public boolean updateStatusBar(String styleFileName, boolean absolute, String areaName, String descName) {
		// With an existing bar, the panel is taken out of its parent, rebuilt from the style file
		// and put back with its previous item state applied.
		boolean result = true;

		if (null == statusBar) {
			LOGGER.debug("StatusBar is null, init it.");

			// The plugin items are loaded only when this produced a bar. A failure there returns
			// false even if loading succeeded.
			boolean loaded = loadStatusBar(styleFileName, areaName, descName);

			try {
				try {
					if (null != statusBar) {
						loadStatusBarFromPlugin();
					}
				} catch(Exception e) {
					throw new ImapClientException(e.getMessage());
				}
			} catch(ImapClientException e) {
				return false;
			}

			return loaded;
		}

		// Item state is saved before the swap so that recoverStatusBar can apply it to whichever
		// bar ends up current.
		List record = statusBar.saveItemInfo();

		// The parent must be a JPanel. The bar is removed first, because the replacement is added
		// to the same parent.
		JPanel parent = (JPanel) statusBar.getParent();

		parent.remove(statusBar);
		// keep the current status bar to restore it on failure
		StatusBar tempStatusBar = statusBar;

		try {
			try {
				CommStyleInfo csInfo = null;
				
				if(absolute){
					csInfo = CommStyleManager.getInstance().getAbsCommStyleFile(styleFileName);
				} else {
					csInfo=CommStyleManager.getInstance().getCommonStyleFile(styleFileName);
				}

				// If no style info is found, statusBar remains the old bar and the result stays
				// true.
				if (null != csInfo) {
					statusBar = new StatusBar(csInfo.getAreaDescContainer(areaName).getDescContainer(descName));
				}
			} catch (Exception ex) {
				throw new ImapClientException(ex);
			}
		} catch (ImapClientException ex) {
			LOGGER.error("Happpend exception when construct StatusBar.");
			LOGGER.error(ex.getMessage(), ex);

			// When construction fails, the old bar is restored so that the recovery and re-adding
			// below still have a panel.
			statusBar = tempStatusBar;

			result = false;
		}

		try {
			try {
				// The bar is put back at BorderLayout.SOUTH; validate and repaint make the change
				// visible.
				statusBar.recoverStatusBar(record);

				parent.add(statusBar, BorderLayout.SOUTH);
				parent.validate();
				parent.repaint();
			} catch (Exception ex) {
				throw new ImapClientException(ex);
			}
		} catch (ImapClientException ex) {
			LOGGER.error("Happpend exception when recover infomation.");
			LOGGER.error(ex.getMessage(), ex);

			result = false;
		}

		return result;
	}

	/**
	 * The StatusBar object itself; null before any load.
	 */
	public JPanel getStatusBarPanel() {
		return statusBar;
	}

	/**
	 * refreshItem
	 *
	 * @param itemID
	 * @return boolean: return - true: success, false: fail
	 */
	public boolean refreshItem(String itemID, String message) {
		// A null ID or a missing bar gives false. Otherwise the call is passed to the bar and the
		// result is true, whether or not an item with that ID exists.
		if (null == itemID) {
			return false;
		}

		if(statusBar == null){
			return false;
		}

		statusBar.refreshItem(itemID, message);

		return true;
	}

	/**
     * refreshItem
     *
     * @param itemID
     * @return boolean: return - true: success, false: fail
     */
    public boolean refreshItem(String itemID, MessageStyleInfo statusStyleInfo) {
        // Changes only the item's style, with the same null checks and result as the message
        // overload.
        if (null == itemID) {
            return false;
        }

        if(statusBar == null){
            return false;
        }

        statusBar.refreshItemStyle(itemID, statusStyleInfo);

        return true;
    }

	/**
	 * refreshItem
	 *
	 * @param itemID
	 * @param statusStylesInfo MessageStyleInfo object
	 * @return boolean: return - true: success, false: fail
	 */
	public boolean refreshItem(String itemID, String message, MessageStyleInfo statusStylesInfo) {
		// Updates the message and the style in one call.
		if (null == itemID) {
			return false;
		}

		if(statusBar == null){
			return false;
		}

		statusBar.refreshItem(itemID, message, statusStylesInfo);

		return true;
	}

	public String getModuleName() {
		return moduleName;
	}

	/**
	 * Loads the StatusBar Item from Plugin after login is performed.
	 */
	public void loadPostLoginStatusBarFromPlugin(){
		loadStatusBarFromPlugin();
	}
	
	/**
	 * Loads items only for the startup plugins of the given application ID.
	 */
	public void loadPostLoginStatusBarFromPlugin(String appId){
		loadStatusBarFromPlugin(appId);
	}

	/**
	 * Removes from the bar each item recorded in the map. IDs that are no longer on the bar are
	 * skipped.
	 */
	private void clearStatusBar(){
		Set<Entry<String, StatusBarItemInfo>> entries = statusBarItemInfoMap.entrySet();
		for(Entry<String, StatusBarItemInfo> entry : entries) {
			String statusBarItemID = entry.getValue().getItemId();
			StatusBarItem statusBarItem = statusBar.getStatusBarItem(statusBarItemID);
			if(null != statusBarItem){
				statusBar.removeStatusBarItem(statusBarItem);
			}
		}
   }

	/**
	 * Load all StatusBar elements from plugin.
	 */
	private void loadStatusBarFromPlugin(){
		// Uses the startup plugin list from PluginManager.
		LOGGER.trace("Begin to load status bar items");

		List<Plugin> plugins = PluginManager.getInstance().getStartupPluginList();

		loadAndWriteStatusbarInfo(plugins);
	}

	private void loadStatusBarFromPlugin(String appId){
		LOGGER.trace("Begin to load status bar items");

		List<Plugin> plugins = PluginManager.getInstance().getStartupPluginList(appId);

		loadAndWriteStatusbarInfo(plugins);

		LOGGER.debug("Completed to load statusbar items");
	}


	/**
	 * Invoke this routine to load statusbar of a plugin.
	 */
	public void loadStatusBarFromPlugin_FromPortal(){
		// Same load path, fed by PluginManager's list of startup plugins that are already loaded.
		LOGGER.debug("Begin to load status bar items");

		List<Plugin> plugins = PluginManager.getInstance().getStartupLoadedPluginList();

		loadAndWriteStatusbarInfo(plugins);

		LOGGER.debug("Completed to load statusbar items");
	}

	/**
	 * A null plugin list does nothing. If readStatusBar loaded the serialized map, the XML pass is
	 * skipped. Otherwise each plugin's statusbar.xml feeds a fresh map, the items are created, the
	 * map is merged and then written.
	 */
	private void loadAndWriteStatusbarInfo(List<Plugin>plugins){
		if(null == plugins){
			return;
		}
		if(readStatusBar()){
			return;
		}

		HashMap<String, StatusBarItemInfo> newItemMap = new HashMap<String, StatusBarItemInfo>(10);

		CommStyleInfo commStyleInfo = null;

		Plugin plugin = null;

		Iterator<Plugin> iterator = plugins.iterator();

		while(iterator.hasNext()){

			plugin = iterator.next();

			// get statusbar.xml file from each Plugin.
			commStyleInfo = plugin.getIntegrateCommStyleReader().getCommStyleInfo("statusbar.xml");

			if(null != commStyleInfo){
				// Construct a hash-map from StatusBar Item ID to plugin ID and parameter valued.
				getStatusInfo(commStyleInfo, newItemMap);
			}
		}

		// load status bar from the map which constructed from plugins.
		loadStatusBarFromMap(newItemMap);
		// Merging after the items are created lets a new entry replace an old one with the same
		// item ID.
		statusBarItemInfoMap.putAll(newItemMap);

		writeStatusBar();

	}

	/**
	 * Writes the whole map only when serialization is enabled; the file name comes from the key
	 * "statusbar".
	 */
	private void writeStatusBar(){

		if(SerializationHandler.isEnableSerialization()){

		LOGGER.trace("Begin to load status bar items");

		String fileName =  SerializableTool.getFileName("statusbar");

		// write the serialized status bar item info file
		SerializableTool.writeData(fileName, statusBarItemInfoMap);

		}
	}

	/**
	 * Build statusBarItemInfoMap from a plugin
	 * @param info:CommStyleInfo
	 */
	private void getStatusInfo(CommStyleInfo info, HashMap<String, StatusBarItemInfo> map){
		// Walks the descriptions under the style's first area and their children. Each child whose
		// name is not already an item on the bar becomes an entry keyed by that name. For example,
		// a child "clockItem" with classPath and itemType parameters in plugin alpha maps to a
		// record with plugin alpha and those two parameters. Nothing is added while no bar exists.
		if((null == statusBar) || (null == info) || (null == map)){
			return;
		}

		AreaDescContainer areaDescContainer = info.getAreaDescContainer(0);

		Iterator iterator = areaDescContainer.getDescContainerList().iterator();

		DescContainer subDescContainer = null;

		StatusBarItemInfo statusBarInfo = null;

		while(iterator.hasNext()){
			subDescContainer = (DescContainer) iterator.next();

			Iterator subIterator = subDescContainer.getDescContainerList().iterator();

			DescContainer subDesc = null;

			while(subIterator.hasNext()){

				subDesc = (DescContainer)subIterator.next();

				// Names already on the bar, such as framework items, are not recorded as plugin
				// items.
				if(null == statusBar.getStatusBarItem(subDesc.getDescName())){

					statusBarInfo = new StatusBarItemInfo();

					// set plugin name
					statusBarInfo.setPluginId(info.getPluginName());

					// set status bar item id
					statusBarInfo.setItemId(subDesc.getDescName());

					int count = subDesc.getParasItemCount();

					for(int i=0; i<count; i++){

						String paraName = subDesc.getParasItem(i).getName();
						String value = subDesc.getParasItem(i).getValue();

						// Parameters with a null value are left out of the record.
						if(null != value){
							statusBarInfo.setOtherParaList(paraName, value);
						}
					}
					// An ID declared by two plugins keeps the entry of the later one.
					map.put(statusBarInfo.getItemId(), statusBarInfo);
				}
			}
		}
	}

	/**
	 * @param map
	 */
	private void removeStatusItemFromMap(List<String> pluginsNeedToRemove, HashMap<String, StatusBarItemInfo> map){
		// Iterates over a copy of the keys so that removing entries from the map does not break
		// the iteration.
		Set<String> keySet = new HashSet<String>(map.keySet());
		Iterator<String> keySetItr = keySet.iterator();
		while(keySetItr.hasNext()) {
			String key = keySetItr.next();
			String pluginName = map.get(key).getPluginName();
			if(pluginsNeedToRemove.contains(pluginName)){
				map.remove(key);
			}
		}
	}

	/**
	 * Checks if a serialized StatusBar item is available and load items from serialized file
	 * @return true if serialized file was available and loaded
	 */
	@SuppressWarnings("unchecked")
	private boolean readStatusBar(){
		// Works only when serialization is enabled and a plugin configuration is present. When the
		// file yields no map, it returns false and the caller does a full XML pass.
		HashMap<String, StatusBarItemInfo> map = null;

		if((SerializationHandler.isEnableSerialization()) && PluginDefinitionHandler.getPluginDefinitionHandler().isConfigurationPresent()){
			String fileName =  SerializableTool.getFileName("statusbar");

			// read the serialized status bar item info file
			map = (HashMap<String, StatusBarItemInfo>)SerializableTool.readData(fileName);
		}
		if(null == map){
			return false;
		}

		List<String> startupPluginElementsNameList = new ArrayList<String>();

		List<Plugin> pluginList = null;

		// Get correct plugin elements list for Application Style and Module Style.
		if(FrameworkCommandProcessor.getInstance().isAppStyle()){
			pluginList = ApplicationUtilities.getAllStartupPluginsList();
		}else{
			pluginList = PluginManager.getInstance().getStartupPluginList();
		}
		Iterator<Plugin> pluginIterator = pluginList.iterator();
		while(pluginIterator.hasNext()){
			startupPluginElementsNameList.add(pluginIterator.next().getPluginName());
		}

		boolean serialize = false;

		Collection<StatusBarItemInfo> statusBarItemInfos = map.values();
		Iterator<StatusBarItemInfo> statusBarItemInfoItr = statusBarItemInfos.iterator();

		Set<String> serializedPluginNameSet = new HashSet<String>();

		while(statusBarItemInfoItr.hasNext()){
			serializedPluginNameSet.add(statusBarItemInfoItr.next().getPluginName());
		}

		// Example: startup plugins [A, B, C] and serialized plugins {A, D} give newPluginsAdded
		// [B, C] and pluginsNeedToRemove [D]. A startup plugin with no entries in the file counts
		// as new every time, so its statusbar.xml is read again.
		List<String>serializedPluginNameList = new ArrayList<String>(serializedPluginNameSet);

		// Find the list of newly added plugins
		List<String> newPluginsAdded = new ArrayList<String>(startupPluginElementsNameList);
		newPluginsAdded.removeAll(serializedPluginNameList);

		// Find the list of plugins which are no longer there (as compared w.r.t serialized entries)
		List<String> pluginsNeedToRemove = new ArrayList<String>(serializedPluginNameList);
		pluginsNeedToRemove.removeAll(startupPluginElementsNameList);

		// Items from plugins no longer in the startup list are dropped, and the file is marked for
		// rewriting.
		if(0 != pluginsNeedToRemove.size()) {
			removeStatusItemFromMap(pluginsNeedToRemove, map);
			serialize = true;
		}

		CommStyleInfo commStyleInfo = null;
		Plugin plugin = null;

		Iterator<String> newPluginsAddedItr = newPluginsAdded.iterator();
		while(newPluginsAddedItr.hasNext()){
			plugin = PluginManager.getInstance().getPluginFromFolder(newPluginsAddedItr.next());

			if(null != plugin){
				// get statusbar.xml file from each Plugin.
				commStyleInfo = plugin.getIntegrateCommStyleReader().getCommStyleInfo("statusbar.xml");

				if(null != commStyleInfo){
					// Construct a hash-map from StatusBar Item ID to plugin ID and Parameter valued.
					getStatusInfo(commStyleInfo, map);
					// The file is rewritten when a new plugin supplied a statusbar.xml, even if it
					// declared no new items.
					serialize = true;
				}
			}
		}

		// Items are created from the reconciled map, and then statusBarItemInfoMap is replaced
		// with it wholesale.
		loadStatusBarFromMap(map);
		statusBarItemInfoMap.clear();

		// Update the statusBarItemInfoMap which maintains the Map of StatusBar elements which are illustrated in the UI
		statusBarItemInfoMap.putAll(map);

		if(serialize){
			writeStatusBar();
		}
		// Returns true whenever a serialized map was read, which tells the caller to skip the XML
		// pass.
		return true;
	}

	/**
	 * load status bar from a map which constructed from plugins
	 * @param map
	 */
	private void loadStatusBarFromMap(HashMap<String, StatusBarItemInfo> map){
		// For each record whose item is not yet on the bar, it rebuilds a DescContainer from the
		// saved parameters. The bar creates the item from the "classPath" and "itemType"
		// parameters, then sizes it and adds it.
		StatusBarItem item = null;

		DescContainer desc = null;

		CommStyleInfo commInfo = null;

		Plugin plugin = null;

		Iterator iter = map.values().iterator();

		while(iter.hasNext()){

			StatusBarItemInfo statusBarInfo = (StatusBarItemInfo)iter.next();

			String itemId = statusBarInfo.getItemId();

			// An item already on the bar is not created a second time.
			if (null != getStatusBarItem(itemId)) {
				continue;
			}

			// build DescContainer
			desc = new DescContainer(itemId);

			// set other paras to a DescContaienr
			HashMap<String, String> otherParaMap = statusBarInfo.getOtherParaList();
				Iterator iterator = otherParaMap.entrySet().iterator();
				while(iterator.hasNext()){
					Entry entry = (Entry) iterator.next();
					String name = (String)entry.getKey();
					String value =(String)entry.getValue();
					desc.setParasItem(name, value, true);
				}

			commInfo = new CommStyleInfo();

			String pluginId = statusBarInfo.getPluginName();

			// set plugin Id to CommStyleInfo
			commInfo.setPluginName(pluginId);

			// The plugin resource is attached only when the plugin can still be found by its
			// folder name.
			plugin = PluginManager.getInstance().getPluginFromFolder(pluginId);

			// set resource info to CommStyleInfo
			if(null != plugin){
				commInfo.setPluginResource(plugin.getResource());
			}

			// The parent style info gives the description the plugin name and the resource before
			// createItem reads it.
			desc._setParent(commInfo);

			try {
				try {
					item = statusBar.createItem(desc.getParasItemValue("classPath"),
							desc.getParasItemValue("itemType"), desc);

					// Only "false", in any letter case, hides the item; a missing parameter leaves
					// it visible.
					if("false".equalsIgnoreCase(desc.getParasItemValue("initialVisible"))){
						item.setVisible(false);
					}

					// set size
					statusBar.setItemSize(item, desc);

					// add StatusBar Item
					statusBar.addStatusBarItem(item);

				} catch (Exception e) {
					throw new ImapClientException(e);
				}
			} catch (ImapClientException e) {
				// The failure is logged and the loop goes on with the next item.
				LOGGER.error(e.getMessage(), e);
			}
		}
	}

	/**
	 * Only delegates to BaseModule.stop.
	 */
	public void stop(){
		super.stop();
	}
}
