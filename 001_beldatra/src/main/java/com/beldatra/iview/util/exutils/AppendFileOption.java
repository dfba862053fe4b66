/*
 * Asks the user, in a localized yes/no confirm dialog, whether to append to a file and turns the
 * answer into a state code. A single shared instance is created lazily by getInstance.
 */
package com.beldatra.iview.util.exutils;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.util.AbstractFileStateChecker;
import com.beldatra.iview.util.OptionPane;

import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

public class AppendFileOption extends AbstractFileStateChecker {
	
	/**
	 * Volatile so that a thread reading this field without the lock in getInstance sees a fully
	 * built instance.
	 */
	private static volatile AppendFileOption instance = null;
	private ResourceBundle res = ResourceMng.getInstance()
        .getResourceBundleFromPropertyFile(
                "mainfrm/iview/util/Res");

	/**
	 * Asks the user whether to append to the file: 2 for yes, 1 otherwise.
	 */
	@Override
	public int checkFileState(String fileName) {
		Component component = getParentComponent();
		if(component == null) {
			// With no parent component set, the dialog is centred on whatever window is active.
			component =FrameworkUtilities.getCurrentActiveWindow();
		}
		int option = OptionPane.showExtConfirmDialog(component,
				res.getString("appendFile"),
				res.getString("confirmTitle"),
				JOptionPane.YES_NO_OPTION);
		// Only an explicit yes maps to 2; both no and closing the dialog map to 1.
		if(option == JOptionPane.YES_OPTION){
			return 2;
		} else {
			return 1;
		}
	}

	public static AppendFileOption getInstance(){
		if(null == instance){
			synchronized(AppendFileOption.class){
				// The second check under the lock stops two racing threads from each creating an
				// instance.
				if(null == instance) {
					instance = new AppendFileOption();
				}
			}
		}
		return instance;
	}
}
