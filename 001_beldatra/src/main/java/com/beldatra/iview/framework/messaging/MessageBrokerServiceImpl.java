/*
 * Carries Java objects over JMS between one starter process and its client processes through an
 * ActiveMQ broker on localhost, as a singleton whose role is set by which setup call runs first.
 * The starter calls init to start an embedded broker and connect to it, then createQueue and
 * getSession for each peer; a client calls register with the port and a one-time password, then
 * getUserSession for each module. Both roles use one shared JMS session, and concurrent maps hold
 * destinations, producers, consumers and ISession wrappers by queue or module name so that later
 * calls and the release methods can find them. Incoming ObjectMessages reach BasicConsumer on a
 * JMS thread, which dispatches them by type to the listener of a registered ISession or, on the
 * client, drives the main window and the lock dialog. Role-checked calls such as createQueue,
 * register and unregister throw InvalidMethodCallException when made in the wrong role.
 */
package com.beldatra.iview.framework.messaging;

import com.beldatra.iview.framework.applicationmanagement.ApplicationManager;
import com.beldatra.iview.framework.applicationmanagement.InvalidApplicationException;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.messaging.external.IMessage;
import com.beldatra.iview.framework.messaging.external.ISession;
import com.beldatra.iview.framework.messaging.external.InvalidMethodCallException;
import com.beldatra.iview.framework.messaging.external.JavaRequestMessage;
import com.beldatra.iview.framework.messaging.external.JavaResponseMessage;
import com.beldatra.iview.framework.messaging.external.MessageBrokerServiceProvider;
import com.beldatra.iview.framework.messaging.external.WebRequestMessage;
import com.beldatra.iview.framework.modulemanagement.LoadModuleFailedException;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Frame;
import java.security.SecureRandom;
import java.security.Security;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.jms.Connection;
import javax.jms.Destination;
import javax.jms.ExceptionListener;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.MessageListener;
import javax.jms.MessageProducer;
import javax.jms.ObjectMessage;
import javax.jms.Session;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.apache.activemq.ActiveMQMessageConsumer;
import org.apache.activemq.ActiveMQMessageProducer;
import org.apache.activemq.ActiveMQSession;
import org.apache.activemq.ActiveMQSslConnectionFactory;
import org.apache.activemq.broker.BrokerPlugin;
import org.apache.activemq.broker.SslBrokerService;
import org.apache.activemq.command.ActiveMQDestination;

public class MessageBrokerServiceImpl implements IMessageBrokerService
{

    /**
     * Property key from which register reads the password the client presents to the broker.
     */
    public static final String OTP                   = "OTP";
    /**
     * Singleton instance; stop sets it back to null so the next getInstance builds a fresh
     * instance with a new, unstarted broker.
     */
    private static MessageBrokerServiceImpl msgBroker  = null;
    /**
     * Role flag: only init sets it true, so it stays false in a client process; it is static and
     * stop does not reset it.
     */
    private static boolean isStarterApp = false;
    private static final String SSOMODULE= "ssoportal";
    private static String defaultPath = CommonUtil.getSystemProperty("user.dir")+"/style/defaultstyle/conf/ssl";
    private static String productPath = CommonUtil.getSystemProperty("user.dir")+"/style/productstyle/conf/ssl";
    
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(MessageBrokerServiceImpl.class,
            "IVIEW");
    /**
     * Set by launchApp's Swing task when the named application is invalid;
     * handleJavaRequestMessage checks it before routing a request and resets it after every
     * request.
     */
    boolean isAppExceptionOccured=false;

    private SslBrokerService broker = null;
    private ActiveMQSslConnectionFactory connectionFactory = null;
    private Connection connection = null;
    /**
     * Destinations made by createQueue, keyed by queue name; getSession reads the producer's
     * destination from here.
     */
    private Map<String, Destination> queueDestinationMap = new ConcurrentHashMap<>(16);
    /**
     * ISession wrappers keyed by queue name in the starter and by module ID in the client;
     * BasicConsumer looks up its delivery target here.
     */
    private Map<String, ISession>queueSessionMap = new ConcurrentHashMap<>(16);
    private Map<String, MessageProducer> queueProducerMap = new ConcurrentHashMap<>(16);
    /**
     * Consumers keyed by reply queue name in the starter, but by requestDest.toString() in the
     * client, the key unregister uses to find it again.
     */
    private Map<String, MessageConsumer> queueConsumerMap = new ConcurrentHashMap<>(16);
    /**
     * Holds at most one entry, the latest message that arrived while the client was locked, keyed
     * by its arrival time in milliseconds.
     */
    private Map<Long,IMessage> msgTimeMap = new HashMap<Long,IMessage>(1);    
   
