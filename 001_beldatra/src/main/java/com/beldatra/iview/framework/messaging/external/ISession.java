/*
 * A user's channel: it sends request messages and holds one listener for the responses.
 */
package com.beldatra.iview.framework.messaging.external;

public interface ISession {

    public abstract void sendMessage(IMessage requestMsg);

    public abstract void registerListener(IMessageListener responseHandler);

    public abstract IMessageListener getListener();
}
