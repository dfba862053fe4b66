package com.beldatra.iview.framework.modulemanagement;

import com.beldatra.iview.corbahelpers.DataChangeListenerInterface;
import com.beldatra.iview.corbahelpers.DataChangeListenerInterfaceOperations;
import com.beldatra.iview.corbahelpers.DataChangeNotification;
import com.beldatra.iview.corbahelpers.DataShareInterface;
import com.beldatra.iview.corbahelpers.DataShareInterfaceOperations;
import com.beldatra.iview.corbahelpers.InternalEvent;
import com.beldatra.iview.corbahelpers.ModuleInterface;
import com.beldatra.iview.corbahelpers.ModuleInterfaceOperations;
import com.beldatra.iview.corbahelpers.ModuleInterfacePackage.CrossInvokeException;
import com.beldatra.iview.framework.datasharemanagement.BaseDataShare;
import com.beldatra.iview.framework.datasharemanagement.DataShareManagementException;
import com.beldatra.iview.framework.datasharemanagement.DataShareManager;
import com.beldatra.iview.framework.datasharemanagement.IModuleDataShareInterface;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.outputmanagement.OutputManager;
import com.beldatra.iview.framework.util.AnyConverter;
import com.beldatra.iview.framework.util.AnyTypeHelper;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.DebugTracer;
import com.beldatra.iview.util.FortifyTools;
import com.beldatra.iview.util.ReflectionUtilities;
import com.beldatra.iview.util.adapter.FrameworkHelper;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.util.TimerTask;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.Policy;
import org.omg.CORBA.TypeCode;
import org.omg.PortableServer.LifespanPolicyValue;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;
import org.omg.PortableServer.Servant;

/**
 * Implements basic functionality of iview modules.
 */
