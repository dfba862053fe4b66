package com.beldatra.iview.framework.messaging;

import com.beldatra.iview.framework.messaging.external.IMessage;

/**
 * This is an interface for error manager, which will deal with all types of error scenarios that 
 * arises during the processing of the message.
 * @exclude
 */
public interface IErrorManager {
	
	
	/**
	 * handleErrorResponse.
	 * Handles an error response message.
	 * @param msg the response message
	 */
	public void handleErrorResponse(IMessage msg);

}
