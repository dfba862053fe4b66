package com.beldatra.iview.framework.datasharemanagement;

import com.beldatra.iview.corbahelpers.DataChangeNotification;
import com.beldatra.iview.corbahelpers.DataShareInterface;

/**
 * Storage for data shares keyed by interface id. An id may be present only once.
 */
public interface IUniversalDataShareStoreInterface { 
	/**
	 * Adds a data share interface that is local to the current module
	 * 
	 * @param interfaceId the unique interface id associated with the data share interface
	 * @param dataShareInterface The DataShareInterface instance
	 */
	public void addDataShare(String interfaceId, BaseDataShare dataShareInterface)
		throws DataShareManagementException;
	
	/**
	 * Returns a reference to the data share with the given ID
	 * 
	 * @param interfaceId The unique interface id that is associated with the data share contract
	 * that we are looking for
	 * 
	 * @return BaseDataShare The local data share contract associated with the interfaceId
	 */
	public BaseDataShare getLocalDataShare(String interfaceId) throws DataShareManagementException;

	/**
	 * Returns a reference to the data share with the given ID
	 * 
	 * @param interfaceId The unique interface id that is associated with the data share contract
	 * that we are looking for
	 * 
	 * @return DataShareInterface The data share contract associated with the interfaceId
	 */
	public DataShareInterface getRemoteDataShare(String interfaceId) throws DataShareManagementException;
		
	/**
	 * Removes the data share specified by interfaceId
	 * 
	 * @param interfaceId The unique interface id that is associated with the data share contract
	 */
	public void removeDataShare(String interfaceId) throws DataShareManagementException;

	/**
	 * Fire the DataNotification to listeners
	 * 
	 * @param interfaceId The interfaceId who owns the event object
	 * @param notification The DataChangeNotification array that will be send to the listener
	 * @return The number of listeners that were notified
	 * 
	 * @throws DataShareManagementException
	 */
	public int notifyChangeListeners(String interfaceId, DataChangeNotification[] notification)
		throws DataShareManagementException;
}
