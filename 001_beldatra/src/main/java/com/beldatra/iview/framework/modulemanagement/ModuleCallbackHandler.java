/*
 * Builds and runs the task graph that drives modules through their loading stages. The static init
 * methods turn a list of module names, or all local modules, into GroupMember objects that each
 * wrap one GroupTask and are bound to the given GroupMemberExecuter, with duplicates collapsed to
 * a single member. createDependence and createAllModuleDependence then link those members along
 * each module's declared dependencies. On their lock-checking paths the task classes advance a
 * ModuleInformation one state at a time: preLoad to init, init to postSeqInit, and postSeqInit to
 * postSysFinish, each stage guarded by its own lock and a check of the prior state. Load failures
 * feed the manager's failed-module list and progress counters, and for must-load modules they
 * either crash the system or application or flag a background failure.
 */
package com.beldatra.iview.framework.modulemanagement;

import com.beldatra.iview.framework.IProgressPanel;
import com.beldatra.iview.framework.Main;
import com.beldatra.iview.framework.applicationmanagement.ApplicationData;
import com.beldatra.iview.framework.applicationmanagement.ApplicationLauncher;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.modulemanagement.ModuleInformation.ModuleState;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.framework.util.groupexec.GroupMember;
import com.beldatra.iview.framework.util.groupexec.GroupMemberExecuter;
import com.beldatra.iview.framework.util.groupexec.GroupTask;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map.Entry;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

/**
 * <p>This class contains methods to handle callback to modules at various stages of loading.</p>
 *
 */
class ModuleCallbackHandler {

    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(ModuleCallbackHandler.class, "IVIEW");

    /**
     * This method initializes the members of local loading
     *
     * @param localModuleList list of module to load
     * @param manager instance of module manager
     * @param memberExecuter the {@link GroupMemberExecuter} for executing tasks
     * @return the map of GroupMember to ModuleInformation
     */
    public static HashMap<ModuleInformation, GroupMember> initLoadGroupMembers(Vector<String> localModuleList,
            ModuleManager manager, GroupMemberExecuter memberExecuter) {
        // The app-style flag is read once per call and becomes the checkLock argument of every
        // task built here. In app style each load task takes the module's INIT_LOCK and loads only
        // from the preLoad state; otherwise it loads without locking or state checks.
        boolean isAppStyle = FrameworkCommandProcessor.getInstance().isAppStyle();
        HashMap<ModuleInformation, GroupMember> result = new HashMap<ModuleInformation, GroupMember>();
        ModuleInformation moduleInformation = null;
        GroupMember gm = null;
        for (String moduleName : localModuleList) {
            // A name with no entry in the module info table produces no member and no log line, so
            // the returned map can be smaller than the input list.
            moduleInformation = manager.getModuleInfoTable().get(moduleName);
            if (moduleInformation != null) {
                // Repeated names collapse to one member: for the list A, B, A the loop builds
                // members for A and B only, and the second A logs and is skipped. The same rule
                // keeps the map one-to-one with ModuleInformation keys.
                if (null != result.get(moduleInformation)) {
                    LOGGER.debug("GroupMember already created for loading module " + moduleInformation);
                    continue;
                }
                // Each task gets the shared manager and its own ModuleInformation. The member is
                // bound to the executer here but not run; running is left to whoever holds the
                // returned map, normally after createDependence has linked the members.
                gm = new GroupMember(new LoadModuleTaskMember(manager, moduleInformation, isAppStyle), memberExecuter);
                result.put(moduleInformation, gm);
            }
        }
        return result;
    }

    /**
     * This method initializes the members for app local loading
     *
     * @param appId application Id
     * @param localModuleList list of module to load
     * @param manager instance of module manager
     * @param memberExecuter the {@link GroupMemberExecuter} for executing tasks
     * @return the map of GroupMember to ModuleInformation
     */
    public static HashMap<ModuleInformation, GroupMember> initLoadGroupAppMembers(String appId,
            Vector<String> localModuleList, ModuleManager manager, GroupMemberExecuter memberExecuter) {
        HashMap<ModuleInformation, GroupMember> result = new HashMap<ModuleInformation, GroupMember>();
        ModuleInformation moduleInfo = null;
        GroupMember gm = null;
        for (String moduleName : localModuleList) {
            // Uses the same skip and de-duplication rules as initLoadGroupMembers. The resulting
            // tasks always take INIT_LOCK whatever the app-style setting, and they report failures
            // against the given appId.
            moduleInfo = manager.getModuleInfoTable().get(moduleName);
            if (moduleInfo != null) {
                if (null != result.get(moduleInfo)) {
                    LOGGER.debug("GroupMember already created for loading module " + moduleInfo);
                    continue;
                }
                // The task constructor resolves the application's data at once when appId is
                // non-empty, so that lookup happens while the group is built, not when the task
                // runs.
                gm = new GroupMember(new LoadModuleAppTaskMember(manager, moduleInfo, appId), memberExecuter);
                result.put(moduleInfo, gm);
            }
        }
        return result;
    }


    /**
     * This method initializes the members for background app local loading
     *
     * @param appId application Id
     * @param localModuleList list of module to load
     * @param manager instance of module manager
     * @param memberExecuter the {@link GroupMemberExecuter} for executing tasks
     * @return the map of GroupMember to ModuleInformation
     */
    public static HashMap<ModuleInformation, GroupMember> initBckGrndLoadGroupAppMembers(String appId,
            Vector<String> localModuleList, ModuleManager manager, GroupMemberExecuter memberExecuter) {
        HashMap<ModuleInformation, GroupMember> result = new HashMap<ModuleInformation, GroupMember>();
        ModuleInformation mi = null;
        GroupMember gm = null;
        for (String moduleName : localModuleList) {
            mi = manager.getModuleInfoTable().get(moduleName);
            if (mi != null) {
                if (null != result.get(mi)) {
                    LOGGER.debug("GroupMember already created for loading module " + mi);
                    continue;
                }
                // The background variant differs only in the task type: a must-load failure flags
                // the background application as failed instead of crashing it.
                gm = new GroupMember(new BkGroundLoadModuleAppTaskMember(manager, mi, appId), memberExecuter);
                result.put(mi, gm);
            }
        }
        return result;
    }

