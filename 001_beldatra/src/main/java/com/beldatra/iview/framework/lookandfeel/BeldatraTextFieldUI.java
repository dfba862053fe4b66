package com.beldatra.iview.framework.lookandfeel;

import java.beans.PropertyChangeEvent;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalTextFieldUI;

public class BeldatraTextFieldUI extends MetalTextFieldUI {

	/** 
	 * Variable added for showing a grey background color of TextField component. 
	 */
	private static final String INACTIVE_BACKGROUND = "TextField.inactiveBackground";

	/** 
	 * Variable added for showing the normal background color of TextField component 
	 */
	private static final String ACTIVE_BACKGROUND = "TextArea.background";
	
	/**
	 * Returns the instance of BeldatraTextFieldUI
	 * @param c Component.
	 * @return this instance
	 */	
	public static ComponentUI createUI(final JComponent c) {
		return new BeldatraTextFieldUI();
	}

	/**
	 *  This method is invoked when there is a change to be made
	 * @param event Property change.
	 */
	public void propertyChange(final PropertyChangeEvent event) {
		
		super.propertyChange(event);
		
		// The colors are read from the UIManager on every property change, so a change to the
		// defaults takes effect at the next event.
		TextComponentLookandfeelUtil.propertyChange(event, UIManager.getColor(INACTIVE_BACKGROUND), UIManager.getColor(ACTIVE_BACKGROUND));
	}
	
	/**
	 * Adds the motor disability listeners to the textfield
	 */
	public void installUI(final JComponent compnt) {
		super.installUI(compnt);
		
		// The listeners are added after the Metal install, so the base setup is already complete
		// when they attach.
		TextComponentLookandfeelUtil.addMotorDisabiltyListeners(compnt);
	}
	
	/**
	 * Removes the motor disability listeners from the textfield 
	 */
	public  void uninstallUI(final JComponent component) {
		
		// Listeners are removed before the base uninstall, in reverse order to installUI.
		TextComponentLookandfeelUtil.removeMotorDisabiltyListeners(component);
		
		super.uninstallUI(component);
	}
}
