package com.beldatra.iview.framework.lookandfeel;

import java.beans.PropertyChangeEvent;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTextPaneUI;

public class BeldatraTextPaneUI extends BasicTextPaneUI {

	/** 
	 * Variable added for showing a grey background color of TextPane component. 
	 */
	private static final String INACTIVE_BACKGROUND = "TextPane.inactiveBackground";
	
	/** 
	 * Variable added for showing the normal background color of TextPane component 
	 */
	private static final String ACTIVE_BACKGROUND = "TextPane.background";

	/**
	 * Returns the BeldatraTextPaneUI instance.
	 * @param c Component
	 * @return this instance.
	 */
	public static ComponentUI createUI(final JComponent c) {
		return new BeldatraTextPaneUI();
	}

	/**
	 *  This method is invoked when there is a change to be made
	 * @param changeEvt a property change event
	 */
	public void propertyChange(final PropertyChangeEvent changeEvt) {
		
		super.propertyChange(changeEvt);
		
		// The background is updated from the TextPane inactive and active colors after the base
		// class has handled the event.
		TextComponentLookandfeelUtil.propertyChange(changeEvt, UIManager.getColor(INACTIVE_BACKGROUND), UIManager.getColor(ACTIVE_BACKGROUND));
	}

	/**
	 * Adds the motor disability listeners to the text pane
	 */
	public void installUI(final JComponent compt) {
		super.installUI(compt);
		
		// The listeners are added after the base install, matching the text area and text field
		// delegates.
		TextComponentLookandfeelUtil.addMotorDisabiltyListeners(compt);
	}

	/**
	 * Removes the motor disability listeners from the text pane 
	 */
	public  void uninstallUI(final JComponent component) {
		
		// Removed before the base uninstall, in reverse order to installUI.
		TextComponentLookandfeelUtil.removeMotorDisabiltyListeners(component);
		
		super.uninstallUI(component);
	}
}
