package com.beldatra.iview.framework.util;

import com.beldatra.iview.framework.Main;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.licensemanagement.LicenseService;
import com.beldatra.iview.framework.licensemanagement.LicenseUtilities;
import com.beldatra.iview.framework.menumanagement.MenuManager;
import com.beldatra.iview.framework.modulemanagement.BaseModule;
import com.beldatra.iview.framework.modulemanagement.LoadModuleFailedException;
import com.beldatra.iview.framework.modulemanagement.ModuleManager;
import com.beldatra.iview.framework.outputmanagement.OutputManager;
import com.beldatra.iview.framework.pluginmanagement.Plugin;
import com.beldatra.iview.framework.statusbarmanagement.StatusBarManager;
import com.beldatra.iview.framework.systemsettingsmanagement.SystemSettingsManager;
import com.beldatra.iview.framework.systemsettingsmanagement.treetype.PreferenceManager;
import com.beldatra.iview.framework.terminalmanagement.TerminalManager;
import com.beldatra.iview.framework.toolbarmanagement.ToolbarManager;
import com.beldatra.iview.framework.windowmanagement.WindowManager;
import com.beldatra.iview.framework.windowmanagement.windowtabbed.WindowTabbedManager;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.FortifyTools;
import com.beldatra.iview.util.ReflectionUtilities;
import com.beldatra.iview.util.SyncCommand;
import com.beldatra.iview.util.adapter.FrameworkHelper;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Container;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import javax.swing.JFrame;

import org.omg.CORBA.ORB;
import org.omg.CORBA.SystemException;
import org.omg.CosNaming.NameComponent;
import org.omg.CosNaming.NamingContext;
import org.omg.CosNaming.NamingContextHelper;
import org.omg.CosNaming.NamingContextPackage.CannotProceed;
import org.omg.CosNaming.NamingContextPackage.InvalidName;
import org.omg.CosNaming.NamingContextPackage.NotFound;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;

public class FrameworkUtilities {

	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(FrameworkUtilities.class,
			"IVIEW");


	/**
	 * Constants
	 */

	public static final String IVIEW_NAME_CONTEXT = "iview";
	public static final String PLATFORM_15 = "1.5";
	public static final String PLATFORM_12 = "1.2";

	/**
	 * The current session's login flag.
	 */
	private static final ThreadLocal<Boolean> LOGIN_THREAD_LOCAL = new ThreadLocal<Boolean>() {
		// Each thread starts as logged in (true) until it sets its own value.
		@Override
		protected Boolean initialValue() {
			return true;
		}
	};

	private static List<SyncCommand> activeSyncCommandList = new ArrayList<SyncCommand>();

	private static JFrame mainFrame = null;
	private static MenuManager menuManager = null;
	private static OutputManager outputManager = null;
	private static StatusBarManager statusbarManager = null;
	private static SystemSettingsManager systemSettingsManager = null;
	private static TerminalManager terminalManager = null;
	private static ToolbarManager toolbarManager = null;
	private static WindowManager windowManager = null;
	private static WindowTabbedManager windowTabbedManager = null;
	private static PreferenceManager preferenceManager = null;
	private static java.util.Timer sysTimer = new java.util.Timer();

	private static boolean isFullScreenMode = false;

	private static boolean isHideMenuBar = false;

	private static boolean isHideToolBar = false;

	private static final int DEFUALT_FLASH_STOP_TIME = 500;

	/**
	 * This list holds the StartupElements used during iview start-up
	 */
	private static List<IStartupElement> startupElements = null;

	/**
	 * A null list is ignored and keeps the previous elements. Otherwise the list is copied, so
	 * later changes to the caller's list are not seen here.
	 */
	public static void setStartupElements(final List<IStartupElement> startupElementsList) {
		if (null != startupElementsList) {
			startupElements = new ArrayList<IStartupElement>(startupElementsList);
		}

	}

	public static List<IStartupElement> getStartupElements() {
		return startupElements;
	}

	/**this cached value is used in {@link #loadModule} to reduce the oerhead**/
	private static Class corbaClass = null;

	private static WindowAdapter iconifyWindowAdapter = null;

	/**
	 * Creates a new object of the class mentioned in newClassName
	 * @param newClassName java.lang.String
	 * @param parameterClassName java.lang.String
	 * @param parameter java.lang.Object
	 * @return org.omg.PortableServer.Servant
	 */

	public static Servant createObject(String newClassName, String parameterClassName, Object parameter) {
		// Needs a public-style constructor on newClassName that takes exactly one argument of
		// parameterClassName. On any failure, the error is logged and null is returned.
		Servant newObject = null;
		try {
			try {
				Class newClass = ReflectionUtilities.forName(newClassName);
				Class[] parameterTypes = new Class[1];
				parameterTypes[0] = ReflectionUtilities.forName(parameterClassName);
				Constructor constructor = ReflectionUtilities.getConstructor(newClass, parameterTypes);
				Object[] parameterList = new Object[1];
				parameterList[0] = parameter;
				newObject = (Servant) ReflectionUtilities.newInstance(constructor, parameterList);

			} catch (Exception excp) {
				throw new ImapClientException(excp);
			}
		} catch (ImapClientException ex) {
			LOGGER.error(ex.getMessage(), ex);
		}
		return newObject;
	}

