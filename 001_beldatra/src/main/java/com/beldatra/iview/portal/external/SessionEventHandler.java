package com.beldatra.iview.portal.external;

import com.beldatra.iview.framework.Main;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.securitymanagement.ExSecurityService;
import com.beldatra.iview.framework.securitymanagement.SecurityService;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.framework.util.FrameworkGlobalInfo;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.templates.utils.timer.IviewSwingTimer;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
* Refreshes the session on user activity once the timer interval has elapsed.
*
*/
public class SessionEventHandler {

	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(SessionEventHandler.class, "IVIEW");
	/**
	 * 5 * 60 * 1000 = 300000 ms.
	 */
	private static final int INTERVAL_TIME = 5*60*1000;	 // 5 mins interval default.
	
	/** is client running busy work? or sleeping*/
	private boolean isBusy 	  = false; 
	
	private IviewSwingTimer timer = null;
	
	/**
	 * This function is after open sucessful invoke.
	 * check and enable the session event lister
	 */
	public void doStartTimer() {
		
		// The timer and listener are only started when no load progress dialog is present;
		// otherwise this call does nothing.
		if (null == FrameworkCommandProcessor.getInstance().loadProgressDialog) {
			Runnable doStartTimer = new Runnable() {
				public void run() {
					newAndBeginTimer();
					hookUserEvent();
				}
			};
			// run on the EventDispatch thread.
			SwingUtilities.invokeLater(doStartTimer);
		}
	}

	/**
	 * create timer object and refresh it's time continue.
	 */
	private void newAndBeginTimer() {
		if (SwingUtilities.isEventDispatchThread()) {
			// An existing timer is stopped and restarted rather than replaced, so the listener
			// below is created only once.
			if(timer != null) timer.stop();
			
			else{
				timer = new IviewSwingTimer(INTERVAL_TIME,new ActionListener() {
	                    public void actionPerformed(ActionEvent event) {
							stopTimer();
							// Expiry only marks the session as due; the refresh waits for the next
							// user input event.
							isNeedToRefreshSession = true;
	                    }
				});
			}
			// Runs only on the event dispatch thread; called from elsewhere, the timer is neither
			// created nor started.
			timer.startLockTimer();
		}
	}
	
	// for validate session specific time use.
	private boolean isNeedToRefreshSession = false;
	
	/**
	 * awt global event listener
	 */
	private AWTEventListener awtListener = new AWTEventListener(){
		public void eventDispatched(AWTEvent event) {                   
			// Input while the timer is still counting does nothing, so at most one refresh happens
			// per five-minute interval, and only after user activity.
			if(null != timer && false == timer.isRunning()) {		
				validateSession();
				// The restart is queued to the event dispatch thread, so several events arriving
				// before it runs can each pass this check; the refresh flag keeps them to one
				// session refresh.
				doRestartTimer();
			}
		}
    };
    
    /**
     * restart timer with A new one.
     */
    public void doRestartTimer() {
		Runnable doStartTimer = new Runnable() {
			public void run() {
				newAndBeginTimer();
			}
		};
		// run on the EventDispatch thread.
		SwingUtilities.invokeLater(doStartTimer);
	}
	
    /**
	 * set up the awt global listener
	 */
	private void hookUserEvent() {
		if (SwingUtilities.isEventDispatchThread()) {
			// Key, mouse and mouse-motion events count as activity. Registration only happens on
			// the event dispatch thread.
			Toolkit.getDefaultToolkit().addAWTEventListener(awtListener,
					AWTEvent.KEY_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK
							| AWTEvent.MOUSE_MOTION_EVENT_MASK);
		}
	}
	
	/**
	 * stop the timer incase timer not running or null case.
	 */
	public void stopTimer(){
		if(null !=timer) timer.stop();
	}
	
	/**
	 * start timer for re-count time
	 */
	public void startTimer(){
		if(null !=timer) timer.startLockTimer();
	}
	
	/**
	 * is timer count down running or not.
	 * 
	 * @return true if the timer is running
	 */
	public boolean isTimerRunning(){
		return null != timer && timer.isRunning();
	}
	
	/**
	 * client destroy work:
	 * 	1. remove the awtLister .
	 * 	2. set the timer to NULL area to easy garbage.
	 */
	public final void clear(){
		// After clear the listener field is null, so the handler cannot be hooked again.
		Toolkit.getDefaultToolkit().removeAWTEventListener(awtListener);
		awtListener = null;
		if(null != timer){
			timer.stop();
			timer = null;
		}
	}
	
	/**
	 * validate the security security instance to fresh session.
	 */
	private void validateSession(){
        try {
        	// Any failure, including a missing or wrong-typed security module, is wrapped and then
        	// only logged, so user input handling never throws from here.
        	try {
        		SecurityService ss = (SecurityService)Main.instance().getModuleManager().getReference(FrameworkGlobalInfo.ModuleName.SECURITY_MANAGER_NAME,"");
				// Only an ExSecurityService can refresh; with another implementation the flag
				// stays set.
				if(ss instanceof ExSecurityService  && true == isNeedToRefreshSession){
					LOGGER.debug("SM refresh session API call is invoked");
					((ExSecurityService)ss).refreshSessionTime();
					LOGGER.debug("SM refresh session API call invoke finished");
					
					isNeedToRefreshSession = false;
				}
			} catch (Exception e) {
				throw new ImapClientException(e);
			}
		} catch (ImapClientException le) {
			LOGGER.error(le.getMessage(), le);
		}
	}
	
	/**
	 * set the client work status
	 * @param busy
	 */
	public void setBusy(boolean busy){
		// Cursor is touched only on a real state change, so repeated calls with the same value
		// cost nothing.
		if(isBusy != busy){
			isBusy = busy;
			
			JFrame mainframe =  FrameworkUtilities.getMainFrame();
			if (mainframe != null) {
				ScreenToolKit.setComponentCursorBusy(mainframe, isBusy);
			}
		}
	}
	
	/**
	 * get the working state on Client
	 * @return isBusy
	 */
	public boolean getBusy(){
		return isBusy;
	}

}
