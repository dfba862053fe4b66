/*
 * Builds and maintains the workbench buttons shown on the welcome page and tracks which welcome
 * buttons belong to each workbench. The constructor reads workbench definitions from the filtered
 * extension config paths, then from each startup plugin's user or all-user store, then from the
 * imported commstyle file, and turns each valid entry into a WorkbenchButton. Every button is
 * indexed by workbench id in idWorkBenchMap, tied to its source CommStyleInfo in commMap, and may
 * be listed in enableList, the set offered by the Add Workbench dialog. Welcome buttons are
 * grouped per workbench id in benchContents through addWorkBenchInfo, which the queries and show,
 * hide and enable methods read. Popup menu actions add, create, modify, close, remove, import and
 * export workbenches, notify registered listeners with type codes 0, 1 and 2, and mark buttons so
 * saveWorkbenches writes them back to the user scope.
 */
package com.beldatra.iview.framework.windowmanagement.welcomepage;

import com.beldatra.iview.commstyle.commini.AreaDescContainer;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.framework.Main;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.pluginmanagement.Plugin;
import com.beldatra.iview.framework.pluginmanagement.PluginManager;
import com.beldatra.iview.framework.subsystemmanagement.SubsystemManager;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.framework.windowmanagement.welcomepage.draggable.DraggableButton;
import com.beldatra.iview.framework.windowmanagement.welcomepage.exception.ButtonInfoException;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.FortifyTools;
import com.beldatra.iview.util.IVIEWThreadProxy;
import com.beldatra.iview.util.OptionPane;
import com.beldatra.iview.util.helpmanagement.HelpManager;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * One manager holds the full workbench state for the welcome page; several static helpers reach it
 * through WelcomeManager.getWorkbenchManager() rather than through this.
 */
public class WorkbenchManager
{
    
    /** Description name for WorkBench. */
    public static final String WORKBENCH_SETTING_DESC = "workbenchsetting";
    
    /** resource bundle. */
    static ResourceBundle res = WelcomeUtilities.res;
    
    /**
     * Used only as the initial capacity of the collections below, so it does not limit how many
     * entries they can hold.
     */
    private static final int ARRAY_INDEX = 10;
    
    /**
     * Shared logger; failures while loading workbench files are logged here and loading goes on
     * with the next entry instead of aborting.
     */
    private final static IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(WorkbenchManager.class, "IVIEW");
    
    /**
     * Static and shared by all instances: the imported or user-created workbench file into which
     * dynamic workbenches are added. It is loaded in readWelcomeButtonConfig, created on demand by
     * getCreatedImportCommStyle and reset to null by clear().
     */
    private static CommStyleInfo importCommstyle = null;
    
    /**
     * Used both to strip the suffix from a stored relative file name in saveWorkbenches and to
     * build the file name of a newly created import file.
     */
    private static final String XML_EXT = ".xml";
        
    /** To map each WelcomeTextButton to its commStyleInfo. */
    private Map<WelcomeTextButton, CommStyleInfo> commMap = new HashMap<WelcomeTextButton, CommStyleInfo>(ARRAY_INDEX);
    
    /** List of enabled workbench buttons for the user. */
    private List<WelcomeTextButton> enableList = new ArrayList<WelcomeTextButton>(ARRAY_INDEX);
    
    /** workbenchButtons: Workbench buttons under welcome page. */
    private ArrayList<WorkbenchButton> workbenchButtons = null;
    
    /** WorkbenchListeners. */
    private ArrayList<IWorkbenchListener> wbListeners = new ArrayList<IWorkbenchListener>(ARRAY_INDEX);
    
    /** PushButtonListeners. */
    private ArrayList<IWelcomeButtonListener> buttonListeners = new ArrayList<IWelcomeButtonListener>(ARRAY_INDEX);
    
    /** hashmap to hold different welcome buttons corresponding to workbench. */
    private ConcurrentHashMap<String, ArrayList<WelcomeTextButton>> benchContents = 
        new ConcurrentHashMap<String, ArrayList<WelcomeTextButton>>(ARRAY_INDEX);
    
    /** hashmap to hold different workbench buttons corresponding to workbenchid. */
    private ConcurrentHashMap<String, ArrayList<WorkbenchButton>> idWorkBenchMap = 
        new ConcurrentHashMap<String, ArrayList<WorkbenchButton>>(ARRAY_INDEX);
    
    
    /** Current selected WorkBench. */
    private WorkbenchButton selectedWorkBench = null;
    
    /** Default workbench. */
    private WorkbenchButton defaultWorkbench = null;
    
    /**
     * Set only when getAddWbenchLink builds the panel menu, and replaced each time that menu is
     * built; setAddMenuState does nothing while it is still null.
     */
    private JMenuItem addLink = null;
    
    
    /** 
     * Workbench Manager to hold workbench related information.
     * 
     */
    WorkbenchManager() 
    {

        // All loading happens in the constructor, so workbenchButtons, the maps and
        // selectedWorkBench are filled before any other method can run.
        initialize();
        
    }
    
    /**
     * To get all workbenches.
     * 
     * @return the all workbenches ArrayList<WorkbenchInfo>.
     */
    public ArrayList<WorkbenchInfo> getAllWorkbenches() 
    {
        // An empty list is returned for layouts that are not draggable, because workbenches are
        // only tracked for the draggable layout.
        ArrayList<WorkbenchInfo> allWorkbenches = new ArrayList<WorkbenchInfo>(0);
                
        if (false == ConfigUtilities.isDraggableLayout()) 
        {
            return allWorkbenches;
        }
        
        ArrayList<WorkbenchInfo> temp = null;
        // Several buttons can share one workbench id, so each id is expanded only once. For
        // buttons A and B with id x and C with id y, the loop calls getWorkbenchById(x) once,
        // adding A and B, then getWorkbenchById(y), adding C, for three entries in total.
        ArrayList<String> addedWBenches = new ArrayList<String>(0);
        for (WorkbenchButton button : workbenchButtons) 
        {
            if (addedWBenches.contains(button.getWorkbenchId()))
            {
                continue;
            }
            
            addedWBenches.add(button.getWorkbenchId());
            // Each call builds fresh WorkbenchInfo wrappers, so the result holds new wrapper
            // objects around the live buttons.
            temp = getWorkbenchById(button.getWorkbenchId());
            if (null != temp) 
            {
                allWorkbenches.addAll(temp);
            }
        }
        
        return allWorkbenches;
    }
    
    /**
     * Gets visible workbenches. includes idetical WorkbenchId.
     * 
     * @return the visible workbenches
     */
    public ArrayList<WorkbenchInfo> getVisibleWorkbenches()
    {
        ArrayList<WorkbenchInfo> visibleWorkbenches = new ArrayList<WorkbenchInfo>(0);
        
        if (false == ConfigUtilities.isDraggableLayout()) 
        {
            return visibleWorkbenches;
        }
        
        ArrayList<String> addedWBenches = new ArrayList<String>(0);
        ArrayList<WorkbenchButton> workbenchbuttons = null;
        
        // An id is expanded only when one of its buttons is selected, and then only the selected
        // buttons under that id are added. For id x holding A selected and B unselected, only A is
        // returned.
        for (WorkbenchButton button : workbenchButtons)
        {
            if (button.isSelected() && !addedWBenches.contains(button.getWorkbenchId())) 
                { 
                addedWBenches.add(button.getWorkbenchId());
                // The id list comes from idWorkBenchMap, which createWBButton fills for every
                // button it builds, so a selected button's id normally has an entry there.
                workbenchbuttons = idWorkBenchMap.get(button.getWorkbenchId());
                   for (WorkbenchButton wbButton : workbenchbuttons)
                        {
                            if (wbButton.isSelected())
                            {
                                        visibleWorkbenches.add(new WorkbenchInfo(wbButton));
                            }
                   }
            }
        }
        
        return visibleWorkbenches;
    }
    
    /**
     * Gets the workbench by id.
     * 
     * @param workbenchid
     *            the workbenchid
     * 
     * @return workbench, empty list if no workbenches found.
     */
    public ArrayList<WorkbenchInfo> getWorkbenchById(String workbenchid) 
    {
        
        ArrayList<WorkbenchInfo> workbench = new ArrayList<WorkbenchInfo>(0);
        
        // The double negative means the lookup runs only when the draggable layout is active and
        // the id is not null; otherwise the empty list falls through to the end.
        if (false != ConfigUtilities.isDraggableLayout() && null != workbenchid) 
        {
            ArrayList<WorkbenchButton> workbenchbuttons = idWorkBenchMap.get(workbenchid);
         
            if (null == workbenchbuttons) 
            {
                return workbench; 
            }  
            
            for (WorkbenchButton wbButton : workbenchbuttons)
            {
                workbench.add(new WorkbenchInfo(wbButton));
            }
            return workbench;
        }
         
        return workbench;
    }
    
    /**
     * Gets all welcome buttons of workbench by workbenchid.
     * 
     * @param workbenchid
     *            the workbenchid
     * 
     * @return Welcome button array
     */
    public ArrayList<WelcomeButtonInfo> getAllWelcomeButtons(String workbenchid) 
    {
        
        // Passing false asks getWelcomeButtons to also include loaded buttons that carry this
        // workbench id but are not in benchContents.
        return getWelcomeButtons(workbenchid, false);
        
    }
    
    /**
     * setAllWorkBenchsWelcomeButtonEnable will set the enable state of a particular WelcomeButton in all workbenches
     * based on isEnable value.
     * 
     * @param welcomeButtonId String welcome button id
     * @param isEnable boolean true for enabling false for disabling the WelcomeButton. 
     */
    @Deprecated
    public void setAllWorkBenchsWelcomeButtonEnable(String welcomeButtonId, boolean isEnable)
    {
        // The missing welcome page is checked before the id, so a null id with no page returns
        // quietly instead of throwing IllegalArgumentException.
        WelcomePage welcomePage = WelcomeManager.getWelcomeRef();
        if (null == welcomePage)
        {
            LOGGER.trace("Show/Hide failed as WelcomePage is not initiated.");
            return;
        }
        
        if (null == welcomeButtonId)
        {
            throw new IllegalArgumentException("Welcomebutton Id cannot be null");
        }
        
        // Layout types other than 0 and 1 walk benchContents here; types 0 and 1 are handled
        // entirely by the welcome page.
        final int layoutType = ConfigUtilities.getLayoutType();        
        if (layoutType != 1 && layoutType != 0)
        {
            
            setAllWorkBenchWelcomeButtonEnable(welcomeButtonId,isEnable);
            
        }
        else
        {
            
            // A fresh work list is handed to the page for this single call and is not read again
            // afterwards.
            List<WelcomeTextButton> welcomeButtonEnableList = new ArrayList<WelcomeTextButton>(1);
            welcomePage.setAllWorkBenchWelcomeButtonEnable(welcomeButtonId,isEnable, welcomeButtonEnableList);
            
        }             
    }
    
    
    /**
     * To set the state of welcome button from draggable layout.
     * @param welcomeButtonId String
     * @param isEnable boolean
     */
    private void setAllWorkBenchWelcomeButtonEnable(String welcomeButtonId, boolean isEnable) 
    {
        WelcomePage welcmePage = WelcomeManager.getWelcomeRef();
        if (null == welcmePage) 
        {
            LOGGER.trace("Show/Hide failed as WelcomePage is not inited.");
            return;
        }
        
        if (null == welcomeButtonId) 
        {
            throw new IllegalArgumentException("Wlecomebutton Id cannot be null");
        }
        
        // Only the keys are iterated and each list is fetched again by key, so a workbench removed
        // concurrently from the ConcurrentHashMap can yield a null list in that lookup.
        Set<String> workbenchIDSet = benchContents.keySet();
        
        List<WelcomeTextButton> visibleList = new ArrayList<WelcomeTextButton>(1);
        
        for (String workBenchID : workbenchIDSet)
        {
            // The work list is emptied per workbench, so buttons gathered for one workbench are
            // not carried into the next one.
            visibleList.clear();
            
            ArrayList<WelcomeTextButton> welcomeTextButtons = benchContents.get(workBenchID);
            for (WelcomeTextButton currentWelcomeButton : welcomeTextButtons) 
            {
                // The page maps each button back to its welcome button id, and only buttons whose
                // id matches the requested one are enabled or disabled.
                String buttonName = welcmePage.getWelcomeButtonIDButton(currentWelcomeButton);
                if (ResourceUtil.areEquals(welcomeButtonId, buttonName)) 
                {
                    welcmePage.enableDisableAllWorkBenchWelcomeButton(isEnable, welcomeButtonId, currentWelcomeButton, visibleList);
                }
            }
            
        }
    }
    
    
    /**
     * Can show/hide a particular welcome button in all workbenches. 
     * 
     * @param welcomeBtnId String welcome button id
     * @param isVisible boolean true for show else false. 
     */
    @Deprecated
    public void setAllWorkBenchsWelcomeButtonVisibility(String welcomeBtnId, boolean isVisible) 
    {
        WelcomePage welcomePage = WelcomeManager.getWelcomeRef();
        if (null == welcomePage) 
        {
            LOGGER.trace("Show/Hide failed as WelcomePage is not inited.");
            return;
        }
        
        if (null == welcomeBtnId) 
        {
            throw new IllegalArgumentException("Wlecomebutton Id cannot be null");
        }
        
        final int layout = ConfigUtilities.getLayoutType();        
        if (layout != 1 && layout != 0)
        {
            
            setAllWorkBenchWelcomeButtonVisibility(welcomeBtnId, isVisible);
        
        }
        else 
        {
        
            List<WelcomeTextButton> welcomeButtonVisibilityList = new ArrayList<WelcomeTextButton>(1);        
            welcomePage.setAllWorkBenchWelcomeButtonVisibility(welcomeBtnId, isVisible, welcomeButtonVisibilityList);
            
        }
    }
    
