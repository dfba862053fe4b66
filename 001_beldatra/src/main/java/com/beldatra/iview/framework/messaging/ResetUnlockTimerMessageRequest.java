package com.beldatra.iview.framework.messaging;

import com.beldatra.iview.framework.messaging.external.IMessage;

/**
 * Request to Starter to reset the unlock timer.
 * @exclude
 */
public class ResetUnlockTimerMessageRequest implements IMessage {
	/**
	 * Creates a reset request for the given server.
	 */
	
	public ResetUnlockTimerMessageRequest(final String name){
		this.serverName = name;
	}
	/**
	* getServerName
	* The method is used to get the value of serverName
	* @return : String
	*/
	public String getServerName(){
		return serverName;
	}
	/**
	 * getId
	* The method is used to get the value of Id
	 * @return : String
	 */
	public String getId() {
		// A reset request carries no id, so this always returns null.
		return null;
	}
	
	
	/** serialVersionUID for this class. */
	private static final long serialVersionUID = 1L;
	/** serverName for this message. */
	private String serverName = "";
	
	/* (non-Javadoc)
	 * @see com.beldatra.iview.framework.messaging.external.IMessage#addParameter(java.lang.String, java.lang.String)
	 */
	public void addParameter(String key, String value) {
		
	}
	/* (non-Javadoc)
	 * @see com.beldatra.iview.framework.messaging.external.IMessage#getParameter(java.lang.String)
	 */
	public String getParameter(String key) {
		// Reset requests carry no parameters. Additions are dropped and every lookup returns null.
		return null;
	}
	/* (non-Javadoc)
	 * @see com.beldatra.iview.framework.messaging.external.IMessage#removeParameter(java.lang.String)
	 */
	public void removeParameter(String key) {
		
	}

}
