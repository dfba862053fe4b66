package com.beldatra.iview.framework.datasharemanagement;

import com.beldatra.iview.corbahelpers.DataChangeListenerInterface;
import com.beldatra.iview.corbahelpers.DataChangeListenerInterfaceOperations;
import com.beldatra.iview.corbahelpers.DataChangeNotification;
import com.beldatra.iview.corbahelpers.DataShareInterface;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.util.Enumeration;
import java.util.Hashtable;

import org.omg.CORBA.ORB;
import org.omg.PortableServer.Servant;

/**
 * Implements the basic functionality required by an interface of this module
 */
public abstract class BaseDataShare implements IUniversalDataShareInterfaceOperations {
	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(BaseDataShare.class, "IVIEW");

	/**
	 * A map which is used to maintain the data change listeners
	 */
	protected Hashtable<Integer, DataChangeListenerInterfaceOperations> listenerStore = new Hashtable<Integer, DataChangeListenerInterfaceOperations>(
			11);

	/** This is the value used to create a key in the listenerStore */
	protected int key = 0;

	/**
	 * This is a reference to the remote interface for this Data Share
	 */
	protected DataShareInterface remoteDataShareInterface = null;

	/**
	 * @see IUniversalDataShareInterfaceOperations#addDataChangeListener(DataChangeListenerInterfaceOperations)
	 */
	public int addDataChangeListener(DataChangeListenerInterfaceOperations dataChangeListener) {
		// Keys are taken before use, so the first listener gets 1 and ids are never reused after
		// removal. The counter is not synchronized, and int overflow after 2^31-1 additions would
		// wrap it to negative values.
		key++;
		listenerStore.put(key, dataChangeListener);
		return key;
	}

	/**
	 * @see DataShareInterfaceOperations#addDataChangeListener(DataChangeListenerInterface)
	 */
	public int addDataChangeListener(DataChangeListenerInterface dataChangeListener) {
		// Shares the key counter with the local-listener overload, so local and remote listeners
		// receive distinct ids from one sequence.
		key++;
		listenerStore.put(key, dataChangeListener);
		return key;
	}

	/**
	 * @see DataShareInterfaceOperations#removeDataChangeListener(int)
	 */
	public boolean removeDataChangeListener(int key) {
		boolean success = false;

		// An unknown or already removed key returns false without an exception.
		if (listenerStore.remove(key) != null) {
			success = true;
		}
		return success;
	}

	/**
	 * This method is used to fire a data change notification to listeners
	 */
	public int fireDataChangeNotification(DataChangeNotification[] notification) {
		int retVal = 0;
		// Hashtable enumeration order is unspecified, so listeners are notified in no particular
		// order.
		Enumeration<DataChangeListenerInterfaceOperations> enumeration = listenerStore.elements();
		DataChangeListenerInterfaceOperations listener = null;

		while (enumeration.hasMoreElements()) {
			listener = enumeration.nextElement();
			// An exception from one listener propagates out, and any listener not yet reached is
			// never notified.
			listener.dataChanged(notification);
			retVal++;
		}

		// The count of listeners actually called; 0 when none are registered.
		return retVal;
	}

	/**
	 * Returns the reference to the remote reference for this module
	 * 
	 * @return DataShareInterface
	 */
	public DataShareInterface getRemoteDataShareInterface() {
		return remoteDataShareInterface;
	}

	/**
	 * Creates a remote server object for this module
	 * 
	 * @param orb the ORB
	 * @see org.omg.CORBA.ORB
	 */
	protected void createRemoteDataShare(ORB orb) {
		// The inner catch wraps any reflective or CORBA failure as ImapClientException; the outer
		// catch only logs it. On failure remoteDataShareInterface stays null, which makes this
		// share local-only.
		try {
			try {
				// The tie class is built by name with this object as its delegate, so subclasses
				// must return matching class names.
				Servant tie = FrameworkUtilities.createObject(getDataSharePOATieClassName(),
						getDataShareInterfaceClassName(), this);
				remoteDataShareInterface = (DataShareInterface) FrameworkUtilities.invokeNarrow(
						getDataShareHelperClassName(), tie._this_object(orb));
			} catch (Exception e) {
				throw new ImapClientException(e);
			}
		} catch (ImapClientException e) {
			LOGGER.error(e.getMessage(), e);
		}
	}

	/**
	 * Get the fully qualified data share POATie class name
	 * 
	 * @return A String that contains the fully qualified name of the class
	 */
	protected abstract String getDataSharePOATieClassName();

	/**
	 * Get the fully qualified data share interface class name
	 * 
	 * @return A String that contains the fully qualified name of the class
	 */
	protected abstract String getDataShareInterfaceClassName();

	/**
	 * Get the fully qualified data share Helper class name
	 * 
	 * @return A String that contains the fully qualified name of the class
	 */
	protected abstract String getDataShareHelperClassName();
}
