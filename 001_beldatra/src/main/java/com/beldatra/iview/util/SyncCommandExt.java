/*
 * Runs a subclass's call() so the caller waits for it while the Swing UI keeps painting and
 * handling events. On the event dispatch thread with an InternalFrame target, call() runs on a
 * worker thread while suspendEvent pumps the system event queue itself. The pump stops when the
 * worker's resumeEvent clears isSuspend and posts a wake-up event. While it waits, the target
 * frame is locked by lockInternalFrame: a transparent glass pane and a key dispatcher take its
 * input, and its icon, focusability and full-screen state are saved for unlockInternalFrame to
 * restore. Other targets are handed to SyncCommand, and calls made off the event thread run call()
 * directly.
 */
package com.beldatra.iview.util;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.lookandfeel.button.BeldatraButtonListener;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.framework.windowmanagement.InternalFrame;
import com.beldatra.iview.framework.windowmanagement.WindowManager;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.AWTEvent;
import java.awt.ActiveEvent;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Image;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.MenuComponent;
import java.awt.TrayIcon;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.lang.reflect.Method;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * Synchronous command that locks an {@link InternalFrame} while running;
 * other lock targets are delegated to {@link SyncCommand}.
 * 
 */
public abstract class SyncCommandExt implements ISyncCommand {

	/**
	 * Counter used to name the worker threads.
	 */
	
	static int callcount = 0;
	
	/**
	 * SysnCommandExt Logging Variable
	 */
	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy
			.getLogger(SyncCommandExt.class,
					"IVIEW");
	
	/**
	 * Supplies the message text that cancel shows once stop() has accepted a cancel request.
	 */
	private static ResourceBundle res = ResourceMng.getInstance().getResourceBundleFromPropertyFile("mainfrm/iview/util/Res");

	

	/**
	 * Mouse listener for intercepting events on the lock glass pane.
	 */
	private static MouseListener glassPaneMouseListener = new MouseAdapter() {

		// Consuming mouse events here keeps them from reaching the components under the glass pane
		// while setInternalFrameBusy(true) has this listener registered.
		public void mouseClicked(MouseEvent e) {

			e.consume();
		}

		public void mousePressed(MouseEvent e) {

			e.consume();
		}

		public void mouseReleased(MouseEvent e) {

			e.consume();
		}
	};

	/**
	 * Key listener for intercepting events on the lock glass pane.
	 */
	private static KeyListener glassPaneKeyListener = new KeyListener() {

		// Consumes every key event on the busy glass pane, like the mouse listener above.
		public void keyPressed(KeyEvent e) {

			e.consume();
		}

		public void keyReleased(KeyEvent e) {

			e.consume();
		}

		public void keyTyped(KeyEvent e) {

			e.consume();
		}
	};

	/**
	 * True while the event pump in suspendEvent must keep running; it is cleared by resumeEvent
	 * from the worker or by an accepted cancel.
	 */
	private boolean isSuspend = false;
	/**
	 * When false, suspendEvent pumps events without locking or unlocking the frame.
	 */
	private boolean syncLockGUI = true;
	private InternalFrame syncLockFrame = null;

	/**
	 * Set only by lockInternalFrame, so a null value tells unlockInternalFrame that nothing was
	 * locked and there is nothing to restore.
	 */
	private java.awt.Component oldGlassPane = null;

	private Component newGlassPane = null;

	// Focusability of the locked frame, restored on unlock
	private boolean lockFrameFocusable = false;

	private Image oldFrameImage = null;

	private boolean fullScreenable = false;

	/**
	 * result and excep are written by whichever thread runs call(), and read by startCall,
	 * getResult and getException.
	 */
	private Object result = null;
	private Exception excep = null;
	/**
	 * Stays non-null after the first call on the event thread, so a second startCall on the same
	 * object there throws IllegalStateException.
	 */
	private Thread thread = null;
	private boolean showOptionDialog = true;

