package com.beldatra.iview.framework.messaging;

import com.beldatra.iview.framework.messaging.external.IMessage;

/**
 * This is the reply to a reset-unlock-timer request. It carries no id and no parameters.
 */
public class ResetUnlockTimerMessageResponse implements IMessage {
	
	/**
	 * Default constructor.
	 */
	
	public ResetUnlockTimerMessageResponse(){
	}
	
	/**
	 * getId
	* The method is used to get the value of Id
	 * @return : String
	 */
	public String getId() {
		return null;
	}
	
	
	/** serialVersionUID for this class. */
	private static final long serialVersionUID = 1L;
	
	/* (non-Javadoc)
	 * @see com.beldatra.iview.framework.messaging.external.IMessage#addParameter(java.lang.String, java.lang.String)
	 */
	public void addParameter(String key, String value) {
		
	}
	/* (non-Javadoc)
	 * @see com.beldatra.iview.framework.messaging.external.IMessage#getParameter(java.lang.String)
	 */
	public String getParameter(String key) {
		// Every lookup returns null because this message stores nothing.
		return null;
	}
	/* (non-Javadoc)
	 * @see com.beldatra.iview.framework.messaging.external.IMessage#removeParameter(java.lang.String)
	 */
	public void removeParameter(String key) {
		
	}

}
