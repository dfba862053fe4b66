package com.beldatra.iview.framework.applicationmanagement;

import com.beldatra.iview.commstyle.resource.PropertyResourceBundleEx;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.commstyle.resource.i18n.Utils;
import com.beldatra.iview.framework.Main;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.licensemanagement.LicenseService;
import com.beldatra.iview.framework.licensemanagement.LicenseUtilities;
import com.beldatra.iview.framework.modulemanagement.BaseModule;
import com.beldatra.iview.framework.modulemanagement.ModuleManagementException;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.framework.util.IStartupElement;
import com.beldatra.iview.framework.util.LinkUtil;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.ReflectionUtilities;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.ImageIcon;

/**
 * 
 * Application is the class for all the information related to a particular application which are loaded.
 */

public class Application {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 1L;
	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(Application.class);
	Map<String, ApplicationCallBack> appClasses = new HashMap<String, ApplicationCallBack>(10);
	
	/**
	 * Resource-bundle object related to the application.
	 */
	private ResourceBundle resBundle = null;

	/**
	 * Path to the application
	 */
	private String appFolderName = null;

	/**
	 * Base-information of the Application
	 */
	private ApplicationBaseInfo applicationBaseInfo = null;

	/**
	 * Detailed-information of the Application
	 */
	private ApplicationInfo applicationInfo = null;

	/**
	 * Corresponding local folder
	 */
	private final String localeFolder;
	
	/**
	 * Application callback-listeners
	 */
	private List<ApplicationCallBack> appCallBackListeners = new ArrayList<ApplicationCallBack>(10);

	/**
	 * Application Specific Popup-menu manager
	 * 
	 */
	private AppPopupMenuManager appPopupMenuManager = null;

	/**
	 * array of extension path names populated from the links configured for the applications.
	 */
	private String[] extPaths = null;

	/**
	 * application specific menu manager
	 */
	private AppMenuManager menuManager = null;

	/**
	 * application specific toolbar manager
	 */
	private AppToolbarManager toolbarManager = null;
	
	/**
	 * State of the application (Default PreInit)
	 */
	private volatile ApplicationState state = ApplicationState.PreInit;
	

	/**
	 * Lock for synchronized access to menu manager instnaces
	 */
	private final Object LOCK_MENU = new Object();

	/**
	 * Lock for synchronized access to toolbar manager instances
	 */
	private final Object LOCK_TOOL = new Object();
	
	/**
	 * Lock for synchronized access to popup manager instances.
	 */
	private final Object LOCK_POPUP = new Object();
	
	/**
	 * Flag that says, this application is licensed or not.
	 */
	private boolean licensed = true;
	
	/**
	 * Flag that say whether to show application in the Taskbar or not.
	 */
	private volatile boolean showApplication = true;
	
	public Application() {
		// With this constructor localeFolder is empty and applicationBaseInfo stays null, so
		// getId, getName and toString would throw.
		localeFolder = "";
		applicationInfo = new ApplicationInfo();
	}
	
	public boolean isShowApplication() {
		return showApplication;
	}

	public void setShowApplication(boolean showApplication) {
		this.showApplication = showApplication;
	}


	public Application(final String applicationName) throws InvalidApplicationException {
		if (null == applicationName) {
			throw new IllegalArgumentException("The application Name cannot be null.");
		}
		appFolderName = applicationName;
		String currDir = CommonUtil.getSystemProperty("user.dir");
		File applicationDir = new File(currDir + File.separator+"applications", appFolderName);
		File applicationBaseXML= new File(applicationDir, "application_base.xml");
		if (false == applicationBaseXML.exists()) {
			throw new InvalidApplicationException("No base file in app dir: " + appFolderName);
		}

		try {
			applicationBaseInfo = new ApplicationBaseInfo(applicationBaseXML);
		} catch (InvalidDescException invalidDescExc) {
			InvalidApplicationException exc = new InvalidApplicationException("Invalid application : " + appFolderName);
			exc.initCause(invalidDescExc);
			throw exc;
		}
		// The id from the base descriptor must be unique among loaded applications; a second load
		// of the same id is rejected before any resources are read.
		if (ApplicationManager.applicationMaps.containsKey(applicationBaseInfo.getAppId())) {
			InvalidApplicationException exc = new InvalidApplicationException("Application with id : "
					+ applicationBaseInfo.getAppId() + " is already loaded!");
			throw exc;
		}

		// Resource paths are relative to the working directory, e.g.
		// "applications/myapp/style/locale/en/" for folder myapp and locale string en.
		localeFolder = new StringBuilder().append("applications/")
									.append(appFolderName)
									.append('/')
									.append("style/locale/")
									.append(ResourceMng.getInstance().getLocaleString())
									.append('/')
									.toString();

		
		
		
		resBundle = getResourceBundle("res");

		applicationInfo = new ApplicationInfo(applicationDir);
		applicationBaseInfo.setResource(resBundle);
		LOGGER.debug("Application created :" +applicationName);
		printApplicationInfo(applicationInfo, applicationName);
	}
	
