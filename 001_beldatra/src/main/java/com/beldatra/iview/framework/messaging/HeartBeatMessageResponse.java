package com.beldatra.iview.framework.messaging;

import com.beldatra.iview.framework.messaging.external.IMessage;

/**
 * Response to a heartbeat request.
 * @exclude
 */
public class HeartBeatMessageResponse implements IMessage{
	/**
	 * Creates a heartbeat response for the given server and message id.
	 */
	
	public HeartBeatMessageResponse(final String name, final long msgID){
		this.serverName = name;
		// The numeric id is kept as decimal text. For example, 42 becomes "42", so the "-1"
		// default is always overwritten.
		msgIDStr = String.valueOf(msgID);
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
		return msgIDStr;
	}
	
	
	/** serialVersionUID for this class. */
	private static final long serialVersionUID = 1L;
	/** serverName for this message. */
	private String serverName = "";
	/** message id for this message. */
	private String msgIDStr = "-1";
	/* (non-Javadoc)
	 * @see com.beldatra.iview.framework.messaging.external.IMessage#addParameter(java.lang.String, java.lang.String)
	 */
	public void addParameter(String key, String value) {
		
	}
	/* (non-Javadoc)
	 * @see com.beldatra.iview.framework.messaging.external.IMessage#getParameter(java.lang.String)
	 */
	public String getParameter(String key) {
		// Heartbeat responses carry no parameters. Additions are dropped and every lookup returns
		// null.
		return null;
	}
	/* (non-Javadoc)
	 * @see com.beldatra.iview.framework.messaging.external.IMessage#removeParameter(java.lang.String)
	 */
	public void removeParameter(String key) {
		
	}

}
