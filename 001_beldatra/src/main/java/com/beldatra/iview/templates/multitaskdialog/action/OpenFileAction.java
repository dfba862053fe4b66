/*
 * Task action labelled with the localized "OpenFile" text. When fired, it opens the single path
 * given at construction, with the shared multi-task progress dialog as parent.
 */
package com.beldatra.iview.templates.multitaskdialog.action;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.templates.multitaskdialog.MultiTaskProgressDialog;
import com.beldatra.iview.templates.multitaskdialog.ProgressTaskMgr;
import com.beldatra.iview.templates.print.tools.OpenFileHandler;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

public class OpenFileAction extends TaskAction {

	private static final long serialVersionUID = 1L;
	private static ResourceBundle res;

	static {
		ResourceMng resMng = ResourceMng.getInstance();
		res = resMng.getResourceBundleFromPropertyFile("mainfrm/iview/util/Res");
	}

	private String filepath;
	
	public OpenFileAction(String filepath) {
		super(res.getString("OpenFile"));
		this.filepath = filepath;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		MultiTaskProgressDialog multitaskDialog  = ProgressTaskMgr.getInstance().getMultitaskDialog();
		// The path is wrapped in a one-element array because the handler accepts several files at
		// once.
		OpenFileHandler.openFilesAfterSave(multitaskDialog	, new String[] { filepath});
	}
	
	
}