    /**
     * Client-only destinations set by register: requests are consumed from requestDest, and every
     * module producer sends to responseDest.
     */
    private Destination requestDest = null;
    private Destination responseDest = null;
    /**
     * One non-transacted, auto-acknowledge session shared by every producer and consumer; null
     * before init or register and after stop.
     */
    private Session session = null;    
    private int timeout = 300;
   
    /**
     * Builds the broker but leaves it stopped; only init configures and starts it.
     */
    private MessageBrokerServiceImpl()
    {
        broker = new SslBrokerService();
        // Removes the JCA provider registered under the name "BC" from the JVM-wide provider list,
        // which affects the whole process.
        Security.removeProvider("BC");
        LOGGER.debug("MBS-> Broker service constructed");
    }

    /**
     * Returns the same instance until stop clears it; creation is guarded by the class lock so
     * concurrent first calls build only one instance.
     */
    public static MessageBrokerServiceImpl getInstance()
    {
        synchronized (MessageBrokerServiceImpl.class)
        {
            if (null == msgBroker)
            {
                msgBroker = new MessageBrokerServiceImpl();
            }
        }
        // Hands the instance to MessageBrokerServiceProvider on every call, not only on creation.
        MessageBrokerServiceProvider.setMessageServiceInstance(msgBroker);
        return msgBroker;
    }
    
    private List<String> packages = new ArrayList<String>(16);

    @Override
    public void init(int port,Properties props)
    {
        LOGGER.debug("MBS-> Broker service init started");

        // Set before the try block, so the process counts as the starter even when startup fails.
        isStarterApp = true;
        broker.setUseJmx(true);
        // Non-persistent and purged on startup, so queued messages never outlive the broker
        // process.
        broker.setPersistent(false);
        broker.setDeleteAllMessagesOnStartup(true);
        broker.setUseShutdownHook(true);

        try
        {
            try
            {
                String url = "tcp://localhost:"+port;
                LOGGER.debug("MBS-> url of connection factory " + url);

                broker.addConnector(url);
                // Plugins are set before start() because the broker applies them when it starts.
                broker.setPlugins(new BrokerPlugin[] { new OneTimeAccessValidatorPlugin() });
                broker.start();
                
                connectionFactory = new ActiveMQSslConnectionFactory(url);
                
                addTrustPackages();
                
                // Trusted packages limit which classes ObjectMessage.getObject will deserialize,
                // so every message class BasicConsumer expects must live in one of these packages.
                connectionFactory.setTrustedPackages(packages);
                // With a queue prefetch of 1 the broker pushes at most one unacknowledged message
                // at a time to each consumer.
                connectionFactory.getPrefetchPolicy().setQueuePrefetch(1);
                
                connectionFactory.setKeyAndTrustManagers(null,null,new SecureRandom());
                connectionFactory.setUserName("SSOUser");
                // The starter authenticates to its own broker with the value OneTimeManager
                // supplies.
                connectionFactory.setPassword(OneTimeManager.getInstance().getOneTimeAccess());
                connection = connectionFactory.createConnection();
                connection.start();
                session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
                LOGGER.debug("MBS-> Broker service init success");
                // Registered only after a successful startup, so a failed init leaves no hook
                // behind.
                addShutDownHook();
            }
            catch (Exception ex)
            {
                throw new ImapClientException(ex);
            }
        }
        catch (ImapClientException ex)
        {
            LOGGER.error("MBS-> Broker service init failed: " + ex.getMessage());
        }
    }
    
    /**
     * Appends to the shared list on every call; both init and register call it before
     * setTrustedPackages.
     */
    private  void addTrustPackages()
    {
        packages.add("com.beldatra.iview.framework.messaging");
        packages.add("com.beldatra.iview.framework.messaging.external");
        packages.add("java.util");
    }

    /**
     * On JVM exit closes the session, the connection and the broker in that order; any failure is
     * only logged.
     */
    private void addShutDownHook()
    {
        Runtime runtime = Runtime.getRuntime();
        runtime.addShutdownHook(new Thread()
        {
            public void run()
            {
                try
                {
                    // The field is read when the hook runs, so after stop has set broker to null
                    // the hook does nothing.
                    if (null != broker)
                    {
                        LOGGER.debug("MBS-> Stop broker");
                        session.close();
                        connection.close();
                        broker.stop();
                    }
                }
                catch (Exception e)
                {
                    LOGGER.debug("MBS-> Failed to stop broker " + e.getMessage());
                }

            }
        });
    }