    /**
     * This method initializes the members of initPostSeqInit.
     *
     * @param localModuleList list of module to load
     * @param manager instance of module manager
     * @param memberExecuter the {@link GroupMemberExecuter} for executing tasks
     * @return the map of GroupMember to ModuleInformation
     */
    public static HashMap<ModuleInformation, GroupMember> initPostSeqInitGroupMembers(Vector<String> localModuleList,
            ModuleManager manager, GroupMemberExecuter memberExecuter) {
        // Here the app-style flag becomes needToCheckLock of the post-sequence task. In app style
        // the callback runs only from the init state under POST_SEQ_LOCK and then moves the module
        // to postSeqInit; otherwise it always runs and leaves the state alone.
        boolean isAppStyle = FrameworkCommandProcessor.getInstance().isAppStyle();
        HashMap<ModuleInformation, GroupMember> result = new HashMap<ModuleInformation, GroupMember>();
        ModuleInformation mi = null;
        GroupMember gm = null;
        for (String moduleName : localModuleList) {
            mi = manager.getModuleInfoTable().get(moduleName);
            if (mi != null) {
                if (null != result.get(mi)) {
                    LOGGER.debug("GroupMember already created for initPostSeqInit " + mi);
                    continue;
                }
                // Members are keyed by ModuleInformation, as in the load builders, so the same
                // createDependence call can link this group.
                gm = new GroupMember(new PostSeqInitTaskMember(manager, mi, isAppStyle), memberExecuter);
                result.put(mi, gm);
            }
        }
        return result;
    }


    /**
     * This method initializes the members of initPostSeqInit for apps
     *
     * @param localModuleList list of module to load
     * @param manager instance of module manager
     * @param memberExecuter the {@link GroupMemberExecuter} for executing tasks
     * @return the map of GroupMember to ModuleInformation
     */
    public static HashMap<ModuleInformation, GroupMember> initAppPostSeqInitGroupMembers(Vector<String> localModuleList,
            ModuleManager manager, GroupMemberExecuter memberExecuter) {
        HashMap<ModuleInformation, GroupMember> result = new HashMap<ModuleInformation, GroupMember>();
        ModuleInformation mi = null;
        GroupMember gm = null;
        for (String moduleName : localModuleList) {
            mi = manager.getModuleInfoTable().get(moduleName);
            if (mi != null) {
                if (null != result.get(mi)) {
                    LOGGER.debug("GroupMember already created for initPostSeqInit " + mi);
                    continue;
                }
                // The app post-sequence task always uses POST_SEQ_LOCK and the init-state check;
                // no app-style flag is passed.
                gm = new GroupMember(new AppPostSeqInitTaskMember(manager, mi), memberExecuter);
                result.put(mi, gm);
            }
        }
        return result;
    }

    /**
     * This method initializes the group members of initPostSystemLoadingFinished.
     *
     * @param manager instance of ModuleManager
     * @param memberExecuter the {@link GroupMemberExecuter} for executing tasks
     * @return the Map of the GroupMembers
     */
    static HashMap<String, GroupMember> initPostSystemLoadingFinishedGroupMembers(ModuleManager manager,
            GroupMemberExecuter memberExecuter, boolean isSmoothLoading, IProgressPanel progressPnl, int incValue) {
        boolean isAppStyle = FrameworkCommandProcessor.getInstance().isAppStyle();
        HashMap<String, GroupMember> result = new HashMap<String, GroupMember>();
        // Unlike the other builders, this one takes every module the manager holds locally instead
        // of a name list. Null slots in that array are skipped.
        BaseModule[] allModules = manager.getAllLocalModules();
        GroupMember gm = null;
        String moduleName = null;
        for (BaseModule module : allModules) {
            if (null != module) {
                moduleName = module.getModuleName();
                // WelcomePage never gets a post-loading-finished member, so it takes no part in
                // this callback group.
                if ("WelcomePage".equals(moduleName)) {
                    continue;
                }
                // This map is keyed by module name, not ModuleInformation, so it must be linked
                // with createAllModuleDependence.
                if (null != result.get(moduleName)) {
                    LOGGER.debug("GroupMember already created for initPostSystemLoadingFinished: " + moduleName);
                    continue;
                }
                // isCommand is fixed to true for every system-wide member, while the app-style
                // flag decides whether POST_SEQ_FIN_LOCK and the postSeqInit state check apply.
                gm = new GroupMember(new PostLoadingFinishedTaskMember(manager, module, isSmoothLoading, progressPnl,
                        incValue, true, isAppStyle), memberExecuter);
                result.put(moduleName, gm);
            }
        }
        return result;
    }


