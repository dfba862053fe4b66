package com.beldatra.iview.communicate;

import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.ReflectionUtilities;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;

/**
 * This class provide common communication interface to implementer of any protocols
 * that build upon MDPIO.<br> If we just want to use default
 * communication settings <code>getCommService</code> method is recommended to be used;
 * otherwise, we can call <code>newCommService</code> and specify link parameters
 * to get the newly created link by <code>MDP</code> or <code>Proxy</code>.
 */

public class Communicator implements CommManageService, MSGListener {
	
	/**
	 * <code>String</code>, indicates the name of property: interval.
	 */
	final static String PARA_RECCONECT_PROPERTIES_INTERVAL = "interval";
	/**
	 * <code>String</code>, indicates the name of property: max times.
	 */
	final static String PARA_RECCONECT_PROPERTIES_MAXTIMES = "maxtimes";
	
	/**
	 * Initial capacity used both for the listener list and for the log message buffers.
	 */
	private final static int SIZE = 10;
	/**
	 * <code>int</code>, the number of MDP parameters: server ip and port. 
	 */
	private final static int MDP_PARAM_NUM = 2;
	/**
	 * <code>String</code>, indicates the name of parameter: proxyip. 
	 */
	private final static String PARAM_IP_NAME = "proxyip";
	/**
	 * <code>String</code>, indicates the name of parameter: proxyport. 
	 */
	private final static String PARAM_PORT_NAME = "proxyport";
	/**
	 * <code>int</code>, the value of 1000.
	 */
	private final static int ONE_SECOND = 1000;
	/**
	 * <code>int</code>, the default timeout of the communication.
	 */
	private final static int DEFAULT_TIMEOUT = 9;
	/**
	 * <code>int</code>, the maximal timeout value of the communication in seconds.
	 */
	private final static int MAX_TIMEOUT = 0x7FFFFFFF / ONE_SECOND;
	/**
	 * <code>String</code>, indicates the name of descriptor: ProcID.
	 */
	private static final String DESC_PROCID = "ProcID";
	/**
	 * <code>String</code>, indicates the name of parameter: default process ID.
	 */
	private static final String PARA_PROCID_DEFAULT = "default";
	/**
	 * <code>String</code>, indicates the name of descriptor: Debug.
	 */
	private static final String DESC_DEBUG = "Debug";
	/**
	 * <code>String</code>, indicates the name of parameter: DebugEnable.
	 */
	private static final String PARA_DEBUG_ENABLE = "DebugEnable";
	/**
	 * <code>String</code>, indicates the name of parameter: DebugLevel.
	 */
	private static final String PARA_DEBUG_LEVEL = "DebugLevel";
	/**
	 * <code>String</code>, indicates the name of parameter: NoTraceCommands.
	 */
	private static final String PARA_DEBUG_NO_TRACE_CMD = "NoTraceCommands";
	/**
	 * <code>String</code>, indicates the name of descriptor: Reconnect.
	 */
	private static final String DESC_RECCONECT = "Reconnect";
	/**
	 * <code>String</code>, indicates the name of parameter: Limited.
	 */
	private static final String PARA_RECCONECT_LIMITED = "Limited";
	/**
	 * <code>String</code>, indicates the name of parameter: timeOut.
	 */
	private static final String PARA_RECCONECT_TIMEOUT = "timeOut";
	/**
	 * <code>String</code>, indicates the name of descriptor: Properties.
	 */
	private static final String DESC_RECCONECT_PROPERTIES = "Properties";
	/**
	 * <code>String</code>, indicates the name of descriptor: Send.
	 */
	private static final String DESC_SEND = "Send";
	/**
	 * <code>String</code>, indicates the name of parameter: timeOut.
	 */
	private static final String PARA_SEND_TIMEOUT = "timeOut";
	/**
	 * <code>String</code>, indicates the name of descriptor: Server.
	 */
	private static final String DESC_SERVER = "Server";
	/**
	 * <code>String</code>, indicates the name of parameter: ip (server address).
	 */
	private static final String PARA_SERVER_IP = "ip";
	/**
	 * <code>String</code>, indicates the name of parameter: port (server port).
	 */
	private static final String PARA_SERVER_PORT = "port";
	
	// listeners registered on the default link
	private ArrayList arrays = new ArrayList(SIZE);
	
	private AbstractCommService comm = null;
	
