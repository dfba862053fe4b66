package com.beldatra.iview.portal.external;

import com.beldatra.iview.commstyle.commandmng.CommandManager;
import com.beldatra.iview.commstyle.commini.MenuItem;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.portal.AppManager;
import com.beldatra.iview.portal.MainFrameFront;
import com.beldatra.iview.portal.PortalManager;
import com.beldatra.iview.portal.PortalParam;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.SwingUtilities;

/**
 * Implementation of AppManager interface. Used to
 * open applications requested by the portal.
 */
public final class AppManagerImpl implements AppManager {

	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(AppManagerImpl.class, "IVIEW");
	/**
	 * Created eagerly when the class loads, so getInstance never returns null and needs no
	 * locking.
	 */
	private static AppManagerImpl instance = new AppManagerImpl();

	/**the AppOperator map for  custom apps*/
	private Map<String, AppOperator> operatorMap = new ConcurrentHashMap<String, AppOperator>();
	/**
	 * Constructor
	 */
	private AppManagerImpl() {
	}

	/**
	 * Get instance
	 * @return the singleton instance
	 */
	public static AppManagerImpl getInstance() {
		return instance;
	}

	/**
	 * add app which extends appOperator to update map
	 * @param appName the application name
	 * @param operator the operator opening the application
	 */
	public void addAppOperator(String appName, AppOperator operator){
		// A second registration for the same name replaces the earlier operator.
		operatorMap.put(appName, operator);
	}
	
	/**
	 * Looks up the menu item registered for the command in the CommandManager.
	 * @param command the command key
	 * @return the menu item, or null if none is found
	 */
	private MenuItem getMenuItemByCommand(String command){
		// Only the first registered button for the command is used; any others are ignored.
		ArrayList<Object> list = CommandManager.getInstance().getAbstractButton(command);
		if(list!=null && !list.isEmpty()){
			Object obj = list.get(0);
			if(obj instanceof MenuItem){
				return (MenuItem) obj;
			}else{
				LOGGER.info("isnotmenuitem:" +command);
			}
		}else{
			LOGGER.info("nofound:"+command);
		}
		
		return null;
	}
	
	/**
	 * Opens the application on the event dispatch thread.
	 * @param param the portal parameters
	 */
	public void openAppTask(final PortalParam param){
		// Defers the call so openApp, which clicks menu items and raises the frame, always runs on
		// the event dispatch thread.
		SwingUtilities.invokeLater(new Runnable(){
			public void run() {
				openApp(param);
			}
		});
	}
	
	/**
	 * when invoke open , need judge client lock
	 */
	public void openAppLogin(final PortalParam param){
	    // When a client lock is required, the lock is performed instead and the application is not
	    // opened by this call.
	    if (PortalManager.getInstance().isNeedToClientLock()) {
            PortalManager.getInstance().perfromClientLock();
        } else {
            openApp(param);
        }
        
	}

	/**
	 * Open application from Portal
	 * 
	 * @param param - PortalParam
	 */
	@Override
	public void openApp(PortalParam param) {
	    
	    LOGGER.debug("Going to activate the frame and open the function ");
		// Activate main frame
		MainFrameFront.toFront();
		
		// No function is opened while a lock or unlock dialog is showing.
		if(FrameworkUtilities.getTerminalManager().isLockOrUnLockDialogshown()){
			return;
		}

		if (null == param) {
            LOGGER.error("param null open app failed.");
            return;
        }
		 
		// Type 1 opens a function by clicking its menu item; type 2 delegates to an operator
		// registered under the application name; any other type only logs an error.
		if (param.getType() == 1) {// default
			MenuItem ret = getMenuItemByCommand(param.getFunc());
			if(ret!=null){
				ret.doClick();
				LOGGER.debug("Completed to open the specified function type of default  ");
			}else{
				LOGGER.debug("the auto open menu is not found, command="+param.getFunc());
			}
			
		} else if (param.getType() == 2) {// custom
			AppOperator operator = operatorMap.get(param.getApp());
			if (operator == null) {
				// No operator is registered for this application, so nothing is opened.
				LOGGER.error("no operator registered, open app failed. app=" + param.getApp());
				return;
			}
			LOGGER.debug("starting to open the specified function type of custom  ");
			operator.open(param.getFunc());
			LOGGER.debug("completed  to open the specified function type of custom  ");
		}else{
			LOGGER.error("open app failed.");
		}
	}
	

	
	

}