    /**
     * This method initializes the group members of initPostSystemLoadingFinished for apps
     *
     * @param manager instance of ModuleManager
     *
     * @param localModuleList list of module to load
     * @param memberExecuter the {@link GroupMemberExecuter} for executing tasks
     * @return the Map of the GroupMembers
     */
    static HashMap<String, GroupMember> initAppPostSystemLoadingFinishedGroupMembers(ModuleManager manager,
            Vector<String> localModuleList, GroupMemberExecuter memberExecuter, boolean isSmoothLoading,
            IProgressPanel progressPnl, int incValue, boolean isCommand) {
        HashMap<String, GroupMember> result = new HashMap<String, GroupMember>();
        GroupMember gm = null;
        BaseModule module = null;
        for (String moduleName : localModuleList) {
            try {
                // Passing false to getLocalReference and treating a ModuleManagementException as a
                // missing module means a name that cannot be resolved is logged and left out, and
                // building the rest of the group goes on.
                module = manager.getLocalReference(moduleName, false);
            } catch (ModuleManagementException e) {
                module = null;
                LOGGER.debug("ModuleManagementException while initializing postsystem loading finished group members" + e);
            }
            if (null == module) {
                continue;
            }
            if (null != result.get(moduleName)) {
                LOGGER.debug("GroupMember already created for initPostSystemLoadingFinished: " + moduleName);
                continue;
            }
            // Unlike the system-wide builder, isCommand comes from the caller here, and the task
            // always uses the lock-and-state path when the module has an info entry.
            gm = new GroupMember(new AppPostLoadingFinishedTaskMember(manager, module, isSmoothLoading, progressPnl,
                    incValue, isCommand), memberExecuter);
            result.put(moduleName, gm);
        }
        return result;
    }

    /**
     * This method creates dependence among the passed group members according to the dependency
     * relationship that has been defined in ModuleInformation object.
     *
     * @param groupMembersMap the group members keyed by module information
     * @param moduleInfoTable the module information keyed by module name
     */
    public static void createDependence(HashMap<ModuleInformation, GroupMember> groupMembersMap,
            Hashtable<String, ModuleInformation> moduleInfoTable) {
        // A null map is logged and ignored, so callers may pass the result of a builder without
        // checking it first.
        if (null == groupMembersMap) {
            LOGGER.debug("dependencies can not print because groupMembersMap is null.");
            return;
        }
        Set<Entry<ModuleInformation, GroupMember>> entries = groupMembersMap.entrySet();
        GroupMember source = null;
        GroupMember target = null;
        ModuleInformation mi = null;
        for (Entry<ModuleInformation, GroupMember> entry : entries) {
            mi = entry.getKey();
            source = entry.getValue();
            // The loop walks the full declared list from getDependModules but prunes
            // getRequiredDependModules. That required list is the one the load tasks check before
            // loading.
            for (String moduleName : mi.getDependModules()) {
                ModuleInformation dependModuleInfo = moduleInfoTable.get(moduleName);
                // When the name is absent from moduleInfoTable, dependModuleInfo is null.
                // HashMap.get(null) then finds no member because the builders never store a null
                // key, so the dependency counts as not in this group and is skipped.
                target = groupMembersMap.get(dependModuleInfo);
                if (null == target) {
                    LOGGER.debug("Depended module " + moduleName + " is not loaded. Actual module is "
                            + mi.getModuleName());
                    continue;
                }
                // The edge is registered on the source member. When dependsOn returns false the
                // name is dropped from the required list, so the load task will not later refuse
                // to load this module because that dependency is missing from the local client
                // module list. Dependencies skipped just above stay in the required list.
                boolean isDependsOn = source.dependsOn(target);
                if (!isDependsOn) {
                    mi.removeRequiredDependModules(moduleName);
                }
            }
        }
    }

    /**
     * This method creates dependence among the passed group members according to the dependency
     * relationship that has been defined in ModuleInformation object.
     *
     * @param groupMembersMap the group members keyed by module name
     * @param moduleInfoTable the module information keyed by module name
     */
    static void createAllModuleDependence(HashMap<String, GroupMember> groupMembersMap,
            Hashtable<String, ModuleInformation> moduleInfoTable) {
        // This is the name-keyed twin of createDependence. Members and dependencies are both
        // matched by module name, so no ModuleInformation lookup is needed to find the target
        // member.
        Set<Entry<String, GroupMember>> entries = groupMembersMap.entrySet();
        GroupMember source = null;
        GroupMember target = null;
        ModuleInformation mi = null;
        String moduleKey = null;
        for (Entry<String, GroupMember> entry : entries) {
            moduleKey = entry.getKey();
            source = entry.getValue();
            mi = moduleInfoTable.get(moduleKey);
            // A member whose name has no info entry gets no outgoing edges. Other members can
            // still depend on it if they list its name.
            if (null == mi) {
                LOGGER.debug("Independent Module " + moduleKey);
                continue;
            }
            for (String moduleName : mi.getDependModules()) {
                target = groupMembersMap.get(moduleName);
                if (null == target) {
                    LOGGER.debug("Depended module " + moduleName + " is not loaded. Actual module is "
                            + mi.getModuleName());
                    continue;
                }
                boolean isDependsOn = source.dependsOn(target);
                if (!isDependsOn) {
                    // The pruning rule is the same as in createDependence: a false result from
                    // dependsOn removes the name from this module's required dependency list.
                    mi.removeRequiredDependModules(moduleName);
                }
            }
        }
    }

    /**
     * This method prints the dependency relationship of the passed GroupMembers.
     *
     * @param groupMembers the group members keyed by module information
     */
    public static void printDependenceRaltation(HashMap<ModuleInformation, GroupMember> groupMembers) {
        // Used only for debug logging. It prints, for each member, the dependencies and dependents
        // recorded by the dependsOn calls above.
        Set<Entry<ModuleInformation, GroupMember>> entries = groupMembers.entrySet();
        for (Entry<ModuleInformation, GroupMember> entry : entries) {
            LOGGER.debug(entry.getKey().getModuleName() + " dependsOn: " + entry.getValue().getDependence()
                    + ", dependents: " + entry.getValue().getInvertedDependence());
        }
    }

    /**
     * This class represents the task to load the module.
     *
     */
    static class LoadModuleTaskMember implements GroupTask {

