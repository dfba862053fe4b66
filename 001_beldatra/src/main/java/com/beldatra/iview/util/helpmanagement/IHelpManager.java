package com.beldatra.iview.util.helpmanagement;

/**
 * Minimal help operation: open help without a topic.
 */
public interface IHelpManager {
    /**
     * Launches the help.
     */
    public void launchHelper();

}
