/*
 * A response message with a Response key; passing the request's id keeps the two matched, and
 * otherwise the id stays "-1".
 */
package com.beldatra.iview.framework.messaging.external;

public class WebResponseMessage extends ResponseMessage {

    private static final long serialVersionUID = 1L;

    public static final String RESPONSE = "Response";

    public WebResponseMessage() {
        super();
    }

    public WebResponseMessage(String uniqId) {
        super(uniqId);
    }

}