	/**
	 * If the locked frame is activated again, the busy glass pane is re-applied and focus is moved
	 * to the main frame, so the frame cannot take input while locked.
	 */
	private InternalFrameAdapter internalFrameAdapter = new InternalFrameAdapter() {
		public void internalFrameActivated(InternalFrameEvent e) {

			if (syncLockFrame.isLockScreen()) {
				setInternalFrameBusy(true);
				FrameworkUtilities.getMainFrame().requestFocus();
			}
		}
	};

	private boolean frameCloseable = false;

	public Exception getException() {
		return excep;
	}
	
	public boolean startCall() {
		return startCall(null, true);
	}
	
	public boolean startCall(Component lockFrame, boolean lockGUI) {

		// For a null or non-InternalFrame target, the anonymous SyncCommand copies the result and
		// exception into this object and forwards stop(), so getResult, getException and
		// Ctrl+Cancel still work.
		if (lockFrame == null || false == lockFrame instanceof InternalFrame) {
			SyncCommand syncCommand = new SyncCommand() {
				
				public Object call() throws Exception {
					SyncCommandExt.this.excep = null;
					try {
						result = SyncCommandExt.this.call();
					} catch (Exception ex) {
						SyncCommandExt.this.excep = ex;
						throw ex;
					}
					return result;
				}
				
				protected boolean stop() {
					return SyncCommandExt.this.stop();
				}
			};
			return  syncCommand.startCall(lockFrame, lockGUI);
		}
		
		// In full screen nothing runs: call() is skipped and false is returned.
		if (ScreenToolKit.getFullScreenFlg()) {
			LOGGER
					.debug("Client is in Full Screen, cannot start SyncCommandExt");
			return false;
		}

		LOGGER.debug("SyncID:" + hashCode()
				+ "--startCall called....lockGUI is " + lockGUI);
		syncLockFrame = (InternalFrame) lockFrame;
		syncLockGUI = lockGUI;
		// isSuspend is set before the worker starts, so a fast worker's resumeEvent cannot clear
		// the flag first and then have it set again, which would leave the pump waiting.
		isSuspend = true;
		result = null;

		if (SwingUtilities.isEventDispatchThread()) {
			if (null != thread) {
				LOGGER.trace("SyncCommandExt cannot be called twice over the same SyncCommandExt object");
				throw new IllegalStateException(
						"SyncCommandExt cannot be called twice");
			}
			// The counter only makes thread names distinct; for example, the third worker started
			// is named "SysnCommandExt thread 3".
			callcount++;
			thread = new Thread(new ProcessRunable(), "SysnCommandExt thread "
					+ callcount);
			CommonUtil.startThread(thread);

			LOGGER.debug("SyncID:" + hashCode()
					+ "--SyncCommand(ProcessRunnable) thread "
					+ "started....Thread:" + thread.getName());
			// Blocks here, still dispatching events, until the worker finishes or a cancel is
			// accepted.
			suspendEvent();
			invokeMouseMoveEvent();
			// Only the worker's failure sets excep. After an accepted cancel it stays null, so
			// true is returned with the current result.
			if (null != excep) {
				return false;
			}
		}

		else {
			// Off the event thread, call() runs on the current thread. Any exception is wrapped,
			// stored in excep and reported by returning false.
			try {
				try {
					excep = null;
					result = call();
				} catch (Exception ex) {
					throw new ImapClientException(ex);
				}
			} catch (ImapClientException ex) {
				excep = ex;
				return false;
			}
		}
		return true;
	}

	/**
	 * Redispatches the last recorded mouse-move event to its source, but only when a current
	 * button and that event both exist.
	 */
	private void invokeMouseMoveEvent() {
		AbstractButton button = BeldatraButtonListener.getCurrentButton();
		AWTEvent lastMoveEvt = BeldatraButtonListener.getLastMoveEvent();
		if (button != null && lastMoveEvt != null) {
			Object source = lastMoveEvt.getSource();
			if (source != null) {
				dispatchCompEvent(source, lastMoveEvt);
			}
		}

	}

	public Object getResult() {
		return result;
	}

