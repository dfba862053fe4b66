package com.beldatra.iview.framework.modulemanagement;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.corbahelpers.EventPayload;
import com.beldatra.iview.corbahelpers.InternalEvent;
import com.beldatra.iview.corbahelpers.ModuleInterface;
import com.beldatra.iview.corbahelpers.ModuleInterfaceOperations;
import com.beldatra.iview.corbahelpers.ModuleInterfacePackage.CrossInvokeException;
import com.beldatra.iview.corbahelpers.RemoteReferenceStoreInterfaceHelper;
import com.beldatra.iview.corbahelpers.RemoteReferenceStoreInterfaceOperations;
import com.beldatra.iview.corbahelpers.RemoteReferenceStoreInterfacePOATie;
import com.beldatra.iview.framework.IProgressDialog;
import com.beldatra.iview.framework.IProgressPanel;
import com.beldatra.iview.framework.Main;
import com.beldatra.iview.framework.ProgressPanel;
import com.beldatra.iview.framework.applicationmanagement.Application;
import com.beldatra.iview.framework.applicationmanagement.ApplicationData;
import com.beldatra.iview.framework.applicationmanagement.ApplicationLauncher;
import com.beldatra.iview.framework.applicationmanagement.ApplicationManager;
import com.beldatra.iview.framework.applicationmanagement.ApplicationUtilities;
import com.beldatra.iview.framework.applicationmanagement.gui.FloatingAppPanel;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.menumanagement.MenuManager;
import com.beldatra.iview.framework.pluginmanagement.Plugin;
import com.beldatra.iview.framework.pluginmanagement.PluginManager;
import com.beldatra.iview.framework.toolbarmanagement.ToolbarManager;
import com.beldatra.iview.framework.util.AnyConverter;
import com.beldatra.iview.framework.util.BackGroundLauncherTask;
import com.beldatra.iview.framework.util.BackGroundThread;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.framework.util.groupexec.GroupMember;
import com.beldatra.iview.framework.util.groupexec.GroupMemberExecuter;
import com.beldatra.iview.templates.dialog.DetailMessageDlg;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.OptionPane;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.lang.reflect.Array;
import java.nio.charset.Charset;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.omg.CORBA.Any;
import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.CORBA.ORB;
import org.omg.CORBA.Policy;
import org.omg.CORBA.TRANSIENT;
import org.omg.PortableServer.LifespanPolicyValue;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;
import org.omg.PortableServer.POAManager;

/**
 * Module Manager class.
 */
public class ModuleManager implements IModuleManagerInterface {

    /**
     * Unregister from local cache.
     */
    public static final int UNREGISTER_LOCAL = 1;

    /**
     * Unregister from remote cache.
     */
    public static final int UNREGISTER_REMOTE = 2;

    /**
     * Unregister from both the caches.
     */
    public static final int UNREGISTER_ALL_REFERENCE = 3;

    /**
     * Welcome page module name.
     */
    public static final String WELCOMEPAGE_MODULE = "WelcomePage";

    /**
     * Initial module size. It is same as the number modules to be loaded
     */
    public static final int INITIAL_MODULE_SIZE = 5;

    /**
     * Default module size.
     */
    public static final int DEFAULT_MODULE_SIZE = 10;

    /**
     * Default table size.
     */
    public static final int DEFAULT_TABLE_SIZE = 11;

    /**
     * Default map size.
     */
    public static final int DEFAULT_MAP_SIZE = 16;

    /**
     * Default String buffer size.
     */
    public static final int DEFAULT_STRINGBUFFER_SIZE = 16;

    /**
     * Flag to decide to call callback or not.
     */
    public static boolean callBackFlag = true;

    /**
     * Remote store registration id.
     */
    protected static final String REMOTE_STORE_REGISTRATION_ID =
            "ModuleManagerRemoteReference";

    /**
     * Failed map for application loading.
     */
    private static Map<String, Boolean> appFailedMap = new ConcurrentHashMap<String, Boolean>(
            DEFAULT_MAP_SIZE);

    /**
     * Get the failed map for application loading.
     * 
     * @return failed map for application loading
     */
    public static Map<String, Boolean> getAppFailedMap() {
        return appFailedMap;
    }

    /** resource bundle Res. */
    static ResourceBundle res = ResourceMng.getInstance()
            .getResourceBundleFromPropertyFile(
                    "mainfrm/iview/framework/modulemanagement/Res");

    /**
     * whether load the process dialog.
     */
    private static boolean bLoadProgressDialog = true;

    /**
     * Indicates none java module key.
     */
    private static final int PROCESS_KEY_NONE_JAVA = 0xFFFF;

    /**
     * Logger.
     */
    private static final IviewLoggerProxy LOGGER =
            IviewLoggerProxy.getLogger(ModuleManager.class, "IVIEW");

    /**
     * The Thread sleep time.
     */
    private static final int THREAD_SLEEP_TIME = 100;

    /**
     * The Thread which load after load class.
     */
    private static AfterLoadThread afterLoadThread = null;

    /**
     * Initialize Callback. An identifier to denote callback flow.
     */
    private static final int INIT_CALLBACK = 0;

    /**
     * Init Post callback. An identifier to denote callback flow.
     */
    private static final int POST_SEQ_INIT_CALLBACK = 1;

    /**
     * Post Finish Callback. An identifier to denote callback flow.
     */
    private static final int POST_SEQ_FINISH_CALLBACK = 2;

    /**
     * App Intialize Callback. An identifier to denote callback flow.
     */
    private static final int APP_INIT_CALLBACK = 3;

    /**
     * App Post Init. An identifier to denote callback flow.
     */
    private static final int APP_POST_SEQ_INIT_CALLBACK = 4;

    /**
     * App Post Finish. An identifier to denote callback flow.
     */
    private static final int APP_POST_SEQ_FINISH_CALLBACK = 5;

    /**
     * App Init for Background group.
     */
    private static final int BCK_GRND_APP_INIT_CALLBACK = 6;

    /**
     * Traditional style.
     */
    private static final int TRADITIONAL_STYLE = 1;

    /**
     * App style.
     */
    private static final int APP_STYLE = 2;

    /**
     * boolean printMsgOutput.
     */
    public boolean isPrintMsgOutput = false;

    /**
     * Local reference.
     */
    protected ILocalReferenceStoreInterface localStore = null;

    /**
     * Loaded local client module store.
     */
    protected ModuleInfoVector localClientModuleList =
            new ModuleInfoVector();

    /** A remote reference. */
    protected RemoteReferenceStoreInterfaceOperations remoteStore = null;

    /**
     * RootPOA.
     */
    protected POA rootPOA = null;

    /**
     * ORB instance.
     */
    protected ORB orb = null;

    /**
     * Terminal id.
     */
    protected String terminalId = null;

    /**
     * instance id.
     */
    protected String instanceId = null;

    /**
     * Remote store parent.
     */
    protected boolean isRemoteStoreParent = false;

    /**
     * Storing local modules in iview application.
     */
    Vector iviewLocalModules = new Vector();

    /**
     * PrintMessageThread instance.
     */
    PrintMessageThread printMsgThread = null;

    /**
     * Array of base modules.
     */
    private BaseModule[] baseModules = null;

    private LoadGroupModuleThread[] ts = null;

    /** The not load modules list. */
    private ArrayList<String> notLoadModules = new ArrayList<String>(
            INITIAL_MODULE_SIZE);

    /**
     * Executor List.
     */
    private List<GroupMemberExecuter> executorList = new ArrayList<GroupMemberExecuter>(
            INITIAL_MODULE_SIZE);

    /** Failed modules like syntax or logic errors in plugins. */
    private ArrayList<String> failedModules = new ArrayList<String>(
            INITIAL_MODULE_SIZE);

    /**
     * Whether the system is loaded in fast login mode.
     */
    private boolean isFastLogin = false;

    /**
     * Flag to decide whether to continue the module loading or not.
     */
    private boolean stopLoadingFlag = false;

    /**
     * Plugin info for current active app or whole system.
     */
    private Map<String, Plugin> pluginMap = null;

    private ThreadPoolExecutor threadPoolexecutor = null;

    private ThreadPoolExecutor singleThreadPoolExecutor = null;

    /**
     * Default Constructor.
     */
    public ModuleManager() {
        this(true, null, null, null, null);
    }

    /**
     * ModuleManager constructor.
     * 
     * @param autoActivate
     *            autoActivate (true/false)
     * @param poa
     *            POA
     * @param orbRef
     *            ORB
     * @param terminalIdValue
     *            terminal Id
     * @param instanceIdValue
     *            instance Id
     */
    public ModuleManager(boolean autoActivate, final POA poa,
            final ORB orbRef, final String terminalIdValue,
            final String instanceIdValue) {
        this.rootPOA = poa;
        this.orb = orbRef;
        this.terminalId = terminalIdValue;
        this.instanceId = instanceIdValue;
        checkPrintMsgProperty();
        localStore = new LocalReferenceStore();
    }

    /**
     * Set system loading status.
     * 
     * @param isFastOrTypical
     *            isFastOrTypical
     */
    public void setSystemLoading(final boolean isFastOrTypical) {
        this.isFastLogin = isFastOrTypical;
    }

    /**
     * get isFastLogin flag.
     * 
     * @return isFastLogin
     * 
     */
    public boolean getIsFastLogin() {
        return isFastLogin;
    }

    /**
     * Sets the local store.
     * 
     * @param local
     *            local store instance.
     */
    public void setLocalStore(final ILocalReferenceStoreInterface local) {
        this.localStore = local;
    }

    /**
     * Sets the remote store.
     * 
     * @param remote
     *            remote reference store instance.
     */
    public void setRemoteStore(final RemoteReferenceStoreInterfaceOperations remote) {
        this.remoteStore = remote;
    }

    /**
     * Registers the remote reference with the remote reference cache.
     * 
     * @param moduleId
     *            moduleId
     * @param mi
     *            ModuleInterface
     * @throws ModuleManagementException
     *             the module management exception
     */
    public void register(final String moduleId, final ModuleInterface mi)
            throws ModuleManagementException {
        if (remoteStore == null || moduleId == null) {
            throw new ModuleManagementException(
                    "Failed to register the remote module with Id = " + moduleId
                            + " since the Remote Reference store does not exist");
        }
        if (!remoteStore.register(moduleId, mi)) {
            throw new ModuleManagementException(
                    "Failed to register the remote module with Id = " + moduleId
                            + " since the Module Id is already used");
        }
    }

    /**
     * Registers the module reference with the local cache. Also broadcasts an
     * internal event to the module.
     * 
     * @param moduleId
     *            moduleId
     * @param mi
     *            BaseModule Interface
     * @throws ModuleManagementException
     *             the module management exception
     */
    public void register(final String moduleId, final BaseModule mi)
            throws ModuleManagementException {

        if (mi == null) {
            LOGGER.error("module is null,so it will not register");
            return;
        }

        mi.setModuleName(moduleId);
        localStore.register(moduleId, mi);

        // Notify the module through an internal event with an empty payload
        InternalEvent event = new InternalEvent();
        EventPayload payload = new EventPayload();
        payload.properties = new String[0];
        payload.values = new String[0];
        event.eventId = 10;
        event.payload = payload;
        mi.broadcastEvent(event);
    }

    /**
     * Return the reference to the module with given name. It first queries for
     * local reference. If the local reference does not exist, it will
     * Auto-Load the Module , if the autoLoad flag is set to true. if none
     * exists, remote reference will be provided, if some remote node exposes
     * it.
     * 
     * @param moduleId
     *            Module Name
     * @param className
     *            Class name to use narrow operation
     * @param isAutoLoad
     *            the is auto load
     * @return ModuleInterfaceOperations the reference to the module
     * @throws ModuleManagementException
     *             the module management exception
     */
    public ModuleInterfaceOperations getReference(final String moduleId,
            final String className, final boolean isAutoLoad)
            throws ModuleManagementException {

        ModuleInterfaceOperations reference = null;
        if (null != moduleId) {
            reference = localStore.getLocalReference(moduleId);
            if (reference == null && isAutoLoad == true) {
                reference = getUnloadModule(moduleId);
            }

            if (reference == null) {
                reference = getRemoteReference(moduleId, className);
            }
        } else {
            LOGGER.debug("Module id is null");
        }

        if (reference == null) {
            throw new ModuleManagementException(
                    "Failed to get the remote module with Id = " + moduleId);
        }
        return reference;
    }

    /**
     * Return the reference to the module with given name. It first queries for
     * local reference. if none exists, remote reference will be provided, if
     * some remote node exposes it.
     * 
     * @param moduleId
     *            Id of the module
     * @param className
     *            Class name for performing narrow operation
     * @return ModuleInterfaceOperations The Remote Reference
     * @throws ModuleManagementException
     *             the module management exception
     */
    public ModuleInterfaceOperations getReference(final String moduleId,
            final String className) throws ModuleManagementException {
        return getReference(moduleId, className, true);
    }

    /**
     * Removes the reference of module in both local and remote cache.
     * 
     * @param moduleId
     *            id of the module
     * @param mode
     *            Mode of the unregister. It can be UNREGISTER_LOCAL or
     *            UNREGISTER_REMOTE or UNREGISTER_ALL_REFERENCE
     * @return the success flag of unregister operation.
     */
    public boolean unregister(final String moduleId, final int mode) {
        boolean retVal = true;
        boolean isReturnValueChanged = false;
        // Remove from local cache
        if (mode == UNREGISTER_LOCAL || mode == UNREGISTER_ALL_REFERENCE) {
            retVal = localStore.unregister(moduleId);
            localClientModuleList.removeElement(moduleId);
            isReturnValueChanged = true;
        }

        // Remove from remote cache
        if (mode == UNREGISTER_REMOTE || mode == UNREGISTER_ALL_REFERENCE) {
            if (remoteStore != null) {
                if (null != moduleId) {
                    retVal &= remoteStore.unregister(moduleId);
                    isReturnValueChanged = true;
                } else {
                    LOGGER.debug("moduleid is null");
                }
            }
            if (!isReturnValueChanged) {
                retVal = false;
            }
        }

        // If the mode values given are not among the above..return false
        if ((mode < UNREGISTER_LOCAL) || (mode > UNREGISTER_ALL_REFERENCE)) {
            retVal = false;
        }

        return retVal;
    }

    /**
     * 
     * Return the reference to the module with given name. It first queries for
     * local reference. If the local reference does not exist, it will
     * Auto-Load the Module , if the autoLoad flag is set to true.
     * 
     * @param moduleId
     *            Id Module Id.
     * @param isAutoLoad
     *            the is auto load
     * @return the reference of local module.
     * @throws ModuleManagementException
     *             the module management exception
     */
    public BaseModule getLocalReference(final String moduleId,
            final boolean isAutoLoad) throws ModuleManagementException {
        BaseModule baseModuleReference = null;
        if (null != moduleId) {
            baseModuleReference = localStore.getLocalReference(moduleId);
            if (baseModuleReference == null && isAutoLoad == true) {
                LOGGER.debug(moduleId + " is not loaded module.");
                if (FrameworkCommandProcessor.getInstance().isLoggingOut()) {
                    Thread.dumpStack();
                }
                baseModuleReference = getUnloadModule(moduleId);
            }
        } else {
            LOGGER.debug("Module id is null");
        }

        if (baseModuleReference == null) {
            throw new ModuleManagementException(
                    "Failed to get the local module with Id = " + moduleId);
        }
        return baseModuleReference;
    }

    /**
     * 
     * Return the reference to the module with given name. It first queries for
     * local reference. If the local reference does not exist, it will
     * Auto-Load the Module.
     * 
     * @param moduleId
     *            Id Module Id.
     * @return the reference of local module.
     * @throws ModuleManagementException
     *             the module management exception
     */
    public BaseModule getLocalReference(final String moduleId)
            throws ModuleManagementException {
        return getLocalReference(moduleId, true);
    }

    /**
     * Gets the remote reference of the module with id moduleId.
     * 
     * @param moduleId
     *            unique ID of the module
     * @param className
     *            packagename
     * @return the remote reference of the module
     * @throws ModuleManagementException
     *             the module management exception
     */
    public ModuleInterfaceOperations getRemoteReference(
            final String moduleId, final String className)
            throws ModuleManagementException {
        ModuleInterface mi = null;
        if (remoteStore != null) {
            if (moduleId == null) {
                LOGGER.debug("Module id is null");
                throw new ModuleManagementException(
                        "Failed to get remote module as moduleId is null");
            }

            ModuleInterface remoteReference = remoteStore
                    .getRemoteReference(moduleId);

            if (remoteReference == null) {
                throw new ModuleManagementException(
                        "Failed to get  remote module with Id = " + moduleId);
            }

            if (!"com.beldatra.iview.corbahelpers.ModuleInterfaceHelper".equals(className)) {
                remoteReference = (ModuleInterface) FrameworkUtilities
                        .invokeNarrow(className, remoteReference);
            }

            mi = remoteReference;
        }
        return mi;
    }

    /**
     * Loads Modules dependent on their group numbers. It may kickoff local
     * thread or call outside JVM based on the group number. It loads modules
     * with dependant sequence into its module list.
     * 
     * @param moduleListHolder
     *            the module list interface
     * @param ipAddress
     *            the ip address
     * @param portNo
     *            the port no
     */
    public void loadModules(IModuleListInterface moduleListHolder,
            final String ipAddress, final String portNo) {
        this.loadModules(moduleListHolder, ipAddress, portNo, true);
    }

    /**
     * Loads dynamic modules into the already running system.
     * 
     * @param moduleListHolder
     *            the module list interface
     * @param ipAddress
     *            the ip address
     * @param portNo
     *            the port no
     */
    public void loadDynamicModules(final IModuleListInterface moduleListHolder,
            final String ipAddress, final String portNo) {

        if (FrameworkCommandProcessor.getInstance().getUserLoadStyle() == FrameworkCommandProcessor.LoadStyle.application) {
            String appId = ApplicationUtilities.getCurrentLaunchAppId();
            if (appId == null) {
                appId = ApplicationManager.getInstance().getActiveAppId();

                if (null == appId) {
                    return;
                }
            }
            loadModulesApp(moduleListHolder, ipAddress, portNo, false,
                    appId, false);
        } else {
            loadModules(moduleListHolder, ipAddress, portNo, false);
        }
    }