    /**
     * Starter teardown; in a client process the call does nothing.
     */
    @Override
    public void stop()
    {
        if (true == isStarterApp)
        {
            try
            {
                try
                {
                    if (null != broker)
                    {
                        LOGGER.debug("MBS-> Stopping  broker");
                        // The maps are cleared without closing each producer and consumer; closing
                        // the connection below closes every session, producer and consumer created
                        // from it, per JMS.
                        queueDestinationMap.clear();
                        queueSessionMap.clear();
                        queueProducerMap.clear();
                        queueConsumerMap.clear();
                        
                        LOGGER.debug("MBS-> closing session  ");
                        session.close();
                        LOGGER.debug("MBS-> closing connection  ");
                        connection.close();
                        broker.stop();
                        session = null;
                        connection = null;
                        broker = null;
                        // Clearing the singleton lets the next getInstance build a new instance;
                        // isStarterApp stays true.
                        msgBroker = null;
                        removeMsgFromQueue();
                    }
                }
                catch (Exception ex)
                {
                    throw new ImapClientException(ex);
                }
            }
            catch (ImapClientException ex)
            {
                LOGGER.error("MBS-> Failed to stop broker " + ex.getMessage());
            }
        }
    }

    /**
     * Requires an open session and non-empty names. A consumer is attached only to the reply
     * queue, and its listener delivers to the ISession stored under repQueue, so
     * getSession(repQueue) must run before peers send, e.g. createQueue("srv1Req", "srv1Rep") then
     * getSession("srv1Rep").
     */
    @Override
    public void createQueue(String reqQueue, String repQueue) throws InvalidMethodCallException
    {
        if (session != null && null != reqQueue && !reqQueue.isEmpty() && null != repQueue && !repQueue.isEmpty())
        {
            if (true == isStarterApp)
            {
                try
                {
                    LOGGER.debug("MBS-> startedcreated queues requestQueue "+ reqQueue+ "responseQueue: " + repQueue);
                  
                    Destination destination = null;
                    // The destination variable is reused, so after the second createQueue it
                    // refers to the reply queue, which the consumer below subscribes to.
                    destination = session.createQueue(reqQueue);
                    queueDestinationMap.put(reqQueue, destination);
                    destination = session.createQueue(repQueue);
                    queueDestinationMap.put(repQueue, destination);
                    
                    MessageConsumer mc = session.createConsumer(destination);
                    mc.setMessageListener(new BasicConsumer(repQueue));
                    queueConsumerMap.put(repQueue, mc);
            
                   LOGGER.debug("MBS-> created queues requestQueue "+ reqQueue+ "responseQueue: " + repQueue);
                }
                catch (JMSException e)
                {
                    LOGGER.error("MBS-> Failed to create queue " + e.getMessage());
                }
            }
            else
            {
                throw new InvalidMethodCallException("Invalid Method call");
            }
        }
        else
        {
            throw new InvalidMethodCallException("session is not ok. OR either " + "of request or response queue is null or empty.");
        }
    }

    /**
     * Returns the cached ISession for a queue, or builds one around a new producer on first use;
     * the starter calls this once per queue name given to createQueue.
     */
    @Override
    public ISession getSession(String queue) throws InvalidMethodCallException
    {
        if (null == session)
        {
            throw new InvalidMethodCallException("session object is null");
        }
        if (true == isStarterApp)
        {
            ISession sess = null;
            if (queueSessionMap.containsKey(queue))
            {
                sess = queueSessionMap.get(queue);
                return sess;
            }
            else
            {
                MessageProducer prod = null;
                try
                {
                    // For a queue never passed to createQueue the map returns null, and JMS then
                    // creates a producer with no fixed destination.
                    prod = session.createProducer(queueDestinationMap.get(queue));
                    queueProducerMap.put(queue, prod);
                }
                catch(JMSException e)
                {
                    LOGGER.error("MBS-> Failed to create producer " + e.getMessage());
                }
                // The session is built and cached even when producer creation failed, in which
                // case it holds a null producer and later calls return that same session.
                sess = new SessionImpl(isStarterApp,queue, prod);
                queueSessionMap.put(queue, sess);
                LOGGER.debug("MBS-> created session for queue: " + queue);
                return sess;
            }
        }
        else
        {
            throw new InvalidMethodCallException("Invalid Method call");
        }
    }

