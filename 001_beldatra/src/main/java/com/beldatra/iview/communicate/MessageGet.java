/*
 * Runs a loop that, while started, takes a JSON array text from getMessage and, for each element,
 * parses its "value" field as a JSON object, Base64-decodes that object's "msg" field, builds a
 * packet with CommUtil.fromByte and hands it to the DataAccepter for dispatch. getMessage
 * assembles the request parameters: group id, timeout, three topics, session cookie and token
 * header. close clears the started flag that the loop tests.
 */
package com.beldatra.iview.communicate;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.bsp.roa.util.restclient.Restful;
import com.huawei.bsp.roa.util.restclient.RestfulFactory;
import com.huawei.bsp.roa.util.restclient.RestfulOptions;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.io.IOException;
import java.util.Base64;

import org.eclipse.jetty.util.ssl.SslContextFactory;

public class MessageGet extends Thread{
	private  static final IviewLoggerProxy LOG = IviewLoggerProxy.getLogger(MessageGet.class);
	private static final String RESTOPTIONFILE = "restclient.json";
	private DataAccepter accepter;
	private boolean started;
	private char  procId;
	private Restful restful;
	public MessageGet(DataAccepter accepter,char  procId) {
		this.accepter = accepter;
		started = true;
		this.procId = procId;
		// The false argument disables trust-all, renegotiation is refused and no client
		// certificate is requested; other REST options come from restclient.json.
		SslContextFactory sslContextFactory = new SslContextFactory(false);
		sslContextFactory.setRenegotiationAllowed(false);
		sslContextFactory.setNeedClientAuth(false);
		this.restful = RestfulFactory.createHttpsRest(sslContextFactory, RESTOPTIONFILE);
	}
	
	public void close() {
		this.started=false;
	}
	
	@Override
	public void run() {
		while(started) {
			String message = getMessage();
			if(message!=null) {
				JSONArray jsonArray = JSONArray.parseArray(message);
				LOG.error("get message from server" + jsonArray.size());
				for(int i=0;i<jsonArray.size();i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					String value = jsonObject.getString("value");
				    jsonObject = JSONObject.parseObject(value);
				    byte[] bytes= Base64.getDecoder().decode(jsonObject.getString("msg"));
				    try {
				    	// An IOException from building or dispatching one packet is logged and the
				    	// loop moves on to the next array element.
				    	accepter.sendToDispatch(CommUtil.fromByte(bytes));
					} catch (IOException e) {
						LOG.error("fail to build data", e);
					}
				}
			}
		}
	}
	
	private String getMessage() {
		RestfulParametes restfulParametes = new RestfulParametes();
	    restfulParametes.putHttpContextHeader("Content-Type", "application/json");
	    
		JSONObject object = new JSONObject();
		object.put("groupID", PortalCommHandle.uuID);
		object.put("timeout", 60000);
		
		JSONArray array = new JSONArray();
		// The int cast makes the char concatenate as its numeric code, e.g. procId 'A' gives
		// "65_Process_Broadcast".
		array.add((int) procId+"_Process_Broadcast");
		array.add(PortalCommHandle.uuID);
		array.add("All_Broadcast");
		object.put("topic", array);
		restfulParametes.setRawData(object.toString());  
		RestfulOptions restfulOptions = new RestfulOptions();
		restfulOptions.setRestTimeout(240000);
		// Cookie and token values are read from PortalCommHandle on each call, so the current
		// session is used.
		restfulParametes.putHttpContextHeader("Cookie", "bspsession=" + PortalCommHandle.getCurrentBspSession());
		restfulParametes.putHttpContextHeader("roarand", PortalCommHandle.getCurrentRSFToken());
		return null;
	}
	
}