	/**
	 * To load the application specific resbundle file
	 * 
	 * @param resName
	 * @return
	 */
	
	public ResourceBundle getResourceBundle(final String resName) {
		String resFile = localeFolder + resName + ".properties";
		String encoding = null;
		// If the properties are missing the bundle is still built, but encoding stays null.
		Properties resProperties = ResourceMng.getProperties(resFile);
		PropertyResourceBundleEx localResBundle = new PropertyResourceBundleEx(resProperties);
		//Once we are able to fetch the encoding, we have are returning the bundle. Because
		//the bundle has support to customize encoding
		if (null != resProperties) {
			// The file is opened a second time only to detect its encoding, which the bundle then
			// uses for decoding its values.
			InputStream in = Utils.getInputStream(resFile);
			if (null != in) {
				encoding = Utils.getEncoding(in);
				try {
					in.close();
				} catch (IOException e) {
					LOGGER.warn(e);
				}
			}
		}
		localResBundle.setEncoding(encoding);
		return localResBundle;
	}

	/**
	 * @return the given resource name prefixed with localeFolder
	 */
	public String getRelativeResourcePath(final String resName) {
		return localeFolder + resName;
	}

	/**
	 * To load the application specific ImageIcon file
	 * 
	 * @param imagePath
	 * @return
	 */
	
	public ImageIcon getResourceImageIcon(final String imagePath) {
		ImageIcon imageIcon = null;
		String path = localeFolder + imagePath;
		// Existence is checked relative to the working directory; a missing file gives null rather
		// than an empty icon.
		File resourceFile = new File(path);
		if (resourceFile.exists()) {
			return new ImageIcon(path);
		}
		return imageIcon;
	}

	/**
	 * @param key
	 *            The key needs to be searched
	 * @return String corresponding to the input key from; the current application's resource- bundle. If not found, the key string is returned.
	 */
	
	public String getResourceString(final String key) {
		if (null == resBundle) {
			return key;
		}
		String resource = null;
		try {
			resource = resBundle.getString(key);
		} catch (MissingResourceException e) {
			LOGGER.warn("MissingResourceException for Resource");
		}
		// Both a missing bundle and a missing key fall back to returning the key itself.
		return null != resource ? resource : key;
	}

	/**
	 * @return Application ID
	 */
	public String getId() {
		return applicationBaseInfo.getAppId();
	}

	/**
	 * @return the Application blank name
	 */
	
	public String getBlankName() {
		return applicationBaseInfo.getblankName();
	}

	/**
	 * @return the Application blank description
	 */
	public String getBlankDesc() {
		return applicationBaseInfo.getblankDesc();
	}
	
	/**
	 * @return the Application name
	 */
	
	public String getName() {
		return applicationBaseInfo.getName();
	}
	
	/**
	 * @return the Application description
	 */
	public String getDescription() {
		return applicationBaseInfo.getDescription();
	}

	/**
	 * @return the Application Serial number
	 */
	
	public int getSerialNumber() {
		return applicationBaseInfo.getSerialNumber();
	}

	/**
	 * @return the Application Icon-file path
	 */
	
	public String getIconPath() {
		return getRelativeResourcePath(applicationBaseInfo.getIconPath());
	}

	/**
	 * @return the StartupCommand for the current Application
	 */
	