	/**
	 * Invoke Narrow opreration of the "className"
	 * @param className java.lang.String
	 * @param parameter org.omg.CORBA.Object
	 * @return org.omg.CORBA.Object
	 */
	public static org.omg.CORBA.Object invokeNarrow(String className, org.omg.CORBA.Object parameter) {
		org.omg.CORBA.Object returnObject = null;
		try {
			try {
				Class classType = ReflectionUtilities.forName(className);
				Class[] parameterTypes = new Class[1];
				parameterTypes[0] = ReflectionUtilities.forName("org.omg.CORBA.Object");
				Method methodType = ReflectionUtilities.getMethod(classType, "narrow", parameterTypes);
				org.omg.CORBA.Object[] parameterList = new org.omg.CORBA.Object[1];
				parameterList[0] = parameter;
				// narrow is called as a static method, so no target instance is passed. Returns
				// null if the class has no matching narrow or the call fails.
				returnObject = (org.omg.CORBA.Object) ReflectionUtilities.methodInvoke(methodType, null, (Object[]) parameterList);
			} catch (Exception ex) {
				throw new ImapClientException(ex);
			}
		} catch (ImapClientException ex) {
			LOGGER.error(ex.getMessage(), ex);
		}
		return returnObject;
	}

	/**
	 * De-activate Object from AOM
	 * @param oid byte []
	 * @param adapter org.omg.PortableServer.POA
	 * @return boolean
	 */
	public static boolean deactivateObject(byte[] oid, POA adapter) {
		try {
			try {
				// Returns false, after logging, when the adapter rejects the id or the adapter
				// itself is null.
				adapter.deactivate_object(oid);
				return true;
			} catch (Exception e) {
				throw new ImapClientException(e);
			}
		} catch (ImapClientException exception) {
			LOGGER.error(exception.getMessage(), exception);
			return false;
		}
	}

	/**
	 * load the module
	 * 加载Orb的插件.
	 * @param moduleClassName java.lang.String
	 * @param moduleMgr ModuleManager
	 * @param orb ORB
	 * @param terminalIdValue java.lang.String
	 * @param instanceIdValue java.lang.String
	 * @return BaseModule
	 */
	public static BaseModule loadModule(String moduleClassName, ModuleManager moduleMgr, ORB orb, String terminalIdValue, String instanceIdValue) {
		BaseModule returnObject = null;
		try {
			try {
				Class[] parameterTypes = new Class[4];
				// The constructor is looked up with the runtime class of moduleMgr, not with the
				// declared ModuleManager type. When moduleMgr is null, the class is resolved by
				// name so that the lookup still has a type.
				if (moduleMgr != null) {
					parameterTypes[0] = moduleMgr.getClass();
				} else {
					parameterTypes[0] = ReflectionUtilities.forName("com.beldatra.iview.framework.modulemanagement.ModuleManager");
				}
				// Caches the ORB class the first time it is needed. Every loadModule variant reads
				// and fills this same field.
				if (null == corbaClass) {
					corbaClass = ReflectionUtilities.forName("org.omg.CORBA.ORB");
				}
				parameterTypes[1] = corbaClass;
				parameterTypes[2] = String.class;
				parameterTypes[3] = String.class;

				Object[] constructorParams = new Object[4];
				constructorParams[0] = moduleMgr;
				constructorParams[1] = orb;
				constructorParams[2] = terminalIdValue;
				constructorParams[3] = instanceIdValue;

				Class classToInstantiate = ReflectionUtilities.forName(moduleClassName);
				Constructor constructor = ReflectionUtilities.getConstructor(classToInstantiate, parameterTypes);

				LOGGER.debug(" Begin invoke className " + moduleClassName);
				long beingLoadModule = System.currentTimeMillis();
				returnObject = (BaseModule) ReflectionUtilities.newInstance(constructor, constructorParams);

				long endLoadModule = System.currentTimeMillis();
				LOGGER.debug("LoadModule ORB time for the module:" + moduleClassName + " = " + (endLoadModule - beingLoadModule));

			} catch (Exception e) {
				// A LoadModuleFailedException anywhere in the cause chain is thrown as it is. Any
				// other failure is wrapped and logged, and the method returns null.
				LoadModuleFailedException ex = getLMFException(e);
				if (ex != null) {
					throw ex;
				}
				throw new ImapClientException(e);
			}
		} catch (ImapClientException imapClientExcp) {
			LOGGER.error(imapClientExcp.getMessage(), imapClientExcp);
		}
		return returnObject;
	}