        /**
         * The manager is shared by every task in the group and is used for the module info table,
         * the failed and not-loaded lists, the stop flag and progress reporting.
         */
        ModuleManager manager = null;
        ModuleInformation mInfo = null;
        final String callBackName = "Init";
        private String prefix = "";
        /**
         * Set from the app-style flag by initLoadGroupMembers. It turns on both INIT_LOCK and the
         * preLoad-to-init state tracking; with it off, the module state is never touched by this
         * task.
         */
        private boolean needToCheckLock = false;

        public LoadModuleTaskMember(ModuleManager moduleManager, ModuleInformation mInfo, boolean checkLock) {
            this.manager = moduleManager;
            this.mInfo = mInfo;
            this.needToCheckLock = checkLock;
        }

        @Override
        public String toString() {
            return mInfo.getModuleName();
        }

        /**
         * {@inheritDoc}
         */
        public void execute() {
            // With locking on and a ModuleInformation present, the load runs only if the lock is
            // obtained within the timeout and the module is still in preLoad. A task that gets the
            // lock after another task has already moved the module to init logs and does nothing.
            if (needToCheckLock && null != mInfo) {
                try {
                    // Waits up to 35 seconds. If the wait times out, canLoad is false and the load
                    // is skipped. An interrupt lands in the catch and also skips the load.
                    boolean canLoad = mInfo.INIT_LOCK.tryLock(35, TimeUnit.SECONDS);
                    if (canLoad
                            && mInfo.getModuleState().equals(ModuleState.preLoad)) {
                        executeLoadTask();
                    } else {
                        LOGGER.debug("current module  loading  is in progress..." + mInfo.getModuleName() + " state:");
                    }
                } catch (InterruptedException ex) {
                    LOGGER.debug(ex);
                } finally {
                    // The unlock runs in finally whether or not tryLock succeeded or was
                    // interrupted. Any exception it throws is wrapped, caught and logged, so
                    // execute never lets it escape to the executer.
                    try {
                        mInfo.INIT_LOCK.unlock();
                    } catch (Exception excep) {
                        try {
                            throw new ImapClientException(excep.getMessage());
                        } catch (ImapClientException ex) {
                            LOGGER.error("Exception occured while unlock");
                        }
                    }
                }
            } else if (null != mInfo) {
                // Without locking the load runs on every call, with no state check and no state
                // change.
                executeLoadTask();
            }
        }

        /**
         * This method executes the module loading logic
         */
        private void executeLoadTask() {

            // The message pattern is fetched up front because it is needed on both the
            // dependency-failure path and the load-failure path.
            String failedMsg = ModuleManager.res.getString("Must_Module_Load_Failed");
            BaseModule module = null;

            // When loading has been stopped, the task returns before any dependency check, failure
            // record or progress update.
            if(manager.isStopLoadingFlag()) {
                LOGGER.warn("Loading stopped, break execution.");
                return;
            }

            // if at least one module depend on current module is failed, don't load
            // current one.
            Vector<String> dependModules = mInfo.getRequiredDependModules();
            if (null != dependModules) {
                // count becomes the length of the leading run of required dependencies that are in
                // the local client module list. The loop stops at the first one that is missing.
                int dependModulesSize = dependModules.size();
                int count = 0;
                for (String dependModuleName : dependModules) {
                    if (manager.getLocalClientModuleList().contains(dependModuleName)) {
                        count++;
                    } else {
                        break;
                    }
                }

                // Worked case: required list A, B, C with B not local gives count 1, which is less
                // than 3, so the module is skipped. The mini-client exemption applies only when
                // Main.instance() exists and reports a mini client; then the module is loaded
                // despite missing dependencies.
                boolean checkDependModSizeAndMainInstance = count < dependModulesSize && (null == Main.instance() || !Main.instance().isMiniClient());

                if (checkDependModSizeAndMainInstance) {
                    // dependModules.get(count) is the first missing dependency, B in the example
                    // above. count is below the size on this path, so the index is always valid.
                    manager.getFailedModules().add(mInfo.getModuleName());
                    LOGGER.debug(manager.getModuleDisplayName(mInfo.getModuleName())
                            + " will not be load because it's depend module load failed!. Depended on module = "
                            + dependModules.get(count));
                    if (!manager.getIsFastLogin()) {
                        // On this early return the full updateProgress at the end is never
                        // reached, so the bar is advanced here by one unit instead, except during
                        // fast login.
                        manager.incrementProgressBarUnits(false, 1, true);
                    }

                    // For a must-load module, a missing dependency ends the whole system load.
                    // With locking on, the state is set to preLoad before the crash call.
                    if (mInfo.isMustLoad()) {
                        if (needToCheckLock) {
                            mInfo.setModuleState(ModuleState.preLoad);
                        }
                        failSystemLoading(mInfo.getModuleLabel(), null, failedMsg);
                    }
                    return;
                }
            }

            // ModuleMngUtil.loadModule signals failure by returning null, which the next branch
            // handles.
            module = ModuleMngUtil.loadModule(manager, mInfo);

            // failed to load module
            if (module == null) {
                // A must-load module that fails to load crashes the system. Any other failure is
                // only recorded in the failed list and logged, and loading of the remaining
                // members goes on.
                if (mInfo.isMustLoad()) {
                    if (needToCheckLock) {
                        mInfo.setModuleState(ModuleState.preLoad);
                    }
                    failSystemLoading(mInfo.getModuleLabel(), null, failedMsg);
                }
                manager.getFailedModules().add(mInfo.getModuleName());
                LOGGER.debug("ModuleManager fail to load module " + mInfo.getModuleName() + ", Msg = " + failedMsg);
            } else {
                // On success the state moves to init only when locking is on. That is the state
                // the lock-checking PostSeqInitTaskMember waits for.
                isNeedToCheckLockAndSetModuleState();
            }
            // The progress update runs after both success and load failure, unless fast login is
            // active.
            if (!manager.getIsFastLogin()) {
                ModuleMngUtil.updateProgress(manager, true);
            }
        }