	public StartupCommand getStartupCommand() {
		return applicationInfo.getStartupCommand();
	}

	/**
	 * @return the List Of StartupElements for the current application
	 */
	
	public List<IStartupElement> getAppStartupElements() {
		return applicationInfo.getStartupElements();
	}

	/**
	 * This will return a default help key of the application, which can be used if a requested help file for a module is not available.
	 * 
	 * @return String
	 */
	public String getDefaultHelpKey() {
		return applicationBaseInfo.getblankHelpId();
	}
	
	/**
	 * 
	 * Any internal module/feature can register call-back listeners for the application launch and activate/de-activate events.
	 * 
	 * @param appCallBackListener
	 */
	public void addAppCallBackListeners(final ApplicationCallBack appCallBackListener) {
		// Duplicates and null are ignored, so each listener is notified at most once per event.
		if (null != appCallBackListener && false == appCallBackListeners.contains(appCallBackListener)) {
			appCallBackListeners.add(appCallBackListener);
			LOGGER.debug("Registered callback :"+appCallBackListener +"for the application:"+ getId());
		}
	}
	
	/**
	 * Unregister the call back listeners for an application.
	 * 
	 * @param appCallBackListener
	 * @return boolean
	 */
	public boolean removeAppCallBackListeners(final ApplicationCallBack appCallBackListener) {
		return appCallBackListeners.remove(appCallBackListener);
	}

	/**
	 * This method will create the popupMenuManager instance for the application, if not created.
	 * 
	 * @return appPopupMenuManager object.
	 */
	public AppPopupMenuManager getPopupMenuManager() {
		// Lazy creation under a dedicated lock so concurrent callers get a single manager
		// instance.
		synchronized (LOCK_POPUP) {
			if (null == appPopupMenuManager) {
				// Thread.interrupted clears the interrupt flag; creation is abandoned and null
				// returned, so callers must handle null.
				if (Thread.interrupted()) {
					LOGGER.error("EDT Thread is interrupted, popupmenumanager creation will  not happen.");
					return null;
				}
				// No manager is created while logout is running; null is returned and a later call
				// will try again.
				if (FrameworkCommandProcessor.getInstance().isLogoutInProcess()) {
					LOGGER.error("login has not started yet so not created AppPopUpMenuManager");
					return null;
				}
				LOGGER.debug("creating the AppPopupMenuManager for " + getName());
				appPopupMenuManager = new AppPopupMenuManager(this);
			}
		}
		return appPopupMenuManager;
	}

	/**
	 * This method will return the list of plugin names which are configured in application descriptor of the application.These plugins
	 * startup-element mode will be normal plugin.
	 * 
	 * @return List of String.
	 */
	public List<String> getNormalPluginNames() {
		List<String> normalPluginNames = new ArrayList<String>(10);
		List<IStartupElement> appStartupElements = getAppStartupElements();
		if (null != appStartupElements) {
			for (IStartupElement startupElement : appStartupElements) {
				// Type 1 marks a normal plugin element; types 2 and 3 are features and links.
				if (startupElement.getType() == 1) {
					normalPluginNames.add(startupElement.getName());
				}
			}
		}
		return normalPluginNames;
	}

	/**
	 * This method will give the list of the required plugins which are configured in application descriptor of the application.These plugins
	 * startup-element mode will be required plugin.
	 * 
	 * @return List of String.
	 */
	public List<String> getRequiredPluginNames() {
		List<String> requiredPluginNames = new ArrayList<String>(10);
		List<IStartupElement> appStartupElements = applicationInfo.getRequiredPlugins();
		// Assumes getRequiredPlugins never returns null, unlike the null-guarded normal plugin
		// lookup.
		for (IStartupElement startupElement : appStartupElements) {
			requiredPluginNames.add(startupElement.getName());
		}
		return requiredPluginNames;
	}

	/**
	 * This method will give the list all the plugins which are configured in application descriptor of the application.
	 * 
	 * @return List of String.
	 */
	public List<String> getAllPluginNames() {
		// getNormalPluginNames returns a fresh list, so appending the required plugins does not
		// alter any stored state.
		List<String> allPluginNames = getNormalPluginNames();
		allPluginNames.addAll(getRequiredPluginNames());
		return allPluginNames;
	}