	private String proxyServer = null;
	
	private int proxyPort = -1;
	
	private String mdpServer = null;
	
	private int mdpPort = -1;
	
	private char proccessID = 0;
	
	private char deskID = 0;
	
	/**
	 * Despite the name this holds milliseconds: 9 s default gives 9000.
	 */
	private int timeOutInSec = DEFAULT_TIMEOUT * ONE_SECOND;
	
	private SSLConnector sslConnect = null;
	
	private Object[] securityInfo = null;
	
	private String commConfigFile = "conf/mainfrm/communicate";
	
	/**
     * Create <code>Communicator</code> object.
     */
    public Communicator() {
    	
    }
    
	/**
	 * Initialize <code>Communicator</code> with configuration files.
	 */
	public void initialize() {
		readConfig(commConfigFile);
	}
	
	private void readConfig(final String configFile) {
		Object commStyleManager = ReflectionUtilities.callStaticMethod(
				"com.beldatra.iview.commstyle.commini.CommStyleManager", "getInstance", null, null);
		
		if (null == commStyleManager) {
			CommHandle.logTrace("CommStyleManager is not selected. Please set the default values using API.");
			return;
		}
		
		Object commStyleInfo = ReflectionUtilities.callTheMethod(commStyleManager,
				"getCommonStyleFile", new Class[] {
				String.class }, new Object[] { configFile });
		
		if (commStyleInfo != null) {
			Object area = ReflectionUtilities.callTheMethod(commStyleInfo, "getAreaDescContainer",
					new Class[] { int.class }, new Object[] { Integer.valueOf(0) });
		
			if (area != null) {
				readAndSetAreaDesc(area);
			}
		}
	}
	
	private void readAndSetAreaDesc(final Object areaDescContainer) {
		Object confDescContainer = ReflectionUtilities.callTheMethod(areaDescContainer,
				"getDescContainer", new Class[] { String.class }, new Object[] { DESC_PROCID });
		
		if (null != confDescContainer) {
			String defaultID = (String) ReflectionUtilities.callTheMethod(confDescContainer,
					"getParasItemValue", new Class[] { String.class },
					new Object[] { PARA_PROCID_DEFAULT });
			if (null != defaultID) {
				// Integer.decode accepts hex or octal too, so "0x10" gives process 16; the value
				// is truncated to a char, and a malformed value throws out of initialize.
				proccessID = (char) Integer.decode(defaultID).intValue();
			}
		}
		
		Object desc = ReflectionUtilities.callTheMethod(areaDescContainer, "getDescContainer",
				new Class[] { String.class }, new Object[] { DESC_DEBUG });
		if (desc != null) {
			readDebugInfo(desc);
		}
		desc = ReflectionUtilities.callTheMethod(areaDescContainer, "getDescContainer",
				new Class[] { String.class }, new Object[] { DESC_RECCONECT });
		if (desc != null) {
			readReconnect(desc);
		}
		desc = ReflectionUtilities.callTheMethod(areaDescContainer, "getDescContainer",
				new Class[] { String.class }, new Object[] { DESC_SEND });
		if (desc != null){
			readAndSetTimeout(desc);
		}
		desc = ReflectionUtilities.callTheMethod(areaDescContainer, "getDescContainer",
				new Class[] { String.class }, new Object[] { DESC_SERVER });
		if (desc != null) {
			readServer(desc);
		}
	}
	
	/**
	 * Takes the server address from the Server descriptor; both ip and port must be given.
	 */
	private void readServer(final Object descContainer) {
		String ip = (String) ReflectionUtilities.callTheMethod(descContainer,
				"getParasItemValue", new Class[] { String.class }, new Object[] { PARA_SERVER_IP });
		String port = (String) ReflectionUtilities.callTheMethod(descContainer,
				"getParasItemValue", new Class[] { String.class }, new Object[] { PARA_SERVER_PORT });
		if (null != ip && null != port) {
			try {
				setServerIPAndPort(ip.trim(), Integer.parseInt(port.trim()));
				CommHandle.logTrace("server=" + ip.trim() + ":" + port.trim());
			} catch (NumberFormatException e) {
				CommHandle.logError("Server port is not a number: " + port);
			}
		}
	}
	