	/**
	 * Runs on the worker thread. getNextEvent blocks until an event arrives, so the posted
	 * MouseEvent with id 0 wakes the pump at once so that it sees isSuspend is false.
	 */
	private void resumeEvent() {
		LOGGER.debug("SyncID:" + hashCode() + "--resumeEvent called.");
		isSuspend = false;

		// Post a dummy event to wake up the suspended event loop
		Frame frame = OptionPane.getRootFrame();
		java.awt.EventQueue theQueue = frame.getToolkit().getSystemEventQueue();
		theQueue.postEvent(new MouseEvent(frame,
				0,
				0,
				0, 0, 0, 1, false,0));

	}

	/**
	 * Acts as a secondary event loop on the event dispatch thread, so startCall does not return
	 * until isSuspend is cleared.
	 */
	private void suspendEvent() {
		LOGGER.debug("SyncID:" + hashCode() + "--suspendEvent called.");
		if (isSuspend && syncLockGUI) {
			lockInternalFrame();
		}

		Frame frame = OptionPane.getRootFrame();

		java.awt.EventQueue theQueue = frame.getToolkit().getSystemEventQueue();
		
		while (isSuspend) {
			try {
				try {
					java.awt.AWTEvent event = theQueue.getNextEvent();
					
					// Ctrl+Cancel asks stop(). With a window manager this happens only while the
					// locked frame is the active window; without one it happens for any window. On
					// success the loop ends at once, and the key event is not dispatched.
					if (event.getID() == KeyEvent.KEY_PRESSED
							&& event instanceof KeyEvent) {
						KeyEvent keyEvent = (KeyEvent) event;
						if (keyEvent.getKeyCode() == KeyEvent.VK_CANCEL 
								&& keyEvent.isControlDown()) {
							WindowManager windowManager = FrameworkUtilities
									.getWindowManager();
							if (windowManager != null) {
								InternalFrame internalFrame = (InternalFrame) windowManager
										.getActiveWindow();
								if (syncLockFrame == internalFrame) {
									if (cancel()) {
										break;
									}
								}
							} else {
								if (cancel()) {
									break;
								}
							}
						}
					}
					// ActiveEvents, such as invokeLater runnables, run directly. Component events
					// are dispatched except those whose source is the locked frame itself. Events
					// from other kinds of sources are dropped.
					if (event instanceof java.awt.ActiveEvent) {
						((java.awt.ActiveEvent) event).dispatch();
					} else {
						if (event.getSource() instanceof java.awt.Component) {
							if ((java.awt.Component) event.getSource() != syncLockFrame) {
								((java.awt.Component) event.getSource())
										.dispatchEvent(event);
							}
						} else {
							if (event.getSource() instanceof java.awt.MenuComponent) {
								((java.awt.MenuComponent) event.getSource())
										.dispatchEvent(event);
							}
						}
					}
				} catch (Throwable te) {
					throw new ImapClientException(te);
				}
			} catch (ImapClientException ex) {
				// The failure is only logged, so one bad event does not end the wait.
				LOGGER.trace("Exception : " + ex.getMessage()
						+ " while suspendEvent SyncID:" + hashCode(), ex);
			}
		}

		// Unlocks only when the wait ended normally or by cancel and the frame was locked.
		if (!isSuspend && syncLockGUI) {
			unlockInternalFrame();
		}

	}

	/**
	 * Returning true tells the focus manager that the key is handled. Ctrl+Shift+Tab selects the
	 * previous tab and Ctrl+Tab the next tab. Any other key whose focus owner is inside the locked
	 * frame is swallowed, and all others pass through.
	 */
	private KeyEventDispatcher keyEventDispatcher = new KeyEventDispatcher() {
		public boolean dispatchKeyEvent(KeyEvent e) {
			
			Component focusOwner = KeyboardFocusManager
					.getCurrentKeyboardFocusManager().getFocusOwner();
			if (e.getKeyCode() == KeyEvent.VK_TAB && e.isControlDown()
					&& e.getID() == KeyEvent.KEY_PRESSED && e.isShiftDown()) {
				FrameworkUtilities.getWindowTabbedManager().getTabbedBar()
						.selectNextTab(false);
				return true;
			}

			else if (e.getKeyCode() == KeyEvent.VK_TAB && e.isControlDown()
					&& e.getID() == KeyEvent.KEY_PRESSED) {
				FrameworkUtilities.getWindowTabbedManager().getTabbedBar()
						.selectNextTab(true);
				return true;
			}

			if (SwingUtilities.isDescendingFrom(focusOwner, syncLockFrame)) {
				return true;
			} else {
				return false;
			}
		}
	};