    /**
     * Private load modules.
     * 
     * @param moduleListHolder
     *            the module list interface
     * @param ipAddress
     *            the ip address
     * @param portNo
     *            the port no
     * @param flg
     *            the flg
     */
    private void loadModules(final IModuleListInterface moduleListHolder,
            final String ipAddress, final String portNo, final boolean flg) {
        if (moduleListHolder != null) {
            Vector moduleList = moduleListHolder.getModuleList();
            Hashtable moduleGroup = groupModuleInToProcess(moduleList);
            saveModuleInfo(moduleList);

            // Process the local module
            Vector localModuleList = (Vector) moduleGroup.get(0);
            if (localModuleList == null) {
                localModuleList = new Vector(1);
            }
            nonOperationalModules = new ArrayList<String>(INITIAL_MODULE_SIZE);
            filterModulesByState(localModuleList);

            loadModulesOnDependency(localModuleList, flg);

            // processing non java module
            Vector nonJavaModuleList = (Vector) moduleGroup.get(PROCESS_KEY_NONE_JAVA);

            loadNonJavaModules(ipAddress, portNo, nonJavaModuleList);
            // Process the remote modules
            loadRemoteModules(moduleGroup, localModuleList, nonJavaModuleList);
        } else {
            LOGGER.error("Got a null list in the call to load modules ");
        }
    }

    private String getSpecificLoadingState() {
        return CommonUtil.getSystemProperty("SpecificLoadingState");
    }

    /** The non operational modules. */
    private ArrayList<String> nonOperationalModules = null;

    /**
     * filter modules by loading state.
     * 
     * @param localModuleList
     *            the local module list
     */
    private void filterModulesByState(final Vector<String> localModuleList) {
        String loadingState = getSpecificLoadingState();
        LOGGER.debug("Begin filterModulesByState, Specific Loading State= "
                + loadingState);
        if (null == loadingState) {
            return;
        }
        ModuleInformation info = null;
        for (String moduleName : localModuleList) {
            info = moduleInfoTable.get(moduleName);
            if (null != info) {
                if (!isInState(info.getStates())) {
                    if(info.isOperational()) {
                        if (false == notLoadModules.contains(moduleName)) {
                            notLoadModules.add(moduleName);
                        }
                    }else {
                        if(!nonOperationalModules.contains(moduleName)) {
                            nonOperationalModules.add(moduleName);
                        }
                    }
                }
            }
        }
        LOGGER.debug("End filterModulesByState");
    }

    /**
     * is in state.
     * 
     * @param states
     *            the states
     * 
     * @return true, if is in state
     */
    private boolean isInState(int[] states) {

        String loadingState = CommonUtil
                .getSystemProperty("SpecificLoadingState");
        if (null == states) {
            return false;
        }

        for (int state : states) {
            if (("" + state).equals(loadingState)) {
                return true;
            }
        }

        return false;
    }

    public ArrayList<String> getNonOperationalModules() {
        return nonOperationalModules;
    }

    /**
     * Load remote modules.
     * 
     * @param moduleGroup
     *            the module group
     * @param localModuleList
     *            the local module list
     * @param nonJavaModuleList
     *            the non java module list
     */
    private void loadRemoteModules(final Hashtable moduleGroup,
            final Vector localModuleList, final Vector nonJavaModuleList) {
        LOGGER.debug("Begin loadRemoteModules()");
        Vector remoteModuleList = null;
        StringBuffer commandLine = new StringBuffer("");

        for (Enumeration enumeration = moduleGroup.elements(); enumeration.hasMoreElements();) {
            commandLine.setLength(0);
            commandLine.append("java");
            commandLine.append(" -cp ").append(CommonUtil.getSystemProperty("java.class.path"));
            commandLine.append(" -Dorg.omg.CORBA.ORBClass=com.sun.corba.ee.impl.orb.ORBImpl");
            commandLine.append(" -Dorg.omg.CORBA.ORBSingletonClass=com.sun.corba.ee.impl.orb.ORBSingleton");
            commandLine.append(" -Dorg.glassfish.gmbal.no.multipleUpperBoundsException=true");
            // the modules' POAs are persistent, which needs a server id and port
            commandLine.append(" -Dorg.omg.CORBA.ORBServerId=1");
            commandLine.append(" -Dcom.sun.corba.ee.POA.ORBPersistentServerPort=0");
            commandLine.append(" com.beldatra.iview.framework.util.RemoteModuleLauncher ");
            commandLine.append("-terminalid");
            commandLine.append(" ");
            commandLine.append(terminalId);
            commandLine.append(" ");
            commandLine.append("-instanceid");
            commandLine.append(" ");
            commandLine.append(instanceId);

            remoteModuleList = (Vector) enumeration.nextElement();

            // Continue if it is a local module or none Java Module
            if ((remoteModuleList == localModuleList)
                    || (remoteModuleList == nonJavaModuleList)) {
                continue;
            }

            int count = remoteModuleList.size();
            if (count > 0) {
                commandLine.append(" ");
                commandLine.append("-modulelist");
            }
            for (int i = 0; i < count; i++) {
                commandLine.append(" ");
                // the launcher loads each module by its class name
                commandLine.append(moduleInfoTable.get(remoteModuleList.elementAt(i)).getClassName());
            }
            // the child finds the remote reference store through this ORB's name service
            commandLine.append(" -ORBInitRef NameService=");
            commandLine.append(orb.object_to_string(FrameworkUtilities.getNamingServiceReference(orb)));
            LOGGER.debug("Command to load Remote module: "
                    + commandLine);
            FrameworkUtilities.startProcess(commandLine.toString());
        }
        LOGGER.debug("End loadRemoteModules()");
    }

    /**
     * Load non java modules.
     * 
     * @param ipAddress
     *            the ip address
     * @param portNo
     *            the port no
     * @param nonJavaModuleList
     *            the non java module list
     */
    private void loadNonJavaModules(final String ipAddress,
            final String portNo, final Vector nonJavaModuleList) {
        LOGGER.debug("Begin loadNonJavaModules()");
        int count = 0;
        if (nonJavaModuleList != null) {
            count = nonJavaModuleList.size();
            String[] param = new String[6];

            for (int i = 0; i < count; i++) {
                param[0] = (String) nonJavaModuleList.elementAt(i);
                param[1] = REMOTE_STORE_REGISTRATION_ID;
                param[2] = terminalId;
                param[3] = instanceId;
                param[4] = ipAddress;
                param[5] = portNo;
                FrameworkUtilities.startProcess(param);
            }
        }
        LOGGER.debug("End loadNonJavaModules()");
    }

    /**
     * set not load modules.
     * 
     * @param list
     *            the list interface
     */
    public void setNotLoadModules(final ArrayList list) {
        if (null != list) {
            int length = list.size();
            if (LOGGER.isDebugEnabled()) {
                for (int i = 0; i < length; i++) {
                    LOGGER.debug("Security Module set not load module:"
                            + list.get(i));
                }
            }
            this.notLoadModules = list;
        }
    }

    /**
     * getNotLoadModules.
     * 
     * @return the not load modules
     */
    public ArrayList<String> getNotLoadModules() {
        return notLoadModules;
    }

    /**
     * Gets the failed modules .
     * 
     * @return the failed modules
     */
    public ArrayList<String> getFailedModules() {
        return failedModules;
    }

    /**
     * is not load modules.
     * 
     * @param moduleName
     *            the module name
     * 
     * @return true, if is not load modules
     */
    private boolean isNotLoadModules(final String moduleName) {
        return notLoadModules.contains(moduleName);
    }

    /**
     * is Load Failed modules.
     * 
     * @param moduleName
     *            the module name
     * @return true, if is Failed modules
     */
    private boolean isLoadFailedModules(final String moduleName) {
        return failedModules.contains(moduleName);
    }

    /**
     * filter not load modules.
     * 
     * @param list
     *            the list
     * 
     * @return the vector
     */
    private Vector<String> filterNotLoadModules(final Vector<String> list) {
        Vector<String> allModuleList = list;
        String moduleName = null;
        ModuleInformation mInfo = null;
        // process the must load modules
        String specificLoadingState = getSpecificLoadingState();
        Vector<String> tempList = new Vector<String>(allModuleList);
        int moduleSize = tempList.size();
        for (int i = 0; i < moduleSize; i++) {
            moduleName = tempList.elementAt(i);
            mInfo = moduleInfoTable.get(moduleName);
            if (mInfo.isMustLoad()) {
                if (isNotLoadModules(mInfo.getModuleName())) {
                    if ((null != specificLoadingState && (mInfo.getStates() == null || mInfo
                            .getStates().length == 0))) {
                        LOGGER.debug("ModuleManager-filterNotLoadModules,this must load module need not load when ES mode:"
                                + mInfo.getModuleName());
                        allModuleList.remove(moduleName);
                        moduleInfoTable.remove(mInfo.getModuleName());
                        continue;
                    }
                    LOGGER.debug("ModuleManager-filterNotLoadModules,this must load module is set not loading by security module:"
                            + mInfo.getModuleName());
                    String err = res.getString("Must_Load_Module_Not_Load")
                            + mInfo.getModuleLabel();

                    if (!FrameworkCommandProcessor.getInstance().isLoggingOut()) {
                        crashSystem(err);
                    }
                }
            }
        }

        // remove the not load module from the load module list
        tempList = new Vector<String>(allModuleList);
        moduleSize = tempList.size();
        for (int i = 0; i < moduleSize; i++) {
            moduleName = tempList.get(i);
            mInfo = moduleInfoTable.get(moduleName);
            if (isNotLoadModules(mInfo.getModuleName())) {

                LOGGER.debug("ModuleManager-filterNotLoadModules, this module will not be loaded for not load module:"
                        + moduleName);
                allModuleList.remove(moduleName);
                moduleInfoTable.remove(mInfo.getModuleName());
            }
        }

        // remove the modules which depended on the not load modules
        tempList = new Vector<String>(allModuleList);
        moduleSize = tempList.size();
        Vector<String> dependModules = null;
        int dependantModuleSize = 0;
        String depndModuleName = null;
        for (int i = 0; i < moduleSize; i++) {
            moduleName = tempList.get(i);
            mInfo = moduleInfoTable.get(moduleName);
            dependModules = mInfo.getRequiredDependModules();
            if (null == dependModules) {
                dependModules = new Vector<String>(1);
            }
            dependantModuleSize = dependModules.size();
            for (int j = 0; j < dependantModuleSize; j++) {
                depndModuleName = dependModules.get(j);
                if (!moduleInfoTable.containsKey(depndModuleName)) {
                    LOGGER.debug("ModuleManager-filterNotLoadModules,this module will not be loaded for its depended module ["
                            + depndModuleName
                            + "] will not be loaded. This module is:"
                            + moduleName);
                    notLoadModules.add(moduleName);
                    if (!mInfo.isMustLoad()) {
                        allModuleList.remove(moduleName);
                        moduleInfoTable.remove(mInfo.getModuleName());
                    }
                }
            }
        }
        return allModuleList;
    }

    private Vector<String> filterNotLoadAppModules(final Vector<String> list,
            final String appId, boolean isSecondaryLoad) {
        Vector<String> allModuleList = list;
        String moduleName = null;
        ModuleInformation mInfo = null;
        // process the must load modules
        int moduleSize = allModuleList.size();
        for (int i = 0; i < moduleSize; i++) {
            moduleName = allModuleList.elementAt(i);

            mInfo = moduleInfoTable.get(moduleName);
            if (mInfo != null) {
                if (mInfo.isMustLoad()) {
                    if (isNotLoadModules(mInfo.getModuleName())) {
                        LOGGER.debug("ModuleManager-filterNotLoadModules,this must load module is set not loading by security module:"
                                + mInfo.getModuleName());
                        String err = res
                                .getString("App_Must_Load_Module_Not_Load")
                                + mInfo.getModuleLabel();

                        if (!FrameworkCommandProcessor.getInstance()
                                .isLoggingOut()) {
                            // clear related security information
                            moduleInfoTable.remove(moduleName);
                            String className = mInfo.getClassName();
                            if (pluginMap.containsKey(className)) {
                                pluginMap.remove(className);
                            } else {
                                ModuleList.removeModuleClassName(mInfo
                                        .getClassName());
                            }

                            if (!isSecondaryLoad) {
                                crashAppSystem(appId, err);
                            }
                        }
                    }
                }
            }
        }
        // remove the not load module from the load module list
        Vector<String> tempList = new Vector<String>(allModuleList);
        moduleSize = tempList.size();
        for (int i = 0; i < moduleSize; i++) {
            moduleName = tempList.get(i);
            mInfo = moduleInfoTable.get(moduleName);
            if (mInfo != null) {
                if (isNotLoadModules(mInfo.getModuleName())) {
                    LOGGER.debug("ModuleManager-filterNotLoadModules, this module will not be loaded for not load module:"
                            + moduleName);
                    allModuleList.remove(moduleName);
                    // clear related security information
                    String className = mInfo.getClassName();
                    if (pluginMap.containsKey(className)) {
                        pluginMap.remove(className);
                    } else {
                        ModuleList.removeModuleClassName(mInfo.getClassName());
                    }

                    moduleInfoTable.remove(mInfo.getModuleName());
                }
            }
        }
        // remove the modules which depended on the not load modules
        tempList = new Vector<String>(allModuleList);
        moduleSize = tempList.size();
        Vector<String> dependModules = null;
        int dependantModuleSize = 0;
        String dependModuleName = null;
        for (int i = 0; i < moduleSize; i++) {
            moduleName = tempList.get(i);
            mInfo = moduleInfoTable.get(moduleName);
            if(mInfo!=null) {
                dependModules = mInfo.getRequiredDependModules();
                if (null == dependModules) {
                    dependModules = new Vector<String>(1);
                }
                dependantModuleSize = dependModules.size();
                for (int j = 0; j < dependantModuleSize; j++) {
                    dependModuleName = dependModules.get(j);
                    if (!moduleInfoTable.containsKey(dependModuleName)) {
                        LOGGER.debug("ModuleManager-filterNotLoadModules,this module will not be loaded for its depended module ["
                                + dependModuleName
                                + "] will not be loaded. This module is:"
                                + moduleName);
                        notLoadModules.add(moduleName);
                        if (!mInfo.isMustLoad()) {
                            allModuleList.remove(moduleName);
                            // clear related security information
                            String className = mInfo.getClassName();
                            if (pluginMap.containsKey(className)) {
                                pluginMap.remove(className);
                            } else {
                                ModuleList.removeModuleClassName(mInfo
                                        .getClassName());
                            }

                            moduleInfoTable.remove(mInfo.getModuleName());
                        }
                    }
                }
            }
        }
        return allModuleList;
    }

    /**
     * Clear the not load module list.
     */
    public void clearNoLoadModule() {
        notLoadModules.clear();
    }

    /**
     * Clear Failed Modules.
     */
    public void clearFailedModules() {
        failedModules.clear();
    }

    /**
     * Kill the thread for remote and local modules.
     */
    public void killLoadModuleThreads() {
        // The exit flag and stopLoadingFlag are set before the null check, so loops that test
        // stopLoadingFlag stop even when no group threads were ever created.
        FrameworkCommandProcessor.getInstance().setExitWhileLoading(true);
        stopLoadingFlag = true;
        if (null == ts) {
            return;
        }
        // Threads are stopped from the last one back; each gets a stop request and then an
        // interrupt, and dead or null slots are skipped.
        for (int i = ts.length - 1; i >= 0; i--) {
            if ((ts[i] != null) && (ts[i].isAlive() == true)) {
                ts[i].setRequestStop();
                CommonUtil.interruptThread(ts[i]);
            }
        }

    }

    /**
     * Reinitializes the loaded local modules for a silent fast login, without
     * updating the progress bar.
     * 
     * @param flag
     *            the flag
     */
    @SuppressWarnings("deprecation")
    private void showSilentAppFastLoadingProgress(final boolean flag) {

        if (flag == true) {

            BaseModule[] modules = getAllLocalModules();
            int moduleCount = modules.length;
            for (int j = 0; j < moduleCount && !stopLoadingFlag; j++) {

                modules[j].setOrb(orb);

                LOGGER.debug("Begin reinitialize : "
                        + modules[j].getModuleName());

                modules[j].reinitialize();

                LOGGER.debug(modules[j].getModuleName() + " is reinitialized.");
            }
        }

    }

    /**
     * Show the initial progress loading bar for fast login.
     * 
     * @param flag
     *            the flag
     */
    @SuppressWarnings("deprecation")
    private void showFastLoadingProgress(final boolean flag) {

        if (flag == true) {

            BaseModule[] modules = getAllLocalModules();
            int moduleCount = modules.length;
            for (int i = 0; i < moduleCount && !stopLoadingFlag; i++) {

                modules[i].setOrb(orb);

                LOGGER.debug("Begin reinitialize : "
                        + modules[i].getModuleName());

                modules[i].reinitialize();

                LOGGER.debug(modules[i].getModuleName() + " is reinitialized.");
                incrementProgressBarUnits(false, 1);

            }
        }

        if (!stopLoadingFlag) {
            incrementProgressBarUnits(true, 1);
            try {
                CommonUtil.sleepThread(THREAD_SLEEP_TIME);
            } catch (InterruptedException ex) {
                LOGGER.error("exception occured");
                LOGGER.error(ex.getMessage(), ex);
            }

            FrameworkCommandProcessor instance = FrameworkCommandProcessor
                    .getInstance();
            if (instance.getProgressDialog(true) != null) {
                IProgressDialog progressDialog = instance
                        .getProgressDialog(true);

                if (progressDialog instanceof JDialog) {

                    JDialog dialog = (JDialog) progressDialog;
                    dialog.removeAll();
                    dialog.dispose();
                    FrameworkCommandProcessor.getInstance()
                            .setProgressDialog();
                }
            }
        }
    }

    /** The is loading finished. */
    private boolean isLoadingFinished = false;

