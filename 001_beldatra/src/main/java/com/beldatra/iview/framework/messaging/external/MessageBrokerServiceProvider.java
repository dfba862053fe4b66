/*
 * A static holder for one shared IMessageService: the getter returns null until
 * setMessageServiceInstance is called, and a later call replaces the instance.
 */
package com.beldatra.iview.framework.messaging.external;

public class MessageBrokerServiceProvider {
	private static IMessageService msgService = null;

	public static void setMessageServiceInstance(IMessageService msgService1) {
		msgService = msgService1;
	}

	public static IMessageService getMessageBrokerService() {
		return msgService;
	}
}
