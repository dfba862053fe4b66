/*
 * Extends JPopupMenu for one application, installing the application popup UI from AppMenuItemUI
 * and logging the application ID and position each time the popup is shown.
 */
package com.beldatra.iview.framework.applicationmanagement;

import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Component;

import javax.swing.JPopupMenu;

public class AppPopupMenu extends JPopupMenu
{

	public AppPopupMenu(String appID)
	{
		super();
		this.appID = appID;
		// The UI is set in the constructor, so every instance uses the application popup UI.
		setUI(AppMenuItemUI.getPopupMenuUI());
	}

	private static final long                      serialVersionUID = 1L;
	private String                                 appID            = null;
	private static final IviewLoggerProxy logger           = IviewLoggerProxy.getLogger(AppPopupMenu.class);

	public String getAppID()
	{
		return appID;
	}

	@Override
	public void show(Component invoker, int posX, int posY)
	{

		logger.debug("showing the popup menu for App: " + appID + "point is:(" + posX + "," + posY + ")");
		// After the debug log, showing is left entirely to JPopupMenu.
		super.show(invoker, posX, posY);

	}

}