    /**
     * To set the visibility of respective welcome button on draggable layout.
     * @param welcomeBtnId String
     * @param isVisible boolean
     */
    private void setAllWorkBenchWelcomeButtonVisibility(String welcomeBtnId, boolean isVisible) 
    {
        WelcomePage welcmePage = WelcomeManager.getWelcomeRef();
        if (null == welcmePage) 
        {
            LOGGER.trace("Show/Hide failed as WelcomePage is not inited.");
            return;
        }
        
        if (null == welcomeBtnId) 
        {
            throw new IllegalArgumentException("Wlecomebutton Id cannot be null");
        }
        
        // Entries are iterated so the workbench id is at hand; it is passed to the page together
        // with the matching button.
        Set<Map.Entry<String, ArrayList<WelcomeTextButton>>> entries = benchContents.entrySet();                
        
        List<WelcomeTextButton> visibleList = new ArrayList<WelcomeTextButton>(1);
        
        for (Map.Entry<String, ArrayList<WelcomeTextButton>> entry : entries)
        {
            // As in the enable variant, the work list is emptied before each workbench so every
            // workbench is processed on its own.
            visibleList.clear();
       
            String workBenchID = entry.getKey();
            for (WelcomeTextButton currentWelcomeButton : entry.getValue()) 
            {
                String buttonName = welcmePage.getWelcomeButtonIDButton(currentWelcomeButton);
                
                if (ResourceUtil.areEquals(welcomeBtnId, buttonName)) 
                {
                    welcmePage.showHideAllWorkBenchWelcomeButton(isVisible, workBenchID, welcomeBtnId, currentWelcomeButton, 
                                                                 visibleList);
                }
            }
        }
    }
    
    
    /**
     * Gets all welcome buttons of workbench by workbenchid.
     * 
     * @param workbenchid
     *            the workbenchid
     * 
     * @param visibleOnly
     *            Get only visible buttons
     *  
     * @return Welcome button array
     */
    ArrayList<WelcomeButtonInfo> getWelcomeButtons(String workbenchid, boolean visibleOnly) 
    {
        
        // Only selected buttons of the workbench's benchContents list are added first. If
        // visibleOnly is false, loaded buttons with the same workbench id that are not in that
        // list are appended. For a list [A selected, B unselected] and loaded buttons A, B and D
        // with id x, the result is [A, D]; B is skipped in both passes.
        ArrayList<WelcomeButtonInfo> result = new ArrayList<WelcomeButtonInfo>(2);
        if (null == workbenchid) 
        {
            return result;
        }
        // Get the visible buttons.
        ArrayList<WelcomeTextButton> welcomebuttons = benchContents.get(workbenchid);
      
        if (null != welcomebuttons) 
        {
            for (WelcomeTextButton itButton : welcomebuttons) 
            {
                if (itButton.isSelected()) 
                {
                    result.add(new WelcomeButtonInfo(itButton));
                }
            }
        }
        
        if (!visibleOnly) 
        {
            // This branch needs the welcome page to exist and every loaded button to be a
            // DraggableButton, because the reference is used and each button is cast without a
            // check.
            Set<WelcomeTextButton> loadedButtons = WelcomeManager.getWelcomeRef().getAllLoadedButtons();
            for (WelcomeTextButton itButton : loadedButtons) 
            {
                if (ResourceUtil.areEquals(((DraggableButton) itButton).getWorkbenchId(), workbenchid)) 
                {
                    if (null == welcomebuttons || !welcomebuttons.contains(itButton)) 
                    {
                        result.add(new WelcomeButtonInfo(itButton));
                    }
                }
            }
        }
        
        return result;
    }
    
    /**
     * Initialize WorkbenchManager.
     */
    private void initialize() 
    {
        
        // Reading must finish before rearranging, since rearrangeWorkbenches sorts the list just
        // read and picks a selected workbench from it.
        workbenchButtons = readWelcomeButtonConfig();
        
        rearrangeWorkbenches();
        
        return;
    }
    
    /**
     * Rearranges the workbenches as per current requirement.
     */
    private void rearrangeWorkbenches() 
    {
        if (null == workbenchButtons) 
        {
            return;
        }
        
        // Buttons are ordered with WelcomeManager.SL_NUMBER_COMPTR, then the default workbench, if
        // one was loaded, is moved to the end of the list.
        Collections.sort(workbenchButtons, WelcomeManager.SL_NUMBER_COMPTR);
        
        if (null != defaultWorkbench && workbenchButtons.remove(defaultWorkbench)) 
        {
            workbenchButtons.add(defaultWorkbench);
        }
        
        // createWBButton may already have chosen a click-selected workbench while loading; only if
        // none was chosen does the first selected button in the sorted order become current.
        if (null == selectedWorkBench) 
        {
        
            selectedWorkBench = getFirstWorkbenchButton();
        }
        
        return;
    }
    
    
    /**
     * The method is used to read the welcombuttoninfo files. first it is check the command line arguments. Then it
     * read welcombuttoninfo file from each plug-ins. After read all comm style files it calls private method of class
     * named createWBButton.
     */
    private ArrayList<WorkbenchButton> readWelcomeButtonConfig() 
    {
        // Sources are read in a fixed order: extension paths, then plugins, then the imported
        // file. Because workBenchValidation rejects a name already seen, the first source that
        // defines a workbench name wins and later duplicates are skipped.
        ArrayList<WorkbenchButton> list = new ArrayList<WorkbenchButton>(10);
        
        List<Plugin> plugins = PluginManager.getInstance().getStartupPluginList();
       
        
        int extFileCount = 0;
        String[] extPaths = FrameworkCommandProcessor.getInstance().getFilteredExtPaths(Main.extPaths);
        
        if (extPaths != null) 
        {
            extFileCount = extPaths.length;
            String filePath = null;
        
            CommStyleInfo info = null;
            for (int i = 0; i < extFileCount; i++) 
            {
                // Each extension path maps to a relative file, for example path abc becomes
                // conf/abc/welcomebutton.
                filePath = "conf/" + extPaths[i] + "/welcomebutton";
                info = CommStyleManager.getInstance().getCommonStyleFile(filePath, true);
         
                if (null != info) 
                {
                    // The relative name is stored on the info so saveWorkbenches can later reread
                    // the same file before writing changes.
                    info.setRelatFileName(filePath);
                    // The info is registered with WelcomeManager under its path before any buttons
                    // are built from it.
                    WelcomeManager.addWelcomeButtonInfoToMap(filePath, info);
                    createWBButton(info, list);
                    readCategory(info);
                }
            }
        }
        
        int pluginCount = 0;
        
            if (plugins != null && 0 < plugins.size()) 
            {
                CommStyleInfo info = null;
                pluginCount = plugins.size();
                for (int i = 0; i < pluginCount; i++) 
                {
                    // The persistence scope decides both which reader call is used and which key
                    // suffix, /alluser or /user, the info is registered under.
                    if (isAllUserPersistance())
                    {
                        info = plugins.get(i).getIntegrateCommStyleReader().getAllUserCommStyleInfo("welcomebutton");
                        if (null != info)
                        {
                            WelcomeManager.addWelcomeButtonInfoToMap(plugins.get(i).getPluginName() + "/alluser",
                                                                     info);
                        }
                        
                    }
                    else
                    {
                        info = plugins.get(i).getIntegrateCommStyleReader().getUserCommStyleInfo("welcomebutton");
                        if (null != info)
                        {
                            WelcomeManager.addWelcomeButtonInfoToMap(plugins.get(i).getPluginName() + "/user", info);
                        }
                        
                    }
                    
        
                    // info is reassigned on every plugin iteration, so a plugin without a file
                    // leaves it null and adds nothing.
                    if (null != info) 
                    {
                        createWBButton(info, list);
                        readCategory(info);
                    }
                }
            }
            
        // The imported file is kept in the static field for later dynamic workbench creation;
        // categories are not read from it.
        importCommstyle = readImportCommInfo();
                
        if (null != importCommstyle) 
        {
                    createWBButton(importCommstyle, list);
        }
        
        return list;
    }
    
    /**
     * To read workbenchinfo at runtime.
     * 
     * @param info
     *            CommStyleInfo
     */
    void readWorkbenchInfo(CommStyleInfo info) 
    {
        // Runtime additions are appended to workbenchButtons without calling rearrangeWorkbenches,
        // so they stay at the end of the list rather than in serial-number order.
        if (null == info) 
        {
            return;
        }
        
        ArrayList<WorkbenchButton> list = new ArrayList<WorkbenchButton>(10);
        
        createWBButton(info, list);
        
        for (WorkbenchButton wbButton : list) 
        {
            workbenchButtons.add(wbButton);
        }
        
        readCategory(info);
        
    }
    
    /**
     * Reads the categorysetting entries of the first area and registers each with CategorySettings
     * as name, display name, parent, parent display name and serial number.
     */
    private void readCategory(CommStyleInfo info) 
    {
        AreaDescContainer areaDesc = null;
        
        DescContainer catDesc = null;
        
        String descName = null;
        String descResName = null;
        String parent = null;
        String parentResName = null;
        
        if (info.getAreaDescContainerCount() > 0) 
        {
            areaDesc = info.getAreaDescContainer(0);
            catDesc = areaDesc.getDescContainer("categorysetting");
            
            if (null != catDesc) 
            {
                DescContainer[] descs = catDesc.getDescContainer();
                
                for (DescContainer desc : descs) 
                {
                    descName = desc.getDescName();
                    descResName = info.getResString(descName);
                    // The display name falls back to the raw desc name when no resource string
                    // exists; the entry is skipped only when both are null.
                    if (null == descResName) 
                    {
                        descResName = descName;
                        if (null == descResName) 
                        {
                            continue;
                        }
                    }
                    
                    parent = desc.getParasItemValue("parent");
                    // The parent is resolved the same way, but a null parent is still registered
                    // rather than skipped.
                    parentResName = info.getResString(parent);
             
                    if (null == parentResName) 
                    {
                        parentResName = parent;
                    }
                    
                    // The serial number defaults to Integer.MAX_VALUE. A value of 3 gives 3, a
                    // value of -1 keeps MAX_VALUE, and a missing or non-numeric value makes
                    // Integer.parseInt throw NumberFormatException, which also leaves MAX_VALUE.
                    int serialNum = Integer.MAX_VALUE;
                    try 
                    {
                        
                        int numStr = Integer.parseInt(desc.getParasItemValue("linkseqnumber"));
                        if (numStr >= 0) 
                        {
                            serialNum = numStr;
                        }
                    }
                    catch (NumberFormatException ex) 
                    {
                        
                        serialNum = Integer.MAX_VALUE;
                    }
                    
                    CategorySettings.getInstance()
                        .addCategoryInfo(descName, descResName, parent, parentResName, serialNum);
                }
            }
        }
        
    }
    
