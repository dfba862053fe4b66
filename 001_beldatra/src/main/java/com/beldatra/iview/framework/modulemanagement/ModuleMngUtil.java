/*
 * Static helpers that ModuleManager uses to load modules, run their later lifecycle callbacks,
 * report timings and advance the loading progress bar. loadModule, loadAppModule and
 * loadAppBckGrndModule all delegate to loadAndRegisterModule, which builds the module through
 * FrameworkUtilities.loadModule, records it with the manager and posts an Init timing message. The
 * three differ in how a failed must-load module is handled and in whether the module name is
 * recorded against an application id. postSequencedInit and postSystemFinished wrap the matching
 * module callback, time it with getModuleMsgToPrint and log any failure instead of rethrowing it.
 */
package com.beldatra.iview.framework.modulemanagement;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.IProgressDialog;
import com.beldatra.iview.framework.IProgressPanel;
import com.beldatra.iview.framework.ProgressPanel;
import com.beldatra.iview.framework.applicationmanagement.ApplicationUtilities;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.outputmanagement.OutputManager;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

final class ModuleMngUtil {
    /**
     * Default buffer size.
     */
    public static final int DEFAULT_STRINGBUFFER_SIZE = 16;
    /**
     * Callback labels passed as callBackType to getModuleMsgToPrint to say which lifecycle phase a
     * timing message belongs to.
     */
    public static final String INIT_STRING =  "Init";  
    public static final String POST_SEQSTRING = "PostSeqInit";
    public static final String POST_SYSTEMSTRING =  "PostSystemLoadingFinished";
	/**
	 * Maps an application id to the names of modules loaded for it; addModuleIdToMap only appends
	 * to a list already stored under the id, so the list must be put there first for a name to be
	 * recorded.
	 */
	static Map<String, ArrayList<String>> appModuleIds = new HashMap<String, ArrayList<String>>(10);
	/**
	 * Resource bundle that supplies the fragments of the timing messages built by
	 * getModuleMsgToPrint; the other messages in this class read ModuleManager.res instead.
	 */
	static ResourceBundle res =
        ResourceMng.getInstance().getResourceBundleFromPropertyFile(
           "mainfrm/iview/framework/modulemanagement/Res");
	private static final IviewLoggerProxy LOGGER= IviewLoggerProxy.getLogger(ModuleMngUtil.class,"IVIEW");
    /**
    * Method to add time to the message print before and after loading
    * @param start indicate loading begin or end.
    * @param moduleLabel the module label.
    */
    public static void showTimeInfo(boolean start, String moduleLabel) {
        // Timing output is produced only when the property equals exactly "true"; comparing on the
        // literal means an unset property simply yields false.
        if ("true".equals(CommonUtil.getSystemProperty("loadingtime.show"))) {
            //add the loading begin time
            String message = null;
            if (start) {
                message = ModuleManager.res.getString("Starting_Time");
            } else {
                message = ModuleManager.res.getString("End_Time");
            }
            // The label replaces {0} in the pattern, and the current epoch milliseconds are
            // appended right after the formatted text, so the message carries a raw timestamp
            // rather than a duration.
            MessageFormat mf = new MessageFormat(message);
            message = mf.format(new String[]{moduleLabel})
                    + System.currentTimeMillis();
            FrameworkUtilities.getOutputManager().addMessage(message);

        }
    }
    /**
     * create a message that the module load is failed.
     * @param moduleName the name of the module.
     * @param e the LoadModuleFailedException.
     * @return a string of the failure message.
     */
    public static String createMessage(String moduleName,LoadModuleFailedException e){
        // Initial capacity only; the buffer grows as the message is appended.
        StringBuffer loadFailMessage = new StringBuffer(DEFAULT_STRINGBUFFER_SIZE);
        String defaultMsg = ModuleManager.res.getString("Load_Failed");
       //set the messages.
        MessageFormat mf = new MessageFormat(defaultMsg);
        // Without an exception only the Load_Failed line is produced; with one, the exception's
        // module name takes priority over the argument, followed by a line separator, the
        // Detail_Message text and the exception's table info.
        if(e==null){
            loadFailMessage.append(mf.format(new String[]{moduleName}));
        //add the default information
        }else{
            if(e.getModuleName()!=null){//output in normal fashion.
                loadFailMessage.append(mf.format(new String[]{e
                    .getModuleName()}));
            }else{
                //output the modulename passed during construction.
                loadFailMessage.append(mf.format(new String[]{moduleName}));
            }
            loadFailMessage.append(CommonUtil
                    .getSystemProperty("line.separator"));
            loadFailMessage.append(ModuleManager.res
                    .getString("Detail_Message"));
            loadFailMessage.append(e.getTableInfoForOutput());
        }
        return loadFailMessage.toString();
    }
    /****
     *  Method for increment the progress bar
     * @param manager an object of ModuleManager 
     * @param isCmd is executing command or not.
     */
    public static void updateProgress(ModuleManager manager,boolean isCmd){
        // With smooth loading the bar moves one unit only while the panel value is below loadTime
        // plus preLoadingTime; for example 80 and 10 stop the increments once the value reaches
        // 90. Without smooth loading every call adds one unit.
        boolean isSmoothLoad = ProgressPanel.isSmoothLoadingEnabled();
        if (isSmoothLoad) {
            IProgressDialog progressDialog = FrameworkCommandProcessor
                    .getInstance().getProgressDialog(isCmd);
            // No progress dialog for this mode means nothing is incremented.
            if (progressDialog != null) {
                IProgressPanel progressPanel = progressDialog
                        .getProgressPanel();
                if (null == progressPanel) {
                    LOGGER.error("the progressDialog is null");
                    return;
                }
                int loadTime = ProgressPanel.getLoadTime()
                        + ProgressPanel.getPreLoadingTime();
                if (progressPanel.getCurrentValue() < loadTime) {
                    manager.incrementProgressBarUnits(false, 1,isCmd);
                }
            }
        } else {
            manager.incrementProgressBarUnits(false, 1,isCmd);
        }
    }
    /**
     * @param manager Object of Module Manager
     * @param mInfo the information about the module.
     * @return the module that is load.
     */
    public static BaseModule loadModule(ModuleManager manager,ModuleInformation mInfo) {
        // Taken before loading so the debug time covers construction, registration and the failure
        // handling below.
        long startTime = System.currentTimeMillis();
        BaseModule baseModule = null;
        // The inner catches turn any other Exception or Throwable into ImapClientException, which
        // the outer catch logs, so every failure ends with a null return instead of a thrown
        // exception.
        try {
            try {
                baseModule = loadAndRegisterModule(manager, mInfo);
            } catch (LoadModuleFailedException ex) {
                LOGGER.error(ex.getMessage(), ex);
                // A failed must-load module crashes the system with details unless a logout is in
                // progress, in which case it is only logged; an optional module's failure is shown
                // on the main output bar when that module is present.
                if (mInfo.isMustLoad()) {
                    if (false == FrameworkCommandProcessor.getInstance()
                            .isLoggingOut()) {
                        manager.crashSystemWithDetailMessage(mInfo.getModuleLabel(),
                                ex);
                    }
                } else {
                    OutputManager output = (OutputManager) manager
                            .getLocalModule("mainoutputbarmanager");
                    if (null != output) {
                        output.addMessage("Module load is failed", ex.getMessage());
                    }
                }
                baseModule = null;
            } catch (ModuleManagementException ex) {
                LOGGER.error(ex.toString());
                baseModule = null;
            } catch (Exception e) {
                throw new ImapClientException(e);
            } catch (Throwable t) {
                throw new ImapClientException(t);
            }
        } catch (ImapClientException e) {
            LOGGER.error("Fail to load module" + mInfo.getClassName());
            LOGGER.error(e.getMessage(), e);
            baseModule = null;
        }
        // Timing is logged only for a successful load.
        if (null != baseModule) {
            printTimeForModuleForInit(mInfo, startTime, baseModule);
        }
        return baseModule;
    }
    