    /**
     * Client setup: connects to the starter's broker on localhost:port, consumes requestQueue and
     * keeps responseQueue for replies. Any failure is logged and rethrown as
     * LoadModuleFailedException naming the sso module.
     */
    @Override
    public void register(int port,Properties props,String requestQueue, String responseQueue) throws InvalidMethodCallException, LoadModuleFailedException
    {
        if (false == isStarterApp)
        {
            try
            {
                
                // Failover transport: reconnects up to 3 times, waiting at most 10000 ms between
                // attempts.
                String url = "failover:(tcp://localhost:"+port+")?maxReconnectAttempts=3&maxReconnectDelay=10000";
               
                LOGGER.debug("MBS-> Broker Service : TCP");
                broker.setDeleteAllMessagesOnStartup(true);
                broker.setUseShutdownHook(true);
                // If props lacks the OTP key the password is null.
                String otp = props.getProperty(OTP);
                connectionFactory = new ActiveMQSslConnectionFactory(url);

                addTrustPackages();
                connectionFactory.setTrustedPackages(packages);
                LOGGER.debug("MBS-> Initializing the Connection Factory");
                connectionFactory.setKeyAndTrustManagers(null,null,new SecureRandom());
                connectionFactory.getPrefetchPolicy().setQueuePrefetch(1);
                connectionFactory.setUserName("SSOUser");
                connectionFactory.setPassword(otp);
                connection = connectionFactory.createConnection();
                connection.start();
                session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
                requestDest = session.createQueue(requestQueue);
                responseDest = session.createQueue(responseQueue);
                
                // The client consumes the queue the starter sends requests on, and replies go to
                // responseDest through the producers getUserSession creates.
                MessageConsumer mc = session.createConsumer(requestDest);
                mc.setMessageListener(new BasicConsumer(requestQueue));
                // Keyed by the destination's toString rather than the queue name; unregister looks
                // it up with the same expression.
                queueConsumerMap.put(requestDest.toString(), mc);

                LOGGER.debug("MBS-> Registered queues requestQueue:-" + requestQueue+" and responseQueue:- "+
                              responseQueue);
            }
            catch (Exception e)
            {
                LOGGER.error("MBS-> Failed to register " + e);
                throw new LoadModuleFailedException(SSOMODULE, "Failed to register module: "+e.getMessage());
            }
        }
        else
        {
            throw new InvalidMethodCallException("Invalid Method call");
        }
    }

    /**
     * One listener per consumer; it remembers its queue name so starter-side messages are
     * delivered to the ISession stored under that name.
     */
    private class BasicConsumer implements MessageListener, ExceptionListener
    {
        String queue = null;
        public BasicConsumer(String queueName)
        {
            queue = queueName;
        }

        /**
         * Only logs the JMS error.
         */
        @Override
        public synchronized void onException(JMSException ex)
        {
            LOGGER.error("MBS-> Exception in BasicConsumer: " + ex.getMessage());
        }