    /** To store all button names to avoid duplication. */
    private ArrayList<String> buttonNameSet = new ArrayList<String>(16);
    
    /**
     * The method is used to create workbench buttons using info specified by the CommStyleInfo arg. Then the Workbenches
     * are added to the ArrayList that is passed as argument.
     * 
     * @param info
     *            CommStyleInfo
     * @param list
     *            ArrayList<WorkbenchButton>
     */
    private void createWBButton(CommStyleInfo info, ArrayList<WorkbenchButton> list) 
    {
        // Any exception while preparing the info is wrapped and logged, which leaves settingDesc
        // null so the method returns without building any buttons.
        DescContainer settingDesc = null;
        try 
        {
            try 
            {
                if (null == info || 0 >= info.getAreaDescContainerCount()) 
                {
                    LOGGER.info("GetAreaDescContainerCount is less than or equal to zero");
                    return;
                }
                // The resource bundle is attached to the info before any button is created from
                // it.
                setResourceBundle(info);
                settingDesc = info.getAreaDescContainer(0).getDescContainer(WORKBENCH_SETTING_DESC);
                
            }
            catch (Exception e) 
            {
                
                throw new ImapClientException(e);
            }
        }
        catch (ImapClientException exception) 
        {
            LOGGER.error(exception.getMessage(), exception);
        }
        
        if (null == settingDesc) 
        {
            return;
        }
        
        int count = settingDesc.getDescContainerCount();
        boolean isDynamic = false;
        DescContainer desc = null;
        // Children with a blank desc name or a blank name parameter are skipped without logging.
        for (int j = 0; j < count; j++) 
        {
            desc = settingDesc.getDescContainer(j);
            
            if (null == desc.getDescName() || desc.getDescName().trim().length() == 0) 
            {
                continue;
            }
            
            String wbName = desc.getParasItemValue("name");
            if (null == wbName || 0 == wbName.trim().length()) 
            {
                continue;
            }
            
            try
            {
                try
                {
                    // Boolean.valueOf yields true only for the text true in any letter case; a
                    // missing value gives false, so workbenches are static unless marked
                    // otherwise.
                    isDynamic = Boolean.valueOf(desc.getParasItemValue("dynamic"));
                    // The validation records the name as a side effect; a failure while building
                    // one workbench is logged and the loop continues with the next entry.
                    if (workBenchValidation(desc))
                    {
                        WorkbenchButton button = createWBButton(desc, info, isDynamic);
                        addButtonToList(list, button);
                    }
                    
                }
                catch (Exception ex) 
                {
                    throw new ImapClientException(ex);
                }
            }
            catch (ImapClientException ex) 
            {
                LOGGER.error(ex.getMessage(), ex);
            }
            
        }
    }
    
    /**
     * Null results are dropped so the caller's list holds only created buttons.
     */
    private void addButtonToList(ArrayList<WorkbenchButton> list, WorkbenchButton button) 
    {
        if (null != button) 
        {
            
            list.add(button);
        }
    }
    
    /**
     * To create the WorkBench UI instance.
     * 
     * @param desc
     *            the desc
     * @param info
     *            the info
     * @param dynamic
     *            the dynamic
     * 
     * @return the welcome button
     */
    WorkbenchButton createWBButton(DescContainer desc, CommStyleInfo info, boolean dynamic) 
    {
        
        // This is the only case that returns null; every other path registers the button in the
        // manager's maps before returning it.
        if (null == desc || null == info) 
        {
            return null;
        }
        
        WorkbenchButton button = (WorkbenchButton) WorkbenchButton.getUIObject(desc, dynamic);
        
        // A click-selected button becomes current when it is selected and user-enabled, or when it
        // is not user-enabled at all. When several buttons qualify during loading, the last one
        // built wins.
        if (button.isClickSelected() && (button.isUserEnable() && button.isSelected() || !button.isUserEnable())) 
        {
            
            selectedWorkBench = button;
        }
        
        // Each workbench gets its own popup menu bound to that button.
        JPopupMenu buttonPopup = getButtonPopupMenu(button);
        button.setPopupMenu(buttonPopup);
        
        String workbenchid = button.getWorkbenchId();
        
        // The button with this reserved id is remembered so rearrangeWorkbenches can move it to
        // the end of the list.
        if (null != workbenchid && "_default_iview_workbenches".equals(workbenchid)) 
        {
            defaultWorkbench = button;
        }
        
        // Buttons sharing an id are appended to one list, for example two definitions of id x give
        // a two-element list under x.
        if (null == idWorkBenchMap.get(workbenchid)) 
        {
            ArrayList<WorkbenchButton> workbenchbuttons = new ArrayList<WorkbenchButton>(10);
            workbenchbuttons.add(button);
            idWorkBenchMap.put(workbenchid, workbenchbuttons);
        }
        else 
        {
            idWorkBenchMap.get(workbenchid).add(button);
        }
        
        // User-enabled buttons are always offered to the Add dialog. A button that is neither
        // user-enabled nor selected goes through refreshDialog, which adds it to enableList if
        // absent, so a closed static workbench can be reopened from the dialog.
        if (button.isUserEnable()) 
        {
            enableList.add(button);
            
            setAddMenuState();
        }
        else if (!button.isSelected()) 
        {
            refreshDialog(button);
        }
        
        // Remembers the source file of each button; saveWorkbenches falls back to it and
        // removeDynamicWorkBenchReference passes it to storelink.
        commMap.put(button, info);
        
        // Only selected workbenches get their UI components and click handling built now; the rest
        // are initialized later when added.
        if (button.isSelected()) 
        {
            
            button.initializeButton();
            
            button.addClickListener();
            
        }
        
        return button;
    }
    
    /**
     * Toggles a non-user-enabled button's membership in enableList. closeWorkbench adds a closed
     * button to the list, and addWorkbench removes a reopened one, so for these buttons the list
     * tracks the ones that are currently closed.
     */
    private void refreshDialog(WorkbenchButton btn) 
    {
        
        if (btn.isUserEnable()) 
        {
            return;
        }
        
        if (enableList.contains(btn)) 
        {
            enableList.remove(btn);
        }
        else 
        {
            enableList.add(btn);
        }
        
        setAddMenuState();
    }
    
    /**
     * To create popup menu for workbench.
     * 
     * @param button
     *            the button
     * 
     * @return the button popup menu
     */
    final JPopupMenu getButtonPopupMenu(final WorkbenchButton button) 
    {
        // Items are added as modify, remove, separator, import and export; their visibility is
        // recomputed from WelcomeManager settings every time the menu opens.
        final JPopupMenu popupMenu = new JPopupMenu();
        
        // The welcome page reference is taken once when the menu is built and reused by the
        // listener on every later opening.
        final WelcomePage welcomepageref = WelcomeManager.getWelcomeRef();
        
        final JMenuItem modifylink = getModifyWbenchLink(button);
        
        popupMenu.add(modifylink);
        final JSeparator separator = new JSeparator();
        final JMenuItem removelink = getRemoveWbenchLink(button);
        popupMenu.add(removelink);
        
        popupMenu.add(separator);
        final JMenuItem importMenu = getImportWbenchLink();
        popupMenu.add(importMenu);
        final JMenuItem exportMenu = getExportWbenchLink(button);
        popupMenu.add(exportMenu);
        
        popupMenu.addPopupMenuListener(new PopupMenuListener() 
        {
            
            @Override
            public void popupMenuWillBecomeInvisible(PopupMenuEvent popupMenuEvent) 
            {
                // no implementation
            }
            
            @Override
            public void popupMenuWillBecomeVisible(PopupMenuEvent popupMenuEvent) 
            {
                // popupvisibilemap holds the visibility of each popup item.
                modifylink.setVisible(WelcomeManager.popupvisibilemap
                                      .get(WelcomeManager.WBpopupMenuItems.Workbench_ModifyLink).booleanValue());
                
                removelink.setVisible(WelcomeManager.popupvisibilemap
                                      .get(WelcomeManager.WBpopupMenuItems.Workbench_RemoveLink).booleanValue());
                
                importMenu.setVisible(WelcomeManager.isShowImportWBMenuItem());
                exportMenu.setVisible(WelcomeManager.isShowExportWBMenuItem());
                // The separator is shown only when at least one of import or export is visible.
                separator.setVisible(importMenu.isVisible() || exportMenu.isVisible());
                
                welcomepageref.validateMenuSeparators(popupMenu);
                
            }
            
            @Override
            public void popupMenuCanceled(PopupMenuEvent popupMenuEvent) 
            {
                // no implementation
            }
        });
        
        // Separators are validated once at build time so the menu is consistent even before its
        // first opening.
        welcomepageref.validateMenuSeparators(popupMenu);
        
        return popupMenu;
    }
    
    /**
     * Gets the export wbench link.
     * 
     * @param button
     *            the button
     * 
     * @return the export wbench link
     */
    private JMenuItem getExportWbenchLink(final WorkbenchButton button) 
    {
        JMenuItem exportLink = new JMenuItem(res.getString("Export_Workbench_Link"));
        exportLink.setName("ExportWorkbench");
        exportLink.setMnemonic('E');
        exportLink.addActionListener(new ActionListener() 
        {
            @Override
            public void actionPerformed(ActionEvent event) 
            {
                // The button is clicked first, then the export dialog is shown for that same
                // workbench.
                button.processClick();
                showExportWorkbench(button);
            }
        });
        return exportLink;
        
    }
    
    /**
     * Show export workbench.
     * 
     * @param button
     *            the button
     */
    protected void showExportWorkbench(WorkbenchButton button) 
    {
        // A null file name skips the export; otherwise a DefaultExportManager writes the workbench
        // to that file.
        String filename = WelcomeUtilities.getWBExportFileName(button.getFullName());
        
        if (null != filename) 
        {
            IExportManager manager = new DefaultExportManager(button, filename);
                manager.exportWorkbench();
        }
        
    }
    
    /**
     * Gets the removes the wbench link.
     * 
     * @param button
     *            the button to get remove link for the wench
     * 
     * @return the new menu item for the wbench for remove link if dynamic or close link if static
     */
    private JMenuItem getRemoveWbenchLink(final WorkbenchButton button) 
    {
        
        // Dynamic workbenches are removed and deleted, static ones are only closed and can be
        // added again, so the label and mnemonic differ between the two cases.
        String menuText = res.getString("Close_Workbench");
        if (button.isDynamic()) 
        {
            menuText = res.getString("Remove_Workbench");
        }
        
        JMenuItem removeLink = new JMenuItem(menuText);
        removeLink.setName("Workbench_RemoveLink");
        if (button.isDynamic()) 
        {
            removeLink.setMnemonic('R');
        }
        else 
        {
            removeLink.setMnemonic('C');
        }
        removeLink.addActionListener(new ActionListener() 
        {
            @Override
            public void actionPerformed(ActionEvent event) 
            {
                button.processClick();
                
                try 
                {
                    
                    // removeWorkBench shows its own confirmation dialog; a ButtonInfoException
                    // from its checks is logged at trace level only.
                    removeWorkBench(new WorkbenchInfo(button), FrameworkUtilities.getMainFrame());
                }
                catch (ButtonInfoException e1) 
                {
                    LOGGER.trace(e1);
                }
            }
        });
        // The item stays in the menu for non-removable workbenches but is disabled.
        removeLink.setEnabled(button.isRemovable());
        return removeLink;
    }
    