	private void readDebugInfo(final Object descContainer) {
		String isDebugEnableDesc = (String) ReflectionUtilities.callTheMethod(descContainer,
				"getParasItemValue", new Class[] { String.class },
				new Object[] { PARA_DEBUG_ENABLE });
		// Anything other than a case-insensitive "true", including a missing value, disables
		// debug.
		CommHandle.debug = "true".equalsIgnoreCase(isDebugEnableDesc);
		
		String debugLevel = (String) ReflectionUtilities.callTheMethod(descContainer,
				"getParasItemValue", new Class[] { String.class },
				new Object[] { PARA_DEBUG_LEVEL });
		CommHandle.setDebugLevel(debugLevel);
		
		Object noTraceCmdPara = ReflectionUtilities.callTheMethod(descContainer, "getParasItem",
				new Class[] {String.class},	new Object[] {PARA_DEBUG_NO_TRACE_CMD});
		if (noTraceCmdPara != null) {
			Object valueArray = ReflectionUtilities.callTheMethod(noTraceCmdPara, "getVALUE", null, null);
			if (null != valueArray) {
				setTraceCommands(valueArray);
			}
		}
	}
	
	private void setTraceCommands(final Object valueArray) {
		int validCmdNum = 0;
		
		Object[] commandValues = (Object[])valueArray;
		String commandValueStr = null;
		// First pass only counts non-blank entries so the array can be sized exactly; the second
		// pass must apply the same test or indexes will not line up.
		for (int i = 0; i < commandValues.length; i++) {
			commandValueStr = (String) ReflectionUtilities.callTheMethod(commandValues[i],
					"getValue", null, null);
			if (commandValueStr != null && commandValueStr.trim().length() > 0) {
				validCmdNum++;
			}
		}
		if (validCmdNum > 0) {
			int[] noTraceCommands = new int[validCmdNum];
			int cmdCount = 0;
			String commandValue = null;
			for (int i = 0; i < commandValues.length; i++) {
				commandValue = (String) ReflectionUtilities.callTheMethod(commandValues[i],
						"getValue", null, null);
				if (commandValue != null && commandValue.trim().length() > 0) {
					// Decoded after trimming, so " 0x1F " works; a non-numeric entry throws and
					// leaves the previous no-trace list in place.
					noTraceCommands[cmdCount] = Integer.decode(commandValue.trim()).intValue();
					cmdCount++;
				}
				// Stops once every counted slot is filled.
				if (cmdCount >= validCmdNum) {
					break;
				}
			}
			CommHandle.setNoTraceCommands(noTraceCommands);
		}
	}
	
	private void readReconnect(final Object descContainer) {
		String isReconnLtd = (String) ReflectionUtilities.callTheMethod(descContainer,
				"getParasItemValue", new Class[] { String.class },
				new Object[] { PARA_RECCONECT_LIMITED });
		boolean limited = "true".equalsIgnoreCase(isReconnLtd);
		
		String reconnctTimeout = (String) ReflectionUtilities.callTheMethod(descContainer,
				"getParasItemValue", new Class[] { String.class },
				new Object[] { PARA_RECCONECT_TIMEOUT });
		if (null != reconnctTimeout) {
			// A non-numeric handshake timeout throws NumberFormatException out of initialize; no
			// range check is applied here.
			int timeOut = Integer.parseInt(reconnctTimeout);
			CommHandle.setShakeHandTimeout(timeOut);
			CommHandle.logTrace("handshake timeout(s)=" + timeOut);
		}
		
		readAndSetReconnector(descContainer, limited);
	}
	
	private void readAndSetReconnector(final Object descContainer, final boolean limited) {
		Object propDesc = ReflectionUtilities.callTheMethod(descContainer, "getDescContainer",
				new Class[] { String.class }, new Object[] { DESC_RECCONECT_PROPERTIES });
		
		Properties props = new Properties();
		
		if (propDesc != null) {
			int paraCount = ((Integer) ReflectionUtilities.callTheMethod(propDesc,
					"getParasItemCount", null, null)).intValue();
			Object paraItem = null;
			// Iterates from last to first, so when a name repeats the first occurrence in the file
			// wins.
			for (int i = paraCount - 1; i >= 0; i--) {
				paraItem = ReflectionUtilities.callTheMethod(propDesc, "getParasItem",
						new Class[] { int.class }, new Object[] { Integer.valueOf(i) });
				if (null != paraItem){
					String key = (String) ReflectionUtilities.callTheMethod(paraItem, "getName", null, null);
					String value = (String) ReflectionUtilities.callTheMethod(paraItem, "getValue", null, null);
					props.setProperty(key, value);
				}
			}
		}
		
		// Limited selects Reconnector, otherwise PermanentReconnector; a reconnector is installed
		// even when no Properties block exists, with empty properties.
		if (limited) {
			CommHandle.setReconnector(new Reconnector(props));
		} else {
			CommHandle.setReconnector(new PermanentReconnector(props));
		}
	}
	
