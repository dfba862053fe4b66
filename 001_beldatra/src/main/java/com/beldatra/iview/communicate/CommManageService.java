package com.beldatra.iview.communicate;

/**
 * A service of management communication that is concerned with the connection
 * and reconnection of NMC, MDP and business process. A typical use:
 * 
 * <pre>
 *      
 *      Service associated with the client with the NMC and MDP machines
 *      CommManageService cms = 
 *              Communicator.getInstance().getCommManageService(); 
 *               // the processor and the other argument may be null for
 *               // some servers
 *      CommService comm = cms.newCommService(processor,new SomeMsgListener());
 *      comm.sendMessage(msg);             
 *       
 *      comm.close(); // close the connection
 * </pre>
 */
public interface CommManageService {

	/**
	 * Gets the default communication service without cmdHandle and listeners
	 * setting. It is thread-safe except this service closes the connection.
	 * 
	 * @return The default {@link CommService} instance.
	 * @see CommService
	 * 
	 */
	CommService getCommService();

	/**
	 * Creates a new sending service through MDP into the NMC server with a
	 * receiving <code>MSGListener</code> listener.
	 * 
	 * @param cmdHandle
	 *            The command handle.
	 * @param listener
	 *            The listener for processing the response from NMC.
	 * @return Returns the communication sending service.
	 * @see CommService
	 * @see MSGListener
	 */
	CommService newCommService(char cmdHandle, MSGListener listener);

	/**
	 * Closes the given CommService.
	 * 
	 * @param service
	 *            The CommService to close.
	 */
	void deleteCommService(CommService service);

	/**
	 * Adds a listener about the changed of registration and connection status.
	 * 
	 * @param listener
	 *            The listener to add.
	 * @exception IllegalArgumentException -
	 *                if the <code>listener</code> has been added.
	 */
	void addCommListener(MSGListener listener);

	/**
	 * Removes a listener about the changed of registration and connection
	 * status.
	 * 
	 * @param listener
	 *            The listener to remove.
	 * @exception IllegalArgumentException -
	 *                if the <code>listener</code> has not been added.
	 */
	void removeCommListener(MSGListener listener);
}