        @Override
        public void onMessage(Message message)
        {
            try
            {
                if (message instanceof ObjectMessage)
                {
                    ObjectMessage mess = (ObjectMessage) message;
                    // getObject deserializes the payload, which the connection factory permits
                    // only for classes in the trusted packages.
                    final IMessage iMes = (IMessage) mess.getObject();
                    LOGGER.info("MessageBrokerServiceImpl | onMessage " + queue + " server = "
                            + iMes.getParameter("Server") + " commond = " + iMes.getParameter("Command"));
                    if (iMes instanceof JavaRequestMessage)
                    {
                        JavaRequestMessage requestMsg = (JavaRequestMessage)iMes;
                        LOGGER.info("MessageBrokerServiceImpl |JavaRequestMessage  APPLICATIONNAME= "+ requestMsg.getParameter("ApplicationName") + 
                        		" TARGETMODULEID="+ requestMsg.getParameter("TargetModuleId"));
                        handleJavaRequestMessage(iMes);
                    }                    
                    else if (iMes instanceof JavaResponseMessage)
                    { 
                        JavaResponseMessage responseMsg = (JavaResponseMessage)iMes; 
                        LOGGER.info("MessageBrokerServiceImpl |JavaResponseMessage  REPLYDESTINATIONSERVER= "+ responseMsg.getParameter("ReplyDestinationServer") + 
                        		" REPLYDESTINATIONMODULE="+ responseMsg.getParameter("ReplyDestinationModule"));
                        handleJavaResponceMessage(iMes);
                    }
                    else if (iMes instanceof WebRequestMessage)
                    {
                        LOGGER.debug("MBS-> Received WebRequestMessage");
                        WebRequestMessage webMsg = (WebRequestMessage)iMes;
                        // Web requests are delivered only in the starter; a client ignores them.
                        if(isStarterApp)
                        {
                            // The starter's consumer queue name is the reply queue given to
                            // createQueue, so this reaches the session registered by getSession
                            // with that name.
                            queueSessionMap.get(queue).getListener().messageReceived(webMsg);
                        }
                    }
                    else if (iMes instanceof ResetUnlockTimerMessageRequest)
                    {
                        if(isStarterApp )
                        {
                            LOGGER.debug("MBS-> Received ResetUnlockTimerMessageRequest in starterApp");
                            ResetUnlockTimerMessageRequest messageRequest = (ResetUnlockTimerMessageRequest)iMes;
                            queueSessionMap.get(queue).getListener().messageReceived(messageRequest);
                        }
                    }
                    else if (iMes instanceof HeartBeatMessageResponse)
                    {
                        if(isStarterApp)
                        {
                            LOGGER.debug("MBS-> Received HeartBeatMessageResponse in starterApp");
                            HeartBeatMessageResponse hbResp = (HeartBeatMessageResponse)iMes;
                            queueSessionMap.get(queue).getListener().messageReceived(hbResp);
                        }
                    }
                    else if (iMes instanceof ResetUnlockTimerMessageResponse )
                    {
                        // Handled only in the client; while the lock or unlock dialog is shown the
                        // response is dropped, not queued as Java requests and responses are.
                        if(false == isStarterApp )
                        {
                            if(!FrameworkUtilities.getTerminalManager().isLockOrUnLockDialogshown())
                            {
                                LOGGER.debug("MSB->Received ResetUnlockTimerMessageResponse in client");
                                ResetUnlockTimerMessageResponse messageResponse = (ResetUnlockTimerMessageResponse)iMes;
                                // Dropped when no session is registered under the sso module name
                                // yet.
                                if(null != queueSessionMap.get(SSOMODULE))
                                {
                                    queueSessionMap.get(SSOMODULE).getListener().messageReceived(messageResponse);
                                }
                            }
                            else
                            {
                                LOGGER.debug("MBS-> message can not be delivered as client is locked.");
                            }
                        }
                    }
                    else if (iMes instanceof HeartBeatMessageRequest)
                    {
                        if(false == isStarterApp)
                        {
                            LOGGER.debug("MSB->Received HeartBeatMessageRequest in client");
                            HeartBeatMessageRequest hbReqMes = (HeartBeatMessageRequest)iMes;
                            if(null != queueSessionMap.get(SSOMODULE))
                            {
                                queueSessionMap.get(SSOMODULE).getListener().messageReceived(hbReqMes);
                            }
                        }
                    }
                    else if (iMes instanceof WakeUpMessageRequest)
                    {   
                        LOGGER.debug("MBS-> Received WakeUpMessageRequest");
                        // Only a client reacts; the starter just logs it.
                        if(false == isStarterApp)
                        {
                            if(!FrameworkUtilities.getTerminalManager().isLockOrUnLockDialogshown())
                            {
                                // Unlocked: maximize and raise the main window.
                                requestFocus();
                            }
                            else
                            {
                                // Locked: bring the unlock dialog and main frame forward and start
                                // the unlock, instead of raising the window.
                                FrameworkUtilities.getTerminalManager().theUnlockDialog.requestFocus();
                                FrameworkUtilities.getMainFrame().toFront();
                                FrameworkUtilities.getTerminalManager().unlockTerminal();
                                LOGGER.debug("WakeUpMessageRequest message can not be delivered as client is locked.");
                            }

                        }
                    }
                    else if (iMes instanceof HangUpMessageRequest)
                    {
                        LOGGER.debug("MBS-> Received HangUpMessageRequest");
                        // Starter passes the hang-up to this queue's session; a client passes it
                        // to the sso module's session.
                        if(true == isStarterApp)
                        {
                            LOGGER.debug("MBS-> Received HangUpMessageRequest in starterApp");
                            HangUpMessageRequest hangUpReq = (HangUpMessageRequest)iMes;
                            queueSessionMap.get(queue).getListener().messageReceived(hangUpReq);
                        }
                        else
                        {
                            HangUpMessageRequest hangUpReq = (HangUpMessageRequest)iMes;
                            String server = hangUpReq.getServerName();
                            LOGGER.debug("MBS-> Received HangUpMessageRequest in client: " + server);
                            queueSessionMap.get(SSOMODULE).getListener().messageReceived(hangUpReq);
                        }
                        
                    }
                    else
                    {
                        LOGGER.debug("MBS-> Received unknown object message type");
                    }
                 
                    
                }
                else
                {
                    LOGGER.debug("MBS-> Received other message"+message.toString());
                }
            }
            catch (JMSException ex)
            {
                LOGGER.debug("MBS-> Failed to receive message: " + ex.getMessage());
            }
        }