	@Override
	public String toString() {
		return "Application[ID=" + applicationBaseInfo.getAppId() + ']';
	}

	/**
	 * This method will give the list of all the StartUp plugin modes containing the feature startup- plugins element mode which provide
	 * services to the other plugins.
	 * 
	 * @return List of String
	 */
	public List<String> getReaderPlugins() {
		List<String> allPluginNames = getAllPluginNames();
		return ApplicationUtilities.getFilteredStartupPlugins(allPluginNames);
	}

	/**
	 * This method will give the list of all theLinks configured in the application descriptor of the application.
	 * 
	 * @return List of String
	 * @see<i>Link</i>
	 */
	public List<String> getAllLinks() {
		List<IStartupElement> appStartupElements = getAppStartupElements();
		List<String> links = new ArrayList<String>(10);
		// getAppStartupElements returns the list held by applicationInfo, so removing non-link
		// elements here shrinks that shared list; after this call getNormalPluginNames and
		// printApplicationInfo see only type 3 entries.
		for (Iterator<IStartupElement> iterator = appStartupElements.iterator(); iterator.hasNext();) {
			IStartupElement next = iterator.next();
			// keep only link elements (type 3)
			if (next.getType() != 3) {
				iterator.remove();
			}
		}
		List<IStartupElement> appStartupLinks = ApplicationUtilities.getFilteredStartupLinks(appStartupElements);
		for (IStartupElement linkDescriptor : appStartupLinks) {
			links.add(linkDescriptor.getName());
		}
		return links;
	}

	/**
	 * This method will notify the callbacks that application is starting , when application is just started.
	 * 
	 * @param appId
	 * @param callBack
	 */
	public void notifyApplicationStarting(final String appId, final ApplicationCallBack callBack) {
		LOGGER.debug("Started notifyApplicationStarting() for Application:" +appId);
		ApplicationCallBack appCallback = null;
		if (null != callBack) {
			executeCallBackStarting(callBack, appId);
			LOGGER.debug("ApplicationCallback applicationStarting() has Executed  from :"+callBack.getClass().getName());
		}
		for (int i = 0, iSize = appCallBackListeners.size(); i < iSize; i++) {
			appCallback = appCallBackListeners.get(i);
			executeCallBackStarting(appCallback, appId);
		}
		List<String> configuredAppCallBacks = applicationInfo.getAppCallBackList();
		Class appCallBackClass = null;
		for (int i = 0, confAppCallBackSize = configuredAppCallBacks.size(); i < confAppCallBackSize; i++) {
			try {
				try {
					appCallBackClass = ReflectionUtilities.forName(configuredAppCallBacks.get(i));
					LOGGER.debug(" Begin invoke className "+ appCallBackClass.getName());
					ApplicationCallBack appCallbackAction = (ApplicationCallBack) ReflectionUtilities.newInstance(appCallBackClass);
					// Instances are keyed by class name so later lifecycle events reach the same
					// object rather than a new one.
					appClasses.put(appCallBackClass.getName(),appCallbackAction);
					executeCallBackStarting(appCallbackAction, appId);
				} catch (ClassNotFoundException e) {
					LOGGER.error("Exception while notifyApplicationStarting");
					LOGGER.error(e.getMessage(), e);
				} catch (InstantiationException e) {
					LOGGER.error("Exception while notifyApplicationStarting");
					LOGGER.error(e.getMessage(), e);
				} catch (IllegalAccessException e) {
					LOGGER.error("Exception while notifyApplicationStarting");
					LOGGER.error(e.getMessage(), e);
				} catch (Exception exception) {
					// Other exceptions are wrapped and caught by the outer handler, so one bad
					// configured class does not stop the remaining ones.
					throw new ImapClientException(exception);
				}
			} catch (ImapClientException exception) {
				LOGGER.error(exception.getMessage(), exception);
			}
		}
		LOGGER.debug("Completed notifyApplicationStarting() for Application:" + appId);
	}
	