    /** 
     * method creates JMenuitem to modify workbenches.
     * 
     * @param button WorkbenchButton
     * @return JMenuItem instance.  
     */
    private JMenuItem getModifyWbenchLink(final WorkbenchButton button) 
    {
        JMenuItem modifyLink = new JMenuItem(res.getString("Modify_Workbench"));
        modifyLink.setName("Workbench_ModifyLink");
        modifyLink.setMnemonic('M');
        modifyLink.addActionListener(new ActionListener() 
        {
            
            @Override
            public void actionPerformed(ActionEvent event) 
            {
                button.processClick();
                
                try 
                {
                    
                    // A null title keeps the modify dialog's own default title.
                    modifyWorkBench(new WorkbenchInfo(button), FrameworkUtilities.getMainFrame(), null);
                }
                catch (ButtonInfoException e1) 
                {
                    LOGGER.trace(e1);
                }
                
            }
        });
        return modifyLink;
    }
    
    /**
     * To remove WorkBench based on user selection.
     * 
     * @param wbinfo
     *            WorkbenchInfo
     * @param owner
     *            the owner
     * 
     * @throws ButtonInfoException
     *             the button info exception
     */
    protected void removeWorkBench(WorkbenchInfo wbinfo, Window owner) throws ButtonInfoException 
    {
        
        // Preconditions are checked in order: a valid button, removable, and currently selected,
        // each with its own ButtonInfoException message.
        if (null == wbinfo || null == wbinfo.getButton()) 
        {
            throw new ButtonInfoException("Provided workbench button is not valid");
            
        }
        
        WorkbenchButton button = (WorkbenchButton) wbinfo.getButton();
        
        if (!button.isRemovable()) 
        {
            throw new ButtonInfoException("Workbench '" + button.getButtonName() + "' with id " + wbinfo.getId()
                    + " is not removable.");
        }
        if (!button.isSelected()) 
        {
            throw new ButtonInfoException("Workbench '" + button.getButtonName() + "' with id " + wbinfo.getId()
                    + " is already removed.");
        }
        
        String message = res.getString("Confirm_Workbench_Close");
        if (button.isDynamic()) 
        {
            message = res.getString("Confirm_Workbench_Remove");
        }
        
        // selectedWorkBench is saved before processClick and restored after it, so the steps below
        // work from the selection held before this call.
        WorkbenchButton swbButton = selectedWorkBench;
        
        // Toggle the opened state.
        button.processClick();
        
        selectedWorkBench = swbButton;
        
        int option = OptionPane.showExtConfirmDialog(owner, message, res.getString("Confirm"), JOptionPane.YES_NO_OPTION);
        
        // Any answer other than Yes, including closing the dialog, returns without changing the
        // workbench.
        if (option != JOptionPane.YES_OPTION) 
        {
            // User declined; keep the workbench as it is.
            return;
        }
        
        if (button.isDynamic()) 
        {
            deleteWorkbench(button);
        }
        else 
        {
            closeWorkbench(button);
        }
        
        // Validate the current workbench.
        if (ResourceUtil.areEquals(selectedWorkBench.getWorkbenchId(), button.getWorkbenchId())) 
        {
            selectedWorkBench = getNextWorkbenchButton(selectedWorkBench);
            if (null == selectedWorkBench) 
            {
                selectedWorkBench = getFirstWorkbenchButton();
            }
        }
        
        if (null != selectedWorkBench) 
        {
            selectedWorkBench.forceClick();
        }
        else 
        {
            WelcomeManager.getWelcomePageReference().resetToDefaultBackground();
            WelcomeManager.getWelcomePageReference().refreshWelcomePage();
        }
        
        return;
    }
    
    /**
     * The method is used for delete workbenchs of dynamic workbenches.
     * 
     * @param button
     *            the button
     */
    private void deleteWorkbench(WorkbenchButton button) 
    {
        // The workbench's welcome buttons are deleted before the workbench itself, then the
        // button's popup, click listener and icon are detached, its own description is removed,
        // and its focus listener goes last.
        WorkbenchInfo benchInfo = new WorkbenchInfo(button);
        deleteExistingButtons(benchInfo);
        button.setSaveRequired(true);
        button.setPopupMenu(null);
        button.removeClickListener();
        button.removeIconComponent();
        deleteExistingButton(benchInfo);
        button.removeFocusListener();
    }
    
    /**
     * To delete the Welcome button based on the WorkbenchId.
     * 
     * @param workbenchInfo
     *            the workbench info
     */
    static void deleteExistingButtons(WorkbenchInfo workbenchInfo) 
    {
        // Static, so it works on the manager registered in WelcomeManager rather than on a
        // particular instance, and does nothing when none is registered.
        WorkbenchManager benchMgr = WelcomeManager.getWorkbenchManager();
        if (null == benchMgr) 
        {
            return;
        }
        
        // Passing visibleOnly false makes this collect both the benchContents buttons and the
        // loaded buttons carrying this id, so hidden ones are deleted too.
        ArrayList<WelcomeButtonInfo> buttons = benchMgr.getAllWelcomeButtons(workbenchInfo.getId());
        for (WelcomeButtonInfo buttonInfo : buttons) 
        {
            deleteExistingButton(buttonInfo);
        }
        // After the buttons are deleted one by one, the whole benchContents entry for the
        // workbench id is dropped.
        benchMgr.deleteButtons(workbenchInfo);
    }
    
    /**
     * The method is used for delete given button.
     * 
     * @param buttonInfo
     *            Welcomebuttoninfo
     */
    private static void deleteExistingButton(ButtonInfo buttonInfo) 
    {
        // The button's description is first detached from its parent in the description tree; then
        // the owning file is persisted and the manager's references are cleared.
        WorkbenchManager benchMgr = WelcomeManager.getWorkbenchManager();
        WelcomeTextButton button = buttonInfo.getButton();
        DescContainer buttonDesc = button.getDescContainer();
        DescContainer parenDesc = (DescContainer) buttonDesc._getParent();
        parenDesc.removeDescContainer(buttonDesc);
        if (button instanceof DraggableButton) 
        {
            // The root of the description tree is the CommStyleInfo that holds the file;
            // executable buttons are written through the welcome page, others through updateInfo
            // in the user or all-user scope.
            CommStyleInfo commStyleInfo = (CommStyleInfo) buttonDesc._getRootParent();
            if (button.isExecutable()) 
            {
                try 
                {
                    WelcomeManager.getWelcomeRef().writeToUser(commStyleInfo);
                }
                catch (IOException ie) 
                {                    
                    LOGGER.trace("write to user failed." + ie);
                }
            }
            else 
            {
                updateInfo(commStyleInfo);
            }
            WelcomeManager.getWelcomeRef().modifylink(button, true);
            
            // Remove the references.
            WelcomeManager.getWelcomeRef().removeButtonReference((DraggableButton) button);
            // Type 2 notifies welcome button listeners of a removal, after the page has already
            // dropped its references.
            benchMgr.fireWelcomeButtonEvent(button, 2);
        }
        else if (button instanceof WorkbenchButton) 
        {
            WorkbenchButton bench = (WorkbenchButton) button;
            // Only dynamic workbenches lose their manager references and trigger a removal event;
            // static ones keep them so they can be reopened.
            if (bench.isDynamic()) 
            {
                // Workbenches will be removed only if it is dynamic.
                benchMgr.removeDynamicWorkBenchReference((WorkbenchButton) button);
                benchMgr.fireWorkbenchEvent(bench, 2);
            }
        }
    }
    
    /**
     * To remove the reference from manager.
     * 
     * @param button
     *            User given Button instance.
     */
    private void removeDynamicWorkBenchReference(WorkbenchButton button) 
    {
        // storelink receives the button's source info before the commMap entry is removed, since
        // the lookup would return null afterwards.
        button.storelink(commMap.get(button));
        enableList.remove(button);
        workbenchButtons.remove(button);
        commMap.remove(button);
        benchContents.remove(button.getWorkbenchId());
        
        List<WorkbenchButton> buttonList = idWorkBenchMap.get(button.getWorkbenchId());
        if (null != buttonList && buttonList.size() != 0) 
        {
            buttonList.remove(button);
        }
        // The id entry is dropped only when its list is empty. With id x holding [A, B], removing
        // A leaves [B] under x; removing B as well removes the key.
        buttonList = idWorkBenchMap.get(button.getWorkbenchId());
        if (buttonList == null || buttonList.isEmpty()) 
        {
            idWorkBenchMap.remove(button.getWorkbenchId());
        }
        // Remove the reference.
        buttonNameSet.remove(button.getFullName());
    }
    
    /**
     * The method is used for delete workbenchs of static workbenches.
     * 
     * @param button
     *            Button instance to close.
     */
    private void closeWorkbench(WorkbenchButton button) 
    {
        // refreshDialog puts the static button into enableList so the Add dialog can offer it
        // again; the button is then deselected, listeners are told of a removal, and it is marked
        // for saving.
        refreshDialog(button);
        button.setSelected(false);
        fireWorkbenchEvent(button, 2);
        button.setSaveRequired(true);
        button.removeClickListener();
        button.removeIconComponent();
    }
    
    /**
     * Gets the next workbench button based on yIndex value for dynamic workbenches.
     * 
     * @param selectedWB
     *            the selected wb
     * 
     * @return the next workbench button
     */
    private WorkbenchButton getNextWorkbenchButton(WorkbenchButton selectedWB) 
    {
        
        // Selected workbenches are keyed by Y position; two buttons at the same Y collapse to the
        // later one in list order.
        TreeMap<Integer, WorkbenchButton> btnList = new TreeMap<Integer, WorkbenchButton>();
        
        WorkbenchButton childButton = null;
        
        for (Iterator<WorkbenchButton> iterator = workbenchButtons.iterator(); iterator.hasNext();) 
        {
            
            childButton = iterator.next();
            
            if (childButton.isSelected()) 
            {
                btnList.put(childButton.getYPosition(), childButton);
            }
        }
        
        // higherKey finds the nearest strictly greater Y, with wrap-around to the lowest. For
        // selected Y values 10, 40 and 70, removing the one at 40 gives 70, and removing the one
        // at 70 gives 10.
        Integer selectIndex = btnList.higherKey(selectedWB.getYPosition());
        
        if (selectIndex == null) 
        {
            if (btnList.size() > 0) 
            {
                return btnList.firstEntry().getValue();
            }
            else 
            {
                return null;
            }
        }
        
        return btnList.get(selectIndex);
        
    }
    
    /**
     * The method is used for get the first Workbench button.
     * 
     * @return the first workbench button
     */
    private WorkbenchButton getFirstWorkbenchButton() 
    {
        
        // List order decides; after rearrangeWorkbenches the default workbench sits at the end, so
        // it is returned only when no other selected workbench comes before it.
        for (WorkbenchButton firstButton : workbenchButtons) 
        {
            if (null != firstButton && firstButton.isSelected()) 
            {
                return firstButton;
            }
        }
        
        return null;
    }
    
    /**
     * To return the last selected workbench in the dialog.
     * 
     * @param selectedButtons
     *            ArrayList<WelcomeTextButton>
     * @return WorkbenchButton
     */
    private static WorkbenchButton getLastSelectedWorkbenchButton(ArrayList<WelcomeTextButton> selectedButtons) 
    {
        
        // Returns the final element, or null for an empty list; each element is cast to
        // WorkbenchButton.
        WorkbenchButton lastButton = null;
        
        Iterator<WelcomeTextButton> itr = selectedButtons.iterator();
        
        for (boolean checkNext = itr.hasNext(); checkNext; checkNext = itr.hasNext()) 
        {
            
            lastButton = (WorkbenchButton) itr.next();
            
        }
        
        return lastButton;
    }
    
