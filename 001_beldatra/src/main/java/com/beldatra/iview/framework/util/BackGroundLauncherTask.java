package com.beldatra.iview.framework.util;

import com.beldatra.iview.commstyle.commandmng.CommandManager;
import com.beldatra.iview.framework.Main;
import com.beldatra.iview.framework.SecondaryStartupXMLReader;
import com.beldatra.iview.framework.applicationmanagement.ApplicationUtilities;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Manages the background thread and loads the secondary plugins and links.
 */
public class BackGroundLauncherTask  
{
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(
            BackGroundLauncherTask.class, "IVIEW");
    /**
     * The singleton instance for this class.
     */
    static BackGroundLauncherTask instance = null;
    
    /**
     * Background thread object.
     */
    BackGroundThread backGroundThread = null;
    
    /**
     * Gives the singleton instance of this class.
     * 
     * @return singleton instance of this class.
     */
    public static final synchronized BackGroundLauncherTask getInstance()
    {
        // Synchronized, so concurrent callers share one instance.
        if (null == instance)
        {
            instance = new BackGroundLauncherTask();
        }
        return instance;
    }

    /**
     * Method to start the background thread.
     */
    public void startBackGroundThread()
    {
        LOGGER.debug("Starting BackGroundThread..........");
        if (null == backGroundThread)
        {
            // An existing thread object is reused, so a second start on a thread already started
            // fails inside startThread.
            backGroundThread = new BackGroundThread();
        }
        
        backGroundThread.setName("IVIEW_BACKGROUND_THREAD");
        // Runs just above minimum priority so loading in the background yields to other threads.
        backGroundThread.setPriority(Thread.MIN_PRIORITY + 1);
        CommonUtil.startThread(backGroundThread);
        
    }
    
    /**
     * Method to stop/destroy the background thread.
     */
    public void stopBackGroundThread()
    {
    	LOGGER.debug("Stopping backGround Thread is started....");
        if (backGroundThread != null && backGroundThread.isAlive())
    	{
    		//request the thread to stop
    		backGroundThread.setRequestStop(true);
            
            /*
             * Shutdown the thread pool executor.
             */
            Main.instance().getModuleManager().shutDownSingleThreadPoolExecutor();
            
            // The monitor must be held to call notifyAll; this wakes the thread if it waits on
            // itself.
            synchronized (backGroundThread) 
            {
            	backGroundThread.notifyAll();            
            }
    		
    		// Interrupts a thread blocked in sleep or I/O, which notifyAll cannot reach.
    		CommonUtil.interruptThread(backGroundThread);
    		try
    		{
    			LOGGER.debug("[Joining backGroundThread has started...");
    			// Waits for the thread to end; if this caller is interrupted the wait is only
    			// logged.
    			CommonUtil.joinThread(backGroundThread);
    		}
    		catch (InterruptedException ex)
    		{
    			LOGGER.debug("Joining backgroundthread Exception occured");
    		}
    	}
    	else
    	{
    		LOGGER.debug("backGround Thread is not Alive");
    	}
        // Cleared in every case, so the next start makes a new thread.
        backGroundThread = null;
    	
    }
    
    /**
     * Method to load the security commands of the extras from the portal links.
     */
    private void loadCommandsFromExtsAndPlugins()
    {
        // This array is replaced by the next call; its size has no effect.
        String[] extPaths = new String[16];
        
        extPaths = ApplicationUtilities.getExtsFromPortalLinks();
        for (int i = 0; i < extPaths.length; i++)
        {
            // Commands are loaded from a directory under conf for each extension path.
            CommandManager.getInstance().loadSecurityCommands(
                    "conf/" + extPaths[i] + "/commands");
        }
    }
    
    /**
     * Method to load the plugins and links of secondary modules.
     */
    public void loadAllPluginsAndLinks()
    {
        // Security commands are loaded before any module.
        loadCommandsFromExtsAndPlugins(); 
        
        // The set removes plugins listed both as normal and as required; the list order then
        // follows the hash set.
        Set<String> plugins = new HashSet<String>(16);
        plugins.addAll(SecondaryStartupXMLReader.getNormalPlugins());
        plugins.addAll(SecondaryStartupXMLReader.getRequiredPlugins());

        List<String> pluginsList = new ArrayList<String>(plugins);
        // Only plugins known to some application are kept, and the startup filter is applied after
        // that.
        pluginsList = getPluginsConfiguredInApp(pluginsList);
        pluginsList = ApplicationUtilities.getFilteredStartupPlugins(pluginsList);
        

        // merge the extras of the required links and the portal links
        String[] allExts = FrameworkCommandProcessor.mergeExtPath(
                ApplicationUtilities.getExtsFromRequiredLinks(),
                ApplicationUtilities.getExtsFromPortalLinks());
        // Required-link and portal-link extensions are merged before the modules are loaded.
        Main.instance().getModuleManager().loadSecondaryModules(pluginsList, allExts, "");
    }
    
    /**
     * Gets the list of plugins configured in the applications.
     * 
     * @param pluginsList
     *            List of plugins.
     * @return List of configured plugins.
     */
    private List<String> getPluginsConfiguredInApp(List<String> pluginsList)
    {
        List<String> plugins = new ArrayList<String>();
        List<String> pluginNamesFromAllAps = ApplicationUtilities
                .getPluginNamesOfAllApplications();
        for (String pluginName : pluginsList)
        {
            // Uses a list lookup, so the cost grows with both lists.
            if (pluginNamesFromAllAps.contains(pluginName))
            {
                plugins.add(pluginName);
            }
        }
        return plugins;
    }


    /**
     * Method to get the background thread.
     * @return the backGroundThread.
     */
	public BackGroundThread getBackGroundThread() 
	{
		return backGroundThread;
	}
}