	/**
	 * Every failure, including Errors, is logged and swallowed so one listener cannot prevent the
	 * others from being notified.
	 */
	private void executeCallBackStarting(final ApplicationCallBack appCallbackAction, final String appId) {
		try {
			try {
				if (null != appCallbackAction) {
					appCallbackAction.applicationStarting(appId);
				}
			} catch (Exception ex) {
				LOGGER.error("Exception while notifyApplicationStarting");
				throw new ImapClientException(ex);
			} catch (Throwable err) {
				LOGGER.error("Error while notifyApplicationStarting");
				throw new ImapClientException(err);
			}
		} catch (ImapClientException ex) {
			LOGGER.error(ex.getMessage(), ex);
		}
	}
	/**
	 * Unlike the other executors this one has no null check; callers must pass a non-null
	 * callback.
	 */
	private void executeCallBackLaunched(final ApplicationCallBack appCallbackAction, final String appId) {
		try {
			try {
				appCallbackAction.applicationLaunched(appId);
			} catch (Exception ex) {
				LOGGER.error("Exception while notifyApplicationLaunched");
				throw new ImapClientException(ex);
			} catch (Throwable err) {
				LOGGER.error("Error while notifyApplicationLaunched");
				throw new ImapClientException(err);
			}
		} catch (ImapClientException ex) {
			LOGGER.error(ex.getMessage(), ex);
		}
	}
	private void executeCallBackActivated(final ApplicationCallBack appCallbackAction, final String appId) {
		try {
			try {
				if(null != appCallbackAction){
				appCallbackAction.applicationActivated(appId);
				}
			} catch (Exception ex) {
				LOGGER.error("Exception while notifyApplicationActivated");
				throw new ImapClientException(ex);
			} catch (Throwable err) {
				LOGGER.error("Error while notifyApplicationActivated");
				throw new ImapClientException(err);
			}
		} catch (ImapClientException ex) {
			LOGGER.error(ex.getMessage(), ex);
		}
	}
	private void executeCallBackDeactivated(final ApplicationCallBack appCallbackAction, final String appId) {
		try {
			try {
				if(null != appCallbackAction){
				appCallbackAction.applicationDeactivated(appId);
				}
			} catch (Exception ex) {
				LOGGER.error("Exception while notifyApplicationDeactivated");
				throw new ImapClientException(ex);
			} catch (Throwable err) {
				LOGGER.error("Error while notifyApplicationDeactivated");
				throw new ImapClientException(err);
			}
		} catch (ImapClientException ex) {
			LOGGER.error(ex.getMessage(), ex);
		}
	}

	/**
	 * This method will notify the callbacks that application has launched completely, when application is completed launched.
	 * 
	 * @param appId
	 */
	public void notifyApplicationLaunched(final String appId) {
		LOGGER.debug("Started notifyApplicationLaunched() for Application:" +appId);
		ApplicationData applicationData = ApplicationLauncher.getAppLauncher().getApplicationData(appId);
		if (null == applicationData) {
			return;
		}
		ApplicationCallBack callBack = applicationData.getCallBack();
		if (null != callBack) {
			executeCallBackLaunched(callBack, appId);
			LOGGER.debug("ApplicationCallback applicationLaunched() has Executed  from :"+callBack.getClass().getName() +"for applicaiton:"+appId);
		}
		for (int i = 0, appCbkLstnrsLen = appCallBackListeners.size(); i < appCbkLstnrsLen; i++) {
			callBack = appCallBackListeners.get(i);
			if (null != callBack) {
				executeCallBackLaunched(callBack, appId);
				LOGGER.debug("ApplicationCallback applicationLaunched() has Executed  from :"+callBack.getClass().getName() +"for applicaiton:"+appId);
			}
		}
		List<String> configuredAppCallBacks = applicationInfo.getAppCallBackList();
		ApplicationCallBack appCallBackAction = null;
		for (int i = 0, confAppCallBackSize = configuredAppCallBacks.size(); i < confAppCallBackSize; i++) {
			// Only callback classes that were instantiated during notifyApplicationStarting are in
			// appClasses; a class that failed to load there is silently skipped here and in
			// activation/deactivation.
			appCallBackAction = appClasses.get((configuredAppCallBacks.get(i)));
			if(null != appCallBackAction){
				executeCallBackLaunched(appCallBackAction, appId);
				LOGGER.debug("ApplicationCallback applicationLaunched() has Executed  from :"+appCallBackAction.getClass().getName() +"for applicaiton:"+appId);
			}
		}
		LOGGER.debug("Completed notifyApplicationLaunched() for Application:" +appId);
	}