	/**
	 * Each property is read before it is changed, so unlockInternalFrame can restore it.
	 */
	private void lockInternalFrame() {

		syncLockFrame.setLockScreen(true);

		oldFrameImage = syncLockFrame.getIconImage();
		ImageIcon busyFrameIcon = (ImageIcon) ResourceMng.getInstance().getIcon(
				"BusyFrameIcon");
		if (busyFrameIcon != null) {
			syncLockFrame.setIconImage(busyFrameIcon.getImage());
		}
		// Saving the old glass pane also marks the frame as locked for unlockInternalFrame.
		oldGlassPane = syncLockFrame.getGlassPane();

		JPanel glassPane = new JPanel() {
			private static final long serialVersionUID = 1L;

			public boolean isManagingFocus() {
				return true;
			}
		};

		KeyboardFocusManager.getCurrentKeyboardFocusManager()
				.addKeyEventDispatcher(keyEventDispatcher);

		glassPane.setOpaque(false);

		glassPane.requestFocus();

		newGlassPane = glassPane;
		syncLockFrame.setGlassPane(newGlassPane);

		// Closability is only recorded here; unlock sets it again when it was true.
		lockFrameFocusable = syncLockFrame.isFocusable();
		frameCloseable = syncLockFrame.isClosable();

		syncLockFrame.setFocusable(false);

		syncLockFrame.setBusy(true);

		// Disable the full screen button on the Title bar of this OWN Frame
		fullScreenable = syncLockFrame.isFullScreenable();
		syncLockFrame.setFullScreenable(false);
		FrameworkUtilities.getWindowManager().enableFullScreenToolBarButton(
				false, syncLockFrame);
		FrameworkUtilities.getMainFrame().requestFocus();

		// This must follow setGlassPane so the listeners and the wait cursor go onto the new pane.
		setInternalFrameBusy(true);
		syncLockFrame.addInternalFrameListener(internalFrameAdapter);
	}

	private void unlockInternalFrame() {

		// This runs only after lockInternalFrame; otherwise the method returns at once.
		if (null == oldGlassPane)
			return;

		KeyboardFocusManager.getCurrentKeyboardFocusManager()
				.removeKeyEventDispatcher(keyEventDispatcher);

		if (syncLockFrame.isLockScreen()) {
			syncLockFrame.setLockScreen(false);
		}

		// Set focus
		if (lockFrameFocusable) {
			syncLockFrame.setFocusable(lockFrameFocusable);
			ReflectionUtilities.setFieldByObject(syncLockFrame,
					"isFocusTraversableOverridden", 1);
		}

		if (syncLockFrame.getFrameIcon() != oldFrameImage) {
			syncLockFrame.setIconImage(oldFrameImage);
		}

		// Restore the full screen button
		if (fullScreenable) {
			syncLockFrame.setFullScreenable(fullScreenable);
			FrameworkUtilities.getWindowManager()
					.enableFullScreenToolBarButton(fullScreenable, syncLockFrame);
		}

		if (syncLockFrame.isBusy()) {
			syncLockFrame.setBusy(false);
		}
		// This runs while the lock pane is still installed, so its listeners and cursor are
		// removed before the old glass pane is put back.
		setInternalFrameBusy(false);

		if (frameCloseable) {
			syncLockFrame.setClosable(frameCloseable);
		}

		syncLockFrame.removeInternalFrameListener(internalFrameAdapter);
		syncLockFrame.setGlassPane(oldGlassPane);

	}

