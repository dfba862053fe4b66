package com.beldatra.iview.framework.datasharemanagement;

import com.beldatra.iview.corbahelpers.DataChangeNotification;
import com.beldatra.iview.corbahelpers.DataShareInterface;

/**
 * Registry of data shares keyed by interface id within a module.
 */
public interface IDataShareManagerInterface {
	/**
	 * Add data share interface
	 * @param interfaceId The interface Id
	 * @param dataShareInterface The instance of the iterface
	 * 
	 * @throws DataShareManagementException Thrown if an exception occurs which indicates that
	 * the interface cannot be added
	 */
	public void addDataShareInterface(String interfaceId, BaseDataShare dataShareInterface)
			throws DataShareManagementException;

	/**
	 * Get the local data share interface that corresponds to interfaceId 
	 * 
	 * @param interfaceId The interface Id
	 * @return BaseDataShare A reference to the local data share interface
	 * 
	 * @throws DataShareManagementException Thrown if an exception occurs which indicates that
	 * the interface cannot be found
	 */
	public BaseDataShare getLocalDataShareInterface(String interfaceId)
		throws DataShareManagementException;

	/**
	 * Get the remote data share interface that corresponds to interfaceId 
	 * @param interfaceId The interface Id
	 * @return DataShareInterface A reference to the remote data share interface
	 */
	public DataShareInterface getRemoteDataShareInterface(String interfaceId);

	/**
	 * Remove data share interface
	 * @param interfaceId The interface Id
	 * 
	 * @throws DataShareManagementException
	 */
	public void removeDataShareInterface(String interfaceId) throws DataShareManagementException;
	
	/**
	 * Fires the DataNotification event for the interfaceId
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
