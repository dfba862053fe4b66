/*
 * A response to a JavaRequestMessage that reuses the request's id, so the reply can be matched to
 * it, and carries the reply routing values and a Response key for the result.
 */
package com.beldatra.iview.framework.messaging.external;

public class JavaResponseMessage extends ResponseMessage {

    private static final long serialVersionUID = 1L;

    public static final String REPLYDESTINATIONSERVER = "ReplyDestinationServer";
    public static final String REPLYDESTINATIONMODULE = "ReplyDestinationModule";
    public static final String RESPONSE = "Response";

    /**
     * Copies the reply module, reply server and SERVER values; a key that is absent from the
     * request is stored here as null.
     */
    public JavaResponseMessage(JavaRequestMessage jrm) {
        super(jrm.getId());
        addParameter(REPLYDESTINATIONMODULE, jrm.getParameter(REPLYDESTINATIONMODULE));
        addParameter(REPLYDESTINATIONSERVER, jrm.getParameter(REPLYDESTINATIONSERVER));
        addParameter(SERVER, jrm.getParameter(SERVER));
    }

    public JavaResponseMessage() {
        super();
    }

}