	private void readAndSetTimeout(final Object descContainer) {
		String timout = (String) ReflectionUtilities.callTheMethod(descContainer,
				"getParasItemValue", new Class[] { String.class },
				new Object[] { PARA_SEND_TIMEOUT });
		if (null == timout) {
			return;
		}
		int timeoutValue = Integer.parseInt(timout);
		// Out-of-range values, including zero and negatives, fall back to the default rather than
		// failing; a non-numeric value still throws from parseInt.
		if (timeoutValue > 0 && timeoutValue <= MAX_TIMEOUT) {
			timeOutInSec = timeoutValue * ONE_SECOND;
			CommHandle.logTrace("send timeout(s)=" + timeoutValue);
		} else {
			timeOutInSec = DEFAULT_TIMEOUT * ONE_SECOND;
			StringBuffer buf = new StringBuffer(SIZE);
			buf.append("Set send timeout(s) out of range{1 ~ ");
			buf.append(MAX_TIMEOUT);
			buf.append("}: ");
			buf.append(timeoutValue);
			buf.append(", use default value instead: ");
			buf.append(DEFAULT_TIMEOUT);
			CommHandle.logTrace(buf.toString());
			buf = null;
		}
	}

	@Override
	public CommService getCommService() {
		CommHandle.logTrace("Getting default CommService: ProcID=" + ((int) proccessID));
		Object[] infos = null;
		// Explicit server settings take priority; otherwise securityInfo is used, and with neither
		// set the handle factory receives null.
		if (null != mdpServer && -1 != mdpPort) {
			infos = new Object[MDP_PARAM_NUM];
			infos[0] = mdpServer;
			infos[1] = Integer.valueOf(mdpPort);
		} else {
			infos = securityInfo;
		}
		return CommHandleFactory.getInstance().getCommHandle(this, infos);
	}
	
	/**
	 * <p>Default communication style.</p>
	 * Please note that this is a default CommService, every time we call this
	 * method, only one communication is kept.<br>
	 * If the settings changed, a new one is created, otherwise, the existing
	 * one is returned.
	 * @param infos an <code>Object</code> array, the first element must be mdp server ip
	 * and the second must be mdp server port in <code>java.lang.Integer</code>.
	 * Proxy server ip and port are taken from the system properties
	 * <code>proxyip</code> and <code>proxyport</code>.
	 * @return CommService if connect success, else return null.
	 */
	final CommService defaultMDPProxyConnect(final Object[] infos) {
		// Any failure, including ClassCastException when infos[1] is not an Integer, is wrapped,
		// logged, and leaves comm null so the caller gets null.
		try {
			try {
				// With null or short infos nothing connects, and the existing comm, possibly null,
				// is returned.
				if (null != infos && infos.length >= MDP_PARAM_NUM) {
					String proxyHost = CommonUtil.getSystemProperty(PARAM_IP_NAME);
					String proxyPortText = CommonUtil.getSystemProperty(PARAM_PORT_NAME);
					// Both proxy properties must be present to go through the proxy; if either is
					// missing the MDP is contacted directly.
					if (proxyHost != null && proxyPortText != null) {
						CommService checkProxyConnection = checkProxyConnection(
								infos, proxyHost, proxyPortText);
						// A non-null result means the cached link already matches these settings
						// and is reused.
						if(checkProxyConnection != null){
							return checkProxyConnection;
						}
						connectProxy(infos, proxyHost, proxyPortText);
					} else {
						CommService checkCommuncationService = checkCommuncationService(
								infos);
						if(checkCommuncationService != null){
							return checkCommuncationService;
						}
						connectMDP(infos);
					}
				}
			} catch (Exception ex) {
				throw new ImapClientException(ex);
			}
		} catch (ImapClientException ex) {
			CommHandle.logException(ex);
			comm = null;
		}
		// This message is logged even when the connect failed and comm is null.
		CommHandle.logTrace("Get default CommService Success: ProcID=" + 
				((int) proccessID));
		return comm;
	}

