/*
 * Fallback menu behaviour: the create entry is visible and download CAU is enabled. The default
 * and download entries are hidden, and both action methods do nothing.
 */
package com.beldatra.iview.framework.windowmanagement.welcomepage;

public class IWBMenuImpl implements IWBMenu
{
    
    public boolean isCreateMenuVisible()
    {
        return true;
    }
    
    public boolean isDownloadCAUMenuEnable(WelcomeButtonInfo buttonInfo)
    {
        return true;
    }

    public void executeDownloadCau(WelcomeButtonInfo buttonInfo)
    {
       
    }

	public boolean isDefaultMenuVisible() {
		return false;
	}

	public boolean isDownloadMenuVisible() {
		return false;
	}

	public void executeDefaultMenu(WelcomeTextButton btn) {
		
	}
}
