/*
 * Boots the desktop client and later takes it down again. The static main method either hands a
 * command to a client already listening on a local port, or builds the single Main instance. The
 * constructor loads resources, merges configuration into system properties, installs plugin jars,
 * builds the MDI frame, registers the security module and schedules the frame to be shown. A
 * LoadAll thread, once started, runs loadAll to create the menu, toolbar, status, output,
 * preference, settings and terminal managers. Shared state lives in static fields such as
 * instance, LOGGER and the Lock/moduleInfoHasLoaded pair that execute waits on, plus the volatile
 * callExit flag. Shutdown runs through exitAndCleanUp or exitWhileLoadingAndCleanUp and ends in
 * FortifyTools.systemExit, or, in OSGi bundle mode, in cleanupWhileOSGIExit, which resets
 * singletons and the instance.
 */
package com.beldatra.iview.framework;

import com.oem.iview.startup.Bootstrap;
import com.beldatra.iview.commstyle.commandmng.CommandManager;
import com.beldatra.iview.commstyle.commandmng.authority.ActionManager;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.CommStyleParserFactory;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.commini.IProfileParser;
import com.beldatra.iview.commstyle.commini.IProfileParserGui;
import com.beldatra.iview.commstyle.commini.MenuItemArrowIconFactory;
import com.beldatra.iview.commstyle.commini.UIObjMng;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.commstyle.utils.MergeUtil;
import com.beldatra.iview.communicate.server.CommandListener;
import com.beldatra.iview.communicate.server.CommandResult;
import com.beldatra.iview.framework.applicationmanagement.ApplicationLauncher;
import com.beldatra.iview.framework.applicationmanagement.ApplicationManager;
import com.beldatra.iview.framework.applicationmanagement.ApplicationUtilities;
import com.beldatra.iview.framework.applicationsearch.SearchPanel;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.licensemanagement.LicenseService;
import com.beldatra.iview.framework.licensemanagement.LicenseUtilities;
import com.beldatra.iview.framework.lookandfeel.UIStyleManager;
import com.beldatra.iview.framework.mainframe.MDIFrame;
import com.beldatra.iview.framework.menumanagement.MenuActivityStore;
import com.beldatra.iview.framework.menumanagement.MenuManager;
import com.beldatra.iview.framework.modulemanagement.BaseModule;
import com.beldatra.iview.framework.modulemanagement.InternalLocalMsg;
import com.beldatra.iview.framework.modulemanagement.ModuleList;
import com.beldatra.iview.framework.modulemanagement.ModuleManager;
import com.beldatra.iview.framework.outputmanagement.OutputManager;
import com.beldatra.iview.framework.pluginmanagement.Plugin;
import com.beldatra.iview.framework.pluginmanagement.PluginDefinitionHandler;
import com.beldatra.iview.framework.pluginmanagement.PluginManager;
import com.beldatra.iview.framework.pluginmanagement.PluginSubsystemUtilities;
import com.beldatra.iview.framework.pluginmanagement.PluginUtil;
import com.beldatra.iview.framework.securitymanagement.SecurityService;
import com.beldatra.iview.framework.statusbarmanagement.StatusBarManager;
import com.beldatra.iview.framework.subsystemmanagement.SubsystemManager;
import com.beldatra.iview.framework.subsystemmanagement.SubsystemUtilities;
import com.beldatra.iview.framework.systemsettingsmanagement.SystemSettingsManager;
import com.beldatra.iview.framework.systemsettingsmanagement.treetype.PreferenceManager;
import com.beldatra.iview.framework.terminalmanagement.TerminalManager;
import com.beldatra.iview.framework.toolbarmanagement.ToolbarManager;
import com.beldatra.iview.framework.util.BackGroundLauncherTask;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.framework.util.FrameworkGlobalInfo;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.framework.util.ResourceAdapter;
import com.beldatra.iview.framework.util.TrayUtilities;
import com.beldatra.iview.framework.windowmanagement.WindowManager;
import com.beldatra.iview.framework.windowmanagement.basedialog.AbstractConfirmDialog;
import com.beldatra.iview.framework.windowmanagement.basedialog.CustomDialogManager;
import com.beldatra.iview.framework.windowmanagement.welcomepage.LoadButtonThread;
import com.beldatra.iview.framework.windowmanagement.welcomepage.WelcomeManager;
import com.beldatra.iview.framework.windowmanagement.windowtabbed.WindowTabbedManager;
import com.beldatra.iview.portal.PortalArgsHolder;
import com.beldatra.iview.portal.PortalCommandParser;
import com.beldatra.iview.portal.external.CloudSopEnv;
import com.beldatra.iview.templates.utils.timer.IviewTimerTask;
import com.beldatra.iview.templates.utils.timer.IviewUtilTimer;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.DebugTraceConfigurationDialog;
import com.beldatra.iview.util.DebugTracer;
import com.beldatra.iview.util.FileMetaDataManager;
import com.beldatra.iview.util.FortifyTools;
import com.beldatra.iview.util.OptionPane;
import com.beldatra.iview.util.ReflectionUtilities;
import com.beldatra.iview.util.SaveFileChooser;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.SerializationHandler;
import com.beldatra.iview.util.SplashScreen;
import com.beldatra.iview.util.adapter.FrameworkHelper;
import com.beldatra.iview.util.exutils.IviewTimerFactory;
import com.beldatra.iview.util.log.ExceptionHandler;
import com.beldatra.iview.util.log.IviewLoggerProxy;
import com.beldatra.startup.Startup;
import com.beldatra.startup.StartupClassLoader;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.SystemTray;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.peer.ComponentPeer;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;

import org.omg.CORBA.ORB;

/**
 * The Class Main.<br>
 * main class
 */
public final class Main implements CommandListener {
	/**
	 * Default configuration file name that getConfigFilePath returns when no usable configpath
	 * property is given; the constructor merges the properties it loads into the system
	 * properties.
	 */
	public static final String CONFIG_PROPERTIES = "config.properties";//NOSONAR 
	/**
	 * Product-level bundle loaded from mainfrm/Res, either lazily by getProductResourceBundle or
	 * eagerly by initResource; the constructor reads VersionID and several error texts from it.
	 */
	public static ResourceBundle productRes = null;
	/**
	 * Extension folder names used by loadExtModules outside the application style; when
	 * jarExtPaths is non-empty the two arrays are merged through
	 * FrameworkCommandProcessor.mergeExtPath. Both start empty, so with nothing assigned no
	 * extension module list is loaded in that style.
	 */
	public static String[] extPaths = new String[0];
	public static String[] jarExtPaths = new String[0];
	/**
	 * Status passed to FortifyTools.systemExit by initFail and exit, as opposed to the 0 used by
	 * the normal terminal exit paths.
	 */
	public static final int EXIT = -1;

	/**
	 * Local port shared by the CommandConnector that main uses to forward a command and the
	 * CommandServer that startCommandServer opens, so both ends meet on the same number.
	 */
	public static final int OPENVIEW_PORT = 9808;
	/**
	 * Argument that switches main into integrated mode; identifyParam joins every argument after
	 * it into the command string.
	 */
	public static final String INTEGRATE_ENV_PARAM = "-I";
	/**
	 * Separator between the module name and its first parameter inside the first token of a
	 * command, as in main#exit.
	 */
	public static final String COMMAND_SEPERATOR = "#";
	/**
	 * execute blocks on Lock until this flag is true, so the code that finishes loading module
	 * information must set it and notify waiters on Lock while holding it, or forwarded commands
	 * wait indefinitely.
	 */
	public static boolean moduleInfoHasLoaded = false;
	public static final Object Lock = new Object();

	/**
	 * Framework bundle from mainfrm/iview/framework/Res; initFail, initResourceFailed and most
	 * load methods read their messages from it.
	 */
	static ResourceBundle res = null;

	/**
	 * Set by identifyParam when the -I argument is present; it selects the forwarding path in main
	 * and the openview.properties sizing in the constructor.
	 */
	private static boolean isIntegrateEnv = false;
	/**
	 * Delay and period, in milliseconds, of the task scheduled by startGCTimer: 300000 ms is five
	 * minutes.
	 */
	private static final long GCPERIOD = 300000;
	/**
	 * Working directory captured once when the class loads; plugin, productlib and splash image
	 * paths are built on it.
	 */
	private static final String USER_DIR = System.getProperty("user.dir");

	/**
	 * Stays null until the constructor or main creates it; messages produced before that go to
	 * builder through addLog and are written out by printAllLogs once the logger exists.
	 */
	private static IviewLoggerProxy LOGGER = null;
	
	private static ArrayList<String> logBuilder = new ArrayList<String>();

	// The instance of main .
	private static Main instance = null;

	/**
	 * Argument name matched ignoring case by checkRunTimeArgsForSplash; the argument after it is
	 * read as a boolean.
	 */
	private static final String IS_SHOW_SPLASH_SCREEN = "-showsplashscreen";
	/**
	 * Splash image file name, overridable through the iview.splashImgPath system property;
	 * checkSplashFlagAndCopyImage uses it for both the source and the destination path.
	 */
	private static final String SPLASH_IMAGE = System.getProperty(
			"iview.splashImgPath", "launch.gif");
	/**
	 * Argument read by checkArgsForFullScreenMode; its following argument decides the mode.
	 */
	private static final String FULL_SCREEN_MODE = "-fullscreenmode";
	/**
	 * These three names serve both as arguments and, leading hyphen included, as system property
	 * keys in initBars.
	 */
	private static final String HIDE_MENU_BAR = "-hidemenubar";
	private static final String HIDE_TITLE_BAR = "-hidetitlebar";
	private static final String HIDE_TOOL_BAR = "-hidetoolbar";
	/**
	 * Name of the system property that may point at a custom configuration file; see
	 * getConfigFilePath.
	 */
	private static final String CUSTOM_CONFIG_PROPS = "configpath";
	/** The global property which will have the client size ratio if defined. */
	private static final String CLIENTSIZE_FILE = "clientsize.properties";
	/**
	 * Keys read from clientsize.properties by adjustMDIFrameToConfiguredSize; each value is a
	 * ratio applied to the current frame width or height.
	 */
	private static final String PROPERTY_WIDTH = "client.width.ratio";
	private static final String PROPERTY_HEIGHT = "client.height.ratio";
	/**
	 * Buffer of messages recorded by addLog before LOGGER exists; printAllLogs writes them at
	 * debug level and empties it.
	 */
	private static ArrayList<String> builder=new ArrayList<String>();

	/** The must load plugins. */
	private static List<String> mustLoadPlugins = null;

	/** The welcome splash. */
	private static SplashScreen welcomeSplash = null;

	/**
	 * System property naming the subsystems to load; when it is set, the startup XML plugin lists
	 * are bypassed in getPluginsList, createReader and the constructor.
	 */
	private static final String SUBSYSTEM_NAME = "subsystem";

	/** The Constant STARTUP_FEATURE_NAME. */
	private static final String STARTUP_FEATURE_NAME = "startupfeature";

	/** Standard miniclient */
	private static boolean isMiniMode = false;

	/* whether the client was started with the -otp argument */
	private static boolean hasOTP = false;

	/**
	 * Load style captured at the start of exitAndCleanUp; cleanupWhileOSGIExit uses it to decide
	 * whether application-style state must be cleared, then resets it to null.
	 */
	private static FrameworkCommandProcessor.LoadStyle loadStyle = null;

	/**
	 * Set by exitWhileLoading so that exitOSGIClient chooses the loading-time cleanup instead of
	 * the full exitAndCleanUp.
	 */
	private static boolean isExitWhileLoad = false;

	/**
	 * Command text gathered by identifyParam after -I; main forwards it to a running client or,
	 * when that fails, runs it through execute on a new instance.
	 */
	private static String command = null;
	
	// Accepts the directories whose names start with "ext_".
	private static FileFilter pathFilter = new FileFilter() {
		@Override
		public boolean accept(File pathname) {
			if (pathname.isDirectory()
					&& pathname.getName().indexOf("ext_") == 0) {
				return true;
			}
			return false;
		}
	};

	/**
	 * Default terminal id kept when loadAll cannot resolve the local host name; postLoginAction
	 * passes this field to the output and terminal managers.
	 */
	private String terminalId = "11";

	/**
	 * Instance id passed, together with terminalId, to the managers built in postLoginAction.
	 */
	private String instanceId = "1";

	/**
	 * Main frame built in the constructor and also published through
	 * FrameworkUtilities.setMainFrame; cleanMainFrm sets it to null during OSGi cleanup.
	 */
	private MDIFrame mdiframe = null;

	/**
	 * Module manager created in the constructor before corbaAndAsnInit, because initCommManager
	 * registers the communication module with it; the managers built later take it as their first
	 * constructor argument.
	 */
	private ModuleManager mm = null;

	private TerminalManager terminalManager = null;

	/**
	 * Exit confirmation dialog from CustomDialogManager; exitInstanceWithConfirm fetches it again
	 * on every call.
	 */
	private AbstractConfirmDialog exitConfirmDialog = null;

	/**
	 * ORB handed to the managers built in postLoginAction and shut down by the loading-time exit
	 * path when it is not null.
	 */
	private ORB orb = null;

	/**
	 * Launch arguments; assigned in the constructor after resources load, then read by the splash,
	 * full screen and bar checks.
	 */
	private String[] runtimeArgs = null;

	/**
	 * Platform from the normalized platform system property;
	 * checkSecurityClassAndInitializePlatform may fill it from the security style file, and
	 * corbaAndAsnInit accepts only 1.5 or 1.2.
	 */
	private String platform = getSystemProperty("platform");

	/**
	 * Thread that runs loadAll and then waits for the plugin reader; it is created in the
	 * constructor, handed out by getLoadAllThread, and joined by cleanupWhileOSGIExit while alive.
	 */
	private Thread loadAllThread = null;

	/**
	 * Full screen flag taken from the arguments in the constructor; the toolbar, tab bar, status
	 * bar and output pane loaders consult it.
	 */
	private boolean isShowFullScreenMode = false;

	private boolean isHideTitleBar = false;

	private boolean isHideMenuBar = false;
	
	private boolean isHideToolBar = false;
	
	/**
	 * Set from the Portal system property; a portal launch parses portal arguments first and
	 * builds the terminal manager inside the constructor.
	 */
	private boolean isPortalLaunch = false;

