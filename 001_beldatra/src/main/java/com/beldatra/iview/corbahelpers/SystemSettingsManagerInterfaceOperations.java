package com.beldatra.iview.corbahelpers;

/**
 * Operations of the IDL interface SystemSettingsManagerInterface. The system settings manager
 * offers no operation through CORBA; its calls are local (see ISystemSettingsManager).
 */
public interface SystemSettingsManagerInterfaceOperations
{
}
