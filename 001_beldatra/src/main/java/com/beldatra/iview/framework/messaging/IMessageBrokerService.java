package com.beldatra.iview.framework.messaging;

import com.beldatra.iview.framework.messaging.external.IMessageService;
import com.beldatra.iview.framework.messaging.external.ISession;
import com.beldatra.iview.framework.messaging.external.InvalidMethodCallException;

import java.util.Properties;

/**
 * This is an interface which abstracts an Enterprise messaging Service.  The implementing concrete
 * class offers all the necassary methods to send a messages to another process(local or remote).
 * The clients can choose any implemented message service depending on their dependencies and at 
 * the same time not compromising on the quality of service.
 * @exclude
 */
public interface IMessageBrokerService extends IMessageService {
	
	/**
	 * String thats needed to register with Masterbroker.
	 */
	String userName = "SSOUser";
	
	
	/**
	 * This method is used to init masterbroker properties.
	 * @param typeofConstruct for masterbroker
	 * @param properties properties
	 */
	void init(final int typeofConstruct, Properties properties);
	
	/**
	 * This method is used to register with the masterbroker.
	 * @param typeofConstruct for masterbroker
	 * @param properties properties
	 * @param userName 
	 * @param password
	 * @throws InvalidMethodCallException 
	 */
	void register(final int typeofConstruct, Properties properties, String userName, String password) throws InvalidMethodCallException;
	
	/**
	 * This method is used to create a process specific queue to communicate with other processes.
	 * @param queueName of the unique app. id
	 * @param brokerName of where this queue is created
	 * @throws InvalidMethodCallException if method is called before getting a JMS Connection.
	 */
	void createQueue(final String queueName, final String brokerName) throws InvalidMethodCallException;
	
	/**
	 * This method is used to obtain the registered queue for processes to exchange messages.
	 * @param queue process specific queue
	 * @return MessageQueue object bound to a queueName
	 * @throws InvalidMethodCallException if method is called before getting a JMS Connection.
	 */
	ISession getSession(final String queue) throws InvalidMethodCallException;
	
	/**
	 * This method stop the JMS Connection.
	 * @throws InvalidMethodCallException if method is called before getting a JMS Connection.
	 */
	void stop() throws InvalidMethodCallException;
	
	/**
	 * This method close the JMS Connection.
	 * @throws InvalidMethodCallException if method is called before getting a JMS Connection.
	 */
	void unregister() throws InvalidMethodCallException;

}