	/**
	 * This will notify the registered callback listeners and configured callback classes that application has been activated.
	 * 
	 * @param appId
	 */
	public void  notifyApplicationActivated(final String appId) {
		// The active id is recorded before the lookup, so it changes even when no launch data
		// exists for the application.
		ApplicationLauncher.getAppLauncher().setActiveFrameAppId(appId);
		ApplicationData applicationData = ApplicationLauncher.getAppLauncher().getApplicationData(appId);
		if (null == applicationData) {
			return;
		}
		ApplicationCallBack callBack = applicationData.getCallBack();
		executeCallBackActivated(callBack, appId);
		for (int i = 0, iSize = appCallBackListeners.size(); i < iSize; i++) {
			callBack = appCallBackListeners.get(i);
			executeCallBackActivated(callBack, appId);
		}
		List<String> configuredAppCallBacks = applicationInfo.getAppCallBackList();
		ApplicationCallBack appCallBackAction = null;
		for (int i = 0, confAppCallBackSize = configuredAppCallBacks.size(); i < confAppCallBackSize; i++) {
			appCallBackAction = appClasses.get((configuredAppCallBacks.get(i)));
			executeCallBackActivated(appCallBackAction, appId);
		}
	}

	/**
	 * This will notify the registered callback listeners and configured callback classes that application has been de-activated.
	 * 
	 * @param appId
	 */
	public void notifyApplicationDeActivated(final String appId) {
		ApplicationData applicationData = ApplicationLauncher.getAppLauncher().getApplicationData(appId);
		if (null == applicationData) {
			return;
		}
		ApplicationCallBack callBack = applicationData.getCallBack();
		executeCallBackDeactivated(callBack, appId);
		for (int i = 0, iSize = appCallBackListeners.size(); i < iSize; i++) {
			callBack = appCallBackListeners.get(i);
			executeCallBackDeactivated(callBack, appId);
		}
		List<String> configuredAppCallBacks = applicationInfo.getAppCallBackList();
		ApplicationCallBack appCallBackAction = null;
		for (int i = 0, confAppCallBackSize = configuredAppCallBacks.size(); i < confAppCallBackSize; i++) {
			appCallBackAction = appClasses.get((configuredAppCallBacks.get(i)));
			executeCallBackDeactivated(appCallBackAction, appId);
		}
	}

	/**
	 * When the application is changed in application manager all call-back listeners
	 * 
	 * and configured callback classes of deactivated application is notified with deactivated call back.
	 * 
	 * and call-back listeners and configured callback classes of activated application is notified with activation call back.
	 * 
	 * @param appId
	 */
	public void invokeActivationDeactivationCallback(final String appId) {
		String activeAppId = ApplicationLauncher.getAppLauncher().getActiveFrameAppId();
		// Nothing happens when the application is already active or while the empty frame is being
		// disposed.
		if(false == appId.equals(activeAppId) && false == ApplicationLauncher.getAppLauncher().isAppEmptyFrameDisposing()) {
			if (null != activeAppId) {
				// Call the application deactivation for the previous app
				Application prevApp = ApplicationManager.getInstance().getApplication(activeAppId);
				// The previous application is deactivated before the new one is activated, so
				// callbacks see the switch in that order.
				prevApp.notifyApplicationDeActivated(activeAppId);
			}

			// Application Activate-Callback
			Application currentApp = ApplicationManager.getInstance().getApplication(appId);
			currentApp.notifyApplicationActivated(appId);
		}
	}

	/**
	 * This will create the menumanager instance if not created and returns the instance.
	 * 
	 * @return menuManager
	 */
	public AppMenuManager getMenuManager() {
		// Same lazy, lock-guarded creation as the popup manager; null is returned on interrupt or
		// during logout.
		synchronized (LOCK_MENU) {
			if (null == menuManager) {
				if (Thread.interrupted()) {
					LOGGER.error("EDT Thread is interrupted, menumnagaer creation will  not happen.");
					return null;
				}
				if (true == FrameworkCommandProcessor.getInstance().isLogoutInProcess()) {
					LOGGER.error("login has not started yet so not created appmenumanager");
					return null;
				}
				// createMenuManager assigns menuManager itself; if it fails the field stays null
				// and null is returned.
				createMenuManager(applicationBaseInfo.getAppId());
			}
		}
		return menuManager;
	}