	/**
	 * Version text read from the product bundle's VersionID key.
	 */
	private String versionID = null;

	/**
	 * Command server created through reflection by startCommandServer; held as Object and closed
	 * through reflection by both exit paths.
	 */
	private Object server = null;

	/**
	 * Timer created by startGCTimer at the end of loadAll and cancelled during OSGi cleanup.
	 */
	private IviewUtilTimer gcTimer = null;

	/**
	 * Gets the runtime args.
	 * 
	 * @return the runtime args
	 */
	public String[] getRuntimeArgs() {
		return runtimeArgs;
	}

	/**
	 * Gets the resource bundle.
	 * 
	 * @return the resource bundle
	 */
	static final synchronized ResourceBundle getResourceBundle() {
		// Lazily loads the framework bundle under the class lock; after initResource has set res
		// this only returns it, and if loading yields null the next call tries again.
		if (res != null) {
		} else {
			res = ResourceMng.getInstance()
					.getResourceBundleFromPropertyFile(
							"mainfrm/iview/framework/Res");
		}
		return res;
	}

	/**
	 * Gets the product resource bundle.
	 * 
	 * @return the product resource bundle
	 */
	public static final synchronized ResourceBundle getProductResourceBundle() {
		// Same lazy pattern for the product bundle, which shares the static productRes field with
		// initResource.
		if (productRes != null) {
		} else {
			productRes = ResourceMng.getInstance()
					.getResourceBundleFromPropertyFile("mainfrm/Res");
		}
		return productRes;
	}

	/**
	 * Inits the resource.
	 * 
	 * @return true, if successful
	 */
	private boolean initResource() {
		// The default locale is set before either bundle is requested, so both load for the locale
		// ResourceMng reports, or for US English when it reports none.
		Locale locale = ResourceMng.getInstance().getLocale();

		if (null != locale) {
			Locale.setDefault(locale);
		} else {
			Locale.setDefault(Locale.US);
		}

		res = ResourceMng.getInstance().getResourceBundleFromPropertyFile(
				"mainfrm/iview/framework/Res");
		productRes = ResourceMng.getInstance()
				.getResourceBundleFromPropertyFile("mainfrm/Res");

		// Either bundle missing makes the constructor call initResourceFailed and stop before any
		// frame exists.
		if (res == null || productRes == null) {
			return false;
		}

		return true;
	}

	/**
	 * To check whether splash screen has to be shown to user.
	 * 
	 * @return true or false based on user selection.
	 */
	private boolean checkRunTimeArgsForSplash() {
		// Without arguments the splash is shown by default. Otherwise the value after the first
		// -showsplashscreen decides: Boolean.valueOf yields true only for true in any case, so
		// "-showsplashscreen yes" turns it off, while a trailing flag with no value keeps the
		// default true.
		if (null == runtimeArgs || 0 == runtimeArgs.length) {
			LOGGER.debug("Run time argument is not defined");
			return true;
		}
		String inputvalue = null;
		Boolean isShowSplashScreen = true;
		int paramCount = runtimeArgs.length;
		for (int i = 0; i < paramCount; i++) {
			inputvalue = runtimeArgs[i];
			if (null != inputvalue
					&& IS_SHOW_SPLASH_SCREEN.equalsIgnoreCase(inputvalue)
					&& i + 1 < paramCount && null != runtimeArgs[i + 1]) {
				LOGGER.debug("-showsplashscreen Run time argument found.");
				String value = runtimeArgs[i + 1];
				isShowSplashScreen = Boolean.valueOf(value);
				break;
			}
		}
		return isShowSplashScreen.booleanValue();

	}

	/**
	 * To check whether the fullscreen mode has to be enabled.
	 * 
	 * @return true or false based on user selection.
	 */
	private boolean checkArgsForFullScreenMode() {
		// Same scan as the splash check but defaulting to false: "-fullscreenmode TRUE" enables
		// full screen, while a missing or non-true value keeps it off.
		if (null == runtimeArgs || 0 == runtimeArgs.length) {
			LOGGER.debug("Run time argument is not defined");
			return false;
		}
		String inputvalue = null;
		Boolean isFullScreenMode = false;
		int paramCount = runtimeArgs.length;
		for (int i = 0; i < paramCount; i++) {
			inputvalue = runtimeArgs[i];
			if (null != inputvalue
					&& FULL_SCREEN_MODE.equalsIgnoreCase(inputvalue)
					&& i + 1 < paramCount && null != runtimeArgs[i + 1]) {
				LOGGER.debug("-fullscreenmode Run time argument found.");
				String value = runtimeArgs[i + 1];
				LOGGER.debug("The input of -fullscreenmode is: " + value);
				isFullScreenMode = Boolean.valueOf(value);
				break;
			}
		}
		return isFullScreenMode.booleanValue();

	}

	/**
	 * Check args to hide specific bar.
	 *
	 * @param barName
	 *            the bar name
	 * @return true, if successful
	 */
	private boolean checkArgsToHideSpecificBar(String barName) {
		// Shared scan for -hidetitlebar, -hidemenubar and -hidetoolbar; the first match decides
		// and the result defaults to false, so "-hidemenubar true" returns true and a trailing
		// "-hidemenubar" returns false.
		if (null == runtimeArgs || 0 == runtimeArgs.length) {
			LOGGER.debug("Run time argument is not defined");
			return false;
		}
		String inputvalue = null;
		Boolean isHideBar = false;
		int paramCount = runtimeArgs.length;
		for (int i = 0; i < paramCount; i++) {
			inputvalue = runtimeArgs[i];
			if (null != inputvalue && barName.equalsIgnoreCase(inputvalue)
					&& i + 1 < paramCount && null != runtimeArgs[i + 1]) {
				LOGGER.debug(barName + " Run time argument found.");
				String value = runtimeArgs[i + 1];
				LOGGER.debug("The input of " + barName + " is: " + value);
				isHideBar = Boolean.valueOf(value);
				break;
			}
		}
		return isHideBar.booleanValue();

	}

	// Instance method.
	/**
	 * Instantiates a new main.
	 */
	public Main() {
		// Only records this object as the shared instance; none of the startup work of the
		// argument constructor runs.
		instance = this;
	}

	/**
	 * Instantiates a new main.
	 * 
	 * @param args
	 *            the args
	 */
	@SuppressWarnings("deprecation")
	private Main(String[] args) {
		
		// Startup steps run in a fixed order. A portal launch parses the portal arguments first
		// and creates the logger only when parsing succeeds; otherwise the logger is created just
		// below. In both cases the messages buffered by PortalCommandParser and addLog are written
		// out right after the logger exists.
		if (checkPortalAndSetPortalLaunch())
		{
			if(PortalArgsHolder.parse(args))
			{
				LOGGER = IviewLoggerProxy.getLogger(Main.class, "IVIEW"); 
				PortalCommandParser.printAllLogs();
				printAllLogs();
			}			
		}
		
		if (null == LOGGER)
		{
			LOGGER = IviewLoggerProxy.getLogger(Main.class, "IVIEW");
			PortalCommandParser.printAllLogs();
			printAllLogs();
		}		
		LOGGER.debug("Current launch mode:" + CloudSopEnv.isRemote());		
		
		// The uncaught exception handler, debug and timer options and the serialized data are set
		// up before resources load, so they apply even when loading fails.
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler());
		DebugTracer.identifyDebugParam(args);
		SerializationHandler.getInstance().readSerializedData();
		IviewTimerFactory.identifyTimerParam(args);
		IViewTimeZone iviewTimeZone = new IViewTimeZone();
		LOGGER.debug("TimeZone details are "+iviewTimeZone.getTimeZone());
		printSystemInfo();
		DebugTracer.resetCalendar();
		// A failed resource load returns early: no frame, plugin or security setup happens, and
		// initResourceFailed exits later on the event thread.
		if (!initResource()) {
			initResourceFailed();
			return;
		}
		CommStyleManager.getInstance();

		instance = this;
		// beforeAction runs while runtimeArgs is still null, so it cannot see the launch
		// arguments.
		beforeAction();

		/**
		 * set the runtime arguments to member variable
		 */
		this.runtimeArgs = args;
		// Configuration file entries become system properties here, before later reads such as
		// subsystem, security, platform or the tooltip delay.
		String configFilePath = getConfigFilePath();
		//Merged the config properties file content in to system properties.
		ResourceMng.propertiesMerge(System.getProperties(),
				ResourceMng.getProperties(configFilePath));
		FrameworkCommandProcessor.getInstance().setMainClass(this);
		setSystemProperty("iView.ServerPlugins.Changed", "false");
		List<String> mustLoadPluginList = null;
		List<String> readerPlugins = null;
		final String subSystem = CommonUtil.getSystemProperty(SUBSYSTEM_NAME);
		SubsystemManager.getInstance(); // ensuring SubsystemManager creation
		loadSubsystemManager();
		// The OptimizeThread starts only when no subsystem property is set; it reads the startup
		// XML files while the splash and look and feel are set up, and is joined below before the
		// plugin lists are read.
		Thread optThread = null;
		//Loading required to load the optimization thread for the scenario
		if (null == subSystem) {
			optThread = createLoadSubsystemAndPluginThread();
		}
		
		// The splash decision is made before the frame exists; a welcomeSplash created here is
		// closed once the security module is registered.
		final boolean isShowSplash = checkSplashAndSetWelcomeSplash();
		
		UIStyleManager.loadUIStyleName();
		
		// Lightweight popups stay on unless LightWeightPopupEnabled says otherwise;
		// Boolean.valueOf turns any text other than true, in any case, into false.
		final String lightWeightPopupEnable = System
				.getProperty("LightWeightPopupEnabled", "True");
		boolean enable = Boolean.valueOf(lightWeightPopupEnable);
		JPopupMenu.setDefaultLightWeightPopupEnabled(enable);
		ToolTipManager.sharedInstance().setLightWeightPopupEnabled(enable);

		setToolTipDelayTime();

		mdiframe = new MDIFrame(ResourceAdapter.getTitle());

		checkMiniClientAndSetFrameTitle();
		versionID = productRes.getString("VersionID");
		LOGGER.debug("versionID = " + versionID);
		FrameworkUtilities.setMainFrame(mdiframe);
		Bootstrap.getInstance().setMainFrame(mdiframe);
		// Closing the frame does nothing by itself; the MDIFrameWindowListener added below sends
		// the close button to exitInstanceWithConfirm.
		mdiframe.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

		// The optimize thread fills the startup XML plugin data, so it must finish before
		// getPluginsList and StartupXMLReader.getNormalPlugins are called.
		checkAndJoinOptThread(optThread);
		
		boolean checkSubSytemAndStartupXML = StartupXMLReader.checkStartupXMLExists()
				&& null == subSystem;

		// With a startup XML and no subsystem, the must-load plugins are installed while the
		// reader thread gets the XML's normal plugins; otherwise both use the same list.
		if (checkSubSytemAndStartupXML) {
			mustLoadPluginList = getPluginsList(true);
			readerPlugins = StartupXMLReader.getNormalPlugins();
		} else {
			mustLoadPluginList = getPluginsList(true);
			readerPlugins = mustLoadPluginList;
		}
		installPluginList(mustLoadPluginList, true);

		final Thread pluginReader = createReader(readerPlugins, true);
		
		// Security class and platform must be resolved before corbaAndAsnInit checks the platform
		// and before the security module is loaded below.
		String securityClass = checkSecurityClassAndInitializePlatform();

		mm = new ModuleManager();
		
		// True means the platform was not recognised and initFail has been queued, so the
		// constructor stops without adding listeners or showing the frame.
		if (corbaAndAsnInit())
		{
			return;	
		}
		
		mdiframe.addWindowListener(new MDIFrameWindowListener());
		
		checkTrayIconAndAddIconifyListener();

		mdiframe.pack();

		// When maximizing is supported the frame gets 600 by 500 bounds and is maximized just
		// below; checkCallExitAndShowMainFrame stretches it to the screen if it still reports
		// exactly that size when shown.
		checkFrameStateAndSetMDIBounds();

		// The LoadAll thread receives the plugin reader so that it can wait for it after loadAll
		// finishes.
		checkAndIntializeLoadAllThread(pluginReader);

		loadWindowManager();

		// The security module is loaded by class name and registered under SECURITY_MANAGER_NAME
		// even when it does not implement SecurityService; the mismatch goes to initFail, which
		// only queues the failure, so construction carries on.
		try {
			try {
				BaseModule module = FrameworkUtilities.loadModule(securityClass, mm);
				mm.register(
						FrameworkGlobalInfo.ModuleName.SECURITY_MANAGER_NAME,
						module);
				
				if (!(module instanceof SecurityService)) {
					initFail(res.getString("MAIN_SECURITY_INCOMPATIBLE"));
				}
			} catch (Exception e) {
				throw new ImapClientException(e);
			}
		} catch (ImapClientException e) {
			LOGGER.error(e.getMessage(), e);
			initFail(res.getString("MAIN_SECURITY_INIT_FAIL"));
		}
		// The splash is closed only after security registration, so it stays up through the
		// heavier startup steps.
		checkMiniClientAndCloseWelcomeSplash(isShowSplash);
		
		mdiframe.setExtendedState(java.awt.Frame.MAXIMIZED_BOTH);
		// In integrated mode the maximized state is followed by an explicit size taken from
		// openview.properties.
		if (isIntegrateEnv) {// If integrated with Openview
			setIntegratedENvFrameSize();
		}

		isShowFullScreenMode = checkArgsForFullScreenMode();
		if (this.isShowFullScreenMode) {
			FrameworkUtilities.setFullScreenMode(true);
			mdiframe.showFullScreenMode();
		}
		initBars();
		
		// The frame is shown later on the event thread, after the debug and right-click listeners
		// below are registered.
		checkCallExitAndShowMainFrame();
		addDebugTraceListener();
		addGlobalRightClickDispatcher();