    /**
     * @param manager Object of Module Manager.
     * @param mInfo the information about the module.
     * @param appId the application id.
     * @return the module that is load.
     */
    public static BaseModule loadAppBckGrndModule(ModuleManager manager, ModuleInformation mInfo, String appId) {
        // Same flow as loadModule, but a successful module is recorded under appId and its
        // application data is populated, and a failed must-load module is only logged rather than
        // crashing anything.
        long startTime = System.currentTimeMillis();
        BaseModule module = null;
        try {
            try {
                module = loadAndRegisterModule(manager, mInfo);
                // A null result without an exception skips the recording and is returned as null.
                if (null != module) {
                    addModuleIdToMap(appId, module.getModuleName());
                    ApplicationUtilities.populatesData(appId, module.getModuleName());
                }
            } catch (LoadModuleFailedException exception) {
                LOGGER.error(exception.getMessage(), exception);
                if (mInfo.isMustLoad()) {
                    if (false == FrameworkCommandProcessor.getInstance().isLoggingOut()) {
                        LOGGER.debug("LoadModuleFailed Exception occured..." + mInfo.getModuleName());
                        LOGGER.error(exception.toString());
                    }
                } else {
                    OutputManager output = (OutputManager) manager
                            .getLocalModule("mainoutputbarmanager");
                    if (null != output) {
                        output.addMessage("Module load is failed", exception.getMessage());
                    }
                }
                module = null;
            } catch (ModuleManagementException ex) {
                LOGGER.error(ex.toString());
                module = null;
            } catch (Exception e) {
                throw new ImapClientException(e);
            } catch (Throwable t) {
                throw new ImapClientException(t);
            }
        } catch (ImapClientException e) {
            LOGGER.error("Fail to load module" + mInfo.getClassName());
            LOGGER.error(e.getMessage(), e);
            module = null;
        }
        if (null != module) {
            printTimeForModuleForInit(mInfo, startTime, module);
        }
        return module;
        
    }
    
