/*
 * Locks the application's main window behind a lock screen and restores it on unlock, through a
 * single shared instance. When the terminal manager keeps the main window visible on lock, locking
 * only shows the lock dialog. Otherwise lock saves the frame's title, extended state, bounds,
 * focus owner and window listeners. It then hides the frame and its related windows at the native
 * peer level and shows a separate MDIFrame holding the lock panel. toLocking and toUnlocking swap
 * panels on that frame and block in a nested event loop until unlock calls stopDispatchEvent,
 * restores the saved state and disposes the lock frame.
 */
package com.beldatra.iview.framework.terminalmanagement;

import com.beldatra.iview.framework.Main;
import com.beldatra.iview.framework.applicationmanagement.gui.FloatingAppPanel;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.mainframe.MDIFrame;
import com.beldatra.iview.framework.securitymanagement.ExSecurityService;
import com.beldatra.iview.framework.securitymanagement.SecurityService;
import com.beldatra.iview.framework.systemsettingsmanagement.treetype.SettingHandler;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.framework.util.FrameworkGlobalInfo;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.framework.windowmanagement.InternalFrame;
import com.beldatra.iview.framework.windowmanagement.MainDesktopPane;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.FortifyTools;
import com.beldatra.iview.util.ReflectionUtilities;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.helpmanagement.HelpManager;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.AWTEvent;
import java.awt.ActiveEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.KeyboardFocusManager;
import java.awt.MenuComponent;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.TrayIcon;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.peer.WindowPeer;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;

/**
 * Singleton: Lock or unlock the screen.
 *
 */
class ScreenLocker {
    /**
     * Logger for this class.
     */
    private static final IviewLoggerProxy LOGGER =
            IviewLoggerProxy.getLogger(ScreenLocker.class, "IVIEW");

    /** The only instance, current. */
    private static ScreenLocker instance = new ScreenLocker();

	/** The screen state. */
    private int screenSate;
    /** The content of frame. */
    private Container frameContent;
    /** The title of frame. */
    private String frameTitle;
    /** The state of frame. */
    private int frameState;

	/**keep the frameBounds param. */
    private Rectangle frameBounds ;

	/**keep the frameFocusOwner param. */
    private Component frameFocusOwner;

	/**keep the frameWindowListeners param. */
    private WindowListener[] frameWindowListeners;

	/**keep the lockWindowListeners param. */
    private WindowListener[] lockWindowListeners;

	/**keep the unlockWindowListeners param. */
    private WindowListener[] unlockWindowListeners;

	/**keep the visibleWindowsList param. */
    private ArrayList visibleWindowsList;

	/**keep the isFloatingPanelVisible param. */
    private boolean isFloatingPanelVisible;

	/**To keep main frame blocker reference. */
	private Dialog mainFrmBlocker;

	/** Is locking or unlocking. */
    private boolean locking;

	/** the property change support. */
	private PropertyChangeSupport changeSupport;

	/** list of hidden frames. */
	private List<Window> hiddenWindowList;

	/** The frame for lock. */
	private MDIFrame lockFrame;

	/** The temporary dialog. */
	private JDialog tempDialog;

	/** title property changed listener. */
	private PropertyChangeListener titleListener;

    /** Creates a new instance of ScreenLocker.
     *
     */
    private ScreenLocker () {
		// Starts with nothing saved; resetLock returns screenSate to this same 0 value.
		this.screenSate = 0;
		this.frameContent = null;
		this.frameTitle = null;
		// With frameBounds still null, checkFrameStateAndSetBounds maximizes the frame, so an
		// unlock with no saved data ends maximized.
		this.frameState = JFrame.MAXIMIZED_BOTH;
		this.frameBounds = null;
		this.frameFocusOwner = null;
		this.frameWindowListeners = null;
		this.lockWindowListeners = null;
		this.unlockWindowListeners = null;
		// Filled and drained by hideOwnedVisibleWindows and showOwnedVisibleWindows; 5 is only the
		// initial capacity.
		this.visibleWindowsList = new ArrayList(5);
		this.isFloatingPanelVisible = false;
		this.mainFrmBlocker = null;
		this.locking = false;
		this.changeSupport = null;
		// Filled by hideWindowAndItsChildren in hiding order and replayed then cleared by
		// showFrameAndItsChildren.
		this.hiddenWindowList =new ArrayList<Window>() ;
		this.lockFrame = null;
		this.tempDialog = null;
		this.titleListener = null;
    }

    /** Returns the only instance of ScreenLocker.
     */
    static ScreenLocker getInstance() {
        // Created eagerly when the class loads, so every caller shares the saved frame state held
        // in this one object.
        return instance;
    }

    /** Whether a security breach was detected during lock. */
    private boolean breachDetected = false;
    /** Represents the breach check enable flag. */
    private boolean enableBreachCheck = false;
    /** Represents the active hidden window during lock. */
    private Window activeHiddenWindow = null;
    /** Event mask for the violation check listener. */
    private long activeWinEventMask = 8192L;
    /** Represents the safe window list. */
    private ArrayList<Window> safeWindowList = new ArrayList<Window>();

    /**
     * Registers a window for breach checking.
     */
    private void registerSafeWindow(Window win) {
        // Null and already registered windows are ignored, so byPassWL is never added twice to one
        // window.
        if (null != win && (false == safeWindowList.contains(win))) {
            LOGGER.debug("Registering for safty: " + win);
            safeWindowList.add(win);
            addCheck(win);
        }
    }

    /**
     * Clears safe window list.
     */
    private void clearSafeWindowList() {
        // Detaches byPassWL from each registered window before emptying the list; setBreachCheck
        // calls this when checking is switched off.
        for (int idx = 0; idx < safeWindowList.size(); idx ++) {
            LOGGER.debug("Deregistering: " + safeWindowList.get(idx));
            removeCheck(safeWindowList.get(idx));
        }
        safeWindowList.clear();
    }

    /**
     * Window listener to catch ByPASS.
     */
    private WindowListener byPassWL = new WindowAdapter() {
        /** {@inheritDoc}
         */
        public void windowActivated(WindowEvent e) {
            // Only records the activated window; closing happens later in activeAWTListener, when
            // an event from that same window arrives.
            if (isCheckApplicable()) {
                Window win = (Window)e.getSource();
                LOGGER.error("Security Warning: Hidden window activated: " + win.toString());
                activeHiddenWindow = win;
            }
        }
    };

