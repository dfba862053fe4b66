package com.beldatra.iview.util.helpmanagement;

/**
 * Hooks called around launching the Hedex help.
 */
public interface IHedexHelpInterface {
    /**
     * Called before the Hedex help is launched.
     */
    public void hedexHelpWillLaunch();

    /**
     * Called after the Hedex help has been launched.
     */
    public void hedexHelpLaunched();
}