    /**
     * @param manager Object of Module Manager
     * @param moduleInfo the information about the module.
     * @return the module that is load.
     */
    public static BaseModule loadAppModule(ModuleManager manager, ModuleInformation moduleInfo, String appId) {
        // Same flow as loadAppModule's background variant, except that a failed must-load module
        // calls crashAppSystemWithDetailMessage scoped to appId instead of only logging.
        long startTime = System.currentTimeMillis();
        BaseModule module = null;
        try {
            try {
                module = loadAndRegisterModule(manager, moduleInfo);
                if (null != module) {
                    addModuleIdToMap(appId, module.getModuleName());
                    ApplicationUtilities.populatesData(appId, module.getModuleName());
                }       
            } catch (LoadModuleFailedException e) {
                LOGGER.error(e.getMessage(), e);
                if (moduleInfo.isMustLoad()) {
                    if (false == FrameworkCommandProcessor.getInstance().isLoggingOut()) {
                        // Skipped during logout so shutting down does not raise a crash for
                        // modules that fail to load.
                        manager.crashAppSystemWithDetailMessage(appId, moduleInfo.getModuleLabel(), e);
                    }
                } else {
                    OutputManager output = (OutputManager) manager
                            .getLocalModule("mainoutputbarmanager");
                    if (null != output) {
                        output.addMessage("Module load is failed", e.getMessage());
                    }
                }
                module = null;
            } catch (ModuleManagementException ex) {
                LOGGER.error(ex.toString());
                module = null;
            } catch (Exception e) {
                throw new ImapClientException(e);
            } catch (Throwable t) {
                throw new ImapClientException(t);
            }
        } catch (ImapClientException ex) {
            LOGGER.error("Fail to load module" + moduleInfo.getClassName());
            LOGGER.error(ex.getMessage(), ex);
            module = null;
        }
    // Only a loaded module gets its construction time logged.
    if (null != module) {
        printTimeForModuleForInit(moduleInfo, startTime, module);
    }
    return module; 
    
    }
    
    private static void addModuleIdToMap(final String appId, final String moduleName) {
        // A null application id records nothing.
        if (appId != null) { 
            ArrayList<String> moduleIdsList = appModuleIds.get(appId);
            // The name is appended only when a list already exists; the put below stores the same
            // list again, or null under an id that had no list.
            if (moduleIdsList != null) {
                moduleIdsList.add(moduleName);
            }
            appModuleIds.put(appId, moduleIdsList);
        }
    }
    