	/**
	 * This will create the toolbar manager instance if not created and returns the instance.
	 * 
	 * @return toolbarManager
	 */
	public AppToolbarManager getToolbarManager() {
		synchronized (LOCK_TOOL) {
			if (null == toolbarManager) {
				if (Thread.interrupted()) {
					LOGGER.error("EDT Thread is interrupted, toolbarmanager creation will  not happen.");
					return null;
				}
				if (true == FrameworkCommandProcessor.getInstance().isLogoutInProcess()) {
					LOGGER.error("login has not started yet so not created toolbarmanager");
					return null;
				}
				createToolbarManager(applicationBaseInfo.getAppId());
			}
		}
		return toolbarManager;
	}

	/**
	 * To create the toolbar manager instance.
	 * 
	 * @param applicationId
	 */
	private void createToolbarManager(final String applicationId) {
		if (null != toolbarManager) {
			LOGGER.debug("Toolbar manager for this application " + applicationId + "already created");
			return;
		}

		try {
			try {
				LOGGER.debug("Creating Toolbar Manager for app: " +applicationId);
				String moduleId = "maintoolbarmanager_" + applicationId;
				/* Instantiate the toolbar */
				toolbarManager = new AppToolbarManager(Main.instance().getModuleManager(), moduleId, applicationId);
				// Reinitialize makes the module build the items declared in its xml; the id must
				// match the one given to the manager.
				BaseModule localModule = Main.instance().getModuleManager().getLocalModule(moduleId, false);
				/* call reIntialize for toolbar to get the items created in xml. */
				if (null != localModule) {
					localModule.reinitialize();
				}
			} catch (ModuleManagementException e) {
				LOGGER.error("ModuleManagementException While creating toolbar");
				LOGGER.error(e.getMessage(), e);
			} catch (Exception excep) {
				throw new ImapClientException(excep);
			}
		} catch (ImapClientException ex) {
			LOGGER.error(ex.getMessage(), ex);
		}
	}

	/**
	 * This method is used to create the menu manager instance application specific.
	 * 
	 * @param applicationId
	 */
	private void createMenuManager(final String applicationId) {
		if (null != menuManager) {
			LOGGER.debug("Menu manager for this application " + applicationId + "already created");
			return;
		}
		try {
			try {
				LOGGER.debug("Creating Menu Manager for app: " +applicationId);
				String moduleId = "mainmenumanager_" + applicationId;
				menuManager = new AppMenuManager(Main.instance().getModuleManager(), moduleId, applicationId);
				BaseModule localModule = Main.instance().getModuleManager().getLocalModule(moduleId, false);
				if (null != localModule) {
					localModule.reinitialize();
				}
			} catch (ModuleManagementException exception) {
				LOGGER.error(exception.getMessage(), exception);
			} catch (Exception ex) {
				throw new ImapClientException(ex);
			}
		} catch (ImapClientException ex) {
			LOGGER.error(ex.getMessage(), ex);
		}
	}

	/**
	 * The EXT path names configured in the links for the application are loaded from the links and they are returned.
	 * 
	 * @return String array
	 * @see <i>Link</i>
	 */
	public String[] getExtsFromLinks() {
		// The array is built once and cached; links added later are not picked up, and callers
		// share the same array instance.
		if (extPaths == null) {
			extPaths = populateExtsFromLinks();
		}
		return extPaths;
	}

