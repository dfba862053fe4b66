/*
 * The base request message: its parameters live in a synchronized HashMap, and each new instance
 * takes its id from the MessageBrokerServiceImpl singleton.
 */
package com.beldatra.iview.framework.messaging.external;

import com.beldatra.iview.framework.messaging.MessageBrokerServiceImpl;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

class RequestMessage implements IMessage {

    private static final long serialVersionUID = 1L;

    private Map<String,String> jrm = Collections.synchronizedMap(new HashMap<String,String>());

    /**
     * Starts as "-1", but the constructor always replaces it with the generated id.
     */
    public String id = "-1";

    public RequestMessage() {
        synchronized (this) {
            id = MessageBrokerServiceImpl.getInstance().generateMessagID();
        }        
    }

    public void addParameter(String key, String value) {
        jrm.put(key, value);
    }

    public String getParameter(String key) {
        return jrm.get(key);
    }

    public String getId() {
        return id;
    }

    public void removeParameter(String key) {
        jrm.remove(key);
    }
}