    /**
     * Calls postSequencedInit of the loaded module described by the given information.
     * @param manager the ModuleManager
     * @param mInfo the ModuleInfo of the module which will call postSequencedInit
     */
    public static void postSequencedInit(ModuleManager manager,ModuleInformation mInfo){
        // A module not found in the manager's local store is skipped with no message.
        BaseModule module = manager.getLocalModule(mInfo.getModuleName(),false);
        if (module != null) {
            try {
                try {
                    LOGGER.debug("Begin doPostSequencedInit : " + module.getModuleName() + ", className: " + module.getClass().getName());
                    long beginEachModule = System.currentTimeMillis();
                    module.postSequencedInit();
                    long endEachModule = System.currentTimeMillis();
                    String moduleName = module.getModuleName();  
                    // The output-bar duration is measured up to the time getModuleMsgToPrint runs,
                    // while the debug line below uses endEachModule.
                    String message = ModuleMngUtil.getModuleMsgToPrint(moduleName, beginEachModule, ModuleMngUtil.POST_SEQSTRING);
                    manager.addModuleInfoToOutput(message);
                    LOGGER.debug("PostSequencedInit time for the module: " + module.getModuleName() + ", className: " + module.getClass().getName() + " = " + (endEachModule - beginEachModule));
                    LOGGER.debug(module.getModuleName()+ " is postSequencedInited.");
                }catch (Exception e) {
                    throw new ImapClientException(e);
                }catch(Throwable t){
                    throw new ImapClientException(t);
                }
            }catch(ImapClientException ex){
                String errmsg = module.getModuleName()+ " invoke postSequencedInited() failed.";
                LOGGER.error(errmsg);
                LOGGER.error(ex.getMessage(), ex);
            }
        }
    }
    /**
     * method to return string for message callback times. 
     * @param moduleName the module name.
     * @param beginEachModule the start time of the module callback.
     * @param callBackType the type of the CallBack.
     * @return strings for the message print.
     */
    public static String getModuleMsgToPrint(String moduleName, long beginEachModule, String callBackType) {
        // Duration is now minus beginEachModule; for example a begin of 1000 and a current time of
        // 1250 yield "250 ms".
        long endEachModule = System.currentTimeMillis();
        long timeToLoad = endEachModule - beginEachModule;
        Locale locale = ResourceMng.getInstance().getLocale();
        StringBuilder outputMessage = new StringBuilder(DEFAULT_STRINGBUFFER_SIZE);
        outputMessage.append(res.getString("showModuleText"));
        // Word order follows the locale language: for "en" the text reads callBackType,
        // showCallBackText, module name, showIsText; for "zh" the module name comes first. Any
        // other or a null locale leaves out both names and keeps only showModuleText, the duration
        // and showPeriodText.
        if (null != locale && true == locale.getLanguage().equalsIgnoreCase("en")) {
            outputMessage.append(callBackType + " ").append(res.getString("showCallBackText"))
                    .append(moduleName + " ").append(res.getString("showIsText"));
        } else if (null != locale && true == locale.getLanguage().equalsIgnoreCase("zh")) {
            outputMessage.append(moduleName + " ").append(res.getString("showCallBackText"))
                    .append(callBackType + " ").append(res.getString("showIsText"));
        }
        outputMessage.append(timeToLoad + " ms").append(res.getString("showPeriodText"));
        return outputMessage.toString();
    }
    /**
     * Method to call the post System loading finished method. 
     * @param manager ModuleManager
     * @param module Object to BaseModule.
     * @param isSmoothLoading is smooth loading.
     * @param progressPnl Object to progress Panel.
     * @param incValue the value of the increment for the progress.
     * @param isCommand is executing command.
     */
    static void postSystemFinished(ModuleManager manager,BaseModule module,
            boolean isSmoothLoading,IProgressPanel progressPnl,
            int incValue, boolean isCommand) {
        // A null module is a no-op, including no progress update.
        if (module != null) {
            String moduleName = module.getModuleName();
            try {
                try {
                    LOGGER.debug("Begin postSystemLoadingFinish : "
                            + moduleName
                            + ", className: " + module.getClass().getName());
                    long beginEachModule = System.currentTimeMillis();
                    module.postSystemLoadingFinished();
                    long endEachModule = System.currentTimeMillis();
                    String message  = ModuleMngUtil.getModuleMsgToPrint(moduleName, 
                            beginEachModule, ModuleMngUtil.POST_SYSTEMSTRING);
                    manager.addModuleInfoToOutput(message);
                    LOGGER
                            .debug("postSystemLoadingFinished time for the module: "
                                    + moduleName
                                    + ", className: " + module.getClass().getName() + " = "
                                    + (endEachModule - beginEachModule));
                    LOGGER.debug(moduleName
                            + " is postSystemLoadingFinished.");
                } catch (Exception ex) {
                    throw new ImapClientException(ex);
                }catch(Throwable t){
                    throw new ImapClientException(t);
                }
            }catch(ImapClientException ex){
                String errmsg = moduleName+ " invoke postSystemLoadingFinished() failed.";
                LOGGER.error(errmsg);
                LOGGER.error(ex.getMessage(), ex);
            }
            // Progress moves by incValue only for command-driven smooth loading with a panel, and
            // only if the result stays below 100: at 94 with incValue 5 the bar goes to 99, but at
            // 95 it stays unchanged.
            if(isCommand && isSmoothLoading && null!=progressPnl &&
                    progressPnl.getCurrentValue()+incValue<100){
                manager.incrementProgressBarUnits(false,incValue,isCommand);
            }
        }
    }
    /**
     * Method that returns the corePoolSize depending on the no of cores.
     * @return the coreSize of the Thread Pool
     */
    static int getCorePoolSize(){
        // Pool size is twice the processor count plus one; for example 4 processors give 9.
        int noOfPocessor = Runtime.getRuntime().availableProcessors();
         return 2*noOfPocessor + 1;
    }
    /**
     * @param manager ModuleManager
     * @param mInfo the module information.
     * @return the module that is loaded.
     * @throws ModuleManagementException if load fails.
     */
    private static BaseModule loadAndRegisterModule(final ModuleManager manager, final ModuleInformation mInfo)
            throws ModuleManagementException {
        BaseModule module = null;
        long startTime = System.currentTimeMillis();
        // ORB modules are built with the manager's ORB, terminal id and instance id and are not
        // registered in the local reference store; other modules are registered there under their
        // name. Both kinds are added to the client module list, and the name from mInfo replaces
        // whatever name the module had.
        if (mInfo.isOrb) {
            module = FrameworkUtilities.loadModule(mInfo.getClassName(),
                    manager, manager.getORB(), manager.getTerminalId(),
                    manager.getInstanceId());
            if (module != null) {
                module.setModuleName(mInfo.getModuleName());
                manager.getLocalClientModuleList().addElement(mInfo);
                LOGGER.debug("ModuleManager success to load  "
                        + module.getModuleName());
            }
        } else {
            module = FrameworkUtilities.loadModule(mInfo.getClassName(),
                    manager);
            if (module != null) {
                module.setModuleName(mInfo.getModuleName());
                manager.getLocalReferenceStore().register(mInfo.getModuleName(),
                        module);
                manager.getLocalClientModuleList().addElement(mInfo);
                LOGGER.debug("ModuleManager success to load  "
                        + module.getModuleName());
            }
        }
        /*
         * add load message into outputbar
         */
        if (null != module) {
            // This Init message is timed from this method's own start, so it covers construction
            // and registration only.
            String modName = module.getModuleName();
            String message = ModuleMngUtil.getModuleMsgToPrint(modName,
                    startTime, ModuleMngUtil.INIT_STRING);
            manager.addModuleInfoToOutput(message);
        }
        return module;
    }
    private static void printTimeForModuleForInit(final ModuleInformation mInfo, final long startTime, final BaseModule module){
        // Measured from the caller's start time, so it also includes the caller's extra work such
        // as recording the application data.
        long endTime = System.currentTimeMillis();
        LOGGER.debug("Time taken to construct and initialize the module "+mInfo.getModuleLabel()+
            ", className: " + module.getClass().getName() + " = "+ (endTime- startTime));
    }
}