public abstract class BaseModule implements IModuleServicesInterface, IModuleManagementExtendedInterface,
        IModuleDataShareInterface, ModuleInterfaceOperations {
    /** Tracer for this class. */
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(BaseModule.class, "IVIEW");

    /**
     * Period of the framework life check, in milliseconds: 120000 ms is two minutes.
     */
    protected static final int FRAMEWORK_TIMEOUT_INTERVAL = 120000;

    /** Reference to the Iview Module Manager Object. */
    protected ModuleManager moduleManager = null;

    /** Flag to indicate if this module is local or remote. */
    protected boolean isLocalModule = true;

    /** Reference to the local Data Share Manager object. */
    protected DataShareManager dataShareManager = new DataShareManager();

    /** CORBA ORB. */
    protected ORB orb = null;

    /** Framework life thread. */
    protected TimerTask frameworkLifeCheckTimer = null;

    /** Terminal id. */
    protected String terminalId = null;

    /** Instance id. */
    protected String instanceId = null;
    
    private String baseModuleName = null;

    
    /**
     * Creates a local iview module instance.
     * 
     * @param moduleMgr the module manager
     * @param orbRef the ORB object
     * @param terminalIdValue the terminal id
     * @param instanceIdValue the version instance id
     */
    public BaseModule(ModuleManager moduleMgr, ORB orbRef, String terminalIdValue,
            String instanceIdValue) {
        // The ORB may be null for local modules; in that case activateAndRegisterObject() returns
        // without doing anything.
        moduleManager = moduleMgr;
        isLocalModule = true;
        orb = orbRef;
        terminalId = terminalIdValue;
        instanceId = instanceIdValue;
    }

    /**
     * Creates a remote iview module instance.
     * 
     * @param orbRef the ORB object
     * @param terminalIdValue the terminal id
     * @param instanceIdValue the version instance id
     */
    public BaseModule(ORB orbRef, String terminalIdValue, String instanceIdValue) {
        orb = orbRef;
        terminalId = terminalIdValue;
        instanceId = instanceIdValue;
        POA rootPOA = null;
        if (orb != null) {
            try {
                try {
                    // A failure to resolve RootPOA is only logged. The ModuleManager is then built
                    // with a null POA.
                    rootPOA = POAHelper.narrow(orb.resolve_initial_references("RootPOA")); 
                } catch (final Exception e) {
                    throw new ImapClientException(e);
                }
            } catch (ImapClientException e) {
                LOGGER.error(e.getMessage(), e);
            }
            // With a null ORB no ModuleManager is created, so every later call that goes through
            // moduleManager throws NullPointerException.
            moduleManager = new ModuleManager(false, rootPOA, orb, terminalId, instanceId);
            moduleManager.loadRemoteStore(terminalId, instanceId);
        }
        isLocalModule = false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void register(ModuleInterface mi) throws ModuleManagementException {
        moduleManager.register(getModuleName(), mi);
        // The life check timer fires abort() every FRAMEWORK_TIMEOUT_INTERVAL ms, first after one
        // interval. Only cancelling it in unregister(String, int), or its being replaced, stops
        // the process or bundle from being torn down.
        frameworkLifeCheckTimer = new TimerTask() {
            @Override
            public void run() {
                abort();
            }
        };
        // This schedules on the shared system timer. Calling register(ModuleInterface) twice
        // replaces the field without cancelling the first task, and that task keeps running.
        FrameworkUtilities.getSystemTimer().schedule(frameworkLifeCheckTimer, FRAMEWORK_TIMEOUT_INTERVAL,
                FRAMEWORK_TIMEOUT_INTERVAL);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void register(BaseModule mi) throws ModuleManagementException {
        moduleManager.register(getModuleName(), mi);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean unregister(String moduleId, int mode) {
        // The timer is cancelled whatever moduleId is passed, even when it names a different
        // module.
        if (frameworkLifeCheckTimer != null) {
            frameworkLifeCheckTimer.cancel();
            frameworkLifeCheckTimer = null;
        }
        return moduleManager.unregister(moduleId, mode);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean unregister(int mode) {
        return unregister(getModuleName(), mode);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ModuleInterfaceOperations getReference(String moduleId,
            String className) throws ModuleManagementException {
        return moduleManager.getReference(moduleId, className);
    }

    /**
     * Gets a module reference, optionally loading the module.
     *
     * @param moduleId Key of the module reference to get.
     * @param className the helper class name
     * @param isAutoLoad whether the module is loaded automatically
     * @return the module reference
     * @throws ModuleManagementException
     */
    public ModuleInterfaceOperations getReference(String moduleId,
            String className, boolean isAutoLoad) throws ModuleManagementException {
        return moduleManager.getReference(moduleId, className, isAutoLoad);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public ModuleManager getModuleManager() {
        return moduleManager;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void initializeModule(String moduleId) throws ModuleManagementException {
        ModuleInterfaceOperations moduleReference = getReference(moduleId,
                "com.beldatra.iview.corbahelpers.ModuleInterfaceHelper");
        moduleReference.initialize();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void reinitializeModule(String moduleId) throws ModuleManagementException {
        ModuleInterfaceOperations moduleReference = getReference(moduleId,
                "com.beldatra.iview.corbahelpers.ModuleInterfaceHelper");
        moduleReference.reinitialize();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void stopModule(String moduleId) throws ModuleManagementException {
        ModuleInterfaceOperations moduleReference = getReference(moduleId,
                "com.beldatra.iview.corbahelpers.ModuleInterfaceHelper");
        moduleReference.stop();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isModuleAlive(String moduleId) throws ModuleManagementException {
        ModuleInterfaceOperations moduleReference = getReference(moduleId,
                "com.beldatra.iview.corbahelpers.ModuleInterfaceHelper");
        return moduleReference.isAlive();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void lockModule(String moduleId) throws ModuleManagementException {
        ModuleInterfaceOperations moduleReference = getReference(moduleId,
                "com.beldatra.iview.corbahelpers.ModuleInterfaceHelper");
        moduleReference.lock();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void unlockModule(String moduleId) throws ModuleManagementException {
        ModuleInterfaceOperations moduleReference = getReference(moduleId,
                "com.beldatra.iview.corbahelpers.ModuleInterfaceHelper");
        moduleReference.unlock();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void restartModuleIdleTimer(String moduleId) throws ModuleManagementException {
        ModuleInterfaceOperations moduleReference = getReference(moduleId,
                "com.beldatra.iview.corbahelpers.ModuleInterfaceHelper");
        moduleReference.restartIdleTimer();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getModuleIdleTimeLeft(String moduleId) throws ModuleManagementException {
        ModuleInterfaceOperations moduleReference = getReference(moduleId,
                "com.beldatra.iview.corbahelpers.ModuleInterfaceHelper");
        return moduleReference.getIdleTimeLeft();
    }

    /**
     * Gets reference for local module.
     *
     * @param moduleId Key of the module reference to get.
     *
     * @return BaseModule Retrieved module reference.
     *
     * @throws ModuleManagementException
     */
    public BaseModule getLocalReference(String moduleId) throws ModuleManagementException {
        return moduleManager.getLocalReference(moduleId);
    }

    /**
     * Gets reference for remote module.
     *
     * @param moduleId Key of the module reference to get.
     *
     * @return ModuleInterfaceOperations CORBA type Module reference object to be retrieved.
     *
     * @throws ModuleManagementException
     */
    public ModuleInterfaceOperations getRemoteReference(String moduleId,
            String className) throws ModuleManagementException {
        return moduleManager.getRemoteReference(moduleId, className);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object crossInvoke(String destModuleId, String methodName, String returnType, ParameterList parameterList)
            throws ModuleManagementException, CrossInvokeException {
        return moduleManager.crossInvoke(destModuleId, methodName, returnType, parameterList);
    }
    
    /**
     * @deprecated use {@link #crossInvoke(String, String, String, ParameterList)}
     */
    @Deprecated
    @Override
    public Object crossInvoke(String destModuleId, String methodName, String returnType, String[] parameters)
            throws ModuleManagementException, CrossInvokeException {
        return moduleManager.crossInvoke(destModuleId, methodName, returnType, parameters);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void sendEvent(String destModuleId, InternalEvent e) throws ModuleManagementException {
        // The "mainmodulemanager" id is compared case-insensitively and is handled by the manager
        // itself, without setting a sender id.
        if ("mainmodulemanager".equalsIgnoreCase(destModuleId)) {
            moduleManager.processEvent(e);
            return;
        }
        final ModuleInterfaceOperations module = getReference(destModuleId,
                "com.beldatra.iview.corbahelpers.ModuleInterfaceHelper");
        // A null reference means the event is silently dropped. The sender id is stamped onto the
        // caller's event object, which mutates it.
        if (module != null) {
            e.senderModuleId = getModuleName();
            module.processEvent(e);
        }
    }

    /**
     * Sends an event to another module on a separate thread.
     *
     * @param destModuleId Instance id/name of the destination module.
     * @param e the event to send
     * @throws ModuleManagementException
     */
    public void sendAsynEvent(final String destModuleId, final InternalEvent e) throws ModuleManagementException {

        // A new thread is started for every call. Failures are only traced, so the caller never
        // sees them.
        final Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    sendEvent(destModuleId, e);
                } catch (ModuleManagementException ex) {
                    LOGGER.trace(ex.getMessage(), ex);
                }
            }
        };
        CommonUtil.startThread(thread);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void sendEvent(String destModuleId, ICustomInternalEvent e) throws ModuleManagementException {
        // The local-event variant only reaches modules in this process; it never falls back to a
        // remote reference.
        if ("mainmodulemanager".equalsIgnoreCase(destModuleId)) {
            moduleManager.processLocalEvent(e);
            return;
        }
        final BaseModule moduleReference = getLocalReference(destModuleId);
        if (moduleReference != null) {
            e.setSenderId(getModuleName());
            moduleReference.processLocalEvent(e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void broadcastEvent(InternalEvent e) {
        int count = 0;
        BaseModule tempModule = null;
        // The sender id is set once on the shared event, and every receiver gets the same object.
        e.senderModuleId = getModuleName();

        // Broadcast local modules
        final BaseModule[] localModules = moduleManager.getAllLocalModules();
        count = Array.getLength(localModules);

        String localModuleName = null;
        for (int i = 0; i < count; i++) {
            localModuleName = localModules[i].getModuleName();
            if (localModuleName == null) {
                final String className = localModules[i].getClass().getName();
                LOGGER.warn(className + "'s module name is null, can't process the InternalEvent.");
            } else {
                // Modules with the same name as the sender are skipped, so the sender never
                // receives its own broadcast. An exception in one receiver is logged, and the
                // broadcast goes on to the rest.
                if (!localModuleName.equals(getModuleName())) {
                    try {
                        try {
                            localModules[i].processEvent(e);
                        } catch (final Exception exp) {
                            throw new ImapClientException(exp);
                        }
                    } catch (final ImapClientException exception) {
                        LOGGER.error(exception.getMessage(), exception);
                    }
                }
            }
        }
        // Broadcast modules in the other processes
        final ModuleInterface[] moduleInterfaces = moduleManager.getAllRemoteModules();

        if (null == moduleInterfaces) {
            count = 0;
        } else {
            count = Array.getLength(moduleInterfaces);
        }

        String remoteModuleName = null;
        for (int i = 0; i < count; i++) {
            remoteModuleName = moduleInterfaces[i].getModuleName();

            try {
                // A remote entry that resolves to a local module is skipped, because that module
                // was already reached in the local loop. A lookup failure counts as not local.
                tempModule = getLocalReference(remoteModuleName);
            } catch (ModuleManagementException ex) {
                tempModule = null;
            }

            if ((tempModule == null) && (remoteModuleName != null)) {
                if (false == remoteModuleName.equals(getModuleName())) {
                    // Remote deliveries are not wrapped in a try block, so a CORBA failure here
                    // stops delivery to the remaining remote modules and reaches the caller.
                    moduleInterfaces[i].processEvent(e);
                }
            }
        }
    }

    /**
     * Broadcasts an event to all other modules on a separate thread.
     *
     * @param e the event to broadcast
     */
    public void broadcastAsynEvent(final InternalEvent e) {

        final Thread thread = new Thread() {
            @Override
            public void run() {
                broadcastEvent(e);
            }
        };
        CommonUtil.startThread(thread);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DataShareManager getDataShareManager() {
        return dataShareManager;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setDataShareManager(DataShareManager managerRef) {
        this.dataShareManager = managerRef;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DataShareInterfaceOperations getDataShare(String moduleId,
            String interfaceId, String interfaceClassName)
            throws ModuleManagementException, DataShareManagementException {
        DataShareInterfaceOperations dataShareInterface = null;
        ModuleInterfaceOperations moduleReference = null;

        try {
            // The local lookup is tried first; a failure here is only traced, and the remote path
            // is used instead.
            moduleReference = getLocalReference(moduleId);
        } catch (ModuleManagementException e) {
            LOGGER.trace(e.getMessage(), e);
        }

        if (moduleReference != null) {
            // The caller's interfaceClassName is ignored for local modules.
            dataShareInterface = ((BaseModule)moduleReference).getLocalDataShare(interfaceId);
        } else {
            moduleReference = getRemoteReference(moduleId,
                    "com.beldatra.iview.corbahelpers.ModuleInterfaceHelper");

            if (moduleReference != null) {
                DataShareInterface remoteDataShareInterface = moduleReference.getRemoteDataShare(interfaceId);
                // A missing remote interface throws. A missing remote module, on the other hand,
                // returns null.
                if (remoteDataShareInterface == null) {
                    LOGGER.error("Failed to get the remote data share interface with Id = " + interfaceId
                                    + ". The interface does not exist");
                    throw new DataShareManagementException("Failed to get the data share interface with Id = "
                            + interfaceId);
                }
                // Narrowing happens only when a subtype other than the plain DataShareInterface is
                // requested.
                if (!"com.beldatra.iview.corbahelpers.DataShareInterface".equals(interfaceClassName)) {
                    remoteDataShareInterface = (DataShareInterface)FrameworkUtilities.invokeNarrow(
                            interfaceClassName, remoteDataShareInterface);
                }
                dataShareInterface = remoteDataShareInterface;
            }
        }
        return dataShareInterface;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void addDataShareInterface(String interfaceId, BaseDataShare dataShareInterface)
                                                throws DataShareManagementException {
        this.dataShareManager.addDataShareInterface(interfaceId, dataShareInterface);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void removeDataShareInterface(String interfaceId) throws DataShareManagementException {
        this.dataShareManager.removeDataShareInterface(interfaceId);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DataShareInterface getRemoteDataShare(String interfaceId) {
        return this.dataShareManager.getRemoteDataShareInterface(interfaceId);
    }

    /**
     * Gets data share interface from a local module.
     *
     * @param interfaceId unique id of the referenced data share interface
     *
     * @return BaseDataShare Reference to the data share interface
     *
     * @throws DataShareManagementException
     */
    public BaseDataShare getLocalDataShare(String interfaceId) throws DataShareManagementException {
        return this.dataShareManager.getLocalDataShareInterface(interfaceId);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int addDataChangeListener(String moduleId, String interfaceId,
            DataChangeListenerInterfaceOperations dataChangeListener)
            throws ModuleManagementException, DataShareManagementException {
        // -1 means the module was not found locally; no listener was added.
        int retVal = -1;
        BaseModule moduleInterface = getLocalReference(moduleId);
        if (moduleInterface != null) {
            BaseDataShare localDataShare = moduleInterface.getLocalDataShare(interfaceId);
            // This throws NullPointerException if the module holds no data share under interfaceId
            // and the lookup returns null.
            retVal = localDataShare.addDataChangeListener(dataChangeListener);
        }
        return retVal;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int addDataChangeListener(String moduleId, String interfaceId,
            DataChangeListenerInterface dataChangeListener)
                    throws ModuleManagementException, DataShareManagementException {
        // This overload always goes through the remote reference, even for a module in this
        // process. It returns -1 when the module or the interface is missing.
        int retVal = -1;
        ModuleInterfaceOperations remoteModuleInterface = getRemoteReference(moduleId,
                "com.beldatra.iview.corbahelpers.ModuleInterfaceHelper");
        if (remoteModuleInterface != null) {
            DataShareInterfaceOperations dataShareInterface = remoteModuleInterface.getRemoteDataShare(interfaceId);
            if (dataShareInterface != null) {
                retVal = dataShareInterface.addDataChangeListener(dataChangeListener);
            }
        }
        return retVal;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int notifyChangeListeners(String interfaceId, DataChangeNotification[] notification) 
            throws DataShareManagementException  {
        return dataShareManager.notifyChangeListeners(interfaceId, notification);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean removeDataChangeListener(String moduleId, String interfaceId, int dataChangeListenerKey)
            throws ModuleManagementException, DataShareManagementException {
        boolean retVal = false;

        DataShareInterfaceOperations dataShareInterface = getDataShare(moduleId, interfaceId,
                "com.beldatra.iview.corbahelpers.DataShareInterface");

        if (dataShareInterface != null) {
            retVal = dataShareInterface.removeDataChangeListener(dataChangeListenerKey);
        }
        return retVal;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void processEvent(InternalEvent event) {
        // NOOP
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Any processCrossInvoke(String methodName, String returnType, Any[] parameters)
            throws CrossInvokeException {
        AnyConverter ac = new AnyConverter(orb);
        int length = 0;
        TypeCode typecode = null;
        AnyTypeHelper helper = null;
        Integer tckindCode = null;
        Any retVal = null;
        try {
            final Class theClass = this.getClass();
            // Only parameters[0] is inspected here: when it is a String whose value reads "null",
            // the call is treated as having no arguments, so a zero-argument method is looked up.
            // A null array leaves length at 0 as well; an empty but non-null array throws on
            // parameters[0] and ends up as a CrossInvokeException.
            if (parameters != null && parameters[0] != null) {
                typecode = parameters[0].type();
                tckindCode = Integer.valueOf(typecode.kind().value());
                helper = ac.get(tckindCode);
                String paramType = helper.getTypeInfo();
                if ("String".equals(paramType)) {
                    if ("null".equals(helper.getParameterValue(parameters[0]))) {
                        length = 0;
                    } else {
                        length = parameters.length;
                    }
                } else {
                    length = parameters.length;
                }
            }
            // Both arrays share the length worked out above, so the loop below converts only that
            // many Anys. For example, three Long parameters give length 3 and a lookup of
            // methodName(Long, Long, Long) on the runtime class.
            final Class[] parameterType = new Class[length];
            final Object[] paramsAsObjs = new Object[length];

            if (null != parameters) {
                for (int i = 0; i < parameterType.length; i++) {
                    typecode = parameters[i].type();
                    tckindCode = Integer.valueOf(typecode.kind().value());
                    helper = ac.get(tckindCode);
                    parameterType[i] = helper.getParameterClass();
                    paramsAsObjs[i] = helper.getParameterValue(parameters[i]);
                }
            }

            // The lookup runs on this.getClass(), so a subclass method can be reached by name,
            // provided its parameter classes match what the converters report for each Any kind.
            Method theMethod = ReflectionUtilities.getMethod(theClass, methodName, parameterType);

            // A null returnType skips the invocation entirely, so the method is never run and null
            // is returned.
            if (returnType != null) {
                if (returnType.equals("void")) {
                    // For a "void" call the converted result is thrown away, and the first
                    // incoming Any is sent back as the reply, or null when no parameters were
                    // passed.
                    Object retObj = ReflectionUtilities.methodInvoke(theMethod, this, paramsAsObjs);
                    ac.getAny(returnType, retObj);

                    if (null != parameters) {
                        retVal = parameters[0];
                    }

                } else {
                    Object retObj = ReflectionUtilities.methodInvoke(theMethod, this, paramsAsObjs);
                    retVal = ac.getAny(returnType, retObj);
                }
            }
            return retVal;

        } catch (Exception exception) {
            LOGGER.error("Exception occured", exception);
            LOGGER.error(exception);

            // The cause is only written to the log; the CrossInvokeException sent to the caller
            // carries no message and no cause.
            final CrossInvokeException csexception = new CrossInvokeException();
            csexception.fillInStackTrace();
            throw csexception;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void initialize() {
        // NOOP
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void reinitialize() {
        // NOOP
    }

    /**
     * Clears the module. Nothing is done.
     */
    public void clear() {
        // NOOP
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void stop() {
        // NOOP
    }

    /**
     * Terminates the client abnormally: stops the plugin bundle in an OSGi client,
     * otherwise exits the process.
     */
    public void abort() {

        LOGGER.trace(new Exception("Stack trace"));
        LOGGER.trace("System abnormally exit.");
        DebugTracer.cleanup();

        // In OSGi only the loader thread is interrupted and the bundle stopped, so the JVM keeps
        // running. Otherwise the process exits with status -1.
        if (FrameworkHelper.isOSGIClient()) {

            LOGGER.trace("......Stoping IviewPlugin bundle.....");
            final Thread loadThread = FrameworkCommandProcessor.getInstance().getLoadThread();

            if (null != loadThread && loadThread.isAlive()) {
                CommonUtil.interruptThread(loadThread);
            }

            FrameworkHelper.stopBundle();
            LOGGER.debug("......IviewPlugin bundle stopped successfully.....");

        } else {
            LOGGER.debug("System exit!");
            FortifyTools.systemExit(-1);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isAlive() {
        // Each life check from the framework restarts the timer, so abort() runs only when the
        // checks stop for a whole interval.
        if (frameworkLifeCheckTimer != null) {
            frameworkLifeCheckTimer.cancel();
        }
        frameworkLifeCheckTimer = new TimerTask() {
            @Override
            public void run() {
                abort();
            }
        };
        FrameworkUtilities.getSystemTimer().schedule(frameworkLifeCheckTimer, FRAMEWORK_TIMEOUT_INTERVAL,
                FRAMEWORK_TIMEOUT_INTERVAL);
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void lock() {
        // NOOP
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void unlock() {
        // NOOP
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void restartIdleTimer() {
        // NOOP
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getIdleTimeLeft() {
        // -1 is returned because this base class keeps no idle timer.
        return -1;
    }

    /**
     * Perform any logout operation before the module is stopped and destroyed.
     * 
     * @return <b>true</b> if the module allows to logout; otherwise false.
     */
    public boolean preLogout() {
        return true;
    }

    /**
     * Process a local event.
     * 
     * @param e the local event
     */
    public void processLocalEvent(ICustomInternalEvent e) {
        // NOOP
    }

    /**
     * Activates the module CORBA servant object and register
     * the object to the system.
     */
    protected void activateAndRegisterObject() {
        // The POA name comes from the module name. If getModuleName() is still null at this point,
        // the name becomes "nullPOA".
        String poaId = getModuleName() + "POA";

        if (orb == null) {
            return;
        }
        POA rootPOA = null;
        POA myPOA = null;
        Servant tie = null;
        ModuleInterface module = null;
        
        try {
            rootPOA = POAHelper.narrow(orb.resolve_initial_references("RootPOA")); 
            Policy[] policies = new Policy[1];
            policies[0] = rootPOA.create_lifespan_policy(LifespanPolicyValue.PERSISTENT);

            try {
                try {
                    // This looks for an existing POA under the same id. On failure it only logs
                    // and falls through to create_POA below.
                    myPOA = POAHelper.narrow(rootPOA.id_to_reference(poaId
                            .getBytes(Charset.forName("UTF-8"))));
                } catch (Exception excep) {
                    throw new ImapClientException(excep);
                }
            } catch (ImapClientException excep) {
                LOGGER.error(excep.getMessage(), excep);
            }
            
            if (myPOA == null) {
                myPOA = rootPOA.create_POA(poaId, rootPOA.the_POAManager(), policies);
            }
            String objectName = FrameworkUtilities.getFullyQualifiedName(getModuleName(),terminalId,instanceId);
            byte[] objectId = objectName.getBytes(Charset.forName("UTF-8"));

            // The three get*ClassName methods name the module tie, its constructor parameter and
            // the helper that narrows the reference.
            tie = FrameworkUtilities.createObject(getPOATieClassName(), getModuleInterfaceClassName(), this);
            // The object id is the UTF-8 form of the fully qualified name built from module name,
            // terminal id and instance id, with the PERSISTENT lifespan policy of a newly created
            // POA.
            myPOA.activate_object_with_id(objectId, tie);

            module = (ModuleInterface) FrameworkUtilities.invokeNarrow(getModuleHelperClassName(),
                    rootPOA.servant_to_reference(tie));

            // The POA manager must be active before register(), because registering hands the
            // reference to the manager and starts the life check timer.
            rootPOA.the_POAManager().activate();
            register(module);

        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            try {
                try {
                    module = null;
                    tie = null;
                    // This rollback destroys the module POA even when it existed before this call
                    // and other objects share it.
                    if (null != myPOA) {
                        myPOA.destroy(false, false);
                    }
                } catch (Exception exp) {
                    throw new ImapClientException(exp);
                }
            } catch (ImapClientException exp) {
                LOGGER.error(exp.getMessage(), exp);
            }
        }
    }

    /**
     * Gets the terminal id.
     * 
     * @return terminal id
     */
    protected String getTerminalId() {
        return terminalId;
    }

    /**
     * Gets the module instance id.
     * 
     * @return instance id
     */
    protected String getInstanceId() {
        return instanceId;
    }

    /**
     * Gets the class name of the POA Tie.
     * 
     * @return POA Tie class name
     */
    protected String getPOATieClassName() {
        return "com.beldatra.iview.corbahelpers.ModuleInterfacePOATie";
    }

    /**
     * Get the class name of the module interface.
     * 
     * @return the fully qualified class name
     */
    protected String getModuleInterfaceClassName() {
        return "com.beldatra.iview.corbahelpers.ModuleInterfaceOperations";
    }

    /**
     * Gets the class name of the module's ModuleHelper.
     * 
     * @return ModuleHelper class name
     */
    protected String getModuleHelperClassName() {
        return "com.beldatra.iview.corbahelpers.ModuleInterfaceHelper";
    }
    
    
    /**
     * Creates a local iview module instance.
     * 
     * @param moduleMgr the module manager
     * 
     */
    public BaseModule(ModuleManager moduleMgr) {
        // This constructor leaves orb, terminalId and instanceId null, so CORBA activation is
        // skipped until setOrb is called.
        moduleManager = moduleMgr;
        isLocalModule = true;
    }

    /**
     * Add a message into output Manager instance.
     * 
     * @param msg message string.
     */
    public void addMessage(String msg) {
        // This casts to OutputManager; a module registered under this name with another type
        // throws ClassCastException.
        OutputManager output = (OutputManager) getLocalModule("mainoutputbarmanager");
        if (null != output) {
            output.addMessage(this.getModuleName(), msg);
        } else {
            LOGGER.trace("OutputManager instance is null!");
        }
    }

    /**
     * Send an event with arguments to other module.
     * 
     * @param destModuleId Instance id/name of the destination module.
     * @param msg InternalLocalMsg to send.
     * 
     * @return Object Result of processing the message, or null on failure.
     */
    public Object sendEvent(String destModuleId, InternalLocalMsg msg) {
        // A missing module and any failure both yield null, so callers cannot tell them apart from
        // a module that returned null.
        try {
            try {
                final BaseModule module = getLocalReference(destModuleId);
                if (module == null) {
                    return null;
                }
                return module.processEvent(msg);
            } catch (Exception e) {
                throw new ImapClientException(e);
            }
        } catch (ImapClientException e) {
            LOGGER.error(e.getMessage(), e);
            return null;
        }
    }

    /**
     * Process the received event with arguments.
     * 
     * @param msg InternalLocalMsg
     * @return Object Reference to the processed message.
     */
    public Object processEvent(InternalLocalMsg msg) {
        return null;
    }

    /**
     * Broadcast the received event with arguments.
     * 
     * @param msg InternalLocalMsg.
     */
    public void broadcastEvent(InternalLocalMsg msg) {
        final BaseModule[] localModules = moduleManager.getAllLocalModules();
        String localModuleName = null;
        String thisModuleName = getModuleName();
        // Unlike broadcastEvent(InternalEvent), this assumes getAllLocalModules() never returns
        // null. Throwables are caught, so an Error in one receiver does not stop the loop.
        for (int i = 0; i < localModules.length; i++) {
            localModuleName = localModules[i].getModuleName();

            if (localModuleName == null) {
                final String className = localModules[i].getClass().getName();
                LOGGER.warn(className + "'s module name is null, can't process the InternalLocalMsg.");
            } else {
                if (!localModuleName.equals(thisModuleName)) {
                    try {
                        try {
                            localModules[i].processEvent(msg);
                        } catch (Throwable t) {
                            throw new ImapClientException(t);
                        }
                    } catch (ImapClientException ex) {
                        LOGGER.error(ex.getMessage(), ex);
                    }
                }
            }
        }
    }

    /**
     * Post initialize a module.
     */
    protected void postSequencedInit() {
        LOGGER.trace("Post Initialize module " + getModuleName());
    }

    /**
     * Inits application after all modules are loaded. Nothing is done.
     */
    protected void lowPriorityInitAfterLoaded() {
        //NOOP
    }

    /**
     * Processing after the system loading is finished. Nothing is done.
     */
    protected void postSystemLoadingFinished() {
        //NOOP
    }
    
    /**
     * Gets the name of this module.
     * 
     * @return The name of this module.
     */
    public String getModuleName() {
        // The name is cached after the first non-null lookup. Until the manager knows this
        // instance, the lookup is repeated and null is returned.
        if(null == baseModuleName) {
            ModuleInformation minfo = moduleManager.getModuleInformation(this);
            if(null != minfo) {
                baseModuleName = minfo.getModuleName();
            }
        }
        return baseModuleName;
    }
    
    /**
     * Gets the reference of the local module instance.
     * 
     * @param moduleName
     *            the moduleId.
     * @return the reference of the local module instance.
     */
    public BaseModule getLocalModule(String moduleName) {
        return moduleManager.getLocalModule(moduleName);
    }

    /**
     * Gets the reference of the local module instance.
     * 
     * @param moduleName
     *            the moduleId.
     * @param isAutoLoad
     *            is auto loading.
     * @return the reference of the local module instance.
     */
    public BaseModule getLocalModule(String moduleName, boolean isAutoLoad) {
        return moduleManager.getLocalModule(moduleName, isAutoLoad);
    }

    /**
     * Gets the ORB used by this module.
     * 
     * @return the ORB.
     */
    public ORB getOrb() {
        return orb;
    }

    /**
     * Sets the ORB used by this module.
     * 
     * @param orbInstance
     *            ORB instance.
     */
    public void setOrb(ORB orbInstance) {
        orb = orbInstance;
    }

    /**
     * Sets the moduleId of this module.
     * 
     * @param moduleId
     *            The name of this module.
     */
    protected void setModuleName(String moduleId) {
        baseModuleName = moduleId;
    }
}