    /**
     * To modify WorkBench based on user selection.
     * 
     * @param wbinfo
     *            WorkbenchInfo
     * @param owner
     *            the owner
     * @param title
     *            the title
     * 
     * @throws ButtonInfoException
     *             the button info exception
     */
    protected void modifyWorkBench(WorkbenchInfo wbinfo, Window owner, String title) throws ButtonInfoException 
    {
        // Only selected workbenches can be modified; the button is clicked before the dialog
        // opens.
        if (null == wbinfo || null == wbinfo.getButton()) 
        {
            throw new ButtonInfoException("Provided Workbench button is not valid");
        }
        
        WorkbenchButton button = (WorkbenchButton) wbinfo.getButton();
        
        if (!button.isSelected()) 
        {
            throw new ButtonInfoException("Workbench " + button + " is not visible");
        }
        button.processClick();
        WorkbenchModifyDialog modifyLinkDialog = new WorkbenchModifyDialog(button, owner, this);
        if (null != title) 
        {
            modifyLinkDialog.setTitle(title);
        }
        modifyLinkDialog.setName("WelcomePage_modifyLinkDlg");
        HelpManager helpMgr = HelpManager.getInstance();
        helpMgr.enableHelpKey(modifyLinkDialog.getRootPane(), "iVIEW.WelcomePage.ModifyWorkbenchDialog");
        modifyLinkDialog.setVisible(true);
        
        // The dialog's modified flags are read right after setVisible(true) returns, and nothing
        // is changed or saved when the dialog reports no modification.
        if (modifyLinkDialog.isButtonModified()) 
        {
            button.refreshButton(true);
            if (modifyLinkDialog.isIconModified()) 
            {
                // A changed icon rebuilds the icon components and click listener in the same order
                // used when a workbench is first shown.
                button.removeIconComponent();
                button.initializeButton();
                button.addClickListener();
            }
            
            if (modifyLinkDialog.isbackgroundModified()) 
            {
                button.changeBackGroundImage();
            }
            
            // Type 1 notifies listeners of a modification; the button is then flagged so
            // saveWorkbenches writes it.
            fireWorkbenchEvent(button, 1);
            button.setSaveRequired(true);
        }
        
        return;
    }
    
    /**
     * Pulls out the ResourceBundle from the commStyleInfo.
     * 
     * @param commStyleInfo
     *            CommStyleInfo
     */
    private void setResourceBundle(CommStyleInfo commStyleInfo) 
    {
        
        // Scans the direct children of the first area for type ResourceBundle. When several match,
        // each overwrites the previous bundle, so the last match is kept.
        DescContainer desc = null;
        int rootDescCount = commStyleInfo.getAreaDescContainer(0).getDescCount();
        String type = null;
        for (int i = 0; i < rootDescCount; i++) 
        {
            desc = commStyleInfo.getAreaDescContainer(0).getDescContainer(i);
            // Children without a type are logged at trace level and skipped.
            type = desc.getParasItemValue("type");
            if (type == null)
            {
                LOGGER.trace("this desc have no type tag (descname: " + desc.getDescName() + ')');
            }
            else if ("ResourceBundle".equals(desc.getParasItemValue("type"))) 
            {
                
                ResourceBundle bundle = null;
                String bundleFile = desc.getParasItemValue("resourceBundleName");
                try 
                {
                    try 
                    {
                        // Files that belong to a plugin load the bundle through that plugin's
                        // resource; other files use ResourceMng, and FortifyTools is tried when
                        // both give null.
                        if (null != commStyleInfo.getPluginName()) 
                        {
                            bundle = commStyleInfo.getResource().getResourceBundleFromPropertyFile(bundleFile);
                        }
                        else
                        {
                            bundle = ResourceMng.getInstance().getResourceBundleFromPropertyFile(bundleFile);
                        }
                        
                        if (null == bundle) 
                        {
                            bundle = FortifyTools.getResourceBundle(bundleFile);
                        }
                        
                    }
                    catch (Exception e) 
                    {
                        throw new ImapClientException(e.getMessage());
                    }
                }
                catch (ImapClientException e) 
                {
                    LOGGER.error("Exception occured in bundle " + " while getting the resource..");
                }
                // A failed load is only logged, so the bundle set here can be null.
                commStyleInfo.setResourceBundle(bundle);
            }
        }
        
        return;
    }
    
    /**
     * To get all workbench buttons.
     * 
     * @return ArrayList<WorkbenchButton>
     */
    protected final ArrayList<WorkbenchButton> retrieveWorkbenchButtons() 
    {
        // Returns the live list, not a copy, so callers see and cause changes to the manager's
        // state.
        return workbenchButtons;
    }
    
    /**
     * Stores all welcome buttons info of corresponding workbench.
     * 
     * @param button
     *            Instance of WelcomeTextButton
     */
    protected void addWorkBenchInfo(WelcomeTextButton button) 
    {
        // A blank or missing workbench id files the button under the default workbench id.
        String workbenchId = ((DraggableButton) button).getWorkbenchId();
        if (null == workbenchId || workbenchId.trim().length() == 0) 
        {
            workbenchId = "_default_iview_workbenches";
        }
        
        ArrayList<WelcomeTextButton> welcomebuttons = benchContents.get(workbenchId);
        if (null == welcomebuttons) 
        {
            welcomebuttons = new ArrayList<WelcomeTextButton>(10);
        }
        else 
        {
            // The existing list is taken out and put back after the append, so the net effect is
            // adding the button to the same list under the same key.
            benchContents.remove(workbenchId);
        }
        welcomebuttons.add(button);
        
        benchContents.put(workbenchId, welcomebuttons);
        
    }
    
    /**
     * To get all welcome buttons of currently selected workbench.
     * 
     * @return the selected wP buttons
     */
    protected final ArrayList<WelcomeTextButton> getSelectedWPButtons() 
    {
        // No current workbench yields a new empty list rather than null.
        if (null == selectedWorkBench) 
        {
            return new ArrayList<WelcomeTextButton>(0);
        }
        
        return getWPButtons(selectedWorkBench.getWorkbenchId());
        
    }
    
    /**
     * To get all welcome buttons for a workbench.
     * 
     * @param wbid
     *            the wbid
     * 
     * @return the wP buttons
     */
    protected final ArrayList<WelcomeTextButton> getWPButtons(String wbid) 
    {
        // A known id returns the live list from benchContents; an unknown or null id returns a new
        // empty list, so changes to the result only persist in the first case.
        ArrayList<WelcomeTextButton> buttons = new ArrayList<WelcomeTextButton>(0);
        if (null != wbid) 
        {
            buttons = benchContents.get(wbid);
        }
        if (null == buttons) 
        {
            buttons = new ArrayList<WelcomeTextButton>(0);
        }
        return buttons;
    }
    
    /**
     * To set currently selected WorkBench.
     * 
     * @param workbenchButton
     *            the new selected work bench
     */
    protected void setSelectedWorkBench(WorkbenchButton workbenchButton) 
    {
        selectedWorkBench = workbenchButton;
    }
    
    /**
     * To mark the selected workbench is freshly opened.
     * 
     * @param freshLoading
     *            the new fresh loading
     */
    protected void setFreshLoading(boolean freshLoading) 
    {
        // Fresh-loading state is kept on the selected button itself, so it follows whichever
        // workbench is current.
        if (null != selectedWorkBench) 
        {
            selectedWorkBench.setFreshLoading(freshLoading);
        }
    }
    
    /**
     * To get the boolean value of the selected workbench, whether this workbench opened at first or not.
     * 
     * @return true, if is fresh loading
     */
    protected final boolean isFreshLoading() 
    {
        boolean freshLoading = false;
        if (null != selectedWorkBench) 
        {
            freshLoading = selectedWorkBench.isFreshLoading();
        }
        
        return freshLoading;
    }
    
    /**
     * To get the selected workbench instance of Welcome page.
     * 
     * @return WorkbenchButton
     */
    final WorkbenchButton getSelectedWBench() 
    {
        return selectedWorkBench;
    }
    
    /**
     * Removes NotExecutable user given welcome button from welcome page.
     * 
     * @param button
     *            the button
     */
    protected void removeWelcomeButton(WelcomeTextButton button) 
    {
        // Removes the button only from its workbench's benchContents list; the description file
        // and listeners are not touched here.
        String workbenchId = ((DraggableButton) button).getWorkbenchId();
        ArrayList<WelcomeTextButton> welcomebuttons = benchContents.get(workbenchId);
        if (null != welcomebuttons) 
        {
            welcomebuttons.remove(button);
        }
    }
    
    /**
     * To get workbench popup menu.
     * 
     * @return popup menu
     */
    protected JPopupMenu getPopupMenu() 
    {
        // Each call builds a new menu, and getAddWbenchLink replaces addLink, so setAddMenuState
        // acts on the most recently built Add item.
        JPopupMenu popupMenu = new JPopupMenu();
        
        popupMenu.add(getAddWbenchLink());
        
        popupMenu.add(getCreateWbenchLink());
        final JSeparator separator = new JSeparator();
        popupMenu.add(separator);
        final JMenuItem importMenu = getImportWbenchLink();
        popupMenu.add(importMenu);
        popupMenu.addPopupMenuListener(new PopupMenuListener() 
        {
            
            @Override
            public void popupMenuWillBecomeVisible(PopupMenuEvent popupMenuEvent) 
            {
                // Based on user enable list, enable/disable the Add link.
                setAddMenuState();
                importMenu.setVisible(WelcomeManager.isShowImportWBMenuItem());
                // The separator follows the import item, since it is the only entry below it.
                separator.setVisible(importMenu.isVisible());
            }
            
            @Override
            public void popupMenuWillBecomeInvisible(PopupMenuEvent popupMenuEvent) 
            {
                // no implementation
            }
            
            @Override
            public void popupMenuCanceled(PopupMenuEvent popupMenuEvent) 
            {
                // no implementation
            }
            
        });
        
        return popupMenu;
        
    }
    
    /**
     * The method is used for get the import workbench related information.
     * 
     * @return the import wbench link
     */
    private JMenuItem getImportWbenchLink() 
    {
        JMenuItem importLink = new JMenuItem(res.getString("Import_Workbench_Link"));
        importLink.setName("ImportWorkbench");
        importLink.setMnemonic('I');
        importLink.addActionListener(new ActionListener() 
        {
            @Override
            public void actionPerformed(ActionEvent e) 
            {
                // Import goes through showImportWorkbench, which asks for a file before doing
                // anything.
                showImportWorkbench();
            }
        });
        
        return importLink;
    }
    
    /**
     * get Add workbench Link.
     * 
     * @return the add wbench link
     */
    private JMenuItem getAddWbenchLink() 
    {

        addLink = new JMenuItem(res.getString("Add_Workbench_Link"));
        addLink.setName("Add Workbench");
        addLink.setMnemonic('A');
        addLink.addActionListener(new ActionListener() 
        {
            @Override
            public void actionPerformed(ActionEvent event) 
            {                
                addWorkbenches(FrameworkUtilities.getMainFrame(), null);              
            }
        });

        // The initial visibility is set at build time so the item is correct before the first
        // opening.
        setAddMenuState();
        
        return addLink;
    }
    
    /**
     * The method is used to get the creating workbench related information.
     * 
     * @return the creates the wbench link
     */
    private JMenuItem getCreateWbenchLink() 
    {
        JMenuItem creatLink = new JMenuItem(res.getString("Create_Workbench_Menu"));
        creatLink.setName("Create Workbench");
        creatLink.setMnemonic('C');
        creatLink.addActionListener(new ActionListener() 
        {
            @Override
            public void actionPerformed(ActionEvent event) 
            {
                createDynamicWorkbench();
            }
        });
        
        return creatLink;
    }
    