    /**
     * Checks if is loading finished.
     * 
     * @return true, if is loading finished
     */
    public boolean isLoadingFinished() {
        return isLoadingFinished;
    }

    /**
     * postSystemFinshed for all loaded modules.
     * 
     * @throws ImapClientException
     *             the imap client exception
     */
    private void doPostPostSystemLoadingFinished() throws ImapClientException {
        try {
            BaseModule[] allMods = getAllLocalModules();
            BaseModule mainModule = null;
            IProgressPanel progressPanel = null;
            boolean isSmoothLoad = ProgressPanel.isSmoothLoadingEnabled();
            int incValue = 1;
            int cleanTime = 0;

            if (isSmoothLoad) {
                IProgressDialog progressDialog = FrameworkCommandProcessor
                        .getInstance().getProgressDialog(true);
                if (null == progressDialog) {
                    LOGGER.error("the progressDialog is null");
                    return;
                }

                progressPanel = progressDialog.getProgressPanel();
                cleanTime = ProgressPanel.getCleanTime();
                if (allMods.length < cleanTime) {
                    // Example: with a clean time of 50 and 10 modules, each module's finish
                    // callback advances the bar by 5; with 60 modules (not fewer than the clean
                    // time) the step stays 1.
                    incValue = cleanTime / allMods.length;
                }
            }

            try {
                if (!Main.instance().isMiniClient()) {
                    mainModule = getLocalReference(WELCOMEPAGE_MODULE, false);
                    if (mainModule != null) {
                        ModuleMngUtil.postSystemFinished(this, mainModule,
                                isSmoothLoad, progressPanel, incValue, true);
                    }
                }
            } catch (ModuleManagementException ex) {
                LOGGER.error(ex.getMessage(), ex);
            }

            if ((null == executorList) || (null == this.threadPoolexecutor)) {
                return;
            }
            createPostSystemFinishedExecutorAndExecute(isSmoothLoad,
                    progressPanel, incValue, POST_SEQ_FINISH_CALLBACK);

        } catch (Exception e) {
            throw new ImapClientException(e);
        }
    }

    /**
     * Creates the post system finished executor and execute.
     * 
     * @param isSmoothLoad
     *            the is smooth load
     * @param progressPanel
     *            the progress panel
     * @param incValue
     *            the inc value
     * @param type
     *            the type
     * @throws ImapClientException
     *             the imap client exception
     */
    private void createPostSystemFinishedExecutorAndExecute(
            boolean isSmoothLoad, IProgressPanel progressPanel, int incValue,
            int type) throws ImapClientException {
        try {
            GroupMemberExecuter postSystemFinshedExecuter = createAndAddExecutor(
                    this.threadPoolexecutor, "");

            Hashtable<String, ModuleInformation> localModuleInfoTable = new Hashtable<String, ModuleInformation>(
                    this.moduleInfoTable);

            // initialize the group members
            HashMap<String, GroupMember> groupMembersMap = createPostSysFinishedGroupMembers(
                    isSmoothLoad, progressPanel, incValue,
                    postSystemFinshedExecuter, type);

            // create the dependence
            ModuleCallbackHandler.createAllModuleDependence(groupMembersMap,
                    localModuleInfoTable);

            // do execute
            postSystemFinshedExecuter.execute();

        } catch (Exception e) {
            throw new ImapClientException(e);
        }
    }

    /**
     * Creates the post sys finished group members.
     * 
     * @param isSmoothLoad
     *            the is smooth load
     * @param progressPanel
     *            the progress panel
     * @param incValue
     *            the inc value
     * @param postSystemFinshedExecuter
     *            the post system finshed executer
     * @param type
     *            the type
     * @return the hash map
     */
    private HashMap<String, GroupMember> createPostSysFinishedGroupMembers(
            boolean isSmoothLoad, IProgressPanel progressPanel, int incValue,
            GroupMemberExecuter postSystemFinshedExecuter, int type) {
        HashMap<String, GroupMember> groupMembersMap = null;
        switch (type) {
        case POST_SEQ_FINISH_CALLBACK:
            groupMembersMap = ModuleCallbackHandler
                    .initPostSystemLoadingFinishedGroupMembers(this,
                            postSystemFinshedExecuter, isSmoothLoad,
                            progressPanel, incValue);
            break;
        default:
            break;
        }

        return groupMembersMap;
    }

    /**
     * Reinitializes the already loaded local modules and advances the
     * progress bar.
     */
    private void reInitializeModules() {
    	boolean checkAppStyleAndBaseModules = false;
        long beginReInitialize = System.currentTimeMillis();
        long beginEachModule = 0;
        long endEachModule = 0;
        IProgressPanel progressPanel = null;
        int preLoadTime = 0;
        int incValue = 0;
        boolean isUnitInc = false;
        boolean isSmoothLoad = ProgressPanel.isSmoothLoadingEnabled();
        BaseModule[] modules = new BaseModule[0];
        checkAppStyleAndBaseModules = (FrameworkCommandProcessor.getInstance().isAppStyle() && null != baseModules);
        if (checkAppStyleAndBaseModules) {
            modules = baseModules;
        } else {
            modules = getAllLocalModules();
        }

        int moduleCount = modules.length;
        if (isSmoothLoad) {
            IProgressDialog progressDlg = FrameworkCommandProcessor
                    .getInstance().getProgressDialog(true);
            if (null == progressDlg) {
                LOGGER.error("the progressDialog is null");
                return;
            }

            progressPanel = progressDlg.getProgressPanel();
            preLoadTime = ProgressPanel.getPreLoadingTime();
            // When there are more modules than preload units, each module advances the bar by one
            // unit; otherwise the preload units are split evenly, e.g. a preload time of 40 over 8
            // modules gives 5 per module.
            if (preLoadTime < moduleCount) {
                isUnitInc = true;
            } else {
                // moduleCount is never zero here: a zero count would make preLoadTime < 0 false
                // only for negative times, so an empty module array with a non-negative preload
                // time divides by zero.
                incValue = preLoadTime / moduleCount;
            }
        }

        for (int i = 0; i < moduleCount; i++) {
            modules[i].setOrb(orb);
            boolean checkProgressPanelAndCmd = false;

            beginEachModule = System.currentTimeMillis();
            modules[i].reinitialize();
            endEachModule = System.currentTimeMillis();
            LOGGER.debug("ReInitialize time for the module: "
                    + modules[i].getModuleName() + " = "
                    + (endEachModule - beginEachModule));

            checkProgressPanelAndCmd = (null != progressPanel && isSmoothLoad && progressPanel
                    .getCurrentValue() < preLoadTime);
            if (checkProgressPanelAndCmd) {
                if (isUnitInc) {
                    this.incrementProgressBarUnits(false, 1);
                } else {
                    this.incrementProgressBarUnits(false, incValue);
                }
            } else {
                this.incrementProgressBarUnits(false, 1);
            }

        }

        boolean isSmoothLoadAndCmdAndProgPanel = (null != progressPanel
                && isSmoothLoad && progressPanel.getCurrentValue() < preLoadTime);
        // Fills the remaining preload units so the bar reaches preLoadTime, e.g. current 37 of 40
        // adds 3.
        if (isSmoothLoadAndCmdAndProgPanel) {
            this.incrementProgressBarUnits(false, preLoadTime
                    - progressPanel.getCurrentValue());
        }

        long endReInitialize = System.currentTimeMillis();
        LOGGER.debug("Total time taken for reInitializeModules() = "
                + (endReInitialize - beginReInitialize));
    }

    /**
     * Reinitializes the iview local modules for an application launch.
     * 
     * @param appId
     *            the app id
     */
    private void reInitializeAppModules(String appId) {
        ApplicationData data = ApplicationLauncher.getAppLauncher().getApplicationData(appId);

        boolean isCommand = data.isLaunchGUI() || data.isCommandConfigured();
        long beginReInitialize = System.currentTimeMillis();
        long beginEachModule = 0;
        long endEachModule = 0;
        Vector<BaseModule> reinitializeModules = new Vector<BaseModule>();

        reinitializeModules.addAll(iviewLocalModules);

        int moduleCount = reinitializeModules.size();
        IProgressPanel progressPanel = null;
        int preLoadTime = 0;
        int incValue = 0;
        boolean isUnitInc = false;

        boolean isSmoothLoad = ProgressPanel.isSmoothLoadingEnabled();

        boolean checkSmoothLoadAndCommand = isSmoothLoad && isCommand;
        if (checkSmoothLoadAndCommand) {
            IProgressDialog progressDialog = FrameworkCommandProcessor
                    .getInstance().getProgressDialog(isCommand);

            if (null == progressDialog) {
                LOGGER.error("the progressDialog is null");
                return;
            }

            progressPanel = progressDialog.getProgressPanel();
            preLoadTime = ProgressPanel.getPreLoadingTime();

            // Same split as reInitializeModules, but with the test reversed; an empty
            // iviewLocalModules with smooth loading reaches the division with a zero count.
            if (moduleCount > preLoadTime) {
                isUnitInc = true;
            } else {
                incValue = preLoadTime / moduleCount;
            }
        }

        for (int i = 0; i < moduleCount; i++) {
            reinitializeModules.get(i).setOrb(orb);
            // These framework managers are kept as they are and are not reinitialized when an
            // application launches; every other iview local module is reinitialized.
            if (!(reinitializeModules.get(i).getModuleName()
                    .equals("RegionTimeSetting")
                    || reinitializeModules.get(i).getModuleName()
                            .equals("RegionDateSetting")
                    || reinitializeModules.get(i).getModuleName()
                            .equals("mainmenumanager")
                    || reinitializeModules.get(i).getModuleName()
                            .equals("maintoolbarmanager") || reinitializeModules
                    .get(i).getModuleName().equals("mainstatusbarmanager"))) {
                LOGGER.debug("Begin reinitialize : "
                        + reinitializeModules.get(i).getModuleName());

                beginEachModule = System.currentTimeMillis();
                reinitializeModules.get(i).reinitialize();
                endEachModule = System.currentTimeMillis();

                LOGGER.debug("ReInitialize time for the module: "
                        + reinitializeModules.get(i).getModuleName() + " = "
                        + (endEachModule - beginEachModule));

            boolean checkProgressPanelAndCommand =   (null != progressPanel && isCommand && isSmoothLoad
                            && progressPanel.getCurrentValue() < preLoadTime);
                if(checkProgressPanelAndCommand){
                    isUnitIncAndIncrementProgBarUnits(isCommand, incValue,
                            isUnitInc);

                }else if(isCommand){
                    // Without smooth-loading room, a GUI or command launch still advances by one
                    // unit per reinitialized module; silent launches never touch the bar.
                    this.incrementProgressBarUnits(false, 1, isCommand);
            }
                LOGGER.debug(reinitializeModules.get(i).getModuleName()
                        + " is reinitialized.");
            }
        }

        boolean checkProgPanelSmoothLoadAndCmd  =(null != progressPanel && isCommand && isSmoothLoad && progressPanel
                .getCurrentValue() < preLoadTime);
        if (checkProgPanelSmoothLoadAndCmd) {
            this.incrementProgressBarUnits(false, preLoadTime
                    - progressPanel.getCurrentValue(), isCommand);
        }

        long endReInitialize = System.currentTimeMillis();
        LOGGER.debug("Total time taken for reInitializeModules() = "
                + (endReInitialize - beginReInitialize));

    }

    private void isUnitIncAndIncrementProgBarUnits(boolean isCommand,
            int incValue, boolean isUnitInc) {
        if (isUnitInc) {
            this.incrementProgressBarUnits(false, 1, isCommand);
        } else {
            this.incrementProgressBarUnits(false, incValue, isCommand);
        }
    }

    private void addAfterLoadThreadTask(Vector<String> localModuleList,
            String appId) {
        AfterLoadThreadTask task = new AfterLoadThreadTask(localModuleList,
                appId);
        // afterLoadThread must already exist; callers run checkAndSetAfterLoadThread first, or a
        // null afterLoadThread fails here.
        afterLoadThread.accept(task);
    }

    /**
     * Gets the thread that runs the tasks after loading.
     * 
     * @return the after load thread
     */
    public static Thread getAfterLoadThread() {
        return afterLoadThread;
    }

    /** Sets the maximum value of the progress bar, if the progress dialog is used. */
    private void setMaxProgressValue(int size, boolean isCmd) {
        // The progress dialog setting is read again on every call, so a change during loading
        // applies to the next update.
        bLoadProgressDialog = FrameworkCommandProcessor
                .isLoadProgressDialog();
        if (bLoadProgressDialog) {
            try {
                try {
                    LOGGER.debug("Progress dialog max value set to: " + size);
                    FrameworkCommandProcessor.getInstance().getProgressDialog(
                            isCmd).getProgressPanel().setMaxValue(size);
                } catch (Exception ex) {
                    throw new ImapClientException(ex);
                } 
            } catch (ImapClientException ex) {
                LOGGER.error("The progressDialog is null");
                LOGGER.error(ex.getMessage(), ex);
            }
        }
    }

    /**
     * Load modules on dependency.
     * 
     * @param moduleList
     *            the module list
     * @param flg
     *            the flg
     */
    private void loadModulesOnDependency(final Vector<String> moduleList, final boolean flg) {
        try {
            try {
                this.isLoadingFinished = false;
                boolean isCmd = true;
                boolean isSmoothLoad = ProgressPanel.isSmoothLoadingEnabled();
                boolean checkLocalModListAndSize = false;

                Vector<String> localModuleList = moduleList;

                checkLocalModListAndSize = (null != localModuleList && localModuleList
                        .size() > 0);

                if (checkLocalModListAndSize) {

                    localModuleList = checkMainInstanceAndSetLocalModList(localModuleList);

                    if (isSmoothLoad) {
                        // Smooth loading works on a fixed scale of 100 units; otherwise the
                        // maximum is one unit per module to load, plus one per already loaded
                        // local module, plus one for the final step.
                        setMaxProgressValue(100, isCmd);
                    } else {
                        BaseModule[] modules = getAllLocalModules();
                        setMaxProgressValue(localModuleList.size()
                                + modules.length + 1, isCmd);
                    }
                }

                // A full (non-fast) login reinitializes the modules that are already loaded before
                // the new ones start; fast login does this inside showFastLoadingProgress instead.
                boolean checkFastLoginFlg = (flg && (!isFastLogin));
                if (checkFastLoginFlg) {
                    reInitializeModules();
                }

                boolean checkLocModListAndSize = (localModuleList != null && localModuleList
                        .size() > 0);
                if (checkLocModListAndSize) {
                    if (isFastLogin) {
                        showFastLoadingProgress(flg);
                        // A stop requested during fast-login reinitialization ends the load here,
                        // before any pool or executor is created.
                        if (stopLoadingFlag) {
                            return;
                        }
                    }

                    // The pool is made again only if it is missing or shut down, so a pool left by
                    // an earlier load is reused.
                    createThreadPool();
                    createInitExecutorAndExecute(this.threadPoolexecutor,
                            localModuleList, "", INIT_CALLBACK);

                    if (isSmoothLoad) {
                        IProgressDialog progressDialog = FrameworkCommandProcessor
                                .getInstance().getProgressDialog(true);

                        if (null == progressDialog) {
                            LOGGER.error("the progressDialog is null");
                            return;
                        }

                        IProgressPanel progressPanel = progressDialog
                                .getProgressPanel();

                        // After the init phase the bar is moved up to at least preload plus load
                        // time, so the post-init phase starts from a known point.
                        int loadTime = ProgressPanel.getLoadTime()
                                + ProgressPanel.getPreLoadingTime();
                        if (progressPanel.getCurrentValue() < loadTime) {
                            this.incrementProgressBarUnits(false, loadTime
                                    - progressPanel.getCurrentValue());
                        }
                    }
                    LOGGER.debug("loadModulesOnDependencyThread ended.");
                    createPostSeqInitExecutorAndExecute(
                            this.threadPoolexecutor, "", localModuleList,
                            isSmoothLoad, POST_SEQ_INIT_CALLBACK);
                }

                if (flg) {
                    doPostPostSystemLoadingFinished();
                }

                if (!isFastLogin) {
                    this.incrementProgressBarUnits(true, 1);
                }
                // Set before the after-load task is queued, so that task sees loading as finished.
                this.isLoadingFinished = true;

                checkAndSetAfterLoadThread();
                // A null list with an empty app id marks the task as belonging to the whole system
                // rather than to one application.
                addAfterLoadThreadTask(null, "");

            } catch (Exception e) {
                throw new ImapClientException(e);
            }
        } catch (ImapClientException e) {
            LOGGER.error(e.getMessage(), e);
            LOGGER.error("Preemted Exception is thrown during loadProcess");
        }
    }

    /**
     * Check main instance and set local mod list.
     * 
     * @param localModuleList
     *            the local module list
     * @return the vector
     */
    private Vector<String> checkMainInstanceAndSetLocalModList(
            final Vector<String> localModuleList) {
        Vector<String> moduleList = localModuleList;
        if (!Main.instance().isMiniClient()) {
            moduleList = filterNotLoadModules(moduleList);
        }
        return moduleList;
    }

    /**
     * Check and set after load thread.
     */
    private void checkAndSetAfterLoadThread() {
        if (null == afterLoadThread) {
            afterLoadThread = new AfterLoadThread();
            afterLoadThread.setName("AfterLoadThread");
        }
    }

    /**
     *  Create init executor and execute.
     * 
     * @param localThreadPoolexecutor
     *            the local thread pool executor
     * @param localModuleList
     *            the local module list
     * @param appId
     *            the app id
     * @param type
     *            the type
     * @throws ImapClientException
     *             the imap client exception
     */
    private void createInitExecutorAndExecute(
            ThreadPoolExecutor localThreadPoolexecutor,
            Vector<String> localModuleList, String appId, int type)
            throws ImapClientException {
        try {
            GroupMemberExecuter memberExecuter = createAndAddExecutor(
                    localThreadPoolexecutor, appId);

            // initialize the group members
            HashMap<ModuleInformation, GroupMember> groupMembersMap = createGroupMembers(
                    appId, localModuleList, memberExecuter, type);

            // Dependencies are built from a snapshot of moduleInfoTable, so filtering that runs at
            // the same time does not change the graph in the middle of building it.
            createAndPrintDependence(groupMembersMap, true);

            startPrintMessageThread();
            // do execute
            memberExecuter.execute();

        } catch (Exception e) {
            throw new ImapClientException(e);
        } 
    }

