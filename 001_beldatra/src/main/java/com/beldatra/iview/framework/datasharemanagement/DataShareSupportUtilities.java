package com.beldatra.iview.framework.datasharemanagement;

import com.beldatra.iview.corbahelpers.DataChangeListenerInterface;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import org.omg.CORBA.ORB;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;
import org.omg.PortableServer.Servant;

/**
 * This class handles the creation of Data Changes Listeners 
 */
public class DataShareSupportUtilities {
	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(
			DataShareSupportUtilities.class, "IVIEW");

	/**
	 * Creates a new data change listener object
	 * 
	 * @param orb The reference to the ORB
	 * @param changeListenerTieClassName The fully qualified class name of the POATie class
	 * @param changeListenerInterfaceClassName The fully qualified IDL interface class name
	 * @param changeListenerHelperClassName The fully qualified helper class name
	 * @param changeListenerObject The java interface
	 * 
	 * @return DataChangeListenerInterface The reference to the remote data change listener
	 */
	public static DataChangeListenerInterface createDataChangeListener(ORB orb,
			String changeListenerTieClassName, String changeListenerInterfaceClassName,
			String changeListenerHelperClassName, Object changeListenerObject) {
		DataChangeListenerInterface changeListener = null;

		try {
			try {
				// Listener references are activated on the root POA of the given ORB.
				POA rootPOA = POAHelper.narrow(orb
						.resolve_initial_references("RootPOA"));
				Servant tie = FrameworkUtilities.createObject(changeListenerTieClassName,
						changeListenerInterfaceClassName, changeListenerObject);
				changeListener = (DataChangeListenerInterface) FrameworkUtilities.invokeNarrow(
						changeListenerHelperClassName, rootPOA.servant_to_reference(tie));
			} catch (Exception e) {
				// Wrapped and then logged by the outer catch, so every failure yields a null
				// return instead of an exception.
				throw new ImapClientException(e);
			}
		} catch (ImapClientException e) {
			LOGGER.error(e.getMessage(), e);
		}
		return changeListener;
	}
}
