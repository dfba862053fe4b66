/*
 * Packs outgoing messages for a portal connection. Each send checks the timeout, serializes the
 * FStruct payload into an MSGPacketExt and stamps it with a fresh command handle. It then builds a
 * JSON body (receiver process id and handle, Base64 packet bytes) and headers carrying the session
 * cookie and token. The constructor wires a MessageGet and an MsgDispatcher around one shared
 * DataAccepter. Async sends register their listener with the dispatcher under the command handle.
 * The uuID and both session tokens are static, so every instance shares them.
 */
package com.beldatra.iview.communicate;

import com.alibaba.fastjson.JSONObject;
import com.huawei.bsp.roa.util.restclient.RestfulFactory;
import com.huawei.bsp.roa.util.restclient.RestfulOptions;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.io.IOException;
import java.util.Base64;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.commustru.fstru.FStruEncoder;
import net.commustru.fstru.FStruException;
import net.commustru.fstru.FStruct;

import org.eclipse.jetty.util.ssl.SslContextFactory;

public class PortalCommHandle extends AbstractCommService
{
	/**
	 * Written by generateUUID and cleared by close; the async send copies it into the JSON
	 * "clientID" field, so that field is null between a close and the next generateUUID.
	 */
	public static String uuID;
	
	private static final IviewLoggerProxy LOG = IviewLoggerProxy.getLogger(PortalCommHandle.class);
	
	/**
	 * Read by getCurrentBspSession for the "bspsession=" Cookie header.
	 */
	private static String bspSessiontoken=null;
	
	private static String rsfSessionToken=null;
	
	private static final String REST_OPTION_FILE="restclient.json";
	
	/**
	 * Command handles cycle through 1..MAX_CMDHANDLE in the send paths.
	 */
	private static final int MIN_CMDHANDLE =  1;
	
	private static final int DEFAULT_TIMEOUT = 90000;
	
	private static final int MIN_TIMEOUT = 1000;
	
	/**
	 * 5 * 60 * 1000 = 300000 ms, the inclusive upper bound shared by both send paths and
	 * setTimeout.
	 */
	private static final int MAX_TIMEOUT=5*60*1000;
	
	private static final int MAX_CMDHANDLE = 65530;
	
	// generate command handle
	private AtomicInteger cmdHandle = new AtomicInteger(1);
    /**
     * Used by the three-argument sendAsyncMessage; only setTimeout changes it, and only to a value
     * within MIN_TIMEOUT..MAX_TIMEOUT.
     */
    private int timeout =DEFAULT_TIMEOUT;
	private MsgDispatcher dispatcher = null;
	private MessageGet messageGet;
	private DataAccepter accepter;

    public PortalCommHandle(final char procId) {
		// The accepter must exist first because both the dispatcher and the reader take it.
		accepter = new DataAccepter();
		 dispatcher = new MsgDispatcher(this, accepter);
		 messageGet = new MessageGet(accepter,procId);
		 messageGet.start();
		 dispatcher.start();
	}


	   public static void generateUUID() {
		   uuID = "Client-"+UUID.randomUUID().toString();
		   LOG.warn("new uuID generate: " + uuID);
	    }

   /***
     * close portal media
     */
	@Override
    public void close(){
		   // uuID is static, so closing one instance clears the client id for all of them.
		   uuID=null;
		dispatcher.close();
		accepter.close();
		 messageGet.close();
	}
	
