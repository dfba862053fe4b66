package com.beldatra.iview.framework.messaging;

import com.beldatra.iview.framework.messaging.external.IMessage;

import java.util.HashMap;

/**
 * This is request to a running Java Client to come to the front (or, when it is locked, to start
 * the unlock).
 * @exclude
 */
public class WakeUpMessageRequest implements IMessage {

    /**
     * Creates a wake-up request for the given server.
     */
    public WakeUpMessageRequest(final String name) {
        // This always replaces the "" initializer of serverName, so getServerName returns exactly
        // the given name, null included.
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
        // A wake-up request carries no id, so this always returns null.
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
        // A HashMap accepts null keys and values. A later put with the same key replaces the
        // earlier value.
        paraMap.put(key, value);
    }

    /* (non-Javadoc)
     * @see com.beldatra.iview.framework.messaging.external.IMessage#getParameter(java.lang.String)
     */
    public String getParameter(String key) {
        // Null means either that the key is absent or that it was stored with a null value.
        return paraMap.get(key);
    }

    /* (non-Javadoc)
     * @see com.beldatra.iview.framework.messaging.external.IMessage#removeParameter(java.lang.String)
     */
    public void removeParameter(String key) {
        // Removing a key that is not there does nothing.
        paraMap.remove(key);
    }

}