    /**
     *  to start the print message thread.
     */
    public void startPrintMessageThread() {
        // Starts at most one printer thread, and only when loadingtime.show is "true".
        if ((null == printMsgThread) && (isPrintMsgOutput == true)) {
            printMsgThread = new PrintMessageThread();
            printMsgThread.setName("PrintMessageThread");
            CommonUtil.startThread(printMsgThread);
        }
    }

    /**
     * add Module Info To Output.
     * 
     * @param message
     *            message
     */
    public void addModuleInfoToOutput(final String message) {
        if ((null != printMsgThread) && (isPrintMsgOutput == true)) {
            printMsgThread.addTask(message);
        }
    }

    /**
     * Gets whether the system shall print module loading time and end status.
     * 
     */
    private void checkPrintMsgProperty() {
        if ("true"
                .equals(CommonUtil.getSystemProperty("loadingtime.show"))) {
            isPrintMsgOutput = true;
        }
    }

    /**
     * Stops the print message thread and clears the reference to it.
     */
    public void setPrintMsgThreadNull() {
        // During logout the printer thread is interrupted and its pending messages are dropped;
        // otherwise it is told to finish and is joined so queued messages are written first.
        if ((null != printMsgThread) && printMsgThread.isAlive()) {
            if (FrameworkCommandProcessor.getInstance().isLoggingOut()) {
                CommonUtil.interruptThread(printMsgThread);
                printMsgThread = null;
                return;
            }
            printMsgThread.setCompleted(true);
            try {
                CommonUtil.joinThread(printMsgThread);
            } catch (InterruptedException e) {
                LOGGER.error("Interruption  in the Print Message Thread");
            }
            printMsgThread = null;
        } else {
            printMsgThread = null;
        }
    }

    /**
     * Create and add executor. 
     * 
     * @param localThreadPoolexecutor
     *            the local thread pool executor
     * @param appId
     *            the app id
     * @return the group member executer
     */
    private GroupMemberExecuter createAndAddExecutor(
            final ThreadPoolExecutor localThreadPoolexecutor, final String appId) {
        GroupMemberExecuter memberExecuter = new GroupMemberExecuter(localThreadPoolexecutor,
                appId);
        // executorList is shared with notifyAllExecutors and notifyAppExecutors, so adds are made
        // under its lock.
        synchronized (executorList) {
            executorList.add(memberExecuter);
        }
        return memberExecuter;
    }

    /**
     * Creates the and print dependence.
     * 
     * @param groupMembersMap
     *            the group members map
     * @param isPrintDependence
     *            the is print dependence
     */
    private void createAndPrintDependence(
            final HashMap<ModuleInformation, GroupMember> groupMembersMap,
            final boolean isPrintDependence) {
        Hashtable<String, ModuleInformation> localModuleInfoTable = new Hashtable<String, ModuleInformation>(
                this.moduleInfoTable);

        ModuleCallbackHandler.createDependence(groupMembersMap,
                localModuleInfoTable);
        if (isPrintDependence) {
            ModuleCallbackHandler.printDependenceRaltation(groupMembersMap);
        }
    }

    /**
     * Create post seq init executor and execute.
     * 
     * @param localThreadPoolexecutor
     *            the local thread pool executor
     * @param appId
     *            the app id
     * @param localModuleList
     *            the local module list
     * @param isSmoothLoad
     *            the is smooth load
     * @param type
     *            the type
     * @throws ImapClientException
     *             the imap client exception
     */
    private void createPostSeqInitExecutorAndExecute(
            ThreadPoolExecutor localThreadPoolexecutor, String appId,
            Vector<String> localModuleList, boolean isSmoothLoad, int type)
            throws ImapClientException {

        try {
            HashMap<ModuleInformation, GroupMember> groupMembersMap = null;

            GroupMemberExecuter postSeqInitExecuter = createAndAddExecutor(
                    localThreadPoolexecutor, appId);

            // initialize the group members
            groupMembersMap = createGroupMembers(appId, localModuleList,
                    postSeqInitExecuter, type);

            // create the dependence
            createAndPrintDependence(groupMembersMap, false);

            // do execute
            postSeqInitExecuter.execute();

            // Without smooth loading, the post-init phase counts as one unit of the maximum set in
            // loadModulesOnDependency.
            if (!isSmoothLoad) {
                this.incrementProgressBarUnits(false, 1);
            }

        } catch (Exception e) {
            throw new ImapClientException(e);
        }
    }

    /**
     * Creates the group members.
     * 
     * @param appId
     *            the app id
     * @param localModuleList
     *            the local module list
     * @param memberExecuter
     *            the member executer
     * @param type
     *            the type
     * @return the hash map
     */
    private HashMap<ModuleInformation, GroupMember> createGroupMembers(
            String appId, Vector<String> localModuleList,
            GroupMemberExecuter memberExecuter, int type) {
        HashMap<ModuleInformation, GroupMember> groupMembersMap = null;

        switch (type) {
        case INIT_CALLBACK:
            groupMembersMap = ModuleCallbackHandler.initLoadGroupMembers(
                    localModuleList, this, memberExecuter);
            break;
        case APP_INIT_CALLBACK:
            groupMembersMap = ModuleCallbackHandler.initLoadGroupAppMembers(
                    appId, localModuleList, this, memberExecuter);
            break;

        case BCK_GRND_APP_INIT_CALLBACK:
            groupMembersMap = ModuleCallbackHandler
                    .initBckGrndLoadGroupAppMembers(appId, localModuleList,
                            this, memberExecuter);
            break;
        case APP_POST_SEQ_INIT_CALLBACK:
            groupMembersMap = ModuleCallbackHandler
                    .initAppPostSeqInitGroupMembers(localModuleList, this,
                            memberExecuter);
            break;
        case POST_SEQ_INIT_CALLBACK:
            groupMembersMap = ModuleCallbackHandler.initPostSeqInitGroupMembers(
                    localModuleList, this, memberExecuter);
            break;
        default:
            break;
        }

        return groupMembersMap;
    }

    /**
     * showLoadingMessage.
     * 
     */
    public void showLoadingMessage() {
        OptionPane.showMessageDialog(
                FrameworkUtilities.getMainFrame(), res
                        .getString("Loading_In_Progress"));
    }

    /**
     * Group module in to process.
     * 
     * @param moduleList
     *            the module list
     * @return the hashtable
     */
    protected Hashtable groupModuleInToProcess(final Vector moduleList) {

        Hashtable moduleGroup = new Hashtable(DEFAULT_TABLE_SIZE);
        IModuleInformationInterface moduleInfo = null;
        Vector moduleListVector = null;
        int count = moduleList.size();
        for (int i = 0; i < count; i++) {
            moduleInfo = (IModuleInformationInterface) moduleList
                    .elementAt(i);

            // Modules whose loadModule() is false are left out of every group, including key 0.
            if (moduleInfo.loadModule() == true) {
                if (moduleInfo.startModuleInProcess()) {
                    // in-process modules are grouped under key 0
                    moduleListVector = (Vector) moduleGroup.get(0);
                    if (moduleListVector == null) {
                        moduleListVector = new Vector(DEFAULT_MODULE_SIZE);
                        moduleGroup.put(0, moduleListVector);
                    }
                } else {
                    // Out-of-process modules are grouped by their process key;
                    // PROCESS_KEY_NONE_JAVA collects the non-Java modules, and every other key
                    // becomes one separate JVM.
                    moduleListVector = (Vector) moduleGroup.get(moduleInfo
                            .getProcessKey());
                    if (moduleListVector == null) {
                        moduleListVector = new Vector(INITIAL_MODULE_SIZE);
                        moduleGroup.put(moduleInfo.getProcessKey(),
                                moduleListVector);
                    }
                }
                moduleListVector.add(moduleInfo.getModuleName());
            }
        }
        return moduleGroup;
    }

    /**
     * Sets the Orb and the POA for the object.
     * 
     * @param orbRef
     *            the reference of ORB will be set to this object
     * @param poa
     *            the poa reference
     */
    public void setOrbParameters(final ORB orbRef, final POA poa) {
        this.orb = orbRef;
        this.rootPOA = poa;
    }

    /**
     * Clean up exsisting object status etc.
     */
    public void restart() {
        if (localStore != null) {
            localStore.restart();
        }
        // Only the node that houses the remote store restarts it; other nodes only hold a proxy.
        if (remoteStore != null && isRemoteStoreParent) {
            ((RemoteReferenceStore) remoteStore).restart();
        }
    }

    /**
     * Activates the remote store in this node. This method shall be called only
     * in the BMC node or in the node which remote store shall be housed
     */
    protected void activateRemoteReferenceStore() {
        // The object id for the remote store
        String poaId = REMOTE_STORE_REGISTRATION_ID;

        // Instantiate the Remote Cache, if it is not instantiated already.
        if (null == remoteStore) {
            remoteStore = new RemoteReferenceStore();
        }
        this.isRemoteStoreParent = true;

        // Give the remote store access to the local store
        ((RemoteReferenceStore) remoteStore).setLocalStore(localStore);

        try {

            try {
                // Create a persistent POA
                Policy[] policies = new Policy[1];
                // The persistent lifespan policy keeps the store's object reference valid across
                // restarts of this server.
                policies[0] = rootPOA
                        .create_lifespan_policy(LifespanPolicyValue.PERSISTENT);

                POAManager poamanager = rootPOA.the_POAManager();
                POA myPOA = null;

                try {
                    try {
                        // If the POA does not already exist this lookup throws; that is logged and
                        // the POA is created just below.
                        myPOA = POAHelper.narrow(rootPOA.id_to_reference(poaId
                                .getBytes(Charset.forName("UTF-8"))));
                    } catch (Exception excep) {
                        throw new ImapClientException(excep);
                    } 
                } catch (ImapClientException excep) {
                    LOGGER.error(excep.getMessage(), excep);
                }

                // Create the POA if it's not already present.
                if (myPOA == null) {
                    myPOA = rootPOA.create_POA(poaId, poamanager, policies);
                }

                RemoteReferenceStoreInterfacePOATie tie = new RemoteReferenceStoreInterfacePOATie(
                        remoteStore);

                // Get the fully qualified name for the Remote Cache
                String objectName = FrameworkUtilities.getFullyQualifiedName(
                        REMOTE_STORE_REGISTRATION_ID, terminalId, instanceId);

                // The object id is the fully qualified name in UTF-8, the same name under which it
                // is published in the name service.
                byte[] objectId = objectName.getBytes(Charset.forName("UTF-8"));

                // activate the POA tie object in the POA
                myPOA.activate_object_with_id(objectId, tie);

                // Register with the Iview Identifier as the name
                if (!FrameworkUtilities.provideObjectAsNameServiceInIviewContext(
                        orb, objectName, tie._this(orb))) {
                    LOGGER.debug("!!!!!! Provided the object fault !!!!!!");
                }

                // Both managers must be active before the store can serve requests; until then
                // calls are held.
                rootPOA.the_POAManager().activate();
                myPOA.the_POAManager().activate();
            } catch (Exception e) {
                throw new ImapClientException(e);
            } catch (Throwable t) {
                LOGGER.error("activateRemoteReferenceStore occured exception ");
                throw new ImapClientException(t);
            } 
        } catch (ImapClientException e) {
            LOGGER.error(e.getMessage(), e);
        }
    }

    /**
     * Gets the local reference store.
     * 
     * @return the local reference store
     */
    public ILocalReferenceStoreInterface getLocalReferenceStore() {
        return localStore;
    }

    /**
     * Loaded local client module list.
     * 
     * @return the local client module list.
     */
    public Vector getLocalClientModuleList() {
        return localClientModuleList;
    }

    /**
     * Method returns the hashtable which holds all the ModuleInformation
     * Objects.
     * 
     * @return Hashtable
     */
    public Hashtable<String, ModuleInformation> getModuleInfoTable() {
        return moduleInfoTable;
    }

    /**
     * Gets call to RemoteReferenceStoreInterfaceOperations.
     * 
     * @return remote reference store instance
     */
    public RemoteReferenceStoreInterfaceOperations getRemoteReferenceStore() {
        return remoteStore;
    }

    /**
     * Get and stores remote store from the remote machine. This operation is
     * done by the local Client.
     * 
     * @param terminalId
     *            terminal id
     * @param instanceId
     *            instance id
     */
    public void loadRemoteStore(final String terminalId, final String instanceId) {
        loadRemoteStore(REMOTE_STORE_REGISTRATION_ID, terminalId, instanceId);
    }

    /**
     * Get and stores remote store from the remote machine. This operation is
     * done by the local Client.
     * 
     * @param remoteStoreId
     *            remote reference store id
     * @param terminalId
     *            terminal id
     * @param instanceId
     *            instance id
     */
    public void loadRemoteStore(final String remoteStoreId,
            final String terminalId, final String instanceId) {

        String fullyQualifiedRemoteStoreName = FrameworkUtilities
                .getFullyQualifiedName(remoteStoreId, terminalId, instanceId);

        try {

            try {
                org.omg.CORBA.Object obj = FrameworkUtilities
                        .getTheObjectByNameInIviewContext(orb,
                                fullyQualifiedRemoteStoreName);
                remoteStore = RemoteReferenceStoreInterfaceHelper.narrow(obj);
            } catch (Exception e) {
                throw new ImapClientException(e);
            } catch (Throwable t) {
                LOGGER.error("loadRemoteStore occured exception ");
                throw new ImapClientException(t);
            } 
        } catch (ImapClientException e) {
            LOGGER.error(e.getMessage(), e);
        }
    }

    /**
     * Stops a module in both the local and the remote stores.
     * 
     * @param moduleId
     *            module name string
     */
    public void shutdownModule(final String moduleId) {
        if (null == moduleId) {
            return;
        }

        shutdownLocalModule(moduleId);
        shutdownRemoteModule(moduleId);
    }

    /**
     * Shutdown local module.
     * 
     * @param moduleId
     *            the module id
     */
    public void shutdownLocalModule(final String moduleId) {
        BaseModule baseModule = null;
        if (null != moduleId) {
            baseModule = localStore.getLocalReference(moduleId);
        }
        if (null != baseModule) {

            try {
                try {
                    ModuleInformation info = getModuleInformation(baseModule);

                    if (null != info) {
                        info.setModuleState(ModuleInformation.ModuleState.preLoad);
                    }

                    baseModule.stop();
                    LOGGER.debug(baseModule.getModuleName() + " is stoped.");
                } catch (Exception exp) {
                    throw new ImapClientException(exp);
                } catch (Throwable t) { 
                    throw new ImapClientException(t);
                } 
            } catch (ImapClientException ex) {
                LOGGER.error(ex.getMessage(), ex);
            }

            // and then remove the entry from the local store.
            unregister(moduleId, UNREGISTER_LOCAL);
        } else {
            LOGGER.debug("cann't shutdown module " + moduleId);
        }
    }

    /**
     * Shutdown remote module.
     * 
     * @param moduleId
     *            the module id
     */
    public void shutdownRemoteModule(final String moduleId) {
        if (isRemoteStoreParent) {
            ModuleInterface moduleInterface = null;

            // This lookup relies on remoteStore being set whenever isRemoteStoreParent is true,
            // which activateRemoteReferenceStore ensures.
            moduleInterface = remoteStore.getRemoteReference(moduleId);

            if (null != moduleInterface) {
                try {
                    try {
                        moduleInterface.stop();
                        // Unregister the remote module from the remote cache
                        unregister(moduleId, UNREGISTER_REMOTE);
                    } catch (TRANSIENT exception) {
                        LOGGER.error(exception);
                    } catch (OBJECT_NOT_EXIST exception) {
                        LOGGER.error(exception);
                    } catch (Exception e) {
                        throw new ImapClientException(e);
                    } catch (Throwable t) {                        
                        throw new ImapClientException(t);
                    } 
                } catch (ImapClientException ex) {
                    LOGGER.error(ex.getMessage(), ex);
                }
            }
        }

    }

    /**
     * Stop and Un-Register all the modules, which is known by this Module
     * Manager.
     */
    public void shutdownAllModules() {
        if (null != this.threadPoolexecutor) {
            // The pool is shut down first so no queued load task starts while modules are being
            // stopped; tasks that are already running go on.
            this.threadPoolexecutor.shutdown();
        }
        shutdownRemoteModules();
        shutdownLocalModules();
        ModuleList.empty();
        LOGGER.debug("shutdownAllModules");
    }

    /**
     * Shutdown local client modules.
     */
    public void shutdownLocalClientModules() {
        int count = localClientModuleList.size();
        shutdownOnDependency(count);
        moduleInfoTable.clear();
        ModuleList.empty();
    }

    /**
     * Shutdown on dependency.
     * 
     * @param count
     *            the count
     */
    private void shutdownOnDependency(final int count) {
        List<String> moduleNameLst = new ArrayList<String>(count);

        // Names are gathered in reverse load order; the real stop order follows the local store
        // order, walked backwards.
        for (int i = count - 1; i >= 0; i--) {
            moduleNameLst
                    .add(((ModuleInformation) localClientModuleList.get(i))
                            .getModuleName());
        }
        BaseModule[] allLocalModules = localStore.getAllLocalModules();
        int localModCount = Array.getLength(allLocalModules);
        String moduleName = null;
        for (int i = localModCount - 1; i >= 0; i--) {
            moduleName = allLocalModules[i].getModuleName();
            if (moduleNameLst.contains(moduleName)) {
                shutdownLocalModule(moduleName);
            }
        }

    }

