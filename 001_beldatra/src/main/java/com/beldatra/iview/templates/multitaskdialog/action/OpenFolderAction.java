package com.beldatra.iview.templates.multitaskdialog.action;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.templates.print.tools.OpenFileHandler;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

/**
 * Task action that opens the folder with the given path.
 */
public class OpenFolderAction extends TaskAction {

	private static ResourceBundle res;

	static {
		ResourceMng resMng = ResourceMng.getInstance();
		res = resMng.getResourceBundleFromPropertyFile("mainfrm/iview/util/Res");
	}

	
	private static final long serialVersionUID = 1L;

	private String floderpath; 
	
	
	
	/**
	 * Instantiates a new open folder action.
	 * 
	 * @param floderpath
	 *            the folder to open
	 */
	public OpenFolderAction(String floderpath) {
		// The label is read from the bundle loaded in the static block; a missing "OpenFolder" key
		// fails construction.
		super(res.getString("OpenFolder")); 
		this.floderpath = floderpath;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		
		// No parent component is given, unlike OpenFileAction.
		OpenFileHandler.openFolderAfterSave(null,floderpath);
	}

	
	
}