	/**
	 * available links will be loaded and extension path names configured will be added to the array
	 * 
	 * @return
	 */
	private String[] populateExtsFromLinks(){
		List<String> links = getAllLinks();
		Set<String> externalPaths = new HashSet<String>(10);
		List<String> exts = null;
		for (String link : links) {
			exts = LinkUtil.getExts(link);
			if (exts != null) {
				externalPaths.addAll(exts);
				LOGGER.info("LinkInformation: [linkName:" + link + ", extPathsList:" + exts + ']');
			}
		}
		// Duplicates across links collapse in the set, and the sort gives a stable order; with no
		// links or no exts the result is an empty array, never null.
		String[] totalExtPaths = new String[externalPaths.size()];
		externalPaths.toArray(totalExtPaths);
		Arrays.sort(totalExtPaths);
		return totalExtPaths;		
	}
	
	/**
	 * This method will validate the license for the application.
	 */
	public void validateLicense() {
		String licenseKeys = applicationInfo.getLicenseKeys();
		// Reset first so a repeated validation reflects only the current check; any exception
		// below flips this to false.
		licensed = true;
		// A key string of zero or one character is treated as no license requirement, so the
		// application stays licensed.
		if (null != licenseKeys && licenseKeys.length() > 1) {
			try {
				try {
					LicenseUtilities.loadLicenseService();
					LicenseService license = LicenseUtilities.getLicenseService();
					if (null == license) {
						licensed = false;
					} else {
						// Keys are split on commas with any surrounding spaces, so "A , B" yields
						// "A" and "B".
						licensed = license.checkLicense(licenseKeys.split("( )*,( )*"));
					}
				} catch (Exception excep) {
					throw new ImapClientException(excep);
				}
			} catch (ImapClientException clientEx) {
				LOGGER.error(clientEx.getMessage(), clientEx);
				licensed = false;
			}
		}
	}

	/**
	 * This will return the licensed state of the application.
	 * 
	 * @return boolean
	 */
	public boolean isLicensed() {
		return licensed;
	}

	/**
	 * Clear the data related to the application for shutdown modules, Disposing the popup manager, menumanager,toolbarmanager etc.
	 */
	public void clear() {
		// Each manager is cleared and its local module shut down before the fields are nulled, so
		// the next getter creates fresh instances.
		if (null != menuManager) {
			menuManager.clear();
			Main.instance().getModuleManager().shutdownLocalModule(menuManager.getModuleName());
		}
		if (null != toolbarManager) {
			toolbarManager.clear();
			Main.instance().getModuleManager().shutdownLocalModule(toolbarManager.getModuleName());
		}
		if (null != appPopupMenuManager) {
			appPopupMenuManager.clear();
		}
		appPopupMenuManager = null;
		menuManager = null;
		toolbarManager = null;
	}

	/**
	 * Logs the callbacks, startup command, plugins, links and features of the loaded application.
	 * 
	 * @param appInfo
	 * @param appName
	 */
	private void printApplicationInfo(final ApplicationInfo appInfo,final String appName) {
		if (null == appInfo) {
			return;
		}
		List<IStartupElement> elementlist = appInfo.getStartupElements();
		ArrayList<String> pluginlist = new ArrayList<String>(10);
		ArrayList<String> linklist = new ArrayList<String>(10);
		ArrayList<String> featurelist = new ArrayList<String>(10);
		for (IStartupElement element : elementlist) {
			// Element types are 1 for plugins, 3 for links and 2 for features; any other type is
			// left out of the log.
			if (element.getType() == 1) {
				pluginlist.add(element.getName());
			} else if (element.getType() == 3) {
				linklist.add(element.getName());
			} else if (element.getType() == 2) {
				featurelist.add(element.getName());
			}
		}
		LOGGER.info("Application ID :" + appName + " ->CallBacks ;" + appInfo.getAppCallBackList() + "StartupCommands ;"
				+ appInfo.getStartupCommand() + "Plugins ;" + pluginlist + "ProductLib ;" + linklist + "Features ;" + featurelist);
	}
	/**
	 * Returns the State of the Application Whether Launched or Starting or Failed.
	 */
	public ApplicationState getState() {
		return state;
	}

	/**
	 * Initiates the State of the Application
	 */
	public void setState(final ApplicationState state) {
		LOGGER.debug("State of the application has set:"+state +" for appId:"+getId());
		// The field is volatile so a state set on one thread is visible to readers on others
		// without locking.
		this.state = state;
	}
	
	public enum ApplicationState {
		PreInit,Starting,Launched,Failed;
	}

}
