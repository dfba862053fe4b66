package com.beldatra.iview.communicate;

import java.io.IOException;

/**
 * The abstract limited communication service that limited the sending services
 * provided by MDP. It implements the <code>CommService</code> interface and
 * provides default empty methods. The sub classes must only override the
 * <code>putMessage</code> ,<code>retrieveMessage</code> and
 * <code>putObject</code> methods.
 */
public abstract class AbstractCommService implements CommService {

	/**
	 * The default timeout value.
	 */
	private static final int DEFAULT_TIMEOUT = 9000;

	/**
	 * timeout value
	 */
	int timeout = DEFAULT_TIMEOUT;

	/**
	 * Tells whether this CommService is closed or not.
	 * 
	 * @return Returns <code>false</code>, by default.
	 */
	public boolean isClosed() {
		// Subclasses that can close must override this; the base class always reports open.
		return false;
	}

	/**
	 * Does nothing by default.
	 */
	void refresh() {
	}

	/**
	 * Does nothing by default.
	 */
	void closeCommHandle() {
		// do nothing.
	}

	/**
	 * Does nothing. The sub-classes Must override this if they support
	 * SSLConnector.
	 * 
	 * @param sslConnect
	 *            a SSLConnector
	 */
	public void setSSLConnector(SSLConnector sslConnect) {
		// do nothing.
	}

	/**
	 * Do nothing.
	 */
	public void connect(String proxyServer, int proxyPort, String mdpServer,
			int mdpPort, char deskId, char proccessId,
			MSGListener communicator) throws IOException, CommRegisterException {
		// do nothing.
	}

	/**
	 * Does nothing and returns <code>0</code> by default. The sub-classes
	 * must override it.
	 * 
	 * @return The desktop identifier.
	 */
	public char getDesktopID() {
		// 0 is returned until a subclass supplies a real desktop identifier.
		return 0;
	}

	/**
	 * Does nothing by default.
	 */
	public void connect(String mdpServer, int mdpPort, char deskId,
			char proccessId, MSGListener communicator) throws IOException,
			CommRegisterException {
		// do nothing.
	}

	/**
	 * Does nothing by default.
	 */
	public void close() {
		// do nothing.
	}
}