		// Portal launches build the terminal manager here; loadAll then only loads its idle time
		// settings instead of creating another one.
		if (this.isPortalLaunch) {
			loadTerminalManager();
		}
		FrameworkCommandProcessor.getInstance().login();
		// The exit dialog is fetched here so that its title falls back to the bundle text when the
		// dialog manager supplies none.
		this.exitConfirmDialog = CustomDialogManager.getInstance()
				.getExitDialog();
		if (null == exitConfirmDialog.getTitle()
				|| 0 == exitConfirmDialog.getTitle().length()) {
			exitConfirmDialog.setTitle(res.getString("Main_Exit_confirm"));
		}

	}
	
	private void initBars() {
		// Each bar is hidden when either its argument says true or the system property with the
		// same name, hyphen included, equals exactly true; a property named -hidetitlebar set to
		// true hides the title bar with no argument at all.
		this.isHideTitleBar = checkArgsToHideSpecificBar(HIDE_TITLE_BAR)
				|| "true".equals(CommonUtil
						.getSystemProperty(HIDE_TITLE_BAR));
		if (this.isHideTitleBar) {
			mdiframe.hideTitleBarInWebSwingClient();
		}

		this.isHideMenuBar = checkArgsToHideSpecificBar(HIDE_MENU_BAR)
				|| "true".equals(CommonUtil
						.getSystemProperty(HIDE_MENU_BAR));
		if (this.isHideMenuBar) {
			FrameworkUtilities.setHideMenuBarMode(true);
		}
		
		this.isHideToolBar = checkArgsToHideSpecificBar(HIDE_TOOL_BAR)
				|| "true".equals(CommonUtil
						.getSystemProperty(HIDE_TOOL_BAR));
		if (this.isHideToolBar) {
			FrameworkUtilities.setHideToolBarMode(true);
		}

	}

	private boolean corbaAndAsnInit() {
		// Platform 1.5 only renames the security module key to SecurityModule, and 1.2 creates the
		// communication module. Any other value, null included, queues initFail with welcomeSplash
		// as dialog parent and returns true.
		if ("1.5".equals(this.platform)) {
			FrameworkGlobalInfo.ModuleName.SECURITY_MANAGER_NAME = "SecurityModule";
		} else if ("1.2".equals(this.platform)) {
			initCommManager();
		} else {
			initFail(welcomeSplash,
					this.productRes.getString("MAIN_SECURITY_INCOMPATIBLE"));
			return true;
		}
		return false;
	}

	/**
	 * Check if the launch mode is remote(portal).
	 *
	 * @return true, if the launch mode is remote
	 */
	private boolean checkPortalAndSetPortalLaunch() {		
		// The flag changes only when the Portal property is present; Boolean.parseBoolean makes
		// TRUE true and any other text false.
		final String property = System.getProperty("Portal");
		if (null != property) {
			isPortalLaunch = Boolean.parseBoolean(property);
		}
		return isPortalLaunch;
	}

	/**
	 * Check mini client and set title.
	 */
	private void checkMiniClientAndSetFrameTitle() {
		// If it is mini client mode
		if (isMiniClient()) {
			// Mini client frames carry an empty title.
			mdiframe.setTitle("");
		}
	}
	
	private void checkTrayIconAndAddIconifyListener() {
		// Boolean.getBoolean reads the enabletrayicon system property; the iconify listener is
		// added only when that is true and the platform supports a system tray.
		final boolean checkEnableTrayIcon = Boolean.getBoolean("enabletrayicon")
				&& SystemTray.isSupported();
		if(checkEnableTrayIcon) {
			mdiframe.addWindowListener(FrameworkUtilities.getIconifyWindowListener());
		}
	}

	/**
	 * Check mini client and close welcome splash.
	 *
	 * @param isShowSplash
	 *            the is show splash
	 */
	private void checkMiniClientAndCloseWelcomeSplash(final boolean isShowSplash) {
		// In mini mode neither splash is closed here. Otherwise the framework's own splash is
		// closed when it was shown, else the launcher splash if Startup reports one.
		if (!instance().isMiniClient()) {
			if (isShowSplash) {
				welcomeSplash.close();

				welcomeSplash = null;
			} else if (Startup.isSplashScreenShown()) {
				Startup.closeStartupSplashScreen();
			}
		}
	}

	/**
	 * Checks and initializes load all thread.
	 *
	 * @param pluginReader
	 *            the plugin reader
	 */
	private void checkAndIntializeLoadAllThread(final Thread pluginReader) {
		// The thread is only created here, not started; whoever starts it through getLoadAllThread
		// runs loadAll and then waits for the plugin reader if it is still running.
		loadAllThread = new Thread("LoadAll") {
			@Override
			public void run() {
				LOGGER.debug("loadAllThread started work");
				loadAll();
				if (null != pluginReader && pluginReader.isAlive()) {
					try {
						LOGGER.debug("Started to join reader thread.");
						CommonUtil.joinThread(pluginReader);
						LOGGER.debug("Finished to join reader thread.");
					} catch (InterruptedException e) {
						LOGGER.error(e);
					}
				}
				LOGGER.debug("loadAllThread finished work");
			}
		};
	}

	/**
	 * Check callexit and show MDI frame.
	 */
	private void checkCallExitAndShowMainFrame() {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				// An exit requested during startup makes this runnable skip showing the frame. The
				// peer is made visible in addition to show(); a frame still at 600 by 500 is
				// stretched to the screen width and the screen height minus 30 before the
				// configured ratios are applied.
				if (!Main.this.callExit) {
					Main.this.mdiframe.show();
					ComponentPeer peer = FortifyTools.getComponentPeer(Main.this.mdiframe);
					if (null != peer) {
						peer.setVisible(true);
					}
					LOGGER.debug("The frame  current size is :"
							+ Main.this.mdiframe.getSize());
					if (Main.this.mdiframe.getWidth() == 600
							&& Main.this.mdiframe.getHeight() == 500) {
						Main.this.mdiframe
								.setBounds(
										0,
										0,
										ScreenToolKit.getScreenWidth(),
										ScreenToolKit.getScreenHeight() - 30);// NOPMD
					}
					adjustMDIFrameToConfiguredSize();
					Main.this.mdiframe.toFront();
					Main.this.mdiframe.getRootPane().requestFocusInWindow();
				}
			}
		});
	}

	/**
	 * Sets the initial bounds of the main frame depending on whether the
	 * MAXIMIZED_BOTH state is supported.
	 */
	private void checkFrameStateAndSetMDIBounds() {
		// Supported maximizing gets the small bounds, since the constructor maximizes the frame
		// right afterwards; otherwise the frame is sized to the screen, 30 pixels short in height.
		if ((Toolkit.getDefaultToolkit().isFrameStateSupported(java.awt.Frame.MAXIMIZED_BOTH))) {
			mdiframe.setBounds(150, 150, 600, 500);
		} else {
			LOGGER
					.debug("The state MAXIMIZED_BOTH is not supported on this platform.");
			mdiframe.setBounds(0, 0, ScreenToolKit.getScreenWidth(),
					ScreenToolKit.getScreenHeight() - 30);// NOPMD
			// If MAXIMIZED_BOTH state is not
			// support, just use a large window
			// size.
		}
	}

	/**
	 * Check security class and initialize platform.
	 *
	 * @return the string
	 */
	private String checkSecurityClassAndInitializePlatform() {
		// System properties win; only missing values are taken from the security container of the
		// first area of conf/mainfrm/security. Values found are written back as system properties
		// so later reads see them. If either value is still missing, initFail is queued and the
		// possibly null security class is returned anyway.
		String securityClass = CommonUtil
				.getSystemProperty("security");
		if (null == securityClass || null == platform) {
			CommStyleInfo commStyleInfo = (CommStyleManager.getInstance())
					.getCommonStyleFile("conf/mainfrm/security");
			if (commStyleInfo != null) {
				DescContainer settingDesc = commStyleInfo
						.getAreaDescContainer(0).getDescContainer(
								"security");
				securityClass = (null != securityClass) ? securityClass
						: settingDesc
								.getParasItemValue("security");
				platform = (null != platform) ? platform : settingDesc
						.getParasItemValue("platform");
				if (null != platform) {
					CommonUtil.setSystemProperty(
							"platform", platform);
				}

				if (null != securityClass) {
					CommonUtil.setSystemProperty("security",
							securityClass);
				}

			}
			if (null == securityClass || null == platform) {
				this.initFail(res.getString("MAIN_NO_SECURITY_CLASS"));
			}
		}
		return securityClass;
	}

	/**
	 * Check and join opt thread.
	 *
	 * @param optThread
	 *            the opt thread
	 */
	private void checkAndJoinOptThread(final Thread optThread) {
		// Waits only while the optimize thread is running; an interrupt ends the wait early and is
		// only traced.
		if (null != optThread && optThread.isAlive()) {
			try {
				CommonUtil.joinThread(optThread);
			} catch (InterruptedException e1) {
				LOGGER.trace("Exception in main");
			}
		}
	}

	/**
	 * Check splash and set welcome splash.
	 *
	 * @return true, if successful
	 */
	private boolean checkSplashAndSetWelcomeSplash() {
		// A splash is considered only when neither the JVM splash nor the launcher splash is
		// shown, and is created only outside mini mode, though the returned flag still follows the
		// arguments in mini mode. Any Throwable, image loading included, is logged and leaves the
		// result as computed so far.
		boolean isShowSplash = false;
		try {
			if (!(java.awt.SplashScreen.getSplashScreen() != null || Startup
					.isSplashScreenShown())) {
				isShowSplash = checkRunTimeArgsForSplash();
				if (isShowSplash && (!isMiniClient())) {
					welcomeSplash = new SplashScreen(
							(ImageIcon) ResourceAdapter.getSplashIcon());
				}
			}
		} catch (Throwable e) {
			LOGGER.debug("check/loading splash error occured", e);
		}
		return isShowSplash;
	}

	/**
	 * Sets the integrated e nv frame size.
	 */
	private void setIntegratedENvFrameSize() {
		// Starts from the screen-adjusted size. Each of width and height in openview.properties is
		// read as a number: 0 < v <= 1 scales, v above the current size is ignored, other positive
		// v is absolute, and v <= 0 is added when the result stays positive. With width 1280: 0.5
		// gives 640, 800 gives 800, 2000 keeps 1280, -200 gives 1080, -1500 keeps 1280.
		ScreenToolKit.adjustToScreen(mdiframe);
		double[] sizeValue = { mdiframe.getWidth(), mdiframe.getHeight() };
		String[] sizeName = { "width", "height" };
		java.io.FileInputStream in = null;
		try { // When the main frame width and height are configed in the file
			Properties props = new Properties();
			in= FortifyTools.createFileInPutstream(CommonUtil.getAbsolutePath("openview.properties"));
			props.load(in);
			double tmp;
			for (int i = 0; i < sizeValue.length; i++) {
				tmp = CommonUtil.parseDouble(props.getProperty(sizeName[i]));
				if (tmp > 0) { // tmp <= 1, means the width/height is depend
					// on the screen width/height.
					if (tmp <= 1) {
						sizeValue[i] = tmp * sizeValue[i];
					} else if (tmp > sizeValue[i]) {
						;
					} else {
						sizeValue[i] = tmp;
					}
				} else if ((sizeValue[i] + tmp) > 0) {
					sizeValue[i] += tmp;
				}
			}
		} catch (Exception ex) {
			try {
				throw new ImapClientException(ex);
			} catch (ImapClientException ex1) {
				LOGGER.error(ex1.getMessage(), ex1);//NOPMD
			}
		} finally {
			if (null != in) {
				try {
					in.close();
				} catch (IOException excep) {
					LOGGER.warn(excep.getMessage(), excep);
				}
			}
		}
		// A failure while reading the file is logged; sizes computed before it still apply here.
		mdiframe.setSize((int) sizeValue[0], (int) sizeValue[1]);
	}

	/**
	 * Inits the comm manager.
	 */
	private void initCommManager() {
		// The communication module is built only when isCommIndependent is absent. It is created
		// through reflection with this.mm and registered under communicateservice; any failure is
		// logged and startup continues without it.
		String str = CommonUtil
				.getSystemProperty("isCommIndependent");
		if (null == str) {
			BaseModule commManager;
			try {
				try {
					commManager = (BaseModule) ReflectionUtilities
							.instantiateTheClass(
									"com.beldatra.iview.communicate.CommManager",
									new Class[] { ModuleManager.class },
									new Object[] { this.mm });
					ReflectionUtilities.callTheMethod(this.mm, "register",
							new Class[] { String.class, BaseModule.class },
							new Object[] {
									"communicateservice",
									commManager });
				} catch (Exception e) {
					throw new ImapClientException(e);
				}
			} catch (ImapClientException e) {
				LOGGER
						.error("Please check whether the communicator module is initialized.");
				LOGGER.warn(e.getMessage(), e);
			}

		}
	}

	/**
	 * Sets the tool tip delay time.
	 */
	private void setToolTipDelayTime() {
		// The property gives seconds, converted to the dismiss delay in milliseconds: no property
		// gives 4000, " 10 " gives 10000, and a non-number keeps 4000.
		int delaytime = 4;
		String delayTimestr = CommonUtil
				.getSystemProperty("iview.tooltip.delaytime");
		if (null != delayTimestr) {
			try {
				delaytime = Integer.parseInt(delayTimestr.trim());
			} catch (NumberFormatException ex) {
				LOGGER.debug("parsing failed for delatime property value ");
			}
		}
		ToolTipManager.sharedInstance().setDismissDelay(delaytime * 1000);
	}

	/**
	 * To create a thread and read plugin details from XML.
	 * 
	 * @return the started thread
	 */
	private Thread createLoadSubsystemAndPluginThread() {

		// Low-priority thread that repeats the constructor's condition (startup XML present, no
		// subsystem) and, when it holds, reads the primary and secondary startup XML files and
		// runs the plugin manager's pre-login initialization. It is started here, and the
		// constructor joins it.
		Thread th = new Thread() {
			@Override
			public void run() {
				LOGGER
						.debug("start optmize thread Creation.");
				String subSystem = CommonUtil.getSystemProperty(SUBSYSTEM_NAME);
				if (StartupXMLReader.checkStartupXMLExists()
						&& null == subSystem) {
					PluginSubsystemUtilities.reinitPatch();
					StartupXMLReader.populatePluginsFromPrimaryStartupXmlFile();
					SecondaryStartupXMLReader
							.readSecondaryStartupXMLFiles();
					PluginManager.getInstance().initializeBeforeLogin();
				}
				LOGGER
						.debug("end optmize thread Creation.");
			}
		};
		th.setName("OptimizeThread");
		th.setPriority(Thread.MIN_PRIORITY);
		CommonUtil.startThread(th);
		return th;
	}

	/**
	 * To show a dialog when the Ctrl+Alt+Shift+L is pressed.
	 */
	private void addDebugTraceListener() {
		// Ctrl+Alt+Shift+L opens the debug trace dialog unless the terminal lock dialog is
		// showing; the key event is consumed in both cases. Focus and window events also reach the
		// listener, but only key events pass the instanceof test.
		AWTEventListener listener = new AWTEventListener() {
			@Override
			public void eventDispatched(AWTEvent event) {
				if (event instanceof KeyEvent) {
					KeyEvent keyEvent = ((KeyEvent) event);
					if ((0 != (keyEvent.getModifiers() & InputEvent.ALT_MASK))
							&& (0 != (keyEvent.getModifiers() & InputEvent.CTRL_MASK))
							&& (0 != (keyEvent.getModifiers() & InputEvent.SHIFT_MASK))
							&& KeyEvent.VK_L == keyEvent.getKeyCode()) {
						if (!FrameworkUtilities.getTerminalManager()
								.isLockOrUnLockDialogshown()) {
							DebugTraceConfigurationDialog dialog = DebugTraceConfigurationDialog
									.getInstance(FrameworkUtilities
											.getMainFrame());
							dialog.setVisible(true);
						}
						((KeyEvent) event).consume();
					}
				}
			}
		};

		/*
		 * Add a listener for specific AWTEvents that are dispatched to the
		 * classes of events passed in the eventMask argument. listener The event
		 * listener eventMask The bitmask of event types to receive See Also:
		 * AWTEvent, removeAWTEventListener(java.awt.event.AWTEventListener),
		 * AWTPermission
		 */
		Toolkit.getDefaultToolkit().addAWTEventListener(listener,
				AWTEvent.KEY_EVENT_MASK | AWTEvent.FOCUS_EVENT_MASK
						| AWTEvent.WINDOW_EVENT_MASK);
	}

	/**
	 * Registers the global right click handler.
	 */
	private void addGlobalRightClickDispatcher() {
		// One shared handler instance is registered for key events, which lets
		// removeGlobalRightClickDispatcher remove the same object during exit.
		Toolkit.getDefaultToolkit().addAWTEventListener(
				GlobalRightClickHandler.getInstance(), AWTEvent.KEY_EVENT_MASK);
	}

	private void removeGlobalRightClickDispatcher() {
		Toolkit.getDefaultToolkit().removeAWTEventListener(
				GlobalRightClickHandler.getInstance());
	}

	@Deprecated
	public boolean isLicenseSeviceFail() {
		// Delegates to LicenseUtilities.
		return LicenseUtilities.isLicenseSeviceLoadFail();
	}

	/**
	 * Load all.
	 */
	private void loadAll() {

		// The host name becomes terminalId; if it cannot be resolved the default 11 stays.
		try {
			terminalId = InetAddress.getLocalHost().getHostName();
		} catch (UnknownHostException uhex) {
			LOGGER.error(uhex.getMessage(), uhex);
		}
		// Security commands load after the command manager receives the module manager and before
		// the frame builds its contents in jbInit.
		CommandManager.getInstance().setModuleManager(mm);
		CommandManager.getInstance().loadSecurityCommands(
				"conf/mainfrm/frameworkcommand");
		mdiframe.jbInit();
		TrayUtilities.showTrayIcon();
		// Menu and toolbar managers are handed to ApplicationUtilities right after each is
		// created, except in mini mode.
		loadMenubar();
		if (!instance().isMiniClient()) {
			ApplicationUtilities.setBaseMenuManager(FrameworkUtilities
					.getMenuManager());
		}
		loadToolbar();
		if (!instance().isMiniClient()) {
			ApplicationUtilities.setBaseToolbarManager(FrameworkUtilities
					.getToolbarManager());
		}
		loadWindowTabbedManager();
		loadStatusBarManager();
		loadOutputManager();
		loadPreferenceManager();
		loadSystemSettingsManager();
		// Portal launches already created terminalManager in the constructor, so only its idle
		// time settings load here; other launches create it now.
		if (instance.isPortalClient())
		{
			terminalManager.loadIdleTimeSettings();
		}
		else
		{
			loadTerminalManager();
		}	

		Runtime runtime = Runtime.getRuntime();
		// The hook cleans up debug tracing when the JVM shuts down, whichever exit path led there.
		runtime.addShutdownHook(new Thread() {
			@Override
			public void run() {
				DebugTracer.cleanup();
			}
		});
		// The login flag is set only after every manager exists; the GC timer is the last step.
		CommStyleManager.getInstance().setLoginFlag(true);
		
		startGCTimer();
	}

	/**
	 * Load terminal manager.
	 */
	private void loadTerminalManager() {
		// Failure to create the terminal manager is fatal: initFail queues the error dialog and
		// the exit.
		try {
			try {
				terminalManager = new TerminalManager(mm);
				FrameworkUtilities.setTerminalManager(terminalManager);
			} catch (Exception ex) {
				throw new ImapClientException(ex);
			}
		} catch (ImapClientException ex) {
			LOGGER.error(ex.getMessage(), ex);
			initFail(res.getString("Framework_init_fail"));
		}
	}

	/**
	 * Load system settings manager.
	 */
	private void loadSystemSettingsManager() {
		// The settings dialog is titled from the product bundle; failure is fatal, as for the
		// terminal manager.
		SystemSettingsManager ssm = null;
		try {
			try {
				ssm = new SystemSettingsManager(mm);
				FrameworkUtilities.setSystemSettingsManager(ssm);
				ssm.customizeSettingsDialog(productRes
						.getString("Main_System_Setting"), true);
			} catch (Exception ex) {
				throw new ImapClientException(ex);
			}
		} catch (ImapClientException ex) {
			LOGGER.error(ex.getMessage(), ex);
			initFail(res.getString("Framework_init_fail"));
		}
	}

	/**
	 * Get the config file path from the system properties.If it is null, load
	 * the default.
	 * 
	 */
	public static String getConfigFilePath() {
		// The configpath property is used only when it names an existing regular file; a
		// directory, a missing file or an empty value falls back to config.properties.
		String path = CommonUtil.getSystemProperty(CUSTOM_CONFIG_PROPS);
		String returnPath = CONFIG_PROPERTIES;
		if (null != path && path.length() > 0) {
			DebugTracer.trace(1, "Main", "getConfigFilePath",
					"Config file given in the path" + path);
			File file = new File(path);
			if (file.isFile()) {
				returnPath = path;
				DebugTracer.trace(1, "Main", "getConfigFilePath",// NOPMD
						"Product's config.props loaded from " + path);
			}
		}

		return returnPath;
	}

	public ModuleManager getModuleManager() {
		return mm;
	}

	public String getsTerminalId() {
		// Both ids come from the module manager, not from the terminalId and instanceId fields of
		// this class.
		return getModuleManager().getTerminalId();
	}

	public String getsInstanceId() {
		return getModuleManager().getInstanceId();
	}

	public void exitInstanceWithConfirm() {

		// Returns at once if exit is already under way or the terminal is locked. The dialog is
		// then fetched anew, fetched a second time if the first result is null, and given the
		// Main_Exit_confirm title when its own is blank.
		if (isCallExit()) {
			return;
		}
		// To check whether terminal is locked and not to show the dialog
		if (null != FrameworkUtilities.getTerminalManager()
				&& FrameworkUtilities.getTerminalManager().isTerminalLocked()) {
			LOGGER.error("Exit confirm dialog not shown since terminal is locked");
			return;
		}

		AbstractConfirmDialog previousExitDialog = this.exitConfirmDialog;
		this.exitConfirmDialog = CustomDialogManager
				.getInstance().getExitDialog();

		if (this.exitConfirmDialog == null) {
			LOGGER.debug("ExitConfirDialog is null.");
			this.exitConfirmDialog = CustomDialogManager
					.getInstance().getExitDialog();
			LOGGER.debug("Reinit: " + exitConfirmDialog);
		} else if (exitConfirmDialog.getTitle() == null
				|| exitConfirmDialog.getTitle().length() == 0) {
			exitConfirmDialog.setTitle(res.getString("Main_Exit_confirm"));
		}

		// Multiple instance of exit dialog can come when two initiate exit and
		// cancel
		if (!exitConfirmDialog.isShowing()
				&& (null == previousExitDialog || !previousExitDialog
						.isShowing())) {
			// A non-zero confirmShow result means the exit was not confirmed, so nothing further
			// happens. After confirmation exitTerminal runs only if callExit is already true, a
			// flag set by exit, initFail, exitAndCleanUp and exitWhileLoadingAndCleanUp.
			if (0 != exitConfirmDialog.confirmShow()) {
				LOGGER.debug("Exit dialog is closed...");
				return;
			}

			if (isCallExit()) {
				exitTerminal();
			}
		} else {
			LOGGER.debug("exit dialog is already shown");
		}
	}

	/**
	 * Volatile because it is written by exit and failure handling and read on the event thread and
	 * by other callers; this class only ever sets it to true.
	 */
	private volatile boolean callExit = false;

	/**
	 * Checks if is call exit flag is set to true.
	 * 
	 * @return call exit flag value
	 */
	public boolean isCallExit() {
		return callExit;
	}

	public void exitTerminal() {
		// In OSGi mode with client.osgi.exit false, exiting stops the bundle instead; any other
		// combination calls FortifyTools.systemExit(0).
		if ("true".equals(System.getProperty("iview.osgi")) && "false".equals(System.getProperty("client.osgi.exit"))) {
			FrameworkHelper.stopBundle();
		} else {
			LOGGER.debug("In  Cloudportal case invoke directly System exit!");
			FortifyTools.systemExit(0);
		}
	}

	public static void exitOSGIClient() {
		// Does nothing without an instance. The loading-time cleanup is chosen when
		// exitWhileLoading set isExitWhileLoad; both variants are told that the bundle is
		// stopping.
		if (null == instance) {
			return;
		}
		FrameworkCommandProcessor.getInstance().setFirstLoginFlag(true);
		if (isExitWhileLoad) {
			instance.exitWhileLoadingAndCleanUp(true);
		} else {
			instance.exitAndCleanUp(true);
		}
		checkSplashFlagAndCopyImage();
	}

	private void exitAndCleanUp(boolean isBundleStop) {

			// The order matters: threads still loading modules are stopped and joined before
			// modules shut down, and the security reference is taken before shutdownAllModules
			// while logout is called after it.
			LOGGER.debug("--- Exit Terminal ---");

			// Store data of SaveFileChooser
			SaveFileChooser.writeData();

			loadStyle = FrameworkCommandProcessor.getInstance()
					.getUserLoadStyle();

			// With isBundleStop true the readiness result is not even logged; in any case it only
			// produces a log line and exit proceeds.
			boolean isReadtToExitAndStopBundles = (false == FrameworkCommandProcessor
					.getInstance().isReadyToExit())
					&& !isBundleStop;

			if (isReadtToExitAndStopBundles) {
				LOGGER
						.debug("Some modules are not ready to exit! eventhough triggering the exit operation");
			}
			ScreenToolKit.setComponentCursorBusy(FrameworkUtilities
					.getMainFrame(), true);

			// Welcome page loading and background launching are asked to stop before callExit is
			// set.
			checkLoadBtnThreadAndKill();

			if (BackGroundLauncherTask.getInstance().getBackGroundThread() != null) {
				BackGroundLauncherTask.getInstance().getBackGroundThread()
						.setRequestStop(true);
			}
			LOGGER.debug("iview not performing any closeAllwindows check during exit process");
			// From here on, later exit requests and a still pending frame show do nothing.
			this.callExit = true;

			getLoadStyle();
			FileMetaDataManager.getInstance().dispose();
			LOGGER.debug("processEvent:MSG_EXIT_TERMINAL begin");
			// Application-style state is saved only when that style was active at exit.
			if (loadStyle == FrameworkCommandProcessor.LoadStyle.application) {
				ApplicationManager.getInstance().saveState();
			}
			checkOutputMngAndBroadCastEvent();
			LOGGER.debug("processEvent:MSG_EXIT_TERMINAL end");
			LOGGER
					.debug("started killing all modules related processes");

			final Thread loadThread = FrameworkCommandProcessor.getInstance()
					.getLoadThread();
			final Thread backgroundThread = BackGroundLauncherTask
					.getInstance().getBackGroundThread();

			// Pre-exit processing and killing of module load threads happen only while the load or
			// background thread is still alive.
			checkModMngAndPreExitProcess(loadThread, backgroundThread);

			checkLoadThreadAndKillLoadedMods(loadThread, backgroundThread);
			BackGroundLauncherTask.getInstance().stopBackGroundThread();
			LOGGER
					.debug("end killing all modules related processes");

			// The load thread is joined whenever it exists; for a finished thread the join returns
			// at once.
			checkAndJoinLoadThread(loadThread);

			if (null != mm) {
				mm.setPrintMsgThreadNull();
			}

			SecurityService security = checkAndSetSecurityService();
			if (null != mm) {
				LOGGER
						.debug("Iview not perform closing all windows and dialogs while exit");
				mm.shutdownAllModules();
			}

			// The cached profile parser is destroyed only when it implements the GUI interface.
			IProfileParser guiParser = CommStyleParserFactory.getInstance()
					.createCacheProfileParser();
			if (guiParser instanceof IProfileParserGui) {
				((IProfileParserGui) guiParser).destroy();
			}

			LOGGER.debug("--- Calling Security logout start---");
			checkSecurityValAndCallLogout(security);
			LOGGER.debug("--- Calling Security logout ends---");

			// Writes back the data that readSerializedData loaded at construction.
			SerializationHandler.getInstance().writeSerializedData();
			checkSplashFlagAndCopyImage();

			// Closes the command server opened by startCommandServer, if any, through reflection.
			if (server != null)
				ReflectionUtilities
						.callTheMethod(server, "close", null, null);
			
			IviewTimerFactory.cleanup();
			
			TrayUtilities.remove();

			// Failures while clearing application state or removing the right-click listener are
			// only logged.
			try {
				try {
					if (FrameworkCommandProcessor.LoadStyle.application == loadStyle){
						ApplicationManager.getInstance().clear();						
					}
					removeGlobalRightClickDispatcher();

				} catch (Exception ex) {
					throw new ImapClientException(ex);
				}
			} catch (ImapClientException ex) {
				LOGGER.error(ex.getMessage(), ex);
			}

			ScreenToolKit.setComponentCursorBusy(FrameworkUtilities
					.getMainFrame(), false);

			// On the event thread the frame is disposed directly; from any other thread the
			// dispose is queued, and the exit or OSGi cleanup in finally does not wait for it.
			try {
				try {
					if (SwingUtilities.isEventDispatchThread()) {
						disposeTerminal();
					} else {
						SwingUtilities.invokeLater(new Runnable() {
							@Override
							public void run() {
								disposeTerminal();
							}
						});
					}
				} catch (Exception ex) {
					throw new ImapClientException(ex);
				}
			} catch (ImapClientException ex) {
				LOGGER.warn(ex.getMessage(), ex);
			} finally {
				checkOSGIClientAndCallExit();
			}
	}

	private void checkOutputMngAndBroadCastEvent() {
		// Modules listening to the output manager receive MSG_EXIT_TERMINAL; nothing is broadcast
		// when no output manager was set.
		final OutputManager outputManager = FrameworkUtilities
				.getOutputManager();
		if (null != outputManager) {
			outputManager
					.broadcastEvent(InternalLocalMsg.MSG_EXIT_TERMINAL);
		}
	}

	private void checkSecurityValAndCallLogout(
			final SecurityService security) {
		// The logout result is only logged.
		if (security == null)
			LOGGER.debug("Reference to module returns null");
		else
			LOGGER.debug("logout value is:" + security.logout());
	}

	private void checkAndJoinLoadThread(final Thread loadThread) {
		if (loadThread != null) {
			try {
				CommonUtil.joinThread(loadThread);
			} catch (InterruptedException ex) {
				LOGGER.error(ex.getMessage(), ex);
			}
		}
	}

	private void checkLoadBtnThreadAndKill() {
		final LoadButtonThread loadButtonThread = WelcomeManager
				.getLoadButtonThread();
		if (null != loadButtonThread) {
			loadButtonThread.setLoadFlag(true);
			WelcomeManager.setLoadButtonThreadNull();
		}
	}

	private void checkLoadThreadAndKillLoadedMods(final Thread loadThread,
			final Thread backgroundThread) {
		// Module load threads are killed only while loading is still active in either thread.
		if ((loadThread != null && loadThread.isAlive())
				|| (backgroundThread != null && backgroundThread.isAlive())) {
			if (null != getModuleManager()) {
				getModuleManager().killLoadModuleThreads();
			}
		}
	}

	private void checkModMngAndPreExitProcess(final Thread loadThread,
			final Thread backgroundThread) {
		if (null != mm
				&& ((loadThread != null && loadThread.isAlive()) || (backgroundThread != null && backgroundThread
						.isAlive()))) {
			mm.preExitProcess();
		}
	}

	private SecurityService checkAndSetSecurityService() {
		// Returns null when there is no module manager or the lookup fails; the failure is logged
		// and the caller then logs the null reference.
		SecurityService security = null;
		try {
			try {
				if (null != getModuleManager()) {
					security = (SecurityService) getModuleManager()
							.getReference(
									FrameworkGlobalInfo.ModuleName.SECURITY_MANAGER_NAME,
									"");
				}
			} catch (Exception e) {
				throw new ImapClientException(e);
			}
		} catch (ImapClientException e) {
			LOGGER.error(e.getMessage(), e);
		}
		return security;
	}

	/**
	 * check the splash flag and customize the splash image in welcome screen
	 * value on style config and copy it in product common resource.
	 */
	private static void checkSplashFlagAndCopyImage() {
		// Only when the launcher splash was shown: copies style/defaultstyle/launch/<locale
		// string>/<splash image> under the working directory to configuration/launch/<splash
		// image> under the runtime directory.
		if (Startup.isSplashScreenShown()) {
			String sourcePath = new StringBuilder(USER_DIR)
					.append("/style/defaultstyle/launch/").append(
							ResourceMng.getInstance().getLocaleString())
					.append(File.separator).append(SPLASH_IMAGE).toString();
			String destPath = new StringBuilder(FortifyTools.getRuntimeDirectory())
					.append("/configuration/launch/").append(SPLASH_IMAGE)
					.toString();
			MergeUtil.copyFile(sourcePath, destPath, false);
		}
	}

	private void checkOSGIClientAndCallExit() {
		// Same test as exitTerminal: in OSGi mode with client.osgi.exit false, state is cleared,
		// the static StartupXMLReader data included, instead of exiting; otherwise
		// FortifyTools.systemExit(0) is called.
		if ("true".equals(System.getProperty("iview.osgi"))
				&& "false".equals(System.getProperty("client.osgi.exit"))) {
			LOGGER.debug("......Cleaning Resources.....");
			cleanupWhileOSGIExit();
			StartupXMLReader.clear();
			LOGGER.debug("......Cleaning finished successfully.....");
		} else {
			LOGGER.debug("System exit!");
			FortifyTools.systemExit(0);
		}
	}

	public void exitWhileLoading() {
		// Marks the exit as happening during load so a later exitOSGIClient also uses the
		// loading-time cleanup; in OSGi bundle mode only the bundle is stopped here.
		isExitWhileLoad = true;
		if ("true".equals(System.getProperty("iview.osgi"))
				&& "false".equals(System.getProperty("client.osgi.exit"))) {
			FrameworkHelper.stopBundle();
		} else {
			exitWhileLoadingAndCleanUp(false);
		}
		checkSplashFlagAndCopyImage();
	}

	private void exitWhileLoadingAndCleanUp(boolean isBundleStop) {
		// Sets callExit and disposes the frame first, then does the blocking work on a separate
		// thread so the caller, possibly the event thread, never waits on the load thread join.
		LOGGER.debug("--- Exit while loading ---");
		this.callExit = true;

		if (SwingUtilities.isEventDispatchThread()) {
			disposeTerminal();
		} else {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					disposeTerminal();
				}
			});
		}

		Thread thread = new Thread() {
			@Override
			public void run() {
				// Pre-exit, kill and join of the load thread follow the same order as
				// exitAndCleanUp; then modules shut down, the ORB and command server close, and
				// the process exits unless OSGi bundle mode asks for cleanup instead.
				final Thread loadThread = FrameworkCommandProcessor.getInstance()
						.getLoadThread();

				boolean checkMMAndLoadThreadIsAlive = (null != mm && loadThread != null && loadThread
						.isAlive());
				if (checkMMAndLoadThreadIsAlive) {
					mm.preExitProcess();
				}

				if (loadThread != null && loadThread.isAlive()) {
					getModuleManager().killLoadModuleThreads();
				}

				if (loadThread != null) {
					try {
						CommonUtil.joinThread(loadThread);
					} catch (InterruptedException ex) {
						LOGGER.warn(ex.getMessage(), ex);
					}
				}

				if (null != mm) {
					mm.shutdownAllModules();
				}

				if (orb != null) {
					orb.shutdown(true);
				}

				if (server != null)
					ReflectionUtilities.callTheMethod(server, "close",
							(Class[]) null, (Object[]) null);

				LOGGER.debug("System exit while client loading....!");
				if ("true".equals(System.getProperty("iview.osgi"))
						&& "false".equals(System.getProperty("client.osgi.exit"))) {
					LOGGER.debug("......Cleaning Resources.....");
					cleanupWhileOSGIExit();
					LOGGER.debug("......Cleaning finished successfully.....");
				} else {
					LOGGER.debug("System exit!");
					FortifyTools.systemExit(0);
				}
			}
		};
		CommonUtil.startThread(thread);
	}

	/**
	 * Dispose terminal.
	 */
	private void disposeTerminal() {
		// Disposes the frame registered in FrameworkUtilities, which the constructor set to
		// mdiframe.
		JFrame mainFrame = FrameworkUtilities.getMainFrame();
		if (null != mainFrame) {
			LOGGER.debug("disposing the frame");
			mainFrame.dispose();
		}
	}

	/**
	 * The main method.
	 * 
	 * @param args
	 *            the args
	 */
	public static void main(String[] args) {
		// The input method style is set before any AWT component is created in this method.
		setSystemProperty("java.awt.im.style", "below-the-spot");
		// Mini mode and -otp, matched ignoring case, are detected first because the constructor
		// and the splash check read these static flags.
		checkMiniParam(args);
		try {
			for (int i = 0; i < args.length; i++) {
				if ("-otp".equalsIgnoreCase(args[i])) {
					hasOTP = true;
					break;
				}
			}
		} catch (Exception e) {
			addLog("Exception while checking mini mode  parameter", "main()");
		}
		// In integrated mode main first tries to hand the command to a client already listening on
		// OPENVIEW_PORT; if that works, no Main is built. If connecting fails, a main#exit command
		// just exits; otherwise a new Main is built, its command server started and the command
		// executed locally.
		identifyParam(args);
		if (isIntegrateEnv) {
			Object connector = null;
			try {
				connector = ReflectionUtilities.instantiateTheClass(
						"com.beldatra.iview.communicate.client.CommandConnector", new Class[] { int.class },
						new Object[] { Integer.valueOf(OPENVIEW_PORT) });
				ReflectionUtilities
						.callTheMethod(connector, "sendCommand",
								new Class[] { String.class },
								new Object[] { command });
				ReflectionUtilities
						.callTheMethod(connector, "close", null, null);
				// The command is handed over, so this launch ends: its launcher splash, which would
				// keep the JVM alive, is closed here as no Main is built to close it.
				Startup.closeStartupSplashScreen();
			} catch (Exception exp) {
				if (command.indexOf("main#exit") >= 0) {
					if (null == LOGGER) {
						LOGGER = IviewLoggerProxy.getLogger(Main.class, "IVIEW");
					}
					LOGGER.debug("Exiting while CommandConnector...");
					checkOSGIClientAndExit();
				} else {
					checkAndSetInstance(args);
				}
				instance.startCommandServer();
				instance.execute(command);
			}
		} else {
			// A further call in the same JVM does nothing while an instance exists. In OSGi mode
			// an instance whose callExit is already true right after construction is dropped, so a
			// later start builds a fresh one.
			if (instance == null) {
				instance = new Main(args);
				boolean isOSGIClientAndCallExit = "true"
						.equals(System.getProperty("iview.osgi"))
						&& instance.callExit;
				if (isOSGIClientAndCallExit) {
					instance = null;
				}
			}
		}
	}

	private static void checkMiniParam(String[] args) {
		// Mini mode needs the exact pair -miniMode (trimmed, any case) followed by 0, as in
		// "-miniMode 0". A -miniMode as the last argument makes args[i + 1] throw; the exception
		// is caught, recorded and the loop goes on.
		String mode = "-miniMode";
		String modeValue = "0";
		for (int i = 0; i < args.length; i++) {
			try {
				if (args[i].trim().equalsIgnoreCase(mode)
						&& args[i + 1].trim().equals(modeValue)) {
					isMiniMode = true;
					return;
				}
			} catch (Exception e) {
				// The logger may not be created yet, so the message is kept for later.
				if (null != LOGGER) {
					LOGGER.error("Exception while checking mini mode  parameter");
				} else {
					addLog("Exception while checking mini mode  parameter", "checkMiniParam()");
				}
			}
		}
	}

	private static void checkAndSetInstance(String[] args) {
		// Builds the instance only if none exists.
		if (instance == null) {
			instance = new Main(args);
		}
	}

	private static void checkOSGIClientAndExit() {
		// Decides through FrameworkHelper.isOSGIClient rather than the two system properties that
		// exitTerminal checks.
		if (FrameworkHelper.isOSGIClient()) {
			LOGGER.debug(" Stoping IviewPlugin bundle.");
			FrameworkHelper.stopBundle();
			LOGGER.debug("Bundle stopped successfully.");
		} else {
			LOGGER.debug("System exit!");
			FortifyTools.systemExit(0);
		}
	}

	/**
	 * Instance.
	 * 
	 * @return main instance
	 */
	public static final Main instance() {
		return instance;
	}

	/**
	 * Gets the ext path.
	 * 
	 * @return the ext path
	 */
	public static String[] getExtPath() {
		// Lists directories whose names start with ext_ under style/defaultstyle/conf/ and returns
		// their names sorted: for ext_b, ext_a and misc it returns ext_a, ext_b. It returns null,
		// not an empty array, when the folder is missing or holds no match.
		java.io.File file = null;

		file = CommonUtil.getAbsoluteFile("style/defaultstyle/conf/");

		if (file.exists()) {
			java.io.File[] paths = file.listFiles(pathFilter);
			if ((paths != null) && (paths.length > 0)) {
				String[] pathNames = new String[paths.length];
				for (int i = 0; i < paths.length; i++) {
					pathNames[i] = paths[i].getName();
				}
				java.util.Arrays.sort(pathNames);
				return pathNames;
			}
		}
		return null;
	}

	/**
	 * Load ext modules.
	 * 
	 * @param moduleList
	 *            the module list
	 */
	public void loadExtModules(ModuleList moduleList) {
		// Mini mode loads only the mini module list. Application style takes
		// FrameworkCommandProcessor's paths only when the productlib folder is absent, else
		// nothing loads; the other style uses extPaths merged with jarExtPaths. Each name p loads
		// conf/p/modulelist, so ext_a gives conf/ext_a/modulelist.
		if (instance.isMiniClient()) {
			moduleList
					.loadExtModuleList("conf/mainfrm/allmodulelist_mini");
			return;
		}

		String[] allPaths = new String[0];

		if (FrameworkCommandProcessor.getInstance().isAppStyle()) {
			java.io.File productlibFolder = new java.io.File(USER_DIR
					+ "/productlib");
			if (false == productlibFolder.exists()) {
				allPaths = FrameworkCommandProcessor.getInstance()
						.getExtPathsFromProductAndDefault();
			}
		} else {

			allPaths = extPaths;
			if (jarExtPaths.length > 0) {
				allPaths = FrameworkCommandProcessor.mergeExtPath(
						jarExtPaths, extPaths);
			}
		}

		if (allPaths != null && allPaths.length > 0) {
			for (int i = 0; i < allPaths.length; i++) {
				moduleList.loadExtModuleList(
						"conf/" + allPaths[i] + "/modulelist", allPaths[i]);
			}
		}

	}

	/**
	 * Load menubar.
	 * 
	 * @return true, if successful
	 */
	private boolean loadMenubar() {
		try {
			try {
				// The manager is published through FrameworkUtilities before its menus load;
				// failures are logged and only make the method return false, without stopping
				// startup.
				LOGGER.debug("Start to load menu bar...");

				MenuManager menuManager = new MenuManager(mm,
						"mainmenumanager");
				FrameworkUtilities.setMenuManager(menuManager);

				boolean loadFlag = menuManager.loadMenus(
						"conf/mainfrm/menu", "mainMenu");
				LOGGER.debug("MenuManager loading result is " + loadFlag);
				menuManager.setBaseMenuSetId("mainMenu");
				menuManager
						.setInsertIndex(FrameworkGlobalInfo.MenuStyle.INSERT_INDEX);

				return true;
			} catch (Exception e) {
				throw new ImapClientException(e);
			}
		} catch (ImapClientException ex) {
			LOGGER.error(ex.getMessage(), ex);
			return false;
		}
	}

	/**
	 * Load preference manager.
	 */
	private void loadPreferenceManager() {
		PreferenceManager preferenceManager = null;
		try {
			try {
				preferenceManager = new PreferenceManager(mm,
						"preferencemanager");
				FrameworkUtilities.setPreferenceManager(preferenceManager);
				preferenceManager.customizeSettingsDialog(productRes
						.getString("Main_System_Setting"), true);
			} catch (Exception ex) {
				throw new ImapClientException(ex);
			}
		} catch (ImapClientException ex) {
			LOGGER.error(ex.getMessage(), ex);
			initFail(res.getString("Framework_init_fail"));
		}
	}

	/**
	 * Load toolbar.
	 * 
	 * @return true, if successful
	 */
	private boolean loadToolbar() {
		// Outside mini mode the frame's toolbar area is shown unless in full screen or hidden by
		// the toolbar option, while the manager's toolbar component itself is set invisible in
		// both modes. Failure returns false and is not fatal.
		MDIFrame frame = (MDIFrame) FrameworkUtilities.getMainFrame();
		try {
			try {
				ToolbarManager toolBarManager = new ToolbarManager(mm,
						"maintoolbarmanager");
				FrameworkUtilities.setToolbarManager(toolBarManager);
				frame.setToolbarManager(toolBarManager);
				if (!instance().isMiniClient()) {
					if (!isShowFullScreenMode && !this.isHideToolBar) {
						frame.showToolbar(true);
					}
					toolBarManager.getToolbar().setVisible(false);
				} else {
					toolBarManager.getToolbar().setVisible(false);
				}
				return true;
			} catch (Exception ex) {
				throw new ImapClientException(ex);
			}
		} catch (ImapClientException ex) {
			LOGGER.error(ex.getMessage(), ex);
			return false;
		}
	}

	/**
	 * Load window tabbed manager.
	 */
	private void loadWindowTabbedManager() {
		// Full screen hides the tab bar; a failure here is only logged.
		MDIFrame frame = (MDIFrame) FrameworkUtilities.getMainFrame();
		try {
			try {
				WindowTabbedManager windowTabbedManager = new WindowTabbedManager(
						mm);
				FrameworkUtilities.setWindowTabbedManager(windowTabbedManager);
				frame.setWindowTabbedManager(windowTabbedManager);
				if (isShowFullScreenMode) {
					mdiframe.showWindowTabbedBar(false);
				}
			} catch (Exception ex) {
				throw new ImapClientException(ex);
			}
		} catch (ImapClientException ex) {
			LOGGER.error(ex.getMessage(), ex);
		}
	}

	/**
	 * Inits the fail.
	 * 
	 * @param parentComponent
	 *            the parent component
	 * @param error
	 *            the error
	 */
	private void initFail(final Component parentComponent, final String error) {
		// Everything runs later on the event thread, so the caller continues after this returns.
		// It disposes windows owned by the main frame, shows the message only for a visible
		// parent, disposes the splash window, stops the security module, sets callExit, then stops
		// the OSGi bundle or calls FortifyTools.systemExit(EXIT).
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				disposeAllWindows();
				if (parentComponent != null && parentComponent.isVisible()) {
					OptionPane.showMessageDialog(parentComponent, error,
							Main.res.getString("MAIN_INIT_FAIL"),
							javax.swing.JOptionPane.ERROR_MESSAGE);
				}

				if (null != welcomeSplash) {
					((Window) welcomeSplash.getParent()).dispose();
					welcomeSplash = null;
				}
				FrameworkCommandProcessor.getInstance().stopSecurityModule();
				LOGGER.debug("System exit!");
				callExit = true;

				if (FrameworkHelper.isOSGIClient()) {
					LOGGER.debug("Stoping IviewPlugin bundle.");
					FrameworkHelper.stopBundle();
					LOGGER.debug(" IviewPlugin bundle stopped successfully.");
				} else {
					LOGGER.debug("System exit!");
					FortifyTools.systemExit(EXIT);
				}
			}
		});
	}

	/**
	 * Inits the resource failed.
	 */
	private void initResourceFailed() {
		// Reached when the resource bundles failed to load. res may be null here, in which case
		// the dialog is skipped, the failure is logged, and the exit still happens.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				if (null != res) {
					OptionPane.showMessageDialog(null, res
							.getString("MAIN_RES_INIT_FAIL"), res
							.getString("MAIN_INIT_FAIL"),
							javax.swing.JOptionPane.ERROR_MESSAGE);
				} else {
					LOGGER.error("Framework resource bundle could not be loaded.");
				}
				LOGGER.debug("System exit!");
				exit();
			}
		});
	}

	/**
	 * Dispose windows.
	 */
	private void disposeAllWindows() {
		// Only windows owned by the main frame are disposed; nothing happens without a frame.
		JFrame mainFrm = FrameworkUtilities.getMainFrame();
		java.awt.Window[] windows = null;
		if (null != mainFrm) {
			windows = mainFrm.getOwnedWindows();
		}
		if ((windows == null) || (windows.length == 0)) {
			return;
		}
		for (int i = 0; i < windows.length; i++) {
			windows[i].dispose();
		}
	}

	/**
	 * unload menubar and toolbar from MDIFrame.
 	 */
	public void unloadMenuAndToolbar() {
		// Detaches menu and toolbar from the frame first, then unregisters both managers from the
		// module manager under the names they were created with; an unregister failure is logged.
		MDIFrame frame = (MDIFrame) FrameworkUtilities.getMainFrame();
		frame.setMenuManager(null);
		frame.showToolbar(false);
		frame.setToolbarManager(null);

		try {
			try {
				mm
						.unregister(
								"mainmenumanager",
								1);
				mm
						.unregister(
								"maintoolbarmanager",
								1);
			} catch (Exception e) {
				throw new ImapClientException(e);
			}
		} catch (ImapClientException e) {
			LOGGER.error(e.getMessage(), e);
		}
	}

	/**
	 * load outputbar for MDIFrame.
 	 */
	public void postLoginAction() {
		// Builds an output manager with the ORB and the terminal and instance ids, which replaces
		// the one FrameworkUtilities publishes and is shown in the frame; a terminal manager is
		// built the same way. Either failure is fatal through initFail with the frame as parent.
		try {
			try {
				OutputManager outputManager = new OutputManager(mm, this.orb,
						this.terminalId, this.instanceId,
						"mainoutputbarmanager");
				outputManager.setSettingItemName("mainoutputbarsetting");
				mdiframe.setOutputmanager(outputManager);
				FrameworkUtilities.setOutputManager(outputManager);
				mdiframe.showOutputPane(true);
			} catch (Exception ex) {
				throw new ImapClientException(ex);
			}
		} catch (ImapClientException ex) {
			LOGGER.error(ex.getMessage(), ex);
			initFail(mdiframe, res.getString("OutputManager_init_fail"));
		}

		try {
			try {
				terminalManager = new TerminalManager(mm, this.orb,
						this.terminalId, this.instanceId);
				FrameworkUtilities.setTerminalManager(terminalManager);
			} catch (Exception ex) {
				throw new ImapClientException(ex);
			}
		} catch (ImapClientException e) {
			LOGGER.error(e.getMessage(), e);
			initFail(mdiframe, res.getString("TerminalManager_init_fail"));
		}
	}

	/**
	 * Start command server for openview.
 	 */
	private void startCommandServer() {
		try {
			try {
				// Any previous server is closed before a new one opens on OPENVIEW_PORT; this
				// instance becomes its CommandListener, so received commands reach execute.
				// Failures are only logged, leaving the client without a command server.
				if (server != null) {
					ReflectionUtilities.callTheMethod(server, "close", null,
							null);
				}
				server = ReflectionUtilities.instantiateTheClass(
						"com.beldatra.iview.communicate.server.CommandServer", new Class[] { int.class },
						new Object[] { Integer.valueOf(OPENVIEW_PORT) });
				ReflectionUtilities.callTheMethod(server,
						"addCommandListener",
						new Class[] { CommandListener.class },
						new Object[] { this });
			} catch (Exception e) {
				throw new ImapClientException(e);
			}
		} catch (ImapClientException e) {
			LOGGER
					.warn(e.getMessage(), e);
		}
	}

	/**
	 * multiparameter initfail function it shows error message window and exit
	 * the program .
	 * @param error error message
 	 */
	public void initFail(String error) {
		// Parent choice: the splash if it exists, else the main frame, else a new JFrame, which is
		// never made visible, so no dialog appears and the error is only logged.
		if (welcomeSplash != null) {
			initFail(welcomeSplash, error);
		} else if (FrameworkUtilities.getMainFrame() != null) {
			initFail(FrameworkUtilities.getMainFrame(), error);
		} else {
			LOGGER.error(error);
			initFail(new JFrame(), error);
		}
	}

	/**
	 * Gets pip version id.
	 * 
	 * @return the pip version id
	 */
	public String getVersionID() {
		return versionID;
	}

	/**
	 * Gets the plugin component version ids.
	 * 
	 * @return the plugin component version ids
	 */
	public ResourceBundle[] getComponentVersionIDs() {
		// Same as getComponentVersionIDs(true).
		return ResourceMng.getInstance().getComponentVersionIDs(true);
	}

	/**
	 * Gets the component version ids.
	 * 
	 * @param isSearchInJar
	 *            the is search in jar
	 * @return the component version ids
	 */
	public ResourceBundle[] getComponentVersionIDs(boolean isSearchInJar) {
		return ResourceMng.getInstance().getComponentVersionIDs(isSearchInJar);
	}

	/**
	 * Checks if is integrate env.
	 * 
	 * @return true, if is integrate env
	 */
	public boolean isIntegrateEnv() {
		return isIntegrateEnv;
	}

	private static void identifyParam(String[] args) {
		// Finds the first -I (exact case) and joins all later arguments with single spaces into
		// command: "-I main#exit now" gives "main#exit now". A trailing -I sets integrated mode
		// and leaves command null.
		if ((args == null) || (args.length == 0)) {
			return;
		}
		int size = args.length;
		for (int i = 0; i < size; i++) {
			if (INTEGRATE_ENV_PARAM.equals(args[i])) {
				isIntegrateEnv = true;
				if (i < size - 1) {
					StringBuffer buf = new StringBuffer(args[i + 1]);
					for (int j = i + 2; j < size; j++) {
						buf.append(' ').append(args[j]);
					}
					command = buf.toString();
				}
				break;
			}
		}
	}

	@Override
	public CommandResult execute(String command) {
		// Splits the command on whitespace; in the first token the text before # is the module
		// name and the rest the first parameter, followed by the other tokens. "main#exit now"
		// gives module main with parameters exit, now. With no #, a leading # or an empty
		// parameter, moduleParams stays null.
		String moduleName = null;
		String[] moduleParams = null;
		StringTokenizer tokenizer = new StringTokenizer(command);
		String[] args = new String[tokenizer.countTokens()];
		int i = 0;
		while (tokenizer.hasMoreTokens()) {
			args[i] = tokenizer.nextToken();
			i++;
		}
		int size = args.length;
		if (size > 0) {
			String comm = args[0];
			int index = comm.indexOf(COMMAND_SEPERATOR);
			String param = null;
			if ((index > 0) && (index < command.length() - 1)) {
				moduleName = comm.substring(0, index);
				param = comm.substring(index + 1);
			}
			if ((param != null) && (param.trim().length() > 0)) {
				moduleParams = new String[size];
				moduleParams[0] = param;
				System.arraycopy(args, 1, moduleParams, 1, size - 1);
			}
		}

		// -1000 is the ID that processEvent's only handled case matches; the parameters travel in
		// data.
		InternalLocalMsg msg = new InternalLocalMsg();
		msg.ID = -1000;
		msg.data = moduleParams;
		CommandResult result = null;
		try {
			try {
				// Wait until the module info has been loaded
				synchronized (Lock) {
					try {
						while (!moduleInfoHasLoaded) {
							Lock.wait();
						}
					} catch (InterruptedException e) {
						LOGGER.warn(e.getMessage(), e);
					}
				}
				// Before dispatch the frame is hidden, iconified, shown and set back to normal, so
				// it ends visible and not iconified.
				FrameworkUtilities.getMainFrame().setVisible(false);
				FrameworkUtilities.getMainFrame().setState(
						java.awt.Frame.ICONIFIED);
				FrameworkUtilities.getMainFrame().setVisible(true);
				FrameworkUtilities.getMainFrame().setState(
						java.awt.Frame.NORMAL);

				// main goes to processEvent; any other name is looked up with getLocalReference
				// and ignored when no module is found. The result is null on every path, errors
				// included, which are only logged.
				if ("main".equalsIgnoreCase(moduleName)) {
					processEvent(msg);
				} else {
					BaseModule module = mm.getLocalReference(moduleName);
					if (module != null) {
						module.processEvent(msg);
					}
				}
				result = null;
			} catch (Exception e) {
				throw new ImapClientException(e);
			}
		} catch (ImapClientException e) {
			LOGGER.error("", e);
			result = null;
		}
		return result;
	}

	/**
	 * Exit.
	 */
	public void exit() {
		// callExit is set first; the logged Exception records the calling stack. The status passed
		// on is EXIT.
		this.callExit = true;
		FrameworkCommandProcessor.getInstance().stopSecurityModule();
		LOGGER.debug(new Exception(
				"The exception for who invoke the exit method."));
		if (FrameworkHelper.isOSGIClient()) {
			LOGGER
					.debug("......Stoping IviewPlugin bundle.....");
			FrameworkHelper.stopBundle();
			LOGGER.debug("......IviewPlugin bundle stopped successfully.....");
		} else {
			LOGGER.debug("System exit!");
			FortifyTools.systemExit(EXIT);
		}
	}

	/**
	 * Process event.
	 * 
	 * @param msg
	 *            the msg
	 */
	private void processEvent(InternalLocalMsg msg) {
		// Only ID -1000 whose first parameter is exit, in any case, acts, by starting the
		// confirmed exit.
		switch (msg.ID) {
		case -1000:
			if (msg.data != null) {
				Object[] commands = (Object[]) msg.data;
				if (commands.length > 0) {
					String internalCommand = commands[0].toString();
					if ("exit".equalsIgnoreCase(internalCommand)) {
						exitInstanceWithConfirm();
					}
				}
			}
			break;
		default:
			LOGGER.debug("Main-processEvent,switch to the difault branch.");
			break;
		}
	}

	/**
	 * Before action.
	 */
	protected void beforeAction() {
	}

	/**
	 * Start gc timer.
	 */
	private void startGCTimer() {
		// First run after 300000 ms, then every 300000 ms.
		this.gcTimer = new IviewUtilTimer();
		IviewTimerTask gcTask = new IviewTimerTask() {
			@Override
			public void run() {
				LOGGER.debug("invoke GC");
				CommonUtil.performGC();
			}
		};
		gcTimer.schedule(gcTask, GCPERIOD, GCPERIOD);
	}

	/**
	 * Load the subsystem manager info based on plugin load & Subsystem used at
	 * startup.
	 * 
	 */
	public static void loadSubsystemManager() {
		// Runs only when the startup class loader is in use; the subsystems named by the raw
		// subsystem property are marked as loaded.
		if (!CommonUtil.isStartupClassLoaded() ){
			return;
		}
		StartupClassLoader classLoadInstance = StartupClassLoader.getInstance();
		if (null != classLoadInstance) {
			final String loadSubsystem = System
					.getProperty(SUBSYSTEM_NAME);
			SubsystemManager subsystemManager = SubsystemManager.getInstance();

			List<String> subSystemList = SubsystemUtilities
					.getSubsystemList(loadSubsystem);
			subsystemManager.setSubsystemLoaded(subSystemList, true);
		}

	}

	/**
	 * Gets the list of plugins to be installed.
	 * 
	 * @param isStartUp
	 *            the is start up
	 */
	public static List<String> getPluginsList(boolean isStartUp) {
		// At startup, a set subsystem property or a missing startup XML means all plugins of the
		// loaded subsystems; otherwise the XML's normal and required plugins, kept in
		// mustLoadPlugins. Later, candidates come from all applications or all loaded subsystems,
		// must-load plugins are removed and only loaded ones stay, in plugin manager order:
		// candidates a, b, c, must-load a, loaded c, b, d give c, b.
		SubsystemManager subsystemManager = SubsystemManager.getInstance();
		List<String> pluginsList = new ArrayList<String>();
		if (isStartUp) {
			if (null != System.getProperty(SUBSYSTEM_NAME)
					|| !StartupXMLReader.checkStartupXMLExists()) {
				pluginsList = loadAllPlugins();
			} else {
				mustLoadPlugins = StartupXMLReader
						.getNormalAndRequiredPluginList();

				// An empty or null XML list is only traced; a null is returned as is, which
				// installPluginList accepts.
				if (null == mustLoadPlugins || 0 == mustLoadPlugins.size()) {
					LOGGER
							.trace("Specified subsystem in "
									 + "startupfeature has no plugins");
				}

				pluginsList = mustLoadPlugins;
			}
		} else {
			if (FrameworkCommandProcessor.getInstance().isAppStyle()) {
				pluginsList = ApplicationUtilities.getPluginNamesOfAllApplications();
			} else {
				pluginsList = subsystemManager.getLoadedSubsystemAllPluginList();
			}
		// In startup list the auto exported plugins are added , which is not needed for addition in plugin list
			

			List<String> allPluginList = new ArrayList<String>(pluginsList);
			final List<Plugin> plugins = PluginManager.getInstance()
					.getAllLoadedPlugins();

			if (mustLoadPlugins != null)
				allPluginList.removeAll(mustLoadPlugins);

			List<String> loadPluginList = new ArrayList<String>();
			for (final Plugin p : plugins) {
				if (allPluginList.contains(p.getPluginName())) {
					loadPluginList.add(p.getPluginName());
				}
			}
			pluginsList = loadPluginList;
		}
		return pluginsList;

	}

	/**
	 * To install plugin to classes.
	 * 
	 */
	public static void installPluginList(List<String> pluginList,
			boolean isStartup) {
				// A null list is logged and ignored. The list is copied; startup installs with
				// isDynamicUCP false, later calls with true.
				if (null == pluginList){
					LOGGER.debug("Received pluginList is null, So plugin not installed");
				   return;}
			LOGGER.debug("List of Plugins going to add to the classpath:" + pluginList + "isStartupValue: "+isStartup);
			List<String> duplicateStartupList = new ArrayList<String>(pluginList);
				
			if (isStartup) {
				installPlugin(duplicateStartupList, false);
			} else {
				installPlugin(duplicateStartupList, true);
			}	

	}

	private static List<String> loadAllPlugins() {
		// Returns a copy of the loaded subsystems' plugin list, so callers may change it freely.
		SubsystemManager subsystemManager = SubsystemManager.getInstance();
		final List<String> loadPluginList = new ArrayList<String>(subsystemManager.getLoadedSubsystemAllPluginList());
		if (loadPluginList.size() > 0 ){
			LOGGER.debug("Loading all plugins as "
					+ "startupfeature is not mentioned.Total no. of plugins loaded"
					+ loadPluginList.size());
		}
		return loadPluginList;
	}
	
	

	private static void installPlugin(List<String> pluginList, boolean isDynamicUCP) {
		// Empty lists install nothing. When checkPluginsChangedFromServer returns true, the style
		// is not application style and the definition handler knows files, each name is found by
		// binary search in that file list, whose order must match the comparator below; otherwise
		// PluginUtil.getAllPluginFile resolves the names.
		StartupClassLoader classLoadInstance = StartupClassLoader.getInstance();
		File[] fileList = null;
		if (pluginList.size() > 0) {			
				
			// Compares names with a trailing .jar removed when PluginUtil.isPluginJar accepts the
			// name, so a file foo.jar and the search key foo compare as equal.
			Comparator<File> fileComparator = new Comparator<File>() {

				@Override
				public int compare(File f1, File f2) {
					String name1 = getNameWithoutJarExt(f1.getName());
					String name2 = getNameWithoutJarExt(f2.getName());

					return name1.compareTo(name2);
				}

				private String getNameWithoutJarExt(String name) {
					String returnName = name;
					if (PluginUtil.isPluginJar(name)) {
						int lastIndexOfjar = CommonUtil.getLastIndexOf(name,
								".jar");
						returnName = name.substring(0, lastIndexOfjar);
					}
					return returnName;
				}
			};

			List<File> files = PluginDefinitionHandler.getPluginDefinitionHandler()
					.getFileURLs();
			boolean isReadFromConfig = checkPluginsChangedFromServer(pluginList);
			if (isReadFromConfig && false == FrameworkCommandProcessor.getInstance().isAppStyle() && !files.isEmpty()) {				
				List<File> fileLst = new ArrayList<File>(10);
				int index = 0;
				File file = null;
				String path = new StringBuilder(USER_DIR).append(
				"/plugins/").toString();
				for (String str : pluginList) {					
					file = new File(path + str);
					index = Collections.binarySearch(files, file,
							fileComparator);
					// Names with no matching file are skipped silently.
					if (index >= 0) {
						fileLst.add(files.get(index));
					}
				}
				fileList = fileLst.toArray(new File[fileLst.size()]);			
			} else {
				fileList = PluginUtil.getAllPluginFile(pluginList);
			}

			// Nothing installs without the startup class loader.
			if (null != fileList && classLoadInstance != null) {
				classLoadInstance.installPlugins(fileList, isDynamicUCP);
			}

		}
	}

	private static boolean checkPluginsChangedFromServer(List<String> pluginList) {
		// True only when requested and configured names have the same count, every requested name
		// is configured and the server plugins are not marked modified. Order is ignored:
		// configured a, b with requested b, a gives true, requested a, c gives false. Duplicates
		// count toward the size, so requested a, a against a, b also gives true.
		List<String> pluginsFromConfig = new ArrayList<String>(PluginDefinitionHandler
				.getPluginDefinitionHandler().getPluginNamesFromXML());
		if (null == pluginsFromConfig || null == pluginList) {
			return false;
		}

		ArrayList<String> pluginsAddToClassPath = new ArrayList<String>(
				pluginList);
		if (pluginsFromConfig.size() == pluginsAddToClassPath.size()) {
			pluginsAddToClassPath.removeAll(pluginsFromConfig);
			if (pluginsAddToClassPath.size() == 0) {
				if (FrameworkCommandProcessor.getInstance()
						.isServerPluginsModified()) {
					return false;
				} else {
					return true;
				}
			} else {
				return false;
			}

		}
		return false;
	}

	/**
	 * create and Starts the reader thread for plugin(Infotree/desc)
	 * 
	 * @param pluginList
	 */
	public static Thread createReader(final List<String> pluginList,
			final boolean isStartup) {
		// Chooses the plugins to scan: at startup, the loaded plugins when a subsystem is set or
		// no startup XML exists, else the startup feature plugins; later, the application startup
		// plugins in application style, else the plugin manager's startup list. Returns null, with
		// no thread, when that list is null.
		final PluginManager pManager = PluginManager.getInstance();
		List<Plugin> normalPluginList = new ArrayList<Plugin>();
		String subsystem = System.getProperty(SUBSYSTEM_NAME);
		if (isStartup) {
			if (null != subsystem
					|| !StartupXMLReader.checkStartupXMLExists()) {
				normalPluginList = pManager.getLoadedPluginList();
			} else {
				normalPluginList = pManager.getStartupFeaturePluginLst();
			}
		} else {
			if (FrameworkCommandProcessor.getInstance().getUserLoadStyle() == FrameworkCommandProcessor.LoadStyle.application) {
				normalPluginList = ApplicationUtilities.getAllStartupPluginsList();
			} else {
				normalPluginList = pManager.getStartupPluginList();
			}
		}
		final List<Plugin> plugins = normalPluginList;
		final List<String> pluginNameList = pluginList;

		if (null == plugins) {
			return null;
		}
		final Thread pluginReader = new Thread(new Runnable() {
			@Override
			public void run() {
				LOGGER.debug("start Reader Creation.");
				// At startup with a startup XML and no subsystem the thread ends at once.
				// Otherwise each plugin whose name is in pluginList has its style parser and
				// integrate reader requested; the thread runs at minimum priority and is started
				// here.
				if (StartupXMLReader.checkStartupXMLExists() && isStartup
						&& null == System.getProperty(SUBSYSTEM_NAME)) {
					LOGGER
							.debug("End Reader Creation.");
					return;
				}
				for (final Plugin plugin : plugins) {
					if (pluginNameList.contains(plugin.getPluginName())) {
						plugin.getCommStyleParser();
						plugin.getIntegrateCommStyleReader();
					}
				}
				LOGGER.debug("End Reader Creation.");
				return;
			}
		}, "PluginReader");
		pluginReader.setPriority(Thread.MIN_PRIORITY);
		CommonUtil.startThread(pluginReader);
		return pluginReader;
	}

	/**
	 * Gets the load all thread.
	 * 
	 * @return the load all thread
	 */
	public final Thread getLoadAllThread() {
		return this.loadAllThread;
	}

	/**
	 * Load window manager.
	 */
	private void loadWindowManager() {
		// The desktop background comes from mainfrm/background.gif; failure is fatal through
		// initFail.
		WindowManager windowManager = null;
		try {
			try {
				windowManager = new WindowManager(mm,
						"mainwindowmanager");
				windowManager.getDesktopPane()
						.setBackGroundImage((ImageIcon) (ResourceMng
								.getInstance().getIconDirect(
										"mainfrm/background.gif")));

				mdiframe.setWindowManager(windowManager);
				FrameworkUtilities.setWindowManager(windowManager);
			} catch (Exception ex) {
				throw new ImapClientException(ex);
			}
		} catch (ImapClientException ex) {
			LOGGER.error(ex.getMessage(), ex);
			initFail(res.getString("Framework_init_fail"));
		}
	}

	/**
	 * load statusbar for MDIFrame.
 	 */
	private void loadStatusBarManager() {
		try {
			try {
				// The status bar loads from conf/mainfrm/statusbar and is shown unless in mini
				// mode or full screen; failure is fatal.
				StatusBarManager statusManager = null;
				statusManager = new StatusBarManager(mm,
						"mainstatusbarmanager");
				statusManager.loadStatusBar("conf/mainfrm/statusbar");
				FrameworkUtilities.setStatusBarManager(statusManager);
				mdiframe.setStatusBarmanager(statusManager);
				if (!instance().isMiniClient() && !isShowFullScreenMode) {
					mdiframe.showStatusbar(true);
				}

			} catch (Exception ex) {
				throw new ImapClientException(ex);
			}
		} catch (ImapClientException ex) {
			LOGGER.error(ex.getMessage(), ex);
			initFail(res.getString("Framework_init_fail"));
		}
	}

	/**
	 * Load output manager.
	 */
	private void loadOutputManager() {

		try {
			try {
				// Outside mini mode, full screen removes the bottom component, otherwise the
				// output pane and window are shown; in mini mode the manager is attached but
				// nothing is shown. Failure is fatal.
				OutputManager outputManager = null;
				outputManager = new OutputManager(mm,
						"mainoutputbarmanager");
				outputManager.setSettingItemName("mainoutputbarsetting");

				FrameworkUtilities.setOutputManager(outputManager);
				mdiframe.setOutputmanager(outputManager);
				if (!instance().isMiniClient()) {
					if (!isShowFullScreenMode) {
						mdiframe.showOutputPane(true);
						outputManager.setOutputWindowVisible(true);
					} else {
						mdiframe.setBottomComponent(null);
					}
				}
			} catch (Exception ex) {
				throw new ImapClientException(ex);
			}
		} catch (ImapClientException ex) {
			LOGGER.error(ex.getMessage(), ex);
			initFail(res.getString("Framework_init_fail"));
		}
	}

	@Deprecated
	public LicenseService getLicenseService() {
		// Delegates to LicenseUtilities.
		return LicenseUtilities.getLicenseService();
	}

	public static void exitMain() {
		// Static shortcut to exitTerminal on the current instance.
		instance.exitTerminal();
	}

	/**
	 * Clean up to support re-login for cloud browser client.
	 */
	private void cleanupWhileOSGIExit() {
		// Resets state in a fixed order: application-style data, plugin, subsystem and module
		// state, windows and the frame, timers and the LoadAll thread, command and menu state. The
		// instance reference is cleared last, because the module manager is reached through
		// instance() before that.
		LOGGER.debug("CleanupWhileOSGIExit ..........Start");

		if (loadStyle == FrameworkCommandProcessor.LoadStyle.application) {
			SearchPanel.getInstance().clearCacheInformation();
			SearchPanel.getInstance().cleanWhileOSGIExit();
			ApplicationLauncher.getAppLauncher().cleanWhileOSGIExit();
			ApplicationManager.getInstance().cleanWhileOSGIExit();
			ApplicationUtilities.clear();
			loadStyle = null;
		}

		MenuItemArrowIconFactory.clear();
		PluginManager.getInstance().cleanupWhileOSGIExit();
		PluginSubsystemUtilities.clearAndReinitialize();
		SubsystemManager.getInstance().cleanUp();

		instance().getModuleManager().cleanupWhileOSGIExit();

		ModuleList.cleanupModuleListWhileOSGIExit();
		disposeAllWindows();
		checkTabbedManagerAndDispose();

		cleanMainFrm();

		if (null != gcTimer) {
			gcTimer.cancel();
			gcTimer = null;
		}

		checkLoadAllThreadAndJoin();

		Timer timer = FrameworkUtilities.getSystemTimer();
		if (timer != null) {
			timer.cancel();
			timer = null;
		}

		UIObjMng.getInstance().cleanupWhileOSGIExit();
		CommandManager.getInstance().cleanupWhileOSGIExit();
		ActionManager.getInstance().clearActionToButtonMap();
		checkModManagerAndClearFailedNoLoad();
		MenuManager menuManager = FrameworkUtilities.getMenuManager();
		if (null != menuManager) {
			menuManager.cleanupWhileOSGIExit();
		}
		MenuActivityStore.getInstance().cleanupWhileOSGIExit();

		CommStyleManager.getInstance().setLoginFlag(false);
		// Dispose all windows whose classes were loaded by the startup class loader.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				// Looks at every window in the JVM, not only those owned by the main frame.
				java.awt.Window[] windows = java.awt.Window.getWindows();

				for (int i = 0; i < windows.length; i++) {
					boolean isStartupClassLoader = (null != windows[i] && windows[i]
							.getClass().getClassLoader() instanceof StartupClassLoader);
					if (isStartupClassLoader) {
						windows[i].dispose();
						windows[i] = null;
					}
				}
			}
		});

		if (null != exitConfirmDialog) {
			exitConfirmDialog.dispose();
			exitConfirmDialog = null;
		}

		// Load style and instance are cleared last, so the next main call builds a new instance.
		FrameworkCommandProcessor.getInstance().clearLoadStyle();
		instance = null;
		LOGGER.debug("CleanupWhileOSGIExit.............End");
	}

	private void checkLoadAllThreadAndJoin() {
		// Joins the LoadAll thread only while it runs; an interrupt ends the wait and is logged.
		boolean checkLoadAllThreadIsAlive = (null != loadAllThread && loadAllThread
				.isAlive());

		if (checkLoadAllThreadIsAlive) {
			try {
				CommonUtil.joinThread(loadAllThread);
			} catch (InterruptedException e) {
				LOGGER.error("Exception while joining the thread :"
						+ e);
			}
		}
	}

	private void checkModManagerAndClearFailedNoLoad() {
		// Clears the module manager's failed and no-load module records when a manager exists.
		if (null != mm) {
			mm.clearFailedModules();
			mm.clearNoLoadModule();
		}
	}

	private void checkTabbedManagerAndDispose() {
		WindowTabbedManager tabbedManager = FrameworkUtilities.getWindowTabbedManager();
		if (null != tabbedManager) {
			tabbedManager.dispose();
		}
	}

	public static void nullifyMain() {
		// Drops the shared instance so main can build a new one.
		instance = null;
	}

	/**
	 * Clean up the config data from MainFrm.
 	 */
	private void cleanMainFrm() {
		// Window listeners are removed first, so later close events no longer reach
		// MDIFrameWindowListener; the field is cleared even when the dispose is only queued, since
		// disposeTerminal reads the frame from FrameworkUtilities.
		if (null != mdiframe) {

			WindowListener[] listeners = mdiframe.getWindowListeners();
			for (int i = 0; i < listeners.length; i++) {
				mdiframe.removeWindowListener(listeners[i]);
				listeners[i] = null;
			}
			mdiframe.setMenuManager(null);

			mdiframe.resetTitleOnLogout();
			mdiframe.cleanupWhileOSGIExit();

			ScreenToolKit.cleanupFullScreenOnExit();

			mdiframe.removeAll();
			if (SwingUtilities.isEventDispatchThread()) {
				disposeTerminal();
			} else {
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						disposeTerminal();
					}
				});
			}
			mdiframe = null;
		}
	}

	/**
	 * Gets the load style.
	 * 
	 * @return the load style
	 */
	private FrameworkCommandProcessor.LoadStyle getLoadStyle() {
		// Single load mode always means the traditional style. Otherwise the startup configuration
		// decides, and a non-traditional result is replaced by the first parameter of
		// conf/mainfrm/displaystylesettings when that file exists; LoadStyle.valueOf needs the
		// exact constant name and throws on any other text.
		if (SubsystemManager.getInstance().getClientLoadMode()==SubsystemManager.LoadMode.single){				
			return FrameworkCommandProcessor.LoadStyle.traditional;
		}
		FrameworkCommandProcessor.LoadStyle style = StartupXMLReader
				.getLoadStyle_FromConfig();

		if (style == FrameworkCommandProcessor.LoadStyle.traditional) {
			return style;
		}

		CommStyleInfo commStyleInfo = CommStyleManager.getInstance()
				.getCommonStyleFile(
						"conf/mainfrm/displaystylesettings");
		if (null != commStyleInfo) {
			String value = commStyleInfo.getAreaDescContainer(
					0)
					.getDescContainer(
							0)
					.getParasItemValue(
							0);

			style = FrameworkCommandProcessor.LoadStyle.valueOf(value);
		}
		return style;
	}

	/**
	 * To Print client machine specification.
	 */
	private void printSystemInfo() {
		// Logs memory, processor count and encoding, then the iView-For-Version attribute of
		// startuploader.jar in the working directory; a missing jar or manifest only logs that the
		// version is unavailable, and an opened jar is closed in every case.
		Runtime runtime = Runtime.getRuntime();
		LOGGER.debug("SYSINFO: Free Memory : " + runtime.freeMemory());
		LOGGER.debug("SYSINFO: Total Memory : " + runtime.totalMemory());
		LOGGER.debug("SYSINFO: Maximum Memory : " + runtime.maxMemory());
		LOGGER.debug("SYSINFO: Available Processor : "
				+ runtime.availableProcessors());
		LOGGER.debug("SYSINFO: System Encoding : "
				+ System.getProperty("file.encoding"));
		JarFile startUpJar = null;
		try {

			try {
				startUpJar = new JarFile("startuploader.jar"); // NOPMD
				Manifest mf = startUpJar.getManifest();
				if (mf == null) {
					throw new IllegalArgumentException(
							"the Manifest is null");
				}
				Attributes attributes = mf.getMainAttributes();
				LOGGER.debug("SYSINFO: IView Version :"
						+ attributes.getValue("iView-For-Version"));

			} catch (Exception e) {
				throw new ImapClientException(e
						.getMessage());
			}
		} catch (ImapClientException e) {
			
			LOGGER.error("Iview Jar Version is not available");
		} finally {
			if (null != startUpJar) {
				try {
					startUpJar.close();
				} catch (IOException e) {
					LOGGER
							.debug("Exception ocurred during closing startUpJar.");
				}
			}
		}

	}

	/**
	 * Adjust MDI frame size to the ratio configured in the properties file.
	 */
	private void adjustMDIFrameToConfiguredSize() {
		// Width and height ratios from clientsize.properties apply only within 0.1 to 1: with
		// width 1920, 0.75 gives 1440 while 0.05 or 1.5 leave it unchanged. A
		// NumberFormatException skips that value. A missing file is logged and the size stays as
		// it was, since setSize is not reached.
		double[] sizeValue = { mdiframe.getWidth(), mdiframe.getHeight() };
		String[] sizeName = { PROPERTY_WIDTH, PROPERTY_HEIGHT };

		FileInputStream in = null;

		try {
			try {
				Properties props = new Properties();
				in = FortifyTools.createFileInPutstream(CommonUtil
						.getAbsolutePath(CLIENTSIZE_FILE));
				props.load(in);

				String propertyValue = null;

				for (int i = 0; i < sizeValue.length; i++) {

					propertyValue = props.getProperty(sizeName[i]);
					if (null != propertyValue && 0 != propertyValue.length()) {
						try {
							double tmp = CommonUtil.parseDouble(propertyValue);

							if (tmp >= 0.1 && tmp <= 1) {
								sizeValue[i] = tmp * sizeValue[i];
							}
						} catch (NumberFormatException e) {
							LOGGER
									.debug("Exception occured for property "
											+ sizeName[i]);
						}
					}
				}
				mdiframe.setSize((int) sizeValue[0], (int) sizeValue[1]);
			} catch (Exception e) {
				throw new ImapClientException(e);
			}
		} catch (ImapClientException e) {
			LOGGER.error(e.getMessage(), e);
		} finally {
			if (null != in) {
				try {
					in.close();
				} catch (IOException ioerr) {
					LOGGER.warn(ioerr.getMessage(), ioerr);
				}
			}
		}

	}

	/**
	 * check is under miniclient mode.
	 * 
	 * @return true if the mode is mini
	 */
	public boolean isMiniClient() {
		// Reads the static flag that checkMiniParam sets.
		return isMiniMode;
	}

	/**
	 * check whether the client version has dynamic otp or not.
	 * 
	 * @return true if dynamic otp is available in client.
	 */
	public boolean isClienthasOTP() {
		// Set by main when any argument equals -otp, ignoring case.
		return hasOTP;
	}

	public boolean isPortalClient() {
		return this.isPortalLaunch;
	}

	/**
	 * Listen to the close button event.
	 * 
	 * 
	 */
	private class MDIFrameWindowListener extends WindowAdapter {
		
		@Override
		public void windowClosing(WindowEvent event) {
			// While full-screen lock is enabled and the screen is in full-screen mode the close
			// request is ignored; otherwise it goes to exitInstanceWithConfirm.
			if (FrameworkUtilities.getWindowManager()
					.isFullScreenLockEnabled()) {

				if (ScreenToolKit.getFullScreenFlg()){
					return;
				}

			}
			exitInstanceWithConfirm();
		}
		@Override
		public void windowIconified(WindowEvent e) {
			// On iconify, owned windows whose class string matches Swing's heavyweight popup
			// window are disposed, closing any open heavyweight popups; the match uses the class's
			// toString text, which includes the class prefix.
			String name;
			java.awt.Window[] windows = FrameworkUtilities.getMainFrame().getOwnedWindows();
			for (int i = 0; i < windows.length; i++) {
				name = windows[i].getClass().toString();
				if ("class javax.swing.Popup$HeavyWeightWindow".equalsIgnoreCase(name)) {
					windows[i].dispose();
				}
			}
		}
	}

	/**
	 * Check if hide title bar.
	 *
	 * @return true, if successful
	 */
	public boolean isHideTitleBar() {
		return isHideTitleBar;
	}

	/**
	 * Checks if hide menu bar is true.
	 *
	 * @return true if hide menu bar is set to true
	 */
	public boolean isHideMenuBar() {
		return isHideMenuBar;
	}

    /**
     * Sets the system property.
     *
     * @param propertyName
     *            the property name
     * @param value
     *            the value
     */
    public static void setSystemProperty(String propertyName, String value) {
        System.setProperty(propertyName, value);
    }

    /**
     * Gets the system property by normalization.
     *
     * @param propertyName
     *            the property name
     * @return the system property by normalization
     */
    public static String getSystemProperty(String propertyName) {
        // Values come back in Unicode NFC form, so composed and decomposed spellings compare
        // equal; a missing property stays null.
        String value = System.getProperty(propertyName);
        return getNormalizedString(value);
    }

    /**
     * Gets the normalized string.
     *
     * @param text
     *            the text to be normalized
     * @return the normalized string
     */
    public static final String getNormalizedString(String text) {
        if (null != text) {
            return Normalizer.normalize(text, Normalizer.Form.NFC);
        } else {
            return text;
        }

    }

	public static String getUserName() {
		return PortalArgsHolder.getUserName();
	}
	
	private static void printAllLogs() {
		// Writes each buffered message at debug level in insertion order and empties the buffer;
		// LOGGER must already be set.
		if (!builder.isEmpty())
		{	
			for(int i=0;i<builder.size();i++)
			{
				LOGGER.debug(builder.get(i));
			}			
			builder.clear();
		}
	}	
	
	private static void addLog(String message, String method) {
		// The method name is put first with no separator, so the entry reads main() followed
		// directly by the message text.
		StringBuilder msgBuilder = new StringBuilder(method);
		msgBuilder.append(message);
		builder.add(msgBuilder.toString());
	}
	
	public static boolean isSpecificLoggerEnabled()
	{
		return PortalArgsHolder.isSpecificLoggerEnabled();
	}

}
