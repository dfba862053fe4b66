/*
 * Passes registration, lookup, removal and notification of data shares, keyed by interface Id, to
 * a replaceable store that starts as a UniversalDataShareStore. Every method except remote lookup
 * hands the store's DataShareManagementException on to the caller.
 */
package com.beldatra.iview.framework.datasharemanagement;

import com.beldatra.iview.corbahelpers.DataChangeNotification;
import com.beldatra.iview.corbahelpers.DataShareInterface;
import com.beldatra.iview.util.log.IviewLoggerProxy;

/**
 * Implements the basic functionality of Data Share registration
 */
public class DataShareManager implements IDataShareManagerInterface {
	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(DataShareManager.class, "IVIEW");

	/**
	 * Every call reads this field at call time, so replacing it through setLocalStore redirects
	 * all later calls.
	 */
	protected IUniversalDataShareStoreInterface dataShareStore = new UniversalDataShareStore();

	/**
	 * Default Constructor
	 */
	public DataShareManager() {
	}

	/**
	 * @see IDataShareManagerInterface#addDataShareInterface(String, BaseDataShare)
	 */
	public void addDataShareInterface(String interfaceId, BaseDataShare dataShareInterface)
			throws DataShareManagementException {
		dataShareStore.addDataShare(interfaceId, dataShareInterface);
	}

	/**
	 * @see IDataShareManagerInterface#getLocalDataShareInterface(String)
	 */
	public BaseDataShare getLocalDataShareInterface(String interfaceId) throws DataShareManagementException {
		return dataShareStore.getLocalDataShare(interfaceId);
	}

	/**
	 * @see IDataShareManagerInterface#getRemoteDataShareInterface(String)
	 */
	public DataShareInterface getRemoteDataShareInterface(String interfaceId) {
		DataShareInterface dataShareInterface = null;

		try {
			// The store throws when the Id is unknown. With the default store it also throws when
			// the share has no remote object, and both cases end up in the catch below.
			dataShareInterface = dataShareStore.getRemoteDataShare(interfaceId);
		} catch (DataShareManagementException e) {
			// This is logged only at trace level, so callers must check for a null result rather
			// than catch an exception.
			LOGGER.trace(e.getMessage(), e);
		}
		return dataShareInterface;
	}

	/**
	 * @see IDataShareManagerInterface#removeDataShareInterface(String)
	 */
	public void removeDataShareInterface(String interfaceId) throws DataShareManagementException {
		dataShareStore.removeDataShare(interfaceId);
	}

	/**
	 * This method is used to provide a custom implementation for the local data share store
	 */
	public void setLocalStore(IUniversalDataShareStoreInterface dataShareStoreInterface) {
		// Shares registered in the previous store are not copied over and can no longer be found
		// through this manager.
		dataShareStore = dataShareStoreInterface;
	}

	/**
	 * @see IDataShareManagerInterface#notifyChangeListeners(String, DataChangeNotification[])
	 */
	public int notifyChangeListeners(String interfaceId, DataChangeNotification[] notification)
			throws DataShareManagementException {
		// The result is the number of listeners the share called, for example 3 when three are
		// registered.
		return dataShareStore.notifyChangeListeners(interfaceId, notification);
	}
}