	/**
	 * <br>Description :load the module which called in integrator starups without an orb.
	 *
	 * @return BaseModule
	 */
	public static BaseModule loadModule(String moduleClassName, ModuleManager moduleMgr) {
		BaseModule returnObject = null;
		Class[] parameterTypes = null;
		Object[] parameters = null;
		try {
			try {
				parameterTypes = new Class[1];
				if (moduleMgr != null) {
					parameterTypes[0] = moduleMgr.getClass();
				} else {
					parameterTypes[0] = Class.forName("com.beldatra.iview.framework.modulemanagement.ModuleManager");
				}
				parameters = new Object[1];
				parameters[0] = moduleMgr;
				try {
					try {
						Class classToInstantiate = ReflectionUtilities.forName(moduleClassName);
						Constructor constructor = ReflectionUtilities.getConstructor(classToInstantiate, parameterTypes);

						LOGGER.debug(" Begin invoke className " + moduleClassName);
						long beingLoadModule = System.currentTimeMillis();
						returnObject = (BaseModule) ReflectionUtilities.newInstance(constructor, parameters);
						long endLoadModule = System.currentTimeMillis();
						LOGGER.debug("LoadModule Non-ORB time for the module:" + moduleClassName + " = " + (endLoadModule - beingLoadModule));
					} catch (Exception ex) {
						throw new ImapClientException(ex);
					}
				} catch (ImapClientException ex) {
					LOGGER.error("problem on loading ", ex);
				}
				// Reached only when the first attempt left returnObject null. This includes the
				// case where the class could not be found by name, because that failure was logged
				// and swallowed just above. The retry loads the class through the plugin that owns
				// it.
				if (null == returnObject) {
					if (null != moduleMgr) {
						// This path needs a module manager. Without one, the code below only logs
						// the failure, and the method returns null.
						Plugin plugin = moduleMgr.getPluginFromClass(moduleClassName);
						Class classToInstantiate = null;
						try {
							classToInstantiate = plugin.loadClass(moduleClassName);
						} catch (ClassNotFoundException e) {
							LOGGER.error("Class " + moduleClassName + " may not be loaded. Please check, " + e);
							// Rethrown without the original cause. The outer catch then wraps it,
							// so the caller gets null and a log entry.
							throw new ClassNotFoundException();
						}
						Constructor constructor = ReflectionUtilities.getConstructor(classToInstantiate, parameterTypes);
						LOGGER.debug(" Begin invoke className " + moduleClassName);
						returnObject = (BaseModule) ReflectionUtilities.newInstance(constructor, parameters);
					} else {
						LOGGER.error("Problem in Module Loading as ModuleManager is null ");
					}
				}
			} catch (Exception e) {
				LoadModuleFailedException loadMFE = getLMFException(e);
				if (loadMFE != null) {
					throw loadMFE;
				}
				throw new ImapClientException(e);
			}
		} catch (ImapClientException e) {
			LOGGER.error(e.getMessage(), e);
		}
		return returnObject;
	}


	/**
	 * load the module
	 * 加载Orb的插件.
	 * @param moduleClassName java.lang.String
	 * @param orb ORB
	 * @param terminalIdValue java.lang.String
	 * @param instanceIdValue java.lang.String
	 * @return BaseModule
	 */
	public static BaseModule loadModule(String moduleClassName, ORB orb, String terminalIdValue, String instanceIdValue) {
		BaseModule returnObject = null;
		try {
			try {

				Class[] parameterTypes = new Class[3];
				if (null == corbaClass) {
					corbaClass = ReflectionUtilities.forName("org.omg.CORBA.ORB");
				}
				parameterTypes[0] =  corbaClass;
				// Both parameter types come from getClass() on the values. A null id therefore
				// throws here, and the catch below turns that into a logged failure and a null
				// return.
				parameterTypes[1] = terminalIdValue.getClass();
				parameterTypes[2] = instanceIdValue.getClass();

				Object[] parameters = new Object[3];
				parameters[0] = orb;
				parameters[1] = terminalIdValue;
				parameters[2] = instanceIdValue;

				Class classToInstantiate = ReflectionUtilities.forName(moduleClassName);
				Constructor constructor = ReflectionUtilities.getConstructor(classToInstantiate, parameterTypes);

				LOGGER.debug(" Begin invoke className " + moduleClassName);
				long beingLoadModule = System.currentTimeMillis();
				returnObject = (BaseModule) ReflectionUtilities.newInstance(constructor, parameters);

				long endLoadModule = System.currentTimeMillis();
				LOGGER.debug("LoadModule ORB time for the module:" + moduleClassName + " = " + (endLoadModule - beingLoadModule));

			} catch (Exception e) {
				LoadModuleFailedException lmfex = getLMFException(e);
				if (lmfex != null) {
					throw lmfex;
				}
				throw new ImapClientException(e);
			}
		} catch (ImapClientException e) {
			LOGGER.error(e.getMessage(), e);
		}
		return returnObject;
	}

	/**
	 * Walks the cause chain of e and returns the first LoadModuleFailedException found below e
	 * itself; e is never tested directly, only its causes. Returns null when the chain ends
	 * without one. The loadModule methods rethrow the result instead of wrapping it, so callers
	 * receive that failure rather than a logged null.
	 */
	private static LoadModuleFailedException getLMFException(Throwable e) {
		if (e == null) {
			return null;
		}
		Throwable t = e.getCause();
		if (t != null) {
			if (t instanceof LoadModuleFailedException) {
				return (LoadModuleFailedException) t;
			}
			return getLMFException(t);
		}
		return null;
	}

	/**
	 * get FullyQualified Name
	 *
	 * @return String
	 */
	public static String getFullyQualifiedName(String moduleId, String terminalId, String instanceId) {
		// Joins the three parts with colons. For example, "m1", "t2", "i3" gives "m1:t2:i3". A
		// null part appears as "null".
		return new StringBuffer(moduleId).append(':').append(terminalId).append(':').append(instanceId).toString();
	}

