package com.beldatra.iview.framework.messaging;

import com.beldatra.iview.framework.messaging.external.IMessage;

/**
 * This is class is used to count the HeartBeats...
 * @exclude
 */
public class HeartBeatMessageRequest implements IMessage {
	/**
	 * Creates a heartbeat request for the given server and message id.
	 */

	public HeartBeatMessageRequest(final String name, final long msgID) {
		this.serverName = name;
		// The numeric id is kept as decimal text. For example, 42 becomes "42" and -7 becomes
		// "-7", so the "-1" default is always overwritten.
		messageID = String.valueOf(msgID);
	}

	/**
	 * getServerName The method is used to get the value of serverName
	 * 
	 * @return : String
	 */
	public String getServerName() {
		return serverName;
	}

	/**
	 * getId The method is used to get the value of Id
	 * 
	 * @return : String
	 */
	public String getId() {
		return messageID;
	}

	/** serialVersionUID for this class. */
	private static final long serialVersionUID = 1L;

	/** serverName for this message. */
	private String serverName = "";

	/** message id for this message. */
	private String messageID = "-1";

	/* (non-Javadoc) @see com.beldatra.iview.framework.messaging.external.IMessage
	 * #addParameter(java.lang.String, java.lang.String) */
	public void addParameter(String key, String value) {

	}

	/* (non-Javadoc) @see com.beldatra.iview.framework.messaging.external.IMessage
	 * #getParameter(java.lang.String) */
	public String getParameter(String key) {
		// Heartbeat requests carry no parameters. Additions are dropped and every lookup returns
		// null.
		return null;
	}

	/* (non-Javadoc) @see com.beldatra.iview.framework.messaging.external.IMessage
	 * #removeParameter(java.lang.String) */
	public void removeParameter(String key) {

	}
}