    /**
     * Stop and Un-Register all the modules, which is known by Local Store.
     */
    public void shutdownLocalModules() {
        int count = 0;
        BaseModule[] allLocalModules = null;
        allLocalModules = localStore.getAllLocalModules();
        count = Array.getLength(allLocalModules);

        // Modules are stopped in reverse registration order so that dependants stop before what
        // they depend on. Each one is unregistered even if stop fails.
        for (int i = count - 1; i >= 0; i--) {
            try {
                try {
                    LOGGER.debug(allLocalModules[i].getModuleName()
                            + " is stoping");
                    allLocalModules[i].stop();
                    LOGGER.debug(allLocalModules[i].getModuleName()
                            + " is stoped");
                } catch (Exception exp) {
                    throw new ImapClientException(exp);
                } catch (Throwable t) {                    
                    throw new ImapClientException(t);
                } 
            } catch (ImapClientException ex) {
                LOGGER.error(ex.getMessage(), ex);
            }
            unregister(allLocalModules[i].getModuleName(), UNREGISTER_LOCAL);
        }
        moduleInfoTable.clear();
    }

    /**
     * Stop and Un-Register all the modules, which is known by Remote Store. It
     * is assumed that the remote store is initialized and ready.
     */
    public void shutdownRemoteModules() {
        int count = 0;
        if (isRemoteStoreParent) {

            ModuleInterface[] moduleInterfaces = null;

            moduleInterfaces = remoteStore.getAllRemoteModules();
            count = Array.getLength(moduleInterfaces);
            for (int i = count - 1; i >= 0; i--) {
                try {
                    try {
                        moduleInterfaces[i].stop();
                        unregister(moduleInterfaces[i].getModuleName(),
                                UNREGISTER_REMOTE);
                    } catch (TRANSIENT e) {

                        LOGGER.error(e);
                    } catch (OBJECT_NOT_EXIST e) {

                        LOGGER.error(e);
                    } catch (Exception exp) {
                        throw new ImapClientException(exp);
                    } catch (Throwable t) {                        
                        throw new ImapClientException(t);
                    } 
                } catch (ImapClientException ex) {
                    LOGGER.error(ex.getMessage(), ex);
                }
            }
        }
    }

    /**
     * Gives the array of ModuleInterface references of all the modules which
     * known by Remote Store.
     * 
     * @return an array of remote modules
     */
    public ModuleInterface[] getAllRemoteModules() {
        ModuleInterface[] remoteModules = null;
        if (null != remoteStore) {
            remoteModules = remoteStore.getAllRemoteModules();
        }
        return remoteModules;
    }

    public synchronized void setiViewBasicModules(BaseModule[] baseModules) {
        this.baseModules = baseModules;
    }

    /**
     * Gives the array of BaseModule references of all the modules which known
     * by Local Store.
     * 
     * @return an array of local modules.
     */
    public synchronized BaseModule[] getAllLocalModules() {
        return localStore.getAllLocalModules();
    }

    /**
     * This method is added to do the CrossInvoke operation between two modules.
     * 
     * @param destModuleId
     *            the id of the destination module
     * @param methodName
     *            Method name to be invoked
     * @param returnType
     *            Returntype of the method to be invoked
     * @param parameterList
     *            ArrayList holding the list of class types of the parameters
     *            for this call
     * @return A generic object
     * @throws ModuleManagementException
     *             module management Exception
     * @throws CrossInvokeException
     *             cross Invoke exception
     */
    public Object crossInvoke(final String destModuleId,
            final String methodName, final String returnType,
            final ParameterList parameterList)
            throws ModuleManagementException, CrossInvokeException {
        Object retObject = null;
        ModuleInterfaceOperations module = this.getReference(destModuleId,
                "com.beldatra.iview.corbahelpers.ModuleInterfaceHelper");
        AnyConverter ac = new AnyConverter(orb);
        Any retVal = module.processCrossInvoke(methodName, returnType, ac
                .getParameters(parameterList));
        // A void call, or a null reply, gives null without conversion.
        if (null != retVal && !returnType.equals("void")) {
            retObject = ac.getParameterValue(returnType, retVal);
        }
        return retObject;
    }

    /**
     * This method is added to do the CrossInvoke operation between two modules.
     * 
     * @param destModuleId
     *            the id of the destination module
     * @param methodName
     *            Method name to be invoked
     * @param returnType
     *            Returntype of the method to be invoked
     * @param parameters
     *            String array of class types of the parameters for this call
     * @return A generic object
     * @throws ModuleManagementException
     *             module management exception
     * @throws CrossInvokeException
     *             cross invoke exception
     */
    public Object crossInvoke(final String destModuleId,
            final String methodName, final String returnType,
            final String[] parameters) throws ModuleManagementException,
            CrossInvokeException {
        Object retObject = null;
        ModuleInterfaceOperations module = this.getReference(destModuleId,
                "com.beldatra.iview.corbahelpers.ModuleInterfaceHelper");
        if (null != module) {
            AnyConverter ac = new AnyConverter(orb);
            Any retVal = module.processCrossInvoke(methodName, returnType, ac
                    .getParameters(parameters));

            if (null != retVal && false == returnType.equals("void")) {

                retObject = ac.getParameterValue(returnType, retVal);
            }
        } else {
            LOGGER.error("The Module is not found : " + module);
        }

        return retObject;
    }

    /**
     * Process the remote events.
     * 
     * @param e
     *            InternalEvent
     */
    public void processEvent(final InternalEvent e) {
        switch (e.eventId) {
        case 4:
            // system exit request, the reason is the first payload value
            if (null != e.payload) {
                EventPayload payload = e.payload;
                String reason = null;
                // Event 4 carries the exit reason in values[0]; an empty values array throws here.
                reason = payload.values[0];
                crashSystem(reason);
            }
            break;
        default:
            break;
        }
    }

    /**
     * Processes a local event; does nothing.
     * 
     * @param e
     *            the event
     */
    public void processLocalEvent(ICustomInternalEvent e) {

    }

    /** A flag. */
    private boolean hasCrashed = false;

    private boolean hasCrashedForApp = false;

    /**
     * Sets the crashed flag.
     * 
     * @param hasCrashed
     *            the crashed flag
     */
    public void setHasCrashed(boolean hasCrashed) {
        this.hasCrashed = hasCrashed;

    }

    public void setHasCrashedApp(boolean hasCrashedApp) {
        this.hasCrashedForApp = hasCrashedApp;
    }

    /**
     * Gets the crashed flag.
     * 
     * @return the crashed flag
     */
    public boolean getHasCrashed() {
        return hasCrashed;
    }