	/**
	 * start the process
	 * @param parameters String[]
	 */
	public static void startProcess(String[] parameters) {

		try {
			try {
				String msg = null;

				// With no parameters, msg stays null, and that null is what gets logged.
				if (parameters != null && parameters.length > 0) {
					StringBuffer buffer = new StringBuffer(30);
					for (int i = 0; i < parameters.length; i++) {
						buffer.append("parameters[").append(i).append("]=").append(parameters[i]).append(";");
					}
					msg = buffer.toString();
				}
				LOGGER.debug(msg);
				CommonUtil.getSystemProcess(parameters);
			} catch (java.io.IOException e) {
				LOGGER.error(e.getMessage(), e);
			} catch (Exception ex) {
				throw new ImapClientException(ex);
			}
		} catch (ImapClientException imapClientExp) {
			LOGGER.error(imapClientExp.getMessage(), imapClientExp);
		}
	}

	/**
	 * start the process
	 * @param commandString String
	 */
	public static void startProcess(String commandString) {
		try {
			try {
				CommonUtil.getSystemProcess(commandString);
			} catch (java.io.IOException e) {
				LOGGER.error(e.getMessage(), e);
			} catch (Exception exp) {
				throw new ImapClientException(exp);
			}
		} catch (ImapClientException ex) {
			LOGGER.error(ex.getMessage(), ex);
		}
	}


	/**
	 * Set the main frame
	 * @param mainFrameValue JFrame
	 */
	public static void setMainFrame(JFrame mainFrameValue) {
		FrameworkUtilities.mainFrame = mainFrameValue;
		FrameworkHelper.setMainFrame(mainFrameValue);
	}

	/**
	 * Return the main frame
	 * @return JFrame
	 */
	public static JFrame getMainFrame() {
		return mainFrame;
	}

	/**
	 * a util method to provide a corba object to name service.
	 * 
	 * @param orbv ORB
	 * @param name java.lang.String , which is unique in the same naming context
	 * @param corbaObj org.omg.CORBA.Object
	 * @return boolean ,succesful or failure
	 */
	public static boolean provideObjectAsNameServiceInIviewContext(org.omg.CORBA.ORB orbv, String name, org.omg.CORBA.Object corbaObj) {
		// Both the ORB and the object are required. A null name is not checked here and would only
		// fail when the name is bound.
		if (null == orbv || null == corbaObj) {
			LOGGER.error("The Parametor inputed is null.");
			return false;
		}
		NamingContext rootContext = null;
		rootContext = getNamingServiceReference(orbv);
		if (null == rootContext) {
			LOGGER.error("The Name service is no exist.");
			return false;
		}
		// The two-part name is "iview" followed by the given name, for example "iview" then
		// "alarm".
		org.omg.CosNaming.NameComponent[] nameComponents = new org.omg.CosNaming.NameComponent[2];

		org.omg.CosNaming.NameComponent[] rootName = new org.omg.CosNaming.NameComponent[1];
		rootName[0] = new org.omg.CosNaming.NameComponent(IVIEW_NAME_CONTEXT, "");

		// Any failure to resolve the "iview" context counts as a cold start, not just NotFound.
		boolean coldStart = false;
		try {
			rootContext.resolve(rootName);
		} catch (InvalidName ex) {
			coldStart = true;
		} catch (CannotProceed ex) {
			coldStart = true;
		} catch (NotFound ex) {
			coldStart = true;
		} catch (SystemException ex) {
			coldStart = true;
		}
		// Cold start creates the "iview" context first and then binds the object under
		// "iview/name". This must be done in this order, because the binding path runs through the
		// new context. If binding the context or the name fails, the method logs it and returns
		// false.
		if (coldStart) {
			try {
				try {
					rootContext.bind_new_context(rootName);
					nameComponents[0] = new org.omg.CosNaming.NameComponent(IVIEW_NAME_CONTEXT, "");
					nameComponents[1] = new org.omg.CosNaming.NameComponent(name, "");
					rootContext.bind(nameComponents, corbaObj);
				} catch (Exception ex) {
					throw new ImapClientException(ex);
				}
			} catch (ImapClientException ex) {
				LOGGER.error(ex.getMessage(), ex);
				return false;
			}
		} else {
			try {
				try {
					nameComponents[0] = new org.omg.CosNaming.NameComponent(IVIEW_NAME_CONTEXT, "");
					nameComponents[1] = new org.omg.CosNaming.NameComponent(name, "");
					rootContext.rebind(nameComponents, corbaObj);
				} catch (Exception ex) {
					throw new ImapClientException(ex);
				}
			} catch (ImapClientException ex) {
				LOGGER.error(ex.getMessage(), ex);
				return false;
			}
		}
		return true;
	}

	/**
	 * a util method to get a corba object by name in the IviewContext.
	 * 
	 * @param orbv ORB
	 * @param name java.lang.String
	 * @return org.omg.CORBA.Object
	 */
	public static org.omg.CORBA.Object getTheObjectByNameInIviewContext(org.omg.CORBA.ORB orbv, String name) {
		// Returns null when the naming service is unreachable or the name cannot be resolved. The
		// cause is logged and not rethrown.
		org.omg.CORBA.Object obj = null;
		NamingContext rootContext = getNamingServiceReference(orbv);
		if (null == rootContext) {
			return null;
		}
		org.omg.CosNaming.NameComponent[] nameComponents = new org.omg.CosNaming.NameComponent[2];
		nameComponents[0] = new org.omg.CosNaming.NameComponent(IVIEW_NAME_CONTEXT, "");
		nameComponents[1] = new org.omg.CosNaming.NameComponent(name, "");
		try {
			try {
				obj = rootContext.resolve(nameComponents);
			} catch (Exception exception) {
				throw new ImapClientException(exception);
			}
		} catch (ImapClientException ex) {
			LOGGER.error(ex.getMessage(), ex);
		}
		return obj;
	}