	private CommService checkCommuncationService(final Object[] infos) {
		// Reuse only when host and port match; any difference closes the old link and resets
		// deskID so the new connect starts without the old desktop ID.
		if (comm != null) {
			// Assumes mdpServer is non-null whenever comm exists, which the connect methods
			// guarantee before assigning comm.
			if (mdpServer.equals(infos[0].toString())
					&& mdpPort == ((Integer) infos[1]).intValue()) {
				return comm;
			} else {
				comm.closeCommHandle();
				comm = null;
				deskID = 0;
			}
		}
		return null;
	}

	private CommService checkProxyConnection(final Object[] infos,
			final String proxyHost, final String proxyPortText) {
		if (comm != null) {
			if (mdpServer.equals(infos[0].toString())
					&& mdpPort == ((Integer) infos[1]).intValue()
					&& proxyServer.equals(proxyHost)
					&& proxyPort == Integer.parseInt(proxyPortText)) {
				return comm;
			} else {
				comm.closeCommHandle();
				comm = null;
				deskID = 0;
			}
		}
		return null;
	}

	private void connectProxy(final Object[] infos, final String proxyHost,
			final String proxyPortText)
			throws IOException, CommRegisterException {
		mdpServer = infos[0].toString();
		mdpPort = ((Integer) infos[1]).intValue();
		proxyServer = proxyHost;
		proxyPort = Integer.parseInt(proxyPortText);
		// comm is assigned before connect, so if connect throws the caller's catch must null it
		// again.
		comm = new CommHandle();
		comm.setTimeout(timeOutInSec);
		if (sslConnect != null) {
			comm.setSSLConnector(sslConnect);
		}
		// The current deskID is sent so the server can associate this link with the existing
		// desktop; the returned ID is kept for later connects.
		comm.connect(proxyServer, proxyPort, mdpServer, mdpPort, deskID, proccessID, this);
		deskID = comm.getDesktopID();
		CommHandle.logTrace(new StringBuffer(SIZE).append(
				"Proxy server proxyServer[").append(proxyServer).append(
				"],proxyPort[").append(proxyPort).append("]").toString());
	}

	private void connectMDP(final Object[] infos) throws IOException, 
			CommRegisterException {
		mdpServer = infos[0].toString();
		mdpPort = ((Integer) infos[1]).intValue();
		comm = new CommHandle();
		comm.setTimeout(timeOutInSec);
		if (sslConnect != null){
			comm.setSSLConnector(sslConnect);
		}
		comm.connect(mdpServer, mdpPort, deskID, proccessID, this);
		deskID = comm.getDesktopID();
	}
	
	/**
	 * Create a new communication entry. Which can be used to
	 * communicate with server. If user wishes to close this
	 * link, the method <code> deleteCommService </code> of <code>
	 * CommService </code> should be called, otherwise, this link
	 * will holding resources of local system.
	 * @param procID <code>char</code>, the process that this communication
	 * belongs to.
	 * @param listener <code>MSGListener</code>, a listener that listens on
	 * all communication from the link, if all message of this link should not
	 * be listened, <code>null</code> should be passed, and user should register
	 * listener to this link when needed.
	 * @return <code>CommService</code>, if the link created succeed,
	 * otherwise return null.
	 */
	@Override
	public CommService newCommService(final char procID, final MSGListener listener) {
		CommHandle.logTrace("Creating new CommService: ProcID=" + ((int) procID));
		Object[] infosArr = null;
		// Same server-selection rule as getCommService.
		if (null != mdpServer && -1 != mdpPort) {
			infosArr = new Object[MDP_PARAM_NUM];
			infosArr[0] = mdpServer;
			infosArr[1] = Integer.valueOf(mdpPort);
		} else {
			infosArr = securityInfo;
		}
		return newMDPProxyConnect(infosArr, procID, listener);
	}
	