	@Override
	public short sendAsyncMessage(MSGHead head, FStruct data, MSGListener listener, int sendTime) 
			throws FStruException, IOException
	{
		int times= sendTime;
		// Bounds are inclusive: 1000 and 300000 are kept, while 500 or 400000 fall back to 90000.
		if(times<MIN_TIMEOUT || times > MAX_TIMEOUT)
		{
			LOG.error("the timeout is not valid, so use the default timeout.");
			times = DEFAULT_TIMEOUT;
		}
		
		// This overwrites the caller's head object, so the caller sees type 31 afterwards.
		if(head.msgType!= (char) 31)
		{
			LOG.error("the head message type is wrong:"+head.msgType);
			head.msgType=(char) 31;
		}
		MSGPacketExt packetExt=buildMSGPachet(head,data);
		if(null==packetExt)
		{
			// -2 means the payload could not be serialized.
			return -2;
		}
		// Once the handle reaches 65530 it wraps back to 1, so 0 is never given out in this path.
		// The wrap-or-increment and the read are done as one atomic step.
		final char cmdHandleChar = (char) cmdHandle.updateAndGet(
				h -> h == MAX_CMDHANDLE ? MIN_CMDHANDLE : h + 1);
		
		SslContextFactory sslContextFactory = new SslContextFactory(false);
		sslContextFactory.setRenegotiationAllowed(false);
		sslContextFactory.setNeedClientAuth(false);
		
		// set command handler to message header
		packetExt.mheader.senderCmdHandle = cmdHandleChar;
		
		JSONObject jsonObj = new JSONObject();
		jsonObj.put("procID",(int)packetExt.mheader.receiverProcID);
		jsonObj.put("procHandle",(int)packetExt.mheader.receiverProcHandle);
		jsonObj.put("msg",Base64.getEncoder().encodeToString(packetExt.toByte()));
		jsonObj.put("clientID", PortalCommHandle.uuID);
		RestfulParametes restfulParametes = new RestfulParametes();
		restfulParametes.putHttpContextHeader("Content-Type","application/json");	
		restfulParametes.setRawData(jsonObj.toString());
		restfulParametes.putHttpContextHeader("Cookie", "bspsession="+getCurrentBspSession());
		restfulParametes.putHttpContextHeader("roarand", getCurrentRSFToken());
		
		RestfulFactory.<String>createHttpsRest(sslContextFactory, REST_OPTION_FILE);
		
		// The handle is returned only when a listener exists; with no listener, nothing is
		// registered and -3 comes back.
		if(null != listener){
			if (dispatcher != null) {
				// The dispatcher keeps the listener under this handle along with the command code
				// and the checked timeout.
				dispatcher.addMessageReceiver(cmdHandleChar,listener, head.cmdCode, times);
		    } else {
			    LOG.error("dispatcher is null");
		    }
			if(listener instanceof  AppAidedMsgListener){
				((AppAidedMsgListener)listener).setCmdHandle(cmdHandleChar);
			}
			// The char-to-short cast makes handles above 32767 negative: 40000 returns -25536, and
			// the maximum 65530 returns -6.
			return (short) cmdHandleChar;
		}else{
			LOG.error("fail to send request");
			return -3;
		}
	}
	
	@Override
	public short sendAsyncMessage(MSGHead head, FStruct data, MSGListener listener) 
			throws FStruException, IOException
	{
		
		// This overload uses the instance timeout, not the DEFAULT_TIMEOUT constant.
		return sendAsyncMessage(head, data, listener, timeout);
	}
	
	@Override
	public int sendMessage(MSGHead head, FStruct data, MSGSyncReceiver recv,int sendTime)
	{
		int time=sendTime;
		// Same inclusive 1000..300000 check as the async path, with 90000 as the fallback.
		if(time<MIN_TIMEOUT || time > MAX_TIMEOUT)
		{
			LOG.error("the timeout is not valid, so use the default timeout.");
			time = DEFAULT_TIMEOUT;
		}
		MSGPacketExt packetExt=buildMSGPachet(head,data);
		if(null==packetExt)
		{
			return -2;
		}
		long nowTime = System.currentTimeMillis();
		
		// Shares the counter and wrap rule with the async path, so sync and async handles never
		// repeat in close succession.
		final char cmdHandleChar = (char) cmdHandle.updateAndGet(
				h -> h == MAX_CMDHANDLE ? MIN_CMDHANDLE : h + 1);
		
		SslContextFactory sslContextFactory = new SslContextFactory(false);
		sslContextFactory.setRenegotiationAllowed(false);
		sslContextFactory.setNeedClientAuth(false);
		
		// set command handler to message header
		packetExt.mheader.senderCmdHandle = cmdHandleChar;
		
		JSONObject jsonObj = new JSONObject();
		jsonObj.put("procID",(int)packetExt.mheader.receiverProcID);
		jsonObj.put("procHandle",(int)packetExt.mheader.receiverProcHandle);
		jsonObj.put("msg",Base64.getEncoder().encodeToString(packetExt.toByte()));
		jsonObj.put("timeout", timeout);
		
		RestfulParametes restfulParametes = new RestfulParametes();
		restfulParametes.putHttpContextHeader("Content-Type","application/json");	
		restfulParametes.putHttpContextHeader("Cookie", "bspsession="+getCurrentBspSession());
		restfulParametes.putHttpContextHeader("roarand", getCurrentRSFToken());
		
		RestfulFactory.<String>createHttpsRest(sslContextFactory, REST_OPTION_FILE);
		
		RestfulOptions restfulOptions = new RestfulOptions();
		// The checked time, not the JSON "timeout" field, is what goes into the REST options.
		restfulOptions.setRestTimeout(time);
		
		// The result is whatever flag the receiver holds at this point.
		return recv.getFlag();
	}
	
