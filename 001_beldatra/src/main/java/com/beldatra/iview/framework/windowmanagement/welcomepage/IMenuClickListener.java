package com.beldatra.iview.framework.windowmanagement.welcomepage;

/**
 * Workbench related Menu Click Listener.
 *
 */
public interface IMenuClickListener
{

    /**
     * Check if the menu is supported or not
     * 
     * @param menu 
     * @return true if menu supported.
     */
    public boolean isSupportClick (Object menu);

    /**
     * Click listener
     * 
     * @param menu 
     */
    public void click (Object menu);

    /**
     * Before click operation of Main Menu event.
     */
    public void preClick ();

    /**
     * After click operation of Main Menu event.
     */
    public void postClick ();
}
