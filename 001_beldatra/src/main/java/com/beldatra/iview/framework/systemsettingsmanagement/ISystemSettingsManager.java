/*
 * Adds two calls to the inherited settings manager operations: one opens the settings dialog at a
 * tab label, the other sets its title and modality.
 */
package com.beldatra.iview.framework.systemsettingsmanagement;

import com.beldatra.iview.corbahelpers.SystemSettingsManagerInterfaceOperations;

public interface ISystemSettingsManager extends SystemSettingsManagerInterfaceOperations {
    public void launchSystemSettingsDialog(String tabLabel);

    public void customizeSettingsDialog(String dialogTitle, boolean isModal);
}