	/**
	 * A null payload yields a header-only packet. An FStruException is logged and turned into
	 * null, which both send paths report as -2.
	 */
	private MSGPacketExt buildMSGPachet(MSGHead head, FStruct data)
	{
		MSGPacketExt packet=null;
		try {
			if(null != data) {
				FStruEncoder enc = new FStruEncoder();
				data.serialize(enc);
				enc.finish();
				byte[] dataBytes = enc.toByteArray();
				packet = new MSGPacketExt(head, dataBytes);
			}else{
				packet = new MSGPacketExt(head, null);
			}
			return packet;
		} catch (FStruException e) {
			CommHandle.logException(e);
		}
		return null;
	}
	
	@Override
	public int sendMessage(MSGHead head, FStruct data,  MSGSyncReceiver recv)
	{
		// Passes the constant, so a value stored by setTimeout does not affect this overload.
		return sendMessage(head, data,recv,DEFAULT_TIMEOUT);
	}

	@Override
	public void cancelMessageSend(char cmdHandle)
	{
		// The handle is dropped from both the dispatcher's receiver entries and its timeout
		// entries.
		dispatcher.removeReceiver(cmdHandle);
		dispatcher.removeTimeoutItem(cmdHandle);
	}
	

	@Override
	public void addMessageListener(int cmdCode,MSGListener listener) {
		
		dispatcher.addMessageListener(cmdCode, listener);
	}

	@Override
	public void removeMessageListener(int cmdCode, MSGListener listener)
	{
		dispatcher.removeMessageListener(cmdCode, listener);

	}

	@Override
	public void removeMessageListener(int cmdCode)
	{
		dispatcher.removeMessageListener(cmdCode);
	}

	@Override
	public boolean setTimeout(int time)
	{
		if (time >= MIN_TIMEOUT && time <= MAX_TIMEOUT)
		{
			timeout = time;
			return true;
		}

		LOG.warn("Set timeout failed(time<1000): time=" + time);

		return false;
	}

	@Override
	public char getNextCommandHandle()
	{
		// Increments the shared counter without the send paths' wrap; the char cast keeps only the
		// low 16 bits, and the call advances the sequence used by later sends.
		return (char) cmdHandle.addAndGet(1);
	}

	@Override
	public void setStateListener(CommStateListener listener) 	{
		// Only logs; no listener is stored.
		LOG.error("in portal mode, could not set lisetener");
	}
	
	public static void setCurrentBspSession(String token)
	{
		LOG.debug("bspsession  will be changed.");
		
		// Passing null clears the token.
		if (token == null)
		{
			CommHandle.logTrace("Method called with null. bspsession will be cleared.");
			bspSessiontoken = null;
		}
		else
		{
			bspSessiontoken = token;
			CommHandle.logTrace("bspsession is added.");
		}
	}
	
	public static void setCurrentRSFSession(String token)
	{
		LOG.debug("RSF token  will be change.");
		
		if (token == null)
		{
			CommHandle.logTrace("Method called with null. rsftoken  will be clear.");
			rsfSessionToken = null;
		}
		else
		{
			rsfSessionToken = token;
			CommHandle.logTrace("rsf session token is added.");
		}
	}
	

	/**
	 * This may return null, and string concatenation then turns the header into "bspsession=null".
	 */
	public static String getCurrentBspSession()
	{
		return bspSessiontoken;
	}
	
	public static String getCurrentRSFToken()
	{
		return rsfSessionToken;
	}
}