	/**
	 * a util method to get name service reference from an orb.
	 * @param orbv ORB
	 * @return NamingContext
	 */
	public static NamingContext getNamingServiceReference(org.omg.CORBA.ORB orbv) {
		if (null == orbv) {
			LOGGER.error("The ORB is null.");
			return null;
		}
		NamingContext rootContext = null;
		try {
			try {
				// Uses the ORB's initial reference "NameService". The result is null if that
				// reference cannot be resolved or narrowed.
				org.omg.CORBA.Object obj = orbv.resolve_initial_references("NameService");
				rootContext = NamingContextHelper.narrow(obj);
			} catch (Exception ex) {
				throw new ImapClientException(ex);
			}
		} catch (ImapClientException imapClientEx) {
			LOGGER.error(imapClientEx.getMessage(), imapClientEx);
		}
		return rootContext;
	}

	/**
	 * Set the menu manager
	 * @param menuManagerInstance MenuManager
	 */
	public static void setMenuManager(MenuManager menuManagerInstance) {
		FrameworkUtilities.menuManager = menuManagerInstance;
	}

	/**
	 * Return the menu manager
	 * @return com.beldatra.iview.framework.menumanagement.MenuManager
	 */
	public static MenuManager getMenuManager() {
		return FrameworkUtilities.menuManager;
	}

	public static boolean isFullScreenMode(){
		return FrameworkUtilities.isFullScreenMode;
	}

	public static void setFullScreenMode(boolean flag){
		FrameworkUtilities.isFullScreenMode = flag;
	}

	/**
	 * Set the output manager
	 * @param outputManagerInstance OutputManager
	 */
	public static void setOutputManager(OutputManager outputManagerInstance) {
		FrameworkUtilities.outputManager = outputManagerInstance;
	}

	/**
	 * @return OutputManager
	 */
	public static OutputManager getOutputManager() {
		// When the manager is not set yet, waits for startup loading to finish. The returned value
		// may still be null.
		if (outputManager == null) {
			createInstance();
		}
		return FrameworkUtilities.outputManager;
	}


	/**
	 * Set the statusbar manager
	 * @param statusbarManagerInstance com.beldatra.iview.framework.statusbarmanagement.StatusBarManager
	 */
	public static void setStatusBarManager(StatusBarManager statusbarManagerInstance) {
		FrameworkUtilities.statusbarManager = statusbarManagerInstance;
	}

	/**
	 * Return the statusbar manager
	 * @return com.beldatra.iview.framework.statusbarmanagement.StatusBarManager
	 */
	public static StatusBarManager getStatusBarManager() {
		return FrameworkUtilities.statusbarManager;
	}


	/**
	 * Set the reference value of PreferenceManager
	 * 
	 * @param pm PreferenceManager
	 */
	public static void setPreferenceManager(PreferenceManager pm) {
		FrameworkUtilities.preferenceManager = pm;
	}


	/**
	 * Return the reference value of PreferenceManager
	 * 
	 * @return PreferenceManager
	 */
	public static PreferenceManager getPreferenceManager() {
		return FrameworkUtilities.preferenceManager;
	}


	/**
	 * Set the system setting manager
	 * @param sysSettingsManagerInstance SystemSettingsManager
	 */
	public static void setSystemSettingsManager(SystemSettingsManager sysSettingsManagerInstance) {
		FrameworkUtilities.systemSettingsManager = sysSettingsManagerInstance;
	}

	/**
	 * @return com.beldatra.iview.framework.systemsettingsmanagement.SystemSettingsManager
	 */
	public static SystemSettingsManager getSystemSettingsManager() {
		return FrameworkUtilities.systemSettingsManager;
	}

	/**
	 * Set the terminal manager
	 * @param terminalManagerInstance TerminalManager
	 */
	public static void setTerminalManager(TerminalManager terminalManagerInstance) {
		FrameworkUtilities.terminalManager = terminalManagerInstance;
	}

	/**
	 * Return the Terminal manager
	 * @return TerminalManager
	 */
	public static TerminalManager getTerminalManager() {
		return FrameworkUtilities.terminalManager;
	}

	/**
	 * Set the toolbar manager
	 * @param toolbarManagerInstance com.beldatra.iview.framework.toolbarmanagement.ToolbarManager
	 */
	public static void setToolbarManager(ToolbarManager toolbarManagerInstance) {
		FrameworkUtilities.toolbarManager = toolbarManagerInstance;
	}

	/**
	 * Return the toolbar manager
	 * @return com.beldatra.iview.framework.toolbarmanagement.ToolbarManager
	 */
	public static ToolbarManager getToolbarManager() {
		return FrameworkUtilities.toolbarManager;
	}

	/**
	 * Set the window manager
	 * @param windowManagerInstance com.beldatra.iview.framework.windowmanagement.WindowManager
	 */
	public static void setWindowManager(WindowManager windowManagerInstance) {
		FrameworkUtilities.windowManager = windowManagerInstance;
	}

	/**
	 * Return the window manager
	 * @return com.beldatra.iview.framework.windowmanagement.WindowManager
	 */
	public static WindowManager getWindowManager() {
		return FrameworkUtilities.windowManager;
	}