        /**
         * Starter delivers the request to this queue's session. A client first launches
         * ApplicationName if given, then routes to the session under TargetModuleId; while locked
         * it stores the request and shows the unlock dialog instead.
         */
        private void handleJavaRequestMessage(IMessage iMes)
        {
            LOGGER.debug("MBS-> Received JavaRequestMessage");
            JavaRequestMessage reqMess = (JavaRequestMessage)iMes;
            if(isStarterApp)
            {
                queueSessionMap.get(queue).getListener().messageReceived(reqMess);
            }
            else
            {
            	if(!FrameworkUtilities.getTerminalManager().isLockOrUnLockDialogshown())
            	{
            		String appName = reqMess.getParameter("ApplicationName");
            		if(null != appName)
            		{
            			// Launch and show are queued on the Swing thread, not run here.
            			launchApp(appName);
            		}
            		if (false == isAppExceptionOccured)
            		{
            			String moduleName = reqMess.getParameter("TargetModuleId");
            			// No session for the target module: an error response built from the
            			// request goes to JavaErrorManager instead of a listener.
            			if (!queueSessionMap.containsKey(moduleName))
            			{
            				LOGGER.error("JavaRequestMessage unload moduleName is" + moduleName);
            				IMessage jrm = new JavaResponseMessage(reqMess);
            				jrm.addParameter("Response", "0003");
            				IErrorManager iem = new JavaErrorManager();
            				iem.handleErrorResponse(jrm);
            			}
            			else
            			{
            				LOGGER.debug("MBS-> messageReceived JavaRequestMessage module name " + moduleName);
            				LOGGER.debug("MBS-> messageReceived JavaRequestMessage commond Command");
            				// An iconified frame is restored to normal before toFront, so the
            				// window actually becomes visible.
            				if (FrameworkUtilities.getMainFrame().getState() == Frame.ICONIFIED)
            				{ 
            					FrameworkUtilities.getMainFrame().setState(Frame.NORMAL);
            				}
            				FrameworkUtilities.getMainFrame().toFront();
            				queueSessionMap.get(moduleName).getListener().messageReceived(
            						reqMess);
            			}
            		}
            		// Reset for every processed request, so one failed launch affects only this
            		// request.
            		isAppExceptionOccured = false;
            	}
            	else
            	{
            		// Replaces any earlier stored message; it stays in msgTimeMap until removed.
            		addMsgINQueue(reqMess);
            		if (FrameworkUtilities.getMainFrame().getState() == Frame.ICONIFIED)
            		{	
            			FrameworkUtilities.getMainFrame().setState(Frame.NORMAL);
            		}
            		FrameworkUtilities.getTerminalManager().theUnlockDialog.requestFocus();                            
            		FrameworkUtilities.getMainFrame().toFront();
            		FrameworkUtilities.getTerminalManager().unlockTerminal();
            		LOGGER.debug("showing the login dialog for client as it is locked.");
            	}
            }
        }
        
        /**
         * Starter delivers the response to this queue's session; a client routes it by
         * ReplyDestinationModule, or stores it and prompts for unlock while locked.
         */
        private void handleJavaResponceMessage(IMessage iMes)
        {
            LOGGER.debug("MBS-> Received JavaResponseMessage");
            JavaResponseMessage repMess = (JavaResponseMessage)iMes;

            if(isStarterApp)
            {
                queueSessionMap.get(queue).getListener().messageReceived(repMess);
            }
            else
            {
            	if(!FrameworkUtilities.getTerminalManager().isLockOrUnLockDialogshown())
            	{
            		String moduleName = repMess.getParameter("ReplyDestinationModule");
            		queueSessionMap.get(moduleName).getListener().messageReceived(repMess);
            	}
            	else
            	{
            		addMsgINQueue(repMess);
            		if (FrameworkUtilities.getMainFrame().getState() == Frame.ICONIFIED)
            		{	
            			FrameworkUtilities.getMainFrame().setState(Frame.NORMAL);
            		}
            		FrameworkUtilities.getTerminalManager().theUnlockDialog.requestFocus();                            
            		FrameworkUtilities.getMainFrame().toFront();
            		FrameworkUtilities.getTerminalManager().unlockTerminal();
            		LOGGER.debug("showing the login dialog for client as it is locked.");
            	}
            }
        }
    }
    
    // Keeps only the most recent message received while the client was locked
    public void addMsgINQueue(IMessage msg)
	{
    	// Clearing first keeps the map at one entry, so only the latest locked-time message is
    	// retained.
    	msgTimeMap.clear();
    	msgTimeMap.put(System.currentTimeMillis(), msg);
	}
	