    /**
     * The method is used to create Dynamic workbench.
     */
    protected void createDynamicWorkbench() 
    {
        // Existing dynamic workbench ids are passed to the creation dialog, and a null description
        // from the dialog means nothing is created.
        ArrayList<String> dynamicIds = getDynamicWorkbenchIds();
        
        CreateWorkbenchDialog createBnechDialog = new CreateWorkbenchDialog(FrameworkUtilities.getMainFrame(), dynamicIds, this);
        createBnechDialog.setName("WelcomePage_WorkbenchCreateDlg");
        createBnechDialog.setVisible(true);
        
        final DescContainer dynamicDesc = createBnechDialog.getWorkbenchButtonDesc();
        
        if (null == dynamicDesc) 
        {
            return;
        }
        
        // The import file is created or loaded only now, so a workbench can be created even when
        // no import file existed at start-up.
        if (null == importCommstyle) 
        {
            importCommstyle = getCreatedImportCommStyle();
        }
        
        importCommstyle.getAreaDescContainer(0).getDescContainer(WORKBENCH_SETTING_DESC).addDescContainer(dynamicDesc);
        
        // The description is fetched again by name from the file after being added, and that copy
        // is what the button is built from.
        final DescContainer buttonDesc = importCommstyle.getAreaDescContainer(0)
            .getDescContainer(WORKBENCH_SETTING_DESC).getDescContainer(dynamicDesc.getDescName());
        
        // The new workbench is marked for saving, registered and re-sorted, announced with type 0,
        // and force-clicked so it becomes the visible workbench.
        final WorkbenchButton dynamicBench = createWBButton(buttonDesc, importCommstyle, true);
        if (null != dynamicBench) 
        {
            dynamicBench.setSaveRequired(true);
            addWorkbenchference(dynamicBench);
            fireWorkbenchEvent(dynamicBench, 0);
            dynamicBench.forceClick();
        }
    }
    
    /**
     * The method is used for get the all dynammic workbenchId.
     * @return ArrayList<String>
     */
    private ArrayList<String> getDynamicWorkbenchIds() 
    {
        // Collects description names starting with _dynamic_iview_workbench_ from the import file;
        // any failure, including a missing import file, yields an empty list.
        ArrayList<String> dynamicIds = new ArrayList<String>(1);
        
        try 
        {
            try 
            {
                DescContainer[] benchDescs = importCommstyle.getAreaDescContainer(0)
                                                 .getDescContainer(WORKBENCH_SETTING_DESC).getDescContainer();
                String descName = null;
                for (DescContainer desc : benchDescs)
                {
                    descName = desc.getDescName();
                    if (null != descName && CommonUtil.checkStartsWith(descName, "_dynamic_iview_workbench_"))
                    {
                        dynamicIds.add(descName);
                    }
                }
            }
            catch (Exception exp) 
            {
                throw new ImapClientException(exp.getMessage());
            }
        }
        catch (ImapClientException imapClientExp) 
        {
            dynamicIds = new ArrayList<String>(1);
        }
        
        return dynamicIds;
    }
    
    /**
     * The method is used to add workbenches.
     * 
     * @param owner
     *            the owner
     * @param title
     *            the title
     */
    protected void addWorkbenches(Window owner, String title) 
    {
        // The dialog is built from enableList, so it offers only the workbenches tracked there.
        final AddLinkDialog treeDialog = new AddLinkDialog(owner, enableList, 2, title);
        treeDialog.setTitle(title, 2);
        
        treeDialog.setName("WelcomePage_FunctionLinkDlg");
        treeDialog.setVisible(true);
        
        ArrayList<WelcomeTextButton> selectedButtons = treeDialog.getSelectedButtons();
        Iterator<WelcomeTextButton> sbItr = null;
        if (null != selectedButtons) 
        {
            sbItr = selectedButtons.iterator();
            for (boolean hasNext = sbItr.hasNext(); hasNext; hasNext = sbItr.hasNext()) 
            {
                addWorkbench((WorkbenchButton) sbItr.next());
            }
            
            // The last selected entry becomes the current workbench, is force-clicked and the page
            // is refreshed; an empty selection changes nothing.
            if (selectedButtons.size() > 0) 
            {
                selectedWorkBench = getLastSelectedWorkbenchButton(selectedButtons);
                if (null != selectedWorkBench) 
                {
                    selectedWorkBench.forceClick();
                    WelcomeManager.getWelcomeRef().refreshWelcomePage();
                }
            }
            
        }
    }
    
    /**
     * To add a workbench selected by the user.
     * 
     * @param selectedButton
     *            the selected button
     */
    private void addWorkbench(WorkbenchButton selectedButton) 
    {
        if (null == selectedButton) 
        {
            return;
        }
        
        // Listeners hear of the addition before the button is selected and built; afterwards
        // refreshDialog removes a non-user-enabled button from enableList.
        fireWorkbenchEvent(selectedButton, 0);
        selectedButton.setSaveRequired(true);
        selectedButton.setSelected(true);
        selectedButton.initializeButton();
        selectedButton.addClickListener();
        
        refreshDialog(selectedButton);
    }
    
    /**
     * To save the workbench to user scope.
     */
    protected void saveWorkbenches() 
    {
        // Only buttons flagged for saving are written, and the flag is cleared after storelink so
        // a second call writes nothing.
        for (WorkbenchButton button : workbenchButtons) 
        {
            CommStyleInfo commInfo = null;
            
            if (button.isSaveRequired()) 
            {
                CommStyleInfo info = (CommStyleInfo) button.getDescContainer()._getRootParent();
                String fileName = info.getRelatFileName();
                if (null != fileName) 
                {
                    if (CommonUtil.checkEndsWith(fileName, XML_EXT)) 
                    {
                        // The suffix is stripped before rereading, for example
                        // conf/abc/welcomebutton.xml becomes conf/abc/welcomebutton.
                        fileName = fileName.substring(0, (fileName.length() - XML_EXT.length()));
                    }
                    commInfo = WelcomeManager.readCommInfo(fileName, info.getPluginName());
                }
                
                // When the file cannot be reread, the info the button was loaded from is stored
                // instead.
                if (null == commInfo) 
                {
                    commInfo = commMap.get(button);
                }
                else 
                {
                    AreaDescContainer area = commInfo.getAreaDescContainer(0);
                    DescContainer buttonDescParent = area.getDescContainer(WORKBENCH_SETTING_DESC);
                    if (null == buttonDescParent) 
                    {
                        buttonDescParent = new DescContainer(WORKBENCH_SETTING_DESC);
                    
                        area.addDescContainer(buttonDescParent);
                    }
                    
                        // An entry with the same description name is removed before the button's
                        // description is added, so the saved file keeps one entry per name.
                        if (buttonDescParent.getDescContainer(button.getDescContainer().getDescName()) != null) 
                        {
                            buttonDescParent.removeDescContainer(button.getDescContainer().getDescName());
                        }
                        buttonDescParent.addDescContainer(button.getDescContainer());
                    
                }
                
                button.storelink(commInfo);
                
                button.setSaveRequired(false);
            }
        }
    }
    
    /**
     * To check whether workbench is valid or not.
     * 
     * @param wbId
     *            String
     * @return boolean
     */
    protected boolean isValidWBId(String wbId) 
    {
        // An id is valid only when it is non-blank and has at least one workbench registered in
        // idWorkBenchMap.
        if (null == wbId || wbId.trim().length() == 0 || null == idWorkBenchMap.get(wbId)) 
        {
            return false;
        }
        
        return true;
    }
    
    /**
     * To add workbench listener.
     * 
     * @param listener
     *            IWorkbenchListener
     * 
     * 
     */
    public void addWorkbenchListener(IWorkbenchListener listener) 
    {
        // No duplicate check: a listener added twice is notified twice for each event.
        wbListeners.add(listener);
    }
    
    /**
     * To remove workbench listener.
     * 
     * @param listener
     *            IWorkbenchListener
     */
    public void removeWorkbenchListener(IWorkbenchListener listener) 
    {
        wbListeners.remove(listener);
    }
    
    /**
     * To add WelcomeButton listener.
     * 
     * @param listener
     *            IWelcomeButtonListener
     * 
     * 
     */
    public void addWelcomeButtonListener(IWelcomeButtonListener listener) 
    {
        buttonListeners.add(listener);
    }
    
    /**
     * To remove WelcomeButton listener.
     * 
     * @param listener
     *            IWelcomeButtonListener
     */
    public void removeWelcomeButtonListener(IWelcomeButtonListener listener) 
    {
        buttonListeners.remove(listener);
    }
    
    /**
     * To fire the workbench listener event.
     * 
     * @param selectedButton
     *            WelcomeButton
     * @param type
     *            int: 0 added, 1 modified, 2 removed
     */
    public void fireWorkbenchEvent(WorkbenchButton selectedButton, int type) 
    {
        // The event is created once, on the first listener, and shared by all listeners; with no
        // listeners nothing is created, and an unknown type builds the event but calls no method.
        WorkbenchEvent event = null;
        for (IWorkbenchListener listener : wbListeners) 
        {
            if (null == event) 
            {
                event = new WorkbenchEvent(type, new WorkbenchInfo(selectedButton));
            }
            
            switch (type) 
            {
            case 0:
                listener.workbenchAdded(event);
                break;
            
            case 1:
                listener.workbenchModified(event);
                break;
            
            case 2:
                listener.workbenchRemoved(event);
                break;
            default:
                break;
            }
        }
    }
    
    /**
     * To fire the welcome button listener event.
     * 
     * @param selectedButton
     *            WelcomeTextButton
     * @param type
     *            int: 0 added, 1 modified, 2 removed
     */
    void fireWelcomeButtonEvent(WelcomeTextButton selectedButton, int type) 
    {
        // Same dispatch as fireWorkbenchEvent, with the codes mapped to buttonAdded,
        // buttonModified and buttonRemoved.
        WelcomeButtonEvent event = null;
        for (IWelcomeButtonListener listener : buttonListeners) 
        {
            if (null == event) 
            {
                event = new WelcomeButtonEvent(type, new WelcomeButtonInfo(selectedButton));
            }
            
            switch (type) 
            {
            case 0:
                listener.buttonAdded(event);
                break;
            
            case 1:
                listener.buttonModified(event);
                break;
            
            case 2:
                listener.buttonRemoved(event);
                break;
            default:
                break;
            }
        }
    }
    
    /**
     * To get the enabled Welcome buttons for current workbench based on user enable list.
     * 
     * @param enabled
     *            the enabled
     * @param wbid
     *            the wbid
     * 
     * @return the selected wB enable list
     */
    ArrayList<WelcomeTextButton> getSelectedWBEnableList(List<WelcomeTextButton> enabled, String wbid) 
    {
        ArrayList<WelcomeTextButton> wbEnabled = new ArrayList<WelcomeTextButton>(0);
        
        String buttonWBid = null;
        
        boolean isDefault = false;
        
        boolean isCustomize = false;
        
        boolean isParamWBDef = "_default_iview_workbenches".equals(wbid);
        
        for (WelcomeTextButton btnObj : enabled) 
        {
            buttonWBid = ((DraggableButton) btnObj).getWorkbenchId();
            
            // For the default workbench, buttons tagged with the default id or with an id that
            // isValidWBId rejects are included. With wbid set to the default id, a button tagged
            // with an unregistered id x is included, while one tagged with a registered id y is
            // not.
            isDefault = isParamWBDef
                        && ("_default_iview_workbenches".equals(buttonWBid) || !isValidWBId(buttonWBid));
            
            // Exact id matches are always included, so for a non-default wbid only its own buttons
            // are returned.
            isCustomize = ResourceUtil.areEquals(buttonWBid, wbid);
            
            if (isDefault || isCustomize) 
            {
                wbEnabled.add(btnObj);
            }
        }
        return wbEnabled;
    }
    
    /**
     * Gets the default workbench.
     * 
     * @return the default workbench
     */
    protected final WorkbenchButton getDefaultWorkbench() 
    {
        return defaultWorkbench;
    }
    
