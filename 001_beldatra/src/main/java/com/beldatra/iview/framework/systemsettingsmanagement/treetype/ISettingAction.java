/*
 * Three boolean-returning setting callbacks, which IClientSettings extends and declares again with
 * the same signatures.
 */
package com.beldatra.iview.framework.systemsettingsmanagement.treetype;

public interface ISettingAction
{
    public boolean apply();

    public boolean exit();

    public boolean actived();
}
