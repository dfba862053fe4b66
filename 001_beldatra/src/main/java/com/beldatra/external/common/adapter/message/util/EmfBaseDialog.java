package com.beldatra.external.common.adapter.message.util;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.HeadlessException;
import java.awt.KeyEventPostProcessor;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Dialog with a padded content pane and ESC key handling.
 */
public class EmfBaseDialog extends JDialog implements KeyEventPostProcessor {
	private static final long serialVersionUID = 1L;
	/**
	 * escape button. 
	 */
	private JButton escapeButton;
	
	/**
	 * 构造 EmfBaseDialog 对象.
	 */
	public EmfBaseDialog() throws HeadlessException {
		super();
		init();
	}
	
	/**
	 * @param owner
	 * @throws java.awt.HeadlessException
	 */
	public EmfBaseDialog(Dialog owner) throws HeadlessException {
		super(owner);
		init();
	}
	
	/**
	 * @param owner
	 * @throws java.awt.HeadlessException
	 */
	public EmfBaseDialog(Frame owner) throws HeadlessException {
		super(owner);
		init();
	}



	/**
	 * @param owner
	 * @param modal
	 * @throws java.awt.HeadlessException
	 */
	public EmfBaseDialog(Dialog owner, boolean modal) throws HeadlessException {
		super(owner, modal);
		init();
	}
	
	/**
	 * @param owner
	 * @param modal
	 * @throws java.awt.HeadlessException
	 */
	public EmfBaseDialog(Frame owner, boolean modal) throws HeadlessException {
		super(owner, modal);
		init();
	}
	
	/**
	 * @param owner
	 * @param title
	 * @throws java.awt.HeadlessException
	 */
	public EmfBaseDialog(Dialog owner, String title) throws HeadlessException {
		super(owner, title);
		init();
	}
	
	/**
	 * @param owner
	 * @param title
	 * @throws java.awt.HeadlessException
	 */
	public EmfBaseDialog(Frame owner, String title) throws HeadlessException {
		super(owner, title);
		init();
	}
	
	/**
	 * @param owner
	 * @param title
	 * @param modal
	 * @throws java.awt.HeadlessException
	 */
	public EmfBaseDialog(Dialog owner, String title, boolean modal) throws HeadlessException {
		super(owner, title, modal);
		init();
	}	
	
	/**
	 * @param owner
	 * @param title
	 * @param modal
	 * @throws java.awt.HeadlessException
	 */
	public EmfBaseDialog(Frame owner, String title, boolean modal) throws HeadlessException {
		super(owner, title, modal);
		init();
	}

	/**
	 * @param owner
	 * @param title
	 * @param modal
	 * @param gc
	 * @throws java.awt.HeadlessException
	 */
	public EmfBaseDialog(Dialog owner, String title, boolean modal,
			GraphicsConfiguration gc) throws HeadlessException {
		super(owner, title, modal, gc);
		init();
	}
	
	/**
	 * @param owner
	 * @param title
	 * @param modal
	 * @param gc
	 */
	public EmfBaseDialog(Frame owner, String title, boolean modal, GraphicsConfiguration gc) {
		super(owner, title, modal, gc);
		init();
	}
	
	private void init(){
		 final JPanel panel = new JPanel();
		 // The new panel keeps the default content pane's layout so subclasses can lay out as
		 // usual, now with a 12-pixel padding.
		 panel.setLayout(getContentPane().getLayout());
		 panel.setBorder(BorderFactory.createEmptyBorder(12,12,12,12));		    
		 setContentPane(panel);	
	}
    
	@Override
	public void dispose() {
		// Unregistered here as well as on hiding, since a disposed dialog would otherwise stay in
		// the global focus manager.
		KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventPostProcessor(this);
		super.dispose();
	}

	 
	@Override
	public void setVisible(boolean visible) {

		if (visible) {
			// The processor is global, so it is registered only while visible; postProcessKeyEvent
			// also ignores keys when this dialog is not active.
			KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventPostProcessor(this);
		} else {
			KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventPostProcessor(this);
		}
		super.setVisible(visible);
	}
	/**
	 *  Key event handle,only used for ESC key.
	 * 
	 * @param keyEvent Generated key event.
	 * @return Wheter it's the key event that will be handled by after this.
	 */	
	public boolean postProcessKeyEvent(KeyEvent keyEvent) 
		{

        //Only interest in the key press events.    
        if (keyEvent.getID() != KeyEvent.KEY_PRESSED) 
        {
            // Returning true marks the event consumed for later post-processors; only KEY_PRESSED
            // is acted on.
            return true;
        }
        if (!this.isActive()) 
        {           
            // Returns false so other post-processors still see keys meant for another window.
            return false;
        }

        switch(keyEvent.getKeyCode()) 
        {
            case KeyEvent.VK_ESCAPE:
            	if (escapeButton != null) {
                  escapeButton.doClick();
            	}
                break;

        default:
            break;
        }

    return true;
    }
	
	
	/**
	 * to simplize the applying of 'EnterButton',insead by 'set deafult button for RootPane'
	 * @param enterButton
	 */
	public void setEnterButton(JButton enterButton) {
		getRootPane().setDefaultButton(enterButton);
	}	
	
	/**
	 * Set escape buttons
	 * @param escapeButton Escape button value
	 */
	public void setEscapeButton(JButton escapeButton) {
		this.escapeButton = escapeButton;
	}	

}