	/**
	 * Set the windowTabbed manager
	 * @param windowTabbedManagerInstance WindowTabbedManager
	 */
	public static void setWindowTabbedManager(WindowTabbedManager windowTabbedManagerInstance) {
		FrameworkUtilities.windowTabbedManager = windowTabbedManagerInstance;
	}

	/**
	 * Return the windowTabbed manager
	 * 
	 * @return WindowTabbedManager
	 */
	public static WindowTabbedManager getWindowTabbedManager() {
		return FrameworkUtilities.windowTabbedManager;
	}

	/**
	 * One buffer is shared by the two message methods below. Both are static synchronized, so they
	 * hold the same class lock and never fill it at the same time.
	 */
	private static StringBuffer buf = new StringBuffer(50);

	/**
	 * Description: show operate info in well format
	 *
	 * @param moduleID String
	 * @param action String
	 * @param targetObject String
	 * @param result String
	 * @param whyFail String
	 */
	public static synchronized void addOperateMessage(String moduleID, String action, String targetObject, String result, String whyFail) {
		// Clears whatever the previous call left in the shared buffer before building a new
		// message.
		buf.delete(0, buf.length());
		buf.append(action).append(targetObject).append(result);

		// The reason is added after the localized comma only when it has non-blank text. The
		// localized period always ends the message.
		if (whyFail != null && whyFail.trim().length() > 0) {
			buf.append(FrameworkCommandProcessor.res.getString("comma")).append(whyFail);
		}
		buf.append(FrameworkCommandProcessor.res.getString("period"));

		// outputManager is read directly here, not through getOutputManager(), so nothing waits
		// for loading to finish.
		outputManager.addMessage(moduleID, buf.toString());
	}

	/**
	 * Description: Show event info in well format.
	 *
	 * @param moduleID String
	 * @param targetObject String
	 * @param action String
	 * @param recommendedOperate String
	 */
	public static synchronized void addEventMessage(String moduleID, String targetObject, String action, String recommendedOperate) {
		buf.delete(0, buf.length());
		buf.append(targetObject).append(action);
		if (recommendedOperate != null && recommendedOperate.trim().length() > 0) {
			buf.append(FrameworkCommandProcessor.res.getString("comma")).append(recommendedOperate);
		}
		buf.append(FrameworkCommandProcessor.res.getString("period"));

		outputManager.addMessage(moduleID, buf.toString());
	}

	/**
	 *
	 * @return Timer
	 */
	public static java.util.Timer getSystemTimer() {
		return sysTimer;
	}


	/**
	 *
	 * @param in InputStream
	 */
	public static void close(InputStream in) {
		if (null != in) {
			try {
				in.close();
			} catch (IOException e) {
				//reason for NOT using error,
				//if this exception occurs while closing the input stream,
				//the un-closed stream shall not create any issue
				//if error is used, unnecessary error message will be show on
				//EMS.exe
				LOGGER.trace(e.getMessage(), e);
			}
		}
	}

	/**
	 *
	 * @param url URL
	 * @param return boolean, check resource exist or not
	 */
	public static boolean exist(URL url) {
		// In menu tool mode, every check bypasses URL caching.
		if (CommonUtil.IS_MENUTOOL) {
			return existNoCache(url);
		}
		if (null == url) {
			return false;
		}
		boolean result = false;
		InputStream stream = null;
		try {
			try {
				try {
					try {
						String str = url.toString();
						// A URL whose text does not start with 'j' is treated as a local file and
						// checked on disk. Other URLs, such as jar: URLs, are checked by opening a
						// stream. An empty URL string or a failed URI conversion is logged, and
						// the check falls through to opening the stream.
						if (str.charAt(0) != 'j') { //The url is a local file.
							return new File(url.toURI()).exists();
						}
					} catch (Exception exx) {
						throw new ImapClientException(exx);
					}
				} catch (ImapClientException exx) {
					LOGGER.error(url + " error");
				}
				stream = url.openStream();
			} catch (Exception ex) {
				throw new ImapClientException(ex.getMessage());
			}
		} catch (ImapClientException ex) {
			LOGGER.trace(url + " doesn't exist");
		} finally {
			FrameworkUtilities.close(stream);
		}
		// The stream is closed in finally, but the reference is still set. A non-null stream here
		// means it was opened successfully.
		if (null != stream) {
			result = true;
		}
		return result;
	}
	 
