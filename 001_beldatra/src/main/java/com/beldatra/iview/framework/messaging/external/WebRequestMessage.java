/*
 * A request message that adds a Url parameter key; its id is generated when it is built.
 */
package com.beldatra.iview.framework.messaging.external;

public class WebRequestMessage extends RequestMessage {
    public static final String URL = "Url";
    
    private static final long serialVersionUID = 1L;
}
