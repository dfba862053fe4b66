package com.beldatra.iview.framework.lookandfeel;

import java.beans.PropertyChangeEvent;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicPasswordFieldUI;

/**
 * <code>BeldatraPasswordFieldUI</code> increase func method,
 * the func is forbidden to display text field color when the text
 * field is disable and dislay color.
 *
 * @see BasicPasswordFieldUI
 */
public class BeldatraPasswordFieldUI extends BasicPasswordFieldUI {
    
    /** The Constant INACTIVE_BACKGROUND. */
    private static final String INACTIVE_BACKGROUND = "PasswordField.inactiveBackground";
    
    /** The Constant ACTIVE_BACKGROUND. */
    private static final String ACTIVE_BACKGROUND = "PasswordField.background";
	
	/**
	 * Instantiates a new beldatra password field ui.
	 *
	 * @param c the c
	 * @return the component ui
	 */
	public static ComponentUI createUI(final JComponent c) {
		return new BeldatraPasswordFieldUI();
	}
	
	/**
	 * this method overrides <code>BasicTextFieldUI</code>,
	 * input disable, backGround will be set as inactiveBackground.
	 * 
	 * {@inheritDoc}
	 * 
	 * @see javax.swing.plaf.basic.BasicTextUI#propertyChange(java.beans.PropertyChangeEvent)
	 */
	@Override
	public void propertyChange(final PropertyChangeEvent evt) {
		super.propertyChange(evt);
		// Runs after super so the enabled or disabled background set by the utility is applied
		// last.
		TextComponentLookandfeelUtil.propertyChange(evt,
				UIManager.getColor(INACTIVE_BACKGROUND),
				UIManager.getColor(ACTIVE_BACKGROUND));
	}
	
	/**
	 * {@inheritDoc}
	 * @see javax.swing.plaf.basic.BasicTextUI#installUI(javax.swing.JComponent)
	 */
	public void installUI(JComponent component){
		super.installUI(component);
	    // Listeners are added after the superclass install and removed before uninstall, so they
	    // are attached only while the UI is installed.
	    TextComponentLookandfeelUtil.addMotorDisabiltyListeners(component);
	  
	}
	/**
	 * {@inheritDoc}
	 * @see javax.swing.plaf.basic.BasicTextUI#uninstallUI(javax.swing.JComponent)
	 */
	public void uninstallUI(JComponent component){
	    TextComponentLookandfeelUtil.removeMotorDisabiltyListeners(component);
	    super.uninstallUI(component);
	}
}
