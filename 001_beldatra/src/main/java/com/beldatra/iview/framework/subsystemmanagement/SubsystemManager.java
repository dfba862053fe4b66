package com.beldatra.iview.framework.subsystemmanagement;

import com.beldatra.iview.framework.pluginmanagement.PluginSubsystemUtilities;
import com.beldatra.iview.util.CommonUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * <CODE>SubsystemManager</CODE> manages the subsystem. It is a 
 * facade class.
 */
public final class SubsystemManager {
    
    /**
     * single means exactly one subsystem is loaded and its feature folder exists; complex covers
     * every other case.
     */
    public enum LoadMode {
        single, complex
    }

    //System property naming the single subsystem loaded by the unified client
    static final String SUBSYSTEM_NAME = "subsystem";
    
    //The path of integrating unified client loaded by every subsystem
    private static final String COMPLEX_PATH = "complex";
    
    //The path of the integrating unified client loaded a single subsystem
    private static final String SINGLE_PATH = "single";

    private static SubsystemManager instance = null;

    private SubsystemHandler subsysHandler = new SubsystemHandler();
    
    /**
     * define the loaded subsystem's all plugins.this plugin was only loaded once.
     */
    private List<String> loadPluginLst = null;
    
    private SubsystemManager() {

    }

    /**
     * Return the instance of SubsystemManager.
     * 
     * @return the instance of <CODE>SubsystemManager</CODE>.
     */
    public static SubsystemManager getInstance() {
        // Created lazily without synchronization, so the first call is expected to come from one
        // thread.
        if (null == instance) {
            instance = new SubsystemManager();
        }
        return instance;
    }

    /**
     * Set the loaded flag with the subsystem's id.
     * @param subsystem The ID of the subsystem
     * @param load the loaded flag to set.
     */
    public void setSubsystemLoaded(List<String> subsystem, boolean load) {
        subsysHandler.setSubsystemLoaded(subsystem, load);
    }

    /**
     * return all subsystem's information.
     * 
     * @return Collection of subsystem's information.
     */
    public Collection<SubsystemInfo> getSubsystemList() {
        return subsysHandler.getSubsystemList();
    }

    /**
     * return the loaded subsystems' count.
     * 
     * @return the count of the loaded subsystems.
     */
    public int getLoadedSubsystemCount() {
        return subsysHandler.getLoadedSubsystemCount();
    }
    
    /**
     * Know the subsystem load pattern
     * @return LoadMode  the subsystem load pattern
     */
    public LoadMode getClientLoadMode() {
        LoadMode mode = LoadMode.complex;
        int count = getLoadedSubsystemCount();
        String loadSubsystem = CommonUtil.getSystemProperty(SUBSYSTEM_NAME);
        // The mode is single only when one subsystem is loaded and the subsystem system property
        // names a feature folder that exists, e.g. "features/abc" for the value "abc".
        if (count == 1 && null != loadSubsystem && loadSubsystem.length() != 0) {
            // judge the feature dir is exist.
            String relativePath = "features/" + loadSubsystem;
            boolean exists = PluginSubsystemUtilities.isExist(relativePath);
            if(exists == true){
                mode = LoadMode.single;
            }
        }
        
        return mode;
    }
    
    /**
     * get file integrating path from different folder 
     * under diffrent subsytem load mode 
     * @return String the integrating path
     */
    public String getIntegratePath() {
        String integratePath = COMPLEX_PATH;
        if (getClientLoadMode() == LoadMode.single) {
            integratePath = SINGLE_PATH;
        }
        return integratePath;
    }

    /**
     * Get the all plugin list of the indexed subsystem.
     * 
     * @param subsystem ID of the subsystem
     * @return all plugin list of the indexed subsystem.
     */
    public List<String> getSubsystemAllPluginList(String subsystem) {
        return subsysHandler.getLoadedSubsystemAllPluginList(subsystem);
    }
    
    /**
     * Get the all plugin list of the loaded subsystem.
     * @return all plugin list of the loaded subsystem.
     */
    public List<String> getLoadedSubsystemAllPluginList() {
        // The list is built on the first call and cached; later loads are not seen until
        // clearAndReinitialize drops the cache.
        if (loadPluginLst == null) {
            loadPluginLst = new ArrayList<String>();
            loadPluginLst.addAll(subsysHandler.getLoadedSubsystemAllPluginList());
        }
        return loadPluginLst;
    }

    /**
     * Get the plugin list of the loaded subsystem.
     * @return all plugin list of the loaded subsystem.
     */
    public List<String> getLoadedSubsystemPluginList() {
        return subsysHandler.getLoadedSubsystemPluginList();
    }

    /**
     * Get the required plugin list of the loaded subsystem.
     * @return loaded subsystems' required plugins list.
     */
    public List<String> getLoadedSubsystemRequiredPluginList() {
        return subsysHandler.getLoadedSubsystemRequiredPluginList();
    }
    
    /**
     * get loaded all subsystem.
     */
    public List<SubsystemInfo> getLoadedSubsystem() {
        return subsysHandler.getLoadedSubsystem();
    }
    
    /**
     * Clear the data of SubsystemManager.
     */
    public void cleanUp() {
        subsysHandler.cleanUp();
    }
    
    /**
     * get all of the subsystem.
     */
    public List<SubsystemInfo> getAllSubsystem(){
        return subsysHandler.getAllSubsystem();
    }
    
    /**
     * get the hide-tabbedbar flag
     * @return whether the tabbed bar is hidden
     */
    public boolean isHideTabbedbar() {
        return subsysHandler.isHideTabbedbar();
    }
    
    /**
     * create object and register into the list in each subsystem
     * @param subName, subsystem name
     */
    public void createAndRegisterSubsystem(String subName) {
        subsysHandler.createAndRegisterSubsystem(subName);
    }
    
    public List<String> getLoadedSubsystemRequiredPluginList(
            String subSystemName) {
        return subsysHandler.getLoadedSubsystemRequiredPluginList(subSystemName);
    }

    public List<String> getLoadedSubsystemPluginList(String subSystemName) {
        return subsysHandler.getLoadedSubsystemPluginList(subSystemName);
    }

    /**
     * Drops only the cached plugin list so that the next call rebuilds it; the handler's data is
     * left untouched.
     */
    public void clearAndReinitialize() {
        if (null != loadPluginLst) {
            loadPluginLst.clear();
            loadPluginLst = null;
        }
    }
}