    /**
     * AWTEvent listener for violation checking.
     */
    private AWTEventListener activeAWTListener = new AWTEventListener() {
        /** {@inheritDoc}
         */
        public void eventDispatched(AWTEvent event) {
            // Receives events of the activeWinEventMask kind from all windows. It acts only on the
            // window byPassWL last recorded, and only while that window is still registered and
            // the check applies. It sets breachDetected and clears the record, then removeNotify
            // drops the window's native peer. The deferred task in unlock calls resetFrame to
            // rebuild that peer.
            Object obj = event.getSource();
            if (obj instanceof Window) {
                Window win = (Window)obj;
                if (null != activeHiddenWindow && win == activeHiddenWindow) {
                    if (safeWindowList.contains(win) && (isCheckApplicable())) {
                        LOGGER.error("Security Viaolation Handled: Window closed: " + win.toString());
                        breachDetected = true;
                        activeHiddenWindow = null;
                        //close the window
                        win.removeNotify();
                    }
                }
            }
        }
    };

    /**
     * Checks check is applicable.
     */
    private boolean isCheckApplicable() {
        // Every condition must hold: both services exist, enableBreachCheck is set, a lock or
        // unlock dialog is shown, the user is logged in and not logging out; any failing condition
        // yields false.
        TerminalManager tm = FrameworkUtilities.getTerminalManager();
        FrameworkCommandProcessor fcp = FrameworkCommandProcessor.getInstance();
        if ((null != tm)
                && (null != fcp)
                && (enableBreachCheck)
                && (tm.isLockOrUnLockDialogshown()) && (fcp.isLogin()) && (!fcp.isLoggingOut())) { //no logout
            return true;
        }
        return false;
    }

    /**
     * Sets breach check enable.
     */
    private void setBreachCheck(boolean enable) {
        // Clears any recorded window, then always removes the AWT listener before an optional
        // re-add, so repeated enabling never registers it twice. Disabling also deregisters every
        // safe window. Any exception is wrapped and logged, so callers never see it.
        try {
            try {
                activeHiddenWindow = null;
                enableBreachCheck = enable;
                Toolkit tk = Toolkit.getDefaultToolkit();
                tk.removeAWTEventListener(activeAWTListener);
                if (enable) {
                    tk.addAWTEventListener(activeAWTListener, activeWinEventMask);
                } else {
                    clearSafeWindowList();
                }
            } catch (Exception ex){
                throw new ImapClientException(ex);
            }
        }catch (ImapClientException ex) {
            LOGGER.error("Security Warning: ",ex);
        }
    }

    /**
     * Adds check for Window win.
     */
    private void addCheck(Window win) {
        // The same byPassWL instance is used for every window, which is what lets removeCheck
        // detach it again.
        win.addWindowListener(byPassWL);
    }

    /**
     * Removes check.
     */
    private void removeCheck (Window win) {
        win.removeWindowListener(byPassWL);
    }


    /**
     * Re-activates for focus transversal (on breach / error).
     */
    private void resetFrame(final JFrame frame) {
        // addNotify recreates the native peer that activeAWTListener removed with removeNotify.
        frame.addNotify();
    }

	/**
	 * Sets the state of screen, this state can be either normalScreenState or lockingScreenState or unlockingScreenState.
	 *
	 * @param aNewState the new state to set
	 */
	void setScreenState(int aNewState) {
		// Only 0, 1 and 2 are accepted; any other value throws before the field changes. Listeners
		// are told only if one was registered, and PropertyChangeSupport fires nothing when old
		// and new values are equal.
		if (aNewState != 0
				&& aNewState != 1
				&& aNewState != 2) {
			throw new IllegalStateException("ScreenLocker.setScreenState, Illegal state: " + aNewState);
		}
		int oldValue = this.screenSate;
		this.screenSate = aNewState;
        if (changeSupport != null) {
		    changeSupport.firePropertyChange("ScreenState",oldValue,aNewState);
        }
	}

    /**
     * Gets screen state.
     */
    int getScreenState(){
        return this.screenSate;
    }

    /**
     * Adds screen state change listener.
     */
    void addScreenStateChangeListener(String propertyName,ScreenStateChangeListener listener){
        // Support is created on the first registration. Since setScreenState fires under the name
        // "ScreenState", listeners registered under another name receive nothing.
        if(this.changeSupport == null){
            this.changeSupport = new PropertyChangeSupport(this);
        }
        this.changeSupport.addPropertyChangeListener(propertyName,listener);
    }

    /**
     * remove screen state change listener.
     * @param propertyName the property name.
     * @param listener the screen state change listener to remove
     */
    void removeScreenStateChangeListener(String propertyName,ScreenStateChangeListener listener){
        // A no-op when no listener was ever added.
        if(this.changeSupport != null){
            this.changeSupport.removePropertyChangeListener(propertyName,listener);
        }
    }

