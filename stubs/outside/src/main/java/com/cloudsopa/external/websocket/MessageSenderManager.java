/*
 * Stand-in for the web host's websocket message sender. In the host it pushes JSON messages to
 * the browser page; here there is no page, so each message is only logged. It never throws.
 */
package com.cloudsopa.external.websocket;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Gives the sender of messages to the browser page.
 */
public final class MessageSenderManager {

	private static final Logger LOGGER = Logger.getLogger(MessageSenderManager.class.getName());

	private static final MessageSenderManager INSTANCE = new MessageSenderManager();

	private final MessageSender sender = new MessageSender();

	private MessageSenderManager() {
	}

	/**
	 * @return the single manager
	 */
	public static MessageSenderManager getInstance() {
		return INSTANCE;
	}

	/**
	 * @return the sender
	 */
	public MessageSender getSender() {
		return sender;
	}

	/**
	 * Sends messages to the browser page.
	 */
	public static final class MessageSender {

		private MessageSender() {
		}

		/**
		 * Sends one message; never throws.
		 * @param content message body (JSON)
		 * @param type message type
		 */
		public void sendMessage(String content, String type) {
			LOGGER.log(Level.FINE, "No web host page; message {0} not sent: {1}", new Object[] {type, content});
		}
	}
}