	/**
	 * Sets whether the InternalFrame is busy. If busy, a busy cursor is applied
	 * when the window is active, otherwise the normal cursor is applied. The
	 * window is also locked to prevent events from reaching any components on
	 * its window. The normal cursor is restored and the window unlocked, when
	 * busy is set to <code>false</code>.
	 * 
	 * @param isBusy
	 *            the new busy status.
	 */
	public void setInternalFrameBusy(boolean isBusy) {

		LOGGER.debug("SyncID:" + hashCode()
				+ "--setBusy called with busy=" + isBusy);

		// Acts on whatever glass pane the frame holds at the time of the call; during a lock that
		// is the pane from lockInternalFrame.
		RootPaneContainer rootPaneContainer = syncLockFrame;

		if (isBusy) {
			rootPaneContainer.getGlassPane().setVisible(true);
			rootPaneContainer.getGlassPane().addMouseListener(
					glassPaneMouseListener);
			rootPaneContainer.getGlassPane().addKeyListener(
					glassPaneKeyListener);
			rootPaneContainer.getGlassPane().setCursor(
					Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		} else {
			rootPaneContainer.getGlassPane().setVisible(false);
			rootPaneContainer.getGlassPane().removeMouseListener(
					glassPaneMouseListener);
			rootPaneContainer.getGlassPane().removeKeyListener(
					glassPaneKeyListener);
			rootPaneContainer.getGlassPane().setCursor(
					Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	/**
	 * Every exception from call() is caught, so resumeEvent always runs and the pump on the event
	 * thread is released.
	 */
	private class ProcessRunable implements Runnable {
		public void run() {

			excep = null;

			try {

				try {
					result = call();
				} catch (Exception ex) {
					throw new ImapClientException(ex);
				}
			} catch (ImapClientException ex) {
				LOGGER.error(ex.getMessage(), ex);
				excep = ex;
			}
			resumeEvent();
		}
	}

	/**
	 * Only a true result from stop() ends the pump. The message dialog is queued with invokeLater,
	 * so it appears after the current event.
	 */
	private boolean cancel() {
		boolean value = stop();

		if (value)
			isSuspend = false;
		if (value && showOptionDialog) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					Frame frame = OptionPane.getRootFrame();

					OptionPane.showMessageDialog(frame,
							res.getString("Synccommand.break"));
				}
			});
		}

		return value;

	}

	/**
	 * This method is called when a request is made to stop the synch command
	 * execution.<br>
	 * User needs to override this method, if he needs a callback notification
	 * when user wants to stop command execution.
	 * 
	 * @return <code>true</code> if command should be stopped, <code>false</code>
	 *         otherwise.
	 */
	protected boolean stop() {
		return false;
	}

	/**
	 * This method is used to enable stop dialog display,the default value is
	 * true.if the value is false.then the stop dialog will not popup while
	 * press Ctrl + Cancel
	 * 
	 * @param isShow
	 */
	public void enableStopDialog(boolean isShow) {
		showOptionDialog = isShow;
	}

	/**
	 * TrayIcon's dispatchEvent is reached by reflection through its declared method, which is made
	 * accessible first. Failures there are logged and not thrown.
	 */
	private void dispatchCompEvent(final Object srcObj, final AWTEvent event) {
		if (srcObj instanceof Component) {
			((Component) srcObj).dispatchEvent(event);
		} else if (srcObj instanceof MenuComponent) {
			((MenuComponent) srcObj).dispatchEvent(event);
		} else if (srcObj instanceof TrayIcon) {
			try {
				try {
					Method removeMethod = ReflectionUtilities
							.getDeclaredMethod(TrayIcon.class, "dispatchEvent",
									new Class[] { AWTEvent.class });
					FortifyTools.setMethodAccessible(removeMethod);
					ReflectionUtilities.methodInvoke(removeMethod, srcObj,
							new Object[] { event });
				} catch (Exception e) {
					throw new ImapClientException(e);
				}
			} catch (ImapClientException e) {
				LOGGER.error(e.getMessage(), e);
			}
		} else {
			LOGGER.error("SyncID:" + hashCode()
					+ "--unable to dispatch event: " + event);
		}
	}

}