    /**
     * Locks frame.
     */
    void lock (final JFrame frame, final LockDialog lockDialog) {
		// Breach state from an earlier lock is cleared here; checking is enabled again only in the
		// deferred task further down.
		enableBreachCheck = false;
        breachDetected = false;
        SecurityService secService = null;
        // A failure to update the lock token is logged and does not stop the lock.
        try {
            try {
                secService =(SecurityService) Main.instance().getModuleManager().getReference(
                        FrameworkGlobalInfo.ModuleName.SECURITY_MANAGER_NAME, "");
                if (secService instanceof ExSecurityService) {
                    ((ExSecurityService) secService).updateLockToken();
                }
            } catch (Exception ex) {
                throw new ImapClientException(ex);
            }
        } catch (ImapClientException ex) {
            LOGGER.error(ex.getMessage(), ex);
        }  
    
		// If the user is no longer logged in, the dialog panel and screen state are reset and
		// nothing is hidden or saved.
		if (false == FrameworkCommandProcessor.getInstance().isLogin()) {
			resetLock(lockDialog);
			LOGGER.debug("relogin  happen while locking,so return");
			return;
		}

        // In this mode nothing is saved or hidden; all work runs later on the event thread, and
        // the pause flag cancels the lock through resetLock.
        if (FrameworkUtilities.getTerminalManager().isMainwindowVisibleOnLock()) {
            SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
            	if(FrameworkUtilities.getTerminalManager().isPauseFlag()){
            		LOGGER.trace("---Not able to lock client as pause lock is enabled");
            		resetLock(lockDialog);
            		return;
            	}
                // The lock panel is installed only if the dialog is not already showing its panel.
                if (false == lockDialog.isPanelShowing() ){
                    lockDialog.setContentPane(lockDialog.getLockPanel());
                }
                // The full-screen close dialog is hidden before its exclusion type changes and is
                // shown again afterwards, because a new modal exclusion type may not apply to a
                // window that stays visible.
                if(ScreenToolKit.getFullScreenFlg()){
                    ScreenToolKit.getCloseFullScreenDialog().setVisible(false);
                    ScreenToolKit.getCloseFullScreenDialog().setModalExclusionType(Dialog.ModalExclusionType.NO_EXCLUDE);
                    ScreenToolKit.getCloseFullScreenDialog().setVisible(true);
                 }
                if (FrameworkUtilities.getWindowManager().isFullScreenLockEnabled()
                    && (null != ScreenToolKit.getGlassPane())){
                    ScreenToolKit.getGlassPane().deactivate();
                }
				lockDialog.setVisible(true);
				ScreenToolKit.setComponentCursorBusy(
						frame, false);
             }
            });
			// Everything below runs only when the main window is hidden during lock.
			return;
		}

        frameTitle = frame.getTitle();

		// The extended state is kept so unlock can decide between restoring bounds and maximizing.
		this.frameState = frame.getExtendedState();

		// Drops extra bits when fully maximized: for example MAXIMIZED_BOTH plus ICONIFIED (6 | 1
		// = 7) masks to 6, so frameState becomes exactly MAXIMIZED_BOTH.
		if ((this.frameState & Frame.MAXIMIZED_BOTH) == Frame.MAXIMIZED_BOTH) {
			this.frameState = Frame.MAXIMIZED_BOTH;
		}

		// Un-maximizes only where the platform supports maximizing; checkFrameStateAndSetBounds
		// maximizes again under the same condition.
		if (this.frameState == Frame.MAXIMIZED_BOTH
				&& Toolkit.getDefaultToolkit().isFrameStateSupported(Frame.MAXIMIZED_BOTH)) {
			frame.setExtendedState(JFrame.NORMAL);
		}
		
		// Reapplied at unlock, and again inside checkFrameStateAndSetBounds when the frame was not
		// maximized.
		this.frameBounds = frame.getBounds();

		// The permanent focus owner is refocused and then forgotten at unlock.
		this.frameFocusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner();
        if(null != frameFocusOwner) {
            LOGGER.debug("current frameFocusOwner:"+frameFocusOwner);
        }		
		// Reinstalled on the frame at unlock; the lock dialog's listeners are moved onto the lock
		// frame by toLocking.
		this.frameWindowListeners = frame.getWindowListeners();

        this.lockWindowListeners = lockDialog.getWindowListeners();

		//hide any open popup menu of the main frame
		if(frame instanceof MDIFrame){
			((MDIFrame)frame).hidePopupMenu();
		}
		
		// create the lock frame
		if (null == lockFrame)
		{
			// Built only when no lock frame exists; unlock disposes it and sets it to null, so
			// each lock gets a new one. DO_NOTHING_ON_CLOSE keeps the close button from dismissing
			// the lock screen.
			lockFrame = new MDIFrame("");
			lockFrame.setResizable(false);
			lockFrame.jbInit();
			lockFrame.setDefaultCloseOperation(MDIFrame.DO_NOTHING_ON_CLOSE);
			lockFrame.setIconImages(frame.getIconImages());
	        
			//update frame title when main frame is MDIFrame
			if(frame instanceof MDIFrame){
                // Copies the title parts now, and the listener keeps the lock frame's title
                // current if the main frame's title changes while locked; unlock removes it.
                updateTitleOnLock((MDIFrame)frame, lockFrame);
				titleListener = new TitlePropertyChangeListener();
				frame.addPropertyChangeListener("title", titleListener);
			}
		}	
		
		// Hide the frame and its children windows
		hideFrameAndItsChildren(frame);

		//If MDIFrame, hide all separate window
		JInternalFrame[] allFrames = FrameworkUtilities.getWindowManager().getAllSeparatedWindows();
		// Separated windows of internal frames are hidden as well;
		// showAllInternalFramesAfterUnlock shows them again.
		if(null != allFrames && allFrames.length > 0){
			for(int i=0; i < allFrames.length; i++){
			    if(allFrames[i] instanceof InternalFrame){
		    	    InternalFrame iFrame = (InternalFrame)allFrames[i];
		    	    if(iFrame.getSeparatedWindow() != null){
		    		hideWindowAndItsChildren(iFrame.getSeparatedWindow());
		    	    }
			    }
			}
		}

		// Show the lock frame
		lockFrame.setVisible(true);
		// From here on getMainFrame returns the lock frame, so toLocking binds the help key on it;
		// unlock sets the real frame back.
		FrameworkUtilities.setMainFrame(lockFrame);

		// The glass pane is deactivated only if it is currently not visible.
		if(FrameworkUtilities.getWindowManager().isFullScreenLockEnabled()
			&& (null != ScreenToolKit.getGlassPane())
				&& !ScreenToolKit.getGlassPane().isVisible()){
			ScreenToolKit.getGlassPane().deactivate();
		}

		// Runs as an ActiveEvent inside the nested loop started by toLocking. It registers the
		// main frame, and the settings dialog if it was hidden, before switching breach checking
		// on; only MDIFrame main frames are checked.
		SwingUtilities.invokeLater(new Runnable(){
			public void run(){
				breachDetected = false;
				if(frame instanceof MDIFrame){
					//register main frame for violation check
					registerSafeWindow(frame);

		            //register the setting dialog if it was hidden
		            SettingHandler sh = FrameworkUtilities.getPreferenceManager().getSettingHandler();
		            if (null != sh) {
		            	JDialog settingD = sh.getSettingDialog();
		                if (null != settingD) {
		                    if (hiddenWindowList.contains(settingD)) {
		                        registerSafeWindow(settingD);
		                    }
		                }
		            }
		            setBreachCheck(true);
                }
			}
		});
		
		// Close listeners of the floating panel are removed while locked; the flag tells unlock to
		// add them back.
		if (FrameworkCommandProcessor.getInstance().isAppStyle() && FloatingAppPanel.getInstance().isVisible()) {
		    this.isFloatingPanelVisible = true;
		    LOGGER.trace("Floating panel listeners are removed during" + "lock");
		    FloatingAppPanel.getInstance().removeCloseListeners();
		}		
		
		// Does not return until unlock stops the nested event loop.
		toLocking(frame, lockDialog);
	}

    /**
     * Resets lock.
     */
	private void resetLock(LockDialog lockDialog){
		// Hides the dialog's panel and drops its unlock listener. screenSate is set directly, so
		// no state change listener is notified.
		if(null != lockDialog){
			lockDialog.presetPanelVisible(false);
			lockDialog.removeUnlockListener();
		}
		this.screenSate = 0;
	}

	/**
     * Helper class to detect title change (During Lock).
     */
	private class TitlePropertyChangeListener implements PropertyChangeListener
	{
		/** {@inheritDoc}
		 */
		public void propertyChange(PropertyChangeEvent evt)
		{
			// The cast assumes the listener is registered only on an MDIFrame, as lock does.
			// frameTitle is refreshed so later panel swaps use the new title.
			if(null != lockFrame && null !=evt.getSource() && evt.getPropertyName().equals("title"))
			{
				MDIFrame source = (MDIFrame)evt.getSource();
				updateTitleOnLock(source, lockFrame);	
				frameTitle = lockFrame.getTitle();
                LOGGER.debug("Main window tile changed during lock: "+frameTitle);
			}
		}
	}
	
	/**
     * To locking.
     */
    void toLocking(final JFrame frame, final LockDialog lockDialog) {
		// In visible-window mode only the dialog is shown, and no nested loop runs.
		if(FrameworkUtilities.getTerminalManager().isMainwindowVisibleOnLock()){
			lockDialog.setVisible(true);
			return;
		}
		JFrame ownerFrm = frame;

                // Clears the loop flag while the lock frame is rebuilt; startDispatchEvent sets it
                // again.
                stopDispatchEvent();
		// The frame argument is not used past this point; all panel work targets the lock frame.
		ownerFrm = lockFrame;
		
		// Happens only when lock did not create a lock frame.
		if(null == ownerFrm){
			
			LOGGER.debug("lock frame is null, so frame is null");
			return;
		}
		
		// The lock dialog's panel moves into the lock frame. pack after setBounds resizes the
		// frame to the panel's preferred size and keeps the dialog's location.
		ownerFrm.setContentPane(lockDialog.getLockPanel());
		ownerFrm.setTitle(frameTitle);
	    ownerFrm.setIconImages(ownerFrm.getIconImages());

		ownerFrm.setBounds(lockDialog.getBounds());
		

		ScreenToolKit.setComponentCursorBusy(ownerFrm, false);

		// All existing window listeners are replaced with the lock dialog's, so window events on
		// the lock frame reach the dialog's handlers.
		changeWindowListeners(ownerFrm, lockWindowListeners);
		//give the lock frame focus
		ownerFrm.getRootPane().requestFocus(true);
		// getMainFrame is the lock frame at this point, so the lock help topic is bound to its
		// root pane.
		HelpManager.getInstance().enableHelpKey(FrameworkUtilities.getMainFrame().getRootPane(),
				"topics_getting_start_task_p_manual_lock");
		ownerFrm.validate();
		ownerFrm.pack();
		ownerFrm.repaint();
		
		// Blocks here, pumping events until stopDispatchEvent clears the flag.
		startDispatchEvent();
	}

	/**
     * To unlocking.
     */
	void toUnlocking(final JFrame frame, final UnlockDialog unlockDialog) {
		// Visible-window mode shows the unlock dialog and installs its panel only if that panel is
		// not already showing.
		if(FrameworkUtilities.getTerminalManager().isMainwindowVisibleOnLock()){
			if (false == unlockDialog.isPanelShowing() ){
                unlockDialog.setContentPane(unlockDialog.getUnlockPanel());
            }
			unlockDialog.setVisible(true);
			return;
		}
		JFrame ownerFrm = frame;
		// the unlock panel is shown on the lock frame
		ownerFrm = lockFrame;
		unlockWindowListeners = unlockDialog.getWindowListeners();
		ownerFrm.setContentPane(unlockDialog.getUnlockPanel());
		ownerFrm.setTitle(frameTitle);
		ownerFrm.setBounds(unlockDialog.getBounds());	

        changeWindowListeners(ownerFrm, unlockWindowListeners);

		// unlock frame should have the focus
		unlockDialog.getUnlockFocusOwner().requestFocus();
		ownerFrm.validate();
		ownerFrm.pack();
		ownerFrm.repaint();
		
		// When called from an event pumped by the loop in toLocking, this loop runs nested inside
		// it. Both test the same locking field, so one stopDispatchEvent ends both.
		startDispatchEvent();
	}

	/**
     * Unlocks frame.
     */
    void unlock(final JFrame frame) {
        // Turns checking off and deregisters safe windows first; breachDetected keeps its value
        // for the deferred task below.
        setBreachCheck(false);
		// Visible-window mode only hides the unlock dialog and restores the cursor and glass pane.
		if(FrameworkUtilities.getTerminalManager().isMainwindowVisibleOnLock()){
			UnlockDialog unlockDia = FrameworkUtilities.getTerminalManager().theUnlockDialog;
			if(null != unlockDia){
				unlockDia.setVisible(false);
			}
			checkWaitCursorAndSetCompCurBusy(frame);
			checkFullScreenAndActivateGlassPane();
			return;
		}

		// Any nested loop ends after the event that is running returns.
		stopDispatchEvent();
		
		ScreenToolKit
			.setToolBarButtonBorderPainted(
				"mainframe:lockterminal", false);

		if(null == frame)
		{
			LOGGER.debug("frame is null, so unlock return");
			return;
		}

		// Bounds are restored first; checkFrameStateAndSetBounds then either applies them again or
		// maximizes.
		if(null != frameBounds)
		{
			frame.setBounds(frameBounds);
		}

		checkFrameStateAndSetBounds(frame);

		//enable session based help key
		checkAppStyleAndEnableHelpKey();

		// Saved listeners replace the lock-time ones; nulling them keeps a second unlock from
		// applying them again.
		if (null != frameWindowListeners) {
			changeWindowListeners(frame, frameWindowListeners);
			frameWindowListeners = null;
		}

		if (null != titleListener) {
			frame.removePropertyChangeListener(titleListener);
			titleListener = null;
		}	
		
		// Must run before setMainFrame so the title the lock frame kept current is copied back to
		// the frame.
		checkLockFrameAndDispose(frame);
		
		//recover main frame
		FrameworkUtilities.setMainFrame(frame);

		// Shows the frame's peer and every window hidden during lock.
		showFrameAndItsChildren(frame);
		
		// display the separated windows after unlock
		MainDesktopPane mainDesk = FrameworkUtilities.getWindowManager().getDesktopPane();
		showAllInternalFramesAfterUnlock(mainDesk);
	
		// The selected internal frame's separated window is brought to the front over the others.
		JInternalFrame selectedFrame =
			mainDesk.getSelectedFrame();
		if (selectedFrame instanceof InternalFrame
				&& null != ((InternalFrame)selectedFrame).getSeparatedWindow()) {
			((InternalFrame)selectedFrame).getSeparatedWindow().setVisible(true);
			((InternalFrame)selectedFrame).getSeparatedWindow().toFront();
		}

		// Focus goes back to the component that had it before locking, and the reference is then
		// dropped.
		if (this.frameFocusOwner != null) {
			this.frameFocusOwner.requestFocus();
			this.frameFocusOwner = null;
		}

        // Deferred to the event thread; if a hidden window was closed during the lock, its peer is
        // recreated before checking is switched off again.
        SwingUtilities.invokeLater(new Runnable(){
            public void run(){

                if (breachDetected) {
                    LOGGER.error("Security breach detected!");
                    resetFrame(frame);
                    breachDetected = false;
                }
                setBreachCheck(false);
            }
        });

		checkWaitCursorAndSetCompCurBusy(frame);

		// Full screen is restored if the lock happened while in full screen.
		if(ScreenToolKit.isLockedWhenFullScreen()){
			ScreenToolKit.showFullScreen(FrameworkUtilities.getMainFrame(),FrameworkUtilities.getTerminalManager().getFullScreenEnabledInternalFrame());
		}

		// Close listeners are restored only if they were removed at lock and the app style still
		// applies.
		boolean bFlg=this.isFloatingPanelVisible && FrameworkCommandProcessor.getInstance().isAppStyle();
		if(bFlg){
		    LOGGER.trace("Floating panel listeners are added after" + "unlock");
		    FloatingAppPanel.getInstance().addCloseListeners();
		}
		
		frame.validate();
		frame.repaint();
	}

    /**
     * Checks lock frame and dispose.
     */
    private void checkLockFrameAndDispose(final JFrame frame){
		// Casts frame to MDIFrame, so the frame must be an MDIFrame whenever a lock frame exists.
		// The peer is disposed before the frame, and the field is nulled so the next lock builds a
		// new frame.
		if(null !=lockFrame){
			updateTitleOnLock(lockFrame, (MDIFrame)frame);			
			if(FortifyTools.getComponentPeer(lockFrame)!=null){
			    FortifyTools.getComponentPeer(lockFrame).dispose();
			}
			lockFrame.dispose();
			lockFrame=null;
		}
    }

    /**
     * Checks app style and enable the HelpKey, for session based help key.
     */
    private void checkAppStyleAndEnableHelpKey(){
        // The help topic bound on the restored main frame depends on whether app style is active.
        if (FrameworkCommandProcessor.getInstance().isAppStyle()) {
            HelpManager.getInstance().enableHelpKey(FrameworkUtilities.getMainFrame().getRootPane(),
                "topics_welcome_p_portal");
        } else {
            HelpManager.getInstance().enableHelpKey(FrameworkUtilities.getMainFrame().getRootPane(),
                "topics_welcome_p_welcome");
        }
    }

    /**
     * Checks frame state and sets bounds and maximize frame accordingly.
     */
    private void checkFrameStateAndSetBounds(final JFrame frame){
	// Saved bounds win unless the frame was maximized and the platform supports that state. For
	// example, frameState 0 with saved bounds leads to setBounds, while frameState 6 where
	// maximizing is supported leads to maximizing. Null bounds always maximize.
	if (frameBounds != null
				&& (this.frameState != Frame.MAXIMIZED_BOTH
						|| !Toolkit.getDefaultToolkit().isFrameStateSupported(Frame.MAXIMIZED_BOTH))) {
			frame.setBounds(this.frameBounds);
		} else {
			frame.setExtendedState(Frame.MAXIMIZED_BOTH);
		}
    }

    /**
     * Shows all internal frames visible after unlock.
     */
    private void showAllInternalFramesAfterUnlock(MainDesktopPane mainDesk){
	        // Each separated window is shown and maximized, whatever its state was before locking.
	        JInternalFrame[] allFrames = FrameworkUtilities.getWindowManager().getAllSeparatedWindows();
		if(null != allFrames && allFrames.length > 0){
			for(int i=0; i < allFrames.length; i++){
			    if(allFrames[i] instanceof InternalFrame){
                    InternalFrame iFrame = (InternalFrame)allFrames[i];
                    if(iFrame.getSeparatedWindow() != null){
                        showFrameAndItsChildren(iFrame.getSeparatedWindow());
                        iFrame.getSeparatedWindow().setExtendedState(Frame.MAXIMIZED_BOTH);
                    }
                }
            }
        }

    }

    /**
     * Checks wait cursor and set component cursor busy.
     */
    private void checkWaitCursorAndSetCompCurBusy(final JFrame frame){
    	    // The frame must be an MDIFrame; only a cursor state of 3 sets the busy cursor.
    	    int cursorState = ((MDIFrame)frame).getCursorState();
		if (3 == cursorState) {

            setComponentCursorBusy(frame, true);
        }
    }

    /**
     * Checks full screen and activate glass pane accordingly.
     */
    private void checkFullScreenAndActivateGlassPane(){
        // Activates the glass pane only in full screen while it is hidden. When full screen is
        // password protected, it stays inactive while the password dialog is showing.
        if(ScreenToolKit.getGlassPane() != null
				&& !ScreenToolKit.getGlassPane().isVisible()
					&&  ScreenToolKit.getFullScreenFlg() ){
				if(FrameworkUtilities.getWindowManager().isFullScreenPasswordProtected()){
					if(false == FrameworkUtilities.getTerminalManager().isFullScrnPasswdDialogShow()){
						ScreenToolKit.getGlassPane().activate();
					}
				}else{
					ScreenToolKit.getGlassPane().activate();
				}
        }
    }


	 /**
     * Hides frame's owned visible windows.
     */
    public void hideOwnedVisibleWindows(JFrame frame) {
		// Returns at once when the frame owns no windows.
		Window[] windows = frame.getOwnedWindows();
		if (windows == null || windows.length == 0) {
			return;
		}
		
		try {
			// If the frame is blocked by a modal dialog, the blocker is saved and the frame is
			// excluded from modality so it works while its windows are hidden. Reflection failures
			// are logged at trace level and hiding continues.
			Dialog blocker = (Dialog) getModalBlocker(frame);
			if(null != blocker){
				mainFrmBlocker = blocker ;
				changeModalExclusion(frame, Dialog.ModalExclusionType.TOOLKIT_EXCLUDE);
			}
		}catch(SecurityException e){
			LOGGER.trace(e.getMessage(), e);
		}catch(NoSuchMethodException e){
			LOGGER.trace(e.getMessage(), e);
		}catch(IllegalArgumentException e){
			LOGGER.trace(e.getMessage(), e);
		}catch(IllegalAccessException e){
			LOGGER.trace(e.getMessage(), e);
		}catch(InvocationTargetException e){
			LOGGER.trace(e.getMessage(), e);
		}

		// Each visible window not yet recorded is recorded, has its peer hidden, and then has its
		// own owned windows handled the same way; the contains check avoids handling a window
		// twice.
		for (int i = 0; i < windows.length; i++) {
			if (windows[i] != null && this.visibleWindowsList.contains(windows[i]) == false && windows[i].isVisible()) {
				this.visibleWindowsList.add(windows[i]);
				setDisplayable(windows[i], false);
				hideOwnedVisibleWindows(windows[i].getOwnedWindows());
			}
		}

	}

    /**
     * Shows frame and its children.
     */
    private void showFrameAndItsChildren(JFrame frame){
	// Shows the peer directly, without Component.setVisible, which mirrors how the frame was
	// hidden.
	if(FortifyTools.getComponentPeer(frame)!=null){
	    FortifyTools.getComponentPeer(frame).setVisible(true);
	}
	// Windows come back in the order they were hidden. A modal dialog becomes APPLICATION_MODAL
	// again whatever modality type it had before lock.
	Iterator itr = this.hiddenWindowList.iterator();
	while(itr.hasNext()) {
		Window window = (Window)itr.next();
        if ((window instanceof Dialog) && ((Dialog)window).isModal()) {
            ((Dialog)window).setModalityType(Dialog.ModalityType.APPLICATION_MODAL);				
        }       
		if(FortifyTools.getComponentPeer(window)!=null){
		    FortifyTools.getComponentPeer(window).setVisible(true);
		}
 	}
	this.hiddenWindowList.clear();
    }

    /**
     * Hides frame and its children windows.
     */
    private void hideFrameAndItsChildren(JFrame frame){
	// The list is reset so only windows hidden by this lock are shown again at unlock.
	hiddenWindowList.clear();
	Window[] windows = frame.getOwnedWindows();
	// The frame's owned windows and ownerless windows are hidden only when the frame owns windows
	// or has no peer; otherwise just the frame's peer is hidden.
	if (windows != null && (windows.length != 0
	         || FortifyTools.getComponentPeer(frame) == null)) {
		for(int i= 0; i < windows.length; i++) {
	        	Window window = windows[i];	
            if (window != null && window.isVisible() && FortifyTools.getComponentPeer(window) != null) {
                hideWindowAndItsChildren(window);
            }
    	}
    	
        hideOwnerlessWindows();
        
		if(FortifyTools.getComponentPeer(frame)!=null){
 		    FortifyTools.getComponentPeer(frame).setVisible(false);
		}
	}else {
		FortifyTools.getComponentPeer(frame).setVisible(false);
	        return;
	}	    

    }

    /**
     * Hides ownerless windows.
     */
    private void hideOwnerlessWindows(){
    	// A JDialog made without an owner gets Swing's shared hidden owner frame, so that owner's
    	// owned windows are all dialogs created without an owner. The helper dialog is created
    	// once and reused.
    	if(null == this.tempDialog){
        		this.tempDialog = new JDialog();
        	}       
        Window[] ownedWindows =  this.tempDialog.getOwner().getOwnedWindows();
        // The list always holds the helper dialog itself, so one entry means no other ownerless
        // window exists. The helper is never shown, so the visibility test below skips it.
        if (ownedWindows.length <=1) {
        	return;	
        }
      
        for(int i= 0; i < ownedWindows.length; i++) {
	        Window window = ownedWindows[i];	
            if (window != null && window.isVisible() && FortifyTools.getComponentPeer(window) != null) {
                hideWindowAndItsChildren(window);
            }
        }
	    
    }

    /**
     * Hides window and its children, if exist.
     */
    private void hideWindowAndItsChildren(Window window){
	// A window that owns nothing is hidden directly. Modal dialogs are switched to DOCUMENT_MODAL
	// while hidden, and showFrameAndItsChildren changes them back.
	Window[] ownedWindows = window.getOwnedWindows();

	if (ownedWindows == null || ownedWindows.length == 0) {
		if(window instanceof Dialog && ((Dialog)window).isModal()){
			((Dialog)window).setModalityType(Dialog.ModalityType.DOCUMENT_MODAL);
		}
		if(null != FortifyTools.getComponentPeer(window)){
		    FortifyTools.getComponentPeer(window).setVisible(false);
		}
		hiddenWindowList.add(window);
		return;
	}

	// Visible children that have peers are hidden first, so children enter the list before their
	// owner: F owning D owning E gives [E, D].
	Window childWindow = null;
	for(int i= 0; i < ownedWindows.length; i++) {
	        childWindow = ownedWindows[i];
        		if(childWindow != null) {
	        	if(FortifyTools.getComponentPeer(childWindow) == null){
            			continue;
	            	}
		   
            if (childWindow.isVisible()) {
                hideWindowAndItsChildren(childWindow);
            }
        	}

	}
   
	if(window instanceof Dialog && ((Dialog)window).isModal()){
	    ((Dialog)window).setModalityType(Dialog.ModalityType.DOCUMENT_MODAL);
	}
	// The window itself is hidden last and recorded after its children.
	if(null != FortifyTools.getComponentPeer(window)){
		FortifyTools.getComponentPeer(window).setVisible(false);
	}
	hiddenWindowList.add(window);
		
    }

    /**
     * Gets the dialog which should block the given target window.
     */
    private Window getModalBlocker(Window mainWindow) {
    	// Calls Window's non-public getModalBlocker by reflection on the given window; any failure
    	// is logged and yields null, the same as having no blocker.
    	if (mainWindow == null) {
    		return null;
    	}
		
		try {
			try {
				Class[] argus = {};
				Method meth = ReflectionUtilities.getDeclaredMethod(Window.class,"getModalBlocker",argus);
				FortifyTools.setMethodAccessible(meth);
				return (Dialog)ReflectionUtilities.methodInvoke(meth,mainWindow );
			} catch (Exception e){
				throw new ImapClientException(e);
			}
		} catch (ImapClientException e) {
			LOGGER.error(e.getMessage(), e);
			return null;
		}

    }

    /**
     * The array form used for recursion. An exception is logged and ends the loop, so later
     * windows in that array stay visible.
     */
    private void hideOwnedVisibleWindows(Window[] windows) {
		if (windows == null || windows.length == 0) {
			return;
		}

		try {
		 try {
	      	for (int i = 0; i < windows.length; i++) {
	    	 		if (windows[i] != null && this.visibleWindowsList.contains(windows[i]) == false && windows[i].isVisible()) {
					this.visibleWindowsList.add(windows[i]);
					setDisplayable(windows[i], false);
					hideOwnedVisibleWindows(windows[i].getOwnedWindows());
	    	 		}
	       }
		} catch ( Exception e) {
			throw new ImapClientException(e);
		}
		} catch (ImapClientException e) {
			LOGGER.error(e.getMessage(), e);
		}
    }

	/**
     * Shows frame's owned visible windows.
     */
    public void showOwnedVisibleWindows(Frame frame) {
		// Does nothing unless hideOwnedVisibleWindows recorded windows. Peers are shown again,
		// frame modality is restored if a blocker was saved, and the last recorded window is
		// brought to front.
		if (this.visibleWindowsList.size() > 0) {
			Object[] objs = this.visibleWindowsList.toArray();
			if (objs != null && objs.length > 0) {
				for (int i = 0; i < objs.length; i ++) {
					if (objs[i] instanceof Component) {
						setDisplayable((Component)objs[i], true);
					}
				}
			}
			
			try {
				if(null != mainFrmBlocker){
					changeModalExclusion(frame, Dialog.ModalExclusionType.NO_EXCLUDE);
				}
			}catch(SecurityException e){
				LOGGER.trace(e.getMessage(), e);
			}catch(NoSuchMethodException e){
				LOGGER.trace(e.getMessage(), e);
			}catch(IllegalArgumentException e){
				LOGGER.trace(e.getMessage(), e);
			}catch(IllegalAccessException e){
				LOGGER.trace(e.getMessage(), e);
			}catch(InvocationTargetException e){
				LOGGER.trace(e.getMessage(), e);
			}
			
			// The last recorded window is the deepest one in the last branch visited; after it
			// comes to the front, both the list and the saved blocker are cleared.
			Window lastFrame = (Window)visibleWindowsList.get(visibleWindowsList.size()-1);
			lastFrame.toFront();
			this.visibleWindowsList.clear();
			mainFrmBlocker = null;
		}
    }

	/**
	 * Null components and components without a peer are skipped. The peer change runs on the event
	 * thread, directly if already there.
	 */
	private void setDisplayable(final Component component, final boolean isChange) {

        if ((component == null) || (FortifyTools.getComponentPeer(component) == null)) {
            return;
        }

        if (SwingUtilities.isEventDispatchThread()) {
            changeModalBlocker(isChange, component);
        } else {
            SwingUtilities.invokeLater(new Runnable() {

                    @Override
                    public void run() {
                        changeModalBlocker(isChange, component);
                    }
                });
        }
    }

	/**
	 * A null os.name throws IllegalArgumentException. windowsOS stays true for every name except
	 * those containing Solaris or SunOS.
	 */
	private void changeModalBlocker(boolean change,Component comp)
	{
		String osName = CommonUtil.getSystemProperty("os.name");
		boolean windowsOS = true;
		if (osName == null) {
			throw new IllegalArgumentException ("os name is null");
		}
		if(0 <= osName.indexOf("Solaris")
				|| 0 <= osName.indexOf("SunOS")){
			windowsOS = false;
		}
		if(!windowsOS){
			// On those systems, a peer being shown is first marked as blocked by the window's
			// modal blocker, if it has one.
			if (true == change) {
				if (FortifyTools.getComponentPeer(comp) instanceof WindowPeer) {
					Window blocker = this.getModalBlocker((Window)comp);
					if (null != blocker) {
						((WindowPeer)FortifyTools.getComponentPeer(comp)).setModalBlocked((Dialog)blocker, true);
					}
				}
			}
		}
		// Hides or shows only the native peer; isChange true shows it.
		FortifyTools.getComponentPeer(comp).setVisible(change);
	}

    /**
     * Start dispatch event.
     */
    private void startDispatchEvent(){
		// Pumps the system event queue on the calling thread, and getNextEvent blocks when the
		// queue is empty. ActiveEvents, such as tasks posted with invokeLater, run themselves.
		// Component, menu and tray icon events go to their sources, and events from any other
		// source are dropped.
		this.locking = true;
		EventQueue eq = Toolkit.getDefaultToolkit().getSystemEventQueue();
		while(this.locking == true) {
                        try{
			    try {
				AWTEvent event = eq.getNextEvent();
				Object src = event.getSource();
				if (event instanceof ActiveEvent) {
					((ActiveEvent)event).dispatch();
				}
				else if (src instanceof Component) {
					// While the screen state is 1, every event from a Frame first packs that frame
					// and recenters it if it is off screen horizontally.
					if ((this.screenSate == 1)
						&& (src instanceof Frame)) {
						Frame frame = (Frame)src;
						frame.pack();
						centerWhenOutOfScreen(frame);
					}
                    // COMPONENT_RESIZED events are dropped instead of dispatched.
                    if (ComponentEvent.COMPONENT_RESIZED != event.getID()) {
                        ((Component)src).dispatchEvent(event);
                    }
				}
				else if (src instanceof MenuComponent) {
					((MenuComponent)src).dispatchEvent(event);
				}
				else if (src instanceof TrayIcon) {
					// TrayIcon's dispatchEvent is not public, so it is reached by reflection.
					Method meth = ReflectionUtilities.getDeclaredMethod(TrayIcon.class,"dispatchEvent",new Class[]{AWTEvent.class});
					FortifyTools.setMethodAccessible(meth);
					ReflectionUtilities.methodInvoke(meth,src,new  Object[]{event});
				}
			    }catch(InterruptedException e){
			    // An interrupt is logged and the loop continues.
			    LOGGER.trace(e.getMessage(), e);
                        }catch(Exception e){
                            // Any other failure is logged at error level and the loop keeps
                            // running, so one bad event does not end the lock.
                            throw new ImapClientException(e);
                        }
		        }catch(ImapClientException e){
                        LOGGER.error(e.getMessage(), e);
                    }
		}
	}

    /**
     * Stop dispatch event.
     */
    private void stopDispatchEvent(){
		// Only clears the flag; a running loop exits after its current event returns.
		this.locking = false;
	}

    /**
     * Centers when outside of the screen.
     */
    private void centerWhenOutOfScreen(Frame frame){
		// Checks the horizontal axis only. For example, with screen bounds x=0 and width 1920, a
		// frame at x=1950 (1950 >= 1920) or at x=-800 with width 800 (0 <= 0) is centered.
		final Rectangle bounds = frame.getGraphicsConfiguration().getBounds();
		if (frame.getX() + frame.getWidth() <= bounds.x
				|| frame.getX() >= (bounds.width + bounds.x)) {
			ScreenToolKit.centerLocateToScreen(frame);
		}
    }

    /**
     * Replace the original window listeners with new listeners.
     */
    private void changeWindowListeners(JFrame owner, WindowListener[] addedListeners){
		// The current listeners are read before removal, and the given array must not be null; the
		// new listeners are added in array order.
		WindowListener[] removedListeners = owner.getWindowListeners();
		for(int i=0;i<removedListeners.length;i++){
			owner.removeWindowListener(removedListeners[i]);
		}

		for(int i=0;i<addedListeners.length;i++){
		   owner.addWindowListener(addedListeners[i]);
		}
    }

    /**
     * Changes modal exclusion.
     */
    private void changeModalExclusion(Frame frame,Dialog.ModalExclusionType exclusionType) throws SecurityException,IllegalArgumentException,NoSuchMethodException, IllegalAccessException,InvocationTargetException{
		// Returns early when the type is unchanged. Excluding the frame releases it from
		// mainFrmBlocker at once, while a return to NO_EXCLUDE makes AWT recompute blocking for
		// the frame and its children. Reflection exceptions go to the caller.
		if (exclusionType == frame.getModalExclusionType()) {
			return;
		}
		frame.setModalExclusionType(exclusionType);
		if(Dialog.ModalExclusionType.NO_EXCLUDE != exclusionType){
			unblockWindow(frame,mainFrmBlocker);
		}else{
			checkShouldBeBlocked(frame);
			updateChildrenBlocking(frame);
		}
    }

    /**
     * Unblocks window.
     */
    private void unblockWindow(Window window, Dialog blocker) throws SecurityException,NoSuchMethodException,IllegalArgumentException,IllegalAccessException,InvocationTargetException {
		// Invokes Dialog's non-public unblockWindow on the given blocker for this window.
		Class<?> clazz = Dialog.class;
		Method meth = ReflectionUtilities.getDeclaredMethod(clazz,"unblockWindow",Window.class);
		FortifyTools.setMethodAccessible(meth);
		ReflectionUtilities.methodInvoke(meth,blocker, window);
    }

    /**
     * Checks should be blocked.
     */
    private void checkShouldBeBlocked(Window window) throws SecurityException,NoSuchMethodException,IllegalArgumentException,IllegalAccessException,InvocationTargetException {
		// Invokes Dialog's non-public checkShouldBeBlocked for the window, passing the Dialog
		// class as the target.
		Class<?> clazz = Dialog.class;
		Method meth = ReflectionUtilities.getDeclaredMethod(clazz,"checkShouldBeBlocked",Window.class);
		FortifyTools.setMethodAccessible(meth);
		ReflectionUtilities.methodInvoke(meth,clazz, window);
    }

    /**
     * Updates children blocking.
     */
    private void updateChildrenBlocking(Window window) throws SecurityException,NoSuchMethodException,IllegalArgumentException,IllegalAccessException,InvocationTargetException{
		// Invokes Window's non-public updateChildrenBlocking on the window.
		Class<?> clazz = Window.class;
		Method meth = ReflectionUtilities.getDeclaredMethod(clazz,"updateChildrenBlocking");
		FortifyTools.setMethodAccessible(meth);
		ReflectionUtilities.methodInvoke(meth,window);
    }

    /**
     * For changing title on lock, helper method.
     */
    private static void updateTitleOnLock(MDIFrame srcframe, MDIFrame destframe){
		// Used in both directions: from the main frame to the lock frame at lock, and back at
		// unlock. The full title is set last, after its parts.
		destframe.setBaseTitle(srcframe.getBasetitle());
		destframe.setExtendtitle(srcframe.getExtendtitle());
        destframe.setIViewTitle(srcframe.getPrefixTitle(), true);
        destframe.setIViewTitle(srcframe.getSuffixTitle(), false);
		destframe.setMDITitle(srcframe.getMDITitle());
		destframe.setTitle(srcframe.getTitle());
	}	
	
    /**
     * Sets component cursor busy.
     *
     */
    private static void setComponentCursorBusy(
        final RootPaneContainer rootPaneContainer,
        final boolean checkIsBusy) {
        // A null container is logged and ignored; the cursor change always runs on the event
        // thread.
        if (rootPaneContainer == null) {
            LOGGER.warn("The RootPaneContainer is null, the call of setComponentCursorBusy is ignored.");
            return;
        }

        if (SwingUtilities.isEventDispatchThread()) {
            setComponentCursorBusyEx(rootPaneContainer, checkIsBusy);
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    setComponentCursorBusyEx(rootPaneContainer, checkIsBusy);
                }
            });
        }
    }

    /**
     * Only the root pane's cursor changes: true gives the wait cursor, false gives the default
     * cursor.
     */
    private static void setComponentCursorBusyEx(RootPaneContainer rootPaneContainer, boolean checkIsBusy) {
        if (checkIsBusy) {
            rootPaneContainer.getRootPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        } else {
             rootPaneContainer.getRootPane().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }
}