	/**
	 * Returns the live map, not a copy, so a later addMsgINQueue or removeMsgFromQueue changes
	 * what the caller holds.
	 */
	public Map<Long, IMessage> getMsgFromQueue()
	{
		return msgTimeMap;
	}	
	/**
	 * Also called by stop after the broker shuts down.
	 */
	public void removeMsgFromQueue()
	{
		msgTimeMap.clear();
	}        
  
    
    /**
     * Client-only: returns the cached ISession for a module or creates one whose producer sends to
     * responseDest. A null session or a null or empty module ID returns null rather than throwing;
     * only calling it in the starter throws.
     */
    @Override
    public ISession getUserSession(String moduleID) throws InvalidMethodCallException
    {
        if (null == session)
        {
            LOGGER.error("MBS-> session object is null");
            return null;
        }
        if(null !=moduleID && !moduleID.isEmpty())
        {
            String key = moduleID;
            ISession sess = null;
            if (false == isStarterApp)
            {
                if (queueSessionMap.containsKey(key))
                {
                    sess = queueSessionMap.get(key);
                    return sess;
                }
                MessageProducer prod = null;
                try
                {
                    // Every module's producer sends to the same response queue; the module ID is
                    // kept only as the map key and inside SessionImpl.
                    prod = session.createProducer(responseDest);
                    sess = new SessionImpl(isStarterApp,moduleID, prod);
                    queueSessionMap.put(key, sess);
                    queueProducerMap.put(key,prod);
                    LOGGER.debug("MBS-> User session added for "+moduleID+ " for response queue: " +responseDest);
                }
                catch (JMSException e)
                {
                    LOGGER.debug("MBS-> Failed to get User Session: " + e.getMessage());
                }
                // On JMSException sess is still null, nothing is cached, and the caller gets null.
                return sess;
            }
            else
            {
                LOGGER.debug("MBS-> Invalid method call : getUserSession");
                throw new InvalidMethodCallException("Invalid Method call");
            }
        }
        else
        {
            LOGGER.error("MBS-> Input module id is null or empty.");
        }
        return null;
    }

    /**
     * Client teardown: closes the request consumer, disposes the session and stops and closes the
     * connection; errors are logged, not thrown.
     */
    @Override
    public void unregister() throws InvalidMethodCallException
    {
        if(false == isStarterApp)
        {
            LOGGER.debug("run the broker shutdown method");
            try
            {
                try
                {
                    // Uses the same requestDest.toString() key that register stored the consumer
                    // under.
                    if(null != requestDest && null != queueConsumerMap.get(requestDest.toString())) 
                    {
                        try
                        {
                            ActiveMQMessageConsumer mqConsumer = (ActiveMQMessageConsumer)queueConsumerMap.get(requestDest.toString());
                            LOGGER.debug("MBS-> consumer ID: " + mqConsumer.toString());

                            mqConsumer.close();
                        }
                        catch (JMSException e)
                        {
                            LOGGER.debug("MBS-> failed to close the active consumer. " + e.getMessage());
                        }
                    }
                    // Skipped when register never reached createQueue for the request queue, so
                    // requestDest is null; then the session and connection are left as they are.
                    if(null != requestDest)
                    {
                        queueConsumerMap.remove(requestDest.toString());
                        ((ActiveMQSession)session).dispose();
                        if (null != connection)
                        {
                            // The connection is stopped before it is closed, halting delivery
                            // first.
                            connection.stop();
                            connection.close();
                        }
                    }
                }
                catch (JMSException e)
                {
                    LOGGER.debug("MBS-> Exception in unregister: "  + e.getMessage());
                }
                catch (Exception ex)
                {
                    throw new ImapClientException(ex);
                }
            }
            catch (ImapClientException ex)
            {
                LOGGER.error("MBS-> Exception in unregister: "  + ex.getMessage());
            }
            LOGGER.debug("MBS-> Client session unregistered");
        } 
        else
        {
            throw new InvalidMethodCallException("Invalid Method call:- unregister");
        }
    }   

    /**
     * Package-level access to the shared JMS session; null before init or register and after stop.
     */
    Session getJMSSession()
    {
        return session;
    }
    
    /**
     * Maximizes and raises the main frame. Setting always-on-top briefly lifts it above other
     * windows, and clearing it afterwards keeps the frame from staying pinned on top.
     */
    private void requestFocus()
    {
    	LOGGER.debug("MBS-> request focus");
    	
    	
    	// Swing components are changed on the event dispatch thread, since onMessage runs on a JMS
    	// delivery thread.
    	SwingUtilities.invokeLater(new Runnable() {  
    	public void run() 
    	{
    		FrameworkUtilities.getMainFrame().setExtendedState(JFrame.MAXIMIZED_BOTH); 
    		FrameworkUtilities.getMainFrame().setAlwaysOnTop(true);
    		FrameworkUtilities.getMainFrame().toFront();  
    		FrameworkUtilities.getMainFrame().requestFocus();  
    		FrameworkUtilities.getMainFrame().setAlwaysOnTop(false);  
    	}});
        
    }
    

    /**
     * Launches and shows the named application on the Swing thread; an InvalidApplicationException
     * sets isAppExceptionOccured and sends an error response.
     */
    private void launchApp(final String appName)
    {
    	 LOGGER.debug("MBS-> Launch application: "+appName);
    	 SwingUtilities.invokeLater(new Runnable() {  
         	public void run() 
         	{
         		 try
                  {
                      ApplicationManager.getInstance().launchApplication(appName);
                      ApplicationManager.getInstance().showApplication(appName);
                  }
                  catch (InvalidApplicationException e)
                  {
                  	 isAppExceptionOccured=true;
                  	 // A fresh response not built from the incoming request, unlike the
                  	 // unknown-module response in handleJavaRequestMessage.
                  	 IMessage jrm=new JavaResponseMessage();
                  	 jrm.addParameter("Response", "0002");
                       IErrorManager iem=new JavaErrorManager();
                       iem.handleErrorResponse(jrm);
                      LOGGER.debug("InvalidApplicationException occured while launching application: "+appName);
                  }
            }});         
    }
       
