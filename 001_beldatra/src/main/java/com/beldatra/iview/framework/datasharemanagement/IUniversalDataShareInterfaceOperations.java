package com.beldatra.iview.framework.datasharemanagement;

import com.beldatra.iview.corbahelpers.DataChangeListenerInterfaceOperations;
import com.beldatra.iview.corbahelpers.DataShareInterfaceOperations;

/**
 * The interface is used for type safety in the DataShareStore and BaseDataShare classes
 */
public interface IUniversalDataShareInterfaceOperations extends DataShareInterfaceOperations {

	/**
	 * Local (non-CORBA) listener registration; returns an id that is accepted by
	 * removeDataChangeListener.
	 */
	public int addDataChangeListener(DataChangeListenerInterfaceOperations dataChangeListener);
}
