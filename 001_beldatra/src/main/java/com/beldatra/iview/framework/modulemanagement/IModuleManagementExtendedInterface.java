package com.beldatra.iview.framework.modulemanagement;

import com.beldatra.iview.corbahelpers.ModuleInterface;
import com.beldatra.iview.corbahelpers.ModuleInterfaceOperations;

/**
 * Extends basic Module Management service with heart-beat, licensing, SWIM-specific extensions etc. <br>
 * SWIM-specific developers can extend this interface.
 * 
 */
public interface IModuleManagementExtendedInterface 
{
	/**
	 * Registers a module reached through the CORBA interface.
	 */
	public void register(ModuleInterface module) throws ModuleManagementException;
	
	/**
	 * Registers a module living in this virtual machine.
	 */
	public void register(BaseModule module) throws ModuleManagementException;

	/**
	 * Removes a module only when both the ID and the process key match.
	 */
	public boolean unregister(String moduleID, int processKey);
	
	/**
	 * Removes every module registered under this process key.
	 */
	public boolean unregister(int processKey);
	
	/**
	 * A null moduleID may be passed; the class name is then used for the lookup.
	 */
	public ModuleInterfaceOperations getReference(String moduleID, String className) 
		throws ModuleManagementException;
	
	/**
	 * Returns the Module Manager implementation that is currently used.
	 * 
	 * @return
	 */
	public ModuleManager getModuleManager();

	/**
	 * Initializes a local or remote module.
	 * 
	 * @param moduleID
	 * @throws ModuleManagementException
	 */
	public void initializeModule(String moduleID) throws ModuleManagementException;
	
	/**
	 * Reinitializes a local or remote module.
	 * 
	 * @param moduleID
	 * @throws ModuleManagementException
	 */
	public void reinitializeModule(String moduleID) throws ModuleManagementException;
	
	/**
	 * Shuts down the module. 
	 * 
	 * @param moduleID
	 * @throws ModuleManagementException
	 */
	public void stopModule(String moduleID) throws ModuleManagementException;
	
	/**
	 * Find if the module is alive.
	 * 
	 * @param moduleID
	 * @return
	 */
	public boolean isModuleAlive(String moduleID) 
		throws ModuleManagementException;
	
	/**
	 * Lock a module. 
	 * 
	 * @param moduleID
	 * @throws ModuleManagementException
	 */
	public void lockModule(String moduleID)
		throws ModuleManagementException;
	
	/**
	 * UnLock a module. 
	 * 
	 * @param moduleID
	 * @throws ModuleManagementException
	 */
	public void unlockModule(String moduleID)
		throws ModuleManagementException;
	
	/**
	 * Restarts the idle timer of a module. 
	 * 
	 * @param moduleID
	 * @throws ModuleManagementException
	 */
	public void restartModuleIdleTimer(String moduleID) 
		throws ModuleManagementException;
	
	/**
	 * Get the idle time left for the module. 
	 * 
	 * @param moduleID
	 * @throws ModuleManagementException
	 */
	public int getModuleIdleTimeLeft(String moduleID) 
		throws ModuleManagementException;
}
