package com.beldatra.iview.framework.modulemanagement;

import com.beldatra.iview.corbahelpers.ModuleInterface;
import com.beldatra.iview.corbahelpers.ModuleInterfaceOperations;

/**
 * Interface to the core of Module Management that will be implemented by all Module Manager implementations.
 * 
 */
public interface IModuleManagerInterface 
{
	/**
	 * Registers a remote module.
	 * 
	 * @param moduleID - cannot be <code>null</code>.
	 * @param moduleInterface - cannot be <code>null</code>.
	 * @throws ModuleManagementException
	 */
	public void register(String moduleID, ModuleInterface moduleInterface) 
		throws ModuleManagementException;
	
	/**
	 * Registers a local module.
	 * 
	 * @param moduleID - cannot be <code>null</code>.
	 * @param baseModule - cannot be <code>null</code>.
	 * @throws ModuleManagementException
	 */
	public void register(String moduleID, BaseModule baseModule) 
		throws ModuleManagementException;
	
	/**
	 * Returns a reference to a module, be it local or Remote; searches for the reference first in the local store
	 * and then in the remote store. 
	 * 
	 * @param moduleID - can be <code>null</code>.
	 * @param className - cannot be <code>null</code>.
	 * @return
	 * @throws ModuleManagementException
	 */
	public ModuleInterfaceOperations getReference(String moduleID, String className) 
		throws ModuleManagementException;
	
	/**
	 * Unregisters an existing reference with this process-key.
	 * 
	 * @param moduleID - cannot be <code>null</code>.
	 * @param processKey
	 */
	public boolean unregister(String moduleID, int processKey);
	
	/**
	 * Returns the reference to the local BaseModule.
	 * 
	 * @param moduleID
	 * @return <code>null</code> if not present.
	 * @throws ModuleManagementException
	 */
	public BaseModule getLocalReference(String moduleID) 
		throws ModuleManagementException;
	
	/**
	 * Returns the reference to the module in the remote store.
	 * 
	 * @param moduleID - can be <code>null</code>.
	 * @param className - cannot be <code>null</code>.
	 * @throws ModuleManagementException
	 */
	public ModuleInterfaceOperations getRemoteReference(String moduleID, String className) 
		throws ModuleManagementException;
		
	/**
	 * Loads the modules.
	 * 
	 * @param modulesList - cannot be <code>null</code>.
	 */
	public void loadModules(IModuleListInterface modulesList, String modulesPath, String libPath);

	/**
	 * Load proxies for remote implementers.
	 * 
	 * @param remoteStoreIOR -- Interoperable object reference for the CORBA service.
	 * @param initLocalFlag -- a flag which indicates whether reset the local reference store.
	 */
	public void loadRemoteStore(String remoteStoreIOR, String initLocalFlag);
	
	/**
	 * Load proxies for remote implementers.
	 * 
	 * @param remoteStoreIP - IP Address of the CORBA service.
	 * @param remoteStorePort - Port of the CORBA service.
	 * @param remoteStoreServiceName - Service name of the CORBA service.
	 */
	public void loadRemoteStore(String remoteStoreIP, String remoteStorePort, String remoteStoreServiceName);
	
	/**
	 * Restarts the Manager; necessary cleanup activities occur.
	 */
	public void restart();
	
	/**
	 * Shuts down all modules.
	 */
	public void shutdownAllModules();
	
	/**
	 * Shuts down local modules.
	 */
	public void shutdownLocalModules();
	
	/**
	 * Returns array of all remote modules registered with the Manager.
	 * 
	 * @return
	 */
	public ModuleInterface[] getAllRemoteModules();
	
	/**
	 * Returns array of all local modules registered with the Manager.
	 * 
	 * @return
	 */
	public BaseModule[] getAllLocalModules();
}
