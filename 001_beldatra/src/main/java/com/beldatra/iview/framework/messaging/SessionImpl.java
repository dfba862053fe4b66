package com.beldatra.iview.framework.messaging;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.messaging.external.IMessage;
import com.beldatra.iview.framework.messaging.external.IMessageListener;
import com.beldatra.iview.framework.messaging.external.ISession;
import com.beldatra.iview.framework.messaging.external.JavaRequestMessage;
import com.beldatra.iview.framework.messaging.external.JavaResponseMessage;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.util.OptionPane;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.util.ResourceBundle;

import javax.jms.JMSException;
import javax.jms.MessageProducer;
import javax.jms.ObjectMessage;

/**
 * This class provides the implementation of the methods in the interface
 * ISession to send messages.
 * 
 * @exclude
 */
public class SessionImpl implements ISession {

	/** application utility msg properties. */
	private static ResourceBundle res = ResourceMng.getInstance().getResourceBundleFromPropertyFile(
			"mainfrm/iview/framework/messaging/Res");
	/** white iview logger static property. */
	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(
			SessionImpl.class, "IVIEW");
	/** string of serverlist. */
	private static String serverList = "";
	/** string which represents the queue. */
	private String queue = null;
	/** IsstarterApp. */
	private boolean isStarterApp = false;
	/** IMessageListener for this session. */
	private IMessageListener lstnr = null;
	/**MessageProducer.*/
	private MessageProducer msgProd = null;

	/**
	 * Creates a session for the given queue.
	 * 
	 * @param queue
	 *            - given queue
	 */
	public SessionImpl(final String queue) {
		this.queue = queue;
	}

	/**
	 * SessionImpl.
	 */
	public SessionImpl() {

	}

	/**
	 * SessionImpl.
	 * 
	 * @param isStarter - whether it is starter app
	 * @param moduleID - module id
	 * @param prod - message producer
	 */
	public SessionImpl(final boolean isStarter, final String moduleID,
			final MessageProducer prod) {
		this.queue = moduleID;
		this.msgProd = prod;
		this.isStarterApp = isStarter;
	}

	/**
	 * This method will be used to register a MessageListener.
	 * 
	 * @param msl
	 *            MessageListener.
	 */
	public void registerListener(final IMessageListener msl) {
		lstnr = msl;
		LOGGER.debug("MBS-> Registered listener for " + queue);
	}

	/**
	 * This method will get the MessageListener for this session.
	 * 
	 * @return MessageListener.
	 */
	public IMessageListener getListener() {
		return lstnr;
	}

	/**
	 * This method will be used to set the servername.
	 * 
	 * @param server
	 *            servername
	 */
	public void setServerList(final String server) {
		// serverList is static, so setting it on one session changes checkServerExist for every
		// session in this JVM.
		serverList = server;
	}

	/**
	 * 
	 * This method will be used to check whether the server existes.
	 * 
	 * @return a boolean, which tells whether the server existes
	 * 
	 */
	public boolean checkServerExist() {
		// Both null and the empty string count as not registered.
		if (null != serverList && !"".equals(serverList)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * This method provides the implementation for sending message.
	 * 
	 * @param msg
	 *            -IMessage
	 */
	public void sendMessage(final IMessage msg) {
		LOGGER.info("SessionImpl " + queue + " | sendMessage server = "
				+ msg.getParameter("Server") + " commond = "
				+ msg.getParameter("Command"));
		ObjectMessage jmsMsg = null;
		try {
			JavaRequestMessage requestMsg = null;
			JavaResponseMessage responseMsg = null;
			// Only a non-starter sender of a JavaRequestMessage must be registered first. The
			// starter itself and other message types skip this check.
			boolean checkStarterAppAndMsgInstance = false == isStarterApp
					&& msg instanceof JavaRequestMessage;
			/*
			 * if this message is being sent by the client which is not currently
			 * registered with the StarterApplication Server then we should not
			 * send this message out
			 */
			if (checkStarterAppAndMsgInstance) {
				if (!checkServerExist()) {
					LOGGER.error("MBS->Client which make this request "
							+ "is not registered with StarterApplication Server.");
					// An unregistered client gets a dialog and nothing is sent, because jmsMsg
					// stays null.
					OptionPane.showMessageDialog(FrameworkUtilities.getCurrentActiveFrame(),res.getString("serverNotYetRegister"));
				} else {
					requestMsg = (JavaRequestMessage) msg;
					LOGGER.info("SessionImpl |JavaRequestMessage  "
							+ "APPLICATIONNAME= "
							+ requestMsg.getParameter("ApplicationName")
							+ " TARGETMODULEID="
							+ requestMsg.getParameter("TargetModuleId"));
					String command = requestMsg.getParameter("Command");
					// Commands longer than 2000 characters are dropped without sending. Exactly
					// 2000 characters is still allowed.
					if (null != command && command.length() > 2000) {
						LOGGER
								.error("MBS->command length for JavaRequestMessage is more than 2000.");
						return;
					}
					// set reply destination for this process.
					requestMsg.addParameter("ReplyDestinationModule", queue);
					jmsMsg = MessageBrokerServiceImpl.getInstance()
							.getJMSSession().createObjectMessage(requestMsg);
				}
			} else if (msg instanceof JavaRequestMessage) {
				requestMsg = (JavaRequestMessage) msg;
				LOGGER.info("SessionImpl |JavaRequestMessage " + " APPLICATIONNAME= "
						+ requestMsg.getParameter("ApplicationName")
						+ " TARGETMODULEID="
						+ requestMsg.getParameter("TargetModuleId"));
				String request = requestMsg.getParameter("Command");
				if (null != request && request.length() > 2000) {
					LOGGER
							.error("MBS->command length for JavaRequestMessage is more than 2000.");
					return;
				}
				jmsMsg = MessageBrokerServiceImpl.getInstance().getJMSSession()
						.createObjectMessage(msg);
			} else if (msg instanceof JavaResponseMessage) {
				responseMsg = (JavaResponseMessage) msg;
				LOGGER.info("SessionImpl |JavaResponseMessage  "
						+ "REPLYDESTINATIONSERVER= "
						+ responseMsg.getParameter("ReplyDestinationServer")
						+ " REPLYDESTINATIONMODULE="
						+ responseMsg.getParameter("ReplyDestinationModule"));
				String response = responseMsg.getParameter("Response");
				
				// The same 2000-character limit applies to the Response text.
				boolean checkResponseAndlength = null != response
						&& response.length() > 2000;
				if (checkResponseAndlength) {
					LOGGER
							.error("MBS->response length for JavaResponseMessage is more than 2000.");
					return;
				}
				jmsMsg = MessageBrokerServiceImpl.getInstance().getJMSSession()
						.createObjectMessage(msg);
			} else {
				// Other message types are sent with no size check.
				jmsMsg = MessageBrokerServiceImpl.getInstance().getJMSSession()
						.createObjectMessage(msg);
			}
			// jmsMsg is null here only when the unregistered-client branch ran.
			if (null == jmsMsg) {
				LOGGER.debug("MBS-> Construct message in null,"
						+ " so will not send this message.");
				return;
			}
			// msgProd is set only by the three-argument constructor. The other constructors leave
			// it null.
			msgProd.send(jmsMsg);
			LOGGER.debug("MBS-> Send message to :- " + queue);
		} catch (JMSException e) {
			// A JMS failure is only logged at debug level, and the caller is not told that the
			// send failed.
			LOGGER.debug("MBS-> Failed to send message:" + e.getMessage());

		}
	}
}
