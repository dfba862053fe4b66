package com.beldatra.iview.framework.lookandfeel;

import java.beans.PropertyChangeEvent;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTextAreaUI;

public class BeldatraTextAreaUI extends BasicTextAreaUI {

	/** 
	 * Variable added for showing a grey background color of TextArea component.
	 */
	private static final String INACTIVE_BACKGROUND = "TextArea.inactiveBackground";
	
	/** 
	 * Variable added for showing the normal background color of TextArea component 
	 */
	private static final String ACTIVE_BACKGROUND = "TextArea.background";
	  
	/**
	 * Returns the BeldatraTextAreaUI instance.
	 */
	public static ComponentUI createUI(final JComponent c) {
		return new BeldatraTextAreaUI();
	}

	/**
	 * This method is invoked when there is a change to be made
	 * @param changeEvnt a property change event
	 */
	public void propertyChange(final PropertyChangeEvent changeEvnt) {
		super.propertyChange(changeEvnt);
		
		// After the base handling, the background is updated from the inactive and active TextArea
		// colors taken from the UIManager.
		TextComponentLookandfeelUtil.propertyChange(changeEvnt, UIManager.getColor(INACTIVE_BACKGROUND), UIManager.getColor(ACTIVE_BACKGROUND));
	}
	
	/**
	 * Adds the motor disability listeners to the text area
	 */
	public void installUI(final JComponent cmpt) {
		super.installUI(cmpt);
		
		// The listeners are added once the base install has finished, so they attach to a fully
		// set-up component.
		TextComponentLookandfeelUtil.addMotorDisabiltyListeners(cmpt);
	}

	/**
	 * Removes the motor disability listeners from the text area when UI is uninstalled
	 */
	public  void uninstallUI(final JComponent component) {
		
		// Listeners are removed before the base uninstall, so they are gone while the component is
		// still in its installed state.
		TextComponentLookandfeelUtil.removeMotorDisabiltyListeners(component);
		
		super.uninstallUI(component);
	}
}