        /**
         * Keeps the state change tied to the lock flag, so modules loaded without locking keep
         * whatever state they had.
         */
        private void isNeedToCheckLockAndSetModuleState() {
            if (needToCheckLock) {
                mInfo.setModuleState(ModuleState.init);
            }
        }

        /**
         * This method is called when loading is failed
         *
         * @param moduleLabel
         * @param e
         * @param message
         */
        private void failSystemLoading(String moduleLabel, LoadModuleFailedException e, String message) {
            // While the framework is logging out, a must-load failure does not crash the system,
            // and the task simply returns.
            if(!FrameworkCommandProcessor.getInstance().isLoggingOut()) {
                MessageFormat mf = new MessageFormat(message);
                // The module label fills the first argument of the resource pattern; for a pattern
                // containing {0}, the label appears at that spot in the crash message.
                String localMessage = mf.format(new String[] { moduleLabel });
                manager.crashSystem(localMessage);
            }
        }


        @Override
        public String getPrefix() {
            // The prefix is rebuilt on every call as "Init-" plus the module name; for module Mail
            // it is Init-Mail.
            prefix = "Init" + "-" + mInfo.getModuleName();
            return prefix;
        }

    }


    /**
     * This class represents the task to load the module
     * for the application.
     *
     */
    static class LoadModuleAppTaskMember implements GroupTask {
        ModuleManager manager = null;
        ModuleInformation mInfo = null;
        final String callBackName = "Init";
        String appId = null;
        boolean isCmd;
        private String prefix = "";

        public LoadModuleAppTaskMember(ModuleManager moduleManager, ModuleInformation mInfo, String appId) {
            this.manager = moduleManager;
            this.mInfo = mInfo;
            this.appId = appId;
            // An empty appId means no application context, so isCmd is false. Otherwise isCmd is
            // true when the application either launches a GUI or has a command configured. isCmd
            // is passed to every progress call this task makes.
            if (appId.equals("")) {
                isCmd = false;
            } else {
                ApplicationData data = ApplicationLauncher.getAppLauncher().getApplicationData(appId);
                this.isCmd = data.isLaunchGUI() || data.isCommandConfigured();
            }
        }

        @Override
        public String toString() {
            return mInfo.getModuleName();
        }

        /**
         * {@inheritDoc}
         */
        public void execute() {
            try {
                // App loads always take INIT_LOCK with a 35-second wait and load only from
                // preLoad, so a module already loaded by another task is not loaded again.
                boolean canLoad = mInfo.INIT_LOCK.tryLock(35, TimeUnit.SECONDS);
                if (canLoad && mInfo.getModuleState().equals(ModuleState.preLoad)) {
                    executeAppLoadTask();
                } else {
                    // A skipped app load still advances progress, unless fast login is on, so the
                    // application's progress total stays consistent when another task already did
                    // the work.
                    if (!manager.getIsFastLogin())
                        ModuleMngUtil.updateProgress(manager, isCmd);
                    LOGGER.debug("current module  loading  is in progress..." + mInfo.getModuleName() + " state:");
                }
            } catch (InterruptedException ex) {
                LOGGER.debug(ex);
            } finally {
                try {
                    // As in LoadModuleTaskMember, the unlock is attempted even when the lock was
                    // never obtained, and any resulting exception is logged at debug level and
                    // swallowed.
                    mInfo.INIT_LOCK.unlock();
                } catch (Exception exp) {
                    try {
                        throw new ImapClientException(exp.getMessage());
                    } catch (ImapClientException ex) {
                        LOGGER.debug("Exception occured while unlock");
                    }
                }
            }
        }

        /**
         * This method executes the module loading logic
         *
         */
        private void executeAppLoadTask() {

            String failedMsg = ModuleManager.res.getString("App_Must_Module_Load_Failed");
            BaseModule baseModule = null;

            // A stopped load returns without any progress update.
            if (manager.isStopLoadingFlag()) {
                LOGGER.warn("Loading stopped, break execution.");
                return;
            }

            // if at least one module depend on current module is failed, don't load
            // current one.
            Vector<String> dependentModules = mInfo.getRequiredDependModules();
            if (null != dependentModules) {
                int dependModulesSize = dependentModules.size();
                int count = 0;
                // This counts the prefix of present dependencies the same way as the system task.
                for (String dependModuleName : dependentModules) {
                    if (manager.getLocalClientModuleList().contains(dependModuleName)) {
                        count++;
                    } else {
                        break;
                    }
                }
                // Here there is no mini-client exemption: any missing required dependency stops
                // the app load of this module.
                if (count < dependModulesSize) {
                    manager.getFailedModules().add(mInfo.getModuleName());
                    LOGGER.debug(manager.getModuleDisplayName(mInfo.getModuleName())
                            + " will not be load because it's depend module load failed!. Depended on module = "
                            + dependentModules.get(count));
                    if (!manager.getIsFastLogin()) {
                        manager.incrementProgressBarUnits(false, 1, isCmd);
                    }
                    if (mInfo.isMustLoad()) {
                        // The state is always reset to preLoad here because app tasks always track
                        // state, and the application named by appId is then crashed, not the whole
                        // system.
                        mInfo.setModuleState(ModuleState.preLoad);
                        failSystemLoading(mInfo.getModuleLabel(), null, failedMsg, appId);
                    }
                    return;
                }
            }

            // loadAppModule receives the appId, so the module is loaded in that application's
            // context. A null result means failure.
            baseModule = ModuleMngUtil.loadAppModule(manager, mInfo, appId);

            // failed to load module
            if (baseModule == null) {
                if (mInfo.isMustLoad()) {
                    mInfo.setModuleState(ModuleState.preLoad);
                    failSystemLoading(mInfo.getModuleLabel(), null, failedMsg, appId);
                }
                manager.getFailedModules().add(mInfo.getModuleName());
                LOGGER.debug("ModuleManager fail to load module " + mInfo.getModuleName() + ", Msg = " + failedMsg);
            } else {
                // After a successful load the name is removed from both the failed list and the
                // not-loaded list. A module that failed in an earlier attempt and loads now is
                // therefore no longer reported as failed.
                mInfo.setModuleState(ModuleState.init);
                if(manager.getFailedModules().contains(mInfo.getModuleName())) {
                    manager.getFailedModules().remove(mInfo.getModuleName());
                }
                if(manager.getNotLoadModules().contains(mInfo.getModuleName())) {
                    manager.getNotLoadModules().remove(mInfo.getModuleName());
                }
            }
            // As in the system task, progress moves once after a load attempt, whatever its
            // outcome.
            if (!manager.getIsFastLogin()) {
                ModuleMngUtil.updateProgress(manager, isCmd);
            }

        }

