/*
 * Defines a serializable message made of string parameters stored by key, plus an id; COMMAND and
 * SERVER are keys that any message type can use.
 */
package com.beldatra.iview.framework.messaging.external;

import java.io.Serializable;

public interface IMessage extends Serializable {

    public static final String COMMAND = "Command";

    public static final String SERVER = "Server";

    public abstract void addParameter(String key, String value);
    
    public abstract String getParameter(String key);
    
    public abstract void removeParameter(String key);
    
    public abstract String getId();
}
