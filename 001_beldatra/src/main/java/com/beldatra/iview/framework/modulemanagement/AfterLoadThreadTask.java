/*
 * Runs each module's lowPriorityInitAfterLoaded callback, either for every local module or for a
 * list of module names. The constructor fixes both the list and the path that execute will take.
 * Each module's failure is logged and the pass moves on to the next module; where a module's state
 * is checked, modules in postSysFinish are marked lowPriority after their callback.
 */
package com.beldatra.iview.framework.modulemanagement;

import com.beldatra.iview.framework.Main;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

public class AfterLoadThreadTask {
    private final static IviewLoggerProxy LOGGER 
                     = IviewLoggerProxy.getLogger(AfterLoadThreadTask.class, "IVIEW");
    
    /**
     * A raw Vector that holds BaseModule objects when the task is built with a null list, and
     * String module names otherwise.
     */
    private Vector localModuleList = null;
    private String appId = null;
    
    /**
     * A null list is filled with every local module and appId is kept as given. A supplied list is
     * used as it is, and an empty appId becomes "IVIEW_APP"; for example, ("", [A, B]) later runs
     * initAfterLoadedForApplication over the names A and B.
     */
    @SuppressWarnings("unchecked")
    AfterLoadThreadTask(Vector<String> moduleList, String  appId) {
        this.appId = appId;
        if (null == moduleList) {
            BaseModule[] allMods = Main.instance().getModuleManager().
                                                        getAllLocalModules();
            List<BaseModule> list = Arrays.asList(allMods);
            localModuleList = new Vector<BaseModule>(list);
        } else {
            if(appId.equals("")) {
                this.appId = "IVIEW_APP";
            }
            localModuleList = moduleList;
        }
    }
    
    /**
     * appId can stay empty only when the list was null, so only the all-modules pass runs
     * initAfterLoaded.
     */
    public void execute() {
        if(false == "".equals(appId)) {
            initAfterLoadedForApplication();
        } else {
            initAfterLoaded();
        }
    }

    private void initAfterLoaded() {        
        boolean isAppStyle = FrameworkCommandProcessor.getInstance().isAppStyle();   
        for (Object moduleObj : localModuleList) {  
            if (null == moduleObj || false == moduleObj instanceof BaseModule) {
                continue;
            }
            BaseModule module = (BaseModule) moduleObj;      
            // Only the state change depends on this check: a module in any other state still runs
            // through the call below.
            if (isAppStyle) {
                ModuleInformation info = Main.instance().getModuleManager()
                    .getModuleInformation(module);              
                if(null != info 
                        && info.getModuleState() == ModuleInformation.ModuleState.postSysFinish){
                    executeCallBack(module);                    
                    info.setModuleState(ModuleInformation.ModuleState.lowPriority);
                    continue;
                }
            }
            executeCallBack(module);
        }        
    }

    /**
     * Any Throwable, including an Error, is wrapped and then logged under the module name, so one
     * failing module does not stop the loop.
     */
    private void executeCallBack(BaseModule module) {
        try {
            try {
                LOGGER.debug(module.getModuleName() + " low level loaded, start.");
                module.lowPriorityInitAfterLoaded();
                LOGGER.debug(module.getModuleName() + " low level loaded, finished.");
            } catch (Throwable ex) {
                throw new ImapClientException(ex);          
            }
        }  catch(ImapClientException ex) {
            LOGGER.error(module.getModuleName(), ex);
        }   
    }

    private void initAfterLoadedForApplication() {
        BaseModule module = null;
        String moduleName = null;
        
        for (Object moduleN : localModuleList) { 
            // The first element that is not a String ends the whole pass, and the names after it
            // are not processed.
            if (false == (moduleN instanceof String)) {
                LOGGER.error("localModuleList doesn't have string");
                return;
            }
            moduleName = (String) moduleN;            
            try {
                ModuleInformation info = Main.instance().getModuleManager()
                        .getModuleInfoTable().get(moduleName);
               
                // Names with no info, or in any state other than postSysFinish, are skipped.
                if(null != info 
                   && info.getModuleState() == ModuleInformation.ModuleState.postSysFinish){
                    module = Main.instance().getModuleManager()
                                      .getLocalReference(moduleName, false);
                    if (module != null) {
                    executeCallBack(module);
                    }
                    // Marked even when no local reference was found, so a later task skips this
                    // name.
                    info.setModuleState(ModuleInformation.ModuleState.lowPriority);
                }
            } catch (ModuleManagementException e) {
                LOGGER.debug("moduleManagement Exception occured for the module:"
                                                                + moduleName);
            }           
        }          
    }

    public String getAppId() {
        return appId;
    }
}