    /**
     * Resets the positions of the visible welcome buttons so they are laid out by serial number.
     * 
     * @param button
     *            the button
     * 
     */
    void sortBySerialNum(WorkbenchButton button) 
    {
        // The visible buttons of the workbench get both indices set to -1, which is stored, and
        // the page updates each link.
        DraggableButton wbutton = null;
        
        for (WelcomeButtonInfo info : getWelcomeButtons(button.getWorkbenchId(), true)) 
        {
            wbutton = (DraggableButton) info.getButton();
            wbutton.setXIndex(-1);
            wbutton.setYIndex(-1);
            wbutton.storeXYInfo();
            WelcomeManager.getWelcomePageReference().modifylink(wbutton, false);
        }
        
        // The workbench is force-clicked again only when it is the current one, so its layout is
        // redrawn immediately.
        if (null != selectedWorkBench
            && ResourceUtil.areEquals(selectedWorkBench.getWorkbenchId(), button.getWorkbenchId())) 
        {
            
            selectedWorkBench.forceClick();
            
        }
    }
    
    /**
     * The method is used for import workbench related information.
     */
    protected void showImportWorkbench() 
    {
        // A null file name skips the import; otherwise a DefaultImportManager imports from that
        // file.
        String filename = WelcomeUtilities.getWBImportFileName();
        
        if (null != filename) 
        {
            IImportManager manager = new DefaultImportManager(filename);
                manager.importWorkbench();
        }
        
    }
    
    /**
     * To delete the Welcome button based on the WorkbenchId.
     * 
     * @param workbenchInfo
     *            the workbench info
     */
    private void deleteButtons(WorkbenchInfo workbenchInfo) 
    {
        // Only the welcome button grouping is dropped; the workbench's own entries in
        // idWorkBenchMap and workbenchButtons remain.
        benchContents.remove(workbenchInfo.getId());
        
    }
    
    /**
     * The method is used for remove all workbenchInfo.
     */
    void removeAllWorkbenchInfos() 
    {
        benchContents.clear();
    }
    
    /**
     * To add dynamic workbench reference to manager.
     * 
     * @param button
     *            the button
     */
    void addWorkbenchference(WorkbenchButton button) 
    {
        // Adding is followed by rearranging, so the list is re-sorted with the default workbench
        // kept last.
        workbenchButtons.add(button);
        rearrangeWorkbenches();
        
    }
    
    /**
     * The method is used to read the imported commstyleinfo object.
     * 
     * @return the comm info
     */
    private static CommStyleInfo readImportCommInfo() 
    {
        
        // The same relative path is read from either the all-user or the per-user store, depending
        // on the welcome page setting.
        CommStyleManager styleMgr = CommStyleManager.getInstance();
        
        if (isAllUserPersistance()) 
        {
            return styleMgr.getAllUsersCommonStyleFile(getImportCommInfoPath());
        }
        
            return styleMgr.getUserCommonStyleFile(getImportCommInfoPath());
        
    }
    
    /**
     * Gets the created import comm style.
     * 
     * @return the created import comm style
     */
    static CommStyleInfo getCreatedImportCommStyle() 
    {
        
        // When no import file exists yet, a new CommStyleInfo is created with a file name under
        // the user or all-user directory, for example the users directory followed by
        // integrate/p/imported/welcomebutton.xml for integrate path p.
        if (null == importCommstyle) 
        {
            importCommstyle = readImportCommInfo();
            if (null == importCommstyle) 
            {
                CommStyleManager styleMgr = CommStyleManager.getInstance();
                importCommstyle = new CommStyleInfo();
                String usersDir = isAllUserPersistance() ? styleMgr.getAllUsersInfoStyleDir() : styleMgr.getUserDir();
                importCommstyle.setFileName(usersDir + '/' + getImportCommInfoPath() + XML_EXT);
            }
        }
        
        AreaDescContainer areaDesc = null;
        
        // The first area and its workbenchsetting and welcomebuttonsetting entries are created
        // when missing, so callers can add workbench descriptions directly.
        if (importCommstyle.getAreaDescContainerCount() > 0) 
        {
            areaDesc = importCommstyle.getAreaDescContainer(0);
            
        }
        
        if (null == areaDesc) 
        {
            areaDesc = new AreaDescContainer();
            importCommstyle.addAreaDescContainer(areaDesc);
        }
        
        DescContainer benchSettings = areaDesc.getDescContainer(WORKBENCH_SETTING_DESC);
        
        if (null == benchSettings) 
        {
            benchSettings = new DescContainer();
            benchSettings.setDescName(WORKBENCH_SETTING_DESC);
            
            areaDesc.addDescContainer(benchSettings);
        }
        
        DescContainer wbSettings = areaDesc.getDescContainer("welcomebuttonsetting");
        
        if (null == wbSettings) 
        {
            wbSettings = new DescContainer();
            wbSettings.setDescName("welcomebuttonsetting");
            areaDesc.addDescContainer(wbSettings);
        }
        
        return importCommstyle;
    }
    
    /**
     * The method is used for is to whether Add Links location is at user or AllUser location.
     * 
     * @return boolean
     */
    static boolean isAllUserPersistance() 
    {
        // Without a welcome page reference this returns false, so the per-user scope is used.
        return (WelcomeManager.getWelcomePageReference() != null && WelcomeManager.getWelcomePageReference()
                .isAllUsersLocation());
    }
    
    /**
     * The method is used for get the path location for Import commstyleinfo path.
     * @return String
     */
    static String getImportCommInfoPath() 
    {
        StringBuffer path = new StringBuffer(10);
        
        // For integrate path p this yields integrate/p/imported/welcomebutton, with no file
        // extension.
        path.append("integrate/").append(SubsystemManager.getInstance().getIntegratePath())
            .append("/imported").append('/').append("welcomebutton");
        
        return path.toString();
    }
    
    /**
     * Gets the import comm style.
     * 
     * @return the import comm style
     */
    final static CommStyleInfo getImportCommStyle() 
    {
        return importCommstyle;
    }
    
    /**
     * resets UserEnableList.
     * 
     * @param button
     *            the button
     * 
     */
    void resetUserEnableList(WorkbenchButton button) 
    {
        
        // Brings enableList in line with the button's user-enable flag: added when enabled and
        // absent, removed when disabled and present, unchanged otherwise.
        if (button.isUserEnable() && !enableList.contains(button)) 
        {
            
            enableList.add(button);
            
        }
        else if (!button.isUserEnable() && enableList.contains(button)) 
        {
            
            enableList.remove(button);
            
        }
        
        setAddMenuState();
    }
    
    /**
     * To show/hide the corresponding buttons in all workspaces.
     * 
     * @param welcomeButtonId String
     * @param isShow boolean
     */
    public void setWelcomeButtonVisibility(String welcomeButtonId, boolean isShow)
    {
        // The missing page is checked before the null id, so no exception is thrown when the page
        // is not created.
        WelcomePage welcomePage = WelcomeManager.getWelcomeRef();
        
        if (null == welcomePage) 
        {
            LOGGER.trace("Show/Hide failed as WelcomePage is not inited.");
            return;
        }
        
        if (null == welcomeButtonId) 
        {
            throw new IllegalArgumentException("Wlecomebutton Id cannot be null");
        }
        
        List<WelcomeTextButton> visibleList = new ArrayList<WelcomeTextButton>(1);
        
        int layout = ConfigUtilities.getLayoutType();
        if (layout != 1 && layout != 0)
        {
            // Every button of every workbench is passed to the page with its workbench id and the
            // requested id; the work list is shared across all workbenches here instead of being
            // emptied for each one.
            Set<Map.Entry<String, ArrayList<WelcomeTextButton>>> entries = benchContents.entrySet();
            for (Map.Entry<String, ArrayList<WelcomeTextButton>> entry : entries)
            {
                for (WelcomeTextButton welcomeButton : entry.getValue()) 
                {
                    welcomePage.showHideWelcomeButton(isShow, entry.getKey(), welcomeButtonId, welcomeButton,
                                                      visibleList);
                }
            }
        }
        else
        {
            welcomePage.setWelcomeButtonVisibility(welcomeButtonId, isShow, visibleList);
        }
        
        List<String> welcomeButtonList = new ArrayList<String>(1);
        welcomeButtonList.add(welcomeButtonId);
        // The functional dialog is updated with a one-element id list after the page itself has
        // been updated.
        welcomePage.resetFunctionalDialogButtonVisibility(isShow, welcomeButtonList);
    }
    
    /**
     * To show/hide the corresponding buttons of all given ids in all workspaces.
     * 
     * @param welcomeButtonIdArr List of welcome button ids
     * @param isShow boolean
     */
    public void setWelcomeButtonVisibility(List<String> welcomeButtonIdArr, boolean isShow)
    {
        WelcomePage welcomePage = WelcomeManager.getWelcomeRef();
        
        if (null == welcomePage) 
        {
            LOGGER.trace("Show/Hide failed as WelcomePage is not inited.");
            return;
        }
        
        // An empty id list is rejected the same way as a null one.
        if (null == welcomeButtonIdArr || welcomeButtonIdArr.size() < 1) 
        {
            throw new IllegalArgumentException("Wlecomebutton Id cannot be null");
        }
        
        LOGGER.trace("Start array of setWelcomeButtonVisibility with Size = " + welcomeButtonIdArr.size()
                     + " isShow = " + isShow + " : " + System.currentTimeMillis());
        
        List<WelcomeTextButton> visibleList = new ArrayList<WelcomeTextButton>(1);
        
        int layout = ConfigUtilities.getLayoutType();
        if (layout != 1 && layout != 0)
        {
            // The draggable layout is handled in one pass over all ids, while the other layouts
            // call the page once per id.
            handleVisibilityDraggableLayout(welcomeButtonIdArr, isShow, welcomePage);
        }
        else
        {
            int size = welcomeButtonIdArr.size();
            String welcomeButtonId = null;
            for (int i = 0; i < size; i++) 
            {
                welcomeButtonId = welcomeButtonIdArr.get(i);
                welcomePage.setWelcomeButtonVisibility(welcomeButtonId, isShow, visibleList);
            }
        }
        
        LOGGER.trace("Start array of setWelcomeButtonVisibility : " + System.currentTimeMillis());
    }
    
    /**
     * To show/hide the buttons of the given ids on draggable layout.
     * 
     * @param welcomeButtonIdArr List of welcome button ids
     * @param isShow boolean
     * @param welcomePage WelcomePage
     */
    private void handleVisibilityDraggableLayout(final List<String> welcomeButtonIdArr, final boolean isShow,
                                                 final WelcomePage welcomePage)
    {
        // All welcome buttons of all workbenches are flattened into one list so each id can be
        // matched against every button.
        ArrayList<WelcomeTextButton> allBtnLst = new ArrayList<WelcomeTextButton>();
        for (ArrayList<WelcomeTextButton> wbenchButtons : benchContents.values())
        {
            allBtnLst.addAll(wbenchButtons);
        }
        
        int size = welcomeButtonIdArr.size();
        ArrayList<WelcomeTextButton> removeLst = new ArrayList<WelcomeTextButton>();
        String welcomeButtonId = null;
        for (int i = 0; i < size; i++) 
        {
            welcomeButtonId = welcomeButtonIdArr.get(i);
            for (WelcomeTextButton welcomeTextButton : allBtnLst)
            {
                // Buttons match on their description name, so one id can hit buttons in several
                // workbenches.
                if (ResourceUtil.areEquals(welcomeButtonId, welcomeTextButton.getDescContainer().getDescName()))
                {
                    removeLst.add(welcomeTextButton);
                    // Only buttons whose visibility differs from the requested one are changed.
                    if (!welcomeTextButton.isVisible() == isShow)
                    {
                        // The button's own workbench id tells the page which workbench to add it
                        // to or remove it from.
                        String wbId = ((DraggableButton) welcomeTextButton).getWorkbenchId();
                        welcomePage.addRemoveWelcomeButton(wbId, welcomeTextButton, isShow);
                    }
                }
            }
            allBtnLst.remove(removeLst);
        }
        
        // The page is repainted only when buttons were shown.
        if (isShow)
        {
            welcomePage.updateUI();
        }
        
        // The functional dialog is updated on a separate thread.
        Runnable runnable = new Runnable()
        {
            @Override
            public void run()
            {
                // The runnable reads the caller's id list when it runs on the new thread, not when
                // it is created.
                int idCount = welcomeButtonIdArr.size();
                if (idCount > 0)
                {
                    welcomePage.resetFunctionalDialogButtonVisibility(isShow, welcomeButtonIdArr);
                }
            }
        };
        IVIEWThreadProxy thread = IVIEWThreadProxy.createThread(runnable);
        CommonUtil.startThread(thread);
    }
    
