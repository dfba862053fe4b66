package com.beldatra.iview.framework.modulemanagement;

import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.licensemanagement.LicenseService;
import com.beldatra.iview.framework.licensemanagement.LicenseUtilities;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.util.Vector;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 *  Class that represents a module's properties.
 * 
 */
public class ModuleInformation implements IModuleInformationInterface {

	public final static String PARAM_CLASSNAME = "ClassName";

	public final static String PARAM_INPROCESS = "RunInProcess";

	public final static String PARAM_PROCESSKEY = "ProcessKey";

	public final static String PARAM_LOADMODULE = "ToBeLoaded";

	public final static String PARAM_ISJAVA = "IsJavaModule";

	public final static String PARAM_ISMUSTLOAD = "IsMustLoad";

	public final static String PARAM_DEPENDMODULS = "dependModules";

	public final static String PARAM_SERIALNUMBER = "serialnumber";

	public final static String PARAM_LICENSE = "license";

	public final static String PARAM_STATE = "SpecificLoadingStates";

	public final static String PARAM_ISORB = "IsOrbModule";

	/**
	 * Generated SerialVersionUID.
	 */
	private static final long serialVersionUID = 1L;

	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(ModuleInformation.class,
					"IVIEW");

	/**
	 * The process key of every in-process module.
	 */
	private final static int PROCESS_KEY_IN_PROCESS = 0;

	/**
	 * The process key of every non-Java module; this overrides the in-process value.
	 */
	private final static int PROCESS_KEY_NONE_JAVA = 65535;

	/**
	 * Class name.
	 */
	protected String className = null;

	/**
	 * Whether module needs to run in process.
	 */
	protected boolean inProcess = false;

	/**
	 * Process key.
	 */
	protected int processKey = -1;

	/**
	 * Whether module needs to be loaded.
	 */
	protected boolean loadModule = false;

	/**
	 * Whether module is a Java module.
	 */
	protected boolean isJava = false;

	/**
	 * Whether module is a must-load module, to stop loading other modules if
	 * this module loading is failed.
	 */
	protected boolean isMustLoad = false;

	/**
	 * Module names that this module depends on.
	 */
	protected Vector<String> dependModules = null;

	/**
	 * True if it is a ORB module. The default value is <code>false</code>.
	 */
	protected boolean isOrb = false;

	/**
	 * Indicates the loading order of a module.
	 */
	protected int moduleOrder = -1;

	/**
	 * Group No of its managed modules.
	 */
	protected int groupNo = -1;

	/**
	 * Friendly module name.
	 */
	protected String moduleName = null;

	/**
	 * Dynamical module name display on loading dialog.
	 */
	protected String moduleLabel = null;

	/**
	 * Package-level locks used by the loading code to order the init and post-sequence phases of
	 * this module.
	 */
	final Lock INIT_LOCK = new ReentrantLock();

	final Lock POST_SEQ_LOCK = new ReentrantLock();

	final Lock POST_SEQ_FIN_LOCK = new ReentrantLock();

	private boolean licensed = true;

	/**
	 * Comma-separated license keys; an empty or one-character value means no license check.
	 */
	private String licenseKeys = "";

	private Vector<String> requiredDependModules = null;

	/**
	 * An array of two integers.<br>
	 * Format = [ [0]: priority of loading, [1]: loading on state which can be
	 * discrete or range]
	 */
	private int[] states = null;

	public enum ModuleState {
		preLoad, init, postSeqInit, postSysFinish, lowPriority
	};

	/**
	 * Current loading state of the module.
	 */
	private volatile ModuleState moduleState = ModuleState.preLoad;

	/**
	 * Indicates if the module is operational and should be enlisted in the
	 * Service Management's module map.
	 */
	private boolean isOperational = true;

	/**
	 * Creates the information of a module.
	 * @param moduleClassName 
	 * @param runInProcess 
	 * @param moduleProcessKey 
	 * @param moduleToBeLoaded 
	 * @param isJavaModule 
	 * @param isOrbModule 
	 * @param moduleName 
	 * @param moduleLabel 
	 * @param isMustLoad 
	 * @param dependModules
	 * @param serialno
	 */
	public ModuleInformation(String moduleClassName, boolean runInProcess, int moduleProcessKey,
					boolean moduleToBeLoaded, boolean isJavaModule, boolean isOrbModule, String moduleName,
					String moduleLabel, boolean isMustLoad, Vector dependModules, int serialno) {
		this.className = moduleClassName;
		this.inProcess = runInProcess;
		this.processKey = moduleProcessKey;
		this.loadModule = moduleToBeLoaded;
		this.isJava = isJavaModule;

		// In-process wins over the given key; being non-Java wins over both.
		if (inProcess) {
			this.processKey = PROCESS_KEY_IN_PROCESS;
		}

		if (false == isJavaModule) {
			this.processKey = PROCESS_KEY_NONE_JAVA;
		}

		this.isOrb = isOrbModule;

		this.moduleName = moduleName;
		this.moduleLabel = moduleLabel;

		this.isMustLoad = isMustLoad;
		// Kept as given; getDependModules swaps null for an empty vector.
		this.dependModules = dependModules;

	}

