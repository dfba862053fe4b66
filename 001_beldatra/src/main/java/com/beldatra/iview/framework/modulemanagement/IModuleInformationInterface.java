/*
 * Serializable, read-only view of one module's configuration: its class, in-process placement,
 * process key, load and Java flags, and name.
 */
package com.beldatra.iview.framework.modulemanagement;

import java.io.Serializable;

/**
 * Interface to Module Information.
 * 
 */
public interface IModuleInformationInterface extends Serializable 
{
	public String getClassName();
	
	public boolean startModuleInProcess();
	
	public int getProcessKey();
	
	public boolean loadModule();
	
	public boolean isJavaModule();
	
	public String getModuleName();
}