	 /**
	  * Used to load the modules using class instead module name
	  * @param moduleClass
	  * @param moduleMgr
	  * @param orb
	  * @param terminalIdValue
	  * @param instanceIdValue
	  * @return BaseModule
	  */
	 public static BaseModule loadModuleByClass(Class moduleClass, ModuleManager moduleMgr, ORB orb, String terminalIdValue, String instanceIdValue) {
		 BaseModule returnObject = null;
			try {
				try {
					Class[] parametrTypes = new Class[4];
					if (moduleMgr != null) {
						parametrTypes[0] = moduleMgr.getClass();
					} else {
						parametrTypes[0] = ReflectionUtilities.forName("com.beldatra.iview.framework.modulemanagement.ModuleManager");
					}
					if (null == corbaClass) {
						corbaClass = ReflectionUtilities.forName("org.omg.CORBA.ORB");
					}
					parametrTypes[1] = corbaClass;
					parametrTypes[2] = String.class;
					parametrTypes[3] = String.class;
					
					Object[] parameters = new Object[4];
					parameters[0] = moduleMgr;
					parameters[1] = orb;
					parameters[2] = terminalIdValue;
					parameters[3] = instanceIdValue;
					
					Constructor constructor = ReflectionUtilities.getConstructor(moduleClass, parametrTypes);

					LOGGER.debug(" Begin invoke className " + moduleClass.getName());

					long beginLoadModule = System.currentTimeMillis();
					returnObject = (BaseModule) ReflectionUtilities.newInstance(constructor, parameters);

					long endLoadModule = System.currentTimeMillis();
					LOGGER.debug("LoadModule ORB time for the module:" + moduleClass.getName() + " = " + (endLoadModule - beginLoadModule));

				} catch (Exception e) {
					LoadModuleFailedException exception = getLMFException(e);
					if (exception != null) {
						throw exception;
					}
					throw new ImapClientException(e);
					
				}
			} catch (ImapClientException e) {
				LOGGER.error(e.getMessage(), e);
			}
			return returnObject;
	
	 }
		
	/*
	 * load the module which called in integrator starups without an orb.
	 */
		public static BaseModule loadModuleByClass(Class moduleClass, ModuleManager moduleMgr) {
			
			BaseModule returnObject = null;
			
			try {
				try {
					Class[] parameterTypes = new Class[1];
					if (moduleMgr != null) {
						parameterTypes[0] = moduleMgr.getClass();
					} else {
						parameterTypes[0] = ReflectionUtilities.forName("com.beldatra.iview.framework.modulemanagement.ModuleManager");
					}
					
					Object[] parameters = new Object[1];
					parameters[0] = moduleMgr;
					
					Constructor constructor = ReflectionUtilities.getConstructor(moduleClass, parameterTypes);
					
					LOGGER.debug(" Begin invoke className " + moduleClass.getName());
					long beingLoadModule = System.currentTimeMillis();
					returnObject = (BaseModule) ReflectionUtilities.newInstance(constructor, parameters);
					
					long endLoadModule = System.currentTimeMillis();
					LOGGER.debug("LoadModule Non-ORB time for the module:" + moduleClass.getName() + " = " + (endLoadModule
							- beingLoadModule));
			} catch (Exception e) {
				LoadModuleFailedException ex = getLMFException(e);
				if (ex != null) {
					throw ex;
				}
				throw new ImapClientException(e);
			}
		} catch (ImapClientException e) {
			LOGGER.error(e.getMessage(), e);
		}
		
		return returnObject;
	}
	
	
	/**
	 * @return String
	 */
	public static String getSubsystemName() {
		// A missing or empty "subsystem" property means "All".
		String value = CommonUtil.getSystemProperty("subsystem");
		if (null == value || value.length() == 0) {
			value = "All";
		}
		return value;
	}
	
	/**
	 * Flashes the main window in taskbar.
	 *
	 */
	public static void flashTaskBar(int stopAfter) {
		// Uses a 500 ms delay with the main frame. The overload it calls does nothing.
		flashTaskBar(getMainFrame(), stopAfter, DEFUALT_FLASH_STOP_TIME);
	}

	/**
	 * Does nothing.
	 */
	@Deprecated
	public static void flashTaskBar(Window w, int stopTime, int delay) {
		//do nothing
	}


	/**
	 * Gets the currently active iview window, normally JDialog or JFrame, then
	 * casts to JFrame.
	 *
	 * @return JFrame the currently active iview JFrame.
	 */
	public static JFrame getCurrentActiveFrame() {
		// Climbs from the active window through its parents until it finds a JFrame. If there is
		// no active window or no JFrame above it, returns the main frame.
		Container focusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
		while (null != focusOwner) {
			if (focusOwner instanceof JFrame) {
				return (JFrame) focusOwner;
			}
			focusOwner = focusOwner.getParent();
		}
		return getMainFrame();
	}

	/**
	 *
	 * @param url URL
	 * @param return boolean, check resource exist or not
	 */
	public static boolean existNoCache(URL url) {
		// Unlike exist(), every URL is checked by opening a connection, including local files.
		if (null == url) {
			return false;
		}
		boolean result = false;
		URLConnection uc = null;
		InputStream stream = null;
		try {
			uc = url.openConnection();
			// Caching is turned off so that a resource that was removed is not reported as present
			// from a cached connection.
			uc.setUseCaches(false);
			stream = uc.getInputStream();

		} catch (IOException e) {
			LOGGER.trace(e);
		} finally {
			FrameworkUtilities.close(stream);
		}
		if (null != stream) {
			result = true;
		}
		if (!result) {
			LOGGER.trace("FrameworkUtilities: " + url + " doesn't exist");
		}
		return result;

	}


	/**
	 * providing access for LicenseService
	 *
	 * @return LicenseService
	 */
	@Deprecated
	public static LicenseService getLicenseService() {
		return LicenseUtilities.getLicenseService();
	}