	/**
	 * <p>Newly created communication link.</p>
	 * @param infos an <code>Object</code> array, the first element must be mdp server ip
	 * and the second must be mdp server port in <code>java.lang.Integer</code>.
	 * Proxy server ip and port are taken from the system properties
	 * <code>proxyip</code> and <code>proxyport</code>.<br>
	 * For any one of the CommService created by this method, if it is not
	 * used any longer, the method <code>deleteCommService()</code>
	 * of class <code>CommService</code> should be called explicitly to free system
	 * resources.
	 * @param procID <code>char</code>, the process that owns this communication.
	 * @param listener <code>MSGListener</code>, an object which implement
	 * <code>MSGListener </code> interface.
	 * @return CommService if connect success, else return null.
	 */
	final CommService newMDPProxyConnect(final Object[] infos, final char procID, 
			final MSGListener listener) {
		CommHandle handle = null;
		try {
			try {
				if (infos == null || infos.length < 2) {
					return null;
				}

				String proxyHost = CommonUtil.getSystemProperty(PARAM_IP_NAME);
				String proxyPortText = CommonUtil.getSystemProperty(PARAM_PORT_NAME);
				if (proxyHost != null && proxyPortText != null) {//connect through the proxy using infos as parameters
					// This overwrites the shared server, proxy and deskID fields, so later default
					// links use these settings too.
					mdpServer = infos[0].toString();
					mdpPort = ((Integer) infos[1]).intValue();
					proxyServer = proxyHost;
					proxyPort = Integer.parseInt(proxyPortText);
					handle = new CommHandle();
					handle.setTimeout(timeOutInSec);
					if (sslConnect != null) {
						handle.setSSLConnector(sslConnect);
					}
					// Uses the caller's procID and listener, not the default ones; this link is
					// not cached in comm.
					handle.connect(proxyServer, proxyPort, mdpServer, mdpPort, deskID, procID, listener);
					deskID = handle.getDesktopID();
					CommHandle.logTrace(new StringBuffer(SIZE).append(
							"Proxy server proxyServer[").append(proxyServer)
							.append("],proxyPort[").append(proxyPort).append("]")
							.toString());
				} else {//connect directly to MDP using infos as parameters
					mdpServer = infos[0].toString();
					mdpPort = ((Integer) infos[1]).intValue();
					handle = new CommHandle();
					handle.setTimeout(timeOutInSec);
					if (sslConnect != null) {
						handle.setSSLConnector(sslConnect);
					}
					handle.connect(mdpServer, mdpPort, deskID, procID, listener);
					deskID = handle.getDesktopID();
				}
			} catch (Exception ex) {
				throw new ImapClientException(ex);
			}
		} catch (ImapClientException ex) {
			CommHandle.logException(ex);
			handle = null;
		}
		// null is returned on both failure and short input; only success is logged.
		if (null != handle){
			CommHandle.logTrace("Create CommService Success: Proc ID=" + 
					((int) procID));
		}
		return handle;
	}
	
	/**
	 * Delete a communication entry.
	 * @param service <code>CommService </code>, the CommService which is
	 * expired or not used any more, later on, this CommService can not be
	 * used to communication with server.
	 */
	@Override
	public void deleteCommService(final CommService service) {
		// this is current comm instance, ignore delete request
		if (service != comm) {
			((CommHandle) service).closeCommHandle();
		}
	}
	
	/**
	 * Adds <code>MSGListener</code> to receive the messages coming from the default
	 * link of this mdp manager.
	 * @param listener a MSGListener which can receive the messages directed to the default 
	 * link of this mdp manager.
	 * @see MSGListener
	 */
	@Override
	public void addCommListener(final MSGListener listener) {
		// No duplicate check: a listener added twice receives each message twice.
		arrays.add(listener);
	}
	
	/**
	 * Removes <code>MSGListener</code> that is added by the method <code>addCommListener</code> of
	 * default link.
	 * @param listener a MSGListener which can receive the messages directed to the default 
	 * link of this mdp manager
	 * @see MSGListener
	 */
	@Override
	public void removeCommListener(final MSGListener listener) {
		arrays.remove(listener);
	}
	
	/**
	 * Receive MSGPacketExt return from server.<br>
	 * <code>receiveMessage</code> are waken up whenever there are packets come into the
	 * default link of this mdp manager; packets with command code 1 are passed to
	 * the registered listeners.
	 * @return boolean <code>true</code> mean the package has been taken 
	 * successful, never return false.
	 * @see MSGPacketExt
	 */
	@Override
	public boolean receiveMessage(final MSGPacketExt msg) {
		// Only command code 1 is forwarded to listeners; all other packets are silently accepted.
		switch (msg.mheader.cmdCode) {
		case 1:
			// The listeners are copied once, so listeners added during dispatch are not called
			// for this message.
			Object[] listeners = arrays.toArray();
			for (int i = 0; i < listeners.length; i++) {
				((MSGListener) listeners[i]).receiveMessage(msg);
			}
			break;
		default:
		}
		return true;
	}
	
