/*
 * Provides a toolbar bound to one application ID. updateToolGroupSet passes each tool group
 * through ApplicationUtilities for that application and then revalidates. updateToolbars refreshes
 * only while the framework's current AppMenuManager reports the same application ID. clear runs
 * the Toolbar teardown and then removes listeners.
 */
package com.beldatra.iview.framework.applicationmanagement;

import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.ToolGroup;
import com.beldatra.iview.commstyle.commini.ToolGroupSet;
import com.beldatra.iview.framework.menumanagement.MenuManager;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.templates.toolbar.Toolbar;
import com.beldatra.iview.util.log.IviewLoggerProxy;

/**
 * this class handle the tool bar components for each and every application.
 */
public class AppToolbar extends Toolbar
{
	private static final long        serialVersionUID = 1L;
	private static final IviewLoggerProxy LOGGER           = IviewLoggerProxy.getLogger(AppToolbar.class,"IVIEW");
	private String                   appId            = null;
	/**
	 * This constructor leaves appId null. updateToolbars then returns false until setAppId is
	 * called.
	 */
	public AppToolbar(CommStyleInfo[] styleInfos)
	{
		super(styleInfos);
	}
	
	public AppToolbar(CommStyleInfo[] styleInfos, String appId)
	{
		super(styleInfos);
		this.appId = appId;
	}
	

	/**
	 * Each group is updated in index order, and validateToolbar runs once after all of them.
	 */
	protected void updateToolGroupSet(ToolGroupSet toolGroupSet)
	{
		LOGGER.trace("Begin Updating the Tool Group Set for App: " + appId);
		int toolGroupCount = toolGroupSet.getToolGroupCount();
		ToolGroup toolGroup = null;
		for (int i = 0; i < toolGroupCount; i++)
		{
			toolGroup = toolGroupSet.getToolGroup(i);
			ApplicationUtilities.updateToobarComponent(toolGroup, appId);
		}
		validateToolbar();
		LOGGER.trace("End Updating the Tool Group Set for App: " + appId);
	}
	
	public void updateToolbarSafely()
	{
		LOGGER.trace("updating the toolbar for app: " + appId);
		super.updateToolbarSafely();
	}
	
	public boolean updateToolbars()
	{
		MenuManager mng = FrameworkUtilities.getMenuManager();
		String appID = null;
		// Any other MenuManager type leaves appID null, so the update below is refused.
		if(mng instanceof AppMenuManager)
		{
			appID=((AppMenuManager)mng).getAppId();
		}
		
		LOGGER.trace("Active app id is :"+appID);
		// Comparing against the active application ID keeps a background application's toolbar
		// from being refreshed. A refused update is logged and returns false.
		if(null!=appID && appID.equals(appId))
		{
			LOGGER.trace("updating the toolbar for app : " + appId);
			return super.updateToolbars();
		}
		LOGGER.debug("Can not update the tool bar for non active app: "+appId);
		return false;
	}
	
	public String getAppId()
	{
		return appId;
	}

	public void setAppId(String appId)
	{
		this.appId = appId;
	}
	
	public void clear()
	{
		// The base Toolbar teardown runs before the listeners are uninstalled.
		super.clear();
		uninstallListeners();
	}
}