    /**
     * Crash system.
     * 
     * @param reason
     *            the reason
     */
    public void crashSystem(final String reason) {
        // hasCrashed makes the crash run only once; a second call, such as a nested one from
        // shutdownAllModules, returns at once.
        if (hasCrashed) {
            return;
        }

        hasCrashed = true;

        Exception ex = new Exception(
                "This Exception is for trace who invoke this methods.");

        LOGGER.debug(ex);

        String message = null;

        if (null != reason && reason.length() > 0) {
            message = reason;
        } else {
            message = res.getString("ModuleManager_The_system_will_exit");
        }
        LOGGER.warn(message);
        FrameworkUtilities.getMainFrame().getGlassPane().setVisible(false);

        final String msg = message;
        try {
            try {
                if (SwingUtilities.isEventDispatchThread()) {
                    OptionPane.showErrorDialog(FrameworkUtilities.getMainFrame(),
                            msg);
                    shutdownAllModules();
                } else {
                    // invokeAndWait blocks the caller until the user closes the dialog and the
                    // modules have been shut down.
                    SwingUtilities.invokeAndWait(new Runnable() {
                        public void run() {
                            OptionPane.showErrorDialog(FrameworkUtilities.getMainFrame(),
                                    msg);
                            shutdownAllModules();
                        }
                    });
                }
            } catch (Exception exc) {
                throw new ImapClientException(exc);
            } 
        } catch (ImapClientException iex) {
            LOGGER.error(ex.getMessage(), iex);
        } finally {
            // The exit always runs on the EDT, even if showing the dialog or shutting down failed.
            if (SwingUtilities.isEventDispatchThread()) {
                exitProcess();
            } else {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        exitProcess();
                    }
                });
            }
        }
    }

    public void crashAppSystem(final String appId, final String reason) {
        if (hasCrashedForApp) {
            return;
        }

        hasCrashedForApp = true;

        Exception ex = new Exception(
                "This Exception is for trace who invoke this methods.");

        LOGGER.debug(ex);

        String message = null;

        if (null != reason && reason.length() > 0) {
            message = reason;
        } else {
            message = res.getString("App_ModuleManager_The_system_will_exit");
        }

        LOGGER.warn(message);
        ApplicationData data = ApplicationLauncher.getAppLauncher().getApplicationData(appId);
        boolean isCommand = data.isLaunchGUI()
                || data.isCommandConfigured();
        // Silent launches (no GUI and no command) clean up the application without a dialog and
        // never set the exit flag.
        if (!isCommand) {
            preExitProcessForShutDownAppModules(appId);

            LOGGER.warn("App System module loading failed in silent mode. "+ message);
            return;
        }

        FrameworkUtilities.getMainFrame().getGlassPane().setVisible(false);

        final String msg = message;
        try {
            try {
                if (SwingUtilities.isEventDispatchThread()) {
                    OptionPane.showErrorDialog(FrameworkUtilities.getMainFrame(),
                            msg);
                    preExitProcessForShutDownAppModules(appId);
                } else {
                    // Unlike crashSystem, this uses invokeLater, so the caller goes on before the
                    // dialog is shown.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            OptionPane.showErrorDialog(FrameworkUtilities.getMainFrame(),
                                    msg);
                            preExitProcessForShutDownAppModules(appId);
                        }
                    });
                }
            } catch (Exception e) {
                throw new ImapClientException(e);
            } 
        } catch (ImapClientException e) {
            LOGGER.error(ex.getMessage(), e);
        } finally {
            // Marks the launch as failed whatever happened above; loadAppModules returns this
            // value.
            appFailedMap.put(appId, false);
        }
    }

    /**
     * Exit process.
     */
    private void exitProcess() {
        // try to cleanup progress bar dialog.
        Main.instance().exit();
        if(FrameworkCommandProcessor.getInstance() != null && FrameworkCommandProcessor
                .getInstance().getProgressDialog(true) != null) {
            IProgressDialog dialog = FrameworkCommandProcessor
                    .getInstance().getProgressDialog(true);

            if(dialog instanceof JDialog) {
                ((JDialog)dialog).dispose();
            }
            FrameworkCommandProcessor
                    .getInstance().setProgressDialog();     

            LOGGER.debug("Progress dialog disposed due to crashSystem in OSGI.");
        }
    }

    /**
     * Shutdown app modules.
     * 
     * @param appId
     *            the app id
     */
    private void shutdownAppModules(String appId) {

        unloadExtPaths(appId);

        unloadAppModules(appId);

        ApplicationUtilities.removeAppId(appId);

    }

    /**
     * Unload ext paths.
     * 
     * @param appId
     *            the app id
     */
    private void unloadExtPaths(String appId) {
        Application app = ApplicationManager.getInstance().getApplication(appId);
        String[] extsFromLinks = app.getExtsFromLinks();

        List<String> moduleIds = null;
        boolean isRemove = false;
        for (String extPath : extsFromLinks) {
            isRemove = ModuleList.checkNeedsToUnloadExtPath(extPath,appId);
            if(isRemove){
                moduleIds = ModuleList.getModuleIdsOfExtPath(extPath);
                if(moduleIds!= null) {

                    ModuleInformation info = null;

                    for(final String moduleId : moduleIds){
                        info = moduleInfoTable.get(moduleId);

                        // moduleInfoTable is expected to hold every module id of a removed
                        // extension path; an id with no entry throws a NullPointerException here.
                        ModuleList.removeModuleClassNameFromExt(info.getClassName());
                    }
                }
            }
            ModuleList.removeAppFromExtPaths(extPath, appId);
        }
    }

    /**
     * Unload app modules.
     * 
     * @param appId
     *            the app id
     */
    private void unloadAppModules(String appId) {
        // Destroy modules
        List<String> moduleIds = ApplicationUtilities.getModuleIds(appId);
        // A module is destroyed only when no other application still uses it; until then the id is
        // only removed from its list of applications.
        for (String moduleId : moduleIds) {
            List<String> appList = ApplicationUtilities.getAppIds(moduleId);
            appList.remove(appId);
            if (appList.isEmpty()) {
                clearModuleInfo(moduleId);
                shutdownLocalModule(moduleId);
            }
        }
    }

    /**
     * Clear the global data structure related to the module(moduleInfoTable,
     * pluginMap, failedModule, notLoadedModules). And also change the module
     * state to ModuleState.preLoad.
     * 
     * @param moduleId
     *            module name
     */
    public void clearModuleInfo(String moduleId) {
        ModuleInformation info = moduleInfoTable.get(moduleId);

        if (null != info) {
            String className = info.getClassName();
            if (pluginMap.containsKey(className)) {
                pluginMap.remove(className);
            }
            moduleInfoTable.remove(moduleId);

            if (failedModules.contains(moduleId)) {
                failedModules.remove(moduleId);
            }

            if (notLoadModules.contains(moduleId)) {
                notLoadModules.remove(moduleId);
            }

            info.setModuleState(ModuleInformation.ModuleState.preLoad);
        }
    }

    /**
     * Crash system with detail message.
     * 
     * @param moduleName
     *            the module name
     * @param e
     *            the e
     */
    void crashSystemWithDetailMessage(final String moduleName,
            final LoadModuleFailedException e) {
        if (hasCrashed) {
            return;
        }

        hasCrashed = true;
        LOGGER.debug("Module is failed" + moduleName);
        final StringBuffer errMsg = new StringBuffer(DEFAULT_STRINGBUFFER_SIZE);
        String tempMsg = res.getString("Must_Module_Load_Failed");
        MessageFormat msgFormat = new MessageFormat(tempMsg);
        final String title = res.getString("Detail_Dialog_Title");
        if (null != e.getModuleName()) {
            tempMsg = msgFormat.format(new String[] { e.getModuleName() });
            errMsg.append(tempMsg);
        } else {
            tempMsg = msgFormat.format(new String[] { moduleName });
            errMsg.append(tempMsg);
        }
        FrameworkUtilities.getMainFrame().getGlassPane().setVisible(false);

        final Object detailInfo = e.getDetailInfo();
        try {
            try {
                if (SwingUtilities.isEventDispatchThread()) {
                    final DetailMessageDlg detailMsgDlg = new DetailMessageDlg(
                            FrameworkUtilities.getMainFrame(), title, errMsg
                                    .toString(), 0,
                            detailInfo);
                    detailMsgDlg.show();
                } else {
                    SwingUtilities.invokeAndWait(new Runnable() {
                        public void run() {
                            final DetailMessageDlg detail = new DetailMessageDlg(
                                    FrameworkUtilities.getMainFrame(), title,
                                    errMsg.toString(),
                                    0, detailInfo);
                            detail.show();
                        }
                    });
                }

                shutdownAllModules();
            } catch (Exception ex) {
                throw new ImapClientException(ex);
            } 

        } catch (ImapClientException ex) {
            LOGGER.error(ex.getMessage(), ex);
        } finally {
            if (SwingUtilities.isEventDispatchThread()) {
                exitProcess();
            } else {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        exitProcess();
                    }
                });
            }
        }
    }

    /**
     * showErrorDialogWithDetailMessage.
     * 
     * @param appId
     *            the app id
     * @param moduleName
     *            the module name
     * @param e
     *            the e
     */
    void crashAppSystemWithDetailMessage(final String appId,
            final String moduleName, final LoadModuleFailedException e) {
        if (hasCrashedForApp) {
            return;
        }

        hasCrashedForApp = true;
        LOGGER.debug("Module is failed" + moduleName);
        final StringBuffer errmsg = new StringBuffer(DEFAULT_STRINGBUFFER_SIZE);
        String tempMsg = res.getString("App_Must_Module_Load_Failed");
        MessageFormat mf = new MessageFormat(tempMsg);
        final String title = res.getString("Detail_Dialog_Title");
        if (null != e.getModuleName()) {
            tempMsg = mf.format(new String[] { e.getModuleName() });
            errmsg.append(tempMsg);
        } else {
            tempMsg = mf.format(new String[] { moduleName });
            errmsg.append(tempMsg);
        }
        FrameworkUtilities.getMainFrame().getGlassPane().setVisible(false);

        final Object detailInfo = e.getDetailInfo();
        try {
            try {
                if (SwingUtilities.isEventDispatchThread()) {
                    FloatingAppPanel.getInstance().setVisible(true);
                    final DetailMessageDlg detail = new DetailMessageDlg(
                            FrameworkUtilities.getMainFrame(), title,
                            errmsg.toString(), 0,
                            detailInfo);
                    detail.show();
                } else {
                    SwingUtilities.invokeAndWait(new Runnable() {
                        public void run() {
                            final DetailMessageDlg detail = new DetailMessageDlg(
                                    FrameworkUtilities.getMainFrame(), title,
                                    errmsg.toString(),
                                    0, detailInfo);
                            detail.show();
                        }
                    });
                }
            } catch (Exception ex) {
                throw new ImapClientException(ex);
            } 

        } catch (ImapClientException ex) {
            LOGGER.error(ex.getMessage(), ex);
        } finally {
            preExitProcessForShutDownAppModules(appId);
            ApplicationLauncher.getAppLauncher().updateMDIFrame(null);
        }
    }

    /** Hash table that stores all the ModuleInformation objects. */
    private Hashtable<String, ModuleInformation> moduleInfoTable = new Hashtable<String, ModuleInformation>(
            DEFAULT_TABLE_SIZE);

    /**
     * Add the module info to module info table.
     * 
     * @param infoList
     *            the info list
     */
    private void saveModuleInfo(final Vector infoList) {
        int size = infoList.size();
        ModuleInformation info = null;
        for (int i = 0; i < size; i++) {
            info = (ModuleInformation) infoList.elementAt(i);
            // Unlicensed modules are marked as not to be loaded, but are still recorded so that
            // filtering can find their information.
            if (!info.isLicensed()) {
                this.notLoadModules.add(info.getModuleName());
            }

            // A duplicate name replaces the earlier entry; later entries win.
            ModuleInformation duplicateInfo = moduleInfoTable.put(
                    info.getModuleName(), info);

            if (null != duplicateInfo) {
                LOGGER.debug("Module information duplicated for "
                        + duplicateInfo);
            }
        }
    }

    /**
     * Add the module info to module info table.
     * 
     * @param infoList
     *            the info list
     */
    private void saveSecondaryModuleInfo(final Vector infoList) {
        int size = infoList.size();
        ModuleInformation info = null;
        for (int i = 0; i < size; i++) {
            info = (ModuleInformation) infoList.elementAt(i);
            if (false == info.isLicensed()) {

                if (false == this.notLoadModules.contains(info.getModuleName())) {
                    this.notLoadModules.add(info.getModuleName());
                }
            }

            // For a secondary load the first entry is kept, so information already in use is never
            // replaced.
            if (moduleInfoTable.get(info.getModuleName()) == null) {
                moduleInfoTable.put(info.getModuleName(), info);
            }
        }
    }

    /**
     * get the unloadModule.
     * 
     * @param moduleName
     *            the module name
     * @return the unload module
     */
    @SuppressWarnings("deprecation")
    private BaseModule getUnloadModule(final String moduleName) {

        // filter invalidate modules
        if (isLoadFailedModules(moduleName)) {
            LOGGER.debug("This module was loaded failed, and will not load again. Module name is: "
                    + moduleName);
            return null;
        }

        LOGGER.debug("Begin getUnloadModule(), module = " + moduleName);

        Hashtable<String, ModuleInformation> localModuleInfoTable = new Hashtable<String, ModuleInformation>(
                this.moduleInfoTable);

        startPrintMessageThread();

        Iterator iter = localModuleInfoTable.values().iterator();
        boolean isAppStyle = FrameworkCommandProcessor.getInstance()
                .isAppStyle();

        BaseModule module = null;
        ModuleInformation info = null;
        while (iter.hasNext()) {
            info = (ModuleInformation) iter.next();
            // Names are matched without regard to case, and only the first match is loaded.
            if (ResourceUtil.areEqualsIgnoreCase(info.getModuleName(),
                    moduleName)) {
                // start load class
                module = executeLoadTask(info, moduleName);

                // call PostSequencedInit and PostSystemLoadingFinished
                if (null != module) {
                    // On-demand loads run postSequencedInit and postSystemLoadingFinished at once,
                    // since the grouped phases have already passed. A failure in either is logged
                    // and the module is still returned.
                    try {
                        try {
                            long beingLoadModule = 0;
                            long endLoadModule = 0;
                            beingLoadModule = System.currentTimeMillis();
                            LOGGER.debug("Begin doPostSequencedInit : "
                                    + module.getModuleName() + ", className: "
                                    + module.getClass().getName());

                            module.postSequencedInit();
                            endLoadModule = System.currentTimeMillis();

                            String modName = module.getModuleName();
                            String message = ModuleMngUtil.getModuleMsgToPrint(
                                    modName, beingLoadModule, "PostSeqInit");

                            addModuleInfoToOutput(message);
                            LOGGER.debug("PostSequencedInit time for the module: "
                                    + module.getModuleName()
                                    + ", className: "
                                    + module.getClass().getName()
                                    + " = "
                                    + (endLoadModule - beingLoadModule));
                            LOGGER.debug(module.getModuleName()
                                    + " is postSequencedInited.");

                            if (isAppStyle) {
                                info.setModuleState(ModuleInformation.ModuleState.postSeqInit);
                            }
                        } catch (Exception e) {
                            throw new ImapClientException(e);
                        } catch (Throwable t) {                            
                            throw new ImapClientException(t);
                        } 
                    } catch (ImapClientException e) {
                        String errmsg = module.getModuleName()
                                + " invoke postSequencedInited() failed.";
                        LOGGER.error(errmsg);
                        LOGGER.error(e.getMessage(), e);
                    } 

                    try {
                        try {
                            long beingLoadModule = 0;
                            long endLoadModule = 0;

                            beingLoadModule = System.currentTimeMillis();
                            LOGGER.debug("Begin postSystemLoadingFinish : "
                                    + module.getModuleName() + ", className: "
                                    + module.getClass().getName());

                            module.postSystemLoadingFinished();
                            endLoadModule = System.currentTimeMillis();

                            String modName = module.getModuleName();
                            String message = ModuleMngUtil.getModuleMsgToPrint(
                                    modName, beingLoadModule,
                                    "PostSystemLoadingFinished");

                            addModuleInfoToOutput(message);
                            LOGGER.debug("postSystemLoadingFinished time for the module: "
                                    + moduleName
                                    + ", className: "
                                    + module.getClass().getName()
                                    + " = "
                                    + (endLoadModule - beingLoadModule));
                            LOGGER.debug(module.getModuleName()
                                    + " is postSystemLoadingFinished.");

                            if (isAppStyle) {
                                info.setModuleState(ModuleInformation.ModuleState.postSysFinish);
                            }
                        } catch (Exception ex) {
                            throw new ImapClientException(ex);
                        } catch (Throwable throwable) {                            
                            throw new ImapClientException(throwable);
                        } 
                    } catch (ImapClientException ex) {
                        String errmsg = module.getModuleName()
                                + " invoke postSystemLoadingFinished() failed.";
                        LOGGER.error(errmsg);
                        LOGGER.error(ex.getMessage(), ex);
                    }
                    LOGGER.debug("End getUnloadModule(), module = " + moduleName);
                    return module;
                }
            }
        }
        LOGGER.debug("End getUnloadModule(), module = " + moduleName
                + " Cannot create the module");

        return null;
    }

    /**
     * execute a load task.
     * 
     * @param info
     *            the module infomation
     * @param moduleName
     *            the module name
     * @return the unload module
     */
    private BaseModule executeLoadTask(final ModuleInformation info,
            final String moduleName) {
        BaseModule module = null;
        boolean canLoad = false;
        if (FrameworkCommandProcessor.getInstance().isAppStyle()) {
            try {
                if (info.isOrb == true) {
                    // ORB modules are always set back to preLoad, so the state check below lets
                    // them load again.
                    info.setModuleState(ModuleInformation.ModuleState.preLoad);
                }
                // Waits at most 35 seconds for another thread that is loading the same module; on
                // timeout the method returns null without loading.
                canLoad = info.INIT_LOCK.tryLock(35, TimeUnit.SECONDS);
                if (canLoad && info.getModuleState().equals(ModuleInformation.ModuleState.preLoad)) {
                    module = loadUnloadModule(info, moduleName);
                    if (null != module) {
                        info.setModuleState(ModuleInformation.ModuleState.init);
                    }
                }else{
                    LOGGER.debug("current module  loading  is in progress..." 
                        + info.getModuleName()+ " state:");
                }
            } catch (InterruptedException ex) {
                LOGGER.debug(ex);
            } finally {
                try {
                    try {
                        // This runs even when tryLock failed or was interrupted; unlocking a lock
                        // that is not held throws, and that is caught and logged.
                        info.INIT_LOCK.unlock();
                    } catch (Exception ex) {
                        throw new ImapClientException(ex.getMessage());
                    } 
                } catch (ImapClientException ex) {
                    LOGGER.error("Exception occured while unlock");
                }
            }
        } else {
            module = loadUnloadModule(info, moduleName);
        }
        return module;
    }

    private BaseModule loadUnloadModule(final ModuleInformation info,
            final String moduleName) {
        BaseModule module = null;
        long beingLoadModule = System.currentTimeMillis();

        if (info.isOrb == true) {

            try {
                try {
                    // ORB modules are built with the ORB and ids and are not put in localStore
                    // here; only non-ORB modules are registered below.
                    module = FrameworkUtilities.loadModule(info.getClassName(),
                            this, orb, terminalId, instanceId);

                    if (null != module) {
                        module.setModuleName(info.getModuleName());
                        localClientModuleList.addElement(info);
                        LOGGER.debug("ModuleManager success to load  "
                                + module.getModuleName());
                    }
                } catch (Exception ex) {
                    throw new ImapClientException(ex);
                }
            } catch (ImapClientException ex) {
                LOGGER.error(ex.getMessage(), ex);
                return null;
            }
        } else {
            try {
                try {
                    module = FrameworkUtilities.loadModule(info.className, this);

                    // The start time is set again after construction, so the Init time printed
                    // excludes class loading for non-ORB modules.
                    beingLoadModule = System.currentTimeMillis();
                    module.setModuleName(info.getModuleName());

                    long endLoadModule = 0;

                    localStore.register(moduleName, module);
                    endLoadModule = System.currentTimeMillis();

                    LOGGER.debug("LocalStore#Register time for the module: "
                            + moduleName + " = "
                            + (endLoadModule - beingLoadModule));
                    localClientModuleList.addElement(info);
                } catch (Exception exception) {
                    throw new ImapClientException(exception);
                }
            } catch (ImapClientException exception) {
                LOGGER.error(exception.getMessage(), exception);
                return null;
            }
        }

        if (null != module) {
            String modName = module.getModuleName();
            String message = ModuleMngUtil.getModuleMsgToPrint(modName,
                    beingLoadModule, "Init");
            addModuleInfoToOutput(message);
        }
        return module;
    }

    /**
     * Get the Module information for the providedn Base Module.
     * 
     * @param module
     *            the object of the Base Module
     * 
     * @return the Module Information
     */
    public ModuleInformation getModuleInformation(final BaseModule module) {
        if (module != null) {
            Enumeration values = moduleInfoTable.elements();
            String moduleClassName = module.getClass().getName();

            ModuleInformation mInfo = null;
            while (values.hasMoreElements()) {
                mInfo = (ModuleInformation) values.nextElement();
                // Matches by class name, so it gives the first entry whose class name matches when
                // two module names share one class.
                if ((null != moduleClassName)
                        && moduleClassName.equals(mInfo.getClassName())) {
                    return mInfo;
                }
            }
        }

        return null;
    }

    /**
     * get the reference to the module with given name. It first queries for
     * local reference. If the local reference does not exist, it will
     * Auto-Load the Module , if the autoLoad flag is set to true.
     * 
     * @param moduleId
     *            Module Name
     * @param isAutoLoad
     *            the is auto load
     * @return BaseModule the reference to the module
     */
    public BaseModule getLocalModule(final String moduleId,
            final boolean isAutoLoad) {
        BaseModule reference = null;

        if (null != moduleId) {
            reference = localStore.getLocalReference(moduleId);
            if (reference == null && isAutoLoad == true) {
                LOGGER.debug(moduleId + " is an unload module.");
                if (FrameworkCommandProcessor.getInstance().isLoggingOut()) {
                    Thread.dumpStack();
                }

                reference = getUnloadModule(moduleId);
            }
        } else {
            LOGGER.debug("Module id is null");
        }

        return reference;
    }

    /**
     * get the reference to the module with given name. It first queries for
     * local reference. If the local reference does not exist, it will
     * Auto-Load the Module.
     * 
     * @param moduleId
     *            Module Name
     * @return BaseModule the reference to the module
     */
    public BaseModule getLocalModule(final String moduleId) {
        return getLocalModule(moduleId, true);
    }

    /**
     * Get orb instance.
     * 
     * @return the orb instance
     */
    public ORB getORB() {
        return orb;
    }

    /**
     * set the Orb Instance.
     * 
     * @param orbInstance
     *            the orb instance
     */
    public void setORB(final ORB orbInstance) {
        this.orb = orbInstance;
    }

    /**
     * get the Root POA.
     * 
     * @return the root POA
     */
    public POA getRootPOA() {
        return rootPOA;
    }

    /**
     * set root poa.
     * 
     * @param rootPoa
     *            the root poa
     */
    public void setRootPOA(final POA rootPoa) {
        this.rootPOA = rootPoa;
    }

    /**
     * set the Terminal Id  .
     * 
     * @param terminalID
     *            the terminal id
     */
    public void setTerminalId(final String terminalID) {
        this.terminalId = terminalID;
    }

    /**
     * get the Terminal Id.
     * 
     * @return the terminal id
     */
    public String getTerminalId() {
        return terminalId;
    }

    /**
     * set the Instance Id  .
     * 
     * @param instanceID
     *            the instance id
     */
    public void setInstanceId(final String instanceID) {
        this.instanceId = instanceID;
    }

    /**
     * get the Instance Id.
     * 
     * @return the instance id
     */
    public String getInstanceId() {
        return instanceId;
    }

    /**
     * set StopLoadingFlag.
     * 
     * @param flag
     *            flag
     */
    public void setStopLoadingFlag(final boolean flag) {
        this.stopLoadingFlag = flag;
    }

    /**
     * get StopLoadingFlag.
     * 
     * @return true, if is stop loading flag
     */
    boolean isStopLoadingFlag() {
        return stopLoadingFlag;
    }

    /**
     * load Modules as interface.
     * 
     * @return true, if successful
     */
    public boolean loadAllModules() {

        // In application style, the framework's own modules are kept in iviewLocalModules so they
        // can be reinitialized on each application launch.
        if(FrameworkCommandProcessor.getInstance().getUserLoadStyle() == FrameworkCommandProcessor.LoadStyle.application){
        BaseModule[] modules = new BaseModule[0];
        if(null!=baseModules){
            modules=baseModules;
        }else{
            modules=localStore.getAllLocalModules();
        }
         for(int i = 0;i<modules.length;i++){
             iviewLocalModules.add(modules[i]);
          }
        }
        try {
            try {
                ModuleList moduleList = null;
                try {
                    try {
                        // A missing module list file gives an empty list, so extension and plugin
                        // modules still load.
                        moduleList = ModuleList.loadModuleList("conf/mainfrm/modulelist");

                        if (null == moduleList) {
                            moduleList = new ModuleList();
                        }

                        FrameworkCommandProcessor.getInstance().getMain().loadExtModules(moduleList);
                        loadPluginModules(null, moduleList);
                        displayModuleInformation(moduleList);
                    } catch (Exception excep) {
                        throw new ImapClientException(excep);
                    } catch (Throwable t) {
                        LOGGER.error("loadModuleList occured exception ");
                        throw new ImapClientException(t);
                    } 
                } catch (ImapClientException ex) {
                    LOGGER.error(ex.getMessage(), ex);
                    return false;
                }

                if (null != moduleList) {
                    loadModules(moduleList, terminalId, instanceId);
                }
                return true;
            } catch (Exception ex) {
                throw new ImapClientException(ex);
            } catch (Throwable t) {
                LOGGER.error("loadAllModules occured exception ");
                throw new ImapClientException(t);
            }
        } catch (ImapClientException ex) {
            LOGGER.error(ex.getMessage(), ex);
        }
        return false;
    }

    /**
     * get Module Display Name.
     * 
     * @param modulename
     *            the modulename
     * 
     * @return the module display name
     */
    public String getModuleDisplayName(final String modulename) {
        String displayName = null;
        try {
            try {
                displayName = Main.productRes.getString(modulename);
            } catch (Exception ex) {
                throw new ImapClientException(ex.getMessage());
            } 
        } catch (ImapClientException ex) {
            displayName = null;
        }
        // The product resource name is used when there is one; otherwise the module id is shown as
        // it is.
        if ((displayName == null) || (displayName.length() == 0)) {
            displayName = modulename;
        }
        return displayName;
    }

    /**
     * refreshAllModules. 
     * 
     * @return true, if successful
     */
    public boolean refreshAllModules() {

        int count = localClientModuleList.size();
        try {
            try {
                String moduleName = null;
                BaseModule baseModule = null;
                // Modules are reinitialized in reverse load order; modules that are not in the
                // local store are skipped.
                for (int i = count - 1; i >= 0; i--) {
                    moduleName = ((ModuleInformation) localClientModuleList
                            .get(i)).getModuleName();
                    baseModule = localStore
                            .getLocalReference(moduleName);
                    if (null != baseModule) {
                        LOGGER.debug("Begin reinitialize : "
                                + baseModule.getModuleName());
                        baseModule.reinitialize();
                    }
                }

            } catch (Exception exp) {
                throw new ImapClientException(exp);
            } catch (Throwable t) {
                LOGGER.error("refreshAllModules occured exception ");
                throw new ImapClientException(t);
            } 
            return true;
        } catch (ImapClientException ex) {
            LOGGER.error(ex.getMessage(), ex);
            return false;
        }
    }

    /**
     * Creates the thread pool.
     */
    private void createThreadPool() {
        if ((null == threadPoolexecutor) || threadPoolexecutor.isShutdown()) {
            int corePoolSize = ModuleMngUtil.getCorePoolSize();

            // A fixed-size pool with an unbounded queue: extra tasks wait in line instead of being
            // refused.
            threadPoolexecutor = new ThreadPoolExecutor(corePoolSize,
                    corePoolSize, 1, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>());

        }
    }

    /**
     * Creates the background thread pool.
     */
    private void createSingleThreadPool() {
        BackGroundThread backgrndThread = BackGroundLauncherTask.getInstance()
                .getBackGroundThread();
        boolean isbackGrndThreadStopped = backgrndThread.isRequestStop();
        // The background pool is built only while the background thread runs, or again after it
        // was shut down; otherwise it may stay null.
        if ((isbackGrndThreadStopped == false && null == singleThreadPoolExecutor)
                || (null != singleThreadPoolExecutor && singleThreadPoolExecutor.isShutdown())) {
            // Example: without iview.background.modulethreadcount there are 5 threads; a value
            // that is not a number throws NumberFormatException.
            int poolSize = Integer.parseInt(System.getProperty(
                    "iview.background.modulethreadcount", "5"));

            singleThreadPoolExecutor = new ThreadPoolExecutor(poolSize,
                    poolSize, 1, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>());

        }
    }

    /**
     * in order to active pre exit process.
     */
    public void preExitProcess() {
        // callBackFlag is static, so clearing it affects every ModuleManager.
        callBackFlag = false;
        Set<String> keySet = appFailedMap.keySet();
        for (final String appId : keySet) {
            // Marking every app as failed tells the launches in progress to stop before their
            // later phases.
            appFailedMap.put(appId, false);
        }

        notifyAllExecutors();
    }

    /**
     * notify All Executors.
     */
    public void notifyAllExecutors() {

        if (null != executorList) {
            synchronized (executorList) {
                for (GroupMemberExecuter executor : executorList) {

                    if (null != executor) {
                        // Executors wait on their own monitor; notifyAll wakes them so they can
                        // see the stop. The list is then emptied, so later executors have to
                        // register again.
                        synchronized (executor) {
                            executor.notifyAll();
                        }
                    }
                }
                executorList.clear();
            }
        }
    }

    /**
     * Notify the App Executors.
     * 
     * @param appId
     *            the app id
     */
    private void notifyAppExecutors(final String appId) {
        if (null == appId) {
            return;
        }

        if (null != executorList) {
            synchronized (executorList) {
                for (GroupMemberExecuter executor : executorList) {

                    if (null != executor) {
                        String execAppId = executor.getAppId();
                        synchronized (executor) {
                            if (appId.equals(execAppId)) {
                                executor.notifyAll();
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * shut Down the Executor.
     */
    public void shutDownExecutor() {
        shutDownThreadPoolExecutor(this.threadPoolexecutor);
    }

    /**
     * shut Down the Background Executor.
     */
    public void shutDownSingleThreadPoolExecutor() {
        shutDownThreadPoolExecutor(this.singleThreadPoolExecutor);
    }

    /**
     * shut Down the ThreadPoolExecutor .
     */
    private void shutDownThreadPoolExecutor(ThreadPoolExecutor lthreadPoolExecutor) {
        if (null != lthreadPoolExecutor) {
            lthreadPoolExecutor.shutdown();
            try {
                // Waits up to 60 seconds; tasks still running after that are left as they are.
                lthreadPoolExecutor.awaitTermination(60, TimeUnit.SECONDS);
                LOGGER.debug("ThreadPoolExecutor is terminated");
            } catch (final InterruptedException e1) {
                LOGGER.debug("Executor interrupted ");
            }
        }
    }

    /**
     * Display the Module Information.
     * 
     * @param moduleList
     *            the module list
     */
    void displayModuleInformation(final ModuleList moduleList) {
        List list = moduleList.getModuleList();
        int moduleSize = list.size();
        LOGGER.debug("Total modules to be loaded are: " + moduleSize);
        ModuleInformation information = null;
        for (int i = 0; i < moduleSize; i++) {
            information = (ModuleInformation) list.get(i);
            LOGGER.debug(i + "-> ModuleName: " + information.getModuleName()
                    + " Module ClassName: " + information.getClassName());
        }
    }

    /**
     * User launch app style.
     * 
     * @param appId
     *            the app id
     * 
     * @return launch status
     */
    public boolean loadApplicationModules(final String appId) {
        return loadAppModules(appId, false);
    }

    /**
     * loadAppModules.
     * 
     * @param appId
     *            appId
     * @param isLaunchBackGround
     *            isLaunchBackGround
     * 
     * @return boolean
     */
    private boolean loadAppModules(final String appId,
            final boolean isLaunchBackGround) {
        try {
            try {
                // Marked as succeeding before the load starts; crash paths set it to false, and
                // the value is returned at the end.
                this.appFailedMap.put(appId, true);
                ModuleList moduleList = new ModuleList();
                try {
                    try {
                        ApplicationUtilities.getApplicationData(appId).loadExtModules(moduleList);
                        loadPluginsInAppStyle(appId, moduleList);
                        displayModuleInformation(moduleList);
                    } catch (Exception ex) {
                        throw new ImapClientException(ex);
                    } catch (Throwable t) {
                        LOGGER.error("loadModuleList occured exception ");
                        throw new ImapClientException(t);
                    } 
                } catch (ImapClientException excep) {
                    LOGGER.error(excep.getMessage(), excep);
                    return false;
                }

                if (null != moduleList) {
                    loadModulesApp(moduleList, terminalId, instanceId,
                            true, appId, isLaunchBackGround);
                }
            } catch (Exception ex) {
                throw new ImapClientException(ex);
            } catch (Throwable t) {
                LOGGER.error("loadAllModules occured exception ");
                throw new ImapClientException(t);
            }
        } catch (ImapClientException ex) {
            LOGGER.error(ex.getMessage(), ex);
            return false;
        }
        // Gives the final state of the launch, which an asynchronous crash may have changed.
        return this.appFailedMap.get(appId).booleanValue();
    }

    /**
     * Load modules app.
     * 
     * @param moduleListHolder
     *            the module list interface
     * @param ipAddress
     *            the ip address
     * @param portNo
     *            the port no
     * @param flg
     *            the flg
     * @param appId
     *            the app id
     * @param isSecondaryLoadStep
     *            the secondaryLoadStep
     */
    private void loadModulesApp(final IModuleListInterface moduleListHolder,
            final String ipAddress, final String portNo, final boolean flg,
            final String appId, final boolean isSecondaryLoadStep) {
        if (moduleListHolder != null) {
            Vector moduleList = moduleListHolder.getModuleList();
            Hashtable moduleGroup = groupModuleInToProcess(moduleList);
            this.saveSecondaryModuleInfo(moduleList);

            Vector localModuleList = (Vector) moduleGroup.get(0);
            if (localModuleList == null) {
                localModuleList = new Vector(1);
            }
            this.filterModulesByState(localModuleList);

            if (isSecondaryLoadStep) {
                this.loadSecondaryModulesOnDependency(localModuleList, flg,
                        appId);
            } else {
                ApplicationData data = ApplicationLauncher.getAppLauncher()
                        .getApplicationData(appId);

                // The progress dialog is updated for GUI launches, and for launches with no
                // command configured.
                if (data.isLaunchGUI() || (false == data.isCommandConfigured())) {
                    this.loadModulesOnDependencyApp(localModuleList, flg,
                            appId, true);
                } else {
                    this.loadModulesOnDependencyApp(localModuleList, flg,
                            appId, false);
                }

            }
            // Load the remote modules
            Vector nonJavaModuleList = (Vector) moduleGroup
                    .get(PROCESS_KEY_NONE_JAVA);
            loadNonJavaModules(ipAddress, portNo, nonJavaModuleList);

            loadRemoteModules(moduleGroup, localModuleList, nonJavaModuleList);
        } else {
            LOGGER.error("Got a null list in the call to load modules ");
        }
    }

    /**
     * the load App Module On Dependency.
     * 
     * @param moduleList
     *            the module list
     * @param flg
     *            the flg
     * @param appId
     *            the app id
     * @param isUpdateProgressDlg
     *            the is update progress dialog
     */
    private void loadModulesOnDependencyApp(final Vector<String> moduleList,
            final boolean flg, final String appId,
            final boolean isUpdateProgressDlg) {

        try {
            try {
                ApplicationData data = ApplicationLauncher.getAppLauncher()
                        .getApplicationData(appId);
                IProgressPanel progressPanel;
                IProgressDialog progressDialog;
                int loadTime;
                boolean isCommand = data.isLaunchGUI()
                        || data.isCommandConfigured();

                this.isLoadingFinished = false;
                boolean isSmoothLoad = false;
                if (isUpdateProgressDlg) {
                    isSmoothLoad = ProgressPanel.isSmoothLoadingEnabled();
                }
                Vector<String> localModuleList = moduleList;
                if (null != localModuleList && localModuleList.size() > 0) {

                    localModuleList = filterNotLoadAppModules(localModuleList,
                            appId, false);

                    if (isUpdateProgressDlg) {
                        if (isSmoothLoad) {
                            this.setMaxProgressValue(100, isCommand);
                        } else {
                            Object[] modules = iviewLocalModules.toArray();
                            this.setMaxProgressValue(localModuleList.size()
                                    + modules.length + 1, isCommand);
                        }
                    }

                }

                if (flg && !isFastLogin) {
                    reInitializeAppModules(appId);
                }

                if (null != localModuleList && localModuleList.size() > 0) {

                    if (isFastLogin) {
                        if (isUpdateProgressDlg) {
                            showFastLoadingProgress(flg);
                        } else {
                            showSilentAppFastLoadingProgress(flg);
                        }

                        if (stopLoadingFlag) {
                            return;
                        }
                    }

                    createThreadPool();
                    createInitExecutorAndExecute(this.threadPoolexecutor,
                            localModuleList, appId, APP_INIT_CALLBACK);

                    if (isUpdateProgressDlg && isSmoothLoad) {
                        progressDialog = FrameworkCommandProcessor
                                .getInstance().getProgressDialog(isCommand);

                        if (null == progressDialog) {
                            LOGGER.error("the progressDialog is null");
                            return;
                        }

                        progressPanel = progressDialog.getProgressPanel();

                        loadTime = ProgressPanel.getLoadTime()
                                + ProgressPanel.getPreLoadingTime();

                        if (progressPanel.getCurrentValue() < loadTime) {

                            this.incrementProgressBarUnits(false,
                                    loadTime
                                            - progressPanel.getCurrentValue(),
                                    isCommand);
                        }
                    }

                    LOGGER.debug("loadModulesOnDependencyThread ended.");
                    // Later phases run only while the application is still not marked as failed; a
                    // crash during init skips them.
                    if (appFailedMap.get(appId).booleanValue()) {

                        if (isUpdateProgressDlg) {
                            createPostSeqInitExecutorAndExecute(
                                    this.threadPoolexecutor, appId,
                                    localModuleList, isSmoothLoad,
                                    APP_POST_SEQ_INIT_CALLBACK);
                        } else {

                            createPostSeqInitExecutorAndExecute(
                                    this.threadPoolexecutor, appId,
                                    localModuleList, true,
                                    APP_POST_SEQ_INIT_CALLBACK);
                        }
                    }
                }

                if (appFailedMap.get(appId).booleanValue() && null != localModuleList
                        && localModuleList.size() > 0) {
                    if (flg) {
                        doAppLaunchPostPostSystemLoadingFinished(
                                this.threadPoolexecutor, localModuleList,
                                isCommand);
                    }

                    if (isUpdateProgressDlg && !isFastLogin) {
                        this.incrementProgressBarUnits(true, 1, isCommand);
                    }
                    this.isLoadingFinished = true;
                    // afterLoadThread must exist by now; this path does not create it.
                    afterLoadThread.setPriority(Thread.MAX_PRIORITY);
                    addAfterLoadThreadTask(moduleList, appId);
                }

            } catch (Exception e) {
                throw new ImapClientException(e);
            }
        } catch (ImapClientException e) {
            LOGGER.error(e.getMessage(), e);
            LOGGER.error("Preemted Exception is thrown during loadProcess");
        }
    }

    /**
     * doAppLaunchPostPostSystemLoad..
     * 
     * @param localThreadPoolExecutor
     *            the localThreadPoolExecutor
     * @param localModuleList
     *            the localModuleList
     * @param isCmd
     *            the isCmd
     * @throws ImapClientException
     *             ImapClientException
     */
    private void doAppLaunchPostPostSystemLoadingFinished(
            final ThreadPoolExecutor localThreadPoolExecutor,
            final Vector<String> localModuleList, final boolean isCmd)
            throws ImapClientException {
        try {
            IProgressPanel progressPanel = null;
            GroupMemberExecuter postAppSystemFinshedExecuter;
            IProgressDialog progressDialog;
            boolean isSmoothLoad = ProgressPanel.isSmoothLoadingEnabled();
            int incValue = 1;
            int cleanTime = 0;

            if (isSmoothLoad) {
                progressDialog = FrameworkCommandProcessor.getInstance()
                        .getProgressDialog(isCmd);

                if (null == progressDialog) {
                    LOGGER.error("the progressDialog is null");
                    return;
                }

                progressPanel = progressDialog.getProgressPanel();
                cleanTime = ProgressPanel.getCleanTime();
                if (localModuleList.size() < cleanTime) {
                    // Example: a clean time of 30 over 6 modules gives a step of 5. An empty list
                    // never gets here, because the caller checks the size.
                    incValue = cleanTime / localModuleList.size();
                }
            }

            if ((null == executorList) || (null == localThreadPoolExecutor)) {
                return;
            }

            postAppSystemFinshedExecuter = createAndAddExecutor(
                    localThreadPoolExecutor, "");

            // initialize the group members
            HashMap<String, GroupMember> groupMembersMap = ModuleCallbackHandler
                    .initAppPostSystemLoadingFinishedGroupMembers(this,
                            localModuleList, postAppSystemFinshedExecuter,
                            isSmoothLoad, progressPanel, incValue, isCmd);

            Hashtable<String, ModuleInformation> localModuleInfoTable = new Hashtable<String, ModuleInformation>(
                    this.moduleInfoTable);

            // create the dependence
            ModuleCallbackHandler.createAllModuleDependence(groupMembersMap,
                    localModuleInfoTable);

            // do execute
            postAppSystemFinshedExecuter.execute();

        } catch (Exception e) {
            throw new ImapClientException(e);
        }
    }

    /**
     * on iViewShutDown clears all the module information.
     * 
     */
    public void clearDataInAppStyle() {
        if (pluginMap != null) {
            pluginMap.clear();
            pluginMap = null;
        }
        if (null != iviewLocalModules) {
            iviewLocalModules.clear();
        }

    }

    /**
     * on iViewExit clears all the module information.
     * 
     */
    public void cleanupWhileOSGIExit() {

        clearDataInAppStyle();
        appFailedMap.clear();
        if (null != iviewLocalModules) {
            iviewLocalModules.clear();
        }
    }

    /**
     * prior to exit process.
     * 
     * @param appId
     *            the app id
     */
    private void preExitProcessForShutDownAppModules(final String appId) {
        this.appFailedMap.put(appId, false);

        notifyAppExecutors(appId);

        if (SwingUtilities.isEventDispatchThread()) {
            shutDownExecutorAndModules(appId);
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {

                    shutDownExecutorAndModules(appId);
                }
            });
        }
    }

    /**
     * shut Down executor and modules of App as well.
     * 
     * @param appId
     *            the app id
     */
    private void shutDownExecutorAndModules(String appId) {
        shutdownAppModules(appId);
    }

    /**
     * load Secondary Modules.
     * 
     * @param pluginsList
     *            the plugins list
     * @param allExts
     *            the all exts
     * @param appId
     *            the app id
     */
    public void loadSecondaryModules(final List<String> pluginsList,
            final String[] allExts, final String appId) {
        ModuleList moduleList = new ModuleList();
        try {
            try {
                try {
                    try {
                        if (null != allExts && allExts.length > 0) {
                            for (int i = 0; i < allExts.length; i++) {
                                moduleList.loadAppExtModuleList("conf/"
                                        + allExts[i] + "/modulelist", allExts[i],
                                        "");
                            }
                        }

                        // An empty appId means a platform-wide secondary load; a null appId throws
                        // here.
                        if (appId.equals("")) {
                            loadSecondaryPlugins(pluginsList, null, moduleList);
                        } else {
                            loadSecondaryPluginsForAppLaunch(appId, moduleList);
                        }
                        displayModuleInformation(moduleList);
                    } catch (Exception ex) {
                        throw new ImapClientException(ex);
                    } catch (Throwable t) {
                        LOGGER.error("loadModuleList occured exception ");
                        throw new ImapClientException(t);
                    } 
                } catch (ImapClientException ex) {
                    LOGGER.error(ex.getMessage(), ex);
                }

                loadModulesApp(moduleList, terminalId, instanceId, true, appId,
                        true);
            } catch (Exception ex) {
                throw new ImapClientException(ex);
            } catch (Throwable t) {
                LOGGER.error("loadAllModules occured exception ");
                throw new ImapClientException(t);
            } 
        } catch (ImapClientException ex) {
            LOGGER.error(ex.getMessage(), ex);
        }
    }

    /**
     * loadSecondaryModulesOnDependency.
     * 
     * @param moduleList
     *            the moduleList
     * @param flg
     *            the flg
     * @param appId
     *            the appId
     */
    private void loadSecondaryModulesOnDependency(
            final Vector<String> moduleList, final boolean flg,
            final String appId) {
        try {
            try {
                boolean checkLocalModListAndSize = false;

                Vector<String> localModuleList = moduleList;

                checkLocalModListAndSize = (null != localModuleList && localModuleList
                        .size() > 0);

                if (checkLocalModListAndSize) {
                    if (appId.equals("")) {
                        localModuleList = filterNotLoadModules(localModuleList);
                    } else {
                        localModuleList = filterNotLoadAppModules(
                                localModuleList, appId, true);
                    }
                }

                boolean checkFlgAndAppId = (flg && appId.equals(""));
                if (checkFlgAndAppId) {
                    reinitializeMenuAndToolbarMng();
                }

                boolean checkLocModListAndSize = (localModuleList != null && localModuleList
                        .size() > 0);
                if (checkLocModListAndSize) {
                    createSingleThreadPool();
                    if (null != singleThreadPoolExecutor) {

                        BackGroundThread bgThread = BackGroundLauncherTask
                                .getInstance().getBackGroundThread();
                        boolean isRequestStop = bgThread.isRequestStop();

                        if (!isRequestStop) {
                            createInitExecutorAndExecute(
                                    this.singleThreadPoolExecutor,
                                    localModuleList, appId,
                                    BCK_GRND_APP_INIT_CALLBACK);

                            LOGGER.debug("loadModulesOnDependencyThread ended.");

                        }
                        // The stop request is checked again after init, since the background
                        // thread may have been stopped while it ran.
                        isRequestStop = bgThread.isRequestStop();
                        if (!isRequestStop) {

                            createPostSeqInitExecutorAndExecute(
                                    this.singleThreadPoolExecutor, appId,
                                    localModuleList, true,
                                    APP_POST_SEQ_INIT_CALLBACK);

                            if (!isBackGroundAppIsFailed()) {
                                doAppLaunchPostPostSystemLoadingFinished(
                                        this.singleThreadPoolExecutor,
                                        localModuleList, false);

                                addAfterLoadThreadTask(moduleList, appId);
                            }

                        }

                        if (isBackGroundAppIsFailed()) {
                            LOGGER.debug("BackGroundApplication has failed:" + appId);

                            Main.instance().getModuleManager().shutDownSingleThreadPoolExecutor();
                        } 

                    }

                }

            } catch (Exception e) {
                throw new ImapClientException(e);
            }
        } catch (ImapClientException e) {
            LOGGER.error(e.getMessage(), e);
            LOGGER.error("Preemted Exception is thrown during loadProcess");
        }

    }

    /** background application is failed or not. */
    private boolean backGroundAppIsFailed = false;

    /**
     * set BackGroundAppIsFailed.
     * 
     * @param backGroundAppIsFailed
     *            the backGroundAppIsFailed
     */
    public void setBackGroundAppIsFailed(final boolean backGroundAppIsFailed) {
        this.backGroundAppIsFailed = backGroundAppIsFailed;
    }

    /**
     * get BackGroundAppIsFailed.
     * 
     * @return the BackGroundAppIsFailed
     */
    public boolean isBackGroundAppIsFailed() {
        return backGroundAppIsFailed;
    }

    /**
     * Loads the dynamic menus and toolbars of the portal extension paths.
     */
    private void reinitializeMenuAndToolbarMng() {
        MenuManager menuManager = null;
        try {
            menuManager = (MenuManager) getLocalReference("mainmenumanager");
        } catch (ModuleManagementException ex) {
            LOGGER.error("get MenuManager Exception ");
            LOGGER.warn(ex.getMessage(), ex);
        }

        if (null != menuManager) {
            String[] extPaths = ApplicationUtilities.getExtsFromPortalLinks();
            String menuPath = "/menu";
            if (FrameworkCommandProcessor.getInstance().isAppStyle()) {
                // Application style reads the menus from the app folder.
                menuPath = "/app/menu";
            }

            if (extPaths != null) {
                for (int i = 0; i < extPaths.length; i++) {
                    menuManager.loadDynamicMenus("conf/" + (extPaths[i])
                            + menuPath, "mainMenu");
                }
            }
        }

        ToolbarManager toolbarManager = null;
        try {
            toolbarManager = (ToolbarManager) getLocalReference("maintoolbarmanager");
        } catch (ModuleManagementException ex) {
            LOGGER.error("get MenuManager Exception ");
            LOGGER.warn(ex.getMessage(), ex);
        }

        if (null != toolbarManager) {

            String toolbarPath = "/toolbar";
            if (FrameworkCommandProcessor.getInstance().isAppStyle()) {
                toolbarPath = "/app/toolbar";
            }
            String[] extPaths = ApplicationUtilities.getExtsFromPortalLinks();
            if (extPaths != null) {
                for (int i = 0; i < extPaths.length; i++) {
                    toolbarManager.loadDynamicToolbarGroupOfExtPath("conf/"
                            + (extPaths[i]) + toolbarPath, "mainTool",
                            extPaths[i]);
                }
            }
        }

    }

    /**
     * to load application modules in background group.
     * 
     * @param appId
     *            the app id
     * @return the flag
     */
    public boolean loadApplicationModulesInBackGroundThread(final String appId) {

        return loadAppModules(appId, true);
    }

    /**
     * Load ext modules.
     * 
     * @param moduleList
     *            the module list
     * @param appId
     *            the app id
     */
    public void loadExtModules(ModuleList moduleList, String appId) {
        // Read the path of all extensions from Applications
        String[] allPaths = ApplicationManager.getInstance().getApplication(
                appId).getExtsFromLinks();
        if (allPaths != null && allPaths.length > 0) {
            for (int i = 0; i < allPaths.length; i++) {
                moduleList.loadAppExtModuleList(
                        "conf/"
                        + allPaths[i] + "/modulelist",
                        allPaths[i], appId);

            }
        }
    }

    /**
     * Clears the after load thread reference.
     */
    public void setAfterLoadThreadNull() {
        afterLoadThread = null;
    }

    /**
     * The Class ModuleInfoVector.
     */
    private static class ModuleInfoVector extends Vector {

        /** The Constant serialVersionUID. */
        private static final long serialVersionUID = 1L;

        /**
         * {@inheritDoc}
         */
        @Override
        public synchronized void addElement(Object obj) {
            // Only ModuleInformation objects are kept; any other object is logged and dropped. A
            // null argument throws a NullPointerException while logging.
            if (obj instanceof ModuleInformation) {
                super.addElement(obj);
            } else {
                LOGGER.debug("Try add a none ModuleInformation into ModuleInfoVector. "
                                + obj.toString());
            }
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public synchronized boolean add(Object obj) {
            this.addElement(obj);
            return true;
        }

        /**
         * removeElement.
         * 
         * @param obj
         *            the obj
         * @return success flag
         */
        public synchronized boolean removeElement(Object obj) {
            if (obj instanceof ModuleInformation) {
                return super.removeElement(obj);
            }else if (obj instanceof String) {
                String moduleName = (String)obj;
                ModuleInformation element = null;
                for(int i = 0,vectorSize = this.size();i< vectorSize;i++) {
                    element =  (ModuleInformation)this.elementAt(i);

                    if(moduleName.equals(element.getModuleName())) {
                        // Calls itself with the ModuleInformation, which goes to the branch that
                        // removes it from the vector.
                        removeElement(element);
                        return true;
                    }

                }

            }
            return false;
        }

        /**
         * Lookups by name are allowed so a module name string can be found in a list of
         * ModuleInformation objects.
         */
        public synchronized int indexOf(Object elem, int index) {
            if(elem instanceof ModuleInformation){
                return super.indexOf(elem,index);
            }else if(elem instanceof String) {
                ModuleInformation element = null;
                for(int i = 0,vectorSize = this.size();i< vectorSize;i++) {
                    element =  (ModuleInformation)this.elementAt(i);
                    if(element.getModuleName().equals(elem)){
                        return i;
                    }
                }

            }
            return -1;
        }
    }

    /**
     * get the plugin of a module.
     * 
     * @param module
     *            the module
     * 
     * @return the plugin
     */
    public Plugin getPlugin(final BaseModule module) {
        if (null != module && null != pluginMap) {
            return pluginMap.get(module.getClass().getName());
        }
        return null;
    }

    /**
     * Load plugin modules
     * 
     * @param appId
     *            the application Id
     * @param moduleList
     *            the main module list
     */
    void loadPluginModules(final String appId, final ModuleList moduleList) {
        List<Plugin> pluginList = null;
        if (FrameworkCommandProcessor.getInstance().isAppStyle()) {
            // start-up plugins for this appId
            pluginList = PluginManager.getInstance()
                    .getStartupLoadedPluginList(appId);
        } else {
            // start-up plugins of the whole platform
            pluginList = PluginManager.getInstance()
                    .getStartupLoadedPluginList();
        }

        if (null == pluginMap) {
            pluginMap = new ConcurrentHashMap<String, Plugin>(DEFAULT_MAP_SIZE);
        }

        if (null != pluginList) {

            Plugin plugin = null;
            Iterator<Plugin> iter = pluginList.iterator();
            while (iter.hasNext()) {
                plugin = iter.next();
                loadPluginModule(appId, plugin, moduleList);
            }
        }
    }

    /**
     * loadSecondary Plugins.
     * 
     * @param plugins
     *            the plugins
     * @param appId
     *            the appId
     * @param moduleList
     *            the moduleList
     */
    private void loadSecondaryPlugins(final List<String> plugins,
            final String appId, final ModuleList moduleList) {
        if (null != plugins) {

            Plugin plugin = null;
            for (String pluginName : plugins) {
                plugin = PluginManager.getInstance().getPluginFromFolder(
                        pluginName);
                if (plugin != null) {
                    this.loadPluginModuleInAppStyle(appId, moduleList, plugin);
                }
            }
        }
    }

    /**
     * loadSecondaryPluginsForAppLaunch.
     * 
     * @param appId
     *            the appId
     * @param moduleList
     *            the moduleList
     */
    private void loadSecondaryPluginsForAppLaunch(String appId,
            ModuleList moduleList) {
        List<Plugin> plugins = PluginManager.getInstance()
                .getStartupLoadedPluginList(appId);
        if (null != plugins) {
            for (Plugin plugin : plugins) {

                this.loadPluginModuleInAppStyle(appId, moduleList, plugin);
            }
        }
    }

    /**
     * Load plugin modules.
     * 
     * @param appId
     *            the app id
     * @param moduleList
     *            the module list
     */
    private void loadPluginsInAppStyle(final String appId,
            final ModuleList moduleList) {
        List<Plugin> pluginList = null;
        if (FrameworkCommandProcessor.getInstance().isAppStyle()) {
            // start-up plugins for this appId
            pluginList = PluginManager.getInstance()
                    .getStartupLoadedPluginList(appId);
        }
        if (null == pluginMap) {
            // This path makes a plain HashMap, while loadPluginModules makes a ConcurrentHashMap;
            // whichever runs first decides the type for this manager.
            pluginMap = new HashMap<String, Plugin>(DEFAULT_MAP_SIZE);
        }

        if (null != pluginList) {

            Plugin plugin = null;
            Iterator<Plugin> iter = pluginList.iterator();
            while (iter.hasNext()) {
                plugin = iter.next();
                this.loadPluginModuleInAppStyle(appId, moduleList, plugin);
            }
        }
    }

    /**
     * loadPluginModuleInAppStyle.
     * 
     * @param appId
     *            the app id
     * @param moduleList
     *            the moduleList
     * @param plugin
     *            the plugin
     */
    private void loadPluginModuleInAppStyle(final String appId,
            final ModuleList moduleList, final Plugin plugin) {
        ModuleInformation info;
        info = plugin.getModuleInfomation();
        // validate the module license
        info.validateLicense();
        ModuleList.setLicenseMaps(info.getModuleName(), info.isLicensed());

        info.setGroupNo(-1);
        if (null != info.getClassName()) {
            LOGGER.debug("Plugin module prepared to load: " + info.getClassName());
            moduleList.addModuleInformation(info);
            // The first plugin seen for a class name is kept.
            if (pluginMap.get(info.getClassName()) == null) {
                pluginMap.put(info.getClassName(), plugin);
            }
        }
        if (FrameworkCommandProcessor.getInstance().getUserLoadStyle() == FrameworkCommandProcessor.LoadStyle.application) {
            ApplicationUtilities.populatesData(appId, info.getModuleName());
        }

    }

    /**
     * load Plugin Module.
     * 
     * @param appId
     *            the appId
     * @param plugin
     *            the plugin
     * @param moduleList
     *            the moduleList
     */
    private void loadPluginModule(final String appId, final Plugin plugin,
            final ModuleList moduleList) {
        ModuleInformation info = null;

        info = plugin.getModuleInfomation();
        // A plugin whose class is already known is not added to the list again, but it is still
        // linked to the application below.
        if (null != info.getClassName()
                && false == pluginMap.containsKey(info.getClassName())) {
            // validate the module license
            info.validateLicense();
            ModuleList.setLicenseMaps(info.getModuleName(), info.isLicensed());

            info.setGroupNo(-1);
            if (info.getClassName() != null) {
                LOGGER.debug("Plugin module prepared to load: "
                        + info.getClassName());
                moduleList.addModuleInformation(info);
                pluginMap.put(info.getClassName(), plugin);
            }
        }
        if (FrameworkCommandProcessor.getInstance().getUserLoadStyle() == FrameworkCommandProcessor.LoadStyle.application) {
            ApplicationUtilities.populatesData(appId, info.getModuleName());
        }
    }

    /**
     * Get Plugin from Class.
     * 
     * @param module
     *            the module
     * @return the plugin
     */
    public Plugin getPluginFromClass(String module) {

        if (module != null) {
            // pluginMap is null until a plugin load runs, and again after clearDataInAppStyle, so
            // this call throws in that state.
            return pluginMap.get(module);
        }

        return null;
    }

    /**
     * Thread type kept for module group loading; its run method only logs an
     * error.
     */
    private final class LoadGroupModuleThread extends Thread {

        /**
         * Sets the request stop.
         */
        private void setRequestStop() {
            // do nothing
        }

        /**
         * run the thread.
         */
        public void run() {
            // The ts array is never filled with running threads; killLoadModuleThreads only checks
            // it.
            LOGGER.error("Flow should not reach this block");
        }
    }

    /**
     * Validate and adjust the order of the modules.
     * 
     * @param highPriModuleId
     *            highPriModuleId is the same or higher hierarchy level with
     *            lowPriModuleId. The module with highPriModuleId will be higher
     *            priority to unregister and shutdown.
     * @param lowPriModuleId
     *            The module with highPriModuleId will be lower priority to
     *            unregister and shutdown.
     */
    public void adjustOrder(final String highPriModuleId,
            String lowPriModuleId) {
        // Restor sequence of the local ClientModule info structureObj.
        int highPriModuleIndex = -1;
        int lowPriModuleIndex = -1;
        int count = localClientModuleList.size();
        String moduleName = null;
        // The list is walked from the end, and the last match of each id is used. The low-priority
        // entry is moved in front of the high-priority one only when it comes after it; a
        // reverse-order shutdown then stops the high-priority module first.
        for (int i = count - 1; i >= 0; i--) {
            moduleName = ((ModuleInformation) localClientModuleList.get(i))
                    .getModuleName();
            boolean checkModuleNameAndHighPriIndex = (highPriModuleIndex == -1 && moduleName
                    .equals(highPriModuleId));
            if (checkModuleNameAndHighPriIndex) {
                highPriModuleIndex = i;
            }
            boolean checkModuleNameAndLowPriIndex = (lowPriModuleIndex == -1 && moduleName
                    .equals(lowPriModuleId));
            if (checkModuleNameAndLowPriIndex) {
                lowPriModuleIndex = i;
            }
            boolean checkLowAndHighPriIndex = (highPriModuleIndex != -1
                    && lowPriModuleIndex != -1 && lowPriModuleIndex > highPriModuleIndex);
            if (checkLowAndHighPriIndex) {
                ModuleInformation lowModuleInfo = (ModuleInformation) localClientModuleList
                        .remove(lowPriModuleIndex);
                localClientModuleList.add(highPriModuleIndex, lowModuleInfo);
                break;
            }
        }

        // Restor sequence of the local StoreObj.
        if (this.localStore instanceof LocalReferenceStore) {
            // The same reorder is applied to the store's ordered names, so stopping from the store
            // follows the same order.
            Vector localStoreVect = ((LocalReferenceStore) localStore).orderedLocalReferences;
            count = localStoreVect.size();
            highPriModuleIndex = -1;
            lowPriModuleIndex = -1;
            for (int i = count - 1; i >= 0; i--) {
                moduleName = (String) localStoreVect.get(i);
                boolean checkModuleNameAndHighPriIndex = (highPriModuleIndex == -1 && moduleName
                        .equals(highPriModuleId));
                if (checkModuleNameAndHighPriIndex) {
                    highPriModuleIndex = i;
                }
                boolean checkModNameAndLowPriIndex  = (lowPriModuleIndex == -1 && moduleName
                        .equals(lowPriModuleId));
                if (checkModNameAndLowPriIndex) {
                    lowPriModuleIndex = i;
                }
                boolean checkLowAndHighPriIndex = (highPriModuleIndex != -1
                        && lowPriModuleIndex != -1 && lowPriModuleIndex > highPriModuleIndex);
                if (checkLowAndHighPriIndex) {
                    String lowModule = (String) localStoreVect
                            .remove(lowPriModuleIndex);
                    localStoreVect.add(highPriModuleIndex, lowModule);
                    break;
                }
            }
        }

        // Restor sequence of the remote StoreObj.
        if (this.remoteStore instanceof RemoteReferenceStore) {
            Vector localStoreVect = ((RemoteReferenceStore) this.remoteStore).orderedRemoteReferences;
            count = localStoreVect.size();
            highPriModuleIndex = -1;
            lowPriModuleIndex = -1;
            for (int i = count - 1; i >= 0; i--) {
                moduleName = (String) localStoreVect.get(i);
                boolean checkHighPriIndexAndModName = (highPriModuleIndex == -1 && moduleName
                        .equals(highPriModuleId));
                if (checkHighPriIndexAndModName) {
                    highPriModuleIndex = i;
                }
                boolean checkLowPriModIndexAndModName =  (lowPriModuleIndex == -1 && moduleName
                        .equals(lowPriModuleId));
                if (checkLowPriModIndexAndModName) {
                    lowPriModuleIndex = i;
                }
                boolean checkLowAndHighPriIndex = (highPriModuleIndex != -1
                        && lowPriModuleIndex != -1 && lowPriModuleIndex > highPriModuleIndex);
                if (checkLowAndHighPriIndex) {
                    String lowModule = (String) localStoreVect
                            .remove(lowPriModuleIndex);
                    localStoreVect.add(highPriModuleIndex, lowModule);
                    break;
                }
            }
        }
    }

    /**
     * get the progress bar and increase its units. Until loading has
     * finished, the bar is not increased beyond its maximum value minus one.
     * 
     * @param isLoadingFinished
     *            whether the system loading has finished
     * @param value
     *            the value to increase by
     * @param isCmd
     *            the command flag used to look up the progress dialog
     */
    void incrementProgressBarUnits(boolean isLoadingFinished, int value, boolean isCmd) {
        IProgressDialog progressDialog;
        IProgressPanel progressPanel;
        bLoadProgressDialog = FrameworkCommandProcessor
                .isLoadProgressDialog();
        if (bLoadProgressDialog) {
            progressDialog = FrameworkCommandProcessor.getInstance()
                    .getProgressDialog(isCmd);
            if (null == progressDialog) {
                LOGGER.error("the progressDialog is null");
                return;
            }
            progressPanel = progressDialog.getProgressPanel();
            // Until loading has finished, the bar stops at max minus one, so only the final step
            // fills it. Example: with a maximum of 20 and a current value of 19, only the call
            // with isLoadingFinished set adds more. A maximum below 1 means the bar is not set up
            // yet, so nothing is added.
            if ((progressPanel.getMaxValue() >= 1) && ((isLoadingFinished == true) ||
                    (progressPanel.getCurrentValue()
                            < (progressPanel.getMaxValue() - 1)))) {
                progressPanel.incrementValue(value);
            }
        }
    }

    /**
     * get the progress bar and increase its units.
     * 
     * @param isLoadingFinished
     *            whether the system loading has finished
     * @param value
     *            the value to increase by
     */
    void incrementProgressBarUnits(boolean isLoadingFinished, int value) {
        incrementProgressBarUnits(isLoadingFinished, value, true);
    }
}