        /**
         * This method is called when loading is failed
         *
         * @param moduleLabel
         * @param e
         * @param message
         * @param appId
         */
        private void failSystemLoading(String moduleLabel, LoadModuleFailedException e, String message, String appId) {
            // This is the same formatting as the system variant, but the crash is scoped to the
            // given application through crashAppSystem.
            if(!FrameworkCommandProcessor.getInstance().isLoggingOut()) {
                MessageFormat mf = new MessageFormat(message);
                String localMessage = mf.format(new String[] { moduleLabel });
                manager.crashAppSystem(appId, localMessage);
            }
        }

        @Override
        public String getPrefix() {
            prefix = "Init" + "-" + mInfo.getModuleName();
            return prefix;
        }
    }

    /**
     * This class represents the task to load the background
     * module for the application.
     *
     */
    static class BkGroundLoadModuleAppTaskMember implements GroupTask {
        ModuleManager manager = null;
        ModuleInformation mInfo = null;
        final String callBackName = "Init";
        String appId = null;
        boolean isCmd;
        private String prefix = "";

        public BkGroundLoadModuleAppTaskMember(ModuleManager moduleManager, ModuleInformation mInfo, String appId) {
            this.manager = moduleManager;
            this.mInfo = mInfo;
            this.appId = appId;
            // Background tasks set isCmd only from whether a command is configured; the launch-GUI
            // setting is not considered.
            if (appId.equals("")) {
                isCmd = false;
            } else {
                ApplicationData data = ApplicationLauncher.getAppLauncher().getApplicationData(appId);
                this.isCmd = data.isCommandConfigured();
            }
        }

        @Override
        public String toString() {
            return mInfo.getModuleName();
        }

        /**
         * {@inheritDoc}
         */
        public void execute() {
            try {
                boolean canLoad = mInfo.INIT_LOCK.tryLock(35, TimeUnit.SECONDS);
                // The in-progress log line after this is written on every call, including after a
                // successful load. A skipped background load makes no progress update, unlike the
                // foreground app task.
                if (canLoad && mInfo.getModuleState().equals(ModuleState.preLoad))
                    executeAppLoadTask();
                LOGGER.debug("current module  loading  is in progress..." + mInfo.getModuleName() + " state:");
            } catch (InterruptedException ex) {
                LOGGER.debug(ex);
            } finally {
                try {
                    mInfo.INIT_LOCK.unlock();
                } catch (Exception ex) {
                    try {
                        throw new ImapClientException(ex.getMessage());
                    } catch (ImapClientException exp) {
                        LOGGER.error("Exception occured while unlock");
                    }
                }
            }
        }

        /**
         * This method executes the module loading logic
         *
         */
        private void executeAppLoadTask() {

            String failedMsg = ModuleManager.res.getString("App_Must_Module_Load_Failed");
            BaseModule module = null;

            // The stop flag, the dependency prefix check and the early-return progress step work
            // the same as in LoadModuleAppTaskMember.
            if (manager.isStopLoadingFlag()) {
                LOGGER.warn("Loading stopped, break execution.");
                return;
            }

            // if at least one module depend on current module is failed, don't load
            // current one.
            Vector<String> dependModules = mInfo.getRequiredDependModules();
            if (null != dependModules) {
                int dependModulesSize = dependModules.size();
                int count = 0;
                for(String dependModuleName: dependModules) {
                    if(manager.getLocalClientModuleList().contains(dependModuleName)) {
                        count++;
                    }
                    else {
                        break;
                    }
                }
                if(count < dependModulesSize) {
                    manager.getFailedModules().add(mInfo.getModuleName());
                    LOGGER.debug(manager.getModuleDisplayName(mInfo.getModuleName())
                            + " will not be load because it's depend module load failed!. Depended on module = "
                            + dependModules.get(count));
                    if (!manager.getIsFastLogin()) {
                        manager.incrementProgressBarUnits(false, 1, isCmd);
                    }
                    if (mInfo.isMustLoad()) {
                        mInfo.setModuleState(ModuleState.preLoad);
                        // Must-load failures in the background never crash anything; doFailTask
                        // only raises the background-failed flag. Because doFailTask runs after
                        // the name was added to the failed list a few lines up, a must-load module
                        // skipped for missing dependencies ends up absent from that list.
                        doFailTask(mInfo.getModuleName());
                    }
                    return;
                }
            }
            // On a load failure the name is added to the failed list after doFailTask has run, so
            // in this case it stays recorded. No progress update follows either outcome.
            module = ModuleMngUtil.loadAppBckGrndModule(manager, mInfo, appId);
            // failed to load module
            if (module == null) {
                if (mInfo.isMustLoad()) {
                    mInfo.setModuleState(ModuleState.preLoad);
                    doFailTask(mInfo.getModuleName());
                }
                manager.getFailedModules().add(mInfo.getModuleName());
                LOGGER.debug("ModuleManager fail to load module " + mInfo.getModuleName() + ", Msg = " + failedMsg);
            } else {
                // On success the state moves to init and the name leaves both failure lists, as in
                // the foreground app task.
                mInfo.setModuleState(ModuleState.init);
                if(manager.getFailedModules().contains(mInfo.getModuleName())) {
                    manager.getFailedModules().remove(mInfo.getModuleName());
                }
                if(manager.getNotLoadModules().contains(mInfo.getModuleName())) {
                    manager.getNotLoadModules().remove(mInfo.getModuleName());
                }

            }

        }