    /**
     * To enable/disable the corresponding buttons in all workspaces.
     * 
     * @param welcomeButtonId String
     * @param isEnable boolean
     */
    public void setWelcomeButtonEnable(String welcomeButtonId, boolean isEnable)
    {
        WelcomePage welcomePage = WelcomeManager.getWelcomeRef();
        
        if (null == welcomePage) 
        {
            LOGGER.trace("Enable/Disable failed as WelcomePage is not inited.");
            return;
        }
        
        if (null == welcomeButtonId) 
        {
            throw new IllegalArgumentException("Wlecomebutton Id cannot be null");
        }
        
        List<WelcomeTextButton> welcomeTextButtonArrayList = new ArrayList<WelcomeTextButton>(1);
        
        // Same layout split as setWelcomeButtonVisibility, but the functional dialog is updated on
        // the calling thread afterwards.
        int layout = ConfigUtilities.getLayoutType();
        if (layout != 1 && layout != 0)
        {
            
            Set<Map.Entry<String, ArrayList<WelcomeTextButton>>> entries = benchContents.entrySet();                    
            for (Map.Entry<String, ArrayList<WelcomeTextButton>> entry : entries)
            {
                
                for (WelcomeTextButton welcomeButton : entry.getValue()) 
                {
                    welcomePage.enableDisableWelcomeButton(isEnable, welcomeButtonId, welcomeButton,
                                                           welcomeTextButtonArrayList);
                }
            }
        }
        else
        {
            welcomePage.setWelcomeButtonEnable(welcomeButtonId,isEnable, welcomeTextButtonArrayList);
            
        }
        
        welcomePage.resetFunctionalDialogButtonEnable(isEnable, welcomeButtonId);
    }
    
    /**
     * To get the visible Welcome button from the workbench.
     * 
     * @param workBenchId
     *            String
     * @return ArrayList<WelcomeTextButton>
     */
    ArrayList<WelcomeTextButton> getVisibleWelcomeTextButton(String workBenchId) 
    {
        // Returns null when the workbench has no buttons at all, but an empty list when it has
        // buttons and none is visible.
        ArrayList<WelcomeTextButton> welcomeLst = getWPButtons(workBenchId);
        if (welcomeLst.isEmpty()) 
        {
            return null;
        }
        
        ArrayList<WelcomeTextButton> visibleList = new ArrayList<WelcomeTextButton>(1);
        
        for (WelcomeTextButton btn : welcomeLst) 
        {
            if (btn.isVisible()) 
            {
                visibleList.add(btn);
            }
        }
        return visibleList;
    }
   
    /**
     * Combines matches from the welcome page with those from the page's link dialog; the welcome
     * page must exist.
     */
    public ArrayList<WelcomeTextButton> getAllWelcomeTextButton(String workbenchid, String welcomeButtonName)
    {
        ArrayList<WelcomeTextButton> resultList = new ArrayList<WelcomeTextButton>(1);
        
        resultList.addAll(getAllWelcomePageTextButton(workbenchid, welcomeButtonName));
        resultList.addAll(WelcomeManager.getWelcomeRef().getAllLinkDlgTextButton(workbenchid, welcomeButtonName));       
        return resultList;
    }
    
    /**
     * Gets all WelcomeTextButtons with the given welcome button name in the given workbench.
     * 
     * @param workbenchid
     *            the workbenchid
     * @param welcomeButtonName
     *            the welcome button name
     * 
     * @return the welcome text button
     */
    public ArrayList<WelcomeTextButton> getAllWelcomePageTextButton(String workbenchid, String welcomeButtonName)
    {        
        // Matches by description name; a null workbench id or name yields an empty list.
        ArrayList<WelcomeTextButton> resultList = new ArrayList<WelcomeTextButton>(1);
        if ((null != welcomeButtonName) && (null != workbenchid)) 
        {            
            ArrayList<WelcomeTextButton> welcomebuttons = benchContents.get(workbenchid);
            if (null != welcomebuttons) 
            {
                for (WelcomeTextButton itButton : welcomebuttons) 
                {
                    if (welcomeButtonName.equals(itButton.getDescName())) 
                    {                        
                        resultList.add(itButton);                        
                    }
                }
            }            
            return resultList;
        }      
        
        return resultList;
    }
    
    /**
     * Gets the all welcome page text button info.
     *
     * @param workbenchid the workbenchid
     * @param welcomeButtonName the welcome button name
     * @return the all welcome page text button info
     */
    public ArrayList<ButtonInfo> getAllWelcomePageTextButtonInfo(String workbenchid, String welcomeButtonName)
    {
        // Same search as getAllWelcomePageTextButton, with each match wrapped in a fresh
        // WelcomeButtonInfo.
        ArrayList<ButtonInfo> resultList = new ArrayList<ButtonInfo>(1);
        if ((null != welcomeButtonName) && (null != workbenchid)) 
        {            
            ArrayList<WelcomeTextButton> welcomebuttons = benchContents.get(workbenchid);
            if (null != welcomebuttons) 
            {
                for (WelcomeTextButton itButton : welcomebuttons) 
                {
                    if (welcomeButtonName.equals(itButton.getDescName())) 
                    {                        
                        resultList.add(new WelcomeButtonInfo(itButton));
                    }
                }
            }            
            return resultList;
        }      
        
        return resultList;
    }
    
    public WelcomeTextButton getWelcomeTextButton(String workbenchid, String welcomeButtonName)
    {
        WelcomeTextButton welButton = null;
        if ((null != welcomeButtonName) && (null != workbenchid)) 
        {            
            ArrayList<WelcomeTextButton> welcomebuttons = benchContents.get(workbenchid);
            if (null != welcomebuttons) 
            {
                // The loop does not stop at the first hit, so the last match wins: for [A named n,
                // B named n] it returns B.
                for (WelcomeTextButton itButton : welcomebuttons) 
                {
                    if (welcomeButtonName.equals(itButton.getDescName())) 
                    {                        
                        welButton = itButton;
                    }
                }
            }            
            return welButton;
        }      
        
        return welButton;
    }
    
    /**
     * returns All Welcome text buttton for given Welcome Button Name.
     *
     * @param welcomeButtonName String
     * @return ArrayList<WelcomeTextButton>
     */
    protected ArrayList<WelcomeTextButton> getAllWelcomeTextButton(String welcomeButtonName)
    {
        // Searches every workbench; the name must not be null because equals is called on it.
        ArrayList<WelcomeTextButton> allWelcomeButtons = new ArrayList<WelcomeTextButton>();
        for (ArrayList<WelcomeTextButton> welcomebuttons : benchContents.values())
        {
            if (null != welcomebuttons)
            {
                for (WelcomeTextButton itButton : welcomebuttons)
                {
                    if (welcomeButtonName.equals(itButton.getDescName()))
                    {
                        allWelcomeButtons.add(itButton);
                    }
                }
            }
        }
        return allWelcomeButtons;     
    }
    
    /**
     * To set the selected workbench icon as click image.
     */
    void clickSelectedWBench() 
    {   
        // Marks the current workbench as focus-selected and repaints it with its click background;
        // nothing happens without a current workbench.
        if (null != selectedWorkBench)
        {            
            selectedWorkBench.setFocusSelected(true);
            selectedWorkBench.changeBackGroundImage();
            selectedWorkBench.updateUI();    
        }
    }

    /**
     * Check the given button is avail in workbench or not.
     * 
     * @param buttonName String
     * @return boolean
     */
    boolean isWorkBenchButtonExist(String buttonName) 
    {
        if (null != workbenchButtons && !workbenchButtons.isEmpty()) 
        {
            int buttonSize = workbenchButtons.size();
            for (int i = 0 ; i < buttonSize ; i++) 
            {
                WorkbenchButton button = workbenchButtons.get(i);
                // Matches on the full name; the list is empty or missing only before loading
                // completes or after cleanUp.
                if (button.getFullName().equals(buttonName)) 
                {
                    return true;
                }
            }
            
        }
        else
        {
            return false;
        }        
        
        return false;
    }
    
    /**
     * Shows/hides add workbench menu item.
     */
    private void setAddMenuState()
    {
        if (addLink != null)
        {
            // The Add item is shown only when some workbench can be added and WelcomeManager
            // allows the item.
            boolean show = (false == enableList.isEmpty() && WelcomeManager.isShowAddWBLinkMenuItem());
            addLink.setVisible(show);
        }
    }
    
    /**
     * Cleanup and reset switches.
     */
    static void clear()
    {
        // Resets the shared import file so a later manager reloads it from storage.
        importCommstyle = null;
    }
    
    /**
     * Gets the workbench id.
     * 
     * @return the workbench id
     */
    public String getSelectedWBenchId()
    {
        // Null when no workbench is current.
        String wbenchId = null;
        if (null != selectedWorkBench)
        {
            wbenchId = selectedWorkBench.getWorkbenchId(); 
        }
        return wbenchId;
    }
    
    /**
     * Clears and nulls the collections and listener lists and removes the shared focus-lost
     * listener; most methods cannot be used on this instance afterwards. buttonNameSet,
     * selectedWorkBench, defaultWorkbench and the static import file are left as they are.
     */
    protected void cleanUp()
    {
        buttonListeners.clear();
        buttonListeners = null;
        
        for (ArrayList<WelcomeTextButton> welcomeBtns : benchContents.values())
        {
            welcomeBtns.clear();            
        }
        benchContents.clear();
        benchContents = null;
        for (ArrayList<WorkbenchButton> workbenchBtns : idWorkBenchMap.values())
        {
            
            workbenchBtns.clear();            
        }
        idWorkBenchMap.clear();
        idWorkBenchMap = null;
        commMap.clear();
        commMap = null;                
        WorkbenchButton.removeFocusLostListener();
        workbenchButtons.clear();
        workbenchButtons = null;
                
        wbListeners.clear();
        wbListeners = null;
        
        enableList.clear();
        enableList = null;       
        
    }
    
    /**
     * updates Commstyleinfo.
     * @param commStyleInfo the comm style info
     */
    private static void updateInfo(CommStyleInfo commStyleInfo)
    {
        // A null info is ignored; otherwise it is written in the scope chosen by
        // isAllUserPersistance.
        if (null != commStyleInfo)
        {
            if (isAllUserPersistance()) 
            {
                WelcomeManager.writeAllUserCommInfo(commStyleInfo);
            }
            else 
            {
                WelcomeManager.writeCommInfo(commStyleInfo);
            }
        }
       
    }
    
    /**
     * The method is used for get the workbench Button by name.
     * @param buttonName String
     * @return WorkbenchButton
     */
    WorkbenchButton getWorkBenchByName(String buttonName)
    {
        if (null != workbenchButtons && !workbenchButtons.isEmpty()) 
        {
            int buttonSize = workbenchButtons.size();
            for (int i = 0 ; i < buttonSize ; i++) 
            {
                // Returns the first workbench whose full name matches, in current list order.
                if (workbenchButtons.get(i).getFullName().equals(buttonName)) 
                {
                    return workbenchButtons.get(i);
                }
            }
            
        }
        else
        {
            return null;
        }
        
        return null;
        
    }
    
    /**
     * Checks the Work bench Duplication .
     *
     * @param desc DescContainer
     * @return true if not duplicated else false 
     */
    private boolean workBenchValidation(DescContainer desc)
    {
        String tempName = null;
        
        tempName = desc.getParasItemValue("name");
        // Rejects a name that has already been loaded and records new names, so within one manager
        // the first definition of a name is kept. Names leave the set only when a dynamic
        // workbench is removed.
        if (buttonNameSet.contains(tempName)) 
        {
            LOGGER.trace("Fail to load as button with name " + tempName + " already loaded");
            return false;
        } 
        else
        {
            buttonNameSet.add(tempName);
        }        
        
        return true;
    }
   

}
