/*
 * Keeps one BaseDataShare per interface Id in a Hashtable and returns either the local object or
 * its remote CORBA reference. All public methods are synchronized on the store, so a check
 * followed by an update, as in adding, happens as one step. Notification looks up the share and
 * passes the array to its listeners.
 */
package com.beldatra.iview.framework.datasharemanagement;

import com.beldatra.iview.corbahelpers.DataChangeNotification;
import com.beldatra.iview.corbahelpers.DataShareInterface;

import java.util.Hashtable;

public class UniversalDataShareStore implements IUniversalDataShareStoreInterface {
	/**
	 * This is a raw Hashtable, so lookups cast to BaseDataShare, and a null key or value makes get
	 * or put throw NullPointerException.
	 */
	private Hashtable dataShareInterfaces = new Hashtable(11);

	/**
	 * Default Constructor
	 */
	public UniversalDataShareStore() {
	}

	/**
	 * @see IUniversalDataShareStoreInterface#addDataShare(String, BaseDataShare)
	 */
	public synchronized void addDataShare(String interfaceId, BaseDataShare dataShareInterface)
			throws DataShareManagementException {
		// A second add with an Id that is already in use throws and keeps the first registration.
		if (dataShareInterfaces.get(interfaceId) == null) {
			dataShareInterfaces.put(interfaceId, dataShareInterface);
		} else {
			throw new DataShareManagementException("Failed to add the data share interface with Id = "
					+ interfaceId + " since the interface Id is already used");
		}
	}

	/**
	 * @see IUniversalDataShareStoreInterface#getLocalDataShare(String)
	 */
	public synchronized BaseDataShare getLocalDataShare(String interfaceId)
		throws DataShareManagementException {
		BaseDataShare dataShareInterface = (BaseDataShare) dataShareInterfaces.get(interfaceId);

		if (dataShareInterface == null) {
			throw new DataShareManagementException(
					"Failed to get the local data share interface with Id = " + interfaceId);
		}
		return dataShareInterface;
	}

	/**
	 * @see IUniversalDataShareStoreInterface#getRemoteDataShare(String)
	 */
	public synchronized DataShareInterface getRemoteDataShare(String interfaceId) 
			throws DataShareManagementException {
		DataShareInterface remoteDataShare = null;
		BaseDataShare dataShareInterface = (BaseDataShare) dataShareInterfaces.get(interfaceId);

		if (dataShareInterface == null) {
			throw new DataShareManagementException(
					"Failed to get the remote data share interface with Id = " + interfaceId);
		}

		// Get the remote Data Share
		remoteDataShare = dataShareInterface.getRemoteDataShareInterface();
		
		// This is null when the share never built its remote object, for example when
		// createRemoteDataShare was not called or logged a failure.
		if (remoteDataShare == null) {
			throw new DataShareManagementException("The data share interface with Id = " 
						+ interfaceId
						+ " does not support a remote interface. It only supports a local java interface");
		}
		
		return remoteDataShare;
	}

	/**
	 * @see IUniversalDataShareStoreInterface#removeDataShare(String)
	 */
	public synchronized void removeDataShare(String interfaceId) throws DataShareManagementException {
		// An unknown Id is ignored and nothing is thrown.
		dataShareInterfaces.remove(interfaceId);
	}

	/**
	 * @see IUniversalDataShareStoreInterface#notifyChangeListeners(String, DataChangeNotification[])
	 */
	public synchronized int notifyChangeListeners(String interfaceId, DataChangeNotification[] notification)
			throws DataShareManagementException {
		// Listeners run on the caller's thread while the store lock is held, so a slow listener
		// delays every other store call, and a listener that throws stops the ones after it.
		BaseDataShare dataShare = getLocalDataShare(interfaceId);
		return dataShare.fireDataChangeNotification(notification);
	}
}