        /**
         * Clears the module from both failure lists, then marks the background application as
         * failed on the manager returned by Main.instance(). That call needs Main.instance() to be
         * set.
         */
        public void doFailTask(String moduleId) {
            if(manager.getFailedModules().contains(moduleId)) {
                manager.getFailedModules().remove(moduleId);
            }
            if(manager.getNotLoadModules().contains(moduleId)) {
                manager.getNotLoadModules().remove(moduleId);
            }
            Main.instance().getModuleManager().setBackGroundAppIsFailed(true);
        }

        @Override
        public String getPrefix() {
            prefix = "Init" + "-" + mInfo.getModuleName();
            return prefix;
        }
    }
    /**
     * This class represents the task to initialise the ModuleInformation object,
     * after the modules specified in it are loaded by ModuleManager.
     *
     */
    static class PostSeqInitTaskMember implements GroupTask {

        ModuleManager manager = null;
        ModuleInformation mInfoObj = null;
        final String callBackName = "PostSeqInit";
        private String prefix = "";
        private boolean needToCheckLock = false;

        /**
         * needToCheckLock comes from the app-style flag in initPostSeqInitGroupMembers.
         */
        public PostSeqInitTaskMember(ModuleManager moduleManager, ModuleInformation mInfo,boolean isNeedToCheckLock) {
            this.manager = moduleManager;
            this.mInfoObj = mInfo;
            this.needToCheckLock = isNeedToCheckLock;
        }

        @Override
        public String toString() {
            return mInfoObj.getModuleName();
        }

        @Override
        public String getPrefix() {
            prefix = "PostSeqInit" + "-" + mInfoObj.getModuleName();
            return prefix;
        }

        /**
         * {@inheritDoc}
         */
        public void execute() {
            if (needToCheckLock && null != mInfoObj) {
                try {
                    // Waits up to 30 seconds for POST_SEQ_LOCK. The callback runs only if the
                    // module reached init, and the state advances to postSeqInit only after
                    // postSequencedInit returns, so a second task for the same module skips it.
                    boolean canStart = mInfoObj.POST_SEQ_LOCK.tryLock(30, TimeUnit.SECONDS);
                    if (canStart && mInfoObj.getModuleState().equals(ModuleState.init)) {
                        ModuleMngUtil.postSequencedInit(manager, mInfoObj);
                        mInfoObj.setModuleState(ModuleState.postSeqInit);
                    }
                } catch (InterruptedException ex) {
                    LOGGER.debug(ex);
                } finally {
                    try {
                        // As in the load tasks, unlock is attempted even if the lock was not
                        // obtained, and any exception is logged and swallowed.
                        mInfoObj.POST_SEQ_LOCK.unlock();
                    } catch (Exception ex) {
                        try {
                            throw new ImapClientException(ex.getMessage());
                        } catch (ImapClientException exp) {
                            LOGGER.error("Exception occured while unlock");
                        }
                    }
                }
            } else if (null != mInfoObj) {
                // Without locking the post-sequence callback runs on every execute, and the module
                // state is left unchanged.
                ModuleMngUtil.postSequencedInit(manager, mInfoObj);
            }
        }
    }

    /**
     * This class represents the task to initialise the
     * ModuleInformation object for Application, after the modules specified
     * in it are loaded by ModuleManager.
     *
     */
    static class AppPostSeqInitTaskMember implements GroupTask {
        ModuleManager manager = null;
        ModuleInformation mInfo = null;
        final String callBackName = "PostSeqInit";
        private String prefix = "";

        public AppPostSeqInitTaskMember(ModuleManager moduleManager, ModuleInformation mInfo) {
            this.manager = moduleManager;
            this.mInfo = mInfo;
        }

        @Override
        public String toString() {
            return mInfo.getModuleName();
        }

        @Override
        public String getPrefix() {
            prefix = "PostSeqInit" + "-" + mInfo.getModuleName();
            return prefix;
        }

        /**
         * {@inheritDoc}
         */
        public void execute() {
            if (mInfo != null) {
                try {
                    // Always uses the same lock-and-state path as the locked branch of
                    // PostSeqInitTaskMember. A null ModuleInformation makes execute do nothing.
                    boolean canStart = mInfo.POST_SEQ_LOCK.tryLock(30, TimeUnit.SECONDS);
                    if (canStart && mInfo.getModuleState().equals(ModuleState.init)) {
                        ModuleMngUtil.postSequencedInit(manager, mInfo);
                        mInfo.setModuleState(ModuleState.postSeqInit);
                    }
                } catch (InterruptedException exception) {
                    LOGGER.debug(exception);
                } finally {
                    try {
                        mInfo.POST_SEQ_LOCK.unlock();
                    } catch (Exception ex) {
                        try {
                            throw new ImapClientException(ex.getMessage());
                        } catch (ImapClientException exp) {
                            LOGGER.debug("Exception occured while unlock");
                        }
                    }
                }
            }

        }
    }

