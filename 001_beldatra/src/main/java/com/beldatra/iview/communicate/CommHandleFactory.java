package com.beldatra.iview.communicate;

/**
 * The factory that creates the {@code CommService}.
 */
public final class CommHandleFactory {
	
	/**
	 * The singleton instance of the {@code CommHandleFactory}.
	 */
	private static CommHandleFactory instance = new CommHandleFactory();
	
	/**
	 * Tells whether the Kernel is running in Portal mode.
	 */
	boolean isPortal = false;
	
	/**
	 * Default private constructor. The {@code CommHandleFactory} is a
	 * Singleton.
	 */
	private CommHandleFactory() {
		// isPortal is assigned false whether or not the "Portal" property is set, so getCommHandle
		// always takes the MDP proxy branch.
		String property = System.getProperty("Portal");
		if (null != property) {
			isPortal = false;
		}
	}
	
	/**
	 * Returns the singleton instance.
	 * 
	 * @return The singleton instance.
	 */
	public static CommHandleFactory getInstance() {
		return instance;
	}
	
	/**
	 * Creates the CommHandle according to the specified parameters.
	 * 
	 * @param communicator
	 *            The listener that will receive the request.
	 * @param infos
	 *            The other arguments.
	 * @return The CommHandle instance.
	 */
	public CommService getCommHandle(Communicator communicator, Object[] infos) {
		// Portal mode uses the portal service; otherwise the MDP proxy connection is built from
		// infos.
		if (isPortal) {
			return communicator.defaultPortalCommService();
		}
		return communicator.defaultMDPProxyConnect(infos);
	}
}
