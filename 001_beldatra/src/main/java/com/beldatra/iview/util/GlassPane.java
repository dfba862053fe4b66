package com.beldatra.iview.util;

import java.awt.Component;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;

import javax.swing.JComponent;
import javax.swing.JFrame;

/**
 * This class creates a instance of GlassPane.
 */
public class GlassPane extends JComponent {
	
	private static final long serialVersionUID = 1L;
	
	private JFrame mainFrm = null;
	
	private Component originalGlassPane = null;
	
	private transient LockMouseListener lockMouseListener = new LockMouseListener(); 

	/**
	 * Composite constructor
	 * 
	 * Put a GlassPane on the srcFrame
	 * 
	 * @param srcFrame srcFrame
	 */
	public GlassPane(JFrame srcFrame) {
		mainFrm = srcFrame;
		setOpaque(false);
	}
	
	private class LockMouseListener extends MouseAdapter {		
	}
	
	/**
	 * This method to set the visibility and to add the keyboard and mouse
	 * listeners to the current component.
	 */
	public void activate() {
		if (null != mainFrm) {
			// The frame's current glass pane is saved so that deactivate can put it back.
			originalGlassPane = mainFrm.getRootPane().getGlassPane();
			mainFrm.getRootPane().setGlassPane(this);
		}
		setVisible(true);
		requestFocusInWindow();
		// A KeyEventDispatcher sees key events before the focused component does, so while it is
		// registered it decides which keys reach the application.
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(keyEventDispatcher);
		addMouseListener(lockMouseListener);
	}

	/**
	 * Remove the keyborad and mouse listers as the GlassPane is cleared
	 */
	public void deactivate() {
		setVisible(false);
		KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(keyEventDispatcher);
		removeMouseListener(lockMouseListener);
		// The saved pane is restored only if one was recorded, which means activate was called
		// with a non-null frame.
		if (null != mainFrm && null != originalGlassPane) {
			mainFrm.getRootPane().setGlassPane(originalGlassPane);
		}
	}
	
	/**
	 * Returning true consumes the event for every component, and returning false lets normal
	 * dispatch go on. Only Escape presses and Alt+C pass, and only while the main frame is the
	 * active window.
	 */
	private transient KeyEventDispatcher keyEventDispatcher = new KeyEventDispatcher() {
		@Override
		public boolean dispatchKeyEvent(KeyEvent keyEvent) {

			// Escape key presses.
			if (keyEvent.getID() == KeyEvent.KEY_PRESSED && keyEvent.getKeyCode() == KeyEvent.VK_ESCAPE) {

				// Lets this event through only if the main frame is active.
				if (mainFrm != null && mainFrm.isActive()) {
					return false;
				}
			}
			// Any event id passes this check, not just KEY_PRESSED. The modifiers must be exactly
			// Alt, so Alt+Shift+C is still blocked.
			if (keyEvent.getKeyCode() == KeyEvent.VK_C && keyEvent.getModifiers() == KeyEvent.ALT_MASK) {

				// Lets this event through only if the main frame is active.
				if (mainFrm != null && mainFrm.isActive()) {
					return false;
				}
			}
			// All other key events are blocked.
			return true;
		}
	};
	
	/**
	 * Get key event dispatcher.
	 * 
	 * @return the keyEventDispatcher
	 */
	public KeyEventDispatcher getKeyEventDispatcher() {
		return keyEventDispatcher;
	}
	
}
