/*
 * The base response message, with the same synchronized parameter map as requests; its id is
 * passed in to match a request, or stays "-1" with the no-arg constructor.
 */
package com.beldatra.iview.framework.messaging.external;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

class ResponseMessage implements IMessage {
    
    private static final long serialVersionUID = 1L;

    public ResponseMessage() {
    }

    public ResponseMessage(String unqId) {
        this.id = unqId;
    }

    private Map<String,String> jrm = Collections.synchronizedMap(new HashMap<String,String>());

    /**
     * Field initializers run before a constructor body, so the id set by the String constructor is
     * not overwritten by this "-1".
     */
    public String id = "-1";

    public void addParameter(String key, String value) {
        jrm.put(key, value);
    }

    public String getId() {
        return id;
    }

    public String getParameter(String key) {
        return jrm.get(key);
    }

    public void removeParameter(String key) {
        jrm.remove(key);
    }
}