    /**
     * This class represents the task invoke post system finish call on the added modules.
     *
     */
    static class PostLoadingFinishedTaskMember implements GroupTask {
        ModuleManager manager = null;
        BaseModule module = null;
        final String callBackName = "PostSeqFinished";
        boolean isCommand;

        /**
         * The smooth-load flag, progress panel and increment are only forwarded to
         * ModuleMngUtil.postSystemFinished, which does the progress reporting for this stage.
         */
        private boolean isSmoothLoad = false;
        private IProgressPanel progressPnl = null;
        private int incrementVal = 1;
        private String prefix = "";
        private boolean needToCheckLock = false;

        public PostLoadingFinishedTaskMember(ModuleManager moduleManager, BaseModule module, boolean smoothLoading,
                IProgressPanel progressPnl, int incValue, boolean isCommand, boolean isNeedToCheckLock) {
            this.manager = moduleManager;
            this.module = module;
            this.isSmoothLoad = smoothLoading;
            this.progressPnl = progressPnl;
            this.incrementVal = incValue;
            this.isCommand = isCommand;
            this.needToCheckLock = isNeedToCheckLock;
        }

        @Override
        public String toString() {
            // Once execute has cleared module, toString falls back to Object's default form.
            if (null == module) {
                return super.toString();
            }
            return module.getModuleName();
        }

        /**
         * {@inheritDoc}
         */
        public void execute() {
             // The ModuleInformation is looked up by name on each run, and module must still be
             // set at this point. Because execute clears module at the end, each instance is meant
             // to run once.
             ModuleInformation mInfo = manager.getModuleInfoTable().get(module.getModuleName());
            // The else branch covers both locking off and a module with no info entry; in either
            // case the callback runs directly with no state check.
            if (needToCheckLock && mInfo != null) {
                try {
                    boolean canStart = mInfo.POST_SEQ_FIN_LOCK.tryLock(30, TimeUnit.SECONDS);
                    // This stage runs only from postSeqInit and advances to postSysFinish, the
                    // last state these tasks set.
                    if (canStart && mInfo.getModuleState().equals(ModuleInformation.ModuleState.postSeqInit)) {
                        ModuleMngUtil.postSystemFinished(manager, module, isSmoothLoad, progressPnl, incrementVal,
                                isCommand);
                        mInfo.setModuleState(ModuleState.postSysFinish);
                    }
                } catch (InterruptedException e) {
                    LOGGER.error(e.getMessage(), e);
                } finally {
                    try {
                        mInfo.POST_SEQ_FIN_LOCK.unlock();
                    } catch (Exception excep) {
                        try {
                            throw new ImapClientException(excep.getMessage());
                        } catch (ImapClientException ex) {
                            LOGGER.error("Exception occured while unlock");
                        }
                    }
                }
            } else {
                ModuleMngUtil.postSystemFinished(manager, module, isSmoothLoad, progressPnl, incrementVal, isCommand);
            }
            // The module reference is dropped after the callback, so the task does not keep it
            // alive once executed.
            module = null;
        }

        @Override
        public String getPrefix() {
            // The prefix is built as "PostSeqFinished-" plus the module name.
            prefix = "PostSeqFinished" + "-" + module.getModuleName();
            return prefix;
        }
    }

    /**
     * This class represents the task invoke post system finish call on the added modules.
     */
    static class AppPostLoadingFinishedTaskMember implements GroupTask {
        ModuleManager manager = null;
        BaseModule module = null;
        final String callBackName = "PostSeqFinished";
        boolean isCommand;
        private boolean isSmoothLoad = false;
        private IProgressPanel progressPnl = null;
        private int incrementVal = 1;
        private String prefix = "";

        public AppPostLoadingFinishedTaskMember(ModuleManager moduleManager, BaseModule module,
                boolean smoothLoading, IProgressPanel progressPnl, int incValue, boolean isCommand) {
            this.manager = moduleManager;
            this.module = module;
            this.isSmoothLoad = smoothLoading;
            this.progressPnl = progressPnl;
            this.incrementVal = incValue;
            this.isCommand = isCommand;
        }

        @Override
        public String toString() {
            if (null == module) {
                return super.toString();
            }
            return module.getModuleName();
        }

        /**
         * {@inheritDoc}
         */
        public void execute() {
             // The app variant has no unlocked path: a module with no info entry gets no
             // post-loading-finished callback at all.
             ModuleInformation mInfo = manager.getModuleInfoTable().get(module.getModuleName());
            if (mInfo != null) {
                try {
                    boolean canStart = mInfo.POST_SEQ_FIN_LOCK.tryLock(30, TimeUnit.SECONDS);
                    // The callback runs only from postSeqInit under a 30-second POST_SEQ_FIN_LOCK
                    // wait, then the state becomes postSysFinish. A module already finished by the
                    // system-wide task is therefore skipped here.
                    if (canStart && mInfo.getModuleState().equals(ModuleState.postSeqInit)) {
                        ModuleMngUtil.postSystemFinished(manager, module, isSmoothLoad, progressPnl, incrementVal,
                                isCommand);
                        mInfo.setModuleState(ModuleState.postSysFinish);
                    }
                } catch (InterruptedException e) {
                    LOGGER.debug(e);
                } finally {
                    try {
                        mInfo.POST_SEQ_FIN_LOCK.unlock();
                    } catch (Exception ex) {
                        try {
                            throw new ImapClientException(ex.getMessage());
                        } catch (ImapClientException exp) {
                            LOGGER.debug("Exception occured while unlock");
                        }
                    }
                }
            }
        }

        @Override
        public String getPrefix() {
            // This task never clears module, so the prefix can be read both before and after
            // execute.
            prefix = "PostSeqFinished" + "-" + module.getModuleName();
            return prefix;
        }
    }
}
