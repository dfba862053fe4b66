/*
 * Contract deciding which welcome page menu entries are shown or enabled, and performing the
 * download and default menu actions for a button.
 */
package com.beldatra.iview.framework.windowmanagement.welcomepage;

public interface IWBMenu
{
    
    public boolean isCreateMenuVisible();
    
    public boolean isDefaultMenuVisible();
    
    public boolean isDownloadMenuVisible();
    
  
    public boolean isDownloadCAUMenuEnable(WelcomeButtonInfo buttonInfo);
    
    public void executeDownloadCau(WelcomeButtonInfo btn);
    
    public void executeDefaultMenu(WelcomeTextButton btn);
}
