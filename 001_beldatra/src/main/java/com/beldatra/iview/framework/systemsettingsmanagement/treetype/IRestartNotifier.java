/*
 * Single-method callback that PreferenceManager passes to its setting handler through
 * setRestartNotifier.
 */
package com.beldatra.iview.framework.systemsettingsmanagement.treetype;

public interface IRestartNotifier
{
    public void notifyRestartSystem();
}