	/**
	 * Gets the module's class name.
	 * 
	 * @return Class name.
	 */
	public String getClassName() {
		return this.className;
	}

	/**
	 * Gets if the module runs in process, if true the module's processKey
	 * is 0(zero).
	 * 
	 * @return <code>true</code> if the module runs in process.<br>
	 *         <code>false</code> if the module does not run in process.
	 */
	public boolean startModuleInProcess() {
		return this.inProcess;
	}

	/**
	 * Gets the process key.
	 * 
	 * @return Process key.<br>
	 *         If it's zero, indicates it runs in process, if it's 65535,
	 *         indicates it's not a java module.<br>
	 *         Default value is -1.
	 */
	public int getProcessKey() {
		return this.processKey;
	}

	/**
	 * Gets if the Module Register should load this module.
	 * 
	 * @return <code>true</code> if the module needs to be load.
	 *         <code>false</code> if the module does not need to be load.
	 */
	public boolean loadModule() {
		return this.loadModule;
	}

	/**
	 * Gets if it is java module, if false, the process key is 65535.
	 * 
	 * @return <code>true</code> if it is java module.
	 *         <code>false</code> if it is not java module.
	 */
	public boolean isJavaModule() {
		return this.isJava;
	}

	/**
	 * Returns flag indicating whether the current module must be mandatorily
	 * loaded.
	 * 
	 * @return
	 */
	public boolean isMustLoad() {
		return this.isMustLoad;
	}

	/**
	 * Returns list of names (keys) to the modules to be fetched.
	 * 
	 * @return
	 */
	public Vector<String> getDependModules() {
		// An empty vector from here is a new copy each call, so adding to it changes nothing.
		return null == this.dependModules ? new Vector<String>() : this.dependModules;
	}

	Vector<String> getRequiredDependModules() {
		return requiredDependModules;
	}

	void setRequiredDependModules(Vector<String> depend) {
		requiredDependModules = depend;
	}

	void removeRequiredDependModules(String moduleName) {
		// Throws NullPointerException if setRequiredDependModules was never called.
		if (requiredDependModules.contains(moduleName)) {
			requiredDependModules.remove(moduleName);
		}
	}

	public void setGroupNo(int groupno) {
		groupNo = groupno;
	}

	public int getGroupNo() {
		return groupNo;
	}

	public void setModuleOrder(int order) {
		moduleOrder = order;
	}

	public int getModuleOrder() {
		return moduleOrder;
	}

	@Deprecated
	public int getSerialNo() {
		// Always -1; the serial number is not kept.
		return -1;
	}

	public void setStates(int[] moduleStates) {
		this.states = moduleStates;
	}

	public int[] getStates() {
		return states;
	}

	public void setOperational(boolean operational) {
		this.isOperational = operational;
	}

	public boolean isOperational() {
		return this.isOperational;
	}

	public String toString() {
		return "Class Name: " + className + ", Module Name: " + moduleName + ", Licensed: " + licensed
						+ ", isMustLoad: " + isMustLoad + ", isOperational: " + isOperational + ", Depend Modules:"
						+ dependModules;
	}

	public void setLicensed(boolean licenseFlag) {
		licensed = licenseFlag;
	}

	protected void setLicenseKeys(String keys) {
		licenseKeys = keys;
	}

	public String getLicenseKeys() {
		return licenseKeys;
	}

	/**
	 * Starts as licensed and turns false only when a license service is missing, fails, or rejects
	 * the keys.
	 */
	public void validateLicense() {
		licensed = true;
		if (null != licenseKeys && licenseKeys.length() > 1) {
			try {
				try {
					LicenseUtilities.loadLicenseService();
					LicenseService license = LicenseUtilities.getLicenseService();
					if (null == license) {
						LOGGER.trace("license is null for" + moduleName);
						licensed = false;
					} else {
						// Splits on commas and drops spaces around them: "a , b" gives {"a","b"}.
						licensed = license.checkLicense(licenseKeys.split("( )*,( )*"));
					}
				} catch (Exception ex) {
					// Every failure is wrapped so the outer catch logs it once and marks the
					// module unlicensed.
					throw new ImapClientException(ex);
				}
			} catch (ImapClientException ex) {
				LOGGER.error(ex.getMessage(), ex);
				licensed = false;
			}
		}
	}

	public boolean isLicensed() {
		return licensed;
	}

	public String getModuleName() {
		return this.moduleName;
	}

	public String getModuleLabel() {
		return this.moduleLabel;
	}

	public ModuleState getModuleState() {
		return moduleState;
	}

	public void setModuleState(ModuleState state) {
		LOGGER.debug("setModuleState for Module:" + state + "for moduleName:" + moduleName);
		this.moduleState = state;
	}
}