	/**
	 * Timeouts on the default link are ignored.
	 */
	@Override
	public void timeout(final int msgCode, final Character cmdHandle) {
	}

	/**
	 * Removes all listeners and closes the default link, so it must be called
	 * after the work which dedicate to communication has finished.
	 */
	public void clear() {
		// Clears the SSL connector along with the link, so it must be set again before the next
		// connect; when no link exists it is kept.
		arrays.clear();
		if (comm != null) {
			comm.close();
			comm = null;
			deskID = 0;
			sslConnect = null;
		}
	}
	
	/**
	 * Stops this communicator by calling <code>clear()</code>.
	 */
	public void stop() {
		clear();
	}
	
	/**
	 * If SSL is selected, connection will going to be established upon SSL protocol,
	 * that is, any data transactions between the server and the client will be
	 * encrypted and then transfered within the network.
	 * @param sslConnector <code>SSLConnector</code>, a encryption way that used on the
	 * channel between client and server.
	 * @see com.beldatra.iview.communicate.SSLConnector
	 */
	public void setSSLConnector(final SSLConnector sslConnector) {
		this.sslConnect = sslConnector;
	}
	
	/**
	 * Returns the <code>SSLConnector</code> of this communicator.
	 * @return
	 * 	<code>SSLConnector</code>, the encryption way that used within the
	 * channel between client and server, or null if none is set.
	 * @see com.beldatra.iview.communicate.SSLConnector
	 */
	public SSLConnector getSSLConnector() {
		return this.sslConnect;
	}
	
	/**
	 * Gets the port of <code>MDP/Proxy Server</code>. 
	 * @return
	 * 	<code>int</code>, the port of MDP/Proxy Server.
	 */
	public int getServerPort() {
		return mdpPort;	
	}
	
	/**
	 * Sets server IP and port, those are used to connect <code>MDP/Proxy Server</code>.
	 * <code>mdpServerIP</code> could be a MDP IP address or a Proxy IP address.
	 * <code>mdpServerPort</code> could be a MDP port or a Proxy port.
	 * @param mdpServerIP
	 *        <code>String</code>, the server IP.
	 * @param mdpServerPort
	 *        <code>int</code>, the server port.
	 */
	public void setServerIPAndPort(final String mdpServerIP, final int mdpServerPort) {
		mdpServer = mdpServerIP;
		mdpPort = mdpServerPort;
	}
	
	/**
	 * Gets the IP of <code>MDP/Proxy Server</code>. 
	 * @return
	 * 	<code>String</code>, the IP of MDP/Proxy Server.
	 */
	public String getServerIP() {
		return mdpServer;
	}
	
	/**
	 * Sets Process ID for <code>Communicator</code>.
	 * Process ID will be used when use method getCommService to connect server.
	 * @param procId
	 *        <code>char</code>, the Process ID.
	 */
	public void setProcId(final char procId) {
		proccessID = procId;
	}
	
	/**
	 * Gets <code>Process ID</code>.
	 * @return
	 * 	<code>char</code>, the Process ID.
	 */
	public char getProcId() {
		return proccessID;
	}
	
	/**
	 * Sets Enable DebugInfo or not. if set true, more debug messages
	 * are printed, otherwise, less debug messages.
	 * @param value 
	 * 		<code>boolean</code>, true means enable debug, false means disable debug.
	 */
	public void setDebugEnable(final boolean value) {
		CommHandle.debug = value;
	}
	
	/**
	 * Gets Enable DebugInfo or not.
	 * @return
	 * 		<code>boolean</code>, true means enable debug, false means disable debug.
	 */
	public boolean isDebugEnable() {
		return CommHandle.debug;
	}
	
	/**
	 * Sets DebugInfo level, if set basic, debug info with basic level are printed,
	 * while if set detail, debug info with detail level are printed.
	 * @param level
	 * 		<code>String</code>, which is valid when passed as "basic" or "detail".
	 */
	public void setDebugLevel(final String level) {
		CommHandle.setDebugLevel(level);
	}
	