    /**
     * Client-only: closes a module's producer and forgets its session. A null module ID is
     * ignored; the starter gets InvalidMethodCallException.
     */
    @Override
    public void releaseUserSession(String moduleID) throws InvalidMethodCallException
    {
        if (false == isStarterApp)
        {
            if(null != moduleID)
            {
                try
                {
                	LOGGER.debug("MBS-> release user session: " + moduleID);
                 
                    ActiveMQMessageProducer mqProducer = (ActiveMQMessageProducer)queueProducerMap.get(moduleID);
                    if(null !=mqProducer)
                    {
                        LOGGER.debug("MBS-> producer ID: " + mqProducer.toString());
                        mqProducer.close();
                    }
                   
                }
                catch (JMSException e)
                {
                    // Reached only when close threw, so the producer looked up here is non-null.
                    LOGGER.debug("MBS-> failed to close the producer: " + queueProducerMap.get(moduleID).toString()
                                + e.getMessage());
                }
                // Map entries are removed even when closing the producer failed.
                queueSessionMap.remove(moduleID);
                queueProducerMap.remove(moduleID); 
            }
        } 
        else
        {
            LOGGER.debug("MBS->Invalid method call : releaseUserSession");
            throw new InvalidMethodCallException("Invalid Method call");
           }
    }
                
    /**
     * Starter-only: closes producers and the consumer for one peer's queue pair and forgets their
     * sessions and destinations; a client call is only logged.
     */
    public void releaseQueueSessionAndDestination(String serverName)
    {
    	// Names follow the Req/Rep suffix pattern, e.g. "srv1" gives "srv1Req" and "srv1Rep".
    	// Concatenation never yields null, so a null serverName gives "nullReq" and both null
    	// checks below always pass.
    	String reqQueue = serverName+"Req";
    	String repQueue = serverName+"Rep";
    	
         if (true == isStarterApp)
         {
        	 if(null != reqQueue)
             {
        		 try
        		 {
        			 // Both producers are closed, but only the reply queue has a consumer,
        			 // matching what createQueue attached.
        			 ActiveMQMessageProducer mqProducer = (ActiveMQMessageProducer)queueProducerMap.get(repQueue);
        			 if(null !=mqProducer)
        			 {
        				 LOGGER.debug("MBS->producer to close in starter " + mqProducer.toString());
        				 mqProducer.close();
        			 }
        			 ActiveMQMessageProducer mqProducer1 = (ActiveMQMessageProducer)queueProducerMap.get(reqQueue);
        			 if(null !=mqProducer1)
        			 {
        				 LOGGER.debug("MBS->producer to close in starter " + mqProducer1.toString());
        				 mqProducer1.close();
        			 }
        			 ActiveMQMessageConsumer mqConsumer = (ActiveMQMessageConsumer)queueConsumerMap.get(repQueue);

        			 if(null !=mqConsumer)
        			 {
        				 LOGGER.debug("MBS->consumer to close in starter " + mqConsumer.toString());
        				 mqConsumer.close();
        			 }
        		 }
        		 catch(JMSException e)
        		 {
        			 // A failing close skips the remaining closes, but the map removals below
        			 // still run.
        			 LOGGER.debug("MBS-> unsubscribe response queue failed from unsubscribe: " + reqQueue+ e.getMessage());
        		 }   
        		 LOGGER.debug("MBS-> release request queue session: " + reqQueue);
        		 queueConsumerMap.remove(repQueue);
        		 queueProducerMap.remove(repQueue);
        		 queueProducerMap.remove(reqQueue);
        		 queueSessionMap.remove(reqQueue);
        		 queueDestinationMap.remove(reqQueue);
             }
             if(null != repQueue)
             {
            	 LOGGER.debug("MBS-> release response queue session: " + repQueue);
            	 queueSessionMap.remove(repQueue);
            	 queueDestinationMap.remove(repQueue);
             }   
         }
         else
         {
             LOGGER.debug("MBS->Invalid method call : releaseQueueSessionAndDestination");
            }
    }

    /**
     * Returns a random UUID in its 36-character string form, giving each call a distinct ID with
     * overwhelming probability.
     */
    public synchronized String generateMessagID()
    {
      
       UUID uid = UUID.randomUUID();
        return String.valueOf(uid);
    }
}