	/**
	 * initializing LicenseService
	 */
	@Deprecated
	public static void loadLicenseService() {
		LicenseUtilities.loadLicenseService();
	}
	
	
	/**
	 * Determines whether the system is in the specific loading state or not.
	 * 
	 * @param  states The collection of specific loading state from available
	 *         states of integrator. 
	 * 
	 * @return true  if the system is in one of the specific loading state or if
	 *               the loading state is not specified on the command line, 
	 *         false otherwise.
	 */
	public static boolean isInState(int[] states) {
		// The property is compared as text with each state. For example, a value of "3" with
		// states {1, 3} gives true, while " 3" matches nothing.
		String loadingState = CommonUtil.getSystemProperty("SpecificLoadingState");
		
		// A missing property means every state matches. This check comes before the null test on
		// states, so even null states give true here.
		if (null == loadingState) {
			/* 
			 * if the specific loading state is not specified while starting 
			 * iview, consider that the system is always in the specific loading
			 * state.
			 */
			return true;
		}
		
		boolean isInState = false;
		/*
		 * If the expected states are not specified anywhere we will consider 
		 * that the system is not in the specified states.
		 */
		if (null == states) {
			return false;
		}
		for (int state : states) {
			if (loadingState.equals("" + state)) {
				isInState = true;
				break;
			}
		}
		
		return isInState;
	}
	
	
	/**
	 * Creates a window adapter for iconifing the main window.
	 * 
	 * @return WindowAdapter
	 */
	public static WindowAdapter getIconifyWindowListener() {
		// Created on first use and then shared. Every caller gets the same adapter instance.
		if (null == iconifyWindowAdapter) {
			iconifyWindowAdapter = new WindowAdapter() {
				@Override
				public void windowIconified(WindowEvent e) {
					// Assumes the adapter is only attached to JFrames. The cast fails for any
					// other window source.
					JFrame sourceMainFrame = (JFrame) e.getSource();
					LOGGER.trace("Window Iconified : " + sourceMainFrame.getClass());
			
					TerminalManager terminalMgr = FrameworkUtilities.getTerminalManager();
					if (null != terminalMgr) {
						// Owned windows stay visible while the lock or unlock dialog is shown.
						if (!terminalMgr.isLockOrUnLockDialogshown()) {
							terminalMgr.hideOwnedVisibleWindows(sourceMainFrame);
						}
			
						// The native peer is hidden only when a terminal manager is registered.
						FortifyTools.getComponentPeer(sourceMainFrame).setVisible(false);
					}
				}
			};
		}
		return iconifyWindowAdapter;
	}

	/**
	 * Add a ActiveSync Command to the List.
	 * 
	 * @param activeSync
	 */
	public static void addActiveSyncCommand(SyncCommand activeSync) {
		// Null commands are ignored. Duplicates are kept, so the same command can be added, and
		// later stopped, twice.
		if (null != activeSync) {
			activeSyncCommandList.add(activeSync);
		}
	}

	/**
	 * Remove a ActiveSync Command from the List.
	 * 
	 * @param activeSync
	 */
	public static void removeActiveSyncCommand(SyncCommand activeSync) {
		if (null != activeSync) {
			activeSyncCommandList.remove(activeSync);
		}
	}

	/**
	 * Stop getting ActiveSync Command from all the common tasks.
	 */
	public static void stopAllActiveSyncCommands() {
		LOGGER.trace("activeSyncCommandList size :" + activeSyncCommandList.size());

		// Iterates over a copy, so a command may remove itself from the list while it is being
		// stopped.
		ArrayList<SyncCommand> activeSyncCommands = new ArrayList<SyncCommand>(activeSyncCommandList);

		for (SyncCommand sync : activeSyncCommands) {
			LOGGER.debug("SyncID:" + sync.hashCode() + "--stopActiveSyncCommand called.");
			sync.stopActiveSyncCommand();
		}
	}

	/**
	 * Waits for the loader thread so that the managers it sets up are in place before the caller
	 * reads them. The loader thread itself never joins itself, which would block forever. The
	 * result can still be null if loading never set a value.
	 */
	private static void createInstance() {
		if (null == Main.instance()) {
			return;
		}
		Thread loadAllThread = Main.instance().getLoadAllThread();
		if (null != loadAllThread && loadAllThread.isAlive()) {
			try {
				Thread currentThread = Thread.currentThread();
				if (currentThread != loadAllThread) {
					LOGGER.trace("Start BM thread" + currentThread.getName() + " joined with iview loadAllThread ");
					CommonUtil.joinThread(loadAllThread);
					LOGGER.trace("End BM thread" + currentThread.getName() + " joined with iview load thread ");
				}
			} catch (InterruptedException ex) {
				LOGGER.trace(ex.getMessage(), ex);
			}
		}
	}

	public static boolean getLoginThreadLocalValue() {
		return LOGIN_THREAD_LOCAL.get();
	}

	public static void setLoginThreadLocalValue(boolean value) {
		LOGIN_THREAD_LOCAL.set(value);
	}

	public static Window getCurrentActiveWindow() {
		// getActiveWindow already returns a Window, so the loop returns on its first pass. The
		// main frame is returned only when no window is active.
		Container focusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
		while (null != focusOwner) {
			if (focusOwner instanceof Window) {
				return (Window) focusOwner;
			}
			focusOwner = focusOwner.getParent();
		}
		return getMainFrame();
	}

	public static boolean isHideMenuBar() {
		return isHideMenuBar;
	}

	public static void setHideMenuBarMode(boolean flag) {
		FrameworkUtilities.isHideMenuBar = flag;
	}

	public static boolean isHideToolBar() {
		return isHideToolBar;
	}

	public static void setHideToolBarMode(boolean flag) {
		FrameworkUtilities.isHideToolBar = flag;
	}
}