	/**
	 * Gets DebugInfo level.
	 * @return
	 * 		<code>int</code>, the debug level.
	 */
	public int getDebugLevel() {
		return CommHandle.getDebugLevel();
	}
	
	/**
	 * Sets no trace commands for debug info.
	 * @param noTraceCommands
	 * 		<code>int</code> array, the commands not to be traced.
	 */
	public void setNoTraceCommands(final int[] noTraceCommands) {
		CommHandle.setNoTraceCommands(noTraceCommands);
	}
	
	/**
	 * Determines whether the specified command is set no to be traced.
	 * @param command
	 * 		<code>int</code>, the command to be determined.
	 * @return
	 * 		<code>boolean</code>, true means this command is set no to be traced,
	 * false means this command is not set no to be traced.
	 */
	public boolean isNoTraceCommands(final int command) {
		return CommHandle.isNoTraceCommands(command);	
	}
	
	/**
	 * Set handshake timeout.
	 * @param timeout integer, value in second
	 */
	public void setShakeHandTimeout(final int timeout) {
		CommHandle.setShakeHandTimeout(timeout);
		CommHandle.logTrace("handshake timeout(s)=" + timeout);
	}
	
	/**
	 * Set reconnector.
	 * PARA_RECCONECT_PROPERTIES_INTERVAL=the time interval of reconnect.
	 * PARA_RECCONECT_PROPERTIES_MAXTIMES=the max tries of reconnect.
	 * @param props Properties, it contains PARA_RECCONECT_PROPERTIES_INTERVAL
	 * and PARA_RECCONECT_PROPERTIES_MAXTIMES.
	 * @param isLimited boolean, indicates the limit times of reconnect.
	 */
	public void setReconnector(final Properties props, final boolean isLimited) {
		// Overwritten immediately by one of the branches below.
		CommHandle.setReconnector(new Reconnector(props));
		if (isLimited) {
			CommHandle.setReconnector(new Reconnector(props));
		} else {
			CommHandle.setReconnector(new PermanentReconnector(props));
		}
	}
	
	/**
	 * Sets the send timeout for <code>Communicator</code>.
	 * @param timeoutValue
	 * 	<code>int</code>, the send timeout
	 */
	public void setTimeOut(final int timeoutValue) {
		if (timeoutValue > 0 && timeoutValue <= MAX_TIMEOUT) {
			timeOutInSec = timeoutValue * ONE_SECOND;
			CommHandle.logTrace("send timeout(s)=" + timeoutValue);
		} else {
			timeOutInSec = DEFAULT_TIMEOUT * ONE_SECOND;
			StringBuffer strBuffer = new StringBuffer(SIZE);
			strBuffer.append("Set send timeout(s) out of range{1 ~ ");
			strBuffer.append(MAX_TIMEOUT);
			strBuffer.append("}: ");
			strBuffer.append(timeoutValue);
			strBuffer.append(", use default value instead: ");
			strBuffer.append(DEFAULT_TIMEOUT);
			CommHandle.logTrace(strBuffer.toString());
			strBuffer = null;
		}
	}
	
	/**
	 * Sets the security information for <code>Communicator</code>.
	 * <p>The first element of the <code>Object</code> array is the server ip
	 * and the second is the server port.
	 * @param info
	 * 	<code>Object[]</code>, the security information used to connect server
	 */
	public void setSecurityInfo(final Object[] info) {
		// Used as the connection parameters only when no server IP and port have been set.
		securityInfo = info;
	}
	
	/**
	 * Sets the configuration file for <code>Communicator</code>.
	 * @param fileName
	 * 	<code>String</code>, the configuration file
	 */
	public void setCommunicateFileName(final String fileName) {
		commConfigFile = fileName;
	}
	
	/**
	 * Gets the configuration file for <code>Communicator</code>.
	 * @return <code>String</code>, the configuration file
	 */
	public String getCommunicateFileName() {
		return commConfigFile;
	}

	/**
	 * Only creates a portal handle when no link exists; an existing link of any kind is returned
	 * instead.
	 */
	final CommService defaultPortalCommService() {
		if (null == comm) {
			comm = new PortalCommHandle(proccessID);
		}
		return comm;
	}
}
