package com.beldatra.iview.framework.messaging;

import com.beldatra.iview.framework.messaging.external.IMessage;

import java.util.HashMap;

/**
 * This is request directly to Starter to close all the Java Client Application.
 * @exclude
 */
public class HangUpMessageRequest implements IMessage {

    /**
     * Creates a hang-up request for the given server.
     */
    public HangUpMessageRequest(final String name) {
        // The name is stored as given, so it replaces the empty default even when it is null.
        this.serverName = name;
    }

    /**
     * getServerName
     * The method is used to get the value of serverName
     * @return : String
     */
    public String getServerName() {
        return serverName;
    }

    /**
     * getId
     * The method is used to get the value of Id
     * @return : String
     */
    public String getId() {
        // A hang-up request carries no id, so this always returns null.
        return null;
    }

    /**
     * serialVersionUID for this class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * serverName for this message.
     */
    private String serverName = "";

    /**
     * paraMap for this message.
     */
    private HashMap<String, String> paraMap = new HashMap<String, String>();
    /* (non-Javadoc)
     * @see com.beldatra.iview.framework.messaging.external.IMessage#addParameter(java.lang.String, java.lang.String)
     */
    public void addParameter(String key, String value) {
        // Parameters live in a HashMap. Adding an existing key replaces its value, and null keys
        // and values are accepted.
        paraMap.put(key, value);
    }

    /* (non-Javadoc)
     * @see com.beldatra.iview.framework.messaging.external.IMessage#getParameter(java.lang.String)
     */
    public String getParameter(String key) {
        // Returns null both for a key that was never added and for one stored with a null value.
        return paraMap.get(key);
    }

    /* (non-Javadoc)
     * @see com.beldatra.iview.framework.messaging.external.IMessage#removeParameter(java.lang.String)
     */
    public void removeParameter(String key) {
        paraMap.remove(key);
    }

}
