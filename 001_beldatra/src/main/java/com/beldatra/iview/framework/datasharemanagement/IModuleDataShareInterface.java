package com.beldatra.iview.framework.datasharemanagement;

import com.beldatra.iview.corbahelpers.DataChangeListenerInterface;
import com.beldatra.iview.corbahelpers.DataChangeListenerInterfaceOperations;
import com.beldatra.iview.corbahelpers.DataChangeNotification;
import com.beldatra.iview.corbahelpers.DataShareInterfaceOperations;
import com.beldatra.iview.framework.modulemanagement.ModuleManagementException;

/**
 * Module-level facade that routes listener and data share calls by module name and interface id.
 */
public interface IModuleDataShareInterface
{	
   /**
	* Adds remote data change listener to the data share interface with a given interface Id. 
	* 
	* @param moduleName  The module that has the data share interface with interfaceId
	* @param interfaceId The interface Id
	* @param dataChangeListener The data change listener 
	* @return An int specifying the client listener Id
	* 
	* @throws DataShareManagementException
	*/   
	public int addDataChangeListener(String moduleName,
										  String interfaceId,
										  DataChangeListenerInterface dataChangeListener) 
										 		throws ModuleManagementException, DataShareManagementException;
												
   /**
	* Adds local data change listener to the data share interface with a given interface Id. 
	* 
	* @param moduleName  The module that has the data share interface with interfaceId
	* @param interfaceId The interface Id
	* @param dataChangeListener The data change listener 
	* @return An int specifying the client listener Id
	* 
	* @throws DataShareManagementException
	*/   
	public int addDataChangeListener(String moduleName,
			                          String interfaceId,
			                        DataChangeListenerInterfaceOperations dataChangeListener) 
			                        		throws ModuleManagementException, DataShareManagementException;
													  
	/**
	 * Remove a data listener that was previously added using addDataChangeListener
	 * @param listenerId The listener id that was obtained while adding the listener
	 */
	public boolean removeDataChangeListener(String moduleName, String interfaceId, int listenerId) 
											throws ModuleManagementException, DataShareManagementException;
															   										
	/**
	* Add local data share interface 
	* @param interfaceId The interface Id
	* @param dataShareInterface The instance of the iterface
	* 
	* @throws DataShareManagementException Thrown if an exception occurs which indicates that
	* the interface cannot be added
	*/
	public void addDataShareInterface(String interfaceId,
									  BaseDataShare dataShareInterface) 
										throws DataShareManagementException;

	/**
	 * Get the data share interface 
	 * 
	 * @param moduleName  The module that has the data share interface with interfaceId
	 * @param interfaceId The interface Id
	 * @param dataShareName The common name of the tie class used for the interface
	 * 
	 * @return DataShareInterfaceOperations A reference to the data share interface
	 */										
	public DataShareInterfaceOperations getDataShare(String moduleName, 
			  	   									 String interfaceId, 
			  	   									 String dataShareName) throws ModuleManagementException, DataShareManagementException;


	/**
	 * Exposes the manager that holds this module's local data shares.
	 */
	public DataShareManager getDataShareManager();
	public void setDataShareManager(DataShareManager dataShareManager);

	/**
	 * Remove data share interface
	 * @param interfaceId The interface Id
	 */
	public void removeDataShareInterface(String interfaceId) throws DataShareManagementException;
	
	/**
	 * Notifies the listeners of a local data share and returns how many were called.
	 */
	public int notifyChangeListeners(String interfaceId, DataChangeNotification[] notification) 
										throws DataShareManagementException;
}
